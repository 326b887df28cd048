/*
 * A clickable span that passes each click to a given View.OnClickListener. It draws its text with
 * its own color, bold and underline settings. It also stores a link type and the start and end
 * offsets of the linked text. EditTextEx reads these offsets to find and select links.
 */
package com.ralrimex.apkplug.view.cooperation;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkifySpan extends ClickableSpan {
	/*
	 * 链接文字颜色
	 */
	private int mLinkifyTextColor;
	/*
	 * 是否加粗
	 */
	private boolean mLinkifyTextBold = false;
	/*
	 * 是否显示下划线
	 */
	private boolean mLinkifyTextUnderline = false;
	private int mLinkType;
	private View.OnClickListener mListener;
	/**
	 * These offsets change only through the setters; the span never works them out from the text
	 * it is attached to.
	 */
	private int mEndIndex = 0;
	private int mStartIndex = 0;

	public LinkifySpan(View.OnClickListener listener, Context context) {
		mListener = listener;
	}

	public final View.OnClickListener getOnClickListener() {
		return mListener;
	}

	public void setLinkType(int linkType) {
		this.mLinkType = linkType;
	}
	
	public int getLinkType() {
		return mLinkType;
	}
	/**
	 * 设置链接文字颜色
	 * @param color 颜色值
	 */
	public final void setLinkifyTextColor(int color) {
		mLinkifyTextColor = color;
	}

	/**
	 * 设置链接文字是否显示下划线，若不设置，不显示下划线
	 * @param underline 是否显示下划线
	 */
	public final void setLinkifyTextUnderline(boolean underline) {
		mLinkifyTextUnderline = underline;
	}

	/**
	 * 设置链接文字是否加粗，若不设置，字体不加粗
	 * @param bold 是否加粗
	 */
	public final void setLinkifyTextBold(boolean bold) {
		mLinkifyTextBold = bold;
	}

	public int getStartIndex() {
		return mStartIndex;
	}

	public void setStartIndex(int startIndex) {
		mStartIndex = startIndex;
	}

	public int getEndIndex() {
		return mEndIndex;
	}

	public void setEndIndex(int start_index) {
		mEndIndex = start_index;
	}

	@Override
	public void onClick(View widget) {
		// With a null listener a click is ignored.
		if (mListener != null)
			mListener.onClick(widget);
		
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		// These values fully replace ClickableSpan's default link look. An unset color is 0, which
		// as ARGB is fully transparent; bold and underline are off unless set.
		paint.setColor(mLinkifyTextColor);
		paint.setFakeBoldText(mLinkifyTextBold);
		paint.setUnderlineText(mLinkifyTextUnderline);
	}

}
