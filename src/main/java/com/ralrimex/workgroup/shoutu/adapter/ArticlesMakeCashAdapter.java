/*
 * Adapts a list of RewardPerson to item_articles_make_cash rows showing each name and money value.
 * The adapter is untyped, so convert casts each item, and any element that is not a RewardPerson
 * throws ClassCastException.
 */
package com.ralrimex.workgroup.shoutu.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrimex.workgroup.zeroDetails.base.RewardPerson;
import com.ralrimex.wq.message.R;

import java.util.List;

public class ArticlesMakeCashAdapter extends BaseQuickAdapter {


    public ArticlesMakeCashAdapter(@Nullable List data) {
        super(R.layout.item_articles_make_cash, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        bindItem(helper,(RewardPerson) item);
    }

    protected void bindItem(@NonNull BaseViewHolder helper, RewardPerson item){
        // Name and money are shown as the stored strings, with no formatting.
        helper.setText(R.id.item_name_view,item.getName());
        helper.setText(R.id.item_amount_view,item.getMoney());
    }
}
