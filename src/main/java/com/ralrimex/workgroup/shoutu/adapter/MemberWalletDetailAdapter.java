/*
 * Adapts RewardPerson records to item_member_wallet_detail rows with a name, a formatted money
 * amount and an optional creation time. convert casts each untyped item to RewardPerson before
 * bindItem fills the row.
 */
package com.ralrimex.workgroup.shoutu.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrimex.workgroup.zeroDetails.base.RewardPerson;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import java.util.List;

public class MemberWalletDetailAdapter extends BaseQuickAdapter {

    public MemberWalletDetailAdapter(@Nullable List data) {
        super(R.layout.item_member_wallet_detail, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        bindItem(helper, (RewardPerson)item);
    }

    protected void bindItem(@NonNull BaseViewHolder helper, RewardPerson item){
        helper.setText(R.id.item_name,item.getName());
        // The money string is inserted into the balance2_yuan resource text rather than shown raw.
        helper.setText(R.id.item_wallet,mContext.getResources().getString(R.string.balance2_yuan,item.getMoney()));
        TextView textView = helper.getView(R.id.item_time);
        // An empty creation time hides the time view; otherwise it is set visible again, since a
        // reused row may arrive with it hidden.
        if (StringUtils.isEmpty(item.getCreateTime())){
            textView.setVisibility(View.GONE);
        }else {
            textView.setVisibility(View.VISIBLE);
            String originTime = item.getCreateTime();
            // Strip the fractional seconds part, if any
            int dotIndex = originTime.lastIndexOf(".");
            // lastIndexOf means only the final dot counts: "10:05:00.123" shows as "10:05:00", and
            // a value with no dot is shown whole.
            textView.setText(dotIndex < 0 ? item.getCreateTime() : item.getCreateTime().substring(0,dotIndex));
        }
    }
}
