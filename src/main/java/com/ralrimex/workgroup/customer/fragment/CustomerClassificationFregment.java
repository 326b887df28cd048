/*
 * Shows one category of a store's customers, chosen by the typeId argument, or the customers of
 * one staff member passed in as member_bean, as a searchable list on top of
 * CustomerBaseListFragment, and lets permitted users reassign adviser, beautician or owner.
 * Customer lists come from a disk cache or HTTP through loadCustomers and reloadCustomers and all
 * pass through refreshCustomerList. That method derives display names, lifts customers named in
 * the per-member "Assign..." preference strings to the top, posts counts to the tab bar or
 * TabLayout, and hands SearchBufferInfo rows to the LocalizeHelper. EventBus ids 100, 120 and 219
 * trigger reloads or re-renders, and onActivityResult chains picker screens by request code, such
 * as 1212 followed by 1234. initDataWhenOnCreate has to run before onActivityCreated, because it
 * fills companyBean, mStoreBean, selectedMember and typeId, which every later step reads.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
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
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.BusinessFactSetBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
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
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.x;

/**
 * DESC: 客户分类列表
 */
public class CustomerClassificationFregment extends CustomerBaseListFragment implements IFragmentBottomMenu {

    /**
     * Latest raw customer list, replaced by setCustomers, loadCustomers and reloadCustomers and
     * read by the top-bar click guards, initData and setAllRead; it can still be null before the
     * first load arrives.
     */
    private List<CustomerBean> customerBeans;
    private CompanyBean companyBean;
    private BottomTabBar bottomTabBar;
    private TabLayout tabLayout;
    /**
     * Tab position under which refreshCustomerList publishes its count, both to the BottomTabBar
     * or TabLayout and to countListener.
     */
    private int tabIndex;
    /**
     * When non-empty, refreshCustomerList appends each customer to the CustomerTypeBean whose id
     * equals the customer's numeric type written as a string.
     */
    private List<CustomerTypeBean> customerTypeBeans;
    /**
     * True when the logged-in member's rid is "1" or "2" respectively; both only feed the two
     * modify flags below.
     */
    private boolean isRoleOne, isRoleTwo;
    private AuthorityBean authorityBean;
    /**
     * Decide whether the adviser and beautician lines of each row are drawn as highlighted,
     * tappable text that opens a member picker; both stay false when no member is logged in.
     */
    private boolean canModifyAdviser, canModifyBeautician;
    private MemberBean memberBean;
    private View topBarView;
    /**
     * Category id from the arguments: "10" enables the assign button and the store-wide reload,
     * "3" and "6" pick a hint from business settings, "2" sets a fixed hint, and request 1000
     * parses it with Integer.valueOf, so it must be numeric there.
     */
    private String typeId;
    /**
     * Horizontal padding of the level label in setItemNewView; it stays 0 until onActivityCreated
     * computes it, and also stays 0 on first launch, which returns early.
     */
    private int padding;//列表项标签内边距
    /**
     * Customers built from the picker result of request 1000 and passed to addCustomersIfAbsent,
     * which may remove entries from this same list.
     */
    private List<CustomerBean> newCustomers;
    /**
     * Rows last handed to the LocalizeHelper, rebuilt as a new list by each refreshCustomerList
     * and copied by loadData; the runnable posted there reads this field only when it runs.
     */
    private ArrayList<SearchBufferInfo> searchBufferInfos;

    /**
     * Stores the list first, so a null input leaves an empty list, but redraws only when the
     * caller marks it requested, the input is non-null and the base map exists; setCustomers(null,
     * true) therefore clears the data without redrawing.
     */
    public void setCustomers(List<CustomerBean> customers, boolean requested) {
        this.customerBeans = customers;

        if (this.customerBeans == null) {
            this.customerBeans = new ArrayList<CustomerBean>();
        }
        if (customers != null && requested && getMemberBeans() != null) {
            refreshCustomerList(customerBeans, getMemberBeans());
        }

    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // EventBus registration comes before the early return below, so events still arrive when
        // no member is logged in; onDestroy is the matching unregister.
        super.initDataWhenOnCreate(savedInstanceState);
        Bundle bundle = getArguments();
        companyBean = (CompanyBean) bundle.getSerializable("companyBean");
        EventBus.getDefault().register(this);

        // Any non-null authority bean returned for code 202 grants both modify flags, whatever the
        // member's rid.
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);
        memberBean = PersonInfoManager.getInstance().getMemberBean();

        // With no logged-in member the method stops here, leaving mStoreBean, selectedMember and
        // typeId unset and both modify flags false.
        if (memberBean == null) {
            return;
        }

        isRoleOne = "1".equals(memberBean.getRid());
        isRoleTwo = "2".equals(memberBean.getRid());
        canModifyAdviser = isRoleOne || isRoleTwo || (authorityBean != null);
        // Beautician editing also opens to rid "5", which adviser editing does not; the other
        // three conditions are shared.
        canModifyBeautician = isRoleOne || isRoleTwo || "5".equals(memberBean.getRid()) || (authorityBean != null);

