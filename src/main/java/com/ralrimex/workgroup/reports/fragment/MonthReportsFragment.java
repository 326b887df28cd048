/*
 * Shows a monthly per-store report list for the current company, with one row per store plus a
 * hint row, a column header row and a totals row. At startup the fragment reads the user's role,
 * creates the list, sets the current month's date range and requests ranking data if the fragment
 * is visible. The response is grouped by store into StoreReportsBean rows and handed to the
 * adapter, which also sums the four columns into totals. Tapping the time text in the hint row
 * opens a month picker; picking a month clears the list, recomputes the range and title, and sends
 * a new request.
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
 * Fragment whose state fields (year, month, startDate, endDate, timeTitle) are shared between the
 * request code and the adapter's bind code, so they must be set by updateDate before either runs.
 */
public class MonthReportsFragment extends BaseFragment {

    private View rootView;

    private RecyclerView recyclerView;

    private CompanyBean company;
    /**
     * Month as passed to DateUtil; the month picker receives this value minus one and returns a
     * value that gets one added back.
     */
    private int year;
    private int month;
    /**
     * Both are first and last day of the selected month in yyyyMMdd, sent as the request range;
     * startDate also tells a fresh response from a stale one.
     */
    private String startDate;
    private String endDate;
    private String dutiesText;
    /**
     * Role flags are computed once in initDataWhenOnCreate and not refreshed afterwards, so a role
     * change shows up only in a new fragment.
     */
    private boolean isAdmin;
    private boolean isStoreManager;
    private boolean isBranchRole;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        company = InitDataUtil.getInstance().getCurrentCompanyBean();
        dutiesText = ResourceUtil.getStringById(getArguments().getInt("duties"));
        // Role is read from the member's rid: "1" marks admin and "2" the branch role. Store
        // manager comes from PersonInfoManager separately, so all three flags can be false.
        isAdmin = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
        isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        isBranchRole = "2".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);
        // Bottom padding equal to getBottomBarHeight() lets the list's last row scroll clear of
        // that height.
        rootView.setPadding(0, 0, 0, getBottomBarHeight());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before any setup, so no list, date range or request
        // is created here.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Order matters: the adapter must exist before a response calls setData, and initDate must
        // set startDate, endDate and timeTitle before lazyLoad sends a request that reads them.
        initRecyclerView();
        initDate();
        lazyLoad();

    }

    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        // isVisible comes from BaseFragment; while it is false nothing is requested and false is
        // returned.
        if (!isVisible) {
            return false;
        }
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        loadRanking();
        return true;
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Row content changes never resize the RecyclerView itself, so fixed size is declared.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with an empty store list, so before data arrives it already shows the
        // hint, header and totals rows.
        adapter = new ReportsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts at the month containing today; updateDate derives the range and title from it.
     */
    private void initDate() {
        Date now = new Date();
        year = DateUtil.getYearOfNow(now);
        month = DateUtil.getMonthOfNow(now);

        updateDate(year, month);
    }

    /**
     * HTML-formatted title shown in the hint row and copied into each row bean; it is rebuilt on
     * every updateDate call.
     */
    private String timeTitle;

    /**
     * Keeps year, month, startDate, endDate and timeTitle consistent; any month change must go
     * through here before loadRanking.
     */
    private void updateDate(int year, int month) {
        this.year = year;
        this.month = month;
        startDate = DateUtil.getFirstDayOfMonth(this.year, this.month, "yyyyMMdd");
        endDate = DateUtil.getLastDayOfMonth(this.year, this.month, "yyyyMMdd");

        String startDay = DateUtil.getFirstDayOfMonth(this.year, this.month, "dd");
        String endDay = DateUtil.getLastDayOfMonth(this.year, this.month, "dd");

        // Format arguments are, in order: the opening font tag joined to the year, the month, the
        // closing tag, the first day and the last day. For a 28-day month, startDay is "01" and
        // endDay is "28". The tag is only rendered as markup by Html.fromHtml at bind time.
        timeTitle = ResourceUtil.getStringById(R.string.month_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>" + this.year, this.month, "</font>", startDay, endDay);

    }


    /**
     * 加载门店排行数据
     */
    public void loadRanking() {
        String cid = company.getCid();
        String username = null;
        String eoid = null;
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // Admins send neither username nor eoid. A non-admin store manager sends only the
        // username, which takes precedence over the branch role. The branch role sends only eoid,
        // and any other role sends both as null.
        if (!isAdmin) {
            if (isStoreManager) {
                username = memberBean.getUsername();
            } else if (isBranchRole) {
                eoid = memberBean.getEoid();
            }
        }

        // These copies are what the response rows carry, so a row opened later keeps the range and
        // title of its own request even after the month changes.
        final String requestStartDate = startDate;
        final String requestEndDate = endDate;
        final String requestTimeTitle = timeTitle;

        LogicHttpImpl httpImpl = LogicHttpImpl.create(getActivity());

        // The query is sent with "M" as its type, and the same "M" is stamped on each row as its
        // stype.
        addHttpHandler(httpImpl.selectActualReportRanking(cid, username, eoid, "M", startDate, endDate, false
                , new IInterFace.IActualReportRankingLisenter() {
                    @Override
                    public void getResult(List<ReportsBean> reportsBeans) {
                        // The callback uses the startDate, endDate and timeTitle captured when the
                        // request was sent, and drops a response for a month no longer selected.
                        if (!TextUtils.equals(requestStartDate, startDate)) {
                            return;
                        }
                        // Groups the flat list by store id: each ReportsBean contributes one
                        // metric, chosen by its rid, to its store's row.
                        HashMap map = new HashMap<>();
                        List<StoreReportsBean> data = new ArrayList<>();
                        if (reportsBeans != null && reportsBeans.size() > 0) {
                            for (ReportsBean reportsBean : reportsBeans) {
                                StoreReportsBean storeReportsBean = (StoreReportsBean) map.get(reportsBean.getSid());
                                if (storeReportsBean == null) {
                                    storeReportsBean = new StoreReportsBean();
                                    storeReportsBean.setSid(reportsBean.getSid());
                                    storeReportsBean.setSname(reportsBean.getSname());
                                    storeReportsBean.setStarttime(requestStartDate);
                                    storeReportsBean.setEndtime(requestEndDate);
                                    storeReportsBean.setCurruntTime(requestTimeTitle);
                                    // A row enters the list only on the first sight of its sid, so
                                    // rows keep the order in which stores first appear in the
                                    // response. For sids A, B, A, rows come out as A then B.
                                    data.add(storeReportsBean);
                                }
                                storeReportsBean.setStype("M");
                                // Each slot takes only the first ReportsBean with a matching rid;
                                // later duplicates for the same store are ignored. A store whose
                                // beans match none of the four rids still gets a row, with all
                                // slots null.
                                if (storeReportsBean.getProfit() == null && "201600010000".equals(reportsBean.getRid())) {
                                    //利润
                                    storeReportsBean.setProfit(reportsBean);
                                }
                                if (storeReportsBean.getReminder() == null && "201600020000".equals(reportsBean.getRid())) {
                                    storeReportsBean.setReminder(reportsBean);
                                }
                                if (storeReportsBean.getService() == null && "201600030000".equals(reportsBean.getRid())) {
                                    storeReportsBean.setService(reportsBean);
                                }
                                if (storeReportsBean.getComplaint() == null && "201600040000".equals(reportsBean.getRid())) {
                                    storeReportsBean.setComplaint(reportsBean);
                                }
                                map.put(reportsBean.getSid(), storeReportsBean);
                            }

                            // setData replaces the adapter's list with this one and recomputes the
                            // totals.
                            adapter.setData(data);

                        } else {
                            // A null or empty response still calls setData with an empty list, so
                            // rows from the previous month are cleared and the totals show zero.
                            map.clear();
                            data.clear();
                            adapter.setData(data);
                        }
                    }
                }));
    }

    private ReportsAdapter adapter;

    /**
     * The adapter lays out a fixed hint row, a header row, one row per store and a trailing totals
     * row, all taken from storeReports.
     */
    private class ReportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<StoreReportsBean> storeReports;

        /**
         * Column totals over all rows. They are reset and recomputed on every setData call and
         * only read when the totals row is bound.
         */
        private float profitTotal = 0;
        private float reminderTotal = 0;
        private int serviceTotal = 0;
        private int complaintTotal = 0;

        public ReportsAdapter(Context context) {
            this.context = context;
            storeReports = new ArrayList<>();
        }

        /**
         * Takes the caller's list as its own without copying, then sums each column. Rows whose
         * metric is missing or has an empty value add nothing.
         */
        public void setData(List<StoreReportsBean> storeReports) {
            this.storeReports = storeReports;
            profitTotal = 0;
            reminderTotal = 0;
            serviceTotal = 0;
            complaintTotal = 0;
            for (StoreReportsBean storeReportsBean : storeReports) {
                //利润
                if (storeReportsBean.getProfit() != null && !TextUtils.isEmpty(storeReportsBean.getProfit().getTotal())) {
                    // Profit and reminder are summed as floats from getTotal(). For totals "100.5"
                    // and "20", profitTotal becomes 120.5.
                    profitTotal += Float.valueOf(storeReportsBean.getProfit().getTotal());
                }
                //提醒
                if (storeReportsBean.getReminder() != null && !TextUtils.isEmpty(storeReportsBean.getReminder().getTotal())) {
                    reminderTotal += Float.valueOf(storeReportsBean.getReminder().getTotal());
                }
                //顾客服务
                if (storeReportsBean.getService() != null && !TextUtils.isEmpty(storeReportsBean.getService().getContent())) {
                    // Service and complaint are summed as ints from getContent(), so those values
                    // must parse as whole numbers or Integer.valueOf throws.
                    serviceTotal += Integer.valueOf(storeReportsBean.getService().getContent());
                }
                //客户投诉
                if (storeReportsBean.getComplaint() != null && !TextUtils.isEmpty(storeReportsBean.getComplaint().getContent())) {
                    complaintTotal += Integer.valueOf(storeReportsBean.getComplaint().getContent());
                }
            }
            // Rebinds every row, including the hint row, which re-reads timeTitle.
            notifyDataSetChanged();
        }

        //计算RecyclerView中的总条数
        @Override
        public int getItemCount() {
            // Three fixed rows are added to the store rows. With 4 stores the count is 7: position
            // 0 is the hint, 1 the header, 2 to 5 the stores and 6 the totals.
            return storeReports.size() + 3;
        }

        //根据不同的位置返回不同的条目类型的标识
        @Override
        public int getItemViewType(int position) {
            // The type numbers here must match onCreateViewHolder: 0 is the hint, 1 the header, 3
            // the totals and 2 a store. With an empty list, position 2 equals size + 2 and is the
            // totals row.
            if (position == 0) {
                return 0;//头部条目
            } else if (position == 1) {
                return 1;//标题条目类型
            } else if (position == storeReports.size() + 2) {
                return 3;//页脚类型
            } else {
                return 2;//门店条目类型
            }
        }

        /**
         * 绑定子View中的数据与事件*/
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            //判断当前条目类型
            if (holder instanceof HintViewHolder) {
                HintViewHolder hintViewHolder = (HintViewHolder) holder;
                //绑定数据
                hintViewHolder.hintText.setText(ResourceUtil.getStringById(R.string.reports_name, company.getName(), dutiesText));
                // Renders the font markup built in updateDate.
                hintViewHolder.createTime.setText(Html.fromHtml(timeTitle));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                //绑定数据
                headViewHolder.storeLabel.setText(ResourceUtil.getStringById(R.string.store));
                headViewHolder.profitLabel.setText(ResourceUtil.getStringById(R.string.reports_profits));
                // The branch role hides the profit column, and its divider, in the header, store
                // and totals rows alike, so the columns stay aligned.
                if (isBranchRole) {
                    ViewUtil.hide(headViewHolder.profitLabel);
                    ViewUtil.hide(headViewHolder.line);
                } else {
                    ViewUtil.show(headViewHolder.profitLabel);
                    ViewUtil.show(headViewHolder.line);
                }
                headViewHolder.reminderLabel.setText(ResourceUtil.getStringById(R.string.reports_new_add_result));
                headViewHolder.usedCardLabel.setText(ResourceUtil.getStringById(R.string.used_card));
                headViewHolder.customerLabel.setText(ResourceUtil.getStringById(R.string.business_fact_customer_num));
            } else if (holder instanceof TotalViewHolder) {
                TotalViewHolder totalViewHolder = (TotalViewHolder) holder;
                //绑定数据
                totalViewHolder.label.setText(ResourceUtil.getStringById(R.string.rank_total));
                // Profit total is formatted by NumberUtil.numBerUnit and wrapped in the RMB_unit
                // string.
                totalViewHolder.amount.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(profitTotal)));
                if (isBranchRole) {
                    ViewUtil.hide(totalViewHolder.amount);
                    ViewUtil.hide(totalViewHolder.divider);
                } else {
                    ViewUtil.show(totalViewHolder.amount);
                    ViewUtil.show(totalViewHolder.divider);
                }
                // reminderTotal is a float printed with String.valueOf, so a sum of 12 shows as
                // "12.0".
                totalViewHolder.newAddCount.setText(String.valueOf(reminderTotal));
                totalViewHolder.usedCardCount.setText(ResourceUtil.getStringById(R.string.report_content_unti, String.valueOf(serviceTotal)));
                totalViewHolder.customerCount.setText(ResourceUtil.getStringById(R.string.report_content_unti, String.valueOf(complaintTotal)));
            } else if (holder instanceof StoreViewHolder) {
                StoreViewHolder storeViewHolder = (StoreViewHolder) holder;
                // Guards the same store range that getItemViewType assigns type 2, from 2 to size
                // + 1.
                if (position < storeReports.size() + 2 && position > 1) {
                    // The first two positions belong to the hint and header rows, hence the offset
                    // of 2.
                    final StoreReportsBean storeReportsBean = storeReports.get(position - 2);

                    storeViewHolder.storeName.setText(storeReportsBean.getSname());
                    if (storeReportsBean.getProfit() != null && !TextUtils.isEmpty(storeReportsBean.getProfit().getTotal())) {
                        storeViewHolder.profitValue.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(storeReportsBean.getProfit().getTotal())));
                    } else {
                        // A missing or empty metric shows the zero string inside the same unit
                        // format, so every cell is filled and a recycled holder never shows an old
                        // value.
                        storeViewHolder.profitValue.setText(ResourceUtil.getStringById(R.string.RMB_unit, ResourceUtil.getStringById(R.string.zero)));
                    }
                    if (isBranchRole) {
                        ViewUtil.hide(storeViewHolder.profitValue);
                        ViewUtil.hide(storeViewHolder.divider);
                    } else {
                        ViewUtil.show(storeViewHolder.profitValue);
                        ViewUtil.show(storeViewHolder.divider);
                    }
                    if (storeReportsBean.getReminder() != null && !TextUtils.isEmpty(storeReportsBean.getReminder().getTotal())) {
                        storeViewHolder.reminderValue.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(storeReportsBean.getReminder().getTotal())));
                    } else {
                        storeViewHolder.reminderValue.setText(ResourceUtil.getStringById(R.string.RMB_unit, ResourceUtil.getStringById(R.string.zero)));
                    }
                    if (storeReportsBean.getService() != null && !TextUtils.isEmpty(storeReportsBean.getService().getContent())) {
                        storeViewHolder.serviceValue.setText(ResourceUtil.getStringById(R.string.report_content_unti, storeReportsBean.getService().getContent()));
                    } else {
                        storeViewHolder.serviceValue.setText(ResourceUtil.getStringById(R.string.report_content_unti, ResourceUtil.getStringById(R.string.zero)));
                    }
                    if (storeReportsBean.getComplaint() != null && !TextUtils.isEmpty(storeReportsBean.getComplaint().getContent())) {
                        storeViewHolder.complaintValue.setText(ResourceUtil.getStringById(R.string.report_content_unti, storeReportsBean.getComplaint().getContent()));
                    } else {
                        storeViewHolder.complaintValue.setText(ResourceUtil.getStringById(R.string.report_content_unti, ResourceUtil.getStringById(R.string.zero)));
                    }

                    // The listener is attached at every bind, so a recycled holder opens the
                    // details of the row it now shows. That bean carries the range and title
                    // captured at request time.
                    storeViewHolder.storeName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startStoreDetailsReportsActivity(getActivity(), storeReportsBean);
                        }
                    });
                }
            }
        }

        /**
         * 创建View，如果是HeadView或者itemView，加载布局文件并返回*/
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            //判断是头，是item，还是脚
            if (viewType == 0) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_report_fragment_hint_item_layout, viewGroup, false);
                return new HintViewHolder(v);
            } else if (viewType == 1) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_report_fragment_head_item_layout, viewGroup, false);
                return new HeadViewHolder(v);
            } else if (viewType == 3) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_report_fragment_item_item_layout, viewGroup, false);
                return new TotalViewHolder(v);
            } else {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_report_fragment_item_item_layout, viewGroup, false);
                return new StoreViewHolder(v);
            }
        }

        //条目中有子View
        class TotalViewHolder extends RecyclerView.ViewHolder {
            TextView label;
            TextView amount;
            View divider;
            TextView newAddCount;
            TextView usedCardCount;
            TextView customerCount;

            public TotalViewHolder(View itemView) {
                super(itemView);
                // The same marquee setup as for store names is applied to the totals label.
                label = (TextView) itemView.findViewById(R.id.item_data0);
                if (label instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) label).setControllable(true);
                }
                amount = (TextView) itemView.findViewById(R.id.item_data1);
                divider = itemView.findViewById(R.id.item_line1);
                newAddCount = (TextView) itemView.findViewById(R.id.item_data2);
                usedCardCount = (TextView) itemView.findViewById(R.id.item_data3);
                customerCount = (TextView) itemView.findViewById(R.id.item_data4);

                itemView.findViewById(R.id.item_data2_remark);
                itemView.findViewById(R.id.item_data3_remark);
                itemView.findViewById(R.id.item_data4_remark);
            }
        }

        //条目中有子View
        class StoreViewHolder extends RecyclerView.ViewHolder {
            TextView storeName;
            TextView profitValue;
            View divider;
            TextView reminderValue;
            TextView serviceValue;
            TextView complaintValue;

            public StoreViewHolder(View itemView) {
                super(itemView);
                storeName = (TextView) itemView.findViewById(R.id.item_data0);
                if (storeName instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) storeName).setControllable(true);
                }
                // Store colors are set once per holder rather than per bind; only type 2 holders
                // are built this way, so the totals row keeps the layout's default colors.
                storeName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                profitValue = (TextView) itemView.findViewById(R.id.item_data1);
                profitValue.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                divider = itemView.findViewById(R.id.item_line1);
                reminderValue = (TextView) itemView.findViewById(R.id.item_data2);
                serviceValue = (TextView) itemView.findViewById(R.id.item_data3);
                complaintValue = (TextView) itemView.findViewById(R.id.item_data4);

                itemView.findViewById(R.id.item_data2_remark);
                itemView.findViewById(R.id.item_data3_remark);
                itemView.findViewById(R.id.item_data4_remark);
            }
        }

        //条目中有子View
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView storeLabel;
            TextView profitLabel;
            View line;
            TextView reminderLabel;
            TextView usedCardLabel;
            TextView customerLabel;

            public HeadViewHolder(View itemView) {
                super(itemView);
                // The header layout uses ids item_data1 to item_data5 and a line view from another
                // R class, unlike the store rows' item_data0 to item_data4.
                storeLabel = (TextView) itemView.findViewById(R.id.item_data1);
                profitLabel = (TextView) itemView.findViewById(R.id.item_data2);
                line = itemView.findViewById(com.zenralia.phone.R.id.line);
                reminderLabel = (TextView) itemView.findViewById(R.id.item_data3);
                usedCardLabel = (TextView) itemView.findViewById(R.id.item_data4);
                customerLabel = (TextView) itemView.findViewById(R.id.item_data5);

            }
        }

        //条目中有子View
        class HintViewHolder extends RecyclerView.ViewHolder {

            TextView hintText;
            TextView createTime;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintText = (TextView) itemView.findViewById(R.id.head_hint_textview);
                createTime = (TextView) itemView.findViewById(R.id.head_create_time);

                // Only the time text in the hint row opens the month picker.
                createTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker starts on the stored year and on month minus one, matching
                        // the plus one applied in onDateSet.
                        LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(getActivity(),
                                3,
                                new LunarCalendarPickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(LunarCalendarPicker view, int year, int month, int dayOfMonth, boolean calendar, boolean selYear) {
                                        // Clears the rows and totals first, so the old month's
                                        // data is gone while the new request is pending.
                                        adapter.setData(new ArrayList<StoreReportsBean>());

                                        MonthReportsFragment.this.year = year;
                                        // Converts the picker's month back to the stored month
                                        // before the range is rebuilt.
                                        MonthReportsFragment.this.month = month + 1;

                                        // updateDate must run before loadRanking so the request
                                        // and its stale check use the new startDate.
                                        updateDate(MonthReportsFragment.this.year, MonthReportsFragment.this.month);
                                        loadRanking();
                                        // Sets the new title on the visible hint row directly
                                        // instead of waiting for the row to rebind.
                                        createTime.setText(Html.fromHtml(timeTitle));
                                    }
                                }, year, month - 1, 0, false, true, true, false, 1);
                        dialog.setOrangeTheme(true);
                        dialog.show();
                    }
                });
            }
        }
    }
}
