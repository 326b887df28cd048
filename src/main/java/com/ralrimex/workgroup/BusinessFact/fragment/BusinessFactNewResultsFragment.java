/*
 * Shows a per-store sales results list for the time range chosen through selectTime, with a
 * summary header and a totals footer. selectTime stores the range and triggers loadData once the
 * views exist. loadData requests the company's results for that range. Its callback adds zero rows
 * for known stores missing from the response, sums three totals over the response rows and passes
 * both to ResultsAdapter. The adapter lays out a hint header, a column header, one row per store
 * and a footer. The profit column and profit total appear only when the permission bean loaded for
 * code 302 is non-null. Tapping a store name opens a per-store screen that carries the current
 * time selection.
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

/**
 * Acts as the swipe-refresh listener for its own list and receives time and menu selections
 * through IBusinessFactListener.
 */
public class BusinessFactNewResultsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,IBusinessFactListener {
    /**
     * Created in initViews, so it is null until onActivityCreated has passed the first-launch
     * check.
     */
    private ResultsAdapter resultsAdapter;
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout loadingLayout;

    /**
     * Filled once in initDataWhenOnCreate. Its cid scopes the request and its name heads the hint
     * text.
     */
    private CompanyBean companyBean;
    /**
     * Non-null means the profit column, the profit total and the three-value hint are shown. Null
     * hides all three.
     */
    private AuthorityBean authorityBean;
    /**
     * Every store listed here gets a row, even if the response has no data for it.
     */
    private List<StoreBean> storeBeans;

    //是否初始化过视图，如果没有，则不能进行对视图的操作
    private boolean activityCreated = false;

    /**
     * One shared instance that is overwritten with the current selection each time a store name is
     * tapped. It is then handed to the next screen.
     */
    private TimePickerBean timePickerBean = new TimePickerBean();

    //选择的年,月,周,日
    private int year,month,week,day,index;
    /**
     * Sent to selectAchievement as the range bounds. Both stay null until selectTime is first
     * called.
     */
    private String startTime;
    private String endTime;
    //当前的时间年月日，做标题日期用
    private String currentTime;
    //当前的栏目
    private String menuType;
    /**
     * Set only by the one-argument constructor. When non-null, every inflater in this fragment is
     * cloned onto it, so layouts use this context instead of the host's.
     */
    private Context context;
    /**
     * Called from the hint header with the current selection. Nothing happens on a tap while it is
     * null.
     */
    private IHintTextOnClick hintClickListener;

    /**
     * Leaves context null, so inflaters are used unchanged.
     */
    public BusinessFactNewResultsFragment() {

    }

    public BusinessFactNewResultsFragment(Context context) {
         this.context = context;
    }

