/*
 * A RelativeLayout that inflates a single label item into itself and exposes the item's text view
 * and inner root layout, so callers can set the text and styling. All three constructors run the
 * same inflation.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.wq.message.R;

public class HangyeLabelView extends RelativeLayout {

    private TextView name;
    private View rootView;

    public HangyeLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public HangyeLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HangyeLabelView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the parent attaches the layout and returns this view, so the
        // lookups search the newly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.pcg_hangye_lebal_item, this);
        name = (TextView) view.findViewById(R.id.detail_lable_gridview_tv);
        rootView = view.findViewById(R.id.rootLayout);
    }

    public TextView getName() {
        return name;
    }

    /**
     * View.getRootView normally returns the top of the view hierarchy; here it returns the inner
     * rootLayout child, so callers using the standard meaning get that child instead.
     */
    @Override
    public View getRootView() {
        return rootView;
    }
}
