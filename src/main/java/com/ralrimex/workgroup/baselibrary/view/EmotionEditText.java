/*
 * An EditText that runs text through TextSpannableUtils.replace both when it is set in code and
 * when it is pasted, so both paths give the same formatted result. Paste is handled entirely here,
 * with the clipboard read from the InitMessageDatas singleton instead of being left to EditText.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.util.TextSpannableUtils;

/**
 * edittext
 */
public class EmotionEditText extends EditText {

	public EmotionEditText(Context context) {
		super(context);
	}

	public EmotionEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmotionEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 粘贴
	 */
	@Override
	public boolean onTextContextMenuItem(int id) {
		Log.d("xxxx", "onTextContextMenuItem"+id);
		// Returns true for every paste, even with an empty clipboard, so EditText's own paste
		// never runs.
		if (id == android.R.id.paste) {
			ClipData clip = InitMessageDatas.getInstance()
					.getClipboardManager().getPrimaryClip();
			if (clip != null) {
				ClipData.Item item = clip.getItemAt(0);
				if (item != null) {
					// 获取剪切板中文本
					CharSequence text = item.getText();
					// 文本格式化
					CharSequence newText = TextSpannableUtils
							.replace(text, getContext(), false);
					// The formatted text goes in at the selection start, and the cursor moves past
					// it; for example, start 3 and a formatted length of 5 put the cursor at 8.
					int start = getSelectionStart();
					getEditableText().insert(start, newText);
					// 移动光标
					Editable editable = getText();
					if (editable instanceof Spannable) {
						Selection.setSelection((Spannable) editable, start
								+ newText.length());
					}
				}
			}
			return true;
		}
		return super.onTextContextMenuItem(id);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		if (!TextUtils.isEmpty(text)) {
			text = TextSpannableUtils.replace(text,
					getContext(), false);
			super.setText(text, type);
		} else {
			super.setText(text, type);
		}
	}
}
