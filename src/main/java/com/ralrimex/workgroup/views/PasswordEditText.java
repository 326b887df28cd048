/*
 * A single-digit numeric entry box: each constructor applies the same background, font size,
 * colour and centred text, and a length filter caps the content at one character.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.wq.message.R;

/**
 * 密码输入框
 */
public class PasswordEditText extends EditText{

    public PasswordEditText(Context context) {
        super(context);
        initView();
    }

    /**
     * Called last in every constructor, after super has applied any XML attributes, so these
     * settings take precedence over them.
     */
    private void initView() {
        setBackground(ResourceUtil.getDrawableById(R.drawable.passwor_selector));
        ViewUtil.setTextViewSize(getContext(), this, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setGravity(Gravity.CENTER);
        // The length filter rejects input beyond one character, so typing into a filled box
        // changes nothing.
        InputFilter[] filters = {new InputFilter.LengthFilter(1){}};// 参数1，通常用于系统输入内容长度限定
        setFilters(filters);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
        initView();
	}
	public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initView();
	}

	public void setIshide(boolean ishide){

	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
	}
}
