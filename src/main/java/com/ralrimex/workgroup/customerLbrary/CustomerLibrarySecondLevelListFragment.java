/*
 * Shows the current store's customers split into seven tabs by customer type, with each tab a
 * CustomerClassificationFregment page in a ViewPager and a count badge on its tab. On first
 * visibility it builds a title-to-type-id map and then gets customers, either from the server or
 * from a JSON argument. setRefreshData fetches the company's customer types, getDataList sorts
 * customers into each type's list, and initViewPager builds the pages and badges. Badge counts
 * live in countMap, keyed by tab position, and setmViewLer writes them to the tabs.
 * onActivityResult handles store pickers, customer and contact pickers and SMS text; picked
 * contacts are geolocated, filled with defaults, checked against existing customers and
 * batch-inserted.
 */
package com.ralrimex.workgroup.customerLbrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.customer.fragment.CustomerClassificationFregment;
import com.ralrimex.workgroup.customer.fragment.CustomerMainListFragment;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.Listener.CountListener;
import com.ralrimex.workgroup.zeroDetails.adapter.TabPagerAdapter;
import com.ralrimex.workgroup.zeroDetails.base.BaseUIFragment;
import com.ralrimex.workgroup.zeroDetails.utrls.LogUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.xutils.x;

public class CustomerLibrarySecondLevelListFragment extends BaseUIFragment {
    @BindView(R.id.tabLayout_two)
    TabLayout tabLayout;
    @BindView(R.id.customer_view_pager_two)
    ViewPager customerViewPager;
    @BindView(R.id.customer_radio)
    RadioGroup customerRadio;
    /**
     * Pages in display order; index i lines up with mTitles, stringList, the countMap key and the
     * tab position. It is created once and then appended to by initViewPager.
     */
    private List<Fragment> mFragmentList;
    private List<String> stringList;
    /**
     * String resource ids in display order, which differs from the order the ids are put into
     * mTabTitleMap; every position-based lookup goes through this list.
     */
    private List<Integer> mTitles;
    /**
     * Stored together with countListener by setCountListener.
     */
    private int curruntpos;
    Unbinder unbinder;
    private ImageView downTouch;
    private View mTopBarView;
    private MarqueeControllableTextView titleView;
    private View rootView;
    private TabPagerAdapter fragmentPagerAdapter = null;
    /**
     * Outer listener that getItemFragment notifies with the customer count of the first tab only.
     */
    protected CountListener countListener;
    private boolean isRq;
    /**
     * Rebuilt for each contact batch and filled inside the location callback before it is sent for
     * insertion.
     */
    private List<CustomerBean> mChoiceAddCustomerBeans;
    /**
     * 获取标题
     */
    private HashMap<Integer, String> mTabTitleMap;
    /**
     * 获取标题类型
     */
    private HashMap<String, CustomerTypeBean> mCustomerTypeMap;
    /**
     * 需要选择的门店bean
     */
    private StoreBean mStoreBean;
    /**
     * Badge count for each tab position. It is null until initViewPager runs, and until then
     * getItemNubFragment and setmViewLer leave badges unchanged.
     */
    private HashMap<Integer, Integer> countMap;
    /**
     * 公司ID
     */
    private String cid;
    /**
     * 发软广多选客户requestCode
     */
    private static final int MUTIL_CHOICE_CUTOMER = 1213;
    /**
     * 可以使用选择门店跳转
     */
    private static final int SEND_ACVERTORIAL_CHOOSE_STORE_CODE = 1003;
    /**
     * 多选通讯录添加用户requestCode
     */
    private static final int MULTI_ADD_CONTACTS_REQUSTCODE = 1006;
    /**
     * 选择门店类型ID
     */
    private static final int CHOICE_STORE = 1005;
    /**
     * Semicolon-joined usernames kept from the customer-pick result until the text result with
     * request code 1566 arrives, then used as the SMS recipients.
     */
    private String mPhone;
    /**
     * Logged-in member, read on first visibility; getMineConsumers does nothing while it is null.
     */
    private MemberBean memberBean;
    /**
     * Request code whose returned store is posted on EventBus in an EventBusBean built with this
     * same number.
     */
    private static final int BANDER_CODE=1206;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout named by getLayoutId, and the bound fields below are
        // usable only between this call and onDestroyView.
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, so tabLayout and the other bound views must not be
        // touched after this point.
        unbinder.unbind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_library_second_level_list;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    /**
     * 设置数量监听
     */
    public void setCountListener(CountListener countListener, int curruntpos) {
        // Replaces any earlier listener. It only takes effect for pages created after this call,
        // because getItemFragment reads it at creation time.
        this.countListener = countListener;
        this.curruntpos = curruntpos;
    }

