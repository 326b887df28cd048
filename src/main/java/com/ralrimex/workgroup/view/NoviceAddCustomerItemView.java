/*
 * Inflates a section layout into itself and keeps references to its parts: hint text, add area,
 * add image, header and dynamic item container. It exposes these through accessors and leaves
 * filling them and handling their clicks to the caller. It also holds the list of
 * NoviceAddCustomerBean that the caller works with.
 */
package com.ralrimex.workgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.novice.beans.NoviceAddCustomerBean;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class NoviceAddCustomerItemView extends LinearLayout {

    private LinearLayout itemLayout;
    private LinearLayout headLayout;
    private RelativeLayout addLayout;
    private TextView hintTextView;
    private View mView;
    private List<NoviceAddCustomerBean> beans;
    private ImageView mAddImageView;

    public NoviceAddCustomerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NoviceAddCustomerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoviceAddCustomerItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化
     * @param context
     */
    private void initView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.wc_novice_add_customer_item_layout, this);
        // This id comes from a different package's R class, so the inflated layout must contain a
        // view with it, or findViewById returns null.
        hintTextView = (TextView) mView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
        addLayout = (RelativeLayout) mView.findViewById(R.id.add);
        headLayout = (LinearLayout) mView.findViewById(R.id.head_layout);
        itemLayout = (LinearLayout) mView.findViewById(R.id.dynamic_layout);
        mAddImageView = (ImageView) mView.findViewById(R.id.add_image_view);
    }

    public ImageView getAddImageView() {
        return mAddImageView;
    }

    public TextView getHintTextView() {
        return hintTextView;
    }

    /**
     * This setter and the other two only replace the stored reference. The inflated view stays on
     * screen, so the getter then returns an object that is not the one shown.
     */
    public void setHintTextView(TextView hintTextView) {
        this.hintTextView = hintTextView;
    }

    public RelativeLayout getAddLayout() {
        return addLayout;
    }

    public LinearLayout getHeadLayout() {
        return headLayout;
    }

    public void setHeadLayout(LinearLayout headLayout) {
        this.headLayout = headLayout;
    }

    public LinearLayout getItemLayout() {
        return itemLayout;
    }

    public void setItemLayout(LinearLayout itemLayout) {
        this.itemLayout = itemLayout;
    }

    /**
     * Creates an empty list on first access, even after setBeans(null), so the result is never
     * null. The stored list itself is returned, so changes the caller makes to it are kept.
     */
    public List<NoviceAddCustomerBean> getBeans() {
        if (beans == null) {
            beans = new ArrayList<>();
        }
        return beans;
    }

    public void setBeans(List<NoviceAddCustomerBean> beans) {
        this.beans = beans;
    }
}
