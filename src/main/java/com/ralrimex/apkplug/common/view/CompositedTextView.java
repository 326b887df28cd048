/*
 * Builds a one-row table whose four cells show an optional left image, a title, a value text and
 * an optional right image, styled from plug resources and optional XML attributes. Constructors
 * load defaults through initStyle, copy attributes into fields, then call internalInit, which
 * builds the row from those fields. Setters either update the live cell directly or store a field
 * and rebuild. A tap on any cell goes first to mClickListener's per-cell callback and then
 * onLayoutClick, and after that to mOnClickListener with the view that contains this one. A
 * DPAD_CENTER key press follows the same routing, with mOnOkEventFlag choosing the cell.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LayoutUtils;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

/**
 * One TableRow of four cells: left image, title (mFixedView), text (mInputView), right image.
 * internalInit removes and recreates every cell, so any setter that calls it drops state held only
 * on the old views. That covers references from getInputView and similar getters, listeners from
 * setLeft/RightImageClickListener, max widths, ellipsizing, password mode, small-font gravity and appended
 * text. Texts, colours, sizes and drawables come back from the fields.
 */
public class CompositedTextView extends TableLayout {

    private TextView mFixedView;
    private TextView mInputView;
    private ImageView mLeftImage;
    private ImageView mRightImage;

    /**
     * Receives the per-cell callback and then onLayoutClick for each tap; it is read at click
     * time, so it can be set before or after the row is built.
     */
    public CopoisitedTextOnClickListener mClickListener = null;
    /**
     * Set only through the overridden setOnClickListener; it is called from the cell handlers and
     * from onKeyDown rather than being registered on this layout.
     */
    public View.OnClickListener mOnClickListener = null;


    // 内置值
    private CharSequence mFixedText;//标题文本
    /**
     * Applied in sp by internalInit, and only while isUseBigFont is true.
     */
    private float mFixedTextSize;//标题文字大小
    private ColorStateList mFixedTextColor = null;//标题文字颜色

    private CharSequence mInputText;//输入文本
    private float mInputTextSize;//输入文字大小
    private ColorStateList mInputTextColor = null;//输入文字颜色
    private boolean fixTextIsBold = false;//标题是否加粗
    private boolean inputTextIsBold = false;//输入内容是否加粗

    /**
     * Full gravity flags for mInputView; internalInit applies them only in big-font mode.
     */
    private int mInputTextGravity;

    private Drawable mDrawableLeft;
    private Drawable mDrawableRight;

    private int mLeftImageWidth;//左侧图片宽度
    private int mRightImageWidth;//右侧图片宽度
    private int mFixedTextWidth;//标题宽度
    /**
     * When false, internalInit ignores the stored sizes and gravity and uses the minimum sizes. It
     * also overwrites mFixedTextWidth with defaultFixedTextWidthMin, so that width remains after
     * switching back to true.
     */
    private boolean isUseBigFont = true;//是否使用大字体

    private int defaultFixedTextSizeMin;//默认标题字体大小
    private int defaultTextSizeMin;//默认输入字体大小
    private float defaultTextFontSize;//默认文字大小
    private int defaultFixedTextWidthMin;//标题宽度
    private int mLeftPaddingSize;//默认边距
    private int mRightPaddingSize;//默认边距

    private int viewIndex3LeftMargin;//输入框外边间隔
    private int viewIndex3RightPadding;//输入框右边间隔

    /**
     * Chooses which cell callback DPAD_CENTER triggers: 1 left image, 2 title, 3 text, 4 right
     * image; any other value, including the default 5, goes to the layout-level callbacks in
     * onKeyDown.
     */
    private int mOnOkEventFlag = 5;

    /**
     * Cell tags for the padding rules in addViewToTableRow; each is one higher than the zero-based
     * table column its cell ends up in.
     */
    private static final int VIEW_INDEX_1 = 1;//左侧图片
    private static final int VIEW_INDEX_2 = 2;//标题
    private static final int VIEW_INDEX_3 = 3;//输入框
    private static final int VIEW_INDEX_4 = 4;//右侧图片

