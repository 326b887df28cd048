package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 
 * <p/>
 * A custom progress view encapsulation,
 * mainly switch to the progress of the display and hidden state. 
 *
 */
public class CustomerProgressView extends FrameLayout {

	private static final int DEFAULT_CIRCLE_TARGET = 64;

	/**
	 * The indicator ring, used to manage animation state.
	 */
	private MaterialProgressDrawable mProgress;

	/**
	 * The view being used to display the rotating progress spinner.
	 */
	private ImageView mCircleView;

	private static final int CIRCLE_DIAMETER = 40;
	private static final int CIRCLE_DIAMETER_LARGE = 56;
	
	/**
	 * Opaque white in ARGB.
	 */
	private static final int CIRCLE_BG_LIGHT = 0xFFFFFFFF;

	public CustomerProgressView(Context context) {
		super(context);
		init(context);
	}

	public CustomerProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mCircleView = new ImageView(getContext());
		mProgress = new MaterialProgressDrawable(getContext(), this);
		mProgress.setBackgroundColor(CIRCLE_BG_LIGHT);
		mCircleView.setImageDrawable(mProgress);
		// The spinner starts hidden and is only shown by start().
		mCircleView.setVisibility(View.GONE);
		mProgress.showArrow(true);
		mCircleView.invalidate();
		addView(mCircleView);
	}

	public void setProgressBackgroundColor(int colorRes) {
		mCircleView.setBackgroundColor(getResources().getColor(colorRes));
		mProgress.setBackgroundColor(getResources().getColor(colorRes));
	}

	/**
	 * One or more colors to use when animating the progress bar.
	 *
	 * @param colorResIds
	 */
	public void setColorSchemeResources(int... colorResIds) {
		final Resources res = getResources();
		// Each resource id is resolved to a color, keeping the same order. An empty argument list
		// passes through as an empty array, and an unknown id throws Resources.NotFoundException.
		int[] colorRes = new int[colorResIds.length];
		for (int i = 0; i < colorResIds.length; i++) {
			colorRes[i] = res.getColor(colorResIds[i]);
		}
		setColorSchemeColors(colorRes);
	}

	/**
	 * One or more colors to use when animating the progress bar.
	 *
	 * @param colors
	 */
	public void setColorSchemeColors(int... colors) {
		mProgress.setColorSchemeColors(colors);
	}

	/**
	 * Start displaying the progress view
	 */
	public void start() {
		mCircleView.setVisibility(View.VISIBLE);
		// Alpha is set back to 255, fully opaque, before the animation starts.
		mProgress.setAlpha(255);
		mProgress.showArrow(true);
		mProgress.start();
		setVisibility(View.VISIBLE);
	}

	/**
	 * Stop displaying the progress view
	 */
	public void stop() {
		mProgress.stop();
		mProgress.setAlpha(255);
		mCircleView.setVisibility(View.GONE);
		// Both the spinner and this container are hidden; start() makes both visible again.
		setVisibility(View.GONE);
	}
}
