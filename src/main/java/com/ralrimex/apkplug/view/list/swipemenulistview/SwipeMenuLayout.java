package com.ralrimex.apkplug.view.list.swipemenulistview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.ralrimex.apkplug.utils.LogUtil;

/**
 * A list row that stacks the content view with optional right, left and bottom menu views in one
 * FrameLayout. A horizontal drag shifts the content and both side menus together, and opening a
 * side menu can also reveal the bottom menu under the content.
 */
public class SwipeMenuLayout extends FrameLayout {

	/**
	 * Fixed ids let the children of a row be told apart. Every row reuses the same ids.
	 */
	private static final int CONTENT_VIEW_ID = 1;

	private static final int MENU_RIGHT_VIEW_ID = 2;
	private static final int MENU_LEFT_VIEW_ID = 3;

	// 底部控件的View
	private static final int BOTTOM_MENU_VIEW_ID = 4;

	// 关闭状态
	private static final int STATE_CLOSE = 0;
	// 右侧打开状态
	private static final int STATE_RIGHT_OPEN = 1;
	// 左侧打开状态
	private static final int STATE_LEFT_OPEN = 2;

	// 当前状态
	private int state = STATE_CLOSE;

	private View mContentView;
	private SwipeBottomMenuView mBottomMenuView;
	private SwipeRightMenuView mRightMenuView;
	private SwipeLeftMenuView mLeftMenuView;
	private int mDownX;
	private int position;
	private ScrollerCompat mOpenScroller;
	private ScrollerCompat mCloseScroller;
	/**
	 * Content offset captured when a close starts. computeScroll measures the close progress
	 * against it.
	 */
	private int mBaseX;

	private Interpolator mCloseInterpolator;
	private Interpolator mOpenInterpolator;

	/**
	 * Only the right menu is attached here; the left and bottom menu fields stay null.
	 */
	public SwipeMenuLayout(View contentView, SwipeRightMenuView rightMenuView,
			Interpolator closeInterpolator, Interpolator openInterpolator) {
		super(contentView.getContext());
		mCloseInterpolator = closeInterpolator;
		mOpenInterpolator = openInterpolator;
		mContentView = contentView;
		mRightMenuView = rightMenuView;
		mRightMenuView.setLayout(this);
		init();
	}

	public SwipeMenuLayout(View contentView, SwipeRightMenuView rightMenuView,
			SwipeLeftMenuView leftMenuView, SwipeBottomMenuView bottomMenu,
			Interpolator closeInterpolator, Interpolator openInterpolator) {
		super(contentView.getContext());
		mCloseInterpolator = closeInterpolator;
		mOpenInterpolator = openInterpolator;
		mContentView = contentView;
		mRightMenuView = rightMenuView;
		mLeftMenuView = leftMenuView;
		mBottomMenuView = bottomMenu;

		mBottomMenuView.setLayout(this);
		mRightMenuView.setLayout(this);
		mLeftMenuView.setLayout(this);

		init();
	}

	/**
	 * Null interpolators make init() use ScrollerCompat's default.
	 */
	public SwipeMenuLayout(View contentView, SwipeRightMenuView rightMenuView,
			SwipeLeftMenuView leftMenuView, SwipeBottomMenuView bottomMenu) {
		this(contentView, rightMenuView, leftMenuView, bottomMenu, null, null);
	}

	public SwipeBottomMenuView getBottomMenuView() {
		return mBottomMenuView;
	}

	public void setBottomMenuView(SwipeBottomMenuView mBottomMenuView) {
		this.mBottomMenuView = mBottomMenuView;
	}

	public View getContentView() {
		return mContentView;
	}

	public void setLeftMenuView(SwipeLeftMenuView mLeftMenuView) {
		this.mLeftMenuView = mLeftMenuView;
	}

	public SwipeLeftMenuView getLeftMenuView() {
		return mLeftMenuView;
	}

	public void setRightMenuView(SwipeRightMenuView mRightMenuView) {
		this.mRightMenuView = mRightMenuView;
	}

	public SwipeRightMenuView getRightMenuView() {
		return mRightMenuView;
	}

