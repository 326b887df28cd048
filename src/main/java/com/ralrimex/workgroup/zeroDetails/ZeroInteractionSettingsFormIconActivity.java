/*
 * Displays a settings screen whose labels, switches, arrow images and row layouts are bound into
 * fields by ButterKnife in onCreate. initView sets the title text. This class declares no @OnClick
 * method, so binding only assigns these fields and installs no click listeners.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.wq.message.R;

public class ZeroInteractionSettingsFormIconActivity extends FromBaseActivity {

    /**
     * Each field below must exist in the layout with the declared type, or ButterKnife.bind throws
     * during onCreate.
     */
    @BindView(R.id.view_1)
    View view1;
    @BindView(R.id.click_open_txt)
    TextView clickOpenTxt;
    @BindView(R.id.swt_open_former)
    TextView swtOpenFormer;
    @BindView(R.id.click_open_layout)
    RelativeLayout clickOpenLayout;
    @BindView(R.id.swt_double_click_open)
    TextView swtDoubleClickOpen;
    @BindView(R.id.swt_double_click_dialog)
    TextView swtDoubleClickDialog;
    @BindView(R.id.swt_double_click_right)
    ImageView swtDoubleClickRight;
    @BindView(R.id.double_click_open_layout)
    RelativeLayout doubleClickOpenLayout;
    @BindView(R.id.swt_long_press_open)
    TextView swtLongPressOpen;
    @BindView(R.id.swt_long_press_dialog)
    TextView swtLongPressDialog;
    @BindView(R.id.swt_long_press_right)
    ImageView swtLongPressRight;
    @BindView(R.id.long_press_open_layout)
    RelativeLayout longPressOpenLayout;
    /**
     * cancel comes from the com.quarefen.zerocode R class, unlike the other ids here.
     */
    @BindView(com.quarefen.zerocode.R.id.cancel)
    TextView cancel;
    @BindView(R.id.affirm)
    TextView affirm;

    /**
     * Gives FromBaseActivity the layout resource for this screen, taken from
     * com.ralrimex.wq.message.R.
     */
    @Override
    protected int layoutResID() {
        return R.layout.activity_zero_interaction_settings_form_icon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields above stay null until this call, so any code running earlier in onCreate must
        // not use them.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // Sets the screen title to a fixed text.
        setTitleViewTxt("用户点击表单图标的交互设置");
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void loadData() {

    }

}
