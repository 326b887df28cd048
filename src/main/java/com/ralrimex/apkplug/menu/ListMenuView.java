/*
 * Shows a list of menu items as the body of a popup menu and opens a dialog for any item that has
 * a submenu. initialize hands the item list to the inner MenuAdapter and picks background and
 * padding from the arrow orientation. getListWidthAndHeight then measures the rows to size the
 * popup. A row click goes through onItemClick to invokeItem, which invokes the item and tells the
 * OnMenuItemClickListener. For a submenu it builds a single-choice dialog with MyAdapter when any
 * child is checkable, or a plain list with MultiMenuAdapter otherwise. The text colour, centring,
 * icon and theme setters are only read later by getView and initialize, so they must be called
 * first.
 */
package com.ralrimex.apkplug.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.SubMenuBuilder;
import com.ralrimex.apkplug.dialog.AlertController;
import com.ralrimex.apkplug.utils.Environment;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ListMenuView extends ListView implements AdapterView.OnItemClickListener{
	protected static final String TAG = "ListMenuView";
	/**
	 * The context given to the constructor. It is used for screen metrics and as the owner of
	 * submenu dialogs, while layouts and resources come from PlugResourceUtil.getContext().
	 */
	private Context mContext;
	
	private LayoutInflater mLayoutInflater;
	private Resources mResources;
	//主菜单数组
	private ArrayList<MenuItemImpl> mMenuItemArray;
	//子菜单数据dialog
	private AlertDialog mSubMenuDialog;
	//子菜单数组
	private ArrayList<MenuItemImpl> mSubMenuItemArray;
	
	//监听器
	private OnMenuItemClickListener mMenuItemClickListener;
	
	/**
	 * The row title colour. 0 means the colour from the layout is kept, so fully transparent black
	 * cannot be chosen.
	 */
	private int textColor;
	private boolean mIsTextCenter;
	/**
	 * This is read only when initialize applies a new arrow orientation, so it must be set before
	 * that call to change the background.
	 */
	private boolean mIsOrangeTheme;
	
	private final int mPaddingLeft=2,mPaddingRight=2; //背景的左右padding
	private MenuHelper.ArrowOrientation mArrowOrientation;
	/**
	 * -1 means no submenu row is checked. invokeItem resets this for each submenu and then sets
	 * it when it finds a checked item.
	 */
	private int mSubMenuItemChecked=-1;	//默认未选中
	//是否用图标
	private boolean mShowIcon=false;
		
	/**
	 * Vertical list padding that leaves room for the arrow drawn in the background. The Up
	 * orientations use the top, the Down orientations use the bottom, and the None variants use
	 * neither.
	 */
	private int mPaddingTop=0,mPaddingButtom=0; //ListView的padding值
	/**
	 * The number of rows the popup shows before it scrolls. It is read from an integer resource in
	 * init, and getListWidthAndHeight adds 0.7 of a row to it.
	 */
	private float mMaxItemShow=(float) 0.0; //最多显示的项数
	private int mArrowHeight=0;
	
	public ListMenuView(Context context) {
		this(context,null);
	}
	public ListMenuView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public ListMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void setIsOrangeTheme(boolean isOrangeTheme){
		mIsOrangeTheme=isOrangeTheme;
	}
	private void init(Context context){
		mContext=context;
		mResources=PlugResourceUtil.getContext().getResources();
		mLayoutInflater=LayoutInflater.from(PlugResourceUtil.getContext());
		
		// Rows have no divider. Each row draws its own bottom line instead, and getView hides that
		// line on the last row.
		setSelector(PlugResourceUtil.getDrawableByName("plugcommon_list_selector_background"));
		setItemsCanFocus(true);
		setDivider(null);
		
		// The view is its own click listener, so every row click goes to onItemClick and then to
		// invokeItem.
		setOnItemClickListener(this);
		
		mMaxItemShow=mResources.getInteger(PlugResourceUtil.getIntegerIdByName("popup_menu_list_max_item_show"));
		mArrowHeight= PlugResourceUtil.getDimensionPixelOffset("popup_menu_background_arrow_height");//箭头的高度
	}
	
	public void initialize(ArrayList<MenuItemImpl> menuItemArray,MenuHelper.ArrowOrientation mArrowOrientation1){
		if(menuItemArray==null||menuItemArray.isEmpty()){
			LogUtil.d(TAG, "ListMenuView.initialize() return because menuarray is empty");
			return;
		}
		
		// ArrayList.equals compares element by element, so a new list with the same items in the
		// same order leaves the adapter untouched. Otherwise the one adapter is created on the
		// first call and is only handed the new list after that.
		if(mMenuItemArray==null||!menuItemArray.equals(mMenuItemArray)){
			mMenuItemArray=menuItemArray;
			MenuAdapter adapter=(MenuAdapter) getAdapter();
			if(adapter==null){
				adapter=new MenuAdapter(mMenuItemArray);
				setAdapter(adapter);
			}else{
				adapter.setMenuItemArray(mMenuItemArray);
			}
			
		}
		//根据方向
		if(mArrowOrientation==null||mArrowOrientation!=mArrowOrientation1){
			// Background and padding are rebuilt only when the orientation differs from the last
			// call. Repeated calls with the same orientation keep the current background even if
			// the theme flag has changed.
			mArrowOrientation=mArrowOrientation1;
			//是否是橙色标题主题
			Drawable background = mIsOrangeTheme?PlugResourceUtil.getDrawableByName("plugcommon_menu_center_bg_orange"):PlugResourceUtil.getDrawableByName("plugcommon_menu_center_down_bg");
			// Up arrows sit above the list and Down arrows below it, so the arrow height goes into
			// top or bottom padding. The left, centre and right variants differ only in side, and
			// the background chosen here depends on the theme alone.
			switch(mArrowOrientation1){
				case None:
				case None_Up:
				case None_Down:
				case None_Center:
					mPaddingTop=0;
					mPaddingButtom=0;
					break;
				case Center_Up:
					mPaddingTop=mArrowHeight;
					mPaddingButtom=0;
					break;
				case Center_Down:
					mPaddingTop=0;
					mPaddingButtom=mArrowHeight;
					break;
				case Left_Up:
					mPaddingTop=mArrowHeight;
					mPaddingButtom=0;
					break;
				case Left_Down:
					mPaddingTop=0;
					mPaddingButtom=mArrowHeight;
					break;
				case Right_Up:
					mPaddingTop=mArrowHeight;
					mPaddingButtom=0;
					break;
				case Right_Down:
					mPaddingTop=0;
					mPaddingButtom=mArrowHeight;
					break;
				default:
					LogUtil.d(TAG, "mArrowOrientation is not a usefull value");
					break;
			}
			setBackgroundDrawable(background);
			setPadding(mPaddingLeft,mPaddingTop,mPaddingRight,mPaddingButtom);
		}
	}

	public void setTextColor(int  color){
		textColor=color;
	}
	
	/**
	 * Adapter over the visible menu items. It keeps a reference to the list it is given, so any
	 * change to that list must go through setMenuItemArray, which calls notifyDataSetChanged.
	 */
	private class MenuAdapter extends BaseAdapter{
		private final ViewGroup.LayoutParams sLayoutParam = new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT);
		
		ArrayList<MenuItemImpl> visibleItems=null;
		public MenuAdapter(ArrayList<MenuItemImpl> array){
			visibleItems=array;
		}
		public void setMenuItemArray(ArrayList<MenuItemImpl> array){
			this.visibleItems=array;
			this.notifyDataSetChanged();
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Disabled items become rows that ListView does not click, so onItemClick is not
			// reached for them.
			return getItem(position).isEnabled();
		}
		
		public int getCount() {
			return visibleItems.size();
		}

		public MenuItemImpl getItem(int position) {
			return visibleItems.get(position);
		}
		
		/** 获取ListView数据最大长度 */
		public int getItemMaxWidth() {
	        // Measures every row with an unspecified width and returns the widest one. A scratch
	        // view is recycled across rows of the same view type, and BaseAdapter reports one
	        // type, so a single row view is reused for all positions.
	        View itemView = null, tempView = null;
	        int maxWidth = 0, widthSpec, heightSpec, itemCount = getCount(), currentViewType = 0;
	        widthSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
	        heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	        
	        for (int i = 0; i < itemCount; i++) {
	            int positionType = getItemViewType(i);
	            if (positionType != currentViewType) {
	                tempView = null;
	                currentViewType = positionType;
	            }
	            tempView = getView(i, tempView, null);
	            // Rows are inflated with no parent and so carry no layout params. Match-parent and
	            // wrap-content params are attached before measuring.
	            if (tempView.getLayoutParams() == null) {
	            	tempView.setLayoutParams(sLayoutParam);
	            }
	            tempView.measure(widthSpec, heightSpec);
	            maxWidth = Math.max(maxWidth, tempView.getMeasuredWidth());
	        }
	        return maxWidth;
	    }
		
		/**
		 * Measures the first row at exactly the given width and returns its height, which is taken
		 * as the height of every row. It needs at least one item; initialize only installs
		 * non-empty lists.
		 */
		public int getItemMaxHeight(int width){
			int widthSpec = MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			
			View tempView = getView(0, null, null);
			tempView.measure(widthSpec, heightSpec);
			
			return tempView.getMeasuredHeight();
		}

		/**
		 * Visibility of the bottom line, icon, count and flag is set on both branches, because a
		 * recycled convertview still holds the previous item's state.
		 */
		public View getView(int position, View convertview, ViewGroup parent) {
			MenuItemImpl menuItem=getItem(position);
			if(menuItem==null){
				LogUtil.d(TAG, "MenuAdapter.getView return null, because menuItem is null");
				return null;
			}
			View itemview=convertview;
			if(itemview==null){
				itemview=LayoutInflater.from(PlugResourceUtil.getContext()).inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_list_menu_item_layout"), null);
			}
			ImageView icon=(ImageView) itemview.findViewById(PlugResourceUtil.getIdByName("icon"));
			TextView title=(TextView) itemview.findViewById(PlugResourceUtil.getIdByName("title"));
			ImageView flag=(ImageView) itemview.findViewById(PlugResourceUtil.getIdByName("flag"));
			View bottomline=itemview.findViewById(PlugResourceUtil.getIdByName("bottom_line"));
			//数字消息
            TextView count=(TextView) itemview.findViewById(PlugResourceUtil.getIdByName("count"));
         
			if(mIsTextCenter){
				title.setGravity(Gravity.CENTER);
			}
			
			
			// This bottom line stands in for the removed divider, so the last row has none.
			if(position==(getCount()-1)){// 最后一项不画底线，相当于分隔线
				bottomline.setVisibility(View.GONE);
			}
			else {
				bottomline.setVisibility(View.VISIBLE);
			}
			
			// The icon shows only when icons are enabled and the item has a drawable. Otherwise
			// the view is set to GONE.
			if(mShowIcon){
				Drawable d = menuItem.getIcon();
				icon.setImageDrawable(d);
				
				if(d!=null){
					icon.setVisibility(View.VISIBLE);
				}else{
					icon.setVisibility(View.GONE);
				}
			}else{
				icon.setVisibility(View.GONE);
			}
			
			if(textColor !=0){
				title.setTextColor(textColor);
			}
			CharSequence charSequence = menuItem.getTitle();
			// A title can carry a badge number after the marker "&count". "Inbox&count3" shows the
			// title "Inbox" with the badge "3", and "Inbox&count0" hides the badge. Split with
			// limit -1 keeps a trailing empty piece, so "Inbox&count" gives a visible empty badge.
			// Only the first two pieces are used.
			if(charSequence.toString().contains("&count")){
				String str1 = charSequence.toString().split("&count", -1)[0];
				String str2 = charSequence.toString().split("&count", -1)[1];
				
				if(!str2.equals("0")) {//有选项含有"&count"且"&count"不为0，则显示消息数
					count.setText(str2);
					
					count.setVisibility(View.VISIBLE);
				}
				else {//有选项含有"&count"但"&count"为0，则不显示消息数
					count.setVisibility(View.GONE);
				}
				title.setText(str1);
			}
			else {//如果没有"&count"则也不显示消息数
				count.setVisibility(View.GONE);
				title.setText(charSequence);
			}
			
			
			// Copies the item's enabled state onto the row view, which matches what isEnabled
			// reports to the ListView.
			itemview.setEnabled(menuItem.isEnabled());
			
			// The flag marks items whose click opens a submenu dialog in invokeItem.
			if(menuItem.hasSubMenu()){
				flag.setVisibility(View.VISIBLE);
			}else {
				flag.setVisibility(View.GONE);
			}
			return itemview;
		}

		public long getItemId(int position) {
			return position;
		}
		
	}

	public void setIsTextCenter(boolean isCenter){
		mIsTextCenter=isCenter;
	}
	/**
	 * 计算菜单长宽
	 * 
	 */
	public int[] getListWidthAndHeight() {
		// Sizes the popup in three steps: find the widest row, measure the first row's height at
		// that width, then measure the list at exactly that width and at most the screen height
		// minus the status bar. With no adapter, the width spec is 0.
		MenuAdapter baseAdapter = (MenuAdapter) getAdapter();
		int maxw = 0, maxh = 0;
		if (baseAdapter != null) {
			maxw = baseAdapter.getItemMaxWidth();
			maxh = baseAdapter.getItemMaxHeight(maxw);
		}
		
		// measure自己，助于得到整个菜单viewtree的大小值，下面的值都是这样来的
		int widthSpec = MeasureSpec.makeMeasureSpec(maxw,MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(
				Environment.getScreenHeight(mContext)
						- Environment.getStatusBarHeight(mContext),
				MeasureSpec.AT_MOST);
		measure(widthSpec, heightSpec);

		// List padding is added on top of the measured width, which was forced to maxw.
		int listwidth = getMeasuredWidth() + getListPaddingLeft()
				+ getListPaddingRight(); 
		int listheight = getMeasuredHeight();
		// Caps the height at mMaxItemShow rows plus 0.7 of a row. For example, 48 px rows and 5
		// allowed give 48 * 5.7 = 273.6, cast down to 273, so five rows and part of a sixth fit.
		float tempHeight = maxh * (mMaxItemShow + 0.7f);
		if (listheight > tempHeight) {
			//超过最大的高度，要设置一下高度 
			listheight = (int) tempHeight;
		}
		return new int[] { listwidth, listheight };
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener clickitem){
		mMenuItemClickListener=clickitem;
	}
	/**
	 * 模拟点击条目，主要是显示submenu，<br>
	 * 并继续点击submenu
	 * @return item.invoke()的结果
	 */
	public boolean invokeItem(final MenuItemImpl item){
		// The item is invoked and the listener is called with a null sub item before any submenu
		// handling. This means the listener also hears about clicks on submenu parents.
		boolean result=item.invoke();
		
		if(mMenuItemClickListener!=null){
			mMenuItemClickListener.onMenuItemClick(item, null);
		}
		 
		if(item.hasSubMenu()){
			CharSequence subTitle=item.getTitle();
			
			// Replaces the shared submenu list. The dialog callbacks below read this field by
			// index, not a captured copy.
			mSubMenuItemArray=MenuUtils.getSubMenuVisibleItems((SubMenuBuilder)item.getSubMenu());
			if(mSubMenuItemArray==null||mSubMenuItemArray.isEmpty()){
				LogUtil.d(TAG, "get sub menu visible item return null");
				return result;
			}
			int count=mSubMenuItemArray.size();
			mSubMenuItemChecked=-1;
			boolean hasCheckable=false;
			ArrayList<CharSequence> toHolder=new ArrayList<CharSequence>();

			for(int i=0;i<count;i++){
				final MenuItemImpl temp=mSubMenuItemArray.get(i);
				toHolder.add(temp.getTitle());
				// One checkable child is enough to make the whole dialog single-choice. If several
				// children are checked, the last one's index wins.
				if(temp.isCheckable()){//只要有一个子菜单 是可选择的，就是单选对话框
					if(temp.isChecked()){
						mSubMenuItemChecked=i;
					}
					hasCheckable=true;
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(subTitle);
		
			if(hasCheckable){//单选对话框
				// MyAdapter gets only the titles. Its isEnabled reads mSubMenuItemArray at the
				// same index, so toHolder and that array must keep the same order.
				MyAdapter subAdapter=new MyAdapter(mContext);
				// The divider of the dialog list is set after the dialog is shown.
				subAdapter.setData(toHolder);
				
	            // Picking a row invokes that child at once and records its index. The listener
	            // hears of the choice only when OK is pressed.
	            builder.setSingleChoiceItems(subAdapter, mSubMenuItemChecked, new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface arg0, int arg1) {
								
								MenuItemImpl subitem=mSubMenuItemArray.get(arg1);
								subitem.invoke();

								mSubMenuItemChecked=arg1;
								
							}
						});
				builder.setPositiveButton(PlugResourceUtil.getStringByName("button_ok_text"), new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface arg0, int arg1) {
						// If no row was checked at the start and none was picked, OK reports
						// nothing.
						if(mSubMenuItemChecked<0){
							return;
						}
						MenuItemImpl subitem=mSubMenuItemArray.get(mSubMenuItemChecked);

						if(mMenuItemClickListener!=null){
							mMenuItemClickListener.onMenuItemClick(item, subitem);
						}
					}
				});
				// Cancel only closes the dialog. Children already invoked by picking stay invoked.
				builder.setNegativeButton(PlugResourceUtil.getStringByName("button_cancel_text"), null);
			}
			else{//普通列表
				// In a plain list, a tap invokes the child and reports it at once, and the
				// AlertDialog closes on the tap.
				DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface arg0, int arg1) {
						MenuItemImpl subitem=mSubMenuItemArray.get(arg1);
						subitem.invoke();

						if(mMenuItemClickListener!=null){
							mMenuItemClickListener.onMenuItemClick(item, subitem);
						}
					}
				};
				MultiMenuAdapter subAdapter=new MultiMenuAdapter(mContext);
				subAdapter.setMenuItemArray(mSubMenuItemArray);
				builder.setAdapter(subAdapter, listener);
			}
			
			//设置子菜单对话框是否显示图标
			if(mShowIcon){
				// The dialog title shows the parent item's icon only when row icons are enabled.
				builder.setIcon(item.getIcon());
			}
			
			// The shown dialog is kept so that dismissSubMenuDialog can close it from outside.
			mSubMenuDialog = builder.show();
			if(hasCheckable&&mSubMenuDialog.getListView()!=null){
				mSubMenuDialog.getListView().setDivider(PlugResourceUtil.getDrawableByName("plugcommon_menu_item_divider"));
			}
			
			/**
	          * 对话框关闭时将子菜单对话框引用置为null
	          */
			mSubMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				// The reference is cleared on dismiss, so dismissSubMenuDialog does nothing once
				// the dialog is gone.
				public void onDismiss(DialogInterface arg0) {
					mSubMenuDialog=null;
				}
			});
		}

		return result;
	}
	
	public void dismissSubMenuDialog(){
		if(mSubMenuDialog!=null)
			mSubMenuDialog.dismiss();
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MenuItemImpl item=(MenuItemImpl) getAdapter().getItem(position);
		// Checks the enabled state again, in addition to MenuAdapter.isEnabled.
		if(item==null||!item.isEnabled()){ 
			LogUtil.d(TAG, "ListMenuView.onItemClick() return because menuItem is null or is disabled");
			return;
		}
		invokeItem(item);
	}
	//移除的时候，取消绘图缓存
	@Override
	protected void onDetachedFromWindow() {
		// Turns off drawing caches for the rows when the menu leaves the window.
		setChildrenDrawingCacheEnabled(false);
		super.onDetachedFromWindow();  
	}
	
	/**
	 * subItem is null for a click on a top-level item. For a submenu choice it is the chosen
	 * child, and item is the parent.
	 */
	public interface OnMenuItemClickListener{
		/**
		 * 
		 * @param item 列表项
		 * @param subItem 选择的子列表
		 */
		public void onMenuItemClick(MenuItem item,MenuItem subItem);
	}

	public int getMenuSelectedPosition(){
		return this.getSelectedItemPosition();
	}
	
	public void setMenuSelectedPosition(int selection){
		setSelection(selection);
	}
	
	
	/**
	 * Adapter for a plain submenu list. Its count is 0 until setMenuItemArray gives it a list.
	 */
	public class MultiMenuAdapter extends BaseAdapter{
		private ArrayList<MenuItemImpl> mMenuItems;
		
		public MultiMenuAdapter(Context context){
			
		}
		
		public int getCount() {
			return mMenuItems==null?0:mMenuItems.size();
		}
		
		public Object getItem(int position) {
			return mMenuItems.get(position);
		}
		
		public ArrayList<MenuItemImpl> getMenuItemArray() {
			return mMenuItems;
		}

		public void setMenuItemArray(ArrayList<MenuItemImpl> mMenuItems) {
			this.mMenuItems = mMenuItems;
			notifyDataSetChanged();
		}
		
		public boolean isEnabled(int position) {
			return mMenuItems.get(position).isEnabled();
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			if(convertView==null){
				viewHolder=new ViewHolder();
				convertView=LayoutInflater.from(PlugResourceUtil.getContext()).inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_select_dialog_item"), null, false);
				viewHolder.content =  (TextView)  convertView.findViewById(PlugResourceUtil.getIdByName("dialog_item_text"));
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			
			String text=mMenuItems.get(position).getTitle().toString();
			if(text!=null){
				viewHolder.content.setText(text);
			}
			
			
			convertView.setEnabled(isEnabled(position));
			return convertView;
		}
		
		public class ViewHolder{
			public TextView content;
			public TextView count;
		}
	}
	
	/**
	 * Single-choice submenu rows built from title strings. Each row's enabled state comes from
	 * mSubMenuItemArray at the same position. If checkViewListener is set, it is told each
	 * position as that row is bound.
	 */
	public class MyAdapter extends BaseAdapter
	{
		private List<CharSequence> data = new ArrayList<CharSequence>();
		public AlertController.ICheckViewListener checkViewListener;
		
		public void setCheckViewListener(AlertController.ICheckViewListener checkViewListener) {
			this.checkViewListener = checkViewListener;
		}
		public MyAdapter(Context context)
		{
			super();
		}
		
		public void setData(List<CharSequence> data)
		{
			this.data = data;
			this.notifyDataSetChanged();
		}

		public int getCount()
		{
			return data.size();
		}

		public Object getItem(int position)
		{
			return data.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(PlugResourceUtil.getContext()).inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_select_dialog_singlechoice"), null,false);
				holder.content = (TextView) convertView.findViewById(PlugResourceUtil.getIdByName("dialog_item_text"));
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			if (checkViewListener != null)
			{
				checkViewListener.setCheckView(position);
			}
			
			String text = data.get(position).toString();
			if (text != null)
			{
				holder.content.setText(text);
			}
			if(textColor !=0){
				holder.content.setTextColor(textColor);
			}
			
			convertView.setEnabled(isEnabled(position));
			
			return convertView;
		}
		
		public  boolean isEnabled(int position)
		{
			return mSubMenuItemArray.get(position).isEnabled();
		}

		public class ViewHolder
		{
			public TextView content;
		}
	}
	
	public void setMenuShowIcon(boolean isShow){
		mShowIcon = isShow;
	}
}
