/*
 * Draws one line of text with an optional icon to its left, above, right or below inside a custom
 * View, sizing both from the font metrics and the icon's intrinsic size. The constructor reads
 * TextView attributes, and setText then builds the Paint that onMeasure, onLayout and onDraw all
 * share. onMeasure sizes the view from the text bounds, the icon and the padding. onLayout works
 * out how much width the text gets, shortens mTextString with "..." when needed and stores
 * mCharWidthToShow and mCharHeightToShow. onDraw combines these with mGravity and mIconPosition to
 * place the collet, the icon and the text; mTempRect is scratch space reused by each of these
 * passes.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

public class TextImage extends View {
	private static final String TAG = "TextImage";
	/**
	 * 图标位于文字的左侧
	 */
	public static final int ICON_POSITION_LEFT = 1;
	/**
	 * 图标位于文字的上方
	 */
	public static final int ICON_POSITION_TOP = 2;
	/**
	 * 图标位于文字的右侧
	 */
	public static final int ICON_POSITION_RIGHT = 3;
	/**
	 * 图标位于文字的下方
	 */
	public static final int ICON_POSITION_BOTTOM = 4;
	/**
	 * mText holds the caller's text; mTextString is the copy that onLayout rebuilds and may
	 * shorten, and it is what onDraw draws; null there means no text is drawn.
	 */
	private CharSequence mText = null;
	private String mTextString = null;
	/**
	 * Held in pixels. Attribute and unit-based setters round their values to whole pixels; a value
	 * of zero or less makes setText size the paint from a resource looked up by name instead.
	 */
	private float mTextSize = 15;
	private ColorStateList mTextColor;
	private Context mContext;
	/**
	 * When set, mCollet is drawn first over the whole icon rectangle, and mIcon is drawn on top of
	 * it, inset by mColletPadding.
	 */
	private Drawable mIcon, mCollet;
	private int mIconPosition = ICON_POSITION_TOP;
	private int mColletPadding = 0;
	private Rect mIconRect = new Rect();
	/**
	 * onDraw resets this in most layout branches and applies it to the paint before drawing; with
	 * Align.RIGHT, the x passed to drawText marks where the text ends.
	 */
	private Align mAlign = Align.LEFT;
	private TextUtils.TruncateAt mEllipsize = TruncateAt.END;
	private int mGravity = Gravity.CENTER;
	/**
	 * Icon size with the collet padding added once, or 0 when there is no icon, so the layout
	 * formulas need no null checks.
	 */
	private int mIconWidth = 0, mIconHeight = 0;
	private Paint mPaintNormal;
	/**
	 * Written by onLayout: the text width that is used (or available) and the font line height;
	 * onDraw skips the text when either is 0.
	 */
	private int mCharWidthToShow = 0, mCharHeightToShow = 0;
	private Rect mTempRect = new Rect();

	public TextImage(Context context) {
		this(context, null);
	}

	public TextImage(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public TextImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		CharSequence text = null;
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.android.internal.R.styleable.TextView, defStyle, 0);
		int n = a.getIndexCount();
		int index = 0;
		// Only attributes present in the set are visited; each case number is paired with the
		// attribute named in its comment, and any other index is ignored.
		for (int i = 0; i < n; i++) {
			index = a.getIndex(i);
			switch (index) {
				case 18: // text
					text = a.getText(index);
					break;
				case 2: // textSize
					mTextSize = complexToDimensionPixelSize(a, index, (int) mTextSize);
					break;
				case 5: // textColor
					mTextColor = a.getColorStateList(index);
					break;
				case 10: // gravity
					setGravity(a.getInt(index, -1));
					break;
				case 9: // ellipsize
					// Values 1, 2 and 3 select START, MIDDLE and END; any other value, including
					// one meaning marquee, falls back to END.
					int ellipsize = a.getInt(index, 3);
					switch (ellipsize) {
						case 1:
							mEllipsize = TruncateAt.START;
							break;
						case 2:
							mEllipsize = TruncateAt.MIDDLE;
							break;
						case 3:
							mEllipsize = TruncateAt.END;
							break;
						default:
							mEllipsize = TruncateAt.END;
							break;
					}
					break;
				case 50: // drawableLeft
					// Each drawable attribute goes through setIcon, which keeps only one icon, so
					// when several are given the last one visited replaces the others.
					setIcon(a.getDrawable(index), ICON_POSITION_LEFT);
					break;
				case 48: // drawableTop
					setIcon(a.getDrawable(index), ICON_POSITION_TOP);
					break;
				case 51: // drawableRight
					setIcon(a.getDrawable(index), ICON_POSITION_RIGHT);
					break;
				case 49: // drawableBottom
					setIcon(a.getDrawable(index), ICON_POSITION_BOTTOM);
					break;
			}
		}
		a.recycle();
		// Text is applied after the loop so that a textSize attribute is already in mTextSize when
		// setText configures the paint.
		if (text != null) {
			// 设置文本
			setText(text);
		}
		// Being clickable lets the view enter the pressed state; onDraw passes the drawable state
		// to the text colour and the icon.
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		setClickable(true);
	}

	public void setText(CharSequence text) {
		// The Paint is created only for non-empty text. Null or empty text leaves any existing
		// paint in place, and onLayout then clears mTextString. The alignment set here only holds
		// until onDraw picks its own.
		mText = text;
		if (mText != null && mText.length() > 0) {
			if (mPaintNormal == null) {
				mPaintNormal = new Paint();
			}
			mPaintNormal.setTextAlign(mAlign);
			mPaintNormal.setAntiAlias(true);
			if (mTextSize > 0) {
				mPaintNormal.setTextSize(mTextSize);
			} else {
				mPaintNormal.setTextSize(PlugResourceUtil.getIntByName("menu_content_view_text_size"));
			}
		}
		// A layout pass is required because onLayout rebuilds mTextString; invalidate alone would
		// redraw the old string.
		requestLayout();
		invalidate();
	}

	public CharSequence getText() {
		return mText;
	}

	public void setTextSize(float size) {
		// The size is in pixels. If no paint exists yet, the value is only stored and reaches the
		// paint at the next setText with non-empty text.
		if (mTextSize == size) return;
		mTextSize = size;
		if (mPaintNormal != null) {
			mPaintNormal.setTextSize(mTextSize);
			requestLayout();
			invalidate();
		}
	}

	public void setTextSize(int unit, float size) {
		// The size is converted and rounded by applyDimension, so (COMPLEX_UNIT_DIP, 12) at
		// density 2 becomes 24 pixels.
		float newSize = applyDimension(unit, size);
		if (mTextSize == newSize) return;
		mTextSize = newSize;
		if (mPaintNormal != null) {
			mPaintNormal.setTextSize(mTextSize);
			requestLayout();
			invalidate();
		}
	}

	public void setTextSizeResource(int id) {
		// The id must refer to a dimension resource: its float value and unit are unpacked from
		// the complex data and passed through the same conversion as setTextSize(int, float).
		TypedValue value = new TypedValue();
		// 获取资源值
		getContext().getResources().getValue(id, value, true);
		// 分离TYPE_DIMENSION类型的Value值
		float defaultTextSize = TypedValue.complexToFloat(value.data);
		// 分离TYPE_DIMENSION类型Value的单位
		int unit = (value.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
		// 设置字体尺寸
		setTextSize(unit, defaultTextSize);
	}

	public float getTextSize() {
		return mTextSize;
	}

	/**
	 * Sets the text color for all the states (normal, selected,
	 * focused) to be this color.
	 *
	 * @attr ref android.R.styleable#TextView_textColor
	 * @see #setTextColor(ColorStateList)
	 * @see #getTextColors()
	 */
	public void setTextColor(int color) {
		// Neither colour setter invalidates the view, so a new colour appears at the next draw.
		mTextColor = ColorStateList.valueOf(color);
	}

	/**
	 * Sets the text color.
	 *
	 * @attr ref android.R.styleable#TextView_textColor
	 * @see #setTextColor(int)
	 * @see #getTextColors()
	 */
	public void setTextColor(ColorStateList colors) {
		// Null is rejected here. mTextColor is null only when no textColor attribute was given,
		// and onDraw then draws the text in black.
		if (colors == null) {
			throw new NullPointerException();
		}
		mTextColor = colors;
	}

	/**
	 * @return the color states of the text
	 */
	public final ColorStateList getTextColors() {
		return mTextColor;
	}

	/**
	 * Int type, it must be one of {@link TextImage#ICON_POSITION_LEFT}, {@link TextImage#ICON_POSITION_TOP},
	 * {@link TextImage#ICON_POSITION_RIGHT}, {@link TextImage#ICON_POSITION_BOTTOM},
	 * If it is another value, the icon is not changed
	 */
	public void setIcon(Drawable drawable, int position) {
		// Returns early only when both the drawable and the position are unchanged; the same
		// drawable at a new position still goes through the full update.
		if (mIcon == drawable && mIconPosition == position) return;
		if (position != ICON_POSITION_LEFT
				&& position != ICON_POSITION_TOP
				&& position != ICON_POSITION_RIGHT
				&& position != ICON_POSITION_BOTTOM) {
			return;
		}
		mIcon = drawable;
		if (mIcon == null) {
			mIconWidth = 0;
			mIconHeight = 0;
		} else {
			// The collet padding is added once to each dimension, so a 48×48 icon with padding 4
			// takes up a 52×52 rectangle in layout.
			mIconWidth = mIcon.getIntrinsicWidth() + mColletPadding;
			mIconHeight = mIcon.getIntrinsicHeight() + mColletPadding;
		}
		mIconPosition = position;
		requestLayout();
		invalidate();
	}

	/**
	 * @param padding space between the collet and the icon
	 */
	public void setIconCollet(Drawable collet, int padding) {
		// The icon size is recalculated so the padding counts once in mIconWidth and mIconHeight.
		// With no icon, the values are only stored, and the next setIcon applies the padding.
		// Nothing here calls invalidate.
		mCollet = collet;
		mColletPadding = padding;
		if (mIcon != null) {
			mIconWidth = mIcon.getIntrinsicWidth() + mColletPadding;
			mIconHeight = mIcon.getIntrinsicHeight() + mColletPadding;
			requestLayout();
		}
	}

	public Drawable getIconCollet() {
		return mCollet;
	}

	/** @return 0 indicates no padding */
	public int getIconColletPadding() {
		return mColletPadding;
	}

	/** {@link Gravity#CENTER_VERTICAL},{@link Gravity#CENTER_HORIZONTAL},{@link Gravity#CENTER}, */
	public void setGravity(int gravity) {
		// Only a redraw is requested, because gravity changes positions computed in onDraw and not
		// the width or truncation worked out in onLayout.
		if (mGravity == gravity) return;
		mGravity = gravity;
		invalidate();
	}

	/** {@link TruncateAt#END}, {@link TruncateAt#START}, {@link TruncateAt#MIDDLE} */
	public void setEllipsize(TruncateAt ellipsize) {
		// A layout pass is required because truncation is done in onLayout.
		if (mEllipsize != ellipsize) {
			mEllipsize = ellipsize;
			requestLayout();
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		int leftPadding = getPaddingLeft();
		int rightPadding = getPaddingRight();
		int topPadding = getPaddingTop();
		int bottomPadding = getPaddingBottom();
		float drawableLeft, drawableTop;
		// Clearing mTempRect drops the bounds left in it by onLayout's getTextBounds, so an
		// unmatched gravity case starts from 0.
		mTempRect.setEmpty();
		if (mIcon != null) {
			switch (mIconPosition) {
				case ICON_POSITION_LEFT:
					switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
						case Gravity.LEFT:
							mTempRect.left = leftPadding;
							break;
						case Gravity.CENTER_HORIZONTAL:
							// Icon and text are centred as one row: with width 200, text 100 and
							// icon 40, left = (200-100-40)/2 = 30, so the icon spans 30–70 and the
							// text starts at 70.
							mTempRect.left = (width - mCharWidthToShow - mIconWidth) / 2;
							break;
						case Gravity.RIGHT:
							mTempRect.left = width - rightPadding - mCharWidthToShow - mIconWidth;
							break;
					}
					mTempRect.right = mTempRect.left + mIconWidth;
					switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
						case Gravity.TOP:
							mTempRect.top = topPadding;
							drawableTop = topPadding;
							break;
						case Gravity.CENTER_VERTICAL:
							mTempRect.top = (height - mIconHeight) / 2;
							// Icon and text are centred separately in the vertical direction: in
							// height 60, an icon 40 tall gets top 10 and text 18 tall gets top 21.
							drawableTop = (height - mCharHeightToShow) / 2;
							break;
						case Gravity.BOTTOM:
							mTempRect.top = height - bottomPadding - mIconHeight;
							drawableTop = height - bottomPadding - mCharHeightToShow;
							break;
						default:
							drawableTop = 0;
							break;
					}
					mTempRect.bottom = mTempRect.top + mIconHeight;
					// 文字紧跟在图标右侧
					drawableLeft = mTempRect.right;
					mAlign = Align.LEFT;
					break;
				case ICON_POSITION_TOP:
					switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
						case Gravity.LEFT:
							mTempRect.left = leftPadding;
							drawableLeft = leftPadding;
							mAlign = Align.LEFT;
							break;
						case Gravity.CENTER_HORIZONTAL:
							mTempRect.left = (width - mIconWidth) / 2;
							// Icon and text are each centred on their own in the horizontal
							// direction, then stacked with the text starting at the icon's bottom
							// edge.
							drawableLeft = (width - mCharWidthToShow) / 2;
							mAlign = Align.LEFT;
							break;
						case Gravity.RIGHT:
							mTempRect.left = width - rightPadding - mIconWidth;
							// With Align.RIGHT, this x is the right padding edge, and the text
							// ends there.
							drawableLeft = width - rightPadding;
							mAlign = Align.RIGHT;
							break;
						default:
							drawableLeft = 0;
							break;
					}
					mTempRect.right = mTempRect.left + mIconWidth;
					switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
						case Gravity.TOP:
							mTempRect.top = topPadding;
							break;
						case Gravity.CENTER_VERTICAL:
							// The stacked block is centred as a unit: height 100, text 18 and icon
							// 40 give icon top (100-18-40)/2 = 21, bottom 61, and text top 61.
							mTempRect.top = (height - mCharHeightToShow - mIconHeight) / 2;
							break;
						case Gravity.BOTTOM:
							mTempRect.top = height - bottomPadding - mCharHeightToShow - mIconHeight;
							break;
					}
					mTempRect.bottom = mTempRect.top + mIconHeight;
					drawableTop = mTempRect.bottom;
					break;
				case ICON_POSITION_RIGHT:
					switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
						case Gravity.LEFT:
							mTempRect.left = leftPadding + mCharWidthToShow;
							break;
						case Gravity.CENTER_HORIZONTAL:
							// The icon follows the centred row: with width 200, text 100 and icon
							// 40, it starts at 100 + 30 = 130, and the text ends at that edge.
							mTempRect.left = mCharWidthToShow + (width - mCharWidthToShow - mIconWidth) / 2;
							break;
						case Gravity.RIGHT:
							mTempRect.left = width - rightPadding - mIconWidth;
							break;
					}
					mTempRect.right = mTempRect.left + mIconWidth;
					switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
						case Gravity.TOP:
							mTempRect.top = topPadding;
							drawableTop = topPadding;
							break;
						case Gravity.CENTER_VERTICAL:
							mTempRect.top = (height - mIconHeight) / 2;
							drawableTop = (height - mCharHeightToShow) / 2;
							break;
						case Gravity.BOTTOM:
							mTempRect.top = height - bottomPadding - mIconHeight;
							drawableTop = height - bottomPadding - mCharHeightToShow;

							break;
						default:
							drawableTop = 0;
							break;
					}
					mTempRect.bottom = mTempRect.top + mIconHeight;
					// 文字右对齐到图标左侧
					drawableLeft = mTempRect.left;
					mAlign = Align.RIGHT;
					break;
				case ICON_POSITION_BOTTOM:
					switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
						case Gravity.LEFT:
							mTempRect.left = leftPadding;
							drawableLeft = leftPadding;
							mAlign = Align.LEFT;
							break;
						case Gravity.CENTER_HORIZONTAL:
							mTempRect.left = (width - mIconWidth) / 2;
							drawableLeft = (width - mCharWidthToShow) / 2;
							mAlign = Align.LEFT;
							break;
						case Gravity.RIGHT:
							mTempRect.left = width - rightPadding - mIconWidth;
							drawableLeft = width - rightPadding;
							mAlign = Align.RIGHT;
							break;
						default:
							drawableLeft = 0;
							break;
					}
					mTempRect.right = mTempRect.left + mIconWidth;
					switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
						case Gravity.TOP:
							mTempRect.top = topPadding + mCharHeightToShow;
							break;
						case Gravity.CENTER_VERTICAL:
							// The text sits above the icon, so the icon starts one text height
							// below the centred block's top, and the text top is taken back from
							// the icon's top.
							mTempRect.top = mCharHeightToShow + (height - mCharHeightToShow - mIconHeight) / 2;
							break;
						case Gravity.BOTTOM:
							mTempRect.top = height - bottomPadding - mIconHeight;
							break;
					}
					mTempRect.bottom = mTempRect.top + mIconHeight;
					drawableTop = mTempRect.top - mCharHeightToShow;
					break;
				default:
					drawableLeft = 0;
					drawableTop = 0;
					break;
			}
			// 如果图标的定位过左
			if (mTempRect.left < 0) {
				mTempRect.left = 0;
				mTempRect.right = mTempRect.left + mIconWidth;
			}
			// 如果图标的定位过上
			if (mTempRect.top < 0) {
				mTempRect.top = 0;
				mTempRect.bottom = mTempRect.top + mIconHeight;
			}
			// draw the collet
			if (mCollet != null) {
				// set the drawable bound for icon
				if (mColletPadding != 0) {
					mIconRect.set(mTempRect.left + mColletPadding,
							mTempRect.top + mColletPadding,
							mTempRect.right - mColletPadding,
							mTempRect.bottom - mColletPadding);
				} else {
					mIconRect.set(mTempRect);
				}
				// set the drawable bound for collet
				mCollet.setBounds(mTempRect);
				mCollet.draw(canvas);
			} else {
				mIconRect.set(mTempRect);
			}
			// draw the icon
			mIcon.setBounds(mIconRect);
			// The icon takes the view's current drawable state, such as pressed or focused, before
			// every draw.
			mIcon.setState(getDrawableState());
			mIcon.draw(canvas);
		} else {
			// Without an icon, the text alone is placed by gravity, using the same formulas as
			// above with an icon size of 0.
			switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
				case Gravity.LEFT:
					drawableLeft = leftPadding;
					mAlign = Align.LEFT;
					break;
				case Gravity.CENTER_HORIZONTAL:
					drawableLeft = (width - mCharWidthToShow) / 2;
					mAlign = Align.LEFT;
					break;
				case Gravity.RIGHT:
					drawableLeft = width - rightPadding;
					mAlign = Align.RIGHT;
					break;
				default:
					drawableLeft = 0;
					break;
			}
			switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
				case Gravity.TOP:
					drawableTop = topPadding;
					break;
				case Gravity.CENTER_VERTICAL:
					drawableTop = (height - mCharHeightToShow) / 2;
					break;
				case Gravity.BOTTOM:
					drawableTop = height - bottomPadding - mCharHeightToShow;
					break;
				default:
					drawableTop = 0;
					break;
			}
		}
		// These values come from onLayout. Before the first layout, or when there was no room,
		// only the icon (if any) is drawn.
		if (mTextString == null) return;
		if (mPaintNormal == null) return;
		if (mCharWidthToShow == 0 || mCharHeightToShow == 0) return;
		// 文字颜色
		int textColor = Color.BLACK;
		if (mTextColor != null) {
			// The colour is resolved against the current drawable state at each draw; a state the
			// list does not cover falls back to 0.
			textColor = mTextColor.getColorForState(getDrawableState(), 0);
		}
		// draw the text
		mPaintNormal.setColor(textColor);
		mPaintNormal.setTextAlign(mAlign);
		// The ascent is negative, so subtracting it moves from the top of the text line to the
		// baseline that drawText expects: a top of 21 with ascent -14 gives baseline 35.
		drawableTop = drawableTop - mPaintNormal.getFontMetrics().ascent;
		canvas.drawText(mTextString, drawableLeft, drawableTop, mPaintNormal);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int wantWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		if (mIcon != null) {
			// 左右排列
			if (1 == mIconPosition || 3 == mIconPosition) {
				wantWidth -= mIconWidth;
			}
		}
		// With no room, the early return leaves mTextString and mCharHeightToShow from the
		// previous pass, but onDraw skips the text because the width is 0.
		if (wantWidth <= 0) {
			mCharWidthToShow = 0;
			return;
		} else {
			mCharWidthToShow = wantWidth;
		}
		mCharHeightToShow = 0;
		if (mText != null && mText.length() > 0 && mPaintNormal != null) {
			// 文本字符串
			mTextString = mText.toString();
			// 设置尺寸轮廓
			mPaintNormal.getTextBounds(mTextString, 0, mTextString.length(), mTempRect);
			// 文字高度
			mCharHeightToShow = getTextHeight(mPaintNormal);
			int equailWidth = mTempRect.width();
			// 如果长度不够显示
			if (equailWidth > wantWidth) {
				// 下面开始尾缀文字
				int length = getEllipsizePosition(wantWidth);
				if (length == -1) {
					// 无法缩减了。只显示一个字符
					mTextString = mTextString.substring(0, 1);
				}
				// 设置尺寸轮廓
				mPaintNormal.getTextBounds(mTextString, 0, mTextString.length(), mTempRect);
				// 设置成缩减后的宽度
				mCharWidthToShow = mTempRect.width();
			} else {
				// 显示时宽度
				mCharWidthToShow = equailWidth;
			}
		} else {
			mTextString = null;
			mCharWidthToShow = 0;
		}
	}

	/**
	 * Shortens mTextString so that the kept characters plus "..." fit maxWidth, and returns the
	 * new length in characters, or -1 if "..." alone is too wide. For example, maxWidth 100 with
	 * "..." measuring 12 leaves a budget of 88 for the characters.
	 */
	private int getEllipsizePosition(int maxWidth) {
		int left = 0, right = 0;
		// 设置尺寸轮廓
		mPaintNormal.getTextBounds("...", 0, 3, mTempRect);
		int equailWidth = mTempRect.width();
		if (equailWidth >= maxWidth) {
			// 比宽度还长
			return -1;
		} else {
			maxWidth -= equailWidth;
		}
		switch (mEllipsize) {
			case START:
				right = mTextString.length();
				left = right - 1;
				// 遍历字符，以算出最左边符合条件的位置
				for (; left > 0; left--) {
					// 设置尺寸轮廓
					mPaintNormal.getTextBounds(mTextString, left, right, mTempRect);
					// 当前的长度
					equailWidth = mTempRect.width();
					// 如果已经够位置了，结束
					if (equailWidth > maxWidth) {
						left++;
						break;
					}
				}
				if (left < 0) {
					left = 0;
				}
				// 截取字符串
				mTextString = mTextString.subSequence(left, right).toString();
				// 首部加上尾缀文字
				mTextString = "..." + mTextString;
				// 当前长度
				equailWidth = mTextString.length();
				break;
			case MIDDLE:
			// MIDDLE and MARQUEE are shortened exactly like END, keeping the start of the text.
			case MARQUEE:
			case END:
			default:
				left = 0;
				right = 0;
				// 遍历字符，以算出最右边符合条件的位置
				for (; right <= mTextString.length(); right++) {
					// 设置尺寸轮廓
					mPaintNormal.getTextBounds(mTextString, left, right, mTempRect);
					// 当前的长度
					equailWidth = mTempRect.width();
					// 如果已经够位置了，结束
					if (equailWidth > maxWidth) {
						break;
					}
				}
				if (right == 0) {
					return -1;
				}
				// 截取字符串
				mTextString = mTextString.subSequence(left, right - 1).toString();
				// 尾部加上尾缀文字
				mTextString = mTextString + "...";
				// 当前长度
				equailWidth = mTextString.length();
				break;
		}
		// The value returned is a count of characters, not pixels.
		return equailWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int desiredWidth = 0, desiredHeight = 0;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		mTempRect.setEmpty();
		int textHeight = 0;
		// mPaintNormal is non-null here because setText creates it whenever it stores non-empty
		// text.
		if (mText != null && mText.length() > 0) {
			String string = mText.toString();
			mPaintNormal.getTextBounds(string, 0, string.length(), mTempRect);
			// 文字高度
			textHeight = getTextHeight(mPaintNormal);
		}
		switch (widthMode) {
			case MeasureSpec.EXACTLY:
				desiredWidth = widthSize;
				break;
			case MeasureSpec.UNSPECIFIED:
			case MeasureSpec.AT_MOST:
				// A side icon adds its width, while a top or bottom icon only counts if it is
				// wider: text 100 with padding 8 + 8 gives 156 with a left icon 40 wide, and
				// max(116, 56) = 116 with a top icon.
				desiredWidth = mTempRect.width() + getPaddingLeft() + getPaddingRight();
				switch (mIconPosition) {
					case ICON_POSITION_LEFT:
					case ICON_POSITION_RIGHT:
						// 左右排列
						desiredWidth += mIconWidth;
						break;
					case ICON_POSITION_TOP:
					case ICON_POSITION_BOTTOM:
						// 上下排列
						int temp = mIconWidth + getPaddingLeft() + getPaddingRight();
						if (temp > desiredWidth) {
							desiredWidth = temp;
						}
						break;
				}
				switch (widthMode) {
					case MeasureSpec.UNSPECIFIED:
						// With UNSPECIFIED, the width never goes below what super.onMeasure
						// measured above.
						desiredWidth = Math.max(desiredWidth, getMeasuredWidth());
						break;
					case MeasureSpec.AT_MOST:
						// Width depends on text
						int minWidth = getSuggestedMinimumWidth();
						// With AT_MOST, content that fits is raised to at least the suggested
						// minimum; content that does not fit is clamped to the available size, and
						// onLayout then shortens the text.
						if (widthSize >= desiredWidth) {
							// The content fits, but not below the minimum width
							if (desiredWidth <= minWidth) {
								desiredWidth = minWidth;
							}
						} else {
							desiredWidth = widthSize;
						}
						break;
				}
				break;
		}
		switch (heightMode) {
			case MeasureSpec.EXACTLY:
				desiredHeight = heightSize;
				break;
			case MeasureSpec.UNSPECIFIED:
			case MeasureSpec.AT_MOST:
				// Height mirrors the width logic: top and bottom icons add their height, while
				// side icons only count if they are taller than the text.
				desiredHeight = textHeight + getPaddingTop() + getPaddingBottom();
				switch (mIconPosition) {
					case ICON_POSITION_LEFT:
					case ICON_POSITION_RIGHT:
						// 左右排列
						int temp = mIconHeight + getPaddingTop() + getPaddingBottom();
						if (temp > desiredHeight) {
							desiredHeight = temp;
						}
						break;
					case ICON_POSITION_TOP:
					case ICON_POSITION_BOTTOM:
						// 上下排列
						desiredHeight += mIconHeight;
						break;
				}
				switch (heightMode) {
					case MeasureSpec.UNSPECIFIED:
						desiredHeight = Math.max(desiredHeight, getMeasuredHeight());
						break;
					case MeasureSpec.AT_MOST:
						// Height depends on text
						int minHeight = getSuggestedMinimumHeight();
						if (desiredHeight <= heightSize) {
							// The content fits, but not below the minimum height
							if (desiredHeight <= minHeight) {
								desiredHeight = minHeight;
							}
						} else {
							desiredHeight = heightSize;
						}
						break;
				}
				break;
		}
		setMeasuredDimension(desiredWidth, desiredHeight);
	}


	/**
	 * Returns defValue when the attribute holds no value; otherwise the complex value and its unit
	 * are unpacked and converted to rounded pixels by applyDimension.
	 */
	private int complexToDimensionPixelSize(TypedArray a, int index, int defValue) {
		TypedValue value = new TypedValue();
		if (!a.getValue(index, value))
			return defValue;
		float f = TypedValue.complexToFloat(value.data);
		int unit = (value.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
		return applyDimension(unit, f);
	}

	/**
	 * 按单位换算为像素值
	 */
	private int applyDimension(int unit, float value) {
		Resources resources = null;
		Context context = getContext();
		resources = context == null ? Resources.getSystem() : context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float result = 0;
		switch (unit) {
			case TypedValue.COMPLEX_UNIT_PX:
				result = value;
				break;
			case TypedValue.COMPLEX_UNIT_DIP:
				result = value * metrics.density;
				break;
			case TypedValue.COMPLEX_UNIT_SP:
				float sp = metrics.scaledDensity;
				float spBase = metrics.density * 1.5f;
				// The sp scale is capped at 1.5 times the density: with density 2 and
				// scaledDensity 4 the scale becomes 3, so 14sp gives 42 pixels.
				if (sp > spBase) sp = spBase;
				result = sp * value;
				break;
			case TypedValue.COMPLEX_UNIT_PT:
				// Points are 1/72 inch and millimetres 1/25.4 inch, both scaled by the horizontal
				// dpi.
				result = value * metrics.xdpi * (1.0f / 72);
				break;
			case TypedValue.COMPLEX_UNIT_IN:
				result = value * metrics.xdpi;
				break;
			case TypedValue.COMPLEX_UNIT_MM:
				result = value * metrics.xdpi * (1.0f / 25.4f);
				break;
		}
		// Adds 0.5 before truncating, which rounds half up for positive values. Non-zero values
		// that would round to 0 keep their sign: 0.3 returns 1, and -0.3 gives (int) 0.2 = 0 and
		// then returns -1.
		int size = (int) (result + 0.5f);
		if (size != 0) return size;
		if (value == 0) return 0;
		if (value > 0) return 1;
		return -1;
	}

	/**
	 * 获取字体高度
	 */
	private int getTextHeight(Paint paint) {
		// Line height is descent minus the negative ascent, rounded up: ascent -14.2 and descent
		// 3.6 give 17.8, which becomes 18.
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}
}
