/*
 * Shows a customer picker split into tabs by customer type: a TabLayout over a ViewPager with one
 * SelectCustomerItemFragment per type, and a count badge on each tab. On first visibility it
 * either decodes a JSON customer list from the arguments or fetches the current member's
 * customers. It then fetches the company's type cascade, buckets the customers by type and branch
 * into mCustomerTypeMap, and only then builds the pager. Later refreshes rebucket into the same
 * map and update the badges through countMap. onActivityResult routes the results of store choice,
 * multi-select, SMS content and contact import, and the import path drops existing customers
 * before a batch insert.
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

import org.jetbrains.annotations.NotNull;
import org.xutils.x;

/**
 * Views are bound in onCreateView, but all data setup happens in onFirstUserVisible. The pager
 * exists only after the type request in setRefreshData succeeds, so fragmentPagerAdapter and
 * mFragmentList stay null until then.
 */
public class SelectCustomerLibrarySecondLevelListFragment extends BaseUIFragment {
    /**
     * Created in initViewPager and read by refreshItemData and by the CHOICE_STORE result branch.
     */
    private TabPagerAdapter fragmentPagerAdapter = null;

    Unbinder unbinder;
    @BindView(R.id.tabLayout_two)
    TabLayout tabLayout;//顶部标题
    @BindView(R.id.customer_view_pager_two)
    ViewPager customerViewPager;
    @BindView(R.id.customer_radio)
    RadioGroup customerRadio;
    /**
     * Must be called before initViewPager runs, because the list reaches the child fragments only
     * when getItemFragment creates them; assigning a new list later does not reach tabs that
     * already exist.
     */
    public void setmExceptNumbers(List<String> mExceptNumbers) {
        this.mExceptNumbers = mExceptNumbers;
    }

    private List<String> mExceptNumbers;
    private View rootView;
    private List<Fragment> mFragmentList;//Fragment列表
    private List<String> stringList;
    protected CountListener countListener;//计数接口
    private View mTopBarView;//顶部搜索布局
    private String cid;
    /**
     * Tab order as string resource ids. An index into this list is the tab position used by
     * countMap, mFragmentList, stringList and the TabLayout.
     */
    private List<Integer> mTitles;
    private List<CustomerBean> mChoiceAddCustomerBeans;
    /**
     * Request codes matched in onActivityResult; the advertorial content request uses the literal
     * 1566 there instead of a constant.
     */
    private static final int MUTIL_CHOICE_CUTOMER=1213;
    private static final int MULTI_ADD_CONTACTS_REQUSTCODE=1006;
    private static final int BANDER_CODE = 1206;

    private MarqueeControllableTextView titleView;//标题View
    private ImageView downTouch;//下拉按钮
   /**
    * Keyed by type id string; each value's customer list holds the customers of that type, filled
    * by getDataList. It is seeded with empty beans for the ids in mTabTitleMap, and server types
    * with the same id then overwrite them.
    */
   private HashMap<String, CustomerTypeBean> mCustomerTypeMap;//各二级列表
    /**
     * Maps tab position to customer count and is created anew in initViewPager; getItemNubFragment
     * reads it to show or hide a badge.
     */
    private HashMap<Integer, Integer> countMap;//数字标记缓存
    private int curruntpos;
    private static final int SEND_ACVERTORIAL_CHOOSE_STORE_CODE = 1003;
    private static final int CHOICE_STORE =1005;
    /**
     * Set by the CHOICE_STORE result. getSId falls back to its sid when no branch sid is stored in
     * preferences, and getItemFragment passes it to each tab in the arguments.
     */
    private StoreBean mStoreBean;
    /**
     * Semicolon-joined usernames kept between the multi-select result and the content result that
     * sends the SMS.
     */
    private String mPhone;

    /**
     * Maps each title resource to the customer type id its tab shows, e.g. customer_tab6 to "2".
     * These ids link tabs to mCustomerTypeMap and to the values of CustomerBean.getType.
     */
    private HashMap<Integer, String> mTabTitleMap;
    private MemberBean memberBean;

    public void setCountListener(CountListener countListener, int curruntpos) {
        this.countListener = countListener;
        this.curruntpos = curruntpos;
    }

    public SelectCustomerLibrarySecondLevelListFragment() {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_library_second_level_list;
    }

