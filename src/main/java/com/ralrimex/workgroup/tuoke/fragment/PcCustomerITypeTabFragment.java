/*
 * Shows a two-page screen: a bottom tab bar linked to a ViewPager, with a record list at page 0
 * and a search page at page 1. The pages are built by initTabs, called from onActivityCreated
 * unless it is the first launch, or from setUserVisibleHint once the view exists.
 * FragmentViewPagerAdapter sends tab taps and page swipes to one listener. That listener keeps the
 * bar highlight, the pager item, currentPosition and the activity's top and bottom bars in step,
 * and asks createItemFragment for each page. Menu calls and activity results are passed on to the
 * page fragment the adapter reports as current.
 */
package com.ralrimex.workgroup.tuoke.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

/**
 * As an IFragmentMenu it holds no menu items of its own and passes menu work on to the visible
 * page.
 */
public class PcCustomerITypeTabFragment extends BaseFragment implements IFragmentMenu {

    private View rootView;
    private LinearLayout tabbarLayout;
    private ViewPager viewPager;
    private View loadingLayout;
    private BottomTabBar bottomTabBar;
    private Bundle fragmentArgs;
    private boolean dataInitialized;

    /**
     * The index of each title is its page index, and the array length sets both the tab count and
     * the pager's offscreen limit.
     */
    private String[] tabTitles = {"搜索记录", "精准搜索"};
    private int currentPosition;

    private FragmentViewPagerAdapter pagerAdapter = null;

    private boolean loaded = false;
    /**
     * Cleared at the start of initTabs so that later visibility changes do not add a second set of
     * tab items.
     */
    private boolean needsInit = true;

    public void onEventMainThread(Object event) {
        if(event!=null&&event instanceof EventBusBean){

        }
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // This same Bundle is later changed and given to each newly created page fragment through
        // createItemFragment.
        fragmentArgs = getArguments();
        dataInitialized = true;
        // Registration here is paired with unregister in onDestroy, so events stop arriving once
        // the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pccustomer_tab_fragment_layout, container, false);
        // The top padding equals the top bar height, so the content starts below the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // in lazy mode the tabs are built once the fragment becomes visible
        if ( BaseApplication.getInstance().isFirstLaunch() )
            return;

        initTabs();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView; the rootView check keeps initTabs
        // from running findViewById on a null view.
        if (getUserVisibleHint()&&rootView!=null) {
            isVisible = true;
            if ( needsInit ) {
                initTabs();
            }
        }//失去焦点的操作
        else
        {
            isVisible = false;
        }
    }

    private void initTabs() {
        needsInit = false;
        tabbarLayout = (LinearLayout) rootView.findViewById(com.zenralia.phone.R.id.TabbarLayout);
        bottomTabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
        tabbarLayout.setVisibility(View.VISIBLE);
        bottomTabBar.setItemTextColor(com.zenralia.phone.R.color.xxtx_main_color, com.zenralia.phone.R.color.font_color_D);
        // With two titles the limit is 2, so both pages stay in memory when the user switches
        // between them.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        bottomTabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);

        for (int i = 0; i < tabTitles.length; i++) {
            bottomTabBar.addTabItem(getActivity(), tabTitles[i]);
        }

        // From API 17 (JELLY_BEAN_MR1) up, the pages go in this fragment's child manager; below
        // that they go in the activity's support manager.
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 )
            pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), bottomTabBar, PcCustomerITypeTabFragment.class.getName());
        else
            pagerAdapter = new FragmentViewPagerAdapter(getActivity().getSupportFragmentManager(), bottomTabBar, PcCustomerITypeTabFragment.class.getName());
        pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            @Override
            public void onTabSelected(int position) {
                selectTab(position);

                viewPager.setCurrentItem(position);
                currentPosition = position;

                if ( getBaseActivity() != null ) {
                    getBaseActivity().invalidateTopBar();
                    getBaseActivity().invalidateBottomBar();
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if ( bottomTabBar != null )
                    bottomTabBar.setTabSelected(position);
                if ( getBaseActivity() != null ) {
                    getBaseActivity().invalidateTopBar();
                    getBaseActivity().invalidateBottomBar();
                }
            }

            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> mFragmentArray) {
                return createItemFragment(position, mFragmentArray);
            }
        });

        // The adapter listens to both the bar and the pager, so one source of truth handles taps
        // and swipes alike.
        bottomTabBar.setTabBarListener(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // Starting on index 1 opens the "精准搜索" search page first, and its tab is highlighted to
        // match.
        selectTab(1);
        viewPager.setCurrentItem(1);
    }

    /**
     * Marks exactly one item when position is in range, for example position 1 gives item 0 false
     * and item 1 true; an out-of-range position leaves every item unselected.
     */
    public void selectTab(int position) {

        int tabItemCount = bottomTabBar.getTabItemCount();
        for (int i=0; i<tabItemCount; i++) {
            if ( i == position )
                bottomTabBar.setTabSelectedItem(0, 0, i, true);
            else
                bottomTabBar.setTabSelectedItem(0, 0, i, false);
        }
    }

    /**
     * Returns the cached page from mFragmentArray when there is one, otherwise builds a new page;
     * a null array gives null.
     */
    public Fragment createItemFragment(int position, SparseArray<Fragment> mFragmentArray) {
        Fragment fragment = null;
        if (mFragmentArray != null) {
            fragment = mFragmentArray.get(position);
            if ( fragment == null ) {
                switch(position) {
                    case 0:
                        fragment = new PcCustomerITypeRecordFragment();
                        break;
                    case 1:
                        fragment = new TuokeItemFragment();
                        // The search page receives the issearchrobot flag through the shared
                        // bundle, and setSexType is called with position, which is 1 here.
                        fragmentArgs.putBoolean("issearchrobot", true);
                        ((TuokeItemFragment)fragment).setSexType(position);
                        break;
                }

                fragment.setArguments(fragmentArgs);
            }
        }

        return fragment;
    }

    /**
     * Returns null until initTabs has created the adapter.
     */
    public Fragment getCurrentFragment() {
        if ( pagerAdapter != null ) {
            return pagerAdapter.getCurrentFragment();
        }

        return null;
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        Fragment currentFragment = getCurrentFragment();
        // Only pages that implement IFragmentMenu can adjust the menu; other pages leave it
        // unchanged.
        if (currentFragment instanceof IFragmentMenu)
            ((IFragmentMenu) currentFragment).onPrepareMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem bottomMenuItem) {
        Fragment currentFragment = getCurrentFragment();
        if ( currentFragment instanceof IFragmentMenu )
            ((IFragmentMenu) currentFragment).onMenuItemSelected(menuItem, bottomMenuItem);
        // Returns true even if the current page does not handle the item.
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each result is passed on to the page the adapter reports as current, so a page that
        // started an activity must still be current when the result comes back.
        Fragment currentFragment = getCurrentFragment();
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }
}
