/*
 * Lays out adapter views left to right and scrolls them by hand. Drag gestures move the target
 * offset mNextX, and flings run it through a Scroller. Each onLayout computes dx from mCurrentX to
 * mNextX, removes children that leave the view into a recycle queue, adds children from the
 * adapter on the right and then the left, places them from mDisplayOffset and finally commits
 * mCurrentX. mMaxX stays unbounded until the last adapter item has been added. While a fling runs,
 * each layout posts another layout request.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表：子项从左到右排成一行，可拖动与快速滑动，点击子项回调 OnItemClickListener。
 * 高度不固定时取第一项的高度。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** 当前显示的最左一项的前一项、最右一项的后一项 */
    private int mLeftViewIndex = -1;
    /**
     * The child at index i is always adapter position mLeftViewIndex + 1 + i; onSingleTapConfirmed
     * relies on this. mRightViewIndex is the next position to add on the right.
     */
    private int mRightViewIndex = 0;
    /** 已滚动的距离 */
    private int mCurrentX;
    /**
     * Target scroll offset set by gestures and the scroller; onLayout clamps it to 0..mMaxX and
     * then copies it into mCurrentX.
     */
    private int mNextX;
    /**
     * Stays Integer.MAX_VALUE until fillListRight adds the last item, so earlier flings and drags
     * have no effective right bound.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /** 最左一项相对左边的偏移 */
    private int mDisplayOffset = 0;
    private boolean mDataChanged = false;

    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Views removed by scrolling are kept here and passed to getView as convertView; onMeasure
     * also borrows one and returns it.
     */
    private final Queue<View> mRemovedViewQueue = new LinkedList<View>();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Synchronizes on the view, the same monitor used by the synchronized onLayout and
            // reset, so the flag is not changed during a layout pass.
            synchronized (HorizontalListView.this) {
                mDataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set drops the scroll position, unlike onChanged, which keeps it.
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops any fling, so the list halts under the finger.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                synchronized (HorizontalListView.this) {
                    // velocityX is negated because a fling to the left (negative velocity) must
                    // increase the scroll offset; the fling is limited to 0..mMaxX.
                    mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                }
                requestLayout();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                synchronized (HorizontalListView.this) {
                    // distanceX is positive when the finger moves left, which advances the list
                    // toward later items.
                    mNextX += (int) distanceX;
                }
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // For example, with mLeftViewIndex 4 and the tap inside child 2, the
                        // position is 4 + 1 + 2 = 7.
                        int position = mLeftViewIndex + 1 + i;
                        if (getOnItemClickListener() != null) {
                            getOnItemClickListener().onItemClick(HorizontalListView.this, child, position,
                                    mAdapter.getItemId(position));
                        }
                        if (getOnItemSelectedListener() != null) {
                            getOnItemSelectedListener().onItemSelected(HorizontalListView.this, child, position,
                                    mAdapter.getItemId(position));
                        }
                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Removes the children without adding them to the recycle queue; the InLayout form does not
     * request a layout itself, so the callers request one.
     */
    private synchronized void reset() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        removeAllViewsInLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // When the height is not fixed, the first item is measured and its height plus padding is
        // used. For example, an 80 px item with 10 px padding top and bottom gives 100, which is
        // cut to 90 under AT_MOST 90. The width comes from super.onMeasure.
        if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            View child = mAdapter.getView(0, mRemovedViewQueue.poll(), this);
            measureChild(child);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            mRemovedViewQueue.offer(child);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    /**
     * Positive sizes in the layout params become EXACTLY specs. MATCH_PARENT height becomes the
     * inner height once this view has a measured height. Everything else, including WRAP_CONTENT
     * and zero, is measured UNSPECIFIED, since both constants are negative.
     */
    private void measureChild(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(params);
        }
        int heightSpec = params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (getMeasuredHeight() > 0 && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                    MeasureSpec.EXACTLY);
        }
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    private void addAndMeasureChild(final View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // The default params fill the height, so measureChild gives the child the full inner
            // height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Passing true for preventRequestLayout stops adding a child during onLayout from starting
        // yet another layout pass.
        addViewInLayout(child, viewPos, params, true);
        measureChild(child);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // After a data change, all children are dropped and rebuilt, but the old offset is kept as
        // the target, so the list stays where it was and mMaxX is found again.
        if (mDataChanged) {
            int oldCurrentX = mCurrentX;
            reset();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }
        // Advances a running fling and takes its current position as the target.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }

        // The sign of dx is reversed from the scroll change: moving from 100 to 130 gives dx =
        // -30, which shifts children 30 px left. The steps run in this order because removal and
        // filling test edges shifted by dx before positionItems applies the shift. mCurrentX is
        // committed last because fillListRight uses the old value to compute mMaxX.
        int dx = mCurrentX - mNextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;

        // A running fling has no other trigger for the next frame, so a posted layout request
        // keeps it moving.
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void fillList(final int dx) {
        // With no children, both edges start at 0, so filling starts from the left side of the
        // view.
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, final int dx) {
        // rightEdge + dx is where the next child would begin after this pass's shift; children are
        // added until that point reaches the view's width or the adapter runs out.
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // The end of the content in scroll coordinates is mCurrentX + rightEdge, and the
                // greatest offset aligns it with the right side. For example, with mCurrentX 0, a
                // last right edge at 1500 and a width of 1080, mMaxX is 420; shorter content gives
                // 0.
                mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        // Adds earlier items at index 0 while there is a gap on the left and a previous position
        // exists. Each added width is taken from mDisplayOffset so positionItems starts further
        // left.
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    /**
     * A child leaving on the left adds its width to mDisplayOffset so the remaining children keep
     * their positions. A child leaving on the right moves mRightViewIndex back so it is added
     * again later.
     */
    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            // Accumulates the shift in mDisplayOffset and then places the children edge to edge
            // from it, each at the top padding with its measured size.
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                int childTop = getPaddingTop();
                child.layout(left, childTop, left + childWidth, childTop + child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every event, even those a child handles, so a drag that starts
        // on a child still scrolls the list.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }
}
