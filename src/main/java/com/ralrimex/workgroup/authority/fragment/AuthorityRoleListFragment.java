/*
 * Shows the members who hold one role and lets the user open, remove or add members for it. The
 * role comes from the fragment arguments, and initDataWhenOnCreate stamps it with the current
 * company id. onActivityCreated then calls loadMembers, which rebuilds a head-image grid and fills
 * it from getPersonByRole. Removing a member (removeMember) and adding members picked in another
 * activity (onActivityResult with request code 1000) both send updateRoleInfo on the same roleBean
 * and reload on success. An EventBus event with id 203 also triggers a reload, and each reload
 * rebuilds the grid in place.
 */
package com.ralrimex.workgroup.authority.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.RoleBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.AuthroityHeadImageManagerView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限角色详细
 */
public class AuthorityRoleListFragment extends BaseFragment {
    public static final String FRAGMENT_CLASS_NAME = AuthorityRoleListFragment.class.getName();
    ViewGroup rootLayout;
    private View contentView;
    private CompanyBean companyBean;
    private LinearLayout dynamicLayout;
    /**
     * Role being shown. Its users field is overwritten before every add or remove request, so it
     * holds only the user list of the last request.
     */
    private RoleBean roleBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The company is read once, at creation. If it is null, the role keeps its own cid and
        // loadMembers never sends the member query.
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        Bundle bundle = getArguments();
        if (bundle != null) {
            roleBean = (RoleBean) bundle.getSerializable("role_bean");
        }

        if (companyBean != null) {
            roleBean.setCid(companyBean.getCid());
        }

        // Paired with the unregister in onDestroy. Without that pairing the bus would keep a
        // reference to this fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this on the main thread for every posted EventBusBean. Only id 203 causes a
     * reload; every other id is ignored.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        if (eventBusBean.getId() == 203) {
            loadMembers();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(
                R.layout.wc_fragment_detail_information, container, false);
        contentView.setPadding(0, getTopBarHeight(), 0, 0);
        rootLayout = (ViewGroup) contentView
                .findViewById(R.id.people_profile_detail_information_root);
        dynamicLayout = (LinearLayout) contentView
                .findViewById(R.id.detail_dynamic);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports its first launch, the members are not loaded here, though
        // event 203 can still load them later.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        loadMembers();
    }

