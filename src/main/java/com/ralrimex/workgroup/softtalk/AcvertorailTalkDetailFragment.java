/*
 * Shows a paged list of people who read advertorial articles, and lets the user filter it by
 * branch. Set-up happens in order: onCreateView inflates the layout and registers for EventBus;
 * lazyLoad then builds the top bar and list, then calls refresh. refresh and loadMore pick one of
 * three query modes from the arguments: the softid/userid pair, an execute bean, or the member's
 * role. Results go through refreshItems, which replaces the list, or appendItems, which adds to
 * it, and both keep only rows whose sid matches selectedStore. Choosing a branch sends a result
 * back to onActivityResult, which posts an EventBus event; onEventMainThread then reloads the
 * list.
 */
package com.ralrimex.workgroup.softtalk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baidumap.activity.PanoramaActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.TimeFormatUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.shoutu.httplogic.ShoutuLogicHttp;
import com.ralrimex.workgroup.utils.MapUtils;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 软文记录
 */
public class AcvertorailTalkDetailFragment extends BaseFragment implements IFragmentRedBag {
    /**
     * Created in initViews, so it stays null until lazyLoad has run.
     */
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private View contentView;
    /**
     * Holds the list that refreshItems replaces and appendItems adds to.
     */
    private AdvertorialAdapter adapter;
    private View loadingView;
    /* 软文执行时的实体类 */
    private AdvertorialExecuteBean executeBean;
    private View topBarView;
    /* 条记录 */
    private TextView hintView;
    /**
     * softId and userId come from the "softid" and "userid" arguments. When both are non-empty,
     * refresh asks the readers' sources endpoint instead of the paged reader query.
     */
    private String softId;
    private String userId;

    /**
     * Paging values are kept as strings because they are passed to the query as strings; they are
     * parsed with Integer.valueOf when compared or incremented.
     */
    private String pageSize = "20";
    /**
     * A zero-based page number: refresh sets it back to "0" and loadMore raises it by one before
     * each request.
     */
    private String pageIndex = "0";
    private boolean isLoading = false;
    private boolean isRequesting = false;
    /**
     * Starts true and is set to false only at the end of initTopBarView. While it is still true,
     * setUserVisibleHint does not touch the branch title.
     */
    private boolean topBarInitialized = true;
    /**
     * Read from the "istabload" argument. When it is false, onCreateView pads the content down by
     * the top bar height.
     */
    private boolean isTabLoad=false;
    private MemberBean memberBean;

