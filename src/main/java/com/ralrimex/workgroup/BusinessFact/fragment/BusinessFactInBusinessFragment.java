/*
 * Shows a company-wide table of per-store business counts for a chosen time range, loaded over
 * HTTP and shown in a RecyclerView. selectTime stores the range and picker state in fields, and
 * loadBusinessFact sends that range with the company's cid. It then adds zero rows for stores
 * missing from the reply and gives the list to Adapter2. Adapter2 sums each count column and lays
 * the rows out as a hint row, a column header, one row per store and a totals row. Loading needs
 * companyBean and storeBeans from initDataWhenOnCreate and the views from initViews, so reloads
 * from selectTime wait until onActivityCreated has set dataReady. Tapping a store name or the hint
 * title passes the same shared time fields on to another screen or to the hint listener.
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
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.BusinessFactBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 事实(公司)
 */
public class BusinessFactInBusinessFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {

    /**
     * Unit suffix added to every count shown in the hint, item and totals rows; it is read from
     * resources once, when the class loads.
     */
    private static final String unit = ResourceUtil.getStringById(R.string.person_unit);
    private View rootView;
    private Context context;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private BottomTabBar bottomTabBar;
    private int tabIndex;

    /**
     * Range bounds passed unchanged to selectBusinessFact; they stay null until selectTime
     * supplies them.
     */
    private String startTime;
    private String endTime;
    private CompanyBean companyBean;
    private List<StoreBean> storeBeans;
    /**
     * Set only in onActivityCreated after the views exist; until then selectTime just records the
     * range so that no load runs against a null adapter or refresh layout.
     */
    private boolean dataReady;
    /**
     * Picker state copied from the last TimePickerBean and handed back out, unchanged, through the
     * store click and the hint-title click.
     */
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;
    private String currentTime;
    private String type;
    /**
     * Single instance reused for every store-row click: each click overwrites its fields before
     * passing it to the next screen.
     */
    private TimePickerBean timePickerBean = new TimePickerBean();
    private IHintTextOnClick hintTextOnClickListener;
    private Adapter2 adapter;

    public BusinessFactInBusinessFragment() {
    }



    /**
     * When a context is given here, every inflater in this class is cloned onto it, so layouts are
     * inflated with that context's resources and theme instead of the host activity's.
     */
    public BusinessFactInBusinessFragment(Context context) {
        this.context = context;
    }

    public void setHintTextOnClickListener(IHintTextOnClick hintTextOnClickListener) {
        this.hintTextOnClickListener = hintTextOnClickListener;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Company and store list are read from the shared PersonInfoManager; loadBusinessFact
        // needs both, the cid for the request and the stores for padding the reply.
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        storeBeans = PersonInfoManager.getInstance().getStoreBeans();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses a copy of the inflater bound to the constructor's context if one was given;
        // otherwise the inflater passed in is used as is.
        if (null != context) {
            inflater = inflater.cloneInContext(context);
        }
        rootView = inflater.inflate(R.layout.wc_business_fact_in_business_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch this returns early, so dataReady stays false, initViews never runs and
        // later selectTime calls do not trigger a load.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // The order matters: initViews must create the adapter and refresh layout before
        // loadBusinessFact's callback uses them.
        dataReady = true;
        initViews();
        loadBusinessFact();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new Adapter2();
        recyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.cloud_freshlayout);
        refreshLayout.setColorSchemeColors(ResourceUtil.getColorByName("font_color_orange"));
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads with whatever range selectTime last stored; the callback
        // clears the spinner.
        loadBusinessFact();
    }

