/*
 * Base activity for screens whose pages sit in a ViewPager driven by a bottom tab bar, with an
 * optional tab bar in the top bar. Subclasses supply tab icons and titles, the page count through
 * getTabCount and each page's fragment through createFragment. A fragment cache keyed by page
 * position is shared by the adapter, the page listener and menu forwarding. Tab taps reach
 * switchTab through TabBarCallback, swipes reach selectTab through PageChangeListener, and both
 * keep currentTab and the pager in step. refreshAdapter empties the cache, and because each page
 * reports POSITION_NONE the pager rebuilds them all.
 */
package com.ralrimex.workgroup.base;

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
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.banner.TopTipsBanner;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.CustomViewPager;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

public abstract class BaseTabBarActivity extends BaseActivity {

    /**
     * Tab identifiers by page position. fromInt maps only 0 to 5 and throws
     * IllegalArgumentException for anything else, e.g. fromInt(6); since page selection and tab
     * taps both go through it, a seventh page or tab cannot be selected without that exception.
     */
    public enum TabState {
        ONE, TWO, THREE, FORU, FIVE, SIX;
        public static TabState fromInt(int index) {
            if (ONE.ordinal() == index) {
                return ONE;
            }
            if (TWO.ordinal() == index) {
                return TWO;
            }
            if (THREE.ordinal() == index) {
                return THREE;
            }
            if (FORU.ordinal() == index) {
                return FORU;
            }
            if (FIVE.ordinal() == index) {
                return FIVE;
            }
            if (SIX.ordinal() == index) {
                return SIX;
            }
            throw new IllegalArgumentException("Invalid value: " + index);
        }
    }

    /**
     * currentTab starts here, at position 0, before any page or tab has been selected.
     */
    private static final TabState DEFAULT_TAB = TabState.ONE;

    /**
     * Builds the tag under which instantiateItem adds and later finds a page's fragment, e.g.
     * container id 42 and position 3 give "android:switcher:42:3".
     */
    public static String makeFragmentTag(final int fragmentId, final long id) {
        return "android:switcher:" + fragmentId + ":" + id;
    }

    protected CustomViewPager viewPager;
    protected BottomTabBar bottomTabBar;
    protected View    bottomLine;

    private TabBar tabBar;
    private View bodyLayout;
    private TopBar topBar;
    protected View loadingLayout;
    private final PageChangeListener pageChangeListener = new PageChangeListener();

    protected TopTipsBanner topTipsBanner;

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs the
     * activity.
     */
    private final TabHandler tabHandler = new TabHandler();

    protected TabPagerAdapter pagerAdapter;
    private TabState currentTab = DEFAULT_TAB;
    /**
     * Maps page position to the fragment last created for it; instantiateItem fills it,
     * getCurrentFragment and onPageSelected read it, and refreshAdapter empties it.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();
    /**
     * Set in onDestroy so a later refreshAdapter call returns before touching the adapter or the
     * top bar.
     */
    private boolean destroyed = false;

    protected SparseArray<Fragment> getFragmentCache() {
        return fragmentCache;
    }

