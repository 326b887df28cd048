/*
 * Wraps the inflated title of the date dialog, so callers can set the icon's visibility, the title
 * text, and each checkbox's visibility, state, label and change listener without finding the views
 * themselves. The four child views are looked up only in onFinishInflate, so the view must be
 * inflated from a layout before any setter or getter is used; one built with the one-argument
 * constructor keeps null fields.
 */
package com.ralrimex.apkplug.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

/**
 * Title of the date picker dialog (layout "plugcommon_calendar_dialog_title_layout"): an icon,
 * the title and a checkbox on each side, such as "年份" on the left and "农历" on the right.
 */
public class CalendarDialogTitle extends LinearLayout {

	private ImageView mIcon;
	private TextView mTitle;
	private CheckBox mLeftCheckBox;
	private CheckBox mRightCheckBox;

	public CalendarDialogTitle(Context context) {
		super(context);
	}

	public CalendarDialogTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// The children exist only once inflation has finished, so the lookups below must come
		// after this call.
		super.onFinishInflate();
		mIcon = (ImageView) findViewById(PlugResourceUtil.getIdByName("date_dialog_icon"));
		mTitle = (TextView) findViewById(PlugResourceUtil.getIdByName("date_dialog_title"));
		mLeftCheckBox = (CheckBox) findViewById(PlugResourceUtil.getIdByName("date_dialog_left_checkbox"));
		mRightCheckBox = (CheckBox) findViewById(PlugResourceUtil.getIdByName("date_dialog_right_checkbox"));
	}

	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE; the same holds for the two checkbox
	 * visibility setters.
	 */
	public void setIconVisible(int visibility) {
		mIcon.setVisibility(visibility);
	}

	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	public void setLeftCheckBoxVisible(int visibility) {
		mLeftCheckBox.setVisibility(visibility);
	}

	public void setRightCheckBoxVisible(int visibility) {
		mRightCheckBox.setVisibility(visibility);
	}

	public void setLeftCheckBoxChecked(boolean checked) {
		mLeftCheckBox.setChecked(checked);
	}

	public void setRightCheckBoxChecked(boolean checked) {
		mRightCheckBox.setChecked(checked);
	}

	public boolean isLeftCheckBoxChecked() {
		return mLeftCheckBox.isChecked();
	}

	public boolean isRightCheckBoxChecked() {
		return mRightCheckBox.isChecked();
	}

	public void setLeftCheckBoxString(String text) {
		mLeftCheckBox.setText(text);
	}

	public void setRightCheckBoxString(String text) {
		mRightCheckBox.setText(text);
	}

	/**
	 * CompoundButton calls this listener on any change of state, including one made through
	 * setLeftCheckBoxChecked, not only on a user tap.
	 */
	public void setLeftCheckBoxCheckedChangeLisener(CompoundButton.OnCheckedChangeListener listener) {
		mLeftCheckBox.setOnCheckedChangeListener(listener);
	}

	public void setRightCheckBoxCheckedChangeLisener(CompoundButton.OnCheckedChangeListener listener) {
		mRightCheckBox.setOnCheckedChangeListener(listener);
	}
}
