/*
 * Renders FissionList items into the item_fission_dl row: a name from getReder, read and share
 * counts wrapped in Chinese labels, a photo view, and two clickable child views. convert casts
 * each item to FissionList, so the data list must hold only that type or binding throws
 * ClassCastException.
 */
package com.ralrimex.workgroup.zeroDetails.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.zeroDetails.entity.FissionList;
import com.ralrimex.wq.message.R;

import java.util.List;

public class FissionAdapter extends BaseQuickAdapter {
    public FissionAdapter(List data) {
        super(R.layout.item_fission_dl, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        convertFission(helper, (FissionList) item);
    }

    protected void convertFission(@NonNull BaseViewHolder helper, FissionList item) {

        helper.setText(R.id.item_name, item.getReder());
        // The count goes between the two label parts; a readNum of 12 shows as "阅读12人".
        helper.setText(R.id.item_readNum, "阅读" + item.getReadNum() + "人");
        helper.setText(R.id.item_fission, "裂变" + item.getShareNum() + "人");

        // None of the item's values reach this photo call, so every row passes the same arguments.
        LoadPhotoManager.getInstanceWithContext(mContext).displayPhotoWithFallback(helper.getView(R.id.item_photo), "", ":");
        // Taps on these two child views go to the adapter's OnItemChildClickListener, not to its
        // item click listener.
        helper.addOnClickListener(R.id.item_detail_page, R.id.item_relation);
    }
}
