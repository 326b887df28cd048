/*
 * Shows one member's Qzone share tasks for a chosen day, week, month or year as a list, and lets
 * the member release and share tasks that are due. Setup in onActivityCreated fixes today's date
 * and computes startDate and endDate. It then reads the stored ids of tasks to flag as new, builds
 * the list and fetches tasks for that range, and a delayed step builds a three-year week table for
 * the week picker. Date-mode changes from the top-bar menu and picks from the hint row's picker
 * both rewrite the shared year, month, week and range fields, then refetch. Releasing a task
 * updates it on the server, refetches, and opens a Qzone share that refetches again on success,
 * while leaving the fragment clears the stored ids and posts an event.
 */
package com.ralrimex.workgroup.softtalk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.internal.widget.TopBarDropView;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.share.ShareResultLisenter;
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
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 员工发布软视Fragment
 */
public class EmployeeSendQzoneFragment extends BaseFragment implements IFragmentMenu, ITopBarLeftViewGroup {
	
	/**
	 * Current member from PersonInfoManager; its username and rid drive the role flags, the
	 * preference key and whether a row offers the release action.
	 */
	private MemberBean member;
	
	/**
	 * 软视执行bean
	 */
	private AdvertorialExecuteBean executeBean;
	
	private View rootView;
	
	private RecyclerView recyclerView;
	
	private SoftTalkAdapter adapter;
	
	/**
	 * Current date mode; refreshByType and showDatePicker compare it against the stype_day,
	 * stype_week, stype_month and stype_year resource strings, and the date menu sets it from
	 * those same strings.
	 */
	private String dateType;
	
	/**
	 * Selected period, rewritten by the range setters and pickers and passed back into
	 * refreshByType on each mode change, so switching modes keeps the last chosen year, month,
	 * week and day.
	 */
	private int year;

	private int quarter;

	private int month;

	private int weekOfYear;

	private int dayOfMonth;

	/**
	 * Index into the week arrays; initWeekTable points it at the current week, and setWeekRange
	 * reads every week array at this index.
	 */
	private int selectedWeekIndex;

	/**
	 * HTML label for the selected period, rendered with Html.fromHtml in the hint row and in the
	 * text view the picker updates.
	 */
	private String topTimeText;

	/**
	 * Inclusive range in yyyy-MM-dd form sent with every fetch.
	 */
	private String startDate;

	private String endDate;

	/**
	 * Parallel arrays built by initWeekTable, one entry per week of last, this and next year; one
	 * index gives a week's plain label, HTML label, year, number and start and end dates. They
	 * stay null until initWeekTable has run.
	 */
	private String[] weekLabels;

	private String[] weekHtmlLabels;

	private int[] weekYears;

	private int[] weekNumbers;

	private String[] weekStartDates;

	private String[] weekEndDates;
	
	/**
	 * Supplied through setTabBar; loadExecutes writes counts to it, so it has to be set before any
	 * fetch result arrives.
	 */
	private BottomTabBar tabBar;
	
	private int tabIndex;
	
	/**
	 * Number of ids in remindSoftIds; when non-zero the tab shows it as a message count instead of
	 * the total row count.
	 */
	private int remindCount;
	
	/**
	 * Comma-joined softids read from SystemPreferences; tasks whose softid is listed are flagged
	 * new and moved to the top.
	 */
	private String remindSoftIds;
	
	/**
	 * Role flags from rid values 1, 2 and 5; roles 1 and 2 see the release menu item, and all
	 * three get a read-only status on other members' unreleased rows.
	 */
	private boolean isRoleOne;
	
	private boolean isRoleTwo;
	
