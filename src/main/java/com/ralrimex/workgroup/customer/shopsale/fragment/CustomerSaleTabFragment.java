/*
 * Shows the most recent sales record of one customer as a single SaleView page in a ViewPager.
 * Arguments supply the customer and a cvaid. Each load reads the current member to pick the name
 * filter and sends the request only when the customer has a sid. onActivityCreated calls initViews
 * and then loadSaleAccount, and an EventBus event with id 112 reloads the data. The inner adapter
 * links the pager and the bottom tab bar, but no tab items are added here.
 */
package com.ralrimex.workgroup.customer.shopsale.fragment;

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

public class CustomerSaleTabFragment extends BaseFragment implements
		IFragmentMenu {

	private BottomTabBar tabBar;
	private ViewPager viewPager;
	/**
	 * The same list object is handed to the adapter, which reads from it on every page request.
	 */
	private ArrayList<SaleView> saleViews;
	private SalePagerAdapter pagerAdapter;
	private CustomerBean customerBean;
	private CompanyBean companyBean;
	/**
	 * Read from the "cvaid" argument and passed to the sales request.
	 */
	private String cvaId;
	private View rootView;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Needs arguments that hold "CustomerBean" and "cvaid"; if the bundle is missing, these
		// reads throw.
		Bundle bundle = getArguments();
		companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
		customerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
		cvaId = bundle.getString("cvaid");
		// Registered here and unregistered in onDestroy; EventBus delivers onEventMainThread on
		// the main thread in that span.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.wc_schema_tab_fragment_layout, container,
						false);
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	public void onEventMainThread(EventBusBean bean) {
		// Only id 112 reloads. The callback uses fields set in initViews, so that method must
		// already have run.
		if (bean.getId() == 112) {
			loadSaleAccount();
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
		// On the application's first launch nothing is initialised or loaded.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		initViews();
		loadSaleAccount();
		getBaseActivity().invalidateTopBar();
	}

	private void loadSaleAccount() {
		// The member is read on every load, so a change of member is seen at the next reload.
		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		// For rid "1" no name filter is sent (null); any other member filters by their own
		// username.
		final String pullname = "1".equals(memberBean.getRid()) ? null
				: memberBean.getUsername();
		// With no customer, or an empty sid, no request is sent and the screen is left unchanged.
		if (customerBean != null && !TextUtils.isEmpty(customerBean.getSid())) {
			addHttpHandler(LogicHttpImpl
					.create(getActivity())
					.selectConsumerVenditionAccount(customerBean.getSid(),
							customerBean.getCid(), cvaId,
							customerBean.getUsername(), pullname, "1", true,
							new IInterFace.IVenditionAccountLisenter() {

								@Override
								public void getResult(List<MaketingSaleBean> sales) {
									// A null or empty result only hides the tab bar and keeps any
									// earlier page.
									if (sales != null && sales.size() > 0) {
										// Ascending by modify time as strings, so the last element
										// has the greatest string value.
										Collections.sort(sales,
												new SaleTimeComparator());
										saleViews.clear();
										// No tab is added after this clear, so the bar has zero
										// items and selectTab(0) below does nothing.
										tabBar.clearItem();
										SaleView saleView;

										saleView = new SaleView(getActivity());
										// Only the last, most recent, sale is shown, and its own
										// cvaid goes to the view instead of the argument cvaid.
										saleView.initData(getActivity(), sales
												.get(sales.size() - 1)
												.getBeans(), customerBean,
												sales.get(sales.size() - 1)
														.getCvaid());
										saleViews.add(saleView);

										// Sharing the list with the adapter, together with
										// POSITION_NONE, rebuilds the page on screen.
										pagerAdapter.setItems(saleViews);
										selectTab(0);
									} else {
										ViewUtil.hide(tabBar);
									}
								}
							}));
		}

	}

	private void initViews() {
		saleViews = new ArrayList<SaleView>();
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// This container is hidden at the end of initViews and stays hidden in this class.
		RelativeLayout tabbarLayout = (RelativeLayout) rootView.findViewById(com.zenralia.phone.R.id.TabbarLayout);
		tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
		int resId = com.zenralia.phone.R.drawable.wc_people_tab_item_divider;
		tabBar.setBottomBar(resId);
		pagerAdapter = new SalePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
		tabBar.setTabBarListener(pagerAdapter);
		
		ViewUtil.hide(tabbarLayout);
	}

	public void selectTab(int currentItem) {
		// Selects only currentItem; other tabs, or all tabs when the index is out of range, are
		// marked unselected.
		int tabSize = tabBar.getTabItemCount();
		for (int i = 0; i < tabSize; i++) {
			if (i == currentItem) {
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
	public boolean onMenuItemSelected(MenuItem item, MenuItem selectedItem) {
		// No case is handled, and every item reports true.
		switch (item.getItemId()) {
		default:
			break;
		}
		return true;
	}

	class SalePagerAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener, BottomTabBar.TabBarListener {

		private List<SaleView> views;

		public SalePagerAdapter() {
			views = new ArrayList<SaleView>();
		}

		public void setItems(List<SaleView> items) {
			this.views = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			ViewGroup pViewPager = ((ViewGroup) container);
			pViewPager.removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// With an empty list no page is added and null is returned as the page key.
			if (views.size() == 0) {
				return null;
			}
			ViewGroup pViewPager = ((ViewGroup) container);
			// Adds the view at that position to the pager; the same view object is the key that
			// isViewFromObject compares by identity.
			pViewPager.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Skips moving the indicator when the bar has no tabs, which is the usual state here.
			if (tabBar != null && tabBar.getTabItemCount() > 0) {
				tabBar.scrollBottomBar(position, positionOffset);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (tabBar != null) {
				tabBar.setTabSelected(position);
			}
		}

		// bottomTabBar Listener
		@Override
		public void onTabReselected(int position) {

		}

		@Override
		public void onTabSelected(int position) {
			// Sets the tab state first and then moves the pager, which echoes the position back
			// through onPageSelected.
			selectTab(position);
			viewPager.setCurrentItem(position);
		}

		@Override
		public void onTabUnselected(int position) {

		}
	}

	class SaleTimeComparator implements Comparator<Object> {
		@Override
		public int compare(Object o1, Object o2) {
			return compareByModifyTime((MaketingSaleBean) o1,
					(MaketingSaleBean) o2);
		}

		public int compareByModifyTime(MaketingSaleBean o1, MaketingSaleBean o2) {
			// Compared as strings by character, so "120" sorts before "130" but "15" sorts before
			// "9".
			String o1Modifytime = String.valueOf(o1.getModifytime());
			String o2Modifytime = String.valueOf(o2.getModifytime());

			return o1Modifytime.compareTo(o2Modifytime);
		}
	}
}
