/*
 * Screen where the user confirms where submitted form data is kept. The data table is the only
 * option, and it comes preset and locked. Confirm reads the PageSaveLocation from the
 * ZeroCodeStore singleton, sets its save location to SELF_CREATE, stores it back and closes.
 * Cancel closes without touching the store. initViews looks up views inside the body layout, so it
 * has to run after setBodyLayout.
 */
package com.quarefen.zerocode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeStore;
import com.quarefen.zerocode.beans.PageSaveLocation;
import com.quarefen.zerocode.beans.ViewPageConstant;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

/**
 * 选择用户提交表单后数据的保存位置
 */
public class FormSubmitSaveLocationChoiceActivity extends BaseActivity implements View.OnClickListener {

    private SingleCheckView selfCreateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTopBarTitle("表单数据的保存位置");
        // Pads the body's top by the top bar's height, so the body content starts below that
        // height.
        setBodyLayout(R.layout.zc_choice_submit_location_activity_layout).setPadding(0, getTopBarHeight(), 0, 0);
        initViews();
    }

    private void initViews() {
        selfCreateView = (SingleCheckView) findViewById(R.id.self_create);
        // The only location offered is the data table, so it is checked and cannot be changed.
        selfCreateView.setChecked(true);
        selfCreateView.getTitleTextView().setText("数据表");
        selfCreateView.setEnabled(false);
        Button leftButton = (Button) findViewById(R.id.bottom_left_btn);
        Button rightButton = (Button) findViewById(R.id.bottom_right_btn);
        leftButton.setText("取消");
        rightButton.setText("确认");
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bottom_left_btn) {
            finish();
        } else if (id == R.id.bottom_right_btn) {
            // The value is written even though nothing on this screen can be changed. Opening the
            // screen and confirming is therefore what records SELF_CREATE in the store.
            PageSaveLocation saveLocation = ZeroCodeStore.getInstance().getPageSaveLocation();
            saveLocation.setSaveLocation(ViewPageConstant.FormConstant.SubmitLocation.SELF_CREATE);
            ZeroCodeStore.getInstance().setPageSaveLocation(saveLocation);
            finish();
        }
    }
}
