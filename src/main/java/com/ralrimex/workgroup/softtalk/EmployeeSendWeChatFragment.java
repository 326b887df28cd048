/*
 * Shows a pull-to-refresh list of advertorial executions of type "WX" for one company, store and
 * user over a chosen day, week, month or year, with a custom top bar for picking the store and the
 * period. Setup runs in onActivityCreated: the current month becomes the range, stored remind ids
 * are read, loadData queries LogicHttpImpl, and the week tables are built a moment later on the
 * main thread. Each period change, whether from the popup menu, the calendar picker or the week
 * picker, rewrites startDate, endDate and topTimeText and then calls loadData. A store picked in
 * the chooser comes back through onActivityResult, is re-posted on EventBus as event 1206 and
 * applied in onEventMainThread. Rows whose softid is in the stored remind list are flagged new and
 * placed first, and each row with a logoStr can be recalled or restored through a separate web
 * request.
 */
package com.ralrimex.workgroup.softtalk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * State is shared by all callbacks: executeBean gives cid, sid and username to every query, and
 * each set*Range method rewrites startDate, endDate and topTimeText together, so the list and the
 * hint row always describe the same period.
 */
public class EmployeeSendWeChatFragment extends BaseFragment implements IFragmentRedBag {
    /**
     * Current period type, compared against the stype_day, stype_week, stype_month and stype_year
     * string resources; initDate starts it as "M".
     */
    private String timeType;

    private SwipeRefreshLayout swipeLayout;

    private RecyclerView recyclerView;
    /**
     * weekLabels, weekLabelsHtml, weekYears, weekNumbers, weekStartDates and weekEndDates are
     * parallel arrays filled by buildWeekLists, so one index describes one week across all of
     * them.
     */
    private String[] weekLabels;
    /**
     * Same text as weekLabels, but with the year and week part wrapped in a font colour tag, used
     * for the HTML hint row.
     */
    private String[] weekLabelsHtml;
    private MemberBean member;
    /**
     * Set from the member's rid values "1", "2" and "5"; isAdmin decides whether the settings menu
     * stays visible.
     */
    private boolean isAdmin,isRole2,isRole5;

