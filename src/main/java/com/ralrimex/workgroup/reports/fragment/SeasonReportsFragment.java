/*
 * Shows a quarterly report table for the current company: a header row with a tappable quarter
 * label, a row of column titles, one row per store and a totals row. Twelve quarters (last year,
 * this year and next year) are built once into parallel arrays, and the current quarter is
 * selected. loadRanking requests the selected quarter's figures, filtered by the member's role,
 * groups the returned reports by store and hands them to the adapter, which recomputes the totals.
 * Picking a quarter in the header's dialog clears the list, moves selectedQuarterIndex and
 * reloads. initQuarters must run before loadRanking and before any binding, because both read the
 * quarter arrays.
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报表季度fragment
 */

public class SeasonReportsFragment extends BaseFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private StoreReportsAdapter adapter;

    /**
     * The three role flags are set once in initDataWhenOnCreate. They pick the request filter in
     * loadRanking, and isRoleTwo also hides the profit column in every row.
     */
    private boolean isRoleOne;//是否一级权限
    private boolean isRoleTwo;//是否二级权限
    private boolean isStoreManager;//是否门市总经理

    /**
     * Company whose cid is sent with each request and whose name fills the header hint.
     */
    private CompanyBean companyBean;

    /**
     * Text resolved from the "duties" string resource id passed in the fragment arguments, shown
     * in the header hint.
     */
    private String duties;

    /**
     * Written when a quarter is picked; loadRanking reads the dates from quarterStartDates and
     * quarterEndDates instead.
     */
    private String selectedStartDate;// 开始时间 格式 yyyyMMdd
    private String selectedEndDate;//结束时间 格式 yyyyMMdd

    /**
     * HTML label of the selected quarter. The header renders it with Html.fromHtml, and each store
     * bean built in loadRanking copies it.
     */
    private String currentQuarterText;//当前选择时间

    /**
     * Plain labels shown in the picker dialog and used as its title. This array and the five below
     * are parallel: one index, 0 to 11, names the same quarter in each.
     */
    private String[] quarterTexts;
    private String[] quarterHtmlTexts;// 季度时间选择
    private int[] quarterYears;// 季度时间的年
    private int[] quarterNumbers;// 季度时间的季度
    private String[] quarterStartDates;// 季度时间的开始日期 ，格式：yyyyMMdd
    private String[] quarterEndDates;// 季度时间的结束日期 ，格式：yyyyMMdd

    private int currentYear;// 当前年
    private int currentQuarter;// 当前季度
    /**
     * Index into the quarter arrays. It starts at the slot of this year's current quarter and
     * changes only when the user picks a quarter.
     */
    private int selectedQuarterIndex;// 选择季度的索引

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        duties = ResourceUtil.getStringById(this.getArguments().getInt("duties"));
        isRoleOne = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
        isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        isRoleTwo = "2".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);
        rootView.setPadding(0, 0, 0, getBottomBarHeight());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the application's first launch all setup is skipped, so recyclerView, adapter and the
        // quarter arrays keep their unset values.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initRecyclerView();
        initQuarters();
        lazyLoad();
    }

    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        if (!isVisible) {
            return false;
        }
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        loadRanking();
        return true;
    }

    /**
     * Sets up a vertical list backed by a single adapter. updateData replaces that adapter's
     * contents on every load.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StoreReportsAdapter(getActivity());
        recyclerView.setAdapter(adapter);

    }

    /**
     * Takes the year and quarter from the current date, fills the twelve quarter slots and then
     * takes the selected quarter's HTML label. The label is read only after buildQuarterTexts has
     * set selectedQuarterIndex.
     */
    private void initQuarters() {
        currentYear = DateUtil.getYearOfNow(new Date());
        currentQuarter = DateUtil.getQuarterOfNow(new Date());
        buildQuarterTexts();
        currentQuarterText = quarterHtmlTexts[selectedQuarterIndex];
    }

    // 填充报表时间的值（去年、今年、明年各四个季度）
    private void buildQuarterTexts() {
        quarterTexts = new String[12];
        quarterHtmlTexts = new String[12];
        quarterYears = new int[12];
        quarterStartDates = new String[12];
        quarterEndDates = new String[12];
        quarterNumbers = new int[12];
        for (int ci = 0; ci < quarterTexts.length; ci++) {
            // num runs from 1 to 12; subtracting 4 or 8 in the later branches maps it back to a
            // quarter number 1–4 within that branch's year.
            int num = ci + 1;
            if (ci < 4) {
                quarterTexts[ci] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        String.valueOf(currentYear - 1), String.valueOf(num), "",
                        DateUtil.getFirstDayOfQuarter(currentYear - 1, num, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(currentYear - 1, num, "MM.dd"));

                quarterHtmlTexts[ci] = ResourceUtil.getStringById(R.string.quarter_top_time1,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(currentYear - 1),
                        ResourceUtil.getStringById(R.string.quarter_time,
                                String.valueOf(num)), "</font>",
                        DateUtil.getFirstDayOfQuarter(currentYear - 1, num, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(currentYear - 1, num, "MM.dd"));

                quarterYears[ci] = (currentYear - 1);
                quarterStartDates[ci] = DateUtil.getFirstDayOfQuarter(currentYear - 1, num, "yyyyMMdd");
                quarterEndDates[ci] = DateUtil.getLastDayOfQuarter(currentYear - 1, num, "yyyyMMdd");
                quarterNumbers[ci] = num;
            } else if (ci >= 4 && ci < 8) {
                quarterTexts[ci] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        String.valueOf(currentYear), String.valueOf(num - 4), "",
                        DateUtil.getFirstDayOfQuarter(currentYear, num - 4, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(currentYear, num - 4, "MM.dd"));

                quarterHtmlTexts[ci] = ResourceUtil.getStringById(R.string.quarter_top_time1,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(currentYear),
                        ResourceUtil.getStringById(R.string.quarter_time,
                                String.valueOf(num - 4)), "</font>",
                        DateUtil.getFirstDayOfQuarter(currentYear, num - 4, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(currentYear, num - 4, "MM.dd"));

                quarterYears[ci] = currentYear;
                quarterStartDates[ci] = DateUtil.getFirstDayOfQuarter(currentYear, num - 4, "yyyyMMdd");
                quarterEndDates[ci] = DateUtil.getLastDayOfQuarter(currentYear, num - 4, "yyyyMMdd");
                quarterNumbers[ci] = num - 4;
                // Only this year's slots can become the default selection, so the picker opens on
                // the current quarter of the current year.
                if (num - 4 == currentQuarter) {
                    selectedQuarterIndex = ci;
                }
            } else if (ci >= 8 && ci < 12) {
                quarterTexts[ci] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        String.valueOf(currentYear + 1), String.valueOf(num - 8), "",
                        DateUtil.getFirstDayOfQuarter(currentYear + 1, num - 8, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(currentYear + 1, num - 8, "MM.dd"));

                quarterHtmlTexts[ci] = ResourceUtil.getStringById(R.string.quarter_top_time1,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(currentYear + 1),
                        ResourceUtil.getStringById(R.string.quarter_time,
                                String.valueOf(num - 8)), "</font>",
                        DateUtil.getFirstDayOfQuarter(currentYear + 1, num - 8, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(currentYear + 1, num - 8, "MM.dd"));
                quarterYears[ci] = (currentYear + 1);
                quarterStartDates[ci] = DateUtil.getFirstDayOfQuarter(currentYear + 1, num - 8, "yyyyMMdd");
                quarterEndDates[ci] = DateUtil.getLastDayOfQuarter(currentYear + 1, num - 8, "yyyyMMdd");
                quarterNumbers[ci] = num - 8;
            }
        }
    }

    //加载报表 数据
    public void loadRanking() {
        MemberBean ownerBean = PersonInfoManager.getInstance().getMemberBean();
        String employeeId = null;
        String sid = null;
        // The checks run in order, so a member with rid "1" gets no filter even if also a store
        // manager. A store manager who is not role one is filtered by username as employeeId. A
        // role-two member is filtered by eoid as sid. Anyone else also gets no filter.
        if (isRoleOne) {// 一级权限：不按人员或门店过滤
        } else if (isStoreManager) {// 门市总经理
            employeeId = ownerBean.getUsername();
        } else if (isRoleTwo) {// 二级权限
            sid = ownerBean.getEoid();
        }
        // Captures the quarter this request is for. A reply is applied only if the user has not
        // picked another quarter in the meantime.
        final int requestIndex = selectedQuarterIndex;
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectActualReportRanking(companyBean.getCid(),
                employeeId, sid, "Q", quarterStartDates[selectedQuarterIndex], quarterEndDates[selectedQuarterIndex], false,
                new IInterFace.IActualReportRankingLisenter() {

                    @Override
                    public void getResult(List<ReportsBean> resports) {
                        // Drops a late reply for a quarter that is no longer selected. Without
                        // this, an older request finishing last would overwrite the newer
                        // quarter's rows.
                        if (requestIndex != selectedQuarterIndex) {
                            return;
                        }
                        // The map groups reports by sid and the list keeps the order in which each
                        // sid first appears. Example: reports for sids A, B, A give two rows, A
                        // then B, with both A reports merged into the first row.
                        Map<String, StoreReportsBean> maps = new HashMap<>();
                        List<StoreReportsBean> stores = new ArrayList<>();
                        if (resports != null && resports.size() > 0) {
                            for (ReportsBean resport : resports) {
                                StoreReportsBean store = maps.get(resport.getSid());
                                if (store == null) {
                                    store = new StoreReportsBean();
                                    store.setSid(resport.getSid());
                                    store.setSname(resport.getSname());
                                    // The guard above makes selectedQuarterIndex equal
                                    // requestIndex here. The dates and label stored in the bean
                                    // are the ones the store-detail screen receives on click.
                                    store.setStarttime(quarterStartDates[selectedQuarterIndex]);
                                    store.setEndtime(quarterEndDates[selectedQuarterIndex]);
                                    store.setCurruntTime(currentQuarterText);
                                    stores.add(store);
                                }
                                store.setStype("Q");
                                // Each metric slot takes the first report whose rid matches its
                                // id; later reports with the same rid for the same store are
                                // ignored.
                                if (store.getProfit() == null && "201600010000".equals(resport.getRid())) {// 利润
                                    store.setProfit(resport);
                                }
                                if (store.getReminder() == null && "201600020000".equals(resport.getRid())) {// 新增提醒
                                    store.setReminder(resport);
                                }
                                if (store.getService() == null && "201600030000".equals(resport.getRid())) {// 应用服务
                                    store.setService(resport);
                                }
                                if (store.getComplaint() == null && "201600040000".equals(resport.getRid())) {// 投诉
                                    store.setComplaint(resport);
                                }
                                maps.put(resport.getSid(), store);
                            }
                            adapter.updateData(stores);
                        } else {// 没有数据时用空列表刷新
                            maps.clear();
                            stores.clear();
                            adapter.updateData(stores);
                        }
                    }

                }));
    }

    /**
     * Row layout: position 0 is the hint header, 1 the column titles, 2 up to stores.size()+1 the
     * stores, and stores.size()+2 the totals. Example: 3 stores give 6 items, with stores at 2–4
     * and totals at 5.
     */
    private class StoreReportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The four totals are sums over the current stores. updateData resets and recomputes them;
         * the totals row reads them when bound.
         */
        private float total_profit = 0.0f;//利润
        private float total_reminder = 0.0f;//新增提醒
        private int total_service = 0;//应用服务
        private int total_complaint = 0;//投诉

        private Context context;
        private List<StoreReportsBean> stores;

        public StoreReportsAdapter(Context context) {
            this.context = context;
            stores = new ArrayList<>();
        }

        /**
         * Replaces the list and sums each metric over stores that have it with non-empty text.
         * Profit and reminder totals are parsed as floats, service and complaint contents as ints;
         * text that does not parse throws NumberFormatException. Example: profits "100.5" and "20"
         * give total_profit 120.5. The caller's list is kept as given, so a later change to that
         * list shows in the rows.
         */
        public void updateData(List<StoreReportsBean> stores) {
            this.stores = stores;
            total_profit = 0.0f;
            total_reminder = 0.0f;
            total_service = 0;
            total_complaint = 0;
            for (StoreReportsBean store : stores) {
                if (store.getProfit() != null && !TextUtils.isEmpty(store.getProfit().getTotal())) {
                    total_profit += Float.valueOf(store.getProfit().getTotal());
                }
                if (store.getReminder() != null && !TextUtils.isEmpty(store.getReminder().getTotal())) {
                    total_reminder += Float.valueOf(store.getReminder().getTotal());
                }
                if (store.getService() != null && !TextUtils.isEmpty(store.getService().getContent())) {
                    total_service += Integer.valueOf(store.getService().getContent());
                }
                if (store.getComplaint() != null && !TextUtils.isEmpty(store.getComplaint().getContent())) {
                    total_complaint += Integer.valueOf(store.getComplaint().getContent());
                }
            }
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            // The three extra items are the hint header, the column titles and the totals row, so
            // the count is at least 3 even with no stores.
            return stores.size() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == stores.size() + 2) {
                return 3;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Rows are told apart by holder class, and onCreateViewHolder picks the class from
            // getItemViewType.
            if (holder instanceof HintViewHolder) {
                HintViewHolder hintViewHolder = (HintViewHolder) holder;
                hintViewHolder.hintView.setText(ResourceUtil.getStringById(R.string.reports_name, companyBean.getName(), duties));
                hintViewHolder.createTimeView.setText(Html.fromHtml(currentQuarterText));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.titleView.setText(ResourceUtil.getStringById(R.string.store));
                headViewHolder.profitView.setText(ResourceUtil.getStringById(R.string.reports_profits));
                // The profit cell is shown again in the else branch because holders are recycled;
                // a view hidden for one bind would otherwise stay hidden.
                if (isRoleTwo) {
                    ViewUtil.hide(headViewHolder.profitView);
                    ViewUtil.hide(headViewHolder.profitLine);
                } else {
                    ViewUtil.show(headViewHolder.profitView);
                    ViewUtil.show(headViewHolder.profitLine);
                }
                headViewHolder.reminderView.setText(ResourceUtil.getStringById(R.string.reports_new_add_result));
                headViewHolder.serviceView.setText(ResourceUtil.getStringById(R.string.used_card));
                headViewHolder.complaintView.setText(ResourceUtil.getStringById(R.string.business_fact_customer_num));
            } else if (holder instanceof TotalViewHolder) {
                TotalViewHolder totalViewHolder = (TotalViewHolder) holder;
                totalViewHolder.titleView.setText(ResourceUtil.getStringById(R.string.rank_total));
                totalViewHolder.profitView.setText(
                        ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(total_profit)));
                if (isRoleTwo) {
                    ViewUtil.hide(totalViewHolder.profitView);
                    ViewUtil.hide(totalViewHolder.profitLine);
                } else {
                    ViewUtil.show(totalViewHolder.profitView);
                    ViewUtil.show(totalViewHolder.profitLine);
                }
                // Reminder totals use the same currency format as profit, while service and
                // complaint totals use the count format.
                totalViewHolder.reminderView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(total_reminder + "")));
                totalViewHolder.serviceView.setText(ResourceUtil.getStringById(R.string.report_content_unti, total_service + ""));
                totalViewHolder.complaintView.setText(ResourceUtil.getStringById(R.string.report_content_unti, total_complaint + ""));
            } else if (holder instanceof StoreViewHolder) {
                final StoreViewHolder storeViewHolder = (StoreViewHolder) holder;
                // This guard keeps stores.get(position − 2) within the list; position 2 maps to
                // stores[0].
                if (position < stores.size() + 2 && position > 1) {
                    final StoreReportsBean store = stores.get(position - 2);
                    storeViewHolder.storeNameView.setText(store.getSname());
                    // A missing or empty metric shows the zero string in the same unit format, so
                    // no cell is left blank.
                    if (store.getProfit() != null && !TextUtils.isEmpty(store.getProfit().getTotal())) {//利润
                        storeViewHolder.profitView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(store.getProfit().getTotal())));
                    } else {
                        storeViewHolder.profitView.setText(ResourceUtil.getStringById(R.string.RMB_unit, ResourceUtil.getStringById(R.string.zero)));
                    }
                    if (isRoleTwo) {
                        ViewUtil.hide(storeViewHolder.profitView);
                        ViewUtil.hide(storeViewHolder.profitLine);
                    } else {
                        ViewUtil.show(storeViewHolder.profitView);
                        ViewUtil.show(storeViewHolder.profitLine);
                    }
                    if (store.getReminder() != null && !TextUtils.isEmpty(store.getReminder().getTotal())) {//新增提醒
                        storeViewHolder.reminderView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(store.getReminder().getTotal())));
                    } else {
                        storeViewHolder.reminderView.setText(ResourceUtil.getStringById(R.string.RMB_unit, ResourceUtil.getStringById(R.string.zero)));
                    }
                    if (store.getService() != null && !TextUtils.isEmpty(store.getService().getContent())) {//应用服务
                        storeViewHolder.serviceView.setText(ResourceUtil.getStringById(R.string.report_content_unti, store.getService().getContent()));
                    } else {
                        storeViewHolder.serviceView.setText(ResourceUtil.getStringById(R.string.report_content_unti, ResourceUtil.getStringById(R.string.zero)));
                    }
                    if (store.getComplaint() != null && !TextUtils.isEmpty(store.getComplaint().getContent())) {//投诉
                        storeViewHolder.complaintView.setText(ResourceUtil.getStringById(R.string.report_content_unti, store.getComplaint().getContent()));
                    } else {
                        storeViewHolder.complaintView.setText(ResourceUtil.getStringById(R.string.report_content_unti, ResourceUtil.getStringById(R.string.zero)));
                    }

                    // A new listener is set on every bind, so a recycled row opens the store it
                    // currently shows rather than the one it first held.
                    storeViewHolder.storeNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startStoreDetailsReportsActivity(getActivity(), store);
                        }
                    });
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // View types 0 and 1 get their own layouts. Types 3 (totals) and 2 (stores) share one
            // item layout, and StoreViewHolder restyles that layout's name and profit cells.
            if (viewType == 0) {
                View hintView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wc_report_fragment_hint_item_layout, parent, false);
                return new HintViewHolder(hintView);
            } else if (viewType == 1) {
                View headView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wc_report_fragment_head_item_layout, parent, false);
                return new HeadViewHolder(headView);
            } else if (viewType == 3) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wc_report_fragment_item_item_layout, parent, false);
                return new TotalViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wc_report_fragment_item_item_layout, parent, false);
                return new StoreViewHolder(itemView);
            }
        }

        /**
         * Header row with the company/duties hint and the quarter label, which opens a picker over
         * the twelve quarter texts.
         */
        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintView;
            TextView createTimeView;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
                createTimeView = (TextView) itemView.findViewById(R.id.head_create_time);
                createTimeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker is given quarterTexts and starts at selectedQuarterIndex. In
                        // onTimeSet the minute argument is used as the chosen index into every
                        // quarter array.
                        TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                // Clears the rows first so the old quarter's figures are not shown
                                // while the new request is pending. selectedQuarterIndex is set
                                // before loadRanking because loadRanking reads the dates at that
                                // index.
                                updateData(new ArrayList<StoreReportsBean>());
                                selectedStartDate = quarterStartDates[minute];
                                selectedEndDate = quarterEndDates[minute];
                                // 更新选择季度索引
                                selectedQuarterIndex = minute;
                                loadRanking();
                                // The HTML label is updated after the request is sent and drawn
                                // straight onto this header view, so the header changes without a
                                // full refresh.
                                currentQuarterText = quarterHtmlTexts[minute];
                                createTimeView.setText(Html.fromHtml(currentQuarterText));
                            }
                        }, quarterTexts, selectedQuarterIndex, true);
                        dialog.setTitle(quarterTexts[selectedQuarterIndex]);
                        dialog.show();
                    }
                });
            }
        }

        /**
         * Column-title row; its cells use the item_data1–5 ids of the head layout.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView profitView;
            View profitLine;
            TextView reminderView;
            TextView serviceView;
            TextView complaintView;

            public HeadViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.item_data1);
                profitView = (TextView) itemView.findViewById(R.id.item_data2);
                profitLine = itemView.findViewById(com.zenralia.phone.R.id.line);
                reminderView = (TextView) itemView.findViewById(R.id.item_data3);
                serviceView = (TextView) itemView.findViewById(R.id.item_data4);
                complaintView = (TextView) itemView.findViewById(R.id.item_data5);
            }
        }

        /**
         * Totals row on the shared item layout. item_data0 holds the title; a
         * MarqueeControllableTextView there is switched to controllable mode.
         */
        class TotalViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView profitView;
            View profitLine;
            TextView reminderView;
            TextView serviceView;
            TextView complaintView;

            public TotalViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.item_data0);
                if (titleView instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) titleView).setControllable(true);
                }
                profitView = (TextView) itemView.findViewById(R.id.item_data1);
                profitLine = itemView.findViewById(R.id.item_line1);
                reminderView = (TextView) itemView.findViewById(R.id.item_data2);
                serviceView = (TextView) itemView.findViewById(R.id.item_data3);
                complaintView = (TextView) itemView.findViewById(R.id.item_data4);
                itemView.findViewById(R.id.item_data2_remark);
                itemView.findViewById(R.id.item_data3_remark);
                itemView.findViewById(R.id.item_data4_remark);
            }
        }

        /**
         * Store row on the same layout as the totals. The name and profit cells get their own text
         * colours, and tapping the name opens the store's detail report.
         */
        class StoreViewHolder extends RecyclerView.ViewHolder {
            TextView storeNameView;

            TextView profitView;
            View profitLine;
            TextView reminderView;
            TextView serviceView;
            TextView complaintView;

            public StoreViewHolder(View itemView) {
                super(itemView);
                storeNameView = (TextView) itemView.findViewById(R.id.item_data0);
                if (storeNameView instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) storeNameView).setControllable(true);
                }
                // The name colour is set once per holder, so every bound store row keeps it.
                storeNameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                profitView = (TextView) itemView.findViewById(R.id.item_data1);
                profitView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                profitLine = itemView.findViewById(R.id.item_line1);
                reminderView = (TextView) itemView.findViewById(R.id.item_data2);
                serviceView = (TextView) itemView.findViewById(R.id.item_data3);
                complaintView = (TextView) itemView.findViewById(R.id.item_data4);
                itemView.findViewById(R.id.item_data2_remark);
                itemView.findViewById(R.id.item_data3_remark);
                itemView.findViewById(R.id.item_data4_remark);
            }
        }
    }

}
