/*
 * Stacks a fixed-height header panel over a second panel that overlaps it, and lets a vertical
 * drag slide the second panel up over the header or back down. onInterceptTouchEvent decides when
 * a vertical gesture belongs to this view. onTouchEvent feeds the velocity tracker and calls drag
 * to move the panel. On release, endDrag hands off to EndScroller, which animates the panel either
 * fully up or back to rest, frame by frame. mTotalOffsetDistance is the shared state: onLayout,
 * drag, setInitTopViewShow and EndScroller all read or write it, and drag and EndScroller keep it
 * between minus getMaxUpOffset and zero.
 */
package com.ralrimex.workgroup.views;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;

public class PartialScrollView extends ViewGroup {

	private static final String TAG = "OnInterceptTouchEventTest";

	/**
	 * Only read by getInertiaDistance, where it divides the squared velocity together with the
	 * screen density.
	 */
	static float GRAVITY_ACCELERATION = 7.8739995E6f;

	private FrameLayout mFirstView;

	private FrameLayout mSecondView;

	/**
	 * 最大上滑距离
	 **/
	private int mSecondViewMaxUpPosition;

	/**
	 * 第一个View和地二个View的重叠部分
	 */
	private int mOverlapDimen = 50;

	/**
	 * True once a vertical drag has been claimed; while set, intercept returns true for every
	 * event except a down, until up or cancel clears it.
	 */
	private boolean mIsBeingDragged;

	private int mTouchSlop;
	private float mLastPointerX;
	private float mLastPointerY;
	private float mInitialPointerX;
	private float mInitialPointerY;
	/**
	 * Set on ACTION_DOWN only when the touch lands inside the pulled view; a drag can start only
	 * while it is true.
	 */
	private boolean mIsPointerDownValid;


	/**
	 * Created lazily on the first release and kept, so that claiming a new drag can stop a settle
	 * animation that is still running.
	 */
	private EndScroller mEndScroller;

	/**
	 * Holds its default of 0 until a down event records the first pointer; the move check compares
	 * it with INVALID_POINTER_ID.
	 */
	private int mActivePointerId;
	private VelocityTracker mVelocityTracker;

	
	public PartialScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/**
	 * topViewHeight must be stored before initialize, which copies it into mFirstViewHeight; the
	 * XML constructors leave it at 0, so the header measures 0 high until setHeaderHeight is
	 * called.
	 */
	public PartialScrollView(Context context, int topViewHeight) {
		super(context);
		this.topViewHeight = topViewHeight;
		
		initialize();
	}

	public PartialScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	private IPartialScrollViewAdapter mPartialScrollViewAdapter;

	private IPartialListViewAdapter mPartialListViewAdapter;

	private IPartialScrollViewOffset mPartialScrollViewOffset;

	public interface IPartialScrollViewAdapter {
		public boolean isReadyForPull();
	}

	public interface IPartialListViewAdapter {
		public boolean isFirstViewVisibale();
	}

	public void setPartialScrollViewAdapter(IPartialScrollViewAdapter adapter) {
		this.mPartialScrollViewAdapter = adapter;
	}

	public void setPartialListViewAdapter(IPartialListViewAdapter adapter) {
		this.mPartialListViewAdapter = adapter;
	}

	public interface IPartialScrollViewOffset {
		public void scrollChanged(int maxOffset, int currentOffset);
	}

	public void setPartialScrollViewOffset(IPartialScrollViewOffset offset) {
		this.mPartialScrollViewOffset = offset;
	}
	
	public void setOverlapHeight(int overlapHeight) {
		this.mOverlapDimen = overlapHeight;
	}
	public void setHeaderHeight(int headerHeight) {
		this.mFirstViewHeight = headerHeight;
	}
	
	public void setMaxUpPosition(int maxUpPosition) {
		this.mSecondViewMaxUpPosition = maxUpPosition;
	}
	
