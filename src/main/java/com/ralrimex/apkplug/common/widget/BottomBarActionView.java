/*
 * A bottom-bar item that inflates a layout into this FrameLayout and then finds its clickable
 * root, icon, action container and title. The layout and every id are resolved by name through
 * PlugResourceUtil. Setters forward to those inner views, and overrides send clicks and enabled
 * state to them.
 */
package com.ralrimex.apkplug.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

/**
 * BottomBar item view
 */
public class BottomBarActionView extends FrameLayout {

    private View mView;
    private ImageView mIconView;
    private FrameLayout mActionView;
    private TextView mTitleView;

    public BottomBarActionView(Context context) {
        this(context,null);
    }

    public BottomBarActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarActionView(Context context,
                               AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation uses PlugResourceUtil's context, so names resolve against the resources it
        // serves rather than the constructor's context.
        LayoutInflater.from(PlugResourceUtil.getContext()).inflate(
                PlugResourceUtil.getLayoutIdByName("plugcommon_widget_bottombar_actionview"), this);
        mView = findViewById(PlugResourceUtil.getIdByName("widget_bottombar_item_layout"));
        mIconView = (ImageView)findViewById(PlugResourceUtil.getIdByName("widget_bottombar_item_icon"));
        mActionView = (FrameLayout)findViewById(PlugResourceUtil.getIdByName("widget_bottombar_item_action"));
        mTitleView = (TextView)findViewById(PlugResourceUtil.getIdByName("widget_bottombar_item_title"));
    }

    public void  setIcon(Drawable icon) {
        mIconView.setImageDrawable(icon);
    }

    /**
     * True hides the action container with GONE, which frees its space; false shows it again.
     */
    public void setTextStyle(boolean omitted) {
        if (omitted) {
            mActionView.setVisibility(GONE);
        } else {
            mActionView.setVisibility(VISIBLE);
        }
    }

    public void setTitleSize(int hres) {
        TypedValue typedValue = new TypedValue();
        this.getContext().getResources().getValue(hres, typedValue, true);
        // The dimension is read raw through this view's own context, and the unit bits are pulled
        // out of its packed value so the title keeps the resource's unit. The size is truncated to
        // an int, so 14.5sp is applied as 14sp.
        int unit = typedValue.data >> TypedValue.COMPLEX_UNIT_SHIFT & TypedValue.COMPLEX_UNIT_MASK;
        int size = (int) TypedValue.complexToFloat(typedValue.data);
        this.mTitleView.setTextSize(unit, size);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        mView.setOnClickListener(onClickListener);
    }

    public View getIconView() {
        return mIconView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        mActionView.setEnabled(enable);
        mIconView.setEnabled(enable);
        mTitleView.setEnabled(enable);
        // Besides disabling each inner view, a disabled item is dimmed to 30% opacity.
        if (enable) {
            this.setAlpha(1.0f);
        } else {
            this.setAlpha(0.3f);
        }
    }

}
