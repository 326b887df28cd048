/*
 * Shows the members of one department, taken from the "department_bean" argument, and reloads them
 * from the server. On creation the fragment reads the department and the current company and
 * registers with EventBus. loadMembers queries the department's users, deduplicates them, fills
 * the shared member map and hands matching search entries to the localize helper. The top menu
 * opens a group chat, the bottom menu toggles the quick-search panel, and a long press offers
 * removal of another member. A successful removal posts event 110, which leads back into
 * loadMembers through onEventMainThread; onDestroy undoes the registration.
 */
package com.ralrimex.workgroup.member.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;

import org.xutils.common.Callback;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 部门列表
 *
 */
public class DepartmentMemberListFragment extends MemberBaseListFragment implements IFragmentBottomMenu, IFragmentMenu
{
    /**
     * departmentName and departmentEoid are copied from departmentBean once in
     * initDataWhenOnCreate and reused by the group chat and the member query.
     */
    private String departmentName;
    private String departmentEoid;
    private DepartmentBean departmentBean;
    /**
     * Supplies the cid that loadMembers sends with every department query.
     */
    private CompanyBean companyBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        // The argument must be present and hold a DepartmentBean, because its name and eoid are
        // read right after without a null check.
        departmentBean = (DepartmentBean) getArguments().getSerializable("department_bean");

        departmentName = departmentBean.getName();
        departmentEoid = departmentBean.getEoid();

        // Read before registering with EventBus, so a reload triggered by an event already has the
        // company cid.
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();

        // From here onEventMainThread receives every posted EventBusBean until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * 收到事件110或101时，重新加载数据
     */
    public void onEventMainThread(EventBusBean event) {
        int id = event.getId();
        // Any other id is ignored; a reload reuses the helper and member map held by the base
        // class.
        if (id == 110 || id == 101) {
            loadMembers(getLocalizeHelper(), getMemberMap());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports a first launch, the method returns before the top bar is
        // refreshed.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        getBaseActivity().invalidateTopBar();
    }


    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // The string resource id doubles as the item id that onMenuItemSelected compares against.
        menu.add(0, com.ralrimex.wq.message.R.string.send_group_message, 0, com.ralrimex.wq.message.R.string.send_group_message);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem subMenuItem) {
        // Item ids are string resource ids; the group message case passes the department eoid and
        // name, the value 1 and the cid from InitMessageDatas.
        int mID = menuItem.getItemId();

        if (mID == com.ralrimex.wq.message.R.string.add_new_employee) {
            NavigateUtil.addEmployeeToDepartmentActivity(getActivity(), departmentBean);

        } else if (mID == com.ralrimex.wq.message.R.string.fire_employee) {

        } else if (mID == com.ralrimex.wq.message.R.string.call_metting) {

        } else if (mID == com.ralrimex.wq.message.R.string.send_group_message) { // 發送群消息
            NavigateUtil.startChatting(getActivity(), departmentEoid, departmentName, 1, InitMessageDatas.getInstance().getCid());
        }

        // Returns false whichever item was chosen.
        return false;
    }


    @Override
    public void onCreateBottomMenu(Menu menu){
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        // Added in group 1 with an icon and always shown as an action.
        menu
                .add(1,
                        com.ralrimex.wq.message.R.string.people_quicksearch_name,
                        0,
                        com.ralrimex.wq.message.R.string.people_quicksearch_name)
                .setIcon(
                        mApplicationContext.getResources().getDrawable(
                                com.ralrimex.wq.message.R.drawable.wc_people_open_localpanel))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem menuItem) {
        int menuId = item.getItemId();
        // When a sub-item is passed, its id is used instead of the parent item's.
        if (menuItem != null) {
            menuId = menuItem.getItemId();
        }

        if (menuId == com.ralrimex.wq.message.R.string.people_quicksearch_name) {
            toggleLocalizePanel();
        }
        // Returns true for every item, matched or not.
        return true;
    }

    @Override
    protected void onDataChanged(int total_count) {
        super.onDataChanged(total_count);

    }

    @Override
    public void onItemSelected(View parent, int position, long id) {
        // The position indexes the member list kept by the base class.
        MemberBean memberBean = getMemberAt(position);
        NavigateUtil.startMemberDetailActivity(getActivity(), memberBean);

    }

    @Override
    protected void onItemLongSelected(View view, int pos, final MemberBean member) {
        super.onItemLongSelected(view, pos, member);
        super.onItemLongSelected(view, pos, member);

        // The popup is tied to the pressed row's view and shown as a dialog without a title.
        PopupMenu lAlertDialogBuilder = new PopupMenu(getActivity());
        lAlertDialogBuilder.setView(view);
        lAlertDialogBuilder.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);

                MemberBean user = PersonInfoManager.getInstance().getMemberBean();

