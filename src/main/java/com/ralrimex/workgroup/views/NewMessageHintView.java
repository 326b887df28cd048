/*
 * A LinearLayout that inflates the new-message hint layout into itself in every constructor and
 * exposes setText for the hint's text view.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.wq.message.R;

/**
 * 新消息提示框
 */
public class NewMessageHintView extends LinearLayout {

	private Context mContext;

	private TextView mTextView;

	public NewMessageHintView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public NewMessageHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public NewMessageHintView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	/**
	 * Inflates with this view as the root and attaches the result, so the layout's views become
	 * children and findViewById can resolve them.
	 */
	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.wc_new_messages_hint_view,
				NewMessageHintView.this);
		mTextView = (TextView) findViewById(R.id.new_message_hint_text);
	}

	/**
	 * Forwards text to the hint's label; it works from construction onward because every
	 * constructor runs initView.
	 */
	public void setText(CharSequence text){
		mTextView.setText(text);
	}
}
