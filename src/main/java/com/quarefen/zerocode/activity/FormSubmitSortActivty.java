/*
 * Screen where the user confirms the list order of submitted form data. Time descending is the
 * only option, and it comes preset and locked. Confirm reads the PageSaveLocation from the
 * ZeroCodeStore singleton, sets its numberSortId to TIMEDESC, stores it back and closes. Cancel
 * closes without touching the store.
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
 * 设置用户提交的表单数据在列表中的排序
 */
public class FormSubmitSortActivty extends BaseActivity implements View.OnClickListener {

    private SingleCheckView timeDescView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTopBarTitle("表单数据的排序");
        // Pads the body's top by the top bar's height, so the body content starts below that
        // height.
        setBodyLayout(R.layout.zc_form_submit_sort_activity_layout).setPadding(0, getTopBarHeight(), 0, 0);
        initViews();
    }

    private void initViews() {
        timeDescView = (SingleCheckView) findViewById(R.id.time_desc);
        // Only the time-descending order is offered, so it is checked and cannot be changed.
        timeDescView.setChecked(true);
        timeDescView.getTitleTextView().setText("按时间降序");
        timeDescView.setEnabled(false);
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
            // TIMEDESC is written even if it was already set. After a confirm, the stored sort is
            // therefore time descending whatever it was before.
            PageSaveLocation saveLocation = ZeroCodeStore.getInstance().getPageSaveLocation();
            saveLocation.setNumberSortId(ViewPageConstant.FormConstant.Sort.TIMEDESC);
            ZeroCodeStore.getInstance().setPageSaveLocation(saveLocation);
            finish();
        }
    }
}
