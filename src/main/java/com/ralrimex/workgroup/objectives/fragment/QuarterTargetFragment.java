/*
 * Shows quarterly target figures for a company as a scrolling table: a period hint, a column
 * header, one row per store or employee, and a totals row. Loading runs as a chain of callbacks.
 * First it fetches the quarter-type target settings, then either the store breakdown or, for chain
 * companies and staff view, the employee breakdown. Those rows are grouped by name and summed into
 * TotalTargetBean rows. The period fields must be set before any load because every request reads
 * them, and the six running totals are shared by the build methods and the hint and totals rows.
 * Tapping the hint opens a picker over twelve quarters spanning the previous, current and next
 * year, which resets the period and reloads.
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
 * 季
 */
public class QuarterTargetFragment extends BaseFragment {
    /**
     * Created in initRecyclerView; it stays null when onActivityCreated skips setup, which is why
     * the event handler checks it before reloading.
     */
    private Adapter2 adapter;
    private RecyclerView recyclerView;
    private View rootView;

    /**
     * Company and member are read once at creation. loadTargets reads the company again from
     * PersonInfoManager, loadSpreadStores uses companyId and loadSpreadEpm uses company.
     */
    private CompanyBean company;
    private MemberBean member;
    private String startDate;
    private String endDate;
    private String quarterType;
    /**
     * Year digits followed by a padded quarter number, built by setPeriod. It is sent with every
     * breakdown request and passed to the detail screen.
     */
    private String periodKey;
    private String companyId;

    /**
     * Replaced by a new list at the start of each load. Its identity also serves as the token each
     * callback compares against to drop responses of an older load. Entries 0, 1 and 2 define the
     * three table columns by position.
     */
    private List<TargetInstallBean> targetList;//指标设置

    /**
     * Year and quarter of today, set by loadCurrentQuarter. initQuarterLabels derives all twelve
     * slots and the initial selection from them, so they must be assigned first.
     */
    private int year, quarter;
    private boolean isAdmin;
    /**
     * True when the company's ischain text equals the R.string.zero string. Rows are then
     * employees of the first store returned.
     */
    private boolean isChain;
    private boolean isStaffView;//是否门店员工查看单个员工排行
    /**
     * Five parallel arrays of twelve slots filled by initQuarterLabels. Slot i holds the picker
     * title, year, yyyyMMdd start and end, and quarter number of one quarter.
     */
    private String[] quarterTitles;
    private int[] quarterYears;
    private String[] quarterStartDates;
    private String[] quarterEndDates;
    private int[] quarterNumbers;
    /**
     * Index into the quarter arrays of the quarter being shown. It starts at today's quarter and
     * changes when the user picks another slot.
     */
    private int currentQuarterIndex;
    /**
     * HTML-marked range text per slot, shown in the hint row for the selected index.
     */
    private String[] quarterHints;

    /**
     * Running sums across every row built by buildStoreItems or buildEpmItems. loadTargets zeroes
     * them so each load starts fresh, and the hint and totals rows display them.
     */
    private float newlyAddedTotal;//总汇新单
    private float newlyAddedCompleteTotal;//完成总汇新单
    private float oldCardTotal;//总汇旧卡
    private float oldCardCompleteTotal;//完成总汇旧卡
    private float openUpTotal;//总汇开户
    private float openUpCompleteTotal;//完成总数开户

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        this.newlyAddedTotal = 0;
        this.newlyAddedCompleteTotal = 0;
        this.oldCardTotal = 0;
        this.oldCardCompleteTotal = 0;
        this.openUpTotal = 0;
        this.openUpCompleteTotal = 0;
        this.targetList = new ArrayList<>();

        // Both beans come from the PersonInfoManager singleton, so they reflect the signed-in user
        // at creation time.
        company = PersonInfoManager.getInstance().getCompanyBean();
        member = PersonInfoManager.getInstance().getMemberBean();

        // On restore, a saved company replaces this one, while the member still comes from
        // PersonInfoManager.
        if (savedInstanceState != null && savedInstanceState.getSerializable("companyBean") != null) {//重启
            company = (CompanyBean) savedInstanceState.getSerializable("companyBean");
        }

