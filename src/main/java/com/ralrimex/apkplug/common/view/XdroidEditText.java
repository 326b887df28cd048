/*
 * Wraps a CompositedEditText, inflated from a layout resource, in a touchable container and
 * forwards nearly every text, drawable, size and listener call to it. The container keeps its own
 * stateful background in step with the inner input view: on a finger lift it shows the focused
 * state only when focus tracking is on and the input is enabled and focused; otherwise it shows
 * the enabled state and asks the input for focus. When focus tracking is switched on, a focus
 * listener on the input mirrors focus changes into the same background. Clicks on the container go
 * first to the caller's listener, then to the composite's layout click listener.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.List;

public class XdroidEditText extends BaseOnTouchView {

	/**
	 * The inner composite, set in initialize before any other setup runs; every delegating method
	 * below assumes it is non-null.
	 */
	private CompositedEditText mEditText;
	/**
	 * Caller's click listener, called by the forwarding listener that initialize installs on the
	 * container.
	 */
	private View.OnClickListener mOnClickListener = null;
	/**
	 * Last value passed to setDynamicToggleBg, which initialize sets to true.
	 */
	private boolean mDynamicToggleBg;

	public XdroidEditText(Context context) {
		this(context, null);
	}

	public XdroidEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/**
	 * Sees touches headed for child views; it updates the background on lift or cancel and always
	 * returns false so the children still receive the event.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// 自己处理背景
		Drawable bg = getBackground();
		if (bg != null && mToggleBackground && isEnabled() && bg.isStateful()) {
			// The action is compared without masking, so only single-pointer ACTION_UP and
			// ACTION_CANCEL match.
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
				// No input view means no focus to consult, so the background falls back to the
				// enabled state.
				EditText editText = mEditText.getInputView();
				if (editText == null) {
					bg.setState(ENABLED_STATE_SET);
				} else if (!mFocusChangeListen || !editText.isEnabled() || !editText.isFocused()) {
					// Focus tracking off, a disabled input or an unfocused input all show the
					// enabled state, and the input is asked for focus.
					bg.setState(XdroidEditText.ENABLED_STATE_SET);
					editText.requestFocus();
				} else {
					bg.setState(XdroidEditText.FOCUSED_STATE_SET);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				bg.setState(XdroidEditText.ENABLED_STATE_SET);
				break;
			}
		}
		// Never intercepts: the container only observes, so the inner input keeps getting its
		// touches.
		return false;
	}

	/**
	 * 处理背景状态后交给父类处理触摸事件
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// 自己处理背景
		Drawable bg = getBackground();
		// Same background rule as onInterceptTouchEvent, applied to touches the container handles
		// itself; both paths end in super.onTouchEvent, so click handling still runs.
		if (bg != null && bg.isStateful()) {
			if (mToggleBackground && isEnabled()) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_UP:
					EditText editText = mEditText.getInputView();
					if (editText == null) {
						bg.setState(XdroidEditText.ENABLED_STATE_SET);
					} else if (!mFocusChangeListen || !editText.isEnabled() || !editText.isFocused()) {
						bg.setState(XdroidEditText.ENABLED_STATE_SET);
						editText.requestFocus();
					} else {
						bg.setState(XdroidEditText.FOCUSED_STATE_SET);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					bg.setState(XdroidEditText.ENABLED_STATE_SET);
					break;
				}
			}
			return super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	private void initialize() {
		// The layout must be set before getView can return the inflated composite, and mEditText
		// must exist before setRound and setFocusChangeListener, which both use it.
		setViewResid(PlugResourceUtil.getLayoutIdByName("plugcommon_layout_composite_edit"));
		mEditText = (CompositedEditText) getView();
		setRound(true);
		setFocusChangeListener(false);
		setDynamicToggleBg(true);
		// Installed on super so that the public setOnClickListener below can store the caller's
		// listener without replacing this forwarder.
		super.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnClickListener != null) {
					mOnClickListener.onClick(v);
				}
				if (mEditText.mClickListener != null) {
					mEditText.mClickListener.onLayoutClick(mEditText);
				}
			}
		});
	}

	/**
	 * Acts only when the value changes, so if the inherited mbRound already equals the argument
	 * nothing is applied. Both shapes give the container and the composite the same minimum
	 * height; only the background selector differs.
	 */
	@Override
	public void setRound(boolean isRound) {
		if (mbRound != isRound) {
			mbRound = isRound;
			if (mbRound) {
				setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_edittext_background_selector"));
				int imageHeight = PlugResourceUtil.getDimenHeighgtByName("edittext_min_height");
				setMinimumHeight(imageHeight);
				mEditText.setMinimumHeight(imageHeight);
			} else {
				setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_list_item_background_selector"));
				int imageHeight = PlugResourceUtil.getDimenHeighgtByName("edittext_min_height");
				setMinimumHeight(imageHeight);
				mEditText.setMinimumHeight(imageHeight);
			}
		}
	}

	@Override
	public void setFocusChangeListener(boolean isListen) {
		// Returns early on no change so the focus listener is not set again.
		if (isListen == mFocusChangeListen)
			return;
		mFocusChangeListen = isListen;

		// If the composite has no input view the flag is still stored for the touch handlers, but
		// no listener is attached.
		EditText editText = mEditText.getInputView();
		if (editText != null) {
			if (isListen) {
				editText.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						Drawable bg = getBackground();
						if (bg != null && bg.isStateful()) {
							if (!hasFocus) {
								bg.setState(XdroidEditText.ENABLED_STATE_SET);
							} else {
								bg.setState(XdroidEditText.FOCUSED_STATE_SET);
							}
						}
					}
				});
			} else {
				editText.setOnFocusChangeListener(null);
			}
		}
	}

	public final boolean isDynamicToggleBg() {
		return mDynamicToggleBg;
	}

	/**
	 * Stored here and also passed to setToggleBackground.
	 */
	public final void setDynamicToggleBg(boolean toggle) {
		mDynamicToggleBg = toggle;
		setToggleBackground(toggle);
	}

	/**
	 * Gives direct access to the composite; the getters and setters that follow each forward one
	 * call to it unchanged.
	 */
	public final CompositedEditText getEditText() {
		return mEditText;
	}

	public final void setTextWatcher(TextWatcher textWatcher) {
		mEditText.setTextWatcher(textWatcher);
	}

	public final EditText getInputView() {
		return mEditText.getInputView();
	}

	public final void cancelBackground() {
	}

	public final void displayBackground() {
	}

	public final CharSequence getFixedText() {
		return mEditText.getFixedText();
	}

	public final void setFixedText(CharSequence text) {
		mEditText.setFixedText(text);
	}

	public final void setFixedText(int resid) {
		mEditText.setFixedText(resid);
	}

	public final float getFixedTextSize() {
		return mEditText.getFixedTextSize();
	}

	public final void setFixedTextSize(float size) {
		mEditText.setFixedTextSize(size);
	}

	public final ColorStateList getFixedTextColor() {
		return mEditText.getFixedTextColor();
	}

	public final void setFixedTextColor(ColorStateList colorStateList) {
		mEditText.setFixedTextColor(colorStateList);
	}

	public final void setFixedTextColor(int color) {
		mEditText.setFixedTextColor(color);
	}

	public final CharSequence getInputText() {
		return mEditText.getInputText();
	}

	public final void setInputText(CharSequence text) {
		mEditText.setInputText(text);
	}

	public final void setInputText(int resid) {
		mEditText.setInputText(resid);
	}

	public final float getInputTextSize() {
		return mEditText.getInputTextSize();
	}

	public final void setInputTextSize(float size) {
		mEditText.setInputTextSize(size);
	}

	public final ColorStateList getInputTextColor() {
		return mEditText.getInputTextColor();
	}

	public final void setInputTextColor(ColorStateList colorStateList) {
		mEditText.setInputTextColor(colorStateList);
	}

	public final void setInputTextColor(int color) {
		mEditText.setInputTextColor(color);
	}

	public final Drawable getDrawableLeft() {
		return mEditText.getDrawableLeft();
	}

	public final void setDrawableLeft(Drawable drawableLeft) {
		mEditText.setDrawableLeft(drawableLeft);
	}

	public final void setDrawableLeft(int drawableLeft) {
		mEditText.setDrawableLeft(drawableLeft);
	}

	public final Drawable getDrawableRight() {
		return mEditText.getDrawableRight();
	}

	public final void setDrawableRight(Drawable drawableRight) {
		mEditText.setDrawableRight(drawableRight);
	}

	public final void setDrawableRight(int drawableRight) {
		mEditText.setDrawableRight(drawableRight);
	}

	public final void refresh() {
		mEditText.refresh();
	}

	public final CharSequence getInputHintText() {
		return mEditText.getInputHintText();
	}

	public final void setInputHintText(CharSequence hintText) {
		mEditText.setInputHintText(hintText);
	}

	public final void setInputHintTextColor(int color) {
		mEditText.setInputHintTextColor(color);
	}

	public final int getInputTextGravity() {
		return mEditText.getInputTextGravity();
	}

	public final void setInputTextGravity(int gravity) {
		mEditText.setInputTextGravity(gravity);
	}

	public final int getInputType() {
		return mEditText.getInputType();
	}

	public final void setInputType(int inputType) {
		mEditText.setInputType(inputType);
	}

	public final int getInputMaxLength() {
		return mEditText.getInputMaxLength();
	}

	public final void setInputMaxLength(int maxLength) {
		mEditText.setInputMaxLength(maxLength);
	}

	public final int getImeOptions() {
		return mEditText.getImeOptions();
	}

	public final void setImeOptions(int imeOptions) {
		mEditText.setImeOptions(imeOptions);
	}

	/**
	 * Looks the id up through the context's Resources; an unknown id throws
	 * Resources.NotFoundException.
	 */
	public ColorStateList getColorStateListById(int id) {
		return this.getContext().getResources().getColorStateList(id);
	}

	public final TextView getFixedView() {
		return mEditText.getFixedView();
	}

	public final ImageView getLeftImage() {
		return mEditText.getLeftImage();
	}

	public final ImageView getLeftImage2() {
		return mEditText.getLeftImage2();
	}

	public final ImageView getRightImage() {
		return mEditText.getRightImage();
	}

	public final View getRightImageLayout() {
		return mEditText.getRightImageLayout();
	}

	public final ImageView getRightImage2() {
		return mEditText.getRightImage2();
	}

	public final View getRightImageLayout2() {
		return mEditText.getRightImageLayout2();
	}

	public final View getRightImageLayout3() {
		return mEditText.getRightImageLayout3();
	}

	public final TextView getRightTextView() {
		return mEditText.getRightTextView();
	}

	public final View getRightTextLayout() {
		return mEditText.getRightTextLayout();
	}

	public final int getFixedTextWidth() {
		return mEditText.getFixedTextWidth();
	}

	public final void setFixedTextWidth(int width) {
		mEditText.setFixedTextWidth(width);
	}

	public final int getLeftImageWidth() {
		return mEditText.getLeftImageWidth();
	}

	public final void setLeftImageWidth(int width) {
		mEditText.setLeftImageWidth(width);
	}

	public final int getRightImageWidth() {
		return mEditText.getRightImageWidth();
	}

	public final void setRightImageWidth(int width) {
		mEditText.setRightImageWidth(width);
	}

	public final void setRightImageClickListener(View.OnClickListener listener) {
		mEditText.setRightImageClickListener(listener);
	}

	public final void setLeftImageClickListener(View.OnClickListener listener) {
		mEditText.setLeftImageClickListener(listener);
	}

	/**
	 * Requires the composite's input view to exist; the text is appended to it directly.
	 */
	public final void append(CharSequence text) {
		mEditText.getInputView().append(text);
	}

	public final void setPassword() {
		mEditText.setPassword();
	}

	public final void setClickListener(CopoisitedTextOnClickListener clickListener) {
		mEditText.setClickListener(clickListener);
	}

	public final void setIsAutoComplete(boolean isAutoComplete) {
		mEditText.setIsAutoComplete(isAutoComplete);
	}

	/**
	 * The listener goes to the composite for clicks on the inner view and is kept in
	 * mOnClickListener for clicks on the container.
	 */
	public final void setOnClickListener(View.OnClickListener l) {
		mOnClickListener = l;
		mEditText.setOnClickListener(l);
	}

	/**
	 * 设置为使用大号字体
	 * 
	 * @param b
	 */
	public void setIsUseBigFont(boolean b) {
		mEditText.setIsUseBigFont(b);
	}

	public void setFixTextBold(boolean b) {
		mEditText.setFixTextBold(b);
	}

	public void setInputTextBold(boolean b) {
		mEditText.setInputTextBold(b);
	}

	public final void setPrivateImeOptions(String privateImeOptions) {
		mEditText.setPrivateImeOptions(privateImeOptions);
	}

	/**
	 * 测量左边文本所占用的长度
	 * 
	 * @param text
	 */
	public int measureFixedTextWidth(String text) {
		return mEditText.measureFixedTextWidth(text);
	}

	/**
	 * Resolves the string resource through the view's context, then measures it like the String
	 * overload.
	 */
	public int measureFixedTextWidth(int resid) {
		String text = this.getContext().getResources().getString(resid);
		return mEditText.measureFixedTextWidth(text);
	}

	public int measureFixedTextWidth(int resid[]) {
		// Starts at LayoutParams.WRAP_CONTENT (-2), so any non-negative width wins and a null or
		// empty array returns -2; for widths 30 and 45 the result is 45.
		int max = LayoutParams.WRAP_CONTENT;
		if (resid != null) {
			for (int i = 0; i < resid.length; i++) {
				max = Math.max(max, measureFixedTextWidth(resid[i]));
			}
		}
		return max;
	}

	public void setChoiceListString(List<String> companyNamesList) {
		mEditText.setChoiceListString(companyNamesList);
	}

	public void setDropListOnItemClickLisenter(
			CompositedEditText.DropItemClickLisenter dropItemOnClickLisenter) {
		mEditText.setDropListOnItemClickLisenter(dropItemOnClickLisenter);
	}

	public int measureFixedTextWidth(String[] texts) {
		// Same maximum as the resource-id array overload, with each string measured directly.
		int max = LayoutParams.WRAP_CONTENT;
		if (texts != null) {
			for (int i = 0; i < texts.length; i++) {
				max = Math.max(max, measureFixedTextWidth(texts[i]));
			}
		}
		return max;
	}

	/**
	 * Sets long-clickability on the composite only; the container's own flag is left as it was.
	 */
	@Override
	public void setLongClickable(boolean longClickable) {
		mEditText.setLongClickable(longClickable);
	}
}
