/*
 * Hosts the sales screen as a tab bar over a ViewPager, with one FragmentViewPagerAdapter linking
 * the two. Tab taps and page swipes both pass through that adapter's listener, which keeps the tab
 * highlight and the current page in step and refreshes the activity's top bar. Page fragments are
 * built on demand in getItemFragment and cached by index in the adapter's SparseArray. An optional
 * plugin context decides which inflater and padding are used and is passed on to each page
 * fragment.
 */
package com.ralrimex.inoutstock.fragment;

import android.content.Context;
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
import com.ralrimex.inoutstock.sale.fragment.PerformanceFragment;
import com.ralrimex.inoutstock.stock.fragment.StockStoreListFragment;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

import debug.BaseApplication;

/**
 * 销售首页，包含销售和预约标签页。
 * 
 * 
 */
public class SaleFragment extends BaseFragment {

	/**
	 * Titles of the tabs; their number sets how many tab items are added.
	 */
	private int[] mTabTitles = new int[] { 
			R.string.sale, R.string.appointment
	};
	private View mView;

	private BottomTabBar mTopTabbar;
	private ViewPager mViewPager;

	private FragmentViewPagerAdapter viewPagerAdapter = null;

	/**
	 * pluginContext may be null; the no-argument constructor passes null.
	 */
	public SaleFragment(Context pluginContext) {
		super();
		this.mPlugContext = pluginContext;
	}

	public SaleFragment() {
		this(null);
	}

	private Context mPlugContext;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a plugin context the inflater is cloned into it, so the layout's resources come
		// from that context.
		LayoutInflater cloneInflater = mPlugContext != null ? inflater.cloneInContext(mPlugContext) : inflater;
		mView = cloneInflater.inflate(R.layout.wc_sales_fragment_layout, container, false);
		if (mPlugContext == null) {
			// Top padding for the top bar is added only when there is no plugin context.
			mView.setPadding(0, getTopBarHeight(), 0, 0);
		}
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are wired only when this is not the first launch.
		if (!BaseApplication.getInstance().isFirstLaunch()) {
			initViewPager();
		}
	}

	private void initViewPager() {
		mTopTabbar = (BottomTabBar) mView.findViewById(R.id.tabbar);
		mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
		
		// ViewPager的缓存为4页
		mViewPager.setOffscreenPageLimit(4);

		mTopTabbar.setBottomBar(R.drawable.wc_people_tab_item_divider);
		for (int i = 0; i < mTabTitles.length; i++) {
			mTopTabbar.addTabItem(mTabTitles[i]);
		}

		// From API 17 on, pages are managed by the child fragment manager; older versions use the
		// fragment manager.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			viewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), mTopTabbar,
					SaleFragment.class.getName());
		} else {
			viewPagerAdapter = new FragmentViewPagerAdapter(getFragmentManager(), mTopTabbar, SaleFragment.class.getName());
		}

		viewPagerAdapter.setFragmentItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
			@Override
			public void onTabSelected(int index) {
				// A tab tap updates the highlight and moves the pager.
				setTabStatus(index);
				mViewPager.setCurrentItem(index);

				if (getBaseActivity() != null) {
					getBaseActivity().invalidateTopBar();
				}
			}

			@Override
			public void onPageSelected(int position) {
				// A swipe selects the matching tab; the null check covers calls before the tab bar
				// is bound.
				if (mTopTabbar != null) {
					mTopTabbar.setTabSelected(position);
				}
				if (getBaseActivity() != null) {
					getBaseActivity().invalidateTopBar();
				}

			}

			@Override
			public Fragment getItemFragment(int index, SparseArray<Fragment> fragmentSparseArray) {
				return SaleFragment.this.getItemFragment(index, fragmentSparseArray);
			}

		});

		// The adapter listens to both the tab bar and the pager, so either one drives the other.
		mTopTabbar.setTabBarListener(viewPagerAdapter);
		mViewPager.setOnPageChangeListener(viewPagerAdapter);

		mViewPager.setAdapter(viewPagerAdapter);
		// Tab 0 is marked selected once setup is done.
		setTabStatus(0);
	}

	/**
	 * 设置标签的显示状态
	 */
	public void setTabStatus(int selIndex) {
		int count = mTopTabbar.getTabItemCount();
		for (int i = 0; i < count; i++) {
			if (i == selIndex) {
				mTopTabbar.setTabSelectedItem(0, 0, i, true);
			} else {
				mTopTabbar.setTabSelectedItem(0, 0, i, false);
			}
		}
	}

	/**
	 * Returns the cached fragment for index if there is one, otherwise creates it and gives it an
	 * empty Bundle; a null array gives null.
	 */
	public Fragment getItemFragment(int index, SparseArray<Fragment> fragmentSparseArray) {
		Fragment fragment = null;
		Bundle bundle = new Bundle();
		if (fragmentSparseArray != null) {
			fragment = fragmentSparseArray.get(index);
			if (fragment == null) {
				switch (index) {
				case 0:
					fragment = new PerformanceFragment(mPlugContext);
					break;
				
				case 1:
					fragment = new BespokeFragment(mPlugContext);
					break;
				case 2:
					fragment = new StockStoreListFragment(mPlugContext);
					break;
				default:
					break;
				}
				
				
				
				fragment.setArguments(bundle);
			}
		}
		return fragment;
	}

	public Fragment getCurrentFragment() {
		if (viewPagerAdapter != null) {
			return viewPagerAdapter.getCurrentFragment();
		} else {
			return null;
		}
	}

	protected int getFragmentCount() {
		return 3;
	}

}
