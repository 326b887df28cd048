/*
 * Builds a horizontally scrollable strip of menu buttons from a SwipeMenu. Each item becomes one
 * TextView in a LinearLayout inside a CustomHorizontalScrollView, framed by one-pixel divider
 * lines at top and bottom and by left and right arrow images. Scroll callbacks from the scroll
 * view toggle the arrows and, 10 ms later, clear isTouch; a finger lift sets isTouch and restarts
 * the scroller task. Button clicks reach the listener only while the attached SwipeMenuLayout
 * reports a side open, so setLayout must be called before the first click whenever a listener is
 * set. Buttons carry their menu item ids, which the show, hide and isVisiable methods look up.
 */
package com.ralrimex.apkplug.view.list.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CustomHorizontalScrollView;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.List;

public class SwipeBottomMenuView extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * Offset added to an item id to locate that item's icon view in setChildView.
	 */
	private static final int IMAGE_VIEW_ID = 101; //ImageView的Id

	private static final int TEXT_VIEW_ID = 102; //textView的Id

	private CustomHorizontalScrollView horizontalScrollView;

	/**
	 * Set true when a finger lifts off the scroll view and false on a cancelled touch. It is also
	 * cleared 10 ms after each edge, middle or fill scroll callback. Callers read it through
	 * isTouch().
	 */
	private boolean isTouch = false;

	public void setTouch(boolean isTouch)
	{
		this.isTouch = isTouch;
	}

	public boolean isTouch()
	{
		return isTouch;
	}

	private SwipeMenu mMenu;

	private OnSwipeBottomItemClickListener onItemClickListener;

	private SwipeMenuLayout mLayout;

	/**
	 * Row index this menu serves, set from outside; the adapter reads it through getPosition()
	 * when forwarding a click.
	 */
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

	public CustomHorizontalScrollView getHorizontalScrollView() {
		return horizontalScrollView;
	}

	/**
	 * 设置对应的item控件为隐藏
	 * @param id item控件的id
	 */
	public void setItemViewGone(int id)
	{
		// The search covers this view and its descendants, so a menu item id finds that item's
		// button; an unknown id is ignored.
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
		// The icon is looked up by the item id plus a fixed offset, so for item id 5 at 106. The
		// button carries the plain item id. If a view is not found, that part is left unchanged.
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
			// A null icon skips this call, so any top drawable the button already had stays in
			// place.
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
	public static void setTextViewSize(Context context, TextView tv, int resid){
		// A zero resource id or a null view leaves the text size untouched.
		if(resid==0||tv==null) return ;
		TypedValue typedValue = new TypedValue();
		// Passing true follows resource references, so a dimen that points to another dimen
		// resolves to its final value.
		context.getResources().getValue(resid, typedValue, true);
		int typedData = typedValue.data;
		// The packed complex data holds the unit in its low bits: shifting right by
		// COMPLEX_UNIT_SHIFT and then masking yields the unit code, since >> binds tighter than &.
		// The number is cast to int, so a 14.5sp dimen is applied as 14sp.
		int i = typedData >> TypedValue.COMPLEX_UNIT_SHIFT & TypedValue.COMPLEX_UNIT_MASK;
		tv.setTextSize(i, (int)TypedValue.complexToFloat(typedValue.data));
	}

	public SwipeBottomMenuView(SwipeMenu menu) {
		super(menu.getContext());
		mMenu = menu;
		List<SwipeMenuItem> items = menu.getMenuItems();

		// Holds one button per menu item, laid out left to right.
		LinearLayout mContentLayout = new LinearLayout(getContext());

		LinearLayout.LayoutParams paramContentLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		paramContentLayout.gravity = Gravity.CENTER;
		mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
		mContentLayout.setLayoutParams(paramContentLayout);

		// The scroll view spans the full width, wraps its height and is centred, so the arrows
		// added later sit over its ends.
		RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params21.addRule(RelativeLayout.CENTER_IN_PARENT);
		horizontalScrollView = new CustomHorizontalScrollView(menu.getContext());

		// Declared final so that the scroll listener below can change their visibility.
		final ImageView arrowLeftImageView = new ImageView(menu.getContext());
		final ImageView arrowRightImageView = new ImageView(menu.getContext());
		arrowLeftImageView.setImageDrawable(PlugResourceUtil.getDrawableByName("plugcommon_dialog_vp_left_imagebutton"));
		arrowRightImageView.setImageDrawable(PlugResourceUtil.getDrawableByName("plugcommon_dialog_vp_right_imagebutton"));
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		// Fill-viewport stretches short content to the full width, giving the weight-1 buttons
		// spare space to share.
		horizontalScrollView.setFillViewport(true);
		this.addView(horizontalScrollView, params21);

		horizontalScrollView.addView(mContentLayout);
		horizontalScrollView.setFocusable(false);
		// Returning false lets the scroll view handle the gesture as usual; this listener only
		// records lift and cancel.
		horizontalScrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					isTouch = true;
					horizontalScrollView.startScrollerTask();
				}
				else if(event.getAction() == MotionEvent.ACTION_CANCEL){

					isTouch = false;

				}
				return false;
			}

		});

		// Left edge hides the left arrow, right edge hides the right arrow, and middle shows both.
		// Fill leaves the arrows unchanged.
		horizontalScrollView.setOnScrollStopListner(new CustomHorizontalScrollView.OnScrollStopListner(){
			@Override
			public void onScrollStoped() {
				LogUtil.d("SwipeBottomMenuView", "onScrollStoped");
			}
			@Override
			public void onScrollToLeftEdge() {
				arrowLeftImageView.setVisibility(View.GONE);
				arrowRightImageView.setVisibility(View.VISIBLE);
				LogUtil.d("isTouch", isTouch + "");
				LogUtil.d("SwipeBottomMenuView", "onScrollToLeftEdge");

				// The reset runs 10 ms later on the view's message queue, so code that runs before
				// then still sees the value set on finger lift.
				arrowRightImageView.postDelayed(new Runnable() {
					@Override
					public void run() {
						LogUtil.d("isTouchDelay", isTouch + "");
						isTouch = false;
						LogUtil.d("isTouchDelay", isTouch + "");
					}
				},10);
			}
			@Override
			public void onScrollToRightEdge() {
				arrowLeftImageView.setVisibility(View.VISIBLE);
				arrowRightImageView.setVisibility(View.GONE);
				LogUtil.d("SwipeBottomMenuView", "onScrollToRightEdge");
				LogUtil.d("isTouch", isTouch + "");
				arrowRightImageView.postDelayed(new Runnable() {
					@Override
					public void run() {
						LogUtil.d("isTouchDelay", isTouch + "");
						isTouch = false;
						LogUtil.d("isTouchDelay", isTouch + "");
					}
				},10);
			}
			@Override
			public void onScrollToMiddle() {
				arrowLeftImageView.setVisibility(View.VISIBLE);
				arrowRightImageView.setVisibility(View.VISIBLE);
				LogUtil.d("isTouch", isTouch + "");
				LogUtil.d("SwipeBottomMenuView", "onScrollToMiddle");
				horizontalScrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						LogUtil.d("isTouchDelay", isTouch + "");
						isTouch = false;
						LogUtil.d("isTouchDelay", isTouch + "");
					}
				},10);

			}

			@Override
			public void onScrollFill() {
				LogUtil.d("isTouch", isTouch + "");
				LogUtil.d("SwipeBottomMenuView", "onScrollFill");
				arrowRightImageView.postDelayed(new Runnable() {
					@Override
					public void run() {
						LogUtil.d("isTouchDelay", isTouch + "");
						isTouch = false;
						LogUtil.d("isTouchDelay", isTouch + "");
					}
				},10);
			}
		});

		// Arrows are pinned to the left and right edges and centred vertically.
		RelativeLayout.LayoutParams leftImageViewParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftImageViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftImageViewParam.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout.LayoutParams rightImageViewParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightImageViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightImageViewParam.addRule(RelativeLayout.CENTER_VERTICAL);


		// Each button takes its item id, so a click reports that id through v.getId().
		for (SwipeMenuItem item : items) {
			addItem(item, item.getId(), mContentLayout);
		}

		// Two full-width, one-pixel dividers, one at the bottom edge and one at the top edge.
		View viewLine1 = new View(getContext());
		viewLine1.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_background_list_devider"));
		RelativeLayout.LayoutParams viewLine1Param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		viewLine1Param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.addView(viewLine1, viewLine1Param);

		View viewLine2 = new View(getContext());
		viewLine2.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_background_list_devider"));
		RelativeLayout.LayoutParams viewLine2Param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		viewLine2Param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(viewLine2, viewLine2Param);

		// Added after the scroll view, so the arrows draw on top of it.
		this.addView(arrowLeftImageView, leftImageViewParam);
		this.addView(arrowRightImageView, rightImageViewParam);
		horizontalScrollView.startScrollerTask();
	}

	/**
	 * Width comes from the item, but weight 1 also gives each button an equal share of leftover
	 * width. For example, two 100-pixel items in a 300-pixel row end up 150 pixels each.
	 */
	private void addItem(SwipeMenuItem item, int id,LinearLayout mContentLayout) {
		LinearLayout.LayoutParams paramBtn  = new LinearLayout.LayoutParams(
				item.getWidth(), LayoutParams.MATCH_PARENT,1);
		paramBtn.gravity= Gravity.CENTER;
		TextView tvBtn = createTitle(item);
		tvBtn.setOnClickListener(this);
		tvBtn.setId(id);
		tvBtn.setLayoutParams(paramBtn);
		if (item.getIcon() != null) {
			tvBtn.setGravity(Gravity.CENTER);
			tvBtn.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);

		}
		mContentLayout.addView(tvBtn);
	}

	private ImageView createIcon(SwipeMenuItem item) {
		ImageView iv = new ImageView(getContext());
		iv.setImageDrawable(item.getIcon());
		return iv;
	}

	/**
	 * The title size is applied in dip units, unlike setTextViewSize, which takes the unit from
	 * the resource.
	 */
	private TextView createTitle(SwipeMenuItem item) {
		TextView tv = new TextView(getContext());
		tv.setText(item.getTitle());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getTitleSize());
		tv.setTextColor(item.getTitleColor());
		return tv;
	}

	/**
	 * Clicks made while the row's menu is closed on both sides, or while no listener is set, are
	 * dropped.
	 */
	@Override
	public void onClick(View v) {
		if (onItemClickListener != null && (mLayout.isLeftOpen()||mLayout.isRightOpen())) {
			onItemClickListener.onItemClick(this, mMenu, v.getId(),mLayout);
		}

	}

	public interface OnSwipeBottomItemClickListener {
		void onItemClick(SwipeBottomMenuView view, SwipeMenu menu, int id,SwipeMenuLayout mSwipeLayout);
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

	/**
	 * Returns true as soon as one item button is VISIBLE. A null menu, an empty item list, or
	 * buttons that are all GONE or INVISIBLE give false. For example, items 1 and 2 with 1 hidden
	 * and 2 shown give true.
	 */
	public boolean isVisiable(){
		if(mMenu!=null){
			List<SwipeMenuItem> menuItems = mMenu.getMenuItems();
			for (SwipeMenuItem swipeMenuItem : menuItems) {
				View v = findViewById(swipeMenuItem.getId());
				if(v != null && v.getVisibility() == View.VISIBLE){ //只要有一个菜单项在显示着，就说明菜单显示
					return true;
				}
			}
		}
		return false;
	}

}