    /**
     * 重新刷新底部菜单标签
     */
    public void refreshBottomTabs() {
        bottomTabBar.clearItem();
        rebuildBottomTabs();
        onBottomBarVisibilityChanged(false);
        onTabsRefreshed();
        // show hint
        if (bottomTabBar.getTabItemCount() > 1) {
            // The count defaults to 1 and is saved one higher after each showing, so the badge
            // appears on the refreshes that read 1, 2 and 3 and stops once 4 is stored; refreshes
            // with only one tab neither show it nor count.
            int hintCount = SystemPreferences.getInt("consumerbottomhint", 1);
            if (hintCount <= 3) {
                bottomTabBar.setTabSelectedItemMessageCount("5万本档案表", 2);
                SystemPreferences.save("consumerbottomhint", hintCount + 1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves the views, pager and adapter unset, so nothing that uses them may
        // run on this path.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        this.bodyLayout = setBodyLayout(R.layout.wc_work_base_tab_layout);
        bodyLayout.setPadding(0, getTopBarHeight(), 0, 0);
        topTipsBanner = (TopTipsBanner) findViewById(R.id.top_view);
        viewPager = (CustomViewPager) findViewById(R.id.tab_pager);
        bottomTabBar = (BottomTabBar) findViewById(R.id.main_tab_bar);
        bottomLine  = findViewById(com.zenralia.phone.R.id.bottom_line);
        bottomTabBar.setItemTextSize(com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_E);
        loadingLayout = findViewById(R.id.loading_layout);

        // The adapter is created and set before rebuildBottomTabs, because that call may run
        // refreshAdapter, which notifies pagerAdapter.
        viewPager.setOnPageChangeListener(pageChangeListener);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one, so with at most six tabs every
        // page stays instantiated once built.
        viewPager.setOffscreenPageLimit(5);
        rebuildBottomTabs();
    }

    /**
     * 重新初始化底部按钮
     */
    public void rebuildBottomTabs() {
        bottomTabBar.clearItem();
        bottomTabBar.setForBottom(true);
        // Both arrays are walked by the image array's length, so the title array must have at
        // least as many entries; if either array is null no tab is added, but the listener is
        // still attached below.
        int[] tabImages = getTabImageResIds();
        int[] tabTitles = getTabTextResIds();
        if (tabImages != null && tabTitles != null) {
            for (int index = 0; index < tabImages.length; index++) {
                if (this instanceof MainActivity) {
                    if (tabImages[index] == R.drawable.wc_member) {
                        bottomTabBar.addTabImageTextItem(tabImages[index], tabTitles[index], false);
                    } else {
                        bottomTabBar.addTabImageTextItem(tabImages[index],
                                tabTitles[index], false);
                    }
                } else {
                    bottomTabBar.addTabImageTextItem(tabImages[index],
                            tabTitles[index], false);
                }
            }
        }
        if (bottomTabBar != null) {
            bottomTabBar.setTabBarListener(new TabBarCallback());
            // After the items are added, the tab listener is attached and the subclass hook is
            // told that position 0 is selected.
            onBottomTabSelected(0, bottomTabBar);
        }
        // With the default false, every rebuild refreshes the adapter, which discards all cached
        // fragments and rebuilds the pages.
        if (!isScrollAnimationEnabled()) {
            refreshAdapter();
        }
    }

    /**
     * 获取底部Bar组件
     */
    public BottomTabBar getBottomTabBar() {
        return bottomTabBar;
    }

    /**
     * 由子类控制返回
     */
    protected int getTabTitleRes(int index) {
        return 0;
    }

    /**
     * 由子类控制返回
     */
    protected boolean isScrollAnimationEnabled() {
        return false;
    }

    /**
     * 由子类控制返回
     */
    protected void onTabsRefreshed() {
        // Default empty
    }

    /**
     * Picks which tab bar this screen drives: the tab-style top bar's own bar; otherwise, with
     * more than one page, the mini tab bar unless the style is drop-list or custom; with one page,
     * the main tab bar. For several pages in drop-list or custom style tabBar keeps its earlier
     * value, and when that is null the setup below is skipped. The drop-list style also hides the
     * up view.
     */
    @Override
    protected void onPrepareTopBar(TopBar topBarComp) {
        super.onPrepareTopBar(topBarComp);
        // 自定义、下拉菜单自定义
        if (getActivityTopBarStyle() == TopBar.TopBarStyle.TOP_BAR_TAB_STYLE) {
            tabBar = topBarComp.getTabBar();
        } else {
            if (getTabCount() > 1) {
                if (getActivityTopBarStyle() != TopBar.TopBarStyle.TOP_BAR_DROP_LIST_STYLE
                        && getActivityTopBarStyle() != TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE) {
                    topBarComp.setMiniTabBarVisible(true);
                    tabBar = topBarComp.getMiniTabBar();
                }
                if (getActivityTopBarStyle() == TopBar.TopBarStyle.TOP_BAR_DROP_LIST_STYLE) {
                    topBarComp.setDisplayUpView(false);
                }
            } else {
                tabBar = topBarComp.getTabBar();
            }
        }
        if (tabBar != null) {
            if (!isScrollAnimationEnabled()) {
                tabBar.setScrollAnimationEnabled(true);
            }
            tabBar.setScrollAnimationEnabled(true);// 是否开启左右滑动滚动条滑动动画
            onTabBarReady(tabBar);
            tabBar.setTabBarDividerDrawable(0);
        }
    }

    protected void onTabBarReady(TabBar bar) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Default single page; the adapter's getCount returns this value, and values above six run
     * into TabState.fromInt's limit.
     */
    protected int getTabCount() {
        return 1;
    }

    @Override
    protected void onCreateTopBar(TopBar topBarComp) {
        super.onCreateTopBar(topBarComp);
        this.topBar = topBarComp;
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        super.onPrepareMenu(menu);
        Fragment curFrag = getCurrentFragment();
        // Menu calls reach the current fragment only when it implements IFragmentMenu; the
        // activity's own handling still runs as well.
        if (curFrag instanceof IFragmentMenu) {
            ((IFragmentMenu) curFrag).onPrepareMenu(menu);
        }
        // In drop-list style the current fragment may set the title of the top bar's left view
        // group.
        if (getActivityTopBarStyle() == TopBar.TopBarStyle.TOP_BAR_DROP_LIST_STYLE
                && curFrag instanceof ITopBarLeftViewGroup) {
            ((ITopBarLeftViewGroup) curFrag).onSetTopBarLeftViewGroupTitle(topBar);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuTabItem) {
        Fragment curFrag = getCurrentFragment();
        if (curFrag instanceof IFragmentMenu) {
            ((IFragmentMenu) curFrag).onMenuItemSelected(menuItem, menuTabItem);
        }
        return super.onMenuItemSelected(menuItem, menuTabItem);
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        super.onPrepareBottomMenu(menu);
        Fragment curFrag = getCurrentFragment();
        if (curFrag instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) curFrag).onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem menuTabItem) {
        Fragment curFrag = getCurrentFragment();
        if (curFrag instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) curFrag).onBottomMenuItemSelected(menuItem, menuTabItem);
        }
        return super.onBottomMenuItemSelected(menuItem, menuTabItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The adapter check skips forwarding when onCreate returned early on first launch; the
        // result goes to the current fragment before the activity's own handling.
        if (pagerAdapter != null) {
            Fragment curFrag = getCurrentFragment();
            if (curFrag instanceof IFragmentRequest) {
                ((IFragmentRequest) curFrag).onFragmentResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Message what 0 refreshes the adapter; what 1 expects msg.obj to be an Integer tab index and
     * passes it to onBottomTabSelected, so any other obj type fails the cast.
     */
    private class TabHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0 :
                refreshAdapter();
                break;
            case 1 :
                int tabIndex = ((Integer) msg.obj).intValue();
                onBottomTabSelected(tabIndex, bottomTabBar);
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is ViewPager's idle state; once scrolling settles, the bottom indicator
            // snaps to the current item with zero offset.
            if (state == 0 && bottomTabBar != null) {
                bottomTabBar.scrollBottomBar(viewPager.getCurrentItem(), 0.0f);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag the bottom indicator follows the page position plus the scrolled
            // fraction, so it moves with the finger.
            if (bottomTabBar != null) {
                bottomTabBar.scrollBottomBar(position, positionOffset);
            }
            BottomBar bottomBar = getBottomBar();
            if (bottomBar != null) {
                bottomBar.animateOnPageScroll(positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // selectTab does nothing when currentTab already matches position; otherwise it
            // updates currentTab and moves the pager to that same page.
            selectTab(TabState.fromInt(position), false);
            if (bottomTabBar != null) {
                if (bottomTabBar.getTabSelected() != position) {
                    bottomTabBar.setTabSelected(position);
                }
            }
            // Every cached fragment under keys 0 up to the cache size minus one loses its
            // visibility hint, then only the fragment at the selected position gets it back.
            for (int index = 0; index < fragmentCache.size(); index++) {
                Fragment fragment = fragmentCache.get(index);
                if (fragment != null) {
                    fragment.setUserVisibleHint(false);
                }
            }
            Fragment fragment = fragmentCache.get(position);
            if (fragment != null) {
                fragment.setUserVisibleHint(true);
            }
            LogUtil.d("onPageSelected", "onPageSelected..");
            // 子类的钩子函数
            BaseTabBarActivity.this.onPageSelectedHook();
        }
    }

    protected void onPageSelectedHook() {

    }

    /**
     * Called by instantiateItem whenever a page needs a new fragment, and by getCurrentFragment
     * when the cache has no entry for the current position.
     */
    protected abstract Fragment createFragment(final int position);

    /**
     * 切换标签
     * @param targetTab
     */
    public void selectTab(final TabState targetTab, final boolean forceSwitch) {
        // A null target is ignored, and a target equal to currentTab causes no switch.
        if (targetTab != null) {
            TabState oldTab = currentTab;
            if (oldTab != targetTab) {
                switchTo(targetTab);
            }
        }
    }

    @Override
    public void hideTopBar() {
        int height = getTopBarHeight();
        super.hideTopBar();
        if (bodyLayout != null) {
            bodyLayout.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void showTopBar() {
        super.showTopBar();
        if (bodyLayout != null) {
            bodyLayout.setPadding(0, getTopBarHeight(), 0, 0);
        }
    }

    @Override
    public int getTopBarHeight() {
        return super.getTopBarHeight();
    }

    /**
     * Uses smooth scrolling; currentTab changes only when the pager and its adapter exist, so
     * before onCreate finishes the call has no effect.
     */
    protected void switchTo(final TabState targetTab) {
        final int index = targetTab.ordinal();
        if (viewPager != null && viewPager.getAdapter() != null) {
            currentTab = targetTab;
            viewPager.setCurrentItem(index, true);
            onTabSwitched();
        }
    }

    protected void onBottomBarVisibilityChanged(boolean visible) {

    }

    protected void onTabSwitched() {
    }

    /**
     * Same as switchTo, but the caller chooses whether to scroll smoothly and a target equal to
     * currentTab is a no-op.
     */
    protected void switchTab(final TabState targetTab, final boolean n) {
        final TabState oldTab = currentTab;
        if (targetTab != null && oldTab != targetTab) {
            final int index = targetTab.ordinal();
            if (viewPager != null && viewPager.getAdapter() != null) {
                currentTab = targetTab;
                viewPager.setCurrentItem(index, n);
                onTabSwitched();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    public TabState getCurrentTab() {
        return currentTab;
    }

    /**
     * Returns the cached fragment for the current position; if there is none, a new one is created
     * that is neither cached nor added to the pager.
     */
    public Fragment getCurrentFragment() {
        Fragment curFrag = fragmentCache.get(currentTab.ordinal());
        if (curFrag == null) {
            curFrag = createFragment(currentTab.ordinal());
        }
        return curFrag;
    }

    /**
     * 判断当前Fragment对用户是否可见(userVisibleHint属性是否显示)
     * @param position
     * @return
     */
    protected boolean isFragmentUserVisible(final int position) {
        // The default false means each page is instantiated with its visibility hint off until
        // onPageSelected turns it on.
        return false;
    }

    /**
     * 创建底部标签菜单（对应图片ids）
     * @return
     */
    protected abstract int[] getTabImageResIds();

    /**
     * 创建底部标签菜单（对应字符串ids）
     * @return
     */
    protected abstract int[] getTabTextResIds();

    /**
     * 选中底部标签菜单时回调
     * @param position
     * @param bottomTabBar
     */
    protected void onBottomTabSelected(final int position, final BottomTabBar bottomTabBar) {

    }

    /**
     * 重复选中底部标签菜单时回调
     * @param position
     * @param bottomTabBar
     */
    protected void onBottomTabReselected(final int position, final BottomTabBar bottomTabBar) {

    }

    /**
     * 刷新Adpater
     */
    protected void refreshAdapter() {
        // Emptying the cache first matters: after notifyDataSetChanged the pager rebuilds each
        // page, instantiateItem finds the old tagged fragment no longer matches the empty cache,
        // and replaces it with a fresh one.
        if (destroyed) {
            return;
        }
        fragmentCache.clear();
        pagerAdapter.notifyDataSetChanged();
        invalidateTopBar();
    }

    public class TabPagerAdapter extends PagerAdapter {

        private final FragmentManager fragmentManager;

        /**
         * One transaction gathers every destroyItem and instantiateItem call in an update pass and
         * is committed once in finishUpdate.
         */
        private FragmentTransaction transaction = null;

        public TabPagerAdapter(final FragmentManager context) {
            this.fragmentManager = context;
        }

        @Override
        public void destroyItem(final View container, final int position, final Object object) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            // Pages leaving the pager are only hidden, so the fragment stays in the manager under
            // its tag and instantiateItem can find it again.
            transaction.hide((Fragment) object);
        }

        @Override
        public void finishUpdate(final View container) {
            if (transaction != null) {
                // Committing with state loss allowed avoids an exception when a pass runs after
                // state is saved; executing pending transactions right away gives the fragments
                // views before the pager checks isViewFromObject.
                transaction.commitAllowingStateLoss();
                transaction = null;
                fragmentManager.executePendingTransactions();
            }
        }

        @Override
        public int getCount() {
            return getTabCount();
        }

        @Override
        public Object instantiateItem(final View container, final int position) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            final String id = makeFragmentTag(container.getId(), position);
            Fragment fragment = fragmentManager.findFragmentByTag(id);
            if (fragment != null) {
                // When the tagged fragment is the cached one it is reused as is: shown if still
                // added, since destroyItem only hid it, or else attached.
                final Fragment cachedFrag = fragmentCache.get(position);
                // A tagged fragment that is not the cached one is removed; a new one is added
                // under the same tag and attached.
                if (cachedFrag != fragment) {
                    transaction.remove(fragment);
                    fragment = createFragment(position);
                    fragmentCache.put(position, fragment);
                    transaction.add(container.getId(), fragment, id);
                }
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.attach(fragment);
                }
            } else {
                // With no fragment under this tag, a new one is created, cached by position and
                // added to the container.
                fragment = createFragment(position);
                if (fragmentCache.get(position) != fragment) {
                    fragmentCache.put(position, fragment);
                }
                if (transaction != null) {
                    transaction.add(container.getId(), fragment, id);
                }
            }
            fragment.setUserVisibleHint(isFragmentUserVisible(position));
            return fragment;
        }

        @Override
        public boolean isViewFromObject(final View paramView, final Object paramObject) {
            // A page is matched by the fragment's root view, which exists only after the
            // transaction has run.
            return ((Fragment) paramObject).getView() == paramView;
        }

        @Override
        public void restoreState(final Parcelable state, final ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved or restored, so after recreation pages are rebuilt from
            // createFragment.
            return null;
        }

        @Override
        public void startUpdate(final View container) {
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every object makes notifyDataSetChanged destroy and
            // re-instantiate all pages.
            return PagerAdapter.POSITION_NONE;
        }
    }

    class TabBarCallback implements BottomTabBar.TabBarListener {
        @Override
        public void onTabSelected(final int index) {
            switchTab(TabState.fromInt(index), false);
            onBottomTabSelected(index, bottomTabBar);
            // Tabs 0, 1 and 2, and any tab whose title resource is the "me" string, hide the tips
            // banner; any other tab only calls onBottomBarVisibilityChanged(true). getTabTitleRes
            // returns 0 by default, so in this class only the index test can match.
            if (index == 0 || index == 1 || index == 2 || getTabTitleRes(index) == R.string.bottom_window_me) {
                topTipsBanner.setVisibility(View.GONE);
            } else {
                onBottomBarVisibilityChanged(true);
            }
        }

        @Override
        public void onTabReselected(final int index) {
            onBottomTabReselected(index, bottomTabBar);
        }

        @Override
        public void onTabUnselected(int arg0) {
            // Do nothing
        }
    }
}
