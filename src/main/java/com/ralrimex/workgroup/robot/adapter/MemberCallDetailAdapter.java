/*
 * Shows member call details as a RecyclerView: a fixed title row, a fixed column-header row, then
 * one row per MemberCallDetailBean. getItemViewType maps position 0 to type 0, position 1 to type
 * 1 and every later position to type 2, and onCreateViewHolder inflates the matching holder for
 * each type. Member rows read beans at position minus 2. They let the user pick a gender by
 * writing "1" or "0" straight into the bean and rebinding the whole list. Nickname taps go to the
 * CommonViewListenning listener with the bean's list index.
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
import com.ralrimex.workgroup.robot.beans.MemberCallDetailBean;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class MemberCallDetailAdapter extends RecyclerView.Adapter{

    /**
     * Starts empty, so getItemCount returns 2 and only the two header rows show until setBeans is
     * called.
     */
    private List<MemberCallDetailBean> beans=new ArrayList<>();
    /**
     * Optional; nickname taps are dropped while it is null.
     */
    private CommonViewListenning listener;
    private Context context;

    /**
     * Returns the same list the rows edit, so gender choices made in the check boxes can be read
     * here.
     */
    public List<MemberCallDetailBean> getBeans() {
        return beans;
    }

    public MemberCallDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself and redraws every row; the list must not be null
     * because getItemCount calls size on it.
     */
    public void setBeans(List<MemberCallDetailBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type numbers must match getItemViewType: 0 is the title row, 1 the column header,
        // anything else a member row.
        if (viewType==0){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wc_robot_head,null);
            return new TitleHeadViewHolder(view);
        }else if (viewType==1){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wc_remind_delivery_fragment_head_item_layout,null);
            return new HeadItemViewHolder(view);

        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_robot_item,null);
            return new MemberViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleHeadViewHolder){

            ((TitleHeadViewHolder) holder).titleView.setText("亲~请确认员工称呼明细~");

        }else if (holder instanceof HeadItemViewHolder){
            HeadItemViewHolder viewHolder=(HeadItemViewHolder)holder;
            viewHolder.colleagueView.setText(R.string.colleague);
            viewHolder.sexView.setText(R.string.sex);
            viewHolder.nicknameView.setText(R.string.people_nickname);
        }else if (holder instanceof MemberViewHolder){
            // Offset by the two header rows: adapter position 2 shows beans[0], position 5 shows
            // beans[3].
            final MemberCallDetailBean bean=beans.get(position-2);
            final MemberViewHolder memberHolder=(MemberViewHolder)holder;

            // Falls back to the member field when the display name is null or empty.
            if(TextUtils.isEmpty(bean.getMembername())){

                memberHolder.nameView.setText(bean.getMember());

            }else {

                memberHolder.nameView.setText(bean.getMembername());
            }
            memberHolder.nicknameView.setText(bean.getNickname());
            memberHolder.nicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // Reports the bean's index in beans, not the adapter position; both values
                        // are captured when the row is bound.
                        listener.OnItemClick(position-2,bean);
                    }
                }
            });
            memberHolder.femaleCheckView.getTitleTextView().setText("女");
            memberHolder.maleCheckView.getTitleTextView().setText("男");
            // Only the value "1" selects male; any other value, such as "0", shows female, and
            // gender must be non-null since equals is called on it. The selected side's title gets
            // font_color_orange and the other font_color_D.
            if(bean.getGender().equals("1")){
                memberHolder.maleCheckView.getCheckBoxEx().setChecked(true);
                memberHolder.femaleCheckView.getCheckBoxEx().setChecked(false);

                memberHolder.femaleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                memberHolder.maleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            }
            else {
                memberHolder.maleCheckView.getCheckBoxEx().setChecked(false);
                memberHolder.femaleCheckView.getCheckBoxEx().setChecked(true);
                memberHolder.femaleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                memberHolder.maleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }

            // Each bind replaces the previous listener, so a recycled holder always acts on the
            // bean it was bound to last.
            memberHolder.maleCheckView.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when the male box reads unchecked, so a tap writes either "1" or
                    // "0" and never leaves the gender empty.
                    if(!memberHolder.maleCheckView.getCheckBoxEx().isChecked()){

                        memberHolder.maleCheckView.getCheckBoxEx().setChecked(true);
                        memberHolder.femaleCheckView.getCheckBoxEx().setChecked(false);
                        bean.setGender("1");
                        // Rebinds all rows so the box states and title colours set in
                        // onBindViewHolder follow the new gender.
                        notifyDataSetChanged();
                    }
                }
            });
            memberHolder.femaleCheckView.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!memberHolder.femaleCheckView.getCheckBoxEx().isChecked()){

                        // Writes the bean before changing the boxes; the order makes no difference
                        // because the rebind that follows reads the bean.
                        bean.setGender("0");
                        memberHolder.femaleCheckView.getCheckBoxEx().setChecked(true);
                        memberHolder.maleCheckView.getCheckBoxEx().setChecked(false);
                        notifyDataSetChanged();
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Adds the two fixed header rows; with 3 beans the list has 5 rows.
        return beans.size()+2;
    }

    public void setListener(CommonViewListenning listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return 0;
        }
        if(position==1){
            return 1;
        }
        return 2;
    }
    /**
     * Holder for the single title row at position 0.
     */
    class TitleHeadViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        public TitleHeadViewHolder(View view) {
            super(view);
            this.titleView=view.findViewById(R.id.tv_title);
        }
    }
    /**
     * Holder for the column-header row at position 1; its three labels come from string resources.
     */
    class HeadItemViewHolder extends RecyclerView.ViewHolder{

        TextView colleagueView;
        TextView sexView;
        TextView nicknameView;
        public HeadItemViewHolder(View view) {
            super(view);
            colleagueView=view.findViewById(R.id.head_data1);
            sexView=view.findViewById(R.id.head_data2);
            nicknameView=view.findViewById(R.id.head_data3);
        }
    }
    /**
     * Holder for a member row; the bind code labels check_view1 as the female choice and
     * check_view2 as the male one.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        TextView nicknameView;
        SingleCheckView femaleCheckView;
        SingleCheckView maleCheckView;
        public MemberViewHolder(View view) {
            super(view);
            nameView=view.findViewById(R.id.robot_item_name);
            nicknameView=view.findViewById(R.id.robot_item_nickname);
            femaleCheckView=view.findViewById(R.id.check_view1);
            maleCheckView=view.findViewById(R.id.check_view2);
        }
    }
    /**
     * Callback pairing a check state with the member's bean.
     */
    public interface OnCheckBoxCheckChangeLisenter{
        void onCheckChanged(boolean check, MemberCallDetailBean bean);
    }
}
