package com.ralrimex.apkplug.common.internal.app;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.ViewGroup;

/**
 * Tab bar of the tab-style top bar: with the scroll animation on, the indicator slides from the
 * old tab to the new one.
 */
public class AnimationTabBarImpl extends TabBarImpl {

	private static final long SLIDE_DURATION = 200;
	private ValueAnimator mSlide;

	public AnimationTabBarImpl(Activity activity, ViewGroup container) {
		super(activity, container);
	}

	@Override
	protected void onSelectedTabChanged(int oldPosition, int newPosition) {
		if (mSlide != null) {
			mSlide.cancel();
		}
		if (!isScrollAnimationEnabled() || oldPosition < 0) {
			super.onSelectedTabChanged(oldPosition, newPosition);
			return;
		}
		mSlide = ValueAnimator.ofFloat(mTabStrip.getIndicatorPosition(), newPosition);
		mSlide.setDuration(SLIDE_DURATION);
		mSlide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mTabStrip.setIndicatorPosition((Float) animation.getAnimatedValue());
			}
		});
		mSlide.start();
	}
}
