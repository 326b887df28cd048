package com.ralrimex.apkplug.view.list.swipemenulistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Right menu of a SwipeMenuLayout row: the items are equal-weight text buttons in a horizontal
 * LinearLayout. Each button's view id is its item's id, and that id is what the click listener
 * receives, together with the row position.
 */
public class SwipeRightMenuView extends LinearLayout implements View.OnClickListener {

	private SwipeMenu mMenu;
	private OnSwipeRightItemClickListener onItemClickListener;
	private SwipeMenuLayout mLayout;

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

	/**
	 * 设置对应的item控件为隐藏
	 * @param id item控件的id
	 */
	public void setItemViewGone(int id) {
		View itemView = findViewById(id);
		if (itemView != null)
			itemView.setVisibility(View.GONE);
	}

	/**
	 * 设置对应的item控件为显示
	 * @param id item控件的id
	 */
	public void setItemViewVisible(int id) {
		View itemView = findViewById(id);
		if (itemView != null)
			itemView.setVisibility(View.VISIBLE);
	}

	public SwipeRightMenuView(SwipeMenu menu) {
		super(menu.getContext());
		mMenu = menu;
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (SwipeMenuItem item : items) {
			addItem(item, item.getId());
		}
	}

	private void addItem(SwipeMenuItem item, int id) {
		LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
		params.weight = 1;
		TextView tv = new TextView(getContext());
		tv.setText(item.getTitle());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getTitleSize());
		tv.setTextColor(item.getTitleColor());
		tv.setOnClickListener(this);
		tv.setId(id);
		tv.setLayoutParams(params);
		tv.setBackgroundDrawable(item.getBackground());
		if (item.getIcon() != null) {
			tv.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
		}
		addView(tv);
	}

	@Override
	public void onClick(View v) {
		// Like the other menus, clicks count only while the row's menu is open.
		if (onItemClickListener != null && (mLayout.isLeftOpen() || mLayout.isRightOpen())) {
			onItemClickListener.onItemClick(this, mMenu, v.getId(), mLayout, position);
		}
	}

	public interface OnSwipeRightItemClickListener {
		void onItemClick(SwipeRightMenuView view, SwipeMenu menu, int index, SwipeMenuLayout mSwipeLayout, int position);
	}

	public OnSwipeRightItemClickListener getOnSwipeItemClickListener() {
		return onItemClickListener;
	}

	public void setOnSwipeItemClickListener(OnSwipeRightItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setLayout(SwipeMenuLayout mLayout) {
		this.mLayout = mLayout;
	}
}
