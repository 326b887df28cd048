/*
 * Builds a one-line display row laid out like SelectEditTextView, but its right field is a plain
 * TextView from wc_select_text_item_layout. initView inflates the layout once, passes it to
 * BaseOnTouchView through setView and colors the divider. The setters and getters then change the
 * child views found there, and the setters that write the right text or the sub text also make
 * that view visible.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BaseOnTouchView;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

public class SelectTextView extends BaseOnTouchView {

	protected View mLeftView;
	protected TextView mTextView;
	protected TextView mSubTextView;
	protected ImageView mLeftImageView;
	protected TextView mRightTextView;
	protected ImageView mRightImageView;
	protected View mBottomLine;

	public SelectTextView(Context context) {
		// Shares the single initView path with a null attribute set.
		this(context, null);
	}

	public SelectTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Drops this view's own background so only the inflated row is drawn.
		setBackgroundDrawable(null);
		// Null root: the row is placed by setView, not attached by the inflater.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.wc_select_text_item_layout, null);
		mLeftView = view.findViewById(R.id.left_text_layout);
		mTextView = (TextView) view.findViewById(R.id.mian_textview);
		mSubTextView = (TextView) view.findViewById(R.id.sub_textview);
		mLeftImageView = (ImageView) view.findViewById(R.id.setting_left_image);
		mRightImageView = (ImageView) view.findViewById(R.id.right_image_view);
		mRightTextView = (TextView) view.findViewById(R.id.right_text_view);
		mBottomLine = view.findViewById(R.id.setting_list_bottom_line);
		mBottomLine.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
		setView(view);
		setFocusChangeListener(true);
	}

	public View getLeftTextView() {
		return mLeftView;
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	public void setText(int id) {
		mTextView.setText(id);
	}

	public TextView getTextView() {
		return mTextView;
	}

	public void setSubText(String text) {
		// Visibility is forced on at each call, so a hidden sub line appears once text is set.
		mSubTextView.setVisibility(View.VISIBLE);
		mSubTextView.setText(text);
	}

	public void setSubText(int id) {
		mSubTextView.setVisibility(View.VISIBLE);
		mSubTextView.setText(id);
	}

	public TextView getSubTextView() {
		return mSubTextView;
	}

	public ImageView getLeftImageView() {
		return mLeftImageView;
	}

	public void setLeftImageViewDrawable(Drawable drawable) {
		mLeftImageView.setImageDrawable(drawable);
	}

	public void setLeftImageViewResource(int resId) {
		mLeftImageView.setImageResource(resId);
	}

	public ImageView getRightImageView() {
		return mRightImageView;
	}
	
	public void setRightTextViewColor(int resId){
		// Expects a color resource id and resolves it with getResources().getColor; an already
		// resolved color int would be looked up as an id.
		mRightTextView.setTextColor(getResources().getColor(resId));
	}
	
	public void setRightImageViewDrawable(Drawable drawable) {
		mRightImageView.setImageDrawable(drawable);
	}

	public void setRightImageViewResource(int resId) {
		mRightImageView.setImageResource(resId);
	}

	public TextView getRightTextView() {
		return mRightTextView;
	}

	public void setRightTextViewText(CharSequence text) {
		// Shows the right text before setting it, so the new value is never left hidden.
		ViewUtil.show(mRightTextView);
		mRightTextView.setText(text);
	}

	public void setRightText(int resId) {
		ViewUtil.show(mRightTextView);
		mRightTextView.setText(resId);
	}

	public final void setShowBottomLine(boolean isShow) {
		// Turning the line off clears its background instead of changing its visibility, so the
		// row keeps the same height.
		if (isShow) {
			mBottomLine.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
		}else {
			mBottomLine.setBackgroundDrawable(null);
		}
	}

	/**
	 * 是否显示右边image
	 */
	public void setShowRightImageView(boolean isShow) {
		if (isShow) {
			ViewUtil.show(mRightImageView);
		} else {
			ViewUtil.hide(mRightImageView);
		}
	}
}
