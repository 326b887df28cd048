/*
 * Wraps a CompositedTextView, inflated from the plug layout plugcommon_layout_composite_text, in a
 * BaseOnTouchView with a toggled background and focus handling, and forwards text, colour, size,
 * drawable and listener calls to it. Clicks and an unhandled DPAD_CENTER key follow one path: the
 * listener given to setOnClickListener runs first, then onLayoutClick of the inner view's
 * CopoisitedTextOnClickListener. That order holds because initialize installs a fixed dispatcher
 * on the base class, and the overridden setOnClickListener only stores the listener for that
 * dispatcher to call rather than replacing it.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

public class CooldroidTextView extends BaseOnTouchView {
	
	public static final int LEFT_IMAGE = 1;
	
	public static final int FIXED_VIEW = 2;
	
	public static final int INPUT_VIEW = 3;
	
	public static final int RIGHT_IMAGE = 4;
	
	public static final int TOTAL_LAYOUT = 5;
	
	/**
	 * Inner composite view taken from the base class after the layout id is set; all forwarded
	 * calls go to it.
	 */
	private CompositedTextView mTextView;
	
	/**
	 * Outside click listener, kept apart from the base class listener, which stays the dispatcher
	 * set in initialize; null means no outside listener.
	 */
	private OnClickListener mOnClickListener = null;
	
	public CooldroidTextView(Context context) {
        // Passes a null attribute set, so both constructors run initialize exactly once.
        this(context, null);
    }

    public CooldroidTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    
    private void initialize() {
    	// The layout id is set first and getView is read only afterwards, and the result is cast,
    	// so whatever getView returns must be a CompositedTextView.
    	setViewResid(PlugResourceUtil.getLayoutIdByName("plugcommon_layout_composite_text"));
    	mTextView = (CompositedTextView) getView();
    	// Turns on the base class background toggle and focus listener by default;
    	// setDynamicToggleBg can turn the toggle off later.
    	setDynamicToggleBg(true);
    	setFocusChangeListener(true);
    	// super is used so this dispatcher is installed on the base class; the overridden
    	// setOnClickListener below would only store it in mOnClickListener.
    	super.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each listener is checked for null, so a click with neither set does nothing;
				// mClickListener is read straight from the inner view's field.
				if ( mOnClickListener != null ) {
					mOnClickListener.onClick(v);
				}
				if ( mTextView.mClickListener != null ) {
					mTextView.mClickListener.onLayoutClick(mTextView);
				}
			}
		});
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the inner view gets the key first; an unhandled DPAD_CENTER acts as a click
        if ( mTextView.onKeyDown(keyCode, event) ) {
            // A key the inner view consumes is not treated as a click, even DPAD_CENTER.
            return true;
        }
        if ( keyCode == KeyEvent.KEYCODE_DPAD_CENTER ) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(this);
            }
            if (mTextView.mClickListener != null) {
                mTextView.mClickListener.onLayoutClick(mTextView);
            }
            return true;
        }
		
		// A key handled by the inner view or as a click above does not reach the base class,
		// which would click once more on key-up; any other key does, and its result is returned.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * check the support for translucent background 
	 * @return true or false
	 */
	public final boolean isDynamicToggleBg() {
    	return isToggleBackground();
	}
    
	/**
	 * set the support for translucent background
	 * @param isDynamic
	 */
    public final void setDynamicToggleBg(boolean isDynamic) {
    	// Turns the base class background toggle on or off; initialize turns it on.
    	setToggleBackground(isDynamic);
    }
    
    /**
     * display translucent background
     */
    public final void displayBackground() {
    	// Turns the selected state on through the base class; cancelBackground turns it off again.
    	setSelectedStatus(true);
    }
    
    /**
     * cancel translucent background
     */
    public final void cancelBackground() {
    	setSelectedStatus(false);
    }
	
	/**
	 * get the composite view content
	 * @return CmpositeView
	 */
    public final CompositedTextView getTextView() {
    	return mTextView;
    }
    
    /**
     * get the input view
     */
    public final TextView getInputView() {
    	return mTextView.getInputView();
    }
    
    public final CharSequence getFixedText() {
    	return mTextView.getFixedText();
    }
    
    public final void setFixedText(CharSequence text) {
    	mTextView.setFixedText(text);
    }
    
    public final float getFixedTextSize() {
    	return mTextView.getFixedTextSize();
    }
    
    public final void setFixedTextSize(float pixels) {
    	mTextView.setFixedTextSize(pixels);
    }
    
    public final void setFixedTextLength(int maxLength) {
    	mTextView.setFixedTextLength(maxLength);
    }
    
    public final ColorStateList getFixedTextColor() {
    	return mTextView.getFixedTextColor();
    }

    public final void setFixedTextColor(ColorStateList colors) {
        mTextView.setFixedTextColor(colors);
    }
    
    public final CharSequence getInputText() {
    	return mTextView.getInputText();
    }
    
    public final void setInputText(CharSequence text) {
    	mTextView.setInputText(text);
    }
    
    public final float getInputTextSize() {
    	return mTextView.getInputTextSize();
    }
    
    public final void setInputTextSize(float pixels) {
    	mTextView.setInputTextSize(pixels);
    }
    
    public final void setInputTextLength(int maxLength) {
    	mTextView.setInputTextLength(maxLength);
    }
    
    public final ColorStateList getInputTextColor() {
    	return mTextView.getInputTextColor();
    }
    
    public final void setInputTextColor(ColorStateList colors) {
        mTextView.setInputTextColor(colors);
    }
    
    /**
     * Returns the drawable for the left side view of the composite view.
     * @return
     */
    public final Drawable getDrawableLeft() {
    	return mTextView.getDrawableLeft();
    }
    
    /**
     * Sets the composite view to display the given drawable as left side view.
     * Any drawables specified previously will no longer be displayed.
     * @param d
     */
    public final void setDrawableLeft(Drawable d) {
    	mTextView.setDrawableLeft(d);
    }
    
    public final Drawable getDrawableRight() {
    	return mTextView.getDrawableRight();
    }
    
    public final void setDrawableRight(Drawable d) {
    	mTextView.setDrawableRight(d);
    }
    
    /**
     * Refresh the composite view.
     */
    public final void refresh() {
    	mTextView.refresh();
    }
    
    public final int getInputTextGravity() {
    	return mTextView.getInputTextGravity();
    }
    
    public final void setInputTextGravity(int gravity) {
    	mTextView.setInputTextGravity(gravity);
    }
    
    public final void setFixedTextColor(int color) {
    	mTextView.setFixedTextColor(color);
    }
    
    public final void setInputTextColor(int color) {
    	mTextView.setInputTextColor(color);
    }
    
    public final void setFixedText(int resid) {
    	mTextView.setFixedText(resid);
    }
    
    public final void setInputText(int resid) {
    	mTextView.setInputText(resid);
    }
    
    public final void setDrawableLeft(int resid) {
    	mTextView.setDrawableLeft(resid);
    }
    
    public final void setDrawableRight(int resid) {
    	mTextView.setDrawableRight(resid);
    }
    
    public final TextView getFixedView() {
    	return mTextView.getFixedView();
    }
    
    public final ImageView getLeftImage() {
    	return mTextView.getLeftImage();
    }
    
    public final ImageView getRightImage() {
    	return mTextView.getRightImage();
    }
    
    public final int getFixedTextWidth() {
    	return mTextView.getFixedTextWidth();
    }
    
    public final void setFixedTextWidth(int width) {
    	mTextView.setFixedTextWidth(width);
    }
    
    public final int getLeftImageWidth() {
    	return mTextView.getLeftImageWidth();
    }
    
    public final int getRightImageWidth() {
    	return mTextView.getRightImageWidth();
    }
    
    public final void setLeftImageWidth(int width) {
    	mTextView.setLeftImageWidth(width);
    }
    
    public final void setRightImageWidth(int width) {
    	mTextView.setRightImageWidth(width);
    }
    
    public final void setRightImageClickListener(OnClickListener l) {
    	mTextView.setRightImageClickListener(l);
    }
    
    public final void setLeftImageClickListener(OnClickListener l) {
    	mTextView.setLeftImageClickListener(l);
    }

    public final void append(CharSequence text) {
    	mTextView.append(text);
    }
    
    /**
     * Composite view click listener and call back.
     * @param l
     */
    public final void setClickListener(CopoisitedTextOnClickListener l) {
    	// Its onLayoutClick is what the click dispatcher and onKeyDown call after the outside
    	// listener.
    	mTextView.setClickListener(l);
    }
    
    @Override
	public void setOnClickListener(OnClickListener l) {
    	// The listener is stored for the dispatcher set in initialize instead of replacing it, so
    	// clicks on this view still also reach onLayoutClick.
    	mOnClickListener = l;
    	// It is also handed to the inner view, so clicks handled there can reach the same
    	// listener.
    	mTextView.setOnClickListener(l);
	}
    
    public final void setOnOkEvent(final int okId) {
    	mTextView.setOnOkEvent(okId);
    }
    
    public final void setPassword() {
    	mTextView.setPassword();
    }
    
    public void setIsUseBigFont(boolean isBigFont){
    	mTextView.setIsUseBigFont(isBigFont);
    }
    
    public void setFixTextBold(boolean isBold){
    	mTextView.setFixTextBold(isBold);
    }
    
    public void setInputTextBold(boolean isBold){
    	mTextView.setInputTextBold(isBold);
    }
}
