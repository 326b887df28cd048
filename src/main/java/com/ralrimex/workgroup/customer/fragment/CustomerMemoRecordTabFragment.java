/*
 * Shows a customer's red-bag and shopping records as tabs. A BottomTabBar and a ViewPager are tied
 * together by one FragmentViewPagerAdapter, which asks createTabFragment for the page at each
 * index. Tabs are built in initTabs, which lazyLoad calls once the fragment is visible. An
 * EventBus event with id 215 switches from the four-tab layout to a three-tab one by setting
 * useAlternateTabs and clearing the page cache, so the mapping from index to page changes. Menu
 * calls are passed to the current page, and onActivityResult chains store, customer and card
 * choice screens and shares a created red bag.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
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

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.share.ShareResultLisenter;
import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.base.IFragmentTabInfo;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.im.lisenter.SendJIMResultLisenter;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.List;

/**
 * 客户详情下的红包记录
 * 
 */
public class CustomerMemoRecordTabFragment extends BaseFragment implements IFragmentMenu{
	private View rootView;
	
	private ViewPager viewPager;
	private BottomTabBar tabBar;
	/**
	 * Read from the "customer_bean" argument and passed on unchanged to every tab page.
	 */
	private CustomerBean customer;
	
	/**
	 * Store picked in the 7777 step, kept for the later 6666 step.
	 */
	private StoreBean store;
	private List<ChooseBean> stockChoices;
	private CustomerBean chosenCustomer;
	
	/**
	 * When false, pages follow tabTitlesFull (four tabs); when true, they follow tabTitles, which
	 * drops the first tab, and createTabFragment shifts each page down one index.
	 */
	private boolean useAlternateTabs;
	private int tabTitlesFull[] = { R.string.red_bag_source, R.string.corr_red_bag,
			R.string.red_paper_collect_records,
			R.string.shopping_record };
	private int tabTitles[] = { R.string.corr_red_bag, R.string.red_paper_collect_records,
			R.string.shopping_record };
	
