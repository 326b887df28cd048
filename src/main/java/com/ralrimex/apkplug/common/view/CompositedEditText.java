/*
 * Builds a one-row input control that lines up an optional left icon, a fixed label, a single-line
 * auto-complete input, a drop-down arrow, a right-hand text and two right icons, and can open a
 * drop-down list of choices under itself. Each constructor runs initStyle, then reads attributes
 * or defaults into fields, then calls internalInit, which discards every child and rebuilds the
 * row from those fields. The width, bold and font-mode setters trigger that full rebuild, while
 * the other setters change the live child directly. Clicks on the parts go to a
 * CopoisitedTextOnClickListener and to the listener given to setOnClickListener. The nested
 * DropdownPopup sizes itself from its DropdownAdapter rows before showing, and a chosen row is
 * copied into the input unless it carries the "#ordermore" marker.
 */
package com.ralrimex.apkplug.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.apkplug.utils.LayoutUtils;
import com.ralrimex.apkplug.utils.PlugResourceUtil;
import com.ralrimex.apkplug.utils.Environment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 组合输入控件：左边图片、固定文本、输入框、右下角下拉箭头、右边文本及右边图片
 */
public class CompositedEditText extends TableLayout{
	
	/**
	 * Created anew by each non-empty setChoiceListString call and shown by the arrow's click
	 * handler; the arrow stays hidden until that call, so this is only opened after choices exist.
	 */
	protected DropdownPopup mDropListWnd;
	
	/**
	 * Layout width for the fixed-label cell, or WRAP_CONTENT when setFixedTextWidth receives zero
	 * or less; internalInit reads it when adding the label.
	 */
	private int mFixedTextWidth;
	
	private int mLeftImageWidth;
	
	private int mRightImageWidth;

	/**
	 * Slot selectors for addViewToTableRow and addViewToRelativelayout: each value picks the
	 * margin and padding rules applied to the child being added, not its position in the row.
	 */
	private static final int VIEW_INDEX_1 = 1;
	
	private static final int VIEW_INDEX_2 = 2;
	
	private static final int VIEW_INDEX_3 = 3;
	
	private static final int VIEW_INDEX_4 = 4;
	
	private static final int VIEW_INDEX_5 = 5;
	
	private static final int VIEW_INDEX_6 = 6;
	
	private static final int VIEW_INDEX_7 = 7;
	
	private static final int VIEW_INDEX_8 = 8;
	
	private static final int VIEW_INDEX_9 = 9;
	
	private static final int VIEW_INDEX_10 = 10;
	
	/**
	 * View ids set on right-side cells (1001 second right icon layout, 1002 first right icon
	 * layout, 1003 right text, 1004 arrow container) so LEFT_OF rules in addViewToRelativelayout
	 * can refer to them.
	 */
	private static final int RELATIVELAYOUT_ID1 = 1001;
	
	private static final int RELATIVELAYOUT_ID2 = 1002;
	
	private static final int RELATIVELAYOUT_ID3 = 1003;
	
	private static final int RELATIVELAYOUT_ID4 = 1004;
	
	private static final int RELATIVELAYOUT_ID5 = 1005;
	
	/**
	 * Empty array used to clear any length limit; NO_FILTERS.length - 1 evaluates to -1, which
	 * both constructors use as the default max length meaning no limit.
	 */
	private static final InputFilter[] NO_FILTERS = new InputFilter[0];
	
	/** 默认文本字体大小 **/
	private float defaultTextFontSize;
	
	/**
	 * Text size used by measureFixedTextWidth in place of mFixedTextSize when isUseBigFont is
	 * false.
	 */
	private float defaultTextFontSizeMin;
	
	private float defaultInputFontSizeMin;
	
	/** 单边填充 */
	private int paddingSize;
	
	/** 输入视图与固定文本左边的左边距离 **/
	private int viewIndex3LeftMargin;
	
	/** 输入视图与固定文本左边的左边距离的偏移值 **/
	private int viewIndex3LeftOffset;
	
	/** 输入视图与右边边的距离值 **/
	private int viewIndex3RightPadding;
	
	/**
	 * Static cache shared by every instance, filled by the first getScaledDensity call and
	 * returned to later calls whatever context they pass.
	 */
	private static Float scaledDensity;
	
	/** 最左边的图片 */
	private ImageView mLeftImage;
	
	private ImageView mLeftImage2;
	
	/** 右边图片1 */
	private ImageView mRightImage;
	
	/** 右边图片2 */
	private ImageView mRightImage2;
	
	/**
	 * Container for the drop-down arrow, id 1004; internalInit hides it and setChoiceListString
	 * shows it only for a non-empty list.
	 */
	private RelativeLayout mRightBottomImage;
	
	private int mRightBottomImageWitdh;
	
	/** listview列表 */
	private ListView mList;
	
	/** 右边TextView */
	private TextView mRightTextView;
	
	/** 右边1图片布局 **/
	private RelativeLayout mRightImageLayout;
	
	private RelativeLayout mRighImageLayout2;
	
	/** 固定文本视图 */
	private TextView mFixedView;
	
	/**
	 * The editable part, returned to callers as an EditText by getInputView. Each internalInit
	 * replaces it, so a reference taken before a rebuild points at a detached view.
	 */
	private AutoCompleteTextView mInputView;
	
	private RelativeLayout mRightTextLayout;
	
	private RelativeLayout mRightImageLayout3;

	private Drawable mDrawableRight2;
	
	/** 固定文本 */
	private CharSequence mFixedText;
	
	/** 固定文本字体大小 */
	private float mFixedTextSize;

	/** 固定文本字体颜色 */
	private ColorStateList mFixedTextColor;
	
	/** 输入文本 */
	private CharSequence mInputText;
	
	/**
	 * Zero means no minimum was set; setMinimumHeight stores the value here so each rebuild
	 * applies it to the new input view.
	 */
	private int mInputViewMinHeight;
	
	/** 提示文本 */
	private CharSequence mInputHintText;
	
	/** 提示文本的颜色 */
	private int mInputHintTextColor;
	
	/**
	 * Holds the size from attributes or setInputTextSize; internalInit sizes the input from the
	 * BASIC_FONT_SIZE_D dimen instead, so this value reaches the view only through
	 * setInputTextSize.
	 */
	private float mInputTextSize;

	/**
	 * Null makes internalInit fall back to the font_color_Y color list for the input.
	 */
	private ColorStateList mInputTextColor;
	
	/** 输入类型 */
	private int mInputType;
	
	/** 输入文本的位置 */
	private int mInputTextGravity;
	
	/** 输入最大长度 */
	private int mInputMaxLength;
	
	/** 软键盘行为 */
	private int mImeOptions;
	
	/** 左边的图标*/
	private Drawable mDrawableLeft;
	
	private Drawable mDrawableLeft2;
	
	/**
	 * For each click on the left icon, fixed label, input or right icon, receives the
	 * part-specific callback followed by onLayoutClick.
	 */
	CopoisitedTextOnClickListener mClickListener = null;
	
	/**
	 * Notified by the popup's item handler: onMoreClick for rows containing "#ordermore",
	 * onItemClick for the rest.
	 */
	private DropItemClickLisenter mDropItemClickLisenter;
	
	/** 是否使用大字体 */
	private boolean isUseBigFont = true;
	
	/** 根据尺寸资源名设置TextView的字体大小 */
	public static void setTextViewSize(TextView textView,String fontType){
		// A null view or an empty resource name leaves the view unchanged.
		if (TextUtils.isEmpty(fontType) || textView == null){
			return;
		}
		TypedValue value = new TypedValue();
		Context context = textView.getContext();
		// Passing true follows resource references, so value.data holds the final dimension rather
		// than a reference.
		context.getResources().getValue(
	    		PlugResourceUtil.getDimenIdByName(fontType),
	        value, true);
		// Since >> binds tighter than &, the first argument is MASK & (data >> SHIFT), the dimen's
		// unit; the size is truncated to int, so a 15.5sp dimen is applied as 15 in sp units.
		textView.setTextSize(
	    		TypedValue.COMPLEX_UNIT_MASK &
				value.data >>
	                TypedValue.COMPLEX_UNIT_SHIFT,
	            (int)TypedValue.complexToFloat(
	                value.data));
	}
	