    /**
     * Fragment从隐藏到显示
     */
    @Override
    public void onUserVisible() {
    }

    /**
     * Fragment从显示到隐藏
     */
    @Override
    public void onUserInvisible() {

    }

    @Override
    public void onFirstUserInvisible() {

    }

    /**
     * 跟 onResume 对应
     */
    @Override
    public void onFirstUserVisible() {
        // Runs once, the first time the page is shown. Both maps are built before any request so
        // that the callbacks find them filled.
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
        mTabTitleMap = new HashMap<>();
        mCustomerTypeMap = new HashMap<>();
        // Each tab title resource maps to a customer type id string, giving seven tabs; the first
        // tab's id is also used by getDataList as the catch-all bucket.
        mTabTitleMap.put(R.string.pool_tab1, "01");
        mTabTitleMap.put(R.string.customer_tab2, "5");
        mTabTitleMap.put(R.string.customer_member_tab, "1");
        mTabTitleMap.put(R.string.customer_tab6, "2");
        mTabTitleMap.put(R.string.customer_tab7, "3");
        mTabTitleMap.put(R.string.customer_tab8, "6");
        mTabTitleMap.put(R.string.customer_invalid_customer_tab, "7");
        // Tab display order; position i here is position i in the pager and the tab strip.
        mTitles = new ArrayList<>();
        mTitles.add(R.string.pool_tab1);
        mTitles.add(R.string.customer_tab2);
        mTitles.add(R.string.customer_tab6);
        mTitles.add(R.string.customer_tab7);
        mTitles.add(R.string.customer_member_tab);
        mTitles.add(R.string.customer_tab8);
        mTitles.add(R.string.customer_invalid_customer_tab);
        // Seeds an empty CustomerTypeBean for each id so that getDataList has entries to fill.
        // Types returned by the server later replace these under the same id.
        for (Map.Entry<Integer, String> entry : mTabTitleMap.entrySet()) {
            mCustomerTypeMap.put(entry.getValue(), new CustomerTypeBean());
        }
        // This screen always uses the tab mode, so the radio group is hidden.
        tabLayout.setVisibility(View.VISIBLE);
        customerViewPager.setVisibility(View.VISIBLE);
        customerRadio.setVisibility(View.GONE);
        // Without arguments, the member's customers are fetched (isRefresh true). Otherwise the
        // list comes from the "beansNextLeal" JSON argument. Both paths reach setRefreshData,
        // which builds the pager.
        Bundle bundle = getArguments();
        if (bundle == null) {
            getMineConsumers(true);
        } else {
            List<CustomerBean> customerBeanList = JsonUtrls.jsonToArrayList(bundle.getString("beansNextLeal"), CustomerBean.class);
            setRefreshData(customerBeanList);
        }
    }
    @Override
    protected void setData() {

    }

