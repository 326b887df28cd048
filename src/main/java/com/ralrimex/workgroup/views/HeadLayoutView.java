/*
 * A section header: a LinearLayout that inflates a title layout into itself and hands out its
 * title text, divider line and a container for content added by callers. Every constructor
 * performs the same inflation, so the getters work right after construction.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.wq.message.R;

public class HeadLayoutView extends LinearLayout {

    private View mView;

    private TextView mHeadTextView;
    private View mLineView;
    private LinearLayout mDynamicLayout;

    public HeadLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public HeadLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeadLayoutView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // View.inflate with this as root attaches the layout and returns this, so mView is this
        // view; the divider id comes from the com.zenralia.phone resource class.
        mView = inflate(context, R.layout.wc_head_title_layout, this);
        mLineView = mView.findViewById(com.zenralia.phone.R.id.mid_line);
        mHeadTextView = (TextView) mView.findViewById(R.id.head_title);
        mDynamicLayout = (LinearLayout) mView.findViewById(R.id.detail_dynamic);
    }

    public LinearLayout getDynamicLayout() {
        return mDynamicLayout;
    }

    public TextView getHeadTextView() {
        return mHeadTextView;
    }

    public View getLineView() {
        return mLineView;
    }
}
