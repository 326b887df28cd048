/*
 * Shows one store member's advertorial execution records of type "PYQ" for a chosen day, week,
 * month or year, and lets the user recall or restore individual entries. initDataWhenOnCreate
 * builds the query filter and registers for EventBus events. onActivityCreated then sets the
 * current month as the period, reads the reminded ids, sets up the list and fetches, and builds
 * the week tables 300 ms later. Changing the period from the top-bar menu or the hint-row picker
 * rewrites startDate and endDate and reloads. Choosing a store comes back through onActivityResult
 * and is re-posted as event 1206, which switches the query's cid and sid and reloads. Each result
 * is split into reminded entries first and the rest newest-first, and the adapter puts two fixed
 * header rows before the records.
 */
package com.ralrimex.workgroup.softtalk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * All query, period and top-bar state lives in fields shared across callbacks. The set*Period
 * methods write startDate, endDate and topTimeText, which loadMoments and the hint row then read,
 * so a period must be applied before any load.
 */
public class EmployeeSendMomentsFragment extends BaseFragment implements IFragmentRedBag {

    private RecyclerView recyclerView;
    private MomentsAdapter adapter;
    /**
     * Filter sent with every load: cid, sid and username select the records, and consumername is
     * shown in the hint row. It comes from the "advertorial_execute_bean" argument, or is built
     * from the current store and member when that argument is absent.
     */
    private AdvertorialExecuteBean queryBean;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Number of ids in remindedIds. When it is nonzero, loadMoments shows it as the tab's message
     * count instead of the total record count.
     */
    private int remindCount;

    /**
     * Comma-separated softids read from preferences. Records whose softid appears here are flagged
     * new and listed first.
     */
    private String remindedIds;

    /**
     * Parallel week tables filled by buildWeekList, with one slot per week across the previous,
     * current and next year. Index i in every array describes the same week.
     */
    private int[] weekNumbers;
    private String startDate;
    private String endDate;
    private String[] weekLabels;
    private String[] weekLabelsHtml;
    private int year;
    private int quarter;
    private int month;
    private int week;
    private int day;
    private String[] weekStartDates;
    private String[] weekEndDates;
    private int[] weekYears;
    /**
     * HTML fragment naming the selected period; the hint row and the week picker insert it into
     * the ranks_workgroup_name_hint text.
     */
    private String topTimeText;
    /**
     * Compared against the stype_* string resources to decide which set*Period method applyPeriod
     * and showTimePicker use.
     */
    private String periodType;

    /**
     * Index into the week tables. buildWeekList sets it to the current week, and the week picker
     * sets it to the picked row; setWeekPeriod reads its dates from this slot.
     */
    private int selectedWeekIndex;

    /**
     * True when the member's rid is "1". Non-admins have the settings icon hidden in the top bar.
     */
    private boolean isAdmin;
    private boolean isRole2;
    private boolean isRole5;

    private MemberBean memberBean;

    private View rootView;
    private View loadingView;

    private TextView midMenuText;

    /**
     * Stays null until a parent calls setTabBar, and every use of it is guarded for that.
     */
    private BottomTabBar tabBar;
    private int tabIndex;

    /**
     * Inflated in onCreateView but not attached there; initTopBarView installs it as the activity
     * top bar's custom view.
     */
    private View topBarView;
    private TextView titleView;
    private ImageView downArrowView;
    private StoreBean store;

