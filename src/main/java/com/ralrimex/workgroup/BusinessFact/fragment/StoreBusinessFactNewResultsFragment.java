/*
 * Shows one store's sales records for a chosen time range as a scrolling list: a summary hint, a
 * column header, one row per record and a totals footer. initDataWhenOnCreate reads the store and
 * the padding flag from the arguments. onActivityCreated builds the views and runs the first
 * fetch. After that, selectTime, lazyLoad and pull-to-refresh each call loadData again. loadData
 * requests the records for startTime to endTime, sorts them by date, replaces blank amounts with
 * "0", sums total, gross profit and commission, and passes the list and the sums to the adapter.
 * Whether authorityBean is null decides if gross-profit figures and columns appear anywhere in the
 * list.
 */
package com.ralrimex.workgroup.BusinessFact.fragment;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StoreBusinessFactNewResultsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {
    /**
     * Optional context from the one-argument constructor. When it is not null, every inflater in
     * this class is cloned into it, so layouts take their resources and theme from it instead of
     * from the host.
     */
    private Context context;
    private View rootView;
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // On first launch the method returns before reading the arguments, so sid and store stay
        // null. onActivityCreated returns early under the same condition, so it does not call
        // loadData in that case.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;

        // The bundle is used without a null check, so the fragment must be created with arguments
        // set.
        Bundle bundle = getArguments();
        sid = bundle.getString("sid");
        store = (StoreBean) bundle.getSerializable("store_bean");
        isPaddingTopBar = bundle.getBoolean("isPaddingTopbar");

        // Fetched once per creation. The code only ever tests whether it is null: non-null shows
        // the gross-profit column in the header, rows and footer, and picks the summary string
        // that includes gross profit.
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(302);

        // Fallback when no store was passed. A member whose rid is "1" gets the first entry of the
        // store list, which must then hold at least one store. Any other member gets their single
        // store.
        if(store == null){
            String rid = PersonInfoManager.getInstance().getMemberBean().getRid();

            if("1".equals(rid)) {
                store = PersonInfoManager.getInstance().getStoreBeans().get(0);
            }else{
                store = PersonInfoManager.getInstance().getStoreBean();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cloned inflater resolves resources against the supplied context while keeping the
        // original inflater's factory settings.
        if(context  != null){
            inflater = inflater.cloneInContext(context);
        }

        rootView = inflater.inflate(R.layout.wc_business_fact_fragment_layout, null);

        // Pushes the content down by the top bar's height so that an overlaid bar does not cover
        // the first rows.
        if(isPaddingTopBar) {
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(BaseApplication.getInstance().isFirstLaunch())
            return;

        // isReady must be set only after initViews has built the views, because loadData touches
        // loadingLayout, refreshLayout and the adapter. Once true, selectTime and lazyLoad are
        // allowed to fetch.
        isReady = true;
        initViews();
        loadData();
    }

    /**
     * Stores a context used only to clone inflaters in onCreateView and onCreateViewHolder.
     */
    public StoreBusinessFactNewResultsFragment(Context context){
        this.context = context;
    }

    /**
     * The platform needs a public no-argument constructor to re-create the fragment. In that case
     * context stays null and the default inflaters are used.
     */
    public StoreBusinessFactNewResultsFragment(){

    }

    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        if (!isVisible) {
            return false;
        }

        if (!isReady) {
            return false;
        }
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        loadData();

        return true;
    }

    private BusinessFactAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private SwipeRefreshLayout refreshLayout;
    private String sid;
    private StoreBean store;
    /**
     * year, month, week, day and index hold the last picked time exactly as received. They are not
     * used for the query and are only passed back out through the hint-line click.
     */
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;
    /**
     * Current period type. isSelectMenuItem compares against it and selectTime overwrites it.
     */
    private String type;
    /**
     * startTime and endTime are the range sent with the request. currentTime is only displayed in
     * the first hint line.
     */
    private String startTime;
    private String endTime;
    private String currentTime;
    private boolean isReady;

    /**
     * When set, receives the record count as a badge for tab tabIndex after each non-empty load.
     * An empty result leaves the previous count unchanged.
     */
    private BottomTabBar tabBar;
    private int tabIndex;

    private boolean isPaddingTopBar;

    /**
     * 权限获取
     */
    private AuthorityBean authorityBean;

    @Override
    public void selectTime(TimePickerBean bean) {
        year = bean.year;
        month = bean.month;
        week = bean.week;
        day = bean.day;
        index = bean.index;
        startTime = bean.startTime;
        endTime = bean.endTime;
        currentTime = bean.currentTime;
        type = bean.type;
        if(isReady)
            loadData();
    }


    public void setTabBar(BottomTabBar tabBar, int index){
        this.tabBar = tabBar;
        tabIndex = index;
    }

    @Override
    public boolean isSelectMenuItem(String type) {
        if(type.equals(this.type)) {
            return false;
        }else {
            this.type = type;
            return true;
        }
    }

    /**
     * Builds the adapter, the list, the loading view and the pull-to-refresh view. Must run before
     * any loadData call.
     */
    private void initViews(){
        adapter = new BusinessFactAdapter(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.cloud_freshlayout);
        refreshLayout.setColorSchemeColors(ResourceUtil.getColorByName("font_color_orange"));
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Takes precedence over the activity when the first hint line is clicked.
     */
    private IHintTextOnClick hintClickListener;

    public void setHintClickListener(IHintTextOnClick listener){
        hintClickListener = listener;
    }

    /**
     * Sends rid and username only when the member's rid is "5" or "4". For any other rid both go
     * out as empty strings. The store's cid and sid and the current time range complete the query.
     */
    private void loadData(){
        MemberBean personInfo = PersonInfoManager.getInstance().getMemberBean();

        String rid = "";
        String uName = "";
        if ("5".equals(personInfo.getRid())) {
            rid = "5";
            uName = personInfo.getUsername();
        } else if ("4".equals(personInfo.getRid())) {
            rid = "4";
            uName = personInfo.getUsername();
        }

        // The loading view stays visible until the callback hides it.
        ViewUtil.show(loadingLayout);
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAchievementBySid(store.getCid(), store.getSid(), uName,
                rid, startTime, endTime, false, new IInterFace.IBusinessFactBySidListener() {
                    @Override
                    public void getResult(List<VenditionAccountBean> list) {

                        ViewUtil.hide(loadingLayout);
                        // Sums start at zero on every load, so values never accumulate across
                        // refreshes.
                        float total = 0;
                float grossProfit = 0;
                float commission = 0;
                // A null or empty result gives the adapter a fresh empty list with zero sums. The
                // list then shows only the hint, the header and the footer, which makes 3 rows.
                if (list != null && list.size() > 0) {
                    if (tabBar != null)
                        tabBar.setTabItemCount(list.size(), tabIndex);
                    // Sorting is skipped for a single record.
                    if (list.size() > 1)
                        // 按日期排序
                        Collections.sort(list, new Comparator() {
                            @Override
                            public int compare(Object o, Object o1) {
                                return compareByDate((VenditionAccountBean) o,
                                        (VenditionAccountBean) o1);
                            }

                            public int compareByDate(VenditionAccountBean c1,
                                                     VenditionAccountBean c2) {
                                // Orders two records by the sign of DateUtil's minute difference
                                // between their dates, parsed as yyyy-MM-dd. Records on the same
                                // day compare as 0. Collections.sort is stable, so those keep the
                                // order the server sent.
                                if (DateUtil.getMinutesBetweenTwoDate(c1.getDate(), c2.getDate(), "yyyy-MM-dd") > 0) {
                                    return 1;
                                } else if (DateUtil.getMinutesBetweenTwoDate(c1.getDate(), c2.getDate(), "yyyy-MM-dd") < 0) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                    // Blank amounts are written back as "0" into the beans themselves, so
                    // Float.valueOf gets a number and the rows later show 0. Example: totals
                    // "10.5", "" and "4" sum to 14.5. A non-numeric string would throw
                    // NumberFormatException here.
                    for (VenditionAccountBean bean : list) {
                        if(TextUtils.isEmpty(bean.getTotal()))
                            bean.setTotal("0");
                        if(TextUtils.isEmpty(bean.getGrossprofit()))
                            bean.setGrossprofit("0");
                        if(TextUtils.isEmpty(bean.getCommition()))
                            bean.setCommition("0");
                        total += Float.valueOf(bean.getTotal());
                        grossProfit += Float.valueOf(bean.getGrossprofit());
                        commission += Float.valueOf(bean.getCommition());
                    }
                    // The adapter keeps this same list object, now sorted, together with the three
                    // sums.
                    adapter.updateData(list, total, grossProfit, commission);
                } else {
                    List<VenditionAccountBean> items = new ArrayList<>();
                    adapter.updateData(items, 0, 0, 0);
                }
                // Runs on both paths, so a pull-to-refresh spinner always stops once a response
                // arrives.
                refreshLayout.setRefreshing(false);
            }
        }));
    }

    /**
     * Positions are fixed: 0 is the summary hint, 1 is the column header, 2 to size+1 are records,
     * and size+2 is the totals footer. Example: with 3 records the count is 6, positions 2, 3 and
     * 4 map to items 0, 1 and 2, and position 5 is the footer.
     */
    private class BusinessFactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<VenditionAccountBean> items;
        private float total;
        private float grossProfit;
        private float commission;

        public BusinessFactAdapter(Context context) {
            super();
            items = new ArrayList<>();
        }

        /**
         * Replaces the list reference and the sums together, then redraws every row, header and
         * footer included, since they all show the sums.
         */
        public void updateData(List<VenditionAccountBean> items, float total, float grossProfit, float commission) {
            this.items = items;
            this.total = total;
            this.grossProfit = grossProfit;
            this.commission = commission;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if(position == 0)
                return 0;
            else if(position == 1)
                return 1;
            else if(position == items.size() + 2)
                return 3;
            else
                return 2;
        }

        /**
         * Returns null for the hint, header and footer positions. For a record it shifts past the
         * two leading rows.
         */
        private VenditionAccountBean getItem(int position) {
            if(getItemViewType(position) == 0)
                return null;
            if(getItemViewType(position) == 1)
                return null;
            if(getItemViewType(position) == 3)
                return null;
            return items.get(position - 2);
        }

        @Override
        public int getItemCount() {
            return items.size() + 3;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it does not follow a record when the list is
            // re-sorted.
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            // Chooses how to bind by the holder's class, which onCreateViewHolder picked from the
            // view type.
            if(holder instanceof HeadHintViewHolder) {
                HeadHintViewHolder vh = (HeadHintViewHolder) holder;
                MemberBean personInfo = PersonInfoManager.getInstance().getMemberBean();

                // The first line joins a label with currentTime through a two-string format
                // resource. For rid "5" and "4" the label is built from the member's name;
                // otherwise it is the store name.
                String hint;
                if ("5".equals(personInfo.getRid())) {
                    hint = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together
                            , ResourceUtil.getStringById(R.string.adver_grop, personInfo.getName())
                            , currentTime);
                } else if ("4".equals(personInfo.getRid())) {
                    hint = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together
                            , ResourceUtil.getStringById(R.string.beatution_grop, personInfo.getName())
                            , currentTime);
                } else {
                    hint = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together
                            , store.getName()
                            , currentTime);
                }
                // The resources may contain markup, so the text is parsed as HTML rather than set
                // as plain text.
                vh.hintView1.setText(Html.fromHtml(hint));

                String hintStr;
                // With permission, four highlighted values are filled in: record count, total,
                // gross profit and commission. Without it, gross profit is left out and three
                // values are used. The count is items.size(), so it is 0 for an empty result.
                if(authorityBean != null){
                    hintStr = ResourceUtil.getStringById(R.string.new_result_count_hint1
                            , "<font color='" + Color.parseColor("#FF3824") + "'>" +ResourceUtil.getStringById(R.string.batch_until, NumberUtil.numBerUnit(items.size())) + "</font>"
                            , "<font color='" + Color.parseColor("#FF3824") + "'>" +ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(total)) + "</font>"
                            , "<font color='" + Color.parseColor("#FF3824") + "'>" +ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(grossProfit)) + "</font>"
                            , "<font color='" + Color.parseColor("#FF3824") + "'>" +ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(commission)) + "</font>");
                }else{
                    hintStr = ResourceUtil.getStringById(R.string.new_result_count_hint_no_profit1
                            , "<font color='" + Color.parseColor("#FF3824") + "'>" +ResourceUtil.getStringById(R.string.batch_until, NumberUtil.numBerUnit(items.size())) + "</font>"
                            , "<font color='" + Color.parseColor("#FF3824") + "'>" +ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(total)) + "</font>"
                            , "<font color='" + Color.parseColor("#FF3824") + "'>" +ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(commission)) + "</font>");
                }
                vh.hintView2.setText(Html.fromHtml(hintStr));
            }else if(holder instanceof HeadViewHolder) {
                final HeadViewHolder vh = (HeadViewHolder) holder;
                vh.head1.setText(ResourceUtil.getStringById(R.string.customer));
                vh.head2.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.sale_price));

                /**
                 * 针对权限来推进利润内容的加载
                 */
                if(authorityBean !=null ){
                    ViewUtil.show(vh.head3);
                    ViewUtil.show(vh.divider);
                }else{
                    ViewUtil.hide(vh.head3);
                    ViewUtil.hide(vh.divider);
                }
                vh.head3.setText(ResourceUtil.getStringById(R.string.gross_profit));
                vh.head4.setText(ResourceUtil.getStringById(R.string.commission));
                vh.head5.setText(ResourceUtil.getStringById(R.string.saler));
            }else if(holder instanceof BottomItemViewHolder){
                BottomItemViewHolder vh = (BottomItemViewHolder) holder;
                vh.data1.setText(ResourceUtil.getStringById(R.string.csm_total));
                // The footer repeats the loaded sums. Each amount is shown in one color when
                // exactly zero and another when nonzero.
                vh.data2.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(total)));
                /**
                 * 针对数据0的一个优化
                 */
                if(total == 0){
                    vh.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else {
                    vh.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }

                /**
                 * 针对权限来推进利润内容的加载
                 */
                if(authorityBean !=null ){
                    ViewUtil.show(vh.data3);
                    ViewUtil.show(vh.divider);
                }else{
                    ViewUtil.hide(vh.data3);
                    ViewUtil.hide(vh.divider);
                }
                vh.data3.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(grossProfit)));

                /**
                 * 针对0数据的一个问题处理
                 */
                if(grossProfit == 0){
                    vh.data3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else {
                    vh.data3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }

                vh.data4.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(commission)));
                /**
                 * 针对0数据的一个问题处理
                 */
                if(commission == 0){
                    vh.data4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else {
                    vh.data4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
            } else if(holder instanceof ItemViewHolder) {
                ItemViewHolder vh = (ItemViewHolder) holder;
                // Never null here, because only record positions produce an ItemViewHolder.
                final VenditionAccountBean bean = getItem(pos);
                bean.getVenditions();
                // The customer cell falls back from cname to consumer, and shows "-" when both are
                // blank.
                if (!TextUtils.isEmpty(bean.getCname())) {
                    vh.data1.setText(bean.getCname());
                } else if (!TextUtils.isEmpty(bean.getConsumer())) {
                    vh.data1.setText(bean.getConsumer());
                } else {
                    vh.data1.setText("-");
                }

                // The sellcode prefix picks the slip label: "VO", "AC", or the default sales-slip
                // label.
                if(bean.getSellcode().startsWith("VO")) {
                    vh.subData1.setText(ResourceUtil.getStringById(R.string.recharge_slip));
                }else if(bean.getSellcode().startsWith("AC")) {
                    vh.subData1.setText(ResourceUtil.getStringById(R.string.open_card));
                }else {
                    vh.subData1.setText(ResourceUtil.getStringById(R.string.sales_slip));
                }
                // Blank amounts are normalized again so that the percentage and the formatted
                // cells below always get a number string.
                if(TextUtils.isEmpty(bean.getTotal()))
                    bean.setTotal("0");
                if(TextUtils.isEmpty(bean.getGrossprofit()))
                    bean.setGrossprofit("0");
                if(TextUtils.isEmpty(bean.getCommition()))
                    bean.setCommition("0");

                // One timestamp in yyyy-MM-dd HH:mm:ss.SSS form is split into a date cell and a
                // time cell. Both are hidden when the record has no date.
                if(TextUtils.isEmpty(bean.getDate())) {
                    ViewUtil.hide(vh.subData5);
                    ViewUtil.hide(vh.subData6);
                }else {
                    ViewUtil.show(vh.subData5);
                    ViewUtil.show(vh.subData6);
                    vh.subData5.setText(DateUtil.changeDateFormat(bean.getDate(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd"));
                    vh.subData6.setText(DateUtil.changeDateFormat(bean.getDate(), "yyyy-MM-dd HH:mm:ss.SSS", "HH:mm:ss"));
                }
                // Status "0", status "1" and any other value each get their own label. "1" also
                // gets a different background color from the other two.
                if ("0".equals(bean.getStatus())) {
                    vh.status.setText(ResourceUtil.getStringById(R.string.business_fact_status_2));
                    vh.status.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                } else if ("1".equals(bean.getStatus())) {
                    vh.status.setText(ResourceUtil.getStringById(R.string.pass));
                    vh.status.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
                } else {
                    vh.status.setText(ResourceUtil.getStringById(R.string.business_fact_status_1));
                    vh.status.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                }

                // Commission as a fraction of total, left at 0 when total is zero to avoid
                // dividing by it. Example: total "200" and commission "10" give 0.05, which
                // NumberUtil.getPercent formats.
                float percent = 0f;
                if (!TextUtils.isEmpty(bean.getTotal()) && !TextUtils.isEmpty(bean.getCommition())
                        && Float.valueOf(bean.getTotal()) != 0)
                    percent = Float.valueOf(bean.getCommition()) / Float.valueOf(bean.getTotal());
                // Writes "-" into the bean itself, so the seller cell below is never empty.
                if(TextUtils.isEmpty(bean.getSname())) {
                    bean.setSname("-");
                }
                vh.data2.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getTotal())));
                /**
                 * 针对权限来推进利润内容的加载
                 */
                if(authorityBean !=null ){
                    ViewUtil.show(vh.data3);
                    ViewUtil.show(vh.divider);
                }else{
                    ViewUtil.hide(vh.data3);
                    ViewUtil.hide(vh.divider);
                }

                vh.data3.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getGrossprofit())));
                vh.data4.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getCommition())));
                vh.subData4.setText(NumberUtil.getPercent(percent));
                vh.data5.setText(bean.getSname());
                /**
                 * 跳转到单据详情页面，传递对应的sellcode
                 */
                vh.dataLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!TextUtils.isEmpty(bean.getSellcode())) {
                            NavigateUtil.startSingleOrderDetailActivity(getActivity(), bean.getSellcode());
                        }
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if(context  != null){
                    inflater = inflater.cloneInContext(context);
                }

                View view = inflater.inflate(R.layout.wc_business_fact_head_hint_layout, null);
                return new HeadHintViewHolder(view);
            } else if (viewType == 1) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if(context  != null){
                    inflater = inflater.cloneInContext(context);
                }

                View view = inflater.inflate(R.layout.wc_business_fact_head_item_layout, null);
                return new HeadViewHolder(view);
            } else if (viewType == 3) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if(context  != null){
                    inflater = inflater.cloneInContext(context);
                }

                View view = inflater.inflate(R.layout.wc_business_fact_bootom_item_layout, null);
                return new BottomItemViewHolder(view);
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if(context  != null){
                    inflater = inflater.cloneInContext(context);
                }

                View view = inflater.inflate(R.layout.wc_store_business_fact_item_item_layout, null);
                return new ItemViewHolder(view);
            }
        }
    }


    /**
     * A click on the first hint line passes back the last picked type and time values. It goes to
     * hintClickListener if one is set, otherwise to the activity if it implements
     * IHintTextOnClick, and otherwise nothing happens.
     */
    class HeadHintViewHolder extends RecyclerView.ViewHolder {
        TextView hintView1;
        TextView hintView2;

        public HeadHintViewHolder(View itemView) {
            super(itemView);
            this.hintView1 = (TextView) itemView.findViewById(R.id.head_hint_textview1);
            this.hintView2 = (TextView) itemView.findViewById(R.id.head_hint_textview2);
            hintView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(hintClickListener != null){
                        hintClickListener.onClick(type, year, month, week, day, index);
                    }else if(getActivity() instanceof IHintTextOnClick){
                        ((IHintTextOnClick)getActivity()).onClick(type, year, month, week, day, index);
                    }
                }
            });
        }
    }

    /**
     * Holds the footer cells. divider comes from another module's resources and is toggled
     * together with data3.
     */
    class BottomItemViewHolder extends RecyclerView.ViewHolder {
        TextView data1;
        TextView data2;
        TextView data3;
        TextView data4;
        TextView data5;
        View divider;

        public BottomItemViewHolder(View itemView) {
            super(itemView);
            data1 = (TextView) itemView.findViewById(R.id.bottom_data1);
            data2 = (TextView) itemView.findViewById(R.id.bottom_data2);
            data3 = (TextView) itemView.findViewById(R.id.bottom_data3);
            data4 = (TextView) itemView.findViewById(R.id.bottom_data4);
            data5 = (TextView) itemView.findViewById(R.id.bottom_data5);
            divider = itemView.findViewById(com.zenralia.phone.R.id.line3);
        }
    }

    /**
     * The amount and seller colors are set once when the holder is created and are not changed on
     * bind. Scrolling text is enabled when the customer cell is a MarqueeControllableTextView.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout dataLayout1;
        TextView data1;
        TextView subData1;
        TextView status;
        TextView data2;
        TextView data3;
        TextView data4;
        TextView data5;
        TextView subData4;
        TextView subData5;
        TextView subData6;
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            dataLayout1 = (RelativeLayout) itemView.findViewById(R.id.item_data1_layout);
            data1 = (TextView) itemView.findViewById(R.id.item_data1);
            if(data1 instanceof MarqueeControllableTextView)
                ((MarqueeControllableTextView)data1).setControllable(true);
            subData1 = (TextView)itemView.findViewById(R.id.item_data1_sub);
            status = (TextView)itemView.findViewById(R.id.item_data2_status);
            data2 = (TextView)itemView.findViewById(R.id.item_data2);
            data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            data3 = (TextView) itemView.findViewById(R.id.item_data3);
            data3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            divider = itemView.findViewById(com.zenralia.phone.R.id.line3);
            data4 = (TextView) itemView.findViewById(R.id.item_data4);
            data4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            subData4 = (TextView)itemView.findViewById(R.id.item_sub_data4);
            data5 = (TextView) itemView.findViewById(R.id.item_data5);
            data5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            subData5 = (TextView)itemView.findViewById(R.id.item_sub_data5);
            subData6 = (TextView)itemView.findViewById(R.id.item_sub_data6);
        }
    }

    /**
     * Holds the column titles. divider is shown and hidden together with head3 according to the
     * permission check.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView head1;
        TextView head2;
        TextView head3;
        TextView head4;
        TextView head5;
        View divider;

        public HeadViewHolder(View itemView) {
            super(itemView);

            head1 = (TextView) itemView.findViewById(R.id.head_data1);
            head2 = (TextView) itemView.findViewById(R.id.head_data2);
            head3 = (TextView) itemView.findViewById(R.id.head_data3);
            divider = itemView.findViewById(com.zenralia.phone.R.id.line3);
            head4 = (TextView) itemView.findViewById(R.id.head_data4);
            head5 = (TextView) itemView.findViewById(R.id.head_data5);
        }
    }
}
