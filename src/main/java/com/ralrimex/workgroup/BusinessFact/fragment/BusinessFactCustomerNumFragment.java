/*
 * Shows a customer-count report for the current company, one row per store, for a time range
 * chosen elsewhere. A time picker pushes its selection through selectTime, and the fragment stores
 * the range. loadData then asks LogicHttpImpl for customer numbers in that range. It adds zero
 * rows for stores with no data, sums four counts (increase, new, loss, total), and gives rows and
 * totals to the inner StatsAdapter. The adapter lays the list out as a hint header, a column
 * header, the store rows and a totals footer. Tapping a store name opens a per-store view with the
 * same time selection.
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
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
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

/**
 * Registers itself as the pull-to-refresh listener in initViews, and receives time and menu
 * selections through IBusinessFactListener.
 */
public class BusinessFactCustomerNumFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {
    /**
     * Null when the no-argument constructor is used; otherwise every inflater in this class is
     * cloned into it.
     */
    private Context context;
    private StatsAdapter adapter;
    private LinearLayout loadingLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CompanyBean companyBean;
    /**
     * Read once in initDataWhenOnCreate and never reassigned here; it must be non-null by the time
     * a result arrives, because the padding loop walks it.
     */
    private List<StoreBean> storeBeans;
    private View rootView;
    /**
     * Menu type, written by both selectTime and isSelectMenuItem, and forwarded to the hint click
     * listener and to store navigation.
     */
    private String type;
    /**
     * Stays false until the views exist, so selectTime before then only records the range and does
     * not start a request.
     */
    private boolean loaded = false;
    private IHintTextOnClick hintClickListener;
    /**
     * Time selection last received in selectTime; these values are copied out again when the hint
     * or a store name is clicked.
     */
    private int year, month, week, day, index;
    private String startTime, endTime, currentTime;
    /**
     * One instance reused by every store click; each click overwrites all its fields before
     * navigating.
     */
    private TimePickerBean timePickerBean = new TimePickerBean();
    /**
     * Optional; when unset, clicks on the first hint line do nothing.
     */
    public void setHintClickListener(IHintTextOnClick clickListener) {
        hintClickListener = clickListener;
    }

    /**
     * With this constructor context stays null, so inflation uses the inflater passed in by the
     * framework.
     */
    public BusinessFactCustomerNumFragment() {

    }

    /**
     * Supplies a Context whose resources and theme are used for every inflation in this fragment
     * and its adapter.
     */
    public BusinessFactCustomerNumFragment(Context context) {
        this.context = context;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Company and store list come from the shared PersonInfoManager singleton; loadData needs
        // companyBean for the request id.
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        storeBeans = PersonInfoManager.getInstance().getStoreBeans();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // cloneInContext makes the layout resolve against the supplied context instead of the host
        // activity.
        if (context != null) {
            inflater = inflater.cloneInContext(context);
        }
        // Inflated with a null parent, so root layout params from the XML are not applied against
        // a container.
        rootView = inflater.inflate(R.layout.wc_business_fact_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch it returns before initViews, so the adapter and refresh layout are never
        // created and loaded stays false.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        initViews();

        // Set before the first load so that any later selectTime call triggers its own reload.
        loaded = true;
        loadData();
    }

    @Override
    protected boolean lazyLoad() {
        // Depends only on the inherited isVisible flag: true when visible, false otherwise.
        if(!isVisible){
            return false;
        }
        return true;
    }

    private void initViews() {
        // The adapter must exist before loadData, because the result callback calls
        // adapter.updateData.
        adapter = new StatsAdapter(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearlayoutManager);
        recyclerView.setAdapter(adapter);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.cloud_freshlayout);
        // The spinner color is looked up by resource name at run time.
        refreshLayout.setColorSchemeColors(ResourceUtil.getColorByName("font_color_orange"));
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh re-runs the same request with the current startTime and endTime; the
        // callback clears the spinner.
        loadData();

    }

