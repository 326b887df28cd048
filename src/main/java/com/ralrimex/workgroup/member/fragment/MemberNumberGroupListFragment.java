/*
 * Shows a fixed list of members, passed in through the fragment arguments, as a searchable list
 * whose rows place calls or open details. On creation the list is read from the arguments, and
 * loadMembers turns each member into a SearchBufferInfo, fills the shared id map and username
 * list, and passes the buffer list to the localize helper. A tap on a row or photo acts at once
 * for members unknown to UserCache. For cached members a double-click helper separates a single
 * tap (the same action) from a double tap. A double tap stores pendingMember and requests
 * RECORD_AUDIO under request code 3, and onSuccess for that code starts a voice send to
 * pendingMember.
 */
package com.ralrimex.workgroup.member.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 搜索成员的表
 *
 */
public class MemberNumberGroupListFragment extends MemberBaseListFragment
        implements IFragmentBottomMenu, IFragmentMenu, IFragmentRequestPermission {
    /**
     * Members supplied by the caller under "list_memberbean"; when null, loadMembers still clears
     * the map and usernames and passes an empty list on.
     */
    private List<MemberBean> memberBeans;
    /**
     * Member picked by the latest double tap; onSuccess reads it after the permission result, so
     * it is assigned before the request is made.
     */
    private MemberBean pendingMember;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        memberBeans = (List<MemberBean>) getArguments().getSerializable("list_memberbean");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips refreshing the top bar when the application reports its first launch.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        getBaseActivity().invalidateTopBar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateBottomMenu(Menu menu) {
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        // The string resource id doubles as the item id, which is what onBottomMenuItemSelected
        // compares against.
        menu.add(1, R.string.people_quicksearch_name, 0, R.string.people_quicksearch_name)
                .setIcon(ResourceUtil.getDrawableById(R.drawable.wc_bottombar_icon_locator))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onBottomMenuItemSelected(final MenuItem item, final MenuItem managedItem) {
        int itemId = item.getItemId();
        // A managed item's id takes precedence over the item's own id; the method returns true for
        // every item, matched or not.
        if (managedItem != null) {
            itemId = managedItem.getItemId();
        }
        if (itemId == R.string.people_quicksearch_name) {
            toggleLocalizePanel();
        }
        return true;
    }

    @Override
    public void onItemSelected(View view, final int position, long id) {
        final MemberBean bean = getMemberAt(position);
        // Usernames missing from UserCache are called straight away, with no double-click
        // handling; only cached users get the single/double distinction.
        if (!UserCache.getInstance().hasUser(bean.getUsername())) {
            NavigateUtil.callPhone(getActivity(), bean.getUsername());
            return;
        }
        doubleClickHelper.setOnClickListener(new DoubleClickUtil.IOnClickListener() {

            @Override
            public void onSignalClick(View v) {
                NavigateUtil.callPhone(getActivity(), bean.getUsername());
            }

            @Override
            public void onDoubleClick(View v) {
                pendingMember = bean;
                // The request is made only when the library reports no rationale to show; code 3
                // must match the case in onSuccess.
                if (!MPermissions.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO, 3)) {
                    MPermissions.requestPermissions(getActivity(), 3, Manifest.permission.RECORD_AUDIO);
                }
            }
        }, view);
    }

    @Override
    protected boolean isPanelButtonShown() {
        return false;
    }

    @Override
    protected void onPhotoClicked(ImageView view, final int position, long id) {
        super.onPhotoClicked(view, position, id);
        final MemberBean bean = getMemberAt(position);
        // Same split as in onItemSelected, but the single action opens the member detail screen
        // instead of calling.
        if (!UserCache.getInstance().hasUser(bean.getUsername())) {
            NavigateUtil.startMemberDetailActivity(getActivity(), bean);
            return;
        }
        doubleClickHelper.setOnClickListener(new DoubleClickUtil.IOnClickListener() {

            @Override
            public void onSignalClick(View v) {
                NavigateUtil.startMemberDetailActivity(getActivity(), bean);
            }

            @Override
            public void onDoubleClick(View v) {
                pendingMember = bean;
                if (!MPermissions.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO, 3)) {
                    MPermissions.requestPermissions(getActivity(), 3, Manifest.permission.RECORD_AUDIO);
                }
            }
        }, view);
    }

    @Override
    protected void onAddNewClicked(View v) {
        super.onAddNewClicked(v);
        // Adding an employee requires the current user to hold authority 109; without it only a
        // toast is shown.
        if (AuthorityManager.getInstance().getMyAuthorityBean(109) != null) {
            NavigateUtil.addEmployeeToDepartmentActivity(getActivity(), null);
        } else {
            showToast(R.string.no_authroty_add, false);
        }
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem managedItem) {
        item.getItemId();
        return false;
    }

    @Override
    public void onPrepareMenu(Menu menu) {

    }

    @Override
    protected void loadMembers(LocalizeHelper helper, ConcurrentHashMap<String, MemberBean> memberBeans1) {
        // The id map and the username list are cleared first so a repeated load keeps no entries
        // from a previous list.
        memberBeans1.clear();
        List<SearchBufferInfo> searchBufferInfos = new ArrayList<>();
        getUsernames().clear();
        if (memberBeans == null) {
            getLocalizeHelper().a(searchBufferInfos);
            return;
        }
        for (MemberBean bean : memberBeans) {
            SearchBufferInfo searchBufferInfo = new SearchBufferInfo();
            searchBufferInfo.setId(String.valueOf(bean.getId()));
            searchBufferInfo.setName(bean.getName());
            searchBufferInfo.setPhoneNumber(bean.getUsername());
            // Every entry gets the same last-contacted value of 10.
            searchBufferInfo.setLastTimeContacted(10);
            getUsernames().add(bean.getUsername());
            // The map key is the same string id given to the SearchBufferInfo, so a search
            // result's id finds its bean here; with duplicate ids the later bean replaces the
            // earlier in the map while both buffer entries and usernames remain.
            memberBeans1.put(String.valueOf(bean.getId()), bean);
            searchBufferInfos.add(searchBufferInfo);
        }
        getLocalizeHelper().a(searchBufferInfos);
    }

    @Override
    protected boolean isDataDeferred() {
        // Members are loaded immediately rather than deferred.
        return false;
    }

    @Override
    protected LocalizeHelper createLocalizeHelper() {
        return new LocalizeHelper();
    }

    @Override
    public void onSuccess(int requestCode) {
        switch (requestCode) {
            case 3:
                // Only request code 3 is handled; it uses the member stored by the double tap.
                NavigateUtil.startSendVoiceContact(getActivity(), MainApplication.getContext(), pendingMember.getUsername(), pendingMember.getName(), pendingMember.getCid());
                break;
        }
    }
}
