/*
 * Shows one store's business facts (bookings) for a chosen time range as a list, and routes taps
 * on each booking to the screen for its next step. The fragment takes its store, company and
 * member from the arguments and PersonInfoManager. It fetches facts through LogicHttpImpl on first
 * display, on pull-to-refresh, on a new time range and on a refresh event. Each result is sorted
 * by date and start time, counted by progress and record kind, and given to the inner adapter. The
 * adapter shows a hint row, a column header row, one row per fact and a bottom row of totals. The
 * boolean isReady, set only after the views exist, keeps the other entry points from loading
 * before then.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AccountStatusBean;
import com.ralrimex.workgroup.beans.BusinessFactBean;
import com.ralrimex.workgroup.beans.ConsumerAndCardBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoreBusinessFactInBusinessFragment  extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener{

    /**
     * Store whose facts are loaded. It comes from the "store_bean" argument or, when that is
     * missing, from PersonInfoManager; its sid is sent with every query.
     */
    private StoreBean storeBean;
    private CompanyBean companyBean;


    private View rootView;
    private RecyclerView recyclerView;

    private BusinessFactAdapter adapter;
    /**
     * Set once in initDataWhenOnCreate. Rows whose date equals this day hide their date text, so
     * the comparison stays with the creation day even if rows are bound on a later day.
     */
    private Date createdDate;
    /**
     * From the "isPaddingTopbar" argument; when true the root view is pushed down by
     * getTopBarHeight() so the content clears a top bar.
     */
    private boolean isPaddingTopbar;

    /**
     * Read once when the class is loaded; appended to every count shown in the hint and bottom
     * summary rows.
     */
    private static final String personUnit = ResourceUtil.getStringById(R.string.person_unit);
    private SwipeRefreshLayout refreshLayout;


    /**
     * Range bounds taken from the last TimePickerBean in selectTime and passed unchanged to
     * selectBusinessFact; they stay null until selectTime has run.
     */
    private String startTime;
    private String endTime;

    /**
     * Position of this fragment's tab in tabBar; each load writes the fact count there.
     */
    private int tabIndex;
    private BottomTabBar tabBar;
    private IHintTextOnClick hintClickListener;



    /**
     * Becomes true only in onActivityCreated after initViews, so loadBusinessFacts never runs
     * before adapter and refreshLayout exist.
     */
    private boolean isReady;


    /**
     * Picker state kept only so a tap on the hint text can send it back through IHintTextOnClick.
     */
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;
    private String currentTime;
    /**
     * Type of the last chosen picker menu item; isSelectMenuItem uses it to ignore a repeat choice
     * of the same item.
     */
    private String selectedMenuItem;

    private MemberBean memberBean;
    /**
     * Set from the member's rid ("4" and "5"). Either one limits the query to that member as staff
     * and changes the hint text.
     */
    private boolean isBeautician;
    private boolean isAdviser;

    /**
     * Context from the one-argument constructor; when non-null every inflater is cloned into it
     * before layouts are inflated.
     */
    private Context context;

    public StoreBusinessFactInBusinessFragment(Context context){
        this.context = context;
    }
    public StoreBusinessFactInBusinessFragment(){
    }



    /**
     * Returns true only when the whole string is two uppercase ASCII letters followed by at least
     * one digit. For example "AB12" matches, while "ab12", "AB" and "A12" do not; null or empty
     * gives false. openExperienceFromBespoke uses it to pick a CardItemBean (match) or a StockBean
     * (no match).
     */
    public static boolean isItemCode(String ccode){
        if(TextUtils.isEmpty(ccode)){
            return false;
        }
        Pattern pattern = Pattern.compile("^[A-Z]{2}\\d+");
        Matcher matcher = pattern.matcher(ccode);
        return matcher.matches();
    }

    /**
     * Listener for taps on the hint text; when it is null the tap goes to the host activity if
     * that activity implements IHintTextOnClick.
     */
    public void setHintClickListener(IHintTextOnClick listener){
        this.hintClickListener = listener;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Expects arguments to have been set: getArguments() returns null otherwise and the next
        // line would throw.
        Bundle bundle = getArguments();
        storeBean = (StoreBean)bundle.getSerializable("store_bean");
        isPaddingTopbar = bundle.getBoolean("isPaddingTopbar");
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        // Without a member nothing else is set up (no role flags, no fallback store, no EventBus
        // registration), and onActivityCreated then also skips building the views.
        if (memberBean == null) {
            return;
        }
        isBeautician = "4".equals(memberBean.getRid());
        isAdviser = "5".equals(memberBean.getRid());
        // Fallback store when none was passed: a member with rid "1" takes the first entry of
        // getStoreBeans(), so that list must not be empty; any other rid takes getStoreBean().
        if (storeBean == null) {
            if ("1".equals(memberBean.getRid())) {
                storeBean = PersonInfoManager.getInstance().getStoreBeans().get(0);
            } else {
                storeBean = PersonInfoManager.getInstance().getStoreBean();
            }
        }
        createdDate = new Date();
        // Registration lets onEventMainThread receive posted String events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cloning the inflater makes the layout use the supplied context rather than the one the
        // framework passed in.
        if(context != null){
            inflater = inflater.cloneInContext(context);
        }
        rootView = inflater.inflate(R.layout.wc_business_fact_in_business_fragment_layout, container, false);
        if(isPaddingTopbar) {
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application needs a restart or no member is available, views are not set up
        // and isReady stays false, so later selectTime calls only store the range.
        if (BaseApplication.getInstance().isFirstLaunch() || memberBean == null) {
            return;
        }
        isReady = true;
        initViews();
        loadBusinessFacts();
    }

    /**
     * Called by EventBus on the main thread for every posted String; only the exact
     * "REFRESH_BUSINESS_FACT_INBUSINESS" event reloads, and only after the views exist.
     */
    public void onEventMainThread(String event){
        if(isReady && "REFRESH_BUSINESS_FACT_INBUSINESS".equals(event)){
            loadBusinessFacts();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the list and the swipe refresh view; must run before any load, because the load
     * callback uses adapter and refreshLayout.
     */
    private void initViews(){
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new BusinessFactAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.cloud_freshlayout);
        refreshLayout.setColorSchemeColors(ResourceUtil.getColorByName("font_color_orange"));
        refreshLayout.setOnRefreshListener(this);

    }
    /**
     * Pull-to-refresh just repeats the query with the current range; the spinner is stopped in the
     * load callback.
     */
    @Override
    public void onRefresh() {
        loadBusinessFacts();
    }



    //预约 to 服务
    private void loadBespokeItem(String bicode, final int state) {
        // Looks up a booking by its code and acts on the first returned item: state 1 opens the
        // consumption screen through openExperienceFromBespoke, state 2 opens the nursing record
        // screen. Null or empty results and any other state do nothing.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectBespokeItemById(bicode, true, new IInterFace.ISelectBespokeItemByDate() {

            @Override
            public void getResult(List<BespokingBean> bespokingBeanList) {
                if (bespokingBeanList != null && bespokingBeanList.size() > 0) {
                    BespokingBean bespokingBean = bespokingBeanList.get(0);
                    if (state == 1) {
                        openExperienceFromBespoke(bespokingBean);
                    } else if (state == 2) {
                        NavigateUtil.startNursingRecordActivity(getActivity(), bespokingBean);
                    }
                }
            }
        }));
    }

    private void openExperienceFromBespoke(final BespokingBean bespokingBean) {
        // Asks for the consumer's remaining balance for the booked item in this store. A non-null
        // result opens the store experience screen with one prefilled choice; a null result shows
        // a toast instead.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerAndCardRemainder(storeBean.getSid(),
                bespokingBean.getItems(), bespokingBean.getConsumer(), false, new IInterFace.ISelectConsumerAndCardRemainderListener() {

                    @Override
                    public void getResult(ConsumerAndCardBean bean) {
                        if (bean != null) {
                            List<ChooseBean> chooseBeans = new ArrayList<>();
                            ChooseBean chooseBean = new ChooseBean();
                            // Decides the kind of the single choice: an item code such as "AB12"
                            // builds a card item, anything else a stock item, and setIsStockBean
                            // records which one was used.
                            boolean is = isItemCode(bespokingBean.getItems());
                            chooseBean.setIsStockBean(!is);
                            chooseBean.setBicode(bespokingBean.getBicode());
                            if (is) {
                                CardItemBean cardItemBean = new CardItemBean();
                                cardItemBean.setName(bespokingBean.getItemsname());
                                cardItemBean.setCtid(bespokingBean.getItems());
                                // The booked count defaults to 1 when times is empty; a
                                // non-numeric value makes Integer.valueOf throw
                                // NumberFormatException.
                                if(!TextUtils.isEmpty(bespokingBean.getTimes())){
                                    cardItemBean.setChooseCount(Integer.valueOf(bespokingBean.getTimes()));
                                }else{
                                    cardItemBean.setChooseCount(1);
                                }

                                // Service time and remainder come from the balance query, while
                                // name, duration, price, times and beautician come from the
                                // booking.
                                cardItemBean.setServertime(bean.getServertime());
                                cardItemBean.setReminder(bean.getRemainder());
                                cardItemBean.setDuration(bespokingBean.getItemtimes());
                                cardItemBean.setUnitprice(bespokingBean.getUnitprice());
                                cardItemBean.setsTime(bespokingBean.getStime());
                                cardItemBean.seteTime(bespokingBean.getEtime());
                                cardItemBean.setDate(bespokingBean.getDate());
                                cardItemBean.setBeautician(bespokingBean.getBeautician());
                                cardItemBean.setBeauticianname(bespokingBean.getBeauticianname());
                                chooseBean.setCardItemBean(cardItemBean);

                            } else {
                                StockBean stockBean = new StockBean();
                                stockBean.setName(bespokingBean.getItemsname());
                                stockBean.setGoodsname(bespokingBean.getItemsname());
                                stockBean.setGoodsid(bespokingBean.getItems());
                                if (!TextUtils.isEmpty(bespokingBean.getTimes())) {
                                    stockBean.setChooseCount(Integer.valueOf(bespokingBean.getTimes()));
                                }else{
                                    stockBean.setChooseCount(1);
                                }
                                stockBean.setServicetimes(bean.getServertime());
                                stockBean.setReminder(bean.getRemainder());
                                stockBean.setUnitprice(bespokingBean.getUnitprice());
                                stockBean.setsTime(bespokingBean.getStime());
                                stockBean.seteTime(bespokingBean.getEtime());
                                stockBean.setDate(bespokingBean.getDate());
                                stockBean.setBeautician(bespokingBean.getBeautician());
                                stockBean.setBeauticianname(bespokingBean.getBeauticianname());
                                chooseBean.setStockBean(stockBean);
                            }
                            chooseBeans.add(chooseBean);
                            CustomerBean customerBean = new CustomerBean();
                            customerBean.setName(bespokingBean.getConsumername());
                            customerBean.setUsername(bespokingBean.getConsumer());
                            // The time range is passed as "stime-etime", e.g. "10:00-11:30".
                            NavigateUtil.startStoreExperienceActivity(getActivity(), storeBean, customerBean,
                                    chooseBeans, bespokingBean.getBicode(), bespokingBean.getStime() + "-" + bespokingBean.getEtime());
                        }else {
                            showToast("当前卡项或商品已耗完，无法开耗卡单，你可以先为此客户销售当前卡项或商品", false);
                        }
                    }
                }));
    }



    /**
     * 营业事实
     */
    private void loadBusinessFacts(){
        // Empty staff and rid request facts for the whole store; for a beautician or adviser they
        // carry the member's username and duties so only that member's facts are returned.
        String staff = "";
        String rid = "";
        if (isBeautician || isAdviser) {
            staff = memberBean.getUsername();
            rid = memberBean.getDuties();
        }
        // Uses the startTime and endTime from the last selectTime call; before any call both are
        // null.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectBusinessFact(companyBean.getCid(), storeBean.getSid(), startTime, endTime, staff, rid , false, new IInterFace.IBusinessFactListener() {
            @Override
            public void getResult(List<BusinessFactBean> businessFactBeans) {
                // A null result is treated as an empty list, so the counts become zero and the
                // list shows only its three fixed rows.
                if (businessFactBeans == null) {
                    businessFactBeans = new ArrayList<>();
                }
                if(businessFactBeans.size() > 1){
                    // Sorts in place by the sign of the minute gap between the two facts' "date
                    // start-time" strings in "yyyy-MM-dd HH:mm" form. Facts starting in the same
                    // minute compare equal, and Collections.sort is stable, so they keep the
                    // server's order.
                    Collections.sort(businessFactBeans, new Comparator(){
                        public int compare(Object obj1, Object obj2) {
                            BusinessFactBean c1 = (BusinessFactBean) obj1;
                            BusinessFactBean c2 = (BusinessFactBean) obj2;
                            return compareByDateTime(c1,c2);
                        }

                        public int compareByDateTime(BusinessFactBean c1 ,BusinessFactBean c2){
                            long gap = DateUtil.getMinutesBetweenTwoDate(c1.getDate() + " " + c1.getStime(), c2.getDate() + " " + c2.getStime(), "yyyy-MM-dd HH:mm");
                            if(gap > 0){
                                return 1;
                            }else if(gap < 0){
                                return -1;
                            }else {
                                return 0;
                            }
                        }
                    });
                }
                // The tab badge shows the number of facts, e.g. 4 facts write 4 at tabIndex;
                // nothing is written when no tab bar was set.
                if(tabBar != null) {
                    tabBar.setTabItemCount(businessFactBeans.size(), tabIndex);
                }
                // The adapter keeps this same sorted list and recounts from it.
                adapter.setFacts(businessFactBeans);
                refreshLayout.setRefreshing(false);

            }
        }));
    }



    /**
     * Ties this fragment to a tab; later loads write their fact count to that tab.
     */
    public void setTabBar(BottomTabBar bar, int index){
        tabBar = bar;
        tabIndex = index;
    }


    @Override
    public void selectTime(TimePickerBean timePickerBean){
        year = timePickerBean.year;
        month = timePickerBean.month;
        week = timePickerBean.week;
        day = timePickerBean.day;
        index = timePickerBean.index;
        startTime = timePickerBean.startTime;
        endTime = timePickerBean.endTime;
        currentTime = timePickerBean.currentTime;
        selectedMenuItem = timePickerBean.type;
        if(isReady){
            loadBusinessFacts();
        }
    }

    @Override
    public boolean isSelectMenuItem(String type) {
        if(type.equals(selectedMenuItem)){
            return false;
        }else {
            selectedMenuItem = type;
            return true;
        }
    }

    /**
     * Adapter with a fixed layout: position 0 is the hint row, 1 the column header, 2 to
     * facts.size()+1 the facts, and the last position the bottom summary. The counters are
     * recomputed in setFacts and read by the hint and summary rows.
     */
    private class BusinessFactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<BusinessFactBean> facts;
        private int totalCount;
        private int finishedCount;
        private int serviceCount;
        private int nursingCount;
        private int commentCount;
        private int inProgressCount;

        public BusinessFactAdapter(){
            facts = new ArrayList<>();
        }

        /**
         * Replaces the list and recomputes all counters in one pass before redrawing. Progress "2"
         * counts as finished and "1" as in progress. A service or nursing record counts when its
         * id is set, or failing that when the first not-yet-effective entry has an account id. A
         * comment counts only when commentid is set. For example, facts with progress "2", "1" and
         * "0" give total 3, finished 1 and in progress 1.
         */
        private void setFacts(List<BusinessFactBean> facts){
            this.facts = facts;
            // All counters are reset before counting, so a reload never adds to the previous
            // totals.
            finishedCount = serviceCount = nursingCount = commentCount = totalCount = inProgressCount = 0;

            for (BusinessFactBean factBean : this.facts){
                if("2".equals(factBean.getProgress())){
                    finishedCount += 1;
                }else if("1".equals(factBean.getProgress())){
                    inProgressCount += 1;
                }

                if(!TextUtils.isEmpty(factBean.getSaid())){
                    serviceCount += 1;
                }else{
                    // The list from getUnEffectiveSA() must be non-null here. Counting looks at
                    // the first entry, while binding shows the status of the last entry.
                    if(factBean.getUnEffectiveSA().size() > 0 && !TextUtils.isEmpty(factBean.getUnEffectiveSA().get(0).getAccountid())){
                        serviceCount += 1;
                    }
                }

                if(!TextUtils.isEmpty(factBean.getNursingid())){
                    nursingCount += 1;
                }else{
                    if(factBean.getUnEffectiveNR().size() > 0 && !TextUtils.isEmpty(factBean.getUnEffectiveNR().get(0).getAccountid())){
                        nursingCount += 1;
                    }
                }

                if(!TextUtils.isEmpty(factBean.getCommentid())){
                    commentCount += 1;
                }
                totalCount += 1;
            }
            notifyDataSetChanged();

        }

        /**
         * Maps a position to its row type: 0 hint, 1 header, 3 bottom summary, 2 fact. With 4
         * facts the count is 7, positions 2 to 5 are facts and position 6 is the summary. With no
         * facts, position 2 equals 0+2 and is the summary.
         */
        @Override
        public int getItemViewType(int position) {
            if(position == 0){
                return 0;
            }else if(position == 1){
                return 1;
            }else if(position == facts.size() + 2){
                return 3;
            }else {
                return 2;
            }
        }

        /**
         * Returns the fact for a fact row, shifted by the two leading rows (position 2 gives
         * facts.get(0)); returns null for the hint, header and summary rows.
         */
        private BusinessFactBean getFact(int position){
            if(getItemViewType(position) == 0){
                return null;
            }
            if(getItemViewType(position) == 1){
                return null;
            }
            if(getItemViewType(position) == 3){
                return null;
            }
            return facts.get(position - 2);
        }

        /**
         * Three fixed rows (hint, header, summary) plus one per fact.
         */
        @Override
        public int getItemCount() {
            return facts.size() + 3;
        }

        /**
         * Inflates one layout per view type, each through the cloned inflater when a context was
         * supplied; type 2 and any unknown type become fact rows.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == 0) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if(context != null){
                    inflater = inflater.cloneInContext(context);
                }
                View v = inflater.inflate(R.layout.wc_business_fact_head_hint_layout, null);
                vh = new HintViewHolder(v);
            } else if (viewType == 1) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if(context != null){
                    inflater = inflater.cloneInContext(context);
                }
                View v = inflater.inflate(R.layout.wc_store_business_fact_in_business_head_layout, null);
                vh = new HeadViewHolder(v);
            }else if(viewType == 3){
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if(context != null){
                    inflater = inflater.cloneInContext(context);
                }
                View v = inflater.inflate(R.layout.wc_store_business_fact_in_business_bottom_layout, null);
                vh = new BottomSummaryViewHolder(v);
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if(context != null){
                    inflater = inflater.cloneInContext(context);
                }
                View v = inflater.inflate(R.layout.wc_store_business_fact_in_business_item_layout, null);
                vh = new ItemViewHolder(v);
            }
            return vh;
        }


        /**
         * Fills a row by holder class. The hint and summary rows read the counters from the last
         * setFacts; a fact row sets five columns from its fact. Holders are reused, so every
         * branch in a fact row sets text, visibility and click listener again to clear the
         * previous row's state.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof HintViewHolder){
                HintViewHolder headHintHolder = (HintViewHolder)holder;
                // The first hint line names the member for a beautician or adviser and the store
                // otherwise, then appends currentTime from the picker.
                String text = isBeautician ? (ResourceUtil.getStringById(R.string.beatution_grop, memberBean.getName())+ currentTime) : isAdviser ? (ResourceUtil.getStringById(R.string.adver_grop, memberBean.getName()) + currentTime) : storeBean.getName() + currentTime;
                // Formats total, in-progress and finished counts as HTML font-coloured runs inside
                // the business_fact_in_business_hint string.
                String hint2 = ResourceUtil.getStringById(R.string.business_fact_in_business_hint , "<font color='" + Color.parseColor("#ff3824") + "'>" +totalCount + personUnit + "</font>", "<font color='" + Color.parseColor("#ff3824") + "'>" +inProgressCount + personUnit + "</font>", "<font color='" + Color.parseColor("#ff3824") + "'>" +finishedCount + personUnit + "</font>");
                headHintHolder.hint1.setText(Html.fromHtml(text));
                headHintHolder.hint2.setText(Html.fromHtml(hint2));
            }else if(holder instanceof HeadViewHolder){
                HeadViewHolder headHolder = (HeadViewHolder)holder;
                headHolder.headData1.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_bespeak));
                headHolder.headData2.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_time));
                headHolder.headData3.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_servicelist));
                headHolder.headData4.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_nursingrecords));
                headHolder.headData5.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_comment));
            }else if(holder instanceof BottomSummaryViewHolder){
                BottomSummaryViewHolder bottomHolder = (BottomSummaryViewHolder)holder;
                // Each summary count is shown with personUnit and drawn in the dim colour when
                // zero and orange otherwise; the pairs are total, in progress, service, nursing
                // and comment.
                bottomHolder.data1.setText(totalCount + personUnit);

                if(totalCount == 0){
                    bottomHolder.data1.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                 }else{
                    bottomHolder.data1.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                 }

                bottomHolder.data2.setText(inProgressCount + personUnit);
                if(inProgressCount == 0){
                    bottomHolder.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{
                    bottomHolder.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }

                bottomHolder.data3.setText(serviceCount + personUnit);
                if(serviceCount == 0){
                    bottomHolder.data3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{
                    bottomHolder.data3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }

                bottomHolder.data4.setText(nursingCount + personUnit);
                if(nursingCount == 0){
                    bottomHolder.data4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{
                    bottomHolder.data4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }

                bottomHolder.data5.setText(commentCount + personUnit);
                if(commentCount == 0){
                    bottomHolder.data5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{
                    bottomHolder.data5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }

            }else if(holder instanceof ItemViewHolder){
                final ItemViewHolder contentHolder = (ItemViewHolder)holder;
                final BusinessFactBean fact = getFact(position);
                if(fact == null){
                    return;
                }

                // Progress codes: "0" not started, "1" in progress, "2" finished, "-1" expired.
                // Any value other than "0", "1" or "2" falls to the last time-column branch.
                final boolean isNotStart = "0".equals(fact.getProgress());
                final boolean isInProgress = "1".equals(fact.getProgress());
                final boolean isFinished = "2".equals(fact.getProgress());
                final boolean isExpired = "-1".equals(fact.getProgress());
                // True when the minute gap between the fact's "date end-time" and the current
                // minute is more than 2 * 60 = 120. It is fixed when the row is bound; the click
                // handlers capture this value rather than recomputing it.
                boolean isOutTime = DateUtil.getMinutesBetweenTwoDate(fact.getDate() + " " + fact.getEtime(), DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm") > 2 * 60;
                // Shows the consumer's name, or the consumer id when the name is empty.
                if(!TextUtils.isEmpty(fact.getConsumername())){
                    contentHolder.firstName.setText(fact.getConsumername());
                }else{
                    contentHolder.firstName.setText(fact.getConsumer());
                }
                // isbespoke "1" and "0" each add a bracketed label after the name; any other value
                // clears the label so a reused row shows none.
                if("1".equals(fact.getIsbespoke())){
                    contentHolder.firstState.setText("(" + ResourceUtil.getStringById(R.string.business_fact_in_business_bespeak_bespeak) + ")");
                }else if("0".equals(fact.getIsbespoke())){
                    contentHolder.firstState.setText("(" + ResourceUtil.getStringById(R.string.business_fact_in_business_bespeak_to_store) + ")");
                }else{
                    contentHolder.firstState.setText("");
                }
                contentHolder.firstProject.setText(fact.getItemsname());
                // Not-started and in-progress bookings open the edit screen, all others the detail
                // screen, both keyed by bicode.
                contentHolder.firstLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //未开始或进行中的预约可修改，其余只看详情
                        if(isNotStart || isInProgress){
                                NavigateUtil.startBespokeModifyFragmentActivity(getActivity(), storeBean, fact.getBicode());
                        }else{
                            NavigateUtil.startBespokeDetailFragmentActivity(getActivity(), storeBean, fact.getBicode());
                        }
                    }
                });
                // Compares the fact's date with the fragment's creation day to decide whether the
                // row also shows its date.
                boolean isSameTime = DateUtil.getDateString(createdDate).equals(fact.getDate());
                String timeStr;
                // The time column depends on progress. Finished shows the whole range greyed, in
                // progress greys only the start time, and not started shows an overdue or a
                // pending state based on isOutTime. Everything else gets the let_dove label and
                // colour.
                if(isFinished){
                    timeStr = "<font color='" + Color.parseColor("#B3A6A0") + "'>" + fact.getStime() + "-" + fact.getEtime() + "</font>";
                    contentHolder.secondName.setText(ResourceUtil.getStringById(R.string.business_fact_service_state_1));
                    contentHolder.secondName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    contentHolder.secondTime.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else if(isInProgress){
                    timeStr = "<font color='" + Color.parseColor("#B3A6A0") + "'>" + fact.getStime() + "</font>" + "-" + fact.getEtime();
                    contentHolder.secondName.setText(ResourceUtil.getStringById(R.string.business_fact_service_state_0));
                    contentHolder.secondName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    contentHolder.secondTime.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }else if(isNotStart){
                    if(isOutTime){
                        timeStr = "<font color='" + Color.parseColor("#39b4de") + "'>" + fact.getStime() + "-" + fact.getEtime() + "</font>";
                        contentHolder.secondName.setText(ResourceUtil.getStringById(R.string.out_time));
                        contentHolder.secondName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        contentHolder.secondTime.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    }else{
                        timeStr = "<font color='" + Color.parseColor("#f36d2e") + "'>" + fact.getStime() + "-" + fact.getEtime() + "</font>";
                        contentHolder.secondName.setText(ResourceUtil.getStringById(R.string.business_fact_service_state_0));
                        contentHolder.secondName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                        contentHolder.secondTime.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    }
                }else{
                    timeStr = "<font color='" + Color.parseColor("#FF3824") + "'>" + fact.getStime() + "-" + fact.getEtime() + "</font>";
                    contentHolder.secondName.setText(ResourceUtil.getStringById(R.string.let_dove));
                    contentHolder.secondName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                    contentHolder.secondTime.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                }
                // timeStr holds HTML font tags, so it is parsed with Html.fromHtml before display.
                contentHolder.secondState.setText(Html.fromHtml(timeStr));

                if (isSameTime) {
                    ViewUtil.hide(contentHolder.secondTime);
                } else {
                    ViewUtil.show(contentHolder.secondTime);
                    contentHolder.secondTime.setText(fact.getDate());
                }

                //服务单
                if(!TextUtils.isEmpty(fact.getSaid())){
                    ViewUtil.show(contentHolder.thirdText);
                    ViewUtil.hide(contentHolder.thirdImage);
                    ViewUtil.show(contentHolder.thirdStatus);
                    contentHolder.thirdText.setText(ResourceUtil.getStringById(R.string.detail));
                    contentHolder.thirdStatus.setText(ResourceUtil.getStringById(R.string.business_fact_status_3));
                    contentHolder.thirdStatus.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));

                    contentHolder.thirdLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startServiceItemDetailActivity(getActivity(), fact.getSaid(), fact.getBicode(), fact.getStime() + "-" + fact.getEtime());
                        }
                    });
                    //没有服务单
                }else{
                    // With no effective service record, the latest not-yet-effective entry (the
                    // last one in the list) decides the status: "0", "1", or anything else. Its
                    // account id opens the detail screen.
                    final int size = fact.getUnEffectiveSA().size();
                    if(size > 0){
                        ViewUtil.show(contentHolder.thirdText);
                        ViewUtil.hide(contentHolder.thirdImage);
                        ViewUtil.show(contentHolder.thirdStatus);
                        contentHolder.thirdText.setText(ResourceUtil.getStringById(R.string.detail));
                        final AccountStatusBean saBean = fact.getUnEffectiveSA().get(size - 1);
                        if("0".equals(saBean.getStatus())){
                            contentHolder.thirdStatus.setText(ResourceUtil.getStringById(R.string.business_fact_status_2));
                            contentHolder.thirdStatus.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                        }else if("1".equals(saBean.getStatus())){
                            contentHolder.thirdStatus.setText(ResourceUtil.getStringById(R.string.pass));
                            contentHolder.thirdStatus.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
                        }else{
                            contentHolder.thirdStatus.setText(ResourceUtil.getStringById(R.string.business_fact_status_1));
                            contentHolder.thirdStatus.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                        }
                        contentHolder.thirdLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigateUtil.startServiceItemDetailActivity(getActivity(), saBean.getAccountid(), fact.getBicode(), fact.getStime() + "-" + fact.getEtime());
                            }
                        });
                    }else{
                        // No service record of any kind: only the add icon is shown, and the tap
                        // decides where to go when it happens.
                        ViewUtil.hide(contentHolder.thirdText);
                        ViewUtil.show(contentHolder.thirdImage);
                        ViewUtil.hide(contentHolder.thirdStatus);
                        // Final copy so the anonymous listener can capture the bind-time value.
                        final boolean finalIsOutTime = isOutTime;
                        contentHolder.thirdLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Recomputed on every tap; when the minute gap from now to the
                                // booking's "date start-time" is positive, a toast is shown
                                // instead of navigating.
                                boolean is = DateUtil.getMinutesBetweenTwoDate(DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm"), fact.getDate() + " " + fact.getStime(), "yyyy-MM-dd HH:mm") > 0;
                                if (is) {
                                    showToast(R.string.business_fact_bespoke_time_toast_for_service, false);
                                } else {
                                    //已完成的单子。走开耗页面
                                    if (isFinished) {
                                        if (!TextUtils.isEmpty(fact.getBicode())) {
                                            loadBespokeItem(fact.getBicode(), 1);
                                        }
                                    }else if(isInProgress){
                                        NavigateUtil.startTransferActivityForUpdateBespokeTime(getActivity(), fact.getBicode(), false);
                                    } else{
                                        if (isNotStart) {
                                            if (finalIsOutTime) {
                                               NavigateUtil.startServiceStartStopForAchievementActivity(getActivity(), fact.getBicode());
                                            } else {
                                                NavigateUtil.startTransferActivityForUpdateBespokeTime(getActivity(), fact.getBicode(), true);
                                            }
                                        } else {
                                            showToast("该单已被放鸽子", false);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
                //护理记录
                if(!TextUtils.isEmpty(fact.getNursingid())){
                    ViewUtil.show(contentHolder.fourthText);
                    ViewUtil.hide(contentHolder.fourthImage);
                    ViewUtil.show(contentHolder.fourthStatus);
                    contentHolder.fourthText.setText(ResourceUtil.getStringById(R.string.detail));
                    contentHolder.fourthStatus.setText(ResourceUtil.getStringById(R.string.business_fact_status_3));
                    contentHolder.fourthStatus.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));

                    contentHolder.fourthLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startNursingRecordDeatailActivity(getActivity(), fact.getNursingid(), fact.getBicode(), fact.getStime() + "-" + fact.getEtime());
                        }
                    });
                    //没有护理记录
                }else{
                    // Same status rules as the service column, using the not-yet-effective nursing
                    // records; the last entry decides the label and supplies the account id.
                    final int size = fact.getUnEffectiveNR().size();
                    if(size > 0){
                        ViewUtil.show(contentHolder.fourthText);
                        ViewUtil.hide(contentHolder.fourthImage);
                        ViewUtil.show(contentHolder.fourthStatus);
                        contentHolder.fourthText.setText(ResourceUtil.getStringById(R.string.detail));
                        final AccountStatusBean nurseingRecordBean = fact.getUnEffectiveNR().get(size - 1);
                        if("0".equals(nurseingRecordBean.getStatus())){
                            contentHolder.fourthStatus.setText(ResourceUtil.getStringById(R.string.business_fact_status_2));
                            contentHolder.fourthStatus.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                        }else if("1".equals(nurseingRecordBean.getStatus())){
                            contentHolder.fourthStatus.setText(ResourceUtil.getStringById(R.string.pass));
                            contentHolder.fourthStatus.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
                        }else{
                            contentHolder.fourthStatus.setText(ResourceUtil.getStringById(R.string.business_fact_status_1));
                            contentHolder.fourthStatus.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                        }
                        contentHolder.fourthLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigateUtil.startNursingRecordDeatailActivity(getActivity(), nurseingRecordBean.getAccountid(), fact.getBicode(), fact.getStime() + "-" + fact.getEtime());
                            }
                        });
                    }else{
                        ViewUtil.hide(contentHolder.fourthText);
                        ViewUtil.show(contentHolder.fourthImage);
                        ViewUtil.hide(contentHolder.fourthStatus);
                        // Final copy so the anonymous listener can capture the bind-time value.
                        final boolean finalIsOutTime = isOutTime;
                        contentHolder.fourthLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same tap rules as the service column, except that a finished
                                // booking looks the booking up with state 2 and so opens the
                                // nursing record screen.
                                boolean is = DateUtil.getMinutesBetweenTwoDate(DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm"), fact.getDate()  + " " + fact.getStime(), "yyyy-MM-dd HH:mm") > 0;
                                if(is){
                                    showToast(R.string.business_fact_bespoke_time_toast_for_nursingrecord, false);
                                }else{
                                    //已完成的单子。走护理记录页面
                                    if(isFinished){
                                        if(!TextUtils.isEmpty(fact.getBicode())) {
                                            loadBespokeItem(fact.getBicode(), 2);
                                        }
                                    } else if (isInProgress) {
                                        NavigateUtil.startTransferActivityForUpdateBespokeTime(getActivity(), fact.getBicode(), false);
                                    } else {
                                        if (isNotStart) {
                                            if (finalIsOutTime) {
                                                NavigateUtil.startServiceStartStopForAchievementActivity(getActivity(), fact.getBicode());
                                            } else {
                                                NavigateUtil.startTransferActivityForUpdateBespokeTime(getActivity(), fact.getBicode(), true);
                                            }
                                        } else {
                                            showToast("该单已被放鸽子", false);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
                //评论
                if(!TextUtils.isEmpty(fact.getCommentid())){
                    // An existing comment shows the satisfaction text built from getAssistnum()
                    // and hides both the icon and the status badge.
                    ViewUtil.show(contentHolder.fifthText);
                    ViewUtil.hide(contentHolder.fifthImage);
                    ViewUtil.hide(contentHolder.fifthStatus);
                    contentHolder.fifthText.setText(ResourceUtil.getStringById(R.string.business_fact_comment_satisfied, fact.getAssistnum()));
                    contentHolder.fifthLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The comment screen gets the consumer, booking code, comment id,
                            // "date start-end" text, item and beautician of this fact.
                            NavigateUtil.startCustomerCommiteRecordActivity(getActivity(), fact.getConsumername(), fact.getConsumer(),
                                    fact.getBicode(), fact.getCommentid(), fact.getDate() + " " + fact.getStime() + "-" + fact.getEtime(), fact.getItems(), fact.getItemsname(), fact.getBeautician(), fact.getBeauticianname());
                        }
                    });
                    //没评论
                }else{
                    // With no effective comment, the last not-yet-effective comment decides the
                    // status label, and its account id is passed instead of commentid.
                    final int size = fact.getUnEffectiveCM().size();
                    if(size > 0){
                        ViewUtil.show(contentHolder.fifthText);
                        ViewUtil.hide(contentHolder.fifthImage);
                        ViewUtil.show(contentHolder.fifthStatus);
                        contentHolder.fifthText.setText(ResourceUtil.getStringById(R.string.detail));
                        final AccountStatusBean commentBean = fact.getUnEffectiveCM().get(size - 1);
                        if("0".equals(commentBean.getStatus())){
                            contentHolder.fifthStatus.setText(ResourceUtil.getStringById(R.string.business_fact_status_2));
                            contentHolder.fifthStatus.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                        }else if("1".equals(commentBean.getStatus())){
                            contentHolder.fifthStatus.setText(ResourceUtil.getStringById(R.string.pass));
                            contentHolder.fifthStatus.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
                        }else{
                            contentHolder.fifthStatus.setText(ResourceUtil.getStringById(R.string.business_fact_status_1));
                            contentHolder.fifthStatus.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                        }
                        contentHolder.fifthLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigateUtil.startCustomerCommiteRecordActivity(getActivity(), fact.getConsumername(), fact.getConsumer() ,
                                        fact.getBicode(), commentBean.getAccountid(), fact.getDate() + " " + fact.getStime() + "-" + fact.getEtime(), fact.getItems(), fact.getItemsname(), fact.getBeautician(), fact.getBeauticianname());
                            }
                        });
                    }else{
                        ViewUtil.hide(contentHolder.fifthText);
                        ViewUtil.show(contentHolder.fifthImage);
                        ViewUtil.hide(contentHolder.fifthStatus);
                        // Final copy so the anonymous listener can capture the bind-time value.
                        final boolean finalIsOutTime = isOutTime;
                        contentHolder.fifthLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same time guard as the other columns; a finished booking opens
                                // the comment screen when it has a bicode and shows a toast when
                                // it has none.
                                boolean is = DateUtil.getMinutesBetweenTwoDate(DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm"), fact.getDate()  + " " + fact.getStime(), "yyyy-MM-dd HH:mm") > 0;
                                if(is){
                                    showToast(R.string.business_fact_bespoke_time_toast_for_comment, false);
                                }else{
                                    //已完成的单子。走评论页面
                                    if(isFinished){
                                        if(!TextUtils.isEmpty(fact.getBicode())) {
                                            NavigateUtil.startTransferActivityForCustomerCommentActivity(getActivity(), fact.getBicode());
                                        }else{
                                            showToast(ResourceUtil.getStringById(R.string.business_fact_comment_toast), false);
                                        }
                                    } else if (isInProgress) {
                                        NavigateUtil.startTransferActivityForUpdateBespokeTime(getActivity(), fact.getBicode(), false);
                                    } else {
                                        if (isNotStart) {
                                            if (finalIsOutTime) {
                                                NavigateUtil.startServiceStartStopForAchievementActivity(getActivity(), fact.getBicode());
                                            } else {
                                                NavigateUtil.startTransferActivityForUpdateBespokeTime(getActivity(), fact.getBicode(), true);
                                            }
                                        } else {
                                            showToast("该单已被放鸽子", false);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public long getItemId(int position) {
            // Returns the position itself as the id.
            return position;
        }
    }


    /**
     * Holds the two hint lines; a tap on the first line passes the stored picker state back.
     */
    private class HintViewHolder extends RecyclerView.ViewHolder {
        TextView hint1;
        TextView hint2;

        public HintViewHolder(View view) {
            super(view);
            hint1 = (TextView) view.findViewById(R.id.head_hint_textview1);
            hint2 = (TextView) view.findViewById(R.id.head_hint_textview2);
            hint1.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // The explicit listener takes priority; otherwise the host activity receives
                    // the tap if it implements IHintTextOnClick, and the tap is ignored if it does
                    // not.
                    if(hintClickListener != null){
                        hintClickListener.onClick(selectedMenuItem, year, month, week, day, index);
                    }else if(getActivity() instanceof IHintTextOnClick){
                        ((IHintTextOnClick)getActivity()).onClick(selectedMenuItem, year, month, week, day, index);
                    }
                }
            });
        }
    }

    /**
     * Holds the five column titles, which onBindViewHolder fills from string resources.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView headData1;
        TextView headData2;
        TextView headData3;
        TextView headData4;
        TextView headData5;

        public HeadViewHolder(View view) {
            super(view);
            headData1 = (TextView) view.findViewById(R.id.head_data1);
            headData2 = (TextView) view.findViewById(R.id.head_data2);
            headData3 = (TextView) view.findViewById(R.id.head_data3);
            headData4 = (TextView) view.findViewById(R.id.head_data4);
            headData5 = (TextView) view.findViewById(R.id.head_data5);
        }
    }

    /**
     * Holds the five totals of the summary row: total, in progress, service, nursing and comment.
     */
    private class BottomSummaryViewHolder extends RecyclerView.ViewHolder {
        TextView data1;
        TextView data2;
        TextView data3;
        TextView data4;
        TextView data5;

        public BottomSummaryViewHolder(View view) {
            super(view);
            data1 = (TextView) view.findViewById(R.id.bottom_data1);
            data2 = (TextView) view.findViewById(R.id.bottom_data2);
            data3 = (TextView) view.findViewById(R.id.bottom_data3);
            data4 = (TextView) view.findViewById(R.id.bottom_data4);
            data5 = (TextView) view.findViewById(R.id.bottom_data5);

        }
    }

    /**
     * Holds the five column groups of a fact row: booking, time and state, service record, nursing
     * record and comment. Each of the last three has a text, an icon and a status badge; the bind
     * code shows either the text or the icon, never both.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout firstLayout;
        MarqueeControllableTextView firstName;
        MarqueeControllableTextView firstProject;
        TextView firstState;

        LinearLayout secondLayout;
        MarqueeControllableTextView secondName;
        MarqueeControllableTextView secondTime;
        TextView secondState;

        RelativeLayout thirdLayout;
        TextView thirdText;
        ImageView thirdImage;
        TextView thirdStatus;

        RelativeLayout fourthLayout;
        TextView fourthText;
        ImageView fourthImage;
        TextView fourthStatus;

        RelativeLayout fifthLayout;
        TextView fifthText;
        ImageView fifthImage;
        TextView fifthStatus;

        public ItemViewHolder(View view) {
            super(view);
            firstLayout = (LinearLayout) view.findViewById(R.id.item_data1_layout);
            firstName = (MarqueeControllableTextView) view.findViewById(R.id.item_data1);
            // setControllable(true) is called on each marquee text view right after lookup, before
            // any row is bound.
            firstName.setControllable(true);
            firstProject = (MarqueeControllableTextView) view.findViewById(R.id.item_data1_project);
            firstProject.setControllable(true);
            firstState = (TextView) view.findViewById(R.id.item_data1_state);

            secondLayout = (LinearLayout) view.findViewById(R.id.item_data2_layout);
            secondName = (MarqueeControllableTextView) view.findViewById(R.id.item_data2);
            secondName.setControllable(true);
            secondTime = (MarqueeControllableTextView) view.findViewById(R.id.item_data2_time);
            secondTime.setControllable(true);
            secondState = (TextView) view.findViewById(R.id.item_data2_state);

            // The three record columns use RelativeLayout containers, which receive the click
            // listeners set during binding.
            thirdLayout = (RelativeLayout) view.findViewById(R.id.item_data3_layout);
            thirdText = (TextView) view.findViewById(R.id.item_data3);
            thirdImage = (ImageView) view.findViewById(R.id.item_data3_img);
            thirdStatus = (TextView) view.findViewById(R.id.item_data3_status);

            fourthLayout = (RelativeLayout) view.findViewById(R.id.item_data4_layout);
            fourthText = (TextView) view.findViewById(R.id.item_data4);
            fourthImage = (ImageView) view.findViewById(R.id.item_data4_img);
            fourthStatus = (TextView) view.findViewById(R.id.item_data4_status);

            fifthLayout = (RelativeLayout) view.findViewById(R.id.item_data5_layout);
            fifthText = (TextView) view.findViewById(R.id.item_data5);
            fifthImage = (ImageView) view.findViewById(R.id.item_data5_img);
            fifthStatus = (TextView) view.findViewById(R.id.item_data5_status);

        }
    }
}
