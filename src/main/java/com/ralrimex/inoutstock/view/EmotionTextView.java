/*
 * TextView whose setText passes any non-empty text through TextSpannableUtils.replace, using the
 * current link flag, before display; empty or null text is set unchanged.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.message.util.TextSpannableUtils;

public class EmotionTextView extends TextView {
	
	private boolean isShowAppLink = false; //是否显示超链接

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
	public void setText(CharSequence s, BufferType type) {
		if(!TextUtils.isEmpty(s)) {
			super.setText(TextSpannableUtils.replace(s, getContext(), isShowAppLink), type);
		} else {
			super.setText(s, type);
		}
	}

	public boolean isShowAppLink() {
		return isShowAppLink;
	}

	/**
	 * The flag is read only inside setText, so it must be set before the text; changing it later
	 * does not reformat text already shown.
	 */
	public void setShowAppLink(boolean isShowAppLink) {
		this.isShowAppLink = isShowAppLink;
	}
}
