/*
 * Shows the current member's customers in six type tabs. Each tab is a
 * CustomerClassificationFregment page inside a ViewPager, and each custom tab view shows that
 * tab's customer count. On first visibility the code fetches the member's customers, then the
 * company's customer types, and groups the customers by type id and store id into
 * mCustomerTypeMap; only after that does it build the pager. Later refreshes, started by EventBus
 * events, regroup the data and push it into the pages that already exist. Tab counts are kept in
 * countMap by tab index and written to the tab views through posted runnables. Activity results
 * drive chains of screens for choosing a store, sending SMS to chosen customers, and importing
 * contacts as new customers while skipping usernames the server already holds.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.ralrimex.workgroup.shoutu.fragment.MemberPrenticeFragment;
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

/**
 * The data load starts in the first-visible callback; the other visibility and setup hooks from
 * BaseUIFragment are left empty here.
 */
public class CustomerLibrarySecondLevelTabListFragment extends BaseUIFragment {

    /**
     * Bound by ButterKnife in onCreateView. initTabLayout reads tabs by index, so it relies on
     * setupWithViewPager having created one tab per page first.
     */
    @BindView(R.id.tabLayout_two)
    TabLayout tabLayout;
    @BindView(R.id.customer_view_pager_two)
    ViewPager customerViewPager;
    /**
     * Pages in tab order, so the page at index i belongs to mTitles entry i; countMap,
     * getCurrentFragment and refreshItemData all rely on this.
     */
    private List<Fragment> mFragmentList;
    private MarqueeControllableTextView titleView;
    /**
     * Resolved tab titles in the same order as mTitles, rebuilt by initViewPager and handed to the
     * adapter.
     */
    private List<String> stringList;
    /**
     * Maps a tab's string resource id to the customer type id it shows, for example
     * customer_member_tab to "1". getItemFragment and refreshItemData go from mTitles through this
     * map into mCustomerTypeMap to find a tab's data.
     */
    private HashMap<Integer, String> mTabTitleMap;
    /**
     * Customer types returned by the server, keyed by type id; each one holds the customers that
     * getDataList grouped into it.
     */
    private HashMap<String, CustomerTypeBean> mCustomerTypeMap;
    /**
     * Maps a tab index to the count shown in that tab's number view; initViewPager recreates it
     * empty.
     */
    private HashMap<Integer, Integer> countMap;
    private View mTopBarView;
    private MemberBean memberBean;
    /**
     * Company id, sent with every request and used in cache keys.
     */
    private String cid;
    /**
     * Request code for binding a store, and also the EventBusBean id posted with the chosen store,
     * so the same value drives both onActivityResult and onEventMainThread.
     */
    private static final int BANDER_CODE = 1206;
    private static final int SEND_ACVERTORIAL_CHOOSE_STORE_CODE = 1003; //选择店铺
    private static final int CHOICE_STORE = 1005;
    /**
     * Store chosen through CHOICE_STORE or the BANDER_CODE event. getSId falls back to its sid,
     * and getItemFragment passes it to each page.
     */
    private StoreBean mStoreBean;
    private static final int MULTI_ADD_CONTACTS_REQUSTCODE = 1006;
    private static final int MUTIL_CHOICE_CUTOMER = 1213;
    /**
     * Recipients for the SMS flow: set when the customer choice returns and read when the 1566
     * result brings the message text.
     */
    private String mPhone;
    /**
     * Imported contacts prepared in the MULTI_ADD_CONTACTS_REQUSTCODE branch; addMutilCustomerInfo
     * removes existing ones from this list in place.
     */
    private List<CustomerBean> mChoiceAddCustomerBeans;
    /**
     * Tab order by string resource id; index i here is also tab i, page i and key i in countMap.
     */
    private List<Integer> mTitles;
    private ImageView downTouch;
    Unbinder unbinder;

