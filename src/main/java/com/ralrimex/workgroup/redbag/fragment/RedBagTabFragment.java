/*
 * Hosts three record pages (sent, collected and spent red bags) in a ViewPager tied to a
 * BottomTabBar, and picks for each page a single-store or multi-store fragment class from the
 * user's role and store count. Role flags are read once in initDataWhenOnCreate. onActivityCreated
 * shows a loading view, then lazyLoad builds the tabs on the main thread after 300 ms. The adapter
 * calls back into getItemFragment, which creates each page on demand, wires its hint text to the
 * shared TimePickerUtil and asks for an initial time. Menu calls are forwarded to the current
 * page, and onActivityResult chains store, customer, card and red-bag screens by request code,
 * ending in sharing and EventBus posts.
 */
package com.ralrimex.workgroup.redbag.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.share.ShareResultLisenter;
import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.lisenter.SendJIMResultLisenter;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsSetBean;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.timePicker.TimePickerUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IFragmentMenu so a host can pass menu preparation and item clicks through to
 * whichever page is showing.
 */
public class RedBagTabFragment extends BaseFragment implements IFragmentMenu {
	private View rootView;
	private RelativeLayout tabbarLayout;
	private BottomTabBar bottomTabBar;
	private ViewPager viewPager;
	// tab内容
	// 发放、收取、支出
	private int[] tabTitles = new int[] { R.string.red_bag_send_record,
			R.string.red_paper_collect_records, R.string.shopping_record };
	/**
	 * Stays null until setupTabs runs, which is why getCurrentFragment checks it before use.
	 */
	private FragmentViewPagerAdapter pagerAdapter = null;
	private TextView hintTextView;
	private View loadingLayout;

	/**
	 * Read from the "isNotForBottomTab" argument; when true, onActivityCreated marks the fragment
	 * user-visible itself instead of waiting for a host tab switch.
	 */
	private boolean isNotForBottomTab = false;

	private MemberBean memberBean;

	/**
	 * These flags choose the page classes in createFragment; admin means rid "1" and clerk means
	 * rid "2".
	 */
	private boolean isStoreManager;
	private boolean isAdminRole;
	private boolean isClerkRole;

	/**
	 * Holds the store picked under request 7777 only until the 6666 customer result uses it; it is
	 * cleared there so a later customer pick starts fresh.
	 */
	private StoreBean selectedStore;
	private CustomerBean selectedCustomer;
	/**
	 * Filled only for admins or store managers and null for everyone else, which createFragment
	 * treats like a single-store account.
	 */
	private List<StoreBean> storeBeans;
	private List<ChooseBean> chooseBeans;

	private StoreBean collectiveStore;

	/**
	 * Written by both the tab-tap and the swipe callback, so it follows whichever moved last.
	 */
	private int selectedTab;
	/**
	 * Created in onActivityCreated and shared by every page's hint click and initial time request;
	 * it stays null if onActivityCreated returns early on first launch.
	 */
	private TimePickerUtil timePickerUtil;

