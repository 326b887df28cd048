/*
 * Renders RewardPerson items into item_rewardpersonnel with a prompt line and a numbered name. The
 * prompt is the please_select_an_employee format string filled with the secondary value and the
 * money. convert casts each item to RewardPerson.
 */
package com.ralrimex.workgroup.zeroDetails.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrimex.workgroup.zeroDetails.base.RewardPerson;
import com.ralrimex.wq.message.R;

import java.util.List;

public class RewardPersonnelAdapter extends BaseQuickAdapter {
    public RewardPersonnelAdapter(@Nullable List data) {
        super(R.layout.item_rewardpersonnel, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        convertRewardPersonnel(helper, (RewardPerson) item);
    }

    protected void convertRewardPersonnel(@NonNull BaseViewHolder helper, RewardPerson rewardPerson) {
        // Format arguments go in this order, secondary first, then money, matching the resource's
        // placeholders.
        helper.setText(R.id.item_please_select_an_employee, mContext.getResources().getString(R.string.please_select_an_employee, rewardPerson.getSecondary(), rewardPerson.getMoney()));
        helper.setText(R.id.item_name, rewardPerson.getPersonId() + "." + rewardPerson.getName());

    }
}
