/*
 * Starts album, camera and video picks for an activity and later maps the activity-result request
 * code back to a file path. Picking from the album launches ChoiceImagesActivity. Taking a photo
 * prepares a millisecond-named .jpg file under the camera folder, or under /udisk when external
 * storage can't be read, and asks for the CAMERA permission; requestPermissionSuccess then starts
 * the camera with that file. The shared instance keeps the context, the pending photo path and the
 * last request codes, so the getPath methods must run on the same instance after the result
 * arrives.
 */
package com.ralrimex.workgroup.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.FileUtils;
import com.ralrimex.workgroup.main.ChoiceImagesActivity;
import com.zhy.m.permission.MPermissions;

import java.io.File;

public class ChoiceImageUtil {
    /**
     * Default request code for the album picker; getPath matches results against it.
     */
    private static final int PICK_PHOTO = 1178;
    /**
     * Default request code for the camera; a result with this code makes getPath return the stored
     * photo path.
     */
    private static final int CAMERA_WITH_DATA = 3023;
    /**
     * Extra key under which the picker's result Intent carries the chosen image path.
     */
    private static final String IMAGE_PATH = "path";
    /**
     * Built once when the class loads from the external storage root at that moment.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    public static final String UDISK = "/udisk";
    public static final int VIDEO_FILE = 3100;
    /**
     * Absolute path of the file prepared for the next photo; getPath returns it for camera results
     * without checking that anything was written.
     */
    private String mTakePhotoPath=null;
    /**
     * Set by takePickture; getPathUrl compares results against it.
     */
    private int codeImage;
    /**
     * Set only after CallExtern.doTakePhoto returns without throwing; getPathUrl compares results
     * against it.
     */
    private int codePhoto;


    private static ChoiceImageUtil mInstance=null;
    public static ChoiceImageUtil getInstance(){
        if(mInstance==null)
            mInstance=new ChoiceImageUtil();
        return mInstance;
    }

    private Context mContext;
    /**
     * Stores the context and immediately shows the album/camera choice menu as a dialog.
     */
    public void init(Context context){
        mContext=context;
        setChoiceMenu(mContext);
    }
    public void takePickture(Context context){
        takePickture(context,PICK_PHOTO);
    }
    /**
     * The context must be an Activity because the picker is started for a result under code; the
     * extras type 2 and the orange theme flag go to ChoiceImagesActivity.
     */
    public void takePickture( Context context,int code){
        codeImage=code;
        Intent intent =  new Intent(context,ChoiceImagesActivity.class);
        intent.putExtra("isorangetheme", true);
        intent.putExtra("type", 2);
        ((Activity)context).startActivityForResult(intent,code);
    }

