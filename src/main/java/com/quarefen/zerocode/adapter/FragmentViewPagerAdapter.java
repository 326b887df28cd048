/*
 * Pages fragments behind a BottomTabBar, taking the page count from the bar, and also serves as
 * the pager's page-change listener and the bar's tab listener, so it can scroll the bar with
 * swipes and pass selections to an IFragmentItemListener. Fragments are asked from that listener
 * and cached by position in a SparseArray, which getItemPosition uses to say which fragments still
 * belong to the pager. While a swipe is in progress, the scroll offsets give the direction, and
 * the listener is asked early for the page coming into view. currentPosition is updated by both
 * tab taps and page selection and is read by getCurrentFragment.
 */
package com.quarefen.zerocode.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的Fragment适配器
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener,BottomTabBar.TabBarListener{

    /**
     * Maps page position to fragment; it is also handed to the listener so the listener can look
     * up or reuse cached fragments.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    /** 存放itemId的集合 */
    private List<Integer> itemIds = new ArrayList<>();
    /** 创建下一个Item位置 */
    private int nextItemId = 0;

    /** 底部导航栏 */
    private BottomTabBar tabBar;
    private IFragmentItemListener listener;
    private String tag;
    /** 记录当前界面的位置 */
    private int currentPosition;

    /**
     * 获取ViewPager所对应的所有Fragment集合
     * @return fragment集合
     */
    public SparseArray<Fragment> getFragments() {
        return fragments;
    }

    /**
     * onPageScrolled 用到的参数，
     * 用来记录滑动停止状态到滑动恢复新的滑动状态
     */
    int scrollState = 0;
    /** position offset值 */
    float lastOffset = 0.0f;

    /**
     * FragmentViewPagerAdapter的构造函数
     * @param fm 管理Fragment的管理者
     */
    public FragmentViewPagerAdapter(FragmentManager fm, BottomTabBar tabBar, String tag) {
        super(fm);
        if (fm == null) {
            throw new RuntimeException("Do you think the value fm == null is right? ");
        }
        this.tabBar = tabBar;
        // One fixed id per tab present at construction: with 3 tabs the ids are 0, 1, 2, so
        // getItemId covers only those positions.
        int size = tabBar.getTabItemCount();
        for (int i = 0; i < size; i++) {
            itemIds.add(nextItemId++);
        }
        this.tag = tag;
    }

    /**
     * 绑定标签切换变化的监听器
     * @param listener 外部监听器
     */
    public void setListener(IFragmentItemListener listener) {
        this.listener = listener;
    }

    public void onPageScrollStateChanged(int state) {}/** OnPageChangeListener 此方法不用关注此方法 */

    public void onTabUnselected(int position) {}/** TabPagerListener 此方法不用关注此方法 */

    /**
     * Recording the tab position here keeps getCurrentFragment in step with taps on the bar as
     * well as with swipes.
     */
    public void onTabSelected(int position) {
        currentPosition = position;
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    public void onTabReselected(int position) {
        if (listener != null) {
            listener.onTabReselected(position);
        }
    }

    /**
     * 底部按钮选项条的滚动变更事件
     * @param position 当前页数位置
     * @param positionOffset 当前页数位移百分比
     * @param positionOffsetPixels 当前位移像素偏移
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (tabBar != null) {
            tabBar.scrollBottomBar(position, positionOffset);// 底部导航栏滚动显示
        }

        // The direction is fixed on the first callback after a non-zero offset: a falling offset
        // sets 1 and a rising one sets 2. For example, offsets 0.2 then 0.5 on position 0 give
        // state 2.
        if (Float.compare(lastOffset, 0.0f) > 0) {
            if (scrollState == 0) {// scroll方向
                if (lastOffset > positionOffset) {
                    scrollState = 1;
                } else {
                    scrollState = 2;
                }
                LogUtil.w("the TabPagerListener initialize the state, state == " + scrollState);
            }
        }

        // 判断相同位置停留下的几种状态
        if (scrollState != 0) {// 不等于初始化状态
            // When the offset drops back to 0 after being non-zero, the swipe has settled, so the
            // direction is cleared and no fragment is requested on that call.
            if (Float.compare(positionOffset, 0.0f) == 0) {// 当前位置的偏移量是一个重合点
                if (Float.compare(lastOffset, 0.0f) > 0) {// 此时当前的偏移量是0点，而之前的偏移量却不是
                    scrollState = 0;// reset scroll direction
                    LogUtil.w("the TabPagerListener reset the state!");
                }
            }
            // 当滑动状态有变更事件的时候
            if (scrollState != 0) {
                // scrollState = 2 时取下一页位置，其余取当前位置
                int needPosition = scrollState == 1 ? position : scrollState == 2 ? position + 1 : position;
                LogUtil.w("the TabPagerListener needPosition is " + needPosition);
                if (listener != null) {
                    listener.getItemFragment(needPosition, fragments);
                }
            }
        }

        // 记录上一次结束的偏移量
        lastOffset = positionOffset;
    }

    /**
     * 页面某个位置被选择时所处的页面标识
     * @param position 当前所处的页面位置
     */
    public void onPageSelected(int position) {
        currentPosition = position;
        if (listener != null) {
            listener.onPageSelected(position);
        }
        // 设置当前页可见
        LogUtil.d("onPageSelected", "onPageSelected-->" + position);
        // Only a fragment already cached for this position gets its visible hint set; one not
        // created yet is skipped.
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            LogUtil.d("onPageSelected", "Fragment name-->" + fragment.getClass().getSimpleName());
            fragment.setUserVisibleHint(true);
        }
    }

    public int getCount() {
        // Read from the bar on each call, so the count follows the current tab count rather than
        // the number of ids made at construction.
        return tabBar.getTabItemCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // A cached fragment reports its key, so it stays where it is; a fragment that was replaced
        // in the cache returns -2 (POSITION_NONE), and the pager drops it on the next
        // notifyDataSetChanged.
        if (object instanceof Fragment) {// 判断object是否为Fragment
            int size = fragments.size();// 获取集合的大小
            for (int i = 0; i < size; i++) {
                Fragment f = fragments.valueAt(i);// 索引集合
                if (f == object) {// fragments的标签对应的值和object 如果相同的话返回该标签,
                   return fragments.keyAt(i);
                }
            }
            return -2;// 不包含就返回-2 (POSITION_NONE)
        } else {
            return super.getItemPosition(object);
        }
    }

    /**
     * The listener is asked on every call, and its result becomes the cached entry for that
     * position; with no listener, null is stored and returned.
     */
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (listener != null) {
            fragment = listener.getItemFragment(position, fragments);
        }
        Fragment oldFragment = fragments.get(position);
        if (oldFragment != null) {
            if (oldFragment == fragment) {// 是被赋值过
                return fragment;// 返回赋值
            }
        }
        fragments.put(position, fragment);
        return fragment;
    }

    public Fragment getCurrentFragment() {
        // An empty cache gives null without asking the listener; otherwise an uncached current
        // page is asked from the listener, and that result is not stored in the cache.
        if(fragments.size()<=0){
            return null;
        }
        Fragment f =  fragments.get(currentPosition);
        if(f==null && listener!=null) {
            f = listener.getItemFragment(currentPosition, fragments);
        }
        return f;
    }

    @Override
    public long getItemId(int position) {
        // Uses the ids fixed at construction, so a position's id never changes.
        return itemIds.get(position);// 返回对应数组位置对应的itemId
    }

    /**
     * 任意导航栏下每个按钮对应的Fragment唯一标识
     */
    public interface IFragmentItemListener {
        /**
         * 状态1，获取标签位置对应的fragment
         *
         * @param position 标签位置
         * @param fragments 索引的集合
         * @return Fragment
         */
        Fragment getItemFragment(int position, SparseArray<Fragment> fragments);

        /**
         * 状态2，底部选择条的某个标签被点击
         *
         * @param position 标签位置
         */
        void onTabSelected(int position);

        /**
         * 状态3，底部选择条的某个标签被再次点击
         *
         * @param position 标签位置
         */
        void onTabReselected(int position);

        /**
         * 某个页面被选中
         *
         * @param position 页面位置
         */
        void onPageSelected(int position);
    }
}
