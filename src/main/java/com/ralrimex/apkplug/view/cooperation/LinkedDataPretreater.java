package com.ralrimex.apkplug.view.cooperation;

/**
 * Callback that turns link text and a style id into processed text.
 */
public interface LinkedDataPretreater {
	public String pretreat(String linkedData,int styleID);
}
