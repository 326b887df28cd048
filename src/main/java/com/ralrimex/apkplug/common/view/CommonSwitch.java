/*
 * Draws a track, either the drawable given to setTrackDrawable or a painted rounded rectangle,
 * with a white thumb disc at the left or right end. The only state is the checked flag. setChecked
 * updates it, pushes state_checked into the drawable state so a selector track follows, redraws
 * and calls the listener. toggle and performClick both go through setChecked. The size comes from
 * the track drawable's intrinsic size, or 48×28 dp without one, plus padding.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Checkable;

/**
 * 开关按钮: a track with a round thumb that sits right when checked. A click toggles it. The
 * track is the drawable given to setTrackDrawable (drawn with the view's checked state, so a
 * state_checked selector shows on and off), else a plain rounded track.
 */
public class CommonSwitch extends View implements Checkable {

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	private static final int TRACK_ON_COLOR = 0xFFFF8A00;
	private static final int TRACK_OFF_COLOR = 0xFFCCCCCC;
	private static final int WIDTH_DP = 48;
	private static final int HEIGHT_DP = 28;

	private boolean mChecked;
	/**
	 * True while the listener is running, so a setChecked made from inside the listener updates
	 * the state without calling the listener again.
	 */
	private boolean mBroadcasting;
	private Drawable mTrackDrawable;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	/**
	 * Told when the checked state changes, whether by a click or by setChecked.
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(CommonSwitch view, boolean isChecked);
	}

	public CommonSwitch(Context context) {
		this(context, null);
	}

	public CommonSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
		setFocusable(true);
	}

	public void setTrackDrawable(Drawable track) {
		if (mTrackDrawable != null) {
			// The old drawable's callback is cleared, so it no longer invalidates this view.
			mTrackDrawable.setCallback(null);
		}
		mTrackDrawable = track;
		if (track != null) {
			track.setCallback(this);
			// The new drawable gets the current states at once, so a checked switch shows its
			// checked look without waiting for a state change.
			track.setState(getDrawableState());
		}
		// A relayout is requested because the new drawable's intrinsic size can change the
		// measured size.
		requestLayout();
		invalidate();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	@Override
	public void setChecked(boolean checked) {
		// Setting the same value causes no redraw and no listener call.
		if (mChecked == checked) {
			return;
		}
		mChecked = checked;
		// Goes through onCreateDrawableState and drawableStateChanged, which hand the new state
		// set to the track drawable.
		refreshDrawableState();
		invalidate();
		// A listener that sets the state again does not recurse.
		if (mBroadcasting) {
			return;
		}
		mBroadcasting = true;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
		}
		mBroadcasting = false;
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	public boolean performClick() {
		// Toggled before super.performClick, so an OnClickListener already sees the new state.
		toggle();
		final boolean handled = super.performClick();
		// super returns true when an OnClickListener ran, and View plays the click sound in that
		// case; otherwise the sound is played here.
		if (!handled) {
			playSoundEffect(SoundEffectConstants.CLICK);
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// A non-positive intrinsic size falls back to the dp default. At density 2 with no
		// drawable this is 96×56 px, plus padding, which resolveSize then fits to the parent's
		// spec.
		int w = mTrackDrawable != null && mTrackDrawable.getIntrinsicWidth() > 0
				? mTrackDrawable.getIntrinsicWidth() : (int) (WIDTH_DP * density + 0.5f);
		int h = mTrackDrawable != null && mTrackDrawable.getIntrinsicHeight() > 0
				? mTrackDrawable.getIntrinsicHeight() : (int) (HEIGHT_DP * density + 0.5f);
		setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getWidth() - getPaddingRight();
		int bottom = getHeight() - getPaddingBottom();
		float height = bottom - top;
		if (mTrackDrawable != null) {
			mTrackDrawable.setBounds(left, top, right, bottom);
			mTrackDrawable.draw(canvas);
		} else {
			mPaint.setColor(mChecked ? TRACK_ON_COLOR : TRACK_OFF_COLOR);
			mRect.set(left, top, right, bottom);
			canvas.drawRoundRect(mRect, height / 2, height / 2, mPaint);
		}
		// The thumb: a white disc inset by 2 px, at the right end when checked.
		float radius = height / 2 - 2;
		// The thumb's center sits half a track height in from the end. With a height of 56 px the
		// radius is 26 and the center is 28 px from the edge, so the disc stays 2 px inside the
		// rounded end.
		float cx = mChecked ? right - height / 2 : left + height / 2;
		mPaint.setColor(isEnabled() ? Color.WHITE : 0xFFEEEEEE);
		canvas.drawCircle(cx, top + height / 2, radius, mPaint);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so mergeDrawableStates has room for state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (mTrackDrawable != null) {
			mTrackDrawable.setState(getDrawableState());
		}
		invalidate();
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Without this, invalidations coming from the track drawable would not be accepted by this
		// view.
		return super.verifyDrawable(who) || who == mTrackDrawable;
	}
}
