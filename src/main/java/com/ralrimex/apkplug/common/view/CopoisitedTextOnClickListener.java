package com.ralrimex.apkplug.common.view;

import android.view.View;

/**
 * 
 * Listener used to create call backs from the {@link CooldroidTextView} for a state
 * change.
 *
 */
public class CopoisitedTextOnClickListener {
	
	/**
	 * Called when the composite view is clicked.
	 * @param v the composite view
	 */
    public void onLayoutClick(View v) {  
    }
    
	/**
	 * Call back for the right image view. You can define it as a delete event.
	 * @param v 
	 */
    public void onRightImageClick(View v) {  
    }
    
    /**
     * Call back for the left image view.
     * @param v
     */
    public void onLeftImageClick(View v) {  
    }
    
    /**
     * Call back for the fixed view.
     * @param v
     */
    public void onFixedTextClick(View v) {  
    }
    
    /**
     * Call back for the input view.
     * @param v
     */
    public void onInputTextClick(View v) {  
    }
}
