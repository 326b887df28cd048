/*
 * Renders RewardPerson items into item_rewardpersonnel_next_level with a reward line, a numbered
 * name and a creation time. The reward line comes from a format string resource filled with the
 * item's secondary value. convert casts each item to RewardPerson, so the list must hold only that
 * type.
 */
package com.ralrimex.workgroup.zeroDetails.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrimex.workgroup.zeroDetails.base.RewardPerson;
import com.ralrimex.wq.message.R;

import java.util.List;

public class RewardNextLevelAdapter extends BaseQuickAdapter {
    public RewardNextLevelAdapter(@Nullable List data) {
        super(R.layout.item_rewardpersonnel_next_level, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        convertRewardNextLevel(helper, (RewardPerson) item);
    }

    protected void convertRewardNextLevel(@NonNull BaseViewHolder helper, RewardPerson rewardPerson) {
        // getSecondary is passed as the only format argument of encourage_and_reward_dollar.
        helper.setText(R.id.item_encourage_and_reward_dollar, mContext.getResources().getString(R.string.encourage_and_reward_dollar, rewardPerson.getSecondary()));
        // The label is the person id, a dot, then the name; id 3 and name "A" give "3.A".
        helper.setText(R.id.tv_item_name, rewardPerson.getPersonId() + "." + rewardPerson.getName());
        helper.setText(R.id.item_time, rewardPerson.getCreateTime());

    }
}
