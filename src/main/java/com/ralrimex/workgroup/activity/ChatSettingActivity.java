/*
 * Lets the user set the background of one chat (named by the jid extra) or of all chats from the
 * gallery or the camera, clear it, or copy it to all chats. A gallery pick returns with 1178 and
 * its crop returns with 23. The camera first needs permission 4, then returns with 3023, and its
 * crop returns with 3021. prepareBgFiles sets bgPath (the crop output in imgTmp) and bgTargetFile
 * (in WgChatBG), and the last step moves the first onto the second, while isAllBg, set by the
 * tapped row, chooses the file name. Copying to all chats runs on a worker thread that reports
 * back through handler.
 */
package com.ralrimex.workgroup.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.util.FileUtil;
import com.ralrimex.workgroup.baselibrary.util.FileUtils;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.main.ChoiceImagesActivity;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;
import debug.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 聊天界面背景设置
 */
public class ChatSettingActivity extends BaseActivity {

    private String jid;
    /**
     * Read once when the activity is constructed, 0 when unset, and subtracted from the screen
     * height to size the crop, e.g. 1920 - 240 = 1680.
     */
    private float topBarHeight = SystemPreferences.getInt("statusandtopbarandmessageboxheight",0);
    private ContactsTextView bgTextView, allBgTextView, bgAllTextView, blankTextView;
    /**
     * Static, so it is built once when the class loads, from the application cache directory; it
     * is the camera target only when external storage exists and can be read.
     */
    private static final File cameraDir = new File(MainApplication.getContext().getCacheDir() + "/Camera");
    /**
     * Set when the camera item is chosen and read again on the permission grant and in the 3023
     * and 3021 results, so it must keep its value across those activity round trips.
     */
    private File cameraFile;
    private boolean isAllBg = false;  // true: 应用于所有; false:应用于当前聊天界面
    /**
     * Absolute path the crop writes to; prepareBgFiles sets it before either crop starts.
     */
    private String bgPath;
    private File bgTargetFile;
    private ProgressDialog progressDialog;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing and returning before the layout is set leaves the views and handler unset,
        // which does not matter because the activity is closing.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        View bodyView = setBodyLayout(R.layout.wc_activity_chat_setting);
        getTopBar().setTopBarTitle(R.string.people_chat_bg);
        // Offsets the body by the top bar's height so its content starts below the bar.
        bodyView.setPadding(0, getTopBarHeight(), 0, 0);
        jid = getIntent().getStringExtra("jid");
        initViews(bodyView);
        // Created on the main thread with no Looper argument, so handleMessage runs there and may
        // touch the dialog; what 1 means the copy in showProgressAndCopy succeeded, any other
        // value that it failed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    // After a successful copy, this chat's own file <userId>_<jid>bg.jpg is
                    // deleted, leaving the shared <userId>allBg.jpg copy.
                    FileUtil.deleteFile(FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath(
                            "WgChatBG") + File.separator + MainApplication.getCurrentUser().getUserId() + "_" + jid + "bg.jpg");
                    showToast("应用成功！");
                    finish();
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    showToast("应用失败！");
                    finish();
                }
            }
        };
    }

    private void initViews(View bodyView) {
        bgTextView = (ContactsTextView) bodyView.findViewById(R.id.chat_set_bg);
        allBgTextView = (ContactsTextView) bodyView.findViewById(R.id.chat_set_all);
        bgAllTextView = (ContactsTextView) bodyView.findViewById(R.id.chat_set_bgall);
        blankTextView = (ContactsTextView) bodyView.findViewById(R.id.chat_set_blank);

        bgTextView.setShowBottomLine(false);
        bgTextView.setShowRightImageView(false);
        allBgTextView.setShowBottomLine(false);
        allBgTextView.setShowRightImageView(false);
        bgAllTextView.setShowBottomLine(false);
        bgAllTextView.setShowRightImageView(false);
        blankTextView.setShowBottomLine(false);
        blankTextView.setShowRightImageView(false);

        blankTextView.setText(R.string.people_chat_set_setbgblank);
        styleTextView(blankTextView.getTextView());
        blankTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBlankBackground();
            }
        });
        allBgTextView.setText(R.string.people_chat_set_setallbg);
        styleTextView(allBgTextView.getTextView());
        allBgTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the menu opens, because prepareBgFiles reads it only later,
                // after the picker or camera returns.
                isAllBg = true;
                showBgPopupMenu();
            }
        });
        bgTextView.setText(R.string.people_chat_set_setbg);
        styleTextView(bgTextView.getTextView());
        bgTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAllBg = false;
                showBgPopupMenu();
            }
        });
        bgAllTextView.setText(R.string.people_chat_set_setbgtoall);
        styleTextView(bgAllTextView.getTextView());
        bgAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyBgToAll();
            }
        });
    }

    /**
     * Removes this chat's background file if present and stores isBlank true under a key such as
     * u7_j3isBlank for user u7 and jid j3, then closes without confirmation.
     */
    protected void setBlankBackground() {
        File bgFile = new File(FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath(
                "WgChatBG") + File.separator + MainApplication.getCurrentUser().getUserId() + "_" + jid + "bg.jpg");
        if (bgFile.exists()){
            bgFile.delete();
        }
        SystemPreferences.save(MainApplication.getCurrentUser().getUserId() + "_" + jid +  "isBlank", true);
        showToast("执行成功！");
        finish();
    }

    protected void copyBgToAll() {
        // Copies only when StringUtil.bgisExist reports a background for this user and jid;
        // isBlank is cleared right after the worker thread starts, not after the copy ends.
        if (StringUtil.bgisExist(MainApplication.getCurrentUser().getUserId(), jid)) {
            showProgressAndCopy();
            SystemPreferences.save(MainApplication.getCurrentUser().getUserId() + "_" + jid + "isBlank", false);
        } else {
            showToast("当前聊天界面还未设置背景");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling handler makes the worker thread in showProgressAndCopy skip its message when it
        // finishes after the activity is destroyed.
        if (handler != null) {
            handler = null;
        }
    }

    private void showBgPopupMenu() {
        PopupMenu menu = new PopupMenu(this);
        menu.setAutoPopup(false);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                // Item id 1 is the gallery; id 3 is added only when some activity can handle image
                // capture, and onMenuItemSelected treats any id other than 1 as the camera.
                menu.add(1, 1, 0, getString(com.zenralia.phone.R.string.people_selectPic));
                if (CallExtern.isAvailableActivity(MediaStore.ACTION_IMAGE_CAPTURE)) {
                    menu.add(1, 3, 0, getString(com.zenralia.phone.R.string.people_take_photo));
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem selectedItem,
                                              MenuItem preSelectedItem) {
                if (selectedItem.getItemId() == 1) {
                    Intent intent = new Intent(ChatSettingActivity.this, ChoiceImagesActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("isorangetheme", true);
                    // onActivityResult handles request code 1178 and reads the chosen image from
                    // the path extra.
                    startActivityForResult(intent, 1178);
                } else {
                    // When external storage is missing or cannot be read, the capture goes to
                    // /udisk instead of the cache Camera directory.
                    File dir;
                    // 如果是拍照，检测SDCard是否存在且可读
                    if ((Environment
                            .getExternalStorageDirectory()
                            .exists() && Environment
                            .getExternalStorageDirectory()
                            .canRead())) {
                        dir = cameraDir;
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                    } else {
                        dir = new File("/udisk");
                    }
                    // The capture file always uses the per-chat name, even when isAllBg is true;
                    // the final name comes later from prepareBgFiles.
                    cameraFile = new File(dir, getBgFileName());
                    // Permission is requested with code 4 only when no rationale is due; the
                    // generated proxy then calls onCameraPermissionGranted or
                    // onCameraPermissionDenied.
                    if (!MPermissions.shouldShowRequestPermissionRationale(ChatSettingActivity.this, Manifest.permission.CAMERA, 4)) {
                        MPermissions.requestPermissions(ChatSettingActivity.this, 4, Manifest.permission.CAMERA);
                    }
                }
                return true;
            }

            @Override
            public void onPrepareMenu(Menu menu) {
            }

        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        menu.showAsDialogNoTitle();
    }

    /**
     * 准备背景路径
     */
    private void prepareBgFiles() {
        String filepath = FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath(
                "WgChatBG");
        // The temporary crop output lives under imgTmp on external storage, and both directories
        // are created if missing.
        File imgTmpFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imgTmp");
        File chatBg = new File(filepath);
        if (!imgTmpFile.exists()) {
            imgTmpFile.mkdirs();
        }
        if (!chatBg.exists()) {
            chatBg.mkdirs();
        }
        String fileName;
        fileName = MainApplication.getCurrentUser().getUserId() + "_" + jid + "bg.jpg";
        // For all chats the name drops the jid, e.g. user u7 and jid j3 give u7_j3bg.jpg for one
        // chat but u7allBg.jpg for all.
        if (isAllBg) {
            fileName = MainApplication.getCurrentUser().getUserId() + "allBg.jpg";
        }
        imgTmpFile = new File(imgTmpFile, fileName);
        bgTargetFile = new File(chatBg, fileName);

        // The crop writes to bgPath, and onActivityResult later moves that file to bgTargetFile.
        bgPath = imgTmpFile.getAbsolutePath();
    }

    /**
     * 背景文件名，以当前用户标识为前缀。
     */
    private String getBgFileName() {
        // Same pattern as the per-chat name in prepareBgFiles, e.g. u7_j3bg.jpg.
        return MainApplication.getCurrentUser().getUserId() + "_" + jid + "bg.jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1178:
                // A null data ends the gallery path without a crop.
                if (data != null) {
                    String path = data.getStringExtra("path");
                    int tempWidth = CustomViewUtil.getScreenWidth(this);
                    int tempHeight = (int) (CustomViewUtil.getScreenHeight(this) - topBarHeight);
                    prepareBgFiles();
                    if (path != null) {
                        File file = new File(path);
                        // Starts the crop with request code 23, sized to the screen minus
                        // topBarHeight and writing to bgPath; nothing happens if the picker
                        // returned no path.
                        CallExtern.getPhotoPick(this, 23, tempWidth, tempHeight, file, true, bgPath);
                    }
                }
                break;
            case 23:
                // 相册裁剪返回
                if (resultCode == RESULT_OK && data != null) {
                    // Both crop results mark the chat as not blank and move the crop output into
                    // WgChatBG; for an all-chats background, deleteOldBgFiles then removes this
                    // user's per-chat files.
                    SystemPreferences.save(MainApplication.getCurrentUser().getUserId() + "_" + this.jid +  "isBlank", false);
                    FileUtils.cutfile(new File(bgPath), bgTargetFile,true);
                    if (isAllBg){
                        deleteOldBgFiles();
                    }
                    showToast("聊天背景修改成功！");
                    finish();
                }
                break;
            case 3021:
                // 相机裁剪返回
                if (cameraFile != null && cameraFile.exists()) {
                    // The raw capture is deleted whether or not the crop succeeded, and the media
                    // scanner is then told about the removed path.
                    cameraFile.delete();
                    MediaScannerConnection.scanFile(ChatSettingActivity.this, new String[]{cameraFile.getAbsolutePath()},
                            new String[]{null}, null);
                }
                if (resultCode == RESULT_OK && data != null) {
                    SystemPreferences.save(MainApplication.getCurrentUser().getUserId() + "_" + this.jid +  "isBlank", false);
                    FileUtils.cutfile(new File(bgPath), bgTargetFile,true);
                    if (isAllBg){
                        deleteOldBgFiles();
                    }
                    showToast("聊天背景修改成功！");
                    finish();
                }
                break;
            // Camera capture result. Only RESULT_OK goes on, and the crop step returns
            // with code 3021.
            case 3023:
                // 相机返回
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    int tempWidth = CustomViewUtil.getScreenWidth(this);
                    int tempHeight = (int) (CustomViewUtil.getScreenHeight(this) - topBarHeight);
                    prepareBgFiles();
                    // doCropPhoto reads cameraFile, which was set before the permission request;
                    // any exception shows the picker-not-found toast instead of crashing.
                    CallExtern.doCropPhoto(this, cameraFile, 3021, tempWidth, tempHeight, false, bgPath);
                } catch (Exception e) {
                    showToast(com.zenralia.phone.R.string.people_photoPickerNotFoundText, false);
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 删除文件夹下原来的bg图片
     */
    private void deleteOldBgFiles(){
        String filepath = FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath(
                "WgChatBG");
        File bgDir = new File(filepath);
        if (bgDir.exists()){
            // listFiles can return null, and the check below treats that like an empty directory.
            File[] bgFiles = bgDir.listFiles();
            if (bgFiles != null && bgFiles.length > 0){
                for (int i=0;i < bgFiles.length; i++){
                    File file = bgFiles[i];
                    if (file != null && file.exists()){
                        // Keeps every file whose name contains "allBg". It deletes the other files
                        // whose names start with the current userId and "_", for example "u1_j2bg.jpg".
                        if (!file.getName().contains("allBg") && file.getName().startsWith(MainApplication.getCurrentUser().getUserId() + "_")){
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示读取进度条并执行复制
     */
    private void showProgressAndCopy() {
        // An outside touch cannot dismiss the dialog; only the handler closes it, once the worker
        // thread reports.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("处理中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Copies <userId>_<jid>bg.jpg byte for byte into <userId>allBg.jpg in 4 KB chunks,
                // overwriting any existing file.
                File bgFile = new File(FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath(
                        "WgChatBG") + File.separator + MainApplication.getCurrentUser().getUserId() + "_" + jid + "bg.jpg");
                File bgAll = new File(FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath(
                        "WgChatBG") + File.separator + MainApplication.getCurrentUser().getUserId() + "allBg.jpg");
                FileOutputStream fos = null;
                FileInputStream fis = null;
                // Sent with what 1 on success and what 0 on either exception.
                Message msg = new Message();
                try {
                    fos = new FileOutputStream(bgAll);
                    fis = new FileInputStream(bgFile);
                    byte[] bt = new byte[1024 * 4];
                    int len = -1;
                    while ((len = fis.read(bt)) != -1) {
                        fos.write(bt, 0, len);
                    }
                    fis.close();
                    fos.close();
                    // handler is read once into a local, because onDestroy may null the field on
                    // the main thread between the check and the send.
                    Handler h = handler;
                    if (h != null) {
                        msg.what = 1;
                        h.sendMessage(msg);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Handler h = handler;
                    if (h != null) {
                        msg.what = 0;
                        h.sendMessage(msg);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Handler h = handler;
                    if (h != null) {
                        msg.what = 0;
                        h.sendMessage(msg);
                    }

                } finally {
                    // The streams are closed again here so they are released even when an
                    // exception skips the closes above; closing a stream a second time has no
                    // effect.
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException ignored) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        }).start();
    }

    @PermissionGrant(4)
    public void onCameraPermissionGranted() {
        try {
            // Starts the capture into cameraFile with request code 3023; if launching fails, the
            // picker-not-found toast is shown.
            CallExtern.doTakePhoto(this, cameraFile, 3023);
        } catch (Exception e) {
            showToast(com.zenralia.phone.R.string.people_photoPickerNotFoundText, false);
            e.printStackTrace();
        }
    }

    @PermissionDenied(4)
    public void onCameraPermissionDenied() {
        // Shows the denial dialog, with the permission hint filled in with the camera-access
        // wording.
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
    }

    private void styleTextView(TextView txtTitleContent) {
    }
}
