/*
 * Keeps one integer state (mMinValue, mMaxValue, mValue) that the setters clamp without notifying
 * anyone, while touch input changes it only through stepBy, which wraps the value and calls the
 * listener. onTouchEvent turns finger movement into mDragOffset, a pixel shift that onDraw adds to
 * the top of each of the three rows. Each whole row of movement becomes one step, so the offset
 * stays within one row height. A Handler posts mRepeatStep for a held press on an outer row, and
 * every path that ends a gesture removes it.
 */
package com.ralrimex.apkplug.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Locale;

/**
 * 数字选择轮: shows the selected value between the one before and the one after it. Dragging up
 * or down moves one value per row height, a tap (or a long press, repeated at the long press
 * interval) on the upper or lower row steps one value. Past either end the wheel wraps around.
 * Values show as the displayed values (index value - min), else through the formatter, and a
 * second, smaller line under each from the second displayed values (such as the weekday under a
 * day). Only changes made by the user are reported to the listener.
 */
public class NumberPicker extends View {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	public interface Formatter {
		String format(int value);
	}

	public static final Formatter TWO_DIGIT_FORMATTER = new Formatter() {
		@Override
		public String format(int value) {
			return String.format(Locale.US, "%02d", value);
		}
	};

	private static final int ORANGE = 0xFFFF8A00;
	/**
	 * Rows drawn: the previous, selected and next value; both onMeasure and onDraw divide the
	 * inner height by this count.
	 */
	private static final int SELECTOR_ROWS = 3;
	/**
	 * Milliseconds between repeated steps while a press on an outer row is held;
	 * setOnLongPressUpdateInterval replaces it for one instance.
	 */
	private static final long DEFAULT_LONG_PRESS_UPDATE_INTERVAL = 300;

	private int mMinValue;
	private int mMaxValue;
	private int mValue;
	/**
	 * Indexed by value - mMinValue, so index 0 belongs to mMinValue; a value past the array's end
	 * falls back to the formatter.
	 */
	private String[] mDisplayedValues;
	private String[] mSecondDisplayedValues;
	private Formatter mFormatter;
	private OnValueChangeListener mOnValueChangeListener;
	private long mLongPressUpdateInterval = DEFAULT_LONG_PRESS_UPDATE_INTERVAL;
	private boolean mOrangeTheme;
	private int mTextColor = Color.BLACK;

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mSecondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	private final float mTextSize;
	private final float mSelectedTextSize;
	/**
	 * Preferred row height, 44dp rounded to whole pixels, used only for measuring; drawing and
	 * touch derive the row height from the actual view height instead.
	 */
	private final int mRowHeight;
	private final int mTouchSlop;

