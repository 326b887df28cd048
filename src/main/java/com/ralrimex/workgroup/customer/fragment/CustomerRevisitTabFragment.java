/*
 * Shows a customer's revisit records as pages in a ViewPager with a tab bar. The arguments supply
 * the customer, and the signed-in member decides the query filter. onActivityCreated builds the
 * views and then starts the request. Its callback sorts the returned records by modify time and
 * builds one RevisitView from the entries of the last record. An EventBus event with id 113
 * repeats the request. The inner adapter is the pager's data source, its page-change listener and
 * the tab bar's listener, so a swipe or a tab tap keeps pager and tabs in step.
 */
package com.ralrimex.workgroup.customer.fragment;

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

/**
 * 回访
 * 
 */
public class CustomerRevisitTabFragment extends BaseFragment implements
		IFragmentMenu {

	private View rootView;

	private ViewPager viewPager;

	private RevisitPagerAdapter pagerAdapter;


	private BottomTabBar tabBar;

	/**
	 * Read from the arguments. Its sid, cid and username go into the request, and it is handed to
	 * each RevisitView.
	 */
	private CustomerBean customer;

	private CompanyBean company;
	/**
	 * Its rid and username decide the selCode filter sent with each request.
	 */
	private MemberBean member;
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// The arguments must be set and must hold a serializable CustomerBean under
		// "CustomerBean", or this method fails.
		Bundle bundle=getArguments();
		company=InitDataUtil.getInstance().getCurrentCompanyBean();
		customer=(CustomerBean)bundle.getSerializable("CustomerBean");
		member = PersonInfoManager.getInstance().getMemberBean();
		// Paired with the unregister in onDestroy, so the bus stops holding and calling this
		// fragment once it is destroyed.
		EventBus.getDefault().register(this);// 注册eventbus
		

	}
	public void onEventMainThread(EventBusBean eventBusBean) {
        // revisitViews is created only in initViews, so the null check skips reloads when
        // onActivityCreated returned early and the views were never built.
        if (eventBusBean.getId() == 113 && revisitViews != null) {
        	loadRevisitAccounts();//重新请求数据
        	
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
		rootView = inflater.inflate(R.layout.wc_schema_tab_fragment_layout, container, false);
		// Pads the top by getTopBarHeight so the pager starts below the top bar.
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch both view setup and loading are skipped, and every view field stays
		// null.
		if (BaseApplication.getInstance().isFirstLaunch())
			return;
		// initViews must run first, because the request callback fills revisitViews, tabBar and
		// pagerAdapter.
		initViews();
		loadRevisitAccounts();
		getBaseActivity().invalidateTopBar();

	}
	
	/**
	 * Created in initViews. setViews hands this same list to the adapter, so clearing it here also
	 * empties the adapter's list.
	 */
	private ArrayList<RevisitView> revisitViews;

	/**
	 * 获取回访数据
	 */
	private void loadRevisitAccounts() {
		// A member whose rid is "1" sends no selection code. Any other member sends their own
		// username as the filter.
		String selCode = "1".equals(member.getRid()) ? null : member
				.getUsername();
		addHttpHandler(
				LogicHttpImpl.create(getActivity()).selectConsumerRevisitAccount(
						customer.getSid(), customer.getCid(), null, null,
						customer.getUsername(), selCode, false,
						new IInterFace.IRevisitAccountLisenter() {

							@Override
							public void getResult(List<RevisitBean> revisitBean) {
								

								// An empty or null result only hides the tab bar. Pages from an
								// earlier load stay in place.
								if (revisitBean != null && revisitBean.size() > 0) {
									// Sorts ascending with RevisitTimeComparator, so the last
									// element is the record whose modify time sorts highest.
									Collections.sort(revisitBean,new RevisitTimeComparator());
									revisitViews.clear();
									tabBar.clearItem();

									// i runs from 1 to 1, so exactly one page and one tab are
									// built. The tab label is revisit_name formatted with 1.
									for (int i = 1; i <= 1; i++) {
										RevisitView view = new RevisitView(
												getActivity());
										
										view.initData(
												revisitBean.get(revisitBean
														.size() - 1).getBeans(),
												getActivity(), customer);

										revisitViews.add(view);
										tabBar.addTabItem(
												ResourceUtil
														.getStringById(
																R.string.revisit_name,
																i));

									}
									// setViews is called after the list is refilled, and
									// POSITION_NONE makes the pager rebuild every page from it.
									pagerAdapter.setViews(revisitViews);
									selectTab(0);
								} else {
									ViewUtil.hide(tabBar);
								}
							}
						}));
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		revisitViews = new ArrayList<RevisitView>();

		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		
		tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
		
		
		tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);

		pagerAdapter = new RevisitPagerAdapter();
		RelativeLayout tabBarLayout=(RelativeLayout)rootView.findViewById(com.zenralia.phone.R.id.TabbarLayout);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
		tabBar.setTabBarListener(pagerAdapter);
		
		// The tab bar layout is hidden once setup is done, and loadRevisitAccounts never shows it
		// again.
		ViewUtil.hide(tabBarLayout);

	}

	class RevisitPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, BottomTabBar.TabBarListener  {
		private List<RevisitView> views = new ArrayList<RevisitView>();
		public void setViews(List<RevisitView> views) {
			// Keeps the caller's list by reference and does not copy it.
			this.views = views;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough to match a page to its key.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			
			// Marks every existing page as gone, so notifyDataSetChanged drops the old pages and
			// instantiates new ones from the current list.
			return POSITION_NONE;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			
			((ViewGroup) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewGroup) container).addView(views
					.get(position));

			return views.get(position);

		}

		@Override
		public void onTabSelected(int tabItemIndex) {
			selectTab(tabItemIndex);
			// A tab tap updates the highlight and then moves the pager to the same index.
			viewPager.setCurrentItem(tabItemIndex);
		}

		@Override
		public void onPageScrollStateChanged(int position) {
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// The indicator moves only when the tab bar exists and has items. After a load that
			// adds no tabs there is nothing to move.
			if (tabBar != null && tabBar.getTabItemCount() > 0) {
				tabBar.scrollBottomBar(position, positionOffset);
			}
		}
		@Override
		public void onPageSelected(int position) {
			if (tabBar != null) tabBar.setTabSelected(position);

		}

		@Override
		public void onTabUnselected(int tabItemIndex) {
			
		}

		@Override
		public void onTabReselected(int tabItemIndex) {
			
		}

	}


	/**
	 * Highlights only the item at index id. With 3 items and id 1, items 0 and 2 get false and
	 * item 1 gets true. An id outside the range clears every item.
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
		return true;
	}

	
	/**
	 * This is a raw Comparator that casts both arguments, so any element that is not a RevisitBean
	 * throws ClassCastException.
	 */
	class RevisitTimeComparator implements Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {

			RevisitBean revisit0 = (RevisitBean) arg0;
			RevisitBean revisit1 = (RevisitBean) arg1;

			int flag = compareByModifyTime(revisit0, revisit1);

			return flag;

		}

		/**
		 * 按修改时间比较
		 */
		public int compareByModifyTime(final RevisitBean revisit0,
				final RevisitBean revisit1) {
			// The comparison uses the text form of the values, character by character. For
			// example, "123" against "124" differs at the last character and gives a negative
			// result.
			String flag0 = String.valueOf(revisit0.getModifytime());
			String flag1 = String.valueOf(revisit1.getModifytime());
			return flag0.compareTo(flag1);
		}

	}
}
