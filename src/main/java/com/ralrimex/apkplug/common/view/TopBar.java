package com.ralrimex.apkplug.common.view;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.internal.widget.TopBarDropView;

/**
 * The top bar contract. Many members apply only to one TopBarStyle, as their docs say.
 * setTextEditStyleTitle belongs to TOP_BAR_TEXT_EDIT_STYLE. setTopBarCustomView and
 * getTopBarCustomView belong to TOP_BAR_CUSTOM_STYLE. setBatchCallBack, setBatchExitListener,
 * setBatchVisible and notifyBatchStateChanged serve the batch edit style. Titles, status and
 * subtitles each come in a CharSequence form and a resource id form. setTopBarBackgroundColor
 * takes a color resource id, not a packed color value. ButtonStyleClickListener.onClick gets
 * ACTION_OK (0) or ACTION_CANCEL (1) as its action, so listeners should compare against these
 * constants. BatchCallBack supplies the checked and total counts and receives select-all and
 * clear-all events. MAX_ACTION_BUTTON_COUNT caps the action buttons at 5. Adding or moving
 * TopBarStyle constants changes their ordinal values, so any code that stores or switches on
 * ordinals must change with it.
 */
public interface TopBar {
	// max count of action buttons
	public final static int MAX_ACTION_BUTTON_COUNT = 5;

	// style of topbar
	public enum TopBarStyle {
		// gone style
		TOP_BAR_GONE_STYLE,
		// normal style
		TOP_BAR_NOTMAL_STYLE,
		// drop list style
		TOP_BAR_DROP_LIST_STYLE,
		// tab style
		TOP_BAR_TAB_STYLE,
		// batch edit style
		TOP_BAR_BATCH_EDIT_STYLE,
		// ok and canel button style
		TOP_BAR_OK_CANCEL_BUTTON_STYLE,
		// custom style
		TOP_BAR_CUSTOM_STYLE,
		// drop list tab style
		TOP_BAR_DROP_LIST_TAB_STYLE,
		// text edit style
		TOP_BAR_TEXT_EDIT_STYLE,
		// left phto drop list tab style
		TOP_BAR_LEFT_PHTO_DROP_LIST_TAB_STYLE
	}

	/**
	 * batch callBack event
	 * 
	 */
	public interface BatchCallBack {

		/**
		 * 已选中的数据项数量
		 * 
		 * @return int
		 */
		public int getCheckedItemCount();

		/**
		 * 总数据项数量
		 * 
		 * @return 总的数据条目数
		 */
		public int getTotalItemCount();

		/**
		 * 全选按钮点击事件
		 */
		public void onSelectAllItems();

		/**
		 * 清空所有选择项事件
		 */
		public void onClearAllItems();
	}

	/**
	 * on click listener of system's button
	 * 
	 */
	public interface ButtonStyleClickListener {
		// button with OK type
		public final static int ACTION_OK = 0;
		// button with Cancel type
		public final static int ACTION_CANCEL = 1;

		/**
		 * callBack function of topbar button click event
		 * 
		 * @param v
		 * @param action
		 */
		public void onClick(View v, int action);
	}

	/**
	 * get content view
	 * 
	 * @return View
	 */
	public View getContentView();

	/**
	 * get view's height
	 * 
	 * @return height
	 */
	public int getHeight();

	/**
	 * set style of topbar
	 * 
	 * @see TopBarStyle
	 */
	public void setTopBarStyle(TopBarStyle style);

	/**
	 * get style of topbar
	 */
	public TopBarStyle getTopBarStyle();

	/**
	 * set background of topbar
	 * 
	 * @param background
	 */
	public void setBackground(Drawable background);

	/**
	 * show or hide mini tab bar
	 * 
	 * @param visible
	 *        the view's state
	 */
	public void setMiniTabBarVisible(boolean visible);

	/**
	 * get menu of topbar
	 * 
	 * @return menu
	 */
	public Menu getMenu();

	/**
	 * get tab bar
	 * 
	 * @return tab bar
	 */
	public TabBar getTabBar();

	/**
	 * get the content container the tab bar is associated with
	 * 
	 * @return the content container the tab bar is associated with
	 */
	public View getTabBarContentContainer();

	/**
	 * get the custom button on the right of topbar
	 * 
	 * @return right custom button
	 */
	public TextView getTopbarRightCustomBtn();

	/**
	 * get the image button on the right of topbar
	 * 
	 * @return right image button
	 */
	public ImageButton getTopbarRightImageButton();

	/**
	 * get the image divider on the right of topbar
	 * 
	 * @return right image divider
	 */
	public ImageView getTopbarRightImagedivider();

