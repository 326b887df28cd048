/*
 * Keeps a LinearLayout's divider drawable and its intrinsic size in its own fields and, from
 * onDraw, dispatches by orientation to its drawing helpers. setDividerDrawable still passes the
 * drawable on to LinearLayout. drawYLHorizontalDivider and drawYLVerticalDivider place the divider
 * across the padded width or height at a given offset.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DividerLinearLayout extends LinearLayout {
	
	private Drawable mYLDivider;
	private int mYLDividerWidth ;
	private int mYLDividerHeight ;
	
	public DividerLinearLayout(Context context) {
		super(context);
	}
	
	/**
	 * @see android.view.ViewGroup#ViewGroup(Context context,
	 *      AttributeSet attrs)
	 */
	public DividerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DividerLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setDividerDrawable(Drawable divider) {
		super.setDividerDrawable(divider);
		mYLDivider = divider;
		if (divider != null) {
			// The intrinsic sizes come from the drawable itself; a drawable without one reports
			// -1.
			mYLDividerWidth = divider.getIntrinsicWidth();
			mYLDividerHeight = divider.getIntrinsicHeight();
		} else {
			mYLDividerWidth = 0;
			mYLDividerHeight = 0;
		}
	}
	
	protected void onDraw(Canvas canvas) {
		if (mYLDivider == null) {
			return;
		}
		if (getOrientation() == VERTICAL) {
			drawYLDividersVertical(canvas);
		} else {
			drawYLDividersHorizontal(canvas);
		}
	}
	
	// walks the children but draws nothing
	void drawYLDividersVertical(Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i);
		}
	}

	// draws nothing
	void drawYLDividersHorizontal(Canvas canvas) {
		getChildCount();
	}

	void drawYLHorizontalDivider(Canvas canvas, int top) {
		// The divider spans the width minus padding and divider padding on both sides, and is
		// mYLDividerHeight tall starting at top.
		mYLDivider.setBounds(getPaddingLeft() + getDividerPadding(), top,
				getWidth() - getPaddingRight() - getDividerPadding(), top
						+ mYLDividerHeight);
		mYLDivider.draw(canvas);
	}

	void drawYLVerticalDivider(Canvas canvas, int left) {
		mYLDivider.setBounds(left, getPaddingTop() + getDividerPadding(), left
				+ mYLDividerWidth, getHeight() - getPaddingBottom()
				- getDividerPadding());
		mYLDivider.draw(canvas);
	}

}