    public CompositedTextView(Context context) {
        super(context);
        // initStyle must run first, because the two sizes below copy defaultTextFontSize, which
        // stays 0 until it is loaded. This constructor sets no right drawable, so the right image
        // starts hidden.
        initStyle(context);
        mFixedTextSize = defaultTextFontSize;
        mInputTextSize = defaultTextFontSize;
        mInputTextGravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        internalInit();
    }

    public CompositedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 读取配置文件，加载参数
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CompositedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Runs before the attributes are read because defaultTextFontSize is the fallback for both
        // size attributes.
        initStyle(context);
        TypedArray a = PlugResourceUtil.obtainStyledAttributes(attrs, "CompositedText", defStyle, 0);
        //标题文本
        mFixedText = a.getText(PlugResourceUtil.getStyleableByName("CompositedText_fixedText"));
        //标题文字大小
        mFixedTextSize = a.getFloat(PlugResourceUtil.getStyleableByName("CompositedText_fixedTextSize"), defaultTextFontSize);
        //标题颜色
        mFixedTextColor = a.getColorStateList(PlugResourceUtil.getStyleableByName("CompositedText_fixedTextColor"));

        //输入框文本
        mInputText = a.getText(PlugResourceUtil.getStyleableByName("CompositedText_inputText"));
        //输入框文字大小
        mInputTextSize = a.getFloat(PlugResourceUtil.getStyleableByName("CompositedText_inputTextSize"), defaultTextFontSize);
        //输入框文字颜色
        mInputTextColor = a.getColorStateList(PlugResourceUtil.getStyleableByName("CompositedText_inputTextColor"));

        //输入框对齐方式
        mInputTextGravity = a.getInt(PlugResourceUtil.getStyleableByName("CompositedText_android_gravity"), Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        mDrawableLeft = a.getDrawable(PlugResourceUtil.getStyleableByName("CompositedText_drawableLeft"));
        mDrawableRight = a.getDrawable(PlugResourceUtil.getStyleableByName("CompositedText_drawableRight"));
        // Only the attribute constructor supplies this fallback, so an inflated view shows the
        // resource image on the right when drawableRight is not set.
        if (mDrawableRight == null) {
            mDrawableRight = PlugResourceUtil.getDrawableByName("plugcommon_background_text_right_image");
        }
        // Recycled before internalInit; every value needed later has already been copied into
        // fields.
        a.recycle();
        internalInit();
    }


    /**
     * 初始化布局参数
     *
     * @param context
     */
    private void initStyle(Context context) {
        // The widths and paddings read here go straight into layout params and padding, so they
        // act as pixel values; the font sizes are later applied as sp.
        defaultTextFontSize = PlugResourceUtil.getIntByName("composite_text_size");
        mLeftPaddingSize = PlugResourceUtil.getIntByName("composite_default_padding");
        // Copied before mLeftPaddingSize is reassigned two lines below, so right padding keeps the
        // default padding while left padding ends up equal to the left image width.
        mRightPaddingSize = mLeftPaddingSize;
        mLeftImageWidth = PlugResourceUtil.getIntByName("composite_left_image_width");
        mLeftPaddingSize = PlugResourceUtil.getIntByName("composite_left_image_width");
        mRightImageWidth = PlugResourceUtil.getIntByName("composite_right_image_width");
        mFixedTextWidth = PlugResourceUtil.getIntByName("composite_fixed_width");
        defaultFixedTextWidthMin = PlugResourceUtil.getIntByName("composite_textview_fixed_width");
        defaultFixedTextSizeMin = PlugResourceUtil.getIntByName("composite_text_font_size_min");
        defaultTextSizeMin = PlugResourceUtil.getIntByName("composite_input_font_size_min");
        viewIndex3LeftMargin = PlugResourceUtil.getIntByName("composite_textview_widget_3_left_padding");
        viewIndex3RightPadding = PlugResourceUtil.getIntByName("composite_textview_widget_3_right_padding");
    }


