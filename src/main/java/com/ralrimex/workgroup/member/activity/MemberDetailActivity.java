/*
 * Shows one colleague's detail screen: a header that scrolls away over a four-tab pager. onCreate
 * resolves the member, initLayout builds a PartialScrollView with the pager and tab bar at the
 * rear and the header on top, and setupViewPager connects TabPagerAdapter to both the pager and
 * the tab bar. currentTabIndex and fragmentCache are shared state. The adapter fills the cache and
 * updates the index, and getCurrentFragment reads both to route menus, activity results, pull
 * checks and permission results to the visible tab's fragment. Results for permission request
 * codes 3 and 6 arrive through MemberDetailActivity$$PermissionProxy.
 */
package com.ralrimex.workgroup.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.member.fragment.CustomerManagerFragment;
import com.ralrimex.workgroup.member.fragment.EmployeeProfileFragment;
import com.ralrimex.workgroup.member.fragment.MemberDetailFragment;
import com.ralrimex.workgroup.member.fragment.MemberRecordFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

/**
 * 员工详情: a header with the member's photo, name, position and account over four tabs -
 * details (MemberDetailFragment), staff profile (EmployeeProfileFragment), customers
 * (CustomerManagerFragment) and records (MemberRecordFragment). The member comes as "memberbean"
 * (with an optional "store_bean"), or as "phone_number", looked up in MemberCache.
 */
