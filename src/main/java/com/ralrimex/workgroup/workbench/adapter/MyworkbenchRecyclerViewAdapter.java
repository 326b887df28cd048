/*
 * Binds each workbench entry to a grid cell, setting its icon from the item's image resource and
 * its title through the custom text view, with drag support from the draggable base adapter. A
 * separate helper can resize a text view's font once layout has given it a width.
 */
package com.ralrimex.workgroup.workbench.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrimex.workgroup.view.TextSizeView;
import com.ralrimex.workgroup.workbench.dummy.WorkbenchItem;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import java.util.List;

public class MyworkbenchRecyclerViewAdapter extends BaseItemDraggableAdapter<WorkbenchItem, BaseViewHolder> {

    public MyworkbenchRecyclerViewAdapter(@Nullable List<WorkbenchItem> data) {
        super(R.layout.fragment_workbench, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WorkbenchItem item) {
        // Only entries with a non-empty title are bound; for an empty title this cell's views are
        // left as they are.
        if (!StringUtils.isEmpty(item.getTitle())) {
            ImageView imageView = helper.getView(R.id.item_number);
            TextSizeView tv = helper.getView(com.zenralia.phone.R.id.content);
            imageView.setImageResource(item.getIdImgae());
            tv.setTextOverFlowed(item.getTitle());
            // Marks the item once its cell has been bound; this class never reads the flag back.
            if (!item.isSize()) {
                item.setSize(true);
            }
        }


    }

    /**
     * Waits for the next layout pass and detaches itself so it runs once, then compares the text's
     * painted width with the view width: a 250px text in a 200px view drops to 12sp, otherwise
     * 14sp is used, with start ellipsizing in both cases.
     */
    public void textViewOverFlowed(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                textView.getHeight();
                int width = textView.getWidth();
                double textWidth = textView.getPaint().measureText(textView.getText().toString());
                if (textWidth > width) {
                    textView.setEllipsize(TextUtils.TruncateAt.START);
                    textView.setTextSize(12);
                } else {
                    textView.setTextSize(14);
                    textView.setEllipsize(TextUtils.TruncateAt.START);
                }
            }
        });
    }

}
