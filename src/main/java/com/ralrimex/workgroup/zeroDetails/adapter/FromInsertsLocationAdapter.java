/*
 * Renders FromInsertsLocation rows into item_zero_from_inserts_view, setting the name on one
 * TextView and, for rows flagged typeIcon, left and right compound drawables. convert casts each
 * item to FromInsertsLocation. Because holders are recycled, each bind sets the drawables
 * explicitly in both branches rather than relying on what a holder showed before.
 */
package com.ralrimex.workgroup.zeroDetails.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrimex.workgroup.zeroDetails.entity.FromInsertsLocation;
import com.ralrimex.wq.message.R;

import java.util.List;

public class FromInsertsLocationAdapter extends BaseQuickAdapter {
    public FromInsertsLocationAdapter(List data) {
        super(R.layout.item_zero_from_inserts_view, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        convertLocation(helper, (FromInsertsLocation) item);
    }

    protected void convertLocation(@NonNull BaseViewHolder helper, FromInsertsLocation order) {
        TextView textView = helper.getView(R.id.item_from_text1);
        textView.setText(order.getName());

        if (order.isTypeIcon()) {
            Drawable right = order.getIdIconRight();
            // setCompoundDrawables draws a drawable only inside its bounds, so an unsized icon
            // gets its intrinsic size first; a 24x24 icon becomes bounds (0,0,24,24), and one
            // already sized keeps its bounds.
            if (right != null && right.getBounds().isEmpty()) {
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            }
            textView.setCompoundDrawables(order.getIdIconLeft(), null, right, null);
        } else {
            // Clears any icon a recycled holder still shows from an earlier typeIcon row.
            textView.setCompoundDrawables(null, null, null, null);


        }


    }
}
