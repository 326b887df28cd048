/*
 * Shows one line of centred text in a popup window. The constructor builds the label and makes the
 * window non-touchable and unclipped. setBalloonConfig sets the text style and then the window
 * size: either the given width and height, or the label's own measured size under the given
 * measure mode.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.wq.message.R;

/**
 * 在某个视图上方弹出的气泡提示，显示一行文字
 */
public class BalloonHint extends PopupWindow {

    /** 宽高的测量方式（View.MeasureSpec 的 mode），EXACTLY 时按给定宽高显示 */
    private final int mMeasureSpecMode;
    private final TextView mLabelView;

    /**
     * @param parent 气泡所在窗口的视图（显示时由 showAtLocation 给出）
     */
    public BalloonHint(Context context, View parent, int measureSpecMode) {
        super(context);
        mMeasureSpecMode = measureSpecMode;
        mLabelView = new TextView(context);
        mLabelView.setGravity(Gravity.CENTER);
        mLabelView.setSingleLine(true);
        setContentView(mLabelView);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.wc_balloon_hint_bg));
        // Disabling clipping lets the popup be placed partly outside the screen; making it
        // non-touchable lets touches pass to the window below.
        setClippingEnabled(false);
        setTouchable(false);
    }

    /**
     * @param label     提示文字
     * @param textSize  文字大小（像素）
     * @param textBold  是否加粗
     * @param textColor 文字颜色
     * @param width     气泡宽度（像素）
     * @param height    气泡高度（像素）
     */
    public void setBalloonConfig(String label, float textSize, boolean textBold, int textColor, int width, int height) {
        mLabelView.setText(label);
        mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mLabelView.setTypeface(textBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mLabelView.setTextColor(textColor);
        // With EXACTLY, the width and height are used as given. With AT_MOST, they are upper
        // bounds: for example, a 200 px limit with text measuring 120 px gives a 120 px popup.
        // With UNSPECIFIED, the label's natural size is used. A size change made while the popup
        // is showing takes effect at the next show or update.
        if (mMeasureSpecMode == View.MeasureSpec.EXACTLY) {
            setWidth(width);
            setHeight(height);
        } else {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, mMeasureSpecMode);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, mMeasureSpecMode);
            mLabelView.measure(widthSpec, heightSpec);
            setWidth(mLabelView.getMeasuredWidth());
            setHeight(mLabelView.getMeasuredHeight());
        }
    }
}
