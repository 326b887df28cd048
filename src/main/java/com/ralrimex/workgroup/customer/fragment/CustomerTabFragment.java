/*
 * Shows a tabbed customer screen: a custom top bar with a branch title and add actions, over a
 * ViewPager of eight tab fragments linked to a TabLayout whose custom tab views show a count for
 * each tab. The first load runs lazyLoad, then initTopBar (which sets cid and memberBean), then
 * loadCustomers, loadCustomerTypes, distributeCustomers and finally initTabs, which builds the
 * fragments once. Later EventBus events with ids 100 and 1206 call loadCustomers(false), which
 * redistributes the customers and calls refreshFragments instead of rebuilding. onActivityResult
 * routes picker results by request code: picked contacts are stamped and uploaded through
 * addNewCustomers, picked stores are rebroadcast on EventBus, and unknown codes go to the current
 * tab fragment.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.user.XxtxUserCheckManager;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.shoutu.fragment.MemberPrenticeFragment;
import com.ralrimex.workgroup.tuoke.beans.PcCustomer;
import com.ralrimex.workgroup.tuoke.beans.PcCustomerIndexBean;
import com.ralrimex.workgroup.tuoke.dao.PcCustomerDao;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.Listener.CountListener;
import com.ralrimex.workgroup.zeroDetails.Listener.OnDownloadLisenter;
import com.ralrimex.workgroup.zeroDetails.adapter.TabPagerAdapter;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.workgroup.zeroDetails.utrls.LogUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Methods such as lazyLoad, addHttpHandler, showToast, getTopBar and the isVisible and
 * mApplicationContext fields are used here without being declared, so they come from the
 * BaseFragment chain.
 */
public class CustomerTabFragment extends BaseFragment{


    private View rootView;
    private LinearLayout contentLayout;
    private View loadingLayout;
    private BottomTabBar bottomTabBar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragments;
    /**
     * Array order fixes the tab positions 0 to 7, with customer_tab8 at index 5. The resource ids
     * also serve as keys for typeIdMap and typeBeanMap. Position 0 always gets the main list
     * fragment and position 4 the prentice fragment; every other position gets a classification
     * fragment.
     */
    private int[] tabTitleIds = new int[]{
            R.string.customer_tab1,
            R.string.customer_tab2,
            R.string.customer_tab3,
            R.string.customer_tab4,
            R.string.customer_tab5,
            R.string.customer_tab8,
            R.string.customer_tab6,
            R.string.customer_tab7};


    /**
     * Filled only when loadCustomerTypes succeeds: the server types with id "5" moved to the
     * front, plus two local types with ids "005" and "021". While it is null, refreshFragments and
     * distributeCustomers return early.
     */
    private List<CustomerTypeBean> customerTypes;
    /**
     * Maps a tab title resource id to its matching CustomerTypeBean. It is built by initTabs and
     * rebuilt by refreshFragments, which only add or overwrite entries.
     */
    private HashMap<Integer, CustomerTypeBean> typeBeanMap;
    /**
     * 顶部bar布局
     **/
    private View topBarView;
    /**
     * 显示当前经销商名称
     **/
    private MarqueeControllableTextView titleView;
    private ImageView downArrowView;
    private FragmentViewPagerAdapter pagerAdapter = null;
    private TabPagerAdapter tabPagerAdapter = null;
    /**
     * Maps a tab title resource id to the type id string that is compared with
     * CustomerTypeBean.getId() when binding types to tabs.
     */
    private HashMap<Integer, String> typeIdMap;
    /**
     * Set by request 1005 or event 1206. When it is non-null, its sid overrides the branch sid for
     * new customers.
     */
    private StoreBean selectedStore;
    /**
     * Semicolon-joined usernames kept between the 1213 result and the 1566 result, where they
     * become the SMS recipients.
     */
    private String selectedUsernames;
    /**
     * Comes from the intent extra "store_bean", falling back to PersonInfoManager, and is replaced
     * by event 1206. getBranchSid uses its sid only when no branch sid preference is saved.
     */
    private StoreBean storeBean;
    private List<CustomerBean> selectedCustomers;
    private MemberBean memberBean;
    /**
     * Company id, assigned in initTopBar. It stays null until initTopBar gets past both of its
     * early returns.
     */
    private String cid;
    /**
     * Maps a tab position to the count shown in that tab's count view. It is recreated on every
     * initTabs call and filled by createTabFragment and onCountChanged.
     */
    private HashMap<Integer, Integer> countMap;
    private boolean pendingFirstLoad = true;
    /**
     * Region codes copied onto every bean that buildCustomerBeans creates; regionCode and the two
     * codes below are also passed to loadPcCustomers by the download listener.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    /**
     * Holds the latest non-empty result of loadPcCustomers, which is then sent as the batch insert
     * list.
     */
    private List<PcCustomer> pcCustomers;

    private String regionCode;
    /**
     * Preference key that the download listener sets to true on success.
     */
    private String downloadFlagKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent so it can later be handed to the top bar in initTopBar as a
        // detached custom view.
        topBarView = inflater.inflate(R.layout.wc_custom_topbar_layout1, null);

