/*
 * Shows a company member's customers as a row of tabs over a ViewPager, with one child fragment
 * per customer category. On first visibility it builds the top bar, pairs 17 tab title resources
 * with category id strings and calls getMineConsumers(true). That call fetches the member's
 * customers; setRefreshData then loads the category list, getDataList sorts customers into
 * per-category buckets, and initViewPager builds the pages. Later refreshes, from EventBus event
 * 100 or a store choice, call getMineConsumers(false), which re-sorts the buckets and pushes them
 * into the existing pages through refreshItemData. Child pages report their counts back through
 * CountListener to setmViewLer, which updates countMap and the tab badges.
 */
package com.ralrimex.workgroup.customerLbrary;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.user.XxtxUserCheckManager;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.customer.fragment.CustomerClassificationFregment;
import com.ralrimex.workgroup.customer.fragment.CustomerMainListFragment;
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
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.Listener.CountListener;
import com.ralrimex.workgroup.zeroDetails.adapter.TabPagerAdapter;
import com.ralrimex.workgroup.zeroDetails.base.BaseUIFragment;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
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
 * 客户列表
 */
public class CustomerLibraryListFragment extends BaseUIFragment {

    /**
     * Bound by ButterKnife in onCreateView, and looked up again by id in initViewPager, so both
     * assignments refer to the same view in rootView.
     */
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.customer_view_pager)
    ViewPager customerViewPager;

    /**
     * Stays null until the first category load succeeds and initViewPager runs; setMenushow and
     * onActivityResult check it before asking it for page 0.
     */
    private TabPagerAdapter fragmentPagerAdapter = null;
    /**
     * Resolved tab title strings, in the same order as mTitles and mFragmentList; initTabLayout
     * walks this list to build one custom tab view per title.
     */
    private List<String> stringList;

    /**
     * Child pages indexed by tab position; getCurrentFragment, refreshItemData and the tab
     * listener all index into it, so its order must stay aligned with mTitles.
     */
    private List<Fragment> mFragmentList;

    /**
     * Used twice: as the request code for the store picker, and as the EventBus event id that
     * carries the chosen StoreBean from onActivityResult to onEventMainThread.
     */
    private static final int BANDER_CODE = 1206;
    /**
     * Holds the full customer list from the latest getMineConsumers response; the first tab gets
     * it as JSON arguments on creation and through refreshData on later reloads.
     */
    private List<CustomerBean> beansNextLeal;

    /**
     * Assigned only in initTopbarView; getMineConsumers returns at once while it is null, so the
     * top bar has to be set up before any customer load.
     */
    private MemberBean memberBean;
    private List<Integer> mTitles;//每个tab的标题
    /**
     * Keyed by category id string; getDataList clears and refills the customer list of every
     * value, and getItemFragment and refreshItemData read those lists per tab.
     */
    private HashMap<String, CustomerTypeBean> mCustomerTypeMap;//封装不同分类下的用户
    /**
     * Comes from a store-picker event or a CHOICE_STORE result; getSId falls back to its sid, and
     * it is passed to category pages and to the single-add screen.
     */
    private StoreBean mStoreBean;//获得店面选择后的StoreBean实例
    //每个tab下面的提示数字
    private HashMap<Integer, Integer> countMap;
    /**
     * Maps a tab title resource id to a category id string; the chain title resource → category id
     * → mCustomerTypeMap entry is how a tab finds its bucket.
     */
    private HashMap<Integer, String> mTabTitleMap;
    Unbinder unbinder;
    /**
     * Company id from PersonInfoManager; it is sent with every request here and forms part of the
     * add-hint preference key and the customer cache key.
     */
    private String cid;
    /**
     * Semicolon-joined usernames of the customers chosen for a bulk SMS, kept between the
     * MUTIL_CHOICE_CUTOMER result and the 1566 result that supplies the message text.
     */
    private String mPhone;
    private View rootView, mTopBarView;
    private MarqueeControllableTextView titleView;
    private ImageView downTouch;

    /**
     * Request code passed to startWhetherJumpBranchActivity; a RESULT_OK answer stores the
     * returned store and opens the multi-contact picker with MULTI_ADD_CONTACTS_REQUSTCODE.
     */
    private static final int CHOICE_STORE = 1005;
    private static final int MULTI_ADD_CONTACTS_REQUSTCODE = 1006;
    /**
     * Set by the public single-customer getLocation and read by insertDocumentDetail once the
     * batch insert for that customer succeeds.
     */
    private ConsumerMemoBean memoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_library_list;
    }


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void setData() {
    }

    /**
     * getDataList treats these two category ids as special: customers join them by source id, not
     * by type.
     */
    private static final String TYPE_ID_005 = "005";//机器人拓客
    private static final String TYPE_ID_021 = "021";//软文拓客

    /**
     * Category id whose bucket getDataList fills with customers flagged issd "1" in the current
     * store; the check compares the map key, not the bean's id.
     */
    private static final String ADD_MANULLY_ID = "056";//手动添加
    private static final int MUTIL_CHOICE_CUTOMER = 1213;
    private static final int SEND_ACVERTORIAL_CHOOSE_STORE_CODE = 1003;


    /**
     * Registers for events and builds the top bar before loading, because getMineConsumers needs
     * the memberBean that initTopbarView sets. A title's position in mTitles becomes its tab
     * index.
     */
    @Override
    public void onFirstUserVisible() {
        EventBus.getDefault().register(this);
        initTopbarView();

        mCustomerTypeMap = new HashMap<>();
        mTabTitleMap = new HashMap<>();
        countMap = new HashMap<>();
        mTitles = new ArrayList<>();
        mTitles.add(R.string.customer_tab1);
        mTitles.add(R.string.customer_high_seas_tab);
        mTitles.add(R.string.customer_precise_tab);
        mTitles.add(R.string.customer_partner_tab);
        mTitles.add(R.string.customer_following_up_tab);
        mTitles.add(R.string.customer_tab3);
        mTitles.add(R.string.customer_tab4);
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


        // Each tab's title resource is paired with the category id its bucket is stored under;
        // these ids must match the ids the category service returns, or the two local constants,
        // for getDataList to fill the right bucket.
        mTabTitleMap.put(mTitles.get(0), "0");
        mTabTitleMap.put(mTitles.get(1), "11");
        mTabTitleMap.put(mTitles.get(2), "12");
        mTabTitleMap.put(mTitles.get(3), "13");
        mTabTitleMap.put(mTitles.get(4), "20");
        mTabTitleMap.put(mTitles.get(5), TYPE_ID_005);
        mTabTitleMap.put(mTitles.get(6), TYPE_ID_021);
        mTabTitleMap.put(mTitles.get(7), ADD_MANULLY_ID);
        mTabTitleMap.put(mTitles.get(8), "22");//产品码
        mTabTitleMap.put(mTitles.get(9), "23");//优惠码
        mTabTitleMap.put(mTitles.get(10), "30");
        mTabTitleMap.put(mTitles.get(11), "40");//百度竞价
        mTabTitleMap.put(mTitles.get(12), "50");//抖音
        mTabTitleMap.put(mTitles.get(13), "60");//今日头条
        mTabTitleMap.put(mTitles.get(14), "70");//朋友圈投放
        mTabTitleMap.put(mTitles.get(15), "80");//淘宝
        mTabTitleMap.put(mTitles.get(16), "90");//京东

        if (PersonInfoManager.getInstance().getCompanyBean() != null) {
            cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
        }
        // Seeds an empty bucket for every category id so each tab has an entry even if the server
        // omits that category. setRefreshData later overwrites any id the server returns. Seeded
        // beans have no id or type id, so getDataList adds no customers to them.
        for (Map.Entry<Integer, String> entry : mTabTitleMap.entrySet()) {
            mCustomerTypeMap.put(entry.getValue(), new CustomerTypeBean());
        }

        //获取分类标题以及客户数据
        getMineConsumers(true);
    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    /**
     * Rebuilds the top bar each time the page becomes visible, re-reading the company and member
     * and re-inflating a fresh custom view.
     */
    @Override
    public void onUserVisible() {
        initTopbarView();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    /**
     * Reloads customers but keeps the existing pager: the false flag sends the result through
     * getDataList and refreshItemData instead of rebuilding the pages.
     */
    private void refreshData() {
        //*********************************获取分类标题以及客户数据 top*************************************
        getMineConsumers(false);
        //*********************************获取分类标题以及客户数据 end*************************************

    }

    /**
     * EventBus calls this on the main thread. Id 100 follows a successful batch insert.
     * BANDER_CODE carries the store reposted by onActivityResult; the store is assigned before
     * refreshing so getSId can fall back to it when no branch sid is saved.
     */
    public void onEventMainThread(EventBusBean event) {
        if (event.getId() == 100) {
            refreshData();
        } else if (event.getId() == BANDER_CODE) {
            mStoreBean = (StoreBean) event.getObject();
            refreshData();
            this.setDownTouchStyle(mStoreBean.getName());
        }
    }

    /**
     * Creates one page per title through getItemFragment, in title order, so tab i, mTitles[i] and
     * mFragmentList[i] always match. countMap is reset first because getItemFragment seeds each
     * tab's starting count. The last offscreen limit set, equal to the title count, keeps every
     * page alive, so count callbacks and refreshItemData reach pages that already exist.
     */
    private void initViewPager() {
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
        }
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        customerViewPager = (ViewPager) rootView.findViewById(R.id.customer_view_pager);
        stringList = new ArrayList<>();
        countMap = new HashMap<>();
        //第一步遍历所有的分类
        for (int i = 0; i < mTitles.size(); i++) {
            String title = getResources().getString(mTitles.get(i));
            stringList.add(title);
            mFragmentList.add(getItemFragment(i));
        }

        fragmentPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragmentList, stringList);
        customerViewPager.setAdapter(fragmentPagerAdapter);
        customerViewPager.setOffscreenPageLimit(mFragmentList.size() - 1);
        customerViewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(customerViewPager);
        customerViewPager.setOffscreenPageLimit(mTitles.size());
        // Must run after setupWithViewPager, because the custom tab views are attached to the tabs
        // that call creates.
        initTabLayout();
    }

    /**
     * Inflates a new custom top-bar view on every call. With no company bean it returns before
     * touching the top bar, so cid and memberBean stay unset and getMineConsumers does nothing.
     */
    private void initTopbarView() {
        mTopBarView = LayoutInflater.from(mActivity).inflate(R.layout.wc_custom_topbar_layout1, null);
        if (PersonInfoManager.getInstance().getCompanyBean() == null) {
            return;
        }
        cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
        memberBean = PersonInfoManager.getInstance().getMemberBean();

        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(mTopBarView);
        ImageView backImageView = (ImageView) mTopBarView.findViewById(R.id.select_back_img);
        titleView = (MarqueeControllableTextView) mTopBarView.findViewById(R.id.custom_topbar_title);
        downTouch = (ImageView) mTopBarView.findViewById(R.id.down_touch);
        TextUtils.isEmpty(getActivity().getIntent().getStringExtra("activity_title_key"));

        titleView.setPadding(30, 0, 0, 0);
        titleView.setMaxLines(5);
        titleView.setTextSize(14);
        downTouch.setColorFilter(getContext().getResources().getColor(R.color.color_F28000));
        titleView.setTextColor(getContext().getResources().getColor(R.color.color_F28000));
        titleView.setControllable(true);
        if (getActivity() instanceof MainActivity) {
            backImageView.setVisibility(View.GONE);
        } else {
            backImageView.setVisibility(View.VISIBLE);
        }
        if (PersonInfoManager.getInstance().getCompanyBean() != null) {
            // Title and arrow visibility depend on the saved branch name and the isBranchSid flag
            // (see setDownTouchStyle); both views open the store picker when tapped.
            setDownTouchStyle(SystemPreferences.getString("selectBranchName", ""));
            this.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker result comes back to onActivityResult under BANDER_CODE and is
                    // then reposted as an event.
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 47, BANDER_CODE);
                }
            });
            this.downTouch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 47, BANDER_CODE);
                }
            });
        }
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();

            }
        });
        ImageView rightImageView = (ImageView) mTopBarView.findViewById(R.id.custom_right_menu);
        final TextView add = (TextView) mTopBarView.findViewById(R.id.add);
        final TextView add_store = (TextView) mTopBarView.findViewById(R.id.add_store);
        add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerMultiChoiceActivity(getActivity(), MUTIL_CHOICE_CUTOMER, null, memberBean, false, true);
            }
        });
        add_store.setText("群发短信");
        add_store.setVisibility(View.GONE);
        add.setText("新增客户");
        final ImageView wenhao = (ImageView) mTopBarView.findViewById(R.id.wenhao);

        // A per-company, per-user counter decides whether the question-mark help icon shows: it
        // stays visible until the add button has been tapped twice, and opens a help dialog when
        // tapped.
        int count = SystemPreferences.getInt("addConsumerhint" + cid + PersonInfoManager.getInstance().getUserBean().getUsername(), 0);
        if (count < 2) {
            wenhao.setVisibility(View.VISIBLE);
            wenhao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view5) {
                    final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
                    dialog.setContentView(R.layout.wc_addconsumerhint_dialog_layout);
                    ImageView closeImg = (ImageView) dialog.findViewById(com.zenralia.phone.R.id.close_view);
                    closeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view6) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }


            });
        } else {
            wenhao.setVisibility(View.GONE);
        }

        rightImageView.setVisibility(View.GONE);

        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startCommonSettingActivity(getActivity());
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Increments the hint counter but saves it only while it is at most 2. Example:
                // stored 1 becomes 2, which is saved, the menu shows, and the top bar is rebuilt
                // so the icon hides. Stored 2 becomes 3, which is not saved and does not trigger a
                // rebuild.
                int count = SystemPreferences.getInt("addConsumerhint" + cid + PersonInfoManager.getInstance().getUserBean().getUsername(), 0);
                count += 1;
                if (count <= 2) {
                    SystemPreferences.save("addConsumerhint" + cid + PersonInfoManager.getInstance().getUserBean().getUsername(), count);
                }

                setMenushow(view);
                if (count == 2) {
                    initTopbarView();
                }
            }
        });

    }

    /**
     * Shows an anchored popup with two entries. The string resource ids double as menu item ids,
     * which is how onMenuItemSelected tells the entries apart.
     */
    private void setMenushow(View view) {
        final PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(0, R.string.choice_contact, 0, R.string.choice_contact);
                menu.add(0, R.string.add_single, 0, R.string.add_single);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem source, MenuItem target) {
                int id = source.getItemId();
                List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();

                // Single add passes the currently chosen store, possibly null, to the
                // branch-choice launcher.
                if (id == R.string.add_single) {
                    ActivityLauncher.startWhetherJumpBranchActivity(mActivity, 45, mStoreBean, -1);
                } else if (id == R.string.choice_contact) {
                    // Pre-selected customers are read only when the company has at most one store,
                    // the pager exists, and page 0 is a CustomerMainListFragment; otherwise
                    // customerBeans stays null.
                    List<CustomerBean> customerBeans = null;
                    if (storeBeans != null && storeBeans.size() <= 1 && fragmentPagerAdapter != null) {
                        Fragment fragment = fragmentPagerAdapter.getItem(0);
                        if (fragment != null && fragment instanceof CustomerMainListFragment) {
                            customerBeans = ((CustomerMainListFragment) fragment).getCustomerBeans2();
                        }
                    }
                    // A null store list shows a toast and launches nothing; an empty list still
                    // launches the branch-choice screen.
                    if (storeBeans == null) {//当前公司暂未开通门店，此时应联系初始化公司分支
                        showToast("暂公司机构，请创建公司或联系客服", false);
                    } else {
                        ActivityLauncher.startWhetherJumpBranchActivity(getActivity(), 46, MULTI_ADD_CONTACTS_REQUSTCODE, customerBeans, CHOICE_STORE);
                    }
                }
                return true;
            }
        });
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        popupMenu.setView(view);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }

    /**
     * 设置头部箭头显示样式
     */
    private void setDownTouchStyle(String name) {
        // Does nothing until the top bar has been built. Title and arrow show only when the name
        // is non-empty and the isBranchSid preference is true; otherwise both are GONE.
        if (downTouch == null) {
            return;
        }
        if (!StringUtils.isEmpty(name) && SystemPreferences.getBoolean("isBranchSid", false)) {
            titleView.setText(name);
            downTouch.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            downTouch.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
    }


    /*
     * 设置tab的新样式
     */
    private void initTabLayout() {
        // Gives each tab a custom view holding a title and a badge. Tab 0 starts at 16sp because
        // the pager opens on it, and the rest start at 14sp. Badges are filled from countMap
        // through getItemNubFragment.
        for (int i = 0; i < stringList.size(); i++) {
            TabLayout.Tab itemTab = tabLayout.getTabAt(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout_txt, null);
            if (itemTab != null) {
                itemTab.setCustomView(view);
                TextView titleView = (TextView) view.findViewById(R.id.topView);
                TextView textView1 = (TextView) view.findViewById(R.id.top_nub_View);
                titleView.setText(stringList.get(i));
                if (i == 0) {
                    titleView.setTextSize(16);
                } else {
                    titleView.setTextSize(14);
                }
                getItemNubFragment(i, textView1);
            }
        }
        // On selection the pager moves to the tab, pages implementing IFragmentRedBag redraw the
        // top bar, and the title grows. A new listener is added each time initTabLayout runs.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                customerViewPager.setCurrentItem(tab.getPosition());
                Fragment f = mFragmentList.get(tab.getPosition());
                if(f instanceof IFragmentRedBag) {
                    ((IFragmentRedBag) f).initTopBarView();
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
     * Selected titles use 16sp and unselected ones 14sp. Selecting tab 0 while its badge is hidden
     * re-reads its count, since it may have changed while the tab was away.
     */
    private void setTabViewTxt(TabLayout.Tab tab, boolean select) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView mDailogTitleView = (TextView) view.findViewById(R.id.topView);
            TextView textView1 = (TextView) view.findViewById(R.id.top_nub_View);
            if (select) {
                if (tab.getPosition() == 0 && textView1.getVisibility() == View.INVISIBLE) {
                    this.getItemNubFragment(tab.getPosition(), textView1);
                }
                mDailogTitleView.setTextSize(16);
            } else {

                mDailogTitleView.setTextSize(14);
            }
        }
    }


    //获取tab每个分类的相关角标数量
    public void getItemNubFragment(final int position, final TextView mNublView) {
        //获取每个列表对应的要显示的数值
        mNublView.post(new Runnable() {

            @Override
            public void run() {
                // Runs later on the view's thread, so it reads countMap as it is then, not at call
                // time. A missing entry leaves the badge unchanged, zero makes it INVISIBLE with
                // text "00", and any other value shows it; for example 5 shows "5".
                if (countMap != null) {
                    if (countMap.get(position) != null) {
                        int count = countMap.get(position);
                        if (count == 0) {
                            mNublView.setVisibility(View.INVISIBLE);
                            mNublView.setText("00");
                        } else {
                            mNublView.setVisibility(View.VISIBLE);
                            mNublView.setText(count + "");
                        }
                    }
                }
            }
        });

    }


    /**
     * 获取每个分类对应的fragment
     * @param type tab的下标
     * @return
     */
    public Fragment getItemFragment(int type) {
        // Picks the page class from the title resource at the index. The first four cases get a
        // starting badge of 0 and report counts later; every other tab gets a classification page
        // seeded with its bucket. Each page's CountListener routes to setmViewLer. Returns null
        // when mFragmentList is null, which initViewPager prevents by creating the list first.
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        if (mFragmentList != null) {
            if (mTitles.get(type) == R.string.customer_tab1) {
                countMap.put(type, 0);//默认数量为0;
                fragment = new CustomerLibrarySecondLevelListFragment();
                ((CustomerLibrarySecondLevelListFragment) fragment).setCountListener(new CountListener() {
                    @Override
                    public void countNub(int count, int position) {
                        setmViewLer(count, position);
                    }
                }, type);
                // The first tab receives every fetched customer, serialized to JSON, unfiltered by
                // store or category.
                bundle.putString("beansNextLeal", JsonUtrls.toJson(beansNextLeal));
                fragment.setArguments(bundle);
            } else if (mTitles.get(type) == R.string.customer_tab5) {
                countMap.put(type, 0);//默认数量为0;
                fragment = new MemberPrenticeFragment();
                bundle.putInt("detailtype", 0);
                ((MemberPrenticeFragment) fragment).setTabLayout(tabLayout, type);
                ((MemberPrenticeFragment) fragment).setCountListener(new CountListener() {
                    @Override
                    public void countNub(int count, int position) {
                        setmViewLer(count, position);
                    }
                });
                ((MemberPrenticeFragment) fragment).refreshCount(true, getBaseActivity());

            } else if (mTitles.get(type) == R.string.customer_precise_tab) {
                countMap.put(type, 0);//默认数量为0;
                fragment = new CustomerPartnerFragment();
                ((CustomerPartnerFragment) fragment).setPreciseType(true);
                ((CustomerPartnerFragment) fragment).setCustomerLibraryListFragment(this);
                ((CustomerPartnerFragment) fragment).setTopTabBar(tabLayout, type);
                ((CustomerPartnerFragment) fragment).setCountListener(new CountListener() {
                    @Override
                    public void countNub(int count, int position) {
                        setmViewLer(count, position);
                    }
                });
                ((CustomerPartnerFragment) fragment).refreashInitDate();


            } else if (mTitles.get(type) == R.string.customer_partner_tab) {
                countMap.put(type, 0);//默认数量为0;
                fragment = new CustomerPartnerFragment();
                ((CustomerPartnerFragment) fragment).setPartnerType(true);
                ((CustomerPartnerFragment) fragment).setTopTabBar(tabLayout, type);
                ((CustomerPartnerFragment) fragment).setCountListener(new CountListener() {
                    @Override
                    public void countNub(int count, int position) {
                        setmViewLer(count, position);
                    }
                });
                ((CustomerPartnerFragment) fragment).refreashDate(true);

            } else {
                fragment = new CustomerClassificationFregment();
                // Looks the bucket up as title resource → category id → bucket. A missing bucket
                // is replaced by an empty one carrying the id, so the tab still opens with a zero
                // count; that substitute is not stored in mCustomerTypeMap.
                CustomerTypeBean customerTypeBean = mCustomerTypeMap.get(mTabTitleMap.get(mTitles.get(type)));
                if (customerTypeBean == null) {
                    customerTypeBean = new CustomerTypeBean();
                    customerTypeBean.setId(mTabTitleMap.get(mTitles.get(type)));
                    customerTypeBean.setCustomerBeans(new ArrayList<CustomerBean>());
                }
                String tylpId = customerTypeBean.getId();
                ((CustomerClassificationFregment) fragment).setTabLayout(tabLayout, type);
                ((CustomerClassificationFregment) fragment).setCountListener(new CountListener() {
                    @Override
                    public void countNub(int count, int position) {
                        setmViewLer(count, position);
                    }
                });
                bundle.putSerializable("store_bean", mStoreBean);
                bundle.putString("typeId", tylpId);
                // The starting badge equals the bucket size; for example, a bucket of 3 customers
                // records 3 for this tab until the page reports otherwise.
                int count = customerTypeBean.getCustomerBeans().size();
                countMap.put(type, count);
                ((CustomerClassificationFregment) fragment).setCustomers(customerTypeBean.getCustomerBeans(), false);

            }
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    /**
     * 获取对应index的fragment对象
     *
     * @return 不一定有值
     */
    public Fragment getCurrentFragment() {
        // Returns null until the pager is built; otherwise returns the page at the ViewPager's
        // current index, which matches the tab index.
        Fragment fragment = null;
        if (mFragmentList != null) {
            fragment = mFragmentList.get(customerViewPager.getCurrentItem());
        }
        return fragment;
    }


    /**
     * Called by child pages through CountListener and by refreshItemData. It records the count
     * only when the tab and its custom view exist, then redraws the badge; before initTabLayout
     * both the record and the redraw are skipped.
     */
    private void setmViewLer(int count, int position) {
        LogUtil.e("打印数据count", count + "----position" + position);
        TabLayout.Tab itemTab = tabLayout.getTabAt(position);
        if (itemTab != null) {
            View view = itemTab.getCustomView();
            if (view != null) {
                TextView textView2 = (TextView) view.findViewById(R.id.top_nub_View);
                if (countMap != null) {
                    countMap.put(position, count);
                }
                getItemNubFragment(position, textView2);
            }
        }

    }


    /**
     * Requests the company's category list. A non-empty reply is merged into mCustomerTypeMap,
     * customers are sorted, and the pager is built. A null or empty reply, or a failure, builds no
     * pager. The synchronized modifier covers only sending the request; the callback runs later.
     */
    private synchronized void setRefreshData(final List<CustomerBean> beans) {
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setCid(cid);
        String json = JsonUtrls.toBase64Json("xxtx_wc", "consumerTypeWebService", "selectConsumerTypeCascade", requestParams);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getConsumerTypeCascade(json),
                this, false, new ICallBack<List<CustomerTypeBean>>() {
                    @Override
                    public void onSuccess(List<CustomerTypeBean> beans1) {
                        if (beans1 != null && beans1.size() > 0) {
                            CustomerTypeBean typeBean = new CustomerTypeBean();
                            typeBean.setTypeId(TYPE_ID_005);
                            typeBean.setName("机器人拓客");
                            typeBean.setId(TYPE_ID_005);

                            CustomerTypeBean typeBean2 = new CustomerTypeBean();
                            typeBean2.setTypeId(TYPE_ID_021);
                            typeBean2.setName("软文拓客");
                            typeBean2.setId(TYPE_ID_021);
                            for (CustomerTypeBean b : beans1) {
                                mCustomerTypeMap.put(b.getId(), b);
                            }
                            // The two local categories are put after the server's entries, so they
                            // replace any server bean with the same id.
                            mCustomerTypeMap.put(typeBean2.getId(), typeBean2);
                            mCustomerTypeMap.put(typeBean.getId(), typeBean);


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
     * Clears every bucket and refills it from beans, keeping only customers whose sid equals
     * getSId(). Buckets with type id "005" or "021" take customers whose source id equals that
     * type id. The bucket keyed "056", if it has a type id, takes customers whose issd is "1".
     * Buckets without a type id match their id against String.valueOf(customer type); for example,
     * id "11" takes customers of type 11. A null beans list leaves the buckets as they are.
     */
    private void getDataList(List<CustomerBean> beans) {
        //*********************************获取各各分类下对应的客户信息*************************************
        String sId = getSId();
        if (mCustomerTypeMap != null && mCustomerTypeMap.size() > 0 && beans != null) {
            //此时进入各个分类的过滤展示列表
            for (Map.Entry<String, CustomerTypeBean> entry : mCustomerTypeMap.entrySet()) {
                CustomerTypeBean customerTypeBean = entry.getValue();
                if (customerTypeBean != null) {
                    if (customerTypeBean.getCustomerBeans() != null) {
                        customerTypeBean.getCustomerBeans().clear();
                    } else {
                        customerTypeBean.setCustomerBeans(new ArrayList<CustomerBean>());
                    }
                    //此时进入遍历拓客类型
                    for (CustomerBean customerBean : beans) {
                        if (!TextUtils.isEmpty(customerTypeBean.getTypeId()) && customerBean != null) {
                            if (customerTypeBean.getTypeId().equals(TYPE_ID_005)) {//机器人
                                if (customerTypeBean.getTypeId().equals(customerBean.getSourceid()) &&
                                        sId.equals(customerBean.getSid())) {
                                    customerTypeBean.getCustomerBeans().add(customerBean);
                                }
                            } else if (customerTypeBean.getTypeId().equals(TYPE_ID_021)) {
                                if (customerTypeBean.getTypeId().equals(customerBean.getSourceid()) &&
                                        sId.equals(customerBean.getSid())) {
                                    customerTypeBean.getCustomerBeans().add(customerBean);
                                }
                            }
                            // Compares the map key, not the bean id, and runs in addition to the
                            // checks above, so a customer can join both a source bucket and the
                            // manual bucket.
                            if (entry.getKey().equals(ADD_MANULLY_ID) && sId.equals(customerBean.getSid())
                                    && "1".equals(customerBean.getIssd())) {//手工录入
                                customerTypeBean.getCustomerBeans().add(customerBean);
                            }
                        } else {
                            if (!TextUtils.isEmpty(customerTypeBean.getId()) && customerBean != null) {
                                if (customerTypeBean.getId().equals(String.valueOf(customerBean.getType())) && sId.equals(customerBean.getSid())) {
                                    customerTypeBean.getCustomerBeans().add(customerBean);
                                }
                            }
                        }
                    }
                }
            }
        }

        //*********************************获取各各分类下对应的客户信息*************************************

    }


    /*
     * 分离出来，用于刷新分类列表下面的所有数据
     */
    private void refreshItemData() {
        // Starts at index 1 because page 0 is refreshed afterwards with the full list. The loop
        // bound is the size of mTabTitleMap, which equals the title count because its keys are
        // distinct resource ids. Partner and precise pages reload from their own source;
        // classification pages get their rebuilt bucket and a new badge.
        if (mCustomerTypeMap == null || mTabTitleMap == null || mFragmentList == null) {
            return;
        }
        if (mTabTitleMap.size() > 0) {
            for (int i = 1; i < Objects.requireNonNull(mTabTitleMap).size(); i++) {
                Fragment fragment = mFragmentList.get(i);
                if (mTitles.get(i) == R.string.customer_tab5) {
                    ((MemberPrenticeFragment) mFragmentList.get(i)).onRefresh();
                } else if (mTitles.get(i) == R.string.customer_precise_tab || mTitles.get(i) == R.string.customer_partner_tab) {
                    ((CustomerPartnerFragment) fragment).refreashDate(true);
                } else {

                    if (mCustomerTypeMap != null) {

                        // Depends on every category id having a bucket, which the seeding in
                        // onFirstUserVisible provides.
                        List<CustomerBean> beans = Objects.requireNonNull(mCustomerTypeMap.get(mTabTitleMap.get(mTitles.get(i)))).getCustomerBeans();
                        if (beans == null) {
                            beans = new ArrayList<>();
                        }
                        setmViewLer(beans.size(), i);
                        if (fragment instanceof CustomerClassificationFregment) {
                            ((CustomerClassificationFregment) fragment).setCustomers(beans, true);
                        }
                    }
                }
            }

            Fragment f0 = mFragmentList.get(0);
            if(f0 instanceof  CustomerLibrarySecondLevelListFragment) {
                ((CustomerLibrarySecondLevelListFragment) f0).refreshData(beansNextLeal);
            }
        }
    }

    /**
     * 获取用户拥有的客户，isRefresh为true时重新加载分类并初始化列表，否则只刷新各分类数据
     */
    private void getMineConsumers(final boolean isRefresh) {
        // Does nothing while memberBean is null. A member with rid "1" sends a null sid, so the
        // request is not limited to one store; other members send their eoid. The belong field is
        // the member's username.
        if (memberBean == null) {
            return;
        }
        String sId = null;
        if (!memberBean.getRid().equals("1")) {
            sId = memberBean.getEoid();
        }
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setCid(cid);
        requestParams.setSid(sId);
        requestParams.setBelong(memberBean.getUsername());

        String json = JsonUtrls.toBase64Json("xxtx_wc", "consumerWebService", "selectConsumerBelong", requestParams);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().selectMineConsumers(json), this, true,
                new ICallBack<List<CustomerBean>>() {
                    @Override
                    public void onSuccess(List<CustomerBean> result) {
                        if (result != null) {
                            // A non-null result is cached under company + "CustomerMainList" +
                            // username; a null result becomes an empty list and is not cached.
                            ACache.get(mApplicationContext).put(cid + "CustomerMainList" + memberBean.getUsername(), (Serializable) result);
                        } else {
                            result = new ArrayList<>();
                        }
                        if (result.size() > 0) {
                            StringBuilder phones = new StringBuilder();
                            for (CustomerBean bean : result) {
                                // Joins usernames with commas and no trailing comma, e.g. a, b, c
                                // gives "a,b,c", so the user details for all of them are fetched
                                // in one batch query.
                                if (result.indexOf(bean) < result.size() - 1)
                                    phones.append(bean.getUsername()).append(",");
                                else
                                    phones.append(bean.getUsername());
                            }
                            //查询所有用户详细信息
                            XxtxUserCheckManager.queryBatchUsers(phones.toString());
                        }

                        beansNextLeal = result;
                        // true rebuilds categories and pages (first load); false only re-sorts the
                        // buckets and pushes them into the existing pages.
                        if (isRefresh) {
                            setRefreshData(result);
                        } else {
                            getDataList(result);
                            refreshItemData();
                        }
                    }

                    @Override
                    public void onFail(@NotNull ApiException e) {

                    }
                });
    }


    /**
     * Prefers the saved branch sid and falls back to the chosen store's sid only when the saved
     * value is empty.
     */
    private String getSId() {
        String sId = SystemPreferences.getString("selectBranchSid", "");
        if (mStoreBean != null && StringUtils.isEmpty(sId)) {
            sId = mStoreBean.getSid();
        }
        return sId;
    }

    /**
     * Undoes the ButterKnife binding and the EventBus registration made in onFirstUserVisible.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only RESULT_OK answers are handled. Each known request code has its own branch, and any
     * other code is forwarded to the page currently shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SEND_ACVERTORIAL_CHOOSE_STORE_CODE && data != null) {
                StoreBean store = (StoreBean) data.getSerializableExtra("store_bean");
                if (store != null) NavigateUtil.startSoftTalkActivity(getActivity(), store);
            } else if (requestCode == CHOICE_STORE) {
                // Expects data to be present for this code; the chosen store is kept before the
                // multi-contact picker opens.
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
                // Joins the chosen usernames with semicolons, e.g. a, b gives "a;b", then opens
                // the text picker with request 1566, whose result sends that text as an SMS to
                // mPhone.
                List<CustomerBean> choiceCustomers = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                if (choiceCustomers != null && choiceCustomers.size() > 0) {
                    String phone = "";
                    for (int i = 0; i < choiceCustomers.size(); i++) {
                        if (i < choiceCustomers.size() - 1)
                            phone = phone + choiceCustomers.get(i).getUsername() + ";";
                        else
                            phone = phone + choiceCustomers.get(i).getUsername();

                    }
                    mPhone = phone;
                    NavigateUtil.startAdvertorialLibsActivity(getActivity(), 1566, "1");
                }
            } else if (requestCode == 1566) {
                String sensse = data.getStringExtra("content");
                NavigateUtil.sendSms(getActivity(), mPhone, sensse);
            } else if (requestCode == MULTI_ADD_CONTACTS_REQUSTCODE) {
                List<CustomerBean> choiceCustomers = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                if (choiceCustomers == null) {
                    return;
                }
                // Picked contacts are stamped with the device location and the current company,
                // store and member in getLocation before the batch insert.
                getLocation(choiceCustomers);
            } else if (requestCode == BANDER_CODE) {
                if (data == null) {
                    return;
                }
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                if (storeBean == null) {
                    return;
                }
                // Reposts the chosen store as an event, so onEventMainThread handles this path and
                // any other sender of BANDER_CODE in the same way.
                EventBusBean eventBusBean = new EventBusBean(BANDER_CODE);
                eventBusBean.setObject(storeBean);
                EventBus.getDefault().post(eventBusBean);
            } else {
                //获取当前的pager
                Fragment fragment = getCurrentFragment();
                fragment.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    private List<CustomerBean> mChoiceAddCustomerBeans;

    /**
     * Once the address is known, fills each picked contact with the company, address, current
     * store, source "020", creator, type 2, level 4 and owner. Members with rid "4" or "5" are
     * also set on the matching role fields. It then sends the list with isLoc false, so no memo is
     * saved.
     */
    private void getLocation(final List<CustomerBean> customerBeans) {
        mChoiceAddCustomerBeans = new ArrayList<>();
        LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
            @Override
            public void getResult(String address) {
                for (CustomerBean customerBean : customerBeans) {
                    customerBean.setCid(cid);
                    customerBean.setCreateaddress(address);
                    customerBean.setSid(getSId());
                    customerBean.setSourceid("020");
                    customerBean.setCreator(memberBean.getUsername());
                    customerBean.setType(2);
                    customerBean.setLevel(4);
                    customerBean.setLevelname("C客");
                    if (memberBean.getRid().equals("4")) {
                        customerBean.setBeautician(memberBean.getUsername());
                        customerBean.setBeautyname(memberBean.getName());
                    } else if (memberBean.getRid().equals("5")) {
                        customerBean.setAdviser(memberBean.getUsername());
                        customerBean.setAdvisername(memberBean.getName());
                    }
                    customerBean.setBelong(memberBean.getUsername());
                    mChoiceAddCustomerBeans.add(customerBean);
                }
                if (mChoiceAddCustomerBeans.size() > 0)
                    addMutilCustomerInfo(mChoiceAddCustomerBeans, false);
            }
        });
    }

    /**
     * Single-customer add with a memo: the memo is kept for insertDocumentDetail, and isLoc true
     * lets the insert callback take the memo-saving path.
     */
    public void getLocation(final CustomerBean customerBean, ConsumerMemoBean memoBean) {
        this.memoBean = memoBean;
        mChoiceAddCustomerBeans = new ArrayList<>();
        LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
            @Override
            public void getResult(String address) {

                customerBean.setCid(cid);
                customerBean.setCreateaddress(address);
                customerBean.setSid(getSId());
                customerBean.setSourceid("020");
                customerBean.setCreator(memberBean.getUsername());
                customerBean.setType(2);
                customerBean.setLevel(4);
                customerBean.setLevelname("C客");
                if (memberBean.getRid().equals("4")) {
                    customerBean.setBeautician(memberBean.getUsername());
                    customerBean.setBeautyname(memberBean.getName());
                } else if (memberBean.getRid().equals("5")) {
                    customerBean.setAdviser(memberBean.getUsername());
                    customerBean.setAdvisername(memberBean.getName());
                }
                customerBean.setBelong(memberBean.getUsername());

                mChoiceAddCustomerBeans.add(customerBean);
                if (mChoiceAddCustomerBeans.size() > 0)
                    addMutilCustomerInfo(mChoiceAddCustomerBeans, true);

            }
        });
    }


    /**
     * Fetches existing customers of the current store and caches them. On a background task it
     * removes every chosen bean whose username already exists, changing the caller's list in
     * place. On the main thread it then batch-inserts what remains, or shows a toast if nothing
     * remains.
     */
    private void addMutilCustomerInfo(final List<CustomerBean> beans, final boolean isLoc) {
        final String finalSid = getSId();
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setCid(cid);
        requestParams.setSid(finalSid);
        String json = JsonUtrls.toBase64Json("xxtx_wc", "consumerWebService", "selectNormalConsumer", requestParams);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().selectNormalConsumer(json), this, true, new ICallBack<List<CustomerBean>>() {
            @Override
            public void onSuccess(final List<CustomerBean> mCustomerBeans) {
                if (mCustomerBeans != null) {
                    ACache.get(mApplicationContext).put(finalSid + "CustomerMainList", (Serializable) mCustomerBeans);
                    //不允许添加重复用户电话
                    if (mCustomerBeans != null) {
                        x.task().run(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, Object> loginMap = new HashMap();
                                for (CustomerBean customerBean : mCustomerBeans) {
                                    loginMap.put(customerBean.getUsername(), null);
                                }
                                boolean isHas = false;
                                // Stepping i back after a removal keeps the next element from
                                // being skipped. Example: [a,b,c] where b exists: b at index 1 is
                                // removed, i goes back to 0 and then up to 1, and c is checked.
                                for (int i = 0; i < beans.size(); i++) {
                                    if (loginMap.containsKey(beans.get(i).getUsername())) {
                                        beans.remove(i);
                                        i--;
                                        isHas = true;
                                    }
                                }
                                if (beans.size() > 0) {
                                    final boolean finalIsHas = isHas;
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (finalIsHas) {
                                                showToast("已自动排除已存在客户", false);
                                            }

                                            Map<String, Object> map = new HashMap<>();
                                            map.put("classname", "consumerWebService");
                                            map.put("systemname", "xxtx_wc");
                                            map.put("methodname", "insertConsumerBatch");
                                            map.put("paraList", beans);
                                            String body = JsonUtrls.toBase64Json(map);
                                            RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().addMutilCustomerInfo(body),
                                                    CustomerLibraryListFragment.this, true, new ICallBack<List<CustomerBean>>() {
                                                        @Override
                                                        public void onSuccess(List<CustomerBean> customerBeans) {
                                                            if (customerBeans != null && customerBeans.size() > 0) {
                                                                // The memo path runs only when isLoc is true and
                                                                // index 2 yields a CustomerPartnerFragment;
                                                                // otherwise the two refresh events are posted at
                                                                // once.
                                                                if (getItemFragment(2) instanceof CustomerPartnerFragment && isLoc) {
                                                                    insertDocumentDetail(customerBeans);
                                                                } else {
                                                                    // Event 500 carries the number of inserted
                                                                    // customers; event 100 makes onEventMainThread here
                                                                    // reload the customer lists.
                                                                    EventBus.getDefault().post(new EventBusBean(500, customerBeans.size() ));
                                                                    EventBusBean eventBusBean = new EventBusBean(100);
                                                                    EventBus.getDefault().post(eventBusBean);
                                                                }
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

    /*
     * 保存客户备注信息
     */
    protected void insertDocumentDetail(final List<CustomerBean> data) {
        // Saves the memo kept by getLocation. The callback posts the same 500 and 100 events
        // whether or not the save succeeded, so the lists refresh in both cases.
        addHttpHandler(Objects.requireNonNull(LogicHttpImpl.create(getBaseActivity())).insertConsumerMemo(memoBean, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isSuccess) {
                EventBus.getDefault().post(new EventBusBean(500, data.size()));
                EventBusBean eventBusBean = new EventBusBean(100);
                EventBus.getDefault().post(eventBusBean);
            }
        }));
    }


}
