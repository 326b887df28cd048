/*
 * Shows a searchable list of customers fetched from the server for one business-fact filter.
 * Arguments read at creation (sid, username, the "eduty" key, style and a start/end date range)
 * plus the current company's cid become the request parameters in initData. Each returned customer
 * is stored by id in the shared map and turned into a search entry, and the entry list is passed
 * to the helper. The bottom menu adds one quick-search item that opens the localize panel, and
 * tapping a row opens that customer's detail screen.
 */
package com.ralrimex.workgroup.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.cache.IMemberCacheListener;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.customer.fragment.CustomerBaseListFragment;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BusinessFactCustomerListFragment extends CustomerBaseListFragment
		implements IFragmentBottomMenu,
		IMemberCacheListener {
	private String sid;
	private String username;
	private String duty;
	private String style;
	private String startTime;
	private String endTime;
	private CompanyBean company;
	private List<CustomerBean> customers;


	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		super.initDataWhenOnCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The company is captured once here; initData later reads its cid for the request.
		company = InitDataUtil.getInstance().getCurrentCompanyBean();
		sid = bundle.getString("sid");
		username = bundle.getString("username");
		duty = bundle.getString("eduty");
		style = bundle.getString("style");
		startTime = bundle.getString("startTime");
		endTime = bundle.getString("endTime");
		// Created here so the response callback can append to it.
		customers = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Pads the container by the top bar height so the list starts below the bar.
		container.setPadding(0, getTopBarHeight(), 0, 0);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch this returns before the panel is shown and the top bar is refreshed.
		if (BaseApplication.getInstance().isFirstLaunch())
			return;
		mPanelController.show();
		getBaseActivity().invalidateTopBar();
	}

	@Override
	protected void onResumeData() {
	}

	@Override
	protected void initData(final LocalizeHelper helper, final ConcurrentHashMap<String, CustomerBean> map) {
		PostRequestParams params = new PostRequestParams();
		params.setCid(company.getCid());
		params.setSid(sid);
		params.setUsername(username);
		params.setEduty(duty);
		params.setStyle(style);
		params.setSdate(startTime);
		params.setEdate(endTime);
		addHttpHandler(LogicHttpImpl.create(getActivity())
				.selectCustomerByClassNameAndMethodName(params, false, new IInterFace.ICustomerListener() {
					@Override
					public void getResult(List<CustomerBean> customerBeans) {
						// A null or empty response adds nothing, but the loop below still runs
						// over whatever the list already holds.
						if(customerBeans != null && customerBeans.size() > 0) {
							customers.addAll(customerBeans);
						}

						if (customers != null
								|| customers.size() > 0) {
							List<SearchBufferInfo> infoList = new ArrayList<SearchBufferInfo>();
							for (CustomerBean bean : customers) {
								SearchBufferInfo info = new SearchBufferInfo();
								info.setId(String.valueOf(bean.getId()));
								// The username replaces an empty name on the bean itself, so both
								// the map entry and the search entry show it; a bean with an empty
								// name and username "lee" is listed as "lee".
								if (TextUtils.isEmpty(bean.getName())) {
									bean.setName(bean.getUsername());
								}
								info.setName(bean.getName());
								info.setPhoneNumber(bean.getUsername());
								// Keys are string ids, so a repeated id replaces the earlier bean
								// in the map while both search entries are still added.
								map.put(String.valueOf(bean.getId()), bean);
								infoList.add(info);
							}
							helper.a(infoList);
						}
					}
				}));
	}

	@Override
	public void onMembersCacheBeforeUpdate() {
	}

	@Override
	public void onMembersCacheAfterUpdated() {
	}

	@Override
	protected boolean isDelayLoad() {
		// Returning false makes the list load right away instead of being deferred.
		return false;
	}

	@Override
	public void onCreateBottomMenu(Menu menu) {
		// Do nothing!
	}

	@Override
	public void onPrepareBottomMenu(Menu menu) {
			// The item id and its title share one string resource id, which
			// onBottomMenuItemSelected compares against.
			menu.add(1,
					R.string.people_quicksearch_name, 0,
					R.string.people_quicksearch_name)
					.setIcon(
							ResourceUtil
							.getDrawableById(R.drawable.wc_people_close_localpanel))
					.setShowAsAction(
							MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem menuItem,
			MenuItem moreMenuItem) {
		int itemId = menuItem.getItemId();
		// When an overflow item is passed, its id takes precedence over the tapped item's.
		if (moreMenuItem != null) {
			itemId = moreMenuItem.getItemId();
		}
		if (itemId == R.string.people_quicksearch_name) {
			onLocalizeButtonClicked();
		}
		// Returns true for every item, including ones it does not act on.
		return true;
	}

	@Override
	protected LocalizeHelper setLocalizeHelper() {
		return new LocalizeHelper();
	}

	@Override
	protected void onItemClick(View itemView, int position,
			CustomerBean contact) {
		NavigateUtil.startCustomerDetailActivity(getActivity(), contact);
	}

	@Override
	public void setShowPhone(boolean showPhone) {
		// Ignores the argument and always passes true, so phone numbers stay visible.
		super.setShowPhone(true);
	}
}