    private static class HeadImageInflater {
        /**
         * Inflates the item without a root and then appends it, so the parent's default layout
         * params apply instead of any declared on the layout's root.
         */
        public static View inflate(ViewGroup parent) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wc_authorty_member_detial_headimage_item_layout, null);
            parent.addView(view);
            return view;
        }
    }

    /**
     * Rebuilds the whole section. It clears dynamicLayout so repeated calls do not stack grids,
     * hides the header text and both lines, then requests the members and fills the grid in the
     * callback. The click listener is attached only once the response arrives.
     */
    private void loadMembers() {
        dynamicLayout.removeAllViews();
        View view = HeadImageInflater.inflate(dynamicLayout);
        final AuthroityHeadImageManagerView headImageView = (AuthroityHeadImageManagerView) view.findViewById(R.id.item_headimage_view);
        headImageView.getHeadTextView().setVisibility(View.GONE);
        headImageView.getBottomLineView().setVisibility(View.GONE);
        headImageView.getMidLineView().setVisibility(View.GONE);

        view.findViewById(R.id.item_bottom_line).setVisibility(View.GONE);

        // Maps each MemberBean to an ItemBean holding the name, username, duty text and the member
        // itself in object, so click handlers can recover the MemberBean. A null list still yields
        // an empty grid.
        IInterFace.IQueryMemberBeanLisenter isuccess = new IInterFace.IQueryMemberBeanLisenter() {
            @Override
            public void getResult(final List<MemberBean> list) {
                ArrayList<ItemBean> dataList = new ArrayList<ItemBean>();
                if (list == null) {
                    headImageView.setData(dataList, 4, true);
                } else {
                    for (MemberBean member : list) {
                        ItemBean itemBean = new ItemBean();
                        itemBean.name = member.getName();
                        itemBean.userName = member.getUsername();
                        itemBean.object = member;
                        itemBean.rigthPos = member.getDutiename();
                        dataList.add(itemBean);
                    }

                    // The role whose rid is "1" passes false as the last setData argument. Every
                    // other role, and the null-list case, passes true.
                    if ("1".equals(roleBean.getRid())) {
                        headImageView.setData(dataList, 4, false);
                    } else {
                        headImageView.setData(dataList, 4, true);
                    }
                }

                //头像点击、删除和添加事件
                headImageView.setHeadOnItemClickListener(new AuthroityHeadImageManagerView.IHeadOnItemClickListener() {

                    @Override
                    public void removeItemClick(AuthroityHeadImageManagerView.ImageAdapter adapter,
                                                int position, ItemBean bean) {
                        ItemBean item = (ItemBean) adapter.getItem(position);
                        if (item != null) {
                            MemberBean member = (MemberBean) item.object;
                            removeMember(member);
                        }
                    }

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view,
                                            int position, long id) {
                        ItemBean item = ((ItemBean) arg0.getAdapter().getItem(position));
                        if (item != null) {
                            MemberBean member = (MemberBean) item.object;
                            NavigateUtil.startMemberAuthorityAllActivity(
                                    getActivity(), member);
                        }
                    }

                    @Override
                    public void addItemClick() {
                        // Opens the member picker with request code 1000, which onActivityResult
                        // matches, and passes the list from this load.
                        NavigateUtil.startMultiChoiceMemberListActivity(
                                getActivity(), 1000, null, null, list, false);
                    }

                });
            }
        };

        // Without a company no request is sent, so the grid stays empty and has no click
        // listeners.
        if (companyBean != null) {
            addHttpHandler(LogicHttpImpl.create(getActivity())
                    .getPersonByRole(companyBean.getCid(), roleBean.getRid(), false, isuccess));
        }

        final int paddingH = getResources().getDimensionPixelSize(R.dimen.detail_left_padding);
        view.setPadding(paddingH, paddingH, paddingH, 0);
        view.setFocusable(true);
    }

    /**
     * Sends a single username as the role's users, together with "D". On success the grid is
     * reloaded and an event with id 104 is posted.
     */
    private void removeMember(MemberBean user) {
        String members = user.getUsername();
        roleBean.setUsers(members);
        IInterFace.IOkOrFailureLisenter isuccess = new IInterFace.IOkOrFailureLisenter() {

            @Override
            public void getResult(boolean isSuccess) {
                if (isSuccess) {
                    loadMembers();
                    EventBus.getDefault().post(new EventBusBean(104));
                }
            }
        };

        addHttpHandler(LogicHttpImpl.create(getActivity())
                .updateRoleInfo(roleBean, "D", true, isuccess));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 1000 and RESULT_OK are handled. Each picked member whose
        // rid is "1" triggers a toast and is left out, and the rest are joined with commas. For
        // example, picks amy, bob and one rid "1" member give "amy,bob" and one toast. On success
        // the grid reloads and events 104 and 101 are posted.
        if (Activity.RESULT_OK == resultCode
                && 1000 == requestCode) {
            ArrayList<String> lists;
            ChoiceMemberBean choiceBeans = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
            List<MemberBean> choiceList = choiceBeans.getChoiceBeans();
            lists = new ArrayList<String>();
            for (MemberBean member : choiceList) {
                if ("1".equals(member.getRid())) {
                    showToast(R.string.cannot_modify_boss_duty, false);
                } else {
                    lists.add(member.getUsername());
                }
            }

            String members = StringUtil.join(",", lists);
            roleBean.setUsers(members);

            IInterFace.IOkOrFailureLisenter isuccess = new IInterFace.IOkOrFailureLisenter() {

                @Override
                public void getResult(boolean isSuccess) {
                    if (isSuccess) {
                        loadMembers();
                        EventBus.getDefault().post(new EventBusBean(104));
                        EventBus.getDefault().post(new EventBusBean(101));
                    }
                }
            };

            addHttpHandler(LogicHttpImpl.create(getActivity())
                    .updateRoleInfo(roleBean, "A", true, isuccess));

        }
    }
}