	/**
	 * 记录访问过的tab，切换时清除其它tab的新标记
	 */
	private ArrayList<String> visitedTabs = new ArrayList<String>();

	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them;
	 * settings arrive through arguments instead.
	 */
	public RedBagTabFragment() {

	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle localBundle = getArguments();
		if (null != localBundle) {
			isNotForBottomTab = localBundle.getBoolean("isNotForBottomTab");
		}
		// getRid is called on this bean without a null check, so a member bean must already be
		// stored in PersonInfoManager when this fragment is created.
		memberBean = PersonInfoManager.getInstance().getMemberBean();
		isStoreManager = PersonInfoManager.getInstance().isStoreManager();
		isAdminRole = "1".equals(memberBean.getRid()) ? true : false;
		isClerkRole = "2".equals(memberBean.getRid()) ? true : false;
		// The store list is fetched only for these two roles; with two or more stores, the
		// multi-store page classes are used.
		if (isAdminRole || isStoreManager) {
			storeBeans = PersonInfoManager.getInstance().getStoreBeans();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Posts the same event code as onStop, so listeners get it on both stop and destroy; a
		// stop followed by destroy posts it twice.
		EventBus.getDefault().post(new EventBusBean(208));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_red_bag_tab_fragment_layout,
				container, false);
		// Top padding equals the top bar height, so the content starts below the bar.
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		tabbarLayout = (RelativeLayout) rootView
				.findViewById(com.zenralia.phone.R.id.TabbarLayout);
		loadingLayout = rootView.findViewById(R.id.loading_layout);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		hintTextView = (TextView) rootView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch this returns before timePickerUtil is created and before any tab is
		// built, so the page stays as inflated with every view at its layout default.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		timePickerUtil = TimePickerUtil.newInstance(getActivity());
		// Only the loading view shows until the delayed task swaps in the pager, hint and tab bar.
		ViewUtil.show(loadingLayout);
		ViewUtil.hide(tabbarLayout);
		ViewUtil.hide(viewPager);
		ViewUtil.hide(hintTextView);
		lazyLoad();
		if (isNotForBottomTab) {
			setUserVisibleHint(true);
		}

	}

