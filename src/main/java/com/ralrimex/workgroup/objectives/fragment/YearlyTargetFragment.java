/*
 * Shows a yearly target table for a company: one row per store or per employee, with target and
 * completed amounts for three target types, plus a hint row with the year and grand totals, a
 * header row and a totals row. Loading is a chain of HTTP callbacks: loadTargetInstall fetches the
 * target type configuration and keeps the yearly entries, then loadSpreadStore or loadSpreadEpm
 * fetch the figures, and buildStoreItems or buildEpmItems group them into rows for TargetAdapter.
 * The six total fields are shared state, reset at the start of each load, added to while rows are
 * built, then read by the hint and totals rows. Picking a year in the hint row, or an EventBus
 * event, starts a new load.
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
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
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
 * Fragment whose data path only runs after onActivityCreated has built the RecyclerView, because
 * every load step ends in adapter.setItems.
 */
public class YearlyTargetFragment extends BaseFragment {

    private View rootView;
    private TargetAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Year currently shown; it is changed only through updateYear, which also refreshes the
     * dependent date strings below.
     */
    private int year;

    /**
     * First and last day of the selected year in yyyyMMdd form, passed to both figure requests and
     * to the store detail screen.
     */
    private String yearStartDate;
    private String yearEndDate;
    /**
     * Target type string sent with each request and used to filter the yearly installs; updateYear
     * sets it from a resource every time.
     */
    private String targetType;
    private String yearText;
    /**
     * HTML fragment naming the year and its MM.dd start and end, shown in the first line of the
     * hint row.
     */
    private String timeHint;

    /**
     * Role and company flags fixed in initDataWhenOnCreate; together they pick which request runs,
     * whether rows are stores or employees, and what a row click does.
     */
    private boolean isChain;
    private String companyId;
    /**
     * Yearly target type configuration, in server order; indices 0, 1 and 2 decide which typeid
     * feeds which of the three columns, so row building relies on it holding at least three
     * entries.
     */
    private List<TargetInstallBean> targetInstalls;
    private MemberBean memberBean;
    private CompanyBean companyBean;
    private boolean isAdmin;
    /**
     * True for a user who is neither admin nor store manager; such a user only sees employee rows
     * for their own store.
     */
    private boolean isStaffMode;

    /**
     * Grand totals over all rows, added to by buildStoreItems and buildEpmItems and shown in the
     * hint and totals rows. They are cumulative, so they must be zeroed before each build, as
     * loadTargetInstall does.
     */
    private float newlyAddedTotal = 0;
    private float newlyAddedCompleteTotal = 0;
    private float oldCardTotal = 0;
    private float oldCardCompleteTotal = 0;
    private float openUpTotal = 0;
    private float openUpCompleteTotal = 0;

    /**
     * Resets the totals, reads the current company and member, and derives the flags. A company
     * bean in the saved state replaces the one from PersonInfoManager, so a restored fragment
     * keeps the company it was showing.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        newlyAddedTotal = 0;
        newlyAddedCompleteTotal = 0;
        oldCardTotal = 0;
        oldCardCompleteTotal = 0;
        openUpTotal = 0;
        openUpCompleteTotal = 0;
        targetInstalls = new ArrayList<>();
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (savedInstanceState != null && savedInstanceState.getSerializable("companyBean") != null) {
            companyBean = (CompanyBean) savedInstanceState.getSerializable("companyBean");
        }
        // Chain mode holds when the company's ischain value equals the R.string.zero resource
        // text; any other value, null included, leaves it false.
        if (ResourceUtil.getStringById(R.string.zero).equals(companyBean.getIschain())) {
            isChain = true;
        } else {
            isChain = false;
        }

        // Only a member whose rid is exactly "1" counts as admin; admins send a null user name
        // when asking for store figures.
        if ("1".equals(memberBean.getRid())) {
            isAdmin = true;
        } else {
            isAdmin = false;
        }

        companyId = companyBean.getCid();

        // Staff mode is derived after isAdmin, so its order relative to the rid check matters.
        isStaffMode = !isAdmin && !PersonInfoManager.getInstance().isStoreManager();

        // Registration is needed for onEventMainThread to receive events; onDestroy unregisters,
        // so the pair must stay balanced across the lifecycle.
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters from EventBus after the base teardown so no reload event reaches a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);
        return rootView;
    }

    /**
     * Sets the current year, builds the list and starts the first load. On the first launch of the
     * application it returns before any of this, leaving the list without an adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        // The year from today's date is applied through updateYear, so the date range and hint
        // text exist before the first request needs them.
        year = DateUtil.getYearOfNow(new Date());
        updateYear(year);

        // The adapter must exist before lazyLoad, since loadTargetInstall calls adapter.setItems
        // straight away.
        initRecyclerView();
        lazyLoad();
    }

    /**
     * Recomputes every year-dependent string from one year value. For example 2023 gives a range
     * of 20230101 to 20231231 for requests, and 01.01 and 12.31 for the hint, if DateUtil returns
     * the year's first and last day.
     */
    private void updateYear(int year) {
        this.year = year;

        yearStartDate = DateUtil.getYearFirst(this.year, "yyyyMMdd");
        yearEndDate = DateUtil.getYearLast(this.year, "yyyyMMdd");
        yearText = String.valueOf(this.year);

        targetType = ResourceUtil.getStringById(R.string.stype_year);

        // The MM.dd forms are only for display; the yyyyMMdd forms above go to the server.
        String yearStart = DateUtil.getYearFirst(year, "MM.dd");
        String yearEnd = DateUtil.getYearLast(year, "MM.dd");
        // The opening font tag with the year and the closing tag are passed as separate format
        // arguments, so the resource string decides where the coloured year starts and ends.
        timeHint = ResourceUtil.getStringById(R.string.year_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(year),
                "</font>", yearStart, yearEnd);
    }

