/*
 * Horizontal strip of right-side menu buttons, one TextView per SwipeMenuItem, built once in the
 * constructor. Clicks reach the listener only while the owning SwipeMenuLayout has a menu open.
 * setLayout must run before any click, because onClick reads mLayout whenever a listener is set.
 * The item id doubles as the view id and as the index reported on click.
 */
package com.ralrimex.apkplug.view.list.swipeMenuRecycleView;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

public class SwipeRightMenuView extends LinearLayout implements View.OnClickListener {
	/**
	 * Offset added to the item id for image lookups; the TEXT_VIEW_ID offset set in createTitle is
	 * replaced by the plain id in addItem.
	 */
	private static final int IMAGE_VIEW_ID = 101;
	private static final int TEXT_VIEW_ID = 102;
	private SwipeMenuLayout mLayout;
	private OnSwipeRightItemClickListener onItemClickListener;
	/**
	 * Set from outside and reported with each click; the adapter reads it back through
	 * getPosition.
	 */
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	private SwipeMenu mMenu;

	public SwipeMenu getMenu() {
		return mMenu;
	}

	public SwipeRightMenuView(SwipeMenu menu) {
		super(menu.getContext());
		mMenu = menu;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			addItem(item, item.getId());
		}
	}

	/**
	 * Lookup by item id, matching the ids assigned in addItem; an unknown id is a no-op.
	 */
	public void setItemViewGone(int id){
		View view = findViewById(id);
		if(view != null){
			view.setVisibility(View.GONE);
		}
	}
	public void setItemViewVisible(int id){
		View view = findViewById(id);
		if(view != null){
			view.setVisibility(View.VISIBLE);
		}
	}

	public void setChildView(SwipeMenuItem item, LinearLayout parent ) {

		// The image lookup uses the item id plus an offset. For example, item 3 gives image id 104.
		// The button itself carries the plain item id.
		ImageView imageView = (ImageView) parent.findViewById(item.getId() + IMAGE_VIEW_ID);
		if(imageView != null){
			imageView.setImageDrawable(item.getIcon());
			imageView.setId(item.getId()+IMAGE_VIEW_ID);
		}

		// Finds the button by its plain item id, then restyles it with the title, centred text, a
		// size taken from a dimen resource, the title colour and the icon on top.
		TextView mTextView = (TextView) parent.findViewById(item.getId());

		if(mTextView != null){
			mTextView.setText(item.getTitle());
			mTextView.setGravity(Gravity.CENTER);

			int fontId = PlugResourceUtil.getDimenIdByName("BASIC_FONT_SIZE_FIXED_C");
			setTextViewSize(PlugResourceUtil.getContext() ,mTextView ,fontId);
			mTextView.setTextColor(item.getTitleColor());
			if (item.getIcon() != null) {
				mTextView.setCompoundDrawablesWithIntrinsicBounds(null,
						item.getIcon(), null, null);
			}
			mTextView.setId(item.getId());
		}

	}

	public void setTextViewSize(Context context, TextView textView, int fontId)
	{


		// A font id of 0 means no dimen was found, so the size is left unchanged.
		if (fontId == 0 || textView == null)
		{
			return;
		}
		TypedValue typedValue = new TypedValue();
		final Resources resource = context.getResources();
		resource.getValue(fontId, typedValue, true);
		// The unit is taken from the shifted complex bits and the value is truncated to an int, so
		// 14.5sp becomes 14sp.
		textView.setTextSize((typedValue.data >> TypedValue.COMPLEX_UNIT_SHIFT)
				& TypedValue.COMPLEX_UNIT_MASK, (int) TypedValue.complexToFloat(typedValue.data));
	}

	private void addItem(SwipeMenuItem item, int id) {
		// Each button uses the item's width and fills the height; weight 1 splits any spare width
		// equally among the buttons.
		LayoutParams params = new LayoutParams(item.getWidth(),
				LayoutParams.MATCH_PARENT);
		params.weight = 1;

		TextView textView = createTitle(item);
		textView.setOnClickListener(this);
		// This replaces the offset id from createTitle, so v.getId() in onClick equals the item
		// id, and that id is passed on as the index.
		textView.setId(id);
		textView.setLayoutParams(params);
		textView.setBackgroundDrawable(item.getBackground());
		if (item.getIcon() != null) {
			textView.setGravity(Gravity.CENTER);
			textView.setCompoundDrawablesWithIntrinsicBounds(null,
					item.getIcon(), null, null);
		}
        addView(textView);

	}

	private ImageView createIcon(SwipeMenuItem item) {
		ImageView iv = new ImageView(getContext());
		iv.setImageDrawable(item.getIcon());
		iv.setId(item.getId() + IMAGE_VIEW_ID);
		return iv;
	}

	private TextView createTitle(SwipeMenuItem item) {
		TextView tv = new TextView(getContext());
		tv.setText(item.getTitle());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getTitleSize());
		tv.setTextColor(item.getTitleColor());
		tv.setId(item.getId() + TEXT_VIEW_ID);
		return tv;
	}

	@Override
	public void onClick(View v) {
		// A click while both menus are closed is ignored.
		if (onItemClickListener != null && (mLayout.isLeftOpen() || mLayout.isRightOpen())) {
			onItemClickListener.onItemClick(this, mMenu, v.getId(),mLayout,position);
		}
	}

	public OnSwipeRightItemClickListener getOnSwipeItemClickListener() {
		return onItemClickListener;
	}

	public void setOnSwipeItemClickListener(OnSwipeRightItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public static  interface OnSwipeRightItemClickListener{
		void onItemClick(SwipeRightMenuView view, SwipeMenu menu, int index, SwipeMenuLayout mLayout, int position);
	}

	public void setLayout(SwipeMenuLayout mLayout) {
		this.mLayout = mLayout;
	}

}
