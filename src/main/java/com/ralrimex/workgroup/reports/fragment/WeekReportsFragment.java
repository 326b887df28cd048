/*
 * Shows a weekly report table for the current company, with one row per store plus a heading row,
 * a column header row and a totals row. On creation it reads the company, a duties label and the
 * user's role flags. Once the activity exists it builds the list and fills parallel per-week
 * arrays covering last, this and next year. It then requests data for the week at selectedIndex.
 * loadRankingData groups the returned ReportsBean items by store id into StoreReportsBean rows and
 * hands them to ReportsAdapter, which recomputes the column totals. Picking another week in the
 * heading row's dialog updates selectedIndex, the dates and the title, then reloads, and responses
 * for an older selection are dropped.
 */
package com.ralrimex.workgroup.reports.fragment;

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

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.StoreReportsBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.reports.beans.ReportsBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周原始报表
 *
 */

public class WeekReportsFragment extends BaseFragment {
	private RecyclerView recyclerView;
	private ReportsAdapter adapter;
	private CompanyBean company;
	/**
	 * Plain week labels, used by the week picker dialog and as its title; they share one index
	 * with every other week array.
	 */
	private String[] weekTitles;//排名下拉
	/**
	 * The same labels with the year and week parts wrapped in font tags; the heading row renders
	 * them with Html.fromHtml.
	 */
	private String[] weekTitlesHtml;//排名下拉

	private int currentYear;
	private int currentWeekOfYear;
	private String currentTitle;
	/**
	 * Index of the week now shown, valid for all six week arrays; initWeekLists sets it to this
	 * week and the picker changes it.
	 */
	private int selectedIndex;
	private String[] weekStartDates;
	private String[] weekEndDates;
	private int[] weekYears;
	private int[] weekNumbers;
	/**
	 * startDate and endDate are yyyyMMdd strings, captured with each request and copied into every
	 * StoreReportsBean of its response.
	 */
	private String startDate;
	private String endDate;