    /**
     * 重新请求数据
     */
    private void refreshData() {
        // Re-fetches without rebuilding the pager; the response goes through getDataList and
        // refreshItemData.
        getMineConsumers(false);
    }
    /**
     * 重新获取刷新数据
     */
    public void refreshData(List<CustomerBean> customerBeanList) {
        // Re-sorts the given list and pushes it to the existing pages. It needs initViewPager to
        // have run, because refreshItemData reads fragmentPagerAdapter.
        getDataList(customerBeanList);
        refreshItemData();
    }
    /**
     * Fragment的viewpager
     */
    private void initViewPager() {
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
        }
        stringList = new ArrayList<>();
        // Cleared here and refilled by getItemFragment with one entry per position before
        // initTabLayout reads it for the badges.
        countMap = new HashMap<>();
        for (int i = 0; i < mTitles.size(); i++) {
            String tab = getResources().getString(mTitles.get(i));
            stringList.add(tab);
            mFragmentList.add(getItemFragment(i));
        }
        fragmentPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragmentList, stringList);
        customerViewPager.setAdapter(fragmentPagerAdapter);
        // A limit of size minus 1, which is 6 for seven pages, keeps every page alive so its list
        // and count are not lost when swiping.
        customerViewPager.setOffscreenPageLimit(mFragmentList.size() - 1);
        customerViewPager.setCurrentItem(0);
        // setupWithViewPager creates the tabs from the adapter titles, so initTabLayout must come
        // after it to attach the custom tab views.
        tabLayout.setupWithViewPager(customerViewPager);
        initTabLayout();
    }
    private void initTabLayout() {
        for (int i = 0; i < stringList.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Inflated with no parent; it is attached only through setCustomView.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout_check_txt, null);
            if (tab != null) {
                tab.setCustomView(inflate);
                TextView textView = inflate.findViewById(R.id.customer_tab_text);
                TextView nub = inflate.findViewById(R.id.top_nub_View);
                textView.setText(stringList.get(i));
                // The first tab starts selected and gets text size 13 while the others get 12;
                // setTabViewTxt keeps this rule when the selection changes.
                if (i == 0) {
                    textView.setTextSize(13);
                } else {
                    textView.setTextSize(12);
                }
                // Sets the badge from the count getItemFragment stored for this position.
                getItemNubFragment(i, nub);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab and, for pages that implement IFragmentRedBag,
                // rebuilds their top bar before the tab text grows.
                customerViewPager.setCurrentItem(tab.getPosition());
                Fragment currentFragment = mFragmentList.get(tab.getPosition());
                if (currentFragment instanceof IFragmentRedBag) {
                    IFragmentRedBag iFragmentRedBag = (IFragmentRedBag) currentFragment;
                    iFragmentRedBag.initTopBarView();
                }
                setTabViewTxt(tab, true);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabViewTxt(tab, false);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    private void setTabViewTxt(TabLayout.Tab tab, boolean isVisibility) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView tv = view.findViewById(R.id.customer_tab_text);
            TextView nub = view.findViewById(R.id.top_nub_View);
            if (isVisibility) {
                // Only for the first tab, a hidden badge is checked again on selection. For
                // example, if its count has become 3 since it was hidden, the badge now shows "3".
                if (tab.getPosition() == 0 && nub.getVisibility() == View.INVISIBLE) {
                    getItemNubFragment(tab.getPosition(), nub);
                }
                tv.setTextSize(13);
            } else {
                tv.setTextSize(12);
            }
        }
    }
    /**
     * 设置数量
     */
    public void getItemNubFragment(int position, TextView nub) {
        // Changes the badge only when a count is stored for the position. Zero hides it (leaving
        // "00" as its text); any other value shows it, for example 12 shows "12".
        if (countMap != null) {
            if (countMap.get(position) != null) {
                int count = countMap.get(position);
                if (count == 0) {
                    nub.setVisibility(View.INVISIBLE);
                    nub.setText("00");
                } else {
                    nub.setVisibility(View.VISIBLE);
                    nub.setText(count + "");
                }
            }
        }
    }
    /**
     * 根据位置创建Fragment
     */
    public Fragment getItemFragment(int i) {
        // Returns null when mFragmentList has not been created; initViewPager creates the list
        // before calling this.
        Fragment fragment = null;
        Bundle bundle;
        if (mFragmentList != null) {
            fragment = new CustomerClassificationFregment();
            // Lookup chain: tab position, then title resource, then type id, then type bean. If no
            // bean exists for the id, an empty one carrying that id is made so the page still gets
            // an id and a list.
            CustomerTypeBean customerTypeBean = mCustomerTypeMap.get(mTabTitleMap.get(mTitles.get(i)));
            if (null == customerTypeBean) {
                customerTypeBean = new CustomerTypeBean();
                customerTypeBean.setId(mTabTitleMap.get(mTitles.get(i)));
                customerTypeBean.setCustomerBeans(new ArrayList<CustomerBean>());
            }
            // The size of the type's list is the initial badge count, stored under this tab
            // position.
            int count = customerTypeBean.getCustomerBeans().size();
            //根据位置刷新数量
            countMap.put(i, count);
            String id = customerTypeBean.getId();
            ((CustomerClassificationFregment) fragment).setTabLayout(tabLayout, i);
            ((CustomerClassificationFregment) fragment).setCountListener(new CountListener() {
                @Override
                public void countNub(int count, int position) {
                    setmViewLer(count, position);
                }
            });
            // Only position 0 reports its initial count to the outer listener.
            if (countListener != null && i == 0) {
                countListener.countNub(count, i);
            }
            bundle = new Bundle();
            //当前门店
            bundle.putSerializable("store_bean", mStoreBean);
            //客户类型ID
            bundle.putString("typeId", id);
            ((CustomerClassificationFregment) fragment).setCustomers(customerTypeBean.getCustomerBeans(),false);
            fragment.setArguments(bundle);
        }
        return fragment;
    }
    public Fragment getCurrentFragment() {
        if (mFragmentList != null) {
            return mFragmentList.get(customerViewPager.getCurrentItem());
        }
        return null;
    }
    /**
     * Stores the count, then redraws the badge through getItemNubFragment. Nothing happens when
     * the tab or its custom view does not exist yet, for example before initTabLayout has run.
     */
    private void setmViewLer(int count, int position) {
        LogUtil.e("打印数据count", count + "----position" + position);
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            View view = tab.getCustomView();
            if (view != null) {
                TextView nub = view.findViewById(R.id.top_nub_View);
                if (countMap != null) {
                    countMap.put(position, count);
                }
                getItemNubFragment(position, nub);
            }
        }
    }
    /**
     * 获取客户类型后刷新数据
     */
    private synchronized void setRefreshData(final List<CustomerBean> customerBeans) {
        // Requests the company's customer type cascade by cid. On a non-empty reply, each type
        // replaces the seeded bean under its id, the customers are sorted into types and the pager
        // is built. On an empty reply or a failure, the pager is not built.
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        String jsonTab = JsonUtrls.toBase64Json("xxtx_wc", "consumerTypeWebService", "selectConsumerTypeCascade", params);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest
                .getInstance().getRequest().getConsumerTypeCascade(jsonTab), this, false,
                new ICallBack<List<CustomerTypeBean>>() {
                    @Override
                    public void onSuccess(final List<CustomerTypeBean> list) {
                        if (list != null && list.size() > 0) {
                            for (CustomerTypeBean customerTypeBean : list) {
                                mCustomerTypeMap.put(customerTypeBean.getId(), customerTypeBean);
                            }
                            getDataList(customerBeans);
                            initViewPager();
                        }
                    }
                    @Override
                    public void onFail(@NotNull ApiException e) {
                    }
                });
    }
    private void getDataList(List<CustomerBean> customerBeans) {
        // Each type's list is cleared (or created) and refilled. A customer is added when its sid
        // equals the current store id and its numeric type, as a string, equals the type id. The
        // first tab's entry also takes every customer of the store, so a store customer of type 2
        // lands both in the "2" list and in the first tab. Null customers are skipped.
        String sid = getSId();
        if (mCustomerTypeMap != null && mCustomerTypeMap.size() > 0 && customerBeans != null) {
            for (Map.Entry<String, CustomerTypeBean> entry : mCustomerTypeMap.entrySet()) {
                CustomerTypeBean value = entry.getValue();
                if (value != null) {
                    if (value.getCustomerBeans() != null) {
                        value.getCustomerBeans().clear();
                    } else {
                        value.setCustomerBeans(new ArrayList<CustomerBean>());
                    }
                    for (CustomerBean customerBean : customerBeans) {
                        if (!TextUtils.isEmpty(value.getId()) && customerBean != null && sid.equals(customerBean.getSid())
                                && value.getId().equals(String.valueOf(customerBean.getType()))) {
                            value.getCustomerBeans().add(customerBean);
                        } else if (entry.getKey().equals(mTabTitleMap.get(R.string.pool_tab1)) && customerBean != null && sid.equals(customerBean.getSid())) {
                            value.getCustomerBeans().add(customerBean);
                        }
                    }
                }
            }
        }
    }
    /**
     * 刷新数据
     */
    private void refreshItemData() {
        // Loops over as many positions as mTabTitleMap has entries (seven), finding each type
        // through mTitles. requireNonNull throws if a type bean is missing for an id. Each
        // position gets its new count through setmViewLer and its list through setCustomers with
        // flag true.
        if (mCustomerTypeMap == null || mTabTitleMap == null) {
            return;
        }
        if (mTabTitleMap.size() > 0) {
            for (int i = 0; i < Objects.requireNonNull(mTabTitleMap).size(); i++) {
                // getItem is called on the adapter that initViewPager created, so this must not
                // run before the pager exists.
                Fragment fragment = fragmentPagerAdapter.getItem(i);
                List<CustomerBean> customerBeans = Objects.requireNonNull(mCustomerTypeMap.get(mTabTitleMap.get(mTitles.get(i)))).getCustomerBeans();
                if (customerBeans == null) {
                    customerBeans = new ArrayList<>();
                }
                setmViewLer(customerBeans.size(), i);
                if (fragment instanceof CustomerClassificationFregment) {
                    ((CustomerClassificationFregment) fragment).setCustomers(customerBeans, true);
                }
            }

        }
    }
    /**
     * 获取我的客户
     */
    private void getMineConsumers(boolean isRefresh) {
        // Requests the customers that belong to the member, filtered by company and current store
        // id.
        if (memberBean == null) {
            return;
        }
        String Rid = memberBean.getRid();
        if (!Rid.equals("1")) {
            memberBean.getEoid();
        }
        // The store id comes from getSId, so a store chosen in preferences takes priority over
        // mStoreBean.
        String mSid = getSId();
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(mSid);
        params.setBelong(memberBean.getUsername());
        String jsonTab = JsonUtrls.toBase64Json("xxtx_wc", "consumerWebService", "selectConsumerBelong", params);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance()
                        .getRequest().selectMineConsumers(jsonTab), this, true,
                new ICallBack<List<CustomerBean>>() {
                    @Override
                    public void onSuccess(List<CustomerBean> customerBeans) {
                        if (customerBeans != null) {
                            // A non-null reply is cached under cid + "CustomerMainList" +
                            // username; a null reply becomes an empty list so the later steps
                            // clear the tabs.
                            ACache.get(mApplicationContext).put(cid + "CustomerMainList" + memberBean.getUsername(), (Serializable) customerBeans);
                        } else {
                            customerBeans = new ArrayList<>();
                        }
                        // true rebuilds everything through setRefreshData, including a fresh type
                        // request; false only re-sorts and updates the existing pages.
                        if (isRefresh) {
                            setRefreshData(customerBeans);
                        } else {
                            getDataList(customerBeans);
                            refreshItemData();
                        }
                    }
                    @Override
                    public void onFail(@NotNull ApiException e) {
                    }
                });
    }
    /**
     * 获取门店ID
     */
    private String getSId() {
        // The stored "selectBranchSid" preference wins. mStoreBean's sid is used only when that
        // preference is empty; otherwise the preference value (empty by default) is returned.
        String mSid = SystemPreferences.getString("selectBranchSid", "");
        if (mStoreBean != null&&StringUtils.isEmpty(mSid)) {
            mSid = mStoreBean.getSid();
        }
        return mSid;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
         if (requestCode == SEND_ACVERTORIAL_CHOOSE_STORE_CODE && data != null) {
                    final StoreBean sBean = (StoreBean) data.getSerializableExtra("store_bean");
                           if (sBean != null) {
                                // A chosen store opens the soft talk screen for that store.
                                NavigateUtil.startSoftTalkActivity(getActivity(), sBean);
                           }
            }
            else if (requestCode == CHOICE_STORE) {
                // Keeps the chosen store and opens the multi-choice contacts screen. It passes the
                // first page's customers when that page is a CustomerMainListFragment, or a null
                // list otherwise. The reply comes back with MULTI_ADD_CONTACTS_REQUSTCODE.
                mStoreBean = (StoreBean) data.getSerializableExtra("store_bean");
                List<CustomerBean> customerBeanList= null;
                if (fragmentPagerAdapter != null) {
                    Fragment mCurrentFragment = fragmentPagerAdapter.getItem(0);
                    if (mCurrentFragment != null && mCurrentFragment instanceof CustomerMainListFragment) {
                        customerBeanList = ((CustomerMainListFragment) mCurrentFragment).getCustomerBeans2();
                    }
                    NavigateUtil.startMultiChoiceContacts(getActivity(), customerBeanList, MULTI_ADD_CONTACTS_REQUSTCODE);
                }
            } else if (requestCode == MUTIL_CHOICE_CUTOMER) {
                List<CustomerBean> list_cutomerbean = (ArrayList<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                if (list_cutomerbean != null && list_cutomerbean.size() > 0) {
                    String phone = "";
                    // Joins usernames with ";" and no trailing separator, so picks a, b, c give
                    // "a;b;c". The advertorial library is then opened with request code 1566.
                    for (int i = 0; i < list_cutomerbean.size(); i++) {
                        if (i < list_cutomerbean.size() - 1) {
                            phone += list_cutomerbean.get(i).getUsername() + ";";
                        } else {
                            phone += list_cutomerbean.get(i).getUsername();
                        }
                    }
                    mPhone = phone;
                    NavigateUtil.startAdvertorialLibsActivity(getActivity(), 1566,"1");
                }
            } else if (requestCode == 1566) {
                // The chosen text from the 1566 request is sent as an SMS to the numbers saved in
                // mPhone.
                String content = data.getStringExtra("content");
                NavigateUtil.sendSms(getActivity(), mPhone, content);
            } else if (requestCode == MULTI_ADD_CONTACTS_REQUSTCODE) {
                final List<CustomerBean> customerBeans = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                if (customerBeans == null) {
                    return;
                }
                mChoiceAddCustomerBeans = new ArrayList<>();
                // The location lookup finishes first. Its address is written into each picked
                // contact along with company, store id, a fixed source, type, level and level
                // name, the creator and the owning member.
                LocationUtil.getLocation((getActivity()), true, new LocationUtil.IGetAddress() {
                    @Override
                    public void getResult(String address) {
                        for (CustomerBean bean : customerBeans) {
                            bean.setCid(cid);
                            bean.setCreateaddress(address);
                            bean.setSid(getSId());
                            bean.setSourceid("020");
                            bean.setCreator(memberBean.getUsername());
                            bean.setType(2);
                            bean.setLevel(4);
                            bean.setLevelname("C客");
                            // Role "4" fills the beautician fields and role "5" the adviser
                            // fields; other roles fill neither.
                            if (memberBean.getRid().equals("4")) {
                                bean.setBeautician(memberBean.getUsername());
                                bean.setBeautyname(memberBean.getName());
                            } else if (memberBean.getRid().equals("5")) {
                                bean.setAdviser(memberBean.getUsername());
                                bean.setAdvisername(memberBean.getName());
                            }
                            bean.setBelong(memberBean.getUsername());
                            mChoiceAddCustomerBeans.add(bean);
                        }
                        // Nothing is sent when the picked list was empty.
                        if (mChoiceAddCustomerBeans.size() > 0) {
                            addMutilCustomerInfo(mChoiceAddCustomerBeans);
                        }
                    }
                });
          //绑定门店
            }else if (requestCode==BANDER_CODE){
                // The returned store is posted on EventBus for other screens to handle.
                if (data!=null) {
                    StoreBean bean = (StoreBean) data.getSerializableExtra("store_bean");
                    if (bean!=null) {
                        EventBusBean busBean =new EventBusBean(1206);
                        busBean.setObject(bean);
                        EventBus.getDefault().post(busBean);
                    }
                }
            }else {
                // Any other request code is forwarded to the page currently shown.
                getCurrentFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    /**
     * Fetches the store's existing customers, caches them under store id + "CustomerMainList",
     * then removes picked contacts already among them before batch-inserting the rest.
     */
    private void addMutilCustomerInfo(final List<CustomerBean> beans) {
        final String finalSid = getSId();
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(finalSid);
        String jsonTab = JsonUtrls.toBase64Json("xxtx_wc", "consumerWebService", "selectNormalConsumer", params);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance()
                .getRequest().selectNormalConsumer(jsonTab), this, true,
                new ICallBack<List<CustomerBean>>() {
                    @Override
                    public void onSuccess(List<CustomerBean> customerBeans) {
                        if (customerBeans != null) {
                            ACache.get(mApplicationContext).put(finalSid + "CustomerMainList", (Serializable) customerBeans);
                            if (customerBeans!=null){
                                final List<CustomerBean> mCustomerBeans = customerBeans;
                                x.task().run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on an xUtils background task. A map keyed by
                                        // username serves as a set of existing customers.
                                        HashMap<String,Object> map=new HashMap<>();
                                        for (CustomerBean bean:mCustomerBeans){
                                            map.put(bean.getUsername(),null);
                                        }
                                        boolean isHas=false;
                                        for (int i=0;i<beans.size();i++){
                                            if (map.containsKey(beans.get(i).getUsername())){
                                                // After a removal, i is moved back one so the
                                                // element that shifted into slot i is checked next.
                                                // For example, removing at i=1 gives i=0, and the
                                                // loop then checks the new slot 1.
                                                beans.remove(i);
                                                i--;
                                                isHas=true;
                                            }
                                        }
                                        if (beans.size()>0){
                                            final boolean finalIsHas=isHas;
                                            // The insert is posted to the main thread. A toast
                                            // says duplicates were excluded when any were removed,
                                            // and the request names the service class, system and
                                            // method, with the remaining contacts as paraList.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (finalIsHas){
                                                        showToast("已自动排除已存在客户",false);
                                                    }
                                                    HashMap<String,Object> map=new HashMap<>();
                                                    map.put("classname","consumerWebService");
                                                    map.put("systemname","xxtx_wc");
                                                    map.put("methodname","insertConsumerBatch");
                                                    map.put("paraList",beans);
                                                    String jsonTabList = JsonUtrls.toBase64Json(map);
                                                    RequestModule.getInstance().baseRequest(
                                                            RetrofitHttpRequest.getInstance()
                                                                    .getRequest().addMutilCustomerInfo(jsonTabList),
                                                            CustomerLibrarySecondLevelListFragment.this,true,
                                                            new ICallBack<List<CustomerBean>>() {
                                                                @Override
                                                                public void onSuccess(List<CustomerBean> customerBeans) {
                                                                    if (customerBeans != null && customerBeans.size() > 0) {
                                                                        // A non-empty insert reply posts an event carrying
                                                                        // the inserted count, followed by a code 100 event
                                                                        // that triggers a data update.
                                                                        EventBus.getDefault().post(new EventBusBean(500, customerBeans.size()));
                                                                        //更新数据
                                                                        EventBusBean busBean =new EventBusBean(100);
                                                                        EventBus.getDefault().post(busBean);
                                                                    }
                                                                }
                                                                @Override
                                                                public void onFail(@NotNull ApiException e) {
                                                                }
                                                            });
                                                }
                                            });
                                        }else {
                                            // When every picked contact already exists, the user
                                            // is told on the UI thread to pick again, and no
                                            // insert is sent.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast("已选择客户已存在，请重新选择",false);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    }
                    @Override
                    public void onFail(@NotNull ApiException e) {
                    }
                });
    }
}
