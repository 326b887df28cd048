/*
 * Shows one store's red-bag usage records as a list: a hint row, a column header, one row per
 * record, and a totals row. It also lets the user change the time range, send red bags and
 * re-share them. initDataWhenOnCreate resolves roles and the store, onActivityCreated builds the
 * list, and loadRedBags queries usage for usedCountBean's sid between startTime and endTime, then
 * filters, totals and hands rows to UsedRecordAdapter. Rows listed in a preferences entry keyed by
 * username and sid get a new badge. Picker results, EventBus events and pull-to-refresh all re-run
 * loadRedBags, and launched screens report back through onActivityResult by request code.
 */
package com.ralrimex.workgroup.redbag.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.share.ShareResultLisenter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.bean.RedBagNotifyBean;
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
import com.ralrimex.workgroup.redbag.beans.RedBagsSetBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedCountBean;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.timePicker.TimePickerUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 门店红包使用记录界面
 *
 */
public class StoreExpenseRedBagRecordFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, IFragmentRedBag, IBusinessFactListener {

    /**
     * Set in initDataWhenOnCreate. Together with isBoss and isSupervisor it decides whether every
     * returned record or only the user's own is listed, what the hint row names, and which
     * fallback text empty staff cells show.
     */
    private boolean isStoreManager;/* 是否是店长 */
    private boolean isBoss;/* 是否是BOSS */
    private boolean isSupervisor;

    /**
     * Created in initRecyclerView. clearNewAndRefresh checks it for null because the hint row's
     * mark-read can be reached independently of a load.
     */
    private UsedRecordAdapter adapter;
    private MemberBean currentMember;// 当前登陆人员
    /**
     * Supplies the sid, cid and store name for every query, preferences key and launched screen
     * here. It comes from the "RedBagsExpenceBean" argument or, when that is absent, from the
     * person's store.
     */
    private RedBagsUsedCountBean usedCountBean;

    /**
     * Customer returned by the picker for request 6666; its username is passed on to the
     * unused-card chooser.
     */
    private CustomerBean customer;// 选择顾客时存储选中的顾客

    /**
     * Copy of the rows last handed to the adapter by a non-empty load, kept so clearNewAndRefresh
     * can rebind the same data without a new query.
     */
    private List<RedBagsUsedBean> usedBeans;// 使用详细数据列表
    /**
     * Sum of unit prices of the rows last shown, stored beside usedBeans for the same rebind.
     */
    private float totalMoney;// 合计
    /**
     * Filled from the request 5555 result through an unchecked cast of the "list_stock_bean"
     * extra.
     */
    private List<ChooseBean> chooseBeans;
    // 视图相应控件
    private View rootView;// 根视图
    /**
     * Custom top bar inflated in onCreateView; it is only attached and wired later by
     * initTopBarView.
     */
    private View topBarView;
    /**
     * Pull-to-refresh container. Its listener is set only when a bottom tab bar exists, but every
     * load result stops its spinner.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Top-bar read marker, hidden in initTopBarView; the hint row carries its own mark-read text
     * instead.
     */
    private TextView markReadText;
    private RecyclerView recyclerView;
    private TextView midMenuText;// 中间menu的text
    private LinearLayout loadingLayout;// 加载数据布局
    /**
     * Only onActivityCreated sets it, and only after the first-launch check passes. The event
     * handlers and selectTime skip loading until then, so no query runs before the list views
     * exist.
     */
    private boolean isReady;// 是否进行了渲染
    private ImageView functionMenuIcon;// 功能菜单按钮
    /**
     * Optional tab bar given by setBottomTabBar. initRecyclerView reads it to choose padding
     * versus pull-to-refresh, and updateData writes counts to its tab at tabIndex.
     */
    private BottomTabBar bottomTabBar;
    private int tabIndex;

    private TextView hintText;// 获取消息中的提示文本view
    /**
     * Both bounds start null and are only filled by selectTime, so the first query is sent with
     * null start and end.
     */
    private String endTime;// 时间查询范围--结束时间
    private String startTime;// 时间查询范围--开始时间
    private String currentTimeText;// 当前时间显示的内容
    /**
     * Also compared by isSelectMenuItem and passed to hintClickListener when the hint text is
     * tapped.
     */
    private String timeType;// 时长类型-日，周，月，年
    /**
     * Built in onActivityCreated because it needs the activity; the time-range menu items call
     * showNow on it.
     */
    private TimePickerUtil timePickerUtil;// 时间选择器

    // 支持全局刷新用到的变量
    private int selectedYear;
    /**
     * These picker values are copied in selectTime and passed unchanged to hintClickListener when
     * the hint text is tapped, so another view can apply the same range.
     */
    private int selectedMonth;
    private int selectedWeek;
    private int selectedDay;
    private int selectedIndex;

    /**
     * Optional; while it is null, tapping the hint text does nothing.
     */
    private IHintTextOnClick hintClickListener;
    /**
     * Reassigned in several places: the initial lookup, a rebuild from usedCountBean (sid and name
     * only) on every popup selection, and a read by the 6666 result.
     */
    private StoreBean store;/* 门店对象 */
    /**
     * Becomes true when authority 1001 is present and is never reset. It controls the
     * function-menu icon and the send entries of popup type 0.
     */
    private boolean hasMenuAuthority;/* 是否拥有功能菜单权限 */

    /**
     * The hint row reads the field on each tap, so this can be set at any time.
     */
    public void setHintClickListener(IHintTextOnClick listener) {
        hintClickListener = listener;
    }

    /**
     * Runs before the views exist. Reads roles and the 1001 authority, then takes usedCountBean
     * from the arguments; getArguments must be non-null because the bundle is used directly.
     * Registers with EventBus last, which onDestroy undoes.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        isBoss = "1".equals(memberBean.getRid());
        isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        isSupervisor = "2".equals(memberBean.getRid());

        if (AuthorityManager.getInstance().getMyAuthorityBean(1001) != null) {
            hasMenuAuthority = true;
        }

        usedBeans = new ArrayList<RedBagsUsedBean>();
        currentMember = PersonInfoManager.getInstance().getMemberBean();

        Bundle bundle = getArguments();
        usedCountBean = (RedBagsUsedCountBean) bundle.getSerializable("RedBagsExpenceBean");

        if (usedCountBean == null) { // usedCountBean为空时，使用默认值

            usedCountBean = new RedBagsUsedCountBean();
            // Non-boss, non-manager users get their own store. Boss and store manager get element
            // 0 of their store list, so that list must hold at least one store for them.
            if (!isBoss && !isStoreManager) {
                store = PersonInfoManager.getInstance().getStoreBean();// 获取门店
            } else {
                store = PersonInfoManager.getInstance().getStoreBeans().get(0);
            }
            // With a null store the default bean stays empty, and later queries and preference
            // keys carry a null sid.
            if (store != null) {
                usedCountBean.setCid(store.getCid());
                usedCountBean.setSid(store.getSid());
                usedCountBean.setSname(store.getName());
            }
        }

        // Registration enables both onEventMainThread overloads below.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers EventBusBean posts here on the main thread. Only id 217 reloads, and only
     * once isReady is set.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {

        if (eventBusBean.getId() == 217 && isReady) {// 刷新
            loadRedBags();
        }
    }

    /**
     * Any MessageBean post reloads the list once the views are ready, whatever the message holds.
     */
    public void onEventMainThread(MessageBean messageBean) {
        if (isReady) {
            loadRedBags();
        }
    }

