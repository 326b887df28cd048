/*
 * Shows the customers flagged as new for the logged-in member. For the current store, or for all
 * stores, the list comes from a local cache first and then from the server. A customer is marked
 * with a "New" remark and a running index when their username appears in username lists stored in
 * SystemPreferences under the member username, a tag and a store sid. loadData picks the store and
 * the loader from the member's rid. Each loader hands its list, on a worker thread, to the
 * synchronized applyCustomerList, which dedupes, sorts and names customers, builds search entries
 * and updates the bottom tab badge on the main thread. EventBus events and MessageBeans trigger
 * reloads through initPanelButton. Adviser and beautician picks return through onActivityResult,
 * using the row saved by the bind methods.
 */
package com.ralrimex.workgroup.newCustomer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.base.IFragmentPanelSwitch;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.common.task.AbsTask;
import org.xutils.x;

/**
 * Customer list screen that supplies data loading, row binding and read-all handling to
 * CustomerBaseListFragment. It also serves as a switchable panel and a bottom menu provider: the
 * tab bar handed to onSwitchPanel is kept so later loads can set its badge.
 */
public class NewCustomerListFragment extends CustomerBaseListFragment implements IFragmentPanelSwitch,
        IFragmentBottomMenu
{
    /**
     * Taken from the "companyBean" argument, falling back to PersonInfoManager. Its cid prefixes
     * the cache keys and is sent with every server request here.
     */
    private CompanyBean companyBean;
    /**
     * Read once in initDataWhenOnCreate to derive the permission flags; the loaders and read-all
     * fetch the member again from PersonInfoManager instead of using this field.
     */
    private MemberBean memberBean;
    /**
     * Authority 202 for the current member; any non-null value grants both adviser and beautician
     * editing.
     */
    private AuthorityBean authorityBean;
    /**
     * Store whose customers are shown, set by loadData or by event 120. A sid of "1111" marks the
     * combined all-stores bean that loadData builds, which switches the loaders,
     * applyCustomerList, long-click cleanup and read-all to their multi-store paths.
     */
    private StoreBean storeBean;
    /**
     * Rebuilt on every applyCustomerList run: entries for marked customers come first in
     * creation-time order, followed by the rest sorted with LastContactedComparator.
     */
    private ArrayList<SearchBufferInfo> searchInfos;

    /**
     * The edit flags decide whether bindAdviser and bindBeautician render clickable HTML text.
     * They stay false when no member was available at creation.
     */
    private boolean canEditAdviser;
    private boolean canEditBeautician;
    private boolean isOwner;
    private boolean isStoreAdmin;
    /**
     * Set by the adviser or beautician click listener just before the member picker starts, and
     * read back in onActivityResult. Only the last click is remembered.
     */
    private int clickedPosition;
    private CustomerBean clickedCustomer;
    /**
     * Null until onSwitchPanel has run, so badge updates in applyCustomerList are skipped before
     * then.
     */
    private BottomTabBar tabBar;
    private int tabIndex;
    /**
     * Last list handed to applyCustomerList from cache or server. Loader callbacks assign it on
     * worker threads. Read-all re-applies it and does nothing while it is still null.
     */
    private List<CustomerBean> customerList;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState)
    {
        // The base setup runs before the arguments are read.
        super.initDataWhenOnCreate(savedInstanceState);
        // getArguments() must return a bundle here; without one the getSerializable call throws a
        // NullPointerException.
        companyBean = (CompanyBean) getArguments().getSerializable("companyBean");
        if (companyBean == null)
        {
            companyBean = PersonInfoManager.getInstance().getCompanyBean();
        }

        // Registration is paired with the unregister in onDestroy. Both onEventMainThread
        // overloads are delivered on the main thread.
        EventBus.getDefault().register(this);

        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        // Without a member all four flags keep their default false. Adviser and beautician text
        // then renders as plain text with no picker.
        if (memberBean != null)
        {
            isOwner = "1".equals(memberBean.getRid());
            isStoreAdmin = "2".equals(memberBean.getRid());
            // Example: a member with rid "5" and no authority 202 can edit the beautician but not
            // the adviser; rid "1" or "2" can edit both.
            canEditAdviser = isOwner || isStoreAdmin || (authorityBean != null);
            canEditBeautician = isOwner
                    || isStoreAdmin
                    || "5".equals(memberBean.getRid()) || (authorityBean != null);
        }
    }

    @Override
    protected boolean isLocalizeAsync()
    {
        return true;
    }

    @Override
    protected LocalizeHelper createLocalizeHelper()
    {
        return new LocalizeHelper();
    }

    @Override
    protected boolean isPhotoEnabled()
    {
        return true;
    }

    @Override
    protected boolean isCallEnabled()
    {
        return true;
    }

    /**
     * Nothing happens on resume. Reloads come only from loadData and from the event handlers that
     * call initPanelButton.
     */
    @Override
    protected void refreshOnResume()
    {
    }

    /**
     * Chooses the store and the loader from the member's role and starts loading with the cache
     * enabled. Results arrive asynchronously and reach the screen through applyCustomerList.
     */
    @Override
    protected void loadData(final LocalizeHelper localizeHelper,
            final ConcurrentHashMap<String, CustomerBean> customerMap)
    {
        // The map is emptied first, so a reload starts from nothing; a cached list may refill it
        // right away inside the loader.
        customerMap.clear();
        ViewUtil.show(getProgressView());
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (memberBean == null)
        {
            return;
        }

        // Member's own store, used only by the rid "2" branch and the fallback branch below.
        StoreBean cStoreBean = PersonInfoManager.getInstance().getStoreBean();
        boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        boolean isAdmin = "1".equals(memberBean.getRid());

        // Members with rid "1", or those PersonInfoManager reports as store managers, can see
        // red-bag customers across their store list.
        if (isAdmin || isStoreManager)
        {
            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();

            // With no stores, the no-store message replaces the list and nothing is requested.
            if (storeBeans == null || storeBeans.size() <= 0)
            {
                // no store available
                ViewUtil.hide(getProgressView());
                ViewUtil.show(noRecordsView);
                showNoEntry(noEntryText, noRecordsView);
                noEntryText.setText(com.ralrimex.wq.message.R.string.no_store);

                return;
            }

            // A store already chosen in InitDataUtil takes priority. Otherwise a member with rid
            // "1" and more than one store gets the synthetic all-stores bean. Example: rid "1",
            // three stores and no choice gives sid "1111", so loadRedBagCustomers asks the server
            // with a null sid.
            if (InitDataUtil.getInstance().getmYunContactCurrentStorBean() != null)
            {
                storeBean = InitDataUtil.getInstance().getmYunContactCurrentStorBean();
            }
            else
            {
                if (storeBeans.size() > 1 && isAdmin)
                {
                    storeBean = new StoreBean();
                    storeBean.setSid("1111");
                    storeBean
                            .setName(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.all_count));
                }
                else
                {
                    storeBean = storeBeans.get(0);
                }
            }

            // needCache true lets a cached list show before the server replies.
            loadRedBagCustomers(localizeHelper, customerMap, storeBean, true);
        }
        else if ("2".equals(memberBean.getRid()))
        {
            // rid "2" loads red-bag customers for the member's own store only.
            storeBean = cStoreBean;

            loadRedBagCustomers(localizeHelper, customerMap, storeBean, true);
        }
        else
        {
            // Every other member sees customers fetched by their own username. storeBean may be
            // null here, which loadCustomersByUsername turns into an empty list.
            storeBean = cStoreBean;
            loadCustomersByUsername(localizeHelper, customerMap, memberBean.getUsername(),
                    storeBean, true);
        }
    }

    /**
     * Customers whose username is not in UserCache get a single-tap and double-tap handler on the
     * photo view; others get only the base behaviour.
     */
    @Override
    protected void onPhotoClick(final ImageView v, final int position, final CustomerBean customer)
    {
        super.onPhotoClick(v, position, customer);

        if (!UserCache.getInstance().hasUser(customer.getUsername()))
        {
            doubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener()
            {
                @Override
                public void onSignalClick(View v)
                {
                    ToastUtils.showLengthShort(getActivity(), "sssss");

                    // A single tap opens the customer detail screen.
                    NavigateUtil.startCustomerDetailActivity(getActivity(), customer);
                }

                @Override
                public void onDoubleClick(View v)
                {
                    ToastUtils.showLengthShort(getActivity(), "sssss2");
                    // A double tap starts a voice contact with the customer's username, name and
                    // cid.
                    NavigateUtil.startSendVoiceContact(getActivity(),
                            InitMessageDatas.getInstance().getContext(), customer.getUsername(),
                            customer.getName(), customer.getCid());
                }
            }, v);
        }
    }

    /**
     * A long press registers a tap handler in which only the single tap does anything; the double
     * tap is left empty.
     */
    @Override
    protected void onCustomerItemLongClick(View v, final int position, final CustomerBean customer)
    {
        doubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener()
        {

            @Override
            public void onDoubleClick(View v)
            {

            }

            @Override
            public void onSignalClick(View v)
            {

                // "New" remains only on marked customers who have neither tasted nor used a red
                // bag, because applyCustomerList overwrites it in those cases. Only such customers
                // trigger the preference cleanup.
                if (!TextUtils.isEmpty(customer.getRemark())
                        && customer.getRemark().equals("New"))
                {
                    // The preference reads and writes run as an xUtils background task, off the
                    // main thread.
                    x.task().start(new AbsTask<Void>()
                    {
                        @Override
                        protected Void doBackground() throws Throwable
                        {
                            MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                            String assignredBagConsumerUsernames = null;
                            String assignnorBagConsumerUsernames = null;


                            // Each per-store list lives under the key member username + list tag +
                            // store sid. In all-stores mode the store comes from the customer,
                            // otherwise from the field storeBean.
                            String sid = "1111".equals(storeBean.getSid()) ? customer.getSid() : storeBean.getSid();
                            String tastedRedBagUsers = SystemPreferences.getString(memberBean.getUsername() + "RedBagTaste" + sid);
                            String usedRedBagUsers = SystemPreferences.getString(memberBean.getUsername() + "RedBagUsed" + sid);
                            String receivedBagUsers = SystemPreferences.getString(memberBean.getUsername() + "RedBagReceive" + sid);

                            String assignredBag = memberBean.getUsername() + "AssignRedBagConsumer" + sid;
                            String assignnorBag = memberBean.getUsername() + "AssignNormalConsumer" + sid;
                            assignredBagConsumerUsernames = SystemPreferences
                                    .getString(assignredBag);
                            assignnorBagConsumerUsernames = SystemPreferences
                                    .getString(assignnorBag);


                            // Each list stores usernames followed by commas, so removing the
                            // username plus its comma drops that entry. Example: "u1,u2," without
                            // u2 becomes "u1,". The emptiness check skips stores with no list.
                            if (!TextUtils.isEmpty(tastedRedBagUsers) && tastedRedBagUsers.contains(customer.getUsername())) {
                                tastedRedBagUsers = tastedRedBagUsers.replaceAll(customer.getUsername()+",", "");
                                SystemPreferences.save(memberBean.getUsername()+"RedBagTaste"+sid, tastedRedBagUsers);
                            }

                            if (!TextUtils.isEmpty(usedRedBagUsers) && usedRedBagUsers.contains(customer.getUsername())) {
                                usedRedBagUsers = usedRedBagUsers.replaceAll(customer.getUsername()+",", "");
                                SystemPreferences.save(memberBean.getUsername()+"RedBagUsed"+sid, usedRedBagUsers);
                            }

                            if (!TextUtils.isEmpty(receivedBagUsers) && receivedBagUsers.contains(customer.getUsername())) {
                                receivedBagUsers = receivedBagUsers.replaceAll(customer.getUsername()+",", "");
                                SystemPreferences.save(memberBean.getUsername()+"RedBagReceive"+sid, receivedBagUsers);
                            }

                            if (!TextUtils.isEmpty(assignredBagConsumerUsernames) && assignredBagConsumerUsernames.contains(customer.getUsername())) {
                                assignredBagConsumerUsernames = assignredBagConsumerUsernames.replaceAll(customer.getUsername()+",", "");
                                SystemPreferences.save(memberBean.getUsername()+"AssignRedBagConsumer"+sid, assignredBagConsumerUsernames);
                            }

                            if (!TextUtils.isEmpty(assignnorBagConsumerUsernames) && assignnorBagConsumerUsernames.contains(customer.getUsername())) {
                                assignnorBagConsumerUsernames = assignnorBagConsumerUsernames.replaceAll(customer.getUsername()+",", "");
                                SystemPreferences.save(memberBean.getUsername()+"AssignNormalConsumer"+sid, assignnorBagConsumerUsernames);
                            }


                            return null;
                        }

                        @Override
                        protected void onSuccess(Void aVoid)
                        {
                            // The two events are posted 500 ms after the cleanup succeeds. A
                            // failed task posts nothing, because onError is empty.
                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new EventBusBean(219));
                                    EventBus.getDefault().post(new EventBusBean(213));
                                }
                            }, 500L);

                        }

                        @Override
                        protected void onError(Throwable throwable, boolean b)
                        {

                        }
                    });
                }

                // The detail screen opens immediately, without waiting for the background cleanup
                // to finish.
                NavigateUtil.startCustomerDetailActivity(getActivity(), customer);
            }
        }, v);
    }

    /**
     * Handles reload requests: events 100 and 220 reload unconditionally, event 120 switches or
     * refreshes the store, and other ids are ignored.
     */
    public void onEventMainThread(EventBusBean eventBean)
    {
        if (eventBean instanceof EventBusBean)
        {
            if (100 == eventBean.getId()) {
                initPanelButton();
            } else if (120 == eventBean.getId())
            {
                if (eventBean.getObject() != null)
                {
                    // A store switch that arrives before the base list has loaded is dropped, and
                    // storeBean keeps its value.
                    if (!isLoaded)
                    {
                        return;
                    }
                    // The event object must be a StoreBean, or the cast throws. After it is
                    // stored, later reloads and read-all use the new store.
                    storeBean = (StoreBean) eventBean.getObject();
                    initPanelButton();
                }
                else
                {
                    // Event 120 without an object reloads only when a store is already known.
                    if (storeBean == null)
                    {
                        return;
                    }
                    initPanelButton();
                }

            }
            else if (220 == eventBean.getId())
            {
                initPanelButton();
            }
        }
    }

    /**
     * Reloads the customers of the current store without using the cache.
     */
    private void initPanelButton()
    {
        // Repeats loadData's role split but skips the cache and reuses the current storeBean
        // instead of choosing one again. Requires PersonInfoManager to hold a member, because the
        // rid is read directly.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();

        boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();

        boolean isAdmin = "1".equals(memberBean.getRid());
        if (isAdmin || isStoreManager)
        {

            loadRedBagCustomers(getLocalizeHelper(), getCustomerMap(), storeBean, false);

        }
        else if ("2".equals(memberBean.getRid()))
        {
            loadRedBagCustomers(getLocalizeHelper(), getCustomerMap(), storeBean, false);
        }
        else
        {
            loadCustomersByUsername(getLocalizeHelper(), getCustomerMap(),
                    memberBean.getUsername(), storeBean, false);
        }
    }

    /**
     * Any incoming MessageBean reloads the list once a store has been set.
     */
    public void onEventMainThread(MessageBean messageBean)
    {
        if (messageBean instanceof MessageBean)
        {
            if (storeBean == null)
            {
                return;
            }
            initPanelButton();
        }
    }

    @Override
    public void onDestroy()
    {
        // Unregistering stops event delivery to this fragment after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the customers tied to one username. The cache key is the company cid +
     * "NewCustomerList" + username. The server request uses the storeBean field's sid, while the
     * store parameter only travels on to applyCustomerList.
     */
    private void loadCustomersByUsername(final LocalizeHelper localizeHelper,
            final ConcurrentHashMap<String, CustomerBean> customerMap, final String username,
            final StoreBean store, final boolean needCache)
    {

        // A non-empty cached list is applied right away on the calling thread; the server result
        // replaces it later.
        if (needCache)
        {
            ACache aCache = ACache.get(mApplicationContext);
            List<CustomerBean> customerBeans = (List<CustomerBean>) aCache.getAsObject(companyBean.getCid() + "NewCustomerList" + username);
            if (customerBeans != null && customerBeans.size() > 0)
            {
                LogUtil.d("ACache", customerBeans.size() + "");
                customerList = customerBeans;
                applyCustomerList(customerBeans, customerMap, store);
            }
        }
        // With no store nothing is requested: an empty list is applied, which clears the map and
        // hands on an empty search list.
        if (storeBean == null)
        {
            applyCustomerList(null, customerMap, store);
            return;
        }
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectMineConsumers(
                companyBean.getCid(), storeBean.getSid(), username, false,
                new IInterFace.ICustomerListener()
                {
                    @Override
                    public void getResult(final List<CustomerBean> list)
                    {
                        // Only non-empty replies overwrite the cache. A null or empty reply is
                        // still applied, so the screen empties while the old cache stays for the
                        // next cached load.
                        if (list != null && list.size() > 0)
                        {
                            ACache aCache = ACache.get(mApplicationContext);
                            aCache.put(companyBean.getCid() + "NewCustomerList" + username, (Serializable) list);
                        }
                        // The list is applied on a new worker thread. applyCustomerList posts its
                        // UI changes to the main looper itself.
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                customerList = list;
                                applyCustomerList(list, customerMap, store);
                            }
                        }).start();
                    }
                }));
    }

    /**
     * Turns a raw customer list into map entries and search entries, and marks customers found in
     * the stored username lists. It is synchronized because a cached apply and a server apply can
     * run at the same time on different threads.
     */
    protected synchronized void applyCustomerList(List<CustomerBean> customerList,
            ConcurrentHashMap<String, CustomerBean> customerMap, StoreBean store)
    {
        // A null list becomes empty, which leads to the early branch that hands on an empty search
        // list.
        if (customerList == null)
        {
            customerList = new ArrayList<CustomerBean>();
        }
        customerMap.clear();
        // Duplicates are dropped as far as CustomerBean's equals and hashCode treat them as equal.
        // The HashSet loses the order, which the sort below restores.
        customerList = new ArrayList<CustomerBean>(new HashSet<CustomerBean>(customerList));
        searchInfos = new ArrayList<SearchBufferInfo>();
        // Counts the marked customers and numbers them in order. The final value becomes the tab
        // badge message count.
        int redBagShowCount = 0;
        // With no store or an empty list, only an empty search list is handed on and the tab badge
        // is left as it was.
        if (store != null && customerList.size() != 0)
        {
            MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();

            String receivedBagUsers = null;

            String assignredBagConsumerUsernames = null;
            String assignnorBagConsumerUsernames = null;

            String assignredBag = null;
            String assignnorBag = null;

            // In all-stores mode every store's receive list is joined into one string, and both
            // assign lists of every store into another. Each piece is prefixed with a comma.
            // Example: store A "u1," and store B "u2," give ",u1,,u2,".
            if (store != null && store.getSid().equals("1111"))
            {
                List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                if (storeBeans != null && storeBeans.size() > 0)
                {
                    StringBuffer tastedRedBagUsersBuffer = new StringBuffer();
                    StringBuffer usedRedBagUsersBuffer = new StringBuffer();
                    StringBuffer receivedBagUsersBuffer = new StringBuffer();
                    StringBuffer assignBagUsersBuffer = new StringBuffer();

                    for (int i = 0; i < storeBeans.size(); i++)
                    {
                        receivedBagUsers = SystemPreferences.getString(memberBean.getUsername() + "RedBagReceive" + storeBeans.get(i).getSid());
                        if (!TextUtils.isEmpty(receivedBagUsers)) {
                            receivedBagUsersBuffer.append(",");
                            receivedBagUsersBuffer.append(receivedBagUsers);
                        }

                        assignnorBagConsumerUsernames = SystemPreferences
                                .getString(memberBean.getUsername() + "AssignNormalConsumer" + storeBeans.get(i).getSid());
                        assignredBagConsumerUsernames = SystemPreferences
                                .getString(memberBean.getUsername() + "AssignRedBagConsumer" + storeBeans.get(i).getSid());
                        if(!TextUtils.isEmpty(assignnorBagConsumerUsernames)) {
                            assignBagUsersBuffer.append(",");
                            assignBagUsersBuffer.append(assignnorBagConsumerUsernames);
                        }

                        if(!TextUtils.isEmpty(assignredBagConsumerUsernames)) {
                            assignBagUsersBuffer.append(",");
                            assignBagUsersBuffer.append(assignredBagConsumerUsernames);
                        }
                    }
                    // If the store list is empty, receivedBagUsers and
                    // assignredBagConsumerUsernames stay null, so nobody is marked.
                    receivedBagUsers = receivedBagUsersBuffer.toString();
                    assignredBagConsumerUsernames = assignBagUsersBuffer.toString();
                }

            }
            else
            {
                // In single-store mode the receive list comes from the passed store, and both
                // assign lists are joined with a comma into one string.
                receivedBagUsers = SystemPreferences.getString(memberBean.getUsername() + "RedBagReceive" + store.getSid());

                assignredBag = memberBean.getUsername() + "AssignNormalConsumer" + this.storeBean.getSid();
                assignnorBag = memberBean.getUsername() + "AssignRedBagConsumer" + this.storeBean.getSid();
                assignredBagConsumerUsernames = SystemPreferences.getString(assignredBag) + "," + SystemPreferences
                        .getString(assignnorBag);

            }



            // Search entries of marked customers collect here so they can be placed ahead of the
            // others.
            List list = new ArrayList();

            // Newest creation time first. Marking indexes follow this order, so the newest marked
            // customer gets index "1".
            Collections.sort(customerList, new CreateTimeComparator());
            for (CustomerBean customer : customerList)
            {
                // Entries with no username, or with this exact fixed username, are left out of the
                // map and the search list.
                if (customer.getUsername() == null
                        || customer.getUsername().equals("11111111111"))
                {
                    continue;
                }

                // Remarks are reset before being derived again, so a customer who left every list
                // loses a stale "New".
                customer.setRemark(null);
                customer.setRemarkIndex(null);

                // The map is keyed by the customer id as a string, the same id stored on the
                // search entry.
                customerMap.put(String.valueOf(customer.getId()), customer);

                SearchBufferInfo searchBufferInfo = new SearchBufferInfo();
                searchBufferInfo.setId(String.valueOf(customer.getId()));

                // A missing name, or a name equal to the username, is rebuilt from the index by
                // source id: "010" uses the toke_customer_hint_s format and "011" wraps that in
                // favorable_customer_name. Without an index the username is used. Other source ids
                // keep the current name.
                if (TextUtils.isEmpty(customer.getName()))
                {
                    if (!TextUtils.isEmpty(customer.getIndex()))
                    {
                        if (!TextUtils.isEmpty(""))
                        {
                            customer.setName("");
                        }
                        else
                        {
                            if ("010".equals(customer.getSourceid()))
                            {
                                customer.setName(ResourceUtil.getStringById(
                                        com.ralrimex.wq.message.R.string.toke_customer_hint_s,
                                        customer.getIndex()));
                            }
                            else if ("011".equals(customer.getSourceid()))
                            {
                                customer.setName(ResourceUtil.getStringById(
                                        com.ralrimex.wq.message.R.string.favorable_customer_name,
                                        ResourceUtil.getStringById(
                                                com.ralrimex.wq.message.R.string.toke_customer_hint_s,
                                                customer.getIndex())));
                            }
                        }
                    }
                    else
                    {
                        customer.setName(customer.getUsername());
                    }
                    // Only customers who arrived with an empty name are flagged new; a name equal
                    // to the username does not set the flag.
                    customer.setNew(true);
                }
                else if (customer.getName().equals(customer.getUsername()))
                {
                    if (!TextUtils.isEmpty(customer.getIndex()))
                    {
                        if (!TextUtils.isEmpty(""))
                        {
                            customer.setName("");
                        }
                        else
                        {
                            if ("010".equals(customer.getSourceid()))
                            {
                                customer.setName(ResourceUtil.getStringById(
                                        com.ralrimex.wq.message.R.string.toke_customer_hint_s,
                                        customer.getIndex()));
                            }
                            else if ("011".equals(customer.getSourceid()))
                            {
                                customer.setName(ResourceUtil.getStringById(
                                        com.ralrimex.wq.message.R.string.favorable_customer_name,
                                        ResourceUtil.getStringById(
                                                com.ralrimex.wq.message.R.string.toke_customer_hint_s,
                                                customer.getIndex())));
                            }
                        }
                    }
                    else
                    {
                        customer.setName(customer.getUsername());
                    }

                }
                // Search matches on the resolved display name and on the username, which serves as
                // the phone number.
                searchBufferInfo.setName(customer.getName());
                searchBufferInfo.setPhoneNumber(customer.getUsername());


                // Membership is a substring check on the joined strings. The receive list is
                // checked first, then the assign list. A customer in both counts once and gets a
                // single index.
                if (receivedBagUsers != null && receivedBagUsers.contains(customer.getUsername()))
                {

                    redBagShowCount++;
                    customer.setRemark("New");
                    customer.setRemarkIndex(String.valueOf(redBagShowCount));
                    // Tasted takes precedence over used. Either one replaces "New" with its
                    // resource string, but the remark index stays, so the row still shows its
                    // number.
                    if (customer.getRbtasted() == 1)
                    {
                        // 品尝
                        customer.setRemark(ResourceUtil
                                .getStringById(com.ralrimex.wq.message.R.string.already_redbagtaste));
                    }
                    else if (customer.getRbused() == 1)
                    {
                        // 使用
                        customer.setRemark(ResourceUtil
                                .getStringById(com.ralrimex.wq.message.R.string.already_redbagused));
                    }

                    // Marked entries get no last-contacted time; their order comes only from the
                    // creation-time sort.
                    list.add(searchBufferInfo);

                }

                else if (assignredBagConsumerUsernames != null
                        && assignredBagConsumerUsernames.contains(customer.getUsername()))

                {
                    redBagShowCount++;
                    customer.setRemark("New");
                    customer.setRemarkIndex(String.valueOf(redBagShowCount));
                    if (customer.getRbtasted() == 1)
                    {
                        // 品尝
                        customer.setRemark(ResourceUtil
                                .getStringById(com.ralrimex.wq.message.R.string.already_redbagtaste));
                    }
                    else if (customer.getRbused() == 1)
                    {
                        // 使用
                        customer.setRemark(ResourceUtil
                                .getStringById(com.ralrimex.wq.message.R.string.already_redbagused));
                    }
                    list.add(searchBufferInfo);

                }
                else
                {


                    // Unmarked customers can still carry a tasted or used remark, and then show
                    // that text without an index.
                    if (customer.getRbtasted() == 1)
                    {
                        // 品尝
                        customer.setRemark(ResourceUtil
                                .getStringById(com.ralrimex.wq.message.R.string.already_redbagtaste));
                    }
                    else if (customer.getRbused() == 1)
                    {
                        // 使用
                        customer.setRemark(ResourceUtil
                                .getStringById(com.ralrimex.wq.message.R.string.already_redbagused));
                    }

                    // The creation time is parsed with the pattern yyyy-MM-dd HH:mm:ss.SSS, and
                    // the result is what LastContactedComparator sorts by.
                    searchBufferInfo.setLastTimeContacted(DateUtil.getDateTimeLong(customer.getCreatetime(), "yyyy-MM-dd HH:mm:ss.SSS"));


                    searchInfos.add(searchBufferInfo);
                }


            }
            // Unmarked entries are sorted first; the marked ones are then inserted at index 0,
            // keeping their creation-time order.
            Collections.sort(searchInfos, new LastContactedComparator());
            if (list.size() > 0)
                searchInfos.addAll(0, list);

            final int messageCount = redBagShowCount;

            // The total includes the marked entries. Example: 3 marked and 10 unmarked gives count
            // 13 and messageCount 3.
            final int count = searchInfos.size();
            // Tab bar changes are posted to the main looper because this method runs on worker
            // threads. Any marked customer switches the badge to the message count and shows
            // read-all; otherwise the tab shows the total and read-all is hidden.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (messageCount > 0 && tabBar != null)
                    {
                        tabBar.setTabSelectedItemMessageCount(messageCount, tabIndex);
                        setReadAllVisible(true);
                    }
                    else
                    {
                        if (tabBar != null)
                        {
                            tabBar.setTabItemCount(count, tabIndex);
                            setReadAllVisible(false);
                        }
                    }
                    // Event 213 is posted after every non-empty apply, whether or not the tab bar
                    // exists yet.
                    EventBus.getDefault().post(new EventBusBean(213));
                }
            });

            getLocalizeHelper().a(searchInfos);
        }
        else
        {
            getLocalizeHelper().a(searchInfos);
        }
    }

    /**
     * Clears the red-bag lists for the shown store or stores, strips the loaded customers from the
     * assign lists, posts events 219 and 213, then re-applies the list so the marks disappear.
     */
    @Override
    protected void onReadAllClick()
    {

        // Nothing is cleared before a list has been applied at least once, and the base handler is
        // skipped too.
        if (customerList == null)
        {
            return;
        }
        super.onReadAllClick();

        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();


        String assignredBagMemberUsernames = null;
        String assignnorBagMemberUsernames = null;
        // The all-stores branch works through a list of stores. The else branch clears only
        // storeBean's keys and needs a non-null storeBean.
        if (storeBean != null && storeBean.getSid().equals("1111"))
        {


            // Members with rid "1" or "3" clear every store in PersonInfoManager; other members
            // clear only their own store.
            boolean isAdmin = "1".equals(memberBean.getRid());
            boolean isStoreManager = "3".equals(memberBean.getRid());

            List<StoreBean> modifyStoreBeans = new ArrayList<StoreBean>();
            List<StoreBean> storeBeans;
            if (isAdmin || isStoreManager)
            {
                storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                if (storeBeans != null && storeBeans.size() > 0)
                {
                    modifyStoreBeans.addAll(storeBeans);
                }
            }
            else
            {
                StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                if (storeBean != null) {
                    modifyStoreBeans.add(storeBean);
                }
            }

            new HashSet<String>();

            for (int j = 0; j < modifyStoreBeans.size(); j++)
            {

                String sid = modifyStoreBeans.get(j).getSid();
                String ridBag = "RedBagTaste" + sid;
                String usedRedBag = "RedBagUsed" + sid;
                String receiveRid = "RedBagReceive" + sid;

                // The three red-bag lists of each store are deleted outright, not trimmed.
                SystemPreferences.remove(memberBean.getUsername()+ridBag);
                SystemPreferences.remove(memberBean.getUsername()+usedRedBag);
                SystemPreferences.remove(memberBean.getUsername()+receiveRid);

                // The names run the other way round: assignredBagMember is the
                // AssignNormalConsumer key and assignnorBag is the AssignRedBagConsumer key.
                String assignredBagMember = memberBean.getUsername()+"AssignNormalConsumer" + sid;
                String assignnorBag = memberBean.getUsername()+"AssignRedBagConsumer" + sid;
                assignredBagMemberUsernames = SystemPreferences.getString(assignredBagMember);
                assignnorBagMemberUsernames = SystemPreferences.getString(assignnorBag);
                // Each store's own assign lists are trimmed of the loaded customers and saved
                // under that store's key.
                for (CustomerBean bean : customerList)
                {
                    if (!TextUtils.isEmpty(assignredBagMemberUsernames)
                            && assignredBagMemberUsernames.contains(bean.getUsername()))
                    {
                        // Only the username is removed, and the separators stay. Example: "u1,u2,"
                        // without u1 becomes ",u2,", which still splits correctly for the
                        // substring checks in applyCustomerList.
                        assignredBagMemberUsernames = assignredBagMemberUsernames.replace(bean.getUsername(), "");
                        SystemPreferences.save(assignredBagMember, assignredBagMemberUsernames);
                    }
                    if (!TextUtils.isEmpty(assignnorBagMemberUsernames)
                            && assignnorBagMemberUsernames.contains(bean.getUsername()))
                    {
                        assignnorBagMemberUsernames = assignnorBagMemberUsernames.replace(bean.getUsername(), "");
                        SystemPreferences.save(assignnorBag, assignnorBagMemberUsernames);
                    }
                }
            }

        }
        else
        {

            // Single-store mode deletes storeBean's three red-bag keys and then trims its two
            // assign lists.
            String ridBag = "RedBagTaste" + storeBean.getSid();
            String usedRedBag = "RedBagUsed" + storeBean.getSid();
            String receiveRid = "RedBagReceive" + storeBean.getSid();
            SystemPreferences.remove(memberBean.getUsername()+ridBag);
            SystemPreferences.remove(memberBean.getUsername()+usedRedBag);
            SystemPreferences.remove(memberBean.getUsername()+receiveRid);


            String assignredBagMember = memberBean.getUsername()+"AssignNormalConsumer" + storeBean.getSid();
            String assignnorBag = memberBean.getUsername()+"AssignRedBagConsumer" + storeBean.getSid();
            assignredBagMemberUsernames = SystemPreferences.getString(assignredBagMember);
            assignnorBagMemberUsernames = SystemPreferences.getString(assignnorBag);

            // Each trimmed string is saved under a key built from the customer's own sid, while it
            // was read with storeBean's sid.
            for (CustomerBean bean : customerList)
            {
                if (!TextUtils.isEmpty(assignredBagMemberUsernames)
                        && assignredBagMemberUsernames.contains(bean.getUsername()))
                {
                    assignredBagMemberUsernames = assignredBagMemberUsernames.replace(bean.getUsername(),"");
                    SystemPreferences
                            .save(memberBean.getUsername()+"AssignNormalConsumer" + bean.getSid(),
                                    assignredBagMemberUsernames);
                }

                if (!TextUtils.isEmpty(assignnorBagMemberUsernames)
                        && assignnorBagMemberUsernames.contains(bean.getUsername()))
                {
                    assignnorBagMemberUsernames = assignnorBagMemberUsernames.replace(bean.getUsername(),"");
                    SystemPreferences
                            .save(memberBean.getUsername()+"AssignRedBagConsumer" + bean.getSid(),
                                    assignnorBagMemberUsernames);
                }
            }

        }

        // The events are posted before the list is applied again. Because the receive lists are
        // gone and the assign lists are trimmed, the re-applied list marks nobody loaded here, and
        // the badge falls back to the total count.
        EventBus.getDefault().post(new EventBusBean(219));
        EventBus.getDefault().post(new EventBusBean(213));
        //更新UI
        applyCustomerList(customerList, getCustomerMap(), storeBean);

    }

    /**
     * With a remark, the remark index shows when present and the remark text shows unless it is
     * exactly "New". Example: a marked customer who tasted shows the tasted text plus the index;
     * an untasted marked customer shows only the index.
     */
    @Override
    protected void onBindNameViews(TextView nameView, TextView remarkIndexView,
                                   CustomerBean customer, int position) {
        super.onBindNameViews(nameView, remarkIndexView, customer, position);
        if (!TextUtils.isEmpty(customer.getRemark())) {
            String remarkIndex = customer.getRemarkIndex();
            if (!TextUtils.isEmpty(remarkIndex)) {
                remarkIndexView.setText(remarkIndex);
                ViewUtil.show(remarkIndexView);
            } else {
                ViewUtil.hide(remarkIndexView);
            }
            nameView.setText(customer.getRemark());
            ViewUtil.show(nameView);
            if (customer.getRemark().equals("New")) {
                ViewUtil.hide(nameView);
            }
        } else {
            ViewUtil.hide(nameView);
            ViewUtil.hide(remarkIndexView);
        }
    }

    /**
     * The index is appended to the name unless the name already contains the toke_customer text or
     * the index is empty. Example: name "X" and index "7" give "X7".
     */
    @Override
    protected String getDisplayName(ContactViewHolder contactViewHolder, CustomerBean contact,
            int position) {
        String displayName = null;
        String name = contact.getName();
        if (!contact.getName().contains(ResourceUtil
                        .getStringById(com.ralrimex.wq.message.R.string.toke_customer))
                && !TextUtils.isEmpty(contact.getIndex()))
        {
            displayName = name+contact.getIndex();
        }
        else
        {
            displayName = name;
        }
        return displayName;
    }

    /**
     * The phone column always shows the customer's username, styled as a list number.
     */
    @Override
    protected void bindPhone(ContactViewHolder contactViewHolder, CustomerBean contact,
            int position) {
        super.bindPhone(contactViewHolder, contact, position);
        ViewUtil.show(contactViewHolder.phoneText);
        contactViewHolder.phoneText.setText(contact.getUsername());
        ViewUtil.setListNumberStyle(mApplicationContext, contactViewHolder.phoneText);
    }

    /**
     * Loads red-bag customers for one store, or for the whole company when the sid is "1111". A
     * null store returns without any change, so the progress view shown by loadData stays visible.
     */
    private void loadRedBagCustomers(final LocalizeHelper localizeHelper,
            final ConcurrentHashMap<String, CustomerBean> customerMap, final StoreBean store, boolean needCache)
    {

        if (store == null)
        {
            return;
        }

        // In per-store mode the cache key is the sid + "NewCustomerList", and the server is asked
        // for that sid.
        if (!store.getSid().equals("1111"))
        {

            String sid = store.getSid();

            // Reloads from initPanelButton pass false, so only the server result is applied.
            if (needCache) {
                ACache aCache = ACache.get(mApplicationContext);
                List<CustomerBean> customerBeans = (List<CustomerBean>) aCache.getAsObject(sid + "NewCustomerList");
                if (customerBeans != null && customerBeans.size()>0)
                {
                    LogUtil.d("ACache", customerBeans.size()+"");
                    customerList = customerBeans;
                    applyCustomerList(customerBeans,customerMap,store);
                }
            }
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsConsumer(
                    companyBean.getCid(), sid, false, new IInterFace.ICustomerListener()
                    {
                        @Override
                        public void getResult(final List<CustomerBean> list)
                        {
                            // Only non-empty replies update the cache, under the store's sid.
                            // Empty replies are still applied, which clears the screen.
                            if (list != null && list.size() > 0)
                            {
                                ACache aCache = ACache.get(mApplicationContext);
                                aCache.put(store.getSid() + "NewCustomerList", (Serializable) list);
                            }
                            // Applied on a worker thread, like the other loaders;
                            // applyCustomerList posts its UI work to the main looper.
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    customerList = list;
                                    applyCustomerList(list, customerMap, store);
                                }
                            }).start();
                        }
                    }));
        }
        else
        {
            // In all-stores mode the cache is read under the company cid + "NewCustomerList"
            // whatever needCache says, so initPanelButton reloads also show cached data first.
            ACache aCache = ACache.get(mApplicationContext);
            List<CustomerBean> customerBeans = (List<CustomerBean>) aCache.getAsObject(companyBean.getCid() + "NewCustomerList");
            if (customerBeans != null && customerBeans.size()>0)
            {
                LogUtil.d("ACache", customerBeans.size()+"");
                customerList = customerBeans;
                applyCustomerList(customerBeans,customerMap,store);
            }
            // A null sid asks the server for red-bag customers across the company.
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsConsumer(
                    companyBean.getCid(), null, false, new IInterFace.ICustomerListener()
                    {

                        @Override
                        public void getResult(final List<CustomerBean> list)
                        {
                            if (list != null && list.size() >0)
                            {
                                ACache aCache = ACache.get(mApplicationContext);
                                aCache.put(companyBean.getCid() + "NewCustomerList",(Serializable) list);
                            }
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    customerList = list;
                                    applyCustomerList(list, customerMap, store);
                                }
                            }).start();
                        }
                    }));
        }

    }

    @Override
    public void onCreateBottomMenu(Menu menu)
    {

    }

    /**
     * Adds one quick-search item that is always shown as an action. Its item id equals its string
     * resource id, which is how onBottomMenuItemSelected recognizes it.
     */
    @Override
    public void onPrepareBottomMenu(Menu menu)
    {
        menu.add(
                1,
                com.ralrimex.wq.message.R.string.people_quicksearch_name,
                0,
                com.ralrimex.wq.message.R.string.people_quicksearch_name)
                .setIcon(
                        ResourceUtil
                                .getDrawableById(com.ralrimex.wq.message.R.drawable.wc_bottombar_icon_locator))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, android.view.MenuItem option)
    {
        // The option's id wins when an option is supplied; otherwise the item's id is used.
        int id = option != null ? option.getItemId() : item.getItemId();
        if (id == com.ralrimex.wq.message.R.string.people_quicksearch_name)
        {
            togglePanel();
        }
        // Every selection is reported as handled, including ids other than quick search.
        return true;
    }

    @Override
    public void onSwitchPanel(BottomTabBar tabBar, int index, boolean checked)
    {
        // Kept so that later list applications can update this tab's badge.
        this.tabBar = tabBar;
        this.tabIndex = index;
        // A checked tab toggles the panel and shows the close icon when togglePanel returns true.
        // An unchecked tab only reflects isPanelShown without toggling.
        if (checked)
        {
            if (togglePanel())
            {
                tabBar.setTabSelectedItem(
                        com.ralrimex.wq.message.R.drawable.wc_people_close_localpanel,
                        com.ralrimex.wq.message.R.string.people_close_localpanel, index, true);
            }
            else
            {
                tabBar.setTabSelectedItem(
                        com.ralrimex.wq.message.R.drawable.wc_people_open_localpanel,
                        com.ralrimex.wq.message.R.string.people_open_localpanel, index, true);
            }
        }
        else
        {
            if (isPanelShown())
            {
                tabBar.setTabSelectedItem(
                        com.ralrimex.wq.message.R.drawable.wc_people_close_localpanel,
                        com.ralrimex.wq.message.R.string.people_close_localpanel, index, true);
            }
            else
            {
                tabBar.setTabSelectedItem(
                        com.ralrimex.wq.message.R.drawable.wc_people_open_localpanel,
                        com.ralrimex.wq.message.R.string.people_open_localpanel, index, true);
            }
        }
    }

    /**
     * Only the all-stores view responds here beyond the base class: it opens the store chooser
     * with request code 20.
     */
    @Override
    protected void onAddNewClick(View view)
    {
        super.onAddNewClick(view);
        if (storeBean == null)
        {
            return;
        }
        if (!TextUtils.isEmpty(storeBean.getSid()) && "1111".equals(storeBean.getSid()))
        {
            NavigateUtil.startChooseStoreListActivity(getActivity(), 20);
        }
    }

    /**
     * Builds the adviser line from customer_list_adviser, preferring the adviser name and falling
     * back to the adviser username. When editable, the value is wrapped in a colored font tag,
     * rendered with Html.fromHtml, and a click opens the member picker with request 3222, the
     * customer's sid and "5". In this file it is called only from onActivityResult.
     */
    private void bindAdviser(TextView adviserText, boolean isCanEditAdviser,
            final CustomerBean customer, final int position)
    {
        String advisername = customer.getAdvisername();
        final String adviser = customer.getAdviser();
        final String sid = customer.getSid();
        String text;
        // With no adviser, an editable row shows the colored click_add prompt and a read-only row
        // shows empty text.
        if (!TextUtils.isEmpty(adviser))
        {
            if (!TextUtils.isEmpty(advisername))
            {
                if (isCanEditAdviser)
                {
                    advisername = "<font color='"
                            + Color.parseColor("#b3a6a0")
                            + "'>"
                            + advisername + "</font>";
                    text = ResourceUtil.getStringById(
                            com.ralrimex.wq.message.R.string.customer_list_adviser, advisername);
                }
                else
                {
                    text = ResourceUtil.getStringById(
                            com.ralrimex.wq.message.R.string.customer_list_adviser, advisername);
                }
            }
            else
            {
                if (isCanEditAdviser)
                {
                    advisername = "<font color='"
                            + Color.parseColor("#b3a6a0")
                            + "'>"
                            + adviser + "</font>";
                    text = ResourceUtil.getStringById(
                            com.ralrimex.wq.message.R.string.customer_list_adviser, advisername);

                }
                else
                {
                    text = ResourceUtil.getStringById(
                            com.ralrimex.wq.message.R.string.customer_list_adviser, adviser);
                }
            }
        }
        else
        {
            if (isCanEditAdviser)
            {
                text = ResourceUtil.getStringById(
                        com.ralrimex.wq.message.R.string.customer_list_adviser,
                        "<font color='"
                                + Color.parseColor("#b3a6a0")
                                + "'>"
                                + ResourceUtil
                                        .getStringById(com.ralrimex.wq.message.R.string.click_add)
                                + "</font>");
            }
            else
            {
                text = "";
            }
        }
        // Read-only text is set plainly without a listener. Editable text goes through
        // Html.fromHtml so the font tags take effect.
        if (isCanEditAdviser)
        {
            adviserText.setText(Html.fromHtml(text));
            adviserText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position and customer are saved for onActivityResult, which applies the
                    // picked member to them.
                    clickedPosition = position;
                    clickedCustomer = customer;
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(),
                            3222, sid, "5");
                }
            });
        }
        else
        {
            adviserText.setText(text);
        }

    }

    /**
     * Same layout as bindAdviser but for the beautician: the customer_list_beautician string, and
     * the picker started with request 3111 and "4".
     */
    private void bindBeautician(TextView beauticianText, boolean isCanEditBeautician,
            final CustomerBean customer, final int position)
    {
        String beautyname = customer.getBeautyname();
        final String beautician = customer.getBeautician();
        final String sid = customer.getSid();
        String text;
        if (!TextUtils.isEmpty(beautician))
        {
            if (!TextUtils.isEmpty(beautyname))
            {
                if (isCanEditBeautician)
                {
                    beautyname = "<font color='"
                            + Color.parseColor("#b3a6a0")
                            + "'>" + beautyname + "</font>";
                    text = ResourceUtil.getStringById(
                            com.ralrimex.wq.message.R.string.customer_list_beautician, beautyname);
                }
                else
                {
                    text = ResourceUtil.getStringById(
                            com.ralrimex.wq.message.R.string.customer_list_beautician, beautyname);
                }
            }
            else
            {
                if (isCanEditBeautician)
                {
                    beautyname = "<font color='"
                            + Color.parseColor("#b3a6a0")
                            + "'>" + beautician + "</font>";
                    text = ResourceUtil.getStringById(
                            com.ralrimex.wq.message.R.string.customer_list_beautician, beautyname);
                }
                else
                {
                    text = ResourceUtil.getStringById(
                            com.ralrimex.wq.message.R.string.customer_list_beautician, beautician);
                }
            }
        }
        else
        {
            if (isCanEditBeautician)
            {
                text = ResourceUtil.getStringById(
                        com.ralrimex.wq.message.R.string.customer_list_beautician,
                        "<font color='"
                                + Color.parseColor("#b3a6a0")
                                + "'>"
                                + ResourceUtil
                                        .getStringById(com.ralrimex.wq.message.R.string.click_add)
                                + "</font>");
            }
            else
            {
                text = "";
            }
        }
        if (isCanEditBeautician)
        {
            beauticianText.setText(Html.fromHtml(text));
            beauticianText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    clickedPosition = position;
                    clickedCustomer = customer;
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(),
                            3111, sid, "4");
                }
            });
        }
        else
        {
            beauticianText.setText(text);
        }
    }

    /**
     * Raw Comparator used by applyCustomerList to order customers newest first.
     */
    class CreateTimeComparator implements Comparator
    {
        @Override
        public int compare(Object o, Object o2)
        {
            return compareByCreateTime((CustomerBean) o, (CustomerBean) o2);
        }

        public int compareByCreateTime(CustomerBean obj1, CustomerBean obj2)
        {
            // The arguments are swapped to give a descending order, and creation times are
            // compared as strings. That matches time order only while every value has the same
            // fixed-width pattern; a null time becomes "null".
            return String.valueOf(obj2.getCreatetime()).compareTo(String.valueOf(obj1.getCreatetime()));
        }
    }

    /**
     * Applies a member picked for the beautician (3111) or the adviser (3222) to clickedCustomer,
     * following the request codes used in bindBeautician and bindAdviser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (Activity.RESULT_OK == resultCode)
        {
            switch (requestCode)
            {
                case 3111:
                    // With RESULT_OK the result intent must be present and carry a "memberbean"
                    // extra; a null member skips the update.
                    MemberBean beautyMember = (MemberBean) data
                            .getSerializableExtra("memberbean");
                    if (beautyMember != null)
                    {
                        // The old values are saved so they can be restored if the server rejects
                        // the change.
                        final String beauticianBeforeChange = clickedCustomer.getBeautician();
                        final String beautyNameBeforeChange = clickedCustomer.getBeautyname();
                        clickedCustomer.setBeautician(beautyMember.getUsername());
                        clickedCustomer.setBeautyname(beautyMember.getName());
                        // The change is shown on the customer object before the server confirms
                        // it.
                        addHttpHandler(LogicHttpImpl.create(getActivity())
                                .modifyCustomerInfo(companyBean.getCid(), clickedCustomer, true,
                                        new IInterFace.IModifyCustomerInfoListener()
                                        {
                                            @Override
                                            public void getResult(final CustomerBean bean)
                                            {
                                                // A null reply counts as failure: the old beautician
                                                // values come back and a failure toast appears.
                                                if (bean != null)
                                                {
                                                    // Only a row strictly between the first and last
                                                    // visible positions is rebound in place. Example:
                                                    // first 5, last 12, position 8 rebinds child 3;
                                                    // positions 5 and 12 are not rebound.
                                                    if (clickedPosition > listView
                                                            .getFirstVisiblePosition()
                                                            && clickedPosition < listView
                                                                    .getLastVisiblePosition())
                                                    {
                                                        View view = listView.getChildAt(clickedPosition
                                                                - listView
                                                                        .getFirstVisiblePosition());

                                                        if (view != null
                                                                && view.getTag() instanceof ContactViewHolder)
                                                        {
                                                            ContactViewHolder contactViewHolder = (ContactViewHolder) view
                                                                    .getTag();
                                                            bindBeautician(
                                                                    contactViewHolder.beauticianText,
                                                                    canEditBeautician, bean,
                                                                    clickedPosition);
                                                        }
                                                    }
                                                }
                                                else
                                                {
                                                    clickedCustomer
                                                            .setBeautician(beauticianBeforeChange);
                                                    clickedCustomer
                                                            .setBeautyname(beautyNameBeforeChange);
                                                    showToast(com.ralrimex.wq.message.R.string.modify_failure, false);
                                                }
                                            }
                                        }));
                    }
                    break;
                case 3222:

                    // Mirrors the beautician case for the adviser, with the same save, send and
                    // restore-on-failure steps.
                    MemberBean adviserMember = (MemberBean) data
                            .getSerializableExtra("memberbean");
                    if (adviserMember != null)
                    {
                        final String adviserBeforeChange = clickedCustomer.getAdviser();
                        final String adviserNameBeforeChange = clickedCustomer.getAdvisername();
                        clickedCustomer.setAdviser(adviserMember.getUsername());
                        clickedCustomer.setAdvisername(adviserMember.getName());
                        addHttpHandler(LogicHttpImpl.create(getActivity())
                                .modifyCustomerInfo(companyBean.getCid(), clickedCustomer, true,
                                        new IInterFace.IModifyCustomerInfoListener()
                                        {
                                            @Override
                                            public void getResult(final CustomerBean bean)
                                            {
                                                if (bean != null)
                                                {
                                                    if (clickedPosition > listView
                                                            .getFirstVisiblePosition()
                                                            && clickedPosition < listView
                                                                    .getLastVisiblePosition())
                                                    {
                                                        View view = listView.getChildAt(clickedPosition
                                                                - listView
                                                                        .getFirstVisiblePosition());

                                                        if (view != null
                                                                && view.getTag() instanceof ContactViewHolder)
                                                        {
                                                            ContactViewHolder contactViewHolder = (ContactViewHolder) view
                                                                    .getTag();
                                                            bindAdviser(contactViewHolder.adviserText,
                                                                    canEditAdviser, bean,
                                                                    clickedPosition);
                                                        }
                                                    }
                                                }
                                                else
                                                {
                                                    clickedCustomer.setAdviser(adviserBeforeChange);
                                                    clickedCustomer
                                                            .setAdvisername(adviserNameBeforeChange);
                                                    showToast(com.ralrimex.wq.message.R.string.modify_failure, false);
                                                }
                                            }
                                        }));
                    }
                    break;
            }
        }
    }
}
