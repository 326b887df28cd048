/*
 * Shows a monthly target-achievement list for a company: one row per store, or per staff member,
 * with target and completed figures in three target categories, and a final row holding their
 * sums. When the fragment is set up it works out a 36-month window around the current month,
 * builds the list adapter and starts a load. A load fetches the month-type category settings
 * first. It then fetches store or staff targets, depending on the user's role and the company's
 * chain flag. Rows are grouped by name, summed into fragment-wide totals and handed to the
 * adapter. A header row opens a month picker that moves the date range and reloads, and a load
 * counter keeps replies from older loads from overwriting newer ones.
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
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Description 目标达成-月fragment
 *
 */
public class MonthlyTargetFragment extends BaseFragment {

    /**
     * Inflated in onCreateView; initRecyclerView looks the list up inside it.
     */
    private View rootView; // 缓存Fragment view
    private RecyclerView recyclerView;
    /**
     * Month-type category settings from the latest load, in server order. Entries 0, 1 and 2
     * decide which typeid counts as newly added, old card and open up in both build methods and in
     * the header labels.
     */
    private List<TargetInstallBean> installList;
    /**
     * Created in initRecyclerView, so it is null until onActivityCreated has run past its
     * first-launch check; loadTargetData dereferences it.
     */
    private TargetAdapter adapter;

    private CompanyBean companyBean;
    private MemberBean memberBean;

    /**
     * Both dates use the yyyyMMdd pattern and bound the month sent with every target request.
     */
    private String startDate;// 起始日期
    private String endDate;// 结束日期
    /**
     * Read from R.string.stype_month and sent as the period type in the store and staff requests.
     */
    private String monthType;// 月类型
    /**
     * Built by setDateRange as the year followed by a month of at least two characters.
     */
    private String yearMonth;// 年月

    /**
     * Plain picker labels for 36 consecutive months: the previous, current and next calendar year,
     * January to December each. Index i here lines up with index i in every other month array.
     */
    private String[] monthTitles;
    /**
     * Same labels as monthTitles, but the year and month are wrapped in a font tag so
     * Html.fromHtml can colour them in the header.
     */
    private String[] monthHighlightTitles;
    /**
     * Calendar year of each of the 36 slots; setDateRange reads it when a month is picked.
     */
    private int[] monthYears;
    private int[] monthNumbers;
    /**
     * yyyyMMdd first day of each slot. The paired monthLastDays entry holds the last day, and
     * these become startDate and endDate on selection.
     */
    private String[] monthFirstDays;

    private String[] monthLastDays;
    private int currentYear;// 当前年
    private int currentMonth;// 当前月
    /**
     * Slot shown in the header and preselected in the picker. buildMonthTitles sets it to 12 +
     * currentMonth - 1, so month 5 gives slot 16, and it changes when a month is picked from the
     * header.
     */
    private int selectedIndex;

    /**
     * Running sums over every grouped row of a load, as target and completed pairs per category.
     * loadTargetData zeroes them and the build methods add to them, so they are only correct after
     * one full load.
     */
    private float totalNewlyAdded;
    private float totalNewlyAddedRemark;
    private float totalOldCard;
    private float totalOldCardRemark;
    private float totalOpenUp;
    private float totalOpenUpRemark;

    /**
     * True when the company's ischain value equals the R.string.zero resource. Such companies get
     * staff rows even on the store path.
     */
    private boolean isChain;

    /**
     * True when the member's rid is "1". Admins send no user id in the store request.
     */
    private boolean isAdmin;

    private String companyId;

    /**
     * True unless the member's rid is "1" or PersonInfoManager reports a store manager. Staff
     * users load only their own targets in their store and tap names for a dialog instead of a
     * detail screen.
     */
    private boolean isStaffView;

    /**
     * Incremented by each loadTargetData call. Every callback compares the value it captured
     * against it and drops the reply if a newer load has started since.
     */
    private int loadGeneration;


    /**
     * Fixes the current year and month, fills the 36-slot month tables and makes the current month
     * the active range. buildMonthTitles must run after currentYear and currentMonth are set,
     * because every slot and selectedIndex derive from them.
     */
    private void setupMonthRange() {
        currentYear = DateUtil.getYearOfNow(new Date());
        currentMonth = DateUtil.getMonthOfNow(new Date());
        // yyyyMMdd bounds of the current month, which become the initial startDate and endDate.
        String firstDay = DateUtil.getFirstDayOfMonth(currentYear, currentMonth, "yyyyMMdd");
        String lastDay = DateUtil.getLastDayOfMonth(currentYear, currentMonth, "yyyyMMdd");
        LogUtil.d("date", "monthNow==>" + currentMonth);
        LogUtil.d("date", "firstDayOfMonth==>" + firstDay);
        LogUtil.d("date", "lastDayOfMonth==>" + lastDay);
        monthType = ResourceUtil.getStringById(R.string.stype_month);
        // Must follow the currentYear and currentMonth assignments; it reads both fields.
        buildMonthTitles();
        setDateRange(currentYear, firstDay, lastDay, currentMonth);
    }

