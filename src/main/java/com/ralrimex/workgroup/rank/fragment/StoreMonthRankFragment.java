/*
 * Shows a store's ranking table, splitting rows into people ("E") or goods ("G") ranked by amount
 * or profit, for a day, week, month, quarter or year, with each row's ranks in the neighbouring
 * periods. On start it reads today's date parts, derives a date window through refreshDateRange,
 * builds the list and sends one request spanning prevStartDate to nextEndDate. The HTTP callback
 * sorts returned rows into two rank maps by their start or end date and hands the rest to
 * RankAdapter, which wraps them with a hint row, a header row and a total row. Menus and the date
 * picker in the hint row change rankMode, rankType or the date fields, recompute the window and
 * reload. isCurrentRequest drops any response sent under an older state.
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements IFragmentMenu so the host can call onPrepareMenu and onMenuItemSelected, which add
 * and handle the top-bar action that opens the mode popup.
 */
public class StoreMonthRankFragment extends BaseFragment implements IFragmentMenu {

	/**
	 * Inflated in onCreateView; initRecyclerView looks up the list inside it, so it must be set
	 * before onActivityCreated loads data.
	 */
	private View rootView;
	private RecyclerView recyclerView;
	/**
	 * Created once in initRecyclerView; every HTTP callback calls updateRankList on it, so a load
	 * must not start before the list is set up.
	 */
	private RankAdapter rankAdapter;
	//门店信息
	private StoreBean store;
	//本周期排名
	private String startDate;//日期"yyyyMMdd"
	/**
	 * startDate is written by the day, month and year ranges and endDate only by month and year;
	 * the week and quarter ranges leave both as they were.
	 */
	private String endDate;//日期"yyyyMMdd"
	//上一周期排名
	private String prevStartDate;//日期"yyyyMMdd"
	/**
	 * prevStartDate and nextEndDate bound every request and decide how the callback splits the
	 * returned rows; setDayRange changes only these two of the four neighbour fields.
	 */
	private String prevEndDate;//日期"yyyyMMdd"
	//下一周期排名
	private String nextStartDate;//日期"yyyyMMdd"
	private String nextEndDate;//日期"yyyyMMdd"
	/**
	 * HTML text shown in the hint row through Html.fromHtml; every range method rebuilds it, so it
	 * follows the last range computed.
	 */
	private String timeTitle;//当前周期

	//获取日期
	private String[] periodLabels;
	/**
	 * Parallel arrays sharing one index per period, filled by buildWeekOptions or
	 * buildQuarterOptions; labels are plain text for the picker list and titles carry font tags.
	 * periodWeeks is filled only for weeks and periodQuarters only for quarters, and each rebuild
	 * replaces all of them.
	 */
	private String[] periodTitles;
	private int[] periodYears;
	private int[] periodQuarters;
	private int[] periodWeeks;
	private String[] periodStarts;
	private String[] periodEnds;

	/**
	 * Period code taken from rankTypes; it is sent as the tag of each request and also picks the
	 * header labels, while refreshDateRange compares it with string resources to pick the range
	 * method.
	 */
	private String rankType;
	private String[] rankTypes = {"D","W","M","Q","Y"};
	/**
	 * Position of the chosen period in the period arrays; the builders set it only inside the
	 * middle year's block, so selectedIndex - 1 and + 1 stay inside the arrays.
	 */
	private int selectedIndex;
	/**
	 * Parts of the chosen date; range methods overwrite the ones they use, and the type menu
	 * passes all of them back into refreshDateRange so switching the period kind keeps the same
	 * date.
	 */
	private int year;
	private int quarter;
	private int month;
	private int week;
	private int day;
	
	/**
	 * Keyed by ratid; holds rows whose starttime equals prevStartDate, and its ranks fill each
	 * item's currentView.
	 */
	private HashMap<String,RankBean> currentRankMap= new HashMap<String, RankBean>();//上一周期
	/**
	 * Keyed by ratid; holds rows whose endtime equals nextEndDate, and its ranks fill each item's
	 * previousView.
	 */
	private HashMap<String,RankBean> previousRankMap = new HashMap<String, RankBean>();//下一周期
	/**
	 * 0 and 1 go through loadPeopleRank with type "E", 2 and 3 through loadGoodsRank with "G";
	 * even modes request amount totals and odd modes profit totals.
	 */
	private int rankMode;//排名模式

	/**
	 * Sets the defaults the first load uses: the store from PersonInfoManager, whose cid, sid and
	 * name every request and the hint row read, the monthly type rankTypes[2], and mode 0.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		//门店数据
		store = PersonInfoManager.getInstance().getStoreBean();
		//设置标签
		rankType = rankTypes[2];
		//排名模式
		rankMode=0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);
		// Top padding equals getTopBarHeight(), so the list's first row sits below that height.
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Setup and first load run only when isFirstLaunch() returns false. Dates come first because
		// every request uses prevStartDate and nextEndDate, and the adapter must exist before a
		// response calls updateRankList.
		if (!BaseApplication.getInstance().isFirstLaunch()) {
			initCurrentDate();
			//初始化recyleview
			initRecyclerView();
			//加载排行数据
			loadRankData(rankType);

		}
	}

	/**
	 * Reads all five date parts from one Date object so they agree, then lets refreshDateRange
	 * build the window for the current rankType, which is monthly on first start.
	 */
	private void initCurrentDate() {
		Date date = new Date();
		//取得当前时间的年、月、季、周、日
		year = DateUtil.getYearOfNow(date);
		quarter = DateUtil.getQuarterOfNow(date);
		month = DateUtil.getMonthOfNow(date);
		week = DateUtil.getWeekOfYear(date);
		day = DateUtil.getDayOfMonth(date);
		//设置日期
		refreshDateRange(year,month,day,week,quarter);
	}