    private View rootView;
    /**
     * Null until initViewPager runs; refreshItemData checks it to skip refreshes before the pager
     * exists.
     */
    private TabPagerAdapter fragmentPagerAdapter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_library_second_level_list;
    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onFirstUserVisible() {
        // Member and company are read here, not at creation; getMineConsumers returns early when
        // no member is available.
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
        mTabTitleMap = new HashMap<>();
        mCustomerTypeMap = new HashMap<>();
        // Type id of each tab. The ids are not consecutive, and mTitles below orders the tabs
        // differently from this insertion order.
        mTabTitleMap.put(R.string.customer_tab2, "0");
        mTabTitleMap.put(R.string.customer_member_tab, "1");
        mTabTitleMap.put(R.string.customer_tab6, "2");
        mTabTitleMap.put(R.string.customer_tab7, "3");
        mTabTitleMap.put(R.string.customer_tab8, "6");
        mTabTitleMap.put(R.string.customer_invalid_customer_tab, "7");
        // Tab order: position 3 is the member tab (type "1"), even though its type id is the
        // second smallest.
        mTitles = new ArrayList<>();
        mTitles.add(R.string.customer_tab2);
        mTitles.add(R.string.customer_tab6);
        mTitles.add(R.string.customer_tab7);
        mTitles.add(R.string.customer_member_tab);
        mTitles.add(R.string.customer_tab8);
        mTitles.add(R.string.customer_invalid_customer_tab);
        // true makes the callback fetch the type list and build the pager, rather than only
        // refreshing pages that already exist.
        getMineConsumers(true);
    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The base class produces the view, and ButterKnife must bind to it before any code reads
        // tabLayout or customerViewPager.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void setData() {

    }

    private void refreshData() {
        // false only regroups data into the pages already built; the pager and its fragments stay
        // in place.
        getMineConsumers(false);
    }

    private void initViewPager() {

        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
        }
        stringList = new ArrayList<>();
        // countMap must exist before the loop, because getItemFragment writes each page's starting
        // count into it.
        countMap = new HashMap<>();
        for (int i = 0; i < mTitles.size(); i++) {
            String str = getResources().getString(mTitles.get(i));
            stringList.add(str);
            // Each new page reads its type's list from mCustomerTypeMap, which setRefreshData
            // fills and groups before calling this method.
            Fragment itemFragment = getItemFragment(i);
            mFragmentList.add(itemFragment);
        }
        LogUtil.d(TAG + "打印", mFragmentList.toString());
        LogUtil.d(TAG + "打印customerViewPager", customerViewPager.toString());

        fragmentPagerAdapter = new TabPagerAdapter(
                getChildFragmentManager(), mFragmentList, stringList);
        LogUtil.d(TAG + "打印fragmentPagerAdapter", fragmentPagerAdapter.toString());

