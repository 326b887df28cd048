/*
 * Shows a store's service records for one time range, fetched from the server and filtered by
 * staff member, under a summary row. Creation reads the store and beautician filter from the
 * arguments and the logged-in member. onActivityCreated then builds the list and makes the first
 * request; later requests come from pull-to-refresh or from selectTime. Each response replaces the
 * adapter's data, and the adapter recomputes totals for the summary row. The adapter puts a hint
 * row at position 0, a column-title row at position 1 and the records from position 2 on.
 */
package com.ralrimex.workgroup.servicelist.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AccountsServiceBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the refresh listener and the time picker's listener, so a pull-down and a newly
 * picked range both end in loadServiceList with the current filters.
 */
public class PersonServiceListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {

    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;

    private ServiceListAdapter adapter;

    private CompanyBean companyBean;
    private StoreBean storeBean;
    private MemberBean memberBean;
    /**
     * Username used as the filter; when the "beautician" argument is missing or empty it holds the
     * logged-in member's username instead.
     */
    private String beauticianFilter;

    /**
     * Set to true only after onActivityCreated has built the views. Until then selectTime stores
     * the range but does not request, because the callback needs the adapter and swipeLayout.
     */
    private boolean dataReady;

    // time selected
    private String type;
    /**
     * Appended to the member's name in the hint row; startTime and endTime are the range sent with
     * each request and stay null until selectTime runs.
     */
    private String currentTime;
    private String startTime;
    private String endTime;
    /**
     * These picker values and index are only kept so the hint row's click can hand them back to
     * the activity.
     */
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

