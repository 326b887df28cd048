/*
 * Edits the icon of the form being built, starting from the PageIcon held in ZeroCodeStore. The
 * icon can be replaced by one returned from FormIconCreateActivity (request 1234). It can also
 * come from a picked image, which is cropped to a square (request 1354) and uploaded; the server
 * path is then stored on the icon. Confirm writes the working pageIcon back to ZeroCodeStore and
 * closes, while cancel closes without that write. Picking, cropping and uploading are chained
 * through onActivityResult, with photoPath carrying the crop output file between steps.
 */
package com.quarefen.zerocode.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeStore;
import com.quarefen.zerocode.beans.PageIcon;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @function 设置页面的图标
 */
public class FormIconActivity extends BaseActivity implements View.OnClickListener {
    private ContactsTextView uploadView, createView, setView;
    /**
     * Working icon changed by the create and upload flows. Only the confirm button writes it to
     * the store.
     */
    private PageIcon pageIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTopBarTitle("设置表单的图标");
        View linearLayout = setBodyLayout(R.layout.zc_form_icon_activity_layout);
        linearLayout.setPadding(0, getTopBarHeight(), 0, 0);
        pageIcon = ZeroCodeStore.getInstance().getPageIcon();
        bindViews();
    }

    private void bindViews() {
        uploadView = findViewById(R.id.upload);
        createView = findViewById(R.id.create);
        setView = findViewById(R.id.set);
        uploadView.setOnClickListener(this);
        createView.setOnClickListener(this);
        setView.setOnClickListener(this);

        bindBottomButtons();
    }

    private void bindBottomButtons() {
        Button leftBtn = findViewById(R.id.bottom_left_btn);
        Button rightBtn = findViewById(R.id.bottom_right_btn);
        leftBtn.setText("取消");
        rightBtn.setText("确认");
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.upload) {
            ChoiceImageUtil.getInstance().init(this);
        } else if (id == R.id.create) {
            Intent intent = new Intent(FormIconActivity.this, FormIconCreateActivity.class);
            // The current icon goes out under the extra name pageIcon, and the edited one is read
            // back under the same name on request 1234.
            intent.putExtra("pageIcon", pageIcon);
            startActivityForResult(intent, 1234);
        } else if (id == R.id.set) {
            Intent intent = new Intent(FormIconActivity.this, FormIconSetActivity.class);
            // Started without a result, so nothing it returns changes pageIcon here.
            startActivity(intent);
        } else if (id == R.id.bottom_left_btn) {
            finish();
        } else if (id == R.id.bottom_right_btn) {
            ZeroCodeStore.getInstance().setPageIcon(pageIcon);
            finish();
        }
    }


    /**
     * Crop output file. It is set just before the crop starts and read when the 1354 result
     * arrives, so it must persist between the two callbacks.
     */
    private String photoPath;

    private void preparePhotoPath() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so names are corpPhoto-IMG_ followed by the date and
        // time to the second and .jpg. Two crops within the same second get the same file name.
        String corpImageFileName = "corpPhoto-" + new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(date) + ".jpg";
        // Lives in the shared public Pictures directory, and this method is only called after
        // write permission is granted.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File corPhotoFile = new File(storageDir.getPath(), corpImageFileName);
        photoPath = corPhotoFile.getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, leaving pageIcon as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1234) {
                // Replaces the working icon object entirely with the one returned by
                // FormIconCreateActivity.
                pageIcon = (PageIcon) data.getSerializableExtra("pageIcon");
            } else if (requestCode == 1354) {
                //上传到服务器
                ServerInterfaceUtil.uploadImage(this, photoPath, PersonInfoManager.getInstance().getMemberBean().getUsername(),
                        new ServerInterfaceUtil.uploadFileLisenter() {
                            @Override
                            public void getServerPath(String path) {
                                // Only the path of the current icon is set. Its other fields are
                                // left as they were.
                                pageIcon.setPath(path);
                            }
                        }, true, 100);
            } else {
                // Any request code other than 1234 and 1354 is passed to ChoiceImageUtil to
                // resolve the chosen image path. It is resolved before the permission request so
                // the callbacks below can capture it.
                final String path = ChoiceImageUtil.getInstance().getPath(this, requestCode, data);
                // Write access to external storage is requested first. Decoding and cropping run
                // only in the granted callback.
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(Object data) {
                                handleGranted((List<String>) data);
                            }

                            public void handleGranted(List<String> permissions) {
                                //裁剪尺寸取原图较短的一边，读取失败时为 200
                                int cropImageSize = 200;
                                Bitmap cropBitmap = BitmapFactory.decodeFile(path);
                                if (cropBitmap != null) {
                                    // The shorter side becomes the square crop size. For example,
                                    // an image 1080 wide and 1920 high gives a 1080 by 1080 crop.
                                    if (cropBitmap.getWidth() < cropBitmap.getHeight()) {
                                        cropImageSize = cropBitmap.getWidth();
                                    } else {
                                        cropImageSize = cropBitmap.getHeight();
                                    }
                                    // The bitmap was decoded only to read its size, so it is
                                    // recycled before the crop starts.
                                    cropBitmap.recycle();
                                }
                                // Sets a fresh output path for each crop, which the 1354 branch
                                // later uploads.
                                preparePhotoPath();
                                Intent cropintent = CallExtern.createCropPhotoIntent(FormIconActivity.this,
                                        new File(path), cropImageSize,
                                        cropImageSize, photoPath, false);
                                // Request code 1354 routes the cropped file to the upload branch
                                // above.
                                startActivityForResult(cropintent,
                                        1354);
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(Object data) {
                                handleDenied((List<String>) data);
                            }

                            public void handleDenied(List<String> permissions) {
                                // Denial only shows a dialog. No crop or upload happens, and
                                // pageIcon is unchanged.
                                showPermissionDineDialog("您已禁止应用写入外部存储");
                            }
                        })
                        .start();
            }
        }
    }
}