    /**
     * The rootView check skips calls that arrive before onCreateView, when topBarView does not
     * exist yet. After that, the custom top bar is installed again each time the fragment becomes
     * visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && rootView != null) {
            initTopBarView();
        }
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

        // Arguments must be present, because getSerializable is called on the bundle without a
        // null check.
        Bundle bundle = getArguments();

        memberBean = PersonInfoManager.getInstance().getMemberBean();

        queryBean = (AdvertorialExecuteBean) bundle.getSerializable("advertorial_execute_bean");

        // Without a passed-in filter, the query targets the current store and the logged-in
        // member, and uses the member's name as consumername.
        if (queryBean == null) {
            queryBean = new AdvertorialExecuteBean();

            StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
            queryBean.setCid(storeBean.getCid());
            queryBean.setSid(storeBean.getSid());
            queryBean.setStorename(storeBean.getName());
            queryBean.setUsername(memberBean.getUsername());
            queryBean.setConsumername(memberBean.getName());
        }

        isAdmin = "1".equals(memberBean.getRid());
        isRole2 = "2".equals(memberBean.getRid());
        isRole5 = "5".equals(memberBean.getRid());

        // Paired with the unregister call in onDestroy. Under greenrobot EventBus naming, posted
        // EventBusBean objects reach onEventMainThread on the main thread.
        EventBus.getDefault().register(this);

    }

    /**
     * Event 226 reloads only once refreshLayout exists, because the load callback uses it. Event
     * 1206 carries the chosen StoreBean: it switches the query's cid and sid, updates the branch
     * title and reloads.
     */
    public void onEventMainThread(EventBusBean event) {
        if (event.getId() == 226 && refreshLayout != null) {
            loadMoments();
        } else if (event.getId() == 1206){
            store = (StoreBean) event.getObject();
            queryBean.setCid(store.getCid());
            queryBean.setSid(store.getSid());
            refreshBranchTitle();
            loadMoments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The loading view stays visible until the first load callback hides it.
        rootView = inflater.inflate(R.layout.advertorial_talk_fragment_layout, null);
        loadingView = rootView.findViewById(R.id.loading_layout);
        loadingView.setVisibility(View.VISIBLE);
        // Inflated with the container for layout parameters only (attach is false), so it can
        // later be handed to the top bar.
        topBarView = inflater.inflate(R.layout.custom_topbar_layout2, container, false);//加载自定义顶部布局
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch, all setup is skipped: no period, list or load is created in that case.
        if (MainApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // The order matters. initDate must fill startDate and endDate before loadMoments sends
        // them. loadRemindedIds must run before the result is ordered. initList must create
        // refreshLayout and adapter, which the load callback uses.
        initDate();
        loadRemindedIds();
        initList();
        loadMoments();
        // The week tables stay null until this runs, and setWeekPeriod and the week picker index
        // into them. It uses whatever year holds when it fires.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                buildWeekList();
            }
        }, 300);

