/*
 * Shows a caller-supplied list of ready-made views as ViewPager pages. Each view is added to the
 * pager when its page is needed and removed when the pager drops it, and the view itself serves as
 * the page key.
 */
package com.ralrimex.workgroup.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    Activity activity;
    private List<View> views;

    public ViewListPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setViews(List<View> views) {
        this.views = views;
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // Gives zero pages until setViews supplies a list.
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View v = views.get(position);
        ((ViewPager) container).addView(v, 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
