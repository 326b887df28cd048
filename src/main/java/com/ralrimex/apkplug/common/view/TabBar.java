package com.ralrimex.apkplug.common.view;

import android.support.v4.app.FragmentTransaction;

/**
 * Tabs of the top bar (the tab style's bar or the mini tab bar under it). Tabs are made with
 * newTab, added with addTab, and report selection to their TabListener; the first tab added is
 * selected.
 */
public interface TabBar {

	public Tab newTab();

	public void addTab(Tab tab);

	/**
	 * With the animation on, the indicator under the selected tab slides to the new tab instead
	 * of jumping.
	 */
	public void setScrollAnimationEnabled(boolean enabled);

	/**
	 * Drawable resource shown between the tabs; 0 shows none.
	 */
	public void setTabBarDividerDrawable(int resId);

	/**
	 * Gets the selection changes. ft is a transaction of the activity's fragment manager that is
	 * committed afterwards when the listener put anything into it; it is null when the activity
	 * has no support fragment manager.
	 */
	public interface TabListener {
		public void onTabSelected(Tab tab, FragmentTransaction ft);

		public void onTabUnselected(Tab tab, FragmentTransaction ft);

		public void onTabReselected(Tab tab, FragmentTransaction ft);
	}

	public static abstract class Tab {
		public abstract Tab setText(CharSequence text);

		public abstract CharSequence getText();

		public abstract Tab setTag(Object tag);

		public abstract Object getTag();

		public abstract Tab setTabListener(TabListener listener);

		public abstract int getPosition();
	}
}