	/**
	 * Hiding the header sets the offset to the fully collapsed value; offsetTopAndBottom(0) moves
	 * nothing, so the panel takes that position when onLayout next runs. Example: header 300,
	 * overlap 50 and max up position 0 give an offset of -250.
	 */
	public void setInitTopViewShow(boolean isShow) {
		if (!isShow) {
			mTotalOffsetDistance = -(mFirstViewHeight - mOverlapDimen
					- mSecondViewMaxUpPosition);
			View wantedPullView = getWantedPullView();
			if (wantedPullView != null) {
				wantedPullView.offsetTopAndBottom(0);
			}
		}
	}

	/**
	 * Largest upward travel of the pulled panel, taken from the measured header height, so it is
	 * 0-based before the first layout; with a 300 header, overlap 50 and position 0 it is 250.
	 */
	protected int getMaxUpOffset() {
		return mFirstView.getHeight() - mOverlapDimen
				- mSecondViewMaxUpPosition;
	}
	
	protected int getMaxDownOffset() {
		return 0;
	}

	private int mFirstViewHeight;

	private int topViewHeight;
	/**
	 * Adds the two FrameLayout containers in a fixed order, header first, because onMeasure and
	 * onLayout address them as child 0 and child 1.
	 */
	protected void initialize() {
		// 最大高度
		mFirstViewHeight = topViewHeight;
		// 允许显示的第二个view的高度
		mSecondViewMaxUpPosition = CustomViewUtil.computeDimension(getContext(), 0);
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mIsBeingDragged = false;
		mTouchSlop = configuration.getScaledTouchSlop();
		
		mFirstView = new FrameLayout(getContext());
		LayoutParams firstViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mFirstView.setLayoutParams(firstViewParams);
		
		mSecondView = new FrameLayout(getContext());
		LayoutParams secondViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mSecondView.setLayoutParams(secondViewParams);
		
		addView(mFirstView);
		addView(mSecondView);
	}
	
	public int getFirstViewHeight() {
		return mFirstViewHeight;
	}

	public void addViewToHead(View v) {
		if (mFirstView != null) {
			mFirstView.addView(v);
		}
	}
	/**
	 * An index past the end is clamped to the child count, so the view is appended instead.
	 */
	public void addViewToHead(View v, int index) {
		if (mFirstView != null) {
			if (mFirstView.getChildCount() < index) {
				index = mFirstView.getChildCount();
			}
			mFirstView.addView(v, index);
		}
	}
	
	public void addViewToRear(View v) {
		if (mSecondView != null) {
			mSecondView.addView(v);
		}
	}

