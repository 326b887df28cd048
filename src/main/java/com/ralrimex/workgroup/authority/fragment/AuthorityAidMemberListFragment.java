/*
 * Lists company members for a given aid, optionally within a store, as a head-image grid where
 * members can be added, removed or opened. A boolean argument chooses between
 * queryEnterpriseMemberCanUserSmsRobot and selectEnterpriseMemberByAid to fill the grid. Adding
 * starts a single-choice member picker with request code 1000, and onActivityResult passes the
 * pick to updateMemberRole; removing calls updateMemberRole directly. updateMemberRole refuses
 * members with rid "1", handles ids in restrictedAids as their own group and sends the new aid
 * list. On success it reloads the grid and posts an EventBus event.
 */
package com.ralrimex.workgroup.authority.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.ListUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.AuthroityHeadImageManagerView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.common.Callback;

public class AuthorityAidMemberListFragment extends BaseFragment {
	
	public static final String TAG = AuthorityAidMemberListFragment.class.getName();

	private View rootView;
	
	private String cid;
	/**
	 * May be null, in which case both queries get a null sid.
	 */
	private StoreBean store;
	private String aid;
	/**
	 * Defaults to false when the argument is absent, which selects selectEnterpriseMemberByAid.
	 */
	private boolean canQuerySmsRobot;
	/**
	 * Ids that updateMemberRole handles as a separate group. The list is filled in
	 * onActivityCreated, so it is empty until then.
	 */
	private final List<String>restrictedAids = new ArrayList<String>();
	private LinearLayout dynamicContainer;
	ViewGroup peopleRoot;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if(bundle != null){
			store = (StoreBean) bundle.getSerializable("store_bean");
			aid = bundle.getString("aid");
			canQuerySmsRobot = bundle.getBoolean("is_query_canuser_smsrobot",false);
		}
        cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_fragment_detail_information,
				container, false);
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		peopleRoot = (ViewGroup) rootView
				.findViewById(R.id.people_profile_detail_information_root);
		dynamicContainer = (LinearLayout) rootView
				.findViewById(R.id.detail_dynamic);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On a first launch the restricted list is not filled and the grid is not loaded.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		// The restricted ids must be in place before any update can run, so they are added before
		// the first load.
		addRestrictedAids();
		
		loadMemberViews();
	}
	
	private void addRestrictedAids(){
		restrictedAids.add("9026");
		restrictedAids.add("9027");
	}

	private void loadMemberViews() {
		// Clearing first lets a reload after an update replace the grid rather than stack a second
		// one.
		dynamicContainer.removeAllViews();
		View headItem = inflateHeadItem(dynamicContainer);
		final AuthroityHeadImageManagerView headView = (AuthroityHeadImageManagerView) headItem
				.findViewById(R.id.item_headimage_view);
		TextView textView = headView.getHeadTextView();
		textView.setVisibility(View.GONE);
		headView.getBottomLineView().setVisibility(View.GONE);
		headView.getMidLineView().setVisibility(View.GONE);
		headView.setRemoveStateShowAdd(true);
		View bottomLine = headItem.findViewById(R.id.item_bottom_line);
		bottomLine.setVisibility(View.GONE);
		// Store-level filtering applies only when a store argument was given.
		String sid = store != null ? store.getSid() : null;
		// Both branches build the same grid and listeners and differ only in which query fills
		// them.
		if(canQuerySmsRobot){
			Callback.Cancelable members = LogicHttpImpl.create(getActivity()).queryEnterpriseMemberCanUserSmsRobot(cid, sid, aid, true, new IInterFace.IQueryMemberBeanLisenter(){
				@Override
				public void getResult(final List<MemberBean> listMember) {
					ArrayList<ItemBean> list = new ArrayList<ItemBean>();
					// A null result shows an empty grid.
					if(listMember == null){
						headView.setData(list,4,true);
					}else{
						for (MemberBean member : listMember) {
							ItemBean itemBean = new ItemBean();
							itemBean.name = member.getName();
							itemBean.userName = member.getUsername();
							itemBean.object = member;
							itemBean.rigthPos = member.getDutiename();
							list.add(itemBean);
						}
						headView.setData(list,4,true);
					}
					headView.setHeadOnItemClickListener(new AuthroityHeadImageManagerView.IHeadOnItemClickListener(){
						
						@Override
						public void removeItemClick(AuthroityHeadImageManagerView.ImageAdapter imageAdapter, int position, ItemBean item) {
							ItemBean itemBean = (ItemBean) imageAdapter.getItem(position);
							if (itemBean != null) {
								MemberBean member = (MemberBean) itemBean.object;
								// Removal goes through the same checks as a grant, with b set to
								// false.
								updateMemberRole(member, aid, false);
							}
						}
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							ItemBean itemBean = (ItemBean) parent.getAdapter().getItem(position);
							if (itemBean != null) {
								MemberBean member = (MemberBean) itemBean.object;
								NavigateUtil.startMemberDetailActivity(AuthorityAidMemberListFragment.this.getActivity(), member);
							}
						}
						
						@Override
						public void addItemClick() {
							// The picker gets the store and the members already loaded in
							// listMember; its answer comes back to onActivityResult under request
							// code 1000.
							NavigateUtil.startSingleChoiceMemberListActivity(AuthorityAidMemberListFragment.this.getActivity(), 1000, null, store, false, listMember);
						}
					});
				}
	        });
			addHttpHandler(members);
		}else{
			Callback.Cancelable members = LogicHttpImpl.create(getActivity()).selectEnterpriseMemberByAid(cid, sid, aid, true, new IInterFace.IQueryMemberBeanLisenter(){
				@Override
				public void getResult(final List<MemberBean> listMember) {
					ArrayList<ItemBean> list = new ArrayList<ItemBean>();
					if(listMember == null){
						headView.setData(list,4,true);
					}else{
						for (MemberBean member : listMember) {
							ItemBean itemBean = new ItemBean();
							itemBean.name = member.getName();
							itemBean.userName = member.getUsername();
							itemBean.object = member;
							itemBean.rigthPos = member.getDutiename();
							list.add(itemBean);
						}
						headView.setData(list,4,true);
					}
					headView.setHeadOnItemClickListener(new AuthroityHeadImageManagerView.IHeadOnItemClickListener(){
						
						@Override
						public void removeItemClick(AuthroityHeadImageManagerView.ImageAdapter imageAdapter, int position, ItemBean item) {
							ItemBean itemBean = (ItemBean) imageAdapter.getItem(position);
							if (itemBean != null) {
								MemberBean member = (MemberBean) itemBean.object;
								updateMemberRole(member, aid, false);
							}
						}
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							ItemBean itemBean = (ItemBean) parent.getAdapter().getItem(position);
							if (itemBean != null) {
								MemberBean member = (MemberBean) itemBean.object;
								NavigateUtil.startMemberDetailActivity(AuthorityAidMemberListFragment.this.getActivity(), member);
							}
						}
						
						@Override
						public void addItemClick() {
							// As in the other branch, the loaded members go to the picker with
							// request code 1000.
							NavigateUtil.startSingleChoiceMemberListActivity(AuthorityAidMemberListFragment.this.getActivity(), 1000, null, store, false, listMember);
						}
					});
				}
	        });
			addHttpHandler(members);
		}
		
		int padding = getResources().getDimensionPixelSize(
				R.dimen.detail_left_padding);
		headItem.setPadding(padding, padding, padding, 0);
		headItem.setFocusable(true);
	}
	
	/**
	 * 更新用户角色
	 * @param member
	 * @param currentId
	 * @param b TRUE,增加角色；false，移除角色
	 */
	private void updateMemberRole(MemberBean member, String currentId, boolean b) {
		// A member with rid "1" only gets a toast and nothing is sent, for grants and removals
		// alike.
		String roleid = member.getRid();
		if("1".equals(roleid)){
			showToast(R.string.boss_authority_modify_hint,false);
			return;
		}
		// The aid field is comma-separated. An empty or null field becomes "", whose split yields
		// one empty element that lands in the set.
		String roleaid =TextUtils.isEmpty(member.getAid()) ? "" : member.getAid();
		String[] arys = roleaid.split(",");
		HashSet<String> hashSet = new HashSet<String>(ListUtil.toList(arys));
		boolean hasRestrictedAid = false;
		//目标权限属于受限权限时，重建集合并标记此次更新
		if(restrictedAids.contains(currentId)){
			// Non-restricted ids are dropped from the set. For example, granting 9027 to a member
			// whose aid is "3,5" sends "9027" alone, with the flag true.
			HashSet<String>restrictedHashSet = new HashSet<String>();
			for(String aid: hashSet){
				if(restrictedAids.contains(aid)){
					restrictedHashSet.add(aid);
				}
			}
			hashSet.clear();
			hashSet.addAll(restrictedHashSet);
			hasRestrictedAid = true;
		}
		// Example: aid field "3,9026" with 9026 removed gives "0" and sends the flag as true.
		if (b){
			// For an id outside the restricted list nothing is filtered: granting 5 to "3,9026"
			// sends all three ids with the flag false.
			hashSet.add(currentId);
		}else{
			hashSet.remove(currentId);
		}
		String result = StringUtil.join(",", hashSet);
		// A leading comma, left when the empty element is joined first, is cut off.
		if (result != null && result.startsWith(",")) {
			result = result.substring(1, result.length());
		}
		// An empty result is sent as "0".
		if(TextUtils.isEmpty(result)){
			result = "0";
		}
		// hasRestrictedAid goes in as the last flag and is true only when currentId is in
		// restrictedAids.
		Callback.Cancelable updatePersonRoleInfo = LogicHttpImpl.create(
                AuthorityAidMemberListFragment.this.getActivity()).
                updatePersonRoleInfo(member.getCid(), member.getUsername(), result,true,hasRestrictedAid, new IInterFace.IOkOrFailureLisenter(){
					@Override
					public void getResult(boolean isok) {
						if(isok){
							// Success reloads the grid from the server and then posts an
							// EventBusBean with code 238 to the default bus; failure only shows a
							// toast.
							loadMemberViews();
							EventBus.getDefault().post(new EventBusBean(238));
						}else{
							showToast(R.string.modify_failure,false);
						}
					}
        });
		addHttpHandler(updatePersonRoleInfo);
	}

	/**
	 * The layout is inflated without a parent and then appended, so the layout root's own layout_
	 * attributes do not apply.
	 */
	public static View inflateHeadItem(ViewGroup parent) {
		ViewGroup mRootView = (ViewGroup) LayoutInflater.from(
				parent.getContext()).inflate(
				R.layout.wc_authorty_member_detial_headimage_item_layout, null);
		parent.addView(mRootView);
		return mRootView;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked member goes through updateMemberRole, so the rid
		// "1" check and the restricted flag apply to grants as well.
		if(1000 == requestCode && Activity.RESULT_OK == resultCode){
			// The picker must put the chosen member under "memberbean" when it returns OK.
			MemberBean member = (MemberBean) data.getSerializableExtra("memberbean");
			updateMemberRole(member,aid, true);
		}
	}
	
}
