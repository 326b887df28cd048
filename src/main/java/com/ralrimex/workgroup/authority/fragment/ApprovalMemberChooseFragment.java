/*
 * Shows the members returned by selectEnterpriseMemberByAid for a cid, sid and aid as a grid of
 * head images, and lets the user pick one or take the aid away from one. The arguments supply sid
 * and aid, the company cid comes from PersonInfoManager, and loadMembers queries the server and
 * rebuilds the grid. Tapping a member finishes the host activity with RESULT_OK and puts the
 * member in the "memberbean" extra. Removing a member rewrites its comma-separated aid list
 * without this aid through updateMemberRole, which reloads the grid on success.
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
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.ListUtil;
import com.ralrimex.workgroup.views.AuthroityHeadImageManagerView;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.common.Callback;

public class ApprovalMemberChooseFragment extends BaseFragment {
	
	public static final String TAG = ApprovalMemberChooseFragment.class.getName();

	private View rootView;
	
	/**
	 * Missing arguments leave sid and aid null; they are passed unchanged to the member query.
	 */
	private String sid, cid;
	private String aid;

	private LinearLayout dynamicContainer;
	ViewGroup peopleRoot;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if(bundle != null){
			sid = bundle.getString("sid");
			aid = bundle.getString("aid");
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
		// On a first launch nothing is loaded and the container stays empty.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		loadMembers();
	}

	private void loadMembers() {
		// Clearing first lets loadMembers run again after an update and replace the grid instead
		// of adding a second one.
		dynamicContainer.removeAllViews();
		View headItem = inflateHeadItem(dynamicContainer);
		final AuthroityHeadImageManagerView headView = (AuthroityHeadImageManagerView) headItem
				.findViewById(R.id.item_headimage_view);
		TextView textView = headView.getHeadTextView();
		textView.setVisibility(View.GONE);
		headView.getBottomLineView().setVisibility(View.GONE);
		headView.getMidLineView().setVisibility(View.GONE);
		View bottomLine = headItem.findViewById(R.id.item_bottom_line);
		bottomLine.setVisibility(View.GONE);
		Callback.Cancelable members = LogicHttpImpl.create(getActivity()).selectEnterpriseMemberByAid(cid, sid, aid, false, new IInterFace.IQueryMemberBeanLisenter(){
			@Override
			public void getResult(List<MemberBean> listMember) {
				ArrayList<ItemBean> list = new ArrayList<ItemBean>();
				// A null result from the server is shown as an empty grid.
				if(listMember == null){
					headView.setData(list,4,false);
				}else{
					for (MemberBean member : listMember) {
						ItemBean itemBean = new ItemBean();
						itemBean.name = member.getName();
						itemBean.userName = member.getUsername();
						itemBean.object = member;
						// Each member is wrapped in an ItemBean with the MemberBean kept in
						// object, which the click handlers cast back.
						itemBean.rigthPos = member.getDutiename();
						list.add(itemBean);
					}
					headView.setData(list,4,false);
				}
				headView.setHeadOnItemClickListener(new AuthroityHeadImageManagerView.IHeadOnItemClickListener(){
					
					@Override
					public void removeItemClick(AuthroityHeadImageManagerView.ImageAdapter imageAdapter, int position, ItemBean item) {
						ItemBean itemBean = (ItemBean) imageAdapter.getItem(position);
						if (itemBean != null) {
							MemberBean member = (MemberBean) itemBean.object;
							// A member whose rid is "1" only gets a toast, and no update is sent
							// for it.
							if("1".equals(member.getRid())){
								showToast(R.string.boss_authority,false);
							}else{
								updateMemberRole(member, aid, false);
							}
						}
					}
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ItemBean itemBean = (ItemBean) parent.getAdapter().getItem(position);
						if (itemBean != null) {
							MemberBean member = (MemberBean) itemBean.object;
							//返回结果
							Intent intent = new Intent();
							// The picked member goes back to the caller under the "memberbean"
							// key.
							intent.putExtra("memberbean", member);
							getActivity().setResult(Activity.RESULT_OK , intent);
							getActivity().finish();
						}
					}
					
					@Override
					public void addItemClick() {
						
					}
				});
			}
			
		});
		// The request handle is passed to addHttpHandler from BaseFragment.
		addHttpHandler(members);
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
		// The aid field is a comma-separated list. An empty or null field becomes "", and
		// splitting "" gives one empty element.
		String roleaid =TextUtils.isEmpty(member.getAid()) ? "" : member.getAid();
		String[] arys = roleaid.split(",");
		// The set drops duplicate ids, so a removal takes out every copy, and the joined order
		// follows the HashSet rather than the original field.
		HashSet<String> hashSet = new HashSet<String>(ListUtil.toList(arys));
		if (b){
			hashSet.add(currentId);
		}else{
			// For example, aid "5,7" with currentId "7" leaves {"5"} and sends "5".
			hashSet.remove(currentId);
		}
		String result = StringUtil.join(",", hashSet);
		// If the empty element is joined first, the result starts with a comma, which is cut off
		// here.
		if (result != null && result.startsWith(",")) {
			result = result.substring(1, result.length());
		}
		// When no ids are left, "0" is sent; for example, aid "7" with "7" removed.
		if(TextUtils.isEmpty(result)){
			result = "0";
		}
		Callback.Cancelable updatePersonRoleInfo = LogicHttpImpl.create(
                ApprovalMemberChooseFragment.this.getActivity()).
                updatePersonRoleInfo(member.getCid(), member.getUsername(), result,true,false, new IInterFace.IOkOrFailureLisenter(){
					@Override
					public void getResult(boolean isok) {
						if(isok){
							// Success reloads the whole list from the server; failure shows a
							// toast and leaves the grid as it was.
							loadMembers();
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
}
