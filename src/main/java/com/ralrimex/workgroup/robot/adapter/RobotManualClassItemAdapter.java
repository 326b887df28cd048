/*
 * Shows a list of RobotSetBean rules under one header row that displays a caller-given title and
 * the rule count. Position 0 is the header (view type 1), and position n shows items[n-1] (view
 * type 0). Each rule row has a check box and, for some rules, open and close buttons. Taps are
 * passed to three optional listeners: checkBoxListener for the box, radioGroupListener for the
 * buttons and listener for the row body. Rules whose isachieve is "0" get a disabled box and a
 * font_color_D title, and their row and button taps only show a coding_hint toast.
 */
package com.ralrimex.workgroup.robot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.lisenter.CommonViewListenning;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.robot.fragment.RobotManualClassFragment;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class RobotManualClassItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "RobotManualClassItemAdapter";
    private String title;
    /**
     * Starts empty, so the list shows only the header until setData is called.
     */
    private List<RobotSetBean> items=new ArrayList<>();
    private Context context;
    private CommonViewListenning listener;
    private OnCheckBoxCheckChangeLisenter checkBoxListener;
    private OnRadioGroupCheckChangeLisenter radioGroupListener;


    public RobotManualClassItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself and redraws; the title and items.size() feed the
     * header text.
     */
    public void setData(List<RobotSetBean> items,String title) {
        this.items = items;
        this.title=title;
        notifyDataSetChanged();
    }

    public void setListener(CommonViewListenning listener) {
        this.listener = listener;
    }

    public void setCheckBoxListener(OnCheckBoxCheckChangeLisenter checkBoxListener) {
        this.checkBoxListener = checkBoxListener;
    }

    public void setRadioGroupListener(OnRadioGroupCheckChangeLisenter radioGroupListener) {
        this.radioGroupListener = radioGroupListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header text is formatted from robot_manul_head_text with the title and the item
        // count as a string; for example, 3 items pass "3".
        if(holder instanceof HeadViewHolder){
            ((HeadViewHolder) holder).textView.setText(ResourceUtil.getStringById(R.string.robot_manul_head_text,title,String.valueOf(items.size())));
        }else if(holder instanceof ItemViewHolder){

            // Offset by the header row: position 1 shows items[0], position 4 shows items[3].
            final RobotSetBean bean=items.get(position-1);
            ItemViewHolder itemHolder=(ItemViewHolder)holder;
            itemHolder.rightText.setText(ResourceUtil.getStringById(R.string.smsrobot_rule_detail));
            // The name set here is overwritten by setname two lines below, so the row shows
            // setname.
            itemHolder.checkBox.getTitleTextView().setText(bean.getName());
            itemHolder.checkBox.getCheckBoxEx().setVisibility(View.VISIBLE);
            // Visibility, enabled state and title colour are reset first because a recycled holder
            // may still carry the disabled look of a previous rule.
            itemHolder.checkBox.getCheckBoxEx().setEnabled(true);
            itemHolder.checkBox.getTitleTextView().setText(bean.getSetname());
            itemHolder.checkBox.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            //判断该规则当前商户是否开通
            if (bean.getIsachieve().equals("0")){
                // An unachieved rule is shown unchecked and disabled whatever its isused value;
                // isachieve must be non-null since equals is called on it.
                itemHolder.checkBox.getCheckBoxEx().setEnabled(false);
                itemHolder.checkBox.getCheckBoxEx().setChecked(false);
                itemHolder.checkBox.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }else{
                itemHolder.checkBox.getCheckBoxEx().setEnabled(true);
                itemHolder.checkBox.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                // Only isused "1" checks the box; any other value leaves it unchecked.
                if(bean.getIsused().equals("1")){
                    itemHolder.checkBox.getCheckBoxEx().setChecked(true);
                }else {
                    itemHolder.checkBox.getCheckBoxEx().setChecked(false);
                }
            }
            itemHolder.checkBox.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the box state at tap time, reports the opposite state to
                    // checkBoxListener, and then sets the box to that opposite state.
                    if(itemHolder.checkBox.getCheckBoxEx().isChecked()){
                        //true:false
                        if(checkBoxListener!=null){
                            checkBoxListener.onCheckChanged(false,bean);
                        }
                        itemHolder.checkBox.getCheckBoxEx().setChecked(false);
                    }else{
                        if(checkBoxListener!=null){
                            checkBoxListener.onCheckChanged(true,bean);
                        }
                        itemHolder.checkBox.getCheckBoxEx().setChecked(true);
                    }
                }
            });
            ViewUtil.show(itemHolder.checkBox);
            ViewUtil.hide(itemHolder.checkBox.getCheckBoxEx());
            // The minimum height comes from CustomViewUtil.computeDimension applied to 60 with
            // this adapter's context.
            itemHolder.contentLayout.setMinimumHeight(CustomViewUtil.computeDimension(context,60));
            itemHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e(RobotManualClassFragment.class.getSimpleName(),"contentLayout onclick");
                    // Row taps on an unachieved rule only show the coding_hint toast.
                    if (bean.getIsachieve().equals("0")){

                        Toast.makeText(context,R.string.coding_hint,Toast.LENGTH_SHORT).show();
                    }else {
                        if(listener!=null){
                            // Passes the adapter position, which counts the header: the row
                            // showing items[2] reports 3.
                            listener.OnItemClick( position,bean);
                        }
                    }
                }
            });
            // Hides the open/close buttons for set id "009" and for rules with any non-empty
            // isusername, isconsumer or isaccount other than "0". For example, isusername "" with
            // isconsumer "2" hides them, while all three null or "0" shows them. getSetid must be
            // non-null, and textContainer is visible in both branches.
            if(bean.getSetid().equals("009")||(!TextUtils.isEmpty(bean.getIsusername())&&!bean.getIsusername().equals("0"))
                    ||(!TextUtils.isEmpty(bean.getIsconsumer())&&!bean.getIsconsumer().equals("0"))
                    ||(!TextUtils.isEmpty(bean.getIsaccount())&&!bean.getIsaccount().equals("0"))){
                itemHolder.radioGroup.setVisibility(View.GONE);
                itemHolder.textContainer.setVisibility(View.VISIBLE);

            }else {
                itemHolder.textContainer.setVisibility(View.VISIBLE);
                itemHolder.radioGroup.setVisibility(View.VISIBLE);
                itemHolder.openButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The buttons check isachieve again at tap time because, unlike the check
                        // box, they are not disabled for unachieved rules.
                        if(bean.getIsachieve().equals("0")){
                            Toast.makeText(context,R.string.coding_hint,Toast.LENGTH_SHORT).show();
                        }else {

                            if(radioGroupListener!=null){
                                // The open button sends true and the close button sends false.
                                radioGroupListener.onButtonClick(true,bean);
                            }
                        }

                    }
                });

                itemHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bean.getIsachieve().equals("0")){
                            Toast.makeText(context,R.string.coding_hint,Toast.LENGTH_SHORT).show();
                        }else{
                            if(radioGroupListener!=null){
                                radioGroupListener.onButtonClick(false,bean);
                            }
                        }
                    }
                });
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type numbers must match getItemViewType: 0 gives a rule row and 1 the header; any other
        // type returns null, which getItemViewType never produces.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case 0:
                ViewGroup itemLayout= (ViewGroup)inflater.inflate(R.layout.wc_robot_item_layout,null);
                return new ItemViewHolder(itemLayout);
            case 1:
                ViewGroup headLayout= (ViewGroup)inflater.inflate(R.layout.wc_robot_manual_class_head_layout,null);
                return new HeadViewHolder(headLayout);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; 3 items make 4 rows.
        return items.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
       // Only position 0 is the header.
       if(position==0){
           return 1;
       }
       return 0;
    }

    /**
     * Holder for the header row; textView is tv_title in the head layout.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder{
        public View root;
        public TextView textView;
        public HeadViewHolder(View itemView) {
            super(itemView);
            root=itemView;
            textView= itemView.findViewById(R.id.tv_title);
        }
    }
    /**
     * Holder for a rule row; the check box and right text ids come from the com.zenralia.phone
     * resources, the rest from this module's R.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
       public SingleCheckView checkBox;
       public TextView rightText;
       public RelativeLayout contentLayout;
       public LinearLayout textContainer;
       public LinearLayout radioGroup;
       public Button openButton;
       public Button closeButton;
        public ItemViewHolder(View itemView) {
            super(itemView);
            checkBox=itemView.findViewById(com.zenralia.phone.R.id.check_box);
            rightText=itemView.findViewById(com.zenralia.phone.R.id.right_text_view);
            contentLayout=itemView.findViewById(R.id.content_layout);
            textContainer=itemView.findViewById(R.id.text_container);
            radioGroup=itemView.findViewById(R.id.radio_group);
            openButton=itemView.findViewById(R.id.open);
            closeButton=itemView.findViewById(R.id.close);
        }
    }
    /**
     * Receives the requested check state together with the rule it belongs to.
     */
    public interface OnCheckBoxCheckChangeLisenter{
        void onCheckChanged(boolean check,RobotSetBean bean);
    }

    /**
     * Receives true for the open button and false for the close button, together with the rule.
     */
    public interface OnRadioGroupCheckChangeLisenter{
        void onButtonClick(boolean isChecked,RobotSetBean robotBean);
    }
}
