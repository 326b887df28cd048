/*
 * A text view that always reports itself as focused, so marquee scrolling keeps running even when
 * the view does not hold focus.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ralrimex.workgroup.baselibrary.view.EmotionTextView;

public class AlwaysMarqueeTextView extends EmotionTextView {
    
    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }
    
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * Android runs a marquee only while the text view counts as focused.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
