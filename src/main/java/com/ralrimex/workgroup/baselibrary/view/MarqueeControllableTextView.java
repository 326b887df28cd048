/*
 * TextView whose isFocused can be forced to report true, so behaviour the framework ties to focus,
 * such as marquee scrolling, runs while other views hold focus.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewDebug;

public class MarqueeControllableTextView extends AppCompatTextView {

    private boolean mControllable;

    public MarqueeControllableTextView(Context context) {
        super(context);
    }

    public MarqueeControllableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeControllableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused() {
        // Once controllable is set it reports focused; otherwise the real focus state is returned.
        if(mControllable) {
            return mControllable;
        }else {
            return super.isFocused();
        }
    }

    public void setControllable(boolean controllable) {
        mControllable = controllable;
    }

}
