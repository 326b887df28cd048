/*
 * Hosts five ranking pages (day, week, month, season and year) in a ViewPager under a bottom tab
 * bar. FragmentViewPagerAdapter listens to both the tab bar and the pager. The listener here keeps
 * currentPosition, the highlighted tab and the top bar in step, whichever way the page changes.
 * Pages are built on demand: users with rid "1" or store managers get the plain page classes,
 * others get the Store-prefixed ones. Menu calls are passed on to the page on screen, which is how
 * a page such as MonthRankFragment supplies its menu.
 */
package com.ralrimex.workgroup.rank.fragment;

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
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

/**
 * 排行页面
 */
public class RankTabFragment extends BaseFragment implements IFragmentMenu {

    private View rootView;

    private ViewPager viewPager;

    private BottomTabBar tabBar;

    private int currentPosition;

    /**
     * Tab order is page order: index 0 to 4 here matches cases 0 to 4 in createItemFragment.
     */
    private int[] tabTitles = {R.string.day_rank, R.string.weekly_rank, R.string.monthly_rank, R.string.seasonal_rank,R.string.yearly_rank};

    private FragmentViewPagerAdapter pagerAdapter = null;

    private boolean autoSelectFirst = true;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.wc_notify_file_fragment_layout, viewGroup, false);
        // Top padding of getTopBarHeight() keeps the tab content below the top bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the views are never set up, so getCurrentFragment returns null and menus
        // stay empty.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        // The top bar is redrawn once the adapter exists, so onPrepareMenu can reach the current
        // page.
        getBaseActivity().invalidateTopBar();
    }

    private void initViews() {
        tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // A limit of 5 keeps all five pages alive once they are created, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(5);
        tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
        for (int i = 0; i < tabTitles.length; i++) {
            tabBar.addTabItem(getActivity(), tabTitles[i]);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From JELLY_BEAN_MR1 on, pages are managed by this fragment's child manager; on
            // earlier versions, by the activity's support manager.
            pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), tabBar, RankTabFragment.class.getName());
        } else {
            pagerAdapter = new FragmentViewPagerAdapter(getActivity().getSupportFragmentManager(), tabBar, RankTabFragment.class.getName());
        }
        pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            @Override
            public void onTabSelected(int position) {
                // Tab tap path: highlight the tab, move the pager, record the position, and redraw
                // the top bar so the new page's menu shows.
                selectTab(position);
                viewPager.setCurrentItem(position);
                currentPosition = position;
                if (getBaseActivity() != null) {
                    getBaseActivity().invalidateTopBar();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Swipe path: the pager has already moved, so only the position, tab highlight and
                // top bar need updating.
                currentPosition = position;
                if (tabBar != null) {
                    tabBar.setTabSelected(position);
                }
                if (getBaseActivity() != null) {
                    getBaseActivity().invalidateTopBar();
                }
            }

            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> fragments) {
                return createItemFragment(position, fragments);
            }
        });
        // The adapter is registered with both the tab bar and the pager, so both paths reach the
        // listener above.
        tabBar.setTabBarListener(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);

        // Highlights tab 0 to match the pager's first page.
        selectTab(0);
    }

    public void selectTab(int index) {
        // Exactly the tab at index is marked selected; an index outside 0 to size - 1 leaves every
        // tab unselected.
        int size = tabBar.getTabItemCount();
        for (int i = 0; i < size; i++) {
            if (i == index) {
                tabBar.setTabSelectedItem(0, 0, i, true);
            } else {
                tabBar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    public Fragment createItemFragment(int position, SparseArray<Fragment> fragments) {
        Fragment fragment = null;
        Bundle args = new Bundle();
        PersonInfoManager personInfoManager = PersonInfoManager.getInstance();
        // type is 0 for rid "1" or a store manager and 1 otherwise; it only picks between the two
        // sets of page classes.
        int type = ("1".equals(personInfoManager.getMemberBean().getRid()) || personInfoManager.isStoreManager()) ? 0 : 1;
        if (fragments != null) {
            // A cached fragment for this position is returned as is; only a missing one is
            // created, with an empty argument bundle. A null cache gives null.
            fragment = fragments.get(position);
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment =  type==0?  new DayRankFragment() : new StoreDayRankFragment();
                        break;
                    case 1:
                        fragment =  type==0? new WeekRankFragment() : new StoreWeekRankFragment();
                        break;
                    case 2:
                        fragment =  type==0? new MonthRankFragment() : new StoreMonthRankFragment();
                        break;
                    case 3:
                        fragment = type==0? new SeasonRankFragment() : new StoreSeasonRankFragment();
                        break;
                    case 4:
                        fragment = type==0? new YearRankFragment() : new StoreYearRankFragment();
                        break;
                }
                fragment.setArguments(args);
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
        // Page menus come only from pages that implement IFragmentMenu.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentMenu) {
            ((IFragmentMenu) fragment).onPrepareMenu(menu);
        }
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuItem2) {
        // Returns true whatever the page returned.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentMenu) {
            ((IFragmentMenu) fragment).onMenuItemSelected(menuItem, menuItem2);
        }
        return true;
    }
}
