/*
 * Builds a four-page business-figures screen: a ViewPager driven by a bottom tab bar, where each
 * page is either a single-store or a multi-store variant picked from the signed-in member's role
 * flags and store list. initDataWhenOnCreate reads the role flags, onCreateView inflates the
 * layout, and onActivityCreated shows a loading view and calls lazyLoad, which builds the tabs and
 * adapter after a short delay. The adapter asks createFragment for each page, and each new page
 * gets a first time request from TimePickerUtil. Menu and top-bar callbacks forward to the current
 * page. The top bar's center drop view opens a period popup that asks for a new time on the
 * current tab.
 */
package com.ralrimex.workgroup.BusinessFact.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.internal.widget.TopBarDropView;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.timePicker.TimePickerUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.List;

public class BusinessFactTobFragment extends BaseFragment implements
        IFragmentMenu, ITopBarLeftViewGroup {

    private ViewPager viewPager;
    private BottomTabBar tabBar;
    private Context context;
    private View contentView, topBarView;
    /**
     * Tab titles in tab order. Index i here is the same position that the switch in createFragment
     * handles, so the order of this array and the case numbers must change together.
     */
    private int[] tabTitleIds = { R.string.business_fact_in_business,
            R.string.business_fact_used_card, R.string.business_fact_new_results,
            R.string.business_fact_customer_num };

    private View loadingLayout;
    /**
     * Created in onActivityCreated before lazyLoad runs. createFragment, the hint-click handlers
     * and the period popup all call into it, so no page may be built before it is assigned.
     */
    TimePickerUtil timePickerUtil;

    private RelativeLayout tabBarLayout;
    private TextView hintTextView;
    /**
     * Updated by both the tab-tap path and the swipe path of the adapter listener. The period
     * popup reads it to find which page should receive the chosen period.
     */
    private int currentTabIndex;

    /**
     * Stays null until setupTabs runs. getCurrentFragment checks for null, so menu callbacks that
     * arrive before then reach no page.
     */
    private FragmentViewPagerAdapter pagerAdapter = null;

    private boolean isStoreManager;

    private boolean isManager, isOrdinaryStaff;

    /**
     * Loaded only for a manager or store manager. It stays null for everyone else, and a size
     * above one is what selects the multi-store page variants.
     */
    private List<StoreBean> storeBeans;

    /**
     * Read from the arguments. When true, onCreateView leaves out the bottom padding,
     * onActivityCreated sets the visible hint itself, and the top bar gets a fixed title.
     */
    private boolean isNotForBottomTab = false;

    private MemberBean memberBean;

    /**
     * Fills the role flags from the arguments and PersonInfoManager. A missing bundle leaves
     * isNotForBottomTab false.
     */
    private void processExtraData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isNotForBottomTab = bundle.getBoolean("isNotForBottomTab");
        }
        memberBean = PersonInfoManager.getInstance().getMemberBean();

        // Read even when there is no member, so a store manager without a member bean keeps this
        // flag while isManager stays false and storeBeans stays null.
        isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        if(memberBean != null) {
            // A member rid of "1" sets isManager and "2" sets isOrdinaryStaff. Any other value, or
            // a null rid, leaves both flags false.
            isManager = "1".equals(memberBean.getRid());
            isOrdinaryStaff = "2".equals(memberBean.getRid());
            // The store list is fetched only for these two roles. For an ordinary member,
            // createFragment therefore always falls through to the single-store variants.
            if(isManager || isStoreManager){
                storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            }
        }
    }

    public BusinessFactTobFragment() {

    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Role flags have to be known before any page is created, because createFragment branches
        // on them.
        processExtraData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When a context has been set, inflation uses a clone of the inflater bound to that
        // context instead of the one passed in.
        if (context != null) {
            inflater = inflater.cloneInContext(context);
        }
        // Inflated with attachToRoot false, so the container does not adopt the view and the
        // fragment manager can add it itself.
        contentView = inflater.inflate(
                R.layout.wc_business_fact_tob_fragment_layout, container, false);
        topBarView = inflater.inflate(
                R.layout.wc_business_fact_custom_topbar_layout, container, false);
        // Padding is applied only when no context was set. Inside a bottom tab host the content is
        // inset by both bar heights; when standalone, only by the top bar height.
        if (context == null) {
            if (!isNotForBottomTab) {
                contentView
                        .setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
            } else {
                contentView.setPadding(0, getTopBarHeight(), 0, 0);
            }
        }
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        tabBarLayout = (RelativeLayout) contentView.findViewById(com.zenralia.phone.R.id.TabbarLayout);

        loadingLayout = contentView.findViewById(R.id.loading_layout);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        hintTextView = (TextView) contentView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before the loading view, the time picker and lazyLoad
        // are set up, so no tabs are built on this pass.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Loading stays visible while the pager, tab bar and hint text are hidden; the delayed
        // runnable in lazyLoad swaps them back.
        ViewUtil.show(loadingLayout);
        ViewUtil.hide(tabBarLayout);
        ViewUtil.hide(viewPager);

        ViewUtil.hide(hintTextView);
        // Has to be assigned before lazyLoad, because the pages created from setupTabs call
        // requestTime on it.
        timePickerUtil = TimePickerUtil.newInstance(getActivity());
        lazyLoad();
        // Outside a bottom tab host, no tab switch sets the visible hint, so it is set here
        // directly.
        if (isNotForBottomTab) {
            setUserVisibleHint(true);
        }

        // Asks the activity to rebuild the top bar now that the role flags and views are ready.
        getBaseActivity().invalidateTopBar();
    }

    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        if (!isVisible) {
            return false;
        }
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        if(isLoaded) {
        }

        // Runs 100 ms later on the main looper. Everything inside touches views, so it must stay
        // on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                // A fragment left within the delay has no activity to build its tabs in.
                if (!isAdded()) {
                    return;
                }
                // Hides loading and shows the pager, hint text and tab bar before the tabs are
                // filled, so the fade-in below covers the whole content.
                ViewUtil.hide(loadingLayout);

                ViewUtil.show(viewPager);
                ViewUtil.show(hintTextView);
                ViewUtil.show(tabBarLayout);

                setupTabs();

                // Fades the content view's alpha from 0 to 1 over 500 ms, using the shared
                // animatorSet field.
                animatorSet.playTogether(ObjectAnimator.ofFloat(contentView,
                        "alpha", 0f, 1f).setDuration(500));
                animatorSet.start();
            }
        }, 100);

        return true;
    }

    /**
     * A single set held by the fragment and started from the lazyLoad runnable.
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Fills the tab bar, builds the pager adapter, and connects the two so that a tab tap and a
     * swipe keep each other in step.
     */
    private void setupTabs() {
        tabBar = (BottomTabBar) contentView.findViewById(R.id.tabbar);

        // With four pages, a limit of 4 keeps every page alive once it is created. The farthest
        // page is only 3 positions away, so a swipe never destroys a page or loses its chosen
        // time.
        viewPager.setOffscreenPageLimit(4);
        tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);


        // One tab item per title id, added in array order, so tab i matches pager position i.
        for (int i = 0; i < tabTitleIds.length; ++i) {
            tabBar.addTabItem(getActivity(),
                    tabTitleIds[i]);
        }

        // From API 17 on, pages go into this fragment's child manager. On older versions they go
        // into the activity's support manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), tabBar,
                    BusinessFactTobFragment.class.getName());
        } else {
            pagerAdapter = new FragmentViewPagerAdapter(getActivity()
                    .getSupportFragmentManager(), tabBar,
                    BusinessFactTobFragment.class.getName());
        }
        pagerAdapter
                .setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
                    @Override
                    public void onTabSelected(int position) {
                        // Tap path: redraws the tab highlight, records the index and moves the
                        // pager to the tapped position. The top bar is then invalidated so menu
                        // items follow the new page.
                        updateTabSelection(position);
                        currentTabIndex = position;
                        viewPager.setCurrentItem(position);
                        if (getBaseActivity()!=null){
                            getBaseActivity().invalidateTopBar();
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Swipe path: records the index and moves the tab bar's selection to
                        // match. The top bar is invalidated only while the fragment still has its
                        // activity.
                        currentTabIndex = position;
                        if (tabBar != null) {
                            tabBar.setTabSelected(position);
                        }
                        if (getBaseActivity()!=null){
                            getBaseActivity().invalidateTopBar();
                        }
                    }

                    @Override
                    public Fragment getItemFragment(int position,
                                                    SparseArray<android.support.v4.app.Fragment> mFragmentCache) {
                        // Page creation is handed back to this fragment along with the adapter's
                        // cache, so createFragment can return a page that already exists.
                        return createFragment(position, mFragmentCache);
                    }
                });
        // The adapter serves as both the tab bar listener and the page change listener, so taps
        // and swipes both reach the item listener above.
        tabBar.setTabBarListener(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // Marks tab 0 as selected to match the pager's starting page.
        updateTabSelection(0);

    }

    /**
     * Sets exactly one item selected and clears all the others. For example, with 4 items and
     * index 2, items 0, 1 and 3 are set false and item 2 is set true. An index outside 0 to
     * count-1 leaves every item unselected. tabBar must already exist, so this call needs
     * setupTabs to have run.
     */
    public void updateTabSelection(int index) {
        int count = tabBar.getTabItemCount();
        for (int i = 0; i < count; ++i) {

            if (i == index) {
                tabBar.setTabSelectedItem(0, 0, i, true);
            } else {
                tabBar.setTabSelectedItem(0, 0, i, false);
            }

        }
    }

    /**
     * Returns the cached page for position when the cache has one. With a null cache it returns
     * null. Otherwise it builds the page for positions 0 to 3 by role: a member who is neither
     * manager nor store manager gets the single-store variant linked to the tab bar; a manager or
     * store manager with more than one store gets the multi-store variant; everyone else gets the
     * single-store variant. For example, a manager with one store gets the single-store page, and
     * with three stores gets the multi-store page.
     */
    public Fragment createFragment(final int position,
                                   SparseArray<android.support.v4.app.Fragment> mFragmentCache) {
        Bundle bundle = new Bundle();
        android.support.v4.app.Fragment fragment = mFragmentCache != null ? mFragmentCache
            .get(position) : null;
        // without a cache nothing is created
        if (mFragmentCache != null && fragment == null) {
            switch (position) {
                case 0:
                    // Each hint-click handler below passes the period type and date fields it
                    // receives to timePickerUtil.setup, with a listener that delivers the chosen
                    // time back to that same page.
                    if (!isManager && !isStoreManager) {
                        final StoreBusinessFactInBusinessFragment storeInBusiness = new StoreBusinessFactInBusinessFragment(
                                context);
                        fragment = storeInBusiness;
                        storeInBusiness
                                .setHintClickListener(new IHintTextOnClick() {

                                    @Override
                                    public void onClick(String stype,
                                                        int year, int month, int week, int day, int count) {
                                        if (storeInBusiness instanceof IBusinessFactListener) {
                                            timePickerUtil.setup(createTimePickerListener(storeInBusiness),
                                                    stype, year, month, week, day, count);
                                        }

                                    }
                                });
                        // Only the single-store variants are given the tab bar and their position;
                        // the multi-store variants are not.
                        storeInBusiness.setTabBar(tabBar, position);
                    } else if (storeBeans != null && storeBeans.size() > 1) {
                        final BusinessFactInBusinessFragment inBusiness = new BusinessFactInBusinessFragment(
                                context);
                        fragment = inBusiness;
                        inBusiness
                                .setHintTextOnClickListener(new IHintTextOnClick() {

                                    @Override
                                    public void onClick(String stype,
                                                        int year, int month, int week, int day, int count) {
                                        if (inBusiness instanceof IBusinessFactListener) {
                                            timePickerUtil.setup(createTimePickerListener(inBusiness),
                                                    stype, year, month, week, day, count);
                                        }

                                    }
                                });

                    } else {
                        final StoreBusinessFactInBusinessFragment storeInBusiness = new StoreBusinessFactInBusinessFragment(
                                context);
                        fragment = storeInBusiness;
                        storeInBusiness
                                .setHintClickListener(new IHintTextOnClick() {

                                    @Override
                                    public void onClick(String stype,
                                                        int year, int month, int week, int day, int count) {
                                        if (storeInBusiness instanceof IBusinessFactListener) {
                                            timePickerUtil.setup(createTimePickerListener(storeInBusiness),
                                                    stype, year, month, week, day, count);
                                        }

                                    }
                                });
                        storeInBusiness.setTabBar(tabBar, position);
                    }

                    // A newly built page gets a first time request right away. Tab 0 asks with
                    // "D"; tabs 1 to 3 ask with "W".
                    if (fragment instanceof IBusinessFactListener) {
                        timePickerUtil
                                .requestTime(
                                        createTimePickerListener((IBusinessFactListener) fragment),
                                        "D");
                    }
                    break;
                case 1:
                    if (!isManager && !isStoreManager) {
                        final StoreBusinessFactUsedCardFragment storeUsedCard = new StoreBusinessFactUsedCardFragment(
                                context);
                        fragment = storeUsedCard;
                        storeUsedCard
                                .setHintClickListener(new IHintTextOnClick() {

                                    @Override
                                    public void onClick(String stype,
                                                        int year, int month, int week, int day, int count) {

                                        if (storeUsedCard instanceof IBusinessFactListener) {
                                            timePickerUtil.setup(createTimePickerListener(storeUsedCard),
                                                    stype, year, month, week, day, count);
                                        }

                                    }
                                });
                        storeUsedCard.setBottomTabBar(tabBar, position);
                    } else if (storeBeans != null && storeBeans.size() > 1) {
                        final BusinessFactUsedCardFragment usedCard = new BusinessFactUsedCardFragment(
                                context);
                        fragment = usedCard;
                        usedCard.setHintTextOnClick(new IHintTextOnClick() {

                            @Override
                            public void onClick(String stype,
                                                int year, int month, int week, int day, int count) {

                                if (usedCard instanceof IBusinessFactListener) {
                                    timePickerUtil.setup(createTimePickerListener(usedCard),
                                            stype, year, month, week, day, count);
                                }

                            }
                        });
                    } else {
                        final StoreBusinessFactUsedCardFragment storeUsedCard = new StoreBusinessFactUsedCardFragment(
                                context);
                        fragment = storeUsedCard;
                        storeUsedCard
                                .setHintClickListener(new IHintTextOnClick() {

                                    @Override
                                    public void onClick(String stype,
                                                        int year, int month, int week, int day, int count) {

                                        if (storeUsedCard instanceof IBusinessFactListener) {
                                            timePickerUtil.setup(createTimePickerListener(storeUsedCard),
                                                    stype, year, month, week, day, count);
                                        }

                                    }
                                });
                        storeUsedCard.setBottomTabBar(tabBar, position);
                    }

                    // Same first request as tab 0, but with "W".
                    if (fragment instanceof IBusinessFactListener) {
                        timePickerUtil
                                .requestTime(
                                        createTimePickerListener((IBusinessFactListener) fragment),
                                        "W");
                    }
                    break;
                case 2:
                    if (!isManager && !isStoreManager) {
                        final StoreBusinessFactNewResultsFragment storeNewResults = new StoreBusinessFactNewResultsFragment(
                            context);
                        fragment = storeNewResults;
                        storeNewResults
                                .setHintClickListener(new IHintTextOnClick() {

                                    @Override
                                    public void onClick(String stype,
                                                        int year, int month, int week, int day, int count) {
                                        if (storeNewResults instanceof IBusinessFactListener) {
                                            timePickerUtil.setup(
                                                    createTimePickerListener(storeNewResults),
                                                    stype, year, month, week, day, count);
                                        }
                                    }
                                });
                        storeNewResults.setTabBar(tabBar, position);
                    } else if (storeBeans != null && storeBeans.size() > 1) {
                        final BusinessFactNewResultsFragment newResults = new BusinessFactNewResultsFragment(
                                context);
                        fragment = newResults;
                        newResults
                                .setHintClickListener(new IHintTextOnClick() {

                                    @Override
                                    public void onClick(String stype,
                                                        int year, int month, int week, int day, int count) {
                                        if (newResults instanceof IBusinessFactListener) {
                                            timePickerUtil.setup(
                                                    createTimePickerListener(newResults),
                                                    stype, year, month, week, day, count);
                                        }

                                    }
                                });
                    } else {
                        final StoreBusinessFactNewResultsFragment storeNewResults = new StoreBusinessFactNewResultsFragment(
                            context);
                        fragment = storeNewResults;
                        storeNewResults
                                .setHintClickListener(new IHintTextOnClick() {

                                    @Override
                                    public void onClick(String stype,
                                                        int year, int month, int week, int day, int count) {
                                        if (storeNewResults instanceof IBusinessFactListener) {
                                            timePickerUtil.setup(
                                                    createTimePickerListener(storeNewResults),
                                                    stype, year, month, week, day, count);
                                        }

                                    }
                                });
                        storeNewResults.setTabBar(tabBar, position);

                    }

                    // Same first request as tab 0, but with "W".
                    if (fragment instanceof IBusinessFactListener) {
                        timePickerUtil
                                .requestTime(
                                        createTimePickerListener((IBusinessFactListener) fragment),
                                        "W");
                    }
                    break;
                case 3:
                    if (!isManager && !isStoreManager) {
                        final StoreBusinessFactCustomerNumFragment storeCustomerNum = new StoreBusinessFactCustomerNumFragment(
                                context);
                        fragment = storeCustomerNum;
                        storeCustomerNum
                                .setHintClickListener(new IHintTextOnClick() {

                                    @Override
                                    public void onClick(String stype,
                                                        int year, int month, int week, int day, int count) {

                                        if (storeCustomerNum instanceof IBusinessFactListener) {
                                            timePickerUtil.setup(
                                                    createTimePickerListener(storeCustomerNum),
                                                    stype, year, month, week, day, count);
                                        }

                                    }
                                });
                        storeCustomerNum.setBottomTabBar(tabBar, position);
                    } else if (storeBeans != null && storeBeans.size() > 1) {
                        final BusinessFactCustomerNumFragment customerNum = new BusinessFactCustomerNumFragment(
                                context);
                        fragment = customerNum;
                        customerNum
                                .setHintClickListener(new IHintTextOnClick() {

                                    @Override
                                    public void onClick(String stype,
                                                        int year, int month, int week, int day, int count) {

                                        if (customerNum instanceof IBusinessFactListener) {
                                            timePickerUtil.setup(
                                                    createTimePickerListener(customerNum),
                                                    stype, year, month, week, day, count);
                                        }

                                    }
                                });
                    } else {
                        final StoreBusinessFactCustomerNumFragment storeCustomerNum = new StoreBusinessFactCustomerNumFragment(
                                context);
                        fragment = storeCustomerNum;
                        storeCustomerNum
                                .setHintClickListener(new IHintTextOnClick() {

                                    @Override
                                    public void onClick(String stype,
                                                        int year, int month, int week, int day, int count) {

                                        if (storeCustomerNum instanceof IBusinessFactListener) {
                                            timePickerUtil.setup(
                                                    createTimePickerListener(storeCustomerNum),
                                                    stype, year, month, week, day, count);
                                        }

                                    }
                                });
                        storeCustomerNum.setBottomTabBar(tabBar, position);
                    }

                    // Same first request as tab 0, but with "W".
                    if (fragment instanceof IBusinessFactListener) {
                        timePickerUtil
                                .requestTime(
                                        createTimePickerListener((IBusinessFactListener) fragment),
                                        "W");
                    }
                    break;

                default:
                    break;
            }
            // Each new page receives an empty bundle as its arguments. A page taken from the cache
            // is returned without changes.
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Wraps a page in a time-picker callback, so whatever time the picker delivers goes straight
     * to that page's selectTime.
     */
    private TimePickerUtil.ITimePickerListener createTimePickerListener(
            final IBusinessFactListener businessFactListener) {
        TimePickerUtil.ITimePickerListener timePickerListener = new TimePickerUtil.ITimePickerListener() {

            @Override
            public void getTime(TimePickerBean timePickerBean) {
                businessFactListener.selectTime(timePickerBean);
            }
        };
        return timePickerListener;
    }

    /**
     * Asks the adapter which page is current, and returns null before setupTabs has created the
     * adapter.
     */
    public Fragment getCurrentFragment(){
        Fragment fragment = pagerAdapter != null ? pagerAdapter
                .getCurrentFragment() : null;
        return fragment;
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // Only a member with rid "1" gets the always-shown set item. Its string resource id also
        // serves as its item id, which onMenuItemSelected compares against.
        if (isManager) {
            MenuItem set = menu.add(0, R.string.business_fact_set, 0,
                    R.string.business_fact_set);
            set.setIcon(com.zenralia.phone.R.drawable.plugcommon_topbar_ic_more);
            set.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // The current page then adds its own items to the same menu, if it handles menus.
        Fragment itemFragment = getCurrentFragment();
        if (itemFragment instanceof IFragmentMenu) {
            IFragmentMenu menuFragment = (IFragmentMenu) itemFragment;
            menuFragment.onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item,
                                      MenuItem nativeItem) {
        // The set item opens the settings screen. The item is still forwarded to the current page
        // afterwards, and the method returns true whatever was selected.
        if (item.getItemId() == R.string.business_fact_set) {
            NavigateUtil.startBusinessFactSetActivity(getActivity());
        }
        Fragment itemFragment = getCurrentFragment();
        if (itemFragment instanceof IFragmentMenu) {
            IFragmentMenu menuFragment = (IFragmentMenu) itemFragment;
            menuFragment.onMenuItemSelected(item, nativeItem);
        }
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows a popup with four period choices anchored to the given view. A choice asks the time
     * picker for a new time on the current tab's page.
     */
    private void showPopupMenu(final View view) {
        final PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // The string resource ids are used as item ids, and onMenuItemSelected below
                // compares against those ids.
                menu.add(0, R.string.day, 0, R.string.day);
                menu.add(0, R.string.weekly, 0, R.string.weekly);
                menu.add(0, R.string.monthly, 0, R.string.monthly);
                menu.add(0, R.string.yearly, 0, R.string.yearly);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item,
                                              MenuItem originItem) {
                int itemId = item.getItemId();

                // Looks up the current tab's page in the adapter cache through createFragment. If
                // that page is not cached yet, a new one is built, which also triggers its first
                // time request.
                Fragment fragment = createFragment(currentTabIndex,
                        pagerAdapter.getFragmentCache());
                // Each choice maps to its period-type string. An id that matches none of the four
                // leaves stype empty.
                String stype = "";
                if (itemId == R.string.day) {
                    stype = ResourceUtil.getStringById(R.string.stype_day);
                } else if (itemId == R.string.weekly) {
                    stype = ResourceUtil.getStringById(R.string.stype_week);
                } else if (itemId == R.string.monthly) {
                    stype = ResourceUtil.getStringById(R.string.stype_month);
                } else if (itemId == R.string.yearly) {
                    stype = ResourceUtil.getStringById(R.string.stype_year);
                }

                // showNow is called only when the page can receive a time; any other page ignores
                // the choice.
                if (fragment instanceof IBusinessFactListener) {
                    timePickerUtil
                            .showNow(
                                    createTimePickerListener((IBusinessFactListener) fragment),
                                    stype);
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
    public void onSetTopBarLeftViewGroupTitle(TopBar topbar) {
        // Without a top bar there is nothing to configure.
        if(topbar == null) {
            return ;
        }
        try{
            // A failure here is printed and ignored, so the drop views below are still configured.
            topbar.setMenuCount(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TopBarDropView dropListView = topbar.getDropListView();
        if (dropListView == null) {
            return ;
        }
        dropListView.setVisibility(View.VISIBLE);

        // The fixed title is set only when standalone: a manager gets one title and everyone else
        // gets the other. Inside a tab host the title is left as it is.
        if (isNotForBottomTab) {
            if (isManager) {
                topbar.setTopBarTitle("远程管店");
            } else {
                topbar.setTopBarTitle("今日业绩");
            }
        }
        // Both icons are hidden and the left padding is computed from 0, so the drop view shows
        // only its text.
        dropListView.getLeftImageView().setVisibility(View.GONE);
        dropListView.setPadding(
                CustomViewUtil.computeDimension(mApplicationContext, 0), 0, 0,
                0);
        dropListView.getRightImageView().setVisibility(View.GONE);
        // A click listener with an empty body is set here, so a tap on the left drop view does
        // nothing.
        dropListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        topbar.setDisplayUpView(true);

        TopBarDropView centerDropView = topbar.getCenterDropView();
        if (centerDropView == null) {
            LogUtil.d("dropView", "dropView is null");
            return;
        }
        // The member is read again here instead of using the field, so a member that has since
        // become null hides the center drop view.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if(memberBean == null) {
            centerDropView.setVisibility(View.GONE);
            return ;
        }
        centerDropView.setVisibility(View.VISIBLE);

        centerDropView.getLeftImageView().setVisibility(View.GONE);
        PersonInfoManager personInfoManager = PersonInfoManager.getInstance();
        boolean isStoreManager = personInfoManager.isStoreManager();
        boolean isMainManager = "1".equals(memberBean.getRid());

        // The center view's title is limited to 5 ems, and its right image is set to the drop-menu
        // icon that marks it as tappable.
        centerDropView.getTitleView().setMaxEms(5);
        centerDropView.setTitle(ResourceUtil
                .getStringById(com.ralrimex.inoutstock.R.string.search));
        centerDropView.getRightImageView().setImageDrawable(
                ResourceUtil
                        .getDrawableById(com.ralrimex.inoutstock.R.drawable.wc_drop_menu));
        centerDropView.getRightImageView().setVisibility(View.VISIBLE);
        // A tap opens the period popup anchored to the tapped view, which then acts on the page at
        // currentTabIndex.
        centerDropView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(view);
            }
        });

    }
}
