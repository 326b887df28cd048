/*
 * Groups rule settings by module and shows them as one flat list: each module gets a header row
 * with its name and rule count, followed by one row per rule. setBeans builds the groups.
 * getItemCount, getItemViewType and onBindViewHolder each walk those groups in the same order to
 * map a position to a header or a rule, so the three walks must stay in step. Rule rows bind as in
 * RobotManualClassItemAdapter. The difference is that a row tap reaches the listener only for
 * rules with isusername, isconsumer or isaccount equal to "1".
 */
package com.ralrimex.workgroup.robot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.ralrimex.workgroup.robot.beans.RobotItemBean;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class RobotManualItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "RobotManualItemAdapter";
    /**
     * The caller's flat list as last passed to setBeans; rows are drawn from groups instead.
     */
    private List<RobotSetBean> beans=new ArrayList<>();
    /**
     * Module groups in first-seen order, rebuilt on every setBeans call.
     */
    private List<RobotItemBean> groups=new ArrayList<>();
    private Context context;
    private CommonViewListenning listener;
    private OnCheckBoxCheckChangeLisenter checkBoxListener;
    private OnRadioGroupCheckChangeLisenter radioGroupListener;


    public RobotManualItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list and regroups it. Distinct module names are collected in first-seen
     * order, then each group gathers every bean of that module in list order; for example, modules
     * A, B, A give groups A[b0, b2] and B[b1]. Every bean's getModule must be non-null because
     * equals is called on it.
     */
    public void setBeans(List<RobotSetBean> beans) {
        this.beans = beans;
        // Cleared first so repeated calls replace the groups instead of appending to them.
        groups.clear();
        LinkedHashSet<String> set=new LinkedHashSet<>();
        for (RobotSetBean bean:beans) {
            set.add(bean.getModule());
        }
        for (String name:set) {
            RobotItemBean bean=new RobotItemBean();
            bean.setModule(name);
            // Rescans the whole list for each module, so the work grows with modules times beans.
            for (RobotSetBean setBean:beans) {
                if(setBean.getModule().equals(name)){
                    bean.getSetBeens().add(setBean);
                }
            }
            groups.add(bean);
        }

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

        // pre counts rows walked so far: each group adds one for its header, then one per rule.
        // For groups A[2] and B[1], position 0 is A's header, 1 and 2 are A's rules, 3 is B's
        // header and 4 is B's rule.
        int pre=0;
        for(RobotItemBean group:groups){
            List<RobotSetBean> items=group.getSetBeens();
            // The cast relies on getItemViewType returning 1 at this same position; the header
            // reads like "A(2)".
            if(position==pre){
                ((HeadViewHolder)holder).textView.setText(group.getModule()+"("+items.size()+")");
            }
            pre++;
            for(final RobotSetBean bean:items){
                // The cast relies on getItemViewType returning 0 at this position.
                if(position==pre){
                    ItemViewHolder itemHolder=(ItemViewHolder)holder;
                    itemHolder.rightText.setText(ResourceUtil.getStringById(R.string.smsrobot_rule_detail));
                    itemHolder.checkBox.getTitleTextView().setText(bean.getName());
                    itemHolder.checkBox.getCheckBoxEx().setVisibility(View.VISIBLE);
                    itemHolder.checkBox.getCheckBoxEx().setEnabled(true);
                    // Overwrites the name set above, so the row shows setname.
                    itemHolder.checkBox.getTitleTextView().setText(bean.getSetname());
                    itemHolder.checkBox.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
//判断该规则当前商户是否开通
                    if (bean.getIsachieve().equals("0")){
                        itemHolder.checkBox.getCheckBoxEx().setEnabled(false);
                        itemHolder.checkBox.getCheckBoxEx().setChecked(false);
                        itemHolder.checkBox.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    }else{
                        // Enabled state and colour are restored for achieved rules because a
                        // recycled holder may have been disabled by an earlier rule.
                        itemHolder.checkBox.getCheckBoxEx().setEnabled(true);
                        itemHolder.checkBox.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                        if(bean.getIsused().equals("1")){
                            itemHolder.checkBox.getCheckBoxEx().setChecked(true);
                        }else {
                            itemHolder.checkBox.getCheckBoxEx().setChecked(false);
                        }
                    }
                    itemHolder.checkBox.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the opposite of the box's state at tap time to
                            // checkBoxListener, then sets the box to that state.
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
                // The minimum height comes from CustomViewUtil.computeDimension applied to 60.
                itemHolder.contentLayout.setMinimumHeight(CustomViewUtil.computeDimension(context,60));
                    itemHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // For achieved rules, the listener is called only when isusername,
                            // isconsumer or isaccount is exactly "1"; other rules do nothing on
                            // tap. Once a listener is set, these three getters are called without
                            // an empty check, so they must be non-null.
                            if (bean.getIsachieve().equals("0")){

                                Toast.makeText(context,R.string.coding_hint,Toast.LENGTH_SHORT).show();
                            }else {
                                //不同规则跳转不同
                                if(listener!=null&&(bean.getIsusername().equals("1")
                                        ||bean.getIsconsumer().equals("1")||bean.getIsaccount().equals("1"))){
                                    // Passes the flat adapter position, which counts header rows:
                                    // B's rule in the example above reports 4.
                                    listener.OnItemClick( position,bean);

                                }
                            }
                        }
                    });
                    // Set id "009", or any non-empty isusername, isconsumer or isaccount other
                    // than "0", hides the open/close buttons; textContainer stays visible either
                    // way.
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
                                // Checks isachieve again at tap time because these buttons are not
                                // disabled for unachieved rules.
                                if(bean.getIsachieve().equals("0")){
                                    Toast.makeText(context,R.string.coding_hint,Toast.LENGTH_SHORT).show();
                                }else {
                                    if(radioGroupListener!=null){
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
                // Advances past this rule whether or not it matched, keeping pre equal to the next
                // row's position.
                pre++;
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a rule row and type 1 a module header, matching getItemViewType; any
        // other type returns null.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case 0:
                ViewGroup itemLayout= (ViewGroup)inflater.inflate(R.layout.wc_robot_item_layout,null);
                return new ItemViewHolder(itemLayout);
            case 1:
                ViewGroup headLayout= (ViewGroup)inflater.inflate(R.layout.wc_robot_item_head_layout,null);
                return new HeadViewHolder(headLayout);
        }
        return null;
    }

    @Override
    public int getItemCount() {

        // Starts with one row per group header, then adds each group's rule count; groups A[2] and
        // B[1] give 2 + 3 = 5.
        int pre=groups.size();
        for(RobotItemBean bean:groups){
            pre+=bean.getSetBeens().size();
        }

        return pre;
    }

    @Override
    public int getItemViewType(int position) {
        // Walks the groups exactly as onBindViewHolder does; positions past the end fall through
        // to 0.
        int pre=0;
        for(RobotItemBean bean:groups){
            List<RobotSetBean> items=bean.getSetBeens();
            if(position==pre){
                return 1;
            }
            pre++;
            for(RobotSetBean robotBean:items){
                if(position==pre){
                    return 0;
                }
                pre++;
            }
        }
        return 0;
    }


    /**
     * Header holder; its text view is text_view in wc_robot_item_head_layout.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder{
        public View root;
        public TextView textView;
        public HeadViewHolder(View itemView) {
            super(itemView);
            root=itemView;
            textView= itemView.findViewById(R.id.text_view);
        }
    }
    /**
     * Rule row holder with the same layout and ids as the one in RobotManualClassItemAdapter.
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
     * Receives the requested check state together with its rule.
     */
    public interface OnCheckBoxCheckChangeLisenter{
        void onCheckChanged(boolean check,RobotSetBean bean);
    }

    /**
     * isOpen is true for the open button and false for the close button.
     */
    public interface OnRadioGroupCheckChangeLisenter{
        void onButtonClick(boolean isOpen,RobotSetBean bean);
    }
}
