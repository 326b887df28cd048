/*
 * Groups RobotSetBean settings by module and shows them as one flat list: a header row for each
 * module, followed by that module's setting rows. setSetBeans builds moduleItems. getItemCount,
 * getItemViewType and onBindViewHolder each walk moduleItems in the same order, counting one slot
 * per header and one per setting, so a position resolves to the same row in all three. Each
 * setting row has a check box, a detail text block and open/close buttons whose visibility depends
 * on the bean's flags. User actions go out through three listener types rather than being written
 * into the beans, and settings whose isachieve is "0" are shown disabled and answer taps with a
 * hint toast.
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

public class RobotSetItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CommonViewListenning itemClickListener;
    private OnCheckBoxCheckChangeLisenter checkBoxListener;
    private OnRadioGroupCheckChangeLisenter radioGroupListener;

    /**
     * Holds the list last passed to setSetBeans.
     */
    private List<RobotSetBean> setBeans = new ArrayList<>();
    /**
     * Module groups in first-seen order, rebuilt on each setSetBeans call; all position arithmetic
     * walks this list.
     */
    private List<RobotItemBean> moduleItems = new ArrayList<>();
    private Context context;

    /**
     * isShow is the new check state, the opposite of what the box showed when it was tapped.
     */
    public interface OnCheckBoxCheckChangeLisenter {
        void onCheckChanged(boolean isShow, RobotSetBean setbean);
    }


    /**
     * isOpen is true for the open button. isLimited is true when the row uses the buttons-only
     * layout, which a flag equal to "1" selects.
     */
    public interface OnRadioGroupCheckChangeLisenter {
        void onButtonClick(boolean isOpen, RobotSetBean setBean, boolean isLimited);
    }

    public RobotSetItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Example: beans A(m1), B(m2), C(m1) become groups m1=[A, C] and m2=[B], giving the rows
     * header m1, A, C, header m2, B.
     */
    public void setSetBeans(List<RobotSetBean> setBeans) {
        // Cleared first so that a second call replaces the groups rather than appending to them.
        moduleItems.clear();
        this.setBeans = setBeans;
        // The LinkedHashSet drops repeated module names and keeps each name in the order it first
        // appears.
        LinkedHashSet<String> modules = new LinkedHashSet<>();
        for (RobotSetBean bean : setBeans) {
            modules.add(bean.getModule());
        }
        for (String str : modules) {
            RobotItemBean itemBean = new RobotItemBean();
            itemBean.setModule(str);
            // Each module rescans the whole input, so beans keep their input order within a group.
            for (RobotSetBean bean : setBeans) {
                if (bean.getModule().equals(str)) {
                    itemBean.getSetBeens().add(bean);
                }
            }
            moduleItems.add(itemBean);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(CommonViewListenning itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCheckBoxListener(OnCheckBoxCheckChangeLisenter checkBoxListener) {
        this.checkBoxListener = checkBoxListener;
    }

    public void setRadioGroupListener(OnRadioGroupCheckChangeLisenter radioGroupListener) {
        this.radioGroupListener = radioGroupListener;
    }
    /**
     * The walk mirrors getItemViewType: each group takes one index for its header and one per
     * setting, so the cast at a matching index is to the holder type created for that index. The
     * loop keeps walking after a match, but index only increases, so at most one slot matches.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int index = 0;
        for (RobotItemBean itembean : moduleItems) {
            final List<RobotSetBean> setBeens = itembean.getSetBeens();
            if (position == index) {
                ModuleHeaderViewHolder headview = (ModuleHeaderViewHolder) holder;
                // The header shows the module name with its setting count, for example "m1(2)".
                headview.textView.setText(itembean.getModule() + "(" + setBeens.size() + ")");
            }
            index++;
            for (final RobotSetBean setBean : setBeens) {
                if (position == index) {
                    final SetItemViewHolder viewHolder = (SetItemViewHolder) holder;
                    viewHolder.rightTextView.setText(ResourceUtil.getStringById(R.string.smsrobot_rule_detail));
                    viewHolder.checkBox.getTitleTextView().setText(setBean.getName());
                    viewHolder.checkBox.getCheckBoxEx().setVisibility(View.VISIBLE);
                    viewHolder.checkBox.getCheckBoxEx().setEnabled(true);
                    viewHolder.checkBox.getTitleTextView().setText(setBean.getSetname());
                    viewHolder.checkBox.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    // A setting that is not achieved gets a disabled, unchecked box and a greyed
                    // title, whatever isused holds.
                    if (setBean.getIsachieve().equals("0")) {
                        viewHolder.checkBox.getCheckBoxEx().setEnabled(false);
                        viewHolder.checkBox.getCheckBoxEx().setChecked(false);
                        viewHolder.checkBox.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    } else {
                        viewHolder.checkBox.getCheckBoxEx().setEnabled(true);
                        viewHolder.checkBox.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                        // Only "1" counts as in use.
                        if (setBean.getIsused().equals("1")) {
                            viewHolder.checkBox.getCheckBoxEx().setChecked(true);
                        } else {
                            viewHolder.checkBox.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // The box is read before it is flipped by hand. If it was checked, the handler
                    // reports false and unchecks it; if it was unchecked, it reports true and
                    // checks it. The box flips even when no listener is set.
                    viewHolder.checkBox.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (viewHolder.checkBox.getCheckBoxEx().isChecked()) {
                                if (checkBoxListener != null) {
                                    checkBoxListener.onCheckChanged(false, setBean);
                                }
                                viewHolder.checkBox.getCheckBoxEx().setChecked(false);
                            } else {
                                if (checkBoxListener != null) {
                                    checkBoxListener.onCheckChanged(true, setBean);
                                }
                                viewHolder.checkBox.getCheckBoxEx().setChecked(true);
                            }
                        }
                    });
                    ViewUtil.show(viewHolder.checkBox);
                    viewHolder.contentLayout.setMinimumHeight(CustomViewUtil.computeDimension(context, 60));
                    // Passes the adapter position, which counts the header rows before it, not the
                    // index within the module; in the setSetBeans example, C is reported as
                    // position 2.
                    viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (setBean.getIsachieve().equals("0")) {
                                Toast.makeText(context, R.string.coding_hint, Toast.LENGTH_SHORT).show();
                            } else {
                                if (itemClickListener != null) {
                                    itemClickListener.OnItemClick(position, setBean);
                                }
                            }
                        }
                    });

                    // Example: isusername "2" with the other flags empty passes this test but
                    // fails the inner one, so the row shows only the text. isconsumer "1" passes
                    // both tests and shows only the buttons. A row with all flags empty or "0" and
                    // a setid other than "009" goes to the last branch.
                    if (setBean.getSetid().equals("009")
                            || (!TextUtils.isEmpty(setBean.getIsusername()) && !setBean.getIsusername().equals("0"))
                            || (!TextUtils.isEmpty(setBean.getIsconsumer()) && !setBean.getIsconsumer().equals("0"))
                            || (!TextUtils.isEmpty(setBean.getIsaccount()) && !setBean.getIsaccount().equals("0"))) {
                        /*
                        设置项为 009，或有条件标记不为 0
                         */
                        if((!TextUtils.isEmpty(setBean.getIsusername()) && setBean.getIsusername().equals("1"))
                                || (!TextUtils.isEmpty(setBean.getIsconsumer()) && setBean.getIsconsumer().equals("1"))
                                || (!TextUtils.isEmpty(setBean.getIsaccount()) && setBean.getIsaccount().equals("1"))){
                            // 有条件标记为 1：只显示开关按钮
                            viewHolder.textContainer.setVisibility(View.GONE);
                            // Button presses in this layout report isLimited true.
                            viewHolder.radioGroup.setVisibility(View.VISIBLE);
                            viewHolder.openButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The same isachieve guard as the row tap, so a disabled
                                    // setting never reaches the radio group listener.
                                    if (setBean.getIsachieve().equals("0")) {
                                        Toast.makeText(context, R.string.coding_hint, Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (radioGroupListener != null) {
                                            radioGroupListener.onButtonClick(true, setBean, true);
                                        }
                                    }
                                }
                            });
                            viewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (setBean.getIsachieve().equals("0")) {
                                        Toast.makeText(context, R.string.coding_hint, Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (radioGroupListener != null) {
                                            radioGroupListener.onButtonClick(false, setBean, true);
                                        }
                                    }
                                }
                            });
                        }else {
                            // 其余情况：只显示文字
                            viewHolder.radioGroup.setVisibility(View.GONE);
                            // This branch sets no button listeners; the buttons are hidden.
                            viewHolder.textContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        /*
                        不包含条件：文字和开关按钮都显示
                         */
                        viewHolder.textContainer.setVisibility(View.VISIBLE);
                        // Buttons in this layout report isLimited false; otherwise they behave as
                        // in the limited branch.
                        viewHolder.radioGroup.setVisibility(View.VISIBLE);
                        viewHolder.openButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (setBean.getIsachieve().equals("0")) {
                                    Toast.makeText(context, R.string.coding_hint, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (radioGroupListener != null) {
                                        radioGroupListener.onButtonClick(true, setBean, false);
                                    }
                                }
                            }
                        });
                        viewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (setBean.getIsachieve().equals("0")) {
                                    Toast.makeText(context, R.string.coding_hint, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (radioGroupListener != null) {
                                        radioGroupListener.onButtonClick(false, setBean, false);
                                    }
                                }
                            }
                        });
                    }
                }
                // Advances past each setting whether or not it matched, which keeps index aligned
                // with getItemViewType.
                index++;
            }
        }
    }

    /**
     * Type 0 is a setting row and type 1 a module header; any other type would leave the holder
     * null, but getItemViewType returns only 0 or 1.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.wc_robot_item_layout, null);
                viewHolder = new SetItemViewHolder(itemView);
                break;
            case 1:
                itemView = (ViewGroup) inflater.inflate(R.layout.wc_robot_item_head_layout, null);
                viewHolder = new ModuleHeaderViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // One row per module header plus one per setting, so three beans in two modules give 5
        // rows.
        int count = moduleItems.size();
        for (RobotItemBean itembean : moduleItems) {
            count = count + itembean.getSetBeens().size();
        }
        return count;
    }

    /**
     * Returns 1 at a header slot and 0 at a setting slot; a position past the end also falls
     * through to 0.
     */
    @Override
    public int getItemViewType(int position) {
        int index = 0;
        for (RobotItemBean itembean : moduleItems) {
            List<RobotSetBean> setBeens = itembean.getSetBeens();
            if (position == index) {
                return 1;
            }
            index++;
            for (RobotSetBean setBean : setBeens) {
                if (position == index) {
                    return 0;
                }
                index++;
            }
        }
        return 0;
    }

    /**
     * Holder for a module header row; only textView is filled on bind.
     */
    public class ModuleHeaderViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView textView;


        public ModuleHeaderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            textView = (TextView) itemView.findViewById(R.id.text_view);
        }
    }

    /**
     * Holder for a setting row. rightTextView gets the rule-detail label, textContainer and
     * radioGroup are shown or hidden by the bean's flags, and openButton and closeButton report to
     * the radio group listener.
     */
    public class SetItemViewHolder extends RecyclerView.ViewHolder {
        public SingleCheckView checkBox;
        public RelativeLayout contentLayout;
        public LinearLayout textContainer;
        public LinearLayout radioGroup;
        public TextView rightTextView;
        public Button openButton;
        public Button closeButton;


        public SetItemViewHolder(View itemView) {
            super(itemView);
            checkBox = (SingleCheckView) itemView.findViewById(com.zenralia.phone.R.id.check_box);
            rightTextView = (TextView) itemView.findViewById(com.zenralia.phone.R.id.right_text_view);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
            textContainer = (LinearLayout) itemView.findViewById(R.id.text_container);
            radioGroup = (LinearLayout) itemView.findViewById(R.id.radio_group);
            openButton = (Button) itemView.findViewById(R.id.open);
            closeButton = (Button) itemView.findViewById(R.id.close);
        }
    }
}