    public void setHintClickListener(IHintTextOnClick hintClickListener){
        this.hintClickListener = hintClickListener;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Read once per creation. Later changes to company, permissions or stores show only after
        // the fragment is created again.
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(302);
        storeBeans = PersonInfoManager.getInstance().getStoreBeans();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Lets layouts resolve against the supplied context when one was given.
        if(context != null){
            inflater = inflater.cloneInContext(context);
        }
        // Inflated with no parent, so the container's layout parameters are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.wc_business_fact_fragment_layout,null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the views are never set up and activityCreated stays false. selectTime
        // then only stores the range and does not load.
        if(BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // initViews must run before loadData, because the request and its callback use
        // loadingLayout, resultsAdapter and refreshLayout.
        initViews();
        activityCreated = true;
        loadData();
    }

    /**
     * Returns false and does nothing while the fragment is not visible. Otherwise it reloads and
     * returns true.
     */
    @Override
    protected boolean lazyLoad() {
        if (!isVisible) {
            return false;
        }
        loadData();
        return true;
    }


    private void initViews(){
        resultsAdapter = new ResultsAdapter(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(resultsAdapter);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.cloud_freshlayout);
        // The spinner colour is looked up by resource name at runtime.
        refreshLayout.setColorSchemeColors(ResourceUtil.getColorByName("font_color_orange"));
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * A pull gesture reloads with the current range. The spinner is stopped at the end of the
     * response callback.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Shows the loading layout, then registers the request with addHttpHandler. All list updates
     * happen in the callback.
     */
    private void loadData(){
        ViewUtil.show(loadingLayout);
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAchievement(companyBean.getCid(), startTime,endTime, false, new IInterFace.IBusinessFactListener() {
            @Override
            public void getResult(List<BusinessFactBean> items) {
                ViewUtil.hide(loadingLayout);
                // Response rows are copied first, so they keep their server order. Padded zero
                // rows for missing stores follow them.
                List<BusinessFactBean> resultBeans = new ArrayList<>();

                if(items != null && items.size() > 0){
                    resultBeans.addAll(items);
                }else{
                    // Replaces a null or empty response with an empty list so the store loop below
                    // can still iterate it.
                    items = new ArrayList<>();
                }

                // Matches stores to response rows by sid. Example: stores A, B and C with a
                // response holding only A gives A followed by zero rows for B and C.
                for(StoreBean storeBean : storeBeans){
                    boolean isExist = false;
                    for(BusinessFactBean temItem : items){
                        if(temItem.getSid().equals(storeBean.getSid())){
                            isExist = true;
                        }
                    }
                    if(!isExist){
                        BusinessFactBean businessFactBean = new BusinessFactBean();
                        businessFactBean.setSid(storeBean.getSid());
                        businessFactBean.setStorename(storeBean.getName());
                        businessFactBean.setAchievementamount("0");
                        businessFactBean.setAchievementacamount("0");
                        businessFactBean.setAchievementvoamount("0");
                        businessFactBean.setAchievement("0");
                        businessFactBean.setAchievementac("0");
                        businessFactBean.setAchievementac("0");
                        businessFactBean.setProfit("0");
                        businessFactBean.setProfitac("0");
                        businessFactBean.setProfitvo("0");
                        resultBeans.add(businessFactBean);
                    }
                }

                // The three totals come only from response rows. The padded rows are all zero, so
                // leaving them out does not change the sums.
                float dataSum1 = 0.0f;
                if(items != null && items.size() > 0){
                    float dataSum2 = 0.0f;
                    float dataSum3 = 0.0f;
                    for(BusinessFactBean businessFactBean : items){
                        // Empty fields become "0" before parsing, because Float.valueOf throws
                        // NumberFormatException on an empty string. This also changes the beans
                        // that the adapter later displays.
                        if(TextUtils.isEmpty(businessFactBean.getAchievementamount())){
                            businessFactBean.setAchievementamount("0");
                        }
                        if(TextUtils.isEmpty(businessFactBean.getAchievementvoamount())){
                            businessFactBean.setAchievementvoamount("0");
                        }
                        if(TextUtils.isEmpty(businessFactBean.getAchievementacamount())){
                            businessFactBean.setAchievementacamount("0");
                        }
                        if(TextUtils.isEmpty(businessFactBean.getAchievement())){
                            businessFactBean.setAchievement("0");
                        }
                        if(TextUtils.isEmpty(businessFactBean.getAchievementac())){
                            businessFactBean.setAchievementac("0");
                        }
                        if(TextUtils.isEmpty(businessFactBean.getAchievementvo())){
                            businessFactBean.setAchievementvo("0");
                        }
                        if(TextUtils.isEmpty(businessFactBean.getProfit())){
                            businessFactBean.setProfit("0");
                        }
                        if(TextUtils.isEmpty(businessFactBean.getProfitac())){
                            businessFactBean.setProfitac("0");
                        }
                        if(TextUtils.isEmpty(businessFactBean.getProfitvo())){
                            businessFactBean.setProfitvo("0");
                        }

                        // dataSum1 adds the three amount fields, dataSum2 the three achievement
                        // fields and dataSum3 the three profit fields. Example: amount "10", vo
                        // amount "" (now "0") and ac amount "5" add 15 to dataSum1.
                        dataSum1 = dataSum1 + Float.valueOf(businessFactBean.getAchievementamount()) + Float.valueOf(businessFactBean.getAchievementvoamount()) + Float.valueOf(businessFactBean.getAchievementacamount());
                        dataSum2 = dataSum2 + Float.valueOf(businessFactBean.getAchievement()) + Float.valueOf(businessFactBean.getAchievementac()) + Float.valueOf(businessFactBean.getAchievementvo());
                        dataSum3 = dataSum3 + Float.valueOf(businessFactBean.getProfit()) + Float.valueOf(businessFactBean.getProfitac()) + Float.valueOf(businessFactBean.getProfitvo());
                    }
                    // The sums are passed in the order amount, achievement, profit, which
                    // updateData stores as totalAmount, totalAchievement and totalProfit.
                    resultsAdapter.updateData(resultBeans,dataSum1,dataSum2,dataSum3);
                }else{
                    resultsAdapter.updateData(resultBeans,0.0f,0.0f,0.0f);
                }
                // Ends a swipe refresh, if one is running, after the list has been updated.
                refreshLayout.setRefreshing(false);
            }
        }));
    }

    @Override
    public void selectTime(TimePickerBean timePickerBean) {
        year = timePickerBean.year;
        month = timePickerBean.month;
        week = timePickerBean.week;
        day = timePickerBean.day;
        index = timePickerBean.index;
        startTime = timePickerBean.startTime;
        endTime = timePickerBean.endTime;
        currentTime = timePickerBean.currentTime;
        menuType = timePickerBean.type;
        // Before the views exist the selection is only stored. onActivityCreated then loads with
        // it.
        if(activityCreated){
            loadData();
        }
    }

    @Override
    public boolean isSelectMenuItem(String type) {
        boolean isRefresh = false;
        if(!type.equals(menuType)){
            menuType = type;
            isRefresh = true;
        }
        return isRefresh;
    }

    /**
     * Top row. Its first text view forwards the selection as it is at tap time to
     * hintClickListener.
     */
    class HeadHintViewHolder extends RecyclerView.ViewHolder {

        TextView hintView1;
        TextView hintView2;

        public HeadHintViewHolder(View itemView) {
            super(itemView);
            hintView1 = (TextView)itemView.findViewById(R.id.head_hint_textview1);
            hintView2 = (TextView)itemView.findViewById(R.id.head_hint_textview2);
            hintView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(hintClickListener != null){
                        hintClickListener.onClick(menuType,year,month,week,day,index);
                    }
                }
            });
        }
    }

    /**
     * Column header. It keeps three columns and hides the fourth, the fifth and the separators
     * that go with them.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView headData1View;
        TextView headData2View;
        TextView headData3View;

        public HeadViewHolder(View itemView) {
            super(itemView);
            headData1View = (TextView)itemView.findViewById(R.id.head_data1);
            headData2View = (TextView)itemView.findViewById(R.id.head_data2);
            headData3View = (TextView)itemView.findViewById(R.id.head_data3);

            View data4 = itemView.findViewById(R.id.head_data4);
            data4.setVisibility(View.GONE);
            View data5 = itemView.findViewById(R.id.head_data5);
            data5.setVisibility(View.GONE);
            View line3 = itemView.findViewById(com.zenralia.phone.R.id.line3);
            line3.setVisibility(View.GONE);
            View line4 = itemView.findViewById(com.ralrimex.inoutstock.R.id.line4);
            line4.setVisibility(View.GONE);
        }
    }

    /**
     * One store row. Uses the same three-column layout as the header and footer.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView itemData1View;
        TextView itemData2View;
        TextView itemData3View;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemData1View = (TextView)itemView.findViewById(R.id.item_data1);
            // Turns on the marquee only when the layout provides the controllable marquee view.
            if(itemData1View instanceof  MarqueeControllableTextView){
                MarqueeControllableTextView marqueeControllableTextView = (MarqueeControllableTextView)itemData1View;
                marqueeControllableTextView.setControllable(true);
            }
            itemData2View = (TextView)itemView.findViewById(R.id.item_data2);
            itemData3View = (TextView)itemView.findViewById(R.id.item_data3);

            View data4 = itemView.findViewById(R.id.item_data4);
            data4.setVisibility(View.GONE);
            View data5 = itemView.findViewById(R.id.item_data5);
            data5.setVisibility(View.GONE);
            View line3 = itemView.findViewById(com.zenralia.phone.R.id.line3);
            line3.setVisibility(View.GONE);
            View line4 = itemView.findViewById(com.ralrimex.inoutstock.R.id.line4);
            line4.setVisibility(View.GONE);
        }
    }

    /**
     * Totals footer. Hides the same extra columns as the header.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {

        TextView data1View;
        TextView data2View;
        TextView data3View;

        public BottomViewHolder(View itemView) {
            super(itemView);
            data1View = (TextView)itemView.findViewById(R.id.bottom_data1);
            data2View = (TextView)itemView.findViewById(R.id.bottom_data2);
            data3View = (TextView)itemView.findViewById(R.id.bottom_data3);

            View data4 = itemView.findViewById(R.id.bottom_data4);
            data4.setVisibility(View.GONE);
            View data5 = itemView.findViewById(R.id.bottom_data5);
            data5.setVisibility(View.GONE);
            View line3 = itemView.findViewById(com.zenralia.phone.R.id.line3);
            line3.setVisibility(View.GONE);
            View line4 = itemView.findViewById(com.ralrimex.inoutstock.R.id.line4);
            line4.setVisibility(View.GONE);
        }

    }

    /**
     * Layout for n stores: position 0 is the hint, 1 is the column header, 2 to n+1 are stores and
     * n+2 is the footer. Example: with 2 stores, 5 rows and the footer at position 4.
     */
    private class ResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty, so before the first response only the two headers and the footer are
         * shown, with zero totals.
         */
        private List<BusinessFactBean> items = new ArrayList<>();
        private float totalAmount;
        private float totalAchievement;
        private float totalProfit;
        /**
         * The view-type values 0, 1, 2 and 3 must match the literals tested in onCreateViewHolder.
         */
        private final int HEAD_HINT_TYPE = 0;
        private final int HEAD_TYPE = 1;
        private final int ITEM_TYPE = 2;
        private final int BUTTOM_TYPE = 3;

        public ResultsAdapter(Context context) {

        }

        /**
         * Keeps the given list itself and rebinds every row, so the hint and footer pick up the
         * new totals.
         */
        public void updateData(List<BusinessFactBean> data,float textCount1,float textCount2,float textCount3) {
            items = data;
            totalAmount = textCount1;
            totalAchievement = textCount2;
            totalProfit = textCount3;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return HEAD_HINT_TYPE;
            } else if(position == 1){
                return HEAD_TYPE;
            }else if(position == items.size() + 2){
                return BUTTOM_TYPE;
            }else {
                return ITEM_TYPE;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns null for the two headers and the footer. For a store row the list index is
         * position minus 2.
         */
        private BusinessFactBean getItem(int position) {
            if(getItemViewType(position) == HEAD_HINT_TYPE){
                return null;
            }else if(getItemViewType(position) == HEAD_TYPE){
                return null;
            }else if(getItemViewType(position) == BUTTOM_TYPE){
                return null;
            }
            return items.get(position - 2);
        }

        @Override
        public int getItemCount() {
            //+3是因为加了两个头布局和一个底部布局的缘故
            return items.size() + 3;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof HeadHintViewHolder){
                HeadHintViewHolder headHintViewHolder = (HeadHintViewHolder)holder;
                // Fills the company name and the current time into a string resource and renders
                // the result as HTML.
                String strResID = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, companyBean.getName(), currentTime);
                headHintViewHolder.hintView1.setText(Html.fromHtml(strResID));

                String strResID2;
                // With the permission bean, the hint shows amount, achievement and profit. Without
                // it, it shows only amount and achievement, using a different template.
                if(authorityBean != null){
                    Object[] profitParam = new Object[]{
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.batch_until, NumberUtil.numBerUnit(totalAmount)) + "</font>",
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAchievement)) + "</font>",
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalProfit)) + "</font>"
                    };
                    strResID2 = ResourceUtil.getStringById(R.string.boss_new_result_count_hint,profitParam);
                }else{
                    Object[] noProfitParam = new Object[]{
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.batch_until, NumberUtil.numBerUnit(totalAmount)) + "</font>",
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAchievement)) + "</font>"
                    };
                    strResID2 = ResourceUtil.getStringById(R.string.boss_new_result_count_hint_no_profit, noProfitParam);
                }
                headHintViewHolder.hintView2.setText(Html.fromHtml(strResID2));
            }else if(holder instanceof  HeadViewHolder){
                HeadViewHolder headViewHolder = (HeadViewHolder)holder;
                headViewHolder.headData1View.setText(ResourceUtil.getStringById(R.string.store));
                headViewHolder.headData2View.setText(ResourceUtil.getStringById(R.string.already_sale));
                headViewHolder.headData3View.setText(ResourceUtil.getStringById(R.string.gross_profit));
                // Shows or hides the profit header to match the profit cells in the store rows and
                // the footer.
                if(authorityBean != null){
                    ViewUtil.show(headViewHolder.headData3View);
                } else {
                    ViewUtil.hide(headViewHolder.headData3View);
                }
            }else if(holder instanceof  BottomViewHolder){
                BottomViewHolder bottomViewHolder = (BottomViewHolder)holder;
                bottomViewHolder.data1View.setText(ResourceUtil.getStringById(R.string.csm_total));
                bottomViewHolder.data2View.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAchievement)));
                // A zero total is drawn in the font_color_D colour. Any other value is drawn in
                // orange.
                if (totalAchievement == 0) {
                    bottomViewHolder.data2View.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomViewHolder.data2View.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                bottomViewHolder.data3View.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalProfit)));
                if (totalProfit == 0) {
                    bottomViewHolder.data3View.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomViewHolder.data3View.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                if(authorityBean != null){
                    ViewUtil.show(bottomViewHolder.data3View);
                }else{
                    ViewUtil.hide(bottomViewHolder.data3View);
                }
            }else if(holder instanceof ItemViewHolder){
                final ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
                // Not null here, because only store positions get an ItemViewHolder.
                final BusinessFactBean item = getItem(position);

                // Empty fields are written back as "0" on the shared bean, so later binds see the
                // normalized value.
                if(TextUtils.isEmpty(item.getAchievement())){
                    item.setAchievement("0");
                }
                if(TextUtils.isEmpty(item.getProfit())){
                    item.setProfit("0");
                }

                if(authorityBean != null){
                    ViewUtil.show(itemViewHolder.itemData3View);
                } else {
                    ViewUtil.hide(itemViewHolder.itemData3View);
                }

                // A store's shown sales figure is the sum of its three achievement fields.
                // Example: "100", "20" and "" give 120. Empty fields are skipped.
                float achievement = 0.0f;
                String itemData1 = item.getStorename();
                itemViewHolder.itemData1View.setText(itemData1);
                if(!TextUtils.isEmpty(item.getAchievement())){
                    achievement += Float.valueOf(item.getAchievement());
                }
                if(!TextUtils.isEmpty(item.getAchievementac())){
                    achievement += Float.valueOf(item.getAchievementac());
                }
                if(!TextUtils.isEmpty(item.getAchievementvo())){
                    achievement += Float.valueOf(item.getAchievementvo());
                }

                // The profit cell adds the three profit fields in the same way.
                float achievement2 = 0.0f;
                if(!TextUtils.isEmpty(item.getProfit())){
                    achievement2 += Float.valueOf(item.getProfit());
                }
                if(!TextUtils.isEmpty(item.getProfitac())){
                    achievement2 += Float.valueOf(item.getProfitac());
                }
                if(!TextUtils.isEmpty(item.getProfitvo())){
                    achievement2 += Float.valueOf(item.getProfitvo());
                }

                // Zero values use the font_color_D colour and non-zero values use font_color_M,
                // for each cell separately.
                if(achievement == 0){
                    itemViewHolder.itemData2View.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{
                    itemViewHolder.itemData2View.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                }

                if(achievement2 == 0){
                    itemViewHolder.itemData3View.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{
                    itemViewHolder.itemData3View.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                }

                itemViewHolder.itemData2View.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(achievement)));
                itemViewHolder.itemData3View.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(achievement2)));

                // The listener is set again on every bind and holds on to the bound bean. This
                // keeps a recycled view from opening the store it showed before.
                itemViewHolder.itemData1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoreBean storeBean = new StoreBean();
                        storeBean.setCid(companyBean.getCid());
                        storeBean.setSid(item.getSid());
                        storeBean.setName(item.getStorename());
                        // The selection is copied when the tap happens, not when the row is bound,
                        // so the next screen gets the most recent range and menu type.
                        timePickerBean.year = year;
                        timePickerBean.month = month;
                        timePickerBean.week = week;
                        timePickerBean.day = day;
                        timePickerBean.index = index;
                        timePickerBean.startTime = startTime;
                        timePickerBean.endTime = endTime;
                        timePickerBean.currentTime = currentTime;
                        timePickerBean.type = menuType;

                        NavigateUtil.startStoreBusinessFactNewResultsFragmentActivity(getActivity(), storeBean,timePickerBean);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each branch clones the inflater onto the fragment's context when one was supplied
            // and inflates with no parent. Any type that is not 0, 1 or 3 becomes a store row.
            if(viewType == 0) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                if(context != null){
                    layoutInflater = layoutInflater.cloneInContext(context);
                }
                View headView = layoutInflater.inflate(R.layout.wc_business_fact_head_hint_layout, null);
                return new HeadHintViewHolder(headView);
            }else if(viewType == 1) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                if(context != null){
                    layoutInflater = layoutInflater.cloneInContext(context);
                }
                View headView = layoutInflater.inflate(R.layout.wc_business_fact_head_item_layout, null);
                return new HeadViewHolder(headView);
            }else if(viewType == 3) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                if(context != null){
                    layoutInflater = layoutInflater.cloneInContext(context);
                }
                View messView = layoutInflater.inflate(R.layout.wc_business_fact_bootom_item_layout, null);
                return new BottomViewHolder(messView);
            }else{
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                if(context != null){
                    layoutInflater = layoutInflater.cloneInContext(context);
                }
                View messView = layoutInflater.inflate(R.layout.wc_business_fact_item_item_layout, null);
                return new ItemViewHolder(messView);
            }
        }
    }

}