        getBaseActivity().invalidateTopBar();
    }

    /**
     * 由父节点设置tabBar
     */
    public void setTabBar(BottomTabBar tabBar, int tabIndex) {
        // Called by the parent so that loadMoments can write record or reminder counts onto tab
        // tabIndex.
        this.tabBar = tabBar;
        this.tabIndex = tabIndex;
    }

    /**
     * 加载所有提醒ids
     */
    private void loadRemindedIds() {
        // The key is sid + "AdvertorialRemindPYQ" + username, the same key onDestroy clears. For
        // example, "a,b,c" gives remindCount 3, and an empty or missing value gives 0.
        remindedIds = null;
        remindedIds = SystemPreferences.getString(queryBean.getSid() + "AdvertorialRemindPYQ"
                + memberBean.getUsername());
        if(!TextUtils.isEmpty(remindedIds)){
            List<String> ids = StringUtil.splitToStringArray(remindedIds, ",");
            remindCount = ids.size();
        }else{
            remindCount = 0;
        }
    }

    /**
     * Captures today's year, quarter, month, week and day. The month range is set directly first,
     * so startDate and endDate are filled even if applyPeriod matches none of its branches for the
     * initial periodType.
     */
    private void initDate() {
        Date curDate =new Date();

        year = DateUtil.getYearOfNow(curDate);
        quarter = DateUtil.getQuarterOfNow(curDate);
        month = DateUtil.getMonthOfNow(curDate);
        week = DateUtil.getWeekOfYear(curDate);
        day = DateUtil.getDayOfMonth(curDate);
        periodType = "M";
        setMonthPeriod(year, month);
        applyPeriod(year, month, day, week, quarter);
    }

    private void initList() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MomentsAdapter(getActivity());
        recyclerView.setAdapter(adapter);


        refreshLayout = rootView.findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
        // Pull-to-refresh reloads with the current period and filter. The spinner is stopped in
        // the load callback.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoments();
            }
        });
    }

    /**
     * 获取朋友圈总结
     */
    public void loadMoments() {
        // Requests "PYQ" records for the query's cid, sid and username between startDate and
        // endDate. The request is registered with addHttpHandler. The callback stops the refresh
        // spinner, reorders the records, updates the tab badge, hands the list to the adapter and
        // hides the loading view.
        this.addHttpHandler(
                LogicHttpImpl.create(getActivity()).loadAdvertorialExecutes(null, queryBean.getCid(), queryBean.getSid(), queryBean.getUsername(),
                        startDate, endDate, "PYQ", false,
                        new IInterFace.IAdvertorialExecuteListener() {
                            @Override
                            public void getResult(List<AdvertorialExecuteBean> beans) {
                                refreshLayout.setRefreshing(false);
                                if (beans != null && beans.size() > 0) {

                                    // A copy is iterated so that matching beans can be removed
                                    // from beans inside the loop without disturbing the iteration.
                                    List<AdvertorialExecuteBean> tempBeans = new ArrayList<AdvertorialExecuteBean>();
                                    tempBeans.addAll(beans);

                                    List<AdvertorialExecuteBean> tempBeans2 = new ArrayList<>();
                                    for (AdvertorialExecuteBean bean :
                                            tempBeans) {
                                        // The reminded-id string is split again for each bean.
                                        // Matches are flagged new and moved to tempBeans2; every
                                        // other bean is flagged not new, so stale flags from a
                                        // previous load are cleared.
                                        if(!TextUtils.isEmpty(remindedIds) && StringUtil.splitToStringArray(remindedIds, ",").contains(bean.getSoftid()) ) {
                                            bean.setIsnew(true);
                                            tempBeans2.add(bean);
                                            beans.remove(bean);
                                        }else{
                                            bean.setIsnew(false);
                                        }
                                    }
                                    // Only the non-reminded beans are sorted newest-first; the
                                    // reminded ones are then inserted at the front in server
                                    // order. For example, A(t1), B(t3), C(t2) with C reminded
                                    // becomes C, B, A.
                                    Collections.sort(beans, new ActivityTimeComparator());
                                    beans.addAll(0, tempBeans2);

                                    // The badge shows the reminder count when there is one, and
                                    // otherwise the total number of records.
                                    if (tabBar != null) {
                                        if (remindCount != 0) {
                                            tabBar.setTabSelectedItemMessageCount(remindCount, tabIndex);
                                        } else {
                                            tabBar.setTabItemCount(beans.size(), tabIndex);
                                        }
                                    }

                                    // The adapter keeps this same list, which it uses for the
                                    // count in the hint row and for item positions.
                                    adapter.setItems(beans);
                                } else {
                                    // A null or empty result clears the list and sets the tab
                                    // count to 0, so records from a previous period are not left
                                    // on screen.
                                    List<AdvertorialExecuteBean> emptyBeans = new ArrayList<AdvertorialExecuteBean>();
                                    if (tabBar != null) {
                                        tabBar.setTabItemCount(0, tabIndex);
                                    }
                                    adapter.setItems(emptyBeans);
                                }
                                // Reached after both empty and non-empty results, so the loading
                                // view disappears after the first successful reply.
                                loadingView.setVisibility(View.GONE);
                            }
                        }));
    }

    /**
     * 撤回或者恢复显示朋友圈
     */
    private void toggleRecall(String state, String softid, String logs, TextView button) {

        // Sends state, articleid (the softid) and logoStr, encoded by JsonUtrls.toBase64Json
        // together with the service and method names, through the advertorialisch request. Only
        // onSuccess changes the button; onFail leaves the label as it was.
        HashMap map = new HashMap<>();
        map.put("state", state);
        map.put("articleid", softid);
        map.put("logoStr", logs);
        String json = JsonUtrls.toBase64Json("xxtx_wc", "advertorialExecuteWebService", "advertorialisch", map);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().advertorialisch(json), this, true,
                new ICallBack<List<String>>() {
                    @Override
                    public void onSuccess(List<String> result) {
                        toggleButtonText(result);
                    }

                    @Override
                    public void onFail(@NotNull ApiException e) {

                    }

                    // The new label is derived from the button's current text. The restore label
                    // becomes the recall label, and any other text becomes the restore label, each
                    // with a matching toast.
                    public void toggleButtonText(List<String> result) {
                        String text = button.getText().toString();
                        if (text.equals("恢复显示")) {
                            button.setText("撤回");
                            showToast("恢复显示", false);
                        } else {
                            button.setText("恢复显示");
                            showToast("已撤回", false);
                        }
                    }
                });
    }

    /**
     * In week mode, a wheel dialog lists weekLabels with the current week preselected. Other modes
     * open a calendar dialog that differs only in two boolean flags for year, month and other
     * periods. Month is passed as month - 1 because the picker is zero-based, and onDateSet adds 1
     * back.
     */
    protected void showTimePicker(final TextView timeText) {

        if (periodType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            TimePickerDialog dlg = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker v, int hour, int selIdx) {
                    // The year comes from weekYears, so picking a week from the previous or next
                    // year also moves year. The hint is rewritten at once through timeText, the
                    // TextView that was tapped, instead of waiting for the reload to rebind it.
                    if (periodType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
                        week = weekNumbers[selIdx];
                        year = weekYears[selIdx];
                        selectedWeekIndex = selIdx;
                        setWeekPeriod(year, week);
                    }
                    loadMoments();
                    topTimeText = weekLabelsHtml[selIdx];
                    // A missing consumername falls back to the username, so the hint never shows
                    // an empty name.
                    if (TextUtils.isEmpty(queryBean.getConsumername())) {
                        queryBean.setConsumername(queryBean.getUsername());
                    }
                    String labelHint = ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, queryBean.getConsumername(), topTimeText);
                    timeText.setText(Html.fromHtml(labelHint));
                }
            }, weekLabels, selectedWeekIndex, true);
            // The dialog title shows the plain label of the week that is selected when it opens.
            dlg.setTitle(weekLabels[selectedWeekIndex]);
            dlg.show();
        } else {
            LunarCalendarPickerDialog dlg = null;
            if (periodType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
                dlg = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener, year, month - 1, day, false, true, false, false, 1);
                dlg.setOrangeTheme(true);
            } else if (periodType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
                dlg = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener, year, month - 1, day, false, true, true, false, 1);
                dlg.setOrangeTheme(true);
            } else {
                dlg = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener, year, month - 1, day, false, true, true, true, 1);
                dlg.setOrangeTheme(true);
            }
            dlg.show();
        }
    }

    /**
     * Chooses the range builder that matches periodType. If periodType equals none of the four
     * stype resources, startDate and endDate keep their previous values.
     */
    private void applyPeriod(int year, int month, int day, int week, int quarter) {
        if (periodType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
            setYearPeriod(year);
        } else if (periodType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
            setMonthPeriod(year, month);
        } else if (periodType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            setWeekPeriod(year, week);
        } else if (periodType.equals(ResourceUtil.getStringById(R.string.stype_day))) {
            setDayPeriod(year, month, day);
        }
    }

    /**
     * A single day uses the same date as both start and end, so the query covers exactly that day.
     */
    private void setDayPeriod(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        topTimeText = "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(
                R.string.day_top_time, this.year, this.month, this.day, "") + "</font>";
        // For example, month 3 and day 5 are padded to "03" and "05", so the yyyyMMdd text
        // converts to year-03-05.
        endDate = startDate = formatDate(this.year, this.month, this.day);
    }

    /**
     * The range runs from the first to the last day of the month, in yyyy-MM-dd, as returned by
     * DateUtil. The header names the year and month in the highlight colour.
     */
    private void setMonthPeriod(int year, int month) {
        this.year = year;
        this.month = month;

        String startMonthDay = DateUtil.getFirstDayOfMonth(this.year, this.month, "yyyy-MM-dd");
        startDate = startMonthDay;
        this.endDate = DateUtil.getLastDayOfMonth(this.year, this.month, "yyyy-MM-dd");

        String startDay = DateUtil.getFirstDayOfMonth(this.year, this.month, "dd");
        String endDay = DateUtil.getLastDayOfMonth(this.year, this.month, "dd");

        topTimeText =
                ResourceUtil.getStringById(R.string.month_top_time_s, "<font color='" + Color.parseColor("#39b4de") + "'>" + this.year,
                        this.month, "</font>");
        if (this.month != 1) {
            int lastMonth = this.month - 1;
        }
        if (this.month != 12) {
            int nextMonth = this.month + 1;
        }
    }

    /**
     * The range is the whole year, and the header shows the first and last day of the year as
     * MM.dd.
     */
    private void setYearPeriod(int year) {
        this.year = year;
        this.startDate = DateUtil.getYearFirst(this.year, "yyyy-MM-dd");
        this.endDate = DateUtil.getYearLast(this.year, "yyyy-MM-dd");

        String ss = DateUtil.getYearFirst(this.year, "MM.dd");
        String se = DateUtil.getYearLast(this.year, "MM.dd");
        topTimeText = ResourceUtil.getStringById(R.string.year_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(
                this.year), "</font>", ss, se);
    }

    /**
     * The year and week arguments are stored, but the dates and label come from the week tables at
     * selectedWeekIndex. That index must therefore already point at the intended week, and
     * buildWeekList must have run.
     */
    private void setWeekPeriod(int year, int week) {
        this.year = year;
        this.week = week;
        this.startDate = weekStartDates[selectedWeekIndex];
        this.endDate = weekEndDates[selectedWeekIndex];
        this.topTimeText = weekLabelsHtml[selectedWeekIndex];
    }

    /**
     * Zero-pads month and day to two digits so the text parses as yyyyMMdd before it is converted
     * to yyyy-MM-dd.
     */
    private String formatDate(int year, int month, int day) {
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day);
        return DateUtil.changeDateFormat(sb.toString(), "yyyyMMdd", "yyyy-MM-dd");
    }

    /**
     * 选择日期回调
     */
    LunarCalendarPickerDialog.OnDateSetListener dateSetListener = new LunarCalendarPickerDialog.OnDateSetListener() {
        // Adds 1 to the zero-based picker month. It passes the current week and quarter through
        // unchanged, so only year, month and day change before the reload.
        @Override
        public void onDateSet(LunarCalendarPicker datePicker, int yearParam, int monthOfYearParam, int dayOfMonthParam, boolean isLunar,
                boolean isLeap) {
            applyPeriod(yearParam, monthOfYearParam + 1, dayOfMonthParam, week, quarter);
            loadMoments();
        }
    };

    /**
     * Builds one row per week for year - 1, year and year + 1, with plain labels for the wheel and
     * HTML labels for the hint. For example, with 52 previous and 53 current weeks, indexes 0–51
     * are last year's weeks 1–52, indexes 52–104 are this year's weeks 1–53, and the rest are next
     * year's weeks.
     */
    private void buildWeekList() {
        // 周的总数
        int preWeeksCount = DateUtil.getMaxWeekNumOfYear(year - 1);
        int currWeeksCount = DateUtil.getMaxWeekNumOfYear(year);
        int nextWeeksCount = DateUtil.getMaxWeekNumOfYear(year + 1);
        int totalCount = preWeeksCount + currWeeksCount + nextWeeksCount;
        weekLabels = new String[totalCount];
        weekLabelsHtml = new String[totalCount];
        weekYears = new int[totalCount];
        weekStartDates = new String[totalCount];
        weekEndDates = new String[totalCount];
        weekNumbers = new int[totalCount];
        for (int i = 0; i < weekLabels.length; i++) {
            int weekNum = i + 1;
            // Previous year: the running weekNum is already the week number, because this block
            // starts at index 0.
            if (i < preWeeksCount) {
                weekLabels[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time, String.valueOf((year - 1))),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(weekNum),
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year - 1, weekNum, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year - 1, weekNum, "MM.dd"));
                weekLabelsHtml[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time,
                                String.valueOf((year - 1))), ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(weekNum), ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year - 1, weekNum, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year - 1, weekNum, "MM.dd"));
                weekYears[i] = year - 1;
                weekStartDates[i] = DateUtil.getFirstDayOfWeek(year - 1, weekNum, "yyyy-MM-dd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(year - 1, weekNum, "yyyy-MM-dd");
                weekNumbers[i] = weekNum;
            } else if (i >= preWeeksCount && i < (preWeeksCount + currWeeksCount)) {
                weekLabels[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(weekNum - preWeeksCount),
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year, weekNum - preWeeksCount, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year, weekNum - preWeeksCount, "MM.dd"));
                weekLabelsHtml[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time,
                                String.valueOf((year))), ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(weekNum - preWeeksCount),
                        ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year, weekNum - preWeeksCount, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year, weekNum - preWeeksCount, "MM.dd"));
                weekYears[i] = year;
                weekStartDates[i] = DateUtil.getFirstDayOfWeek(year, weekNum - preWeeksCount, "yyyy-MM-dd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(year, weekNum - preWeeksCount, "yyyy-MM-dd");
                weekNumbers[i] = weekNum - preWeeksCount;
                if ((weekNum - preWeeksCount) == week) {
                    selectedWeekIndex = i;
                }
            } else if (i >= (preWeeksCount + currWeeksCount) && i < totalCount) {
                weekLabels[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(weekNum - preWeeksCount - currWeeksCount),
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year + 1, weekNum - preWeeksCount - currWeeksCount, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year + 1, weekNum - preWeeksCount - currWeeksCount, "MM.dd"));
                weekLabelsHtml[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time,
                                String.valueOf((year + 1))), ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(weekNum - preWeeksCount - currWeeksCount),
                        ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year + 1, weekNum - preWeeksCount - currWeeksCount, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year + 1, weekNum - preWeeksCount - currWeeksCount, "MM.dd"));
                weekYears[i] = year + 1;
                weekStartDates[i] = DateUtil.getFirstDayOfWeek(year + 1, weekNum - preWeeksCount - currWeeksCount, "yyyy-MM-dd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(year + 1, weekNum - preWeeksCount - currWeeksCount, "yyyy-MM-dd");
                weekNumbers[i] = weekNum - preWeeksCount - currWeeksCount;
            }
        }
    }

    /**
     * Menu item ids reuse the string resource ids, so the handler can tell the choices apart by
     * id. Each choice sets periodType, rebuilds the range from the current year, month, day and
     * week fields, and reloads. Weekly keeps whatever week selectedWeekIndex points at.
     */
    public void showPeriodMenu(View v) {
        PopupMenu menu = new PopupMenu(getActivity());
        menu.setOrangeTheme(true);
        menu.setIsTextCenter(true);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(0, R.string.day, 0, R.string.day);
                menu.add(0, R.string.weekly, 0, R.string.weekly);
                menu.add(0, R.string.monthly, 0, R.string.monthly);
                menu.add(0, R.string.yearly, 0, R.string.yearly);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem item1) {
                int itemId = item.getItemId();
                if (itemId == R.string.day) {
                    periodType = ResourceUtil.getStringById(R.string.stype_day);
                    applyPeriod(year, month, day, week, quarter);
                    loadMoments();
                } else if (itemId == R.string.weekly) {
                    periodType = ResourceUtil.getStringById(R.string.stype_week);
                    applyPeriod(year, month, day, week, quarter);
                    loadMoments();
                } else if (itemId == R.string.monthly) {
                    periodType = ResourceUtil.getStringById(R.string.stype_month);
                    applyPeriod(year, month, day, week, quarter);
                    loadMoments();
                } else if (itemId == R.string.yearly) {
                    periodType = ResourceUtil.getStringById(R.string.stype_year);
                    applyPeriod(year, month, day, week, quarter);
                    loadMoments();
                }
                return true;
            }
        });
        // The menu is anchored under the tapped period layout, with its arrow centred and pointing
        // up.
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        menu.setView(v);
        menu.setAutoPopup(false);
        menu.show();
    }

    /**
     * Clears the reminded ids under the same key loadRemindedIds reads, so those records are not
     * flagged new next time. It then posts event 208 and unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SystemPreferences.save(queryBean.getSid() + "AdvertorialRemindPYQ" + memberBean.getUsername(),
                "");
        EventBus.getDefault().post(new EventBusBean(208));
        EventBus.getDefault().unregister(this);
    }

    /**
     * Installs topBarView into the activity top bar and wires its buttons. Tapping the title or
     * the arrow opens the store chooser with request 1206, and the result comes back through
     * onActivityResult.
     */
    @Override
    public void initTopBarView() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        //初始化所有view
        ImageView backImg = topBarView.findViewById(R.id.select_back_img);
        backImg.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
        titleView = topBarView.findViewById(R.id.custom_topbar_title);
        downArrowView = topBarView.findViewById(R.id.down_touch);
        if (titleView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) titleView).setControllable(true);
        }
        TextView embedTextView = topBarView.findViewById(R.id.all_custom_right_add);
        embedTextView.setVisibility(View.GONE);
        if (titleView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) titleView).setControllable(true);
        }


        LinearLayout periodLayout = topBarView.findViewById(R.id.select_pulldown_layout);
        midMenuText = topBarView.findViewById(R.id.custom_mid_menu);
        ImageView settingImage = topBarView.findViewById(R.id.custom_right_menu);
        TextView add = topBarView.findViewById(R.id.custom_right_add);
        // The settings icon is hidden for non-admins. Inside MainActivity, both the back and
        // settings buttons are hidden regardless of role.
        if (!isAdmin) {
            ViewUtil.hide(settingImage);
        }
        if (getActivity() instanceof MainActivity) {
            backImg.setVisibility(View.GONE);
            settingImage.setVisibility(View.GONE);
        }
        ViewUtil.show(add);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        titleView.setPadding(30, 0, 0, 0);
        titleView.setMaxLines(5);
        titleView.setTextSize(14);
        downArrowView.setColorFilter(getContext().getResources().getColor(R.color.color_F28000));
        titleView.setTextColor(getContext().getResources().getColor(R.color.color_F28000));
        // Safe to call only now, because the title and arrow views were just looked up; before
        // this point refreshBranchTitle returns early.
        refreshBranchTitle();

        midMenuText.setText(ResourceUtil.getStringIdByName("reseach"));
        periodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriodMenu(v);
            }
        });

        settingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startCommonSettingActivity(getActivity());
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startSoftTalkActivity(getActivity(), PersonInfoManager.getInstance().getStoreBean());
            }
        });
        downArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
            }
        });
    }

    /**
     * A null downArrowView means initTopBarView has not run yet, so there is nothing to update.
     * The branch title shows only when the saved "selectBranchName" is non-empty and "isBranchSid"
     * is true; otherwise the title and arrow are hidden.
     */
    private void refreshBranchTitle() {
        if (downArrowView == null) {
            return;
        }
        String selectBranchName = SystemPreferences.getString("selectBranchName", "");
        if (!StringUtils.isEmpty(selectBranchName) && SystemPreferences.getBoolean("isBranchSid", false)) {
            titleView.setText(selectBranchName);
            downArrowView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            downArrowView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
    }


    /**
     * A chosen store is not applied here. It is re-posted as event 1206, so onEventMainThread
     * applies it on the same path as other posts of that event.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1206 && (data != null)) {
            StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
            if (storeBean != null) {
                store = storeBean;
                EventBusBean eventBusBean = new EventBusBean(1206);
                eventBusBean.setObject(store);
                EventBus.getDefault().post(eventBusBean);
            }
        }
    }

    @Override
    public void clearNew() {

    }

    /**
     * Position 0 is the hint row and position 1 is the column header; records start at position 2,
     * which is why the count is items.size() + 2.
     */
    private class MomentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<AdvertorialExecuteBean> items;

        public MomentsAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        /**
         * Replaces the list reference rather than copying it, then redraws every row.
         */
        public void setItems(List<AdvertorialExecuteBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size() + 2;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            // The hint row shows the member name with the period label, and the number of records
            // in red. Tapping it opens the period picker.
            if (viewHolder instanceof HintViewHolder) {
                HintViewHolder holder = (HintViewHolder) viewHolder;
                if (TextUtils.isEmpty(queryBean.getConsumername())) {
                    queryBean.setConsumername(queryBean.getUsername());
                }
                String labelHint = ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, queryBean.getConsumername(), topTimeText);
                holder.hintText.setText(Html.fromHtml(labelHint));

                String momCount = ResourceUtil.getStringById(R.string.send_moment_count,
                        "<font color='" + Color.parseColor("#FFFF3824") + "'>"
                                + ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(items.size())) + "</font>");
                holder.hintTimeText.setText(Html.fromHtml(momCount));
            } else if (viewHolder instanceof HeadViewHolder) {
                HeadViewHolder headHolder = (HeadViewHolder) viewHolder;

                headHolder.schemeText.setText(ResourceUtil.getStringById(R.string.scheme));
                headHolder.issuerText.setText(ResourceUtil.getStringById(R.string.issuer));
                headHolder.readerText.setText("阅读人");
            } else if (viewHolder instanceof ItemViewHolder) {
                final ItemViewHolder holder = (ItemViewHolder) viewHolder;
                // Record i lives at position i + 2. The displayed index counts down: with 5
                // records, position 2 shows 5 and position 6 shows 1.
                if (position > 1 && position < items.size() + 2) {
                    final AdvertorialExecuteBean bean = items.get(position - 2);
                    holder.indexText.setText(ResourceUtil.getStringById(R.string.index, items.size() - position + 2));
                    // The badge shows "1" only for records flagged new by loadMoments.
                    if (bean.isnew()) {
                        ViewUtil.show(holder.countBadge);
                        holder.countBadge.setText("1");
                    } else {
                        ViewUtil.hide(holder.countBadge);
                    }

                    if (!TextUtils.isEmpty(bean.getTitle())) {
                        holder.titleText.setText(StringUtil.stringFilter(bean.getTitle()));
                    }
                    // A record with a page opens it in a web view titled advertorial_talk. Without
                    // a page, the title is not clickable.
                    if (!TextUtils.isEmpty(bean.getPage())) {
                        holder.titleText.setClickable(true);
                        holder.titleText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                WebViewBean data = new WebViewBean();
                                data.setUrl(bean.getPage());
                                data.setType(WebViewBean.SHOW_WEBPAGE);
                                data.setTopBarString(ResourceUtil.getStringById(R.string.advertorial_talk));
                                NavigateUtil.startWebViewForHtml(getActivity(), data);
                            }
                        });
                    } else {
                        holder.titleText.setClickable(false);
                    }

                    // Name resolution: the cached member's name if set, otherwise its username,
                    // and otherwise the raw username from the record.
                    String username = bean.getUsername();
                    MemberBean user = MemberCache.getInstance().getMemberBean(username);
                    if (user != null) {
                        if (!TextUtils.isEmpty(user.getName())) {
                            holder.userNameText.setText(user.getName());
                        } else {
                            holder.userNameText.setText(user.getUsername());
                        }
                    } else {
                        holder.userNameText.setText(username);
                    }
                    // Activity time arrives as "yyyy-MM-dd HH:mm" and is shown as "yyyyMMdd".
                    if (!TextUtils.isEmpty(bean.getActivitime())) {
                        holder.dateText.setText(DateUtil.changeDateFormat(bean.getActivitime(), "yyyy-MM-dd HH:mm", "yyyyMMdd"));
                    }

                    // Recall controls appear only for records with a logoStr. The label follows
                    // getIsch: true offers restore and false offers recall, which onRecallClick
                    // then reads back.
                    if (StringUtils.isEmpty(bean.getLogoStr())) {
                        holder.fireText.setVisibility(View.GONE);
                        holder.recallButton.setVisibility(View.GONE);
                    } else {
                        holder.recallButton.setVisibility(View.VISIBLE);
                        holder.fireText.setVisibility("1".equals(bean.getIsfire()) ? View.VISIBLE : View.GONE);
                        holder.recallButton.setText(bean.getIsch() ? "恢复显示" : "撤回");
                        holder.recallButton.setOnClickListener(view -> onRecallClick(bean, holder,view));
                    }

                    // A missing reading count shows as zero readers. Tapping the count opens the
                    // detail screen for this record.
                    if (!TextUtils.isEmpty(bean.getReadingnum())) {
                        holder.readCountText.setText(bean.getReadingnum() + "人");
                    } else {
                        holder.readCountText.setText("0人");
                    }
                    holder.readCountText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    holder.readCountText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startAdvertorialTalkDetailFragmentActivity(getActivity(), bean);
                        }
                    });
                    // The issue date is shown only when the record has a send time; otherwise the
                    // view is hidden.
                    if (!TextUtils.isEmpty(bean.getSendtime())) {
                        ViewUtil.show(holder.issueDateText);
                        holder.issueDateText.setText(bean.getSendtime());
                    } else {
                        ViewUtil.hide(holder.issueDateText);
                    }
                }
            }
        }

        private void onRecallClick(AdvertorialExecuteBean bean, ItemViewHolder holder, View v) {
            // A button offering restore means the entry is currently recalled, so the request asks
            // for "0" (restore); otherwise it asks for "1" (recall).
            toggleRecall(("恢复显示".equals(holder.recallButton.getText().toString()) ? "0" : "1"), bean.getSoftid(), bean.getLogoStr(), holder.recallButton);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // View type 0 inflates the hint layout, type 1 the header layout, and anything else a
            // record row, matching getItemViewType.
            if (viewType == 0) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertorial_talk_employee_fragment_hint_item_layout, parent,
                        false);
                holder = new HintViewHolder(v);
            } else if (viewType == 1) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertorial_talk_employee_fragment_head_item_layout, parent,
                        false);
                holder = new HeadViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertorial_talk_employee_fragment_item_item_layout, parent,
                        false);
                holder = new ItemViewHolder(v);
            }
            return holder;
        }

        /**
         * Maps position 0 to the hint row, position 1 to the header, and every later position to a
         * record row.
         */
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else {
                return 2;
            }
        }

        /**
         * Its hintText is the TextView that showTimePicker writes the new period label back into
         * after a week is picked.
         */
        class HintViewHolder extends RecyclerView.ViewHolder {

            TextView hintText;
            TextView hintTimeText;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintText = (TextView) itemView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
                hintTimeText = (TextView) itemView.findViewById(R.id.hint_time);
                hintText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTimePicker(hintText);
                    }
                });
            }
        }

        class HeadViewHolder extends RecyclerView.ViewHolder {

            TextView headFirstText;
            TextView schemeText;
            TextView issuerText;
            TextView readerText;

            public HeadViewHolder(View itemView) {
                super(itemView);
                headFirstText = (TextView) itemView.findViewById(R.id.head_item_data1);
                schemeText = (TextView) itemView.findViewById(R.id.head_item_data2);
                issuerText = (TextView) itemView.findViewById(R.id.head_item_data3);
                readerText = (TextView) itemView.findViewById(R.id.head_item_data4);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView indexText;
            TextView titleText;
            TextView userNameText;
            TextView dateText;
            RelativeLayout readLayout;
            TextView resultText;
            TextView readCountText;
            TextView countBadge;
            TextView issueDateText;
            TextView recallButton;
            TextView fireText;

            public ItemViewHolder(View itemView) {
                super(itemView);
                indexText = (TextView) itemView.findViewById(R.id.item_data1);
                countBadge = itemView.findViewById(R.id.index_count);
                titleText = (TextView) itemView.findViewById(R.id.item_data2);
                userNameText = (TextView) itemView.findViewById(R.id.item_data3);
                dateText = (TextView) itemView.findViewById(R.id.date_view);
                readLayout = (RelativeLayout) itemView.findViewById(R.id.data4_layout);
                resultText = (TextView) itemView.findViewById(R.id.result_view);
                readCountText = (TextView) itemView.findViewById(R.id.item_data4);

                recallButton = itemView.findViewById(R.id.recall);
                fireText = itemView.findViewById(R.id.isfire_txt);
                issueDateText = itemView.findViewById(R.id.issure_date);
            }
        }

    }

    /**
     * Sorts newest first by comparing activity-time strings in reverse. This is chronological when
     * the times share a fixed-width format such as "yyyy-MM-dd HH:mm". String.valueOf turns a null
     * time into the text "null" rather than throwing.
     */
    class ActivityTimeComparator implements Comparator<Object> {
        public int compare(Object o1, Object o2) {
            AdvertorialExecuteBean h1 = (AdvertorialExecuteBean) o1;
            AdvertorialExecuteBean h2 = (AdvertorialExecuteBean) o2;
            return compareActivityTime(h1, h2);
        }

        public int compareActivityTime(AdvertorialExecuteBean a1, AdvertorialExecuteBean a2) {
            String t2 = String.valueOf(a2.getActivitime());
            String t1 = String.valueOf(a1.getActivitime());
            return t2.compareTo(t1);
        }
    }
}
