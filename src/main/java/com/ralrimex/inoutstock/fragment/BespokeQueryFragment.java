/*
 * Shows a two-page swipeable view with a tab bar for a single store, reading that store from the
 * "store_bean" argument when the fragment is created. Once the host activity exists, initViewPager
 * wires the tab bar and the ViewPager to one FragmentViewPagerAdapter. Tab clicks and page swipes
 * both reach that adapter, which calls back into the listener so the pager page and the
 * highlighted tab stay in step. Pages are built lazily through getItemFragment, and each page gets
 * the same store in its arguments.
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
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

import debug.BaseApplication;

public class BespokeQueryFragment extends BaseFragment {

	private View mView;
	/**
	 * Index order must match the cases in getItemFragment: title 0 belongs to the
	 * BespokeServiceFragment page and title 1 to the BespokeComplateServiceFragment page.
	 */
	private int[] mTabTitles = new int[]{
			R.string.already_bespoke,
			R.string.already_service,
	};
	private ViewPager mViewPager;
	private BottomTabBar mTopTabbar;
	private StoreBean mStoreBean;
	private FragmentViewPagerAdapter viewPagerAdapter = null;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle mBundle = getArguments();
		// Assumes the creator set arguments holding this key; the store is later handed on to
		// every child page.
		mStoreBean = (StoreBean) mBundle.getSerializable("store_bean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.wc_sales_fragment_layout, container, false);
		// Top padding equal to the top bar height keeps the tab bar from being drawn under it.
		mView.setPadding(0, getTopBarHeight(), 0, 0);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch the pager is never set up, so mTopTabbar and viewPagerAdapter stay null
		// and getCurrentFragment returns null.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		initViewPager();
	}

	protected int getFragmentCount() {
		return 2;
	}

	/* [设置viewpager的适配器和一些变量] */
	private void initViewPager() {
		mTopTabbar = (BottomTabBar) mView.findViewById(R.id.tabbar);
		mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
		// The limit is 2 * 2 = 4, above the two pages, so once both pages are created neither is
		// torn down while swiping.
		mViewPager.setOffscreenPageLimit(getFragmentCount() * 2);
		mTopTabbar.setBottomBar(R.drawable.wc_people_tab_item_divider);
		for(int i=0; i< mTabTitles.length; i++){
			mTopTabbar.addTabItem(mTabTitles[i]);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			viewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), mTopTabbar, BespokeQueryFragment.class.getName());
		}else{
			viewPagerAdapter = new FragmentViewPagerAdapter(getFragmentManager(), mTopTabbar, BespokeQueryFragment.class.getName());
		}
		// A tab click moves the pager and re-marks the tabs, a swipe re-marks the tab, and both
		// refresh the host top bar if the fragment is still attached.
		viewPagerAdapter.setFragmentItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
			public void onTabSelected(int position) {
				setTabStatus(position);
				mViewPager.setCurrentItem(position);
				if(getBaseActivity() != null){
					getBaseActivity().invalidateTopBar();
				}
			}
			public void onPageSelected(int position) {
				//防止mTopTabbar没有初始化
				if(mTopTabbar != null){
					mTopTabbar.setTabSelected(position);
				}
				if(getBaseActivity() != null){
					getBaseActivity().invalidateTopBar();
				}
			}
			public Fragment getItemFragment(int position, SparseArray<Fragment> mArrays){
				return BespokeQueryFragment.this.getItemFragment(position, mArrays);
			}
		});
		// The tab bar and the pager both report to the adapter, which forwards the events to the
		// listener above.
		mTopTabbar.setTabBarListener(viewPagerAdapter);
		mViewPager.setOnPageChangeListener(viewPagerAdapter);
		mViewPager.setAdapter(viewPagerAdapter);
		// Marks the first tab as selected to match the pager's first page.
		setTabStatus(0);
	}

	/* [设置Tab选项的状态] */
	public void setTabStatus(int position) {
		// Exactly one tab ends up selected: the loop passes true only where the index equals
		// position.
		int count = mTopTabbar.getTabItemCount();
		for(int i=0; i<count; i++){
			if(i == position){
				mTopTabbar.setTabSelectedItem(0, 0, i, true);
			}else{
				mTopTabbar.setTabSelectedItem(0, 0, i, false);
			}
		}
	}

	/**
	 * Returns the cached page from mArrays when there is one; otherwise builds it, for example
	 * position 0 gives a BespokeServiceFragment with the store and status "0". Returns null when
	 * mArrays is null.
	 */
	public Fragment getItemFragment(int position, SparseArray<Fragment> mArrays) {
		Fragment fragment = null;
		Bundle tmpBundle = new Bundle();
		if(mArrays != null){
			fragment = mArrays.get(position);
			if(fragment != null){
				return fragment;
			}
			switch(position){
				case 0:		/*已预约*/
					fragment = new BespokeServiceFragment();
					tmpBundle.putSerializable("store_bean", mStoreBean);
					// BespokeServiceFragment keeps only bookings whose getStatus() equals this
					// string.
					tmpBundle.putString("bespoke_status", "0");
					break;
				case 1:		/*已服务*/
					tmpBundle.putSerializable("store_bean", mStoreBean);
					fragment = new BespokeComplateServiceFragment();
					break;
			}
			fragment.setArguments(tmpBundle);
		}
		return fragment;
	}

	/**
	 * @return viewPagerAdapter.getCurrentFragment()
	 */
	public Fragment getCurrentFragment() {
		// Null until initViewPager has run.
		if(viewPagerAdapter != null){
			return viewPagerAdapter.getCurrentFragment();
		}
		return null;
	}
}
