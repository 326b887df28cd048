/*
 * Shows a yearly per-store report ranking in a list. When the activity is created, it sets the
 * current year, builds the adapter and asks the server for that year's ranking rows. The reply is
 * grouped by store id into one StoreReportsBean per store. ReportsAdapter shows those stores
 * between a hint row, a column header and a totals row. The user's role, read once at creation,
 * decides both the request filter and whether the profit column is shown. Picking another year in
 * the hint row clears the list, recomputes the date range and title, and requests again, while
 * replies for a year no longer selected are dropped.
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
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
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

/**
 * year is the selected year, and setYear derives startDate, endDate and yearTitle from it
 * together. The request and its callback both read these fields, so setYear must run before
 * loadRanking.
 */
public class YearReportsFragment extends BaseFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private ReportsAdapter adapter;
    /**
     * Text of the string resource whose id arrives as the "duties" argument; it is shown with the
     * company name in the hint row.
     */
    private String duties;
    private CompanyBean companyBean;
    /**
     * 开始日期
     */
    private String startDate;
    /**
     * 结束日期
     */
    private String endDate;
    /**
     * HTML title holding the selected year and its date span. It is rendered with Html.fromHtml in
     * the hint row and copied into each store bean.
     */
    private String yearTitle;
    private int year;
    /**
     * Role flags read once in initDataWhenOnCreate. loadRanking checks them in the order admin,
     * store manager, staff, and only isStoreStaff hides the profit column.
     */
    private boolean isAdmin;
    private boolean isStoreManager;
    private boolean isStoreStaff;

    /**
     * Needs arguments carrying an int "duties" resource id, because getArguments() is used without
     * a null check. rid "1" sets isAdmin and "2" sets isStoreStaff, while store manager status
     * comes from PersonInfoManager, so one user can match more than one flag.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // companyBean supplies the cid sent with the ranking request and the company name shown in
        // the hint row.
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        duties = ResourceUtil.getStringById(getArguments().getInt("duties"));
        isAdmin = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
        isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        isStoreStaff = "2".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout,
                container, false);
        // Bottom padding equal to the bottom bar height keeps the last rows, including the totals
        // row, from sitting under that bar.
        rootView.setPadding(0, 0, 0, getBottomBarHeight());
        return rootView;
    }

    /**
     * The adapter is created before setYear and lazyLoad, because the request callback writes into
     * it. When isFirstLaunch is true, no list, adapter or request is set up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // The list always starts on the current year; only the picker in the hint row changes it
        // afterwards.
        int now = DateUtil.getYearOfNow(new Date());
        initRecyclerView();
        setYear(now);
        lazyLoad();
    }

    /**
     * Sends the ranking request only while the fragment is visible, using isVisible held by
     * BaseFragment. It returns whether the request was sent, so a hidden fragment returns false
     * and loads nothing.
     */
    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        if (!isVisible) {
            return false;
        } else {
            LogUtil.d("lazyLoad", "lazyLoad--ing");
            loadRanking();
            return true;
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReportsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Derives every year-dependent field from the one year: the request range in pattern yyyyMMdd,
     * and a display span in pattern MM.dd placed with the year into the year_top_time string. The
     * year is wrapped in a font tag so that Html.fromHtml colors it in the title.
     */
    private void setYear(int year) {
        this.year = year;
        startDate = DateUtil.getYearFirst(this.year, "yyyyMMdd");
        endDate = DateUtil.getYearLast(this.year, "yyyyMMdd");
        String startTime = DateUtil.getYearFirst(this.year, "MM.dd");
        String endTime = DateUtil.getYearLast(this.year, "MM.dd");
        yearTitle = ResourceUtil.getStringById(R.string.year_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>"
                + String.valueOf(this.year), "</font>", startTime, endTime);
    }

    /**
     * Builds the request filter from the role. An admin sends neither manager nor user id, a store
     * manager sends their username as manager, and store staff send their eoid as searchUserID. A
     * user with no flag also sends both as null. Admin is tested first, so an admin who is also a
     * store manager gets no filter.
     */
    public void loadRanking() {
        MemberBean member = PersonInfoManager.getInstance().getMemberBean();
        String manager = null;
        String searchUserID = null;
        if (isAdmin) {
            // admins query without a manager or user filter
        } else if (isStoreManager) {
            manager = member.getUsername();
        } else if (isStoreStaff) {
            searchUserID = member.getEoid();
        }
        // Snapshot of the year this request is for, compared with the field when the reply
        // arrives. After a picker change from 2023 to 2024, a late 2023 reply finds 2023 != 2024
        // and is ignored.
        final int requestYear = year;
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectActualReportRanking(companyBean.getCid(),
                manager,
                searchUserID,
                ResourceUtil.getStringById(R.string.stype_year),
                startDate, endDate, false,
                new IInterFace.IActualReportRankingLisenter() {
                    @Override
                    public void getResult(List<ReportsBean> beans) {
                        if (requestYear != year) {
                            return;
                        }
                        // map finds the store bean for a sid, while items keeps stores in the
                        // order they first appear. For example, rows A/profit, B/profit,
                        // A/reminder give items [A, B], with A holding both profit and reminder.
                        HashMap<String, StoreReportsBean> map = new HashMap<>();
                        List<StoreReportsBean> items = new ArrayList<>();
                        if (beans != null && beans.size() > 0) {
                            for (ReportsBean bean : beans) {
                                StoreReportsBean storeBean = map.get(bean.getSid());
                                if (storeBean == null) {
                                    storeBean = new StoreReportsBean();
                                    storeBean.setSid(bean.getSid());
                                    storeBean.setSname(bean.getSname());
                                    // A response for another year was dropped above, so the fields
                                    // still hold the dates and title of the requested year.
                                    storeBean.setStarttime(startDate);
                                    storeBean.setEndtime(endDate);
                                    storeBean.setCurruntTime(yearTitle);
                                    items.add(storeBean);
                                }
                                // Each report row goes into the slot whose rid code it matches.
                                // The null checks keep the first row per store and slot, so a
                                // later duplicate for the same store and code is ignored. A row
                                // with an unmatched rid still creates the store entry but fills no
                                // slot.
                                storeBean.setStype(ResourceUtil.getStringById(R.string.stype_year));
                                bean.getDetailBean();
                                if (storeBean.getProfit() == null && "201600010000".equals(bean.getRid())) {
                                    storeBean.setProfit(bean);
                                }
                                if (storeBean.getReminder() == null && "201600020000".equals(bean.getRid())) {
                                    storeBean.setReminder(bean);
                                }
                                if (storeBean.getService() == null && "201600030000".equals(bean.getRid())) {
                                    storeBean.setService(bean);
                                }
                                if (storeBean.getComplaint() == null && "201600040000".equals(bean.getRid())) {
                                    storeBean.setComplaint(bean);
                                }
                                map.put(bean.getSid(), storeBean);
                            }
                            // No sorting happens here, so the list shows stores in the order the
                            // server first returned them.
                            adapter.updateData(items);
                        } else {
                            // A null or empty reply still calls updateData with an empty list, so
                            // the totals reset to zero and only the three fixed rows remain.
                            map.clear();
                            items.clear();
                            adapter.updateData(items);
                        }
                    }
                }));
    }

    /**
     * Rows are laid out as: position 0 is the hint (type 0), position 1 the header (type 1),
     * positions 2 through items.size()+1 one store each (type 2), and items.size()+2 the totals
     * (type 3). Totals are computed once per updateData, not at bind time.
     */
    private class ReportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<StoreReportsBean> items;
        /**
         * Sums over the current items, rebuilt from zero by each updateData. Profit and reminder
         * hold decimal totals, while service and complaint hold whole counts.
         */
        private float totalProfit = 0;
        private float totalReminder = 0;
        private int totalService = 0;
        private int totalComplaint = 0;

        class HeaderHolder extends RecyclerView.ViewHolder {
            TextView storeLabel, profitLabel, reminderLabel, serviceLabel, complaintLabel;
            View divider;

            public HeaderHolder(View itemView) {
                super(itemView);
                storeLabel = (TextView) itemView.findViewById(R.id.item_data1);
                profitLabel = (TextView) itemView.findViewById(R.id.item_data2);
                divider = itemView.findViewById(com.zenralia.phone.R.id.line);
                reminderLabel = (TextView) itemView.findViewById(R.id.item_data3);
                serviceLabel = (TextView) itemView.findViewById(R.id.item_data4);
                complaintLabel = (TextView) itemView.findViewById(R.id.item_data5);
            }
        }

        class HintHolder extends RecyclerView.ViewHolder {
            TextView hintView, timeView;

            public HintHolder(View itemView) {
                super(itemView);
                hintView = itemView.findViewById(R.id.head_hint_textview);
                timeView = itemView.findViewById(R.id.head_create_time);
                // Opens the year picker on the current year. On selection, the list is emptied
                // first so the previous year's stores and totals are not shown under the new
                // title, then the range is reset and a new request is sent.
                timeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(getActivity(), 3, new LunarCalendarPickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(LunarCalendarPicker view, int yearVal, int monthOfYear, int dayOfMonth, boolean typeIsLunar, boolean isLunarLeap) {
                                updateData(new ArrayList<StoreReportsBean>());
                                year = yearVal;
                                setYear(year);
                                loadRanking();
                                // The title view is also set directly, so it shows the new year
                                // without waiting for the adapter to rebind this row.
                                timeView.setText(Html.fromHtml(yearTitle));
                            }
                        }, year, 0, 0, false, true, false, false, 1);
                        dialog.setOrangeTheme(true);
                        dialog.show();
                    }
                });
            }
        }

        class TotalHolder extends RecyclerView.ViewHolder {
            TextView titleView, profitView, reminderView, serviceView, complaintView;
            View divider;

            public TotalHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.item_data0);
                // The instanceof check lets the layout use either a plain TextView or the marquee
                // view; only the marquee view gets setControllable.
                if (titleView instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) titleView).setControllable(true);
                }
                profitView = itemView.findViewById(R.id.item_data1);
                divider = itemView.findViewById(R.id.item_line1);
                reminderView = itemView.findViewById(R.id.item_data2);
                serviceView = itemView.findViewById(R.id.item_data3);
                complaintView = itemView.findViewById(R.id.item_data4);
                itemView.findViewById(R.id.item_data2_remark);
                itemView.findViewById(R.id.item_data3_remark);
                itemView.findViewById(R.id.item_data4_remark);
            }
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            TextView nameView, profitView, reminderView, serviceView, complaintView;
            View divider;

            public ItemHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.item_data0);
                if (nameView instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) nameView).setControllable(true);
                }
                // Store rows use the same layout as the totals row, and the name and profit colors
                // set here are what make store rows look different from it.
                nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                profitView = itemView.findViewById(R.id.item_data1);
                profitView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                divider = itemView.findViewById(R.id.item_line1);
                reminderView = itemView.findViewById(R.id.item_data2);
                serviceView = itemView.findViewById(R.id.item_data3);
                complaintView = itemView.findViewById(R.id.item_data4);
                itemView.findViewById(R.id.item_data2_remark);
                itemView.findViewById(R.id.item_data3_remark);
                itemView.findViewById(R.id.item_data4_remark);
            }
        }

        public ReportsAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        /**
         * Keeps the given list itself as the data and recomputes the four totals from it. Slots
         * that are null or have empty text are skipped, and the rest are parsed with Float.valueOf
         * or Integer.valueOf, which throw NumberFormatException on non-numeric text. For example,
         * profit totals "120.5" and "79.5" give totalProfit 200.0.
         */
        public void updateData(List<StoreReportsBean> items) {
            this.items = items;
            totalProfit = 0;
            totalReminder = 0;
            totalService = 0;
            totalComplaint = 0;
            for (StoreReportsBean bean : items) {
                if (bean.getProfit() != null && !TextUtils.isEmpty(bean.getProfit().getTotal())) {
                    totalProfit += Float.valueOf(bean.getProfit().getTotal());
                }
                if (bean.getReminder() != null && !TextUtils.isEmpty(bean.getReminder().getTotal())) {
                    totalReminder += Float.valueOf(bean.getReminder().getTotal());
                }
                if (bean.getService() != null && !TextUtils.isEmpty(bean.getService().getContent())) {
                    totalService += Integer.valueOf(bean.getService().getContent());
                }
                if (bean.getComplaint() != null && !TextUtils.isEmpty(bean.getComplaint().getContent())) {
                    totalComplaint += Integer.valueOf(bean.getComplaint().getContent());
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Three fixed rows (hint, header and totals) surround the store rows, so an empty list
            // still gives 3 rows and 2 stores give 5.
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

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Dispatches on the holder class, which matches the view type that onCreateViewHolder
            // produced for this position.
            if (viewHolder instanceof HintHolder) {
                HintHolder holder = (HintHolder) viewHolder;
                holder.hintView.setText(ResourceUtil.getStringById(R.string.reports_name, companyBean.getName(), duties));
                holder.timeView.setText(Html.fromHtml(yearTitle));
            } else if (viewHolder instanceof HeaderHolder) {
                HeaderHolder holder = (HeaderHolder) viewHolder;
                holder.storeLabel.setText(ResourceUtil.getStringById(R.string.store));
                holder.profitLabel.setText(ResourceUtil.getStringById(R.string.reports_profits));
                // Store staff never see profit: the header label, the totals value and each store
                // value are hidden along with their dividers. The show branch is needed because a
                // recycled row may already have been hidden.
                if (isStoreStaff) {
                    ViewUtil.hide(holder.profitLabel);
                    ViewUtil.hide(holder.divider);
                } else {
                    ViewUtil.show(holder.profitLabel);
                    ViewUtil.show(holder.divider);
                }
                holder.reminderLabel.setText(ResourceUtil.getStringById(R.string.reports_new_add_result));
                holder.serviceLabel.setText(ResourceUtil.getStringById(R.string.used_card));
                holder.complaintLabel.setText(ResourceUtil.getStringById(R.string.business_fact_customer_num));
            } else if (viewHolder instanceof TotalHolder) {
                TotalHolder holder = (TotalHolder) viewHolder;
                holder.titleView.setText(ResourceUtil.getStringById(R.string.rank_total));
                // Profit is formatted by numBerUnit from the float total and reminder from its
                // text form; both are shown with the RMB unit string.
                holder.profitView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(totalProfit)));
                if (isStoreStaff) {
                    ViewUtil.hide(holder.profitView);
                    ViewUtil.hide(holder.divider);
                } else {
                    ViewUtil.show(holder.profitView);
                    ViewUtil.show(holder.divider);
                }
                holder.reminderView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(String.valueOf(totalReminder))));
                holder.serviceView.setText(ResourceUtil.getStringById(R.string.report_content_unti, String.valueOf(totalService)));
                holder.complaintView.setText(ResourceUtil.getStringById(R.string.report_content_unti, String.valueOf(totalComplaint)));
            } else if (viewHolder instanceof ItemHolder) {
                ItemHolder holder = (ItemHolder) viewHolder;
                // The guard keeps i within the store rows and maps position 2 to items.get(0).
                // With 3 stores, positions 2 to 4 read items 0 to 2.
                if (i < (items.size() + 2) && i > 1) {
                    final StoreReportsBean itemBean = items.get(i - 2);
                    holder.nameView.setText(itemBean.getSname());
                    // A missing slot or empty text shows the zero string with its unit, so a
                    // recycled row never keeps a value from another store.
                    if (itemBean.getProfit() != null && !TextUtils.isEmpty(itemBean.getProfit().getTotal())) {
                        holder.profitView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(itemBean.getProfit().getTotal())));
                    } else {
                        holder.profitView.setText(ResourceUtil.getStringById(R.string.RMB_unit, ResourceUtil.getStringById(R.string.zero)));
                    }
                    if (isStoreStaff) {
                        ViewUtil.hide(holder.profitView);
                        ViewUtil.hide(holder.divider);
                    } else {
                        ViewUtil.show(holder.profitView);
                        ViewUtil.show(holder.divider);
                    }
                    if (itemBean.getReminder() != null && !TextUtils.isEmpty(itemBean.getReminder().getTotal())) {
                        holder.reminderView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(itemBean.getReminder().getTotal())));
                    } else {
                        holder.reminderView.setText(ResourceUtil.getStringById(R.string.RMB_unit, ResourceUtil.getStringById(R.string.zero)));
                    }
                    if (itemBean.getService() != null && !TextUtils.isEmpty(itemBean.getService().getContent())) {
                        holder.serviceView.setText(ResourceUtil.getStringById(R.string.report_content_unti, itemBean.getService().getContent()));
                    } else {
                        holder.serviceView.setText(ResourceUtil.getStringById(R.string.report_content_unti, ResourceUtil.getStringById(R.string.zero)));
                    }
                    if (itemBean.getComplaint() != null && !TextUtils.isEmpty(itemBean.getComplaint().getContent())) {
                        holder.complaintView.setText(ResourceUtil.getStringById(R.string.report_content_unti, itemBean.getComplaint().getContent()));
                    } else {
                        holder.complaintView.setText(ResourceUtil.getStringById(R.string.report_content_unti, ResourceUtil.getStringById(R.string.zero)));
                    }
                    // itemBean is final, so the listener opens the details screen for the store
                    // bound at this moment; rebinding the row replaces the listener.
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startStoreDetailsReportsActivity(getActivity(), itemBean);
                        }
                    });
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Types 2 and 3 inflate the same item layout. Only the holder class differs, and it
            // decides which bind branch fills the row.
            if (i == 0) {
                View itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.wc_report_fragment_hint_item_layout, viewGroup, false);
                return new HintHolder(itemView);
            } else if (i == 1) {
                View itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.wc_report_fragment_head_item_layout, viewGroup, false);
                return new HeaderHolder(itemView);
            } else if (i == 3) {
                View itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.wc_report_fragment_item_item_layout, viewGroup, false);
                return new TotalHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.wc_report_fragment_item_item_layout, viewGroup, false);
                return new ItemHolder(itemView);
            }
        }

    }
}
