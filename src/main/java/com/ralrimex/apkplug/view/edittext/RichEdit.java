package com.ralrimex.apkplug.view.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Base edit box of the plugin's editors; its text is an Editable, so spans such as links can be
 * laid over what the user types.
 */
public class RichEdit extends EditText {

	public RichEdit(Context context) {
		super(context);
	}

	public RichEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RichEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