    private void loadBusinessFact() {
        // Sends the company cid with the current startTime and endTime; every other filter
        // argument is null or false, so the reply covers all stores in the company. The request
        // handle is registered through addHttpHandler.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectBusinessFact(companyBean.getCid(), null, startTime, endTime, null, null, false, new IInterFace.IBusinessFactListener() {
            @Override
            public void getResult(List<BusinessFactBean> beans) {
                // A null reply becomes an empty list, so padding still produces a zero row for
                // every known store.
                if (beans == null) {
                    beans = new ArrayList<BusinessFactBean>();
                }
                // 没有数据的门店补一条全为0的记录
                for (StoreBean s : storeBeans) {
                    // Linear scan for this store's sid in the reply. With 3 stores and 1 returned
                    // record, two zero records are appended after it, in storeBeans order. Records
                    // already in the reply are kept even if two share a sid, and bfnum is not set
                    // on padded records.
                    boolean have = false;
                    for (BusinessFactBean b : beans) {
                        if (b.getSid().equals(s.getSid())) {
                            have = true;
                        }
                    }
                    if (have == false) {
                        BusinessFactBean businessFactBean = new BusinessFactBean();
                        businessFactBean.setSid(s.getSid());
                        businessFactBean.setStorename(s.getName());
                        businessFactBean.setBdnum("0");
                        businessFactBean.setBinum("0");
                        businessFactBean.setSanum("0");
                        businessFactBean.setNunum("0");
                        businessFactBean.setCmnum("0");
                        beans.add(businessFactBean);
                    }
                }
                // The spinner stops only after a result arrives, and only this callback stops it.
                refreshLayout.setRefreshing(false);
                adapter.updateData(beans);
                if (null != bottomTabBar) {
                    // When a tab bar is attached, the tab at tabIndex shows the row count, padded
                    // stores included.
                    bottomTabBar.setTabItemCount(beans.size(), tabIndex);
                }
            }
        }));
    }

    @Override
    public void selectTime(TimePickerBean bean) {
        // Copies the picker's state into fields; the store click and hint click later read these
        // copies, not the bean.
        year = bean.year;
        month = bean.month;
        week = bean.week;
        day = bean.day;
        index = bean.index;
        startTime = bean.startTime;
        endTime = bean.endTime;
        currentTime = bean.currentTime;
        type = bean.type;
        // Before onActivityCreated has set dataReady, the range is only stored; the first load in
        // onActivityCreated then uses it.
        if (dataReady) {
            loadBusinessFact();
        }
    }

    /**
     * 菜单列表项被选中了
     */
    @Override
    public boolean isSelectMenuItem(String bean) {
        // Returns false when the chosen type matches the current one and true after recording a
        // new one; it does not reload by itself.
        if (bean.equals(type)) {
            return false;
        }
        type = bean;
        return true;
    }

    /**
     * Lays out items.size() + 3 rows in this order: view type 0 (company hint), 1 (column titles),
     * 2 (one per store), 3 (totals).
     */
    private class Adapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced wholesale by updateData; the list passed in is kept, not copied.
         */
        private List<BusinessFactBean> items = new ArrayList<>();
        /**
         * Column sums recomputed on every updateData; totalBfNum is shown only in the hint row,
         * while the other five fill the totals row.
         */
        private int totalBiNum;
        private int totalBdNum;
        private int totalBfNum;
        private int totalSaNum;
        private int totalNuNum;
        private int totalCmNum;

        /**
         * Resets all sums to zero before adding, so repeated refreshes do not add up across loads,
         * then redraws every row.
         */
        public void updateData(List<BusinessFactBean> data) {
            items = data;

            totalBiNum = 0;
            totalBdNum = 0;
            totalBfNum = 0;
            totalSaNum = 0;
            totalNuNum = 0;
            totalCmNum = 0;
            // Empty or null strings count as zero. A non-numeric count makes Integer.valueOf throw
            // NumberFormatException. Example: binum values "3", "", "0" give totalBiNum 3.
            for (BusinessFactBean bf : items) {
                if (!TextUtils.isEmpty(bf.getBinum())) {
                    totalBiNum = totalBiNum + Integer.valueOf(bf.getBinum());
                }
                if (!TextUtils.isEmpty(bf.getBdnum())) {
                    totalBdNum = totalBdNum + Integer.valueOf(bf.getBdnum());
                }
                if (!TextUtils.isEmpty(bf.getBfnum())) {
                    totalBfNum = totalBfNum + Integer.valueOf(bf.getBfnum());
                }
                if (!TextUtils.isEmpty(bf.getSanum())) {
                    totalSaNum = totalSaNum + Integer.valueOf(bf.getSanum());
                }
                if (!TextUtils.isEmpty(bf.getNunum())) {
                    totalNuNum = totalNuNum + Integer.valueOf(bf.getNunum());
                }
                if (!TextUtils.isEmpty(bf.getCmnum())) {
                    totalCmNum = totalCmNum + Integer.valueOf(bf.getCmnum());
                }
            }
            // A full redraw is needed because the hint and totals rows both depend on the new
            // sums.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 stores, positions 0 and 1 are the two header rows, 2 to 4 are stores, and 5
            // (items.size() + 2) is the totals row.
            if (position == 0) {// head hint
                return 0;
            } else if (position == 1) {// head
                return 1;
            } else if (position == items.size() + 2) {// bottom
                return 3;
            } else {// item
                return 2;
            }
        }

        /**
         * Converts an adapter position to a store record by subtracting the two header rows, so
         * position 2 maps to items.get(0); header and totals positions return null.
         */
        private BusinessFactBean getItemAt(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            } else if (getItemViewType(position) == 1) {
                return null;
            } else if (getItemViewType(position) == 3) {
                return null;
            } else {//item
                return items.get(position - 2);
            }
        }

        @Override
        public int getItemCount() {
            // The store rows plus three fixed rows: hint, column header and totals. An empty list
            // still shows those three.
            return items.size() + 1 + 1 + 1;
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the id, so ids follow row order rather than store
            // identity.
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeadHintViewHolder) {// head hint
                HeadHintViewHolder headHintViewHolder = (HeadHintViewHolder) holder;
                // Title line: company name followed by the period text currentTime inside a font
                // tag, turned into styled text by Html.fromHtml below.
                String titleHtml = companyBean.getName() + "<font color='" + Color.parseColor("#39b4de") + "'>" + currentTime + "</font>";
                String biHtml = "<font color='" + Color.parseColor("#ff3824") + "'>" + totalBiNum + unit + "</font>";
                String bdHtml = "<font color='" + Color.parseColor("#ff3824") + "'>" + totalBdNum + unit + "</font>";
                String bfHtml = "<font color='" + Color.parseColor("#ff3824") + "'>" + totalBfNum + unit + "</font>";
                // The three colored sums (bi, bd, bf), each with the unit added, fill the
                // placeholders of a formatted string resource.
                String hintHtml = ResourceUtil.getStringById(R.string.business_fact_in_business_hint, biHtml, bdHtml, bfHtml);
                headHintViewHolder.hintText1.setText(Html.fromHtml(titleHtml));
                headHintViewHolder.hintText2.setText(Html.fromHtml(hintHtml));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                // The column titles come from string resources and are set again each time this
                // row is bound.
                headViewHolder.headData1.setText(ResourceUtil.getStringById(R.string.store));
                headViewHolder.headData2.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_bespeak));
                headViewHolder.headData3.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_inservice));
                headViewHolder.headData4.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_servicelist));
                headViewHolder.headData5.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_nursingrecords));
                headViewHolder.headData6.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_comment));
            } else if (holder instanceof BottomViewHolder) {
                BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
                // Totals row: a label, then the bi, bd, sa, nu and cm sums, in the same column
                // order as the store rows.
                bottomViewHolder.bottomData1.setText(ResourceUtil.getStringById(R.string.csm_total));
                bottomViewHolder.bottomData2.setText(totalBiNum + unit);
                // In every total cell, zero is drawn in font_color_D and any other value in
                // font_color_orange.
                if (totalBiNum == 0) {
                    bottomViewHolder.bottomData2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomViewHolder.bottomData2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }

                bottomViewHolder.bottomData3.setText(totalBdNum + unit);
                if (totalBdNum == 0) {
                    bottomViewHolder.bottomData3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomViewHolder.bottomData3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }

                bottomViewHolder.bottomData4.setText(totalSaNum + unit);
                if (totalSaNum == 0) {
                    bottomViewHolder.bottomData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomViewHolder.bottomData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }

                bottomViewHolder.bottomData5.setText(totalNuNum + unit);
                if (totalNuNum == 0) {
                    bottomViewHolder.bottomData5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomViewHolder.bottomData5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }

                bottomViewHolder.bottomData6.setText(totalCmNum + unit);
                if (totalCmNum == 0) {
                    bottomViewHolder.bottomData6.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomViewHolder.bottomData6.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Never null here, since ItemViewHolder is created only for positions that
                // getItemAt maps into items; the check is a guard.
                final BusinessFactBean fact = getItemAt(position);
                if (null != fact) {
                    itemViewHolder.itemData1.setText(fact.getStorename());
                    // The listener captures this row's record, but the time fields are read when
                    // the tap happens, so it always sends the latest selection.
                    itemViewHolder.itemData1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StoreBean storeBean = new StoreBean();
                            storeBean.setName(fact.getStorename());
                            storeBean.setSid(fact.getSid());
                            // Fills the shared timePickerBean with the current selection so the
                            // store screen opens on the same period and type.
                            timePickerBean.year = BusinessFactInBusinessFragment.this.year;
                            timePickerBean.month = BusinessFactInBusinessFragment.this.month;
                            timePickerBean.week = BusinessFactInBusinessFragment.this.week;
                            timePickerBean.day = BusinessFactInBusinessFragment.this.day;
                            timePickerBean.index = BusinessFactInBusinessFragment.this.index;
                            timePickerBean.startTime = startTime;
                            timePickerBean.endTime = endTime;
                            timePickerBean.currentTime = currentTime;
                            timePickerBean.type = type;
                            // Opens the per-store view with a StoreBean holding only the name and
                            // sid.
                            NavigateUtil.startStoreBusinessFactInBusinessFragmentActivity(getActivity(), storeBean, timePickerBean);
                        }
                    });
                    // Each count cell treats empty and "0" alike: it shows "0" plus the unit in
                    // font_color_D. Any other string is shown verbatim with the unit in
                    // font_color_M, with no parsing.
                    if (TextUtils.isEmpty(fact.getBinum()) || "0".equals(fact.getBinum())) {
                        itemViewHolder.itemData2.setText("0" + unit);
                        itemViewHolder.itemData2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    } else {
                        itemViewHolder.itemData2.setText(fact.getBinum() + unit);
                        itemViewHolder.itemData2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    }

                    if (TextUtils.isEmpty(fact.getBdnum()) || "0".equals(fact.getBdnum())) {
                        itemViewHolder.itemData3.setText("0" + unit);
                        itemViewHolder.itemData3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    } else {
                        itemViewHolder.itemData3.setText(fact.getBdnum() + unit);
                        itemViewHolder.itemData3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    }

                    if (TextUtils.isEmpty(fact.getSanum()) || "0".equals(fact.getSanum())) {
                        itemViewHolder.itemData4.setText("0" + unit);
                        itemViewHolder.itemData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    } else {
                        itemViewHolder.itemData4.setText(fact.getSanum() + unit);
                        itemViewHolder.itemData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    }

                    if (TextUtils.isEmpty(fact.getNunum()) || "0".equals(fact.getNunum())) {
                        itemViewHolder.itemData5.setText("0" + unit);
                        itemViewHolder.itemData5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    } else {
                        itemViewHolder.itemData5.setText(fact.getNunum() + unit);
                        itemViewHolder.itemData5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    }

                    if (TextUtils.isEmpty(fact.getCmnum()) || "0".equals(fact.getCmnum())) {
                        itemViewHolder.itemData6.setText("0" + unit);
                        itemViewHolder.itemData6.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    } else {
                        itemViewHolder.itemData6.setText(fact.getCmnum() + unit);
                        itemViewHolder.itemData6.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type maps to its own layout and holder, as set out in getItemViewType;
            // every branch applies the same optional cloneInContext step as onCreateView.
            if (viewType == 0) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (null != context) {
                    inflater = inflater.cloneInContext(context);
                }
                View view = inflater.inflate(R.layout.wc_business_fact_head_hint_layout, null);
                return new HeadHintViewHolder(view);
            } else if (viewType == 1) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (null != context) {
                    inflater = inflater.cloneInContext(context);
                }
                View view = inflater.inflate(R.layout.wc_business_fact_in_business_head_layout, null);
                return new HeadViewHolder(view);
            } else if (viewType == 3) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (null != context) {
                    inflater = inflater.cloneInContext(context);
                }
                View view = inflater.inflate(R.layout.wc_business_fact_in_business_bottom_layout, null);
                return new BottomViewHolder(view);
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (null != context) {
                    inflater = inflater.cloneInContext(context);
                }
                View view = inflater.inflate(R.layout.wc_business_fact_in_business_item_layout, null);
                return new ItemViewHolder(view);
            }
        }

    }

    /**
     * Holder for the hint row; tapping its title reports the current type and date fields to
     * hintTextOnClickListener, if one is set.
     */
    private class HeadHintViewHolder extends RecyclerView.ViewHolder {

        TextView hintText1;
        TextView hintText2;

        public HeadHintViewHolder(View itemView) {
            super(itemView);
            hintText1 = (TextView) itemView.findViewById(R.id.head_hint_textview1);
            hintText2 = (TextView) itemView.findViewById(R.id.head_hint_textview2);
            // Fields are read at tap time, so the listener sees the selection from the latest
            // selectTime or isSelectMenuItem call.
            hintText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != hintTextOnClickListener) {
                        hintTextOnClickListener.onClick(type, year, month, week, day, index);
                    }
                }
            });
        }
    }

    /**
     * Holder for the six column-title cells, in the same order as the item and totals columns.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView headData1;
        TextView headData2;
        TextView headData3;
        TextView headData4;
        TextView headData5;
        TextView headData6;

        public HeadViewHolder(View itemView) {
            super(itemView);
            headData1 = (TextView) itemView.findViewById(R.id.head_data1);
            headData2 = (TextView) itemView.findViewById(R.id.head_data2);
            headData3 = (TextView) itemView.findViewById(R.id.head_data3);
            headData4 = (TextView) itemView.findViewById(R.id.head_data4);
            headData5 = (TextView) itemView.findViewById(R.id.head_data5);
            headData6 = (TextView) itemView.findViewById(R.id.head_data6);
        }
    }

    /**
     * Holder for one store row: the store name in a marquee-capable view, then five counts.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        MarqueeControllableTextView itemData1;
        TextView itemData2;
        TextView itemData3;
        TextView itemData4;
        TextView itemData5;
        TextView itemData6;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemData1 = (MarqueeControllableTextView) itemView.findViewById(R.id.item_data1);
            if (itemData1 instanceof MarqueeControllableTextView) {
                itemData1.setControllable(true);// 需要调用setControllable为true使跑马灯设置有效
            }
            itemData2 = (TextView) itemView.findViewById(R.id.item_data2);
            itemData3 = (TextView) itemView.findViewById(R.id.item_data3);
            itemData4 = (TextView) itemView.findViewById(R.id.item_data4);
            itemData5 = (TextView) itemView.findViewById(R.id.item_data5);
            itemData6 = (TextView) itemView.findViewById(R.id.item_data6);
        }
    }

    /**
     * Holder for the totals row: a label cell followed by five summed counts.
     */
    private class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView bottomData1;
        TextView bottomData2;
        TextView bottomData3;
        TextView bottomData4;
        TextView bottomData5;
        TextView bottomData6;

        public BottomViewHolder(View itemView) {
            super(itemView);
            bottomData1 = (TextView) itemView.findViewById(R.id.bottom_data1);
            bottomData2 = (TextView) itemView.findViewById(R.id.bottom_data2);
            bottomData3 = (TextView) itemView.findViewById(R.id.bottom_data3);
            bottomData4 = (TextView) itemView.findViewById(R.id.bottom_data4);
            bottomData5 = (TextView) itemView.findViewById(R.id.bottom_data5);
            bottomData6 = (TextView) itemView.findViewById(R.id.bottom_data6);
        }
    }

}
