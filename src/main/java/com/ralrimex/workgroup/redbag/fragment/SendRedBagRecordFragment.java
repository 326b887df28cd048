/*
 * Shows red-packet sending totals per store for a chosen time range. On activity creation it
 * builds the list, collects the stores the current member may see, installs a custom top bar and
 * requests the counts over HTTP. The result callback fills zero defaults, sums times, amount and
 * people, drops rows without a count id, and adds zero rows for stores missing from the response.
 * The inner adapter then draws a hint row, a header, one row per store and a totals row. Picking a
 * time, or receiving EventBus id 210, reloads the counts once the ready flag is set.
 */
package com.ralrimex.workgroup.redbag.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.redbag.beans.RedBagsCountBean;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.timePicker.TimePickerUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 企业红包记录
 */
public class SendRedBagRecordFragment extends BaseFragment implements IFragmentRedBag, IBusinessFactListener {
    /**
     * Created in onActivityCreated only after the first-launch check passes; the time items of the
     * type menu call showNow on it.
     */
    private TimePickerUtil timePicker;

    /**
     * Supplied from outside; a click on the hint row passes it the current type and date parts,
     * and a null listener makes that click do nothing.
     */
    private IHintTextOnClick hintClickListener;

    /**
     * Inflated in onCreateView and searched by initRecyclerView for the list, the menu icon and
     * the hidden read view.
     */
    private View rootView;
    /**
     * Inflated apart from the fragment layout and handed to the activity's top bar by
     * initTopBarView.
     */
    private View topBarView;
    private RecyclerView recyclerView;
    private ImageView menuImage;

    private TextView midMenuText;

    /**
     * Set through setTabBar; while it is null, every badge update in loadRedBagCounts and
     * resetCopyRecords is skipped.
     */
    private BottomTabBar tabBar;
    private int tabIndex;
    /**
     * True when AuthorityManager returns a bean for id 1001; it decides whether the function menu
     * icon shows and whether the send items are added to menu type 1.
     */
    private boolean hasMenuAuthority;

    /**
     * Read once in initDataWhenOnCreate; its name starts the hint row text.
     */
    private CompanyBean company;

    /**
     * Written by selectTime, and type also by isSelectMenuItem and the time menu items; it is
     * forwarded to the hint listener together with the date parts below.
     */
    private String type;
    /**
     * Null until a time is picked, and passed unchanged as the range of the count request and onto
     * the zero rows built for stores without data.
     */
    private String startTime;
    private String endTime;
    private String currentTime;
    private int year, month, week, day, index;
    /**
     * Created in initRecyclerView; loadRedBagCounts replaces its rows and totals through
     * updateData.
     */
    private RedBagCountAdapter adapter;

    /**
     * 是否已经准备好了
     */
    private boolean ready;
    /**
     * 有没抄送记录了
     */
    private boolean hasCopied;

    /**
     * Splits val on token, a regular expression for String.split, and keeps only the non-empty
     * pieces in a HashSet, so duplicates count once. For example "7,,8,7" with "," gives
     * {"7","8"}, size 2. It returns null when val is null or empty or token is null, which is why
     * callers test the stored string with TextUtils.isEmpty before using the set's size.
     */
    public static Set<String> splitToSet(String val, String token) {
        if (TextUtils.isEmpty(val) || token == null) {
            return null;
        }
        String[] split = val.split(token);
        long[] rids = new long[split.length];

        Set<String> set = new HashSet<>();
        for (int i = 0; i < split.length; i++) {
            if (!TextUtils.isEmpty(split[i])) {
                set.add(split[i]);
            }
        }
        return set;
    }

    @Override
    public void clearNew() {


    }