	/** 设置控件是否可见 */
	private void setVisible(View view, boolean visible) {
		
		LayoutUtils.setViewVisible(view, visible);
	}

	/**
	 * Icon for mRightImage; whether it is null also decides the input view's right padding in
	 * addViewToTableRow.
	 */
	private Drawable mDrawableRight;
	
	/** 右下角下拉箭头图片 */
	private Drawable mDrawableRightBottom;
	/** 固定文本是否加粗 */
	private boolean fixTextIsBold;
	/** 输入文本是否加粗 */
	private boolean inputTextIsBold;
	
	public final int getFixedTextWidth() {
		return mFixedTextWidth;
	}

	public final void setFixedTextWidth(int fixedTextWidth) {
		this.mFixedTextWidth = fixedTextWidth;
		if (mFixedTextWidth <= 0) {
			mFixedTextWidth = LayoutParams.WRAP_CONTENT;
		}
		// internalInit recreates all children, so listeners from setLeftImageClickListener,
		// setRightImageClickListener or setTextWatcher, a password mask and choices from
		// setChoiceListString must be applied again after this call.
		internalInit();
	}

	public final int getLeftImageWidth() {
		return mLeftImageWidth;
	}

	public final void setLeftImageWidth(int leftImageWidth) {
		this.mLeftImageWidth = leftImageWidth;
		if (mLeftImageWidth <= 0) {
			mLeftImageWidth = LayoutParams.WRAP_CONTENT;
		}
		// Triggers the same full rebuild as setFixedTextWidth.
		internalInit();
	}

	public final int getRightImageWidth() {
		return mRightImageWidth;
	}

	public final void setRightImageWidth(int rightImageWidth) {
		this.mRightImageWidth = rightImageWidth;
		if (mRightImageWidth <= 0) {
			mRightImageWidth = LayoutParams.WRAP_CONTENT;
		}
		// The value is also used as the width of the right text cell, not only of the two right
		// icons.
		internalInit();
	}

	/** 选中项的位置 */
	private int mCheckedItem = -1;
	
	public CompositedEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CompositedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		// initStyle must run first: it loads defaultTextFontSize, used as the fallback sizes
		// below, and the paddings and widths that internalInit reads.
		initStyle(context);
		// defStyle is handed to this attribute lookup, not to the super constructor; each
		// styleable index below is resolved by name through PlugResourceUtil.
		TypedArray a = PlugResourceUtil.obtainStyledAttributes(attrs,
														"CompositedText",
														defStyle, 0);
		mFixedText = a.getText(PlugResourceUtil.getStyleableByName("CompositedText_fixedText"));
		mFixedTextSize = a.getFloat(PlugResourceUtil.getStyleableByName("CompositedText_fixedTextSize"),
									defaultTextFontSize);
		mFixedTextColor = a.getColorStateList(PlugResourceUtil.getStyleableByName("CompositedText_fixedTextColor"));
		
		mInputText = a.getText(PlugResourceUtil.getStyleableByName("CompositedText_inputText"));
		mInputTextSize = a.getFloat(PlugResourceUtil.getStyleableByName("CompositedText_inputTextSize"),
									defaultTextFontSize);
		mInputTextColor = a.getColorStateList(PlugResourceUtil.getStyleableByName("CompositedText_inputTextColor"));
		
		mDrawableLeft = a.getDrawable(PlugResourceUtil.getStyleableByName("CompositedText_drawableLeft"));
		mDrawableRight = a.getDrawable(PlugResourceUtil.getStyleableByName("CompositedText_drawableRight"));
		
		// The arrow and the second left icon always come from fixed drawable resources, never from
		// XML attributes.
		mDrawableRightBottom = PlugResourceUtil.getDrawableByName("plugcommon_droplistbutton_arrow_normal");
		
		mDrawableLeft2 = PlugResourceUtil.getDrawableByName("plugcommon_wenhao");
		
		mInputType = a.getInt(PlugResourceUtil.getStyleableByName("CompositedText_android_inputType"),
								InputType.TYPE_CLASS_TEXT);
		mImeOptions = a.getInt(PlugResourceUtil.getStyleableByName("CompositedText_android_imeOptions"),
								EditorInfo.IME_ACTION_NEXT);
		mInputTextGravity = a.getInt(PlugResourceUtil.getStyleableByName("CompositedText_android_gravity"),
								Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		mInputHintText = a.getText(PlugResourceUtil.getStyleableByName("CompositedText_inputHintText"));
		// The default of -1 leaves the input without a length filter; for example
		// inputMaxLength=11 installs an 11-character LengthFilter in internalInit.
		mInputMaxLength = a.getInt(PlugResourceUtil.getStyleableByName("CompositedText_inputMaxLength"),
								   NO_FILTERS.length - 1);
		// The array is recycled before internalInit, which reads only the fields copied out above.
		a.recycle();
		internalInit();
	}
	
	public CompositedEditText(Context context) {
		super(context);
		initStyle(context);
		// Mirrors the XML constructor's defaults; fixed text, hint, colors and drawables stay
		// null, so the left icon, label and right icon start hidden.
		mFixedTextSize = defaultTextFontSize;
		mInputTextSize = defaultTextFontSize;
		mInputType = InputType.TYPE_CLASS_TEXT;
		mImeOptions = EditorInfo.IME_ACTION_NEXT;
		mInputTextGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		mInputMaxLength = NO_FILTERS.length - 1;
		internalInit();
	}
	
