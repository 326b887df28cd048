/*
 * Shows a store's red-bag receive records as a table in a RecyclerView and lets permitted users
 * send new red bags and share them. Records come from selectRedBagsReceive, filtered by the store
 * id in redBagsCount and a start/end time picked through a popup menu and TimePickerUtil. Users
 * with none of the three role flags only see rows that name them. The adapter marks rows as new by
 * matching a string kept in SystemPreferences under a key built from username and store id, and
 * pushes counts to an optional BottomTabBar. Menu actions launch screens with request codes 8888,
 * 6666 and 5555, which onActivityResult then handles. Reloads also come from EventBus events, but
 * only after onActivityCreated has set initialized.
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
import com.ralrimex.workgroup.redbag.beans.RedBagsCountBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsSetBean;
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
 * 门店的红包领取记录
 */
public class StoreReceviverRedBagRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IFragmentRedBag, IBusinessFactListener {
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Role flags are computed once in initDataWhenOnCreate. They decide row filtering, which popup
     * items appear and the wording of the hint row. hasMenuAuthority stays false unless authority
     * 1001 is found.
     */
    private boolean isBoss, isStoreManager, hasMenuAuthority;
    /**
     * Set together with bottomTabBar through setBottomTabBar. The index tells the tab bar which
     * tab receives the new or total count.
     */
    private int bottomTabIndex;
    private BottomTabBar bottomTabBar;
    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    /**
     * Holds the full unfiltered server result from the last load, and is emptied when a load
     * returns nothing. refreshCachedList reads only its size, so row filtering does not affect it.
     */
    private List<RedBagsReceiveBean> receiveList;
    private MemberBean memberBean;
    private RedBagReceiveAdapter adapter;
    private IHintTextOnClick hintClickListener;
    private ImageView menuImage;
    private View topBarView;
    private TextView midMenuText, setReadTextView;
    /**
     * Carries the store being shown: countid is used as the store id for queries and storage keys,
     * countname as the display name, and cid.
     */
    private RedBagsCountBean redBagsCount;
    private StoreBean storeBean;
    private TextView hintText;
    /**
     * Filled only by selectTime. Until a time is picked they stay null, so the first load sends
     * null time bounds and the hint row shows no time text.
     */
    private String currentTime, startTime, endTime;
    /**
     * initialized turns true in onActivityCreated after the first-launch check, and every event-
     * or picker-driven reload tests it first. This keeps loadRedBags from running before the list
     * views exist.
     */
    private boolean isSpecialRole, initialized;
    private List<ChooseBean> stockBeans;
    private CustomerBean selectedCustomer;
    private TimePickerUtil timePickerUtil;
    private String timeType;
    /**
     * Last time-picker state. It is sent back unchanged through hintClickListener when the hint
     * text is tapped.
     */
    private int year, month, week, day, timeIndex;

    /**
     * The host supplies this listener. If it is never set, taps on the hint text are ignored.
     */
    public void setHintClickListener(IHintTextOnClick hintClickListener) {
        this.hintClickListener = hintClickListener;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // rid "1" sets isBoss and rid "2" sets isSpecialRole. isStoreManager comes from
        // PersonInfoManager.
        MemberBean mb = PersonInfoManager.getInstance().getMemberBean();
        isBoss = "1".equals(mb.getRid());
        isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        isSpecialRole = "2".equals(mb.getRid());
        // The mere presence of authority 1001 reveals the function menu button in setupListViews.
        // Authority 1004 is checked later, when the menu is built.
        if ((AuthorityManager.getInstance().getMyAuthorityBean(1001)) != null) {
            hasMenuAuthority = true;
        }
        receiveList = new ArrayList<>();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        // The fragment expects an arguments bundle. A RedBagsCountBean under the key
        // "RedBagsCountBean" fixes which store is shown.
        Bundle arguments = getArguments();
        redBagsCount = (RedBagsCountBean) arguments.getSerializable("RedBagsCountBean");
        // With no bean passed in, one is built from the user's store. Users without boss or
        // manager flags, and special-role users, take getStoreBean(). Other bosses and managers
        // take the first of getStoreBeans(), which must then be non-empty. If the chosen store is
        // null, the bean stays empty and countid is null in later queries and keys.
        if (redBagsCount == null) {
            redBagsCount = new RedBagsCountBean();
            if (!isBoss && !isStoreManager) {
                storeBean = PersonInfoManager.getInstance().getStoreBean();
            } else {
                if (isSpecialRole) {
                    storeBean = PersonInfoManager.getInstance().getStoreBean();
                } else {
                    storeBean = PersonInfoManager.getInstance().getStoreBeans().get(0);
                }
            }
            if (storeBean != null) {
                redBagsCount.setCid(storeBean.getCid());
                redBagsCount.setCountid(storeBean.getSid());
                redBagsCount.setCountname(storeBean.getName());
            }
        }
        // Registers the two onEventMainThread handlers, which EventBus calls on the main thread.
        // The matching unregister is in onDestroy, so both calls must stay paired.
        EventBus.getDefault().register(this);
    }

    /**
     * Only events with id 218 cause a reload. Any id arriving before initialized is set is
     * ignored.
     */
    public void onEventMainThread(EventBusBean event) {
        if (event.getId() == 218 && initialized) {
            loadRedBags();
        }
    }

