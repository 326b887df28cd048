/*
 * Builds a row of equal-width text cells inside a given container, one per added tab, and keeps
 * one tab selected. Selecting a tab unmarks the old cell, marks the new one, moves the underline
 * and calls both tabs' listeners inside one fragment transaction, which is committed at the end.
 * TabStrip draws the underline at a fractional position, so a subclass can animate it by calling
 * setIndicatorPosition repeatedly. The first tab added is selected automatically.
 */
package com.ralrimex.apkplug.common.internal.app;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.TabBar;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.ArrayList;

/**
 * TabBar drawn into a container of the top bar: one text cell per tab, with a line under the
 * selected one.
 */
public class TabBarImpl implements TabBar {

	protected final Activity mActivity;
	/**
	 * Added to the container in the constructor and filling it; its children are the tab cells, in
	 * the order the tabs were added.
	 */
	protected final TabStrip mTabStrip;
	private final ArrayList<TabImpl> mTabs = new ArrayList<TabImpl>();
	private TabImpl mSelectedTab;
	private boolean mScrollAnimationEnabled;

	public TabBarImpl(Activity activity, ViewGroup container) {
		mActivity = activity;
		mTabStrip = new TabStrip(activity);
		container.addView(mTabStrip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public Tab newTab() {
		return new TabImpl();
	}

	@Override
	public void addTab(Tab tab) {
		final TabImpl impl = (TabImpl) tab;
		// The position is the list index at add time. Nothing here removes tabs, so it matches
		// both mTabs and the strip's child order.
		impl.mPosition = mTabs.size();
		mTabs.add(impl);
		TextView view = new TextView(mActivity);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine();
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		view.setText(impl.mText);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(impl);
			}
		});
		impl.mView = view;
		// Width 0 with weight 1 gives every cell the same share. onDraw relies on this when it
		// computes cellWidth as width / count.
		mTabStrip.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		// The first tab added is selected at once, so its listener is called from inside addTab.
		if (mSelectedTab == null) {
			selectTab(impl);
		}
	}

	@Override
	public void setScrollAnimationEnabled(boolean enabled) {
		mScrollAnimationEnabled = enabled;
	}

	public boolean isScrollAnimationEnabled() {
		return mScrollAnimationEnabled;
	}

	@Override
	public void setTabBarDividerDrawable(int resId) {
		// resId 0 turns dividers off; any other id is loaded as the divider between cells.
		if (resId == 0) {
			mTabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
			mTabStrip.setDividerDrawable(null);
		} else {
			mTabStrip.setDividerDrawable(mActivity.getResources().getDrawable(resId));
			mTabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		}
	}

	/**
	 * Tells the listeners of the old and the new tab, inside one fragment transaction.
	 */
	void selectTab(TabImpl tab) {
		FragmentTransaction ft = null;
		// Only a FragmentActivity has the support fragment manager; with any other activity the
		// listeners receive a null transaction.
		if (mActivity instanceof FragmentActivity) {
			ft = ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction().disallowAddToBackStack();
		}
		// Tapping the current tab only reports a reselection; the cell state and the indicator
		// stay as they are.
		if (mSelectedTab == tab) {
			if (tab.mListener != null) {
				tab.mListener.onTabReselected(tab, ft);
			}
		} else {
			TabImpl old = mSelectedTab;
			if (old != null) {
				old.mView.setSelected(false);
				if (old.mListener != null) {
					old.mListener.onTabUnselected(old, ft);
				}
			}
			mSelectedTab = tab;
			tab.mView.setSelected(true);
			// An old position of -1 tells onSelectedTabChanged that no tab was selected before.
			onSelectedTabChanged(old == null ? -1 : old.mPosition, tab.mPosition);
			if (tab.mListener != null) {
				tab.mListener.onTabSelected(tab, ft);
			}
		}
		// Committed only if a listener added operations; an empty transaction is simply dropped.
		if (ft != null && !ft.isEmpty()) {
			ft.commit();
		}
	}

	/**
	 * Moves the indicator under the newly selected tab.
	 */
	protected void onSelectedTabChanged(int oldPosition, int newPosition) {
		mTabStrip.setIndicatorPosition(newPosition);
	}

	/**
	 * The row of tab cells; it draws the indicator line under the cell at a (fractional) position.
	 */
	protected static class TabStrip extends LinearLayout {
		private final Paint mIndicatorPaint = new Paint();
		private final int mIndicatorHeight;
		/**
		 * Stays -1 until a tab is selected, and onDraw draws nothing while it is negative.
		 */
		private float mIndicatorPosition = -1;

		TabStrip(Activity activity) {
			super(activity);
			setOrientation(HORIZONTAL);
			setWillNotDraw(false);
			int color = PlugResourceUtil.getColorByName("font_color_orange");
			// If the named color resolves to 0, a built-in ARGB constant is used instead.
			mIndicatorPaint.setColor(color != 0 ? color : 0xFFFF8A00);
			// 2 dp rounded to whole pixels; at density 3 the line is 6 px high.
			mIndicatorHeight = (int) (2 * activity.getResources().getDisplayMetrics().density + 0.5f);
		}

		void setIndicatorPosition(float position) {
			mIndicatorPosition = position;
			invalidate();
		}

		float getIndicatorPosition() {
			return mIndicatorPosition;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int count = getChildCount();
			if (count == 0 || mIndicatorPosition < 0) {
				return;
			}
			// Example: a width of 300 with 3 cells gives cellWidth 100, and position 1.5 draws the
			// line from 150 to 250. Fractional positions are how an animated slide lands between
			// cells.
			float cellWidth = (float) getWidth() / count;
			float left = mIndicatorPosition * cellWidth;
			canvas.drawRect(left, getHeight() - mIndicatorHeight, left + cellWidth, getHeight(), mIndicatorPaint);
		}
	}

	class TabImpl extends Tab {
		private CharSequence mText;
		private Object mTag;
		private TabListener mListener;
		/**
		 * -1 until addTab assigns the index.
		 */
		private int mPosition = -1;
		private TextView mView;

		@Override
		public Tab setText(CharSequence text) {
			mText = text;
			// mView exists only after addTab, so a text change before that is applied when the
			// cell is created.
			if (mView != null) {
				mView.setText(text);
			}
			return this;
		}

		@Override
		public CharSequence getText() {
			return mText;
		}

		@Override
		public Tab setTag(Object tag) {
			mTag = tag;
			return this;
		}

		@Override
		public Object getTag() {
			return mTag;
		}

		@Override
		public Tab setTabListener(TabListener listener) {
			mListener = listener;
			return this;
		}

		@Override
		public int getPosition() {
			return mPosition;
		}
	}
}
