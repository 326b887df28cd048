/*
 * Builds a three-tab pager the first time the fragment becomes visible, not when its view is
 * created. onCreateView only inflates the layout and shows a loading view. lazyLoad then calls
 * initTabs, which adds the tabs, wires a FragmentViewPagerAdapter between the tab bar and the
 * pager, and hides the loading view. Tab fragments are made on demand by getTabFragment. Tab taps
 * and page swipes both end in onTabShown, which refreshes the top bar. The forwarding methods
 * reach no tab until the pager has been set up.
 */
package com.ralrimex.workgroup.softtalk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.wq.message.R;

/**
 * A store's articles (软文) as sent by its staff, one tab per channel: Moments, QQ zone and Weibo.
 * The store comes as "store_bean" in the arguments, which every tab receives. Menu, top-bar and
 * red-bag calls are forwarded to the current tab.
 */
public class StoreAdvertorialTalkFragment extends BaseFragment implements IFragmentMenu, ITopBarLeftViewGroup, IFragmentRedBag {

    private View rootView;
    private View loadingLayout;
    private ViewPager viewPager;
    private BottomTabBar tabBar;
    private Bundle arguments;
    /** The tab bar of the page holding this one (null when it stands alone) and this page's tab in it. */
    private BottomTabBar parentTabBar;
    private int parentTabIndex;
    private FragmentViewPagerAdapter pagerAdapter;

    /**
     * The tab count and order come from this array; indexes 0, 1 and 2 match the cases in
     * getTabFragment.
     */
    private final int[] tabTitles = new int[]{
            R.string.send_pengyouquan,
            R.string.send_qzone,
            R.string.send_weibo,
    };

    /**
     * Must be called before onCreateView to take effect there; a non-null bar removes the top
     * padding.
     */
    public void setTabBar(BottomTabBar bar, int index) {
        parentTabBar = bar;
        parentTabIndex = index;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Kept so that every tab created later gets the same Bundle.
        arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_notify_file_fragment_layout, container, false);
        // The loading view comes from a different package's resource class and stays visible until
        // initTabs finishes.
        loadingLayout = rootView.findViewById(com.quarefen.zerocode.R.id.loding_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        // Inside another page's tabs the top bar is that page's; alone, the content starts below it.
        if (parentTabBar != null) {
            rootView.setPadding(0, 0, 0, 0);
        } else {
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        return rootView;
    }

    @Override
    protected boolean lazyLoad() {
        // isVisible comes from the base class; returning false builds nothing on this call.
        if (!isVisible) {
            return false;
        }
        initTabs();
        // Runs after initTabs, because initTopBarView returns early while viewPager is still null.
        initTopBarView();
        return true;
    }

    private void initTabs() {
        tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // A limit of three covers every other page, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        // Tab items already present mean an earlier lazyLoad on this view set things up, so items
        // and adapter are not added twice.
        if (tabBar.getTabItemCount() == 0) {
            for (int i = 0; i < tabTitles.length; i++) {
                tabBar.addTabJNItem(getActivity(), tabTitles[i], i, tabTitles.length);
            }
            pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), tabBar,
                    StoreAdvertorialTalkFragment.class.getName());
            pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
                @Override
                public void onTabSelected(int position) {
                    selectTab(position);
                    viewPager.setCurrentItem(position);
                    onTabShown(position);
                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe only updates the tab bar's highlight here, because the pager already
                    // shows the page.
                    tabBar.setTabSelected(position);
                    onTabShown(position);
                }

                @Override
                public Fragment getItemFragment(int position, SparseArray<Fragment> itemFragments) {
                    return getTabFragment(position, itemFragments);
                }
            });
            tabBar.setTabBarListener(pagerAdapter);
            viewPager.setOnPageChangeListener(pagerAdapter);
            viewPager.setAdapter(pagerAdapter);
        }
        // Runs on every lazyLoad, so the first tab is highlighted even when the tabs already
        // existed. The pager itself is not moved back.
        selectTab(0);
        loadingLayout.setVisibility(View.GONE);
    }

    private void onTabShown(int position) {
        // The top bar is refreshed only when getBaseActivity returns an activity.
        if (getBaseActivity() != null) {
            getBaseActivity().invalidateTopBar();
        }
        // getTabFragment returns null when the adapter has no cache, and it builds a new fragment
        // when the cache has none at this position.
        Fragment tabFragment = getTabFragment(position, pagerAdapter.getFragmentCache());
        // Inside MainActivity the tab's own top-bar setup is skipped; in any other activity the
        // shown tab sets up the top bar.
        if (tabFragment instanceof IFragmentRedBag && !(getActivity() instanceof MainActivity)) {
            ((IFragmentRedBag) tabFragment).initTopBarView();
        }
    }

    public void selectTab(int position) {
        for (int i = 0; i < tabBar.getTabItemCount(); i++) {
            // Marks each item by comparing its index with position. For example, position 1
            // selects item 1 and clears items 0 and 2, and an out-of-range position clears them
            // all.
            tabBar.setTabSelectedItem(0, 0, i, i == position);
        }
    }

    /** The tab's fragment from the cache, or a new one with this page's arguments. */
    public Fragment getTabFragment(int position, SparseArray<Fragment> fragments) {
        // A null cache gives null rather than a new fragment.
        if (fragments == null) {
            return null;
        }
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            // The fragments at positions 0 and 2 get the tab bar and their index, and the QQ zone
            // one does not. Any position other than 0 or 1 gets the Weibo fragment.
            switch (position) {
                case 0:
                    StoreSendMomentsFragment moments = new StoreSendMomentsFragment();
                    moments.setTabBar(tabBar, position);
                    fragment = moments;
                    break;
                case 1:
                    fragment = new StoreSendQzoneFragment();
                    break;
                default:
                    StoreSendMicBlogFragment microBlog = new StoreSendMicBlogFragment();
                    microBlog.setTabBar(tabBar, position);
                    fragment = microBlog;
                    break;
            }
            // Only newly made fragments get arguments, and all of them receive the Bundle stored
            // in onCreate.
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    public Fragment getCurrentFragment() {
        // Null before initTabs has made the adapter; each forwarding method below then reaches no
        // tab.
        return pagerAdapter == null ? null : pagerAdapter.getCurrentFragment();
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentMenu) {
            ((IFragmentMenu) fragment).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item1, MenuItem item2) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentMenu) {
            ((IFragmentMenu) fragment).onMenuItemSelected(item1, item2);
        }
        // Reports the item as handled even when no tab took it or the tab returned false.
        return true;
    }

    @Override
    public void onSetTopBarLeftViewGroupTitle(TopBar topBar) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof ITopBarLeftViewGroup) {
            ((ITopBarLeftViewGroup) fragment).onSetTopBarLeftViewGroupTitle(topBar);
        }
    }

    @Override
    public void initTopBarView() {
        if (viewPager == null) {
            return;
        }
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentRedBag) {
            ((IFragmentRedBag) fragment).initTopBarView();
        }
    }

    @Override
    public void clearNew() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentRedBag) {
            ((IFragmentRedBag) fragment).clearNew();
        }
    }
}