	private boolean isRoleFive;
	
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle=getArguments();
		member=PersonInfoManager.getInstance().getMemberBean();
		executeBean=(AdvertorialExecuteBean) bundle.getSerializable("advertorial_execute_bean");
		if(executeBean==null){
			executeBean=new AdvertorialExecuteBean();
			StoreBean store=PersonInfoManager.getInstance().getStoreBean();
			executeBean.setCid(store.getCid());
			executeBean.setSid(store.getSid());
			executeBean.setStorename(store.getName());
			executeBean.setUsername(member.getUsername());
			executeBean.setConsumername(member.getName());
		}
		isRoleOne="1".equals(member.getRid());
		isRoleTwo="2".equals(member.getRid());
		isRoleFive="5".equals(member.getRid());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept because initRecyclerView looks the list up in it.
		rootView=inflater.inflate(R.layout.advertorial_talk_fragment_layout, null);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: initDate sets the startDate and endDate that loadExecutes sends, and
		// initRecyclerView creates the adapter that the fetch callback fills. The week table is
		// built 300 ms later on the main thread from the year and weekOfYear that initDate stored;
		// until then the week arrays are null while week-mode code reads them.
		super.onActivityCreated(savedInstanceState);
		// When isFirstLaunch returns true, nothing below runs.
		if(!MainApplication.getInstance().isFirstLaunch()){
			initDate();
			initRemindCount();
			initRecyclerView();
			loadExecutes();
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					initWeekTable();
				}
			}, 300);
		}
	}
	
	/**
	 * Must be called before a fetch result arrives, since the callback in loadExecutes writes
	 * counts through tabBar.
	 */
	public void setTabBar(BottomTabBar tabBar,int tabIndex){
		this.tabBar=tabBar;
		this.tabIndex=tabIndex;
	}

	/**
	 * The key joins the store sid, a fixed marker and the username, the same key onDestroy clears.
	 * Example: a stored value a,b,c gives remindCount 3; an empty or missing value gives 0.
	 */
	private void initRemindCount() {
		remindSoftIds=null;
		remindSoftIds=SystemPreferences.getString(executeBean.getSid()+"AdvertorialRemindQQ"+member.getUsername());
		if(!TextUtils.isEmpty(remindSoftIds)){
			remindCount=StringUtil.splitToStringArray(remindSoftIds, ",").size();
		}else{
			remindCount=0;
		}
	}
	
	/**
	 * Seeds all period fields from today and starts in month mode. setMonthRange is called
	 * directly so the range is set whether or not the literal M equals one of the resource strings
	 * refreshByType compares against.
	 */
	private void initDate() {
		Date now = new Date();
		year = DateUtil.getYearOfNow(now);
		quarter = DateUtil.getQuarterOfNow(now);
		month = DateUtil.getMonthOfNow(now);
		weekOfYear = DateUtil.getWeekOfYear(now);
		dayOfMonth = DateUtil.getDayOfMonth(now);
		dateType = "M";
		setMonthRange(year, month);
		refreshByType(year, month, dayOfMonth, weekOfYear, quarter);
	}
	
	/**
	 * Fixed-size vertical list backed by SoftTalkAdapter, which puts a hint row and a header row
	 * before the tasks.
	 */
	private void initRecyclerView() {
		recyclerView=(RecyclerView) rootView.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter=new SoftTalkAdapter(getActivity());
		recyclerView.setAdapter(adapter);
	}
	
	/**加载软视执行*/
	public void loadExecutes(){
		// Fetches QQ-channel tasks for the fixed cid, sid and username over startDate to endDate,
		// registering the request through addHttpHandler. Each result fully replaces the adapter's
		// list and the tab count, so callers refetch after any range or status change.
		addHttpHandler(LogicHttpImpl.create(getActivity()).loadAdvertorialExecutes(null, executeBean.getCid(), executeBean.getSid(), executeBean.getUsername(), startDate, endDate, "QQ", false, new IInterFace.IAdvertorialExecuteListener() {
			
			@Override
			public void getResult(List<AdvertorialExecuteBean> executes) {
				if(null!=executes&&executes.size()>0){
					// The loop walks a copy so matched beans can be removed from executes during
					// iteration without disturbing it.
					List<AdvertorialExecuteBean> newData=new ArrayList<AdvertorialExecuteBean>();
					newData.addAll(executes);
					List<AdvertorialExecuteBean> newList=new ArrayList<AdvertorialExecuteBean>();
					for(final AdvertorialExecuteBean bean:newData){
						// A bean counts as new when its softid is one of the ids in the stored
						// comma-joined id string. New beans keep their server order and are moved
						// ahead of the rest.
						if(!TextUtils.isEmpty(remindSoftIds)&&StringUtil.splitToStringArray(remindSoftIds, ",").contains(bean.getSoftid())){
							bean.setIsnew(true);
							newList.add(bean);
							executes.remove(bean);
						}else{
							bean.setIsnew(false);
						}
					}
					// Unflagged tasks are sorted latest activity time first, then the flagged ones
					// are put back ahead of them. Example: server order A, B, C with B flagged
					// gives B, then A and C by descending time.
					Collections.sort(executes, new ActivityTimeComparator());
					executes.addAll(0,newList);
					// With flagged ids present the tab shows remindCount as a message count;
					// otherwise it shows the total number of tasks.
					if(remindCount!=0){
						tabBar.setTabSelectedItemMessageCount(remindCount, tabIndex);
						adapter.setItems(executes);
					}else{
						tabBar.setTabItemCount(executes.size(), tabIndex);
						adapter.setItems(executes);
					}
				}else{
					// A null or empty result still resets the list and the tab count to zero, so
					// rows from the previous range disappear.
					executes=new ArrayList<AdvertorialExecuteBean>();
					tabBar.setTabItemCount(0, tabIndex);
					adapter.setItems(executes);
				}
			}
		}));
	}
	
	/**
	 * Orders beans by activity time, latest first.
	 */
	class ActivityTimeComparator implements Comparator
	{
		@Override
		public int compare(Object arg0, Object arg1) {
			AdvertorialExecuteBean bean1=(AdvertorialExecuteBean)arg0;
			AdvertorialExecuteBean bean2=(AdvertorialExecuteBean)arg1;
			return compareByActivityTime(bean1, bean2);
		}
		
		public int compareByActivityTime(AdvertorialExecuteBean bean1, final AdvertorialExecuteBean bean2)
		{
	         // Compares the strings in reverse; in the yyyy-MM-dd HH:mm form text order matches
	         // time order. A null time becomes the text null, which sorts after digits and so
	         // lands before every real time here.
	         return String.valueOf(bean2.getActivitime()).compareTo(String.valueOf(bean1.getActivitime()));
		}
	}
	
	/**
	 * Marks the task released on the server; only on success does it refetch and open the Qzone
	 * share, with br tags in the content turned into newlines. On failure a long toast reports
	 * share failure and nothing is shared.
	 */
	private void releaseExecute(final AdvertorialExecuteBean bean) {
		LogicHttpImpl.create(getActivity()).updateAdvertorialExecute(bean, false, new IInterFace.IOkOrFailureLisenter() {
			
			@Override
			public void getResult(boolean result) {
				if(result){
					loadExecutes();
					String summary=bean.getContent().replaceAll("<br>","\n");
					shareToQzone(bean.getTitle(), summary, bean.getPage());
				}else{
					Toast.makeText(getActivity(), ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), Toast.LENGTH_LONG).show();
				}
			}
		});
		
	}
	
	/**
	 * Shares title, summary and page link to Qzone tagged softtalk; success shows a toast and
	 * refetches, failure only shows a toast.
	 */
	private void shareToQzone(String title, String summary, final String page) {
		ShareUtils.getInstance().shareRedBagQZone(getActivity(), title, summary, page, "softtalk", new ShareResultLisenter() {

			@Override
			public void getResult(boolean success) {
				if(success){
					showToast(ResourceUtil.getStringById(R.string.share_success), false);
					loadExecutes();
				}else{
					showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
				}
			}
		});
	}
	

	/**
	 * Week mode lists the prebuilt week labels starting at selectedWeekIndex. Other modes use the
	 * calendar dialog with a zero-based month, so month - 1 here is undone by the + 1 in
	 * dateSetListener. Year, month and day modes differ only in the trailing boolean flags, which
	 * add one more true at each finer level.
	 */
	protected void showDatePicker(final TextView timeTextView) {
		if (dateType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
			TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int selectedIndex) {
					// The chosen index sets week number, year and selected index before
					// setWeekRange, which reads its range from that index. Example: picking index
					// 0 selects week 1 of last year.
					if (dateType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
						weekOfYear = weekNumbers[selectedIndex];
						year = weekYears[selectedIndex];
						selectedWeekIndex = selectedIndex;
						setWeekRange(year, weekOfYear);
					}
					loadExecutes();
					// Updates the tapped hint text at once instead of waiting for the list to
					// rebind.
					topTimeText = weekHtmlLabels[selectedIndex];
					String hint=ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, executeBean.getConsumername(),topTimeText);
					timeTextView.setText(Html.fromHtml(hint));
				}
			}, weekLabels, selectedWeekIndex, true);
			dialog.setTitle(weekLabels[selectedWeekIndex]);
			dialog.show();
		} else {
			LunarCalendarPickerDialog dialog;
			if (dateType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
				dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener,
						year, month - 1, dayOfMonth, false, true, false, false,1);
				dialog.setOrangeTheme(true);
			}else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
				dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener,
						year, month - 1, dayOfMonth, false, true, true, false,1);
				dialog.setOrangeTheme(true);
			}else {
				dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener,
						year, month - 1, dayOfMonth, false, true, true, true,1);
				dialog.setOrangeTheme(true);
			}
			dialog.show();
		}
	}

	/**
	 * Routes to the range setter for dateType; when dateType matches none of the four resource
	 * strings, no field changes.
	 */
	private void refreshByType(int year, int month, int day, int week, int quarter) {
		if (dateType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
			setYearRange(year);
		} else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
			setMonthRange(year, month);
		} else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
			setWeekRange(year, week);
		} else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_day))) {
			setDayRange(year, month, day);
		}
	}
	
	/**
	 * Single-day range: start and end are the same formatted date, and the label shows the day in
	 * the highlight color.
	 */
	private void setDayRange(int year, int month, int day) {
		int todayHighlightColor = Color.parseColor("#39b4de");
		this.year = year;
		this.month = month;
		this.dayOfMonth = day;
		topTimeText = "<font color='" + todayHighlightColor + "'>" + ResourceUtil.getStringById(R.string.day_top_time, this.year, this.month,
				this.dayOfMonth, "") + "</font>";
		startDate = formatDate(this.year, this.month, this.dayOfMonth);
		endDate = startDate;
	}
	
	/**
	 * Range runs from the first to the last day of the month in yyyy-MM-dd; only year, month,
	 * range and label change, not the day.
	 */
	private void setMonthRange(int year, int month) {
		int todayHighlightColor = Color.parseColor("#39b4de");
		this.year = year;
		this.month = month;
		startDate = DateUtil.getFirstDayOfMonth(this.year, this.month, "yyyy-MM-dd");
		endDate = DateUtil.getLastDayOfMonth(this.year, this.month, "yyyy-MM-dd");
		String startDateText = DateUtil.getFirstDayOfMonth(this.year, this.month, "dd");
		String endDateText = DateUtil.getLastDayOfMonth(this.year, this.month, "dd");

		topTimeText = ResourceUtil.getStringById(R.string.month_top_time_s, "<font color='" + todayHighlightColor + "'>" + this.year, month,
				"</font>");
		if (month != 1) {
			int preMonth = month - 1;
		}
		if (month != 12) {
			int nextMonth = month + 1;
		}

	}

	/**
	 * Whole-year range; the label highlights the year and shows its first and last day as MM.dd.
	 */
	private void setYearRange(int year) {
		String insertStart;
		int todayHighlightColor = Color.parseColor("#39b4de");
		insertStart = "<font color='" + todayHighlightColor + "'>";
		this.year = year;
		startDate = DateUtil.getYearFirst(this.year, "yyyy-MM-dd");
		endDate = DateUtil.getYearLast(this.year, "yyyy-MM-dd");
		String startDateText = DateUtil.getYearFirst(this.year, "MM.dd");
		String endDateText = DateUtil.getYearLast(this.year, "MM.dd");
		topTimeText = ResourceUtil.getStringById(R.string.year_top_time, insertStart + String.valueOf(this.year),
				"</font>", startDateText, endDateText);
	}
	
	/**
	 * Range and label come from the week arrays at selectedWeekIndex, not from the week argument,
	 * so selectedWeekIndex must be set first and initWeekTable must already have filled the
	 * arrays.
	 */
	private void setWeekRange(int year, int week) {
		this.year = year;
		this.weekOfYear = week;
		startDate = weekStartDates[selectedWeekIndex];
		endDate = weekEndDates[selectedWeekIndex];
		topTimeText = weekHtmlLabels[selectedWeekIndex];
	}
	
	/**
	 * Zero-pads month and day to build yyyyMMdd, then converts it to yyyy-MM-dd. Example: month 3
	 * and day 7 append 03 and 07 after the year.
	 */
	private String formatDate(int year, int month, int day) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(year);
		if (month < 10) {
			stringBuffer.append("0");
		}
		stringBuffer.append(month);
		if (day < 10) {
			stringBuffer.append("0");
		}
		stringBuffer.append(day);
		return DateUtil.changeDateFormat(stringBuffer.toString(), "yyyyMMdd", "yyyy-MM-dd");
	}
	
	/**
	 * Shared by all calendar-dialog modes: the picker's zero-based month is turned back to 1 to
	 * 12, and the current weekOfYear and quarter pass through unchanged before the refetch.
	 */
	private LunarCalendarPickerDialog.OnDateSetListener dateSetListener = new LunarCalendarPickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth, boolean isLunar,
				boolean isLeap) {

			refreshByType(year, monthOfYear + 1, dayOfMonth, weekOfYear, quarter);
			loadExecutes();
		}
	};
	
	/**
	 * Builds the table across last, this and next year in that order. Example: 52, 53 and 52 weeks
	 * give 157 entries, where indices 0 to 51 are last year's weeks, 52 to 104 this year's and 105
	 * to 156 next year's. selectedWeekIndex is set only in the middle block, to the entry numbered
	 * weekOfYear.
	 */
	private void initWeekTable() {
		int maxWeekNumOfPreYear = DateUtil.getMaxWeekNumOfYear(year - 1);
		int maxWeekNumOfGivedYear = DateUtil.getMaxWeekNumOfYear(year);
		int maxWeekNumOfNextYear = DateUtil.getMaxWeekNumOfYear(year + 1);
		int arraySize = maxWeekNumOfPreYear + maxWeekNumOfGivedYear + maxWeekNumOfNextYear;
		weekLabels = new String[arraySize];
		weekHtmlLabels = new String[arraySize];
		weekYears = new int[arraySize];
		weekStartDates = new String[arraySize];
		weekEndDates = new String[arraySize];
		weekNumbers = new int[arraySize];
		for (int index = 0; index < weekLabels.length; index++) {
			if (index < maxWeekNumOfPreYear) {
				int weekNum = index + 1;
				// Plain label for the picker list; the HTML label below wraps the year and week
				// part in a highlight font tag and becomes the hint text.
				weekLabels[index] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)),
						ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(weekNum),
						ResourceUtil.getStringById(R.string.week_top_time_param4),
						DateUtil.getFirstDayOfWeek(year - 1, weekNum, "MM.dd"),
						DateUtil.getLastDayOfWeek(year - 1, weekNum, "MM.dd"));
				int todayHighlightColor = Color.parseColor("#39b4de");
				String UnitHighlightStart = "<font color='" + todayHighlightColor + "'>";
				String UnitHighlightEnd = "</font>";
				weekHtmlLabels[index] = ResourceUtil.getStringById(R.string.week_top_time, UnitHighlightStart
						+ ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)),
						ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(weekNum),
						ResourceUtil.getStringById(R.string.week_top_time_param4) + UnitHighlightEnd,
						DateUtil.getFirstDayOfWeek(year - 1, weekNum, "MM.dd"),
						DateUtil.getLastDayOfWeek(year - 1, weekNum, "MM.dd"));
				weekYears[index] = year - 1;
				weekStartDates[index] = DateUtil.getFirstDayOfWeek(year - 1, weekNum, "yyyy-MM-dd");
				weekEndDates[index] = DateUtil.getLastDayOfWeek(year - 1, weekNum, "yyyy-MM-dd");
				weekNumbers[index] = weekNum;
			} else if (index >= maxWeekNumOfPreYear && index < maxWeekNumOfPreYear + maxWeekNumOfGivedYear) {
				// Week number within this year: with 52 weeks last year, index 52 gives week 1.
				int weekNum = index + 1 - maxWeekNumOfPreYear;
				weekLabels[index] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)),
						ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(weekNum),
						ResourceUtil.getStringById(R.string.week_top_time_param4),
						DateUtil.getFirstDayOfWeek(year, weekNum, "MM.dd"), DateUtil.getLastDayOfWeek(year, weekNum, "MM.dd"));
				int todayHighlightColor = Color.parseColor("#39b4de");
				String UnitHighlightStart = "<font color='" + todayHighlightColor + "'>";
				String UnitHighlightEnd = "</font>";
				weekHtmlLabels[index] = ResourceUtil.getStringById(R.string.week_top_time, UnitHighlightStart
						+ ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)),
						ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(weekNum),
						ResourceUtil.getStringById(R.string.week_top_time_param4) + UnitHighlightEnd,
						DateUtil.getFirstDayOfWeek(year, weekNum, "MM.dd"), DateUtil.getLastDayOfWeek(year, weekNum, "MM.dd"));
				weekYears[index] = year;
				weekStartDates[index] = DateUtil.getFirstDayOfWeek(year, weekNum, "yyyy-MM-dd");
				weekEndDates[index] = DateUtil.getLastDayOfWeek(year, weekNum, "yyyy-MM-dd");
				weekNumbers[index] = weekNum;
				// Marks the current week so the picker and week mode start there.
				if (weekNum == weekOfYear) {
					selectedWeekIndex = index;
				}
			} else if (index >= maxWeekNumOfPreYear + maxWeekNumOfGivedYear && index < arraySize) {
				// Subtracts both earlier blocks; with 52 and 53 weeks, index 105 gives week 1 of
				// next year.
				int weekNum = index + 1 - maxWeekNumOfGivedYear - maxWeekNumOfPreYear;
				weekLabels[index] = ResourceUtil.getStringById(R.string.week_top_time,
						ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)),
						ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(weekNum),
						ResourceUtil.getStringById(R.string.week_top_time_param4),
						DateUtil.getFirstDayOfWeek(year + 1, weekNum, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, weekNum, "MM.dd"));
				int todayHighlightColor = Color.parseColor("#39b4de");
				String UnitHighlightStart = "<font color='" + todayHighlightColor + "'>";
				String UnitHighlightEnd = "</font>";
				weekHtmlLabels[index] = ResourceUtil.getStringById(R.string.week_top_time, UnitHighlightStart
						+ ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)),
						ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(weekNum),
						ResourceUtil.getStringById(R.string.week_top_time_param4) + UnitHighlightEnd,
						DateUtil.getFirstDayOfWeek(year + 1, weekNum, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, weekNum, "MM.dd"));
				weekYears[index] = year + 1;
				weekStartDates[index] = DateUtil.getFirstDayOfWeek(year + 1, weekNum, "yyyy-MM-dd");
				weekEndDates[index] = DateUtil.getLastDayOfWeek(year + 1, weekNum, "yyyy-MM-dd");
				weekNumbers[index] = weekNum;
			}
		}
	}
	
	/**
	 * Opened from the top bar's center view. Each item id doubles as its label resource; a choice
	 * sets dateType to the matching mode string, recomputes the range from the kept year, month,
	 * day and week, and refetches. Choosing weekly reads the week arrays through setWeekRange.
	 */
	public void showDateMenu(View view) {
		PopupMenu popup = new PopupMenu(getActivity());
		popup.setOrangeTheme(true);
		popup.setIsTextCenter(true);
		popup.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				menu.add(0, R.string.day, 0, R.string.day);
				menu.add(0, R.string.weekly, 0, R.string.weekly);
				menu.add(0, R.string.monthly, 0, R.string.monthly);
				menu.add(0, R.string.yearly, 0, R.string.yearly);
			}

			/**
			 * groupmenu列表内子项选择的捕获
			 */
			@Override
			public boolean onMenuItemSelected(MenuItem menuItem, MenuItem submenuItem) {
				switch (menuItem.getItemId()) {
				case R.string.day:
					dateType = ResourceUtil.getStringById(R.string.stype_day);
					refreshByType(year, month, dayOfMonth, weekOfYear, quarter);
					loadExecutes();
					break;
				case R.string.weekly:
					dateType = ResourceUtil.getStringById(R.string.stype_week);
					refreshByType(year, month, dayOfMonth, weekOfYear, quarter);
					loadExecutes();
					break;
				case R.string.monthly:
					dateType = ResourceUtil.getStringById(R.string.stype_month);
					refreshByType(year, month, dayOfMonth, weekOfYear, quarter);
					loadExecutes();
					break;
				case R.string.yearly:
					dateType = ResourceUtil.getStringById(R.string.stype_year);
					refreshByType(year, month, dayOfMonth, weekOfYear, quarter);
					loadExecutes();
					break;
				default:

					break;
				}
				return true;
			}
		});
		popup.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
		popup.setView(view);
		popup.setAutoPopup(false);
		popup.show();
	}

	@Override
	public void onCreateMenu(Menu menu) {
		
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		// The release action appears when the member holds authority 1007 or is role 1 or 2; role
		// 5 alone does not get it.
		if(AuthorityManager.getInstance().getMyAuthorityBean(1007)!=null||isRoleTwo||isRoleOne){
			menu.add(0, R.string.release_new_advertorail, 0, R.string.release_new_advertorail).setIcon(ResourceUtil.getDrawableById(R.drawable.advertorailtalk)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem parentItem, MenuItem menuItem) {
		// A StoreBean copied from executeBean's cid, sid and store name is built for any item, but
		// only the release item uses it, to open the soft talk screen.
		StoreBean storeBean=new StoreBean();
		storeBean.setCid(executeBean.getCid());
		storeBean.setSid(executeBean.getSid());
		storeBean.setName(executeBean.getStorename());
		switch (parentItem.getItemId()) {
		case R.string.release_new_advertorail:
			NavigateUtil.startSoftTalkActivity(getActivity(),storeBean);
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Position 0 is the hint row, 1 the column header, and task i sits at position i + 2.
	 */
	private class SoftTalkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

		private Context context;
		private List<AdvertorialExecuteBean> items;
		public SoftTalkAdapter(Context context) {
			this.context=context;
			items=new ArrayList<AdvertorialExecuteBean>();
		}
		
		public void setItems(List<AdvertorialExecuteBean> items){
			// Keeps the passed list rather than a copy, then redraws every row.
			this.items=items;
			this.notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// Two extra rows for hint and header, so an empty list still shows 2 rows.
			return items.size()+2;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			if(holder instanceof HintViewHolder){
				HintViewHolder viewHolder=(HintViewHolder) holder;
				// Falls back to the username as the display name and writes it into executeBean,
				// so later labels use it too.
				if(TextUtils.isEmpty(executeBean.getConsumername())){
					executeBean.setConsumername(executeBean.getUsername());
				}
				String hint=ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, executeBean.getConsumername(),topTimeText);
				viewHolder.hintTextView.setText(Html.fromHtml(hint));
				// Shows the number of tasks in red.
				String countHint=ResourceUtil.getStringById(R.string.send_qzone_count, "<font color='"+Color.parseColor("#FFFF3824")+"'>"+ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit,String.valueOf(items.size()))+"</font>");
				viewHolder.hintTime.setText(Html.fromHtml(countHint));
			}else if(holder instanceof HeadViewHolder){
				HeadViewHolder viewHolder=(HeadViewHolder) holder;
				viewHolder.headData1.setText(ResourceUtil.getStringById(R.string.index_number));
				viewHolder.headData2.setText(ResourceUtil.getStringById(R.string.scheme));
				viewHolder.headData3.setText(ResourceUtil.getStringById(R.string.issuer));
				viewHolder.headData4.setText(ResourceUtil.getStringById(R.string.status));
			}else if(holder instanceof ItemViewHolder){
				ItemViewHolder viewHolder=(ItemViewHolder) holder;
				// Guards the task rows; positions 0 and 1 are bound by the other holders.
				if(position>1&&position<items.size()+2){
					final AdvertorialExecuteBean bean=items.get(position-2);
					// Numbers rows in descending order: with 5 tasks, position 2 shows 5 and
					// position 6 shows 1.
					viewHolder.itemData1.setText(ResourceUtil.getStringById(R.string.index, items.size()-position+2));
					// Flagged tasks show a badge with 1.
					if(bean.isnew()){
						ViewUtil.show(viewHolder.indexCount);
						viewHolder.indexCount.setText("1");
					}else{
						ViewUtil.hide(viewHolder.indexCount);
					}
					if(!TextUtils.isEmpty(bean.getTitle())){
						viewHolder.itemData2.setText(StringUtil.stringFilter(bean.getTitle()));
					}else{
						viewHolder.itemData2.setText("");
					}
					// With a page link the title opens the page in a web view; without one the
					// title is set not clickable.
					if(!TextUtils.isEmpty(bean.getPage())){
						viewHolder.itemData2.setClickable(true);
						viewHolder.itemData2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								WebViewBean webBean=new WebViewBean();
								webBean.setType(WebViewBean.SHOW_WEBPAGE);
								webBean.setUrl(bean.getPage());
								webBean.setTopBarString(ResourceUtil.getStringById(R.string.advertorial_talk));
								NavigateUtil.startWebViewForHtml(getActivity(), webBean);
							}
						});
					}else{
						viewHolder.itemData2.setClickable(false);
					}
					if(!TextUtils.isEmpty(bean.getEduty())){
						viewHolder.itemData3.setText(bean.getEduty());
					}else{
						viewHolder.itemData3.setText("");
					}
					if(!TextUtils.isEmpty(bean.getActivitime())){
						// Activity time arrives as yyyy-MM-dd HH:mm and is shown as yyyyMMdd.
						String date=DateUtil.changeDateFormat(bean.getActivitime(), "yyyy-MM-dd HH:mm", "yyyyMMdd");
						viewHolder.dateView.setText(date);
					}else{
						viewHolder.dateView.setText("");
					}
					// Recycled rows may carry a release listener from an earlier bind, so it is
					// cleared before the status decides whether to set a new one.
					viewHolder.data4Layout.setOnClickListener(null);
					// Going by the labels shown, status 0 is unreleased, 1 released, -1 delayed
					// and -2 not released; an empty or other status leaves the status views as the
					// recycled row had them.
					if(!TextUtils.isEmpty(bean.getStatus())){
						if("0".equals(bean.getStatus())){
							// Roles 1, 2 and 5 viewing another member's task get a read-only
							// not-released label.
							if((isRoleOne||isRoleTwo||isRoleFive)&&!member.getUsername().equals(bean.getUsername())){
								viewHolder.itemData4.setText(ResourceUtil.getStringById(R.string.not_release));
								viewHolder.itemData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
								ViewUtil.hide(viewHolder.resultView);
							}else{
								// An unreleased task with a reward shows its absolute value as a
								// penalty and offers no release; only a task without reward gets
								// the one-key release button. The reward must be numeric text, as
								// Float.valueOf parses it.
								if(!TextUtils.isEmpty(bean.getReward())){
									viewHolder.itemData4.setText(ResourceUtil.getStringById(R.string.not_release));
									viewHolder.itemData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
									ViewUtil.show(viewHolder.resultView);
									String reward=ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Math.abs(Float.valueOf(bean.getReward()))));
									viewHolder.resultView.setText(ResourceUtil.getStringById(R.string.punish_money, reward));
								}else{
									viewHolder.itemData4.setText(ResourceUtil.getStringById(R.string.one_key_release));
									viewHolder.itemData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
									ViewUtil.hide(viewHolder.resultView);
									viewHolder.data4Layout.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// Compares now with the task's activity time; a false
											// result releases and shares at once, a true one only
											// opens a dialog with the scheduled time and the
											// remaining time.
											String currentTime=DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm");
											boolean isToday=DateUtil.getTowTimePoorNumFromTwoDate(currentTime, bean.getActivitime());
											if(!isToday){
												releaseExecute(bean);
											}else{// not yet time to send: show how long remains
												// Bottom dialog whose single button dismisses it;
												// the second button and the divider are hidden.
												final Dialog mDialog=new Dialog(getActivity(), R.style.MapShowDialog);
												mDialog.setContentView(R.layout.wc_grn_dialog_item_layout);
												mDialog.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
												mDialog.getWindow().setGravity(Gravity.BOTTOM);
												mDialog.findViewById(R.id.grn_dialog_right).setVisibility(View.GONE);
												TextView ok = ((TextView)mDialog.findViewById(R.id.grn_dialog_left));
												TextView hint = ((TextView)mDialog.findViewById(R.id.dialog_title));
												String time=DateUtil.getHoursAndminuteNumFromTwoDate(currentTime, bean.getActivitime());
												hint.setText(ResourceUtil.getStringById(R.string.no_arrive_time_send_ads_hint, bean.getActivitime(),time));
												ok.setOnClickListener(new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														mDialog.dismiss();
													}
												});
												mDialog.show();
											}
										}
									});
								}
							}
						}else if("1".equals(bean.getStatus())){//发布成功
							viewHolder.itemData4.setText(ResourceUtil.getStringById(R.string.release_success));
							ViewUtil.hide(viewHolder.resultView);
							viewHolder.itemData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
						}else if("-1".equals(bean.getStatus())){
							// Delayed tasks get an orange result color, switched to the penalty
							// color when a reward is shown.
							viewHolder.itemData4.setText(ResourceUtil.getStringById(R.string.delay_release));
							viewHolder.resultView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
							if(!TextUtils.isEmpty(bean.getReward())){
								ViewUtil.show(viewHolder.resultView);
								String reward=ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Math.abs(Float.valueOf(bean.getReward()))));
								viewHolder.resultView.setText(ResourceUtil.getStringById(R.string.punish_money, reward));
								viewHolder.resultView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
							}
						}else if("-2".equals(bean.getStatus())){
							viewHolder.itemData4.setText(ResourceUtil.getStringById(R.string.not_release));
							viewHolder.itemData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
							if(!TextUtils.isEmpty(bean.getReward())){
								ViewUtil.show(viewHolder.resultView);
								String reward=ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Math.abs(Float.valueOf(bean.getReward()))));
								viewHolder.resultView.setText(ResourceUtil.getStringById(R.string.punish_money, reward));
								viewHolder.resultView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
							}else{
								ViewUtil.hide(viewHolder.resultView);
							}
						}
					}
					// Send time, when present, is shown under the status.
					if(!TextUtils.isEmpty(bean.getSendtime())){
						ViewUtil.show(viewHolder.issueDate);
						viewHolder.issueDate.setText(bean.getSendtime());
					}else{
						ViewUtil.hide(viewHolder.issueDate);
					}
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// View types match getItemViewType: 0 hint, 1 header, anything else a task row.
			if(viewType==0){
				View hintView=LayoutInflater.from(parent.getContext()).inflate(R.layout.advertorial_talk_employee_fragment_hint_item_layout, null);
				return new HintViewHolder(hintView);
			}else if(viewType==1){
				View headView=LayoutInflater.from(parent.getContext()).inflate(R.layout.advertorial_talk_employee_fragment_head_item_layout, null);
				return new HeadViewHolder(headView);
			}else {
				View itemView=LayoutInflater.from(parent.getContext()).inflate(R.layout.advertorial_talk_employee_fragment_item_item_layout, null);
				return new ItemViewHolder(itemView);
			}
		}
		
		@Override
		public int getItemViewType(int position) {
			if(position==0){
				return 0;
			}else if(position==1){
				return 1;
			}else{
				return 2;
			}
		}
		
		/**
		 * Tapping the hint text opens the date picker, which rewrites this same text view after a
		 * week pick.
		 */
		class HintViewHolder extends RecyclerView.ViewHolder{

			TextView hintTextView;
			TextView hintTime;
			public HintViewHolder(View convertView) {
				super(convertView);
				hintTextView=(TextView) itemView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
				hintTime=(TextView) itemView.findViewById(R.id.hint_time);
				hintTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showDatePicker(hintTextView);
					}
				});
			}
			
		}
		
		class HeadViewHolder extends RecyclerView.ViewHolder{

			TextView headData1;
			TextView headData2;
			TextView headData3;
			TextView headData4;
			public HeadViewHolder(View convertView) {
				super(convertView);
				headData1=(TextView) itemView.findViewById(R.id.head_item_data1);
				headData2=(TextView) itemView.findViewById(R.id.head_item_data2);
				headData3=(TextView) itemView.findViewById(R.id.head_item_data3);
				headData4=(TextView) itemView.findViewById(R.id.head_item_data4);
			}
			
		}
		
		class ItemViewHolder extends RecyclerView.ViewHolder{

			TextView itemData1;
			TextView indexCount;
			TextView itemData2;
			TextView itemData3;
			TextView dateView;
			RelativeLayout data4Layout;
			TextView resultView;
			TextView itemData4;
			TextView issueDate;
			public ItemViewHolder(View convertView) {
				super(convertView);
				itemData1=(TextView) itemView.findViewById(R.id.item_data1);
				indexCount=(TextView) itemView.findViewById(R.id.index_count);
				itemData2=(TextView) itemView.findViewById(R.id.item_data2);
				itemData3=(TextView) itemView.findViewById(R.id.item_data3);
				dateView=(TextView) itemView.findViewById(R.id.date_view);
				data4Layout=(RelativeLayout) itemView.findViewById(R.id.data4_layout);
				resultView=(TextView) itemView.findViewById(R.id.result_view);
				itemData4=(TextView) itemView.findViewById(R.id.item_data4);
				issueDate=(TextView) itemView.findViewById(R.id.issure_date);
			}
			
		}
		
		
	}

	@Override
	public void onSetTopBarLeftViewGroupTitle(TopBar topBar) {
		if (topBar == null) {
			return;
		}
		TopBarDropView squareListView = topBar.getDropListView();
		if (squareListView == null) {
			return;
		}
		try {
			topBar.setMenuCount(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		squareListView.setVisibility(View.VISIBLE);
		topBar.setTopBarTitle(R.string.advertorial_talk);
		topBar.setDisplayUpView(true);
		squareListView.getLeftImageView().setVisibility(View.GONE);
		int left = CustomViewUtil.computeDimension(mApplicationContext, 0);
		squareListView.setPadding(left, 0, 0, 0);
		squareListView.getRightImageView().setVisibility(View.GONE);
		squareListView.setClickable(true);
		
		TopBarDropView centerListView = topBar.getCenterDropView();
		if (centerListView == null) {
			return;
		}
		centerListView.setVisibility(View.VISIBLE);
		centerListView.setTitle(ResourceUtil.getStringById(R.string.reseach));
		centerListView.getLeftImageView().setVisibility(View.GONE);
		int centerLeft = CustomViewUtil.computeDimension(mApplicationContext, 0);
		centerListView.setPadding(centerLeft, 0, 0, 0);
		centerListView.getRightImageView().setVisibility(View.VISIBLE);
		centerListView.getRightImageView().setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.inoutstock.R.drawable.wc_drop_menu));
		centerListView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateMenu(v);
			}
		});
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		SystemPreferences.save(executeBean.getSid()+"AdvertorialRemindQQ"+member.getUsername(),"");
		EventBus.getDefault().post(new EventBusBean(208));
	}
	
}
