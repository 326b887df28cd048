/*
 * Custom-icon screen built on FromBaseActivity. layoutResID names activity_zero_custom_icons as
 * its layout, and initView sets the title bar's left text to the fixed label 自定制图标 ("custom
 * icons"). Taps on cancel and affirm reach onViewClicked through
 * ZeroCustomIconsActivity_ViewBinding, which also fills the @BindView fields.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.baseView.BaseTitleView;
import com.ralrimex.wq.message.R;

public class ZeroCustomIconsActivity extends FromBaseActivity {

    @BindView(R.id.title_view)
    BaseTitleView titleView;
    @BindView(R.id.office_and_adobe_txt)
    TextView officeAndAdobeTxt;
    @BindView(R.id.office_and_adobe_context)
    TextView officeAndAdobeContext;
    @BindView(R.id.office_and_adobe_layout)
    LinearLayout officeAndAdobeLayout;
    @BindView(R.id.tone_txt)
    TextView toneTxt;
    @BindView(R.id.tone_context)
    TextView toneContext;
    @BindView(R.id.tone_layout)
    LinearLayout toneLayout;
    @BindView(R.id.characters_txt)
    TextView charactersTxt;
    @BindView(R.id.characters_context)
    TextView charactersContext;
    @BindView(R.id.characters_layout)
    LinearLayout charactersLayout;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(com.quarefen.zerocode.R.id.cancel)
    TextView cancel;
    @BindView(R.id.affirm)
    TextView affirm;
    @BindView(com.zenralia.phone.R.id.bottom_layout)
    LinearLayout bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_zero_custom_icons;
    }

    /**
     * initView dereferences titleView, so binding must have filled the field before initView runs,
     * or this call throws NullPointerException.
     */
    @Override
    public void initView() {
        titleView.setTitleLeftViewTxt("自定制图标");
    }

    @Override
    public void loadData() {

    }

    @Override
    public void bindEvent() {

    }


    @OnClick({com.quarefen.zerocode.R.id.cancel, R.id.affirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case com.quarefen.zerocode.R.id.cancel:
                break;
            case R.id.affirm:
                break;
        }
    }
}