    /**
     * Asks for the next page and appends it through appendItems. The query filters match refresh()
     * for each mode, and only pageIndex differs.
     */
    private void loadMore() {
        if (!TextUtils.isEmpty(softId) && !TextUtils.isEmpty(userId)) {
            return;
        }
        // Must run after the early return, so the softid/userid mode never moves the page number.
        Integer integer = Integer.valueOf(pageIndex);
        integer = integer + 1;
        isLoading = true;

        // The page number goes up before the request is sent, so two quick load-more gestures ask
        // for pages 1 and 2, not page 1 twice.
        pageIndex = integer + "";

        // Which query is used follows the same order as refresh(). The softId/userId list is not
        // paged, so nothing more is loaded for it.
        if (executeBean != null) {//由软文执行页面跳转带参
            String sid = executeBean.getSoftid();
            addHttpHandler(ShoutuLogicHttp.getInstance(getActivity()).getAdvertorialReaders(sid,
                    null, null, null, null, null,
                    pageIndex, pageSize, false, new ShoutuLogicHttp.IGetAdvertorialLisenter() {
                        @Override
                        public void getResult(List<AdvertorialReader> bacthNewBeanList) {
                            if (bacthNewBeanList == null) {
                                bacthNewBeanList = new ArrayList<>();
                            }
                            appendItems(bacthNewBeanList);
                        }
                    }));
        } else {//底部tab加载
            // The member is read again on every call rather than taken from the memberBean field,
            // so a change in PersonInfoManager is picked up.
            MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
            // Role "1" queries by company cid only; role "2" adds the member's eoid; any other
            // role also adds the username. This narrows the list from the whole company, to the
            // member's eoid, to the member alone.
            if (memberBean.getRid().equals("1")) {
                addHttpHandler(ShoutuLogicHttp.getInstance(getActivity())
                        .getAdvertorialReaders(null,
                                PersonInfoManager.getInstance().getCompanyBean().getCid(), null, null, null, null,
                                pageIndex, pageSize, false, new ShoutuLogicHttp.IGetAdvertorialLisenter() {
                            @Override
                            public void getResult(List<AdvertorialReader> bacthNewBeanList) {
                                if (bacthNewBeanList == null) {
                                    bacthNewBeanList = new ArrayList<>();
                                }
                                appendItems(bacthNewBeanList);
                            }
                        }));
            } else if (memberBean.getRid().equals("2")) {
                addHttpHandler(ShoutuLogicHttp.getInstance(getActivity())
                        .getAdvertorialReaders(null,
                                PersonInfoManager.getInstance().getCompanyBean().getCid(), memberBean.getEoid(), null, null, null,
                                pageIndex, pageSize, false, new ShoutuLogicHttp.IGetAdvertorialLisenter() {
                            @Override
                            public void getResult(List<AdvertorialReader> bacthNewBeanList) {
                                if (bacthNewBeanList == null) {
                                    bacthNewBeanList = new ArrayList<>();
                                }
                                appendItems(bacthNewBeanList);
                            }
                        }));
            } else {
                addHttpHandler(ShoutuLogicHttp.getInstance(getActivity())
                        .getAdvertorialReaders(null,
                                PersonInfoManager.getInstance().getCompanyBean().getCid(), memberBean.getEoid(), memberBean.getUsername(), null, null,
                                pageIndex, pageSize, false, new ShoutuLogicHttp.IGetAdvertorialLisenter() {
                            @Override
                            public void getResult(List<AdvertorialReader> bacthNewBeanList) {
                                if (bacthNewBeanList == null) {
                                    bacthNewBeanList = new ArrayList<>();
                                }
                                appendItems(bacthNewBeanList);
                            }
                        }));
            }
        }
    }

    /**
     * Called when the fragment becomes visible or hidden inside a pager. Once the top bar exists,
     * the branch title is re-read from preferences each time the fragment is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Guards against running refreshBranch before initTopBarView has found titleView;
        // refreshBranch also returns early while pulldownView is null.
        if (!topBarInitialized) {
            if (isVisibleToUser) {
                refreshBranch();
            }
        }
    }

    /**
     * Appends one fetched page to the adapter, keeping only rows from the selected branch. If no
     * branch is chosen yet, it falls back to the branch from
     * ActivityLauncher.getSelectBranchSid().
     */
    private void appendItems(List<AdvertorialReader> items) {
        if (selectedStore == null) {
            //默认选择当前分支
            selectedStore=ActivityLauncher.getSelectBranchSid();
        }
        List<AdvertorialReader> readers = items;
        // A full page, for example 20 rows when pageSize is "20", marks that more may follow. The
        // count is taken before the branch filter removes rows.
        if (items!=null&&items.size() == Integer.valueOf(pageSize)) {
            isLoading = true;
        } else {
            isLoading = false;
        }
        //按分店筛选数据
        if (items!=null&&selectedStore != null && items.size() > 0) {
            // Removes rows in place through the iterator, so the list passed in is changed as
            // well. Each row's getSid() is compared with the selected store's sid.
            Iterator<AdvertorialReader> iterator = readers.iterator();
            while (iterator.hasNext()) {
                AdvertorialReader storeBean = iterator.next();
                if (!storeBean.getSid().equals(selectedStore.getSid())) {
                    iterator.remove();
                }
            }
        }
        // getItems returns the adapter's own list, so adding to it changes what the RecyclerView
        // shows without a setItems call.
        List<AdvertorialReader> items1 = adapter.getItems();
        if (items!=null&&items.size() > 0) {
            items1.addAll(items);
            // Tells the list to insert only the new rows. For example, with 20 rows shown and 5
            // kept, the list has 25 rows, so the insert starts at 20 with a count of 5.
            adapter.notifyItemRangeInserted(items1.size() - items.size(), items.size());
        }

        isRequesting = false;
    }

