/*
 * Shows where the form will be displayed, with a single fixed option that is pre-checked and
 * disabled. Cancel and confirm both only finish, so no choice is recorded.
 */
package com.quarefen.zerocode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quarefen.zerocode.R;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

/**
 * 表单选择插入位置
 */
public class FormInsertLocationChoiceActivity extends BaseActivity implements View.OnClickListener {

    private SingleCheckView selfCreateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTopBarTitle("表单显示的位置");
        setBodyLayout(R.layout.zc_choice_insert_location_activity_layout).setPadding(0, getTopBarHeight(), 0, 0);
        initViews();
    }

    private void initViews() {
        selfCreateView = (SingleCheckView) findViewById(R.id.self_create);
        // Checked first and then disabled, so this option always stays selected and the user can't
        // clear it.
        selfCreateView.setChecked(true);
        selfCreateView.getTitleTextView().setText("我自建的软件库");
        selfCreateView.setEnabled(false);
        setupBottomButtons();
    }

    private void setupBottomButtons() {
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
        // Both buttons just close the screen, because this single locked option gives nothing to
        // save.
        if (id == R.id.bottom_left_btn) {
            finish();
        } else if (id == R.id.bottom_right_btn) {
            finish();
        }
    }
}
