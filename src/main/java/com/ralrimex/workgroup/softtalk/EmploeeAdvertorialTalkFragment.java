/*
 * Hosts a two-tab pager (WeChat and Moments) whose ViewPager and BottomTabBar are kept in sync
 * through a FragmentViewPagerAdapter. The tabs are built lazily, on the first load while the
 * fragment is visible, and a loading view is shown until then. Child pages are created on demand
 * by getTabFragment, which passes them this fragment's arguments and its own inner tab bar. Menu
 * and top-bar calls are forwarded to the page currently shown.
 */
package com.ralrimex.workgroup.softtalk;

import android.os.Build;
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


public class EmploeeAdvertorialTalkFragment extends BaseFragment implements IFragmentMenu, ITopBarLeftViewGroup, IFragmentRedBag {

    private View rootView;
    private ViewPager viewPager;
    private BottomTabBar tabBar;
    private int selectedIndex;
    private Bundle arguments;
    private BottomTabBar parentTabBar;
    private int parentTabIndex;
    private View loadingLayout;

    // 栏目顺序：微信、朋友圈
    private int[] tabTitles = new int[]{
            R.string.send_weixin,           //微信
            R.string.send_pengyouquan,      //朋友圈
    };

    /**
     * Stays null until the first initTabs, so getCurrentFragment returns null before then.
     */
    private FragmentViewPagerAdapter pagerAdapter = null;

    @Override
    public void clearNew() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_notify_file_fragment_layout, container, false);
        // The loading view stays visible until initTabs hides it at its end.
        loadingLayout = rootView.findViewById(com.quarefen.zerocode.R.id.loding_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        // Nested under a parent tab bar, no top padding is applied; standalone, the content starts
        // below the top bar. setTabBar must be called before the view is created for this to
        // take effect.
        if (parentTabBar != null) {
            rootView.setPadding(0, 0, 0, 0);
        } else {
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    /**
     * Only parentTabBar is read in this class, in onCreateView, so calling this after the view
     * exists has no effect on the padding.
     */
    public void setTabBar(BottomTabBar bar, int selectedIndex) {
        parentTabBar = bar;
        parentTabIndex = selectedIndex;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The arguments are cached so that every child page created later gets the same Bundle.
        arguments = getArguments();
    }

    @Override
    protected boolean lazyLoad() {
        // While the fragment is not visible this returns false and builds nothing, so the tabs
        // wait for a later load.
        if (!isVisible) {
            return false;
        }
        initTabs();
        initTopBarView();
        return true;
    }

    private void initTabs() {
        tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // A limit of 2 keeps two pages on each side of the current one, which covers both tabs, so
        // a page is not destroyed when the other is shown.
        viewPager.setOffscreenPageLimit(2);     //设置缓存页面的数目

        // Tabs and adapter are created only on the first load; later loads mark the current tab.
        if (tabBar.getTabItemCount() == 0) {
            for (int i = 0; i < tabTitles.length; i++) {
                int title = tabTitles[i];
                tabBar.addTabJNItem(getActivity(), title, i, tabTitles.length);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {   //Android 4.2及以上
                pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), tabBar, EmploeeAdvertorialTalkFragment.class.getName());
            } else {
                pagerAdapter = new FragmentViewPagerAdapter(getActivity().getSupportFragmentManager(), tabBar, EmploeeAdvertorialTalkFragment.class.getName());
            }
            // 设置适配器的回调
            pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
                @Override
                public void onTabSelected(int position) {

                    // A tab tap moves the pager and records the index. Child pages refresh their
                    // own top bar only when the host activity is not MainActivity.
                    selectTab(position);
                    viewPager.setCurrentItem(position);
                    selectedIndex = position;

                    if (getBaseActivity() != null) {
                        getBaseActivity().invalidateTopBar();
                    }
                    Fragment tabFragment = getItemFragment(position, pagerAdapter.getFragmentCache());
                    if (tabFragment != null && tabFragment instanceof IFragmentRedBag) {
                        if (!(getActivity() instanceof MainActivity)) {
                            ((IFragmentRedBag) tabFragment).initTopBarView();
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe reaches this callback, which marks the matching tab. Tab taps and
                    // page swipes thus update selectedIndex through separate paths.
                    selectedIndex = position;
                    if (tabBar != null) {
                        tabBar.setTabSelected(position);
                    }

                    if (getBaseActivity() != null) {
                        getBaseActivity().invalidateTopBar();
                    }

                    Fragment tabFragment = getItemFragment(position, pagerAdapter.getFragmentCache());
                    if (tabFragment != null && tabFragment instanceof IFragmentRedBag) {
                        if (!(getActivity() instanceof MainActivity)) {
                            ((IFragmentRedBag) tabFragment).initTopBarView();
                        }
                    }
                }

                @Override
                public Fragment getItemFragment(int position, SparseArray<Fragment> itemFragments) {
                    return getTabFragment(position, itemFragments);
                }
            });
            tabBar.setTabBarListener(pagerAdapter);  //设置监听
            viewPager.setOnPageChangeListener(pagerAdapter);  //设置监听
            viewPager.setAdapter(pagerAdapter);   //设置适配器
        }
        // Marks the pager's current page on the tab bar on every load. The pager page and
        // selectedIndex are not changed here.
        selectTab(viewPager.getCurrentItem());
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Marks exactly the given position as selected and all others as not. For example, with two
     * tabs and position 1, item 0 is set false and item 1 true. A position outside the range
     * leaves all tabs unselected.
     */
    public void selectTab(int position) {
        int count = tabBar.getTabItemCount();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                tabBar.setTabSelectedItem(0, 0, i, true);
            } else {
                tabBar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    /**
     * Returns the cached page when there is one, and returns null when no cache is given.
     * Otherwise it builds a new page for the position, wires it to the inner tab bar and gives it
     * the cached arguments; the new page is not put into the array here.
     */
    public Fragment getTabFragment(int position, SparseArray<Fragment> fragments) {
        if (fragments == null) {
            return null;
        }

        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    //微信
                    fragment = new EmployeeSendWeChatFragment();
                    EmployeeSendWeChatFragment employeeSendWeChatFragment = (EmployeeSendWeChatFragment) fragment;
                    employeeSendWeChatFragment.setTabBar(tabBar, position);
                    break;
                case 1:
                    //朋友圈
                    fragment = new EmployeeSendMomentsFragment();
                    EmployeeSendMomentsFragment fragment1 = (EmployeeSendMomentsFragment) fragment;
                    fragment1.setTabBar(tabBar, position);
                    break;
                case 2:
                    //QQ（群空间）
                    fragment = new EmployeeSendQzoneFragment();
                    EmployeeSendQzoneFragment fragment2 = (EmployeeSendQzoneFragment) fragment;
                    fragment2.setTabBar(tabBar, position);
                    break;
                case 3:
                    //微博
                    fragment = new EmployeeSendMicroBlogFragment();
                    EmployeeSendMicroBlogFragment fragment3 = (EmployeeSendMicroBlogFragment) fragment;
                    fragment3.setTabBar(tabBar, position);
                    break;
            }

            fragment.setArguments(arguments);
        }
        return fragment;
    }

    public Fragment getCurrentFragment() {
        if (pagerAdapter != null) {
            return pagerAdapter.getCurrentFragment();
        }
        return null;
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
        // Reports the item as handled whether or not the current page is an IFragmentMenu.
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
        // Before initTabs has run there is no pager and no page to refresh, so the call does
        // nothing.
        if (viewPager == null) {
            return;
        }

        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof IFragmentRedBag) {
            ((IFragmentRedBag) fragment).initTopBarView();
        }
    }
}