	public void setContentView(View mContentView) {
		this.mContentView = mContentView;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Pushes the row position into each present menu so they report the same position as this row.
	 */
	public void setPosition(int position) {
		this.position = position;
		if (mRightMenuView != null) {
			mRightMenuView.setPosition(position);
		}

		if (mBottomMenuView != null) {
			mBottomMenuView.setPosition(position);
		}

		if (mLeftMenuView != null) {
			mLeftMenuView.setPosition(position);
		}
	}

	private SwipeMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private SwipeMenuLayout(Context context) {
		super(context);
	}

	/**
	 * Uses AbsListView params because this layout is a list item. Side menus wrap their content,
	 * so a menu's own width sets how far the content can slide. The bottom menu reuses the
	 * content's params object.
	 */
	private void init() {
		setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (mCloseInterpolator != null) {
			mCloseScroller = ScrollerCompat.create(getContext(),
					mCloseInterpolator);
		} else {
			mCloseScroller = ScrollerCompat.create(getContext());
		}
		if (mOpenInterpolator != null) {
			mOpenScroller = ScrollerCompat.create(getContext(),
					mOpenInterpolator);
		} else {
			mOpenScroller = ScrollerCompat.create(getContext());
		}
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mContentView.setLayoutParams(contentParams);

		mContentView.setId(CONTENT_VIEW_ID);
		addView(mContentView);

		if (mRightMenuView != null) {
			mRightMenuView.setId(MENU_RIGHT_VIEW_ID);
			LayoutParams menuParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mRightMenuView.setLayoutParams(menuParams);
			addView(mRightMenuView);
		}

		if (mLeftMenuView != null) {
			mLeftMenuView.setId(MENU_LEFT_VIEW_ID);
			LayoutParams menuParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mLeftMenuView.setLayoutParams(menuParams);
			addView(mLeftMenuView);
		}

		if (mBottomMenuView != null) {
			mBottomMenuView.setId(BOTTOM_MENU_VIEW_ID);
			mBottomMenuView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			addView(mBottomMenuView);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Turns a row gesture into a content offset. dis is how far the content moves left: positive
	 * pulls the right menu in, negative pulls the left menu in. When a menu is already open, its
	 * width is folded back in so the drag continues from the open position. Example: right menu
	 * 200px and open, finger moves 50px right, so dis = -50 + 200 = 150. Down, move and any other
	 * action return true.
	 */
	public boolean onSwipe(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = (int) event.getX();
			break;

		case MotionEvent.ACTION_MOVE:

			int dis = (int) (mDownX - event.getX());
			if (state == STATE_RIGHT_OPEN) { // 右侧划开
				dis += mRightMenuView.getWidth();
			} else if (state == STATE_LEFT_OPEN) { // 左划开
				dis -= mLeftMenuView.getWidth();
			}
			LogUtil.d("scroll", "move dis =" + dis);
			swipe(dis);
			break;
		case MotionEvent.ACTION_UP:

			// Opens only from the closed state and only past half the menu width: with a 200px
			// menu, a 101px drag opens it. Any other release closes, including every release while
			// a menu is open, and only that path returns false.
			if (mDownX - event.getX() > (mRightMenuView.getWidth() / 2)
					&& state == STATE_CLOSE) { // 右侧划开
				smoothOpenRightMenu();
				return true;
			} else if (mLeftMenuView != null
					&& event.getX() - mDownX > (mLeftMenuView.getWidth() / 2)
					&& state == STATE_CLOSE) { // 左划开
				smoothOpenLeftMenu();
				return true;
			} else {
				smoothCloseMenu();
				return false;
			}

		}
		return true;
	}

	public boolean isRightOpen() {
		return state == STATE_RIGHT_OPEN;
	}

	public boolean isLeftOpen() {
		return state == STATE_LEFT_OPEN;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	/**
	 * dis is clamped to [-leftWidth, rightWidth] before layout. The side menus are placed flush
	 * against the shifted content. Example: content 1080 wide, right menu 200, dis 200 puts the
	 * content at -200..880 and the right menu at 880..1080.
	 */
	private void swipe(int dis) {
		LogUtil.d("swipe", "move dis =" + dis);
		int leftWidth = mLeftMenuView != null ? mLeftMenuView.getWidth() : 0;
		if (dis > mRightMenuView.getWidth()) {
			dis = mRightMenuView.getWidth();
		}
		if (dis < -leftWidth) {
			dis = -leftWidth;
		}

		LogUtil.d("swipe",
				"mLeftMenuView.getWidth() =" + leftWidth);

		mContentView.layout(-dis, mContentView.getTop(),
				mContentView.getWidth() - dis, mContentView.getMeasuredHeight());

		mRightMenuView.layout(mContentView.getWidth() - dis,
				mRightMenuView.getTop(), mContentView.getWidth()
						+ mRightMenuView.getWidth() - dis,
				mRightMenuView.getBottom());

		if (mLeftMenuView != null)
			mLeftMenuView.layout(-mLeftMenuView.getWidth() - dis,
					mLeftMenuView.getTop(), -dis, mLeftMenuView.getBottom());
	}

	/**
	 * Applies one scroll frame per draw pass. Nothing moves while the bottom menu reports a touch.
	 * The open scroller counts up, and the left side negates it because a left-open row uses
	 * negative dis.
	 */
	@Override
	public void computeScroll() {
		if (mBottomMenuView != null && mBottomMenuView.isTouch())
			return;

		LogUtil.d("computeScroll", "" + (mBottomMenuView != null && mBottomMenuView.isTouch()));
		LogUtil.d("computeScroll", "state" + state);

		if (state == STATE_RIGHT_OPEN) {
			LogUtil.d("computeScroll", "STATE_RIGHT_OPEN"
					+ !mOpenScroller.isFinished());
			if (mOpenScroller.computeScrollOffset()) {
				swipe(mOpenScroller.getCurrX());
				postInvalidate();
			}
		} else if (state == STATE_LEFT_OPEN) { // 左划开
			LogUtil.d("computeScroll", "STATE_LEFT_OPEN"
					+ !mOpenScroller.isFinished());
			if (mOpenScroller.computeScrollOffset()) {
				swipe(-mOpenScroller.getCurrX());
				postInvalidate();
			}
		} else if (state == STATE_CLOSE) {
			LogUtil.d("computeScroll", "STATE_CLOSE"
					+ mOpenScroller.computeScrollOffset());
			if (mCloseScroller.computeScrollOffset()) {
				int oldX = mCloseScroller.getCurrX();
				// The close scroller runs from 0 to mBaseX, and the row is placed at the remaining
				// distance. Right open at -200: mBaseX = 200, and scroller 50 gives swipe(150).
				// Left open at +200: scroller 50 gives swipe(-150).
				swipe(mContentView.getLeft() < 0 ? mBaseX - oldX : oldX
						- mBaseX);
				postInvalidate();
			}
		}
	}

	/**
	 * Set when the bottom menu reveal finishes. While it is true, showAnimation does nothing, so
	 * the reveal runs once until a close clears it.
	 */
	private boolean isStartedAnimation = false;

	/**
	 * The state is set to closed first so computeScroll drives the close scroller. If the content
	 * already sits at 0, no scroll starts. The listener is still notified either way.
	 */
	public void smoothCloseMenu() {
		LogUtil.d("smoothCloseMenu", "state" + state);
		state = STATE_CLOSE;
		if (mContentView.getLeft() < 0) { // 右侧菜单
			mBaseX = -mContentView.getLeft();
			mCloseScroller.startScroll(0, 0, -mContentView.getLeft(), 0, 350);
		} else if (mContentView.getLeft() > 0) { // 左侧菜单
			mBaseX = mContentView.getLeft();
			mCloseScroller.startScroll(0, 0, mContentView.getLeft(), 0, 350);
		}

		hideAnimation(mBottomMenuView);

		if (onSwipeListener != null) {
			onSwipeListener.onSwipeOpenCloseListener(this);
		}

		postInvalidate();
		isStartedAnimation = false;
	}

	public void smoothOpenRightMenu() {
		LogUtil.d("smoothOpenRightMenu", "state" + state);

		state = STATE_RIGHT_OPEN;
		// The scroll starts at the current offset and runs a full menu width further. swipe clamps
		// the overshoot: a row dragged 120 of 200 scrolls 120 to 320 but stops at 200.
		mOpenScroller.startScroll(-mContentView.getLeft(), 0,
				mRightMenuView.getWidth(), 0, 350);

		// The bottom reveal and the listener call happen only when the bottom menu has items.
		if (mBottomMenuView != null && mBottomMenuView.getMenu() != null
				&& mBottomMenuView.getMenu().getMenuItems().size() > 0) {
			if (mBottomMenuView.isVisiable())
				showAnimation(mBottomMenuView);

			if (onSwipeListener != null) {
				onSwipeListener.onSwipeOpenCloseListener(this);
			}
		}

		postInvalidate();
	}

	public void smoothOpenLeftMenu() {
		LogUtil.d("smoothOpenLeftMenu", "state" + state);
		state = STATE_LEFT_OPEN;
		// The left menu's right edge equals the current content offset, so the open continues from
		// where the drag left it.
		mOpenScroller.startScroll(mLeftMenuView.getRight(), 0,
				mLeftMenuView.getWidth(), 0, 350);
		if (mBottomMenuView.getMenu() != null
				&& mBottomMenuView.getMenu().getMenuItems().size() > 0) {
			if (mBottomMenuView.isVisiable())
				showAnimation(mBottomMenuView);

			if (onSwipeListener != null) {
				onSwipeListener.onSwipeOpenCloseListener(this);
			}
		}

		postInvalidate();
	}

	/**
	 * Closes without animation: stops any running close scroll and snaps the content to 0. The
	 * listener is notified even if nothing was open.
	 */
	public void closeMenu(int position) {
		LogUtil.d("closeMenu", "state" + state);
		if (mCloseScroller.computeScrollOffset()) {
			mCloseScroller.abortAnimation();
			swipe(0);
		}

		if (state == STATE_RIGHT_OPEN || state == STATE_LEFT_OPEN) {
			state = STATE_CLOSE;
			swipe(0);

			hideAnimation(mBottomMenuView);
		}

		if (onSwipeListener != null) {
			onSwipeListener.onSwipeOpenCloseListener(this);
		}
		isStartedAnimation = false;
	}

	/**
	 * Snaps open without animation, and only from the closed state.
	 */
	public void openRightMenu() {
		if (state == STATE_CLOSE) {
			state = STATE_RIGHT_OPEN;
			swipe(mRightMenuView.getWidth());
		}
	}

	public void openLeftMenu() {
		if (state == STATE_CLOSE) {
			state = STATE_LEFT_OPEN;
			swipe(-mLeftMenuView.getWidth());
		}
	}

	/**
	 * Side menus are measured at their natural width and at exactly the content's height. The
	 * bottom menu gets the row's full width and the content's height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mRightMenuView.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
				mContentView.getMeasuredHeight(), MeasureSpec.EXACTLY));

		if (mLeftMenuView != null)
			mLeftMenuView.measure(MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
					mContentView.getMeasuredHeight(), MeasureSpec.EXACTLY));

		if (mBottomMenuView != null)
			mBottomMenuView.measure(MeasureSpec.makeMeasureSpec(
					getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec
					.makeMeasureSpec(mContentView.getMeasuredHeight(),
							MeasureSpec.EXACTLY));
	}

	/**
	 * Layout is skipped while a menu is open so a relayout does not snap the content back to 0.
	 * When closed, the right menu sits just past the right edge, the left menu just before the
	 * left edge, and the bottom menu below the content.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 菜单展开时保持当前位置
		if (!isLeftOpen() && !isRightOpen()) {
			mContentView.layout(0, 0, getMeasuredWidth(),
					mContentView.getMeasuredHeight());

			mRightMenuView.layout(getMeasuredWidth(),
					0,
					mContentView.getMeasuredWidth()
							+ mRightMenuView.getMeasuredWidth(),
					mContentView.getMeasuredHeight());

			if (mLeftMenuView != null)
				mLeftMenuView.layout(-mLeftMenuView.getMeasuredWidth(), 0, 0,
						mContentView.getMeasuredHeight());

			if (mBottomMenuView != null)
				mBottomMenuView.layout(0, mContentView.getMeasuredHeight(),
						getMeasuredWidth(), mContentView.getMeasuredHeight()
								+ mBottomMenuView.getMeasuredHeight());
		}
	}

	/**
	 * setLayoutParams is called only when the height differs, which avoids a layout request on
	 * every call.
	 */
	public void setMenuHeight(int measuredHeight) {
		Log.i("byz", "pos = " + position + ", height = " + measuredHeight);
		LayoutParams params = (LayoutParams) mRightMenuView.getLayoutParams();
		if (params.height != measuredHeight) {
			params.height = measuredHeight;
			mRightMenuView.setLayoutParams(mRightMenuView.getLayoutParams());
		}
	}

	/**
	 * 设置动画
	 * 
	 * @param holder
	 */
	public void showAnimation(final SwipeBottomMenuView holder) {
		if (isStartedAnimation)
			return;

		if (mBottomMenuView.getVisibility() == View.GONE) {
			isStartedAnimation = false;
			return;
		}

		// 子View动画是通过修改Margin属性来实现的
		final MarginLayoutParams lp;
		if (holder.getLayoutParams() instanceof MarginLayoutParams)
			lp = (MarginLayoutParams) holder.getLayoutParams();
		else
			lp = null;

		// Pushes the bottom menu down by animating topMargin from 0 to its current height over
		// 250ms.
		final ValueAnimator va = ValueAnimator.ofInt(0,
				mBottomMenuView.getHeight());
		va.setDuration(250);// 动画执行时间
		// 给ValueAnimator添加监听器,获取属性动画的行为,然后交给holder
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animatedValue = (Integer) animation.getAnimatedValue();
				lp.topMargin = animatedValue;
				holder.setLayoutParams(lp);
			}
		});

		// 不停顿
		va.setInterpolator(new LinearInterpolator());
		// 给属性动画添加监听器来监听动画开始、结束、重复、取消
		va.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mBottomMenuView.setBackgroundDrawable(null);
				isStartedAnimation = true;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		// The fade-in starts halfway, at 125ms, and lasts 125ms. Its start is what makes the menu
		// visible.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setStartOffset(250 / 2);
		alphaAnimation.setDuration(250 / 2);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// 动画开始时显示底部菜单
				holder.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		va.start();
		holder.startAnimation(alphaAnimation);

	}

