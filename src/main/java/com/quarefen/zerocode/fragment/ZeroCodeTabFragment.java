/*
 * Hosts a three-tab screen where a bottom tab bar drives a pager whose pages are created on
 * demand, with a loading layout shown until the pager is built. onCreateView inflates the layout
 * with content hidden. lazyLoad then posts initViewPager 100 ms later, and that method wires tab
 * bar and pager to one adapter, selects startIndex and swaps loading for content. The fragment
 * stays registered with EventBus from creation until onDestroy, adds the secure-window flag while
 * resumed, and supplies options-menu items that each start another activity.
 */
package com.quarefen.zerocode.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.activity.CreateGroupsActivity;
import com.quarefen.zerocode.activity.MyPagesActivity;
import com.quarefen.zerocode.activity.SingleFragmentActivity;
import com.quarefen.zerocode.activity.ZeroCodeConfigSetActivity;
import com.quarefen.zerocode.adapter.FragmentViewPagerAdapter;
import com.quarefen.zerocode.beans.EventBusBean;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.CustomViewPager;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import org.xutils.x;

public class ZeroCodeTabFragment extends BaseFragment implements IFragmentMenu {

    private BottomTabBar tabBar;
    private CustomViewPager viewPager;


    private View rootView;

    private RelativeLayout contentLayout;

    /**
     * Visible from onCreateView until initViewPager finishes; contentLayout always holds the
     * opposite visibility.
     */
    private View loadingLayout;

    // tab title int id
    private int[] tabTitles = new int[] {R.string.zc_tab1, R.string.zc_tab2, R.string.zc_tab3};
    /**
     * The tab arrays are parallel: index i gives tab i its title, its normal icon and, in
     * tabSelectedIcons, its highlighted icon, so all three must keep the same length and order;
     * tabTitles.length sets how many tabs initViewPager adds.
     */
    private int[] tabIcons = new int[] {R.drawable.zc_main_tab1, R.drawable.zc_main_tab2, R.drawable.zc_main_tab3};
    private int[] tabSelectedIcons = new int[] {R.drawable.zc_main_tab1_select, R.drawable.zc_main_tab2_select,R.drawable.zc_main_tab3_select};

    /**
     * Null until initViewPager runs; it is both the tab-bar listener and the pager's page-change
     * listener, so one object keeps the two in step.
     */
    private FragmentViewPagerAdapter pagerAdapter = null;