    /**
     * 设置点击顶部提示文的监听
     *
     * @param hintClickListener
     */
    public void setHintClickListener(IHintTextOnClick hintClickListener) {
        this.hintClickListener = hintClickListener;
    }


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Runs before the views exist: it reads the authority bean, the member, the admin and
        // store-manager flags and the current company, then registers on EventBus. The
        // registration is paired with the unregister in onDestroy.
        AuthorityBean auth = AuthorityManager.getInstance().getMyAuthorityBean(1001);
        member = PersonInfoManager.getInstance().getMemberBean();
        // Admin means the member's rid equals the string "1"; calling equals on the literal gives
        // false for a null rid instead of throwing.
        isAdmin = "1".equals(member.getRid());
        isStoreManager = PersonInfoManager.getInstance().isStoreManager();

        hasMenuAuthority = auth != null;

        company = InitDataUtil.getInstance().getCurrentCompanyBean();

        EventBus.getDefault().register(this);
    }


    /**
     * 收到事件后重新加载统计
     *
     * @param bean
     */
    public void onEventMainThread(EventBusBean bean) {
        // Only event id 210 triggers a reload, and only once ready is set. Before
        // onActivityCreated finishes, adapter and stores are still null, and the response callback
        // uses both.
        if (bean.getId() == 210 && ready) {
            loadRedBagCounts();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the layout's root are not applied.
        rootView = inflater.inflate(R.layout.wc_red_bag_fragment_layout, null);
        // attachToRoot is false, so the bar is not added to the fragment's container;
        // initTopBarView places it into the activity's top bar instead.
        topBarView = inflater.inflate(R.layout.wc_custom_topbar_layout, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first launch nothing is built and ready stays false, so later events and time picks
        // do not start a request either.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        ready = true;
        timePicker = TimePickerUtil.newInstance(getActivity());

        // Order matters: the adapter and the stores list must exist before loadRedBagCounts, whose
        // callback copies stores and calls adapter.updateData. The top bar is invalidated before
        // the custom view is installed so the custom style replaces it.
        initRecyclerView();
        loadStores();
        getBaseActivity().invalidateTopBar();
        initTopBarView();
        loadRedBagCounts();
    }

    /**
     * 设置自定义顶部布局
     */
    @Override
    public void initTopBarView() {
        // The style is switched first so the custom view set on the next line is the one shown.
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);

        ImageView backImage = (ImageView) topBarView.findViewById(R.id.select_back_img);
        backImage.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
        TextView titleText = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        // Only a MarqueeControllableTextView gets setControllable(true); a plain TextView is left
        // as it is.
        if (titleText instanceof MarqueeControllableTextView) {
            MarqueeControllableTextView mqTextView = (MarqueeControllableTextView) titleText;
            mqTextView.setControllable(true);
        }
        LinearLayout selectLayout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
        midMenuText = (TextView) topBarView.findViewById(R.id.custom_mid_menu);
        ImageView midImage = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        ImageView rightImage = (ImageView) topBarView.findViewById(R.id.custom_right_add);
        rightImage.setImageResource(R.drawable.wc_video);
        ViewUtil.show(rightImage);

        // Non-admins lose the store menu icon, so only admins can open showStoreMenu from here.
        if (!isAdmin) {//不是管理员
            ViewUtil.hide(midImage);
        }

        // Finishes the host activity and posts EventBus id 208 for other listeners.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                EventBus.getDefault().post(new EventBusBean(208));
            }
        });
        titleText.setText("");
        midMenuText.setText(ResourceUtil.getStringIdByName("reseach"));
        // The pull-down area opens menu type 0, which holds the day, week, month and year choices.
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypeMenu(view, 0);
            }
        });
        // Opens the help page in a web view activity, titled with the help-document string.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startWebViewActivity(getActivity(),
                        "http://www.server.example:8086/WorkCircleServer/video/redbagClass.html",
                        ResourceUtil.getStringById(R.string.red_paper_help_document));
            }
        });
        // Passes the stores field as it stands at click time, which loadStores filled during
        // onActivityCreated.
        midImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStoreMenu(view, stores);
            }
        });
    }


    private boolean isAdmin, isStoreManager;
    private MemberBean member;
    private List<StoreBean> stores;

    /**
     * Re-reads the manager and admin flags, then rebuilds stores. Managers and admins get every
     * store from PersonInfoManager, and the method returns early with an empty list when there are
     * none. Other members get just their own store. Every store left in this list that the
     * response does not name becomes a zero row in loadRedBagCounts.
     */
    private void loadStores() {
        isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        isAdmin = "1".equals(member.getRid());

        stores = new ArrayList<>();
        if (isStoreManager || isAdmin) {//如果是店长,或者是管理员
            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            if (storeBeans == null || storeBeans.size() <= 0) {
                return;
            } else {
                stores.addAll(storeBeans);
            }
        } else {
            StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
            stores.add(storeBean);
        }

        if (stores.size() <= 0) {//没有门店
            return;
        }


    }


    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        // The layout's own read view is hidden; the hint row provides its own read flag instead.
        rootView.findViewById(com.quarefen.zerocode.R.id.set_is_read).setVisibility(View.GONE);

        //创建并设置Layout管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        //创建并设置Adapter
        adapter = new RedBagCountAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        menuImage = (ImageView) rootView.findViewById(R.id.function_menu);
        // The function menu icon shows only with the 1001 authority; without it, menu type 1 would
        // register no items.
        if (hasMenuAuthority) {
            ViewUtil.show(menuImage);
        } else {
            ViewUtil.hide(menuImage);
        }
        // Shows the open icon before the popup appears; the dismiss listener set in showTypeMenu
        // restores the closed icon.
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuImage.setImageResource(R.drawable.wc_menu_open);
                showTypeMenu(view, 1);
            }
        });
    }


    /**
     * 设置处于哪个标签位置
     *
     * @param tabBar
     */
    public void setTabBar(BottomTabBar tabBar, int tabIndex) {
        // tabIndex picks which tab's badge the counts update.
        this.tabBar = tabBar;
        this.tabIndex = tabIndex;
    }

    /***
     * 加载红包统计
     *
     */
    public void loadRedBagCounts() {
        // Requests counts for the member's cid and the current start and end time, with the other
        // filters null. The handler is registered through addHttpHandler, and the result arrives
        // in getResult below.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsCount(member.getCid(),
                null, startTime, endTime, null, null,
                null, false, new IInterFace.ISelectRedBagsCountListener() {
                    @Override
                    public void getResult(List<RedBagsCountBean> redBagsCounts) {
                        if (redBagsCounts != null && redBagsCounts.size() > 0) {
                            // Rows are collected in a new list so removing rows without a count id
                            // leaves the response list intact. notSendFindList starts with every
                            // store and loses each one the response names.
                            List<RedBagsCountBean> list = new ArrayList<>();
                            List<StoreBean> notSendFindList = new ArrayList<>();
                            list.addAll(redBagsCounts);
                            notSendFindList.addAll(stores);

                            // readRed sums the unique copy-record ids over all rows, and decides
                            // below whether the tab shows copies or total times.
                            int readRed = 0;
                            int times = 0;//总次数
                            int number = 0;//总金额
                            int persons = 0;//总人数

                            for (RedBagsCountBean bean : redBagsCounts) {
                                // Empty numeric strings become "0" so the Integer.valueOf calls
                                // below do not throw on them; a non-numeric string would still
                                // throw NumberFormatException.
                                if (TextUtils.isEmpty(bean.getTimes())) {
                                    bean.setTimes("0");
                                }
                                if (TextUtils.isEmpty(bean.getAmount())) {
                                    bean.setAmount("0");
                                }
                                if (TextUtils.isEmpty(bean.getRecived())) {//接收人数
                                    bean.setRecived("0");
                                }
                                if (TextUtils.isEmpty(bean.getUsed())) {//被领完人数
                                    bean.setUsed("0");
                                }
                                // The key is "copy" + username + "RedBagSend" + count id, the same
                                // one read by the adapter rows and cleared by resetCopyRecords. A
                                // value such as "5,6,5" adds 2 to readRed.
                                String copy = SystemPreferences.getString("copy" + member.getUsername() + "RedBagSend" + bean.getCountid());
                                if (!TextUtils.isEmpty(copy)) {
                                    Set<String> recordSet = splitToSet(copy, ",");
                                    readRed += recordSet.size();
                                }
                                // People counts received plus used. A row with times "3", amount
                                // "50", received "2" and used "1" adds 3, 50 and 3.
                                times += Integer.valueOf(bean.getTimes());
                                number += Integer.valueOf(bean.getAmount());
                                persons += Integer.valueOf(bean.getRecived()) + Integer.valueOf(bean.getUsed());
                                // A row without a count id has its sums added and then subtracted,
                                // so it adds nothing to the totals, and it is taken out of the
                                // displayed list.
                                if (TextUtils.isEmpty(bean.getCountid())) {
                                    times -= Integer.valueOf(bean.getTimes());
                                    number -= Integer.valueOf(bean.getAmount());
                                    persons -= Integer.valueOf(bean.getRecived()) + Integer.valueOf(bean.getUsed());
                                    list.remove(bean);
                                }
                                // Each store whose sid equals this row's count id is removed from
                                // the list of stores with no data.
                                for (StoreBean notSendBean : stores) {
                                    if (notSendBean.getSid().equals(bean.getCountid())) {
                                        notSendFindList.remove(notSendBean);
                                    }
                                }
                            }

                            // Every store with no matching row gets a zero row stamped with the
                            // current range, so the table lists all known stores, not only those
                            // that sent.
                            for (StoreBean store : notSendFindList) {//没有发出红包
                                RedBagsCountBean notSendCount = new RedBagsCountBean();
                                notSendCount.setCid(store.getCid());
                                notSendCount.setCountid(store.getSid());
                                notSendCount.setCountname(store.getName());
                                notSendCount.setTimes("0");
                                notSendCount.setAmount("0");
                                notSendCount.setSdate(startTime);
                                notSendCount.setEdate(endTime);
                                notSendCount.setRecived("0");
                                notSendCount.setUsed("0");
                                list.add(notSendCount);
                            }
                            // 抄送记录里的数量,总次数
                            if (readRed > 0 && tabBar != null) {
                                tabBar.setTabSelectedItemMessageCount(readRed, tabIndex);
                            } else if (tabBar != null) {
                                tabBar.setTabItemCount(times, tabIndex);
                            }
                            // hasCopied controls whether the hint row shows the read flag used to
                            // clear copy records.
                            if (readRed > 0) {
                                hasCopied = true;
                            } else {
                                hasCopied = false;
                            }
                            adapter.updateData(list, times, number, persons);
                        } else {
                            List<RedBagsCountBean> list = new ArrayList<>();
                            adapter.updateData(list, 0, 0, 0);
                            if (tabBar != null) {
                                tabBar.setTabItemCount(0, tabIndex);
                            }
                            hasCopied = false;
                        }

                    }

                }));
    }


    /**
     * 响应 选择时间
     *
     * @param bean
     */
    @Override
    public void selectTime(TimePickerBean bean) {
        // Copies every picker field, so the hint listener gets back the same date parts later; it
        // reloads only when ready, otherwise the values wait for onActivityCreated.
        this.year = bean.year;
        this.month = bean.month;
        this.week = bean.week;
        this.day = bean.day;
        this.index = bean.index;
        this.startTime = bean.startTime;
        this.endTime = bean.endTime;
        this.currentTime = bean.currentTime;
        this.type = bean.type;
        if (ready) {
            loadRedBagCounts();
        }
    }

    @Override
    public boolean isSelectMenuItem(String type) {
        // Returns false when the same type is chosen again, so the caller can skip the change.
        // Otherwise it stores the new type and returns true.
        if (type.equals(this.type)) {
            return false;
        }
        this.type = type;
        return true;
    }


    /**
     * 清除抄送记录
     *
     * @param totalTimes
     */
    private void resetCopyRecords(int totalTimes) {
        // stores is null until loadStores runs, so nothing can be cleared before that.
        if (stores == null) {
            return;
        }
        for (StoreBean store : stores) {
            // Saving an empty string makes both badge readers skip this store, because each checks
            // TextUtils.isEmpty before splitting.
            SystemPreferences.save("copy" + member.getUsername() + "RedBagSend" + store.getSid(), "");
        }
        // Clearing the flag and refreshing the adapter hides the hint row's read flag and every
        // row badge. The tab falls back to the total times count passed in.
        hasCopied = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (tabBar != null) {
            tabBar.setTabItemCount(totalTimes, tabIndex);
        }
    }


    /**
     * 显示门店菜单
     *
     * @param view
     */
    public void showStoreMenu(View view, final List<StoreBean> stores) {
        // Item ids are the list position plus one, for example the third store gets id 3. The
        // selection handler maps the id back to that store and opens its setting screen.
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                for (int i = 0; i < stores.size(); i++) {
                    menu.add(0, i + 1, 0, stores.get(i).getName());
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem itemSelect, MenuItem menuExtension) {
                int id = itemSelect.getItemId();
                for (int i = 0; i < stores.size(); i++) {
                    if (id == (i + 1)) {
                        NavigateUtil.startRedBagSetingActivity(getActivity(), stores.get(i));
                    }
                }
                return true;
            }
        });
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
        popupMenu.setView(view);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }

    /**
     * 显示菜单
     *
     * @param view
     */
    public void showTypeMenu(View view, final int menuType) {
        // menuType 0 builds the time-granularity menu; menuType 1 builds the send menu, whose
        // items need the 1001 authority. Item ids are the string resource ids, so
        // onMenuItemSelected tests the same constants the items were added with.
        final PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                if (menuType == 0) {
                    menu.add(0, R.string.day, 0, R.string.day);
                    menu.add(0, R.string.weekly, 0, R.string.weekly);
                    menu.add(0, R.string.monthly, 0, R.string.monthly);
                    menu.add(0, R.string.yearly, 0, R.string.yearly);
                } else if (menuType == 1) {
                    // For the send menu the text is orange and centered, and the icon is switched
                    // to open again while the items are built.
                    popupMenu.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    popupMenu.setIsTextCenter(true);
                    if (hasMenuAuthority) {
                        menuImage.setImageResource(R.drawable.wc_menu_open);
                        // Collective sending appears only for admins or members holding authority
                        // 1004.
                        if (isAdmin || AuthorityManager.getInstance().getMyAuthorityBean(1004) != null) {
                            menu.add(0, R.string.collective_send_redbag, 0, R.string.collective_send_redbag);
                        }
                        menu.add(0, R.string.send_corr_red_bag, 0, R.string.send_corr_red_bag);
                        menu.add(0, R.string.send_wechat_red_paper, 0, R.string.send_wechat_red_paper);
                        menu.add(0, R.string.send_peng_you_quan_red_paper, 0, R.string.send_peng_you_quan_red_paper);
                        menu.add(0, R.string.send_qq_red_paper, 0, R.string.send_qq_red_paper);
                        menu.add(0, R.string.send_message_red_paper, 0, R.string.send_message_red_paper);
                    }
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem itemSelect, MenuItem menuExtension) {
                int id = itemSelect.getItemId();
                // Each time choice stores the matching type string and opens the picker; its
                // listener sends the result to selectTime on this fragment.
                if (id == R.string.day) {
                    type = ResourceUtil.getStringById(R.string.stype_day);
                    timePicker.showNow(createTimePickerListener(SendRedBagRecordFragment.this), type);
                } else if (id == R.string.weekly) {
                    type = ResourceUtil.getStringById(R.string.stype_week);
                    timePicker.showNow(createTimePickerListener(SendRedBagRecordFragment.this), type);
                } else if (id == R.string.monthly) {
                    type = ResourceUtil.getStringById(R.string.stype_month);
                    timePicker.showNow(createTimePickerListener(SendRedBagRecordFragment.this), type);
                } else if (id == R.string.yearly) {
                    type = ResourceUtil.getStringById(R.string.stype_year);
                    timePicker.showNow(createTimePickerListener(SendRedBagRecordFragment.this), type);
                } else if (id == R.string.collective_send_redbag) {
                    // Each send action opens the store chooser with 15 and a code that differs per
                    // action.
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 9998);
                } else if (id == R.string.send_corr_red_bag) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 2004);
                } else if (id == R.string.send_peng_you_quan_red_paper) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 2002);
                } else if (id == R.string.send_qq_red_paper) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 2000);
                } else if (id == R.string.send_wechat_red_paper) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 2001);
                } else if (id == R.string.send_message_red_paper) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 2003);
                } else if (id == R.string.arrive_store) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 7777);
                }
                return true;
            }
        });
        // The time menu points up from the centre and the send menu down from the right, matching
        // where their anchors sit.
        if (menuType == 0) {
            popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        } else if (menuType == 1) {
            popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
        }
        popupMenu.setView(view);
        popupMenu.setAutoPopup(false);
        popupMenu.show();

        // The dismiss listener exists only for the send menu, because only its icon changes
        // between open and closed.
        if (menuType == 1) {
            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    menuImage.setImageResource(R.drawable.wc_menu_close);
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * 创建选择时间的监听器
     *
     * @param businessListener
     * @return
     */
    private TimePickerUtil.ITimePickerListener createTimePickerListener(final IBusinessFactListener businessListener) {
        // Adapts the picker callback to IBusinessFactListener; showTypeMenu passes this fragment,
        // so a picked time lands in selectTime.
        return new TimePickerUtil.ITimePickerListener() {
            @Override
            public void getTime(TimePickerBean bean) {
                businessListener.selectTime(bean);
            }
        };
    }


    /**
     * 子项目Adapter
     *
     */
    private class RedBagCountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Rows come only through updateData. It keeps the given list itself, along with the three
         * totals used by the hint and totals rows.
         */
        private Context context;
        private List<RedBagsCountBean> items;
        private int totalTimes;
        private int totalNumber;
        private int totalPeople;

        public RedBagCountAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
        }

        public void updateData(List<RedBagsCountBean> items, int totalTimes, int totalNumber, int totalPeople) {
            this.totalTimes = totalTimes;
            this.totalNumber = totalNumber;
            this.totalPeople = totalPeople;
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The hint, header and totals rows always come around the store rows: 4 stores give 7
            // rows, numbered 0 to 6.
            return items.size() + 3;//加上顶部的和底部的和head
        }

        /**
         * 0:提示 1:表头 中间的为2 最后一个为3
         *
         * @param position
         * @return
         */
        @Override
        public int getItemViewType(int position) {
            // Position 0 is the hint row, 1 the header, items.size() + 2 the totals row, and any
            // position between is a store row. With 4 stores, positions 2 to 5 are stores and 6 is
            // the totals row.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == items.size() + 2) {
                return 3;//最后一个
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding goes by holder class, which onCreateViewHolder chose from the view type.
            if (holder instanceof HintHolder) {
                HintHolder viewHolder = (HintHolder) holder;
                // currentTime is null until a time is picked, so an empty string is added instead.
                String time = currentTime == null ? "" : currentTime;
                // The company name and time pass through Html.fromHtml, so markup inside them is
                // rendered. Without a name, the store template takes the time alone.
                if (!TextUtils.isEmpty(company.getName())) {
                    viewHolder.hintText.setText(Html.fromHtml(company.getName() + time));
                } else {
                    viewHolder.hintText.setText(ResourceUtil.getStringById(R.string.store_red_bag_send_s, Html.fromHtml(time)));
                }
                // The three totals are each wrapped in a font tag, placed in the count template
                // and rendered as HTML in the time line.
                String until = ResourceUtil.getStringById(R.string.companey_red_count,
                        "<font color='" + Color.parseColor("#f36d2e") + "'>" + ResourceUtil.getStringById(R.string.times_until_s,
                                String.valueOf(totalTimes)) + "</font>",
                        "<font color='" + Color.parseColor("#f36d2e") + "'>" + ResourceUtil.getStringById(R.string.number_until,
                                String.valueOf(totalNumber)) + "</font>",
                        "<font color='" + Color.parseColor("#f36d2e") + "'>" + ResourceUtil.getStringById(R.string.people_until,
                                String.valueOf(totalPeople)) + "</font>");
                viewHolder.timeText.setText(Html.fromHtml(until));

                // INVISIBLE keeps the flag's space in the layout, while the row badge below uses
                // GONE.
                if (hasCopied) {
                    viewHolder.readFlagText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.readFlagText.setVisibility(View.INVISIBLE);
                }
            } else if (holder instanceof HeadHolder) {
                HeadHolder viewHolder = (HeadHolder) holder;
                viewHolder.storeLabel.setText(ResourceUtil.getStringById(R.string.store));
                viewHolder.amountLabel.setText(ResourceUtil.getStringById(R.string.amount));
                viewHolder.timesLabel.setText(ResourceUtil.getStringById(R.string.times_redbag));
                viewHolder.receivedLabel.setText(ResourceUtil.getStringById(R.string.receiver_red_num));


            } else if (holder instanceof BottomHolder) {
                BottomHolder viewHolder = (BottomHolder) holder;
                viewHolder.data1.setText(ResourceUtil.getStringById(R.string.total));//("合计");
                viewHolder.data2.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(totalTimes)));
                viewHolder.data3.setText(ResourceUtil.getStringById(R.string.number_until, String.valueOf(totalNumber)));
                viewHolder.data4.setText(ResourceUtil.getStringById(R.string.people_until, totalPeople));


            } else if (holder instanceof ItemHolder) {
                ItemHolder viewHolder = (ItemHolder) holder;
                // Store rows are shifted by the two top rows: position 2 reads items index 0.
                if (position > 1 && position < (items.size() + 2)) {
                    final RedBagsCountBean bean = items.get(position - 2);
                    if (TextUtils.isEmpty(bean.getCountname())) {
                        // A missing name is replaced with a dash on the bean itself, so the store
                        // record screen gets the same text.
                        bean.setCountname("—");
                    }
                    if (TextUtils.isEmpty(bean.getUsed())) {
                        bean.setUsed("0");
                    }
                    // Received is not defaulted here; rows from loadRedBagCounts already carry "0"
                    // for empty values.
                    int people = Integer.valueOf(bean.getUsed()) + Integer.valueOf(bean.getRecived());
                    viewHolder.titleText.setText(bean.getCountname());
                    viewHolder.countText.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, bean.getTimes()));
                    // Same key as in loadRedBagCounts. The badge shows the number of unique ids,
                    // and it is hidden when the value is empty or has no non-empty pieces.
                    String copy = SystemPreferences.getString("copy" + member.getUsername() + "RedBagSend" + bean.getCountid());
                    if (!TextUtils.isEmpty(copy)) {
                        Set<String> copySet = splitToSet(copy, ",");
                        if (copySet.size() != 0) {
                            viewHolder.indexText.setText(String.valueOf(copySet.size()));
                            viewHolder.indexText.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.indexText.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.indexText.setVisibility(View.GONE);
                    }

                    viewHolder.amountText.setText(ResourceUtil.getStringById(R.string.number_until, bean.getAmount()));
                    viewHolder.peopleText.setText(ResourceUtil.getStringById(R.string.people_until, String.valueOf(people)));

                    // Only the title is clickable; it opens that store's send record screen with
                    // this row's bean.
                    viewHolder.titleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.StartStoreSendRedBagRecordActivity(getActivity(), bean);
                        }
                    });
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // View type 0 maps to the hint layout, 1 to the header, 3 to the totals row, and 2 or
            // any other type to a store row.
            if (i == 0) {
                View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_redbag_store_fragment_hint_item_layout, null);
                return new HintHolder(item);
            } else if (i == 1) {
                View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_redbag_fragment_head_item_layout, null);
                return new HeadHolder(item);
            } else if (i == 3) {
                View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_redbag_fragment_bottom_item_layout, null);
                return new BottomHolder(item);
            } else {
                View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_redbag_fragment_item_item_layout, null);
                return new ItemHolder(item);
            }
        }


        /**
         * Four data columns are used; the fifth column and its divider are hidden here, and
         * likewise in the header and totals holders.
         */
        class ItemHolder extends RecyclerView.ViewHolder {
            TextView titleText, countText, amountText, peopleText,indexText;

            public ItemHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.item_data1);
                if (titleText instanceof MarqueeControllableTextView) {
                    MarqueeControllableTextView mqTextView = (MarqueeControllableTextView) titleText;
                    mqTextView.setControllable(true);
                }
                indexText = (TextView) itemView.findViewById(R.id.index_count);
                countText = (TextView) itemView.findViewById(R.id.item_data2);
                amountText = (TextView) itemView.findViewById(R.id.item_data3);
                peopleText = (TextView) itemView.findViewById(R.id.item_data4);
                itemView.findViewById(R.id.item_data5_layout).setVisibility(View.GONE);
                itemView.findViewById(R.id.item_line4).setVisibility(View.GONE);
            }
        }

        class HeadHolder extends RecyclerView.ViewHolder {
            TextView storeLabel, timesLabel, amountLabel, receivedLabel;

            public HeadHolder(View itemView) {
                super(itemView);
                storeLabel = (TextView) itemView.findViewById(R.id.head_item_data1);
                timesLabel = (TextView) itemView.findViewById(R.id.head_item_data2);
                amountLabel = (TextView) itemView.findViewById(R.id.head_item_data3);
                receivedLabel = (TextView) itemView.findViewById(R.id.head_item_data4);
                itemView.findViewById(R.id.head_item_data5).setVisibility(View.GONE);
                itemView.findViewById(R.id.head_line4).setVisibility(View.GONE);
            }
        }

        class BottomHolder extends RecyclerView.ViewHolder {
            TextView data1, data2, data3, data4;

            public BottomHolder(View itemView) {
                super(itemView);
                data1 = (TextView) itemView.findViewById(R.id.bottom_item_data1);
                data2 = (TextView) itemView.findViewById(R.id.bottom_item_data2);
                data3 = (TextView) itemView.findViewById(R.id.bottom_item_data3);
                data4 = (TextView) itemView.findViewById(R.id.bottom_item_data4);
                itemView.findViewById(R.id.bottom_item_data5).setVisibility(View.GONE);
                itemView.findViewById(R.id.bottom_line4).setVisibility(View.GONE);
            }
        }

        /**
         * Its listeners read the fragment's and adapter's fields at click time, so they use
         * whatever values the last bind and time pick left.
         */
        class HintHolder extends RecyclerView.ViewHolder {
            TextView timeText, hintText;
            TextView readFlagText;

            public HintHolder(View itemView) {
                super(itemView);
                hintText = (TextView) itemView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
                timeText = (TextView) itemView.findViewById(R.id.hint_time);
                readFlagText = (TextView) itemView.findViewById(R.id.hint_set_is_read);

                hintText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the type, year, month, week, day and index stored by selectTime,
                        // so the listener can reopen the same range.
                        if (hintClickListener != null) {
                            hintClickListener.onClick(type, year, month, week, day, index);
                        }
                    }
                });
                readFlagText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {// 清除抄送信息
                        // Passes the adapter's current totalTimes so the tab badge shows the total
                        // send count once the copy badges are gone.
                        resetCopyRecords(totalTimes);
                    }
                });

            }
        }

    }


}
