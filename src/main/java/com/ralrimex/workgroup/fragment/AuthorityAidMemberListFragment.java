/*
 * Lists the members that hold one authority id (aid), optionally within one store, and lets the
 * user add members to it or remove them. The fragment arguments supply the store and the aid, and
 * the company id comes from the current person's company. refreshMembers rebuilds a head-image
 * grid from a server query. A removal, or an addition returned from the member picker under
 * request code 1000, goes through updateMemberAid. That method rewrites the member's
 * comma-separated aid list, sends it to the server and refreshes on success. A small whitelist of
 * aids changes how the list is rewritten.
 */
package com.ralrimex.workgroup.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.ListUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.AuthroityHeadImageManagerView;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AuthorityAidMemberListFragment extends BaseFragment {

    public final static String TAG = "com.ralrimex.workgroup.fragment.AuthorityAidMemberListFragment";

    private String companyId;

    private View rootView;

    private String aid;

    private StoreBean store ;


    /**
     * Inflates a head-image row with no parent, appends it to root, and returns it so the caller
     * can look up its child views.
     */
    public static View addHeadImageItem(ViewGroup root) {
        ViewGroup itemView = (ViewGroup)LayoutInflater.from(root.getContext()).
                inflate(R.layout.wc_authorty_member_detial_headimage_item_layout, null);
        root.addView(itemView);
        return itemView;
    }

    @Override
    public void initDataWhenOnCreate(Bundle bundle) {
        // Missing arguments leave store and aid null; a null store means the query is sent with a
        // null store id.
        Bundle b = getArguments();
        if (b != null) {
            store = (StoreBean) b.getSerializable("store_bean");
            aid = b.getString("aid");
        }
        // Requires a company bean in PersonInfoManager; if it is null, this throws
        // NullPointerException.
        companyId = PersonInfoManager.getInstance().getCompanyBean().getCid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // refreshMembers uses the containers looked up here, so it must run after this method.
        rootView = inflater.inflate(R.layout.wc_fragment_detail_information, container, false);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        detailRoot = (ViewGroup) rootView.findViewById(R.id.people_profile_detail_information_root);
        dynamicContainer = (LinearLayout)rootView.findViewById(R.id.detail_dynamic);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch nothing is loaded and the member grid stays empty.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // The whitelist is filled before the first refresh so that any later updateMemberAid call
        // sees it. Repeated calls add duplicates, which is harmless because the list is only
        // searched with contains.
        loadAidWhitelist();
        refreshMembers();
    }

    /**
     * Whitelisted aids form a group: when the target aid is one of them, the member keeps only
     * whitelisted aids besides the change.
     */
    private final List<String> aidWhitelist = new ArrayList<>();


    private void loadAidWhitelist() {
        aidWhitelist.add("9026");
        aidWhitelist.add("9027");
    }

    private LinearLayout dynamicContainer;

    private void refreshMembers() {
        // Clearing first keeps repeated refreshes from stacking extra rows.
        dynamicContainer.removeAllViews();
        View itemView = addHeadImageItem(dynamicContainer);

        final AuthroityHeadImageManagerView headImageView =
                (AuthroityHeadImageManagerView)itemView.findViewById(R.id.item_headimage_view);
        headImageView.getHeadTextView().setVisibility(View.GONE);
        headImageView.getBottomLineView().setVisibility(View.GONE);
        headImageView.getMidLineView().setVisibility(View.GONE);
        headImageView.setRemoveStateShowAdd(true);
        itemView.findViewById(R.id.item_bottom_line).setVisibility(View.GONE);
        String sid = null ;
        if (store != null) {
            sid = store.getSid();
        }
        // 按权限查询成员
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectEnterpriseMemberByAid(companyId, sid, aid, true, new IInterFace.IQueryMemberBeanLisenter() {
            @Override
            public void getResult(List<MemberBean> list) {
                ArrayList<ItemBean> dataList = new ArrayList<ItemBean>();
                // A null list shows an empty grid. Otherwise each member becomes an ItemBean that
                // carries the MemberBean in object for the click handlers.
                if (list == null) {
                    headImageView.setData(dataList,4, true);
                } else {
                    for (MemberBean memberBean : list) {
                        ItemBean itemBean = new ItemBean();
                        itemBean.name = memberBean.getName();
                        itemBean.userName = memberBean.getUsername();
                        itemBean.object = memberBean;
                        itemBean.rigthPos = memberBean.getDutiename();
                        dataList.add(itemBean);
                    }
                    headImageView.setData(dataList,4, true);
                }
                headImageView.setHeadOnItemClickListener(new AuthroityHeadImageManagerView.IHeadOnItemClickListener() {
                    @Override
                    public void removeItemClick(AuthroityHeadImageManagerView.ImageAdapter adapter, int position, ItemBean data) {
                        // Takes the member from the adapter at position, then removes this
                        // fragment's aid from it.
                        ItemBean item = (ItemBean) adapter.getItem(position);
                        if (item != null) {
                            MemberBean memberBean = (MemberBean) item.object;
                            updateMemberAid(memberBean, aid, false);
                        }
                    }
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ItemBean item = (ItemBean) parent.getAdapter().getItem(position);
                        if (item != null) {
                            MemberBean memberBean = (MemberBean) item.object;
                            NavigateUtil.startMemberDetailActivity(getActivity(), memberBean);
                        }
                    }

                    @Override
                    public void addItemClick() {
                        // Opens the member picker with request code 1000, which onActivityResult
                        // handles; the current member list is passed along.
                        NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1000, null, store, false, list);
                    }
                });
            }
        }));
        // The padding is applied right after the request is sent, while the grid is filled later
        // by the callback.
        int padding = getResources().getDimensionPixelSize(R.dimen.detail_left_padding);
        itemView.setPadding(padding,padding, padding, 0);
        itemView.setFocusable(true);

    }

    /**
     * Adds or removes one aid in the member's aid list and sends the result to the server. Members
     * whose rid is "1" are refused with a hint and nothing is sent.
     */
    private void updateMemberAid(MemberBean memberBean, String aid, boolean add) {
        if ("1".equals(memberBean.getRid())) {
            showToast(R.string.boss_authority_modify_hint, false);
            return;
        }
        String oldAids = "" ;
        // A null or empty aid string becomes "", which split turns into a single empty element.
        oldAids=TextUtils.isEmpty(memberBean.getAid())? "" : memberBean.getAid();
        String[] aids = oldAids.split(",");
        // The HashSet drops duplicates and does not keep order, so the joined string may list aids
        // in a different order than before.
        HashSet<String> aidset = new HashSet<>(ListUtil.toList(aids));

        boolean isDelWhiteList = false;
        // For a whitelisted target, every non-whitelisted aid is dropped first. Adding "9027" to
        // {"3","9026"} gives {"9026","9027"}, and removing "9026" from {"3","9026"} leaves an
        // empty set.
        if (aidWhitelist.contains(aid)) {
            isDelWhiteList = true;
            HashSet<String> rToSet = new HashSet<>();
            for (String aids0 : aidset) {
                if (aidWhitelist.contains(aids0)) {
                    rToSet.add(aids0);
                }
            }
            aidset.clear();
            aidset.addAll(rToSet);

        }
        if (add) {
            aidset.add(aid);
        }
        else {
            aidset.remove(aid);
        }
        String aidStr = StringUtil.join(",", aidset);
        if (aidStr != null) {
            // Strips one leading comma, such as an empty first element in the set would leave.
            if (aidStr.startsWith(",")) {
                aidStr = aidStr.substring(1, aidStr.length());
            }
        }
        // A null or empty result is sent as "0".
        if (TextUtils.isEmpty(aidStr)) {
            aidStr = "0";
        }
        // Passes whether the whitelist branch ran; on success the whole member list is reloaded
        // from the server.
        addHttpHandler(LogicHttpImpl.create(getActivity()).updatePersonRoleInfo(memberBean.getCid(), memberBean.getUsername(), aidStr, true, isDelWhiteList, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean bOk) {
                if (bOk) {
                    refreshMembers();
                }
                else {
                    showToast(R.string.modify_failure ,false);
                }
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 from the member picker is handled. The chosen member comes back as the
        // "memberbean" extra and is added to this aid.
        switch (requestCode) {
            case 1000 :
                if (Activity.RESULT_OK == resultCode) {
                    MemberBean bean = (MemberBean) data.getSerializableExtra("memberbean");
                    updateMemberAid(bean, aid, true);
                }
                break;
        }
    }

    ViewGroup detailRoot;

}