	private FragmentViewPagerAdapter pagerAdapter = null;
	private boolean notForBottomTab = false;
	
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Both values are optional: with no arguments, customer stays null and the pages
			// receive a null customer.
			notForBottomTab = bundle.getBoolean("isNotForBottomTab");
			customer = (CustomerBean) bundle.getSerializable("customer_bean");
		}
		EventBus.getDefault().register(this);
	}
	
	/**EventBus的消息接听*/
	public void onEventMainThread(EventBusBean event){
		// Acts only after initTabs has created the adapter and tab bar; an earlier event is
		// ignored and the four-tab layout stays. The cache is cleared before notifyDataSetChanged
		// so the adapter asks createTabFragment again under the new mapping.
		if (event.getId() == 215) {
			if(pagerAdapter!=null && tabBar!=null){
				tabBar.clearItem();
				useAlternateTabs = true;
				for(int i=0;i<tabTitles.length;i++){
					tabBar.addTabItem(getActivity(), tabTitles[i]);
				}
				pagerAdapter.getFragmentCache().clear();
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_red_bag_tab_fragment_layout, container, false);
		//set padding for topbar height
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Returns early on first launch; tabs are not built here in either case, since that
		// happens only in lazyLoad.
		if(BaseApplication.getInstance().isFirstLaunch()) return;
	}

	@Override
	protected boolean lazyLoad() {
		LogUtil.d("lazyLoad", "lazyLoad--start");
		if (!isVisible) {
			// 如果没有显示到屏幕上，不进行操作。
			return false;
		}
		LogUtil.d("lazyLoad", "lazyLoad--ing");

		// Tabs are built only on a lazy load while the fragment is visible.
		initTabs();

		return true;
	}

	private void initTabs() {
		tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// Keeps all four pages of the full layout alive, so switching tabs does not recreate them.
		viewPager.setOffscreenPageLimit(tabTitlesFull.length);
		
		//底部整体线的显示
		tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
		for(int i=0;i<tabTitlesFull.length;i++){
			tabBar.addTabItem(getActivity(), tabTitlesFull[i]);
		}
		
		// From API 17 the pages are hosted by the child fragment manager; below that, the
		// activity's support fragment manager is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), tabBar,
					CustomerMemoRecordTabFragment.class.getName());
		} else {
			pagerAdapter = new FragmentViewPagerAdapter(getActivity().getSupportFragmentManager(), tabBar,
					CustomerMemoRecordTabFragment.class.getName());
		}
		// Keeps bar and pager in step: a tab tap highlights the tab and moves the pager, and a
		// swipe marks the matching tab. Both refresh the top bar so the menu follows the current
		// page.
		pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {

			@Override
			public void onTabSelected(int position) {

				selectTab(position);
				viewPager.setCurrentItem(position);
				if(getBaseActivity()!=null){
					getBaseActivity().invalidateTopBar();
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (tabBar != null)
					tabBar.setTabSelected(position);
				if(getBaseActivity()!=null){
					getBaseActivity().invalidateTopBar();
				}
			}

			@Override
			public Fragment getItemFragment(int position, SparseArray<Fragment> cache) {
				return createTabFragment(position, cache);
			}
		});
		// One adapter serves as the bar's listener, the pager's page-change listener and the
		// pager's adapter.
		tabBar.setTabBarListener(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);// item点击要改变viewpager的index
		viewPager.setAdapter(pagerAdapter);
		// Starts with the first tab highlighted.
		selectTab(0);
	}

	
	
	/**
	 * select tab item index
	 * 
	 * @param index
	 */
	public void selectTab(int index) {
		// Marks only the item at index as selected and every other item as unselected; an index
		// outside 0 to count-1 leaves none selected.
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
	 * create the corresponding fragment instance by index
	 * 
	 * @param index
	 * @param fragmentCache
	 *            the cache for fragment instance
	 */
	public Fragment createTabFragment(int index, SparseArray<Fragment> fragmentCache) {
		// Returns null when fragmentCache is null; a page found in the cache is returned as it is,
		// without new arguments.
		Fragment fragment = null;
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customer);
		
		if (fragmentCache != null) {
			fragment = fragmentCache.get(index);
			if (fragment == null) {
				// Full layout: 0 sent, 1 corr, 2 receiver, 3 expense. Alternate layout: 0 corr, 1
				// receiver, 2 expense. So for example index 1 gives
				// CustomerCorrRedbagRecordFragment first and CustomerReceiverRedBagRecordFragment
				// after event 215.
				switch (index) {
				case 0:
					if (useAlternateTabs) {
						fragment = new CustomerCorrRedbagRecordFragment();
					} else {
						fragment = new CustomerSendRedBagRecordFragment();
					}
					break;
				case 1:
					if (useAlternateTabs) {
						fragment = new CustomerReceiverRedBagRecordFragment();
					} else {
						fragment = new CustomerCorrRedbagRecordFragment();
					}
					break;
				case 2:
					if (useAlternateTabs) {
						fragment = new CustomerExpenseRecordFragment();
					} else {
						fragment = new CustomerReceiverRedBagRecordFragment();
					}
					break;
				case 3:
					fragment = new CustomerExpenseRecordFragment();
					break;
				}
				
				// Pages that implement IFragmentTabInfo are given the tab bar and their own index.
				if (fragment != null && (fragment instanceof IFragmentTabInfo)) {
					((IFragmentTabInfo) fragment).setTabInfo(tabBar, index);
				}
				// Each new page gets the customer under "customer_bean", the same key this
				// fragment reads from its own arguments.
				fragment.setArguments(bundle);
			}
		}
		return fragment;
	}
	
	/**
	 * Null until initTabs has created the adapter.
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

	@Override
	public void onPrepareMenu(Menu menu) {
		Fragment fragment = getCurrentFragment();
		// Menu preparation is handed to the current page only if that page implements
		// IFragmentMenu.
		if (fragment != null && fragment instanceof IFragmentMenu) {
			((IFragmentMenu) fragment).onPrepareMenu(menu);
		}

	}

	@Override
	public boolean onMenuItemSelected(MenuItem item, MenuItem groupRootMenuItem) {

		Fragment fragment = getCurrentFragment();
		if (fragment != null && fragment instanceof IFragmentMenu) {
			((IFragmentMenu) fragment).onMenuItemSelected(item, groupRootMenuItem);
		}
		// Reports the item as handled whether or not a page took it.
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Results other than RESULT_OK are ignored. Request codes form two chains: 9999 (store
			// chosen) opens the red-bag award screen for result 8888, and 7777 (store), then 6666
			// (customer in that store), then 5555 (unused card choice).
			if (requestCode == 9999) {
				//选择门店后返回值
				StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
				NavigateUtil.startAwardABonusActivity(getActivity(), storeBean, 8888, 0);
			}else if (requestCode == 7777) {
				store = (StoreBean) data.getSerializableExtra("store_bean");
				// The customer choice is limited to the sid of the store just picked.
				NavigateUtil.startSingleChoiceCustomer(getActivity(), 6666, store.getSid());
			}else if (requestCode == 6666) {
				chosenCustomer = (CustomerBean) data.getSerializableExtra("CustomerBean");
				
				LogUtil.d("startChoiceUnusedCard", "-->");
				// Passes the chosen customer's username and the store kept from the 7777 step.
				NavigateUtil.startChoiceUnusedCard(getActivity(),
						chosenCustomer.getUsername(), store, 5555);
			}else if (requestCode == 5555) {
				stockChoices = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
				LogUtil.d("startStoreExperienceActivity", "--->");
			}else if (requestCode == 8888) {
				RedBagsBasicBean bean = (RedBagsBasicBean) data.getSerializableExtra("RedBagsBasicBean");
				// The share channel defaults to 1 when the extra is missing; 1 to 4 select the QQ,
				// WeChat, SMS and WeChat timeline share methods, and any other value shares
				// nothing.
				int from = data.getIntExtra("share", 1);
				String rbname = bean.getRbname();
				String content = bean.getContent();
				String sendaddress = bean.getSendaddress();
				if (from == 1) {
					ShareUtils.getInstance().shareRedBagQQ(getActivity(), rbname, content, sendaddress, null,
							new ShareResultLisenter() {

								@Override
								public void getResult(boolean isSuccess) {
									if (!isSuccess) {
										showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
									} else {
										showToast(ResourceUtil.getStringById(R.string.share_success), false);
									}

								}
							});
				} else if (from == 2) {
					ShareUtils.getInstance().shareRedBagWechat(getActivity(), rbname, content, sendaddress, null,
							new ShareResultLisenter() {

								@Override
								public void getResult(boolean isSuccess) {
									if (!isSuccess) {
										showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
									} else {
										showToast(ResourceUtil.getStringById(R.string.share_success), false);
									}

								}
							});
				} else if (from == 3) {
					MemberBean member = PersonInfoManager.getInstance().getMemberBean();
					// Address stays empty when there is no member or no matching store, and an
					// empty address selects the no-address message template.
					String address = "";
					if (member != null) {
						String rid = member.getRid();
						// Roles "1" and "3" search the full store list for the bag's sid and stop
						// at the first match; other roles use the single current store.
						if (rid.equals("1") || rid.equals("3")) {
							next: for (StoreBean store : PersonInfoManager.getInstance().getStoreBeans()) {
								if (store.getSid().equals(bean.getSid())) {
									store.getName();
									address = store.getAddress();
									break next;
								}
							}

						} else {
							StoreBean store = PersonInfoManager.getInstance().getStoreBean();
							store.getName();
							address = store.getAddress();

						}
					}
					// Both templates are filled with the bag amount and send address; only the
					// choice of template depends on the store address.
					String message = StringUtil.isEmpty(address) ? ResourceUtil.getStringById(
							R.string.red_bag_title_message_noadress, bean.getAmount(), sendaddress) : ResourceUtil
							.getStringById(R.string.red_bag_title_message, bean.getAmount(), sendaddress);
					// The SMS share reports its result through the same success and failure toasts
					// as the other channels, and msgId is not used.
					ShareUtils.getInstance().shareRedBagSms(message, rbname, sendaddress, bean.getReconsumer(),
							new SendJIMResultLisenter() {
								@Override
								public void getResult(boolean isSuccess, long msgId) {
									if (!isSuccess) {
										showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
									} else {
										showToast(ResourceUtil.getStringById(R.string.share_success), false);
									}
								}
							});
				} else if (from == 4) {
					ShareUtils.getInstance().shareRedBagWechatTimeline(getActivity(), rbname, content, sendaddress, null, new ShareResultLisenter() {

						@Override
						public void getResult(boolean isSuccess) {
							if (!isSuccess) {
								showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
							} else {
								showToast(ResourceUtil.getStringById(R.string.share_success), false);
							}

						}
					});
				}
			}
		}
	}
}
