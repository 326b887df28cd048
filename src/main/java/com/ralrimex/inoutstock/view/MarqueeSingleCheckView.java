/*
 * A row view with a title, a subtitle and a radio-style CheckBoxEx, plus an object slot that
 * callers can attach data to. initView inflates the row into itself, sets the check drawables and
 * turns on controllable marquee for whichever text views are MarqueeControllableTextView. The
 * setters only swap the stored references and do not put the given views into the layout, so later
 * getters can return views that are not shown.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

public class MarqueeSingleCheckView extends LinearLayout
{
    private Context mContext;
    private TextView mTitleTextView;
    private TextView mSubTextView;
    private CheckBoxEx mCheckBoxEx;
    /**
     * Holds whatever payload a caller attaches with setObject; the view itself never reads it.
     */
    private Object object;

    public MarqueeSingleCheckView(Context context)
    {
        super(context);
        initView(context);
    }

    public MarqueeSingleCheckView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public MarqueeSingleCheckView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TextView getTitleTextView()
    {
        return mTitleTextView;
    }

    public void setTitleTextView(TextView mTitleTextView) {
        this.mTitleTextView = mTitleTextView;
    }

    public TextView getSubTextView() {
        return mSubTextView;
    }

    public void setSubTextView(TextView mSubTextView) {
        this.mSubTextView = mSubTextView;
    }

    private void initView(Context context)
    {
        mContext = context;
        View view =  LayoutInflater.from(mContext).cloneInContext(context).inflate(R.layout.wc_marquee_single_check_view_item, this);
        mTitleTextView = (TextView)view.findViewById(R.id.single_check_tv);
        mSubTextView= (TextView)view.findViewById(R.id.single_check_sub);
        mCheckBoxEx = (CheckBoxEx)view.findViewById(R.id.single_check_checkbox);
        // The checked and unchecked drawables replace the box's default look with radio-button
        // images.
        mCheckBoxEx.setCheckedDrawable(mContext.getResources().getDrawable(R.drawable.plugcommon_radiobutton_p));
        mCheckBoxEx.setUncheckDrawable(mContext.getResources().getDrawable(R.drawable.plugcommon_radiobutton_n));
        // The casts run only when the inflated views are MarqueeControllableTextView, so a plain
        // TextView in the layout is left as it is.
        if (mTitleTextView instanceof MarqueeControllableTextView)
        {
            ((MarqueeControllableTextView)mTitleTextView).setControllable(true);
        }

        if (mSubTextView instanceof MarqueeControllableTextView)
        {
            ((MarqueeControllableTextView)mSubTextView).setControllable(true);
        }

        ViewUtil.hide(mSubTextView);
    }

    public CheckBoxEx getCheckBoxEx()
    {
        return mCheckBoxEx;
    }

    public void setCheckBoxEx(CheckBoxEx mCheckBoxEx) {
        this.mCheckBoxEx = mCheckBoxEx;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
