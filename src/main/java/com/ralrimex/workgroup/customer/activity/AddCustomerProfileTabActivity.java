/*
 * Shows a customer's profile as tabbed zero-code pages, loaded for the current company with page
 * type "filetable". onCreate reads the CustomerBean and extras, sets up the body and window, then
 * calls loadViewPages. A non-empty page list drives setupViewPager and setupBottomButton, while an
 * empty one shows a dialog that closes the screen. Pages are LoadZCPageFragment instances built on
 * demand by createFragment, sharing the activity's extras plus the customer's sid. The bottom
 * button submits through pager item 0 when it is an AddCustomerCommonProfileFragment; permission
 * callbacks arrive through the generated proxy, and activity results go to the current page.
 */
package com.ralrimex.workgroup.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.fragment.LoadZCPageFragment;
import com.quarefen.zerocode.fragment.ZeroCodeTabFragment;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.inoutstock.adapter.FragmentViewPagerAdapter;
import com.ralrimex.inoutstock.base.IFragmentFunctionType;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.customer.fragment.AddCustomerCommonProfileFragment;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑客户档案(Tab形式)
 */
public class AddCustomerProfileTabActivity extends BaseActivity {
    private View bodyView;
    private BottomTabBar tabBar;
    private ViewPager viewPager;
    private CustomerBean customerBean;
    private Bundle arguments;
    private int[] tabIndexes = {};
    private TextView bottomLeftButton;
    private View loadLayout;
    private View productContentLayout;
    /**
     * Null until setupViewPager runs; onActivityResult checks it, so results that arrive before
     * the pages load go only to super.
     */
    private FragmentViewPagerAdapter pagerAdapter = null;
    /**
     * Passed to setEditMode on every new page; starts true and is set false when the top hint is
     * shown.
     */
    private boolean lazyLoad = true;
    TextView topHintView;
    /**
     * Replaced by the loaded list in setupViewPager; createFragment indexes it by pager position.
     */
    private List<ViewPage> viewPages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When BaseApplication reports a first launch the screen closes, and the return skips the
        // rest of setup.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        Intent intent = getIntent();
        customerBean = (CustomerBean) intent.getSerializableExtra("CustomerBean");
        // All extras are kept and later given to each page fragment, with sid added.
        arguments = intent.getExtras();
        bodyView = setBodyLayout(R.layout.wc_product_fragment_layout);
        topHintView = (TextView) findViewById(R.id.top_hint);
        loadLayout = bodyView.findViewById(R.id.load_layout);
        productContentLayout = bodyView.findViewById(R.id.product_content_layout);
        // Padding keeps the body clear of the top and bottom bars.
        bodyView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        getTopBar().setTopBarTitle("客户档案");
        // FLAG_SECURE blocks screenshots and screen recording of this window unless
        // BaseApplication allows screen capture.
        if (!BaseApplication.allowScreenCapture) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The window neither resizes nor pans when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        loadViewPages();
    }

    private void loadViewPages() {
        // The request handle is passed to the base activity's addHttpHandler, and the callback
        // chooses between showing pages and showing a no-template dialog.
        addHttpHandler(ZeroCodeManagers.getPageManager().loadViewPageByPageType(this, false, PersonInfoManager.getInstance().getCompanyBean().getCid(), "filetable", new HttpConstant.ILoadViewPagesLisenter() {
            @Override
            public void getResult(List<ViewPage> viewPages) {
                // A null or empty list means no profile template exists for the company.
                if (viewPages != null && viewPages.size() > 0) {
                    // 非BOSS用户超过24小时后显示提示
                    if (!PersonInfoManager.getInstance().getMemberBean().getRid().equals("1") && !TextUtils.isEmpty("")
                            && DateUtil.getHoursBetweenToNow("", "yyyy-MM-dd HH:mm:ss.SSS") >= 24) {
                        topHintView.setVisibility(View.VISIBLE);
                        lazyLoad = false;
                    }
                    // pagerAdapter is created here, and the bottom button's click handler reads it
                    // later.
                    setupViewPager(viewPages);
                    setupBottomButton();
                } else {
                    // A member with rid "1" gets a dialog offering to open the zero-code tab
                    // screen and set a template; other members get a dialog whose only button
                    // closes this screen.
                    if (PersonInfoManager.getInstance().getMemberBean().getRid().equals("1")) {
                        ViewUtil.showHintDialog(AddCustomerProfileTabActivity.this, "您还未设置档案表软件模板，请先设置", "算了", "去设置", null, null, new ViewUtil.onBottomBtnClickLisenter() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, new ViewUtil.onBottomBtnClickLisenter() {
                            @Override
                            public void onClick(View v) {
                                // 跳转软件模板
                                Intent intent = new Intent(AddCustomerProfileTabActivity.this, SingleFragmentActivity.class);
                                intent.putExtra("fragment_key", ZeroCodeTabFragment.class.getName());
                                intent.putExtra("activity_title_key", "零代码开发和修改软件🔥");
                                startActivity(intent);
                                // Finishes after starting the template screen, so going back does
                                // not return to this empty screen.
                                finish();
                            }
                        }, null);
                    } else {
                        ViewUtil.showHintDialog(AddCustomerProfileTabActivity.this, "BOSS还未设置档案表软件模板", "", "我知道了", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, null);
                    }
                }
            }
        }));
    }

    /**
     * 设置下方提交按钮按钮
     */
    private void setupBottomButton() {
        // Inflates a custom bottom bar and hides its right button, leaving only the submit button.
        View bottomBarView = getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        bottomLeftButton = (Button) bottomBarView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        View bottomRightButton = bottomBarView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        bottomRightButton.setVisibility(View.GONE);
        bottomLeftButton.setText(R.string.confirm_and_submit);
        bottomLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first page submits, and only when it is an
                // AddCustomerCommonProfileFragment; otherwise the click does nothing.
                Fragment fragment = pagerAdapter.getItem(0);
                if (fragment != null && fragment instanceof AddCustomerCommonProfileFragment) {
                    ((AddCustomerCommonProfileFragment) fragment).submit(new AddCustomerCommonProfileFragment.ISubmitLisenter() {
                        @Override
                        public void onResult(boolean success) {
                            // Success shows a toast and closes the screen; failure shows a toast
                            // and stays, so the user can retry.
                            if (success) {
                                showToast("客户档案编辑成功", false);
                                finish();
                            } else {
                                showToast("客户档案编辑失败", false);
                            }
                        }
                    });
                }
            }
        });
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomBarView);
        getBottomBar().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupViewPager(List<ViewPage> viewPages) {
        this.viewPages = viewPages;
        loadLayout.setVisibility(View.GONE);
        productContentLayout.setVisibility(View.VISIBLE);
        tabBar = (BottomTabBar) bodyView.findViewById(R.id.tabbar);
        viewPager = (ViewPager) bodyView.findViewById(R.id.viewpager);
        // Keeps up to five pages on each side of the current one alive, so moving between nearby
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(5);
        tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
        // A single page hides the tab strip; otherwise one tab is added per page name in list
        // order, so tab i matches pager position i.
        if (viewPages.size() == 1) {
            bodyView.findViewById(com.zenralia.phone.R.id.TabbarLayout).setVisibility(View.GONE);
        } else {
            bodyView.findViewById(com.zenralia.phone.R.id.TabbarLayout).setVisibility(View.VISIBLE);
            for (int i = 0; i < viewPages.size(); i++) {
                tabBar.addTabItem(viewPages.get(i).getName());
            }
        }
        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), tabBar, AddCustomerProfileTabActivity.class.getName());
        pagerAdapter.setFragmentItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe updates the tab highlight, refreshes the top bar, lets the page set up
                // the bottom bar if it implements IFragmentFunctionType, and marks the page
                // visible.
                if (tabBar != null)
                    tabBar.setTabSelected(position);
                invalidateTopBar();
                Fragment itemFragment = getItemFragment(position, pagerAdapter.getSparseFragmentArray());
                if (itemFragment instanceof IFragmentFunctionType) {
                    ((IFragmentFunctionType) itemFragment).initBottom();
                }
                itemFragment.setUserVisibleHint(true);
            }

            @Override
            public void onTabSelected(int position) {
                // A tab tap highlights the tab and moves the pager, then does the same page setup
                // as a swipe.
                selectTab(position);
                viewPager.setCurrentItem(position);
                invalidateTopBar();
                Fragment itemFragment = getItemFragment(position, pagerAdapter.getSparseFragmentArray());
                if (itemFragment instanceof IFragmentFunctionType) {
                    ((IFragmentFunctionType) itemFragment).initBottom();
                }
                itemFragment.setUserVisibleHint(true);
            }

            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> fragmentSparseArray) {
                // The adapter obtains its fragments through createFragment.
                return createFragment(position, fragmentSparseArray);
            }
        });
        // The tab bar and the pager both report to the adapter, which calls back into the listener
        // above.
        tabBar.setTabBarListener(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // Highlights the first tab at start.
        selectTab(0);
    }

    public void selectTab(int index) {
        int count = tabBar.getTabItemCount();
        // Marks exactly the item at index as selected; an index outside 0 to count-1 leaves every
        // item unselected.
        for (int i = 0; i < count; i++) {
            if (i == index) {
                tabBar.setTabSelectedItem(0, 0, i, true);
            } else {
                tabBar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    /**
     * Request code 3 is the one the generated proxy routes here on grant.
     */
    @PermissionGrant(3)
    public void onRecordPermissionGranted() {
        RecordVoiceUtil.requestRecordSuccess();
    }

    @PermissionDenied(3)
    public void onRecordPermissionDenied() {
        // A denial shows the shared permission dialog naming microphone access.
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
    }

    @PermissionGrant(2)
    public void onLocationPermissionGranted() {
        // Code 2 grants are routed here and reported to LocationUtil.
        LocationUtil.requestPermissionSuccess();
    }

    @PermissionDenied(2)
    public void onLocationPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问位置信息"));
    }

    /**
     * Returns the fragment cached in the adapter's array for a position, or builds a
     * LoadZCPageFragment for viewPages at that position; a null array yields null, and the new
     * fragment is not stored here.
     */
    public Fragment createFragment(int position, SparseArray<Fragment> fragmentSparseArray) {
        Fragment fragment = null;
        if (fragmentSparseArray == null) {
            return null;
        }
        fragment = fragmentSparseArray.get(position);
        if (fragment == null) {
            fragment = new LoadZCPageFragment(viewPages.get(position));
            ((LoadZCPageFragment) fragment).setEditMode(lazyLoad);
            // Every page shares the same Bundle, so each one gets all intent extras plus the
            // customer's sid.
            arguments.putSerializable("sid", customerBean.getSid());
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the page currently shown receives the result, after the activity's own handling.
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCurrentFragment();
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
