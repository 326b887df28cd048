/*
 * Draws a group header: one TextView pinned to the left edge and one to the right, both vertically
 * centred in a RelativeLayout that has a background drawable from the plug resources. All styling
 * is applied once in the constructor. The setters forward to the two TextViews and log every call
 * except the ellipsize setter. The getters read the text back from the views, so they return
 * whatever was last set on them.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

public class CooldroidGroupView extends RelativeLayout {
    private static final String TAG = "CooldroidGroupView";

    private TextView mLeftTextView;
    private TextView mRightTextView;
    /**
     * Pixel offset used as left and right padding for the left text, and for the right text once
     * it has content.
     */
    private int mPadding;

    public CooldroidGroupView(Context context) {
        this(context, null);
    }

    public CooldroidGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CooldroidGroupView(Context context, AttributeSet attrs, int defStyle) {
        // The one- and two-argument constructors both end here, so every instance gets the same
        // children and styling.
        super(context, attrs, defStyle);

        this.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_background_list_group_angle"));
        mPadding = PlugResourceUtil.getDimensionPixelOffset("cooldroid_groupview_padding");

        //左边文本
        mLeftTextView = new TextView(context);
        mLeftTextView.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_background_list_group_bg"));
        mLeftTextView.setTextAppearance(context, PlugResourceUtil.getStyleIdByName("ListGroupText"));
        mLeftTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mLeftTextView.setPadding(mPadding, 0, mPadding, 0);
        // Only the left text is single-line; the right text can wrap.
        mLeftTextView.setSingleLine();

        RelativeLayout.LayoutParams l_params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        l_params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(mLeftTextView, l_params);

        //右边文本
        mRightTextView = new TextView(context);
        mRightTextView.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_background_list_group_bg"));
        mRightTextView.setTextAppearance(context, PlugResourceUtil.getStyleIdByName("ListGroupText"));
        mRightTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Zero padding keeps the empty right text narrow until setRightText gives it content.
        mRightTextView.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams r_params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        r_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        r_params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(mRightTextView, r_params);
    }

    public void setLeftText(CharSequence text) {
        LogUtil.d(TAG, "setLeftText:" + text);
        mLeftTextView.setText(text);
    }

    public void setRightText(CharSequence text) {
        LogUtil.d(TAG, "setRightText:" + text);
        mRightTextView.setText(text);
        // Padding is only ever added, never removed: setting empty text after non-empty text
        // leaves mPadding on both sides.
        if (!TextUtils.isEmpty(text)) {
            this.mRightTextView.setPadding(mPadding, 0, mPadding, 0);
        }
    }

    public CharSequence getLeftText() {
        return mLeftTextView.getText();
    }

    public CharSequence getRightText() {
        return mRightTextView.getText();
    }

    public void setLeftTextColor(int color) {
        LogUtil.d(TAG, "setLeftTextColor:" + color);
        mLeftTextView.setTextColor(color);
    }

    public void setLeftTextColor(ColorStateList colorStateList) {
        LogUtil.d(TAG, "setLeftTextColor:" + colorStateList);
        mLeftTextView.setTextColor(colorStateList);
    }

    public void setRightTextColor(int color) {
        LogUtil.d(TAG, "setRightTextColor:" + color);
        mRightTextView.setTextColor(color);
    }

    public void setRightTextColor(ColorStateList colorStateList) {
        LogUtil.d(TAG, "setRightTextColor:" + colorStateList);
        mRightTextView.setTextColor(colorStateList);
    }

    public void setLeftTextSize(int unit, float size) {
        LogUtil.d(TAG, "setLeftTextSize: unit=" + unit + ", size=" + size);
        mLeftTextView.setTextSize(unit, size);
    }

    public void setRightTextSize(int unit, float size) {
        LogUtil.d(TAG, "setRightTextSize: unit=" + unit + ", size=" + size);
        mRightTextView.setTextSize(unit, size);
    }

    /**
     * Applies to the left text only, which the constructor made single-line.
     */
    public void setLeftTextEllipsize(TextUtils.TruncateAt where) {
        mLeftTextView.setEllipsize(where);
    }
}