        // Any other ischain value, including null, gives false, because equals is called on the
        // resource string.
        if (ResourceUtil.getStringById(R.string.zero).equals(company.getIschain())) {
            isChain = true;
        } else {
            isChain = false;
        }
        // Only rid "1" counts as admin. Admins query stores without a username filter in
        // loadSpreadStores.
        if ("1".equals(member.getRid())) {
            isAdmin = true;
        } else {
            isAdmin = false;
        }
        companyId = company.getCid();
        // Staff view covers everyone except rid "1" members and store managers. It sends loading
        // straight to the employee request for the user's own store and username.
        isStaffView = !("1".equals(PersonInfoManager.getInstance().getMemberBean().getRid())
                || PersonInfoManager.getInstance().isStoreManager());

        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On the first app launch nothing is set up: no period, no quarter arrays, no adapter and
        // no request.
        if (BaseApplication.getInstance().isFirstLaunch()) {//不加载

        } else {
            // Order matters. The period fields and quarter arrays must exist before the adapter
            // binds the hint row and before loadTargets builds its requests.
            loadCurrentQuarter();
            initRecyclerView();
            lazyLoad();
        }
    }

    /**
     * 设置当前季相关日期
     */
    private void loadCurrentQuarter() {
        year = DateUtil.getYearOfNow(new Date());
        quarter = DateUtil.getQuarterOfNow(new Date());

        // The full yyyyMMdd bounds of today's quarter become the first request period.
        String firstDayOfQuarter = DateUtil.getFirstDayOfQuarter(year, quarter, "yyyyMMdd");
        String lastDayOfQuarter = DateUtil.getLastDayOfQuarter(year, quarter, "yyyyMMdd");
        LogUtil.d("date", "quarterNow==>" + quarter);
        LogUtil.d("date", "firstDayOfQuarter==>" + firstDayOfQuarter);
        LogUtil.d("date", "lastDayOfQuarter==>" + lastDayOfQuarter);

        // quarterType is the stype value used both in the requests and to filter the settings in
        // loadTargets.
        this.quarterType = ResourceUtil.getStringById(R.string.stype_quarter);
        // Must run after year and quarter are assigned above, because the labels and
        // currentQuarterIndex are computed from them.
        initQuarterLabels();
        setPeriod(year, firstDayOfQuarter, lastDayOfQuarter, quarter);
    }

    /**
     * 设置季
     *
     * @param year
     * @param firstDayOfQuarter
     * @param lastDayOfQuarter
     * @param quarterNow
     */
    private void setPeriod(int year, String firstDayOfQuarter, String lastDayOfQuarter, int quarterNow) {
        // Stores the request bounds as given and rebuilds periodKey from the year and quarter
        // number.
        this.startDate = firstDayOfQuarter;
        this.endDate = lastDayOfQuarter;
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(year));
        // For quarters 1 to 4 the check passes, so the zero string is prepended. For example,
        // quarter 3 yields the year digits, the R.string.zero text, then "3".
        if (quarterNow < 10) {
            sb.append(ResourceUtil.getStringById(R.string.zero));//拼接"0"
        }
        sb.append(String.valueOf(quarterNow));
        this.periodKey = sb.toString();
    }

    /**
     * 初始化选择某季对应的日期范围提示
     */
    private void initQuarterLabels() {
        // Twelve slots: 0-3 hold quarters 1-4 of the previous year, 4-7 those of the current year,
        // and 8-11 those of the next year. All six arrays share this index.
        quarterTitles = new String[12];
        quarterHints = new String[quarterTitles.length];
        quarterYears = new int[quarterTitles.length];
        quarterStartDates = new String[quarterTitles.length];
        quarterEndDates = new String[quarterTitles.length];
        quarterNumbers = new int[quarterTitles.length];

        for (int i = 0; i < quarterTitles.length; i++) {
            // j runs from 1 to 12; subtracting 4 or 8 turns it back into a quarter number. For
            // example, i = 9 gives j = 10, which is quarter 2 of next year.
            int j = i + 1;//j对应第几季
            if (i < 4) {//上一年
                // The title is the plain picker entry: the year, the quarter number, an empty
                // third argument and the MM.dd bounds of that quarter.
                quarterTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        String.valueOf(year - 1), String.valueOf(j) //季
                        , "", DateUtil.getFirstDayOfQuarter(year - 1, j, "MM.dd")
                        , DateUtil.getLastDayOfQuarter(year - 1, j, "MM.dd"));
                // The hint wraps the year and quarter text in a font tag. The tag opens before the
                // year and the closing tag is passed as the third format argument, so the coloured
                // span depends on the argument order in quarter_top_time1. The colour attribute
                // holds the int returned by Color.parseColor.
                quarterHints[i] = ResourceUtil.getStringById(R.string.quarter_top_time1,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(year - 1)
                        , ResourceUtil.getStringById(R.string.quarter_time, String.valueOf(j))//季
                        , "</font>", DateUtil.getFirstDayOfQuarter(year - 1, j, "MM.dd")
                        , DateUtil.getLastDayOfQuarter(year - 1, j, "MM.dd"));
                quarterYears[i] = year - 1;
                // These yyyyMMdd bounds are exactly what setPeriod receives when the user picks
                // this slot.
                quarterStartDates[i] = DateUtil.getFirstDayOfQuarter(year - 1, j, "yyyyMMdd");
                quarterEndDates[i] = DateUtil.getLastDayOfQuarter(year - 1, j, "yyyyMMdd");
                quarterNumbers[i] = j;
            } else if (i >= 4 && i < 8) {//当前年
                quarterTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        String.valueOf(year), String.valueOf(j - 4) //季
                        , "", DateUtil.getFirstDayOfQuarter(year, j - 4, "MM.dd")
                        , DateUtil.getLastDayOfQuarter(year, j - 4, "MM.dd"));
                quarterHints[i] = ResourceUtil.getStringById(R.string.quarter_top_time1,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(year)
                        , ResourceUtil.getStringById(R.string.quarter_time, String.valueOf(j - 4))//季
                        , "</font>", DateUtil.getFirstDayOfQuarter(year, j - 4, "MM.dd")
                        , DateUtil.getLastDayOfQuarter(year, j - 4, "MM.dd"));
                quarterYears[i] = year;
                quarterStartDates[i] = DateUtil.getFirstDayOfQuarter(year, j - 4, "yyyyMMdd");
                quarterEndDates[i] = DateUtil.getLastDayOfQuarter(year, j - 4, "yyyyMMdd");
                quarterNumbers[i] = j - 4;
                // With quarter 2, slot i = 5 matches, so the hint and picker start on index 5. If
                // no slot matches, currentQuarterIndex keeps its previous value.
                if (j - 4 == quarter) {//默认选中当前的季
                    currentQuarterIndex = i;
                }
            } else if (i >= 8 && i < 12) {//下一年
                quarterTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        String.valueOf(year + 1), String.valueOf(j - 8) //季
                        , "", DateUtil.getFirstDayOfQuarter(year + 1, j - 8, "MM.dd")
                        , DateUtil.getLastDayOfQuarter(year + 1, j - 8, "MM.dd"));
                quarterHints[i] = ResourceUtil.getStringById(R.string.quarter_top_time1,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(year + 1)
                        , ResourceUtil.getStringById(R.string.quarter_time, String.valueOf(j - 8))//季
                        , "</font>", DateUtil.getFirstDayOfQuarter(year + 1, j - 8, "MM.dd")
                        , DateUtil.getLastDayOfQuarter(year + 1, j - 8, "MM.dd"));
                quarterYears[i] = year + 1;
                quarterStartDates[i] = DateUtil.getFirstDayOfQuarter(year + 1, j - 8, "yyyyMMdd");
                quarterEndDates[i] = DateUtil.getLastDayOfQuarter(year + 1, j - 8, "yyyyMMdd");
                quarterNumbers[i] = j - 8;
            }
        }
    }

    /**
     * 配置 刷新指标EventBus事件
     */
    public void onEventMainThread(EventBusBean busBean) {
        // Only event id 117 triggers a reload, and only once the adapter exists. Other ids are
        // ignored.
        if (busBean.getId() == 117 && adapter != null) {
            // Reloads for the period currently selected, which need not be today's quarter.
            loadTargets();
        }
    }

    /**
     * 配置Recycler
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Layout size is declared independent of content changes, so notifyDataSetChanged alone
        // refreshes the rows.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter reads fragment fields directly (targetList, totals, quarter arrays, flags),
        // so these must exist before the first bind.
        adapter = new Adapter2();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        // isVisible comes from BaseFragment. While it is false nothing loads and false is
        // returned.
        if (!isVisible) {
            return false;
        }

        LogUtil.d("lazyLoad", "lazyLoad--ing");
        loadTargets();//懒加载当前季数据
        return true;
    }

    /**
     * 第一步：加载指标设置 --> 调用加载下面门店
     */
    private void loadTargets() {
        // Totals and settings are reset before the request so figures from a previous period never
        // mix into the new one.
        this.newlyAddedTotal = 0;
        this.newlyAddedCompleteTotal = 0;
        this.oldCardTotal = 0;
        this.oldCardCompleteTotal = 0;
        this.openUpTotal = 0;
        this.openUpCompleteTotal = 0;
        this.targetList = new ArrayList<>();
        // The new list is captured as settings. Each later callback of this load compares it with
        // the field and returns early if another load has since replaced it.
        final List<TargetInstallBean> settings = this.targetList;
        // Clearing the adapter leaves only the hint, header and a zero totals row while the
        // requests run.
        adapter.setItems(null);

        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // Settings are fetched for the company held by PersonInfoManager, with the other filters
        // passed as null.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetInstall(companyBean.getCid(), null, null, null, true, new IInterFace.ISelectTargetInstallListener() {
            @Override
            public void getResult(List<TargetInstallBean> list) {
                if (settings != targetList) {
                    return;
                }
                // A null response or one with fewer than three entries is ignored, leaving the
                // table empty.
                if (list != null && list.size() > 2) {//指标设置取3个
                    for (TargetInstallBean installBean : list) {
                        // Only quarter-type settings are kept, in server order. The first three
                        // become the new-order, old-card and open-up columns by position.
                        if (ResourceUtil.getStringById(R.string.stype_quarter).equals(installBean.getStype())) {//只取季类型的，不是季类型的不要
                            targetList.add(installBean);
                        }
                    }
                    // Fewer than three quarter settings stops the chain here, since both build
                    // methods index targetList at 0, 1 and 2.
                    if (targetList.size() < 3) {
                        return;
                    }

                    // Staff see only the employees of their own store, filtered by their own
                    // username.
                    if (isStaffView) {
                        loadSpreadEpm(targetList, PersonInfoManager.getInstance().getStoreBean().getSid()
                                , PersonInfoManager.getInstance().getMemberBean().getUsername());
                    } else {
                        loadSpreadStores();
                    }
                }
            }
        }));
    }

    /**
     * 第二步：加载下面门店列表 --> 调用加载员工
     */
    private void loadSpreadStores() {
        // The store request is filtered by the member's username for non-admins and unfiltered for
        // admins.
        String username = isAdmin ? null : member.getUsername();//不是管理员时查询条件传用户名
        // Captured so the callback can tell whether a newer load has started in the meantime.
        final List<TargetInstallBean> settings = targetList;
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetSpreadStore(null, username,
                null, companyId, null, startDate, endDate,
                quarterType, periodKey, false, new IInterFace.ISelectTargetSpreadStoreListener() {
                    @Override
                    public void getResult(List<TargetBean> list) {
                        if (settings != targetList) {
                            return;
                        }
                        if (list != null && list.size() > 0) {
                            // For chain companies only the first store's sid is used to fetch
                            // employees, and the other stores in the response are not shown.
                            if (isChain) {//直接查询员工
                                loadSpreadEpm(targetList, list.get(0).getSid(), null);//门店人员排行
                            } else {
                                buildStoreItems(list);
                            }
                        } else {
                            // A null or empty response still goes through buildStoreItems, which
                            // then sets an empty item list.
                            buildStoreItems(list);
                        }
                    }
                }));
    }

    /**
     * 第三步:加载门店员工
     *
     * @param sid      门店id
     * @param username 用户名
     */
    private void loadSpreadEpm(List<TargetInstallBean> list, final String sid, String username) {
        // The settings list passed in is the token checked in the callback, so a load started
        // since then discards this response.
        final List<TargetInstallBean> settings = list;
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetSpreadEpm(null, username,
                sid, company.getCid(), null, startDate, endDate,
                quarterType, periodKey, false, new IInterFace.ISelectTargetSpreadStoreListener() {
                    @Override
                    public void getResult(List<TargetBean> list) {
                        if (settings != targetList) {
                            return;
                        }
                        if (list != null && list.size() > 0) {
                            buildEpmItems(list);
                        } else {
                            // No employees: an empty item list leaves only the hint, header and
                            // totals rows.
                            adapter.setItems(new ArrayList<TotalTargetBean>());
                        }
                    }
                }));
    }

    /**
     * 组装适配器员工 数据
     *
     * @param list
     */
    private void buildEpmItems(List<TargetBean> list) {
        // Rows arrive as records per employee and target type. They are grouped by employee name,
        // so two employees sharing a name merge into one row.
        List<TotalTargetBean> items = new ArrayList<>();
        if (list != null) {
            // Row order follows HashSet iteration, not the order the server returned.
            HashSet<String> names = new HashSet<>();
            for (TargetBean targetBean : list) {
                names.add(targetBean.getEpmname());
            }
            for (String sname : names) {
                TotalTargetBean totalTargetBean = new TotalTargetBean();
                totalTargetBean.setName(sname);
                totalTargetBean.setStore(false);
                String emsid = null;
                float newlyAdded = 0;
                float newlyAddedRemark = 0;
                float oldCard = 0;
                float oldCardRemark = 0;
                float openUp = 0;
                float openUpRemark = 0;
                // The whole list is scanned once per name, so the cost grows with the number of
                // names times the number of rows.
                for (TargetBean targetBean : list) {
                    if (sname.equals(targetBean.getEpmname())) {
                        // Like emsid below, username ends up holding the value from the last
                        // matching row.
                        totalTargetBean.setUsername(targetBean.getUsername());
                    }

                    // Type ids are matched to the positions 0, 1 and 2 of targetList, and rows of
                    // any other type add nothing. Each row needs a non-null typeid and numeric
                    // target and complete strings, because equals and Float.valueOf throw
                    // otherwise.
                    if (targetBean.getTypeid().equals(targetList.get(0).getTypeid())) {//新单
                        if (targetBean.getEpmname().equals(sname)) {
                            // Example: two rows for one name with targets "10" and "5" give
                            // newlyAdded 15.0, stored as the string "15.0".
                            newlyAdded += Float.valueOf(targetBean.getEpmtarget());
                            newlyAddedRemark += Float.valueOf(targetBean.getEpmcomplete());
                            // Each row matches exactly one name, so every qualifying row is added
                            // to the fragment-wide totals once.
                            newlyAddedTotal += Float.valueOf(targetBean.getEpmtarget());
                            newlyAddedCompleteTotal += Float.valueOf(targetBean.getEpmcomplete());
                            emsid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(targetList.get(1).getTypeid())) {//旧卡
                        if (targetBean.getEpmname().equals(sname)) {
                            oldCard += Float.valueOf(targetBean.getEpmtarget());
                            oldCardRemark += Float.valueOf(targetBean.getEpmcomplete());
                            oldCardTotal += Float.valueOf(targetBean.getEpmtarget());
                            oldCardCompleteTotal += Float.valueOf(targetBean.getEpmcomplete());
                            emsid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(targetList.get(2).getTypeid())) {//开户
                        if (targetBean.getEpmname().equals(sname)) {
                            openUp += Float.valueOf(targetBean.getEpmtarget());
                            openUpRemark += Float.valueOf(targetBean.getEpmcomplete());
                            openUpTotal += Float.valueOf(targetBean.getEpmtarget());
                            openUpCompleteTotal += Float.valueOf(targetBean.getEpmcomplete());
                            emsid = targetBean.getSid();
                        }
                    }
                }
                // Null when none of this employee's rows matched any of the three types.
                totalTargetBean.setSid(emsid);
                totalTargetBean.setNewlyAdded(String.valueOf(newlyAdded));
                totalTargetBean.setNewlyAddedRemark(String.valueOf(newlyAddedRemark));
                totalTargetBean.setOldCard(String.valueOf(oldCard));
                totalTargetBean.setOldCardRemark(String.valueOf(oldCardRemark));
                totalTargetBean.setOpenUp(String.valueOf(openUp));
                totalTargetBean.setOpenUpRemark(String.valueOf(openUpRemark));
                items.add(totalTargetBean);
            }
        }
        // setItems triggers a full rebind, so the hint and totals rows pick up the totals just
        // summed.
        adapter.setItems(items);
    }

    /**
     * 组装适配器门店 数据
     *
     * @param list
     */
    private void buildStoreItems(List<TargetBean> list) {
        // Same grouping as buildEpmItems, but keyed by store name and summing the store-level
        // target and complete figures.
        List<TotalTargetBean> items = new ArrayList<>();
        if (list != null) {
            HashSet<String> names = new HashSet<>();
            for (TargetBean targetBean : list) {
                names.add(targetBean.getSname());
            }
            for (String sname : names) {
                TotalTargetBean totalTargetBean = new TotalTargetBean();
                totalTargetBean.setName(sname);
                totalTargetBean.setStore(true);
                String sid = null;
                float newlyAdded = 0;
                float newlyAddedRemark = 0;
                float oldCard = 0;
                float oldCardRemark = 0;
                float openUp = 0;
                float openUpRemark = 0;
                for (TargetBean targetBean : list) {
                    if (targetBean.getTypeid().equals(targetList.get(0).getTypeid())) {//新单
                        if (targetBean.getSname().equals(sname)) {
                            newlyAdded += Float.valueOf(targetBean.getSidtarget());
                            newlyAddedRemark += Float.valueOf(targetBean.getSidcomplete());
                            newlyAddedTotal += Float.valueOf(targetBean.getSidtarget());
                            newlyAddedCompleteTotal += Float.valueOf(targetBean.getSidcomplete());
                            // sid is taken from the last matching row, which is the store opened
                            // when this row is tapped.
                            sid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(targetList.get(1).getTypeid())) {//旧卡
                        if (targetBean.getSname().equals(sname)) {
                            oldCard += Float.valueOf(targetBean.getSidtarget());
                            oldCardRemark += Float.valueOf(targetBean.getSidcomplete());
                            oldCardTotal += Float.valueOf(targetBean.getSidtarget());
                            oldCardCompleteTotal += Float.valueOf(targetBean.getSidcomplete());
                            sid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(targetList.get(2).getTypeid())) {//开户
                        if (targetBean.getSname().equals(sname)) {
                            openUp += Float.valueOf(targetBean.getSidtarget());
                            openUpRemark += Float.valueOf(targetBean.getSidcomplete());
                            openUpTotal += Float.valueOf(targetBean.getSidtarget());
                            openUpCompleteTotal += Float.valueOf(targetBean.getSidcomplete());
                            sid = targetBean.getSid();
                        }
                    }
                }
                // Null when none of the store's rows matched any of the three types; the detail
                // screen then receives null.
                totalTargetBean.setSid(sid);
                totalTargetBean.setNewlyAdded(String.valueOf(newlyAdded));
                totalTargetBean.setNewlyAddedRemark(String.valueOf(newlyAddedRemark));
                totalTargetBean.setOldCard(String.valueOf(oldCard));
                totalTargetBean.setOldCardRemark(String.valueOf(oldCardRemark));
                totalTargetBean.setOpenUp(String.valueOf(openUp));
                totalTargetBean.setOpenUpRemark(String.valueOf(openUpRemark));
                items.add(totalTargetBean);
            }
        }
        adapter.setItems(items);
    }


    /**
     * Lays a fixed frame around the items: position 0 is the period hint, 1 the column header, 2
     * to n+1 the n items and n+2 the totals row.
     */
    private class Adapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<TotalTargetBean> items = new ArrayList<>();

        public void setItems(List<TotalTargetBean> items) {
            // A null list is stored as empty, so the count and view-type logic never see null.
            this.items = items == null ? new ArrayList<TotalTargetBean>() : items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Example: 3 items give 6 positions: hint at 0, header at 1, items at 2 to 4 and
            // totals at 5.
            return items.size() + 3;//头部hint+表头+尾部总汇
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return 0;
            else if (position == 1)
                return 1;
            else if (position == items.size() + 2) {
                return 3;
            } else {
                return 2;
            }
        }

        private TotalTargetBean getItem(int i) {
            if (getItemViewType(i) == 0) {//hint,头部为季提示
                return null;
            } else if (getItemViewType(i) == 1) {//头部为表头
                return null;
            } else if (getItemViewType(i) == 3) {//尾部总汇
                return null;
            }
            // Item positions start at 2, hence the offset of two.
            return items.get(i - 2);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // View types: 0 is the hint, 1 the header, 3 the totals and anything else (2) an item
            // row.
            if (viewType == 0) {//hint,头部为季提示
                View hintView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.wc_objectives_fragment_hint_item_layout, null);
                return new HintViewHolder(hintView);
            } else if (viewType == 1) {
                View headView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.wc_objectives_fragment_head_item_layout, null);
                return new HeadViewHolder(headView);
            } else if (viewType == 3) {//尾部总汇
                View headView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.wc_objectives_fragment_bottom_item_layout, null);
                return new BottomViewHolder(headView);
            } else {
                View itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.wc_objectives_fragment_item_item_layout, null);
                return new ItemViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding dispatches on the holder class rather than the view type. Each holder class
            // is created for exactly one type.
            if (holder instanceof HintViewHolder) {//头部为季提示
                bindQuarterHint(((HintViewHolder) holder).hintView);
            } else if (holder instanceof HeadViewHolder) {//头部为表头
                HeadViewHolder viewHolder = ((HeadViewHolder) holder);
                // The first column reads Staff when rows are employees (chain or staff view) and
                // Store otherwise.
                if (isChain || isStaffView) {
                    viewHolder.labelView.setText(ResourceUtil.getStringById(R.string.staff));//标题更改为员工
                } else {
                    viewHolder.labelView.setText(ResourceUtil.getStringById(R.string.store));
                }
                // Setting names replace the defaults from HeadViewHolder only when at least three
                // settings are loaded and the name is non-empty.
                if (targetList.size() > 2) {
                    if (!TextUtils.isEmpty(targetList.get(0).getName()))
                        viewHolder.value2View.setText(targetList.get(0).getName());
                    if (!TextUtils.isEmpty(targetList.get(1).getName()))
                        viewHolder.value3View.setText(targetList.get(1).getName());
                    if (!TextUtils.isEmpty(targetList.get(2).getName()))
                        viewHolder.value4View.setText(targetList.get(2).getName());
                }
            } else if (holder instanceof BottomViewHolder) {//尾部总汇
                BottomViewHolder viewHolder = ((BottomViewHolder) holder);

                // Money columns use the RMB_unit format and the open-up column uses person_amount,
                // each with a completed line underneath.
                viewHolder.titleView.setText(ResourceUtil.getStringById(R.string.total));//标题：总汇
                //新单
                viewHolder.valueView.setText(ResourceUtil.getStringById(R.string.RMB_unit
                        , NumberUtil.numBerUnit(Float.valueOf(newlyAddedTotal))));
                viewHolder.valueRemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string
                        .complete, ResourceUtil.getStringById(R.string.RMB_unit
                        , NumberUtil.numBerUnit(Float.valueOf(newlyAddedCompleteTotal)))));//完成
                //旧卡
                viewHolder.value3View.setText(ResourceUtil.getStringById(R.string.RMB_unit
                        , NumberUtil.numBerUnit(Float.valueOf(oldCardTotal))));
                viewHolder.value3RemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string
                        .complete, ResourceUtil.getStringById(R.string.RMB_unit
                        , NumberUtil.numBerUnit(Float.valueOf(oldCardCompleteTotal)))));//完成
                //开户
                viewHolder.value4View.setText(ResourceUtil.getStringById(R.string.person_amount
                        , NumberUtil.numBerUnit(Float.valueOf(openUpTotal))));
                viewHolder.value4RemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string
                        .complete, ResourceUtil.getStringById(R.string.person_amount
                        , NumberUtil.numBerUnit(Float.valueOf(openUpCompleteTotal)))));//完成
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder viewHolder = ((ItemViewHolder) holder);
                // Non-null here, because ItemViewHolder is only created for item positions.
                final TotalTargetBean item = getItem(position);
                viewHolder.titleView.setText(item.getName());
                viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Employee rows open a dialog. Store rows open the detail screen with the
                        // store sid and the period selected at click time.
                        if (isChain || isStaffView) {
                            showDetailDialog(item);
                        } else {
                            NavigateUtil.startTargetDetailActivity(getActivity(),
                                    item.getSid(), startDate, endDate, quarterType, periodKey);
                        }
                    }
                });
                //新单
                viewHolder.valueView.setText(ResourceUtil.getStringById(R.string.RMB_unit
                        , NumberUtil.numBerUnit(Float.valueOf(item.getNewlyAdded()))));
                viewHolder.valueRemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string
                        .complete, ResourceUtil.getStringById(R.string.RMB_unit
                        , NumberUtil.numBerUnit(Float.valueOf(item.getNewlyAddedRemark())))));//完成
                //旧卡
                viewHolder.value3View.setText(ResourceUtil.getStringById(R.string.RMB_unit
                        , NumberUtil.numBerUnit(Float.valueOf(item.getOldCard()))));
                viewHolder.value3RemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string
                        .complete, ResourceUtil.getStringById(R.string.RMB_unit
                        , NumberUtil.numBerUnit(Float.valueOf(item.getOldCardRemark())))));//完成
                //开户
                viewHolder.value4View.setText(ResourceUtil.getStringById(R.string.person_amount
                        , NumberUtil.numBerUnit(Float.valueOf(item.getOpenUp()))));
                viewHolder.value4RemarkView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string
                        .complete, ResourceUtil.getStringById(R.string.person_amount
                        , NumberUtil.numBerUnit(Float.valueOf(item.getOpenUpRemark())))));//完成
            }
        }

        /**
         * Holds at most one detail dialog; opening another dismisses the previous one first.
         */
        private Dialog detailDialog;

        /**
         * 对话框展示详情
         *
         * @param item
         */
        private void showDetailDialog(TotalTargetBean item) {
            if (detailDialog != null) {
                detailDialog.dismiss();
            }
            // A fresh dialog and layout are built each time, so rows from an earlier dialog never
            // accumulate.
            detailDialog = new Dialog(getActivity(), R.style.MapShowDialog);
            detailDialog.setContentView(R.layout.wc_target_detail_dialog_layout);
            LinearLayout contentLayout = (LinearLayout) detailDialog.findViewById(R.id.dynamic_layout);

            // One row per quarter setting, which can be more than three. A setting is matched to
            // the item's completed figure by its name equalling one of three resource strings. A
            // setting with any other name still adds a row, with no text set.
            for (TargetInstallBean installBean : targetList) {
                ContactsTextView top_textView = new ContactsTextView(getActivity());
                if (ResourceUtil.getStringById(R.string.newly_Added)
                        .equals(installBean.getName())) {
                    String afterStr = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
                            ResourceUtil.getStringById(R.string.RMB_unit,
                                    NumberUtil.numBerUnit(item.getNewlyAddedRemark())));
                    top_textView.setText(ResourceUtil.getStringById(R.string.rp_top_title,
                            installBean.getName(), afterStr));
                } else if (ResourceUtil.getStringById(R.string.old_card)
                        .equals(installBean.getName())) {
                    String afterStr = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
                            ResourceUtil.getStringById(R.string.RMB_unit,
                                    NumberUtil.numBerUnit(item.getOldCardRemark())));
                    top_textView.setText(ResourceUtil.getStringById(R.string.rp_top_title,
                            installBean.getName(), afterStr));
                } else if (ResourceUtil.getStringById(R.string.open_up_customer)
                        .equals(installBean.getName())) {
                    String afterStr = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
                            ResourceUtil.getStringById(R.string.person_amount,
                                    NumberUtil.numBerUnit(item.getOpenUpRemark())));
                    top_textView.setText(ResourceUtil.getStringById(R.string.rp_top_title,
                            installBean.getName(), afterStr));
                }
                // Colour and size are applied to every row, whether or not its text was set.
                top_textView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                ViewUtil.setTextViewSize(getActivity(), top_textView.getTextView(),
                        com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_B);
                top_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping any row closes the dialog.
                        detailDialog.dismiss();
                    }
                });
                // Each row fills the width and gets the height CustomViewUtil.computeDimension
                // returns for 50.
                int dividerHeight = CustomViewUtil.computeDimension(getActivity(), 50);
                contentLayout.addView(top_textView,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
            }

            detailDialog.show();
        }

        /**
         * 设置季日期提示
         *
         * @param week_top_hint
         */
        private void bindQuarterHint(final TextView week_top_hint) {
            week_top_hint.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            // The hint combines the selected quarter's range with the three period totals.
            String timeStr = quarterHints[currentQuarterIndex];//需要高亮的时段
            // totalStr is built once here and reused by bindQuarterHintAt after a pick, so it
            // carries the totals at the moment this row was bound.
            final String totalStr = ResourceUtil.getStringById(R.string.week_top_hint_total,
                    "<font color='" + Color.parseColor("#FF3824") + "'>"
                            + NumberUtil.numBerUnit(Float.valueOf(newlyAddedTotal)) + "</font>",
                    "<font color='" + Color.parseColor("#FF3824") + "'>"
                            + NumberUtil.numBerUnit(Float.valueOf(oldCardTotal)) + "</font>",
                    "<font color='" + Color.parseColor("#FF3824") + "'>"
                            + NumberUtil.numBerUnit(Float.valueOf(openUpTotal)) + "</font>");

            // Html.fromHtml renders the font tags of both the range and the totals, which are
            // separated by two line breaks.
            week_top_hint.setText(Html.fromHtml(ResourceUtil.getStringById(R.string
                    .target_top_hint_time, timeStr) + "<br /><br />" + totalStr));
            ViewUtil.setTextViewSize(getActivity(), week_top_hint,
                    com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
            week_top_hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hour, int hourOfDay) {
                            // The picker's third callback argument is used as the slot index into
                            // the twelve quarter arrays. The hint is updated at once, before any
                            // data arrives.
                            bindQuarterHintAt(week_top_hint, totalStr, hourOfDay);
                            // The period must be set before loadTargets, which reads startDate,
                            // endDate and periodKey for its requests.
                            setPeriod(quarterYears[hourOfDay], quarterStartDates[hourOfDay],
                                    quarterEndDates[hourOfDay], quarterNumbers[hourOfDay]);
                            currentQuarterIndex = hourOfDay;
                            // loadTargets clears the adapter, which rebinds this row through
                            // bindQuarterHint with the new index and zeroed totals.
                            loadTargets();
                        }
                    }, quarterTitles, currentQuarterIndex, true);
                    // The dialog title is the plain label of the quarter currently shown.
                    timePickerDialog.setTitle(quarterTitles[currentQuarterIndex]);
                    timePickerDialog.setOrangeTheme(true);
                    timePickerDialog.show();
                }
            });
        }

        /**
         * 刷新指定位置季头部
         *
         * @param week_top_hint
         * @param totalStr
         * @param position
         */
        private void bindQuarterHintAt(final TextView week_top_hint, final String totalStr, final int position) {
            // Same picker wiring as bindQuarterHint, but opened on the given position, so the next
            // opening starts from the slot last chosen.
            week_top_hint.setText(Html.fromHtml(ResourceUtil.getStringById(R.string
                    .target_top_hint_time, quarterHints[position]) + "<br /><br />" + totalStr));
            ViewUtil.setTextViewSize(getActivity(), week_top_hint,
                    com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
            week_top_hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hour, int hourOfDay) {
                            bindQuarterHintAt(week_top_hint, totalStr, hourOfDay);

                            setPeriod(quarterYears[hourOfDay], quarterStartDates[hourOfDay],
                                    quarterEndDates[hourOfDay], quarterNumbers[hourOfDay]);
                            currentQuarterIndex = hourOfDay;

                            loadTargets();
                        }
                    }, quarterTitles, position, true);
                    timePickerDialog.setTitle(quarterTitles[position]);
                    timePickerDialog.setOrangeTheme(true);
                    timePickerDialog.show();
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so the id of a row changes whenever the item list changes
            // length.
            return position;
        }

        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintView;

            public HintViewHolder(View itemView) {
                super(itemView);

                // The view is cast to TextView, so the hint layout must use a TextView for this
                // id.
                hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
            }
        }

        /**
         * 前三个标题一、二、三，在这里设置头部名称是 新单－旧卡-开户
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView labelView;
            TextView value2View;
            TextView value3View;
            TextView value4View;

            public HeadViewHolder(View itemView) {
                super(itemView);

                labelView = (TextView) itemView.findViewById(R.id.item_data1);
                value2View = (TextView) itemView.findViewById(R.id.item_data2);
                value3View = (TextView) itemView.findViewById(R.id.item_data3);
                value4View = (TextView) itemView.findViewById(R.id.item_data4);

                // Defaults, replaced in onBindViewHolder by setting names when at least three
                // settings are loaded.
                value2View.setText(R.string.newly_Added);
                value3View.setText(R.string.old_card);
                value4View.setText(R.string.open_up_customer);
                // The header uses only four columns, so the fifth cell and the line are hidden.
                itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);//最后一个不要了
                itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView valueView;
            TextView valueRemarkView;
            TextView value3View;
            TextView value3RemarkView;
            TextView value4View;
            TextView value4RemarkView;

            public ItemViewHolder(View itemView) {
                super(itemView);

                titleView = (TextView) itemView.findViewById(R.id.item_data1);
                // Only a MarqueeControllableTextView gets setControllable(true); a plain TextView
                // is left unchanged.
                if (titleView instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) titleView).setControllable(true);
                }
                valueView = (TextView) itemView.findViewById(R.id.item_data2);//新单
                valueRemarkView = (TextView) itemView.findViewById(R.id.item_data2_remark);
                value3View = (TextView) itemView.findViewById(R.id.item_data3);//旧卡
                value3RemarkView = (TextView) itemView.findViewById(R.id.item_data3_remark);
                value4View = (TextView) itemView.findViewById(R.id.item_data4);//开户
                value4RemarkView = (TextView) itemView.findViewById(R.id.item_data4_remark);

                // Tags carry the column's type id. They are set only when three settings were
                // already loaded when this holder was created.
                if (targetList.size() > 2) {
                    valueView.setTag(targetList.get(0).getTypeid());
                    value3View.setTag(targetList.get(1).getTypeid());
                    value4View.setTag(targetList.get(2).getTypeid());
                }

                // Item rows hide the leading cell and divider, so their columns line up with the
                // four-column header.
                itemView.findViewById(R.id.item_data0).setVisibility(View.GONE);//第0项不显示
                itemView.findViewById(R.id.item_line).setVisibility(View.GONE);//分割线不显示
            }
        }

        class BottomViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView valueView;//新单
            TextView valueRemarkView;
            TextView value3View;//旧卡
            TextView value3RemarkView;
            TextView value4View;//开户
            TextView value4RemarkView;

            public BottomViewHolder(View itemView) {
                super(itemView);

                titleView = (TextView) itemView.findViewById(R.id.item_data1);
                valueView = (TextView) itemView.findViewById(R.id.item_data2);//新单
                valueRemarkView = (TextView) itemView.findViewById(R.id.item_data2_remark);
                value3View = (TextView) itemView.findViewById(R.id.item_data3);//旧卡
                value3RemarkView = (TextView) itemView.findViewById(R.id.item_data3_remark);
                value4View = (TextView) itemView.findViewById(R.id.item_data4);//开户
                value4RemarkView = (TextView) itemView.findViewById(R.id.item_data4_remark);

                // Same type-id tagging as the item rows, also dependent on settings being loaded
                // before creation.
                if (targetList.size() > 2) {
                    valueView.setTag(targetList.get(0).getTypeid());
                    value3View.setTag(targetList.get(1).getTypeid());
                    value4View.setTag(targetList.get(2).getTypeid());
                }
            }
        }
    }
}