        rootView = inflater.inflate(R.layout.wc_red_bag_tab_fragment_layout, container, false);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        // Content stays hidden behind the loading view until loadCustomerTypes finishes, whether
        // it succeeds or fails.
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        bottomTabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        // The TabLayout drives navigation. The BottomTabBar is hidden, but it is still given items
        // in initTabs and passed to the child fragments.
        tabLayout.setVisibility(View.VISIBLE);
        bottomTabBar.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) return;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While resumed, FLAG_SECURE blocks screenshots unless screen capture is allowed. onPause
        // clears the flag every time, so it never outlives this fragment's visible period on the
        // shared activity window.
        if (!BaseApplication.allowScreenCapture) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initDataWhenOnCreate.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1003 && data != null) {
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                if (storeBean != null) {
                    NavigateUtil.startSoftTalkActivity(getActivity(), storeBean);
                }
            } else if (requestCode == 1005) {
                // Step one of the contact flow: the picked store is kept, and the multi-choice
                // contact picker opens with request 1006, passing the first tab's customer list
                // when that tab is a CustomerMainListFragment.
                selectedStore = (StoreBean) data.getSerializableExtra("store_bean");
                if (tabPagerAdapter != null) {
                    Fragment item = tabPagerAdapter.getItem(0);
                    List<CustomerBean> customerBeans = null;
                    if (item != null && item instanceof CustomerMainListFragment) {
                        customerBeans = ((CustomerMainListFragment) item).getCustomerBeans2();
                    }
                    NavigateUtil.startMultiChoiceContacts(getActivity(), customerBeans, 1006);
                }
            } else if (requestCode == 1213) {
                // Joins the usernames with ";", for example [a, b, c] becomes "a;b;c", then opens
                // the article library for request 1566.
                List<CustomerBean> customerBeanList = (ArrayList<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                if (customerBeanList != null && customerBeanList.size() > 0) {
                    StringBuilder phoneBuilds = new StringBuilder();
                    for (int i = 0; i < customerBeanList.size(); i++) {
                        if (i < customerBeanList.size() - 1) {
                            phoneBuilds.append(customerBeanList.get(i).getUsername());
                            phoneBuilds.append(";");
                        } else {
                            phoneBuilds.append(customerBeanList.get(i).getUsername());
                        }
                    }
                    selectedUsernames = phoneBuilds.toString();
                    NavigateUtil.startAdvertorialLibsActivity(getActivity(), 1566, "1");
                }
            } else if (requestCode == 1566) {
                String msg = data.getStringExtra("content");
                // Sends the returned content as an SMS to the recipients saved by the 1213 branch.
                NavigateUtil.sendSms(getActivity(), selectedUsernames, msg);
            } else if (requestCode == 1006) {
                // Picked contacts are stamped inside an asynchronous location callback, so the
                // list and any later changes to selectedStore are read when the callback runs.
                final List<CustomerBean> customerList = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                if (customerList == null) return;
                // Reset for each pick. This same list is later handed to addNewCustomers, which
                // removes duplicates from it in place.
                selectedCustomers = new ArrayList<>();
                LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {

                    @Override
                    public void getResult(String address) {
                        for (CustomerBean customerBean : customerList) {
                            customerBean.setCid(cid);
                            customerBean.setCreateaddress(address);
                            // The sid follows the same preference as addNewCustomers,
                            // selectedStore first and then the branch sid, so the stamped beans
                            // and the duplicate check use one store.
                            if (selectedStore != null) {
                                customerBean.setSid(selectedStore.getSid());
                            } else {
                                customerBean.setSid(getBranchSid());
                            }
                            customerBean.setSourceid("020");
                            // Needs memberBean, which initTopBar sets.
                            customerBean.setCreator(memberBean.getUsername());
                            customerBean.setType(2);
                            customerBean.setLevel(4);
                            customerBean.setLevelname("C客");
                            // Role "4" fills the beautician fields and role "5" the adviser
                            // fields; any other role leaves both unset, while belong is set for
                            // every role.
                            if (memberBean.getRid().equals("4")) {
                                customerBean.setBeautician(memberBean.getUsername());
                                customerBean.setBeautyname(memberBean.getName());
                            } else if (memberBean.getRid().equals("5")) {
                                customerBean.setAdviser(memberBean.getUsername());
                                customerBean.setAdvisername(memberBean.getName());
                            }
                            customerBean.setBelong(memberBean.getUsername());
                            selectedCustomers.add(customerBean);
                        }
                        if (selectedCustomers.size() > 0) {
                            addNewCustomers(selectedCustomers);
                        }
                    }
                });
            } else if (requestCode == 1206) {
                // The store is republished as event 1206. This fragment is registered, so its own
                // onEventMainThread receives it, reloads the customers and updates the title; any
                // other subscribers receive it too.
                if (data == null) return;
                final StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                if (storeBean != null) {
                    EventBusBean eventBusBean = new EventBusBean(1206);
                    eventBusBean.setObject(storeBean);
                    EventBus.getDefault().post(eventBusBean);
                }
            } else {
                // Other codes are forwarded to the fragment at the pager's current index, so child
                // fragments that start activities through the host still receive their results.
                getCurrentFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Fetches the existing customers of the store, drops picked ones whose username already
     * exists, and uploads the rest. Here the sid prefers selectedStore, then the branch sid, so
     * the store matches the one used by the 1006 stamping.
     */
    private void addNewCustomers(final List<CustomerBean> dataList) {
        // Same sid choice as the 1006 stamping. sidKey is a final copy so the anonymous callback
        // can use it as the cache key prefix.
        String sid = getBranchSid();
        if (selectedStore != null) {
            sid = selectedStore.getSid();
        }
        final String sidKey = sid;
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectNormalConsumer(cid, sid, true, new IInterFace.ICustomerListener() {
            @Override
            public void getResult(final List<CustomerBean> list) {
                if (list != null) {
                    // Caches the store's existing customers under sid + "CustomerMainList".
                    ACache.get(mApplicationContext).put(sidKey + "CustomerMainList", (Serializable) list);
                    if (list != null) {
                        x.task().run(new Runnable() {
                            @Override
                            public void run() {
                                // Only the keys are used: the map acts as a set of existing
                                // usernames.
                                HashMap<String, CustomerBean> map = new HashMap<>();
                                for (CustomerBean customerBean : list) {
                                    map.put(customerBean.getUsername(), null);
                                }
                                //排除已存在的客户
                                boolean hasSameCustomer = false;
                                // After a removal, i-- re-checks the element that shifted into
                                // slot i. For [a, b, c] with b existing, i=1 removes b, i drops to
                                // 0 and then rises to 1, where c is checked.
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (map.containsKey(dataList.get(i).getUsername())) {
                                        dataList.remove(i);
                                        i--;
                                        hasSameCustomer = true;
                                    }
                                }
                                // Runs on the x.task() background thread, so the toast and the
                                // upload request are posted back to the main looper.
                                if (dataList.size() > 0) {
                                    final boolean finalHasSameCustomer = hasSameCustomer;
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (finalHasSameCustomer) {
                                                showToast("已自动排除已存在客户", false);
                                            }
                                            // The upload is cancellable and registered with
                                            // addHttpHandler. A non-empty result posts event 500
                                            // with the count and event 100; event 100 reaches
                                            // onEventMainThread here and triggers reloadCustomers.
                                            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).addMutilCustomerInfo(cid, dataList, true, new IInterFace.IAddMutilCustomerListener() {

                                                @Override
                                                public void getResult(List<CustomerBean> list) {

                                                    if (list != null && list.size() > 0) {
                                                        EventBus.getDefault().post(new EventBusBean(500, list.size()));
                                                        EventBus.getDefault().post(new EventBusBean(100));
                                                    }
                                                }
                                            });
                                            CustomerTabFragment.this.addHttpHandler(cancelable);
                                        }
                                    });
                                } else {
                                    //数据全部重复
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("已选择客户已存在，请重新选择", false);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        }));
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        Intent intent = getActivity().getIntent();
        // The store comes from the host activity's intent, not the fragment arguments, and
        // PersonInfoManager supplies the fallback.
        storeBean=(StoreBean) getActivity().getIntent().getSerializableExtra("store_bean");
        if(storeBean==null){
            storeBean=PersonInfoManager.getInstance().getStoreBean();
        }
        // Registered for EventBus here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Following greenrobot EventBus naming, a method called onEventMainThread receives posted
     * EventBusBean objects on the main thread.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        switch (eventBusBean.getId()) {
            case 100:
                // Event 100 refreshes the existing tabs in place instead of rebuilding them.
                reloadCustomers();
                break;
            case 1206:
                // The new store becomes both storeBean and selectedStore. distributeCustomers
                // filters through getBranchSid, which still prefers a saved "selectBranchSid"
                // preference over storeBean.
                storeBean = (StoreBean) eventBusBean.getObject();
                selectedStore=storeBean;
                reloadCustomers();
                updateBranchTitle(storeBean.getName());
                break;
        }
    }


    /**
     * Relinks types to tabs, then pushes each type's customers and count into positions 1 to 7
     * except 4. Positions without a bound type are skipped; the others must hold a
     * CustomerClassificationFregment, otherwise the cast throws.
     */
    private void refreshFragments() {
        if (customerTypes == null || typeIdMap == null) return;
        // Rebinding uses the same id match as initTabs, so a type present in customerTypes is
        // always linked to its tab.
        for (CustomerTypeBean customerTypeBean : customerTypes) {
            for (Map.Entry<Integer, String> entry : typeIdMap.entrySet()) {
                if (customerTypeBean.getId().equals(entry.getValue())) {
                    typeBeanMap.put(entry.getKey(), customerTypeBean);
                }
            }
        }
        if (tabTitleIds != null && tabTitleIds.length > 0) {
            // The loop starts at 1 because position 0 is the main list, which is refreshed
            // separately below.
            for (int i = 1; i < Objects.requireNonNull(tabTitleIds).length; i++) {
                Fragment fragment = tabPagerAdapter.getItem(i);
                if (i == 4) continue;
                if (typeBeanMap == null || tabTitleIds == null || typeBeanMap.get(tabTitleIds[i]) == null) continue;
                // The tab count is updated first, then the fragment receives the type's customer
                // list.
                onCountChanged(Objects.requireNonNull(typeBeanMap.get(tabTitleIds[i])).getCustomerBeans().size(), i);
                ((CustomerClassificationFregment) fragment).setCustomers(Objects.requireNonNull(typeBeanMap.get(tabTitleIds[i])).getCustomerBeans(), true);
            }
        }
        // A size above 5 guarantees that index 4 exists. Positions 0 and 4 hold the two
        // non-classification fragments, and they reload their own data.
        if (fragments != null && fragments.size() > 5) {
            ((CustomerMainListFragment) fragments.get(0)).refreshCustomerList();
            ((MemberPrenticeFragment) fragments.get(4)).onRefresh();
        }
    }

    private void showAddPopup(View anchor) {
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Each menu item uses its string resource id as its item id, and
                // onMenuItemSelected checks those ids.
                menu.add(Menu.NONE, R.string.choice_contact, Menu.NONE, R.string.choice_contact);
                menu.add(Menu.NONE, R.string.add_single, Menu.NONE, R.string.add_single);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem clickedMenuItem, MenuItem selectedMenuItem) {
                boolean isDismiss = true;
                int itemId = clickedMenuItem.getItemId();
                List<StoreBean> stores = PersonInfoManager.getInstance().getStoreBeans();
                if (itemId == R.string.add_single) {
                    // A single add opens the branch-jump screen with mode 45 and the current
                    // store.
                    ActivityLauncher.startWhetherJumpBranchActivity(getActivity(), 45, storeBean, -1);
                } else if (itemId == R.string.choice_contact) {
                    List<CustomerBean> customerBeanList = null;
                    // The first tab's customer list is passed along only when the user has at most
                    // one store.
                    if (stores != null && stores.size() <= 1) {
                        if (tabPagerAdapter != null) {
                            Fragment item = tabPagerAdapter.getItem(0);
                            if (item != null && item instanceof CustomerMainListFragment) {
                                customerBeanList = ((CustomerMainListFragment) item).getCustomerBeans2();
                            }
                        }
                    }
                    // With a null store list, only a toast is shown. Otherwise the branch chooser
                    // opens with both 1006 and 1005; onActivityResult handles 1005 by opening the
                    // 1006 contact picker.
                    if (stores == null) {
                        showToast("暂公司机构，请创建公司或联系客服", false);
                    } else {
                        ActivityLauncher.startWhetherJumpBranchActivity(getActivity(), 46, 1006, customerBeanList, 1005);
                    }
                }
                return isDismiss;
            }
        });
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        popupMenu.setView(anchor);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }

    @Override
    protected boolean lazyLoad() {
        initTopBar();
        loadCustomerList();
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible after its view exists, its custom top bar is
        // applied again.
        if (getUserVisibleHint()) {
            if (rootView != null) {
                if (pendingFirstLoad) {
                    pendingFirstLoad = false;
                }
                initTopBar();
            }
        }
    }

    private void loadCustomerList() {
        loadCustomers(true);
    }

    /**
     * With isNeedLoad true this is the first-build path: it fetches the customers and then their
     * types, and it does nothing once fragments exist. With false it refetches and redistributes
     * into the existing tabs.
     */
    private void loadCustomers(boolean isNeedLoad) {
        if (memberBean == null) return;
        String eoid = null;
        // Only role "1" queries with a null eoid; every other role passes the member's eoid.
        if (!memberBean.getRid().equals("1")) {
            eoid = memberBean.getEoid();
        }
        if (fragments != null && isNeedLoad) return;
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectMineConsumers(cid, eoid, memberBean.getUsername(), false, new IInterFace.ICustomerListener() {


            @Override
            public void getResult(List<CustomerBean> list) {
                // A non-null list is cached under cid + "CustomerMainList" + username; a null list
                // becomes an empty list so the code below can run.
                if (list != null)
                    ACache.get(mApplicationContext).put(cid + "CustomerMainList" + memberBean.getUsername(), (Serializable) list);
                else list = new ArrayList<>();
                List<CustomerBean> thList = list;
                if (list.size() > 0) {
                    StringBuilder phoneBuilds = new StringBuilder();
                    // Builds a comma-joined username list, for example a,b,c, for one batch user
                    // query.
                    for (CustomerBean customerBean : thList) {
                        if (list.indexOf(customerBean) < list.size() - 1) {
                            phoneBuilds.append(customerBean.getUsername());
                            phoneBuilds.append(",");
                        } else {
                            phoneBuilds.append(customerBean.getUsername());
                        }
                    }
                    String teamIds = phoneBuilds.toString();
                    XxtxUserCheckManager.queryBatchUsers(teamIds);
                }
                // The first build must load the types before any tab exists; a refresh reuses the
                // types already loaded.
                if (isNeedLoad) {
                    loadCustomerTypes(list);
                } else {
                    distributeCustomers(list);
                    refreshFragments();
                }
            }
        }));

    }

    private void reloadCustomers() {
        loadCustomers(false);
    }

    private void initTabs() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        // The collections are created only on the first build, while countMap below is recreated
        // on every call.
        if (fragments == null) {
            fragments = new ArrayList<>(tabTitleIds.length);
            typeIdMap = new HashMap<>(tabTitleIds.length);
            typeBeanMap = new HashMap<>();
        }
        List<String> tabTitles = new ArrayList<>();
        countMap = new HashMap<>();
        // Binds each tab title id to the type id it shows. Positions 0 and 4 are bound too, but
        // createTabFragment never reads a type for them.
        typeIdMap.put(tabTitleIds[0], "0");
        typeIdMap.put(tabTitleIds[1], "5");
        typeIdMap.put(tabTitleIds[2], "005");
        typeIdMap.put(tabTitleIds[3], "021");
        typeIdMap.put(tabTitleIds[4], "522");
        typeIdMap.put(tabTitleIds[5], "6");
        typeIdMap.put(tabTitleIds[6], "2");
        typeIdMap.put(tabTitleIds[7], "3");
        for (CustomerTypeBean customerTypeBean : customerTypes) {
            for (Map.Entry<Integer, String> entry : typeIdMap.entrySet()) {
                if (customerTypeBean.getId().equals(entry.getValue())) {
                    typeBeanMap.put(entry.getKey(), customerTypeBean);
                }
            }
        }
        // Fragments are created only for missing positions. createTabFragment appends to the list,
        // so positions are filled in order starting at the current list size.
        for (int i = 0; i < tabTitleIds.length; i++) {
            String tabTitle = getResources().getString(tabTitleIds[i]);
            bottomTabBar.addTabItem(getActivity(), tabTitleIds[i]);
            tabTitles.add(tabTitle);
            if (fragments.size() <= i || fragments.get(i) == null) {
                createTabFragment(i);
            }
        }
        tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(tabPagerAdapter);
        // A limit of size - 1 keeps every page alive, so refreshFragments can push data into tabs
        // that are not visible.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setCurrentItem(0);
        // setupWithViewPager creates the tabs from the adapter titles, which is why the custom
        // views are attached afterwards in initTabViews.
        tabLayout.setupWithViewPager(viewPager);
        initTabViews();
    }

    private void initTabViews() {
        for (int i = 0; i < tabTitleIds.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout_txt, null);
            if (tab != null) {
                tab.setCustomView(tabView);
                TextView topView = tabView.findViewById(R.id.topView);
                TextView countView = tabView.findViewById(R.id.top_nub_View);
                topView.setText(tabTitleIds[i]);
                // Tab 0 starts in the selected style, highlighted at 14sp, matching
                // setCurrentItem(0); the other tabs use the muted color at 13sp.
                if (i == 0) {
                    topView.setTextColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3));
                    topView.setTextSize(14);
                    countView.setTextColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3));
                } else {
                    topView.setTextColor(getResources().getColor(R.color.color_b3a6a0));
                    topView.setTextSize(13);
                    countView.setTextColor(getResources().getColor(R.color.color_b3a6a0));
                }
                updateTabCount(i, countView);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                Fragment currentFragment = fragments.get(tab.getPosition());
                // Tabs whose fragment implements IFragmentRedBag rebuild their top bar view when
                // they are selected.
                if (currentFragment instanceof IFragmentRedBag) {
                    ((IFragmentRedBag) currentFragment).initTopBarView();
                }
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void updateTabStyle(TabLayout.Tab tab, boolean isSelect) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView topView = tabView.findViewById(R.id.topView);
            TextView countView = tabView.findViewById(R.id.top_nub_View);
            if (isSelect) {
                topView.setTextColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3));
                countView.setTextColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3));
                // When tab 0 is selected while its count is hidden, the count is re-read from
                // countMap.
                if (tab.getPosition() == 0 && countView.getVisibility() == View.GONE) {
                    updateTabCount(tab.getPosition(), countView);
                }
                topView.setTextSize(14);
            } else {
                topView.setTextSize(13);
                topView.setTextColor(getResources().getColor(R.color.color_b3a6a0));
                countView.setTextColor(getResources().getColor(R.color.color_b3a6a0));
            }
        }
    }

    /**
     * 初始化顶部bar
     */
    private void initTopBar() {
        // Returns without setting anything when there is no company or the fragment is not
        // visible; both the inherited isVisible field and isVisible() must be true.
        if (PersonInfoManager.getInstance().getCompanyBean() == null) return;
        if (!isVisible || !isVisible()) return;
        // cid and memberBean are refreshed on every pass, so the later loads use the current
        // company and member.
        cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        ImageView leftButton = (ImageView) topBarView.findViewById(R.id.select_back_img);
        titleView = (MarqueeControllableTextView) topBarView.findViewById(R.id.custom_topbar_title);
        downArrowView = (ImageView) topBarView.findViewById(R.id.down_touch);
        String title = getActivity().getIntent().getStringExtra("activity_title_key");
        TextUtils.isEmpty(title);
        titleView.setPadding(30, 0, 0, 0);
        titleView.setMaxLines(5);
        titleView.setTextSize(14);
        downArrowView.setColorFilter(getContext().getResources().getColor(R.color.color_F28000));
        titleView.setTextColor(getContext().getResources().getColor(R.color.color_F28000));
        titleView.setControllable(true);
        // Inside MainActivity the back button is hidden; in any other host it finishes the
        // activity.
        if (getActivity() instanceof MainActivity) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }
        if (PersonInfoManager.getInstance().getCompanyBean() != null) {
            // Shows the saved branch name; updateBranchTitle decides whether the title appears.
            updateBranchTitle(SystemPreferences.getString("selectBranchName", ""));
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title and the arrow both open the store chooser with request 1206.
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
                }
            });
            downArrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
                }
            });
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ImageView menuImageView = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        TextView topAddView = (TextView) topBarView.findViewById(R.id.add);
        TextView betchSendms = (TextView) topBarView.findViewById(R.id.add_store);
        betchSendms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The batch SMS button starts the 1213 flow, though it is hidden just below.
                NavigateUtil.startCustomerMultiChoiceActivity(getActivity(), 1213, null, memberBean, false, true);
            }
        });
        betchSendms.setText("群发短信");
        betchSendms.setVisibility(View.GONE);
        topAddView.setText("新增客户");
        final ImageView wenHaoView = (ImageView) topBarView.findViewById(R.id.wenhao);
        // The hint icon shows until the add button has been tapped twice. The counter key combines
        // "addConsumerhint", cid and the username, so each user in each company has a separate
        // count.
        int addhintCount = SystemPreferences.getInt("addConsumerhint" + cid + PersonInfoManager.getInstance().getUserBean().getUsername(), 0);
        if (addhintCount < 2) {
            wenHaoView.setVisibility(View.VISIBLE);
            wenHaoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
                    dialog.setContentView(R.layout.wc_addconsumerhint_dialog_layout);
                    ImageView closeView = (ImageView) dialog.findViewById(com.zenralia.phone.R.id.close_view);
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            wenHaoView.setVisibility(View.GONE);
        }
        menuImageView.setVisibility(View.GONE);
        menuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCommonSettingActivity(getActivity());
            }
        });
        topAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts taps while the total is at most 2. For example, 0 becomes 1 and is saved;
                // 1 becomes 2, is saved and re-runs initTopBar, which hides the hint; later taps
                // compute 3 and save nothing.
                int addHintCount = SystemPreferences.getInt("addConsumerhint" + cid + PersonInfoManager.getInstance().getUserBean().getUsername(), 0);
                addHintCount++;
                if (addHintCount <= 2) {
                    SystemPreferences.save("addConsumerhint" + cid + PersonInfoManager.getInstance().getUserBean().getUsername(), addHintCount);
                }
                showAddPopup(v);
                if (addHintCount == 2) {
                    initTopBar();
                }
            }
        });
    }

    private void updateBranchTitle(String branchName) {
        // downArrowView is null before the first initTopBar, so an earlier call is ignored.
        if (downArrowView == null) return;
        // The title shows only for a non-empty name when the "isBranchSid" preference is true;
        // otherwise the title and arrow are hidden.
        if (!StringUtils.isEmpty(branchName) && SystemPreferences.getBoolean("isBranchSid", false)) {
            titleView.setText(branchName);
            downArrowView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            downArrowView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
    }

    public void updateTabCount(final int position, final TextView countView) {
        // Posting to the view's queue runs the update on the UI thread, and countMap is read when
        // the runnable runs, so the latest count is shown. A count of 0 hides the view but its
        // text is still set.
        countView.post(new Runnable() {
            @Override
            public void run() {
                if (countMap == null || countMap.get(position) == null) return;
                int count = countMap.get(position);
                if (count == 0) {
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                }
                countView.setText(count + "");
            }
        });
    }

    /**
     * The new fragment is always appended, so callers must pass position equal to
     * fragments.size(). countMap must already exist, which initTabs ensures. Returns null when
     * fragments is null.
     */
    public Fragment createTabFragment(int position) {
        Bundle bundle = new Bundle();
        Fragment resultfragment = null;
        if (fragments == null) return null;
        if (position == 0) {
            countMap.put(position, 0);
            resultfragment = new CustomerMainListFragment();
            ((CustomerMainListFragment) resultfragment).bindTabBar(bottomTabBar, position);
            ((CustomerMainListFragment) resultfragment).setCountListener(new CountListener() {
                @Override
                public void countNub(int count, int position) {
                    onCountChanged(count, position);
                }
            });
        } else if (position == 4) {
            countMap.put(position, 0);
            resultfragment = new MemberPrenticeFragment();
            bundle.putInt("detailtype", 0);
            ((MemberPrenticeFragment) resultfragment).setBottomTabBar(bottomTabBar, position);
            ((MemberPrenticeFragment) resultfragment).setCountListener(new CountListener() {
                @Override
                public void countNub(int count, int position) {
                    onCountChanged(count, position);
                }
            });
        } else {
            // Positions other than 0 and 4 get a classification fragment only when a type is bound
            // to their title id; otherwise a null entry is appended and the count is set to 0.
            CustomerTypeBean typeBean = typeBeanMap.get(tabTitleIds[position]);
            if (typeBean != null) {
                countMap.put(position, typeBean.getCustomerBeans().size());
                String typeId = typeBean.getId();
                resultfragment = new CustomerClassificationFregment();
                ((CustomerClassificationFregment) resultfragment).setTabLayout(tabLayout, position);
                ((CustomerClassificationFregment) resultfragment).setCountListener(new CountListener() {
                    @Override
                    public void countNub(int count, int position) {
                        onCountChanged(count, position);
                    }
                });
                bundle.putSerializable("store_bean", storeBean);
                bundle.putString("typeId", typeId);
                // Receives the type's customers directly, while the bundle carries the store and
                // the typeId.
                int total = typeBean.getCustomerBeans().size();
                ((CustomerClassificationFregment) resultfragment).setCustomers(typeBean.getCustomerBeans(), false);
            } else {
                countMap.put(position, 0);
            }
        }
        if (resultfragment != null) {
            resultfragment.setArguments(bundle);
        }
        // Null entries are appended too, which keeps list indexes equal to tab positions.
        fragments.add(resultfragment);
        return resultfragment;
    }

    public Fragment getCurrentFragment() {
        if (fragments != null) {
            // The index follows the pager's current page; this returns null while no tabs have
            // been built.
            return fragments.get(viewPager.getCurrentItem());
        }
        return null;
    }

    private void onCountChanged(int count, int position) {
        LogUtil.e("打印数据count", count + "----" + "position" + position);
        // Before the tabs or their custom views exist, the count is dropped and countMap is left
        // unchanged.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            View tabView = tab.getCustomView();
            if (tabView != null) {
                TextView countView = tabView.findViewById(R.id.top_nub_View);
                if (countMap != null) countMap.put(position, count);
                updateTabCount(position, countView);
            }
        }
    }

    private void loadPcCustomers(String regionCode, String cityCode, String areaCode, boolean isFromPc) {
        // Uses the stored index's target id for this region when it has one, and -1 otherwise.
        PcCustomerIndexBean customerIndexBean = PcCustomerDao.getInstance().findCustomerIndex(regionCode, cityCode, areaCode);
        long targetId = -1;
        if (customerIndexBean != null && customerIndexBean.getTargetid() != -1) {
            targetId = customerIndexBean.getTargetid();
        }
        PcCustomerDao.getInstance().selectCustomersWithOffset(getActivity(), regionCode, cityCode, areaCode, !TextUtils.isEmpty(areaCode), 5, 10, targetId, true, isFromPc, new PcCustomerDao.IGetCustomerLisenter() {
            @SuppressLint("RestrictedApi")
            @Override
            public void getResult(List<PcCustomer> customerBeans, org.json.JSONArray extra, int type) {
                if (customerBeans == null) customerBeans = new ArrayList<>();
                // Empty results go straight to the normal customer load.
                if (customerBeans.size() == 0) {
                    loadCustomers(true);
                    return;
                }
                pcCustomers = customerBeans;


                // The batch insert request is a map with the service, method, user, cid and the
                // built beans, encoded by JsonUtrls.toBase64Json and sent through
                // addCustomerInfos.
                Map<String,Object> params = new HashMap<>();
                params.put("classname", "consumerWebService");
                params.put("flag", "init");
                params.put("systemname", "xxtx_wc");
                params.put("methodname", "insertConsumerBatch");
                params.put("userName", memberBean.getUsername());
                params.put("cid", cid);
                params.put("paraList", buildCustomerBeans(pcCustomers));
                String baseJsonCode = JsonUtrls.toBase64Json(params);
                LogUtil.eLong("打印baseInsetCode", baseJsonCode.length() + "----" + baseJsonCode);
                okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), baseJsonCode);
                RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().addCustomerInfos(baseJsonCode), CustomerTabFragment.this, false, new ICallBack() {


                    @Override
                    public void onSuccess(Object o) {
                        List<CustomerBean> baseBean=(List<CustomerBean>)o;
                        loadCustomers(true);
                    }

                    @Override
                    public void onFail(@NotNull ApiException e) {
                        loadCustomers(true);
                    }
                });
            }
        });
    }


    private String getBranchSid() {
        // A saved "selectBranchSid" preference wins; storeBean's sid is used only when that
        // preference is empty. Returns the empty string when storeBean is null and no preference
        // is saved.
        String mSid = SystemPreferences.getString("selectBranchSid", "");
        if (storeBean != null && StringUtils.isEmpty(mSid)) {
            mSid = storeBean.getSid();
        }
        return mSid;
    }


    private void distributeCustomers(List<CustomerBean> customerBeans) {
        String sid = getBranchSid();
        if (customerTypes == null || customerTypes.size() <= 0) {
            return;
        }
        // A null list leaves every type's existing list untouched, since the clear is inside this
        // loop.
        if (customerBeans != null)
            for (CustomerTypeBean customerTypeBean : customerTypes) {
                if (customerTypeBean.getCustomerBeans() != null) {
                    customerTypeBean.getCustomerBeans().clear();
                }
                for (CustomerBean bean : customerBeans) {
                    // Types "005" and "021" match on the bean's sourceid; every other type matches
                    // its id against the bean's numeric type. For example, a bean with type 2 goes
                    // to the type with id "2", but only when the bean's sid equals the branch sid.
                    if (!TextUtils.isEmpty(customerTypeBean.getTypeId()) && (customerTypeBean.getTypeId().equals("005") || customerTypeBean.getTypeId().equals("021"))) {
                        if (customerTypeBean.getTypeId().equals(bean.getSourceid())) {
                            if (sid.equals(bean.getSid())) {
                                customerTypeBean.getCustomerBeans().add(bean);
                            }

                        }
                    } else {
                        if (customerTypeBean.getId().equals(String.valueOf(bean.getType()))) {
                            if (sid.equals(bean.getSid())) {
                                customerTypeBean.getCustomerBeans().add(bean);

                            }
                        }
                    }
                }
            }
    }


    /**
     * On success this builds customerTypes, distributes the customers and creates the tabs. With
     * an empty or null type list no tabs are built, but the loading view is still hidden.
     */
    private synchronized void loadCustomerTypes(final List<CustomerBean> customerBeans) {
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setCid(cid);
        String json = JsonUtrls.toBase64Json("xxtx_wc", "consumerTypeWebService", "selectConsumerTypeCascade", requestParams);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getConsumerTypeCascade(json), this, false, new ICallBack() {


            @Override
            public void onSuccess(Object o) {
                List<CustomerTypeBean>  typeBeanList=(List<CustomerTypeBean>) o;
                    customerTypes = new ArrayList<>();
                    if (typeBeanList != null && typeBeanList.size() > 0) {
                        customerTypes.addAll(typeBeanList);
                        CustomerTypeBean activationType = null;
                        // Iterates the response list while removing from the separate
                        // customerTypes copy, so the loop is not disturbed by the removal.
                        for (CustomerTypeBean bean : typeBeanList) {
                            if ("5".equals(bean.getId())) {
                                customerTypes.remove(bean);
                                activationType = bean;
                            }
                        }
                        if (activationType != null) {
                            customerTypes.add(0, activationType);
                        }
                        // Two local types, with id and typeId "005" and "021", are appended after
                        // the server types. distributeCustomers matches them by sourceid.
                        CustomerTypeBean wuyiType = new CustomerTypeBean();
                        wuyiType.setTypeId("005");
                        wuyiType.setName("机器人拓客");
                        wuyiType.setId("005");
                        CustomerTypeBean wenType = new CustomerTypeBean();
                        wenType.setTypeId("021");
                        wenType.setName("软文拓客");
                        wenType.setId("021");
                        customerTypes.add(wuyiType);
                        customerTypes.add(wenType);
                        distributeCustomers(customerBeans);
                        initTabs();
                    }
                    contentLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFail(@NotNull ApiException e) {
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Beans are keyed by name, so PcCustomers that share a boss name collapse into the first one.
     * A fixed seed bean is added first and takes its own name key. The result follows HashMap
     * order, not input order.
     */
    private List<CustomerBean> buildCustomerBeans(List<PcCustomer> pcCustomers) {
        HashMap<String, CustomerBean> hashMap = new HashMap<>();
        CustomerBean customerBean = new CustomerBean();
        customerBean.setName("Demo Contact");
        customerBean.setUserPhopo(true);
        customerBean.setIsinit(1);
        customerBean.setAddress("1 Example Road, Example City");
        customerBean.setCompany("Example Corp");
        customerBean.setPhoto("00000000000");
        customerBean.setUsername("00000000000");
        customerBean.setCid(cid);
        customerBean.setAreaCode(areaCode);
        customerBean.setCityCode(cityCode);
        customerBean.setProvinceCode(provinceCode);
        customerBean.setSid(getBranchSid());
        customerBean.setSourceid("005");
        customerBean.setCreator(memberBean.getUsername());
        customerBean.setType(2);
        customerBean.setLevel(4);
        customerBean.setLevelname("C");
        if (memberBean.getRid().equals("4")) {
            customerBean.setBeautician(memberBean.getUsername());
            customerBean.setBeautyname(memberBean.getName());
        } else if (memberBean.getRid().equals("5")) {
            customerBean.setAdviser(memberBean.getUsername());
            customerBean.setAdvisername(memberBean.getName());
        }
        customerBean.setBelong(memberBean.getUsername());
        hashMap.put(customerBean.getName(), customerBean);
        // Each new bean gets the same stamping as the seed: region codes, branch sid, sourceid
        // "005", type 2, level 4 and the member's role fields.
        for (PcCustomer pcCustomer : pcCustomers) {
            if (!hashMap.containsKey(pcCustomer.getBossname())) {
                CustomerBean bean = new CustomerBean();
                bean.setName(pcCustomer.getBossname());
                bean.setAddress(pcCustomer.getAddress());
                bean.setCompany(pcCustomer.getCompany());
                bean.setPhoto(pcCustomer.getPhone());
                bean.setUsername(pcCustomer.getPhone());
                bean.setUserPhopo(true);
                bean.setIsinit(1);
                hashMap.put(pcCustomer.getBossname(), bean);
                bean.setCid(cid);
                bean.setAreaCode(areaCode);
                bean.setCityCode(cityCode);
                bean.setProvinceCode(provinceCode);
                bean.setSid(getBranchSid());
                bean.setSourceid("005");
                bean.setCreator(memberBean.getUsername());
                bean.setType(2);
                bean.setLevel(4);
                bean.setLevelname("C");
                if (memberBean.getRid().equals("4")) {
                    bean.setBeautician(memberBean.getUsername());
                    bean.setBeautyname(memberBean.getName());
                } else if (memberBean.getRid().equals("5")) {
                    bean.setAdviser(memberBean.getUsername());
                    bean.setAdvisername(memberBean.getName());
                }
                bean.setBelong(memberBean.getUsername());
            }
        }
        Log.d("打印map", hashMap.size() + "-----" + "toString:" + hashMap.toString());
        return new ArrayList<>(hashMap.values());
    }

    /**
     * On success the download flag is saved and the stored region customers are loaded; on error
     * the normal first load runs.
     */
    private OnDownloadLisenter downloadListener = new OnDownloadLisenter() {
        @Override
        public void onSuccess() {
            SystemPreferences.save(downloadFlagKey, true);
            loadPcCustomers(regionCode, cityCode, areaCode, false);
        }

        @Override
        public void onError() {
            loadCustomers(true);
        }
    };


}