	/**
	 * Where the press started, used only to test whether movement has passed the touch slop.
	 */
	private float mDownY;
	/**
	 * Position of the previous move event, so each move adds only the change since then to the
	 * drag offset.
	 */
	private float mLastY;
	private boolean mDragging;
	/**
	 * Pixels the rows are shifted, positive when moved down; during a drag it stays strictly
	 * between minus and plus one row height.
	 */
	private float mDragOffset;
	/**
	 * -1 for a press on the upper row, 1 for the lower row, 0 for the middle row, which never
	 * steps.
	 */
	private int mStepDirection;
	/**
	 * Set once a repeated step has run, so releasing the press does not add one more tap step.
	 */
	private boolean mRepeating;
	private final Handler mHandler = new Handler();
	/**
	 * Steps once, then posts itself again, so the wheel keeps stepping every
	 * mLongPressUpdateInterval until it is removed on release, cancel, drag start or
	 * completeInputText.
	 */
	private final Runnable mRepeatStep = new Runnable() {
		@Override
		public void run() {
			mRepeating = true;
			stepBy(mStepDirection);
			mHandler.postDelayed(this, mLongPressUpdateInterval);
		}
	};

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Text sizes use scaledDensity so they follow the user's font scale, while the row height
		// below uses plain density.
		float density = context.getResources().getDisplayMetrics().scaledDensity;
		mTextSize = 16 * density;
		mSelectedTextSize = 20 * density;
		// Adding 0.5 before the cast rounds to the nearest pixel: density 2.75 gives 121 + 0.5 =
		// 121.5, which rounds up to 122.
		mRowHeight = (int) (44 * context.getResources().getDisplayMetrics().density + 0.5f);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mSecondPaint.setTextAlign(Paint.Align.CENTER);
		mSecondPaint.setTextSize(11 * density);
		// Half the density gives a stroke of 1.5 pixels at density 3, but never less than one
		// pixel.
		mLinePaint.setStrokeWidth(Math.max(1, density / 2));
		setClickable(true);
	}

	public void setMinValue(int minValue) {
		mMinValue = minValue;
		// A minimum above the maximum lifts the maximum to it, collapsing the range to that single
		// value; the current value is pulled up into the range as well.
		if (mMaxValue < mMinValue) {
			mMaxValue = mMinValue;
		}
		if (mValue < mMinValue) {
			mValue = mMinValue;
		}
		invalidate();
	}

	public int getMinValue() {
		return mMinValue;
	}

	public void setMaxValue(int maxValue) {
		mMaxValue = maxValue;
		// The mirror of setMinValue: a maximum below the minimum drags the minimum down to it.
		if (mMinValue > mMaxValue) {
			mMinValue = mMaxValue;
		}
		if (mValue > mMaxValue) {
			mValue = mMaxValue;
		}
		invalidate();
	}

	public int getMaxValue() {
		return mMaxValue;
	}

	/**
	 * Clamped into the range; the listener is not told.
	 */
	public void setValue(int value) {
		// For example, in the range 1 to 12 a value of 0 becomes 1 and a value of 15 becomes 12.
		mValue = Math.max(mMinValue, Math.min(mMaxValue, value));
		invalidate();
	}

	public int getValue() {
		return mValue;
	}

	public void setDisplayedValues(String[] displayedValues) {
		mDisplayedValues = displayedValues;
		invalidate();
	}

	public String[] getDisplayedValues() {
		return mDisplayedValues;
	}

	public void setSecondDisplayedValues(String[] secondDisplayedValues) {
		mSecondDisplayedValues = secondDisplayedValues;
		requestLayout();
		invalidate();
	}

	public void setFormatter(Formatter formatter) {
		mFormatter = formatter;
		invalidate();
	}

	public void setOnValueChangedListener(OnValueChangeListener listener) {
		mOnValueChangeListener = listener;
	}

	public void setOnLongPressUpdateInterval(long intervalMillis) {
		mLongPressUpdateInterval = intervalMillis;
	}

	/**
	 * The selected value and the divider lines turn orange.
	 */
	public void setOrangeTheme(boolean isOrange) {
		mOrangeTheme = isOrange;
		invalidate();
	}

	public void setTextColor(int color) {
		mTextColor = color;
		invalidate();
	}

	/**
	 * Ends a drag that is still going on, leaving the value it reached selected.
	 */
	public void completeInputText() {
		// Removing the pending repeat keeps a press that is still held from stepping after this
		// call.
		mHandler.removeCallbacks(mRepeatStep);
		mDragging = false;
		mDragOffset = 0;
		invalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		invalidate();
	}

	private String textOf(int value) {
		int index = value - mMinValue;
		// With mMinValue 1 and twelve month names, value 3 gives index 2, the third name.
		if (mDisplayedValues != null && index >= 0 && index < mDisplayedValues.length) {
			return mDisplayedValues[index];
		}
		return mFormatter != null ? mFormatter.format(value) : String.valueOf(value);
	}

	private String secondTextOf(int value) {
		int index = value - mMinValue;
		if (mSecondDisplayedValues != null && index >= 0 && index < mSecondDisplayedValues.length) {
			return mSecondDisplayedValues[index];
		}
		return null;
	}

	private int wrap(int value) {
		// The inner remainder can be negative, so count is added before the second remainder; in
		// the range 1 to 12, value 0 gives -1, then 11, then 12, and value 13 gives 1.
		int count = mMaxValue - mMinValue + 1;
		return mMinValue + (((value - mMinValue) % count) + count) % count;
	}

	/**
	 * Moves the selection by the given number of values, wrapping around, and tells the listener.
	 */
	private void stepBy(int steps) {
		// A single-value range has nothing to step to, so this returns without redrawing or
		// notifying.
		if (steps == 0 || mMaxValue == mMinValue) {
			return;
		}
		int old = mValue;
		mValue = wrap(mValue + steps);
		invalidate();
		// A step that is a whole multiple of the count wraps back to the old value and reports
		// nothing.
		if (mOnValueChangeListener != null && old != mValue) {
			mOnValueChangeListener.onValueChange(this, old, mValue);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mTextPaint.setTextSize(mSelectedTextSize);
		// The width of "0000" is the floor, so a range of short texts still measures at least this
		// wide.
		float widest = mTextPaint.measureText("0000");
		// Only the first 100 values are measured, so in a larger range a wider text further on is
		// not counted.
		for (int v = mMinValue; v <= mMaxValue && v - mMinValue < 100; v++) {
			widest = Math.max(widest, mTextPaint.measureText(textOf(v)));
		}
		int width = (int) widest + getPaddingLeft() + getPaddingRight() + mRowHeight / 2;
		int height = mRowHeight * SELECTOR_ROWS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		// The actual height is divided between the rows, so a view laid out taller or shorter than
		// measured scales its rows to fit.
		float rowHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SELECTOR_ROWS;
		float middleTop = getPaddingTop() + rowHeight;
		int highlight = mOrangeTheme ? ORANGE : mTextColor;

		mLinePaint.setColor(mOrangeTheme ? ORANGE : 0xFFCCCCCC);
		canvas.drawLine(0, middleTop, getWidth(), middleTop, mLinePaint);
		canvas.drawLine(0, middleTop + rowHeight, getWidth(), middleTop + rowHeight, mLinePaint);

		for (int row = -1; row <= 1; row++) {
			// At the ends the neighbours wrap, so when mValue is mMinValue the row above shows
			// mMaxValue.
			int value = wrap(mValue + row);
			// In a single-value range, wrap would show that same value above and below, so only
			// the middle row is drawn.
			if (mMaxValue == mMinValue && row != 0) {
				continue;
			}
			boolean selected = row == 0;
			float rowTop = middleTop + row * rowHeight + mDragOffset;
			mTextPaint.setTextSize(selected ? mSelectedTextSize : mTextSize);
			mTextPaint.setColor(selected ? highlight : mTextColor);
			// The alpha is set after setColor because setColor replaces the alpha with the color's
			// own.
			mTextPaint.setAlpha(isEnabled() ? (selected ? 255 : 110) : 80);
			String second = secondTextOf(value);
			// Ascent is negative and descent positive, so with ascent -18 and descent 5 the
			// baseline sits 6.5 pixels below the row centre, which centres the glyphs.
			float textY = rowTop + rowHeight / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
			if (second != null) {
				// Lifts the main text by half the second line's size to leave room for that line
				// beneath it.
				textY -= mSecondPaint.getTextSize() / 2;
			}
			canvas.drawText(textOf(value), centerX, textY, mTextPaint);
			if (second != null) {
				mSecondPaint.setColor(selected ? highlight : mTextColor);
				// The second line copies the main alpha so that both fade together when unselected
				// or disabled.
				mSecondPaint.setAlpha(mTextPaint.getAlpha());
				canvas.drawText(second, centerX, textY + mSecondPaint.getTextSize() + 2, mSecondPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled wheel returns false, so the touch is not consumed here.
		if (!isEnabled()) {
			return false;
		}
		float rowHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SELECTOR_ROWS;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			mDownY = mLastY = event.getY();
			mDragging = false;
			mRepeating = false;
			mDragOffset = 0;
			// Holding the upper or lower row keeps stepping.
			float y = event.getY() - getPaddingTop();
			// y is measured from the content top: above one row height is the upper row, below two
			// is the lower row, anything between is the middle row.
			mStepDirection = y < rowHeight ? -1 : (y > rowHeight * 2 ? 1 : 0);
			if (mStepDirection != 0) {
				// The first repeat waits for the long press timeout; a quick release removes it
				// before it runs, so a tap steps only once.
				mHandler.postDelayed(mRepeatStep, ViewConfiguration.getLongPressTimeout());
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// A drag starts only after moving past the slop, and starting one cancels the pending
			// repeat.
			if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				mHandler.removeCallbacks(mRepeatStep);
			}
			if (mDragging) {
				mDragOffset += event.getY() - mLastY;
				mLastY = event.getY();
				// Moving down shows the earlier values, moving up the later ones.
				while (mDragOffset >= rowHeight) {
					mDragOffset -= rowHeight;
					stepBy(-1);
				}
				while (mDragOffset <= -rowHeight) {
					mDragOffset += rowHeight;
					stepBy(1);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			mHandler.removeCallbacks(mRepeatStep);
			if (mDragging) {
				// Snaps to the nearer row.
				if (mDragOffset > rowHeight / 2) {
					stepBy(-1);
				} else if (mDragOffset < -rowHeight / 2) {
					stepBy(1);
				}
			} else if (!mRepeating && mStepDirection != 0) {
				stepBy(mStepDirection);
				performClick();
			}
			mDragging = false;
			mDragOffset = 0;
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops the offset without stepping to the nearer row.
			mHandler.removeCallbacks(mRepeatStep);
			mDragging = false;
			mDragOffset = 0;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
