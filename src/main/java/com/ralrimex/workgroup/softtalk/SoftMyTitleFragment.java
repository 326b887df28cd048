/*
 * Lists the company's advertorial titles in a paged list and lets the user pick, edit or add one.
 * initViews runs from onActivityCreated unless the app is on its first launch. loadTitles resets
 * the list and requests the first page, and each further page starts at the current size of
 * titles, 20 rows at a time. Tapping a row opens a bottom dialog filled with its title; confirming
 * returns it to the host activity under "advertorial_title_key", updating the server first when
 * the text changed. Adding from the menu or the empty layout inserts on the server and appends
 * locally on success.
 */
package com.ralrimex.workgroup.softtalk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.phrase.ArrayListAdapter;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.AdvertorialTitleBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.views.AutoListView;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class SoftMyTitleFragment extends BaseFragment implements
		IFragmentMenu {

	private View rootView;
	private AutoListView listView;
	private LinearLayout nullLayout;

	private Bundle arguments;

	/**
	 * Holds every loaded title. Its size is the offset of the next page, and the adapter is handed
	 * this same object.
	 */
	private List<AdvertorialTitleBean> titles;
	private TitleAdapter adapter;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		arguments = getArguments();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.soft_my_title_fragment_layout,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch the views and list stay unset, so the public loadTitles and
		// showAddDialog depend on initViews having run.
		if (MainApplication.getInstance().isFirstLaunch())
			return;
		initViews();
	}

	private void initViews() {
		nullLayout = (LinearLayout) rootView.findViewById(R.id.soft_my_title_null_layout);
		listView = (AutoListView) rootView.findViewById(R.id.soft_write_mytitle_listview);
		setNullLayoutListener();
		loadTitles();
	}

	private void setNullLayoutListener() {
		nullLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAddDialog();
			}
		});
	}

	/**
	 *加载列表
	 */
	public void loadTitles(){
		// A fresh list and adapter drop earlier rows, so calling this again restarts paging at
		// offset 0.
		titles = new ArrayList<AdvertorialTitleBean>();
		adapter = new TitleAdapter(this.getActivity());
		listView.setAdapter(adapter);

		listView.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// A further page is requested only when the network state is non-zero; otherwise a
				// toast is shown.
				if (NetUtil.getNetworkState(mApplicationContext) != 0) {
					loadPage(listView,false);
				} else {
					showToast(com.zenralia.phone.R.string.people_network_settings, false);
				}

			}
		});

		// The first page passes isFirstLoad=true, so its result decides between showing the list
		// and showing the empty layout.
		loadPage(listView,true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				final AdvertorialTitleBean item = (AdvertorialTitleBean) parent.getAdapter().getItem(position);
				final Dialog dialog = new Dialog(SoftMyTitleFragment.this.getActivity(),
						R.style.MapShowDialog);
				dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
				TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
				title.setVisibility(View.GONE);
				LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
				int dialogWidth = CustomViewUtil
						.getScreenWidth(MainApplication.getContext());
				// The dialog width is 90% of the screen (for example, 1080 px gives 972). Its
				// bottom margin is 80 passed through computeDimension.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dialogWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(MainApplication.getContext(), 80));
				dialogLayout.setLayoutParams(params);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				final EditText text = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
				text.setInputType(InputType.TYPE_CLASS_TEXT);
				TextView left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
				TextView right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
				text.setText(item.getTitle());
				left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final String s = text.getText().toString();
						final AdvertorialTitleBean bean = new AdvertorialTitleBean();
						bean.setTitle(s);
						// An unchanged title is returned at once with no request, in a bean
						// holding only the title. This runs before the empty check, so an empty
						// original title with empty input still returns an empty title.
						if(s!=null&&s.equals(item.getTitle())){
							Intent intent = new Intent();
							intent.putExtra("advertorial_title_key",bean);
							SoftMyTitleFragment.this.getActivity().setResult(Activity.RESULT_OK,intent);
							SoftMyTitleFragment.this.getActivity().finish();
							return;
						}
						if(TextUtils.isEmpty(s)){
							showToast(R.string.input_is_empty, false);
							return;
						}
						bean.setTitle(s);
						// The update carries the row's id and the current company's cid along with
						// the new title.
						bean.setId(item.getId());
						bean.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
						Callback.Cancelable requestHandle = LogicHttpImpl.create(getActivity()).updateAdvertorialTitle(bean,
								true, new IInterFace.IUpdateAdvertorialTitleLisenter() {
									@Override
									public void getResult(boolean isSucc) {
										Intent intent = new Intent();
										intent.putExtra("advertorial_title_key", bean);
										SoftMyTitleFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
										SoftMyTitleFragment.this.getActivity().finish();
									}
								});
						// The handle is passed to addHttpHandler, as is every request this
						// fragment makes.
						addHttpHandler(requestHandle);
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						ViewUtil.hideInputMethod(SoftMyTitleFragment.this.getActivity(),
								text);
					}
				});
				dialog.setOnShowListener(new DialogInterface.OnShowListener(){
					@Override
					public void onShow(DialogInterface arg0) {
						// The keyboard is shown 300 ms after the dialog appears; the dismiss
						// listener hides it again.
						text.postDelayed(new Runnable(){
							@Override
							public void run() {
								ViewUtil.showInputMethod(SoftMyTitleFragment.this.getActivity(),
										text);
							}
						},300);
					}
				});
				dialog.show();
			}
		});

	}

	private void loadPage(AutoListView listView,boolean isFirstLoad) {
		// Paging is offset-based. After two full pages titles holds 40, so the request asks for
		// start "40" and count "20". The values go out as strings.
		int start = titles.size();
		int len = 20;
		if (start < 0) {
			start = 0;
		}
		String startStr = String.valueOf(start);
		String lenStr = String.valueOf(len);
		requestTitles(startStr, lenStr,listView,isFirstLoad);
	}

	private void requestTitles(String start, String count,AutoListView autoListView,
			boolean isFirstLoad) {
		CompanyBean cBean = PersonInfoManager.getInstance().getCompanyBean();
		addHttpHandler(LogicHttpImpl.create(getActivity()).loadAdvertorialTitles(cBean.getCid(), start, count,false, new IInterFace.IGetAdvertorialTitleLisenter() {
			@Override
			public void getResult(List<AdvertorialTitleBean> array) {
				// A null or empty page shows the empty layout only on the first load; later pages
				// leave the list as it is. onLoadComplete is called in both cases.
				if(array!=null&&array.size()>0){
					titles.addAll(array);
					// The cast holds because loadTitles creates an ArrayList. The adapter then
					// shares this list, and setList refreshes the rows.
					adapter.setList((ArrayList<AdvertorialTitleBean>)titles);
					if(isFirstLoad){
						ViewUtil.show(listView);
						ViewUtil.hide(nullLayout);
					}
				}else{
					if(isFirstLoad){
						ViewUtil.hide(listView);
						ViewUtil.show(nullLayout);
					}
				}
				autoListView.onLoadComplete();
			}
		}));
	}


	@Override
	public void onCreateMenu(Menu menu) {

	}

	@Override
	public void onPrepareMenu(Menu menu) {
		// The item id is the string resource id R.string.add, which onMenuItemSelected matches.
		menu.add(0, R.string.add, 0, R.string.add)
				.setIcon(com.zenralia.phone.R.drawable.plugcommon_actionbar_ic_add)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem featureId, MenuItem item) {
		// Returns true for every item, so any menu selection is reported as handled.
		switch (featureId.getItemId()) {
			case R.string.add:
				showAddDialog();
				break;
		}
		return true;
	}

	/**
	 * Builds the same bottom dialog as the edit flow, with an empty field, and sends an insert
	 * instead of an update.
	 */
	private void showAddDialog() {
		final Dialog dialog = new Dialog(this.getActivity(),
				R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
		title.setVisibility(View.GONE);
		LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
		int dialogWidth = CustomViewUtil
				.getScreenWidth(MainApplication.getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dialogWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(MainApplication.getContext(), 80));
		dialogLayout.setLayoutParams(params);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		final EditText text = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		text.setInputType(InputType.TYPE_CLASS_TEXT);
		TextView left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		TextView right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String s = text.getText().toString();
				final AdvertorialTitleBean bean = new AdvertorialTitleBean();
				if(TextUtils.isEmpty(s)){
					showToast(R.string.input_is_empty, false);
					return;
				}
				bean.setTitle(s);
				// The new bean carries only the title and the current company's cid.
				bean.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
				Callback.Cancelable requestHandle = LogicHttpImpl.create(getActivity()).insertAdvertorialTitle(bean,
						true, new IInterFace.IUpdateAdvertorialTitleLisenter() {
							@Override
							public void getResult(boolean isSucc) {
								// On success the new bean is appended locally and the dialog
								// closes. On failure the dialog stays open, and the empty layout
								// replaces the list only when no titles are loaded.
								if(isSucc){
									Toast.makeText(mApplicationContext,
											"新增成功", Toast.LENGTH_SHORT)
											.show();
									ViewUtil.hide(nullLayout);
									ViewUtil.show(listView);
									// The added row is appended locally without a reload, so the
									// offset counts it: with 20 loaded plus one added, the next
									// page starts at 21.
									titles.add(bean);
									adapter.setList((ArrayList<AdvertorialTitleBean>) titles);
									dialog.dismiss();
								}else if(titles.isEmpty()){
									ViewUtil.hide(listView);
									ViewUtil.show(nullLayout);
								}
							}
						});
				addHttpHandler(requestHandle);

			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				ViewUtil.hideInputMethod(SoftMyTitleFragment.this.getActivity(),
						text);
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener(){
			@Override
			public void onShow(DialogInterface arg0) {
				text.postDelayed(new Runnable(){
					@Override
					public void run() {
						ViewUtil.showInputMethod(SoftMyTitleFragment.this.getActivity(),
								text);
					}
				},300);
			}
		});
		dialog.show();
	}

	public class TitleAdapter extends ArrayListAdapter<AdvertorialTitleBean> {
		/**
		 * The adapter's own reference starts empty, so getCount is 0 before the first page;
		 * setList swaps in the fragment's list.
		 */
		private List<AdvertorialTitleBean> list = null;

		public TitleAdapter(Activity activity) {
			super(activity);
			list = new ArrayList<AdvertorialTitleBean>();
		}

		@Override
		public void setList(ArrayList<AdvertorialTitleBean> pimproveBeans) {
			list = pimproveBeans;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();

		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Rows are recycled: a new view is inflated only when none is offered, and its holder
			// is kept in the tag so the title view is found once.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.soft_write_title_listview_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.soft_write_title_listview_item_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AdvertorialTitleBean mPro = list.get(position);
			holder.titleView.setText(mPro.getTitle());
			return convertView;
		}

		public class ViewHolder {
			public TextView titleView;
		}
	}

}
