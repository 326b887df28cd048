/*
 * Shows weekly target summaries in a RecyclerView with a hint header, a column head, one row per
 * store or employee, and a totals footer. On activity creation it builds an index of every week
 * across eleven years around the current one and selects the current week. A load then chains
 * requests: type definitions first, then store-level or employee-level targets for the selected
 * week, which the build methods turn into rows and running totals. The targetInstalls list
 * instance marks the current load, and callbacks from an older load are dropped. A reload is
 * started by an EventBus event or by picking another week in the header.
 */
package com.ralrimex.workgroup.objectives.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.TargetBean;
import com.ralrimex.workgroup.beans.TargetInstallBean;
import com.ralrimex.workgroup.beans.TotalTargetBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class WeeklyTargetFragment extends BaseFragment {

	private RecyclerView recyclerView;
	private TargetAdapter adapter;
	private View rootView;
	/**
	 * Type definitions of the current load, filtered to the week type; entries 0, 1 and 2 map to
	 * the three columns. Each load creates a new list, and callbacks compare their captured
	 * reference against this field to discard stale responses.
	 */
	private List<TargetInstallBean> targetInstalls;
	private CompanyBean companyBean;
	private MemberBean memberBean;
	/**
	 * Week type string from resources, used both to filter the type definitions and as the type
	 * argument of the spread requests.
	 */
	private String stypeWeek;

	private boolean isAdmin;
	private String companyId;
	private Date currentDate;

	/**
	 * Current year and week, set once in initWeekData; buildWeekIndex and fillWeek use them to lay
	 * out the index and to find the initial selection.
	 */
	private int year;
	private int weekOfYear;
	/**
	 * Bounds of the selected week in yyyyMMdd form, plus the year-and-week key built by
	 * setWeekRange; all three go with every spread request and with the store detail navigation.
	 */
	private String firstDayOfWeek;
	private String lastDayOfWeek;
	private String weekParam;
	private boolean isStaffView;
	private boolean isChainStore;

	/**
	 * Parallel arrays with one slot per week across the indexed years, oldest week first; a chosen
	 * picker index reads all of them at the same position.
	 */
	private String[] weekTitles;
	private String[] weekTitlesHtml;
	private int[] weekYears;
	private String[] weekFirstDays;
	private String[] weekLastDays;
	private int[] weekNumbers;
	private int selectedWeekIndex;
	
	/**
	 * Column totals for the footer and the hint header. They are reset at the start of each load
	 * and only grow while a build method runs, so each build method must run at most once per load
	 * for the sums to be right.
	 */
	private float totalTarget;
	private float totalComplete;
	private float oldCardTarget;
	private float oldCardComplete;
	private float openUpTarget;
	private float openUpComplete;
	
	
	/**
	 * Captures the current year, week number and Monday-to-Sunday bounds, then builds the index,
	 * during which fillWeek records selectedWeekIndex for the current week, before setting the
	 * active range; the log line only prints these values.
	 */
	private void initWeekData() {
		year = DateUtil.getYearOfNow(currentDate);
		weekOfYear = DateUtil.getWeekOfYear(currentDate);
		firstDayOfWeek = DateUtil.getDayOfWeek(currentDate,Calendar.MONDAY, "yyyyMMdd");
		lastDayOfWeek = DateUtil.getDayOfWeek(currentDate,Calendar.SUNDAY, "yyyyMMdd");
		
		LogUtil.e("dateNow", "weekNow ==>"+weekOfYear
				+"firstDayOfWeek ==>"+firstDayOfWeek
				+"lastDayOfWeek ==>"+lastDayOfWeek
		);
		
		stypeWeek = ResourceUtil.getStringById(R.string.stype_week);
		
		// Eleven years: the current one plus five before and five after, as traced in
		// buildWeekIndex.
		buildWeekIndex(11);
		
		setWeekRange(year, firstDayOfWeek, lastDayOfWeek, weekOfYear);
	}

	/**
	 * 数据更新通知
	 */
	public void onEventMainThread(EventBusBean event) {
		// Only events with this id start a reload; every other event posted to this subscriber is
		// ignored.
		if(event.getId() == 115){
			loadTargetInstall();
		}
	}
	
	/**
	 * Stores the week bounds and builds weekParam as the year followed by the week number, with
	 * the zero string resource inserted before single-digit weeks. Example: week 7 gives the year,
	 * the zero string, then 7; week 12 gives the year followed directly by 12.
	 */
	private void setWeekRange(int year, String firstDayOfWeek, String lastDayOfWeek, int weekNumber){
		this.firstDayOfWeek = firstDayOfWeek;
		this.lastDayOfWeek = lastDayOfWeek;
		StringBuffer weekParamSB = new StringBuffer();
		weekParamSB.append(String.valueOf(year));
		if(weekNumber < 10){
			weekParamSB.append(ResourceUtil.getStringById(R.string.zero));
		}
		weekParamSB.append(String.valueOf(weekNumber));
		this.weekParam = weekParamSB.toString();
	}
	
	/**
	 * Fills slot weekIndex of every parallel array for the given week of year + yearDiff, where
	 * yearDiff is an offset added to the current year. The plain title feeds the picker and its
	 * dialog title; the HTML title wraps the year and week parts in font tags for the header. The
	 * week's first and last days are produced twice, as MM.dd for display and yyyyMMdd for
	 * requests.
	 */
	private void fillWeek(int weekIndex, int week, int yearDiff){
		weekTitles[weekIndex] = ResourceUtil.getStringById(
				R.string.week_top_time, 
				ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + yearDiff)), 
				ResourceUtil.getStringById(R.string.week_top_time_param2), 
				String.valueOf(week), 
				ResourceUtil.getStringById(R.string.week_top_time_param4), 
				DateUtil.getFirstDayOfWeek(year + yearDiff, week, "MM.dd"), 
				DateUtil.getLastDayOfWeek(year + yearDiff, week, "MM.dd"));
	
		weekTitlesHtml[weekIndex] = ResourceUtil.getStringById(
				R.string.week_top_time,
				"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + yearDiff))+"</font>", 
				"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param2)+"</font>", 
				"<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(week)+"</font>", 
				"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param4)+"</font>", 
				DateUtil.getFirstDayOfWeek(year + yearDiff, week, "MM.dd"), 
				DateUtil.getLastDayOfWeek(year + yearDiff, week, "MM.dd"));
		weekYears[weekIndex] = year + yearDiff;
		weekFirstDays[weekIndex] = DateUtil.getFirstDayOfWeek(year + yearDiff, week, "yyyyMMdd");
		weekLastDays[weekIndex] = DateUtil.getLastDayOfWeek(year + yearDiff, week, "yyyyMMdd");
		weekNumbers[weekIndex] = week;

		// Marks the slot of the current week as the initial selection; if no slot matches,
		// selectedWeekIndex keeps the value it already held.
		if(yearDiff == 0 && week == weekOfYear){
			selectedWeekIndex = weekIndex;
		}
	}
	
	/**
	 * Two passes: the first asks DateUtil for the number of weeks in each year so the arrays are
	 * sized exactly, and the second fills them in order. With count 11, middleIndex is 11 - 5 = 6,
	 * so yearDiff runs from 6 - 1 = 5 down to 6 - 11 = -5, covering year - 5 through year + 5,
	 * oldest first.
	 */
	private void buildWeekIndex(int count){
		Map<Integer, Integer> yearWeekCountMap = new HashMap<Integer, Integer>();
		int middleIndex = count - (count / 2);
		int weekCount = 0;
		for(int yearIndex = 0; yearIndex < count; yearIndex ++){
			// Here yearDiff counts years back from the current year, so year - yearDiff is the
			// year whose weeks are counted.
			int yearDiff = middleIndex - (yearIndex + 1);
			int weeksOfYear = DateUtil.getMaxWeekNumOfYear(this.year - yearDiff);
			weekCount += weeksOfYear;
			yearWeekCountMap.put(yearIndex, weeksOfYear);
		}
		weekTitles = new String[weekCount];
		weekTitlesHtml = new String[weekCount];
		weekYears = new int[weekCount];
		weekFirstDays = new String[weekCount];
		weekLastDays = new String[weekCount];
		weekNumbers = new int[weekCount];
		// 按各年的周数依次填充每一周
		int weekIndex = 0;
		for(int yearIndex = 0; yearIndex < count; yearIndex ++){
			int yearDiff = middleIndex - (yearIndex + 1);
			// Reuses the counts from the first pass so that the number of fillWeek calls equals
			// the array length; the sign of yearDiff is flipped because fillWeek adds its offset
			// to the current year.
			int weeksOfYear = yearWeekCountMap.get(yearIndex);
			for(int index = 0; index < weeksOfYear; index ++){
				int week = index + 1;
				fillWeek(weekIndex++, week, -yearDiff);
			}
		}
	}

	/**
	 * Registration with EventBus at the end of this method is paired with unregister in onDestroy,
	 * so events reach onEventMainThread only between those two calls.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		totalTarget = 0;
		totalComplete = 0;
		oldCardTarget = 0;
		oldCardComplete = 0;
		openUpTarget = 0;
		openUpComplete = 0;
		
		targetInstalls = new ArrayList<TargetInstallBean>();
		
		currentDate = new Date();
		companyBean = PersonInfoManager.getInstance().getCompanyBean();
		memberBean = PersonInfoManager.getInstance().getMemberBean();
		// After a restore, the saved company bean replaces the one from PersonInfoManager; the
		// member bean is always read fresh.
		if(savedInstanceState != null){
			companyBean = (CompanyBean)savedInstanceState.getSerializable("companyBean");
		}
		// The chain flag compares ischain with the zero string resource; it decides whether store
		// results are broken down by employee and whether a row tap opens a dialog instead of a
		// detail screen.
		if(ResourceUtil.getStringById(R.string.zero).equals(companyBean.getIschain())){
			isChainStore = true;
		} else {
			isChainStore = false;
		}
		if("1".equals(memberBean.getRid())){
			isAdmin = true;
		} else {
			isAdmin = false;
		}
		companyId = companyBean.getCid();
		// Staff view applies to members whose rid is not 1 and who are not store managers; such
		// users request only their own store and username.
		isStaffView = ( ! "1".equals(memberBean.getRid())) && !PersonInfoManager.getInstance().isStoreManager();
		// 注册EvantBus回调事件
		EventBus.getDefault().register(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the company bean so that initDataWhenOnCreate can read it back when the fragment
		// is recreated.
		outState.putSerializable("companyBean",companyBean);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 反注册EvantBus回调事件
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment framework attaches the returned
		// view itself.
		rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout,container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When isFirstLaunch reports true, initialization is skipped and the week data, list and
		// load are never set up.
		if(BaseApplication.getInstance().isFirstLaunch()){
			// 应用正在退出时不再初始化
			return;
		}

		// Order matters: week data must exist before the adapter binds the header from
		// weekTitlesHtml, and the adapter must exist before loadTargetInstall clears it.
		initWeekData();
		initRecyclerView();
		loadTargetInstall();
	}

	private void initRecyclerView() {

		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		// 列表项变化不改变 RecyclerView 自身大小
		recyclerView.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new TargetAdapter();
		recyclerView.setAdapter(adapter);
	}

	
	/**
	 * Starts a new load: zeroes the totals, replaces targetInstalls with a fresh list and empties
	 * the adapter, so only the hint, head and footer rows remain while the requests run. The fresh
	 * list's identity is captured in requestInstalls, so a slower response from an earlier load
	 * cannot add to it.
	 */
	private void loadTargetInstall(){
		totalTarget = 0;
		totalComplete = 0;
		oldCardTarget = 0;
		oldCardComplete = 0;
		openUpTarget = 0;
		openUpComplete = 0;
		
		targetInstalls = new ArrayList<TargetInstallBean>();
		adapter.setItems(null);
		final List<TargetInstallBean> requestInstalls = targetInstalls;
		
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetInstall(companyBean.getCid(), null, null, null, true, new IInterFace.ISelectTargetInstallListener() {
			
			@Override
			public void getResult(List<TargetInstallBean> list) {
				// A response for an earlier request is dropped once a newer load has started.
				if(requestInstalls != targetInstalls) return;
				// The totals code reads targetInstalls at indices 0, 1 and 2, so nothing is loaded
				// unless more than two week entries are kept. Only entries whose stype matches
				// the week type are kept.
				if(list != null && list.size() > 2){
					for(TargetInstallBean bean : list){
						if(ResourceUtil.getStringById(R.string.stype_week).equals(bean.getStype())){
							targetInstalls.add(bean);
						}
					}
					// Filtering can leave fewer than three week entries even when the raw list had
					// more; the load then stops and the rows stay empty.
					if(targetInstalls.size() < 3) return;
					// Staff go straight to employee data for their own store and username;
					// everyone else first asks for store-level data.
					if(isStaffView){
						loadSpreadEpm(targetInstalls, PersonInfoManager.getInstance().getStoreBean().getSid(), PersonInfoManager.getInstance().getMemberBean().getUsername());
					} else {
						loadSpreadStore();
					}
				}
			}
		}));		
	}
	
	/**
	 * Requests store-level targets for the selected week. Admins pass a null username and others
	 * pass their own; the captured list identity again guards against a newer load.
	 */
	private void loadSpreadStore(){
		final List<TargetInstallBean> requestInstalls = targetInstalls;
		String requestUsername = null;
		if(!isAdmin) {
			requestUsername = memberBean.getUsername();
		}
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetSpreadStore(null, requestUsername, null,companyId, null, firstDayOfWeek, lastDayOfWeek, stypeWeek, weekParam, false, new IInterFace.ISelectTargetSpreadStoreListener() {
			
			@Override
			public void getResult(List<TargetBean> list) {
				if(requestInstalls != targetInstalls) return;
				// For a chain company with results, the breakdown switches to the employees of the
				// first returned store, with a null username; otherwise store rows are built, and
				// a null or empty result yields an empty row list.
				if(list != null && list.size() > 0) {
					if(isChainStore) {
						loadSpreadEpm(targetInstalls, list.get(0).getSid(), null);
					} else {
						buildStoreTotals(list);
					}
				} else {
					buildStoreTotals(list);
				}
			}
		}));
	}
	
	/**
	 * Requests employee-level targets for the selected week in the given store, optionally
	 * narrowed to one username. installList is the list that was current when the chain started,
	 * so comparing it with targetInstalls drops results from a superseded load.
	 */
	private void loadSpreadEpm(List<TargetInstallBean> installList, String storeId, String targetUsername){
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetSpreadEpm(null, targetUsername, storeId,null, null, firstDayOfWeek, lastDayOfWeek, stypeWeek, weekParam, false, new IInterFace.ISelectTargetSpreadStoreListener() {
			
			@Override
			public void getResult(List<TargetBean> list) {
				if(installList != targetInstalls) return;
				if(list != null && list.size() > 0) {
					buildEpmTotals(list);
				} else {
					// An empty response clears the rows and leaves the totals at zero.
					adapter.setItems(new ArrayList<TotalTargetBean>());
				}
			}
		}));
	}
	
	/**
	 * Builds one row per distinct employee name, in HashSet order rather than response order. For
	 * each name it scans all beans, sums target and complete values into the column whose type id
	 * matches entry 0, 1 or 2 of targetInstalls, and adds the same amounts to the fragment totals.
	 * Example: for name A, a type-0 bean with 100 and 40 plus a type-1 bean with 50 and 10 give
	 * newlyAdded 100.0, its remark 40.0, oldCard 50.0 and its remark 10.0.
	 */
	private void buildEpmTotals(List<TargetBean> targets){
		List<TotalTargetBean> list = new ArrayList<TotalTargetBean>();
		if(targets != null){
			HashSet<String> epmNames = new HashSet<String>();
			for(TargetBean bean : targets){
				epmNames.add(bean.getEpmname());
			}
			for(String epmname : epmNames){
				TotalTargetBean totalBean = new TotalTargetBean();
				totalBean.setName(epmname);
				totalBean.setStore(false);
				float newlyAdded = 0;
				float newlyAddedRemark = 0;
				float oldCard = 0;
				float oldCardRemark = 0;
				float openUp = 0;
				float openUpRemark = 0;
				String sid = null;
				// The username is copied from the last bean with this name, before the type test,
				// so beans of any type can set it.
				for(TargetBean bean : targets){
					if(epmname.equals(bean.getEpmname())){
						totalBean.setUsername(bean.getUsername());
					}
					// Type ids are tested in column order, so a type id present at several entries
					// counts only in the first; beans of any other type add nothing. Float.valueOf
					// throws NumberFormatException on a non-numeric amount.
					if(bean.getTypeid().equals(targetInstalls.get(0).getTypeid())){
						// 增加分担目标
						// 分担目标完成值
						if(bean.getEpmname().equals(epmname)){
							newlyAdded += Float.valueOf(bean.getEpmtarget());
							// 本周完成
							newlyAddedRemark += Float.valueOf(bean.getEpmcomplete());
							totalTarget += Float.valueOf(bean.getEpmtarget());
							totalComplete += Float.valueOf(bean.getEpmcomplete());
							sid = bean.getSid();
						}
					} else if(bean.getTypeid().equals(targetInstalls.get(1).getTypeid())){
						// 老卡目标
						// 老卡的分担目标完成值
						if(bean.getEpmname().equals(epmname)){
							oldCard += Float.valueOf(bean.getEpmtarget());
							// 本周完成
							oldCardRemark += Float.valueOf(bean.getEpmcomplete());
							oldCardTarget += Float.valueOf(bean.getEpmtarget());
							oldCardComplete += Float.valueOf(bean.getEpmcomplete());
							sid = bean.getSid();
						}
					} else if(bean.getTypeid().equals(targetInstalls.get(2).getTypeid())){
						// 开拓客户目标
						// 开拓客户目标完成值
						if(bean.getEpmname().equals(epmname)){
							openUp += Float.valueOf(bean.getEpmtarget());
							// 本周完成
							openUpRemark += Float.valueOf(bean.getEpmcomplete());
							openUpTarget += Float.valueOf(bean.getEpmtarget());
							openUpComplete += Float.valueOf(bean.getEpmcomplete());
							sid = bean.getSid();
						}
					}
				}
				// sid ends up as that of the last counted bean for this name; amounts are stored
				// as String.valueOf(float) text, such as 100.0, and parsed back when the row is
				// bound.
				totalBean.setSid(sid);
				totalBean.setNewlyAdded(String.valueOf(newlyAdded));
				totalBean.setNewlyAddedRemark(String.valueOf(newlyAddedRemark));
				totalBean.setOldCard(String.valueOf(oldCard));
				totalBean.setOldCardRemark(String.valueOf(oldCardRemark));
				totalBean.setOpenUp(String.valueOf(openUp));
				totalBean.setOpenUpRemark(String.valueOf(openUpRemark));
				list.add(totalBean);
			}
		}
		adapter.setItems(list);
	}
	
	/**
	 * Same aggregation as buildEpmTotals, but keyed by store id and using the sid target and
	 * complete fields; name and duty fields come from the last counted bean of that store. A store
	 * with no bean of the three types keeps a null name, a null sid and zero amounts.
	 */
	private void buildStoreTotals(List<TargetBean> targets){
		List<TotalTargetBean> list = new ArrayList<TotalTargetBean>();
		if(targets != null){
			HashSet<String> sids = new HashSet<String>();
			for(TargetBean bean : targets){
				sids.add(bean.getSid());
			}
			for(String sid : sids){
				TotalTargetBean totalBean = new TotalTargetBean();
				totalBean.setStore(true);
				float newlyAdded = 0;
				float newlyAddedRemark = 0;
				float oldCard = 0;
				float oldCardRemark = 0;
				float openUp = 0;
				float openUpRemark = 0;
				String sidKey = null;
				for(TargetBean bean : targets){
					if(bean.getTypeid().equals(targetInstalls.get(0).getTypeid())){
						// 增加分担目标
						// 分担目标完成值
						if(bean.getSid().equals(sid)){
							totalBean.setName(bean.getSname());
							totalBean.setDutyname(bean.getEpmdutyname());
							totalBean.setDutyid(bean.getEpmduty());
							newlyAdded += Float.valueOf(bean.getSidtarget());
							// 本周完成
							newlyAddedRemark += Float.valueOf(bean.getSidcomplete());
							// 累加进合计
							totalTarget += Float.valueOf(bean.getSidtarget());
							totalComplete += Float.valueOf(bean.getSidcomplete());
							sidKey = bean.getSid();
						}
					} else if(bean.getTypeid().equals(targetInstalls.get(1).getTypeid())){
						// 老卡目标
						// 老卡的分担目标完成值
						if(bean.getSid().equals(sid)){
							totalBean.setName(bean.getSname());
							totalBean.setDutyname(bean.getEpmdutyname());
							totalBean.setDutyid(bean.getEpmduty());
							oldCard += Float.valueOf(bean.getSidtarget());
							// 本周完成
							oldCardRemark += Float.valueOf(bean.getSidcomplete());
							// 累加进合计
							oldCardTarget += Float.valueOf(bean.getSidtarget());
							oldCardComplete += Float.valueOf(bean.getSidcomplete());
							sidKey = bean.getSid();
						}
					} else if(bean.getTypeid().equals(targetInstalls.get(2).getTypeid())){
						// 开拓客户目标
						// 开拓客户目标完成值
						if(bean.getSid().equals(sid)){
							totalBean.setDutyname(bean.getEpmdutyname());
							totalBean.setDutyid(bean.getEpmduty());
							totalBean.setName(bean.getSname());
							openUp += Float.valueOf(bean.getSidtarget());
							// 本周完成
							openUpRemark += Float.valueOf(bean.getSidcomplete());
							// 累加进合计
							openUpTarget += Float.valueOf(bean.getSidtarget());
							openUpComplete += Float.valueOf(bean.getSidcomplete());
							sidKey = bean.getSid();
						}
					}
				}
				totalBean.setSid(sidKey);
				totalBean.setNewlyAdded(String.valueOf(newlyAdded));
				totalBean.setNewlyAddedRemark(String.valueOf(newlyAddedRemark));
				totalBean.setOldCard(String.valueOf(oldCard));
				totalBean.setOldCardRemark(String.valueOf(oldCardRemark));
				totalBean.setOpenUp(String.valueOf(openUp));
				totalBean.setOpenUpRemark(String.valueOf(openUpRemark));
				list.add(totalBean);
			}
		}
		adapter.setItems(list);
	}
	
	/**
	 * Positions: 0 is the hint header, 1 the column head, 2 through items.size() + 1 the data
	 * rows, and items.size() + 2 the totals footer. Example: with two rows the count is 5 and
	 * position 4 is the footer; with no rows the count is 3 and position 2 is the footer.
	 */
	private class TargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private List<TotalTargetBean> items = new ArrayList<TotalTargetBean>();

		public TargetAdapter() {
		}

		/**
		 * A null list is replaced with an empty one so getItemCount cannot fail;
		 * notifyDataSetChanged rebinds every position, including the header and footer that read
		 * the fragment totals.
		 */
		public void setItems(List<TotalTargetBean> items) {
			if(items == null) {
				this.items = new ArrayList<TotalTargetBean>();
			} else {
				this.items = items;
			}
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return items.size() + 3;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return 0;
			} else if (position == 1) {
				return 1;
			} else if (position == items.size() + 2) {
				return 3;
			} else {
				return 2;
			}
		}

		/**
		 * Maps a data position to items by subtracting the two leading rows; returns null for the
		 * hint, head and footer.
		 */
		private TotalTargetBean getItemAt(int position) {
			if (getItemViewType(position) == 0) {
				return null;
			}
			if (getItemViewType(position) == 1) {
				return null;
			}
			if (getItemViewType(position) == 3) {
				return null;
			}
			return items.get(position - 2);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 0) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_objectives_fragment_hint_item_layout, null);
				return new HintViewHolder(v);
			}
			if (viewType == 1) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_objectives_fragment_head_item_layout, null);
				return new HeadViewHolder(v);
			}
			if (viewType == 3) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_objectives_fragment_bottom_item_layout, null);
				return new BottomViewHolder(v);
			}
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_objectives_fragment_item_item_layout, null);
			return new ItemViewHolder(v);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof HintViewHolder) {
				HintViewHolder h = (HintViewHolder) holder;
				bindHintHeader(h.hintView);
			} else if (holder instanceof HeadViewHolder) {
				HeadViewHolder h = (HeadViewHolder) holder;
				
				// The first column reads staff when the rows are employees (chain company or staff
				// view) and store otherwise, matching the path that built the rows.
				if((isChainStore || isStaffView)){
					h.labelView.setText(ResourceUtil.getStringById(R.string.staff));
				} else {
					h.labelView.setText(ResourceUtil.getStringById(R.string.store));
				}
				
				// Column titles keep the defaults set in HeadViewHolder until at least three week
				// entries are loaded, and only non-empty names replace them.
				if(targetInstalls.size() > 2){
					if(!TextUtils.isEmpty(targetInstalls.get(0).getName())){
						h.newlyAddedTitleView.setText(targetInstalls.get(0).getName());
					}
					if(!TextUtils.isEmpty(targetInstalls.get(1).getName())){
						h.oldCardTitleView.setText(targetInstalls.get(1).getName());
					}
					if(!TextUtils.isEmpty(targetInstalls.get(2).getName())){
						h.openUpTitleView.setText(targetInstalls.get(2).getName());
					}
				}
			} else if (holder instanceof BottomViewHolder) {
				BottomViewHolder h = (BottomViewHolder) holder;

				h.labelView.setText(ResourceUtil.getStringById(R.string.total));
				
				// Footer amounts come from the fragment totals; the first two columns use the
				// currency unit string and the third the person count string, and each completed
				// value is wrapped in the complete format.
				h.newlyAddedView.setText(ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(totalTarget)));
				h.newlyAddedRemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(totalComplete))));
				h.oldCardView.setText(ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(oldCardTarget)));
				h.oldCardRemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(oldCardComplete))));
				h.openUpView.setText(ResourceUtil.getStringById(R.string.person_amount,NumberUtil.numBerUnit(openUpTarget)));
				h.openUpRemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,ResourceUtil.getStringById(R.string.person_amount,NumberUtil.numBerUnit(openUpComplete))));
			
			} else if (holder instanceof ItemViewHolder) {
				ItemViewHolder h = (ItemViewHolder) holder;
				final TotalTargetBean targetBean = getItemAt(position);

				// A tap on the name opens the detail dialog for employee rows and otherwise
				// navigates to the store's detail screen with the selected week's bounds, type and
				// key.
				h.nameView.setText(targetBean.getName());
				h.nameView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(isChainStore || isStaffView) {
							showDetailDialog(targetBean);
						} else {
							NavigateUtil.startTargetDetailActivity(getActivity(), targetBean.getSid(),firstDayOfWeek, lastDayOfWeek, stypeWeek, weekParam);		
						}
					}
				});
				
				// Row amounts are parsed back from the strings written by the build methods.
				h.newlyAddedView.setText(ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(Float.valueOf(targetBean.getNewlyAdded()))));
				h.newlyAddedRemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(Float.valueOf(targetBean.getNewlyAddedRemark())))));
				h.oldCardView.setText(ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(Float.valueOf(targetBean.getOldCard()))));
				h.oldCardRemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(Float.valueOf(targetBean.getOldCardRemark())))));
				h.openUpView.setText(ResourceUtil.getStringById(R.string.person_amount,NumberUtil.numBerUnit(Float.valueOf(targetBean.getOpenUp()))));
				h.openUpRemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,ResourceUtil.getStringById(R.string.person_amount,NumberUtil.numBerUnit(Float.valueOf(targetBean.getOpenUpRemark())))));
			}
		}

		
		/**
		 * The last dialog is kept so that opening another one dismisses it first.
		 */
		private Dialog dialog;
		/**
		 * Adds one line per type definition in targetInstalls; a line gets text only when the
		 * definition's name equals one of the three column name resources, and it shows only the
		 * completed amount. Unmatched definitions still add an empty line. Tapping any line closes
		 * the dialog.
		 */
		private void showDetailDialog(final TotalTargetBean targetBean){
			if(dialog != null)
				dialog.dismiss();
			
			dialog = new Dialog(getActivity(), R.style.MapShowDialog);
			dialog.setContentView(R.layout.wc_target_detail_dialog_layout);
			LinearLayout dLayout = (LinearLayout)dialog.findViewById(R.id.dynamic_layout);
			
			for(TargetInstallBean targetInstall : targetInstalls){
				
				ContactsTextView cView = new ContactsTextView(getActivity());
				if(ResourceUtil.getStringById(R.string.newly_Added).equals(targetInstall.getName())){
					String yw = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, 
							ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(targetBean.getNewlyAddedRemark())));
					cView.setText(ResourceUtil.getStringById(R.string.rp_top_title, 
							targetInstall.getName(), 
							yw));
				} else if(ResourceUtil.getStringById(R.string.old_card).equals(targetInstall.getName())){
					String cl = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, 
							ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(targetBean.getOldCardRemark())));
					cView.setText(ResourceUtil.getStringById(R.string.rp_top_title, 
							targetInstall.getName(), 
							cl));
				} else if(ResourceUtil.getStringById(R.string.open_up_customer).equals(targetInstall.getName())){
					String kh = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, 
							ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(targetBean.getOpenUpRemark())));
					cView.setText(ResourceUtil.getStringById(R.string.rp_top_title, 
							targetInstall.getName(), 
							kh));
				}
				cView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
				ViewUtil.setTextViewSize(getActivity(), cView.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_B);
				
				cView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				// Each line's height is computed from 50 by CustomViewUtil for the current
				// activity.
				int itemHeight = CustomViewUtil.computeDimension(getActivity(), 50);
				dLayout.addView(cView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
			}
			dialog.show();
		}
		
		/**
		 * Shows the selected week and the three column totals. totalHint is formatted from the
		 * totals at bind time, and each setItems call rebinds this row, so later sums appear.
		 * Tapping opens a picker over weekTitles that starts at selectedWeekIndex.
		 */
		private void bindHintHeader(final TextView tv) {
			tv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

			final String hintTimeHtml = weekTitlesHtml[selectedWeekIndex];
			// Amounts are wrapped in colored font tags; the first two carry a yen sign and the
			// third, a count, has none.
			final String totalHint = ResourceUtil.getStringById(
					R.string.week_top_hint_total, 
					"<font color='" + Color.parseColor("#FF3824")
							+ "'>\u00A5" + NumberUtil.numBerUnit(totalTarget) + "</font>", 
					"<font color='" + Color.parseColor("#FF3824")
							+ "'>\u00A5" + NumberUtil.numBerUnit(oldCardTarget) + "</font>",
					"<font color='" + Color.parseColor("#FF3824")
							+ "'>" + NumberUtil.numBerUnit(openUpTarget) + "</font>");
			tv.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.target_top_hint_time, hintTimeHtml)
					+ "<br /><br />" + totalHint));
			ViewUtil.setTextViewSize(getActivity(), tv, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);

			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
							// The picker's minute argument is the chosen index into the week
							// arrays: the header text changes at once, the range and key switch to
							// that week, the selection is stored and the data reloads.
							bindHintHeaderAt(tv, totalHint, minute);
							setWeekRange(
									weekYears[minute],
									weekFirstDays[minute], 
									weekLastDays[minute],
									weekNumbers[minute]);
							selectedWeekIndex = minute;
							loadTargetInstall();
						}
					}, weekTitles, selectedWeekIndex, true);

					timePickerDialog.setTitle(weekTitles[selectedWeekIndex]);
					timePickerDialog.setOrangeTheme(true);
					timePickerDialog.show();
				}
			});
		}

		/**
		 * Redraws the header for week index minute, reusing the given totalHint, and installs a
		 * click handler whose picker starts at that index. Its handler switches the range and
		 * reloads, passing the new index along in the closure without writing selectedWeekIndex.
		 */
		private void bindHintHeaderAt(final TextView tv, final String totalHint, final int minute) {
			tv.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.target_top_hint_time, weekTitlesHtml[minute])
					+ "<br /><br />" + totalHint));
			ViewUtil.setTextViewSize(getActivity(), tv, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);

			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
							bindHintHeaderAt(tv, totalHint, minute);
							setWeekRange(
									weekYears[minute],
									weekFirstDays[minute], 
									weekLastDays[minute],
									weekNumbers[minute]);
							loadTargetInstall();
						}
					}, weekTitles, minute, true);

					timePickerDialog.setTitle(weekTitles[minute]);
					timePickerDialog.setOrangeTheme(true);
					timePickerDialog.show();
				}
			});
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holds the text view that bindHintHeader fills and makes clickable.
		 */
		class HintViewHolder extends RecyclerView.ViewHolder {
			TextView hintView;

			public HintViewHolder(View itemView) {
				super(itemView);
				hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
			}
		}

		class HeadViewHolder extends RecyclerView.ViewHolder {
			TextView labelView;
			TextView newlyAddedTitleView;
			TextView oldCardTitleView;
			TextView openUpTitleView;

			/**
			 * Default column titles from resources are set here and replaced only in
			 * onBindViewHolder by loaded names; the fifth column and the separator line are
			 * hidden.
			 */
			public HeadViewHolder(View itemView) {
				super(itemView);
				labelView = (TextView) itemView.findViewById(R.id.item_data1);
				newlyAddedTitleView = (TextView) itemView.findViewById(R.id.item_data2);
				oldCardTitleView = (TextView) itemView.findViewById(R.id.item_data3);
				openUpTitleView = (TextView) itemView.findViewById(R.id.item_data4);
				newlyAddedTitleView.setText(R.string.newly_Added);
				oldCardTitleView.setText(R.string.old_card);
				openUpTitleView.setText(R.string.open_up_customer);
				itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
				itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
			}
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {
			TextView nameView;
			TextView newlyAddedView;
			TextView newlyAddedRemarkView;
			TextView oldCardView;
			TextView oldCardRemarkView;
			TextView openUpView;
			TextView openUpRemarkView;

			/**
			 * Each amount view is tagged with its column's type id only if the type definitions
			 * were loaded when the holder was created; holders created earlier get no tag. The
			 * leading column and the separator line are hidden.
			 */
			public ItemViewHolder(View itemView) {
				super(itemView);
				nameView = (TextView) itemView.findViewById(R.id.item_data1);
				// Only a MarqueeControllableTextView gets its marquee made controllable.
				if (nameView instanceof MarqueeControllableTextView) {
					((MarqueeControllableTextView) nameView).setControllable(true);
				}
				newlyAddedView = (TextView) itemView.findViewById(R.id.item_data2);
				newlyAddedRemarkView = (TextView) itemView.findViewById(R.id.item_data2_remark);
				oldCardView = (TextView) itemView.findViewById(R.id.item_data3);
				oldCardRemarkView = (TextView) itemView.findViewById(R.id.item_data3_remark);
				openUpView = (TextView) itemView.findViewById(R.id.item_data4);
				openUpRemarkView = (TextView) itemView.findViewById(R.id.item_data4_remark);
				
				if(targetInstalls.size() > 2){
					newlyAddedView.setTag(targetInstalls.get(0).getTypeid());
					oldCardView.setTag(targetInstalls.get(1).getTypeid());
					openUpView.setTag(targetInstalls.get(2).getTypeid());
				}
				
				itemView.findViewById(R.id.item_data0).setVisibility(View.GONE);
				itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
			}
		}

		class BottomViewHolder extends RecyclerView.ViewHolder {
			TextView labelView;
			TextView newlyAddedView;
			TextView newlyAddedRemarkView;
			TextView oldCardView;
			TextView oldCardRemarkView;
			TextView openUpView;
			TextView openUpRemarkView;

			/**
			 * Uses the same view ids as the data row, and its amount views are tagged under the
			 * same condition as in ItemViewHolder.
			 */
			public BottomViewHolder(View itemView) {
				super(itemView);
				labelView = (TextView) itemView.findViewById(R.id.item_data1);
				newlyAddedView = (TextView) itemView.findViewById(R.id.item_data2);
				newlyAddedRemarkView = (TextView) itemView.findViewById(R.id.item_data2_remark);
				oldCardView = (TextView) itemView.findViewById(R.id.item_data3);
				oldCardRemarkView = (TextView) itemView.findViewById(R.id.item_data3_remark);
				openUpView = (TextView) itemView.findViewById(R.id.item_data4);
				openUpRemarkView = (TextView) itemView.findViewById(R.id.item_data4_remark);
				
				if(targetInstalls.size() > 2){
					newlyAddedView.setTag(targetInstalls.get(0).getTypeid());
					oldCardView.setTag(targetInstalls.get(1).getTypeid());
					openUpView.setTag(targetInstalls.get(2).getTypeid());
				}
			}
		}

	}
	
}
