/*
 * A row label with a left and a right text, built by inflating a layout resource looked up by name
 * into this RelativeLayout. The one- and two-argument constructors chain down to the
 * three-argument one with defStyle 0, which inflates once; the setters and getters then forward to
 * the two TextViews found after inflation.
 */
package com.ralrimex.apkplug.view.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

public class ListGroupLableLayout extends RelativeLayout {

	private static final String TAG = "ListGroupLableLayout";
	TextView mLeftLableTextView;
	TextView mRightLableTextView;

	public ListGroupLableLayout(Context context) {
		this(context, null);
	}

	public ListGroupLableLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListGroupLableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Inflates with the context from PlugResourceUtil, not the one passed to the constructor,
		// and attaches the result directly to this layout.
		LayoutInflater inflater = LayoutInflater.from(PlugResourceUtil.getContext());
		inflater.inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_list_group_lable_layout"), this);

		// findViewById returns null when no child has the id, so the inflated layout must contain
		// both views or every setter and getter will throw.
		mLeftLableTextView = (TextView) findViewById(PlugResourceUtil.getIdByName("textView1"));
		mRightLableTextView = (TextView) findViewById(PlugResourceUtil.getIdByName("textView2"));
	}

	public final void setLeftLableText(CharSequence text) {
		mLeftLableTextView.setText(text);
	}

	public final void setRightLableText(CharSequence text) {
		mRightLableTextView.setText(text);
	}

	public final ColorStateList getLeftLableTextColor() {
		return mLeftLableTextView.getTextColors();
	}

	public final ColorStateList getRightLableTextColor() {
		return mRightLableTextView.getTextColors();
	}

	public final void setLeftLableTextColor(ColorStateList color) {
		mLeftLableTextView.setTextColor(color);
	}

	public final void setRightLableTextColor(ColorStateList color) {
		mRightLableTextView.setTextColor(color);
	}
}//@end ListGroupLableLayout
