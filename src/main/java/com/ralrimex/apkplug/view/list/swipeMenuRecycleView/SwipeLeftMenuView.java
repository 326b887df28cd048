/*
 * Builds a row of menu buttons directly in this LinearLayout, one TextView per SwipeMenuItem in
 * list order, each with the item's id as its view id and the item's background. Clicks go to the
 * OnSwipeLeftItemClickListener with that id only while the SwipeMenuLayout set through setLayout
 * is open on either side, and item ids also drive setItemViewGone and setItemViewVisible.
 */
package com.ralrimex.apkplug.view.list.swipeMenuRecycleView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SwipeLeftMenuView extends LinearLayout implements
		View.OnClickListener {
	private OnSwipeLeftItemClickListener onItemClickListener;
	private SwipeMenu mMenu;
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public SwipeMenu getMenu() {
		return mMenu;
	}

	private SwipeMenuLayout mLayout;
	private static final int IMAGE_VIEW_ID = 101;
	private static final int TEXT_VIEW_ID = 102;
	/**
	 * Reads the menu's item list once, so the button set is fixed at construction.
	 */
	public SwipeLeftMenuView(SwipeMenu menu) {
		super(menu.getContext());
		mMenu = menu;
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0, size = items.size(); i < size; i++) {
			SwipeMenuItem item = items.get(i);
			int id = item.getId();
			addItem(item, id);
		}
	}

	/**
	 * viewId is an item id; an id with no view in this row is ignored.
	 */
	public void setItemViewGone(int viewId) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public void setItemViewVisible(int viewId) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Updates the image view found at item id plus IMAGE_VIEW_ID and the button, which carries the
	 * plain item id. A missing view is skipped.
	 */
	public void setChildView(SwipeMenuItem item , LinearLayout child) {
		ImageView imageView = (ImageView) child
				.findViewById(item.getId() + IMAGE_VIEW_ID);
		if (imageView != null) {
			imageView.setImageDrawable(item.getIcon());
			imageView.setId(item.getId() + IMAGE_VIEW_ID);
		}
		TextView textView = (TextView) child
				.findViewById(item.getId());
		if (textView != null) {
			textView.setText(item.getTitle());
			textView.setGravity(Gravity.CENTER);
			// The title size is always applied in dip, whereas setTextViewSize takes its unit from
			// the resource.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getTitleSize());
			textView.setTextColor(item.getTitleColor());
			if (null != item.getIcon()) {
				textView.setCompoundDrawablesWithIntrinsicBounds(null,
						item.getIcon(), null, null);
			}
			textView.setId(item.getId());
		}
		
	}
	
	public void setTextViewSize(Context context, TextView textView,int size){
		if (size != 0 && textView != null) {
			TypedValue typedValue = new TypedValue();
			// size is a dimension resource id, and 0 means no change; the unit comes from the
			// packed data bits and the value is truncated, so a resource of 12.5dp sets 12 dp.
			context.getResources().getValue(size, typedValue, true);
			// 使用资源中定义的单位设置字号
			textView.setTextSize(typedValue.data >> TypedValue.COMPLEX_UNIT_SHIFT
					& TypedValue.COMPLEX_UNIT_MASK,
					(int) (TypedValue.complexToFloat(typedValue.data)));
		}
		
	}

	private void addItem(SwipeMenuItem item, int id) {
		LayoutParams params = new LayoutParams(
				item.getWidth(), LayoutParams.MATCH_PARENT);
		// Weight 1 on every button divides the space left over after the item widths equally
		// between them.
		params.weight = 1;
		TextView textView = createTitle(item);
		textView.setOnClickListener(this);
		textView.setId(id);
		textView.setLayoutParams(params);
		// Unlike the bottom bar, each button here gets the item's own background.
		textView.setBackgroundDrawable(item.getBackground());
		if (null != item.getIcon()) {
			textView.setGravity(Gravity.CENTER);
			textView.setCompoundDrawablesWithIntrinsicBounds(null,
					item.getIcon(), null, null);
		}
		addView(textView);
	}

	private ImageView createIcon(SwipeMenuItem item) {
		ImageView iv = new ImageView(getContext());
		iv.setImageDrawable(item.getIcon());
		return iv;
	}

	private TextView createTitle(SwipeMenuItem item) {
		TextView tv = new TextView(getContext());
		tv.setText(item.getTitle());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getTitleSize());
		tv.setTextColor(item.getTitleColor());
		return tv;
	}

	@Override
	public void onClick(View v) {
		// mLayout has no null check, so setLayout must precede any click made with a listener set;
		// clicks while the layout is closed are dropped.
		if (onItemClickListener != null && (mLayout.isLeftOpen()
				|| mLayout.isRightOpen())) {
			// The third argument is the clicked view's id, which is the item id rather than the
			// button's position.
			onItemClickListener.onItemClick(this, mMenu, v.getId(), mLayout);
		}
	}

	public OnSwipeLeftItemClickListener getOnSwipeItemClickListener() {
		return onItemClickListener;
	}

	public void setOnSwipeItemClickListener(
			OnSwipeLeftItemClickListener onItemClickListenerLeft) {
		this.onItemClickListener = onItemClickListenerLeft;
	}

	public void setLayout(SwipeMenuLayout mLayout) {
		this.mLayout = mLayout;
	}

	public interface OnSwipeLeftItemClickListener {
		void onItemClick(SwipeLeftMenuView view, SwipeMenu menu, int index,
				SwipeMenuLayout layout);
	}

}
