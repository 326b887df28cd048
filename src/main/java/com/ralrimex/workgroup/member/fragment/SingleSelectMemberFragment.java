/*
 * Shows the current company's members in a searchable list from which exactly one is picked, with
 * the fragment arguments choosing which server query fills that list. Each full (re)load, whether
 * from the cache listener or from an EventBus event with id 101, goes through loadMembers, which
 * clears the shared member map and asks MPermissions for READ_CONTACTS under request code 5. The
 * actual fetch starts in onSuccess(5), which picks one of six loaders. Each loader then filters
 * the server result, fills the map keyed by member id, builds SearchBufferInfo rows for helper.a
 * and updates the bound tab's count. Tapping a row either opens that member's detail screen or
 * returns the member to the calling activity and finishes it.
 */
package com.ralrimex.workgroup.member.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.IMemberCacheListener;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace.IQueryMemberBeanLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.QueryFreeMemberListener;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.lisenter.ListMultiSelectListener;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 单次选择联系人
 */
public class SingleSelectMemberFragment extends MemberBaseListFragment implements
		IFragmentBottomMenu, IFragmentMenu,IFragmentRequestPermission,
		IMemberCacheListener {
	/**
	 * Members whose usernames must not appear in the list; every loader drops any fetched member
	 * that shares a username with an entry here, and a null list disables that filtering.
	 */
	private List<MemberBean> unselectedMembers;// 未选中用户
	/**
	 * Looked up by list position in isCheckNumber; nothing in this class puts entries into it.
	 */
	private LongSparseArray<MemberBean> checkedMembers;// 选中用户
	private CompanyBean company;
	private BottomTabBar tabBar;
	private String duties;
	private StoreBean store;
	private String storeId;
	private String dutyId;
	/**
	 * Together with storeId and dutyId, these flags decide in onSuccess which query loads the
	 * list.
	 */
	private boolean isQueryFree, isQueryHaventCombine;
	private boolean isAssign;
	/**
	 * Position of this fragment's tab inside tabBar, passed to setTabItemCount so only that tab's
	 * badge changes.
	 */
	private int tabItemIndex;

	/**
	 * Optional; when never called, tabBar stays null and the loaders skip the count update.
	 */
	public void bindTabBar(BottomTabBar bar, int index) {
		this.tabBar = bar;
		this.tabItemIndex = index;
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Fields stay at their defaults when there are no arguments, so onSuccess later falls
		// through to the whole-company query.
		super.initDataWhenOnCreate(savedInstanceState);
		Bundle args = getArguments();

		if (args != null) {
			duties = args.getString("duties");
			store = (StoreBean) args.getSerializable("store_bean");
			isQueryFree = args.getBoolean("is_query_free", false);
			// 未选中用户
			unselectedMembers = (List<MemberBean>) args
					.getSerializable("unselect_list_member_bean");
			storeId = args.getString("sid");
			isAssign = args.getBoolean("is_assign");
			// A store bean in the arguments takes precedence over a plain "sid" string.
			if (store != null) {
				storeId = store.getSid();
			}
			dutyId = args.getString("duty_id");
			isQueryHaventCombine = args
					.getBoolean("is_query_havent+_combine", false);
		}

		// Created here rather than with the field so it exists before the list first asks
		// isCheckNumber.
		checkedMembers = new LongSparseArray<>();
		company = InitDataUtil.getInstance().getCurrentCompanyBean();
		setMultiSelectListener(new ListMultiSelectListener() {// 选中监听

					@Override
					public boolean isCheckNumber(String number, int position,
							long itemId) {// 已选中执行回调
						// Keyed by position, not by the number or item id, so a row counts as
						// checked only if an entry sits at its current index.
						return null != checkedMembers.get(position);
					}
				});
		// Registration here is paired with unregister in onDestroy; without it onEventMainThread
		// would never receive reload events.
		EventBus.getDefault().register(this);
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops EventBus from calling into a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch the method returns early, so the search panel is left as it is and the
		// top bar is not refreshed.
		if (BaseApplication.getInstance().isFirstLaunch())
			return;

		// 让数字搜索默认是关闭状态
		localizePanel.hide();
		// Refreshes the top bar after the panel is hidden.
		getBaseActivity().invalidateTopBar();
	}

	// 底部下边
	@Override
	public void onPrepareBottomMenu(Menu menu) {
		// 快速搜索
		menu.add(Menu.FIRST, R.string.people_quicksearch_name, 0,
				R.string.people_quicksearch_name)
				.setIcon(
						ResourceUtil
								.getDrawableById(R.drawable.wc_people_close_localpanel))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	}

	/**
	 * Kept empty; the quick-search entry is added in onPrepareBottomMenu instead.
	 */
	@Override
	public void onCreateBottomMenu(Menu menu) {

	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem item1, MenuItem item2) {
		// When there is no second item, the first item's id is used, so a single tap on the
		// quick-search entry still toggles the panel.
		int id1 = item1.getItemId();
		int id2 = item2 != null ? item2.getItemId() : id1;

		// 快速查询
		if (id2 == R.string.people_quicksearch_name) {
			toggleLocalizePanel();
		}

		// Reports the event as handled even when the id matched nothing.
		return true;
	}

	@Override
	public void onItemSelected(View view, final int position, long itemId) {
		// Rows are resolved by position through the base class.
		MemberBean memberBean = getMemberAt(position);
		// In the not-yet-combined store mode, tapping opens the detail screen and leaves this
		// screen open instead of returning a choice.
		if (isQueryHaventCombine) {
			NavigateUtil.startMemberDetailActivity(getActivity(), memberBean);
		} else {
			// The caller reads the chosen member from the "memberbean" extra with "type" 0, then
			// this screen closes with RESULT_OK.
			Intent intent = new Intent();
			intent.putExtra("memberbean", memberBean);
			intent.putExtra("type", 0);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

	@Override
	protected void onAddNewClicked(View v) {
		super.onAddNewClicked(v);
		// The add-employee screen opens only when AuthorityManager holds a bean for code 109;
		// otherwise a toast is shown.
		if (AuthorityManager.getInstance().getMyAuthorityBean(
				109) != null) {
			NavigateUtil.addEmployeeToDepartmentActivity(getActivity(), null);
		} else {
			showToast(R.string.no_authroty_add, false);
		}

	}

	/**
	 * Kept empty; the add action depends on authority, so it is added in onPrepareMenu.
	 */
	@Override
	public void onCreateMenu(Menu menu) {

	}

	@Override
	public void onPrepareMenu(Menu menu) {
		if (AuthorityManager.getInstance().getMyAuthorityBean(
				109) != null) {
			// Shown only with the same authority code 109 that onAddNewClicked checks.
			menu.add(Menu.NONE, R.string.add_employee, 0,
					R.string.add_employee)
					.setIcon(com.zenralia.phone.R.drawable.plugcommon_actionbar_ic_add)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item1, MenuItem item2) {
		int id = item1.getItemId();

		// 添加员工
		if (id == R.string.add_employee) {
			// Starts the add-employee screen with request code 1000 and the current duty and
			// store, so the new employee can be placed there.
			NavigateUtil.startAddEmployeeActivity(getActivity(), 1000, dutyId,
					storeId);
		}

		// Returns false even after handling the add action.
		return false;
	}

	@Override
	public boolean isCheckable() {
		// Turns off per-row checking; a tap selects a single member through onItemSelected.
		return false;
	}

	@Override
	public void onMembersCacheAfterUpdated() {
		// Reloads with the base class's helper and map whenever the member cache reports an
		// update.
		loadMembers(getLocalizeHelper(), getMemberMap());
	}

	/**
	 * Nothing to prepare before a cache update; only the after-update hook reloads.
	 */
	@Override
	public void onMembersCacheBeforeUpdate() {

	}

	/**
	 * Loads members not tied to a store, for isQueryFree with no store id.
	 */
	private void loadFreeMembers(final LocalizeHelper helper,
			final ConcurrentHashMap<String, MemberBean> map) {
		ViewUtil.show(getLoadingView());
		Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
				.QueryFreeMemberByCid(company.getCid(), false,
						new QueryFreeMemberListener() {

							@Override
							public void getResult(List<MemberBean> members) {
								// A null result is treated as an empty list, so the helper still
								// receives an empty list.
								if (members == null) {
									members = new ArrayList<>();
								}
								// 去重
								List<MemberBean> mems = new ArrayList<>(
										new HashSet<MemberBean>(members));
								List<MemberBean> memberss = new ArrayList<>();
								// Nested scan of fetched against excluded usernames: with fetched
								// a, b, c and excluded b, the list keeps a and c.
								if (null != unselectedMembers) {
									for (MemberBean beans : mems) {
										boolean b = false;
										for (MemberBean memb : unselectedMembers) {
											if (beans.getUsername().equals(
													memb.getUsername())) {
												b = true;
												break;
											}
										}
										if (!b)
											memberss.add(beans);
									}
								} else
									memberss = mems;

								List<SearchBufferInfo> list = new ArrayList<SearchBufferInfo>();
								for (MemberBean memberBean : memberss) {
									System.out.println(memberBean.getName());
									SearchBufferInfo info = new SearchBufferInfo();
									info.setId(String.valueOf(memberBean
											.getId()));
									// Department and store entries get no row and no map entry.
									if (!memberBean.isDepartment()
											&& !memberBean.isStore()) {
										// Only this loader falls back to the username when the
										// name is empty, so such rows still show text.
										if (!TextUtils.isEmpty(memberBean.getName()))
											info.setName(memberBean.getName());
										else {
											info.setName(memberBean.getUsername());
										}
										info.setPhoneNumber(memberBean
												.getUsername());
										map.put(String.valueOf(memberBean.getId()),
												memberBean);

										list.add(info);
									}
									// Updated inside the loop, so the badge follows the running
									// row count; with no members it is not touched.
									if (null != tabBar)
										tabBar.setTabItemCount(list.size(),
												tabItemIndex);
								}
								// The finished rows go to the search helper once per response.
								helper.a(list);
							}
						});
		addHttpHandler(cancelable);
	}

	/**
	 * Chains two requests: the free members first, then all users of storeId, merged into one
	 * list.
	 */
	private void loadFreeStoreMembers(final LocalizeHelper helper,
			final ConcurrentHashMap<String, MemberBean> map) {
		ViewUtil.show(getLoadingView());

		Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
				.QueryFreeMemberByCid(company.getCid(), false,
						new QueryFreeMemberListener() {

							@Override
							public void getResult(final List<MemberBean> lists) {
								// The store query starts only once the free-member result arrives;
								// its cancelable is registered then, separately from the outer
								// one.
								Callback.Cancelable cancelable = LogicHttpImpl
										.create(getActivity())
										.QueryStoreAllUser(company.getCid(),
												storeId, false,
												new IQueryMemberBeanLisenter() {

													@Override
													public void getResult(
															List<MemberBean> members) {
														if (members == null) {
															members = new ArrayList<>();
														}
														// Both results are combined before deduplication, so
														// a member returned by both queries appears once.
														if (lists != null)
															members.addAll(lists);
														// 去重
														List<MemberBean> mems = new ArrayList<>(
																new HashSet<MemberBean>(
																		members));
														List<MemberBean> memberss = new ArrayList<>();

														if (null != unselectedMembers) {
															for (MemberBean beans : mems) {
																boolean b = false;
																for (MemberBean memb : unselectedMembers) {
																	if (beans.getUsername()
																			.equals(memb
																					.getUsername())) {
																		b = true;
																		break;
																	}
																}
																if (!b)
																	memberss.add(beans);
															}
														} else
															memberss = mems;

														List<SearchBufferInfo> list = new ArrayList<SearchBufferInfo>();
														for (MemberBean memberBean : memberss) {
															SearchBufferInfo info = new SearchBufferInfo();
															info.setId(String
																	.valueOf(memberBean
																			.getId()));
															// Department and store entries are skipped before
															// the name is set, so they add no row and no map
															// entry.
															if (memberBean
																	.isDepartment()
																	|| memberBean
																			.isStore()) {
																continue;
															}

															info.setName(memberBean
																	.getName());
															info.setPhoneNumber(memberBean
																	.getUsername());
															map.put(String
																	.valueOf(memberBean
																			.getId()),
																	memberBean);

															list.add(info);

														}
														if (null != tabBar)
															tabBar.setTabItemCount(
																	list.size(),
																	tabItemIndex);
														// The helper receives one merged list after both
														// requests finish.
														helper.a(list);
													}
												});

								addHttpHandler(cancelable);
							}
						});
		addHttpHandler(cancelable);
	}

	/**
	 * Loads the store's users who are not yet combined; reached when storeId is set and
	 * isQueryHaventCombine is true.
	 */
	private void loadStoreUnCombinedMembers(final LocalizeHelper helper,
			final ConcurrentHashMap<String, MemberBean> map) {
		ViewUtil.show(getLoadingView());
		// Uses the same filtering as the other loaders, only the query differs.
		Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
				.QueryStoreAllHanventCombineFunsUser(company.getCid(), storeId,
						false, new IQueryMemberBeanLisenter() {

							@Override
							public void getResult(List<MemberBean> members) {
								if (members == null) {
									members = new ArrayList<>();
								}

								// 去重
								List<MemberBean> mems = new ArrayList<>(
										new HashSet<MemberBean>(members));
								List<MemberBean> memberss = new ArrayList<>();

								if (null != unselectedMembers) {
									for (MemberBean beans : mems) {
										boolean b = false;
										for (MemberBean memb : unselectedMembers) {
											if (beans.getUsername().equals(
													memb.getUsername())) {
												b = true;
												break;
											}
										}
										if (!b)
											memberss.add(beans);
									}
								} else
									memberss = mems;

								List<SearchBufferInfo> list = new ArrayList<SearchBufferInfo>();
								for (MemberBean memberBean : memberss) {
									SearchBufferInfo info = new SearchBufferInfo();
									info.setId(String.valueOf(memberBean
											.getId()));
									if (memberBean.isDepartment()
											|| memberBean.isStore()) {
										continue;
									}

									info.setName(memberBean.getName());
									info.setPhoneNumber(memberBean
											.getUsername());
									map.put(String.valueOf(memberBean.getId()),
											memberBean);

									list.add(info);
								}
								if (null != tabBar)
									tabBar.setTabItemCount(list.size(),
											tabItemIndex);
								helper.a(list);
							}
						});

		addHttpHandler(cancelable);
	}

	/**
	 * Loads every user of the company; the fallback when no other branch in onSuccess matches.
	 */
	private void loadCompanyMembers(final LocalizeHelper helper,
			final ConcurrentHashMap<String, MemberBean> map) {
		ViewUtil.show(getLoadingView());

		// Map keys are the member id as a string, the same value set on each row's id, so a row
		// can be matched to its MemberBean.
		Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
				.QueryCompanyAllUser(company.getCid(), false,
						new IQueryMemberBeanLisenter() {

							@Override
							public void getResult(List<MemberBean> members) {
								if (members == null) {
									members = new ArrayList<>();
								}

								// 去重
								List<MemberBean> mems = new ArrayList<>(
										new HashSet<MemberBean>(members));
								List<MemberBean> memberss = new ArrayList<>();

								if (null != unselectedMembers) {
									for (MemberBean beans : mems) {
										boolean b = false;
										for (MemberBean memb : unselectedMembers) {
											if (beans.getUsername().equals(
													memb.getUsername())) {
												b = true;
												break;
											}
										}
										if (!b)
											memberss.add(beans);
									}
								} else
									memberss = mems;

								List<SearchBufferInfo> list = new ArrayList<SearchBufferInfo>();
								for (MemberBean memberBean : memberss) {
									SearchBufferInfo info = new SearchBufferInfo();
									info.setId(String.valueOf(memberBean
											.getId()));
									if (memberBean.isDepartment()
											|| memberBean.isStore()) {
										continue;
									}

									info.setName(memberBean.getName());
									info.setPhoneNumber(memberBean
											.getUsername());
									map.put(String.valueOf(memberBean.getId()),
											memberBean);

									list.add(info);
								}
								if (null != tabBar)
									tabBar.setTabItemCount(list.size(),
											tabItemIndex);
								helper.a(list);
							}
						});
		addHttpHandler(cancelable);
	}

	/**
	 * Loads all users of storeId; chosen when a store id is given, no duty id is given and free
	 * mode is off.
	 */
	private void loadStoreMembers(final LocalizeHelper helper,
			final ConcurrentHashMap<String, MemberBean> map) {
		ViewUtil.show(getLoadingView());

		// With the last argument false, this call matches the store lookup inside
		// loadFreeStoreMembers.
		Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
				.QueryStoreAllUser(company.getCid(), storeId, false,
						new IQueryMemberBeanLisenter() {

							@Override
							public void getResult(List<MemberBean> members) {
								if (members == null) {
									members = new ArrayList<>();
								}

								// 去重
								List<MemberBean> mems = new ArrayList<>(
										new HashSet<MemberBean>(members));
								List<MemberBean> memberss = new ArrayList<>();

								if (null != unselectedMembers) {
									for (MemberBean beans : mems) {
										boolean b = false;
										for (MemberBean memb : unselectedMembers) {
											if (beans.getUsername().equals(
													memb.getUsername())) {
												b = true;
												break;
											}
										}
										if (!b)
											memberss.add(beans);
									}
								} else
									memberss = mems;
								List<SearchBufferInfo> list = new ArrayList<SearchBufferInfo>();
								for (MemberBean memberBean : memberss) {
									SearchBufferInfo info = new SearchBufferInfo();
									info.setId(String.valueOf(memberBean
											.getId()));
									if (memberBean.isDepartment()
											|| memberBean.isStore()) {
										continue;
									}

									info.setName(memberBean.getName());
									info.setPhoneNumber(memberBean
											.getUsername());
									map.put(String.valueOf(memberBean.getId()),
											memberBean);

									list.add(info);

								}
								if (null != tabBar)
									tabBar.setTabItemCount(list.size(),
											tabItemIndex);
								helper.a(list);
							}
						});

		addHttpHandler(cancelable);
	}

	/**
	 * Loads the store's members holding dutyId; chosen when both ids are set and free mode is off.
	 */
	private void loadDutyMembers(final LocalizeHelper helper,
			final ConcurrentHashMap<String, MemberBean> map) {
		ViewUtil.show(getLoadingView());
		// Passes company, store and duty ids together; the filtering and row building match the
		// other loaders.
		Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
				.selectEnterpriseMemberByDuty(company.getCid(), storeId,
						dutyId, false, new IQueryMemberBeanLisenter() {

							@Override
							public void getResult(List<MemberBean> members) {
								if (members == null) {
									members = new ArrayList<>();
								}

								// 去重
								List<MemberBean> mems = new ArrayList<>(
										new HashSet<MemberBean>(members));
								List<MemberBean> memberss = new ArrayList<>();

								if (null != unselectedMembers) {
									for (MemberBean beans : mems) {
										boolean b = false;
										for (MemberBean memb : unselectedMembers) {
											if (beans.getUsername().equals(
													memb.getUsername())) {
												b = true;
												break;
											}
										}
										if (!b)
											memberss.add(beans);
									}
								} else
									memberss = mems;

								List<SearchBufferInfo> list = new ArrayList<SearchBufferInfo>();
								for (MemberBean memberBean : memberss) {
									SearchBufferInfo info = new SearchBufferInfo();
									info.setId(String.valueOf(memberBean
											.getId()));
									if (memberBean.isDepartment()
											|| memberBean.isStore()) {
										continue;
									}
									info.setName(memberBean.getName());
									info.setPhoneNumber(memberBean
											.getUsername());
									map.put(String.valueOf(memberBean.getId()),
											memberBean);
									list.add(info);

								}
								if (null != tabBar)
									tabBar.setTabItemCount(list.size(),
											tabItemIndex);
								helper.a(list);
							}
						});
		addHttpHandler(cancelable);
	}

	// EventBus事件接收，收到后重新加载成员
	public void onEventMainThread(EventBusBean eventBusBean) {
		// Only event id 101 triggers a reload; other ids are ignored.
		switch (eventBusBean.getId()) {
		case 101:
			// Reloads through loadMembers, so the permission check and dispatch in onSuccess run
			// again.
			loadMembers(getLocalizeHelper(), getMemberMap());
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void loadMembers(LocalizeHelper helper,
			ConcurrentHashMap<String, MemberBean> map) {
		// The map is cleared before any request starts, so entries from an earlier load do not mix
		// with the new result.
		map.clear();
		// Request code 5 must match the check in onSuccess; permission is requested only when the
		// rationale check returns false.
		if (!MPermissions.shouldShowRequestPermissionRationale(getActivity(),
				Manifest.permission.READ_CONTACTS, 5))
			MPermissions.requestPermissions(getActivity(), 5,
					Manifest.permission.READ_CONTACTS);
	}

	@Override
	protected LocalizeHelper createLocalizeHelper() {
		// A fresh LocalizeHelper per fragment keeps its search data separate from other lists.
		return new LocalizeHelper();
	}

	@Override
	protected boolean isPanelButtonShown() {
		return false;
	}

	@Override
	protected boolean isDataDeferred() {
		return false;
	}

	/**
	 * Called with the granted request code; code 5 starts the member load.
	 */
	@Override
	public void onSuccess(int requestCode) {
		if (requestCode == 5) {
			LocalizeHelper localize = getLocalizeHelper();
			ConcurrentHashMap<String, MemberBean> map = getMemberMap();

			// Branch order matters: with storeId "s1" and isQueryHaventCombine true, the
			// uncombined query wins even when isQueryFree is also set. With storeId "s1",
			// isQueryFree false and no dutyId, loadStoreMembers runs. With no storeId and no
			// flags, the company query runs.
			if (!TextUtils.isEmpty(storeId) && isQueryHaventCombine) {

				loadStoreUnCombinedMembers(localize, map);
			} else if (isQueryFree && TextUtils.isEmpty(storeId)) {

				loadFreeMembers(localize, map);
			} else if (isQueryFree && !TextUtils.isEmpty(storeId)) {

				loadFreeStoreMembers(localize, map);
			} else if (!TextUtils.isEmpty(storeId) && TextUtils.isEmpty(dutyId)
					&& !isQueryFree) {

				loadStoreMembers(localize, map);
			} else if (!TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(dutyId)
					&& !isQueryFree) {

				loadDutyMembers(localize, map);
			} else {

				loadCompanyMembers(localize, map);
			}

			// Labels are disabled as soon as a load starts, before any response arrives.
			setLabelsEnabled(false);
		}
	}
}