	/**
	 * get mini tab bar
	 * 
	 * @return mini tab bar
	 */
	public TabBar getMiniTabBar();

	/**
	 * get the view group on the left of the tab
	 * 
	 * @return left view group of the tab
	 */
	public ViewGroup getTabLeftViewGroup();

	/**
	 * 获取drop down的 view
	 * */
	public TopBarDropView getCenterDropView();

	/**
	 * 获取 左上方的自定义 View
	 * */
	public ImageView getLeftPhotoView();

	/** 显示dropview 的listView */
	public TopBarDropView getDropListView();

	/**
	 * Set the title of the component host actionbar's
	 * 
	 * @param title
	 *        The searialSequence title
	 */
	public void setTopBarTitle(CharSequence title);

	/**
	 * Set the title of topbar by resource id
	 * 
	 * @param resId
	 */
	public void setTopBarTitle(int resId);

	/**
	 * Set the title status of the component host actionbar's
	 * 
	 * @param title
	 *        The searialSequence title
	 */
	public void setTopBarStatus(String title);

	/**
	 * Set the title status of topbar by resource id
	 * 
	 * @param resId
	 */
	public void setTopBarStatus(int resId);

	/**
	 * Set the subtitle of the component host actionbar's
	 * 
	 * @param title
	 *        The searialSequence title
	 */
	public void setTopBarSubtitle(CharSequence title);

	/**
	 * Set the subtitle of topbar by resource id
	 * 
	 * @param resId
	 */
	public void setTopBarSubtitle(int resId);


	/**
	 * get button of topbar
	 * 
	 * @return edit text button
	 */
	public Button getTopBarEditTextButton();

	/**
	 * set String to edith text
	 * 
	 * @param string
	 */
	public void setEditTextString(CharSequence string);

	/**
	 * 用于 TOP_BAR_TEXT_EDIT_STYLE
	 */
	public void setTextEditStyleTitle(CharSequence title);

	/**
	 * 用于 TOP_BAR_TEXT_EDIT_STYLE
	 */
	public void setTextEditStyleTitle(int resId);

	/*
	 * Hide the topbar
	 */
	public void hide();

	/*
	 * Show the topbar
	 */
	public void show();

	/**
	 * Set the topbar Background Color
	 * 
	 * @param colorResId
	 */
	public void setTopBarBackgroundColor(int colorResId);

	/**
	 * If we display the up view in the upper left;
	 * 
	 * @param displayed
	 */
	public void setDisplayUpView(boolean displayed);

	/**
	 * Set the up view's background
	 * 
	 * @param drawable
	 *        drawable to set
	 */
	public void setUpViewDrawable(Drawable drawable);

	/**
	 * Set the up view's listener
	 * 
	 * @param listener
	 */
	public void setUpViewOnClickListener(View.OnClickListener listener);

	/**
	 * To inflate the menu to get
	 * 
	 * @param menuRes
	 */
	public void inflateMenu(int menuRes);

	/**
	 * 设置 menu 项显示的数字
	 * 
	 * @param menuId
	 *        the menuId of menu item
	 * @param count
	 */
	public void setMenuCount(int menuId, int count);

	/**
	 * 设置 menu 项显示的数字文本
	 * 
	 * @param menuId
	 *        the menuId of menu item
	 * @param countStr
	 */
	public void setMenuCountString(int menuId, String countStr);

	/**
	 * 设置menu 右上 角 文字
	 * 
	 * @param menuId
	 * @param topRightStr
	 */
	public void setMenuTopRight(int menuId, String topRightStr);

	/**
	 * Set popup menu to use an orange theme
	 * 
	 * @param useOrange
	 *        If true use the orange theme, false use the drop theme
	 */
	public void setPopupMenuOrangeTheme(boolean useOrange);

	/**
	 * set batchback
	 * 
	 * @param batchCallBack
	 */
	public void setBatchCallBack(BatchCallBack batchCallBack);

	/**
	 * 设置关闭批量编辑的listener
	 * 
	 * @param listener
	 */
	public void setBatchExitListener(View.OnClickListener listener);

	/** 显示或隐藏批量编辑 状态 */
	public void setBatchVisible(boolean visible);

	/** 通知批量编辑 button 状态 */
	public void notifyBatchStateChanged();

	/**
	 * 设置topbar for topbar_custom_style 的view
	 * 
	 * @param view
	 */
	public void setTopBarCustomView(View view);

	/**
	 * 获取topbar for topbar_custom_style 的view
	 * 
	 * @return view
	 */
	public View getTopBarCustomView();

	/**
	 * 为styl 为 topbar_text_edit_style 添加按钮监听器
	 * 
	 * @param listener
	 */
	public void setButtonStyleClickListener(
			ButtonStyleClickListener listener);
}
