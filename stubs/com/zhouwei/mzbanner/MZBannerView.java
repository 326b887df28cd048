// Stand-in for MZBannerView: a banner of pages in a ViewPager with a row of dot indicators below; setPages(pages,
// creator) sets the pages, start() turns them automatically every setDelayedTime(ms) (back to the first after the last
// when setCanLoop(true)), pause() stops. setIndicatorPadding(l, t, r, b) pads the indicator row;
// setIndicatorRes(normalRes, selectedRes) sets the dots.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends RelativeLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private final List<T> pages = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder> creator;
    private int delayedTime = 3000;
    private boolean canLoop = true;
    private boolean running;
    private int normalDot;
    private int selectedDot;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!running || pages.size() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= pages.size()) {
                if (!canLoop) {
                    running = false;
                    return;
                }
                // This jump to the first page differs from MZBannerView. For example, with 3 pages
                // the turn from item 2 gives next 3, then 0, and the pager jumps back without
                // animation. When looping, MZBannerView keeps scrolling forward through a repeated
                // adapter instead.
                next = 0;
            }
            viewPager.setCurrentItem(next, next != 0);
            postDelayed(this, delayedTime);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go only to RelativeLayout. The banner's own XML attributes (looping, indicator,
     * page effect) are not read here, whereas MZBannerView reads them.
     */
    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setOrientation(LinearLayout.HORIZONTAL);
        indicators.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicators, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Milliseconds between automatic page turns. */
    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    /** Whether the automatic turning goes back to the first page after the last. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** Padding of the indicator row, in pixels. */
    public void setIndicatorPadding(int left, int top, int right, int bottom) {
        indicators.setPadding(left, top, right, bottom);
    }

    /** Drawables of the dots: the other pages' and the current page's. */
    public void setIndicatorRes(int normalRes, int selectedRes) {
        this.normalDot = normalRes;
        this.selectedDot = selectedRes;
        updateDots();
    }

    /** Sets the pages; each page's view comes from a holder of creator. */
    public void setPages(List<T> data, MZHolderCreator<? extends MZViewHolder> creator) {
        this.pages.clear();
        if (data != null) {
            this.pages.addAll(data);
        }
        this.creator = creator;
        viewPager.setAdapter(new BannerAdapter());
        indicators.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = params.rightMargin = 6;
            indicators.addView(dot, params);
        }
        indicators.setVisibility(pages.size() > 1 ? VISIBLE : GONE);
        updateDots();
    }

    public void start() {
        removeCallbacks(turn);
        running = true;
        postDelayed(turn, delayedTime);
    }

    public void pause() {
        running = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            start();
        }
    }

    private void updateDots() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < indicators.getChildCount(); i++) {
            int res = i == current ? selectedDot : normalDot;
            if (res != 0) {
                ((ImageView) indicators.getChildAt(i)).setImageResource(res);
            }
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, pages.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
