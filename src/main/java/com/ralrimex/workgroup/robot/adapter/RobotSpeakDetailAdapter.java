/*
 * Shows a robot's speech lines from a RobotSetBean in a MyRecyclerView and lets the user add,
 * edit, tick, reorder and delete them, saving each change through
 * LogicHttpImpl.updateRobotMsgTemplte. The bean's value1, value2 and value3 strings hold
 * ';'-separated lists that are parsed once into beforeItems, textItems and checkStates, and each
 * change writes a new joined string into the bean before the request is sent. On success the
 * in-memory list is updated and the rows redrawn; on failure the bean strings are rebuilt from, or
 * restored to, the unchanged state. Row layout depends on a test of the bean's module and set
 * name: when it holds, the rows are a header, a sub header, the before items, a footer, a second
 * sub header, the text items and a second footer; otherwise they are a header followed by the text
 * items. Row positions are turned into list indexes by subtracting these section offsets, and the
 * bind, move and delete callbacks all use the same offsets.
 */
package com.ralrimex.workgroup.robot.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.robot.fragment.RobotSetFragment;
import com.ralrimex.workgroup.view.myrecyclerview.MyLinearLayoutManager;
import com.ralrimex.workgroup.view.myrecyclerview.MyRecyclerView;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 机器人话术明细的列表适配器，支持编辑、拖动排序与删除
 */

public class RobotSpeakDetailAdapter    extends MyRecyclerView.Adapter<MyRecyclerView.MyViewHolder> implements ItemTouchHelperAdapter{
    private static final String TAG = "c";

    /**
     * Used to inflate rows, build dialogs, read strings and create the LogicHttpImpl for each
     * request.
     */
    private Context context;

    /**
     * Mirrors robotSet value1; in the two-section layout the entry at index i is shown at row i +
     * 2.
     */
    private List<String> beforeItems=new ArrayList<>();//存放放引导拓客扫描二维码之前的话

    /**
     * Mirrors robotSet value2; shown at row i + 1 in the single-list layout and at row i +
     * beforeItems.size() + 4 in the two-section layout.
     */
    private List<String> textItems=new ArrayList<>();//存放的引导拓客扫描二维码之后的话

    /**
     * Mirrors robotSet value3 as "1"/"0" strings. In the two-section layout index i belongs to
     * beforeItems[i], otherwise to textItems[i], which is why moves and deletes change it together
     * with that list.
     */
    private List<String> checkStates=new ArrayList<>();//存放对应状态的值

    /**
     * Sent whole on every update; its value strings are overwritten before each request, so until
     * the response arrives it holds the pending state rather than what the lists show.
     */
    private RobotSetBean robotSet;

    /**
     * Used only to scroll to the new row after a successful add.
     */
    private MyLinearLayoutManager layoutManager;





    /**
     * Returns the adapter's own list, so callers see later edits and rollbacks.
     */
    public List<String> getBeforeItems() {
        return beforeItems;
    }

    public List<String> getTextItems() {
        return textItems;
    }

    public RobotSetBean getRobotSet() {
        return robotSet;
    }


    /**
     * The lists must be filled before initViews and before any row is bound, since both read
     * robotSet and the lists; robotSet must be non-null because loadValues dereferences it.
     */
    public RobotSpeakDetailAdapter(Context context, RobotSetBean robotSet, View inflateView, MyLinearLayoutManager layoutManager) {
        this.robotSet = robotSet;
        this.context=context;
        this.layoutManager = layoutManager;
        loadValues();
        initViews(inflateView);
    }

    /**
     * 加载 服务器 设置项 返回的字符串
     */

    private void loadValues() {
        // parseValues appends, and the lists are empty only at construction, so this runs once.
        parseValues(robotSet.getValue1(),beforeItems);
        parseValues(robotSet.getValue2(),textItems);
        parseValues(robotSet.getValue3(),checkStates);
    }

    /**
     * Splits on ';' with String.split, which drops trailing empty pieces: "a;b;;" gives [a, b]
     * while "a;;b" keeps the empty middle entry. A value that StringUtil.isNotEmpty rejects adds
     * nothing.
     */
    private void parseValues(String value , List<String> items) {
        if (StringUtil.isNotEmpty(value)) {
            String[] s = value.split(";");
            StringBuffer sb = new StringBuffer();

            for (String str : s) {
               items.add(str);
            }
        }
    }

    /**
     * Inverse of parseValues: [a, b, c] becomes "a;b;c", a single element is returned alone, and
     * an empty list gives "". The result is what gets stored back into robotSet before each
     * request.
     */
    private String joinValues(List<String> valuesList) {
        StringBuffer values=new StringBuffer();
        for(int i=0;i<valuesList.size();i++){
            values.append(valuesList.get(i));
            if(i!=valuesList.size()-1){
                values.append(";");
            }
        }
        return values.toString();
    }