	private String duties;
	private View rootView;
	/**
	 * Role flags are read once in initDataWhenOnCreate; they choose the mid/cid filter in
	 * loadRankingData and whether the profit column is hidden.
	 */
	private boolean isRoleOne;
	private boolean isStoreManager;
	private boolean isRoleTwo;


	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		company = InitDataUtil.getInstance().getCurrentCompanyBean();
		// The "duties" argument is a string resource id; its text appears in the heading row next
		// to the company name.
		duties =ResourceUtil.getStringById(getArguments().getInt("duties"));
		isRoleOne= "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
		isStoreManager= PersonInfoManager.getInstance().isStoreManager();
		isRoleTwo="2".equals(PersonInfoManager.getInstance().getMemberBean().getRid());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);
		rootView.setPadding(0,0,0,getBottomBarHeight());
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On a first launch this returns before the list, the week arrays and the load are set up,
		// so recyclerView and adapter stay null and nothing is requested.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		// Order matters: initDates must fill the week arrays and selectedIndex before lazyLoad,
		// because loadRankingData reads weekStartDates[selectedIndex].
		initRecyclerView();
		initDates();
		lazyLoad();
	}


	@Override
	protected boolean lazyLoad() {
		LogUtil.d("lazyLoad","lazyLoad--start");
		// isVisible comes from BaseFragment; returns false without requesting while the fragment
		// isn't visible, and true after starting the request.
		if (!isVisible){
			return false;
		}
		LogUtil.d("lazyLoad","lazyLoad--ing");
		loadRankingData();
		return true;
	}

	private void initRecyclerView() {
		recyclerView =  (RecyclerView) rootView.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter=new ReportsAdapter(getActivity());
		recyclerView.setAdapter(adapter);
	}

	private void initDates() {
		Date date=new Date();
		currentYear= DateUtil.getYearOfNow(date);
		currentWeekOfYear= DateUtil.getWeekOfYear(date);

		// This week's Monday and Sunday in yyyyMMdd, taken from the current date rather than from
		// the week arrays.
		startDate=DateUtil.getDayOfWeek(date,Calendar.MONDAY,"yyyyMMdd");
		endDate=DateUtil.getDayOfWeek(date,Calendar.SUNDAY,"yyyyMMdd");

		initWeekLists();
		// The heading row starts with the coloured title of the week that initWeekLists matched to
		// today.
		currentTitle=weekTitlesHtml[selectedIndex];

	}

	private void initWeekLists() {
		int weekMaxLast=DateUtil.getMaxWeekNumOfYear(currentYear-1);
		int weekMaxCurrent=DateUtil.getMaxWeekNumOfYear(currentYear);
		int weekMaxNext=DateUtil.getMaxWeekNumOfYear(currentYear+1);

		int position=0;
		// The arrays hold three years back to back, indexed by k: with 52 weeks in each year the
		// length is 156, k 0–51 are last year's weeks 1–52, k 52–103 this year's, and k 104–155
		// next year's.
		weekTitles = new String[weekMaxLast+weekMaxCurrent+weekMaxNext];
		weekTitlesHtml = new String[weekMaxLast+weekMaxCurrent+weekMaxNext];
		weekYears = new int[weekMaxLast+weekMaxCurrent+weekMaxNext];
		weekStartDates = new String[weekMaxLast+weekMaxCurrent+weekMaxNext];
		weekEndDates = new String[weekMaxLast+weekMaxCurrent+weekMaxNext];
		weekNumbers = new int[weekMaxLast+weekMaxCurrent+weekMaxNext];

		for (int k=0;k<weekTitles.length;k++){
			// position is 1-based over all three years; subtracting the week counts of earlier
			// years gives the week within its own year, e.g. k=52 gives position 53, which is week
			// 53-52=1 of this year.
			position=k+1;
			if(k<weekMaxLast){//去年
				weekTitles[k]= ResourceUtil.getStringById(R.string.week_top_time,String.valueOf(currentYear-1),
						ResourceUtil.getStringById(R.string.week_top_time_param2),position+"",ResourceUtil.getStringById(R.string.week_top_time_param4),
						DateUtil.getFirstDayOfWeek(currentYear-1, position, "MM.dd"),DateUtil.getLastDayOfWeek(currentYear-1, position, "MM.dd"));
				// The year, the two fixed label parts and the week number are each wrapped in a
				// font tag carrying the colour value; the two MM.dd dates stay plain.
				weekTitlesHtml[k]=ResourceUtil.getStringById(R.string.week_top_time,"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.year_time,String.valueOf(currentYear-1))+"</font>",
						"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param2)+"</font>",
						"<font color='"+Color.parseColor("#39b4de")+"'>"+position+"</font>",
						"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param4)+"</font>",
						DateUtil.getFirstDayOfWeek(currentYear-1, position, "MM.dd"),DateUtil.getLastDayOfWeek(currentYear-1, position, "MM.dd"));
				weekYears[k]=currentYear-1;
				weekStartDates[k]=DateUtil.getFirstDayOfWeek(currentYear-1, position, "yyyyMMdd");
				weekEndDates[k]=DateUtil.getLastDayOfWeek(currentYear-1, position, "yyyyMMdd");
				weekNumbers[k]=position;

			}else if(k>=weekMaxLast&&k<weekMaxLast+weekMaxCurrent){//今年

				weekTitles[k]=ResourceUtil.getStringById(R.string.week_top_time,String.valueOf(currentYear),
						ResourceUtil.getStringById(R.string.week_top_time_param2),(position-weekMaxLast)+"",ResourceUtil.getStringById(R.string.week_top_time_param4), DateUtil.getFirstDayOfWeek(currentYear, (position-weekMaxLast), "MM.dd"),
						DateUtil.getLastDayOfWeek(currentYear, (position-weekMaxLast), "MM.dd"));
				weekTitlesHtml[k]=ResourceUtil.getStringById(R.string.week_top_time,"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.year_time,String.valueOf(currentYear))+"</font>",
						"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param2)+"</font>",
						"<font color='"+Color.parseColor("#39b4de")+"'>"+(position-weekMaxLast)+"</font>",
						"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param4)+"</font>",
						DateUtil.getFirstDayOfWeek(currentYear, (position-weekMaxLast), "MM.dd"),
						DateUtil.getLastDayOfWeek(currentYear, (position-weekMaxLast), "MM.dd"));
				weekYears[k]=currentYear;
				weekStartDates[k]=DateUtil.getFirstDayOfWeek(currentYear, (position-weekMaxLast), "yyyyMMdd");
				weekEndDates[k]=DateUtil.getLastDayOfWeek(currentYear, (position-weekMaxLast), "yyyyMMdd");
				weekNumbers[k]=(position-weekMaxLast);
				// selectedIndex is set only here, to the this-year entry whose week number equals
				// today's; if none matches, it keeps its previous value, which is 0 on a fresh
				// fragment.
				if((position-weekMaxLast)==currentWeekOfYear){
					selectedIndex=k;
				}
			}else if(k>=weekMaxLast+weekMaxCurrent&&k<weekMaxLast+weekMaxCurrent+weekMaxNext){//明年
				weekTitles[k]=ResourceUtil.getStringById(R.string.week_top_time,String.valueOf(currentYear+1),
						ResourceUtil.getStringById(R.string.week_top_time_param2),(position-weekMaxCurrent-weekMaxLast)+"",ResourceUtil.getStringById(R.string.week_top_time_param4), DateUtil.getFirstDayOfWeek(currentYear+1, (position-weekMaxCurrent-weekMaxLast), "MM.dd"),
						DateUtil.getLastDayOfWeek(currentYear+1, (position-weekMaxCurrent-weekMaxLast), "MM.dd"));
				weekTitlesHtml[k]=ResourceUtil.getStringById(R.string.week_top_time,"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.year_time,String.valueOf(currentYear+1))+"</font>",
						"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param2)+"</font>",
						"<font color='"+Color.parseColor("#39b4de")+"'>"+(position-weekMaxCurrent-weekMaxLast)+"</font>",
						"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param4)+"</font>",
						DateUtil.getFirstDayOfWeek(currentYear+1, (position-weekMaxCurrent-weekMaxLast), "MM.dd"),
						DateUtil.getLastDayOfWeek(currentYear+1, (position-weekMaxCurrent-weekMaxLast), "MM.dd"));
				weekYears[k]=currentYear+1;
				weekStartDates[k]=DateUtil.getFirstDayOfWeek(currentYear+1, (position-weekMaxCurrent-weekMaxLast), "yyyyMMdd");
				weekEndDates[k]=DateUtil.getLastDayOfWeek(currentYear+1, (position-weekMaxCurrent-weekMaxLast), "yyyyMMdd");
				weekNumbers[k]=(position-weekMaxCurrent-weekMaxLast);

			}
		}
	}


	//排名
	public void loadRankingData(){
		MemberBean member = PersonInfoManager.getInstance().getMemberBean();

		String mid=null;
		String cid=null;
		// Role one sends neither mid nor cid. Otherwise a store manager sends the username as mid,
		// and failing that, role two sends eoid as cid; the store manager check wins when both
		// flags hold.
		if (!isRoleOne) {
			if (isStoreManager) {
				mid = member.getUsername();

			}else if (isRoleTwo) {
				cid = member.getEoid();
			}
		}

		// These values are captured at send time because the picker may change the fields before
		// the response arrives.
		final int requestIndex=selectedIndex;
		final String requestStartDate=startDate;
		final String requestEndDate=endDate;
		final String requestTitle=currentTitle;
		// "W" asks for a weekly report; the dates sent come from the week arrays at selectedIndex,
		// while the stored rows receive the captured startDate and endDate.
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectActualReportRanking(company.getCid(),mid,cid,"W",weekStartDates[selectedIndex],weekEndDates[selectedIndex], false, new IInterFace.IActualReportRankingLisenter() {
			@Override
			public void getResult(List<ReportsBean> result) {
				// A response for a week other than the one now selected is dropped, so a slow
				// earlier request can't overwrite a newer one.
				if (requestIndex!=selectedIndex){
					return;
				}
				Map<String,StoreReportsBean> storeMap=new HashMap<>();
				List<StoreReportsBean> newList=new ArrayList<>();
				if (null!=result&&result.size()>0){

					// Items that share a sid merge into one StoreReportsBean, and newList keeps
					// stores in order of first appearance; e.g. items for sids A, B, A give two
					// rows, A then B.
					for(ReportsBean bean:result){
						StoreReportsBean storeReportsBean=storeMap.get(bean.getSid());
						if (null==storeReportsBean){
							storeReportsBean=new StoreReportsBean();
							storeReportsBean.setSid(bean.getSid());
							storeReportsBean.setSname(bean.getSname());
							// Dates and title are the ones captured when this request was
							// sent.
							storeReportsBean.setStarttime(requestStartDate);
							storeReportsBean.setEndtime(requestEndDate);
							storeReportsBean.setCurruntTime(requestTitle);
							newList.add(storeReportsBean);
						}
						storeReportsBean.setStype("W");
						bean.getDetailBean();
						// Each of the four rid codes fills one slot of the store row; the null
						// check keeps only the first item per code and store and ignores later
						// duplicates.
						if (null==storeReportsBean.getProfit()&&"201600010000".equals(bean.getRid())){
							storeReportsBean.setProfit(bean);
						}
						if (null==storeReportsBean.getReminder()&&"201600020000".equals(bean.getRid())){
							storeReportsBean.setReminder(bean);
						}
						if (null==storeReportsBean.getService()&&"201600030000".equals(bean.getRid())){
							storeReportsBean.setService(bean);
						}
						if (null==storeReportsBean.getComplaint()&&"201600040000".equals(bean.getRid())){
							storeReportsBean.setComplaint(bean);
						}
						storeMap.put(bean.getSid(),storeReportsBean);
					}
					adapter.setReports(newList);
				}else{

					// A null or empty result still passes an empty list to the adapter, so the
					// table shows the heading, the header and a zero totals row instead of the
					// previous week's stores.
					storeMap.clear();
					newList.clear();

					adapter.setReports(newList);
				}
			}
		}));
	}

	/**
	 * Renders the heading row, the column header row, one row per store and the totals row,
	 * reading the fragment's company, duties, currentTitle and isRoleTwo directly.
	 */
	private class ReportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<StoreReportsBean> reports;
		private Context context;
		/**
		 * Column totals, rebuilt from scratch in setReports for each new list.
		 */
		private float profitTotal=0;//利润
		private float reminderTotal=0;//提醒
		private int serviceTotal=0;//服务
		private int complaintTotal=0;//投诉

		public ReportsAdapter(Context context) {
			this.context=context;
			reports=new ArrayList<>();
		}

		/**
		 * Replaces the list and rebuilds the totals. Profit and reminder add getTotal parsed as a
		 * float, and service and complaint add getContent parsed as an integer, skipping null
		 * beans and empty strings; e.g. profits "100.5" and "20" give 120.5. A non-empty string
		 * that doesn't parse throws NumberFormatException. Resetting first keeps totals from
		 * piling up across weeks.
		 */
		public void setReports(List<StoreReportsBean> reports){
			this.reports = reports;
			this.profitTotal=0.0F;//利润
			this.reminderTotal=0.0F;//提醒
			this.serviceTotal=0;//服务
			this.complaintTotal=0;//投诉
			for (StoreReportsBean bean:reports) {

				if (null != bean.getProfit()&&!TextUtils.isEmpty(bean.getProfit().getTotal())) {
					profitTotal = profitTotal+Float.valueOf(bean.getProfit().getTotal());
				}
				if (null != bean.getReminder()&&!TextUtils.isEmpty(bean.getReminder().getTotal())) {
					reminderTotal = reminderTotal+Float.valueOf(bean.getReminder().getTotal());
				}
				if (null != bean.getService()&&!TextUtils.isEmpty(bean.getService().getContent())) {
					serviceTotal = serviceTotal+Integer.valueOf(bean.getService().getContent());

				}
				if (null != bean.getComplaint()&&!TextUtils.isEmpty(bean.getComplaint().getContent())) {
					complaintTotal = complaintTotal+Integer.valueOf(bean.getComplaint().getContent());

				}


			}
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// Three fixed rows surround the store rows: 2 stores give 5 items, with position 0 the
			// heading, 1 the header, 2–3 the stores and 4 the totals; an empty list gives 3.
			return reports.size() + 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is the heading, 1 the header, 3 the totals at the last position
			// reports.size()+2, and 2 every store row; onCreateViewHolder maps the same numbers.
			if (position == 0) {
				return 0;
			} else if (position == 1) {
				return 1;
			} else if (position == reports.size()+2) {
				return 3;
			}
			return 2;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			if (holder instanceof HintViewHolder) {
				HintViewHolder hintHolder = (HintViewHolder) holder;
				hintHolder.hintView.setText(ResourceUtil.getStringById(R.string.reports_name,company.getName(),duties));
				// currentTitle is re-read on each bind, so the heading follows the picker.
				hintHolder.timeView.setText(Html.fromHtml(currentTitle));
			} else if (holder instanceof HeadViewHolder) {
				HeadViewHolder headHolder = (HeadViewHolder) holder;
				headHolder.titleView.setText(ResourceUtil.getStringById(R.string.store));
				headHolder.firstValueView.setText(ResourceUtil.getStringById(R.string.reports_profits));
				// Role two hides the profit column and its divider, here and in the totals and
				// store rows; the else branch shows them again because a recycled holder may have
				// been hidden before.
				if (isRoleTwo){
					ViewUtil.hide(headHolder.firstValueView);
					ViewUtil.hide(headHolder.lineView);
				}else{
					ViewUtil.show(headHolder.firstValueView);
					ViewUtil.show(headHolder.lineView);
				}
				headHolder.secondValueView.setText(ResourceUtil.getStringById(R.string.reports_new_add_result));
				headHolder.thirdValueView.setText(ResourceUtil.getStringById(R.string.used_card));
				headHolder.fourthValueView.setText(ResourceUtil.getStringById(R.string.business_fact_customer_num));
			}else if (holder instanceof TotalViewHolder) {
				TotalViewHolder totalHolder = (TotalViewHolder) holder;
				totalHolder.titleView.setText(ResourceUtil.getStringById(R.string.rank_total));
				if (isRoleTwo){
					ViewUtil.hide(totalHolder.firstValueView);
					ViewUtil.hide(totalHolder.lineView);
				}else{
					ViewUtil.show(totalHolder.firstValueView);
					ViewUtil.show(totalHolder.lineView);
				}
				// profitTotal goes to numBerUnit as a float, while reminderTotal goes as its
				// string form.
				totalHolder.firstValueView.setText(ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(profitTotal)));
				totalHolder.secondValueView.setText(ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(String.valueOf(reminderTotal))));
				totalHolder.thirdValueView.setText(ResourceUtil.getStringById(R.string.report_content_unti,String.valueOf(serviceTotal)));
				totalHolder.fourthValueView.setText(ResourceUtil.getStringById(R.string.report_content_unti,String.valueOf(complaintTotal)));
			}else if (holder instanceof StoreViewHolder) {
				StoreViewHolder storeHolder = (StoreViewHolder) holder;
				// This guard keeps reports.get(position - 2) inside the list, since store rows run
				// from position 2 to reports.size()+1.
				if (position<reports.size()+2 &&  position>1){
					final StoreReportsBean bean = reports.get(position - 2);
					storeHolder.titleView.setText(bean.getSname());
					if (null != bean.getProfit()&&!TextUtils.isEmpty(bean.getProfit().getTotal())) {
						storeHolder.firstValueView.setText(ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(bean.getProfit().getTotal())));
					} else {
						// A missing or empty value shows the zero string with the same unit as
						// filled cells.
						storeHolder.firstValueView.setText(ResourceUtil.getStringById(R.string.RMB_unit,ResourceUtil.getStringById(R.string.zero)));
					}
					if (isRoleTwo){
						ViewUtil.hide(storeHolder.firstValueView);
						ViewUtil.hide(storeHolder.lineView);
					}else{
						ViewUtil.show(storeHolder.firstValueView);
						ViewUtil.show(storeHolder.lineView);
					}
					if (null != bean.getReminder()&&!TextUtils.isEmpty(bean.getReminder().getTotal())) {
						storeHolder.secondValueView.setText(ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(bean.getReminder().getTotal())));
					} else {
						storeHolder.secondValueView.setText(ResourceUtil.getStringById(R.string.RMB_unit,ResourceUtil.getStringById(R.string.zero)));
					}
					if (null != bean.getService()&&!TextUtils.isEmpty(bean.getService().getContent())) {
						storeHolder.thirdValueView.setText(ResourceUtil.getStringById(R.string.report_content_unti,bean.getService().getContent()));
					} else {
						storeHolder.thirdValueView.setText(ResourceUtil.getStringById(R.string.report_content_unti,ResourceUtil.getStringById(R.string.zero)));
					}
					if (null != bean.getComplaint()&&!TextUtils.isEmpty(bean.getComplaint().getContent())) {
						storeHolder.fourthValueView.setText(ResourceUtil.getStringById(R.string.report_content_unti,bean.getComplaint().getContent()));
					} else {
						storeHolder.fourthValueView.setText(ResourceUtil.getStringById(R.string.report_content_unti,ResourceUtil.getStringById(R.string.zero)));
					}
					// Tapping a store name opens its detail screen with this row, which carries
					// the dates and title captured for the request.
					storeHolder.titleView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NavigateUtil.startStoreDetailsReportsActivity(getActivity(),bean);
						}
					});

				}
			}
		}


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
			if (type == 0) {

				View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_report_fragment_hint_item_layout, viewGroup, false);
				return new HintViewHolder(v);

			} else if (type == 1) {

				View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_report_fragment_head_item_layout, viewGroup, false);
				return new HeadViewHolder(v);

			} else if (type == 3) {
				View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_report_fragment_item_item_layout, viewGroup, false);
				return new TotalViewHolder(v);
			}
			// Types 2 and 3 share one layout; only their holders set it up differently.
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_report_fragment_item_item_layout, viewGroup, false);
			return new StoreViewHolder(v);
		}


		class HintViewHolder extends RecyclerView.ViewHolder {
			TextView hintView;
			TextView  timeView;
			public HintViewHolder(View itemView) {
				super(itemView);
				hintView= (TextView) itemView.findViewById(R.id.head_hint_textview);
				timeView= (TextView) itemView.findViewById(R.id.head_create_time);
				timeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog lists the plain weekTitles with selectedIndex preselected;
						// the position it returns indexes the same parallel arrays.
						TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int year, int position) {
								startDate = weekStartDates[position];
								endDate = weekEndDates[position];
								currentTitle = weekTitlesHtml[position];
								// selectedIndex must change before loadRankingData captures it as
								// requestIndex, so any pending response for the previous week is
								// dropped.
								selectedIndex = position;
								loadRankingData();
								// The text is set directly because the heading row isn't rebound
								// until the new response reaches setReports.
								timeView.setText(Html.fromHtml(currentTitle));
							}
						}, weekTitles, selectedIndex, true);
						dialog.setTitle(weekTitles[selectedIndex]);
						dialog.show();
					}
				});
			}

		}
		class HeadViewHolder extends RecyclerView.ViewHolder {
			TextView titleView;
			TextView firstValueView;
			TextView secondValueView;
			TextView thirdValueView;
			TextView fourthValueView;
			View lineView;
			public HeadViewHolder(View itemView) {
				super(itemView);
				titleView= (TextView) itemView.findViewById(R.id.item_data1);
				firstValueView= (TextView) itemView.findViewById(R.id.item_data2);
				// The header layout uses item_data1–item_data5 and a line id from another
				// package's R, unlike the row layout, which uses item_data0–item_data4 and
				// item_line1.
				lineView=itemView.findViewById(com.zenralia.phone.R.id.line);
				secondValueView= (TextView) itemView.findViewById(R.id.item_data3);
				thirdValueView= (TextView) itemView.findViewById(R.id.item_data4);
				fourthValueView= (TextView) itemView.findViewById(R.id.item_data5);

			}
		}

		class TotalViewHolder extends RecyclerView.ViewHolder{
			TextView titleView;
			TextView firstValueView;
			TextView secondValueView;
			TextView thirdValueView;
			TextView fourthValueView;
			View lineView;
			public TotalViewHolder(View itemView) {
				super(itemView);
				titleView= (TextView) itemView.findViewById(R.id.item_data0);
				// Marquee control is switched on only when the title view is a
				// MarqueeControllableTextView.
				if (titleView instanceof MarqueeControllableTextView){
					((MarqueeControllableTextView)titleView).setControllable(true);
				}
				firstValueView= (TextView)itemView.findViewById(R.id.item_data1);
				lineView=itemView.findViewById(R.id.item_line1);
				secondValueView= (TextView)itemView.findViewById(R.id.item_data2);
				thirdValueView= (TextView) itemView.findViewById(R.id.item_data3);
				fourthValueView= (TextView) itemView.findViewById(R.id.item_data4);

				itemView.findViewById(R.id.item_data2_remark);
				itemView.findViewById(R.id.item_data3_remark);
				itemView.findViewById(R.id.item_data4_remark);

			}

		}


		class StoreViewHolder extends RecyclerView.ViewHolder{
			TextView titleView;
			TextView firstValueView;
			TextView secondValueView;
			TextView thirdValueView;
			TextView fourthValueView;
			View lineView;

			public StoreViewHolder(View itemView) {
				super(itemView);
				titleView= (TextView) itemView.findViewById(R.id.item_data0);
				if (titleView instanceof MarqueeControllableTextView){
					((MarqueeControllableTextView)titleView).setControllable(true);
				}
				// Colours are set once per holder: the store name and the profit cell get their
				// own colours, and the other cells keep the layout's default.
				titleView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

				firstValueView= (TextView) itemView.findViewById(R.id.item_data1);
				firstValueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));

				lineView=itemView.findViewById(R.id.item_line1);

				secondValueView= (TextView)itemView.findViewById(R.id.item_data2);
				thirdValueView= (TextView) itemView.findViewById(R.id.item_data3);
				fourthValueView= (TextView) itemView.findViewById(R.id.item_data4);

				itemView.findViewById(R.id.item_data2_remark);
				itemView.findViewById(R.id.item_data3_remark);
				itemView.findViewById(R.id.item_data4_remark);

			}
		}

	}

}
