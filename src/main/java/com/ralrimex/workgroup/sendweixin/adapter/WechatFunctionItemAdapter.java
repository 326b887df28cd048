/*
 * Shows a list of auto-receive function items, each with a check box and a row that can be tapped.
 * A string flag on each item decides the row's state: "0" for isachieve greys the title and
 * disables the box, and otherwise the box is checked when isused is "1". Taps are reported through
 * two optional listeners, one for check changes and one for row clicks. Rows of unfinished
 * functions show a toast instead of calling the row listener.
 */
package com.ralrimex.workgroup.sendweixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.lisenter.CommonViewListenning;
import com.ralrimex.workgroup.sendweixin.beans.WechatAutoReceiveType;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class WechatFunctionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by reference in setItems, not copied, so a caller that changes the list later must
     * notify the adapter itself.
     */
    private List<WechatAutoReceiveType> items = new ArrayList<WechatAutoReceiveType>();
    private CommonViewListenning itemClickListener;
    private OnCheckBoxCheckChangeLisenter checkListener;

    private List<SingleCheckView> checkBoxes = new ArrayList<>();

    /**
     * Redraws every row; a null list would make getItemCount throw.
     */
    public void setItems(List<WechatAutoReceiveType> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(CommonViewListenning itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCheckListener(OnCheckBoxCheckChangeLisenter checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        if (holder instanceof ItemHolder) {
            final WechatAutoReceiveType item = items.get(position);
            ItemHolder viewHolder = (ItemHolder) holder;
            viewHolder.rightText.setText(ResourceUtil.getStringById(R.string.smsrobot_rule_detail));
            checkBoxes.add(viewHolder.checkBox);
            viewHolder.checkBox.getTitleTextView().setText(items.get(position).getName());
            viewHolder.checkBox.getCheckBoxEx().setVisibility(View.VISIBLE);
            // Precondition: getIsachieve and getIsused must not return null, because equals is
            // called on their results.
            if(item.getIsachieve().equals("0")){
                viewHolder.checkBox.getCheckBoxEx().setEnabled(false);
                viewHolder.checkBox.getCheckBoxEx().setChecked(false);
                viewHolder.checkBox.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else {
                viewHolder.checkBox.getCheckBoxEx().setEnabled(true);
                viewHolder.checkBox.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                if (items.get(position).getIsused().equals("1")) {
                    viewHolder.checkBox.getCheckBoxEx().setChecked(true);
                } else {
                    viewHolder.checkBox.getCheckBoxEx().setChecked(false);
                }
            }
            viewHolder.checkBox.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the box's current state, reports the opposite state to checkListener,
                    // and then sets that state on the box; for example, a checked box reports
                    // false and ends up unchecked.
                    if (((ItemHolder) holder).checkBox.getCheckBoxEx().isChecked()) {
                        if (checkListener != null){
                            checkListener.onCheckChanged(false, item);
                        }
                        ((ItemHolder) holder).checkBox.getCheckBoxEx().setChecked(false);
                    } else {
                        if (checkListener != null){
                            checkListener.onCheckChanged(true, items.get(position));
                        }
                        ((ItemHolder) holder).checkBox.getCheckBoxEx().setChecked(true);
                    }
                }
            });
            ViewUtil.show(viewHolder.checkBox);

            // The minimum row height is computed from 60 by CustomViewUtil for this context.
            viewHolder.contentLayout.setMinimumHeight(CustomViewUtil.computeDimension(context,60));
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position and item used here are the ones captured at bind time, so a row
                    // is only up to date after it is bound again.
                    if(item.getIsachieve().equals("0")){
                        Toast.makeText(context, R.string.coding_hint,Toast.LENGTH_SHORT).show();
                    } else {
                        if (itemClickListener != null) {
                            itemClickListener.OnItemClick(position, item);
                        }
                    }
                }
            });
        }
    }

    /**
     * Set only by the constructor and used for the row height and the toast.
     */
    private Context context;

    public WechatFunctionItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Every row uses the same layout, regardless of viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_sms_item_functionitem_common_layout, null);
        return new ItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always the same value, so a single view type and holder kind is in use.
        return 2;
    }

    public interface OnCheckBoxCheckChangeLisenter{
        /**
         * isCheck is the new state the box is about to take, not the state it had before the tap.
         */
        void onCheckChanged(boolean isCheck, WechatAutoReceiveType type);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public SingleCheckView checkBox;
        public TextView rightText;
        public RelativeLayout contentLayout;

        public ItemHolder(View view) {
            super(view);
            // The check box and right text come from the phone library's ids, while the content
            // layout comes from this module's R.
            checkBox = (SingleCheckView) view.findViewById(com.zenralia.phone.R.id.check_box);
            rightText = (TextView) view.findViewById(com.zenralia.phone.R.id.right_text_view);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        }
    }
}
