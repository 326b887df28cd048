/*
 * Shows a screen with two rows, each of which opens another screen: one for the form's insert
 * location and one for its icon. The layout comes from layoutResID, ButterKnife binds the
 * annotated fields in onCreate, and initView sets the title text. Clicks on either row reach
 * onViewClicked, which picks the activity to launch by the clicked view's id.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.wq.message.R;

public class ZeroFormInsertsActivity extends FromBaseActivity {
    @BindView(R.id.form_inserts_app_loc_layout)
    RelativeLayout formInsertsAppLocLayout;
    @BindView(R.id.approval_set)
    TextView approvalSet;
    @BindView(R.id.form_icon_layout)
    RelativeLayout formIconLayout;

    @Override
    protected int layoutResID() {
        return R.layout.activity_zero_form_inserts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind searches the activity's current view tree, so super.onCreate must already have set
        // the layout, or the required lookups throw.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitleViewTxt("设置图标和表单插入的位置");
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void loadData() {

    }


    @OnClick({R.id.form_icon_layout, R.id.form_inserts_app_loc_layout})
    public void onViewClicked(View view) {
        // form_inserts_app_loc_layout opens ZeroFromInsertsLocationActivity and form_icon_layout
        // opens ZeroSetFormIconActivity. Any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.form_inserts_app_loc_layout:
                launcher(this, ZeroFromInsertsLocationActivity.class);
                break;
            case R.id.form_icon_layout:
                launcher(this, ZeroSetFormIconActivity.class);
                break;
            default:
                break;
        }
    }
}
