/*
 * Hosts five report pages (day, week, month, season, year) in a ViewPager that is paired with a
 * BottomTabBar, for a fragment that can sit under a bottom tab or stand alone. Arguments are read
 * at creation and views are looked up in onActivityCreated. lazyLoad then posts a delayed tab
 * build, which shows the pager only to members whose role id is "1" or "2" and shows a
 * no-authority hint to everyone else. Tab clicks and page swipes both pass through the adapter's
 * listener, so selectedIndex, the tab highlight and the top bar stay in step. The top bar menu
 * adds a store-picker item for those same roles and forwards menu calls to the current page; a
 * picker result with request code 1001 opens the report settings screen.
 */
package com.ralrimex.workgroup.reports.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.internal.widget.TopBarDropView;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

public class ReportsTabFragment extends BaseFragment implements IFragmentMenu, ITopBarLeftViewGroup {

    private ViewPager viewPager;
    private RelativeLayout tabBarLayout;
    private View rootView;
    private BottomTabBar bottomTabBar;
    /**
     * Order matters: index i gives both the tab title and, in obtainItemFragment, the page class
     * and its "duties" argument, so these five entries must line up with switch cases 0 to 4.
     */
    private int[] titleResIds = new int[]{R.string.day_reports, R.string.weekly_reports, R.string.monthly_reports,
            R.string.seasonal_reports, R.string.yearly_reports};

    /**
     * Position of the page last chosen, whether by tab click or by swipe.
     */
    private int selectedIndex;
    private FragmentViewPagerAdapter viewPagerAdapter = null;
    private TextView hintTextView;
    private View loadingLayout;
    /**
     * When true, the fragment marks itself user-visible in onActivityCreated and sets its own top
     * bar title.
     */
    private boolean notForBottomTab = false;
    private int startIndex;

