/*
 * Shows a titled flow of selectable labels backed by a list of LabelBaseChoiceBean. setList builds
 * one HangyeLabelView per bean in list order, so child i belongs to bean i, and the reset helpers
 * rely on that when restyling. Selection lives in the beans' own flags and is mirrored by each
 * label's background and text color; getSelect reads it back. Clicks follow either single-choice
 * or multi-choice rules. In multi-choice, an "all" bean excludes ordinary beans, and an "add" bean
 * only triggers IAddLisenter.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.tuoke.beans.LabelBaseChoiceBean;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class SingleLabelFlowView extends LinearLayout {

    private FlowLayout mFlowLayout;
    private List<LabelBaseChoiceBean> mBeans;
    // 是否是单选
    private boolean isSingleChoice = false;
    private Context mContext;
    //是否可点击
    private boolean isCanClick = true;
    private TextView mTitleView;


    public interface IClickLisenter {
        void click(LabelBaseChoiceBean bean);
    }


    public interface IAddLisenter {
        void add();
    }

    private  IClickLisenter iClickLisenter;

    public void setClickLisenter(IClickLisenter iClickLisenter) {
        this.iClickLisenter = iClickLisenter;
    }

    public void setSingleChoice(boolean singleChoice) {
        isSingleChoice = singleChoice;
    }

    public void setIsCanClick(boolean isCanClick) {
        this.isCanClick = isCanClick;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    /**
     * Returns a new list holding the same bean objects whose flag is set, in list order. It needs
     * setList with a non-null list first, because iterating a null mBeans throws
     * NullPointerException.
     */
    public List<LabelBaseChoiceBean> getSelect() {
        List<LabelBaseChoiceBean> selects = new ArrayList<>();
        for (LabelBaseChoiceBean labelBaseChoiceBean : mBeans) {
            if (labelBaseChoiceBean.isSelect()){
                selects.add(labelBaseChoiceBean);
            }
        }
        return selects;
    }

    /**
     * Selects every "all" bean and deselects every other selected bean, restyling the matching
     * child. For beans [All, A(selected), B], the result is All selected and A cleared.
     */
    public void reset() {
        if (mBeans == null) {
            return;
        }
        for (int i = 0; i < mBeans.size(); i++) {
            if(mBeans.get(i).isAll()) {
                // A bean's flag only changes when a child exists at its index, so state and
                // styling stay in step.
                if(i < mFlowLayout.getChildCount()) {
                    View childAt = mFlowLayout.getChildAt(i);
                    if (childAt != null && childAt instanceof HangyeLabelView) {
                        HangyeLabelView selectionView = (HangyeLabelView) childAt;
                        selectionView.getRootView().setBackground(ResourceUtil.getDrawableById
                                                     (R.drawable.pcg_hangye_label_shape_bg_select2));
                        selectionView.getName().setTextColor(
                                ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
                    }
                    mBeans.get(i).setSelect(true);
                }
            } else {
                if(mBeans.get(i).isSelect()) {
                    if(i < mFlowLayout.getChildCount()) {
                        View childAt = mFlowLayout.getChildAt(i);
                        if (childAt != null && childAt instanceof HangyeLabelView) {
                            HangyeLabelView selectionView = (HangyeLabelView) childAt;
                            selectionView.getRootView().setBackground(ResourceUtil.getDrawableById
                                                         (R.drawable.pcg_hangye_label_shape_bg));
                            selectionView.getName().setTextColor(ResourceUtil.getColorById(R.color.lable_dialog_text));
                        }
                        mBeans.get(i).setSelect(false);
                    }
                }
            }
        }
    }

    private IAddLisenter addLisenter;

    public void setAddLisenter(IAddLisenter addLisenter) {
        this.addLisenter = addLisenter;
    }

    /**
     * Clears only the "all" beans and restyles them whether or not they were selected. Unlike
     * reset, it has no null check on mBeans.
     */
    public void resetAll() {
        for (int i = 0; i < mBeans.size(); i++) {
            if (mBeans.get(i).isAll()) {
                if (i < mFlowLayout.getChildCount()) {
                        View childAt = mFlowLayout.getChildAt(i);
                        if (childAt != null && childAt instanceof HangyeLabelView) {
                            HangyeLabelView selectionView = (HangyeLabelView) childAt;
                            selectionView.getRootView().setBackground(ResourceUtil
                                         .getDrawableById(R.drawable.pcg_hangye_label_shape_bg));
                            selectionView.getName().setTextColor(ResourceUtil
                                                   .getColorById(R.color.lable_dialog_text));
                        }
                        mBeans.get(i).setSelect(false);
                     }
            }

        }
    }

    /**
     * Clears every selected bean, including "all" and "add" ones, so a single-choice tap leaves
     * exactly the tapped bean selected.
     */
    private void resetOther() {
        for (int i = 0; i < mBeans.size(); i++) {
            if(mBeans.get(i).isSelect()) {
                if(i < mFlowLayout.getChildCount()) {
                    View childAt = mFlowLayout.getChildAt(i);
                    if (childAt != null&& childAt instanceof HangyeLabelView) {
                        HangyeLabelView selectionView = (HangyeLabelView) childAt;
                        selectionView.getRootView().setBackground(ResourceUtil.getDrawableById(R
                                                                  .drawable.pcg_hangye_label_shape_bg));
                        selectionView.getName().setTextColor(ResourceUtil.getColorById(R.color
                                                                            .lable_dialog_text));
                    }
                    mBeans.get(i).setSelect(false);
                }
            }
        }
    }

    /**
     * The caller's list is stored by reference, so clicks change the caller's beans directly. The
     * empty list created on the line above is discarded at once. On null the method returns before
     * removeAllViews, leaving the old labels on screen.
     */
    public void setList(List<LabelBaseChoiceBean> beans) {
        mBeans = new ArrayList<>();
        this.mBeans = beans;
        if (mBeans == null) {
            return;
        }
        // One params object is shared by all labels: 8 units of top, bottom and right margin, with
        // no left margin.
        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int dimensionPixelSize = CustomViewUtil.computeDimension(mContext,8);
        marginParams.topMargin = dimensionPixelSize;
        marginParams.bottomMargin = dimensionPixelSize;
        marginParams.leftMargin = 0;
        marginParams.rightMargin = dimensionPixelSize;
        mFlowLayout.removeAllViews();
        for (final LabelBaseChoiceBean bean : mBeans) {
            final HangyeLabelView singleCheckView = new HangyeLabelView(mContext);
            singleCheckView.getName().setText(bean.getName());
            if (bean.isSelect()) {
                singleCheckView.getRootView().setBackground(ResourceUtil.getDrawableById(R.drawable
                                               .pcg_hangye_label_shape_bg_select2));
                singleCheckView.getName().setTextColor(ResourceUtil
                                                               .getColorById(com.zenralia.phone.R.color
                                                                                     .font_color_A));
            } else {
                singleCheckView.getRootView().setBackground(ResourceUtil
                                                                    .getDrawableById(R.drawable
                                                                                             .pcg_hangye_label_shape_bg));
                singleCheckView.getName().setTextColor(ResourceUtil
                                                               .getColorById(R.color.lable_dialog_text));
            }
            // Children are appended in bean order, which keeps child index i matched to mBeans
            // index i.
            mFlowLayout.addView(singleCheckView, marginParams);
            singleCheckView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When disabled, taps are ignored but the current selection stays displayed.
                    if (!isCanClick) {
                        return;
                    }
                    // In single-choice mode a tap on a selected label does nothing. A tap on an
                    // unselected one clears all others, selects it and notifies iClickLisenter,
                    // which is called only in this mode.
                    if (isSingleChoice) {
                        if (!bean.isSelect()) {
                            resetOther();
                            bean.setSelect(true);
                            singleCheckView.getRootView().setBackground(ResourceUtil.
                                        getDrawableById(R.drawable.pcg_hangye_label_shape_bg_select2));
                            singleCheckView.getName().setTextColor(
                                    ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
                            if (iClickLisenter != null) {
                                iClickLisenter.click(bean);
                            }
                        }
                    } else {
                        // A selected ordinary label toggles off; selected "all" or "add" labels
                        // stay selected when tapped.
                        if (bean.isSelect()) {
                            if (!bean.isAll() && !bean.isAdd()) {
                                bean.setSelect(false);
                                singleCheckView.getRootView().setBackground(ResourceUtil
                                                    .getDrawableById(R.drawable.pcg_hangye_label_shape_bg));
                                singleCheckView.getName().setTextColor(
                                                    ResourceUtil.getColorById(R.color.lable_dialog_text));
                            }
                        } else {
                            // Tapping an unselected "all" label runs reset, which selects every
                            // "all" bean and clears the ordinary ones.
                            if (bean.isAll()) {
                                reset();
                            } else if (bean.isAdd()) {
                                if (addLisenter != null) {
                                    addLisenter.add();
                                }
                            } else {
                                bean.setSelect(true);
                                singleCheckView.getRootView().setBackground(ResourceUtil
                                             .getDrawableById(R.drawable.pcg_hangye_label_shape_bg_select2));
                                singleCheckView.getName().setTextColor(ResourceUtil
                                                        .getColorById(com.zenralia.phone.R.color.font_color_A));
                                //选中普通标签时取消“全部”的选中
                                resetAll();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * mContext is assigned before initView, which needs it to inflate the layout.
     */
    public SingleLabelFlowView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SingleLabelFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SingleLabelFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout, so the following lookups search
        // this view's own children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pcg_single_flow_selection_view, this);
        // These ids come from com.zenralia.phone.R and must exist in pcg_single_flow_selection_view.
        mFlowLayout = (FlowLayout) view.findViewById(com.zenralia.phone.R.id.flow_single_selection);
        mTitleView = (TextView) view.findViewById(com.zenralia.phone.R.id.title);
    }

    }
