/*
 * Base screen that pairs a swipeable pager of fragments with an optional bottom tab bar and keeps
 * both in step with the current TabState. Subclasses supply tab label ids, the page count and each
 * page's fragment. onCreate builds the bar, then creates the pager adapter at once or, when
 * needDelayLoadLayout is true, through a handler message from onResume. The inner adapter hides
 * fragments instead of removing them and caches them by position in a SparseArray shared with
 * getCurrentFragment. Menus, bottom menus and activity results go to the current fragment when it
 * implements the matching interface.
 */
package com.ralrimex.inoutstock.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.TabBar;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.inoutstock.R;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.CustomViewPager;

import debug.BaseApplication;

public abstract class BaseTabBarActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch the screen closes before any layout is set, so none of the views below
        // are looked up.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        setBodyLayout(R.layout.wc_stock_tab_layout);
        mViewPager = (CustomViewPager) findViewById(R.id.viewpager);
        mTabBarGroup = (BottomTabBar) findViewById(R.id.tabbar);
        mTabBarGroup.setItemTextSize(R.dimen.BASIC_FONT_SIZE_FIXED_B);
        mTabBarGroup.setItemTextColor(R.color.font_color_orange, R.color.font_color_D);
        mViewPager.setOnPageChangeListener(mViewPagerListener);
        setViewData();
    }

    /**
     * 初始化显示数据
     */
    public void setViewData() {
        int[] ids = getTabBarTextViewId();
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                mTabBarGroup.addTabItem(ids[i]);
            }
        } else {
            // No label ids means no bottom bar: it is hidden and the field nulled, which is why
            // later code checks mTabBarGroup for null.
            mTabBarGroup.setVisibility(View.GONE);
            mTabBarGroup = null;
        }
        if (mTabBarGroup != null) {
            mTabBarGroup.setTabBarListener(new MyTabBarListner());
            // Position 0 matches DEFAULT_TAB, which createTabs also resets to.
            setTabSelected(0, mTabBarGroup);
        }
        // Delayed screens get their adapter from onResume instead.
        if (!needDelayLoadLayout()) {
            createTabs();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needDelayLoadLayout()) {
            // Schedules only while no adapter is set, so resumes after createTabs do nothing;
            // removing a pending message 0 first keeps at most one createTabs queued, run 180 ms
            // later.
            if (mViewPager != null && mViewPager.getAdapter() == null) {
                mH.removeMessages(0);
                mH.sendEmptyMessageDelayed(0, 180);
            }
        }
    }

    class MyTabBarListner implements BottomTabBar.TabBarListener {

        /**
         * Switches the page without smooth scrolling, then calls the subclass hook for the tapped
         * position.
         */
        @Override
        public void onTabSelected(int position) {
            // 选中
            setItemPager(TabState.fromInt(position), false);// 滑动页面
            setTabSelected(position, mTabBarGroup);// 滑动底部栏
        }

        @Override
        public void onTabReselected(int position) {
            // 选中后再次被选中调用
            setTabReselected(position, mTabBarGroup);
        }

        @Override
        public void onTabUnselected(int position) {

        }
    }

    // 底部导航选项
    public enum TabState {
        ONE, TWO, THREE, FORU, FIVE;

        /**
         * Maps pager positions 0 to 4 onto the matching constant; any other value throws
         * IllegalArgumentException, so page-change code here handles at most five pages.
         */
        public static TabState fromInt(int a) {
            if (ONE.ordinal() == a) {
                return ONE;
            } else if (TWO.ordinal() == a) {
                return TWO;
            } else if (THREE.ordinal() == a) {
                return THREE;
            } else if (FORU.ordinal() == a) {
                return FORU;
            } else if (FIVE.ordinal() == a) {
                return FIVE;
            } else {
                throw new IllegalArgumentException("Invalid value: " + a);
            }
        }
    }

    private static final TabState DEFAULT_TAB = TabState.ONE;
    protected BottomTabBar mTabBarGroup;
    private TabState mCurrentTab = DEFAULT_TAB;
    private TopBar mTopBar;
    protected CustomViewPager mViewPager;
    protected ViewPagerAdapter mTabPagerAdapter;
    private final TabListener mTabListener = new TabListener();
    protected int[] mAllKeySaved;
    /**
     * Position-keyed cache of page fragments, filled by the adapter and emptied by createTabs.
     */
    private SparseArray<Fragment> mFragmentSparseArray = new SparseArray<Fragment>();
    private final ViewPagerPageChangeListener mViewPagerListener = new ViewPagerPageChangeListener();
    private final NHandler mH = new NHandler();

    private class NHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 创建底部导航
                    createTabs();
                    break;
                // msg.obj must hold an Integer position, or the cast throws ClassCastException.
                case 1:
                    int position = (Integer) msg.obj;
                    setTabSelected(position, mTabBarGroup);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Example: view id 100 and id 2 give "android:switcher:100:2"; the adapter passes the pager's
     * id and the page position, so a page keeps the same tag across adapters.
     */
    public static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    protected SparseArray<Fragment> getFragmentArray() {
        return mFragmentSparseArray;
    }

    /**
     * 通知重置ViewPager页面
     */
    public void invalidataViewPager() {
        // setViewData sets the field to null when no tab ids are given, so the view is looked up
        // again here.
        if (mTabBarGroup == null) {
            mTabBarGroup = (BottomTabBar) findViewById(R.id.tabbar);
        }
        mTabBarGroup.clearItem();
        // Rebuilds the tab items and, unless loading is delayed, a new adapter with an empty
        // fragment cache.
        setViewData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked by createTabs, so a delayed message handled after destruction does not touch the
        // fragment manager.
        isDestroyed = true;
    }

    private boolean isDestroyed = false;

    private class TabListener implements com.ralrimex.apkplug.common.view.TabBar.TabListener {

        @Override
        public void onTabSelected(TabBar.Tab tab, FragmentTransaction ft) {
            // The tab's tag must hold a TabState; tabs built with newTab report here.
            setCurrentTab((TabState) tab.getTag(), false);
        }

        @Override
        public void onTabReselected(TabBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabUnselected(TabBar.Tab tab, FragmentTransaction ft) {
        }
    }

    @Override
    protected void onPrepareTopBar(TopBar topBar) {
        super.onPrepareTopBar(topBar);
    }

    protected TabBar.Tab newTab(com.ralrimex.apkplug.common.view.TabBar tabBar) {
        return tabBar.newTab().setTabListener(mTabListener);
    }

    protected abstract int[] getTabBarTextViewId();

    protected abstract int[] getTabBarImageViewId();


    /**
     * 创建顶上导航
     */
    protected void onCreateTopTabBar(BottomTabBar i) {

    }

    /**
     * 创建，默认没有底部导航
     */
    protected void onCreateTabBar(com.ralrimex.apkplug.common.view.TabBar tabBar) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected boolean onPrepareCreate() {
        return true;
    }

    @Override
    protected void onCreateTopBar(TopBar topBar) {
        super.onCreateTopBar(topBar);
        mTopBar = topBar;
    }

    public void invalidateActionBar() {
    }

    protected void invalidateActionBarTitle() {
    }

    protected void onSelectedTabItemChange() {
    }

    protected void onSelectedTabChange() {
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        super.onPrepareMenu(menu);
        // getCurrentFragment may ask the subclass for a new fragment when none is cached yet.
        Fragment f = getCurrentFragment();
        if (f instanceof IFragmentMenu) {
            ((IFragmentMenu) f).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem id, MenuItem menu) {
        Fragment f = getCurrentFragment();
        if (f instanceof IFragmentMenu) {
            ((IFragmentMenu) f).onMenuItemSelected(id, menu);
        }
        return super.onMenuItemSelected(id, menu);
    }

    @Override
    public void onPrepareBottomMenu(Menu manager) {
        super.onPrepareBottomMenu(manager);
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) fragment).onPrepareBottomMenu(manager);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem menu) {
        Fragment f = getCurrentFragment();
        if (f instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) f).onBottomMenuItemSelected(item, menu);
        }
        return super.onBottomMenuItemSelected(item, menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before createTabs has run, results are not forwarded to any fragment.
        if (mTabPagerAdapter != null) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof IFragmentRequest) {
                ((IFragmentRequest) currentFragment).onFragmentResult(
                        requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void createTabs() {
        if (isDestroyed) {
            return;
        }
        // With the cache cleared, instantiateItem treats fragments still tagged in the manager
        // from an earlier adapter as stale and replaces them.
        mFragmentSparseArray.clear();
        // The recorded tab goes back to ONE, matching the first page of the new adapter.
        mCurrentTab = DEFAULT_TAB;
        mTabPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mTabPagerAdapter);
        invalidateTopBar();
    }

    // State记录发生改变时通知
    private class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset runs from 0 toward 1 as the page at position slides away toward
            // position + 1.
            if (mTabBarGroup != null) {
                mTabBarGroup.scrollBottomBar(position, positionOffset);
            }
            BottomBar bottomBar = getBottomBar();
            if (bottomBar != null) {
                final float offset = positionOffset;
                bottomBar.animateOnPageScroll(offset);
            }
        }

        @Override
        public void onPageSelected(int arg0) {

            // Returns early when the page already matches mCurrentTab, as after setItemPager; for
            // a user swipe it records the new tab.
            setCurrentTab(TabState.fromInt(arg0), false);// 滑动到当前界面

            // Selecting only on a difference avoids re-selecting the tab the user just tapped.
            if (mTabBarGroup != null && mTabBarGroup.getTabSelected() != arg0) {// 改变选中
                mTabBarGroup.setTabSelected(arg0);
            }

            Fragment f = mFragmentSparseArray.get(arg0);
            if (f != null)
                f.setUserVisibleHint(true);
            onSelectedTabChange();// 可被子类重写
            invalidateTopBar();
            invalidateBottomBar();
        }

    }

    /**
     * Keeps every visited page's fragment alive: leaving pages are hidden, returning pages are
     * shown again, and all changes of one update pass go into one transaction committed in
     * finishUpdate.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            mFragmentManager = fm;
        }

        private final FragmentManager mFragmentManager;
        private FragmentTransaction mCurTransaction = null;

        @Override
        public int getCount() {
            return getFragmentCount();
        }

        @Override
        public int getItemPosition(Object object) {
            // Gives back the cached position, so a page whose fragment is no longer cached, as
            // after createTabs, is reported as POSITION_NONE and dropped on the next data change.
            final Fragment fragment = (Fragment) object;
            if (fragment != null) {
                final int i = mFragmentSparseArray.indexOfValue(fragment);
                if (i != -1)
                    return mFragmentSparseArray.keyAt(i);
            }
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (mCurTransaction == null) {
                // Opened lazily and shared by instantiateItem and destroyItem until finishUpdate
                // commits it.
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            String fragmentName = makeFragmentName(container.getId(), position);
            Fragment item = null;
            Fragment fragment = mFragmentManager
                    .findFragmentByTag(fragmentName);
            if (fragment != null) {// 显示已有的
                final Fragment existingFragment = mFragmentSparseArray
                        .get(position);
                // A tagged fragment that is not the cached instance is left over from before the
                // cache was cleared, so it is removed and a new one from the subclass is added
                // under the same tag.
                if (existingFragment != fragment) {
                    mCurTransaction.remove(fragment);
                    fragment = getItemFragment(position);
                    mFragmentSparseArray.put(position, fragment);
                    mCurTransaction.add(container.getId(), fragment,
                            fragmentName);
                }
                // A fragment that is already added is only hidden, so it is shown again.
                if (fragment.isAdded()) {
                    mCurTransaction.show(fragment);
                } else {
                    mCurTransaction.attach(fragment);
                }
            } else {// fragment = null
                fragment = getItemFragment(position);// 创建新的
                final Fragment existingFragment = mFragmentSparseArray
                        .get(position);
                if (existingFragment != fragment) {
                    mFragmentSparseArray.put(position, fragment);
                }
                // New pages are added to the pager container under the tag that later lookups use.
                mCurTransaction.add(container.getId(), fragment, fragmentName);
            }
            item = fragment;
            return item;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            // Hiding keeps the fragment and its view in the manager, so instantiateItem finds it
            // by tag and shows it when the page returns.
            mCurTransaction.hide((Fragment) object);
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return ((Fragment) arg1).getView() == arg0;
        }

        @Override
        public void finishUpdate(View container) {
            if (mCurTransaction != null) {
                // Allowing state loss lets updates commit after onSaveInstanceState without
                // throwing; executing pending transactions at once makes the fragment views exist
                // before isViewFromObject compares them.
                mCurTransaction.commitAllowingStateLoss();
                mCurTransaction = null;
                mFragmentManager.executePendingTransactions();
            }
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores what it is given.
            return null;
        }
    }

    /**
     * 实现新的创建 ,getFragmentCount 页码
     */
    protected abstract Fragment getItemFragment(int position);

    /**
     * Defaults to a single page; subclasses override it for more pages, up to the five TabState
     * values.
     */
    protected int getFragmentCount() {
        return 1;
    }

    public void setCurrentTab(TabState state) {
        // A current fragment that handles the input method gets to hide its hint before the page
        // changes.
        Fragment f = getCurrentFragment();
        if (f instanceof IFragmentInputMethod) {
            ((IFragmentInputMethod) f).hideInputMethodSwitchPage();
        }
        setCurrentTab(state, true);
    }

    public TabState getCurrentTab() {
        return mCurrentTab;
    }

    public Fragment getCurrentFragment() {
        // A fragment obtained from getItemFragment here is returned without being stored in the
        // cache.
        Fragment f = mFragmentSparseArray.get(mCurrentTab.ordinal());
        if (f == null) {
            f = getItemFragment(mCurrentTab.ordinal());
        }
        return f;
    }

    public void setCurrentTab(TabState state, boolean d) {

        if (state == null) {
            return;
        }

        // Selecting the current tab again does nothing.
        if (mCurrentTab == state) {
            return;
        }

        setItemPager(state);
    }

    // 切换指定道TabState
    protected void setItemPager(TabState state) {
        int position = state.ordinal();
        // 当前ViewPager为选择项
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            // Before an adapter exists the request is dropped and mCurrentTab stays unchanged.
            return;
        }
        // Setting mCurrentTab before setCurrentItem means the resulting onPageSelected finds the
        // same tab and setCurrentTab returns early.
        mCurrentTab = state;
        mViewPager.setCurrentItem(position, true);// 切换
        onSelectedTabItemChange();// 切换了选项
    }

    /**
     * Like setItemPager(state), but b chooses smooth scrolling, and null or unchanged states are
     * ignored.
     */
    protected void setItemPager(TabState state, boolean b) {
        if (state == null || mCurrentTab == state) {
            return;
        }
        int position = state.ordinal();
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mCurrentTab = state;
            mViewPager.setCurrentItem(position, b);
            onSelectedTabItemChange();
        }
    }

    /**
     * Empty hook, called with position 0 after the tab items are built, on each tab tap and for
     * handler message 1.
     */
    protected void setTabSelected(int position, BottomTabBar tabBar) {

    }

    protected void setTabReselected(int position, BottomTabBar tabBar) {

    }

    public BottomTabBar getBottomTabBar() {
        return mTabBarGroup;
    }

    // 是否被延迟加载
    protected boolean needDelayLoadLayout() {
        return false;
    }
}
