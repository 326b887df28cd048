/*
 * Builds the store settings screen: a row to manage stores, a row to add a store, a delete row
 * that starts hidden, and an admin-authority row. Role flags are read from the current member in
 * initDataWhenOnCreate. The rows are looked up in the layout that onCreateView inflates, and only
 * once onActivityCreated runs outside first launch. onClick dispatches on view id and uses the
 * role flags, the store list and the company's store limit from PersonInfoManager to choose which
 * screen NavigateUtil opens.
 */
package com.ralrimex.workgroup.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.List;

/**
 * 店铺设置
 */
public class CommonSettingStoreManagerFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Inflated layout; every init method finds its row in it, so initViews must run after
	 * onCreateView.
	 */
	private View rootView;
	// 门店管理
	private ContactsTextView storeManagerTextView;
	//新增门店
	private ContactsTextView addStoreTextView;
	// 删除仓库
	private ContactsTextView deleteStoreTextView;

	//管理员权限
	private ContactsTextView storeManagerAuthorityTextView;

	/**
	 * Role flags from the member's rid: "1" marks an owner and "2" an admin, and any other value
	 * leaves both false.
	 */
	private boolean isOwner;
	private boolean isAdmin;
	/**
	 * Loaded only for admins in initDataWhenOnCreate and null for everyone else, so a non-owner,
	 * non-admin tap on the store-manager row opens nothing.
	 */
	private StoreBean storeBean;
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		PersonInfoManager infoManager = PersonInfoManager.getInstance();
		MemberBean memberBean = infoManager.getMemberBean();
		isOwner = "1".equals(memberBean.getRid());
		isAdmin = "2".equals(memberBean.getRid());
		if(isAdmin){
			storeBean = infoManager.getStoreBean();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.wc_common_set_store_seting_fragment_layout, container, false);
		// Top padding equal to the top bar height keeps the rows from sitting under the bar.
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch the rows are left unstyled and get no click listeners.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		initViews();
	}

	/**
	 * Each row registers this fragment as its click listener, and onClick tells them apart by view
	 * id.
	 */
	private void initViews() {
		initStoreManagerView();//仓库管理
		initAddStoreView();
		initDeleteStoreView();//删除仓库
		initAuthorityView();
	}

	/**
	 * 仓库管理
	 */
	private void initStoreManagerView() {
		storeManagerTextView = (ContactsTextView) rootView
				.findViewById(R.id.store_manager);
		storeManagerTextView.setText(R.string.store_manager);
		storeManagerTextView.getTextView().setTextColor(
				ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), storeManagerTextView.getTextView(),
				com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
		storeManagerTextView.setOnClickListener(this);

	}

	private void initAddStoreView() {
		addStoreTextView = (ContactsTextView) rootView
				.findViewById(R.id.add_store);
		addStoreTextView.setText(com.ralrimex.inoutstock.R.string.add_store);
		addStoreTextView.getTextView().setTextColor(
				ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), addStoreTextView.getTextView(),
				com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
		addStoreTextView.setOnClickListener(this);
		ViewUtil.show(addStoreTextView);
	}

	private void initDeleteStoreView() {
		deleteStoreTextView = (ContactsTextView) rootView
				.findViewById(R.id.delete_store);
		deleteStoreTextView.setText(com.ralrimex.inoutstock.R.string.delete_store);
		deleteStoreTextView.getTextView().setTextColor(
				ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), deleteStoreTextView.getTextView(),
				com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
		deleteStoreTextView.setOnClickListener(this);
		// The delete row starts hidden, unlike the add row, which is shown.
		ViewUtil.hide(deleteStoreTextView);
	}
	private void initAuthorityView(){
		// Recomputes the admin flag from the current member instead of reusing the value set in
		// initDataWhenOnCreate.
		isAdmin = "2".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
		storeManagerAuthorityTextView = (ContactsTextView) rootView.findViewById(R.id.store_manager_authority);
		storeManagerAuthorityTextView.setText(ResourceUtil.getStringById(R.string.store_manager_authority));
		storeManagerAuthorityTextView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), storeManagerAuthorityTextView.getTextView(),com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
		// Admins (rid "2") do not see the authority row; owners and all other roles do.
		if(isAdmin){
			ViewUtil.hide(storeManagerAuthorityTextView);
		}else{
			ViewUtil.show(storeManagerAuthorityTextView);
		}
		storeManagerAuthorityTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.store_manager) {//仓库管理
			List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();

			// Owners are routed by store count: two or more stores open the list with the flag
			// false, exactly one opens that store's details, and an empty or null list does
			// nothing.
			if(isOwner){
				if (storeBeans != null && storeBeans.size() > 1) {
					NavigateUtil.startStoreListActivity(getActivity(), false);
				} else if (storeBeans != null && storeBeans.size() == 1){
					//进入仓库详情
					NavigateUtil.startStoreDetailsActivity(getActivity(), storeBeans.get(0));
				}
			}else{
				// Non-owners can only open the admin store loaded at creation, and the tap is
				// ignored when it is null.
				if (storeBean != null){
					//进入仓库详情
					NavigateUtil.startStoreDetailsActivity(getActivity(), storeBean);
				}
			}
		} else if (id == R.id.add_store) {//新增仓库
			CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
			List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();

			// A null store list counts as zero stores.
			int beanCount = 0;
			if(storeBeans != null){
				beanCount = storeBeans.size();
			}

			// A store can be added only while the purchased limit is above the current count: a
			// limit of "3" with 2 stores opens the add screen, while "2" with 2 stores, or an
			// empty limit, opens the pay screen. storenumber must parse as an integer, because
			// Integer.valueOf throws otherwise.
			if(!TextUtils.isEmpty(companyBean.getStorenumber()) && Integer.valueOf(companyBean.getStorenumber()) > beanCount){
				NavigateUtil.toAddStoreActivity(getActivity());
			}else{
				NavigateUtil.startToPayStoreActivity(getActivity());
			}

		} else if (id == R.id.delete_store) {//删除仓库
			// Opens the same store list screen as owners with several stores, but with the flag
			// set to true.
			NavigateUtil.startStoreListActivity(getActivity(), true);

		}else if(id == R.id.store_manager_authority){//店铺管理员权限
			// Passes request code 901 and no extra data to the member list screen.
			NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),901,null);
		}

	}

}
