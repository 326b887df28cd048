/*
 * Shows one store's red bag send records for a chosen time range as a list with a summary header,
 * a column head, one row per record and a totals footer. initDataWhenOnCreate works out the
 * member's role flags and the store scope (countBean). Unless the app is on its first launch,
 * onActivityCreated builds the list and top bar and calls loadRedBagCounts, which queries the
 * counts, filters and sums them, and hands them to RecordAdapter.updateData. Picking a range from
 * the top bar menu goes through TimePickerUtil into selectTime, which reloads. Event id 209 also
 * reloads, and a preference string keyed by username and store id marks rows as new until it is
 * cleared.
 */
package com.ralrimex.workgroup.redbag.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.share.ShareResultLisenter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.lisenter.SendJIMResultLisenter;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsCountBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsSetBean;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.timePicker.TimePickerUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * The fragment is the swipe-refresh listener, the adapter's data source and the time picker's
 * business listener, so picks made through createTimePickerListener(this) arrive in selectTime.
 */
public class StoreSendRedBagRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IFragmentRedBag, IBusinessFactListener {

    private View topBarView;
    private ImageView menuIcon;

    private TextView midMenuText;
    private TextView readStatusView;

    /**
     * The logged-in member, captured once in initDataWhenOnCreate; its username builds the
     * new-marker preference key and drives which rows count as the member's own.
     */
    private MemberBean currentMember;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Store scope for every query: countid is passed as the store id, cid as the company id, and
     * countid also ends the preference key, so all of these must be set before loading.
     */
    private RedBagsCountBean countBean;

    private RecordAdapter adapter;
    private View rootView;
    /**
     * Rows last shown by the adapter; kept so saveAndRefreshAdapter can redraw without another
     * request.
     */
    private List<RedBagsCountBean> redBagCounts;
    private TimePickerUtil timePicker;

    /**
     * The time range stays null until selectTime runs, and null values are passed to the count
     * query as they are.
     */
    private String startTime;
    private String endTime;
    private String timeType;
    /**
     * Any of these three flags makes the list show every sender's rows; without them only the
     * member's own rows (and, for rid "5", those of the member's branch colleagues) are shown.
     */
    private boolean isOwnerRole, isStoreManager, isRoleTwo;
    private StoreBean selectedStore;
    private List<ChooseBean> selectedStockList;
    private CustomerBean selectedCustomer;

    /**
     * The picker state, stored by selectTime only so the hint header can hand it back to
     * hintClickListener.
     */
    private int pickedYear;
    private int pickedMonth;
    private int pickedWeek;
    private int pickedIndex;
    private int pickedDay;
    /**
     * Totals matching redBagCounts, reused by saveAndRefreshAdapter when it redraws.
     */
    private int totalAmount;
    private int totalSenders;
    private int totalReceived;
    /**
     * Optional bottom tab bar from setTabBar; whether it is null decides the padding and
     * pull-to-refresh set-up in initRecyclerView.
     */
    private BottomTabBar tabBar;
    private int tabIndex;
    /**
     * Label of the picked range, appended to the header text; treated as empty while null.
     */
    private String currentTime;
    /**
     * Set only when authority 1001 exists; without it the send menu stays empty.
     */
    private boolean hasPermission;
    private IHintTextOnClick hintClickListener;
    /**
     * Becomes true only in onActivityCreated after the first-launch check, so events and picks
     * can't trigger a load before the list and adapter exist.
     */
    private boolean isReady;

    public void setHintClickListener(IHintTextOnClick hintClickListener) {
        this.hintClickListener = hintClickListener;
    }

    /**
     * Resolves the role flags from the member's rid and the store manager check, then fixes the
     * store scope. When no RedBagsCountBean argument is given, a scope is built from a store: the
     * first of the member's stores for the owner role or a store manager (so that list must not be
     * empty), otherwise the member's own store.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        isOwnerRole = "1".equals(memberBean.getRid());
        isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        isRoleTwo = "2".equals(memberBean.getRid());

        // hasPermission starts false and is only ever switched on here.
        if (AuthorityManager.getInstance().getMyAuthorityBean(1001) != null)
            hasPermission = true;
        redBagCounts = new ArrayList<>();
        currentMember = PersonInfoManager.getInstance().getMemberBean();
        countBean = (RedBagsCountBean) getArguments().getSerializable("RedBagsCountBean");
        if (countBean == null) {
            countBean = new RedBagsCountBean();
            if (isOwnerRole || isStoreManager)
                selectedStore = PersonInfoManager.getInstance().getStoreBeans().get(0);
            else
                selectedStore = PersonInfoManager.getInstance().getStoreBean();
            // With no store found, countBean keeps unset fields and later queries and preference
            // keys use whatever those fields hold.
            if (selectedStore != null) {
                countBean.setCid(selectedStore.getCid());
                countBean.setCountid(selectedStore.getSid());
                countBean.setCountname(selectedStore.getName());
            }
        }
        // Registers the fragment so onEventMainThread receives EventBusBean posts; greenrobot
        // EventBus delivers methods of that name on the main thread. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Reacts only to id 209, and only after onActivityCreated has run; the send and share flows in
     * onActivityResult post this id, so a finished send refreshes this list.
     */
    public void onEventMainThread(EventBusBean event) {
        if (event.getId() == 209 && isReady) {
            loadRedBagCounts();
        }
    }

    /**
     * Clears this store's new-marker preference, so rows marked new are not new on the next visit.
     * It then tells other listeners via ids 210 and 208 before unregistering.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SystemPreferences.save("copy" + currentMember.getUsername() + "RedBagSend" + countBean.getCountid(), "");
        EventBus.getDefault().post(new EventBusBean(210));
        EventBus.getDefault().post(new EventBusBean(208));
        EventBus.getDefault().unregister(this);
    }

    /**
     * The custom top bar view is inflated here without being attached; initTopBarView later
     * installs it into the activity's top bar.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_red_bag_fragment_layout, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        topBarView = inflater.inflate(R.layout.wc_custom_topbar_layout, container, false);
        return rootView;
    }

    /**
     * Turns the picker's getTime callback into a selectTime call on the given listener.
     */
    private TimePickerUtil.ITimePickerListener createTimePickerListener(final IBusinessFactListener fact) {
        return new TimePickerUtil.ITimePickerListener() {
            @Override
            public void getTime(TimePickerBean timePickerBean) {
                fact.selectTime(timePickerBean);
            }
        };
    }

