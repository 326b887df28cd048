/*
 * Edits the company-wide zero-code capacity limits: text lengths, audio minutes, and image, video
 * and document sizes and counts. A restricted app closes the screen at once. Once loaded, the
 * config fills nine TextViews. Tapping one opens a bottom numeric dialog that checks the entry
 * against a per-field maximum, writes it into config and redraws the values. Save sends the whole
 * config to the server and, on success, puts it in ZeroCodeStore and closes. Cancel closes without
 * sending, so the store keeps the copy published at load.
 */
package com.quarefen.zerocode.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.ZeroCodeStore;
import com.quarefen.zerocode.beans.ZeroCodeConfig;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

import debug.BaseApplication;

import org.xutils.x;

/**
 * 零代码容量设置
 */

public class ZeroCodeConfigSetActivity extends BaseActivity implements View.OnClickListener {
    private TextView singleLineTextView;
    private TextView multiLineTextView;
    private TextView audioLengthView;
    private TextView imageSizeView;
    private TextView imageCountView;
    private TextView videoSizeView;
    private TextView videoCountView;
    private TextView documentSizeView;
    private TextView documentCountView;

    private ZeroCodeConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before any layout is set; finish plus return stops the rest of onCreate from
        // running.
        if (BaseApplication.getInstance().isRestricted()){
            finish();
            return;
        }
        getTopBar().setTopBarTitle("零代码容量设置");
        setBodyLayout(R.layout.zc_config_set_activity_layout).setPadding(0, getTopBarHeight(), 0, 0);
        initViews();
        loadConfig();
    }

    private void loadConfig() {
        addHttpHandler(ZeroCodeManagers.getPageManager().loadGlobalConfig(this, PersonInfoManager.getInstance().getCompanyBean().getCid(), true, new HttpConstant.ILoadGlobalListener() {
            @Override
            public void getResult(ZeroCodeConfig config) {
                // A null result becomes a default ZeroCodeConfig, so refreshViews and the edit
                // handlers get an object.
                if (config == null) {
                    config = new ZeroCodeConfig();
                }
                // The callback parameter shadows the field, so the field is named through the
                // outer this.
                ZeroCodeConfigSetActivity.this.config = config;
                // A copy of the loaded config is published to the store right away, so edits made
                // here reach the store only through a successful save.
                ZeroCodeStore.getInstance().setZeroCodeConfig(new Gson().fromJson(new Gson().toJson(config), ZeroCodeConfig.class));
                refreshViews();
            }
        }));
    }

    private void refreshViews() {
        // Each getter returns the String that showEditDialog also uses as the start value, shown
        // here with its unit suffix.
        singleLineTextView.setText(config.getSingleLineTextLength() + "个文字");
        multiLineTextView.setText(config.getMultiLineTextLength() + "个文字");
        audioLengthView.setText(config.getAudioLength() + "分钟");
        imageSizeView.setText(config.getImageSize() + "MB");
        imageCountView.setText(config.getImageCount() + "张");
        videoSizeView.setText(config.getSingleVideoSize() + "MB");
        videoCountView.setText(config.getVideoCount() + "个");
        documentSizeView.setText(config.getSingleDocumentSize() + "MB");
        documentCountView.setText(config.getDocumentCount() + "个");
    }

    private void initViews() {
        singleLineTextView = (TextView) findViewById(R.id.single_text_length);
        multiLineTextView = (TextView) findViewById(R.id.multl_text_length);
        audioLengthView = (TextView) findViewById(R.id.audio_length);
        imageSizeView = (TextView) findViewById(R.id.image_size);
        imageCountView = (TextView) findViewById(R.id.image_count);
        videoSizeView = (TextView) findViewById(R.id.video_size);
        videoCountView = (TextView) findViewById(R.id.video_count);
        documentSizeView = (TextView) findViewById(R.id.document_size);
        documentCountView = (TextView) findViewById(R.id.document_count);

        singleLineTextView.setOnClickListener(this);
        multiLineTextView.setOnClickListener(this);
        audioLengthView.setOnClickListener(this);
        imageSizeView.setOnClickListener(this);
        imageCountView.setOnClickListener(this);
        videoSizeView.setOnClickListener(this);
        videoCountView.setOnClickListener(this);
        documentSizeView.setOnClickListener(this);
        documentCountView.setOnClickListener(this);

        initBottomButtons();
    }

    private void initBottomButtons() {
        Button cacel_btn = (Button) findViewById(R.id.bottom_left_btn);
        Button mConfirmBtn = (Button) findViewById(R.id.bottom_right_btn);
        cacel_btn.setText("取消");
        mConfirmBtn.setText("保存");
        cacel_btn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.single_text_length) {
            // Each field has its own maximum: 200 characters here, 20000 for multi-line text, 360
            // minutes for audio, 10 for image size and for each count.
            showEditDialog(config.getSingleLineTextLength(), "个文字", 200, new TextValueListener() {
                @Override
                public void onValueSet(String value) {
                    // The value changes only the local config; the server and the store see it
                    // only after a successful save.
                    config.setSingleLineTextLength(value);
                    refreshViews();
                }
            });
        } else if (id == R.id.multl_text_length) {
            showEditDialog(config.getMultiLineTextLength(), "个文字", 20000, new TextValueListener() {
                @Override
                public void onValueSet(String value) {
                    config.setMultiLineTextLength(value);
                    refreshViews();
                }
            });
        } else if (id == R.id.audio_length) {
            showEditDialog(config.getAudioLength(), "分钟", 360, new TextValueListener() {
                @Override
                public void onValueSet(String value) {
                    config.setAudioLength(value);
                    refreshViews();
                }
            });

        } else if (id == R.id.image_size) {
            showEditDialog(config.getImageSize(), "MB", 10, new TextValueListener() {
                @Override
                public void onValueSet(String value) {
                    config.setImageSize(value);
                    refreshViews();
                }
            });
        } else if (id == R.id.image_count) {
            showEditDialog(config.getImageCount(), "张", 10, new TextValueListener() {
                @Override
                public void onValueSet(String value) {
                    config.setImageCount(value);
                    refreshViews();
                }
            });
        } else if (id == R.id.video_size) {
            // 5 * 1024 = 5120, so a single video may be set up to 5120 MB.
            showEditDialog(config.getSingleVideoSize(), "MB", 5 * 1024, new TextValueListener() {
                @Override
                public void onValueSet(String value) {
                    config.setSingleVideoSize(value);
                    refreshViews();
                }
            });
        } else if (id == R.id.video_count) {
            showEditDialog(config.getVideoCount(), "个", 10, new TextValueListener() {
                @Override
                public void onValueSet(String value) {
                    config.setVideoCount(value);
                    refreshViews();
                }
            });

        } else if (id == R.id.document_size) {
            // 1 * 1024 = 1024, so a single document may be set up to 1024 MB.
            showEditDialog(config.getSingleDocumentSize(), "MB", 1 * 1024, new TextValueListener() {
                @Override
                public void onValueSet(String value) {
                    config.setSingleDocumentSize(value);
                    refreshViews();
                }
            });
        } else if (id == R.id.document_count) {
            showEditDialog(config.getDocumentCount(), "个", 10, new TextValueListener() {
                @Override
                public void onValueSet(String value) {
                    config.setDocumentCount(value);
                    refreshViews();
                }
            });
        } else if (id == R.id.bottom_left_btn) {
            finish();
        } else if (id == R.id.bottom_right_btn) {
            // Sends the whole config, including every edit made since load.
            addHttpHandler(ZeroCodeManagers.getPageManager().saveOrUpdateGlobalConfig(this, config, true, new HttpConstant.IExcuteLisenter() {
                @Override
                public void getResult(boolean isSuccess) {
                    if (isSuccess) {
                        // The store gets this edited object itself, replacing the copy published
                        // at load.
                        ZeroCodeStore.getInstance().setZeroCodeConfig(config);
                        showToast("保存成功", false);
                        finish();
                    } else {
                        // On failure the screen stays open with the edits kept, so Save can be
                        // pressed again.
                        showToast("保存失败", false);

                    }
                }
            }));
        }
    }

    /**
     * Holds at most one live dialog: showEditDialog dismisses any earlier one before creating a
     * new one.
     */
    private Dialog editDialog;

    private void showEditDialog(String from, String unit, final int max, final TextValueListener listener) {
        if (editDialog != null) {
            editDialog.dismiss();
        }
        editDialog = new Dialog(this, R.style.ShowDialogStyle);
        editDialog.setContentView(R.layout.zc_edit_dialog_layout);
        LinearLayout layout = (LinearLayout) editDialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(this);
        // The dialog box is 90% of the screen width, for example 1080 px * 9 / 10 = 972 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(this, 80));
        layout.setLayoutParams(params);

        editDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView left_btn = (TextView) editDialog.findViewById(R.id.grn_change_dialog_left);
        TextView right_btn = (TextView) editDialog.findViewById(R.id.grn_change_dialog_right);
        final EditText editText = (EditText) editDialog.findViewById(R.id.edit);
        TextView textView = (TextView) editDialog.findViewById(R.id.text);
        // A plain number input type without signed or decimal flags asks the soft keyboard for
        // digits only.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        editText.setText(from);
        // Puts the cursor after the current value; from must be non-null for length().
        editText.setSelection(from.length());
        textView.setText(unit);

        editDialog.getWindow().setGravity(Gravity.BOTTOM);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                editDialog.dismiss();
            }
        });


        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Empty input shows an error on the field and keeps the dialog open.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setError("内容不能为空");
                } else {
                    String value = editText.getText().toString();
                    // values too long to parse are treated as exceeding the maximum
                    boolean tooLarge;
                    try {
                        // With max 200, "250" is too large and shows a toast, while "150" is
                        // accepted. The raw text is what gets passed on, so "007" stays "007", not
                        // "7".
                        tooLarge = Integer.valueOf(Integer.parseInt(value)) > max;
                    } catch (NumberFormatException e) {
                        tooLarge = true;
                    }
                    if (tooLarge) {
                        showToast(" 最大值不能超过" + max, false);
                    } else {
                        if (listener != null) {
                            listener.onValueSet(value);
                        }
                        editDialog.dismiss();
                    }
                }
            }
        });

        // Every way of closing the dialog hides the keyboard, whether by cancel, accept or
        // replacement.
        editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(ZeroCodeConfigSetActivity.this, editText);
            }
        });
        editDialog.show();
        // The keyboard request is posted 50 ms after show(), so it comes after the dialog window
        // is displayed.
        x.task().postDelayed(new Runnable() {

            @Override
            public void run() {
                ViewUtil.showInputMethod(ZeroCodeConfigSetActivity.this, editText);
            }
        }, 50);
    }


    /**
     * Receives only text that passed the empty and maximum checks.
     */
    private interface TextValueListener {
        void onValueSet(String value);
    }
}
