/*
 * A row with a title TextView and a CheckBoxEx, inflated from a layout, whose setChecked marks the
 * box and recolours the title together. The row can also carry any object the caller attaches to
 * it.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

public class SingleCheckView extends LinearLayout {

    private CheckBoxEx mCheckBoxEx;
    private TextView mTitleTextView;
    private Context mContext;
    private Object object;

    public SingleCheckView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SingleCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingleCheckView(Context context) {
        super(context);
        initView(context);
    }


    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /**
     * Only the field is replaced. The inflated title stays in the layout, and setChecked then
     * recolours the given view instead.
     */
    public void setTitleTextView(TextView mTitleTextView) {
        this.mTitleTextView = mTitleTextView;
    }

    /**
     * All three constructors call this. Inflating with this as the root attaches the item layout
     * directly to the row.
     */
    private void initView(Context context) {
        mContext = context;
        View view = inflate(mContext, R.layout.wc_single_check_view_item, this);
        mTitleTextView = (TextView) view.findViewById(R.id.single_check_tv);
        mCheckBoxEx = (CheckBoxEx) view.findViewById(R.id.single_check_checkbox);

        // The check drawables are set here so every row gets the same on and off images without
        // setting them in the layout.
        mCheckBoxEx.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_btn_check_on));
        mCheckBoxEx.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
    }

    public CheckBoxEx getCheckBoxEx() {
        return mCheckBoxEx;
    }

    public void setCheckBoxEx(CheckBoxEx mCheckBoxEx) {
        this.mCheckBoxEx = mCheckBoxEx;
    }

    /**
     * The title takes the main colour when checked and the font colour D when not, so the text
     * always follows the box state.
     */
    public void setChecked(boolean check) {
        mCheckBoxEx.setChecked(check);
        mTitleTextView
                .setTextColor((check ? ResourceUtil.getColorById(R.color.xxtx_main_color)
                        : ResourceUtil.getColorById(R.color.font_color_D)));
    }

    public Object getObject() {
        return object;
    }

    /**
     * This is a free-form tag, so callers can map a row back to the item it shows.
     */
    public void setObject(Object object) {
        this.object = object;
    }

}
