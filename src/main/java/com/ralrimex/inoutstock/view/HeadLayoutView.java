/*
 * Inflates the header layout into this LinearLayout and hands callers its title text view, its
 * middle line and an inner container that they fill themselves; every constructor runs the same
 * setup.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;

public class HeadLayoutView extends LinearLayout
{

    private TextView mHeadTextView;
    private LinearLayout mDynamicLayout;
    private View mView;
    private View mLineView;

    public HeadLayoutView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HeadLayoutView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }


    public HeadLayoutView(Context context)
    {
        super(context);
        initView(context);
    }


    public LinearLayout getDynamicLayout()
    {
        return mDynamicLayout;
    }

    public TextView getHeadTextView()
    {
        return mHeadTextView;
    }

    public View getLineView()
    {
        return mLineView;
    }

    private void initView(Context context)
    {
        // With this view as root, inflate attaches the layout's children here and returns this
        // view, so the lookups below search those new children.
        mView = inflate(context, R.layout.wc_head_title_layout, this);
        mLineView = mView.findViewById(R.id.mid_line);
        mHeadTextView = (TextView) mView.findViewById(R.id.head_title);
        mDynamicLayout = (LinearLayout) mView.findViewById(R.id.detail_dynamic);
    }

}
