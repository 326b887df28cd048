/*
 * Hosts two training pages in a ViewPager under a BottomTabBar: TrainAutoMainFragment at index 0
 * and PersonRemoteTrainFragment at index 1. The store is read from arguments and the company from
 * InitDataUtil when the fragment is created, and both are passed to each page. After the activity
 * is created, a loading layout is shown until lazyLoad reveals the pager and builds the tabs. One
 * FragmentViewPagerAdapter receives both tab clicks and page swipes, keeps the two in step, and
 * builds pages on demand through createTabFragment. The top bar gets a settings item, and activity
 * results are forwarded to every page.
 */
package com.ralrimex.workgroup.robotrain.fragment;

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
import android.widget.RelativeLayout;

import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.main.YunContactTabFragment;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

/**
 * 机器人培训主界面
 *
 *
 */
public class TrainMainTabFragment extends BaseFragment implements IFragmentMenu{

	private StoreBean storeBean;
	private CompanyBean companyBean;
	private ViewPager viewPager; // 页卡切换
	private BottomTabBar tabBar;
	/**
	 * Tab order here matches the positions handled in createTabFragment: index 0 is the auto page
	 * and index 1 is the remote page.
	 */
	private int[] tabTitles = new int[] { R.string.auto_train,
			R.string.remote_train};

	private RelativeLayout tabbarLayout;
	private View rootView;
	private View loadingLayout;
	private FragmentViewPagerAdapter pagerAdapter = null; // 页卡适配器