    public void requestPermissionSuccess(){
        requestPermissionSuccess(CAMERA_WITH_DATA);
    }
    /**
     * Relies on mContext and mCurrentPhotoFile set earlier by takePhoto or the menu's camera item.
     * If launching the camera throws, codePhoto keeps its old value and a toast is shown when a
     * context is present.
     */
    public void requestPermissionSuccess(int code){
        try {
            CallExtern.doTakePhoto(mContext, mCurrentPhotoFile, code);
            codePhoto=code;
        }
        catch (Exception ex){
            ex.printStackTrace();
            if (mContext != null) {
                Toast.makeText(mContext, "无法启动相机", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only prepares the target file and requests CAMERA under request code 4 when the rationale
     * check returns false; the camera itself is started later through requestPermissionSuccess.
     */
    public void takePhoto(Context context){
        mContext=context;
        File photoDir;
        if (Environment.getExternalStorageDirectory().exists() && Environment.getExternalStorageDirectory().canRead()) {
            photoDir = PHOTO_DIR;
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
        } else {
            photoDir = new File(UDISK);
        }
        mCurrentPhotoFile = new File(photoDir, getPhotoFileName());// 用当前时间给取得的图片命名
        mTakePhotoPath = mCurrentPhotoFile.getAbsolutePath();

        if (!MPermissions.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.CAMERA, 4)) {
            MPermissions.requestPermissions((Activity) mContext, 4, Manifest.permission.CAMERA);
        }

    }

    /**
     * Builds a popup dialog whose item 1 opens the album picker and item 3 prepares a photo; item
     * 3 is added only when some activity handles the image-capture action.
     */
    private void setChoiceMenu(final Context context){
        PopupMenu menu = new PopupMenu(context);
        menu.setAutoPopup(false);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                menu.add(1,1,0,R.string.choose_from_album);
                if(CallExtern.isAvailableActivity(MediaStore.ACTION_IMAGE_CAPTURE))
                {
                    menu.add(1,3,0,R.string.take_picture);
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menu) {
                int id =menuItem.getItemId();
                // Any id other than 1 takes the camera branch.
                if(id == 1)
                {
                    // 选择相册
                    Intent intent =  new Intent(context,ChoiceImagesActivity.class);
                    intent.putExtra("isorangetheme", true);
                    intent.putExtra("type", 2);
                    ((Activity)context).startActivityForResult(intent,1178);//传到上层的Activity
                }
                else
                {
                    // 拍照
                    File photoDir;
                    if (Environment.getExternalStorageDirectory().exists() && Environment.getExternalStorageDirectory().canRead()) {
                        photoDir = PHOTO_DIR;
                        if (!PHOTO_DIR.exists()) {
                            PHOTO_DIR.mkdirs();
                        }
                    } else {
                        photoDir = new File(UDISK);
                    }
                    mCurrentPhotoFile = new File(photoDir, getPhotoFileName());// 用当前时间给取得的图片命名
                    mTakePhotoPath = mCurrentPhotoFile.getAbsolutePath();

                    // The permission request uses mContext, not the menu's context; init sets
                    // mContext before building the menu.
                    if (!MPermissions.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.CAMERA, 4)) {
                        MPermissions.requestPermissions((Activity) mContext, 4, Manifest.permission.CAMERA);

                    }
                }
                return true;
            }

            @Override
            public void onPrepareMenu(Menu menu) {

            }
        });
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        menu.setOrangeTheme(false);
        menu.showAsDialogNoTitle();
    }
    private String getPhotoFileName() {
        return System.currentTimeMillis() + ".jpg";
    }

    /**
     * The camera code returns the stored photo path without reading data. The album code reads the
     * path extra. Any other code, or a null data with a non-camera code, gives null.
     */
    public String getPath(int requestCode, Intent data){
        String path=null;
        if (requestCode == CAMERA_WITH_DATA) {
            path=mTakePhotoPath;
        } else {
            if(data!=null){
                if (requestCode == PICK_PHOTO) {
                    path=  data.getStringExtra(IMAGE_PATH);
                }
            }
        }
        return path;
    }

    /**
     * Like the overload above, but a video result is resolved from its content URI through
     * FileUtils using the activity.
     */
    public String getPath(Activity ac,int requestCode, Intent data){
        String path=null;
        if (requestCode == CAMERA_WITH_DATA) {
            path=mTakePhotoPath;
        } else {
            if(data!=null){
                if (requestCode == PICK_PHOTO) {
                    path=  data.getStringExtra(IMAGE_PATH);
                }else if (requestCode == VIDEO_FILE){
                  return FileUtils.getFilePathFromContentUri(ac,data.getData());
                }
            }
        }
        return path;
    }

    /**
     * Matches against the codes last recorded by takePickture and requestPermissionSuccess instead
     * of the constants, so custom request codes work. Both fields start at 0, and the photo code
     * is checked first, so equal codes resolve to the photo path.
     */
    public String getPathUrl(Activity ac,int requestCode, Intent data){
        String path=null;
        if (requestCode == codePhoto) {
            path=mTakePhotoPath;
        } else {
            if(data!=null){
                if (requestCode == codeImage) {
                    path=  data.getStringExtra(IMAGE_PATH);
                }else if (requestCode == VIDEO_FILE){
                    return FileUtils.getFilePathFromContentUri(ac,data.getData());
                }
            }
        }
        return path;
    }

    /**
     * Asks any app that can return openable video content, under VIDEO_FILE; when none is
     * installed a toast asks for a file manager.
     */
    public void takeVideo(Activity activity) {
        Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent,VIDEO_FILE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }
}
