/*
 * Paints a filled disc, an arc inside it and, when enabled, a triangular arrow head at the arc's
 * leading end. One ValueAnimator runs from 0 to 1 linearly every 1332 ms and repeats until stop is
 * called. Each frame turns the fraction into a rotation and a sweep and invalidates both the
 * drawable and the parent view. Each repeat moves to the next scheme color. start resets the color
 * and runs the animator; stop cancels it and returns to the resting 20-degree arc at the top.
 */
package com.ralrimex.apkplug.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round progress spinner: a disc in the background color with an arc that turns and grows and
 * shrinks, changing to the next scheme color on each turn, and an arrow head at its end when
 * showArrow is on. The parent view is redrawn on every animation frame.
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {

	private static final int CIRCLE_DIAMETER_DP = 40;
	private static final float STROKE_WIDTH_DP = 2.5f;
	private static final float ARROW_DP = 5f;
	private static final long CYCLE_DURATION = 1332;

	private final View mParent;
	private final float mDensity;
	private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArcBounds = new RectF();
	private final Path mArrow = new Path();
	private final ValueAnimator mAnimator;

	/**
	 * A single default color until setColorSchemeColors replaces the array.
	 */
	private int[] mColors = { 0xFF000000 };
	private int mColorIndex;
	private int mAlpha = 255;
	private boolean mShowArrow;
	private float mRotation;
	private float mSweep = 20f;

	public MaterialProgressDrawable(Context context, View parent) {
		mParent = parent;
		mDensity = context.getResources().getDisplayMetrics().density;
		mBackgroundPaint.setColor(0xFFFFFFFF);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeCap(Paint.Cap.SQUARE);
		mArcPaint.setStrokeWidth(STROKE_WIDTH_DP * mDensity);
		mArrowPaint.setStyle(Paint.Style.FILL);

		mAnimator = ValueAnimator.ofFloat(0f, 1f);
		mAnimator.setDuration(CYCLE_DURATION);
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.setRepeatMode(ValueAnimator.RESTART);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Worked values: at fraction 0.25 the sweep is 20 + 250 × 0.5 = 145, at 0.5 it is
				// 270, and at 0.75 it is back to 145.
				float fraction = (Float) animation.getAnimatedValue();
				mRotation = fraction * 360f;
				// The arc grows to 270 degrees in the first half of the cycle and shrinks back.
				mSweep = 20f + 250f * (fraction < 0.5f ? fraction * 2 : (1 - fraction) * 2);
				invalidateSelf();
				// The parent is redrawn directly as well as through the drawable's callback.
				mParent.invalidate();
			}
		});
		mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
			@Override
			public void onAnimationRepeat(android.animation.Animator animation) {
				// The index wraps back to the first color. An empty array keeps it at 0, and draw
				// then falls back to its built-in color.
				mColorIndex = mColors.length > 0 ? (mColorIndex + 1) % mColors.length : 0;
			}
		});
	}

	public void setBackgroundColor(int color) {
		mBackgroundPaint.setColor(color);
	}

	public void showArrow(boolean show) {
		if (mShowArrow != show) {
			mShowArrow = show;
			invalidateSelf();
		}
	}

	/**
	 * The arc cycles through these colors, one per turn, starting again with the first.
	 */
	public void setColorSchemeColors(int... colors) {
		mColors = colors;
		// Restarting at 0 keeps the index within a shorter new array.
		mColorIndex = 0;
	}

	@Override
	public int getIntrinsicWidth() {
		// 40 dp rounded to whole pixels, so 80 px at density 2.
		return (int) (CIRCLE_DIAMETER_DP * mDensity + 0.5f);
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) (CIRCLE_DIAMETER_DP * mDensity + 0.5f);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float cx = bounds.exactCenterX();
		float cy = bounds.exactCenterY();
		// The disc fills the shorter side of the bounds, centered.
		float radius = Math.min(bounds.width(), bounds.height()) / 2f;
		mBackgroundPaint.setAlpha(mAlpha);
		canvas.drawCircle(cx, cy, radius, mBackgroundPaint);

		// Example: with a radius of 40 and a stroke of 5, the inset is 16 + 2.5 = 18.5, so the
		// arc's radius is 21.5 and its stroke stays well inside the disc.
		float inset = radius / 2.5f + mArcPaint.getStrokeWidth() / 2;
		mArcBounds.set(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
		int color = mColors.length > 0 ? mColors[mColorIndex % mColors.length] : 0xFF000000;
		mArcPaint.setColor(color);
		mArcPaint.setAlpha(mAlpha);
		// Canvas angle 0 points right, so -90 starts the arc at the top, and it sweeps clockwise
		// from there.
		canvas.drawArc(mArcBounds, mRotation - 90f, mSweep, false, mArcPaint);

		if (mShowArrow) {
			float arcRadius = mArcBounds.width() / 2;
			float size = ARROW_DP * mDensity;
			mArrow.reset();
			mArrow.moveTo(0, 0);
			mArrow.lineTo(size, 0);
			mArrow.lineTo(size / 2, size / 2);
			mArrow.close();
			mArrowPaint.setColor(color);
			mArrowPaint.setAlpha(mAlpha);
			canvas.save();
			// Rotating to the arc's end angle puts that end on the positive x axis. Translating by
			// the arc radius minus half the arrow size centers the triangle on the stroke, with
			// its tip pointing in the direction of rotation.
			canvas.rotate(mRotation - 90f + mSweep, cx, cy);
			canvas.translate(cx + arcRadius - size / 2, cy);
			canvas.drawPath(mArrow, mArrowPaint);
			canvas.restore();
		}
	}

	@Override
	public void setAlpha(int alpha) {
		mAlpha = alpha;
		invalidateSelf();
	}

	@Override
	public int getAlpha() {
		return mAlpha;
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mArcPaint.setColorFilter(colorFilter);
		mArrowPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because alpha applies to every paint and the disc does not fill
		// the corners of the bounds.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void start() {
		mColorIndex = 0;
		// The arc starts from the first scheme color on every start.
		mAnimator.start();
	}

	@Override
	public void stop() {
		// Cancel leaves the last frame's values in place, so rotation and sweep are reset here so
		// the next draw shows the resting arc.
		mAnimator.cancel();
		mRotation = 0f;
		mSweep = 20f;
		invalidateSelf();
	}

	@Override
	public boolean isRunning() {
		return mAnimator.isRunning();
	}
}
