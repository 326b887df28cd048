/*
 * Shows the members of a company or one of its stores for picking, with a row for each store
 * listed ahead of the members. loadMembers picks which stores the current user may see and the
 * store to start with; loadMembersForStore then queries either one store's members or, with no
 * store, the whole company, and fills the shared map and a search list. EventBus events reload the
 * list or switch the store. Picking a row either opens a chat with it or returns it to the calling
 * activity, and the activity finishes in both cases.
 */
package com.ralrimex.workgroup.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.member.fragment.MemberBaseListFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MemberSelectListFragment extends MemberBaseListFragment implements
		IFragmentBottomMenu, IFragmentMenu {
	/**
	 * Set through bindBottomTabBar; while the bar is null, loads don't update any tab count.
	 */
	private BottomTabBar bottomTabBar;
	private int tabIndex;

	/**
	 * Stores the user may see; cleared and refilled on each loadMembers, and turned into store
	 * rows at the top of each loaded list.
	 */
	private List<StoreBean> stores;

	public void bindBottomTabBar(BottomTabBar bottomTabBar, int tabIndex) {
		this.bottomTabBar = bottomTabBar;
		this.tabIndex = tabIndex;
	}
	/**
	 * Store whose members are shown; null means the whole company.
	 */
	private StoreBean selectedStore;
	private CompanyBean company;

	@Override
	protected boolean isPhotoEnabled() {
		return false;
	}

	@Override
	protected LocalizeHelper createLocalizeHelper() {
		return new LocalizeHelper();
	}

	@Override
	protected void onAddNewClicked(View v) {
		super.onAddNewClicked(v);
		// Opens the add-employee screen only when AuthorityManager holds a bean for authority 109;
		// otherwise a no-authority toast is shown.
		if(AuthorityManager.getInstance().getMyAuthorityBean(109)!=null) {
			NavigateUtil.addEmployeeToDepartmentActivity(getActivity(), null);
		}else {
			showToast(R.string.no_authroty_add, false);
		}
	}


	@Override
	protected boolean isDataDeferred() {
		return true;

	}

	@Override
	public void initDataWhenOnCreate(final Bundle savedInstanceState) {
		super.initDataWhenOnCreate(savedInstanceState);
		
		// Both query branches dereference company, so a current company must exist by the time
		// members load.
		company = InitDataUtil.getInstance().getCurrentCompanyBean();
		stores=new ArrayList<>();
       
		// Registered here and unregistered in onDestroy, so events stop once the fragment is
		// destroyed.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * EventBus delivers onEventMainThread on the main thread. Event 101 rebuilds the member cache
	 * for the company and reloads the current selection; event 121 switches to the store it
	 * carries, or to the whole company when it carries none.
	 */
	public void onEventMainThread(EventBusBean eventBusBean) {
		if (eventBusBean.getId() == 101) {
			if (company != null && company.getCid() != null) {
				MemberCache.getInstance().initCache(company.getCid());
			}
			loadMembersForStore(getLocalizeHelper(), getMemberMap(), selectedStore);
		}  else if(eventBusBean.getId() == 121) {
			if(eventBusBean.getObject()!=null) {
				// A store switch that arrives before isLoaded is set is dropped, leaving
				// selectedStore unchanged; the null case has no such check.
				if(!isLoaded) {
					return;
				}
				selectedStore = (StoreBean) eventBusBean.getObject();
				LogUtil.d("sid", "storeBean is -->"+selectedStore.getName());
				loadMembersForStore(getLocalizeHelper(), getMemberMap(), selectedStore);
			}else {
				LogUtil.d("sid", "storeBean is null");
				selectedStore=null;
				loadMembersForStore(getLocalizeHelper(), getMemberMap(), null);
			}

		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}

		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}

		// Asks the activity to refresh its top and bottom bars for this fragment.
		getBaseActivity().invalidateTopBar();
		getBaseActivity().invalidateBottomBar();
	}

	@Override
	public void onPrepareBottomMenu(Menu menu) {
		// The string resource id serves as both item id and title, and it is the id
		// onBottomMenuItemSelected compares against.
		menu.add(
				Menu.FIRST,
				R.string.people_quicksearch_name,
				Menu.NONE,
				R.string.people_quicksearch_name)
				.setIcon(
						ResourceUtil.getDrawableById(R.drawable.wc_bottombar_icon_locator))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem group, MenuItem item) {
		// The child item's id wins when one is given, otherwise the group's; the event is reported
		// as handled whatever the id.
		int id = group.getItemId();
		int userdata = id;
		if (item != null) {
			userdata = item.getItemId();
		}

		if (userdata == R.string.people_quicksearch_name) {
			toggleLocalizePanel();
		}
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem group, MenuItem item) {
		group.getItemId();

		return false;
	}

	@Override
	protected boolean isPanelButtonShown() {
		return false;
	}

	@Override
	public void onCreateBottomMenu(Menu menu) {
	}

	@Override
	public void onCreateMenu(Menu menu) {
	}

	@Override
	public void onPrepareMenu(Menu menu) {
	}

	@Override
	public void onItemSelected(View view, int position, long id) {
		final MemberBean item = getMemberAt(position);

		// With the "addmsg" argument a chat opens, flagged 1 for store rows (built with
		// setStore(true) below) and 0 for members; otherwise the row is returned as the
		// "memberbean" result.
		if (getArguments().getBoolean("addmsg", false)) {
			NavigateUtil.startChatting(
					getActivity(),
					item.getUsername(),
					item.getName(), item.isStore()?1:0,company.getCid());
		} else {
			Intent intent = new Intent();
			intent.putExtra("memberbean", item);
			getActivity().setResult(Activity.RESULT_OK, intent);
		}
		getActivity().finish();
	}

	@Override
	protected void loadMembers(final LocalizeHelper helper,
							   final ConcurrentHashMap<String, MemberBean> map) {
		MemberBean memberBean=PersonInfoManager.getInstance().getMemberBean();
		// With no current member nothing loads and the loading view isn't shown.
		if(memberBean==null) {
			return;
		}

		StoreBean storeBean=PersonInfoManager.getInstance().getStoreBean();
		boolean isStoreManager=PersonInfoManager.getInstance().isStoreManager();
		boolean isAdminRole="1".equals(memberBean.getRid());
		ViewUtil.show(getLoadingView());
		stores.clear();
		// Store managers and members whose rid is "1" may see every store from PersonInfoManager;
		// everyone else sees only their own store.
		if(isStoreManager || isAdminRole) {
			List<StoreBean> lists=PersonInfoManager.getInstance().getStoreBeans();
			// stores is refilled on every load.
			if(lists!=null && lists.size()>0) {
				stores.addAll(lists);
                 // selectedStore prefers the store remembered in InitDataUtil. The load
                 // uses selectedStore.
                 if(InitDataUtil.getInstance().getmSelectContactCurrentStoreBean()!=null){
					 selectedStore = InitDataUtil.getInstance().getmSelectContactCurrentStoreBean();
				 }else {
					 selectedStore = lists.get(0);
				 }
				loadMembersForStore(helper, map, selectedStore);
			}else{
				// No stores: hide the spinner and show the no-store empty state instead of
				// querying.
				ViewUtil.hide(getLoadingView());
				ViewUtil.show(noEntryContainer);
				showEmptyState(noEntryText, noEntryContainer);
				noEntryText.setText(R.string.no_store);
			}
		}else {
			// If PersonInfoManager has no store, the null store sends the load down the
			// company-wide branch.
			selectedStore = storeBean;
			stores.add(storeBean);
			loadMembersForStore(helper, map,storeBean);
		}

	}

	private void loadMembersForStore(final LocalizeHelper helper,
			final ConcurrentHashMap<String, MemberBean> map,final StoreBean storeBean) {
		// A null store queries every user of the company; otherwise only the users of that store's
		// sid.
		if(storeBean==null) {
			addHttpHandler(LogicHttpImpl.create(getActivity()).QueryCompanyAllUser(company.getCid(), false,new IInterFace.IQueryMemberBeanLisenter() {
				@Override
				public void getResult(List<MemberBean> memberBeanList) {
					// The map is cleared before refilling, so members from an earlier load don't
					// linger.
					map.clear();
					if(memberBeanList==null) {
						memberBeanList=new ArrayList<>();
					}
					final List<SearchBufferInfo> list = new ArrayList<SearchBufferInfo>();
					for(StoreBean storeBean: stores) {
						MemberBean bean=new MemberBean();
						bean.setName(storeBean.getName());
						bean.setUsername(storeBean.getSid());
						bean.setStore(true);
						bean.setStoreBean(storeBean);
						SearchBufferInfo searchBufferInfo = new SearchBufferInfo();
						// Store keys carry a "sid" suffix while member keys are the bare id, so
						// store 7 and member 7 land on "7sid" and "7" and don't overwrite each
						// other.
						searchBufferInfo.setId(storeBean.getId()+"sid");
						searchBufferInfo.setName(storeBean.getName());
						searchBufferInfo.setLastTimeContacted(10L);
						map.put(storeBean.getId()+"sid", bean);
						list.add(searchBufferInfo);
					}
					for(MemberBean bean:memberBeanList) {
						SearchBufferInfo searchBufferInfo = new SearchBufferInfo();
						searchBufferInfo.setId(String.valueOf(bean.getId()));
						searchBufferInfo.setName(bean.getName());
						searchBufferInfo.setPhoneNumber(bean.getUsername());
						searchBufferInfo.setLastTimeContacted(10L);
						map.put(String.valueOf(bean.getId()),bean);
						list.add(searchBufferInfo);
					}
					// The tab count covers store rows and members together, e.g. 2 stores and 5
					// members show 7.
					if (bottomTabBar != null)
						bottomTabBar.setTabItemCount(list.size(), tabIndex);
					helper.a(list);
				}
			}));
		}else {
			addHttpHandler(LogicHttpImpl.create(getActivity()).QueryStoreAllUser(company.getCid(),storeBean.getSid(), false,new IInterFace.IQueryMemberBeanLisenter() {
				@Override
				public void getResult(List<MemberBean> memberBeanList) {
					// Unlike the company-wide branch, the map isn't cleared here, so entries from
					// an earlier load stay unless the same key is put again.
					if(memberBeanList==null) {
						memberBeanList=new ArrayList<>();
					}
					final List<SearchBufferInfo> list = new ArrayList<SearchBufferInfo>();
					for(StoreBean storeBean: stores) {
						MemberBean bean=new MemberBean();
						bean.setName(storeBean.getName());
						bean.setUsername(storeBean.getSid());
						bean.setStore(true);
						bean.setStoreBean(storeBean);
						SearchBufferInfo searchBufferInfo = new SearchBufferInfo();
						searchBufferInfo.setId(storeBean.getId()+"sid");
						searchBufferInfo.setName(storeBean.getName());
						searchBufferInfo.setLastTimeContacted(10L);
						map.put(storeBean.getId()+"sid", bean);
						list.add(searchBufferInfo);
					}
					for(MemberBean bean:memberBeanList) {
						SearchBufferInfo searchBufferInfo = new SearchBufferInfo();
						searchBufferInfo.setId(String.valueOf(bean.getId()));
						searchBufferInfo.setName(bean.getName());
						searchBufferInfo.setPhoneNumber(bean.getUsername());
						searchBufferInfo.setLastTimeContacted(10L);
						map.put(String.valueOf(bean.getId()), bean);
						list.add(searchBufferInfo);
					}
					// Same count rule as the company branch: store rows plus members.
					if (bottomTabBar != null)
						bottomTabBar.setTabItemCount(list.size(), tabIndex);
					helper.a(list);
				}
			}));
		}
	}
}
