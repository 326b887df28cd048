/*
 * Shows a store user's microblog execution records for a chosen day, week, month or year, and lets
 * the user switch the period. initDataWhenOnCreate resolves executeBean and the role flags.
 * lazyLoad then sets the current date with a month period, builds the list and calls loadData. The
 * type menu on the top bar's center view and the date or week picker opened from the hint row each
 * rewrite startDate, endDate and topTimeHtml before reloading. Results are sorted newest first,
 * counted on tabBar and shown by TalkListAdapter below a hint row and a header row. The adapter
 * reads topTimeHtml and the role flags at bind time.
 */
package com.ralrimex.workgroup.softtalk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.ralrimex.apkplug.common.internal.widget.TopBarDropView;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class EmployeeSendMicroBlogFragment extends BaseFragment
		implements IFragmentMenu,ITopBarLeftViewGroup{
	/**
	 * Month of the current period, 1 to 12; the month picker receives it as month - 1 and its
	 * listener adds one back.
	 */
	private int month;
	private int weekOfYear;
	private int dayOfMonth;


	private int year;
	private int quarter;
	/**
	 * Inclusive query range in yyyy-MM-dd, sent to the server by loadData; the day period sets
	 * both ends to the same date.
	 */
	private String startDate;
	private String endDate;
	/**
	 * Starts as "M"; every other assignment and comparison uses the stype_* string resources.
	 */
	private String periodType;
	//周选择相关变量
	private String[] weekStartDates;
	private String[] weekEndDates;
	private String[] weekLabels ;
	private String[] weekLabelsHtml;
	/**
	 * Week number within its own year for each picker position, restarting at 1 at the start of
	 * each year block.
	 */
	private int[] weekNumbers;
	/**
	 * Calendar year owning each picker position, so choosing a week from the prior or next block
	 * also moves year.
	 */
	private int[] weekYears;
	/**
	 * Position in the week tables of the current week; setWeekPeriod reads the range from this
	 * index, not from its week argument.
	 */
	private int selectedWeekIndex;
	private View rootView;
	private TalkListAdapter adapter;
	/**
	 * Logged-in member; its rid sets the role flags, and its username keys the read-records
	 * preference and decides record ownership for role 5.
	 */
	private MemberBean member;
	/**
	 * Store and user whose records are listed; comes from the arguments or is built from the
	 * current store and member.
	 */
	private AdvertorialExecuteBean executeBean;
	private boolean isAdminRole;
	private boolean isRole2;
	private boolean isRole5;
	/**
	 * HTML text for the selected period, put into the hint row by the adapter and by the week
	 * picker callback.
	 */
	private String topTimeHtml;
	/**
	 * May stay null until setTabBar runs; loadData's callback uses it with no null check, so
	 * setTabBar must be called before a load completes.
	 */
	private BottomTabBar tabBar;
	private int tabIndex;
	private RecyclerView recyclerView;

	/**
	 * 获取数据
	 * @param savedInstanceState
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// getArguments() must return a bundle; a fragment created without arguments fails on the
		// next call.
		Bundle bundle = getArguments();
		member = PersonInfoManager.getInstance().getMemberBean();
		executeBean = (AdvertorialExecuteBean)bundle.getSerializable("advertorial_execute_bean");
		// With no bean passed in, the fragment falls back to the current store and the logged-in
		// member, so the list shows that member's own records.
		if(executeBean == null){
			executeBean = new AdvertorialExecuteBean();
			StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
			executeBean.setCid(storeBean.getCid());
			executeBean.setSid(storeBean.getSid());
			executeBean.setStorename(storeBean.getName());
			executeBean.setUsername(member.getUsername());
			executeBean.setConsumername(member.getName());
		}
		// Each flag compares rid as text, so at most one of the three is true; all three are false
		// for any other rid.
		isAdminRole = "1".equals(member.getRid());
		isRole2 = "2".equals(member.getRid());
		isRole5 = "5".equals(member.getRid());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.advertorial_talk_fragment_layout,null);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 传递tabBar和mine的下标，用于修改tab 的numView的数字
	 * @param tabBar
	 * @param index
	 */
	public void setTabBar(BottomTabBar tabBar,int index){
		this.tabBar = tabBar;
		this.tabIndex = index;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}



	@Override
	protected boolean lazyLoad() {
		// The order matters: initDates fills startDate and endDate, and initRecyclerView creates
		// the adapter that loadData's callback fills.
		initDates();
		initRecyclerView();
		loadData();
		Handler handler = new Handler(Looper.getMainLooper());
		// The week tables are built 300 ms later on the main thread. Until then weekLabels and the
		// other week arrays are null, so the week picker and setWeekPeriod build them first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				buildWeekTables();
			}
		},300);
		return super.lazyLoad();
	}

	private void initDates() {
		Date now = new Date();
		year = DateUtil.getYearOfNow(now);
		quarter = DateUtil.getQuarterOfNow(now);
		month = DateUtil.getMonthOfNow(now);
		weekOfYear = DateUtil.getWeekOfYear(now);
		dayOfMonth = DateUtil.getDayOfMonth(now);
		periodType = "M";
		// setMonthPeriod gives a month range under the initial "M" type. updatePeriod then
		// reapplies whichever setter matches periodType, if any.
		setMonthPeriod(year, month);
		updatePeriod(year, month, dayOfMonth, weekOfYear,quarter);

	}

	private void initRecyclerView(){
		// The set_is_read view is looked up from a different R class and hidden, because this list
		// does not use it.
		recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		View setIsRead = rootView.findViewById(com.quarefen.zerocode.R.id.set_is_read);
		setIsRead.setVisibility(View.GONE);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		//设置Adapter
		adapter = new TalkListAdapter(getActivity());
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Starts an asynchronous query for "WB" records of executeBean's store and user between
	 * startDate and endDate. Callers change the period fields before calling it.
	 */
	public void loadData() {
		addHttpHandler(LogicHttpImpl.create(getActivity()).loadAdvertorialExecutes(null,executeBean.getCid(),
				executeBean.getSid(),executeBean.getUsername(),startDate,endDate,"WB",false,
				new IInterFace.IAdvertorialExecuteListener() {
					@Override
					public void getResult(List<AdvertorialExecuteBean> list) {
						// A non-empty result is sorted newest first by activity time, and its size
						// becomes the tab badge count.
						if(list != null && list.size() > 0){
							Collections.sort(list,new ExecuteTimeComparator());
							tabBar.setTabItemCount(list.size(), tabIndex);
							adapter.setData(list);
						}else{
							// A null or empty result still replaces the adapter data with an empty
							// list and sets the tab count to 0, so stale rows from the previous
							// period disappear.
							List<AdvertorialExecuteBean> temp = new ArrayList<>();
							tabBar.setTabItemCount(0, tabIndex);
							adapter.setData(temp);
						}
					}
				}));
	}

	/**
	 * The week type gets a list picker over the week tables. Every other type gets a calendar
	 * picker opened at the stored date. hintTextview is updated directly only on the week path.
	 */
	protected void showDatePicker(final TextView hintTextview) {
		if(periodType.equals(ResourceUtil.getStringById(R.string.stype_week))){
			// The week tables may not be built yet if the delayed build in lazyLoad has not run.
			if(weekLabels == null){
				buildWeekTables();
			}
			// The picker's minute column lists weekLabels, so the minute value passed back is an
			// index into all the parallel week arrays.
			final TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					//周选择

					if(periodType.equals(ResourceUtil.getStringById(R.string.stype_week))){
						weekOfYear = weekNumbers[minute];
						year = weekYears[minute];
						// selectedWeekIndex must be set before setWeekPeriod, which reads the
						// range and label from this index.
						selectedWeekIndex = minute;
						setWeekPeriod(year,weekOfYear);
					}
					loadData();
					// weekLabelsHtml and the other week arrays share one index, so the same minute
					// picks the label that matches the new range.
					topTimeHtml = weekLabelsHtml[minute];
					// A blank consumer name is replaced with the username so the hint text always
					// has a name.
					if(TextUtils.isEmpty(executeBean.getConsumername())){
						executeBean.setConsumername(executeBean.getUsername());
					}
					String hintStr = ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint,executeBean.getConsumername(),topTimeHtml);
					hintTextview.setText(Html.fromHtml(hintStr));
				}
			},weekLabels,selectedWeekIndex,true);
			// The title starts on the current selection; for the current week that is the entry
			// buildWeekTables matched to weekOfYear.
			timePickerDialog.setTitle(weekLabels[selectedWeekIndex]);
			timePickerDialog.show();
		}else{
			LunarCalendarPickerDialog dialog = null;
			// The three calendar variants differ only in their third and fourth boolean flags. The
			// final branch serves the day type and any periodType that matches none of the
			// resources.
			if(periodType.equals(ResourceUtil.getStringById(R.string.stype_year))){
				dialog = new LunarCalendarPickerDialog(getActivity(),
						3,
						dateSetListener, year, month - 1, dayOfMonth,
						false, true,false, false,1);
				dialog.setOrangeTheme(true);
			}else if(periodType.equals(ResourceUtil.getStringById(R.string.stype_month))){
				dialog = new LunarCalendarPickerDialog(getActivity(),
						3,
						dateSetListener, year, month - 1, dayOfMonth,
						false, true, true, false,1);
				dialog.setOrangeTheme(true);
			}else {
				dialog = new LunarCalendarPickerDialog(getActivity(),
						3,
						dateSetListener, year, month - 1, dayOfMonth,
						false, true, true, true,1);
				dialog.setOrangeTheme(true);
			}
			dialog.show();
		}
	}
	/**
	 * Shared by all three calendar dialogs. It turns the zero-based month back to 1..12,
	 * recomputes the period and reloads. The week and quarter it passes are the stored values, not
	 * values from the picker.
	 */
	LunarCalendarPickerDialog.OnDateSetListener dateSetListener =
			new LunarCalendarPickerDialog.OnDateSetListener() {

				public void onDateSet(LunarCalendarPicker view, int year, int month,
									  int day, boolean isSelectedLunar, boolean isLeapMonth) {
					updatePeriod(year, month + 1, day, weekOfYear,quarter);
					loadData();
				}
			};

	/**
	 * Sends the values to the setter that matches periodType. The week setter also depends on
	 * selectedWeekIndex. If periodType matches no resource, nothing changes.
	 */
	private void updatePeriod(int year, int month, int day,int week,int quarter){
		if(periodType.equals(ResourceUtil.getStringById(R.string.stype_year))){
			setYearPeriod(year);
		}else if(periodType.equals(ResourceUtil.getStringById(R.string.stype_month))){
			setMonthPeriod(year, month);
		}else if(periodType.equals(ResourceUtil.getStringById(R.string.stype_week))){
			setWeekPeriod(year, week);
		}else if(periodType.equals(ResourceUtil.getStringById(R.string.stype_day))){
			setDayPeriod(year,month,day);
		}
	}

	private void setDayPeriod(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.dayOfMonth = day;
		// The period label is wrapped in a font tag colored from an int that Color.parseColor
		// returns, and is later rendered with Html.fromHtml.
		topTimeHtml =  "<font color='"+Color.parseColor("#39b4de")+"'>" +
				ResourceUtil.getStringById(R.string.day_top_time,
						this.year,this.month,this.dayOfMonth,"") + "</font>";
		// A single day is the range, so endDate equals startDate.
		startDate = formatDate(this.year,this.month,this.dayOfMonth);
		endDate = startDate;
	}

	private void setMonthPeriod(int year, int month) {
		this.year = year;
		this.month = month;
		int monthNum = month;
		// The range spans the first to the last day of the month, both from DateUtil in
		// yyyy-MM-dd.
		startDate = DateUtil.getFirstDayOfMonth(this.year, monthNum, "yyyy-MM-dd");
		endDate = DateUtil.getLastDayOfMonth(this.year, monthNum, "yyyy-MM-dd");
		String firstDay = DateUtil.getFirstDayOfMonth(this.year, monthNum, "dd");
		String lastDay = DateUtil.getLastDayOfMonth(this.year, monthNum, "dd");

		// The label takes the year with an opening font tag, the month number and the closing tag
		// as format arguments, so only the year part sits inside the color tag.
		topTimeHtml = ResourceUtil.getStringById(R.string.month_top_time_s,
				"<font color='"+Color.parseColor("#39b4de")+"'>" + this.year,
				monthNum ,"</font>");
		if(month != 1) {
			month--;
		}
		if(month != 12) {
			month++;
		}
	}

	private void setYearPeriod(int year) {
		this.year = year;
		// A year period covers the whole year from DateUtil's first to last day. The label also
		// shows those ends as MM.dd.
		startDate = DateUtil.getYearFirst(this.year, "yyyy-MM-dd");
		endDate = DateUtil.getYearLast(this.year, "yyyy-MM-dd");

		String startDateMd = DateUtil.getYearFirst(this.year, "MM.dd");
		String endDateMd = DateUtil.getYearLast(this.year, "MM.dd");
		topTimeHtml = ResourceUtil.getStringById(R.string.year_top_time,
				"<font color='"+Color.parseColor("#39b4de")+"'>" + String.valueOf(this.year),"</font>",
				startDateMd,endDateMd);
	}

	private void setWeekPeriod(int year, int week) {
		this.year = year;
		this.weekOfYear = week;
		// Builds the tables on first use, when the delayed build in lazyLoad has not run yet.
		if(weekStartDates == null){
			buildWeekTables();
		}
		startDate = weekStartDates[selectedWeekIndex];
		endDate = weekEndDates[selectedWeekIndex];
		topTimeHtml = weekLabelsHtml[selectedWeekIndex];
	}

	/**
	 * Pads month and day to two digits before DateUtil reformats. For month 3 and day 5 the buffer
	 * ends in 0305, which becomes -03-05 in the yyyy-MM-dd output.
	 */
	private String formatDate(int year, int month, int day) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(year);

		if(month < 10) {
			buffer.append("0");
		}
		buffer.append(month);
		if(day < 10) {
			buffer.append("0");
		}
		buffer.append(day);
		return DateUtil.changeDateFormat(buffer.toString(), "yyyyMMdd", "yyyy-MM-dd");
	}

	/**
	 * Builds parallel tables for every week of the prior, current and next year, based on the year
	 * field at call time. The prior year's weeks come first, then the current year's, then the
	 * next year's. Each entry holds a plain label, an HTML label, its year, its week number and
	 * its start and end dates.
	 */
	private void buildWeekTables() {
		int lastYearWeekCount = DateUtil.getMaxWeekNumOfYear(year - 1);
		int year1WeekCount = DateUtil.getMaxWeekNumOfYear(year);
		int year2WeekCount = DateUtil.getMaxWeekNumOfYear(year + 1);

		// The week counts come from DateUtil per year, so the total changes from year to year. For
		// example, with 52 prior weeks and 53 current weeks, index 52 is week 1 of the current
		// year and index 105 is week 1 of the next year.
		int count = lastYearWeekCount + year1WeekCount + year2WeekCount;
		weekLabels = new String[count];
		weekLabelsHtml = new String[count];
		weekYears = new int[count];
		weekStartDates = new String[count];
		weekEndDates = new String[count];
		weekNumbers = new int[count];

		for(int i = 0; i < weekLabels.length; i++) {
			int currWeekNum = i + 1;

			// In the first block, week number is simply i + 1.
			if(i < lastYearWeekCount) {
				weekLabels[i] = ResourceUtil.getStringById(R.string.week_top_time,
						ResourceUtil.getStringById(R.string.year_time,String.valueOf(year - 1)),
						ResourceUtil.getStringById(R.string.week_top_time_param2),String.valueOf(currWeekNum),
						ResourceUtil.getStringById(R.string.week_top_time_param4),
						DateUtil.getFirstDayOfWeek(year - 1, currWeekNum, "MM.dd"),
						DateUtil.getLastDayOfWeek(year - 1, currWeekNum, "MM.dd"));
				// The HTML label wraps the year and week text in a font tag. The MM.dd start and
				// end dates stay outside it.
				weekLabelsHtml[i] = ResourceUtil.getStringById(R.string.week_top_time,
						"<font color='"+Color.parseColor("#39b4de")+"'>" + ResourceUtil.getStringById(R.string.year_time,String.valueOf(year - 1)),
						ResourceUtil.getStringById(R.string.week_top_time_param2),String.valueOf(currWeekNum),
						ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
						DateUtil.getFirstDayOfWeek(year - 1, currWeekNum, "MM.dd"),
						DateUtil.getLastDayOfWeek(year - 1, currWeekNum, "MM.dd"));
				weekYears[i] = year - 1;
				weekStartDates[i] = DateUtil.getFirstDayOfWeek(year - 1, currWeekNum, "yyyy-MM-dd");
				weekEndDates[i] = DateUtil.getLastDayOfWeek(year - 1, currWeekNum, "yyyy-MM-dd");
				weekNumbers[i] = currWeekNum;
			} else if(i >= lastYearWeekCount && i < lastYearWeekCount + year1WeekCount) {
				// Subtracting the prior year's count restarts numbering at 1; for example, with 52
				// prior weeks, i = 52 gives week 1.
				currWeekNum = currWeekNum - lastYearWeekCount;
				weekLabels[i] = ResourceUtil.getStringById(R.string.week_top_time,
						ResourceUtil.getStringById(R.string.year_time,String.valueOf(year)),
						ResourceUtil.getStringById(R.string.week_top_time_param2),String.valueOf(currWeekNum),
						ResourceUtil.getStringById(R.string.week_top_time_param4),
						DateUtil.getFirstDayOfWeek(year, currWeekNum, "MM.dd"),
						DateUtil.getLastDayOfWeek(year, currWeekNum, "MM.dd"));
				weekLabelsHtml[i] = ResourceUtil.getStringById(R.string.week_top_time,
						"<font color='"+Color.parseColor("#39b4de")+"'>" + ResourceUtil.getStringById(R.string.year_time,String.valueOf(year)),
						ResourceUtil.getStringById(R.string.week_top_time_param2),String.valueOf(currWeekNum),
						ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
						DateUtil.getFirstDayOfWeek(year, currWeekNum, "MM.dd"),
						DateUtil.getLastDayOfWeek(year, currWeekNum, "MM.dd"));
				weekYears[i] = year;
				weekStartDates[i] = DateUtil.getFirstDayOfWeek(year, currWeekNum, "yyyy-MM-dd");
				weekEndDates[i] = DateUtil.getLastDayOfWeek(year, currWeekNum, "yyyy-MM-dd");
				weekNumbers[i] = currWeekNum;
				// selectedWeekIndex is only matched in the current-year block. If weekOfYear
				// matches no week there, the previous index is kept.
				if(currWeekNum == weekOfYear) {
					selectedWeekIndex = i;
				}
			} else if(i >= lastYearWeekCount + year1WeekCount && i < count) {
				// Subtracting both earlier counts restarts numbering at 1 for the next year's
				// block.
				currWeekNum = currWeekNum - year1WeekCount - lastYearWeekCount;
				weekLabels[i] = ResourceUtil.getStringById(R.string.week_top_time,
						ResourceUtil.getStringById(R.string.year_time,String.valueOf(year + 1)),
						ResourceUtil.getStringById(R.string.week_top_time_param2),String.valueOf(currWeekNum),
						ResourceUtil.getStringById(R.string.week_top_time_param4),
						DateUtil.getFirstDayOfWeek(year + 1, currWeekNum, "MM.dd"),
						DateUtil.getLastDayOfWeek(year + 1, currWeekNum, "MM.dd"));
				weekLabelsHtml[i] = ResourceUtil.getStringById(R.string.week_top_time,
						"<font color='"+Color.parseColor("#39b4de")+"'>" + ResourceUtil.getStringById(R.string.year_time,String.valueOf(year + 1)),
						ResourceUtil.getStringById(R.string.week_top_time_param2),String.valueOf(currWeekNum),
						ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
						DateUtil.getFirstDayOfWeek(year + 1, currWeekNum, "MM.dd"),
						DateUtil.getLastDayOfWeek(year + 1, currWeekNum, "MM.dd"));
				weekYears[i] = year + 1;
				weekStartDates[i] = DateUtil.getFirstDayOfWeek(year + 1, currWeekNum, "yyyy-MM-dd");
				weekEndDates[i] = DateUtil.getLastDayOfWeek(year + 1, currWeekNum, "yyyy-MM-dd");
				weekNumbers[i] = currWeekNum;
			}
		}
	}

	/**
	 * Each menu item uses its string resource id as both id and title. Choosing one sets
	 * periodType, recomputes the range from the stored year, month, day and week, and reloads.
	 */
	public void showTypeMenu(View view){
		PopupMenu pMenu = new PopupMenu(getActivity());
		pMenu.setOrangeTheme(true);
		pMenu.setIsTextCenter(true);
		pMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				menu.add(0, R.string.day, 0, R.string.day);
				menu.add(0, R.string.weekly, 0, R.string.weekly);
				menu.add(0, R.string.monthly, 0, R.string.monthly);
				menu.add(0, R.string.yearly,0, R.string.yearly);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem selectItem) {
				int itemId = item.getItemId();
				if (itemId == R.string.day) {
					periodType = ResourceUtil.getStringById(R.string.stype_day);
					updatePeriod(year, month, dayOfMonth,weekOfYear,quarter);
					loadData();
				} else if (itemId == R.string.monthly) {
					periodType = ResourceUtil.getStringById(R.string.stype_month);
					updatePeriod(year, month,dayOfMonth, weekOfYear,quarter);
					loadData();
				} else if (itemId == R.string.weekly) {
					periodType = ResourceUtil.getStringById(R.string.stype_week);
					// The week range is taken from selectedWeekIndex, which buildWeekTables set to
					// the current week, not from weekOfYear.
					updatePeriod(year, month, dayOfMonth, weekOfYear,quarter);
					loadData();
				} else if (itemId == R.string.yearly) {
					periodType = ResourceUtil.getStringById(R.string.stype_year);
					updatePeriod(year, month, dayOfMonth, weekOfYear,quarter);
					loadData();
				}
				// Returns true for every item, including any item not matched above.
				return true;
			}
		});
		pMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
		pMenu.setView(view);
		pMenu.setAutoPopup(false);
		pMenu.show();
	}

	/**
	 * Shows a hint row at position 0, a column header at position 1 and one row per record from
	 * position 2 on.
	 */
	private class TalkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

		private List<AdvertorialExecuteBean> executeList;
		private Context context;
		/**
		 * Comma-separated soft ids read from preferences when data is set; a record whose id is in
		 * this list gets a badge.
		 */
		private String readRecords;
		public TalkListAdapter(Context context){
			this.context = context;
			executeList = new ArrayList<>();
		}

		/**
		 * Keeps the given list rather than a copy. It rereads the read-records preference under a
		 * key built from store id, a fixed tag and username, then redraws every row.
		 */
		public void setData(List<AdvertorialExecuteBean> list){
			this.executeList = list;
			readRecords = SystemPreferences.getString(executeBean.getSid() + "AdvertorialRemindWB"
					+ member.getUsername());
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// Two fixed rows come before the records, so an empty list still shows the hint and
			// header.
			return executeList.size() + 2;//多一个Head和hintTime
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if(holder instanceof HintViewHolder){
				HintViewHolder hintViewHolder = (HintViewHolder)holder;
				if(TextUtils.isEmpty(executeBean.getConsumername())){
					executeBean.setConsumername(executeBean.getUsername());
				}
				// The hint shows the consumer name and the current topTimeHtml, so after loadData
				// redraws, it reflects the latest period.
				String hintStr = ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint,executeBean.getConsumername(),topTimeHtml);
				hintViewHolder.hintText.setText(Html.fromHtml(hintStr));
				// The second hint line shows the number of records loaded, wrapped in a colored
				// font tag.
				String sendMicBlgCount = ResourceUtil.getStringById(R.string.send_micblog_count,"<font color='"+ Color.parseColor("#FFFF3824") +"'>"  +
						ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit,String.valueOf(executeList.size())) + "</font>");
				hintViewHolder.hintTimeText
						.setText(Html.fromHtml(sendMicBlgCount));
			}else if(holder instanceof HeadViewHolder){
				HeadViewHolder headViewHolder = (HeadViewHolder)holder;
				headViewHolder.headColumn1.setText(ResourceUtil.getStringById(R.string.index_number));
				headViewHolder.headColumn2.setText(ResourceUtil.getStringById(R.string.scheme));
				headViewHolder.headColumn3.setText(ResourceUtil.getStringById(R.string.issuer));
				headViewHolder.headColumn4.setText(ResourceUtil.getStringById(R.string.status));
			}else if(holder instanceof ItemViewHolder){
				ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
				// The bounds check guards the position - 2 offset; positions 0 and 1 never reach
				// here because their view types differ.
				if(position > 1 && position < executeList.size() + 2) {
					final AdvertorialExecuteBean execute = executeList.get(position - 2);//顺序调整
					// Numbering counts down. With 5 records, position 2 shows 5 and position 6
					// shows 1, so the newest record after sorting gets the highest number.
					itemViewHolder.indexText.setText(ResourceUtil.getStringById(R.string.index,(executeList.size() - position + 2)));
					/**
					 * 显示消息数量徽标
					 */
					if(!TextUtils.isEmpty(readRecords) && StringUtil.splitToStringArray(readRecords, ",").contains(execute.getSoftid())){
						ViewUtil.show(itemViewHolder.countBadge);
						itemViewHolder.countBadge.setText("1");
					}else{
						ViewUtil.hide(itemViewHolder.countBadge);
					}
					if(!TextUtils.isEmpty(execute.getTitle())){
						itemViewHolder.titleText.setText(StringUtil.stringFilter(execute.getTitle()));
					}
					// A record with a page link opens it in a web view titled with the advertorial
					// talk string; without one, the title is not clickable.
					if(!TextUtils.isEmpty(execute.getPage())){
						itemViewHolder.titleText.setClickable(true);
						itemViewHolder.titleText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								WebViewBean viewBean = new WebViewBean();
								viewBean.setType(WebViewBean.SHOW_WEBPAGE);
								viewBean.setUrl(execute.getPage());
								viewBean.setTopBarString(ResourceUtil.getStringById(R.string.advertorial_talk));
								NavigateUtil.startWebViewForHtml(getActivity(), viewBean);
							}
						});
					}else{
						itemViewHolder.titleText.setClickable(false);
					}
					if(!TextUtils.isEmpty(execute.getEduty())){
						itemViewHolder.dutyText.setText(execute.getEduty());
					}
					if(!TextUtils.isEmpty(execute.getActivitime())){
						// Activity time is expected as yyyy-MM-dd HH:mm and is shown as yyyyMMdd.
						itemViewHolder.dateText.setText(DateUtil.changeDateFormat(execute.getActivitime(), "yyyy-MM-dd HH:mm", "yyyyMMdd"));
					}
					if(!TextUtils.isEmpty(execute.getStatus())){
						// Status "0": the member who is not role 1 or 2, and either not role 5 or
						// the record's own owner, sees a penalty amount when a reward is set, or
						// the one-key release label otherwise. Everyone else sees a plain
						// not-released label.
						if("0".equals(execute.getStatus())){
							if(!isAdminRole && !isRole2 && (!isRole5 || member.getUsername().equals(execute.getUsername()))){
								if(!TextUtils.isEmpty(execute.getReward())){
									itemViewHolder.statusText.setText(ResourceUtil.getStringById(R.string.not_release));
									itemViewHolder.statusText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
									ViewUtil.show(itemViewHolder.resultText);
									itemViewHolder.resultText.setText(ResourceUtil.getStringById(R.string.punish_money,
											ResourceUtil.getStringById(R.string.RMB_unit,execute.getReward())));
								}else{
									itemViewHolder.statusText.setText(ResourceUtil.getStringById(R.string.one_key_release));
									itemViewHolder.statusText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
									ViewUtil.hide(itemViewHolder.resultText);
								}
							}else{
								itemViewHolder.statusText.setText(ResourceUtil.getStringById(R.string.not_release));
								itemViewHolder.statusText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
								ViewUtil.hide(itemViewHolder.resultText);
							}
						}else if("1".equals(execute.getStatus())){
							itemViewHolder.statusText.setText(ResourceUtil.getStringById(R.string.release_success));
							ViewUtil.hide(itemViewHolder.resultText);
							itemViewHolder.statusText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
						}else if("-1".equals(execute.getStatus())){
							itemViewHolder.statusText.setText(ResourceUtil.getStringById(R.string.delay_release));
							itemViewHolder.statusText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
							if(!TextUtils.isEmpty(execute.getReward())){
								ViewUtil.show(itemViewHolder.resultText);
								itemViewHolder.resultText.setText(ResourceUtil.getStringById(R.string.punish_money,
										ResourceUtil.getStringById(R.string.RMB_unit,execute.getReward())));
							}else{
								ViewUtil.hide(itemViewHolder.resultText);
							}
						}
					}
					// The send time is shown as-is and hidden when blank.
					if(!TextUtils.isEmpty(execute.getSendtime())){
						ViewUtil.show(itemViewHolder.issueDateText);
						itemViewHolder.issueDateText.setText(execute.getSendtime());

					}else{
						ViewUtil.hide(itemViewHolder.issueDateText);
					}
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// View types follow getItemViewType: 0 is the hint row, 1 is the header, and anything
			// else is a record row.
			if(viewType == 0){
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertorial_talk_employee_fragment_hint_item_layout,null);
				return new HintViewHolder(view);
			}else if(viewType == 1){
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertorial_talk_employee_fragment_head_item_layout,null);
				return new HeadViewHolder(view);
			}else {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertorial_talk_employee_fragment_item_item_layout,null);
				return new ItemViewHolder(view);
			}
		}

		@Override
		public int getItemViewType(int position) {
			// The row type is decided only by position: the first two slots are the fixed rows,
			// and every later slot is a record.
			if(position == 0){
				return 0;
			}else if(position == 1){
				return 1;
			}else{
				return 2;
			}
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {
			TextView indexText;
			TextView countBadge;
			TextView titleText;
			TextView dutyText;
			TextView dateText;
			TextView resultText;
			TextView statusText;
			TextView issueDateText;
			public ItemViewHolder(View itemView) {
				super(itemView);
				indexText = (TextView)itemView.findViewById(R.id.item_data1);
				countBadge = (TextView)itemView.findViewById(R.id.index_count);
				titleText = (TextView)itemView.findViewById(R.id.item_data2);
				dutyText = (TextView)itemView.findViewById(R.id.item_data3);
				dateText = (TextView)itemView.findViewById(R.id.date_view);
				resultText = (TextView)itemView.findViewById(R.id.result_view);
				statusText = (TextView)itemView.findViewById(R.id.item_data4);
				issueDateText = (TextView)itemView.findViewById(R.id.issure_date);
			}
		}

		class HeadViewHolder extends RecyclerView.ViewHolder{
			TextView headColumn1;
			TextView headColumn2;
			TextView headColumn3;
			TextView headColumn4;
			public HeadViewHolder(View itemView) {
				super(itemView);
				headColumn1 = (TextView)itemView.findViewById(R.id.head_item_data1);
				headColumn2 = (TextView)itemView.findViewById(R.id.head_item_data2);
				headColumn3 = (TextView)itemView.findViewById(R.id.head_item_data3);
				headColumn4 = (TextView)itemView.findViewById(R.id.head_item_data4);
			}
		}

		/**
		 * Holds the hint row. Tapping its time line opens the period picker, and the hint text is
		 * passed so a week choice can update it at once.
		 */
		class HintViewHolder extends RecyclerView.ViewHolder{
			TextView hintText;
			TextView hintTimeText;
			public HintViewHolder(View itemView) {
				super(itemView);
				this.hintText = (TextView)itemView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
				hintTimeText = (TextView)itemView.findViewById(R.id.hint_time);
				hintTimeText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDatePicker(hintText);
					}
				});
			}
		}

	}


	@Override
	public void onPrepareMenu(Menu menu) {
		// The release action is added only when authority bean 1007 exists or the member has role
		// 2 or admin role.
		if(AuthorityManager.getInstance().getMyAuthorityBean(1007) != null || isRole2 || isAdminRole){
			MenuItem item = menu.add(0, R.string.release_new_advertorail, 0,
					R.string.release_new_advertorail);
			item.setIcon(ResourceUtil.getDrawableById(R.drawable.advertorailtalk));
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item, MenuItem createdItem) {
		// The StoreBean is built from executeBean, so the release screen opens for the store being
		// viewed, not necessarily the member's own store.
		StoreBean storeBean = new StoreBean();
		storeBean.setCid(executeBean.getCid());
		storeBean.setSid(executeBean.getSid());
		storeBean.setName(executeBean.getStorename());
		if(item.getItemId() == R.string.release_new_advertorail){
			NavigateUtil.startSoftTalkActivity(getActivity(), storeBean);
		}
		return true;
	}

	/**
	 * Sets up the top bar. It returns early if the bar, its drop view or its center view is
	 * missing, so later steps are skipped. The center view opens the period type menu.
	 */
	@Override
	public void onSetTopBarLeftViewGroupTitle(TopBar topBar) {
		if(topBar == null){
			return;
		}
		TopBarDropView dropView = topBar.getDropListView();
		if(dropView == null){
			return;
		}
		//设置菜单为0
		try {
			topBar.setMenuCount(0, 0);
		}catch (Exception e){
			e.printStackTrace();
		}
		dropView.setVisibility(View.VISIBLE);
		topBar.setTopBarTitle(R.string.advertorial_talk);
		topBar.setDisplayUpView(true);
		dropView.getLeftImageView().setVisibility(View.GONE);
		dropView.setPadding(CustomViewUtil.computeDimension(mApplicationContext,0),0,0,0);
		dropView.getRightImageView().setVisibility(View.GONE);
		dropView.setClickable(true);
		TopBarDropView centerView = topBar.getCenterDropView();
		if(centerView == null){
			return;
		}
		centerView.setVisibility(View.VISIBLE);
		centerView.setTitle(ResourceUtil.getStringById(R.string.reseach));
		centerView.getLeftImageView().setVisibility(View.GONE);
		centerView.setPadding(CustomViewUtil.computeDimension(mApplicationContext,0),
				0, 0, 0);
		centerView.getRightImageView().setVisibility(View.VISIBLE);
		centerView.getRightImageView().setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.inoutstock.R.drawable.wc_drop_menu));
		centerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTypeMenu(v);
			}
		});
	}

	@Override
	public void onCreateMenu(Menu menu) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the stored value under a fixed tag plus username, then posts an EventBusBean with
		// code 208.
		SystemPreferences.save("AdvertorialRemindWB" + member.getUsername(), "");
		EventBus.getDefault().post(new EventBusBean(208));
	}

	/**
	 * Raw Comparator that orders records by activity time, newest first.
	 */
	class ExecuteTimeComparator implements Comparator{

		@Override
		public int compare(Object obj1, Object obj2) {
			return compareActivityTime((AdvertorialExecuteBean) obj1,(AdvertorialExecuteBean) obj2);
		}

		public int compareActivityTime(AdvertorialExecuteBean execute1,AdvertorialExecuteBean execute2){
			// String.valueOf makes a null time the text "null", so the compare never throws.
			// Ordering is by plain string comparison, which follows time order only for
			// fixed-width values such as yyyy-MM-dd HH:mm.
			String activityTime1 = String.valueOf(execute1.getActivitime());
			String activityTime2 = String.valueOf(execute2.getActivitime());
			// Comparing the second value to the first reverses natural order, which gives
			// descending time.
			return activityTime2.compareTo(activityTime1);
		}
	}
}
