/*
 * Shows a caller-supplied view as a dialog pinned to the bottom of the screen, at full screen
 * width and three fifths of its height. initView must run before the dialog is shown, because it
 * sets the content view, the window layout and the listeners. Showing the dialog triggers start,
 * which slides the window up while fading it in. The back key, a cancel, or a lift above the
 * view's top each call exit, which plays the reverse animation and then dismisses.
 */
package com.ralrimex.workgroup.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;

/**
 * 自定义底部对话框
 */
public class BottomDialog extends OnKeyDownDialog {

	private View mMainView;
	/**
	 * Holds the entry animators; exit swaps in a new set so that run carries only the slide-out
	 * and the fade-out.
	 */
	private AnimatorSet mAnimatorSet = new AnimatorSet();
	private Context mContext;

	public BottomDialog(Context context) {
		super(context, R.style.DialogFullScreenStyle1);
		this.mContext = context;
	}

	public BottomDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	public void initView(View mainView) {
		mMainView = mainView;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(mMainView);
		setOnkeyDownLisenter(new onKeyDownLisenter() {
			@Override
			public void onkeyDown() {
				exit();
			}
		});
		getWindow().setGravity(Gravity.BOTTOM);
		// The height is divided before it is multiplied: a 1918 px screen gives 383 * 3 = 1149 px.
		getWindow().setLayout(CustomViewUtil.getScreenWidth(mContext),
				(CustomViewUtil.getScreenHeight(mContext) / 5) * 3);
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				start();
			}
		});
		mMainView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMainView.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						exit();
					}
				}
				// Returning true consumes every touch on the main view, including touches that do
				// not close it.
				return true;
			}
		});
		setCanceledOnTouchOutside(true);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				exit();
			}
		});
	}

	private void start() {
		mAnimatorSet.playTogether(
				ObjectAnimator.ofFloat(getWindow().getDecorView(),
						"translationY",
						getWindow().getDecorView().getMeasuredHeight(), 0)
						.setDuration(300),
				ObjectAnimator.ofFloat(getWindow().getDecorView(), "alpha", 0,
						1).setDuration(300));
		mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		mAnimatorSet.start();
	}

	private void exit() {
		mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playTogether(
				ObjectAnimator.ofFloat(getWindow().getDecorView(),
						"translationY", 0,
						getWindow().getDecorView().getMeasuredHeight())
						.setDuration(300),
				ObjectAnimator.ofFloat(getWindow().getDecorView(), "alpha", 1,
						0).setDuration(300));
		mAnimatorSet.start();
		// The 300 ms delay matches the animators' duration, so dismiss runs as the slide-out ends
		// instead of cutting it short.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 300);
	}
}
