/*
 * Hosts two tabbed pages, commission programmes and participants, in a ViewPager driven by a
 * BottomTabBar. FragmentViewPagerAdapter links the two: tab taps and pager swipes both come back
 * through its listener, which keeps the tab highlight, the pager page and mCurrentPage in step and
 * refreshes the activity's top bar. Page fragments are created on demand by getItemFragment and
 * reused when the adapter already holds them.
 */
package com.ralrimex.inoutstock.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

import debug.BaseApplication;

public class CommissionFragment extends BaseFragment{
    /**
     * Tab order fixes page order: index 0 is the programme page and 1 the participant page,
     * matching the switch in getItemFragment.
     */
    private int[] mTabTitles = new int[] { R.string.commission_programme, R.string.participant};

    private View mView;
    private ViewPager mViewPager;
    private BottomTabBar mTopTabbar;
    private int mCurrentPage;
    private FragmentViewPagerAdapter viewPagerAdapter = null;
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_commission_layout, container, false);
        // Pushes the content below the activity's top bar.
        mView.setPadding(0,getTopBarHeight(),0,0);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the pager is not set up.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViewPager();
    }

    /**
     * 设置ViewPager
     */
    private void initViewPager() {
        mTopTabbar = (BottomTabBar) mView.findViewById(R.id.tabbar);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        // Keeps up to four pages on each side alive, so both pages stay in memory once created.
        mViewPager.setOffscreenPageLimit(4);

        // 初始化TAB
        mTopTabbar.setBottomBar(R.drawable.wc_people_tab_item_divider);
        for (int i = 0; i < mTabTitles.length; i++) {
            mTopTabbar.addTabItem(mTabTitles[i]);
        }
        // From API 17 the pages use the child fragment manager; older versions use this fragment's
        // own manager.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            viewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), mTopTabbar, CommissionFragment.class.getName());
        }else{
            viewPagerAdapter = new FragmentViewPagerAdapter(getFragmentManager(), mTopTabbar, CommissionFragment.class.getName());
        }

        // onTabSelected handles tab taps by moving the pager, and onPageSelected handles swipes by
        // moving the tab highlight.
        viewPagerAdapter.setFragmentItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            @Override
            public void onTabSelected(int position) {
                setTabStatus(position);
                // 切换当前Fragemnt显示的页面
                mViewPager.setCurrentItem(position);
                mCurrentPage = position;
                if(getBaseActivity() != null){
                    getBaseActivity().invalidateTopBar();
                }
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                if (mTopTabbar != null) {
                    // 切换底部对应的图标和字体变色
                    mTopTabbar.setTabSelected(position);
                }

                if(getBaseActivity() != null){
                    getBaseActivity().invalidateTopBar();
                }
            }

            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> fragments) {
                return CommissionFragment.this.getItemFragment(position, fragments);
            }
        });

        // The same adapter listens to both the tab bar and the pager, so both kinds of input reach
        // the listener above.
        mTopTabbar.setTabBarListener(viewPagerAdapter);
        mViewPager.setOnPageChangeListener(viewPagerAdapter);
        mViewPager.setAdapter(viewPagerAdapter);
        // Highlights the first tab at start-up, matching the pager's initial page 0.
        setTabStatus(0);
    }

    /**
     * Marks only the tab at position as selected and clears every other tab; the two leading zeros
     * are passed as given.
     */
    public void setTabStatus(int position) {
        int tabCount = mTopTabbar.getTabItemCount();
        for (int i = 0; i < tabCount; i++) {
            if(i==position){
                mTopTabbar.setTabSelectedItem(0, 0, i, true);
            }else{
                mTopTabbar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    /**
     * Returns the fragment cached for position if present, or else creates that page with an empty
     * argument bundle; a null cache yields null.
     */
    public Fragment getItemFragment(int position, SparseArray<Fragment> fragments) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        if (fragments != null) {
            fragment = fragments.get(position);
            if (fragment == null) {
                switch (position) {
                    case 0:
                        //佣金方案
                        fragment = new CommissionProgrammeFragment();
                        break;
                    case 1:
                        //服务人员
                        fragment = new ParticipantFragment();
                        break;
                    default:
                        break;
                }
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }

    /**
     * Returns null until initViewPager has built the adapter.
     */
    public Fragment getCurrentFragment(){
        if(viewPagerAdapter != null){
            return viewPagerAdapter.getCurrentFragment();
        }
        return null;
    }

    protected int getFragmentCount() {
        return 3;
    }


}
