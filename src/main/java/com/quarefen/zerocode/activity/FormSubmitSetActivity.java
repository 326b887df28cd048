/*
 * Settings screen for what a double click and a long press on a submitted form entry do; a single
 * click is fixed to open. onCreate loads the PageSaveLocation from ZeroCodeStore, and initViews
 * mirrors its doubleClick and longClick values into check boxes. The open boxes update that object
 * as they are toggled. Confirm passes the object to setPageSaveLocation and closes, while cancel
 * closes without that call. The show-dialog boxes only show a not-yet-supported toast, so this
 * screen can set each action only to OPEN or to null.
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

import java.util.Objects;

/**
 * 用户点击已提交表单数据的交互设置
 */
public class FormSubmitSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read by initViews and written by the open-box listeners. It holds the doubleClick and
     * longClick choices until confirm hands it to the store.
     */
    private PageSaveLocation saveLocation;
    private SingleCheckView clickOpenView;
    private SingleCheckView doubleOpenView;
    private SingleCheckView doubleShowDialogView;
    private SingleCheckView longOpenView;
    private SingleCheckView longShowDialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTopBarTitle("用户点击表单数据的交互设置");
        setBodyLayout(R.layout.zc_form_submit_set_activity_layout).setPadding(0, getTopBarHeight(), 0, 0);
        // Edits go to this copy. Only confirm writes it back to the store.
        saveLocation = ZeroCodeStore.getInstance().getPageSaveLocation();
        initViews();
    }

    private void initViews() {
        clickOpenView = (SingleCheckView) findViewById(R.id.click_open);
        doubleOpenView = (SingleCheckView) findViewById(R.id.double_open);
        doubleShowDialogView = (SingleCheckView) findViewById(R.id.double_show_dialog);
        longOpenView = (SingleCheckView) findViewById(R.id.long_open);
        longShowDialogView = (SingleCheckView) findViewById(R.id.long_show_dialog);

        // A single click always opens the data, so that box is checked and disabled.
        clickOpenView.setChecked(true);
        clickOpenView.getTitleTextView().setText("打开");
        clickOpenView.setEnabled(false);
        doubleOpenView.getTitleTextView().setText("打开");
        doubleShowDialogView.getTitleTextView().setText("弹框");
        longOpenView.getTitleTextView().setText("打开");
        longShowDialogView.getTitleTextView().setText("弹框");

        // Objects.equals tolerates a null action. If getDoubleClick() is null, both double-click
        // boxes start unchecked. If it is OPEN, only the open box starts checked. The two values
        // cannot both match, so at most one box per action starts checked.
        doubleOpenView.setChecked(Objects.equals(saveLocation.getDoubleClick(), ViewPageConstant.FormConstant.InteractiveAction.OPEN));
        doubleShowDialogView.setChecked(Objects.equals(saveLocation.getDoubleClick(), ViewPageConstant.FormConstant.InteractiveAction.SHOW_DIALOG));
        longOpenView.setChecked(Objects.equals(saveLocation.getLongClick(), ViewPageConstant.FormConstant.InteractiveAction.OPEN));
        longShowDialogView.setChecked(Objects.equals(saveLocation.getLongClick(), ViewPageConstant.FormConstant.InteractiveAction.SHOW_DIALOG));

        // Toggles OPEN for the double click. It reads the inner check box. A checked box is
        // cleared and the action becomes null. An unchecked box is checked, the show-dialog box is
        // unchecked so the pair stays exclusive, and the action becomes OPEN.
        doubleOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doubleOpenView.getCheckBoxEx().isChecked()) {
                    doubleOpenView.setChecked(false);
                    saveLocation.setDoubleClick(null);
                } else {
                    doubleOpenView.setChecked(true);
                    doubleShowDialogView.setChecked(false);
                    saveLocation.setDoubleClick(ViewPageConstant.FormConstant.InteractiveAction.OPEN);
                }
            }
        });
        // Same toggle for the long press, written through setLongClick and kept exclusive with
        // longShowDialogView.
        longOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longOpenView.getCheckBoxEx().isChecked()) {
                    longOpenView.setChecked(false);
                    saveLocation.setLongClick(null);
                } else {
                    longOpenView.setChecked(true);
                    longShowDialogView.setChecked(false);
                    saveLocation.setLongClick(ViewPageConstant.FormConstant.InteractiveAction.OPEN);
                }
            }
        });
        // One listener serves both show-dialog boxes. It changes neither the box nor saveLocation,
        // so a stored SHOW_DIALOG value stays as it is until its open box is clicked, which
        // replaces it with OPEN.
        View.OnClickListener showDialogListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("当前版本暂不支持此功能，敬请期待！", false);
            }
        };
        doubleShowDialogView.setOnClickListener(showDialogListener);
        longShowDialogView.setOnClickListener(showDialogListener);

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
            // Hands the object edited by the listeners to the store. The cancel branch above never
            // makes this call.
            ZeroCodeStore.getInstance().setPageSaveLocation(saveLocation);
            finish();
        }
    }
}
