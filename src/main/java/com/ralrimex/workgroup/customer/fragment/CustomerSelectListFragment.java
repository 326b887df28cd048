/*
 * Lists customers for the user to pick one, and returns the pick to the calling activity as an OK
 * result. initData reads the logged-in member from PersonInfoManager and decides what to load:
 * store-wide lists through loadStoreCustomers, or the member's own customers through
 * loadMineCustomers. Each HTTP callback fills the shared id-to-customer map and builds
 * SearchBufferInfo entries that are handed to the LocalizeHelper. Events posted through EventBus
 * trigger a reload or a store switch, so the fragment registers on creation and unregisters in
 * onDestroy.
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
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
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
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CustomerSelectListFragment extends CustomerBaseListFragment implements IFragmentBottomMenu {


    /**
     * Read from the "companyBean" argument. Its cid is sent with every customer query, so the
     * argument must be present before any load runs.
     */
    private CompanyBean companyBean;
    /**
     * The tab bar and position whose item count is updated after each load; the update is skipped
     * while tabBar is null.
     */
    private BottomTabBar tabBar;
    private int tabPosition;
    /**
     * The store whose customers are loaded. It is also passed to the add-customer screen and
     * reused when event 120 arrives without a store.
     */
    private StoreBean storeBean;


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        companyBean = (CompanyBean) getArguments().getSerializable("companyBean");
        // Registering lets EventBus deliver EventBusBean posts to onEventMainThread; it is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Chooses the query by the member's rid. An rid of "1" or a store manager gets a store list,
     * "2" gets the member's own store, and any other rid gets only their own customers and needs a
     * store. For example, a store manager with stores A and B and no remembered selection loads A.
     */
    @Override
    protected void initData(LocalizeHelper l, ConcurrentHashMap<String, CustomerBean> s) {
        // Empties the shared map before the asynchronous load, so no entries from a previous load
        // remain while the query runs.
        s.clear();
        ViewUtil.show(getProgressView());
        MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
        // Without a logged-in member nothing can be queried, so the progress view is replaced by
        // the empty view.
        if (bean == null) {
            ViewUtil.hide(getProgressView());
            ViewUtil.show(mEmpty);
            setNoRecordView(noEntry,mEmpty);
            return;
        }
        StoreBean firstStoreBean = PersonInfoManager.getInstance().getStoreBean();
        boolean isCurrentStoreManager = PersonInfoManager.getInstance().isStoreManager();
        if ("1".equals(bean.getRid()) || isCurrentStoreManager) {
            List<StoreBean> storeBeanList = PersonInfoManager.getInstance().getStoreBeans();
            if (storeBeanList != null && storeBeanList.size() > 0) {
                // A store chosen earlier and kept in InitDataUtil takes precedence over the first
                // store in the list.
                if (InitDataUtil.getInstance().getmSelectContactCurrentStoreBean() != null) {
                    this.storeBean = InitDataUtil.getInstance().getmSelectContactCurrentStoreBean();
                } else {
                    this.storeBean = storeBeanList.get(0);
                }
                loadStoreCustomers(l, s, this.storeBean);
            } else {
                // A null or empty store list shows the empty view with the no-store text instead
                // of sending a query.
                ViewUtil.hide(getProgressView());
                ViewUtil.show(mEmpty);
                setNoRecordView(noEntry,mEmpty);
                noEntry.setText(R.string.no_store);
            }
        } else if ("2".equals(bean.getRid())) {
            // firstStoreBean may be null here; loadStoreCustomers then queries without a store id.
            this.storeBean = firstStoreBean;
            loadStoreCustomers(l, s, firstStoreBean);
        } else {
            this.storeBean = firstStoreBean;
            // Own-customer queries send the store's sid, so a missing store ends with the no-store
            // view.
            if (storeBean == null) {
                ViewUtil.hide(getProgressView());
                ViewUtil.show(mEmpty);
                setNoRecordView(noEntry,mEmpty);
                noEntry.setText(R.string.no_store);
                return;
            }
            // The member's username identifies whose customers are fetched.
            loadMineCustomers(l, s, bean.getUsername());
        }
    }

    @Override
    protected void onItemClick(View view, int pos, CustomerBean customerBean) {
        Intent intent = new Intent();
        // The tapped customer goes back to the caller as the "CustomerBean" extra with RESULT_OK,
        // and the activity closes, so the caller reads it in onActivityResult.
        intent.putExtra("CustomerBean", customerBean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    @Override
    protected void onClickAddNewListener(View view) {
        super.onClickAddNewListener(view);
        // The current store is passed on; storeBean is still null if no load has chosen a store.
        NavigateUtil.startAddCustomerActivity(getActivity(),storeBean);
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusBean. Id 100 reruns the whole
     * initData selection. Id 120 reloads store customers, switching to the posted StoreBean when
     * one is attached and otherwise reusing the current store. Other ids are ignored.
     */
    public void onEventMainThread(EventBusBean bean) {
        if (bean.getId() == 100) {
            initData(getLocalizeHelper(), getMemberBeans());
        } else if (bean.getId() == 120) {
            if (bean.getObject() != null) {
                // Store switches are dropped while isLoaded is false, and storeBean stays
                // unchanged.
                if (!isLoaded) return;
                storeBean =  (StoreBean) bean.getObject();
                loadStoreCustomers(getLocalizeHelper(), getMemberBeans(), (StoreBean) bean.getObject());
            } else {
                // With no store chosen yet there is nothing to reload.
                if(storeBean==null){
                    return;
                }
                loadStoreCustomers(getLocalizeHelper(), getMemberBeans(),storeBean);
            }
        }
    }


    /**
     * 会员名
     *
     * @param memberName
     */
    private void loadMineCustomers(final LocalizeHelper router, final ConcurrentHashMap<String, CustomerBean> maps, String memberName) {
        // Fetches the customers of memberName in the current company and store, so companyBean and
        // storeBean must both be non-null here. The callback rebuilds maps and the search list
        // from the result.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectMineConsumers(companyBean.getCid(),storeBean.getSid(), memberName,false,
                new IInterFace.ICustomerListener() {
                    @Override
                    public void getResult(List<CustomerBean> t) {
                        // The map is cleared inside the callback, so it reflects only this
                        // response.
                        maps.clear();
                        if (t == null) {
                            t = new ArrayList<>();
                        }
                        // Passing the result through a HashSet drops customers that are equal
                        // under CustomerBean's equals and hashCode, and leaves the list in no
                        // particular order.
                        List<CustomerBean> mLists = new ArrayList<>(new HashSet<>(t));
                        List<SearchBufferInfo> buffers = new ArrayList<SearchBufferInfo>();
                        for (CustomerBean l : mLists) {
                            // Customers without a username, or whose username is the literal
                            // "11111111111", are left out of both the map and the search list.
                            if (TextUtils.isEmpty(l.getUsername()) || "11111111111".equals(l.getUsername())) {
                                continue;
                            }
                            // The same string id keys the map and the SearchBufferInfo, which ties
                            // each search entry to its customer.
                            maps.put(String.valueOf(l.getId()), l);
                            SearchBufferInfo i = new SearchBufferInfo();
                            i.setId(String.valueOf(l.getId()));
                            // A missing name falls back to the username. It is written into the
                            // bean itself, so later readers of getName see it too.
                            if (TextUtils.isEmpty(l.getName())) {
                                l.setName(l.getUsername());
                            }
                            i.setName(l.getName());
                            i.setPhoneNumber(l.getUsername());
                            buffers.add(i);
                        }
                        // The tab count is the number of kept entries, so skipped customers and
                        // duplicates are not counted.
                        if(tabBar!=null) {
                            tabBar.setTabItemCount(buffers.size(),tabPosition);
                        }
                        // The built list is handed to router.a only after the map has been filled.
                        router.a(buffers);
                    }
                }));
    }

    @Override
    protected boolean isDelayLoad() {
        return true;
    }

    /**
     * Shows a level badge with the level name when the customer has a level and is not new. The
     * badge is hidden otherwise, including for new customers that do have a level.
     */
    @Override
    protected void setItemNewView(TextView consumerView, TextView user_name_tv, CustomerBean l, int pos) {
        super.setItemNewView(consumerView, user_name_tv, l, pos);
        // Horizontal padding from CustomViewUtil.computeDimension with the value 5 and the
        // application context.
        int padding = CustomViewUtil.computeDimension(mApplicationContext, 5);
        if (!TextUtils.isEmpty(l.getLevelname())) {
            if (l.isNew()) {
                ViewUtil.hide(consumerView);
            } else {
                consumerView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                consumerView.setPadding(padding, 0, padding, 0);
                consumerView.setBackgroundResource(com.zenralia.phone.R.drawable.wc_select_people_top_shape);
                consumerView.setText(l.getLevelname());
                ViewUtil.show(consumerView);
            }

        } else {
            ViewUtil.hide(consumerView);
        }

    }

    /**
     * Orders customers by createtime; it is used when the whole company's customers are loaded.
     */
    class CreateTimeComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            CustomerBean redBagDetailBean0 = (CustomerBean) arg0;
            CustomerBean redBagDetailBean1 = (CustomerBean) arg1;
            return compareCreateTime(redBagDetailBean0, redBagDetailBean1);
        }

        // newest first
        public int compareCreateTime(CustomerBean redBagDetailBean0, CustomerBean redBagDetailBean1) {
            // Compares the string forms in reverse, so the order is lexicographic and descending.
            // For example, "12" comes before "10", and values of equal length sort the way numbers
            // would.
            return String.valueOf(redBagDetailBean1.getCreatetime()).compareTo(String.valueOf(redBagDetailBean0.getCreatetime()));
        }
    }

    /**
     * Loads the customers of one store, or of the whole company when storeBean is null, by sending
     * a null store id. Unlike loadMineCustomers, neither branch filters on the username.
     */
    private void loadStoreCustomers(final LocalizeHelper router, final ConcurrentHashMap<String, CustomerBean> maps, StoreBean storeBean) {
        if (storeBean == null) {
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectNormalConsumer(companyBean.getCid(),null,false,
                    new IInterFace.ICustomerListener() {
                        @Override
                        public void getResult(List<CustomerBean> t) {
                            maps.clear();
                            if (t == null) {
                                t = new ArrayList<>();
                            }
                            List<CustomerBean> mLists = new ArrayList<>(new HashSet<>(t));
                            List<SearchBufferInfo> buffers = new ArrayList<SearchBufferInfo>();
                            // Sorting by createtime sets the order in which customers enter the
                            // map and the buffers. The buffers are then re-sorted with
                            // SearchBufferComparator before they are handed on.
                            Collections.sort(mLists, new CreateTimeComparator());
                            for (CustomerBean l : mLists) {
                                maps.put(String.valueOf(l.getId()), l);
                                SearchBufferInfo i = new SearchBufferInfo();
                                i.setId(String.valueOf(l.getId()));
                                if (TextUtils.isEmpty(l.getName())) {
                                    l.setName(l.getUsername());
                                }
                                i.setName(l.getName());
                                i.setPhoneNumber(l.getUsername());
                                buffers.add(i);
                            }
                            if(tabBar!=null) {
                                tabBar.setTabItemCount(buffers.size(), tabPosition);
                            }
                            Collections.sort(buffers, new SearchBufferComparator());
                            router.a(buffers);
                        }
                    }));
        } else {
            // The store branch sorts neither the customers nor the buffers, so entries keep the
            // HashSet order.
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectNormalConsumer(companyBean.getCid(),storeBean.getSid(),false,
                    new IInterFace.ICustomerListener() {
                        @Override
                        public void getResult(List<CustomerBean> t) {

                            if (t == null) {
                                t = new ArrayList<>();
                            }
                            List<CustomerBean> mLists = new ArrayList<>(new HashSet<>(t));
                            List<SearchBufferInfo> buffers = new ArrayList<SearchBufferInfo>();
                            for (CustomerBean l : mLists) {
                                maps.put(String.valueOf(l.getId()), l);
                                SearchBufferInfo i = new SearchBufferInfo();
                                i.setId(String.valueOf(l.getId()));
                                if (TextUtils.isEmpty(l.getName())) {
                                    l.setName(l.getUsername());
                                }
                                i.setName(l.getName());
                                i.setPhoneNumber(l.getUsername());
                                buffers.add(i);
                            }
                            if(tabBar!=null) {
                                tabBar.setTabItemCount(buffers.size(), tabPosition);
                            }
                            router.a(buffers);
                        }
                    }));
        }
    }

    @Override
    protected LocalizeHelper setLocalizeHelper() {
        // Each fragment gets its own LocalizeHelper; initData and the load callbacks receive it.
        return new LocalizeHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initDataWhenOnCreate, so EventBus stops calling
        // onEventMainThread on a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateBottomMenu(Menu menu) {

    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        // The item id is the string resource id, which onBottomMenuItemSelected compares against.
        menu.add(1, R.string.people_quicksearch_all, 0, R.string.people_quicksearch_all).setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_open_localpanel)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem mainItem, MenuItem subItem) {
        int id = mainItem.getItemId();
        // A selected sub-item's id takes precedence over its parent's id.
        if (subItem != null) {
            id = subItem.getItemId();
        }
        if (id == R.string.people_quicksearch_all) {
            onLocalizeButtonClicked();
        }
        // Returns true for every item, including ones it does not handle.
        return true;
    }

    /**
     * Left empty, so nothing is reloaded on resume.
     */
    @Override
    protected void onResumeData() {

    }

}
