/*
 * Shows the full product list inside the "more" dialog. initView inflates the layout and fills a
 * three-column header whose acceptance column is hidden. setData clears the product container,
 * inflates one row per StockLayInBean and fills each row's name, amount and unit.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.StockLayInAccountBean;
import com.ralrimex.inoutstock.beans.StockLayInBean;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

public class PutInStorageMoreView extends LinearLayout {
    private LinearLayout mHeadLayout;
    private LinearLayout mMoreLayout;
    private Context mContext;

    public PutInStorageMoreView(Context context) {
        super(context);
        initView(context);
    }

    public PutInStorageMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PutInStorageMoreView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).cloneInContext(mContext).inflate(R.layout.wc_put_in_storage_more_view_layout, this);
        mMoreLayout = (LinearLayout) view.findViewById(R.id.product_detail_layout);
        mHeadLayout = (LinearLayout) view.findViewById(R.id.afa_head_layout);
        setHeadView(mHeadLayout);
    }

    public void setData(StockLayInAccountBean accountBean) {
        // A null bean or an empty list returns before clearing, so rows from any earlier call
        // stay.
        if (accountBean == null || accountBean.getStockLayIns().size() <= 0) {
            return;
        }

        // Clearing first keeps repeated setData calls from piling up rows.
        mMoreLayout.removeAllViews();
        for (StockLayInBean bean : accountBean.getStockLayIns()) {
            View view = addItemView(mMoreLayout);
            setItemView(view, bean);
        }
    }

    /**
     * Inflates the row with no parent, so the root's XML layout params are not applied; addView
     * then gives it the container's default params. The returned row is already attached.
     */
    public View addItemView(ViewGroup viewGroup) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.wc_grn_produvt_item_layout, null);
        viewGroup.addView(itemView);
        return itemView;
    }

    /**
     * Like the message view's header, but with a third column labelled acceptance that is sized
     * and then hidden.
     */
    private void setHeadView(LinearLayout mHeadLayout) {
        TextView item_data1 = (TextView) mHeadLayout
                .findViewById(R.id.item_data1);
        TextView item_data2 = (TextView) mHeadLayout
                .findViewById(R.id.item_data2);
        TextView item_data3 = (TextView) mHeadLayout
                .findViewById(R.id.item_data3);
        item_data1.setText(R.string.goods);
        item_data2.setText(R.string.number);
        item_data3.setText(R.string.acceptance);
        ViewUtil.hide(item_data3);
        ViewUtil.setTextViewSize(mContext, item_data1,
                R.dimen.BASIC_FONT_SIZE_FIXED_C);
        ViewUtil.setTextViewSize(mContext, item_data2,
                R.dimen.BASIC_FONT_SIZE_FIXED_C);
        ViewUtil.setTextViewSize(mContext, item_data3,
                R.dimen.BASIC_FONT_SIZE_FIXED_C);
        mHeadLayout.findViewById(R.id.bottom_line).setBackgroundColor(
                ResourceUtil.getColorById(R.color.font_color_Z));

    }

    /**
     * Fills one product row: name, amount and unit are set, and the acceptance text is hidden and
     * sized to the fixed font.
     */
    private void setItemView(View itemView, final StockLayInBean productBean) {
        TextView name = (TextView) itemView.findViewById(R.id.grn_item_name);
        TextView number = (TextView) itemView.findViewById(R.id.grn_item_number);
        TextView unit = (TextView) itemView.findViewById(R.id.unit);
        TextView acceptance = (TextView) itemView
                .findViewById(R.id.grn_item_acceptance);
        name.setText(productBean.getGoodsname());
        number.setText(productBean.getAmount());
        ViewUtil.hide(acceptance);
        unit.setText(productBean.getUnit());
        ViewUtil.setTextViewSize(mContext, name,
                R.dimen.BASIC_FONT_SIZE_FIXED_C);
        ViewUtil.setTextViewSize(mContext, number,
                R.dimen.BASIC_FONT_SIZE_FIXED_C);
        ViewUtil.setTextViewSize(mContext, acceptance,
                R.dimen.BASIC_FONT_SIZE_FIXED_C);
    }
}