    /**
     * Empties the new-record entry for this user and sid so badges do not return on the next
     * visit. The key must match the one built in updateData and clearNewAndRefresh.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清除新红包记录
        String newRecord = "copy" + currentMember.getUsername() + "RedBagUsed" + usedCountBean.getSid();
        SystemPreferences.save(newRecord, "");

        // Events 216 and 208 are posted after the entry is emptied, so any receiver reading it
        // sees it cleared; unregistering comes last.
        EventBus.getDefault().post(new EventBusBean(216));
        EventBus.getDefault().post(new EventBusBean(208));
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inflates the fragment body and the custom top bar; the bar is only handed to the TopBar
     * later in initTopBarView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.wc_store_red_bag_fragment_layout, null);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);

        topBarView = inflater.inflate(R.layout.wc_custom_topbar_layout, container, false);

        return rootView;
    }

    /**
     * On first launch it returns before anything else, leaving isReady false and the list unbuilt.
     * Otherwise it marks ready, builds the picker and list, then tries lazyLoad. Managing roles
     * also call setUserVisibleHint(true).
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        isReady = true;
        timePickerUtil = TimePickerUtil.newInstance(getActivity());
        // 初始化界面
        initRecyclerView();

        lazyLoad();// 数据加载

        if (isBoss || isStoreManager || isSupervisor) {
            setUserVisibleHint(true);
        }

    }

    /**
     * Loads only when the inherited isVisible flag is true and reports whether it did. When the
     * flag is false nothing is queued, so loading waits for another trigger.
     */
    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        if (!isVisible) {
            return false;
        }
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        loadRedBags();
        return true;
    }

    /**
     * Installs the custom bar and wires back, the time-range menu, the help page and the settings
     * button. It reads usedCountBean, so it must run after initDataWhenOnCreate. The mid-menu text
     * is a fixed string; the chosen range appears in the hint row.
     */
    @Override
    public void initTopBarView() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);

        ImageView leftIcon = (ImageView) topBarView.findViewById(R.id.select_back_img);// 返回按钮
        leftIcon.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);

        TextView titleView = (TextView) topBarView.findViewById(R.id.custom_topbar_title);// 标题
        if (titleView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) titleView).setControllable(true);
        }
        LinearLayout pulldownMenu = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);// 下拉菜单

        midMenuText = (TextView) topBarView.findViewById(R.id.custom_mid_menu);// 下拉菜单标题
        ImageView functionMenuImg = (ImageView) topBarView.findViewById(R.id.custom_right_menu);// 功能菜单
        markReadText = (TextView) topBarView.findViewById(com.quarefen.zerocode.R.id.set_is_read);// 是否已阅读
        ImageView functionAddImg = (ImageView) topBarView.findViewById(R.id.custom_right_add);// 帮助菜单
        functionAddImg.setImageResource(R.drawable.wc_video);// 帮助

        // The help icon and function icon are shown; the top-bar read marker stays hidden.
        ViewUtil.show(functionAddImg);// 必须显示
        ViewUtil.hide(markReadText);
        ViewUtil.show(functionMenuImg);

        leftIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back closes the hosting activity.
                getActivity().finish();
            }
        });

        // Opens popup type 1, the day/week/month/year menu, anchored on the tapped layout.
        pulldownMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupMenu(v, 1);
            }
        });

        // Opens the help page in a web view titled with the help string.
        functionAddImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.startWebViewActivity(
                        getActivity(),
                        "http://docs.example:8086/WorkCircleServer/video/redbagClass.html",
                        ResourceUtil.getStringById(R.string.red_paper_help_document));
            }
        });

        String newRecords = "copy" + currentMember.getUsername() + "RedBagUsed"
                + usedCountBean.getSid();
        newRecords = SystemPreferences.getString(newRecords);// 目前新记录存储在SharePreferences中
        midMenuText.setText(ResourceUtil.getStringIdByName("reseach"));

        // Opens the red-bag settings screen for the current store, with sid, name and cid taken
        // from usedCountBean.
        functionMenuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreBean bean = new StoreBean();
                bean.setSid(usedCountBean.getSid());
                bean.setName(usedCountBean.getSname());
                bean.setCid(usedCountBean.getCid());
                NavigateUtil.startRedBagSetingActivity(getActivity(), bean);
            }
        });
    }

    /**
     * 初始化recycler view
     *
     * @return void
     */
    private void initRecyclerView() {

        // Looks up the list, loading panel and hint view inside rootView, so onCreateView must
        // have run. setHasFixedSize tells RecyclerView that adapter changes do not resize the list
        // itself.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        hintText = (TextView) rootView.findViewById(R.id.hint_tv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with no records, so before the first result the list shows just the
        // hint, header and totals rows.
        adapter = new UsedRecordAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        functionMenuIcon = (ImageView) rootView.findViewById(R.id.function_menu);

        // The function icon is shown only to users holding authority 1001.
        if (hasMenuAuthority) {
            ViewUtil.show(functionMenuIcon);// 显示菜单
        } else {
            ViewUtil.hide(functionMenuIcon);
        }

        // Switches the icon to the open image and opens popup type 0; the dismiss listener set in
        // showPopupMenu restores the closed image.
        functionMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                functionMenuIcon.setImageResource(R.drawable.wc_menu_open);
                showPopupMenu(v, 0);
            }
        });

        if (bottomTabBar == null) {
            // 没有底部标签栏时，为顶栏留出空间，且不启用下拉刷新
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
            return;
        }

        // Refresh colour and listener are set only on this path, so pull-to-refresh works only
        // when a bottom tab bar was supplied.
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil
                .getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 加载列表数据
     *
     * @return void
     */
    private void loadRedBags() {

        // Shows the loading panel, then requests usage records for usedCountBean's sid between
        // startTime and endTime, with the other filters null. The callback hides the panel, totals
        // the prices, picks rows by role, and stops the refresh spinner in every branch.
        ViewUtil.show(loadingLayout);

        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectRedBagsUsed(null, null,
                null, usedCountBean.getSid(), null, null, null, startTime, endTime, false,
                new IInterFace.ISelectRedBagsUsedListener() {

                    @Override
                    public void getResult(List<RedBagsUsedBean> list) {

                        ViewUtil.hide(loadingLayout);// 在此处隐藏

                        // A null or empty result resets the table to zero rows and a zero total.
                        if (list != null && list.size() > 0) {

                            List<RedBagsUsedBean> tempList = new ArrayList<>();
                            float total = 0;
                            float mineTotal = 0;

                            for (RedBagsUsedBean bean : list) {
                                // Empty prices are rewritten to "0" on the bean itself, so the
                                // parse below and the later display both see a number.
                                if (TextUtils.isEmpty(bean.getUnitprice()))
                                {
                                    bean.setUnitprice("0");
                                }
                                // total sums every row, while mineTotal sums only rows tied to the
                                // user. Example: prices "10", "" and "5.5" give total 15.5; if
                                // only the first row names the user, mineTotal is 10.
                                total += Float.valueOf(bean.getUnitprice());

                                // A row with a beautician id but no name gets the name from
                                // MemberCache when the cache has one; otherwise the adapter shows
                                // the id.
                                if (TextUtils.isEmpty(bean.getBeautiname())
                                        && !TextUtils.isEmpty(bean.getBeautician())) {
                                    MemberBean memberBean = MemberCache.getInstance()
                                            .getMemberBean(bean.getBeautician());
                                    if (memberBean != null && !TextUtils.isEmpty(memberBean.getName())) {
                                        bean.setBeautiname(memberBean.getName());
                                    }
                                }

                                // A row belongs to the user when the username equals its adviser,
                                // its beautician, or its basic bean's sender phone. getBasicBean
                                // must be non-null for every row.
                                if (currentMember.getUsername().equals(bean.getAdviser())
                                        || currentMember.getUsername().equals(bean.getBeautician())
                                        || currentMember.getUsername().equals(bean.getBasicBean().getSendphone())) {
                                    tempList.add(bean);
                                    mineTotal += Float.valueOf(bean.getUnitprice());
                                }
                            }

                            if (!isBoss && !isStoreManager && !isSupervisor) {// 非boss或店长或超管，只显示自己的记录
                                totalMoney = mineTotal;
                                // usedBeans is refilled with the same rows given to the adapter,
                                // so a later mark-read rebind shows identical data.
                                usedBeans.clear();

                                // With no matching rows the table shows zero rows and a zero
                                // total.
                                if (tempList.size() > 0) {
                                    usedBeans.addAll(tempList);
                                    adapter.updateData(tempList, mineTotal);
                                } else {
                                    adapter.updateData(tempList, 0);
                                }
                            } else {// 经理及老板可以看到所有人的记录

                                // Managing roles see every returned row and the full total.
                                totalMoney = total;
                                usedBeans.clear();
                                usedBeans.addAll(list);
                                adapter.updateData(list, total);

                            }
                        } else {
                            ArrayList<RedBagsUsedBean> tempList = new ArrayList<>();
                            adapter.updateData(tempList, 0);
                        }
                        // Reached after each branch, so the spinner stops whether or not rows came
                        // back.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
        addHttpHandler(cancelable);
    }

    /**
     * 显示菜单界面
     *
     * @return void
     */
    public void showPopupMenu(View anchor, int menu) {

        // Menu 0 builds the send menu and menu 1 the time-range menu; any other value gives an
        // empty popup with no arrow set. The value is copied to a final local so the anonymous
        // listener can read it.
        final int menuType = menu;
        final PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);

                // Send entries appear only with authority 1001, and collective send also needs the
                // boss role or authority 1004. Without 1001 this popup opens empty.
                if (menuType == 0) {// 红包set
                    popupMenu.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    popupMenu.setIsTextCenter(true);// 设置文字居中
                    if (hasMenuAuthority) {
                        functionMenuIcon.setImageResource(R.drawable.wc_menu_open);
                        if (isBoss || AuthorityManager.getInstance().getMyAuthorityBean(1004) != null) {
                            menu.add(0, R.string.collective_send_redbag, 0, R.string.collective_send_redbag);// 集体派送
                        }
                        menu.add(0, R.string.send_corr_red_bag, 0, R.string.send_corr_red_bag);// 会员派送
                        menu.add(0, R.string.send_wechat_red_paper, 0, R.string.send_wechat_red_paper);
                        menu.add(0, R.string.send_peng_you_quan_red_paper, 0, R.string.send_peng_you_quan_red_paper);
                        menu.add(0, R.string.send_qq_red_paper, 0, R.string.send_qq_red_paper);
                        menu.add(0, R.string.send_message_red_paper, 0, R.string.send_message_red_paper);
                    }

                } else if (menuType == 1) {// 切换时间menu
                    // Item ids reuse the string ids, and onMenuItemSelected compares against those
                    // same ids.
                    menu.add(0, R.string.day, 0, R.string.day);
                    menu.add(0, R.string.weekly, 0, R.string.weekly);
                    menu.add(0, R.string.monthly, 0, R.string.monthly);
                    menu.add(0, R.string.yearly, 0, R.string.yearly);
                }
            }

            // Each selection first rebuilds store from usedCountBean with sid and name only, and
            // the send screens receive that store. Range items set timeType and open the picker,
            // whose result returns through selectTime. Send screens use request 8888, handled in
            // onActivityResult. Always returns true.
            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem item2) {

                int menuId = item.getItemId();

                store = new StoreBean();
                store.setSid(usedCountBean.getSid());
                store.setName(usedCountBean.getSname());
                if (menuId == R.string.day) {
                    timeType = ResourceUtil.getStringById(R.string.stype_day);
                    timePickerUtil.showNow(createTimeListener(StoreExpenseRedBagRecordFragment.this), timeType);
                } else if (menuId == R.string.weekly) {
                    timeType = ResourceUtil.getStringById(R.string.stype_week);
                    timePickerUtil.showNow(createTimeListener(StoreExpenseRedBagRecordFragment.this), timeType);
                } else if (menuId == R.string.monthly) {
                    timeType = ResourceUtil.getStringById(R.string.stype_month);
                    timePickerUtil.showNow(createTimeListener(StoreExpenseRedBagRecordFragment.this), timeType);
                } else if (menuId == R.string.yearly) {
                    timeType = ResourceUtil.getStringById(R.string.stype_year);
                    timePickerUtil.showNow(createTimeListener(StoreExpenseRedBagRecordFragment.this), timeType);
                } else if (menuId == R.string.collective_send_redbag) {// 集体派送
                    NavigateUtil.startTransparentActivityForCollectiveSendRedBag(getActivity(), store);
                } else if (menuId == R.string.send_peng_you_quan_red_paper) {// 朋友圈红包

                    // Builds a red-bag draft for this store, the company and the current sender.
                    // It then fetches the red-bag settings to fill amount, money and effective
                    // date before opening the share dialog.
                    final String sid = store.getSid();
                    final String cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
                    final MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                    final RedBagsBasicBean basicBean = new RedBagsBasicBean();
                    basicBean.setSid(sid);
                    basicBean.setCid(cid);
                    basicBean.setSendphone(memberBean.getUsername());
                    basicBean.setSendpeople(memberBean.getName());
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectRedBagsSet(cid, sid, null, null, true, new IInterFace.IInsertRedBagsSetListener() {


                        @Override
                        public void getResult(List<RedBagsSetBean> list) {
                            if (list != null) {
                                // Settings are matched by setid: "0001" fills amount, "0002" money
                                // and "0003" effective date. Other ids are ignored, and a missing
                                // id leaves that field unset.
                                for (RedBagsSetBean bean : list) {
                                    String id = bean.getSetid();
                                    if ("0001".equals(id)) {
                                        basicBean.setAmount(bean.getValue());
                                    } else if ("0002".equals(id)) {
                                        basicBean.setMoney(bean.getValue());
                                    } else if ("0003".equals(id)) {
                                        basicBean.setEffectivedate(bean.getValue());
                                    }
                                }
                                // The dialog opens only when the settings list is non-null; its
                                // result returns under request 8888.
                                NavigateUtil.startSendPengYouQuanDialogActivity(getActivity(), basicBean, 8888);
                            }
                        }
                    });
                    addHttpHandler(cancelable);

                } else if (menuId == R.string.send_corr_red_bag) {// 派发会员红包
                    // Member red-bag sending, whose result also returns under request 8888.
                    NavigateUtil.startSendCorrRedBagActivity(getActivity(), store,
                            8888);
                } else if (menuId == R.string.send_qq_red_paper) {// QQ
                    // The last argument picks the award screen's channel: 4 on this branch, 1 on
                    // the WX branch and 3 on the message branch.
                    NavigateUtil.startAwardABonusActivity(getActivity(), store,
                            8888, 4);
                } else if (menuId == R.string.send_wechat_red_paper) {// WX
                    NavigateUtil.startAwardABonusActivity(getActivity(), store,
                            8888,
                            1);
                } else if (menuId == R.string.send_message_red_paper) {// message
                    NavigateUtil.startAwardABonusActivity(getActivity(), store,
                            8888, 3);
                } else if (menuId == R.string.arrive_store) {// 从顾客列表中已到店领取红包
                    NavigateUtil.startSingleChoiceCustomer(getActivity(),
                            6666, store.getSid());
                }
                return true;
            }
        });

        // The arrow points up from the centre for the title's range menu and down from the right
        // for the function menu.
        if (menuType == 1) {// 切换日、月、周显示bnt
            popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        } else if (menuType == 0) {// 功能菜单
            popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
        }

        popupMenu.setOrangeTheme(false);
        popupMenu.setView(anchor);
        // Theme, anchor and auto-popup are set before show; the dismiss listener is attached after
        // show and only for menu 0.
        popupMenu.setAutoPopup(false);
        popupMenu.show();

        if (menuType == 0) {
            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Restores the closed-menu image that the icon's click handler swapped to
                    // open.
                    functionMenuIcon.setImageResource(R.drawable.wc_menu_close);
                }
            });
        }
    }

    /**
     * Acts only on RESULT_OK, so cancelled screens change nothing. Code 8888 re-shares a created
     * red bag, 6666 passes the chosen customer to the card chooser, and 5555 stores the chosen
     * items. data must be non-null whenever these codes return OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 8888) {// 重新分享给他人
                // 获取需要分享的内容
                RedBagsBasicBean basicBean = (RedBagsBasicBean) data.getSerializableExtra("RedBagsBasicBean");
                // A missing "share" extra defaults to 1, the shareRedBagQQ path.
                int shareType = data.getIntExtra("share", 1);
                // 设置标题展示
                basicBean.setContent(basicBean.getRbname());
                basicBean.setRbname(ResourceUtil.getStringById(R.string.red_bag_title)); // 首先将红包名称设置为ResourceUtil.getStringById(R.string.red_bag_title)

                // After the swap, rbname holds the fixed title string and content holds the name
                // the red bag was created with. url is the send address shared on every channel.
                String rbname = basicBean.getRbname();
                String content = basicBean.getContent(); // 这里的content也是。只不过后面变成了红包名称
                String url = basicBean.getSendaddress();

                // Every channel reports back with a flag. Both outcomes toast and then post events
                // 210 and 209, so listeners refresh whether or not sharing worked.
                if (shareType == 1) {

                    ShareUtils.getInstance().shareRedBagQQ(getActivity(), rbname, content, url, null, new ShareResultLisenter() {

                        @Override
                        public void getResult(boolean falg) {
                            if (falg) {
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
                } else if (shareType == 2) {

                    ShareUtils.getInstance().shareRedBagWechat(getActivity(), rbname, content, url,
                            null, new ShareResultLisenter() {

                                @Override
                                public void getResult(boolean falg) {
                                    if (falg) {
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
                } else if (shareType == 3) {

                    // The SMS text depends on the store address. Users with rid "1" or "3" look up
                    // the store matching the red bag's sid in their store list, and others use
                    // their own store. With a null member or no match, address stays empty.
                    MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();

                    String storeName = "";
                    String address = "";
                    if (memberBean != null) {
                        String rid = memberBean.getRid();
                        if (rid.equals("1") || rid.equals("3")) {// 派发集体红包的时候，记得将sid赋值
                            List<StoreBean> list = PersonInfoManager.getInstance()
                                    .getStoreBeans();
                            for (StoreBean b : list) {
                                if (b.getSid().equals(basicBean.getSid())) {
                                    storeName = b.getName();
                                    address = b.getAddress();
                                    break;
                                }
                            }
                        } else {
                            StoreBean b = PersonInfoManager.getInstance().getStoreBean();
                            storeName = b.getName();
                            address = b.getAddress();
                        }
                    }
                    // A non-empty address selects the template with address, otherwise the
                    // no-address template; both receive the amount and url.
                    String set = !StringUtil.isEmpty(address) ? ResourceUtil
                            .getStringById(R.string.red_bag_title_message, basicBean.getAmount(),
                                    url)
                            : ResourceUtil.getStringById(R.string.red_bag_title_message_noadress,
                            basicBean.getAmount(), url);

                    // The SMS goes to the red bag's reconsumer; the callback also supplies a
                    // message id, which this branch ignores.
                    ShareUtils.getInstance().shareRedBagSms(set, rbname, url,
                            basicBean.getReconsumer(), new SendJIMResultLisenter() {

                                @Override
                                public void getResult(boolean falg, long messageId) {

                                    if (falg) {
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
                    ShareUtils.getInstance().shareRedBagWechatTimeline(getActivity(), rbname,
                            content, url, null, new ShareResultLisenter() {

                                @Override
                                public void getResult(boolean falg) {

                                    if (falg) {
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

                }
            } else if (requestCode == 6666) {// 选择会员回调

                // The picked customer's username and the store from the last popup selection go to
                // the unused-card chooser under request 5555.
                customer = (CustomerBean) data.getSerializableExtra("CustomerBean");
                LogUtil.d("startChoiceUnusedCard", "-->");
                NavigateUtil.startChoiceUnusedCard(getActivity(), customer.getUsername(), store, 5555);
            } else if (requestCode == 5555) {// 取红包

                chooseBeans = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                LogUtil.d("startStoreExperienceActivity", "--->");
            }
        }
    }

    /**
     * Must be called before onActivityCreated: initRecyclerView decides padding and refresh wiring
     * from bottomTabBar, and updateData writes counts to tab index.
     */
    public void setBottomTabBar(BottomTabBar bar, int index) {
        bottomTabBar = bar;
        tabIndex = index;
    }

    /**
     * UsedRecordAdapter 数据显示适配器
     */
    private class UsedRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        /**
         * Rows for positions 2 through size+1. updateData assigns the list passed in rather than
         * copying it.
         */
        private List<RedBagsUsedBean> beans;
        /**
         * Number of rows marked new in the last updateData, written to the tab bar.
         */
        private int newCount;
        /**
         * Stored new-record text from preferences; the hint row shows its mark-read text while
         * this is non-empty.
         */
        private String newRecords;
        /**
         * The adapter's own total for the hint and totals rows, set only through updateData and
         * separate from the fragment's totalMoney.
         */
        private float totalMoney;

        public UsedRecordAdapter(Context ctx) {
            context = ctx;
            beans = new ArrayList<RedBagsUsedBean>();
        }

        /**
         * Replaces the rows, then marks a row new when the stored text contains its rbid, an
         * underscore and its consumer. Example: rbid "r1" with consumer "c9" matches stored text
         * containing "r1_c9". New rows get count "1" for their badge. Finally the whole list is
         * redrawn.
         */
        public void updateData(List<RedBagsUsedBean> redbagsbeans, float total) {

            totalMoney = total;
            beans = redbagsbeans;
            newCount = 0;
            String temp = null;
            newRecords = temp;
            // Same key shape as in onDestroy and clearNewAndRefresh: "copy", username,
            // "RedBagUsed", sid.
            newRecords = "copy" + currentMember.getUsername() + "RedBagUsed"
                    + usedCountBean.getSid();
            newRecords = SystemPreferences.getString(newRecords);// 目前新记录存储在SharePreferences中

            for (RedBagsUsedBean bean : beans) {
                if (newRecords != null
                        && newRecords.contains(bean.getRbid() + "_" + bean.getConsumer())) {
                    newCount = newCount + 1;
                    bean.setIsnew(true);

                    bean.setCount(String.valueOf(1));// 当前红包的个数 默认是1
                } else {
                    bean.setIsnew(false);
                }
            }

            // Example: 4 rows with 1 new sets a message count of 1 on the tab, while 4 rows with
            // none new sets an item count of 4.
            if (bottomTabBar != null) {
                if (newCount > 0) {
                    bottomTabBar.setTabSelectedItemMessageCount(newCount, tabIndex);
                } else {
                    bottomTabBar.setTabItemCount(redbagsbeans.size(), tabIndex);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Type 0 is the hint row, 1 the column header, 3 the totals row and anything else a record
         * row, matching getItemViewType.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_store_fragment_hint_item_layout, null);
                return new HintHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_store_expence_fragment_head_item_layout, null);
                return new HeadHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_store_expence_fragment_bottom_item_layout, null);
                return new BottomHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_store_expence_fragment_item_item_layout, null);
                return new ItemHolder(view);
            }
        }

        /**
         * Dispatches on holder class. The hint row writes scope, time text, row count and total;
         * the header writes fixed titles; the totals row writes totalMoney; record rows read beans
         * at position minus 2.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof HintHolder) {
                HintHolder hintHolder = (HintHolder) holder;

                // currentTimeText stays null until the picker returns, so at first only the name
                // part shows.
                String time = currentTimeText == null ? "" : currentTimeText;
                // Managing roles see the store name before the time, rid "5" sees their name plus
                // the group suffix, and everyone else sees their own name.
                if (isBoss || isStoreManager || isSupervisor) {
                    if (TextUtils.isEmpty(usedCountBean.getSname())) {
                        hintHolder.hintTextView
                                .setText(Html.fromHtml(time));
                    } else {
                        hintHolder.hintTextView
                                .setText(Html.fromHtml(usedCountBean.getSname() + time));
                    }
                } else if (currentMember.getRid().equals("5")) {
                    hintHolder.hintTextView.setText(Html
                            .fromHtml(currentMember.getName() + "顾问组" + time));
                } else {
                    hintHolder.hintTextView.setText(Html
                            .fromHtml(currentMember.getName() + time));
                }

                // Count and total are wrapped in font tags of one colour and rendered through
                // Html.fromHtml. The count is beans.size(), which for filtered users covers only
                // their own rows.
                String hintString = ResourceUtil.getStringById(R.string.store_red_expence_count,
                        "<font color='" + Color.parseColor("#f36d2e") + "'>"
                                + ResourceUtil.getStringById(R.string.people_until, beans.size() + "")
                                + "</font>",
                        "<font color='" + Color.parseColor("#f36d2e") + "'>¥" + NumberUtil.numBerUnit(totalMoney) + "</font>");

                hintHolder.hintTimeText.setText(Html.fromHtml(hintString));

                // Mark-read shows whenever any new-record text is stored, even if none of it
                // matches the current rows; INVISIBLE keeps its space in the layout.
                if (!TextUtils.isEmpty(newRecords)) {// 若当前有新的使用记录
                    hintHolder.hintMarkReadText.setVisibility(View.VISIBLE);
                } else {
                    hintHolder.hintMarkReadText.setVisibility(View.INVISIBLE);
                }
            } else if (holder instanceof HeadHolder) {
                HeadHolder headHolder = (HeadHolder) holder;

                headHolder.indexHeader.setText(ResourceUtil.getStringById(R.string.index_number));
                headHolder.customerHeader.setText(ResourceUtil.getStringById(R.string.expence_people));
                headHolder.moneyHeader.setText(ResourceUtil.getStringById(R.string.goods_money));
                headHolder.peopleHeader.setText(ResourceUtil.getStringById(R.string.sevecie_people));
                headHolder.sourceHeader.setText(ResourceUtil.getStringById(R.string.red_bag_source));

            } else if (holder instanceof BottomHolder) {
                BottomHolder bottomHolder = (BottomHolder) holder;
                bottomHolder.firstDataText.setText(ResourceUtil.getStringById(R.string.total));
                bottomHolder.secondDataText.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(totalMoney)));

            } else if (holder instanceof ItemHolder) {

                ItemHolder itemHolder = (ItemHolder) holder;

                // Only record positions are bound: 2 through size+1 map to bean indexes 0 through
                // size-1.
                if (position > 1 && position < (beans.size() + 2)) {

                    final RedBagsUsedBean usedBean = beans.get(position - 2);
                    // Numbering counts down. With 5 rows, position 2 shows 5 and position 6 shows
                    // 1, so the first row gets the highest number.
                    itemHolder.indexText.setText(String.valueOf(beans.size() - position + 2));

                    // Uses the customer name when known, else the consumer id, prefixed with the
                    // same number.
                    if (!TextUtils.isEmpty(usedBean.getCname())) {
                        itemHolder.nameText.setText(String.valueOf(beans.size() - position + 2) + "."
                                + usedBean.getCname());
                    } else {
                        itemHolder.nameText.setText(String.valueOf(beans.size() - position + 2) + "."
                                + usedBean.getConsumer());
                    }

                    // A present modify time is reformatted to month-day and hour-minute.
                    if (!TextUtils.isEmpty(usedBean.getModifytime())) {
                        itemHolder.timeText.setText(DateUtil.changeDateFormat(
                                usedBean.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS",
                                "MMdd HH:mm"));
                    }

                    // The badge shows the count set by updateData, "1" for each new row; GONE
                    // removes the badge's space for the others.
                    if (usedBean.isIsnew()) {
                        itemHolder.newBadge.setVisibility(View.VISIBLE);
                        itemHolder.newBadge.setText(usedBean.getCount());
                    } else {
                        itemHolder.newBadge.setVisibility(View.GONE);
                    }

                    itemHolder.titleText.setText(usedBean.getName());

                    // An empty price shows a bare "0" without the currency unit.
                    if (!TextUtils.isEmpty(usedBean.getUnitprice())) {
                        itemHolder.moneyText.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(usedBean.getUnitprice())));
                    } else {
                        itemHolder.moneyText.setText("0");
                    }

                    itemHolder.moneyText.setTextColor(ResourceUtil
                            .getColorById(com.zenralia.phone.R.color.font_color_D));

                    // Staff cell cases are checked in order, preferring names over ids. Only a
                    // beautician gives one centred beautician entry, and only an adviser gives one
                    // centred adviser entry. Both roles show side by side, each by name when
                    // present, else by id. Any other combination puts just_add (managing roles) or
                    // a dash (others) in the adviser slot.
                    if (!TextUtils.isEmpty(usedBean.getBeautiname()) && !TextUtils.isEmpty(usedBean.getBeautician()) && TextUtils.isEmpty(usedBean.getAdviser()) && TextUtils.isEmpty(usedBean.getAdvisername())) {

                        itemHolder.beauticianText.setText(usedBean.getBeautiname());
                        itemHolder.adviserText.setVisibility(View.GONE);
                        itemHolder.beauticianText.setGravity(Gravity.CENTER);
                        itemHolder.beauticianText.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(usedBean.getAdvisername()) && !TextUtils.isEmpty(usedBean.getAdviser()) && TextUtils.isEmpty(usedBean.getBeautiname()) && TextUtils.isEmpty(usedBean.getBeautician())) {
                        itemHolder.adviserText.setText(usedBean.getAdvisername());
                        itemHolder.beauticianText.setVisibility(View.GONE);
                        itemHolder.adviserText.setGravity(Gravity.CENTER);
                        itemHolder.adviserText.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(usedBean.getBeautiname()) && !TextUtils.isEmpty(usedBean.getBeautician()) && !TextUtils.isEmpty(usedBean.getAdviser()) && !TextUtils.isEmpty(usedBean.getAdvisername())) {
                        itemHolder.beauticianText.setText(usedBean.getBeautiname());
                        itemHolder.adviserText.setText(usedBean.getAdvisername());
                        itemHolder.beauticianText.setVisibility(View.VISIBLE);
                        itemHolder.adviserText.setVisibility(View.VISIBLE);
                    } else if (TextUtils.isEmpty(usedBean.getBeautiname()) && !TextUtils.isEmpty(usedBean.getBeautician()) && TextUtils.isEmpty(usedBean.getAdviser()) && TextUtils.isEmpty(usedBean.getAdvisername())) {
                        itemHolder.beauticianText.setText(usedBean.getBeautician());
                        itemHolder.adviserText.setVisibility(View.GONE);
                        itemHolder.beauticianText.setGravity(Gravity.CENTER);
                        itemHolder.beauticianText.setVisibility(View.VISIBLE);
                    } else if (TextUtils.isEmpty(usedBean.getAdvisername()) && !TextUtils.isEmpty(usedBean.getAdviser()) && TextUtils.isEmpty(usedBean.getBeautiname()) && TextUtils.isEmpty(usedBean.getBeautician())) {
                        itemHolder.adviserText.setText(usedBean.getAdviser());
                        itemHolder.beauticianText.setVisibility(View.GONE);
                        itemHolder.adviserText.setGravity(Gravity.CENTER);
                        itemHolder.adviserText.setVisibility(View.VISIBLE);
                    } else if (TextUtils.isEmpty(usedBean.getBeautiname()) && !TextUtils.isEmpty(usedBean.getBeautician()) && !TextUtils.isEmpty(usedBean.getAdviser()) && !TextUtils.isEmpty(usedBean.getAdvisername())) {
                        itemHolder.beauticianText.setVisibility(View.VISIBLE);
                        itemHolder.adviserText.setVisibility(View.VISIBLE);

                        itemHolder.beauticianText.setText(usedBean.getBeautician());
                        itemHolder.adviserText.setText(usedBean.getAdvisername());
                    } else if (TextUtils.isEmpty(usedBean.getBeautiname()) && !TextUtils.isEmpty(usedBean.getBeautician()) && !TextUtils.isEmpty(usedBean.getAdviser()) && TextUtils.isEmpty(usedBean.getAdvisername())) {
                        itemHolder.beauticianText.setVisibility(View.VISIBLE);
                        itemHolder.adviserText.setVisibility(View.VISIBLE);

                        itemHolder.beauticianText.setText(usedBean.getBeautician());
                        itemHolder.adviserText.setText(usedBean.getAdviser());
                    } else if (!TextUtils.isEmpty(usedBean.getBeautiname()) && !TextUtils.isEmpty(usedBean.getBeautician()) && !TextUtils.isEmpty(usedBean.getAdviser()) && TextUtils.isEmpty(usedBean.getAdvisername())) {
                        itemHolder.beauticianText.setVisibility(View.VISIBLE);
                        itemHolder.adviserText.setVisibility(View.VISIBLE);

                        itemHolder.beauticianText.setText(usedBean.getBeautiname());
                        itemHolder.adviserText.setText(usedBean.getAdviser());
                    } else {
                        itemHolder.beauticianText.setVisibility(View.GONE);
                        if (isBoss || isStoreManager || isSupervisor) {
                            itemHolder.adviserText.setText(ResourceUtil.getStringById(R.string.just_add));
                        } else {
                            itemHolder.adviserText.setText("—");
                        }
                        itemHolder.adviserText.setGravity(Gravity.CENTER);
                        itemHolder.adviserText.setVisibility(View.VISIBLE);
                    }

                    // Sender and creation time come from the basic bean, which must be non-null
                    // for every row.
                    itemHolder.senderText.setText(usedBean.getBasicBean().getSendpeople());
                    itemHolder.createTimeText.setText(DateUtil.changeDateFormat(usedBean.getBasicBean().getCreatetime(),
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm"));

                    // Tapping the name opens customer detail only when a consumer id exists.
                    itemHolder.nameLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(usedBean.getConsumer())) {
                                NavigateUtil.startCustomerDetailActivity(getActivity(),
                                        usedBean.getConsumer());
                            }
                        }
                    });

                    // Tapping the money opens the used-goods list only for rows with an rbgcid.
                    itemHolder.moneyLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(usedBean.getRbgcid())) {
                                NavigateUtil.startRedBagUsedGoodsListFragmentActivity(
                                        getActivity(), usedBean);
                            }
                        }
                    });

                    itemHolder.beauticianText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(usedBean.getBeautician())) {
                                NavigateUtil.startMemberDetailActivity(getActivity(),
                                        usedBean.getBeautician());
                            }
                        }
                    });

                    // For just_add cells, this listener is replaced by the one set below.
                    itemHolder.adviserText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(usedBean.getAdviser())) {
                                NavigateUtil.startMemberDetailActivity(getActivity(),
                                        usedBean.getAdviser());
                            }
                        }
                    });

                    // For managing roles, a just_add cell on a row with a consumer looks up the
                    // customer by cid and consumer. A non-empty result opens assignment with the
                    // first customer and a notify bean copied from the basic bean. It is set after
                    // the general adviser listener so it takes that listener's place.
                    if (ResourceUtil.getStringById(R.string.just_add).equals(itemHolder.adviserText.getText().toString()) && !TextUtils.isEmpty(usedBean.getConsumer()) && (isBoss || isStoreManager || isSupervisor)) {
                        itemHolder.adviserText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogicHttpImpl.create(getActivity()).qureyCustomerInfoByUsername(usedBean.getCid(), usedBean.getConsumer(), true, new IInterFace.ICustomerListener() {
                                    @Override
                                    public void getResult(List<CustomerBean> list) {
                                        if (list != null && list.size() > 0) {
                                            RedBagNotifyBean bean = new RedBagNotifyBean();
                                            bean.setSender(usedBean.getBasicBean().getSendphone());
                                            bean.setConsumer(usedBean.getBasicBean().getReconsumer());
                                            bean.setMoney(usedBean.getBasicBean().getMoney());
                                            bean.setAmount(usedBean.getBasicBean().getAmount());

                                            CustomerBean customer = list.get(0);
                                            NavigateUtil.startAssignMemberListActivity(getActivity(), customer.getSid(), customer, bean);
                                        }
                                    }
                                });
                            }
                        });
                    }

                    // Tapping the sender opens the detail dialog for this row.
                    itemHolder.senderText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showDetailDialog(usedBean);
                        }
                    });
                }
            }
        }

        /**
         * Position 0 is the hint, 1 the header, size+2 the totals and the rest records. With 0
         * rows the count is 3 and position 2 is the totals row.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {

                return 0;

            } else if (position == 1) {

                return 1;

            } else if (position == (beans.size() + 2)) {

                return 3;

            } else {
                return 2;

            }

        }

        @Override
        public int getItemCount() {
            // Three fixed rows plus one per record.
            return beans.size() + 3;
        }

        /**
         * Hint row views; its listeners read fragment fields at tap time, so each tap uses the
         * latest range and key.
         */
        class HintHolder extends RecyclerView.ViewHolder {

            TextView hintTextView;// 提示文本
            TextView hintMarkReadText;// 标记已读
            TextView hintTimeText;// 时间的文字提示

            public HintHolder(View itemView) {
                super(itemView);

                hintTextView = (TextView) itemView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
                hintTimeText = (TextView) itemView.findViewById(R.id.hint_time);
                hintMarkReadText = (TextView) itemView.findViewById(R.id.hint_set_is_read);

                hintTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (hintClickListener != null) {
                            hintClickListener.onClick(timeType, selectedYear, selectedMonth,
                                    selectedWeek, selectedDay, selectedIndex);
                        }
                    }
                });
                // Mark-read clears the stored new records and rebinds the current rows.
                hintMarkReadText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clearNewAndRefresh();
                    }
                });
            }

        }

        /**
         * Column header cells; their titles are written in onBindViewHolder.
         */
        class HeadHolder extends RecyclerView.ViewHolder {

            TextView indexHeader;
            TextView customerHeader;
            TextView moneyHeader;
            TextView peopleHeader;
            TextView sourceHeader;

            public HeadHolder(View itemView) {
                super(itemView);

                this.indexHeader = (TextView) itemView.findViewById(R.id.head_item_data1);
                this.customerHeader = (TextView) itemView.findViewById(R.id.head_item_data2);
                this.moneyHeader = (TextView) itemView.findViewById(R.id.head_item_data3);
                this.peopleHeader = (TextView) itemView.findViewById(R.id.head_item_data4);
                this.sourceHeader = (TextView) itemView.findViewById(R.id.head_item_data5);
            }

        }

        /**
         * Record row views. Colours and marquee are set once here, while text, visibility and
         * listeners are set on each bind.
         */
        class ItemHolder extends RecyclerView.ViewHolder {

            TextView indexText;
            LinearLayout nameLayout;
            TextView nameText;
            TextView newBadge;
            TextView titleText;
            TextView timeText;
            LinearLayout moneyLayout;
            TextView moneyText;
            LinearLayout beauticianLayout;
            TextView beauticianText;
            TextView adviserText;
            TextView senderText;
            TextView createTimeText;

            public ItemHolder(View itemView) {
                super(itemView);

                indexText = (TextView) itemView.findViewById(R.id.item_id);
                nameLayout = (LinearLayout) itemView.findViewById(R.id.item_data1_layout);
                nameText = (TextView) itemView.findViewById(R.id.item_data1);
                if (nameText instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) nameText).setControllable(true);
                }
                newBadge = (TextView) itemView.findViewById(R.id.index_new);
                timeText = (TextView) itemView.findViewById(R.id.item_data1_time);
                nameText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                indexText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

                moneyLayout = (LinearLayout) itemView.findViewById(R.id.item_data2_layout);
                titleText = (TextView) itemView.findViewById(R.id.item_data2_name);
                if (titleText instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) titleText).setControllable(true);
                }
                moneyText = (TextView) itemView.findViewById(R.id.item_data2_money);
                moneyText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

                beauticianLayout = (LinearLayout) itemView.findViewById(R.id.item_data3_layout);
                beauticianText = (TextView) itemView.findViewById(R.id.item_data3_1);
                beauticianText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                adviserText = (TextView) itemView.findViewById(R.id.item_data3_2);
                adviserText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

                senderText = (TextView) itemView.findViewById(R.id.item_data4_1);
                createTimeText = (TextView) itemView.findViewById(R.id.item_data4_2);
            }

        }

        /**
         * Totals row: a label cell and a formatted money cell.
         */
        class BottomHolder extends RecyclerView.ViewHolder {

            TextView firstDataText;
            TextView secondDataText;

            public BottomHolder(View itemView) {
                super(itemView);
                firstDataText = (TextView) itemView.findViewById(R.id.bottom_item_data1);
                secondDataText = (TextView) itemView.findViewById(R.id.bottom_item_data2);
            }

        }
    }

    @Override
    public void clearNew() {
        // 该界面不用处理，结束时直接删除
    }

    /**
     * 清除新添加的红包标记，并重新显示
     */
    private void clearNewAndRefresh() {
        // Empties the preferences entry under the shared key. It then rebinds usedBeans and
        // totalMoney, so updateData marks nothing new, badges hide and the tab falls back to the
        // row count. With no stored rows it only empties the entry.
        String newRecord = "copy" + currentMember.getUsername() + "RedBagUsed"
                + usedCountBean.getSid();
        SystemPreferences.save(newRecord, "");
        if (adapter != null && usedBeans != null && usedBeans.size() > 0) {
            adapter.updateData(usedBeans, totalMoney);
        }

    }

    /**
     * 显示通知消息详细的dialog
     *
     * @return void
     */
    private void showDetailDialog(final RedBagsUsedBean usedBean) {

        // Builds a bottom-anchored dialog with one text and an OK button. Missing money, amount,
        // creation time, sender, price and name get placeholders written into the bean itself, so
        // the list shows them on later binds.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_store_detail_dialog_item_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView contentText = (TextView) dialog.findViewById(R.id.text_content);
        TextView okButton = (TextView) dialog.findViewById(R.id.dialog_bnt);
        String defaultFormat = "xxxx-xx-xx";
        String receivePeople = "XXX";
        String createTime = "xxxx-xx-xx";

        if (TextUtils.isEmpty(usedBean.getBasicBean().getMoney())) {
            usedBean.getBasicBean().setMoney("0");
        }
        if (TextUtils.isEmpty(usedBean.getBasicBean().getAmount())) {
            usedBean.getBasicBean().setAmount("0");
        }
        // The creation time is reformatted only when present; otherwise the local keeps its
        // placeholder and the bean receives the default format.
        if (!TextUtils.isEmpty(usedBean.getBasicBean().getCreatetime())) {
            createTime = DateUtil.changeDateFormat(usedBean.getBasicBean().getCreatetime(), "yyyy-MM-dd HH:mm:ss.SSS",
                    "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm");
        } else {
            usedBean.getBasicBean().setCreatetime(defaultFormat);
        }
        if (TextUtils.isEmpty(usedBean.getBasicBean().getSendpeople())) {
            usedBean.getBasicBean().setSendpeople(receivePeople);
        }

        String timeText = "";
        String recordsString;

        if (TextUtils.isEmpty(usedBean.getUnitprice())) {

            usedBean.setUnitprice("0");
        }

        if (TextUtils.isEmpty(usedBean.getName())) {

            usedBean.setName("xx");
        }

        // The purchase line uses the customer name when known, else the consumer id, with modify
        // time, price and item name.
        if (!TextUtils.isEmpty(usedBean.getCname())) {

            timeText = ResourceUtil.getStringById(R.string.shopping_is_at_times, usedBean.getCname(),
                    DateUtil.changeDateFormat(usedBean.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS",
                            "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm"), ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(usedBean.getUnitprice())), usedBean.getName());
        } else {

            timeText = ResourceUtil.getStringById(R.string.shopping_is_at_time, usedBean.getConsumer(),
                    DateUtil.changeDateFormat(usedBean.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS",
                            "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm"), ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(usedBean.getUnitprice())), usedBean.getName());
        }
        // Send summary: the count from getTotal followed by the formatted money.
        recordsString = ResourceUtil.getStringById(R.string.trun_send_redbag,
                ResourceUtil.getStringById(R.string.number_until, usedBean.getBasicBean().getTotal()) + ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(usedBean.getBasicBean().getMoney())));
        // Message order is sender, creation time, send summary, then purchase line.
        String message = usedBean.getBasicBean().getSendpeople() + createTime + recordsString + timeText;

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK only dismisses the dialog.
                dialog.dismiss();
            }
        });

        contentText.setText(message);
        dialog.show();
    }

    /**
     * Called through the listener built by createTimeListener. Stores the range, label and picker
     * position, then reloads if the list is ready; before that the values wait for the first load.
     */
    @Override
    public void selectTime(TimePickerBean timePickerBean) {
        selectedYear = timePickerBean.year;
        selectedMonth = timePickerBean.month;
        selectedWeek = timePickerBean.week;
        selectedDay = timePickerBean.day;
        selectedIndex = timePickerBean.index;
        startTime = timePickerBean.startTime;
        endTime = timePickerBean.endTime;
        currentTimeText = timePickerBean.currentTime;
        timeType = timePickerBean.type;

        if (isReady) {
            loadRedBags();
        }
    }

    /**
     * Returns false when the title equals the current timeType, so reselecting the same range is
     * ignored; otherwise it stores the title and returns true.
     */
    @Override
    public boolean isSelectMenuItem(String menuTitle) {

        if (menuTitle.equals(timeType)) {
            return false;
        } else {
            timeType = menuTitle;
            return true;
        }
    }

    /**
     * Wraps a picker callback that forwards each picked range to the given listener. This fragment
     * passes itself, so results land in selectTime.
     */
    private TimePickerUtil.ITimePickerListener createTimeListener(
            final IBusinessFactListener context) {

        TimePickerUtil.ITimePickerListener listener = new TimePickerUtil.ITimePickerListener() {

            @Override
            public void getTime(TimePickerBean timePickerBean) {
                context.selectTime(timePickerBean);
            }
        };
        return listener;
    }

    /**
     * Pull-to-refresh reloads with the current range, and the load callback stops the spinner.
     */
    @Override
    public void onRefresh() {
        loadRedBags();
    }

}
