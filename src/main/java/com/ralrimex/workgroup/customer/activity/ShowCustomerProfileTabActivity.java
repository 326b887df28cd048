/*
 * Shows one customer's profile as fragment pages in a ViewPager, paired with a bottom tab bar.
 * onCreate reads the customer from the intent, builds a custom top bar and the body, registers
 * with EventBus, then calls loadProfile(true). That call builds the tabs at once for common users;
 * for other users it first fetches the consumer function details. An EventBus event with id 102
 * calls loadProfile(false), which re-queries the profile and pushes it, plus refreshed function
 * details for non-common users, into every CustomerProfileFragment already held by the adapter.
 * Pages are created lazily by getOrCreateFragment from the current profileBean and
 * functionDetails.
 */
package com.ralrimex.workgroup.customer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.inoutstock.adapter.FragmentViewPagerAdapter;
import com.ralrimex.inoutstock.base.IFragmentFunctionType;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.workgroup.WechatFuns.beans.CustomerProfileBean;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.ConsumerFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.customer.fragment.CustomerProfileFragment;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.common.Callback;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ShowCustomerProfileTabActivity extends BaseActivity {
    private CustomerBean customer;
    /**
     * String resource ids for the five tab labels; a tab's index becomes its fragment's profile
     * type, and initTabs cuts this to the first entry for common users.
     */
    private int tabTitles[] = {R.string.profile_item,
            R.string.face_item,
    		R.string.meridians,
    		R.string.subhealthy,
    		R.string.disease
    };
	private BottomTabBar bottomTabBar;
    private ViewPager viewPager; 	// 定义ViewPage  
	private CustomerProfileBean profileBean;
	/**
	 * Stays null for common users and until the non-common fetch returns; a null result is stored
	 * as an empty list.
	 */
	private List<ConsumerFunctionDetailsBean> functionDetails;
	
	/**
	 * Null until initTabs runs; the refresh callbacks check it and skip fragment updates while it
	 * is null.
	 */
	private FragmentViewPagerAdapter pagerAdapter = null;

	private View bodyView;
	private View customTopBarView;

	/**
	 * EventBus 2 delivers onEventMainThread on the UI thread to registered subscribers; only id
	 * 102 triggers a refresh, and every other id is ignored.
	 */
	public void onEventMainThread(EventBusBean event) {
		if (event.getId() == 102) {
			loadProfile(false);
		}
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		super.onPrepareMenu(menu);
		// The string resource id doubles as the menu item id, which is what onMenuItemSelected
		// matches against.
		menu.add(0, R.string.edit_customer, 0, R.string.edit_customer).setIcon(R.drawable.wc_people_editing).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	/**
	 * 初始化自定义topbar
	 */
	private void initTopBar6() {
		// Needs customTopBarView to be inflated already, so onCreate inflates it just before
		// calling this method.
		getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
		getTopBar().setTopBarCustomView(customTopBarView);
		ImageView imageViewlogo = (ImageView) customTopBarView.findViewById(R.id.select_back_img);
		final TextView textViewTitle = (TextView) customTopBarView.findViewById(R.id.custom_topbar_title);

		if (textViewTitle instanceof MarqueeControllableTextView) {
			((MarqueeControllableTextView) textViewTitle).setControllable(true);
		}

		imageViewlogo.setVisibility(View.VISIBLE);

		textViewTitle.setText("客户档案");
		imageViewlogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ImageView imageViewRightMenu = (ImageView) customTopBarView.findViewById(R.id.custom_right_menu);
		final TextView labelRight = (TextView)customTopBarView.findViewById(R.id.add);
		labelRight.setText("编辑档案");
		imageViewRightMenu.setVisibility(View.GONE);
		labelRight.setVisibility(View.VISIBLE);
		// The listener reads the customer field when it is clicked, so it sees the value onCreate
		// assigns after this method returns.
		labelRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startAddCustomerProfileActivity(ShowCustomerProfileTabActivity.this,customer);

			}
		});
	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuItem2) {
		if (menuItem.getItemId() == R.string.edit_customer) {
			NavigateUtil.startAddCustomerProfileActivity(this,customer);
		}
		// Returns true for every item, including ones it does not handle.
		return true;
	}

	private void loadProfile(boolean isFirst) {
		// Re-read from the intent on every call, so during a refresh profileBean briefly holds the
		// original extra until the query result replaces it.
		profileBean = (CustomerProfileBean) getIntent().getExtras().getSerializable("profile_bean");
		// When isFirst is true but no profile was passed, no tabs are built and pagerAdapter stays
		// null, so later refreshes update nothing.
		if (isFirst) {
			// 是否传入了档案
			if (profileBean != null) {
				// 初始化
				if (PersonInfoManager.getInstance().isCommon()) {
					initTabs();
				} else {
					// Non-common users need the function details before any page is created, so
					// initTabs runs only inside the result callback.
					Callback.Cancelable cancelable = LogicHttpImpl.create(this).selectConsumerFunctionTypes(customer.getCid(), customer.getSid(), customer.getUsername(), true, new IInOutStockImpl.ISelectConsumerFunctionDetailsLisenter() {
						@Override
						public void getResult(List<ConsumerFunctionDetailsBean> functionDetailsBean) {
							functionDetailsBean = functionDetailsBean == null ? new ArrayList<ConsumerFunctionDetailsBean>() : functionDetailsBean;
							functionDetails = functionDetailsBean;
							initTabs();
						}
					});
					addHttpHandler(cancelable);
				}
			}
		} else {
			// PhoneNumberUtils.stripSeparators drops non-dialable characters, so for example "138
			// 0000-1111" is queried as "13800001111".
			Callback.Cancelable cancelable = LogicHttpImpl.create(this).queryConsumerDossierById(PhoneNumberUtils.stripSeparators(customer.getUsername()), PersonInfoManager.getInstance().getCid(), false, new IInterFace.QueryConsumerDossierByIdListener() {
				@Override
				public void getResult(CustomerProfileBean customerProfileBean) {
					profileBean = customerProfileBean;
					if (PersonInfoManager.getInstance().isCommon()) {
						// Skipped until initTabs has created pagerAdapter.
						if (pagerAdapter == null) {
							return;
						}
						SparseArray<Fragment> fragmentArray = pagerAdapter.getSparseFragmentArray();
						// SparseArray.get(i) looks up by key, and getOrCreateFragment stores pages
						// keyed by their tab position.
						for (int i = 0; i < fragmentArray.size(); i++) {
							Fragment fragment = fragmentArray.get(i);
							if (fragment != null && fragment instanceof CustomerProfileFragment) {
								((CustomerProfileFragment) fragment).updateProfile(profileBean, true);

							}
						}
					} else {
						// The dossier and function-detail requests are chained, so the fragments
						// get the new profile and the new details together.
						Callback.Cancelable cancelable = LogicHttpImpl.create(ShowCustomerProfileTabActivity.this).selectConsumerFunctionTypes(customer.getCid(), customer.getSid(), customer.getUsername(), true, new IInOutStockImpl.ISelectConsumerFunctionDetailsLisenter() {
							@Override
							public void getResult(List<ConsumerFunctionDetailsBean> functionDetailsBean) {
								functionDetailsBean = functionDetailsBean == null ? new ArrayList<ConsumerFunctionDetailsBean>() : functionDetailsBean;
								functionDetails = functionDetailsBean;
								if (pagerAdapter == null) {
									return;
								}
								SparseArray<Fragment> fragmentArray = pagerAdapter.getSparseFragmentArray();
								for (int i = 0; i < fragmentArray.size(); i++) {
									Fragment fragment = fragmentArray.get(i);
									if (fragment != null && fragment instanceof CustomerProfileFragment) {
										((CustomerProfileFragment) fragment).updateProfile(profileBean, false);
										((CustomerProfileFragment) fragment).setFunctionDetails(functionDetails, true);
										
									}
								}
							}
						});
						addHttpHandler(cancelable);
					}
				}
			});
			addHttpHandler(cancelable);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Show","ShowCustomerProfileTabActivity");
		// The early return skips all setup, including EventBus registration and the layout.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			finish();
			return;
		}
		if(!BaseApplication.allowScreenCapture){
			// FLAG_SECURE blocks screenshots and screen recording of this window unless the
			// application allows capture.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		customTopBarView = LayoutInflater.from(this).inflate(R.layout.wc_custom_topbar_layout1, null);
		initTopBar6();

		EventBus.getDefault().register(this);
		// Must be set before loadProfile, which reads the customer's ids for the network requests.
		customer = (CustomerBean) getIntent().getSerializableExtra("CustomerBean");
		bodyView = setBodyLayout(R.layout.wc_product_fragment_layout);
		bodyView.findViewById(R.id.product_content_layout).setVisibility(View.VISIBLE);
		bodyView.findViewById(R.id.load_layout).setVisibility(View.GONE);
		bodyView.setPadding(0, getTopBarHeight(), 0, 0);
		getTopBar().setTopBarTitle("客户档案"); 
		// SOFT_INPUT_ADJUST_NOTHING stops the layout from resizing when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		loadProfile(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

    /**
     * 初始化tab内容
     */
    private void initTabs() {
    	bottomTabBar = (BottomTabBar)bodyView.findViewById(R.id.tabbar);
    	viewPager = (ViewPager) bodyView.findViewById(R.id.viewpager);
		// A limit of 5 covers every page when there are at most five tabs, so the ViewPager keeps
		// all of them alive and they all receive refreshes.
		viewPager.setOffscreenPageLimit(5);
		bottomTabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
		// Common users get only the profile tab, and the tab bar container is hidden.
		if (PersonInfoManager.getInstance().isCommon()) {
			tabTitles = new int[]{R.string.profile_item};
			bodyView.findViewById(com.zenralia.phone.R.id.TabbarLayout).setVisibility(View.GONE);
		}
		// Tabs and the adapter are built only while the bar is empty; selectTab(0) below runs
		// either way.
		if(bottomTabBar.getTabItemCount() == 0) {
	        for (int i = 0; i < tabTitles.length; i++) {
	        	bottomTabBar.addTabItem(tabTitles[i]);
	        }
	        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), bottomTabBar, ShowCustomerProfileTabActivity.class.getName());
	        // Tab taps and page swipes each sync the other control, refresh the top bar, call
	        // initBottom on pages that implement IFragmentFunctionType, and mark the page visible.
	        pagerAdapter.setFragmentItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
				@Override
				public void onTabSelected(int position) {
					selectTab(position);
					viewPager.setCurrentItem(position);
					invalidateTopBar();
					Fragment fragment = this.getItemFragment(position, pagerAdapter.getSparseFragmentArray());
					if (fragment instanceof IFragmentFunctionType) {
						((IFragmentFunctionType) fragment).initBottom();
					}
	            	fragment.setUserVisibleHint(true);
	            	
				}
	
				@Override
				public void onPageSelected(int position) {
					if (bottomTabBar != null) 
						bottomTabBar.setTabSelected(position);
					invalidateTopBar();
					Fragment fragment = this.getItemFragment(position, pagerAdapter.getSparseFragmentArray());
					if (fragment instanceof IFragmentFunctionType) {
						((IFragmentFunctionType) fragment).initBottom();
					}
	            	fragment.setUserVisibleHint(true);
				}
	
				@Override
				public Fragment getItemFragment(int position, SparseArray<Fragment> fragmentArray) {
					return getOrCreateFragment(position, fragmentArray);
				}
	
				
			});
	        bottomTabBar.setTabBarListener(pagerAdapter);
	        viewPager.setOnPageChangeListener(pagerAdapter);
	        viewPager.setAdapter(pagerAdapter);
        }
		selectTab(0);
    }
    /**
     * Selects exactly the item at position and deselects the rest; for example, with 5 items and
     * position 2, items 0, 1, 3 and 4 are deselected. A position outside the range leaves every
     * item deselected.
     */
    public void selectTab(int position) {
        int count = bottomTabBar.getTabItemCount();
        for (int i = 0; i < count; i++) {
	        if (i == position) {
	        	bottomTabBar.setTabSelectedItem(0, 0, i, true);
	        } else {
	        	bottomTabBar.setTabSelectedItem(0, 0, i, false);
	        }
        }
    }

	/**
	 * Request code 3 matches the permission proxy's dispatch to this method.
	 */
	@PermissionGrant(3)
	public void onRecordPermissionGranted() {
		RecordVoiceUtil.requestRecordSuccess();
	}

	@PermissionDenied(3)
	public void onRecordPermissionDenied() {
		// Fills the microphone-access wording into the permission_denied_hint resource before
		// showing the dialog.
		showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
	}

   /**
    * Returns the page stored at position, or builds a new CustomerProfileFragment with the
    * position as its profile type, the current profile and function details, and the customer as
    * an argument. It returns null when fragmentArray is null.
    */
   public Fragment getOrCreateFragment(int position, SparseArray<Fragment> fragmentArray) {
        Fragment fragment = null;
		Bundle args = new Bundle();
		if (customer != null) {
			args.putSerializable("CustomerBean", customer);
		}
        if (fragmentArray != null) {
        	fragment = fragmentArray.get(position);
	   		if (fragment == null) {
		    	fragment =  new CustomerProfileFragment();
				((CustomerProfileFragment) fragment).setProfileType(position);
				((CustomerProfileFragment) fragment).updateProfile(profileBean, false);
				((CustomerProfileFragment) fragment).setFunctionDetails(functionDetails, false);
				fragment.setArguments(args);
	   		}
        }
    	return fragment;
    }


}
