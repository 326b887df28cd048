/*
 * Fetches comment records for one company, store and beautician over a time range picked
 * elsewhere, and lists them under a summary row and a column-header row. Setup runs in order:
 * initDataWhenOnCreate reads the arguments and the logged-in member, then onActivityCreated builds
 * the list and makes the first request unless the first-launch check returns early. The time
 * picker calls selectTime, which stores the chosen period and reloads once setup has run. Each
 * response goes to the adapter, which totals the satisfied, commonly and dissatisfied counts and
 * shows them in the summary row.
 */
package com.ralrimex.workgroup.comment.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.AccountsCommentBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives picked periods from the time picker through IBusinessFactListener and keeps the last
 * one so it can be used for requests and handed back when the summary title is tapped.
 */
public class PersonCommentFragment extends BaseFragment implements IBusinessFactListener {
	private View rootView;
	private RecyclerView recyclerView;
	private CommentAdapter adapter;

	/**
	 * year, month, week, day and index are only stored here and passed back to the host activity
	 * by the summary title's click listener.
	 */
	private int year;
	private int month;
	private int week;
	private int day;
	private int index;

	/**
	 * Request range passed to selectAccountsComment; both stay null until selectTime has run at
	 * least once.
	 */
	private String startTime;
	private String endTime;
	private String currentTime;

	/**
	 * Last picked menu type, compared by isSelectMenuItem and passed back on a title click.
	 */
	private String selectedType;

	/**
	 * Set only after the list exists, so selectTime reloads only when the adapter is ready to take
	 * results.
	 */
	private boolean initialized;

	private CompanyBean companyBean;
	private StoreBean storeBean;