    /**
     * 初始化
     */
    private void internalInit() {

        //移除所有子视图
        removeAllViews();

        // 设置中间复合控件来控制大小
        setColumnShrinkable(VIEW_INDEX_2, true);
        // Column indices are zero-based, so column 2 is the third child added to the row,
        // mInputView; that column grows into spare width and may shrink when the row is too wide.
        setColumnStretchable(VIEW_INDEX_2, true);

        // 初始化之一行
        TableRow row = new TableRow(getContext());
        TableRow.LayoutParams row_param = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(row_param);

        // 初始化ImageView 1
        mLeftImage = new ImageView(getContext());
        // A null drawable is accepted here; the cell is hidden further down.
        mLeftImage.setImageDrawable(this.mDrawableLeft);
        addViewToTableRow(row, mLeftImage, mLeftImageWidth, VIEW_INDEX_1);

        // 初始化文字标题
        mFixedView = new TextView(getContext());
        mFixedView.setText(mFixedText);
        mFixedView.setSingleLine();
        // Big-font mode uses the stored size and alignment. Small-font mode swaps in minimum sizes
        // and fixed alignments, and each text falls back to the other text's default colour
        // resource.
        if (isUseBigFont) {
            //使用大字体
            if (mFixedTextColor != null) {
                mFixedView.setTextColor(mFixedTextColor);
            } else {
                mFixedView.setTextColor(PlugResourceUtil.getColorStateListByName("composited_fixed_text_color"));
            }
            mFixedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFixedTextSize);
            mFixedView.setGravity(Gravity.LEFT);
        } else {
            //不使用大字体
            if (mFixedTextColor != null) {
                mFixedView.setTextColor(mFixedTextColor);
            } else {
                mFixedView.setTextColor(PlugResourceUtil.getColorStateListByName("composited_input_text_color"));
            }
            mFixedView.setGravity(Gravity.RIGHT);
            mFixedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultFixedTextSizeMin);
            // This overwrites the field itself, not just this layout's width, so getFixedTextWidth
            // returns the minimum width afterwards.
            mFixedTextWidth = defaultFixedTextWidthMin;
        }
        //是否让标题加粗
        if (fixTextIsBold) {
            mFixedView.getPaint().setFakeBoldText(true);
        } else {
            mFixedView.getPaint().setFakeBoldText(false);
        }
        // mFixedTextWidth is WRAP_CONTENT here when setFixedTextWidth received zero or less.
        addViewToTableRow(row, mFixedView, mFixedTextWidth, VIEW_INDEX_2);

        // 初始化文字文本
        mInputView = new TextView(getContext());
        mInputView.setText(mInputText);
        if (isUseBigFont) {
            if (mInputTextColor != null) {
                mInputView.setTextColor(mInputTextColor);
            } else {
                mInputView.setTextColor(PlugResourceUtil.getColorStateListByName("composited_input_text_color"));
            }
            mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mInputTextSize);
            mInputView.setGravity(mInputTextGravity);
        } else {
            if (mInputTextColor != null) {
                mInputView.setTextColor(mInputTextColor);
            } else {
                mInputView.setTextColor(PlugResourceUtil.getColorStateListByName("composited_fixed_text_color"));
            }
            mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSizeMin);
            mInputView.setGravity(Gravity.LEFT);
        }

        mInputView.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_background_composited_text_transparent"));

        if (inputTextIsBold) {
            mInputView.getPaint().setFakeBoldText(true);
        } else {
            mInputView.getPaint().setFakeBoldText(false);
        }
        // WRAP_CONTENT leaves the final width to the stretch and shrink settings on this column.
        addViewToTableRow(row, mInputView, TableRow.LayoutParams.WRAP_CONTENT, VIEW_INDEX_3);

        // 初始化ImageView 4
        mRightImage = new ImageView(getContext());
        mRightImage.setImageDrawable(this.mDrawableRight);
        addViewToTableRow(row, mRightImage, mRightImageWidth, VIEW_INDEX_4);

        //初始化点击事件
        initClickListener();

        // Optional cells are hidden when their content is missing: a null drawable for each image,
        // null or empty text for the title. internalInit never changes the visibility of the value
        // text.
        if (mDrawableLeft == null) {
            this.setVisible(mLeftImage, false);
        } else {
            this.setVisible(mLeftImage, true);
        }

        //left , middle , right
        if (TextUtils.isEmpty(mFixedText)) {// middle no value
            this.setVisible(mFixedView, false);
        } else {
            this.setVisible(mFixedView, true);
        }

        if (mDrawableRight == null) {
            this.setVisible(mRightImage, false);
        } else {
            this.setVisible(mRightImage, true);
        }

        // The row is attached last, after every child and listener is in place.
        addView(row);
    }

    /**
     * @param row      要添加的TableRow对象
     * @param mView    要添加到TableRow的View对象
     * @param mViewW   要添加的View的宽度
     * @param WIDGET_3 要添加的View的类型
     */
    private void addViewToTableRow(TableRow row, View mView, int mViewW, int WIDGET_3) {
        // Width comes from the caller and height always wraps content; the switch adjusts only
        // margins and padding for each cell type, and every cell is vertically centred in the row.
        TableRow.LayoutParams row_params = new TableRow.LayoutParams(mViewW, TableRow.LayoutParams.WRAP_CONTENT);
        switch (WIDGET_3) {
            case VIEW_INDEX_1:// left
                if (null != mDrawableLeft) {
                    row_params.leftMargin = 0;
                }
                LayoutUtils.setPaddingLeft(mView, mLeftPaddingSize);
                break;
            case VIEW_INDEX_2:// center
                if (null == mDrawableLeft) {
                    row_params.leftMargin = 0;
                    // Example: with no left drawable and mLeftPaddingSize 20, the title gets 23
                    // pixels of left padding instead of 20.
                    LayoutUtils.setPaddingLeft(mView, mLeftPaddingSize + 3);
                } else {
                    LayoutUtils.setPaddingLeft(mView, mLeftPaddingSize);
                }
                LayoutUtils.setPaddingRight(mView, mRightPaddingSize);
                break;
            case VIEW_INDEX_3:// input
                row_params.leftMargin = viewIndex3LeftMargin;
                // With no right image after it, the text keeps viewIndex3RightPadding on its
                // right; with a right image its right padding is 0, so the text meets the image
                // directly.
                if (null == mDrawableRight) {
                    LayoutUtils.setPaddingLeft(mView, mLeftPaddingSize);
                    LayoutUtils.setPaddingRight(mView, viewIndex3RightPadding);
                } else {
                    LayoutUtils.setPaddingLeft(mView, mLeftPaddingSize);
                    LayoutUtils.setPaddingRight(mView, 0);
                }
                break;
            case VIEW_INDEX_4:// right
                row_params.rightMargin = 0;
                // Clears all four sides; the two calls after it keep left and right at 0.
                mView.setPadding(0, 0, 0, 0);
                LayoutUtils.setPaddingLeft(mView, 0);
                LayoutUtils.setPaddingRight(mView, 0);
                break;
            default:
                break;
        }
        row_params.gravity = Gravity.CENTER_VERTICAL;
        mView.setLayoutParams(row_params);
        mView.setBackgroundDrawable(null);
        row.addView(mView);
    }

    /**
     * 初始化点击事件
     */
    private void initClickListener() {
        // add listener to left ImageButton
        mLeftImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The per-cell callback runs before onLayoutClick, and both run before
                // mOnClickListener; the other three cells follow the same order.
                if (mClickListener != null) {
                    mClickListener.onLeftImageClick(v);
                    mClickListener.onLayoutClick(v);
                }
                // Three getParent calls climb from the cell to the row, then to this layout, then
                // to its container, so mOnClickListener receives the container, not this view.
                if (mOnClickListener != null)
                    mOnClickListener.onClick((View) v.getParent().getParent().getParent());
            }
        });

        // add listener to fixed text
        mFixedView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mClickListener != null) {
                    mClickListener.onFixedTextClick(v);
                    mClickListener.onLayoutClick(v);
                }
                if (mOnClickListener != null)
                    mOnClickListener.onClick((View) v.getParent().getParent().getParent());
            }
        });

        mInputView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mClickListener != null) {
                    mClickListener.onInputTextClick(v);
                    mClickListener.onLayoutClick(v);
                }
                if (mOnClickListener != null)
                    mOnClickListener.onClick((View) v.getParent().getParent().getParent());
            }
        });

        // add listener to right image
        mRightImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onRightImageClick(v);
                    mClickListener.onLayoutClick(v);
                }
                if (mOnClickListener != null)
                    mOnClickListener.onClick((View) v.getParent().getParent().getParent());
            }
        });
    }

    public final void setLayoutTouch(OnTouchListener toucher) {
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        // super is not called, so no click handler is registered on this layout itself; the stored
        // listener fires only through the cell handlers and onKeyDown.
        this.mOnClickListener = l;
    }

    public final CharSequence getFixedText() {
        return mFixedText;
    }

    public final void setFixedText(CharSequence text) {
        // Updates the live title and its visibility without rebuilding, so other state on
        // mFixedView is kept.
        mFixedText = text;
        mFixedView.setText(text);
        if (TextUtils.isEmpty(mFixedText)) {
            this.setVisible(mFixedView, false);
        } else {
            this.setVisible(mFixedView, true);
        }
    }

    public final void setFixedText(int id) {
        // Ids of zero or less are ignored; getString throws for a positive id that does not exist.
        if (id > 0) {
            setFixedText(getContext().getString(id));
        }
    }


    public final void setFixedTextLength(int maxWidth) {
        // With END ellipsizing, text wider than maxWidth pixels is cut off with an ellipsis at the
        // end.
        mFixedView.setMaxWidth(maxWidth);
        mFixedView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public final float getFixedTextSize() {
        return mFixedTextSize;
    }

    public final void setFixedTextSize(float textSize) {
        mFixedTextSize = textSize;
        // TextView.setTextSize(float) uses sp, the same unit internalInit uses; in small-font mode
        // the next rebuild ignores this value.
        mFixedView.setTextSize(textSize);
    }

    public final ColorStateList getFixedTextColor() {
        return mFixedTextColor;
    }

    public final void setFixedTextColor(ColorStateList textcolor) {
        mFixedTextColor = textcolor;
        mFixedView.setTextColor(mFixedTextColor);
    }

    public final CharSequence getInputText() {
        return mInputText;
    }

    public final void setInputText(CharSequence text) {
        mInputText = text;
        // Leaves the visibility of the text cell as it is; empty text just shows a blank cell.
        mInputView.setText(text);
    }

    public final void setInputText(int id) {
        if (id > 0) {
            setInputText(getContext().getString(id));
        }
    }


    public final void setInputTextLength(int maxWidth) {
        mInputView.setMaxWidth(maxWidth);
        mInputView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public final float getInputTextSize() {
        return mInputTextSize;
    }

    public final void setInputTextSize(float textSize) {
        mInputTextSize = textSize;
        mInputView.setTextSize(textSize);
    }

    public final ColorStateList getInputTextColor() {
        return mInputTextColor;
    }

    public final void setInputTextColor(ColorStateList textcolor) {
        mInputTextColor = textcolor;
        mInputView.setTextColor(mInputTextColor);
    }

    public final Drawable getDrawableLeft() {
        return mDrawableLeft;
    }

    public final void setDrawableLeft(Drawable drawable) {
        // No rebuild here, so the title padding that addViewToTableRow chose from mDrawableLeft
        // keeps its old value until the next internalInit.
        mDrawableLeft = drawable;
        mLeftImage.setImageDrawable(mDrawableLeft);
        if (mDrawableLeft == null) {
            this.setVisible(mLeftImage, false);
        } else {
            this.setVisible(mLeftImage, true);
        }

    }

    public final void setDrawableLeft(int id) {
        if (id > 0) {
            setDrawableLeft(getContext().getResources().getDrawable(id));
        }
    }

    public final Drawable getDrawableRight() {
        return mDrawableRight;
    }


    public final void setLeftImageClickListener(OnClickListener o) {
        // Replaces the handler from initClickListener, so taps on the left image no longer reach
        // mClickListener or mOnClickListener; null also makes the image non-clickable.
        if (o != null) {
            mLeftImage.setClickable(true);
            mLeftImage.setOnClickListener(o);
        } else {
            mLeftImage.setClickable(false);
            mLeftImage.setOnClickListener(null);
        }
    }


    public final void setDrawableRight(Drawable drawable) {
        mDrawableRight = drawable;
        mRightImage.setImageDrawable(mDrawableRight);
        if (mDrawableRight == null) {
            this.setVisible(mRightImage, false);
        } else {
            this.setVisible(mRightImage, true);
        }
        // The rebuild recreates every cell from the fields, so the text cell's right padding,
        // which depends on whether mDrawableRight is null, is recalculated.
        internalInit();
    }

    public final void setDrawableRight(int id) {
        if (id > 0) {
            setDrawableRight(getContext().getResources().getDrawable(id));
        }
    }

    public final void setRightImageClickListener(OnClickListener o) {
        // Same replacement as setLeftImageClickListener: the internal handler of the right image
        // is lost.
        if (o != null) {
            mRightImage.setClickable(true);
            mRightImage.setOnClickListener(o);
        } else {
            mRightImage.setClickable(false);
            mRightImage.setOnClickListener(null);
        }
    }

    public final void refresh() {
        // requestLayout re-measures the table and invalidate redraws it; neither one rebuilds the
        // cells.
        this.requestLayout();
        this.invalidate();
    }


    public final void setClickListener(CopoisitedTextOnClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }

    public final void setOnOkEvent(int flag) {
        // Read only by onKeyDown when DPAD_CENTER is pressed.
        mOnOkEventFlag = flag;
    }

    public final int getInputTextGravity() {
        return mInputTextGravity;
    }

    public final void setFixedTextColor(int resColorId) {
        if (resColorId > 0) {
            setFixedTextColor(this.getColorStateListById(resColorId));
        }
    }

    public final void setInputTextColor(int resColorId) {
        if (resColorId > 0) {
            setInputTextColor(this.getColorStateListById(resColorId));
        }
    }


    public final void setInputTextGravity(int inputTextGravity) {
        // Only the exact LEFT, CENTER and RIGHT constants are matched. A combined value such as
        // CENTER_VERTICAL | LEFT falls to the default and gives right alignment.
        switch (inputTextGravity) {
            case Gravity.LEFT:
                this.mInputTextGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case Gravity.CENTER:
                this.mInputTextGravity = Gravity.CENTER;
                break;
            case Gravity.RIGHT:
                this.mInputTextGravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
            default:
                this.mInputTextGravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
        }
        // Applied directly even in small-font mode, where the next rebuild resets the gravity to
        // LEFT.
        mInputView.setGravity(mInputTextGravity);
    }

    public final ColorStateList getColorStateListById(int resColorId) {
        // Resources.getColorStateList throws Resources.NotFoundException for an id that does not
        // exist.
        return getContext().getResources().getColorStateList(resColorId);

    }

    public final TextView getInputView() {
        return mInputView;
    }

    public final TextView getFixedView() {
        return mFixedView;
    }

    public final ImageView getLeftImage() {
        return mLeftImage;
    }

    public final ImageView getRightImage() {
        return mRightImage;
    }

    /**
     * set the view show ot hide
     *
     * @param view
     * @param visible
     */
    private void setVisible(View view, boolean visible) {
        LayoutUtils.setViewVisible(view, visible);
    }

    public final int getFixedTextWidth() {
        return mFixedTextWidth;
    }

    public final void setFixedTextWidth(int textWidth) {
        mFixedTextWidth = textWidth;
        // Zero or negative widths, including MATCH_PARENT, become WRAP_CONTENT; 0 gives
        // WRAP_CONTENT and 120 gives a 120-pixel title column. In small-font mode the rebuild
        // replaces the value with defaultFixedTextWidthMin.
        if (mFixedTextWidth <= 0) {
            mFixedTextWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

    public final int getLeftImageWidth() {
        return mLeftImageWidth;
    }

    public final int getRightImageWidth() {
        return mRightImageWidth;
    }

    public final void setLeftImageWidth(int width) {
        mLeftImageWidth = width;
        // Same rule as setFixedTextWidth: values of zero or less become WRAP_CONTENT before the
        // rebuild.
        if (mLeftImageWidth <= 0) {
            mLeftImageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

    public final void setRightImageWidth(int width) {
        mRightImageWidth = width;
        if (mRightImageWidth <= 0) {
            mRightImageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

    public final void append(CharSequence text) {
        // Appends to the live view only; mInputText is not updated, so getInputText does not
        // include the appended part.
        mInputView.append(text);
    }

    public final void setPassword() {
        // Shows each character as a dot; the underlying text is unchanged.
        mInputView.setTransformationMethod(PasswordTransformationMethod
                .getInstance());//设置字符转换成点
    }

    /**
     * 是否使用大字体
     *
     * @param isUse
     */
    public void setIsUseBigFont(boolean isUse) {
        isUseBigFont = isUse;
        // Rebuilds the row so every colour, size, gravity and width choice in internalInit is made
        // again for the new mode.
        internalInit();
    }

    /**
     * 设置标题字体加粗
     *
     * @param isBold
     */
    public void setFixTextBold(boolean isBold) {
        fixTextIsBold = isBold;
        internalInit();
    }

    /**
     * 设置输入字体加粗
     *
     * @param isBold
     */
    public void setInputTextBold(boolean isBold) {
        inputTextIsBold = isBold;
        internalInit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only DPAD_CENTER is handled here; every other key goes straight to super.
        boolean value = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // When mClickListener is set, cases 1 to 4 each call one cell callback and return true
            // without onLayoutClick or mOnClickListener. When it is null, each case falls through
            // to default and nothing in the switch runs.
            switch (mOnOkEventFlag) {
                case 1:
                    if (mClickListener != null) {
                        mClickListener.onLeftImageClick(mLeftImage);
                        return true;
                    }
                case 2:
                    if (mClickListener != null) {
                        mClickListener.onFixedTextClick(mFixedView);
                        return true;
                    }
                case 3:
                    if (mClickListener != null) {
                        mClickListener.onInputTextClick(mInputView);
                        return true;
                    }
                case 4:
                    if (mClickListener != null) {
                        mClickListener.onRightImageClick(mRightImage);
                        return true;
                    }
                default:
                    break;
            }
            // Reached for flags outside 1 to 4, or when mClickListener is null. Example: the
            // default flag 5 with both listeners set calls onLayoutClick and then onClick, each
            // with this view's parent. Unlike a tap, which passes the cell to onLayoutClick, this
            // passes the parent.
            if (mClickListener != null) {
                value = true;
                mClickListener.onLayoutClick((View) this.getParent());
            }
            if (mOnClickListener != null) {
                value = true;
                mOnClickListener.onClick((View) this.getParent());
            }
            // Returns true only if a listener was called; otherwise super handles the key.
            if (value)
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}// class