    /**
     * EventBus delivers this on the main thread, so reloading and touching the adapter here is
     * allowed; ids other than 118 are ignored.
     */
    public void onEventMainThread(EventBusBean event) {
        switch (event.getId()) {
            case 118:
                loadTargetInstall();
                break;
        }
    }

    /**
     * Sets up a vertical list whose rows come entirely from TargetAdapter, including the fixed
     * hint, header and totals rows.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TargetAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts a load only while the fragment is visible and returns whether it did; isVisible is
     * kept by the base class.
     */
    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        if (!isVisible) {
            return false;
        }

        LogUtil.d("lazyLoad", "lazyLoad--ing");
        loadTargetInstall();
        return true;
    }

    /**
     * Resets all totals and the install list, then clears the adapter so the table shows only its
     * fixed rows with zero totals until new data arrives. Fetches the type configuration for the
     * current company, keeps the yearly entries, and passes on to the request that fits the user's
     * role.
     */
    private void loadTargetInstall() {
        newlyAddedTotal = 0;
        newlyAddedCompleteTotal = 0;
        oldCardTotal = 0;
        oldCardCompleteTotal = 0;
        openUpTotal = 0;
        openUpCompleteTotal = 0;
        targetInstalls = new ArrayList<>();
        // Clearing here also rebinds the hint and totals rows, since setItems notifies a full data
        // change.
        adapter.setItems(null);

        // Reads the company again from PersonInfoManager instead of the field restored from saved
        // state, so this request always uses the manager's current company.
        final CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        this.addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetInstall(companyBean.getCid(), null, null, null, true, new IInterFace.ISelectTargetInstallListener() {
            @Override
            public void getResult(List<TargetInstallBean> items) {
                // A null list, or one with two items or fewer, ends the load silently and leaves
                // the table cleared.
                if (items != null && items.size() > 2) {
                    for (TargetInstallBean bean : items) {
                        if (ResourceUtil.getStringById(R.string.stype_year).equals(bean.getStype())) {
                            targetInstalls.add(bean);
                        }
                    }

                    // Fewer than three yearly types also ends the load, because row building reads
                    // installs 0, 1 and 2 by index.
                    if (targetInstalls.size() < 3) {
                        return;
                    }

                    // Staff users go straight to the employee figures of their own store, filtered
                    // by their own user name.
                    if (isStaffMode) {
                        loadSpreadEpm(targetInstalls, PersonInfoManager.getInstance().getStoreBean().getSid(), PersonInfoManager.getInstance().getMemberBean().getUsername());
                    } else {
                        loadSpreadStore();
                    }
                }
            }
        }));
    }

    /**
     * Fetches per-store figures for the selected year. Admins pass a null user name and other
     * users pass their own, and the result is turned into store rows, or into employee rows in
     * chain mode.
     */
    private void loadSpreadStore() {
        String userName;
        if (isAdmin) {
            userName = null;
        } else {
            userName = memberBean.getUsername();
        }

        this.addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetSpreadStore(null, userName, null, companyId, null,
                yearStartDate, yearEndDate, targetType, yearText, false,
                new IInterFace.ISelectTargetSpreadStoreListener() {
                    @Override
                    public void getResult(List<TargetBean> items) {
                        if (items != null && items.size() > 0) {
                            // In chain mode with at least one store returned, only the first
                            // store's sid is used to fetch employee figures, with no user name
                            // filter.
                            if (isChain) {
                                loadSpreadEpm(targetInstalls, items.get(0).getSid(), null);
                            } else {
                                buildStoreItems(items);
                            }
                        } else {
                            // A null or empty result still goes through buildStoreItems, which
                            // handles null and leaves an empty list with zeroed totals.
                            buildStoreItems(items);
                        }
                    }
                }));
    }

    /**
     * Fetches per-employee figures for one store and year and builds employee rows. The
     * installBeans argument is not read; row building uses the targetInstalls field.
     */
    private void loadSpreadEpm(List<TargetInstallBean> installBeans, String storeId, String userName) {
        // The company id comes from the companyBean field here, which may be the one restored from
        // saved state.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetSpreadEpm(null, userName, storeId, companyBean.getCid(), null,
                yearStartDate, yearEndDate, targetType, yearText, false,
                new IInterFace.ISelectTargetSpreadStoreListener() {
                    @Override
                    public void getResult(List<TargetBean> items) {
                        if (items != null && items.size() > 0) {
                            buildEpmItems(items);
                        } else {
                            // With no figures the adapter gets an empty list, leaving only the
                            // hint, header and totals rows with zeros.
                            adapter.setItems(new ArrayList<TotalTargetBean>());
                        }
                    }
                }));
    }

    /**
     * Groups employee figures into one row per distinct employee name and adds each amount to the
     * grand totals. The names come from a HashSet, so row order is not the server order and may
     * differ between loads.
     */
    private void buildEpmItems(List<TargetBean> jsonArray) {
        float newlyAdded = 0;
        float newlyAddedRemark = 0;
        float oldCard = 0;
        float oldCardRemark = 0;
        float openUp = 0;
        float openUpRemark = 0;
        List<TotalTargetBean> items = new ArrayList<>();
        TotalTargetBean bean;
        String sid;
        if (jsonArray != null) {
            HashSet<String> storeNames = new HashSet<>();
            for (TargetBean tmpBean : jsonArray) {
                storeNames.add(tmpBean.getEpmname());
            }
            for (String name : storeNames) {
                bean = new TotalTargetBean();
                bean.setName(name);
                bean.setStore(false);
                sid = null;
                newlyAdded = 0;
                newlyAddedRemark = 0;
                oldCard = 0;
                oldCardRemark = 0;
                openUp = 0;
                openUpRemark = 0;
                // Each name scans the whole list, so building costs names × rows comparisons.
                for (TargetBean targetBean : jsonArray) {
                    // The user name is taken from the last row with this name, checked before any
                    // type matching, so rows of unknown type still supply it.
                    if (name.equals(targetBean.getEpmname())) {
                        bean.setUsername(targetBean.getUsername());
                    }

                    // Types are matched in order against installs 0, 1 and 2 with else-if, so a
                    // row counts in at most one column, and rows whose typeid matches none of the
                    // three are skipped. The amounts must parse as floats, or Float.valueOf throws
                    // NumberFormatException.
                    if (targetBean.getTypeid().equals(targetInstalls.get(0).getTypeid())) {
                        if (targetBean.getEpmname().equals(name)) {
                            // Example: two rows for one employee with the first type, targets
                            // "100" and "50" and completed "40" and "10", give a newlyAdded of
                            // 150.0 and a completed sum of 50.0, and add the same amounts to the
                            // grand totals.
                            newlyAdded += Float.valueOf(targetBean.getEpmtarget());
                            newlyAddedRemark += Float.valueOf(targetBean.getEpmcomplete());
                            newlyAddedTotal += Float.valueOf(targetBean.getEpmtarget());
                            newlyAddedCompleteTotal += Float.valueOf(targetBean.getEpmcomplete());
                            // The sid ends up as that of the last matching row for this employee,
                            // or null if none matched.
                            sid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(targetInstalls.get(1).getTypeid())) {
                        if (targetBean.getEpmname().equals(name)) {
                            oldCard += Float.valueOf(targetBean.getEpmtarget());
                            oldCardRemark += Float.valueOf(targetBean.getEpmcomplete());
                            oldCardTotal += Float.valueOf(targetBean.getEpmtarget());
                            oldCardCompleteTotal += Float.valueOf(targetBean.getEpmcomplete());
                            sid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(targetInstalls.get(2).getTypeid())) {
                        if (targetBean.getEpmname().equals(name)) {
                            openUp += Float.valueOf(targetBean.getEpmtarget());
                            openUpRemark += Float.valueOf(targetBean.getEpmcomplete());
                            openUpTotal += Float.valueOf(targetBean.getEpmtarget());
                            openUpCompleteTotal += Float.valueOf(targetBean.getEpmcomplete());
                            sid = targetBean.getSid();
                        }
                    }
                }
                bean.setSid(sid);
                // Sums are stored as String.valueOf of a float, such as "150.0"; the adapter
                // parses them back with Float.valueOf before formatting.
                bean.setNewlyAdded(String.valueOf(newlyAdded));
                bean.setNewlyAddedRemark(String.valueOf(newlyAddedRemark));
                bean.setOldCard(String.valueOf(oldCard));
                bean.setOldCardRemark(String.valueOf(oldCardRemark));
                bean.setOpenUp(String.valueOf(openUp));
                bean.setOpenUpRemark(String.valueOf(openUpRemark));
                items.add(bean);
            }
        }
        // Replaces the whole list and notifies, which also rebinds the hint and totals rows with
        // the totals just added up.
        adapter.setItems(items);
    }

    /**
     * Same grouping as buildEpmItems, but by store name with the store-level target and completed
     * fields, and rows marked as stores; no user name is set.
     */
    private void buildStoreItems(List<TargetBean> jsonArray) {
        float newlyAdded = 0;
        float newlyAddedRemark = 0;
        float oldCard = 0;
        float oldCardRemark = 0;
        float openUp = 0;
        float openUpRemark = 0;
        List<TotalTargetBean> items = new ArrayList<>();
        TotalTargetBean bean;
        String sid;
        if (jsonArray != null) {
            // Store rows also come from a HashSet, so their order is not kept either.
            HashSet<String> storeNames = new HashSet<>();
            for (TargetBean tmpBean : jsonArray) {
                storeNames.add(tmpBean.getSname());
            }
            for (String name : storeNames) {
                bean = new TotalTargetBean();
                bean.setName(name);
                bean.setStore(true);
                sid = null;
                newlyAdded = 0;
                newlyAddedRemark = 0;
                oldCard = 0;
                oldCardRemark = 0;
                openUp = 0;
                openUpRemark = 0;
                // Type matching follows the same install order and else-if chain as the employee
                // case, so the column mapping stays the same in both tables.
                for (TargetBean targetBean : jsonArray) {
                    if (targetBean.getTypeid().equals(targetInstalls.get(0).getTypeid())) {
                        if (targetBean.getSname().equals(name)) {
                            newlyAdded += Float.valueOf(targetBean.getSidtarget());
                            newlyAddedRemark += Float.valueOf(targetBean.getSidcomplete());
                            newlyAddedTotal += Float.valueOf(targetBean.getSidtarget());
                            newlyAddedCompleteTotal += Float.valueOf(targetBean.getSidcomplete());
                            sid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(targetInstalls.get(1).getTypeid())) {
                        if (targetBean.getSname().equals(name)) {
                            oldCard += Float.valueOf(targetBean.getSidtarget());
                            oldCardRemark += Float.valueOf(targetBean.getSidcomplete());
                            oldCardTotal += Float.valueOf(targetBean.getSidtarget());
                            oldCardCompleteTotal += Float.valueOf(targetBean.getSidcomplete());
                            sid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(targetInstalls.get(2).getTypeid())) {
                        if (targetBean.getSname().equals(name)) {
                            openUp += Float.valueOf(targetBean.getSidtarget());
                            openUpRemark += Float.valueOf(targetBean.getSidcomplete());
                            openUpTotal += Float.valueOf(targetBean.getSidtarget());
                            openUpCompleteTotal += Float.valueOf(targetBean.getSidcomplete());
                            sid = targetBean.getSid();
                        }
                    }
                }
                // The sid of the last matching row is kept; a store row's click uses it to open
                // the store detail screen.
                bean.setSid(sid);
                bean.setNewlyAdded(String.valueOf(newlyAdded));
                bean.setNewlyAddedRemark(String.valueOf(newlyAddedRemark));
                bean.setOldCard(String.valueOf(oldCard));
                bean.setOldCardRemark(String.valueOf(oldCardRemark));
                bean.setOpenUp(String.valueOf(openUp));
                bean.setOpenUpRemark(String.valueOf(openUpRemark));
                items.add(bean);
            }
        }
        // Totals must not be added up twice for one load; the else-branches in loadSpreadStore
        // call only one build method.
        adapter.setItems(items);
    }

    /**
     * Lays out a list of items.size() + 3 rows: the fixed rows wrap the data rows, and the fixed
     * rows read the fragment's totals and installs directly at bind time.
     */
    private class TargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final static int HOLDER_TYPE_HINT = 0;
        private final static int HOLDER_TYPE_HEAD = 1;
        private final static int HOLDER_TYPE_ITEM = 2;
        private final static int HOLDER_TYPE_BOTTOM = 3;

        /**
         * Only one detail dialog is kept; showing a new one first dismisses the previous one.
         */
        private Dialog detailDialog;
        private List<TotalTargetBean> items = new ArrayList<>();

        /**
         * A null list becomes an empty one, so getItemCount and getItemViewType never see null.
         */
        public void setItems(List<TotalTargetBean> items) {
            this.items = items == null ? new ArrayList<TotalTargetBean>() : items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size() + 3;
        }

        // Row 0 is the hint, row 1 the header, the last row the totals; data rows lie between
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return HOLDER_TYPE_HINT;
            }
            if (position == 1) {
                return HOLDER_TYPE_HEAD;
            }
            // The totals row sits just past the data rows: with 2 items, positions 2 and 3 are
            // data and position 4 is the totals row.
            if (position == items.size() + 2) {
                return HOLDER_TYPE_BOTTOM;
            }
            return HOLDER_TYPE_ITEM;
        }

        /**
         * Maps an adapter position to a data row by subtracting the two leading fixed rows; fixed
         * rows give null. For example position 3 maps to items.get(1).
         */
        private TotalTargetBean getItemAt(int i) {
            if (getItemViewType(i) == HOLDER_TYPE_HINT) {
                return null;
            }
            if (getItemViewType(i) == HOLDER_TYPE_HEAD) {
                return null;
            }
            if (getItemViewType(i) == HOLDER_TYPE_BOTTOM) {
                return null;
            }
            return items.get(i - 2);
        }

        /**
         * Uses the position itself as the id.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates the layout that fits the view type from getItemViewType; any type not handled
         * above is treated as a data row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (i == HOLDER_TYPE_HINT) {
                View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_objectives_fragment_hint_item_layout, null);
                return new HintViewHolder(convertView);
            }
            if (i == HOLDER_TYPE_HEAD) {
                View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_objectives_fragment_head_item_layout, null);
                return new HeadViewHolder(convertView);
            }
            if (i == HOLDER_TYPE_BOTTOM) {
                View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_objectives_fragment_bottom_item_layout, null);
                return new BottomViewHolder(convertView);
            }
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_objectives_fragment_item_item_layout, null);
            return new ItemViewHolder(convertView);
        }

        /**
         * Binds by holder class rather than by view type; only data rows read a bean, through
         * getItemAt.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder rvHolder, int i) {
            if (rvHolder instanceof HintViewHolder) {
                HintViewHolder hintHolder = (HintViewHolder) rvHolder;
                TextView hintView = hintHolder.hintView;
                bindHintView(hintView);
            } else if (rvHolder instanceof HeadViewHolder) {
                HeadViewHolder holder = (HeadViewHolder) rvHolder;
                TextView dataView0 = holder.titleView;
                TextView dataView1 = holder.newlyAddedView;
                TextView dataView2 = holder.oldCardView;
                TextView dataView3 = holder.openUpView;
                // The first column title follows the build path: store rows only when neither
                // chain nor staff mode holds, employee rows otherwise.
                if (!isChain && !isStaffMode) {
                    dataView0.setText(ResourceUtil.getStringById(R.string.store));
                } else {
                    dataView0.setText(ResourceUtil.getStringById(R.string.staff));
                }
                // Install names replace the default column labels set in HeadViewHolder only when
                // three installs are loaded and the name is not empty.
                if (targetInstalls.size() > 2) {
                    if (!TextUtils.isEmpty(targetInstalls.get(0).getName())) {
                        dataView1.setText(targetInstalls.get(0).getName());
                    }
                    if (!TextUtils.isEmpty(targetInstalls.get(1).getName())) {
                        dataView2.setText(targetInstalls.get(1).getName());
                    }
                    if (!TextUtils.isEmpty(targetInstalls.get(2).getName())) {
                        dataView3.setText(targetInstalls.get(2).getName());
                    }
                }
            } else if (rvHolder instanceof BottomViewHolder) {
                BottomViewHolder holder = (BottomViewHolder) rvHolder;
                TextView dataView0 = holder.titleView;
                TextView dataView1 = holder.newlyAddedView;
                TextView dataView1Remark = holder.newlyAddedRemarkView;
                TextView dataView2 = holder.oldCardView;
                TextView dataView2Remark = holder.oldCardRemarkView;
                TextView dataView3 = holder.openUpView;
                TextView dataView3Remark = holder.openUpRemarkView;

                // The first two columns are formatted as money with RMB_unit and the third as a
                // person count with person_amount; the data rows use the same mapping.
                dataView0.setText(ResourceUtil.getStringById(R.string.total));
                dataView1.setText(ResourceUtil.getStringById(R.string.RMB_unit,
                        NumberUtil.numBerUnit(Float.valueOf(newlyAddedTotal))));
                dataView1Remark.setText(
                        ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
                                ResourceUtil.getStringById(R.string.RMB_unit,
                                        NumberUtil.numBerUnit(Float.valueOf(newlyAddedCompleteTotal)))));
                dataView2.setText(ResourceUtil.getStringById(R.string.RMB_unit,
                        NumberUtil.numBerUnit(Float.valueOf(oldCardTotal))));
                dataView2Remark.setText(
                        ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
                                ResourceUtil.getStringById(R.string.RMB_unit,
                                        NumberUtil.numBerUnit(Float.valueOf(oldCardCompleteTotal)))));
                dataView3.setText(
                        ResourceUtil.getStringById(R.string.person_amount,
                                NumberUtil.numBerUnit(Float.valueOf(openUpTotal))));
                dataView3Remark.setText(
                        ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
                                ResourceUtil.getStringById(R.string.person_amount,
                                        NumberUtil.numBerUnit(Float.valueOf(openUpCompleteTotal)))));
            } else if (rvHolder instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) rvHolder;
                // The bean is final because the click listener below uses it after binding.
                final TotalTargetBean bean = getItemAt(i);

                TextView dataView0 = holder.titleView;
                TextView dataView1 = holder.newlyAddedView;
                TextView dataView1Remark = holder.newlyAddedRemarkView;
                TextView dataView2 = holder.oldCardView;
                TextView dataView2Remark = holder.oldCardRemarkView;
                TextView dataView3 = holder.openUpView;
                TextView dataView3Remark = holder.openUpRemarkView;
                dataView0.setText(bean.getName());
                dataView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In chain or staff mode a row is an employee and opens the detail dialog;
                        // otherwise it is a store and opens the detail screen with its sid and the
                        // current year range.
                        if (isChain || isStaffMode) {
                            showDetailDialog(bean);
                        } else {
                            NavigateUtil.startTargetDetailActivity(getActivity(), bean.getSid(), yearStartDate, yearEndDate, targetType, yearText);
                        }
                    }
                });

                // Each stored sum string is parsed back into a float before numBerUnit formats it.
                dataView1.setText(ResourceUtil.getStringById(R.string.RMB_unit,
                        NumberUtil.numBerUnit(Float.valueOf(bean.getNewlyAdded()))));
                dataView1Remark.setText(
                        ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
                                ResourceUtil.getStringById(R.string.RMB_unit,
                                        NumberUtil.numBerUnit(Float.valueOf(bean.getNewlyAddedRemark())))));
                dataView2.setText(
                        ResourceUtil.getStringById(R.string.RMB_unit,
                                NumberUtil.numBerUnit(Float.valueOf(bean.getOldCard()))));
                dataView2Remark.setText(
                        ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
                                ResourceUtil.getStringById(R.string.RMB_unit,
                                        NumberUtil.numBerUnit(Float.valueOf(bean.getOldCardRemark())))));
                dataView3.setText(
                        ResourceUtil.getStringById(R.string.person_amount,
                                NumberUtil.numBerUnit(Float.valueOf(bean.getOpenUp()))));
                dataView3Remark.setText(
                        ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
                                ResourceUtil.getStringById(R.string.person_amount,
                                        NumberUtil.numBerUnit(Float.valueOf(bean.getOpenUpRemark())))));
            }
        }

        /**
         * Builds a dialog with one line per yearly install, each showing that install's name and
         * the employee's completed amount. The name is compared with three label resources to
         * choose the amount; an install matching none of them still gets a line, with no text set.
         */
        private void showDetailDialog(TotalTargetBean bean) {
            if (detailDialog != null) {
                detailDialog.dismiss();
            }
            detailDialog = new Dialog(getActivity(), R.style.MapShowDialog);
            detailDialog.setContentView(R.layout.wc_target_detail_dialog_layout);

            LinearLayout dynamicLayout = (LinearLayout) detailDialog.findViewById(R.id.dynamic_layout);

            ContactsTextView textView;
            LinearLayout.LayoutParams params;
            String title;
            String remark;
            // Lines follow the order of targetInstalls, so the dialog lists the types in the same
            // order as the table columns.
            for (TargetInstallBean target : targetInstalls) {
                textView = new ContactsTextView(getActivity());
                title = null;
                remark = null;
                if (ResourceUtil.getStringById(R.string.newly_Added).equals(target.getName())) {
                    remark = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
                            ResourceUtil.getStringById(R.string.RMB_unit,
                                    NumberUtil.numBerUnit(bean.getNewlyAddedRemark())));

                    title = ResourceUtil.getStringById(R.string.rp_top_title, target.getName(), remark);
                } else if (ResourceUtil.getStringById(R.string.old_card).equals(target.getName())) {
                    remark = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
                            ResourceUtil.getStringById(R.string.RMB_unit,
                                    NumberUtil.numBerUnit(bean.getOldCardRemark())));

                    title = ResourceUtil.getStringById(R.string.rp_top_title, target.getName(), remark);
                } else if (ResourceUtil.getStringById(R.string.open_up_customer).equals(target.getName())) {
                    remark = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
                            ResourceUtil.getStringById(R.string.person_amount,
                                    NumberUtil.numBerUnit(bean.getOpenUpRemark())));

                    title = ResourceUtil.getStringById(R.string.rp_top_title, target.getName(), remark);
                }
                // Only lines with a built title get text; the colour, size and click handler apply
                // to every line.
                if (title != null) {
                    textView.setText(title);
                }
                textView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                ViewUtil.setTextViewSize(getActivity(), textView.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_B);
                // Tapping any line closes the dialog, using the field, which at that point holds
                // this dialog.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailDialog.dismiss();
                    }
                });
                // Each line gets a fixed height computed from 50 by CustomViewUtil and spans the
                // full width.
                int itemHeight = CustomViewUtil.computeDimension(getActivity(), 50);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                dynamicLayout.addView(textView, params);
            }

            detailDialog.show();
        }

        /**
         * Holds the single text view of the hint row.
         */
        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintView;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
            }
        }

        /**
         * Header holder; the labels set here are defaults that onBindViewHolder may replace with
         * install names.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            TextView newlyAddedView;
            TextView oldCardView;
            TextView openUpView;

            public HeadViewHolder(View itemView) {
                super(itemView);

                titleView = (TextView) itemView.findViewById(R.id.item_data1);
                newlyAddedView = (TextView) itemView.findViewById(R.id.item_data2);
                oldCardView = (TextView) itemView.findViewById(R.id.item_data3);
                openUpView = (TextView) itemView.findViewById(R.id.item_data4);

                newlyAddedView.setText(R.string.newly_Added);
                oldCardView.setText(R.string.old_card);
                openUpView.setText(R.string.open_up_customer);

                // The header uses data columns 1 to 4 only, so the fifth column and the line are
                // hidden.
                itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
                itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
            }
        }

        /**
         * Holder for a data row with a title and a target and completed view for each of the three
         * types.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            TextView newlyAddedView;
            TextView newlyAddedRemarkView;
            TextView oldCardView;
            TextView oldCardRemarkView;
            TextView openUpView;
            TextView openUpRemarkView;

            public ItemViewHolder(View itemView) {
                super(itemView);

                titleView = (TextView) itemView.findViewById(R.id.item_data1);
                // The marquee switch is enabled only when the layout actually uses a
                // MarqueeControllableTextView.
                if (titleView instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) titleView).setControllable(true);
                }
                newlyAddedView = (TextView) itemView.findViewById(R.id.item_data2);
                newlyAddedRemarkView = (TextView) itemView.findViewById(R.id.item_data2_remark);
                oldCardView = (TextView) itemView.findViewById(R.id.item_data3);
                oldCardRemarkView = (TextView) itemView.findViewById(R.id.item_data3_remark);
                openUpView = (TextView) itemView.findViewById(R.id.item_data4);
                openUpRemarkView = (TextView) itemView.findViewById(R.id.item_data4_remark);

                // Columns are tagged with the install typeids only if at least three installs are
                // loaded when the holder is created; holders made before the installs arrive keep
                // no tags.
                if (targetInstalls.size() > 2) {
                    newlyAddedView.setTag(targetInstalls.get(0).getTypeid());
                    oldCardView.setTag(targetInstalls.get(1).getTypeid());
                    openUpView.setTag(targetInstalls.get(2).getTypeid());
                }

                // Data rows hide the leading column and the line, so their layout lines up with
                // the header's four columns.
                itemView.findViewById(R.id.item_data0).setVisibility(View.GONE);
                itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
            }
        }

        /**
         * Holder for the totals row; it has the same columns as a data row, but keeps its leading
         * column and line visible.
         */
        class BottomViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            TextView newlyAddedView;
            TextView newlyAddedRemarkView;
            TextView oldCardView;
            TextView oldCardRemarkView;
            TextView openUpView;
            TextView openUpRemarkView;

            public BottomViewHolder(View itemView) {
                super(itemView);

                titleView = (TextView) itemView.findViewById(R.id.item_data1);
                newlyAddedView = (TextView) itemView.findViewById(R.id.item_data2);
                newlyAddedRemarkView = (TextView) itemView.findViewById(R.id.item_data2_remark);
                oldCardView = (TextView) itemView.findViewById(R.id.item_data3);
                oldCardRemarkView = (TextView) itemView.findViewById(R.id.item_data3_remark);
                openUpView = (TextView) itemView.findViewById(R.id.item_data4);
                openUpRemarkView = (TextView) itemView.findViewById(R.id.item_data4_remark);

                if (targetInstalls.size() > 2) {
                    newlyAddedView.setTag(targetInstalls.get(0).getTypeid());
                    oldCardView.setTag(targetInstalls.get(1).getTypeid());
                    openUpView.setTag(targetInstalls.get(2).getTypeid());
                }
            }
        }

        /**
         * Fills the hint with the year range line and a totals line in which each total is wrapped
         * in a font tag, then makes the text open a year picker. The totals are read when binding,
         * so each full data change from setItems shows the latest sums.
         */
        private void bindHintView(final TextView textView) {
            textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

            String tmpString = timeHint;
            String colorNewlyAdded = "<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(Float.valueOf(newlyAddedTotal)) + "</font>";
            String colorOldCard = "<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(Float.valueOf(oldCardTotal)) + "</font>";
            String colorOpenUp = "<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(Float.valueOf(openUpTotal)) + "</font>";
            // The totals line is kept in a final variable so the picker callback can show it again
            // with the new year line before new data arrives.
            final String tmpResult = ResourceUtil.getStringById(R.string.week_top_hint_total, colorNewlyAdded, colorOldCard, colorOpenUp);
            textView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.target_top_hint_time, tmpString) + "<br /><br />" + tmpResult));
            ViewUtil.setTextViewSize(getActivity(), textView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
            // The picker starts at the selected year; only the year it returns is used, and month
            // and day are ignored.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(getActivity(), 3,
                            new LunarCalendarPickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(LunarCalendarPicker view, int year, int month,
                                                      int day, boolean isLunar, boolean updateCalendar) {
                                    // updateYear sets the year field itself, so this assignment is
                                    // repeated and harmless.
                                    YearlyTargetFragment.this.year = year;
                                    updateYear(year);
                                    // Updates the year line at once with the previous totals;
                                    // loadTargetInstall then clears the table and rebinds the hint
                                    // with zeroed totals until the new data arrives.
                                    bindTimeView(textView, tmpResult);
                                    loadTargetInstall();
                                }
                            }, year, 0, 0, false, true, false, false, 1);
                    dialog.setOrangeTheme(true);
                    dialog.show();
                }
            });
        }

        /**
         * Shows the time line from the current timeHint together with a totals line that was
         * already built, and installs a picker listener that applies a newly chosen year and
         * reloads without rewriting the text itself.
         */
        private void bindTimeView(final TextView textView, final String hintString) {
            textView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.target_top_hint_time, timeHint) + "<br /><br />" + hintString));
            ViewUtil.setTextViewSize(getActivity(), textView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(getActivity(), 3,
                            new LunarCalendarPickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(LunarCalendarPicker view, int year, int month,
                                                      int day, boolean isLunar, boolean updateCalendar) {
                                    // The text refresh relies on loadTargetInstall, whose setItems
                                    // call rebinds the hint row through bindHintView.
                                    YearlyTargetFragment.this.year = year;
                                    updateYear(year);
                                    loadTargetInstall();
                                }
                            }, year, 0, 0, false, true, false, false, 1);
                    dialog.setOrangeTheme(true);
                    dialog.show();
                }
            });
        }
    }
}
