/*
 * Hosts a three-page pager with a bottom tab bar under a custom top bar, and asks the server
 * whether the current member's card is open, showing a dialog when it is not. The view starts in a
 * loading state. lazyLoad builds the pager 100 ms later, and the adapter asks createTabFragment
 * for each page. When the fragment becomes visible to the user, setUserVisibleHint reads the
 * username, runs checkOpenCard and builds the top bar once. onResume then refreshes the branch
 * title and repeats a check that the dialog flagged. Activity results with request code 1003 open
 * the soft talk screen, and all others go to the page currently shown.
 */
package com.ralrimex.workgroup.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.retrofitUtil.RetrofitNetHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestNetModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.softtalk.AcvertorailTalkDetailFragment;
import com.ralrimex.workgroup.softtalk.EmploeeAdvertorialTalkFragment;
import com.ralrimex.workgroup.softtalk.SoftTuokeKuFragment;
import com.ralrimex.workgroup.softtalk.StoreAdvertorialTalkFragment;
import com.ralrimex.workgroup.tuoke.fragment.TuokeItemFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.dialog.OpenBusinessCardDialog;
import com.ralrimex.workgroup.zeroDetails.entity.OpenCard;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.xutils.x;

/**
 * 软文转发tab
 */

public class SoftTabFragment extends BaseFragment {
    private ViewPager viewPager;
    private BottomTabBar bottomTabBar;

    /**
     * Tab order follows this array: tab i shows tabTitleIds[i] and its page comes from
     * createTabFragment(i), so soft_tab3 is the second tab, not the third.
     */
    private int[] tabTitleIds = {R.string.soft_tab1, R.string.soft_tab3, R.string.soft_tab2};

    /**
     * Stays null until initViewPager runs, which is why getCurrentFragment and handleOpenCard
     * check it before use.
     */
    private FragmentViewPagerAdapter pagerAdapter = null;

