/*
 * Shows a checkable row that inflates a two-line text layout with an image and a mark view, then
 * draws a check-mark drawable beside the content and, when checked, an activated background behind
 * it. The constructor inflates the layout, finds the child views by resource name and installs
 * both drawables. setChecked refreshes the drawable state, and onCreateDrawableState adds the
 * checked state. drawableStateChanged then pushes that state into both drawables and invalidates,
 * so onDraw repaints them. setText splits one string at its last separator into the two lines, and
 * each line tints the first match of a pattern with the highlight colour.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

/**
 * A checkable RelativeLayout with two lines of text, an image and a check mark
 * drawable.
 */
public class CheckedLayout extends RelativeLayout implements Checkable {
  public static final int CHECK_MARK_RIGHT = 1;
  public static final int BACK_GROUND_ACTIVATED = 2;
  private boolean mChecked;
  private int mCheckableAttr = CHECK_MARK_RIGHT;
  private Drawable mCheckMarkDrawable;
  private Drawable mActivatedDrawable;
  private int mCheckMarkResource;
  private int mOrigPaddingLeft;
  private int mOrigPaddingRight;
  private int mCheckMarkWidth;

  private TextView firstTextView;
  private TextView secondTextView;
  private String mText;
  private TextImage mImageView;
  private ImageView mMarkView;

  private int mHighlightColor;

  /**
   * State set merged into the drawable state while checked; it holds one attribute id looked up by
   * name at construction, so it is an instance field.
   */
  private int[] CHECKED_STATE_SET = null;

  public CheckedLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CheckedLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    CHECKED_STATE_SET = new int[] { PlugResourceUtil.getAttrIdByName("checkableAttr")};

    // Inflates through the plug resource context and attaches the children directly to this
    // layout, so the findViewById lookups below search those children.
    LayoutInflater.from(PlugResourceUtil.getContext()).inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_popup_multi_text_item"), this);

    mHighlightColor = PlugResourceUtil.getColorByName("font_color_M");
    firstTextView = (TextView) findViewById(PlugResourceUtil.getIdByName("textView1"));
    secondTextView = (TextView) findViewById(PlugResourceUtil.getIdByName("textView2"));
    mImageView = (TextImage) findViewById(PlugResourceUtil.getIdByName("imageView1"));
    mMarkView = (ImageView) findViewById(PlugResourceUtil.getIdByName("popup_mark_item"));

    // Saved once so onDraw can rebuild the padding from these values on every pass instead of
    // adding the mark width again and again.
    mOrigPaddingLeft = getPaddingLeft();
    mOrigPaddingRight = getPaddingRight();

    Drawable drawable = PlugResourceUtil.getDrawableByName("plugcommon_checkbox");
    if (drawable != null) {
      setCheckMarkDrawable(drawable);
    }

    Drawable drawable2 = PlugResourceUtil.getDrawableByName("plugcommon_checked_background");
    if (drawable2 != null) {
      setActivatedDrawable(drawable2);
    }

