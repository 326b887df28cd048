/*
 * Configures a MultiButtonLayout for single selection by setting the inherited mSelectMode in both
 * constructors; setButtonEnabled forwards to the inherited setButtonEnable.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.util.AttributeSet;

public class ButtonSingleSelect extends MultiButtonLayout
{ 
    public ButtonSingleSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }
    
    public ButtonSingleSelect(Context context) {
        super(context);
        internalInit();
    }

    private void internalInit() {
        mSelectMode = SelectMode.SINGLE_MODE;   
    }
    
    public void setButtonEnabled(boolean enabled) {
    	setButtonEnable(enabled);
	}    
}
