/*
 * Shows a store's rule-violation records for a selected time range as a list, with a summary row
 * and a column-header row above the records. At creation the company, member and store are
 * resolved from fragment arguments or PersonInfoManager. selectTime stores the range, and loadData
 * sends it to LogicHttpImpl. The result is summed, handed to FilterAdapter, and its size is shown
 * as a count on an optional BottomTabBar tab. Loads are started by lazyLoad (or onActivityCreated
 * when not full screen), pull-to-refresh, any MessageBean event, and selectTime once a first load
 * has been requested.
 */
package com.ralrimex.workgroup.robot.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.robot.beans.RobotMemberFilter;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the pull-to-refresh listener, the menu host callback and the time-picker receiver, so
 * the hosting activity drives it through these three interfaces.
 */
public class VilolationStatisticsFragment extends BaseFragment  implements SwipeRefreshLayout.OnRefreshListener,IFragmentMenu,IBusinessFactListener{
    private View rootView;
    private RecyclerView recyclerView;
    private FilterAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BottomTabBar tabBar;
    /**
     * Index of the tab in tabBar whose count badge shows the number of loaded records.
     */
    private int tabPosition;

    private LinearLayout loadingLayout;

    /**
     * Period type from the last selectTime or isSelectMenuItem call; it is handed back, together
     * with the date fields below, when the summary text is tapped.
     */
    private String timeType;
    private CompanyBean company;
    private StoreBean store;
    private MemberBean member;
    private String startTime;
    private String endTime;
    private String startPage;
    /**
     * Copied from the last TimePickerBean and passed unchanged to the hint click handlers.
     */
    private int year, month, week, day, index;
    private String currentTime;

    private IHintTextOnClick hintClickListener;

    /**
     * Set when the first load is started; until then selectTime only stores the range, so a picker
     * firing early does not start a request.
     */
    private boolean dataRequested = false;

    private TimePickerBean timePicker = new TimePickerBean();

    /**
     * When true the root gets no top padding, and the first load is left to lazyLoad instead of
     * onActivityCreated.
     */
    private boolean fullScreen = true;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Store is chosen in this order: the "store_bean" argument, then the current store, then
        // the first store in the stored list.
        company = PersonInfoManager.getInstance().getCompanyBean();
        member = PersonInfoManager.getInstance().getMemberBean();
        Bundle args = getArguments();
        if(args != null){
            store = (StoreBean) args.getSerializable("store_bean");
        }
        if(store == null){
            store = PersonInfoManager.getInstance().getStoreBean();
        }
        if(store == null){
            List<StoreBean> stores = PersonInfoManager.getInstance().getStoreBeans();
            if(stores != null && stores.size() > 0){
                store = stores.get(0);
            }
        }

