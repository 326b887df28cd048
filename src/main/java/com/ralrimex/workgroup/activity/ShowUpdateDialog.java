/*
 * Shows a mandatory update prompt in a fixed-size window that the back key cannot close. It fills
 * its fields from the VersionProp extra and expects the APK at
 * updateDir/versioncode/app-release.apk. If that file already exists, the button opens the system
 * installer at once. Otherwise the button downloads the APK over HTTPS with xUtils, shows progress
 * in whole megabytes, and opens the installer on success. The network state decides the path:
 * state 1 downloads immediately, state 0 shows a settings toast, and any other state first asks
 * for confirmation.
 */
package com.ralrimex.workgroup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.AlertDialog;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.util.FileUtils;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.VersionProp;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShowUpdateDialog extends Activity implements View.OnClickListener {

    private TextView versionText;
    private TextView descriptionText;
    private TextView timeText;
    private TextView downloadButton;
    private ImageView exitButton;

    private TextView updateHint;

    /**
     * Set in bindVersion; it serves both as the download's save path and as the installer's source
     * file.
     */
    private String apkPath;

    private VersionProp versionProp;
    /**
     * Resolved when the activity object is constructed, before onCreate runs.
     */
    private String updateDir =
            FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("update");
    /**
     * Picks the button's action: false starts a download and true launches the installer.
     */
    private boolean apkDownloaded = false;

    private RelativeLayout updateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MainApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // initViews must run before bindVersion, because bindVersion writes into the text views it
        // looks up.
        versionProp = (VersionProp) this.getIntent().getSerializableExtra("VersionProp");
        initViews(this);
        bindVersion(versionProp);
    }

    /**
     * Both branches build the same path and fill the same texts; they differ only in apkDownloaded
     * and in whether the hint is shown. A null versionbean leaves apkPath null and the texts
     * empty.
     */
    public void bindVersion(VersionProp versionbean) {
        this.versionProp = versionbean;
        if (this.versionProp != null) {
            File file = new File(
                    updateDir + File.separator + this.versionProp.getVersioncode() + File.separator
                            + "app-release.apk");
            if (file.exists()) {
                apkDownloaded = true;
                apkPath = updateDir + File.separator + this.versionProp.getVersioncode()
                        + File.separator + "app-release.apk";
                versionText.setText(this.versionProp.getVersion());
                timeText.setText(
                        "更新时间：" + this.versionProp.getModifytime().substring(0, 11));
                descriptionText.setText(this.versionProp.getDescription());
                updateHint.setVisibility(View.VISIBLE);
            } else {
                apkPath = updateDir + File.separator + this.versionProp.getVersioncode()
                        + File.separator + "app-release.apk";
                versionText.setText(this.versionProp.getVersion());
                timeText.setText(
                        "更新时间：" + this.versionProp.getModifytime().substring(0, 11));
                descriptionText.setText(this.versionProp.getDescription());
                updateHint.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(this,
                "为了您的正常使用，必须更新App至最新版本",
                Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    private void initViews(Context context) {
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = getLayoutInflater().inflate(R.layout.wc_activity_show_update, null);
        setContentView(layout);
        // The window size is divided before it is multiplied. For example, 1080 / 4 * 3 = 810 wide
        // and 1920 / 3 * 2 = 1280 high.
        getWindow().setLayout(CustomViewUtil.getScreenWidth(context) / 4 * 3,
                CustomViewUtil.getScreenHeight(context) / 3 * 2);
        setFinishOnTouchOutside(false);
        exitButton = (ImageView) findViewById(R.id.update_dialog_exit);
        // With the exit button hidden and back overridden, the download or install button is the
        // only way forward.
        exitButton.setVisibility(View.GONE);
        versionText = (TextView) findViewById(R.id.update_dialog_version);
        descriptionText = (TextView) findViewById(R.id.update_dialog_des);
        timeText = (TextView) findViewById(R.id.update_dialog_time);

        downloadButton = (TextView) findViewById(R.id.update_dialog_btn);

        updateHint = (TextView) findViewById(R.id.update_hint);

        updateLayout = (RelativeLayout) findViewById(R.id.update_show_layout);

        exitButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_dialog_exit:
                finish();
                break;

            case R.id.update_dialog_btn:
                if (!apkDownloaded) {
                    // The Cancel choice in this prompt does nothing, leaving the update window
                    // open so the user can tap again.
                    if (NetUtil.getNetworkState(this) != 1
                            && NetUtil.getNetworkState(
                            this) != 0) {
                        // 提示用户是否从非wifi网络开始下载
                        new AlertDialog.Builder(this).setIcon(0).setTitle("")
                                .setMessage(
                                        ResourceUtil.getStringById(com.zenralia.phone.R.string.people_net_mobile_hint))
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setPositiveButton("下载", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload(true);
                            }
                        }).create().show();
                    } else if (NetUtil.getNetworkState(
                            this) == 1) {
                        startDownload(true);
                    } else if (NetUtil.getNetworkState(
                            this) == 0) {
                        Toast.makeText(this, com.zenralia.phone.R.string.people_network_settings, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                } else {
                    // FLAG_ACTIVITY_NEW_TASK is required because the installer is started from the
                    // application context, not from an activity. The read-grant flag on API 24 and
                    // above lets the installer read the URI from FileUtils.getUri.
                    String contentType = StringUtil.getFileMimeType(apkPath);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 判读版本是否在7.0以上
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileUtils.getUri(new File(apkPath)), contentType);
                    MainApplication.getInstance().startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * With showProgress false, the window finishes at once and a successful download reopens the
     * update dialog through NavigateUtil. Every call in this class passes true.
     */
    private void startDownload(final boolean showProgress) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.start_to_download_updateapk);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(1);
        progressDialog.setProgress(0);
        // 100 is only a starting maximum; onLoading replaces it with the total size in MB.
        progressDialog.setMax(100);
        progressDialog.setProgressNumberFormat("%1d M/%2d M");
        progressDialog.setProgressDrawable(
                this.getResources().getDrawable(R.drawable.wc_shape_progressbar_mini1));
        if (showProgress) {
            Toast.makeText(this, R.string.start_to_download_updateapk, 500).show();
            ViewUtil.hide(updateLayout);
            progressDialog.show();
        } else {
            finish();
        }

        String url = versionProp.getUrl();
        // With an empty URL or empty apkPath no request is made, and whatever was shown above
        // stays as it is.
        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(apkPath)) {
            return;
        }
        RequestParams params = new RequestParams(url);
        // Saving directly to apkPath lets bindVersion's exists check find the file on a later
        // launch.
        params.setSaveFilePath(apkPath);
        // The socket factory comes from the SSL context that HttpRequest.getSslContext builds for
        // the named key.
        params.setSslSocketFactory(
                HttpRequest.getSslContext(MainApplication.getContext(), "httpskey120")
                        .getSocketFactory());
        x.http().post(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (showProgress) {
                    if (progressDialog != null) {
                        // Byte counts are truncated to whole megabytes. For example, 15,728,640
                        // bytes total and 7,340,032 loaded show as "7 M/15 M". A file under 1 MB
                        // gives a maximum of 0.
                        progressDialog.setMax((int) ((total / 1024.0) / 1024.0));
                        progressDialog.setProgress((int) ((current / 1024.0) / 1024.0));
                    }
                }
            }

            @Override
            public void onSuccess(File result) {
                if (showProgress) {
                    if (progressDialog != null) {
                        progressDialog.setProgress(100);
                        try {
                            // Keeps the final progress state on screen for half a second before
                            // the dialog is cancelled.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        progressDialog.cancel();
                    }
                    // The window finishes first; the installer opens only if the file is actually
                    // present at apkPath.
                    finish();
                    File file = new File(apkPath);
                    if (file.exists()) {
                        String contentType = StringUtil.getFileMimeType(apkPath);
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 判读版本是否在7.0以上
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(FileUtils.getUri(file), contentType);
                        MainApplication.getInstance().startActivity(intent);
                    }
                } else {
                    NavigateUtil.startUpdateDialogActivity(MainApplication.getContext(), versionProp);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (showProgress) {
                    // Restores the update layout that startDownload hid. apkDownloaded is still
                    // false, so the next tap tries the download again.
                    progressDialog.cancel();
                    updateLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(ShowUpdateDialog.this, "下载失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {
            }
        });
    }

}
