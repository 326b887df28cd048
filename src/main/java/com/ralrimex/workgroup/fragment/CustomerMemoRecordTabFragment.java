/*
 * Hosts a tab bar and a ViewPager of record pages for one customer. The arguments say whether this
 * is a WeChat record and supply the customer and the WeChat fan data. Once the fragment is visible
 * and not yet loaded, lazyLoad calls loadCustomerThenSetup. For a WeChat record with a username or
 * consumer, that method first queries the customer and builds the tabs only if one comes back.
 * Otherwise it builds three tabs at once. A found WeChat customer adds a forward-record tab in
 * front of the other three. createTabFragment maps each position to a page fragment with shared
 * arguments, and menu calls are passed on to the current page.
 */
package com.ralrimex.workgroup.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.base.IFragmentTabInfo;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.List;

/**
 * 记事（留存/消费）
 *
 */
public class CustomerMemoRecordTabFragment extends BaseFragment implements IFragmentMenu {

  private View rootView;

  // 消息类型栏
  private ViewPager viewPager;
  private BottomTabBar tabBar;

  // 客户信息
  private CustomerBean customer;
  /**
   * Used to look up the WeChat customer, and passed unchanged to every page.
   */
  private WechatFunsBeans wechatFuns;

  private boolean isWechatRecord;
  /**
   * Set to true only when the WeChat lookup returns a customer. setupTabs and createTabFragment
   * both use it to pick the title array, so the tab count and the page mapping stay in step.
   */
  private boolean hasWechatCustomer;

  /**
   * This order must match the switch in createTabFragment: without the WeChat customer, positions
   * 0, 1 and 2 are send, receive and spending.
   */
  private int[] redBagTitles = new int[] { R.string.red_bag_source,
      R.string.red_paper_collect_records, R.string.shopping_record };
  private int[] wechatTitles = new int[] {
      R.string.forward_record,
      R.string.red_bag_source,
      R.string.red_paper_collect_records,
      R.string.shopping_record };

  private FragmentViewPagerAdapter pagerAdapter = null;

