/*
 * Draws a vertical index strip of 27 labels (A to Z, then "#") in equal slices of the view height,
 * and highlights the slot under the finger. onTouchEvent maps each touch's y position to a slot
 * and stores it in mChoose and isShowBkg, which onDraw reads to paint the highlight and the
 * background. When the finger enters a new slot, the letter is shown in a floating TextView window
 * and passed to the listener. On release or cancel a delayed Runnable hides that pop-up, and
 * removePopupWindow detaches it from the window manager.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.ralrimex.wq.message.R;

/**
  * 字母索引条。
  */
public class LetterIndexerView extends View {
	
	/**
	 * The order of entries sets both the top-to-bottom drawing slots and the index computed from a
	 * touch's y position.
	 */
	private static final String[] LETTERS =
		{ "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", 
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	
	private Paint mPaint = new Paint();
	
	/**
	 * Index into LETTERS of the touched slot, or -1 when no touch is active; onDraw paints this
	 * slot in the highlight colour.
	 */
	private int mChoose = -1;
	
	/**
	 * Set on ACTION_DOWN and cleared on up or cancel; while true, onDraw paints the background
	 * drawable behind the letters.
	 */
	private boolean isShowBkg = false;
	
	private Drawable mLetterBarDrawable;
	
	private OnTouchingLetterChangedListener mOnTouchingLetterChangedListener;
	
	/**
	 * Floating label showing the current letter; it becomes null after removePopupWindow, which
	 * turns later updates into no-ops.
	 */
	private TextView mLetterPopView;
	
	private WindowManager mWindowManager;
	
	private Handler mUIHandler;
	
	/**
	 * One shared instance, so removeCallbacks can cancel a pending hide before a new one is
	 * posted.
	 */
	private OverlayRunnable mOverlayRunnable; 
	
	private int mScrollBarTextSize;
	
	public interface OnTouchingLetterChangedListener{
		
		public void onTouchingLetterChanged(String s);
		
	}

	public LetterIndexerView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		initailize();
		
	}
	
	public LetterIndexerView(Context context) {
		super(context);
		initailize();
	}
	
	public LetterIndexerView(Context context,AttributeSet attrset, int defStyle){
		
		super(context, attrset, defStyle);
		
		initailize();
		
	}

