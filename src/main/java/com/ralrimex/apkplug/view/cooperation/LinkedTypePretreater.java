package com.ralrimex.apkplug.view.cooperation;

import android.view.Menu;

/**
 * Callback given a menu, link text and style id; returns a boolean.
 */
public interface LinkedTypePretreater {
	public boolean pretreat(Menu menu,String linkedData,int styleID);
}
