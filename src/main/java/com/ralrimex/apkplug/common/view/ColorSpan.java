package com.ralrimex.apkplug.common.view;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Colors the text it covers, used to highlight the matched part of a list entry.
 */
public class ColorSpan extends CharacterStyle implements UpdateAppearance {

	private final int mColor;

	public ColorSpan(int color) {
		mColor = color;
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setColor(mColor);
	}
}
