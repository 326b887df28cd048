/*
 * Screen whose views are bound in onCreate with ButterKnife.bind(this). All ten clickable ids
 * arrive at onViewClicked, which picks an action by the clicked view's id. The cancel view
 * finishes the activity, and the form inserts row opens ZeroFormInsertsActivity through the
 * inherited launcher helper. layoutResID names activity_zero_down_software_library as the layout.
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

public class ZeroDownSoftwareLibraryActivity extends FromBaseActivity {


    /**
     * cancel is the one id here taken from com.quarefen.zerocode.R; the others come from
     * com.ralrimex.wq.message.R, and all of them must be present in the layout for binding to
     * succeed.
     */
    @BindView(com.quarefen.zerocode.R.id.cancel)
    TextView cancel;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.view_1)
    View view1;
    @BindView(R.id.swt_fill_former)
    TextView swtFillFormer;
    @BindView(R.id.form_inserts_layout)
    RelativeLayout formInsertsLayout;
    @BindView(R.id.view_2)
    View view2;
    @BindView(R.id.form_save_loc_layout)
    RelativeLayout formSaveLocLayout;
    @BindView(R.id.view_3)
    View view3;
    @BindView(R.id.form_save_layout)
    RelativeLayout formSaveLayout;
    @BindView(R.id.approval_set)
    TextView approvalSet;
    @BindView(R.id.approval_set_layout)
    RelativeLayout approvalSetLayout;
    @BindView(R.id.share_set_layout)
    RelativeLayout shareSetLayout;
    @BindView(R.id.sampling_rates)
    TextView samplingRates;
    @BindView(R.id.purview_setting_layout)
    RelativeLayout purviewSettingLayout;
    @BindView(R.id.preview)
    TextView preview;

    /**
     * bind comes after super.onCreate because it looks the ids up in the activity's current
     * content view, which must already be set by then. A missing id or a wrong view type makes
     * bind throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_zero_down_software_library;
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void bindEvent() {

    }


    @OnClick({com.quarefen.zerocode.R.id.cancel, R.id.form_inserts_layout, R.id.form_save_loc_layout, R.id.approval_set, R.id.form_save_layout, R.id.sampling_rates, R.id.preview, R.id.save, R.id.purview_setting_layout, R.id.share_set_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case com.quarefen.zerocode.R.id.cancel://取消按钮
                finish();
                break;
            case R.id.form_inserts_layout:
                // Hands this activity and ZeroFormInsertsActivity.class to the inherited launcher.
                // Unlike the cancel branch, this branch does not call finish(), so this activity
                // is not closed here.
                launcher(this, ZeroFormInsertsActivity.class);
                break;
            case R.id.form_save_loc_layout:
                break;
            case R.id.approval_set:
                break;
            case R.id.form_save_layout:
                break;
            case R.id.sampling_rates:
                break;
            case R.id.preview://预览
                break;
            case R.id.save://保存
                break;
            case R.id.purview_setting_layout://权限设置
                break;
            case R.id.share_set_layout://分享设置
                break;
        }
    }
}