        //获取门店信息
        mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
        // A non-null selectedMember switches the screen to one member's customers, so
        // onActivityCreated then builds the custom top bar and calls loadCustomers.
        selectedMember = (MemberBean) bundle.getSerializable("member_bean");
        typeId = bundle.getString("typeId");
        // Missing arguments fall back to the logged-in member's company and store, so later code
        // can read companyBean and mStoreBean.
        if (companyBean == null) {
            companyBean = PersonInfoManager.getInstance().getCompanyBean();
        }
        if (mStoreBean == null) {
            mStoreBean = PersonInfoManager.getInstance().getStoreBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The custom top-bar view is inflated without a parent here, ahead of the base view,
        // because initTopBar later installs it through getTopBar and looks up its children.
        topBarView = inflater.inflate(R.layout.wc_custom_topbar_layout1, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * 初始化顶部栏
     */
    private void initTopBar() {
        // Installs the custom top bar, then picks the action text by priority: a selected member
        // with rid "4" or "5" gets "转移客户", rid "1" or "2" gets "转移分配客户", else typeId "10" gets
        // "分配客户". Each branch checks that customerBeans is not empty, then opens the multi-choice
        // picker with request 1212. If no branch matches, the view keeps the text "转移客户" and its
        // layout visibility, with no click listener.
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        ImageView backImg = (ImageView) topBarView.findViewById(R.id.select_back_img);
        TextView title = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        if (title instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) title).setControllable(true);
        }
        // The back image is hidden when hosted in MainActivity and otherwise finishes the host
        // activity when tapped.
        if (getActivity() instanceof MainActivity) {
            backImg.setVisibility(View.GONE);
        } else {
            backImg.setVisibility(View.VISIBLE);
        }

        // The title comes from the host activity's intent extra "activity_title_key"; when that is
        // empty, the layout's own title text stays.
        String title_str = getActivity().getIntent().getStringExtra("activity_title_key");
        if (!TextUtils.isEmpty(title_str)) {
            title.setText(title_str);
        }

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        ImageView rightImg = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        TextView addCustomerView = (TextView) topBarView.findViewById(R.id.add);
        addCustomerView.setText("转移客户");
        // The right menu image is hidden, though it still gets a listener that opens the common
        // settings screen.
        rightImg.setVisibility(View.GONE);
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCommonSettingActivity(getActivity());
            }
        });
        if (selectedMember != null && (selectedMember.getRid().equals("4") || selectedMember.getRid().equals("5"))) {
            addCustomerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customerBeans == null || customerBeans.size() == 0) {
                        showToast("无客户可操作", false);
                        return;
                    }
                    // Passes the store sid and the selected member with both flags false; the
                    // chosen customers return through onActivityResult case 1212.
                    NavigateUtil.startCustomerMultiChoiceActivity(getActivity(), 1212, mStoreBean.getSid(), selectedMember, false, false);
                }
            });
            addCustomerView.setVisibility(View.VISIBLE);
        } else if (selectedMember != null && (selectedMember.getRid().equals("1") || selectedMember.getRid().equals("2"))) {
            addCustomerView.setText("转移分配客户");
            addCustomerView.setVisibility(View.VISIBLE);
            addCustomerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customerBeans == null || customerBeans.size() == 0) {
                        showToast("无客户可操作", false);
                        return;
                    }
                    NavigateUtil.startCustomerMultiChoiceActivity(getActivity(), 1212, mStoreBean.getSid(), selectedMember, false, false);
                }
            });

        } else if (!TextUtils.isEmpty(typeId) && typeId.equals("10")) {
            addCustomerView.setText("分配客户");
            addCustomerView.setVisibility(View.VISIBLE);
            addCustomerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customerBeans == null || customerBeans.size() == 0) {
                        showToast("无客户可操作", false);
                        return;
                    }
                    // This branch passes no member and sets the first flag to true, unlike the two
                    // member branches; the result still returns under 1212.
                    NavigateUtil.startCustomerMultiChoiceActivity(getActivity(), 1212, mStoreBean.getSid(), null, true, false);
                }
            });
        }
    }


    public void setTabLayout(TabLayout tabLayout, int tabIndex) {
        this.tabLayout = tabLayout;
        this.tabIndex = tabIndex;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch nothing below runs: no top bar, no customer load, no hint, and padding
        // stays 0.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // A selected member takes precedence over the typeId hints; if typeId is also "10",
        // initTopBar runs a second time below and sets the same views and listeners again.
        if (selectedMember != null) {
            initTopBar();
            loadCustomers();//用于加载客户列表
        } else if (typeId != null && (typeId.equals("3") || typeId.equals("6"))) {
            loadBusinessFactSetHint();
        } else if (typeId != null && typeId.equals("2")) {
            // Category "2" gets a fixed hint and needs no request, unlike "3" and "6".
            setTopHinViewText("给客户开预约单、耗卡单、护理单、销售单、充值开卡单即转为活客");
        }
        if (typeId != null && typeId.equals("5")) {
            MemberBean member = selectedMember;
        }
        if (!TextUtils.isEmpty(typeId) && typeId.equals("10")) {
            initTopBar();
        }
        // Converts 5 units with CustomViewUtil.computeDimension, used as left and right padding of
        // the level label in list rows.
        padding = CustomViewUtil.computeDimension(mApplicationContext, 5);

    }

    /**
     * 获取客户
     */
    private void loadCustomers() {
        // Uses the current store's sid, or the selected member's eoid when no store is known; both
        // companyBean and selectedMember must be non-null here.
        String sid;
        if (mStoreBean != null) {
            sid = mStoreBean.getSid();
        } else {
            sid = selectedMember.getEoid();
        }


        // The cache key joins company id, sid, the literal "CustomerMainList" and the member's
        // username; cid "C1", sid "S9" and username "u1" give "C1S9CustomerMainListu1". A
        // non-empty cached list is drawn at once, before the network answer.
        customerBeans = (List<CustomerBean>) ACache.get(mApplicationContext).getAsObject(companyBean.getCid() + sid + "CustomerMainList" + selectedMember.getUsername());
        if (customerBeans != null && customerBeans.size() > 0) {
            LogUtil.d("ACache", customerBeans.size() + "");
            refreshCustomerList(customerBeans, getMemberBeans());
        }


        // The network result overwrites the cache under the same key and replaces customerBeans,
        // then redraws, so the cached list is shown only until the reply arrives.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectMineConsumers(companyBean.getCid(), sid, selectedMember.getUsername(), false,
                new IInterFace.ICustomerListener() {
                    @Override
                    public void getResult(final List<CustomerBean> particulars) {
                        // The list is cast to Serializable for ACache, so the listener's list type
                        // has to be serializable.
                        ACache.get(mApplicationContext).put(companyBean.getCid() + sid + "CustomerMainList" + selectedMember.getUsername(), (Serializable) particulars);
                        customerBeans = particulars;
                        refreshCustomerList(particulars, getMemberBeans());
                    }
                }));
    }


    /**
     * 加载业务设置并显示对应的提示语
     */
    protected void loadBusinessFactSetHint() {
        // Fetches the company's business settings and scans every entry: setid "0001" with typeId
        // "3", or "0006" with typeId "6", sets the hint from value1 formatted through day_unit. If
        // several entries match, the last one wins; an empty or null reply leaves the hint unset.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selecttBusinessFactSet(companyBean.getCid(), null, false, new IInterFace.ISelecttBusinessFactSetListener() {
            @Override
            public void getResult(List<BusinessFactSetBean> arrayParticulars) {
                if (arrayParticulars != null && arrayParticulars.size() > 0) {
                    for (BusinessFactSetBean businessFactSetBean : arrayParticulars) {
                        if ("0001".equals(businessFactSetBean.getSetid()) && "3".equals(typeId)) {
                            setTopHinViewText(ResourceUtil.getStringById(R.string.business_fact_set_item1, ResourceUtil.getStringById(R.string.day_unit, businessFactSetBean.getValue1())));
                        } else if ("0006".equals(businessFactSetBean.getSetid()) && "6".equals(typeId)) {
                            setTopHinViewText(ResourceUtil.getStringById(R.string.business_fact_set_item6, ResourceUtil.getStringById(R.string.day_unit, businessFactSetBean.getValue1())));
                        }
                    }
                }


            }
        }));
    }

    @Override
    protected void initData(final LocalizeHelper localizeHelper, final ConcurrentHashMap<String, CustomerBean> map) {
        // Clears the map the base class passes in, then rebuilds from customerBeans; with nothing
        // loaded yet the list stays empty until a load, event or setCustomers fills it.
        map.clear();
        if (customerBeans != null) {
            refreshCustomerList(customerBeans, getMemberBeans());
        }
    }

    @Override
    protected void onItemPhotoClick(final ImageView view, final int position, final CustomerBean customer) {
        super.onItemPhotoClick(view, position, customer);
        // Customers not in UserCache open the detail screen at once; for known users the photo
        // gets a listener where a single tap opens details and a double tap starts a voice contact
        // with the customer's username, name and cid.
        if (!UserCache.getInstance().hasUser(customer.getUsername())) {
            NavigateUtil.startCustomerDetailActivity(getActivity(), customer);
            return;
        }
        mDoubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {
            @Override
            public void onSignalClick(View v) {
                NavigateUtil.startCustomerDetailActivity(getActivity(), customer);
            }

            @Override
            public void onDoubleClick(View v) {
                NavigateUtil.startSendVoiceContact(getActivity(), InitMessageDatas.getInstance().getContext(),
                        customer.getUsername(), customer.getName(), customer.getCid());
            }
        }, view);
    }

    @Override
    protected void onItemClick(View view, int position, CustomerBean customer) {
        // A tap anywhere else on the row opens the customer detail screen.
        NavigateUtil.startCustomerDetailActivity(getActivity(), customer);
    }

    @Override
    protected void onClickAddNewListener(View view) {
        super.onClickAddNewListener(view);
        // In MainActivity the loc_Sharp button only closes the localize panel and adds nothing.
        if (getActivity() instanceof MainActivity && view.getId() == R.id.loc_Sharp) {
            hideLocalizePanel();
            return;
        }

        // Adding needs a store with a sid; without one the click is ignored.
        if (mStoreBean == null || TextUtils.isEmpty(mStoreBean.getSid())) {
            return;
        }

        // Store sid "1111" first opens the store chooser with request code 20; any other sid goes
        // straight to the add-customer screen for that store.
        if ("1111".equals(mStoreBean.getSid())) {
            NavigateUtil.startChooseStoreListActivity(getActivity(), 20);
        } else {
            NavigateUtil.startAddCustomerActivity(getActivity(), mStoreBean);
        }

    }

    @Override
    protected void setBottomLayoutView(ContactViewHolder holder, final CustomerBean customer, final int position) {
        super.setBottomLayoutView(holder, customer, position);

        // Looks up a contact name with the customer's sid and 1, writes it to the view and hides
        // it; then the adviser and beautician lines are filled using the modify flags.
        String name = ContactDao.getIntance(getActivity()).getContactNameByPhone(customer.getSid(), 1);
        holder.contactNameView.setText(name);
        holder.contactNameView.setVisibility(View.GONE);
        setAdviserView(holder.adviserView, canModifyAdviser, customer, position);
        setBeauticianView(holder.beauticianView, canModifyBeautician, customer, position);
    }

    /**
     * Row position and customer of the last tapped adviser or beautician line, read back in
     * onActivityResult cases 2111 and 2222; a second tap before the picker returns overwrites
     * both.
     */
    private int clickedPosition;
    private CustomerBean clickedCustomer;
    /**
     * With an adviser id, the label shows the adviser's name, or the id when the name is empty.
     * With no adviser, it shows the click-add prompt only when editing is allowed, otherwise empty
     * text. When editable, the value is wrapped in a #39b4de font tag, parsed with Html.fromHtml,
     * and a tap opens the member picker for the customer's sid and "5" with request 2222.
     */
    private void setAdviserView(TextView tv, boolean isModify, final CustomerBean customer, int position) {
        String text = "";
        String adviserText = customer.getAdvisername();
        String adviserId = customer.getAdviser();
        final String sid = customer.getSid();
        if (!TextUtils.isEmpty(adviserId)) {
            if (!TextUtils.isEmpty(adviserText)) {
                if (isModify) {
                    text = ResourceUtil.getStringById(R.string.customer_list_adviser, "<font color='" + Color.parseColor("#39b4de") + "'>" + adviserText + "</font>");
                } else {
                    text = ResourceUtil.getStringById(R.string.customer_list_adviser, adviserText);
                }
            } else {
                if (isModify) {
                    text = ResourceUtil.getStringById(R.string.customer_list_adviser, "<font color='" + Color.parseColor("#39b4de") + "'>" + adviserId + "</font>");
                } else {
                    text = ResourceUtil.getStringById(R.string.customer_list_adviser, adviserId);
                }
            }
        } else {
            if (isModify) {
                text = ResourceUtil.getStringById(R.string.customer_list_adviser, "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.click_add) + "</font>");
            }
        }
        if (isModify) {
            tv.setText(Html.fromHtml(text));
            final int finalPosition = position;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPosition = finalPosition;
                    clickedCustomer = customer;
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 2222, sid, "5");
                }
            });
        } else {
            tv.setText(text);
        }
    }

    /**
     * Same layout as setAdviserView, for the beautician's id and beauty name; when editable, a tap
     * opens the picker with "4" and request 2111, so the result updates the beautician fields.
     */
    private void setBeauticianView(TextView tv, boolean isModify, final CustomerBean customer, int position) {
        String text = "";
        String beauticinaText = customer.getBeautyname();
        String beauticianId = customer.getBeautician();
        final String sid = customer.getSid();
        if (!TextUtils.isEmpty(beauticianId)) {
            if (!TextUtils.isEmpty(beauticinaText)) {
                if (isModify) {
                    text = ResourceUtil.getStringById(R.string.customer_list_beautician, "<font color='" + Color.parseColor("#39b4de") + "'>" + beauticinaText + "</font>");
                } else {
                    text = ResourceUtil.getStringById(R.string.customer_list_beautician, beauticinaText);
                }
            } else {
                if (isModify) {
                    text = ResourceUtil.getStringById(R.string.customer_list_beautician, "<font color='" + Color.parseColor("#39b4de") + "'>" + beauticianId + "</font>");
                } else {
                    text = ResourceUtil.getStringById(R.string.customer_list_beautician, beauticianId);
                }
            }
        } else {
            if (isModify) {
                text = ResourceUtil.getStringById(R.string.customer_list_beautician, "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.click_add) + "</font>");
            }
        }
        if (isModify) {
            tv.setText(Html.fromHtml(text));
            final int finalPosition = position;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPosition = finalPosition;
                    clickedCustomer = customer;
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 2111, sid, "4");
                }
            });
        } else {
            tv.setText(text);
        }
    }

    /**
     * EventBus invokes this onEventMainThread method on the main thread: id 100 reloads, 120 may
     * first replace the store with the StoreBean it carries and then reloads, and 219 redraws the
     * current list without a request.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        if (eventBusBean.getId() == 100) {
            reloadCustomers();
        } else if (eventBusBean.getId() == 120) {
            if (eventBusBean.getObject() != null) {
                mStoreBean = (StoreBean) eventBusBean.getObject();
                reloadCustomers();
            } else {
                reloadCustomers();
            }
        } else if (eventBusBean.getId() == 219) {
            refreshCustomerList(customerBeans, getMemberBeans());
        }
    }

    /**
     * Category "10" fetches every customer of the current store by passing no username, without
     * using the cache; otherwise a selected member goes through loadCustomers with its cache. With
     * neither, nothing is fetched.
     */
    private void reloadCustomers() {
        if (!TextUtils.isEmpty(typeId) && typeId.equals("10")) {
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectMineConsumers(companyBean.getCid(), mStoreBean.getSid(), null, false,
                    new IInterFace.ICustomerListener() {
                        @Override
                        public void getResult(final List<CustomerBean> particulars) {
                            customerBeans = particulars;
                            refreshCustomerList(particulars, getMemberBeans());
                        }
                    }));
        } else if (selectedMember != null) {
            loadCustomers();
        }
    }


    @Override
    protected void setItemNewView(TextView newUserHint, TextView nubView, CustomerBean customer, int position) {
        super.setItemNewView(newUserHint, nubView, customer, position);
        if ("New".equals(customer.getRemark())) {
            ViewUtil.hide(nubView);
            nubView.setText(String.valueOf(customer.getRemarkIndex()));
        } else {
            ViewUtil.hide(nubView);
        }

        // The level label shows only when the customer has a level name and no remarkIndex;
        // refreshCustomerList resets remarkIndex to null on every pass, so after a refresh a level
        // name such as "超A" shows as a padded, tinted tag.
        if (!TextUtils.isEmpty(customer.getLevelname())) {
            if (!TextUtils.isEmpty(customer.getRemarkIndex())) {
                ViewUtil.hide(newUserHint);
            } else {

                newUserHint.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                newUserHint.setPadding(padding, 0, padding, 0);
                newUserHint.setBackgroundResource(com.zenralia.phone.R.drawable.wc_select_people_top_shape);
                newUserHint.setText(customer.getLevelname());
                ViewUtil.show(newUserHint);
            }
        } else {
            ViewUtil.hide(newUserHint);

        }
    }

    @Override
    protected void setItemNameView(ContactViewHolder holder, CustomerBean customerBean, int position) {
        super.setItemNameView(holder, customerBean, position);
        if (customerBean.isNew() && !TextUtils.isEmpty(customerBean.getIndex())) {
            ViewUtil.hide(holder.numberView);

            holder.numberView.setText(customerBean.getUsername());
            ViewUtil.setListNumberStyle(mApplicationContext, holder.numberView);
        } else {
            ViewUtil.hide(holder.numberView);

        }

    }

    @Override
    protected String getItemName(ContactViewHolder holder, CustomerBean customerBean, int position) {
        // Appends the index to the name unless the name contains the toke_customer text: name "Li"
        // with index "3" shows "Li3", and an empty index leaves the name as it is.
        if (!customerBean.getName().contains(ResourceUtil.getStringById(R.string.toke_customer)) && !TextUtils.isEmpty(customerBean.getIndex())) {
            return customerBean.getName() + customerBean.getIndex();
        } else {
            return customerBean.getName();
        }

    }

    @Override
    protected void loadData() {
        // Runs only after a refresh has built the rows; the helper gets a shallow copy, a
        // different list object from the field, and the progress view is shown meanwhile.
        if (searchBufferInfos != null) {
            ArrayList<SearchBufferInfo> searchBufferInfos1 = new ArrayList<>();
            for (SearchBufferInfo o : searchBufferInfos) {
                searchBufferInfos1.add(o);
            }
            ViewUtil.show(getProgressView());
            getLocalizeHelper().a(searchBufferInfos1);
        }
    }

    /**
     * Count last reported to countListener: the number of assigned customers when there are any,
     * otherwise the number of remaining rows.
     */
    private int unreadCount;

    /**
     * Rebuilds the whole list: dedupes and sorts by create time, derives names, splits assigned
     * from other customers, posts tab counts, then feeds the sorted rows to the LocalizeHelper.
     * Being synchronized keeps two callers, such as an HTTP callback and an event, from
     * interleaving their writes to the map and the row list.
     */
    protected synchronized void refreshCustomerList(List<CustomerBean> dataList, ConcurrentHashMap<String, CustomerBean> mMemberBeans) {
        if (dataList == null) {
            dataList = new ArrayList<CustomerBean>();
        }
        // The map is cleared first so ids of customers no longer in the list do not stay behind.
        mMemberBeans.clear();
        searchBufferInfos = new ArrayList<>();
        // An empty list pushes no rows to the helper and returns before the count runnable is
        // posted, so the tab badge and countListener get no new value.
        if (dataList == null || dataList.size() == 0) {
            getLocalizeHelper().a(searchBufferInfos);
            return;
        }

        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        String assignConsumerNames = null;

        // For sid "1111" the assigned usernames of every store in getStoreBeans are joined, each
        // prefixed by a comma; store S1 with normal "a,b" and store S2 with red-bag "c" give
        // ",a,b,c".
        if (mStoreBean != null && mStoreBean.getSid().equals("1111")) {
            // 汇总所有门店中分配给当前成员的客户

            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            if (storeBeans != null && storeBeans.size() > 0) {
                StringBuffer assignNormalConsumers = new StringBuffer();
                for (StoreBean storeBean : storeBeans) {
                    String assignNormalConsumersTemp = SystemPreferences.getString(memberBean.getUsername() + "AssignNormalConsumer" + storeBean.getSid());
                    String assignRedPacketConsumersTemp = SystemPreferences.getString(memberBean.getUsername() + "AssignRedBagConsumer" + storeBean.getSid());
                    if (!TextUtils.isEmpty(assignNormalConsumersTemp)) {
                        assignNormalConsumers.append(",");
                        assignNormalConsumers.append(assignNormalConsumersTemp);
                    }
                    if (!TextUtils.isEmpty(assignRedPacketConsumersTemp)) {
                        assignNormalConsumers.append(",");
                        assignNormalConsumers.append(assignRedPacketConsumersTemp);
                    }
                }
                assignConsumerNames = assignNormalConsumers.toString();
            }

        } else if (mStoreBean != null) {
            // A single store joins its normal and red-bag strings with a comma, so "a" and "b"
            // give "a,b".
            String assignNormalConsumers = SystemPreferences.getString(memberBean.getUsername() + "AssignNormalConsumer" + mStoreBean.getSid());
            String assignRedPacketConsumers = SystemPreferences.getString(memberBean.getUsername() + "AssignRedBagConsumer" + mStoreBean.getSid());
            assignConsumerNames = assignNormalConsumers + "," + assignRedPacketConsumers;
        }

        // The HashSet drops duplicates according to CustomerBean's equals and hashCode and loses
        // the order, which the sort below restores.
        HashSet userHashSet = new HashSet(dataList);
        final List<CustomerBean> dataList1 = new ArrayList<CustomerBean>(userHashSet);
        final List<SearchBufferInfo> assignConsumerList = new ArrayList<>();

        // Newest create time first, as a descending string comparison through
        // CreateTimeComparator.
        Collections.sort(dataList1, new CreateTimeComparator());

        int count = 0;//分配给当前成员的客户数
        for (CustomerBean customerBean : dataList1) {
            // 清除上次排序前的残留
            customerBean.setRemark(null);
            customerBean.setRemarkIndex(null);
            // Keyed by the customer id as a string, the same value set as the id of that
            // customer's search row.
            mMemberBeans.put(String.valueOf(customerBean.getId()), customerBean);
            SearchBufferInfo info = new SearchBufferInfo();
            info.setId(String.valueOf(customerBean.getId()));
            String bdname = "";

            // A level-5 customer with no name is renamed: with a non-empty index, the hint string
            // is chosen by sourceid ("010", "016", "017", "018" or the general hint) and formatted
            // with the index; without an index, the username is used. Only this branch marks the
            // customer new.
            if (TextUtils.isEmpty(customerBean.getName()) && (customerBean.getLevel() == 5)) {
                if (!TextUtils.isEmpty(customerBean.getIndex())) {
                    if (!TextUtils.isEmpty(bdname)) {
                        customerBean.setName("");

                    }else {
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
            } else if (TextUtils.equals(customerBean.getName(), customerBean.getUsername()) && (customerBean.getLevel() == 5)) {
                if (!TextUtils.isEmpty(customerBean.getIndex())) {
                    if (!TextUtils.isEmpty(bdname)) {
                        customerBean.setName("");

                    }else {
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

            info.setName(customerBean.getName());
            // The search row's phone number falls back to the display name when the username is
            // empty.
            if (TextUtils.isEmpty(customerBean.getUsername())) {
                info.setPhoneNumber(customerBean.getName());
            } else {
                info.setPhoneNumber(customerBean.getUsername());
            }


            // Customers whose username occurs in the joined assignment text are counted and kept
            // aside to lead the list; all others go to searchBufferInfos.
            if (assignConsumerNames != null && !TextUtils.isEmpty(customerBean.getUsername()) && assignConsumerNames.contains(customerBean.getUsername())) {
                count++;
                assignConsumerList.add(info);
            } else {
                searchBufferInfos.add(info);
            }

        }
        final int finalCount = count;
        // Badge and count updates are posted to the main looper because they touch views; when the
        // refresh itself runs on the main thread, the runnable runs after this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With 3 of 10 customers assigned, the tab gets a message badge of 3, the unread
                // view is shown and unreadCount becomes 3; with none assigned, the tab shows the
                // row count of 10 and the unread view is hidden.
                if (finalCount > 0 && bottomTabBar != null) {
                    setShowReadView(true);
                    unreadCount = finalCount;
                } else if (bottomTabBar != null) {
                    setShowReadView(false);
                    unreadCount = searchBufferInfos.size();
                }

                if (finalCount > 0) {
                    if (null != bottomTabBar) {
                        bottomTabBar.setTabSelectedItemMessageCount(finalCount, tabIndex);
                    } else if (tabLayout != null && tabLayout.getTabAt(tabIndex) != null) {
                        // The TabLayout path writes into top_nub_View of the tab's custom view;
                        // requireNonNull throws if that tab has no custom view.
                        TextView txt_tip = (TextView) Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(tabIndex)).getCustomView()).findViewById(R.id.top_nub_View);
                        if (txt_tip != null) {
                            txt_tip.setText(finalCount + "");
                        }
                    }
                    setShowReadView(true);
                    unreadCount = finalCount;
                } else {
                    // With neither a tab bar nor a TabLayout and no assigned customers,
                    // unreadCount keeps its previous value when reported below.
                    if (null != bottomTabBar || tabLayout != null) {
                        if (null != bottomTabBar) {
                            bottomTabBar.setTabItemCount(searchBufferInfos.size(), tabIndex);
                        } else if (tabLayout.getTabAt(tabIndex) != null) {
                            TextView txt_tip = (TextView) Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(tabIndex)).getCustomView()).findViewById(R.id.top_nub_View);
                            if (txt_tip != null) {
                                txt_tip.setText(searchBufferInfos.size() + "");
                            }
                        }
                        setShowReadView(false);
                        unreadCount = searchBufferInfos.size();
                    }
                }
                // countListener receives the count with the tab position, whichever branch ran
                // above.
                if (countListener != null) {
                    countListener.countNub(unreadCount, tabIndex);
                }
            }
        });


        // 排序后将分配的客户排在最前面
        Collections.sort(searchBufferInfos, new LastContactedComparator());
        // Assigned customers keep their create-time order and are inserted at index 0, ahead of
        // the rows sorted by LastContactedComparator.
        if (assignConsumerList.size() > 0) {
            searchBufferInfos.addAll(0, assignConsumerList);
        }
        // 按客户类型归类
        if (customerTypeBeans != null && customerTypeBeans.size() > 0) {
            // Each category collects the customers whose type, written as a string, equals its id;
            // entries are appended to the bean's existing list.
            for (CustomerTypeBean customerTypeBean : customerTypeBeans) {
                for (CustomerBean customerBean : dataList1) {
                    if (customerTypeBean.getId().equals(String.valueOf(customerBean.getType()))) {
                        customerTypeBean.getCustomerBeans().add(customerBean);
                    }
                }
            }
        }
        // The final order is handed to the helper, which builds the visible list from it.
        getLocalizeHelper().a(searchBufferInfos);
    }

    @Override
    protected LocalizeHelper setLocalizeHelper() {
        // Each call supplies a new, default LocalizeHelper to the base class.
        return new LocalizeHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initDataWhenOnCreate, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setAllRead() {
        super.setAllRead();
        if (customerBeans == null) {
            customerBeans = new ArrayList<CustomerBean>();
        }
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // For sid "1111", members with rid "1" or "3" clear across every store from getStoreBeans,
        // while others clear only in their own store from getStoreBean.
        if (mStoreBean != null && mStoreBean.getSid().equals("1111")) {
            boolean isRid1 = "1".equals(memberBean.getRid());
            boolean isRid3 = "3".equals(memberBean.getRid());
            List<StoreBean> storeBeansAll = new ArrayList<>();
            if (isRid1 || isRid3) {
                List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                if (storeBeans != null && storeBeans.size() > 0) {
                    storeBeansAll.addAll(storeBeans);
                }
            } else {
                StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                if (storeBean != null) {
                    storeBeansAll.add(storeBean);
                }
            }
            StringBuffer assignNormalConsumers = new StringBuffer();
            StringBuffer assignRedPacketConsumers = new StringBuffer();
            for (int i = 0; i < storeBeansAll.size(); i++) {
                String assignNormalConsumersTemp = SystemPreferences.getString(memberBean.getUsername() + "AssignNormalConsumer" + storeBeansAll.get(i).getSid());
                String assignRedPacketConsumersTemp = SystemPreferences.getString(memberBean.getUsername() + "AssignRedBagConsumer" + storeBeansAll.get(i).getSid());
                if (!TextUtils.isEmpty(assignNormalConsumersTemp)) {
                    assignNormalConsumers.append(",");
                    assignNormalConsumers.append(assignNormalConsumersTemp);
                }
                if (!TextUtils.isEmpty(assignRedPacketConsumersTemp)) {
                    assignRedPacketConsumers.append(",");
                    assignRedPacketConsumers.append(assignRedPacketConsumersTemp);
                }
            }
            String assignNormalConsumersStr = assignNormalConsumers.toString();
            String assignRedPacketConsumersStr = assignRedPacketConsumers.toString();
            // Each matched username is cut out of the joined text and out of the value stored under
            // the key of that customer's own store. Example: ",a,b" with username "a" becomes ",,b".
            for (CustomerBean customerBean : customerBeans) {
                if (!TextUtils.isEmpty(assignNormalConsumersStr) && assignNormalConsumersStr.contains(customerBean.getUsername())) {
                    assignNormalConsumersStr = assignNormalConsumersStr.replace(customerBean.getUsername(), "");
                    String storeNormal = SystemPreferences.getString(memberBean.getUsername() + "AssignNormalConsumer" + customerBean.getSid());
                    if (!TextUtils.isEmpty(storeNormal)) {
                        SystemPreferences.save(memberBean.getUsername() + "AssignNormalConsumer" + customerBean.getSid(), storeNormal.replace(customerBean.getUsername(), ""));
                    }
                }
                if (!TextUtils.isEmpty(assignRedPacketConsumersStr) && assignRedPacketConsumersStr.contains(customerBean.getUsername())) {
                    assignRedPacketConsumersStr = assignRedPacketConsumersStr.replace(customerBean.getUsername(), "");
                    String storeRedBag = SystemPreferences.getString(memberBean.getUsername() + "AssignRedBagConsumer" + customerBean.getSid());
                    if (!TextUtils.isEmpty(storeRedBag)) {
                        SystemPreferences.save(memberBean.getUsername() + "AssignRedBagConsumer" + customerBean.getSid(), storeRedBag.replace(customerBean.getUsername(), ""));
                    }
                }
            }
        } else {
            // For a single store, both strings are read under the current store's sid; after each
            // removal the remaining text is saved under the key built from that customer's own
            // sid.
            String assignNormalConsumers = SystemPreferences.getString(memberBean.getUsername() + "AssignNormalConsumer" + mStoreBean.getSid());
            String assignRedPacketConsumers = SystemPreferences.getString(memberBean.getUsername() + "AssignRedBagConsumer" + mStoreBean.getSid());
            for (CustomerBean customerBean : customerBeans) {

                if (!TextUtils.isEmpty(assignNormalConsumers) && assignNormalConsumers.contains(customerBean.getUsername())) {
                    assignNormalConsumers = assignNormalConsumers.replace(customerBean.getUsername(), "");
                    SystemPreferences.save(memberBean.getUsername() + "AssignNormalConsumer" + customerBean.getSid(), assignNormalConsumers);
                }
                if (!TextUtils.isEmpty(assignRedPacketConsumers) && assignRedPacketConsumers.contains(customerBean.getUsername())) {
                    assignRedPacketConsumers = assignRedPacketConsumers.replace(customerBean.getUsername(), "");
                    SystemPreferences.save(memberBean.getUsername() + "AssignRedBagConsumer" + customerBean.getSid(), assignRedPacketConsumers);
                }
            }
        }

        // Neither 220 nor 213 is handled by onEventMainThread in this class; they go to other
        // subscribers.
        EventBus.getDefault().post(new EventBusBean(220));
        EventBus.getDefault().post(new EventBusBean(213));
        refreshCustomerList(customerBeans, getMemberBeans());
    }

    /**
     * Customers picked in case 1212, kept until the staff member chosen in case 1234 is applied to
     * them.
     */
    private List<CustomerBean> selectedCustomers;
    private MemberBean selectedMember;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Each chosen customer is stamped with company, store, source "020", creator,
                // typeId as its type and level 1 "超A". The current member becomes beautician when
                // rid is "4" or adviser when rid is "5", and any non-empty batch goes to
                // addCustomersIfAbsent.
                case 1000: {
                    List<CustomerBean> chosenCustomers = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                    if (chosenCustomers == null) {
                        return;
                    }
                    newCustomers = new ArrayList<>();
                    MemberBean currentMember = PersonInfoManager.getInstance().getMemberBean();
                    for (CustomerBean customer : chosenCustomers) {
                        customer.setCid(companyBean.getCid());
                        customer.setSid(mStoreBean.getSid());
                        customer.setSourceid("020");
                        customer.setCreator(PersonInfoManager.getInstance().getMemberBean().getUsername());
                        customer.setType(Integer.valueOf(typeId));
                        customer.setLevel(1);
                        customer.setLevelname("超A");
                        if ("4".equals(currentMember.getRid())) {
                            customer.setBeautician(currentMember.getUsername());
                            customer.setBeautyname(currentMember.getName());
                        } else if ("5".equals(currentMember.getRid())) {
                            customer.setAdviser(currentMember.getUsername());
                            customer.setAdvisername(currentMember.getName());
                        }
                        newCustomers.add(customer);
                    }
                    if (newCustomers.size() > 0) {
                        addCustomersIfAbsent(newCustomers);
                    }
                    break;
                }
                // Keeps the picked customers, then asks for the receiving staff member with
                // request 1234; an empty pick ends the flow here.
                case 1212:
                    List<CustomerBean> list_customerbean = (ArrayList<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                    if (list_customerbean == null || list_customerbean.size() <= 0) {
                        return;
                    }
                    selectedCustomers = list_customerbean;
                    NavigateUtil.startSingleChoiceMember(getActivity(), 1234, mStoreBean.getSid(), null, "选择接收的员工");
                    break;
                // Updates clickedCustomer with the picked beautician before the server call and
                // records the logged-in member as mbmember. On success the row is redrawn only if
                // still on screen; on failure the old id and name are restored and a toast shows.
                case 2111: {
                    MemberBean member = (MemberBean) data.getSerializableExtra("memberbean");
                    if (member != null) {
                        final String oldBeautician = clickedCustomer.getBeautician();
                        final String oldBeauticianName = clickedCustomer.getBeautyname();
                        clickedCustomer.setBeautician(member.getUsername());
                        clickedCustomer.setBeautyname(member.getName());
                        clickedCustomer.setMbmember(PersonInfoManager.getInstance().getMemberBean().getUsername());
                        addHttpHandler(LogicHttpImpl.create(getActivity()).modifyCustomerInfo(companyBean.getCid(), clickedCustomer, true, new IInterFace.IModifyCustomerInfoListener() {
                            @Override
                            public void getResult(CustomerBean newParticulars) {
                                if (newParticulars != null) {
                                    //重新设置数据
                                    if (clickedPosition >= mListView.getFirstVisiblePosition()
                                            && clickedPosition <= mListView.getLastVisiblePosition()) {
                                        // The row's child index is its list position minus the
                                        // first visible position: first visible 12 and clicked 15
                                        // give child 3.
                                        View view = mListView.getChildAt(clickedPosition - mListView.getFirstVisiblePosition());
                                        if (view != null) {
                                            Object tag = view.getTag();
                                            if (tag instanceof ContactViewHolder) {
                                                ContactViewHolder viewHolder = (ContactViewHolder) tag;
                                                setBeauticianView(viewHolder.beauticianView, canModifyBeautician, newParticulars, clickedPosition);
                                            }
                                        }
                                    }
                                } else {
                                    clickedCustomer.setBeautician(oldBeautician);
                                    clickedCustomer.setBeautyname(oldBeauticianName);
                                    showToast(R.string.modify_failure, false);
                                }
                            }
                        }));
                    }
                    break;
                }
                // Mirrors case 2111 for the adviser id and name, redrawing only the adviser line
                // of the visible row.
                case 2222:
                    MemberBean member = (MemberBean) data.getSerializableExtra("memberbean");
                    if (member != null) {
                        final String oldAdviser = clickedCustomer.getAdviser();
                        final String oldAdviserName = clickedCustomer.getAdvisername();
                        clickedCustomer.setAdviser(member.getUsername());
                        clickedCustomer.setAdvisername(member.getName());
                        clickedCustomer.setMbmember(PersonInfoManager.getInstance().getMemberBean().getUsername());
                        addHttpHandler(LogicHttpImpl.create(getActivity()).modifyCustomerInfo(companyBean.getCid(), clickedCustomer, true, new IInterFace.IModifyCustomerInfoListener() {
                            @Override
                            public void getResult(CustomerBean newParticulars) {
                                if (newParticulars != null) {
                                    //重新设置数据
                                    if (clickedPosition >= mListView.getFirstVisiblePosition()
                                            && clickedPosition <= mListView.getLastVisiblePosition()) {
                                        View view = mListView.getChildAt(clickedPosition - mListView.getFirstVisiblePosition());
                                        if (view != null) {
                                            Object tag = view.getTag();
                                            if (tag instanceof ContactViewHolder) {
                                                ContactViewHolder viewHolder = (ContactViewHolder) tag;
                                                setAdviserView(viewHolder.adviserView, canModifyAdviser, newParticulars, clickedPosition);
                                            }
                                        }
                                    }
                                } else {
                                    clickedCustomer.setAdviser(oldAdviser);
                                    clickedCustomer.setAdvisername(oldAdviserName);
                                    showToast(R.string.modify_failure, false);
                                }
                            }
                        }));
                    }
                    break;
                // A receiving member with rid "4" becomes beautician of every selected customer,
                // any other rid becomes adviser, and belong is set to that member in both cases.
                // On success, ids 100 and 101 are posted, and 100 makes this fragment reload.
                case 1234:
                    MemberBean beanMember = (MemberBean) data.getSerializableExtra("memberbean");
                    for (CustomerBean customer : selectedCustomers) {

                        if (beanMember.getRid().equals("4")) {
                            customer.setBeautician(beanMember.getUsername());
                            customer.setBeautyname(beanMember.getName());
                        } else {
                            customer.setAdviser(beanMember.getUsername());
                            customer.setAdvisername(beanMember.getName());
                        }
                        customer.setBelong(beanMember.getUsername());
                    }
                    addHttpHandler(LogicHttpImpl.create(getActivity()).updateMutilCustomerInfo(PersonInfoManager.getInstance().getCompanyBean().getCid(), selectedCustomers, true, new IInterFace.IAddMutilCustomerListener() {
                        @Override
                        public void getResult(List<CustomerBean> particulars) {
                            if (particulars != null && particulars.size() > 0) {
                                EventBusBean bean1 = new EventBusBean(100);
                                EventBus.getDefault().post(bean1);
                                EventBus.getDefault().post(new EventBusBean(101));
                                CustomerClassificationFregment.this.showToast("客户转移分配成功！", false);
                            } else {
                                CustomerClassificationFregment.this.showToast("客户转移分配失败！", false);
                            }

                        }
                    }));

                    break;
            }
        }
    }


    /**
     * Raw Comparator over CustomerBean that orders by create time, newest first.
     */
    class CreateTimeComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByCreateTime((CustomerBean) obj1, (CustomerBean) obj2);
        }

        // 按创建时间倒序
        public int compareByCreateTime(CustomerBean s1, CustomerBean s2) {
            // Compares String.valueOf of both create times in reverse; equal-length values of the
            // same format sort correctly, and a null time becomes the text "null".
            return String.valueOf(s2.getCreatetime()).compareTo(String.valueOf(s1.getCreatetime()));
        }
    }

    @Override
    protected boolean isDelayLoad() {
        // Loads at once instead of waiting for the base class's delayed load.
        return false;
    }

    @Override
    protected boolean isSetTopHeightAndBottomHeight() {
        return true;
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
    protected boolean isShowSearch() {
        // The base class's search box is turned off; searching goes through the localize panel
        // opened from the bottom menu.
        return false;
    }

    @Override
    public void onCreateBottomMenu(Menu menu) {

    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        // The item id is the string resource id itself, which onBottomMenuItemSelected matches to
        // open the localize panel.
        menu.add(Menu.FIRST, R.string.people_quicksearch_all, 0, R.string.people_quicksearch_all)
                .setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_open_localpanel))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem oldItem, MenuItem newItem) {
        // The new item wins when present and the old item is used otherwise; the selection is
        // always reported as handled.
        int groupId = oldItem.getItemId();
        if (newItem != null) {
            groupId = newItem.getItemId();
        }
        if (groupId == R.string.people_quicksearch_all) {
            onLocalizeButtonClicked();
        }
        return true;
    }


    /**
     * Nothing is reloaded on resume; the list changes only through loads, events and activity
     * results.
     */
    @Override
    protected void onResumeData() {

    }



    /**
     * Fetches the store's existing customers, drops candidates whose username already exists, then
     * bulk-adds the rest and posts event 100 on success. The candidate list passed in is changed
     * in place, and when every candidate already exists only a toast shows.
     */
    private void addCustomersIfAbsent(List<CustomerBean> customers) {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectNormalConsumer(companyBean.getCid(), mStoreBean.getSid(), true, new IInterFace.ICustomerListener() {
            @Override
            public void getResult(final List<CustomerBean> particulars) {
                if (particulars == null || particulars == null) {
                    return;
                }

                // xUtils' task controller runs the matching off the main thread; toasts and the
                // add request are posted back to the main looper.
                x.task().run(new Runnable() {
                    @Override
                    public void run() {
                        // Used only as a set of existing usernames for constant-time lookups.
                        HashMap<String, Void> count = new HashMap<String, Void>();
                        for (CustomerBean customerBean : particulars) {
                            count.put(customerBean.getUsername(), null);
                        }

                        // 排除已存在的客户
                        boolean showTipTag = false;
                        for (int i = 0; i < customers.size(); i++) {
                            if (count.containsKey(customers.get(i).getUsername())) {
                                customers.remove(i);
                                // Stepping back after a removal makes the next check look at the
                                // element that moved into this slot: with [a,b,c] and "a"
                                // existing, i becomes -1, then 0, and b is checked.
                                i--;
                                showTipTag = true;
                            }

                        }

                        if (customers.size() > 0) {
                            final boolean finalShowTipTag = showTipTag;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalShowTipTag) {
                                        showToast("已自动排除已存在客户", false);
                                    }
                                    // The add request is registered through addHttpHandler like
                                    // the other requests, so it is kept together with them.
                                    org.xutils.common.Callback.Cancelable addHandler = LogicHttpImpl.create(getActivity()).addMutilCustomerInfo(companyBean.getCid(), customers, true, new IInterFace.IAddMutilCustomerListener() {
                                        @Override
                                        public void getResult(List<CustomerBean> particulars) {
                                            if (particulars != null && particulars.size() > 0) {
                                                EventBusBean bean = new EventBusBean(100);
                                                EventBus.getDefault().post(bean);
                                            }
                                        }
                                    });
                                    CustomerClassificationFregment.this.addHttpHandler(addHandler);
                                }
                            });
                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("已选择客户已存在，请重新选择", false);
                                }
                            });
                        }
                    }
                });

            }
        }));
    }

}
