/*
 * Lays out one button per SwipeMenu item in a horizontal row, each with the item's background,
 * title style and optional top icon, and each identified by its menu item id. Callers show or hide
 * single buttons by that id. A click is passed to the listener together with the button id, but
 * only while the attached SwipeMenuLayout reports a side open; setLayout must therefore precede
 * the first click when a listener is set.
 */
package com.ralrimex.apkplug.view.list.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SwipeLeftMenuView extends LinearLayout implements View.OnClickListener{

	private static final int IMAGE_VIEW_ID = 101; //ImageView的Id

	private static final int TEXT_VIEW_ID = 102; //textView的Id

	private SwipeMenu mMenu;
	private OnSwipeLeftItemClickListener onItemClickListener;
	private SwipeMenuLayout mLayout;

	/**
	 * Row index for this menu, set from outside and read by the adapter's click handler.
	 */
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public SwipeMenu getMenu(){
		return mMenu;
	}

	/**
	 * 设置对应的item控件为隐藏
	 * @param id item控件的id
	 */
	public void setItemViewGone(int id)
	{
		// Looks only within this row; an id that matches no button does nothing.
		View itemView = findViewById(id);
		if(itemView!=null)
			itemView.setVisibility(View.GONE);
	}

	/**
	 * 设置对应的item控件为显示
	 * @param id item控件的id
	 */
	public void setItemViewVisible(int id)
	{
		View itemView = findViewById(id);
		if(itemView!=null)
			itemView.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置子控件的背景,标题等信息
	 * @param item 子对象
	 */
	public void setChildView(SwipeMenuItem item, LinearLayout layout){
		// The icon lookup uses the item id plus 101, as in the bottom menu. The button itself
		// carries the plain item id. Missing views are skipped.
		ImageView iv = (ImageView) layout.findViewById(item.getId() + IMAGE_VIEW_ID);
		if (iv != null) {
			iv.setImageDrawable(item.getIcon());
			iv.setId(item.getId() + IMAGE_VIEW_ID);
		}

		TextView tv = (TextView) layout.findViewById(item.getId());
		if (tv != null) {
			tv.setText(item.getTitle());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getTitleSize());
			tv.setTextColor(item.getTitleColor());
			if (item.getIcon() != null) {
				tv.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
			}
			tv.setId(item.getId());
		}
	}

	/**
	 * 设置其字体大小
	 * @param context 上下文，一般为当前对象
	 * @param tv     对应的TextView
	 * @param resid   对应的dimens文件id
	 */
	public void setTextViewSize(Context context, TextView tv, int resid){
		// Returns without change for a zero resource id or a null view.
		if(resid==0||tv==null) return ;
		TypedValue typedValue = new TypedValue();
		context.getResources().getValue(resid, typedValue, true);
		int typedData = typedValue.data;
		// The unit is taken from the resource, so a dimen in sp stays sp; the value is truncated
		// to a whole number before it is applied.
		int i = typedData >> TypedValue.COMPLEX_UNIT_SHIFT & TypedValue.COMPLEX_UNIT_MASK;
		tv.setTextSize(i, (int)TypedValue.complexToFloat(typedValue.data));
	}

	/**
	 * Buttons are added in the order of the menu's item list, so the first item sits leftmost.
	 */
	public SwipeLeftMenuView(SwipeMenu menu) {
		super(menu.getContext());
		mMenu = menu;
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (SwipeMenuItem item : items) {
			addItem(item, item.getId());
		}
	}

	/**
	 * The width comes from the item, while weight 1 splits any remaining row width evenly among
	 * the buttons.
	 */
	private void addItem(SwipeMenuItem item, int id) {
		LayoutParams params = new LayoutParams(item.getWidth(),
				LayoutParams.MATCH_PARENT);
		params.weight = 1;
		TextView parent = createTitle(item);
		parent.setOnClickListener(this);
		parent.setId(id);
		parent.setLayoutParams(params);
		// Unlike the bottom menu, each button also takes the item's background drawable.
		parent.setBackgroundDrawable(item.getBackground());
		if (item.getIcon() != null) {
			parent.setGravity(Gravity.CENTER);
			parent.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);

		}
		addView(parent);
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

	/**
	 * A click while the row is fully closed is ignored, so hidden buttons cannot fire.
	 */
	@Override
	public void onClick(View v) {
		if (onItemClickListener != null&&(mLayout.isLeftOpen()||mLayout.isRightOpen())) {
			onItemClickListener.onItemClick(this, mMenu, v.getId(),mLayout);
		}
	}


	public interface OnSwipeLeftItemClickListener {
		void onItemClick(SwipeLeftMenuView view, SwipeMenu menu, int id,SwipeMenuLayout mSwipeLayout);
	}

	public OnSwipeLeftItemClickListener getOnSwipeItemClickListener() {
		return onItemClickListener;
	}

	public void setOnSwipeItemClickListener(
			OnSwipeLeftItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setLayout(SwipeMenuLayout mLayout) {
		this.mLayout = mLayout;
	}

}
