/*
 * Hosts the robot section as three tabbed child pages (a ViewPager driven by a BottomTabBar) and
 * keeps a selected store that those pages and several actions depend on. onCreateView finds the
 * views, onActivityCreated shows a loading view and registers for EventBus events, and lazyLoad
 * later swaps in the tabs after a short delay. selectedStore is chosen in the top-bar setup or the
 * store popup, and getOrCreateFragment hands it to each new page through its arguments. A badge on
 * the host activity's bottom robot tab counts appeal codes kept in preferences. Time-picker
 * results, activity results and permission callbacks are relayed down to the child pages.
 */
package com.ralrimex.workgroup.robot.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrimex.apkplug.common.internal.widget.TopBarDropView;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.activity.CaptureActivity;
import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.dao.CompanyBeanDao;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.timePicker.TimePickerUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the IBusinessFactListener that the time picker reports to, and passes each call on to
 * whichever child page is current.
 */
public class RobotMainFragment extends BaseFragment implements
        IFragmentMenu, IFragmentRequestPermission, ITopBarLeftViewGroup, IBusinessFactListener {

    private View rootView;
    private ViewPager viewPager;
    private View loadingLayout;
    private RelativeLayout tabbarLayout;
    private BottomTabBar tabBar;

    /**
     * The order fixes page indexes: 0 is RobotMsgNewFragment, 1 is RobotMsgFragment and 2 is
     * VilolationStatisticsFragment in getOrCreateFragment. The length also sets the offscreen page
     * limit, and getPageCount returns the same count of 3.
     */
    private int[] tabTitles = {R.string.robot_manul_project
            , R.string.robot_project
            , R.string.robot_weigui_project};
    /**
     * Stays null until initTabs runs inside lazyLoad's delayed task, so code that reaches pages
     * through it checks for null first.
     */
    private FragmentViewPagerAdapter pagerAdapter = null;
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Set by onSetTopBarLeftViewGroupTitle or by a choice in the store popup. It is read by the
     * attendance event handler, the robot-setting menu item and getOrCreateFragment, which passes
     * it only to pages created after it is set.
     */
    private StoreBean selectedStore;

    /**
     * Built in onActivityCreated before the first-launch early return, so it is already set when
     * getOrCreateFragment asks it for times.
     */
    private TimePickerUtil timePickerUtil;

    /**
     * EventBus calls this on the main thread because of its onEventMainThread name. Any
     * MessageBean event causes a full recount of the robot-tab badge.
     */
    public void onEventMainThread(MessageBean messagebean) {
        if (messagebean instanceof MessageBean) {
            updateAppealCount();
        }
    }

    /**
     * Reads comma-separated codes under the preference key username + sid + "RobotAppeal". Roles
     * "1" and "3" scan every store; others scan only the current store. Each non-empty value
     * adds its entries to codeList, so the badge shows the total across the scanned stores. For
     * example, stores A = "x,y" and B = "z" give 3.
     */
    private void updateAppealCount() {

        // With no logged-in member the method returns at once and the badge keeps its last value.
        MemberBean mb = PersonInfoManager.getInstance().getMemberBean();
        if (mb == null) {
            return;
        }

        //如果是店长，拿所有的店铺，如果不是再拿当前选择的店铺
        boolean isStoreManager = "1".equals(mb.getRid());
        boolean isHeadStore = "3".equals(mb.getRid());
        List<StoreBean> storeBeans = new ArrayList<>();
        if (isStoreManager || isHeadStore) {
            List<StoreBean> beans = PersonInfoManager.getInstance().getStoreBeans();
            if (beans != null && beans.size() > 0) {
                storeBeans.addAll(beans);
            }
        } else {
            StoreBean sb = PersonInfoManager.getInstance().getStoreBean();
            if (sb != null) {
                storeBeans.add(sb);
            }
        }
        // Counting goes ahead only when a company can be found, first in memory and then through
        // the DAO by username.
        CompanyBean cb = PersonInfoManager.getInstance().getCompanyBean();
        if (cb == null) {
            cb = CompanyBeanDao.getInstance().getCurrentCompany(mb.getUsername());
            if (cb == null) {
                return;
            }
        }

        // An empty store list also returns early, so the badge is left as it was and is not reset
        // to zero.
        if (storeBeans == null || storeBeans.size() <= 0) {
            return;
        }
        String appealCode = null;
        List<String> codeList = new ArrayList<>();
        for (int i = 0; i < storeBeans.size(); i++) {
            appealCode = SystemPreferences.getString(mb.getUsername() + storeBeans.get(i).getSid() + "RobotAppeal");
            if (!TextUtils.isEmpty(appealCode)) {
                codeList.addAll(StringUtil.splitToStringArray(appealCode, ","));
            }
        }
        int count = codeList.size();

        LogUtil.d("RobotMainFragment", "RobotMainFragment-->count==" + count);
        // Pushes the total to the host's bottom bar.
        setRobotTabCount(count);
    }

    /**
     * Puts the count on the host's tab whose index matches the bottom_robot_manager string. The
     * cast throws ClassCastException if the host is not a MainActivity.
     */
    protected void setRobotTabCount(int json_alertMagazineNumber) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;
        if (activity == null || activity.getBottomTabBar() == null) {
            return;
        }
        activity.getBottomTabBar().setTabSelectedItemMessageCount(json_alertMagazineNumber, activity.getTabIndex(R.string.bottom_robot_manager));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.wc_sms_robot_main_fragment, container, false);
        // Top and bottom padding equal to the host's bar heights keeps content from sitting under
        // those bars.
        rootView.setPadding(0, this.getTopBarHeight(), 0, this.getBottomBarHeight());
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        tabbarLayout = (RelativeLayout) rootView.findViewById(com.zenralia.phone.R.id.TabbarLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        return rootView;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created before the first-launch check, so it exists even when the rest of the setup is
        // skipped.
        timePickerUtil = TimePickerUtil.newInstance(getActivity());

        // In debug builds nothing below runs: no EventBus registration, so neither
        // onEventMainThread handler fires.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        // The loading view stays up while the pager and tab bar are hidden. lazyLoad's delayed
        // task reverses this once the tabs are built.
        ViewUtil.show(loadingLayout);
        ViewUtil.hide(viewPager);
        ViewUtil.hide(tabbarLayout);

        // From here on, both onEventMainThread handlers receive events.
        EventBus.getDefault().register(this);

        // Any exception from the count is printed and swallowed, so the fragment finishes its
        // setup anyway.
        try {
            updateAppealCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only on events with id 240, whose payload must be a String. substring(2) drops the
     * first two characters, so "ABxyz" becomes "xyz". A null payload or one shorter than two
     * characters throws here. Nothing is sent until a store has been selected. The store's cid and
     * sid, the member's username, "0", the trimmed content and false go to insertRobotAttendance.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        if (eventBusBean.getId() == 240) {
            String content = (String) eventBusBean.getObject();
            content = content.substring(2);
            MemberBean mb = PersonInfoManager.getInstance().getMemberBean();
            if (selectedStore == null) {
                return;
            }
            LogicHttpImpl.create(getActivity()).insertRobotAttendance(selectedStore.getCid(), selectedStore.getSid(), mb.getUsername(), "0", content, false, new IInterFace.IOkOrFailureMsgLisenter() {
                @Override
                public void getResult(boolean isOk, String msgContent) {
                    // Either outcome shows the message the request returned as a short toast.
                    if (isOk) {
                        ToastUtils.showLengthShort(getActivity(), msgContent);
                    } else {
                        ToastUtils.showLengthShort(getActivity(), msgContent);
                    }
                }
            });
        }
    }

    /**
     * Sets up the top bar each time the host rebuilds it, including after invalidateTopBar from
     * the store popup, so the centre title follows selectedStore. The left drop view is shown with
     * both icons hidden and a click listener that does nothing. The centre drop view acts as a
     * store picker only for managers with more than one store.
     */
    @Override
    public void onSetTopBarLeftViewGroupTitle(TopBar topBar) {

        if (topBar == null) return;
        // A failure while resetting the menu count is printed and skipped, so the rest of the bar
        // is still set up.
        try {
            topBar.setMenuCount(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回
        final TopBarDropView dropView = topBar.getDropListView();
        if (dropView == null) {
            return;
        }
        dropView.setVisibility(View.VISIBLE);
        //左边icon
        dropView.getLeftImageView().setVisibility(View.GONE);
        dropView.setPadding(CustomViewUtil.computeDimension(mApplicationContext, 0), 0, 0, 0);
        //右边icon
        dropView.getRightImageView().setVisibility(View.GONE);
        //事件
        dropView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        topBar.setDisplayUpView(true);
        //中间icon
        final TopBarDropView centerDropView = topBar.getCenterDropView();
        if (centerDropView == null) {
            LogUtil.d("dropView", "dropView is null");
            return;
        }
        MemberBean mb = PersonInfoManager.getInstance().getMemberBean();
        // With no member, the centre picker is hidden and selectedStore keeps its last value.
        if (mb == null) {
            centerDropView.setVisibility(View.GONE);
            return;
        }
        centerDropView.setVisibility(View.VISIBLE);
        centerDropView.getLeftImageView().setVisibility(View.GONE);
        //判断是否店长
        boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        boolean isHeadStore = "1".equals(mb.getRid());
        centerDropView.getTitleView().setMaxEms(5);//设置最多显示5个字，多余讲省略
        if (isStoreManager || isHeadStore) {
            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            // With one store or none, no picker is needed. A single store becomes the selection
            // silently and the view stays hidden.
            if (storeBeans == null || storeBeans.size() <= 1) {
                centerDropView.setVisibility(View.GONE);
                if (storeBeans != null && storeBeans.size() == 1) {
                    selectedStore = storeBeans.get(0);
                }
                return;
            }
            // The copy is used only to look up the current selection through contains, which
            // relies on StoreBean.equals.
            List<StoreBean> adapterData = new CopyOnWriteArrayList<>(storeBeans);
            //设置默认的
            if (selectedStore == null || !adapterData.contains(selectedStore)) {
                selectedStore = adapterData.get(0);
            }
            if (selectedStore == null) {
                return;
            }
            centerDropView.setTitle(selectedStore.getName());

            centerDropView.getRightImageView().setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.inoutstock.R.drawable.wc_drop_menu));
            centerDropView.getRightImageView().setVisibility(View.VISIBLE);
            centerDropView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStorePopupMenu(centerDropView);
                }
            });
        } else {

            // A non-manager gets the current store as the default selection, and the centre view
            // stays hidden either way.
            StoreBean sb = PersonInfoManager.getInstance().getStoreBean();
            if (sb == null) {
                centerDropView.setVisibility(View.GONE);
                return;
            }

            //不是店长只会有一个店铺，设置默认的
            if (selectedStore == null) {
                selectedStore = sb;
            }
            centerDropView.setTitle(sb.getName());

            centerDropView.getRightImageView().setVisibility(View.GONE);
            centerDropView.setVisibility(View.GONE);

        }

    }


    /**
     * Builds a popup listing every store under the centre title. Each store gets a menu id from 1
     * upward through setId, and the map ties that id back to the bean. For stores [A, B], A gets
     * id 1 and B gets id 2, so choosing item 2 makes B the selection. invalidateTopBar then reruns
     * onSetTopBarLeftViewGroupTitle to show B's name.
     */
    protected void showStorePopupMenu(TopBarDropView centerDropView) {

        List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
        // Shows nothing when there are no stores.
        if (!(storeBeans != null && storeBeans.size() > 0)) {
            return;
        }
        final List<StoreBean> adapterData = new CopyOnWriteArrayList<>(storeBeans);
        final Map<Integer, StoreBean> sbeanMap = new HashMap<>();
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setView(centerDropView);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
                    @Override
                    public void registerMenu(Menu menu) {
                        super.registerMenu(menu);
                        int index = 1;
                        for (StoreBean storeBean : adapterData) {
                            storeBean.setId(index);
                            sbeanMap.put(index, storeBean);
                            menu.add(Menu.NONE, storeBean.getId(), Menu.NONE, storeBean.getName());
                            index++;
                        }
                    }

                    @Override
                    public boolean onMenuItemSelected(MenuItem has, MenuItem previous) {
                        int itemId = has.getItemId();
                        StoreBean storeBean = sbeanMap.get(itemId);
                        if (storeBean != null) {
                            selectedStore = storeBean;
                            getBaseActivity().invalidateTopBar();
                        }
                        // Returns true for every item, including ids not found in the map.
                        return true;
                    }

                });
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        popupMenu.show();

    }

    /**
     * Wraps a page so that a time chosen in the picker goes straight to that page's selectTime.
     * The page is bypassed through this fragment's own selectTime.
     */
    private TimePickerUtil.ITimePickerListener createTimePickerListener(final IBusinessFactListener listener) {
        TimePickerUtil.ITimePickerListener itPicperListner = new TimePickerUtil.ITimePickerListener() {
            @Override
            public void getTime(TimePickerBean tpb) {
                listener.selectTime(tpb);
            }
        };

        return itPicperListner;
    }

    /**
     * Passes every result on to each of the getPageCount() pages through the adapter. Before
     * initTabs has run, nothing is passed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        for (int i = 0; i < getPageCount(); i++) {
            if (pagerAdapter != null) {
                pagerAdapter.getItem(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Returns false while the fragment is hidden. While not yet loaded, tab setup is posted 100 ms
     * later on the main looper, and the root view then fades from alpha 0 to 1 over 500 ms. Every
     * visible call returns true.
     */
    @Override
    protected boolean lazyLoad() {
        if (!isVisible) {
            return false;
        }

        if (!isLoaded) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtil.hide(loadingLayout);
                    ViewUtil.show(viewPager);
                    ViewUtil.show(tabbarLayout);
                    initTabs();
                    animatorSet.playTogether(ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f).setDuration(500));
                    animatorSet.start();
                }
            }, 100);

        }
        return true;
    }


    /**
     * Must run after onCreateView because it reads rootView and viewPager. It adds one tab per
     * title and builds the adapter on the child fragment manager on API 17 and later, or on the
     * fragment manager otherwise. The adapter is wired as both the tab-bar and page-change
     * listener before the ViewPager is given it, and the first tab is then highlighted.
     */
    private void initTabs() {

        tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);

        tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
        tabBar.setVisibility(android.view.View.VISIBLE);
        // A limit equal to the page count keeps all three pages alive, so swiping never destroys
        // and rebuilds one.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        for (int i = 0; i < tabTitles.length; i++) {
            tabBar.addTabItem(tabTitles[i]);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager()
                    , tabBar, RobotMainFragment.class.getName());
        } else {
            pagerAdapter = new FragmentViewPagerAdapter(getFragmentManager()
                    , tabBar, RobotMainFragment.class.getName());
        }
        pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            @Override
            public void onTabSelected(int item) {
                selectTab(item);
                viewPager.setCurrentItem(item);

                if (getBaseActivity() != null) {
                    getBaseActivity().invalidateTopBar();
                    getBaseActivity().invalidateBottomBar();
                }
            }

            @Override
            public void onPageSelected(int item) {
                // A swipe only moves the tab highlight to match the page.
                if (tabBar != null) {
                    tabBar.setTabSelected(item);
                }
            }

            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> sparseArray) {
                return getOrCreateFragment(position, sparseArray);
            }
        });

        tabBar.setTabBarListener(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);

        selectTab(0);
    }


    /**
     * Only tabIndex is marked as selected and every other tab is cleared. An index out of range
     * leaves all tabs unselected.
     */
    public void selectTab(int tabIndex) {
        int itemSize = tabBar.getTabItemCount();
        for (int i = 0; i < itemSize; i++) {
            if (i == tabIndex) {
                tabBar.setTabSelectedItem(0, 0, i, true);
            } else {
                tabBar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }


    /**
     * Reuses the page cached in sparseArray at index, or creates it for indexes 0 to 2. A null
     * sparseArray returns null. Each new page gets this fragment's arguments, with the current
     * store under "store_bean" when one is selected.
     */
    public Fragment getOrCreateFragment(int index, SparseArray<Fragment> sparseArray) {

        Fragment fragment = null;
        Bundle bundle = getArguments();
        if (selectedStore != null) {
            bundle.putSerializable("store_bean", selectedStore);
            LogUtil.d("BaiduFaceUtil", selectedStore.getRobotcoding() + "__" + selectedStore.getAppid());
        }
        if (sparseArray != null) {
            fragment = sparseArray.get(index);
            if (fragment == null) {
                switch (index) {
                    case 0:
                        fragment = new RobotMsgNewFragment();
                        ((RobotMsgNewFragment) fragment).setTabBar(tabBar, index);
                        if (fragment instanceof IBusinessFactListener) {
                            // The first page starts with a time request of type "W" as soon as it
                            // is created.
                            timePickerUtil.requestTime(createTimePickerListener((IBusinessFactListener) fragment), "W");
                        }
                        break;
                    case 1:
                        fragment = new RobotMsgFragment();
                        ((RobotMsgFragment) fragment).setTabBar(tabBar, index);
                        break;
                    case 2:
                        final VilolationStatisticsFragment violationFragment = new VilolationStatisticsFragment();
                        fragment = violationFragment;
                        violationFragment.setTabBar(tabBar, index);
                        // A hint tap on the third page sets up the picker again with the type and
                        // counts the page supplies. The result goes back to that page.
                        violationFragment.setHintClickListener(new IHintTextOnClick() {
                            @Override public void onClick(String timeType, int balanceType, int current_day, int current_week, int week_num, int day_num){
                                if (violationFragment instanceof IBusinessFactListener) {
                                    timePickerUtil.setup(createTimePickerListener(violationFragment), timeType, balanceType, current_day, current_week, week_num, day_num);
                                }

                            }
                        });
                        if (fragment instanceof IBusinessFactListener) {
                            // The third page starts with a time request of type "M".
                            timePickerUtil.requestTime(createTimePickerListener((IBusinessFactListener) fragment), "M");
                        }
                        break;

                }
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    /**
     * Returns null before initTabs has built the adapter.
     */
    public Fragment getCurrentFragment() {
        if (pagerAdapter != null) {
            return pagerAdapter.getCurrentFragment();
        }
        return null;

    }

    /**
     * The string resource ids double as item ids, so onMenuItemSelected compares against the same
     * constants. Only the scan item is shown as an action icon.
     */
    @Override
    public void onPrepareMenu(Menu menu) {

        menu.add(0, R.string.scan_scan, 0, R.string.scan_scan).setIcon(R.drawable.wc_sao_qrcode).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, R.string.robot_setting, 0, R.string.robot_setting);
        menu.add(0, R.string.common_setting, 0, R.string.common_setting);

    }

    @Override
    public boolean onMenuItemSelected(MenuItem has, MenuItem previous) {
        int id = has.getItemId();
        if (id == R.string.robot_setting) {
            // selectedStore may still be null here if the top bar has not chosen one.
            NavigateUtil.startRobotSettingActivity(getActivity(), selectedStore);
        } else if (id == R.string.common_setting) {
            NavigateUtil.startCommonSettingActivity(getActivity());

        } else if (id == R.string.scan_scan) {
            startActivity(new Intent(getActivity(), CaptureActivity.class));
        }
        return true;
    }


    /**
     * A time goes to the current page only if that page implements IBusinessFactListener.
     * Otherwise it is dropped.
     */
    @Override
    public void selectTime(TimePickerBean timebean) {

        Fragment fgt = getCurrentFragment();
        if (fgt instanceof IBusinessFactListener) {
            ((IBusinessFactListener) fgt).selectTime(timebean);
        }
    }

    @Override
    public boolean isSelectMenuItem(String time) {
        // Reports false when there is no current page or it does not take time selections.
        Fragment fgt = getCurrentFragment();
        if (fgt instanceof IBusinessFactListener) {
            return ((IBusinessFactListener) fgt).isSelectMenuItem(time);
        }
        return false;
    }

    /**
     * Goes through the adapter's fragment cache by position and calls onSuccess with request code
     * 3 on each cached page that implements IFragmentRequestPermission.
     */
    @Override
    public void onSuccess(int requestCode) {
        for (int i = 0; i < getPageCount(); i++) {
            Fragment fgt = pagerAdapter.getFragmentCache().valueAt(i);
            if (fgt != null && fgt instanceof IFragmentRequestPermission) {
                ((IFragmentRequestPermission) fgt).onSuccess(3);
            }
        }

    }

    /**
     * Fixed at 3, matching the tab titles and the cases in getOrCreateFragment.
     */
    protected int getPageCount() {
        return 3;

    }
}
