package com.ralrimex.apkplug.view.list.swipeMenuRecycleView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one swipe menu, in the order a SwipeMenuCreator adds them.
 */
public class SwipeMenu {

	private Context mContext;
	private List<SwipeMenuItem> mItems;

	public SwipeMenu(Context context) {
		mContext = context;
		mItems = new ArrayList<SwipeMenuItem>();
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