	@Override
	protected boolean lazyLoad() {
		LogUtil.d("lazyLoad", "lazyLoad--start");
		// isVisible comes from BaseFragment; when the fragment is not visible nothing is built and
		// false tells the caller the load did not start.
		if (!isVisible) {
			return false;
		}
		LogUtil.d("lazyLoad", "lazyLoad--ing");
		// 初始化组件
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				// The fragment may have been detached during the 300 ms wait; building tabs then
				// would call getActivity on a detached fragment.
				if (isAdded()) {
					ViewUtil.hide(loadingLayout);
					ViewUtil.show(viewPager);
					ViewUtil.show(hintTextView);
					ViewUtil.show(tabbarLayout);
					setupTabs();
				}
			}
		}, 300);

		return true;
	}

	@SuppressWarnings("deprecation")
	private void setupTabs() {
		bottomTabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
		// A limit of 4 is more than the three pages, so every page stays alive once created and
		// clearNew can reach it from the cache.
		viewPager.setOffscreenPageLimit(4);
		bottomTabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
		// One tab item per entry in tabTitles; the index of each tab is the position
		// createFragment uses to pick its page.
		for (int i = 0; i < tabTitles.length; i++) {
			bottomTabBar.addTabItem(getActivity(), tabTitles[i]);
		}
		// From API 17 the pages are nested through the child fragment manager; older versions fall
		// back to the activity's manager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			pagerAdapter = new FragmentViewPagerAdapter(
					this.getChildFragmentManager(), bottomTabBar,
					RedBagTabFragment.class.getName());
		} else {
			pagerAdapter = new FragmentViewPagerAdapter(getActivity()
					.getSupportFragmentManager(), bottomTabBar,
					RedBagTabFragment.class.getName());
		}

		pagerAdapter
				.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {

					@Override
					public void onTabSelected(int tabIndex) {
						// Tap path: highlight the tab, move the pager, remember the index, then
						// let the new page set up its top bar before older tabs are cleared.
						selectTab(tabIndex);
						viewPager.setCurrentItem(tabIndex);
						selectedTab = tabIndex;
						Fragment fragment = getItemFragment(tabIndex,
								pagerAdapter.getFragmentCache());
						if (fragment instanceof IFragmentRedBag) {
							((IFragmentRedBag) fragment).initTopBarView();
						}
						// Example: after visiting tab 1, tapping tab 2 gives visitedTabs
						// ["0","1","2"]; the loop skips "0", removes "1" and calls clearNew on
						// page 1, and keeps "2", leaving ["0","2"].
						visitedTabs.add(String.valueOf(tabIndex));

						// The loop walks a copy because removing entries from visitedTabs while
						// iterating it directly would throw ConcurrentModificationException.
						List<String> removeTabs = new ArrayList<String>();
						removeTabs.addAll(visitedTabs);
						for (String tab : removeTabs) {
							int i = Integer.valueOf(tab);
							// Tab 0 is never cleared here, and each time it is selected another
							// "0" entry is added to the list.
							if (i != tabIndex && i != 0) {
								visitedTabs.remove(tab);
								Fragment visitdFragment = getItemFragment(i,
										pagerAdapter.getFragmentCache());
								if (visitdFragment instanceof IFragmentRedBag) {
									((IFragmentRedBag) visitdFragment)
											.clearNew();
								}

							}
						}

					}

					@Override
					public void onPageSelected(int tabIndex) {
						// Swipe path: same bookkeeping as a tap, but the tab bar is synced here
						// and initTopBarView runs after the other tabs are cleared.
						selectedTab = tabIndex;
						if (bottomTabBar != null) {
							bottomTabBar.setTabSelected(tabIndex);
						}
						Fragment fragment = getItemFragment(tabIndex,
								pagerAdapter.getFragmentCache());

						visitedTabs.add(String.valueOf(tabIndex));
						List<String> removeTabs = new ArrayList<String>();
						removeTabs.addAll(visitedTabs);
						for (String tab : removeTabs) {
							int i = Integer.valueOf(tab);
							if (i != tabIndex && i != 0) {
								Fragment visitdFragment = getItemFragment(i,
										pagerAdapter.getFragmentCache());
								if (visitdFragment instanceof IFragmentRedBag) {
									((IFragmentRedBag) visitdFragment)
											.clearNew();
								}
								visitedTabs.remove(tab);
							}
						}
						if (fragment instanceof IFragmentRedBag) {
							((IFragmentRedBag) fragment).initTopBarView();
						}
					}

					@Override
					public Fragment getItemFragment(int tabIndex,
							SparseArray<Fragment> array) {
						// Both the adapter and the callbacks above go through createFragment,
						// which hands back the cached page when one exists.
						return createFragment(tabIndex, array);
					}
				});
		// The adapter receives both tab taps and page swipes, so the two callbacks above fire
		// whichever way the user moves.
		bottomTabBar.setTabBarListener(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
		viewPager.setAdapter(pagerAdapter);

		// Tab 0 is highlighted and recorded as visited at start, matching the pager's initial
		// page.
		selectTab(0); // 开始默认选择第一个tab
		visitedTabs.add("0");
	}

	/**
	 * 选中Tab
	 * 
	 * @param position
	 */
	public void selectTab(int position) {
		// Every tab item except position is deselected; a position outside the item count leaves
		// all of them deselected.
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
	 * 创建fragment
	 * 
	 * @param position
	 * @return Fragment
	 */
	public Fragment createFragment(int position, SparseArray<Fragment> array) {
		// Returns null when array is null; otherwise returns the page cached at position, or a new
		// one built below (this method does not add it to array).
		Fragment f = null;
		Bundle bundle = new Bundle();
		// The page receives its tab title's string resource id under "duties", set only on a newly
		// created page.
		bundle.putInt("duties", tabTitles[position]);
		if (null != array) {
			f = array.get(position);
			if (null == f) {
				switch (position) {

				/**
				 * 发放红包
				 */
				case 0:

					// Example: a clerk always gets the Store page class; an admin or manager with
					// three stores gets SendRedBagRecordFragment; one with one store, or none
					// loaded, falls back to the Store class.
					if (!isAdminRole && !isStoreManager) {
						f = new StoreSendRedBagRecordFragment();
						final StoreSendRedBagRecordFragment fragment = ((StoreSendRedBagRecordFragment) f);
						// Tapping the page's hint text opens the shared time picker with the date
						// fields the page passes in; the chosen time comes back through
						// selectTime.
						fragment.setHintClickListener(new IHintTextOnClick() {

							@Override
							public void onClick(String year, int Mon,
									int Day_NUM, int PrevNext_NUM, int Text_NUM,
									int Time_NUM) {
								// When the page class does not implement IBusinessFactListener,
								// tapping the hint does nothing.
								if (fragment instanceof IBusinessFactListener) {
									timePickerUtil
											.setup(createTimeListener(fragment),
													year, Mon, Day_NUM,
													PrevNext_NUM, Text_NUM,
													Time_NUM);
								}
							}
						});
						fragment.setTabBar(bottomTabBar, position);
					} else {
						if (null != storeBeans && storeBeans.size() > 1) {
							f = new SendRedBagRecordFragment();
							final SendRedBagRecordFragment fragment = ((SendRedBagRecordFragment) f);
							fragment.setTabBar(bottomTabBar, position);
							fragment.setHintClickListener(new IHintTextOnClick() {

								@Override
								public void onClick(String year, int Mon,
										int Day_NUM, int PrevNext_NUM,
										int Text_NUM, int Time_NUM) {
									if (fragment instanceof IBusinessFactListener) {
										timePickerUtil
												.setup(createTimeListener(fragment),
														year, Mon, Day_NUM,
														PrevNext_NUM, Text_NUM,
														Time_NUM);
									}
								}
							});
						} else {
							f = new StoreSendRedBagRecordFragment();
							final StoreSendRedBagRecordFragment fragment = ((StoreSendRedBagRecordFragment) f);
							fragment.setHintClickListener(new IHintTextOnClick() {

								@Override
								public void onClick(String year, int Mon,
										int Day_NUM, int PrevNext_NUM,
										int Text_NUM, int Time_NUM) {
									if (fragment instanceof IBusinessFactListener) {
										timePickerUtil
												.setup(createTimeListener(fragment),
														year, Mon, Day_NUM,
														PrevNext_NUM, Text_NUM,
														Time_NUM);
									}
								}
							});
							fragment.setTabBar(bottomTabBar, position);
						}
					}

					// Right after creation each page asks the picker for an initial time with the
					// "W" argument; the result arrives through selectTime like a manual pick.
					if (f instanceof IBusinessFactListener) {
						timePickerUtil.requestTime(
								createTimeListener((IBusinessFactListener) f),
								"W");
					}

					break;
				/**
				 * 收取红包
				 */
				case 1:

					// Collected-bag page: same role rule as tab 0, with the Store class wired
					// through setBottomTabBar instead of setTabBar.
					if (!isAdminRole && !isStoreManager) {
						f = new StoreReceviverRedBagRecordFragment();
						final StoreReceviverRedBagRecordFragment fragment = ((StoreReceviverRedBagRecordFragment) f);
						fragment.setHintClickListener(new IHintTextOnClick() {

							@Override
							public void onClick(String year, int Mon,
									int Day_NUM, int PrevNext_NUM, int Text_NUM,
									int Time_NUM) {
								if (fragment instanceof IBusinessFactListener) {
									timePickerUtil
											.setup(createTimeListener(fragment),
													year, Mon, Day_NUM,
													PrevNext_NUM, Text_NUM,
													Time_NUM);
								}
							}
						});
						fragment.setBottomTabBar(bottomTabBar, position);
					} else {
						if (null != storeBeans && storeBeans.size() > 1) {
							f = new ReceiverRedBagRecordFragment();
							final ReceiverRedBagRecordFragment fragment = ((ReceiverRedBagRecordFragment) f);
							fragment.setHintClickListener(new IHintTextOnClick() {

								@Override
								public void onClick(String year, int Mon,
										int Day_NUM, int PrevNext_NUM,
										int Text_NUM, int Time_NUM) {
									if (fragment instanceof IBusinessFactListener) {
										timePickerUtil
												.setup(createTimeListener(fragment),
														year, Mon, Day_NUM,
														PrevNext_NUM, Text_NUM,
														Time_NUM);
									}
								}
							});
							fragment.setTabBar(bottomTabBar, position);
						} else {
							f = new StoreReceviverRedBagRecordFragment();
							final StoreReceviverRedBagRecordFragment fragment = ((StoreReceviverRedBagRecordFragment) f);
							fragment.setHintClickListener(new IHintTextOnClick() {

								@Override
								public void onClick(String year, int Mon,
										int Day_NUM, int PrevNext_NUM,
										int Text_NUM, int Time_NUM) {
									if (fragment instanceof IBusinessFactListener) {
										timePickerUtil
												.setup(createTimeListener(fragment),
														year, Mon, Day_NUM,
														PrevNext_NUM, Text_NUM,
														Time_NUM);
									}
								}
							});
							fragment.setBottomTabBar(bottomTabBar, position);
						}
					}

					if (f instanceof IBusinessFactListener) {
						timePickerUtil.requestTime(
								createTimeListener((IBusinessFactListener) f),
								"W");
					}
					break;
				case 2:
					// Expense page: same role rule; the multi-store class is wired with bindTabBar
					// and the Store class with setBottomTabBar.
					if (!isAdminRole && !isStoreManager) {
						f = new StoreExpenseRedBagRecordFragment();
						final StoreExpenseRedBagRecordFragment fragment = ((StoreExpenseRedBagRecordFragment) f);
						fragment.setHintClickListener(new IHintTextOnClick() {

							@Override
							public void onClick(String year, int Mon,
									int Day_NUM, int PrevNext_NUM, int Text_NUM,
									int Time_NUM) {
								if (fragment instanceof IBusinessFactListener) {
									timePickerUtil
											.setup(createTimeListener(fragment),
													year, Mon, Day_NUM,
													PrevNext_NUM, Text_NUM,
													Time_NUM);
								}
							}
						});
						fragment.setBottomTabBar(bottomTabBar, position);
					} else {
						if (null != storeBeans && storeBeans.size() > 1) {
							f = new ExpenseRecordFragment();
							final ExpenseRecordFragment fragment = ((ExpenseRecordFragment) f);
							fragment.setHintClickListener(new IHintTextOnClick() {

								@Override
								public void onClick(String year, int Mon,
										int Day_NUM, int PrevNext_NUM,
										int Text_NUM, int Time_NUM) {
									if (fragment instanceof IBusinessFactListener) {
										timePickerUtil
												.setup(createTimeListener(fragment),
														year, Mon, Day_NUM,
														PrevNext_NUM, Text_NUM,
														Time_NUM);
									}
								}
							});
							fragment.bindTabBar(bottomTabBar, position);
						} else {
							f = new StoreExpenseRedBagRecordFragment();
							final StoreExpenseRedBagRecordFragment fragment = ((StoreExpenseRedBagRecordFragment) f);
							fragment.setHintClickListener(new IHintTextOnClick() {
								@Override
								public void onClick(String year, int Mon,
										int Day_NUM, int PrevNext_NUM,
										int Text_NUM, int Time_NUM) {
									if (fragment instanceof IBusinessFactListener) {
										timePickerUtil
												.setup(createTimeListener(fragment),
														year, Mon, Day_NUM,
														PrevNext_NUM, Text_NUM,
														Time_NUM);
									}
								}
							});
							fragment.setBottomTabBar(bottomTabBar, position);
						}
					}

					if (f instanceof IBusinessFactListener) {
						timePickerUtil.requestTime(
								createTimeListener((IBusinessFactListener) f),
								"W");
					}

					break;
				default:
					break;
				}
				// The bundle is attached only to newly built pages; a cached page keeps the
				// arguments it was given when it was first built.
				f.setArguments(bundle);
			}

		}
		return f;
	}

	/**
	 * Adapts the picker callback to the page's listener, so each page receives only the times it
	 * asked for.
	 */
	private TimePickerUtil.ITimePickerListener createTimeListener(
			final IBusinessFactListener listener) {
		return new TimePickerUtil.ITimePickerListener() {

			@Override
			public void getTime(TimePickerBean bean) {
				listener.selectTime(bean);
			}
		};
	}

	public Fragment getCurrentFragment() {
		if (null != pagerAdapter) {
			return pagerAdapter.getCurrentFragment();
		}
		return null;

	}

	@Override
	public void onPrepareMenu(Menu menu) {
		Fragment fragment = getCurrentFragment();

		// Pages that do not implement IFragmentMenu leave the menu unchanged.
		if (fragment instanceof IFragmentMenu) {
			((IFragmentMenu) fragment).onPrepareMenu(menu);
		}

	}

	@Override
	public void onCreateMenu(Menu menu) {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem item, MenuItem item2) {
		Fragment fragment = getCurrentFragment();
		if (fragment instanceof IFragmentMenu) {
			((IFragmentMenu) fragment).onMenuItemSelected(item, item2);
		}
		// Reports the click as handled whether or not the current page handled it; the page's own
		// return value is ignored.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are dropped, so every branch below reads extras from data
		// without a null check.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// Request codes 9999, 2000, 2001 and 2003 each take the picked store and open
		// startAwardABonusActivity under request 8888, with last argument 0, 4, 1 and 3
		// respectively.
		if (requestCode == 9999) {
			StoreBean storeBean = (StoreBean) data
					.getSerializableExtra("store_bean");
			NavigateUtil.startAwardABonusActivity(getActivity(), storeBean,
					8888, 0);

		} else if (requestCode == 2002) {

			// 分享朋友圈
			// 选择门店分享到朋友圈
			StoreBean storeBean = (StoreBean) data
					.getSerializableExtra("store_bean");
			// The red bag starts with the picked store's sid, the company cid and the current
			// member's username and name; storeBean and the company bean are used without null
			// checks.
			String sid = storeBean.getSid();
			String cid = PersonInfoManager.getInstance().getCompanyBean()
					.getCid();
			MemberBean member = PersonInfoManager.getInstance().getMemberBean();
			final RedBagsBasicBean redBagsBasicBean = new RedBagsBasicBean();
			redBagsBasicBean.setSid(sid);
			redBagsBasicBean.setCid(cid);
			redBagsBasicBean.setSendphone(member.getUsername());
			redBagsBasicBean.setSendpeople(member.getName());

			// 网络加载红包设置
			IInterFace fact = LogicHttpImpl.create(getActivity());
			// Loaded settings fill the bean by setting id: "0001" sets amount, "0002" money and
			// "0003" effective date; other ids are skipped. A null list opens nothing, while an
			// empty list still opens the dialog with only the basic fields.
			addHttpHandler(fact.selectRedBagsSet(cid, sid, null, null, true,
					new IInterFace.IInsertRedBagsSetListener() {
						@Override
						public void getResult(List<RedBagsSetBean> beans) {
							if (null != beans) {
								for (RedBagsSetBean bean : beans) {
									String settingid = bean.getSetid();
									if ("0001".equals(settingid)) {
										redBagsBasicBean.setAmount(bean
												.getValue());
									} else if ("0002".equals(settingid)) {
										redBagsBasicBean.setMoney(bean
												.getValue());
									} else if ("0003".equals(settingid)) {
										redBagsBasicBean.setEffectivedate(bean
												.getValue());
									}
								}
								// The dialog reports back under request 8888, which shares the red
								// bag.
								NavigateUtil
										.startSendPengYouQuanDialogActivity(
												getActivity(), redBagsBasicBean,
												8888);
							}
						}
					}));

		} else if (requestCode == 2004) {
			StoreBean storeBean = (StoreBean) data
					.getSerializableExtra("store_bean");
			NavigateUtil.startSendCorrRedBagActivity(getActivity(), storeBean,
					8888);

		} else if (requestCode == 2000) {
			StoreBean storeBean = (StoreBean) data
					.getSerializableExtra("store_bean");
			NavigateUtil.startAwardABonusActivity(getActivity(), storeBean,
					8888, 4);

		} else if (requestCode == 2001) {
			StoreBean storeBean = (StoreBean) data
					.getSerializableExtra("store_bean");
			NavigateUtil.startAwardABonusActivity(getActivity(), storeBean,
					8888, 1);

		} else if (requestCode == 2003) {
			StoreBean storeBean = (StoreBean) data
					.getSerializableExtra("store_bean");
			NavigateUtil.startAwardABonusActivity(getActivity(), storeBean,
					8888, 3);

		} else if (requestCode == 8888) {

			// Example: a bag returned with rbname "Spring" is shared with description "Spring" and
			// the red_bag_title string as its title. A missing "share" extra means type 1.
			RedBagsBasicBean redBagsBasicBean = (RedBagsBasicBean) data
					.getSerializableExtra("RedBagsBasicBean");
			int type = data.getIntExtra("share", 1);
			redBagsBasicBean.setContent(redBagsBasicBean.getRbname());
			redBagsBasicBean.setRbname(ResourceUtil
					.getStringById(R.string.red_bag_title));
			String wechatTtile = redBagsBasicBean.getRbname();
			String wechatdescription = redBagsBasicBean.getContent();
			String wechatUrl = redBagsBasicBean.getSendaddress();

			// Types 1, 2 and 4 each call a different ShareUtils method with the same title,
			// description and link; type 3 sends an SMS; any other type shares nothing.
			if (type == 1) {// 分享到QQ好友
				ShareUtils.getInstance().shareRedBagQQ(getActivity(),
						wechatTtile, wechatdescription, wechatUrl, null,
						new ShareResultLisenter() {

							@Override
							public void getResult(boolean isSucess) {
								// Success and failure both post events 210 then 209; only the
								// toast text differs.
								if (!isSucess) {
									showToast(
											ResourceUtil
													.getStringById(com.ralrimex.inoutstock.R.string.share_failure),
											false);
									EventBus.getDefault().post(
											new EventBusBean(210));
									EventBus.getDefault().post(
											new EventBusBean(209));
								} else {
									showToast(
											ResourceUtil
													.getStringById(R.string.share_success),
											false);
									EventBus.getDefault().post(
											new EventBusBean(210));
									EventBus.getDefault().post(
											new EventBusBean(209));
								}

							}
						});
			} else if (type == 2) {// 分享给微信好友
				ShareUtils.getInstance().shareRedBagWechat(getActivity(),
						wechatTtile, wechatdescription, wechatUrl, null,
						new ShareResultLisenter() {

							@Override
							public void getResult(boolean isSucess) {
								if (!isSucess) {
									showToast(
											ResourceUtil
													.getStringById(com.ralrimex.inoutstock.R.string.share_failure),
											false);
									EventBus.getDefault().post(
											new EventBusBean(210));
									EventBus.getDefault().post(
											new EventBusBean(209));
								} else {
									showToast(
											ResourceUtil
													.getStringById(R.string.share_success),
											false);
									EventBus.getDefault().post(
											new EventBusBean(210));
									EventBus.getDefault().post(
											new EventBusBean(209));
								}
							}
						});
			} else if (type == 3) {// 采用短信分享
				// The SMS address comes from the store whose sid matches the red bag's sid for rid
				// "1" or "3", otherwise from the member's own store; it stays empty when there is
				// no member or no matching store.
				String address = "";

				MemberBean bean = PersonInfoManager.getInstance()
						.getMemberBean();
				if (bean != null) {
					String rid = bean.getRid();
					if (rid.equals("1") || rid.equals("3")) {
						List<StoreBean> list = PersonInfoManager
								.getInstance().getStoreBeans();
						for (StoreBean storebean : list) {
							if (storebean.getSid().equals(
									redBagsBasicBean.getSid())) {
								storebean.getName();
								address = storebean.getAddress();
								break;
							}
						}
					} else {
						StoreBean creator = PersonInfoManager.getInstance()
								.getStoreBean();
						creator.getName();
						address = creator.getAddress();
					}
				}
				String smsConetn = null;
				// With no address the no-address template is used; both templates are formatted
				// with the red bag amount and link.
				if (StringUtil.isEmpty(address)) {
					smsConetn = ResourceUtil
							.getStringById(
									R.string.red_bag_title_message_noadress,
									redBagsBasicBean.getAmount(), wechatUrl);
				} else {
					smsConetn = ResourceUtil.getStringById(
							R.string.red_bag_title_message,
							redBagsBasicBean.getAmount(), wechatUrl);
				}
				// The SMS goes to the recipient held in the bean's reconsumer field; the outcome
				// posts the same two events as the other share types.
				ShareUtils.getInstance().shareRedBagSms(smsConetn,
						wechatTtile, wechatUrl,
						redBagsBasicBean.getReconsumer(),
						new SendJIMResultLisenter() {
							@Override
							public void getResult(boolean isSuccess,
									long messageId) {
								if (isSuccess) {
									showToast(
											ResourceUtil
													.getStringById(R.string.share_success),
											false);
									EventBus.getDefault().post(
											new EventBusBean(210));
									EventBus.getDefault().post(
											new EventBusBean(209));
								} else {
									showToast(
											ResourceUtil
													.getStringById(com.ralrimex.inoutstock.R.string.share_failure),
											false);
									EventBus.getDefault().post(
											new EventBusBean(210));
									EventBus.getDefault().post(
											new EventBusBean(209));
								}

							}
						});
			} else if (type == 4) {// 分享给朋友圈
				ShareUtils.getInstance().shareRedBagWechatTimeline(
						getActivity(), wechatTtile, wechatdescription,
						wechatUrl, null, new ShareResultLisenter() {
							@Override
							public void getResult(boolean isSucess) {
								if (!isSucess) {
									showToast(
											ResourceUtil
													.getStringById(com.ralrimex.inoutstock.R.string.share_failure),
											false);
									EventBus.getDefault().post(
											new EventBusBean(210));
									EventBus.getDefault().post(
											new EventBusBean(209));
								} else {
									showToast(
											ResourceUtil
													.getStringById(R.string.share_success),
											false);
									EventBus.getDefault().post(
											new EventBusBean(210));
									EventBus.getDefault().post(
											new EventBusBean(209));
								}
							}
						});
			}

		} else if (requestCode == 7777) {
			// Keeps the picked store and opens the single-customer picker for that store's sid,
			// whose answer arrives under 6666.
			selectedStore = (StoreBean) data
					.getSerializableExtra("store_bean");
			// 选择顾客
			NavigateUtil.startSingleChoiceCustomer(getActivity(),
					6666,
					selectedStore.getSid());

		} else if (requestCode == 6666) {

			selectedCustomer = (CustomerBean) data
					.getSerializableExtra("CustomerBean");
			LogUtil.d("startChoiceUnusedCard", "-->");
			// When no store was picked first, a StoreBean carrying only the customer's sid stands
			// in for it.
			if (null == selectedStore) {
				// 未选门店时使用顾客所属门店
				selectedStore = new StoreBean();
				selectedStore.setSid(selectedCustomer.getSid());
			}

			NavigateUtil.startChoiceUnusedCard(getActivity(),
					selectedCustomer.getUsername(), selectedStore,
					5555);
			// Cleared after use so the next 6666 result does not pick up this store.
			selectedStore = null;
		} else if (requestCode == 5555) {
			// The extra is cast to a list of ChooseBean without checking its element type; this
			// branch only stores it.
			chooseBeans = (List<ChooseBean>) data
					.getSerializableExtra("list_stock_bean");
			LogUtil.d("startStoreExperienceActivity", "--->");
		} else if (requestCode == 9998) {
			// The picked store is kept in collectiveStore and passed to the group-send screen,
			// which is opened without a request code.
			collectiveStore = (StoreBean) data
					.getSerializableExtra("store_bean");
			// 跳转到群发红包界面
			NavigateUtil
					.startTransparentActivityForCollectiveSendRedBag(
							getActivity(), collectiveStore);

		}
	}
	@Override
	public void onStop() {
		super.onStop();
		// The same event code is posted as in onDestroy, so listeners see it whenever the fragment
		// stops.
		EventBus.getDefault().post(new EventBusBean(208));
	}

}