    /**
     * Reads the launch arguments before any view exists; every key is optional, and with no
     * arguments the fragment falls back to the role-based query.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // When this bean is present, the list shows readers of that one article, found by its
            // softid.
            executeBean = (AdvertorialExecuteBean) getArguments().getSerializable("advertorial_execute_bean");
            isTabLoad=getArguments().getBoolean("istabload",false);
            softId = getArguments().getString("softid");
            userId = getArguments().getString("userid");
        }
        // Kept for onBindViewHolder, which compares each row's executor with this username to show
        // "您".
        memberBean = PersonInfoManager.getInstance().getMemberBean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles results from the two pickers that the top bar opens. Both read a StoreBean from the
     * "store_bean" extra and ignore a null bean.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1025 comes from the add button: the chosen store opens the soft-talk screen.
            if (requestCode == 1025
                    && data != null) {
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                if (storeBean != null) {
                    NavigateUtil.startSoftTalkActivity(getActivity(), storeBean);
                }
            } else if (requestCode == 1206 && data != null) {
                // 1206 comes from the branch picker. The store is posted as an EventBus event
                // rather than applied here, so any registered subscriber, including this fragment,
                // can react.
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                if (storeBean != null) {
                    EventBusBean eventBusBean = new EventBusBean(1206);
                    eventBusBean.setObject(storeBean);
                    EventBus.getDefault().post(eventBusBean);
                }
            }

        }
    }

    /**
     * EventBus calls this on the main thread by method name; it works only while the fragment is
     * registered, from onCreateView to onDestroyView.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        if (eventBusBean.getId() == 1206) {
            // refreshBranch, called next, assigns selectedStore again from
            // ActivityLauncher.getSelectBranchSid(), and that is the value refresh then filters
            // with.
            selectedStore = (StoreBean) eventBusBean.getObject();
            refreshBranch();
            refresh();
        }
    }

    /**
     * Only inflates the layout and shows the loading view; the list and top bar are built later in
     * lazyLoad, so refresh does nothing before then.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the root of the XML are not applied
        // against a container.
        contentView = inflater.inflate(R.layout.advertorial_talk_fragment_layout1, null);
        if (!isTabLoad){
            // When the fragment is not inside a tab, the top padding keeps the content below the
            // top bar.
            contentView.setPadding(0,getTopBarHeight(),0,0);
        }
        // Inflated here so that initTopBarView can install it and look up its child views later.
        topBarView = LayoutInflater.from(getContext()).inflate(R.layout.custom_topbar_layout2,null);
        loadingView = contentView.findViewById(R.id.loading_layout);
        loadingView.setVisibility(View.VISIBLE);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs the three steps in order: refresh needs the refreshLayout and adapter that initViews
     * creates, and initTopBarView sets up the views that refreshBranch uses.
     */
    @Override
    protected boolean lazyLoad() {
        initTopBarView();
        initViews();
        refresh();
        return true;
    }

    /**
     * Builds the list and the pull-to-refresh container. It must run before refresh, which returns
     * early while refreshLayout is null.
     */
    private void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(Color.parseColor("#f3f4f4"));

