/*
 * Shows used-card figures per store for a chosen time range: a hint header, a column header, one
 * row per store and a totals footer. A time picker passes the range in through selectTime.
 * loadData sends the company id and the start and end times to the HTTP layer. Its callback pads
 * the server rows with zero rows for the user's stores that the server left out, sums the figures
 * and gives both to the adapter. onActivityCreated builds the views, sets isLoaded and loads,
 * after which time changes, pull-to-refresh and lazyLoad each reload, and tapping a store name
 * opens a per-store screen for the same range.
 */
package com.ralrimex.workgroup.BusinessFact.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.BusinessFactBean;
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

public class BusinessFactUsedCardFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {
    /**
     * Optional context from the second constructor; when set, every inflation in the fragment and
     * its adapter clones the inflater into it, otherwise the framework inflater is used unchanged.
     */
    private Context context;

    private View view;
    private LinearLayout loadingLayout;
    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;
    private UsedCardAdapter adapter;
    /**
     * Set only after initViews has run, so selectTime can tell whether the adapter and views
     * exist; until then selectTime only records the range.
     */
    private boolean isLoaded = false;
    private IHintTextOnClick hintTextOnClick;

    private CompanyBean companyBean;
    private AuthorityBean authorityBean;
    private List<StoreBean> storeBeans;

    /**
     * These fields mirror the last TimePickerBean passed to selectTime; startTime and endTime go
     * into every request, and the rest is handed to the hint click listener and to the store
     * detail screen.
     */
    private String type;
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;
    private String startTime;
    private String endTime;
    private String currentTime;
    /**
     * A single instance reused on every store click; its fields are overwritten from the current
     * range just before each navigation.
     */
    private TimePickerBean timePickerBean = new TimePickerBean();

    public BusinessFactUsedCardFragment() {
    }

    public BusinessFactUsedCardFragment(Context c) {
        this.context = c;
    }