                // Both removal options appear only when the signed-in user and the pressed member
                // are known and their usernames differ, so pressing your own row adds neither
                // option.
                if(user != null&& member!= null){
                    if(!member.getUsername().equals(user.getUsername())){
                        menu.add(0, com.ralrimex.wq.message.R.string.fire_employee, 0,
                                com.ralrimex.wq.message.R.string.fire_employee);
                        menu.add(0, com.ralrimex.wq.message.R.string.one_key_delete, 0,
                                com.ralrimex.wq.message.R.string.one_key_delete);
                    }
                }

            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem subMenuItem) {
                int mID = item.getItemId();
                if (mID == com.ralrimex.wq.message.R.string.fire_employee) {

                    // Sends the member's username and cid with "0" and true; the returned handle
                    // is registered below so the base class keeps track of the request.
                    Callback.Cancelable handler = LogicHttpImpl.create(getActivity()).updateWorkGroupUserInfo(member.getUsername(), member.getCid(), "0", true,
                            new IInterFace.IOkOrFailureLisenter() {

                                @Override
                                public void getResult(boolean isOk) {
                                    if(isOk){
                                        // Event 110 makes every registered copy of this fragment
                                        // reload its members through onEventMainThread. The
                                        // one-key delete below posts the same event on success.
                                        EventBus.getDefault().post(new EventBusBean(110));
                                    }
                                    else {
                                        showToast(com.ralrimex.wq.message.R.string.delete_failure, false);
                                    }
                                }
                            });

                    addHttpHandler(handler);

                } else if (mID == com.ralrimex.wq.message.R.string.one_key_delete) {// 一键删除
                    // Unlike the branch above, this call also sends the member's eoid and is
                    // created with the application context.
                    Callback.Cancelable handler = LogicHttpImpl.create(mApplicationContext).deleteUser(member.getUsername(), member.getEoid(), member.getCid(), true,
                            new IInterFace.IOkOrFailureLisenter() {

                                @Override
                                public void getResult(boolean isOk) {
                                    if(!isOk)
                                    {
                                        showToast(com.ralrimex.wq.message.R.string.delete_failure, false);
                                    }
                                    else {
                                        EventBus.getDefault().post(new EventBusBean(110));
                                    }

                                }
                            });

                    addHttpHandler(handler);
                }

                // Returns true for every item, including ones not matched above.
                return true;
            }
        });
        lAlertDialogBuilder.setOrangeTheme(false);
        lAlertDialogBuilder.setArrowOrientation(MenuHelper.ArrowOrientation.None_Center);
        lAlertDialogBuilder.showAsDialogNoTitle();
    }

    @Override
    protected boolean isDataDeferred() {
        return false;
    }// Department member list not use deferred load

    @Override
    protected void loadMembers(final LocalizeHelper helper, final ConcurrentHashMap<String, MemberBean> mMembers) {
        // Load datas from logic model
        ViewUtil.show(getLoadingView());
        // Queries with the department eoid and company cid; results arrive later in getResult, so
        // the map and helper are filled asynchronously.
        Callback.Cancelable  handler = LogicHttpImpl.create(getActivity()).QueryDepartmentAllUser(departmentEoid, companyBean.getCid(), new IInterFace.IQueryMemberBeanLisenter() {

            @Override
            public void getResult(List<MemberBean> mResult) {
                // A null result is treated as an empty list, so the loop runs zero times and the
                // helper still receives an empty list.
                if(mResult==null)
                {
                   mResult =new ArrayList<MemberBean>();
                }

                // Passing through a HashSet drops entries equal under MemberBean's equals and
                // hashCode and does not keep server order; for example, three results with two
                // equal ones give two members.
                List<MemberBean> list=new ArrayList<MemberBean>(new HashSet<MemberBean>(mResult));
                List<SearchBufferInfo> searcherMembers = new ArrayList<SearchBufferInfo>();
                for (MemberBean member : list) {
                    // Keyed by the id as a string, so a returned member replaces an earlier entry
                    // with the same id; the map is not cleared here, so earlier entries missing
                    // from the result stay.
                    mMembers.put(String.valueOf(member.getId()), member);// put
                    // into
                    // members, else list view dont know you data

                    // put data to pinyin searcher
                    SearchBufferInfo news = new SearchBufferInfo();
                    // The search entry uses the same id string as the map key, so a search hit can
                    // be matched back to its member; the username is stored in the phone number
                    // field.
                    news.setId(String.valueOf(member.getId()));
                    news.setName(member.getName());
                    news.setPhoneNumber(member.getUsername());
                    searcherMembers.add(news);
                }

                // The whole list goes to the helper in one call after the loop.
                helper.a(searcherMembers);

            }
        });

        // Registered with the base class like the removal requests, so it is tracked with them.
        addHttpHandler(handler);
    }

    @Override
    protected LocalizeHelper createLocalizeHelper() {
        // Each call returns a new, empty helper.
        return new LocalizeHelper();
    }


}