    /**
     * Stores the chosen month's first and last day as the request range and rebuilds yearMonth.
     * The parameters shadow the currentYear and currentMonth fields, so those fields keep the real
     * current date.
     */
    private void setDateRange(int currentYear, String firstDay, String lastDay, int currentMonth) {
        startDate = firstDay;
        endDate = lastDay;
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(currentYear));
        // For a month below 10, the R.string.zero resource is appended between the year and the
        // month. Month 3 gives the year, that resource, then "3", while month 12 follows the year
        // directly.
        if (currentMonth < 10) {
            sb.append(ResourceUtil.getStringById(R.string.zero));
        }
        sb.append(String.valueOf(currentMonth));
        yearMonth = sb.toString();
    }

    /**
     * Fills the six parallel 36-entry arrays. Each index i has month = i + 1: slots 0 to 11 are
     * the previous year, 12 to 23 the current year with month - 12, and 24 to 35 the next year
     * with month - 24. For example, i = 14 gives month 15, which becomes March of the current
     * year.
     */
    private void buildMonthTitles() {
        monthTitles = new String[36];
        monthHighlightTitles = new String[36];
        monthYears = new int[36];
        monthFirstDays = new String[36];
        monthLastDays = new String[36];
        monthNumbers = new int[36];
        for (int i = 0; i < monthTitles.length; ++i) {
            int month = i + 1;
            // Previous-year slots: month runs 1 to 12 directly.
            if (i < 12) {
                monthTitles[i] = ResourceUtil.getStringById(R.string.month_top_time, String.valueOf(currentYear - 1), String.valueOf(month), "",
                        DateUtil.getFirstDayOfMonth(currentYear - 1, month, "MM.dd"),
                        DateUtil.getLastDayOfMonth(currentYear - 1, month, "MM.dd"));
                monthHighlightTitles[i] = ResourceUtil.getStringById(R.string.month_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(currentYear - 1), String.valueOf(month), "</font>",
                        DateUtil.getFirstDayOfMonth(currentYear - 1, month, "MM.dd"),
                        DateUtil.getLastDayOfMonth(currentYear - 1, month, "MM.dd"));
                monthYears[i] = currentYear - 1;
                monthFirstDays[i] = DateUtil.getFirstDayOfMonth(currentYear - 1, month, "yyyyMMdd");
                monthLastDays[i] = DateUtil.getLastDayOfMonth(currentYear - 1, month, "yyyyMMdd");
                monthNumbers[i] = month;
            } else if (i >= 12 && i < 24) {
                monthTitles[i] = ResourceUtil.getStringById(R.string.month_top_time, String.valueOf(currentYear), String.valueOf(month - 12), "",
                        DateUtil.getFirstDayOfMonth(currentYear, month - 12, "MM.dd"),
                        DateUtil.getLastDayOfMonth(currentYear, month - 12, "MM.dd"));
                monthHighlightTitles[i] = ResourceUtil.getStringById(R.string.month_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(currentYear), String.valueOf(month - 12), "</font>",
                        DateUtil.getFirstDayOfMonth(currentYear, month - 12, "MM.dd"),
                        DateUtil.getLastDayOfMonth(currentYear, month - 12, "MM.dd"));
                monthYears[i] = currentYear;
                monthFirstDays[i] = DateUtil.getFirstDayOfMonth(currentYear, month - 12, "yyyyMMdd");
                monthLastDays[i] = DateUtil.getLastDayOfMonth(currentYear, month - 12, "yyyyMMdd");
                monthNumbers[i] = month - 12;
                // selectedIndex is only assigned if currentMonth is between 1 and 12. Otherwise it
                // keeps its previous value, which starts at 0.
                if ((month - 12) == currentMonth) {
                    selectedIndex = i;
                }
            } else if (i >= 24 && i < 36) {
                monthTitles[i] = ResourceUtil.getStringById(R.string.month_top_time, String.valueOf(currentYear + 1), String.valueOf(month - 24), "",
                        DateUtil.getFirstDayOfMonth(currentYear + 1, month - 24, "MM.dd"),
                        DateUtil.getLastDayOfMonth(currentYear + 1, month - 24, "MM.dd"));
                monthHighlightTitles[i] = ResourceUtil.getStringById(R.string.month_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(currentYear + 1), String.valueOf(month - 24), "</font>",
                        DateUtil.getFirstDayOfMonth(currentYear + 1, month - 24, "MM.dd"),
                        DateUtil.getLastDayOfMonth(currentYear + 1, month - 24, "MM.dd"));
                monthYears[i] = currentYear + 1;
                monthFirstDays[i] = DateUtil.getFirstDayOfMonth(currentYear + 1, month - 24, "yyyyMMdd");
                monthLastDays[i] = DateUtil.getLastDayOfMonth(currentYear + 1, month - 24, "yyyyMMdd");
                monthNumbers[i] = month - 24;
            }
        }
    }

    /**
     * Resets totals and the install list, and reads the company and member from PersonInfoManager.
     * It derives the chain, admin and staff flags and the company id from them, then subscribes to
     * EventBus. companyBean and memberBean must be non-null here, because their getters are called
     * unguarded.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        totalNewlyAdded = 0;
        totalNewlyAddedRemark = 0;
        totalOldCard = 0;
        totalOldCardRemark = 0;
        totalOpenUp = 0;
        totalOpenUpRemark = 0;
        installList = new ArrayList<>();
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        // A saved company overrides the one taken from PersonInfoManager. memberBean is always
        // read fresh.
        if (savedInstanceState != null && savedInstanceState.getSerializable("companyBean") != null) {
            companyBean = (CompanyBean) savedInstanceState.getSerializable("companyBean");
        }
        // The comparison is made with the resource string on the left, so a null ischain value
        // yields false instead of throwing.
        if (ResourceUtil.getStringById(R.string.zero).equals(companyBean.getIschain())) {
            isChain = true;
        } else {
            isChain = false;
        }
        if ("1".equals(memberBean.getRid())) {
            isAdmin = true;
        } else {
            isAdmin = false;
        }

        companyId = companyBean.getCid();
        // Unlike isAdmin, this reads the member from PersonInfoManager again instead of
        // memberBean, and also lets store managers see store rows.
        isStaffView = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid()) || PersonInfoManager.getInstance().isStoreManager() ? false : true;


        // Paired with the unregister in onDestroy. Without that pairing, a destroyed fragment
        // would keep receiving onEventMainThread calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering reload events to this fragment after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds it to the container.
        rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);
        return rootView;
    }

    /**
     * Sets up the month window and the list, then tries the first load, in that order: lazyLoad
     * reaches loadTargetData, which uses adapter and the date range.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the application's first launch nothing else here runs: no month range, no adapter, no
        // load.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        setupMonthRange();
        initRecyclerView();
        lazyLoad();
    }

    /**
     * EventBus回调方法，刷新目标数据
     *
     * @param bean
     */
    public void onEventMainThread(EventBusBean bean) {
        // Only events whose id equals 116 trigger a reload, and the reload uses the currently
        // selected month range.
        if (bean.getId() == 116) {
            loadTargetData();
        }
    }


    /**
     * Attaches a vertical LinearLayoutManager and a fresh TargetAdapter to the layout's
     * recyclerView.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Declares that item changes do not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TargetAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Loads only while the fragment is visible according to the inherited isVisible flag, and
     * returns whether a load was started.
     */
    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        if (!isVisible) {
            return false;
        } else {
            LogUtil.d("lazyLoad", "lazyLoad--ing");
        }
        loadTargetData();
        return true;
    }

    /**
     * 加载目标数据
     */
    private void loadTargetData() {
        // Each load starts from zero totals and an empty install list, because the build methods
        // only add to these.
        totalNewlyAdded = 0;
        totalNewlyAddedRemark = 0;
        totalOldCard = 0;
        totalOldCardRemark = 0;
        totalOpenUp = 0;
        totalOpenUpRemark = 0;
        // A new list instance is used instead of clearing the old one. The adapter's holders read
        // installList through the field, so they see the new list.
        installList = new ArrayList<>();
        // Claims a new generation. The nested store and staff calls capture this same value, so
        // the whole chain of requests counts as one load.
        final int generation = ++loadGeneration;
        // Clears the data rows at once, leaving the hint, head and bottom rows visible while the
        // requests run.
        adapter.setItems(null);
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetInstall(companyBean.getCid(), null, null, null, true, new IInterFace.ISelectTargetInstallListener() {
            @Override
            public void getResult(List<TargetInstallBean> list) {
                // A newer load has started since this request was sent, so this reply is ignored.
                if (generation != loadGeneration) {
                    return;
                }
                // The build methods and the header index entries 0, 1 and 2, so nothing is loaded
                // unless more than two month-type entries come back. Otherwise the list keeps only
                // its fixed rows.
                if (list != null && list.size() > 2) {
                    for (TargetInstallBean bean : list) {
                        if (ResourceUtil.getStringById(R.string.stype_month).equals(bean.getStype())) {
                            installList.add(bean);
                        }
                    }
                    // After filtering to month-type entries, fewer than three is not enough to
                    // fill the three categories, so the load stops with only the fixed rows.
                    if (installList.size() <= 2) {
                        return;
                    }
                    // Staff users skip the store request and load their own targets directly,
                    // using the store id from PersonInfoManager and their own username.
                    if (isStaffView) {
                        loadStaffTargets(installList, PersonInfoManager.getInstance().getStoreBean().getSid(), PersonInfoManager.getInstance().getMemberBean().getUsername());
                    } else {
                        loadStoreTargets();
                    }
                }
            }
        }));
    }

    /**
     * 加载店数据
     */
    private void loadStoreTargets() {
        // Non-admins restrict the store request to their own username; admins pass null.
        String userId=null;
        if (!isAdmin) {
            userId=memberBean.getUsername();
        }
        // Reuses the generation claimed by loadTargetData instead of starting a new one.
        final int generation = loadGeneration;
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetSpreadStore(null, userId, null, companyId, null, startDate, endDate, monthType, yearMonth, false, new IInterFace.ISelectTargetSpreadStoreListener() {
            @Override
            public void getResult(List<TargetBean> list) {
                if (generation != loadGeneration) {
                    return;
                }
                // In a chain company the store list only supplies a store id: staff targets for
                // the first returned store are loaded instead of store rows.
                if (list != null && list.size() > 0) {
                    if (isChain) {
                        loadStaffTargets(installList, list.get(0).getSid(), null);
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
     * 加载员工数据
     *
     * @param installList
     * @param sid
     */
    private void loadStaffTargets(final List<TargetInstallBean> installList, String sid, String username) {
        // Same generation check as the store request, so a late staff reply from an older load
        // cannot replace newer rows.
        final int generation = loadGeneration;
        // Passing a null username queries every staff member of the store, as the chain path does;
        // the staff path passes the user's own name.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetSpreadEpm(null, username, sid, companyBean.getCid(), null, startDate, endDate, monthType, yearMonth, false, new IInterFace.ISelectTargetSpreadStoreListener() {
            @Override
            public void getResult(List<TargetBean> list) {
                if (generation != loadGeneration) {
                    return;
                }
                // An empty or null reply shows no staff rows, only the fixed rows with zero
                // totals.
                if (list != null && list.size() > 0) {
                    buildStaffTotals(list);
                } else {
                    adapter.setItems(new ArrayList<TotalTargetBean>());
                }
            }
        }));
    }

    /**
     * 构建员工合计数据
     *
     * @param list
     */
    private void buildStaffTotals(List<TargetBean> list) {
        // Groups target rows by staff name and produces one summary row per name. Values are
        // summed per category, and the fragment totals are added to along the way.
        List<TotalTargetBean> total = new ArrayList<>();
        if (list != null) {
            // Names are deduplicated through a HashSet, so rows come out in no defined order, and
            // a null name also forms its own group.
            HashSet<String> epmSet = new HashSet<>();
            for (TargetBean bean : list) {
                epmSet.add(bean.getEpmname());
            }
            // Every name rescans the whole list, so the work grows with names times rows.
            for (String item : epmSet) {
                TotalTargetBean totalBean = new TotalTargetBean();
                totalBean.setName(item);
                // Marks the summary as a staff row.
                totalBean.setStore(false);
                String totalSid = null;
                float newAdd = 0;
                float newaddRemark = 0;
                float oldCard = 0;
                float oldCardRemark = 0;
                float openUp = 0;
                float openUpRemark = 0;
                // Each row counts toward the category whose typeid equals installList entry 0, 1
                // or 2; a row matching none of them is skipped. A row with a null typeid would
                // throw here.
                for (TargetBean targetBean : list) {
                    // The username of the last row with this name is kept, whatever its category.
                    if(item.equals(targetBean.getEpmname())){
                        totalBean.setUsername(targetBean.getUsername());
                    }
                    // For example, two rows for one name in category 0 with epmtarget "100" and
                    // "50" give newAdd 150. A value Float.valueOf cannot parse throws
                    // NumberFormatException and stops the build.
                    if (targetBean.getTypeid().equals(installList.get(0).getTypeid())) {
                        if (targetBean.getEpmname().equals(item)) {
                            newAdd += Float.valueOf(targetBean.getEpmtarget());
                            newaddRemark += Float.valueOf(targetBean.getEpmcomplete());
                            // Each row belongs to exactly one name, so each row's values reach the
                            // fragment totals once.
                            totalNewlyAdded += Float.valueOf(targetBean.getEpmtarget());
                            totalNewlyAddedRemark += Float.valueOf(targetBean.getEpmcomplete());
                            // The sid of the last matching row is kept for the summary.
                            totalSid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(installList.get(1).getTypeid())) {
                        if (targetBean.getEpmname().equals(item)) {
                            oldCard += Float.valueOf(targetBean.getEpmtarget());
                            oldCardRemark += Float.valueOf(targetBean.getEpmcomplete());
                            totalOldCard += Float.valueOf(targetBean.getEpmtarget());
                            totalOldCardRemark += Float.valueOf(targetBean.getEpmcomplete());
                            totalSid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(installList.get(2).getTypeid())) {
                        if (targetBean.getEpmname().equals(item)) {
                            openUp += Float.valueOf(targetBean.getEpmtarget());
                            openUpRemark += Float.valueOf(targetBean.getEpmcomplete());
                            totalOpenUp += Float.valueOf(targetBean.getEpmtarget());
                            totalOpenUpRemark += Float.valueOf(targetBean.getEpmcomplete());
                            totalSid = targetBean.getSid();
                        }
                    }
                }
                totalBean.setSid(totalSid);
                // Sums are stored as float strings, so 150 becomes "150.0". The adapter parses
                // them back with Float.valueOf when binding.
                totalBean.setNewlyAdded(String.valueOf(newAdd));
                totalBean.setNewlyAddedRemark(String.valueOf(newaddRemark));
                totalBean.setOldCard(String.valueOf(oldCard));
                totalBean.setOldCardRemark(String.valueOf(oldCardRemark));
                totalBean.setOpenUp(String.valueOf(openUp));
                totalBean.setOpenUpRemark(String.valueOf(openUpRemark));
                total.add(totalBean);
            }
        }
        // Replacing the items redraws every row, including the header hint and bottom row, which
        // read the totals just accumulated.
        adapter.setItems(total);
    }

    /**
     * 构建店合计数据
     *
     * @param list
     */
    private void buildStoreTotals(List<TargetBean> list) {
        // Same grouping and summing as buildStaffTotals, but keyed on store name and using the
        // store-level target and completion fields. A null list yields no data rows.
        List<TotalTargetBean> total = new ArrayList<>();
        if (list != null) {
            // Keyed by store name, so two stores sharing a name would merge into one row.
            HashSet<String> epmSet = new HashSet<>();
            for (TargetBean bean : list) {
                epmSet.add(bean.getSname());
            }
            for (String item : epmSet) {
                TotalTargetBean totalBean = new TotalTargetBean();
                totalBean.setName(item);
                // Store rows open the detail activity on tap, unless the chain or staff flag
                // routes taps to the dialog.
                totalBean.setStore(true);
                String totalSid = null;
                float newAdd = 0;
                float newaddRemark = 0;
                float oldCard = 0;
                float oldCardRemark = 0;
                float openUp = 0;
                float openUpRemark = 0;
                for (TargetBean targetBean : list) {
                    // A row counts only when its typeid matches one of the first three install
                    // entries and its store name matches the current group.
                    if (targetBean.getTypeid().equals(installList.get(0).getTypeid())) {
                        if (targetBean.getSname().equals(item)) {
                            newAdd += Float.valueOf(targetBean.getSidtarget());
                            newaddRemark += Float.valueOf(targetBean.getSidcomplete());
                            // Fragment totals grow by each matching row's store target and
                            // completion.
                            totalNewlyAdded += Float.valueOf(targetBean.getSidtarget());
                            totalNewlyAddedRemark += Float.valueOf(targetBean.getSidcomplete());
                            totalSid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(installList.get(1).getTypeid())) {
                        if (targetBean.getSname().equals(item)) {
                            oldCard += Float.valueOf(targetBean.getSidtarget());
                            oldCardRemark += Float.valueOf(targetBean.getSidcomplete());
                            totalOldCard += Float.valueOf(targetBean.getSidtarget());
                            totalOldCardRemark += Float.valueOf(targetBean.getSidcomplete());
                            totalSid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(installList.get(2).getTypeid())) {
                        if (targetBean.getSname().equals(item)) {
                            openUp += Float.valueOf(targetBean.getSidtarget());
                            openUpRemark += Float.valueOf(targetBean.getSidcomplete());
                            totalOpenUp += Float.valueOf(targetBean.getSidtarget());
                            totalOpenUpRemark += Float.valueOf(targetBean.getSidcomplete());
                            totalSid = targetBean.getSid();
                        }
                    }
                }
                // The sid of the last matching row is what the detail activity receives on tap.
                totalBean.setSid(totalSid);
                totalBean.setNewlyAdded(String.valueOf(newAdd));
                totalBean.setNewlyAddedRemark(String.valueOf(newaddRemark));
                totalBean.setOldCard(String.valueOf(oldCard));
                totalBean.setOldCardRemark(String.valueOf(oldCardRemark));
                totalBean.setOpenUp(String.valueOf(openUp));
                totalBean.setOpenUpRemark(String.valueOf(openUpRemark));
                total.add(totalBean);
            }
        }
        // Hands the adapter the store rows; an empty list leaves only the fixed rows.
        adapter.setItems(total);
    }


    /**
     * Lays out a fixed hint row at position 0, a column header at 1, one row per summary from 2
     * onward, and a totals row at the end. The header and totals rows read fragment fields
     * directly instead of items.
     */
    private class TargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Never null: setItems replaces a null argument with an empty list, so the size arithmetic
         * below always works.
         */
        private List<TotalTargetBean> items = new ArrayList<>();
        /**
         * The staff detail dialog currently open, if any. It is kept so that a second tap can
         * dismiss it before a new one is built.
         */
        private Dialog detailDialog;

        /**
         * Swaps the whole list and redraws everything. The list passed in is stored as is, so the
         * caller should not change it afterwards.
         */
        public void setItems(List<TotalTargetBean> items) {
            if (items == null) {
                this.items = new ArrayList<>();
            } else {
                this.items = items;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Three fixed rows around the data, so an empty list still shows hint, header and
            // totals.
            return items.size() + 3;
        }

        /**
         * Type 0 is the hint, 1 the header, 3 the totals row at index items.size() + 2, and 2
         * every data row. With three items the totals row sits at position 5.
         */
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
         * Maps a data position to its summary by subtracting the two leading rows, so position 2
         * is items.get(0). Fixed rows yield null.
         */
        private TotalTargetBean getItem(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            } else if (getItemViewType(position) == 1) {
                return null;
            } else if (getItemViewType(position) == 3) {
                return null;
            }
            // Positions 2 to size + 1 reach here, so the index stays within bounds.
            return items.get(position - 2);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Picks a layout by view type; each holder class matches one of the four types.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                // Inflated with a null parent, so the item layout's root layout parameters are not
                // applied against the RecyclerView.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_objectives_fragment_hint_item_layout, null);
                return new HintViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_objectives_fragment_head_item_layout, null);
                return new HeadViewHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_objectives_fragment_bottom_item_layout, null);
                return new BottomViewHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_objectives_fragment_item_item_layout, null);
            return new ItemViewHolder(view);
        }

        /**
         * Binds by holder class instead of by view type; each holder type maps one to one to a
         * view type.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HintViewHolder) {
                bindHeaderPicker(((HintViewHolder) holder).hintView);
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                // Chain and staff views list people, so the first column is labelled as staff;
                // otherwise it is labelled as store.
                if (isChain||isStaffView) {
                    headViewHolder.titleView.setText(ResourceUtil.getStringById(R.string.staff));
                } else {
                    headViewHolder.titleView.setText(ResourceUtil.getStringById(R.string.store));
                }
                // Column labels come from the loaded categories only when all three exist. A blank
                // name keeps the default label set in the holder.
                if (installList.size() > 2) {
                    if (!TextUtils.isEmpty(installList.get(0).getName())) {
                        headViewHolder.column1View.setText(installList.get(0).getName());
                    }
                    if (!TextUtils.isEmpty(installList.get(1).getName())) {
                        headViewHolder.column2View.setText(installList.get(1).getName());
                    }
                    if (!TextUtils.isEmpty(installList.get(2).getName())) {
                        headViewHolder.column3View.setText(installList.get(2).getName());
                    }
                }
            } else if (holder instanceof BottomViewHolder) {
                BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
                bottomViewHolder.label.setText(ResourceUtil.getStringById(R.string.total));
                // The totals row shows the fragment-wide sums, as RMB amounts for the first two
                // categories and person counts for the third.
                bottomViewHolder.amountView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(totalNewlyAdded))));
                bottomViewHolder.amountRemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(totalNewlyAddedRemark)))));
                bottomViewHolder.oldCardView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(totalOldCard))));
                bottomViewHolder.oldCardRemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(totalOldCardRemark)))));
                bottomViewHolder.openUpView.setText(ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(Float.valueOf(totalOpenUp))));
                bottomViewHolder.openUpRemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(Float.valueOf(totalOpenUpRemark)))));
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Only data positions produce an ItemViewHolder, so bean is non-null here.
                final TotalTargetBean bean = getItem(position);
                itemViewHolder.nameView.setText(bean.getName());
                itemViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In chain or staff mode a tap shows the completion popup. Otherwise it
                        // opens the store detail screen for this row's sid with the currently
                        // selected month range.
                        if (isChain||isStaffView) {
                            showDetailDialog(bean);
                        } else {
                            NavigateUtil.startTargetDetailActivity(getActivity(), bean.getSid(), startDate, endDate, monthType, yearMonth);
                        }
                    }
                });
                itemViewHolder.amountView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(bean.getNewlyAdded()))));
                itemViewHolder.amountRemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(bean.getNewlyAddedRemark())))));
                itemViewHolder.oldCardView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(bean.getOldCard()))));
                itemViewHolder.oldCardRemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(bean.getOldCardRemark())))));
                itemViewHolder.openUpView.setText(ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(Float.valueOf(bean.getOpenUp()))));
                itemViewHolder.openUpRemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(Float.valueOf(bean.getOpenUpRemark())))));
            }
        }

        /**
         * 员工详情悬浮框
         *
         * @param bean
         */
        private void showDetailDialog(final TotalTargetBean bean) {
            // Only one popup is kept open: the previous one is dismissed before a new one is
            // built.
            if (detailDialog != null) {
                detailDialog.dismiss();
            }
            detailDialog = new Dialog(getActivity(), R.style.MapShowDialog);
            detailDialog.setContentView(R.layout.wc_target_detail_dialog_layout);
            LinearLayout dynamicLayout = (LinearLayout) detailDialog.findViewById(R.id.dynamic_layout);
            // One line per loaded category. A category whose name matches none of the three
            // resource labels still gets a line, with empty text.
            for (TargetInstallBean installBean : installList) {
                ContactsTextView textView = new ContactsTextView(getActivity());
                String content = "";
                // Categories are recognised by comparing their display name with the newly_Added,
                // old_card and open_up_customer resources, not by typeid. Only the completed value
                // is shown.
                if (ResourceUtil.getStringById(R.string.newly_Added).equals(installBean.getName())) {
                    content = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(bean.getNewlyAddedRemark())));
                    content = ResourceUtil.getStringById(R.string.rp_top_title, installBean.getName(), content);
                    textView.setText(content);
                } else if (ResourceUtil.getStringById(R.string.old_card).equals(installBean.getName())) {
                    content = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(bean.getOldCardRemark())));
                    content = ResourceUtil.getStringById(R.string.rp_top_title, installBean.getName(), content);
                    textView.setText(content);
                } else if (ResourceUtil.getStringById(R.string.open_up_customer).equals(installBean.getName())) {
                    content = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(bean.getOpenUpRemark())));
                    content = ResourceUtil.getStringById(R.string.rp_top_title, installBean.getName(), content);
                    textView.setText(content);
                }
                textView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                ViewUtil.setTextViewSize(getActivity(), textView.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_B);
                // Tapping any line closes the popup.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailDialog.dismiss();
                    }
                });
                // Each line is given a height of 50 passed through
                // CustomViewUtil.computeDimension, at full width.
                int height = CustomViewUtil.computeDimension(getActivity(), 50);
                dynamicLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            }
            detailDialog.show();
        }

        /**
         * Renders the selected month and the current category totals into the hint row, and makes
         * the row open a month picker. A chosen month updates the date range and selection and
         * then reloads.
         */
        private void bindHeaderPicker(final TextView headerView) {
            headerView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            // selectedIndex picks the highlighted title, so the header follows the picker's last
            // choice whenever this row is rebound.
            final String headerTitle = monthHighlightTitles[selectedIndex];
            // The three totals are read now, at bind time. This handler and bindPickerTitle reuse
            // this string until the row is bound again after the next setItems.
            final String totalHint = ResourceUtil.getStringById(R.string.week_top_hint_total, "<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(Float.valueOf(totalNewlyAdded)) + "</font>",
                    "<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(Float.valueOf(totalOldCard)) + "</font>",
                    "<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(Float.valueOf(totalOpenUp)) + "</font>");
            // Html.fromHtml is needed for the font tags in both the title and the totals to render
            // as colour.
            headerView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.target_top_hint_time, headerTitle) + "<br /><br />" + totalHint));
            ViewUtil.setTextViewSize(getActivity(), headerView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int year, int month) {
                            // month is an index into the 36-slot arrays, matching the monthTitles
                            // list handed to the picker; the year argument is not used.
                            bindPickerTitle(headerView, totalHint, month);
                            // The range must be set before loadTargetData, which reads startDate,
                            // endDate and yearMonth when it sends its requests.
                            setDateRange(monthYears[month], monthFirstDays[month], monthLastDays[month], monthNumbers[month]);
                            // Stored so the next bind of this row and the next picker open at this
                            // month.
                            selectedIndex = month;
                            loadTargetData();
                        }
                    }, monthTitles, selectedIndex, true);
                    timePickerDialog.setTitle(monthTitles[selectedIndex]);
                    timePickerDialog.setOrangeTheme(true);
                    timePickerDialog.show();
                }
            });
        }

        /**
         * Redraws the hint row for slot currentWeek and rebinds its click, so the next picker
         * opens at that slot. It is called from a picker choice before the reload clears and
         * rebinds the rows.
         */
        private void bindPickerTitle(final TextView titleView, final String totalHint, final int currentWeek) {
            titleView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.target_top_hint_time, monthHighlightTitles[currentWeek]) + "<br /><br />" + totalHint));
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int year, int month) {
                            // Re-enters itself with the new slot, so repeated picks from this
                            // handler keep chaining new listeners onto the same view.
                            bindPickerTitle(titleView, totalHint, month);
                            setDateRange(monthYears[month], monthFirstDays[month], monthLastDays[month], monthNumbers[month]);
                            loadTargetData();
                        }
                    }, monthTitles, currentWeek, true);
                    timePickerDialog.setTitle(monthTitles[currentWeek]);
                    timePickerDialog.setOrangeTheme(true);
                    timePickerDialog.show();
                }
            });
            ViewUtil.setTextViewSize(getActivity(), titleView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
        }

        /**
         * Holds the hint row's single text view, which bindHeaderPicker fills.
         */
        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintView;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
            }
        }

        /**
         * Column header row: a name column plus three category columns.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView column1View;
            TextView column2View;
            TextView column3View;

            public HeadViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.item_data1);
                column1View = (TextView) itemView.findViewById(R.id.item_data2);
                column2View = (TextView) itemView.findViewById(R.id.item_data3);
                column3View = (TextView) itemView.findViewById(R.id.item_data4);
                // Defaults shown until onBindViewHolder swaps in names from installList.
                column1View.setText(R.string.newly_Added);
                column2View.setText(R.string.old_card);
                column3View.setText(R.string.open_up_customer);
                // The header layout's fifth column and divider are hidden because only three
                // categories are shown.
                itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
                itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
            }
        }

        /**
         * One summary row: a name plus a target and a completed view for each of the three
         * categories.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView amountView;
            TextView amountRemarkView;
            TextView oldCardView;
            TextView oldCardRemarkView;
            TextView openUpView;
            TextView openUpRemarkView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.item_data1);
                if (nameView instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) nameView).setControllable(true);
                }
                amountView = (TextView) itemView.findViewById(R.id.item_data2);
                amountRemarkView = (TextView) itemView.findViewById(R.id.item_data2_remark);
                oldCardView = (TextView) itemView.findViewById(R.id.item_data3);
                oldCardRemarkView = (TextView) itemView.findViewById(R.id.item_data3_remark);
                openUpView = (TextView) itemView.findViewById(R.id.item_data4);
                openUpRemarkView = (TextView) itemView.findViewById(R.id.item_data4_remark);
                // Tags are set only when the categories were already loaded when the holder was
                // created. Holders made before that carry no tags, and reused holders keep the
                // tags from their first load.
                if (installList.size() > 2) {
                    amountView.setTag(installList.get(0).getTypeid());
                    oldCardView.setTag(installList.get(1).getTypeid());
                    openUpView.setTag(installList.get(2).getTypeid());
                }
                itemView.findViewById(R.id.item_data0).setVisibility(View.GONE);
                itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
            }
        }

        /**
         * Totals row, with the same column views as a data row. onBindViewHolder fills it from the
         * fragment-wide sums instead of a summary bean.
         */
        class BottomViewHolder extends RecyclerView.ViewHolder {
            TextView label;
            TextView amountView;
            TextView amountRemarkView;
            TextView oldCardView;
            TextView oldCardRemarkView;
            TextView openUpView;
            TextView openUpRemarkView;

            public BottomViewHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.item_data1);
                amountView = (TextView) itemView.findViewById(R.id.item_data2);
                amountRemarkView = (TextView) itemView.findViewById(R.id.item_data2_remark);
                oldCardView = (TextView) itemView.findViewById(R.id.item_data3);
                oldCardRemarkView = (TextView) itemView.findViewById(R.id.item_data3_remark);
                openUpView = (TextView) itemView.findViewById(R.id.item_data4);
                openUpRemarkView = (TextView) itemView.findViewById(R.id.item_data4_remark);
                // Tags are applied under the same condition as in ItemViewHolder, keyed to the
                // three category typeids.
                if (installList.size() > 2) {
                    amountView.setTag(installList.get(0).getTypeid());
                    oldCardView.setTag(installList.get(1).getTypeid());
                    openUpView.setTag(installList.get(2).getTypeid());
                }
            }
        }
    }

}
