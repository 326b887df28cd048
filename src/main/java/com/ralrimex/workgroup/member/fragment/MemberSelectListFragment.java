/*
 * Lets the user pick one member, either across the whole company or within one store, and returns
 * it to the calling activity. The inherited loadMembers(helper, map) decides the store scope from
 * PersonInfoManager and passes it to the private three-argument loadMembers. That method queries
 * the server and fills the shared member map and the search list, putting one entry per known
 * store ahead of the people. EventBus events 101 and 121 reload the list for the current or a
 * newly chosen store. Tapping a row sets the result and closes the activity.
 */
package com.ralrimex.workgroup.member.fragment;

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
import com.ralrimex.workgroup.utils.NavigateUtil;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MemberSelectListFragment extends MemberBaseListFragment implements IFragmentBottomMenu, IFragmentMenu
{

	private CompanyBean company;
	/**
	 * Stores shown as extra entries at the top of every loaded list. The list is filled by
	 * loadMembers(helper, map) and read by both query callbacks.
	 */
	private List<StoreBean> stores;
	/**
	 * The store whose members are shown. Null means the company-wide query is used instead.
	 */
	private StoreBean store;
	private BottomTabBar bottomTabBar;
	private int tabPosition;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState)
	{
		super.initDataWhenOnCreate(savedInstanceState);
		company = InitDataUtil.getInstance().getCurrentCompanyBean();
		stores = new ArrayList<StoreBean>();

		// This registration is undone in onDestroy. EventBus delivers onEventMainThread on the
		// main thread, so the reloads below can touch views.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(EventBusBean eventBusBean)
	{

		switch (eventBusBean.getId())
		{
			case 101:
				// Event 101 rebuilds the member cache for the company before reloading the current
				// scope. The cid is checked first so a missing company id skips only the cache
				// rebuild.
				if (company != null && company.getCid()!=null) MemberCache.getInstance().initCache(company.getCid());
				loadMembers(getLocalizeHelper(), getMemberMap(), store);
				break;
			case 121:
				if (eventBusBean.getObject() != null)
				{
					// An event that carries a store is ignored until the base list has loaded. An
					// event without a store switches to the company-wide list without this check.
					if (!isLoaded)
						return;
					store = (StoreBean)eventBusBean.getObject();
					LogUtil.d("sid", "storeBean is -->" + store.getName());
					loadMembers(getLocalizeHelper(), getMemberMap(), store);
				}
				else
				{
					LogUtil.d("sid", "storeBean is null");
					store = null;
					loadMembers(getLocalizeHelper(), getMemberMap(), null);
				}
				break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// On first launch the top and bottom bars are left as they are.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		getBaseActivity().invalidateTopBar();
		getBaseActivity().invalidateBottomBar();
	}

	@Override
	public void onPrepareBottomMenu(Menu bottombar)
	{
		// The item id is the string resource id, which lets onBottomMenuItemSelected recognise it.
		bottombar
				.add(Menu.FIRST, com.ralrimex.wq.message.R.string.people_quicksearch_name, 0,
						com.ralrimex.wq.message.R.string.people_quicksearch_name).setIcon(
						ResourceUtil
								.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_bottombar_icon_locator))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem itemA, MenuItem itemB)
	{
		int idA = itemA.getItemId();
		// When there is no second item, the first item's id is used, so either form of the
		// callback reaches the quick-search check.
		int idB = (itemB != null ? itemB.getItemId() : idA);

		if (idB == com.ralrimex.wq.message.R.string.people_quicksearch_name)
		{
			toggleLocalizePanel();
		}

		return true;
	}

	@Override
	public void onPrepareMenu(Menu menu)
	{

	}

	@Override
	public void onCreateMenu(Menu menu)
	{

	}

	@Override
	public boolean onMenuItemSelected(MenuItem itemA, MenuItem itemB)
	{
		int idA = itemA.getItemId();
		return false;
	}

	@Override
	public void onCreateBottomMenu(Menu bottombar)
	{

	}

	@Override
	public void onItemSelected(View view, int position, long id)
	{
		MemberBean memberBean = getMemberAt(position);
			Intent data = new Intent();
			data.putExtra("memberbean", memberBean);
			// The caller reads the chosen bean from the "memberbean"
			// extra.
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();

	}

	@Override
	protected void onAddNewClicked(View view) {

		super.onAddNewClicked(view);
		// Adding an employee needs authority bean 109. Without it, only a toast is shown.
		if (AuthorityManager.getInstance().getMyAuthorityBean(109) != null) {
			NavigateUtil
					.addEmployeeToDepartmentActivity(getActivity(), null);
		} else {
			showToast(com.ralrimex.wq.message.R.string.no_authroty_add, false);
		}

	}

	/**
	 * 加载员工
	 */
	private void loadMembers(final LocalizeHelper helper, final ConcurrentHashMap<String, MemberBean> map, StoreBean currentStore)
	{

		// A null store sends a company-wide query. Otherwise only that store's users are queried,
		// by its sid.
		if (currentStore == null)
		{
			addHttpHandler(LogicHttpImpl.create(getActivity()).QueryCompanyAllUser(company.getCid(), false,
					new IInterFace.IQueryMemberBeanLisenter()
					{

						@Override
						public void getResult(List<MemberBean> result)
						{
							// The map is emptied first, so entries from an earlier store scope do
							// not remain in the company-wide list.
							map.clear();
							if (result == null) result = new ArrayList<MemberBean>();
							List<SearchBufferInfo> sbis = new ArrayList<SearchBufferInfo>();
							// Each store becomes a MemberBean flagged as a store, with its sid as
							// the username. Its key is the store id plus "sid", so it cannot clash
							// with a member key. For example, store id 5 maps to "5sid" while
							// member id 5 maps to "5".
							for (StoreBean storeBean : stores)
							{
								MemberBean memberBean = new MemberBean();
								memberBean.setName(storeBean.getName());
								memberBean.setUsername(storeBean.getSid());
								memberBean.setStore(true);
								memberBean.setStoreBean(storeBean);
								SearchBufferInfo sbi = new SearchBufferInfo();
								sbi.setId(storeBean.getId() + "sid");
								sbi.setName(storeBean.getName());
								sbi.setLastTimeContacted(10);
								map.put(storeBean.getId() + "sid", memberBean);
								sbis.add(sbi);
							}

							for (MemberBean mb : result)
							{
								SearchBufferInfo sbi = new SearchBufferInfo();
								sbi.setId(mb.getId() + "");
								sbi.setName(mb.getName());
								sbi.setPhoneNumber(mb.getUsername());
								sbi.setLastTimeContacted(10);
								map.put(mb.getId() + "", mb);

								sbis.add(sbi);
							}
							// The tab count covers stores and people together. For example, 2
							// stores and 8 members give 10.
							if (bottomTabBar != null) bottomTabBar.setTabItemCount(sbis.size(), tabPosition);

							helper.a(sbis);

						}

					}));
		}
		else
		{
			addHttpHandler(LogicHttpImpl.create(getActivity()).QueryStoreAllUser(company.getCid(), currentStore.getSid(), false,
					new IInterFace.IQueryMemberBeanLisenter()
					{

						@Override
						public void getResult(List<MemberBean> result)
						{
							if (result == null) result = new ArrayList<MemberBean>();
							List<SearchBufferInfo> sbis = new ArrayList<SearchBufferInfo>();
							for (StoreBean storeBean : stores)
							{
								MemberBean memberBean = new MemberBean();
								memberBean.setName(storeBean.getName());
								memberBean.setUsername(storeBean.getSid());
								memberBean.setStore(true);
								memberBean.setStoreBean(storeBean);
								SearchBufferInfo sbi = new SearchBufferInfo();
								sbi.setId(storeBean.getId() + "sid");
								sbi.setName(storeBean.getName());
								sbi.setLastTimeContacted(10);
								map.put(storeBean.getId() + "sid", memberBean);
								sbis.add(sbi);
							}
							for (MemberBean mb : result)
							{
								SearchBufferInfo sbi = new SearchBufferInfo();
								sbi.setId(mb.getId() + "");
								sbi.setName(mb.getName());
								sbi.setPhoneNumber(mb.getUsername());
								sbi.setLastTimeContacted(10);
								map.put(mb.getId() + "", mb);

								sbis.add(sbi);
							}

							if (bottomTabBar != null) bottomTabBar.setTabItemCount(sbis.size(), tabPosition);
							helper.a(sbis);
						}
					}));
		}
	}

	@Override
	protected void loadMembers(final LocalizeHelper helper, final ConcurrentHashMap<String, MemberBean> map)
	{
		// With no current member, nothing is loaded and the loading view is never shown.
		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		if (memberBean == null)
			return;
		StoreBean currentStoreBean = PersonInfoManager.getInstance().getStoreBean();

		boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();
		// Store managers and users whose rid is "1" see all their stores. Everyone else is limited
		// to their own store.
		boolean isAdmin = "1".equals(memberBean.getRid());

		ViewUtil.show(getLoadingView());
		if (isStoreManager || isAdmin)
		{
			List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
			if (storeBeans != null) stores.addAll(storeBeans);
			if (storeBeans != null && storeBeans.size() > 0)
			{
				// A store already chosen in InitDataUtil takes priority. Otherwise the first store
				// in the list is used.
				if (InitDataUtil.getInstance().getmSelectContactCurrentStoreBean() != null)
				{
					store = InitDataUtil.getInstance().getmSelectContactCurrentStoreBean();
				}
				else
				{
					store = storeBeans.get(0);
				}
				loadMembers(helper, map, store);
				
			}
			else
			{
				// Having no stores ends in the empty state with the no_store message instead of a
				// query.
				ViewUtil.hide(getLoadingView());
				ViewUtil.show(noEntryContainer);
				showEmptyState(noEntryText, noEntryContainer);
				noEntryText.setText(com.ralrimex.wq.message.R.string.no_store);
			}
		}
		else
		{
			// Other users get their own store as both the current scope and the only store entry.
			store = currentStoreBean;
			stores.add(currentStoreBean);
			loadMembers(helper, map, currentStoreBean);
		}
	}

	@Override
	protected boolean isPanelButtonShown()
	{
		return false;
	}

	@Override
	protected LocalizeHelper createLocalizeHelper()
	{
		return new LocalizeHelper();
	}

	@Override
	protected boolean isDataDeferred()
	{
		// Returns true here, while the multi-select fragment returns false.
		return true;
	}

}
