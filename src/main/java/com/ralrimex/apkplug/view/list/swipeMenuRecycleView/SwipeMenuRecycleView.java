/*
 * A RecyclerView whose touch handling decides, for each gesture, whether a press on a row becomes
 * a horizontal swipe of that row's SwipeMenuLayout, a vertical scroll, a tap or a long press. On
 * down it hit-tests the visible children to find the touched position, keeps that row view in
 * mTouchView and schedules a delayed long-press check. Moves settle mTouchState once one axis
 * leads the other by more than the touch slop. Up either finishes the swipe or reports a click.
 * mTouchView and mTouchPosition outlive the gesture, so touching an open row again keeps swiping
 * it, while touching another row closes it. The layout manager must be a LinearLayoutManager,
 * because every lookup casts to it.
 */
package com.ralrimex.apkplug.view.list.swipeMenuRecycleView;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

public class SwipeMenuRecycleView extends RecyclerView {
	/**
	 * True from a down until the next up; the delayed long-press and highlight runnables check it
	 * so they do nothing after release.
	 */
	boolean IsDown=false;
	boolean isMoved=false;
    /**
     * NONE means the gesture is still undecided, X means the tracked row owns a horizontal swipe,
     * and Y means a vertical move left to RecyclerView.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;
    private int mTouchSlop;
    private int mTouchState;
    /**
     * Adapter position under the last down, or -1 when that down hit no visible row; it is kept
     * after the gesture so the next down can compare against it.
     */
    private int mTouchPosition;
    private SwipeMenuLayout mTouchView;
    private OnSwipeListener mOnSwipeListener;
    /**
     * Reused rectangle for hit tests, created lazily in pointToPosition.
     */
    private Rect mTouchFrame;
	private Interpolator mCloseInterpolator;
	private Interpolator mOpenInterpolator;
	private float mDownX;
	private float mDownY;
	/**
	 * The vertical distance is measured in screen coordinates from this value, while the
	 * horizontal distance uses view-relative x.
	 */
	private float mRawDownY;
	private boolean isMove=false;
	/**
	 * Set once the long press has fired; it stops the following up from also reporting a click.
	 */
	private boolean isLongClick=false;
	/**
	 * Set once the hold highlight has been shown; the up then reports the click at once instead of
	 * flashing the row first.
	 */
	private boolean isLongSelector=false;
	/**
	 * Set when the finger moves over a different row; it suppresses both the hold highlight and
	 * the click.
	 */
	private boolean isChangeView=false;
	private OnlongClickRunnable mLongClickRunnable;
	public SwipeMenuRecycleView(Context context) {
		super(context);
		init();
	}

	public SwipeMenuRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeMenuRecycleView(Context context, AttributeSet attrs,
                                int defStyle) {
		super(context, attrs, defStyle);
		init();
	}


	private void init() {
		mTouchState = TOUCH_STATE_NONE;
		// Platform minimum movement in pixels before a touch counts as a drag; ACTION_MOVE needs
		// the leading axis to exceed the other by more than this.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public Interpolator getOpenInterpolator() {
		return mOpenInterpolator;
	}

	/**
	 * The adapter reads both interpolators while it builds each SwipeMenuLayout, so a change only
	 * affects rows created afterwards.
	 */
	public void setOpenInterpolator(Interpolator interpolator) {
		mOpenInterpolator = interpolator;
	}

	public Interpolator getCloseInterpolator() {
		return mCloseInterpolator;
	}

	public void setCloseInterpolator(Interpolator interpolator) {
		mCloseInterpolator = interpolator;
	}
	private RecycleViewOnItemClickLisenter viewOnItemClickLisenter;
	private RecycleViewOnItemLongClickLisenter viewOnItemLongClickLisenter;