	/**
	 * Claims the gesture only for a single-pointer vertical move that started inside the pulled
	 * view while the adapter reports it is ready.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getPointerCount() > 1) { // We don't want to interfere with a
										// multi-touch event here.
			return false;
		}
		final int action = ev.getActionMasked();
		// Up or cancel ends any drag, so the next gesture starts unclaimed.
		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return mIsBeingDragged;
		}
		// Once a drag is claimed, every later move is taken without rechecking.
		if (action != MotionEvent.ACTION_DOWN) {
			if (mIsBeingDragged) {
				// We are currently dragging, so we can return true and take
				// over touch event handling. At this point the contents won't
				//  be moved, but the first view is matching our finger.
				return mIsBeingDragged;
			}
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			if (mActivePointerId != MotionEvent.INVALID_POINTER_ID) {
				// Get the pointer for the move event
				final int pointerIndex = ev.findPointerIndex(mActivePointerId);
				if (pointerIndex == -1) {
					break;
				}

				// Retrieve the the current Y position. We'll use this to
				// determine the
				// direction the user is trying to drag
				final float y = ev.getY(pointerIndex);
				final float x = ev.getX(pointerIndex);
				final float deltaY = y - mLastPointerY;
				final float deltaX = x - mLastPointerX;

				// The move must follow a valid down, exceed the touch slop and be more vertical
				// than horizontal; e.g. deltaY -20 and deltaX 5 with a slop of 8 qualify as an
				// upward drag.
				if (mIsPointerDownValid && Math.abs(deltaY) > mTouchSlop
						&& Math.abs(deltaY) > Math.abs(deltaX)) {
					if (deltaY < 0) { // 上滑
						// Upward drags are claimed only while the panel's top is still below the
						// max up position.
						if (mSecondView != null) {
							// 当可以滑，且view没有滑出可是喻啊内容前
							mIsBeingDragged = mSecondView.getTop() > mSecondViewMaxUpPosition;
						}
					} else	{//下滑
						// Downward drags need both adapter readiness and a visible first item from
						// the list adapter; a null list adapter counts as visible.
						mIsBeingDragged = isReadyForPull();
						
						if (!isFirstViewVisiable()) { // 当下边界回弹时，第一个不可见
							mIsBeingDragged = false;
						}
					}
					// Resetting the last pointer makes the first drag step measure from the claim
					// point, so the panel does not jump by the slop distance; the running settle
					// animation is stopped so only the drag moves the panel.
					if (mIsBeingDragged) {
						mLastPointerY = y;
						mLastPointerX = x;
						if (mEndScroller != null) {
							mEndScroller.stop();
						}
					}
				}
			}
			break;
		}
		// Readiness is checked at down; if it fails, mIsPointerDownValid stays false and no drag
		// can start in this gesture.
		case MotionEvent.ACTION_DOWN: {
			mIsPointerDownValid = false;
			if (isReadyForPull()) {
				mIsBeingDragged = false;
				mActivePointerId = ev.getPointerId(0);
				mInitialPointerX = mLastPointerX = ev.getX();
				mInitialPointerY = mLastPointerY = ev.getY();
				mIsPointerDownValid = inViewRect(getWantedPullView(),
						(int) mInitialPointerX, (int) mInitialPointerY);
			}
			break;
		}
		default:
			break;
		}

		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getActionMasked();
		// The tracker is reset on each down and recreated after the recycle done on up or cancel.
		if (mVelocityTracker == null || action == MotionEvent.ACTION_DOWN) {
			initOrResetVelocityTracker();
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Returning true only when ready keeps the later events of this gesture coming here.
			if (isReadyForPull()) {
				mInitialPointerY = mLastPointerY= event.getY();
				mInitialPointerX = mLastPointerX= event.getX();
				mActivePointerId = event.getPointerId(0);
				mVelocityTracker.addMovement(event);
				return true;
			}
			return false;
			
		case MotionEvent.ACTION_MOVE:	// 移动
			final float y = event.getY();
			final float x = event.getX();
			mVelocityTracker.addMovement(event);

			// When no child took the down, intercept is reused here to decide whether the move
			// starts a drag.
			if (!mIsBeingDragged) {
				onInterceptTouchEvent(event);
			}
			if (mIsBeingDragged) {
				// drag measures from mLastPointerY, so the last pointer must be updated after it,
				// not before.
				drag(x, y);
				mLastPointerY = y;
				mLastPointerX = x;
				return true;
			}
			break;

		case MotionEvent.ACTION_UP://抬起
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			// endDrag compares mLastPointerY with the initial Y and reads the tracker, so it must
			// run before those are reset and the tracker is recycled.
			endDrag();
			// The last pointer is set to this view's own X and Y position, not to the pointer's.
			mLastPointerX = getX();
			mLastPointerY = getY();
			mIsPointerDownValid = false;
			recycleVelocityTracker();
			return true;	
		default:
			break;
		}

		return false;
	}

	/**
	 * Takes the spec sizes as its own size whatever the mode. The second panel is made as tall as
	 * the height minus the max up position, so when it is fully raised its bottom meets this
	 * view's bottom: with height 800 and position 100 it is 700 tall and spans 100 to 800.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		if (getChildCount() > 1) {
			View firstChild = getChildAt(0);
			View secondChild = getChildAt(1);
			firstChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					mFirstViewHeight, MeasureSpec.EXACTLY));
			secondChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					height - mSecondViewMaxUpPosition, MeasureSpec.EXACTLY));

		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() > 1) {
			View firstChild = getChildAt(0);
			View secondChild = getChildAt(1);
			int childWidth = firstChild.getMeasuredWidth();
			int childHeight = firstChild.getMeasuredHeight();
			firstChild.layout(0, 0, r - l, childHeight);
			// The second panel starts overlap pixels above the header's bottom, shifted by the
			// current offset; with header 300, overlap 50 and offset -100, its top is at 150.
			secondChild.layout(0, childHeight - mOverlapDimen
					+ mTotalOffsetDistance, r - l, (childHeight - mOverlapDimen)
					+ mTotalOffsetDistance + secondChild.getMeasuredHeight());
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void initOrResetVelocityTracker() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		} else {
			mVelocityTracker.clear();
		}
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * Reuses one EndScroller; start cancels any pending frame before posting the new run.
	 */
	private void initAndStartEndScroller(int mTotalOffsetDistance,
			long offsetDistance, int direct, int duration) {
		if (mEndScroller == null) {
			mEndScroller = new EndScroller();
		}
		mEndScroller.start(mTotalOffsetDistance, offsetDistance, direct,
				duration);
	}

