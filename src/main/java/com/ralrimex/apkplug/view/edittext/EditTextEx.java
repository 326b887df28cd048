/*
 * Adds link recognition to RichEdit by passing each link call to a BaseCooperationText that is
 * built on first use. setLinkType marks the view as holding links, which changes focus and
 * long-press handling. On keyboard focus, the link with the lowest start offset is selected. A
 * long press on a link that covers the whole text, or in MARK_TOTAL mode, opens no context menu;
 * instead the view takes focus, and the next ACTION_UP skips normal touch handling.
 */
package com.ralrimex.apkplug.view.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;

import com.ralrimex.apkplug.view.cooperation.BaseCooperationText;
import com.ralrimex.apkplug.view.cooperation.LinkedDataPretreater;
import com.ralrimex.apkplug.view.cooperation.LinkedTypePretreater;
import com.ralrimex.apkplug.view.cooperation.LinkifySpan;

public class EditTextEx extends RichEdit {
	/**
	 * URL 1, MAIL 2 and TEL 4 are distinct single bits; MARK_ALL 127 covers the low seven bits and
	 * so all three, while MARK_TOTAL 128 lies outside that mask and is checked on its own in
	 * onCreateContextMenu.
	 */
	public static final int MARK_TEL = 4;
	public static final int MARK_URL = 1;
	public static final int MARK_MAIL = 2;
	/**
	 * 不设置识别模式
	 */
	public static final int MARK_NONE = 0;
	public static final int MARK_TOTAL = 128;
	/**
	 * 设置全识别模式
	 */
	public static final int MARK_ALL = 127;
	
	/**
	 * Built lazily by the methods below; since it is public, outside code may read it while it is
	 * still null.
	 */
	public BaseCooperationText mCooperation = null;

	public EditTextEx(Context context) {
		super(context);
	}

	public EditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 取消识别字元上的超链接
	 */
	public final void cancelLinks() {
		// Each delegate repeats this null check, so any method can be called first without a setup
		// step.
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		mCooperation.cancelLinks();
	}
	
	/**
	 * 定制识别模式
	 * @see MARK_NONE 不设置识别模式
	 * @see MARK_TEL 设置电话识别模式
	 * @see MARK_MAIL 设置电子邮件识别模式
	 * @see MARK_URL 设置网址识别模式
	 * @see MARK_TOTAL
	 */
	public final void setCooperationTypeId(int typeId) {
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		mCooperation.setCooperationTypeId(typeId);
	}
	
	/**
	 * 得到识别字元对像
	 * @param id 识别类型
	 * @return 返回相应识别字元对像
	 */
	public final LinkifySpan getSpanByPatternID(BaseCooperationText.StyleID id) {
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		return mCooperation.getSpanByPatternID(id);
	}
	
	/**
	 * 刷新手工编辑后的超链接
	 */
	public void onDismiss() {
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		mCooperation.onDismiss();
	}
	
	/**
	 * 刷新超链接的颜色和格式
	 */
	public final void resetLinks() {
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		mCooperation.resetLinks();
	}
	
	/**
     * 得到指定超连接模式
     * @return 返回超连接模式
     */
	public final int getLinkType() {
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		return mCooperation.getLinkType();
	}
	
	/**
     * 设置对话框的字串
     * @param filter 要过滤的字串
     */
	public void setFilterString(String filter) {
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		mCooperation.setFilterString(filter);
	}
	
	/**
     * 得到对话框的字串
     * @return 返回过滤的字串
     */
	public String getFilterString() {
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		return mCooperation.getFilterString();
	}
	
	/**
	 * 设置链接文字点击后的响应
	 * @param pretreater
	 * 			用户回调接口
	 */
	public final void setLinkedDataPretreater(LinkedDataPretreater pretreater) {
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		mCooperation.setLinkedDataPretreater(pretreater);
	}
	
	/**
	 * 设置可识别类型点击后的处理函数
	 * @param pretreater
	 * 			用户回调函数
	 * @see LinkedTypePretreater
	 */
	public final void setLinkedTypePretreater(LinkedTypePretreater pretreater) {
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		mCooperation.setLinkedTypePretreater(pretreater);
	}
	
	/**
	 * 得到链接文字点击后的处理函数
	 * @return 返回pretreater对像
	 * @see LinkedDataPretreater
	 */
	public final LinkedDataPretreater getLinkedDataPretreater() {
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		return mCooperation.getLinkedDataPretreater();
	}
	
