/*
 * A row view made of a title TextView and a CheckBoxEx taken from an inflated layout, with the
 * checkbox's checked and unchecked drawables set during construction. All three constructors run
 * the same initView.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.R;

public class MultiCheckView extends LinearLayout {
    private Context mContext;
    private TextView mTitleTextView;
    private CheckBoxEx mCheckBoxEx;

    public MultiCheckView(Context context) {
        super(context);
        initView(context);
    }

    public MultiCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MultiCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /**
     * Only the field is replaced, so the TextView in the layout stays; later getter calls return
     * the new object.
     */
    public void setTitleTextView(TextView mTitleTextView) {
        this.mTitleTextView = mTitleTextView;
    }

    private void initView(Context context) {
        mContext=context;
        // The inflater is obtained from the given context, so any context type can be used.
        LayoutInflater layoutInflater=LayoutInflater.from(mContext);
        // With this view as root the layout is attached here and the root itself is returned, so
        // the lookups below search the attached children.
        View view=layoutInflater.inflate(R.layout.wc_single_check_view_item,this);
        mTitleTextView=(TextView)view.findViewById(R.id.single_check_tv);
        mCheckBoxEx=(CheckBoxEx)view.findViewById(R.id.single_check_checkbox);
        // The drawables come from this library's resources through the stored context.
        mCheckBoxEx.setCheckedDrawable(mContext.getResources().getDrawable(R.drawable.plugcommon_btn_check_on));
        mCheckBoxEx.setUncheckDrawable(mContext.getResources().getDrawable(R.drawable.plugcommon_radiobutton_n));
    }

    public CheckBoxEx getCheckBoxEx() {
        return mCheckBoxEx;
    }

    /**
     * Replaces only the reference; the checkbox shown in the layout is unchanged.
     */
    public void setCheckBoxEx(CheckBoxEx mCheckBoxEx) {
        this.mCheckBoxEx = mCheckBoxEx;
    }
}
