/*
 * Landscape form of the resident panel that only passes each constructor on to
 * LocalizePanelBaseView, so all its behaviour comes from that base class.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.util.AttributeSet;

/**
  * 本地驻留面板的横屏视图.
  * 
  * 
  */
public class LocalizePanelLandscape extends LocalizePanelBaseView {

	public LocalizePanelLandscape(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LocalizePanelLandscape(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalizePanelLandscape(Context context) {
		super(context);
	}
	
}