    /**
     * Any MessageBean reloads the list, but only once the views have been set up.
     */
    public void onEventMainThread(MessageBean bean) {
        if (initialized)
            loadRedBags();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SystemPreferences.save("copy" + memberBean.getUsername() + "RedBagReceive" + redBagsCount.getCountid(), "");
        EventBus.getDefault().post(new EventBusBean(210));
        EventBus.getDefault().post(new EventBusBean(208));
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated with no parent. topBarView is inflated against container but not
        // attached: it is installed into the top bar only in initTopBarView, which needs it
        // non-null.
        rootView = inflater.inflate(R.layout.wc_store_red_bag_fragment_layout, null);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        topBarView = inflater.inflate(R.layout.wc_custom_topbar_layout, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initialized = true;
        timePickerUtil = TimePickerUtil.newInstance(getActivity());
        setupListViews();
        lazyLoad();
        if (isBoss || isStoreManager || isSpecialRole) {
            setUserVisibleHint(true);
        }
    }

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

    @Override
    public void clearNew() {

    }

    @Override
    public void initTopBarView() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        final ImageView backImage = (ImageView) topBarView.findViewById(R.id.select_back_img);
        backImage.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
        TextView custom_topbar_title = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        if (custom_topbar_title instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) custom_topbar_title).setControllable(true);
        }
        LinearLayout pulldownLayout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
        midMenuText = (TextView) topBarView.findViewById(R.id.custom_mid_menu);
        final ImageView rightMenuImage = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        // This top-bar mark-as-read text is always hidden. The mark-as-read action is offered by
        // hintSetReadText in the adapter's hint row instead.
        setReadTextView = (TextView) topBarView.findViewById(com.quarefen.zerocode.R.id.set_is_read);
        ViewUtil.hide(setReadTextView);
        ImageView rightImage2 = (ImageView) topBarView.findViewById(R.id.custom_right_add);
        // The second right image is shown with an icon but gets no click listener here.
        rightImage2.setImageResource(R.drawable.wc_video);
        ViewUtil.show(rightImage2);
        ViewUtil.show(rightMenuImage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        pulldownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v, 1);
            }
        });
        midMenuText.setText(ResourceUtil.getStringIdByName("reseach"));
        rightMenuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store for the settings screen is rebuilt from redBagsCount each time it is
                // clicked. Unlike the popup-menu stores, it also carries cid.
                StoreBean store = new StoreBean();
                store.setSid(redBagsCount.getCountid());
                store.setName(redBagsCount.getCountname());
                store.setCid(redBagsCount.getCid());
                NavigateUtil.startRedBagSetingActivity(getActivity(), store);
            }
        });
    }

    /**
     * 设置列表
     */
    private void setupListViews() {
        // Binds the list, loading and hint views from rootView and attaches a vertical
        // LinearLayoutManager with a fresh RedBagReceiveAdapter. It must run after onCreateView,
        // because rootView and swipeRefreshLayout are created there.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        hintText = (TextView) rootView.findViewById(R.id.hint_tv);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RedBagReceiveAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        menuImage = (ImageView) rootView.findViewById(R.id.function_menu);
        // The button is hidden without authority 1001. Its listener is attached either way, but a
        // hidden view takes no taps.
        if (hasMenuAuthority) {
            ViewUtil.show(menuImage);
        } else {
            ViewUtil.hide(menuImage);
        }
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon switches to the open image before the menu shows. The dismiss listener
                // added in showPopupMenu switches it back.
                menuImage.setImageResource(R.drawable.wc_menu_open);
                showPopupMenu(v, 0);
            }
        });

        // setBottomTabBar must be called before onActivityCreated for pull-to-refresh to work.
        // With no tab bar, the root is padded by the top bar height and onRefresh is never
        // attached.
        if (bottomTabBar == null) {
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        } else {
            swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            swipeRefreshLayout.setOnRefreshListener(this);
        }
    }


    /**
     * 加载红包领取列表
     */
    private void loadRedBags() {
        // Shows the loading layout, then queries receive records by store countid and the current
        // startTime/endTime, with every other filter left null or false. The cancelable request is
        // handed to addHttpHandler. The callback hides the loading layout and fills the adapter.
        ViewUtil.show(loadingLayout);
        Callback.Cancelable cancelableSelect = LogicHttpImpl.create(getActivity()).selectRedBagsReceive(null, null, redBagsCount.getCountid(), null, null, startTime, endTime, null, null, false, new IInterFace.ISelectRedBagsReceiveListener() {
            @Override
            public void getResult(List<RedBagsReceiveBean> finalList) {
                ViewUtil.hide(loadingLayout);
                // A null or empty result clears the table and shows an empty list. receiveList
                // is emptied as well in that case.
                if (finalList != null && finalList.size() > 0) {
                    receiveList.clear();
                    receiveList.addAll(finalList);
                    // For users with none of the three role flags, a row is kept when the username
                    // equals its adviser, its beautician or its basic bean's sendphone. For
                    // example, with username "u1", a row with adviser "u1" is kept, while a row
                    // with beautician "u2" and sender "u3" is dropped. The filtered list goes to
                    // the adapter even when empty. getBasicBean() must be non-null for every row
                    // checked here.
                    if (!isBoss && !isStoreManager && !isSpecialRole) {
                        List<RedBagsReceiveBean> tmpList = new ArrayList<>();
                        for (RedBagsReceiveBean curBean : finalList) {
                            if (memberBean.getUsername().equals(curBean.getAdviser()) || memberBean.getUsername().equals(curBean.getBeautician()) || memberBean.getUsername().equals(curBean.getBasicBean().getSendphone())) {
                                tmpList.add(curBean);
                            }
                        }
                        if (tmpList.size() > 0) {
                            adapter.updateData(tmpList);
                        } else {
                            adapter.updateData(tmpList);
                        }
                    } else {
                        // Role holders see every returned row unfiltered.
                        adapter.updateData(finalList);
                    }
                } else {
                    receiveList.clear();
                    ArrayList<RedBagsReceiveBean> receiveBeens = new ArrayList<>();
                    adapter.updateData(receiveBeens);
                }
                // Reached on every result path, so a pull-to-refresh spinner always stops once a
                // response arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        addHttpHandler(cancelableSelect);
    }

    /**
     * 显示菜单
     */
    public void showPopupMenu(View v, final int menuType) {
        final PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                if (menuType == 0) {
                    popupMenu.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    popupMenu.setIsTextCenter(true);
                    if (hasMenuAuthority) {
                        menuImage.setImageResource(R.drawable.wc_menu_open);
                        // The collective item needs isBoss or authority 1004. The other five
                        // sending items appear for anyone who has authority 1001.
                        if (isBoss || AuthorityManager.getInstance().getMyAuthorityBean(1004) != null) {
                            menu.add(0, R.string.collective_send_redbag, 0, R.string.collective_send_redbag);
                        }
                        menu.add(0, R.string.send_corr_red_bag, 0, R.string.send_corr_red_bag);
                        menu.add(0, R.string.send_wechat_red_paper, 0, R.string.send_wechat_red_paper);
                        menu.add(0, R.string.send_peng_you_quan_red_paper, 0, R.string.send_peng_you_quan_red_paper);
                        menu.add(0, R.string.send_qq_red_paper, 0, R.string.send_qq_red_paper);
                        menu.add(0, R.string.send_message_red_paper, 0, R.string.send_message_red_paper);
                    }
                } else if (menuType == 1) {
                    menu.add(0, R.string.day, 0, R.string.day);
                    menu.add(0, R.string.weekly, 0, R.string.weekly);
                    menu.add(0, R.string.monthly, 0, R.string.monthly);
                    menu.add(0, R.string.yearly, 0, R.string.yearly);
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem item2) {
                final int itemid = item.getItemId();
                // Every selection first resets the storeBean field to a new bean carrying only sid
                // and name from redBagsCount. The send_corr_red_bag branch and the later 6666
                // result handling use this shared field.
                storeBean = new StoreBean();
                storeBean.setSid(redBagsCount.getCountid());
                storeBean.setName(redBagsCount.getCountname());
                // Each range item stores the matching stype_* string as timeType and opens the
                // picker. The chosen range comes back through createTimeListener into selectTime,
                // which reloads.
                if (itemid == R.string.day) {
                    timeType = ResourceUtil.getStringById(R.string.stype_day);
                    timePickerUtil.showNow(createTimeListener(StoreReceviverRedBagRecordFragment.this), timeType);
                } else if (itemid == R.string.weekly) {
                    timeType = ResourceUtil.getStringById(R.string.stype_week);
                    timePickerUtil.showNow(createTimeListener(StoreReceviverRedBagRecordFragment.this), timeType);
                } else if (itemid == R.string.monthly) {
                    timeType = ResourceUtil.getStringById(R.string.stype_month);
                    timePickerUtil.showNow(createTimeListener(StoreReceviverRedBagRecordFragment.this), timeType);
                } else if (itemid == R.string.yearly) {
                    timeType = ResourceUtil.getStringById(R.string.stype_year);
                    timePickerUtil.showNow(createTimeListener(StoreReceviverRedBagRecordFragment.this), timeType);
                } else if (itemid == R.string.collective_send_redbag) {// 集体红包
                    storeBean = new StoreBean();
                    storeBean.setSid(redBagsCount.getCountid());
                    storeBean.setName(redBagsCount.getCountname());
                    NavigateUtil.startTransparentActivityForCollectiveSendRedBag(getActivity(), storeBean);
                } else if (itemid == R.string.send_peng_you_quan_red_paper) {// 发朋友圈红包
                    storeBean = new StoreBean();
                    storeBean.setSid(redBagsCount.getCountid());
                    storeBean.setName(redBagsCount.getCountname());
                    final String sid = storeBean.getSid();
                    // Unlike the other senders, this branch takes cid from the company bean, not
                    // from redBagsCount. The sender phone and name come from the logged-in member.
                    final String cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
                    final MemberBean mb = PersonInfoManager.getInstance().getMemberBean();
                    final RedBagsBasicBean bean = new RedBagsBasicBean();
                    bean.setSid(sid);
                    bean.setCid(cid);
                    bean.setSendphone(mb.getUsername());
                    bean.setSendpeople(mb.getName());
                    // Fetches red-bag settings for this company and store before opening the
                    // dialog. Setting 0001 fills amount, 0002 fills money and 0003 fills
                    // effectivedate, and other setids are ignored. A null result opens nothing. An
                    // empty list still opens the dialog with those fields unset.
                    Callback.Cancelable cancelableSetSelect = LogicHttpImpl.create(getActivity()).selectRedBagsSet(cid, sid, null, null, true, new IInterFace.IInsertRedBagsSetListener() {
                        @Override
                        public void getResult(List<RedBagsSetBean> setBeans) {
                            if (setBeans != null) {
                                for (RedBagsSetBean setBean : setBeans) {
                                    String setid = setBean.getSetid();
                                    if ("0001".equals(setid)) {
                                        bean.setAmount(setBean.getValue());
                                    } else if ("0002".equals(setid)) {
                                        bean.setMoney(setBean.getValue());
                                    } else if ("0003".equals(setid)) {
                                        bean.setEffectivedate(setBean.getValue());
                                    }
                                }
                                // Request code 8888 routes the dialog's result to the sharing
                                // branch in onActivityResult.
                                NavigateUtil.startSendPengYouQuanDialogActivity(getActivity(), bean, 8888);
                            }
                        }
                    });
                    addHttpHandler(cancelableSetSelect);
                } else if (itemid == R.string.send_corr_red_bag) {// 发公司红包
                    NavigateUtil.startSendCorrRedBagActivity(getActivity(), storeBean, 8888);
                } else if (itemid == R.string.send_qq_red_paper) {// 发qq红包
                    storeBean = new StoreBean();
                    storeBean.setSid(redBagsCount.getCountid());
                    storeBean.setName(redBagsCount.getCountname());
                    // The award screen is launched with request code 8888. The trailing int
                    // differs between the three items that open it: 4 here, 1 and 3 below.
                    NavigateUtil.startAwardABonusActivity(getActivity(), storeBean, 8888, 4);
                } else if (itemid == R.string.send_wechat_red_paper) {// 发微信红包
                    storeBean = new StoreBean();
                    storeBean.setSid(redBagsCount.getCountid());
                    storeBean.setName(redBagsCount.getCountname());
                    NavigateUtil.startAwardABonusActivity(getActivity(), storeBean, 8888, 1);
                } else if (itemid == R.string.send_message_red_paper) {// 发短信红包
                    storeBean = new StoreBean();
                    storeBean.setSid(redBagsCount.getCountid());
                    storeBean.setName(redBagsCount.getCountname());
                    NavigateUtil.startAwardABonusActivity(getActivity(), storeBean, 8888, 3);
                } else if (itemid == R.string.arrive_store) {// 到店
                    NavigateUtil.startSingleChoiceCustomer(getActivity(), 6666, storeBean.getSid());
                }
                // Every selection reports itself as handled.
                return true;
            }
        });
        // The arrow points up from the centre for the top-bar range menu and down from the right
        // for the floating function menu.
        if (menuType == 1) {
            popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        } else if (menuType == 0) {
            popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
        }
        popupMenu.setOrangeTheme(false);
        popupMenu.setView(v);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
        // The dismiss listener is added only for the function menu, after show(). It restores the
        // closed icon that the button's click listener changed.
        if (menuType == 0) {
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
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 8888) {
                // The returned bean must be present, because its fields are read without a null
                // check. The "share" extra defaults to 1 when absent.
                RedBagsBasicBean redBagsBasicBean = (RedBagsBasicBean) data.getSerializableExtra("RedBagsBasicBean");
                int pattern = data.getIntExtra("share", 1);
                // Swaps the text fields: content takes the red bag's own name, and rbname becomes
                // the fixed red_bag_title string. The share subject is therefore always the fixed
                // title, and the body is the original name. The link is sendaddress.
                redBagsBasicBean.setContent(redBagsBasicBean.getRbname());
                redBagsBasicBean.setRbname(ResourceUtil.getStringById(R.string.red_bag_title));
                String subject = redBagsBasicBean.getRbname();
                String content = redBagsBasicBean.getContent();
                String url = redBagsBasicBean.getSendaddress();
                // pattern picks the channel: 1 calls shareRedBagQQ, 2 shareRedBagWechat, 3 an SMS
                // through shareRedBagSms, and 4 shareRedBagWechatTimeline. Any other value shares
                // nothing.
                if (pattern == 1) {
                    ShareUtils.getInstance().shareRedBagQQ(getActivity(), subject, content, url, null, new ShareResultLisenter() {
                        @Override
                        public void getResult(boolean result) {
                            // Each channel's callback shows a success or failure toast, then posts
                            // events 210 and 209 in that order whatever the outcome.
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
                } else if (pattern == 2) {
                    ShareUtils.getInstance().shareRedBagWechat(getActivity(), subject, content, url, null, new ShareResultLisenter() {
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
                } else if (pattern == 3) {
                    // For rid "1" or "3", the store is looked up in getStoreBeans() by the red
                    // bag's sid. Other roles use their own getStoreBean(). The address found only
                    // chooses the message template. Both templates are formatted with the amount
                    // and the URL alone.
                    String address = "";
                    MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                    if (memberBean != null) {
                        String modelName = memberBean.getRid();
                        if (modelName.equals("1") || modelName.equals("3")) {
                            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                            for (StoreBean beans : storeBeans) {
                                if (beans.getSid().equals(redBagsBasicBean.getSid())) {
                                    beans.getName();
                                    address = beans.getAddress();
                                    break;
                                }
                            }
                        } else {
                            StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                            storeBean.getName();
                            address = storeBean.getAddress();
                        }
                    }
                    String smsText;
                    if (StringUtil.isEmpty(address)) {
                        smsText = ResourceUtil.getStringById(R.string.red_bag_title_message_noadress, redBagsBasicBean.getAmount(), url);
                    } else {
                        smsText = ResourceUtil.getStringById(R.string.red_bag_title_message, redBagsBasicBean.getAmount(), url);
                    }
                    // Recipients come from the bean's getReconsumer(). Success is reported through
                    // isSender, and the messageid is not used here.
                    ShareUtils.getInstance().shareRedBagSms(smsText, subject, url, redBagsBasicBean.getReconsumer(), new SendJIMResultLisenter() {
                        @Override
                        public void getResult(boolean isSender, long messageid) {
                            if (isSender) {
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
                } else if (pattern == 4) {
                    ShareUtils.getInstance().shareRedBagWechatTimeline(getActivity(), subject, content, url, null, new ShareResultLisenter() {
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
                // Result of the customer picker launched with 6666. The chosen customer's username
                // and the current storeBean field open the unused-card chooser, whose result
                // returns with code 5555.
                selectedCustomer = (CustomerBean) data.getSerializableExtra("CustomerBean");
                LogUtil.d("startChoiceUnusedCard", "-->");
                NavigateUtil.startChoiceUnusedCard(getActivity(), selectedCustomer.getUsername(), storeBean, 5555);
            } else if (requestCode == 5555) {
                // The chosen stock list is only stored in stockBeans. It is an unchecked cast of
                // the serializable extra.
                stockBeans = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                LogUtil.d("startStoreExperienceActivity", "--->");
            }
        }
    }

    /**
     * Must be called before onActivityCreated, because setupListViews decides on pull-to-refresh
     * from bottomTabBar. updateData later reads both values to set the tab badge.
     */
    public void setBottomTabBar(BottomTabBar bottomTabBar, int index) {
        this.bottomTabBar = bottomTabBar;
        this.bottomTabIndex = index;
    }

    /**
     * 刷新缓存列表
     */
    private void refreshCachedList() {
        // Clears this user and store's stored copy string, then rebinds the adapter's current
        // rows, so updateData flags none of them as new. The tab then shows the total count
        // instead of a new count. Nothing is rebound when receiveList is empty.
        SystemPreferences.save("copy" + memberBean.getUsername() + "RedBagReceive" + redBagsCount.getCountid(), "");
        if (adapter != null && receiveList != null && receiveList.size() > 0) {
            adapter.updateData(adapter.items);
        }
    }

    /**
     * Renders items.size() + 3 positions: 0 is the hint row, 1 the column header, 2 to n+1 the
     * records and n+2 the totals row. For example, with 4 records there are 7 positions: records
     * at 2 to 5 and totals at 6.
     */
    private class RedBagReceiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<RedBagsReceiveBean> items;
        /**
         * lastCopiedText is the string read from SystemPreferences on each updateData. newCount is
         * how many rows in the last update matched it.
         */
        private String lastCopiedText;
        private int itemCount, newCount;

        public RedBagReceiveAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
        }

        /**
         * Keeps the passed list reference as items and records its size in itemCount. Each row is
         * flagged new when the stored string contains rrbid + "_" + rphone. This is a substring
         * test: a stored "17_5551" also matches a row whose key is "7_5551". New rows get count
         * "1", and all others are flagged not new.
         */
        public void updateData(List<RedBagsReceiveBean> items) {
            this.items = items;
            this.itemCount = items.size();
            lastCopiedText = null;
            newCount = 0;
            lastCopiedText = SystemPreferences.getString("copy" + memberBean.getUsername() + "RedBagReceive" + redBagsCount.getCountid());
            for (RedBagsReceiveBean redBagsReceiveBean : this.items) {
                if (lastCopiedText != null && lastCopiedText.contains(redBagsReceiveBean.getRrbid() + "_" + redBagsReceiveBean.getRphone())) {
                    newCount++;
                    redBagsReceiveBean.setIsnew(true);
                    redBagsReceiveBean.setCount(String.valueOf(1));
                } else {
                    redBagsReceiveBean.setIsnew(false);
                }
            }
            // With new rows, the tab shows the new count; otherwise it shows the row total. For
            // example, 3 matches among 10 rows gives 3, and 0 matches gives 10. Nothing happens
            // without a tab bar.
            if (bottomTabBar != null) {
                if (newCount > 0) {
                    bottomTabBar.setTabSelectedItemMessageCount(newCount, bottomTabIndex);
                } else {
                    bottomTabBar.setTabItemCount(items.size(), bottomTabIndex);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The extra 3 positions are the hint, header and totals rows. An empty list still
            // shows those three.
            return this.items.size() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            // View types map positions to holders: 0 hint, 1 header, 3 totals at items.size() + 2,
            // and 2 for every record row in between.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;//head
            } else if (position == items.size() + 2) {
                return 3;
            }
            return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof HintViewHolder) {
                HintViewHolder holder = (HintViewHolder) viewHolder;
                // currentTime is null until a time is picked and is then shown as an empty string.
                // Role holders see the store name, if any, followed by the time. Others see their
                // own name, with a fixed team suffix when rid is "5".
                String time = currentTime == null ? "" : currentTime;
                if (isBoss || isStoreManager || isSpecialRole) {
                    if (!TextUtils.isEmpty(redBagsCount.getCountname())) {
                        holder.hintText.setText(Html.fromHtml(redBagsCount.getCountname() + time));
                    } else {
                        holder.hintText.setText(Html.fromHtml(time));
                    }
                } else {
                    if (memberBean.getRid().equals("5")) {
                        holder.hintText.setText(Html.fromHtml(memberBean.getName() + "顾问组" + time));
                    } else {
                        holder.hintText.setText(Html.fromHtml(memberBean.getName() + time));
                    }
                }
                int color = Color.parseColor("#f36d2e");
                // The total is itemCount wrapped in a coloured font tag and rendered with
                // Html.fromHtml. itemCount is the size of the list last passed to updateData,
                // which is the filtered list for users without role flags.
                String ito = ResourceUtil.getStringById(R.string.touke_total, "<font color='" + color + "'>" + ResourceUtil.getStringById(R.string.people_until, String.valueOf(itemCount)) + "</font>");
                holder.hintTime.setText(Html.fromHtml(ito));
                // The mark-as-read link is visible only while a non-empty copy string is stored.
                // It stays INVISIBLE, not GONE, otherwise.
                if (!TextUtils.isEmpty(lastCopiedText)) {
                    holder.hintSetReadText.setVisibility(View.VISIBLE);
                } else {
                    holder.hintSetReadText.setVisibility(View.INVISIBLE);
                }
            } else if (viewHolder instanceof HeadViewHolder) {
                HeadViewHolder holder = (HeadViewHolder) viewHolder;
                holder.headData1.setText(ResourceUtil.getStringById(R.string.index_number));
                holder.headData2.setText(ResourceUtil.getStringById(R.string.receiver_red));
                holder.headData3.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.money));
                holder.headData4.setText(ResourceUtil.getStringById(R.string.belong_who));
                holder.headData5.setText(ResourceUtil.getStringById(R.string.red_bag_source));
            } else if (viewHolder instanceof BottomViewHolder) {
                final BottomViewHolder holder = (BottomViewHolder) viewHolder;
                holder.totalText.setText(ResourceUtil.getStringById(R.string.total));
                // The totals row counts the rows currently shown, the same number as itemCount.
                holder.peopleText.setText(ResourceUtil.getStringById(R.string.people_until, items.size()));
            } else if (viewHolder instanceof ItemViewHolder) {
                final ItemViewHolder holder = (ItemViewHolder) viewHolder;
                // The range check keeps the index items.get(position - 2) inside the list.
                if (position > 1 && position < items.size() + 2) {
                    final RedBagsReceiveBean bean = items.get(position - 2);
                    String id = "";
                    // Rows are numbered in descending order: id = n - position + 2. With 4
                    // records, position 2 shows 4 and position 5 shows 1.
                    id = String.valueOf(items.size() - position + 2);
                    holder.itemIdText.setText(id);
                    if (!TextUtils.isEmpty(bean.getRpeople())) {
                        // The receiver's name is used when present; otherwise the phone number is
                        // shown.
                        holder.data1Text.setText(id + "." + bean.getRpeople());
                    } else {
                        holder.data1Text.setText(id + "." + bean.getRphone());
                    }
                    if (!TextUtils.isEmpty(bean.getRtime())) {
                        // rtime is reformatted from "yyyy-MM-dd HH:mm:ss.SSS" to "MMdd HH:mm". An
                        // empty rtime leaves the view's text untouched.
                        holder.data1TimeText.setText(DateUtil.changeDateFormat(bean.getRtime(), "yyyy-MM-dd HH:mm:ss.SSS", "MMdd HH:mm"));
                    }
                    // New rows show the badge with the count "1" set in updateData. Other rows
                    // remove the badge from layout.
                    if (bean.isIsnew()) {
                        holder.newIndexText.setVisibility(View.VISIBLE);
                        holder.newIndexText.setText(bean.getCount());
                    } else {
                        holder.newIndexText.setVisibility(View.GONE);
                    }
                    // Money goes through NumberUtil.numBerUnit inside the RMB_unit string. An
                    // empty value shows a plain "0".
                    if (!TextUtils.isEmpty(bean.getBasicBean().getMoney())) {
                        holder.data2Text.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(bean.getBasicBean().getMoney())));
                    } else {
                        holder.data2Text.setText("0");
                    }
                    holder.data41Text.setText(bean.getBasicBean().getSendpeople());
                    String time = DateUtil.changeDateFormat(bean.getBasicBean().getCreatetime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm");
                    holder.data42Text.setText(time);
                    // The branches below decide what the two staff cells show. data31 is the
                    // beautician side and data32 the adviser side. A name is preferred, and the
                    // raw beautician or adviser value is used when the name is empty. A lone
                    // visible cell is centred. For example, a beautician with no beautiname and no
                    // adviser data shows the beautician value centred in data31 and hides data32.
                    if (!TextUtils.isEmpty(bean.getBeautiname()) && !TextUtils.isEmpty(bean.getBeautician()) && TextUtils.isEmpty(bean.getAdviser()) && TextUtils.isEmpty(bean.getAdvisername())) {
                        holder.data31Text.setText(bean.getBeautiname());
                        holder.data32Text.setVisibility(View.GONE);
                        holder.data31Text.setGravity(Gravity.CENTER);
                        holder.data31Text.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(bean.getAdvisername()) && !TextUtils.isEmpty(bean.getAdviser()) && TextUtils.isEmpty(bean.getBeautiname()) && TextUtils.isEmpty(bean.getBeautician())) {
                        holder.data32Text.setText(bean.getAdvisername());
                        holder.data31Text.setVisibility(View.GONE);
                        holder.data32Text.setGravity(Gravity.CENTER);
                        holder.data32Text.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(bean.getBeautiname()) && !TextUtils.isEmpty(bean.getBeautician()) && !TextUtils.isEmpty(bean.getAdviser()) && !TextUtils.isEmpty(bean.getAdvisername())) {
                        holder.data31Text.setText(bean.getBeautiname());
                        holder.data32Text.setText(bean.getAdvisername());
                        holder.data31Text.setVisibility(View.VISIBLE);
                        holder.data32Text.setVisibility(View.VISIBLE);
                    } else if (TextUtils.isEmpty(bean.getBeautiname()) && !TextUtils.isEmpty(bean.getBeautician()) && TextUtils.isEmpty(bean.getAdviser()) && TextUtils.isEmpty(bean.getAdvisername())) {
                        holder.data31Text.setText(bean.getBeautician());
                        holder.data32Text.setVisibility(View.GONE);
                        holder.data31Text.setGravity(Gravity.CENTER);
                        holder.data31Text.setVisibility(View.VISIBLE);
                    } else if (TextUtils.isEmpty(bean.getAdvisername()) && !TextUtils.isEmpty(bean.getAdviser()) && TextUtils.isEmpty(bean.getBeautiname()) && TextUtils.isEmpty(bean.getBeautician())) {
                        holder.data32Text.setText(bean.getAdviser());
                        holder.data31Text.setVisibility(View.GONE);
                        holder.data32Text.setGravity(Gravity.CENTER);
                        holder.data32Text.setVisibility(View.VISIBLE);
                    } else if (TextUtils.isEmpty(bean.getBeautiname()) && !TextUtils.isEmpty(bean.getBeautician()) && !TextUtils.isEmpty(bean.getAdviser()) && !TextUtils.isEmpty(bean.getAdvisername())) {
                        holder.data31Text.setVisibility(View.VISIBLE);
                        holder.data32Text.setVisibility(View.VISIBLE);
                        holder.data31Text.setText(bean.getBeautician());
                        holder.data32Text.setText(bean.getAdvisername());
                    } else if (TextUtils.isEmpty(bean.getBeautiname()) && !TextUtils.isEmpty(bean.getBeautician()) && !TextUtils.isEmpty(bean.getAdviser()) && TextUtils.isEmpty(bean.getAdvisername())) {
                        holder.data31Text.setVisibility(View.VISIBLE);
                        holder.data32Text.setVisibility(View.VISIBLE);
                        holder.data31Text.setText(bean.getBeautician());
                        holder.data32Text.setText(bean.getAdviser());
                    } else if (!TextUtils.isEmpty(bean.getBeautiname()) && !TextUtils.isEmpty(bean.getBeautician()) && !TextUtils.isEmpty(bean.getAdviser()) && TextUtils.isEmpty(bean.getAdvisername())) {
                        holder.data31Text.setVisibility(View.VISIBLE);
                        holder.data32Text.setVisibility(View.VISIBLE);
                        holder.data31Text.setText(bean.getBeautiname());
                        holder.data32Text.setText(bean.getAdviser());
                    } else {
                        holder.data31Text.setVisibility(View.GONE);
                        if (isBoss || isStoreManager || isSpecialRole) {
                            holder.data32Text.setText(ResourceUtil.getStringById(R.string.just_add));
                        } else {
                            holder.data32Text.setText("—");
                        }
                        holder.data32Text.setVisibility(View.VISIBLE);
                        holder.data32Text.setGravity(Gravity.CENTER);
                    }
                    // Tapping the receiver cell opens the SMS menu for that phone. Nothing happens
                    // when the phone is empty.
                    holder.data1Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(bean.getRphone())) {
                                showSmsMenu(bean.getRphone());
                            }
                        }
                    });
                    holder.data31Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(bean.getBeautician())) {
                                NavigateUtil.startMemberDetailActivity(getActivity(), bean.getBeautician());
                            }
                        }
                    });
                    // Opens the adviser's detail when present. For role holders, a row with no
                    // adviser and no beautician but with a phone also triggers a customer lookup
                    // by cid and phone. On a non-empty result, it opens the assign-member list for
                    // the first customer's store, with a notify bean built from the row.
                    holder.data32Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(bean.getAdviser())) {
                                NavigateUtil.startMemberDetailActivity(getActivity(), bean.getAdviser());
                            }
                            if (isBoss || isStoreManager || isSpecialRole) {
                                if (TextUtils.isEmpty(bean.getAdviser()) && TextUtils.isEmpty(bean.getBeautician()) && !TextUtils.isEmpty(bean.getRphone())) {
                                    LogicHttpImpl.create(getActivity()).qureyCustomerInfoByUsername(bean.getCid(), bean.getRphone(), true, new IInterFace.ICustomerListener() {
                                        @Override
                                        public void getResult(List<CustomerBean> customerBeens) {
                                            if (customerBeens != null && customerBeens.size() > 0) {
                                                RedBagNotifyBean notifyBean = new RedBagNotifyBean();
                                                notifyBean.setSender(bean.getBasicBean().getSendphone());
                                                notifyBean.setIndex(bean.getIndex());
                                                notifyBean.setConsumer(bean.getRphone());
                                                notifyBean.setMoney(bean.getBasicBean().getMoney());
                                                notifyBean.setAmount(bean.getBasicBean().getAmount());
                                                CustomerBean customer = customerBeens.get(0);
                                                NavigateUtil.startAssignMemberListActivity(getActivity(), customer.getSid(), customer, notifyBean);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                    // The sender cell opens the detail dialog, which writes defaults into this
                    // row's bean.
                    holder.data41Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDetailDialog(bean);
                        }
                    });
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p_viewGroup, int p_i) {
            if (p_i == 0) {
                View view = LayoutInflater.from(p_viewGroup.getContext()).inflate(R.layout.wc_redbag_store_fragment_hint_item_layout, null);
                return new HintViewHolder(view);
            } else if (p_i == 1) {
                View view = LayoutInflater.from(p_viewGroup.getContext()).inflate(R.layout.wc_redbag_store_recevier_fragment_head_item_layout, null);
                return new HeadViewHolder(view);
            } else if (p_i == 3) {
                View view = LayoutInflater.from(p_viewGroup.getContext()).inflate(R.layout.wc_redbag_store_recevier_fragment_bottom_item_layout, null);
                return new BottomViewHolder(view);
            } else {
                View view = LayoutInflater.from(p_viewGroup.getContext()).inflate(R.layout.wc_redbag_store_recevier_fragment_item_item_layout, null);
                return new ItemViewHolder(view);
            }
        }

        /**
         * 行数量文案的样式
         */
        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintText, hintTime, hintSetReadText;

            public HintViewHolder(View view) {
                super(view);
                hintText = (TextView) view.findViewById(com.quarefen.zerocode.R.id.hint_textview);
                hintTime = (TextView) view.findViewById(R.id.hint_time);
                hintSetReadText = (TextView) view.findViewById(R.id.hint_set_is_read);
                // Tapping the hint text hands the stored picker state to the host's listener.
                // Before any pick, the numeric fields are 0 and timeType is whatever the range
                // menu last set, or null.
                hintText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hintClickListener != null) {
                            hintClickListener.onClick(timeType, year, month, week, day, timeIndex);
                        }
                    }
                });
                // The mark-as-read text runs refreshCachedList, which clears the stored string and
                // rebinds the rows without new flags.
                hintSetReadText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refreshCachedList();
                    }
                });
            }
        }

        /**
         * head文案的样式
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView headData1, headData2, headData3, headData4, headData5;

            public HeadViewHolder(View view) {
                super(view);
                headData1 = (TextView) view.findViewById(R.id.head_item_data1);
                headData2 = (TextView) view.findViewById(R.id.head_item_data2);
                headData3 = (TextView) view.findViewById(R.id.head_item_data3);
                headData4 = (TextView) view.findViewById(R.id.head_item_data4);
                headData5 = (TextView) view.findViewById(R.id.head_item_data5);
            }
        }

        /**
         * 底部总共文案的样式
         */
        class BottomViewHolder extends RecyclerView.ViewHolder {
            TextView totalText, peopleText;

            public BottomViewHolder(View view) {
                super(view);
                totalText = (TextView) view.findViewById(R.id.bottom_item_data1);
                peopleText = (TextView) view.findViewById(R.id.bottom_item_data2);
            }
        }

        /**
         * item文案的样式
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            /**
             * Text colours and the marquee setting are applied once here, when the holder is
             * created, so binding only changes text, visibility and gravity.
             */
            TextView itemIdText, data1Text, data1TimeText, data2Text, data31Text, data32Text, data41Text, data42Text, newIndexText;
            LinearLayout data1Layout, data3Layout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                itemIdText = (TextView) itemView.findViewById(R.id.item_id);
                data1Layout = (LinearLayout) itemView.findViewById(R.id.item_data1_layout);
                data1Text = (TextView) itemView.findViewById(R.id.item_data1);
                if (data1Text instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) data1Text).setControllable(true);
                }
                newIndexText = (TextView) itemView.findViewById(R.id.index_new);
                data1TimeText = (TextView) itemView.findViewById(R.id.item_data1_time);
                data1Text.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                itemIdText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                data2Text = (TextView) itemView.findViewById(R.id.item_data2);
                data2Text.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                data3Layout = (LinearLayout) itemView.findViewById(R.id.item_data3_layout);
                data31Text = (TextView) itemView.findViewById(R.id.item_data3_1);
                data31Text.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                data32Text = (TextView) itemView.findViewById(R.id.item_data3_2);
                data32Text.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                data41Text = (TextView) itemView.findViewById(R.id.item_data4_1);
                data42Text = (TextView) itemView.findViewById(R.id.item_data4_2);

            }
        }
    }

    /**
     * 红包领取详情弹框
     */
    private void showDetailDialog(RedBagsReceiveBean bean) {
        // Builds a bottom-anchored dialog describing one receipt. Empty money or amount becomes
        // "0", an empty sender becomes "XXX" and an empty index becomes "1". These defaults are
        // written into the row's bean itself, so the list sees them afterwards.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_store_detail_dialog_item_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView dialogTipTextView = (TextView) dialog.findViewById(R.id.text_content);
        TextView bntTextView = (TextView) dialog.findViewById(R.id.dialog_bnt);
        if (TextUtils.isEmpty(bean.getBasicBean().getMoney())) {
            bean.getBasicBean().setMoney("0");
        }
        if (TextUtils.isEmpty(bean.getBasicBean().getAmount())) {
            bean.getBasicBean().setAmount("0");
        }
        String date = null;
        if (!TextUtils.isEmpty(bean.getBasicBean().getCreatetime())) {
            date = DateUtil.changeDateFormat(bean.getBasicBean().getCreatetime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm");
        }
        String sendpeople = bean.getBasicBean().getSendpeople();
        if (TextUtils.isEmpty(sendpeople)) {
            sendpeople = "XXX";
            bean.getBasicBean().setSendpeople(sendpeople);
        }

        String index = bean.getIndex();
        if (TextUtils.isEmpty(index)) {
            index = "1";
            bean.setIndex(index);
        }
        String title = null;

        // The receiver's name picks the phone_is_at_times template and the phone picks
        // phone_is_at_time. Both templates are formatted with the receive time, in the same
        // pattern as the creation date, and the index.
        if (!TextUtils.isEmpty(bean.getRpeople())) {
            title = ResourceUtil.getStringById(R.string.phone_is_at_times, bean.getRpeople(), DateUtil.changeDateFormat(bean.getRtime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm"), bean.getIndex());
        } else {
            title = ResourceUtil.getStringById(R.string.phone_is_at_time, bean.getRphone(), DateUtil.changeDateFormat(bean.getRtime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm"), bean.getIndex());
        }
        // The text is sender + creation date + trun_send_redbag, filled with the total count and
        // the formatted money, followed by the title. The button only dismisses the dialog.
        String content = sendpeople + date + ResourceUtil.getStringById(R.string.trun_send_redbag, ResourceUtil.getStringById(R.string.number_until, bean.getBasicBean().getTotal()) + ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(bean.getBasicBean().getMoney()))) + title;
        dialogTipTextView.setText(content);
        bntTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示短息功能菜单
     */
    protected void showSmsMenu(final String data1Text) {
        // Shows a dialog-style menu for one receiver phone. The handler acts on the sms,
        // see-people and copy items, passing the phone to NavigateUtil. Every selection returns
        // false.
        final PopupMenu menu = new PopupMenu(getActivity());
        menu.setFocusable(true);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(android.view.Menu menu) {
                menu.add(0, R.string.sms_dialog_phone, 1, R.string.sms_dialog_phone);
                menu.add(1, R.string.sms_dialog_sms, 1, R.string.sms_dialog_sms);
                menu.add(2, R.string.sms_dialog_see_people, 1, R.string.sms_dialog_see_people);
                menu.add(4, R.string.sms_dialog_copy, 1, R.string.sms_dialog_copy);
                menu.add(5, R.string.sms_dialog_send, 1, R.string.sms_dialog_send);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem item2) {
                int itemid = item.getItemId();
                if (itemid != R.string.sms_dialog_phone) {
                    if (itemid == R.string.sms_dialog_sms) {
                        NavigateUtil.sendSms(getActivity(), data1Text);
                    } else if (itemid == R.string.sms_dialog_see_people) {//查看人员
                        NavigateUtil.startCustomerDetailActivity(getActivity(), data1Text);
                    } else if (itemid == R.string.sms_dialog_copy) {
                        NavigateUtil.copy(getActivity(), data1Text);
                    }
                }
                return false;
            }
        });
        menu.setOrangeTheme(false);
        menu.showAsDialog(null);
    }

    @Override
    public void selectTime(TimePickerBean bean) {

        year = bean.year;
        month = bean.month;
        week = bean.week;
        day = bean.day;
        timeIndex = bean.index;
        startTime = bean.startTime;
        endTime = bean.endTime;
        currentTime = bean.currentTime;
        timeType = bean.type;
        if (initialized)
            loadRedBags();
    }

    @Override
    public boolean isSelectMenuItem(String syle) {
        if (syle.equals(timeType)) {
            return false;
        } else {
            timeType = syle;
            return true;
        }
    }

    /**
     * Adapts the picker's callback to IBusinessFactListener. Every call site passes this fragment,
     * so a picked range ends in selectTime.
     */
    private TimePickerUtil.ITimePickerListener createTimeListener(final IBusinessFactListener fragment) {
        return new TimePickerUtil.ITimePickerListener() {
            @Override
            public void getTime(TimePickerBean bean) {
                fragment.selectTime(bean);
            }
        };
    }

    @Override
    public void onRefresh() {
        loadRedBags();
    }
}
