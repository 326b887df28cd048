/*
 * Central screen for choosing where a form and its icon are placed. It opens
 * FormInsertLocationChoiceActivity from one row and FormIconActivity from the other. Both screens
 * are started with startActivity, so no result comes back here. Both bottom buttons simply finish,
 * and this screen stores nothing itself.
 */
package com.quarefen.zerocode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quarefen.zerocode.R;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;

/**
 * 设置图标和表单插入的位置
 */
public class FormInsertLocationActivity extends BaseActivity implements View.OnClickListener {
    private ContactsTextView insertLocationView;
    private ContactsTextView iconView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTopBarTitle("设置图标和表单插入的位置");
        setBodyLayout(R.layout.zc_form_insert_location_activity_layout).setPadding(0, getTopBarHeight(), 0, 0);
        initViews();
    }

    private void initViews() {
        insertLocationView = (ContactsTextView) findViewById(R.id.insert_location);
        iconView = (ContactsTextView) findViewById(R.id.icon);
        // Both rows share this activity's onClick, which tells them apart by view id.
        insertLocationView.setOnClickListener(this);
        iconView.setOnClickListener(this);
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
        if (id == R.id.insert_location) {
            // Started without a request code, so nothing this screen opens can return a result to
            // it.
            startActivity(new Intent(this,FormInsertLocationChoiceActivity.class));
        } else if (id == R.id.icon) {
            startActivity(new Intent(this,FormIconActivity.class));
        } else if (id == R.id.bottom_left_btn) {
            // Cancel and confirm behave the same way here: each only closes the screen.
            finish();
        } else if (id == R.id.bottom_right_btn) {
            finish();
        }
    }
}