  @Override
  public void initDataWhenOnCreate(Bundle state) {
    Bundle bundle = getArguments();
    if (bundle != null) {
      // Without arguments, all three values keep their defaults (false and null), so the three-tab
      // layout is used.
      isWechatRecord = bundle.getBoolean("is_wechat_consumerredbag_record");
      customer = (CustomerBean) bundle.getSerializable("customer_bean");
      wechatFuns = (WechatFunsBeans) bundle.getSerializable("wechatfuns");
    }

    // 注册EventBus
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    
    // 反注册EventBus
    EventBus.getDefault().unregister(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false, and the top padding of the bar height keeps the content below the top
    // bar.
    rootView = inflater.inflate(R.layout.wc_red_bag_tab_fragment_layout, container, false);

    rootView.setPadding(0, getTopBarHeight(), 0, 0);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Nothing but super runs here; the tabs are built from lazyLoad.
    if (BaseApplication.getInstance().isFirstLaunch()) {
      return;
    }

    if (BaseApplication.getInstance().isFirstLaunch()) {
      return;
    }

  }

  @Override
  protected boolean lazyLoad() {
    LogUtil.d("lazyLoad", "lazyLoad--start");
    if (!isVisible) {
      return false;
    }

    if (!isLoaded) {
      LogUtil.d("lazyLoad", "lazyLoad--ing");
      // 防止重复加载

      // 加载数据,创建TAB
      loadCustomerThenSetup();
    }

    return true;
  }

  // ============================================================================== methods
  private void loadCustomerThenSetup() {
    // 只有微信好友聊天，才可以查看“转发记录”
    if (isWechatRecord && wechatFuns != null
        && (!TextUtils.isEmpty(wechatFuns.getUsername()) || !TextUtils.isEmpty(wechatFuns.getConsumer()))) {
      // The username is preferred, and the consumer is used when it is empty; the condition above
      // ensures one of them is set.
      String phone = wechatFuns.getUsername();
      if (TextUtils.isEmpty(phone)) {
        phone = wechatFuns.getConsumer();
      }
      LogicHttpImpl.create(getActivity()).qureyCustomerInfoByUsername(wechatFuns.getCid(), phone,
          true, new IInterFace.ICustomerListener() {

            @Override
            public void getResult(List<CustomerBean> customers) {
              // On a null or empty result, setupTabs never runs, so the page stays without tabs or
              // pager.
              if (customers != null && customers.size() > 0) {
                customer = customers.get(0);
                hasWechatCustomer = true;
                setupTabs();
              }
            }
          });
    } else {
      hasWechatCustomer = false;
      setupTabs();
    }
  }

  private void setupTabs() {
    // Each call appends tab items to the bar, so this must run only once per view.
    tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
    viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
    // A limit of 5 covers all three or four pages, so none of them is destroyed when you switch
    // tabs.
    viewPager.setOffscreenPageLimit(5);

    tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);

    // 初始化消息类型栏
    if (hasWechatCustomer) {
      for (int i = 0; i < wechatTitles.length; i++) {
        tabBar.addTabItem(getActivity(), wechatTitles[i]);
      }
    } else {
      for (int i = 0; i < redBagTitles.length; i++) {
        tabBar.addTabItem(getActivity(), redBagTitles[i]);
      }
    }

    // The child fragment manager is used from API 17 on, and the activity's manager is used below
    // that.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      pagerAdapter = new FragmentViewPagerAdapter(
          getChildFragmentManager(),
          tabBar,
          CustomerMemoRecordTabFragment.class.getName());
    } else {
      pagerAdapter = new FragmentViewPagerAdapter(
          getActivity().getSupportFragmentManager(),
          tabBar,
          CustomerMemoRecordTabFragment.class.getName());
    }

    // 设置创建item的回调
    pagerAdapter.setItemListener(
        new FragmentViewPagerAdapter.IFragmentItemListener() {

          // Called when a tab is tapped: it updates the highlight and moves the pager.
          // onPageSelected handles swipes by updating only the bar.
          @Override
          public void onTabSelected(int position) {
            selectTab(position);

            viewPager.setCurrentItem(position);

            if (getBaseActivity() != null) {
              getBaseActivity().invalidateTopBar();
            }
          }

          @Override
          public void onPageSelected(int position) {
            if (tabBar != null)
              tabBar.setTabSelected(position);

            if (getBaseActivity() != null) {
              getBaseActivity().invalidateTopBar();
            }
          }

          @Override
          public Fragment getItemFragment(int position, SparseArray<Fragment> currentFragments) {
            return createTabFragment(position, currentFragments);
          }
        });
    tabBar.setTabBarListener(pagerAdapter);

    viewPager.setOnPageChangeListener(pagerAdapter);
    viewPager.setAdapter(pagerAdapter);

    // Highlights the first tab; the pager also starts at page 0.
    selectTab(0);
  }

  /**
   * Marks only the given position as selected and clears every other tab; a position outside 0 to
   * count minus 1 leaves no tab selected.
   */
  public void selectTab(int position) {
    // 设置默认选中的page
    int count = tabBar.getTabItemCount();
    for (int i = 0; i < count; i++) {
      if (i == position) {
        tabBar.setTabSelectedItem(0, 0, i, true);
      } else {
        tabBar.setTabSelectedItem(0, 0, i, false);
      }
    }
  }

  /**
   * Returns the fragment already held for the position, or creates a new one; returns null when
   * currentFragments is null. With the WeChat customer, positions shift by one: for example,
   * position 2 gives the receive page with it and the spending page without it.
   */
  public Fragment createTabFragment(int position, SparseArray<Fragment> currentFragments) {
    Fragment uf = null;

    // 传递参数
    Bundle bundle = new Bundle();
    if (hasWechatCustomer) {
      // Each page receives its own title string id as "duties".
      bundle.putInt("duties", wechatTitles[position]);
    } else {
      bundle.putInt("duties", redBagTitles[position]);
    }
    bundle.putSerializable("customer_bean", customer);
    bundle.putSerializable("wechatfuns", wechatFuns);

    // 创建相应fragment
    if (currentFragments != null) {
      uf = currentFragments.get(position);
      if (uf == null) {
        switch (position) {
        case 0:
          if (hasWechatCustomer) {
            uf = new WechatFunsForwardRedbagRecordFragment();
          } else {
            // 留存
            uf = new CustomerSendRedBagRecordFragment();
          }
        break;
        case 1:
          if (hasWechatCustomer) {
            uf = new CustomerSendRedBagRecordFragment();
          } else {
            // 收取
            uf = new CustomerReceiverRedBagRecordFragment();
          }
        break;
        case 2:
          if (hasWechatCustomer) {
            // 收取
            uf = new CustomerReceiverRedBagRecordFragment();
          } else {
            // 消费
            uf = new CustomerExpenseRecordFragment();
          }
        break;
        case 3:
          // 消费
          uf = new CustomerExpenseRecordFragment();
        break;
        default:
        break;
        }

        // Lets pages such as CustomerExpenseRecordFragment write their record count onto the tab
        // at this position.
        if (uf != null && uf instanceof IFragmentTabInfo) {
          ((IFragmentTabInfo) uf).setTabInfo(tabBar, position);
        }
        uf.setArguments(bundle);
      }
    }

    return uf;
  }

  /**
   * Gives EventBus a handler for EventBusBean; the body is empty, so events posted to it change
   * nothing here.
   */
  public void onEventMainThread(EventBusBean bean) {
  }

  public Fragment getCurrentFragment() {
    // Returns null before setupTabs has created the adapter, so the menu methods below then do
    // nothing.
    if (pagerAdapter != null) {
      return pagerAdapter.getCurrentFragment();
    }

    return null;
  }

  @Override
  public void onCreateMenu(Menu menu) {
  }

  @Override
  public void onPrepareMenu(Menu menu) {
    Fragment f = getCurrentFragment();
    // Menu preparation is delegated to the visible page when it implements IFragmentMenu.
    if (f instanceof IFragmentMenu) {
      ((IFragmentMenu) f).onPrepareMenu(menu);
    }
  }

  @Override
  public boolean onMenuItemSelected(MenuItem item, MenuItem targetItem) {
    Fragment f = getCurrentFragment();

    if (f instanceof IFragmentMenu) {
      ((IFragmentMenu) f).onMenuItemSelected(item, targetItem);
    }

    // Reports the item as handled whether or not the current page did anything with it.
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