	/**
	 * Shared setup for all three constructors. The pop-up is added as its own translucent
	 * application window that cannot take focus or touches, so it floats over the layout without
	 * stealing input, and it starts invisible.
	 */
	private void initailize() {
		
		mUIHandler = new Handler();
		
		Resources res = getResources();
		
		mScrollBarTextSize = res.getDimensionPixelSize(R.dimen.letter_scroll_bar_text_size);
		
		mOverlayRunnable = new OverlayRunnable();
		
		mLetterBarDrawable = 
			res.getDrawable(R.drawable.wc_people_letter_indexer_bg);
		
		mLetterPopView = new TextView(getContext());
		
		mLetterPopView.getPaint().setTextSize(
				getResources().getDimensionPixelSize(R.dimen.letter_thumb_text_size));
		
		mLetterPopView.setTextColor(Color.WHITE);
		mLetterPopView.setBackgroundResource(R.drawable.wc_people_letter_pop_toast_bg);
		mLetterPopView.setGravity(Gravity.CENTER);
		mLetterPopView.setVisibility(View.INVISIBLE);
		
		LayoutParams thumbLp = 
				new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
		thumbLp.setTitle(getContext().getClass().getSimpleName() + "/LetterThumb");
		
		mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		
		// Failures from removing or adding the pop-up are only printed, so construction finishes
		// even when the window cannot be attached.
		try {
			mWindowManager.removeViewImmediate(mLetterPopView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			mWindowManager.addView(mLetterPopView, thumbLp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		if(true == isShowBkg){
			
			mLetterBarDrawable.setBounds(
					0, 0, getWidth(), getHeight());
			
			mLetterBarDrawable.draw(canvas);
		}
		
		//获取总高度
		int height = getHeight();
		
		int width = getWidth();
		
		// Each letter gets an equal integer band, and its text baseline sits at the bottom of that
		// band; for example, a height of 540 gives 20 px slots, so "A" is drawn at baseline 20 and
		// "#" at 540.
		int letterBarSingleHeight = height / LETTERS.length;
		
		for (int i = 0; i < LETTERS.length; i++) {
			
			mPaint.setColor(Color.GRAY);
			mPaint.setAntiAlias(true);
			
			mPaint.setTextSize(mScrollBarTextSize);
			
			if(i == mChoose){
				
				mPaint.setColor(0xFF3399FF);
				mPaint.setFakeBoldText(true);
			}
			
			// Centres the letter horizontally by subtracting half its measured width from the
			// middle of the view.
			float xPos = width / 2 - mPaint.measureText(LETTERS[i]) / 2;

			canvas.drawText(
					LETTERS[i],
					xPos,
					letterBarSingleHeight * i + letterBarSingleHeight,
					mPaint);
			
			// The reset clears colour, bold and size, so one slot's highlight does not leak into
			// the next; this is why they are set again on every pass.
			mPaint.reset();
			
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int action = event.getAction();
		
		float y = event.getY();
		
		int oldChoose = mChoose;
		
		// Scales y to a slot; for example, a height of 540 and y = 100 give 100/540*27 = 5, which
		// is "F". Touches outside the view give indices outside 0..26, and the range checks below
		// ignore them.
		int c = (int)(y / getHeight() * LETTERS.length);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isShowBkg = true;
			
			// Only entering a different slot triggers a redraw and a callback, so holding still on
			// one letter reports it once.
			if(oldChoose != c){
				
				if(c > -1 && c < LETTERS.length){
					
					invalidate();
					onTouchLetterChange(LETTERS[c]);
					mChoose = c;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			
			if(oldChoose != c){
				
				if(c > -1 && c < LETTERS.length){
					
					invalidate();
					
					onTouchLetterChange(LETTERS[c]);
					
					mChoose = c;
				}
			}
			
			break;
		// Release clears the highlight and background, then schedules the pop-up to hide instead
		// of hiding it at once.
		case MotionEvent.ACTION_UP:
			isShowBkg = false;
			mChoose = -1;
			invalidate();
			
			onLetterPopDisappear();
			break;
		case MotionEvent.ACTION_CANCEL:
			isShowBkg = false;
			mChoose = -1;
			invalidate();
			
			onLetterPopDisappear();
			break;
		}
		
		// Consuming every event keeps the move, up and cancel events of the gesture coming to this
		// view.
		return true;
	}
	
	/**
	 * Shows the letter in the pop-up if it still exists, then notifies the listener if one is set.
	 */
	private void onTouchLetterChange(String letter){
		
		if(mLetterPopView != null){
			
			mLetterPopView.setVisibility(View.VISIBLE);
			mLetterPopView.setText(letter);
			
		}
		
		if(mOnTouchingLetterChangedListener != null){
			
			mOnTouchingLetterChangedListener.onTouchingLetterChanged(letter);
			
		}
		
	}
	
	private class OverlayRunnable implements Runnable {
		
		@Override
		public void run() {
			
			if(mLetterPopView != null){
				mLetterPopView.setVisibility(View.GONE);
			}
			
		}
		
	}
	
	/**
	 * Removing before posting restarts the 1000 ms delay, so the pop-up hides one second after the
	 * most recent release.
	 */
	private void onLetterPopDisappear(){
		
		mUIHandler.removeCallbacks(mOverlayRunnable);
		
		mUIHandler.postDelayed(mOverlayRunnable, 1000);
		
	}
	
	/**
	 * Detaches the pop-up and clears both references; a second call does nothing because both are
	 * already null.
	 */
	public void removePopupWindow(){
		
		if(mWindowManager != null 
				&& mLetterPopView != null){
			
			mWindowManager.removeView(mLetterPopView);
		}
		
		mWindowManager = null;
		mLetterPopView = null;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		
		mOnTouchingLetterChangedListener = onTouchingLetterChangedListener;
		
	}
	
	

}