	/**
	 * With an empty adapter getItemCount still returns 3, so the hint, header and total rows
	 * appear before the first response arrives; the hint row reads timeTitle, which
	 * initCurrentDate has already set.
	 */
	private void initRecyclerView() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		// 使用线性布局管理器
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		// 创建Adapter，并指定数据集
		rankAdapter = new RankAdapter(getActivity());
		recyclerView.setAdapter(rankAdapter);
	}

	/**
	 * 门店商品排行
	 * @param tag
	 */
	public void loadGoodsRank(final String tag, final boolean isFirst) {
		// Captures mode, type and window at send time; the callback compares them with the live
		// fields through isCurrentRequest.
		final int reqMode = rankMode;
		final String reqType = rankType, reqStart = prevStartDate, reqEnd = nextEndDate;
		// Only modes 2 and 3 are handled here; loadRankData routes modes 0 and 1 to
		// loadPeopleRank.
		if (rankMode == 2) {
			// One request covers prevStartDate to nextEndDate, so rows for both neighbouring
			// periods come back with the selected period's rows and are separated below.
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectAmountTotalRated(store.getCid(), store.getSid(), tag, "G", prevStartDate, nextEndDate, false, new IInterFace.IRankLisenter() {

				@Override
				public void getResult(List<RankBean> datas) {
					if (!isCurrentRequest(reqMode, reqType, reqStart, reqEnd)) {
						return;
					}

					// A null response is treated as empty, so the maps are still cleared and the
					// list shows only the hint, header and total rows with a zero total.
					if (datas == null) {
						datas = new ArrayList<RankBean>();
					}
					// Maps are cleared per accepted response, so ranks from an earlier mode or
					// window do not mix into the new list.
					currentRankMap.clear();
					previousRankMap.clear();
					List<RankBean> tempDatas = new ArrayList<>();
					// Monthly example for March 2024: prevStartDate is 20240201 and nextEndDate is
					// 20240430, so a row starting 20240201 goes to currentRankMap, a row ending
					// 20240430 goes to previousRankMap and any other row goes to the list. A row
					// passing the start test is never checked against the end test, and a repeated
					// ratid keeps the last row put.
					for (RankBean rankBean :datas) {
						if (prevStartDate.equals(rankBean.getStarttime())){
							currentRankMap.put(rankBean.getRatid(),rankBean);
						}else if (nextEndDate.equals(rankBean.getEndtime())){
							previousRankMap.put(rankBean.getRatid(),rankBean);
						}else {
							tempDatas.add(rankBean);
						}
					}
					// Responses for an older mode, type or range return early above, so the
					// header and hint text match the data shown.
					rankAdapter.updateRankList(tempDatas,rankMode);
				}
			}));


		}else if (rankMode == 3){
			// Same flow as the amount branch, but calls selectProfitTotalRated, so rows are later
			// shown and summed by profit.
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectProfitTotalRated(store.getCid(), store.getSid(), tag, "G", prevStartDate, nextEndDate, false, new IInterFace.IRankLisenter() {

				@Override
				public void getResult(List<RankBean> datas) {
					if (!isCurrentRequest(reqMode, reqType, reqStart, reqEnd)) {
						return;
					}

					if (datas == null) {
						datas = new ArrayList<RankBean>();
					}
					currentRankMap.clear();
					previousRankMap.clear();
					List<RankBean> tempDatas = new ArrayList<>();
					for (RankBean rankBean :datas) {
						if (prevStartDate.equals(rankBean.getStarttime())){
							currentRankMap.put(rankBean.getRatid(),rankBean);
						}else if (nextEndDate.equals(rankBean.getEndtime())){
							previousRankMap.put(rankBean.getRatid(),rankBean);
						}else {
							tempDatas.add(rankBean);
						}
					}
					rankAdapter.updateRankList(tempDatas,rankMode);
				}
			}));
		}
	}

	/**
	 * 门店人员排行
	 * @param tag
	 */
	public void loadPeopleRank( String tag, final boolean isFirst) {
		final int reqMode = rankMode;
		final String reqType = rankType, reqStart = prevStartDate, reqEnd = nextEndDate;
		// Handles modes 0 and 1 with type "E"; the window, stale check and row splitting match
		// loadGoodsRank.
		if (rankMode == 0) {
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectAmountTotalRated(store.getCid(), store.getSid(), tag, "E", prevStartDate, nextEndDate, false, new IInterFace.IRankLisenter() {

				@Override
				public void getResult(List<RankBean> datas) {
					if (!isCurrentRequest(reqMode, reqType, reqStart, reqEnd)) {
						return;
					}

					if (datas == null) {
						datas = new ArrayList<RankBean>();
					}
					currentRankMap.clear();
					previousRankMap.clear();
					List<RankBean> tempDatas = new ArrayList<>();
					for (RankBean rankBean :datas) {
						if (prevStartDate.equals(rankBean.getStarttime())){
							currentRankMap.put(rankBean.getRatid(),rankBean);
						}else if (nextEndDate.equals(rankBean.getEndtime())){
							previousRankMap.put(rankBean.getRatid(),rankBean);
						}else {
							tempDatas.add(rankBean);
						}
					}
					// rankMode here is the fragment field, which equals reqMode because
					// isCurrentRequest has just passed.
					rankAdapter.updateRankList(tempDatas,rankMode);
				}
			}));


		}else if (rankMode == 1){
			// Profit variant for people; the adapter sums and shows getProfit for odd modes.
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectProfitTotalRated(store.getCid(), store.getSid(), tag, "E", prevStartDate, nextEndDate, false, new IInterFace.IRankLisenter() {

				@Override
				public void getResult(List<RankBean> datas) {
					if (!isCurrentRequest(reqMode, reqType, reqStart, reqEnd)) {
						return;
					}

					if (datas == null) {
						datas = new ArrayList<RankBean>();
					}
					currentRankMap.clear();
					previousRankMap.clear();
					List<RankBean> tempDatas = new ArrayList<>();
					for (RankBean rankBean :datas) {
						if (prevStartDate.equals(rankBean.getStarttime())){
							currentRankMap.put(rankBean.getRatid(),rankBean);
						}else if (nextEndDate.equals(rankBean.getEndtime())){
							previousRankMap.put(rankBean.getRatid(),rankBean);
						}else {
							tempDatas.add(rankBean);
						}
					}
					rankAdapter.updateRankList(tempDatas,rankMode);
				}
			}));
		}
	}

	/**
	 * menuType 0 lists ranking modes and 1 lists period kinds; each item's id is the string
	 * resource id of its title, which onMenuItemSelected matches.
	 */
	public void showRankPopupMenu(final View view , final int menuType) {
		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				if (menuType == 0) {// 排名方式
					menu.add(Menu.NONE, R.string.goods_sale_rank, Menu.NONE, R.string.goods_sale_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
					// Both profit items appear only when getMyAuthorityBean(302) returns non-null;
					// otherwise only the modes 2 and 0 can be chosen here.
					AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(302);
					if (authorityBean != null) {
						menu.add(Menu.NONE, R.string.goods_profit_rank, Menu.NONE, R.string.goods_profit_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
					}
					menu.add(Menu.NONE, R.string.people_sale_rank, Menu.NONE, R.string.people_sale_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
					if (authorityBean != null){
						menu.add(Menu.NONE, R.string.people_profit_rank, Menu.NONE, R.string.people_profit_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
					}
				} else if (menuType == 1) {// 排名类型
					menu.add(Menu.NONE, R.string.day, Menu.NONE, R.string.day);
					menu.add(Menu.NONE, R.string.weekly, Menu.NONE, R.string.weekly);
					menu.add(Menu.NONE, R.string.monthly, Menu.NONE, R.string.monthly);
					menu.add(Menu.NONE, R.string.seasonal, Menu.NONE, R.string.seasonal);
					menu.add(Menu.NONE, R.string.yearly, Menu.NONE, R.string.yearly);
				}
			}

			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem anchorMenuItem) {
				int id = item.getItemId();
				// Mode items keep rankType and the current window and only reload, so the same
				// period is requested under the new mode.
				if (id == R.string.people_sale_rank) {
					rankMode=0;
					loadRankData(rankType);
				}else if (id == R.string.people_profit_rank){
					rankMode=1;
					loadRankData(rankType);
				}else if(id == R.string.goods_sale_rank) {
					rankMode=2;
					loadRankData(rankType);
				}else if (id == R.string.goods_profit_rank){
					rankMode=3;
					loadRankData(rankType);
				}else if (id==R.string.day){
					rankType = rankTypes[0];
					refreshDateRange(year,month,day,week,quarter);
					loadRankData(rankType);
				}else if (id==R.string.weekly){
					rankType = rankTypes[1];
					refreshDateRange(year,month,day,week,quarter);
					loadRankData(rankType);
				}else if (id == R.string.monthly) {
					rankType = rankTypes[2];
					refreshDateRange(year,month,day,week,quarter);
					loadRankData(rankType);
				}else if (id==R.string.seasonal){
					rankType = rankTypes[3];
					refreshDateRange(year,month,day,week,quarter);
					loadRankData(rankType);
				}else if (id ==R.string.yearly){
					rankType = rankTypes[4];
					refreshDateRange(year,month,day,week,quarter);
					loadRankData(rankType);
				}
				// Returns true for every item, including ids matched by no branch above.
				return true;
			}
		});
		// The period popup points from its centre and the mode popup from its left edge; the
		// anchor view comes from the caller.
		if (menuType == 1) {
			popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
		} else if (menuType == 0) {
			popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
		}
		popupMenu.setView(view);
		popupMenu.setAutoPopup(false);
		popupMenu.show();
	}

	/**
	 * Routes by rankMode; a mode outside 0 to 3 sends no request. tag is the period code that ends
	 * up in the request.
	 */
	protected void loadRankData(String tag) {
		switch (rankMode) {
			case 0:
			case 1:
				loadPeopleRank(tag, true);
				break;
			case 2:
			case 3:
				loadGoodsRank(tag, true);
				break;
		}
	}

	/**
	 * Example: a monthly request answered after the user switched to yearly fails the type check
	 * and is dropped, and a reply for March arriving after April was picked fails the window
	 * check. The captured type, start and end must be non-null because equals is called on them.
	 */
	private boolean isCurrentRequest(int mode, String type, String start, String end) {
		return mode == rankMode && type.equals(rankType) && start.equals(prevStartDate) && end.equals(nextEndDate);
	}

	/**
	 * Compares rankType with the stype_year, stype_quarter, stype_month and stype_week resources,
	 * then with rankTypes[0] for days; if no branch matches, no date field changes. Each range
	 * method receives only the parts it needs.
	 */
	private void refreshDateRange(int year, int month, int day, int week, int quarter) {
		if (rankType.equals(ResourceUtil.getStringById(R.string.stype_year))){
			setYearRange(year);
		}else if (rankType.equals(ResourceUtil.getStringById(R.string.stype_quarter))){
			setQuarterRange(year,quarter);
		}else if (rankType.equals(ResourceUtil.getStringById(R.string.stype_month))){
			setMonthRange(year,month);
		}else if (rankType.equals(ResourceUtil.getStringById(R.string.stype_week))){
			setWeekRange(year,week);
		}else  if (rankType.equals(rankTypes[0])){
			setDayRange(year,month,day);
		}
	}

	/**
	 * The window is one day either side of the chosen day: for 2024-03-01 startDate is 20240301,
	 * and prevStartDate and nextEndDate are the previous and next day as DateUtil computes them.
	 */
	private void setDayRange(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		timeTitle = ResourceUtil.getStringById(R.string.day_top_times, "<font color='"
				+ Color.parseColor("#39b4de") + "'>" + this.year, this.month, this.day, "</font>");

		// formatDate builds the yyyyMMdd key that DateUtil then shifts.
		startDate =  formatDate(this.year,this.month,this.day);
		prevStartDate = DateUtil.getSpecifiedDayBefore(startDate,"yyyyMMdd");
		nextEndDate = DateUtil.getSpecifiedDayAfter(startDate, "yyyyMMdd");
	}

	private void setMonthRange(int year, int month) {
		this.year=year;
		this.month=month;
		//本月排名
		startDate = DateUtil.getFirstDayOfMonth(this.year, this.month,"yyyyMMdd");
		endDate = DateUtil.getLastDayOfMonth(this.year, this.month,"yyyyMMdd");

		// Two-digit day numbers of the month's first and last day, used only in the title.
		String firstDayOfMonth = DateUtil.getFirstDayOfMonth(this.year,this.month, "dd");
		String lastDayOfMonth = DateUtil.getLastDayOfMonth(this.year,this.month, "dd");
		timeTitle = ResourceUtil.getStringById(R.string.month_top_time, "<font color='"
				+ Color.parseColor("#39b4de") + "'>" + this.year, this.month, "</font>",
				firstDayOfMonth, lastDayOfMonth);

		//上月排名
		int prevMonth = month==1?12:month-1;
		// January wraps back: month 1 gives prevMonth 12, and only then is the year lowered, so
		// 2024-01 looks back to 2023-12.
		int prevMonthYear = (prevMonth==12)?year-1:year;
		prevStartDate= DateUtil.getFirstDayOfMonth(prevMonthYear, prevMonth,"yyyyMMdd");
		prevEndDate = DateUtil.getLastDayOfMonth(prevMonthYear, prevMonth,"yyyyMMdd");

		//下月排名
		int nextMonth = month==12?1:month+1;
		// December wraps forward: month 12 gives nextMonth 1 of year + 1, so 2024-12 looks ahead
		// to 2025-01.
		int nextMonthYear = nextMonth==1?year+1:year;
		nextStartDate = DateUtil.getFirstDayOfMonth(nextMonthYear, nextMonth,"yyyyMMdd");
		nextEndDate = DateUtil.getLastDayOfMonth(nextMonthYear, nextMonth,"yyyyMMdd");
	}

	/**
	 * Neighbours are whole years: for 2024 the window runs from the first day of 2023 to the last
	 * day of 2025 as DateUtil gives them.
	 */
	private void setYearRange(int year) {

		this.year = year;
		//年排名日期
		startDate = DateUtil.getYearFirst(this.year, "yyyyMMdd");
		endDate = DateUtil.getYearLast(this.year, "yyyyMMdd");

		String yearFirst = DateUtil.getYearFirst(this.year, "MM.dd");
		String yearLast = DateUtil.getYearLast(this.year, "MM.dd");
		//上年排名日期
		int prevYear =  this.year - 1;
		//下年排名日期
		int nextYear =  this.year + 1;
		timeTitle = ResourceUtil.getStringById(R.string.year_top_time, "<font color='"
				+ Color.parseColor("#39b4de") + "'>" + String.valueOf(this.year), "</font>",
				yearFirst, yearLast);
		prevStartDate = DateUtil.getYearFirst(prevYear,"yyyyMMdd");
		prevEndDate = DateUtil.getYearLast(prevYear,"yyyyMMdd");
		nextStartDate = DateUtil.getYearFirst(nextYear,"yyyyMMdd");
		nextEndDate = DateUtil.getYearLast(nextYear,"yyyyMMdd");
	}

	/**
	 * Relies on buildQuarterOptions placing the chosen quarter at slot 4 to 7, so both neighbours
	 * exist: quarter 1 of 2024 sits at 4, its previous at 3 is Q4 of 2023 and its next at 5 is Q2
	 * of 2024. The rebuild also replaces the arrays the picker reads.
	 */
	private void setQuarterRange(int year, int quarter) {

		//本季度排名
		this.year = year;
		this.quarter = quarter;
		buildQuarterOptions();
		prevStartDate = periodStarts[selectedIndex - 1];
		prevEndDate = periodEnds[selectedIndex -1];
		nextStartDate = periodStarts[selectedIndex + 1];
		nextEndDate = periodEnds[selectedIndex + 1];
		timeTitle = periodTitles[selectedIndex];
	}

	/**
	 * Relies on buildWeekOptions placing the chosen week in the middle block; week 1 thus looks
	 * back to the last week of the previous year, and the last week looks ahead to week 1 of the
	 * next year.
	 */
	private void setWeekRange(int year, int week) {
		this.year = year;
		this.week = week;
		buildWeekOptions();
		//上周排名
		prevStartDate = periodStarts[selectedIndex - 1];
		prevEndDate = periodEnds[selectedIndex -1];
		//下周排名
		nextStartDate = periodStarts[selectedIndex + 1];
		nextEndDate = periodEnds[selectedIndex + 1];
		timeTitle = periodTitles[selectedIndex];
	}

	/**
	 * Pads month and day to two digits but not the year: (2024, 3, 7) gives "20240307".
	 */
	private String formatDate(int year, int month, int day) {
		StringBuffer sb = new StringBuffer();
		sb.append(year);
		sb.append(month < 10 ? "0" + month : month);
		sb.append(day < 10 ? "0" + day : day);
		return sb.toString();
	}


	/**
	 * 构建周
	 */
	private void buildWeekOptions() {

		// Lays three consecutive years of weeks end to end, each block as long as DateUtil's week
		// count for that year.
		int lastYearMaxWeekNum = DateUtil.getMaxWeekNumOfYear(year-1);
		int thisYearMaxWeekNum = DateUtil.getMaxWeekNumOfYear(year);
		int nextYearMaxWeekNum = DateUtil.getMaxWeekNumOfYear(year+1);
		// With 52 weeks in each year the arrays hold 156 entries: 0 to 51 for year - 1, 52 to 103
		// for year, 104 to 155 for year + 1.
		int periodLabelsSize = lastYearMaxWeekNum + thisYearMaxWeekNum + nextYearMaxWeekNum;
		periodLabels = new String[periodLabelsSize];
		periodTitles = new String[periodLabelsSize];
		periodYears = new int[periodLabelsSize];
		periodStarts = new String[periodLabelsSize];
		periodEnds = new String[periodLabelsSize];
		periodWeeks = new int[periodLabelsSize];
		for (int loc=0; loc<periodLabels.length; loc++) {
			// currDisp is the 1-based position across all blocks; subtracting the lengths of the
			// earlier blocks turns it into the week number inside its own year.
			int currDisp = loc + 1;// 显示的第几周
			if (loc < lastYearMaxWeekNum) {// 去年最大周数
				periodLabels[loc] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year-1)), ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(currDisp), ResourceUtil.getStringById(R.string.week_top_time_param4), DateUtil.getFirstDayOfWeek(year-1, currDisp, "MM.dd"), DateUtil.getLastDayOfWeek(year-1, currDisp, "MM.dd"));
				// Same fields as the label, with the year, the 2nd and 4th text parts and the week
				// number each wrapped in a font tag using colour #39b4de, for display through
				// Html.fromHtml.
				periodTitles[loc] = ResourceUtil.getStringById(R.string.week_top_time, "<font color='"
						+ Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year-1)) + "</font>",
						"<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>", "<font color='"
								+ Color.parseColor("#39b4de") + "'>" + String.valueOf(currDisp) + "</font>", "<font color='"
								+ Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>", DateUtil.getFirstDayOfWeek(year-1, currDisp, "MM.dd"), DateUtil.getLastDayOfWeek(year-1, currDisp, "MM.dd"));
				periodYears[loc] = year-1;
				periodStarts[loc] = DateUtil.getFirstDayOfWeek(year-1,currDisp,"yyyyMMdd");
				periodEnds[loc] = DateUtil.getLastDayOfWeek(year-1, currDisp,"yyyyMMdd");
				periodWeeks[loc] = currDisp;
			} else if (loc >= lastYearMaxWeekNum && loc < lastYearMaxWeekNum + thisYearMaxWeekNum) {// 今年最大周数
				periodLabels[loc] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)),
						ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(currDisp - lastYearMaxWeekNum),
						ResourceUtil.getStringById(R.string.week_top_time_param4), DateUtil.getFirstDayOfWeek(year,currDisp - lastYearMaxWeekNum, "MM.dd"), DateUtil.getLastDayOfWeek(year,currDisp - lastYearMaxWeekNum, "MM.dd"));
				periodTitles[loc] = ResourceUtil.getStringById(R.string.week_top_time, "<font color='"
						+ Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)) + "</font>",
						"<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>", "<font color='"
								+ Color.parseColor("#39b4de") + "'>" + String.valueOf(currDisp - lastYearMaxWeekNum) + "</font>", "<font color='"
								+ Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>", DateUtil.getFirstDayOfWeek(year, currDisp - lastYearMaxWeekNum, "MM.dd"), DateUtil.getLastDayOfWeek(year, currDisp - lastYearMaxWeekNum, "MM.dd"));
				periodYears[loc] = year;
				periodStarts[loc] = DateUtil.getFirstDayOfWeek(year,currDisp - lastYearMaxWeekNum,"yyyyMMdd");
				periodEnds[loc] = DateUtil.getLastDayOfWeek(year,currDisp - lastYearMaxWeekNum,"yyyyMMdd");
				periodWeeks[loc] = currDisp - lastYearMaxWeekNum;
				// Only this block can set selectedIndex, so it ends at lastYearMaxWeekNum + week -
				// 1; with 52 weeks last year and week 10 that is 61.
				if (periodWeeks[loc] == week) {
					selectedIndex = loc;
				}
			} else if (loc >= lastYearMaxWeekNum + thisYearMaxWeekNum && loc < periodLabelsSize) {// 下个年度最大周数
				periodLabels[loc] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)),
						ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(currDisp - lastYearMaxWeekNum-thisYearMaxWeekNum),
						ResourceUtil.getStringById(R.string.week_top_time_param4), DateUtil.getFirstDayOfWeek(year + 1, currDisp - lastYearMaxWeekNum-thisYearMaxWeekNum, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, currDisp - lastYearMaxWeekNum-thisYearMaxWeekNum, "MM.dd"));
				periodTitles[loc] = ResourceUtil.getStringById(R.string.week_top_time, "<font color='"
						+ Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)) + "</font>",
						"<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>", "<font color='"
								+ Color.parseColor("#39b4de") + "'>" + String.valueOf(currDisp - lastYearMaxWeekNum-thisYearMaxWeekNum) + "</font>", "<font color='"
								+ Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
						DateUtil.getFirstDayOfWeek(year + 1, currDisp - lastYearMaxWeekNum-thisYearMaxWeekNum, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, currDisp - lastYearMaxWeekNum-thisYearMaxWeekNum, "MM.dd"));
				periodYears[loc] = year + 1;
				periodStarts[loc] = DateUtil.getFirstDayOfWeek(year + 1, currDisp - lastYearMaxWeekNum-thisYearMaxWeekNum, "yyyyMMdd");
				periodEnds[loc] = DateUtil.getLastDayOfWeek(year + 1, currDisp - lastYearMaxWeekNum-thisYearMaxWeekNum, "yyyyMMdd");
				periodWeeks[loc] = currDisp - lastYearMaxWeekNum-thisYearMaxWeekNum;
			}
		}
	}

	/**
	 * 构建季度
	 */
	private void buildQuarterOptions() {
		// Twelve slots: 0 to 3 are Q1 to Q4 of year - 1, 4 to 7 of year and 8 to 11 of year + 1;
		// subtracting 4 or 8 from currQuarter turns a slot into the quarter inside its year.
		int currQuarter = 0;
		periodLabels = new String[12];
		periodTitles = new String[12];
		periodYears = new int[12];
		periodStarts = new String[12];
		periodEnds = new String[12];
		periodQuarters = new int[12];

		for (int loc=0;loc<periodLabels.length;loc++) {
			currQuarter = loc + 1;
			if (loc < 4) {
				periodLabels[loc] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year - 1), String.valueOf(currQuarter), "", DateUtil.getFirstDayOfQuarter(year - 1, currQuarter,"MM.dd"), DateUtil.getLastDayOfQuarter(year - 1, currQuarter, "MM.dd"));
				periodTitles[loc] = ResourceUtil.getStringById(R.string.quarter_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(year - 1),
						String.valueOf(currQuarter), "</font>", DateUtil.getFirstDayOfQuarter(year - 1, currQuarter,"MM.dd"), DateUtil.getLastDayOfQuarter(year - 1, currQuarter, "MM.dd"));
				periodYears[loc] = year-1;
				periodStarts[loc] = DateUtil.getFirstDayOfQuarter(year - 1, currQuarter,"yyyyMMdd");
				periodEnds[loc] = DateUtil.getLastDayOfQuarter(year - 1, currQuarter, "yyyyMMdd");
				periodQuarters[loc] = currQuarter;
			} else if (loc >= 4 && loc < 8) {
				periodLabels[loc] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year), String.valueOf(currQuarter - 4), "", DateUtil.getFirstDayOfQuarter(year, currQuarter - 4,"MM.dd"), DateUtil.getLastDayOfQuarter(year, currQuarter - 4, "MM.dd"));
				periodTitles[loc] = ResourceUtil.getStringById(R.string.quarter_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(year), String.valueOf(currQuarter - 4),
						"</font>", DateUtil.getFirstDayOfQuarter(year, currQuarter - 4,"MM.dd"), DateUtil.getLastDayOfQuarter(year, currQuarter - 4, "MM.dd"));
				periodYears[loc] = year;
				periodStarts[loc] = DateUtil.getFirstDayOfQuarter(year, currQuarter - 4,"yyyyMMdd");
				periodEnds[loc] = DateUtil.getLastDayOfQuarter(year, currQuarter - 4, "yyyyMMdd");
				periodQuarters[loc] = currQuarter - 4;
				// Match only in the middle block: quarter 3 gives selectedIndex 6.
				if (periodQuarters[loc] == quarter) {
					selectedIndex = loc;
				}
			} else if (loc >= 8 && loc < 12) {
				periodLabels[loc] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year + 1), String.valueOf(currQuarter - 8), "", DateUtil.getFirstDayOfQuarter(year + 1, currQuarter - 8,"MM.dd"), DateUtil.getLastDayOfQuarter(year + 1, currQuarter - 8, "MM.dd"));
				periodTitles[loc] = ResourceUtil.getStringById(R.string.quarter_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(year + 1),
						String.valueOf(currQuarter - 8), "</font>", DateUtil.getFirstDayOfQuarter(year + 1, currQuarter - 8,"MM.dd"), DateUtil.getLastDayOfQuarter(year + 1, currQuarter - 8, "MM.dd"));
				periodYears[loc] = year + 1;
				periodStarts[loc] = DateUtil.getFirstDayOfQuarter(year + 1, currQuarter - 8,"yyyyMMdd");
				periodEnds[loc] = DateUtil.getLastDayOfQuarter(year + 1, currQuarter - 8, "yyyyMMdd");
				periodQuarters[loc] = currQuarter - 8;
			}
		}
	}

	/**
	 * Rows run: position 0 hint, 1 header, then one per rankList entry, then the total row last.
	 */
	private class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<RankBean> rankList = new ArrayList<RankBean>();
		private float total;//金额合计
		/**
		 * Exact sum of the shown rows, rebuilt by each updateRankList and printed in the total
		 * row.
		 */
		private BigDecimal totalSum = BigDecimal.ZERO;

		/**
		 * Shadows the fragment's rankMode inside this class; binding reads this copy, set together
		 * with the list, so row labels and values follow the data shown rather than a menu choice
		 * still waiting for its response.
		 */
		private int rankMode;//排名模式
		public RankAdapter(Context context){
		}
	
		/**
		 * Takes the list by reference and recomputes the total. Modes 0 and 2 sum amount, 1 and 3
		 * sum profit. Empty strings are skipped, but any other text BigDecimal cannot parse
		 * throws NumberFormatException. The sum is kept exact in totalSum, so large totals keep
		 * their cents.
		 */
		public void updateRankList(List<RankBean> datas,int rankMode ){
			this.rankList = datas;
			this.rankMode = rankMode;
			total=0;
			BigDecimal sum = BigDecimal.ZERO;
			for (RankBean rankBean:rankList){
				if (rankMode ==0||rankMode==2){
					if (!TextUtils.isEmpty(rankBean.getAmount())){
						// Example: amounts "100.10" and " 2.05" sum to 102.15 exactly; trim lets
						// padded strings parse.
						sum = sum.add(new BigDecimal(rankBean.getAmount().trim()));
					}
				}else {
					if (!TextUtils.isEmpty(rankBean.getProfit())){
						sum = sum.add(new BigDecimal(rankBean.getProfit().trim()));
					}
				}
			}
			totalSum = sum;

			// Rebinds every row, including the hint and header, so their labels follow the new
			// mode and the fragment's current rankType and timeTitle.
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// Three fixed rows plus the data: five ranked rows give a count of 8.
			return rankList.size()+3;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {// 提示
				return 0;
			}else if (position == 1) {//标题栏
				return 1;
			}else if(position == rankList.size()+2) {//添加合计
				return 3;
			}else {//列表项
				return 2;
			}
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			// Dispatches on the holder class that onCreateViewHolder built for the view type of
			// this position.
			if(holder instanceof HintViewHolder) {
				HintViewHolder hViewHolder = (HintViewHolder) holder ;
				if (rankMode == 0){
					hViewHolder.hintView.setText(ResourceUtil.getStringById(R.string.rank_store_name, store.getName(),ResourceUtil.getStringById(R.string.people_sale_rank)));
				}else if (rankMode == 1){
					hViewHolder.hintView.setText(ResourceUtil.getStringById(R.string.rank_store_name, store.getName(),ResourceUtil.getStringById(R.string.people_profit_rank)));
				}else if (rankMode==2){
					hViewHolder.hintView.setText(ResourceUtil.getStringById(R.string.rank_store_name, store.getName(),ResourceUtil.getStringById(R.string.goods_sale_rank)));
				}else if (rankMode == 3){
					hViewHolder.hintView.setText(ResourceUtil.getStringById(R.string.rank_store_name, store.getName(),ResourceUtil.getStringById(R.string.goods_profit_rank)));
				}
				// timeTitle is read from the fragment at bind time, so each rebind shows the
				// latest range title.
				hViewHolder.createTimeView.setText(Html.fromHtml(timeTitle));
			}else if(holder instanceof HeadViewHolder) {//头部
				HeadViewHolder timeViewHolder = (HeadViewHolder) holder ;
				if (rankMode == 0 || rankMode == 1){
					timeViewHolder.labelView.setText(ResourceUtil.getStringById(R.string.rank_people));
				}else {
					timeViewHolder.labelView.setText(ResourceUtil.getStringById(R.string.rank_goods));
				}

				if (rankMode ==0 || rankMode ==2){
					timeViewHolder.subLabelView.setText(ResourceUtil.getStringById(R.string.rank_sales));
				}else {
					timeViewHolder.subLabelView.setText(ResourceUtil.getStringById(R.string.reports_profits));
				}
				// Column labels follow the fragment's rankType at bind time; leftView gets the
				// next-period label and rightView the last-period label. A type matching no entry
				// leaves whatever text the view already had.
				if (rankType.equals(rankTypes[0])){
					timeViewHolder.leftView.setText(ResourceUtil.getStringById(R.string.rank_nextday));
					timeViewHolder.rightView.setText(ResourceUtil.getStringById(R.string.rank_yesterday));
				}else if (rankType.equals(rankTypes[1])){
					timeViewHolder.leftView.setText(ResourceUtil.getStringById(R.string.rank_nextweek));
					timeViewHolder.rightView.setText(ResourceUtil.getStringById(R.string.rank_lastweek));
				}else if (rankType.equals(rankTypes[2])){
					timeViewHolder.leftView.setText(ResourceUtil.getStringById(R.string.rank_nextmonth));
					timeViewHolder.rightView.setText(ResourceUtil.getStringById(R.string.rank_lastmonth));
				}else if (rankType.equals(rankTypes[3])){
					timeViewHolder.leftView.setText(ResourceUtil.getStringById(R.string.rank_nextseason));
					timeViewHolder.rightView.setText(ResourceUtil.getStringById(R.string.rank_lastseason));
				}else if (rankType.equals(rankTypes[4])){
					timeViewHolder.leftView.setText(ResourceUtil.getStringById(R.string.rank_nextyear));
					timeViewHolder.rightView.setText(ResourceUtil.getStringById(R.string.rank_lastyear));
				}
			}else if (holder instanceof TotalViewHolder){//添加合计
				TotalViewHolder totalViewHolder = (TotalViewHolder) holder;
				totalViewHolder.titleView.setText(ResourceUtil.getStringById(R.string.rank_total));
				// toPlainString keeps BigDecimal from printing exponent notation such as 1E+3
				// before numBerUnit formats the value.
				totalViewHolder.valueView.setText(NumberUtil.numBerUnit(totalSum.toPlainString()));
			}else if (holder instanceof ItemViewHolder) {//加载列表项
				ItemViewHolder listViewHolder = (ItemViewHolder) holder ;
				// Guards positions 2 to size + 1, the same range getItemViewType marks as list
				// rows, before indexing rankList at position - 2.
				if (position < rankList.size() + 2 && position > 1){
					RankBean rankBean = rankList.get(position-2);
					listViewHolder.nameView.setText(rankBean.getRatname());
					if (rankMode == 0 ||rankMode==2){
						listViewHolder.amountView.setText(NumberUtil.numBerUnit(rankBean.getAmount()));
						listViewHolder.rankView.setText(rankBean.getAmountranking());

						// currentRankMap ranks fill currentView (item_data4, under rightView's
						// label) and previousRankMap ranks fill previousView (item_data3, under
						// leftView's label); a ratid missing from a map shows "0".
						RankBean rankBean1 = currentRankMap.get(rankBean.getRatid());
						if (rankBean1 != null){
							listViewHolder.currentView.setText(rankBean1.getAmountranking());
						}else {
							listViewHolder.currentView.setText("0");
						}
						rankBean1 = previousRankMap.get(rankBean.getRatid());
						if (rankBean1 != null) {
							listViewHolder.previousView.setText(rankBean1.getAmountranking());
						}else {
							listViewHolder.previousView.setText("0");
						}
					}else {
						// Profit modes wrap the formatted profit in the RMB_unit string and show
						// profit rankings; amount modes show the formatted amount as is.
						listViewHolder.amountView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(rankBean.getProfit())));
						listViewHolder.rankView.setText(rankBean.getProfitranking());
						RankBean rankBean1 = currentRankMap.get(rankBean.getRatid());
						if (rankBean1 != null){
							listViewHolder.currentView.setText(rankBean1.getProfitranking());
						}else {
							listViewHolder.currentView.setText("0");
						}
						rankBean1 = previousRankMap.get(rankBean.getRatid());
						if (rankBean1 != null){
							listViewHolder.previousView.setText(rankBean1.getProfitranking());
						}else {
							listViewHolder.previousView.setText("0");
						}
					}
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// View types 0, 1 and 3 match getItemViewType's hint, header and total; every other
			// type becomes a list item.
			if (viewType == 0) {//提示
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_hint_item_layout,null);
				return new HintViewHolder(view);
			}else if (viewType == 1) {//头部
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_head_item_layout,null);
				return new HeadViewHolder(view);
			}else if (viewType == 3) {//添加合计
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_rank_fragment_bottom_item_layout,null);
				return new TotalViewHolder(view);
			}else {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_item_item_layout,null);
				return new ItemViewHolder(view);
			}
		}

		// holder - 时间
		class HintViewHolder extends RecyclerView.ViewHolder {
			/**
			 * hintView shows the store name with the mode label; createTimeView shows timeTitle
			 * and opens the date picker when tapped.
			 */
			TextView hintView;
			TextView createTimeView;
			public HintViewHolder(View view) {
				super(view);
				hintView = (TextView) view.findViewById(R.id.head_hint_textview);
				createTimeView = (TextView) view.findViewById(R.id.head_create_time);
				createTimeView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
				createTimeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showDatePicker();
					}
				});
			}

			/**
			 * Week and quarter types pick from the prebuilt periodLabels; every other type uses a
			 * calendar picker that starts at the stored year, month and day.
			 */
			protected void showDatePicker() {
				if (rankType.equals(ResourceUtil.getStringById(R.string.stype_week))
						|| rankType.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
					
					// The dialog lists periodLabels with selectedIndex preselected, and the index
					// of the chosen entry arrives in onTimeSet as minute.
					TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							if (rankType.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
								// minute indexes the arrays built for the old centre year;
								// setQuarterRange or setWeekRange then rebuilds them around the
								// chosen year, so picking an entry from the previous year
								// recentres the list on that year.
								quarter = periodQuarters[minute];
								year = periodYears[minute];
								setQuarterRange(year,quarter);
							} else if (rankType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
								week = periodWeeks[minute];
								year = periodYears[minute];
								setWeekRange(year,week);
							}
							// After the rebuild selectedIndex points at the chosen period in the
							// new arrays; minute is reused to carry it to the title lookup.
							minute = selectedIndex;
							loadRankData(rankType);
							timeTitle = periodTitles[minute];
							createTimeView.setText(Html.fromHtml(timeTitle));
							selectedIndex = minute;
						}
					}, periodLabels, selectedIndex, true);
					dialog.setTitle(periodLabels[selectedIndex]);
					dialog.setOrangeTheme(true);
					dialog.show();
				} else {
					// month is passed as month - 1 and onDateSet adds 1 to monthOfYear, so the
					// picker works with 0-based months; year, month and day types pass different
					// boolean flags.
					LunarCalendarPickerDialog dialog = null;
					if (rankType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
						dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateListener, year, month - 1, day, false, true, false, false,1);
					} else if (rankType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
						dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateListener, year, month - 1, day, false, true, true, false,1);
					} else {
						dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateListener, year, month - 1, day, false, true, true, true,1);
					}
					dialog.setOrangeTheme(true);
					dialog.show();
				}
			}

			LunarCalendarPickerDialog.OnDateSetListener dateListener = new LunarCalendarPickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(LunarCalendarPicker picker, int year, int monthOfYear, int dayOfMonth, boolean isLunar, boolean isBefore) {
					// week and quarter pass through unchanged, since only the year, month and day
					// types reach this listener and their range methods ignore those two values.
					refreshDateRange(year, monthOfYear + 1, dayOfMonth, week, quarter);
					loadRankData(rankType);
					// refreshDateRange has already rebuilt timeTitle, so the hint text changes at
					// once without waiting for the response.
					createTimeView.setText(Html.fromHtml(timeTitle));
				}

			};
		}

		// holder - 头部
		class HeadViewHolder extends RecyclerView.ViewHolder {

			TextView labelView;
			TextView subLabelView;
			TextView leftView;
			TextView rightView;


			/**
			 * Hides item_data5 and item_line, leaving four header labels above the four item
			 * columns that carry values.
			 */
			public HeadViewHolder(View view) {
				super(view);
				labelView = (TextView) view.findViewById(R.id.item_data1);
				subLabelView = (TextView) view.findViewById(R.id.item_data2);
				leftView = (TextView) view.findViewById(R.id.item_data3);
				rightView = (TextView) view.findViewById(R.id.item_data4);
				(view.findViewById(R.id.item_data5)).setVisibility(View.GONE);
				view.findViewById(R.id.item_line).setVisibility(View.GONE);
			}
		}

		//holder-添加合计
		class TotalViewHolder extends  RecyclerView.ViewHolder {
			TextView titleView;
			TextView valueView;
			public TotalViewHolder(View itemView) {
				super(itemView);
				titleView = (TextView) itemView.findViewById(R.id.rank_total);
				valueView = (TextView) itemView.findViewById(R.id.rank_total_number);
			}
		}

		// holder - 列表项
		class ItemViewHolder extends RecyclerView.ViewHolder {
			TextView rankView;
			TextView nameView;
			TextView amountView;
			TextView previousView;
			TextView currentView;

			/**
			 * Column mapping: item_data0 rank, item_data1 name, item_data2 amount or profit,
			 * item_data3 previousView and item_data4 currentView.
			 */
			public ItemViewHolder(View view) {
				super(view);
				rankView = (TextView) view.findViewById(R.id.item_data0);
				nameView = (TextView) view.findViewById(R.id.item_data1);
				// Enables the marquee control only when the layout supplies a
				// MarqueeControllableTextView for the name.
				if (nameView instanceof MarqueeControllableTextView) {
					((MarqueeControllableTextView) nameView).setControllable(true);
				}
				amountView = (TextView) view.findViewById(R.id.item_data2);
				previousView  = (TextView) view.findViewById(R.id.item_data3);
				currentView = (TextView) view.findViewById(R.id.item_data4);
				previousView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				currentView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				View vTemp = view.findViewById(R.id.item_data2_remark);
				vTemp = view.findViewById(R.id.item_data3_remark);
				vTemp = view.findViewById(R.id.item_data4_remark);

			}
		}
	}

	@Override
	public void onCreateMenu(Menu menu) {
	}

	/**
	 * Adds one always-shown action whose id is the store_sale_rank string id, which
	 * onMenuItemSelected matches.
	 */
	@Override
	public void onPrepareMenu(Menu menu) {
		menu.add(Menu.NONE, R.string.store_sale_rank, Menu.NONE, R.string.store_sale_rank)
				.setIcon(com.zenralia.phone.R.drawable.plugcommon_topbar_ic_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	/**
	 * Opens the mode popup (menuType 0) anchored on the action's view; returns false whether or
	 * not the id matched.
	 */
	@Override
	public boolean onMenuItemSelected(MenuItem item, MenuItem anchorMenuItem) {
		int id = item.getItemId();
		if (id == R.string.store_sale_rank){
				showRankPopupMenu(item.getActionView(),0);//排名方式
		}
		return false;
	}

}
