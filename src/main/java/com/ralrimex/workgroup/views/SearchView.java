/*
 * A search bar that reports its height to a single registered listener. After every measure pass
 * it sends the measured height, and when it is set to GONE it sends 0, so the listener can lay
 * other content out to match.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralrimex.apkplug.common.view.CooldroidSearch;

public class SearchView extends CooldroidSearch {

    private OnHeightChangeListener mListener;

    public SearchView(Context context) {
        super(context);
    }
    
    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public interface OnHeightChangeListener {
    	void OnHeightChange(int height);
    }
    
    public void setOnHeightChangeListener(OnHeightChangeListener listener) {
    	mListener = listener;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	if (mListener != null) {
    		// Measuring can run several times per layout, so the listener may receive the same
    		// height repeatedly.
    		mListener.OnHeightChange(getMeasuredHeight());
    	}
    }
    
    @Override
    public void setVisibility(int visibility) {
    	super.setVisibility(visibility);
    	// INVISIBLE still occupies space, so only GONE reports a zero height.
    	if (visibility == View.GONE) {
    		if (mListener != null) {
        		mListener.OnHeightChange(0);
        	}
    	}
    }
}
