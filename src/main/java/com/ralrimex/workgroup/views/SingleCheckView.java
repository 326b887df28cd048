/*
 * A checkable row that pairs a CheckBoxEx with four text views and carries an arbitrary object for
 * the caller. Each constructor inflates the item layout into this view and fetches the children.
 * setCheck then sets the checkbox and recolors all four texts, using per-view colors when checked
 * and one shared dimmed color when unchecked. Only the main title's checked color is configurable,
 * and setTitleColor takes effect at the next setCheck call.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

public class SingleCheckView extends LinearLayout {
    private Context mContext;
    private TextView mTitleTextView;
    private TextView mTitleView1;
    private TextView mTitleView2;
    private TextView mTitleView3;

    private CheckBoxEx mCheckBoxEx;
    private Object object;
    /**
     * Initialized before any constructor body runs; it is the checked color of the main title
     * until setTitleColor replaces it.
     */
    private int titleColor = ResourceUtil.getColorById(R.color.xxtx_header_color);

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
        return this.mTitleTextView;
    }

    public TextView getTitleView1() {
        return this.mTitleView1;
    }

    public TextView getTitleView2() {
        return this.mTitleView2;
    }

    public TextView getTitleView3() {
        return this.mTitleView3;
    }

    /**
     * Only swaps the reference: the given view is not added to this layout, but later setCheck
     * calls recolor it instead of the inflated one.
     */
    public void setTitleTextView(TextView mTitleTextView) {
        this.mTitleTextView = mTitleTextView;
    }
    
    private void initView(Context context) {
        mContext = context;
        // The layout comes from the message R class, while the main title and checkbox ids come
        // from com.zenralia.phone.R. Both sets of ids must resolve to views inside this layout, or
        // findViewById returns null.
        View view = inflate(mContext, com.ralrimex.wq.message.R.layout.single_check_view_item, this);
        mTitleTextView = (TextView) view.findViewById(R.id.single_check_tv);
        mTitleView1 = (TextView) view.findViewById(com.ralrimex.wq.message.R.id.single_check_tv1);
        mTitleView2 = (TextView) view.findViewById(com.ralrimex.wq.message.R.id.single_check_tv2);
        mTitleView3 = (TextView) view.findViewById(com.ralrimex.wq.message.R.id.single_check_tv3);
        mCheckBoxEx = (CheckBoxEx) view.findViewById(R.id.single_check_checkbox);
        mCheckBoxEx.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_btn_check_on));
        mCheckBoxEx.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        // Width and height are both 15 units converted by CustomViewUtil, so the box stays square.
        mCheckBoxEx.setWidth(CustomViewUtil.computeDimension(getContext(),15));
        mCheckBoxEx.setHeight(CustomViewUtil.computeDimension(getContext(),15));
    }
    
    public void setTitleColor(int titleColor) {
	  this.titleColor = titleColor;
    }
    
    /**
     * With flag true the main title takes titleColor, the first and third views take the header
     * color, and the second view takes font_color_M. With flag false all four take font_color_D.
     */
    public void setCheck(boolean flag) {
        mCheckBoxEx.setChecked(flag);
        mTitleTextView.setTextColor(flag ? titleColor
        		                : ResourceUtil.getColorById(R.color.font_color_D));
        mTitleView1.setTextColor(flag ? ResourceUtil.getColorById(R.color.xxtx_header_color)
                                 : ResourceUtil.getColorById(R.color.font_color_D));
        mTitleView2.setTextColor(flag ? ResourceUtil.getColorById(R.color.font_color_M)
                                 : ResourceUtil.getColorById(R.color.font_color_D));
        mTitleView3.setTextColor(flag ? ResourceUtil.getColorById(R.color.xxtx_header_color)
                                 : ResourceUtil.getColorById(R.color.font_color_D));
    }

    public CheckBoxEx getCheckBoxEx() {
        return mCheckBoxEx;
    }

    /**
     * Replaces the reference only; setCheck and getCheckBoxEx then use the given box, not the
     * inflated one.
     */
    public void setCheckBoxEx(CheckBoxEx mCheckBoxEx) {
        this.mCheckBoxEx = mCheckBoxEx;
    }

    public Object getObject() {
        return object;
    }

    /**
     * An opaque tag owned by the caller; this class never reads it.
     */
    public void setObject(Object object) {
        this.object = object;
    }

}