    private void loadData() {
        // 获取数据并刷新
        ViewUtil.show(loadingLayout);
        // Requests customer numbers for the company id between startTime and endTime. The three
        // nulls and the false flag are passed as given. The handler returned by the request is
        // handed to addHttpHandler from the base class.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectCustomerNumber(companyBean.getCid(), null, null, null, startTime,
                endTime, false, new IInterFace.IBusinessFactListener() {
                    @Override
                    public void getResult(List<BusinessFactBean> items) {
                        // The loading view is hidden as soon as any result arrives, including an
                        // empty or null list.
                        ViewUtil.hide(loadingLayout);
                        // Row order is server rows first, then one placeholder for each missing
                        // store in storeBeans order.
                        List<BusinessFactBean> allItems = new ArrayList<BusinessFactBean>();
                        if (items != null && items.size() > 0) {
                            allItems.addAll(items);
                        } else {
                            // A null or empty result becomes an empty list, so the scan below adds
                            // a placeholder for every store.
                            items = new ArrayList<>();
                        }
                        // 为没有返回数据的门店补一条空记录
                        for (StoreBean storeBean : storeBeans) {
                            // Matches on sid, so every returned bean needs a non-null sid.
                            // Example: stores A, B and C with results for A and C give the rows A,
                            // C and then a placeholder for B.
                            boolean flag = false;
                            for (BusinessFactBean bean : items) {
                                if (bean.getSid().equals(storeBean.getSid())) {
                                    flag = true;
                                }
                            }
                            if (!flag) {
                                // Placeholders set amount, achievement and profit to "0" but leave
                                // the four customer counts empty; onBindViewHolder fills those
                                // with "0" when the row is drawn.
                                BusinessFactBean bean = new BusinessFactBean();
                                bean.setSid(storeBean.getSid());
                                bean.setStorename(storeBean.getName());
                                bean.setAchievementamount("0");
                                bean.setAchievement("0");
                                bean.setProfit("0");
                                allItems.add(bean);
                            }
                        }
                        // Totals use plain int addition over the server rows only; placeholders
                        // would add zero anyway.
                        int increaseSum = 0;
                        int newSum = 0;
                        int lossSum = 0;
                        int sumSum = 0;
                        // 求和
                        if (items != null && items.size() > 0) {
                            // Empty counts are rewritten to "0" on the beans themselves, so rows
                            // and totals agree. A non-numeric count makes Integer.valueOf throw
                            // NumberFormatException inside this callback.
                            for (BusinessFactBean bean : items) {
                                if (TextUtils.isEmpty(bean.getIncreasenum())) {
                                    bean.setIncreasenum("0");
                                }
                                if (TextUtils.isEmpty(bean.getNewnum())) {
                                    bean.setNewnum("0");
                                }
                                if (TextUtils.isEmpty(bean.getLossnum())) {
                                    bean.setLossnum("0");
                                }
                                if (TextUtils.isEmpty(bean.getSumnum())) {
                                    bean.setSumnum("0");
                                }
                                increaseSum += Integer.valueOf(bean.getIncreasenum());
                                newSum += Integer.valueOf(bean.getNewnum());
                                lossSum += Integer.valueOf(bean.getLossnum());
                                sumSum += Integer.valueOf(bean.getSumnum());
                            }
                            // The adapter keeps the allItems reference and redraws everything.
                            // Example: increases of 3 and 5 give increaseSum 8.
                            adapter.updateData(allItems, increaseSum, newSum, lossSum, sumSum);
                        } else {
                            // Here every row is a placeholder, so all four totals are zero.
                            items = new ArrayList<>();
                            adapter.updateData(allItems, 0, 0, 0,0);
                        }
                        // Clears the refresh spinner only after the adapter has the new data.
                        refreshLayout.setRefreshing(false);
                    }
                }));
    }

    @Override
    public void selectTime(TimePickerBean bean) {
    // Copies the whole selection first, so the request and later clicks see a consistent range.
    year = bean.year;
    month = bean.month;
    week = bean.week;
    day = bean.day;
    index = bean.index;
    startTime = bean.startTime;
    endTime = bean.endTime;
    currentTime = bean.currentTime;
    type = bean.type;

    // Before onActivityCreated has run, only the fields are updated; the first loadData picks them
    // up.
    if (loaded) {
        loadData();
    }
    }

    /**
     * On a new menuType it also stores that type, which selectTime may overwrite later. menuType
     * must be non-null, because equals is called on it.
     */
    @Override
    public boolean isSelectMenuItem(String menuType) {
        if (menuType.equals(type)) {//相同的菜单项被重复点击
            return false;
        } else {
            type = menuType;
            return true;
        }
    }

    /**
     * Holds four fixed-position rows around the store list. For n stores the count is n + 3:
     * position 0 is the hint header, 1 the column header, 2 to n + 1 the stores, and n + 2 the
     * totals footer. Example: 3 stores give 6 positions, with stores at 2, 3 and 4 and the footer
     * at 5.
     */
    private class StatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<BusinessFactBean> items;
        /**
         * Totals are supplied by the fragment through updateData, not computed here.
         */
        private int increaseTotal = 0;
        private int newTotal = 0;
        private int lossTotal = 0;
        private int sumTotal = 0;

        public StatsAdapter(Context context) {
            // Starts empty, so before any load the list shows only the three fixed rows.
            items = new ArrayList<BusinessFactBean>();
        }

        /**
         * Replaces the list reference rather than copying it, and refreshes every position.
         */
        public void updateData(List<BusinessFactBean> list, int increaseTotal, int newTotal,int lossTotal,int sumTotal) {
            this.items = list;
            this.increaseTotal = increaseTotal;
            this.newTotal = newTotal;
            this.lossTotal = lossTotal;
            this.sumTotal = sumTotal;
            notifyDataSetChanged();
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

        /**
         * Maps a store row position to items by subtracting the two header rows; the fixed rows
         * return null.
         */
        private BusinessFactBean getItem(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            } else if (getItemViewType(position) == 1) {
                return null;
            } else if (getItemViewType(position) == 3) {
                return null;
            } else {
                return items.get(position - 2);
            }
        }

        @Override
        public int getItemCount() {
            // Adds three for the hint header, the column header and the footer.
            return items.size() + 3;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Branches on the holder class created in onCreateViewHolder, which matches the view
            // type.
            if (holder instanceof HeadHintHolder) {
                HeadHintHolder hintHolder = (HeadHintHolder) holder;
                // The first hint line joins the company name with currentTime, using a string
                // resource from another module's R class.
                String htmlStr = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, companyBean.getName(),currentTime );
                hintHolder.hintView1.setText(Html.fromHtml(htmlStr));
                // The second hint line wraps the increase and new totals, and the third wraps the
                // loss and live totals, each in a font tag. Html.fromHtml then renders them.
                htmlStr = ResourceUtil.getStringById(R.string.customer_count_hint1, "<font color='"+Color.parseColor("#FF3824")+"'>"+ResourceUtil.getStringById(R.string.people_until, NumberUtil.numBerUnit(increaseTotal))+"</font>","<font color='"+Color.parseColor("#FF3824")+"'>"+ResourceUtil.getStringById(R.string.people_until, NumberUtil.numBerUnit(newTotal))+"</font>");
                String htmlStr1 = ResourceUtil.getStringById(R.string.customer_count_hint3, "<font color='"+Color.parseColor("#FF3824")+"'>"+ResourceUtil.getStringById(R.string.people_until, NumberUtil.numBerUnit(lossTotal))+"</font>","<font color='"+Color.parseColor("#FF3824")+"'>"+ResourceUtil.getStringById(R.string.people_until, NumberUtil.numBerUnit(sumTotal))+"</font>");
                hintHolder.hintView2.setText(Html.fromHtml(htmlStr));
                hintHolder.hintView3.setText(Html.fromHtml(htmlStr1));
            } else if (holder instanceof HeadHolder) {
                HeadHolder headHolder = (HeadHolder) holder;
                headHolder.headData1.setText(ResourceUtil.getStringById(R.string.store));
                headHolder.headData2.setText(ResourceUtil.getStringById(R.string.new_add_customer));
                headHolder.headData3.setText(ResourceUtil.getStringById(R.string.new_talk_customer));
                headHolder.headData4.setText(ResourceUtil.getStringById(R.string.loss_customer));
                headHolder.headData5.setText(ResourceUtil.getStringById(R.string.live_customer_total));
            } else if (holder instanceof BottomItemHolder) {
                BottomItemHolder bottomItemHolder = (BottomItemHolder) holder;
                // The footer colors each total with font_color_D when it is zero and
                // font_color_orange otherwise.
                bottomItemHolder.bottomData1.setText(ResourceUtil.getStringById(R.string.csm_total));
                bottomItemHolder.bottomData2.setText(ResourceUtil.getStringById(R.string.people_until, NumberUtil.numBerUnit(increaseTotal)));
                if(increaseTotal == 0){
                    bottomItemHolder.bottomData2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{
                    bottomItemHolder.bottomData2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                bottomItemHolder.bottomData3.setText(ResourceUtil.getStringById(R.string.people_until, NumberUtil.numBerUnit(newTotal)));
                if(newTotal == 0){
                    bottomItemHolder.bottomData3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{
                    bottomItemHolder.bottomData3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                bottomItemHolder.bottomData4.setText(ResourceUtil.getStringById(R.string.people_until, NumberUtil.numBerUnit(lossTotal)));
                if(lossTotal == 0){
                    bottomItemHolder.bottomData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{
                    bottomItemHolder.bottomData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                bottomItemHolder.bottomData5.setText(ResourceUtil.getStringById(R.string.people_until, NumberUtil.numBerUnit(sumTotal)));
                if(sumTotal == 0){
                    bottomItemHolder.bottomData5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{
                    bottomItemHolder.bottomData5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
            } else if (holder instanceof ItemHolder) {
                // Row values stay strings and are shown as given, without NumberUtil formatting as
                // the totals get.
                final ItemHolder itemHolder = (ItemHolder) holder;
                final BusinessFactBean item = getItem(position);
                // Defaults are written back into the bean, so placeholders and empty server values
                // keep "-" or "0" on later binds.
                if (TextUtils.isEmpty(item.getStorename())) {
                    item.setStorename("-");
                }
                if (TextUtils.isEmpty(item.getIncreasenum())) {
                    item.setIncreasenum("0");
                }
                // The zero test compares strings, so only the exact text "0" gets font_color_D;
                // any other value gets font_color_M.
                if(("0").equals(item.getIncreasenum())){
                    itemHolder.itemData2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{
                    itemHolder.itemData2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                }
                if (TextUtils.isEmpty(item.getNewnum())) {
                    item.setNewnum("0");
                }
                if(("0").equals(item.getNewnum())){
                    itemHolder.itemData3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{
                    itemHolder.itemData3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                }
                if (TextUtils.isEmpty(item.getLossnum())) {
                    item.setLossnum("0");
                }
                if(("0").equals(item.getLossnum())){
                    itemHolder.itemData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{
                    itemHolder.itemData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                }
                if (TextUtils.isEmpty(item.getSumnum())) {
                    item.setSumnum("0");
                }
                if(("0").equals(item.getSumnum())){
                    itemHolder.itemData5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{
                    itemHolder.itemData5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                }
                itemHolder.itemData1.setText(item.getStorename());
                itemHolder.itemData2.setText(ResourceUtil.getStringById(R.string.people_until, item.getIncreasenum()));
                itemHolder.itemData3.setText(ResourceUtil.getStringById(R.string.people_until, item.getNewnum()));
                itemHolder.itemData4.setText(ResourceUtil.getStringById(R.string.people_until, item.getLossnum()));
                itemHolder.itemData5.setText(ResourceUtil.getStringById(R.string.people_until, item.getSumnum()));
                // A new listener is attached on every bind; it captures this row's bean, so a
                // recycled view always opens the store it currently shows.
                itemHolder.itemData1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a StoreBean from the company id and the row's sid and name, so
                        // placeholder rows can be opened as well.
                        StoreBean bean = new StoreBean();
                        bean.setCid(companyBean.getCid());
                        bean.setSid(item.getSid());
                        bean.setName(item.getStorename());
                        // Copies the fragment's current time selection into the shared
                        // timePickerBean, so the store view opens on the same range.
                        timePickerBean.year = year;
                        timePickerBean.month = month;
                        timePickerBean.week = week;
                        timePickerBean.day = day;
                        timePickerBean.index = index;
                        timePickerBean.startTime = startTime;
                        timePickerBean.endTime = endTime;
                        timePickerBean.currentTime = currentTime;
                        timePickerBean.type = type;
                        NavigateUtil.startStoreBusinessFactCustomerNumFragmentActivity(getActivity(), bean, timePickerBean);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (context != null) {
                    inflater = inflater.cloneInContext(context);
                }
                View view =  inflater.inflate(R.layout.wc_business_fact_customer_head_hint_layout, null);
                return new HeadHintHolder(view);
            } else if (viewType == 1) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (context != null) {
                    inflater = inflater.cloneInContext(context);
                }
                View view =  inflater.inflate(R.layout.wc_business_fact_head_item_layout, null);
                return new HeadHolder(view);
            } else if (viewType == 3) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (context != null) {
                    inflater = inflater.cloneInContext(context);
                }
                View view =  inflater.inflate(R.layout.wc_business_fact_bootom_item_layout, null);
                return new BottomItemHolder(view);
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (context != null) {
                    inflater = inflater.cloneInContext(context);
                }
                View view =  inflater.inflate(R.layout.wc_business_fact_item_item_layout, null);
                return new ItemHolder(view);
            }
        }


    }

    /**
     * Header showing the company and time line and two summary lines. Only the first line reacts
     * to clicks.
     */
    class HeadHintHolder extends RecyclerView.ViewHolder {
        TextView hintView1, hintView2, hintView3;

        public HeadHintHolder(View itemView) {
            super(itemView);
            hintView1 = (TextView) itemView.findViewById(R.id.head_hint_textview1);
            hintView2 = (TextView) itemView.findViewById(R.id.head_hint_textview2);
            hintView3 = (TextView) itemView.findViewById(R.id.head_hint_textview3);
            // Passes the current type and time fields to the listener at click time, not at bind
            // time.
            hintView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hintClickListener != null){
                        hintClickListener.onClick(type, year, month,  week, day, index);
                    }

                }
            });
        }
    }

    /**
     * Column titles; their text is set from string resources on each bind.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        TextView headData1, headData2, headData3, headData4, headData5;

        public HeadHolder(View itemView) {
            super(itemView);
            headData1 = (TextView) itemView.findViewById(R.id.head_data1);
            headData2 = (TextView) itemView.findViewById(R.id.head_data2);
            headData3 = (TextView) itemView.findViewById(R.id.head_data3);
            headData4 = (TextView) itemView.findViewById(R.id.head_data4);
            headData5 = (TextView) itemView.findViewById(R.id.head_data5);

        }
    }

    /**
     * One store row: name, then increase, new, loss and live counts.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        TextView itemData1, itemData2, itemData3, itemData4, itemData5;

        public ItemHolder(View itemView) {
            super(itemView);
            itemData1 = (TextView) itemView.findViewById(R.id.item_data1);
            // Only a MarqueeControllableTextView in the layout gets setControllable(true); a plain
            // TextView is left as inflated.
            if (itemData1 instanceof MarqueeControllableTextView) {
                MarqueeControllableTextView marqueeView = (MarqueeControllableTextView) itemData1;
                marqueeView.setControllable(true);
            }
            itemData2 = (TextView) itemView.findViewById(R.id.item_data2);
            itemData3 = (TextView) itemView.findViewById(R.id.item_data3);
            itemData4 = (TextView) itemView.findViewById(R.id.item_data4);
            itemData5 = (TextView) itemView.findViewById(R.id.item_data5);
        }
    }

    /**
     * Footer row; its five views show the totals label and the four totals.
     */
    class BottomItemHolder extends RecyclerView.ViewHolder {
        TextView bottomData1, bottomData2, bottomData3, bottomData4, bottomData5;

        public BottomItemHolder(View itemView) {
            super(itemView);
            bottomData1 = (TextView) itemView.findViewById(R.id.bottom_data1);
            bottomData2 = (TextView) itemView.findViewById(R.id.bottom_data2);
            bottomData3 = (TextView) itemView.findViewById(R.id.bottom_data3);
            bottomData4 = (TextView) itemView.findViewById(R.id.bottom_data4);
            bottomData5 = (TextView) itemView.findViewById(R.id.bottom_data5);

        }
    }

}
