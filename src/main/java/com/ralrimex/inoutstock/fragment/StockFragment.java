/*
 * Hosts the stock screen as a tab bar over a ViewPager whose pages are built lazily.
 * onActivityCreated marks the fragment prepared and calls lazyLoad, which builds the pager through
 * initViewPager only when the fragment is both prepared and visible. The FragmentViewPagerAdapter
 * receives events from both the tab bar and the pager, and its item listener keeps the selected
 * tab and the current page in step. getItemFragment supplies each page fragment. There is a single
 * tab title, so the tab bar layout is hidden.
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
import com.ralrimex.inoutstock.stock.fragment.StockStoreListFragment;
import com.ralrimex.inoutstock.utils.LogUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

import debug.BaseApplication;

public class StockFragment extends BaseFragment {
	private View mView;
	private ViewPager mViewPager;
    private BottomTabBar mTopTabbar;
    private View mTopLayout;
    private boolean isPrepared;
    /**
     * One string resource id per tab, added to the tab bar in this order; a length of 1 is what
     * makes initViewPager hide the top layout.
     */
    private int[] mTabTitles = {R.string.inventory}; 
    private FragmentViewPagerAdapter viewPagerAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.wc_sales_fragment_layout, container, false);
		mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	    // On first launch isPrepared stays false, so lazyLoad returns false and the pager is never
	    // built by this fragment.
	    if(BaseApplication.getInstance().isFirstLaunch())return;;
		isPrepared=true;
		lazyLoad();
	}

	@Override
	protected boolean lazyLoad() {
	    LogUtil.d("lazyLoad","lazyLoad--start");  
	    // Both flags are required, and isPrepared is set only in onActivityCreated, so a call made
	    // before the views exist returns false without touching mView.
	    if(!isPrepared || !isVisible ){
            return false;
        }else{
            LogUtil.d("lazyLoad","lazyLoad--ing");  
            initViewPager();
            return true;
        }
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		
	}
	
    private void initViewPager(){
        mTopTabbar = (BottomTabBar) mView.findViewById(R.id.tabbar);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        mTopLayout = mView.findViewById(R.id.TabbarLayout);
        mViewPager.setOffscreenPageLimit(4);
        mTopTabbar.setBottomBar(R.drawable.wc_people_tab_item_divider);
        for (int i = 0; i < mTabTitles.length; i++) {
            mTopTabbar.addTabItem(mTabTitles[i]);
        }
        if(mTabTitles.length==1){
        	 ViewUtil.hide(mTopLayout);//a single tab needs no top navigation
        }

        // From API 17 the pages are held by the child fragment manager; older versions use the
        // manager returned by getFragmentManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            viewPagerAdapter = new FragmentViewPagerAdapter(
                    getChildFragmentManager(),
                    mTopTabbar, SaleFragment.class.getName());
        else
            viewPagerAdapter = new FragmentViewPagerAdapter(
                    getFragmentManager(),
                    mTopTabbar, SaleFragment.class.getName());
        viewPagerAdapter.setFragmentItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            @Override
            public void onTabSelected(int position) {
                setTabStatus(position);
                mViewPager.setCurrentItem(position);
                if (getBaseActivity() != null) {
                    getBaseActivity().invalidateTopBar();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mTopTabbar != null) mTopTabbar.setTabSelected(position);
                if (getBaseActivity() != null) {
                    getBaseActivity().invalidateTopBar();
                }
            }

            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> fragmentArray) {
                return StockFragment.this.getItemFragment(position, fragmentArray);
            }
        });

        mTopTabbar.setTabBarListener(viewPagerAdapter);
        mViewPager.setOnPageChangeListener(viewPagerAdapter);
        mViewPager.setAdapter(viewPagerAdapter);
        // The first tab starts out marked as selected, matching the pager's first page.
        setTabStatus(0);
    }

    /**
     * Marks exactly one tab selected and clears every other tab; a position outside 0..count-1
     * leaves all tabs cleared.
     */
    public void setTabStatus(int position) {
        int currentTabCount = mTopTabbar.getTabItemCount();
        for (int i = 0; i < currentTabCount; i++) {
            if (i == position) {
            	 mTopTabbar.setTabSelectedItem(0, 0, i, true);
            } else {
            	 mTopTabbar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    protected int getFragmentCount(){
        return 1;
    }

    /**
     * Returns the fragment already held in fragmentArray at position. For position 0 with nothing
     * held, it returns a new StockStoreListFragment with an empty argument Bundle. It returns null
     * when fragmentArray is null.
     */
    public Fragment getItemFragment(int position, SparseArray<Fragment> fragmentArray) {
        Bundle bundle = new Bundle();
        Fragment fragment;
        if (fragmentArray != null) {
            fragment = fragmentArray.get(position);
            if (fragment == null) {
                if(position==0){
                fragment = new StockStoreListFragment(null);
                }
                fragment.setArguments(bundle);
            }
            return fragment;
        }
        return null;
    }

    /**
     * Null until initViewPager has created the adapter.
     */
    public Fragment getCurrentFragment() {
        if (viewPagerAdapter != null) {
            return viewPagerAdapter.getCurrentFragment();
        }
        return null;
    }


}
