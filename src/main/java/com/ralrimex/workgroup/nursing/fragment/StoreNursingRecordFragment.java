/*
 * Shows per-person nursing service totals for one store over a selected time range, with a summary
 * row, a column header row and one row per returned record. The store comes from the fragment
 * arguments, and the company and member come from PersonInfoManager. The host's time picker calls
 * selectTime to store the range and filter state, and that triggers a reload once the views exist.
 * Each load replaces the adapter's list and recomputes the totals shown in the summary row. A
 * chain of onActivityResult request codes moves the user from store choice to customer choice,
 * then to an appointment, then to a nursing record.
 */
package com.ralrimex.workgroup.nursing.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AccountsNursingBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives time selections through IBusinessFactListener and keeps the last one in the fields
 * below, so list rows and the summary row can pass the same filter on to other screens.
 */
public class StoreNursingRecordFragment extends BaseFragment implements IBusinessFactListener {

	private RecyclerView recyclerView;
	private NursingRecordAdapter adapter;
	private View rootView;
	private MemberBean memberBean;
	private StoreBean storeBean;
	private CompanyBean companyBean;
	private TextView noDataView;
	/**
	 * startTime and endTime are only set by selectTime and go straight into the query, so before
	 * any selection they are null.
	 */
	private String startTime;
	private String endTime;
	private String currentTime;
	private int year;
	private int month;
	private int week;
	private int day;
	/**
	 * year through index and type are not used here for filtering; they are stored so that row
	 * clicks and hint clicks can hand the same picker state onward.
	 */
	private int index;
	private String type;
	/**
	 * Set only after the views and adapter exist, so selectTime can tell whether loadData is
	 * allowed to call adapter.setData.
	 */
	private boolean ready;
	/**
	 * A single instance reused for every row click; each click overwrites all its fields before it
	 * is passed to navigation.
	 */
	private TimePickerBean timePicker = new TimePickerBean();

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// The caller must have put a StoreBean under "store_bean"; storeBean is dereferenced in
		// loadData and when binding the summary row.
		storeBean = (StoreBean) getArguments().getSerializable("store_bean");
		companyBean = PersonInfoManager.getInstance().getCompanyBean();
		memberBean = PersonInfoManager.getInstance().getMemberBean();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_nursing_fragment_layout, container, false);
		// Pushes the content below the top bar by the bar's height.
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch nothing is initialised, so ready stays false and later selectTime calls
		// only store values without loading.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		ready = true;
		initViews();
		loadData();
	}


	private void loadData() {
		// Roles other than "5" send empty rid and username, which leaves the query scoped by
		// company and store only.
		String rid = "";
		String username = "";
		boolean showDialog = true;
		// role "5" queries with its own rid and username
		if ("5".equals(memberBean.getRid())) {
			rid = "5";
			username = memberBean.getUsername();
		}
		// The returned handler is registered with the base fragment; the callback replaces all
		// adapter data instead of appending to it.
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectAccountsNursing(companyBean.getCid(), storeBean.getSid(), rid,
				username, startTime, endTime, showDialog,
				new IInterFace.ISelectAccountsNursingListener() {
					@Override
					public void getResult(List<AccountsNursingBean> report) {
						// A null result is treated as an empty list so setData can iterate it and
						// the adapter shows its three-row empty layout.
						if (report == null) {
							report = new ArrayList<>();
						}
						adapter.setData(report);
					}
				}));
	}


	public void initViews() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		noDataView = (TextView) rootView.findViewById(R.id.no_data_view);
		// Row height changes do not resize the list itself, which lets RecyclerView skip relayout
		// of the container.
		recyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(manager);
		adapter = new NursingRecordAdapter(getActivity());
		recyclerView.setAdapter(adapter);
	}


	@Override
	public void selectTime(TimePickerBean bean) {
		year = bean.year;
		month = bean.month;
		week = bean.week;
		day = bean.day;
		index = bean.index;
		startTime = bean.startTime;
		endTime = bean.endTime;
		currentTime = bean.currentTime;
		type = bean.type;
		// Before onActivityCreated has run, the values are only kept; the first loadData in
		// onActivityCreated then uses them.
		if (ready) {
			loadData();
		}
	}

	@Override
	public boolean isSelectMenuItem(String type) {
		// Returns false when the given type is already current, so the caller can ignore a repeat
		// tap; otherwise it records the type and returns true, e.g. "week" then "month" yields
		// true. A null argument throws here.
		if (type.equals(this.type)) {
			return false;
		}
		this.type = type;
		return true;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code is one step: 1000 returns a store and opens customer choice with 1001,
		// 1001 returns a customer and opens the appointment dialog with 1002, and 1002 returns an
		// appointment and opens the nursing record screen. Cancelled results and null intents are
		// ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1000 && data != null) {
				StoreBean bean = (StoreBean) data.getSerializableExtra("store_bean");
				if (bean != null) {
					NavigateUtil.startSingleChoiceCustomer(getActivity(), 1001, bean.getSid());
				}
			} else if (requestCode == 1001 && data != null) {
				CustomerBean customer = (CustomerBean) data.getSerializableExtra("CustomerBean");
				if (customer != null) {
					NavigateUtil.startNursingRecordOrderDialogActivity(getActivity(), 1002, customer);
				} else {
					showToast("请重新选择", false);
				}
			} else if (requestCode == 1002 && data != null) {
				BespokingBean bespokingBean = (BespokingBean) data.getSerializableExtra("bespoking_bean");
				if (bespokingBean != null) {
					NavigateUtil.startNursingRecordActivity(getActivity(), bespokingBean);
				} else {
					showToast("请选择客户的预约单", false);
				}
			}
		}

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Row layout: position 0 is the summary row, position 1 is the column header, and record rows
	 * start at position 2; an empty list adds a footer at position 2 instead.
	 */
	private class NursingRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private static final int ITEM_TYPE_HINT = 0;//头部提示
		private static final int ITEM_TYPE_HEAD = 1;//头部

		private static final int ITEM_TYPE_ITEM = 2;//中间条目

		private static final int ITEM_TYPE_FOOTER = 3;//底部

		/**
		 * Replaced by reference in setData, never copied, so the list passed in is the one
		 * rendered.
		 */
		private List<AccountsNursingBean> items = new ArrayList<>();
		private int recordCount;//记录总条数
		private int nursingTotal;//服务总次数
		private int satisfiedTotal;//满意次数数
		private int dissatisfiedTotal;//不满意次数
		private int commonTotal;//一般次

		public NursingRecordAdapter(Context context) {
		}

		/**
		 * Resets every total before summing, so repeated loads do not accumulate. For example,
		 * records with nursing counts "3", "" and "5" give nursingTotal 8 and recordCount 3. Empty
		 * strings count as zero, while a non-numeric string makes Integer.valueOf throw
		 * NumberFormatException.
		 */
		public void setData(List<AccountsNursingBean> data) {
			this.items = data;
			recordCount = 0;
			nursingTotal = 0;
			satisfiedTotal = 0;
			dissatisfiedTotal = 0;
			commonTotal = 0;
			for (AccountsNursingBean bean : data) {
				if (!TextUtils.isEmpty(bean.getNursingnum())) {
					nursingTotal += Integer.valueOf(bean.getNursingnum());
				}
				if (!TextUtils.isEmpty(bean.getSfnum())) {
					satisfiedTotal += Integer.valueOf(bean.getSfnum());
				}
				if (!TextUtils.isEmpty(bean.getNsnum())) {
					dissatisfiedTotal += Integer.valueOf(bean.getNsnum());
				}
				if (!TextUtils.isEmpty(bean.getConum())) {
					commonTotal += Integer.valueOf(bean.getConum());
				}
				recordCount++;
			}
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// Two fixed rows plus the records; for an empty list the count is 3, so the footer
			// occupies position 2.
			if (items.size() > 0) {
				return 2 + items.size();
			} else {
				return 2 + items.size() + 1;
			}
		}

		@Override
		public int getItemViewType(int position) {
			if (items.size() > 0) {
				if (position == 0) {
					return ITEM_TYPE_HINT;
				} else if (position == 1) {
					return ITEM_TYPE_HEAD;
				} else {
					return ITEM_TYPE_ITEM;
				}
			} else {
				if (position == 0) {
					return ITEM_TYPE_HINT;
				} else if (position == 1) {
					return ITEM_TYPE_HEAD;
				} else if (position == items.size() + 2)// 特殊处理,因为items.size=0
				{
					return ITEM_TYPE_FOOTER;
				} else {
					return ITEM_TYPE_ITEM;
				}
			}
		}

		private AccountsNursingBean getItem(int position) {
			// Only record rows map to data; record index is position minus the two fixed rows,
			// e.g. position 4 reads items.get(2).
			if (getItemViewType(position) == ITEM_TYPE_HINT) {
				return null;
			} else if (getItemViewType(position) == ITEM_TYPE_HEAD) {
				return null;
			} else if (getItemViewType(position) == ITEM_TYPE_FOOTER) {// 特殊处理,因为items.size=0
				return null;
			} else {
				return items.get(position - 2);
			}
		}


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
			if (viewType == ITEM_TYPE_HINT) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_nursing_record_fragment_hint_layout, null);
				return new HintViewHolder(view);
			} else if (viewType == ITEM_TYPE_HEAD) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_nursing_record_fragment_head_layout, null);
				return new HeadViewHolder(view);
			} else if (viewType == ITEM_TYPE_FOOTER) {// 特殊处理,因为items.size=0
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_order_not_data_bottom_layout, null);
				return new FooterViewHolder(view);
			} else {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_nursing_record_fragment_item_layout, null);
				return new ItemViewHolder(view);
			}

		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof NursingRecordAdapter.HintViewHolder) {
				HintViewHolder hintHolder = (HintViewHolder) holder;
				String adverOrGrop = "";
				// Role "5" titles the summary with a formatted string using the member's name;
				// other roles use the store name, or only the time text when the name is empty.
				if ("5".equals(memberBean.getRid())) {
					adverOrGrop = ResourceUtil.getStringById(R.string.adver_grop, memberBean.getName()) + currentTime;
				} else {
					if (!TextUtils.isEmpty(storeBean.getName())) {
						adverOrGrop = storeBean.getName() + currentTime;
					} else {
						adverOrGrop = currentTime;
					}
				}
				// Numbers are wrapped in font tags so that Html.fromHtml below renders them in the
				// highlight colour inside the formatted resource string.
				String hint1 = ResourceUtil.getStringById(R.string.store_nursing_record_hint1,
						"<font color='" + Color.parseColor("#ffff3824") + "'>" + recordCount + "个</font>",
						"<font color='" + Color.parseColor("#ffff3824") + "'>" + nursingTotal + "次</font>");
				String hint2 = ResourceUtil.getStringById(R.string.nursing_record_hint2,
						"<font color='" + Color.parseColor("#ffff3824") + "'>" + satisfiedTotal + "次</font>",
						"<font color='" + Color.parseColor("#ffff3824") + "'>" + commonTotal + "次</font>",
						"<font color='" + Color.parseColor("#ffff3824") + "'>" + dissatisfiedTotal + "次</font>"
				);
				hintHolder.hintView.setText(Html.fromHtml(adverOrGrop));
				hintHolder.hintView1.setText(Html.fromHtml(hint1));
				hintHolder.hintView2.setText(Html.fromHtml(hint2));
			} else if (holder instanceof NursingRecordAdapter.HeadViewHolder) {
				HeadViewHolder headHolder = (HeadViewHolder) holder;
				headHolder.titleView.setText(ResourceUtil.getStringById(R.string.beauticians));
				headHolder.amountView.setText(ResourceUtil.getStringById(R.string.nursing_amonut));
				headHolder.satisfactionView.setText(ResourceUtil.getStringById(R.string.satisfaction_degree));
			} else if (holder instanceof NursingRecordAdapter.ItemViewHolder) {
				ItemViewHolder itemHolder = (ItemViewHolder) holder;
				final AccountsNursingBean item = getItem(position);
				// Numbering starts at 1 for the first record row, since position 2 minus 1 gives
				// "1.".
				itemHolder.nameView.setText((position - 1) + "." + item.getBeauticianname());
				itemHolder.nursingCountView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit,
						TextUtils.isEmpty(item.getNursingnum()) ? "0" : item.getNursingnum()));
				itemHolder.satisfiedView.setText(ResourceUtil.getStringById(R.string.satisfied_count,
						TextUtils.isEmpty(item.getSfnum()) ? "0" : item.getSfnum()));
				itemHolder.commonView.setText(ResourceUtil.getStringById(R.string.commonly_count,
						TextUtils.isEmpty(item.getConum()) ? "0" : item.getConum()));
				itemHolder.dissatisfiedView.setText(ResourceUtil.getStringById(R.string.dissatisfied_count,
						TextUtils.isEmpty(item.getNsnum()) ? "0" : item.getNsnum()));
				// A fresh listener is set on every bind, so a recycled holder always opens the
				// record it currently shows.
				itemHolder.nameView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Builds a minimal StoreBean from the row's own store id and name rather
						// than reusing the fragment's storeBean.
						StoreBean bean = new StoreBean();
						bean.setSid(item.getSid());
						bean.setName(item.getStorename());
						// Copies the current filter into the shared picker object so the
						// person-level screen opens on the same time range.
						timePicker.year = year;
						timePicker.month = month;
						timePicker.week = week;
						timePicker.day = day;
						timePicker.index = index;
						timePicker.startTime = startTime;
						timePicker.endTime = endTime;
						timePicker.currentTime = currentTime;
						timePicker.type = type;
						NavigateUtil.startPersonNursingRecordFragmentActivity(getActivity(), bean, item.getBeautician(), timePicker);
					}
				});
			}
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {
			TextView nameView;
			TextView nursingCountView;
			TextView satisfiedView;
			TextView commonView;
			TextView dissatisfiedView;

			public ItemViewHolder(View itemView) {
				super(itemView);

				nameView = (TextView) itemView.findViewById(R.id.nursing_item_data1);
				nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
				// Marquee control is switched on only when the layout actually uses
				// MarqueeControllableTextView.
				if (nameView instanceof MarqueeControllableTextView) {
					((MarqueeControllableTextView) nameView).setControllable(true);
				}
				nursingCountView = (TextView) itemView.findViewById(R.id.nursing_item_data2);
				nursingCountView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				satisfiedView = (TextView) itemView.findViewById(R.id.satisfaction_degree_item1);
				commonView = (TextView) itemView.findViewById(R.id.satisfaction_degree_item2);
				dissatisfiedView = (TextView) itemView.findViewById(R.id.satisfaction_degree_item3);
				satisfiedView.setTextColor(ResourceUtil.getColorById(R.color.satisfaction_color));
				commonView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
				dissatisfiedView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
			}
		}

		/**
		 * fragment没数据时只有两个头部一个尾部,,没有条目
		 */
		class FooterViewHolder extends RecyclerView.ViewHolder {

			public FooterViewHolder(View itemView) {
				super(itemView);
				// Hides two columns and their dividers in the empty-data footer layout, leaving
				// fewer visible cells than the full record layout.
				itemView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);
				itemView.findViewById(R.id.item_data4).setVisibility(View.GONE);
				itemView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
				itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
			}
		}

		class HeadViewHolder extends RecyclerView.ViewHolder {
			TextView titleView;
			TextView amountView;
			TextView satisfactionView;

			public HeadViewHolder(View itemView) {
				super(itemView);
				titleView = (TextView) itemView.findViewById(R.id.nursing_item_data1);
				amountView = (TextView) itemView.findViewById(R.id.nursing_item_data2);
				satisfactionView = (TextView) itemView.findViewById(R.id.nursing_item_data3);
			}
		}

		class HintViewHolder extends RecyclerView.ViewHolder {
			TextView hintView;
			TextView hintView1;
			TextView hintView2;

			public HintViewHolder(View itemView) {
				super(itemView);
				hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
				hintView1 = (TextView) itemView.findViewById(R.id.head_hint_textview_1);
				hintView2 = (TextView) itemView.findViewById(R.id.head_hint_textview_2);
				hintView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Forwards the current filter state to the hosting activity only if it
						// implements IHintTextOnClick; with any other host the tap does nothing.
						if (getActivity() instanceof IHintTextOnClick) {
							((IHintTextOnClick) getActivity()).onClick(type, year, month, week, day, index);
						}
					}
				});
			}
		}
	}


}
