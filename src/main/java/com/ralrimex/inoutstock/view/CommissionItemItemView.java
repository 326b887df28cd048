/*
 * Shows one commission line: the type, the scale and amount summed over the item's scheme beans,
 * and the names with their shares. An optional effective-way choice can be shown below.
 * bindDataView collects these values in one pass over the scheme beans. When requescode is
 * non-zero, it makes the scale, amount, names and add prompt open the commission settings screen.
 * setSingleCheckTextView builds the two effective-way rows, and choosing one writes "L" or "H"
 * into every scheme bean of the bound item. Rows added to the effective-way layout are tracked, so
 * the next bind removes only those and leaves the layout's own children in place.
 */
package com.ralrimex.inoutstock.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionItemItemBean;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import java.util.ArrayList;
import java.util.List;

public class CommissionItemItemView extends LinearLayout {

    private TextView mCstypeTextView;
    private TextView mCommisionscaleTextView;
    private TextView mCommisionTextView;
    private TextView clickAddTextView;
    private AutoScrollTextView mRnameTextView;
    private LinearLayout mEffectivewayLayout;
    private View mView;
    private Context mContext;
    /**
     * Checkboxes of the effective-way rows from the current bind, used to keep a single row
     * checked.
     */
    private List<CheckBoxEx> mSingleCheck;
    private List<SingleBean> mCommissionBeans;
    private View mBottomLine;
    /**
     * Row containers this view added to mEffectivewayLayout, so the next bind can remove exactly
     * those.
     */
    private List<View> mEffectivewayItems = new ArrayList<>();

    public CommissionItemItemView(Context context) {
        super(context);
        initView(context);
    }

