/*
 * Reorders list rows by touch: a drag starts on the drag handle at ACTION_DOWN, or from a long
 * press posted to the handler when no handle id is set. While dragging, onInterceptTouchEvent
 * claims the gesture, onTouchEvent moves a bitmap picture of the row, updateDropPosition picks the
 * target row, and a self-reposting runnable scrolls near the edges. stopDrag ends every drag,
 * frees the picture and, on ACTION_UP only, reports header-adjusted positions to the DropListener,
 * which must move the adapter's data itself.
 */
package com.ralrimex.apkplug.dragListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

/**
 * 拖动排序列表: a row is picked up by its drag handle (the child view with the drag_handle_id
 * attribute) or, when there is no handle, by a long press on a list without an item long click
 * listener. A picture of the row then follows the finger, drawn half transparent over the list;
 * near the top or the bottom the list scrolls. Letting go tells the DropListener the row's old
 * and new position (both of the adapter), which moves the data itself.
 */
public class DragSortListView extends ListView {

	/**
	 * Told where a dragged row was dropped; from and to are equal when it went back to its place.
	 */
	public interface DropListener {
		void drop(int from, int to);
	}

	/**
	 * Gives a paint alpha of 153 out of 255 (255 × 0.6).
	 */
	private static final float DEFAULT_FLOAT_ALPHA = 0.6f;

	private DropListener mDropListener;
	/**
	 * 0 means no handle, which switches to starting a drag by long press.
	 */
	private int mDragHandleId;
	private boolean mDragEnabled = true;
	private float mFloatAlpha = DEFAULT_FLOAT_ALPHA;
	/**
	 * Kept in step by the setOnItemLongClickListener override; when true, long press is left to
	 * that listener.
	 */
	private boolean mHasItemLongClickListener;

	private final Paint mFloatPaint = new Paint();
	private final Handler mHandler = new Handler();
	private final int mTouchSlop;
	private Bitmap mFloatBitmap;
	/**
	 * Both are list positions, headers included; stopDrag converts them to adapter positions.
	 */
	private int mDragFrom = INVALID_POSITION;
	private int mDragTo = INVALID_POSITION;
	private float mDownX;
	private float mDownY;
	/**
	 * Distance from the row's top to the finger, so the picture keeps the point that was grabbed
	 * under the finger.
	 */
	private float mTouchOffsetY;
	private float mFloatTop;
	private boolean mDragging;

	private final Runnable mLongPressStart = new Runnable() {
		@Override
		public void run() {
			startDrag(mDownX, mDownY);
		}
	};

