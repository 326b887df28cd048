/*
 * Shows, for one store and a chosen day, week, month or year range, the "PYQ" advertorial
 * execution records fetched by selectAdvertorialExecute. Any record whose softid is in the locally
 * stored reminder list is marked new and placed ahead of the rest. The range lives in shared
 * fields (dateType, year, month, week, day, startDate, endDate, topTimeText); the popup menu and
 * the pickers update them through applyDateType and the set*Range methods, then call loadMoments
 * again. RemindAdapter renders a hint row, a header row and one row per record, and those rows
 * start the recall toggle, the date picker and the mark-all-read action. A store chosen under
 * request code 1206 is rebroadcast over EventBus and handled in onEventMainThread, which refreshes
 * the branch title and reloads. The loads read companyBean, storeBean and memberBean, so
 * initDataWhenOnCreate must have filled them first.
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
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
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
 * Implements IFragmentRedBag with an empty clearNew. It registers with EventBus in
 * initDataWhenOnCreate and unregisters in onDestroy.
 */
public class StoreSendMomentsFragment extends BaseFragment implements IFragmentRedBag{
    private CompanyBean companyBean;
    private StoreBean storeBean;
    private MemberBean memberBean;
    /**
     * Role flags come from memberBean.getRid(): "1" sets isManager, "2" sets isSupervisor and "5"
     * sets isAdviser. Any other rid leaves all three false.
     */
    private boolean isManager;
    private boolean isSupervisor;
    private boolean isAdviser;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private RemindAdapter adapter;
    private View topBarView;
    private TextView midMenuView;
    private ImageView arrowView;
    private TextView titleView;
    private View contentView;
    private BottomTabBar tabBar;
    /**
     * Index of this fragment's tab in tabBar, used for the badge that is set after each load.
     */
    private int tabIndex;
    private boolean hasRemind;// 是否有提醒
    private int remindCount;// 数量
    private String remindIds;//推广软文执行的id
    /**
     * Stays true until initTopBarView has run with a top bar present. Until then,
     * setUserVisibleHint does not refresh the branch name.
     */
    private boolean needsTopBarInit = true;
    /**
     * Date mode, compared against the stype_* string resources. initDate starts it at "M".
     */
    private String dateType;
    private String startDate;
    private String endDate;
    /**
     * HTML label for the current range, rebuilt by each set*Range method and shown in the hint
     * row.
     */
    private String topTimeText;
    private int year;
    private int quarter;
    private int month;
    private int week;
    private int day;
    /**
     * Parallel arrays with one entry per week of last, this and next year. initWeekOptions fills
     * them, and selectedWeekIndex indexes all of them alike.
     */
    private String[] weekStartDates;
    private String[] weekEndDates;
    private String[] weekTopTimes;//展示标题
    private String[] weekTitles;//用于选择的标题
    private int[] weekYears;
    private int[] weekNumbers;
    /**
     * Position of the chosen week in the week arrays. setWeekRange reads the range from this
     * index, not from its week argument.
     */
    private int selectedWeekIndex;
    private View loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.advertorial_talk_fragment_layout, null);
        loadingView = contentView.findViewById(R.id.loading_layout);
        // The loading overlay stays visible until the first load reply hides it.
        loadingView.setVisibility(View.VISIBLE);
        // Inflated without attaching; initTopBarView later hands this view to the activity's top
        // bar.
        topBarView = inflater.inflate(R.layout.custom_topbar_layout2, container, false);
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This branch runs only after onCreateView has set contentView. Each time the page becomes
        // visible the top bar is reapplied, and the branch name is refreshed only once the first
        // top bar init has completed.
        if (getUserVisibleHint() && contentView != null) {
            initTopBarView();
            if (!needsTopBarInit){
                refreshBranchName();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch all setup here is skipped, so no range, list or top bar is loaded from
        // this method.
        if (MainApplication.getInstance().isFirstLaunch()) {
            return;
        }
        getBaseActivity().invalidateTopBar();
        // Order matters. initDate fills startDate and endDate, and loadRemindState fills
        // remindIds, before loadMoments reads them. initRecyclerView creates the adapter and
        // swipeLayout that the load callback uses.
        initDate();
        loadRemindState();
        initRecyclerView();
        initTopBarView();
        loadMoments();
        // Week options are built 300 ms later on the main thread. Until then the week arrays are
        // null, and setWeekRange and the week picker depend on them.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initWeekOptions();
            }
        }, 300);

    }

    @Override
    public void initTopBarView() {
        // With no top bar nothing is set up and needsTopBarInit stays true, so visibility changes
        // do not refresh the branch name.
        if (getTopBar() != null) {
            getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
            getTopBar().setTopBarCustomView(topBarView);
            ImageView backView = (ImageView) topBarView.findViewById(R.id.select_back_img);
            backView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
            titleView = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
            arrowView = (ImageView) topBarView.findViewById(R.id.down_touch);
            if (titleView instanceof MarqueeControllableTextView) {
                ((MarqueeControllableTextView) titleView).setControllable(true);
            }
            LinearLayout pulldownLayout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
            midMenuView = (TextView) topBarView.findViewById(R.id.custom_mid_menu);
            ImageView rightMenuView = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
            TextView rightAddView = (TextView) topBarView.findViewById(R.id.custom_right_add);
            TextView allRightAddView = (TextView) topBarView.findViewById(R.id.all_custom_right_add);
            allRightAddView.setVisibility(View.GONE);
            // Only managers keep the settings menu. Advisers lose the add button, which otherwise
            // opens the soft-talk editor for the current store.
            if (!isManager) {
                ViewUtil.hide(rightMenuView);
            }
            if (isAdviser) {
                ViewUtil.hide(rightAddView);
            } else {
                ViewUtil.show(rightAddView);
            }
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            titleView.setPadding(30, 0, 0, 0);
            titleView.setMaxLines(5);
            titleView.setTextSize(14f);
            arrowView.setColorFilter(getContext().getResources().getColor(R.color.color_F28000));
            titleView.setTextColor(getContext().getResources().getColor(R.color.color_F28000));
            midMenuView.setText(ResourceUtil.getStringIdByName("reseach"));
            pulldownLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(v);
                }
            });
            // Inside MainActivity the back and settings buttons are hidden regardless of the role
            // checks above.
            if (getActivity() instanceof MainActivity) {
                backView.setVisibility(View.GONE);
                rightMenuView.setVisibility(View.GONE);
            }
            rightMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startCommonSettingActivity(getActivity());
                }
            });
            rightAddView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startSoftTalkActivity(getActivity(), storeBean);
                }
            });
            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1206: request code for choosing a branch store
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
                }
            });
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
                }
            });
            // Set only on the path where a top bar exists.
            needsTopBarInit =  false;
        }
    }

    private void refreshBranchName(){
        // arrowView is null until initTopBarView has run with a top bar, so nothing is shown
        // before that.
        if (arrowView == null){
            return;
        }
        String branchName = SystemPreferences.getString("selectBranchName","");
        // The branch title and arrow show only when a branch name is saved and the isBranchSid
        // flag is set; otherwise both are hidden.
        if (!StringUtils.isEmpty(branchName) && SystemPreferences.getBoolean("isBranchSid",false)){
            titleView.setText(branchName);
            arrowView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }else {
            arrowView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
    }

    private void initDate() {
        Date date = new Date();
        year = DateUtil.getYearOfNow(date);//年份
        quarter = DateUtil.getQuarterOfNow(date);//季度
        month = DateUtil.getMonthOfNow(date);//月
        week = DateUtil.getWeekOfYear(date);//周
        day = DateUtil.getDayOfMonth(date);//日
        // setMonthRange is called directly below, so the month range holds whether or not "M"
        // equals one of the stype_* strings that applyDateType compares against.
        dateType = "M";
        setMonthRange(year, month);
        applyDateType(year, month, day, week, quarter);
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        // With no member the method returns before reading the arguments or registering with
        // EventBus. That leaves storeBean null and all role flags false.
        if (memberBean == null) {
            return;
        }
        isManager = "1".equals(memberBean.getRid());
        isSupervisor = "2".equals(memberBean.getRid());
        isAdviser = "5".equals(memberBean.getRid());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The store comes from the "store_bean" argument. loadRemindState, loadMoments and the
            // adapter all dereference it.
            storeBean = (StoreBean) bundle.getSerializable("store_bean");
        }
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(EventBusBean bean) {
        // Event 225 reloads reminders and the list, but only once initRecyclerView has created
        // swipeLayout, since the load callback uses it. Event 1206 carries the newly chosen store,
        // posted by onActivityResult.
        if (bean.getId() == 225 && swipeLayout != null) {
            loadRemindState();
            loadMoments();
        }else if (bean.getId() == 1206){
            storeBean = (StoreBean) bean.getObject();
            refreshBranchName();
            loadMoments();
        }
    }

    private void loadRemindState() {
        // Reminder ids are stored under a key built from the store sid, the PYQ tag and the
        // username, so each store and user pair has its own list. The mark-all-read row clears
        // this same key.
        remindIds = SystemPreferences.getString(storeBean.getSid() + "AdvertorialRemindPYQ" + memberBean.getUsername());
        List<String> ids = StringUtil.splitToStringArray(remindIds, ",");
        // A null or empty split result gives hasRemind false and remindCount 0. Otherwise the
        // count is the number of ids, e.g. three ids give 3.
        if (ids != null && ids.size() > 0) {
            hasRemind = true;
            remindCount = ids.size();
        } else {
            hasRemind = false;
            remindCount = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by the host so this fragment can set the badge on tab tabIndex after each load. While
     * tabBar is null the badge is left alone.
     */
    public void setTabBar(BottomTabBar tabBar, int tabIndex) {
        this.tabBar = tabBar;
        this.tabIndex = tabIndex;
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new RemindAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        swipeLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_layout);
        swipeLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
        // Pull-to-refresh reloads with the current range; the load callback stops the spinner.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoments();
            }
        });
    }

    public void loadMoments() {
        // Queries PYQ records for the company, the current store and startDate to endDate. The
        // reply callback rebuilds the adapter list and the tab badge.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAdvertorialExecute(companyBean.getCid(), storeBean.getSid(),
                null, startDate, endDate, "PYQ", false, new IInterFace.IAdvertorialExecuteListener() {
                    @Override
                    public void getResult(List<AdvertorialExecuteBean> list) {
                        // The spinner is stopped on every reply, whether empty or not.
                        swipeLayout.setRefreshing(false);
                        if (list != null && list.size() > 0) {
                            // The loop iterates a copy because matching records are removed from
                            // list inside it. Removing from the list being iterated would throw
                            // ConcurrentModificationException. Both lists hold the same beans, so
                            // the isnew flags set here are seen in list.
                            List<AdvertorialExecuteBean> list1 = new ArrayList<AdvertorialExecuteBean>();
                            list1.addAll(list);
                            List<AdvertorialExecuteBean> list2 = new ArrayList<AdvertorialExecuteBean>();
                            for (AdvertorialExecuteBean bean : list1) {
                                // Records whose softid is one of the stored reminder ids are
                                // flagged new and moved out of list.
                                if (!TextUtils.isEmpty(remindIds) && StringUtil.splitToStringArray(remindIds, ",").contains(bean.getSoftid())) {
                                    bean.setIsnew(true);
                                    list2.add(bean);
                                    list.remove(bean);
                                } else {
                                    bean.setIsnew(false);
                                }
                            }
                            // Only the non-new records are sorted, latest activitime first; the
                            // new ones are then put in front in their reply order. Example: a
                            // reply A, B, C where only B is a reminder id gives B first, followed
                            // by A and C in descending activitime.
                            Collections.sort(list, new ActivitimeComparator());
                            list.addAll(0, list2);
                            adapter.setData(list);
                            if (tabBar != null) {
                                // While reminders exist the badge shows remindCount; otherwise it
                                // shows the number of loaded records.
                                if (remindCount > 0) {
                                    tabBar.setTabSelectedItemMessageCount(remindCount, tabIndex);
                                } else {
                                    tabBar.setTabItemCount(list.size(), tabIndex);
                                }
                            }
                        } else {
                            // An empty or null reply still resets the adapter, so the hint and
                            // header rows remain and the badge is set to 0.
                            List<AdvertorialExecuteBean> list1 = new ArrayList<AdvertorialExecuteBean>();
                            adapter.setData(list1);
                            if (tabBar != null) {
                                tabBar.setTabItemCount(list1.size(), tabIndex);
                            }
                        }
                        // The overlay is hidden only here, after a reply arrives.
                        loadingView.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * Raw Comparator that orders records by activitime, latest string first.
     */
    class ActivitimeComparator implements Comparator {
        public int compare(Object arg0, Object arg1) {
            return compareActivitime((AdvertorialExecuteBean) arg0, (AdvertorialExecuteBean) arg1);
        }

        public int compareActivitime(AdvertorialExecuteBean advertorial1, AdvertorialExecuteBean advertorial2)
        {
            // The arguments are swapped so the larger string sorts first, e.g. "10:30" before
            // "09:00". String.valueOf turns a null time into the text "null", which is then
            // compared like any other string.
            String activitime1 = String.valueOf(advertorial2.getActivitime());
            String activitime2 = String.valueOf(advertorial1.getActivitime());
            return activitime1.compareTo(activitime2);
        }
    }


    /**
     * Row layout: position 0 is the hint row, position 1 is the column header, and positions 2
     * onward hold one record each from items.
     */
    private class RemindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<AdvertorialExecuteBean> items;
        private String remindKey;

        public RemindAdapter(Context context) {
            this.context = context;
            items = new ArrayList<AdvertorialExecuteBean>();
        }

        public void setData(List<AdvertorialExecuteBean> items) {
            // Keeps the given list reference rather than copying it. It then redraws every row,
            // including the hint row, so counts and topTimeText update.
            this.items = items;
            remindKey = "";
            remindKey = SystemPreferences.getString(storeBean.getSid() + "AdvertorialRemindPYQ" + memberBean.getUsername());
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Two fixed rows precede the records, so an empty list still shows the hint and the
            // header.
            return items.size() + 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HintViewHolder) {
                HintViewHolder h = (HintViewHolder) holder;
                String name = "";
                // Managers and supervisors see the store name with the range. Advisers see their
                // own name. Any other role gets an empty label.
                if (isManager || isSupervisor) {
                    name = ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, storeBean.getName(), topTimeText);
                } else if (isAdviser) {
                    name = ResourceUtil.getStringById(R.string.who_adviser_info, memberBean.getName(), topTimeText);
                }
                h.hintNameView.setText(Html.fromHtml(name));
                // The count shown is items.size(), the number of loaded records, wrapped in a red
                // font tag.
                String count = ResourceUtil.getStringById(R.string.send_moment_count,
                        "<font color='" + Color.parseColor("#FFFF3824") + "'>" +
                                ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(items.size())) + "</font>");
                h.hintCount1View.setText(Html.fromHtml(count));
                h.hintCount2View.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the space of the mark-all-read slot when there
                // are no reminders.
                if (hasRemind) {
                    h.readAllView.setVisibility(View.VISIBLE);
                } else {
                    h.readAllView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (holder instanceof HeadViewHolder) {
                    HeadViewHolder h = (HeadViewHolder) holder;
                    h.headData2View.setText(ResourceUtil.getStringById(R.string.scheme));
                    h.headData3View.setText(ResourceUtil.getStringById(R.string.issuer));
                    h.headData4View.setText("阅读人");
                } else {
                    if (holder instanceof ItemViewHolder) {
                        ItemViewHolder h = (ItemViewHolder) holder;
                        // Record rows cover positions 2 to items.size() + 1, which map to items
                        // index position - 2.
                        if (position > 1 && position < items.size() + 2) {
                            AdvertorialExecuteBean item = items.get(position - 2);
                            // Numbering counts down: with 5 items, position 2 shows 5 and position
                            // 6 shows 1.
                            h.indexView.setText(ResourceUtil.getStringById(R.string.index, (items.size() - position + 2)));
                            if (item.isnew()) {
                                ViewUtil.show(h.newTagView);
                                h.newTagView.setText("1");
                            } else {
                                ViewUtil.hide(h.newTagView);
                            }
                            // Empty fields are replaced on the bean itself, so the defaults stay
                            // in items and are what the detail screen receives.
                            if (TextUtils.isEmpty(item.getTitle())) {
                                item.setTitle("-");
                            }
                            if (TextUtils.isEmpty(item.getEduty())) {
                                item.setEduty("-");
                            }
                            if (TextUtils.isEmpty(item.getActivitime())) {
                                item.setActivitime("-");
                            }
                            if (TextUtils.isEmpty(item.getNumbers())) {
                                item.setNumbers("0");
                            }
                            h.titleView.setText(item.getTitle());
                            String username = item.getUsername();
                            // Shows the cached member's name, else the cached username, else the
                            // raw username from the record.
                            MemberBean member = MemberCache.getInstance().getMemberBean(username);
                            if (member != null) {
                                if (!TextUtils.isEmpty(member.getName())) {
                                    h.nameView.setText(member.getName());
                                } else {
                                    h.nameView.setText(member.getUsername());
                                }
                            } else {
                                h.nameView.setText(username);
                            }
                            h.fireView.setVisibility("1".equals(item.getIsfire()) ? View.VISIBLE : View.GONE);
                            // The label comes from isch. Later taps flip only the label in
                            // toggleRecall, so rebinding the row restores the label from isch.
                            h.recallView.setText(item.getIsch() ? "恢复显示" : "撤回");
                            h.recallView.setOnClickListener(view -> onRecallClick(item, h, view));
                            h.timeView.setText(item.getActivitime());
                            if (!TextUtils.isEmpty(item.getReadingnum())) {
                                h.readCountView.setText(item.getReadingnum() + "人");
                            } else {
                                h.readCountView.setText("0" + "人");
                            }
                            // A record without softid gets no detail navigation. Its listeners are
                            // cleared because a recycled holder may still carry them from another
                            // record.
                            if (!TextUtils.isEmpty(item.getSoftid())) {
                                // A missing sid is filled from the current store before the bean
                                // is passed to the detail screen.
                                if (TextUtils.isEmpty(item.getSid())) {
                                    item.setSid(storeBean.getSid());
                                }
                                h.itemLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        NavigateUtil.startAdvertorialTalkDetailFragmentActivity(getActivity(), item);
                                    }
                                });
                                h.readCountView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NavigateUtil.startAdvertorialTalkDetailFragmentActivity(getActivity(), item);
                                    }
                                });
                            } else {
                                h.itemLayout.setOnClickListener(null);
                                h.readCountView.setOnClickListener(null);
                            }
                            // A title with a page link gets another color and opens that page in a
                            // web view. Otherwise its listener is cleared for the same recycling
                            // reason.
                            if (!TextUtils.isEmpty(item.getPage())) {
                                h.titleView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                                h.titleView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        WebViewBean mBean = new WebViewBean();
                                        mBean.setType(WebViewBean.SHOW_WEBPAGE);
                                        mBean.setUrl(item.getPage());
                                        mBean.setTopBarString(ResourceUtil.getStringById(R.string.advertorial_talk));
                                        NavigateUtil.startWebViewForHtml(getActivity(), mBean);
                                    }
                                });
                            } else {
                                h.titleView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                                h.titleView.setOnClickListener(null);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Sends "0" when the label offers restore and "1" otherwise, so the request follows the
         * label the last reply set. The bean's isch is not changed here.
         */
        private void onRecallClick(AdvertorialExecuteBean item, ItemViewHolder h, View view) {

            String state = "恢复显示".equals(h.recallView.getText().toString()) ? "0" : "1";
            String articleid = item.getSoftid();
            String logoStr = item.getLogoStr();
            toggleRecall(state, articleid, logoStr, h.recallView);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType 0 and 1 are the hint and header rows from getItemViewType; any other value
            // builds a record row.
            if (viewType == 0) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.advertorial_talk_fragment_hint_item_layout, parent, false);
                return new HintViewHolder(itemView);
            } else {
                if (viewType == 1) {
                    View itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.advertorial_talk_store_fragment_head_item_layout, parent, false);
                    return new HeadViewHolder(itemView);
                } else {
                    View itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.advertorial_talk_store_fragment_item_item_layout, parent, false);
                    return new ItemViewHolder(itemView);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Matches the two leading rows counted in getItemCount.
            if (position == 0) {
                return 0;
            }
            if (position == 1) {
                return 1;
            } else {
                return 2;
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView indexView;
            TextView newTagView;
            TextView titleView;
            TextView nameView;
            TextView timeView;
            TextView readCountView;
            TextView recallView;
            TextView fireView;
            LinearLayout itemLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item_data1_layout);
                indexView = (TextView) itemView.findViewById(R.id.item_data1);
                newTagView = (TextView) itemView.findViewById(R.id.index_count);
                titleView = (TextView) itemView.findViewById(R.id.item_data2);
                nameView = (TextView) itemView.findViewById(R.id.item_data3);
                timeView = (TextView) itemView.findViewById(R.id.item_data3_sub);
                recallView = (TextView) itemView.findViewById(R.id.recall);
                fireView = (TextView) itemView.findViewById(R.id.isfire_txt);
                readCountView = (TextView) itemView.findViewById(R.id.item_data4);
            }
        }

        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintNameView;
            TextView hintCount1View;
            TextView hintCount2View;
            TextView readAllView;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintNameView = (TextView) itemView.findViewById(R.id.hint_name);
                hintCount1View = (TextView) itemView.findViewById(R.id.hint_count1);
                hintCount2View = (TextView) itemView.findViewById(R.id.hint_count2);
                readAllView = (TextView) itemView.findViewById(com.quarefen.zerocode.R.id.set_is_read);
                // Tapping the hint label opens the picker for the current dateType.
                hintNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker(hintNameView);
                    }
                });
                readAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the stored reminder ids and posts events 226 and 208 to other
                        // subscribers. It then reloads state and list, so the new flags, the
                        // read-all slot and the badge all clear.
                        SystemPreferences.save(storeBean.getSid() + "AdvertorialRemindPYQ" + memberBean.getUsername(), "");
                        EventBus.getDefault().post(new EventBusBean(226));
                        EventBus.getDefault().post(new EventBusBean(208));
                        hasRemind = false;
                        remindCount = 0;
                        loadRemindState();
                        loadMoments();
                    }
                });
            }
        }

        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView headData1View;
            TextView headData2View;
            TextView headData3View;
            TextView headData4View;

            public HeadViewHolder(View itemView) {
                super(itemView);
                headData1View = (TextView) itemView.findViewById(R.id.head_item_data1);
                headData2View = (TextView) itemView.findViewById(R.id.head_item_data2);
                headData3View = (TextView) itemView.findViewById(R.id.head_item_data3);
                headData4View = (TextView) itemView.findViewById(R.id.head_item_data4);
            }
        }
    }

    /**
     * Sends the recall state for one article through the advertorialisch call, with its parameters
     * packed by JsonUtrls.toBase64Json. The label changes only on success.
     */
    private void toggleRecall(String state, String articleid, String logoStr, TextView recallView) {
        HashMap map = new HashMap<>();
        map.put("state", state);
        map.put("articleid", articleid);
        map.put("logoStr", logoStr);
        String data = JsonUtrls.toBase64Json("xxtx_wc", "advertorialExecuteWebService", "advertorialisch", map);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().advertorialisch(data), this, true, new ICallBack() {
            @Override
            public void onSuccess(Object data) {
                showRecallResult((List<String>) data);
            }

            public void showRecallResult(List<String> result) {
                // "撤回"  "恢复显示"
                if (recallView.getText().toString().equals("恢复显示")) {
                    recallView.setText("撤回");
                    showToast("恢复显示", false);
                } else {
                    recallView.setText("恢复显示");
                    showToast("已撤回", false);
                }
            }

            @Override
            public void onFail(@NotNull ApiException exception) {

            }
        });
    }

    /**
     * Picker months arrive zero-based, matching the month - 1 passed in showDatePicker, hence
     * month + 1. Week and quarter keep their current values.
     */
    LunarCalendarPickerDialog.OnDateSetListener dateSetListener = new LunarCalendarPickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(LunarCalendarPicker view, int year, int month, int dayOfMonth, boolean is_lunar,
                              boolean is_leap_month) {
            applyDateType(year, month + 1, dayOfMonth, week, quarter);
            // The reload redraws the hint row with the new topTimeText.
            loadMoments();
        }
    };

    protected void showDatePicker(final TextView view) {
        // Week mode picks from the precomputed week list; every other mode uses the calendar
        // dialog.
        if (dateType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker timePicker, int i, int which) {
                    if (dateType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
                        // week, year and selectedWeekIndex must be set before setWeekRange,
                        // because it reads the range from selectedWeekIndex.
                        week = weekNumbers[which];
                        year = weekYears[which];
                        selectedWeekIndex=which;
                        setWeekRange(year, week);
                    }
                    loadMoments();
                    topTimeText = weekTopTimes[which];
                    // The label is set directly from the store name and the chosen week text.
                    view.setText(Html.fromHtml(storeBean.getName() + topTimeText));
                }
            }, weekTitles, selectedWeekIndex, true);
            dialog.setTitle(weekTitles[selectedWeekIndex]);
            dialog.show();
        } else {
            LunarCalendarPickerDialog dialog;
            // The three dialogs differ only in the two booleans before the final 1: false/false
            // for year, true/false for month and true/true for any other mode. The month is passed
            // zero-based.
            if (dateType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
                dialog = new LunarCalendarPickerDialog(getActivity(),
                        3, dateSetListener, year, month - 1, day, false,
                        true, false, false, 1);
                dialog.setOrangeTheme(true);
            } else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
                dialog = new LunarCalendarPickerDialog(getActivity(),
                        3, dateSetListener, year, month - 1, day, false,
                        true, true, false, 1);
                dialog.setOrangeTheme(true);
            } else {
                dialog = new LunarCalendarPickerDialog(getActivity(),
                        3, dateSetListener, year, month - 1, day, false,
                        true, true, true, 1);
                dialog.setOrangeTheme(true);
            }
            dialog.show();
        }
    }

    private void applyDateType(int year, int month, int dayOfMonth, int week, int quarter) {
        // A dateType matching none of the four stype_* strings leaves the range and the label
        // unchanged.
        if (dateType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
            setYearRange(year);
        } else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
            setMonthRange(year, month);
        } else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            setWeekRange(year, week);
        } else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_day))) {
            setDayRange(year, month, dayOfMonth);
        }
    }

    private void setDayRange(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.day = dayOfMonth;
        topTimeText = "<font color='" + Color.parseColor("#39b4de") + "'>"
                + ResourceUtil.getStringById(R.string.day_top_time, this.year, this.month, this.day, "") + "</font>";
        // A day range starts and ends on the same date.
        startDate = endDate = formatDayDate(this.year, this.month, this.day);
    }

    private void setMonthRange(int year, int month) {
        this.year = year;
        this.month = month;
        // The query range runs from the first to the last day of the month in yyyy-MM-dd. The
        // label shows the year and month inside the blue font tag.
        startDate = DateUtil.getFirstDayOfMonth(this.year, this.month, "yyyy-MM-dd");
        endDate = DateUtil.getLastDayOfMonth(this.year, this.month, "yyyy-MM-dd");
        String first = DateUtil.getFirstDayOfMonth(this.year, this.month, "dd");
        String last = DateUtil.getLastDayOfMonth(this.year, this.month, "dd");
        topTimeText = ResourceUtil.getStringById(R.string.month_top_time_s, "<font color='" + Color.parseColor("#39b4de") + "'>"
                + this.year, this.month, "</font>");
        if (month != 1) {
            int lastMonth = month - 1;
        }
        if (month != 12) {
            int nextMonth = month + 1;
        }
    }

    private void setYearRange(int year) {
        this.year = year;
        // The query range spans the whole year. The label adds the first and last day in MM.dd
        // after the coloured year.
        startDate = DateUtil.getYearFirst(this.year, "yyyy-MM-dd");
        endDate = DateUtil.getYearLast(this.year, "yyyy-MM-dd");
        String first = DateUtil.getYearFirst(this.year, "MM.dd");
        String last = DateUtil.getYearLast(this.year, "MM.dd");
        String param1 = "<font color='" + Color.parseColor("#39b4de") + "'>" + this.year;
        String param2 = "</font>";
        String param3 = first;
        String param4 = last;
        topTimeText = ResourceUtil.getStringById(R.string.year_top_time, param1, param2, param3, param4);
    }

    private void setWeekRange(int year, int week) {
        this.year = year;
        this.week = week;
        // Requires initWeekOptions to have run and the index to be set; the week argument is only
        // stored.
        startDate = weekStartDates[selectedWeekIndex];
        endDate = weekEndDates[selectedWeekIndex];
        topTimeText = weekTopTimes[selectedWeekIndex];
    }


    private String formatDayDate(int year, int month, int dayOfMonth) {
        // Zero-pads month and day to build yyyyMMdd, then reformats with dashes. For example,
        // month 3 and day 7 give "…0307" and then "…-03-07".
        StringBuffer date = new StringBuffer();
        date.append(year);
        if (month < 10)
            date.append("0");
        date.append(month);
        if (dayOfMonth < 10)
            date.append("0");
        date.append(dayOfMonth);
        return DateUtil.changeDateFormat(date.toString(), "yyyyMMdd", "yyyy-MM-dd");
    }

    private void initWeekOptions() {
        // Builds one entry per week for the previous, current and next year in parallel arrays.
        // Example: with 52, 53 and 52 weeks the arrays have 157 entries, and i = 60 falls in the
        // current-year block as week 60 + 1 - 52 = 9.
        int weekInLastYear = DateUtil.getMaxWeekNumOfYear(year - 1);
        int weekInThisYear = DateUtil.getMaxWeekNumOfYear(year);
        int weekInNextYear = DateUtil.getMaxWeekNumOfYear(year + 1);
        weekTitles = new String[weekInLastYear + weekInThisYear + weekInNextYear];
        weekTopTimes = new String[weekInLastYear + weekInThisYear + weekInNextYear];
        weekYears = new int[weekInLastYear + weekInThisYear + weekInNextYear];
        weekStartDates = new String[weekInLastYear + weekInThisYear + weekInNextYear];
        weekEndDates = new String[weekInLastYear + weekInThisYear + weekInNextYear];
        weekNumbers = new int[weekInLastYear + weekInThisYear + weekInNextYear];
        for (int i = 0; i < weekTitles.length; i++) {
            if (i < weekInLastYear) {
                // weekTitles holds the plain picker text. weekTopTimes wraps the year-and-week
                // part in the blue font tag for the hint row.
                weekTitles[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(i + 1), ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year - 1, i + 1, "MM.dd"), DateUtil.getLastDayOfWeek(year - 1, i + 1, "MM.dd"));
                weekTopTimes[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(i + 1), ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year - 1, i + 1, "MM.dd"), DateUtil.getLastDayOfWeek(year - 1, i + 1, "MM.dd"));
                weekYears[i] = year - 1;
                weekStartDates[i] = DateUtil.getFirstDayOfWeek(year - 1, i + 1, "yyyy-MM-dd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(year - 1, i + 1, "yyyy-MM-dd");
                weekNumbers[i] = i + 1;
            } else if (i >= weekInLastYear && i < weekInLastYear + weekInThisYear) {
                weekTitles[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(i + 1 - weekInLastYear), ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year, i + 1 - weekInLastYear, "MM.dd"), DateUtil.getLastDayOfWeek(year, i + 1 - weekInLastYear, "MM.dd"));
                weekTopTimes[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(i + 1 - weekInLastYear), ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year, i + 1 - weekInLastYear, "MM.dd"), DateUtil.getLastDayOfWeek(year, i + 1 - weekInLastYear, "MM.dd"));
                weekYears[i] = year;
                weekStartDates[i] = DateUtil.getFirstDayOfWeek(year, i + 1 - weekInLastYear, "yyyy-MM-dd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(year, i + 1 - weekInLastYear, "yyyy-MM-dd");
                weekNumbers[i] = i + 1 - weekInLastYear;
                // Preselects the current-year entry whose number equals the week field, so the
                // week picker opens on it and setWeekRange uses it.
                if (i + 1 - weekInLastYear == week) {
                    selectedWeekIndex = i;
                }
            } else if (i >= weekInLastYear + weekInThisYear && i < weekInLastYear + weekInThisYear + weekInNextYear) {
                // Next-year entries subtract both earlier blocks, so they restart at week 1.
                weekTitles[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(i + 1 - weekInLastYear - weekInThisYear), ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year + 1, i + 1 - weekInLastYear - weekInThisYear, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, i + 1 - weekInLastYear - weekInThisYear, "MM.dd"));
                weekTopTimes[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(i + 1 - weekInLastYear - weekInThisYear), ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year + 1, i + 1 - weekInLastYear - weekInThisYear, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, i + 1 - weekInLastYear - weekInThisYear, "MM.dd"));
                weekYears[i] = year + 1;

                weekStartDates[i] = DateUtil.getFirstDayOfWeek(year + 1, i + 1 - weekInLastYear - weekInThisYear, "yyyy-MM-dd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(year + 1, i + 1 - weekInLastYear - weekInThisYear, "yyyy-MM-dd");
                weekNumbers[i] = i + 1 - weekInLastYear - weekInThisYear;
            }
        }
    }

    public void showPopupMenu(View view) {
        final PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setOrangeTheme(true);
        popupMenu.setIsTextCenter(true);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                MenuItem item1 = menu.add(0, R.string.day, 0, R.string.day);
                MenuItem item2 = menu.add(0, R.string.weekly, 0, R.string.weekly);
                MenuItem item3 = menu.add(0, R.string.monthly, 0, R.string.monthly);
                MenuItem item4 = menu.add(0, R.string.yearly, 0, R.string.yearly);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem selectedItem, MenuItem parentMenuitem) {
                // Menu item ids are the string resource ids, so the switch can match them
                // directly. Each choice only changes dateType and recomputes the range from the
                // current year, month, day and week before reloading.
                switch (selectedItem.getItemId()) {
                    case R.string.day:
                        dateType = ResourceUtil.getStringById(R.string.stype_day);
                        applyDateType(year, month, day, week, quarter);
                        loadMoments();
                        break;
                    case R.string.weekly:
                        dateType = ResourceUtil.getStringById(R.string.stype_week);
                        applyDateType(year, month, day, week, quarter);
                        loadMoments();
                        break;
                    case R.string.monthly:
                        dateType = ResourceUtil.getStringById(R.string.stype_month);
                        applyDateType(year, month, day, week, quarter);
                        loadMoments();
                        break;
                    case R.string.yearly:
                        dateType = ResourceUtil.getStringById(R.string.stype_year);
                        applyDateType(year, month, day, week, quarter);
                        loadMoments();
                        break;
                }
                return true;
            }
        });
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        popupMenu.setView(view);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1206 is handled. The chosen store is
        // rebroadcast as event 1206, so onEventMainThread here and any other subscriber reload for
        // it.
        if (resultCode == Activity.RESULT_OK && requestCode == 1206) {
            if (data != null) {
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                if (storeBean != null) {
                    this.storeBean = storeBean;
                    EventBusBean bean = new EventBusBean(1206);
                    bean.setObject(this.storeBean);
                    EventBus.getDefault().post(bean);
                }
            }
        }
    }

    @Override
    public void clearNew() {
        
    }
}
