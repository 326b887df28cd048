// Stand-in for SmartRefreshLayout 1.x: wraps one scrolling content view. Pulled down while the content is at its top,
// it shows a header (下拉刷新 / 释放立即刷新 / 正在刷新...) and, released past the threshold, calls OnRefreshListener until
// finishRefresh; pulled up at the content's end (when load-more is on), a footer and OnLoadMoreListener likewise until
// finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final TextView header;
    private final TextView footer;
    private final int threshold;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableLoadMore = true;
    private int state = IDLE;
    /** Current pull in pixels: > 0 pulls the content down (refresh), < 0 up (load more). */
    private float offset;
    private float lastY;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        threshold = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = indicator(context, "下拉刷新");
        footer = indicator(context, "上拉加载更多");
        addView(header);
        addView(footer);
    }

    private static TextView indicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF666666);
        view.setTextSize(14);
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Ends at once in this stub, whereas the library's no-argument finishRefresh waits until
        // the header has shown for about 300 ms.
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING) {
                    reset();
                }
            }
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == LOADING) {
                    reset();
                }
            }
        }, Math.max(delayed, 0));
        return this;
    }

    private void reset() {
        state = IDLE;
        header.setText("下拉刷新");
        footer.setText("上拉加载更多");
        setOffset(0);
    }

    /** The content: the first child that isn't the header or footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = content();
        int contentHeight = 0;
        int contentWidth = 0;
        if (content != null) {
            LayoutParams lp = content.getLayoutParams();
            content.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            contentHeight = content.getMeasuredHeight();
            contentWidth = content.getMeasuredWidth();
        }
        int indicatorWidth = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? contentWidth : width, MeasureSpec.EXACTLY);
        int indicatorHeight = MeasureSpec.makeMeasureSpec(threshold, MeasureSpec.EXACTLY);
        header.measure(indicatorWidth, indicatorHeight);
        footer.measure(indicatorWidth, indicatorHeight);
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int shift = (int) offset;
        View content = content();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop() + shift,
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + shift + content.getMeasuredHeight());
        }
        header.layout(0, shift - header.getMeasuredHeight(), width, shift);
        footer.layout(0, height + shift, width, height + shift + footer.getMeasuredHeight());
    }

    private void setOffset(float value) {
        offset = value;
        requestLayout();
    }

    private boolean canPullDown() {
        View content = content();
        // In this stub pulling down needs a refresh listener, whereas the library lets the header
        // be pulled and released without one and then ends that refresh by itself.
        return onRefreshListener != null && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View content = content();
        return enableLoadMore && onLoadMoreListener != null && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (state != IDLE) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                    lastY = event.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state != IDLE) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                // the pull follows the finger at half speed
                float next = offset + (event.getY() - lastY) / 2f;
                lastY = event.getY();
                if (next > 0 && !canPullDown()) next = 0;
                if (next < 0 && !canPullUp()) next = 0;
                header.setText(next >= threshold ? "释放立即刷新" : "下拉刷新");
                footer.setText(-next >= threshold ? "释放立即加载" : "上拉加载更多");
                setOffset(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (offset >= threshold && onRefreshListener != null) {
            state = REFRESHING;
            header.setText("正在刷新...");
            setOffset(threshold);
            onRefreshListener.onRefresh(this);
        } else if (-offset >= threshold && onLoadMoreListener != null && enableLoadMore) {
            state = LOADING;
            footer.setText("正在加载...");
            setOffset(-threshold);
            onLoadMoreListener.onLoadMore(this);
        } else {
            setOffset(0);
        }
    }
}