    public CommissionItemItemView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CommissionItemItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context){

        mContext=context;
        mView=inflate(mContext, R.layout.wc_commission_item_item_layout,this);
        mSingleCheck = new ArrayList<>();

        mCstypeTextView =(TextView)mView.findViewById(R.id.cstype);
        mCommisionscaleTextView =(TextView)mView.findViewById(R.id.commisionscale);
        mCommisionTextView = (TextView)mView.findViewById(R.id.commision);
        clickAddTextView = (TextView)mView.findViewById(R.id.click_add);
        mRnameTextView = (AutoScrollTextView) mView.findViewById(R.id.rname);
        mEffectivewayLayout = (LinearLayout)mView.findViewById(R.id.effectiveway);
        mBottomLine = mView.findViewById(R.id.bottom_line);
        mCommissionBeans = new ArrayList<>();

    }

    public View getBottomLine() {
        return mBottomLine;
    }

    /**
     * A requescode of 0 leaves every tap target inert. getCommissionSchemeBeans must return a
     * non-null list.
     */
    public void bindDataView(final CommissionItemItemBean commissionItemItemBean, final int requescode){


        if(!TextUtils.isEmpty(commissionItemItemBean.getCstype())){
            mCstypeTextView.setText(commissionItemItemBean.getCstype());
        }
        // Acts as a first-name flag, so a comma goes only between names and never before the
        // first.
        int add=1;
        StringBuffer rnameStr=new StringBuffer();
        float commisionscale=0;
        float commision=0;
        String eff="";
        // Scale and amount strings are parsed with Float.valueOf and summed, so a non-numeric
        // value throws. Names are joined in order, each followed by its own share when one is set.
        // When several beans set an effective way, the last non-empty one wins.
        for(CommissionSchemeBean commissionSchemeBean:commissionItemItemBean.getCommissionSchemeBeans()){
            if(!TextUtils.isEmpty(commissionSchemeBean.getCommisionscale())){
                commisionscale+=Float.valueOf(commissionSchemeBean.getCommisionscale());
            }
            if(!TextUtils.isEmpty(commissionSchemeBean.getCommision())){
                commision+=Float.valueOf(commissionSchemeBean.getCommision());
            }

            if(!TextUtils.isEmpty(commissionSchemeBean.getUname())){

                if(add==1){
                    add=0;
                }else{
                    rnameStr.append(",");
                }
                rnameStr.append(commissionSchemeBean.getUname());
                if(!TextUtils.isEmpty(commissionSchemeBean.getCommisionscale())){
                    rnameStr.append("("+NumberUtil.getPercent(Float.valueOf(commissionSchemeBean.getCommisionscale())/100)+")");
                }
            }
            if(!TextUtils.isEmpty(commissionSchemeBean.getEffectiveway())){
                eff=commissionSchemeBean.getEffectiveway();
            }
        }

        // getPercent receives a fraction: scheme scales of 30 and 20 sum to 50, which is passed as
        // 0.5.
        mCommisionscaleTextView.setText(NumberUtil.getPercent(commisionscale/100));// 显示百分比
        mCommisionscaleTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        mCommisionTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(commision)));// 显示金额
        mCommisionTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        // Every tap target opens the same settings screen with the bound item. The context must be
        // an Activity for the cast to succeed.
        mCommisionscaleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(requescode!=0){
                    NavigateUtil.startCommissionSetDialogActivity((Activity)mContext, commissionItemItemBean, requescode);
                }
            }
        });
        mCommisionTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(requescode!=0){
                    NavigateUtil.startCommissionSetDialogActivity((Activity)mContext, commissionItemItemBean, requescode);
                }
            }
        });
        mRnameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        // With at least one name, the scrolling name text is shown. Otherwise the add prompt takes
        // its place and carries the tap instead.
        if(!TextUtils.isEmpty(rnameStr.toString())){
            ViewUtil.hide(clickAddTextView);
            ViewUtil.show(mRnameTextView);
            mRnameTextView.setText(rnameStr.toString());// 显示名称和百分比
            mRnameTextView.setVelocity(1.8f);
            mRnameTextView.init(mContext);
            mRnameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
            mRnameTextView.startScroll();
            mRnameTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(requescode!=0){
                        NavigateUtil.startCommissionSetDialogActivity((Activity)mContext, commissionItemItemBean, requescode);
                    }
                }
            });
        }else{
            ViewUtil.hide(mRnameTextView);
            ViewUtil.show(clickAddTextView);
            clickAddTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(requescode!=0){
                        NavigateUtil.startCommissionSetDialogActivity((Activity)mContext, commissionItemItemBean, requescode);
                    }
                }
            });

        }
        // The old effective-way rows and lists are cleared before two fixed options are rebuilt,
        // with ids 1 and 2, so rebinding never doubles them.
        if(commissionItemItemBean.isShowEffectiveway()){
            ViewUtil.show(mEffectivewayLayout);
            for(View item : mEffectivewayItems){
                mEffectivewayLayout.removeView(item);
            }
            mEffectivewayItems.clear();
            mSingleCheck.clear();
            mCommissionBeans.clear();
            SingleBean singleBean=new SingleBean();
            singleBean.setId(1);
            singleBean.setName("马上生效");
            mCommissionBeans.add(singleBean);
            SingleBean singleBean2=new SingleBean();
            singleBean2.setId(2);
            singleBean2.setName("耗卡后");
            mCommissionBeans.add(singleBean2);
            if(mCommissionBeans == null && mCommissionBeans.size() <= 0){
                return;
            }
            for(SingleBean bean : mCommissionBeans){
                setSingleCheckTextView(mEffectivewayLayout,bean,eff,commissionItemItemBean);
            }
        }else{
            ViewUtil.hide(mEffectivewayLayout);
        }
    }

    /**
     * Pre-checks id 1 for "L" and id 2 for "H". An empty or other value leaves both rows
     * unchecked. effectiveWay must be non-null.
     */
    private void setSingleCheckTextView(ViewGroup viewGroup,final SingleBean beans,String effectiveWay, final CommissionItemItemBean commissionItemItemBean){

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final ViewGroup parent = (ViewGroup)LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_take_effect_item_layout,null);
        LinearLayout itemLayout = (LinearLayout)parent.findViewById(R.id.te_item_dynamic);

        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = 10;


        final SingleCheckView singleCheck = new SingleCheckView(mContext);
        singleCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        singleCheck.getTitleTextView().setText(beans.getName());
        if(effectiveWay.equals("L")&&beans.getId()==1){
            singleCheck.getCheckBoxEx().setChecked(true);
        }else if(effectiveWay.equals("H")&&beans.getId()==2){
            singleCheck.getCheckBoxEx().setChecked(true);
        }

        itemLayout.addView(singleCheck, layoutParams);
        viewGroup.addView(parent);
        mEffectivewayItems.add(parent);
        mSingleCheck.add(singleCheck.getCheckBoxEx());

        // Besides switching the checkmark, the tap writes the choice into every scheme bean of the
        // bound item. The selection therefore travels with the data passed to the settings screen.
        singleCheck.getCheckBoxEx().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for(CheckBoxEx checkbox : mSingleCheck){
                    checkbox.setChecked(false);
                }
                singleCheck.getCheckBoxEx().setChecked(true);

                if(beans.getId()==1){
                    for(CommissionSchemeBean commissionSchemeBean:commissionItemItemBean.getCommissionSchemeBeans()){
                        commissionSchemeBean.setEffectiveway("L");
                    }
                }else{
                    for(CommissionSchemeBean commissionSchemeBean:commissionItemItemBean.getCommissionSchemeBeans()){
                        commissionSchemeBean.setEffectiveway("H");
                    }
                }
            }
        });

    }

}
