/*
 * Base class for conversation-list tabs: a subclass supplies the rows and shows the unread total,
 * and this class renders, filters and refreshes them. refresh() copies loadDepartments() into
 * allRows, sums the unread counts for setTabUnreadCount(), and then showRows() filters allRows by
 * the search text into the adapter. A reload happens on first display, on each resume and on each
 * EventBusBean event, but only once the view exists. Typing in the search box only re-filters the
 * rows already loaded.
 */
package com.ralrimex.workgroup.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentListDataBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 会话列表页的基类：每个会话一行（名称、最后一条消息、时间、未读数），点击进入聊天。
 * 行由子类的 loadDepartments() 给出；未读总数交给子类的 setTabUnreadCount() 显示在底部标签上。
 * 搜索模式按名称和最后一条消息内容过滤。收到任何 EventBus 事件（新消息、已读等）都重新加载列表。
 */
public abstract class MessageListBaseFragment extends BaseFragment {

	/** 当前工作圈，来自参数 "companyBean"，没有时为 null */
	protected CompanyBean companyBean;

	private View rootView;
	private ListView listView;
	private TextView emptyView;
	private EditText searchEdit;
	private final ConversationAdapter adapter = new ConversationAdapter();
	/**
	 * The full result of the last load; the adapter only ever gets a filtered copy, so a search
	 * never loses rows.
	 */
	private final List<DepartmentListDataBean> allRows = new ArrayList<DepartmentListDataBean>();

	/** @return 当前的会话行 */
	protected abstract List<DepartmentListDataBean> loadDepartments();

	/** 显示所有会话的未读总数 */
	protected abstract void setTabUnreadCount(int number);

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		super.initDataWhenOnCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			companyBean = (CompanyBean) arguments.getSerializable("companyBean");
		}
		// Registration starts before any view exists, which is why the event handler checks
		// listView. The isRegistered check stops a second call from registering twice, which
		// EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_message_main_list_layout, container, false);
		listView = (ListView) rootView.findViewById(R.id.message_list);
		emptyView = (TextView) rootView.findViewById(R.id.message_empty);
		searchEdit = (EditText) rootView.findViewById(R.id.message_search_edit);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Pads the root by the host's top and bottom bar heights so no row sits behind either bar.
		rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the filtered rows the adapter holds, not allRows, so it matches
				// the row on screen. A row with no last message opens nothing.
				MessageBean message = adapter.getItem(position).getmMessageBeans();
				if (message == null || getActivity() == null) {
					return;
				}
				NavigateUtil.startChatting(getActivity(), message.getUid(), adapter.getItem(position).getName(),
						message.getChatType(), message.getTcid(), message.iswechat());
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Re-filters the loaded rows on each edit without calling loadDepartments again.
				showRows();
			}
		});
		// Hidden at first; while it is hidden showRows ignores its text, so every row shows until
		// enterSearchMode is called.
		ViewUtil.hide(searchEdit);
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// listView is null before the view is created, so this skips the refresh until then; on
		// first display both onActivityCreated and this method refresh.
		if (listView != null) {
			refresh();
		}
	}

	/** 重新读取会话并刷新列表和未读总数 */
	protected void refresh() {
		// Clearing first means a null from loadDepartments gives an empty list and a total of 0
		// instead of stale rows.
		allRows.clear();
		List<DepartmentListDataBean> rows = loadDepartments();
		if (rows != null) {
			allRows.addAll(rows);
		}
		int unread = 0;
		for (DepartmentListDataBean row : allRows) {
			unread += row.getUnreadCount();
		}
		// The total covers every loaded row, whatever the search filter shows.
		setTabUnreadCount(unread);
		showRows();
	}

	/** 显示搜索框，按输入的文字过滤会话 */
	protected void enterSearchMode() {
		if (searchEdit == null) {
			return;
		}
		ViewUtil.show(searchEdit);
		searchEdit.requestFocus();
	}

	private void showRows() {
		// isShown is false when the box or any parent is hidden, so leftover text in a hidden box
		// filters nothing. Trimming means spaces alone show every row.
		String key = searchEdit.isShown() ? searchEdit.getText().toString().trim() : "";
		List<DepartmentListDataBean> shown = new ArrayList<DepartmentListDataBean>();
		for (DepartmentListDataBean row : allRows) {
			MessageBean message = row.getmMessageBeans();
			// A row passes if the key is empty or is a case-sensitive substring of its name or of
			// its last message; the key "pay" matches the name "payroll" but not "Payroll".
			if (TextUtils.isEmpty(key) || (row.getName() != null && row.getName().contains(key))
					|| (message != null && message.getContent() != null && message.getContent().contains(key))) {
				shown.add(row);
			}
		}
		adapter.setRows(shown);
		// The empty hint shows both when there are no conversations and when the search matches
		// none.
		emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * EventBus calls this on the main thread for each posted EventBusBean, whatever it holds, so
	 * any such event reloads the whole list.
	 */
	public void onEventMainThread(EventBusBean event) {
		if (listView != null) {
			refresh();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * setRows keeps the list it is given, not a copy, so that list must not change afterwards
	 * without a new setRows call.
	 */
	private class ConversationAdapter extends BaseAdapter {
		private List<DepartmentListDataBean> rows = new ArrayList<DepartmentListDataBean>();

		void setRows(List<DepartmentListDataBean> rows) {
			this.rows = rows;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public DepartmentListDataBean getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_message_main_list_item,
						parent, false);
			}
			DepartmentListDataBean row = getItem(position);
			MessageBean message = row.getmMessageBeans();
			((TextView) convertView.findViewById(R.id.name)).setText(row.getName());
			TextView contentView = (TextView) convertView.findViewById(R.id.content);
			TextView timeView = (TextView) convertView.findViewById(R.id.time);
			contentView.setText(message != null ? message.getContent() : "");
			// A date of 0 or less counts as no time and leaves the field empty, which also clears
			// text left in a recycled row.
			timeView.setText(message != null && message.getDate() > 0
					? DateUtil.getDateTimeString(new Date(message.getDate())) : "");
			TextView countView = (TextView) convertView.findViewById(R.id.unread_count);
			int unread = row.getUnreadCount();
			// Counts above 99 show "99+", so 120 shows "99+" and 5 shows "5"; a count of 0 hides
			// the badge.
			countView.setText(unread > 99 ? "99+" : String.valueOf(unread));
			countView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
