/*
 * Shows the signed-in member's customers for one store as a searchable contact list, keeping only
 * those whose store id matches the selected branch and whose source id is 005 or 021.
 * loadCustomers binds a cached list first and then the server list. bindCustomers rebuilds the
 * shared map and searchBuffer, counts customers found in assignment text kept in
 * SystemPreferences, and calls loadConsumerTypes to group customers into categories and push a
 * count to the tab bar. EventBus events, registered in initDataWhenOnCreate and unregistered in
 * onDestroy, trigger reloads. Activity results, matched by request code, assign advisers or
 * beauticians, add customers from contacts, or send SMS.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.activity.PlayVideoActivity;
import com.ralrimex.workgroup.badge.BadgeUpdater;
import com.ralrimex.workgroup.base.IFragmentPanelSwitch;
import com.ralrimex.workgroup.baselibrary.banner.TopTipsBanner;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.user.XxtxUserCheckManager;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.BusinessFactSetBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ViewGroupUtils;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.common.Callback.Cancelable;
import org.xutils.x;

/**
 * Fills the hooks of CustomerBaseListFragment, from which mListView, mStoreBean, isVisible,
 * isLoaded, mTopCardView, countListener and getMemberBeans are inherited. It also acts as a panel
 * switch, a bottom-menu and top-menu owner, and a red-bag target for its host activity, and it
 * behaves differently when hosted by MainActivity than elsewhere.
 */
