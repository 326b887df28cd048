/*
 * A composite multi-select field that shows a title, a wrapping row of check items built from
 * SingleBean data, and an "other" entry with a check view, a free-text input and a voice button.
 * Choices from the list and from the other entry are kept together in one LongSparseArray keyed by
 * bean id, with the other entry under id 10000. getSelectAll and getSelectItems read the result
 * from that array. Every constructor calls initView first, because the other methods rely on the
 * views and the array it creates. setList builds the item views and clears the selection, and
 * setCheck then restores a selection by matching item text, so it finds matches only after setList
 * has run.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constructor stores the context and inflates the layout at once, so the child views exist
 * before any setter is called.
 */
public class NewFlowMulitSelectionView extends LinearLayout {
    private FlowLayout mFlowLayout;
    private TextView mTitleView;
    private View mTitleLine;
    private int checkTextSizeResId;
    /**
     * Keys are SingleBean ids and LongSparseArray keeps them sorted, so valueAt walks the
     * selection in ascending id order, not click order; putting the same id again replaces the
     * entry.
     */
    private LongSparseArray<SingleBean> mSelectItems;
    private Context mContext;
    /**
     * Set to true by any selecting click or by setCheck; deselecting an item does not set it back
     * to false.
     */
    private boolean isChecked = false;
    private boolean hiddenLayoutVisible = false;
    /**
     * Checked by the item and other-entry click listeners only; the voice button ignores it.
     */
    private boolean isChooseable = true;
    private LinearLayout mHiddenLayout;
    private MultiCheckView mOtherCheckView;
    private PlayVoiceView mOtherVoiceIv;
    private EditText mOtherEdit;
    /**
     * The last list given to setList; setCheck uses it to map matched text back to beans and ids.
     */
    private List<SingleBean> mSingleBeens;
    private FlowRadioView.IRecordLisetener recordLisetener;
    private String Jid;
    private int marginLeftAndRight = 0;
    public NewFlowMulitSelectionView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }
    public NewFlowMulitSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }
    public NewFlowMulitSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public View getTitleLine() {
        return mTitleLine;
    }

    public void setTitleLine(View titleLine) {
        mTitleLine = titleLine;
    }

    public int getMarginLeftAndRight() {
        return marginLeftAndRight;
    }

    public void setMarginLeftAndRight(int marginLeftAndRight) {
        this.marginLeftAndRight = marginLeftAndRight;
    }

    public void setChooseable(boolean chooseable) {
        isChooseable = chooseable;
    }

    /**
     * 获取已经选择的bean
     */
    public LongSparseArray<SingleBean> getSelectItems() {
        return mSelectItems;
    }


    public interface SingleSelectionOnItemClick{
        void SelectonItemClickonItemClick(SingleBean singleBean,int parentPosition);
    }

    /**
     * 获取所有已选择项的名称
     * @param flag 分割字符串的标志
     */
    public String getSelectAll(String flag){
        // The flag is placed only between names. For example, ids 3 "A" and 7 "B" with flag ","
        // give "A,B"; an empty selection gives an empty string.
        LongSparseArray<SingleBean> all = mSelectItems;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < all.size(); i++) {
            SingleBean singleBean = all.valueAt(i);

            if(i == all.size() -1){
                sb.append(singleBean.getName());
            }else{
                sb.append(singleBean.getName()+flag);
            }

        }
        return sb.toString();
    }

    /**
     * check控件内string 大小
     * @param checkTextsizeResId
     */
    public void setCheckTextsize(int checkTextsizeResId){
        this.checkTextSizeResId = checkTextsizeResId;
    }

    /**
     *  加载多选数据
     * @param singleBeanList
     */
    public void setList(List<SingleBean> singleBeanList){
        // A null list returns early and leaves the current views and selection as they were.
        if(singleBeanList == null)return;
        mFlowLayout.removeAllViews();
        mSelectItems.clear();
        mSingleBeens = singleBeanList;
        // A single params object is shared by every item, with top and bottom margins from
        // CustomViewUtil.computeDimension applied to 4.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        marginLayoutParams.topMargin = marginLayoutParams.bottomMargin = CustomViewUtil.computeDimension(mContext,4);
        // mSelectItems is cleared when a new list is loaded, matching every new check view
        // starting unchecked.
        for (final SingleBean bean : singleBeanList) {
            final MultiCheckView mulitCheckView = new MultiCheckView(mContext);
            // Only a positive resource id is applied; the default 0 leaves the check view's own
            // text size.
            if(checkTextSizeResId >0){
                ViewUtil.setTextViewSize(mContext,mulitCheckView.getTitleTextView(),checkTextSizeResId);
            }
            mulitCheckView.getTitleTextView().setText(bean.getName());
            mulitCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            mulitCheckView.getCheckBoxEx().setChecked(false);
            // Because this sits inside the loop, the other entry is reset to unchecked with its
            // input hidden only when the list has at least one bean.
            mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            mOtherCheckView.getCheckBoxEx().setChecked(false);
            mOtherEdit.setVisibility(GONE);
            mFlowLayout.addView(mulitCheckView,marginLayoutParams);

            // The listener captures this bean and view and toggles on whether the bean id is
            // already in mSelectItems: orange text and a checked box mark a selection,
            // font_color_D and an unchecked box mark none.
            mulitCheckView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isChooseable){
                        return;
                    }

                    // Any item click hides the other input, but the other entry stays in
                    // mSelectItems if it was selected.
                    mOtherEdit.setVisibility(GONE);
                    if(mSelectItems.get(bean.getId()) != null){
                        mSelectItems.remove(bean.getId());
                        mulitCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                        mulitCheckView.getCheckBoxEx().setChecked(false);

                    }else{
                        mSelectItems.put(bean.getId(),bean);
                        mulitCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                        mulitCheckView.getCheckBoxEx().setChecked(true);
                        isChecked = true;
                    }

                }
            });







        }

    }

    /**
     * 初始化View
     */
    private void initView(){
        // Passing this as the root attaches the inflated children directly to this layout.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.wc_new_flowlayout_mulit_selection_view,this);
        mFlowLayout = (FlowLayout)rootView.findViewById(R.id.flow_mulit_selection);
        mTitleView = (TextView)rootView.findViewById(R.id.title);
        mTitleLine = rootView.findViewById(R.id.line);
        mSelectItems = new LongSparseArray<>();
        mHiddenLayout = (LinearLayout) rootView.findViewById(R.id.hidden_layout);
        mOtherCheckView = (MultiCheckView)rootView.findViewById(R.id.other_checkview);
        mOtherCheckView.getTitleTextView().setText(R.string.other);
        mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
        mOtherEdit = (EditText)rootView.findViewById(R.id.other_edit);
        mOtherVoiceIv = (PlayVoiceView)rootView.findViewById(R.id.other_voice);
        mOtherEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // While the other entry is not selected, the lookup returns null and typing
                // changes nothing in the selection.
                SingleBean otherBean = mSelectItems.get(10000);
                if (otherBean != null) {
                    otherBean.setName(mOtherEdit.getText().toString());
                }
            }
        });
        mOtherCheckView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isChooseable){
                    return;
                }
                // These first steps always show the other entry as checked and schedule the
                // keyboard; the toggle below then sets the final state, so a second click ends
                // with it unchecked and the input hidden.
                mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                mOtherCheckView.getCheckBoxEx().setChecked(true);
                mOtherEdit.setVisibility(VISIBLE);
                mOtherEdit.setFocusable(true);
                // The keyboard request runs 300 ms later on the input's queue, after this click
                // handler and the visibility change have been processed.
                mOtherEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(mContext,mOtherEdit);
                    }
                },300);



                // The "other" entry always uses id 10000. Its name follows the input text through
                // the watcher registered above, so the name stored in mSelectItems changes as the user types.
                final SingleBean singleBean = new SingleBean();
                singleBean.setId(10000);
                // The name is the text in the input at click time; later edits reach it through
                // the watcher.
                singleBean.setName(mOtherEdit.getText().toString());

              String str =   mOtherEdit.getText().toString();
                if(mSelectItems.get(singleBean.getId()) != null){
                    mSelectItems.remove(singleBean.getId());
                    mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                    mOtherCheckView.getCheckBoxEx().setChecked(false);
                    mOtherEdit.setVisibility(GONE);

                }else{
                    mSelectItems.put(singleBean.getId(),singleBean);
                    mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                    mOtherCheckView.getCheckBoxEx().setChecked(true);
                    mOtherEdit.setVisibility(VISIBLE);
                    isChecked = true;
                }
            }
        });

        // With a non-empty voice path the clip is played; otherwise recording is handed to the
        // listener with the stored Jid, and nothing happens if no listener is set.
        mOtherVoiceIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(mOtherVoiceIv.getVoicePath())){
                    mOtherVoiceIv.play();
                }else{
                  if(recordLisetener != null){
                      recordLisetener.record(Jid);
                  }
                }
            }
        });
    }


    public void setRecordLisetener(FlowRadioView.IRecordLisetener recordLisetener) {
        this.recordLisetener = recordLisetener;
    }

    /**
     * 设置小喇叭是否显示
     * @param isVisble
     */
    public void setHiddenImageViewVisible(boolean isVisble){
        mOtherVoiceIv.setVisibility(isVisble ? VISIBLE : GONE);
    }

    /**
     * 设置Jid
     * @param Jid
     */
    public void setJid(String Jid) {
        this.Jid = Jid;
    }

    public PlayVoiceView getOtherVoiceIv() {
        return mOtherVoiceIv;
    }

    /**
     * 返回标题内容
     */
    public TextView getTitleTextView(){
        return mTitleView;
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTilte(int title){
        mTitleView.setText(title);
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTilte(String title){
        mTitleView.setText(title);
    }

    /**
     * 设置隐藏节点是否可见
     * @param hiddenLayoutVisible
     */
    public void setHiddenLayoutVisible(boolean hiddenLayoutVisible){
        this.hiddenLayoutVisible = hiddenLayoutVisible;
        // The flag is stored and hidden_layout is shown or set to GONE, so it takes no space when
        // hidden.
        mHiddenLayout.setVisibility(this.hiddenLayoutVisible ? VISIBLE : GONE);
    }


    /**
     * 是否选择过
     */
    public boolean isChecked() {
        // mSelectItems is created in initView, so the result follows isChecked.
        return isChecked && mSelectItems != null;
    }


    /**
     * 根据传入的内容设置选中项，未匹配的内容填入“其他”输入框
     * @param strs 选择的内容
     * @param flag 例如:',' 分隔
     */
    public void setCheck(String strs,String flag){
        // A null or empty bean list is swapped for an empty one so the bean loop below can run;
        // item views are still matched by their text.
        if(mSingleBeens == null || mSingleBeens.size() <= 0)mSingleBeens = new ArrayList<>();
        String[] ss;
        // When the flag is absent the whole string is one value, so "A" with "," gives ["A"].
        int sub = strs.indexOf(flag);
        if (sub == -1) {
            ss = new String[]{strs};
        } else {
            ss = strs.split(flag);
        }
        //其他的信息
        List<String> others = new ArrayList<>();
        for (String strTemp : ss) {
            // Each value is compared with the title text of every MultiCheckView child; the first
            // match is marked checked and the search stops.
            int size = mFlowLayout.getChildCount();
            boolean isContains = false;
            for (int i = 0; i < size; i++) {
                View view = mFlowLayout.getChildAt(i);
                if (view instanceof MultiCheckView) {
                    final MultiCheckView multiCheckView = (MultiCheckView) view;
                    if (multiCheckView.getTitleTextView().getText().toString().equals(strTemp)) {
                        multiCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                        multiCheckView.getCheckBoxEx().setChecked(true);
                        // Every bean whose name equals the value is added, so two beans with the
                        // same name put both ids in mSelectItems.
                        for (SingleBean singleBean : mSingleBeens) {
                            if (strTemp.equals(singleBean.getName())) {
                                mSelectItems.put(singleBean.getId(), singleBean);
                            }
                        }
                        isContains = true;
                        isChecked = true;
                        break;
                    }
                }
            }
            // Values that match no shown item are collected for the other input.
            if (!isContains) {
                others.add(strTemp);
            }
        }

        // Unmatched values are joined back with flag. For example, "A,X,Y" with only "A" shown
        // puts "X,Y" into the input. The "other" entry is then added to mSelectItems under id 10000.
        if (others.size() > 0) {
            // The other check box and the input text are set, but the other title keeps its
            // current colour.
            mOtherCheckView.getCheckBoxEx().setChecked(true);
            mOtherEdit.setVisibility(VISIBLE);
            mOtherEdit.setTextColor(getResources().getColor(R.color.font_color_orange));
            isChecked = true;
            StringBuilder otherText = new StringBuilder();
            for (int i = 0; i < others.size(); i++) {
                // The flag follows every value except the last; a single value is written alone.
                if (others.size() > 1 && others.size()-1 !=i) {
                    otherText.append(others.get(i)).append(flag);
                }else {
                    otherText.append(others.get(i));
                }
            }
            mOtherEdit.setText(otherText.toString());
            // A new bean under id 10000 replaces any earlier other entry in mSelectItems.
            SingleBean otherBean = new SingleBean();
            otherBean.setId(10000);
            otherBean.setName(otherText.toString());
            mSelectItems.put(otherBean.getId(), otherBean);
        }
    }
}
