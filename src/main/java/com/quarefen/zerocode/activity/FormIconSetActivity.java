/*
 * Sets how a form icon reacts to single click, double click and long press, working on the
 * PageIcon taken from the ZeroCodeStore singleton. Single click is fixed to "open". Double click
 * and long press each have a pair of check rows that mirror the icon's string: "open" checks the
 * open row, "show_dialog" checks the dialog row, and any other value, including null, clears both.
 * Tapping an open row toggles the stored value between "open" and null. Tapping a dialog row only
 * shows a toast. Confirm writes pageIcon back to the store, and cancel just finishes.
 */
package com.quarefen.zerocode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeStore;
import com.quarefen.zerocode.beans.PageIcon;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import java.util.Objects;

/**
 * 用户点击表单图标的交互设置
 */
public class FormIconSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Icon obtained from the store. The toggles below write into it before confirm stores it.
     */
    private PageIcon pageIcon;
    private SingleCheckView clickOpenView;
    private SingleCheckView doubleOpenView;
    private SingleCheckView doubleShowDialogView;
    private SingleCheckView longOpenView;
    private SingleCheckView longShowDialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTopBarTitle("用户点击表单图标的交互设置");
        setBodyLayout(R.layout.zc_form_icon_set_activity_layout).setPadding(0, getTopBarHeight(), 0, 0);
        pageIcon = ZeroCodeStore.getInstance().getPageIcon();
        initViews();
    }

    private void initViews() {
        clickOpenView = (SingleCheckView) findViewById(R.id.click_open);
        doubleOpenView = (SingleCheckView) findViewById(R.id.double_open);
        doubleShowDialogView = (SingleCheckView) findViewById(R.id.double_show_dialog);
        longOpenView = (SingleCheckView) findViewById(R.id.long_open);
        longShowDialogView = (SingleCheckView) findViewById(R.id.long_show_dialog);

        // Single click is shown as checked and then disabled, so it always reads "open" and cannot
        // be changed here.
        clickOpenView.setChecked(true);
        clickOpenView.getTitleTextView().setText("打开");
        clickOpenView.setEnabled(false);

        doubleOpenView.getTitleTextView().setText("打开");
        doubleShowDialogView.getTitleTextView().setText("弹框");

        longOpenView.getTitleTextView().setText("打开");
        longShowDialogView.getTitleTextView().setText("弹框");

        // Either value may be null. Objects.equals handles null, so a null value falls to the else
        // branch and clears both rows.
        String doubleClick = pageIcon.getDoubleClick();
        String longClick = pageIcon.getLongClick();

        if(Objects.equals(doubleClick,"open")){
            doubleOpenView.setChecked(true);
            doubleShowDialogView.setChecked(false);
        }else if(Objects.equals(doubleClick,"show_dialog")){
            doubleOpenView.setChecked(false);
            doubleShowDialogView.setChecked(true);
        }else {
            doubleOpenView.setChecked(false);
            doubleShowDialogView.setChecked(false);
        }

        if(Objects.equals(longClick,"open")){
            longOpenView.setChecked(true);
            longShowDialogView.setChecked(false);
        }else if(Objects.equals(longClick,"show_dialog")){
            longOpenView.setChecked(false);
            longShowDialogView.setChecked(true);
        }else {
            longOpenView.setChecked(false);
            longShowDialogView.setChecked(false);
        }

        // If the row is already checked, tapping it unchecks it and stores null, meaning no
        // action. Otherwise it checks the row, unchecks the dialog row and stores "open". This
        // keeps at most one row of the pair checked.
        doubleOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(doubleOpenView.getCheckBoxEx().isChecked()){
                    doubleOpenView.setChecked(false);
                    pageIcon.setDoubleClick(null);
                }else {
                    doubleOpenView.setChecked(true);
                    doubleShowDialogView.setChecked(false);
                    pageIcon.setDoubleClick("open");
                }
            }
        });

        // The dialog option can't be chosen. Tapping it only shows a toast and leaves both the
        // check state and the model unchanged.
        doubleShowDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("当前版本暂不支持此功能，敬请期待！",false);
            }
        });

        // Same toggle as the double-click row, applied to the long-press value.
        longOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(longOpenView.getCheckBoxEx().isChecked()){
                    longOpenView.setChecked(false);
                    pageIcon.setLongClick(null);
                }else {
                    longOpenView.setChecked(true);
                    longShowDialogView.setChecked(false);
                    pageIcon.setLongClick("open");
                }
            }
        });

        longShowDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("当前版本暂不支持此功能，敬请期待！",false);
            }
        });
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
        if (id == R.id.bottom_left_btn) {
            finish();
        } else if (id == R.id.bottom_right_btn) {
            // The edited icon is stored back only when confirmed.
            ZeroCodeStore.getInstance().setPageIcon(pageIcon);
            finish();
        }
    }
}