        customerViewPager
                .setAdapter(fragmentPagerAdapter);
        // Keeps every other page alive (five for the six tabs), so each page's data and listeners
        // survive switching tabs.
        customerViewPager.setOffscreenPageLimit(mFragmentList.size() - 1);
        customerViewPager.setCurrentItem(0);
        // Creates the tabs from the adapter's titles. initTabLayout must run after this because it
        // looks the tabs up by index.
        tabLayout.setupWithViewPager(customerViewPager);
        initTabLayout();
    }

    private void initTabLayout() {

        // Tab 0 is styled as selected (highlight color, 14sp) because the pager starts at item 0;
        // the others get the muted color and 13sp.
        for (int i = 0; i < stringList.size(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.tab_layout_txt, null);
            if (tab != null) {
                tab.setCustomView(view);
                TextView titleView = view.findViewById(R.id.topView);
                TextView textNubView = view.findViewById(R.id.top_nub_View);
                titleView.setText(stringList.get(i));
                if (i == 0) {
                    titleView.setTextColor(getResources().getColor(
                            com.zenralia.phone.R.color.color_00c6c3));
                    titleView.setTextSize(14);
                    textNubView.setTextColor(getResources().getColor(
                            com.zenralia.phone.R.color.color_00c6c3));
                } else {
                    titleView.setTextColor(getResources().getColor(
                            R.color.color_b3a6a0));
                    titleView.setTextSize(13);
                    textNubView.setTextColor(getResources().getColor(
                            R.color.color_b3a6a0));
                }
                // Shows the count that getItemFragment stored for this index.
                getItemNubFragment(i, textNubView);
            }
        }

        tabLayout
                .addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        setTabViewTxt(tab, false);
                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Keeps the pager in step with the tab, lets a page that implements
                        // IFragmentRedBag refresh its top bar, then restyles the tab as selected.
                        customerViewPager.setCurrentItem(tab.getPosition());

                        Fragment currentFragment = mFragmentList.get(tab.getPosition());
                        if (currentFragment instanceof IFragmentRedBag) {
                            ((IFragmentRedBag) currentFragment).initTopBarView();
                        }
                        setTabViewTxt(tab, true);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
    }

    private void setTabViewTxt(TabLayout.Tab tab, boolean selected) {

        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView titleView1 = (TextView) tabView
                    .findViewById(R.id.topView);
            TextView textNubView = tabView.findViewById(R.id.top_nub_View);
            if (selected) {
                titleView1.setTextColor(getResources().getColor(
                        com.zenralia.phone.R.color.color_00c6c3));
                textNubView.setTextColor(getResources().getColor(
                        com.zenralia.phone.R.color.color_00c6c3));
                // The first tab's number view is hidden when its count was 0. Selecting the tab
                // reads countMap again, so a count stored since then gets shown.
                if (tab.getPosition() == 0 && textNubView.getVisibility() == View.GONE) {
                    getItemNubFragment(tab.getPosition(), textNubView);
                }
               titleView1.setTextSize(14);
            } else {
                titleView1.setTextSize(13);
                titleView1.setTextColor(getResources().getColor(
                        R.color.color_b3a6a0));
                textNubView.setTextColor(getResources().getColor(
                        R.color.color_b3a6a0));
            }
        }
    }

    /**
     * Updates a tab's number view on that view's message queue, so the count is read from countMap
     * when the runnable runs, not when it is posted. A missing key leaves the view unchanged; a
     * count of 0 hides the view, and any other value shows it, e.g. 12 shows "12".
     */
    public void getItemNubFragment(final int position, final TextView textNubView) {
        textNubView.post(new Runnable() {
            @Override
            public void run() {
                if (countMap != null) {
                    // Checked before unboxing, since a missing key gives null.
                    if (countMap.get(position)==null){
                        return;
                    }
                    int nub = countMap.get(position);
                    if (nub == 0) {
                        textNubView.setVisibility(View.GONE);
                    } else {
                        textNubView.setVisibility(View.VISIBLE);
                    }
                    textNubView.setText(nub + "");
                }
            }
        });
    }

    /**
     * Returns null while mFragmentList is null. Finds the tab's data by resource id, then type id:
     * for i = 3 that is customer_member_tab, then "1", then mCustomerTypeMap.get("1"). A type the
     * server did not return gets an empty bean with that id, so the page still has a type id and a
     * count of 0.
     */
    public Fragment getItemFragment(final int i) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        if (mFragmentList != null) {
            fragment = new CustomerClassificationFregment();
            CustomerTypeBean customerTypeBean = mCustomerTypeMap.get(mTabTitleMap.get(mTitles.get(i)));
            if (customerTypeBean == null) {
                customerTypeBean = new CustomerTypeBean();
                customerTypeBean.setId(mTabTitleMap.get(mTitles.get(i)));
                customerTypeBean.setCustomerBeans(new ArrayList<CustomerBean>());
            }
            //存放对应的客户数据
            int customerTypeNub = customerTypeBean.getCustomerBeans().size();
            // Seeds the count that initTabLayout displays; the page reports later changes through
            // its CountListener.
            countMap.put(i, customerTypeNub);
            final String typeId = customerTypeBean.getId();
            ((CustomerClassificationFregment) fragment).setTabLayout(tabLayout, i);
            ((CustomerClassificationFregment) fragment).setCountListener(new CountListener() {
                @Override
                public void countNub(int nub, int position) {
                    // Counts reported by the page go through setmViewLer, which stores them and
                    // redraws the number.
                    setmViewLer(nub, position);
                }
            });
            // Each page gets the current store, which may be null, and its type id as arguments;
            // its first customer list is set with false, while refreshItemData passes true.
            bundle.putSerializable("store_bean", mStoreBean);
            bundle.putString("typeId", typeId);
            ((CustomerClassificationFregment) fragment).setCustomers(customerTypeBean.getCustomerBeans(), false);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * 获取当前fragment
     */
    public Fragment getCurrentFragment() {
        Fragment fragment = null;
        if (mFragmentList != null) {
            // The index matches because pages were added in tab order.
            fragment = mFragmentList.get(customerViewPager.getCurrentItem());
        }
        return fragment;
    }

    /**
     * EventBus delivers EventBusBean posts here on the main thread while this fragment is
     * subscribed. Id 100 refreshes. BANDER_CODE first stores the posted StoreBean, so getSId can
     * use its sid during the refresh.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {

        if (eventBusBean.getId() == 100) {
            refreshData();
        } else if (eventBusBean.getId() == BANDER_CODE) {
            mStoreBean = (StoreBean) eventBusBean.getObject();
            refreshData();
        }
    }

    private void setmViewLer(int sum, int position) {
        LogUtil.e("打印数据count", sum + "----position" + position);
        // The count is stored only when the tab and its custom view exist, that is, after
        // initTabLayout has run.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            View view1 = tab.getCustomView();
            if (view1 != null) {
                TextView textNubView = (TextView) view1
                        .findViewById(R.id.top_nub_View);
                if (countMap != null) {
                    countMap.put(position, sum);
                }
                getItemNubFragment(position, textNubView);
            }
        }
    }

    /**
     * Fetches the company's customer types, replaces mCustomerTypeMap with them keyed by id,
     * groups finalBeans into them and then builds the pager. When the server returns no types or
     * the request fails, nothing is built and no tabs appear.
     */
    private synchronized void setRefreshData(final List<CustomerBean> finalBeans) {
        final PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setCid(cid);

        final String json = JsonUtrls.toBase64Json("xxtx_wc", "consumerTypeWebService", "selectConsumerTypeCascade", postRequestParams);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getConsumerTypeCascade(json), this,
                false, new ICallBack<List<CustomerTypeBean>>() {
                    @Override
                    public void onSuccess(List<CustomerTypeBean> list) {

                        if (list != null && list.size() > 0) {
                            if (mCustomerTypeMap == null)
                                mCustomerTypeMap = new HashMap<>();
                            else
                                mCustomerTypeMap.clear();
                            for (CustomerTypeBean typeBean : list) {
                                mCustomerTypeMap.put(typeBean.getId(), typeBean);
                            }
                            // Grouping must finish before initViewPager, since each new page reads
                            // its type's list and count.
                            getDataList(finalBeans);
                            initViewPager();
                        }
                    }

                    @Override
                    public void onFail(@NotNull ApiException e) {

                    }
                });
    }

    /**
     * Empties each type's customer list and refills it with the beans whose type, as a string,
     * equals the type id and whose sid equals the current store id. Example: a bean with type 2
     * and the current sid goes into type "2"; the same bean with another sid goes nowhere. Nothing
     * changes when there are no types or beans is null.
     */
    private void getDataList(List<CustomerBean> beans) {
        String sid = getSId();
        if (mCustomerTypeMap != null&&mCustomerTypeMap.size()>0&&beans!= null) {
            for (Map.Entry<String, CustomerTypeBean> entry : mCustomerTypeMap.entrySet()) {
                CustomerTypeBean customerTypeBean=entry.getValue();
                if (customerTypeBean.getCustomerBeans() != null) {
                    // Each refill starts from an empty list, so repeated refreshes do not pile up
                    // customers.
                    customerTypeBean.getCustomerBeans().clear();
                } else {
                    customerTypeBean.setCustomerBeans(new ArrayList<CustomerBean>());
                }
                for (CustomerBean customerBean : beans) {
                    if (customerTypeBean.getId().equals(String.valueOf(customerBean.getType())) && sid.equals(customerBean.getSid())) {
                        customerTypeBean.getCustomerBeans().add(customerBean);
                    }
                }
            }

        }
    }

    /**
     * Pushes regrouped data into the pages that initViewPager built; this does nothing before the
     * pager exists.
     */
    private void refreshItemData() {
        if (mCustomerTypeMap==null||mTabTitleMap==null||fragmentPagerAdapter==null){
            return;
        }
        if (mTabTitleMap.size() > 0) {
            // Every tab is refreshed here. A tab whose type id is not a key in mCustomerTypeMap
            // is skipped and keeps its empty list. The
            // bound is the size of mTabTitleMap, which has the same six entries as mTitles.
            for (int i = 0; i < Objects.requireNonNull(mTabTitleMap).size(); i++) {
                // The cast below expects the adapter's page at i to be a
                // CustomerClassificationFregment, which is the type getItemFragment creates.
                Fragment fragment = fragmentPagerAdapter.getItem(i);
                CustomerTypeBean typeBean = mCustomerTypeMap.get(mTabTitleMap.get(mTitles.get(i)));
                if (typeBean != null){
                    // The tab count is updated before the page receives its new list.
                    setmViewLer(typeBean.getCustomerBeans().size(),i);
                    ((CustomerClassificationFregment)fragment).setCustomers(typeBean.getCustomerBeans(),true);
                }
            }
        }
        // Runs only with six or more pages, and each call is made only when the page at that index
        // is of the named type.
        if (mFragmentList!=null&&mFragmentList.size()>5){
            if (mFragmentList.get(0) instanceof CustomerMainListFragment) ((CustomerMainListFragment) mFragmentList.get(0)).refreshCustomerList();
            if (mFragmentList.get(4) instanceof MemberPrenticeFragment) ((MemberPrenticeFragment) mFragmentList.get(4)).onRefresh();
        }
    }

    /**
     * Loads the customers that belong to the current member in the current store. On success the
     * list is cached under the company id, "CustomerMainList" and the username, and a null list
     * becomes empty. isRefresh true goes through setRefreshData to build the pager; false regroups
     * into the existing type lists and refreshes the pages. A failed request changes nothing.
     */
    private void getMineConsumers(final boolean isRefresh) {
        if (memberBean == null) return;
        if (!memberBean.getRid().equals("1")) {
            memberBean.getEoid();
        }

        // The store id comes from getSId, the same source getDataList uses when it filters by sid.
        final String finalSid = getSId();
        PostRequestParams payload = new PostRequestParams();
        payload.setCid(cid);
        payload.setSid(finalSid);
        payload.setBelong(memberBean.getUsername());
        final String json = JsonUtrls.toBase64Json("xxtx_wc", "consumerWebService", "selectConsumerBelong", payload);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().selectMineConsumers(json), this, true, new ICallBack<List<CustomerBean>>() {
            @Override
            public void onSuccess(List<CustomerBean> list) {
                if (list != null) {
                    //存缓存
                    ACache.get(mApplicationContext)
                            .put(cid + "CustomerMainList" + memberBean.getUsername(), (Serializable) list);
                } else {
                    list = new ArrayList<>();
                }
                if (isRefresh) {
                    setRefreshData(list);
                } else {
                    getDataList(list);
                    refreshItemData();
                }
            }

            @Override
            public void onFail(@NotNull ApiException e) {

            }
        });
    }


    /**
     * 获取店铺id
     */
    private String getSId() {
        // Prefers the branch id stored under selectBranchSid. Only when that value is empty and a
        // store has been chosen does it return mStoreBean's sid instead.
        String localStore = SystemPreferences.getString("selectBranchSid", "");
        if (mStoreBean != null && StringUtils.isEmpty(localStore)) {
            localStore = mStoreBean.getSid();
        }
        return localStore;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; any other result code is ignored, including for
        // request codes that would be forwarded to a page.
        if (resultCode == Activity.RESULT_OK) {
            // A chosen store opens the soft-talk screen.
            if (requestCode == SEND_ACVERTORIAL_CHOOSE_STORE_CODE && data != null) {
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                if (storeBean != null) {
                    NavigateUtil
                            .startSoftTalkActivity(getActivity(), storeBean);
                }
            } else if (requestCode == CHOICE_STORE) {
                // Stores the chosen store, then opens the multi-contact picker. It passes the
                // first page's customer list when that page is a CustomerMainListFragment and null
                // otherwise; the picker returns under MULTI_ADD_CONTACTS_REQUSTCODE.
                mStoreBean = (StoreBean) data.getSerializableExtra("store_bean");
                List<CustomerBean> customerBeans = null;
                if (fragmentPagerAdapter != null) {
                    Fragment fragment = fragmentPagerAdapter.getItem(0);
                    if (fragment != null && fragment instanceof CustomerMainListFragment) {
                        customerBeans = ((CustomerMainListFragment) fragment).getCustomerBeans2();

                    }
                    NavigateUtil.startMultiChoiceContacts(getActivity(), customerBeans, MULTI_ADD_CONTACTS_REQUSTCODE);
                }
            } else if (requestCode == MUTIL_CHOICE_CUTOMER) {
                // Joins the chosen usernames with semicolons and no trailing one (a, b, c gives
                // "a;b;c"), keeps them in mPhone and opens the article library under code 1566.
                List<CustomerBean> customerBeans = (ArrayList<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                if (customerBeans != null && customerBeans.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < customerBeans.size(); i++) {
                        if (i < customerBeans.size() - 1) {
                            stringBuilder.append(customerBeans.get(i).getUsername()).append(";");
                        } else {
                            stringBuilder.append(customerBeans.get(i).getUsername());
                        }
                    }
                    mPhone = stringBuilder.toString();

                    NavigateUtil.startAdvertorialLibsActivity(getActivity(), 1566, "1");
                }
            } else if (requestCode == 1566) {
                // Second step of the SMS flow: the text returned by the library is sent to the
                // recipients held in mPhone.
                String content = data.getStringExtra("content");
                NavigateUtil.sendSms(getActivity(), mPhone, content);
            } else if (requestCode == MULTI_ADD_CONTACTS_REQUSTCODE) {//添加联系人
                // Before import, each chosen contact gets company, store, creation address,
                // creator, owner, type 2, level 4 and the staff fields for the member's role.
                final List<CustomerBean> customerBeans = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                if (customerBeans == null) {
                    return;
                }

                mChoiceAddCustomerBeans = new ArrayList<>();
                // The location is fetched first because each bean stores the resolved address, so
                // all further work happens in the callback.
                LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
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
                            } else {
                                if (memberBean.getRid().equals("5")) {
                                    bean.setAdviser(memberBean.getUsername());
                                    bean.setAdvisername(memberBean.getName());
                                }
                            }
                            bean.setBelong(memberBean.getUsername());
                            mChoiceAddCustomerBeans.add(bean);
                        }
                        if (mChoiceAddCustomerBeans.size() > 0) {
                            // Only a non-empty selection is sent for duplicate filtering and
                            // insertion.
                            addMutilCustomerInfo(mChoiceAddCustomerBeans);
                        }
                    }
                });
            } else if (requestCode == BANDER_CODE) {
                if (data != null) {
                    StoreBean storeBean = (StoreBean) data
                            .getSerializableExtra("store_bean");
                    if (storeBean != null) {
                        // Posted again as an event carrying the store, so the store update and
                        // refresh happen in onEventMainThread.
                        EventBusBean bean = new EventBusBean(BANDER_CODE);
                        bean.setObject(storeBean);
                        EventBus.getDefault().post(bean);
                    }
                }
            } else {
                // Other request codes belong to the visible page and are passed on to it.
                Fragment currentFragment = getCurrentFragment();
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Fetches the store's existing customers, removes from beans every contact whose username
     * already exists, and batch-inserts the rest. The comparison runs as an xUtils background
     * task, and the toasts and the insert request are posted back to the main thread.
     */
    private void addMutilCustomerInfo(final List<CustomerBean> beans) {

        final String finalSid = getSId();
        final PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setCid(cid);
        postRequestParams.setSid(finalSid);

        final String json = JsonUtrls.toBase64Json("xxtx_wc", "consumerWebService", "selectNormalConsumer", postRequestParams);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().selectNormalConsumer(json), this,
                true, new ICallBack<List<CustomerBean>>() {
                    @Override
                    public void onSuccess(final List<CustomerBean> mCustomerBeans) {
                        // The server's list is cached under the store id plus "CustomerMainList".
                        if (mCustomerBeans != null) {
                            //存缓存
                            ACache.get(mApplicationContext)
                                    .put(finalSid + "CustomerMainList",
                                            (Serializable) mCustomerBeans);
                            if (mCustomerBeans != null) {
                                //开子线程操作
                                x.task().run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Usernames are used only as keys, so containsKey below
                                        // acts as a fast existence check.
                                        HashMap<String, Object> mDatas = new HashMap<>();
                                        for (CustomerBean customerBean : mCustomerBeans) {
                                            //存取服务器拿回来的关键字
                                            mDatas.put(customerBean.getUsername(),null);
                                        }
                                        //是否有存在的客户
                                        boolean isHas = false;
                                        // Removing the bean at i shifts the next one into i, so
                                        // i-- makes the loop check it too. Example: with beans a,
                                        // b, c and b already on the server, b is removed at i = 1,
                                        // the increment brings i back to 1, and c is checked.
                                        for (int i = 0; i < beans.size(); i++) {
                                            if (mDatas.containsKey(beans.get(i).getUsername())) {
                                                beans.remove(i);
                                                isHas = true;
                                                i--;
                                            }
                                        }

                                        if (beans.size() > 0) {

                                            boolean finalIsHas = isHas;
                                            // The toast and the request run on the main looper
                                            // because this code runs on a worker thread.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (finalIsHas) {
                                                        showToast("已自动排除已存在客户", false);
                                                    }

                                                    Map<String, Object> params = new HashMap<>();
                                                    params.put("classname", "consumerWebService");
                                                    params.put("systemname", "xxtx_wc");
                                                    params.put("methodname", "insertConsumerBatch");
                                                    // The filtered beans are sent as the paraList of
                                                    // insertConsumerBatch.
                                                    params.put("paraList", beans);
                                                    final String newJson = JsonUtrls.toBase64Json(params);
                                                    RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().addMutilCustomerInfo(newJson), CustomerLibrarySecondLevelTabListFragment.this, true, new ICallBack<List<CustomerBean>>() {
                                                        @Override
                                                        public void onSuccess(List<CustomerBean> list) {
                                                            // On a non-empty insert result, event 500 carries
                                                            // the number inserted, and event 100 leads
                                                            // onEventMainThread to refresh the tabs.
                                                            if (list != null && list.size() > 0) {
                                                                EventBus.getDefault().post(new EventBusBean(500, list.size()));
                                                                EventBusBean beanl = new EventBusBean(100);
                                                                EventBus.getDefault().post(beanl);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFail(@NotNull ApiException e) {

                                                        }
                                                    });

                                                }
                                            });

                                        } else {
                                            // Every chosen contact already existed, so nothing is
                                            // inserted and the user is told to choose again.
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
                        }
                    }

                    @Override
                    public void onFail(@NotNull ApiException e) {

                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; they must not be used after this point.
        unbinder.unbind();
    }

}
