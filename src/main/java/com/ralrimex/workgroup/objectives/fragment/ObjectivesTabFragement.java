/*
 * Shows four period target pages (weekly, monthly, seasonal, yearly) in a ViewPager driven by a
 * bottom tab bar, choosing a personal or a management variant of each page from the current
 * member's role. initDataWhenOnCreate reads the arguments and sets personMode, onCreateView
 * inflates and pads the root, onActivityCreated shows a loading placeholder, and lazyLoad swaps in
 * the content and calls setupTabs once the fragment is visible. setupTabs joins tab bar, pager and
 * adapter through one shared listener. Top-bar menu items are added in onPrepareMenu and handled
 * in onMenuItemSelected, each also passing the call to the current child page when it implements
 * IFragmentMenu.
 */
package com.ralrimex.workgroup.objectives.fragment;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralrimex.apkplug.common.internal.widget.TopBarDropView;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

public class ObjectivesTabFragement extends BaseFragment implements IFragmentMenu, ITopBarLeftViewGroup {

	private View rootView;
	private BottomTabBar bottomTabBar;
	private ViewPager viewPager;
	private ImageView functionMenuView;

	/**
	 * Order gives the page positions 0 to 3 used by createItemFragment; the length sets both the
	 * tab count and the offscreen page limit.
	 */
	private int[] tabTitleIds = { R.string.weekly_target, R.string.monthly_target, R.string.seasonal_target,
			R.string.yearly_target };

	private FragmentViewPagerAdapter pagerAdapter = null;

	private MemberBean memberBean;
	/**
	 * True when the member's rid is not "1" and the member is not a store manager, selecting the
	 * Person* page classes; it stays false when no member is loaded.
	 */
	private boolean personMode;
	/**
	 * Read from the "isNotForBottomTab" argument; controls the bottom padding and whether
	 * onSetTopBarLeftViewGroupTitle sets a title.
	 */
	private boolean notForBottomTab = false;

	private View loadingLayout;
	private FrameLayout frameLayout;
	private RelativeLayout tabbarLayout;
	/**
	 * Read from the "index" argument; only onPrepareMenu reads it, to allow the setting item when
	 * it is 0.
	 */
	private int index = 0;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Arguments are optional; without them the fields keep their defaults of bottom-tab layout
		// and index 0.
		Bundle args = getArguments();
		if (args != null) {
			notForBottomTab = args.getBoolean("isNotForBottomTab");
			index = args.getInt("index");
		}
		memberBean = PersonInfoManager.getInstance().getMemberBean();
		// With no member the method returns before the role check, so personMode stays false and
		// the management pages are built.
		if (memberBean == null) {
			return;
		}
		boolean isAdmin = "1".equals(memberBean.getRid());
		boolean storeManager = PersonInfoManager.getInstance().isStoreManager();
		if (isAdmin || storeManager) {
			personMode = false;
		} else {
			personMode = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_objectives_tab_fragment_layout, container, false);
		// Top padding reserves room for the top bar, and bottom padding for the host's bottom bar
		// only when shown as a bottom tab.
		if (notForBottomTab == false) {
			// 如果是底部tab 需要加载下面的框框
			rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		} else {
			rootView.setPadding(0, getTopBarHeight(), 0, 0);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch the method returns before looking up the placeholder and content views,
		// so those fields stay null.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		loadingLayout = rootView.findViewById(R.id.loading_layout);
		frameLayout = (FrameLayout) rootView.findViewById(R.id.frame_layout);
		tabbarLayout = (RelativeLayout) rootView.findViewById(com.zenralia.phone.R.id.TabbarLayout);
		// The placeholder stays visible and the content hidden until lazyLoad swaps them.
		ViewUtil.show(loadingLayout);
		ViewUtil.hide(frameLayout);
		ViewUtil.hide(tabbarLayout);
		getBaseActivity().invalidateTopBar();

	}

	@Override
	protected boolean lazyLoad() {
		LogUtil.d("lazyLoad", "ObjectivesTabFragement--lazyLoad--start");
		LogUtil.d("lazyLoad", "ObjectivesTabFragement--isVisible" + isVisible);
		// isVisible comes from BaseFragment; while it is false no view is touched, and the
		// returned flag reports whether setup ran.
		if (!isVisible) {
			return false;
		}

		LogUtil.d("lazyLoad", "ObjectivesTabFragement--lazyLoad--ing");

		ViewUtil.hide(loadingLayout);
		ViewUtil.show(frameLayout);
		ViewUtil.show(tabbarLayout);

		setupTabs();

		return true;
	}

	private void setupTabs() {
		bottomTabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// A limit equal to the tab count (4) keeps every page alive once created, so swiping
		// between tabs does not rebuild them.
		viewPager.setOffscreenPageLimit(tabTitleIds.length);

		bottomTabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);

