/*
 * DropView is a LinearLayout that works as a drop-down selector. A tap on it opens a
 * ListPopupWindow anchored to it, and once that popup exists an arrow drawable is painted in its
 * bottom-right corner. Items come from setAdapter or the setItems, setSingleChoiceItems and
 * setMultiChoiceItems calls; each creates the popup lazily through InitDropWindow and records a
 * choice mode. Until the list has been shown, checked state lives in mCheckedItem or
 * mCheckedItems. show() copies that state into the ListView, and from then on the query methods
 * ask that ListView through mList. Popup size is worked out in show() from the width and height
 * settings, and several hidden framework members are reached by reflection, with failures printed
 * and otherwise ignored.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.Environment;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DropView extends LinearLayout {
	public static final int BACKGROUND_STYLE_TOTAL_ROUND = 1;
	public static final int BACKGROUND_STYLE_UP_ROUND = 2;
	public static final int BACKGROUND_STYLE_CENTER_ROUND = 3;
	public static final int BACKGROUND_STYLE_DOWN_ROUND = 4;
	
	
	private static final String		TAG							= "DropView";
	protected Drawable				mArrowNormal;
	protected Drawable				mArrowPressed;
	protected DropdownPopup			mDropListWnd;
	/**
	 * FILL_PARENT makes the popup as wide as this view. WRAP_CONTENT uses the widest measured row
	 * but never less than this view's width. Any other value is taken as pixels; it is read only
	 * in show().
	 */
	private int						mDropListWidth				= LayoutParams.FILL_PARENT;
	/**
	 * Passed to setHeight in show() unless wrap-content-full measuring applies; overwritten by
	 * measureWrapContentHeight whenever mUseWrapContentHeight is set.
	 */
	private int						mDropListHeight				= LayoutParams.WRAP_CONTENT;
	/**
	 * When positive, DropdownAdapter gives every row it binds this minimum width; 0 leaves rows as
	 * inflated.
	 */
	private int						mDropListMinWidth			= 0;
	/**
	 * Caps the measured content height only in wrap-content-full mode; 0 means no cap.
	 */
	private int						mDropListMaxHeight			= 0;
	/**
	 * Decides whether mCheckedItem (single) or mCheckedItems (multiple) holds the choice; applied
	 * to the ListView in show().
	 */
	private int						mListChoiceMode;	// 0 ==
														// AbsListView.CHOICE_MODE_NONE,
														// 1 ==
														// AbsListView.CHOICE_MODE_SINGLE,
														// 2 ==
														// AbsListView.CHOICE_MODE_MULTIPLE


	private int						mCheckedItem				= -1;
	/**
	 * Holds the caller's array by reference, so clicks, clearChoices and setItemChecked update
	 * that same array in place; indexed by row position.
	 */
	private boolean[]				mCheckedItems;
	/**
	 * Called on each row click after the stored choice state has been updated.
	 */
	private OnItemClickListener		mItemClickListener;
	/**
	 * The listener handed to setOnClickListener; it runs after the drop list has been asked to
	 * show.
	 */
	private OnClickListener			mBtnClickListener;
	private ListView				mList;
	/**
	 * The listener actually registered on the view, so every tap goes through showDropList first.
	 */
	private OnClickListener			mDefaultClickListener;
	private Context					mContext;
	private OnItemSelectedListener	mItemSelectedListener;
	/**
	 * Kept so it can be applied when the popup is created after this listener was set.
	 */
	private PopupWindow.OnDismissListener	mDropListDismissListener;

	public DropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init(context);
	}

	public DropView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DropView(Context context) {
		this(context, null);
	}

	/**
	 * Arrow distance in pixels from the right edge; the next field is the distance from the bottom
	 * edge.
	 */
	protected int		mArrowRightPadding			= 3;
	protected int		mArrowBottomPadding			= 3;
	/**
	 * Offsets requested before the popup exists; InitDropWindow applies them once and resets them
	 * to 0.
	 */
	private int			mAdditionalXoffset			= 0;
	private int			mAdditionalYoffset			= 0;
	/**
	 * When true, setAdapter turns off the popup's horizontal text scrolling and show() may size
	 * the height from the rows' content.
	 */
	boolean				mDropDownTextWrapContentFull		= false;
	/**
	 * Set by setDropListWrapContentHeight; makes show() measure the rows against the room left
	 * below this view.
	 */
	private boolean		mUseWrapContentHeight		= false;

	private void Init(Context context) {
		mContext = context;
		mArrowNormal = PlugResourceUtil.getDrawableByName("plugcommon_droplistbutton_arrow_normal");
		mArrowPressed = PlugResourceUtil.getDrawableByName("plugcommon_droplistbutton_arrow_pressed");
		context.getResources().getDisplayMetrics();
		mDefaultClickListener = new OnClickListener() {
			public void onClick(View pview) {
				showDropList();
				if (mBtnClickListener != null) {
					mBtnClickListener.onClick(pview);
				}
			}
		};
		// Goes through the overriding setOnClickListener, which stores null as the caller's
		// listener and registers mDefaultClickListener. It must come after that listener is
		// assigned, or a null listener would be registered.
		setOnClickListener(null);
		setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_edittext_background_selector"));
	}

	CharSequence		mSubTitle;
	CharSequence		mTitle;
	
	/**
	 * Text adapter over a list of CharSequence, inflating one row layout per recycled view and
	 * caching its TextView in a ViewHolder.
	 */
	private class DropdownAdapter extends BaseAdapter {

		private List<CharSequence>	data			= new ArrayList<CharSequence>();
		/**
		 * Forwarded to rows that are CheckedTextView; setMultiChoiceItems changes it, other item
		 * setters keep the default 1.
		 */
		int	mListItemAttr= 1;
		
		
		public DropdownAdapter(Context context) {
			
		}

		/**
		 * Replaces the list reference and refreshes any list bound to this adapter.
		 */
		public void setData(List<CharSequence> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		public int getCount() {
			return this.data.size();
		}

		public Object getItem(int position) {
			return this.data.get(position);
		}

		public long getItemId(int position) {
			// Row ids equal positions, so the id passed to item-click listeners matches the index
			// into the items.
			return position;
		}
	
		public void setCheckedAttribute(int attribute){
			mListItemAttr = attribute;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			String content = null;
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater
						.from(PlugResourceUtil.getContext())
						.inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_select_dialog_item"), null, false);
				viewHolder.content = (TextView) convertView
						.findViewById(PlugResourceUtil.getIdByName("dialog_item_text"));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// With no data the view is returned unfilled. An empty entry clears any text a
			// recycled view already shows.
			if (data != null && data.size() > 0) {
				content = TextUtils.isEmpty(data.get(position)) ? null
						: data.get(position).toString();
			} else {
				return convertView;
			}
			if (content != null) {
				viewHolder.content.setText(content);
			} else {
				viewHolder.content.setText("");
			}
			// Only rows whose inflated view is a CheckedTextView receive the check attribute.
			if( convertView!=null  && convertView instanceof CheckedTextView){
				((CheckedTextView)convertView).setCheckedAttribute(mListItemAttr);
			}
			// Reads the outer view's minimum width at bind time, so a change applies to rows bound
			// afterwards.
			if(convertView != null && mDropListMinWidth>0){
				convertView.setMinimumWidth(mDropListMinWidth);
			}
			return convertView;
		}

		public class ViewHolder {
			public TextView	content;
		}
	}

	/**
	 * Creates the popup only once. Stored offsets and listeners are applied at that moment; later
	 * setters talk to the popup directly.
	 */
	protected void InitDropWindow(Context context) {
		if (mDropListWnd == null) {
			mDropListWnd = new DropdownPopup(context);
			if (mAdditionalXoffset != 0) {
				mDropListWnd.setHorizontalOffset(mAdditionalXoffset);
				mAdditionalXoffset = 0;
			}
			if (mAdditionalYoffset != 0) {
				mDropListWnd.setVerticalOffset(mAdditionalYoffset);
				mAdditionalYoffset = 0;
			}
			if(mItemSelectedListener!=null){
				mDropListWnd.setOnItemSelectedListener(mItemSelectedListener);
			}
			if(mDropListDismissListener!=null){
				mDropListWnd.setOnDismissListener(mDropListDismissListener);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas pCanvas) {
		// The arrow is drawn after the children so it sits on top of them; with no popup yet, no
		// arrow is drawn.
		super.dispatchDraw(pCanvas);
		// Ignore without windows
		if(mDropListWnd==null) {
			return;
		}
		int ldroplistwidth = this.getWidth();
		int ldroplistheight = this.getHeight();
		Drawable larrowdrawable;
		if(isPressed()) {
			larrowdrawable = mArrowPressed;
		} else {
			larrowdrawable = mArrowNormal;
		}
		// Ignore no arrow
		if(larrowdrawable==null)
			return;
		// Make the arrow display on the droplist
		int larrowheight = larrowdrawable.getIntrinsicHeight();
		// Places the arrow in the bottom-right corner. For example, a 200x40 view with a 12x8
		// arrow and both paddings 3 gives bounds 185, 29, 197, 37.
		larrowdrawable.setBounds(ldroplistwidth-larrowdrawable.getMinimumWidth()-mArrowRightPadding,ldroplistheight-larrowheight-mArrowBottomPadding,ldroplistwidth-mArrowRightPadding, ldroplistheight-mArrowBottomPadding);
		larrowdrawable.draw(pCanvas);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Closes a popup that is still showing before this anchor view leaves its window.
		dismissDropList();
		super.onDetachedFromWindow();
	}

	public void showDropList() {
		// Does nothing until items or an adapter have created the popup.
		if (mDropListWnd != null) {
			mDropListWnd.show();
		}
	}
	
		public void dismissDropList(){
			if(mDropListWnd!=null){
				mDropListWnd.dismiss();
			}
		}
		
		public boolean isDropListShowing() {
			if(mDropListWnd!=null) {
				return mDropListWnd.isShowing();
			}
			return false;
		}
		
		public void setOnDropListDismissListener(PopupWindow.OnDismissListener pOnDismissListener) {
			// Stored so a popup created later receives it, and also applied at once if the popup
			// already exists.
			mDropListDismissListener = pOnDismissListener;
			if(mDropListWnd!=null){
				mDropListWnd.setOnDismissListener(pOnDismissListener);
			}
		}
		
		public void setPopWindowAddtionalXOffset(int poffset){
			// Applied directly once the popup exists; otherwise kept until InitDropWindow creates
			// it.
			if(mDropListWnd!=null){
				mDropListWnd.setHorizontalOffset(poffset);
			}else {
				mAdditionalXoffset = poffset;
			}
		}

		public void setPopWindowAddtionalYOffset(int poffset){
			if (mDropListWnd!=null){
				mDropListWnd.setVerticalOffset(poffset);
			}else {
				mAdditionalYoffset = poffset;
			}
		}
		
		/**
		 * 
		 * @param pwitdh as pixel
		 */
		public void setDropListWidth(int pwitdh){
			// Read only in show(), so a change takes effect the next time the list opens;
			// LayoutParams.FILL_PARENT and WRAP_CONTENT are also accepted.
			mDropListWidth=pwitdh;
		}
		
		public void setMinimumDropListWidth(int pwitdh){
			// Used only by DropdownAdapter rows; other adapters ignore it.
			mDropListMinWidth=pwitdh;
		}
		/**
		 * 
		 * @param pheight as pixel
		 */
		public void setDropListHeight(int pheight){
			// Replaced by the measured height whenever wrap-content height is on.
			mDropListHeight=pheight;
		}
		
		protected void setDropListWrapContentHeight(){
			// The shown code has no call that clears this flag again.
			mUseWrapContentHeight = true;
		}
		
		/**
		 * Has an effect only together with setDropDownTextDisplayMode(true) and a WRAP_CONTENT
		 * height.
		 */
		public void setMaximumDropListHeight(int pheight){
			mDropListMaxHeight = pheight;
		}

		public void setAdapter(ListAdapter adapter) {
			// A null adapter drops the popup and the ListView reference. The arrow then stops
			// drawing, and checked-state queries fall back to the stored fields.
			if(adapter==null){
				dismissDropList();
				mDropListWnd=null;
				mList = null;
				return;
			}
			InitDropWindow(mContext);
			// The choice mode is left as an earlier item setter chose it.
			mDropListWnd.setAdapter(adapter);
		}
		
		/**
		 * Sets the options of the drop list without any choice mode
		 */
		public void setItems(CharSequence col[]){
			
			// A null or empty array is ignored and the previous items stay in place.
			if(col==null ||col.length<=0)
				return;		
			InitDropWindow(mContext);
			// Plain items carry no choice, so both stored choice fields are reset.
			this.mListChoiceMode = ListView.CHOICE_MODE_NONE;
			this.mCheckedItems = null;
			mCheckedItem = -1;
			DropdownAdapter adapter = new DropdownAdapter(mContext);
			mDropListWnd.setAdapter(adapter);
			List<CharSequence> ls = new ArrayList<CharSequence>();
			int cnt = col.length;
			for(int i=0; i<cnt;i++){
				ls.add(col[i]);
			}
			adapter.setData(ls);
			mDropListWnd.setAdapter(adapter);
			
		}
		
		
		/**
		 * checkedItems must be indexed like col; mCheckedItem is left unchanged because multiple
		 * mode does not read it.
		 */
		public void setMultiChoiceItems(CharSequence col[],boolean[] checkedItems, int attribute){
			
			if(col==null ||col.length<=0)
				return;		
			InitDropWindow(mContext);
			this.mCheckedItems = checkedItems;
			this.mListChoiceMode = ListView.CHOICE_MODE_MULTIPLE;
			DropdownAdapter adapter = new DropdownAdapter(mContext);
			adapter.setCheckedAttribute(attribute);
			mDropListWnd.setAdapter(adapter);
			List<CharSequence> ls = new ArrayList<CharSequence>();
			int cnt = col.length;
			for(int i=0; i<cnt;i++){
				ls.add(col[i]);
			}
			adapter.setData(ls);
		}
		
		public void setMultiChoiceItems(CharSequence col[],boolean[] checkedItems,String splitString,int attribute){
			
			if(col==null ||col.length<=0)
				return;		
			InitDropWindow(mContext);
			this.mCheckedItems = checkedItems;
			this.mListChoiceMode = ListView.CHOICE_MODE_MULTIPLE;
			// Rows come from PopupMultiTextAdapter over col directly, with the split string and
			// check attribute passed on.
			PopupMultiTextAdapter adapter = new PopupMultiTextAdapter(mContext,PlugResourceUtil.getLayoutIdByName("plugcommon_popup_multitext_multichoice_item"),PlugResourceUtil.getIdByName("dialog_item_text"),col);
			adapter.setSplitString(splitString);
			adapter.setCheckedAttribute(attribute);
			mDropListWnd.setAdapter(adapter);
		}
		
		/**
		 * checkedItem is a row index, or -1 for none; it is restored onto the list each time
		 * show() runs.
		 */
		public void setSingleChoiceItems(CharSequence col[], int checkedItem){
			
			if(col==null ||col.length<=0)
				return ;
			InitDropWindow(mContext);
			this.mCheckedItem = checkedItem;
			this.mListChoiceMode = ListView.CHOICE_MODE_SINGLE;
			DropdownAdapter adapter = new DropdownAdapter(mContext);
			mDropListWnd.setAdapter(adapter);
			List<CharSequence> ls = new ArrayList<CharSequence>();
			int cnt = col.length;
			for(int i=0; i<cnt;i++){
				ls.add(col[i]);
			}
			adapter.setData(ls);
		}
		
		@Override
		public void setOnClickListener(OnClickListener l) {
			// Whatever listener the caller passes, the view's real listener stays
			// mDefaultClickListener, which calls this one after showing the list.
			mBtnClickListener = l;
			super.setOnClickListener(mDefaultClickListener);
		}
		
		public void setOnItemClickListener(OnItemClickListener listener) {
			mItemClickListener = listener;
		}
		
		public void setOnItemSelectedListener(OnItemSelectedListener l) {
			// Stored for a popup created later and applied at once to an existing one.
			mItemSelectedListener = l;
			if(mDropListWnd!=null){
				mDropListWnd.setOnItemSelectedListener(mItemSelectedListener);
			}
		}
		
		public void clearChoices(){
			// Clears the shown list if there is one, then the stored state for the current mode;
			// in none mode only the ListView is touched.
			if(mList!=null)
				mList.clearChoices();
			if(AbsListView.CHOICE_MODE_SINGLE == mListChoiceMode){
				mCheckedItem = -1;
			}else if (AbsListView.CHOICE_MODE_MULTIPLE == mListChoiceMode) {
				if (mCheckedItems != null){
					for (int i = 0; i < mCheckedItems.length; i++){
						mCheckedItems[i] = false;
					}
				}
			}
		}
		
		public void setItemChecked(int position, boolean value){
			
			// Negative positions are ignored. In multiple mode, positions past the stored array
			// change only the ListView.
			if(position < 0){
				return ;
			}
			
			if(mList!=null){
				mList.setItemChecked(position, value);
			}
			
			// In single mode, a checked position replaces mCheckedItem. Unchecking the stored
			// position clears it.
			if (AbsListView.CHOICE_MODE_SINGLE == mListChoiceMode){
				if (value) {
					mCheckedItem = position;
				} else if (position == mCheckedItem) {
					mCheckedItem = -1;
				}
			}else if (AbsListView.CHOICE_MODE_MULTIPLE == mListChoiceMode) {
				if (mCheckedItems != null && position < mCheckedItems.length){
					mCheckedItems[position] = value;
				}
			}
			
		}
		
		/**
		 * After the list has been shown, the ListView answers. Before that, single mode returns
		 * the stored index and every other mode returns -1.
		 */
		public int getCheckedItemPosition(){
			if(mList==null){
				if (AbsListView.CHOICE_MODE_SINGLE == mListChoiceMode){
					return mCheckedItem;
				}
				return -1;
			}
			return mList.getCheckedItemPosition();
		}
		
		public SparseBooleanArray getCheckedItemPositions(){
			if(mList!=null){
				return mList.getCheckedItemPositions();
			}
			// Before the list is shown, every index is copied, false ones included. For example,
			// {true,false,true} gives 0:true, 1:false, 2:true. Returns null when there is no
			// stored array or the mode is not multiple.
			if(AbsListView.CHOICE_MODE_MULTIPLE == mListChoiceMode && mCheckedItems != null && mCheckedItems.length > 0){
				SparseBooleanArray array = new SparseBooleanArray();
				for (int i = 0; i < mCheckedItems.length; i++) {
					array.put(i, mCheckedItems[i]);
				}				
				return array;
			}
			return null;
		}
		
		/**
		 * Without a shown list, single mode counts 0 or 1 and multiple mode counts the true
		 * entries in the stored array.
		 */
		public int getCheckedItemCount(){
			int ret = 0;
			if(mList!=null){
				ret = mList.getCheckedItemCount();
			}else {
				if (AbsListView.CHOICE_MODE_SINGLE == mListChoiceMode){
					return (mCheckedItem != -1 ? 1 : 0);
				}else if (AbsListView.CHOICE_MODE_MULTIPLE == mListChoiceMode) {
					if (mCheckedItems != null && mCheckedItems.length > 0)
						for (int i = 0; i < mCheckedItems.length; i++) {
							if (mCheckedItems[i]) {
								ret++;
							}
						}
				}
			}
			return ret;
		}
		
		public boolean isItemChecked(int position){
			
			if(position < 0)
				return false;
			
			if(mList!=null)
				return mList.isItemChecked(position);
			
			// Before the list is shown, the stored state answers; a position past the stored array
			// reads as unchecked.
			if(AbsListView.CHOICE_MODE_SINGLE == mListChoiceMode){
				return position == mCheckedItem;
			}else if (AbsListView.CHOICE_MODE_MULTIPLE == mListChoiceMode) {
				if (mCheckedItems != null && mCheckedItems.length > position)
					return mCheckedItems[position];
			}
			return false;
		}
		
		public boolean performItemClick(int position){
			// Goes through ListPopupWindow, which gives the same click handling as a tap; false
			// when no popup exists.
			if(mDropListWnd!=null){
				return mDropListWnd.performItemClick(position);
			}else{
				return false;
			}
		}
		
		public void setDropDownTextDisplayMode(boolean wrapContentFull){
			// setAdapter reads this flag when the adapter is set, so set it before the items to
			// affect text scrolling.
			mDropDownTextWrapContentFull = wrapContentFull;
		}
		
		public void setArrowBottomPadding(int padding){
			mArrowBottomPadding = padding;
		}
		
		/**
		 * Modal ListPopupWindow anchored to the outer view. It keeps the current adapter in
		 * mAdapter so show() can measure rows before the list exists.
		 */
		private class DropdownPopup extends ListPopupWindow{
			/**
			 * Rows measured when sizing the width; the next constant is the rows measured when
			 * sizing the height.
			 */
			private static final int		MAX_ITEMS_MEASURED	= 15;

			private static final int		VERTICAL_MAX_ITEMS_MEASURED = 3;
			private ListAdapter				mAdapter;
			private Context					mContext;
			/**
			 * Given to measured rows that have no layout params, so measure() has params to read.
			 */
			private final ViewGroup.LayoutParams sLayoutParam = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			private Rect					mTempRect			= new Rect();

			public DropdownPopup(Context context) {
				this(context, null, 0);
				// Sets this popup's own mContext, which measureWrapContentHeight uses for the
				// display width.
				mContext = context;
			}

			public DropdownPopup(Context context, AttributeSet attrs, int defStyle) {
				super(context, attrs, 0, defStyle);
				setAnchorView(DropView.this);
				setModal(true);
				setPromptPosition(ListPopupWindow.POSITION_PROMPT_ABOVE);
				// Stored choice state is updated before the caller's listener runs, so getters
				// called from that listener see the new choice.
				super.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (mCheckedItems != null
								&& mListChoiceMode == ListView.CHOICE_MODE_MULTIPLE) {
							// Reads back the state the ListView has already toggled for this row.
							mCheckedItems[position] = ((ListView) parent).isItemChecked(position);
						} else if (mListChoiceMode == ListView.CHOICE_MODE_SINGLE) {
							mCheckedItem = position;
						}

						if (mItemClickListener != null)
							mItemClickListener.onItemClick(parent, view, position,
									id);

						// 无选择模式时关闭列表
						if (mListChoiceMode == ListView.CHOICE_MODE_NONE) {
							dismiss();
						}
					}
				});
				setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
				setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_menu_half_bg"));
				// The popup's PopupWindow is reached by reflection. If that fails it is null and
				// the two background fields below are not set.
				PopupWindow popWindow = getPopupWindow();
				if (popWindow != null) {
					Drawable above_drawable = PlugResourceUtil.getDrawableByName("plugcommon_menu_total_bg");
					Drawable below_drawable = PlugResourceUtil.getDrawableByName("plugcommon_menu_half_bg");
					// Gives the PopupWindow the total background for placement above the anchor
					// and the half background for placement below it.
					setPopupWindowDropDownBackground(popWindow,"mAboveAnchorBackgroundDrawable",above_drawable);
					setPopupWindowDropDownBackground(popWindow,"mBelowAnchorBackgroundDrawable",below_drawable);
				}
			}

			private PopupWindow getPopupWindow(){
				PopupWindow pop = null;
				try {
					// The superclass of DropdownPopup is ListPopupWindow, which declares the field
					// read here; returns null if the lookup fails.
					Class superCls = this.getClass().getSuperclass();
					Field mPopup = superCls.getDeclaredField("mPopup");
					mPopup.setAccessible(true);
					pop = (PopupWindow) mPopup.get(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return pop;
			}
			
			private void setPopupWindowDropDownBackground(PopupWindow pop,String propertyName,Drawable drawable){
				try {
					// The field is looked up on PopupWindow itself; a missing field is printed and
					// otherwise ignored.
					Field mField = PopupWindow.class.getDeclaredField(propertyName);
					mField.setAccessible(true);
					mField.set(pop,drawable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			public void setAdapter(ListAdapter adapter) {
				if(mDropDownTextWrapContentFull){
					try {
						// Turns off the hidden horizontal text scrolling before the list is built
						// from the adapter.
						Class cls = Class.forName("android.widget.ListPopupWindow");
						Field mTextScrollHorizontally = cls.getDeclaredField("mTextScrollHorizontally");
						mTextScrollHorizontally.setAccessible(true);
						mTextScrollHorizontally.set(this, false);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				super.setAdapter(adapter);
				// Kept because show() measures rows from it.
				mAdapter = adapter;
			}

			/**
			 * Sums the heights of at most VERTICAL_MAX_ITEMS_MEASURED rows around the selection,
			 * plus the background's top and bottom padding.
			 */
			private int measureContentHeight(ListAdapter adapter, int width,
					Drawable pbgdrawable) {
				if (adapter == null) {
					return 0;
				}
				int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
				int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,	View.MeasureSpec.UNSPECIFIED);
				int height = 0;
				View itemView = null;
				int itemType = 0;

				final int count = adapter.getCount();
				int startPos = getSelectedItemPosition();
				if (startPos < 0) {
					startPos = 0;
				}
				// With 10 rows and row 8 selected, endPos is 10 and startPos is 8-(3-2)=7, so rows
				// 7 to 9 are measured. With no selection, rows 0 to 2 are measured.
				int endPos = Math.min(count, startPos + VERTICAL_MAX_ITEMS_MEASURED);
				startPos = Math.max(0, startPos - (VERTICAL_MAX_ITEMS_MEASURED - (endPos - startPos)));
				for (int i = startPos; i < endPos; i++) {
					final int positionType = adapter.getItemViewType(i);
					
					// A row view is reused only while the view type stays the same; a new type
					// starts from a freshly inflated view.
					if (positionType != itemType) {
						itemType = positionType;
						itemView = null;
					}

					itemView = adapter.getView(i, itemView, null);

					if (itemView.getLayoutParams() == null) {
						itemView.setLayoutParams(sLayoutParam);
					}
					itemView.measure(widthMeasureSpec, heightMeasureSpec);
					height += itemView.getMeasuredHeight();
				}

				if (pbgdrawable != null) {
					mTempRect.setEmpty();
					pbgdrawable.getPadding(mTempRect);
					height += mTempRect.top + mTempRect.bottom;
				}
				return height;
			}

			/**
			 * Returns background padding plus the rows' height, limited to the room between this
			 * view's bottom and the screen bottom, or WRAP_CONTENT if the reflective call fails.
			 */
			private int measureWrapContentHeight(int width) {

				Context context = DropView.this.getContext();
				int statusBarHeight = Environment.getStatusBarHeight(context);
				int deviceHeight = Environment.getScreenHeight(context) - statusBarHeight;

				int pos[] = new int[2];
				DropView.this.getLocationInWindow(pos);
				// For example, a 1920 screen with a 60 status bar leaves 1860; a view at y=300
				// that is 100 tall leaves 1460 below it, and with 20 of padding at most 1440 is
				// given to the rows.
				int distanceToBottom = deviceHeight - (pos[1] + DropView.this.getHeight());
				Drawable bgDrawable = getBackground();
				int height = 0;
				mTempRect.setEmpty();
				if(bgDrawable!=null){
					bgDrawable.getPadding(mTempRect);
					height += mTempRect.top + mTempRect.bottom;// 加上边框高度
				}
				int widthMS = 0;

				// FILL_PARENT measures exactly at the display width minus the background's side
				// padding, WRAP_CONTENT measures at most that width, and any other value is taken
				// as exact pixels.
				switch (width) {
				case LayoutParams.FILL_PARENT:
					widthMS = View.MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels- (mTempRect.left + mTempRect.right),View.MeasureSpec.EXACTLY);
					break;
				case LayoutParams.WRAP_CONTENT:
					widthMS = View.MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels- (mTempRect.left + mTempRect.right),View.MeasureSpec.AT_MOST);
					break;
				default:
					widthMS = View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.EXACTLY);
					break;
				}
				
				ListView listview = getListView();

				Method measureHeightOfChildren = null;
				int childHeight = 0;
				try {
					measureHeightOfChildren = Class.forName("android.widget.ListView").getDeclaredMethod("measureHeightOfChildren", Integer.TYPE,Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE);
					measureHeightOfChildren.setAccessible(true);
					// Calls ListView's hidden measureHeightOfChildren over all rows, capped at the
					// space left below the view after padding. If the call fails, WRAP_CONTENT is
					// returned so the popup measures its own rows.
					childHeight = (Integer) measureHeightOfChildren.invoke(listview,widthMS, Integer.valueOf(0),Integer.valueOf(ListView.INVALID_POSITION),Integer.valueOf(distanceToBottom - height),Integer.valueOf(-1));
				} catch (Exception e) {
					e.printStackTrace();

					childHeight = 0;
					return LayoutParams.WRAP_CONTENT;
				}

				height += childHeight;

				return height;
			}

			/**
			 * Returns the widest of at most MAX_ITEMS_MEASURED rows around the selection, measured
			 * without width limits, plus the background's side padding.
			 */
			private int measureContentWidth(ListAdapter adapter,Drawable bgDrawable) {

				if (adapter == null) {
					return 0;
				}

				int width = 0;
				View itemView = null;
				int itemType = 0;
				final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
				final int count = adapter.getCount();
				int startPos = getSelectedItemPosition();
				if (startPos < 0) {
					startPos = 0;
				}
				int endPos = Math.min(count, startPos + MAX_ITEMS_MEASURED);
				startPos = Math.max(0, startPos - (MAX_ITEMS_MEASURED - (endPos - startPos)));
				for (int i = startPos; i < endPos; i++) {
					final int positionType = adapter.getItemViewType(i);
					if (positionType != itemType) {
						itemType = positionType;
						itemView = null;
					}
					itemView = adapter.getView(i, itemView, null);
					if (itemView.getLayoutParams() == null) {
						itemView.setLayoutParams(sLayoutParam);
					}
					itemView.measure(widthMeasureSpec, heightMeasureSpec);
					int itemWidth = itemView.getMeasuredWidth();
					// Rows of this type get room for two check drawables; a 180 row with a 32 wide
					// drawable counts as 244.
					if(itemView instanceof CheckedMultiTextView){
						Drawable drawablecheckoff = PlugResourceUtil.getDrawableByName("plugcommon_btn_check_off");
						if(drawablecheckoff!=null)	{
							itemWidth += drawablecheckoff.getIntrinsicWidth()*2;
						}
						
					}
					width = Math.max(width, itemWidth);
				}
				if (bgDrawable != null) {
					mTempRect.setEmpty();
					bgDrawable.getPadding(mTempRect);
					width += mTempRect.left + mTempRect.right;
				}

				return width;
			}

			@Override
			public void show() {
				// Every sizing step runs before super.show(), so the popup opens at the computed
				// size.
				Drawable bgDrawable = getBackground();
				int droplistwidth = DropView.this.getWidth();
				if (mDropListWidth == LayoutParams.WRAP_CONTENT) {
					// The measured width never goes below the anchor's own width; rows measuring
					// 220 under a 300 wide view give 300.
					setContentWidth(Math.max(	measureContentWidth(mAdapter, bgDrawable), droplistwidth));
				} else {
					if (mDropListWidth == LayoutParams.FILL_PARENT) {
						setContentWidth(droplistwidth);
					} else {
						setContentWidth(mDropListWidth);
					}
				}
				if (mUseWrapContentHeight) {
					try {
						// Builds the popup's list early so getListView returns it for
						// measureWrapContentHeight.
						Method buileDropDown =  ListPopupWindow.class.getDeclaredMethod("buildDropDown", (Class[]) null);
						buileDropDown.setAccessible(true);
						buileDropDown.invoke(this, (Object[]) null);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The result stays in mDropListHeight, so if it is WRAP_CONTENT the
					// content-height branch below can still apply.
					mDropListHeight = measureWrapContentHeight(mDropListWidth);
				}
				
				// getWidth() here is the popup width just set through setContentWidth. For
				// example, a measured 450 with a maximum of 300 gives a height of 300.
				if(mDropDownTextWrapContentFull && mDropListHeight==LayoutParams.WRAP_CONTENT && getWidth()>0){
					if(mDropListMaxHeight>0){
						int max = measureContentHeight(mAdapter,getWidth(), bgDrawable);
						setHeight(Math.min(max, mDropListMaxHeight));
					}else{
						setHeight(measureContentHeight(mAdapter,getWidth(), bgDrawable));
					}
				}else{
					setHeight(mDropListHeight);
				}

				super.show();
				// From here on the choice getters and setters go through this ListView.
				mList = getListView();
				if (mList != null) {
					mList.setChoiceMode(mListChoiceMode);
					mList.setDivider(PlugResourceUtil.getDrawableByName("plugcommon_menu_item_divider"));
					mList.setSelector(PlugResourceUtil.getDrawableByName("plugcommon_list_selector_background"));
					mList.setFooterDividersEnabled(false);
					mList.setVerticalFadingEdgeEnabled(true);
					mList.setPadding(2, 2, 2, 2);
					// Each opening restores the stored choices. Multiple mode sets every index
					// explicitly, so rows cleared in the array also appear unchecked.
					if (mListChoiceMode == ListView.CHOICE_MODE_SINGLE
							&& mCheckedItem != -1) {
						mList.setItemChecked(mCheckedItem, true);
					} else if (mListChoiceMode == ListView.CHOICE_MODE_MULTIPLE
							&& mCheckedItems != null) {
						for (int i = 0; i < mCheckedItems.length; i++) {

							if (mCheckedItems[i]) {
								mList.setItemChecked(i, true);
							} else {
								mList.setItemChecked(i, false);
							}
						}

					}
					
				}
			}
		}

		public void setBackgroundStyle(int type){
		}
}
