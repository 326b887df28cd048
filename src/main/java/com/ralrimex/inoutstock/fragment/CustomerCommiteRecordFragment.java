/*
 * Shows one finished customer evaluation for a reservation bill, read-only. Arguments captured in
 * initDataWhenOnCreate feed the header and a fixed three-step progress strip. onCreateView
 * inflates the root, and onActivityCreated, unless the app reports a first launch, binds the views
 * and then requests the comment by its id. The request's callback appends four three-option rating
 * rows (service, technology, environment and effect) to the dynamic container and fills the award,
 * punishment and remark texts. initView has to run before selectComment, since both the header
 * code and the callback write into the view fields it assigns.
 */
package com.ralrimex.inoutstock.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.BillProgressBean;
import com.ralrimex.inoutstock.beans.CommentBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.view.BillProgressView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户当前评价记录界面
 */
public class CustomerCommiteRecordFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView; initView looks up every child view through it, so it
     * must be set before initView runs.
     */
    private View mMainView;
    /**
     * Holds the progress strip that setProcedureView adds.
     */
    private LinearLayout mProcedureLayout;
    /**
     * Each rating method appends one row here and none are ever removed, so the callback adds four
     * rows for each non-empty result it handles.
     */
    private LinearLayout mDynamicLayout;

    private TextView mTitleView;
    private TextView mTimeView;
    private TextView mProjectView;
    private TextView mBeauticionView;
    private TextView mAwardView;
    private TextView mPunishmentView;
    private TextView mRemarkView;

    /**预约单code*/
    private String biCode;
    /**评价单编号*/
    private String commentid;

    /**
     * The title uses customeName and falls back to customeUserName when the name is null or empty.
     */
    private String customeName;
    private String customeUserName;
    private String time;
    private String item;
    private String itemName;
    /**
     * The beautician line uses beauticianName and falls back to beautician when the name is null
     * or empty.
     */
    private String beautician;
    private String beauticianName;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getArguments is dereferenced directly, so the fragment must be created with an arguments
        // Bundle. The keys read here, including customName and customUsername, must match the ones
        // the caller puts in, and a missing key just leaves its field null.
        Bundle extras=getArguments();
        customeName=extras.getString("customName");
        customeUserName=extras.getString("customUsername");
        // biCode is shown under the first progress step; commentid is the only value the comment
        // request filters on.
        biCode=extras.getString("biCode");
        commentid=extras.getString("commentid");
        // time is shown both in the header and under the second progress step.
        time=extras.getString("time");

        item=extras.getString("item");
        itemName=extras.getString("itemName");
        beautician=extras.getString("beautician");
        beauticianName=extras.getString("beauticianName");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's own layout_ attributes are not applied at this
        // point; the fragment attaches the returned view itself.
        mMainView= inflater.inflate(R.layout.wc_customer_commite_record_fragment_layout,null);
        // Top padding equals getTopBarHeight, offsetting all content by that amount.
        mMainView.setPadding(0,getTopBarHeight(),0,0);
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When isFirstLaunch is true the method returns early. The layout stays inflated, but no
        // view is bound, no text is set and no request is sent.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        // Order matters: initView assigns the view fields that the header code and the
        // selectComment callback write to, and they are null until it runs.
        initView();
        selectComment();
    }

    private void initView(){
        mProcedureLayout= (LinearLayout) mMainView.findViewById(R.id.procedure);
        mDynamicLayout= (LinearLayout) mMainView.findViewById(R.id.dynamic_layout);

        mTitleView= (TextView) mMainView.findViewById(R.id.title);
        mTimeView= (TextView) mMainView.findViewById(R.id.time_view);
        mProjectView=(TextView)mMainView.findViewById(R.id.project_view);
        mBeauticionView= (TextView) mMainView.findViewById(R.id.beauticion_view);
        mAwardView= (TextView) mMainView.findViewById(R.id.award_view);
        mPunishmentView= (TextView) mMainView.findViewById(R.id.punishment_view);
        mRemarkView= (TextView) mMainView.findViewById(R.id.remark_view);

        if(!TextUtils.isEmpty(customeName)){
            // Color.parseColor returns a packed ARGB int, so the font tag's color attribute is
            // written as its decimal form (-12995362 for #39b4de), not as the hex string. The
            // coloured name is passed as the argument of R.string.comment_Bill.
            mTitleView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.comment_Bill,"<font color='" + Color.parseColor("#39b4de") + "'>" + customeName + "</font>")));
        } else {
            // Used when customeName is null or empty; if customeUserName is null too, string
            // concatenation inserts the text null.
            mTitleView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.comment_Bill,"<font color='" + Color.parseColor("#39b4de") + "'>" + customeUserName + "</font>")));
        }
        mTimeView.setText(time);
        mProjectView.setText(itemName);
        if(!TextUtils.isEmpty(beauticianName)){
            mBeauticionView.setText(beauticianName);
        } else {
            mBeauticionView.setText(beautician);

        }
        setProcedureView();
    }

    private void setProcedureView(){
        // Builds three hard-coded steps regardless of what the fetched comment holds. They are the
        // reservation step with the bill code, the service start/stop step with the time, and the
        // customer comment step marked completed and in progress. The first two titles get a √
        // appended.
        BillProgressView billProgressView=new BillProgressView(getActivity());
        List<BillProgressBean> billProgressBeanList=new ArrayList<>();
        BillProgressBean billProgressBean=new BillProgressBean();
        billProgressBean.topString=ResourceUtil.getStringById(R.string.reservation_list)+"√";
        billProgressBean.bottomString=biCode;
        billProgressBeanList.add(billProgressBean);

        billProgressBean=new BillProgressBean();
        billProgressBean.topString=ResourceUtil.getStringById(R.string.service_start_stop_bills)+"√";
        billProgressBean.bottomString=time;
        // Paired with isFirstLineHighlight on the third step below; how the flags are drawn is up
        // to BillProgressView.
        billProgressBean.isLastLineHighlight=true;
        billProgressBeanList.add(billProgressBean);

        billProgressBean=new BillProgressBean();
        billProgressBean.topString=ResourceUtil.getStringById(R.string.customer_comment);
        billProgressBean.bottomString=ResourceUtil.getStringById(R.string.has_been_completed);
        billProgressBean.isInProgress=true;
        billProgressBean.isFirstLineHighlight=true;
        billProgressBean.isLastLineHighlight=true;
        billProgressBeanList.add(billProgressBean);
        billProgressView.setData(billProgressBeanList);
        // Wrap-content in both directions, appended after any children mProcedureLayout already
        // has.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mProcedureLayout.addView(billProgressView, layoutParams);
    }

    /**
     * 获取客户评价信息
     */
    private void selectComment(){
        // Looks up by commentid alone; the other four filter arguments are null and the flag is
        // true. The returned handle is handed to addHttpHandler from BaseFragment.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectComment(commentid, null, null, null,
                null,true, new IInOutStockImpl.ISelectCommentListener() {
                    @Override
                    public void getResult(List<CommentBean> commentBeen) {
                        // Only the first element is used; a null or empty list leaves the rows,
                        // amounts and remark untouched.
                        if(commentBeen != null && commentBeen.size() > 0){
                            CommentBean ress=commentBeen.get(0);
                            // Rows appear in call order because addViewItem appends: service,
                            // technology, environment, effect.
                            setSerivceView(ress);
                            setTechnologyView(ress);
                            setEnvironmentView(ress);
                            setEffectView(ress);
                            // The reward must be an integer string for Integer.valueOf. Its sign
                            // picks the column, and the raw text is what gets shown: 30 gives
                            // award ￥30 and punishment ￥0, -20 gives award ￥0 and punishment ￥-20,
                            // and 0 gives ￥0 in both. An empty reward leaves both views as the
                            // layout set them.
                            if(!TextUtils.isEmpty(ress.getReward())){
                                int rewards=Integer.valueOf(ress.getReward());
                                if(rewards>0){
                                    mAwardView.setText("￥"+ress.getReward());
                                    mPunishmentView.setText("￥0");
                                }else if(rewards<0){
                                    mAwardView.setText("￥0");
                                    mPunishmentView.setText("￥"+ress.getReward());
                                }else{
                                    mAwardView.setText("￥0");
                                    mPunishmentView.setText("￥0");
                                }
                            }
                            // The remark is set whether or not a reward was present.
                            mRemarkView.setText(ress.getRemarks());
                        }
                    }
                }));
    }

    /**
     * 服务状态
     */
    private void setSerivceView(CommentBean ress){
        // Appends a fresh row and labels it with the service title and the three options
        // satisfied, so-so and not satisfied. All three labels are reset to font_color_D before
        // the chosen one is marked.
        View item=ViewUtilGroup.addViewItem(mDynamicLayout);
        TextView title=(TextView)item.findViewById(R.id.title_view);
        SingleCheckView checkView1=(SingleCheckView)item.findViewById(R.id.check_view1);
        SingleCheckView checkView2=(SingleCheckView)item.findViewById(R.id.check_view2);
        SingleCheckView checkView3=(SingleCheckView)item.findViewById(R.id.check_view3);
        title.setText(R.string.serivce_states);
        checkView1.getTitleTextView().setText(ResourceUtil.getStringById(R.string.satisfied));
        checkView2.getTitleTextView().setText(ResourceUtil.getStringById(R.string.just_so_soo));
        checkView3.getTitleTextView().setText(ResourceUtil.getStringById(R.string.no_satisfied));
        checkView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        checkView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        checkView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        // The attitude code maps 1, 2 and 3 to the first, second and third box, which is checked
        // and recoloured orange; for example 2 marks only the so-so option. Any other number
        // leaves all three unchecked, and an empty value skips the switch. The text must parse as
        // an integer.
        if(!TextUtils.isEmpty(ress.getServiceattitude())){
            switch (Integer.valueOf(ress.getServiceattitude())){
                case 1:
                    //满意
                    checkView1.getCheckBoxEx().setChecked(true);
                    checkView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    break;
                case 2:
                    //一般
                    checkView2.getCheckBoxEx().setChecked(true);
                    checkView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    break;
                case 3:
                    //不满意
                    checkView3.getCheckBoxEx().setChecked(true);
                    checkView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    break;
            }
        }
    }

    /**
     * 技术等级
     */
    private void setTechnologyView(CommentBean ress){
        // Same row layout and 1/2/3 mapping as setSerivceView, driven by getTechnicallevel under
        // the technology title.
        View item=ViewUtilGroup.addViewItem(mDynamicLayout);
        TextView title=(TextView)item.findViewById(R.id.title_view);
        SingleCheckView checkView1=(SingleCheckView)item.findViewById(R.id.check_view1);
        SingleCheckView checkView2=(SingleCheckView)item.findViewById(R.id.check_view2);
        SingleCheckView checkView3=(SingleCheckView)item.findViewById(R.id.check_view3);
        title.setText(R.string.technology_grad);
        checkView1.getTitleTextView().setText(ResourceUtil.getStringById(R.string.satisfied));
        checkView2.getTitleTextView().setText(ResourceUtil.getStringById(R.string.just_so_soo));
        checkView3.getTitleTextView().setText(ResourceUtil.getStringById(R.string.no_satisfied));
        checkView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        checkView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        checkView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        if(!TextUtils.isEmpty(ress.getTechnicallevel())){
            switch (Integer.valueOf(ress.getTechnicallevel())){
                case 1:
                    //满意
                    checkView1.getCheckBoxEx().setChecked(true);
                    checkView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    break;
                case 2:
                    //一般
                    checkView2.getCheckBoxEx().setChecked(true);
                    checkView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    break;
                case 3:
                    //不满意
                    checkView3.getCheckBoxEx().setChecked(true);
                    checkView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    break;
            }
        }
    }

    /**
     * 环境
     */
    private void setEnvironmentView(CommentBean ress){
        // Same row layout and 1/2/3 mapping as setSerivceView, driven by getEnvironmental under
        // the environment title.
        View item=ViewUtilGroup.addViewItem(mDynamicLayout);
        TextView title=(TextView)item.findViewById(R.id.title_view);
        SingleCheckView checkView1=(SingleCheckView)item.findViewById(R.id.check_view1);
        SingleCheckView checkView2=(SingleCheckView)item.findViewById(R.id.check_view2);
        SingleCheckView checkView3=(SingleCheckView)item.findViewById(R.id.check_view3);
        title.setText(R.string.environment);
        checkView1.getTitleTextView().setText(ResourceUtil.getStringById(R.string.satisfied));
        checkView2.getTitleTextView().setText(ResourceUtil.getStringById(R.string.just_so_soo));
        checkView3.getTitleTextView().setText(ResourceUtil.getStringById(R.string.no_satisfied));
        checkView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        checkView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        checkView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        if(!TextUtils.isEmpty(ress.getEnvironmental())){
            switch (Integer.valueOf(ress.getEnvironmental())){
                case 1:
                    //满意
                    checkView1.getCheckBoxEx().setChecked(true);
                    checkView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    break;
                case 2:
                    //一般
                    checkView2.getCheckBoxEx().setChecked(true);
                    checkView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    break;
                case 3:
                    //不满意
                    checkView3.getCheckBoxEx().setChecked(true);
                    checkView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    break;
            }
        }
    }

    /**
     * 效果满意度情况
     */
    private void setEffectView(CommentBean ress){
        // Same row layout and 1/2/3 mapping as setSerivceView, driven by getEffect under the
        // effect title; this is the last row the callback adds.
        View item=ViewUtilGroup.addViewItem(mDynamicLayout);
        TextView title=(TextView)item.findViewById(R.id.title_view);
        SingleCheckView checkView1=(SingleCheckView)item.findViewById(R.id.check_view1);
        SingleCheckView checkView2=(SingleCheckView)item.findViewById(R.id.check_view2);
        SingleCheckView checkView3=(SingleCheckView)item.findViewById(R.id.check_view3);
        title.setText(R.string.effect);
        checkView1.getTitleTextView().setText(ResourceUtil.getStringById(R.string.satisfied));
        checkView2.getTitleTextView().setText(ResourceUtil.getStringById(R.string.just_so_soo));
        checkView3.getTitleTextView().setText(ResourceUtil.getStringById(R.string.no_satisfied));
        checkView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        checkView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        checkView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        if(!TextUtils.isEmpty(ress.getEffect())){
            switch (Integer.valueOf(ress.getEffect())){
                case 1:
                    //满意
                    checkView1.getCheckBoxEx().setChecked(true);
                    checkView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    break;
                case 2:
                    //一般
                    checkView2.getCheckBoxEx().setChecked(true);
                    checkView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    break;
                case 3:
                    //不满意
                    checkView3.getCheckBoxEx().setChecked(true);
                    checkView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    break;
            }
        }
    }

    /**
     * Static helper shared by the four rating methods, so that each method gets its own inflated
     * row.
     */
    private static class ViewUtilGroup {

        /**
         * 给layout布局动态添加一个视图
         */
        public static View addViewItem(ViewGroup mDynamicLayout){
            // Inflates wc_three_single_checkview_layout with the container's context and no
            // parent, appends it as the last child and returns it. The caller then finds
            // title_view and check_view1 to check_view3 inside it. Each call adds one more child.
            View imgBtn=LayoutInflater.from(mDynamicLayout.getContext()).inflate(R.layout.wc_three_single_checkview_layout,null);
            mDynamicLayout.addView(imgBtn);
            return imgBtn;
        }

    }

}