        // The arguments must carry a StoreBean under "store_bean"; "beautician" is optional.
        Bundle bundle = getArguments();
        storeBean = (StoreBean) bundle.getSerializable("store_bean");
        beauticianFilter = bundle.getString("beautician");
        if(TextUtils.isEmpty(beauticianFilter)) {
            beauticianFilter = PersonInfoManager.getInstance().getMemberBean().getUsername();
        }

        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.wc_bespoke_for_boss_fragment_layout, container, false);
        // Top padding equal to the top bar's height keeps the list from starting under the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first launch this returns before dataReady is set, so no views are built and no
        // request is made; later selectTime calls only store the range.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        dataReady = true;

        // initViews must run before loadServiceList, because the request's callback writes to the
        // adapter and swipeLayout.
        initViews();
        loadServiceList();
    }

    public void initViews() {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);

        swipeLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeLayout.setOnRefreshListener(this);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts with an empty list, so before data arrives it still shows the hint
        // and title rows with zero totals.
        adapter = new ServiceListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void loadServiceList() {

        // Empty strings leave that filter unset in the request.
        String role = "";
        String username = "";
        // Members whose rid is "4" only see their own records. For everyone else role stays empty;
        // a beautician passed in the arguments is sent as the username, else the whole store is
        // queried.
        if (!TextUtils.isEmpty(getArguments().getString("beautician"))) {
            username = beauticianFilter;
        }
        // This check runs after the beautician check, so for rid "4" the member's own username
        // replaces any beautician passed in the arguments.
        if("4".equals(memberBean.getRid())) {
            role = "4";
            username = memberBean.getUsername();
        }

        // Sends company id, store id, role, username and the current range. The listener replaces
        // the whole list and stops the refresh spinner, whichever of the three triggers started
        // the request.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAccountsService(companyBean.getCid(), storeBean.getSid(), role, username, startTime, endTime, true, new IInterFace.ISelectAccountsServiceListener() {
            @Override
            public void getResult(List<AccountsServiceBean> result) {
                // A null result is shown as an empty list: only the two fixed rows, with all
                // totals at zero.
                if (result == null) {
                    result = new ArrayList<>();
                }
                adapter.setData(result);
                swipeLayout.setRefreshing(false);
            }
        }));
    }

    @Override
    public void selectTime(TimePickerBean timePickerBean) {

        // The fields are copied before the dataReady check, so a range picked before the views
        // exist is the one the first load in onActivityCreated uses.
        year = timePickerBean.year;
        month = timePickerBean.month;
        week = timePickerBean.week;
        day = timePickerBean.day;
        index = timePickerBean.index;
        startTime = timePickerBean.startTime;
        endTime = timePickerBean.endTime;
        currentTime = timePickerBean.currentTime;
        type = timePickerBean.type;

        if (!dataReady) {
            return;
        }

        loadServiceList();
    }

    @Override
    public boolean isSelectMenuItem(String type) {
        // Returns false when the tapped menu type is already current. Otherwise it records the new
        // type and returns true; for example "week" after "day" stores "week" and returns true.
        if (type.equals(this.type)) {
            return false;
        } else {
            this.type = type;
            return true;
        }
    }

    @Override
    public void onRefresh() {
        // Re-runs the request with the current filters and range; the spinner is cleared in the
        // response callback.
        loadServiceList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class ServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Totals over the current list, rebuilt in setData and shown in the hint row.
         */
        private int totalProjects;
        private int totalCount;
        private float totalUseCard;
        private List<AccountsServiceBean> items;

        public ServiceListAdapter(Context context) {
            this.items = new ArrayList<>();
        }

        /**
         * Keeps the given list by reference and sums the three numeric string fields, skipping
         * empty ones. For example, projectnum values "2", "" and "3" give totalProjects 5. A
         * non-numeric value makes Integer.valueOf or Float.valueOf throw NumberFormatException.
         * The list must not be null; the fragment's callback ensures that.
         */
        public void setData(List<AccountsServiceBean> items) {
            this.items = items;

            totalProjects = 0;
            totalCount = 0;
            totalUseCard = 0;
            for (AccountsServiceBean bean : items) {
                if(!TextUtils.isEmpty(bean.getProjectnum())) {
                    totalProjects += Integer.valueOf(bean.getProjectnum());
                }
                if(!TextUtils.isEmpty(bean.getAmount())) {
                    totalCount += Integer.valueOf(bean.getAmount());
                }
                if(!TextUtils.isEmpty(bean.getUsecard())) {
                    totalUseCard += Float.valueOf(bean.getUsecard());
                }

            }

            // Rebinds every row, including the hint row, so the new totals appear with the new
            // records.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Two extra positions hold the hint row and the title row.
            return items.size() + 2;
        }

        /**
         * Positions 0 and 1 have no record; the rest shift by two, so position 2 maps to
         * items.get(0).
         */
        private AccountsServiceBean getItem(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            } else if (getItemViewType(position) == 1) {
                return null;
            }

            return items.get(position - 2);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is the hint row, 1 the title row, and anything else a record row.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_service_list_for_boss_fragment_hint_layout, null);
                return new HintHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_service_list_fragment_head_layout, null);
                return new HeadHolder(view);
            }

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_person_service_list_fragment_item_layout, null);
            return new ServiceItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof HintHolder) {
                HintHolder holder = (HintHolder) viewHolder;

                String hint1 = memberBean.getName() + currentTime;
                // Each total is wrapped in a font tag and formatted into the service_list_hint1
                // resource. The amount comes from the summed card usage, formatted by
                // NumberUtil.numBerUnit.
                String hint2 = ResourceUtil.getStringById(R.string.service_list_hint1,
                        "<font color='" + Color.parseColor("#FFFF3824") + "'>" + totalProjects + "个" + "</font>",
                        "<font color='" + Color.parseColor("#FFFF3824") + "'>" + totalCount + "人次" + "</font>",
                        "<font color='" + Color.parseColor("#FFFF3824") + "'>¥" + NumberUtil.numBerUnit(totalUseCard) + "</font>");

                // Html.fromHtml turns the font tags into styled text instead of showing them
                // literally.
                holder.hintView.setText(Html.fromHtml(hint1));
                holder.hintView1.setText(Html.fromHtml(hint2));

            } else if (viewHolder instanceof HeadHolder) {
                HeadHolder holder = (HeadHolder) viewHolder;
                // Column titles are fixed resource strings; only the order of the views ties them
                // to the columns of the record rows.
                holder.customerView.setText(ResourceUtil.getStringById(R.string.customer));
                holder.projectView.setText(ResourceUtil.getStringById(R.string.project));
                holder.priceView.setText(ResourceUtil.getStringById(R.string.report_price));
                holder.commissionView.setText(ResourceUtil.getStringById(R.string.commission));
                holder.beauticianView.setText(ResourceUtil.getStringById(R.string.beauticians));

            } else if (viewHolder instanceof ServiceItemHolder) {
                final ServiceItemHolder holder = (ServiceItemHolder) viewHolder;
                // Not null here, since record holders are only created for positions 2 and above.
                final AccountsServiceBean bean = getItem(position);

                // Shows the consumer's display name, or the consumer field when that name is
                // empty. The row number position - 1 is joined to it with no separator, so
                // position 2 starts with "1".
                if(!TextUtils.isEmpty(bean.getConsumername())) {
                    holder.consumerName.setText((position - 1) + bean.getConsumername());
                } else {
                    holder.consumerName.setText((position - 1) + bean.getConsumer());
                }
                // A new listener is set on every bind and captures this row's bean, so a recycled
                // view opens the record now shown. It passes said, bicode and "bstime-betime".
                holder.consumerName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startServiceItemDetailActivity(getActivity(), bean.getSaid(), bean.getBicode(),
                                bean.getBstime() + "-" + bean.getBetime());
                    }
                });
                holder.projectName.setText(bean.getProjectname());
                // An empty amount is shown as "0" through the count_unit format.
                holder.stateText.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, TextUtils.isEmpty(bean.getAmount()) ? "0" : bean.getAmount()));
                holder.unitPrice.setText("¥" + bean.getUnitprice());
                // An empty commission scale is written back into the bean as "0", so Float.valueOf
                // below gets a number. Its value is a percentage: "15" becomes 0.15 before
                // NumberUtil.getPercent.
                if(TextUtils.isEmpty(bean.getCommissionscale())) {
                    bean.setCommissionscale("0");
                }
                float percent = Float.valueOf(bean.getCommissionscale());
                holder.commissionPercent.setText(NumberUtil.getPercent(percent / 100));
                holder.commissionText.setText("¥" + NumberUtil.numBerUnit(bean.getCommission()));
                if(!TextUtils.isEmpty(bean.getBeauticianname())) {
                    holder.beauticianName.setText(bean.getBeauticianname());
                } else {
                    holder.beauticianName.setText(bean.getBeautician());
                }
                // The stored date keeps only year, month and day; the start time is cut to hours
                // and minutes.
                holder.dateText.setText(DateUtil.changeDateFormat(bean.getDate(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd"));
                holder.timeText.setText(DateUtil.changeDateFormat(bean.getStime(), "HH:mm:ss", "HH:mm"));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type depends only on position, so getItem and onCreateViewHolder agree on
            // which rows hold records.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            }
            return 2;
        }

        /**
         * Column-title row; its five view ids match the first five column ids of the record
         * layout.
         */
        class HeadHolder extends RecyclerView.ViewHolder {
            TextView customerView;
            TextView projectView;
            TextView priceView;
            TextView commissionView;
            TextView beauticianView;

            public HeadHolder(View itemView) {
                super(itemView);
                customerView = (TextView) itemView.findViewById(R.id.nursing_item_data1);
                projectView = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                priceView = (TextView) itemView.findViewById(R.id.nursing_item_data3);
                commissionView = (TextView) itemView.findViewById(R.id.nursing_item_data4);
                beauticianView = (TextView) itemView.findViewById(R.id.nursing_item_data5);
            }
        }

        class HintHolder extends RecyclerView.ViewHolder {
            TextView hintView;
            TextView hintView1;
            TextView hintView2;

            public HintHolder(View itemView) {
                super(itemView);
                hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
                hintView1 = (TextView) itemView.findViewById(R.id.head_hint_textview_1);
                hintView2 = (TextView) itemView.findViewById(R.id.head_hint_textview_2);

                // A tap on the first hint line hands the stored picker state to the activity if it
                // implements IHintTextOnClick; otherwise nothing happens. The fields are read at
                // click time, so the latest selection is sent.
                hintView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() instanceof IHintTextOnClick) {
                            ((IHintTextOnClick) getActivity()).onClick(type, year, month, week, day, index);
                        }
                    }
                });
            }
        }

        class ServiceItemHolder extends RecyclerView.ViewHolder {
            MarqueeControllableTextView consumerName;
            TextView projectName;
            TextView stateText;
            TextView unitPrice;
            TextView commissionText;
            TextView commissionPercent;
            TextView beauticianName;
            TextView dateText;
            TextView timeText;

            public ServiceItemHolder(View itemView) {
                super(itemView);

                consumerName = (MarqueeControllableTextView) itemView.findViewById(R.id.nursing_item_data1);
                if(consumerName instanceof MarqueeControllableTextView) {
                    consumerName.setControllable(true);
                }
                projectName = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                stateText = (TextView) itemView.findViewById(R.id.item_data2_state);
                unitPrice = (TextView) itemView.findViewById(R.id.nursing_item_data3);
                commissionText = (TextView) itemView.findViewById(R.id.nursing_item_data4);
                commissionPercent = (TextView) itemView.findViewById(R.id.time_item_data1);
                beauticianName = (TextView) itemView.findViewById(R.id.nursing_item_data5);
                dateText = (TextView) itemView.findViewById(R.id.item_data5_state1);
                timeText = (TextView) itemView.findViewById(R.id.item_data5_state2);

                // Colours are the same for every record, so they are set once per holder, not on
                // each bind.
                consumerName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                projectName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                stateText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                unitPrice.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                commissionText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                commissionPercent.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                beauticianName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                dateText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                timeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        }
    }
}