    /**
     * Tab and page shown first, read from the "startIndex" argument (0 when absent); it indexes
     * the tab arrays, so it must lie in 0..2.
     */
    private int startIndex=0;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle!=null) {
            startIndex = bundle.getInt("startIndex", 0);
        }
        getActivity().getIntent();

        // Paired with unregister in onDestroy, so EventBus does not keep a reference to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zc_main_tab_fragment_layout, container, false);
        rootView.setPadding(0, getTopBarHeight(), 0, 0); // leave room for the top bar

        this.contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
        this.loadingLayout = rootView.findViewById(R.id.loading_layout);

        // findViewById for the tab bar and pager is also deferred to initViewPager.
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // block screenshots unless the application allows them
        if(!BaseApplication.allowScreenCapture){
            // FLAG_SECURE applies to the whole activity window, so it is added on each resume and
            // cleared in onPause.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        // Cleared without checking allowScreenCapture, so the flag does not outlast this
        // fragment's resumed state on the shared window.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(BaseApplication.getInstance().isFirstLaunch()) return;
    }

    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        // isVisible comes from BaseFragment; returning false leaves the loading layout in place
        // and builds nothing.
        if (!isVisible) {
            return false;
        }
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        // Runs after a 100 ms delay; initViewPager reads rootView, so onCreateView must already
        // have run.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViewPager();
            }
        }, 100);

        return true;
    }

    private boolean firstShow = true;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && rootView != null) {
            if (firstShow) {
                firstShow = false;
            }

        }
    }

    private void initViewPager(){
        // builds the tab bar and pager; run delayed from lazyLoad
        tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setScrollable(false);
        // A limit of 4 exceeds the three pages, so the pager keeps each page it has created
        // instead of releasing off-screen ones.
        viewPager.setOffscreenPageLimit(4);

        // init tab bar
        for (int i=0;i<tabTitles.length;i++) {
            tabBar.addTabImageTextItem(tabIcons[i], tabTitles[i],  false);
        }

        // set adapter
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pagerAdapter = new FragmentViewPagerAdapter(
                    getChildFragmentManager(), tabBar, ZeroCodeTabFragment.class.getName());
        } else {
            pagerAdapter = new FragmentViewPagerAdapter(
                    getActivity().getSupportFragmentManager(), tabBar, ZeroCodeTabFragment.class.getName());
        }
        pagerAdapter.setListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            @Override
            public void onTabSelected(int position) {
                // Highlights the tab, moves the pager, then asks getItemFragment for the page,
                // which builds a fragment only when the adapter's cache has none at that position.
                selectTab(position);
                viewPager.setCurrentItem(position);
                getItemFragment(position, pagerAdapter.getFragments());
            }

            @Override
            public void onTabReselected(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                if (tabBar != null) {
                    tabBar.setTabSelected(position);
                }
            }

            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> fragments) {
                return getOrCreateFragment(position, fragments);
            }

        });

        // Listeners and adapter are attached before startIndex is selected, so the initial
        // selection updates both the tab bar and the page.
        tabBar.setTabBarListener(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        selectTab(startIndex);
        viewPager.setCurrentItem(startIndex);

        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Redraws every tab with its normal icon, then redraws only index with its selected icon. For
     * example, index 1 leaves tabs 0 and 2 on zc_main_tab1 and zc_main_tab3 while tab 1 shows
     * zc_main_tab2_select. Callable only after initViewPager has set tabBar, and index must be
     * below 3.
     */
    public void selectTab(int index) {
        int size = tabBar.getTabItemCount();
        for(int i=0;i<size;i++) {
            tabBar.setTabSelectedItem(tabIcons[i],
                    tabTitles[i], i, false);
        }
        tabBar.setTabSelectedItem(tabSelectedIcons[index],
                tabTitles[index],  index, true);

    }


    /**
     * Returns the cached fragment at position when fragments holds one; otherwise builds
     * SystemViewPagesFragment, SelfCreateMainFragment or PageStoreFragment for positions 0, 1 and
     * 2, each with an empty Bundle as arguments. Returns null when fragments is null, and does not
     * store the new fragment in fragments.
     */
    public Fragment getOrCreateFragment(int position, SparseArray<Fragment> fragments){
        Fragment lFragment = null;

        Bundle bundle = new Bundle();
        if (null != fragments) {
            lFragment = fragments.get(position);
            if (lFragment == null) {
                switch (position) {
                    case 0:
                        lFragment = new SystemViewPagesFragment();
                        break;
                    case 1:
                        lFragment = new SelfCreateMainFragment();
                        break;

                    case 2:
                        lFragment = new PageStoreFragment();
                        break;
                }
                lFragment.setArguments(bundle);
            }
        }
        return lFragment;
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // Each item uses its string resource id as both item id and title, which is how
        // onMenuItemSelected matches it. The two submit items are added only when the member's
        // username equals the fixed string; the other three are always added.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        menu.add(0, R.string.zc_set,0, R.string.zc_set);
        if(memberBean.getUsername().equals("10000000000")) {
            menu.add(0, R.string.element_submit,0, R.string.element_submit);
            menu.add(0, R.string.groups_submit,0, R.string.groups_submit);

        }
        menu.add(0, R.string.create_new,0, R.string.create_new);
        menu.add(0, R.string.my_viewgroups,0, R.string.my_viewgroups);


    }

    @Override
    public boolean onMenuItemSelected(MenuItem pItem, MenuItem menuItem) {
        // Only pItem is read. An id matching no branch opens nothing, yet true is still returned.
        // SingleFragmentActivity is told which fragment to host through the "fragment_key" extra,
        // which holds a class name.
        int itemId = pItem.getItemId();
        if(itemId== R.string.element_submit){
            Intent it = new Intent(getActivity(), SingleFragmentActivity.class);
            it.putExtra( "fragment_key", ElementsEditFragment.class.getName());
            startActivity(it);

        }else if(itemId== R.string.groups_submit){
            Intent it = new Intent(getActivity(), SingleFragmentActivity.class);
            it.putExtra( "fragment_key", GroupsEditFragment.class.getName());
            startActivity(it);

        }
        else if(itemId== R.string.my_viewpages){
            Intent it = new Intent(getActivity(),MyPagesActivity.class);
            startActivity(it);
        }
        else if(itemId== R.string.my_viewgroups){
            Intent it = new Intent(getActivity(),SingleFragmentActivity.class);
            it.putExtra("fragment_key", MyGroupsFragment.class.getName());
            startActivity(it);
        }
        else if (itemId== R.string.create_new){
            Intent it = new Intent(getActivity(), CreateGroupsActivity.class);
            startActivity(it);
        }
        else if(itemId == R.string.zc_set){
            Intent it = new Intent(getActivity(), ZeroCodeConfigSetActivity.class);
            startActivity(it);
        }

        return true;
    }



    /**
     * greenrobot EventBus 2 delivers posted EventBusBean objects to methods named
     * onEventMainThread on the main thread, and register fails for a class without such a method,
     * so this method is what lets initDataWhenOnCreate register.
     */
    public void onEventMainThread( EventBusBean bean) {

    }

}
