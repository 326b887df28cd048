/*
 * Lists marketing entries as numbered titles above a marquee-controllable content line, and
 * highlights entries flagged by isOnclick with a different title colour and a visible "use"
 * marker.
 */
package com.ralrimex.workgroup.workbench.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.workbench.dummy.WorkbenchMarketing;
import com.ralrimex.wq.message.R;

import java.util.List;

public class WorkbenchMarketingStaffAdapter extends BaseQuickAdapter<WorkbenchMarketing, BaseViewHolder> {

    public WorkbenchMarketingStaffAdapter(@Nullable List<WorkbenchMarketing> data) {
        super(R.layout.item_workbench_marketing_staff);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WorkbenchMarketing workbenchMarketing) {
        // A flagged entry gets color_F28000 and its use marker shown; an unflagged entry gets
        // color_00c6c3 and the marker hidden, so the colour and the marker always change together.
        int textColor = this.mContext.getResources().getColor(workbenchMarketing.isOnclick() ?  R.color.color_F28000 : com.zenralia.phone.R.color.color_00c6c3);
        helper.setTextColor(R.id.item_marketing_title, textColor);
        helper.setVisible(R.id.item_marketing_use, workbenchMarketing.isOnclick());
        // The int sum is evaluated before string concatenation, so the numbering is 1-based:
        // position 0 with title "Sales" shows "1.Sales".
        helper.setText(R.id.item_marketing_title, helper.getAdapterPosition() + 1 + "." + workbenchMarketing.getTitle());
        MarqueeControllableTextView tx = helper.getView(R.id.item_marketing_content);
        tx.setControllable(true);
        helper.setText(R.id.item_marketing_content, workbenchMarketing.getContent());
    }

}
