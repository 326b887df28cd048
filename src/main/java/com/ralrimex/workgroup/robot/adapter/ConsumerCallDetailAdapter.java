/*
 * Shows a list whose first row is a title, second row a column header, and every later row one
 * ConsumerCallDetailBean for checking how a customer is addressed. getItemCount, getItemViewType
 * and onBindViewHolder all assume those two fixed rows, so a consumer's list index is its row
 * position minus 2. Tapping a nickname passes that index and the bean to the registered
 * CommonViewListenning. The two gender check views write "1" or "0" straight into the bean and
 * then rebind the whole list, so every row's checks and colours follow the stored gender.
 */
package com.ralrimex.workgroup.robot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.lisenter.CommonViewListenning;
import com.ralrimex.workgroup.robot.beans.ConsumerCallDetailBean;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class ConsumerCallDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private CommonViewListenning itemClickListener;
    /**
     * Backing list. It starts empty, so the adapter shows only the two fixed rows until data
     * arrives, and setConsumerCalls replaces the reference wholesale.
     */
    private List<ConsumerCallDetailBean> consumerCalls = new ArrayList<>();

    public ConsumerCallDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, so gender changes made through the check views are visible to the
     * caller through it.
     */
    public List<ConsumerCallDetailBean> getConsumerCalls() {
        return consumerCalls;
    }

    /**
     * Keeps the caller's list reference and rebinds every row, so later changes to that list show
     * after the next refresh.
     */
    public void setConsumerCalls(List<ConsumerCallDetailBean> consumerCalls) {
        this.consumerCalls = consumerCalls;
        notifyDataSetChanged();
    }

    /**
     * Type 0 gets the title layout, type 1 the column-header layout, and any other type the
     * consumer row layout, matching the three values getItemViewType returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            //head
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_robot_head, null);
            viewHolder = new TitleViewHolder(rowView);
        } else if(viewType == 1) {
            //sub-head
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_remind_delivery_fragment_head_item_layout, null);
            viewHolder = new HeadViewHolder(rowView);
        } else {
            //normal
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_robot_item, null);
            viewHolder = new ConsumerViewHolder(rowView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // The title is a fixed string, not a resource.
            titleViewHolder.titleTextView.setText("亲~请确认客户称呼明细~");
        } else if (holder instanceof HeadViewHolder) {
            //sub-head
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            headViewHolder.customerTextView.setText(R.string.customer);
            headViewHolder.sexTextView.setText(R.string.sex);
            headViewHolder.nicknameHeaderTextView.setText(R.string.people_nickname);
        } else if (holder instanceof ConsumerViewHolder) {
            // Rows 0 and 1 are the title and header, so row 2 shows element 0, row 3 element 1,
            // and so on.
            final ConsumerCallDetailBean callBean = consumerCalls.get(position - 2);
            final ConsumerViewHolder consumerViewHolder = (ConsumerViewHolder) holder;
            // An empty display name falls back to the consumer field.
            if (TextUtils.isEmpty(callBean.getName())) {
                consumerViewHolder.nameTextView.setText(callBean.getConsumer());
            } else {
                consumerViewHolder.nameTextView.setText(callBean.getName());
            }
            // A stored nickname is drawn in colour M; without one the row shows a placeholder
            // prompt in colour D, and it can still be tapped.
            if (!TextUtils.isEmpty(callBean.getNickname())) {
                consumerViewHolder.nicknameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                consumerViewHolder.nicknameTextView.setText(callBean.getNickname());
            } else {
                consumerViewHolder.nicknameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                consumerViewHolder.nicknameTextView.setText("请输入");
            }
            // The listener field is read at click time, so a listener set after binding still
            // receives taps; with none set, taps do nothing.
            consumerViewHolder.nicknameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.OnItemClick(position - 2, callBean);
                    }
                }
            });

            consumerViewHolder.femaleCheckView.getTitleTextView().setText("女");
            consumerViewHolder.maleCheckView.getTitleTextView().setText("男");

            // Only the exact value "1" selects male; any other string, such as "0" or an empty
            // one, shows female. The selected side's title turns orange and the other uses colour
            // D.
            if (callBean.getGender().equals("1")) {
                consumerViewHolder.maleCheckView.getCheckBoxEx().setChecked(true);
                consumerViewHolder.femaleCheckView.getCheckBoxEx().setChecked(false);
                consumerViewHolder.femaleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                consumerViewHolder.maleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            } else {
                consumerViewHolder.maleCheckView.getCheckBoxEx().setChecked(false);
                consumerViewHolder.femaleCheckView.getCheckBoxEx().setChecked(true);
                consumerViewHolder.femaleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                consumerViewHolder.maleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
            // Acts only if male is not already checked. It checks male, unchecks female, stores
            // "1" in the bean, then notifyDataSetChanged rebinds so the title colours follow the
            // new value.
            consumerViewHolder.maleCheckView.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!consumerViewHolder.maleCheckView.getCheckBoxEx().isChecked()) {
                        consumerViewHolder.maleCheckView.getCheckBoxEx().setChecked(true);
                        consumerViewHolder.femaleCheckView.getCheckBoxEx().setChecked(false);
                        callBean.setGender("1");
                        notifyDataSetChanged();
                    }
                }
            });

            // Mirrors the male handler but stores "0"; a tap on the side that is already checked
            // changes nothing.
            consumerViewHolder.femaleCheckView.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!consumerViewHolder.femaleCheckView.getCheckBoxEx().isChecked()) {
                        callBean.setGender("0");
                        consumerViewHolder.femaleCheckView.getCheckBoxEx().setChecked(true);
                        consumerViewHolder.maleCheckView.getCheckBoxEx().setChecked(false);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one per consumer, so 3 consumers give 5 rows.
        return consumerCalls.size() + 2;
    }

    public void setItemClickListener(CommonViewListenning itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The type depends only on position: 0 is the title, 1 the header, and every position from 2
     * on is a consumer row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0; // Head
        } else if (position == 1) {
            return 1; // Sub-head
        } else {
            return 2; // Consumers
        }
    }

    /**
     * Holder for the title row; only its tv_title view is used.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;

        public TitleViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for the column-header row; its three cells are filled from string resources on bind.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView customerTextView;
        TextView sexTextView;
        TextView nicknameHeaderTextView;

        public HeadViewHolder(View view) {
            super(view);
            customerTextView = (TextView) view.findViewById(R.id.head_data1);
            sexTextView = (TextView) view.findViewById(R.id.head_data2);
            nicknameHeaderTextView = (TextView) view.findViewById(R.id.head_data3);
        }
    }

    /**
     * Holder for a consumer row. The bind code labels check_view1 as the female option and
     * check_view2 as the male one.
     */
    class ConsumerViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView nicknameTextView;
        SingleCheckView femaleCheckView;
        SingleCheckView maleCheckView;

        public ConsumerViewHolder(View view) {
            super(view);
            nameTextView = (TextView) view.findViewById(R.id.robot_item_name);
            nicknameTextView = (TextView) view.findViewById(R.id.robot_item_nickname);
            femaleCheckView = (SingleCheckView) view.findViewById(R.id.check_view1);
            maleCheckView = (SingleCheckView) view.findViewById(R.id.check_view2);
        }
    }
}