    /**
     * Builds the type mapping afresh on first visibility, then loads data. Without arguments,
     * getMineConsumers(true) fetches the member's customers and chains into setRefreshData. With
     * arguments, the list passed in skips that request and goes straight to the type request.
     */
    @Override
    public void onFirstUserVisible() {
        // Member and company are read once here; every later request reuses cid and memberBean.
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
        mTabTitleMap = new HashMap<>();
        mCustomerTypeMap = new HashMap<>();
        mTabTitleMap.put(R.string.customer_tab2, "5");
        mTabTitleMap.put(R.string.customer_member_tab, "1");
        mTabTitleMap.put(R.string.customer_tab6, "2");
        mTabTitleMap.put(R.string.customer_tab7, "3");
        mTabTitleMap.put(R.string.customer_tab8, "6");
        mTabTitleMap.put(R.string.customer_invalid_customer_tab, "7");
        mTitles = new ArrayList<>();
        mTitles.add(R.string.customer_tab2);
        mTitles.add(R.string.customer_tab6);
        mTitles.add(R.string.customer_tab7);
        mTitles.add(R.string.customer_member_tab);//会员

        mTitles.add(R.string.customer_tab8);
        mTitles.add(R.string.customer_invalid_customer_tab);//无效客户
        // Seeds one empty CustomerTypeBean per type id so every tab has a bucket even if the
        // server returns no such type. HashMap iteration order does not matter, because lookups
        // are by id.
        for (Map.Entry<Integer, String> ie :
                mTabTitleMap.entrySet()) {
            mCustomerTypeMap.put(ie.getValue(), new CustomerTypeBean());

        }
        tabLayout.setVisibility(View.VISIBLE);
        customerViewPager.setVisibility(View.VISIBLE);
        // The radio group is hidden, so the tabs are the only navigation.
        customerRadio.setVisibility(View.GONE);
        Bundle arguments=getArguments();
        if (arguments==null) {
            getMineConsumers(true);
        }else {

            // beansNextLeal holds a JSON customer array supplied by whoever opened this fragment;
            // decoding it replaces the member-customers request.
            String beanstr= arguments.getString("beansNextLeal");

            List<CustomerBean> mBeans =  JsonUtrls.jsonToArrayList(beanstr,CustomerBean.class);
            setRefreshData(mBeans);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout; ButterKnife binds the annotated views to it, and the
        // Unbinder is released in onDestroyView.
        View view = super.onCreateView(inflater,container,savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return  view;
    }
    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserVisible() {



    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
    }
    /**
     * Refetches without rebuilding the pager: isfrist false makes getMineConsumers rebucket into
     * the existing map and update the tabs.
     */
    private void refreshData() {//刷新页面数据
        getMineConsumers(false);

    }

    @Override
    protected void setData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Path for a list supplied by the caller. It rebuckets into the existing type map and pushes
     * the counts to the tabs, so it depends on initViewPager having already set
     * fragmentPagerAdapter.
     */
    public void refreshData(List<CustomerBean> list) {//刷新页面数据

        getDataList(list);
        refreshItemData();
    }


    /**
     * 滑动页面初始化实现Listener
     */
    private void initViewPager() {
        // The list is only created if absent, and getItemFragment returns null unless this list
        // exists, so this must precede the loop.
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
        }
        // countMap must exist before the loop, because getItemFragment records each tab's initial
        // size in it.
        stringList = new ArrayList<>();
        countMap = new HashMap<>();
        for (int i = 0; i < mTitles.size(); i++) {
            String tabName = getResources().getString(mTitles.get(i));
            stringList.add(tabName);
            Fragment classificationFragment = getItemFragment(i);
            mFragmentList.add(classificationFragment);
        }

        // Children are built eagerly and handed to the adapter together with their titles.
        fragmentPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragmentList, stringList);
        customerViewPager.setAdapter(fragmentPagerAdapter);
        // Keeps every page alive: with six tabs the limit is 5, so no child is destroyed when
        // swiping.
        customerViewPager.setOffscreenPageLimit(mFragmentList.size() - 1);
        customerViewPager.setCurrentItem(0);
        // setupWithViewPager creates the tabs from the adapter, so initTabLayout must run after it
        // to find them by index.
        tabLayout.setupWithViewPager(customerViewPager);
        initTabLayout();
    }

