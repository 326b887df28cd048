/*
 * Shows a searchable list of members from which the user picks one. The pick is either handed back
 * to the calling activity or used to assign a customer to that member. initDataWhenOnCreate reads
 * the arguments (store, customer, assign flag, red-bag notification, role id) and registers on
 * EventBus. loadMembers queries the server, fills the shared member map and the search buffer, and
 * updates the tab count. onItemSelected either sets the activity result or calls
 * activateEmployeeAccount, which edits the customer, saves it, prunes cached username strings in
 * SystemPreferences, posts EventBus events and finishes the activity. Events 101 and 121 trigger a
 * reload until onDestroy unregisters.
 */
package com.ralrimex.workgroup.member.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.bean.RedBagNotifyBean;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按角色选择成员的列表
 */
public class MemberRoleSelectListFragment extends MemberBaseListFragment implements
        IFragmentBottomMenu, IFragmentMenu {

    /**
     * Current company, taken from InitDataUtil at creation; its cid is sent with every request in
     * this class.
     */
    private CompanyBean company;

    /**
     * Never null once initDataWhenOnCreate has run; an event with id 121 can replace it, and later
     * loads use the replacement.
     */
    private StoreBean store;

    /**
     * Customer to assign; a selection assigns only when this is non-null and isAssign is true.
     */
    private CustomerBean customer;
    /**
     * Read from the "is_assign" argument; false when there are no arguments, so a selection then
     * returns the member to the caller.
     */
    private boolean isAssign;
    /**
     * Role id from the "rid" argument; null makes loadMembers fetch every user of the store
     * instead of filtering by role.
     */
    private String roleId;

    /**
     * 红包通知，分配顾客时用于填写红包信息
     */
    private RedBagNotifyBean redBagNotify;

    /**
     * The bottom tab bar used to show the member count information.
     */
    private BottomTabBar tabBar;

    /**
     * The tab item index of this fragment.
     */
    private int tabIndex;

    /**
     * 设置底部栏现实，index 为总栏目的第index
     */
    public void setTabBar(BottomTabBar tabBar, int index) {
        // tabBar may stay null when this is never called; each load checks it before updating the
        // count, and the count goes to the tab at this index.
        this.tabBar = tabBar;
        this.tabIndex = index;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A serialized "store_bean" argument wins; only when it is absent is a StoreBean built
            // that carries just the "sid" argument, which may itself be null.
            store = (StoreBean) args.getSerializable("store_bean");
            if (store == null) {
                String sid = args.getString("sid");
                store = new StoreBean();
                store.setSid(sid);
            }

            customer = (CustomerBean) args.getSerializable("customer_bean");
            isAssign = args.getBoolean("is_assign");
            redBagNotify = (RedBagNotifyBean) args.getSerializable("notifybean");
            roleId = args.getString("rid");
        }
        // Covers the case with no arguments at all, so later store.getSid() calls have an object
        // to read from.
        if (store == null) {
            store = new StoreBean();
        }
        company = InitDataUtil.getInstance().getCurrentCompanyBean();

        // 注册EventBus监听器
        EventBus.getDefault().register(this);
    }

    /**
     * 把顾客分配给选中的店员
     *
     * @param mb 选中的店员的信息
     */
    private void activateEmployeeAccount(final MemberBean mb) {

        // Becomes true when the picked member already fills the slot matching their rid; the
        // method then returns before any request is sent.
        boolean isInvite = false;
        // The old adviser and beautician are captured before the setters below overwrite them,
        // because both the duplicate check and the empty-adviser branch need the previous values.
        String adviser = customer.getAdviser();
        String beauty = customer.getBeautician();

        // A member whose rid is neither "5" nor "4" changes neither field, so isInvite stays false
        // and the customer is still saved with the flags below.
        if ("5".equals(mb.getRid())) {
            customer.setAdviser(mb.getUsername());
            customer.setAdvisername(mb.getName());
            if (adviser != null && mb.getUsername().equals(adviser)) {
                isInvite = true;
            }

        } else if ("4".equals(mb.getRid())) {
            customer.setBeautician(mb.getUsername());
            customer.setBeautyname(mb.getName());
            if (beauty != null && mb.getUsername().equals(beauty)) {
                isInvite = true;
            }
        }

        // Example: the customer's adviser is "u1" and the picked rid "5" member is "u1"; the
        // fields are rewritten with the same values in memory, nothing is saved, and the activity
        // stays open.
        if (isInvite) {
            return;
        }
        // The customer is stamped with "1" and with the username of the logged-in member before
        // either save path runs.
        customer.setIsFromRB("1");
        customer.setMbmember(PersonInfoManager.getInstance().getMemberBean().getUsername());

        // Red-bag amount, money, index, sender and consumer are copied only when a "notifybean"
        // argument was supplied.
        if (redBagNotify != null) {
            customer.setRbamount(redBagNotify.getAmount());
            customer.setRbmoney(redBagNotify.getMoney());
            customer.setIndex(redBagNotify.getIndex());
            customer.setRbsender(redBagNotify.getSender());
            customer.setReconsumer(redBagNotify.getConsumer());
        }

        // Tests the adviser captured before the update. If the customer had no adviser, the picked
        // member's superiors are fetched first so an adviser can be filled in before saving.
        if (TextUtils.isEmpty(adviser)) {

            LogicHttpImpl.create(getActivity()).selectEnterpriseMemberSuperior(company.getCid(),
                    mb.getUsername(), true, new IInterFace.IQueryMemberBeanLisenter() {

                        @Override
                        public void getResult(List<MemberBean> list) {
                            // A null list skips the superior search but still goes on to save the
                            // customer.
                            if (list != null) {
                                // 分配给rid为4的成员时，从其上级中找到rid为5的顾问
                                if (mb.getRid().equals("4")) {
                                    for (MemberBean memberBean : list) {
                                        if (memberBean.getRid().equals("5")) {
                                            customer.setAdviser(memberBean.getUsername());
                                            customer.setAdvisername(memberBean.getName());
                                            customer.setMbmember(PersonInfoManager.getInstance()
                                                    .getMemberBean().getUsername());
                                            break;
                                        }
                                    }
                                }
                            }
                            // The save is issued inside the lookup callback, so any adviser found
                            // above is part of the saved customer.
                            addHttpHandler(LogicHttpImpl.create(getActivity()).modifyCustomerInfo(company.getCid(),
                                    customer, true, new IInterFace.IModifyCustomerInfoListener() {

                                        @Override
                                        public void getResult(CustomerBean bean) {
                                            // A null bean means failure: a toast is shown and the
                                            // activity is left open, so the user can pick again.
                                            if (bean != null) {
                                                showToast(R.string.assign_success, false);

                                                // Preference keys combine the picked member's
                                                // username, a fixed tag and the store sid.
                                                // String.replace deletes every occurrence of the
                                                // customer's username, and any separators around it
                                                // stay in the stored string.
                                                String redUsers = SystemPreferences
                                                        .getString(mb.getUsername()
                                                                + "RedBagReceive" + store.getSid());
                                                if (!TextUtils.isEmpty(redUsers)
                                                        && redUsers.contains(customer
                                                        .getUsername())) {
                                                    redUsers = redUsers.replace(
                                                            customer.getUsername(), "");
                                                    SystemPreferences.save(mb.getUsername()
                                                            + "RedBagReceive" + store.getSid(),
                                                            redUsers);
                                                }

                                                String assignNormalCustomer = SystemPreferences.getString(mb.getUsername()
                                                        + "AssignNormalConsumer" + store.getSid());
                                                if (!TextUtils.isEmpty(assignNormalCustomer)
                                                        && assignNormalCustomer.contains(customer.getUsername())) {
                                                    assignNormalCustomer = assignNormalCustomer.replace(customer.getUsername(), "");
                                                    SystemPreferences.save(mb.getUsername() + "AssignNormalConsumer" + store.getSid(), assignNormalCustomer);
                                                }

                                                String assignRedBagCustomer = SystemPreferences.getString(mb.getUsername()
                                                        + "AssignRedBagConsumer" + store.getSid());
                                                if (!TextUtils.isEmpty(assignRedBagCustomer)
                                                        && assignRedBagCustomer.contains(customer.getUsername())) {
                                                    assignRedBagCustomer = assignRedBagCustomer.replace(customer.getUsername(), "");
                                                    SystemPreferences.save(mb.getUsername() + "AssignRedBagConsumer" + store.getSid(), assignRedBagCustomer);
                                                }

                                                // After the caches are pruned, four events are
                                                // posted in this order (100, 214, 218, 217). The
                                                // activity is finished afterwards, so the fragment
                                                // is still registered while they are delivered.
                                                EventBusBean eventBusBean = new EventBusBean(100);
                                                EventBus.getDefault().post(eventBusBean);

                                                EventBusBean eventBus = new EventBusBean(214);
                                                EventBus.getDefault().post(eventBus);
                                                EventBus.getDefault().post(new EventBusBean(218));
                                                EventBus.getDefault().post(new EventBusBean(217));

                                                getActivity().finish();

                                            } else {
                                                showToast(R.string.assign_failure, false);
                                            }
                                        }
                                    }));
                        }
                    });

        } else {

            // Taken when the customer already had an adviser; it saves straight away and then does
            // the same cache pruning, event posting and finishing as the lookup path.
            addHttpHandler(LogicHttpImpl.create(getActivity()).modifyCustomerInfo(company.getCid(), customer, true,
                    new IInterFace.IModifyCustomerInfoListener() {

                        @Override
                        public void getResult(CustomerBean bean) {
                            if (bean != null) {
                                showToast(R.string.assign_success, false);
                                String redUsers = SystemPreferences.getString(mb.getUsername()
                                        + "RedBagReceive" + store.getSid());
                                if (!TextUtils.isEmpty(redUsers)
                                        && redUsers.contains(customer.getUsername())) {
                                    redUsers = redUsers.replace(customer.getUsername(), "");
                                    SystemPreferences.save(mb.getUsername() + "RedBagReceive"
                                            + store.getSid(), redUsers);
                                }

                                String assignNormalCustomer = SystemPreferences.getString(mb.getUsername()
                                        + "AssignNormalConsumer" + store.getSid());
                                if (!TextUtils.isEmpty(assignNormalCustomer)
                                        && assignNormalCustomer.contains(customer.getUsername())) {
                                    assignNormalCustomer = assignNormalCustomer.replace(customer.getUsername(), "");
                                    SystemPreferences.save(mb.getUsername() + "AssignNormalConsumer" + store.getSid(), assignNormalCustomer);
                                }

                                String assignRedBagCustomer = SystemPreferences.getString(mb.getUsername()
                                        + "AssignRedBagConsumer" + store.getSid());
                                if (!TextUtils.isEmpty(assignRedBagCustomer)
                                        && assignRedBagCustomer.contains(customer.getUsername())) {
                                    assignRedBagCustomer = assignRedBagCustomer.replace(customer.getUsername(), "");
                                    SystemPreferences.save(mb.getUsername() + "AssignRedBagConsumer" + store.getSid(), assignRedBagCustomer);
                                }

                                EventBusBean eventBusBean = new EventBusBean(100);
                                EventBus.getDefault().post(eventBusBean);

                                EventBusBean eventBus = new EventBusBean(214);
                                EventBus.getDefault().post(eventBus);
                                EventBus.getDefault().post(new EventBusBean(218));
                                EventBus.getDefault().post(new EventBusBean(217));

                                getActivity().finish();

                            } else {
                                showToast(R.string.assign_failure, false);
                            }
                        }
                    }));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initDataWhenOnCreate; without it EventBus would keep
        // delivering to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 事件监听器
     */
    public void onEventMainThread(EventBusBean bean) {
        // greenrobot EventBus calls methods with this name on the main thread. Id 101 rebuilds the
        // member cache for the company and reloads with the current store. Other ids besides 121
        // are ignored.
        if (bean.getId() == 101) {
            if (company != null && company.getCid() != null) {
                MemberCache.getInstance().initCache(company.getCid());
            }

            loadMembers(getLocalizeHelper(), getMemberMap(), store);

        } else if (bean.getId() == 121) {
            if (bean.getObject() != null) {

                // The event object is cast to StoreBean and becomes the store for this and later
                // loads.
                store = (StoreBean) bean.getObject();
                LogUtil.d("sid", "storeBean is -->" + store.getName());

                loadMembers(getLocalizeHelper(), getMemberMap(), store);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the application's first launch the top and bottom bars are not invalidated here.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        getBaseActivity().invalidateTopBar();
        getBaseActivity().invalidateBottomBar();
    }

    @Override
    protected boolean isDataDeferred() {
        return false;
    }

    @Override
    protected boolean isPanelButtonShown() {
        return false;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        // Quick search locator item
        MenuItem localizeItem = menu.add(
                1,
                R.string.people_quicksearch_name,
                0,
                R.string.people_quicksearch_name);
        // The string resource id also serves as the item id, which is how onBottomMenuItemSelected
        // recognises this item.
        localizeItem.setIcon(ResourceUtil.getDrawableById(R.drawable.wc_bottombar_icon_locator));
        localizeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem actionItem) {
        // Obtain the effective menu item id.
        int id = item.getItemId();
        // When an action item is given, its id takes precedence over the item's id.
        if (actionItem != null) {
            id = actionItem.getItemId();
        }
        // handle itemSelected event
        if (id == R.string.people_quicksearch_name) {
            toggleLocalizePanel();
        }

        // Returns true for every id, including ids that match nothing here.
        return true;
    }

    @Override
    public void onItemSelected(View view, int position, long id) {
        MemberBean mb = getMemberAt(position);
        // Assignment needs both the flag and a customer. Otherwise the member goes back under the
        // "memberbean" extra with RESULT_OK, and the activity closes.
        if (isAssign && customer != null) {// 分配顾客
            activateEmployeeAccount(mb);

        } else {// 返回选中的成员
            Intent it = new Intent();
            it.putExtra("memberbean", mb);
            getActivity().setResult(Activity.RESULT_OK, it);
            getActivity().finish();
        }
    }

    @Override
    protected void onAddNewClicked(View view) {
        super.onAddNewClicked(view);

        // Adding an employee requires the authority bean for 109; without it only a toast is
        // shown.
        if (AuthorityManager.getInstance().getMyAuthorityBean(109) != null) {
            NavigateUtil.addEmployeeToDepartmentActivity(getActivity(), null);
        } else {
            showToast(R.string.no_authroty_add, false);
        }
    }

    @Override
    protected LocalizeHelper createLocalizeHelper() {
        return new LocalizeHelper();
    }

    @Override
    protected void loadMembers(final LocalizeHelper helper,
                               final ConcurrentHashMap<String, MemberBean> memberMap) {
        MemberBean member = PersonInfoManager.getInstance().getMemberBean();
        // With no logged-in member, nothing loads and the loading view is not shown.
        if (member == null) {
            return;
        }
        ViewUtil.show(getLoadingView());
        // Delegates using the store field, so a store replaced by an event 121 is used for this
        // load too.
        loadMembers(helper, memberMap, store);
    }

    private void loadMembers(final LocalizeHelper helper,
                             final ConcurrentHashMap<String, MemberBean> memberMap, StoreBean store) {

        // Chooses the query: no roleId fetches all users of the store. When roleId is set and the
        // logged-in member has rid "5", that member's branches are fetched and only rid "4"
        // entries are kept. Otherwise the store is queried by roleId.
        if (roleId == null) {
            addHttpHandler(LogicHttpImpl.create(getActivity()).QueryStoreAllUser(company.getCid(), store.getSid(), false,
                    new IInterFace.IQueryMemberBeanLisenter() {

                        @Override
                        public void getResult(List<MemberBean> list) {

                            // A null result is treated as an empty list, so the helper and tab
                            // count still receive an empty buffer.
                            if (list == null) {
                                list = new ArrayList<MemberBean>();
                            }

                            List<SearchBufferInfo> buffer = new ArrayList<SearchBufferInfo>();
                            for (MemberBean mb : list) {
                                SearchBufferInfo zbs = new SearchBufferInfo();
                                // Each member becomes a search entry. Its id is the member id as a
                                // string, its phone number is the username, and its last-contacted
                                // value is always 10. The map is keyed by the same id string, so a
                                // duplicate id overwrites the map entry while the buffer keeps
                                // both.
                                zbs.setId(String.valueOf(mb.getId()));
                                zbs.setName(mb.getName());
                                zbs.setPhoneNumber(mb.getUsername());
                                zbs.setLastTimeContacted(10L);

                                memberMap.put(String.valueOf(mb.getId()), mb);
                                buffer.add(zbs);
                            }

                            if (tabBar != null) {
                                // Example: 12 users returned makes the tab at tabIndex show 12.
                                tabBar.setTabItemCount(buffer.size(), tabIndex);
                            }
                            // The buffer is passed to the helper only after memberMap has been
                            // filled for every entry.
                            helper.a(buffer);
                        }
                    }));

        } else {
            MemberBean member = PersonInfoManager.getInstance().getMemberBean();
            // This branch ignores both the roleId value and the store; the list depends only on
            // the logged-in member's username.
            if (member.getRid().equals("5")) {
                addHttpHandler(LogicHttpImpl.create(getActivity()).selectEnterpriseMemberBranches(company.getCid(),
                        member.getUsername(), false, new IInterFace.IQueryMemberBeanLisenter() {

                            @Override
                            public void getResult(List<MemberBean> list) {

                                if (list == null) {
                                    list = new ArrayList<MemberBean>();
                                }

                                List<SearchBufferInfo> buffer = new ArrayList<SearchBufferInfo>();
                                for (MemberBean mb : list) {
                                    // Members with any rid other than "4" are left out of both the
                                    // map and the buffer, so the tab count covers only the kept
                                    // entries.
                                    if (mb.getRid().equals("4")) {
                                        SearchBufferInfo zbs = new SearchBufferInfo();
                                        zbs.setId(String.valueOf(mb.getId()));
                                        zbs.setName(mb.getName());
                                        zbs.setPhoneNumber(mb.getUsername());
                                        zbs.setLastTimeContacted(10L);

                                        memberMap.put(String.valueOf(mb.getId()), mb);
                                        buffer.add(zbs);
                                    }

                                }

                                if (tabBar != null) {
                                    tabBar.setTabItemCount(buffer.size(), tabIndex);
                                }
                                helper.a(buffer);
                            }
                        }));

            } else {
                // Filters by both the store sid and roleId; every returned member is kept.
                addHttpHandler(LogicHttpImpl.create(getActivity()).selectEnterpriseMemberByRid(company.getCid(),
                        store.getSid(), roleId, false, new IInterFace.IQueryMemberBeanLisenter() {

                            @Override
                            public void getResult(List<MemberBean> list) {

                                if (list == null) {
                                    list = new ArrayList<MemberBean>();
                                }

                                List<SearchBufferInfo> buffer = new ArrayList<SearchBufferInfo>();
                                for (MemberBean mb : list) {
                                    SearchBufferInfo zbs = new SearchBufferInfo();
                                    zbs.setId(String.valueOf(mb.getId()));
                                    zbs.setName(mb.getName());
                                    zbs.setPhoneNumber(mb.getUsername());
                                    zbs.setLastTimeContacted(10L);

                                    memberMap.put(String.valueOf(mb.getId()), mb);
                                    buffer.add(zbs);
                                }

                                if (tabBar != null) {
                                    tabBar.setTabItemCount(buffer.size(), tabIndex);
                                }
                                helper.a(buffer);
                            }
                        }));
            }
        }

    }

    /**
     * Empty, so this fragment adds nothing when the bottom menu is created; its single item is
     * added in onPrepareBottomMenu.
     */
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
    public boolean onMenuItemSelected(MenuItem item, MenuItem actionItem) {
        // The id is read and discarded; returning false leaves the selection unhandled by this
        // fragment.
        item.getItemId();
        return false;
    }
}