        // Item changes do not change the RecyclerView's own size, so RecyclerView can skip a full
        // relayout on inserts.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        hintView = (TextView) contentView.findViewById(R.id.hint_tv);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list; the loading view stays visible until refreshItems
        // hides it.
        adapter = new AdvertorialAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.smart_layout);
        // A pull-down starts refresh and closes the header after 1500 ms whether or not the
        // response has arrived.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();

                // The header closes on a fixed delay because the request callback never calls
                // finishRefresh.
                refreshLayout.finishRefresh(1500);
            }
        });
        // A pull-up starts loadMore and closes the footer after 1500 ms, again without waiting for
        // the response.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
                refreshLayout.finishLoadMore(1500);
            }
        });

    }


    /**
     * Reloads the first page and replaces the list through refreshItems. The query mode is chosen
     * in order: the softid/userid pair, then the execute bean, then the member's role.
     */
    public void refresh() {
        // Also guards against calls from onEventMainThread that arrive before lazyLoad has built
        // the views.
        if (refreshLayout == null) {
            return;
        }
        // Resets paging, so a later loadMore asks for page 1 of the new query.
        pageSize = "20";
        pageIndex = "0";
        isLoading = false;
        // Turned back on here because refreshItems turns load-more off after an empty result.
        refreshLayout.setEnableLoadMore(true);
        // This mode sends no page arguments, and loadMore does nothing for it.
        if (!TextUtils.isEmpty(softId) && !TextUtils.isEmpty(userId)) {
            addHttpHandler(ShoutuLogicHttp.getInstance(getActivity())
                    .getAdvertorialReaderSources(softId, userId, false,
                            new ShoutuLogicHttp.IGetAdvertorialLisenter() {
                                @Override
                                public void getResult(List<AdvertorialReader> bacthNewBeanList) {
                                    if (bacthNewBeanList == null) {
                                        bacthNewBeanList = new ArrayList<>();
                                    }
                                    refreshItems(bacthNewBeanList);
                                }
                            }));
        } else if (executeBean != null) {
            // Readers of a single article, found by the softid carried in the execute bean.
            String sid = executeBean.getSoftid();

            addHttpHandler(ShoutuLogicHttp.getInstance(getActivity())
                    .getAdvertorialReaders(sid,
                            null, null, null, null, null,
                            pageIndex, pageSize, false,
                            new ShoutuLogicHttp.IGetAdvertorialLisenter() {
                                @Override
                                public void getResult(List<AdvertorialReader> bacthNewBeanList) {
                                    if (bacthNewBeanList == null) {
                                        bacthNewBeanList = new ArrayList<>();
                                    }
                                    refreshItems(bacthNewBeanList);
                                }
                            }));
        } else {
            // Same role-based filters as in loadMore, starting from page "0".
            MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
            // Roles are compared as strings; any value other than "1" or "2" falls through to the
            // per-user query.
            if (memberBean.getRid().equals("1")) {
                addHttpHandler(ShoutuLogicHttp.getInstance(getActivity())
                        .getAdvertorialReaders(null,
                                PersonInfoManager.getInstance().getCompanyBean().getCid(), null, null, null, null,
                                pageIndex, pageSize, false, new ShoutuLogicHttp.IGetAdvertorialLisenter() {
                            @Override
                            public void getResult(List<AdvertorialReader> bacthNewBeanList) {
                                if (bacthNewBeanList == null) {
                                    bacthNewBeanList = new ArrayList<>();
                                }
                                refreshItems(bacthNewBeanList);
                            }
                        }));
            } else if (memberBean.getRid().equals("2")) {
                addHttpHandler(ShoutuLogicHttp.getInstance(getActivity())
                        .getAdvertorialReaders(null,
                                PersonInfoManager.getInstance().getCompanyBean().getCid(), memberBean.getEoid(), null, null, null,
                                pageIndex, pageSize, false, new ShoutuLogicHttp.IGetAdvertorialLisenter() {
                            @Override
                            public void getResult(List<AdvertorialReader> bacthNewBeanList) {
                                if (bacthNewBeanList == null) {
                                    bacthNewBeanList = new ArrayList<>();
                                }
                                refreshItems(bacthNewBeanList);
                            }
                        }));
            } else {
                addHttpHandler(ShoutuLogicHttp.getInstance(getActivity())
                        .getAdvertorialReaders(null,
                                PersonInfoManager.getInstance().getCompanyBean().getCid(), memberBean.getEoid(), memberBean.getUsername(), null, null,
                                pageIndex, pageSize, false, new ShoutuLogicHttp.IGetAdvertorialLisenter() {
                            @Override
                            public void getResult(List<AdvertorialReader> bacthNewBeanList) {
                                if (bacthNewBeanList == null) {
                                    bacthNewBeanList = new ArrayList<>();
                                }
                                refreshItems(bacthNewBeanList);
                            }
                        }));
            }
        }
    }

    /**
     * Replaces the whole list with a first page, after branch filtering. It also decides whether
     * the empty hint shows and hides the loading view.
     */
    private void refreshItems(List<AdvertorialReader> bacthNewBeanList) {
        if (selectedStore == null) {
            //默认选择当前分支
            selectedStore=ActivityLauncher.getSelectBranchSid();
        }
        // As in appendItems, a result exactly pageSize long counts as full.
        if (bacthNewBeanList!=null&&bacthNewBeanList.size() == Integer.valueOf(pageSize)) {
            isLoading = true;
        } else {
            isLoading = false;
        }
        // The empty hint and load-more switch follow the size the server returned, checked before
        // the branch filter runs.
        if (bacthNewBeanList!=null&&bacthNewBeanList.size() == 0) {
            isLoading = false;
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("暂无记录");
            refreshLayout.setEnableLoadMore(false);
        } else {
            hintView.setVisibility(View.GONE);
        }
        //按分店筛选数据
        if (bacthNewBeanList!=null&&selectedStore != null && bacthNewBeanList.size() > 0) {
            // Keeps only rows whose sid equals the selected store's sid; the list is changed in
            // place before the adapter takes it.
            Iterator<AdvertorialReader> iterator = bacthNewBeanList.iterator();
            while (iterator.hasNext()) {
                AdvertorialReader storeBean = iterator.next();
                if (!storeBean.getSid().equals(selectedStore.getSid())) {
                    iterator.remove();
                }
            }
        }

        // setItems keeps this same list object, so later appendItems calls add into it.
        if (bacthNewBeanList!=null){
            adapter.setItems(bacthNewBeanList);
        }
        // Hidden on every result, empty or not, so a first load never leaves the spinner up.
        loadingView.setVisibility(View.GONE);


    }
    /**
     * The branch used to filter rows. It is null until a result arrives or a branch is picked, and
     * is then filled from ActivityLauncher.getSelectBranchSid().
     */
    private StoreBean selectedStore;
    private TextView titleView;
    private ImageView pulldownView;

    /**
     * Installs the custom top bar with the branch title, the picker arrow and the add button, and
     * wires their clicks to the pickers handled in onActivityResult.
     */
    @Override
    public void initTopBarView() {
        // Inside SingleFragmentActivity no custom top bar is set up, so titleView and pulldownView
        // stay null and refreshBranch returns early.
        if (getActivity() instanceof SingleFragmentActivity) {
            return;
        }
        // The custom style must be set before the custom view is attached.
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);


        ImageView backView = (ImageView) topBarView.findViewById(R.id.select_back_img);//返回
        backView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
        titleView = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        if (titleView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) titleView).setControllable(true);//跑马灯
        }
        LinearLayout pulldownLayout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);//下拉
        // The pull-down layout is hidden, so branch picking is reached through the title and arrow
        // views instead.
        topBarView.findViewById(R.id.select_pulldown_layout).setVisibility(View.GONE);
        ImageView customMenu = (ImageView) topBarView.findViewById(R.id.custom_right_menu);//更多
        TextView customAdd = (TextView) topBarView.findViewById(R.id.custom_right_add);//增加
        pulldownView = (ImageView) topBarView.findViewById(R.id.down_touch);//分支选择
        titleView.setPadding(30, 0, 0, 0);
        titleView.setMaxLines(5);
        titleView.setTextSize(14);
        pulldownView.setColorFilter(getContext().getResources().getColor(R.color.color_F28000));
        titleView.setTextColor(getContext().getResources().getColor(R.color.color_F28000));
        // Fills the title from the saved branch once the title and arrow views are ready.
        refreshBranch();
        ViewUtil.show(customAdd);//增加显示
        backView.setVisibility(View.GONE);//返回隐藏
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The menu button is hidden, but its listener is still attached in case it is shown again.
        customMenu.setVisibility(View.GONE);
        customMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCommonSettingActivity(getActivity());
            }
        });
        // Opens the branch picker with request code 1025; the picked store then opens the
        // soft-talk screen in onActivityResult.
        customAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startWhetherJumpBranchActivity(
                        getActivity(), 1, 1025);
            }
        });
        // Both the arrow and the title open the store list with request code 1206, which leads to
        // the EventBus reload.
        pulldownView.setOnClickListener(new View.OnClickListener() {//分支选择
            @Override
            public void onClick(View v) {
                NavigateUtil.startChooseStoreListActivity(getActivity(), 47,
                        1206);
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NavigateUtil.startChooseStoreListActivity(getActivity(), 47,
                        1206);
            }
        });
        // Marks the top bar as built, so later setUserVisibleHint(true) calls refresh the branch
        // title.
        topBarInitialized = false;
    }

    /**
     * Syncs the top bar with the saved branch and resets selectedStore from
     * ActivityLauncher.getSelectBranchSid().
     */
    private void refreshBranch() {
        if (pulldownView == null) {
            return;
        }

        // Runs before the title check, so selectedStore is updated even when the title stays
        // hidden.
        selectedStore = ActivityLauncher.getSelectBranchSid();
        String selectBranchName = SystemPreferences
                .getString("selectBranchName", "");
        boolean isBranchSid = SystemPreferences.getBoolean("isBranchSid", false);
        // The title and arrow show only when a branch name is saved and the "isBranchSid" flag is
        // true; otherwise both are hidden.
        if (!StringUtils.isEmpty(selectBranchName) && isBranchSid) {
            titleView.setText(selectBranchName);
            pulldownView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            pulldownView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Unregisters from EventBus here, pairing the registration in onCreateView, so no event
     * reaches a fragment without views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, events posted after the view is gone would still call onEventMainThread on
        // this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clearNew() {

    }

    /**
     * Holds the views of one reader row, found once per inflated item so binding does no lookups.
     */
    class AdvertorialViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView countView;
        TextView desView;
        TextView deviceView;
        ImageView photoView;
        TextView distanceView;
        TextView addressView;
        TextView wechatView;
        TextView wechatTurnView;
        TextView durationView;//阅读时长

        public AdvertorialViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_view);
            timeView = itemView.findViewById(R.id.time_view);
            countView = itemView.findViewById(R.id.count_view);
            desView = itemView.findViewById(R.id.des_view);
            deviceView = itemView.findViewById(R.id.shebei_view);
            photoView = itemView.findViewById(R.id.photo_view);
            distanceView = itemView.findViewById(R.id.distance_view);
            addressView = itemView.findViewById(R.id.address_view);
            wechatView = itemView.findViewById(R.id.weixing);
            wechatTurnView = itemView.findViewById(R.id.turn_wechat);
            durationView = itemView.findViewById(R.id.duration_view);
        }
    }

    /**
     * Wraps the next-page footer layout; onBindViewHolder does not bind it.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        View footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = itemView;
        }
    }

    /* 阅读记录列表adapter */
    private class AdvertorialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Values returned by getItemViewType; onCreateViewHolder tests the numbers 0 and 1
         * directly, which must stay equal to these.
         */
        private final int TYPE_ITEM = 0;
        private final int TYPE_FOOTER = 1;
        /**
         * Replaced by setItems and added to by appendItems through getItems.
         */
        private List<AdvertorialReader> items = new ArrayList<>();
        private View itemView;
        private View footerView;

        public AdvertorialAdapter(Context context) {

            items = new ArrayList<>();
        }

        /**
         * The row type comes from each reader's getType(): 0 is a normal row and any other value
         * is a footer.
         */
        @Override
        public int getItemViewType(int position) {
            // A type other than 0 or 1 still maps to TYPE_FOOTER here, so onCreateViewHolder
            // always gets a value it handles.
            if (items.get(position).getType() == 0) {//0:正常 1：footer
                return TYPE_ITEM;
            } else {
                return TYPE_FOOTER;
            }

        }

        /**
         * Stores the given list itself rather than a copy, then redraws every row.
         */
        public void setItems(List<AdvertorialReader> messages) {
            this.items = messages;
            notifyDataSetChanged();
        }

        public List<AdvertorialReader> getItems() {
            return items;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Indexes the list directly; position must be within 0 to getItemCount() - 1.
         */
        private AdvertorialReader getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Binds a reader row: photo, name, read count, device, time, reading duration, address and
         * distance, and a sentence with styled parts. Footer holders pass through untouched.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AdvertorialViewHolder) {

                final AdvertorialViewHolder viewHolder = (AdvertorialViewHolder) holder;
                final AdvertorialReader advertorialReader = getItem(position);
                // The face URL is handed to LoadPhotoManager for this ImageView.
                LoadPhotoManager.getInstance().loadPhotoInto(viewHolder.photoView, advertorialReader.getFaceurl(), 0);

                viewHolder.nameView.setText(advertorialReader.getNickname());
                // The read count is shown as "第N次", for example "第3次" when getReadingcount() is 3.
                viewHolder.countView.setText("第" + advertorialReader.getReadingcount() + "次");
                viewHolder.deviceView.setText(advertorialReader.getDeviceinfo() + "  " + advertorialReader.getNetworkType());
                String createTime = advertorialReader.getCreatetime();
                if (!TextUtils.isEmpty(createTime)) {
                    // Drops the milliseconds: the input must match "yyyy-MM-dd HH:mm:ss.SSS". An
                    // empty createTime clears the text.
                    String formatTime = DateUtil.changeDateFormat(createTime, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss");
                    viewHolder.timeView.setText(formatTime);
                } else {
                    viewHolder.timeView.setText("");
                }

                // Duration is hidden when it is empty or "0"; otherwise the text is parsed with
                // Long.parseLong and formatted by TimeFormatUtil.
                if (TextUtils.isEmpty(advertorialReader.getDuration()) || advertorialReader.getDuration().equals("0")) {
                    viewHolder.durationView.setVisibility(View.GONE);
                } else {
                    // Long.parseLong throws NumberFormatException when the text is not a whole
                    // number.
                    String timeBySeconds = TimeFormatUtil.getInstance().getTimeBySeconds2(Long.parseLong(advertorialReader.getDuration()));
                    viewHolder.durationView.setText("阅读" + timeBySeconds);
                    viewHolder.durationView.setVisibility(View.VISIBLE);
                }

                // Asks for confirmation before copying the nickname and switching apps; choosing
                // "算了" does nothing.
                viewHolder.wechatTurnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtil.showHintDialog(getActivity(), "已复制Ta的微信【" + advertorialReader.getNickname() + "】，请到微信中查询", "算了", "去微信", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                            @Override
                            public void onClick(View v) {
                                // The nickname goes to the clipboard first, so it can be pasted
                                // once WeChat opens.
                                NavigateUtil.copy(getActivity(), advertorialReader.getNickname());
                                NavigateUtil.startWechatApplication(getActivity());
                            }
                        }, null);
                    }
                });


                // An empty address also leaves the distance blank, as in the else branch below.
                viewHolder.addressView.setText(advertorialReader.getAddress());
                // The tag records which reader this holder shows, so a late distance result can
                // tell whether the row has been rebound since.
                viewHolder.distanceView.setTag(advertorialReader);
                // The WeChat view is hidden in both branches; its listener, which opens
                // PanoramaActivity with the address, only matters if the view is shown.
                if (!TextUtils.isEmpty(advertorialReader.getAddress())) {
                    viewHolder.wechatView.setVisibility(View.GONE);
                    viewHolder.wechatView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), PanoramaActivity.class);
                            intent.putExtra("address", advertorialReader.getAddress());
                            startActivity(intent);
                        }
                    });
                    // The distance is requested only when none is stored or it is "0"; the result
                    // is saved on the reader, so a rebind uses it without a new request.
                    if (TextUtils.isEmpty(advertorialReader.getDistance()) || advertorialReader.getDistance().equals("0")) {//没有距离才调接口查询
                        viewHolder.distanceView.setText("");
                        MapUtils.getInstance().getDistance(getActivity(), advertorialReader.getAddress(), true, new MapUtils.IGetDistanceLisenter() {
                            @Override
                            public void getResult(String distance) {
                                Float aFloat = Float.valueOf(distance);
                                // If the holder now shows another reader, its tag no longer
                                // matches, so the text is left alone and only the reader's
                                // distance is updated.
                                if (viewHolder.distanceView.getTag() == advertorialReader) {
                                    viewHolder.distanceView.setText(MapUtils.getInstance().getDistanceString(aFloat));
                                }
                                // Stored even when the row is no longer on screen, so the next
                                // bind takes the else branch.
                                advertorialReader.setDistance(distance);
                            }
                        });
                    } else {
                        // Float.valueOf expects a number; getDistanceString turns it into the text
                        // shown.
                        Float aFloat = Float.valueOf(advertorialReader.getDistance());
                        viewHolder.distanceView.setText(MapUtils.getInstance().getDistanceString(aFloat));
                    }
                } else {
                    viewHolder.wechatView.setVisibility(View.GONE);
                    viewHolder.distanceView.setText("");
                }

                // Shows "您" when the current member wrote the article; otherwise it shows the
                // cached member's name if one is known, or the raw executor value.
                String excutor = advertorialReader.getExcutor();
                if (excutor.equals(memberBean.getUsername())) {
                    excutor = "您";
                } else {
                    // The executor value is used as the lookup key in MemberCache.
                    MemberBean excMemberBean = MemberCache.getInstance().getMemberBean(excutor);
                    if (excMemberBean != null) {
                        if (!TextUtils.isEmpty(excMemberBean.getName())) {
                            excutor = excMemberBean.getName();
                        }
                    }

                }
                // Builds one sentence with three parts that are styled separately: the count, the
                // executor part and the title.
                String excTotal = "第" + advertorialReader.getReadingcount() + "次阅读了" + excutor + "发的软文《" + advertorialReader.getTitle() + "》";
                // Each span range is found with indexOf on the finished sentence. For count 3,
                // executor "您" and title "ABC", the sentence is "第3次阅读了您发的软文《ABC》": the count
                // spans 0 to 3, the executor part 3 to 11, and the title 11 to 16.
                int numStartIndex = excTotal.indexOf("第" + advertorialReader.getReadingcount() + "次");
                int value1EndIndex = numStartIndex + ("第" + advertorialReader.getReadingcount() + "次").length();
                int value2StartIndex = excTotal.indexOf("阅读了" + excutor + "发的软文");
                int value2EndIndex = value2StartIndex + ("阅读了" + excutor + "发的软文").length();
                int value3StartIndex = excTotal.indexOf("《" + advertorialReader.getTitle() + "》");
                int value3EndIndex = value3StartIndex + ("《" + advertorialReader.getTitle() + "》").length();
                // The spans below are applied to this copy of the text, which becomes desView's
                // content.
                SpannableString spannableString = new SpannableString(excTotal);


