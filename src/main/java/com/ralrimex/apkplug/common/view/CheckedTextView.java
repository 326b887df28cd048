package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

/**
 * Checkable list row text. Like CheckedMultiTextView, its checkable attribute chooses how the
 * checked state shows: CHECK_MARK_RIGHT keeps the check mark, BACK_GROUND_ACTIVATED paints the
 * checked background behind the text; both bits may be set.
 */
public class CheckedTextView extends android.widget.CheckedTextView {
	public static final int CHECK_MARK_RIGHT = 1;
	public static final int BACK_GROUND_ACTIVATED = 2;

	private int mCheckableAttr = CHECK_MARK_RIGHT;
	private Drawable mCheckMark;
	private Drawable mActivatedDrawable;

	public CheckedTextView(Context context) {
		this(context, null);
	}

	public CheckedTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkedTextViewStyle);
	}

	public CheckedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mCheckMark = getCheckMarkDrawable();
		mActivatedDrawable = PlugResourceUtil.getDrawableByName("plugcommon_checked_background");
	}

	public void setCheckedAttribute(int attribute) {
		mCheckableAttr = attribute;
		setCheckMarkDrawable((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT ? mCheckMark : null);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if ((mCheckableAttr & BACK_GROUND_ACTIVATED) == BACK_GROUND_ACTIVATED && isChecked()
				&& mActivatedDrawable != null) {
			mActivatedDrawable.setBounds(0, 0, getWidth(), getHeight());
			mActivatedDrawable.draw(canvas);
		}
		super.onDraw(canvas);
	}
}
