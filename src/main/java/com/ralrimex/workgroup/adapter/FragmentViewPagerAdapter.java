/*
 * Backs a ViewPager with fragments supplied by an IFragmentItemListener and keeps a BottomTabBar
 * in step with it. Each fragment handed to the pager by getItem is recorded in a position-keyed
 * SparseArray, which the listener also receives and which getCurrentFragment and onPageSelected
 * read back from. Scroll callbacks move the tab bar, work out which neighbouring page a swipe is
 * heading for and ask the listener for it early. Tab and page selections both update
 * currentPosition and are forwarded to the listener.
 */
package com.ralrimex.workgroup.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener,
        BottomTabBar.TabBarListener
{
    /**
     * Supplies the page count in getCount and receives scroll offsets in onPageScrolled, which
     * skips it when null.
     */
    private BottomTabBar tabBar;
    private IFragmentItemListener itemListener;
    /**
     * Fragments keyed by page position; the same SparseArray object is passed to the listener and
     * returned by getFragmentCache, so entries written through either are seen here.
     */
    private SparseArray<Fragment> fragmentCache;
    private String tabTitle; 
    private int currentPosition;
    
    public FragmentViewPagerAdapter(FragmentManager fm, BottomTabBar tabBar, String tabTitle)
    {
        super(fm);
        // Java requires super(fm) to come first, so this check only runs after the base class has
        // received fm.
        if(fm == null){
            throw new RuntimeException("Do you think the value fm == null is right? ");
        }
        this.fragmentCache = new SparseArray<Fragment>();
        this.tabBar = tabBar;
        this.tabTitle = tabTitle;
    }
    
    public void setItemListener(IFragmentItemListener itemListener){
        this.itemListener = itemListener;
    }
    
    public SparseArray<Fragment> getFragmentCache(){
        return this.fragmentCache;
    }

    @Override
    public void onTabSelected(int index)
    {
        // Only records the index and forwards it; the adapter holds no ViewPager, so it does not
        // change the displayed page itself.
        currentPosition = index;
        if(itemListener != null){
            itemListener.onTabSelected(index);
        }
    }
    
    //========================Override ViewPager onPageChange=====================================

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
    
    float lastPositionOffset = 0f;
    int scrollState = 0; //scrollState为0表示闲置状态，1表示向左翻页，2表示向右翻页
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if(tabBar != null){
            tabBar.scrollBottomBar(position, positionOffset);
        }
        
        //当从某个状态刚开始滚动时，判断该次滚动是向左滚动还是向右滚动
        if(Float.compare(lastPositionOffset, 0f) > 0 && scrollState == 0){
            if(lastPositionOffset > positionOffset ){
                scrollState = 1;
            }else{
                scrollState = 2;
            }
            
            LogUtil.w("the TabPagerListener initialize the state, state == "+ scrollState);
        }
        
        if(scrollState != 0){
            // An offset back at exactly 0 after being positive means the pager has settled, so the
            // next swipe detects its direction afresh.
            if(Float.compare(positionOffset, 0f) == 0 && Float.compare(lastPositionOffset, 0f) > 0){
                scrollState = 0;
                
                LogUtil.w("the TabPagerListener reset the state!");
            }
            
            if(scrollState != 0){
                // With position 1 and state 1 this is page 1; with position 2 and state 2 it is
                // page 3. The listener is asked on every callback until the state resets.
                int needPosition = (scrollState == 1) ? position :
                                     (scrollState == 2) ? position + 1 : position;
                
                LogUtil.w("the TabPagerListener needPosition is "+ needPosition);
                
                if(itemListener != null){
                    itemListener.getItemFragment(needPosition, fragmentCache);
                }
            }
        }
        
        lastPositionOffset = positionOffset;
    }
    
    public void onPageSelected(int position)
    {
        currentPosition = position;
        if(itemListener != null){
            itemListener.onPageSelected(position);
        }
        LogUtil.d("onPageSelected", "onPageSelected-->" + position);
        // Only a fragment already recorded in the cache is marked visible.
        Fragment fragment = fragmentCache.get(position);
        if(fragment != null){
        	LogUtil.d("onPageSelected", "Fragment name-->" + fragment.getClass().getSimpleName());
        	fragment.setUserVisibleHint(true);
        }
    }

    @Override
    public void onTabReselected(int index){}

    @Override
    public void onTabUnselected(int index)
    {
    }
    
    //===============Override the FragmentPagerAdapter methods=======================
    
    @Override
    public int getCount()
    {
    	Log.d("xxxx", "getCount: " + tabBar.getTabItemCount());
        // The page count always equals the tab count, keeping tabs and pages index-aligned.
        return tabBar.getTabItemCount();
    }
    
    @Override
    public int getItemPosition(Object object)
    {
        return super.getItemPosition(object);
    }
    
    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment = null;
        if(itemListener != null){
            // FragmentPagerAdapter calls getItem only when it has no fragment for the position
            // yet; with no listener set, null is returned.
            fragment = itemListener.getItemFragment(position, fragmentCache);
        }
        Fragment cache = fragmentCache.get(position);
        // Replaced when missing or when the listener returned a different instance, so the entry
        // tracks the fragment most recently given to the pager.
        if(cache == null || cache != fragment){
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }
    
    public Fragment getCurrentFragment(){
        // An empty cache yields null even when a listener is set; otherwise a cache miss falls
        // back to the listener, whose result is not cached here.
        if(fragmentCache.size()<=0) return null;
        Fragment fragment = fragmentCache.get(currentPosition);
        if(fragment==null && itemListener!=null){
            fragment = itemListener.getItemFragment(currentPosition, fragmentCache);
        }
        return fragment;
    }

    /**
     * 提供各页的 Fragment，并接收页签与页面的选中事件
     *
     */
    public interface IFragmentItemListener{
        /**
         * Called from getItem, from onPageScrolled for the page being swiped toward, and from
         * getCurrentFragment on a cache miss.
         */
        public Fragment getItemFragment(int position, SparseArray<Fragment> cache);
        
        public void onTabSelected(int position);
        
        public void onPageSelected(int position);
    }
}