    /**
     * Order matters here: the picker must exist before the range menu can open it.
     * initRecyclerView must create the adapter before loadRedBagCounts, whose callback calls
     * adapter.updateData, and the top bar is invalidated before the custom view is installed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch nothing is built and isReady stays false, so later events and picks do
        // not reload.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;
        isReady = true;
        timePicker = TimePickerUtil.newInstance(getActivity());
        initRecyclerView();
        loadRedBagCounts();
        getBaseActivity().invalidateTopBar();
        initTopBarView();
    }

    /**
     * Installs the custom top bar. Back finishes the activity, the pull-down title opens the range
     * menu (type 1), the add icon opens a help web page, and the edit icon opens red bag settings
     * for a StoreBean copied from countBean.
     */
    @Override
    public void initTopBarView() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);

        ImageView backImg = (ImageView) topBarView.findViewById(R.id.select_back_img);
        backImg.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
        TextView midText = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        // Only marquee-capable title views can be made controllable; other TextViews are left as
        // they are.
        if (midText instanceof MarqueeControllableTextView) {
            MarqueeControllableTextView physicalText = (MarqueeControllableTextView) midText;
            physicalText.setControllable(true);
        }
        LinearLayout selectPullDownLayout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
        midMenuText = (TextView) topBarView.findViewById(R.id.custom_mid_menu);
        ImageView editIcon = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        readStatusView = (TextView) topBarView.findViewById(com.quarefen.zerocode.R.id.set_is_read);
        // The read marker in the top bar is hidden; the read action is offered in the list header
        // instead.
        ViewUtil.hide(readStatusView);
        ImageView addMenuImg = (ImageView) topBarView.findViewById(R.id.custom_right_add);
        addMenuImg.setImageResource(R.drawable.wc_video);
        ViewUtil.show(addMenuImg);
        ViewUtil.show(editIcon);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        selectPullDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v, 1);
            }
        });
        addMenuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.help-server.example:8086/WorkCircleServer/video/redbagClass.html";
                NavigateUtil.startWebViewActivity(getActivity(), url, ResourceUtil.getStringById(R.string.red_paper_help_document));
            }
        });

        SystemPreferences.getString("copy" + currentMember.getUsername() + "RedBagSend" + countBean.getCountid());
        midMenuText.setText(ResourceUtil.getStringIdByName("reseach"));
        // The settings screen gets a fresh StoreBean carrying sid, name and cid, so it never holds
        // a reference to countBean.
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreBean storeBean = new StoreBean();
                storeBean.setSid(countBean.getCountid());
                storeBean.setName(countBean.getCountname());
                storeBean.setCid(countBean.getCid());
                NavigateUtil.startRedBagSetingActivity(getActivity(), storeBean);
            }
        });
    }

    @Override
    public void clearNew() {
    }

    /**
     * Sets up the list and the send menu button. Tapping the button shows the open icon and the
     * send menu (type 0), whose dismiss listener puts the closed icon back.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rootView.findViewById(com.quarefen.zerocode.R.id.set_is_read).setVisibility(View.GONE);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecordAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        menuIcon = (ImageView) rootView.findViewById(R.id.function_menu);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuIcon.setImageResource(R.drawable.wc_menu_open);
                showPopupMenu(v, 0);
            }
        });
        // Without a tab bar the root is padded below the top bar and no refresh listener is set,
        // so onRefresh only fires when setTabBar was called before onActivityCreated.
        if (tabBar == null) {
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        } else {
            refreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            refreshLayout.setOnRefreshListener(this);
        }
    }

    /**
     * Queries count rows for the store and range, then filters and sums them. For a member with
     * rid "5" a second request fetches the member's branch colleagues, whose usernames also count
     * as the member's own senders; every other member matches on their own username only.
     */
    private void loadRedBagCounts() {
        Callback.Cancelable callBack = LogicHttpImpl.create(getActivity()).selectRedBagsCount(null, countBean.getCountid(), startTime, endTime, null, null, null, false, new IInterFace.ISelectRedBagsCountListener() {
            @Override
            public void getResult(final List<RedBagsCountBean> list) {
                // A null or empty result skips both paths and goes to the final else, which clears
                // the list.
                if (list != null && list.size() > 0) {
                    if (currentMember.getRid().equals("5")) {
                        // This nested request is registered with addHttpHandler like the outer
                        // one, and the list is only updated inside its callback.
                        Callback.Cancelable callBack = LogicHttpImpl.create(getActivity()).selectEnterpriseMemberBranches(countBean.getCid(), currentMember.getUsername(), true, new IInterFace.IQueryMemberBeanLisenter() {
                            @Override
                            public void getResult(List<MemberBean> list2) {
                                // A null colleague list leaves telList empty, so only the member's
                                // own username matches.
                                List<String> telList = new ArrayList<>();
                                if (list2 != null)
                                    for (MemberBean beans : list2) {
                                        telList.add(beans.getUsername());
                                    }
                                int amount = 0;
                                int received = 0;
                                int myAmount = 0;
                                int myReceived = 0;
                                List<RedBagsCountBean> lists = new ArrayList<>();
                                List<RedBagsCountBean> myCounts = new ArrayList<>();
                                Set<String> senders = new HashSet<>();
                                Set<String> mysenders = new HashSet<>();

                                // lists starts as a full copy so rows can be removed from it while
                                // the loop walks the original list.
                                lists.addAll(list);
                                for (RedBagsCountBean redBagsCountBean : list) {
                                    // Rows without a countid are dropped from lists and left out
                                    // of every total.
                                    if (!TextUtils.isEmpty(redBagsCountBean.getCountid())) {
                                        senders.add(redBagsCountBean.getSender());
                                        // Empty amount, recived and used fields are written back
                                        // as "0" on the bean itself, so the adapter later reads
                                        // the same normalized values; non-numeric text would still
                                        // make Integer.valueOf throw.
                                        if (TextUtils.isEmpty(redBagsCountBean.getAmount()))
                                            redBagsCountBean.setAmount("0");
                                        if (TextUtils.isEmpty(redBagsCountBean.getRecived()))
                                            redBagsCountBean.setRecived("0");
                                        if (TextUtils.isEmpty(redBagsCountBean.getUsed()))
                                            redBagsCountBean.setUsed("0");
                                        // received sums recived plus used. Example: row A with
                                        // amount "3", recived "1", used "" and row B with amount
                                        // "", recived "2", used "1", both from the same sender,
                                        // give amount 3, received 4 and one sender.
                                        amount += Integer.valueOf(redBagsCountBean.getAmount());
                                        received += Integer.valueOf(redBagsCountBean.getRecived()) + Integer.valueOf(redBagsCountBean.getUsed());

                                        // A row is the member's own when its sender is the
                                        // member's username or any colleague username from
                                        // telList.
                                        if (currentMember.getUsername().equals(redBagsCountBean.getSender()) || telList.contains(redBagsCountBean.getSender())) {
                                            mysenders.add(redBagsCountBean.getSender());
                                            myCounts.add(redBagsCountBean);
                                            myAmount += Integer.valueOf(redBagsCountBean.getAmount());
                                            myReceived += Integer.valueOf(redBagsCountBean.getRecived()) + Integer.valueOf(redBagsCountBean.getUsed());
                                        }
                                    } else
                                        lists.remove(redBagsCountBean);
                                }
                                // The role flags pick between the whole store view and the
                                // member's own view, and the picked list becomes redBagCounts with
                                // the matching cached totals.
                                if (isOwnerRole || isStoreManager || isRoleTwo) {
                                    redBagCounts = lists;
                                    totalAmount = amount;
                                    totalReceived = received;
                                    totalSenders = senders.size();
                                    adapter.updateData(lists, amount, received, senders.size());
                                } else {
                                    totalAmount = myAmount;
                                    totalReceived = myReceived;
                                    totalSenders = mysenders.size();
                                    redBagCounts = myCounts;
                                    adapter.updateData(myCounts, myAmount, myReceived, mysenders.size());
                                }
                                // Refreshing stops in every path, including the empty result
                                // below.
                                refreshLayout.setRefreshing(false);
                            }
                        });
                        addHttpHandler(callBack);
                    } else {
                        // Same filtering and summing as the colleague path, except a row is the
                        // member's own only when its sender equals the member's username.
                        List<RedBagsCountBean> lists = new ArrayList<>();
                        List<RedBagsCountBean> myCounts = new ArrayList<>();
                        Set<String> senders = new HashSet<>();
                        Set<String> mysenders = new HashSet<>();

                        lists.addAll(list);
                        int amount = 0;
                        int received = 0;
                        int myAmount = 0;
                        int myReceived = 0;
                        for (RedBagsCountBean redBagsCountBean : list) {
                            if (!TextUtils.isEmpty(redBagsCountBean.getCountid())) {
                                senders.add(redBagsCountBean.getSender());
                                if (TextUtils.isEmpty(redBagsCountBean.getAmount()))
                                    redBagsCountBean.setAmount("0");
                                if (TextUtils.isEmpty(redBagsCountBean.getRecived()))
                                    redBagsCountBean.setRecived("0");
                                if (TextUtils.isEmpty(redBagsCountBean.getUsed()))
                                    redBagsCountBean.setUsed("0");
                                amount += Integer.valueOf(redBagsCountBean.getAmount());
                                received += Integer.valueOf(redBagsCountBean.getRecived()) + Integer.valueOf(redBagsCountBean.getUsed());

                                if (currentMember.getUsername().equals(redBagsCountBean.getSender())) {
                                    mysenders.add(redBagsCountBean.getSender());
                                    myCounts.add(redBagsCountBean);
                                    myAmount += Integer.valueOf(redBagsCountBean.getAmount());
                                    myReceived += Integer.valueOf(redBagsCountBean.getRecived()) + Integer.valueOf(redBagsCountBean.getUsed());
                                }
                            } else
                                lists.remove(redBagsCountBean);
                        }
                        if (isOwnerRole || isStoreManager || isRoleTwo) {
                            redBagCounts = lists;
                            totalAmount = amount;
                            totalReceived = received;
                            totalSenders = senders.size();
                            adapter.updateData(lists, amount, received, senders.size());
                        } else {
                            totalAmount = myAmount;
                            totalReceived = myReceived;
                            totalSenders = mysenders.size();
                            redBagCounts = myCounts;
                            adapter.updateData(myCounts, myAmount, myReceived, mysenders.size());
                        }
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    // An empty list with zero totals leaves only the header, column head and
                    // footer on screen.
                    List redBagsList = new ArrayList();
                    adapter.updateData(redBagsList, 0, 0, 0);
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        // The outer request's cancelable goes to the base fragment's handler list through
        // addHttpHandler.
        addHttpHandler(callBack);
    }

    /**
     * Lays out the list as header at position 0, column head at 1, rows at 2 through n+1 and the
     * footer at n+2. With n = 4 rows there are 7 items and the footer is position 6.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<RedBagsCountBean> counts;
        private Context context;
        /**
         * Totals as passed to updateData: amount sum, received sum and distinct sender count, in
         * that order.
         */
        private int totalRedBags;
        private int totalPeople;
        private int totalOthers;
        private int newCount;
        /**
         * The new-marker preference string read on each updateData; the header shows its read
         * button only when this is non-empty.
         */
        private String status;

        public RecordAdapter(Context context) {
            this.context = context;
            counts = new ArrayList<>();
        }

        /**
         * Keeps the given list itself rather than a copy, then rereads the preference string. A
         * row is marked new, with badge count "1", when that string contains its countid, an
         * underscore and its sender; for example, a string holding "12_alice" marks the row with
         * countid 12 and sender alice.
         */
        public void updateData(List<RedBagsCountBean> counts, int totalRedBags, int totalPeople, int totalOthers) {
            this.totalRedBags = totalRedBags;
            this.totalPeople = totalPeople;
            this.totalOthers = totalOthers;
            this.counts = counts;
            status = null;
            newCount = 0;
            status = SystemPreferences.getString("copy" + currentMember.getUsername() + "RedBagSend" + countBean.getCountid());
            for (RedBagsCountBean bean : this.counts) {
                if (status != null && status.contains(bean.getCountid() + "_" + bean.getSender())) {
                    newCount += 1;
                    bean.setNew(true);
                    bean.setCount(String.valueOf(1));
                } else
                    bean.setNew(false);
            }
            // The tab badge shows the number of rows, whether or not they are new.
            if (tabBar != null)
                tabBar.setTabItemCount(counts.size(), tabIndex);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The 3 extra items are the header, the column head and the footer.
            return counts.size() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == counts.size() + 2) {
                return 3;
            }

            return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HintViewHolder) {
                HintViewHolder hintViewHolder = (HintViewHolder) holder;
                // Before any range is picked, currentTime is null and the header shows only the
                // name part.
                String time = currentTime == null ? "" : currentTime;
                // With a store-wide role the header names the store; otherwise it names the
                // member, using a formatted string for rid "5".
                if (isOwnerRole || isStoreManager || isRoleTwo) {
                    if (!TextUtils.isEmpty(countBean.getCountname()))
                        hintViewHolder.hintText.setText(Html.fromHtml(countBean.getCountname() + time));
                    else
                        hintViewHolder.hintText.setText(Html.fromHtml(time));
                } else {
                    if (currentMember.getRid().equals("5")) {
                        hintViewHolder.hintText.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.who_adviser_info, currentMember.getName(), time)));
                    } else
                        hintViewHolder.hintText.setText(Html.fromHtml(currentMember.getName() + time));
                }

                // Both counts are wrapped in font tags so Html.fromHtml colors them inside the
                // summary sentence.
                String count = ResourceUtil.getStringById(R.string.number_until, String.valueOf(totalRedBags));
                count = "<font color='" + Color.parseColor("#f36d2e") + "'>" + count + "</font>";
                String people = ResourceUtil.getStringById(R.string.people_until, String.valueOf(totalPeople));
                people = "<font color='" + Color.parseColor("#f36d2e") + "'>" + people + "</font>";
                String summery = ResourceUtil.getStringById(R.string.store_red_count, count, people);

                hintViewHolder.hintTime.setText(Html.fromHtml(summery));
                // INVISIBLE rather than GONE keeps the header layout the same whether or not there
                // is anything to mark read.
                if (!TextUtils.isEmpty(status))
                    hintViewHolder.hintReadButton.setVisibility(View.VISIBLE);
                else
                    hintViewHolder.hintReadButton.setVisibility(View.INVISIBLE);
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.headIndexText.setText(ResourceUtil.getStringById(R.string.index_number));
                headViewHolder.headAmountText.setText(ResourceUtil.getStringById(R.string.amount));
                headViewHolder.headCustomerText.setText(ResourceUtil.getStringById(R.string.customer));
                headViewHolder.headReceivedText.setText(ResourceUtil.getStringById(R.string.receiver_red));
                headViewHolder.headSenderText.setText(ResourceUtil.getStringById(R.string.send_people));
            } else if (holder instanceof BottomViewHolder) {
                BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
                bottomViewHolder.bottomData1.setText(ResourceUtil.getStringById(R.string.total));
                // The footer's second column is the row count; the others repeat the totals given
                // to updateData.
                bottomViewHolder.bottomData2.setText(ResourceUtil.getStringById(R.string.people_until, counts.size()));
                bottomViewHolder.bottomData3.setText(ResourceUtil.getStringById(R.string.number_until, String.valueOf(totalRedBags)));
                bottomViewHolder.bottomData4.setText(ResourceUtil.getStringById(R.string.people_until, String.valueOf(totalPeople)));
                bottomViewHolder.bottomData5.setText(ResourceUtil.getStringById(R.string.people_until, String.valueOf(totalOthers)));
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Guards against positions outside the row range, such as the header or footer,
                // when a row holder is bound.
                if (position > 1 && position < (counts.size() + 2)) {
                    final RedBagsCountBean bean = counts.get(position - 2);
                    // A row without a countid gets a dash written into the bean and no detail
                    // click listener.
                    if (TextUtils.isEmpty(bean.getCountid())) {
                        bean.setCountid("—");
                    } else {
                        // Opening the detail fills any missing start or end date on the bean with
                        // the current range first, so the detail screen always gets a range when
                        // one was picked.
                        itemViewHolder.amountLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(bean.getEdate())) {
                                    bean.setEdate(endTime);
                                }
                                if (TextUtils.isEmpty(bean.getSdate())) {
                                    bean.setSdate(startTime);
                                }
                                NavigateUtil.startRedBagSendDetailActivity(getActivity(), bean, countBean.getCountid(), false);
                            }
                        });
                    }
                    // Badge visibility is set in both branches because recycled holders keep
                    // whatever the last row left.
                    if (bean.isNew()) {
                        itemViewHolder.newBadge.setVisibility(View.VISIBLE);
                        itemViewHolder.newBadge.setText(bean.getCount());
                    } else {
                        itemViewHolder.newBadge.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(bean.getCollectbatchid())) {
                        ViewUtil.hide(itemViewHolder.sourceText);
                    } else {
                        ViewUtil.show(itemViewHolder.sourceText);
                        itemViewHolder.sourceText.setText(ResourceUtil.getStringById(R.string.collective_send_redbag));
                    }

                    // Rows are numbered in reverse: with 4 rows, getItemCount is 7, so position 2
                    // shows 4 and position 5 shows 1.
                    itemViewHolder.itemIndex.setText(String.valueOf(getItemCount() - position - 1));
                    // Rows whose reconsumer equals this literal and that are not consolidated show
                    // a fixed non-clickable recipient in color Y with no mode label; recname is
                    // preferred when present.
                    if ("11111111111".equals(bean.getReconsumer()) && (TextUtils.isEmpty(bean.getIsconsolidation()) || !bean.getIsconsolidation().equals("1"))) {
                        itemViewHolder.recipientText.setClickable(false);
                        itemViewHolder.recipientText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                        itemViewHolder.sendModeText.setText("");
                        if (!TextUtils.isEmpty(bean.getRecname()))
                            itemViewHolder.recipientText.setText(bean.getRecname());
                        else
                            itemViewHolder.recipientText.setText("朋友圈红包");
                    } else {
                        itemViewHolder.recipientText.setClickable(true);
                        // The QQ label is the default when sendmode is empty or is not WX, PYQ or
                        // DX. The mode label is chosen only in this branch; the other branch clears it.
                        String mode = "发QQ";
                        if (!TextUtils.isEmpty(bean.getSendmode()))
                            if (bean.getSendmode().equals("WX"))
                                mode = "发微信";
                            else if (bean.getSendmode().equals("PYQ"))
                                mode = "发朋友圈";
                            else if (bean.getSendmode().equals("DX"))
                                mode = "发短信";
                        itemViewHolder.sendModeText.setText(mode);
                        // Consolidated rows ("1") show a fixed label in color Y instead of a
                        // recipient name.
                        if (!TextUtils.isEmpty(bean.getIsconsolidation()) && bean.getIsconsolidation().equals("1")) {
                            itemViewHolder.recipientText.setText("连体红包");
                            itemViewHolder.recipientText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                        } else {
                            itemViewHolder.recipientText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                            // Recipient name falls back from recname to the contact name found by
                            // phone in ContactDao, then to the raw phone, then to a dash.
                            if (!TextUtils.isEmpty(bean.getRecname())) {
                                itemViewHolder.recipientText.setText(bean.getRecname());
                            } else if (!TextUtils.isEmpty(bean.getReconsumer())) {
                                String name = ContactDao.getIntance(getActivity()).getContactNameByPhone(bean.getReconsumer(), 0);
                                if (!TextUtils.isEmpty(name)) {
                                    itemViewHolder.recipientText.setText(name);

                                } else {
                                    itemViewHolder.recipientText.setText(bean.getReconsumer());
                                }
                            } else {
                                itemViewHolder.recipientText.setText("-");
                            }
                            // Tapping the recipient opens the customer detail by phone, or shows a
                            // toast when the phone is empty.
                            itemViewHolder.recipientText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(bean.getReconsumer())) {
                                        showToast(ResourceUtil.getStringById(R.string.number_is_null), false);
                                    } else {
                                        //跳转信息.
                                        NavigateUtil.startCustomerDetailActivity(getActivity(), bean.getReconsumer());
                                    }
                                }
                            });
                        }
                    }

                    itemViewHolder.amountText.setText(ResourceUtil.getStringById(R.string.number_until, bean.getAmount()));
                    // used is normalized here too, so the sum below works for rows that did not
                    // come through loadRedBagCounts.
                    if (TextUtils.isEmpty(bean.getUsed())) {
                        bean.setUsed("0");
                    }
                    int peoples = Integer.valueOf(bean.getUsed()) + Integer.valueOf(bean.getRecived());
                    itemViewHolder.peopleText.setText(ResourceUtil.getStringById(R.string.people_until, String.valueOf(peoples)));
                    if (TextUtils.isEmpty(bean.getRecived()) && TextUtils.isEmpty(bean.getUsed())) {
                        itemViewHolder.peopleText.setClickable(false);
                        itemViewHolder.peopleText.setFocusable(false);
                        itemViewHolder.peopleText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    } else {
                        // With no receivers the count is grey and not clickable; otherwise a tap
                        // lists the receivers' phone numbers.
                        if (peoples == 0) {
                            itemViewHolder.peopleText.setClickable(false);
                            itemViewHolder.peopleText.setFocusable(false);
                            itemViewHolder.peopleText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                        } else {
                            itemViewHolder.peopleText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                            itemViewHolder.peopleText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final ArrayList<String> list = new ArrayList<>();
                                    // Fetches the basic records for this store and row countid
                                    // within the current range, collects each non-empty receiver
                                    // phone, and opens the number list only when at least one
                                    // record came back. Each tap starts with a fresh phone list.
                                    Callback.Cancelable callBack = LogicHttpImpl.create(getActivity()).selectRedBagsBasic(null, null, null, countBean.getCountid(), null, bean.getCountid(), startTime, endTime, false, new IInterFace.ISelectRedBagsBasicListener() {
                                        @Override
                                        public void getResult(List<RedBagsBasicBean> list1) {
                                            if (list1 != null && list1.size() > 0) {
                                                for (RedBagsBasicBean bean : list1) {
                                                    RedBagsReceiveBean receiveBean = bean.getRedBagsReceiveBean();
                                                    if (receiveBean != null && !TextUtils.isEmpty(receiveBean.getRphone())) {
                                                        list.add(receiveBean.getRphone());
                                                    }
                                                }
                                                NavigateUtil.startCustomerNumbersListActivity(getActivity(), list, ResourceUtil.getStringById(R.string.receiver_red));
                                            }
                                        }
                                    });
                                    addHttpHandler(callBack);
                                }
                            });
                        }
                    }

                    // An empty sender name is replaced with a dash on the bean itself.
                    if (TextUtils.isEmpty(bean.getSdename()))
                        bean.setSdename("—");
                    itemViewHolder.senderText.setText(bean.getSdename());
                    // Send time is converted from "yyyy-MM-dd HH:mm" to a pattern with the day
                    // suffix resource string placed between the date and the time; rows without a
                    // send time hide the field.
                    if (TextUtils.isEmpty(bean.getSendtime())) {
                        itemViewHolder.sendTimeText.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.sendTimeText.setVisibility(View.VISIBLE);
                        String stype_day = ResourceUtil.getStringById(R.string.stype_day_s);
                        itemViewHolder.sendTimeText.setText(DateUtil.changeDateFormat(bean.getSendtime(), "yyyy-MM-dd HH:mm", "yyyyMMdd" + stype_day + "HH:mm"));
                    }
                }
            }
        }

        /**
         * Maps view types 0, 1 and 3 to the header, column head and footer layouts, and any other
         * type to a row. Inflating with a null parent means the layout root's own layout params
         * are not applied.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View hintView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_store_fragment_hint_item_layout, null);
                return new HintViewHolder(hintView);
            } else if (viewType == 1) {
                View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_store_fragment_head_item_layout, null);
                return new HeadViewHolder(headView);
            } else if (viewType == 3) {
                View bottomView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_store_fragment_bottom_item_layout, null);
                return new BottomViewHolder(bottomView);
            }
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_store_fragment_item_item_layout, null);
            return new ItemViewHolder(contentView);
        }

        /**
         * The header hands the current range type and picked year, month, week, day and index to
         * hintClickListener when one is set; its read button clears the new markers.
         */
        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintText;
            TextView hintTime;
            TextView hintReadButton;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintText = (TextView) itemView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
                hintTime = (TextView) itemView.findViewById(R.id.hint_time);
                hintReadButton = (TextView) itemView.findViewById(R.id.hint_set_is_read);
                hintText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hintClickListener != null)
                            hintClickListener.onClick(timeType, pickedYear, pickedMonth, pickedWeek, pickedDay, pickedIndex);
                    }
                });
                hintReadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveAndRefreshAdapter();
                    }
                });
            }
        }

        /**
         * Column titles are filled in at bind time, not here.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView headIndexText;
            TextView headCustomerText;
            TextView headAmountText;
            TextView headReceivedText;
            TextView headSenderText;

            public HeadViewHolder(View itemView) {
                super(itemView);
                headIndexText = (TextView) itemView.findViewById(R.id.head_item_data1);
                headCustomerText = (TextView) itemView.findViewById(R.id.head_item_data2);
                headAmountText = (TextView) itemView.findViewById(R.id.head_item_data3);
                headReceivedText = (TextView) itemView.findViewById(R.id.head_item_data4);
                headSenderText = (TextView) itemView.findViewById(R.id.head_item_data5);
            }
        }

        /**
         * Each row holder sets color M on the index and recipient columns at creation; bind later
         * overrides the recipient color for special rows.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView itemIndex;
            TextView newBadge;
            TextView sourceText;
            FrameLayout amountLayout;
            TextView recipientText;
            TextView sendModeText;
            TextView amountText;
            TextView peopleText;
            TextView senderText;
            TextView sendTimeText;

            /**
             * The index view is marquee-controllable only when its layout uses that view class.
             */
            public ItemViewHolder(View itemView) {
                super(itemView);
                itemIndex = (TextView) itemView.findViewById(R.id.item_data1);
                if (itemIndex instanceof MarqueeControllableTextView) {
                    MarqueeControllableTextView text = (MarqueeControllableTextView) itemIndex;
                    text.setControllable(true);
                }
                amountLayout = (FrameLayout) itemView.findViewById(R.id.item_data1_layout);
                newBadge = (TextView) itemView.findViewById(R.id.index_new);
                sourceText = (TextView) itemView.findViewById(R.id.red_bag_sorce);
                itemIndex.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

                recipientText = (TextView) itemView.findViewById(R.id.item_data2_1);
                recipientText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                sendModeText = (TextView) itemView.findViewById(R.id.item_data2_2);
                amountText = (TextView) itemView.findViewById(R.id.item_data3);
                peopleText = (TextView) itemView.findViewById(R.id.item_data4);
                senderText = (TextView) itemView.findViewById(R.id.item_data5);
                sendTimeText = (TextView) itemView.findViewById(R.id.item_data5_time);
            }
        }

        /**
         * Footer columns line up with the five head columns.
         */
        class BottomViewHolder extends RecyclerView.ViewHolder {
            TextView bottomData1;
            TextView bottomData2;
            TextView bottomData3;
            TextView bottomData4;
            TextView bottomData5;

            public BottomViewHolder(View itemView) {
                super(itemView);
                bottomData1 = (TextView) itemView.findViewById(R.id.bottom_item_data1);
                bottomData2 = (TextView) itemView.findViewById(R.id.bottom_item_data2);
                bottomData3 = (TextView) itemView.findViewById(R.id.bottom_item_data3);
                bottomData4 = (TextView) itemView.findViewById(R.id.bottom_item_data4);
                bottomData5 = (TextView) itemView.findViewById(R.id.bottom_item_data5);
            }
        }
    }

    /**
     * Builds either the send menu (type 0) or the range menu (type 1) and anchors it to the given
     * view. Menu item ids are the string resource ids, which is how onMenuItemSelected tells the
     * choices apart.
     */
    public void showPopupMenu(View view, final int menuType) {
        final PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // The send menu is left empty without hasPermission; collective sending also needs
                // the owner role or authority 1004.
                if (menuType == 0) {
                    popupMenu.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    popupMenu.setIsTextCenter(true);
                    if (hasPermission) {
                        menuIcon.setImageResource(R.drawable.wc_menu_open);
                        if (isOwnerRole || AuthorityManager.getInstance().getMyAuthorityBean(1004) != null) {
                            menu.add(Menu.NONE, R.string.collective_send_redbag, Menu.NONE, R.string.collective_send_redbag);
                        }
                        menu.add(Menu.NONE, R.string.send_corr_red_bag, Menu.NONE, R.string.send_corr_red_bag);
                        menu.add(Menu.NONE, R.string.send_wechat_red_paper, Menu.NONE, R.string.send_wechat_red_paper);
                        menu.add(Menu.NONE, R.string.send_peng_you_quan_red_paper, Menu.NONE, R.string.send_peng_you_quan_red_paper);
                        menu.add(Menu.NONE, R.string.send_qq_red_paper, Menu.NONE, R.string.send_qq_red_paper);
                        menu.add(Menu.NONE, R.string.send_message_red_paper, Menu.NONE, R.string.send_message_red_paper);
                    }
                } else if (menuType == 1) {
                    menu.add(Menu.NONE, R.string.day, Menu.NONE, R.string.day);
                    menu.add(Menu.NONE, R.string.weekly, Menu.NONE, R.string.weekly);
                    menu.add(Menu.NONE, R.string.monthly, Menu.NONE, R.string.monthly);
                    menu.add(Menu.NONE, R.string.yearly, Menu.NONE, R.string.yearly);
                }
            }

            // Every choice first resets selectedStore from countBean. Range items store the type
            // label and open the picker, whose result reaches selectTime; send items start their
            // screens with request code 8888 so the result comes back to onActivityResult.
            @Override
            public boolean onMenuItemSelected(MenuItem rootItemId, MenuItem secondItemId) {
                int itemId = rootItemId.getItemId();
                selectedStore = new StoreBean();
                selectedStore.setSid(countBean.getCountid());
                selectedStore.setName(countBean.getCountname());

                if (itemId == R.string.day) {
                    timeType = ResourceUtil.getStringById(R.string.stype_day);
                    timePicker.showNow(createTimePickerListener(StoreSendRedBagRecordFragment.this), timeType);
                } else if (itemId == R.string.weekly) {
                    timeType = ResourceUtil.getStringById(R.string.stype_week);
                    timePicker.showNow(createTimePickerListener(StoreSendRedBagRecordFragment.this), timeType);
                } else if (itemId == R.string.monthly) {
                    timeType = ResourceUtil.getStringById(R.string.stype_month);
                    timePicker.showNow(createTimePickerListener(StoreSendRedBagRecordFragment.this), timeType);
                } else if (itemId == R.string.yearly) {
                    timeType = ResourceUtil.getStringById(R.string.stype_year);
                    timePicker.showNow(createTimePickerListener(StoreSendRedBagRecordFragment.this), timeType);
                } else if (itemId == R.string.collective_send_redbag) {
                    selectedStore = new StoreBean();
                    selectedStore.setSid(countBean.getCountid());
                    selectedStore.setName(countBean.getCountname());
                    NavigateUtil.startTransparentActivityForCollectiveSendRedBag(getActivity(), selectedStore);
                } else if (itemId == R.string.send_peng_you_quan_red_paper) {
                    // The friend-circle send first loads the store's red bag settings. Set ids
                    // "0001", "0002" and "0003" fill amount, money and effective date, and the
                    // dialog opens only when the settings list is not null.
                    selectedStore = new StoreBean();
                    selectedStore.setSid(countBean.getCountid());
                    selectedStore.setName(countBean.getCountname());
                    String sid = selectedStore.getSid();
                    final String cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
                    final MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                    final RedBagsBasicBean basicBean = new RedBagsBasicBean();
                    basicBean.setSid(sid);
                    basicBean.setCid(cid);
                    basicBean.setSendphone(memberBean.getUsername());
                    basicBean.setSendpeople(memberBean.getName());

                    Callback.Cancelable callBack = LogicHttpImpl.create(getActivity()).selectRedBagsSet(cid, sid, null, null, true, new IInterFace.IInsertRedBagsSetListener() {
                        @Override
                        public void getResult(List<RedBagsSetBean> list) {
                            if (list != null) {
                                for (RedBagsSetBean bean : list) {
                                    String setid = bean.getSetid();
                                    if ("0001".equals(setid)) {
                                        basicBean.setAmount(bean.getValue());
                                    } else if ("0002".equals(setid)) {
                                        basicBean.setMoney(bean.getValue());
                                    } else if ("0003".equals(setid)) {
                                        basicBean.setEffectivedate(bean.getValue());
                                    }
                                }
                                NavigateUtil.startSendPengYouQuanDialogActivity(getActivity(), basicBean, 8888);
                            }
                        }
                    });
                    addHttpHandler(callBack);
                } else if (itemId == R.string.send_corr_red_bag) {
                    selectedStore = new StoreBean();
                    selectedStore.setSid(countBean.getCountid());
                    selectedStore.setName(countBean.getCountname());
                    NavigateUtil.startSendCorrRedBagActivity(getActivity(), selectedStore, 8888);
                } else if (itemId == R.string.send_qq_red_paper) {
                    selectedStore = new StoreBean();
                    selectedStore.setSid(countBean.getCountid());
                    selectedStore.setName(countBean.getCountname());
                    NavigateUtil.startAwardABonusActivity(getActivity(), selectedStore, 8888, 4);
                } else if (itemId == R.string.send_wechat_red_paper) {
                    selectedStore = new StoreBean();
                    selectedStore.setSid(countBean.getCountid());
                    selectedStore.setName(countBean.getCountname());
                    NavigateUtil.startAwardABonusActivity(getActivity(), selectedStore, 8888, 1);
                } else if (itemId == R.string.send_message_red_paper) {
                    selectedStore = new StoreBean();
                    selectedStore.setSid(countBean.getCountid());
                    selectedStore.setName(countBean.getCountname());
                    NavigateUtil.startAwardABonusActivity(getActivity(), selectedStore, 8888, 3);
                } else if (itemId == R.string.arrive_store) {
                    // selectedStore here is the one just rebuilt from countBean, so its sid is the
                    // current store id.
                    NavigateUtil.startSingleChoiceCustomer(getActivity(), 6666, selectedStore.getSid());
                }
                return true;
            }
        });
        // Range menus point up from the title and send menus point down from the right-hand
        // button.
        if (menuType == 1) {
            popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        } else if (menuType == 0) {
            popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
        }
        popupMenu.setOrangeTheme(false);
        popupMenu.setView(view);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
        // Only the send menu changes the menu icon, so only it needs to restore the closed icon
        // when dismissed.
        if (menuType == 0) {
            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    menuIcon.setImageResource(R.drawable.wc_menu_close);
                }
            });
        }
    }

    /**
     * Acts only on RESULT_OK. Code 8888 shares the red bag just sent, 6666 carries a picked
     * customer on to choosing an unused card, and 5555 stores the picked cards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 8888) {//发完红包.
                // Share type defaults to 1 when the result carries none; types other than 1 to 4
                // share nothing.
                RedBagsBasicBean basicBean = (RedBagsBasicBean) data.getSerializableExtra("RedBagsBasicBean");
                int shareType = data.getIntExtra("share", 1);

                // The sent name becomes the share content and the title is replaced by a fixed
                // resource string, so title and content are read back after this swap.
                String content = basicBean.getRbname();
                basicBean.setContent(content);
                basicBean.setRbname(ResourceUtil.getStringById(R.string.red_bag_title));
                String title = basicBean.getRbname();
                String content1 = basicBean.getContent();
                String sendaddress = basicBean.getSendaddress();
                if (shareType == 1) {
                    // Success or failure, each share posts 210 and then 209; 209 comes back to
                    // onEventMainThread and reloads this list.
                    ShareUtils.getInstance().shareRedBagQQ(getActivity(), title, content1, sendaddress, null, new ShareResultLisenter() {
                        @Override
                        public void getResult(boolean result) {
                            if (!result) {
                                showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
                                EventBus.getDefault().post(new EventBusBean(210));
                                EventBus.getDefault().post(new EventBusBean(209));
                            } else {
                                showToast(ResourceUtil.getStringById(R.string.share_success), false);
                                EventBus.getDefault().post(new EventBusBean(210));
                                EventBus.getDefault().post(new EventBusBean(209));
                            }
                        }
                    });
                } else if (shareType == 2) {
                    ShareUtils.getInstance().shareRedBagWechat(getActivity(), title, content1, sendaddress, null, new ShareResultLisenter() {
                        @Override
                        public void getResult(boolean result) {
                            if (!result) {
                                showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
                                EventBus.getDefault().post(new EventBusBean(210));
                                EventBus.getDefault().post(new EventBusBean(209));
                            } else {
                                showToast(ResourceUtil.getStringById(R.string.share_success), false);
                                EventBus.getDefault().post(new EventBusBean(210));
                                EventBus.getDefault().post(new EventBusBean(209));
                            }
                        }
                    });
                } else if (shareType == 3) {
                    // For message sharing the store address only chooses between two message
                    // templates; neither template receives the address itself.
                    String message = "";
                    StoreBean user;
                    String city = "";
                    MemberBean currentUser = PersonInfoManager.getInstance().getMemberBean();
                    if (currentUser != null) {
                        String rid;
                        rid = currentUser.getRid();
                        // For rid "1" or "3" the store is looked up by sid in the member's store
                        // list; any other rid uses the member's own store.
                        if (rid.equals("1") || rid.equals("3")) {
                            List<StoreBean> list = PersonInfoManager.getInstance().getStoreBeans();
                            for (StoreBean bean : list) {
                                if (bean.getSid().equals(basicBean.getSid())) {
                                    user = bean;
                                    user.getName();
                                    city = user.getAddress();
                                    break;
                                }
                            }
                        } else {
                            user = PersonInfoManager.getInstance().getStoreBean();
                            if (user != null) {
                                user.getName();
                                city = user.getAddress();
                            }
                        }
                    }
                    if (StringUtil.isEmpty(city)) {
                        message = ResourceUtil.getStringById(R.string.red_bag_title_message_noadress, basicBean.getAmount(), sendaddress);
                    } else
                        message = ResourceUtil.getStringById(R.string.red_bag_title_message, basicBean.getAmount(), sendaddress);

                    // The message goes to the red bag's reconsumer phone, and the outcome posts
                    // the same two events as the other share types.
                    ShareUtils.getInstance().shareRedBagSms(message, title, sendaddress, basicBean.getReconsumer(), new SendJIMResultLisenter() {
                        @Override
                        public void getResult(boolean result, long code) {
                            if (result) {
                                showToast(ResourceUtil.getStringById(R.string.share_success), false);
                                EventBus.getDefault().post(new EventBusBean(210));
                                EventBus.getDefault().post(new EventBusBean(209));
                            } else {
                                showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
                                EventBus.getDefault().post(new EventBusBean(210));
                                EventBus.getDefault().post(new EventBusBean(209));
                            }
                        }
                    });
                } else if (shareType == 4) {
                    ShareUtils.getInstance().shareRedBagWechatTimeline(getActivity(), title, content1, sendaddress, null, new ShareResultLisenter() {
                        @Override
                        public void getResult(boolean result) {
                            if (!result) {
                                showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
                                EventBus.getDefault().post(new EventBusBean(210));
                                EventBus.getDefault().post(new EventBusBean(209));
                            } else {
                                showToast(ResourceUtil.getStringById(R.string.share_success), false);
                                EventBus.getDefault().post(new EventBusBean(210));
                                EventBus.getDefault().post(new EventBusBean(209));
                            }
                        }
                    });
                }
            } else if (requestCode == 6666) {
                // The picked customer and the selectedStore from the menu are passed to the card
                // chooser, whose result returns with code 5555.
                selectedCustomer = (CustomerBean) data.getSerializableExtra("CustomerBean");
                //选完客户选卡.然后进去.
                LogUtil.d("startChoiceUnusedCard", "-->");
                NavigateUtil.startChoiceUnusedCard(getActivity(), selectedCustomer.getUsername(), selectedStore, 5555);
            } else if (requestCode == 5555) {
                // The picked cards are only kept in selectedStockList.
                selectedStockList = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                LogUtil.d("startStoreExperienceActivity", "--->");
            }
        }
    }

    /**
     * Call before onActivityCreated so initRecyclerView wires pull-to-refresh; updateData also
     * uses the index to update this tab's badge.
     */
    public void setTabBar(BottomTabBar tabBar, int index) {
        this.tabBar = tabBar;
        tabIndex = index;
    }

    /**
     * Clears this store's new-marker string, then redraws the cached rows so no row is new and the
     * header's read button hides. With no cached rows it skips the redraw, so the adapter keeps
     * its old status.
     */
    private void saveAndRefreshAdapter() {
        SystemPreferences.save("copy" + currentMember.getUsername() + "RedBagSend" + countBean.getCountid(), "");
        if (adapter != null && redBagCounts != null && redBagCounts.size() > 0)
            adapter.updateData(redBagCounts, totalAmount, totalReceived, totalSenders);
    }

    /**
     * Stores the picked range and labels. The load runs only after onActivityCreated, and a range
     * picked earlier is still used by that first load.
     */
    @Override
    public void selectTime(TimePickerBean timePickerBean) {
        this.pickedYear = timePickerBean.year;
        this.pickedMonth = timePickerBean.month;
        this.pickedWeek = timePickerBean.week;
        this.pickedDay = timePickerBean.day;
        this.pickedIndex = timePickerBean.index;

        startTime = timePickerBean.startTime;
        endTime = timePickerBean.endTime;
        currentTime = timePickerBean.currentTime;
        timeType = timePickerBean.type;
        if (isReady)
            loadRedBagCounts();
    }

    /**
     * Returns false when the item matches the current range type, so picking the same type again
     * does nothing; otherwise it stores the new type and returns true.
     */
    @Override
    public boolean isSelectMenuItem(String menuSelectItem) {
        if (menuSelectItem.equals(timeType)) {

            return false;
        }
        timeType = menuSelectItem;
        return true;
    }

    /**
     * Pull-to-refresh reloads with the current store and range.
     */
    @Override
    public void onRefresh() {
        loadRedBagCounts();
    }
}