	public static float getScaledDensity(Context context) {
		// The display is read only on the first call; if it reports a scaledDensity of 3.0, every
		// later call returns 3.0 without touching the context.
		if (scaledDensity == null) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			scaledDensity = Float.valueOf(metrics.scaledDensity);
		}
		return scaledDensity.floatValue();
	}
	
	private void initStyle(Context context) {
		
	    // Every value is read as a raw int from a named integer resource and stored as is.
	    defaultTextFontSize = PlugResourceUtil.getIntByName("composite_text_size");
	    defaultTextFontSizeMin = PlugResourceUtil.getIntByName("composite_text_font_size_min");
	    defaultInputFontSizeMin = PlugResourceUtil.getIntByName("composite_input_font_size_min");
	    paddingSize = PlugResourceUtil.getIntByName("composite_default_padding");
	    
	    mLeftImageWidth = PlugResourceUtil.getIntByName("composite_left_image_width");
	    // Overrides the resource value just read, so the left icon cell starts as WRAP_CONTENT
	    // until setLeftImageWidth gives a positive width.
	    mLeftImageWidth = LayoutParams.WRAP_CONTENT;
	    
	    mRightImageWidth = PlugResourceUtil.getIntByName("composite_right_image_width");
	    
	    // The fixed 18 is passed through CustomViewUtil.computeDimension to get the arrow cell
	    // width.
	    mRightBottomImageWitdh = CustomViewUtil.computeDimension(getContext(), 18);
	    
	    mFixedTextWidth = PlugResourceUtil.getIntByName("composite_fixed_width");
	    
	    // These three values feed the VIEW_INDEX_3 padding choice in addViewToTableRow.
	    viewIndex3LeftMargin = PlugResourceUtil.getIntByName("composite_edittext_widget_3_left_margin");
	    viewIndex3LeftOffset = PlugResourceUtil.getIntByName("composite_edittext_widget_3_left_offset");
	    viewIndex3RightPadding = PlugResourceUtil.getIntByName("composite_edittext_widget_3_right_padding");
	    
	}

	private void internalInit(){
		
		// Rebuilds from scratch: every child and listener from a previous run is dropped, and a
		// single new TableRow is added at the end.
		removeAllViews();
		
		// Column 2 is the input view, the third child added after the left icon and the fixed
		// label, so it takes the row's spare width and gives way first when space is short.
		setColumnShrinkable(2, true);
		setColumnStretchable(2, true);
  
		TableRow row = new TableRow(getContext());
		TableRow.LayoutParams rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rowParams.gravity = Gravity.CENTER;
		row.setLayoutParams(rowParams);
		
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		android.widget.LinearLayout.LayoutParams linearParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		linearParams.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(linearParams);
		
		// 左边的图标
		mLeftImage = new ImageView(getContext());
		mLeftImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mLeftImage.setImageDrawable(mDrawableLeft);
		
		// mLeftImageWidth is WRAP_CONTENT unless setLeftImageWidth gave a positive value.
		addViewToTableRow(row, mLeftImage, mLeftImageWidth, VIEW_INDEX_1);
		
		// 固定文本
		mFixedView = new TextView(getContext());
		mFixedView.setText(mFixedText);
		// Both branches apply the same color fallback, gravity and BASIC_FONT_SIZE_D size, so here
		// isUseBigFont does not change the label; it changes only the size measureFixedTextWidth
		// uses.
		if (isUseBigFont) {
			if (mFixedTextColor != null) {  
				mFixedView.setTextColor(mFixedTextColor);
			}else {
				mFixedView.setTextColor(PlugResourceUtil.getColorStateListByName("font_color_Y"));
			}
			mFixedView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			setTextViewSize(mFixedView,"BASIC_FONT_SIZE_D");
		} else {
			if (mFixedTextColor != null) {  
				mFixedView.setTextColor(mFixedTextColor);
			}else {
				mFixedView.setTextColor(PlugResourceUtil.getColorStateListByName("font_color_Y"));
			}
			mFixedView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			setTextViewSize(mFixedView, "BASIC_FONT_SIZE_D");
		}
		// Fake bold is set on the new view's Paint during each rebuild, which is why
		// setFixTextBold has to call internalInit.
		if (fixTextIsBold) {
			mFixedView.getPaint().setFakeBoldText(true);
		}else {
			mFixedView.getPaint().setFakeBoldText(false);
		}
		addViewToTableRow(row, mFixedView, mFixedTextWidth, VIEW_INDEX_2);
		
		mLeftImage2 = new ImageView(getContext());
		mLeftImage2.setImageDrawable(mDrawableLeft2);
		mLeftImage2.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_topbar_menu_item_bg_selector"));
		
		RelativeLayout rightRelativeLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rightRelativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// 输入框
		mInputView = new AutoCompleteTextView(getContext());
		
		// Zero means setMinimumHeight was never called, so the view keeps its own minimum.
		if (mInputViewMinHeight != 0) {
			mInputView.setMinHeight(mInputViewMinHeight);
		}
		mInputView.setText(mInputText);
		mInputView.setHint(mInputHintText);
		mInputView.setSingleLine();
		
		// Zero or more installs a LengthFilter of that size, with 0 blocking all typing; a
		// negative value clears every filter.
		if (mInputMaxLength >= 0) {
			mInputView.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(mInputMaxLength)
				});
		} else {
			mInputView.setFilters(NO_FILTERS);
		}

		if (isUseBigFont) {
			if (mInputTextColor != null) {
				mInputView.setTextColor(mInputTextColor);
			}else {
				mInputView.setTextColor(PlugResourceUtil.getColorStateListByName("font_color_Y"));
			}
			setTextViewSize(mInputView, "BASIC_FONT_SIZE_D");
			mInputView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else {
			if (mInputTextColor != null) {
				mInputView.setTextColor(mInputTextColor);
			}else {
				mInputView.setTextColor(PlugResourceUtil.getColorStateListByName("font_color_Y"));
			}
			setTextViewSize(mInputView, "BASIC_FONT_SIZE_D");
			mInputView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		if (inputTextIsBold) {
			mInputView.getPaint().setFakeBoldText(true);
		}else {
			mInputView.getPaint().setFakeBoldText(false);
		}
		
		// Input type and IME options are reapplied from fields, so values given to setInputType
		// and setImeOptions survive a rebuild.
		mInputView.setInputType(mInputType);
		mInputView.setImeOptions(mImeOptions);
		
		mInputView.setBackgroundDrawable(
				PlugResourceUtil.getDrawableByName("plugcommon_background_composited_text_transparent"));
		// Requested as MATCH_PARENT; the stretchable and shrinkable setting on column 2 decides
		// the final width.
		addViewToTableRow(row, mInputView, LayoutParams.MATCH_PARENT, VIEW_INDEX_3);
		
		// 右下角下拉箭头
		mRightBottomImage = new RelativeLayout(getContext());
		mRightBottomImage.setId(RELATIVELAYOUT_ID4);
		ImageView imageView = new ImageView(getContext());
		RelativeLayout.LayoutParams relativeParams2 = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relativeParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRightBottomImage.addView(imageView, relativeParams2);
		
		imageView.setImageDrawable(mDrawableRightBottom);
			
		// Added right after the input, so the arrow cell sits between the input and the right
		// text.
		addViewToTableRow(row, mRightBottomImage, mRightBottomImageWitdh, VIEW_INDEX_5);
				
		// This params object is shared: the CENTER_IN_PARENT rules below are added to the same
		// object, which both right icons use.
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// 右边TextView
		mRightTextView = new TextView(getContext());
		mRightTextView.setId(RELATIVELAYOUT_ID3);
		setTextViewSize(mRightTextView, "BASIC_FONT_SIZE_F");
		mRightTextView.setTextColor(PlugResourceUtil.getColorByName("font_color_M"));
		mRightTextView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		// This 5px bottom padding is set before addViewToTableRow, whose VIEW_INDEX_4 case then
		// calls LayoutUtils.setPaddingBottom with 0 on the same view.
		mRightTextView.setPadding(0, 0, 0, 5);
		addViewToTableRow(row, mRightTextView, mRightImageWidth, VIEW_INDEX_4);
		
		// 右边图标1
		mRightImageLayout = new RelativeLayout(getContext());
		mRightImageLayout.setId(RELATIVELAYOUT_ID2);
		relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRightImage = new ImageView(getContext());
		mRightImageLayout.addView(mRightImage, relativeParams);
		mRightImage.setImageDrawable(mDrawableRight);
		mRightImage.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_topbar_menu_item_bg_selector"));
		addViewToTableRow(row, mRightImageLayout, mRightImageWidth, VIEW_INDEX_4);
		
		// 右边图标2
		mRighImageLayout2 = new RelativeLayout(getContext());
        
		// Adds CENTER_IN_PARENT again to the shared params object that already holds it.
		relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRighImageLayout2.setId(RELATIVELAYOUT_ID1);
		mRightImage2 = new ImageView(getContext());
		mRighImageLayout2.addView(mRightImage2, relativeParams);
		mRightImage2.setImageDrawable(mDrawableRight2);
		mRightImage2.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_topbar_menu_item_bg_selector"));
		addViewToTableRow(row, mRighImageLayout2, mRightImageWidth, VIEW_INDEX_4);
		
		// Listeners go onto the freshly built children; the arrow's handler calls
		// mDropListWnd.show().
		initClickListener();
		
		// 调节控件的显示
		if (mDrawableLeft == null) {
			setVisible(mLeftImage, false);
		} else {
			setVisible(mLeftImage, true);
		}
		if (TextUtils.isEmpty(mFixedText)) {
			setVisible(mFixedView, false);
		} else {
			setVisible(mFixedView, true);
		}
		if (mDrawableRight == null) {
			setVisible(mRightImage, false);
		} else {
			setVisible(mRightImage, true);
		}
		// The second right icon, the right text layout, the arrow and the third right layout
		// always start hidden; only setChoiceListString shows the arrow again.
		setVisible(mRighImageLayout2, false);
		
		setVisible(mRightTextLayout, false);
		
		setVisible(mRightBottomImage, false);
		
		setVisible(mRightImageLayout3, false);
		
		// The row is attached last, after all its children and their visibility are set.
		addView(row);
	}
	
	public void setDropListOnItemClickLisenter(DropItemClickLisenter lisenter) {
		mDropItemClickLisenter = lisenter;
	}
	
	/** 设置下拉框列表的数据 */
	public void setChoiceListString(List<String > list) {
		// Null or empty hides the arrow; a popup built by an earlier call stays assigned but has
		// no visible arrow to open it.
		if (list != null && list.size() > 0) {
			setVisible(mRightBottomImage,true);
			// Each call builds a new popup and adapter rather than updating the existing ones.
			mDropListWnd = new DropdownPopup(getContext());
			DropdownAdapter adapter = new DropdownAdapter(getContext());
			mDropListWnd.setAdapter(adapter);
			// Strings are copied into a fresh CharSequence list, so later changes to the caller's
			// list do not reach the adapter.
			List<CharSequence> dataList = new ArrayList<CharSequence>();
			for (int i = 0, size = list.size(); i < size; i++) {
				dataList.add(list.get(i));
			}
			adapter.setData(dataList);
		}else {
			setVisible(mRightBottomImage,false);
		}

	}
 
	// 按位置索引设置子控件的布局参数和内边距后加入行中
	private void addViewToTableRow(TableRow row, View child, int width, int index) {
		// Every cell gets full row height and the given width; the switch only adjusts margins and
		// padding for its slot.
		TableRow.LayoutParams params = new TableRow.LayoutParams(width, LayoutParams.MATCH_PARENT);
		
		switch(index) {
			case VIEW_INDEX_1 :
				if (mDrawableLeft != null) {
					// leftMargin is already 0 by default, so the left icon's only adjustment is
					// paddingSize on its left.
					params.leftMargin = 0; //偏移量
				}
				LayoutUtils.setPaddingLeft(child, paddingSize);
				break;
			case VIEW_INDEX_2 :
				if (mDrawableLeft == null) {
					params.leftMargin = 0; 
					// With no left icon the label is indented 3 more than paddingSize, so a
					// paddingSize of 10 gives 13.
					LayoutUtils.setPaddingLeft(child, paddingSize + 3);
				} else {
					LayoutUtils.setPaddingLeft(child, paddingSize);
				}
				LayoutUtils.setPaddingRight(child, paddingSize);//内右边距是一样的
				break;
			case VIEW_INDEX_3 :
				// The input's padding depends on its neighbours: with none, viewIndex3LeftOffset
				// on the left and viewIndex3RightPadding on the right; a right icon alone zeroes
				// the right side; a left icon or label switches the left to viewIndex3LeftMargin.
				// mFixedText is tested for null, so an empty string still counts as a label here.
				if (mDrawableRight == null && 
					mDrawableLeft == null && 
					mFixedText == null) {
					LayoutUtils.setPaddingLeft(child, viewIndex3LeftOffset);
					LayoutUtils.setPaddingRight(child, viewIndex3RightPadding);
				} else if (mDrawableRight != null && 
					   mDrawableLeft == null && 
					   mFixedText == null) {
					LayoutUtils.setPaddingLeft(child, viewIndex3LeftOffset + 0);
					LayoutUtils.setPaddingRight(child, 0);
				} else if (mDrawableRight == null && 
					   (mDrawableLeft != null || 
					   mFixedText != null)) {
					LayoutUtils.setPaddingLeft(child, viewIndex3LeftMargin);
					LayoutUtils.setPaddingRight(child, viewIndex3RightPadding);
				} else {
					// Both a right icon and a left icon or label: viewIndex3LeftMargin on the left
					// and no right padding.
					LayoutUtils.setPaddingLeft(child, viewIndex3LeftMargin);
					LayoutUtils.setPaddingRight(child, 0);
				}
				
				break;
			case VIEW_INDEX_4 :
				// 5 pixels between this right-side cell and the next.
				params.rightMargin = 5;//右边距 默认为5
				LayoutUtils.setPaddingRight(child, 0);
				LayoutUtils.setPaddingLeft(child, 0);
				LayoutUtils.setPaddingBottom(child, 0);
				LayoutUtils.setPaddingTop(child, 0);
				break;
			case VIEW_INDEX_5 :
				params.rightMargin = 5; //右边距
				LayoutUtils.setPaddingBottom(child, 5);
				LayoutUtils.setPaddingRight(child, 0);
				LayoutUtils.setPaddingLeft(child, 0);
				break;
			case VIEW_INDEX_6 :
				params.leftMargin = 5;
				LayoutUtils.setPaddingRight(child, 0);
				LayoutUtils.setPaddingLeft(child, 0);
				LayoutUtils.setPaddingBottom(child, 0);
				LayoutUtils.setPaddingTop(child, 0);
				break;
		}
		// Every cell is centred vertically in the row whatever its slot.
		params.gravity = Gravity.CENTER_VERTICAL;;
		child.setLayoutParams(params);
		row.addView(child);
	}
	
	private void addViewToRelativelayout(RelativeLayout parent, View child, int width, int index) {

		// Applies the same margin and padding rules as addViewToTableRow to a RelativeLayout
		// child; slots 7 to 10 place the cell to the left of the view with id 1001 to 1004.
		RelativeLayout.LayoutParams layotutParmas = new RelativeLayout.LayoutParams(
								width, LayoutParams.MATCH_PARENT);
		
		switch(index) {
			case VIEW_INDEX_1 :
				if (mDrawableLeft != null) {
					layotutParmas.leftMargin = 0; //偏移量
				}
				LayoutUtils.setPaddingLeft(child, paddingSize);
				break;
			case VIEW_INDEX_2 :
				if (mDrawableLeft == null) {
					layotutParmas.leftMargin = 0;
					LayoutUtils.setPaddingLeft(child, paddingSize + 3);
				} else {
					LayoutUtils.setPaddingLeft(child, paddingSize);
				}
				LayoutUtils.setPaddingRight(child, paddingSize);
				break;
			case VIEW_INDEX_3 :
				if (mDrawableRight == null && 
					mDrawableLeft == null && 
					mFixedText == null) {
					LayoutUtils.setPaddingLeft(child, viewIndex3LeftOffset);
					LayoutUtils.setPaddingRight(child, viewIndex3RightPadding);
				} else if (mDrawableRight != null && 
					   mDrawableLeft == null && 
					   mFixedText == null) {
					LayoutUtils.setPaddingLeft(child, viewIndex3LeftOffset);
					LayoutUtils.setPaddingRight(child, 0);
				} else if (mDrawableRight == null && 
					   (mDrawableLeft != null || 
					   mFixedText != null)) {
					LayoutUtils.setPaddingLeft(child, viewIndex3LeftMargin);
					LayoutUtils.setPaddingRight(child, viewIndex3RightPadding);
				} else {
					LayoutUtils.setPaddingLeft(child, viewIndex3LeftMargin);
					LayoutUtils.setPaddingRight(child, 0);
				}
				break;
			case VIEW_INDEX_4 :
				layotutParmas.rightMargin = 5;
				// Slot 4 pins the cell to the parent's right edge.
				layotutParmas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				LayoutUtils.setPaddingRight(child, 0);
				LayoutUtils.setPaddingLeft(child, 0);
				LayoutUtils.setPaddingBottom(child, 0);
				LayoutUtils.setPaddingTop(child, 0);
				break;
			case VIEW_INDEX_5 :
				layotutParmas.rightMargin = 5; 
				LayoutUtils.setPaddingBottom(child, 5);
				LayoutUtils.setPaddingRight(child, 0);
				LayoutUtils.setPaddingLeft(child, 0);
				break;
			case VIEW_INDEX_6 :
				layotutParmas.leftMargin = 5;
				LayoutUtils.setPaddingRight(child, 0);
				LayoutUtils.setPaddingLeft(child, 0);
				LayoutUtils.setPaddingBottom(child, 0);
				LayoutUtils.setPaddingTop(child, 0);
				break;
			case VIEW_INDEX_7 :
				layotutParmas.rightMargin = 5; 
				// LEFT_OF resolves only against a sibling with that id inside the same
				// RelativeLayout.
				layotutParmas.addRule(RelativeLayout.LEFT_OF, RELATIVELAYOUT_ID1);
				LayoutUtils.setPaddingRight(child, 0);
				LayoutUtils.setPaddingLeft(child, 0);
				LayoutUtils.setPaddingBottom(child, 0);
				LayoutUtils.setPaddingTop(child, 0);
				break;
			case VIEW_INDEX_8 :
				layotutParmas.rightMargin = 5;
				layotutParmas.addRule(RelativeLayout.LEFT_OF, RELATIVELAYOUT_ID2);
				LayoutUtils.setPaddingRight(child, 0);
				LayoutUtils.setPaddingLeft(child, 0);
				LayoutUtils.setPaddingBottom(child, 0);
				LayoutUtils.setPaddingTop(child, 0);
				break;
			case VIEW_INDEX_9 :
				layotutParmas.rightMargin = 5; 
				layotutParmas.addRule(RelativeLayout.LEFT_OF, RELATIVELAYOUT_ID3);
				LayoutUtils.setPaddingRight(child, 0);
				LayoutUtils.setPaddingLeft(child, 0);
				LayoutUtils.setPaddingBottom(child, 0);
				LayoutUtils.setPaddingTop(child, 0);
				break;
			case VIEW_INDEX_10 :
				layotutParmas.rightMargin = 5; 
				layotutParmas.addRule(RelativeLayout.LEFT_OF, RELATIVELAYOUT_ID4);
				LayoutUtils.setPaddingRight(child, 0);
				LayoutUtils.setPaddingLeft(child, 0);
				LayoutUtils.setPaddingBottom(child, 0);
				LayoutUtils.setPaddingTop(child, 0);
				break;
		}
		// Vertical centring is added after the switch, so it holds for every slot.
		layotutParmas.addRule(RelativeLayout.CENTER_VERTICAL);
		
		child.setLayoutParams(layotutParmas);
		parent.addView(child);
	}
	
	public final void setTextWatcher(TextWatcher textWatcher) {
		// Watchers accumulate on the current input view rather than replacing one another; null is
		// ignored, and a rebuild drops them all.
		if (textWatcher != null) {
			mInputView.addTextChangedListener(textWatcher);
		}
	}
	
	public final EditText getInputView() {
		return mInputView;
	}
	
	/**
	 * Applies to the current input view only and is not stored, so a rebuild loses it.
	 */
	public final void setPrivateImeOptions(String type){
		this.mInputView.setPrivateImeOptions(type);
	}

	/** 初始化点击事件 */
	private void initClickListener() {
		// 左边图标点击事件
		mLeftImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The part-specific callback runs before onLayoutClick, and both run before the
				// outer listener.
				if (mClickListener != null) {
					mClickListener.onLeftImageClick(v);
					mClickListener.onLayoutClick(v);
				}
				if (mOnClickListener != null) {
					// Three getParent steps go from the icon to the TableRow, then to this
					// control, then to the layout holding this control, which is the view the
					// outer listener receives.
					mOnClickListener.onClick((View)v.getParent().getParent().getParent());
				}
			}
		});
		
		// 固定文本点击事件
		mFixedView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onFixedTextClick(v);
					mClickListener.onLayoutClick(v);
				}
				if (mOnClickListener != null) {
					mOnClickListener.onClick((View)v.getParent().getParent().getParent());
				}
			}
		});
		
		// 输入文本点击事件
		mInputView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onInputTextClick(v);
					mClickListener.onLayoutClick(v);
				}
				
				if (mOnClickListener != null) {
					mOnClickListener.onClick((View)v.getParent().getParent().getParent());
				}
			}
		});
		
		// 右边图标点击事件
		mRightImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onRightImageClick(v);
					mClickListener.onLayoutClick(v);
				}
				if (mOnClickListener != null) {
					mOnClickListener.onClick((View)v.getParent().getParent().getParent());
				}
			}
		});
		// 点击下拉箭头弹出下拉列表
		mRightBottomImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the popup built by the latest non-empty setChoiceListString call.
				mDropListWnd.show();
			}
		
		});
		
		
	}
	
	public final CharSequence getFixedText() {
		// Returns the view's current text rather than the stored mFixedText.
		return mFixedView.getText();
	}

	public final void setFixedText(int resId) {
		// Ids of zero or less are ignored and leave the label unchanged.
		if (resId > 0) {
			setFixedText(getContext().getString(resId));
		}
	}
	
	public final void setFixedText(CharSequence text) {
		mFixedText = text;
		mFixedView.setText(text);
		// Visibility follows emptiness here, but the input padding chosen in addViewToTableRow
		// from mFixedText stays until the next rebuild.
		if (!TextUtils.isEmpty(mFixedText)) {
			setVisible(mFixedView, true);
		} else {
			setVisible(mFixedView, false);
		}
	}
	
	public final float getFixedTextSize() {
		return mFixedTextSize;
	}

	public final void setFixedTextSize(float size) {
		mFixedTextSize = size;
		// TextView.setTextSize(float) uses sp units; a later rebuild resets the label to the
		// BASIC_FONT_SIZE_D size.
		mFixedView.setTextSize(mFixedTextSize);
	}
	
	public final ColorStateList getFixedTextColor() {
		return mFixedTextColor;
	}
	
	public final void setFixedTextColor(int resId) {
		if (resId > 0) {
			// Ids of zero or less are ignored.
			setFixedTextColor(getColorStateListById(resId));
		}
	}
	
	public final void setFixedTextColor(ColorStateList colors) {
		mFixedTextColor = colors;
		// Stored as well, so a rebuild keeps this color.
		mFixedView.setTextColor(mFixedTextColor);
	}

	public final CharSequence getInputText() {
		// Returns the live text including anything typed, while mInputText holds only the last
		// value from XML or setInputText; a rebuild restores mInputText, so typed text is
		// replaced.
		return mInputView.getText();
	}

	public final void setInputText(int resId) {
		if (resId > 0) {
			setInputText(getContext().getString(resId));
		}
	}
	
	public final void setInputText(CharSequence text) {
		mInputText = text;
		mInputView.setText(text);
	}

	public final float getInputTextSize() {
		return mInputTextSize;
	}

	public final void setInputTextSize(float size) {
		mInputTextSize = size;
		mInputView.setTextSize(mInputTextSize);
	}

	public final ColorStateList getInputTextColor() {
		return mInputTextColor;
	}

	public final void setInputTextColor(int resId) {
		if (resId > 0) {
			setInputTextColor(getColorStateListById(resId));
		}
	}

	public final void setInputTextColor(ColorStateList colors) {
		mInputTextColor = colors;
		mInputView.setTextColor(mInputTextColor);
	}
	
	public final Drawable getDrawableLeft() {
		return mDrawableLeft;
	}

	public final void setDrawableLeft(int resId) {
		if (resId > 0) {
			setDrawableLeft(getDrawableByResId(resId));
		}
	}
	
	public final void setDrawableLeft(Drawable drawable1) {
		mDrawableLeft = drawable1;
		mLeftImage.setImageDrawable(mDrawableLeft);
		// The input padding chosen in addViewToTableRow from mDrawableLeft is not recomputed until
		// the next rebuild.
		if (mDrawableLeft != null) {
			setVisible(mLeftImage, true);
		} else {
			setVisible(mLeftImage, false);
		}
	}
	
	public final Drawable getDrawableRight() {
		return mDrawableRight;
	}

	public final void setDrawableRight(int resId) {
		if (resId > 0) {
			setDrawableRight(getDrawableByResId(resId));
		}
	}
	
	public final void setDrawableRight(Drawable drawable) {
		mDrawableRight = drawable ;
		mRightImage.setImageDrawable(mDrawableRight);
		// The input's right padding, chosen from mDrawableRight, is not recomputed until the next
		// rebuild.
		if (mDrawableRight != null) {
			setVisible(mRightImage, true);
		} else {
			setVisible(mRightImage, false);
		}
	}
	
	public final void setLeftImageClickListener(OnClickListener listener) {
		// Replaces the handler set by initClickListener, so mClickListener and the outer listener
		// stop hearing left icon clicks; null also makes the icon non-clickable.
		if(listener != null) {
			mLeftImage.setClickable(true);
			mLeftImage.setOnClickListener(listener);
		} else {
			mLeftImage.setClickable(false);
			mLeftImage.setOnClickListener(null);
		}
	}
	
	public final void setRightImageClickListener(OnClickListener listener) {
		// Same replacement as for the left icon: the internal right icon handler and its callbacks
		// are dropped.
		if(listener != null) {
			mRightImage.setClickable(true);
			mRightImage.setOnClickListener(listener);
		} else {
			mRightImage.setClickable(false);
			mRightImage.setOnClickListener(null);
		}
	}
	
	public final void refresh() {
		requestLayout();
		invalidate();
	}
	
	public final CharSequence getInputHintText() {
		return mInputHintText;
	}
	
	public final void setInputHintText(CharSequence text) {
		mInputHintText = text;
		mInputView.setHint(mInputHintText);
	}
	
	public final void setInputHintTextColor(int inputHintColor) {
		// Stored but not reapplied by internalInit, so a rebuild returns the hint to its default
		// color.
		this.mInputHintTextColor = inputHintColor;
		mInputView.setHintTextColor(mInputHintTextColor);
	}

	public final void setClickListener(CopoisitedTextOnClickListener listener) {
		this.mClickListener = listener;
	}
	
	/**
	 * Kept here instead of on this control itself; only the child click handlers call it, so taps
	 * on the TableLayout's own area do not reach it.
	 */
	OnClickListener mOnClickListener = null;
	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}
	
	public final int getInputTextGravity() {
		return mInputTextGravity;
	}

	public final void setInputTextGravity(int gravity) {
		// Only exact Gravity.LEFT and Gravity.CENTER are matched; any other value, such as
		// Gravity.START or Gravity.RIGHT, gives RIGHT | CENTER_VERTICAL. A rebuild resets the view
		// to LEFT | CENTER_VERTICAL.
		switch (gravity) {
		case Gravity.LEFT:
			mInputTextGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			break;
		case Gravity.CENTER:
			mInputTextGravity = Gravity.CENTER | Gravity.CENTER_VERTICAL;
			break;
		default :
			mInputTextGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		}
		mInputView.setGravity(mInputTextGravity);
	}

	public final int getInputType() {
		return mInputType;
	}
	
	public final void setInputType(int type) {
		mInputType = type;
		// Stored, so internalInit reapplies it to the next input view.
		mInputView.setInputType(mInputType);
	}
	
	public final int getInputMaxLength() {
		return mInputMaxLength;
	}
	
	public final void setInputMaxLength(int maxLength) {
		mInputMaxLength = maxLength;
		// Same rule as internalInit: 0 or more sets a single LengthFilter, a negative value clears
		// filters, and either way any other filters on the view are replaced.
		if (mInputMaxLength >= 0) {
			mInputView.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(mInputMaxLength)});
		} else {
			mInputView.setFilters(NO_FILTERS);
		}
	}
	
	public final int getImeOptions() {
		return mImeOptions;
	}
	
	public final void setImeOptions(int options) {
		mImeOptions = options;
		mInputView.setImeOptions(mImeOptions);
	}
	
	public final ColorStateList getColorStateListById(int resId) {
		// Resolves through this control's own context resources rather than through
		// PlugResourceUtil.
		return getContext().getResources().getColorStateList(resId);
	}
	
	private Drawable getDrawableByResId(int resId) {
		return getContext().getResources().getDrawable(resId);
	}
	
	public final TextView getFixedView() {
		return mFixedView;
	}

	public final ImageView getLeftImage() {
		return mLeftImage;
	}

	public final ImageView getLeftImage2() {
		return mLeftImage2;
	}
	
	public final ImageView getRightImage() {
		return mRightImage;
	}

	public final View getRightImageLayout() {
		return mRightImageLayout;
	}

	public final ImageView getRightImage2() {
		return mRightImage2;
	}
	
	public final View getRightImageLayout2() {
		return mRighImageLayout2;
	}
	
	public final View getRightImageLayout3() {
		return mRightImageLayout3;
	}
	
	public final TextView getRightTextView (){
		return mRightTextView;
	}
	
	public final View getRightTextLayout (){
		return mRightTextLayout;
	}
	 
	public final void setLayoutTouch(OnTouchListener l) {
	}

	/**
	 * 测量固定文本所需的宽度(含左右内边距)
	 */
	public int measureFixedTextWidth(String fixedText) {
		Paint paint = new Paint();
		int width = 0;
		if(fixedText !=null) {
			if(fixTextIsBold) {
				  paint.setFakeBoldText(true);
			}
			// Size is mFixedTextSize with the big-font option, otherwise defaultTextFontSizeMin,
			// scaled by scaledDensity; for example 16 × 2.0 gives a 32px paint size.
			float fixedTextSize = isUseBigFont ? 
					mFixedTextSize:defaultTextFontSizeMin; 
			paint.setTextSize(fixedTextSize * 
					this.getScaledDensity(getContext()));
			width = 0;
			width += paddingSize; //左边内边距
			// Rounds the measured width: with paddingSize 10 and a measured 95.4, 95.9 truncates
			// to 95, giving 10 + 95 + 10 = 115. Null text returns 0.
			width += (int) (paint.measureText(fixedText) + 0.5f);
			width += paddingSize;//右边内边距
		}
		return width;
	}
	
	public void initialize() {
		
	}
	
	@Override
	public void setLongClickable(boolean longClickable) {
		// Only the input view's long-click flag changes, and this control's own flag is left as it
		// was; a rebuild creates an input view with the default flag.
		this.mInputView.setLongClickable(longClickable);
	}

	/**
	 * 设置是否使用大字体
	 * @param is
	 */
	public void setIsUseBigFont(boolean is) {
		// Besides the rebuild, the flag picks the size measureFixedTextWidth uses.
		isUseBigFont = is;
		internalInit();
	}
	
	public void setFixTextBold(boolean isBold) {
		fixTextIsBold = isBold;
		internalInit();
	}
	
	public void setInputTextBold(boolean isBold) {
	    inputTextIsBold = isBold;
	    internalInit();
	}
	
	/**
	 * 设置最小高度，同时作用于输入框
	 */
	@Override
	public void setMinimumHeight(int height) {
		// mInputView can still be null when this runs before internalInit has built it; the stored
		// height covers that case and every later rebuild.
		super.setMinimumHeight(height);
		this.mInputViewMinHeight = height;
		if (mInputView != null) {
			mInputView.setMinHeight(height);
		}
	}
	
	/**
	 * 设置是否为自动补全状态，切换左边图标和输入文本颜色
	 */
	public void setIsAutoComplete(boolean auto) {
		// When auto is false the left icon is hidden even if mDrawableLeft is set; when true it
		// shows mDrawableLeft2 and the input takes font_color_M.
		setVisible(mLeftImage, auto);
		if(auto) {
			mLeftImage.setImageDrawable(mDrawableLeft2);
			// Goes through setInputTextColor(int), which ignores ids of zero or less.
			this.setInputTextColor(PlugResourceUtil.getColorIdByName("font_color_M"));
		}
		else {
			mLeftImage.setImageDrawable(mDrawableLeft);
			this.setInputTextColor(PlugResourceUtil.getColorIdByName("font_color_Y"));
		}
	}
	
    /** 
     * 功能:显示编辑框
     */
    private void showEditDialog(final String str, final IEditLisenter lisenter) {
	// The dialog cannot be cancelled by back or outside taps; only its two buttons close it.
	final Dialog dialog = new Dialog(getContext(), PlugResourceUtil.getStyleIdByName("EditDialogStyle"));
		dialog.setContentView(PlugResourceUtil.getLayoutIdByName("plugcommon_edit_text_dialog_layout"));
		dialog.setCancelable(false);
		//设置宽度
		int width = CustomViewUtil.getScreenWidth(getContext());
		//从layout定位
		LinearLayout layout = (LinearLayout) dialog.findViewById(PlugResourceUtil.getIdByName("layout"));
		//设置为90%的屏幕宽度
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The panel is 90% of the screen width with integer division, so 1080 gives 972, and the
		// bottom margin lifts it above the window's bottom edge.
		params.setMargins(0, 0, 0,
		CustomViewUtil.computeDimension(getContext(), 80));
		layout.setLayoutParams(params);
		//设置弹出式样
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The right view confirms by passing the text to the listener; the left view only
        // dismisses.
        final TextView right = (TextView) dialog.findViewById(PlugResourceUtil.getIdByName("grn_change_dialog_right"));
        final TextView left = (TextView) dialog.findViewById(PlugResourceUtil.getIdByName("grn_change_dialog_left"));
        final EditText editText = (EditText) dialog.findViewById(PlugResourceUtil.getIdByName("grn_change_dialog_et"));
        editText.setText(str);
        // str must be non-null; the caret is placed after its last character.
        editText.setSelection(str.length());
        //监听
        right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener receives the text before the dialog closes.
				String result = editText.getText().toString();
				if (lisenter != null) {
					lisenter.getResult(result);
				}
				dialog.dismiss();
			}
		});
        left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        // Every dismissal, from either button, hides the keyboard.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				hideInputMethod(getContext(), editText);
			}
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener(){
			@Override
			public void onShow(DialogInterface dialog) {
				// Waits 300 ms after the dialog shows before focusing the field and asking for the
				// keyboard.
				editText.postDelayed(new Runnable() {
					@Override
					public void run() {
						showInputMethod(getContext(), editText);
					}
				}, 300);
			}
			
        });
        dialog.show();
    }
    /**
     * 编辑结果回调
     */
    private interface IEditLisenter
    {
		/**
		 * Receives the edited text when the confirm view is tapped.
		 */
		public void getResult(String args);
    }
	
	/**
	 * 隐藏系统键盘
	 * @param context
	 * @param view
	 */
	public static void hideInputMethod(Context context, View view) {
		// A null view is ignored; otherwise the keyboard is closed for the window holding the
		// view.
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	/**
	 * 显示系统键盘
	 * @param context
	 * @param view
	 */
	public static void showInputMethod(Context context, View view) {
		if (view == null) {
			return;
		}
		// Focus is requested first so showSoftInput has a focused view to attach to; a null
		// manager skips the request.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, 0);
		}
	}
	/**
	 * A ListPopupWindow anchored to this control that measures its adapter rows on each show and
	 * writes a chosen row into the input.
	 */
	private class DropdownPopup extends ListPopupWindow {
		private ListAdapter mAdapter;
		/**
		 * Set only by the one-argument constructor, after the chained constructor has run; read by
		 * measureWrapContentHeight.
		 */
		private Context mContext;
		/**
		 * Scratch rectangle reused to read background padding in the measuring methods.
		 */
		private Rect mTempRect = new Rect();
		/**
		 * Width measurement looks at no more than 15 rows around the selection.
		 */
		private static final int MAX_ITEMS_MEASURED = 15; //横向Measured
		/**
		 * Shared wrap-content params given to rows the adapter returns without any.
		 */
		private final ViewGroup.LayoutParams sLayoutParam = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		public DropdownPopup(Context context, AttributeSet attrs,int defStyle) {
			// defStyle goes in as the style resource, with 0 as the default style attribute.
			super(context, attrs, 0, defStyle);
			// 设置锚定View
			setAnchorView(CompositedEditText.this);
			// Modal makes the popup window focusable while it is shown.
			setModal(true);
			setPromptPosition(POSITION_PROMPT_ABOVE);
			super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Records the tapped position in the outer control's mCheckedItem.
					mCheckedItem = position;
					CharSequence text = (CharSequence) parent.getAdapter().getItem(position);
					// Rows containing "#ordermore" go to onMoreClick and leave the input
					// untouched; the adapter hides the marker in the shown text.
					if (text.toString().contains("#ordermore")) {
						if (mDropItemClickLisenter != null) {
							mDropItemClickLisenter.onMoreClick(view, 
									text.toString());
						}
					} else {
						// Writing the row into the input fires any text watchers, then the caret
						// is placed after the text.
						getInputView().setText(text);
						getInputView().setSelection(text.length());
						if (mDropItemClickLisenter != null) {
							mDropItemClickLisenter.onItemClick(view, text.toString());
						}
					}
					// The popup closes after either kind of row.
					dismiss();
				}
			});
			// The soft keyboard is not needed while the list is up.
			setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
			setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_menu_half_bg"));
			// The backgrounds used above and below the anchor are private PopupWindow fields, so
			// they are set by reflection; a null popup skips both.
			PopupWindow popup = getPopupWindow();
			if (popup != null) {
		        Drawable aboveAnchorBackgroundDrawable = PlugResourceUtil.getDrawableByName("plugcommon_menu_total_bg");//显示在上
		        Drawable belowAnchorBackgroundDrawable = PlugResourceUtil.getDrawableByName("plugcommon_menu_half_bg");//显示在下
		        setPopupWindowDropDownBackground(popup,"mAboveAnchorBackgroundDrawable",aboveAnchorBackgroundDrawable);
		        setPopupWindowDropDownBackground(popup,"mBelowAnchorBackgroundDrawable",belowAnchorBackgroundDrawable);
			}
		}
		
		/**
		 * 通过反射获取ListPopupWindow内部的PopupWindow
		 */
		private PopupWindow getPopupWindow() {
			PopupWindow popup = null;
	        try {
	            // Reads ListPopupWindow's private mPopup field; any failure prints the stack trace
	            // and returns null.
	            final Field popupField = ListPopupWindow.class.getDeclaredField("mPopup");
	            popupField.setAccessible(true);
	            popup = (PopupWindow) popupField.get(this);
	        } catch (final Exception e) {
	            e.printStackTrace();
	        }
			return popup;
		}
		
		/**
		 * 通过反射设置PopupWindow的mAboveAnchorBackgroundDrawable或mBelowAnchorBackgroundDrawable
		 */
		private void setPopupWindowDropDownBackground(PopupWindow popup, String fieldName, Drawable drawable) {
	        try {
	        	// A failure prints the stack trace and leaves the window's existing background.
	        	final Field drawableField = PopupWindow.class.getDeclaredField(fieldName);
	        	drawableField.setAccessible(true);
	        	drawableField.set(popup, drawable);
	        } catch (final Exception e) {
	            e.printStackTrace();
	        }
		}

		public DropdownPopup(Context context) {
			this(context, null, 0);
			// mContext is assigned after the chained constructor returns, so it is null while that
			// constructor runs.
			this.mContext = context;
		}
		
		@Override
		public void setAdapter(ListAdapter adapter) {
			super.setAdapter(adapter);
			// The adapter is also kept here because the measuring methods take it from this field.
			mAdapter = adapter;
		}
		
		/** 按内容重新设置宽度和高度后显示 */
		@Override
		public void show() {
			// Width is the larger of the widest measured row and this control's width; rows
			// measuring 300px against a 600px control give 600.
			Drawable background = getBackground();
			int minWidth = CompositedEditText.this.getWidth();
			int contentWidth = measureContentWidth(mAdapter, background);
			setContentWidth(Math.max(contentWidth, minWidth));
			// getWidth here is the popup width just set, and at most three rows plus background
			// padding decide the height, so longer lists scroll.
			int contentHeight = measureContentHeight(mAdapter, this.getWidth(), background);
			setHeight(contentHeight);
			super.show();
			// The ListView exists only after super.show, so its styling has to follow it; it is
			// stored in the outer mList.
			mList = getListView();
			if (mList != null) {
				mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				mList.setDivider(PlugResourceUtil.getDrawableByName("plugcommon_menu_item_divider"));
				mList.setSelector(PlugResourceUtil.getDrawableByName("plugcommon_list_selector_background"));//选中
				mList.setFooterDividersEnabled(false);
				mList.setVerticalFadingEdgeEnabled(true);
				mList.setPadding(2, 2, 2, 2);
			}
		}
		
		/**
		 * Height measurement looks at no more than 3 rows.
		 */
		private static final int VERTICAL_MAX_ITEMS_MEASURED = 3;
		
		private int measureContentHeight(final ListAdapter adapter, final int width, final Drawable background) {
			if (adapter == null) {
				return 0;
			}
			final int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			final int len = adapter.getCount();
			// The window of rows starts at the selected position, or at 0 when nothing is selected
			// and the position is -1.
			int i = 0, max = Math.max(0, getSelectedItemPosition());
			// When fewer than three rows follow the start, the window slides back to end at the
			// last row: len 5 and selection 4 give start max(0, 4 - (3 - 1)) = 2 and end 5, while
			// len 10 with no selection gives rows 0 to 2.
			final int start = (max + VERTICAL_MAX_ITEMS_MEASURED >= len) ? Math.max(0, max - (VERTICAL_MAX_ITEMS_MEASURED - (len - max))) : max;
			final int end = (max + VERTICAL_MAX_ITEMS_MEASURED >= len) ? len : Math.min(len, max + VERTICAL_MAX_ITEMS_MEASURED);
			int prevType = 0, heightOffset = 0;
			View prevView = null;
			for (i = start; i < end; i++) {
				int viewType = adapter.getItemViewType(i);
				// A row view is passed back into getView for reuse only while the view type stays
				// the same.
				if (viewType != prevType) {
					prevType = viewType;
					prevView = null;
				}
				prevView = adapter.getView(i, prevView, null);
				final ViewGroup.LayoutParams layoutParams = prevView.getLayoutParams();
				if (layoutParams == null) {
					prevView.setLayoutParams(sLayoutParam);
				}
				// Width is exact and height unconstrained, so each row reports its natural height
				// for that width.
				prevView.measure(widthSpec, heightSpec);
				heightOffset += prevView.getMeasuredHeight();
			}
			// Adds the background's top and bottom padding to the summed row heights.
			if (background != null) {
				mTempRect.setEmpty();
				background.getPadding(mTempRect);
				heightOffset += mTempRect.top + mTempRect.bottom;
			}
			return heightOffset;
		}
		
		/**
		 * Measures the list height that fits below this control by calling ListView's non-public
		 * measureHeightOfChildren through reflection.
		 */
		private int measureWrapContentHeight(int width) {
	          final Context context = CompositedEditText.this.getContext();
	          final int statusBarHeight = Environment.getStatusBarHeight(context);
	          final int screenHeight = Environment.getScreenHeight(context) - statusBarHeight;
	          int[] location = new int[2];
	          CompositedEditText.this.getLocationInWindow(location);
	          // 控件下方剩余的可用高度
	          int availableHeight = screenHeight - (location[1] + CompositedEditText.this.getHeight());
	          Drawable background = this.getBackground();
	          mTempRect.setEmpty();
	          int padding;
	          if (background != null) {
	          	 background.getPadding(mTempRect);
	          	 padding = mTempRect.top + mTempRect.bottom;
	          } else {
	          	 padding = 0;
	          }
	          int widthSpec;
	          // WRAP_CONTENT and MATCH_PARENT are measured against the display width less the
	          // background's side padding, as AT_MOST and EXACTLY respectively; any other value is
	          // taken as an exact pixel width.
	          switch (width) {
	          	case ViewGroup.LayoutParams.WRAP_CONTENT:
	          		widthSpec = MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels
	          				- (mTempRect.left + mTempRect.right), MeasureSpec.AT_MOST);
	          		break;
	          	case ViewGroup.LayoutParams.MATCH_PARENT:
	          		widthSpec = MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels
	          				- (mTempRect.left + mTempRect.right), MeasureSpec.EXACTLY);
	          		break;
	          	default:
	          		widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
	          		break;
	          }
	          // getListView returns null before the popup has been shown; invoking on null then
	          // throws and the height falls back to 0.
	          final ListView lv = getListView();
	          int height;
	          try {
	              final String methodName = "measureHeightOfChildren";
	              final Class<?>[] parameterTypes = { int.class, int.class, int.class, int.class, int.class };
	              final Method method = Class.forName("android.widget.ListView").getDeclaredMethod(methodName, parameterTypes);
	              method.setAccessible(true);
	              // Passes the width spec, 0, -1, the available height less padding, and -1; the
	              // background padding is added back to the result.
	              height = (Integer) method.invoke(lv, widthSpec, 0, -1, availableHeight - padding, -1);
	          } catch (final Exception e) {
	              e.printStackTrace();
	              height = 0;
	          }
	          return height + padding;
		}
		private int measureContentWidth(ListAdapter adapter, Drawable background) {
			if (adapter == null) {
				return 0;
			}
			int width = 0;
			View itemView = null;
			int itemType = 0;
			// Both specs are unspecified so each row reports its natural width.
			final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
			final int count = adapter.getCount();
			// Same sliding window as measureContentHeight but up to 15 rows: 20 rows with no
			// selection measure rows 0 to 14.
			int i = 0,max = Math.max(0, getSelectedItemPosition());
			final int start = (max + MAX_ITEMS_MEASURED >= count) ? 
					Math.max(0, max - (MAX_ITEMS_MEASURED - (count - max)))
			              : max;
			final int end = (max + MAX_ITEMS_MEASURED >= count) ? count : 
					Math.min(count, max + MAX_ITEMS_MEASURED);
			for (i = start, itemType = 0; i < end; i++) {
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
				// 多选项额外留出勾选框的宽度
				if(itemView instanceof CheckedMultiTextView) {
					Drawable check = PlugResourceUtil.getDrawableByName("plugcommon_btn_check_off");
					if(check != null) {
						// CheckedMultiTextView rows get twice the check drawable's intrinsic width
						// added, so a 32px drawable adds 64; a missing drawable adds nothing.
						int checkTwoWidth = check.getIntrinsicWidth()*2;
						itemWidth = itemWidth + checkTwoWidth;
					}
				}
				width = Math.max(width, itemWidth);
			}
			// 加上背景的内边距
			if (background != null) {
				mTempRect.setEmpty();
				background.getPadding(mTempRect);
				// Background side padding is added once, after the widest row is found.
				width += mTempRect.left + mTempRect.right;
			}
			return width;
		}
		
	}
	
	/**
	 * Holds the choice strings and shows each in a plugcommon_select_dialog_item row with the
	 * "#ordermore" marker removed.
	 */
	private class DropdownAdapter extends BaseAdapter {

		private List<CharSequence> data = new ArrayList<CharSequence>();
		/**
		 * Passed to rows that are CheckedTextView instances; stays 1 unless setCheckedAttribute
		 * changes it.
		 */
		int mListItemAttr = 1;

		public DropdownAdapter(Context context) {

		}

		public void setData(List<CharSequence> data) {
			
			// The given list is stored as is, not copied, and the popup is told to refresh.
			this.data = data;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() { 

			return data.size();
		}

		@Override
		public Object getItem(int position) {

			return this.data.get(position);
		}

		@Override
		public long getItemId(int id) {

			// The position doubles as the row id.
			return id;
		}
		
		public void setCheckedAttribute(int oldCheckAttr){
			
			this.mListItemAttr = oldCheckAttr;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated from PlugResourceUtil's context, with the text view cached in
			// a ViewHolder tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(
						PlugResourceUtil.getContext()).inflate(
						PlugResourceUtil.getLayoutIdByName("plugcommon_select_dialog_item"), null, false);
				holder.content = (TextView) convertView
						.findViewById(PlugResourceUtil.getIdByName("dialog_item_text"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String content = null;
			if (null != this.data && this.data.size() > 0){
				// A null or empty item sets no text, so a reused row keeps the text it showed
				// before.
				if (!TextUtils.isEmpty(this.data.get(position))) {
					content = this.data.get(position).toString();
				}
				if (content != null) {
					// The marker is removed only from the shown text; getItem still returns the
					// full string, which the popup's click handler checks.
					holder.content.setText(content.replace("#ordermore", ""));
				} 
				//支持附加属性
				if(convertView != null && convertView instanceof CheckedTextView) {
					((CheckedTextView)convertView).setCheckedAttribute(mListItemAttr);
				}
				return convertView;
			} else{
				return convertView;
			}
		}

		public class ViewHolder {
			public TextView content;
		}
	}
	
	/**
	 * Callbacks for the drop-down list; item is the full row text, which includes "#ordermore"
	 * when onMoreClick is called.
	 */
	public interface DropItemClickLisenter {
		public void onItemClick(View view, String item);

		public void onMoreClick(View view, String item);
	}

	public final void setPassword() {
		// Masks the current input view only; the transformation is not stored, so a rebuild
		// removes it.
		mInputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
	
}
