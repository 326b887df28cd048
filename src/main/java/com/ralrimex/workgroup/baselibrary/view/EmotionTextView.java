/*
 * A TextView that formats non-empty text through TextSpannableUtils.replace before showing it,
 * passing its isShowAppLink flag along. Null or empty text passes through unchanged.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.message.util.TextSpannableUtils;

/**
 * 设置文字时替换为表情等格式化文本
 *
 */
public class EmotionTextView extends TextView {
    private boolean isShowAppLink = false;

	public EmotionTextView(Context context) {
		super(context);
	}

	public EmotionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmotionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		if (!TextUtils.isEmpty(text)) {
			// TextView's other setText overloads route through this one, so their text is
			// formatted too.
			text = TextSpannableUtils.replace(text, getContext(), isShowAppLink);
			super.setText(text, type);
		} else {
			super.setText(text, type);
		}
	}

    public boolean isShowAppLink() {
        return isShowAppLink;
    }

    /**
     * Only affects later setText calls; text already shown is not reformatted, so set this before
     * setting text.
     */
    public void setShowAppLink(boolean isShowAppLink) {
        this.isShowAppLink = isShowAppLink;
    }
	
}
