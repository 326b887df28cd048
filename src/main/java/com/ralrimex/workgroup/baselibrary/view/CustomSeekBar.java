/*
 * A SeekBar whose touch handling can be switched off. While isCanScroll is false, touches are
 * refused, so the user cannot drag the thumb, but code can still set progress.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar{
	
    private boolean isCanScroll = true;

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context) {
        super(context);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
         if(isCanScroll){
              return super.onTouchEvent(event);
         }
         // Returning false leaves the event unconsumed, so it goes on to parent views.
         return false;
    }  
    
    public boolean setScrollAble(boolean isCanScroll){
         return this.isCanScroll = isCanScroll;
    }  
}
