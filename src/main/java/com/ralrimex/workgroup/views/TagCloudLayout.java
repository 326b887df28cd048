/*
 * Wraps adapter views into lines like words in text. Setting an adapter or any data change removes
 * all children and adds a freshly created view for each item, with no recycling. onMeasure
 * simulates the line breaks to find the width and height, and onLayout repeats the same breaks to
 * place each child. The spacing setters request a new layout.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 标签云：把适配器给出的标签从左到右排列，一行放不下就换行。
 */
public class TagCloudLayout extends ViewGroup {

    /** 行与行之间的距离（像素） */
    private int mLineSpacing;
    /** 同一行中标签之间的距离（像素） */
    private int mTagSpacing;
    private BaseAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Every change rebuilds all tags; getView always receives null as convertView, so each
            // item view is created anew.
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            drawLayout();
        }
    };

    public TagCloudLayout(Context context) {
        super(context);
    }

    public void setmLineSpacing(int lineSpacing) {
        this.mLineSpacing = lineSpacing;
        requestLayout();
    }

    public void setmTagSpacing(int tagSpacing) {
        this.mTagSpacing = tagSpacing;
        requestLayout();
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        drawLayout();
    }

    private void drawLayout() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View view = mAdapter.getView(i, null, this);
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width there is no limit, so all tags stay on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // ViewGroup.measureChild subtracts this view's padding from the parent specs before
            // applying the child's layout params.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The first tag on a line adds no spacing. For example, with a line limit of 300, a
            // line of 200, spacing of 10 and a 100 px tag, needed is 310, so the tag starts a new
            // line.
            int needed = lineWidth == 0 ? w : lineWidth + mTagSpacing + w;
            // The lineWidth > 0 test lets a tag wider than the limit sit alone on its own line
            // instead of forcing an empty line first.
            if (lineWidth > 0 && needed > maxLineWidth) {
                totalHeight += lineHeight + mLineSpacing;
                widest = Math.max(widest, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // Adds the last line, which the loop never closes; with no visible children the height
        // stays 0.
        totalHeight += lineHeight;
        widest = Math.max(widest, lineWidth);

        // EXACTLY uses the given width; otherwise the widest line plus padding is used, capped by
        // the limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(widest + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the spacing after the previous tag, so x + w > maxRight matches
            // needed > maxLineWidth in onMeasure whenever the view is laid out at the measured
            // width. A tag at the line start is never moved down.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mLineSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mTagSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
