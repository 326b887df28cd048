/*
 * A horizontal row of segmented buttons that either toggle independently (MULTI_MODE) or behave as
 * a single choice tracked by one index. Changing the count, mode, listener or selected index calls
 * reset, which rebuilds every per-button array from the MultiButtonListener and then re-adds the
 * views. Style setters and setButtonSpec call only addButtons, which reuses the existing arrays
 * and Button objects. Clicks go through MultiOnClickListener, which updates the shared selection
 * state and repaints backgrounds before it forwards the click. Backgrounds are chosen by position,
 * with separate drawables for the first, last and middle buttons.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.ArrayList;

public class MultiButtonLayout extends LinearLayout {
	private boolean mEnabled = true;
	private Button[] mButtons;
	private int mBtnCount;
	protected SelectMode mSelectMode;
	private MultiButtonListener mMultiBtnListener;
	/**
	 * Single-choice selection, where -1 means no button is selected; MULTI_MODE uses
	 * mBtnSelectedStates instead.
	 */
	private int mSelectedBtnIndex = -1;
	protected Drawable mDrawableLeftSelected;
	protected Drawable mDrawableCenterSelected;
	protected Drawable mDrawableRightSelected;
	protected Drawable mDrawableLeftUnselected;
	protected Drawable mDrawableCenterUnselected;
	protected Drawable mDrawableRightUnselected;
	/**
	 * Middle buttons that are unselected and have no per-button background are painted with this
	 * drawable rather than mDrawableCenterUnselected; both are loaded from the same resource name.
	 */
	protected Drawable mCenterUnselectedDrawable;
	protected float mBtnFontSize;
	/**
	 * Both text colours hold colour resource ids, not ARGB values. They are resolved to a
	 * ColorStateList each time a button is painted.
	 */
	protected int mBtnSelectedTextColor;
	protected int mBtnUnselectedTextColor;
	/**
	 * Text size in dip, used instead of mBtnFontSize for titles that initBtnTitles flags in
	 * mAutoSetTextSize.
	 */
	protected int mAutoBtnFontSize;
	protected int mBtnHeight;
	private int mBtnWidth;
	private int mBtnMinWidth;
	private int mBtnMarginLeft;
	private String[] mBtnTitles;
	private int[] mBtnIds;
	private boolean[] mBtnSelectedStates;
	private boolean[] mBtnClickableStates;
	private OnClickListener[] mBtnOnClickListener;
	private Drawable[] mSelectBackground;
	private Drawable[] mUnselectBackground;
	private boolean[] mAutoSetTextSize;
	/**
	 * Ids generated for buttons start one above this base.
	 */
	private static final int BASE_ID = 0x02042000;
	
	public enum SelectMode {
		MULTI_MODE,
		SINGLE_MODE
	}
	
	/**
	 * Configuration that initButtons reads on each rebuild. Setters store the array references as
	 * given. In single mode, clicks and setSelectedBtnIndex write the current index back into this
	 * object.
	 */
	public static final class MultiButtonListener {
		private int[] mBtnTextResids;
		private String[] mBtnTextStrings;
		private int[] mBtnIds;
		private OnClickListener[] mBtnOnClickListener;
		private boolean[] mBtnSelectedStates;
		private boolean[] mBtnClickableStates;
		private int mSelectedBtnIndex;
		private OnClickListener mTotalOnClickListener;
		public int[] getBtnTextResids() {
			return mBtnTextResids;
		}
		public String[] getBtnTextString() {
			return mBtnTextStrings;
		}
		public void setBtnTextResids(int[] mBtnTextResids) {
			this.mBtnTextResids = mBtnTextResids;
		}
		public void setBtnTextStrings(String[] mBtnTextStrings) {
			this.mBtnTextStrings = mBtnTextStrings;
			// The argument must be non-null, because its length is read for this debug log.
			Log.d("xxxx","btnTextlength="+this.mBtnTextStrings.length);
		}
		public int[] getBtnIds() {
			return mBtnIds;
		}
		public void setBtnIds(int[] mBtnIds) {
			this.mBtnIds = mBtnIds;
		}
		public OnClickListener[] getBtnOnClickListener() {
			return mBtnOnClickListener;
		}
		public void setBtnOnClickListener(OnClickListener[] mBtnOnClickListener) {
			this.mBtnOnClickListener = mBtnOnClickListener;
		}
		public boolean[] getBtnSelectedStates() {
			return mBtnSelectedStates;
		}
		public void setBtnSelectedStates(boolean[] mBtnSelectedStates) {
			this.mBtnSelectedStates = mBtnSelectedStates;
		}
		public boolean[] getBtnClickableStates() {
			return mBtnClickableStates;
		}
		public void setBtnClickableStates(boolean[] mBtnClickableStates) {
			this.mBtnClickableStates = mBtnClickableStates;
		}

		public int getSelectedBtnIndex() {
			return mSelectedBtnIndex;
		}
		public void setSelectedBtnIndex(int mSelectedBtnIndex) {
			this.mSelectedBtnIndex = mSelectedBtnIndex;
		}
		public OnClickListener getTotalOnClickListener() {
			return mTotalOnClickListener;
		}
		public void setTotalOnClickListener(OnClickListener mTotalOnClickListener) {
			this.mTotalOnClickListener = mTotalOnClickListener;
		}
	}
	
	/**
	 * Per-button override applied by setButtonSpec. It replaces the title, selected and clickable
	 * flags, click listener and both backgrounds of one existing button.
	 */
	public static final class MultiButtonSpec {
		private String mLabel;
		private boolean mSelectedStates;
		private boolean mClickableStates;
		private OnClickListener mOnClickListener;
		private Drawable mSelectBackground;
		private Drawable mUnselectBackground;
		public String getLabel() {
			return mLabel;
		}
		public void setLabel(String mLabel) {
			this.mLabel = mLabel;
		}
		public boolean isSelectedStates() {
			return mSelectedStates;
		}
		public void setSelectedStates(boolean mSelectedStates) {
			this.mSelectedStates = mSelectedStates;
		}
		public boolean isClickableStates() {
			return mClickableStates;
		}
		public void setClickableStates(boolean mClickableStates) {
			this.mClickableStates = mClickableStates;
		}
		public OnClickListener getOnClickListener() {
			return mOnClickListener;
		}
		public void setOnClickListener(OnClickListener mOnClickListener) {
			this.mOnClickListener = mOnClickListener;
		}
		public Drawable getSelectBackground() {
			return mSelectBackground;
		}
		public void setSelectBackground(Drawable mSelectBackground) {
			this.mSelectBackground = mSelectBackground;
		}
		public Drawable getUnselectBackground() {
			return mUnselectBackground;
		}
		public void setUnselectBackground(Drawable mUnselectBackground) {
			this.mUnselectBackground = mUnselectBackground;
		}
	}
	public MultiButtonLayout(Context context) {
		this(context, null);
	}
	/**
	 * Order matters: drawables and defaults load first, and the subclass hook runs last. No
	 * buttons exist until a setter triggers reset.
	 */
	public MultiButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBackground();
		internalInit();
		initialize();
	}
	
	private void internalInit() {
		setOrientation(HORIZONTAL);
		// Font sizes are read as plain ints and later applied as dip. The width and height come
		// from dimension resources.
		mBtnFontSize = PlugResourceUtil.getIntByName("select_btn_font_size");
		mBtnSelectedTextColor = PlugResourceUtil.getColorIdByName("font_color_A");
		mBtnUnselectedTextColor = PlugResourceUtil.getColorIdByName("font_color_Y");
		mAutoBtnFontSize = PlugResourceUtil.getIntByName("multi_auto_adjust_text_size");
		mBtnWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		mBtnMinWidth = PlugResourceUtil.getDimenHeighgtByName("multi_button_min_width");
		mBtnHeight = PlugResourceUtil.getDimenHeighgtByName("multi_button_height");
		mBtnMarginLeft = 0;
	}
	
	private void reset() {
		initButtons();
	}
	
	/**
	 * The count is only a lower bound. getBtnCount raises it to the longest text array in the
	 * listener, so a count of 2 with three text strings builds 3 buttons.
	 */
	public final void setButtonCount(int count) {
		this.mBtnCount = count;
		reset();
	}
	
	public final int getButtonCount() {
		return mBtnCount;
	}
	
	/**
	 * Only stored. It takes effect on the next addButtons run, which enables or disables each
	 * button and forces the unselected text colour.
	 */
	public final void setButtonEnable(boolean enable) {
		mEnabled = enable;
	}
	
	public final SelectMode getSelectMode() {
		return mSelectMode;
	}

	public final void setSelectMode(SelectMode selectMode) {
		this.mSelectMode = selectMode;
		reset();
	}

	public final MultiButtonListener getMultiBtnListener() {
		return mMultiBtnListener;
	}

	public final void setMultiBtnListener(MultiButtonListener multiBtnListener) {
		this.mMultiBtnListener = multiBtnListener;
		reset();
	}

	public final int getSelectedBtnIndex() {
		return mSelectedBtnIndex;
	}
	
	/**
	 * The index is mirrored into the listener first because, in single mode, the rebuild reloads
	 * mSelectedBtnIndex from the listener; otherwise the old listener value would overwrite the
	 * new one.
	 */
	public final void setSelectedBtnIndex(int selectedBtnIndex) {
		this.mSelectedBtnIndex = selectedBtnIndex;
		if (mMultiBtnListener != null) {
			mMultiBtnListener.setSelectedBtnIndex(selectedBtnIndex);
		}
		reset();
	}
	
	/**
	 * Hook for subclasses. It runs after all defaults are loaded, so overrides of the protected
	 * drawables, colours and sizes take effect.
	 */
	protected void initialize() {
	}

	/**
	 * When the count is 0, nothing is rebuilt and any previous views stay in place.
	 * mAutoSetTextSize is allocated before initBtnTitles writes it, and every array is sized to
	 * mBtnCount before addButtons reads them.
	 */
	private void initButtons() {
		mBtnCount = getBtnCount();
		if (mBtnCount > 0) {
			mButtons = null;
			mButtons = new Button[mBtnCount];
			createButtons();

			mAutoSetTextSize = null;
			mAutoSetTextSize = new boolean[mBtnCount];
			mBtnTitles = null;
			mBtnTitles = new String[mBtnCount];
			initBtnTitles();
			mBtnIds = null;
			mBtnIds = new int[mBtnCount];
			initBtnIds();
			mBtnSelectedStates = null;
			mBtnSelectedStates = new boolean[mBtnCount];
			initBtnSelectedStates();
			mBtnClickableStates = null;
			mBtnClickableStates = new boolean[mBtnCount];
			initBtnClickableStates();
			mBtnOnClickListener = null;
			mBtnOnClickListener = new OnClickListener[mBtnCount];
			initBtnOnClickListener();
			mSelectBackground = null;
			mSelectBackground = new Drawable[mBtnCount];
			initBtnSelectBackground();
			mUnselectBackground = null;
			mUnselectBackground = new Drawable[mBtnCount];
			initBtnUnselectBackground();

			addButtons();
		}
	}
	
	private void createButtons() {
		for (int i = 0; i < mBtnCount; ++i) {
			Button button = new Button(getContext());
			button.setTextColor(PlugResourceUtil.getColorByName("font_color_Y"));
			mButtons[i] = button;
		}
	}
	
	/**
	 * Titles come only from the listener's strings; text resource ids affect only the count. Slots
	 * past the end of the strings keep their null entries.
	 */
	private void initBtnTitles() {
		if (mMultiBtnListener != null) {
			String[] textContentsStrings = mMultiBtnListener.getBtnTextString();
			if (textContentsStrings != null) {
				for (int i = 0, length = textContentsStrings.length; i < length; ++i) {
					String btnTitileString = textContentsStrings[i];
					Log.d("xxxx","btnTitileString="+btnTitileString);
					// two characters taking three bytes each, e.g. a two-character CJK label
					if (6 == btnTitileString.getBytes().length && 2 == btnTitileString.length()) {
						// Such titles get mAutoBtnFontSize in addButtons instead of the regular
						// font size.
						mAutoSetTextSize[i] = true;
					} else {
						mAutoSetTextSize[i] = false;
					}
					mBtnTitles[i] = btnTitileString;
				}
				
			} else {
				for (int i = 0; i < mBtnCount; ++i) {
					mBtnTitles[i] = "";
				}
			}
		} else {
			for (int i = 0; i < mBtnCount; ++i) {
				mBtnTitles[i] = "";
			}
		}
	}
	
	/**
	 * Listener ids fill the first slots, then generated ids continue from the base. With a count
	 * of 4 and 2 listener ids, slots 2 and 3 get BASE_ID+1 and BASE_ID+2. Without listener ids,
	 * slot i gets BASE_ID+1+i.
	 */
	private void initBtnIds() {
		if (mMultiBtnListener != null) {
			int[] btnIds = mMultiBtnListener.getBtnIds();
			if (btnIds != null) {
				int length = Math.min(btnIds.length, mBtnCount);
				for (int i = 0; i < length; ++i) {
					int btnId = btnIds[i];
					mBtnIds[i] = btnId;
				}
				
				for (int i = length; i < mBtnCount; ++i) {
					mBtnIds[i] = i + BASE_ID + 1 - length;
				}
			} else {
				for (int i = 0; i < mBtnCount; ++i) {
					mBtnIds[i] = i + BASE_ID + 1;
				}
			}
		} else {
			for (int i = 0; i < mBtnCount; ++i) {
				mBtnIds[i] = i + BASE_ID + 1;
			}
		}
	}
	
	/**
	 * MULTI_MODE copies the listener's states and pads the rest with false. Any other mode takes
	 * the index from the listener and leaves the boolean array all false. With no listener in
	 * single mode, the current index is kept.
	 */
	private void initBtnSelectedStates() {
		if (mMultiBtnListener != null) {
			switch (mSelectMode) {
			case MULTI_MODE:
				boolean[] selectedStates = mMultiBtnListener.getBtnSelectedStates();
				if (selectedStates != null) {
					int length = selectedStates.length;
					for (int i = 0; i < length; ++i) {
						mBtnSelectedStates[i] = selectedStates[i];
					}
					
					for (int i = length; i < mBtnCount; ++i) {
						mBtnSelectedStates[i] = false;
					}
				} else {
					for (int i = 0; i < mBtnCount; ++i) {
						mBtnSelectedStates[i] = false;
					}
				}
				break;
			default:
				mSelectedBtnIndex = mMultiBtnListener.getSelectedBtnIndex();
				break;
			}
		} else if (mSelectMode == SelectMode.MULTI_MODE){
			for (int i = 0; i < mBtnCount; ++i) {
				mBtnSelectedStates[i] = false;
			}
		}
	}
	
	/**
	 * A button is clickable unless the listener explicitly says otherwise. Slots beyond the
	 * listener's array default to true.
	 */
	private void initBtnClickableStates() {
		if (mMultiBtnListener != null) {
			boolean[] clickableStates = mMultiBtnListener.getBtnClickableStates();
			if (clickableStates != null) {
				int length = clickableStates.length;
				for (int i = 0; i < length; ++i) {
					mBtnClickableStates[i] = clickableStates[i];
				}
				
				for (int i = length; i < mBtnCount; ++i) {
					mBtnClickableStates[i] = true;
				}
			} else {
				for (int i = 0; i < mBtnCount; ++i) {
					mBtnClickableStates[i] = true;
				}
			}
		} else {
			for (int i = 0; i < mBtnCount; ++i) {
				mBtnClickableStates[i] = true;
			}
		}
	}
	
	/**
	 * Per-button listeners fill the first slots, and the remaining slots share the total listener.
	 * With 3 buttons and one per-button listener, buttons 1 and 2 get the total listener. A null
	 * entry inside the per-button array stays null and does not fall back to the total listener.
	 */
	private void initBtnOnClickListener() {
		if (mMultiBtnListener != null) {
			OnClickListener[] onClickListeners = mMultiBtnListener.getBtnOnClickListener();
			OnClickListener onClickListener = mMultiBtnListener.getTotalOnClickListener();
			if (onClickListeners != null) {
				int length = onClickListeners.length;
				for (int i = 0; i < length; ++i) {
					mBtnOnClickListener[i] = onClickListeners[i];
				}
				
				for (int i = length; i < mBtnCount; ++i) {
					mBtnOnClickListener[i] = onClickListener;
				}
			} else {
				for (int i = 0; i < mBtnCount; ++i) {
					mBtnOnClickListener[i] = onClickListener;
				}
			}
		} else {
			for (int i = 0; i < mBtnCount; ++i) {
				mBtnOnClickListener[i] = null;
			}
		}
	}
	
	/**
	 * Either way every slot ends up null, since a fresh array already holds nulls. Only
	 * setButtonSpec fills these slots.
	 */
	private void initBtnSelectBackground() {
		if (mMultiBtnListener == null) {
			for (int i = 0; i < mBtnCount; ++i) {
				mSelectBackground[i] = null;
			}
		}
	}
	
	/**
	 * As with the selected backgrounds, a rebuild always leaves these null until setButtonSpec
	 * sets them.
	 */
	private void initBtnUnselectBackground() {
		if (mMultiBtnListener == null) {
			for (int i = 0; i < mBtnCount; ++i) {
				mUnselectBackground[i] = null;
			}
		}
	}
	
	/**
	 * Removes and re-adds the same Button objects, so it can run repeatedly after style or spec
	 * changes without losing them. It must run after initButtons has sized the arrays for the
	 * current count.
	 */
	private void addButtons() {
		removeAllViews();
		for (int i = 0; i < mBtnCount; ++i) {
			LayoutParams layoutParams = new LayoutParams(mBtnWidth, mBtnHeight);
			Button button = mButtons[i];
			button.setGravity(Gravity.CENTER);
			button.setText(mBtnTitles[i]);
			button.setId(mBtnIds[i]);
			button.setEnabled(mEnabled);
			if (mAutoSetTextSize[i] == false) {
				// Sizes are in dip regardless of how the value was obtained.
				button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mBtnFontSize);
			} else {
				button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mAutoBtnFontSize);
			}
			button.setPadding(0, 0, 0, 0);
			button.setHeight(mBtnHeight);
			button.setMinWidth(mBtnMinWidth);
			button.setMinimumWidth(mBtnMinWidth);
			
			switch (mSelectMode) {
			case MULTI_MODE:
				setButtonBackground(button, i, mBtnSelectedStates[i]);
				break;
			default:
				// An index of -1 matches no button, so none is painted selected.
				setButtonBackground(button, i, i == mSelectedBtnIndex);
				break;
			}
			
			if (i > 0) {
				layoutParams.setMargins(mBtnMarginLeft, 0, 0, 0);
			} else {
				// The first button always gets a fixed 2 px left margin, and mBtnMarginLeft
				// applies only between buttons.
				layoutParams.setMargins(2, 0, 0, 0);
			}
			
			addView(button, layoutParams);
		}
	    setButtonClickListener(mBtnOnClickListener);
	}
	
	/**
	 * Never lowers the count, because it takes a max with the current field. After a listener with
	 * 5 strings, switching to one with 3 strings still builds 5 buttons.
	 */
	private int getBtnCount() {
		if (mMultiBtnListener != null) {
			int[] textResids = mMultiBtnListener.getBtnTextResids();
			String[] textStrings = mMultiBtnListener.getBtnTextString();
			if (textResids != null) {
				mBtnCount = Math.max(mBtnCount, textResids.length);
			}
			
			if (textStrings != null) {
				mBtnCount = Math.max(mBtnCount, textStrings.length);
			}
			Log.d("xxxx","btnTextlength="+mBtnCount);
		}
		return mBtnCount;
	}
	
	/**
	 * Updates the selection state and repaints before forwarding the click, so the wrapped
	 * listener already sees the new state through getSelectedBtns or getSelectedBtnIndex.
	 */
	private class MultiOnClickListener implements OnClickListener {
		private int mIndex;
		private OnClickListener mOnClickListener;
		public MultiOnClickListener(int index, OnClickListener onClickListener) {
			mIndex = index;
			mOnClickListener = onClickListener;
		}
		@Override
		public void onClick(View view) {
			if (view instanceof Button) {
				Button button = (Button) view;
				switch(mSelectMode){
				case MULTI_MODE:
			    	mBtnSelectedStates[mIndex] = !mBtnSelectedStates[mIndex];
					setButtonBackground(button, mIndex, mBtnSelectedStates[mIndex]);
					if( mOnClickListener != null){
						mOnClickListener.onClick(view);
					}
			    	break;
				default:
					// A lone button acts as a toggle: if it is selected, it goes back to -1;
					// otherwise it becomes index 0.
					if (mBtnCount == 1) {
						if (mSelectedBtnIndex == 0) {
							setButtonBackground(mButtons[mSelectedBtnIndex], mSelectedBtnIndex, false);
							mSelectedBtnIndex = -1;
						} else {
							setButtonBackground(button, mIndex, true);
							mSelectedBtnIndex = 0;
						}
						if (mMultiBtnListener != null) {
							mMultiBtnListener.setSelectedBtnIndex(mSelectedBtnIndex);
						}
						if( mOnClickListener != null){
							mOnClickListener.onClick(view);
						}
					}else {
						// The previous button is repainted unselected before the index moves.
						// Clicking the already-selected button keeps it selected, because it is
						// unpainted and then painted again.
						if (mSelectedBtnIndex >= 0) {
							setButtonBackground(mButtons[mSelectedBtnIndex], mSelectedBtnIndex, false);
						}
						mSelectedBtnIndex = mIndex;
						if (mMultiBtnListener != null) {
							mMultiBtnListener.setSelectedBtnIndex(mSelectedBtnIndex);
						}
						setButtonBackground(button, mIndex, true);
						if( mOnClickListener != null){
							mOnClickListener.onClick(view);
						}
					}
			    	break;
				}
		    	
			}
		}
	}
	
	/**
	 * Position picks the drawable set: index 0 uses the left set, the last index the right set,
	 * and all others the center set. A single button is index 0 and gets the left set.
	 */
	private void setButtonBackground(Button button, int index, boolean selected) {
		if (button == null) {
			return;
		}
		
		if (index == 0) {
			setButtonBackground(button, index, selected, mDrawableLeftSelected, mDrawableLeftUnselected);
		} else if (index == mBtnCount - 1) {
			setButtonBackground(button, index, selected, mDrawableRightSelected, mDrawableRightUnselected);
		} else {
			setButtonBackground(button, index, selected, mDrawableCenterSelected, mDrawableCenterUnselected);
		}
	}
	
	/**
	 * A per-button background from setButtonSpec takes precedence over the positional drawable.
	 * When the layout is disabled, the text colour is always the unselected one, even for a
	 * selected button.
	 */
	private void setButtonBackground(Button button, int index, boolean selected,
			Drawable backgroundSeleted, Drawable backgroundUnseleted) {
		if (selected) {
			Drawable drawable = mSelectBackground[index];
			if (drawable != null) {
				button.setBackgroundDrawable(drawable);
			} else {
				button.setBackgroundDrawable(backgroundSeleted);
			}
			button.setTextColor(getColorStateListById(mBtnSelectedTextColor));
		} else {
			Drawable drawable = mUnselectBackground[index];
			if (drawable != null) {
				button.setBackgroundDrawable(drawable);
			} else {
				if (index == 0 || index == mBtnCount - 1) {
					button.setBackgroundDrawable(backgroundUnseleted);
				} else {
					button.setBackgroundDrawable(mCenterUnselectedDrawable);
				}
			}
			button.setTextColor(getColorStateListById(mBtnUnselectedTextColor));
		}
		if (!mEnabled) {
			button.setTextColor(getColorStateListById(mBtnUnselectedTextColor));
		}
	}
	
	/**
	 * Non-clickable buttons lose their listener and their clickable flag. Buttons made clickable
	 * again recover, because View.setOnClickListener re-enables clicking. The caught exception
	 * leaves clickable at true when the flag array is shorter than the count.
	 */
	private void setButtonClickListener(OnClickListener[] onClickListeners) {
		if (mButtons == null) {
			return;
		}
		
		for (int i = 0; i < mBtnCount; ++i) {
			boolean clickable = true;
			try {
				clickable = mBtnClickableStates[i];
			} catch (ArrayIndexOutOfBoundsException e) {
			}
			
			if (clickable) {
				Button button = mButtons[i];
				if (button != null) {
					button.setOnClickListener(onClickListeners != null && onClickListeners[i] != null ?
							new MultiOnClickListener(i, onClickListeners[i]) : new MultiOnClickListener(i, null));
				}
			} else if (mButtons[i] != null) {
				mButtons[i].setOnClickListener(null);
				mButtons[i].setClickable(false);
			}
		}
	}
	
	/**
	 * Out-of-range indexes and a null spec are ignored. The values live only until the next reset,
	 * which reallocates every array and discards them. A null or empty label becomes "", and any
	 * other label is trimmed.
	 */
	public final void setButtonSpec(int index, MultiButtonSpec spec) {
		if (spec == null) {
			return;
		}
		
		if (index >= 0 && index < mBtnCount) {
			String label = spec.getLabel();
			if (TextUtils.isEmpty(label)) {
				label = "";
			} else {
				label = label.trim();
			}
		    mBtnTitles[index] = label;
		    mBtnSelectedStates[index] = spec.isSelectedStates();
		    mBtnClickableStates[index] = spec.isClickableStates();
		    mBtnOnClickListener[index] = spec.getOnClickListener();
		    mSelectBackground[index] = spec.getSelectBackground();
		    mUnselectBackground[index] = spec.getUnselectBackground();
		    addButtons();
		}
	}
	/**
	 * Runs before internalInit, so positional drawables are ready before any button is painted.
	 */
	private void initBackground() {
		mDrawableLeftSelected = PlugResourceUtil.getDrawableByName("plugcommon_background_select_center_btn_selected");
		mDrawableCenterSelected = PlugResourceUtil.getDrawableByName("plugcommon_background_select_center_btn_selected");
		mDrawableRightSelected = PlugResourceUtil.getDrawableByName("plugcommon_background_select_right_btn_selected");
		mDrawableLeftUnselected = PlugResourceUtil.getDrawableByName("plugcommon_background_select_left_btn_normal");
		mDrawableCenterUnselected = PlugResourceUtil.getDrawableByName("plugcommon_background_select_center_btn_normal");
		mCenterUnselectedDrawable = PlugResourceUtil.getDrawableByName("plugcommon_background_select_center_btn_normal");
		mDrawableRightUnselected = PlugResourceUtil.getDrawableByName("plugcommon_background_select_right_btn_normal");
	}
	/**
	 * Click handling in single mode never touches mBtnSelectedStates, so there only setButtonSpec
	 * can make this list non-empty.
	 */
	public final ArrayList<Integer> getSelectedBtns() {
		ArrayList<Integer> selectedBtns = new ArrayList<Integer>();
		for (int i = 0; i < mBtnCount; ++i) {
			if (mBtnSelectedStates[i]) {
				selectedBtns.add(i);
			}
		}
		return selectedBtns;
	}

	@Override
	public final void setOrientation(int orientation) {
		// The argument is ignored, which keeps the row horizontal.
		super.setOrientation(HORIZONTAL);
	}
	
	@Override
	public final int getOrientation() {
		return HORIZONTAL;
	}
	
	protected final Drawable getDrawableById(int id) {
		Resources res = getContext().getResources();
		return res.getDrawable(id);
	}
	
	/**
	 * Resolves through the plug-in's context rather than this view's, matching where the colour
	 * ids were looked up.
	 */
	private ColorStateList getColorStateListById(int id) {
		Resources res = PlugResourceUtil.getContext().getResources();
		return res.getColorStateList(id);
	}
	
	protected float getDimension(int id) {
		Resources res = getContext().getResources();
		
		// The pixel size is rounded to an int before the cast back to float.
		return (float) res.getDimensionPixelSize(id);
	}
	
	/**
	 * Titles flagged for auto sizing keep mAutoBtnFontSize and are not affected.
	 */
	public final void setButtonFontSize(float fontSize) {
		this.mBtnFontSize = fontSize;
		addButtons();
	}
	
	public final float getButtonFontSize() {
		return mBtnFontSize;
	}
	
	/**
	 * Expects a colour resource id, because painting resolves it with getColorStateList.
	 */
	public final void setButtonTextColor(int color) {
		this.mBtnSelectedTextColor = color;
		addButtons();
	}
	
	public final void setButtonUnselectedTextColor(int color) {
		this.mBtnUnselectedTextColor = color;
		addButtons();
	}
	
	public final void setButtonWidth(int width) {
		this.mBtnWidth = width;
		// Any value of 0 or below becomes WRAP_CONTENT, so passing MATCH_PARENT (-1) also ends up
		// as wrap content.
		if (mBtnWidth <= 0) {
			mBtnWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		addButtons();
	}
	
	public final int getButtonWidth() {
		return mBtnWidth;
	}
	
	public final void setButtonHeight(int height) {
		this.mBtnHeight = height;
		// As with the width, MATCH_PARENT and 0 both fall back to WRAP_CONTENT.
		if (mBtnHeight <= 0) {
			mBtnHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		addButtons();
	}
	
	public final int getButtonHeight() {
		return mBtnHeight;
	}
	
	public final void setButtonMarginLeft(int marginLeft) {
		this.mBtnMarginLeft = marginLeft;
		// Negative margins are clamped to 0. This affects only the gaps between buttons, not the
		// first button's fixed margin.
		if (mBtnMarginLeft < 0) {
			mBtnMarginLeft = 0;
		}
		addButtons();
	}
	
	public final int getButtonMarginLeft() {
		return mBtnMarginLeft;
	}
}
