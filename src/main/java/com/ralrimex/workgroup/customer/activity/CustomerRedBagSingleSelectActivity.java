/*
 * Lets the user pick from two tabbed lists, contacts and customers, each a fragment in a ViewPager
 * tied to a bottom tab bar. FragmentViewPagerAdapter listens to both the tab bar and the pager,
 * and its callbacks keep the selected tab, the current page and the top and bottom bars in step.
 * Fragments are built on demand through createFragment and receive the activity's intent extras.
 * Permission results for request code 5, as well as top and bottom menu events, are passed on to
 * whichever fragment is current.
 */
package com.ralrimex.workgroup.customer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.customer.fragment.CustomerContactsSingleSelectFragment;
import com.ralrimex.workgroup.customer.fragment.CustomerSingleSelectFragment;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

public class CustomerRedBagSingleSelectActivity extends BaseActivity {

    private View contentView;
    private FragmentViewPagerAdapter pagerAdapter = null;
    private ViewPager viewPager;
    private BottomTabBar bottomTabBar;
    /**
     * Tab order fixes page positions: 0 is contacts and 1 is customers, matching the cases in
     * createFragment.
     */
    private int[] tabTitles = new int[]{
            R.string.contacts,R.string.customer
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = setBodyLayout(R.layout.wc_yun_fragment_layout);
        getTopBar().setTopBarTitle(R.string.choice_consumer);
        contentView.setPadding(0, getTopBarHeight(),0,0);
        initViews();
    }



    private void initViews() {
        bottomTabBar = (BottomTabBar) contentView.findViewById(R.id.tabbar);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        // The limit is above the two pages, so both fragments stay alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(4);

        bottomTabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);

        // Adds one tab per title, so the tab count equals tabTitles.length.
        for(int i=0;i<tabTitles.length;i++){
            bottomTabBar.addTabItem(tabTitles[i]);
        }


        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), bottomTabBar, CustomerRedBagSingleSelectActivity.class.getName());
        pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            // Runs on a tab tap: highlights that tab, moves the pager to it, then redraws both
            // bars so their menus come from the newly current fragment.
            @Override
            public void onTabSelected(int currentState) {
                selectTab(currentState);
                viewPager.setCurrentItem(currentState);
                invalidateTopBar();
                invalidateBottomBar();
            }

            // Runs on a swipe: moves the tab selection to match the page and redraws the bars for
            // the new fragment.
            @Override
            public void onPageSelected(int position) {
                if (bottomTabBar != null) {
                    bottomTabBar.setTabSelected(position);
                }
                invalidateTopBar();
                invalidateBottomBar();
            }

            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> map) {
                return createFragment(position, map);
            }

        });

        // The same adapter object listens to tab taps and page changes, so the two stay in step
        // whichever one the user moves.
        bottomTabBar.setTabBarListener(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // Highlights the first tab to match the pager's starting page.
        selectTab(0);
    }

    /**
     * Marks only the tab at position as selected and clears every other; a position outside the
     * tab range clears them all.
     */
    public void selectTab(int position) {
        int itemCount = bottomTabBar.getTabItemCount();
        for(int i=0;i<itemCount;i++){
            if (i == position){
                bottomTabBar.setTabSelectedItem(0, 0, i, true);
            }else{
                bottomTabBar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    /**
     * Returns the fragment already stored in map for this position if there is one, returns null
     * when map itself is null, and otherwise builds a new fragment for position 0 or 1 and gives
     * it the intent extras.
     */
    public Fragment createFragment(int position,SparseArray<Fragment> map){
        Bundle args = getIntent().getExtras();
        Fragment f = null;
        if(map != null){
            f = map.get(position);
            if(f != null){
                return f;
            }
        }else{
            return f;
        }
        switch (position) {
            case 0:
                f = new CustomerContactsSingleSelectFragment();
                break;
            case 1:
                f = new CustomerSingleSelectFragment();
                break;
        }

        // Both fragments receive the same extras bundle, read freshly from the intent on each
        // call.
        f.setArguments(args);
        return f;
    }

    /**
     * Bound to request code 5 through the annotation and the generated proxy; the grant is passed
     * to the current fragment with that same code.
     */
    @PermissionGrant(5)
    public void onPermissionGranted() {
        if(getCurrentFragment() instanceof IFragmentRequestPermission){
            IFragmentRequestPermission customer = (IFragmentRequestPermission) getCurrentFragment();
            customer.onSuccess(5);
        }
    }

    /**
     * Shows the denial dialog with the permission_denied_hint text filled in with a description of
     * the contacts permission.
     */
    @PermissionDenied(5)
    public void onPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint,"访问手机通讯录"));
    }
    /**
     * Returns null until initViews has created the adapter.
     */
    public Fragment getCurrentFragment(){
        if(pagerAdapter != null){
            return pagerAdapter.getCurrentFragment();
        }
        return null;
    }

    /**
     * Menu preparation and selection, both top and bottom, go to the current fragment only when it
     * implements the matching interface.
     */
    @Override
    public void onPrepareMenu(Menu menu) {
        Fragment current = getCurrentFragment();
        if(current != null && current instanceof IFragmentMenu){
            IFragmentMenu m = (IFragmentMenu) current;
            m.onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem menuid) {
        Fragment current = getCurrentFragment();
        if(current != null && current instanceof IFragmentMenu){
            IFragmentMenu m = (IFragmentMenu) current;
            m.onMenuItemSelected(item, menuid);
        }
        // Reports the item as handled even when no fragment took it.
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        Fragment current = getCurrentFragment();
        if(current != null && current instanceof IFragmentBottomMenu){
            IFragmentBottomMenu m = (IFragmentBottomMenu) current;
            m.onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem menuid) {
        Fragment current = getCurrentFragment();
        if(current != null && current instanceof IFragmentBottomMenu){
            IFragmentBottomMenu m = (IFragmentBottomMenu) current;
            m.onBottomMenuItemSelected(item, menuid);
        }
        // Reports the item as handled even when no fragment took it.
        return true;
    }

}
