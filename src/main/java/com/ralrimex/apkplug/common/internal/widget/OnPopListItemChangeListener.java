package com.ralrimex.apkplug.common.internal.widget;

/**
 * Told which row of a popup list became the checked one.
 */
public interface OnPopListItemChangeListener {
	void onItemChanged(int position);
}
