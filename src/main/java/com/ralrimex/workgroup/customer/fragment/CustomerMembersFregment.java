/*
 * Shows the customers of one member passed in through the fragment arguments, in a searchable list
 * whose rows also show and edit each customer's adviser and beautician. On create it reads the
 * viewed member, registers with EventBus and works out edit rights from the signed-in member's rid
 * and authority 202. loadCustomerList picks one of three server queries from the viewed member's
 * rid, and each non-empty result is written to ACache. A new thread then passes the result to
 * fillCustomerList, which rebuilds the shared memberBeans map and searchBuffers list under the
 * fragment's lock. Tapping an editable adviser or beautician line saves the row and customer and
 * opens a member picker; onActivityResult sends the change and then rebinds the visible row, or
 * restores the old values.
 */
package com.ralrimex.workgroup.customer.fragment;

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
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * List fragment that supplies customer data, per-row adviser and beautician bindings and display
 * names to its base class, and a bottom menu with one quick-search item.
 */
public class CustomerMembersFregment extends CustomerBaseListFragment implements IFragmentBottomMenu {

    /**
     * Company of the signed-in user; its cid is sent with every request and starts most cache
     * keys.
     */
    private CompanyBean companyBean;
    /**
     * Member read from the "member_bean" argument; its rid picks the query in loadCustomerList,
     * and its eoid or username becomes the query filter and part of the cache key.
     */
    private MemberBean viewedMemberBean;
    /**
     * Horizontal padding in pixels for the level tag, computed from 5 in onActivityCreated; it
     * stays 0 when that method returns early on first launch.
     */
    private int itemPadding;
    /**
     * Signed-in member; only its rid is read, to set the role and edit flags.
     */
    private MemberBean currentMemberBean;