	private final Runnable mAutoScroll = new Runnable() {
		@Override
		public void run() {
			if (!mDragging) {
				return;
			}
			// E.g. height 600 gives an edge band of 100; a middle at 40 scrolls by -max(4, 60 / 4)
			// = -15 pixels.
			int edge = getHeight() / 6;
			float floatCenter = mFloatTop + (mFloatBitmap != null ? mFloatBitmap.getHeight() / 2f : 0);
			int dy = 0;
			if (floatCenter < edge) {
				dy = -Math.max(4, (int) (edge - floatCenter) / 4);
			} else if (floatCenter > getHeight() - edge) {
				dy = Math.max(4, (int) (floatCenter - getHeight() + edge) / 4);
			}
			if (dy != 0) {
				smoothScrollBy(dy, 16);
				// Scrolling moves rows under a still finger, so the drop place is recomputed.
				updateDropPosition();
			}
			// Reposts itself every 16 ms until stopDrag removes it.
			mHandler.postDelayed(this, 16);
		}
	};

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The styleable array is looked up by name at runtime; without attributes or without that
		// array the defaults are kept.
		int[] styleable = attrs != null ? PlugResourceUtil.getStyleableArrayByName("DragSortListView") : null;
		if (styleable != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, styleable, 0, 0);
			mDragHandleId = a.getResourceId(PlugResourceUtil.getStyleableByName("DragSortListView_drag_handle_id"), 0);
			mDragEnabled = a.getBoolean(PlugResourceUtil.getStyleableByName("DragSortListView_drag_enabled"), true);
			mFloatAlpha = a.getFloat(PlugResourceUtil.getStyleableByName("DragSortListView_float_alpha"), DEFAULT_FLOAT_ALPHA);
			a.recycle();
		}
		mFloatPaint.setAlpha((int) (255 * mFloatAlpha));
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		super.setOnItemLongClickListener(listener);
		mHasItemLongClickListener = listener != null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With dragging off or no listener the view behaves as a plain list.
		if (!mDragEnabled || mDropListener == null) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			if (mDragHandleId != 0) {
				// Returning true takes the gesture from the children as soon as a handle drag
				// starts.
				if (isOnDragHandle(ev.getX(), ev.getY()) && startDrag(ev.getX(), ev.getY())) {
					return true;
				}
			} else if (!mHasItemLongClickListener) {
				// mLongPressStart starts the drag from the down point if the finger stays still
				// for the long press timeout.
				mHandler.postDelayed(mLongPressStart, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving past the touch slop means a scroll, so the pending long press is dropped.
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop || Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mHandler.removeCallbacks(mLongPressStart);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHandler.removeCallbacks(mLongPressStart);
			break;
		}
		// Once a drag is active, every later event of the gesture comes to onTouchEvent.
		return mDragging || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The long press may also be pending while the list handles the touch itself, so it is
		// cancelled here in the same cases.
		if (!mDragging) {
			if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
					&& (Math.abs(ev.getY() - mDownY) > mTouchSlop || Math.abs(ev.getX() - mDownX) > mTouchSlop)) {
				mHandler.removeCallbacks(mLongPressStart);
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				mHandler.removeCallbacks(mLongPressStart);
			}
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mFloatTop = ev.getY() - mTouchOffsetY;
			updateDropPosition();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Only ACTION_UP reports a drop; ACTION_CANCEL ends the drag without calling the
			// listener.
			stopDrag(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag(false);
			break;
		}
		return true;
	}

	private boolean isOnDragHandle(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return false;
		}
		// Children are indexed from the first visible position, e.g. position 7 with first visible
		// 5 is child 2.
		View row = getChildAt(position - getFirstVisiblePosition());
		View handle = row != null ? row.findViewById(mDragHandleId) : null;
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return false;
		}
		Rect rect = new Rect();
		handle.getDrawingRect(rect);
		// Converts the handle's rectangle into the list's coordinates so it can be compared with
		// the touch point.
		offsetDescendantRectToMyCoords(handle, rect);
		return rect.contains((int) x, (int) y);
	}

	private boolean startDrag(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		// Header and footer rows can't be dragged.
		if (position == INVALID_POSITION || position < getHeaderViewsCount()
				|| position >= getCount() - getFooterViewsCount()) {
			return false;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
			return false;
		}
		// The picture is taken once at the start; later changes to the row don't show while it
		// floats.
		mFloatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(mFloatBitmap));
		mDragFrom = position;
		mDragTo = position;
		mTouchOffsetY = y - row.getTop();
		mFloatTop = row.getTop();
		mDragging = true;
		// Stops parent scroll containers from taking the gesture during the drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		mHandler.post(mAutoScroll);
		invalidate();
		return true;
	}

	/**
	 * The row under the middle of the floating row becomes the drop place, kept inside the
	 * adapter's rows.
	 */
	private void updateDropPosition() {
		if (mFloatBitmap == null) {
			return;
		}
		int y = (int) (mFloatTop + mFloatBitmap.getHeight() / 2f);
		// The y used for the lookup is kept inside the list's height so pointToPosition gets a
		// point within the view.
		int position = pointToPosition(getWidth() / 2, Math.max(0, Math.min(getHeight() - 1, y)));
		if (position == INVALID_POSITION) {
			// When no row is found, the first visible row is taken if the middle is above the
			// list, otherwise the last visible one.
			position = y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		int first = getHeaderViewsCount();
		int last = getCount() - getFooterViewsCount() - 1;
		// E.g. 2 headers, 12 items and 1 footer limit the drop place to positions 2 through 10.
		mDragTo = Math.max(first, Math.min(last, position));
	}

	private void stopDrag(boolean drop) {
		mHandler.removeCallbacks(mAutoScroll);
		mDragging = false;
		if (mFloatBitmap != null) {
			// The picture is freed here, as each drag creates a new one.
			mFloatBitmap.recycle();
			mFloatBitmap = null;
		}
		// Headers are subtracted, e.g. with 1 header a move from position 3 to 5 reports drop(2,
		// 4).
		int from = mDragFrom - getHeaderViewsCount();
		int to = mDragTo - getHeaderViewsCount();
		mDragFrom = mDragTo = INVALID_POSITION;
		invalidate();
		// Negative values after the subtraction never reach the listener.
		if (drop && mDropListener != null && from >= 0 && to >= 0) {
			mDropListener.drop(from, to);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragging && mFloatBitmap != null) {
			// Drawn after the children, so the half transparent picture lies over the rows.
			canvas.drawBitmap(mFloatBitmap, 0, mFloatTop, mFloatPaint);
		}
	}
}