    private Button previewButton;//预览按钮
    private Button cancelButton;//撤销,返回按钮
    private Button submitButton;//发布按钮
    private LinearLayout threeButtonLayout;//底部的linear

    /**
     * The preview and cancel buttons are always hidden; the submit button is relabelled as the add
     * action and adds to textItems at position 0.
     */
    private void initViews(View inflateView) {
        previewButton = (Button) inflateView.findViewById(R.id.preview);
        cancelButton = (Button) inflateView.findViewById(com.quarefen.zerocode.R.id.cancel);
        submitButton = (Button) inflateView.findViewById(R.id.submit);
        submitButton.setText(ResourceUtil.getStringById(R.string.robot_add_item));
        threeButtonLayout = (LinearLayout) inflateView.findViewById(R.id.three_button);

        ViewUtil.hide(previewButton);
        ViewUtil.hide(cancelButton);
        ViewUtil.show(threeButtonLayout);

        // The bar is shown first, then hidden only for the first module literal paired with a set
        // name other than the one checked here; the other two listed modules, and any module not
        // listed, keep it visible.
        if("\u673a\u5668\u4eba\u5f15\u6d41\u62d3\u5ba2".equals(robotSet.getModule())){
            if("\u5e97\u5916\u63fd\u5ba2\u5f15\u6d41".equals(robotSet.getSetname())){
                ViewUtil.show(threeButtonLayout);
            }else{
                ViewUtil.hide(threeButtonLayout);
            }
        }else if("\u673a\u5668\u4eba\u81ea\u52a8\u9500\u552e".equals(robotSet.getModule())||
                "\u673a\u5668\u4eba\u8fce\u5bbe".equals(robotSet.getModule())){
            ViewUtil.show(threeButtonLayout);

        }

        //点击添加条目
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For these two set names the new row gets a template string from resources
                // without a dialog and is edited later through bindClickableText; other set names
                // ask for the text first.
                if("\u4eba\u8138\u8bc6\u522b\u8fce\u5bbe".equals(robotSet.getSetname())
                        ||"\u4eba\u8138\u8bc6\u522b\u81ea\u52a8\u9500\u552e".equals(robotSet.getSetname())){
                    // Position 0 makes addItem append to value2 and push a "1" into value3,
                    // matching the single-list layout where each text item has a check state.
                    addItem(context.getString(R.string.robot_speak_detail_model),0,textItems,checkStates);
                }else{
                    showEditDialog("", new RobotSetFragment.IEditLisenter() {
                        @Override
                        public void getResult(String modifyContent) {
                            addItem(modifyContent,0,textItems,checkStates);
                        }
                    });
                }



            }
        });


    }

    /**
     * Writes the new entry into robotSet first and sends it; the in-memory list grows only after a
     * successful response. position picks the target: beforeItems.size() + 2, the first footer row
     * of the two-section layout, appends to value1 and value3; 0, used by the submit button,
     * appends to value2 and value3; any other value, the second footer row, appends to value2
     * only. With 2 before items, footer position 4 targets value1.
     */
    private void addItem(final String addContent, final int position, final List<String> modifyList, final List<String> checkList) {

        // Snapshots used to roll back if the request fails.
        final String oldValue1 = robotSet.getValue1();
        final String oldValue2 = robotSet.getValue2();
        final String oldValue3 = robotSet.getValue3();
        // 0+1+size+1 is the first footer's row as getItemViewType computes it, beforeItems.size()
        // + 2.
        if(position==0+1 + beforeItems.size() +1){
            robotSet.setValue1(appendValue(robotSet.getValue1(),addContent));
            robotSet.setValue3(appendValue(robotSet.getValue3(),"1"));
        }else  if(position==0) {
            robotSet.setValue2(appendValue(robotSet.getValue2(),addContent));
            robotSet.setValue3(appendValue(robotSet.getValue3(),"1"));

        }else{
            robotSet.setValue2(appendValue(robotSet.getValue2(),addContent));

        }

        // The callback runs later, so everything it uses is captured as final.
        LogicHttpImpl.create(context).updateRobotMsgTemplte(robotSet, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean b) {
                if(b){
                    // Appended at the end of the list, the same place appendValue put it in the
                    // string, so list and string stay aligned.
                    modifyList.add(addContent);
                    // checkList is null when adding to the text section of the two-section layout,
                    // where text items have no check state.
                    if(checkList!=null)
                        checkList.add("1");
                    notifyDataSetChanged();

                    if("\u673a\u5668\u4eba\u5f15\u6d41\u62d3\u5ba2".equals(robotSet.getModule())){
                        if("\u5e97\u5916\u63fd\u5ba2\u5f15\u6d41".equals(robotSet.getSetname())){
                            // Scrolls to row textItems.size(), the new last row in the single-list
                            // layout: with 3 items after the add, rows 1 to 3 hold them and row 3
                            // is the new one.
                            layoutManager.scrollToPosition((textItems.size()+1) -1);
                        }
                    }else if("\u673a\u5668\u4eba\u81ea\u52a8\u9500\u552e".equals(robotSet.getModule())||
                            "\u673a\u5668\u4eba\u8fce\u5bbe".equals(robotSet.getModule())){
                        layoutManager.scrollToPosition((textItems.size()+1) -1);

                    }

                    showToast(context.getString(R.string.robot_speak_detail_item_add_success),false);
                }else{
                    // Restores the strings exactly; the lists were never touched, so nothing else
                    // needs undoing.
                    robotSet.setValue1(oldValue1);
                    robotSet.setValue2(oldValue2);
                    robotSet.setValue3(oldValue3);
                    showToast(context.getString(R.string.robot_speak_detail_item_add_fail),false);


                }
            }
        });
    }

    /**
     * View type values returned by getItemViewType and checked in onCreateMyViewHolder and
     * onBindMyViewHolder.
     */
    private final int ITEM_TYPE_HEADER=0;//头布局

    private final int ITEM_TYPE_SUB_HEADER =1;//子头布局

    private final int ITEM_TYPE_DETAIL_ITEM =2;//item布局

    private final int ITEM_TYPE_FOOTER=3;//尾部布局

    @Override
    public int getItemViewType(int position) {
        // Two-section layout. With b before items and t text items: row 0 is the header, rows 1
        // and b + 3 are sub headers, rows b + 2 and b + t + 4 are footers, and the rest are detail
        // rows. For b = 2, t = 3: sub headers 1 and 5, footers 4 and 9, before items 2 to 3, text
        // items 6 to 8.
        if("\u673a\u5668\u4eba\u5f15\u6d41\u62d3\u5ba2".equals(robotSet.getModule())&& !"\u5e97\u5916\u63fd\u5ba2\u5f15\u6d41".equals(robotSet.getSetname())){
            if(position==0){
                return ITEM_TYPE_HEADER;
            }else if(position==1||position==1+1+beforeItems.size()+1+1 -1){
                return ITEM_TYPE_SUB_HEADER;
            }else if(position==1+1+beforeItems.size()+1 -1||position==1+1+beforeItems.size()+1+1+textItems.size()+1 -1){
                return ITEM_TYPE_FOOTER;
            }else{
                return ITEM_TYPE_DETAIL_ITEM;
            }
        }else{
            // Single-list layout: only row 0 is a header; rows 1 to textItems.size() are text
            // items.
            if(position==0){
                return ITEM_TYPE_HEADER;
            }else{
                return ITEM_TYPE_DETAIL_ITEM;

            }
        }
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        MyRecyclerView.MyViewHolder holder=null;
        // Must use the same test as getItemViewType, so each type gets the holder class that
        // onBindMyViewHolder casts to.
        if("\u673a\u5668\u4eba\u5f15\u6d41\u62d3\u5ba2".equals(robotSet.getModule())&& !"\u5e97\u5916\u63fd\u5ba2\u5f15\u6d41".equals(robotSet.getSetname())){
            if(viewType==ITEM_TYPE_HEADER){
                View inflate = LayoutInflater.from(context).inflate(R.layout.wc_robot_speak_detail_header_item, parent, false);
                holder = new HeaderViewHolder(inflate);
            }else if(viewType==ITEM_TYPE_SUB_HEADER){
                View inflate = LayoutInflater.from(context).inflate(R.layout.wc_robot_header_sub_item, parent, false);
                holder = new SubHeaderViewHolder(inflate);
            }else if(viewType==ITEM_TYPE_DETAIL_ITEM){
                View inflate = LayoutInflater.from(context).inflate(R.layout.wc_robot_speak_detail_item, parent, false);
                holder = new DetailItemViewHolder(inflate);
            }else if(viewType==ITEM_TYPE_FOOTER){
                View inflate = LayoutInflater.from(context).inflate(R.layout.wc_robot_speak_detail_item_footer, parent, false);
                holder = new FooterViewHolder(inflate);
            }
        }else{
            if(viewType==ITEM_TYPE_HEADER){
                View inflate = LayoutInflater.from(context).inflate(R.layout.wc_robot_speak_detail_header_item, parent, false);
                holder = new HeaderViewHolder(inflate);
            }else{
                View inflate = LayoutInflater.from(context).inflate(R.layout.wc_robot_speak_detail_item, parent, false);
                holder = new DetailItemViewHolder(inflate);

            }
        }

        return holder;
    }



    @Override
    public void onBindMyViewHolder(final MyRecyclerView.MyViewHolder holder, final int position) {
        // Same layout test as getItemViewType; the holder casts below depend on it.
        if("\u673a\u5668\u4eba\u5f15\u6d41\u62d3\u5ba2".equals(robotSet.getModule())&& !"\u5e97\u5916\u63fd\u5ba2\u5f15\u6d41".equals(robotSet.getSetname())){
            if(getItemViewType(position)==ITEM_TYPE_HEADER){
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;





            }else if(getItemViewType(position)==ITEM_TYPE_SUB_HEADER){
                SubHeaderViewHolder headerViewHolder = (SubHeaderViewHolder) holder;
                // Row 1 is the first sub header; the only other sub header row is
                // beforeItems.size() + 3.
                if(position==1){
                    headerViewHolder.titleView.setText(ResourceUtil.getStringById(R.string.robot_scan_qr_before_header_title));

                }else{
                    headerViewHolder.titleView.setText(ResourceUtil.getStringById(R.string.robot_scan_qr_after_header_title));

                }
            }else if(getItemViewType(position)==ITEM_TYPE_DETAIL_ITEM){
                final DetailItemViewHolder itemHolder = (DetailItemViewHolder) holder;


                // Rows 2 to beforeItems.size() + 1 are before items; later rows that reach this
                // branch are text items, since sub header and footer rows are handled elsewhere.
                if(position<=1 + beforeItems.size() ){

                    // Row minus 2 is the index into both beforeItems and checkStates, which run in
                    // parallel in this layout: row 2 is index 0.
                    itemHolder.textView.setText(beforeItems.get(position-1-1));
                    itemHolder.checkBox.getCheckBoxEx().setChecked("1".equals(checkStates.get(position - 1 - 1)));
                    itemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String value3="";
                            final String finalCheckState;
                            // The new state is the opposite of what the box shows now: a checked
                            // box sends "0", an unchecked box sends "1".
                            if(itemHolder.checkBox.getCheckBoxEx().isChecked()){
                                finalCheckState = "0";
                                // replaceItem works on a copy, so checkStates keeps the old state
                                // until the server accepts the change.
                                value3=replaceItem(new ArrayList<String>(checkStates),position-1-1,"0");
                            }else{
                                finalCheckState = "1";
                                value3=replaceItem(new ArrayList<String>(checkStates),position-1-1,"1");
                            }

                            robotSet.setValue3(value3);
                            LogicHttpImpl.create(context).updateRobotMsgTemplte(robotSet, false, new IInterFace.IOkOrFailureLisenter() {
                                @Override
                                public void getResult(boolean b) {
                                    if(b){
                                        // Applied only after success, replacing the entry at the
                                        // same index.
                                        checkStates.remove(position-1-1);
                                        checkStates.add(position-1-1,finalCheckState);
                                        notifyDataSetChanged();
                                    }else{
                                        // Rebuilds value3 from the unchanged checkStates, removing
                                        // the pending string from robotSet.
                                        robotSet.setValue3(joinValues(checkStates));
                                        showToast(context.getString(R.string.robot_check_view_select_fail),false);
                                    }


                                }
                            });
                        }
                    });
                }else{
                    // The text index is row - beforeItems.size() - 4; with 2 before items, row 6
                    // is textItems[0]. These rows have no check state, so the box is shown cleared
                    // and disabled.
                    itemHolder.textView.setText(textItems.get(position-1-1 - beforeItems.size() -1-1));
                    itemHolder.checkBox.getCheckBoxEx().setChecked(false);
                    itemHolder.checkBox.getCheckBoxEx().setEnabled(false);
                }

                itemHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String originalText;
                        // Picks the list by the same row test as the binding above, so the dialog
                        // opens with the text of this row.
                        if(position<=1 + beforeItems.size() ){
                            originalText = beforeItems.get(position - 1 - 1);

                        }else{
                             originalText = textItems.get(position - 1 - 1 - beforeItems.size() - 1 - 1);

                        }

                        showEditDialog(originalText, new RobotSetFragment.IEditLisenter() {
                            @Override
                            public void getResult(final String modifyContent) {
                                // Unchanged text sends nothing.
                                if(modifyContent.equals(originalText)){
                                    showToast(context.getString(R.string.robot_text_not_modify),false);
                                    return;
                                }

                                String values1 ="";
                                if(position<=1 + beforeItems.size() ){
                                    // Each branch builds the new string from a copy and stores
                                    // only that list's value, leaving the other value strings as
                                    // they are.
                                    values1= replaceItem(new ArrayList<String>(beforeItems), position-1-1, modifyContent);
                                    robotSet.setValue1(values1);
                                }else{
                                    String values2 = replaceItem(new ArrayList<String>(textItems), position-1-1 - beforeItems.size() -1-1, modifyContent);

                                    robotSet.setValue2(values2);
                                }

                                LogicHttpImpl.create(context).updateRobotMsgTemplte(robotSet, false, new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean b) {
                                        if(b){
                                            // The list changes only after success, at the index
                                            // chosen by the same arithmetic as the binding.
                                            if(position<=1 + beforeItems.size()){
                                                beforeItems.remove(position-1-1);
                                                beforeItems.add(position-1-1,modifyContent);
                                            }else{
                                                textItems.remove(position-1-1 - beforeItems.size() -1-1);
                                                textItems.add(position-1-1 - beforeItems.size() -1-1,modifyContent);
                                            }
                                            notifyDataSetChanged();

                                            showToast(context.getString(R.string.robot_text_modify_success),false);
                                        }else{
                                            // Restores the pending value from the unchanged list.
                                            if(position<=1 + beforeItems.size()){
                                                robotSet.setValue1(joinValues(beforeItems));
                                            }else{
                                                robotSet.setValue2(joinValues(textItems));
                                            }
                                            showToast(context.getString(R.string.robot_text_modify_fail),false);
                                        }

                                    }
                                });
                            }
                        });



                    }
                });



            }else if(getItemViewType(position)==ITEM_TYPE_FOOTER){
                // Both footers share this holder; the bound position tells them apart, with
                // beforeItems.size() + 2 being the before-items footer.
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For this set name a template string from resources is added directly;
                        // otherwise the dialog text is added. Before items are added together with
                        // checkStates so the two lists stay aligned; text items pass null.
                        if("\u4eba\u8138\u8bc6\u522b\u5f15\u6d41\u62d3\u5ba2".equals(robotSet.getSetname())){
                            if( position==0+1+ beforeItems.size()+1){
                                addItem(context.getString(R.string.robot_speak_detail_model),position,beforeItems,checkStates);
                            }else{
                                addItem(context.getString(R.string.robot_speak_detail_model),position,textItems,null);
                            }
                        }else{
                            showEditDialog("", new RobotSetFragment.IEditLisenter() {
                                @Override
                                public void getResult(String modifyContent) {
                                    if(position==0+1+ beforeItems.size()+1){
                                        addItem(modifyContent,position,beforeItems,checkStates);
                                    }else{
                                        addItem(modifyContent,position,textItems,null);
                                    }
                                }
                            });
                        }



                    }
                });
            }
        }else{
            if(getItemViewType(position)==ITEM_TYPE_HEADER){
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;




            }else{
                final DetailItemViewHolder itemHolder = (DetailItemViewHolder) holder;
                // Row minus 1 is the index into both textItems and checkStates in this layout: row
                // 1 is index 0.
                String text = textItems.get(position-1);

                // For these set names only the part after the marker literal is editable, so the
                // text is bound as a clickable span instead of getting a plain click listener.
                if("\u4eba\u8138\u8bc6\u522b\u8fce\u5bbe".equals(robotSet.getSetname())
                        ||"\u4eba\u8138\u8bc6\u522b\u81ea\u52a8\u9500\u552e".equals(robotSet.getSetname())){

                    bindClickableText(itemHolder.textView,text,position);
                }else{
                    itemHolder.textView.setText(text);
                    itemHolder.textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final String originalText;
                            originalText = textItems.get(position - 1);
                            showEditDialog(originalText, new RobotSetFragment.IEditLisenter() {
                                @Override
                                public void getResult(final String modifyContent) {
                                    if(modifyContent.equals(originalText)){
                                        showToast(context.getString(R.string.robot_text_not_modify),false);
                                        return;
                                    }


                                    // As in the two-section branch, the copy keeps textItems
                                    // unchanged until the server confirms.
                                    String values2 = replaceItem(new ArrayList<String>(textItems), position - 1, modifyContent);

                                    robotSet.setValue2(values2);


                                    LogicHttpImpl.create(context).updateRobotMsgTemplte(robotSet, false, new IInterFace.IOkOrFailureLisenter() {
                                        @Override
                                        public void getResult(boolean b) {
                                            if(b){
                                                textItems.remove(position-1);
                                                textItems.add(position-1,modifyContent);

                                                notifyDataSetChanged();
                                                showToast(context.getString(R.string.robot_text_modify_success),false);
                                            }else{
                                                robotSet.setValue2(joinValues(textItems));
                                                showToast(context.getString(R.string.robot_text_modify_fail),false);
                                            }

                                        }
                                    });
                                }
                            });


                        }
                    });
                }


                // Unlike the text rows of the two-section layout, each row here has its own check
                // state, read from checkStates at the same index.
                itemHolder.checkBox.getCheckBoxEx().setChecked("1".equals(checkStates.get(position - 1)));
                itemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String finalCheckState;
                        String values3 = "";
                        // Same toggle rule as above: checked sends "0", unchecked sends "1";
                        // checkStates changes only on success, and value3 is rebuilt from it on
                        // failure.
                        if(itemHolder.checkBox.getCheckBoxEx().isChecked()){
                            finalCheckState = "0";
                            values3=replaceItem(new ArrayList<String>(checkStates),position-1,"0");
                        }else{
                            finalCheckState = "1";
                            values3=replaceItem(new ArrayList<String>(checkStates),position-1,"1");
                        }

                        robotSet.setValue3(values3);
                        LogicHttpImpl.create(context).updateRobotMsgTemplte(robotSet, false, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean b) {
                                if(b){
                                    checkStates.remove(position-1);
                                    checkStates.add(position-1,finalCheckState);
                                    notifyDataSetChanged();
                                }else{
                                    robotSet.setValue3(joinValues(checkStates));
                                    showToast(context.getString(R.string.robot_check_view_select_fail),false);
                                }


                            }
                        });
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        if("\u673a\u5668\u4eba\u5f15\u6d41\u62d3\u5ba2".equals(robotSet.getModule())&& !"\u5e97\u5916\u63fd\u5ba2\u5f15\u6d41".equals(robotSet.getSetname())){
            // Counts the header, both sub headers, the before items, the text items and both
            // footers; with 2 before items and 3 text items this is 10.
            return 1+1+ beforeItems.size()+1+1+ textItems.size()+1;
        }else{
            // Header plus one row per text item; with 3 items this is 4.
            return 1+ textItems.size();
        }
    }

    //【称呼】之后的内容可点击编辑

    private void bindClickableText(TextView contentText, String content, final int position) {
        // The clickable span starts right after the marker. The marker is four characters, so when
        // it opens the text the span begins at index 4. Text without the marker is clickable as a
        // whole.
        int markerIndex = content.indexOf("\u3010\u79f0\u547c\u3011");
        int begainIndex = markerIndex < 0 ? 0 : markerIndex + "\u3010\u79f0\u547c\u3011".length();
        // detail, the text from begainIndex to the end, is what the dialog offers for editing.
        final String detail = content.substring(begainIndex, content.length());
        // The whole content is shown, and only the range from begainIndex to the end is made
        // clickable.
        SpannableString spanStr = new SpannableString(content);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds)  {
                super.updateDrawState(ds);
                // Draws the clickable part in a resource colour and without the default link
                // underline.
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {


                final String originalText;
                // When the text after the marker equals the robot_speak_detail_face_empty string,
                // the dialog opens empty instead of showing that string.
                if(context.getString(R.string.robot_speak_detail_face_empty).equals(detail)){
                    originalText = "";
                }else{
                    originalText = detail;
                }

                showEditDialog(originalText, new RobotSetFragment.IEditLisenter() {
                    @Override
                    public void getResult(String modifyContent) {
                        // The comparison uses the text without the marker; the marker is added
                        // only after this check.
                        if(modifyContent.equals(originalText)){
                            showToast(context.getString(R.string.robot_text_not_modify),false);
                            return;
                        }
                        // The saved item becomes the marker plus the new text and replaces the
                        // whole entry, so an entry that had no marker now starts with one.
                        modifyContent="\u3010\u79f0\u547c\u3011"+modifyContent;

                        // position - 1 is the textItems index because this helper is bound only in
                        // the single-list layout.
                        String values2 = replaceItem(new ArrayList<String>(textItems), position - 1, modifyContent);

                        robotSet.setValue2(values2);

                        final String finalModifyContent = modifyContent;
                        LogicHttpImpl.create(context).updateRobotMsgTemplte(robotSet, false, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean b) {
                                if(b){
                                    textItems.remove(position-1);
                                    textItems.add(position-1,finalModifyContent);

                                    notifyDataSetChanged();
                                    showToast(context.getString(R.string.robot_text_modify_success),false);
                                }else{
                                    robotSet.setValue2(joinValues(textItems));
                                    showToast(context.getString(R.string.robot_text_modify_fail),false);
                                }
                            }
                        });
                    }
                });



            }
        }, begainIndex, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.setText(spanStr);
        // LinkMovementMethod is needed for the span's onClick to receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Mutates the given list, which is why callers pass a copy: replacing index 1 of [a, b, c]
     * with x returns "a;x;c" and leaves the adapter's own list untouched.
     */
    private String replaceItem(List<String> modifyList, int i,String replaceString){
        modifyList.remove(i);
        modifyList.add(i, replaceString);
        return joinValues(modifyList);
    }

    /**
     * Appends with a ';' separator unless value is empty: "a;b" plus "c" gives "a;b;c", and an
     * empty value gives "c".
     */
    private String appendValue(String value, String item) {
        return StringUtil.isNotEmpty(value) ? value + ";" + item : item;
    }



    /**
     * Holder for both footer rows; addView is the tap target that adds an item.
     */
    class FooterViewHolder extends MyRecyclerView.MyViewHolder {
        public FooterViewHolder(View view) {
            super(view);

            addView = ((TextView) view.findViewById(R.id.tv_add_speak_detail_item));
        }

        TextView addView;
    }

    /**
     * Holder for each text row in both layouts.
     */
    class DetailItemViewHolder extends MyRecyclerView.MyViewHolder {
        public DetailItemViewHolder(View view) {
            super(view);

            checkBox = ((SingleCheckView) view.findViewById(R.id.cb_start_speak_detail_item));
            textView = ((TextView) view.findViewById(R.id.tv_speak_detail_text));
            // Rows for these two set names show the template text in a different colour.
            if("\u4eba\u8138\u8bc6\u522b\u8fce\u5bbe".equals(robotSet.getSetname())
                    ||"\u4eba\u8138\u8bc6\u522b\u81ea\u52a8\u9500\u552e".equals(robotSet.getSetname())){
                textView.setTextColor(context.getResources().getColor(com.zenralia.phone.R.color.font_color_coffe));
            }
            deleteView = ((TextView) view.findViewById(R.id.tv_delete_item));
            bodyLayout = ((LinearLayout) view.findViewById(R.id.ll_body_Item));


        }



        SingleCheckView checkBox;
        TextView textView;
        TextView deleteView;

        LinearLayout bodyLayout;
    }


    /**
     * Holder for the two section titles of the two-section layout; the title is set on each bind.
     */
    class SubHeaderViewHolder extends MyRecyclerView.MyViewHolder {


        TextView titleView;

        public SubHeaderViewHolder(View view) {
            super(view);
            titleView = ((TextView) view.findViewById(R.id.tv_header_sub_title));
        }
    }

    /**
     * Header row holder; binding leaves its content as inflated.
     */
    class HeaderViewHolder extends MyRecyclerView.MyViewHolder {

        TextView titleView;


        public HeaderViewHolder(View view) {
            super(view);
            titleView = ((TextView) view.findViewById(R.id.tv_title));

        }
    }


    /**
     * Opens a bottom dialog with t filled in and passes the entered text to listenter only when it
     * is non-empty; empty input shows a toast and keeps the dialog open, and the left button
     * closes it without a call. t must not be null, since its length places the cursor.
     */
    private void showEditDialog(String t,final RobotSetFragment.IEditLisenter listenter) {
        final String text=t;
        final Dialog dialog = new Dialog(context, R.style.MapShowDialog);
        Window window = dialog.getWindow();
        dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        // Not cancelable, so the back key does not close it; only the two buttons do.
        dialog.setCancelable(false);

        int screenWidth = CustomViewUtil.getScreenWidth(context);

        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // The dialog body is 90% of the screen width, e.g. 972 px on a 1080 px screen, and is
        // raised from the bottom by the margin CustomViewUtil.computeDimension returns for 80.
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(screenWidth*9/10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(context,80));
        layout.setLayoutParams(params);
        window.setGravity(Gravity.BOTTOM);

        TextView right = ((TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
        TextView left = ((TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left));
        final EditText editText = ((EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et));
        editText.setText(text);
        // Puts the cursor after the existing text.
        editText.setSelection(text.length());
        editText.setGravity(Gravity.LEFT);
        editText.setSelectAllOnFocus(false);

        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    showToast("\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01", false);
                } else{
                    if (listenter != null) {
                        listenter.getResult(text);
                    }
                    // Dismissing also runs the dismiss listener below, which hides the keyboard.
                    dialog.dismiss();
                }


            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(context,editText);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 300 ms after the dialog is shown, not in the show
                // callback itself.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(context,editText);
                    }
                }, 300);
            }
        });

        dialog.show();
    }


    /**
     * isLong picks Toast.LENGTH_LONG; each call in this adapter passes false.
     */
    private void showToast(String msg, boolean isLong) {
        if (isLong)
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the in-memory lists change here; onItemDraged joins and sends them.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if("\u673a\u5668\u4eba\u5f15\u6d41\u62d3\u5ba2".equals(robotSet.getModule())&& !"\u5e97\u5916\u63fd\u5ba2\u5f15\u6d41".equals(robotSet.getSetname())){
            // Before-item rows 2 to beforeItems.size() + 1 swap both beforeItems and checkStates,
            // so check states follow their text; toPosition is shifted by the same offset of 2.
            if(fromPosition>=2 && fromPosition<=1+beforeItems.size()) {
                Collections.swap(beforeItems, fromPosition-1-1, toPosition-1-1);
                Collections.swap( checkStates, fromPosition-1-1, toPosition-1-1);
            }else if (fromPosition >= 1 + 1 + beforeItems.size() + 1 + 1 && fromPosition <= getItemCount()-1-1) {
                Collections.swap(textItems, fromPosition - 1 - 1 - beforeItems.size()-1-1
                        , toPosition- 1 - 1 - beforeItems.size()-1-1);
            }
        }else{
            // Single-list layout: row minus 1 indexes both lists, so dragging row 2 onto row 3
            // swaps indexes 1 and 2.
            Collections.swap(textItems, fromPosition-1, toPosition-1);
            Collections.swap( checkStates, fromPosition-1, toPosition-1);
        }



    }


    /**
     * Removes the item locally first and stores the new strings in robotSet before sending; the
     * list copies and value strings taken beforehand are put back if the request fails.
     */
    @Override
    public void onItemDelete(int position) {
        final List<String> oldBeforeItems = new ArrayList<String>(beforeItems);
        final List<String> oldTextItems = new ArrayList<String>(textItems);
        final List<String> oldCheckStates = new ArrayList<String>(checkStates);
        final String oldValue1 = robotSet.getValue1();
        final String oldValue2 = robotSet.getValue2();
        final String oldValue3 = robotSet.getValue3();
        if("\u673a\u5668\u4eba\u5f15\u6d41\u62d3\u5ba2".equals(robotSet.getModule())&& !"\u5e97\u5916\u63fd\u5ba2\u5f15\u6d41".equals(robotSet.getSetname())){
            // Before items carry check states, so both lists lose the same index; text items in
            // this layout have none.
            if(position>=2 && position<=1+beforeItems.size()){
                beforeItems.remove(position-1-1);
                String values1 = joinValues(beforeItems);
                robotSet.setValue1(values1);
                checkStates.remove(position-1-1);
                String values3 = joinValues(checkStates);
                robotSet.setValue3(values3);

            }else if(position>=1 + 1 + beforeItems.size() + 1 + 1 && position <= getItemCount()-1-1){
                // Rows outside both ranges leave the lists as they are, and the unchanged bean is
                // still sent.
                textItems.remove(position - 1 - 1 - beforeItems.size()-1-1);
                String values2 = joinValues(textItems);
                robotSet.setValue2(values2);
            }

        }else{
            // Row minus 1 indexes textItems and checkStates alike.
            textItems.remove(position-1);
            String values2 = joinValues(textItems);
            robotSet.setValue2(values2);

            checkStates.remove(position-1);

            String values3 = joinValues(checkStates);
            robotSet.setValue3(values3);
        }

        // The lists and robotSet are already changed at this point; a failed response restores
        // them before the toast.
        LogicHttpImpl.create(context).updateRobotMsgTemplte(robotSet, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean b) {
                if (b) {

                    // The local lists already match what was sent, so only a redraw is needed.
                    notifyDataSetChanged();
                    showToast(context.getString(R.string.robot_speak_detail_delete_success), false);
                } else {
                    // clear and addAll refill the same list objects that getBeforeItems and
                    // getTextItems hand out.
                    beforeItems.clear();
                    beforeItems.addAll(oldBeforeItems);
                    textItems.clear();
                    textItems.addAll(oldTextItems);
                    checkStates.clear();
                    checkStates.addAll(oldCheckStates);
                    robotSet.setValue1(oldValue1);
                    robotSet.setValue2(oldValue2);
                    robotSet.setValue3(oldValue3);
                    notifyDataSetChanged();
                    showToast(context.getString(R.string.robot_speak_detail_delete_fail), false);
                }
            }
        });





    }

    @Override
    public void onItemDraged() {


        // Rewrites the value strings from the current lists, so the order left by onItemMove is
        // what gets saved; value3 is joined in both layouts.
        if("\u673a\u5668\u4eba\u5f15\u6d41\u62d3\u5ba2".equals(robotSet.getModule())&& !"\u5e97\u5916\u63fd\u5ba2\u5f15\u6d41".equals(robotSet.getSetname())){
            String values1 = joinValues(beforeItems);
            String values2 = joinValues(textItems);
            robotSet.setValue1(values1);
            robotSet.setValue2(values2);
        }else {
            String values2 = joinValues(textItems);
            robotSet.setValue2(values2);
        }

        String values3 = joinValues(checkStates);
        robotSet.setValue3(values3);


        LogicHttpImpl.create(context).updateRobotMsgTemplte(robotSet, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean b) {
                if (b) {
                    notifyDataSetChanged();
                } else {
                    // On failure only a toast is shown; the lists and robotSet keep the moved
                    // order.
                    showToast(context.getString(R.string.robot_text_move_fail), false);

                }
            }
        });

    }
}