public class CustomerMainListFragment extends CustomerBaseListFragment
        implements IFragmentPanelSwitch, IFragmentBottomMenu, IFragmentMenu, IFragmentRedBag {

    /**
     * Read once in initDataWhenOnCreate. Its cid is the company key for every request and for the
     * list cache key, and it is dereferenced with no null check.
     */
    private CompanyBean companyBean;
    /**
     * customerList is the list last handed to bindCustomers from cache or network. The category
     * grouping, setAllRead, the duplicate check in addCustomers and the event 219 rebind all read
     * it. newCustomerList is rebuilt from the contacts picked for request 1001.
     */
    private List<CustomerBean> customerList, newCustomerList;

    /**
     * Set only through bindTabBar. While it is null, loadConsumerTypes skips every badge and
     * read-view update.
     */
    private BottomTabBar tabBar;
    private int tabIndex;
    /**
     * Rebuilt as a new list in each loadConsumerTypes callback, then copied into the base class's
     * type list.
     */
    private List<CustomerTypeBean> customerTypeList;

    /**
     * Guards loadConsumerTypes together with its synchronized modifier so only one type request is
     * in flight. It is cleared when the callback runs, or at once when no live request handle
     * comes back.
     */
    private boolean isLoadingConsumerTypes = false;
    /**
     * Number of shown customers whose usernames were found in the stored assignment text during
     * the last bind. It is passed to loadConsumerTypes as the badge count.
     */
    private int matchedCount = 0;
    /**
     * Cleared the first time the fragment becomes visible with a view. Nothing in this class reads
     * it afterwards.
     */
    boolean isFirstLoad = true;

    private MemberBean memberBean;
    private AuthorityBean authorityBean;

    /**
     * Derived from the member's rid in initDataWhenOnCreate: "1" sets the first flag and "2" the
     * second. Either flag, or a non-null authority bean for 202, allows both kinds of assignment,
     * and rid "5" also allows beautician assignment. All four stay false when there is no member.
     */
    private boolean isSuperAdmin, isDeptAdmin, canAssignAdviser, canAssignBeautician; // 是否是超级管理员、部门管理员

    /**
     * Written by the adviser and beautician click listeners just before a picker starts.
     * onActivityResult for 2222 or 2111 uses it to redraw the matching row.
     */
    private int clickedPosition; // 点击item的position
    /**
     * The customer that onActivityResult for 2222 or 2111 changes. Its previous values are
     * restored there if the server update fails.
     */
    private CustomerBean pendingCustomer; // 点击的Customer
    /**
     * Set in onActivityCreated from 5 via CustomViewUtil.computeDimension. It stays 0 on a first
     * launch, so the level badge then gets no side padding.
     */
    private int itemPadding;

    /**
     * Replaced by a new list on every bindCustomers call. It holds one search entry per shown
     * customer whose username was not found in the assignment text. It is null until the first
     * bind, and the type-load callback reads its size.
     */
    private ArrayList<SearchBufferInfo> searchBuffer;

    /**
     * Set by event 500 together with addedCount. The next bindCustomers while visible then offers
     * the "customers added" dialog.
     */
    private boolean showAddHint = false;
    private int addedCount;
    /**
     * The intro dialog last opened by showAiIntroDialog. It is kept so a second copy is not opened
     * while one is still showing.
     */
    private Dialog hintDialog;

    /**
     * 短信接收者
     */
    private String smsReceivers;

    /**
     * Adds the "all" item only when the host is not MainActivity. The item's id is the string
     * resource id, which is how onBottomMenuItemSelected recognises it.
     */
    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (!(getActivity() instanceof MainActivity)) {
            MenuItem allItem = menu.add(1, R.string.people_quicksearch_all,
                    0, R.string.people_quicksearch_all);
            allItem.setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_open_localpanel))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    /**
     * Outside MainActivity, supplies a VIP card for the current store whose share area opens
     * openShareWebPage. In MainActivity there is no top view. mStoreBean must already be set here.
     */
    @Override
    protected View getTopView() {
        if (!(getActivity() instanceof MainActivity)) {
            return ViewGroupUtils.getTopVipCardView(getActivity(), mStoreBean.getSid(),
                    new TopTipsBanner.OnClickShareAmoutViewListener() {
                        @Override
                        public void OnClick(View v) {
                            openShareWebPage();
                        }
                    });
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * A selected sub-item's id takes precedence over the tab item's id. Only the "all" id opens
     * the local search panel, yet true is returned for every item, so the selection always counts
     * as handled.
     */
    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItemTabBar, MenuItem menuItemSelected) {
        int itemId = menuItemTabBar.getItemId();

        if (menuItemSelected != null) {
            itemId = menuItemSelected.getItemId();
        }

        if (itemId == R.string.people_quicksearch_all) {

            onLocalizeButtonClicked();
        }

        return true;
    }

    /**
     * Resolves the company, store, authority and member role flags before any loading starts. It
     * must run before loadCustomers, which dereferences companyBean.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        getArguments();

        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // A store passed in the launching intent under "store_bean" wins. The manager's current
        // store is only the fallback.
        mStoreBean = (StoreBean) this.getActivity().getIntent()
                .getSerializableExtra("store_bean");

        if (mStoreBean == null) {
            mStoreBean = PersonInfoManager.getInstance().getStoreBean();
        }

        // Registration here is paired with the unregister in onDestroy, so the onEventMainThread
        // handlers receive events for the whole life of the fragment.
        EventBus.getDefault().register(this);
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);

        memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (memberBean != null) {
            // The rid is compared as text, so a missing rid just leaves both admin flags false.
            isSuperAdmin = "1".equals(memberBean.getRid());
            isDeptAdmin = "2".equals(memberBean.getRid());
            canAssignAdviser = isSuperAdmin || isDeptAdmin || authorityBean != null;
            canAssignBeautician = isSuperAdmin || isDeptAdmin || "5".equals(memberBean.getRid()) || authorityBean != null;
        }
    }

    /**
     * Must be called before loads finish for the tab badge to be updated. Until then
     * loadConsumerTypes only informs countListener.
     */
    public void bindTabBar(BottomTabBar tabBar, int tabIndex) {
        this.tabBar = tabBar;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        itemPadding = CustomViewUtil.computeDimension(mApplicationContext, 5);
    }

    /**
     * 确认签名弹窗
     */
    private void showSignDialog() {

        // Opens a signature confirmation web page only when the member's issign is empty or "0".
        // The member bean is read again from the manager and is not null-checked.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();

        //需要确认签名
        if (TextUtils.isEmpty(memberBean.getIssign()) || memberBean.getIssign().equals("0")) {
            WebViewBean bean = new WebViewBean();

            String memberName = memberBean.getName();
            //员工姓名获取顺序 name --- username
            memberName = TextUtils.isEmpty(memberName) ? memberBean.getUsername() : memberName;

            bean.setType(WebViewBean.SHOW_SIGN);

            // Reformats the company's creation time from the pattern yyyy-MM-dd HH:mm:ss.SSS to
            // yyyy-MM-dd, for example keeping only the date part of a full timestamp. When the
            // creation time is empty, today's date in the same short pattern is used instead.
            String publishDate = PersonInfoManager.getInstance().getCompanyBean().getCreatetime();
            publishDate = !TextUtils.isEmpty(publishDate) ? DateUtil.changeDateFormat(publishDate, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd") : DateUtil.getCurrentDateTime("yyyy-MM-dd");
            // Company name, member name and date are each passed through Uri.encode, so spaces,
            // ampersands and non-ASCII names cannot break the query string.
            bean.setUrl("https://www.service.example/PubServer/app/secret.html"
                    + "?name="+Uri.encode(PersonInfoManager.getInstance().getCompanyBean().getName())
                    +"&membername=" + Uri.encode(memberName)
                    + "&publishdate=" + Uri.encode(publishDate));

            NavigateUtil.startWebVieActivity(getActivity(), bean);
        }
    }


    /**
     * isVisible needs both the visibility hint and a created view. bindCustomers and the
     * "refreshUserPhoto" event rely on it to decide whether dialogs and rebinding apply.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint() && this.getView() != null) {
            isVisible = true;
            if (isFirstLoad) {
                isFirstLoad = false;
            }
        } else {
            isVisible = false;
        }
    }

    /**
     * Base-class load hook for a first or full load. It clears the map and any grouped types,
     * shows the progress view and loads with the cache enabled. With no member it returns and the
     * progress view stays shown.
     */
    @Override
    protected void initData(LocalizeHelper localizeHelper, ConcurrentHashMap<String, CustomerBean> memberBeans) {
         memberBeans.clear();
        if (customerTypeList != null && customerTypeList.size() > 0) {
            customerTypeList.clear();
        }
        ViewUtil.show(getProgressView());
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (memberBean == null) {
            return;
        }

        loadCustomers(localizeHelper, memberBeans, memberBean, true);
    }

    /**
     * Called from bindCustomers with the matched count. It fetches the company's customer types,
     * moves type id "5" to the front, appends two fixed source types and groups customerList into
     * them. On the main looper it then sets the tab badge.
     */
    private synchronized void loadConsumerTypes(final int count) {
        if (isLoadingConsumerTypes)
            return;
        isLoadingConsumerTypes = true;
        Cancelable cancelHandler = LogicHttpImpl.create(getActivity()).selectConsumerTypeCascade(companyBean.getCid(),
                false, new IInterFace.ICustomerGroupListener() {

                    @Override
                    public void getResult(List<CustomerTypeBean> result) {
                        // A fresh list each time, so customers grouped by an earlier callback are
                        // not carried over into this grouping.
                        customerTypeList = new ArrayList<>();

                        if (result != null && result.size() > 0) {
                            CustomerTypeBean customerTypeBean = null;
                            customerTypeList.addAll(result);
                            // Moves the type with id "5" to the head. For server ids [1, 5, 3] the
                            // list becomes [5, 1, 3]. If several types have id "5", all are
                            // removed and only the last one is put back at the front.
                            for (CustomerTypeBean customerTypeBean1 : result) {
                                if ("5".equals(customerTypeBean1.getId())) {

                                    customerTypeList.remove(customerTypeBean1);
                                    customerTypeBean = customerTypeBean1;
                                }
                            }
                            if (customerTypeBean != null) {
                                customerTypeList.add(0, customerTypeBean);
                            }
                        }

                        // Two types with typeId and id "005" and "021" are appended after the
                        // server types, even when the server returned none. They match the source
                        // ids that bindCustomers keeps.
                        CustomerTypeBean customerTypeBean = new CustomerTypeBean();

                        customerTypeBean.setTypeId("005");
                        customerTypeBean.setName("机器人拓客");
                        customerTypeBean.setId("005");

                        CustomerTypeBean customerTypeBean1 = new CustomerTypeBean();
                        customerTypeBean1.setTypeId("021");
                        customerTypeBean1.setName("软文拓客");
                        customerTypeBean1.setId("021");

                        customerTypeList.add(customerTypeBean);
                        customerTypeList.add(customerTypeBean1);

                        if (customerTypeList != null && customerTypeList.size() > 0
                                && customerList != null) {
                            // The fixed types collect customers whose sourceid equals their
                            // typeId. The type with id "5" collects every customer. All other
                            // server types receive no customers here. Grouping is skipped when
                            // customerList is still null.
                            for (CustomerTypeBean customerType : customerTypeList) {
                                for (CustomerBean customerBean : customerList) {

                                    if (!TextUtils.isEmpty(customerType.getTypeId()) && (customerType.getTypeId().equals("005") ||
                                            customerType.getTypeId().equals("021"))) {
                                        if (customerType.getTypeId().equals(customerBean.getSourceid())) {
                                            customerType.getCustomerBeans().add(customerBean);
                                        }
                                    } else {
                                        if ("5".equals(customerType.getId())) {
                                            customerType.getCustomerBeans().add(customerBean);
                                        }
                                    }
                                }
                            }
                        }

                        // The base class's type list is replaced in place rather than reassigned,
                        // so any holder of that list sees the new contents.
                        getCustomerTypeBeans().clear();
                        getCustomerTypeBeans().addAll(customerTypeList);

                        // The tab bar and read-view changes are posted to the main looper so that
                        // they run on the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // With matched customers the badge shows their count and the read
                                // view is turned on. With none, the searchBuffer size is shown as
                                // a plain item count. For example, 3 matches show 3, while 0
                                // matches with 12 buffer entries show 12. countListener gets the
                                // same number.
                                if (count > 0 && tabBar != null){
                                    tabBar.setTabSelectedItemMessageCount(count, tabIndex);
                                    setShowReadView(true);
                                    if (countListener != null){
                                        countListener.countNub(count,tabIndex);
                                    }
                                }else if(tabBar != null){
                                    tabBar.setTabItemCount(searchBuffer.size(), tabIndex);
                                    setShowReadView(false);
                                    if (countListener != null){
                                        countListener.countNub(searchBuffer.size(),tabIndex);
                                    }
                                }
                            }
                        });
                        // From this point a new type load is accepted. When the callback never
                        // runs, the flag stays set and later calls return at once.
                        isLoadingConsumerTypes = false;
                        getLocalizeHelper().a(searchBuffer, new LocalizeHelper.AysnParseDatasLisenter() {
                            @Override
                            public void getResult(boolean result) {

                            }
                        });
                    }
                });

        // A null or already cancelled handle means no callback will clear the flag, so it is
        // cleared here to keep later loads possible.
        if (cancelHandler != null) {
            if (cancelHandler.isCancelled()) {
                isLoadingConsumerTypes = false;
            }
        } else {
            isLoadingConsumerTypes = false;
        }
        addHttpHandler(cancelHandler);

    }

    /**
     * After the base handling of the photo tap, the customer's detail screen is opened, the same
     * as for a row tap.
     */
    @Override
    protected void onItemPhotoClick(ImageView photoView, int position, CustomerBean customerBean) {
        super.onItemPhotoClick(photoView, position, customerBean);
        NavigateUtil.startCustomerDetailActivity(getActivity(), customerBean);
    }

    /**
     * A row tap goes straight to the customer's detail screen without calling the base
     * implementation.
     */
    @Override
    protected void onItemClick(View view, int position, CustomerBean customerBean) {

        NavigateUtil.startCustomerDetailActivity(getActivity(), customerBean);

    }

    /**
     * In MainActivity the local search panel is hidden after the base class has handled the add
     * action.
     */
    @Override
    protected void onClickAddNewListener(View view) {
        super.onClickAddNewListener(view);
        if (getActivity() instanceof MainActivity) {
            hideLocalizePanel();
        }
    }

    /**
     * Replaces the base bottom line. The extra info view is hidden and the adviser and beautician
     * lines are drawn with the permission flags worked out in initDataWhenOnCreate.
     */
    @Override
    protected void setBottomLayoutView(final ContactViewHolder holder, final CustomerBean contactInfo, final int position) {
        super.setBottomLayoutView(holder, contactInfo, position);
        holder.extraInfoView.setVisibility(View.GONE);
        setAdviserText(holder.adviserView, canAssignAdviser, contactInfo, position);
        setBeauticianText(holder.beauticianView, canAssignBeautician, contactInfo, position);
    }

    /**
     * 设置客户的专属顾问
     */
    private void setAdviserText(TextView textView, boolean canAssignAdviser, final CustomerBean customerBean, int position) {

        // Text precedence is adviser name, then adviser code, then, for assigners only, the "click
        // add" string. A non-assigner viewing a customer with no adviser gets an empty line.
        // Assigners get the value wrapped in a coloured font tag.
        String adviser = "";

        String adviserName = customerBean.getAdvisername();
        String adviserCode = customerBean.getAdviser();
        final String sid = customerBean.getSid();

        // Example: with code "u1", an empty name and assign rights, customer_list_adviser is
        // formatted with "u1" inside the font tag, and the tag is parsed by Html.fromHtml below.
        if (!TextUtils.isEmpty(adviserCode)) {
            if (!TextUtils.isEmpty(adviserName)) {
                if (canAssignAdviser) {
                    adviser = ResourceUtil.getStringById(R.string.customer_list_adviser,
                            "<font color='" + Color.parseColor("#39b4de") + "'>" + adviserName + "</font>");
                } else {
                    adviser = ResourceUtil.getStringById(R.string.customer_list_adviser, adviserName);
                }

            } else {
                if (canAssignAdviser) {
                    adviser = ResourceUtil.getStringById(R.string.customer_list_adviser,
                            "<font color='" + Color.parseColor("#39b4de") + "'>" + adviserCode + "</font>");
                } else {
                    adviser = ResourceUtil.getStringById(R.string.customer_list_adviser, adviserCode);
                }
            }
        } else {
            if (canAssignAdviser) {

                adviser = ResourceUtil.getStringById(R.string.customer_list_adviser,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.click_add) + "</font>");
            }
        }
        // Only assigners get HTML parsing and a click listener. Everyone else gets the formatted
        // string as plain text.
        if (canAssignAdviser) {

            textView.setText(Html.fromHtml(adviser));
            final int finalPosition = position;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row position and customer are stored before the member picker opens, because
                    // the chosen member arrives later in onActivityResult under request code 2222.
                    clickedPosition = finalPosition;
                    pendingCustomer = customerBean;
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 2222, sid, "5");
                }
            });
        } else {
            textView.setText(adviser);
        }
    }

    /**
     * 设置客户的专属美业顾问
     */
    private void setBeauticianText(TextView textView, boolean canAssignBeautician, final CustomerBean customerBean, int position) {

        // Same logic as setAdviserText, built on the beautician name and code and the
        // customer_list_beautician string. Here the picker uses request code 2111 and role
        // argument "4".
        String beautician = "";

        String beauticianName = customerBean.getBeautyname();
        String beauticianCode = customerBean.getBeautician();
        final String sid = customerBean.getSid();

        // Name takes precedence over code. With neither value and no assign rights, the line stays
        // empty.
        if (!TextUtils.isEmpty(beauticianCode)) {
            if (!TextUtils.isEmpty(beauticianName)) {
                if (canAssignBeautician) {
                    beautician = ResourceUtil.getStringById(R.string.customer_list_beautician,
                            "<font color='" + Color.parseColor("#39b4de") + "'>" + beauticianName + "</font>");
                } else {
                    beautician = ResourceUtil.getStringById(R.string.customer_list_beautician, beauticianName);
                }

            } else {
                if (canAssignBeautician) {
                    beautician = ResourceUtil.getStringById(R.string.customer_list_beautician,
                            "<font color='" + Color.parseColor("#39b4de") + "'>" + beauticianCode + "</font>");
                } else {
                    beautician = ResourceUtil.getStringById(R.string.customer_list_beautician, beauticianCode);
                }
            }
        } else {
            if (canAssignBeautician) {

                beautician = ResourceUtil.getStringById(R.string.customer_list_beautician,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.click_add) + "</font>");
            }
        }

        if (canAssignBeautician) {

            textView.setText(Html.fromHtml(beautician));
            final int finalPosition = position;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pending row and customer are recorded so onActivityResult for 2111 knows
                    // which customer to update and redraw.
                    clickedPosition = finalPosition;
                    pendingCustomer = customerBean;
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 2111, sid, "4");
                }
            });

        } else {
            textView.setText(beautician);
        }

    }

    /**
     * Every branch makes the same setTabSelectedItem call. The only difference between branches is
     * that onLocalizeButtonClicked runs when switching to the contact window.
     */
    @Override
    public void onSwitchPanel(BottomTabBar parentTabBar, int tabIndex, boolean switchToContactWindow) {

        if (switchToContactWindow) {
            if (onLocalizeButtonClicked()) {
                parentTabBar.setTabSelectedItem(R.drawable.people_bottom_renmai_press, R.string.bottom_window_contact, tabIndex, true);
            } else {
                parentTabBar.setTabSelectedItem(R.drawable.people_bottom_renmai_press, R.string.bottom_window_contact, tabIndex, true);
            }
        } else {
            if (isLocalizePanelVisible())
                parentTabBar.setTabSelectedItem(R.drawable.people_bottom_renmai_press, R.string.bottom_window_contact, tabIndex, true);
            else {

                parentTabBar.setTabSelectedItem(R.drawable.people_bottom_renmai_press, R.string.bottom_window_contact, tabIndex, true);
            }
        }

    }

    /**
     * Dispatches on the event id. 100 and 205 reload the list. 120 reloads, first adopting the
     * attached store when there is one. 219 rebinds the current list without a request. 250
     * redraws the top card. 500 arms the added-customers hint.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        if (eventBusBean.getId() == 100 || eventBusBean.getId() == 205) {

            refreshCustomerList();
        } else if (eventBusBean.getId() == 120) {
            if (eventBusBean.getObject() != null) {
                // Before the first load finishes, a store change is ignored completely: neither
                // the store nor the list is updated.
                if (!isLoaded) {
                    return;
                }
                mStoreBean = (StoreBean) eventBusBean.getObject();
                refreshCustomerList();
            } else {
                refreshCustomerList();
            }

        } else if (eventBusBean.getId() == 219) {
            // Rebinding without a request recomputes names, search entries and counts from the
            // list already held.
            bindCustomers(customerList, this.getMemberBeans());
        } else if (eventBusBean.getId() == 250) {
            if (mTopCardView != null) {
                ViewGroupUtils.refreshTopCardView(getActivity(), mTopCardView, mStoreBean.getSid(), new TopTipsBanner.OnClickShareAmoutViewListener() {
                    @Override
                    public void OnClick(View v) {
                        openShareWebPage();
                    }
                });
            }
        } else if (eventBusBean.getId() == 500) {
            // Nothing is shown here. addCustomers posts 500 before 100, so the flag and count are
            // already set when the refresh triggered by 100 reaches bindCustomers.
            showAddHint = true;
            addedCount = eventBusBean.getCount();
        }
    }

    /**
     * 点击分享赚现金进入web页
     */
    protected void openShareWebPage() {
        // Builds the share page address from the wallet amount and three apprentice counts held by
        // InitDataUtil. Scrolling and zooming are turned off for the page.
        WebViewBean webBean = new WebViewBean();
        webBean.setType(WebViewBean.SHOW_WEBPAGE);
        webBean.setUrl("http://www.service.example/WorkCircleServer/share/index.html" + "?money=" + InitDataUtil.getInstance().getWalletMoney()
                + "&prenticecount=" + InitDataUtil.getInstance().getTotalPre() + "&paycount=" + InitDataUtil.getInstance().getActiviPre()
                + "&nopaycount=" + InitDataUtil.getInstance().getNoActiviPre());
        webBean.setTopBarString("收徒赚现金");
        webBean.isEnableScroll = false;
        webBean.isEnableZoom = false;
        NavigateUtil.startWebViewForHtml(getActivity(), webBean);
    }

    /**
     * "refreshUserPhoto" rebinds only while visible and only when customers are already held.
     * "refresh_customer_list" reloads from the server.
     */
    public void onEventMainThread(String event) {
        if (event.equals("refreshUserPhoto") && isVisible) {
            if (customerList != null && customerList.size() > 0) {
                bindCustomers(customerList, this.getMemberBeans());
            }
        } else if (event.equals("refresh_customer_list")) {
            refreshCustomerList();
        }
    }

    /**
     * Network-only reload without the cache. It does nothing before the list view exists or while
     * a reload is running. isLoadingList is reset at the end of bindCustomers.
     */
    public void refreshCustomerList() {
        if (mListView == null) {
            return;
        }
        if (isLoadingList) {
            return;
        }
        isLoadingList = true;
        final MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();

        loadCustomers(getLocalizeHelper(), getMemberBeans(), memberBean, false);
    }

    /**
     * Set by refreshCustomerList and cleared on both exit paths of bindCustomers. The initData
     * path does not set it.
     */
    private boolean isLoadingList = false;

    /**
     * With isCache the cached list is bound at once so the screen fills before the request
     * returns. The member's customers for the store are then fetched, cached, checked in one batch
     * and bound on a new thread. A missing store sends a null sid.
     */
    private void loadCustomers(final LocalizeHelper localizeHelper, final ConcurrentHashMap<String, CustomerBean> memberBeans, final MemberBean memberBean, boolean isCache) {

        if (isCache) {
            // The cache key joins company cid, a fixed label and the member's username. For
            // example, cid "C1" with user "u1" gives "C1CustomerMainListu1".
            List<CustomerBean> beans = (List<CustomerBean>) ACache.get(mApplicationContext).getAsObject(companyBean.getCid() + "CustomerMainList" + memberBean.getUsername());
            if (beans != null && beans.size() > 0) {
                LogUtil.d("ACache", beans.size() + "");
                customerList = beans;
                bindCustomers(beans, memberBeans);
            }
        }

        String sid = null;
        if (mStoreBean != null)
            sid = mStoreBean.getSid();

        Cancelable cancelHandler = LogicHttpImpl.create(getActivity()).selectMineConsumers(
                memberBean.getCid(), sid, memberBean.getUsername(), false, new IInterFace.ICustomerListener() {

                    @Override
                    public void getResult(List<CustomerBean> result) {

                        // Only non-null results are cached. A null result becomes an empty list
                        // and leaves the older cache entry in place.
                        if (result != null) {
                            ACache.get(mApplicationContext).put(companyBean.getCid() + "CustomerMainList" + memberBean.getUsername(), (Serializable) result);
                        } else {
                            result = new ArrayList<>();
                        }

                        if (result != null && result.size() > 0) {

                            // Joins usernames with commas, so three customers a, b and c give
                            // "a,b,c". indexOf finds the first equal element, so when the last
                            // bean equals an earlier one the text ends with a comma.
                            String usernames = "";
                            for (CustomerBean beanx : result) {

                                if (result.indexOf(beanx) < (result.size() - 1)){
                                    usernames += beanx.getUsername() + ",";
                                }
                                else{
                                    usernames += beanx.getUsername();
                                }
                            }
                            XxtxUserCheckManager.queryBatchUsers(usernames);
                        }

                        final List<CustomerBean> finalResult = result;
                        // The bind runs on a new thread. bindCustomers is synchronized, so it is
                        // serialized with the cache bind and with setAllRead's rebind.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                customerList = finalResult;
                                bindCustomers(finalResult, memberBeans);
                            }
                        }).start();

                    }
                });
        addHttpHandler(cancelHandler);

    }

    /**
     * Returns the live list itself, so callers see later reassignments only by calling again.
     */
    public List<CustomerBean> getCustomerBeans2() {
        return customerList;
    }

    /**
     * The index label is hidden in both branches, and a "New" remark only sets its text.
     * bindCustomers clears remark and remarkIndex on every customer it shows, so those rows get
     * the padded level badge whenever levelname is set.
     */
    @Override
    protected void setItemNewView(TextView nameTextView, TextView index, CustomerBean contactInfo, int position) {
        super.setItemNewView(nameTextView, index, contactInfo, position);
        if ("New".equals(contactInfo.getRemark())) {
            ViewUtil.hide(index);
            index.setText(String.valueOf(contactInfo.getRemarkIndex()));
        } else {
            ViewUtil.hide(index);
        }
        if (!TextUtils.isEmpty(contactInfo.getLevelname())) {

            if (!TextUtils.isEmpty(contactInfo.getRemarkIndex())) {
                ViewUtil.hide(nameTextView);
            } else {
                nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                nameTextView.setPadding(itemPadding, 0, itemPadding, 0);
                nameTextView.setBackgroundResource(com.zenralia.phone.R.drawable.wc_select_people_top_shape);
                nameTextView.setText(contactInfo.getLevelname());
                ViewUtil.show(nameTextView);
            }

        } else {
            ViewUtil.hide(nameTextView);
        }
    }

    /**
     * The username appears as a number label only for customers that bindCustomers marked new and
     * that have an index.
     */
    @Override
    protected void setItemNameView(ContactViewHolder holder, final CustomerBean contactInfo, final int position) {
        super.setItemNameView(holder, contactInfo, position);

        if (contactInfo.isNew() && !TextUtils.isEmpty(contactInfo.getIndex())) {

            ViewUtil.show(holder.numberView);
            holder.numberView.setText(contactInfo.getUsername());
            ViewUtil.setListNumberStyle(mApplicationContext, holder.numberView);

        } else {
            ViewUtil.hide(holder.numberView);
        }
    }

    /**
     * Appends the index to the name unless the name already contains the toke_customer string. For
     * example, name "Ann" with index "7" gives "Ann7". Names built from the hint strings are left
     * as they are.
     */
    @Override
    protected String getItemName(ContactViewHolder holder, final CustomerBean contactInfo, final int position) {

        String name = "";
        if (!contactInfo.getName().contains(ResourceUtil.getStringById(R.string.toke_customer)) && !TextUtils.isEmpty(contactInfo.getIndex())) {
            name = contactInfo.getName() + contactInfo.getIndex();
        } else {
            name = contactInfo.getName();
        }

        return name;
    }

    /**
     * Only types "3" and "6" get a remark. One request fetches business fact settings: setid
     * "0001" pairs with type "3" and "0006" with type "6", and value1 is formatted as a day count.
     * The view is shown once any setting arrives, even when none matches.
     */
    @Override
    protected void setCustomerTypeRemake(final CustomerTypeBean customerTypeBean, final TextView remakeTextView, int position) {
        if ("3".equals(customerTypeBean.getId()) || "6".equals(customerTypeBean.getId())) {

            Cancelable cancelHandler = LogicHttpImpl.create(getActivity()).selecttBusinessFactSet(companyBean.getCid(),
                    null, false, new IInterFace.ISelecttBusinessFactSetListener() {

                        @Override
                        public void getResult(List<BusinessFactSetBean> result) {
                            if (result != null && result.size() > 0) {
                                ViewUtil.show(remakeTextView);
                                for (BusinessFactSetBean businessFactSetBean : result) {
                                    if ("0001".equals(businessFactSetBean.getSetid()) && "3".equals(customerTypeBean.getId())) {
                                        remakeTextView.setText(ResourceUtil.getStringById(
                                                R.string.business_fact_set_item1, ResourceUtil.getStringById(R.string.day_unit, businessFactSetBean.getValue1())));
                                    } else if ("0006".equals(businessFactSetBean.getSetid()) && "6".equals(customerTypeBean.getId())) {
                                        remakeTextView.setText(ResourceUtil.getStringById(
                                                R.string.business_fact_set_item6, ResourceUtil.getStringById(R.string.day_unit, businessFactSetBean.getValue1())));
                                    }
                                }
                            }
                        }
                    });

            addHttpHandler(cancelHandler);
        }
    }

    /**
     * Re-sends a copy of the current search entries and shows progress. Nothing happens before the
     * first bind has created searchBuffer.
     */
    @Override
    protected void loadData() {
        if (searchBuffer != null) {

            ArrayList<SearchBufferInfo> buffer = new ArrayList<>();
            for (SearchBufferInfo searchBufferInfo : searchBuffer) {
                buffer.add(searchBufferInfo);
            }

            ViewUtil.show(getProgressView());
            getLocalizeHelper().a(buffer);

        }
    }

    /**
     * Synchronized because it is called from the cache path, from a network thread and from event
     * handlers. It clears the shared map, builds a new searchBuffer, filters and names customers,
     * counts assignment matches and starts the type load. isLoadingList is cleared before either
     * exit.
     */
    protected synchronized void bindCustomers(List<CustomerBean> customerList, ConcurrentHashMap<String, CustomerBean> customerBeans) {

        int count = 0;

        // A null list is treated as empty, which takes the tail path that hands an empty buffer on
        // and may show the intro dialog.
        if (customerList == null) {
            customerList = new ArrayList<>();
        }
        customerBeans.clear();

        searchBuffer = new ArrayList<>();

        if (customerList != null && customerList.size() != 0) {
            MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
            String storeRedBagSids = null;

            // For store sid "1111" the stored normal and red-bag text of every store is joined,
            // each non-empty value prefixed with a comma. Other stores join their own two values
            // with one comma.
            if (mStoreBean != null && mStoreBean.getSid().equals("1111")) {
                List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                if (storeBeans != null && storeBeans.size() > 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (StoreBean storeBean : storeBeans) {
                        String sid = SystemPreferences.getString(memberBean.getUsername() + "AssignNormalConsumer" + storeBean.getSid());
                        String assign = SystemPreferences.getString(memberBean.getUsername() + "AssignRedBagConsumer" + storeBean.getSid());

                        if (!TextUtils.isEmpty(sid)) {
                            stringBuffer.append(",");
                            stringBuffer.append(sid);
                        }
                        if (!TextUtils.isEmpty(assign)) {
                            stringBuffer.append(",");
                            stringBuffer.append(assign);
                        }
                    }
                    storeRedBagSids = stringBuffer.toString();
                }
            } else if (mStoreBean != null && memberBean != null) {
                String memberSid = SystemPreferences.getString(memberBean.getUsername() + "AssignNormalConsumer" + mStoreBean.getSid());
                String redBagSid = SystemPreferences.getString(memberBean.getUsername() + "AssignRedBagConsumer" + mStoreBean.getSid());

                storeRedBagSids = memberSid + "," + redBagSid;
            }

            // Duplicates are dropped as far as CustomerBean's equals and hashCode treat beans as
            // equal. The set loses order, which is why the list is sorted next.
            final List<CustomerBean> uniqueCustomers = new ArrayList<>(new HashSet<>(customerList));

            List<SearchBufferInfo> searchBufferInfoList = new ArrayList<>();

            Collections.sort(uniqueCustomers, new CreateTimeComparator());
            // A branch saved under "selectBranchSid" wins. An empty value falls back to the
            // current store's sid.
            String branchSid = SystemPreferences.getString("selectBranchSid", "");
            if (mStoreBean != null && StringUtils.isEmpty(branchSid)) {
                branchSid = mStoreBean.getSid();
            }
             for (CustomerBean customerBean : uniqueCustomers) {

                //只显示机器人拓客和软文拓客
                if (customerBean.getSid().equals(branchSid) && ("005".equals(customerBean.getSourceid()) ||
                        "021".equals(customerBean.getSourceid()))) {

                    // Remark and remark index are cleared on the bean itself, which is shared with
                    // customerList and the cache, so setItemNewView never sees a "New" remark for
                    // these rows.
                    customerBean.setRemark(null);
                    customerBean.setRemarkIndex(null);

                    customerBeans.put(String.valueOf(customerBean.getId()), customerBean);
                    SearchBufferInfo sbf = new SearchBufferInfo();
                    sbf.setId(String.valueOf(customerBean.getId()));

                    // A level 5 customer with an empty name gets a hint name built from its index,
                    // choosing the string by sourceid. Without an index it gets the username. Only
                    // this branch marks the customer new.
                    if (TextUtils.isEmpty(customerBean.getName()) && customerBean.getLevel() == 5) {

                        if (!TextUtils.isEmpty(customerBean.getIndex())) {

                            String phoneIndex = "";

                            if (!TextUtils.isEmpty(phoneIndex)) {
                                customerBean.setName("");
                            } else {
                                if ("010".equals(customerBean.getSourceid())) {
                                    customerBean.setName(ResourceUtil.getStringById(R.string.qq_toke_customer_hint, customerBean.getIndex()));
                                } else if ("016".equals(customerBean.getSourceid())) {
                                    customerBean.setName(ResourceUtil.getStringById(R.string.wechat_toke_customer_hint, customerBean.getIndex()));
                                } else if ("017".equals(customerBean.getSourceid())) {
                                    customerBean.setName(ResourceUtil.getStringById(R.string.pengyouquan_toke_customer_hint, customerBean.getIndex()));
                                } else if ("018".equals(customerBean.getSourceid())) {
                                    customerBean.setName(ResourceUtil.getStringById(R.string.sms_toke_customer_hint, customerBean.getIndex()));
                                } else {
                                    customerBean.setName(ResourceUtil.getStringById(R.string.toke_customer_hint_s, customerBean.getIndex()));
                                }
                            }
                        } else {
                            customerBean.setName(customerBean.getUsername());
                        }

                        customerBean.setNew(true);
                    } else if (TextUtils.equals(customerBean.getName(), customerBean.getUsername()) && customerBean.getLevel() == 5) {

                        if (!TextUtils.isEmpty(customerBean.getIndex())) {

                            String phoneIndex = "";

                            if (!TextUtils.isEmpty(phoneIndex)) {
                                customerBean.setName("");
                            } else {

                                if ("010".equals(customerBean.getSourceid())) {
                                    customerBean.setName(ResourceUtil.getStringById(R.string.qq_toke_customer_hint, customerBean.getIndex()));
                                } else if ("016".equals(customerBean.getSourceid())) {
                                    customerBean.setName(ResourceUtil.getStringById(R.string.wechat_toke_customer_hint, customerBean.getIndex()));
                                } else if ("017".equals(customerBean.getSourceid())) {
                                    customerBean.setName(ResourceUtil.getStringById(R.string.pengyouquan_toke_customer_hint, customerBean.getIndex()));
                                } else if ("018".equals(customerBean.getSourceid())) {
                                    customerBean.setName(ResourceUtil.getStringById(R.string.sms_toke_customer_hint, customerBean.getIndex()));
                                } else {
                                    customerBean.setName(ResourceUtil.getStringById(R.string.toke_customer_hint_s, customerBean.getIndex()));
                                }
                            }

                        } else {
                            customerBean.setName(customerBean.getUsername());
                        }
                    }

                    // The search entry takes the possibly rewritten name. Its phone number is the
                    // username, or the name when the username is empty.
                    sbf.setName(customerBean.getName() );

                    if (TextUtils.isEmpty(customerBean.getUsername())) {
                        sbf.setPhoneNumber(customerBean.getName());
                    } else {
                        sbf.setPhoneNumber(customerBean.getUsername());
                    }
                    // Matching is a substring test on the joined text. For example, username "12"
                    // matches stored ",123". Matched customers are counted and kept out of
                    // searchBuffer, so the badge and the buffer never list the same customer.
                    if (storeRedBagSids != null && !TextUtils.isEmpty(customerBean.getUsername()) && storeRedBagSids.contains(customerBean.getUsername())) {
                        count++;
                        searchBufferInfoList.add(sbf);
                    } else {
                        searchBuffer.add(sbf);
                    }
                }
            }
            matchedCount = count;

            // searchBuffer is sorted with LastContactedComparator before countListener receives
            // its size.
            Collections.sort(searchBuffer, new LastContactedComparator());
            if(countListener != null){
                countListener.countNub(searchBuffer.size(),tabIndex);
            }

            // Must follow the buffer rebuild, because the type-load callback reads searchBuffer's
            // size when there are no matches.
            loadConsumerTypes(matchedCount);
            // The added-customers dialog needs the event 500 flag, visibility and a member that is
            // not common. A preference keyed by the company cid and the username, default true, is
            // saved false after showing, so it appears at most once per company and member.
            if (showAddHint && isVisible && isVisible() && !PersonInfoManager.getInstance().isCommon()) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (SystemPreferences.getBoolean("isFirstShowAddCustomerHintDialog" + PersonInfoManager.getInstance().getCompanyBean().getCid()
                                + PersonInfoManager.getInstance().getMemberBean().getUsername(), true)) {

                            ViewUtil.showHintDialog(getActivity(),
                                    "恭喜亲成功添加" + addedCount + "个客户啦~\n5大档案表、5大表单内置在客户的通讯录中，点击客户头像即可进入操作。几乎不用打字、30秒超快开单。", "操作演示",
                                    "愉快试试", com.zenralia.phone.R.color.font_color_M, 0, null, null, new ViewUtil.onBottomBtnClickLisenter() {

                                        @Override
                                        public void onClick(View view) {

                                            Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                                            intent.putExtra("path", "http://www.service.example/ConversionServer/user/plugins/YS5GBDH5GDAB.mp4");
                                            getActivity().startActivity(intent);
                                            getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
                                        }
                                    }, new ViewUtil.onBottomBtnClickLisenter() {

                                        @Override
                                        public void onClick(View view) {

                                            // Opens the first customer of the sorted list, the one
                                            // with the largest createtime text. The list is never
                                            // empty here because this branch runs only for a
                                            // non-empty customerList.
                                            NavigateUtil.startCustomerDetailActivity(getActivity(), uniqueCustomers.get(0));
                                        }
                                    }, null);
                            SystemPreferences.save("isFirstShowAddCustomerHintDialog" + PersonInfoManager.getInstance().getCompanyBean().getCid() +PersonInfoManager.getInstance().getMemberBean().getUsername(),false);
                        }
                    }
                });

            } else if (isVisible && isVisible()) {
                showSignDialog();
            }
            // Cleared here because this return skips the shared tail used only for an empty list.
            isLoadingList = false;
            return;
        }
        // Empty path: the newly created empty buffer is handed to the localize helper. In
        // MainActivity, while the visibility hint is set, the intro dialog follows.
        getLocalizeHelper().a(searchBuffer);

        isLoadingList = false;

        if ((getActivity() instanceof MainActivity) && getUserVisibleHint()){
            showAiIntroDialog();
        }
    }

    /**
     * Intro text for the empty-list dialog. showAiIntroDialog overwrites this field for common
     * members, and the replacement then stays for the life of the fragment.
     */
    private String introText = "新一代人工智能客户档案表，有5大档案表、5大工作单。\n\n"
            + "用Ta管客户有4大好处：\n"
            + "❶ 手机管客，资料永不丢失、找人快。\n"
            + "❷ 可保存客户的图片、语音、视频、表单，容量超大。\n"
            + "❸ 操作简单便捷，几乎不用打字，省时70%.\n"
            + "❹ 黑科技自动填写客户信息。\n\n"
            + "亲~点击顶部的「新增客户」，即可从通讯录批量添加客户啦~";

    /**
     * Skipped while a previous intro dialog is still showing or when the fragment is not visible.
     * The first button plays a demo video. The second starts the branch chooser with request code
     * 1000, which leads to contact selection under 1001.
     */
    private void showAiIntroDialog() {
        if (hintDialog == null || !hintDialog.isShowing()) {
            if (isVisible && isVisible()) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (PersonInfoManager.getInstance().isCommon()) {

                            introText = "《AI客户档案》4大价值：\n\n"
                                    + "❶ 手机管客，资料永不丢失、找人快。\n"
                                    + "❷ 可保存客户的图片、语音、视频信息，容量超大。\n"
                                    + "❸ 操作简单便捷，几乎不用打字，省时70%.\n"
                                    + "❹ 黑科技自动填写客户信息。\n\n"
                                    + "亲~点击顶部的「新增客户」，即可从通讯录批量添加客户啦~";
                        }

                        hintDialog = ViewUtil.showHintDialog(getActivity(), introText, "操作演示", "添加试试", com.zenralia.phone.R.color.font_color_M, 0, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                                intent.putExtra("path", "http://www.service.example/ConversionServer/user/plugins/YSXZKH.mp4");
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
                            }
                        }, new ViewUtil.onBottomBtnClickLisenter() {
                            @Override
                            public void onClick(View view) {

                                ActivityLauncher.startWhetherJumpBranchActivity(getActivity(), 46, 1001, customerList, 1000);
                            }
                        }, null);
                    }
                });
            }
        }
    }

    /**
     * Orders customers newest first by comparing createtime text in reverse. String.valueOf turns
     * a missing time into "null", and text order equals time order only when every value has the
     * same fixed format.
     */
    class CreateTimeComparator implements Comparator {
        public int compareCreateTime(CustomerBean first, CustomerBean second) {
            return String.valueOf(second.getCreatetime()).compareTo(String.valueOf(first.getCreatetime()));
        }

        @Override
        public int compare(Object first, Object second) {
            return this.compareCreateTime((CustomerBean) first, (CustomerBean) second);
        }
    }

    /**
     * Position -1 stands for the "all customers" entry, which passes the full list with id "-1".
     * Any other position passes the type's grouped customers from loadConsumerTypes.
     */
    @Override
    protected void onItemClick(View view, int position, CustomerTypeBean customerTypeBean) {


        if (position == -1) {

            NavigateUtil.startCustomerClassificationFregment(getActivity(), mStoreBean, customerList, "所有客户", "-1");
        } else {

            NavigateUtil.startCustomerClassificationFregment(getActivity(), mStoreBean, customerTypeBean.getCustomerBeans(), customerTypeBean.getName(), customerTypeBean.getId());

        }

    }

    /**
     * A new LocalizeHelper is made on every call to this hook.
     */
    @Override
    protected LocalizeHelper setLocalizeHelper() {
        return new LocalizeHelper();
    }

    /**
     * Unregistering matches the register call in initDataWhenOnCreate, so no handler runs after
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Interface hooks with nothing to do for this list: no red-bag state, no menus to build.
     */
    @Override
    public void clearNew() {

    }

    @Override
    public void onCreateBottomMenu(Menu menu) {

    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {

    }

    /**
     * Menu handling is passed to dispatchMenuItem, and the selection is always reported as
     * consumed.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuItemToolBar, MenuItem menuItemSelected) {
        dispatchMenuItem(menuItemToolBar, menuItemSelected);
        return true;
    }

    /**
     * Only the tool-bar item's id is checked, and the second argument is not read. Adding with
     * store sid "1111" first asks for a store under request code 20; with any other store the add
     * screen opens directly; without a store nothing happens.
     */
    private void dispatchMenuItem(MenuItem menuItem, MenuItem item) {
        int itemId = menuItem.getItemId();
        if (itemId == R.string.add_new_department) {

            if (mStoreBean != null) {
                if ("1111".equals(mStoreBean.getSid())) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 20);
                } else {
                    NavigateUtil.startAddCustomerActivity(getActivity(), mStoreBean);
                }
            }

        } else if (itemId == R.string.send_group_message) {
            NavigateUtil.startChatting(getActivity(), mStoreBean.getSid(), mStoreBean.getName(), 1, InitMessageDatas.getInstance().getCid());

        } else if (itemId == R.string.common_setting) {
            NavigateUtil.startCommonSettingActivity(getActivity());
        }
    }

    /**
     * Layout switches read by the base class: search hidden; bottom line, call button and dial and
     * message views shown; fixed top and bottom heights; no delayed loading.
     */
    @Override
    protected boolean isShowSearch() {
        return false;
    }

    @Override
    protected boolean isShowBottomLayout() {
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
    protected boolean isSetTopHeightAndBottomHeight() {
        return true;
    }

    @Override
    protected boolean isDelayLoad() {
        return false;
    }

    /**
     * Empty hooks: no top bar of its own and no work on resume.
     */
    @Override
    public void initTopBarView() {

    }

    @Override
    protected void onResumeData() {

    }

    /**
     * Marks the current customers as read by cutting their usernames out of the stored assignment
     * text. It then posts events 220 and 213, rebinds, which recomputes matchedCount and the
     * badge, and refreshes badges. It reads customerList and the member without null checks.
     */
    @Override
    protected void setAllRead() {
        super.setAllRead();

        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();

        if (mStoreBean != null && mStoreBean.getSid().equals("1111")) {
            // For store "1111", rid "1" or "3" scans every store the manager holds. Any other
            // member scans only their own store.
            boolean hasAllStoreAuthority = "1".equals(memberBean.getRid());
            boolean hasRadBagAuthority = "3".equals(memberBean.getRid());

            List<StoreBean> storeBeans = new ArrayList<>();

            if (hasAllStoreAuthority || hasRadBagAuthority) {
                List<StoreBean> tempStoreBeans = PersonInfoManager.getInstance().getStoreBeans();

                if (tempStoreBeans != null && tempStoreBeans.size() > 0) {
                    storeBeans.addAll(tempStoreBeans);
                }
            } else {
                StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                if (storeBean != null) {
                    storeBeans.add(storeBean);
                }
            }

            // Normal and red-bag text are joined separately, each value prefixed with a comma, so
            // each kind is searched and trimmed on its own.
            StringBuffer normalSb = new StringBuffer();
            StringBuffer redBagSb = new StringBuffer();

            for (int i = 0; i < storeBeans.size(); i++) {
                String normalSid = SystemPreferences.getString(memberBean.getUsername() + "AssignNormalConsumer" + storeBeans.get(i).getSid());
                String redBagSid = SystemPreferences.getString(memberBean.getUsername() + "AssignRedBagConsumer" + storeBeans.get(i).getSid());

                if (!TextUtils.isEmpty(normalSid)) {
                    normalSb.append(",");
                    normalSb.append(normalSid);
                }
                if (!TextUtils.isEmpty(redBagSid)) {
                    redBagSb.append(",");
                    redBagSb.append(redBagSid);
                }
            }

            String normalSids = normalSb.toString();
            String redBagSids = redBagSb.toString();

            // Each username found is cut out of the joined text and out of the value stored under
            // the customer's own store key. From ",u1,u2", clearing u1 leaves ",,u2"; the
            // separators stay.
            for (CustomerBean customerBean : customerList) {
                if (!TextUtils.isEmpty(normalSids) && normalSids.contains(customerBean.getUsername())) {
                    normalSids = normalSids.replace(customerBean.getUsername(), "");
                    String storeNormal = SystemPreferences.getString(memberBean.getUsername() + "AssignNormalConsumer" + customerBean.getSid());
                    if (!TextUtils.isEmpty(storeNormal)) {
                        SystemPreferences.save(memberBean.getUsername() + "AssignNormalConsumer" + customerBean.getSid(), storeNormal.replace(customerBean.getUsername(), ""));
                    }
                }
                if (!TextUtils.isEmpty(redBagSids) && redBagSids.contains(customerBean.getUsername())) {
                    redBagSids = redBagSids.replace(customerBean.getUsername(), "");
                    String storeRedBag = SystemPreferences.getString(memberBean.getUsername() + "AssignRedBagConsumer" + customerBean.getSid());
                    if (!TextUtils.isEmpty(storeRedBag)) {
                        SystemPreferences.save(memberBean.getUsername() + "AssignRedBagConsumer" + customerBean.getSid(), storeRedBag.replace(customerBean.getUsername(), ""));
                    }
                }
            }

        } else {

            // For a single store, the running text read from the current store's keys is cut one
            // username at a time, and after each cut the whole running text is saved under the key
            // for that customer's sid.
            String normalSids = SystemPreferences.getString(memberBean.getUsername() + "AssignNormalConsumer" + mStoreBean.getSid());
            String redBagSids = SystemPreferences.getString(memberBean.getUsername() + "AssignRedBagConsumer" + mStoreBean.getSid());

            for (CustomerBean customerBean : customerList) {
                if (!TextUtils.isEmpty(normalSids) && normalSids.contains(customerBean.getUsername())) {
                    normalSids = normalSids.replace(customerBean.getUsername(), "");
                    SystemPreferences.save(memberBean.getUsername() + "AssignNormalConsumer" + customerBean.getSid(), normalSids);
                }
                if (!TextUtils.isEmpty(redBagSids) && redBagSids.contains(customerBean.getUsername())) {
                    redBagSids = redBagSids.replace(customerBean.getUsername(), "");
                    SystemPreferences.save(memberBean.getUsername() + "AssignRedBagConsumer" + customerBean.getSid(), redBagSids);
                }
            }
        }

        // Both events are posted before the rebind, so listeners hear of the change before this
        // list redraws.
        EventBus.getDefault().post(new EventBusBean(220));
        EventBus.getDefault().post(new EventBusBean(213));

        bindCustomers(customerList, this.getMemberBeans());
        BadgeUpdater.getInstance().refreshBadges();

    }

    /**
     * Set from the store chooser result (1000) and used as the sid for contacts added under 1001
     * and as a fallback sid in addCustomers.
     */
    private StoreBean selectedStore;
    private List<CustomerBean> selectedCustomers;

    /**
     * Request codes chain screens. 1000 (store) leads to 1001 (contacts to add). 1008 (store)
     * leads to 1234 (receiving member). 1212 (SMS recipients) leads to 1564 (message text). 2222
     * and 2111 set an adviser or beautician. With RESULT_OK, data is used without a null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1000) {

                // Remembered so the contacts picked next under 1001 are created in this store.
                selectedStore = (StoreBean) data.getSerializableExtra("store_bean");
                NavigateUtil.startMultiChoiceContacts(getActivity(), customerList, 1001);
            } else if (requestCode == 1001) {

                // A missing list ends handling with no request.
                final List<CustomerBean> selected = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");

                if (selected == null) {
                    return;
                }

                newCustomerList = new ArrayList<>();
                final MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();

                // All fields are filled inside the location callback, so every new customer
                // carries the fetched address as its creation address.
                LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
                    @Override
                    public void getResult(String location) {

                        for (CustomerBean customerBean : selected) {
                            customerBean.setCid(companyBean.getCid());
                            customerBean.setCreateaddress(location);
                            // The store picked under 1000 wins over the fragment's store.
                            if (selectedStore != null) {
                                customerBean.setSid(selectedStore.getSid());
                            } else {
                                customerBean.setSid(mStoreBean.getSid());
                            }
                            customerBean.setSourceid("020");

                            customerBean.setCreator(PersonInfoManager.getInstance().getMemberBean().getUsername());
                            customerBean.setType(2);
                            customerBean.setLevel(4);

                            customerBean.setLevelname("C客");
                            // A member with rid "4" becomes the beautician and one with rid "5"
                            // the adviser. Other roles set neither, but every new customer belongs
                            // to the current member.
                            if (memberBean.getRid().equals("4")) {
                                customerBean.setBeautician(memberBean.getUsername());
                                customerBean.setBeautyname(memberBean.getName());
                            } else if (memberBean.getRid().equals("5")) {

                                customerBean.setAdviser(memberBean.getUsername());
                                customerBean.setAdvisername(memberBean.getName());
                            }
                            customerBean.setBelong(memberBean.getUsername());

                            newCustomerList.add(customerBean);
                        }

                        // The add request is only made when at least one contact was selected.
                        if (newCustomerList.size() > 0) {
                            addCustomers(newCustomerList);
                        }
                    }
                });

            } else if (requestCode == 1234) {
                // Transfers selectedCustomers to the chosen member: rid "4" sets the beautician,
                // any other rid the adviser, and ownership moves in both cases. Success posts 100,
                // which reloads this list, and 101.
                MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");

                for (CustomerBean customerBean : selectedCustomers) {

                    if (memberBean.getRid().equals("4")) {
                        customerBean.setBeautician(memberBean.getUsername());
                        customerBean.setBeautyname(memberBean.getName());
                    } else {

                        customerBean.setAdviser(memberBean.getUsername());
                        customerBean.setAdvisername(memberBean.getName());
                    }
                    customerBean.setBelong(memberBean.getUsername());
                }

                addHttpHandler(LogicHttpImpl.create(getActivity()).updateMutilCustomerInfo(
                        PersonInfoManager.getInstance().getCompanyBean().getCid(),
                        selectedCustomers, true, new IInterFace.IAddMutilCustomerListener() {

                            @Override
                            public void getResult(List<CustomerBean> result) {
                                if (result != null && result.size() > 0) {

                                    EventBusBean bean = new EventBusBean(100);
                                    EventBus.getDefault().post(bean);

                                    EventBus.getDefault().post(new EventBusBean(101));
                                    showToast("客户转移分配成功！", false);
                                } else {
                                    showToast("客户转移分配失败！", false);
                                }

                            }
                        }));
            } else if (requestCode == 1564) {
                String content = data.getStringExtra("content");

                NavigateUtil.sendSms(getActivity(), smsReceivers, content);

            } else if (requestCode == 1008) {
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                NavigateUtil.startSingleChoiceMember(getActivity(), 1234, storeBean.getSid(), null, "选择接收的员工");
            } else if (requestCode == 1212) {

                // Joins usernames with semicolons, so u1, u2 and u3 give "u1;u2;u3". The text is
                // kept in smsReceivers until the message text returns under 1564.
                List<CustomerBean> selected = (ArrayList) data.getSerializableExtra("list_cutomerbean");

                if (selected == null || selected.size() <= 0)
                    return;
                smsReceivers = "";
                for (int i = 0; i < selected.size(); i++) {
                    if (i < (selected.size() - 1)) {
                        smsReceivers += selected.get(i).getUsername() + ";";
                    } else {
                        smsReceivers += selected.get(i).getUsername();
                    }
                }

                // Opens the advertorial library under 1564 with argument "1". Its returned content
                // is sent by SMS to the joined receivers.
                NavigateUtil.startAdvertorialLibsActivity(getActivity(), 1564, "1");
            } else if (requestCode == 2222) {
                // 设置专属顾问
                MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                if (null != memberBean) {
                    // The adviser is changed locally before the request, with the previous code
                    // and name kept for the failure path. The current member is recorded as the
                    // modifier.
                    final String prevAdviserCode = pendingCustomer.getAdviser();
                    final String prevAdviserName = pendingCustomer.getAdvisername();
                    pendingCustomer.setAdviser(memberBean.getUsername());
                    pendingCustomer.setAdvisername(memberBean.getName());

                    pendingCustomer.setMbmember(PersonInfoManager.getInstance().getMemberBean().getUsername());
                    Cancelable cancelHandler = LogicHttpImpl.create(getActivity()).modifyCustomerInfo(companyBean.getCid(), pendingCustomer, true,
                            new IInterFace.IModifyCustomerInfoListener() {
                                @Override
                                public void getResult(CustomerBean customerBean) {
                                    if (customerBean != null) {
                                        // Only a row strictly between the first and last visible
                                        // positions is redrawn, by finding its child at the offset
                                        // from the first visible one. For example, first visible
                                        // 10 and clicked 12 give child 2.
                                        int start = mListView.getFirstVisiblePosition();
                                        int end = mListView.getLastVisiblePosition();

                                        if (clickedPosition > start && clickedPosition < end) {
                                            View view = mListView.getChildAt(clickedPosition - mListView.getFirstVisiblePosition());
                                            if (view != null) {
                                                Object tag = view.getTag();
                                                if (tag instanceof ContactViewHolder) {
                                                    ContactViewHolder holder = (ContactViewHolder) tag;
                                                    setAdviserText(holder.adviserView, canAssignAdviser, customerBean, clickedPosition);
                                                }

                                            }
                                        }
                                    } else {
                                        // On a null reply the local change is undone and a failure
                                        // toast is shown.
                                        pendingCustomer.setAdviser(prevAdviserCode);
                                        pendingCustomer.setAdvisername(prevAdviserName);
                                        showToast(R.string.modify_failure, false);
                                    }
                                }
                            });
                    addHttpHandler(cancelHandler);
                }
            } else if (requestCode == 2111) {
                // 设置专属美业顾问
                MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                if (null != memberBean) {
                    // Same flow as 2222 for the beautician: local change first, previous values
                    // kept, visible row redrawn on success, values restored on failure.
                    final String prevBeauticianCode = pendingCustomer.getBeautician();
                    final String prevBeauticianName = pendingCustomer.getBeautyname();
                    pendingCustomer.setBeautician(memberBean.getUsername());
                    pendingCustomer.setBeautyname(memberBean.getName());

                    pendingCustomer.setMbmember(PersonInfoManager.getInstance().getMemberBean().getUsername());
                    Cancelable cancelHandler = LogicHttpImpl.create(getActivity()).modifyCustomerInfo(companyBean.getCid(), pendingCustomer, true,
                            new IInterFace.IModifyCustomerInfoListener() {
                                @Override
                                public void getResult(CustomerBean customerBean) {
                                    if (customerBean != null) {
                                        int start = mListView.getFirstVisiblePosition();
                                        int end = mListView.getLastVisiblePosition();

                                        if (clickedPosition > start && clickedPosition < end) {
                                            View view = mListView.getChildAt(clickedPosition - mListView.getFirstVisiblePosition());
                                            if (view != null) {
                                                Object tag = view.getTag();
                                                if (tag instanceof ContactViewHolder) {
                                                    ContactViewHolder holder = (ContactViewHolder) tag;
                                                    setBeauticianText(holder.beauticianView, canAssignBeautician, customerBean, clickedPosition);
                                                }

                                            }
                                        }
                                    } else {
                                        pendingCustomer.setBeautician(prevBeauticianCode);
                                        pendingCustomer.setBeautyname(prevBeauticianName);
                                        showToast(R.string.modify_failure, false);
                                    }
                                }
                            });
                    addHttpHandler(cancelHandler);
                }
            }
        }
    }

    /**
     * Filters out selected contacts whose usernames are already customers, then posts the rest
     * with addMutilCustomerInfo. With a held customerList the check uses it. Otherwise the store's
     * normal customers are fetched and cached first and used for the check.
     */
    private void addCustomers(final List<CustomerBean> newCustomerList) {

        if (customerList != null) {
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    // 排除已存在的客户
                    HashMap<String, String> usernames = new HashMap<>();
                    // Usernames are stored as map keys only; the values are unused. The membership
                    // test costs one lookup per new customer.
                    for (CustomerBean contactInfo : customerList) {
                        usernames.put(contactInfo.getUsername(), null);
                    }
                    boolean needShowExistHint = false;
                    for (int i = 0; i < newCustomerList.size(); i++) {
                        if (usernames.containsKey(newCustomerList.get(i).getUsername())) {
                            // Stepping the index back after a removal keeps the next element from
                            // being skipped. For example, new [a, b, c] with b existing becomes
                            // [a, c], and the "excluded" hint is shown.
                            newCustomerList.remove(i);
                            i--;
                            needShowExistHint = true;
                        }
                    }

                    // When every selected contact already exists, no request is sent and the user
                    // is asked to choose again.
                    if (newCustomerList.size() > 0) {

                        final boolean finalIsNeedExist = needShowExistHint;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (finalIsNeedExist) {
                                    showToast("已自动排除已存在客户", false);
                                }
                                Cancelable cancelHandler = LogicHttpImpl.create(getActivity()).addMutilCustomerInfo(companyBean.getCid(), newCustomerList,
                                        true, new IInterFace.IAddMutilCustomerListener() {

                                            @Override
                                            public void getResult(List<CustomerBean> result) {
                                                if (result != null && result.size() > 0) {
                                                    // Event 500 carries the added count and is posted
                                                    // before 100. The reload started by 100 therefore
                                                    // finds the hint armed when it binds.
                                                    EventBus.getDefault().post(new EventBusBean(500, result.size()));

                                                    EventBusBean bean = new EventBusBean(100);
                                                    EventBus.getDefault().post(bean);

                                                    showToast("新增成功！", false);
                                                } else {
                                                    showToast("新增失败！", false);
                                                }
                                            }
                                        });
                                addHttpHandler(cancelHandler);
                            }
                        });
                    } else {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("已选择客户已存在，请重新选择", false);
                            }
                        });
                    }
                }
            });
        } else {

            // The sid is taken from the fragment's store, then from the store picked under 1000,
            // and otherwise is empty.
            final String sid = mStoreBean != null ? mStoreBean.getSid() : selectedStore != null ? selectedStore.getSid() : "";

            Cancelable cancelHandler = LogicHttpImpl.create(getActivity()).selectNormalConsumer(companyBean.getCid(), sid, true, new IInterFace.ICustomerListener() {

                @Override
                public void getResult(final List<CustomerBean> result) {
                    if (result != null) {
                        // Cached under the sid plus a fixed label, a different key from the one
                        // loadCustomers reads.
                        ACache.get(mApplicationContext).put(sid + "CustomerMainList", (Serializable) result);
                        if(result != null){
                            x.task().run(new Runnable() {
                                @Override
                                public void run() {
                                    HashMap<String, String> usernames = new HashMap<>();
                                    for (CustomerBean contactInfo : result) {
                                        usernames.put(contactInfo.getUsername(), null);
                                    }
                                    boolean needShowExistHint = false;
                                    for (int i = 0; i < newCustomerList.size(); i++) {
                                        if (usernames.containsKey(newCustomerList.get(i).getUsername())) {
                                            newCustomerList.remove(i);
                                            i--;
                                            needShowExistHint = true;
                                        }
                                    }

                                    // Same exclusion outcome as the first path. Here success posts
                                    // 500 and 100 without a toast, and a failed add shows no
                                    // message.
                                    if (newCustomerList.size() > 0) {

                                        final boolean finalIsNeedExist = needShowExistHint;
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (finalIsNeedExist) {
                                                    showToast("已自动排除已存在客户", false);
                                                }
                                                Cancelable cancelHandler = LogicHttpImpl.create(getActivity()).addMutilCustomerInfo(companyBean.getCid(), newCustomerList,
                                                        true, new IInterFace.IAddMutilCustomerListener() {

                                                            @Override
                                                            public void getResult(List<CustomerBean> result) {
                                                                if (result != null && result.size() > 0) {
                                                                    EventBus.getDefault().post(new EventBusBean(500, result.size()));

                                                                    EventBusBean bean = new EventBusBean(100);
                                                                    EventBus.getDefault().post(bean);
                                                                }
                                                            }
                                                        });
                                                addHttpHandler(cancelHandler);
                                            }
                                        });
                                    } else {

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
            });
            addHttpHandler(cancelHandler);
        }
    }

}
