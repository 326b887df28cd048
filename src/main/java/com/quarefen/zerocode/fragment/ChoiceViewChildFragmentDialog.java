/*
 * Shows a bottom sheet with a tab bar above a paging view whose pages are the element library and
 * the group library, or only the group library when mode is 1. onActivityCreated calls setupTabs,
 * which reads mode and titles once, so setMode must be called before that. onStart later sizes the
 * sheet to three quarters of the screen and fetches bottomSheetBehavior, which createFragment
 * passes to each page it builds. A FragmentViewPagerAdapter links tab taps and page changes
 * through the listener set in setupTabs.
 */
package com.quarefen.zerocode.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.CustomViewPager;

import debug.BaseApplication;

public class ChoiceViewChildFragmentDialog extends BottomSheetDialogFragment {

    private View rootView;
    BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    private FrameLayout bottomSheet;
    /**
     * Read by setMode, setupTabs and createFragment; any value other than 1 keeps both tabs.
     */
    private int mode;//模式，传入1时只显示群组库
    /**
     * String resource ids for the tab labels; setupTabs adds exactly one tab per entry.
     */
    private int[] titles = new int[]{R.string.choice_view_title1,R.string.choice_view_title2};

    /**
     * With 1 the list shrinks to the single group title, so the tab bar gets one item and the
     * first page becomes the group library.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (this.mode==1){
            titles = new int[]{R.string.choice_view_title2};
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zc_choice_view_dialog_layout, null);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.viewpager);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the first app launch setup stops here, so no tabs or adapter are built and the pager
        // stays empty.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;

        setupTabs();
    }

    private BottomTabBar tabBar;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onStart() {
        super.onStart();
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Sheet height and peek height get the same value, so the sheet has one size whether
            // collapsed or expanded; a 1920 px screen gives 1440 px for both.
            params.height = getPeekHeight();
            bottomSheet.setLayoutParams(params);
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setPeekHeight(getPeekHeight());
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            final ImageView close_View = (ImageView) rootView.findViewById(R.id.close_view);
            close_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // BottomSheetDialog cancels itself when its sheet reaches STATE_HIDDEN, so
                    // this closes the dialog by sliding it down.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            });
        }
    }

    /**
     * Returns three quarters of the screen height in pixels, with the removed quarter rounded
     * down: 1921 gives 1921 - 480 = 1441.
     */
    protected int getPeekHeight() {
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        return peekHeight - peekHeight / 4;
    }

    private CustomViewPager viewPager;
    private FragmentViewPagerAdapter pagerAdapter = null;


    @SuppressWarnings("ResourceType")
    private void setupTabs() {
        tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);

        tabBar.setItemTextColor(R.color.xxtx_main_color, R.color.font_color_D);
        // A limit of 2 keeps up to two pages on each side alive, which covers both pages, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setScrollable(false);
        if (mode==1){
            // In mode 1 the tab bar area is hidden, but its single tab is still added and selected
            // below.
            rootView.findViewById(R.id.TabbarLayout).setVisibility(View.GONE);
        }
        tabBar.setBottomBar(R.drawable.zc_people_tab_item_divider); //设置分割线Drawable

        for (int i = 0; i < titles.length; i++) {
            tabBar.addTabItem(getActivity(), titles[i]);
        }

        // From API 17 the pages live in this dialog's child fragment manager; older versions use
        // the hosting activity's manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), tabBar, ChoiceViewChildFragmentDialog.class.getName());
        } else {
            pagerAdapter = new FragmentViewPagerAdapter(getActivity().getSupportFragmentManager(), tabBar, ChoiceViewChildFragmentDialog.class.getName());
        }

        // Tab taps arrive through onTabSelected and update both the tab highlight and the page;
        // page changes come back through onPageSelected to mark the matching tab.
        pagerAdapter.setListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            @Override
            public void onTabSelected(int anInt) {
                selectTab(anInt);
                viewPager.setCurrentItem(anInt);

            }

            @Override
            public void onTabReselected(int anInt) {
            }

            @Override
            public void onPageSelected(int position) {
                if (tabBar != null)
                    tabBar.setTabSelected(position);
            }

            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> destoryFragments) {
                return createFragment(position, destoryFragments);
            }
        });
        tabBar.setTabBarListener(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        selectTab(0);
        viewPager.setCurrentItem(0);
    }

    /**
     * Marks only the tab at position as selected and clears every other one; a position outside
     * 0..count-1 leaves none selected.
     */
    public void selectTab(int position) {
        int tabCount = tabBar.getTabItemCount();
        for (int i_click = 0; i_click < tabCount; i_click++) {
            if (i_click == position) {
                tabBar.setTabSelectedItem(0, 0, i_click, true);
            } else {
                tabBar.setTabSelectedItem(0, 0, i_click, false);
            }
        }
    }

    /**
     * Builds the page fragment for a position and reuses one cached in destoryFragments when
     * present; each new fragment gets mode and the current bottomSheetBehavior.
     */
    public Fragment createFragment(int position, SparseArray<Fragment> destoryFragments) {
        Bundle fragmentArgument = new Bundle();
        Fragment fragment = null;
        // Without a cache map no fragment is built and null is returned.
        if (destoryFragments == null) {
            return fragment;
        }
        fragment = destoryFragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        switch (position) {
            case 0:
                /*启动元素库界面，或群组库界面*/
                if (mode==1) {
                    fragment = new GroupsFragment();
                    GroupsFragment groupsFragment = (GroupsFragment) fragment;
                    groupsFragment.setMode(mode);
                    groupsFragment.setBottomSheetBehavior(bottomSheetBehavior);
                } else {
                    fragment = new ElementsFragment();
                    ElementsFragment elementsFragment = (ElementsFragment) fragment;
                    elementsFragment.setMode(mode);
                    elementsFragment.setBottomSheetBehavior(bottomSheetBehavior);
                }
                break;
            case 1:
                /*启动群组界面*/
                fragment = new GroupsFragment();
                GroupsFragment groupsFragment = (GroupsFragment) fragment;
                groupsFragment.setMode(mode);
                groupsFragment.setBottomSheetBehavior(bottomSheetBehavior);
                break;
            default:
                break;
        }
        return fragment;
    }

}
