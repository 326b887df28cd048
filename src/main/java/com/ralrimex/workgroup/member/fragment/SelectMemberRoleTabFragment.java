/*
 * Shows staff members as pages, one per role, with a tab bar above a ViewPager. In
 * initDataWhenOnCreate the current member's role picks the tabs: rid "1" or "2" gets two tabs
 * (role ids "5" then "4"), anyone else gets one tab (role "4"). tabTitles and roleIds stay
 * index-aligned, and the pager adapter builds each page lazily through getOrCreateFragment, which
 * passes the page's role id as "rid". Top-bar menu actions are handled here, while bottom-menu
 * calls go to whichever page is current.
 */
package com.ralrimex.workgroup.member.fragment;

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

import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 按角色分页选择员工
 */
public class SelectMemberRoleTabFragment extends BaseFragment implements IFragmentBottomMenu, IFragmentMenu {

    private BottomTabBar tabBar;
    private ViewPager viewPager;

    /**
     * Tab title string ids, one per page. Same order and length as roleIds.
     */
    private int[] tabTitles = new int[]{R.string.meirongshi};
    /**
     * Role id for each tab position. Read by getOrCreateFragment as roleIds.get(index).
     */
    private List<String> roleIds = new ArrayList<String>();
    private View rootView;
    private FragmentViewPagerAdapter pagerAdapter = null;

    private CompanyBean companyBean;

    private StoreBean storeBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        getArguments();
        roleIds.add("4");
        MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
        // Example: rid "2" yields tabs guwen/meirongshi with roles "5"/"4". rid "3" keeps the
        // single meirongshi tab with role "4".
        if (bean.getRid().equals("1") || bean.getRid().equals("2")) {
            tabTitles = new int[]{R.string.guwen, R.string.meirongshi};
            roleIds.clear();
            roleIds.add("5");
            roleIds.add("4");
        }
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_yun_fragment_layout, container, false);
        // Top padding equal to the top bar height keeps the content from sitting under that bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch this returns before initViews, so tabBar, viewPager and pagerAdapter
        // stay null and getCurrentFragment returns null.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        getBaseActivity().invalidateBottomBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // With at most two tabs, a limit of 4 keeps every page alive, so switching tabs does not
        // rebuild lists.
        viewPager.setOffscreenPageLimit(4);
        tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
        for (int i = 0; i < tabTitles.length; i++) {
            tabBar.addTabItem(getActivity(), tabTitles[i]);
        }
        // From API 17 on, pages are child fragments of this fragment. Below that they go to the
        // enclosing fragment manager.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), tabBar, SelectMemberRoleTabFragment.class.getName());
        } else {
            pagerAdapter = new FragmentViewPagerAdapter(getFragmentManager(), tabBar, SelectMemberRoleTabFragment.class.getName());
        }
        pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            // tab选择
            @Override
            public void onTabSelected(int selectedTabIndex) {
                // A tap moves the pager too, and both top and bottom bars are refreshed so their
                // menus match the new page.
                updateTabSelection(selectedTabIndex);
                viewPager.setCurrentItem(selectedTabIndex);
                if (getBaseActivity() != null) {
                    getBaseActivity().invalidateTopBar();
                    getBaseActivity().invalidateBottomBar();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // 页面切换监听
                if (tabBar != null) {
                    // A swipe is mirrored back onto the tab bar, keeping the tabs and pager in
                    // step in both directions.
                    tabBar.setTabSelected(position);
                }
                if (getBaseActivity() != null) {
                    getBaseActivity().invalidateTopBar();
                    getBaseActivity().invalidateBottomBar();
                }
            }

            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> fragmentSparseArray) {
                return getOrCreateFragment(position, fragmentSparseArray);
            }
        });
        // The adapter is both the tab-bar listener and the page-change listener, and it forwards
        // both kinds of event to the item listener above.
        tabBar.setTabBarListener(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // The pager starts on page 0, so that tab is highlighted to match.
        updateTabSelection(0);
    }

    public void updateTabSelection(int selectedTabIndex) {
        // Exactly one tab is marked selected. For example, count 2 and index 1 gives tab 0 false
        // and tab 1 true. An out-of-range index leaves none selected.
        int count = tabBar.getTabItemCount();
        for (int i = 0; i < count; i++) {
            if (i == selectedTabIndex) {
                tabBar.setTabSelectedItem(0, 0, i, true);
            } else {
                tabBar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    public Fragment getOrCreateFragment(int index, SparseArray<Fragment> fragmentSparseArray) {
        Fragment fragment = null;
        // The caller's arguments are cloned so that adding "companyBean" and "rid" does not change
        // this fragment's own Bundle. Arguments must be set before pages are built.
        Bundle bundle = (Bundle) getArguments().clone();

        if (companyBean != null) {
            bundle.putSerializable("companyBean", companyBean);
        }

        // Returns null when no cache array is given. Returns the cached page when one exists, and
        // the bundle built above is then unused.
        if (fragmentSparseArray != null) {
            fragment = fragmentSparseArray.get(index);
            if (fragment == null) {
                fragment = new MemberRoleSelectListFragment();
                // Index must be below roleIds.size(). The tab count comes from tabTitles, which
                // has the same length.
                bundle.putString("rid", roleIds.get(index));
                ((MemberRoleSelectListFragment) fragment).setTabBar(tabBar, index);
                fragment.setArguments(bundle);
            }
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
        // The add action appears only when authority 109 is present. Its item id is the
        // add_employee string resource id, which onMenuItemSelected matches.
        if (AuthorityManager.getInstance().getMyAuthorityBean(109) != null) {
            menu.add(0, R.string.add_employee, 0, R.string.add_employee)
                    .setIcon(com.zenralia.phone.R.drawable.plugcommon_actionbar_ic_add)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item1, MenuItem item2) {
        if (item1.getItemId() == R.string.add_employee) {
            // 1000 is the request code for the started activity.
            NavigateUtil.startAddEmployeeActivity(getActivity(), 1000, null, storeBean);
        }
        // Returns true for every item, including ones this method does not handle.
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        Fragment fragment = getCurrentFragment();
        // Bottom-menu building is left entirely to the current page, and only if that page
        // implements IFragmentBottomMenu.
        if (fragment != null && fragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) fragment).onPrepareBottomMenu(menu);
        }
    }

    @Override
    public void onCreateBottomMenu(Menu menu) {
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item1, MenuItem item2) {
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) fragment).onBottomMenuItemSelected(item1, item2);
        }
        // The event is treated as consumed even when no current page handled it.
        return true;
    }
}