    private TextView titleView;
    private ImageView downArrow;
    private StoreBean store;
    /**
     * Number of ids in remindSoftIds; when non-zero the tab badge shows this count instead of the
     * number of rows.
     */
    private int remindCount;
    /**
     * Comma-separated softids read from preferences by loadRemindCount; rows with these ids are
     * flagged new and listed first.
     */
    private String remindSoftIds;
    /**
     * Supplied through setTabBar; each loadData reply writes the badge through it at tabIndex, so
     * it has to be set before the first reply arrives.
     */
    private BottomTabBar tabBar;
    @Override
    public void initDataWhenOnCreate(Bundle icicle) {
        Bundle bundle = getArguments();
        member = PersonInfoManager.getInstance().getMemberBean();
        executeBean = (AdvertorialExecuteBean) bundle.getSerializable("advertorial_execute_bean");
        // When no bean is passed in the arguments, one is built from the current store and member,
        // so the queries cover the logged-in user in the current store.
        if(executeBean == null){
            executeBean = new AdvertorialExecuteBean();
            StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
            executeBean.setCid(storeBean.getCid());
            executeBean.setSid(storeBean.getSid());
            executeBean.setStorename(storeBean.getName());
            executeBean.setUsername(member.getUsername());
            executeBean.setConsumername(member.getName());
        }
       isAdmin = "1".equals(member.getRid());
        isRole2 = "2".equals(member.getRid());
        isRole5 = "5".equals(member.getRid());

        // Registered here and unregistered in onDestroy; onEventMainThread receives events 226 and
        // 1206 through this registration.
        EventBus.getDefault().register(this);

    }
    private View rootView;
    private int tabIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The loading view is shown from the start and is hidden only when a loadData reply
        // arrives.
        rootView = inflater.inflate(R.layout.advertorial_talk_fragment_layout, null);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        // Inflated now but attached only in initTopBarView, and only when the host supplies a top
        // bar.
        topBarView = inflater.inflate(R.layout.custom_topbar_layout2, container, false);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reinstalls the custom top bar each time the fragment becomes visible, but only once
        // rootView exists, since it is null before onCreateView has run.
        if (getUserVisibleHint() && rootView != null) {
            initTopBarView();
        }
    }


    //事件处理
    public void onEventMainThread(EventBusBean event) {
        // Event 226 reloads only after initRecyclerView has run, because swipeLayout stays null
        // until then and the reply uses it.
        if (event.getId() == 226) {
            if(swipeLayout != null){
               loadData();
            }
        }else if (event.getId() == 1206) {
            // Event 1206 carries the chosen StoreBean, posted by onActivityResult; its cid and sid
            // replace the query scope, the title is refreshed and the list reloads.
            store = (StoreBean) event.getObject();
            executeBean.setCid(store.getCid());
            executeBean.setSid(store.getSid());
            updateBranchTitle();
            loadData();
        }
    }

    @Override
    public void onActivityCreated(Bundle icicle) {

        super.onActivityCreated(icicle);
        // On first launch all setup below is skipped, so the list, swipe layout, range and week
        // tables remain unset.
        if(MainApplication.getInstance().isFirstLaunch()){
            return;
        }

        // Order matters: initDate sets startDate and endDate, initRecyclerView creates the adapter
        // and swipeLayout that the reply uses, and loadRemindCount fills remindSoftIds before
        // loadData filters on it.
        initDate();
        initRecyclerView();
        loadRemindCount();
        loadData();
        initTopBarView();

        // Week tables depend on the year from initDate and are built 300 ms later on the main
        // thread; the weekly picker and setWeekRange read these arrays, so week mode works only
        // after this task has run.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                buildWeekLists();
            }
        }, 300);

    }

    public void setTabBar(BottomTabBar tabBar, int tabIndex) {
        this.tabBar = tabBar;
        this.tabIndex = tabIndex;
    }

    private void loadRemindCount() {
        remindSoftIds = null;
        // The key joins the store sid, a fixed marker and the username; onDestroy saves an empty
        // value under the same key, which resets the count to zero next time.
        remindSoftIds = SystemPreferences.getString(executeBean.getSid() + "AdvertorialRemindWX"+member.getUsername());
        if (!TextUtils.isEmpty(remindSoftIds)) {
            // Example: the text "12,7,30" splits into three ids, so remindCount becomes 3 and the
            // badge shows 3.
            List<String> remindList = StringUtil.splitToStringArray(remindSoftIds, ",");
            remindCount = remindList.size();
        } else {
            remindCount = 0;
        }
    }

    private void initDate() {

        // Splits now into year, quarter, month, week of year and day of month, which the pickers
        // and range setters start from.
        Date now = new Date();
        year = DateUtil.getYearOfNow(now);
        quarter = DateUtil.getQuarterOfNow(now);
        month = DateUtil.getMonthOfNow(now);
        weekOfYear = DateUtil.getWeekOfYear(now);
        dayOfMonth = DateUtil.getDayOfMonth(now);

        timeType = "M";
        // setMonthRange is called directly, so a month range is in place even if "M" matches none
        // of the type strings checked in updateDateRange.
        setMonthRange(year, month);
        updateDateRange(year, month, dayOfMonth, weekOfYear, quarter);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SendWeChatAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
        // Pull-to-refresh reloads with the current range; the reply switches the spinner off.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * Queries executions for executeBean's cid, sid and username between startDate and endDate
     * with type "WX"; the reply reorders rows, sets the tab badge, hands the list to the adapter
     * and hides the loading view. The request is registered through addHttpHandler.
     */
    public void loadData() {

        addHttpHandler(LogicHttpImpl.create(getActivity()).loadAdvertorialExecutes(
                null,executeBean.getCid(),
                executeBean.getSid(),
                executeBean.getUsername(), startDate, endDate,"WX",false,
                new IInterFace.IAdvertorialExecuteListener() {
                    @Override
                    public void getResult(List<AdvertorialExecuteBean> items) {
                        // Stops the pull spinner on every reply, empty or not.
                        swipeLayout.setRefreshing(false);
                        if (items != null && items.size() > 0) {
                            // Looping over a copy lets matched beans be removed from items without
                            // disturbing the iteration.
                            List<AdvertorialExecuteBean> tempList = new ArrayList<>();
                            tempList.addAll(items);
                            List<AdvertorialExecuteBean> tempList1  = new ArrayList<>();

                            for (AdvertorialExecuteBean bean : tempList) {
                                // A bean whose softid is one of the stored remind ids is
                                // flagged new and pulled out. Every other bean has its new flag
                                // reset.
                                if (!TextUtils.isEmpty(remindSoftIds) && ("," + remindSoftIds + ",").contains("," + bean.getSoftid() + ",")) {
                                    bean.setIsnew(true);
                                    tempList1.add(bean);
                                    items.remove(bean);
                                }else {
                                    bean.setIsnew(false);
                                }
                            }
                            // Unflagged rows are sorted by activity time, newest first, and the
                            // flagged rows are then put in front in the order the server sent
                            // them.
                            Collections.sort(items, new ActivityTimeComparator());
                            items.addAll(0, tempList1);

                            // A non-zero remind count takes the badge; otherwise the badge shows
                            // how many rows came back.
                            if (remindCount != 0) {
                                tabBar.setTabSelectedItemMessageCount(remindCount, tabIndex);
                                adapter.setData(items);
                            } else {
                                tabBar.setTabItemCount(items.size(), tabIndex);
                                adapter.setData(items);
                            }
                        } else {
                            // A null or empty reply shows an empty list with a zero badge; the
                            // hint and header rows still appear.
                            List<AdvertorialExecuteBean> list = new ArrayList<>();
                            tabBar.setTabItemCount(0, tabIndex);
                            adapter.setData(list);
                        }
                        loadingLayout.setVisibility(View.GONE);
                    }
                }));

    }

    private View topBarView;
    private View loadingLayout;
    private TextView midMenuView;
    @Override
    public void initTopBarView() {
        if (getTopBar() != null) {
            getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
            getTopBar().setTopBarCustomView(topBarView);

            ImageView select_back_img = (ImageView) topBarView.findViewById(R.id.select_back_img);
            select_back_img.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
            titleView = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
            if (titleView instanceof MarqueeControllableTextView) {
                ((MarqueeControllableTextView) titleView).setControllable(true);
            }

            downArrow = (ImageView) topBarView.findViewById(R.id.down_touch);
            if (titleView instanceof MarqueeControllableTextView) {
                ((MarqueeControllableTextView) titleView).setControllable(true);
            }
            TextView addView = (TextView) topBarView.findViewById(R.id.all_custom_right_add);
            addView.setVisibility(View.GONE);
            LinearLayout pulldownLayout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);

            midMenuView = (TextView) topBarView.findViewById(R.id.custom_mid_menu);
            ImageView rightMenu = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
            TextView rightMenuAdd = (TextView) topBarView.findViewById(R.id.custom_right_add);

            // The settings menu is hidden for non-admins, and both the back button and the
            // settings menu are hidden inside MainActivity.
            if (!isAdmin) {
                ViewUtil.hide(rightMenu);
            }
            if (getActivity() instanceof MainActivity) {
                select_back_img.setVisibility(View.GONE);
                rightMenu.setVisibility(View.GONE);
            }
            ViewUtil.show(rightMenuAdd);
            select_back_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });

            midMenuView.setText(ResourceUtil.getStringIdByName("reseach"));
            // The pull-down area opens the day, week, month and year menu anchored to it.
            pulldownLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTypeMenu(view);
                }
            });
            rightMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigateUtil.startCommonSettingActivity(getActivity());
                }
            });
            // The add button opens the talk screen for the store held by PersonInfoManager, not
            // the one picked in this fragment.
            rightMenuAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StoreBean bean = PersonInfoManager.getInstance().getStoreBean();
                    NavigateUtil.startSoftTalkActivity(getActivity(), bean);//智TALK
                }
            });
            titleView.setPadding(30, 0, 0, 0);
            titleView.setMaxLines(5);
            titleView.setTextSize(14);
            downArrow.setColorFilter(getContext().getResources().getColor(R.color.color_F28000));
            titleView.setTextColor(getContext().getResources().getColor(R.color.color_F28000));
            // Called here because updateBranchTitle returns early until downArrow has been looked
            // up.
            updateBranchTitle();
            downArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the arrow and the title start the store chooser with request code 1206,
                    // which onActivityResult matches.
                    NavigateUtil.startChooseStoreListActivity(getActivity(),47,1206);
                }
            });
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(),47,1206);
                }
            });
        }
    }

    /**
     * Shows the title with the stored branch name only when selectBranchName is non-empty and
     * isBranchSid is true; in every other case the title and arrow are both hidden.
     */
    private void updateBranchTitle() {
        if (downArrow == null) {
            return;
        }
        String selectBranchName = SystemPreferences.getString("selectBranchName", "");
        boolean isBranchSid = SystemPreferences.getBoolean("isBranchSid", false);
        if (StringUtils.isEmpty(selectBranchName) || !isBranchSid) {
            downArrow.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(selectBranchName);
            downArrow.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * startDate and endDate are passed to every query in yyyy-MM-dd form; topTimeText is the HTML
     * fragment naming the period in the hint row.
     */
    private String startDate, endDate, topTimeText;
    /**
     * Holds cid, sid, username and display name used by the queries and by the hint row.
     */
    private AdvertorialExecuteBean executeBean;

    /**
     * The selected period; the range setters, pickers and menu update and read these values.
     */
    private int year, month, quarter, weekOfYear, dayOfMonth;
    private int[] weekYears;
    private int[] weekNumbers;

    private String[] weekStartDates;
    private String[] weekEndDates;
    private SendWeChatAdapter adapter;


    /**
     * Index of the chosen week in the week arrays; buildWeekLists sets it to the current week, and
     * the week picker changes it.
     */
    private int selectedWeekIndex;
    @Override
    public void clearNew() {

    }

    /**
     * Row 0 is the hint, row 1 the column header, and rows from 2 onward map to items, so the
     * count is items.size() + 2 and an empty list still shows two rows.
     */
    private class SendWeChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<AdvertorialExecuteBean> items;
        private Context context;

        public SendWeChatAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        public void setData(List<AdvertorialExecuteBean> items) {
            // Keeps the given list itself rather than a copy and redraws every row.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size() + 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
            if (holder instanceof HintViewHolder) {
                HintViewHolder other = (HintViewHolder) holder;
                // Falls back to the username when no display name is set, which changes
                // executeBean itself for later hint texts.
                if(TextUtils.isEmpty(executeBean.getConsumername())){
                    executeBean.setConsumername(executeBean.getUsername());
                }

                // The hint joins the display name with topTimeText, so it follows the last range
                // set; the second line shows the row count in red.
                String tempText = ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, executeBean.getConsumername(),  topTimeText);
                other.hintView.setText(Html.fromHtml(tempText));
                tempText = ResourceUtil.getStringById(R.string.send_wechat_count, "<font color='" + Color.parseColor("#FFFF3824") + "'>" + ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(items.size()))+ "</font>");
                other.hintTimeView.setText(Html.fromHtml(tempText));
            }else if (holder instanceof  HeadViewHolder){
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;

                // The column header texts are set again on every bind.
                headViewHolder.issuerText.setText(ResourceUtil.getStringById(R.string.scheme));
                headViewHolder.readerText.setText(ResourceUtil.getStringById(R.string.issuer));
                headViewHolder.readerCountText.setText("阅读人");

            }else if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Example: with 5 items, position 2 shows number 5 and position 6 shows 1, so the
                // numbers count down from the top.
                if(position >1 && position < items.size() +2) {
                    final AdvertorialExecuteBean item = items.get(position - 2);
                    itemViewHolder.contentText.setText(ResourceUtil.getStringById(R.string.index, items.size() - position +2));
                    // Holders are reused, so the new marker is shown or hidden on each bind.
                    if(item.isnew()) {
                        ViewUtil.show(itemViewHolder.indexText);
                        itemViewHolder.indexText.setText("1");
                    }else {
                        ViewUtil.hide(itemViewHolder.indexText);
                    }


                    if (!TextUtils.isEmpty(item.getTitle())) {
                        itemViewHolder.titleText.setText(StringUtil.stringFilter(item.getTitle()));
                    }
                    // Only rows with a page open it in a web view when the title is tapped.
                    if (!TextUtils.isEmpty(item.getPage())) {
                        itemViewHolder.titleText.setClickable(true);
                        itemViewHolder.titleText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebViewBean webViewBean = new WebViewBean();
                                webViewBean.setType(WebViewBean.SHOW_WEBPAGE);
                                webViewBean.setUrl(item.getPage());
                                webViewBean.setTopBarString(ResourceUtil.getStringById(R.string.advertorial_talk));
                                NavigateUtil.startWebViewForHtml(getActivity(), webViewBean);
                            }
                        });
                    }else {
                        itemViewHolder.titleText.setClickable(false);
                    }
                    String username = item.getUsername();
                    // The name falls back from the cached member name, to the cached username, to
                    // the row's own username when the cache has no entry.
                    MemberBean memberBean = MemberCache.getInstance().getMemberBean(username);
                    if (memberBean != null) {
                        if (!TextUtils.isEmpty(memberBean.getName())) {
                            itemViewHolder.nameText.setText(memberBean.getName());
                        } else {
                            itemViewHolder.nameText.setText(memberBean.getUsername());
                        }
                    }else {
                        itemViewHolder.nameText.setText(username);
                    }
                    // Recall button and fire marker appear only for rows with a logoStr; the label
                    // follows getIsch, and a tap sends the recall request through onRecallClick.
                    if(StringUtils.isEmpty(item.getLogoStr())){
                        itemViewHolder.fireText.setVisibility(View.GONE);
                        itemViewHolder.recallButton.setVisibility(View.GONE);
                    }else {
                        itemViewHolder.recallButton.setVisibility(View.VISIBLE);
                        itemViewHolder.fireText.setVisibility("1".equals(item.getIsfire())? View.VISIBLE:View.GONE);
                        itemViewHolder.recallButton.setText(item.getIsch() ? "恢复显示":"撤回");
                        itemViewHolder.recallButton.setOnClickListener((view) -> onRecallClick(item,itemViewHolder,view));
                    }
                    if (!TextUtils.isEmpty(item.getActivitime())) {
                        // Activity time is converted from yyyy-MM-dd HH:mm to yyyyMMdd for
                        // display.
                        itemViewHolder.dateText.setText(DateUtil.changeDateFormat(item.getActivitime(), "yyyy-MM-dd HH:mm", "yyyyMMdd"));
                    }
                    /*阅读人*/
                    if (!TextUtils.isEmpty(item.getReadingnum())) {
                        // Reading count gets a person suffix, or shows 0 when empty; tapping it
                        // opens the detail screen for this row.
                        itemViewHolder.readingText.setText(item.getReadingnum()+"人");
                    }else {
                        itemViewHolder.readingText.setText("0人");
                    }
                    itemViewHolder.readingText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    itemViewHolder.readingText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NavigateUtil.startAdvertorialTalkDetailFragmentActivity(getActivity(), item);
                        }
                    });

                    //发送日期
                    if (!TextUtils.isEmpty(item.getSendtime())) {
                        // Send time is shown only when present and hidden otherwise, since holders
                        // are reused.
                        ViewUtil.show(itemViewHolder.issueDateText);
                        itemViewHolder.issueDateText.setText(item.getSendtime());
                    }else {
                        ViewUtil.hide(itemViewHolder.issueDateText);
                    }


                }
            }
        }

        /**
         * Sends "0" when the label offers restore ("恢复显示") and "1" otherwise ("撤回"), so the
         * request follows the label the last reply set.
         */
        private void onRecallClick(final AdvertorialExecuteBean item, ItemViewHolder itemViewHolder,View view) {
            updateRecallState("恢复显示".equals(itemViewHolder.recallButton.getText().toString()) ? "0" : "1", item.getSoftid(), item.getLogoStr(), itemViewHolder.recallButton);


        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == 0){
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.advertorial_talk_employee_fragment_hint_item_layout, parent, false);
                viewHolder = new HintViewHolder(itemView);
            }else if (viewType == 1){
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.advertorial_talk_employee_fragment_head_item_layout, parent, false);
                viewHolder = new HeadViewHolder(itemView);
            }else {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.advertorial_talk_employee_fragment_item_item_layout, parent, false);
                viewHolder = new ItemViewHolder(itemView);
            }
            return viewHolder;

        }

        @Override
        public int getItemViewType(int position) {
            if(position == 0){
                return 0;
            }else if ( position == 1){
                return 1;
            }else {
                return 2;
            }
        }

        class HintViewHolder extends RecyclerView.ViewHolder {
            public TextView hintView;
            public TextView hintTimeView;

            public HintViewHolder(View view) {
                super(view);
                hintView = (TextView) view.findViewById(com.quarefen.zerocode.R.id.hint_textview);
                hintTimeView = (TextView) view.findViewById(R.id.hint_time);
                hintView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the hint opens the picker for the current period type.
                        showDatePicker(hintView);
                    }
                });

            }

        }

        class HeadViewHolder extends RecyclerView.ViewHolder {
            public TextView schemeText,issuerText,readerText,readerCountText;

            public HeadViewHolder(View view) {
                super(view);
                schemeText = (TextView) view.findViewById(R.id.head_item_data1);
                issuerText = (TextView) view.findViewById(R.id.head_item_data2);
                readerText = (TextView) view.findViewById(R.id.head_item_data3);
                readerCountText = (TextView) view.findViewById(R.id.head_item_data4);
            }

        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView contentText, indexText, titleText, nameText, dateText, resultText, readingText,issueDateText,recallButton,fireText;

            public RelativeLayout data4Layout;

            public ItemViewHolder(View view) {
                super(view);

                contentText = (TextView) view.findViewById(R.id.item_data1);
                indexText = (TextView) view.findViewById(R.id.index_count);

                titleText = (TextView) view.findViewById(R.id.item_data2);
                nameText = (TextView) view.findViewById(R.id.item_data3);

                dateText = (TextView) view.findViewById(R.id.date_view);
                data4Layout = (RelativeLayout) view.findViewById(R.id.data4_layout);
                resultText = (TextView) view.findViewById(R.id.result_view);
                readingText = (TextView) view.findViewById(R.id.item_data4);
                issueDateText = (TextView) view.findViewById(R.id.issure_date);
                recallButton = (TextView) view.findViewById(R.id.recall);
                fireText = (TextView) view.findViewById(R.id.isfire_txt);
            }

        }
    }

    /**
     * Week mode uses TimePickerDialog as a list over weekLabels starting at selectedWeekIndex, and
     * the chosen index arrives in the minute argument. Other modes open LunarCalendarPickerDialog
     * with month - 1, and dateSetListener adds one back.
     */
    protected void showDatePicker(final TextView target) {
        if (timeType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            TimePickerDialog picker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    if (timeType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
                        // minute indexes all the parallel week arrays, so week number, year and
                        // selectedWeekIndex are all set before setWeekRange reads them.
                        weekOfYear = weekNumbers[minute];
                        year = weekYears[minute];
                        selectedWeekIndex = minute;
                        setWeekRange(year, weekOfYear);
                    }
                    loadData();

                    //更新提示语
                    topTimeText = weekLabelsHtml[minute];
                    String tempText = ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, executeBean.getConsumername(), topTimeText);
                    target.setText(Html.fromHtml(tempText));
                }

            }, weekLabels, selectedWeekIndex, true);
            picker.setTitle(weekLabels[selectedWeekIndex]);
            picker.show();
        } else {
            LunarCalendarPickerDialog datePicker = null;

            // The year, month and other branches differ only in the boolean flags passed to the
            // picker.
            if (timeType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
                datePicker = new LunarCalendarPickerDialog(getActivity(), 3,
                        dateSetListener, year, month - 1, dayOfMonth, false, true, false, false, 1);
                datePicker.setOrangeTheme(true);
            } else if (timeType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
                datePicker = new LunarCalendarPickerDialog(getActivity(), 3,
                        dateSetListener,
                         year, month - 1, dayOfMonth, false, true, true, false, 1);
                datePicker.setOrangeTheme(true);
            } else {
                datePicker = new LunarCalendarPickerDialog(getActivity(), 3,
                        dateSetListener,
                        year, month - 1, dayOfMonth, false, true, true, true, 1);
                datePicker.setOrangeTheme(true);
            }
            datePicker.show();
        }
    }

    /**
     * Dispatches on timeType to one range setter; when timeType matches none of the four type
     * strings, the range stays as it was.
     */
    private void updateDateRange(int year, int month, int dayOfMonth, int weekOfYear, int monthOfQuarter) {
        if (timeType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
            setYearRange(year);
        } else if (timeType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
            setMonthRange(year, month);
        } else if (timeType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            setWeekRange(year, weekOfYear);
        } else if (timeType.equals(ResourceUtil.getStringById(R.string.stype_day))) {
            setDayRange(year, month, dayOfMonth);
        }
}


    /**
     * Start and end are the same day; formatDate supplies the yyyy-MM-dd text.
     */
    private void setDayRange(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;

        topTimeText = ResourceUtil.getStringById(R.string.day_top_time, this.year, this.month, this.dayOfMonth,"");
        topTimeText="<font color='" + Color.parseColor("#39b4de") + "'>"+topTimeText+ "</font>";
        startDate = formatDate(this.year, this.month, this.dayOfMonth);
        endDate = startDate;

    }

    /**
     * Start and end come from DateUtil's first and last day of the month; the hint shows year and
     * month, with the colour tag opened before the year.
     */
    private void setMonthRange(int year, int month) {
        this.year = year;
        this.month = month;

        startDate = DateUtil.getFirstDayOfMonth(this.year, this.month, "yyyy-MM-dd");
        endDate = DateUtil.getLastDayOfMonth(this.year, this.month, "yyyy-MM-dd");

        String monthFirst = DateUtil.getFirstDayOfMonth(this.year, this.month, "dd");
        String monthLast = DateUtil.getLastDayOfMonth(this.year, this.month, "dd");

        topTimeText = ResourceUtil.getStringById(R.string.month_top_time_s, "<font color='" + Color.parseColor("#39b4de") + "'>"+this.year, month ,"</font>");
    }

    /**
     * Start and end span the whole year; the hint shows the year in colour followed by its first
     * and last days in MM.dd form.
     */
    private void setYearRange(int year) {
        this.year = year;

        startDate = DateUtil.getYearFirst(this.year, "yyyy-MM-dd");
        endDate = DateUtil.getYearLast(this.year, "yyyy-MM-dd");
        String yearFirst = DateUtil.getYearFirst(this.year, "MM.dd");
        String yearLast = DateUtil.getYearLast(this.year, "MM.dd");
        topTimeText = ResourceUtil.getStringById(R.string.year_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>"+String.valueOf(this.year) , "</font>",yearFirst,yearLast);
    }

    /**
     * Looks up dates and label by selectedWeekIndex rather than by the arguments, so callers must
     * set that index first and buildWeekLists must have run.
     */
    private void setWeekRange(int year, int weekOfYear) {
        this.year = year;
        this.weekOfYear = weekOfYear;

        startDate = weekStartDates[selectedWeekIndex];
        endDate = weekEndDates[selectedWeekIndex];
        topTimeText = weekLabelsHtml[selectedWeekIndex];

    }

   /**
    * Zero-pads month and day into a yyyyMMdd string, so month 3 and day 9 become 03 and 09, and
    * then converts it to yyyy-MM-dd.
    */
   private String formatDate(int year, int month, int dayOfMonth) {
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        if (dayOfMonth < 10) {
            sb.append("0");
        }
       sb.append(dayOfMonth);
       return DateUtil.changeDateFormat(sb.toString(), "yyyyMMdd", "yyyy-MM-dd");
    }

    /**
     * Builds one entry for each week of the previous, current and next year, using DateUtil's week
     * counts. Example: counts 52, 53 and 52 give 157 entries; index 60 has weekNo 61, which falls
     * in the current year as week 61 - 52 = 9.
     */
    private void buildWeekLists() {
        int lastYearCount = DateUtil.getMaxWeekNumOfYear(year - 1);
        int nowYearCount = DateUtil.getMaxWeekNumOfYear(year);
        int nextYearCount = DateUtil.getMaxWeekNumOfYear(year + 1);
        int totalCount = lastYearCount + nowYearCount + nextYearCount;

        weekLabels = new String[totalCount];
        weekLabelsHtml = new String[totalCount];
        weekYears = new int[totalCount];
        weekStartDates = new String[totalCount];
        weekEndDates = new String[totalCount];
        weekNumbers = new int[totalCount];

        for (int i = 0; i < weekLabels.length; i++) {
            // weekNo is the 1-based position across all three years; each branch subtracts the
            // counts of the earlier years to get the week within its own year.
            int weekNo = i + 1;
            if (i < lastYearCount) {
                weekLabels[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(weekNo), ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year - 1, weekNo, "MM.dd"), DateUtil.getLastDayOfWeek(year - 1, weekNo, "MM.dd"));

                weekLabelsHtml[i] = ResourceUtil.getStringById(R.string.week_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>"+ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(weekNo), ResourceUtil.getStringById(R.string.week_top_time_param4)+ "</font>",
                        DateUtil.getFirstDayOfWeek(year - 1, weekNo, "MM.dd"), DateUtil.getLastDayOfWeek(year - 1, weekNo, "MM.dd"));
                weekYears[i] = year - 1;

                weekStartDates[i] = DateUtil.getFirstDayOfWeek(year - 1, weekNo, "yyyy-MM-dd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(year - 1, weekNo, "yyyy-MM-dd");

                weekNumbers[i] = weekNo;
            } else if (i >= lastYearCount && i < (lastYearCount + nowYearCount)) {
                weekLabels[i] = ResourceUtil.getStringById(R.string.week_top_time,ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(weekNo - lastYearCount), ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year, weekNo - lastYearCount, "MM.dd"), DateUtil.getLastDayOfWeek(year, weekNo - lastYearCount, "MM.dd"));

                weekLabelsHtml[i] = ResourceUtil.getStringById(R.string.week_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>"+ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(weekNo - lastYearCount), ResourceUtil.getStringById(R.string.week_top_time_param4)+ "</font>",
                        DateUtil.getFirstDayOfWeek(year, weekNo - lastYearCount, "MM.dd"), DateUtil.getLastDayOfWeek(year, weekNo - lastYearCount, "MM.dd"));

                weekYears[i] = year;

                weekStartDates[i] = DateUtil.getFirstDayOfWeek(year, weekNo - lastYearCount, "yyyy-MM-dd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(year, weekNo - lastYearCount, "yyyy-MM-dd");

                weekNumbers[i] = weekNo - lastYearCount;

                // Marks the current week of the current year as the initial choice of the week
                // picker.
                if (weekNo - lastYearCount == weekOfYear) {
                    selectedWeekIndex = i;
                }
            } else if (i >= (lastYearCount + nowYearCount) && i < totalCount) {
                weekLabels[i] = ResourceUtil.getStringById(R.string.week_top_time,ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(weekNo - nowYearCount - lastYearCount), ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year + 1, weekNo - nowYearCount - lastYearCount, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, weekNo - nowYearCount - lastYearCount, "MM.dd"));

                weekLabelsHtml[i] = ResourceUtil.getStringById(R.string.week_top_time,"<font color='" + Color.parseColor("#39b4de") + "'>"+ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(weekNo - nowYearCount - lastYearCount), ResourceUtil.getStringById(R.string.week_top_time_param4)+ "</font>",
                        DateUtil.getFirstDayOfWeek(year + 1, weekNo - nowYearCount - lastYearCount, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, weekNo - nowYearCount - lastYearCount, "MM.dd"));

                weekYears[i] = year + 1;

                weekStartDates[i] = DateUtil.getFirstDayOfWeek(year + 1, weekNo - nowYearCount - lastYearCount, "yyyy-MM-dd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(year + 1, weekNo - nowYearCount - lastYearCount, "yyyy-MM-dd");

                weekNumbers[i] = weekNo - nowYearCount - lastYearCount;
            }
        }
    }

    /**
     * 显示类型菜单(日周月年)
     *
     * @param mTypeView 菜单依附的视图
     */
    public void showTypeMenu(View mTypeView) {
        // Each choice sets timeType, recomputes the range from the stored year, month, day and
        // week, and reloads the list.
        PopupMenu pm = new PopupMenu(getActivity());
        pm.setOrangeTheme(true);
        pm.setIsTextCenter(true);

        pm.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);

                menu.add(0, R.string.day, 0, R.string.day);
                menu.add(0, R.string.weekly, 0, R.string.weekly);
                menu.add(0, R.string.monthly, 0, R.string.monthly);
                menu.add(0, R.string.yearly, 0, R.string.yearly);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem parent) {
                int itemId = item.getItemId();
                if (itemId == R.string.day) {
                    timeType = ResourceUtil.getStringById(R.string.stype_day);
                    updateDateRange(year, month, dayOfMonth, weekOfYear, quarter);
                    loadData();
                } else if (itemId == R.string.monthly) {
                    timeType = ResourceUtil.getStringById(R.string.stype_month);
                    updateDateRange(year, month, dayOfMonth, weekOfYear, quarter);
                    loadData();
                } else if (itemId == R.string.weekly) {
                    timeType = ResourceUtil.getStringById(R.string.stype_week);
                    updateDateRange(year, month, dayOfMonth, weekOfYear, quarter);
                    loadData();
                } else if (itemId == R.string.yearly) {
                    timeType = ResourceUtil.getStringById(R.string.stype_year);
                    updateDateRange(year, month, dayOfMonth, weekOfYear, quarter);
                    loadData();
                }
                return true;
            }

        });
        pm.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        pm.setView(mTypeView);
        pm.setAutoPopup(false);
        pm.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the store chooser result with request code 1206 and a store is handled; it is
        // re-posted as event 1206 so onEventMainThread applies it.
        if (resultCode == Activity.RESULT_OK && requestCode == 1206) {
            if (data != null) {
                StoreBean bean = (StoreBean) data.getSerializableExtra("store_bean");
                if (bean != null) {
                    store = bean;
                    EventBusBean eventBusBean = new EventBusBean(1206);
                    eventBusBean.setObject(store);
                    EventBus.getDefault().post(eventBusBean);
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the remind ids under the key loadRemindCount reads, so those rows are not flagged
        // again, and posts event 208 before unregistering.
        if(executeBean !=null) {
            SystemPreferences.save(executeBean.getSid() + "AdvertorialRemindWX" + member.getUsername(), "");
            EventBus.getDefault().post(new EventBusBean(208));
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Compares activity times as strings in reverse order, so larger texts come first; for
     * yyyy-MM-dd HH:mm values of equal length that puts the newest first.
     */
    class ActivityTimeComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            AdvertorialExecuteBean p1 = (AdvertorialExecuteBean) object1; // 强制转换
            AdvertorialExecuteBean p2 = (AdvertorialExecuteBean) object2;
            return compareByActivityTime(p1, p2);
        }

        public int compareByActivityTime(AdvertorialExecuteBean p1, AdvertorialExecuteBean p2) {
            String id1 = String.valueOf(p1.getActivitime());
            String id2 = String.valueOf(p2.getActivitime());
            return id2.compareTo(id1);
        }
    }


    /**
     * Sends state, article id and logoStr in a request built by JsonUtrls.toBase64Json; on success
     * the button label flips and a toast confirms it, and on failure nothing changes.
     */
    private void updateRecallState(String state, String articleid, String logoStr, TextView recallButton) {
        HashMap paramMap = new HashMap();
        paramMap.put("state", state);
        paramMap.put("articleid", articleid);
        paramMap.put("logoStr", logoStr);

        String url = JsonUtrls.toBase64Json("xxtx_wc", "advertorialExecuteWebService", "advertorialisch", paramMap);

        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().advertorialisch(url), this, true, new ICallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                // The button label itself records the state, so success turns the restore label
                // into recall and the other way round.
                if (recallButton.getText().toString().equals("恢复显示")) {
                    recallButton.setText("撤回");
                    showToast("恢复显示", false);
                } else {
                    recallButton.setText("恢复显示");
                    showToast("已撤回", false);
                }

            }

            @Override
            public void onFail(@NotNull ApiException e) {

            }
        });
    }

    /**
     * Applies the picked year, month and day while keeping the week as is, then reloads;
     * nonLunarMonth + 1 undoes the month - 1 given to the picker.
     */
    LunarCalendarPickerDialog.OnDateSetListener dateSetListener = new LunarCalendarPickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(LunarCalendarPicker view, int year, int nonLunarMonth, int dayOfMonth, boolean isLunar, boolean isLeapMonthMode) {
            updateDateRange(year, nonLunarMonth + 1, dayOfMonth, weekOfYear, quarter);
            loadData();
        }
    };
}
