/*
 * Base list adapter that wraps rows of the swipe view type in a SwipeMenuLayout carrying right,
 * left and bottom menu views; rows of other types are returned straight from getItemView. For a
 * new swipe row it asks the SwipeMenuCreator to fill three SwipeMenus, then builds their views and
 * wraps the content view. A recycled SwipeMenuLayout is reused without rebuilding its menus. Every
 * call rebinds content through bindItemView, closes the menu, reapplies item visibility and
 * reattaches this adapter as listener. Menu clicks go to the matching OnMenuItemClickListener with
 * the menu view's position, after which the menu closes smoothly.
 */
package com.ralrimex.apkplug.view.list.swipemenulistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrimex.apkplug.utils.LogUtil;

public abstract class SwipeMenuAdapter extends BaseAdapter implements
		SwipeLeftMenuView.OnSwipeLeftItemClickListener, SwipeMenuLayout.OnSwipeListener,
		SwipeRightMenuView.OnSwipeRightItemClickListener, SwipeBottomMenuView.OnSwipeBottomItemClickListener {

	private Context mContext;
	private SwipeMenuListView.OnMenuItemClickListener onRightMenuItemClickListener;
	private SwipeMenuListView.OnMenuItemClickListener onLeftMenuItemClickListener;
	private SwipeMenuListView.OnMenuItemClickListener onBottomMenuItemClickListener;
	private SwipeMenuCreator mMenuCreator;

	public SwipeMenuAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		long testStart = System.currentTimeMillis();

		// The parent must be a SwipeMenuListView, since the cast throws otherwise; it supplies the
		// open and close interpolators.
		SwipeMenuListView listView = (SwipeMenuListView) parent;

		// Non-swipe rows skip wrapping entirely and receive the convertView unchanged.
		if(getSwipeType() != this.getItemViewType(position))
		{
			return getItemView(position, convertView, parent);
		}

		SwipeMenuLayout layout = null;
		// A recycled view is reused only when it is a SwipeMenuLayout; anything else leads to a
		// new layout.
		if (convertView != null&&getSwipeType()== this.getItemViewType(position)){
			if(convertView instanceof SwipeMenuLayout)
				layout = (SwipeMenuLayout) convertView;

		}

		// Menus are created only here, using the position current at creation time. A recycled
		// layout keeps the menu items it was built with, and only their visibility is refreshed
		// per position below.
		if (layout == null&&getSwipeType()==this.getItemViewType(position)) {
			long testTimeStart = System.currentTimeMillis();
			SwipeMenu rightMenu = new SwipeMenu(mContext);
			createRightMenu(rightMenu, position);

			SwipeMenu leftMenu = new SwipeMenu(mContext);
			createLeftMenu(leftMenu, position);

			SwipeMenu bottomMenu = new SwipeMenu(mContext);
			createBottomMenu(bottomMenu, position);

			SwipeRightMenuView rightMenuView = new SwipeRightMenuView(rightMenu);

			SwipeLeftMenuView leftMenuView = new SwipeLeftMenuView(leftMenu);

			SwipeBottomMenuView bottomMenuView = new SwipeBottomMenuView(bottomMenu);



			long timeStart = System.currentTimeMillis();
			// At this point convertView is either null or not a SwipeMenuLayout.
			View view = getItemView(position, convertView, parent);
			long timeEnd = System.currentTimeMillis();
			LogUtil.d("test","timeItemView"+(timeEnd-timeStart));
			layout = new SwipeMenuLayout(view, rightMenuView, leftMenuView, bottomMenuView,
					listView.getCloseInterpolator(),
					listView.getOpenInterpolator());

			layout.setPosition(position);

			long testTimeEnd = System.currentTimeMillis();
			LogUtil.d("test","timeCreat"+(testTimeEnd-testTimeStart));

		}
		long timeStart = System.currentTimeMillis();
		// bindItemView receives the tag of the wrapped content view, so getItemView must set a tag
		// holding whatever binding needs. This runs for both new and reused rows.
		bindItemView(position, layout.getContentView().getTag());
		layout.setPosition(position);
		// Closing here keeps a recycled row from showing a menu left open at its previous
		// position.
		layout.closeMenu(position);
		setLeftItemVisibility(layout.getLeftMenuView(),position);
		setRightItemVisibility(layout.getRightMenuView(), position);
		setBottomItemVisibility(layout.getBottomMenuView(), position);
		// Listeners are reattached on every call, so a reused layout always reports to this
		// adapter.
		layout.getRightMenuView().setOnSwipeItemClickListener(this);
		layout.getLeftMenuView().setOnSwipeItemClickListener(this);
		layout.getBottomMenuView().setOnSwipeItemClickListener(this);
		layout.setOnSwipeListener(this);

		long timeEnd = System.currentTimeMillis();
		LogUtil.d("test","timeBind"+(timeEnd-timeStart));



		long testEnd = System.currentTimeMillis();
		LogUtil.d("baseSwipeListViewtestAll","timeBind"+(testEnd-testStart));
		return layout;
	}


	/**
	 * 设置底部菜单的可见状态
	 * @param menuView 底部菜单
	 * @param position 对应的item项的position
	 */
	private void setBottomItemVisibility(SwipeBottomMenuView menuView, int position) {
		// Without a creator, all item buttons keep their current visibility.
		if(mMenuCreator!=null)
			mMenuCreator.setBottomItemVisibility(menuView, position);
	}

	/**
	 * 设置右边菜单的可见状态
	 * @param menuView    右边菜单
	 * @param position 对应的item项的position
	 */
	private void setRightItemVisibility(SwipeRightMenuView menuView, int position) {
		if(mMenuCreator!=null)
			mMenuCreator.setRightItemVisibility(menuView, position);
	}

	/**
	 * 设置左边菜单的可见状态
	 * @param menuView    左边菜单
	 * @param position 对应的item项的position
	 */
	private void setLeftItemVisibility(SwipeLeftMenuView menuView, int position) {
		if(mMenuCreator!=null)
			mMenuCreator.setLeftItemVisibility(menuView, position);
	}

	/**
	 * Must return the content view for a row and set on it the tag later passed to bindItemView.
	 */
	public abstract View getItemView(int position, View convertView,
			ViewGroup parent);
	
	/**
	 * The view type that receives swipe menus, compared against getItemViewType for each position.
	 */
	public abstract int getSwipeType();
	
	public abstract void bindItemView(int position, Object tag);

	/**
	 * Overridable hook; by default it delegates to the creator and leaves the menu empty when none
	 * is set.
	 */
	public void createLeftMenu(SwipeMenu menu, int position) {
		if (mMenuCreator != null) {
			mMenuCreator.createLeft(menu, position);
		}
	}

	public void createRightMenu(SwipeMenu menu, int position) {
		if (mMenuCreator != null) {
			mMenuCreator.createRight(menu, position);
		}
	}

	public void createBottomMenu(SwipeMenu menu, int position) {
		if (mMenuCreator != null) {
			mMenuCreator.createBottom(menu, position);
		}
	}

	/**
	 * The reported position comes from the menu view, and index is the clicked item's id. The menu
	 * closes only when a listener is set.
	 */
	@Override
	public void onItemClick(SwipeLeftMenuView view, SwipeMenu menu,
			int index, SwipeMenuLayout mSwipeLayout) {
		if (onLeftMenuItemClickListener != null) {
			onLeftMenuItemClickListener
					.onMenuItemClick(view.getPosition(), menu, index);
			if (mSwipeLayout != null) {
				mSwipeLayout.smoothCloseMenu();
			}
		}
	}

	/**
	 * The position argument is not read; the position passed on comes from the menu view instead.
	 */
	@Override
	public void onItemClick(SwipeRightMenuView view, SwipeMenu menu,
			int index, SwipeMenuLayout mSwipeLayout,int position) {
		if (onRightMenuItemClickListener != null) {
			onRightMenuItemClickListener.onMenuItemClick(view.getPosition(),
					menu, index);
			if (mSwipeLayout != null) {
				mSwipeLayout.smoothCloseMenu();
			}
		}

	}

	/**
	 * Menus are built only when a new layout is created, so a creator set later affects only rows
	 * created afterwards, while visibility updates apply on the next getView.
	 */
	public void setMenuCreator(SwipeMenuCreator creator) {
		this.mMenuCreator = creator;
	}

	/**
	 * Bottom-menu clicks follow the same rule: forward the click, then close the row, and do
	 * nothing when no listener is set.
	 */
	@Override
	public void onItemClick(SwipeBottomMenuView view, SwipeMenu menu, int index, SwipeMenuLayout mSwipeLayout) {
		if (onBottomMenuItemClickListener != null) {
			onBottomMenuItemClickListener.onMenuItemClick(view.getPosition(),
					menu, index);
			if (mSwipeLayout != null) {
				mSwipeLayout.smoothCloseMenu();
			}
		}
	}

	public void setOnRightMenuItemClickListener(
			SwipeMenuListView.OnMenuItemClickListener onRightMenuItemClickListener) {
		this.onRightMenuItemClickListener = onRightMenuItemClickListener;
	}

	public void setOnLeftMenuItemClickListener(
			SwipeMenuListView.OnMenuItemClickListener onLeftMenuItemClickListener) {
		this.onLeftMenuItemClickListener = onLeftMenuItemClickListener;
	}

	public void setOnBottomMenuItemClickListener(
			SwipeMenuListView.OnMenuItemClickListener onBottomMenuItemClickListener) {
		this.onBottomMenuItemClickListener = onBottomMenuItemClickListener;
	}

}
