/*
 * Lists a customer's marketing schemes, one page and one tab per scheme, in a ViewPager driven by
 * the inner SchemaPagerAdapter. onActivityCreated prepares the views and then requests the
 * schemes. The callback either fills the pager and shows the tab bar, or shows an add button that
 * opens the scheme editor. An action added in onPrepareMenu opens the same editor. An EventBus
 * event with id 111 reloads the list, and a customer missing its sid or username gets a toast
 * instead of a request.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.graphics.drawable.Drawable;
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
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.view.SchemaView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销方案
 * 
 */
public class CustomerSchemaTabFragment extends BaseFragment implements
		IFragmentMenu {

	private View rootView;

	private ViewPager viewPager;

	private SchemaPagerAdapter pagerAdapter;


	private BottomTabBar tabBar;

	/**
	 * Read from the arguments. It must have both an sid and a username before loadSchemes sends a
	 * request.
	 */
	private CustomerBean customer;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle=getArguments();
		
		// Requires arguments holding a serializable "CustomerBean". A missing bundle makes this
		// call fail.
		customer=(CustomerBean)bundle.getSerializable("CustomerBean");

		// The unregister in onDestroy balances this registration.
		EventBus.getDefault().register(this);// 注册eventbus

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_schema_tab_fragment_layout, container, false);
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		// addButton is looked up in onCreateView, before initViews runs, so the empty-result
		// branch can use it.
		addButton = (TextView) rootView.findViewById(R.id.add_customer_marketing);
		return rootView;
	}

	public void onEventMainThread(EventBusBean eventBusBean) {
        // Reloads only after initViews has created schemaViews. Before that, or after a
        // first-launch return, the event is ignored.
        if (eventBusBean.getId() == 111 && schemaViews != null) {
        	loadSchemes();//重新请求数据
        	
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
		// On first launch neither the views nor the data are set up.
		if (BaseApplication.getInstance().isFirstLaunch())
			return;
		// initViews must come first, because the callback writes to schemaViews, tabBar,
		// tabBarLayout and pagerAdapter.
		initViews();
		loadSchemes();
		getBaseActivity().invalidateTopBar();

	}

	private TextView addButton;

	private ArrayList<SchemaView> schemaViews;

	/**
	 * 获取方案
	 */
	private void loadSchemes() {
		// Both the sid and the username must be non-empty, or the request is skipped and a toast
		// is shown instead.
		if (customer != null
				&& !TextUtils.isEmpty(customer
						.getSid())&& !TextUtils
						.isEmpty(customer
								.getUsername())) {
			final MemberBean member = PersonInfoManager.getInstance()
					.getMemberBean();
			// rid "1" means no selCode is sent. Any other rid sends the member's username.
			String selCode = "1".equals(member.getRid()) ? null : member
					.getUsername();

			addHttpHandler(LogicHttpImpl
					.create(getActivity())
					.selectConsumerMarkingScheme(
							customer.getSid(), null,
							customer.getCid(), customer
									.getUsername(), null,
							selCode, true,
							new IInterFace.ISchemeLisenter() {

								@Override
								public void getResult(
										List<MaketingSchemeDetailBean> schemes) {

									// When schemes exist, the add button is hidden and the pages
									// and tabs are rebuilt from scratch.
									if (schemes != null && schemes.size() > 0) {
										schemaViews
												.clear();
										tabBar.clearItem();
										addButton
												.setVisibility(View.GONE);
										new ArrayList<Object>();
										// Builds one SchemaView per scheme, in the server's order.
										// Three schemes give three pages and three tabs, and tab i
										// opens page i.
										for (MaketingSchemeDetailBean bean : schemes) {
											
											SchemaView view = new SchemaView(
													getActivity());
											view.setData(bean, customer,
													member);
											schemaViews.add(view);
											// Every scheme gets a page and a tab; unnamed schemes
											// get an empty tab label, so tab and page indexes
											// match.
											tabBar.addTabItem(bean.getName()!=null ? bean.getName() : "");
										}
										pagerAdapter
												.setViews(schemaViews);
										
										selectTab(0);
										// The tab bar layout is shown only after a non-empty
										// result, and hidden again when a later result is empty.
										ViewUtil.show(tabBarLayout);
										
									} else {
										// With no schemes, the add icon is drawn above the button
										// text and the button is shown. Pages from an earlier load
										// are not cleared.
										Drawable dra = ResourceUtil
												.getDrawableById(com.ralrimex.inoutstock.R.drawable.wc_add);
										// setBounds must run before setCompoundDrawables, which
										// draws with the bounds the drawable already has.
										dra.setBounds(1, 1,
												dra.getIntrinsicWidth(),
												dra.getIntrinsicHeight());
										addButton
												.setCompoundDrawables(
														null,
														dra,
														null,
														null);
										addButton
												.setVisibility(View.VISIBLE);
										

										ViewUtil.hide(tabBarLayout);
										// The click listener is set again on each empty result,
										// and replaces the previous one.
										addButton
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View arg0) {

														NavigateUtil.startCustomerSchemeEditActivity(getActivity(), customer);
														
													}
												});
									}
								}
							}));

		} else {
			Toast.makeText(
					getActivity(),
					"该客户还没分配所属门店",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Found in initViews. Its visibility tracks whether the last load returned any schemes.
	 */
	private RelativeLayout tabBarLayout;


	private void initViews() {
		schemaViews = new ArrayList<SchemaView>();
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
		tabBarLayout=(RelativeLayout)rootView.findViewById(com.zenralia.phone.R.id.TabbarLayout);
		
		
		tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);

		pagerAdapter = new SchemaPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
		tabBar.setTabBarListener(pagerAdapter);

	}

	class SchemaPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener,BottomTabBar.TabBarListener {
		private List<SchemaView> views = new ArrayList<SchemaView>();
		public void setViews(List<SchemaView> views) {
			// The fragment's schemaViews list is kept by reference, and then the pager is told to
			// reload.
			this.views = views;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are their own keys, so identity is the matching rule.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			
			// POSITION_NONE rebuilds all pages when notifyDataSetChanged runs.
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

			// Returns the view that was just added, so that isViewFromObject can match it.
			return views.get(position);

		}

		@Override
		public void onTabSelected(int tabItemIndex) {
			selectTab(tabItemIndex);
			// Updates the tab highlight first and then moves the pager to the tapped index.
			viewPager.setCurrentItem(tabItemIndex);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Moves the indicator only while tab items exist.
			if (tabBar != null && tabBar.getTabItemCount() > 0) {
				tabBar.scrollBottomBar(position, positionOffset);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (tabBar != null) tabBar.setTabSelected(position);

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
	 * Selects only the item at index id and clears the rest. With 3 tabs and id 2, items 0 and 1
	 * are cleared and item 2 is selected.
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
		// The string resource R.string.just_add also serves as the item id, which
		// onMenuItemSelected matches on. The action is always shown.
		menu.add(0, R.string.just_add, 0, R.string.just_add)
        .setIcon(com.zenralia.phone.R.drawable.plugcommon_actionbar_ic_add)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	}
	
	@Override
	public boolean onMenuItemSelected(MenuItem footMenuItem,
			MenuItem actionbarMenuItem) {
		switch (footMenuItem.getItemId()) {
		case R.string.just_add:
			// Opens the scheme editor for this customer, the same screen the empty-state add
			// button opens.
			NavigateUtil.startCustomerSchemeEditActivity(getActivity(), customer);
			break;
		default:
			break;
		}

		return true;
	}
}
