/*
 * Builds a drop-down button whose face is a text label, with a hint line and two right-side
 * images, all inflated from a plugin layout. The constructor reads a few TextView style attributes
 * into text, size, colour and gravity values and hands them to init. init applies them to the
 * inner label and sets the rounded background. Most public setters forward straight to that inner
 * label, so they need init to have run first; setGravity also stores its value.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.R;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

public class DropListButton extends DropView {
    private static final String TAG = "DropListButton";

    TextView mTextView;
    TextView mHintTextView;
    /** 右面的图像 **/
    ImageView mRightImage;
    ImageView mRightImage1;

    int mGravity = Gravity.CENTER_VERTICAL;

    public DropListButton(Context context) {
        this(context, null);
    }

    public DropListButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropListButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The attribute set is resolved against the platform's TextView styleable, with defStyle
        // as the default style attribute.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextView, defStyle, 0);

        int n = a.getIndexCount();

        CharSequence text = null;
        ColorStateList textColor = null;
        int textSize = 0;
        int textUnit = 0;

        // Only the indexes present in the set are visited. Each matching case fills one local, and
        // any other attribute is ignored.
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);

            switch (attr) {
            case 18:
                text = a.getText(attr);
                break;
            case 2:
                TypedValue tv = new TypedValue();
                if (a.getValue(attr, tv)) {
                    // The unit sits in low bits of the complex value and the magnitude is decoded
                    // separately, then truncated. For example, 14.5 in sp gives unit sp and size
                    // 14.
                    textUnit = ((tv.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK);
                    textSize = (int) TypedValue.complexToFloat(tv.data);
                }
                break;
            case 5:
                textColor = a.getColorStateList(attr);
                break;
            case 10:
                // Overrides the default CENTER_VERTICAL; -1 is only the fallback if the value
                // cannot be read.
                mGravity = a.getInt(attr, -1);
                break;
            }
        }
        // Recycled before init, because every value needed later has already been copied into
        // locals.
        a.recycle();

        init(context, text, textColor, textSize, textUnit);
    }

    private void init(Context context, CharSequence text, ColorStateList textColor, int textSize, int textUnit) {

        LayoutInflater.from(PlugResourceUtil.getContext()).inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_action_bar_drop_button_layout"), this);

        mTextView = (TextView) findViewById(PlugResourceUtil.getIdByName("drop_button_textview"));
        mHintTextView = (TextView) findViewById(PlugResourceUtil.getIdByName("drop_button_hint"));
        mRightImage = (ImageView) findViewById(PlugResourceUtil.getIdByName("drop_button_righimage"));
        mRightImage1= (ImageView) findViewById(PlugResourceUtil.getIdByName("drop_button_righimage1"));
        mTextView.setText(text);

        if (textColor != null) {
            mTextView.setTextColor(textColor);
        }
        // A size of zero keeps the layout's own text size, and so does any size below 1, which
        // truncates to 0.
        if (textSize > 0) {
            mTextView.setTextSize(textUnit, textSize);
        }
        mTextView.setGravity(mGravity);
        // The button starts with the rounded background; setRound(false) switches to the list-item
        // one.
        setRound(true);
    }

    

    /**
     * 是否底部包含圆角.
     * 
     * @param isRound
     *            true 带圆角;false 不带圆角
     */
    public void setRound(boolean isRound) {
        if (isRound) {
            setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_edittext_background_selector"));
        } else {
            setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_list_item_background_selector"));
        }
    }

    /**
     * 设置输入提示字符串.
     * 
     * @param hintText
     *            需要显示的提示字符串
     */
    public final void setHintText(CharSequence hintText) {
        // Sets the hint of the main label. The separate bottom hint line is set only through
        // setBottomHintText.
        mTextView.setHint(hintText);
    }

    /**
     * 设置输入提示字符串.
     * 
     * @param resid
     *            需要显示提示字符串资源.
     */
    public final void setHintText(int resid) {
        mTextView.setHint(resid);
    }

    /**
     * 设置输入提示字符串的颜色.
     * 
     * @param color
     *            颜色代码
     */
    public final void setHintTextColor(int color) {
        mTextView.setHintTextColor(color);
    }

    /**
     * 设置文字
     * 
     * @param text
     *            需要显示的文字
     */
    public final void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public final void setTitle(CharSequence text) {
        setText(text);
    }

    /**
     * 获取文字
     * 
     * @return 当前的文字
     */
    public final CharSequence getText() {
        return mTextView.getText();
    }

    /**
     * 设置文字大小
     * 
     * @param textSize
     *            文字大小
     */
    public final void setTextSize(float textSize) {
        mTextView.setTextSize(textSize);
    }

    public final void setTitleSize(float textSize) {
        setTextSize(textSize);
    }

    /**
     * 设置文字颜色
     * 
     * @param color
     *            颜色代码
     */
    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setTextColor(ColorStateList color) {
        mTextView.setTextColor(color);
    }

    @Override
    public void setGravity(int order) {
        // mTextView is null until init runs, so an earlier call only records the gravity, which
        // init then applies. An unchanged value skips the update.
        if (mGravity != order) {
            mGravity = order;
            if (mTextView != null) {
                mTextView.setGravity(order);
            }
        }
    }

    public void setLines(int numberOfLines) {
        // A count of one goes through setSingleLine(true), which keeps the text on one line
        // without wrapping. Any other count goes through setLines.
        if (numberOfLines == 1) {
            mTextView.setSingleLine(true);
        } else {
            mTextView.setLines(numberOfLines);
        }
        LogUtil.d(TAG, "User call setLines(" + numberOfLines + ")");
    }

    public void setEllipsize(TextUtils.TruncateAt at) {
        mTextView.setEllipsize(at);
    }

    /**
     * 获取右面的图片.
     * 
     * @return 右面的图片
     */
    public ImageView getRightImage() {
        return mRightImage;
    }

    public ImageView getmRightImage1() {
        return mRightImage1;
    }

    
    /**
     * 设置右面的图片是否显示.
     * 
     * @param isAuto
     *            true 显示
     */
    public void setAutoComplete(boolean isAuto, String autoStr) {
        // Only the visibility of the first right image changes. The second image is reached
        // through getmRightImage1.
        mRightImage.setVisibility(isAuto ? VISIBLE : GONE);
    }

    

    /**
     * 设置显示TextView的大小
     * 
     * @param context
     *            上下文环境
     * @param text
     *            显示文本的TextView
     * @param res
     *            该字体的Resources
     */
    public static void setTextViewSize(Context context, TextView text, int res) {
        // Does nothing for a zero resource id or a null view.
        if (res == 0 || text == null) {
            return;
        }
        TypedValue tv = new TypedValue();

        // With resolveRefs true, references are followed to the final value. That value is decoded
        // as in the constructor, and any fraction of the size is dropped.
        context.getResources().getValue(res, tv, true);

        int textUnit = ((tv.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK);
        int textSize = (int) TypedValue.complexToFloat(tv.data);
        text.setTextSize(textUnit, textSize);
    }

    public void setBottomHintText(String hintStr) {
        // Once shown, the hint line stays visible, because nothing in this class hides it again.
        mHintTextView.setText(hintStr);
        mHintTextView.setVisibility(View.VISIBLE);
    }
}