    setChecked(false);
    // ViewGroups skip onDraw by default; without this neither drawable would be painted.
    setWillNotDraw(false);
  }

  public CheckedLayout(Context context) {
    this(context, null);
  }

  /**
   * Set the activated background drawable for this view.
   */
  public void setActivatedDrawable(Drawable d) {
    if (mActivatedDrawable != null) {
      mActivatedDrawable.setCallback(null);
      unscheduleDrawable(mActivatedDrawable);
    }

    // The new drawable gets this view as its callback so its invalidations redraw this row, and it
    // is synced to the current visibility and drawable state.
    if (d != null) {
      d.setCallback(this);
      d.setVisible(getVisibility() == VISIBLE, false);
      d.setState(CHECKED_STATE_SET);
      d.setState(getDrawableState());
    }

    mActivatedDrawable = d;
  }

  public TextImage getTextImageView() {
    return mImageView;
  }

  public ImageView getMarkView() {
    return mMarkView;
  }

  public TextView getFirstTextView() {
    return firstTextView;
  }

  public TextView getSecondTextView() {
    return secondTextView;
  }

  public void toggle() {
    setChecked(!mChecked);
  }

  @ViewDebug.ExportedProperty
  public boolean isChecked() {
    return mChecked;
  }

  /**
   * Only a real change refreshes the drawable state, so repeated calls with the same value do
   * nothing.
   */
  public void setChecked(boolean checked) {
    if (mChecked != checked) {
      mChecked = checked;
      refreshDrawableState();
    }
  }

  /**
   * A repeated non-zero id returns early without reloading; 0 always passes through and clears the
   * mark.
   */
  public void setCheckMarkDrawable(int resid) {
    if (resid != 0 && resid == mCheckMarkResource) {
      return;
    }

    mCheckMarkResource = resid;

    Drawable d = null;
    if (mCheckMarkResource != 0) {
      d = getResources().getDrawable(mCheckMarkResource);
    }
    setCheckMarkDrawable(d);
  }

  /**
   * The old drawable is detached first so it no longer calls back into this view.
   */
  public void setCheckMarkDrawable(Drawable d) {
    if (mCheckMarkDrawable != null) {
      mCheckMarkDrawable.setCallback(null);
      unscheduleDrawable(mCheckMarkDrawable);
    }

    if (d != null) {
      d.setCallback(this);
      d.setVisible(getVisibility() == VISIBLE, false);
      d.setState(CHECKED_STATE_SET);
      // Width is read while the drawable is in the checked state, then the real state is restored;
      // requestLayout follows because the width feeds the padding in onDraw.
      mCheckMarkWidth = d.getIntrinsicWidth();
      d.setState(getDrawableState());
    }

    mCheckMarkDrawable = d;

    requestLayout();
  }

  /**
   * Only the first occurrence of pattern is tinted, e.g. text "abcab" with pattern "ab" colours 0
   * to 2 only; text must be non-null.
   */
  public void setFirstLineText(String text, String pattern) {
    SpannableString ss = new SpannableString(text);
    if (pattern != null && text.contains(pattern)) {
      int start = text.indexOf(pattern);
      int end = start + pattern.length();
      ss.setSpan(new ColorSpan(mHighlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    if (firstTextView != null) {
      firstTextView.setText(ss);
    }
  }

  public void setSecondLineText(String text, String pattern) {
    SpannableString ss = new SpannableString(text);
    if (pattern != null && text.contains(pattern)) {
      int start = text.indexOf(pattern);

      int end = start + pattern.length();
      ss.setSpan(new ColorSpan(mHighlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    if (secondTextView != null) {
      secondTextView.setText(ss);
    }
  }

  public String getText() {
    return mText;
  }

  /**
   * Splits at the last separator, default tab: "A\tB\tC" gives first "A\tB", second "C". A
   * trailing separator, as in "Alpha\t", keeps the whole text on the first line and blanks the
   * second; text must be non-null.
   */
  public void setText(String text, String pattern, String separate) {
    mText = text;
    String separator = separate;
    if (separator == null) {
      separator = "\t";
    }
    int len = text.length();
    if (text.contains(separator)) {
      int index = text.lastIndexOf(separator);
      if (index + separator.length() == len) {
        setFirstLineText(text, pattern);
        setSecondLineText("", "");
      } else {
        String firstText = text.substring(0, index);
        String secondText = text.substring(index + separator.length());
        setFirstLineText(firstText, pattern);
        setSecondLineText(secondText, pattern);
      }
    } else {
      setFirstLineText(text, pattern);
      setSecondLineText("", "");
    }
  }

  /**
   * Takes a bit mask: 1 puts the mark on the right (otherwise left), 2 enables the activated
   * background, 3 does both.
   */
  public void setCheckedAttribute(int attribute) {
    mCheckableAttr = attribute;
  }

  /**
   * Padding is widened on the mark's side before the children draw, e.g. original right 8 and mark
   * width 24 give right padding 32. The mark is centred vertically: row height 100 and mark height
   * 40 give y = 30, bounds 30 to 70.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    // A checked row with bit 2 set gets the activated background over its whole area, drawn first
    // so the content and the mark paint over it.
    if ((mCheckableAttr & BACK_GROUND_ACTIVATED) == BACK_GROUND_ACTIVATED && isChecked() && mActivatedDrawable != null) {
      mActivatedDrawable.setBounds(0, 0, getWidth(), getHeight());
      mActivatedDrawable.draw(canvas);
    }
    final Drawable checkMarkDrawable = mCheckMarkDrawable;
    if (checkMarkDrawable != null) {
      final int paddingLeft = mOrigPaddingLeft;
      final int paddingTop = getPaddingTop();
      final int paddingRight = mOrigPaddingRight;
      final int paddingBottom = getPaddingBottom();
      if ((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
        super.setPadding(paddingLeft, paddingTop, paddingRight + mCheckMarkWidth, paddingBottom);
      } else {
        super.setPadding(paddingLeft + mCheckMarkWidth, paddingTop, paddingRight, paddingBottom);
      }

      super.onDraw(canvas);

      final int height = checkMarkDrawable.getIntrinsicHeight();
      int y = (getHeight() - height) / 2;
      if ((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
        checkMarkDrawable.setBounds(getWidth() - mCheckMarkWidth, y, getWidth(), y + height);
      } else {
        checkMarkDrawable.setBounds(0, y, mCheckMarkWidth, y + height);
      }
      checkMarkDrawable.draw(canvas);
    } else {
      super.onDraw(canvas);
    }
  }

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    // Asks for one extra slot so mergeDrawableStates has room to append the checked state.
    final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
    if (isChecked()) {
      mergeDrawableStates(drawableState, CHECKED_STATE_SET);
    }
    return drawableState;
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    int[] myDrawableState = getDrawableState();
    if (mActivatedDrawable != null) {
      mActivatedDrawable.setState(myDrawableState);
    }
    if (mCheckMarkDrawable != null) {
      mCheckMarkDrawable.setState(myDrawableState);
    }
    invalidate();
  }

  /**
   * The checked flag is added only when the superclass left the event unpopulated.
   */
  public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
    boolean populated = super.dispatchPopulateAccessibilityEvent(event);
    if (!populated) {
      event.setChecked(mChecked);
    }
    return populated;
  }
}
