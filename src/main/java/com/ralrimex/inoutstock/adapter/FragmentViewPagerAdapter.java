/*
 * Serves fragments to a ViewPager through a caller-supplied IFragmentItemListener, caching each
 * one by position in a SparseArray that the adapter and the listener both read and fill. The page
 * count comes from the BottomTabBar's item count, and scroll offsets are forwarded to that bar so
 * it tracks the swipe. While a swipe is under way, onPageScrolled works out which page is coming
 * into view and asks the listener for it before selection. onPageSelected and onTabSelected both
 * record the current page, and getCurrentFragment uses it to look up the cache.
 */
package com.ralrimex.inoutstock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener, BottomTabBar.TabBarListener {
    private BottomTabBar mBottomTabBar;
    private FragmentManager mFragmentManager;
    private int mCurrentPage;// 底部导航滑到的位置
    private IFragmentItemListener mFragmentItemListener;
    private FragmentTransaction mCurTransaction = null;
    /**
     * Offset from the previous onPageScrolled call, compared with the new offset to find the swipe
     * direction.
     */
    float mLastPositionOffset = 0;
    //OnPageChangeListener用到变量
    int mScrolledState = 0;// Page滑动状态 0:none
    private String className;

    public FragmentViewPagerAdapter(FragmentManager fm, BottomTabBar tabBar, String className) {
        super(fm);
        // Only the manager is checked here; a null fm fails at once instead of on the first
        // fragment operation.
        if (fm == null) {
            throw new RuntimeException(
                    "Do you think the value fm == null is right? ");
        }
        this.mBottomTabBar = tabBar;
        this.mFragmentManager = fm;
        this.className = className;
    }

    /**
     * 设置监听
     */
    public void setFragmentItemListener(IFragmentItemListener listener) {
        this.mFragmentItemListener = listener;
    }

    private SparseArray<Fragment> mSparseFragmentArray = new SparseArray<Fragment>();

    public SparseArray<Fragment> getSparseFragmentArray() {
        return mSparseFragmentArray;
    }

    public static interface IFragmentItemListener {
        /**
         * item 显示
         *
         * @param position            位置
         */
        Fragment getItemFragment(int position, SparseArray<Fragment> mSparseFragmentArray);

        void onPageSelected(int position);

        /**
         * tabBar 显示 重置
         */
        void onTabSelected(int i);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (mBottomTabBar != null) {
            mBottomTabBar.scrollBottomBar(position,
                    positionOffset);
        }

        // Direction is fixed on the second callback of a swipe, once a positive previous offset
        // exists: offsets 0.1 then 0.3 give state 2, while 0.9 then 0.7 give state 1.
        if (Float.compare(this.mLastPositionOffset, 0.0F) > 0 && this.mScrolledState == 0)// 判断状态
        {
            if (this.mLastPositionOffset > positionOffset)
                this.mScrolledState = 1;
            else
                this.mScrolledState = 2;

            LogUtil.w("the TabPagerListener initialize the state, state == "
                    + this.mScrolledState);
        }

        if (this.mScrolledState != 0) {
            int position1 = position;
            // An offset of exactly 0 after a positive one means the swipe has settled, so the
            // state is cleared and nothing is requested for this call.
            if (Float.compare(positionOffset, 0.0F) == 0
                    && Float.compare(this.mLastPositionOffset, 0.0F) > 0) {
                this.mScrolledState = 0;
                LogUtil.w("the TabPagerListener reset the state!");
            }
            if (this.mScrolledState != 0) {
                // Swiping from page 2 to 3 reports position 2 with growing offsets, so page 3 is
                // requested; swiping from 3 back to 2 also reports position 2, which is then the
                // incoming page.
                if (this.mScrolledState != 1) {
                    position1 = position;
                    if (this.mScrolledState == 2)
                        position1 = position + 1;
                }
                LogUtil.w("the TabPagerListener needPosition is " + position1);
                if (mFragmentItemListener != null) {
                    // The returned fragment is ignored; the call only lets the listener create and
                    // cache the incoming page.
                    mFragmentItemListener.getItemFragment(position1, mSparseFragmentArray);
                }
            }
        }
        this.mLastPositionOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int arg0) {
        mCurrentPage = arg0;
        if (mFragmentItemListener != null) {
            mFragmentItemListener.onPageSelected(arg0);
        }
        LogUtil.d("onPageSelected", "onPageSelected-->" + arg0);
        Fragment fragment = mSparseFragmentArray.get(arg0);
        if (fragment != null) {
            LogUtil.d("onPageSelected", "Fragment name-->" + fragment.getClass().getSimpleName());
            fragment.setUserVisibleHint(true);
        }
    }

    //被选择触发底部导航选中
    @Override
    public void onTabSelected(int position) {
        mCurrentPage = position;
        if (mFragmentItemListener != null) {
            mFragmentItemListener.onTabSelected(position);
        }
    }

    @Override
    public void onTabReselected(int position) {
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public int getCount() {
        // Needs a non-null tab bar; the pager has exactly as many pages as the bar has items.
        return mBottomTabBar.getTabItemCount();
    }

    @Override
    public int getItemPosition(Object object) {

        return super.getItemPosition(object);
    }

    /**
     * @return 返回当前显示的item
     */
    @Override
    public Fragment getItem(int position) {

        Fragment f = null;
        if (mFragmentItemListener != null) {
            // Without a listener f stays null, and null is then cached for this position.
            f = mFragmentItemListener.getItemFragment(position, mSparseFragmentArray);
        }
        Fragment existingFragment = mSparseFragmentArray.get(position);
        // Replaces any older instance at this position so the cache matches what the listener
        // returned.
        if (existingFragment == null || existingFragment != f) {
            mSparseFragmentArray.put(position, f);
        }
        return f;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    public String makeFragmentName(int position, long d) {
        // Example: className "Stock", position 2 and d 7 give "android:switcher:Stock2:7", with no
        // separator between className and position.
        return "android:switcher:" + className + position + ":" + d;
    }

    public Fragment getCurrentFragment() {
        // Returns null while nothing is cached, even if the listener could supply a fragment.
        if (mSparseFragmentArray.size() <= 0)
            return null;
        Fragment f = mSparseFragmentArray.get(this.mCurrentPage);
        if (f == null && mFragmentItemListener != null)
            f = mFragmentItemListener.getItemFragment(this.mCurrentPage, mSparseFragmentArray);
        return f;
    }
}
