/*
 * Shows a pickable list of the current company's customers and returns the chosen one to the
 * calling activity. initData uses the member's rid and store-manager flag to choose between two
 * loads. loadConsumersBySource loads one store's customers, and loadMineConsumers loads the
 * member's own customers. Both callbacks fill the shared id-keyed map, build one search buffer per
 * kept customer and pass the buffers to the helper. The store field remembers which store was
 * resolved, so the EventBus handler and the add-customer button can reuse it. The fragment
 * registers with EventBus on creation and unregisters in onDestroy.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements IFragmentBottomMenu to add one quick-search item to the bottom menu and react when it
 * is selected.
 */
public class NewCustomerSelectListFragment extends CustomerBaseListFragment implements
        IFragmentBottomMenu {
    /**
     * Read once from the companyBean argument. Both load methods put its cid into their request,
     * so it must be set before initData or any event starts a load.
     */
    private CompanyBean company;
    /**
     * Store whose customers were last requested. It is null until initData resolves one, and both
     * the MessageBean event and the id-120 event without an object do nothing while it is null.
     */
    private StoreBean store;
    private int tabPosition;
    /**
     * Only used to push the customer count into a tab when it is non-null, together with
     * tabPosition.
     */
    private BottomTabBar tabBar;


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        company = (CompanyBean)getArguments().getSerializable("companyBean");
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // between creation and destruction of the fragment.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取当前公司下的顾客
     */
    @Override
    protected void initData(final LocalizeHelper helper, final ConcurrentHashMap<String, CustomerBean> customerBeans) {
        // Cleared before any request so customers of an earlier store are not kept.
        // loadConsumersBySource does not clear the map itself, so this reset matters on that path.
        customerBeans.clear();

        // The progress view is shown first and hidden again on each early exit. With no member
        // info nothing is requested and the map stays empty.
        ViewUtil.show(getProgressView());
        MemberBean personInfo = PersonInfoManager.getInstance().getMemberBean();
        if(personInfo == null){
            ViewUtil.hide(getProgressView());
            return;
        }

        StoreBean currentStore = PersonInfoManager.getInstance().getStoreBean();

        boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();

        if("1".equals(personInfo.getRid()) || isStoreManager){
            //rid 为 1 或店长：先确定门店，再获取门店下的顾客
            List<StoreBean> stores = PersonInfoManager.getInstance().getStoreBeans();
            if(stores != null && stores.size() > 0){
                StoreBean storeBean = null;
                // A store chosen earlier and kept in InitDataUtil wins. Otherwise the first entry
                // of the member's store list is used, e.g. a manager with stores [A, B] and no
                // earlier choice loads A.
                if(InitDataUtil.getInstance().getmSelectContactCurrentStoreBean()!=null){
                    storeBean =	InitDataUtil.getInstance().getmSelectContactCurrentStoreBean();
                }else{
                    storeBean = stores.get(0);
                }

                store = storeBean;
                loadConsumersBySource(helper, customerBeans, storeBean);
            }else{
                // With no stores at all, the empty view shows the no-store text instead of sending
                // a request.
                ViewUtil.hide(getProgressView());
                ViewUtil.show(mEmpty);
                setNoRecordView(noEntry, mEmpty);
                noEntry.setText(R.string.no_store);
            }
        }else if("2".equals(personInfo.getRid())){
            //rid 为 2：直接获取当前门店下的顾客
            StoreBean storeBean = currentStore;
            store = storeBean;
            loadConsumersBySource(helper, customerBeans, storeBean);
        }else{
            //其他：按用户名获取名下顾客
            store = currentStore;
            if(store == null){
                ViewUtil.hide(getProgressView());
                ViewUtil.show(mEmpty);
                setNoRecordView(noEntry, mEmpty);
                noEntry.setText(R.string.no_store);
                return;
            }
            loadMineConsumers(helper, customerBeans, personInfo.getUsername());
        }
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        // The string resource id doubles as the menu item id, and onBottomMenuItemSelected
        // compares against that same id.
        MenuItem menuItem = menu.add(1, R.string.people_quicksearch_all, 0, R.string.people_quicksearch_all);
        menuItem.setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_open_localpanel)).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onCreateBottomMenu(Menu menu) {

    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem itemToUpdate) {
        // When an item to update is supplied, its id is used instead of the tapped item's. The
        // method returns true for every item, matching or not.
        int itemId = menuItem.getItemId();
        if (itemToUpdate != null) {
            itemId = itemToUpdate.getItemId();
        }

        if (itemId == R.string.people_quicksearch_all) {
            this.onLocalizeButtonClicked();
        }
        return true;
    }

    @Override
    protected void onItemClick(View view, int position, CustomerBean customerBean) {

        // The chosen customer goes back as the CustomerBean extra with RESULT_OK, and the activity
        // finishes at once, so one tap ends the selection.
        Intent intent = new Intent();
        intent.putExtra("CustomerBean", customerBean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }


    @Override
    protected boolean isDelayLoad() {
        return true;
    }

    /**
     * Id 100 reruns initData and re-resolves the store. Id 120 only reloads the current store. Any
     * MessageBean reloads the current store, or for a member of another role her own customers.
     */
    public void onEventMainThread(Object obj) {
        if (obj instanceof EventBusBean) {
            EventBusBean ebb = (EventBusBean) obj;
            if(ebb.getId() == 100){
                // initData clears the shared map first, so this is a full reload rather than a
                // merge into the existing entries.
                initData(getLocalizeHelper(),getMemberBeans());
            }else if(ebb.getId() == 120){
                if(ebb.getObject() != null){
                    // An explicit store is ignored until isLoaded is set. Once loaded, it replaces
                    // the remembered store before its customers are requested.
                    if(!isLoaded)return;
                    store = (StoreBean)ebb.getObject();
                    loadConsumersBySource(getLocalizeHelper(), getMemberBeans(), (StoreBean)ebb.getObject());
                }else{
                    if(store == null)return;
                    loadConsumersBySource(getLocalizeHelper(), getMemberBeans(), store);
                }

            }
        } else if(obj instanceof MessageBean){
            if(store == null)return;
            MemberBean personInfo = PersonInfoManager.getInstance().getMemberBean();
            // Uses the same role test as initData to choose between the store's customers and the
            // member's own customers.
            if("1".equals(personInfo.getRid()) || PersonInfoManager.getInstance().isStoreManager() || "2".equals(personInfo.getRid())){
                loadConsumersBySource(getLocalizeHelper(), getMemberBeans(), store);
            }else{
                loadMineConsumers(getLocalizeHelper(), getMemberBeans(), personInfo.getUsername());
            }
        }
    }

    @Override
    protected void onResumeData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the customers assigned to the given username in the remembered store, then rebuilds
     * the map and the search buffers in the callback. company and store must be non-null because
     * their cid and sid go into the request. The request handler is kept through addHttpHandler.
     */
    private void loadMineConsumers(final LocalizeHelper helper, final ConcurrentHashMap<String, CustomerBean> map, String merbers) {
        this.addHttpHandler(LogicHttpImpl.create(getActivity()).selectMineConsumers(company.getCid(), store.getSid(), merbers, false, new IInterFace.ICustomerListener() {
            @Override
            public void getResult(List<CustomerBean> customers) {
                List<CustomerBean> customerBeans = customers;

                // This callback clears the map itself before refilling it. A null list is treated
                // as empty, so the map ends empty and the tab count becomes zero.
                map.clear();
                if(customerBeans == null){
                    customerBeans = new ArrayList<>();
                }

                // Passing the list through a HashSet drops entries that CustomerBean's equals and
                // hashCode consider equal, and it loses the server's order.
                List<CustomerBean> contactors = new ArrayList<>(new HashSet<CustomerBean>(customerBeans));

                List<SearchBufferInfo> buffers = new ArrayList<SearchBufferInfo>();

                for (CustomerBean b : contactors) {
                    SearchBufferInfo buffer;
                    // Customers with an empty username, or a username equal to "11111111111", are
                    // left out of both the map and the buffers.
                    if (!TextUtils.isEmpty(b.getUsername()) && !"11111111111".equals(b.getUsername())) {
                        // The same id string is used as the buffer id, which ties each search
                        // buffer to its map entry.
                        map.put(String.valueOf(b.getId()), b);

                        buffer = new SearchBufferInfo();
                        buffer.setId(String.valueOf(b.getId()));

                        // priority stays 0 unless a nameless customer has an index. In that case
                        // the index is parsed as an int and added to the level weight below.
                        int priority = 0;
                        // A nameless customer gets a display name. If it has an index, the name is
                        // a hint string formatted with that index, chosen by source id with a
                        // generic hint for other ids; otherwise the username is used. The bean is
                        // changed in place and flagged new, which setItemNameView reads later.
                        if (TextUtils.isEmpty(b.getName())) {
                            if (!TextUtils.isEmpty(b.getIndex())){

                                if ("010".equals(b.getSourceid())) {
                                    b.setName(ResourceUtil.getStringById(R.string.qq_toke_customer_hint, b.getIndex()));

                                }else if ("016".equals(b.getSourceid())) {
                                    b.setName(ResourceUtil.getStringById(R.string.wechat_toke_customer_hint, b.getIndex()));

                                }else if ("017".equals(b.getSourceid())) {
                                    b.setName(ResourceUtil.getStringById(R.string.pengyouquan_toke_customer_hint, b.getIndex()));

                                }else if ("018".equals(b.getSourceid())) {
                                    b.setName(ResourceUtil.getStringById(R.string.sms_toke_customer_hint, b.getIndex()));

                                }else{
                                    b.setName(ResourceUtil.getStringById(R.string.toke_customer_hint_s, b.getIndex()));
                                }
                                priority = Integer.valueOf(b.getIndex());
                            }else {
                                b.setName(b.getUsername());
                            }
                            b.setNew(true);
                        }
                        // lastTimeContacted holds a weight, not a time: level 5 gets 250, level 1
                        // gets 200, level 2 gets 150, level 3 gets 100 and any other level gets
                        // 80. A remark adds 5, and priority is added on top. For example, a
                        // nameless level-1 customer with index "3" and a remark gets 3 + 205 =
                        // 208.
                        buffer.setName(b.getName());
                        buffer.setPhoneNumber(b.getUsername());
                        if (b.getLevel() == 1) {
                            buffer.setLastTimeContacted(priority + 200);
                            if (!TextUtils.isEmpty(b.getRemark())) {
                                buffer.setLastTimeContacted(priority + 205);
                            }
                        } else if (b.getLevel() == 2) {
                            buffer.setLastTimeContacted(priority + 150);
                            if (!TextUtils.isEmpty(b.getRemark())) {
                                buffer.setLastTimeContacted(priority + 155);
                            }
                        } else if (b.getLevel() == 3) {
                            buffer.setLastTimeContacted(priority + 100);
                            if (!TextUtils.isEmpty(b.getRemark())) {
                                buffer.setLastTimeContacted(priority + 105);
                            }
                        } else if (b.getLevel() == 5) {
                            buffer.setLastTimeContacted(priority + 250);
                            if (!TextUtils.isEmpty(b.getRemark())) {
                                buffer.setLastTimeContacted(priority + 255);
                            }
                        } else {
                            buffer.setLastTimeContacted(priority + 80);
                            // Only the fallback level copies the level name into the customer's
                            // sort key.
                            b.setSortKey(b.getLevelname());
                            if (!TextUtils.isEmpty(b.getRemark())) {
                                buffer.setLastTimeContacted(priority + 85);
                            }
                        }
                        buffers.add(buffer);
                    }
                }
                // The count shown is the number of buffers, i.e. the customers kept after dedup
                // and filtering, not the raw response size.
                if(tabBar != null){
                    tabBar.setTabItemCount(buffers.size(), tabPosition);
                }

                // The buffers are passed to helper.a unsorted on this path, while
                // loadConsumersBySource sorts them first.
                helper.a(buffers);

            }
        }));
    }

    /**
     * After the base layout, the phone line is reused to show the remark, and it is hidden when
     * the remark is empty.
     */
    @Override
    protected void setItemNewView(TextView itemContentPhone, TextView itemContentNew, CustomerBean customerBean, int position) {
        super.setItemNewView(itemContentPhone, itemContentNew, customerBean, position);
        if (!TextUtils.isEmpty(customerBean.getRemark())) {
            ViewUtil.show(itemContentPhone);
            itemContentPhone.setText(customerBean.getRemark());
        } else {
            ViewUtil.hide(itemContentPhone);
        }
    }


    @Override
    protected void setItemNameView(ContactViewHolder holder, CustomerBean customerBean, int position) {
        super.setItemNameView(holder, customerBean, position);
        // The load callbacks flag nameless customers that have an index as new, so these customers
        // show their username in the number view, because their displayed name is only an index
        // hint.
        if (customerBean.isNew() && !TextUtils.isEmpty(customerBean.getIndex())) {
            ViewUtil.show(holder.numberView);
            holder.numberView.setText(customerBean.getUsername());
            ViewUtil.setListNumberStyle(mApplicationContext, holder.numberView);
        } else {
            ViewUtil.hide(holder.numberView);
        }
    }

    /**
     * Requests the given store's customers, passing "010" as the source argument. It builds the
     * buffers in the same way as loadMineConsumers but sorts them with SearchBufferComparator
     * before passing them on. The parameter shadows the store field, so callers set the field
     * themselves when the store should be remembered. synchronized covers only this method's own
     * call, not a callback run after it returns.
     */
    private synchronized void loadConsumersBySource(final LocalizeHelper helper, final ConcurrentHashMap<String, CustomerBean> map, StoreBean store) {
        this.addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerBySource(company.getCid(), store.getSid(), "010", false, new IInterFace.ICustomerListener() {
            @Override
            public void getResult(List<CustomerBean> customers) {
                List<CustomerBean> customerBeans = customers;

                // A null list counts as empty. The map is not cleared here, so earlier entries
                // stay unless the caller cleared it, as initData does.
                if (customerBeans == null) {
                    customerBeans = new ArrayList<>();
                }

                List<CustomerBean> contactors = new ArrayList<>(new HashSet<CustomerBean>(customerBeans));
                List<SearchBufferInfo> buffers = new ArrayList<>();

                for (CustomerBean b : contactors) {
                    SearchBufferInfo buffer;
                    //跳过无用户名及指定号码的顾客
                    if(b.getUsername() == null) continue;
                    // A null username is skipped just above. An empty username is kept here, while
                    // loadMineConsumers drops it.
                    if (!b.getUsername().equals("11111111111")) {
                        map.put(String.valueOf(b.getId()), b);

                        buffer = new SearchBufferInfo();
                        buffer.setId(String.valueOf(b.getId()));

                        int priority = 0;
                        if (TextUtils.isEmpty(b.getName())) {
                            if (!TextUtils.isEmpty(b.getIndex())){

                                if ("010".equals(b.getSourceid())) {
                                    b.setName(ResourceUtil.getStringById(R.string.qq_toke_customer_hint, b.getIndex()));

                                }else if ("016".equals(b.getSourceid())) {
                                    b.setName(ResourceUtil.getStringById(R.string.wechat_toke_customer_hint, b.getIndex()));

                                }else if ("017".equals(b.getSourceid())) {
                                    b.setName(ResourceUtil.getStringById(R.string.pengyouquan_toke_customer_hint, b.getIndex()));

                                }else if ("018".equals(b.getSourceid())) {
                                    b.setName(ResourceUtil.getStringById(R.string.sms_toke_customer_hint, b.getIndex()));

                                }else{
                                    b.setName(ResourceUtil.getStringById(R.string.toke_customer_hint_s, b.getIndex()));
                                }
                                priority = Integer.valueOf(b.getIndex());
                            }else{
                                b.setName(b.getUsername());
                            }
                            b.setNew(true);
                        }
                        buffer.setName(b.getName());
                        buffer.setPhoneNumber(b.getUsername());
                        // Same weights as in loadMineConsumers, e.g. a level-5 customer with no
                        // remark and no index gets 0 + 250 = 250.
                        if (b.getLevel() == 1) {
                            buffer.setLastTimeContacted(priority + 200);
                            if (!TextUtils.isEmpty(b.getRemark())) {
                                buffer.setLastTimeContacted(priority + 205);
                            }
                        } else if (b.getLevel() == 2) {
                            buffer.setLastTimeContacted(priority + 150);
                            if (!TextUtils.isEmpty(b.getRemark())) {
                                buffer.setLastTimeContacted(priority + 155);
                            }
                        } else if (b.getLevel() == 3) {
                            buffer.setLastTimeContacted(priority + 100);
                            if (!TextUtils.isEmpty(b.getRemark())) {
                                buffer.setLastTimeContacted(priority + 105);
                            }
                        } else if (b.getLevel() == 5) {
                            buffer.setLastTimeContacted(priority + 250);
                            if (!TextUtils.isEmpty(b.getRemark())) {
                                buffer.setLastTimeContacted(priority + 255);
                            }
                        } else {
                            buffer.setLastTimeContacted(priority + 80);
                            b.setSortKey(b.getLevelname());
                            if (!TextUtils.isEmpty(b.getRemark())) {
                                buffer.setLastTimeContacted(priority + 85);
                            }
                        }

                        buffers.add(buffer);
                    }

                }
                if(tabBar != null){
                    tabBar.setTabItemCount(buffers.size(), tabPosition);
                }

                // Only this path sorts the buffers, using SearchBufferComparator, before passing
                // them to helper.a.
                Collections.sort(buffers, new SearchBufferComparator());
                helper.a(buffers);
            }
        }));
    }

    @Override
    protected LocalizeHelper setLocalizeHelper() {
        return new LocalizeHelper();
    }

    @Override
    protected void onClickAddNewListener(View view) {
        super.onClickAddNewListener(view);
        // The add-customer screen receives the remembered store, which is still null if initData
        // never resolved one.
        NavigateUtil.startAddCustomerActivity(getActivity(),store);
    }
}