	/**
	 * 初始化UI前
	 * 
	 */
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
		storeBean = (StoreBean) bundle.getSerializable("store_bean");
		EventBus.getDefault().register(this);
	}

	// 接收广播
	public void onEventMainThread(EventBusBean busBean) {
		if (busBean instanceof EventBusBean) {
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_yun_fragment_layout, container, false);
		// Top padding equal to the top bar height moves the content down so that it starts below
		// the bar.
		rootView.setPadding(0,getTopBarHeight(),0,0);
		loadingLayout = rootView.findViewById(R.id.loading_layout);
		tabbarLayout = (RelativeLayout) rootView
				.findViewById(com.zenralia.phone.R.id.TabbarLayout);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager); // 页卡容器

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(BaseApplication.getInstance().isFirstLaunch()){
	 			return ;
	 	}
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		// Starting state: loading is shown while the pager and tab layout stay hidden until
		// lazyLoad reveals them.
		ViewUtil.show(loadingLayout);
		ViewUtil.hide(viewPager);
		ViewUtil.hide(tabbarLayout);
		ViewUtil.show(tabBar);
		getBaseActivity().invalidateTopBar(); // 刷新顶栏
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this); // 注销广播
	}

	/**
	 * isVisible and isLoaded are inherited from BaseFragment and are not assigned in this class.
	 * The method returns false while the fragment is not visible. Once visible, it reveals the
	 * pager and builds the tabs if isLoaded is false, and returns true either way.
	 */
	protected boolean lazyLoad() {

		if (!isVisible) {
			return false;
		}

		if (!isLoaded) {// 避免重复加载
			ViewUtil.hide(loadingLayout);
			ViewUtil.show(viewPager);
			ViewUtil.show(tabbarLayout);
			initTabs(); // 显示标签
		}
		return true;
	}



	/**
	 * 初始化标签
	 */
	private void initTabs() {
		// The tab bar field is set here, so it stays unset until the tabs are first built.
		tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
		tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
		// A limit of 4 exceeds the two pages, so once both have been created the ViewPager keeps
		// both of them alive.
		viewPager.setOffscreenPageLimit(4);
		for (int s = 0; s < tabTitles.length; s++) {
			tabBar.addTabItem(getActivity(), tabTitles[s]); // 设置文字
		}
		// On API 17 and later, pages are managed by this fragment's child manager; below that, by
		// the enclosing fragment manager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), tabBar,
					YunContactTabFragment.class.getName()); // 初始化适配器
		} else {
			pagerAdapter = new FragmentViewPagerAdapter(getFragmentManager(), tabBar,
					YunContactTabFragment.class.getName()); // 初始化适配器
		}

		pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {

			// A tab tap highlights the tab, moves the pager to it and refreshes the top bar.
			@Override
			public void onTabSelected(int index) {
				// 标签点击事件
				selectTab(index); // 标签选中
				viewPager.setCurrentItem(index); // 切换
				if (getBaseActivity() != null) {
					getBaseActivity().invalidateTopBar(); // 刷新顶栏
				}
			}

			@Override
			public void onPageSelected(int arg0) {
				// 页卡选中事件
				if (tabBar != null) {
					tabBar.setTabSelected(arg0);
				}
				if (getBaseActivity() != null) {
					getBaseActivity().invalidateTopBar(); // 刷新顶栏
				}
			}

			@Override
			public Fragment getItemFragment(int arg0, SparseArray<Fragment> fragmentList) {
				return createTabFragment(arg0, fragmentList);
			}

		});
		// The tab bar and the pager both report to the same adapter, which routes their events to
		// the listener set above.
		tabBar.setTabBarListener(pagerAdapter); // 设置标签监听
		viewPager.setOnPageChangeListener(pagerAdapter); // 注意页卡事件监听
		viewPager.setAdapter(pagerAdapter); // 绑定页卡适配器
		// Highlights the first tab to match the pager's starting page, 0.
		selectTab(0);

	}

	/**
	 * Marks exactly the item at index as selected and clears every other item. For example, with 2
	 * items and index 1, item 0 is cleared and item 1 is set. An out-of-range index clears all
	 * items.
	 */
	public void selectTab(int index) {
		int count = tabBar.getTabItemCount();
		for (int i = 0; i < count; i++) {
			if (i == index) {
				tabBar.setTabSelectedItem(0, 0, i, true);
			} else {
				tabBar.setTabSelectedItem(0, 0, i, false);
			}
		}
	}

	/**
	 * 创建fragment
	 * 
	 * @param position 索引编号
	 * @param tabFragmentMap fragment 集合
	 */
	public Fragment createTabFragment(int position, SparseArray<Fragment> tabFragmentMap) {
		Fragment fragment = null;
		Bundle bundle = new Bundle();
		// Every new page gets "istabload" set to true. Company and store are added only when
		// present; TrainAutoMainFragment requires "store_bean".
		bundle.putBoolean("istabload", true);
		if (companyBean != null) {
			bundle.putSerializable("companyBean", companyBean);
		}
		if (storeBean != null) {
			bundle.putSerializable("store_bean", storeBean);
		}

		if (tabFragmentMap != null) {
			// A page already held in the map at this position is returned as is. Only a missing
			// page is created and given arguments. A null map yields null.
			fragment = tabFragmentMap.get(position);
			if (fragment == null) {
				switch (position) {
					case 0:
						// Each page receives the tab bar and its own position before its arguments
						// are set.
						fragment = new TrainAutoMainFragment();
						((TrainAutoMainFragment) fragment).bindTabBar(tabBar, position);
						break;
                    case 1:
                        fragment = new PersonRemoteTrainFragment();
						((PersonRemoteTrainFragment)fragment).setTabBar(tabBar,position);
                        break;
					default:
						break;
				}

				fragment.setArguments(bundle);
			}
		}
		return fragment;
	}


	protected int getTabCount() {
		return tabTitles.length;
	}


	@Override
	public void onPrepareMenu(Menu menu) {
		// The item id is the R.string.setting resource id, which onMenuItemSelected compares
		// against.
		MenuItem item = menu.add(Menu.NONE, R.string.setting, Menu.NONE,R.string.setting);
		item.setIcon(com.zenralia.phone.R.drawable.plugcommon_topbar_ic_more);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item1, MenuItem item2) {
		if (item1.getItemId() == R.string.setting) {
			NavigateUtil.startRobotTrainSettingActivity(getActivity());
		}
		// Returns true for every item, whether or not it is the settings item.
		return true;
	}



	@Override
	public void onCreateMenu(Menu menu) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Until the tabs are built, pagerAdapter is null and nothing is forwarded. Afterwards,
		// each page index receives the same request code, result code and data.
		for (int i = 0; i < getTabCount(); i++) {
			if (pagerAdapter != null) {
				pagerAdapter.getItem(i).onActivityResult(requestCode, resultCode, data);;
			}
		}
	}
}
