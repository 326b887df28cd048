package com.ralrimex.apkplug.view.list.swipemenulistview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.view.list.BaseListView;

/**
 * A list that routes touches to the SwipeMenuLayout under the finger. Once a drag is judged
 * horizontal, the row handles it and the list receives a cancel instead.
 */
public class SwipeMenuListView extends BaseListView {

	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;

	private float mDownX;
	private float mDownY;
	/**
	 * NONE until a direction is decided, X for a horizontal swipe, Y for vertical.
	 */
	private int mTouchState;

	private int mTouchPosition;
	/**
	 * Row being swiped or left open. While it is null, only ACTION_DOWN is handled here.
	 */
	private SwipeMenuLayout mTouchView;
	private int mTouchSlop;
	private Interpolator mCloseInterpolator;
	private Interpolator mOpenInterpolator;

	public SwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mTouchState = TOUCH_STATE_NONE;
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * 设置关闭菜单动画插值器
	 * @param closeInterpolator
	 */
	public void setCloseInterpolator(Interpolator closeInterpolator) {
		mCloseInterpolator = closeInterpolator;
	}

	/**
	 * 设置打开菜单动画插值器
	 * @param openInterpolator
	 */
	public void setOpenInterpolator(Interpolator openInterpolator) {
		mOpenInterpolator = openInterpolator;
	}

	public Interpolator getOpenInterpolator() {
		return mOpenInterpolator;
	}

	public Interpolator getCloseInterpolator() {
		return mCloseInterpolator;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 没有按下过菜单项时交给父类处理
		if (ev.getAction() != MotionEvent.ACTION_DOWN && mTouchView == null)
			return super.onTouchEvent(ev);

		MotionEventCompat.getActionMasked(ev);
		// Local, so it starts at 0 on every call. It is read only inside the DOWN branch after
		// being set.
		int mOldTouchPosition = 0;

		switch (ev.getAction()) {
			// 手指按下
			case MotionEvent.ACTION_DOWN:
				LogUtil.e("SwipeLayoutList","SwipeLayoutList -->Down");
				mOldTouchPosition = mTouchPosition;
				mDownX = ev.getX();
				mDownY = ev.getY();
				mTouchState = TOUCH_STATE_NONE;

				mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

				// Off any row, pointToPosition gives -1, getChildAt gives null, and no row is
				// tracked.
				View view = getChildAt(mTouchPosition - getFirstVisiblePosition());

				// A down on the row that is already open keeps swiping it. A down elsewhere while
				// a menu is open closes that menu and gives the event to the list.
				if (mTouchPosition == mOldTouchPosition && mTouchView != null&& (mTouchView.isRightOpen()||mTouchView.isLeftOpen())) {
					mTouchState = TOUCH_STATE_X;
					mTouchView.onSwipe(ev);
					return true;
				} else if (mTouchView != null && (mTouchView.isRightOpen()||mTouchView.isLeftOpen())) {
					mTouchView.smoothCloseMenu();
					mTouchView = null;
					return super.onTouchEvent(ev);
				}
				if (view instanceof SwipeMenuLayout) {
					mTouchView = (SwipeMenuLayout) view;
				} else {
					mTouchView = null;
				}
				if(mTouchView!=null)
					mTouchView.onSwipe(ev);
				break;

			case MotionEvent.ACTION_MOVE:
				final int deltaX = (int) (ev.getX() - mDownX);
				final int deltaY = (int) (ev.getY() - mDownY);

				// During a swipe the row gets the move, the selector is cleared, and the list gets
				// a cancel so it neither scrolls nor keeps a pressed row.
				if (mTouchState == TOUCH_STATE_X) {
					if (mTouchView != null)     //滑动状态，同步更新属性值
						mTouchView.onSwipe(ev);
					getSelector().setState(new int[] { 0 });     //状态更新
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					return true;
				} else if (mTouchState == TOUCH_STATE_NONE) {
					// 向上滑动
					if (Math.abs(deltaX ) < Math.abs(deltaY ) && (deltaX >= 0 && deltaY < 0 || deltaX <= 0&&deltaY < 0) && Math.abs(deltaY) - Math.abs(deltaX ) > mTouchSlop){
						mTouchState = TOUCH_STATE_Y;
					}
					// 向下滑动
					else if (Math.abs(deltaX ) < Math.abs(deltaY ) && (deltaX <= 0 && deltaY > 0 || deltaX>=0&&deltaY > 0) && Math.abs(deltaY) - Math.abs(deltaX ) > mTouchSlop){
						mTouchState = TOUCH_STATE_Y;
					}
					// 向右滑动
					else if(Math.abs(deltaX )>Math.abs(deltaY) && (deltaX >0 && deltaY >= 0 ||deltaX>0&& deltaY <= 0) && Math.abs(deltaX) - Math.abs(deltaY ) > mTouchSlop){
						// Horizontal needs the x travel to beat the y travel by more than the
						// slop. With slop 16, dx 40 and dy 20 starts a swipe, but dx 30 and dy 20
						// does not.
						mTouchState = TOUCH_STATE_X;
						if (mOnSwipeListener != null)
							mOnSwipeListener.onSwipeStart(mTouchPosition);

					}
					// 向左滑动
					else if(Math.abs(deltaX )>Math.abs(deltaY) && (deltaX <0 && deltaY <= 0 || deltaX<0 && deltaY >= 0) && Math.abs(deltaX) - Math.abs(deltaY ) > mTouchSlop){
						mTouchState = TOUCH_STATE_X;
						if (mOnSwipeListener != null)
							mOnSwipeListener.onSwipeStart(mTouchPosition);
					}
				}

				break;

			case MotionEvent.ACTION_UP:
				// The row decides whether to open or close. If it ended closed, tracking is
				// cleared and onSwipeEnd receives -1.
				if (mTouchState == TOUCH_STATE_X) { //滑动结束，重置属性值
					if (mTouchView != null) {
						mTouchView.onSwipe(ev);
						if (!mTouchView.isRightOpen() && !mTouchView.isLeftOpen()) {
							mTouchPosition = -1;
							mTouchView = null;
						}
					}
					if (mOnSwipeListener != null) {
						mOnSwipeListener.onSwipeEnd(mTouchPosition);
					}
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}


	/**
	 * 是否有滑动菜单展开
	 * @return
	 */
	public boolean isHasSwipeMenuShow() {
		// Only the tracked row is checked.
		return (mTouchView != null && (mTouchView.isLeftOpen() || mTouchView.isRightOpen()));
	}

	/**
	 * dp转px
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// Truncates: 10dp at density 2.0 gives 20px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources()
				.getDisplayMetrics());
	}


	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private OnSwipeListener mOnSwipeListener;
	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.mOnSwipeListener = onSwipeListener;
	}



}