        startPage = args != null ? args.getString("startpage") : null;
        // Registered here and unregistered in onDestroy, so MessageBean events reach this fragment
        // for its whole lifetime.
        EventBus.getDefault().register(this);

    }

    /**
     * Any MessageBean posted on EventBus causes a reload on the main thread, without the loading
     * layout, so the current list stays visible.
     */
    public void onEventMainThread(MessageBean event){
        loadData(false);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.wc_normal_recycleview_swiperefresh_fragment_layout, null);

        if(!fullScreen){
            // Pushes content below the top bar when the fragment is not drawn full screen.
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch this returns before initViews, so the adapter and swipe layout are not
        // created in that case.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        initViews();

        // The list stays hidden behind the loading layout until a load made with isLoading true
        // returns.
        ViewUtil.show(loadingLayout);
        ViewUtil.hide(recyclerView);

        if(getBaseActivity() != null){
            getBaseActivity().invalidateTopBar();
        }

        // In full-screen mode the first request comes from lazyLoad once the fragment becomes
        // visible.
        if(fullScreen) {   //是否全屏模式
            return;
        }

        dataRequested = true;
        loadData(true);
    }

    @Override
    protected boolean lazyLoad() {
        // isVisible and isLoaded come from BaseFragment. Returns true whenever visible. The
        // request is posted 100 ms later on the main looper and only when not yet loaded.
        if(!isVisible){
            return false;
        }
        if(!isLoaded) {    //没加载才请求加载
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataRequested = true;
                    loadData(true);
                }
            }, 100);
        }
        return true;
    }

    private void initViews(){

        adapter = new FilterAdapter(getActivity());

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);

        // The refresh spinner color comes from another module's resources.
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));

        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only members whose rid is "1" or "2" get data. Other members see the progress bar hidden and
     * a no-authority message in the loading layout, and no request is made. isLoading is true for
     * picker-driven and first loads and false for refresh and event reloads.
     */
    private void loadData(final boolean isLoading){
        if(!"1".equals(member.getRid()) && !"2".equals(member.getRid())){
            loadingLayout.findViewById(com.zenralia.phone.R.id.progressbar).setVisibility(View.GONE);
            ((TextView)loadingLayout.findViewById(com.quarefen.zerocode.R.id.message)).setText(ResourceUtil.getStringById(R.string.no_authroty));
            return;
        }
        if(isLoading) {
            ViewUtil.show(loadingLayout);
        }

        // startTime and endTime are whatever selectTime last stored and are still null if no time
        // was picked yet.
        addHttpHandler( LogicHttpImpl.create(this.getActivity()).
                queryRobotMemberFilter(company.getCid(),
                        store.getSid(), startTime, endTime, false,
                        new IInterFace.IGetRobotMemberFilterLisenter() {
                            @Override
                            public void getResult(final List<RobotMemberFilter> list) {

                                if(isLoading) {
                                    ViewUtil.hide(loadingLayout);
                                    ViewUtil.show(recyclerView);
                                }

                                if(list != null){
                                    // Total fine is summed as a float over entries with non-empty
                                    // money. Example: "12.5", "" and "7.5" give 20.0. A
                                    // non-numeric value makes Float.valueOf throw
                                    // NumberFormatException.
                                    float tempnum = 0;

                                    for(RobotMemberFilter info : list){

                                        if(!TextUtils.isEmpty(info.getMoney())){
                                            tempnum += Float.valueOf(info.getMoney());

                                        }
                                    }
                                    adapter.updateData(list, tempnum);

                                } else{
                                    // A null result becomes an empty list with total 0, so the
                                    // adapter still shows its two header rows.
                                    adapter.updateData(new ArrayList<RobotMemberFilter>(), 0);
                                }

                                // The tab badge update is posted to the main looper, with the
                                // record count or 0 for a null result; it is skipped when
                                // setTabBar was never called.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(tabBar != null) {
                                            if (list != null) {
                                                tabBar.setTabItemCount(list.size(), tabPosition);

                                            } else {
                                                tabBar.setTabItemCount(0, tabPosition);
                                            }
                                        }
                                    }
                                });

                                // Stops the pull-to-refresh spinner after every result, whether or
                                // not the list was null.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }));
    }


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

        timeType = bean.type;


        if(dataRequested) {
            loadData(true);
        }
    }

    public void setHintClickListener(IHintTextOnClick hintClickListener) {
        this.hintClickListener = hintClickListener;
    }

    @Override
    public boolean isSelectMenuItem(String item) {

        if(item.equals(timeType)){
            return false;
        }
        timeType = item;
        return true;

    }

    @Override
    public boolean onMenuItemSelected(MenuItem titleItem, MenuItem arg1) {
        // Every menu item is reported as handled, and nothing else is done.
        titleItem.getItemId();
        return true;
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {

    }

    /**
     * Must be called by the host for record counts to appear on a tab.
     */
    public void setTabBar(BottomTabBar tabBar, int tabPosition) {
        this.tabBar = tabBar;
        this.tabPosition = tabPosition;
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    /**
     * One violation record row: numbered user name, formatted date, violation name and fine.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView title;
        TextView dateView;
        TextView nameView;

        TextView moneyView;


        public ItemViewHolder(View rootView){
            super(rootView);

            title = (TextView) rootView.findViewById(R.id.item_data1);
            // Marquee scrolling is enabled only when the layout uses the controllable marquee
            // view.
            if(title instanceof MarqueeControllableTextView){
                ((MarqueeControllableTextView)title).setControllable(true);
            }

            nameView = (TextView) rootView.findViewById(R.id.item_data2);

            dateView = (TextView) rootView.findViewById(R.id.item_data1_date);
            moneyView = (TextView) rootView.findViewById(R.id.item_data3);




        }
    }

    /**
     * Column header row; its texts are set on every bind rather than in the layout.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder{

        TextView nameHeader;
        TextView itemHeader;
        TextView fineHeader;


        public HeadViewHolder(View rootView){
            super(rootView);

            nameHeader = (TextView) rootView.findViewById(R.id.head_data1);
            itemHeader = (TextView) rootView.findViewById(R.id.head_data2);
            fineHeader = (TextView) rootView.findViewById(R.id.head_data3);


        }
    }

    /**
     * Summary row with store, period and totals. The listener set in the constructor forwards only
     * to the activity. onBindViewHolder replaces it with one that prefers hintClickListener.
     */
    class HeadHintViewHolder extends RecyclerView.ViewHolder{

        TextView hintView;
        TextView peopleTotal;
        TextView countTotal;
        TextView moneyTotal;

        public HeadHintViewHolder(View rootView){
            super(rootView);

            hintView = (TextView) rootView.findViewById(R.id.head_hint_textview1);
            peopleTotal = (TextView) rootView.findViewById(R.id.renshu_total);
            countTotal = (TextView) rootView.findViewById(R.id.number_total);
            moneyTotal = (TextView) rootView.findViewById(R.id.money_total);

            hintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity() instanceof IHintTextOnClick){
                        ((IHintTextOnClick)getActivity()).onClick(timeType, year, month, week,day, index);
                    }
                }
            });


        }
    }

    /**
     * Position 0 is the summary row, position 1 the column headers, and position n ≥ 2 is
     * filters[n - 2].
     */
    private class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private List<RobotMemberFilter> filters = new ArrayList<RobotMemberFilter>();

        private float totalMoney;

        /**
         * The context is not kept; views are inflated from each parent's context instead.
         */
        public FilterAdapter(Context context){

        }

        /**
         * Keeps the given list reference, then redraws every row, including both header rows.
         */
        public void updateData(List<RobotMemberFilter> filters, float total){

            this.filters = filters;
            totalMoney = total;
            this.notifyDataSetChanged();
        }

        /**
         * Returns null for the two header positions, so callers must only use it for view type 2.
         */
        private RobotMemberFilter getFilter(int position){

            if(getItemViewType(position) == 0){
                return null;
            }
            if(getItemViewType(position) == 1){
                return null;
            }
            return filters.get(position - 2);
        }

        @Override
        public int getItemCount() {
            // Two extra rows for the headers; an empty list gives a count of 2.
            return filters.size()+2;
        }

        @Override
        public int getItemViewType(int position) {
            if(position == 0){
                return 0;
            }
            if(position == 1){
                return 1;
            }
            return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof HeadHintViewHolder){
                HeadHintViewHolder headHolder = (HeadHintViewHolder)holder;

                // Store name and currentTime are joined through a two-argument string resource. A
                // fixed suffix is appended, and the result is parsed as HTML.
                String storeName = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, store.getName(), currentTime);
                headHolder.hintView.setText(Html.fromHtml(storeName+"违规统计"));

                // People and occurrence totals both show the record count. Example: 3 records give
                // "3人" and "3次".
                headHolder.peopleTotal.setText(filters.size()+"人");
                headHolder.countTotal.setText(filters.size()+"次");

                // totalMoney is the float sum built in loadData, formatted by NumberUtil into the
                // currency string.
                headHolder.moneyTotal.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalMoney)));

                headHolder.hintView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An explicitly set listener takes precedence over an activity that
                        // implements IHintTextOnClick.
                        if(hintClickListener != null){
                            hintClickListener.onClick(timeType, year, month, week,day, index);
                        }else if(getActivity() instanceof IHintTextOnClick){
                            ((IHintTextOnClick)getActivity()).onClick(timeType, year, month, week,day, index);
                        }
                    }
                });
            }else if(holder instanceof HeadViewHolder){
                HeadViewHolder hHolder = (HeadViewHolder)holder;

                hHolder.nameHeader.setText("违规人");
                hHolder.itemHeader.setText("违规项目");
                hHolder.fineHeader.setText("处罚");

            }else if(holder instanceof ItemViewHolder){
                 final ItemViewHolder iHolder = (ItemViewHolder)holder;

                final RobotMemberFilter filter = getFilter(position);

                // Rows are numbered in descending order: with 3 records, positions 2, 3 and 4 show
                // 3, 2 and 1.
                iHolder.title.setText((filters.size() - position + 2)+"."+filter.getUser());
                try {
                    // Server dates carry milliseconds and are reformatted to a minute-level
                    // Chinese date. On a parse failure or a null date, the view's text is left as
                    // it was.
                    Date date = DateUtil.getDate(filter.getDates(), "yyyy-MM-dd HH:mm:ss.SSS");
                    if(date != null){

                        iHolder.dateView.setText(DateUtil.getDateString(date, "yyyy年MM月dd日HH:mm"));
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                iHolder.nameView.setText(filter.getName());

                // Each row's fine string is formatted the same way as the summary total.
                iHolder.moneyView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(filter.getMoney())));

                iHolder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         // Opens the member detail screen keyed by the record's username, not by
                         // its display name.
                         NavigateUtil.startMemberDetailActivity(VilolationStatisticsFragment.this.getActivity(), filter.getUsername());

                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // View type 0 inflates the summary layout, 1 the column header, and anything else a
            // record row, matching getItemViewType.
            if(viewType == 0){
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_vilolation_statistics_fragment_head_hint_layout, null);
                return new HeadHintViewHolder(v);
            }
            if(viewType == 1){
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_vilolation_statistics_fragment_head_item_layout, null);
                return new HeadViewHolder(v);
            }
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_vilolation_statistics_fragment_item_item_layout, null);
            return new ItemViewHolder(v);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an item's id changes whenever rows shift.
            return position;
        }
    }

}
