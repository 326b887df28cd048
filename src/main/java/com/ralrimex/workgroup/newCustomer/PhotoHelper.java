/*
 * Lets the user pick an avatar from an album or the camera, crops it into a new file, and hands
 * back the cropped path. showPhotoMenu stores the context statically and opens a popup. The album
 * item starts ChoiceImagesActivity; the camera item prepares a temporary photo file and requests
 * camera permission, after which takePhoto launches the capture. The caller forwards each activity
 * result to handleResult. For a chosen or captured image it issues a crop request; on the crop
 * result it deletes the temporary capture and returns the cropped path. Context, temp file and
 * crop path are shared static state, so showPhotoMenu must come first.
 */
package com.ralrimex.workgroup.newCustomer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.main.ChoiceImagesActivity;
import com.zhy.m.permission.MPermissions;

import debug.MainApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoHelper {

    private PhotoHelper(){}

    /**
     * Created lazily by getInstance. The instance holds no state of its own; everything it uses is
     * static.
     */
    private static PhotoHelper instance;

    /**
     * Built once when the class loads, from the application cache directory, so MainApplication
     * must already exist by then.
     */
    private static final File cameraCacheDir = new File(MainApplication.getInstance().getCacheDir() + "/Camera");
    protected static File photoFile; // 拍照时的临时文件，作为裁切的源
    private static String contactPhotoPath; // 裁切后头像的文件路径
    /**
     * Set by showPhotoMenu and cleared by the crop-result branch. takePhoto and handleResult both
     * depend on it.
     */
    private static Context context;

    public static PhotoHelper getInstance(){
        if (instance == null){
            instance = new PhotoHelper();
        }
        return instance;
    }

    public static void showPhotoMenu(Context ct) {
        context = ct;
        PopupMenu.PopupMenuListener listener =new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                // Item id 1 is the album and id 3 is the camera. The camera item is only added
                // when some activity handles image capture.
                menu.add(1, 1, 0, R.string.choose_from_album);

                if (CallExtern.isAvailableActivity(MediaStore.ACTION_IMAGE_CAPTURE)) {
                    menu.add(1, 3, 0, R.string.take_picture);
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuItem1) {
                // Any id other than 1 is treated as the camera choice.
                if (menuItem.getItemId() == 1) {
                    Intent intent = new Intent(context, ChoiceImagesActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("isorangetheme",true);
                    ((Activity) context).startActivityForResult(intent, PhotoResult.CODE_CHOICE_IMAGE);
                } else {
                    File dir = null;
                    // If external storage exists and is readable, the temp file goes into the
                    // cache Camera folder, created if needed; otherwise it goes into /udisk.
                    if (Environment.getExternalStorageDirectory().exists() && Environment.getExternalStorageDirectory().canRead()) {  //有SD卡
                        dir = cameraCacheDir;
                        if (!dir.exists())
                            dir.mkdirs();
                    } else {    //没有SD卡
                        dir =new File("/udisk");
                    }
                    photoFile = new File(dir, createPhotoFileName());  //生成用于照片临时存储的文件

                    // Requests CAMERA with request code 4 only when no rationale should be shown.
                    // The capture itself is started later by takePhoto.
                    if(!MPermissions.shouldShowRequestPermissionRationale((Activity) context,Manifest.permission.CAMERA,4)){
                        MPermissions.requestPermissions((Activity) context, 4, Manifest.permission.CAMERA);
                    }
                }
                return true;
            }

            @Override
            public void onPrepareMenu(Menu menu) {

            }
        };

        PopupMenu popupMenu = new PopupMenu(context);
        popupMenu.setAutoPopup(false);
        popupMenu.setPopupMenuListener(listener);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        popupMenu.setOrangeTheme(false);
        popupMenu.showAsDialog(ct.getString(R.string.people_setting_photo));
    }

    private static String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Names look like IMG_ followed by date digits, an underscore, time digits and .jpg, so
        // two captures in the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 创建裁剪后头像的文件
     */
    private static void createContactPhotoFile(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String fileName = "ContactPhoto-" + dateFormat.format(date) + ".jpg";
        File fileDir =new  File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/imgTmp");
        fileDir.mkdirs();
        File newFile = new File(fileDir, fileName);

        try {
            newFile.createNewFile();
        }catch (IOException io){
            io.printStackTrace();
        }
        contactPhotoPath = newFile.getAbsolutePath();
    }

    public void takePhoto(){

        try {
            // Any exception from launching the capture is swallowed, so a failure produces no
            // message.
            CallExtern.doTakePhoto(context, photoFile, PhotoResult.CODE_PHOTO_TAKEN);   //拍照并保存到临时文件中
        } catch (Exception ignore) {
        }
    }

    /**
     * Dispatches on the request code. Only the crop branch sets path, so other codes, or a missing
     * result, return a PhotoResult whose path is null.
     */
    public PhotoResult handleResult(int requestCode,Intent data){

        PhotoResult photoResult = new PhotoResult();

        switch (requestCode) {
            case PhotoResult.CODE_CHOICE_IMAGE: //选择照片结果
                if(data == null||data==null){
                    break;
                }
                //裁切
                String images = data.getStringExtra("path");
                Bitmap bitmap = BitmapFactory.decodeFile(images);
                int toSize ;
                if (bitmap != null) {
                    // The square crop side is the smaller bitmap dimension: a 1080x1920 image
                    // gives 1080x1080. If decoding fails, the side is 200. The bitmap is recycled
                    // once measured.
                    toSize = Math.min(bitmap.getWidth(),bitmap.getHeight());
                    bitmap.recycle();
                }else{
                    toSize=200;
                }
                createContactPhotoFile();
                Intent i = CallExtern.createCropPhotoIntent(context, new File(images), toSize, toSize, contactPhotoPath, false);
                ((Activity)context).startActivityForResult(i, PhotoResult.CODE_CROP_PHOTO);
                break;
            case PhotoResult.CODE_PHOTO_TAKEN:  //拍照结果

                try {
                    int pwidth = CustomViewUtil.getScreenWidth(context);

                    // A camera capture is cropped square at the screen width, e.g. 720 gives
                    // 720x720. Any failure shows a "picker not found" toast.
                    createContactPhotoFile();
                    CallExtern.doCropPhoto(context, photoFile, PhotoResult.CODE_CROP_PHOTO, pwidth, pwidth,false,contactPhotoPath); //裁剪，分辨率使用手机屏幕宽度
                } catch (Exception e) {
                    ToastUtils.showLengthShort(context, ResourceUtil.getStringById(R.string.people_photoPickerNotFoundText));
                    e.printStackTrace();
                }
                break;
            case PhotoResult.CODE_CROP_PHOTO: //裁剪结果
                // The temporary capture is deleted and its path rescanned so the media store drops
                // the entry.
                if(photoFile != null && photoFile.exists()) {
                    photoFile.delete(); // 删除原图
                    // 使媒体服务知道该删除信息
                    MediaScannerConnection.scanFile(context, new String[]{photoFile.getAbsolutePath()}, new String[]{null}, null);
                }
                photoResult.path = contactPhotoPath;
                // Clearing the static context means showPhotoMenu must be called again before any
                // further takePhoto or handleResult.
                context = null;
                break;
        }
        return photoResult;
    }

    /**
     * A non-static inner class, so it can only be created through a PhotoHelper instance. The
     * three request codes tell handleResult which result arrived.
     */
    public class PhotoResult{
        public String path;

        final public static int CODE_PHOTO_TAKEN = 3023; //拍照
        final public static int CODE_CROP_PHOTO = 3021; //裁切
        final public static int CODE_CHOICE_IMAGE = 23; //选择照片
    }
}
