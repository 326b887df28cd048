/*
 * Lists every marketing scheme of one customer as pages in a ViewPager, with a named tab for each
 * in a bottom tab bar. When the customer has no schemes it shows an add button instead; that
 * button and the "just_add" menu item both open the scheme editor for the customer. A load needs
 * the customer's sid and username, and without them only a toast is shown. onActivityCreated calls
 * initViews and then loadSchemes, and an EventBus event with id 111 reloads the list.
 */
package com.ralrimex.workgroup.customer.shopsale.fragment;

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

public class CustomerSchemaTabFragment extends BaseFragment implements
		IFragmentMenu {

	private BottomTabBar tabBar;
	private ViewPager viewPager;
	private ArrayList<SchemaView> schemeViews;
	private SchemePagerAdapter pagerAdapter;
	private CustomerBean customerBean;
	private View rootView;
	/**
	 * Taken from the layout in onCreateView. It is visible only while the customer has no schemes.
	 */
	private TextView addButton;
	/**
	 * Shown when there are schemes and hidden when the list is empty.
	 */
	private RelativeLayout tabbarLayout;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// The bundle must hold "CustomerBean"; no arguments means a null bundle and a throw here.
		customerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
		// Registered here and unregistered in onDestroy; EventBus calls onEventMainThread on the
		// main thread.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.wc_schema_tab_fragment_layout, container,
						false);
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		addButton = (TextView) rootView.findViewById(R.id.add_customer_marketing);
		return rootView;
	}

	public void onEventMainThread(EventBusBean bean) {
		// Only id 111 reloads the schemes. initViews must already have run, because the callback
		// uses its fields.
		if (bean.getId() == 111) {
			loadSchemes();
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
		// On the application's first launch the fragment neither binds views nor loads.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		initViews();
		loadSchemes();
		getBaseActivity().invalidateTopBar();
	}

	private void loadSchemes() {
		// Both the sid and the username must be non-empty before a request is sent; otherwise the
		// else branch shows a toast.
		if (customerBean != null && !TextUtils.isEmpty(customerBean.getSid())
				&& !TextUtils.isEmpty(customerBean.getUsername())) {
			final MemberBean member = PersonInfoManager.getInstance()
					.getMemberBean();
			// A member whose rid equals "1" sends null as the merchant filter, while any other
			// member sends their username.
			final String merchant = "1".equals(member.getRid()) ? null : member
					.getUsername();
			addHttpHandler(LogicHttpImpl.create(getActivity())
					.selectConsumerMarkingScheme(customerBean.getSid(), null,
							customerBean.getCid(), customerBean.getUsername(),
							null, merchant, true, new IInterFace.ISchemeLisenter() {

								@Override
								public void getResult(
										List<MaketingSchemeDetailBean> schemes) {
									if (schemes != null && schemes.size() > 0) {
										// Clears the pages and tabs so a reload replaces them
										// instead of adding to them, and hides the add button.
										schemeViews.clear();
										tabBar.clearItem();
										addButton.setVisibility(View.GONE);
										SchemaView view;
										new ArrayList<Object>();
										
										// One page and one tab for each scheme, in the order the
										// server returns; e.g. three schemes give three pages and
										// tabs 0 to 2.
										for (MaketingSchemeDetailBean scheme : schemes) {

											view = new SchemaView(getActivity());
											view.setData(scheme, customerBean,
													member);
											schemeViews.add(view);

											// A scheme without a name gets an empty tab, so tabs
											// stay in step with pages.
											tabBar.addTabItem(scheme.getName() != null ? scheme
													.getName() : "");
										}

										pagerAdapter.setItems(schemeViews);
										// Marks the first tab as selected, matching the pager's
										// starting page 0.
										selectTab(0);
										// the tab bar is only shown when there are schemes
										ViewUtil.show(tabbarLayout);
									} else {
										
										// Empty or null result: the add icon is drawn above the
										// button's text, the tab bar is hidden and a click opens
										// the scheme editor.
										Drawable drawable = ResourceUtil
												.getDrawableById(com.ralrimex.inoutstock.R.drawable.wc_add);
										// setCompoundDrawables draws only within bounds already
										// set on the drawable. With an intrinsic 48 x 48 icon the
										// bounds run from (0,0) to (48,48), so 48 px each way.
										drawable.setBounds(
												0,
												0,
												drawable.getIntrinsicWidth(),
												drawable.getIntrinsicHeight());
										addButton.setCompoundDrawables(null,
												drawable, null, null);
										addButton
												.setVisibility(View.VISIBLE);
										ViewUtil.hide(tabbarLayout);
										// A new listener is set on every empty load; it replaces
										// the previous one.
										addButton.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												NavigateUtil.startCustomerSchemeEditActivity(getActivity(), customerBean);
											}
										});
									}
								}
							}));
		} else {
			// Shown with Toast.LENGTH_LONG, and the views are left as they were.
			Toast.makeText(getActivity(), "该客户还没分配所属门店", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Creates the list, adapter and wiring that the load callback needs, so it must run before
	 * loadSchemes.
	 */
	private void initViews() {
		schemeViews = new ArrayList<SchemaView>();
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
		tabbarLayout = (RelativeLayout) rootView.findViewById(com.zenralia.phone.R.id.TabbarLayout);
		int resId = com.zenralia.phone.R.drawable.wc_people_tab_item_divider;
		tabBar.setBottomBar(resId);
		pagerAdapter = new SchemePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
		tabBar.setTabBarListener(pagerAdapter);
	}

	/**
	 * Only currentItem is marked selected. An index out of range leaves every tab unselected.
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
	public void onPrepareMenu(Menu menu) {
		// The string resource id R.string.just_add is also the menu item's id, and
		// onMenuItemSelected checks for that id.
		menu.add(
				Menu.NONE,
				R.string.just_add,
				Menu.NONE,
				R.string.just_add).setIcon(com.zenralia.phone.R.drawable.plugcommon_actionbar_ic_add)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public void onCreateMenu(Menu menu) {
		
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item, MenuItem selectedItem) {
		// Opens the same editor as the empty-state button. Every item returns true, whatever its
		// id.
		if (item.getItemId() == R.string.just_add) {
			NavigateUtil.startCustomerSchemeEditActivity(getActivity(), customerBean);
		}
		return true;
	}

	class SchemePagerAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener, BottomTabBar.TabBarListener {

		private List<SchemaView> views;

		public SchemePagerAdapter() {
			views = new ArrayList<SchemaView>();
		}

		public void setItems(List<SchemaView> items) {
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
			// Pages already on screen are rebuilt on notifyDataSetChanged, since the list may
			// have been replaced.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			ViewGroup pViewPager = ((ViewGroup) container);
			// Removes the page object itself, which may no longer be in the list.
			pViewPager.removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewGroup pViewPager = ((ViewGroup) container);
			// Adds the view at that position to the pager and returns it, so the key and the view
			// are the same object for isViewFromObject.
			pViewPager.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Moves the tab indicator in step with the swipe only when tabs exist.
			if (tabBar != null && tabBar.getTabItemCount() > 0) {
				tabBar.scrollBottomBar(position, positionOffset);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab bar in step when the user swipes instead of tapping a tab.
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
			// Updates the tabs and then moves the pager; onPageSelected then reports the same
			// position back to the bar.
			selectTab(position);
			viewPager.setCurrentItem(position);
		}

		@Override
		public void onTabUnselected(int position) {

		}
	}
}
