/*
 * Settings-style list row in a RelativeLayout: a main label with an optional sub label, left and
 * right images, center and right labels, and a bottom divider. Setters for the optional labels
 * also make them visible, so a caller only needs to supply text. Getters hand out the inner views
 * for any styling that has no setter here.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

public class ContactsTextView extends RelativeLayout {

	protected TextView mTextView;
	protected TextView mCenterTextView;
	protected TextView mRightTextView;
	protected TextView mSubTextView;
	protected ImageView mLeftImageView;
	protected ImageView mRightImageView;
	protected View mBottomLine;
	protected View mLeftView;

	/**
	 * Passes null attributes to the two-argument constructor, so both constructors run initView
	 * exactly once.
	 */
	public ContactsTextView(Context context) {
			this(context, null);
	}

	public ContactsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		initView();
	}
	
	/**
	 * The background is cleared before the layout is inflated into this view, and the divider gets
	 * its color here, so it is visible unless setShowBottomLine(false) is called.
	 */
	private void initView() {
		setBackgroundDrawable(null);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.wc_setting_list_item_choic_layout, this);
		mLeftView = view.findViewById(R.id.left_text_layout);
		mTextView = (TextView) view.findViewById(R.id.mian_textview);
		mSubTextView = (TextView) view.findViewById(R.id.sub_textview);
		mLeftImageView = (ImageView) view.findViewById(R.id.setting_left_image);
		mCenterTextView = (TextView) view.findViewById(R.id.center_text_view);
		mRightImageView = (ImageView) view.findViewById(R.id.right_image_view);
		mRightTextView = (TextView) view.findViewById(R.id.right_text_view);
		mBottomLine = view.findViewById(R.id.setting_list_bottom_line);
		mBottomLine.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
	}
	
	public View getLeftTextView(){
		return mLeftView;
	}

	public void setText(String txt){
		mTextView.setText(txt);
	}
	
	public void setText(CharSequence txt){
		mTextView.setText(txt);
	}
	
	/**
	 * The int overload treats the argument as a string resource id, not a number to print.
	 */
	public void setText(int text){
		mTextView.setText(text);
	}
	
	public TextView getTextView(){
		return mTextView;
	}
	
	/**
	 * Makes the sub label visible on every call; no method here hides it again, so an empty string
	 * still leaves it shown.
	 */
	public void setSubText(String txt){
		mSubTextView.setVisibility(View.VISIBLE);
		mSubTextView.setText(txt);
	}
	
	public void setSubText(int text){
		mSubTextView.setVisibility(View.VISIBLE);
		mSubTextView.setText(text);
	}
	
	public TextView getSubTextView(){
		return mSubTextView;
	}


	public ImageView getLeftImageView(){
		return mLeftImageView;
	}

	public void setLeftImageViewDrawable(Drawable res){
		mLeftImageView.setImageDrawable(res);
	}

	public void setLeftImageViewResource(int resId){
		mLeftImageView.setImageResource(resId);
	}

	public ImageView getRightImageView(){
		return mRightImageView;
	}

	/**
	 * Takes a color resource id and resolves it through getResources(); passing an ARGB color
	 * value instead would be looked up as an id.
	 */
	public void setRightTextViewColor(int color) {
		mRightTextView.setTextColor(getResources().getColor(color));
	}

	public void setRightImageViewDrawable(Drawable res){
		mRightImageView.setImageDrawable(res);
	}

	public void setRightImageViewResource(int resId){
		mRightImageView.setImageResource(resId);
	}

	public TextView getRightTextView(){
		return mRightTextView;
	}
	
	/**
	 * The right label is shown before its text is set, so one call is enough to reveal it.
	 */
	public void setRightTextViewText(CharSequence text ){
		ViewUtil.show(mRightTextView);
		mRightTextView.setText(text);
	}
	public void setRightText(int text ){
		ViewUtil.show(mRightTextView);
		mRightTextView.setText(text);
	}
	
	public TextView getCenterTextView(){
		return mCenterTextView;
	}

	/**
	 * The int overload is a string resource id; both center setters show the label first.
	 */
	public void setCenterText(int text ){
		ViewUtil.show(mCenterTextView);
		mCenterTextView.setText(text);
	}
	
	public void setCenterText(CharSequence text ){
		ViewUtil.show(mCenterTextView);
		mCenterTextView.setText(text);
	}
	
	/**
	 * Hiding removes the divider's background instead of changing visibility, so the line keeps
	 * its space in the layout; true restores the color set in initView.
	 */
	public final void setShowBottomLine(boolean show) {
		if (show) {
			mBottomLine.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
		} else {
			mBottomLine.setBackgroundDrawable(null);
		}
	}
	
	/**
	 * Toggles visibility through ViewUtil, so callers decide per row whether the right-side image
	 * is shown.
	 */
	public void setShowRightImageView(boolean show) {
		if (show) {
			ViewUtil.show(mRightImageView);
		} else {
			ViewUtil.hide(mRightImageView);
		}
	}
}
