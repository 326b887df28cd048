/*
 * Builds a bottom menu bar from a SwipeMenu: each SwipeMenuItem becomes a clickable TextView, with
 * the item's id as its view id, laid side by side in a horizontal LinearLayout inside a
 * CustomHorizontalScrollView. Left and right arrow images overlay the bar's edges and are shown or
 * hidden by the scroll view's edge callbacks, while isTouch records a touch release and is cleared
 * shortly after each scroll callback. Clicks reach the OnSwipeBottomItemClickListener, with the
 * clicked view's id, only when the SwipeMenuLayout given through setLayout reports its left or
 * right side open.
 */
package com.ralrimex.apkplug.view.list.swipeMenuRecycleView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CustomHorizontalScrollView;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.List;

public class SwipeBottomMenuView extends RelativeLayout  implements
		View.OnClickListener {
	/**
	 * Image views found by setChildView sit at item id plus this offset. For example, item id 3
	 * gives image 104. The button itself carries the plain item id.
	 */
	private static final int IMAGE_VIEW_ID = 101;
	private static final int TEXT_VIEW_ID = 102;
	private OnSwipeBottomItemClickListener onItemClickListener;
	private SwipeMenu mMenu;
	private int position;
	private CustomHorizontalScrollView horizontalScrollView;
	/**
	 * Set true on ACTION_UP over the scroll view, false on ACTION_CANCEL, and reset to false 10 ms
	 * after each edge, middle or fill callback.
	 */
	private boolean isTouch = false;

	public void setTouch(boolean isTouch) {
		this.isTouch = isTouch;
	}

	public boolean isTouch() {
		return isTouch;
	}

	public int getPosition() {
		return position;
	}

	public SwipeMenu getMenu() {
		return mMenu;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public CustomHorizontalScrollView getHorizontalScrollView() {
		return horizontalScrollView;
	}

	/**
	 * viewId is a menu item id, since addItem gives each button its item's id; an id with no
	 * matching view is ignored.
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
	 * Only views found under these ids are updated, and a missing view is skipped silently.
	 */
	public void setChildView(SwipeMenuItem item, LinearLayout child) {
		// Looks inside the given child layout, not this view, so child must hold views already
		// carrying these ids.
		ImageView imageView = (ImageView) child.findViewById(item.getId()
				+ IMAGE_VIEW_ID);
		if (imageView != null) {
			imageView.setImageDrawable(item.getIcon());
			imageView.setId(item.getId() + IMAGE_VIEW_ID);
		}
		TextView textView = (TextView) child.findViewById(item.getId());
		if (textView != null) {
			textView.setText(item.getTitle());
			textView.setGravity(Gravity.CENTER);
			// Title size is taken as dip, unlike setTextViewSize, which reads the unit from a
			// resource.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getTitleSize());
			textView.setTextColor(item.getTitleColor());
			if (null != item.getIcon()) {
				textView.setCompoundDrawablesWithIntrinsicBounds(null,
						item.getIcon(), null, null);
			}
			textView.setId(item.getId());
		}

	}

	private SwipeMenuLayout mLayout;

	/**
	 * menu must be non-null and supply a context; its item list is read once here, so items added
	 * to the menu later get no button.
	 */
	public SwipeBottomMenuView(SwipeMenu menu) {
		super(menu.getContext());
		mMenu = menu;
		List<SwipeMenuItem> items = menu.getMenuItems();

		LinearLayout linearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(params);

		LayoutParams params2 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The scroll view fills the width and is centered in this layout; fillViewport stretches
		// the inner row to at least that width so the weighted buttons share it.
		params2.addRule(CENTER_IN_PARENT);

		horizontalScrollView = new CustomHorizontalScrollView(menu.getContext());

		final ImageView left = new ImageView(menu.getContext());
		final ImageView right = new ImageView(menu.getContext());
		left.setImageDrawable(PlugResourceUtil.getDrawableByName("plugcommon_dialog_vp_left_imagebutton"));
		right.setImageDrawable(PlugResourceUtil.getDrawableByName("plugcommon_dialog_vp_right_imagebutton"));

		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		horizontalScrollView.setFillViewport(true);

		addView(horizontalScrollView, params2);
		horizontalScrollView.addView(linearLayout);
		horizontalScrollView.setFocusable(false);
		// Returning false leaves the event to the scroll view, so scrolling still works; the
		// listener only records the release and restarts the scroller task.
		horizontalScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					isTouch = true;
					horizontalScrollView.startScrollerTask();
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					isTouch = false;
				}
				return false;
			}
		});

		horizontalScrollView
				.setOnScrollStopListner(new CustomHorizontalScrollView.OnScrollStopListner() {
					@Override
					public void onScrollStoped() {
						LogUtil.d("SwipeBottomMenuView", "onScrollStoped");
					}

					@Override
					public void onScrollToLeftEdge() {
						// At the left edge only the right arrow is shown; onScrollToRightEdge
						// mirrors this, and onScrollToMiddle shows both arrows.
						left.setVisibility(GONE);
						right.setVisibility(VISIBLE);
						LogUtil.d("isTouch", isTouch + "");
						LogUtil.d("SwipeBottomMenuView", "onScrollToLeftEdge");
						// isTouch is cleared 10 ms later rather than at once, so the value set on
						// ACTION_UP stays readable through isTouch() for that short window after
						// the callback.
						right.postDelayed(new Runnable() {
							@Override
							public void run() {
								LogUtil.d("isTouchDelay", isTouch + "");
								isTouch = false;
								LogUtil.d("isTouchDelay", isTouch + "");
							}
						}, 10);
					}

					@Override
					public void onScrollToRightEdge() {
						left.setVisibility(VISIBLE);
						right.setVisibility(GONE);
						LogUtil.d("SwipeBottomMenuView", "onScrollToRightEdge");
						LogUtil.d("isTouch", isTouch + "");
						right.postDelayed(new Runnable() {
							@Override
							public void run() {
								LogUtil.d("isTouchDelay", isTouch + "");
								isTouch = false;
								LogUtil.d("isTouchDelay", isTouch + "");
							}
						}, 10);
					}

					@Override
					public void onScrollToMiddle() {
						left.setVisibility(VISIBLE);
						right.setVisibility(VISIBLE);
						LogUtil.d("isTouch", isTouch + "");
						LogUtil.d("SwipeBottomMenuView", "onScrollToMiddle");
						horizontalScrollView.postDelayed(new Runnable() {
							@Override
							public void run() {
								LogUtil.d("isTouchDelay", isTouch + "");
								isTouch = false;
								LogUtil.d("isTouchDelay", isTouch + "");
							}
						}, 10);
					}

					@Override
					public void onScrollFill() {
						// Fill leaves both arrows as they are and only schedules the same delayed
						// reset.
						LogUtil.d("isTouch", isTouch + "");
						LogUtil.d("SwipeBottomMenuView", "onScrollFill");
						right.postDelayed(new Runnable() {
							@Override
							public void run() {
								LogUtil.d("isTouchDelay", isTouch + "");
								isTouch = false;
								LogUtil.d("isTouchDelay", isTouch + "");
							}
						}, 10);
					}
				});

		LayoutParams leftParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftParams.addRule(ALIGN_PARENT_LEFT);
		leftParams.addRule(CENTER_VERTICAL);

		LayoutParams rightParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		rightParams.addRule(CENTER_VERTICAL);

		// Buttons are added in list order, so the first item sits leftmost.
		for (int i = 0, size = items.size(); i < size; i++) {
			SwipeMenuItem item = items.get(i);
			int id = item.getId();
			addItem(item, id, linearLayout);
		}

		View diver = new View(getContext());
		diver.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_background_list_devider"));
		// A full-width divider 1 px high.
		LayoutParams diverParms = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		diverParms.addRule(ALIGN_PARENT_BOTTOM);
		addView(diver, diverParms);

		View diver1 = new View(getContext());
		diver1.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_background_list_devider"));
		LayoutParams diverParms1 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		diverParms1.addRule(ALIGN_PARENT_TOP);
		addView(diver1, diverParms1);
		// The arrows are added after the scroll view, so they are drawn on top of it at the two
		// edges.
		addView(left, leftParams);
		addView(right, rightParams);
		// Runs the scroller task once at construction as well, as the touch listener does on each
		// release.
		horizontalScrollView.startScrollerTask();
	}

	/**
	 * Returns true as soon as one item button is found and visible; it is false for a null menu,
	 * an empty item list, or when every button is gone, invisible or missing.
	 */
	public boolean isVisiable() {
		if (mMenu != null) {
			List<SwipeMenuItem> items = mMenu.getMenuItems();

			for (int i = 0, size = items.size(); i < size; i++) {
				SwipeMenuItem item = items.get(i);
				int id = item.getId();
				View view = findViewById(id);
				if (view != null && view.getVisibility() == VISIBLE) {
					return true;
				}
			}
		}
		return false;
	}

	private void addItem(SwipeMenuItem item, int id, LinearLayout parent) {
		// Width comes from the item, and weight 1 then splits the row's leftover space equally
		// among all buttons.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				item.getWidth(), LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.gravity = Gravity.CENTER;
		TextView textView = createTitle(item);
		textView.setOnClickListener(this);
		textView.setId(id);
		textView.setLayoutParams(params);
		// An icon is drawn above the title as a top compound drawable; items without icons stay
		// text-only.
		if (null != item.getIcon()) {
			textView.setGravity(Gravity.CENTER);
			textView.setCompoundDrawablesWithIntrinsicBounds(null,
					item.getIcon(), null, null);
		}
		parent.addView(textView);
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
		// mLayout is read without a null check, so setLayout must be called before a click can
		// reach here with a listener set. A click while the layout is closed is dropped.
		if (onItemClickListener != null && (mLayout.isLeftOpen()
				|| mLayout.isRightOpen())) {
			// index is the clicked button's view id, which is the item id, not its position in the
			// list.
			onItemClickListener.onItemClick(this, mMenu, v.getId(), mLayout);
		}
	}

	public OnSwipeBottomItemClickListener getOnSwipeItemClickListener() {
		return onItemClickListener;
	}

	public void setOnSwipeItemClickListener(
			OnSwipeBottomItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setLayout(SwipeMenuLayout mLayout) {
		this.mLayout = mLayout;
	}

	public interface OnSwipeBottomItemClickListener {
		void onItemClick(SwipeBottomMenuView view, SwipeMenu menu, int index,
				SwipeMenuLayout layout);
	}

	public static void setTextViewSize(Context context, TextView textView,
			int size) {
		// size is a dimension resource id, and 0 skips the call. The unit is taken from the packed
		// data field and the value truncated, so a 14.5sp resource gives setTextSize(SP, 14).
		if (size != 0 && textView != null) {
			TypedValue typedValue = new TypedValue();
			context.getResources().getValue(size, typedValue, true);
			// 使用资源中定义的单位设置字号
			textView.setTextSize(typedValue.data >> TypedValue.COMPLEX_UNIT_SHIFT
					& TypedValue.COMPLEX_UNIT_MASK,
					(int) (TypedValue.complexToFloat(typedValue.data)));
		}

	}

}
