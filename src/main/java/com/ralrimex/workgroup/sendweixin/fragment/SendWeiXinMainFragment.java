/*
 * Hosts a two-tab screen made of a bottom tab bar and a ViewPager whose pages are built on demand
 * by getOrCreateFragment. The "startpage" argument read at creation picks the top-bar title and
 * the first tab's label, and it is written back into the arguments handed to each new page. After
 * onActivityCreated shows the loading view, lazyLoad posts a delayed task on the main thread that
 * swaps the loading view for the pager and tab bar and then runs setupTabs. setupTabs connects the
 * tab bar, pager and adapter through one item listener. Menu calls and time selections are passed
 * on to whichever page the adapter reports as current.
 */
package com.ralrimex.workgroup.sendweixin.fragment;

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

import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.timePicker.TimePickerUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

public class SendWeiXinMainFragment extends BaseFragment implements IFragmentMenu, IBusinessFactListener {

    /**
     * Label resources for the tabs, one per page; setupTabs may replace the first entry by start
     * page, and the array length sets both the tab count and the pager's off-screen limit.
     */
    private int[] tabTitles = new int[]{
            R.string.self_motion_send_msg,
            R.string.smsrobot_detail
    };

    private BottomTabBar bottomTabBar;

    private ViewPager viewPager;
    private RelativeLayout tabBarLayout;
    private View loadingLayout;