	boolean isReadyForPull() {
		if (mPartialScrollViewAdapter != null) {
			return mPartialScrollViewAdapter.isReadyForPull();
		}
		return false;
	}

	boolean isFirstViewVisiable() {
		if (mPartialListViewAdapter != null) {
			return mPartialListViewAdapter.isFirstViewVisibale();
		}
		return true;
	}

	/**
	 * Returns the last child, which is mSecondView unless more children were added to this view
	 * directly; the fallback applies only when there are no children.
	 */
	View getWantedPullView() {
		final int i = getChildCount();
		if (i > 0) {
			// the last child is the one that gets pulled
			return getChildAt(i - 1);
		}
		return mSecondView;
	}

	/**
	 * Moves the pulled panel by the rounded pointer delta, clamped so the offset stays between
	 * minus getMaxUpOffset and 0. With max up 250: at offset -230 an upward step of -30 is cut to
	 * -20, reaching -250; at -10 a downward step of 15 is cut to 10, reaching 0. The listener gets
	 * the max offset and the raised distance as a positive number.
	 */
	void drag(float pointX, float pointY) {
		final View view = getWantedPullView();
		if (view == null) {
			return;
		}
		final float mYOffset = pointY - mLastPointerY;
		boolean isDrag = false;
		// Adding 0.5 before the cast rounds positive deltas to the nearest pixel, e.g. 2.6 becomes
		// 3; negative deltas truncate toward zero, e.g. -2.7 becomes -2.
		int realOffset = (int) (mYOffset + 0.5f);
		if (realOffset > 0) { // 下滑
			final int maxDownOffset = getMaxDownOffset();
			if (mTotalOffsetDistance < maxDownOffset) {
				realOffset = Math.min(realOffset, maxDownOffset
						- mTotalOffsetDistance);
				isDrag = true;
				mTotalOffsetDistance += realOffset;
				if (mPartialScrollViewOffset != null) {
					mPartialScrollViewOffset.scrollChanged(getMaxUpOffset(),
							-mTotalOffsetDistance);
				}
			}
		} else { // 上滑
			final int maxUpOffset = -getMaxUpOffset();
			Log.d("drag", "maxUpOffset" + maxUpOffset);
			if (mTotalOffsetDistance > maxUpOffset) {
				realOffset = Math.max(realOffset, maxUpOffset
						- mTotalOffsetDistance);
				isDrag = true;
				mTotalOffsetDistance += realOffset;
				if (mPartialScrollViewOffset != null) {
					mPartialScrollViewOffset.scrollChanged(getMaxUpOffset(),
							-mTotalOffsetDistance);
				}
			}
		}
		Log.d("drag", "mTotalOffsetDistance_" + mTotalOffsetDistance);
		if (isDrag) {
			view.offsetTopAndBottom(realOffset);
		}
	}

	private int mTotalOffsetDistance;

	/**
	 * Direction comes from the whole gesture, last Y against initial Y, and a release at the start
	 * point counts as up. The velocity is in pixels per second because of the 1000 units, and the
	 * duration passed is -1, so EndScroller animates by elapsed time.
	 */
	void endDrag() {
		final View map = getWantedPullView();

		if (map == null) {
			return;
		}
		int direct = -1;
		if (mLastPointerY > mInitialPointerY) {
			direct = DIRECTION_DOWN;
		} else {
			direct = DIRECTION_UP;
		}

		mVelocityTracker.computeCurrentVelocity(1000);
		final float initialVelocity = mVelocityTracker.getYVelocity();
		long offset = getInertiaDistance(initialVelocity, 1f / 10f);
		long finalOffset = (int) Math.signum(initialVelocity) * offset;
		Log.d("drag", "" + finalOffset);
		initAndStartEndScroller(mTotalOffsetDistance, finalOffset, direct, -1);
	}