    /**
     * 设置首页Customer顶部导航Item数据和Listener监听
     */
    private void initTabLayout() {
        // Replaces each tab's view with a custom label plus badge. Tab 0 starts at 13sp because it
        // is the selected page and the others at 12sp, which matches the sizes setTabViewTxt
        // applies later.
        for (int i = 0; i < stringList.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout_check_txt, null);
            if (tab != null) {
                tab.setCustomView(view);//TODO, 值得注意的一点就是在什么时候给自定义视图需要注意
                TextView tabLabel = (TextView) view.findViewById(R.id.customer_tab_text);
                TextView topNubView = (TextView) view.findViewById(R.id.top_nub_View);
                tabLabel.setText(stringList.get(i));
                if (i == 0) {
                    tabLabel.setTextSize(13f);
                } else {
                    tabLabel.setTextSize(12f);
                }
                // The badge comes from countMap as filled in getItemFragment; for example, 3
                // customers in bucket "5" give tab 0 a visible "3".
                getItemNubFragment(i, topNubView);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab pages the ViewPager and lets a child that implements
                // IFragmentRedBag rebuild its top bar before the label is enlarged.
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

    private void setTabViewTxt(TabLayout.Tab tab, boolean isSelected) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView tabLabel = (TextView) view.findViewById(R.id.customer_tab_text);
            TextView topNubView = (TextView) view.findViewById(R.id.top_nub_View);
            if (isSelected) {
                // Only tab 0 re-reads its cached count, and only while its badge is hidden; a
                // count that is still zero keeps it hidden.
                if (tab.getPosition() == 0 && topNubView.getVisibility() == View.INVISIBLE) {
                    getItemNubFragment(tab.getPosition(), topNubView);
                }
                tabLabel.setTextSize(13f);
            } else {
                tabLabel.setTextSize(12f);
            }

        }

    }

    /**
     * Shows the cached count for tab i. Zero hides the badge with INVISIBLE, which keeps its
     * layout space; a missing map or entry leaves the view untouched.
     */
    public void getItemNubFragment(int i, TextView topNubView) {
        //根据缓存进行刷新UI
        if (countMap != null && countMap.get(i) != null) {
            int count = countMap.get(i);
            if (count == 0) {
                topNubView.setVisibility(View.INVISIBLE);
            } else {
                topNubView.setVisibility(View.VISIBLE);
            }

            // The text is set even when the badge is hidden, so it already holds the current
            // number.
            topNubView.setText(count + "");

        }
    }

    /**
     * ViewPager滑动item
     * Fragment列表存在时创建对应分类的fragment
     *
     * @param i
     * @return
     */
    public Fragment getItemFragment(int i) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        if (mFragmentList != null) {
            fragment = new SelectCustomerItemFragment();
            //进行数据传递
            CustomerTypeBean customerTypeBean = mCustomerTypeMap.get(mTabTitleMap.get(mTitles.get(i)));
            int count;
            if (customerTypeBean == null) {
                customerTypeBean = new CustomerTypeBean();
                customerTypeBean.setId(mTabTitleMap.get(mTitles.get(i)));
                customerTypeBean.setCustomerBeans(new ArrayList<>());
            }
            count = customerTypeBean.getCustomerBeans().size();
            // Seeds the badge cache; countMap is non-null here because initViewPager creates it
            // before calling this.
            countMap.put(i, count);
            String id = customerTypeBean.getId();

            bundle.putSerializable("store_bean",mStoreBean);
            bundle.putString("typeId", id);

            ((SelectCustomerItemFragment) fragment).setCustomerBeans(customerTypeBean.getCustomerBeans(),false);
            ((SelectCustomerItemFragment) fragment).setmSid(getSId());
            ((SelectCustomerItemFragment) fragment).setmExceptNumbers(mExceptNumbers);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Returns null before the pager is built; otherwise returns the child at the ViewPager's
     * current index.
     */
    public Fragment getCurrentFragment() {
        Fragment fragment = null;
        if (mFragmentList != null) {
            fragment = mFragmentList.get(customerViewPager.getCurrentItem());
        }
        return fragment;
    }


    /**
     * 设置tab上的数字
     */

    private void setmViewLer(int count, int position) {
        LogUtil.e("打印数据count", count + "" + "----position" + position);
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            View view = tab.getCustomView();
            if (view != null) {
                TextView topNubView = (TextView) view.findViewById(R.id.top_nub_View);

                if (countMap != null)
                    countMap.put(position, count);
                getItemNubFragment(position, topNubView);




            }
        }
    }

