/*
 * A horizontally scrolling tab strip whose single scroll child is a vertical container holding a
 * row of tabs and, optionally, an indicator image under the selected tab. Each tab view, either a
 * generated TextView or a caller-supplied custom view, is wrapped in a TabItemContainer whose
 * click is routed to setTabSelected(View). That method updates mSelectedItemIndex, restyles the
 * old and new tabs and reports to the TabBarListener. Measurement is shared: TabBar.onMeasure
 * writes mMaxTabItemWidth, which each TabItemContainer reads to cap its width. LinearLayoutInner
 * then stretches the row and places the indicator at mSelectedItemIndex times the tab width.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.wq.message.R;

import java.util.HashMap;
import java.util.Map;

public class TabBar extends HorizontalScrollView {

	/**
	 * Callbacks fired from tab clicks; every index passed is a position in the tab row.
	 */
	public interface TabBarListener {
		public void onTabReselected(int index);

		public void onTabSelected(int index);

		public void onTabUnselected(int index);
	}
	
	/**
	 * Lets a custom tab view restyle itself when it gains or loses selection, since only generated
	 * text tabs are recoloured by the bar.
	 */
	public interface IOnItemViewSelectedListener {
		public static final int ITEM_VIEW_STATE_SELECTED  = 1;
		public static final int ITEM_VIEW_STATE_UNSELECTED  = 2;
		
		public void onItemViewSelectedStateChange(final View view, final int state);
	}

	/**
	 * Index of the selected tab in mTabContainer; starts at 0, so the first tab added is drawn as
	 * selected.
	 */
	private int mSelectedItemIndex = 0;

	private static int INVALID_POS = -1;

	private LinearLayout mTabContainer;
	private View.OnClickListener mTabItemClickListener;
	/**
	 * Minimum tab width in pixels, read from the styled attributes with a default of 180 px.
	 */
	private int mMinTabItemWidth;
	/**
	 * Cap on a tab's width, shared with TabItemContainer.onMeasure; a value of 0 or less means no
	 * cap.
	 */
	private int mMaxTabItemWidth;
	private LinearLayout mRootContainer;
	private ImageView mBottomSelectedBar;
	private DisplayMetrics mDisplayMetrics;
	private TabBarListener mTabBarListener;
	/**
	 * Keys are the custom views themselves, not their wrappers; a key present with a null value
	 * still marks the view as custom.
	 */
	private Map<View, IOnItemViewSelectedListener> mCustomViews;

	public TabBar(Context context) {
		super(context);
		initializeTabBar(null);
	}

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeTabBar(attrs);
	}

	public TabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeTabBar(attrs);
	}

	/**
	 * Builds the fixed view tree once; setBottomBar depends on mRootContainer already existing, so
	 * it runs only after the root has been added.
	 */
	void initializeTabBar(AttributeSet attrs) {
		mDisplayMetrics = getContext().getResources().getDisplayMetrics();
		// 320 dp converted to pixels and rounded by adding 0.5 before truncation; onMeasure later
		// narrows this.
		mMaxTabItemWidth = (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 320, mDisplayMetrics) + .5f);

		this.setHorizontalScrollBarEnabled(false);
		this.setFillViewport(true);

		int rootContainerHeight = (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 22, mDisplayMetrics) + .5f);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, rootContainerHeight);
		// Gives the bar a default height of 22 dp; a parent may still replace these params when
		// the view is added.
		this.setLayoutParams(layoutParams);

		// retrieve styled attributes
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.Adrian_Custom_TabBar);

		Drawable divider = null;
		Drawable selectedBar = null;
		// Attributes are read by index: index 3 is the minimum width, 2 the divider, 0 whether to
		// show the indicator and 1 the indicator drawable.
		mMinTabItemWidth = a.getDimensionPixelSize(3, 180);
		divider = a.getDrawable(2);
		boolean show_bottom_bar = a.getBoolean(0, false);
		if (show_bottom_bar) {
			selectedBar = a.getDrawable(1);
			// Asking for the indicator without giving a drawable fails at inflation rather than
			// drawing an empty bar.
			if (selectedBar == null) {
				throw new IllegalStateException(
						"there is a bottombar, please set its drawable attribute");
			}
		}

		a.recycle();

		mTabContainer = new LinearLayout(getContext());
		// Together with weight 1 per tab, this measures every tab as wide as the widest one, which
		// scrollBottomBar and onLayout rely on when they multiply one tab width by an index.
		mTabContainer.setMeasureWithLargestChildEnabled(true);
		mTabContainer.setDividerDrawable(divider);
		mTabContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		mRootContainer = new LinearLayoutInner(getContext());
		mRootContainer.addView(mTabContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		FrameLayout.LayoutParams rootContainerParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		rootContainerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// A HorizontalScrollView takes a single direct child, so the tabs and the indicator both
		// live inside mRootContainer.
		super.addView(mRootContainer, rootContainerParams);

		if (show_bottom_bar && selectedBar != null) {
			setBottomBar(selectedBar);
		}
		mTabItemClickListener = new TabItemOnClickListener();
	}

	/**
	 * The colour is chosen by comparing index with mSelectedItemIndex, so callers pass the
	 * position the tab is about to take.
	 */
	protected TextView createTextItem(CharSequence text, int index) {
		TextView tab = new TextView(getContext());
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		// add shadow
		tab.setShadowLayer(2, 0, 2, Color.BLACK);

		// text color depends on whether this is the selected item
		if (index == mSelectedItemIndex) {
			tab.setTextColor(getResources().getColor(
					R.color.contact_detail_info_tab_bar_text_selected_color));
		} else {
			tab.setTextColor(getResources().getColor(
					R.color.contact_detail_info_tab_bar_text_normal_color));
		}
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(
				0,
				0,
				0,
				getResources().getDimensionPixelOffset(R.dimen.tab_bar_text_margin));
		tab.setLayoutParams(params);
		ViewUtil.setTextViewSize(getContext(), tab, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
		return tab;
	}

	/**
	 * Derives the tab width cap from the offered width before the children measure. For example,
	 * with 3 tabs and 1000 px offered, the limit is 400 px. With 2 tabs, half the width is used.
	 * The result is then reduced to the smaller of that limit and the current cap. With one tab or
	 * an UNSPECIFIED width the cap becomes -1, and a later pass with several tabs then uses the
	 * computed limit alone.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
		int childCount = mTabContainer.getChildCount();
		if (childCount > 1
				&& (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY)) {
			int maxWidth;
			if (childCount > 2) {
				maxWidth = (int) (totalWidth * 0.4);
			} else {
				maxWidth = totalWidth / 2;
			}
			mMaxTabItemWidth = mMaxTabItemWidth > 0 ? Math.min(maxWidth, mMaxTabItemWidth) : maxWidth;
		} else {
			mMaxTabItemWidth = -1;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The indicator ImageView is created lazily on first use and reused afterwards.
	 */
	public void setBottomBar(int resourceId) {
		if (mBottomSelectedBar == null) {
			mBottomSelectedBar = createBottomBar();
		}

		if (mBottomSelectedBar != null)
			mBottomSelectedBar.setImageResource(resourceId);
	}

	public void setBottomBar(Drawable d) {
		if (mBottomSelectedBar == null) {
			mBottomSelectedBar = createBottomBar();
		}

		if (mBottomSelectedBar != null)
			mBottomSelectedBar.setBackgroundDrawable(d);
	}

	/**
	 * Appends the indicator to mRootContainer after the tab row, so it sits below the tabs.
	 */
	protected ImageView createBottomBar() {
		ImageView bottomBar = new ImageView(getContext());
		bottomBar.setScaleType(ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams bottomBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomBarParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		bottomBarParams.leftMargin = 0;
		mRootContainer.addView(bottomBar, bottomBarParams);

		return bottomBar;
	}

	/**
	 * Uses the current child count as the index, so a tab is added in the selected colour only
	 * when it lands at mSelectedItemIndex.
	 */
	public TabBar addTabItem(CharSequence text) {
		if (mTabContainer != null) {
			View v = createTextItem(text, mTabContainer.getChildCount());
			addTabItemView(v);
		}

		return this;
	}
	
	/**
	 * Text that resolves to empty adds no tab, so positions of later tabs do not shift.
	 */
	public TabBar addTabItem(int textResId) {
		Resources res = getResources();
		if (res != null) {
			CharSequence text = res.getText(textResId);
			if (!TextUtils.isEmpty(text)) {
				if (mTabContainer != null) {
					View v = createTextItem(text, mTabContainer.getChildCount());
					addTabItemView(v);
				}
			}
		}

		return this;
	}
	
	/**
	 * Registers the view in mCustomViews so selection changes call l, which may be null, instead
	 * of recolouring text.
	 */
	public TabBar addCustomTabItemView(View customTabItem, IOnItemViewSelectedListener l) {
		if (customTabItem != null) {
			addTabItemView(customTabItem);
			if (mCustomViews == null) {
				mCustomViews = new HashMap<View, IOnItemViewSelectedListener>();
			}
			mCustomViews.put(customTabItem, l);
		}
		return this;
	}
	
	public TabBar addCustomTabItemView(View customTabItem) {
		if (customTabItem != null) {
			addTabItemView(customTabItem);
			if (mCustomViews == null) {
				mCustomViews = new HashMap<View, IOnItemViewSelectedListener>();
			}
			mCustomViews.put(customTabItem, null);
		}
		return this;
	}
	

	/**
	 * Wraps v in a clickable TabItemContainer; width 0 with weight 1 splits the row evenly, and
	 * the minimum width keeps each tab at least mMinTabItemWidth.
	 */
	protected TabBar addTabItemView(View v) {
		if (mTabContainer != null) {
			TabItemContainer container = new TabItemContainer(getContext());
			container.setOnClickListener(mTabItemClickListener);
			container.setSelected(false);
			container.setGravity(Gravity.CENTER_HORIZONTAL);
			container.addView(v);
			container.setMinimumWidth(mMinTabItemWidth);
			mTabContainer.addView(container, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		}

		return this;

	}

	/**
	 * Returns the TabItemContainer wrapper at index, not the view that was added.
	 */
	public View getTabItemView(int index) {
		if (mTabContainer != null) {
			return mTabContainer.getChildAt(index);
		}

		return null;
	}

	public int getTabItemCount() {
		if (mTabContainer != null) {
			return mTabContainer.getChildCount();
		}

		return 0;
	}

	/**
	 * Keeps the selection pointing at the same tab when possible. For example, with tab 3
	 * selected, removing tab 1 shifts the selection to 2. Removing the selected tab itself selects
	 * whichever tab now occupies that position, or the last one, and sends no listener callbacks.
	 */
	public void removeTabItemView(int index) {
		if (mTabContainer != null) {
			View v = ((ViewGroup) mTabContainer.getChildAt(index)).getChildAt(0);
			if (mCustomViews != null) {
				mCustomViews.remove(v);
			}
			mTabContainer.removeViewAt(index);
			if (index < mSelectedItemIndex) {
				mSelectedItemIndex--;
			} else if (index == mSelectedItemIndex && mTabContainer.getChildCount() > 0) {
				mSelectedItemIndex = Math.min(index, mTabContainer.getChildCount() - 1);
				selectTabItem((TabItemContainer) mTabContainer.getChildAt(mSelectedItemIndex));
			}
		}
	}

	public int getTabSelected() {
		return mSelectedItemIndex;
	}

	/**
	 * Click path; v is a TabItemContainer. Nothing happens while no TabBarListener is set.
	 * Otherwise onTabUnselected fires with the old index before the styles change and
	 * mSelectedItemIndex moves, and onTabSelected fires with the new index.
	 */
	void setTabSelected(View v) {
		if (mTabBarListener == null) {
			return;
		}

		int index = mTabContainer.indexOfChild(v);
		if (index != INVALID_POS) {
			TabItemContainer selectedItem = (TabItemContainer) mTabContainer
					.getChildAt(mSelectedItemIndex);
			if (selectedItem == v) {
				mTabBarListener.onTabReselected(mSelectedItemIndex);
			} else {
				mTabBarListener.onTabUnselected(mSelectedItemIndex);
				unselectTabItem(selectedItem);
				selectTabItem((TabItemContainer) v);
				mSelectedItemIndex = index;
				mTabBarListener.onTabSelected(mSelectedItemIndex);
			}
			// scroll to visible window
			animateToTab(index);
		}
	}
	
	/**
	 * A tab not registered as custom is assumed to be a TextView created by createTextItem.
	 */
	void selectTabItem(TabItemContainer tabContainer) {
		tabContainer.setSelected(true);
		View item = tabContainer.getChildAt(0);
		if (!isCustomView(item)) {
			((TextView) item)
				.setTextColor(getResources().getColor(
										R.color.contact_detail_info_tab_bar_text_selected_color));
		} else {
			IOnItemViewSelectedListener l = mCustomViews.get(item);
			if (l != null) l.onItemViewSelectedStateChange(item, IOnItemViewSelectedListener.ITEM_VIEW_STATE_SELECTED);
		}
	}
	
	void unselectTabItem(TabItemContainer tabContainer) {
		tabContainer.setSelected(false);
		View item = tabContainer.getChildAt(0);
		if (!isCustomView(item)) {
			((TextView) item).setTextColor(getResources().getColor(
										R.color.contact_detail_info_tab_bar_text_normal_color));
		} else {
			IOnItemViewSelectedListener l = mCustomViews.get(item);
			if (l != null) l.onItemViewSelectedStateChange(item, IOnItemViewSelectedListener.ITEM_VIEW_STATE_UNSELECTED);
		}
	}
	

	/**
	 * Programmatic selection; an out-of-range index is ignored. Apart from reselection, no
	 * TabBarListener callback fires. The scroll distance assumes equal widths: with 200 px tabs,
	 * moving from 0 to 2 scrolls by 400 px.
	 */
	public void setTabSelected(int index) {
		if (mTabContainer.getChildCount() > index && index > INVALID_POS) {
			if (index == mSelectedItemIndex) {
				if (mTabBarListener != null) {
					mTabBarListener.onTabReselected(index);
				}
			} else {
				View selectedView = mTabContainer.getChildAt(index);
				smoothScrollBy(selectedView.getWidth() * (index - mSelectedItemIndex), 0);
				selectTabItem((TabItemContainer)selectedView);
				TabItemContainer container = (TabItemContainer) mTabContainer
						.getChildAt(mSelectedItemIndex);
				unselectTabItem(container);
				scrollBottomBar(index, 0);
				mSelectedItemIndex = index;
			}
		}
	}

	/**
	 * Places the indicator between tabs for a fractional position. For example, position 1 with
	 * offset 0.5 and 200 px tabs gives left = 200 + 100 = 300. The width of the last tab stands in
	 * for every tab.
	 */
	public void scrollBottomBar(int position, float positionOffset) {
		if (mBottomSelectedBar != null && mSelectedItemIndex > INVALID_POS) {
			int itemCount = mTabContainer.getChildCount();
			View item = mTabContainer.getChildAt(itemCount - 1);
			int itemWidth = item.getWidth();
			int left = position * itemWidth + (int) (itemWidth * positionOffset + 0.5f);
			mBottomSelectedBar.layout(left, 
					mBottomSelectedBar.getTop(), 
					left + itemWidth,
					mBottomSelectedBar.getBottom());
		}
	}

	public void setTabBarListener(TabBarListener listener) {
		mTabBarListener = listener;
	}
	
	boolean isCustomView(View v) {
		return mCustomViews != null && mCustomViews.containsKey(v);
	}
	
	/**
	 * Only when the row is wider than the viewport does this scroll the tab to the centre. For
	 * example, a tab at left 600 and 200 px wide in a 400 px viewport scrolls to 500.
	 */
	void animateToTab(int position) {
		int tabCount = mTabContainer.getChildCount();
		int tabWidth = mTabContainer.getWidth();
		int width = getWidth();
		if (tabCount > position && tabWidth > width) {
			View tabView = mTabContainer.getChildAt(position);
			smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
		}
	}
	
	/**
	 * Per-tab wrapper that enforces mMaxTabItemWidth during measurement.
	 */
	class TabItemContainer extends LinearLayout {

		public TabItemContainer(Context context) {
			super(context);
			initItemContainer();
		}

		void initItemContainer() {
		}

		/**
		 * Measures once freely, then re-measures at exactly the cap when the first pass came out
		 * wider.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			int measuredWidth = getMeasuredWidth();
			if (mMaxTabItemWidth > 0 && measuredWidth > mMaxTabItemWidth) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabItemWidth,
						MeasureSpec.EXACTLY), heightMeasureSpec);
			}

		}
	}

	class TabItemOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			TabBar.this.setTabSelected(v);
		}

	}

	/**
	 * Vertical root holding the tab row and the indicator; it corrects their sizes after the
	 * normal measure.
	 */
	class LinearLayoutInner extends LinearLayout {

		public LinearLayoutInner(Context context) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int tabContainerWidth = mTabContainer.getMeasuredWidth();
			int tabContainerHeight = mTabContainer.getMeasuredHeight();

			int measuredWidth = getMeasuredWidth();

			// When the row came out narrower than the root, it is re-measured to fill the full
			// width, so weighted tabs spread across the bar.
			if (measuredWidth > tabContainerWidth) {
				mTabContainer.measure(
						MeasureSpec.makeMeasureSpec(measuredWidth,
								MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(tabContainerHeight,
								MeasureSpec.AT_MOST));
			}

			// Sizes the indicator to exactly the first tab's width, keeping its previously
			// measured height.
			if (mTabContainer.getChildCount() > 0) {
				View tab = mTabContainer.getChildAt(0);
				int tabWidth = tab.getMeasuredWidth();
				if (mBottomSelectedBar != null) {
					mBottomSelectedBar.measure(MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY), 
							MeasureSpec.makeMeasureSpec(mBottomSelectedBar.getMeasuredHeight(), MeasureSpec.EXACTLY));
					
				}
			}

		}

		/**
		 * After normal layout, moves the indicator horizontally under mSelectedItemIndex using the
		 * last tab's width, keeping its top and bottom.
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			
			// redo layout
			if (mBottomSelectedBar != null) {
				int itemCount = mTabContainer.getChildCount();
				if (itemCount > 0) {
					View item = mTabContainer.getChildAt(itemCount - 1);
					int itemWidth = item.getMeasuredWidth();
					if (mSelectedItemIndex > INVALID_POS) {
						int left = mSelectedItemIndex * itemWidth;
						mBottomSelectedBar.layout(left, 
								mBottomSelectedBar.getTop(), 
								left + itemWidth,
								mBottomSelectedBar.getBottom());
					}
				}
			}
			
		}

	}
}
