package com.ralrimex.apkplug.common.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that keeps touches from its children while it is being moved in or out
 * (alpha below 1 or translated), so a half-hidden bar can't be clicked.
 */
public class InterceptEventFrameLayout extends FrameLayout {

	public InterceptEventFrameLayout(Context context) {
		super(context);
	}

	public InterceptEventFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptEventFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getAlpha() < 1f || getTranslationY() != 0f) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
