/*
 * Shows two pages, colleagues and customers, in a ViewPager under a tab bar and keeps the two in
 * step. One FragmentViewPagerAdapter is registered with both the tab bar and the pager. Its item
 * listener builds each page's fragment and, on a tab tap or a swipe, redraws the selected tab and
 * the host's top bar.
 */
package com.ralrimex.workgroup.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.customerLbrary.CustomerLibraryListFragment;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.member.fragment.MemberMianListFragment;
import com.ralrimex.wq.message.R;

/**
 * 云通讯录：“同事”和“客户”两个标签页，标签栏与页卡联动。
 */
public class YunContactTabFragment extends BaseFragment {

	private int[] tabTitles = new int[] { R.string.colleague, R.string.bottom_window_contact };

	private View rootView;
	private BottomTabBar tabBar;
	private ViewPager viewPager;
	private FragmentViewPagerAdapter pagerAdapter;
	private CompanyBean companyBean;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Read once at creation, so every page made later gets this same company in its arguments.
		companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_yun_fragment_layout, container, false);
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
		for (int title : tabTitles) {
			tabBar.addTabItem(getActivity(), title);
		}
		pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), tabBar,
				YunContactTabFragment.class.getName());
		pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
			@Override
			public Fragment getItemFragment(int position, SparseArray<Fragment> cache) {
				// A cached fragment comes back with its original arguments. Only a new one gets a
				// bundle: position 0 gives the colleague list and any other position the customer
				// list.
				Fragment fragment = cache.get(position);
				if (fragment == null) {
					fragment = position == 0 ? new MemberMianListFragment() : new CustomerLibraryListFragment();
					Bundle bundle = new Bundle();
					// With no current company the bundle stays empty.
					if (companyBean != null) {
						bundle.putSerializable("companyBean", companyBean);
					}
					fragment.setArguments(bundle);
				}
				return fragment;
			}

			@Override
			public void onTabSelected(int position) {
				selectTab(position);
				// A tab tap moves the pager here; a swipe arrives through onPageSelected, which
				// does not move the pager again.
				viewPager.setCurrentItem(position);
				if (getBaseActivity() != null) {
					getBaseActivity().invalidateTopBar();
				}
			}

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (getBaseActivity() != null) {
					getBaseActivity().invalidateTopBar();
				}
			}
		});
		tabBar.setTabBarListener(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
		viewPager.setAdapter(pagerAdapter);
		// Marks the first tab selected to match the pager's first page.
		selectTab(0);
	}

	private void selectTab(int index) {
		for (int i = 0; i < tabBar.getTabItemCount(); i++) {
			// Marks only the tab at index as selected and clears all the others.
			tabBar.setTabSelectedItem(0, 0, i, i == index);
		}
	}
}
