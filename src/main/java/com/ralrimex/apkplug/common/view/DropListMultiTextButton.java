/*
 * Builds a two-line drop-down button: a title and a subtitle that can be hidden, on a bottom-menu
 * background. The arrow drawables and paddings are written into fields inherited from DropView.
 * Before each showing it measures its own position in the window and sets the list's extra x
 * offset and minimum width from that position and a fixed left padding.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

/**
 * 具有两行字的列表框
 *
 */
public class DropListMultiTextButton extends DropView {
    private static final String TAG = "DropListMultiTextButton";

    TextView mTextView1;
    TextView mTextView2;

    private int mLeftPadding = 0;
    private int[] mLocation = new int[2];

    public DropListMultiTextButton(Context context) {
        this(context, null);
    }

    public DropListMultiTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropListMultiTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(PlugResourceUtil.getContext()).inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_action_bar_drop_multi_text_button_layout"), this);

        mTextView1 = (TextView) findViewById(PlugResourceUtil.getIdByName("drop_button_textview1"));
        mTextView2 = (TextView) findViewById(PlugResourceUtil.getIdByName("drop_button_textview2"));

        setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_bottom_menu_item_background"));
        // These arrow drawables and paddings are fields declared in DropView and filled here for
        // this button.
        mArrowNormal = PlugResourceUtil.getDrawableByName("plugcommon_arrow_normal");
        mArrowPressed = PlugResourceUtil.getDrawableByName("plugcommon_arrow_pressed");
        mArrowRightPadding = 0;
        mArrowBottomPadding = 5;

        // Left padding used by showDropList, read once here.
        mLeftPadding = PlugResourceUtil.getDimensionPixelOffset("popup_menu_horizontal_padding");
    }

    @Override
    public void showDropList() {
        // The position is measured on every call because the button may have moved since it was
        // last shown.
        getLocationInWindow(mLocation);

        // 设置弹出框的位置和宽度
        setPopWindowAddtionalXOffset(mLeftPadding - mLocation[0]);
        // With padding 16, button x 100 and width 200, the offset above is -84 and the minimum
        // width is 284, and 16 + 284 = 300 is the button's right edge.
        setMinimumDropListWidth(mLocation[0] - mLeftPadding + getWidth());

        // The offset and width are set first so that DropView's showDropList uses the current
        // values.
        super.showDropList();
    }

    /**
     * 设置第一行标题
     * 
     * @param title
     *            标题
     */
    public final void setTitle(CharSequence title) {
        mTextView1.setText(title);
    }

    /**
     * 设置第一标题的字体大小(单位:SP)
     * 
     * @param textSize
     *            标题的字体大小(单位:SP)
     */
    public final void setTitleSize(float textSize) {
        mTextView1.setTextSize(textSize);
    }

    /**
     * 设置第一标题是否需要下划线
     * 
     * @param flag
     *            需要ture, 不需要false
     */
    public final void setTitleUnderLine(boolean flag) {
        // The underline is set on the view's Paint, so it covers the whole title.
        mTextView1.getPaint().setUnderlineText(flag);
    }

    /**
     * 设置第二行标题,null 隐藏第二行标题
     * 
     * @param subTitle
     *            标题
     */
    public final void setSubTitle(CharSequence subTitle) {
        // null hides the second line, while an empty string keeps it visible but blank.
        if (subTitle != null) {
            mTextView2.setVisibility(View.VISIBLE);
            mTextView2.setText(subTitle);
        } else {
            mTextView2.setVisibility(View.GONE);
        }
    }

    /**
     * 设置第二行标题的字体大小(单位:SP)
     * 
     * @param textSize
     *            标题的字体大小(单位:SP)
     */
    public final void setSubTitleSize(float textSize) {
        mTextView2.setTextSize(textSize);
    }

    /**
     * 设置第二标题是否需要下划线
     * 
     * @param flag
     *            需要ture, 不需要false
     */
    public final void setSubTitleUnderLine(boolean flag) {
        mTextView2.getPaint().setUnderlineText(flag);
    }
}