		for (int i = 0; i < tabTitleIds.length; i++) {
			bottomTabBar.addTabItem(getActivity(), tabTitleIds[i]);
		}

		// From API 17 the child fragment manager holds the pages; older versions use the
		// activity's fragment manager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), bottomTabBar,
					ObjectivesTabFragement.class.getName());
		} else {
			pagerAdapter = new FragmentViewPagerAdapter(getActivity().getSupportFragmentManager(), bottomTabBar,
					ObjectivesTabFragement.class.getName());
		}

		// Links tab bar and pager both ways: a tab tap marks the tab and moves the pager, a swipe
		// marks the tab, and both refresh the top bar so its menu matches the new current page.
		pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {

			@Override
			public void onTabSelected(int position) {
				ObjectivesTabFragement.this.selectTab(position);
				viewPager.setCurrentItem(position);
				if (getBaseActivity() != null) {
					getBaseActivity().invalidateTopBar();
				}

			}

			@Override
			public void onPageSelected(int position) {
				if (bottomTabBar != null) {
					bottomTabBar.setTabSelected(position);
				}

				if (getBaseActivity() != null) {
					getBaseActivity().invalidateTopBar();
				}

			}

			@Override
			public Fragment getItemFragment(int position, SparseArray<Fragment> cachedFragment) {
				return createItemFragment(position, cachedFragment);
			}
		});
		// The adapter is registered as tab bar and page change listener before it is set on the
		// pager.
		bottomTabBar.setTabBarListener(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
		viewPager.setAdapter(pagerAdapter);

		// 默认选中第一个tab
		selectTab(0);

		// showMenu becomes true for rid "1" or a store manager; for example a store manager with
		// rid "3" sees the menu button, while rid "2" alone hides it.
		boolean adminOrStoreManager = false;
		boolean showMenu = false;
		PersonInfoManager personInfoManager = PersonInfoManager.getInstance();
		MemberBean bean = personInfoManager.getMemberBean();
		if ((bean != null && "1".equals(bean.getRid())) || personInfoManager.isStoreManager()) {
			adminOrStoreManager = true;
			showMenu = true;
		}
		if (bean != null && "1".equals(bean.getRid())) {
			showMenu = true;
		}

		functionMenuView = (ImageView) rootView.findViewById(R.id.function_menu);
		functionMenuView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showFunctionMenu(v);
				// The icon switches to the open state on tap and is set back to closed by the
				// dismiss listener in showFunctionMenu.
				functionMenuView.setImageResource(R.drawable.wc_menu_open);
			}
		});

		if (!showMenu) {
			ViewUtil.hide(functionMenuView);
		} else {
			ViewUtil.show(functionMenuView);
		}
	}

	protected void showFunctionMenu(View anchorView) {
		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setView(anchorView);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				// Item ids reuse the string resource ids, so onMenuItemSelected compares the
				// selected id against the same values.
				menu.add(0, R.string.week_target, 0, R.string.week_target);
				menu.add(0, R.string.month_target, 0, R.string.month_target);
				menu.add(0, R.string.season_target, 0, R.string.season_target);
				menu.add(0, R.string.year_target, 0, R.string.year_target);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem menuView, MenuItem menuItem) {

				// Each id maps to a stype string passed to startCoreObjectivesActivity; an unknown
				// id opens nothing but still returns true.
				int itemId = menuView.getItemId();
				if (itemId == R.string.week_target) {
					NavigateUtil.startCoreObjectivesActivity(getActivity(), ResourceUtil.getStringById(R.string.stype_week));
				} else if (itemId == R.string.month_target) {
					NavigateUtil.startCoreObjectivesActivity(getActivity(), ResourceUtil.getStringById(R.string.stype_month));
				} else if (itemId == R.string.season_target) {
					NavigateUtil
							.startCoreObjectivesActivity(getActivity(), ResourceUtil.getStringById(R.string.stype_quarter));
				} else if (itemId == R.string.year_target) {
					NavigateUtil.startCoreObjectivesActivity(getActivity(), ResourceUtil.getStringById(R.string.stype_year));
				}

				return true;
			}
		});
		popupMenu.setOrangeTheme(false);
		popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
		popupMenu.show();
		// The dismiss listener is attached after show() and restores the closed menu icon.
		popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				functionMenuView.setImageResource(R.drawable.wc_menu_close);
			}
		});
	}

	/**
	 * Marks only tabIndex as selected and clears every other tab; an index outside the tab count
	 * leaves all tabs cleared.
	 */
	public void selectTab(int tabIndex) {
		final int count = bottomTabBar.getTabItemCount();
		for (int i = 0; i < count; i++) {
			if (i == tabIndex) {
				bottomTabBar.setTabSelectedItem(0, 0, i, true);
			} else {
				bottomTabBar.setTabSelectedItem(0, 0, i, false);
			}
		}
	}

	/**
	 * Returns the fragment already cached by the adapter for this position; otherwise builds the
	 * Person or management variant for positions 0 to 3 with an empty argument bundle. Other
	 * positions, or a null cache, give null.
	 */
	public Fragment createItemFragment(int index, SparseArray<Fragment> cachedFragment) {
		Fragment fragment = null;
		Bundle args = new Bundle();
		if (null == cachedFragment)
			return null;
		fragment = cachedFragment.get(index);
		if (fragment == null) {
			switch (index) {
				case 0 :
					if (personMode) {
						fragment = new PersonWeeklyTargetFragment();
					} else {
						fragment = new WeeklyTargetFragment();
					}
					break;
				case 1 :
					if (personMode) {
						fragment = new PersonMonthlyTargetFragment();
					} else {
						fragment = new MonthlyTargetFragment();
					}
					break;
				case 2 :
					if (personMode) {
						fragment = new PersonQuarterTargetFragment();
					} else {
						fragment = new QuarterTargetFragment();
					}
					break;
				case 3 :
					if (personMode) {
						fragment = new PersonYearlyTargetFragment();
					} else {
						fragment = new YearlyTargetFragment();
					}
					break;
				default :
					break;
			}
			if (fragment != null) {
				LogUtil.d("object", "fragment!=null+++pos=" + index);
				fragment.setArguments(args);
			} else {

				LogUtil.d("object", "fragment=null+++pos=" + index);
			}
		}

		return fragment;
	}

	/**
	 * Returns null until setupTabs has created the adapter.
	 */
	public Fragment getCurrentFragment() {
		if (pagerAdapter != null) {
			return pagerAdapter.getCurrentFragment();
		}
		return null;
	}

	@Override
	public void onCreateMenu(Menu menu) {

	}

	/**
	 * The setting item is added only for rid "1" or "2" with index 0, and the time hint item when
	 * authority 801 is held; then the current page adds its own items. For example rid "2", index
	 * 0, without 801 gives only the setting item plus the page's items.
	 */
	@Override
	public void onPrepareMenu(Menu menu) {

		MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
		if (bean != null) {
			boolean isAdmin = "1".equals(bean.getRid()) ? true : false;
			boolean isSupervisiors = "2".equals(bean.getRid()) ? true : false;
			if (index == 0) {
				if (isAdmin || isSupervisiors) {
					menu.add(0, R.string.common_setting, 0, R.string.common_setting);
				}
			}
		}
		if (AuthorityManager.getInstance().getMyAuthorityBean(801) != null) {
			menu.add(0, R.string.time_hint, 0, R.string.time_hint);
		}
		Fragment fragment = getCurrentFragment();
		if (fragment instanceof IFragmentMenu) {
			((IFragmentMenu) fragment).onPrepareMenu(menu);
		}
	}

	/**
	 * The current page handles the item first and its result is ignored; this method itself always
	 * returns false.
	 */
	@Override
	public boolean onMenuItemSelected(MenuItem menuView, MenuItem menuItem) {

		Fragment fragment = getCurrentFragment();
		if (fragment instanceof IFragmentMenu) {
			((IFragmentMenu) fragment).onMenuItemSelected(menuView, menuItem);
		}

		int itemId = menuView.getItemId();
		if (itemId == R.string.common_setting) {
			NavigateUtil.startCommonSettingActivity(getActivity());
		} else if (itemId == R.string.time_hint) {
			NavigateUtil.startObjectivesTimeHintDialogActivity(getActivity());
		}

		return false;
	}

	/**
	 * Returns early without a top bar or its drop list view; otherwise shows that view with both
	 * images hidden and clicks off, and hides the center drop view when it exists.
	 */
	@Override
	public void onSetTopBarLeftViewGroupTitle(TopBar topbar) {
		if (topbar == null) {
			return;
		}
		TopBarDropView dropView = topbar.getDropListView();
		if (dropView == null) {
			return;
		}

		if (topbar != null) {
			// An exception from setMenuCount is only printed, so the rest of the top bar setup
			// still runs.
			try {
				topbar.setMenuCount(0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		dropView.setVisibility(View.VISIBLE);

		// The title is set only when not shown as a bottom tab.
		if (notForBottomTab) {
			topbar.setTopBarTitle(R.string.bottom_objectives);
		}
		dropView.getLeftImageView().setVisibility(View.GONE);
		int padding = CustomViewUtil.computeDimension(mApplicationContext, 0);
		dropView.setPadding(padding, 0, 0, 0);
		dropView.getRightImageView().setVisibility(View.GONE);
		dropView.setClickable(false);
		topbar.setDisplayUpView(true);

		TopBarDropView dropView2 = topbar.getCenterDropView();
		if (dropView2 == null) {
			LogUtil.d("dropView", "dropView is null");
			return;
		}

		dropView2.setVisibility(View.GONE);
	}

}