    public void setHintTextOnClick(IHintTextOnClick hintTextOnClick) {
        this.hintTextOnClick = hintTextOnClick;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Read once when the fragment is created; later loads reuse these values and do not read
        // them again.
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(302);
        // 本数据用于比对出未检查店铺数据
        storeBeans = PersonInfoManager.getInstance().getStoreBeans();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // cloneInContext gives an inflater bound to the stored context, so the layout takes its
        // resources and theme from it; the view is inflated with no parent and returned for the
        // framework to attach.
        LayoutInflater li = context != null ? inflater.cloneInContext(context) : inflater;
        view = li.inflate(R.layout.wc_business_fact_fragment_layout, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch nothing is built or loaded and isLoaded stays false, so later selectTime
        // calls only store the range.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // The order matters: the adapter and views must exist before loadData, whose callback
        // writes into adapter and refreshLayout.
        initViews();
        isLoaded = true;
        loadData();
    }

    @Override
    protected boolean lazyLoad() {
        // isVisible comes from the base class; when it is false nothing is requested and false is
        // returned, otherwise the data is reloaded and true is returned.
        if (!isVisible) {
            return false;
        }
        loadData();
        return true;
    }

    private void initViews() {
        adapter = new UsedCardAdapter(getActivity());

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);


        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.cloud_freshlayout);
        // The spinner color comes from a named color resource; a pull gesture calls onRefresh,
        // which simply reloads.
        refreshLayout.setColorSchemeColors(ResourceUtil.getColorByName("font_color_orange"));
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void loadData() {
        // The loading overlay is shown before the request and hidden first thing in the callback;
        // the pull-to-refresh spinner is stopped at the end of the callback.
        ViewUtil.show(loadingLayout);
        // The request is registered through addHttpHandler from the base class; startTime and
        // endTime are whatever selectTime last stored and stay null until it has run, and the
        // false flag is passed through as is.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectBusinessFactCard(companyBean.getCid(), startTime, endTime, false, new IInterFace.IBusinessFactListener() {
            @Override
            public void getResult(List<BusinessFactBean> stores) {
                ViewUtil.hide(loadingLayout);
                // results starts with the server rows in server order, and zero rows for missing
                // stores are appended after them.
                List<BusinessFactBean> results = new ArrayList<>();
                // A null or empty reply is swapped for an empty list, so the matching loop below
                // finds nothing and every local store gets a zero row.
                if (null != stores && stores.size() > 0) {
                    results.addAll(stores);
                } else {
                    stores = new ArrayList<>();
                }
                // 获取NotExistSids ，前台根据这些数据进行添加数据
                for (StoreBean sb : storeBeans) {
                    // Each local store is matched against the server rows by sid; with server rows
                    // A and C and local stores A, B and C, only B is added, giving A, C, B. Every
                    // server row needs a non-null sid for this comparison.
                    boolean isIn = false;
                    for (BusinessFactBean bfb : stores) {
                        if (bfb.getSid().equals(sb.getSid())) {
                            isIn = true;
                        }
                    }
                    if (!isIn) {
                        BusinessFactBean bb = new BusinessFactBean();
                        bb.setSid(sb.getSid());
                        bb.setStorename(sb.getName());
                        bb.setUsecardamount("0");
                        bb.setUsecard("0");
                        bb.setProfit("0");
                        results.add(bb);
                    }
                }

                // The totals sum only the server rows, since padded rows are all zero. Blank
                // fields are set to "0" in place first, and because results holds the same
                // objects, those rows change too. For usecard values "12.5", "" and "3",
                // tempUseCard ends at 15.5.
                float usecardamount = 0;
                float tempUseCard = 0;
                float tempProfit = 0;
                if (null != stores && stores.size() > 0) {
                    for (BusinessFactBean bfb : stores) {
                        if (TextUtils.isEmpty(bfb.getUsecardamount())) {
                            bfb.setUsecardamount("0");
                        }
                        if (TextUtils.isEmpty(bfb.getUsecard())) {
                            bfb.setUsecard("0");
                        }
                        if (TextUtils.isEmpty(bfb.getProfit())) {
                            bfb.setProfit("0");
                        }
                        // Float.valueOf needs a numeric string; a non-numeric value makes it throw
                        // NumberFormatException out of the callback before the adapter is updated.
                        usecardamount += Float.valueOf(bfb.getUsecardamount());
                        tempUseCard += Float.valueOf(bfb.getUsecard());
                        tempProfit += Float.valueOf(bfb.getProfit());
                    }
                    // The list and its totals are passed together; the else branch gives zero
                    // totals with a list made only of padded rows.
                    adapter.setData(results, usecardamount, tempUseCard, tempProfit);
                } else {
                    adapter.setData(results, 0, 0, 0);
                }
                refreshLayout.setRefreshing(false);
            }
        }));
    }

    /**
     * 选择时间后的刷新
     *
     * @param timePickerBean
     */
    @Override
    public void selectTime(TimePickerBean timePickerBean) {
        // Every field of the picked range is copied over; the given bean itself is not kept.
        this.year = timePickerBean.year;
        this.month = timePickerBean.month;
        this.week = timePickerBean.week;
        this.day = timePickerBean.day;
        this.index = timePickerBean.index;
        this.startTime = timePickerBean.startTime;
        this.endTime = timePickerBean.endTime;
        this.currentTime = timePickerBean.currentTime;
        this.type = timePickerBean.type;
        // Before initViews has run the range is only saved, and the first load in
        // onActivityCreated then uses it.
        if (isLoaded) {
            loadData();
        }
    }

    @Override
    public boolean isSelectMenuItem(String type) {
        // Returns true and stores the new type only when it differs from the stored one; with
        // stored type "x", passing "x" gives false, while "y" gives true and stores "y". No reload
        // happens here.
        if(type.equals(this.type)){
            return false;
        }else{
            this.type  = type;
            return true;
        }
    }

    /**
     * Lays out two header rows, one row per store and a totals footer, and draws the header hint
     * and footer from the totals kept by setData.
     */
    private class UsedCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<BusinessFactBean> items = new ArrayList<>();
        private float totalAmount;
        private float totalCard;
        private float totalProfit;

        public UsedCardAdapter(Context context) {
        }

        /**
         * Keeps the given list reference rather than a copy and redraws every row; the totals are
         * the sums worked out in loadData.
         */
        public void setData(List<BusinessFactBean> items, float totalAmount, float totalCard, float totalProfit) {
            this.items = items;
            this.totalAmount = totalAmount;
            this.totalCard = totalCard;
            this.totalProfit = totalProfit;
            notifyDataSetChanged();
        }


        // 0: head hint, 1: head, 2: item, 3: bottom
        @Override
        public int getItemViewType(int position) {
            // With 3 stores, positions 0 and 1 are the headers, 2 to 4 are the stores and 5, which
            // is 3 + 2, is the footer.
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
         * Maps a list position to a store by subtracting the two header rows, so position 2 is
         * items.get(0); header and footer positions give null.
         */
        private BusinessFactBean getItem(int i) {
            if (getItemViewType(i) == 0) {
                return null;
            }
            if (getItemViewType(i) == 1) {
                return null;
            }
            if (getItemViewType(i) == 3) {
                return null;
            }
            return items.get(i - 2);
        }

        @Override
        public int getItemCount() {
            // The two headers and the footer are always there, so an empty list still shows 3
            // rows.
            return items.size() + 3;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeadHintViewHolder) {
                ((HeadHintViewHolder) holder).data1.setText(Html.fromHtml(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, companyBean.getName(), currentTime)));
                // The second hint line puts totalAmount and totalCard, each formatted by
                // NumberUtil, inside font tags so that Html.fromHtml colors them inside the
                // localized sentence.
                String temp = ResourceUtil.getStringById(R.string.used_crad_count_hint_no_profit, "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.project_until, NumberUtil.numBerUnit(totalAmount)) + "</font>", "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalCard)) + "</font>");
                ((HeadHintViewHolder) holder).data2.setText(Html.fromHtml(temp));
            } else if (holder instanceof HeadItemViewHolder) {
                ((HeadItemViewHolder) holder).data1.setText(ResourceUtil.getStringById(R.string.store));
                ((HeadItemViewHolder) holder).data2.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.already_used_crad));
            } else if (holder instanceof BottomItemViewHolder) {
                ((BottomItemViewHolder) holder).data1.setText(ResourceUtil.getStringById(R.string.csm_total));
                ((BottomItemViewHolder) holder).data2.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalCard)));
                // The footer total is grayed when the used-card sum is exactly zero and orange
                // otherwise.
                if (totalCard == 0) {
                    ((BottomItemViewHolder) holder).data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    ((BottomItemViewHolder) holder).data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }

            } else if (holder instanceof ItemViewHolder) {
                // Not null here, since only positions of type 2 are given an ItemViewHolder.
                final BusinessFactBean item = getItem(position);
                ((ItemViewHolder) holder).data1.setText(item.getStorename());
                // Blank usecard and profit are written back as "0" on the bean itself, so the
                // color check and the text below always see a value.
                if (TextUtils.isEmpty(item.getUsecard())) {
                    item.setUsecard("0");
                }

                if (TextUtils.isEmpty(item.getProfit())) {
                    item.setProfit("0");
                }
                // The color follows usecard, like the text it colors.
                if ("0".equals(item.getUsecard())) {
                    ((ItemViewHolder) holder).data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    ((ItemViewHolder) holder).data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                }
                ((ItemViewHolder) holder).data2.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(item.getUsecard())));
                // 增加点击事件
                ((ItemViewHolder) holder).data1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds a StoreBean from the company id and the row's sid and name, then
                        // copies the fragment's range into the shared timePickerBean when tapped,
                        // so the detail screen opens with the range in force at tap time, not at
                        // bind time.
                        StoreBean sb = new StoreBean();
                        sb.setCid(companyBean.getCid());
                        sb.setSid(item.getSid());
                        sb.setName(item.getStorename());
                        // 设置时间和类型以便于进行数据加载
                        timePickerBean.year = year;
                        timePickerBean.month = month;
                        timePickerBean.week = week;
                        timePickerBean.day = day;
                        timePickerBean.index = index;
                        timePickerBean.startTime = startTime;
                        timePickerBean.endTime = endTime;
                        timePickerBean.currentTime = currentTime;
                        timePickerBean.type = type;
                        NavigateUtil.startStoreBusinessFactUsedCardFragmentActivity(getActivity(), sb, timePickerBean);
                    }
                });

            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each branch clones the inflater into the fragment's context when one was given, as
            // onCreateView does, and inflates with no parent; only the layout and holder differ,
            // and any type other than 0, 1 and 3 gets a store row.
            if (viewType == 0) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                LayoutInflater li = context != null ? layoutInflater.cloneInContext(context) : layoutInflater;
                View itemView = li.inflate(R.layout.wc_business_fact_head_hint_layout, null);
                return new HeadHintViewHolder(itemView);
            } else if (viewType == 1) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                LayoutInflater li = context != null ? layoutInflater.cloneInContext(context) : layoutInflater;
                View itemView = li.inflate(R.layout.wc_business_fact_head_item_layout, null);
                return new HeadItemViewHolder(itemView);
            } else if (viewType == 3) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                LayoutInflater li = context != null ? layoutInflater.cloneInContext(context) : layoutInflater;
                View itemView = li.inflate(R.layout.wc_business_fact_bootom_item_layout, null);
                return new BottomItemViewHolder(itemView);
            } else {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                LayoutInflater li = context != null ? layoutInflater.cloneInContext(context) : layoutInflater;
                View itemView = li.inflate(R.layout.wc_business_fact_item_item_layout, null);
                return new ItemViewHolder(itemView);
            }
        }
    }


    /**
     * Holds the hint header; tapping its first line reports the fragment's type and date fields,
     * read at tap time, to hintTextOnClick when one has been set.
     */
    class HeadHintViewHolder extends RecyclerView.ViewHolder {
        TextView data1;
        TextView data2;

        public HeadHintViewHolder(View itemView) {
            super(itemView);
            this.data1 = (TextView) itemView.findViewById(R.id.head_hint_textview1);
            this.data2 = (TextView) itemView.findViewById(R.id.head_hint_textview2);

            this.data1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hintTextOnClick != null) {
                        hintTextOnClick.onClick(type, year, month, week, day, index);
                    }
                }
            });
        }
    }

    class HeadItemViewHolder extends RecyclerView.ViewHolder {
        TextView data1;
        TextView data2;

        public HeadItemViewHolder(View itemView) {
            super(itemView);
            data1 = (TextView) itemView.findViewById(R.id.head_data1);
            data2 = (TextView) itemView.findViewById(R.id.head_data2);
            // The shared layout has five data columns; this screen hides the last three along with
            // the line3 and line4 views, leaving the store and used-card columns.
            itemView.findViewById(R.id.head_data3).setVisibility(View.GONE);
            itemView.findViewById(R.id.head_data4).setVisibility(View.GONE);
            itemView.findViewById(R.id.head_data5).setVisibility(View.GONE);
            itemView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);
            itemView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView data1;
        TextView data2;

        public ItemViewHolder(View itemView) {
            super(itemView);
            data1 = (TextView) itemView.findViewById(R.id.item_data1);
            // 添加滑动事件
            if (data1 instanceof MarqueeControllableTextView) {
                // Control is switched on only when the layout actually uses
                // MarqueeControllableTextView; a plain TextView is left unchanged.
                MarqueeControllableTextView controllableTextView = (MarqueeControllableTextView) data1;
                controllableTextView.setControllable(true);
            }
            data2 = (TextView) itemView.findViewById(R.id.item_data2);
            // The same columns and line views are hidden as in the header row, so store rows line
            // up under it.
            itemView.findViewById(R.id.item_data3).setVisibility(View.GONE);
            itemView.findViewById(R.id.item_data4).setVisibility(View.GONE);
            itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
            itemView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);
            itemView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
        }


    }

    class BottomItemViewHolder extends RecyclerView.ViewHolder {
        TextView data1;
        TextView data2;

        public BottomItemViewHolder(View itemView) {
            super(itemView);
            data1 = (TextView) itemView.findViewById(R.id.bottom_data1);
            data2 = (TextView) itemView.findViewById(R.id.bottom_data2);
            // The footer hides the same columns and line views, keeping the total under the
            // used-card column.
            itemView.findViewById(R.id.bottom_data3).setVisibility(View.GONE);
            itemView.findViewById(R.id.bottom_data4).setVisibility(View.GONE);
            itemView.findViewById(R.id.bottom_data5).setVisibility(View.GONE);
            itemView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);
            itemView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);

        }
    }
}