    /**
     * List position of the row whose adviser or beautician is being edited; set by the click
     * listener and read in onActivityResult to find the row view to rebind.
     */
    private int editingPosition;
    /**
     * Customer that the picker result changes in place; onActivityResult assumes a row click set
     * it before the picker opened.
     */
    private CustomerBean selectedCustomer;
    /**
     * Authority entry 202 of the signed-in member; when it is non-null both edit flags are granted
     * whatever the rid.
     */
    private AuthorityBean myAuthorityBean;
    private boolean isAdmin;
    private boolean isSupervisor;
    /**
     * True for rid "1" or "2", or when authority 202 is present.
     */
    private boolean canEditAdviser;
    /**
     * Same as canEditAdviser, plus rid "5".
     */
    private boolean canEditBeautician;
    /**
     * Raw Comparator that casts both arguments to CustomerBean, so it is only given lists of
     * CustomerBean.
     */
    class CustomerCreateTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByCreateTime((CustomerBean) o1, (CustomerBean) o2);
        }

        // Newest first
        public int compareByCreateTime(CustomerBean o1, CustomerBean o2) {
            // Compares the text forms with the operands swapped, so the larger string sorts first:
            // createtime "1005" comes before "1002".
            return String.valueOf(o2.getCreatetime())
                    .compareTo(String.valueOf(o1.getCreatetime()));
        }
    }



    /**
     * Rebuilt by each fillCustomerList and null until the first one; loadData returns early while
     * it is null and copies it while holding the same lock as fillCustomerList.
     */
    private ArrayList<SearchBufferInfo> searchBuffers;
    /**
     * Last list handed to fillCustomerList, whether it came from the cache or the network.
     */
    private List<CustomerBean> cachedCustomers;
    /**
     * Tab bar whose count is updated after each fill; while it is null the posted update does
     * nothing.
     */
    private BottomTabBar bottomTabBar;
    private int tabIndex;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        Bundle args = getArguments();
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        viewedMemberBean = (MemberBean) args.getSerializable("member_bean");
        EventBus.getDefault().register(this);
        // A non-null entry for 202 adds the edit rights that role ids alone would not give.
        myAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);
        currentMemberBean = PersonInfoManager.getInstance().getMemberBean();
        isAdmin = "1".equals(currentMemberBean.getRid());
        isSupervisor = "2".equals(currentMemberBean.getRid());

        canEditAdviser = isAdmin || isSupervisor || myAuthorityBean != null;
        canEditBeautician =
                isAdmin || isSupervisor || "5".equals(currentMemberBean.getRid())
                        || myAuthorityBean != null;
        if (companyBean == null) {
            companyBean = PersonInfoManager.getInstance().getCompanyBean();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        itemPadding = CustomViewUtil.computeDimension(mApplicationContext, 5);
    }

    @Override
    protected void initData(LocalizeHelper localizeHelper,
            final ConcurrentHashMap<String, CustomerBean> memberBeans) {
        memberBeans.clear();
        loadCustomerList();

    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onItemPhotoClick(ImageView photoView, int position, final CustomerBean customer) {
        super.onItemPhotoClick(photoView, position, customer);

        if (!UserCache.getInstance().hasUser(customer.getUsername())) {
            NavigateUtil.startCustomerDetailActivity(getActivity(), customer);
        } else {
            mDoubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {

                @Override
                public void onSignalClick(View v) {
                    NavigateUtil.startCustomerDetailActivity(getActivity(), customer);
                }

                @Override
                public void onDoubleClick(View v) {
                    NavigateUtil.startSendVoiceContact(getActivity(), InitMessageDatas.getInstance()
                            .getContext(), customer.getUsername(), customer.getName(),
                            customer.getCid());
                }
            }, photoView);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onItemClick(View view, int position, final CustomerBean customer) {

        if (!UserCache.getInstance().hasUser(customer.getUsername())) {
            NavigateUtil.startCustomerDetailActivity(getActivity(), customer);
        } else {
            mDoubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {

                @Override
                public void onSignalClick(View v) {
                    NavigateUtil.startCustomerDetailActivity(getActivity(), customer);
                }

                @Override
                public void onDoubleClick(View v) {
                    NavigateUtil.startSendVoiceContact(getActivity(), InitMessageDatas.getInstance()
                            .getContext(), customer.getUsername(), customer.getName(),
                            customer.getCid());
                }
            }, view);
        }
    }

    @Override
    protected void onClickAddNewListener(View view) {
        super.onClickAddNewListener(view);
    }

    @Override
    protected void setBottomLayoutView(ContactViewHolder holder, CustomerBean customer, int position) {
        super.setBottomLayoutView(holder, customer, position);
        bindAdviserView(holder.adviserView, canEditAdviser, customer, position);
        bindBeauticianView(holder.beauticianView, canEditBeautician, customer, position);
    }

    /**
     * Text choice: advisername when both fields are set, the adviser value when only it is set,
     * and otherwise the click_add prompt, but only when editable. A read-only row with no adviser
     * gets an empty string.
     */
    private void bindAdviserView(TextView adviserView, boolean canEdit,
            final CustomerBean customer, final int position) {

        String advisername = customer.getAdvisername();
        String adviser = customer.getAdviser();
        // The customer's sid goes to the picker, not a member id.
        String useridname = customer.getSid();
        String adviser_html = "";
        if (!TextUtils.isEmpty(adviser)) {
            if (!TextUtils.isEmpty(advisername)) {
                // Editable rows wrap the name in a font tag, which Html.fromHtml turns into styled
                // text below; read-only rows keep the plain name.
                if (canEdit)
                    adviser_html = ResourceUtil.getStringById(R.string.customer_list_adviser,
                            "<font color='" + Color.parseColor("#b3a6a0") + "'>" + advisername
                                    + "</font>");
                else
                    adviser_html =
                            ResourceUtil.getStringById(R.string.customer_list_adviser, advisername);
            } else {
                if (canEdit)
                    adviser_html = ResourceUtil.getStringById(R.string.customer_list_adviser,
                            "<font color='" + Color.parseColor("#b3a6a0") + "'>" + adviser
                                    + "</font>");
                else
                    adviser_html =
                            ResourceUtil.getStringById(R.string.customer_list_adviser, adviser);
            }
        } else {
            if (canEdit)
                adviser_html = ResourceUtil.getStringById(R.string.customer_list_adviser,
                        "<font color='" + Color.parseColor("#b3a6a0") + "'>"
                                + ResourceUtil.getStringById(R.string.click_add) + "</font>");
        }
        // Only editable rows get a click listener. A recycled row view that was editable keeps its
        // old listener, because nothing clears it here.
        if (canEdit) {
            adviserView.setText(Html.fromHtml(adviser_html));
            adviserView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position and customer are saved before the picker opens, because the result
                    // arrives later in onActivityResult with only the request code.
                    editingPosition = position;
                    selectedCustomer = customer;
                    // Request code 2222 is the adviser case in onActivityResult; the last argument
                    // passed is "5".
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 2222,
                            useridname, "5");
                }
            });
        } else {
            // Read-only text is set as plain text, so no markup is parsed; none is added on this
            // path.
            adviserView.setText(adviser_html);
        }
    }

    /**
     * Same logic as bindAdviserView, but for the beautician fields. It opens the picker with
     * request code 2111 and passes "4".
     */
    private void bindBeauticianView(TextView beauticnView, boolean canEdit,
            final CustomerBean customer, final int position) {

        String beautyname = customer.getBeautyname();
        String beautician = customer.getBeautician();
        String userindterificaiton = customer.getSid();
        String beautician_html = "";
        if (!TextUtils.isEmpty(beautician)) {
            if (!TextUtils.isEmpty(beautyname)) {
                if (canEdit)
                    beautician_html = ResourceUtil.getStringById(R.string.customer_list_beautician,
                            "<font color='" + Color.parseColor("#b3a6a0") + "'>" + beautyname
                                    + "</font>");
                else
                    beautician_html =
                            ResourceUtil.getStringById(R.string.customer_list_beautician, beautyname);
            } else {
                if (canEdit)
                    beautician_html = ResourceUtil.getStringById(R.string.customer_list_beautician,
                            "<font color='" + Color.parseColor("#b3a6a0") + "'>" + beautician
                                    + "</font>");
                else
                    beautician_html =
                            ResourceUtil.getStringById(R.string.customer_list_beautician, beautician);
            }
        } else {
            // As with the adviser, the click_add prompt only appears when the line is editable.
            if (canEdit)
                beautician_html = ResourceUtil.getStringById(R.string.customer_list_beautician,
                        "<font color='" + Color.parseColor("#b3a6a0") + "'>"
                                + ResourceUtil.getStringById(R.string.click_add) + "</font>");
        }
        if (canEdit) {
            beauticnView.setText(Html.fromHtml(beautician_html));
            beauticnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editingPosition = position;
                    selectedCustomer = customer;
                    // Request code 2111 leads to the beautician branch of onActivityResult.
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 2111,
                            userindterificaiton, "4");
                }
            });
        } else {
            beauticnView.setText(beautician_html);
        }
    }

    /**
     * EventBus delivers EventBusBean posts here on the main thread. Ids 100 and 120 start a fresh
     * load, and any other id is ignored.
     */
    public void onEventMainThread(EventBusBean event) {


        if(event.getId()==100){
            loadCustomerList();

        }else if(event.getId()==120){
            if(event.getObject()!=null){
                loadCustomerList();
            }else{
                loadCustomerList();
            }
        }
    }

    /**
     * readCache is false, so every load skips the optional cache read and goes to the network; the
     * results are still written to the cache.
     */
    private void loadCustomerList() {
        boolean readCache = false;
        // For rid "1" the filter is null, which loadNormalCustomers treats as the company-wide
        // query. For rid "2" the viewed member's eoid is the filter, and any other rid queries by
        // username.
        if ("1".equals(viewedMemberBean.getRid())) {
            loadNormalCustomers(getLocalizeHelper(), getMemberBeans(), null, readCache);
        } else if("2".equals(viewedMemberBean.getRid())){
            loadNormalCustomers(getLocalizeHelper(), getMemberBeans(), viewedMemberBean.getEoid(), readCache);
        }else {
            loadCustomersByMember(getLocalizeHelper(), getMemberBeans(), viewedMemberBean.getUsername(), readCache);
        }
    }

    /**
     * Synchronized on the fragment because worker threads, the calling thread on cache reads and
     * loadData's copy all touch searchBuffers. A null list is handled as an empty one: the map is
     * cleared and an empty buffer list is handed on.
     */
    protected synchronized void fillCustomerList(List<CustomerBean> customerList, final ConcurrentHashMap<String, CustomerBean> memberBeans) {
        if (customerList==null) {
            customerList =new ArrayList<>();
        }

        memberBeans.clear();

        searchBuffers = new ArrayList<SearchBufferInfo>();
        if (customerList == null || customerList.size() == 0) {
            getLocalizeHelper().a(searchBuffers);
            return;
        }

        // This local variable hides the field of the same name and is not read below.
        MemberBean currentMemberBean = PersonInfoManager.getInstance().getMemberBean();

        // Duplicates are removed by CustomerBean's equals and hashCode, and the HashSet loses the
        // server order, so the sort below sets the order again.
        HashSet<CustomerBean> uniqueSet = new HashSet<CustomerBean>(customerList);

        List<CustomerBean> uniqueList = new ArrayList<CustomerBean>(uniqueSet);

        List<SearchBufferInfo> tmpCustomersHavExtraAttris = new ArrayList<SearchBufferInfo>();

        // The list is sorted newest first, so the map and buffers are filled in that order. Map
        // keys are the id as text, so two beans with the same id leave only the later one.
        Collections.sort(uniqueList, new CustomerCreateTimeComparator());
        for (CustomerBean info : uniqueList) {
            // Clearing both remark fields means setItemNewView later sees an empty remarkIndex for
            // every customer, so its level tag shows whenever a levelname exists.
            info.setRemark(null);
            info.setRemarkIndex(null);
            memberBeans.put(String.valueOf(info.getId()), info);
            SearchBufferInfo searchInfo = new SearchBufferInfo();
            searchInfo.setId(String.valueOf(info.getId()));
            // A level-5 customer with no name gets a display name. With a non-empty index, each of
            // four sourceid values chooses its own hint string formatted with the index, and any
            // other source uses toke_customer_hint_s. With no index, the username is used.
            if (TextUtils.isEmpty(info.getName()) && info.getLevel() == 5) {
                if (!TextUtils.isEmpty(info.getIndex())) {
                    if(!TextUtils.isEmpty("")){
                        info.setName("");
                    }else if("010".equals(info.getSourceid())){
                        info.setName(ResourceUtil.getStringById(R.string.qq_toke_customer_hint,
                                info.getIndex()));
                    }else if("016".equals(info.getSourceid())){
                        info.setName(ResourceUtil.getStringById(R.string.wechat_toke_customer_hint,
                                info.getIndex()));
                    }else if("017".equals(info.getSourceid())){
                        info.setName(ResourceUtil.getStringById(R.string.pengyouquan_toke_customer_hint,
                                info.getIndex()));
                    }else if("018".equals(info.getSourceid())){
                        info.setName(ResourceUtil.getStringById(R.string.sms_toke_customer_hint,
                                info.getIndex()));
                    }else{
                        info.setName(ResourceUtil.getStringById(R.string.toke_customer_hint_s,
                                info.getIndex()));
                    }
                } else {
                    info.setName(info.getUsername());

                }
                // Only this branch marks the customer new, which setItemNameView uses to show the
                // username line.
                info.setNew(true);
            }else if(TextUtils.equals(info.getName(), info.getUsername())&&info.getLevel()==5){
                if(!TextUtils.isEmpty(info.getIndex())){
                    if(!TextUtils.isEmpty("")){
                        info.setName("");
                    }else if("010".equals(info.getSourceid())){
                        info.setName(ResourceUtil.getStringById(R.string.qq_toke_customer_hint,
                                info.getIndex()));
                    }else if("016".equals(info.getSourceid())){
                        info.setName(ResourceUtil.getStringById(R.string.wechat_toke_customer_hint,
                                info.getIndex()));
                    }else if("017".equals(info.getSourceid())){
                        info.setName(ResourceUtil.getStringById(R.string.pengyouquan_toke_customer_hint,
                                info.getIndex()));
                    }else if("018".equals(info.getSourceid())){
                        info.setName(ResourceUtil.getStringById(R.string.sms_toke_customer_hint,
                                info.getIndex()));
                    }else{
                        info.setName(ResourceUtil.getStringById(R.string.toke_customer_hint_s,
                                info.getIndex()));
                    }
                } else {
                    info.setName(info.getUsername());
                }
            }

            // Each search entry carries the id, the display name and the username as its phone
            // number, so search matches the renamed values.
            searchInfo.setName(info.getName());
            searchInfo.setPhoneNumber(info.getUsername());
            searchBuffers.add(searchInfo);
        }

          // The tab bar is a view and this method runs on worker threads, so the count update is
          // posted to the main looper.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                  int unreadCount = 0;

                  if(unreadCount > 0&& bottomTabBar!=null){
                      bottomTabBar.setTabSelectedItemMessageCount(unreadCount,tabIndex);
                      setShowReadView(true);

                  }else {
                      // The tab count is the number of search buffers, which is the number of
                      // unique customers; for example, 12 rows with 2 duplicates shows 10.
                      if(bottomTabBar!=null){
                          bottomTabBar.setTabItemCount(searchBuffers.size(), tabIndex);
                          setShowReadView(false);
                      }

                  }
              }
          });

        // The buffer order comes from LastContactedComparator, not the create-time order used to
        // fill the map.
        Collections.sort(searchBuffers, new LastContactedComparator());

        if(tmpCustomersHavExtraAttris.size()>0){
            searchBuffers.addAll(0, tmpCustomersHavExtraAttris);
        }

        getLocalizeHelper().a(searchBuffers);
    }

    /**
     * Cache key is cid + eoid + "CustomerMainList" + username; for example, cid "c1", eoid "e2"
     * and username "u3" give "c1e2CustomerMainListu3". A cached list is only used when readCache
     * is true and the list is non-empty.
     */
    private void loadCustomersByMember(LocalizeHelper localizeHelper,
            final ConcurrentHashMap<String, CustomerBean> memberBeans,
            final String userIndetification, boolean readCache) {

        if (readCache) {
            List<CustomerBean> customerList =
                    (List<CustomerBean>) ACache.get(mApplicationContext).getAsObject(
                            companyBean.getCid() + viewedMemberBean.getEoid() + "CustomerMainList"
                                    + userIndetification);
            if (null != customerList && customerList.size() > 0) {
                LogUtil.d("ACache", "" + customerList.size());
                cachedCustomers = customerList;
                fillCustomerList(customerList, memberBeans);
            }
        }

        addHttpHandler(LogicHttpImpl.create(getActivity()).selectMineConsumers(
                companyBean.getCid(), viewedMemberBean.getEoid(), userIndetification, false,
                new IInterFace.ICustomerListener() {
                    @Override
                    public void getResult(final List<CustomerBean> customerList) {
                        // Only non-empty results are cached, so an empty reply keeps the old
                        // cached list. It still reaches fillCustomerList, though, which clears the
                        // shown list.
                        if (null != customerList && customerList.size() > 0) {
                            ACache.get(mApplicationContext).put(
                                    companyBean.getCid() + viewedMemberBean.getEoid()
                                            + "CustomerMainList" + userIndetification,
                                    (Serializable) customerList);
                        }
                        // Filling runs on a new thread; fillCustomerList's lock orders it against
                        // other fills, and its UI work goes back through the main looper.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                cachedCustomers = customerList;
                                fillCustomerList(customerList, memberBeans);
                            }
                        }).start();
                    }
                }));
    }

    /**
     * An empty filter or "1111" uses the company-wide key cid + "CustomerMainList" and queries
     * with a null filter. Any other value, such as "e2", uses the key "e2CustomerMainList" and
     * passes that value to the server.
     */
    private void loadNormalCustomers(LocalizeHelper localizeHelper,
            final ConcurrentHashMap<String, CustomerBean> memberBeans,
            final String firstInteface, boolean readCache) {
        if (TextUtils.isEmpty(firstInteface) || firstInteface.equals("1111")) {
            if (readCache) {
                List<CustomerBean> customerList =
                        (List<CustomerBean>) ACache.get(mApplicationContext).getAsObject(
                                companyBean.getCid() + "CustomerMainList");
                if (null != customerList && customerList.size() > 0) {
                    LogUtil.d("ACache", "" + customerList.size());
                    cachedCustomers = customerList;
                    fillCustomerList(customerList, memberBeans);
                }
            }

            addHttpHandler(LogicHttpImpl.create(getActivity()).selectNormalConsumer(
                    companyBean.getCid(), null, false, new IInterFace.ICustomerListener() {
                        @Override
                        public void getResult(final List<CustomerBean> customerList) {
                            if (null != customerList && customerList.size() > 0) {
                                ACache.get(mApplicationContext).put(
                                        companyBean.getCid() + "CustomerMainList",
                                        (Serializable) customerList);
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    cachedCustomers = customerList;
                                    fillCustomerList(customerList, memberBeans);
                                }
                            }).start();
                        }
                    }));
        } else {

            // In this branch the cache is read whatever readCache says, so a stored list is shown
            // at once and later replaced by the network result.
            List<CustomerBean> customerList =
                    (List<CustomerBean>) ACache.get(mApplicationContext).getAsObject(
                            firstInteface + "CustomerMainList");
            if (null != customerList && customerList.size() > 0) {
                LogUtil.d("ACache", "" + customerList.size());
                cachedCustomers = customerList;
                fillCustomerList(customerList, memberBeans);
            }

            addHttpHandler(LogicHttpImpl.create(getActivity()).selectNormalConsumer(
                    companyBean.getCid(), firstInteface, false, new IInterFace.ICustomerListener() {
                        @Override
                        public void getResult(final List<CustomerBean> customerList) {
                            // As in the other loaders, an empty reply is not cached but still
                            // clears the list through fillCustomerList.
                            if (null != customerList && customerList.size() > 0) {
                                ACache.get(mApplicationContext).put(
                                        firstInteface + "CustomerMainList",
                                        (Serializable) customerList);
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    cachedCustomers = customerList;
                                    fillCustomerList(customerList, memberBeans);
                                }
                            }).start();
                        }
                    }));
        }

    }

    @Override
    protected void onResumeData() {

    }


    @Override
    protected void setItemNewView(TextView tabView, TextView newView,CustomerBean customerBean, int displayPosition) {
        super.setItemNewView(tabView, newView,customerBean, displayPosition);

        if("New".equals(customerBean.getRemark())){
            ViewUtil.hide(newView);
            newView.setText(String.valueOf(customerBean.getRemarkIndex()));
        }else {
            ViewUtil.hide(newView);
        }

        // The level tag shows only when levelname is set and remarkIndex is empty; since
        // fillCustomerList nulls remarkIndex, in practice any customer with a levelname gets the
        // tag.
        String levelname = customerBean.getLevelname();
        if(TextUtils.isEmpty(levelname)){
            ViewUtil.hide(tabView);
        }else{
            if(TextUtils.isEmpty(customerBean.getRemarkIndex())){

            tabView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            // Padding comes from itemPadding, so it is zero when onActivityCreated returned early.
            tabView.setPadding(itemPadding, 0, itemPadding, 0);
            tabView.setBackgroundResource(com.zenralia.phone.R.drawable.wc_select_people_top_shape);
            tabView.setText(customerBean.getLevelname());
            ViewUtil.show(tabView);

            }else{
                ViewUtil.hide(tabView);
            }

        }


    }

    @Override
    protected void setItemNameView(ContactViewHolder viewHolder,CustomerBean customer, int displayPosition) {
        super.setItemNameView(viewHolder, customer, displayPosition);
        if(customer.isNew()){
            if(!TextUtils.isEmpty(customer.getIndex())){
                ViewUtil.show(viewHolder.numberView);
                viewHolder.numberView.setText(customer.getUsername());
                ViewUtil.setListNumberStyle(mApplicationContext,viewHolder.numberView);
            }else{
                ViewUtil.hide(viewHolder.numberView);
            }
        }else {

            ViewUtil.hide(viewHolder.numberView);
        }
    }

    @Override
    protected String getItemName(ContactViewHolder viewHolder,CustomerBean customer, int displayPosition) {
        String name = customer.getName();
        if (!customer.getName().contains(ResourceUtil.getStringById(R.string.toke_customer)) && !TextUtils.isEmpty(customer.getIndex())) {

            name += customer.getIndex();

        }
        return name;
    }

    @Override
    public void onCreateBottomMenu(Menu aMenu) {

    }

    @Override
    public void onPrepareBottomMenu(Menu aMenu) {
        // The string resource id is used as both the item id and its title, so
        // onBottomMenuItemSelected can match it against the same constant.
        MenuItem menuItem = aMenu.add(1, R.string.people_quicksearch_all,
                0, R.string.people_quicksearch_all);
        menuItem.setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_open_localpanel));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem aCurrItem, MenuItem aPrevItem) {
        int aItemId = aCurrItem.getItemId();
        int itemId = aPrevItem != null ? aPrevItem.getItemId() : aItemId;
        switch (itemId){
            case R.string.people_quicksearch_all:
                onLocalizeButtonClicked();
                break;
        }
        return true;
    }

    @Override
    protected boolean isShowSearch() {
        return false;
    }


    @Override
    protected boolean isDelayLoad() {
        return false;
    }

    @Override
    protected boolean isHideNewContactButton() {
        return true;
    }



    @Override
    protected boolean isSetTopHeightAndBottomHeight() {
        return true;
    }

    @Override
    protected boolean isShowCallPhone() {
        return true;
    }

    @Override
    protected boolean isShowDialAndMsgView() {
        return true;
    }

    @Override
    protected boolean isShowBottomLayout() {
        return true;
    }

    @Override
    protected void loadData() {

        if (searchBuffers == null) {
            return;
        }
        ArrayList<SearchBufferInfo> searchBuffersTmp = new ArrayList<SearchBufferInfo>();
        synchronized (this) {
            for (SearchBufferInfo info : searchBuffers) {
                searchBuffersTmp.add(info);
            }
        }

        ViewUtil.show(getProgressView());
        getLocalizeHelper().a(searchBuffersTmp);
    }

    @Override
    protected LocalizeHelper setLocalizeHelper() {
        return new LocalizeHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setAllRead() {
        super.setAllRead();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (Activity.RESULT_OK == resultCode) {
            // Codes 2111 and 2222 are the ones launched from bindBeauticianView and
            // bindAdviserView. Both branches read the picked member from the "memberbean" extra.
            switch (requestCode) {
                case 2111:
                    final MemberBean memberBean111 = (MemberBean) data.getSerializableExtra("memberbean");
                    if (memberBean111 != null) {
                        // The old beautician values are saved before the in-place change, so a
                        // failed request can put them back.
                        final String beautician = selectedCustomer.getBeautician();
                        final String beautyname = selectedCustomer.getBeautyname();
                        selectedCustomer.setBeautician(memberBean111.getUsername());
                        selectedCustomer.setBeautyname(memberBean111.getName());
                        // The signed-in member's username is recorded as mbmember on the changed
                        // customer.
                        selectedCustomer.setMbmember(PersonInfoManager.getInstance().getMemberBean()
                                .getUsername());
                        addHttpHandler(LogicHttpImpl.create(getActivity())
                                .modifyCustomerInfo(companyBean.getCid(), selectedCustomer, true,
                                        new IInterFace.IModifyCustomerInfoListener() {
                                            @Override
                                            public void getResult(CustomerBean customer) {
                                                // A null customer in the callback is the failure
                                                // case; a non-null one is the updated customer
                                                // returned by the request.
                                                if (customer != null) {
                                                    // Only rows from the first to the last
                                                    // visible positions are rebound here. getChildAt
                                                    // takes an offset from the first visible row, e.g.
                                                    // first 10 and editing 13 gives child 3.
                                                    if (editingPosition >= mListView
                                                            .getFirstVisiblePosition()
                                                            && editingPosition <= mListView
                                                            .getLastVisiblePosition()) {
                                                        View v =
                                                                mListView.getChildAt(editingPosition
                                                                        - mListView
                                                                        .getFirstVisiblePosition());
                                                        if (v != null) {
                                                            Object object = v.getTag();
                                                            if (object instanceof ContactViewHolder) {
                                                                ContactViewHolder holder =
                                                                        (ContactViewHolder) object;
                                                                // The row is rebound with the returned customer, not
                                                                // selectedCustomer; rows outside the visible range
                                                                // show the new values the next time they are bound.
                                                                bindBeauticianView(holder.beauticianView,
                                                                        canEditBeautician,
                                                                        customer, editingPosition);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // The in-memory customer is restored to its earlier
                                                    // values, so the list does not show a change that
                                                    // was not saved.
                                                    selectedCustomer.setBeautician(beautician);
                                                    selectedCustomer.setBeautyname(beautyname);
                                                    showToast(R.string.modify_failure, false);
                                                }
                                            }
                                        }));

                    }
                    break;
                case 2222:
                    final MemberBean memberBean222 = (MemberBean) data.getSerializableExtra("memberbean");
                    if (memberBean222 != null) {
                        // The old adviser values are saved so a failed request can put them back,
                        // as in the beautician branch.
                        final String adviser = selectedCustomer.getAdviser();
                        final String advisername = selectedCustomer.getAdvisername();
                        selectedCustomer.setAdviser(memberBean222.getUsername());
                        selectedCustomer.setAdvisername(memberBean222.getName());
                        selectedCustomer.setMbmember(PersonInfoManager.getInstance().getMemberBean()
                                .getUsername());

                        addHttpHandler(LogicHttpImpl.create(getActivity())
                                .modifyCustomerInfo(companyBean.getCid(), selectedCustomer, true,
                                        new IInterFace.IModifyCustomerInfoListener() {
                                            @Override
                                            public void getResult(CustomerBean customer) {


                                                if (customer != null) {
                                                    // Same visibility check and child offset as the
                                                    // beautician branch; for example, first visible 10
                                                    // and editing 13 gives child 3.
                                                    if (editingPosition >= mListView
                                                            .getFirstVisiblePosition()
                                                            && editingPosition <= mListView
                                                            .getLastVisiblePosition()) {
                                                        View v =
                                                                mListView.getChildAt(editingPosition
                                                                        - mListView
                                                                        .getFirstVisiblePosition());
                                                        if (v != null) {
                                                            Object object = v.getTag();
                                                            if (object instanceof ContactViewHolder) {
                                                                ContactViewHolder holder =
                                                                        (ContactViewHolder) object;
                                                                bindAdviserView(holder.adviserView,
                                                                        canEditAdviser, customer,
                                                                        editingPosition);
                                                            }

                                                        }
                                                    }
                                                } else {
                                                    // On failure the adviser fields are restored and a
                                                    // modify_failure toast is shown.
                                                    selectedCustomer.setAdviser(adviser);
                                                    selectedCustomer.setAdvisername(advisername);
                                                    showToast(R.string.modify_failure, false);
                                                }
                                            }
                                        }));
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
