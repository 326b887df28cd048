/*
 * Hosts a contact picker whose one tab holds a member selection list, and runs the top bar's store
 * switcher. initViews connects a hidden BottomTabBar and a ViewPager through one
 * FragmentViewPagerAdapter, whose listener keeps tab state, page and activity bars in step and
 * builds page fragments on demand through createTabFragment. onSetTopBarLeftViewGroupTitle uses
 * the logged-in member's role and store list to decide whether the centre drop view offers a store
 * picker. Choosing a store in showStorePopupMenu updates storeBean and the shared InitDataUtil
 * selection, then posts an EventBus event; onDestroy clears that shared selection. Top and bottom
 * menu callbacks go to whichever page fragment is current.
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

import com.ralrimex.apkplug.common.internal.widget.TopBarDropView;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class SelectContactTabFragment extends BaseFragment implements IFragmentBottomMenu, IFragmentMenu, ITopBarLeftViewGroup {

  private BottomTabBar bottomTabBar;
  private ViewPager viewPager;

  /**
   * Each entry adds one tab item and one page; with a single entry, createTabFragment only ever
   * sees position 0.
   */
  private int[] tabTitles = new int[] {
                                       R.string.colleague
  };

  private FragmentViewPagerAdapter pagerAdapter = null;
  private View rootView;
  /**
   * Store shown in the centre drop view; set on first top-bar setup if still null, and replaced
   * when a store is picked from the popup.
   */
  private StoreBean storeBean;
  private CompanyBean companyBean;

  @Override
  public void initDataWhenOnCreate(Bundle savedInstanceState) {
    // Read once at creation; createTabFragment adds it to page arguments only when it is non-null.
    companyBean = PersonInfoManager.getInstance().getCompanyBean();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Not attached to the container here because the fragment manager adds the returned view
    // itself.
    rootView = inflater.inflate(R.layout.wc_yun_fragment_layout, container, false);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // On first launch no views are wired, so pagerAdapter stays null, getCurrentFragment returns
    // null and every menu callback forwards nothing.
    if (BaseApplication.getInstance().isFirstLaunch())
    {
      return;
    }

    if (BaseApplication.getInstance().isFirstLaunch())
    {
      return;
    }
    // initViews reads rootView, so it can only run after onCreateView has set it.
    initViews();
    getBaseActivity().invalidateBottomBar();
  }

  @Override
  public void onDestroy(){
    super.onDestroy();
    // Resets the shared store selection that showStorePopupMenu sets, so it does not outlive this
    // screen.
    InitDataUtil.getInstance().setmSelectContactCurrentStoreBean(null);
  }

  private void initViews() {
    bottomTabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
    viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
    // The tab bar container and the tab bar itself are both hidden, so only the pager content
    // shows.
    ViewUtil.hide(rootView.findViewById(com.zenralia.phone.R.id.TabbarLayout));

    viewPager.setOffscreenPageLimit(4);
    bottomTabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
    ViewUtil.hide(bottomTabBar);

    for (int i = 0; i < tabTitles.length; i++) {
      bottomTabBar.addTabItem(getActivity(), tabTitles[i]);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), bottomTabBar, SelectContactTabFragment.class.getName());
    } else {
      pagerAdapter = new FragmentViewPagerAdapter(getFragmentManager(), bottomTabBar, SelectContactTabFragment.class.getName());
    }

    // Tab taps arrive in onTabSelected and swipes in onPageSelected; both keep the tab bar and
    // pager in step and invalidate the activity's bars so menus are rebuilt for the new current
    // fragment.
    pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
      @Override
      public void onTabSelected(int tabIndex) {
        selectTab(tabIndex);
        viewPager.setCurrentItem(tabIndex);
        // getBaseActivity can return null once the fragment is detached, so bar invalidation is
        // skipped then.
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
    // The adapter acts as both tab-bar listener and page-change listener, so taps and swipes both
    // pass through it before reaching the item listener.
    bottomTabBar.setTabBarListener(pagerAdapter);
    viewPager.setOnPageChangeListener(pagerAdapter);
    viewPager.setAdapter(pagerAdapter);

    // The first tab is marked selected while setting up, then the bar is hidden again.
    selectTab(0);
    ViewUtil.hide(bottomTabBar);
  }

  /**
   * Marks only the item at position as selected and clears the rest; e.g. with one item and
   * position 0, item 0 is set true, and a position outside the item range clears every item.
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
    // A fresh bundle each call: companyBean, and "addmsg" from this fragment's arguments (false if
    // absent), are added only when companyBean is non-null.
    Bundle args = new Bundle();
    if (companyBean != null) {
      args.putSerializable("companyBean", companyBean);
      if(getArguments() != null){
        args.putBoolean("addmsg", getArguments().getBoolean("addmsg", false));
      }
    }

    // With no cache array, nothing is built and null is returned.
    if (tabFragments != null) {

      // A cached fragment is returned as is; only a newly built one gets the tab bar binding and
      // arguments.
      fragment = tabFragments.get(position);

      if (fragment == null) {
        switch (position) {
        case 0:
          fragment = new MemberSelectListFragment();
          ((MemberSelectListFragment) fragment).bindBottomTabBar(
              bottomTabBar, position);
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
  public void onSetTopBarLeftViewGroupTitle(TopBar topBar) {
    if (topBar == null) {
      return;
    }

    // Clears the top bar's menu buttons; any exception is printed and title setup still goes on.
    try {
      topBar.setMenuCount(0, 0);// 清楚按钮
    } catch (Exception e) {
      e.printStackTrace();
    }

    TopBarDropView dropView = topBar.getDropListView();
    if (dropView == null) {
      return;
    }

    dropView.setVisibility(View.VISIBLE);
    dropView.getLeftImageView().setVisibility(View.GONE);
    dropView.setPadding(CustomViewUtil.computeDimension(mApplicationContext, 0), 0, 0, 0);
    dropView.getRightImageView().setVisibility(View.GONE);
    dropView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });

    // Everything after this concerns the centre drop view; without one the method only logs and
    // returns.
    topBar.setDisplayUpView(true);
    final TopBarDropView centerDropView = topBar.getCenterDropView();
    if (centerDropView == null) {
      LogUtil.d("dropView", "dropView is null");
      return;
    }
    MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
    // With no logged-in member the store title is hidden.
    if (memberBean == null) {
      centerDropView.setVisibility(View.GONE);
      return;
    }
    centerDropView.setVisibility(View.VISIBLE);
    centerDropView.getLeftImageView().setVisibility(View.GONE);
    boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();
    // A member counts as company manager only when the rid is exactly "1".
    boolean isCompanyManager = "1".equals(memberBean.getRid());
    centerDropView.getTitleView().setMaxEms(5);

    // 普通员工：标题设为自己门店名字后隐藏
    if (!isStoreManager && !isCompanyManager) {

      StoreBean sb = PersonInfoManager.getInstance().getStoreBean();
      if (sb == null) {
        centerDropView.setVisibility(View.GONE);
        return;
      }
      if (storeBean == null) {
        storeBean = sb;
      }
      centerDropView.setTitle(sb.getName());
      centerDropView.getRightImageView().setVisibility(View.GONE);
      centerDropView.setVisibility(View.GONE);
      return;
    }

    // 店长或者企业管理员，有多个门店时显示下拉列表
    List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
    if (storeBeans != null && storeBeans.size() > 1) {
      if (storeBean == null) {
        storeBean = storeBeans.get(0);
      }
      centerDropView.setTitle(storeBean.getName());
      centerDropView.getRightImageView().setImageDrawable(
                                                          ResourceUtil
                                                              .getDrawableById(com.ralrimex.inoutstock.R.drawable.wc_drop_menu));
      centerDropView.getRightImageView().setVisibility(View.VISIBLE);
      centerDropView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showStorePopupMenu(centerDropView);
        }
      });
    } else {
      centerDropView.setVisibility(View.GONE);
    }
  }

  protected void showStorePopupMenu(final TopBarDropView dropView) {
    final List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
    // No popup is shown when there are no stores.
    if (storeBeans == null || storeBeans.size() <= 0) {
      return;
    }

    // Maps popup item ids back to stores so the selection handler can find the chosen one.
    final Map<Integer, StoreBean> storeMap = new HashMap<Integer, StoreBean>();

    PopupMenu popupMenu = new PopupMenu(getActivity());
    popupMenu.setView(dropView);
    popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

      @Override
      public void registerMenu(Menu menu) {
        super.registerMenu(menu);
        // Ids start at 1 and are written into each StoreBean, so item id and store id match; three
        // stores get ids 1, 2 and 3.
        int index = 1;
        for (StoreBean sb : storeBeans) {
          sb.setId(index);
          storeMap.put(Integer.valueOf(index), sb);
          menu.add(Menu.NONE, sb.getId(), Menu.NONE, sb.getName());
          index++;
        }
      }

      @Override
      public boolean onMenuItemSelected(MenuItem selectedItem, MenuItem defaultItem) {
        int i = selectedItem.getItemId();
        // An id not in storeMap changes nothing, yet the selection is still reported as handled.
        StoreBean tempStoreBean = storeMap.get(Integer.valueOf(i));
        if (tempStoreBean != null) {
          storeBean = tempStoreBean;
          // Chosen store is kept in InitDataUtil for code outside this fragment and cleared again
          // in onDestroy.
          InitDataUtil.getInstance().setmSelectContactCurrentStoreBean(tempStoreBean);
          dropView.setTitle(tempStoreBean.getName());
          // Posts event code 121 carrying the chosen store; a failure while posting is only
          // printed.
          EventBusBean bean=new EventBusBean(121);
          bean.setObject(tempStoreBean);
          try {
            EventBus.getDefault().post(bean);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        return true;
      }
    });
    popupMenu.setOrangeTheme(false);
    popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
    popupMenu.show();
  }

  @Override
  public void onPrepareMenu(Menu menu) {
    // Menu preparation goes to the current page only if it implements IFragmentMenu.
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

}