public class MemberDetailActivity extends BaseActivity implements PartialScrollView.IPartialScrollViewAdapter,
        PartialScrollView.IPartialScrollViewOffset {

    private MemberBean memberBean;
    private StoreBean storeBean;
    private CompanyBean companyBean;
    private UserBean userBean;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private BottomTabBar bottomTabBar;
    /**
     * The visible tab, set by onPageSelected and onTabSelected and read by getCurrentFragment, so
     * menus and results follow it.
     */
    private int currentTabIndex = 0;
    /**
     * Maps a position to its fragment; instantiateItem fills it and createFragment returns an
     * entry from it before making a new one.
     */
    private final SparseArray<Fragment> fragmentCache = new SparseArray<>();
    private final int[] tabTitleIds = {R.string.detail, R.string.member_detail_profile,
            R.string.member_detail_customers, R.string.member_detail_records};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        memberBean = (MemberBean) intent.getSerializableExtra("memberbean");
        storeBean = (StoreBean) intent.getSerializableExtra("store_bean");
        String phoneNumber = intent.getStringExtra("phone_number");
        // The phone number is used only when no bean was passed; a passed bean wins even if a
        // number is also given.
        if (memberBean == null && !TextUtils.isEmpty(phoneNumber)) {
            memberBean = MemberCache.getInstance().getMemberBean(phoneNumber);
        }
        // Returning before initLayout leaves the views and the adapter null; finish() ends the
        // screen after the failure toast.
        if (memberBean == null) {
            showToast(com.zenralia.phone.R.string.failure, false);
            finish();
            return;
        }
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        // May be null when the member has no app account; fillHeader and the tab arguments both
        // accept null.
        userBean = UserCache.getInstance().getUser(memberBean.getUsername());
        initLayout();
        setupViewPager();
    }

    private void initLayout() {
        int tabBarHeight = getResources().getDimensionPixelOffset(R.dimen.contacts_tab_bar_height);
        View rootView = setBodyLayout(R.layout.wc_detail_fragment_layout);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        getTopBar().setTopBarTitle(R.string.member_detail_title);
        FrameLayout infoRootLayout = (FrameLayout) rootView.findViewById(R.id.detail_fragment_layout_info_root);
        ViewUtil.hide(rootView.findViewById(R.id.function_menu));

        // The header scrolls away over the tabs; the pager sits under the tab bar.
        int headerHeight = getResources().getDimensionPixelOffset(R.dimen.detail_head_height);
        PartialScrollView scrollView = new PartialScrollView(this, headerHeight);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        scrollView.setOverlapHeight(0);
        scrollView.setPartialScrollViewAdapter(this);
        scrollView.setPartialScrollViewOffset(this);
        scrollView.setMaxUpPosition(0);
        scrollView.setHeaderHeight(headerHeight);
        infoRootLayout.addView(scrollView, 0);

        viewPager = new ViewPager(this);
        // The pager needs an id because TabPagerAdapter adds fragments into the container by this
        // id and builds their tags from it.
        viewPager.setId(R.id.member_detail_pager);
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Top padding equal to the tab bar height keeps page content from starting under the tab
        // bar, which is also placed at the rear.
        viewPager.setPadding(0, tabBarHeight, 0, 0);
        scrollView.addViewToRear(viewPager);

        LinearLayout bottomContainer = new LinearLayout(this);
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        bottomTabBar = new BottomTabBar(this);
        bottomTabBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabBarHeight));
        for (int titleId : tabTitleIds) {
            bottomTabBar.addTabItem(this, titleId);
        }
        bottomTabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
        bottomTabBar.setBackgroundColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
        // The tab bar starts fully transparent; scrollChanged raises its alpha as the header
        // scrolls off.
        bottomTabBar.getBackground().setAlpha(0);
        bottomTabBar.setItemTextSize(com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        // Marks the first tab selected before any page exists, matching currentTabIndex 0.
        selectTab(0);
        View divider = new View(this);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParams.gravity = Gravity.BOTTOM;
        divider.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        bottomContainer.addView(bottomTabBar);
        bottomContainer.addView(divider, dividerParams);
        scrollView.addViewToRear(bottomContainer);

        RelativeLayout headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.wc_detail_header_layout, null);
        headerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ImageView background = new ImageView(this);
        background.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        background.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
        scrollView.addViewToHead(background, 0);
        scrollView.addViewToHead(headerView, 1);
        fillHeader(headerView);
    }

    private void fillHeader(View headerView) {
        ImageView photoView = (ImageView) headerView.findViewById(R.id.detail_photo);
        MarqueeControllableTextView nameView = (MarqueeControllableTextView) headerView.findViewById(R.id.detail_name);
        TextView nicknameView = (TextView) headerView.findViewById(R.id.detail_nickname_view);
        TextView signatureView = (TextView) headerView.findViewById(R.id.detail_signature_view);
        TextView positionView = (TextView) headerView.findViewById(R.id.detail_position);
        TextView accountStatusView = (TextView) headerView.findViewById(R.id.detail_account_status);
        ViewUtil.hide(headerView.findViewById(R.id.detail_voice));

        nameView.setText(memberBean.getName());
        nameView.setControllable(true);
        nicknameView.setText(memberBean.getUsername());
        if (TextUtils.isEmpty(memberBean.getDutiename())) {
            ViewUtil.hide(positionView);
        } else {
            ViewUtil.show(positionView);
            positionView.setText(memberBean.getDutiename());
        }
        // The signature shows only for a member who has an app account and a non-empty mark.
        if (userBean != null && !TextUtils.isEmpty(userBean.getMark())) {
            ViewUtil.show(signatureView);
            signatureView.setText(userBean.getMark());
        } else {
            ViewUtil.hide(signatureView);
        }
        // A member who has an app account is shown as such; the others are not registered yet.
        accountStatusView.setText(userBean != null ? R.string.member_detail_registered
                : R.string.member_detail_unregistered);

        // The app profile's photo wins over the company record's face URL; without an app account
        // the face URL is used. It is final so the click listener below uses the same value.
        final String photo = userBean != null ? userBean.getPhoto() : memberBean.getFaceurl();
        LoadPhotoManager.getInstanceWithContext(this).displayPhotoWithFallback(photoView,
                memberBean.getUsername(), photo);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no photo, a tap does nothing.
                if (!TextUtils.isEmpty(photo)) {
                    NavigateUtil.startShowContactLargePhoto(MemberDetailActivity.this, photo, null);
                }
            }
        });
    }

    private void setupViewPager() {
        // Cleared so createFragment returns no fragment from an earlier setup.
        fragmentCache.clear();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        bottomTabBar.setTabBarListener(pagerAdapter);
        // A limit equal to the tab count creates and keeps all four pages, so switching tabs
        // detaches none of them.
        viewPager.setOffscreenPageLimit(tabTitleIds.length);
        // getCurrentFragment returns null until pagerAdapter is set, so the top bar is rebuilt
        // here to include the tab's menu.
        invalidateTopBar();
    }

    /** The tab's fragment, made with the company, the member, its app user and its store. */
    private Fragment createFragment(int position) {
        // This method never adds to the cache; only instantiateItem does.
        Fragment fragment = fragmentCache.get(position);
        if (fragment != null) {
            return fragment;
        }
        switch (position) {
            case 0:
                fragment = new MemberDetailFragment();
                break;
            case 1:
                fragment = new EmployeeProfileFragment();
                break;
            case 2:
                fragment = new CustomerManagerFragment();
                break;
            // Position 3 and any higher position fall back to the records tab.
            default:
                fragment = new MemberRecordFragment();
                break;
        }
        // Every tab gets the same four values; userBean and storeBean may be null here.
        Bundle args = new Bundle();
        args.putSerializable("companyBean", companyBean);
        args.putSerializable("memberbean", memberBean);
        args.putSerializable("userbean", userBean);
        args.putSerializable("store_bean", storeBean);
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment getCurrentFragment() {
        // Before the pager has made the current tab, this returns a new fragment that is not
        // added, which is why onActivityResult checks isAdded.
        return pagerAdapter == null ? null : createFragment(currentTabIndex);
    }

    public void selectTab(int index) {
        if (bottomTabBar == null) {
            return;
        }
        for (int i = 0; i < bottomTabBar.getTabItemCount(); i++) {
            bottomTabBar.setTabSelectedItem(0, 0, i, i == index);
        }
    }

    @Override
    public boolean isReadyForPull() {
        Fragment fragment = getCurrentFragment();
        // A tab that does not implement the adapter interface counts as not ready.
        return fragment instanceof PartialScrollView.IPartialScrollViewAdapter
                && ((PartialScrollView.IPartialScrollViewAdapter) fragment).isReadyForPull();
    }

    /** The tab bar turns opaque as the header scrolls away. */
    @Override
    public void scrollChanged(int range, int offset) {
        if (bottomTabBar == null || range == 0) {
            return;
        }
        // The share of the header scrolled away: with range 300 and offset -150, hiddenPercent is
        // 0.5 and the alpha 127. range 0 returns early above, since dividing by it would give NaN
        // or Infinity.
        float hiddenPercent = (float) Math.abs(offset) / range;
        bottomTabBar.getBackground().setAlpha((int) (255 * hiddenPercent));
        // Text colors switch only at the exact ends, fully hidden or fully shown; selectTab then
        // marks the current tab again.
        if (hiddenPercent == 1) {
            bottomTabBar.setItemTextColor(com.zenralia.phone.R.color.font_color_A, com.zenralia.phone.R.color.font_color_D);
            selectTab(currentTabIndex);
        } else if (hiddenPercent == 0) {
            bottomTabBar.setItemTextColor(com.zenralia.phone.R.color.font_color_orange, com.zenralia.phone.R.color.font_color_D);
            selectTab(currentTabIndex);
        }
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentMenu) {
            ((IFragmentMenu) fragment).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem subItem) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentMenu) {
            return ((IFragmentMenu) fragment).onMenuItemSelected(item, subItem);
        }
        return super.onMenuItemSelected(item, subItem);
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) fragment).onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem subItem) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentBottomMenu) {
            return ((IFragmentBottomMenu) fragment).onBottomMenuItemSelected(item, subItem);
        }
        // An unhandled bottom-menu item is reported as handled, unlike the top menu, which falls
        // back to super.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getCurrentFragment();
        // Only a fragment already added to the manager receives the result.
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reached through the permission proxy for request code 3; the current tab's fragment gets
     * onSuccess with the same code.
     */
    @PermissionGrant(3)
    public void onRecordPermissionGranted() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentRequestPermission) {
            ((IFragmentRequestPermission) fragment).onSuccess(3);
        }
    }

    @PermissionDenied(3)
    public void onRecordPermissionDenied() {
        // Shows the denial dialog with the action text filled into the hint.
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
    }

    @PermissionGrant(6)
    public void onCallPermissionGranted() {
        NavigateUtil.requestCallPermissionSuccuss();
    }

    @PermissionDenied(6)
    public void onCallPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "拨打电话"));
    }

    /** The tabs' pages, kept by tag in the fragment manager; the tab bar and the pager follow each other. */
    private class TabPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener,
            BottomTabBar.TabBarListener {

        private final FragmentManager fragmentManager;
        private FragmentTransaction transaction;

        TabPagerAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        private String tag(int viewId, int position) {
            // For view id 42 and position 2, the tag is "android:switcher:" followed by the full
            // class name and "42:2"; the name and the id are joined with no separator.
            return "android:switcher:" + MemberDetailActivity.class.getName() + viewId + ":" + position;
        }

        @Override
        public int getCount() {
            return tabTitleIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // One transaction gathers every add, attach and detach of an update pass; finishUpdate
            // commits it.
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            String name = tag(container.getId(), position);
            Fragment fragment = fragmentManager.findFragmentByTag(name);
            // A fragment the manager still holds is found by its tag and attached again, keeping
            // its state, instead of being created anew.
            if (fragment != null) {
                transaction.attach(fragment);
            } else {
                fragment = createFragment(position);
                transaction.add(container.getId(), fragment, name);
            }
            // Records the instance so that getCurrentFragment and createFragment return the page
            // the pager shows.
            fragmentCache.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            // Detaching destroys the page's view but keeps the fragment in the manager, where
            // instantiateItem finds it again by tag.
            transaction.detach((Fragment) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (transaction != null) {
                // commitAllowingStateLoss lets the commit go through even after state was saved,
                // where commit would throw.
                transaction.commitAllowingStateLoss();
                transaction = null;
                // Runs the commit at once so each fragment has its view before isViewFromObject
                // compares it.
                fragmentManager.executePendingTransactions();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches only after its fragment has created its view.
            return ((Fragment) object).getView() == view;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the tab bar's indicator with the swipe fraction.
            bottomTabBar.scrollBottomBar(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // The index is updated before the bars are rebuilt, so they read the new tab's
            // fragment.
            currentTabIndex = position;
            bottomTabBar.setTabSelected(position);
            selectTab(position);
            invalidateTopBar();
            invalidateBottomBar();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onTabSelected(int position) {
            currentTabIndex = position;
            selectTab(position);
            // If the page changes, the pager then calls onPageSelected, which rebuilds the top and
            // bottom bars.
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onTabUnselected(int position) {
        }

        @Override
        public void onTabReselected(int position) {
        }
    }
}
