/*
 * A lazily created shared instance that shows a popup for picking an image from an album activity
 * or taking a camera photo, then turns the activity result into a file path. init shows the menu.
 * Item 1 starts the picker with PICK_PHOTO, and any other item asks for camera and storage
 * permissions and then starts the camera with CAMERA_WITH_DATA, after first storing the target
 * path. getPath must be called on this same instance, because the camera path comes from that
 * stored field and not from the result Intent. takeVideo opens a system content picker whose Uri
 * the Activity overload of getPath turns into a file path.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

public class ChoiceImageUtil {
    /**
     * The Intent extra key under which the picker activity returns the chosen path.
     */
    private static final String IMAGE_PATH = "path";
    private File mCurrentPhotoFile;
    private String mTakePhotoPath = null;
    public static final String UDISK = "/udisk";
    public static final int VIDEO_FILE = 3100;
    private static final int PICK_PHOTO = 1178;
    private static final int CAMERA_WITH_DATA = 3023;
    private Context mContext;
    /**
     * The public DCIM folder with a trailing separator, computed once when the class loads.
     */
    private static final String PHOTO_DIR = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;
    private static ChoiceImageUtil mInstance = null;
    public static ChoiceImageUtil getInstance() {
        if(mInstance == null) {
            mInstance = new ChoiceImageUtil();
        }
        return mInstance;
    }
    /**
     * 功能说明：弹出选择图片
     * @param context
     */
    public void init(Context context) {
    	mContext = context;
    	setChoiceMenu(context);
    }

    /**
     * 进入图片选择
     * 
     * @param context
     */
    public void takePickture(Context context) {
        Intent i = new Intent();
        // Targets the picker by class name within the given context's app.
        ComponentName cn = new ComponentName(context, "com.ralrimex.workgroup.main.ChoiceImagesActivity");
        i.setComponent(cn);
        i.putExtra("isorangetheme", true);
        i.putExtra("type", 2);
        ((Activity)context).startActivityForResult(i, PICK_PHOTO);
    }

    /**
     * 功能说明：进入拍照
     * @param context
     */
    public void takePhoto(final Context context) {
    	// 动态权限申请
		AndPermission.with(context).runtime().permission(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						mContext = context;
				    	// The photo file is named by the current milliseconds, and its path is
				    	// stored before the camera starts so getPath can return it later.
				    	mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
				    	mTakePhotoPath = mCurrentPhotoFile.getAbsolutePath();
						CallExtern.doTakePhoto(mContext, mCurrentPhotoFile, CAMERA_WITH_DATA);
					}
				}).onDenied(new Action<List<String>>() {
					// context must be a BaseActivity, since it is cast to show the denial dialog.
					@Override
					public void onAction(List<String> permissions) {
						((BaseActivity)context).showPermissionDineDialog("您已禁止应用写入外部存储或使用相机");
					}
		}).start();
    }
    /**
     * 功能说明：设置选择 拍照 or 图库
     * @param context
     */
    private void setChoiceMenu(final Context context) {
    	PopupMenu popupMenu = new PopupMenu(context);
    	popupMenu.setAutoPopup(false);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			
			@Override
			public void registerMenu(Menu menu) {
				// Item id 1 is the album; the camera item, id 3, is added only when
				// CallExtern.isAvailableActivity reports a handler for ACTION_IMAGE_CAPTURE.
				menu.add(1, 1, 0, R.string.choose_from_album);
				if(CallExtern.isAvailableActivity(MediaStore.ACTION_IMAGE_CAPTURE)){
				    menu.add(1, 3, 0, R.string.take_picture);
				}
			}
			
			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem menuItem) {
				// Any id other than 1 goes to the camera.
				if(item.getItemId() == 1){
					takePickture(context);
				}else{
					takePhoto(context);
				}
				return true;
			}
			
			@Override
			public void onPrepareMenu(Menu menu) {
				
			}
		});
		popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
		popupMenu.setOrangeTheme(false);
		popupMenu.showAsDialogNoTitle();
	}
    
    private String getPhotoFileName() {
        return System.currentTimeMillis() + ".jpg";
    }

    /**
     * 功能说明：通过额外的requestCode 获得选择的图片的路径
     * @param requestCode
     * @param data
     * @return 图片路径
     */
    public String getPath(int requestCode, Intent data) {
        String imgPath = null;
        // 照相返回
        if (requestCode == CAMERA_WITH_DATA) {
            // The camera path comes from the field set in takePhoto, not from data, so it is null
            // if takePhoto never ran on this instance.
            imgPath = this.mTakePhotoPath;
        } else if (data != null && requestCode == PICK_PHOTO
                ) {
            // Any other request code, or a null data with PICK_PHOTO, returns null.
            imgPath = data.getStringExtra(IMAGE_PATH);
        }
        return imgPath;
    }

	/**
	 * 功能说明：获得图片的地址路径
	 * @param activity
	 * @param requestCode
	 * @param data
	 * @return 文件路径
	 */
    public String getPath(Activity activity,int requestCode, Intent data) {
        String imgPath = null;
        // 照相后处理返回结果
        if (requestCode == CAMERA_WITH_DATA) {
            imgPath = this.mTakePhotoPath;
        } else if (data != null) {
        	if(requestCode == PICK_PHOTO) {
        		imgPath = data.getStringExtra(IMAGE_PATH);
        	}else if(requestCode == VIDEO_FILE){
        		Uri uri = data.getData();
                // For a VIDEO_FILE result, the content Uri is resolved to a file path through
                // FileUtils.
                imgPath = FileUtils.getFilePathFromContentUri(activity,uri);
        	}
        }
        return imgPath;
    }
    public void  takeVideo(Activity activity) {
        // Asks any app that can open video content; the result arrives under VIDEO_FILE, which
        // only the Activity overload of getPath handles.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, VIDEO_FILE);
        } catch (ActivityNotFoundException ex) {
            // Shown when no installed app can handle the request.
            Toast.makeText(activity, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

}
