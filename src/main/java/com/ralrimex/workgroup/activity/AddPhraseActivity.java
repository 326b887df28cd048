/*
 * Adds a new common phrase or edits one passed in the intent. Pressing OK with non-empty text
 * shows a progress dialog and writes through CaptionBeanDao on a background thread. It then posts
 * to the main thread to read the saved row back, broadcast it locally, clear the input and go
 * back. onDestroy clears and nulls the shared main-thread handler. The worker reads that field
 * into a local first, so once the activity is gone no result is posted.
 */
package com.ralrimex.workgroup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.PhraseBean;
import com.ralrimex.workgroup.baselibrary.message.dao.CaptionBeanDao;
import com.ralrimex.workgroup.baselibrary.util.ProgressDailogUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;
import debug.MainApplication;

public class AddPhraseActivity extends BaseActivity {
    // 输入框
    private EditText contentInput;
    // 用于handler更新ui
    private Handler handler = new Handler(Looper.getMainLooper());
    // 常用语
    private PhraseBean phrase = null;
    // 是否编辑
    private boolean isEditMode = false;
    // 进度条
    private ProgressDailogUtil progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restricted application closes this screen before any layout is set.
        if (BaseApplication.getInstance().isRestricted()) {
            finish();
            return;
        }
        View rootView = setBodyLayout(R.layout.wc_activity_add_phrase);
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_STYLE);
        getTopBar().setTopBarTitle(com.zenralia.phone.R.string.people_add_group);
        // Top padding equal to the top bar height keeps the body from sitting under the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        contentInput = (EditText) findViewById(R.id.addphraseetv);
        Intent intent = getIntent();
        // The isWorkgroup extra only changes the bar colour; invalidateTopBar applies it.
        if (intent.getBooleanExtra("isWorkgroup", false)) {
            getTopBar().setTopBarBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            invalidateTopBar();
        }
        isEditMode = intent.getBooleanExtra("isedit", false);
        // In edit mode the extras must carry a PhraseBean under the key bean; its content fills
        // the input in advance.
        if (isEditMode) {
            phrase = (PhraseBean) intent.getExtras().getSerializable("bean");
            contentInput.setText(phrase.getContent());
        }
        progressDialog = new ProgressDailogUtil();
        // 注册点击监听
        getTopBar().setButtonStyleClickListener(new TopBar.ButtonStyleClickListener() {

            @Override
            public void onClick(final View view, int location) {
                // Location 0 is the OK button; any other location is treated as cancel and just
                // goes back.
                if (location == 0) {
                    // 判断是否为空
                    if (!contentInput.getText().toString().isEmpty()) {
                        progressDialog.show(AddPhraseActivity.this, com.zenralia.phone.R.string.people_waitemsg);
                        new Thread(new Runnable() {
                            public void run() {
                                final CaptionBeanDao instance = CaptionBeanDao.getInstance(MainApplication.getContext());
                                // Editing updates the existing bean by ID with the new text, while
                                // adding inserts the raw string.
                                if (isEditMode) {
                                    phrase.setContent(contentInput.getText()
                                            .toString());
                                    instance.updatePharseRateById(phrase);
                                } else {
                                    instance.insert(contentInput.getText()
                                            .toString());
                                }
                                // Copying the field into a local means one read, which stays valid
                                // even if onDestroy sets the field to null on the main thread.
                                final Handler mainHandler = handler;
                                if (mainHandler != null) mainHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The saved phrase is read back by its text, so the
                                        // broadcast carries the stored bean, wrapped in a bundle
                                        // under PhraseBean.
                                        PhraseBean bean = instance.queryByContent(contentInput.getText().toString());
                                        Intent intent = new Intent();
                                        intent.setAction("PhraseAddAndUpdateListViewData");
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("PhraseBean", bean);
                                        intent.putExtra("bundle", bundle);
                                        // 是否单纯添加常用语
                                        intent.putExtra("isOnlyAddPhrase", true);
                                        // The broadcast uses the PhraseAddAndUpdateListViewData
                                        // action, and isOnlyAddPhrase is set to true for both add
                                        // and edit.
                                        LocalBroadcastManager.getInstance(MainApplication.getContext()).sendBroadcast(intent);
                                        progressDialog.cancel();
                                        contentInput.setText("");
                                        Toast.makeText(
                                                AddPhraseActivity.this,
                                                ResourceUtil.getStringById(R.string.people_save_ok),
                                                Toast.LENGTH_SHORT).show();
                                        hideInputMethod(view);
                                        onBackPressed();
                                    }
                                });
                            }
                        }).start();
                    } else {
                        // Empty input only shows a toast; no thread is started.
                        progressDialog.cancel();
                        Toast.makeText(AddPhraseActivity.this, "内容不能为空！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressDialog.cancel();
                    hideInputMethod(view);
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any pending post so the result runnable cannot touch views after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }
}
