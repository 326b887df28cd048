/*
 * Hosts two swipeable pages for one customer under a bottom tab bar labeled from tabTitles, and
 * keeps the tab bar and the ViewPager on the same selection. initViews builds a
 * FragmentViewPagerAdapter that acts as both the tab bar's listener and the pager's page listener.
 * The adapter asks createTabFragment for each page, which passes the customer on in the page's
 * arguments. Top-bar menu preparation and item selection are forwarded to whichever page the
 * adapter reports as current, when that page implements IFragmentMenu.
 */
package com.ralrimex.workgroup.customer.shopsale.fragment;

import android.content.Intent;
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
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

public class CustomerShopSaleTabFragment extends BaseFragment implements IFragmentMenu {

	private View rootView;

	private ViewPager viewPager;

	private BottomTabBar tabBar;

	/**
	 * The array order defines page positions: indexes 0 and 1 must match the switch in
	 * createTabFragment. Each id is also passed to its page under "duties".
	 */
	private int[] tabTitles = { R.string.shop_sale_loading, R.string.history_record };

	private FragmentViewPagerAdapter pagerAdapter = null;

	private CustomerBean customerBean;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// createTabFragment later forwards the customer to each page under this same
		// "CustomerBean" key.
		customerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_customet_shop_sale_tab_fragment_layout, container, false);
		// Top padding equal to getTopBarHeight() keeps the content from starting under the top
		// bar.
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On a first launch the tab bar and pager are never set up, and getCurrentFragment returns
		// null because pagerAdapter stays null.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		initViews();
	}

	private void initViews() {
		tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// A limit of 5 exceeds the two pages, so neither page is destroyed when the user switches
		// tabs.
		viewPager.setOffscreenPageLimit(5);
		tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
		for (int i = 0; i < tabTitles.length; i++) {
			tabBar.addTabItem(getActivity(), tabTitles[i]);
		}
		// From API 17 up the child fragment manager is used; older versions fall back to the
		// activity's support manager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), tabBar,
					CustomerShopSaleTabFragment.class.getName());
		} else {
			pagerAdapter = new FragmentViewPagerAdapter(getActivity().getSupportFragmentManager(), tabBar,
					CustomerShopSaleTabFragment.class.getName());
		}
		pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
			@Override
			public void onTabSelected(int position) {
				// Tab-tap path: highlight the tab, move the pager, then redraw the top bar so the
				// new page's menu gets prepared.
				selectTab(position);
				viewPager.setCurrentItem(position);
				if (getBaseActivity() != null) {
					getBaseActivity().invalidateTopBar();
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Swipe path: the pager has already moved, so only the tab bar is updated.
				if (tabBar != null) {
					tabBar.setTabSelected(position);
				}
				if (getBaseActivity() != null) {
					getBaseActivity().invalidateTopBar();
				}
			}

			@Override
			public Fragment getItemFragment(int position, SparseArray<Fragment> mFragments) {
				return createTabFragment(position, mFragments);
			}
		});
		// The adapter is wired to both the tab bar and the pager before the pager receives it as
		// its adapter.
		tabBar.setTabBarListener(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
		viewPager.setAdapter(pagerAdapter);
		// Starts with the first tab highlighted.
		selectTab(0);// 设置当前页
	}

	/**
	 * Marks only the tab at position as selected and clears the rest; a position outside the tab
	 * range leaves no tab selected.
	 */
	public void selectTab(int position) {
		int tabNums = tabBar.getTabItemCount();
		for (int i = 0; i < tabNums; i++) {
			if (i == position) {
				tabBar.setTabSelectedItem(0, 0, i, true);
			} else {
				tabBar.setTabSelectedItem(0, 0, i, false);
			}
		}
	}

	/**
	 * Reuses a page already cached in mFragments. Only a missing position 0 or 1 creates a new
	 * fragment, which receives the bundle. A null cache yields null.
	 */
	public Fragment createTabFragment(int position, SparseArray<Fragment> mFragments) {
		Fragment fragment = null;
		Bundle bundle = new Bundle();
		bundle.putInt("duties", tabTitles[position]);
		bundle.putSerializable("CustomerBean", customerBean);
		if (mFragments != null) {
			fragment = mFragments.get(position);
			if (fragment == null) {
				switch (position) {
				case 0:
					fragment = new CustomerSchemeListFragment();// 当前方案
					break;
				case 1:
					fragment = new CustomerSchemeCountFragment();// 历史记录
					break;
				}
				fragment.setArguments(bundle);
			}
		}
		return fragment;
	}

	public Fragment getCurrentFragment() {
		// Null until initViews has run.
		if (pagerAdapter != null) {
			return pagerAdapter.getCurrentFragment();
		}
		return null;
	}

	/**
	 * EventBus 2 register() requires the subscriber to have an onEvent method, so this handler
	 * lets the registration in initDataWhenOnCreate succeed; its body does nothing.
	 */
	public void onEventMainThread(EventBusBean bean) {

	}

	@Override
	public void onCreateMenu(Menu menu) {

	}

	@Override
	public void onPrepareMenu(Menu menu) {
		Fragment fragment = getCurrentFragment();
		if (fragment instanceof IFragmentMenu) {
			((IFragmentMenu) fragment).onPrepareMenu(menu);
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuItem, MenuItem item) {
		Fragment fragment = getCurrentFragment();
		if (fragment instanceof IFragmentMenu) {
			((IFragmentMenu) fragment).onMenuItemSelected(menuItem, item);
		}
		// Reports the selection as handled whatever the child returns, including when the current
		// page does not implement IFragmentMenu.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