    private View rootView;
    private LinearLayout contentLayout;
    private View loadingLayout;
    private View topBarView;
    private TextView titleView;
    private String username;
    /**
     * Stays true until the first visible setUserVisibleHint builds the top bar; titleView and
     * downTouchView are only assigned there.
     */
    private boolean topBarNotInitialized = true;
    private OpenCard openCard;
    private OpenBusinessCardDialog openCardDialog;
    private ImageView downTouchView;
    /**
     * Set by the dialog's click listener so that the next onResume runs checkOpenCard again;
     * checkOpenCard clears it at once, so each click causes at most one recheck.
     */
    private boolean pendingOpenCardCheck;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled or failed results are ignored here and
        // not forwarded.
        if (resultCode == Activity.RESULT_OK) {
            // Code 1003 with a store_bean extra opens the soft talk screen for that store. Every
            // other code goes to the page the pager currently shows, and is dropped if the pager
            // is not built yet.
            if (requestCode == 1003 && data != null) {
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                if (storeBean != null) {
                    NavigateUtil.startSoftTalkActivity(getActivity(), storeBean);
                }
            } else {
                Fragment curFragment = getCurrentFragment();
                if (curFragment != null)
                    curFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        Intent intent = getActivity().getIntent();
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // EventBusBean posts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // 销毁对话框
        if (openCardDialog != null) {
            // Dismissing here keeps the dialog from outliving the fragment's window. Nulling the
            // field means a new fragment instance builds its own dialog.
            openCardDialog.dismiss();
            openCardDialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_red_bag_tab_fragment_layout, container, false);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        // Content stays hidden behind the loading view until initViewPager swaps the two.
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Inflated without a parent now and attached to the top bar only in initTopBar.
        topBarView = LayoutInflater.from(getContext()).inflate(R.layout.custom_topbar_layout2, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 防录屏
        if (!BaseApplication.allowScreenCapture) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Before initTopBar has run, the title views do not exist yet, so the refresh is skipped.
        if (!topBarNotInitialized)
            updateBranchTitle();
        if (pendingOpenCardCheck)
            checkOpenCard();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 放开录屏
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch())
            return;
    }

    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        // While hidden, returns false without loading. Otherwise it schedules initViewPager 100 ms
        // later through the xUtils task handler and returns true at once.
        if (!isVisible)
            return false;
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViewPager();
            }
        }, 100);
        return true;
    }

    private MemberBean memberBean;

    // 检查是否已开通名片，未开通则弹出开通对话框
    private void checkOpenCard() {
        // Clearing the flag first makes a pending recheck run only once. While the dialog is
        // already showing, no new request is sent and no second dialog is stacked.
        pendingOpenCardCheck = false;
        if (openCardDialog != null && openCardDialog.isShowing())
            return;
        if (memberBean == null)
            memberBean = PersonInfoManager.getInstance().getMemberBean();
        // Queries by the username that setUserVisibleHint stored; the success callback receives an
        // OpenCard. A failure leaves openCard and the dialog unchanged.
        RequestNetModule.getInstance().baseRequest(
                RetrofitNetHttpRequest.getInstance().getRequest()
                        .getIsopenPersonal(username), this, true, new ICallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleOpenCard((OpenCard) obj);
                    }

                    @Override
                    public void onFail(@NotNull ApiException apiException) {

                    }

                    public void handleOpenCard(OpenCard openCard) {
                        SoftTabFragment.this.openCard = openCard;
                        // Page 0 is always a SoftTuokeKuFragment, because createTabFragment builds
                        // it that way, so the fresh result is pushed into it. Pages created later
                        // read the openCard field instead.
                        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                            SoftTuokeKuFragment f = (SoftTuokeKuFragment) pagerAdapter.getItem(0);
                            f.setOpenCard(SoftTabFragment.this.openCard);
                        }
                        // The dialog is built once and then reused. Its click listener only sets
                        // pendingOpenCardCheck, so the state is checked again on the next
                        // onResume, for example after the user returns from opening the card.
                        if (!openCard.isIs_open()) {
                            if (openCardDialog == null) {
                                OpenBusinessCardDialog openCardDialog = new OpenBusinessCardDialog(getBaseActivity(), username, openCard.isIs_open(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pendingOpenCardCheck = true;
                                    }
                                });
                                SoftTabFragment.this.openCardDialog = openCardDialog;
                            }
                            openCardDialog.show();
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView; a null rootView means the views are not ready,
        // so nothing runs until a later visible hint.
        if (getUserVisibleHint() && rootView != null) {
            if (memberBean == null)
                memberBean = PersonInfoManager.getInstance().getMemberBean();
            username = memberBean.getUsername();
            checkOpenCard();
            if (topBarNotInitialized) {
                initTopBar();
                topBarNotInitialized = false;
            }

            // Lets the page currently shown adjust the top bar itself if it implements
            // IFragmentRedBag; the same call follows each tab click.
            Fragment curFragment = getCurrentFragment();
            if (curFragment != null && curFragment instanceof IFragmentRedBag) {
                ((IFragmentRedBag) curFragment).initTopBarView();
            }
        }
    }

    /**
     * Puts topBarView into the host's top bar in custom style and hides the back arrow, the
     * settings icon and both pull-down layouts. It leaves the title and arrow in orange, each
     * opening the store chooser, and ends by applying the saved branch title.
     */
    public void initTopBar() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);

        ImageView back = (ImageView) topBarView.findViewById(R.id.select_back_img);
        back.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
        // 修改标题栏
        titleView = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        downTouchView = (ImageView) topBarView.findViewById(R.id.down_touch);
        if (titleView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) titleView).setControllable(true);
        }
        LinearLayout select_pulldown_layout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
        // Same id as the previous lookup, so both variables refer to the same layout, which is
        // hidden here.
        LinearLayout selectPulldown = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
        selectPulldown.setVisibility(View.GONE);
        ImageView setting = (ImageView) topBarView.findViewById(R.id.custom_right_menu);

        TextView rightadd = (TextView) topBarView.findViewById(R.id.custom_right_add);
        TextView allRightAdd = (TextView) topBarView.findViewById(R.id.all_custom_right_add);
        allRightAdd.setVisibility(View.GONE);
        ViewUtil.show(rightadd);
        back.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Padding is in pixels; setTextSize(float) takes scaled pixels, so the title is 14 sp.
        titleView.setPadding(30, 0, 0, 0);
        titleView.setMaxLines(5);
        titleView.setTextSize(14);
        downTouchView.setColorFilter(
                getContext().getResources().getColor(R.color.color_F28000));
        titleView.setTextColor(
                getContext().getResources().getColor(R.color.color_F28000));

        updateBranchTitle();
        setting.setVisibility(View.GONE);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCommonSettingActivity(getActivity());
            }
        });

        rightadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        downTouchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store chooser with request code 47. Because 47 is not 1003, its result
                // is forwarded to the current page by onActivityResult.
                NavigateUtil.startChooseStoreListActivity(getActivity(), 47);
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startChooseStoreListActivity(getActivity(), 47);
            }
        });

    }

    /**
     * Shows the title and the arrow only when the saved branch name is non-empty and isBranchSid
     * is true. For example, an empty name or isBranchSid false hides both. It returns early until
     * initTopBar has created the views.
     */
    private void updateBranchTitle() {
        if (downTouchView == null)
            return;
        String selectBranchName = SystemPreferences.getString("selectBranchName", "");

        // 根据是否为门店,如果是门店就显示,不是就隐藏
        if (!StringUtils.isEmpty(selectBranchName)
                && SystemPreferences.getBoolean("isBranchSid", false)) {
            // 设置门店名称
            titleView.setText(selectBranchName);
            downTouchView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            downTouchView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }

    }

    private void initViewPager() {
        bottomTabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // A limit of 4 is more than the three pages, so all pages stay alive once created and keep
        // their state across swipes.
        viewPager.setOffscreenPageLimit(4);
        bottomTabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
        for (int i = 0; i < tabTitleIds.length; i++) {
            bottomTabBar.addTabItem(getActivity(), tabTitleIds[i]);
        }
        // Uses the child fragment manager on API 17 and above, and the activity's manager on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), bottomTabBar, TuokeItemFragment.class.getName());
        } else {
            pagerAdapter = new FragmentViewPagerAdapter(getActivity().getSupportFragmentManager(), bottomTabBar, TuokeItemFragment.class.getName());
        }
        // A tab click marks the tab and moves the pager. A swipe sets the matching tab. Pages come
        // from createTabFragment with the adapter's own cache.
        pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            @Override
            public void onTabSelected(int tabPosition) {
                selectTab(tabPosition);
                viewPager.setCurrentItem(tabPosition);
                Fragment fragment = getItemFragment(tabPosition, pagerAdapter.getFragmentCache());
                if (fragment instanceof IFragmentRedBag) {
                    ((IFragmentRedBag) fragment).initTopBarView();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (bottomTabBar != null)
                    bottomTabBar.setTabSelected(position);
            }

            @Override
            public Fragment getItemFragment(int pos, SparseArray<Fragment> fragmentCache) {
                return createTabFragment(pos, fragmentCache);
            }

        });
        // The adapter listens to both the tab bar and the pager, which keeps the two in step.
        bottomTabBar.setTabBarListener(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // Marks the first tab before the content becomes visible; the pager also opens on page 0.
        selectTab(0);
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }


    public void onEventMainThread(EventBusBean busBean) {
    }

    /**
     * Marks only selIndex as selected and clears the rest. An index outside the tab count clears
     * every tab.
     */
    public void selectTab(int selIndex) {
        int size = bottomTabBar.getTabItemCount();
        for (int i = 0; i < size; i++) {
            if (i == selIndex) {
                bottomTabBar.setTabSelectedItem(0, 0, i, true);
            } else {
                bottomTabBar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    /**
     * Returns the cached page for pos if there is one. Otherwise it builds a new page and sets its
     * arguments, which may be empty. With a null cache it returns null.
     */
    public Fragment createTabFragment(int pos, SparseArray<Fragment> fragmentCache) {
        Fragment fragment = null;
        Bundle data = new Bundle();
        if (fragmentCache != null) {
            fragment = fragmentCache.get(pos);
            if (fragment == null) {
                switch (pos) {
                    case 0:// 脱客库
                        fragment = new SoftTuokeKuFragment();
                        SoftTuokeKuFragment f = (SoftTuokeKuFragment) fragment;
                        f.setTabBar(bottomTabBar, pos);
                        /*
                        向[脱课库]传递openCard参数
                         */
                        if (openCard != null) {
                            f.setOpenCard(openCard);
                        }
                        break;
                    case 1:// 软文详情
                        fragment = new AcvertorailTalkDetailFragment();
                        data.putBoolean("istabload", true);
                        break;
                    case 2:// 门店/员工软文
                        if (memberBean == null)
                            memberBean = PersonInfoManager.getInstance().getMemberBean();
                        // Which page shows at position 2 depends on the member's rid: "1" uses the
                        // store list, "2" uses the single store bean, and any other value gets the
                        // employee page. For example, rid "1" with an empty store list gives an
                        // empty Fragment.
                        boolean isBranch = "1".equals(memberBean.getRid());
                        boolean isShopKeeper = "2".equals(memberBean.getRid());
                        // 判断店长门店列表是否为空,
                        // 如果不为空就把选中的门店传递给门店管理员页面
                        if (isBranch) {
                            List<StoreBean> beans = PersonInfoManager.getInstance().getStoreBeans();
                            if (beans != null && beans.size() > 0) {
                                fragment = new StoreAdvertorialTalkFragment();
                                ((StoreAdvertorialTalkFragment) fragment).setTabBar(bottomTabBar, pos);
                                // The store passed to the page comes from
                                // ActivityLauncher.getSelectBranchSid(), not from the store list
                                // checked above.
                                data.putSerializable("store_bean", ActivityLauncher.getSelectBranchSid());
                            } else {
                                // With no store there is no store page; an empty page stands in,
                                // as the pager cannot take a null page.
                                fragment = new Fragment();
                            }
                        } else if (isShopKeeper) {
                            // Puts the member's own store bean into the arguments, even if it is
                            // null.
                            StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                            StoreAdvertorialTalkFragment f2;
                            fragment = f2 = new StoreAdvertorialTalkFragment();
                            f2.setTabBar(bottomTabBar, pos);
                            data.putSerializable("store_bean", storeBean);
                        } else {
                            fragment = new EmploeeAdvertorialTalkFragment();
                            EmploeeAdvertorialTalkFragment ef = (EmploeeAdvertorialTalkFragment) fragment;
                            ef.setTabBar(bottomTabBar, pos);
                        }
                        break;
                    default:
                        break;
                }
                fragment.setArguments(data);
            }
        }
        return fragment;
    }

    /**
     * Asks the adapter for its current page, or returns null before initViewPager has built it.
     */
    public Fragment getCurrentFragment() {
        if (pagerAdapter != null)
            return pagerAdapter.getCurrentFragment();
        return null;
    }

}
