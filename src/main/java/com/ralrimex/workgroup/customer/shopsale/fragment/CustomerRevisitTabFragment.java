/*
 * Shows the most recent revisit record of one customer as a single page in a ViewPager, with a
 * bottom tab bar. Arguments supply the customer and a cvaid, and the member's rid and username
 * decide the name filter sent with the request. onActivityCreated builds the views through
 * initViews and then loads the data, and an EventBus event with id 113 loads it again. The inner
 * adapter is the pager adapter, the page-change listener and the tab-bar listener at once, so the
 * pager and the tabs stay in step.
 */
package com.ralrimex.workgroup.customer.shopsale.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.RevisitBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.view.RevisitView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomerRevisitTabFragment extends BaseFragment implements
		IFragmentMenu {

	private BottomTabBar tabBar;
	private ViewPager viewPager;
	/**
	 * Pages handed to the adapter. Each successful load clears and refills this list, and after
	 * setItems the adapter holds this same list object.
	 */
	private ArrayList<RevisitView> revisitViews;
	private RevisitPagerAdapter pagerAdapter;
	private CustomerBean customerBean;
	private MemberBean memberBean;
	/**
	 * Read from the "cvaid" argument and passed unchanged to the revisit request.
	 */
	private String cvaId;
	private CompanyBean companyBean;
	private View rootView;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Needs arguments that hold "CustomerBean" and "cvaid"; without arguments the bundle is
		// null and the reads below throw.
		Bundle bundle = getArguments();
		companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
		customerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
		memberBean = PersonInfoManager.getInstance().getMemberBean();
		cvaId = bundle.getString("cvaid");
		// Registered here and unregistered in onDestroy, so events reach the fragment only during
		// that span; EventBus calls onEventMainThread on the main thread.
		EventBus.getDefault().register(this);
	}

	/**
	 * Only id 113 triggers a reload. The reload's callback uses views made in initViews, so that
	 * method must already have run.
	 */
	public void onEventMainThread(EventBusBean bean) {
		if (bean.getId() == 113) {
			loadRevisitAccount();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.wc_schema_tab_fragment_layout, container,
						false);
		// Top padding equal to the top bar height keeps the content below the bar.
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On the application's first launch the fragment stops here, so no views are bound and
		// nothing is loaded.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		initViews();
		loadRevisitAccount();
		getBaseActivity().invalidateTopBar();
	}

	/**
	 * Queries revisits by the customer's sid, cid and username, the cvaid and the name filter, and
	 * registers the request through addHttpHandler. The callback sorts the result by modify time,
	 * ascending, and builds one RevisitView from the beans of the last entry.
	 */
	private void loadRevisitAccount() {
		// A member whose rid equals "1" sends null, so no name filter is applied; any other member
		// sends their own username. memberBean is read once at creation.
		final String name = "1".equals(memberBean.getRid()) ? null : memberBean
				.getUsername();
		addHttpHandler(LogicHttpImpl
				.create(getActivity())
				.selectConsumerRevisitAccount(customerBean.getSid(),
						customerBean.getCid(), cvaId, null,
						customerBean.getUsername(), name, false,
						new IInterFace.IRevisitAccountLisenter() {

							@Override
							public void getResult(List<RevisitBean> revisits) {
								// A null or empty result only hides the tab bar; pages from an
								// earlier load stay as they were.
								if (revisits != null && revisits.size() > 0) {
									Collections.sort(revisits,
											new RevisitTimeComparator());
									// Clearing the pages and tabs first stops a reload from
									// stacking a second page and a second tab.
									revisitViews.clear();
									tabBar.clearItem();
									RevisitView revisitView;

									revisitView = new RevisitView(getActivity());

									// After the ascending sort the last element has the greatest
									// modify time, and only that one is shown.
									revisitView.initData(revisits.get(
											revisits.size() - 1).getBeans(),
											getActivity(), customerBean);

									revisitViews.add(revisitView);
									// A single tab, whose label is revisit_name formatted with 1,
									// matches the single page.
									tabBar.addTabItem(ResourceUtil
											.getStringById(
													R.string.revisit_name, 1));

									// The adapter now shares the revisitViews list, and
									// POSITION_NONE makes notifyDataSetChanged rebuild the page on
									// screen.
									pagerAdapter.setItems(revisitViews);
									selectTab(0);
								} else {
									ViewUtil.hide(tabBar);
								}
							}
						}));
	}

	private void initViews() {
		revisitViews = new ArrayList<RevisitView>();
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
		int resId = com.zenralia.phone.R.drawable.wc_people_tab_item_divider;
		tabBar.setBottomBar(resId);
		pagerAdapter = new RevisitPagerAdapter();
		RelativeLayout tabbarLayout = (RelativeLayout) rootView
				.findViewById(com.zenralia.phone.R.id.TabbarLayout);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
		tabBar.setTabBarListener(pagerAdapter);
		// The tab bar's container is hidden here and never shown again in this class.
		ViewUtil.hide(tabbarLayout);
	}

	/**
	 * Marks only currentItem as selected. An index out of range leaves every tab unselected, and
	 * with no tabs nothing happens.
	 */
	public void selectTab(int currentItem) {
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
		return true;
	}

	class RevisitPagerAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener, BottomTabBar.TabBarListener {

		private List<RevisitView> views;

		public RevisitPagerAdapter() {
			views = new ArrayList<RevisitView>();
		}

		public void setItems(List<RevisitView> items) {
			this.views = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its own view, so an identity check is enough.
			return arg0 == arg1;
		}

		/**
		 * Pages already on screen are rebuilt when notifyDataSetChanged runs.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			ViewGroup pViewPager = ((ViewGroup) container);
			// Removes the stored object instead of looking up by position, so this still works
			// after the list has been replaced.
			pViewPager.removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewGroup pViewPager = ((ViewGroup) container);
			// Adds the view at that position to the pager and returns it as the page key.
			pViewPager.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// With no tabs there is no indicator to move.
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
			// Updates the tab state and then moves the pager; the pager's onPageSelected reports
			// the position back to the bar.
			selectTab(position);
			viewPager.setCurrentItem(position);
		}

		@Override
		public void onTabUnselected(int position) {

		}
	}

	class RevisitTimeComparator implements Comparator<Object> {
		@Override
		public int compare(Object o1, Object o2) {
			return compareByModifyTime((RevisitBean) o1, (RevisitBean) o2);
		}

		public int compareByModifyTime(RevisitBean o1, RevisitBean o2) {
			// Times are compared as strings, character by character. Values of equal length order
			// numerically, e.g. "120" before "130", while "15" sorts before "9".
			String o1Modifytime = String.valueOf(o1.getModifytime());
			String o2Modifytime = String.valueOf(o2.getModifytime());

			return o1Modifytime.compareTo(o2Modifytime);
		}
	}
}
