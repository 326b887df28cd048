/*
 * Lets the user tick several people in a searchable member list and returns them to the calling
 * activity. The launch arguments decide which of four server queries loadMembers runs: unassigned
 * members, one store, one store and duty, or the whole company. Each query's callback drops
 * excluded usernames and department or store entries, fills the shared id-to-member map and hands
 * search entries to the LocalizeHelper. Ticks live in selectedMembers, keyed by list position, and
 * are packed into a ChoiceMemberBean when the bottom OK item is pressed.
 */
package com.ralrimex.workgroup.member.fragment;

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
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.IMemberCacheListener;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.lisenter.ListMultiSelectListener;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 选择成员的页面，可以多选
 */

public class MultiChoiceMemberFragment extends MemberBaseListFragment implements
        IFragmentBottomMenu, IFragmentMenu, IMemberCacheListener {
    /**
     * The current company, fetched during creation; loadMembers does nothing while it is null,
     * because every query needs its cid.
     */
    private CompanyBean companyBean;
    /**
     * Store id used by the store and duty queries. It comes from the "sid" argument, or from
     * storeBean when that argument is empty.
     */
    private String storeSid;
    /**
     * Passed unchanged to the add-employee screen.
     */
    private StoreBean storeBean;
    // 职务
    private String duties;
    // 职务ID
    private String dutyId;
    // 所有被选择的成员
    private LongSparseArray<MemberBean> selectedMembers = new LongSparseArray<MemberBean>();
    // 不需要显示的成员
    private List<MemberBean> unselectedMembers;
    /**
     * Set from "is_query_free"; when true, the free-member query wins over any store or duty
     * arguments.
     */
    private boolean isQueryFree;

    @Override
    protected boolean isDataDeferred() {
        return false;
    }

    @Override
    protected boolean isPanelButtonShown() {
        return false;
    }

    /**
     * Reads the launch arguments before anything loads, because loadMembers depends on storeSid,
     * dutyId, isQueryFree and unselectedMembers. With no arguments every field keeps its default
     * and the company-wide query runs. It also registers this fragment as a member-cache listener,
     * which onDestroy undoes.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            duties = bundle.getString("duties");
            storeBean = (StoreBean) bundle.getSerializable("store_bean");
            isQueryFree = bundle.getBoolean("is_query_free", false);
            // Each creation starts with no ticks, discarding any earlier selection.
            selectedMembers = new LongSparseArray<MemberBean>();
            // Null when the caller passes no exclusion list; the loaders then skip filtering.
            unselectedMembers = (List<MemberBean>) bundle
                    .getSerializable("unselect_list_member_bean");
            storeSid = bundle.getString("sid");
            dutyId = bundle.getString("duty_id");
            // Example: arguments with a store_bean but no "sid" take the store's own sid, so the
            // store query runs instead of the company one.
            if (storeBean != null && TextUtils.isEmpty(storeSid)) {
                storeSid = storeBean.getSid();
            }
        }
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        MemberCache.getInstance().addContactsCacheListener(this);
        // The listener answers whether a position is ticked by looking it up in selectedMembers.
        // It uses the same position key that onItemSelected writes, and it ignores the months and
        // id arguments.
        setMultiSelectListener(new ListMultiSelectListener() {
            @Override
            public boolean isCheckNumber(String months, int position, long id) {
                return selectedMembers.get(position) != null;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initDataWhenOnCreate, keeping add and remove paired over
        // the fragment's life.
        MemberCache.getInstance().removeContactsCacheListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the application's first launch the method stops here, leaving the quick-search panel
        // hidden and the top bar untouched.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        localizePanel.show();
        getBaseActivity().invalidateTopBar();
    }

    // ///////////////////////////////菜单项///////////////////////////////

    @Override
    public void onCreateBottomMenu(Menu menu) {
    }

    /**
     * Adds the OK and quick-search items each time the menu is prepared. Their item ids are the
     * string resource ids that onBottomMenuItemSelected compares against.
     */
    @Override
    public void onPrepareBottomMenu(Menu menu) {
        MenuItem item = menu.add(0, com.ralrimex.wq.message.R.string.people_ok, 0,
                com.ralrimex.wq.message.R.string.people_ok);
        item.setIcon(ViewUtil.getDrawable(MainApplication.getContext(),
                                          com.zenralia.phone.R.drawable.plugcommon_bottom_ok_button_selector))
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item = menu.add(1, com.ralrimex.wq.message.R.string.people_quicksearch_name, 0,
                com.ralrimex.wq.message.R.string.people_quicksearch_name);
        item.setIcon(
                ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_close_localpanel))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * A chosen sub-item's id takes precedence over its parent's. Every id returns true, including
     * ids that match neither branch.
     */
    @Override
    public boolean onBottomMenuItemSelected(MenuItem item,
            MenuItem subItem) {
        int id = item.getItemId();
        if (subItem != null)
            id = subItem.getItemId();

        if (id == com.ralrimex.wq.message.R.string.people_ok) {
            // 返回；
            Intent intent = new Intent();
            List<MemberBean> memberBeans = new ArrayList<>();
            // Values are copied in ascending key order, that is by list position, not by the order
            // they were ticked. With no ticks the result carries an empty list.
            for (int i = 0; i < selectedMembers.size(); i++) {
                memberBeans.add(selectedMembers.valueAt(i));
            }
            ChoiceMemberBean choiceMemberBean = new ChoiceMemberBean();
            choiceMemberBean.setChoiceBeans(memberBeans);
            intent.putExtra("list_memberbean", choiceMemberBean);
            intent.putExtra("duties", duties);
            // The caller receives RESULT_OK with the chosen members under "list_memberbean" and
            // the duties argument echoed back under "duties".
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (id == com.ralrimex.wq.message.R.string.people_quicksearch_name) {
            toggleLocalizePanel();

        }
        return true;
    }

    /**
     * Toggles the row at this position, so a second tap removes it. The bean is stored as it was
     * at the moment of the tap, and notifyDataSetChanged redraws the checkboxes from the new
     * state.
     */
    @Override
    public void onItemSelected(View view, int position, long id) {
        MemberBean memberBean = getMemberAt(position);
        if (selectedMembers.get(position) != null) {
            selectedMembers.remove(position);
        } else {
            selectedMembers.put(position, memberBean);
        }
        getContactAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onAddNewClicked(View view) {
        super.onAddNewClicked(view);
        // Opens the add-to-department screen only when AuthorityManager returns a bean for this
        // authority code; otherwise it shows the no-authority toast.
        if (AuthorityManager.getInstance().getMyAuthorityBean(109) != null) {// 向员工添加页面跳转
            NavigateUtil.addEmployeeToDepartmentActivity(this.getActivity(),
                    null);
        } else {
            this.showToast(com.ralrimex.wq.message.R.string.no_authroty_add, false);
        }

    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    /**
     * Adds the add-employee item whenever the top menu is prepared.
     */
    @Override
    public void onPrepareMenu(Menu menu) {
        menu.add(0, com.ralrimex.wq.message.R.string.add_employee, 0,
                com.ralrimex.wq.message.R.string.add_employee);
    }

    /**
     * Returns false for every item, even after starting the add-employee screen.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item,
            MenuItem subItem) {
        int id = item.getItemId();
        if (id == com.ralrimex.wq.message.R.string.add_employee) {
            // Request code 1000 is the code onActivityResult matches when it forwards the new
            // screen's result.
            NavigateUtil.startAddEmployeeActivity(this.getActivity(),
                    1000, duties, storeBean);
        }
        return false;
    }

    /**
     * When that screen returns RESULT_OK, its ChoiceMemberBean and duties pass on unchanged. This
     * activity then finishes with result code 1 rather than RESULT_OK, so the caller has to tell
     * the two codes apart. Other results are ignored and the picker stays open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000
                && resultCode == Activity.RESULT_OK) {// 选择回来的数据
            final ChoiceMemberBean listMemberBean = (ChoiceMemberBean) data
                    .getSerializableExtra("list_memberbean");
            Intent intent = new Intent();
            intent.putExtra("list_memberbean", listMemberBean);
            intent.putExtra("duties", data.getStringExtra("duties"));
            getActivity().setResult(1, intent);
            getActivity().finish();

        }
    }

    /**
     * Fetches the company's free members by cid. All four loaders share one callback body and
     * differ only in the query and its ids, so changing the filtering means changing all four.
     */
    private void loadFreeMembers(final LocalizeHelper localizeHelper,
            final ConcurrentHashMap<String, MemberBean> memberBeanMap) {
        // The loading view is shown here; the callback below does not hide it.
        ViewUtil.show(getLoadingView());
        addHttpHandler(LogicHttpImpl.create(getActivity()).QueryFreeMemberByCid(
                companyBean.getCid(),
                false,
                new IInterFace.QueryFreeMemberListener() {
                    @Override
                    public void getResult(List<MemberBean> members) {
                        // A null result is treated as an empty list, which ends with an empty
                        // entry list being handed to localizeHelper.
                        if (members == null) {
                            members = new ArrayList<MemberBean>();
                        }
                        // Passing the list through a HashSet removes duplicates as MemberBean's
                        // equals and hashCode define them, and leaves the order unspecified.
                        final List<MemberBean> menmberList = new ArrayList<MemberBean>(
                                new HashSet<MemberBean>(members));
                        List<MemberBean> results = new ArrayList<MemberBean>();
                        // Members are excluded by username match, not by object equality, and each
                        // member is compared with every excluded one. Example: with excluded
                        // usernames a and b, fetched members a, c, b leave only c.
                        if (unselectedMembers != null) {
                            for (final MemberBean bean : menmberList) {
                                boolean isUnSelected = false;
                                for (MemberBean unselect : unselectedMembers) {
                                    if (bean.getUsername().equals(
                                            unselect.getUsername())) {
                                        isUnSelected = true;
                                        break;
                                    }
                                }
                                if (!isUnSelected) {
                                    results.add(bean);
                                }
                            }
                        } else {
                            results = menmberList;
                        }

                        List<SearchBufferInfo> list = new ArrayList<SearchBufferInfo>();

                        // Department and store entries are skipped after their SearchBufferInfo is
                        // created. That object is discarded, so they reach neither the search list
                        // nor memberBeanMap.
                        for (final MemberBean bean : results) {
                            System.out.println(bean.getName());
                            SearchBufferInfo info = new SearchBufferInfo();
                            info.setId(String.valueOf(bean.getId()));
                            if (bean.isDepartment() || bean.isStore()) {
                                continue;
                            }
                            info.setName(bean.getName());
                            info.setPhoneNumber(bean.getUsername());
                            // The map key equals the search entry's id string, which links each
                            // entry to its MemberBean.
                            memberBeanMap.put(String.valueOf(bean.getId()), bean);
                            list.add(info);
                        }
                        // Hands the finished entries to the LocalizeHelper that loadMembers passed
                        // in.
                        localizeHelper.a(list);
                    }
                }));
    }

    /**
     * Fetches every company user by cid, filtered the same way as in loadFreeMembers.
     */
    private void loadCompanyMembers(final LocalizeHelper localizeHelper,
            final ConcurrentHashMap<String, MemberBean> memberBeanMap) {
        ViewUtil.show(getLoadingView());
        addHttpHandler(LogicHttpImpl.create(getActivity()).QueryCompanyAllUser(
                companyBean.getCid(), false,
                new IInterFace.IQueryMemberBeanLisenter() {
                    @Override
                    public void getResult(List<MemberBean> members) {
                        if (members == null) {
                            members = new ArrayList<MemberBean>();
                        }
                        final List<MemberBean> menmberList = new ArrayList<MemberBean>(
                                new HashSet<MemberBean>(members));
                        List<MemberBean> results = new ArrayList<MemberBean>();
                        if (unselectedMembers != null) {
                            for (final MemberBean bean : menmberList) {
                                boolean isUnSelected = false;
                                for (MemberBean unselect : unselectedMembers) {
                                    if (bean.getUsername().equals(
                                            unselect.getUsername())) {
                                        isUnSelected = true;
                                        break;
                                    }
                                }
                                if (!isUnSelected) {
                                    results.add(bean);
                                }
                            }
                        } else {
                            results = menmberList;
                        }

                        List<SearchBufferInfo> list = new ArrayList<SearchBufferInfo>();

                        for (final MemberBean bean : results) {
                            SearchBufferInfo info = new SearchBufferInfo();
                            info.setId(String.valueOf(bean.getId()));
                            if (bean.isDepartment() || bean.isStore()) {
                                continue;
                            }
                            info.setName(bean.getName());
                            info.setPhoneNumber(bean.getUsername());
                            memberBeanMap.put(String.valueOf(bean.getId()), bean);
                            list.add(info);
                        }
                        localizeHelper.a(list);
                    }
                }));
    }

    /**
     * Fetches all users of storeSid within the company, filtered the same way as in
     * loadFreeMembers.
     */
    private void loadStoreMembers(final LocalizeHelper localizeHelper,
            final ConcurrentHashMap<String, MemberBean> memberBeanMap) {
        ViewUtil.show(getLoadingView());
        addHttpHandler(LogicHttpImpl.create(getActivity()).QueryStoreAllUser(
                companyBean.getCid(), storeSid, false,
                new IInterFace.IQueryMemberBeanLisenter() {
                    @Override
                    public void getResult(List<MemberBean> members) {
                        if (members == null) {
                            members = new ArrayList<MemberBean>();
                        }
                        final List<MemberBean> menmberList = new ArrayList<MemberBean>(
                                new HashSet<MemberBean>(members));
                        List<MemberBean> results = new ArrayList<MemberBean>();
                        if (unselectedMembers != null) {
                            for (final MemberBean bean : menmberList) {
                                boolean isUnSelected = false;
                                for (MemberBean unselect : unselectedMembers) {
                                    if (bean.getUsername().equals(
                                            unselect.getUsername())) {
                                        isUnSelected = true;
                                        break;
                                    }
                                }
                                if (!isUnSelected) {
                                    results.add(bean);
                                }
                            }
                        } else {
                            results = menmberList;
                        }

                        List<SearchBufferInfo> list = new ArrayList<SearchBufferInfo>();

                        for (final MemberBean bean : results) {
                            SearchBufferInfo info = new SearchBufferInfo();
                            info.setId(String.valueOf(bean.getId()));
                            if (bean.isDepartment() || bean.isStore()) {
                                continue;
                            }
                            info.setName(bean.getName());
                            info.setPhoneNumber(bean.getUsername());
                            memberBeanMap.put(String.valueOf(bean.getId()), bean);
                            list.add(info);
                        }
                        localizeHelper.a(list);
                    }
                }));
    }

    /**
     * Fetches the members of storeSid who hold dutyId, filtered the same way as in
     * loadFreeMembers.
     */
    private void loadDutyMembers(final LocalizeHelper localizeHelper,
            final ConcurrentHashMap<String, MemberBean> memberBeanMap) {
        ViewUtil.show(getLoadingView());
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectEnterpriseMemberByDuty(
                companyBean.getCid(), storeSid, dutyId, false,
                new IInterFace.IQueryMemberBeanLisenter() {
                    @Override
                    public void getResult(List<MemberBean> members) {
                        if (members == null) {
                            members = new ArrayList<MemberBean>();
                        }
                        final List<MemberBean> menmberList = new ArrayList<MemberBean>(
                                new HashSet<MemberBean>(members));
                        List<MemberBean> results = new ArrayList<MemberBean>();
                        if (unselectedMembers != null) {
                            for (final MemberBean bean : menmberList) {
                                boolean isUnSelected = false;
                                for (MemberBean unselect : unselectedMembers) {
                                    if (bean.getUsername().equals(
                                            unselect.getUsername())) {
                                        isUnSelected = true;
                                        break;
                                    }
                                }
                                if (!isUnSelected) {
                                    results.add(bean);
                                }
                            }
                        } else {
                            results = menmberList;
                        }

                        List<SearchBufferInfo> list = new ArrayList<SearchBufferInfo>();

                        for (final MemberBean bean : results) {
                            SearchBufferInfo info = new SearchBufferInfo();
                            info.setId(String.valueOf(bean.getId()));
                            if (bean.isDepartment() || bean.isStore()) {
                                continue;
                            }
                            info.setName(bean.getName());
                            info.setPhoneNumber(bean.getUsername());
                            memberBeanMap.put(String.valueOf(bean.getId()), bean);
                            list.add(info);
                        }
                        localizeHelper.a(list);
                    }
                }));
    }

    @Override
    protected void loadMembers(LocalizeHelper localizeHelper,
            ConcurrentHashMap<String, MemberBean> memberBeanMap) {
        // Nothing runs when the fragment has no activity or no company is known, so no query
        // fires.
        if (getActivity() == null || companyBean == null)
            return;
        // Picks exactly one query. Free members win first; otherwise storeSid decides, and dutyId
        // counts only together with a store. Examples: sid s with an empty duty gives the store
        // query, sid s with duty d gives the duty query, and an empty sid with duty d falls
        // through to the company query.
        if (isQueryFree) {
            loadFreeMembers(localizeHelper, memberBeanMap);
        } else if (!TextUtils.isEmpty(storeSid) && TextUtils.isEmpty(dutyId)) {
            loadStoreMembers(localizeHelper, memberBeanMap);
        } else if (!TextUtils.isEmpty(storeSid) && !TextUtils.isEmpty(dutyId)) {
            loadDutyMembers(localizeHelper, memberBeanMap);
        } else {
            loadCompanyMembers(localizeHelper, memberBeanMap);
        }
    }

    @Override
    public boolean isCheckable() {
        return true;
    }

    /**
     * A fresh LocalizeHelper is created on every call.
     */
    @Override
    protected LocalizeHelper createLocalizeHelper() {
        return new LocalizeHelper();
    }

    /**
     * Cache updates are ignored; this fragment does nothing in either callback.
     */
    @Override
    public void onMembersCacheBeforeUpdate() {
    }

    @Override
    public void onMembersCacheAfterUpdated() {
    }


}
