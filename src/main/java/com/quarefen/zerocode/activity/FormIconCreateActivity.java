/*
 * Lets the user set a form icon's colour and text by editing a PageIcon passed in as the
 * "pageIcon" serializable extra. onCreate reads the extra before initViews because the listeners
 * and the initial preview all read and write that one object. Colour picks from the panel and
 * typed text are written into pageIcon right away, and the FormIconView preview is refreshed to
 * match. Confirm blanks the icon's path and returns the edited object with RESULT_OK. Cancel
 * finishes without setting a result, so the caller gets the default cancelled result.
 */
package com.quarefen.zerocode.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.beans.PageIcon;
import com.quarefen.zerocode.views.ColorChoiceView;
import com.quarefen.zerocode.views.ColorPanelView;
import com.quarefen.zerocode.views.FormIconView;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;

/**
 * 自定义图标
 */
public class FormIconCreateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The icon being edited. Every listener changes this same object, and confirm hands it back.
     */
    private PageIcon pageIcon;
    private FormIconView iconView;
    private ColorPanelView colorPanel;
    private EditText textEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTopBarTitle("自定义图标");
        setBodyLayout(R.layout.zc_form_icon_create_activity_layout).setPadding(0, getTopBarHeight(), 0, 0);
        // The caller must supply this extra, because initViews reads pageIcon straight away.
        pageIcon = (PageIcon) getIntent().getSerializableExtra("pageIcon");
        initViews();
    }

    private void initViews() {
        iconView = (FormIconView) findViewById(R.id.icon_view);
        colorPanel = (ColorPanelView) findViewById(R.id.color_panel);
        textEdit = (EditText) findViewById(R.id.text_edit);
        // Each pick stores the raw colour string on the model and parses it for the preview. The
        // string must be in a form Color.parseColor accepts, such as "#RRGGBB".
        colorPanel.setChoiceOnClickListener(new ColorPanelView.IcolorChoiceOnClickListener() {
            @Override
            public void colorChoiceOnClickListener(ColorChoiceView colorChoiceView, String color) {
                pageIcon.setColor(color);
                iconView.setColor(Color.parseColor(color));
            }
        });
        // The preview is prefilled only when the icon already has a colour, so a new icon keeps
        // the view's own default.
        if(!TextUtils.isEmpty(pageIcon.getColor())){
            iconView.setColor(Color.parseColor(pageIcon.getColor()));
        }
        if(!TextUtils.isEmpty(pageIcon.getText())){
            textEdit.setText(pageIcon.getText());
            // Puts the cursor after the prefilled text; for "AB" the selection is 2.
            textEdit.setSelection(pageIcon.getText().length());
            iconView.setText(pageIcon.getText());
        }
        textEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                pageIcon.setText(text);
                // Empty text is still saved on the model, but the preview keeps showing the last
                // non-empty text because it is only updated here.
                if(!TextUtils.isEmpty(text)){
                    iconView.setText(text);
                }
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
            // The path is blanked so the returned icon carries only the colour and text chosen on
            // this screen.
            pageIcon.setPath("");
            // Reuses the launching intent as the result data and replaces its "pageIcon" extra
            // with the edited object.
            setResult(Activity.RESULT_OK, getIntent().putExtra("pageIcon", pageIcon));
            finish();
        }
    }
}
