/*
 * Adapter base that wraps each row in a SwipeMenuLayout with left, right and bottom menus filled
 * by a SwipeMenuCreator, and routes menu clicks to separate listeners for each side. Subclasses
 * supply the row views, binding, ids and count. onCreateViewHolder passes the view type where the
 * creator expects a position, so menus are built per view type. onBindViewHolder then closes the
 * menu and lets the creator show or hide items for the real position. The parent must be a
 * SwipeMenuRecycleView, whose interpolators go into every layout.
 */
package com.ralrimex.apkplug.view.list.swipeMenuRecycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,
		SwipeBottomMenuView.OnSwipeBottomItemClickListener,
		SwipeLeftMenuView.OnSwipeLeftItemClickListener,
		SwipeMenuLayout.OnSwipeListener,SwipeRightMenuView.OnSwipeRightItemClickListener {

	private Context mContext;
	private SwipeMenuCreator mMenuCreator;
	private SwipeMenuRecycleView.OnMenuItemClickListener onLeftMenuItemClickListener;
	private SwipeMenuRecycleView.OnMenuItemClickListener onRightMenuItemClickListener;
	private SwipeMenuRecycleView.OnMenuItemClickListener onBottomMenuItemClickListener;


	public SwipeMenuRecycleViewAdapter(Context mContext){
		this.mContext = mContext;
	}


	public abstract View getItemView(int position, ViewGroup parent);

	/**
	 * 绑定数据
	 * @param position
	 * @param holder
	 */
	public abstract void bindItemView(int position, RecyclerView.ViewHolder holder);

	/**
	 * 获取id
	 * @param position
	 * @return
	 */
	public abstract long getId(int position);

	/**
	 *  获取条目数
	 * @return
	 */
	public abstract int getCount();
	/**
	 * 侧滑的样式
	 * @return
	 */
	public abstract int getSwipeType();


	/**
	 * 侧滑的样式
	 * @param position
	 * @return
	 */
	public abstract int getItemSwipeType(int position);

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// getItemView and the menu builders receive the view type, not a position; RecyclerView's
		// default getItemViewType is 0 for every row.
		View root = getItemView(viewType, parent);
		// The cast requires the parent to be a SwipeMenuRecycleView; any other parent throws
		// ClassCastException.
		SwipeMenuRecycleView recycleView = (SwipeMenuRecycleView) parent;
		View viewholder = root;

		// Rows whose swipe type differs from the adapter's get a plain holder, and
		// onBindViewHolder then skips menu setup because mView is not a SwipeMenuLayout.
		if (getSwipeType() != getItemSwipeType(viewType)){
			return new SwipeMenuRecycleViewBaseViewHolder(root,viewholder);
		}

		// With no creator set, all three menus stay empty.
		SwipeMenu rightswipeMenu=new SwipeMenu(mContext);
		createRightMenu(rightswipeMenu,viewType);
		SwipeMenu leftswipeMenu=new SwipeMenu(mContext);
		createLeftMenu(leftswipeMenu,viewType);
		SwipeMenu bottomswipeMenu=new SwipeMenu(mContext);
		createBottomMenu(bottomswipeMenu,viewType);

		// The left and right views are built only when their menu has items and are otherwise
		// passed as null; the bottom view is always built, which is why only the side views are
		// null-checked here and in binding.
		SwipeLeftMenuView leftmenuView=null;
		if (leftswipeMenu.getMenuItems() != null && leftswipeMenu.getMenuItems().size() > 0){
			leftmenuView = new SwipeLeftMenuView(leftswipeMenu);
		}

		SwipeRightMenuView rightmenuView=null;
		if (rightswipeMenu.getMenuItems() != null && rightswipeMenu.getMenuItems().size() > 0){
			rightmenuView = new SwipeRightMenuView(rightswipeMenu);
		}
		SwipeBottomMenuView bottomserttingView=new SwipeBottomMenuView(bottomswipeMenu);
		SwipeMenuLayout swipeMenuLayout = new SwipeMenuLayout(root,rightmenuView,leftmenuView,bottomserttingView,
				recycleView.getCloseInterpolator(),recycleView.getOpenInterpolator());

		SwipeRightMenuView menuRightView = swipeMenuLayout.getRightMenuView();
		if (menuRightView != null){
			menuRightView.setOnSwipeItemClickListener(this);
		}
		SwipeLeftMenuView menuLeftView = swipeMenuLayout.getLeftMenuView();
		if (menuLeftView != null){
			menuLeftView.setOnSwipeItemClickListener(this);
		}

		SwipeBottomMenuView bottomMenuView = swipeMenuLayout.getBottomMenuView();
		bottomMenuView.setOnSwipeItemClickListener(this);

		swipeMenuLayout.setOnSwipeListener(this);
		return new SwipeMenuRecycleViewBaseViewHolder(swipeMenuLayout,viewholder);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SwipeMenuRecycleViewBaseViewHolder base = ((SwipeMenuRecycleViewBaseViewHolder)holder);

		if(base.mView instanceof SwipeMenuLayout){

			SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) base.mView;
			// Closing on bind keeps a recycled row from showing a menu that was left open at its
			// previous position.
			swipeMenuLayout.setPosition(position);
			swipeMenuLayout.closeMenu(position);


			if(swipeMenuLayout.getLeftMenuView()!=null){
				setLeftItemVisibility(swipeMenuLayout.getLeftMenuView(),position);
			}
			if(swipeMenuLayout.getRightMenuView()!=null){
				setRightItemVisibility(swipeMenuLayout.getRightMenuView(),position);
			}
			setBottomItemVisibility(swipeMenuLayout.getBottomMenuView(),position);
		}

		// Called for every row, swipeable or not.
		bindItemView(position,holder);
	}

	/**
	 * The three visibility hooks do nothing when no creator is set.
	 */
	private void setBottomItemVisibility(SwipeBottomMenuView bottomMenuView, int position) {
		if (mMenuCreator != null) {
			mMenuCreator.setBottomItemVisibility(bottomMenuView, position);
		}
	}

	private void setRightItemVisibility(SwipeRightMenuView rightMenuView, int position) {

		if (mMenuCreator != null) {
			mMenuCreator.setRightItemVisibility(rightMenuView, position);
		}
	}

	private void setLeftItemVisibility(SwipeLeftMenuView leftMenuView, int position) {
		if (mMenuCreator != null) {
			mMenuCreator.setLeftItemVisibility(leftMenuView, position);
	   }
	}

	@Override
	public int getItemCount() {
		return getCount();
	}
	@Override
	public long getItemId(int position) {
		// RecyclerView only uses these ids when stable ids are enabled with setHasStableIds(true).
		return getId(position);
	}
	@Override
	public void onClick(View view) {
	}
	/**
	 * mView is the itemView, either the SwipeMenuLayout or the bare row; viewholder is always the
	 * bare row view returned by getItemView.
	 */
	public class SwipeMenuRecycleViewBaseViewHolder extends RecyclerView.ViewHolder  {

		private View mView;
		public View viewholder;

		private SwipeMenuRecycleViewBaseViewHolder(View itemView,View viewholder) {
            super(itemView);
            this.mView = itemView;
			this.viewholder = viewholder;
        }

	}
	/**
	 * 孩子 左设置 ======start=====》》》》
	 */
	/**
	 * 创建左菜单
	 * @param menu
	 * @param position
	 */
	public void createLeftMenu(SwipeMenu menu,int position) {

		if (mMenuCreator != null) {
			mMenuCreator.createLeft(menu,position);
		}
	}
	public void setOnLeftMenuItemClickListener(SwipeMenuRecycleView.OnMenuItemClickListener onMenuItemClickListener) {
		this.onLeftMenuItemClickListener = onMenuItemClickListener;
	}
	@Override
	/**
	 * 左菜单条目的点击事件
	 */
	public void onItemClick(SwipeLeftMenuView view, SwipeMenu menu, int index, SwipeMenuLayout mLayout) {

		// Reports the menu view's position and the clicked index, then closes the row; with no
		// listener set, the click is ignored and the menu stays open.
		if (onLeftMenuItemClickListener != null) {
			onLeftMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
			if (mLayout != null) {
				mLayout.smoothCloseMenu();
			}
		}
	}
	/**
	 * 孩子 右设置 ======start=====》》》》
	 */

	public void createRightMenu(SwipeMenu menu,int position) {

		if (mMenuCreator != null) {
			mMenuCreator.createRight(menu,position);
		}
	}
	public void setOnRightMenuItemClickListener(SwipeMenuRecycleView.OnMenuItemClickListener onMenuItemClickListener) {
		this.onRightMenuItemClickListener = onMenuItemClickListener;
	}
	@Override
	public void onItemClick(SwipeRightMenuView view, SwipeMenu menu, int index, SwipeMenuLayout mLayout, int position) {

		if (onRightMenuItemClickListener != null) {
			// The position argument is ignored; the reported position comes from the menu view.
			onRightMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
			if (mLayout != null) {
				mLayout.smoothCloseMenu();
			}
		}
	}
	/**
	 * Menus are built when holders are created, so a creator set later only affects new holders
	 * and later visibility calls.
	 */
	public void setMenuCreator(SwipeMenuCreator creator) {
	        this.mMenuCreator = creator;
	 }
	/**
	 * 创建底部菜单
	 */
	public void createBottomMenu(SwipeMenu menu,int position) {

		if (mMenuCreator != null) {
			mMenuCreator.createBottom(menu,position);
		}
	}
	public void setOnBottomMenuItemClickListener(SwipeMenuRecycleView.OnMenuItemClickListener onBottomMenuItemClickListener) {
		this.onBottomMenuItemClickListener = onBottomMenuItemClickListener;
	}

	@Override
	public void onItemClick(SwipeBottomMenuView view, SwipeMenu menu, int index, SwipeMenuLayout mLayout) {

		if (onBottomMenuItemClickListener != null) {
			// Behaves like the left side: report, then close the row.
			onBottomMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
			if (mLayout != null) {
				mLayout.smoothCloseMenu();
			}
		}
	}
}
