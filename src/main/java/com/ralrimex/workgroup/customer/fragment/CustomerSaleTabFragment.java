/*
 * Shows a customer's sale opportunities in a ViewPager backed by the inner SalePagerAdapter.
 * onActivityCreated sets up the views and then requests the records, but only when the customer
 * has an sid. The callback sorts the records by modify time and builds one SaleView from the last
 * record's entries and its cvaid. An EventBus event with id 112 reloads the data. The adapter
 * doubles as the pager's page listener and the tab bar's listener, so tab taps and swipes update
 * each other.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.view.SaleView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 销售机会
 * 
 */
public class CustomerSaleTabFragment extends BaseFragment implements
		IFragmentMenu {

	private View rootView;

	private ViewPager viewPager;

	private SalePagerAdapter pagerAdapter;

	private BottomTabBar tabBar;

	/**
	 * Taken from the arguments. It must carry an sid before any request is sent.
	 */
	private CustomerBean customer;

	private CompanyBean company;
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// getArguments must return a bundle that holds "CustomerBean", or the lookup throws.
		Bundle bundle=getArguments();
		company=InitDataUtil.getInstance().getCurrentCompanyBean();
		customer=(CustomerBean)bundle.getSerializable("CustomerBean");

		// Balanced by the unregister in onDestroy.
		EventBus.getDefault().register(this);// 注册eventbus
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_schema_tab_fragment_layout, container, false);
		// Shifts the content down by the top bar height.
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	public void onEventMainThread(EventBusBean eventBusBean) {
        // saleViews stays null until initViews runs, so events that arrive before setup, or after
        // a first-launch early return, cause no request.
        if (eventBusBean.getId() == 112 && saleViews != null) {
        	loadSaleAccounts();//重新请求数据

		} 
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A first launch skips setup and loading, so every view field stays null.
		if (BaseApplication.getInstance().isFirstLaunch())
			return;
		// Views are created before the request, because its callback writes to saleViews, tabBar
		// and pagerAdapter.
		initViews();
		loadSaleAccounts();
		getBaseActivity().invalidateTopBar();

	}

	private ArrayList<SaleView> saleViews;

	/**
	 * 获取销售机会
	 */
	private void loadSaleAccounts() {
		MemberBean member;
		// The member is read again on every load, so each request uses the current member's rid
		// and username.
		member = PersonInfoManager.getInstance().getMemberBean();
		// When rid equals "1" the filter is null. Otherwise the member's username restricts the
		// results.
		String selCode = "1".equals(member.getRid()) ? null : member
				.getUsername();
		// With no customer or an empty sid, no request is made and the view stays as it is.
		if (customer != null
				&& !TextUtils.isEmpty(customer.getSid())) {
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerVenditionAccount(
					customer.getSid(), customer.getCid(), null
					, customer.getUsername(), selCode,
					"1", true,
					new IInterFace.IVenditionAccountLisenter() {

						@Override
						public void getResult(List<MaketingSaleBean> saleBeans) {
							// A null or empty result hides the tab bar and keeps any pages already
							// shown.
							if (saleBeans != null && saleBeans.size() > 0) {
								// After the ascending sort, the last element is the one whose
								// modify time text sorts highest.
								Collections.sort(saleBeans,new SaleTimeComparator());
								saleViews.clear();
								// Tab items are cleared and none are added in this callback, so
								// selectTab(0) below finds zero items.
								tabBar.clearItem();
								// The loop body runs once, for i equal to 1, so the pager always
								// gets a single page.
								for (int i = 1; i <= 1; i++) {
									final SaleView view = new SaleView(
											getActivity());
									
									// The page is built from the last record's entries and its
									// cvaid.
									view.initData(getActivity(),saleBeans.get(saleBeans
											.size() - 1).getBeans(), customer,saleBeans.get(saleBeans.size() - 1).getCvaid());
									saleViews.add(view);

								}
								// Passes the refilled list, and getItemPosition's POSITION_NONE
								// makes the pager replace all pages.
								pagerAdapter.setViews(saleViews);
								selectTab(0);
							}else{
								ViewUtil.hide(tabBar);
							}
							
						}
					}));
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initViews() {
		saleViews = new ArrayList<SaleView>();
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		RelativeLayout tabBarLayout=(RelativeLayout)rootView.findViewById(com.zenralia.phone.R.id.TabbarLayout);
		tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
		tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
		pagerAdapter = new SalePagerAdapter();
		

		
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
		tabBar.setTabBarListener(pagerAdapter);
		
		
		
		// The layout holding the tab bar is hidden after setup, and nothing in this fragment shows
		// it again.
		ViewUtil.hide(tabBarLayout);
		
	}

	class SalePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener,
			BottomTabBar.TabBarListener {
		private List<SaleView> views = new ArrayList<SaleView>();

		
		public void setViews(List<SaleView> views) {
			// The fragment's saleViews list itself is stored here, not a copy.
			this.views = views;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return views.size();
		}

		//数据变化时重建所有页面
		@Override
        public int getItemPosition(Object object) {
                return POSITION_NONE;
        }

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// With no views held, it returns null instead of indexing into an empty list.
			if (views.size() == 0) {
				return null;
			}
			((ViewGroup) container).addView(views.get(position));
			return views.get(position);

		}

		@Override
		public void onTabSelected(int tabItemIndex) {
			// Highlights the tapped tab and then moves the pager to it.
			selectTab(tabItemIndex);
			viewPager.setCurrentItem(tabItemIndex);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Moves the indicator only when tabs exist.
			if (tabBar != null && tabBar.getTabItemCount() > 0) {
				tabBar.scrollBottomBar(position, positionOffset);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (tabBar != null) tabBar.setTabSelected(position);

		}

		/**
		 * Each key is the page view itself, as returned by instantiateItem.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onTabUnselected(int tabItemIndex) {
			
		}

		@Override
		public void onTabReselected(int tabItemIndex) {
			
		}

	}


	/**
	 * Passes true for index id and false for every other item. With 2 items and id 0, item 0 is
	 * selected and item 1 is cleared.
	 */
	public void selectTab(int id) {

		int count = tabBar.getTabItemCount();
		for (int i = 0; i < count; i++) {
			if (i == id) {
				tabBar.setTabSelectedItem(0, 0, i, true);

			} else {
				tabBar.setTabSelectedItem(0, 0, i, false);
			}
		}
	}

	@Override
	public void onCreateMenu(Menu menu) {

	}

	@Override
	public void onPrepareMenu(Menu menu) {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem footMenuItem,
			MenuItem actionbarMenuItem) {
		// The just_add item falls into the same empty branch as every other id. Every item returns
		// true.
		switch (footMenuItem.getItemId()) {
		case R.string.just_add:

			break;
		default:
			break;
		}

		return true;
	}
	
	/**
	 * The raw Comparator casts to MaketingSaleBean, so any other element type throws
	 * ClassCastException.
	 */
	class SaleTimeComparator implements Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {

			MaketingSaleBean sale0 = (MaketingSaleBean) arg0;
			MaketingSaleBean sale1 = (MaketingSaleBean) arg1;

			int flag = compareByModifyTime(sale0, sale1);

			return flag;

		}

		/**
		 * 按修改时间比较
		 */
		public int compareByModifyTime(final MaketingSaleBean sale0,
				final MaketingSaleBean sale1) {
			// Both values are turned into strings and compared in text order. For example, "45"
			// against "44" differs at the last character and gives a positive result.
			String flag0 = String.valueOf(sale0.getModifytime());
			String flag1 = String.valueOf(sale1.getModifytime());
			return flag0.compareTo(flag1);
		}

	}
}
