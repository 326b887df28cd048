/*
 * Builds a menu by asking the listener to fill an empty MenuBuilder, keeps its visible items, and
 * shows them either as a popup list anchored to mView or as a list inside an AlertDialog. For the
 * popup, the size is either fixed by the caller or measured from the ListMenuView, with a floor of
 * one third of the screen width. MenuHelper.getPopupMenuXYPos then turns that size into the final
 * x, y, width and height. The arrow orientation sets the direction the popup opens in. In dialog
 * mode a non-null mCallerAddrString adds a header row that shifts every item index by one, and
 * dismiss() closes both the popup and any dialog.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.ralrimex.apkplug.dialog.AlertDialog;
import com.ralrimex.apkplug.menu.ListMenuView;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.menu.MenuUtils;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.ArrayList;

public class PopupMenu extends AnimatedPopupWindow {

	public static String TAG = "PopupMenu";

	private int mMainMenuStartXPos;
	private int mMainMenuStartYPos;
	private int mMainMenuWidth;
	private int mMainMenuHeight;
	/**
	 * WRAP_CONTENT here means the height is measured from the list on each show. The value 0 means
	 * mMainMenuHeight holds a size the caller fixed. The width flag below works the same way.
	 */
	private int mMenuHeightLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int mMenuWidthLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;

	// 最小的Menu宽度
	private int mMinimalMenuWidth;

	/**
	 * 方向
	 */
	protected MenuHelper.Orientation mOrientation = MenuHelper.Orientation.Up;

	/**
	 * Alert的Dialog
	 */
	private AlertDialog mDialog = null;

	protected PopupMenuListener mPopupMenuListener;

	private View mView;
	private ListMenuView mListMenuView = null;
	private MenuHelper.ArrowOrientation mArrowOrientation = MenuHelper.ArrowOrientation.Center_Up;

	/**
	 * When non-null, both dialog modes show this text as a disabled first row, and MenuAdapter
	 * offsets all item positions by one.
	 */
	private String mCallerAddrString;

	// parent Click
	private boolean mIsAutoPopup = false;
	
	/**
	 * A zero value means "not set". These values are applied to the list only in show(items);
	 * textColor is also used by MenuAdapter rows.
	 */
	private int selectorId,backGroundId,textColor;
	private Drawable selectDrawable;
	
	private Drawable mTitleDrawable;
	private boolean isOrangeTheme,isTextCenter;
	
	public void setTextColor(int color){
		textColor = color;
	}

	/*
	 * 以下MenuItem逻辑开始
	 */

	/**
	 * 构件PopupMenu
	 * 
	 * @param context
	 */
	public PopupMenu(Context context) {
		this(context, null);
	}

	/**
	 * 构件PopupMenu
	 * 
	 * @param context
	 * @param attrs
	 */
	public PopupMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 构件PopupMenu
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public PopupMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}

	/**
	 * 设置菜单项高度
	 * 
	 * @param h
	 */
	public void setMenuItemHight(int h) {

	}

	/**
	 * 设置菜单项文字大小
	 * 
	 * @param textSize
	 */
	public void setMenuItemTextSize(int textSize) {

	}

	/**
	 * Any non-positive value (WRAP_CONTENT and FILL_PARENT are both negative) switches to measured
	 * height. For example, setMenuHight(300) stores 300 and clears the flag to 0, so show() keeps
	 * 300 until MenuHelper adjusts it.
	 */
	public void setMenuHight(int h) {

		if (h == ViewGroup.LayoutParams.WRAP_CONTENT
				|| h == ViewGroup.LayoutParams.FILL_PARENT || h <= 0) {
			mMenuHeightLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;
			mMainMenuHeight = 0;
		} else {
			mMainMenuHeight = h;
			mMenuHeightLayoutParams = 0;
		}

		LogUtil.d(TAG, "User set Main Menu Height to " + h);
	}

	/**
	 * Same rule as setMenuHight. For example, setMainMenuWidth(-1) falls back to the measured
	 * width with the one-third-screen minimum.
	 */
	public void setMainMenuWidth(int w) {

		if (w == ViewGroup.LayoutParams.WRAP_CONTENT
				|| w == ViewGroup.LayoutParams.FILL_PARENT || w <= 0) {
			mMenuWidthLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;
			mMainMenuWidth = 0;
		} else {
			mMainMenuWidth = w;
			mMenuWidthLayoutParams = 0;
		}

		LogUtil.d(TAG, "User set Main Menu Width to " + w);
	}

	public int getMainMenuWidth() {
		return mMainMenuWidth;
	}

	public void setSubMenuWidth(int w) {
	}

	public int getSubMenuWidth() {
		return 0;
	}

	/**
	 * 设置偏移值
	 * 
	 * @param offset
	 */
	public final void setOffsetDistance(int offset) {
	}

	/**
	 * 获取PopupMenu回调事件
	 * 
	 * @return
	 */
	public final PopupMenuListener getPopupMenuListener() {
		return mPopupMenuListener;
	}

	/**
	 * 设置PopupMenu回调事件
	 * 
	 * @param listener
	 */
	public final void setPopupMenuListener(PopupMenuListener listener) {
		mPopupMenuListener = listener;
	}

	/**
	 * 获取PopupMenu的View
	 * 
	 * @return
	 */
	public final View getView() {
		return mView;
	}

	/**
	 * 设置PopupMenu的View
	 * 
	 * @param v
	 */
	public final void setView(View v) {
		mView = v;
		internalInit();
	}

	/**
	 * Called from both setView and setAutoPopup, so the click-to-show listener is attached
	 * whichever of the two is called last. It is attached only when both a view and auto popup are
	 * present.
	 */
	private void internalInit() {
		if (mIsAutoPopup && mView != null) {
			mView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					show();
				}
			});
		}
	}
	public void setIsTextCenter(boolean is){
		isTextCenter = is;
	}

	public void setOrangeTheme(boolean isIt) {
		isOrangeTheme = isIt;
	}
	
	public void setTitleBackgroundDrawable(Drawable drawable){
		mTitleDrawable = drawable;
	}

	/**
	 * 显示全屏Menu
	 */
	public void showFullScreen() {

	}

	public void setBackgroundResoure(int resId){
		backGroundId = resId;
	}
	
	public void setSelectorBackgroundResoure(int resId){
		selectorId = resId;
	}
	
	
	public void setMenuTransparent(boolean bTransparent) {

	}

	public void setMenuTransparentBackground(int resMenuBackground) {

	}
	
	public void setSelectorBackgroundDrawable(Drawable drawable){
		selectDrawable = drawable;
	}

	public void setMenuTransparentFocus(int resMenuFocus) {

	}

	public void setMenuTransparentSelected(int resMenuFocus) {

	}

	/**
	 * PopupMenuListener 菜单事件监听器
	 */
	public static class PopupMenuListener {
		/**
		 * registerMenu receives an empty MenuBuilder. onPrepareMenu is called only if registration
		 * produced visible items. The boolean from onMenuItemSelected is not read by PopupMenu.
		 */
		public void registerMenu(Menu menu) {
		}

		public void onPrepareMenu(Menu menu) {
		}

		public boolean onMenuItemSelected(MenuItem item,
				MenuItem selectedSubMenuItem) {
			return false;
		}
	}

	public ListMenuView getListMenuView() {
		return mListMenuView;
	}

	/**
	 * Returns without showing anything for a null or empty list. The ListMenuView is inflated once
	 * and reused on later calls, so its click listener is set only once.
	 */
	public void show(ArrayList<MenuItemImpl> items) {

		if (items == null || items.isEmpty()) {
			LogUtil.d(TAG, TAG + ".show(Arraylist) return, for array is empty");
			return;
		}
		if (mListMenuView == null) {

			mListMenuView = (ListMenuView) LayoutInflater.from(PlugResourceUtil.getContext()).inflate(
					PlugResourceUtil.getLayoutIdByName("plugcommon_menu_list_view"), null);
			mListMenuView
					.setOnMenuItemClickListener(new ListMenuView.OnMenuItemClickListener() {

						@Override
						public void onMenuItemClick(MenuItem item,
								MenuItem selectedSubMenuItem) {

							if (mPopupMenuListener != null) {
								mPopupMenuListener.onMenuItemSelected(item,
										selectedSubMenuItem);
							}
							// Each popup item click first notifies the listener and then
							// dismiss(), which also closes any dialog opened by this menu.
							dismiss();
						}
					});
			mListMenuView.setMenuShowIcon(true);
		}
		// Styling is reapplied on every show, so setters called between shows take effect on the
		// next one.
		if (backGroundId > 0)
			mListMenuView.setBackgroundResource(backGroundId);
		if (selectorId > 0)
			mListMenuView.setSelector(selectorId);
		if (selectDrawable != null)
			mListMenuView.setSelector(selectDrawable);
		if (textColor !=0)
			mListMenuView.setTextColor(textColor);
		
		// Applied after the custom selector resource and drawable, so the orange selector replaces
		// them when the theme is on.
		if (isOrangeTheme){
			mListMenuView.setSelector(PlugResourceUtil  .getDrawableByName("plugcommon_list_selector_background_orange"));
		}
		mListMenuView.setIsOrangeTheme(isOrangeTheme);
		mListMenuView.setIsTextCenter(isTextCenter);
		mListMenuView.initialize(items, mArrowOrientation);

		// 最小宽度为屏幕宽度的1/3
		mMinimalMenuWidth = com.ralrimex.apkplug.utils.Environment.getScreenWidth(mContext) / 3;
		int[] listWidthAndHeight = mListMenuView.getListWidthAndHeight();
		// If measurement fails, the previous width and height are kept. On a first show with no
		// fixed size these are still 0.
		if (listWidthAndHeight == null) {
			LogUtil.d(TAG, "to getListWidthAndHeight return null!");

		} else {
			if (mMenuWidthLayoutParams == ViewGroup.LayoutParams.WRAP_CONTENT) {
				mMainMenuWidth = listWidthAndHeight[0];
				if (mMainMenuWidth < mMinimalMenuWidth) {
					mMainMenuWidth = mMinimalMenuWidth;
				}
			}

			if (mMenuHeightLayoutParams == ViewGroup.LayoutParams.WRAP_CONTENT) {
				mMainMenuHeight = listWidthAndHeight[1];
			}
		}

		// The result array is read as x, y, width, height. The helper may shrink or change the
		// size it was given.
		int[] results = MenuHelper.getPopupMenuXYPos(mMainMenuWidth,
				mMainMenuHeight, mView, mOrientation, mArrowOrientation);

		mMainMenuStartXPos = results[0];
		mMainMenuStartYPos = results[1];
		mMainMenuWidth = results[2];
		mMainMenuHeight = results[3];

		// The main view is set before showMainMenu so the window has its content when it is shown.
		setMainMenuView(mListMenuView);
		showMainMenu(mView, mListMenuView, mMainMenuStartXPos,
				mMainMenuStartYPos, mMainMenuWidth, mMainMenuHeight);
		
		// Hides the soft keyboard only when the anchor is visible and isHideInputMethod is true,
		// which is the default.
		if (mView != null && mView.getVisibility() == View.VISIBLE && isHideInputMethod){
			InputMethodManager imm =
				    (InputMethodManager) mContext.getSystemService(
				      Context.INPUT_METHOD_SERVICE);
			if (imm !=null)
			imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
		}
	}
	
	private boolean isHideInputMethod = true;
	
	public void setIsHideInputMethod(boolean  hide){
		isHideInputMethod = hide;
	}

	/**
	 * beforeShow() first removes an already animated popup without waiting for its exit animation.
	 * Without a listener the MenuBuilder stays empty, so nothing is shown.
	 */
	public void show() {
		beforeShow();

		MenuBuilder menuBuilder = new MenuBuilder(mContext);
		if (mPopupMenuListener != null) {
			mPopupMenuListener.registerMenu(menuBuilder);
			if (menuBuilder.hasVisibleItems())
				mPopupMenuListener.onPrepareMenu(menuBuilder);
		}

		// Covers both "no items registered" and "items registered but all hidden".
		if (!menuBuilder.hasVisibleItems()) {
			return;
		}

		ArrayList<MenuItemImpl> items = MenuUtils.getMenuVisibleItems(menuBuilder);
		show(items);
	}

	/**
	 * Repeats the measuring and positioning steps of show(items) without reinitializing the list,
	 * and moves the open window with update(). Before the first show there is no list, so it does
	 * nothing.
	 */
	public void updatePosition() {

		if ((mListMenuView == null)) {

			return;
		}

		int[] listWidthAndHeight = mListMenuView.getListWidthAndHeight();
		if (listWidthAndHeight == null) {
			LogUtil.d(TAG, "to getListWidthAndHeight return null!");

		} else {
			if (mMenuWidthLayoutParams == ViewGroup.LayoutParams.WRAP_CONTENT) {
				mMainMenuWidth = listWidthAndHeight[0];
				if (mMainMenuWidth < mMinimalMenuWidth) {
					mMainMenuWidth = mMinimalMenuWidth;
				}
			}

			if (mMenuHeightLayoutParams == ViewGroup.LayoutParams.WRAP_CONTENT) {
				mMainMenuHeight = listWidthAndHeight[1];
			}
		}

		int[] results = MenuHelper.getPopupMenuXYPos(mMainMenuWidth,
				mMainMenuHeight, mView, mOrientation, mArrowOrientation);

		mMainMenuStartXPos = results[0];
		mMainMenuStartYPos = results[1];
		mMainMenuWidth = results[2];
		mMainMenuHeight = results[3];

		update(mMainMenuStartXPos, mMainMenuStartYPos, mMainMenuWidth,
				mMainMenuHeight);
	}

	public void setCallerAddr(String addrString) {
		mCallerAddrString = addrString;
		LogUtil.d(TAG, "User set Caller Addr:" + addrString);

	}

	/**
	 * Show animation is turned off for dialog mode. The flag is stored on this object, so it also
	 * applies to later popup shows.
	 */
	public void showAsDialogNoTitle() {
		setShowAnim(false);

		// 获得 Menu
		MenuBuilder menuBuilder = new MenuBuilder(mContext);
		if (mPopupMenuListener != null) {
			mPopupMenuListener.registerMenu(menuBuilder);
			if (menuBuilder.hasVisibleItems())
				mPopupMenuListener.onPrepareMenu(menuBuilder);
		}

		if (!menuBuilder.hasVisibleItems()) {
			return;
		}

		// 准备数据
		ArrayList<CharSequence> strings = new ArrayList<CharSequence>();
		// CallerAddr is at head
		if (mCallerAddrString != null) {
			strings.add(mCallerAddrString);
		}

		ArrayList<MenuItemImpl> menuItems = MenuUtils
				.getMenuVisibleItems(menuBuilder);
		int nSize = menuItems.size();
		for (int i = 0; i < nSize; i++) {
			strings.add(menuItems.get(i).getTitle());
		}

		// The adapter receives only the menu items. It adds the header row itself from
		// mCallerAddrString.
		MenuAdapter menuAdapter = new MenuAdapter(mContext);
		menuAdapter.setMenuItemArray(menuItems);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int position) {
				// Maps a dialog row to an item index. With a header, row 0 is ignored and row 2
				// selects items.get(1); without a header, row 2 selects items.get(2).
				if (mCallerAddrString != null) {
					if (position == 0)
						return;

					position -= 1;
				}
				// Reads the items back from the dialog's own adapter, which this method set to a
				// MenuAdapter.
				ArrayList<MenuItemImpl> items = ((MenuAdapter) ((AlertDialog) dialog)
						.getListView().getAdapter()).getMenuItemArray();

				MenuItemImpl selectedMenuItem = items.get(position);
				// The item's own invoke() runs first, then the listener is told, with null for the
				// sub-item because dialog mode has no submenus.
				selectedMenuItem.invoke();

				if (mPopupMenuListener != null) {
					mPopupMenuListener.onMenuItemSelected(selectedMenuItem,
							null);
				}
			}
		});
		
		builder.setOrangeTheme(isOrangeTheme);
		mDialog = builder.create();
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.show();
	}

	/**
	 * Same flow as showAsDialogNoTitle. A null title is not passed to the builder, and a null or
	 * empty title also drops the dialog's title area.
	 */
	public void showAsDialog(String title) {
		setShowAnim(false);

		// 获得 Menu
		MenuBuilder menuBuilder = new MenuBuilder(mContext);
		if (mPopupMenuListener != null) {
			mPopupMenuListener.registerMenu(menuBuilder);
			if (menuBuilder.hasVisibleItems())
				mPopupMenuListener.onPrepareMenu(menuBuilder);
		}

		if (!menuBuilder.hasVisibleItems()) {
			return;
		}

		// 准备数据
		ArrayList<CharSequence> strings = new ArrayList<CharSequence>();
		// CallerAddr is at head
		if (mCallerAddrString != null) {
			strings.add(mCallerAddrString);
		}

		ArrayList<MenuItemImpl> menuItems = MenuUtils
				.getMenuVisibleItems(menuBuilder);
		int nSize = menuItems.size();
		for (int i = 0; i < nSize; i++) {
			strings.add(menuItems.get(i).getTitle());
		}

		MenuAdapter menuAdapter = new MenuAdapter(mContext);
		menuAdapter.setMenuItemArray(menuItems);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int position) {
				if (mCallerAddrString != null) {
					if (position == 0)
						return;

					position -= 1;
				}
				ArrayList<MenuItemImpl> items = ((MenuAdapter) ((AlertDialog) dialog)
						.getListView().getAdapter()).getMenuItemArray();

				MenuItemImpl selectedMenuItem = items.get(position);
				selectedMenuItem.invoke();

				if (mPopupMenuListener != null) {
					mPopupMenuListener.onMenuItemSelected(selectedMenuItem,
							null);
				}
			}
		});
		// A drawable set with setTitleBackgroundDrawable is used only here; showAsDialogNoTitle
		// does not apply it.
		if (mTitleDrawable != null)
			builder.setTitleBackgroudDrawable(mTitleDrawable);
		builder.setOrangeTheme(isOrangeTheme);
		mDialog = builder.create();
		// The no-title feature is requested before show().
		if (TextUtils.isEmpty(title))
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.show();
	}

	/**
	 * Only applies when the show animation is on; the dialog modes turn it off.
	 */
	private void beforeShow() {
		if (isShowAnim()) {
			directDismiss();
		}
	}

	/**
	 * Submenu dialogs are closed before the main popup.
	 */
	public void closeMenu() {
		closeSubMenu();
		closeMainMenu();
	}

	/**
	 * 关闭主菜单
	 */
	public void closeMainMenu() {
		dismiss();
	}

	/**
	 * 关闭子菜单
	 */
	public void closeSubMenu() {
		if (mListMenuView != null)
			mListMenuView.dismissSubMenuDialog();
	}

	public void closeSubPopupMenu() {
		closeSubMenu();
	}

	/**
	 * 关闭子菜单
	 */
	public void closeSubMenuFromKey() {
		closeSubMenu();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		
		if (mDialog !=null)
			mDialog.dismiss();
		
	}
	
	/**
	 * Closes only the dialog and leaves the popup window as it is.
	 */
	public void showAsDialogDismiss(){
		if (mDialog !=null)
			mDialog.dismiss();
	}

	// 是否自动弹出ContextMenu
	public final boolean isAutoPopup() {
		return mIsAutoPopup;
	}

	// 设置是否自动弹出ContextMenu
	public final void setAutoPopup(boolean isAutoPopup) {
		mIsAutoPopup = isAutoPopup;
		internalInit();
	}

	/**
	 * 获取箭头方向
	 * 
	 * @return
	 */
	public final MenuHelper.ArrowOrientation getArrowOrientation() {
		return mArrowOrientation;
	}

	/**
	 * 获取选中Element的索引
	 * 
	 * @return
	 */
	public final int getSelectedMainMenuIndex() {
		// Returns 0 when the menu is not showing or has never been shown, which cannot be told
		// apart from the first row being selected.
		if (mListMenuView != null && isShowing()) {
			return mListMenuView.getMenuSelectedPosition();
		} else {
			return 0;
		}
	}

	/**
	 * 设置箭头方向
	 * 
	 * @param orientation
	 */
	public final void setArrowOrientation(
			MenuHelper.ArrowOrientation orientation) {
		// A downward arrow makes the menu open upward with setFromTopToBottom(false). An upward
		// arrow makes it open downward with setFromTopToBottom(true). Any other value centres it.
		mArrowOrientation = orientation;

		switch (mArrowOrientation) {
		case Center_Down:
		case Left_Down:
		case Right_Down:
		case None_Down:
		case None:

			mOrientation = MenuHelper.Orientation.Up;
			setFromTopToBottom(false);

			break;

		case Center_Up:
		case Left_Up:
		case Right_Up:
		case None_Up:

			mOrientation = MenuHelper.Orientation.Down;
			setFromTopToBottom(true);

			break;

		default:
			mOrientation = MenuHelper.Orientation.Center;
			setFromTopToBottom(true);

			break;
		}

	}

	/*
	 * 以下MenuItem逻辑结束
	 */
	public class MenuAdapter extends BaseAdapter {
		private ArrayList<MenuItemImpl> mMenuItems;
		
		public class ViewHolder {
			public TextView content;
		}

		public MenuAdapter(Context c) {
		}

		@Override
		public int getCount() {
			if (mMenuItems == null)
				return 0;
			return (mCallerAddrString != null) ? mMenuItems.size() + 1 : mMenuItems.size();
		}

		@Override
		public Object getItem(int position) {
			if (mCallerAddrString != null) {
				if (position == 0)
					return mCallerAddrString;
				return mMenuItems.get(position - 1);
			}
			return mMenuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setMenuItemArray(ArrayList<MenuItemImpl> items) {
			mMenuItems = items;

			notifyDataSetChanged();
		}

		public ArrayList<MenuItemImpl> getMenuItemArray() {
			return mMenuItems;
		}

		@Override
		public boolean isEnabled(int position) {
			// The header row is always disabled, so it cannot be clicked. Other rows follow their
			// menu item's enabled state.
			if (mCallerAddrString != null) {
				if (position == 0)
					return false;

				return mMenuItems.get(position - 1).isEnabled();
			}

			return mMenuItems.get(position).isEnabled();
		}

		/**
		 * Reuses convertView through a ViewHolder tag, so the text view is looked up only when a
		 * row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View v;
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				v = LayoutInflater.from(PlugResourceUtil.getContext()).inflate(
						PlugResourceUtil.getLayoutIdByName("plugcommon_select_dialog_item"), null, false);

				holder.content = (TextView)v.findViewById(PlugResourceUtil.getIdByName("dialog_item_text"));
				
				v.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				v = convertView;
			}

			String text;
			if (mCallerAddrString != null)
				text = (position == 0) ? mCallerAddrString : mMenuItems.get(position - 1).getTitle().toString();
			else
				text = mMenuItems.get(position).getTitle().toString();
			if (text != null) {
				// Titles are parsed as HTML, so markup in a title is rendered rather than shown
				// literally.
				holder.content.setText(Html.fromHtml(text));
			}
			
			// The text colour is set only when textColor is non-zero; otherwise the layout's
			// colour stays.
			if (textColor != 0)
				holder.content.setTextColor(textColor);
			
			// Mirrors isEnabled onto the row view so disabled rows and the header can be drawn in
			// their disabled state.
			v.setEnabled(isEnabled(position));

			return v;
		}
	}
}