	private MemberBean memberBean;
	private String beauticianName;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// The store must come in the arguments under store_bean; an empty or missing beautician
		// name falls back to the logged-in member's username.
		Bundle bundle = this.getArguments();
		storeBean = (StoreBean) bundle.getSerializable("store_bean");
		beauticianName = bundle.getString("beautician");
		if (TextUtils.isEmpty(beauticianName)) {
			beauticianName = PersonInfoManager.getInstance().getMemberBean().getUsername();
		}
		companyBean = PersonInfoManager.getInstance().getCompanyBean();
		memberBean = PersonInfoManager.getInstance().getMemberBean();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_bespoke_for_boss_fragment_layout, container, false);
		// Top padding equal to the top bar's height moves the content below that bar.
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// When this returns true, initialized stays false and no list is built, so later
		// selectTime calls only record the period.
		boolean isDebug = BaseApplication.getInstance().isFirstLaunch();
		if (isDebug) {
			return;
		}

		initialized = true;
		initRecyclerView();

		loadComments();
	}

	public void initRecyclerView() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new CommentAdapter(getActivity());
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Builds the request from the stored time range and the member's role, and passes the result
	 * to the adapter on callback.
	 */
	private void loadComments() {
		String type = "";
		String name = beauticianName;
		// Members whose rid is "4" see only their own comments, filtered by type "4" and their
		// username. Everyone else sees the comments of the passed beautician, with no filter on type.
		if ("4".equals(memberBean.getRid())) {
			type = "4";
			name = memberBean.getUsername();
		}
		addHttpHandler(
				LogicHttpImpl.create(getActivity()).selectAccountsComment(companyBean.getCid(), storeBean.getSid(), type,
						name, startTime, endTime, true, new IInterFace.ISelectAccountsCommentListener() {
							@Override
							public void getResult(List<AccountsCommentBean> commentBean) {
								// A null result becomes an empty list, so updateData's loop still
								// runs and the list shows only the two fixed rows with zero
								// totals.
								if (commentBean == null) {
									commentBean = new ArrayList<>();
								}
								adapter.updateData(commentBean);

							}
						}));
	}

	@Override
	public void selectTime(TimePickerBean bean) {
		this.year = bean.year;
		this.month = bean.month;
		this.week = bean.week;
		this.day = bean.day;
		this.index = bean.index;
		this.startTime = bean.startTime;
		this.endTime = bean.endTime;
		this.currentTime = bean.currentTime;
		this.selectedType = bean.type;
		// Before setup, the period is only kept, so the first load in onActivityCreated uses the
		// range picked so far.
		if (!initialized) {
			return;
		}
		loadComments();
	}

	@Override
	public boolean isSelectMenuItem(String type) {
		// Returns false when the same type is chosen again, so the caller can skip it; otherwise
		// it records the new type and returns true.
		if (type.equals(selectedType)) {
			return false;
		}
		selectedType = type;
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Position 0 is the summary row, position 1 the column headers, and every later position shows
	 * record position minus 2.
	 */
	private class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private List<AccountsCommentBean> datas = new ArrayList<>();
		private int orderCount;

		private int satisfiedCount;
		private int commonlyCount;
		private int dissatisfiedCount;

		public CommentAdapter(Context context) {
		}

		/**
		 * Replaces the shown list and recomputes the totals from scratch, so repeated loads never
		 * add up. For example, records with sfnum "3" and "" give satisfiedCount 3 and orderCount
		 * 2, because empty fields are skipped but every record is counted.
		 */
		public void updateData(List<AccountsCommentBean> datas) {
			this.datas = datas;
			orderCount = 0;

			satisfiedCount = 0;
			commonlyCount = 0;
			dissatisfiedCount = 0;

			for (AccountsCommentBean c : datas) {
				if (!TextUtils.isEmpty(c.getSfnum())) {
					satisfiedCount += Integer.valueOf(c.getSfnum());
				}

				if (!TextUtils.isEmpty(c.getConum())) {
					commonlyCount += Integer.valueOf(c.getConum());
				}

				if (!TextUtils.isEmpty(c.getNsnum())) {
					dissatisfiedCount += Integer.valueOf(c.getNsnum());
				}
				orderCount++;
			}

			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// The two extra rows are the summary and the column headers, so an empty list still
			// has two items.
			return datas.size() + 2;
		}

		/**
		 * Fixed rows have no record, so null is returned for them and records are read at an
		 * offset of 2.
		 */
		private AccountsCommentBean getCommentItem(int position) {
			if (getItemViewType(position) == 0) {
				return null;
			} else if (getItemViewType(position) == 1) {
				return null;
			} else {
				return datas.get(position - 2);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 0) {
				View view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.wc_comment_for_boss_fragment_hint_layout, null);
				return new HintViewHolder(view);
			} else if (viewType == 1) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_comment_fragment_head_layout,
						null);
				return new ColumnHeaderViewHolder(view);
			} else {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_comment_fragment_item_layout,
						null);
				return new ItemViewHolder(view);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof HintViewHolder) {
				HintViewHolder hintViewHolder = (HintViewHolder) holder;
				String hint1 = memberBean.getName() + currentTime;
				// Each total is wrapped in a font tag and passed as a format argument to
				// comment_hint1; Html.fromHtml then shows the tagged numbers in that colour.
				String stats = ResourceUtil.getStringById(R.string.comment_hint1,
						"<font color='" + Color.parseColor("#FFFF3824") + "'>" + orderCount + "次</font>",
						"<font color='" + Color.parseColor("#FFFF3824") + "'>" + satisfiedCount + "个</font>",
						"<font color='" + Color.parseColor("#FFFF3824") + "'>" + commonlyCount + "个</font>",
						"<font color='" + Color.parseColor("#FFFF3824") + "'>" + dissatisfiedCount + "个</font>");

				// The title is the member's name followed directly by the picked period text.
				hintViewHolder.hintTitleView.setText(Html.fromHtml(hint1));
				hintViewHolder.hintStatsView.setText(Html.fromHtml(stats));
			} else if (holder instanceof ColumnHeaderViewHolder) {
				ColumnHeaderViewHolder columnViewHolder = (ColumnHeaderViewHolder) holder;
				columnViewHolder.consumerHeader.setText(ResourceUtil.getStringById(R.string.consumer));
				columnViewHolder.projectHeader.setText(ResourceUtil.getStringById(R.string.project));
				columnViewHolder.satisfactionHeader.setText(ResourceUtil.getStringById(R.string.satisfaction_degree));
				columnViewHolder.beauticianHeader.setText(ResourceUtil.getStringById(R.string.beauticians));
			} else if (holder instanceof ItemViewHolder) {
				ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
				final AccountsCommentBean item = getCommentItem(position);

				// Shows the consumer's name when present, otherwise the raw consumer field.
				if (!TextUtils.isEmpty(item.getConsumername())) {
					itemViewHolder.consumerNameView.setText(item.getConsumername());
				} else {
					itemViewHolder.consumerNameView.setText(item.getConsumer());
				}

				itemViewHolder.projectView.setText(item.getProjectname());
				// The custom amount is formatted by NumberUtil and shown with a yuan sign in
				// front.
				itemViewHolder.stateView.setText("￥" + NumberUtil.numBerUnit(item.getCustom()));

				// Empty counts show as "0", matching how updateData adds nothing for them.
				itemViewHolder.satisfiedView.setText(ResourceUtil.getStringById(R.string.satisfied_count,
						TextUtils.isEmpty(item.getSfnum()) ? "0" : item.getSfnum()));
				itemViewHolder.commonlyView.setText(ResourceUtil.getStringById(R.string.commonly_count,
						TextUtils.isEmpty(item.getConum()) ? "0" : item.getConum()));
				itemViewHolder.dissatisfiedView.setText(ResourceUtil.getStringById(R.string.dissatisfied_count,
						TextUtils.isEmpty(item.getNsnum()) ? "0" : item.getNsnum()));
				// Same fallback as the consumer column: display name first, then the raw
				// beautician field.
				if (!TextUtils.isEmpty(item.getBeauticianname())) {
					itemViewHolder.beauticianView.setText(item.getBeauticianname());
				} else {
					itemViewHolder.beauticianView.setText(item.getBeautician());
				}

				// A new listener is set each time the row is bound, so a reused holder always
				// opens the record it shows now.
				itemViewHolder.consumerNameView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StoreBean storeBean = new StoreBean();
						storeBean.setSid(item.getSid());
						storeBean.setName(item.getStorename());
						// The time argument is built as date, a space, then start and end joined
						// by a hyphen, such as a date followed by "09:00-10:00".
						NavigateUtil.startCustomerCommiteRecordActivity(getActivity(), item.getConsumername(),
								item.getConsumer(), item.getBicode(), item.getCommentid(),
								item.getDate() + " " + item.getStime() + "-" + item.getEtime(), item.getProject(),
								item.getProjectname(), item.getBeautician(), item.getBeauticianname());
					}
				});
			}
		}

		@Override
		public int getItemViewType(int position) {
			// Matches the layout chosen in onCreateViewHolder: 0 for the summary, 1 for headers, 2
			// for records.
			if (position == 0) {
				return 0;
			} else if (position == 1) {
				return 1;
			} else {
				return 2;
			}
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {

			TextView consumerNameView;
			TextView projectView;
			TextView stateView;
			TextView satisfiedView;
			TextView commonlyView;
			TextView dissatisfiedView;
			TextView beauticianView;

			public ItemViewHolder(View itemView) {
				super(itemView);
				// The record row reuses the bespoke item ids for consumer, project and beautician,
				// and three satisfaction ids for the three counts.
				consumerNameView = (TextView) itemView.findViewById(R.id.bespoke_item_data1);
				projectView = (TextView) itemView.findViewById(R.id.bespoke_item_data2);
				stateView = (TextView) itemView.findViewById(R.id.item_data2_state);
				satisfiedView = (TextView) itemView.findViewById(R.id.satisfaction_degree_item1);
				commonlyView = (TextView) itemView.findViewById(R.id.satisfaction_degree_item2);
				dissatisfiedView = (TextView) itemView.findViewById(R.id.satisfaction_degree_item3);
				beauticianView = (TextView) itemView.findViewById(R.id.bespoke_item_data5);

				// Colours are set once when the holder is created, so every bound row keeps the
				// same column colours.
				consumerNameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
				projectView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
				stateView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
				satisfiedView.setTextColor(ResourceUtil.getColorById(R.color.satisfaction_color));
				commonlyView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
				dissatisfiedView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
				beauticianView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		}

		class ColumnHeaderViewHolder extends RecyclerView.ViewHolder {
			TextView consumerHeader;
			TextView projectHeader;
			TextView satisfactionHeader;
			TextView beauticianHeader;

			public ColumnHeaderViewHolder(View itemView) {
				super(itemView);
				// The four header cells map to consumer, project, satisfaction and beautician in
				// that order.
				consumerHeader = (TextView) itemView.findViewById(R.id.nursing_item_data1);
				projectHeader = (TextView) itemView.findViewById(R.id.nursing_item_data2);
				satisfactionHeader = (TextView) itemView.findViewById(R.id.nursing_item_data3);
				beauticianHeader = (TextView) itemView.findViewById(R.id.nursing_item_data4);
			}
		}

		class HintViewHolder extends RecyclerView.ViewHolder {
			TextView hintTitleView;
			TextView hintStatsView;
			TextView hintDetailView;

			public HintViewHolder(View itemView) {
				super(itemView);
				hintTitleView = (TextView) itemView.findViewById(R.id.head_hint_textview);
				hintStatsView = (TextView) itemView.findViewById(R.id.head_hint_textview_1);
				hintDetailView = (TextView) itemView.findViewById(R.id.head_hint_textview_2);

				// Tapping the title hands the current picker state back to the host activity, but
				// only when that activity implements IHintTextOnClick; otherwise nothing happens.
				hintTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getActivity() instanceof IHintTextOnClick) {
							((IHintTextOnClick) getActivity()).onClick(selectedType, year, month, week, day, index);
						}

					}
				});
			}
		}
	}

}