// 设置部分文字颜色

// 设置部分文字点击事件
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {

                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R)); // 设置颜色
                        ds.setUnderlineText(false); // 去掉下划线
                    }
                };
                // The first two spans only set a color and remove the underline; their onClick
                // does nothing.
                spannableString.setSpan(clickableSpan, numStartIndex, value1EndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {


                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D)); // 设置颜色
                        ds.setUnderlineText(false); // 去掉下划线
                    }
                };
                spannableString.setSpan(clickableSpan2, value2StartIndex, value2EndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                // Only the title span reacts to a tap: it opens the reader's page in the web view,
                // titled with the advertorial_talk string.
                ClickableSpan clickableSpan3 = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewBean webViewBean = new WebViewBean();
                        webViewBean.setType(WebViewBean.SHOW_WEBPAGE);
                        // getPage() is used as the URL of the page that opens.
                        webViewBean.setUrl(advertorialReader.getPage());
                        webViewBean.setTopBarString(ResourceUtil.getStringById(R.string.advertorial_talk));

                        NavigateUtil.startWebViewForHtml(
                                getActivity(), webViewBean);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M)); // 设置颜色
                        ds.setUnderlineText(false); // 去掉下划线
                    }
                };
                spannableString.setSpan(clickableSpan3, value3StartIndex, value3EndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.desView.setText(spannableString);
                // LinkMovementMethod is what passes taps to the ClickableSpans; without it the
                // title would not open.
                viewHolder.desView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        /**
         * Inflates a reader row for type 0 and the next-page footer for type 1; any other type
         * gets null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            if (viewType == 0) {
                itemView = LayoutInflater.from(getActivity()).inflate(R.layout.soft_fangke_item_layout, parent, false);
                return new AdvertorialViewHolder(itemView);
            } else if (viewType == 1) {
                footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ku_chat_item_next_page, parent, false);
                return new FooterViewHolder(footerView);
            }
            // Reached only for view types other than 0 and 1; getItemViewType returns only those
            // two.
            return null;
        }

    }


}
