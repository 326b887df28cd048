/*
 * Shows a searchable customer list for picking one customer and handing it back to the calling
 * activity. initDataWhenOnCreate reads the store id and index arguments and subscribes to
 * EventBus. initData then picks one of three HTTP queries from the store id and the member's role,
 * and each query's callback passes the list to loadCustomers. loadCustomers removes duplicates,
 * orders the customers, fills the id-keyed customer map, fills in blank names and level sort keys,
 * and passes search entries to the LocalizeHelper. A bus event with id 100 reruns the load, and
 * tapping a row ends the activity with the chosen customer when no index argument was given.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CustomerSingleSelectFragment extends CustomerBaseListFragment implements IFragmentBottomMenu, IFragmentMenu{
    private BottomTabBar tabBar;
    /**
     * Store id from the "sid" argument. It chooses the query in initData and is put into the
     * StoreBean passed to the add-customer screen; it stays null when no arguments were given.
     */
    private String sid;
    private int tabPosition;
    /**
     * Current company taken at creation from InitDataUtil; its cid scopes every query in initData.
     */
    private CompanyBean company;
    /**
     * Value of the "index" argument. While it is empty, a row click returns the customer to the
     * caller; while it is set, row clicks do nothing here.
     */
    private String index = null;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        company = InitDataUtil.getInstance().getCurrentCompanyBean();
        Bundle args = getArguments();
        if (args != null) {
            sid = args.getString("sid");
            index = args.getString("index");
        }
        // This registration pairs with the unregister in onDestroy. Without it onEventMainThread
        // receives nothing, and without the unregister the bus would keep delivering to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this on the main thread. Only events with id 100 trigger a reload, and the
     * map passed to initData comes from getMemberBeans().
     */
    public void onEventMainThread(EventBusBean bus) {
        if (bus.getId() == 100) {
            initData(getLocalizeHelper(), getMemberBeans());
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
        // On first launch the panel hiding and top and bottom bar invalidation below are skipped.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        mPanelController.hide();
        getBaseActivity().invalidateTopBar();
        getBaseActivity().invalidateBottomBar();
    }

    // ////////////////////////////////////////////////////////
    // BottomBarMenu
    // ///////////////////////////////////////////////////////

    @Override
    public void onCreateBottomMenu(Menu bottomMenu) {
    }

    @Override
    public void onPrepareBottomMenu(Menu bottomMenu) {
        // The string resource id doubles as the item id, which is what onBottomMenuItemSelected
        // compares against.
        MenuItem localPanel = bottomMenu.add(1, R.string.people_quicksearch_name,
                0, R.string.people_quicksearch_name)
                .setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_close_localpanel));
        localPanel.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem bottomMenu, MenuItem source) {
        // When the click arrived through another item (source), that item's id replaces the
        // bottom-menu item's id. Every bottom-menu click is reported as handled by returning true.
        int id = bottomMenu.getItemId();
        if (source != null) {
            id = source.getItemId();
        }
        if (id == R.string.people_quicksearch_name) {
            onLocalizeButtonClicked();
        }
        return true;
    }

    @Override
    public void onItemClick(View v, int position, CustomerBean customerBean) {
        if (TextUtils.isEmpty(index)) {
            // The result carries the bean under "CustomerBean" and type 1. finish() closes the
            // activity so the caller receives RESULT_OK with this intent.
            Intent intent = new Intent();
            intent.putExtra("CustomerBean", customerBean);
            intent.putExtra("type", 1);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

    }

    @Override
    protected void onClickAddNewListener(View v) {
        super.onClickAddNewListener(v);
        // 新建客户时设置店铺ID
        StoreBean store = new StoreBean();
        store.setSid(sid);

        // The add screen receives a StoreBean holding only the store id, which may be null.
        NavigateUtil.startAddCustomerActivity(getActivity(), store);
    }

    @Override
    protected boolean isDelayLoad() {
        return false;
    }

    @Override
    protected void setItemNameView(ContactViewHolder holder, CustomerBean customer, int position){
        super.setItemNameView(holder, customer,position);
        // Only customers flagged new by loadCustomers (their blank name was filled in) that also
        // carry an index show their username under the name, styled as a number. The else branch
        // hides that view for every other row.
        if(customer.isNew() && !TextUtils.isEmpty(customer.getIndex())){
            ViewUtil.show(holder.nameView);
            holder.nameView.setText(customer.getUsername());
            ViewUtil.setListNumberStyle(mApplicationContext,holder.nameView);
        } else {
            ViewUtil.hide(holder.nameView);
        }
    }

    @Override
    protected void onItemPhotoClick(ImageView photoView, int position,
                                    final CustomerBean customer) {
        super.onItemPhotoClick(photoView, position, customer);
        // Customers whose username is not in UserCache open the detail screen on a single tap. For
        // cached users, mDoubleClickUtil tells a single tap (detail screen) from a double tap
        // (voice contact with username, name and cid).
        final boolean isWgUser = UserCache.getInstance().hasUser(customer.getUsername());
        if (!isWgUser) {
            NavigateUtil.startCustomerDetailActivity(getActivity(), customer);
        } else {
            mDoubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {

                @Override
                public void onSignalClick(View v) {
                    NavigateUtil.startCustomerDetailActivity(getActivity(), customer);
                }

                @Override
                public void onDoubleClick(View v) {
                    NavigateUtil.startSendVoiceContact(getActivity(),
                            InitMessageDatas.getInstance().getContext(),
                            customer.getUsername(), customer.getName(), customer.getCid());
                }
            }, photoView);
        }
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // Adds the add-customer action bar item, again using the string id as the item id.
        MenuItem localPanel = menu.add(0, R.string.add_customer,
                0, R.string.add_customer)
                .setIcon(com.zenralia.phone.R.drawable.plugcommon_actionbar_ic_add);
        localPanel.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menu, MenuItem source) {
        int id = menu.getItemId();
        // Opens the add-customer screen with the current store id. The method still returns false
        // in every case, so the click is reported as not consumed.
        if (id == R.string.add_customer) {
            StoreBean store = new StoreBean();
            store.setSid(sid);

            NavigateUtil.startAddCustomerActivity(getActivity(), store);

        }
        return false;
    }

    @Override
    protected LocalizeHelper setLocalizeHelper() {
        return new LocalizeHelper();
    }

    @Override
    protected boolean isShowPanelButtonView() {
        return false;
    }

    @Override
    protected void onResumeData() {
    }

    @Override
    protected void initData(final LocalizeHelper localizeHelper, final ConcurrentHashMap<String, CustomerBean> customerMap) {
        // The passed map is emptied before any request is sent, so entries from an earlier load do
        // not remain. New entries appear only when a callback runs loadCustomers.
        customerMap.clear();
        // With a store id, role ids "1" and "2" query all customers of the store, and other roles
        // query only the customers tied to the member's username. Without a store id, all
        // customers of the company are queried. Each request is registered through addHttpHandler
        // and shows the progress view first.
        if (!TextUtils.isEmpty(sid)) {
            ViewUtil.show(getProgressView());
            MemberBean member = PersonInfoManager.getInstance().getMemberBean();
            if (member.getRid().equals("2") || member.getRid().equals("1")){
                addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerBySid(company.getCid(), sid, false, new IInterFace.ICustomerListener() {
                    @Override
                    public void getResult(List<CustomerBean> customers) {
                        loadCustomers(customers, getMemberBeans());
                    }
                }));
            }else{
                addHttpHandler(LogicHttpImpl.create(getActivity()).selectMineConsumers(company.getCid(),sid,
                        member.getUsername(), false, new IInterFace.ICustomerListener() {
                            @Override
                            public void getResult(List<CustomerBean> customers) {
                                loadCustomers(customers, customerMap);
                            }
                        }));
            }
        } else {
            ViewUtil.show(getProgressView());
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerByCid(company.getCid(), false, new IInterFace.ICustomerListener() {
                @Override
                public void getResult(List<CustomerBean> customers) {
                    loadCustomers(customers, getMemberBeans());
                }
            }));

        }


    }

    /**
     * Orders customers by create time converted to text, in descending text order. For example,
     * with A at "100" and B at "200", compare(A, B) evaluates "200".compareTo("100") > 0, so B
     * comes first. The comparison is on strings, so "9" sorts ahead of "10".
     */
    class CreateTimeComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareCreateTime((CustomerBean) lhs, (CustomerBean) rhs);
        }

        public int compareCreateTime(CustomerBean lhs, CustomerBean rhs) {
            return String.valueOf(rhs.getCreatetime()).compareTo(String.valueOf(lhs.getCreatetime()));
        }
    }

    /**
     * Declared synchronized, so overlapping calls on this fragment run one after another rather
     * than interleaving their writes to the map and the helper.
     */
    protected synchronized void loadCustomers(List<CustomerBean> personList, ConcurrentHashMap<String, CustomerBean> customerMap) {

        // A null response is treated as an empty list, so the helper still receives an empty entry
        // list and the tab count becomes 0.
        personList = personList == null ? new ArrayList<CustomerBean>() : personList;
        // Passing the list through a HashSet drops duplicates as judged by CustomerBean's equals
        // and hashCode. It also discards the response order, which the create-time sort then
        // replaces.
        personList = new ArrayList<CustomerBean>(new HashSet<CustomerBean>(personList));
        List<SearchBufferInfo> infoBufferList = new ArrayList<SearchBufferInfo>();
        Collections.sort(personList,new CreateTimeComparator());
        for (CustomerBean customer : personList) {
            // Customers with an empty username, or with the username "11111111111", are left out
            // of the map, the search entries and the tab count.
            if (!TextUtils.isEmpty(customer.getUsername()) && !"11111111111".equals(customer.getUsername())) {
                customerMap.put(String.valueOf(customer.getId()), customer);
                SearchBufferInfo info = new SearchBufferInfo();
                info.setId(String.valueOf(customer.getId()));
                // A blank name is built from the index when one exists. The source ids "010",
                // "016", "017" and "018" each pick their own hint string, and any other source
                // uses toke_customer_hint_s. Without an index, the username becomes the name. In
                // both cases the customer is flagged new, which setItemNameView reads.
                if (TextUtils.isEmpty(customer.getName())){
                    if(!TextUtils.isEmpty(customer.getIndex())) {
                        if(!TextUtils.isEmpty("")) {
                            customer.setName("" + customer.getIndex());
                        } else {
                            if("010".equals(customer.getSourceid())){
                                customer.setName(ResourceUtil.getStringById(R.string.qq_toke_customer_hint,customer.getIndex()));
                            } else if("016".equals(customer.getSourceid())){
                                customer.setName(ResourceUtil.getStringById(R.string.wechat_toke_customer_hint,customer.getIndex()));
                            } else if("017".equals(customer.getSourceid())){
                                customer.setName(ResourceUtil.getStringById(R.string.pengyouquan_toke_customer_hint,customer.getIndex()));
                            } else if ("018".equals(customer.getSourceid())) {
                                customer.setName(ResourceUtil.getStringById(R.string.sms_toke_customer_hint,customer.getIndex()));
                            } else {
                                customer.setName(ResourceUtil.getStringById(R.string.toke_customer_hint_s,customer.getIndex()));
                            }

                        }
                    } else {
                        customer.setName(customer.getUsername());
                    }
                    customer.setNew(true);
                }

                info.setName(customer.getName());
                info.setPhoneNumber(customer.getUsername());

                // Levels 1 to 5 get fixed last-contacted weights (250, 200, 150, 100, 300) and a
                // level label as sort key. Any other level gets 50 and its own level name. For
                // example, level 5 yields 300 and the toke_customer label.
                if (customer.getLevel() == 1) {
                    info.setLastTimeContacted(250);
                    customer.setSortKey(ResourceUtil.getStringById(R.string.customer_level_super_a));
                } else if (customer.getLevel() == 2) {
                    info.setLastTimeContacted(200);
                    customer.setSortKey(ResourceUtil.getStringById(R.string.customer_level_a));
                } else if (customer.getLevel() == 3) {
                    info.setLastTimeContacted(150);
                    customer.setSortKey(ResourceUtil.getStringById(R.string.customer_level_b));
                } else if (customer.getLevel() == 4) {
                    info.setLastTimeContacted(100);
                    customer.setSortKey(ResourceUtil.getStringById(R.string.customer_level_c));
                } else if (customer.getLevel() == 5) {
                    info.setLastTimeContacted(300);
                    customer.setSortKey(ResourceUtil.getStringById(R.string.toke_customer));
                } else {
                    info.setLastTimeContacted(50);
                    customer.setSortKey(customer.getLevelname());
                }
                infoBufferList.add(info);
            }
        }

        // The count shown is the number of entries left after deduplication and the username
        // filter, not the raw response size. It is only set when a tab bar is present.
        if (tabBar != null) {
            tabBar.setTabItemCount(infoBufferList.size(), tabPosition);
        }
        // The search entries are reordered with LastContactedComparator only after every weight
        // above has been set, and are then handed to the helper.
        Collections.sort(infoBufferList, new LastContactedComparator());
        getLocalizeHelper().a(infoBufferList);
    }

}
