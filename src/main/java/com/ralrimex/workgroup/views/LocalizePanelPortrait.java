/*
 * Portrait form of the resident panel that overrides createContentBodyView and
 * createAlphaTextView. These supply a body inflated from a portrait layout and a styled, initially
 * hidden text view, while the rest comes from LocalizePanelBaseView.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralrimex.wq.message.R;

/**
  * 本地驻留面板的竖屏视图.
  * 
  */
public class LocalizePanelPortrait extends LocalizePanelBaseView {

	public LocalizePanelPortrait(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LocalizePanelPortrait(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LocalizePanelPortrait(Context context) {
		super(context);
		init();
	}
	
	@Override
	protected View createContentBodyView() {
		// Inflated with a null parent, so the returned body is not attached to anything here.
		return inflate(getContext(),R.layout.wc_localize_panel_portrait_body_layout,null);
	}
	
	@Override
	protected TextView createAlphaTextView() {
		// Built from mAppContext, which the base class supplies. The view is clickable but starts
		// GONE, with 5 px left padding and font padding turned off so the text sits vertically
		// centred against the rounded background.
		final TextView textView = new TextView(mAppContext);
		textView.setBackgroundResource(R.drawable.wc_keyboard_corners_bg);

		textView.getPaint().setFakeBoldText(false);

		textView.setGravity(Gravity.CENTER_VERTICAL);

		textView.setPadding(5, 0, 0, 0);

		textView.setIncludeFontPadding(false);

		// 设置颜色为橙色
		Resources res = this.getResources();
		textView.setTextColor(res.getColor(com.zenralia.phone.R.color.font_color_orange));

		textView.setClickable(true);
		textView.setVisibility(TextView.GONE);
		return textView;
	}
	
	/**
	 * Runs after the base constructor in every constructor, but does no work.
	 */
	private void init(){

	}

}
