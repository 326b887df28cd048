/*
 * Shows a full-screen preview of a public-account notification that can appear over the lock
 * screen. onCreate reads a PreviewBean and a StoreBean from intent extras, finds the text views in
 * bindViews, and then fills them in bindPreview. That order is required, because bindPreview
 * writes to the views that bindViews looks up. The title comes from the public account whose sid
 * matches the store, and both date lines use the current time.
 */
package com.ralrimex.workgroup.sendweixin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.WeChatPubNo;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.sendweixin.beans.PreviewBean;
import com.ralrimex.wq.message.R;

import java.util.List;

/**
 * 预览activity
 */
public class PreviewActivity extends Activity{

    /**
     * Both beans come from serializable extras and must be present, since bindPreview dereferences
     * them without checks.
     */
    private PreviewBean previewBean;
    private StoreBean storeBean;

    private TextView titleView,timeView,typeNameView,typeTimeView;
    private TextView tvOneView,tvTwoView,tvThreeView,tvFourView,tvFiveView;
    private TextView add1View,add2View,add3View,add4View;
    private TextView detailsView;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Window flags are added before setContentView so the preview opens full screen and can
        // show over the lock screen.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.wc_wechat_notify_preview_layout);
        Intent intent = getIntent();
        previewBean = (PreviewBean) intent.getSerializableExtra("preview_bean");
        storeBean = (StoreBean) intent.getSerializableExtra("store_bean");
        bindViews();
        bindPreview();
    }

    private void bindPreview(){
        // Stays empty, leaving a blank title, when no account list is available or no sid matches.
        String pubNoName = "";
        List<WeChatPubNo> bussinessData = InitDataUtil.getInstance().getAllWeChatPubNo();
        if (bussinessData != null) {
            for (WeChatPubNo weChatPubNo : bussinessData) {
                // The first account whose sid equals the store's sid supplies the name; later
                // matches are ignored.
                if (weChatPubNo.getSid().equals(storeBean.getSid())) {
                    // 微信公众号名称
                    pubNoName = weChatPubNo.getName();
                    break;
                }
            }
        }
        titleView.setText(pubNoName);
        // Both the date and the time line come from the device clock, not from the bean.
        timeView.setText(DateUtil.getCurrentDateTime("yyyy年MM月dd日"));
        typeNameView.setText(previewBean.getTypeName());
        typeTimeView.setText(DateUtil.getCurrentDateTime("HH:mm"));
        tvOneView.setText(previewBean.getTvOne());
        // With no hint the second line is plain text; otherwise the hint goes in a font tag
        // coloured by Color.parseColor of a fixed string, followed by the value.
        if(TextUtils.isEmpty(previewBean.getTvTwoHint()))
            tvTwoView.setText(previewBean.getTvTwo());
        else
            tvTwoView.setText(Html.fromHtml("<font color='" + Color.parseColor("#00000000") + "'>" + previewBean.getTvTwoHint() + "</font>" +previewBean.getTvTwo()));
        // The third line always uses the hint-plus-value HTML form, even when the hint is empty.
        tvThreeView.setText(Html.fromHtml("<font color='" + Color.parseColor("#00000000") + "'>" + previewBean.getTvThreehint() + "</font>" +previewBean.getTvThree()));
        // The fourth line is hidden entirely when its value is empty.
        if(!TextUtils.isEmpty(previewBean.getTvFour()))
            tvFourView.setText(Html.fromHtml("<font color='" + Color.parseColor("#00000000") + "'>" + previewBean.getTvFourHint() + "</font>" +previewBean.getTvFour()));
        else
            tvFourView.setVisibility(View.GONE);
        // Extra lines are shown as a chain: each is shown only if it and every earlier one are
        // non-empty, e.g. with add1 and add3 set but add2 empty, only add1 is shown.
        if(!TextUtils.isEmpty(previewBean.getAdd1())){
            add1View.setVisibility(View.VISIBLE);
            add1View.setText(Html.fromHtml("<font color='" + Color.parseColor("#00000000") + "'>" + previewBean.getAdd1hint() + "</font>" +previewBean.getAdd1()));
            if(!TextUtils.isEmpty(previewBean.getAdd2())){
                add2View.setVisibility(View.VISIBLE);
                add2View.setText(Html.fromHtml("<font color='" + Color.parseColor("#00000000") + "'>" + previewBean.getAdd2hint() + "</font>" +previewBean.getAdd2()));
                if(!TextUtils.isEmpty(previewBean.getAdd3())){
                    add3View.setVisibility(View.VISIBLE);
                    add3View.setText(Html.fromHtml("<font color='" + Color.parseColor("#00000000") + "'>" + previewBean.getAdd3hint() + "</font>" +previewBean.getAdd3()));
                    if(!TextUtils.isEmpty(previewBean.getAdd4())){
                        add4View.setVisibility(View.VISIBLE);
                        add4View.setText(Html.fromHtml("<font color='" + Color.parseColor("#00000000") + "'>" + previewBean.getAdd4hint() + "</font>" +previewBean.getAdd4()));
                    }
                }
            }
        }
        MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
        // When a member is known and the bean asks for it, the member's name and username are
        // appended in brackets to the fifth line.
        if (bean != null && previewBean.isShowmember()) {
            tvFiveView.setText(previewBean.getTvFive() + "【" + bean.getName() +":"  + bean.getUsername() + "】");
        }else{
            tvFiveView.setText(previewBean.getTvFive());
        }
        tvFiveView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
        detailsView.setText("详情");
    }

    /**
     * The views come from two R classes, so the layout must contain ids from both resource sets.
     */
    private void bindViews(){
        titleView = (TextView)findViewById(com.zenralia.phone.R.id.title);
        timeView = (TextView)findViewById(com.zenralia.phone.R.id.time);
        typeNameView = (TextView)findViewById(com.zenralia.phone.R.id.type_name);
        typeTimeView = (TextView)findViewById(R.id.type_time);
        tvOneView = (TextView)findViewById(R.id.tv_one);
        tvTwoView = (TextView)findViewById(R.id.tv_two);
        tvThreeView = (TextView)findViewById(R.id.tv_three);
        tvFourView = (TextView)findViewById(R.id.tv_four);
        tvFiveView = (TextView)findViewById(R.id.tv_five);
        detailsView = (TextView)findViewById(R.id.tv_details);
        add1View = (TextView)findViewById(R.id.tv_Add1);
        add2View = (TextView)findViewById(R.id.tv_Add2);
        add3View = (TextView)findViewById(R.id.tv_Add3);
        add4View = (TextView)findViewById(R.id.tv_Add4);
    }
}