	/**
	 * 得到可识别类型点击后的处理函数
	 * @return 返回pretreater对像
	 * @see LinkedTypePretreater
	 */
	public final LinkedTypePretreater getLinkedTypePretreater() {
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		return mCooperation.getLinkedTypePretreater();
	}
	
	/**
     * 设置链接文字的颜色
     * @param color 颜色值
     */
	public final void setLinkifyTextColor(int color) {
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		mCooperation.setLinkifyTextColor(color);
	}
	
	/**
     * 设置链接文字是否加粗
     * @param bold 是否加粗
     */
	public final void setLinkifyTextBold(boolean bold) {
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		mCooperation.setLinkifyTextBold(bold);
	}
	
	/**
     * 设置链接文字是否显示下划线
     * @param underline true显示下划线 false不显示
     */
	public final void setLinkifyTextUnderline(boolean underline) {
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		mCooperation.setLinkifyTextUnderline(underline);
	}
	
	/**
     * 设置超连接类型
     * @param linkType 超连接类型
     */
	public final void setLinkType(int linkType) {
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		// After the link type is stored, the view is redrawn and marked as holding links; nothing
		// in this class clears mIsLink later.
		mCooperation.setLinkType(linkType);
		invalidate();
		mIsLink = true;
	}
	
	/**
	 * mIsLink turns on the focus selection and long-press handling; mIsLongClickInLinke records
	 * that a long press swallowed the context menu.
	 */
	private boolean mIsLink = false;
	private boolean mIsLongClickInLinke = false;
	public final int getUpAdjustDistance() {
		return 0;
	}

	public int getxCoordinate() {
		return 0;
	}

	public int getxTounchCoordinate() {
		return 0;
	}

	public final boolean isShowAnim() {
		return false;
	}

	public void setMenuWidth(int width) {
	}
	
	public final void setShowAnim(boolean show) {
	}

	public final void setUpAdjustDistance(int distance) {
	}

	public void setxCoordinate(int x) {
	}

	public void setxTounchCoordinate(int x) {
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The release that ends a swallowed long press skips super.onTouchEvent, so the text view
		// does not act on it; clearing the flag limits this to that one release.
		if(android.view.MotionEvent.ACTION_UP== event.getAction() && mIsLongClickInLinke) {
			mIsLongClickInLinke = false;
			return false;
		}		
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Runs only on gaining focus outside touch mode, such as keyboard navigation, and only
		// after setLinkType has been called.
		if(focused && mIsLink && !isInTouchMode()) {
			Editable text  = getText();
			int total = text.length();
			LinkifySpan[] td_spans = text.getSpans(0, total, LinkifySpan.class);
			// With no link spans, the default selection is kept.
			if(td_spans.length < 1) 
				return;
			// Picks the span with the smallest start; on a tie the earlier span wins. Example:
			// spans (10,15) and (3,8) select 3 to 8.
			int start = td_spans[0].getStartIndex();
			int end = td_spans[0].getEndIndex();
			for(int i = 0;i < td_spans.length ;i++) {
				if(start > td_spans[i].getStartIndex()) {
					start = td_spans[i].getStartIndex();
					end = td_spans[i].getEndIndex();
				}
			}
			setSelection(start, end);
		}
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		if(mIsLink) {
			Editable text  = getText();
			int total = text.length();
			LinkifySpan[] td_spans = text.getSpans(0, total, LinkifySpan.class);
			// Example: for text "12345" with one span from 0 to 5, the whole text is a link, so
			// the menu is swallowed; a span from 1 to 5 falls through to the normal menu unless
			// the type is MARK_TOTAL.
			if((td_spans.length == 1 
					&& td_spans[0].getStartIndex() == 0
					&& td_spans[0].getEndIndex() == total)
					|| getLinkType() == MARK_TOTAL) {
				// The view is made focusable and takes focus, and super is not called, so no menu
				// is built; the flag makes onTouchEvent skip the next ACTION_UP.
				setFocusableInTouchMode(true);
				requestFocus();
				mIsLongClickInLinke = true;
			} else {
				// Clearing the flag here keeps an earlier long press from skipping a later
				// release.
				mIsLongClickInLinke = false;
				super.onCreateContextMenu(menu);
			}
		} else{	
			mIsLongClickInLinke = false;
			super.onCreateContextMenu(menu);
		}
	}

	final public void closeMenu() {
		// Uses the same lazy creation as the other delegates before closing the menu.
		if(mCooperation == null)
			mCooperation = new BaseCooperationText(getContext(),this);
		mCooperation.closeMenu();
	}
}
