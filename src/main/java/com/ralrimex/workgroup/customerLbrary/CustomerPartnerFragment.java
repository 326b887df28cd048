/*
 * Lists the current member's customers in one of two modes chosen by isPartnerType. In partner
 * mode it shows the payment records where the member's company id is the payer. Otherwise it shows
 * pay-to-me records split into an unpaid ("NO") tab and a paid ("YES") tab, and a customer not yet
 * added must be paid for through Alipay first. Tab clicks, visibility changes and the public
 * refresh methods all call initMemoData, which posts a Base64 JSON request, refills mCustomerBeans
 * in the callback and then calls setCustomerBeans to rebuild the search data and report counts. A
 * payment stores the clicked customer in fields, pays through Alipay, confirms the result with the
 * server and then records the payment through showHintDialog, which reloads the list. Payment
 * request handles collected in mHttpHandlers are cancelled in onDestroy.
 */
package com.ralrimex.workgroup.customerLbrary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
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
import com.ralrimex.bean.AliPayResult;
import com.ralrimex.bean.AlipayOrder;
import com.ralrimex.bean.WechatPayOrder;
import com.ralrimex.logichttp.AppPayLogic;
import com.ralrimex.logichttp.IGetPayResultLisenter;
import com.ralrimex.share.PayManager;
import com.ralrimex.util.ApkUtils;
import com.ralrimex.util.NetUtils;
import com.ralrimex.util.PayUtils;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.customer.fragment.CustomerBaseListFragment;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.wq.message.R;
import com.ralrimex.wq.message.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class CustomerPartnerFragment extends CustomerBaseListFragment implements IFragmentBottomMenu {
    private static final int MUTIL_CHOICE_CUTOMER = 0X4BC;
    /**
     * Both flags come only from the member's rid in initDataWhenOnCreate: rid "1" sets isBoss and
     * rid "2" sets isShopOwer, so at most one of them is true.
     */
    private boolean isBoss;
    private boolean isShopOwer;
    /**
     * Created lazily in the initMemoData callbacks, then cleared and refilled on each successful
     * response, so it only holds the result of the last query that filled it.
     */
    private List<CustomerBean> mCustomerBeans;
    /**
     * Tab index passed to countListener.countNub. Only the TabLayout overload of setTopTabBar sets
     * it, so it stays 0 otherwise.
     */
    private int position;
    private BottomTabBar topTabBar;
    /**
     * Sizes of the last unpaid and the last paid responses. Each is updated only when its own
     * query succeeds with a non-null list, so the other count keeps its earlier value.
     */
    private int newCustomerCount;
    private int paidCount;
    private TabLayout tabLayout;
    /**
     * Five units converted by computeDimension in onActivityCreated. It stays 0 on first launch
     * because that method returns before setting it.
     */
    private int padding;
    /**
     * Gets one handle per payment call and is only walked for cancellation in onDestroy. Entries
     * are never removed, so the list grows with each attempt.
     */
    private List<org.xutils.common.Callback.Cancelable> mHttpHandlers = new ArrayList<org.xutils.common.Callback.Cancelable>();
    /**
     * First goods item returned by setGoodsbeans. While it is null, both payment entry points show
     * a toast and stop.
     */
    private GoodsBean mGoodsBean;
    private int mAmount;
    private String mSubjectId;
    /**
     * Set to the goods unit price, then overwritten by each clicked customer's price. It is sent
     * as the order's total fee and later as "money" when the payment is recorded.
     */
    private String mPrice;
    private CompanyBean mCompanyBean;
    /**
     * charge, chargeCid and customerBeanPos hold the customer being paid for from the click until
     * the asynchronous payment result, where showHintDialog reads them.
     */
    private String charge;
    private String chargeCid;
    private CustomerBean customerBeanPos;
    /**
     * Either "NO" or "YES". In non-partner mode it is sent as the "ispay" parameter.
     */
    private String isPay = "NO";
    private CompanyBean mCurCompanyBean;
    private ArrayList<ConsumerMemoBean> mMemoBeans;
    private MemberBean memberBean;
    private AuthorityBean modifyConsumerPhoneBookAuthorityBean;

    public CustomerLibraryListFragment getCustomerLibraryListFragment() {
        return customerLibraryListFragment;
    }

    public void setCustomerLibraryListFragment(CustomerLibraryListFragment customerLibraryListFragment) {
        this.customerLibraryListFragment = customerLibraryListFragment;
    }

    public List<CustomerBean> getmCustomerBeans() {
        return mCustomerBeans;
    }

    /**
     * Does nothing until both mCustomerBeans and the base member map exist. With isRefresh true it
     * rebuilds the search data through refreshData. Partner mode reports the list size. Otherwise
     * it reports unpaid plus paid: for example, 3 unpaid and 2 paid reports 5, and each badge
     * shows its own count only when that count is above 0.
     */
    public void setCustomerBeans(boolean isRefresh) {
        if (mCustomerBeans != null && getMemberBeans() != null) {
            if (isRefresh) {
                refreshData(mCustomerBeans);
            }
            if (countListener != null) {
                if (isPartnerType()) {
                    int count = mCustomerBeans.size();
                    countListener.countNub(count, position);
                } else {
                    countListener.countNub(newCustomerCount + paidCount, position);
                    if (customerNumber2Txt != null) {
                        customerNumber2Txt.setText(paidCount + "");
                        // INVISIBLE rather than GONE, so the badge keeps its layout space when the
                        // count is 0.
                        customerNumber2Txt.setVisibility(paidCount > 0 ? View.VISIBLE : View.INVISIBLE);
                        customerNumberTxt.setText(newCustomerCount + "");
                        customerNumberTxt.setVisibility(newCustomerCount > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch it returns before padding is computed, so level tags drawn in
        // setItemNewView get 0 padding.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        padding = CustomViewUtil.computeDimension(mApplicationContext, 5);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initDataWhenOnCreate.
        EventBus.getDefault().unregister(this);
        // cancel pending payment requests
        if (mHttpHandlers != null) {
            for (int i = 0; i < mHttpHandlers.size(); i++) {
                // Skips null handles and handles already cancelled, so cancel is called at most
                // once per live request here.
                if (mHttpHandlers.get(i) != null && !mHttpHandlers.get(i).isCancelled()) {
                    mHttpHandlers.get(i).cancel();
                }
            }
        }
    }

    /**
     * These overrides give fixed answers to base-class hooks: load at once, size the top and
     * bottom areas, show the bottom layout, the call action and the dial/message views.
     */
    @Override
    protected boolean isDelayLoad() {
        return false;
    }

    @Override
    protected boolean isSetTopHeightAndBottomHeight() {
        return true;
    }

    @Override
    protected void onResumeData() {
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
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        // getArguments must be non-null here, because both getSerializable calls dereference the
        // bundle.
        Bundle bundle = getArguments();
        mCurCompanyBean = (CompanyBean) bundle.getSerializable("companyBean");
        // Registration happens before the member check below, so the unregister in onDestroy
        // always has a matching register.
        EventBus.getDefault().register(this);
        modifyConsumerPhoneBookAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);
        minBean = PersonInfoManager.getInstance().getMemberBean();
        // Without a member it returns here, leaving mStoreBean and memberBean unset and skipping
        // both fallbacks below.
        if (minBean == null) return;
        isBoss = "1".equals(minBean.getRid());
        isShopOwer = "2".equals(minBean.getRid());
        mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
        memberBean = (MemberBean) bundle.getSerializable("member_bean");

        // Arguments take precedence. The company falls back to PersonInfoManager and the store to
        // the currently selected branch.
        if (mCurCompanyBean == null) {
            mCurCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        }
        if (mStoreBean == null) {
            mStoreBean = ActivityLauncher.getSelectBranchSid();
        }
    }

    /**
     * Keeps a reference to the bar. The tab position is set only by the TabLayout overload.
     */
    public void setTopTabBar(BottomTabBar customerTabBar, int i) {
        this.topTabBar = customerTabBar;
    }

    /**
     * position is the index reported to countListener for this fragment's tab.
     */
    public void setTopTabBar(TabLayout tabLayout, int position) {
        this.tabLayout = tabLayout;
        this.position = position;
    }

    @Override
    protected void customerTabLayoytRightClick() {
        // The right tab is the paid list. initMemoData(true, false) then derives isPay again from
        // whether customerTxt is selected, so the request follows the tab's selection state.
        super.customerTabLayoytRightClick();
        isPay = "YES";
        initMemoData(true, false);
    }

    @Override
    protected void customerTabLayoytLeftClick() {
        super.customerTabLayoytLeftClick();
        isPay = "NO";
        initMemoData(true, false);
    }

    @Override
    protected void initData(LocalizeHelper localizeHelper, ConcurrentHashMap<String, CustomerBean> memberBeans) {
        memberBeans.clear();
    }

    @Override
    protected void onItemPhotoClick(ImageView iconIv, int position, final CustomerBean customerBean) {
        // If the customer's user name is not in UserCache, a tap goes straight to onClickCustomer.
        // Otherwise a double-click listener is installed: a single tap still selects the customer
        // and a double tap starts a voice contact.
        super.onItemPhotoClick(iconIv, position, customerBean);
        if (!UserCache.getInstance().hasUser(customerBean.getUsername())) {
            onClickCustomer(customerBean, iconIv);
        } else {
            mDoubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {
                @Override
                public void onSignalClick(View v) {
                    onClickCustomer(customerBean, v);
                }

                @Override
                public void onDoubleClick(View v) {
                    NavigateUtil.startSendVoiceContact(getActivity(), InitMessageDatas.getInstance().getContext(),
                            customerBean.getUsername(), customerBean.getName(), customerBean.getCid());
                }
            }, iconIv);
        }

    }

    @Override
    protected void onItemClick(View view, int position, CustomerBean customerBean) {
        // A tap on the pay view starts payment directly in either mode. It needs mGoodsBean, which
        // setUserVisibleHint loads only in non-partner mode.
        if (view.getId() == R.id.pay_to_contact_ta_view) {
            if (mGoodsBean == null) {
                showToast("\u5145\u503c\u5f02\u5e38\u8bf7\u91cd\u65b0\u8fdb\u5165\uff0c\u6216\u8054\u7cfb\u7ba1\u7406\u5458", false);
                return;
            }
            // The price, user name, cid and bean of the tapped customer are kept for
            // showHintDialog, which runs after the asynchronous payment result.
            mPrice = customerBean.getPrice();
            charge = customerBean.getUsername();
            chargeCid = customerBean.getCid();
            customerBeanPos = customerBean;
            payAlipay(mGoodsBean, view);
        } else {

            onClickCustomer(customerBean, view);
        }

    }

    private void onClickCustomer(CustomerBean customerBean, View view) {
        // Partner mode selects at once. Precise mode selects only while customer2Txt is selected,
        // and otherwise shows a toast and starts payment. Any other non-partner mode does nothing.
        if (isPartnerType()) {
            setUserCustomer(customerBean, true);
        } else {
            if (isPreciseType()) {
                if (customer2Txt != null && customer2Txt.isSelected()) {
                    setUserCustomer(customerBean, true);
                } else {
                    // This toast is shown before the goods check, so both toasts appear when goods
                    // failed to load.
                    showToast("\u8bf7\u4ed8\u8d39\u6dfb\u52a0\u6b64\u4eba\u4e3a\u5ba2\u6237", false);
                    if (mGoodsBean == null) {
                        showToast("\u5145\u503c\u5f02\u5e38\u8bf7\u91cd\u65b0\u8fdb\u5165\uff0c\u6216\u8054\u7cfb\u7ba1\u7406\u5458", false);
                        return;
                    }
                    mPrice = customerBean.getPrice();
                    charge = customerBean.getUsername();
                    chargeCid = customerBean.getCid();
                    customerBeanPos = customerBean;
                    payAlipay(mGoodsBean, view);
                }

            }
        }
    }

    @Override
    protected void onClickAddNewListener(View v) {
        super.onClickAddNewListener(v);
        // In MainActivity the loc_Sharp view only hides the localize panel. Every other case needs
        // a store with a non-empty sid.
        if (getActivity() instanceof MainActivity && v.getId() == R.id.loc_Sharp) {
            hideLocalizePanel();
        } else {
            if (mStoreBean == null || TextUtils.isEmpty(mStoreBean.getSid())) return;
            // Store sid "1111" opens the store chooser with request code 20 instead of the
            // add-customer screen.
            if ("1111".equals(mStoreBean.getSid())) {
                NavigateUtil.startChooseStoreListActivity(getActivity(), 20);
            } else {
                NavigateUtil.startAddCustomerActivity(getActivity(), mStoreBean);
            }
        }
    }

    @Override
    protected void setBottomLayoutView(ContactViewHolder holder, CustomerBean info, int position) {
        super.setBottomLayoutView(holder, info, position);
        // Looks up a contact name through ContactDao, keyed by the bean's sid with 1 as the second
        // argument, then hides both the name text and its container.
        ContactDao contactDao = ContactDao.getIntance(getActivity());
        String name = contactDao.getContactNameByPhone(info.getSid(), 1);
        holder.contactNameTxt.setText(name);
        holder.contactNameTxt.setVisibility(View.GONE);
        holder.contactNameView.setVisibility(View.GONE);

    }

    /**
     * EventBus 2 calls public onEvent* methods by name, here on the main thread, and register
     * needs at least one of them. This one receives EventBusBean posts and ignores them.
     */
    public void onEventMainThread(EventBusBean bean) {
    }

    /**
     * With isPayer false this queries paid records without refreshing the list and updates only
     * paidCount.
     */
    public void refreashDate(boolean isPayer) {
        initMemoData(isPayer, false);
    }

    /**
     * Queries unpaid records without refreshing the list. On success initMemoData chains a paid
     * query, so both badge counts are updated.
     */
    public void refreashInitDate() {
        initMemoData(false, true);
    }

    @Override
    public void onCreateBottomMenu(Menu menu) {

    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        // The string resource id serves as both item id and title, and onBottomMenuItemSelected
        // matches on it.
        menu.add(Menu.FIRST, R.string.people_quicksearch_all, Menu.NONE, R.string.people_quicksearch_all).
                setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_open_localpanel)).
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem barItem) {
        int id = menuItem.getItemId();
        // A bar item's id takes precedence over the menu item's id. The method always returns
        // true, so every selection counts as handled.
        int barItemId = id;
        if (barItem != null) {
            barItemId = barItem.getItemId();
        }
        if (barItemId == R.string.people_quicksearch_all) {
            onLocalizeButtonClicked();
        }
        return true;
    }

    @Override
    protected void setItemNewView(TextView titleTxt, TextView numberTxt, CustomerBean customerBean, int numViewVisable) {
        super.setItemNewView(titleTxt, numberTxt, customerBean, numViewVisable);
        // numberTxt is hidden in both branches. For a "New" remark its text is still set to the
        // remark index.
        if ("New".equals(customerBean.getRemark())) {
            ViewUtil.hide(numberTxt);
            numberTxt.setText(String.valueOf(customerBean.getRemarkIndex()));
        } else {
            ViewUtil.hide(numberTxt);
        }

        // The level name is drawn as a padded tag only when it is non-empty and the remark index
        // is empty. Otherwise the title is hidden.
        if (!TextUtils.isEmpty(customerBean.getLevelname())) {
            if (!TextUtils.isEmpty(customerBean.getRemarkIndex())) {
                ViewUtil.hide(titleTxt);
            } else {
                titleTxt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                titleTxt.setPadding(padding, 0, padding, 0);
                titleTxt.setBackgroundResource(com.zenralia.phone.R.drawable.wc_select_people_top_shape);
                titleTxt.setText(customerBean.getLevelname());
                ViewUtil.show(titleTxt);
            }
        } else {
            ViewUtil.hide(titleTxt);
        }

    }

    @Override
    protected void setItemNameView(ContactViewHolder holder, CustomerBean customerBean, int position) {
        super.setItemNameView(holder, customerBean, position);
        // numberTxt ends up hidden either way. For a new customer with an index its text is still
        // set to the user name and styled.
        if (customerBean.isNew() && !TextUtils.isEmpty(customerBean.getIndex())) {
            ViewUtil.hide(holder.numberTxt);
            holder.numberTxt.setText(customerBean.getUsername());
            ViewUtil.setListNumberStyle(mApplicationContext, holder.numberTxt);
        } else {
            ViewUtil.hide(holder.numberTxt);
        }
    }

    @Override
    protected LocalizeHelper setLocalizeHelper() {
        return new LocalizeHelper();
    }

    @Override
    protected String getItemName(ContactViewHolder holder, CustomerBean customerBean, int position) {
        // The index is appended unless the name already contains the toke_customer string or the
        // index is empty. For example, name "A" with index "3" gives "A3". getName must be
        // non-null here.
        if (customerBean.getName().contains(ResourceUtil.getStringById(R.string.toke_customer)) || TextUtils.isEmpty(customerBean.getIndex())) {
            return customerBean.getName();
        }
        return customerBean.getName() + customerBean.getIndex();
    }

    @Override
    protected void setAllRead() {
        super.setAllRead();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compares creation times as strings with rhs first, so the order is descending text order.
     * For example, "9" sorts before "10" because "9" > "1".
     */
    class DateSortUitl implements Comparator<CustomerBean> {
        @Override
        public int compare(CustomerBean lhs, CustomerBean rhs) {
            return String.valueOf(rhs.getCreatetime()).compareTo(String.valueOf(lhs.getCreatetime()));
        }
    }

    @Override
    protected boolean isShowSearch() {
        return false;
    }


    @Override
    protected void loadData() {
        // Does nothing before refreshData has built infos. Otherwise it shows progress and passes
        // a copy of infos to getLocalizeHelper().a, so the stored list is not the one handed over.
        if (infos != null) {
            ArrayList<SearchBufferInfo> list = new ArrayList<>();
            for (SearchBufferInfo b : infos) {
                list.add(b);
            }
            ViewUtil.show(getProgressView());
            getLocalizeHelper().a(list);
        }
    }

    private ArrayList<SearchBufferInfo> infos;

    /**
     * Rebuilds infos and the member map from scratch, treating a null list as empty. Beans are
     * keyed by their id string, so a duplicate id replaces the earlier map entry, while infos
     * keeps an entry for each.
     */
    protected synchronized void refreshData(List<CustomerBean> customerBeans) {
        if (customerBeans == null) {
            customerBeans = new ArrayList<>();
        }
        infos = new ArrayList<>();
        getMemberBeans().clear();
        List<SearchBufferInfo> rencentList = new ArrayList<>();
        for (CustomerBean customerBean : customerBeans) {
            SearchBufferInfo info = new SearchBufferInfo();
            info.setId(String.valueOf(customerBean.getId()));
            getMemberBeans().put(String.valueOf(customerBean.getId()), customerBean);
            // fall back to the name when no user name is set, and the other way round
            if (TextUtils.isEmpty(customerBean.getUsername())) {
                info.setPhoneNumber(customerBean.getName());
                customerBean.setUsername(customerBean.getName());
            } else {
                info.setPhoneNumber(customerBean.getUsername());
            }
            if (TextUtils.isEmpty(customerBean.getName())) {
                info.setName(customerBean.getUsername());
            } else {
                info.setName(customerBean.getName());
            }
            // A customer with both name and user name empty stays in the map but gets no search
            // entry.
            if (!TextUtils.isEmpty(info.getName()) && !TextUtils.isEmpty(info.getPhoneNumber())) {
                infos.add(info);
            }
        }
        setShowReadView(false);
        // Sorted with LastContactedComparator before being passed to getLocalizeHelper().a.
        Collections.sort(infos, new LastContactedComparator());

        if (rencentList.size() > 0) {
            infos.addAll(0, rencentList);
        }

        if (getLocalizeHelper() != null && infos != null) {
            getLocalizeHelper().a(infos);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // Acts only once the view exists. In non-partner mode the goods and the list load on the
        // first visible call while mGoodsBean is null, and later calls do nothing. Partner mode
        // reloads the list every time it becomes visible.
        if (isVisibleToUser && getView() != null) {
            isVisible = true;
            if (!isPartnerType() && mGoodsBean == null) {
                setGoodsbeans();
                initMemoData(true, false);
            } else if (isPartnerType()) {
                initMemoData(true, false);
            }
        }else {
            isVisible = false;
        }
    }

    private MemberBean minBean;

    // loads the goods used to pay for adding a customer
    private void setGoodsbeans() {
        // mCompanyBean is read here, so showHintDialog and the order cid depend on this method
        // having run first.
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        LogicHttpImpl.create(getContext()).selectGoods(null, null, null, false, new IInterFace.ISelectGoodsLisenter() {
            @Override
            public void getResult(List<GoodsBean> list) {
                if (list != null && list.size() > 0) {
                    // Only the first goods item is used, with amount 1, and its unit price becomes
                    // the default mPrice.
                    mGoodsBean = list.get(0);
                    mAmount = 1;
                    mSubjectId = mGoodsBean.getGoodsid();
                    mPrice = mGoodsBean.getUnitprice();
                } else {
                    showToast("\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01\uff01\uff01", false);
                }
            }
        });
    }

    private void payAlipay(GoodsBean bean, View view) {
        // Requires Alipay to be installed and mStoreBean to be non-null. The user id and user name
        // are both the current user's name, and cid is set only if mCompanyBean was loaded.
        if (ApkUtils.isAlipayAvilible(getContext())) {
            AlipayOrder alipayOrder = new AlipayOrder();
            alipayOrder.setAmount("1");
            alipayOrder.setUserid(MainApplication.getInstance().getCurrentUser().getUsername());
            alipayOrder.setUsername(MainApplication.getInstance().getCurrentUser().getUsername());
            if (mCompanyBean != null) {
                alipayOrder.setCid(mCompanyBean.getCid());
            }

            alipayOrder.setSid(mStoreBean.getSid());

            // An empty price stops here with a toast, before any request is made.
            if (TextUtils.isEmpty(mPrice)) {
                showToast("\u8bf7\u8f93\u5165\u5145\u503c\u91d1\u989d", false);
                return;
            } else {
                alipayOrder.setTotal_fee(mPrice);
            }
            alipayOrder.setSubject(bean.getName());
            alipayOrder.setSubject_id(bean.getGoodsid());
            // Passes mAliHandler, whose case 11 handles the result. The returned handle is kept so
            // onDestroy can cancel it.
            org.xutils.common.Callback.Cancelable handler = PayUtils.getInstance(getContext()).payByApay(alipayOrder,
                    view, mAliHandler);
            mHttpHandlers.add(handler);
        } else {
            showToast("\u672a\u68c0\u6d4b\u5230\u652f\u4ed8\u5b9d\u94b1\u5305\uff0c\u8bf7\u5148\u5b89\u88c5\u652f\u4ed8\u5b9d\u94b1\u5305\u6216\u8005\u9009\u62e9\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f", false);
        }
    }

    /**
     * Built without a Looper, so it uses the looper of the creating thread, which is the main
     * thread for a fragment field. msg.obj must be the raw result string that AliPayResult parses.
     */
    private Handler mAliHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11: {
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    String showString = "";
                    // 9000 and 8000: payment done or pending, confirm it with the server
                    if (TextUtils.equals(resultInfo, "9000") || TextUtils.equals(resultInfo, "8000")) {
                        // The order is confirmed by out_trade_no from PayManager. On success,
                        // showHintDialog records the payment. The PayManager listener, if set, is
                        // told the result either way.
                        AppPayLogic.getInstance(getContext()).getAlipayPayResult(PayManager.getInstance().getAlipayReturn().getOut_trade_no(), new IGetPayResultLisenter() {
                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    showHintDialog();
                                    showToast("\u652f\u4ed8\u6210\u529f", false);
                                } else {
                                    showToast("\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u76f8\u5173\u5ba2\u670d\u4eba\u5458\u3002", false);
                                }
                                if (PayManager.getInstance().getPayResultListener() != null) {
                                    PayManager.getInstance().getPayResultListener().getResult(isSuccess);
                                }
                            }
                        });


                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        showString = "\u53d6\u6d88\u652f\u4ed8";
                        showToast(showString, false);
                    } else {
                        showString = "\u652f\u4ed8\u5931\u8d25";
                        showToast(showString, false);
                    }

                    break;
                }

                default:
                    break;
            }
        }
    };

    private void payWechat(GoodsBean bean, View view) {
        if (ApkUtils.isWeixinAvilible(getContext())) {
            // Sets the static callback on WXPayEntryActivity before the order is sent, so the
            // payment result reaches this fragment. Only a reported payment is then confirmed with
            // the server by out_trade_no.
            WXPayEntryActivity.setPayResultCallback(new WXPayEntryActivity.WeixinPayResultLisenter() {
                @Override
                public void getResult(boolean isPayed) {
                    if (isPayed) {
                        org.xutils.common.Callback.Cancelable cancelable = AppPayLogic.getInstance(getContext()).getWechatPayResult(PayManager.getInstance().getWeChatPayReturn().getOut_trade_no(), new IGetPayResultLisenter() {
                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    showHintDialog();
                                    showToast("\u652f\u4ed8\u6210\u529f", false);
                                } else {
                                    showToast("\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u76f8\u5173\u5ba2\u670d\u4eba\u5458\u3002", false);
                                }
                            }
                        });
                        mHttpHandlers.add(cancelable);
                    } else {
                        showToast("\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u76f8\u5173\u5ba2\u670d\u4eba\u5458\u3002", false);
                    }
                }
            });

            WechatPayOrder order = new WechatPayOrder();
            order.setAppid("YOUR_WECHAT_APP_ID");
            order.setSpbill_create_ip(NetUtils.getIp(getContext()));
            order.setAmount("1");
            order.setSid(mStoreBean.getSid());
            order.setUsername(MainApplication.getInstance().getCurrentUser().getUsername());
            order.setBody(bean.getName());
            if (mCompanyBean != null) {
                order.setCid(mCompanyBean.getCid());
            }
            order.setSubject_id(bean.getGoodsid());
            order.setTotal_fee(mPrice);
            // Adds the handle to mHttpHandlers so onDestroy can cancel it. Unlike payAlipay,
            // mPrice is sent without an empty check.
            org.xutils.common.Callback.Cancelable cancelable = PayUtils.getInstance(getContext()).payByWx(order, view);
            mHttpHandlers.add(cancelable);
        } else {
            showToast("\u672a\u68c0\u6d4b\u5230\u5fae\u4fe1\uff0c\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u6216\u8005\u9009\u62e9\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f", true);
        }
    }

    /**
     * Loads the customer list: paid or unpaid records for the user, or payments by the payer in partner mode.
     *
     * @param isPayer true to refresh the list shown, taking the paid state from the selected tab
     * @param isInit  when not refreshing, true queries unpaid records, false paid ones
     */
    private void initMemoData(boolean isPayer, boolean isInit) {
        Map<String, String> paramRegister;
        paramRegister = new HashMap<>();
        if (memberBean == null) {
            memberBean = PersonInfoManager.getInstance().getMemberBean();
        }
        // With isPayer true the tab decides: a missing or selected customerTxt means "NO".
        // Otherwise isInit chooses "NO" and its absence chooses "YES".
        if (isPayer) {
            isPay = (customerTxt == null || customerTxt.isSelected()) ? "NO" : "YES";
        } else {
            if (isInit) {
                isPay = "NO";
            } else {
                isPay = "YES";
            }
        }
        // Captured so the callback uses this call's paid state even if a later call changes isPay
        // before the response arrives.
        final String requestedPay = isPay;
        String selectuserconsumerbycidJson = JsonUtrls.toBase64Json("workcircle", "payToMeWebService", "selectPayToMeByUsername", paramRegister);
        // Non-partner mode sends ispay and the member's user name. memberBean must be non-null
        // here, or the call throws.
        if (!isPartnerType()) {
            paramRegister.put("ispay", isPay);
            paramRegister.put("username", memberBean.getUsername());
            selectuserconsumerbycidJson = JsonUtrls.toBase64Json("workcircle", "payToMeWebService", "selectPayToMeByUsername", paramRegister);
            RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().selectPayToMeByStatus(selectuserconsumerbycidJson), this, true, new ICallBack<List<CustomerBean>>() {
                @Override
                public void onSuccess(List<CustomerBean> customerBeans) {
                    if (mCustomerBeans == null) {
                        mCustomerBeans = new ArrayList<>();
                    }
                    mCustomerBeans.clear();
                    int count = 0;
                    if (customerBeans != null) {
                        count = customerBeans.size();
                        // Example: refreashInitDate gets 3 unpaid, sets newCustomerCount to 3 and
                        // chains a paid query. If that returns 2, paidCount becomes 2 and the
                        // badges total 5, without the visible list changing.
                        if ("YES".equals(requestedPay)) {
                            paidCount = count;
                        } else {
                            newCustomerCount = count;
                        }
                        // Only a refresh call puts the rows into the list. A non-refresh unpaid
                        // result only updates its count and starts the paid query.
                        if (isPayer) {
                            mCustomerBeans.addAll(customerBeans);
                        } else {
                            if ("NO".equals(requestedPay)) {
                                initMemoData(false, false);
                            }
                        }
                    }
                    setCustomerBeans(isPayer);
                }

                @Override
                public void onFail(@NotNull ApiException e) {
                    // On failure the list, already emptied or not, keeps its contents and both
                    // counts stay as they were. Counts are still reported again.
                    if (mCustomerBeans == null) {
                        mCustomerBeans = new ArrayList<>();
                    }
                    setCustomerBeans(isPayer);
                }
            });
        } else {
            // Partner mode queries by the member's company id as payer and sends no ispay filter.
            paramRegister.put("payer", memberBean.getCid());
            selectuserconsumerbycidJson = JsonUtrls.toBase64Json("workcircle", "userPayWebService", "selectUserPayByPayer", paramRegister);
            RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().selectUserPayByPayer(selectuserconsumerbycidJson), this, true, new ICallBack<List<CustomerBean>>() {
                @Override
                public void onSuccess(List<CustomerBean> customerBeans) {
                    if (mCustomerBeans == null) {
                        mCustomerBeans = new ArrayList<>();
                    }
                    mCustomerBeans.clear();
                    // An empty or null response leaves the list cleared, so setCustomerBeans then
                    // reports 0.
                    if (customerBeans != null && customerBeans.size() > 0) {
                        mCustomerBeans.addAll(customerBeans);
                    }
                    setCustomerBeans(isPayer);
                }

                @Override
                public void onFail(@NotNull ApiException e) {
                    if (mCustomerBeans == null) {
                        mCustomerBeans = new ArrayList<>();
                    }
                    setCustomerBeans(isPayer);
                }
            });
        }
    }


    /**
     * Records the completed payment through insertUserPay with type "1". It needs memberBean,
     * mCompanyBean from setGoodsbeans, and the charge fields set at the click.
     */
    private void showHintDialog() {
        Map<String, String> paramRegister;
        paramRegister = new HashMap<>();
        if (memberBean == null) {
            memberBean = PersonInfoManager.getInstance().getMemberBean();
        }
        paramRegister.put("username", memberBean.getUsername());
        paramRegister.put("cid", memberBean.getCid());
        // The sid comes from the currently selected branch, not from mStoreBean, and
        // getSelectBranchSid must return non-null here.
        paramRegister.put("sid", ActivityLauncher.getSelectBranchSid().getSid());
        paramRegister.put("charge", charge);
        paramRegister.put("payer", mCompanyBean.getUsname());
        paramRegister.put("money", mPrice);
        paramRegister.put("type", "1");
        paramRegister.put("payercid", chargeCid);
        String selectuserconsumerbycidJson = JsonUtrls.toBase64Json("workcircle", "userPayWebService", "insertUserPay", paramRegister);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().insertUserPay(selectuserconsumerbycidJson), this, true, new ICallBack<List<ConsumerMemoBean>>() {
            @Override
            public void onSuccess(List<ConsumerMemoBean> consumerMemoBeans) {
                // Reloads the list first, then builds a memo of type "2" for the paid customer.
                // The memo is stamped with the current time to the millisecond.
                initMemoData(true, false);
                new CustomerBean();
                customerBeanPos.setCompany(customerBeanPos.getCompanyname());
                ConsumerMemoBean memoBean = new ConsumerMemoBean();
                memoBean.setMemotype("2");
                memoBean.setConsumer(customerBeanPos.getUsername());
                memoBean.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
                memoBean.setSid(mStoreBean.getSid());
                memoBean.setCid(memberBean.getCid());
                memoBean.setMemourl(customerBeanPos.getVoiceurl());
                memoBean.setMemo(customerBeanPos.getMemo());
                // customerLibraryListFragment must have been set through
                // setCustomerLibraryListFragment; otherwise this call throws. A failed insert is
                // ignored, so none of this runs.
                customerLibraryListFragment.getLocation(customerBeanPos, memoBean);
            }

            @Override
            public void onFail(@NotNull ApiException e) {

            }
        });
    }

}