    /**
     * Second stage of loading: fetches the company's customer type cascade and stores each
     * returned type by id, replacing the seeded empty bean. It then buckets the beans and builds
     * the pager. A null or empty response, or a failure, leaves the pager unbuilt.
     */
    private synchronized void setRefreshData(List<CustomerBean> beans) {

      // Captured for the callback, which runs after this method has returned.
      final   List<CustomerBean> finalBeans=beans;
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setCid(cid);


        String param = JsonUtrls.toBase64Json("xxtx_wc", "consumerTypeWebService", "selectConsumerTypeCascade", requestParams);
        RequestModule.getInstance()
                .baseRequest(RetrofitHttpRequest.getInstance().getRequest().getConsumerTypeCascade(param), this, false,
                new ICallBack<List<CustomerTypeBean>>() {
                    @Override
                    public void onSuccess(List<CustomerTypeBean> o) {

                        if (o != null && o.size() > 0) {
                            for (
                                    CustomerTypeBean typeBean : o) {
                                mCustomerTypeMap.put(typeBean.getId(), typeBean);
                            }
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
     * 根据全记客户集合传递全部fragment
     */
    private void getDataList(List<CustomerBean> beans) {
        String sId = getSId();
        if (mCustomerTypeMap != null && mCustomerTypeMap.size() > 0&&beans!=null) {
            for (Map.Entry<String, CustomerTypeBean> ie:mCustomerTypeMap.entrySet()) {
                CustomerTypeBean typeBean=ie.getValue();
                if (typeBean!=null) {
                    if (typeBean.getCustomerBeans()!=null) {
                        // Clearing keeps the same list object that getItemFragment handed to the
                        // children, instead of swapping in a new one.
                        typeBean.getCustomerBeans().clear();
                    }else {
                        typeBean.setCustomerBeans(new ArrayList<>());
                    }
                    for (
                            CustomerBean customerBean : beans) {
                        //根据sid条件进行判断某一个分店下的客户信息

                        if (!TextUtils.isEmpty(typeBean.getId())&&customerBean!=null&&typeBean.getId().equals(String.valueOf(customerBean.getType()))&&sId.equals(customerBean.getSid())){
                            typeBean.getCustomerBeans().add(customerBean);
                        }
                    }

                }

            }

        }


    }

    /**
     * recycler数据刷新
     */
    private void refreshItemData() {
        if (mCustomerTypeMap==null||mTabTitleMap==null){
            return;
        }
        if (mTabTitleMap.size() > 0) {
            for (int i = 0; i < mTabTitleMap.size(); i++) {
                Fragment fragment = fragmentPagerAdapter.getItem(i);
                List<CustomerBean> customerBeans = mCustomerTypeMap.get(mTabTitleMap.get(mTitles.get(i))).getCustomerBeans();
                if (customerBeans == null) {
                    customerBeans = new ArrayList<>();
                }
                setmViewLer(customerBeans.size(), i);
                if (fragment instanceof CustomerClassificationFregment) {

                        ((CustomerClassificationFregment) fragment).setCustomers(customerBeans,true);
                }
            }
        }
    }


    /*******************查询各种客户信息**************************/

    /**
     * 查询归属当前用户的客户信息
     */
    private void getMineConsumers(boolean isfrist) {
        if (memberBean == null) return;
        if (!memberBean.getRid().equals("1")) {
            String eoid = memberBean.getEoid();
        }
        String sId = getSId();
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setCid(cid);
        requestParams.setSid(sId);
        requestParams.setBelong(memberBean.getUsername());
        String paramMines = JsonUtrls.toBase64Json("xxtx_wc", "consumerWebService", "selectConsumerBelong", requestParams);
        RequestModule.getInstance()
                .baseRequest(RetrofitHttpRequest.getInstance().getRequest().selectMineConsumers(paramMines), this, true,
                new ICallBack<List<CustomerBean>>() {
                    @Override
                    public void onSuccess(List< CustomerBean> o) {
                        if (o != null) {
                            ACache.get(mApplicationContext).put(cid + "CustomerMainList" + memberBean.getUsername(), (Serializable) o);
                        } else {
                            o = new ArrayList<>();
                        }

                        if(isfrist){setRefreshData(o);}else {
                            getDataList(o);
                            refreshItemData();
                        }
                    }

                    @Override
                    public void onFail(@NotNull ApiException e) {

                    }
                });
    }


    /**
     * 获取SId
     *
     * @return
     */
    private String getSId() {
        String sId = SystemPreferences.getString("selectBranchSid", "");
        if (mStoreBean != null && StringUtils.isEmpty(sId)) {
            sId = mStoreBean.getSid();
        }
        return sId;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not OK are ignored entirely, including those meant for child fragments.
        if(resultCode==  Activity.RESULT_OK){
            // A store chosen for sending opens the soft talk screen with it.
            if (requestCode == SEND_ACVERTORIAL_CHOOSE_STORE_CODE && data != null) {
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                if (storeBean != null) {
                    NavigateUtil.startSoftTalkActivity(getActivity(), storeBean);
                }
            }else  if (requestCode == CHOICE_STORE) {
                // Remembers the store, takes page 0's customer list if that page is a
                // CustomerMainListFragment (otherwise null), and opens multi-choice contacts,
                // whose result returns as MULTI_ADD_CONTACTS_REQUSTCODE.
                mStoreBean = (StoreBean) data.getSerializableExtra("store_bean");
                List<CustomerBean> list=null;

                if (fragmentPagerAdapter != null) {
                    Fragment fragment = fragmentPagerAdapter.getItem(0);
                    if (fragment != null && fragment instanceof CustomerMainListFragment) {
                         list=(((CustomerMainListFragment) fragment).getCustomerBeans2());
                    }
                    NavigateUtil.startMultiChoiceContacts(getActivity(), list,
                            MULTI_ADD_CONTACTS_REQUSTCODE);
                }

            } else if (requestCode == MUTIL_CHOICE_CUTOMER) {//多选客户发送短信
                List<CustomerBean> beans = (ArrayList<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                if (beans == null || beans.size() <= 0) {
                } else {
                    // Joins usernames with ';' and no trailing separator, e.g. customers a, b, c
                    // give "a;b;c", which later becomes the SMS recipient string.
                    String phones = "";
                    for (int i = 0; i < beans.size(); i++) {
                        if (i < beans.size() - 1) {
                            phones = phones + beans.get(i).getUsername() + ";";
                        } else {
                            phones = phones + beans.get(i).getUsername();
                        }
                    }
                    mPhone = phones;
                    // Asks for the message text with request code 1566; the branch below sends it
                    // to mPhone.
                    NavigateUtil.startAdvertorialLibsActivity(getActivity(), 1566, "1");
                }
            } else if (requestCode == 1566) {
                // Sends the chosen content to the numbers saved by the multi-select step.
                String content = data.getStringExtra("content");
                NavigateUtil.sendSms(getActivity(), mPhone, content);
            }else if (requestCode==MULTI_ADD_CONTACTS_REQUSTCODE){//添加客户
                List<CustomerBean> customerBeans = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                if (customerBeans == null) {

                } else {

                    mChoiceAddCustomerBeans = new ArrayList<>();
                    // The address arrives in a callback, so stamping the contacts and inserting
                    // them happen only after location returns.
                    LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
                        @Override
                        public void getResult(String address) {
                            // Every selected contact is stamped with the company, the address, the
                            // branch sid, the creator and fixed defaults (source "020", type 2,
                            // level 4 named "C客"), then collected for the insert.
                            for (
                                    CustomerBean bean : customerBeans) {
                                bean.setCid(cid);
                                bean.setCreateaddress(address);
                                bean.setSid(getSId());
                                bean.setSourceid("020");
                                bean.setCreator(memberBean.getUsername());
                                bean.setType(2);
                                bean.setLevel(4);
                                bean.setLevelname("C客");
                                if (memberBean.getRid().equals("4")) {//4美容 5导购
                                    bean.setBeautician(memberBean.getUsername());
                                    bean.setBeautyname(memberBean.getName());
                                } else if (memberBean.getRid().equals("5")) {
                                    bean.setAdviser(memberBean.getUsername());
                                    bean.setAdvisername(memberBean.getName());
                                }
                                bean.setBelong(memberBean.getUsername());

                                mChoiceAddCustomerBeans.add(bean);
                            }
                            if (mChoiceAddCustomerBeans.size() > 0) {
                                addMutilCustomerInfo(mChoiceAddCustomerBeans);
                            }
                        }
                    });

                }
            }else if (requestCode == BANDER_CODE){

                // Rebroadcasts the selected store as an EventBusBean with code 1206 for
                // subscribers elsewhere.
                if (data!=null) {
                    StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                    if (storeBean != null) {
                        EventBusBean busBean = new EventBusBean(1206);
                        busBean.setObject(storeBean);
                        EventBus.getDefault().post(busBean);
                    }
                }
            }else {
                // Any other request code is forwarded to the child currently shown in the pager.
                getCurrentFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    /**
     * 多选添加微客户
     */

    private void addMutilCustomerInfo(List<CustomerBean> beans) {
        // The sid is read once, so the cache key and the request use the same branch.
        final String finalSid = getSId();
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setCid(cid);
        requestParams.setSid(finalSid);
        String param = JsonUtrls.toBase64Json("xxtx_wc", "consumerWebService", "selectNormalConsumer", requestParams);
        RequestModule.getInstance()
                .baseRequest(RetrofitHttpRequest.getInstance().getRequest().selectNormalConsumer(param), this, true,
                new ICallBack<List<CustomerBean>>() {
                    @Override
                    public void onSuccess(List<CustomerBean> mCustomerBeans) {
                        if (mCustomerBeans != null) {
                            ACache.get(mApplicationContext).put(finalSid + "CustomerMainList", (Serializable) mCustomerBeans);

                            if (mCustomerBeans != null) {
                                x.task().run(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean IsHas = false;
                                        HashMap<String, Object> mmap = new HashMap<>();
                                        // Usernames go into a map as keys for constant-time
                                        // membership checks; the values are never read.
                                        for (CustomerBean item : mCustomerBeans) {
                                            mmap.put(item.getUsername(), null);
                                        }
                                        for (int i = 0; i < beans.size(); i++) {
                                            String cmobile = beans.get(i).getUsername();
                                            if (mmap.containsKey(cmobile)) {
                                                // Stepping i back after remove stops the next
                                                // element from being skipped, e.g. removing index 1
                                                // of [a,b,c] shifts c to index 1, which is checked
                                                // next.
                                                beans.remove(i);
                                                i--;
                                                IsHas = true;
                                            }
                                        }
                                        if (beans.size() > 0) {
                                            final boolean finalIsHas = IsHas;
                                            // The toast and the request go to the main looper,
                                            // because this code runs on a background task.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (finalIsHas) {
                                                        showToast("已自动排除已存在客户", false);
                                                    }
                                                    String param = "";
                                                    // The batch insert carries the filtered beans as
                                                    // paraList, together with the system, class and
                                                    // method names.
                                                    Map<String, Object> map = new HashMap<>();
                                                    map.put("classname", "consumerWebService");
                                                    map.put("systemname", "xxtx_wc");
                                                    map.put("methodname", "insertConsumerBatch");
                                                    map.put("paraList", beans);
                                                    param = JsonUtrls.toBase64Json(map);
                                                    RequestModule.getInstance()
                                                            .baseRequest(RetrofitHttpRequest.getInstance().getRequest().addMutilCustomerInfo(param),
                                                            SelectCustomerLibrarySecondLevelListFragment.this, true,
                                                            new ICallBack<List<CustomerBean>>() {
                                                                @Override
                                                                public void onSuccess(List<CustomerBean> beans) {
                                                                    // A non-empty result posts an event with code 500
                                                                    // carrying the inserted count, followed by one with
                                                                    // code 100.
                                                                    if (beans!= null && beans.size() > 0) {
                                                                        EventBus.getDefault().post(new EventBusBean(500, beans.size()));
                                                                        EventBusBean busBean = new EventBusBean(100);
                                                                        EventBus.getDefault().post(busBean);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFail(@NotNull ApiException e) {

                                                                }
                                                            });
                                                }
                                            });

                                        } else {
                                            // Every selected contact already exists, so nothing is
                                            // inserted and the user is asked to choose again.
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
