/*
 * Hosts a three-tab single-select contact picker, with colleague, new customer and mobile contact
 * pages, in the same pager and tab bar layout as SelectContactTabFragment. Unlike that class it
 * keeps the tab bar visible, pads the content below the top bar, passes the caller's "sid" to
 * every page, and has no store switcher. onActivityCreated builds the pager through initViews, and
 * menu, bottom-menu and permission-success callbacks are passed on to the page fragment that is
 * current at the time.
 */
package com.ralrimex.workgroup.fragment;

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
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.member.fragment.MemberContactsSingleSelectFragment;
import com.ralrimex.workgroup.member.fragment.SingleSelectMemberFragment;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

@SuppressWarnings("deprecation")
public class SingleSelectContactTabFragment extends BaseFragment implements IFragmentBottomMenu,
    IFragmentMenu, IFragmentRequestPermission {

  private BottomTabBar bottomTabBar;
  private ViewPager viewPager;

  /**
   * Order here must match the switch cases in createTabFragment: index 0 colleague, 1 new
   * customer, 2 mobile contact.
   */
  private int[] tabTitles = new int[] {
          R.string.colleague, R.string.new_customer, R.string.mobile_contact
  };

  private FragmentViewPagerAdapter pagerAdapter = null;
  private View rootView;
  private StoreBean storeBean;
  private CompanyBean companyBean;

  @Override
  public void initDataWhenOnCreate(Bundle savedInstanceState) {
    companyBean = PersonInfoManager.getInstance().getCompanyBean();
    // Needs a non-null arguments bundle; if getArguments returns null this line throws a
    // NullPointerException.
    storeBean = (StoreBean) getArguments().getSerializable("store_bean");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView = inflater.inflate(R.layout.wc_yun_fragment_layout, container, false);
    // Top padding equal to the top bar height keeps the content below the top bar.
    rootView.setPadding(0, getTopBarHeight(), 0, 0);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // On first launch views are not wired, so pagerAdapter stays null and every forwarded callback
    // does nothing.
    if (BaseApplication.getInstance().isFirstLaunch())
    {
      return;
    }

    if (BaseApplication.getInstance().isFirstLaunch())
    {
      return;
    }
    initViews();
      getBaseActivity().invalidateBottomBar();
  }
  @Override
  public void onDestroy(){
    super.onDestroy();
  }

  private void initViews() {
    bottomTabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
    viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

    // Keeps up to four pages on each side of the current one alive, which covers all three tabs.
    viewPager.setOffscreenPageLimit(4);
    bottomTabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);

    for (int i = 0; i < tabTitles.length; i++) {
      bottomTabBar.addTabItem(getActivity(), tabTitles[i]);
    }

    // On API 17 and later pages are managed by the child fragment manager; older versions use the
    // enclosing fragment manager.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), bottomTabBar, SingleSelectContactTabFragment.class.getName());
    } else {
      pagerAdapter = new FragmentViewPagerAdapter(getFragmentManager(), bottomTabBar, SingleSelectContactTabFragment.class.getName());
    }

    // Tab taps and swipes both keep the tab bar and pager in step and invalidate the activity's
    // bars so menus follow the current page.
    pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
      @Override
      public void onTabSelected(int tabIndex) {
        selectTab(tabIndex);
        viewPager.setCurrentItem(tabIndex);
        if (getBaseActivity() != null) {
          getBaseActivity().invalidateTopBar();
          getBaseActivity().invalidateBottomBar();
        }
      }

      @Override
      public void onPageSelected(int tabIndex) {
        if (bottomTabBar != null) {
          bottomTabBar.setTabSelected(tabIndex);
        }
        if (getBaseActivity() != null) {
          getBaseActivity().invalidateTopBar();
          getBaseActivity().invalidateBottomBar();
        }
      }

      @Override
      public Fragment getItemFragment(int tabIndex, SparseArray<Fragment> tabFragments) {
        return createTabFragment(tabIndex, tabFragments);
      }
    });
    bottomTabBar.setTabBarListener(pagerAdapter);
    viewPager.setOnPageChangeListener(pagerAdapter);
    viewPager.setAdapter(pagerAdapter);

    // Marks the first tab selected; the bar stays visible so the user can switch pages.
    selectTab(0);
  }

  /**
   * Marks only position as selected; e.g. with three items and position 1, items 0 and 2 are
   * cleared and item 1 is set.
   */
  public void selectTab(int position) {
    int itemCount = bottomTabBar.getTabItemCount();
    for (int i = 0; i < itemCount; i++) {
      if (i == position) {
        bottomTabBar.setTabSelectedItem(0, 0, i, true);
      } else {
        bottomTabBar.setTabSelectedItem(0, 0, i, false);
      }
    }
  }

  /**
   * 创建每个Fragment对象，其传递什么参数！根据不同情况传递参数！
   */
  public Fragment createTabFragment(int position,
      SparseArray<Fragment> tabFragments) {
    Fragment fragment = null;
    // companyBean is added only when non-null, while "sid" is always copied from this fragment's
    // arguments and is null if the caller gave none.
    Bundle args = new Bundle();
    if (companyBean != null) {
      args.putSerializable("companyBean", companyBean);
    }
    args.putString("sid",getArguments().getString("sid"));
    if (tabFragments != null) {

      // Cached pages are returned unchanged; only new ones are bound to the tab bar with their
      // position and given arguments.
      fragment = tabFragments.get(position);

      if (fragment == null) {
        switch (position) {
          case 0:
            fragment = new SingleSelectMemberFragment();
            ((SingleSelectMemberFragment) fragment).bindTabBar(
                    bottomTabBar, position);
            break;
          case 1:
            fragment = new NewCustomerSingleSelectFragment();
            ((NewCustomerSingleSelectFragment) fragment).setTabBar(bottomTabBar, position);
            break;
          case 2:
            fragment = new MemberContactsSingleSelectFragment();
            ((MemberContactsSingleSelectFragment) fragment).setTabBar(bottomTabBar, position);
            break;
        }

        fragment.setArguments(args);
      }
    }

    return fragment;
  }

  /**
   * Null until initViews has created the adapter.
   */
  public Fragment getCurrentFragment() {
    if (pagerAdapter != null) {
      return pagerAdapter.getCurrentFragment();
    }
    return null;
  }

  @Override
  public void onPrepareMenu(Menu menu) {
    Fragment f = getCurrentFragment();
    if (f != null && f instanceof IFragmentMenu) {
      ((IFragmentMenu) f).onPrepareMenu(menu);
    }
  }

  @Override
  public void onCreateMenu(Menu menu){
  }

  @Override
  public boolean onMenuItemSelected(MenuItem selectedItem, MenuItem defaultItem) {
    Fragment f = getCurrentFragment();
    if (f != null && f instanceof IFragmentMenu) {
      ((IFragmentMenu) f).onMenuItemSelected(selectedItem, defaultItem);
    }
    // Returns true whatever the page fragment returned, or when there is no page.
    return true;
  }

  @Override
  public void onPrepareBottomMenu(Menu menu) {
    Fragment f = getCurrentFragment();
    if (f != null && f instanceof IFragmentBottomMenu) {
      ((IFragmentBottomMenu) f).onPrepareBottomMenu(menu);
    }
  }

  @Override
  public void onCreateBottomMenu(Menu menu){
  }

  @Override
  public boolean onBottomMenuItemSelected(MenuItem selectedItem, MenuItem defaultItem) {
    Fragment f = getCurrentFragment();
    if (f != null && f instanceof IFragmentBottomMenu) {
      ((IFragmentBottomMenu) f).onBottomMenuItemSelected(selectedItem, defaultItem);
    }
    return true;
  }

  @Override
  public void onSuccess(int type) {
    // A permission success reaches only the current page, and only if it implements
    // IFragmentRequestPermission.
    Fragment f = getCurrentFragment();
    if (f != null && f instanceof IFragmentRequestPermission) {
      ((IFragmentRequestPermission) f).onSuccess(type);
    }
  }
}
