/*
 * Renders FissionList items into the item_fission row as a level label plus share and read counts.
 * convert casts each item to FissionList, so any other type in the list throws ClassCastException.
 */
package com.ralrimex.workgroup.zeroDetails.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrimex.workgroup.zeroDetails.entity.FissionList;
import com.ralrimex.wq.message.R;

import java.util.List;

public class FissionLevelAdapter extends BaseQuickAdapter {
    public FissionLevelAdapter(List data) {
        super(R.layout.item_fission, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        convertLevel(helper, (FissionList) item);
    }

    protected void convertLevel(@NonNull BaseViewHolder helper, FissionList item) {

        // The level goes between two label parts; level 2 shows as "第2层".
        helper.setText(R.id.item_level, "第" + item.getLevel() + "层");
        helper.setText(R.id.item_shareNum, item.getShareNum() + "人分享");
        helper.setText(R.id.item_readNum, item.getReadNum() + "人阅读");

    }
}
