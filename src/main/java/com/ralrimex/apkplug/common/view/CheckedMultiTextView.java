/*
 * Shows a checkable two-line text row, the mark side and background behaviour read from a styled
 * attribute, with a check-mark drawable inset by the original padding and a margin from the text,
 * and an optional activated background. The constructor reads the checkable bit mask, inflates a
 * fixed two-line layout and takes the mark and background from the framework CheckedTextView
 * attributes, falling back to named plug drawables. Checked changes flow through
 * refreshDrawableState, onCreateDrawableState and drawableStateChanged into both drawables, and
 * onDraw paints them. setText splits one string into the two lines and highlights the first match
 * of a pattern in each.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.R;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

/**
 * A checkable RelativeLayout with two lines of text, a check mark drawable and an
 * optional activated background.
 */
public class CheckedMultiTextView extends RelativeLayout implements Checkable {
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

  private int mHighlightColor;

  private int mBasePadding;

  private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

  public CheckedMultiTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CheckedMultiTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    TypedArray a =
            context.obtainStyledAttributes(attrs, PlugResourceUtil.getStyleableArrayByName("YLCheckedTextView"), defStyle, 0);
    a.getResourceId(PlugResourceUtil.getStyleableByName("YLCheckedTextView_layout"), PlugResourceUtil.getLayoutIdByName("plugcommon_dialog_two_line_text"));
    // Defaults to CHECK_MARK_RIGHT when the attribute is absent; the value is the same bit mask
    // onDraw tests.
    mCheckableAttr = a.getInt(PlugResourceUtil.getStyleableByName("YLCheckedTextView_checkableAttr"), mCheckableAttr);
    a.recycle();

    LayoutInflater.from(PlugResourceUtil.getContext()).inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_dialog_two_line_text"), this);
    mHighlightColor = PlugResourceUtil.getColorByName("font_color_M");
    firstTextView = (TextView) findViewById(PlugResourceUtil.getIdByName("first_line_textview"));
    secondTextView = (TextView) findViewById(PlugResourceUtil.getIdByName("second_line_textview"));

    // Captured before onDraw changes the padding, so the mark's inset and the text offset are
    // always computed from the layout's own values.
    mOrigPaddingLeft = getPaddingLeft();
    mOrigPaddingRight = getPaddingRight();
    // Extra gap between the mark and the text, added to the padding on the mark's side in onDraw.
    mBasePadding = PlugResourceUtil.getDimensionPixelOffset("alert_dialog_list_checkmark_margin_content");

    TypedArray a1 = context.obtainStyledAttributes(attrs, R.styleable.CheckedTextView, defStyle, 0);

    // A drawable given in XML wins; otherwise the named plug drawable is used if it exists, and
    // with neither the row draws no mark.
    Drawable d = a1.getDrawable(1);
    if (d == null) {
      Drawable drawable = PlugResourceUtil.getDrawableByName("plugcommon_checkbox");
      if (drawable != null) {
        setCheckMarkDrawable(drawable);
      }
    } else {
      setCheckMarkDrawable(d);
    }

    d = a1.getDrawable(12);
    if (d == null) {
      Drawable drawable = PlugResourceUtil.getDrawableByName("plugcommon_checked_background");
      if (drawable != null) {
        setActivatedDrawable(drawable);
      }
    } else {
      setActivatedDrawable(d);
    }

    // The initial checked value comes from the same styled attributes; a1 is recycled only after
    // this last read.
    setChecked(a1.getBoolean(0, false));
    setWillNotDraw(false);
    a1.recycle();
  }

  public CheckedMultiTextView(Context context) {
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

    // Attaching this view as callback and syncing visibility and state lets the background animate
    // and follow the checked state.
    if (d != null) {
      d.setCallback(this);
      d.setVisible(getVisibility() == VISIBLE, false);
      d.setState(CHECKED_STATE_SET);
      d.setState(getDrawableState());
    }

    mActivatedDrawable = d;
  }

  public void toggle() {
    setChecked(!mChecked);
  }

  @ViewDebug.ExportedProperty
  public boolean isChecked() {
    return mChecked;
  }

  public void setChecked(boolean checked) {
    if (mChecked != checked) {
      mChecked = checked;
      refreshDrawableState();
    }
  }

  /**
   * The same non-zero id is ignored; 0 clears the mark and requests layout.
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

  public void setCheckMarkDrawable(Drawable d) {
    if (mCheckMarkDrawable != null) {
      mCheckMarkDrawable.setCallback(null);
      unscheduleDrawable(mCheckMarkDrawable);
    }

    // The width is taken in the checked state, then the live state is restored before storing.
    if (d != null) {
      d.setCallback(this);
      d.setVisible(getVisibility() == VISIBLE, false);
      d.setState(CHECKED_STATE_SET);
      mCheckMarkWidth = d.getIntrinsicWidth();
      d.setState(getDrawableState());
    }

    mCheckMarkDrawable = d;

    requestLayout();
  }

  /**
   * text must be non-null; a pattern that is absent or null leaves the line untinted.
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
   * Example: "Name\tDetail" splits at index 4 into "Name" and "Detail"; "\tDetail" gives an empty
   * first line and "Detail" below; text with no separator fills only the first line.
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

  public void setCheckedAttribute(int attribute) {
    mCheckableAttr = attribute;
  }

  /**
   * Whenever bit 2 is set, the background is drawn whatever the checked state; the drawable's own
   * state, kept in step by drawableStateChanged, decides what it shows.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    if ((mCheckableAttr & BACK_GROUND_ACTIVATED) == BACK_GROUND_ACTIVATED && mActivatedDrawable != null) {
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
        // Reserves mark width plus the base gap beyond the original padding, e.g. right 8, mark
        // 24, gap 12 give padding 44.
        super.setPadding(paddingLeft, paddingTop, paddingRight + mCheckMarkWidth + mBasePadding, paddingBottom);
      } else {
        super.setPadding(paddingLeft + mCheckMarkWidth + mBasePadding, paddingTop, paddingRight, paddingBottom);
      }

      super.onDraw(canvas);

      final int height = checkMarkDrawable.getIntrinsicHeight();
      int y = (getHeight() - height) / 2;
      if ((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
        // The mark sits inside the original padding: width 300, mark 24, right padding 8 give x
        // from 268 to 292, vertically centred as (height - markHeight) / 2.
        checkMarkDrawable.setBounds(getWidth() - mCheckMarkWidth - mOrigPaddingRight, y, getWidth() - mOrigPaddingRight, y + height);
      } else {
        checkMarkDrawable.setBounds(mOrigPaddingLeft, y, mCheckMarkWidth + mOrigPaddingLeft, y + height);
      }
      checkMarkDrawable.draw(canvas);
    } else {
      super.onDraw(canvas);
    }
  }

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    // One extra slot is reserved so the checked state can be merged in.
    final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
    if (isChecked()) {
      mergeDrawableStates(drawableState, CHECKED_STATE_SET);
    }
    return drawableState;
  }

  @Override
  protected void drawableStateChanged() {
    // Copies the view state into both drawables, then invalidates so onDraw repaints them.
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
   * Reports the checked flag only when the superclass did not populate the event.
   */
  public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
    boolean populated = super.dispatchPopulateAccessibilityEvent(event);
    if (!populated) {
      event.setChecked(mChecked);
    }
    return populated;
  }

}
