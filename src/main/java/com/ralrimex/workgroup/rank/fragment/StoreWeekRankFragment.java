/*
 * Shows one store's sales or profit ranking of people or goods for a chosen day, week, month,
 * quarter or year in a RecyclerView. periodType and the current year, quarter, month, week and day
 * fields go into updatePeriod, which sets the date bounds and the coloured HTML caption. loadRank
 * then picks a people or goods request by rankMode, asking for one span from prevStartDate to
 * nextEndDate. Each reply is split into previous-period ranks, next-period ranks and the chosen
 * period's rows, which RankAdapter shows between two header rows and a total row. Menus and
 * pickers change the mode, period or date fields and reload, and requestSeq lets only the newest
 * reply through.
 */
package com.ralrimex.workgroup.rank.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.RankBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The IFragmentMenu callbacks at the end add a top-bar item that opens the ranking-kind popup
 * built by showRankMenu.
 */
public class StoreWeekRankFragment extends BaseFragment implements IFragmentMenu {
	private View rootView;
	private StoreBean storeBean;
	private RecyclerView recyclerView;
	private RankAdapter adapter;
	/**
	 * The order matches the period popup (day, week, month, quarter, year). The chosen code is
	 * kept in periodType and sent as the period argument of every rank request.
	 */
	private String[] periodCodes = new String[]{"D", "W", "M", "Q", "Y"};
	private String periodType;
	/**
	 * Both maps are keyed by getRatid. Every accepted reply refills them, and the adapter reads
	 * them while binding rows to show each entry's rank in the neighbouring periods.
	 */
	private HashMap<String, RankBean> prevRanks = new HashMap<String, RankBean>();
	private HashMap<String, RankBean> nextRanks = new HashMap<String, RankBean>();
	/**
	 * Caption with <font> markup, rendered through Html.fromHtml in the hint row. A set*Period
	 * method must fill it before the adapter binds that row.
	 */
	private String timeHtml;
	private String startDate, endDate;
	/**
	 * Of these four bounds, requests and the reply split read only prevStartDate and nextEndDate,
	 * so those two are what each set*Period method must keep current.
	 */
	private String prevStartDate, prevEndDate;
	private String nextStartDate, nextEndDate;
	/**
	 * Parallel arrays rebuilt by buildWeekList or buildQuarterList: index i describes the same
	 * week or quarter in each. titles is the plain text for the picker and htmlTitles the coloured
	 * caption.
	 */
	private String[] titles;
	private String[] htmlTitles;
	private int[] years;
	private int[] quarters;
	private int[] weeks;
	private String[] startDates;
	private String[] endDates;
	private int year;
	private int quarter;
	private int month;
	private int week;
	private int day;
	/**
	 * Index, in the parallel arrays, of the current week or quarter. It is set only while a list
	 * is built, and only from the middle year's entries.
	 */
	private int selectedIndex;
	private int rankMode;//0:人员销售排行, 1:人员利润排行, 2:商品销售排行, 3:商品利润排行
	/**
	 * Each load increments this. Each callback keeps the value from its own load and drops its
	 * reply if a newer load has started since.
	 */
	private int requestSeq;
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Read once. The store's cid and sid identify it in every request, and its name appears in
		// the hint row.
		storeBean = PersonInfoManager.getInstance().getStoreBean();
		// Default view is the weekly people sales ranking.
		periodType = "W";
		rankMode = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch this returns before dates, list and request are set up. This fragment
		// then has no adapter and sends no request from here.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		// Order matters: the date bounds must exist before loadRank reads prevStartDate and
		// nextEndDate, and the adapter must exist before any reply calls setData.
		initCurrentDate();
		initRecyclerView();
		loadRank(periodType);
	}
	
	private void initCurrentDate(){
		// All five fields come from the same instant, so year, week and quarter agree before
		// updatePeriod derives the bounds for the default periodType.
		Date date = new Date();
		this.year = DateUtil.getYearOfNow(date);
		this.quarter = DateUtil.getQuarterOfNow(date);
		this.month = DateUtil.getMonthOfNow(date);
		this.week = DateUtil.getWeekOfYear(date);
		this.day = DateUtil.getDayOfMonth(date);
		updatePeriod(this.year, this.month, this.day, this.week, this.quarter);
	}
	
	private void initRecyclerView(){
		recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new RankAdapter(getActivity());
		recyclerView.setAdapter(adapter);
	}
	
	/**
	 * Sends the goods group code "G". Only rankMode 2 or 3 sends a request. requestSeq is still
	 * incremented first in every mode, so any call drops every pending reply.
	 */
	public void loadGoodsRank(String period, boolean goodsType){
		// The pre-increment is what makes earlier callbacks stale, since each compares its
		// captured seq with the field when its reply arrives.
		final int seq = ++requestSeq;
		if(rankMode==2){//商品销售排行
			// One request covers three periods, from the previous period's start to the next
			// period's end. For example, in weekly mode with week 10 selected it runs from the
			// start of week 9 to the end of week 11.
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectAmountTotalRated(this.storeBean.getCid(), this.storeBean.getSid(), period, "G", prevStartDate, this.nextEndDate, false, new IInterFace.IRankLisenter() {
				
				@Override
				public void getResult(List<RankBean> reports) {
					// A reply from a superseded load must not overwrite the maps or the list the
					// newest load will fill.
					if(seq!=requestSeq)
						return;
					// A null reply becomes an empty list, so the adapter still shows both header
					// rows and a total of 0.
					if(reports==null)
						reports = new ArrayList<RankBean>();
					// Cleared before refilling so ratids from the last reply cannot show up as
					// neighbour ranks for the new one.
					prevRanks.clear();
					nextRanks.clear();
					List<RankBean> rmrs = new ArrayList<RankBean>();
					for(RankBean item : reports){
						// Rows are classified by exact string match: a start equal to
						// prevStartDate goes to the previous period, an end equal to nextEndDate
						// goes to the next, and all other rows belong to the chosen period. A
						// later row with the same ratid replaces an earlier one in a map.
						if(prevStartDate.equals(item.getStarttime())){
							prevRanks.put(item.getRatid(), item);
							continue;
						}else if(nextEndDate.equals(item.getEndtime())){
							nextRanks.put(item.getRatid(), item);
							continue;
						}
						rmrs.add(item);
					}
					// A reply to an earlier request returned above, so rankMode is the one it was sent for.
					adapter.setData(rmrs, rankMode);
				}
			}));
		}else if(rankMode==3){//商品利润排行
			// Same split as the sales branch; only the server query differs.
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectProfitTotalRated(this.storeBean.getCid(), this.storeBean.getSid(), period, "G", prevStartDate, this.nextEndDate, false, new IInterFace.IRankLisenter() {
				
				@Override
				public void getResult(List<RankBean> reports) {
					if(seq!=requestSeq)
						return;
					if(reports==null)
						reports = new ArrayList<RankBean>();
					prevRanks.clear();
					nextRanks.clear();
					List<RankBean> rmrs = new ArrayList<RankBean>();
					for(RankBean item : reports){
						if(prevStartDate.equals(item.getStarttime())){
							prevRanks.put(item.getRatid(), item);
							continue;
						}else if(nextEndDate.equals(item.getEndtime())){
							nextRanks.put(item.getRatid(), item);
							continue;
						}
						rmrs.add(item);
					}
					adapter.setData(rmrs, rankMode);
				}
			}));
		}
	}
	
	/**
	 * People counterpart of loadGoodsRank, sending group code "E". It too increments requestSeq in
	 * every mode but sends a request only for rankMode 0 or 1.
	 */
	public void loadPeopleRank(String period, boolean update) {
		final int seq = ++requestSeq;
		//update：参数目前未使用
		if(rankMode==0){//人员销售排行
			// The request span and the reply split are the same as for goods, so the maps and the
			// row list have the same meaning in all four modes.
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectAmountTotalRated(this.storeBean.getCid(), this.storeBean.getSid(), period, "E", prevStartDate, this.nextEndDate, false, new IInterFace.IRankLisenter() {
				
				@Override
				public void getResult(List<RankBean> reports) {
					if(seq!=requestSeq)
						return;
					if(reports==null)
						reports = new ArrayList<RankBean>();
					prevRanks.clear();
					nextRanks.clear();
					List<RankBean> rmrs = new ArrayList<RankBean>();
					for(RankBean item : reports){
						if(prevStartDate.equals(item.getStarttime())){
							prevRanks.put(item.getRatid(), item);
							continue;
						}else if(nextEndDate.equals(item.getEndtime())){
							nextRanks.put(item.getRatid(), item);
							continue;
						}
						rmrs.add(item);
					}
					adapter.setData(rmrs, rankMode);
				}
			}));
		}else if(rankMode==1){//人员利润排行
			// Profit variant: same span and same split, different query.
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectProfitTotalRated(this.storeBean.getCid(), this.storeBean.getSid(), period, "E", prevStartDate, this.nextEndDate, false, new IInterFace.IRankLisenter() {
				
				@Override
				public void getResult(List<RankBean> reports) {
					if(seq!=requestSeq)
						return;
					if(reports==null)
						reports = new ArrayList<RankBean>();
					prevRanks.clear();
					nextRanks.clear();
					List<RankBean> rmrs = new ArrayList<RankBean>();
					for(RankBean item : reports){
						if(prevStartDate.equals(item.getStarttime())){
							prevRanks.put(item.getRatid(), item);
							continue;
						}else if(nextEndDate.equals(item.getEndtime())){
							nextRanks.put(item.getRatid(), item);
							continue;
						}
						rmrs.add(item);
					}
					adapter.setData(rmrs, rankMode);
				}
			}));
		}
	}
	
	/**
	 * Type 0 builds the ranking-kind menu, type 1 the period menu. Item ids are the string
	 * resource ids of their titles, so the selection handler compares getItemId against those
	 * resources.
	 */
	public void showRankMenu(View v, int type){
		PopupMenu menu = new PopupMenu(getActivity());
		menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				if(type==0){
					menu.add(0, R.string.goods_sale_rank, 0, R.string.goods_sale_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
					// The same authority lookup gates both profit entries. When it is null the
					// menu offers only the goods and people sales rankings.
					AuthorityBean authBean = AuthorityManager.getInstance().getMyAuthorityBean(302);
					if(authBean!=null){
						menu.add(0, R.string.goods_profit_rank, 0, R.string.goods_profit_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
					}
					menu.add(0, R.string.people_sale_rank, 0, R.string.people_sale_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
					if(authBean!=null){
						menu.add(0, R.string.people_profit_rank, 0, R.string.people_profit_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
					}
				}else if(type==1){
					menu.add(0, R.string.day, 0, R.string.day);
					menu.add(0, R.string.weekly, 0, R.string.weekly);
					menu.add(0, R.string.monthly, 0, R.string.monthly);
					menu.add(0, R.string.seasonal, 0, R.string.seasonal);
					menu.add(0, R.string.yearly, 0, R.string.yearly);
				}
			}

			@Override
			public boolean onMenuItemSelected(MenuItem menuTop,
					MenuItem menuItem) {
				// The menu's top item id drives the choice, and every branch ends in loadRank, so
				// any choice also starts a new request.
				int id = menuTop.getItemId();
				if(id==R.string.people_sale_rank){//人员销售排行
					rankMode=0;
					loadRank(periodType);
				}else if(id==R.string.people_profit_rank){//人员利润排行
					rankMode=1;
					loadRank(periodType);
				}else if(id==R.string.goods_sale_rank){//商品销售排行
					rankMode=2;
					loadRank(periodType);
				}else if(id==R.string.goods_profit_rank){//商品利润排行
					rankMode=3;
					loadRank(periodType);
				}else if(id==R.string.day){//日
					// A period switch recomputes bounds from the stored date fields, so the new
					// period is the one containing the current year, month, day, week and quarter.
					periodType = periodCodes[0];
					updatePeriod(year, month, day, week, quarter);
					loadRank(periodType);
				}else if(id==R.string.weekly){//周
					periodType = periodCodes[1];
					updatePeriod(year, month, day, week, quarter);
					loadRank(periodType);
				}else if(id==R.string.monthly){//月
					periodType = periodCodes[2];
					updatePeriod(year, month, day, week, quarter);
					loadRank(periodType);
				}else if(id==R.string.seasonal){//季
					periodType = periodCodes[3];
					updatePeriod(year, month, day, week, quarter);
					loadRank(periodType);
				}else if(id==R.string.yearly){//年
					periodType = periodCodes[4];
					updatePeriod(year, month, day, week, quarter);
					loadRank(periodType);
				}
				return true;
			}
			
		});
		// The arrow points toward the anchor view: centred for the period menu, left for the kind
		// menu.
		if(type==1)
			menu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
		else if(type==0)
			menu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
		menu.setView(v);
		menu.setAutoPopup(false);
		menu.show();
	}
	
	/**
	 * The argument is passed on as the period code. A rankMode outside 0 to 3 sends nothing.
	 */
	protected void loadRank(String type) {
		switch(rankMode){
		case 0:
		case 1:
			loadPeopleRank(type, true);
			break;
		case 2:
		case 3:
			loadGoodsRank(type, true);
			break;
		}
	}

	/**
	 * Year, quarter, month and week are matched against string resources, day against
	 * periodCodes[0]. If nothing matches, no field changes and the previous bounds and caption
	 * stay in use.
	 */
	private void updatePeriod(int year, int month, int day, int week, int qutor) {
		if(periodType.equals(ResourceUtil.getStringById(R.string.stype_year))){
			setYearPeriod(year);
		}else if(periodType.equals(ResourceUtil.getStringById(R.string.stype_quarter))){
			setQuarterPeriod(year, qutor);
		}else if(periodType.equals(ResourceUtil.getStringById(R.string.stype_month))){
			setMonthPeriod(year, month);
		}else if(periodType.equals(ResourceUtil.getStringById(R.string.stype_week))){
			setWeekPeriod(year, week);
		}else if(periodType.equals(periodCodes[0])){
			setDayPeriod(year, month, day);
		}
	}
	
	private void setDayPeriod(int year, int month, int day){
		this.year = year;
		this.month = month;
		this.day = day;
		String y = "<font color='"+Color.parseColor("#39b4de")+"'>"+this.year;
		Integer m = Integer.valueOf(this.month);
		Integer d = Integer.valueOf(this.day);
		// y opens the font tag and the fourth argument closes it, so the resource text decides
		// which parts are coloured.
		timeHtml = ResourceUtil.getStringById(R.string.day_top_times, y, m, d, "</font>");
		// startDate is the chosen day in yyyyMMdd form. The request span runs from the day before
		// to the day after, three days in all.
		startDate = formatDate(this.year, this.month, this.day);
		prevStartDate = DateUtil.getSpecifiedDayBefore(startDate, "yyyyMMdd");
		nextEndDate =  DateUtil.getSpecifiedDayAfter(startDate, "yyyyMMdd");
	}
	
	private void setMonthPeriod(int year, int month){
		this.year = year;
		this.month = month;
		startDate = DateUtil.getFirstDayOfMonth(this.year, this.month, "yyyyMMdd");
		endDate = DateUtil.getLastDayOfMonth(this.year, this.month, "yyyyMMdd");
		String startMonthDay = DateUtil.getFirstDayOfMonth(this.year, this.month, "dd");
		String endMonthDay = DateUtil.getLastDayOfMonth(this.year, this.month, "dd");
		String y = "<font color='"+Color.parseColor("#39b4de")+"'>"+this.year;
		Integer m = Integer.valueOf(this.month);
		timeHtml = ResourceUtil.getStringById(R.string.month_top_time, y, m, "</font>", startMonthDay, endMonthDay);
		// Neighbouring months wrap across the year: month 1 gives previous month 12 of year-1,
		// month 12 gives next month 1 of year+1, and month 5 gives 4 and 6 of the same year.
		int currentMonth = month;
		int lastYear = year;
		int nextYear = year;
		int lastMonth = currentMonth==1 ? 12 : currentMonth-1;
		// The pre-decrement and pre-increment only change the local copies, never this.year.
		lastYear = lastMonth==12 ? --lastYear : lastYear;
		int nextMonth = currentMonth==12 ? 1 : currentMonth+1;
		nextYear = nextMonth==1 ? ++nextYear : nextYear;
		prevStartDate = DateUtil.getFirstDayOfMonth(lastYear, lastMonth, "yyyyMMdd");
		prevEndDate = DateUtil.getLastDayOfMonth(lastYear, lastMonth, "yyyyMMdd");
		nextStartDate = DateUtil.getFirstDayOfMonth(nextYear, nextMonth, "yyyyMMdd");
		nextEndDate = DateUtil.getLastDayOfMonth(nextYear, nextMonth, "yyyyMMdd");
	}
	
	private void setYearPeriod(int year){
		this.year = year;
		startDate = DateUtil.getYearFirst(this.year, "yyyyMMdd");
		endDate = DateUtil.getYearLast(this.year, "yyyyMMdd");
		String start = DateUtil.getYearFirst(this.year, "MM.dd");
		String end = DateUtil.getYearLast(this.year, "MM.dd");
		// The request span covers three whole years, from the first day of year-1 to the last day
		// of year+1.
		int lastYear = year-1;
		int nextYear = year+1;
		String y = "<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(this.year);
		timeHtml = ResourceUtil.getStringById(R.string.year_top_time, y, "</font>", start, end);
		prevStartDate = DateUtil.getYearFirst(lastYear, "yyyyMMdd");
		prevEndDate = DateUtil.getYearLast(lastYear, "yyyyMMdd");
		nextStartDate = DateUtil.getYearFirst(nextYear, "yyyyMMdd");
		nextEndDate = DateUtil.getYearLast(nextYear, "yyyyMMdd");
	}
	
	/**
	 * For quarter 1 to 4, buildQuarterList leaves selectedIndex between 4 and 7, so both
	 * neighbours fall inside the 12 entries. For example, quarter 1 gives index 4, whose previous
	 * entry 3 is quarter 4 of year-1 and whose next entry 5 is quarter 2.
	 */
	private void setQuarterPeriod(int year, int quarter){
		this.year = year;
		this.quarter = quarter;
		buildQuarterList();
		prevStartDate = startDates[selectedIndex-1];
		prevEndDate = endDates[selectedIndex-1];
		nextStartDate = startDates[selectedIndex+1];
		nextEndDate = endDates[selectedIndex+1];
		timeHtml = htmlTitles[selectedIndex];
	}
	
	/**
	 * For a week found in the current year, buildWeekList leaves selectedIndex at
	 * lastCount+week-1, so week 1 with 52 weeks last year gives index 52. Its previous entry 51 is
	 * week 52 of year-1.
	 */
	private void setWeekPeriod(int year, int week){
		this.year = year;
		this.week = week;
		buildWeekList();
		prevStartDate = startDates[selectedIndex-1];
		prevEndDate = endDates[selectedIndex-1];
		nextStartDate = startDates[selectedIndex+1];
		nextEndDate = endDates[selectedIndex+1];
		timeHtml = htmlTitles[selectedIndex];
	}
	
	/**
	 * Zero-pads month and day to two digits and appends the year as is, so year Y, month 3 and day
	 * 7 give Y0307.
	 */
	private String formatDate(int year, int month, int date){
		StringBuffer sb = new StringBuffer();
		sb.append(year);
		sb.append(month<10?"0":"");
		sb.append(month);
		sb.append(date<10?"0":"");
		sb.append(date);
		return sb.toString();
	}
	
	/**
	 * Lists every week of year-1, year and year+1 in order, so one picker can move across year
	 * ends. With counts 52, 53 and 52 there are 157 entries: index 52 is week 1 of year and index
	 * 105 is week 1 of year+1.
	 */
	private void buildWeekList(){
		int lastCount = DateUtil.getMaxWeekNumOfYear(year-1);
		int nowCount = DateUtil.getMaxWeekNumOfYear(year);
		int nextCount = DateUtil.getMaxWeekNumOfYear(year+1);
		int allCount = lastCount + nowCount + nextCount;
		titles = new String[allCount];
		htmlTitles = new String[allCount];
		years = new int[allCount];
		startDates = new String[allCount];
		endDates = new String[allCount];
		weeks = new int[allCount];
		for(int i = 0;i<titles.length;i++){
			if(i<lastCount){
				// titles and htmlTitles use the same six-argument format. The HTML version only
				// wraps the first four arguments in coloured font tags.
				titles[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf((year-1))), 
						ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(i+1), 
						ResourceUtil.getStringById(R.string.week_top_time_param4), 
						DateUtil.getFirstDayOfWeek((year-1), (i+1), "MM.dd"), 
						DateUtil.getLastDayOfWeek((year-1), (i+1), "MM.dd"));
				htmlTitles[i] = ResourceUtil.getStringById(R.string.week_top_time, 
						"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.year_time, String.valueOf((year-1))) + "</font>", 
						"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>", 
						"<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(i+1) + "</font>",
						"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
						DateUtil.getFirstDayOfWeek((year-1), (i+1), "MM.dd"), 
						DateUtil.getLastDayOfWeek((year-1), (i+1), "MM.dd"));
				years[i] = year-1;
				startDates[i] = DateUtil.getFirstDayOfWeek((year-1), (i+1), "yyyyMMdd");
				endDates[i] = DateUtil.getLastDayOfWeek((year-1), (i+1), "yyyyMMdd");
				weeks[i] = (i+1);
			}else if(i>=lastCount && i<lastCount+nowCount){
				titles[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf((year))), 
						ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(i+1-lastCount), 
						ResourceUtil.getStringById(R.string.week_top_time_param4), 
						DateUtil.getFirstDayOfWeek((year), (i+1-lastCount), "MM.dd"), 
						DateUtil.getLastDayOfWeek((year), (i+1-lastCount), "MM.dd"));
				htmlTitles[i] = ResourceUtil.getStringById(R.string.week_top_time, 
						"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.year_time, String.valueOf((year))) + "</font>", 
						"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>", 
						"<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(i+1-lastCount) + "</font>",
						"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
						DateUtil.getFirstDayOfWeek((year), (i+1-lastCount), "MM.dd"), 
						DateUtil.getLastDayOfWeek((year), (i+1-lastCount), "MM.dd"));
				years[i] = year;
				startDates[i] = DateUtil.getFirstDayOfWeek((year), (i+1-lastCount), "yyyyMMdd");
				endDates[i] = DateUtil.getLastDayOfWeek((year), (i+1-lastCount), "yyyyMMdd");
				weeks[i] = (i+1-lastCount);
				// Only the middle year can set selectedIndex. If this.week has no entry there, the
				// index from the last build stays.
				if(weeks[i]==this.week){
					selectedIndex = i;
				}
			}else if(i>=lastCount+nowCount && i<allCount){
				titles[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf((year+1))), 
						ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(i+1-nowCount-lastCount), 
						ResourceUtil.getStringById(R.string.week_top_time_param4), 
						DateUtil.getFirstDayOfWeek((year+1), (i+1-nowCount-lastCount), "MM.dd"), 
						DateUtil.getLastDayOfWeek((year+1), (i+1-nowCount-lastCount), "MM.dd"));
				htmlTitles[i] = ResourceUtil.getStringById(R.string.week_top_time, 
						"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.year_time, String.valueOf((year+1))) + "</font>", 
						"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>", 
						"<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(i+1-nowCount-lastCount) + "</font>",
						"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
						DateUtil.getFirstDayOfWeek((year+1), (i+1-nowCount-lastCount), "MM.dd"), 
						DateUtil.getLastDayOfWeek((year+1), (i+1-nowCount-lastCount), "MM.dd"));
				years[i] = year+1;
				startDates[i] = DateUtil.getFirstDayOfWeek((year+1), (i+1-nowCount-lastCount), "yyyyMMdd");
				endDates[i] = DateUtil.getLastDayOfWeek((year+1), (i+1-nowCount-lastCount), "yyyyMMdd");
				weeks[i] = (i+1-nowCount-lastCount);
			}
		}
	}
	
	/**
	 * Twelve entries, four per year. Index i gives quarter i+1, i-3 or i-7 of year-1, year or
	 * year+1.
	 */
	private void buildQuarterList(){
		int allCount = 12;
		titles = new String[allCount];
		htmlTitles = new String[allCount];
		years = new int[allCount];
		startDates = new String[allCount];
		endDates = new String[allCount];
		quarters = new int[allCount];
		for(int i = 0;i<titles.length;i++){
			if(i<4){
				// The third format argument is empty in the plain title and closes the font tag
				// opened before the year in the HTML title.
				titles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year-1), String.valueOf(i+1), "", 
						DateUtil.getFirstDayOfQuarter(year-1, i+1, "MM.dd"), 
						DateUtil.getLastDayOfQuarter(year-1, i+1, "MM.dd"));
				htmlTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, 
						"<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(year-1), String.valueOf(i+1), "</font>", 
						DateUtil.getFirstDayOfQuarter(year-1, i+1, "MM.dd"), 
						DateUtil.getLastDayOfQuarter(year-1, i+1, "MM.dd"));
				years[i] = year-1;
				startDates[i] = DateUtil.getFirstDayOfQuarter(year-1, i+1, "yyyyMMdd");
				endDates[i] = DateUtil.getLastDayOfQuarter(year-1, i+1, "yyyyMMdd");
				quarters[i] = i+1;
			}else if(i>=4 && i<8){
				titles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year), String.valueOf(i-3), "", 
						DateUtil.getFirstDayOfQuarter(year, i-3, "MM.dd"), 
						DateUtil.getLastDayOfQuarter(year, i-3, "MM.dd"));
				htmlTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, 
						"<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(year), String.valueOf(i-3), "</font>", 
						DateUtil.getFirstDayOfQuarter(year, i-3, "MM.dd"), 
						DateUtil.getLastDayOfQuarter(year, i-3, "MM.dd"));
				years[i] = year;
				startDates[i] = DateUtil.getFirstDayOfQuarter(year, i-3, "yyyyMMdd");
				endDates[i] = DateUtil.getLastDayOfQuarter(year, i-3, "yyyyMMdd");
				quarters[i] = i-3;
				if(quarters[i]==this.quarter){
					selectedIndex = i;
				}
			}else if(i>=8 && i<12){
				titles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year+1), String.valueOf(i-7), "", 
						DateUtil.getFirstDayOfQuarter(year+1, i-7, "MM.dd"), 
						DateUtil.getLastDayOfQuarter(year+1, i-7, "MM.dd"));
				htmlTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, 
						"<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(year+1), String.valueOf(i-7), "</font>", 
						DateUtil.getFirstDayOfQuarter(year+1, i-7, "MM.dd"), 
						DateUtil.getLastDayOfQuarter(year+1, i-7, "MM.dd"));
				years[i] = year+1;
				startDates[i] = DateUtil.getFirstDayOfQuarter(year+1, i-7, "yyyyMMdd");
				endDates[i] = DateUtil.getLastDayOfQuarter(year+1, i-7, "yyyyMMdd");
				quarters[i] = i-7;
			}
		}
	}
	
	/**
	 * Row layout: position 0 is the hint row, 1 the column header, 2 to size+1 the data rows, and
	 * size+2 the total. For example, 5 ranked entries make 8 rows.
	 */
	private class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
		
		private List<RankBean> rankList = new ArrayList<RankBean>();
		/**
		 * Shadows the fragment's rankMode so rows and headers are bound with the mode the shown
		 * data was loaded for.
		 */
		private int rankMode;
		private float total;
		
		public RankAdapter(Context context){
			
		}
		
		/**
		 * Keeps the given list and sums amounts for modes 0 and 2, profits otherwise, skipping
		 * blank values. For example, "10.5", "" and "4" give 14.5. Text that is not a number makes
		 * Float.valueOf throw NumberFormatException.
		 */
		public void setData(List<RankBean> dataList, int mode){
			this.rankList = dataList;
			this.rankMode = mode;
			total = 0;
			for(RankBean item : dataList){
				if(mode==0 || mode==2){
					if(!TextUtils.isEmpty(item.getAmount()))
						total+=Float.valueOf(item.getAmount());
				}else{
					if(!TextUtils.isEmpty(item.getProfit()))
						total+=Float.valueOf(item.getProfit());
				}
			}
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getItemCount() {
			// Two header rows, one row per ranked entry, and one total row.
			return 2+this.rankList.size()+1;
		}
		
		@Override
		public int getItemViewType(int position) {
			if(position==0){
				return 0;
			}else if(position==1){
				return 1;
			}else if(position==this.rankList.size()+2){
				return 3;
			}
			return 2;
		}
		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The hint row reads the fragment's live timeHtml, so the caption follows the latest
			// updatePeriod even before the reply arrives.
			if(holder instanceof HintViewHolder){
				HintViewHolder hvh = (HintViewHolder)holder;
				if(rankMode==0){
					hvh.hintText.setText(ResourceUtil.getStringById(R.string.rank_store_name, storeBean.getName(), ResourceUtil.getStringById(R.string.people_sale_rank)));
				}else if(rankMode==1){
					hvh.hintText.setText(ResourceUtil.getStringById(R.string.rank_store_name, storeBean.getName(), ResourceUtil.getStringById(R.string.people_profit_rank)));
				}else if(rankMode==2){
					hvh.hintText.setText(ResourceUtil.getStringById(R.string.rank_store_name, storeBean.getName(), ResourceUtil.getStringById(R.string.goods_sale_rank)));
				}else if(rankMode==3){
					hvh.hintText.setText(ResourceUtil.getStringById(R.string.rank_store_name, storeBean.getName(), ResourceUtil.getStringById(R.string.goods_profit_rank)));
				}
				hvh.createTimeText.setText(Html.fromHtml(timeHtml));
			}else if(holder instanceof HeadViewHolder){
				HeadViewHolder hvh = (HeadViewHolder)holder;
				if(rankMode==0 || rankMode==1){
					hvh.titleText.setText(ResourceUtil.getStringById(R.string.rank_people));
				}else{
					hvh.titleText.setText(ResourceUtil.getStringById(R.string.rank_goods));
				}
				if(rankMode==0 || rankMode==2){
					hvh.subtitleText.setText(ResourceUtil.getStringById(R.string.rank_sales));
				}else{
					hvh.subtitleText.setText(ResourceUtil.getStringById(R.string.reports_profits));
				}
				// The third column (prevLabel, item_data3) gets the next-period label and the
				// fourth the previous-period label, matching item rows where prevRankText shows
				// nextRanks and nextRankText shows prevRanks.
				if(periodType.equals(periodCodes[0])){
					hvh.prevLabel.setText(ResourceUtil.getStringById(R.string.rank_nextday));
					hvh.nextLabel.setText(ResourceUtil.getStringById(R.string.rank_yesterday));
				}else if(periodType.equals(periodCodes[1])){
					hvh.prevLabel.setText(ResourceUtil.getStringById(R.string.rank_nextweek));
					hvh.nextLabel.setText(ResourceUtil.getStringById(R.string.rank_lastweek));
				}else if(periodType.equals(periodCodes[2])){
					hvh.prevLabel.setText(ResourceUtil.getStringById(R.string.rank_nextmonth));
					hvh.nextLabel.setText(ResourceUtil.getStringById(R.string.rank_lastmonth));
				}else if(periodType.equals(periodCodes[3])){
					hvh.prevLabel.setText(ResourceUtil.getStringById(R.string.rank_nextseason));
					hvh.nextLabel.setText(ResourceUtil.getStringById(R.string.rank_lastseason));
				}else if(periodType.equals(periodCodes[4])){
					hvh.prevLabel.setText(ResourceUtil.getStringById(R.string.rank_nextyear));
					hvh.nextLabel.setText(ResourceUtil.getStringById(R.string.rank_lastyear));
				}
			}else if(holder instanceof TotalViewHolder){
				TotalViewHolder tvh = (TotalViewHolder)holder;
				tvh.totalLabel.setText(ResourceUtil.getStringById(R.string.rank_total));
				tvh.totalValue.setText(NumberUtil.numBerUnit(String.valueOf(total)));
			}else if(holder instanceof ItemViewHolder){
				ItemViewHolder ivh = (ItemViewHolder)holder;
				// The guard keeps header and total positions from indexing rankList.
				if(position<2+this.rankList.size() && position>1){
					RankBean item = this.rankList.get(position-2);
					ivh.nameText.setText(item.getRatname());
					if(rankMode==0 || rankMode==2){
						ivh.amountText.setText(NumberUtil.numBerUnit(item.getAmount()));
						ivh.rankText.setText(item.getAmountranking());
						// An entry missing from the neighbouring period shows rank "0".
						RankBean rm = prevRanks.get(item.getRatid());
						if(rm!=null){
							ivh.nextRankText.setText(rm.getAmountranking());
						}else{
							ivh.nextRankText.setText("0");
						}
						rm = nextRanks.get(item.getRatid());
						if(rm!=null){
							ivh.prevRankText.setText(rm.getAmountranking());
						}else{
							ivh.prevRankText.setText("0");
						}
					}else{
						// Profit rows wrap the value in the RMB_unit_s format, while sales rows
						// show the bare value.
						ivh.amountText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(item.getProfit())));
						ivh.rankText.setText(item.getProfitranking());	
						RankBean rm = prevRanks.get(item.getRatid());
						if(rm!=null){
							ivh.nextRankText.setText(rm.getProfitranking());
						}else{
							ivh.nextRankText.setText("0");
						}
						rm = nextRanks.get(item.getRatid());
						if(rm!=null){
							ivh.prevRankText.setText(rm.getProfitranking());
						}else{
							ivh.prevRankText.setText("0");
						}
					}
				}
			}
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if(viewType==0){
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_hint_item_layout, null);
				return new HintViewHolder(view);
			}else if(viewType==1){
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_head_item_layout, null);
				return new HeadViewHolder(view);
			}else if(viewType==3){
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_rank_fragment_bottom_item_layout, null);
				return new TotalViewHolder(view);
			}
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_item_item_layout, null);
			return new ItemViewHolder(view);
		}

		class HintViewHolder extends RecyclerView.ViewHolder{
			TextView hintText;
			TextView createTimeText;
			/**
			 * The picker's month is zero-based, hence +1 to match this class's 1-based month. The
			 * current week and quarter pass through unchanged.
			 */
			LunarCalendarPickerDialog.OnDateSetListener dateSetListener = new LunarCalendarPickerDialog.OnDateSetListener() {
				public void onDateSet(LunarCalendarPicker view,int year, int monthOfYear, int dayOfMonth,
						boolean isLunar,boolean positiveDay) {
					updatePeriod(year, (monthOfYear+1), dayOfMonth, week, quarter);
					loadRank(periodType);
					// After updatePeriod the caption is refreshed at once, without waiting for the
					// reply to rebind the hint row.
					createTimeText.setText(Html.fromHtml(timeHtml));
				}
			};
			public HintViewHolder(View view) {
				super(view);
				hintText = (TextView)view.findViewById(R.id.head_hint_textview);
				createTimeText = (TextView)view.findViewById(R.id.head_create_time);
				createTimeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
				createTimeText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDatePicker();
					}
				});
			}
			
			/**
			 * Week and quarter use a list picker over titles, starting at selectedIndex. Other
			 * periods use the calendar dialog, given month-1 because its months are zero-based,
			 * with a different flag set for year, month and day.
			 */
			protected void showDatePicker(){
				if(periodType.equals(ResourceUtil.getStringById(R.string.stype_week)) || 
						periodType.equals(ResourceUtil.getStringById(R.string.stype_quarter))){
					TimePickerDialog dlg = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							if(periodType.equals(ResourceUtil.getStringById(R.string.stype_quarter))){
								// The picker's minute value is an index into the parallel arrays.
								// The set*Period call then rebuilds them around the chosen entry,
								// so selectedIndex points into the new lists.
								quarter = quarters[minute];
								year = years[minute];
								setQuarterPeriod(year, quarter);
							}else if(periodType.equals(ResourceUtil.getStringById(R.string.stype_week))){
								week = weeks[minute];
								year = years[minute];
								setWeekPeriod(year, week);
							}
							loadRank(periodType);
							// setQuarterPeriod and setWeekPeriod already set this caption. It is
							// read again here just before the text view is updated.
							timeHtml = htmlTitles[selectedIndex];
							createTimeText.setText(Html.fromHtml(timeHtml));
						}
					}, titles, selectedIndex, true);
					dlg.setTitle(titles[selectedIndex]);
					dlg.setOrangeTheme(true);
					dlg.show();
				}else{
					LunarCalendarPickerDialog dd = null;
					if(periodType.equals(ResourceUtil.getStringById(R.string.stype_year))){
						dd = new LunarCalendarPickerDialog(getActivity(), 3, 
								dateSetListener, year, month-1, day, false, true, false, false, 1);
					}else if(periodType.equals(ResourceUtil.getStringById(R.string.stype_month))){
						dd = new LunarCalendarPickerDialog(getActivity(), 3, 
								dateSetListener, year, month-1, day, false, true, true, false, 1);
					}else{
						dd = new LunarCalendarPickerDialog(getActivity(), 3, 
								dateSetListener, year, month-1, day, false, true, true, true, 1);
					}
					dd.setOrangeTheme(true);
					dd.show();
				}
			}
		}
		
		class HeadViewHolder extends RecyclerView.ViewHolder{
			TextView titleText;
			TextView subtitleText;
			TextView prevLabel;
			TextView nextLabel;
			/**
			 * Only four header columns are used; the fifth column and the divider are hidden.
			 */
			public HeadViewHolder(View view) {
				super(view);
				this.titleText = (TextView)view.findViewById(R.id.item_data1);
				this.subtitleText = (TextView)view.findViewById(R.id.item_data2);
				this.prevLabel = (TextView)view.findViewById(R.id.item_data3);
				this.nextLabel = (TextView)view.findViewById(R.id.item_data4);
				View item_data5 = view.findViewById(R.id.item_data5);
				item_data5.setVisibility(View.GONE);
				View item_line = view.findViewById(R.id.item_line);
				item_line.setVisibility(View.GONE);
			}
		}
		
		class ItemViewHolder extends RecyclerView.ViewHolder{
			TextView rankText;
			TextView nameText;
			TextView amountText;
			TextView prevRankText;
			TextView nextRankText;
			/**
			 * Both neighbour-rank columns get the same colour, which sets them apart from the rank
			 * and amount.
			 */
			public ItemViewHolder(View view) {
				super(view);
				this.rankText = (TextView)view.findViewById(R.id.item_data0);
				this.nameText = (TextView)view.findViewById(R.id.item_data1);
				if(this.nameText instanceof MarqueeControllableTextView){
					((MarqueeControllableTextView)this.nameText).setControllable(true);
				}
				this.amountText = (TextView)view.findViewById(R.id.item_data2);
				this.prevRankText = (TextView)view.findViewById(R.id.item_data3);
				this.prevRankText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				this.nextRankText = (TextView)view.findViewById(R.id.item_data4);
				this.nextRankText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				View item_data2_remark = view.findViewById(R.id.item_data2_remark);
				View item_data3_remark = view.findViewById(R.id.item_data3_remark);
				View item_data4_remark = view.findViewById(R.id.item_data4_remark);
			}
		}
		
		class TotalViewHolder extends RecyclerView.ViewHolder{
			TextView totalLabel;
			TextView totalValue;
			public TotalViewHolder(View view) {
				super(view);
				this.totalLabel = (TextView)view.findViewById(R.id.rank_total);
				this.totalValue = (TextView)view.findViewById(R.id.rank_total_number);
			}
		}
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		// The item's id is its string resource id, which onMenuItemSelected below matches to open
		// the ranking-kind menu.
		menu.add(Menu.NONE, R.string.store_sale_rank, Menu.NONE, R.string.store_sale_rank).setIcon(com.zenralia.phone.R.drawable.plugcommon_topbar_ic_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public void onCreateMenu(Menu menu) {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuTop, MenuItem menuItem) {
		if(menuTop.getItemId()==R.string.store_sale_rank){
			// The popup is anchored to the top-bar item's action view, with the kind menu's
			// left-up arrow.
			showRankMenu(menuTop.getActionView(), 0);
		}
		return false;
	}
	
}