	/**
	 * Offsets the velocity by 0.005, scales it by 100 and truncates, squares it, divides by
	 * GRAVITY_ACCELERATION times densityDpi times affectParam, then rounds; the result is not
	 * negative, so the caller restores the sign.
	 */
	final long getInertiaDistance(float velocity, float affectParam) {
		int density = getContext().getResources().getDisplayMetrics().densityDpi;
		long t = (int) ((velocity + 0.005f) * 100);
		long c = (long) Math.pow(t, 2);
		final long distance = Math.round((c / (GRAVITY_ACCELERATION
				* density * affectParam)) + 0.5f);
		return distance;
	}

	/**
	 * Uses half-open bounds in parent coordinates, which match the event coordinates this view
	 * receives; a null view never contains the point.
	 */
	private static boolean inViewRect(View view, int x, int y) {
		if (view == null) {
			return false;
		}
		return y >= view.getTop() && y < view.getBottom()
				&& x >= view.getLeft() && x < view.getRight();
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	private static final int DIRECTION_DOWN = 1;
	private static final int DIRECTION_UP = 2;

	/**
	 * Settles the pulled panel after release. If the release was upward and the starting offset
	 * exceeded a quarter of the max up travel, it animates to fully raised; otherwise it animates
	 * back to offset 0. The animation runs over 250 ms with deceleration.
	 */
	class EndScroller implements Runnable {
		private static final int SCROLL_DURATION = 250;

		TimeInterpolator mInterpolator = new DecelerateInterpolator(0.5f);

		private long mInertialDistance;
		private long mInertialStartTime = -1;
		/**
		 * Offset at start; each frame computes its target relative to this snapshot and moves only
		 * the difference from what has already been applied.
		 */
		private int mCopyedTotalOffset;
		private int mDirection;
		private long mOffsetStartTime = -1;
		/**
		 * -1 means progress comes from elapsed time; any other value is used directly as the
		 * interpolation input, so 1 jumps straight to the end.
		 */
		private int mTakeTime = -1;

		public void stop() {
			PartialScrollView.this.removeCallbacks(this);
		}

		/**
		 * Stops pending frames first so two runs never interleave, and resets the start time so
		 * the next run starts the clock.
		 */
		public void start(int currentOffset, long inertialDistance, int mDirect,
				int mTakeTime) {
			stop();
			mCopyedTotalOffset = currentOffset;
			mOffsetStartTime = -1;
			mInertialDistance = inertialDistance;
			mDirection = mDirect;
			this.mTakeTime = mTakeTime;
			post(this);
		}

		boolean handleInertialDistance() {
			if (0 == mInertialDistance) {
				return true;
			}
			if (mInertialStartTime == -1) {
				mInertialStartTime = AnimationUtils.currentAnimationTimeMillis();
			}
			return true;
		}

		@Override
		public void run() {
			// The first run only records the start time and schedules a frame; if the offset is
			// already 0, nothing is scheduled and the animation ends there.
			if (mOffsetStartTime == -1) {
				mOffsetStartTime = AnimationUtils.currentAnimationTimeMillis();
				if (mTotalOffsetDistance != 0) {
					doNextFrame();
				}
			} else {
				long time = 0;
				// Elapsed time is mapped onto 0 to 1000 over SCROLL_DURATION; e.g. 125 ms in gives
				// 500, which the interpolator turns into the fraction v.
				if (mTakeTime == -1) {
					time = Math
							.max(Math
									.min(((AnimationUtils
											.currentAnimationTimeMillis() - mOffsetStartTime) * 1000)
											/ SCROLL_DURATION, 1000), 0);
				} else {
					time = Math.max(mTakeTime * 1000, 0);
				}
				float v = mInterpolator.getInterpolation(time / 1000f);

				///平滑的显示
				if (needToContinueMove()) {
					///限制最大距离
					final int maxUpOffset = -getMaxUpOffset();
					// Target distance from the snapshot toward full raise: with max up -250 and a
					// start of -100 the full distance is -150, and at v 0.5 it is -75. The max
					// call keeps it from passing max up, and the step applied is the target minus
					// what has already moved, e.g. -75 minus -20 gives -55.
					int finishOffset = (int) ((maxUpOffset - mCopyedTotalOffset)
							* v + 0.5f * Math.signum(mCopyedTotalOffset));

					Log.d("EndScroller", "run  offset1 = " + finishOffset);

					finishOffset = Math.max(maxUpOffset-mCopyedTotalOffset,
							finishOffset);
					int mWaitingMovingOffset = mTotalOffsetDistance
							- mCopyedTotalOffset;					
					Log.d("EndScroller", "  "+(maxUpOffset-mCopyedTotalOffset)+" run  offset2 = "+finishOffset+"  offsetAlready ="+mWaitingMovingOffset);
					mWaitingMovingOffset = finishOffset - mWaitingMovingOffset;
					mTotalOffsetDistance = mTotalOffsetDistance + mWaitingMovingOffset;
					final View view = getWantedPullView();					
					if (view != null) {
						view.offsetTopAndBottom(mWaitingMovingOffset);
					} 
					// Frames continue until the offset reaches the max up value.
					if (mTotalOffsetDistance > maxUpOffset) {
						doNextFrame();
					}
				} else {
					// Target distance back toward 0: with a start of -100 and v 0.4 it is -40.
					// offsetAlready is how far the offset has already returned, and the panel
					// moves by the remainder, here 40 down, leaving the offset at -60.
					int finishOffset = (int) (mCopyedTotalOffset * v + 0.5f * Math
							.signum(mCopyedTotalOffset));
					int offsetAlready = mCopyedTotalOffset
							- mTotalOffsetDistance;
					// Clamping to the snapshot and then to zero keeps the offset from crossing 0
					// in either direction.
					finishOffset = (mCopyedTotalOffset > 0) ? Math.min(
							finishOffset, mCopyedTotalOffset) : Math.max(
							finishOffset, mCopyedTotalOffset);
					mTotalOffsetDistance = mTotalOffsetDistance
							- (finishOffset - offsetAlready);
					if (mCopyedTotalOffset > 0) {
						mTotalOffsetDistance = (mTotalOffsetDistance > 0) ? mTotalOffsetDistance
								: 0;
					} else {
						mTotalOffsetDistance = (mTotalOffsetDistance < 0) ? mTotalOffsetDistance
								: 0;
					}
				
					final View view = getWantedPullView();					
					if (view != null) {
						view.offsetTopAndBottom(-(finishOffset - offsetAlready));
					} 
					if (mTotalOffsetDistance != 0) {
						doNextFrame();
					}
				}
				// Which sign of the offset is reported depends on the snapshot's side of zero.
				if (mPartialScrollViewOffset != null) {
					if (mCopyedTotalOffset > 0) {
						mPartialScrollViewOffset.scrollChanged(getMaxUpOffset(),
								mTotalOffsetDistance);
					} else {
						mPartialScrollViewOffset.scrollChanged(getMaxUpOffset(),
								-mTotalOffsetDistance);
					}
				}
			}
		}

		boolean needToContinueMove() {
			// 2 is DIRECTION_UP. With max up 250, a start offset of -70 exceeds 62 and keeps
			// moving up, while -50 returns to 0.
			if (mDirection == 2 && Math.abs(mCopyedTotalOffset)>getMaxUpOffset()/4) {

				return true;
			}
			return false;
		}

		/**
		 * Uses postOnAnimation on API 16 and later to run on the next frame, and otherwise a 16 ms
		 * delay.
		 */
		void doNextFrame() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				PartialScrollView.this.postOnAnimation(this);
			} else {
				PartialScrollView.this.postDelayed(this, 16);
			}
		}
	}

}
