/*
 * Loads the signed-in member's customers, buckets them by customer type and shows one tab per
 * type, each tab with a count badge. setData reads the arguments, maps each tab title to a type
 * id, seeds an empty bucket per type id and calls getMineConsumers(true). On success,
 * setRefreshData fetches the company's customer types, getDataList sorts the customers into
 * mCustomerTypeMap, and initViewPager builds the pages and tabs. An EventBus event with id 100
 * calls getMineConsumers(false) instead, which re-buckets the list and refreshItemData pushes new
 * counts and lists into the existing pages. initViewPager reads rootView, so onCreateView must
 * have run before the first fetch succeeds.
 */
package com.ralrimex.workgroup.customerLbrary;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.user.XxtxUserCheckManager;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.customer.fragment.CustomerClassificationFregment;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.shoutu.fragment.MemberPrenticeFragment;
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

public class SelectCustomerLibraryListFragment extends BaseUIFragment {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.customer_view_pager)
    ViewPager customerViewPager;
    /**
     * Buckets keyed by customer type id, each CustomerTypeBean holding the customers of that type;
     * setData seeds an empty bean for every tab's type id, and server results and the two local
     * types then replace them by id.
     */
    private HashMap<String, CustomerTypeBean> mCustomerTypeMap;
    /**
     * Tab title string resource to the type id that tab shows; getItemFragment and refreshItemData
     * use it to find a tab's bucket in mCustomerTypeMap.
     */
    private HashMap<Integer, String> mTabTitleMap;
    /**
     * Tab order: index i is both page i and tab i, and every entry must also be a key of
     * mTabTitleMap.
     */
    private List<Integer> mTitles;
    private List<String> stringList;
    private View rootView;
    Unbinder unbinder;
    private TabPagerAdapter fragmentPagerAdapter = null;
    private List<Fragment> mFragmentList;
    private String cid;
    private MemberBean memberBean;
    /**
     * Badge count per tab position; getItemNubFragment reads it when its posted Runnable runs, so
     * a count stored before that moment is the one shown.
     */
    private HashMap<Integer, Integer> countMap;
    private boolean isChoiceNoBelong;//是否选择没有归属的客户
    private static final String TYPE_ID_005 = "005";//机器人拓客
    private static final String TYPE_ID_021 = "021";//软文拓客
    private static final String ADD_MANULLY_ID = "056";//手动添加
    private CompanyBean mCompanyBean;
    private StoreBean mStoreBean;
    /**
     * The last full customer list fetched, passed as JSON to the first tab's page and to its
     * refresh.
     */
    private List<CustomerBean> beansNextLeal;
    private String mSid;
    private MemberBean mChoiceMemberCusomers;

    /**
     * Numbers handed to each child page; replaced with an empty list when the arguments bundle
     * lacks them.
     */
    private ArrayList<String> mExceptNumbers;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_library_list;
    }

    @Override
    protected void setData() {
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        mCompanyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A passed store bean wins over the plain "sid" argument, so mSid ends up as the
            // store's sid whenever a store is given.
            mSid = arguments.getString("sid");
            mStoreBean = (StoreBean) arguments.getSerializable("store_bean");
            if (mStoreBean != null) {
                mSid = mStoreBean.getSid();
            }
            mChoiceMemberCusomers = (MemberBean) arguments.getSerializable("member_bean");
            isChoiceNoBelong = arguments.getBoolean("ischoicenobelong", false);
            mExceptNumbers = arguments.getStringArrayList("except_numbers");
            if (mExceptNumbers == null) {
                mExceptNumbers = new ArrayList<>();
            }
        }
        // Lets onEventMainThread receive events; onDestroyView unregisters, and the two must stay
        // paired.
        EventBus.getDefault().register(this);
        mCustomerTypeMap = new HashMap<>();
        mTabTitleMap = new HashMap<>();
        countMap = new HashMap<>();
        // Each pair links a tab title to the type id whose bucket that tab lists.
        mTabTitleMap.put(R.string.customer_tab1, "0");
        mTabTitleMap.put(R.string.customer_high_seas_tab, "11");
        mTabTitleMap.put(R.string.customer_following_up_tab, "20");
        mTabTitleMap.put(R.string.customer_tab3, TYPE_ID_005);
        mTabTitleMap.put(R.string.customer_tab4, TYPE_ID_021);
        mTabTitleMap.put(R.string.customer_manual_tab, ADD_MANULLY_ID);
        mTabTitleMap.put(R.string.product_code_tab, "22");
        mTabTitleMap.put(R.string.promo_code_tab, "23");
        mTabTitleMap.put(R.string.customer_tab5, "30");
        mTabTitleMap.put(R.string.customer_baidu_bidding_tab, "40");
        mTabTitleMap.put(R.string.customer_tik_tok_tab, "50");
        mTabTitleMap.put(R.string.customer_headlines_tab, "60");
        mTabTitleMap.put(R.string.customer_circle_friends_tab, "70");
        mTabTitleMap.put(R.string.customer_tb_tab, "80");
        mTabTitleMap.put(R.string.customer_jd_tab, "90");

        // The order of these adds is the on-screen tab order, and the index used by countMap and
        // mFragmentList.
        mTitles = new ArrayList<>();
        mTitles.add(R.string.customer_tab1);
        mTitles.add(R.string.customer_high_seas_tab);
        mTitles.add(R.string.customer_following_up_tab);
        //机器人拓客
        mTitles.add(R.string.customer_tab3);
        //软文拓客
        mTitles.add(R.string.customer_tab4);
        //手动添加
        mTitles.add(R.string.customer_manual_tab);
        mTitles.add(R.string.product_code_tab);
        mTitles.add(R.string.promo_code_tab);
        mTitles.add(R.string.customer_tab5);
        mTitles.add(R.string.customer_baidu_bidding_tab);
        mTitles.add(R.string.customer_tik_tok_tab);
        mTitles.add(R.string.customer_headlines_tab);
        mTitles.add(R.string.customer_circle_friends_tab);
        mTitles.add(R.string.customer_tb_tab);
        mTitles.add(R.string.customer_jd_tab);
        // Company id sent with every request here and used in the customer cache key.
        cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
        // Seeding gives each tab a non-null bucket, so lookups by tab type id find a bean even
        // when the server returns no such type.
        for (Map.Entry<Integer, String> entry : mTabTitleMap.entrySet()) {
            mCustomerTypeMap.put(entry.getValue(), new CustomerTypeBean());
        }
        // true means the first load, which goes on to fetch types and build the pager once
        // customers arrive.
        getMineConsumers(true);
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because initViewPager finds the pager and tab views in it; the
        // ButterKnife binding is released in onDestroyView.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Reloads customers without rebuilding tabs: the false flag routes the result to getDataList
     * and refreshItemData.
     */
    private void refreshData() {
        getMineConsumers(false);
    }


    private void initViewPager() {
        // Created on first use; getItemFragment returns null while this list is null, so it must
        // exist before the loop below.
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
        }
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        customerViewPager = (ViewPager) rootView.findViewById(R.id.customer_view_pager);
        stringList = new ArrayList<>();
        // A fresh map so each getItemFragment call below stores the count for its position.
        countMap = new HashMap<>();

        // For index i, resolves the title text and builds page i, keeping titles and pages
        // aligned.
        for (int i = 0; i < mTitles.size(); i++) {
            String str = getResources().getString(mTitles.get(i));
            stringList.add(str);
            mFragmentList.add(getItemFragment(i));
        }

        fragmentPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragmentList, stringList);
        customerViewPager.setAdapter(fragmentPagerAdapter);
        // Later overridden by mTitles.size(); with 15 tabs the limit becomes 15, so every page
        // stays alive and keeps its state while switching.
        customerViewPager.setOffscreenPageLimit(mFragmentList.size() - 1);
        customerViewPager.setCurrentItem(0);
        // Creates the tabs from the adapter's titles. Until this line the layout has no tabs, so
        // getTabAt in setmViewLer returns null during the page loop and only countMap is used;
        // initTabLayout then renders the badges.
        tabLayout.setupWithViewPager(customerViewPager);
        customerViewPager.setOffscreenPageLimit(mTitles.size());
        initTabLayout();

    }

    /**
     * 处理TabLayout
     */
    private void initTabLayout() {
        // Replaces each tab's view with a title plus a badge; tab 0 gets the larger 14sp size
        // because page 0 is the current item.
        for (int i = 0; i < stringList.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout_txt, null);
            if (tab != null) {
                tab.setCustomView(inflate);
                TextView topView = (TextView) inflate.findViewById(R.id.topView);
                TextView topNubView = (TextView) inflate.findViewById(R.id.top_nub_View);
                topView.setText(stringList.get(i));
                if (i == 0) {
                    topView.setTextSize(14f);
                } else {
                    topView.setTextSize(13f);
                }
                // Fills the badge from countMap, filled while the pages were built.
                getItemNubFragment(i, topNubView);
            }
        }
        // Selecting a tab moves the pager, lets pages implementing IFragmentRedBag redraw their
        // top bar, and enlarges the title; unselecting shrinks it back to 13sp.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                customerViewPager.setCurrentItem(tab.getPosition());
                Fragment fragment = mFragmentList.get(tab.getPosition());
                if (fragment instanceof IFragmentRedBag) {
                    ((IFragmentRedBag) fragment).initTopBarView();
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

    /**
     * Selected tabs get 14sp and unselected 13sp. Only for tab 0 with a hidden badge does
     * selection re-read countMap, so a count stored after the badge was hidden can appear; a count
     * of 0 keeps it GONE.
     */
    private void setTabViewTxt(TabLayout.Tab tab, boolean select) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tv = (TextView) customView.findViewById(R.id.topView);
            TextView topNubView = (TextView) customView.findViewById(R.id.top_nub_View);
            if (select) {
                if (tab.getPosition() == 0) {
                    if (topNubView.getVisibility() == View.GONE) {
                        getItemNubFragment(tab.getPosition(), topNubView);
                    }
                }
                tv.setTextSize(14);
            } else {
                tv.setTextSize(13);
            }
        }


    }

    public void getItemNubFragment(final int position, final TextView textNubView) {
        // Posting runs the update on the view's UI thread queue and reads countMap at run time
        // rather than when posted.
        textNubView.post(new Runnable() {
            @Override
            public void run() {
                // With no entry for the position the badge is left as it was; otherwise 0 hides it
                // and any other count shows it, e.g. 3 shows "3".
                if (countMap != null && countMap.get(position) != null) {
                    int tabIndex = countMap.get(position);
                    if (tabIndex == 0) {
                        textNubView.setVisibility(View.GONE);
                    } else {
                        textNubView.setVisibility(View.VISIBLE);
                    }
                    textNubView.setText(tabIndex + "");
                }


            }
        });

    }


    /**
     * Chooses the page class by the tab's title: the first tab gets the second-level list fed with
     * the JSON of beansNextLeal, customer_tab5 gets MemberPrenticeFragment, and every other tab
     * gets a SelectCustomerItemFragment holding its bucket. Also stores the tab's badge count in
     * countMap, and returns null if mFragmentList has not been created.
     */
    public Fragment getItemFragment(int position) {
        Fragment fragment = null;
        Bundle mBundle = new Bundle();
        if (mFragmentList != null) {
            if (mTitles.get(position) == R.string.customer_tab1) {
                // Badge count 0, so the first tab's badge is hidden.
                countMap.put(position, 0);
                fragment = new SelectCustomerLibrarySecondLevelListFragment();
                mBundle.putString("beansNextLeal", JsonUtrls.toJson(beansNextLeal));
                fragment.setArguments(mBundle);
                ((SelectCustomerLibrarySecondLevelListFragment) fragment).setmExceptNumbers(mExceptNumbers);
            } else if (mTitles.get(position) == R.string.customer_tab5) {
                // Also count 0 here; this page is given the tab layout and its own position.
                countMap.put(position, 0);
                fragment = new MemberPrenticeFragment();
                mBundle.putInt("detailtype", 0);
                ((MemberPrenticeFragment) fragment).setTabLayout(tabLayout, position);
            } else {
                fragment = new SelectCustomerItemFragment();
                // Title resolves to a type id, then to its bucket. If no bucket is found, an empty
                // one carrying the tab's type id is used, so the page gets an empty list and the
                // badge shows 0.
                CustomerTypeBean customerTypeBean = mCustomerTypeMap.get(mTabTitleMap.get(mTitles.get(position)));
                if (customerTypeBean == null) {
                    customerTypeBean = new CustomerTypeBean();
                    customerTypeBean.setId(mTabTitleMap.get(mTitles.get(position)));
                    customerTypeBean.setCustomerBeans(new ArrayList<CustomerBean>());
                }
                String typeId = customerTypeBean.getId();
                mBundle.putSerializable("store_bean", mStoreBean);
                mBundle.putString("typeId", typeId);
                // The bucket size is the badge count; for 3 customers of this type countMap holds
                // 3 for this position.
                int count = customerTypeBean.getCustomerBeans().size();
                countMap.put(position, count);
                ((SelectCustomerItemFragment) fragment).setCustomerBeans(customerTypeBean.getCustomerBeans(), false);
                ((SelectCustomerItemFragment) fragment).setmSid(mSid);
                ((SelectCustomerItemFragment) fragment).setmExceptNumbers(mExceptNumbers);
                // Updates the tab's badge only if the tab already exists, which during
                // initViewPager it does not yet.
                setmViewLer(customerTypeBean.getCustomerBeans().size(), position);
            }
            // The shared bundle becomes the page's arguments for whichever branch ran.
            fragment.setArguments(mBundle);
        }
        return fragment;
    }

    /**
     * 获取当前的fragment
     *
     * @return
     */
    public Fragment getCurrentFragment() {
        // Index comes from the pager, so this is the page on screen; null before the pages are
        // built.
        if (mFragmentList != null) {
            return mFragmentList.get(customerViewPager.getCurrentItem());
        }
        return null;
    }


    /**
     * 这个方法是页面接收数据的方法,采用EventBus进行通信  ， 根据bean中的id进行区分 bean中可以放入任意对象
     *
     * @param bean
     */
    public void onEventMainThread(EventBusBean bean) {
        // Only id 100 reloads the customer list; any other id is ignored here.
        if (bean.getId() == 100) {
            refreshData();
        }
    }


    /**
     * Stores the count and schedules the badge redraw. When the tab or its custom view does not
     * exist yet, nothing is stored, so countMap keeps its earlier value.
     */
    private void setmViewLer(final int count, final int position) {
        LogUtil.e("打印数据count", count + "" + "----position" + position);
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView topNubView = (TextView) customView.findViewById(R.id.top_nub_View);
                if (countMap != null) {
                    countMap.put(position, count);
                }
                getItemNubFragment(position, topNubView);
            }

        }
    }


    /**
     * 加载客户类型，分类客户并初始化页面
     *
     * @param beans
     */
    private synchronized void setRefreshData(final List<CustomerBean> beans) {
        // Fetches the company's customer types. On a non-empty answer it files each type under its
        // id, adds the local robot and soft-article types, buckets the given customers and builds
        // the pager. synchronized covers only building and sending the request.
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setCid(cid);
        String requestBody = JsonUtrls.toBase64Json("xxtx_wc", "consumerTypeWebService", "selectConsumerTypeCascade", postRequestParams);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getConsumerTypeCascade(requestBody), this, false,
                new ICallBack<List<CustomerTypeBean>>() {
                    @Override
                    public void onSuccess(final List<CustomerTypeBean> customerTypeBeans) {
                        // A null or empty type list, or a failure, builds nothing, so the pager
                        // stays empty.
                        if (customerTypeBeans != null && customerTypeBeans.size() > 0) {
                            CustomerTypeBean botCustomerTypeBean = new CustomerTypeBean();
                            botCustomerTypeBean.setTypeId(TYPE_ID_005);
                            botCustomerTypeBean.setName("机器人拓客");
                            botCustomerTypeBean.setId(TYPE_ID_005);

                            CustomerTypeBean softCustomerTypeBean = new CustomerTypeBean();
                            softCustomerTypeBean.setTypeId(TYPE_ID_021);
                            softCustomerTypeBean.setName("软文拓客");
                            softCustomerTypeBean.setId(TYPE_ID_021);

                            for (CustomerTypeBean customerTypeBean : customerTypeBeans) {
                                mCustomerTypeMap.put(customerTypeBean.getId(), customerTypeBean);
                            }

                            // Added after the server loop, so these two local beans replace any
                            // server type with the same id.
                            mCustomerTypeMap.put(softCustomerTypeBean.getId(), softCustomerTypeBean);
                            mCustomerTypeMap.put(botCustomerTypeBean.getId(), botCustomerTypeBean);
                            // Bucketing must come before initViewPager, because getItemFragment
                            // reads each bucket's size for the badges.
                            getDataList(beans);
                            initViewPager();
                        }
                    }

                    @Override
                    public void onFail(@NotNull ApiException e) {
                    }
                });
    }

    /**
     * Empties every bucket and refills it from beans. Buckets with a typeId match a customer by
     * sourceid (types 005 and 021) and sid, and the bucket stored under the manual-add key also
     * takes customers whose issd is "1" and whose sid matches. Buckets without a typeId match the
     * customer's type, as a string, against the bucket id plus the sid. One customer may land in
     * several buckets. Null beans leave all buckets untouched.
     */
    private void getDataList(final List<CustomerBean> beans) {
        String finalSid = getSId();
        if (mCustomerTypeMap != null && mCustomerTypeMap.size() > 0 && beans != null) {
            for (Map.Entry<String, CustomerTypeBean> entry : mCustomerTypeMap.entrySet()) {
                CustomerTypeBean typeBean = entry.getValue();
                if (typeBean == null) {
                    continue;
                }
                if (typeBean.getCustomerBeans() != null) {
                    typeBean.getCustomerBeans().clear();
                } else {
                    typeBean.setCustomerBeans(new ArrayList<CustomerBean>());
                }
                for (CustomerBean bean : beans) {
                    if (!TextUtils.isEmpty(typeBean.getTypeId()) && bean != null) {
                        if (typeBean.getTypeId().equals(TYPE_ID_005)) {
                            if (typeBean.getTypeId().equals(bean.getSourceid())
                                    && finalSid.equals(bean.getSid())) {
                                typeBean.getCustomerBeans().add(bean);
                            }
                        } else if (typeBean.getTypeId().equals(TYPE_ID_021)) {
                            if (typeBean.getTypeId().equals(bean.getSourceid())
                                    && finalSid.equals(bean.getSid())) {
                                typeBean.getCustomerBeans().add(bean);
                            }
                        }

                        // Tested against the map key rather than typeId, and only inside the
                        // typeId branch, so the manual bucket fills only when its bean carries a
                        // typeId.
                        if (entry.getKey().equals(ADD_MANULLY_ID)
                                && finalSid.equals(bean.getSid())
                                && "1".equals(bean.getIssd())) {
                            typeBean.getCustomerBeans().add(bean);
                        }
                    } else {
                        if (typeBean != null && !TextUtils.isEmpty(typeBean.getId()) && bean != null) {
                            // The numeric type is turned into text to compare with the id, e.g.
                            // type 20 with the same sid goes into the bucket with id "20".
                            if (typeBean.getId().equals(bean.getType() + "") && finalSid.equals(bean.getSid())) {
                                typeBean.getCustomerBeans().add(bean);
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * 刷新所有客户详情列表
     */
    private void refreshItemData() {
        // Pushes refreshed buckets into existing pages; does nothing before the pager is built.
        // Page 0 is skipped in the loop and handled at the end with the full list.
        if (mCustomerTypeMap == null || mTabTitleMap == null || mFragmentList == null) {
            return;
        }
        if (mTabTitleMap.size() > 0) {
            for (int i = 1; i < mTabTitleMap.size(); i++) {
                Fragment fragment = mFragmentList.get(i);
                // The member page reloads by itself, since it holds no bucket.
                if (mTitles.get(i) == R.string.customer_tab5) {
                    ((MemberPrenticeFragment) mFragmentList.get(i)).onRefresh();
                } else {
                    if (mCustomerTypeMap == null) {
                        continue;
                    }
                    List<CustomerBean> mCustomerBeans;
                    // requireNonNull throws if a tab's type id has no bucket; the seeding in
                    // setData keeps one for every listed id.
                    mCustomerBeans = Objects.requireNonNull(mCustomerTypeMap.get(mTabTitleMap.get(mTitles.get(i)))).getCustomerBeans();
                    if (mCustomerBeans == null) {
                        mCustomerBeans = new ArrayList<>();
                    }
                    // Redraws the tab badge with the new bucket size, e.g. 0 hides it.
                    setmViewLer(mCustomerBeans.size(), i);
                    if (fragment instanceof CustomerClassificationFregment) {
                        ((SelectCustomerItemFragment) fragment).setCustomerBeans(mCustomerBeans, true);
                        setmViewLer(mCustomerBeans.size(), i);
                    }
                }
            }
            Fragment fragment = mFragmentList.get(0);
            if (fragment instanceof CustomerLibrarySecondLevelListFragment) {
                ((CustomerLibrarySecondLevelListFragment) fragment).refreshData(beansNextLeal);
            }
        }
    }

    /**
     * 获取我的客户
     */
    private void getMineConsumers(final boolean isRefresh) {
        // Without a signed-in member no request is made and nothing is built.
        if (memberBean == null) {
            return;
        }
        PostRequestParams postRequestParams = new PostRequestParams();
        String requestBody;
        // Company and sid are always sent. The owner sent as belong is chosen in order: none when
        // customers with no owner are wanted, else the chosen member's username, else the
        // signed-in user's when an explicit sid was given, else none.
        if (isChoiceNoBelong) {
            postRequestParams.setCid(cid);
            postRequestParams.setSid(getSId());
        } else if (mChoiceMemberCusomers != null) {
            postRequestParams.setCid(cid);
            postRequestParams.setSid(getSId());
            postRequestParams.setBelong(mChoiceMemberCusomers.getUsername());
        } else if (!TextUtils.isEmpty(mSid)) {
            postRequestParams.setCid(cid);
            postRequestParams.setSid(getSId());
            postRequestParams.setBelong(memberBean.getUsername());
        } else {
            postRequestParams.setCid(cid);
            postRequestParams.setSid(getSId());
        }
        requestBody = JsonUtrls.toBase64Json("xxtx_wc", "consumerWebService", "selectConsumerBelong", postRequestParams);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().selectMineConsumers(requestBody), this, true,
                new ICallBack<List<CustomerBean>>() {
                    @Override
                    public void onSuccess(List<CustomerBean> customerBeans) {
                        if (customerBeans != null) {
                            // Caches only a non-null list, under cid + "CustomerMainList" + the
                            // username; a null reply becomes an empty list.
                            ACache.get(mApplicationContext).put(cid + "CustomerMainList" + memberBean.getUsername(), (Serializable) customerBeans);
                        } else {
                            customerBeans = new ArrayList<>();
                        }
                        if (customerBeans.size() > 0) {
                            // Joins usernames with commas and none after the last, e.g. a, b, c
                            // gives "a,b,c", for one batch user query.
                            StringBuilder userName = new StringBuilder();
                            for (CustomerBean bean : customerBeans) {
                                if (customerBeans.indexOf(bean) < customerBeans.size() - 1) {
                                    userName.append(bean.getUsername()).append(",");
                                } else {
                                    userName.append(bean.getUsername());
                                }
                            }
                            XxtxUserCheckManager.queryBatchUsers(userName.toString());
                        }
                        // Stored before branching so both the first build and the refresh pass the
                        // same full list to the first tab.
                        beansNextLeal = customerBeans;
                        // The first load fetches types and builds tabs; a reload only re-buckets
                        // and updates the existing pages.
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

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    public void onFirstUserVisible() {

    }

    @Override
    public void onFirstUserInvisible() {

    }

    /**
     * Sid precedence: a non-empty mSid, then the saved "selectBranchSid" preference, then the
     * store bean's sid. With mSid empty, no saved value and store sid "s9", the result is "s9";
     * with none of them set it is the empty string.
     */
    private String getSId() {
        if (!StringUtils.isEmpty(mSid)) {
            return mSid;
        }
        String selectBranch = SystemPreferences.getString("selectBranchSid", "");
        if (mStoreBean != null && StringUtils.isEmpty(selectBranch)) {
            selectBranch = mStoreBean.getSid();
        }
        return selectBranch;
    }

    @Override
    public void onDestroyView() {
        // Releases the ButterKnife binding made in onCreateView and the EventBus registration made
        // in setData.
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the company's existing customers for the current sid, caches them under sid +
     * "CustomerMainList", removes from beans any customer whose username already exists, and sends
     * the rest as one batch insert. beans is changed in place.
     */
    private void addMutilCustomerInfo(final List<CustomerBean> beans) {
        final String finalSid = getSId();
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setCid(cid);
        postRequestParams.setSid(finalSid);
        String requestBody = JsonUtrls.toBase64Json("xxtx_wc", "consumerWebService", "selectNormalConsumer", postRequestParams);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().selectNormalConsumer(requestBody), this, true,
                new ICallBack<List<CustomerBean>>() {
                    @Override
                    public void onSuccess(final List<CustomerBean> mCustomerBeans) {
                        if (mCustomerBeans != null) {
                            ACache.get(mApplicationContext).put(finalSid + "CustomerMainList", (Serializable) mCustomerBeans);
                            if (mCustomerBeans != null) {
                                //根据返回的数据筛选重复的数据
                                x.task().run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the keys matter; the map works as a set of existing
                                        // usernames.
                                        HashMap<String, Object> isExistMap = new HashMap<>();
                                        for (CustomerBean customerBean : mCustomerBeans) {
                                            isExistMap.put(customerBean.getUsername(), null);
                                        }
                                        boolean isHas = false;
                                        // After a removal the next element shifts into index j, so
                                        // j-- checks it next; for [a, b] with a existing, a is
                                        // removed and b is then checked at index 0.
                                        for (int j = 0; j < beans.size(); j++) {
                                            if (isExistMap.containsKey(beans.get(j).getUsername())) {
                                                beans.remove(j);
                                                j--;
                                                isHas = true;
                                            }
                                        }
                                        // When customers remain, the insert is sent from the main
                                        // thread with a toast if any were dropped; when none
                                        // remain only the "all already exist" toast is shown.
                                        if (beans.size() > 0) {
                                            final boolean finalIsHas = isHas;
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (finalIsHas) {
                                                        showToast("已自动排除已存在客户", false);
                                                    }
                                                    HashMap<String, Object> params = new HashMap<>();
                                                    params.put("classname", "consumerWebService");
                                                    params.put("systemname", "xxtx_wc");
                                                    params.put("methodname", "insertConsumerBatch");
                                                    params.put("paraList", beans);
                                                    String requestBody = JsonUtrls.toBase64Json(params);
                                                    RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().addMutilCustomerInfo(requestBody), SelectCustomerLibraryListFragment.this, true,
                                                            new ICallBack<List<CustomerBean>>() {
                                                                @Override
                                                                public void onSuccess(List<CustomerBean> customerBeans) {
                                                                    if (customerBeans != null && customerBeans.size() > 0) {
                                                                        // Event 500 carries the number of inserted
                                                                        // customers; the id 100 event makes
                                                                        // onEventMainThread reload this list.
                                                                        EventBus.getDefault().post(new EventBusBean(500, customerBeans.size()));
                                                                        EventBusBean mEventBusBean = new EventBusBean(100);
                                                                        EventBus.getDefault().post(mEventBusBean);
                                                                    }

                                                                }

                                                                @Override
                                                                public void onFail(@NotNull ApiException e) {
                                                                }
                                                            });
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

                    @Override
                    public void onFail(@NotNull ApiException e) {
                    }
                });
    }

}