	public void setOnItemClickLisenter(
			RecycleViewOnItemClickLisenter viewOnItemClickLisenter) {
		this.viewOnItemClickLisenter = viewOnItemClickLisenter;
	}
	public void setViewOnItemLongClickLisenter(RecycleViewOnItemLongClickLisenter viewOnItemLongClickLisenter) {
		this.viewOnItemLongClickLisenter = viewOnItemLongClickLisenter;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept=super.onInterceptTouchEvent(ev);
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a tracked row view, for example after a down on a plain child or after a swipe
		// that ended closed, every event except a down goes straight to RecyclerView.
		if (ev.getAction() != MotionEvent.ACTION_DOWN && mTouchView == null)
			return super.onTouchEvent(ev);
		int action = MotionEventCompat.getActionMasked(ev);
		action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			LogUtil.e("SwipeLayoutList", "SwipeLayoutList -->Down");
			// The previous down's position, used to tell whether the user touched the same row
			// whose menu is open.
			int oldPos = mTouchPosition;
			IsDown=true;
			// Clearing this invalidates any pending long-press runnable from an earlier down,
			// because the runnable compares itself with this field.
			mLongClickRunnable = null;
			isMove=false;
			mDownX = ev.getX();
			mDownY = ev.getY();
			mRawDownY =ev.getRawY();
			mTouchState = TOUCH_STATE_NONE;

			mTouchPosition = pointToPosition((int)ev.getX(),(int)ev.getY());
			// A down that hits no row is consumed here, and the moves and up that follow return
			// early through the same -1 check.
			if(mTouchPosition == -1) return true;
			LinearLayoutManager layout = (LinearLayoutManager)this.getLayoutManager();
			View view = layout.findViewByPosition(mTouchPosition);
			// Touching the row whose menu is already open makes this gesture a swipe from the
			// start, so the row can be dragged shut or further open; RecyclerView never sees this
			// down.
			if (mTouchPosition == oldPos && mTouchView != null&& (mTouchView.isRightOpen()||mTouchView.isLeftOpen())) {
				mTouchState = TOUCH_STATE_X;
				mTouchView.onSwipe(ev);
				return true;
			}

			// Touching a different row while a menu is open closes that menu and drops tracking,
			// so the rest of the gesture goes straight to RecyclerView and cannot open a menu or
			// click.
			if (mTouchView != null&& (mTouchView.isRightOpen()||mTouchView.isLeftOpen()) ) {
				mTouchView.smoothCloseMenu();
				mTouchView = null;
				return super.onTouchEvent(ev);
			}
			if (view instanceof SwipeMenuLayout) {
				mTouchView = (SwipeMenuLayout) view;
			} else {
				mTouchView = null;
			}
			if (mTouchView != null) {

				mTouchView.onSwipe(ev);
			}

			// The long press fires 500 ms after the down if IsDown is still true, the gesture is
			// still undecided and no later down has replaced it. A release clears
			// IsDown, so a shorter press does nothing.
			mLongClickRunnable = new OnlongClickRunnable();
			new Handler().postDelayed(mLongClickRunnable, 500);
			break;
		case MotionEvent.ACTION_MOVE:
			if(mTouchPosition == -1) return true;
			float x = ev.getX();
				int cuView = pointToPosition((int) x,(int)ev.getY());
				if(cuView != mTouchPosition){
					isChangeView = true;
				}
				int dx = (int) (x - mDownX);
				int dry=(int)(ev.getRawY()-mRawDownY);
				// During a swipe each move goes to the row, and RecyclerView receives a cancel
				// instead, so it does not scroll or press while the row slides.
				if (mTouchState == TOUCH_STATE_X) {
					if (mTouchView != null) {
						mTouchView.onSwipe(ev);
					}
					mTouchView.getContentView().setBackgroundColor(PlugResourceUtil.getColorByName("transparent"));

					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					return true;
				} else if (mTouchState == TOUCH_STATE_NONE) {
					// mostly vertical, upwards
					if( Math.abs(dx) <  Math.abs(dry) && (( dx  >= 0 && dry < 0)|| (dx <= 0 && dry < 0)) && Math.abs(dry)  - Math.abs(dx)>mTouchSlop){
						mTouchView.getContentView().setBackgroundColor(PlugResourceUtil.getColorByName("transparent"));// revert color
						mTouchState = TOUCH_STATE_Y;
						// mostly vertical, downwards
					}else if(Math.abs(dx) <Math.abs(dry)  && ((dx <= 0 && dry > 0)||(dx >= 0 && dry > 0))&& Math.abs(dry)  -  Math.abs(dx)>mTouchSlop ){
						mTouchView.getContentView().setBackgroundColor(PlugResourceUtil.getColorByName("transparent"));// revert color
						mTouchState = TOUCH_STATE_Y;
						// mostly horizontal, to the right
					}else if(Math.abs(dx) > Math.abs(dry) && (( dx  > 0 && dry >= 0)|| (dx > 0 && dry  <= 0)) && Math.abs(dx)  - Math.abs(dry)>mTouchSlop){
						mTouchState = TOUCH_STATE_X;
						mTouchView.getContentView().setBackgroundColor(PlugResourceUtil.getColorByName("transparent"));// revert color
						if (mOnSwipeListener != null) {
							mOnSwipeListener.onSwipeStart(mTouchPosition);
						}
						// mostly horizontal, to the left
					}else if(Math.abs(dx) > Math.abs(dry) && (( dx  < 0 && dry <= 0)|| (dx < 0 && dry  >= 0)) && Math.abs(dx)  - Math.abs(dry)>mTouchSlop){
						mTouchState = TOUCH_STATE_X;
						mTouchView.getContentView().setBackgroundColor(PlugResourceUtil.getColorByName("transparent"));// revert color
						if (mOnSwipeListener != null) {
							mOnSwipeListener.onSwipeStart(mTouchPosition);
						}
					}
					// Each undecided move schedules this 100 ms check, which highlights the row
					// and sets isLongSelector if the finger is still down, no axis was chosen and
					// the finger never crossed to another row.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if(mTouchState == TOUCH_STATE_NONE && IsDown){
								if(!isChangeView) {
									mTouchView.getContentView().setBackgroundColor(PlugResourceUtil.getColorByName("font_color_coffe_m"));
									isLongSelector = true;
								}
							}
						}
					}, 100);

				}

			break;
		case MotionEvent.ACTION_UP:
			if(mTouchPosition == -1) return true;

			mTouchView.getContentView().setBackgroundColor(PlugResourceUtil.getColorByName("transparent"));// revert color
			IsDown=false;
			isMove=false;
			// The row receives the up so it can settle open or closed; if it settles closed,
			// tracking is cleared and onSwipeEnd receives -1 instead of the row position.
			if (mTouchState == TOUCH_STATE_X) {
				if (mTouchView != null) {
					mTouchView.onSwipe(ev);
					if(!mTouchView.isRightOpen() && !mTouchView.isLeftOpen()){
						mTouchPosition = -1;
						mTouchView = null;
					}
				}
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(mTouchPosition);
				}
				isLongClick = false;
				isLongSelector = false;
				isChangeView = false;
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(ev);
				return true;
			}else if(mTouchState == TOUCH_STATE_NONE && viewOnItemClickLisenter != null &&mTouchPosition >= 0 && !isChangeView && !isLongClick){
				if(!isLongSelector) {
					mTouchView.getContentView().setBackgroundColor(PlugResourceUtil.getColorByName("font_color_coffe_m"));
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mTouchView.getContentView().setBackgroundColor(PlugResourceUtil.getColorByName("transparent"));// revert color
							viewOnItemClickLisenter.onItemClick(mTouchView.getContentView(), mTouchPosition);
						}
					}, 10);
				}else{
					viewOnItemClickLisenter.onItemClick(mTouchView.getContentView(), mTouchPosition);
				}
			}

			// The per-gesture flags reset here, but mTouchView and mTouchPosition are kept for the
			// next down.
			isMoved = false;
			isLongClick = false;
            isLongSelector = false;
			isChangeView = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 跟ListView相仿，完成这个MotionEvent对应的position的判断。
	 */
	private int pointToPosition(int x, int y) {
		// Returns the position of the first visible child whose hit rectangle contains the point,
		// or -1 if none does.
		Rect frame = mTouchFrame;
		if (frame == null) {
			mTouchFrame = new Rect();
			frame = mTouchFrame;
		}

		int first = ((LinearLayoutManager)this.getLayoutManager()).findFirstVisibleItemPosition();
		int last = ((LinearLayoutManager)this.getLayoutManager()).findLastVisibleItemPosition();
		int count = ((LinearLayoutManager)this.getLayoutManager()).getItemCount();

		// getHitRect gives bounds in this view's coordinates, the same frame as ev.getX and
		// ev.getY; hidden children are skipped.
		for (int i = first; i <= last; i++) {
			View child = ((LinearLayoutManager)this.getLayoutManager()).findViewByPosition(i);
			if (child != null && child.getVisibility() == View.VISIBLE) {
				child.getHitRect(frame);
				if (frame.contains(x, y)) {
					return i;
				}
			}
		}

		return -1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Only the tracked row is checked, so a menu left open on another row is not reported.
	 */
	public boolean isHasSwipeMenuShow() {
		if (mTouchView != null && (mTouchView.isLeftOpen()||mTouchView.isRightOpen()) ) {
			return true;
		}
		return false;
	}

	class OnlongClickRunnable implements Runnable{
		@Override
		public void run() {
			// The runnable acts only while it is still the latest one armed, the finger is down
			// and no axis was chosen; it sets isLongClick even with no listener, which suppresses
			// the click on up.
			if(IsDown && mTouchView != null && this == mLongClickRunnable && mTouchState == TOUCH_STATE_NONE){
				isLongClick=true;
				if(viewOnItemLongClickLisenter!=null){
					viewOnItemLongClickLisenter.onItemLongClick(mTouchView.getContentView(),mTouchPosition);
				}
			}
		}
	}
	
	/**
	 * 将dp值，转换为px值，保证尺寸大小不变
	 */
	private int dp2px(int dp) {
		// Scales by display density; for example, 10 dp at density 2.0 gives 20 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getContext().getResources().getDisplayMetrics());
	}
	
	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		mOnSwipeListener = onSwipeListener;
	}
	
	public static interface OnMenuItemClickListener {
		public void onMenuItemClick(int position, SwipeMenu menu, int index);
	}
	
	public static interface OnSwipeListener {
		public void onSwipeStart(int position);
		public void onSwipeEnd(int position);
	}

	public interface RecycleViewOnItemClickLisenter {

		public void onItemClick(View view, int position);
	}
	public interface RecycleViewOnItemLongClickLisenter{

		void onItemLongClick(View view, int postion);
	}
}