    private View rootView;
    private FragmentViewPagerAdapter pagerAdapter = null;
    /**
     * Value of the "startpage" argument; when it is null the default tab titles are kept and the
     * top-bar title is not changed.
     */
    private String startPage;
    // 时间选择器工具类
    private TimePickerUtil timePickerUtil;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getArguments() is used without a check, so the fragment must be created with an
        // arguments bundle.
        Bundle arguments = getArguments();
        startPage = arguments.getString("startpage");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_sms_robot_main_fragment, container, false);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        // Pads the root view by the top bar height so the content starts below the bar.
        int topHeight = getTopBarHeight();
        rootView.setPadding(0, topHeight, 0, 0);
        // This id comes from the com.zenralia.phone resource class, not this module's R.
        tabBarLayout = (RelativeLayout) rootView.findViewById(com.zenralia.phone.R.id.TabbarLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before the picker is created, so timePickerUtil stays
        // null (this class assigns it only here) and the loading state is not set.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // The picker must exist before pages are built, because creating the second page calls
        // requestTime on it.
        timePickerUtil = TimePickerUtil.newInstance(getActivity());
        // 异步加载数据
        ViewUtil.show(loadingLayout);
        // The pager and tab bar stay hidden until the delayed task has built the tabs.
        ViewUtil.hide(viewPager);
        ViewUtil.hide(tabBarLayout);
        lazyLoad();
    }

    @Override
    protected boolean lazyLoad() {
        // BaseFragment loads the page once it is shown; the call from onActivityCreated comes
        // before that and builds nothing, so the tabs are built once.
        if (!isVisible) {
            return false;
        }
        // Setup runs later on the main thread, 100 ms after this call, rather than inline; the
        // method returns true at once, before any tab exists.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.hide(loadingLayout);
                ViewUtil.show(viewPager);
                ViewUtil.show(tabBarLayout);
                setupTabs();
            }
        }, 100);

        return true;
    }

    private void setupTabs() {
        // The tab bar is looked up here and not in onCreateView, so bottomTabBar stays null until
        // setupTabs runs; onPageSelected checks for that.
        bottomTabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
        bottomTabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);

        // Only "001", "002" and "003" change the title and the first tab label; any other value
        // keeps the defaults. Example: "002" gives the tabs consumer_yuyue and smsrobot_detail and
        // sets consumer_yuyue as the title.
        if (startPage != null) {
            if (startPage.equals("001")) {
                getTopBar().setTopBarTitle(R.string.auto_toker);
                tabTitles = new int[]{
                        R.string.auto_toker,
                        R.string.smsrobot_detail
                };
            } else if (startPage.equals("002")) {
                getTopBar().setTopBarTitle(R.string.consumer_yuyue);
                tabTitles = new int[]{
                        R.string.consumer_yuyue,
                        R.string.smsrobot_detail
                };
            } else if (startPage.equals("003")) {
                getTopBar().setTopBarTitle(R.string.auto_manager_store);
                tabTitles = new int[]{
                        R.string.auto_manager_store,
                        R.string.smsrobot_detail
                };
            }
        }

        // With two titles the limit is 2, so every page is kept once it has been created instead
        // of being destroyed when it goes off screen.
        viewPager.setOffscreenPageLimit(tabTitles.length);

        // 初始化TabBar，添加底部标签
        for (int index = 0; index < tabTitles.length; index++) {
            bottomTabBar.addTabItem(tabTitles[index]);
        }

        // 适配器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(),
                    bottomTabBar, SendWeiXinMainFragment.class.getName());
        } else {
            pagerAdapter = new FragmentViewPagerAdapter(getFragmentManager(),
                    bottomTabBar, SendWeiXinMainFragment.class.getName());
        }
        // Tab taps select the tab and move the pager, pager swipes mark the matching tab, and page
        // creation is delegated to getOrCreateFragment.
        pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            @Override
            public void onTabSelected(int index) {
                selectTab(index);
                viewPager.setCurrentItem(index);
                if (getBaseActivity() != null) {
                    // Refreshes the host's bars so the top menu and bottom bar match the newly
                    // current page.
                    getBaseActivity().invalidateTopBar();
                    getBaseActivity().invalidateBottomBar();
                }
            }

            @Override
            public void onPageSelected(int index) {
                if (bottomTabBar != null) {
                    bottomTabBar.setTabSelected(index);
                }
            }

            @Override
            public Fragment getItemFragment(int index, SparseArray<Fragment> fragments){
                return getOrCreateFragment(index,fragments);
            }
        });

        // The adapter acts as both the tab bar listener and the pager's page listener, so taps and
        // swipes both reach the item listener above.
        bottomTabBar.setTabBarListener(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // Marks the first tab as selected to match the pager's initial page.
        selectTab(0);
    }

    /**
     * Sets each tab's selected flag, true only at index; an index outside the tab range clears
     * them all. The first two arguments are always 0.
     */
    public void selectTab(int index) {
        int itemCount = bottomTabBar.getTabItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (i == index) {
                bottomTabBar.setTabSelectedItem(0, 0, i, true);
            } else {
                bottomTabBar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    /**
     * Returns the page cached at index in the adapter's array, or builds a new one for index 0 or
     * 1; it returns null when fragments is null.
     */
    public Fragment getOrCreateFragment(int index, SparseArray<Fragment> fragments) {
        Fragment fragment = null;
        Bundle args = getArguments();
        // The start page is written into the host's own arguments bundle, and that same bundle
        // becomes the arguments of each new page.
        args.putString("startpage", startPage);
        if (fragments != null) {
            fragment = fragments.get(index);
            if (fragment == null) {
                switch (index) {
                    case 0:
                        fragment = new SelfMotionSendMsgFragment();
                        ((SelfMotionSendMsgFragment) fragment).setTabBar(bottomTabBar, index);
                        break;
                    case 1:
                        // The second page gets a hint-text click listener that opens the picker
                        // preset to the tapped values. On creation it also asks the picker for a
                        // time with the literal "W". In both cases the chosen time goes to that
                        // page's selectTime.
                        fragment = new RemindDeliveryFragment();
                        final RemindDeliveryFragment remindFragment = (RemindDeliveryFragment) fragment;
                        remindFragment.bindTabBar(bottomTabBar, index);
                        remindFragment.setHintTextOnClickListener(new IHintTextOnClick() {
                            @Override
                            public void onClick(String textContent, int year, int month, int day, int hour, int minute) {
                                if (remindFragment instanceof IBusinessFactListener) {//选择时间
                                    IBusinessFactListener listener = (IBusinessFactListener) remindFragment;
                                    timePickerUtil.setup(createTimeListener(listener), textContent, year, month, day, hour, minute);
                                }
                            }
                        });
                        if (fragment instanceof IBusinessFactListener) {
                            IBusinessFactListener listener = (IBusinessFactListener) fragment;
                            timePickerUtil.requestTime(createTimeListener(listener), "W");
                        }
                        break;
                }
                // Arguments are set only on newly built pages; cached pages keep the ones they
                // already have.
                fragment.setArguments(args);
            }
        }

        return fragment;
    }

    /**
     * Null until setupTabs has created the adapter, so the menu and time methods below do nothing
     * before then.
     */
    public Fragment getCurrentFragment() {
        if (pagerAdapter != null) {
            return pagerAdapter.getCurrentFragment();
        }

        return null;
    }

    /**
     * Wraps a listener so that a time from the picker is passed straight to its selectTime.
     */
    private TimePickerUtil.ITimePickerListener createTimeListener(final IBusinessFactListener listener) {
        return new TimePickerUtil.ITimePickerListener() {
            @Override
            public void getTime(TimePickerBean timePickerBean) {
                listener.selectTime(timePickerBean);
            }
        };
    }

    @Override
    public void selectTime(TimePickerBean timePickerBean) {
        // Forwards the time only if the current page handles times; otherwise the selection is
        // dropped.
        Fragment currFragment = getCurrentFragment();
        if (currFragment instanceof IBusinessFactListener) {
            ((IBusinessFactListener) currFragment).selectTime(timePickerBean);
        }
    }

    @Override
    public boolean isSelectMenuItem(String menuItem) {
        // Returns false when there is no current page or when it does not handle times.
        Fragment currFragment = getCurrentFragment();
        if (currFragment instanceof IBusinessFactListener) {
            return ((IBusinessFactListener) currFragment).isSelectMenuItem(menuItem);
        }
        return false;
    }

    @Override
    public void onCreateMenu(Menu menu) {
        // Each menu callback below forwards to the current page only if it implements
        // IFragmentMenu; otherwise it does nothing or returns false.
        Fragment currFragment = getCurrentFragment();
        if (currFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) currFragment).onCreateMenu(menu);
        }
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        Fragment currFragment = getCurrentFragment();
        if (currFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) currFragment).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem selectChildItem) {
        Fragment currFragment = getCurrentFragment();
        if (currFragment instanceof IFragmentMenu) {
            return ((IFragmentMenu) currFragment).onMenuItemSelected(item, selectChildItem);
        }
        return false;
    }

}