    @Override
    public void initDataWhenOnCreate(Bundle bundle) {
        // Without arguments both fields keep their defaults, false and 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            notForBottomTab = arguments.getBoolean("isNotForBottomTab");
            startIndex = arguments.getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_report_tab_fragment_layout, container, false);
        //设置该view的top padding，使的title bar所占区域不被遮蔽。
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch this returns before any view is looked up, so the view fields stay null
        // and no load is started.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        tabBarLayout = (RelativeLayout) rootView.findViewById(R.id.TabbarLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        hintTextView = (TextView) rootView.findViewById(R.id.hint_textview);
        // Only the loading layout is visible until the delayed task in lazyLoad runs.
        ViewUtil.show(loadingLayout);
        ViewUtil.hide(viewPager);
        ViewUtil.hide(hintTextView);
        ViewUtil.hide(tabBarLayout);
        lazyLoad();
        // A standalone instance marks itself user-visible here; isVisible and how it is set come
        // from BaseFragment.
        if (notForBottomTab) {
            setUserVisibleHint(true);
        }
        getBaseActivity().invalidateTopBar();

    }

    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad","lazyLoad--start");
        // If the fragment is not visible, nothing is scheduled and false is returned.
        if (!isVisible) {
            return false;
        }
        LogUtil.d("lazyLoad","lazyLoad--ing");
        // The handler is bound to the main looper, so the posted task touches views on the UI
        // thread.
        Handler handler=new Handler(Looper.getMainLooper());
        // The content views stay hidden and the loading layout shown for 300 ms, then the tabs are
        // built on the main thread; initTabs shows the pager or the no-authority hint by role.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initTabs();
                ViewUtil.hide(loadingLayout);
                ViewUtil.show(tabBarLayout);
            }
        },300);
        // True means the build has been scheduled, not that it has finished.
        return true;
    }

    private void initTabs() {
        bottomTabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
        // Guards against a second build: on a repeat lazyLoad the bar already holds five items, so
        // the method returns before adding duplicate tabs or a second adapter, and the earlier
        // visibility state is kept.
        if (bottomTabBar.getTabItemCount() >= titleResIds.length) {
            return;
        }
        // A limit of 6 is above the five pages, so every page stays alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(6);

        bottomTabBar.setBottomBar(R.drawable.wc_people_tab_item_divider);

        for (int i = 0; i < titleResIds.length; ++i) { // 添加tab item
            bottomTabBar.addTabItem(getActivity(), titleResIds[i]);
        }

        // From API 17 the pages are nested in this fragment's child manager; on older versions the
        // activity's support manager is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            viewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(),
                    bottomTabBar, ReportsTabFragment.class.getName());
        } else {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            viewPagerAdapter = new FragmentViewPagerAdapter(fragmentManager,
                    bottomTabBar, ReportsTabFragment.class.getName());
        }
        viewPagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            @Override
            public void onTabSelected(int position) {
                // Tab click path: highlight the tab, move the pager, store the index, then refresh
                // the top bar.
                selectTabItem(position);
                viewPager.setCurrentItem(position);
                selectedIndex = position;
                if(getBaseActivity()!=null){
                    getBaseActivity().invalidateTopBar();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Swipe path: the pager has already moved, so only the index, the tab highlight
                // and the top bar are updated.
                selectedIndex = position;
                if(bottomTabBar!=null){
                    bottomTabBar.setTabSelected(position);
                }
                if(getBaseActivity()!=null){
                    getBaseActivity().invalidateTopBar();
                }
            }

            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> fragments) {
                // The adapter supplies its own cache of pages, and creation is left to
                // obtainItemFragment.
                return obtainItemFragment(position, fragments);
            }
        });

        // The adapter listens to both the tab bar and the pager, which is how the two listener
        // callbacks above are reached.
        bottomTabBar.setTabBarListener(viewPagerAdapter);
        viewPager.setOnPageChangeListener(viewPagerAdapter);
        viewPager.setAdapter(viewPagerAdapter);
        // Highlights tab 0 to match the pager's first page.
        selectTabItem(0);

        // Role id "1" or "2", the same pair onPrepareMenu checks, sees the pager and tabs; any
        // other id gets the hint text instead.
        if(PersonInfoManager.getInstance().getMemberBean().getRid().equals("1")
                || PersonInfoManager.getInstance().getMemberBean().getRid().equals("2")){
            ViewUtil.show(viewPager);
            ViewUtil.show(bottomTabBar);
            ViewUtil.hide(hintTextView);
        }else{
            ViewUtil.hide(viewPager);
            ViewUtil.hide(bottomTabBar);
            ViewUtil.show(hintTextView);
            hintTextView.setText(ResourceUtil.getStringById(R.string.have_not_authority_to_see));
        }
    }

    public void selectTabItem(int index) {
        // Walks every tab and selects only the one at index. For example, index 2 of 5 selects tab
        // 2 and clears 0, 1, 3 and 4; an index out of range leaves every tab cleared.
        int itemCount = bottomTabBar.getTabItemCount();
        for (int i = 0; i < itemCount; ++i) {
            if (i == index) {
                // 达到选中效果
                bottomTabBar.setTabSelectedItem(0, 0, i, true);
            } else {
                bottomTabBar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    public Fragment obtainItemFragment(int index, SparseArray<Fragment> fragments) {
        Fragment item = null;
        Bundle bundle = new Bundle();
        // A null map yields null, and a cached page is returned unchanged. A new page gets
        // "duties" set to its title resource, e.g. index 3 creates SeasonReportsFragment with
        // R.string.seasonal_reports; valid indices are 0 to 4.
        if (fragments != null) {
            item = fragments.get(index);
            if (item == null) {
                switch (index) {
                    case 0:
                        item = new DayReportsFragment();
                        break;
                    case 1:
                        item = new WeekReportsFragment();
                        break;
                    case 2:
                        item = new MonthReportsFragment();
                        break;
                    case 3:
                        item = new SeasonReportsFragment();
                        break;
                    case 4:
                        item = new YearReportsFragment();
                        break;
                }
                bundle.putInt("duties", titleResIds[index]);
                item.setArguments(bundle);
            }
        }
        return item;
    }

    public Fragment getCurrentFragment() {
        Fragment fragment = null;
        // The adapter is null until initTabs runs, so before then the menu forwarding below finds
        // no page.
        if (viewPagerAdapter != null) {
            fragment = viewPagerAdapter.getCurrentFragment();
        }
        return fragment;
    }

    @Override
    public void onSetTopBarLeftViewGroupTitle(TopBar topBar) {
        // Each missing top bar piece ends setup early; the left drop view is configured first,
        // then the center one.
        if (topBar == null) {
            return;
        }

        TopBarDropView leftDropView = topBar.getDropListView();
        if (leftDropView == null) {
            return;
        }

        try {
            // Any exception from setMenuCount is only printed, so the rest of the setup still
            // runs.
            topBar.setMenuCount(0,0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        leftDropView.setVisibility(View.VISIBLE);
        // The title is set only in standalone mode; under a bottom tab it is left as it is.
        if(notForBottomTab){
            topBar.setTopBarTitle(R.string.reports);
        }
        topBar.setDisplayUpView(true);
        leftDropView.getLeftImageView().setVisibility(View.GONE);
        leftDropView.setPadding(CustomViewUtil.computeDimension(mApplicationContext, 0), 0, 0, 0);
        leftDropView.getRightImageView().setVisibility(View.GONE);
        leftDropView.setClickable(true);

        TopBarDropView dropView = topBar.getCenterDropView();
        if (dropView == null) {
            LogUtil.d("dropView", "dropView is null");
            return;
        }

        // The center drop view is hidden, though its title, icons and empty click listener are
        // still set.
        dropView.setVisibility(View.GONE);
        dropView.setTitle(ResourceUtil.getStringById(R.string.reseach));
        dropView.getLeftImageView().setVisibility(View.GONE);
        dropView.setPadding(CustomViewUtil.computeDimension(mApplicationContext, 0), 0, 0, 0);
        dropView.getRightImageView().setVisibility(View.VISIBLE);
        dropView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if(memberBean!=null){
            // Role ids "1" and "2" are the ones given the store-picker item, matching the role
            // check in initTabs.
            boolean isBoss = "1".equals(memberBean.getRid());
            boolean isDeptManager="2".equals(memberBean.getRid());
            if(isBoss||isDeptManager){
                // The item id and title are both R.string.time_hint; onMenuItemSelected matches on
                // that id.
                MenuItem timeMenuItem = menu.add(0, R.string.time_hint, 0, R.string.time_hint);
                timeMenuItem.setIcon(ResourceUtil.getDrawableById(R.drawable.plugcommon_topbar_ic_more)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }



        // After this fragment adds its own item, the current page may add its items to the same
        // menu.
        Fragment currentFragment=getCurrentFragment();
        if(currentFragment instanceof IFragmentMenu){
            ((IFragmentMenu) currentFragment).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem featureId, MenuItem item) {
        // The call is forwarded to the current page first, and the page's return value is ignored;
        // this method returns false in every case.
        Fragment currentFragment=getCurrentFragment();
        if(currentFragment instanceof IFragmentMenu){
            ((IFragmentMenu) currentFragment).onMenuItemSelected(featureId,item);
        }

        // The id checked is taken from featureId, not from item.
        if(featureId.getItemId()==R.string.time_hint){
            //跳转到选择店铺界面
            NavigateUtil.startChooseStoreListActivity(getActivity(),0,1001);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1001 that carries data is handled. The store is read from
        // the "store_bean" extra, and the settings screen opens only if it is present.
        if(resultCode==Activity.RESULT_OK && requestCode==1001 && data!=null){
            StoreBean storeBean= (StoreBean) data.getSerializableExtra("store_bean");
            if(storeBean!=null){
                NavigateUtil.startReportsSettingFragment(getActivity(),storeBean);
            }
        }
    }
}