	/**
	 * 还原视图
	 * 
	 * @param holder
	 */
	private void hideAnimation(final SwipeBottomMenuView holder) {
		// A GONE bottom menu is not animated. Only the closed state is enforced.
		if (mBottomMenuView == null || mBottomMenuView.getVisibility() == View.GONE) {
			state = STATE_CLOSE;
			return;
		}

		// 利用属性动画将topMargin变为0
		final MarginLayoutParams lp = (MarginLayoutParams) holder
				.getLayoutParams();
		// The margin returns to 0 during the second half (125ms delay, 125ms long). The fade-out
		// runs the full 250ms and holds at 0 through fillAfter.
		final ValueAnimator va = ValueAnimator.ofInt(lp.topMargin, 0);
		va.setStartDelay(250 / 2);
		va.setDuration(250 / 2);
		// 给ValueAnimator添加监听器,获取属性动画的行为,然后交给holder
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animatedValue = (Integer) animation.getAnimatedValue();
				lp.topMargin = animatedValue;
				holder.setLayoutParams(lp);
			}
		});

		// 不停顿
		va.setInterpolator(new LinearInterpolator());
		// 给属性动画添加监听器来监听动画开始、结束、重复、取消
		va.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				holder.setBackgroundDrawable(null);
				// Resets the view's alpha property and clears the reveal flag so the next open can
				// run the reveal again.
				holder.setAlpha(1.0f);
				isStartedAnimation = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(250);
		alphaAnimation.setFillAfter(true);
		va.start();
		holder.startAnimation(alphaAnimation);
	}

	private OnSwipeListener onSwipeListener;

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.onSwipeListener = onSwipeListener;
	}

	/**
	 * Called after a close, after an open that has bottom items, and after closeMenu.
	 */
	public interface OnSwipeListener {
		void onSwipeOpenCloseListener(SwipeMenuLayout view);
	}
}
