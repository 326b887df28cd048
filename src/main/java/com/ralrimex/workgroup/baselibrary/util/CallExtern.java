package com.ralrimex.workgroup.baselibrary.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.ralrimex.workgroup.im.utils.LogUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import debug.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one Activity for the instance launchers; static members need no instance and take their
 * context from arguments or from BaseApplication.
 */
public class CallExtern {
    /**
     * Launch point for every instance method, so results from startActivityForResult arrive in
     * this Activity's onActivityResult.
     */
    private Activity activity;

    // =========添加从peoples中调用其它应用的常量===========
    public static final String PACKAGE_NAME_CALENDAR = "com.ralrimex.android.calendar";
    public static final String PACKAGE_NAME_CALLHISTORY = "com.ralrimex.android.callhistory";
    public static final String PACKAGE_NAME_MMS = "com.android.mms";
    /**
     * The email package is also used to build the explicit component in pickMailDetailInfo(long,
     * long).
     */
    public static final String PACKAGE_NAME_EMAIL = "com.android.email";

    // Intent extra key
    private static final String CUSTOM_DAY = "custom_day";
    private static final String CUSTOM_MONTH = "custom_month";
    private static final String CUSTOM_YEAR = "custom_year";
    private static final String CUSTOM_STATUS = "custom_status";
    private static final String CUSTOM_TYPE = "key_custom_type";
    /**
     * getDateRemind sends the contact id under CUSTOM_ID and the reminder type under CUSTOM_TYPE.
     */
    private static final String CUSTOM_ID = "key_contact_id";
    private static final String AHEAD_OF_DAY = "ahead_of_day";
    private static final String KEY_TEL = "tel";
    private static final String KEY_NETMODE = "netmode";
    private static final String VALUE_NETTYPE1 = "nettype1";
    private static final String VALUE_NETTYPE2 = "nettype2";
    // crop photo
    private static final String ASPCTX_STR = "aspectX";
    /**
     * Crop extra keys shared by the pick and crop builders: aspectX and aspectY set the ratio, and
     * outputX and outputY set the pixel size of the result.
     */
    private static final String ASPCTY_STR = "aspectY";
    private static final String OUTPUTX = "outputX";
    private static final String OUTPUTY = "outputY";
    /**
     * When true, asks the cropper to hand the image back inside the result Intent; the static crop
     * entry points add it only when no EXTRA_OUTPUT file was given.
     */
    private static final String RETURN_DATA = "return-data";
    private static final String KEY_SNSCONTACT_NAME = "snscontact";
    private static final String TRUE_STR = "true";
    private static final String CROP_STR = "crop";
    /**
     * MIME filter for any image type, used both as the GET_CONTENT type and as the crop data type.
     */
    private static final String IMAGE_STR = "image/*";
    private static final String SPLITER = ": ";
    private static final String END_LINE = "\n";
    /**
     * Action that getDateRemind starts for a result.
     */
    private static final String CALADER_ACTION = "android.intent.action.CALENDAR_CUSTOM_DAY";
    private static final String COMMA_STR = ",";

    // uri protocol
    private static final String URI_PROTOCOL = "content://";
    /**
     * Custom send-email action used instead of ACTION_SENDTO with a mailto URI, so only apps
     * registered for this exact action can handle sendEmailFromAddress.
     */
    private static final String INTENT_ACTION_SEND_EMAIL = "android.intent.action.SEND_EMAIL";
    /**
     * Resource name looked up through ResourceUtil for the label shown when a ringtone is null,
     * the system default or unreadable.
     */
    private static final String DEFALT_RINGTONE = "people_default_ringtone";
    private static final int MAX_NAME_LENGTH = 50;
    /**
     * FILE_PREFIX and CONTENT_PREFIX classify a ringtone string as a file path or a media-store
     * URI; the two converters return their input unchanged when it already has the target prefix.
     */
    private static final String FILE_PREFIX = "file://";
    private static final String CONTENT_PREFIX = "content://";

    // 外部铃声选择Intent对应的tab页..
    private static final int SELECT_SYSTEM = 0;
    private static final int SELECT_EXTERNAL = 1;
    /**
     * trimToGecode keeps SIX_NUMBER + 1 = 7 leading characters of a number that has no leading
     * zero.
     */
    private static final int SIX_NUMBER = 6;

    /**
     * The activity is stored as given; instance methods dereference it without a null check.
     */
    public CallExtern(Activity activity) {
        this.activity = activity;
    }

    /**
     * 跳转到备份界面
     *
     * @return 是否成功跳转
     */
    public boolean startBackup() {
        // No resolver check is done, so when nothing handles this action startActivity throws
        // ActivityNotFoundException to the caller; the true return only means no exception
        // occurred.
        Intent intent = new Intent("com.yulong.android.intent.pimsync.MAIN");
        activity.startActivity(intent);
        return true;
    }

    /**
     * 启动短信界面，给 tel 发短信
     *
     * @param tel 发送的电话号码
     * @return 启动短信界面是否成功
     */
    public Boolean sendSMSFromTel(String tel) {
        // A null or empty number returns false before any Intent is built.
        if (TextUtils.isEmpty(tel)) {
            return false;
        }
        // A smsto: URI with ACTION_SENDTO opens an SMS composer addressed to tel, e.g. 5551234
        // yields smsto:5551234.
        Uri smsto = Uri.parse("smsto:" + tel);
        Intent args = new Intent(Intent.ACTION_SENDTO, smsto);
        try {
            activity.startActivity(args);
        } catch (android.content.ActivityNotFoundException ex) {
            Intent args2 = new Intent(Intent.ACTION_SENDTO, smsto);
            try {
                activity.startActivity(args2);
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    /**
     * 将联系人信息保存为vCard文件
     */
    public boolean contactInfoSaveForVcard(Context context, String strFileName, long contactId) {
        // Rejects a non-positive id or a null name; the next check also turns away the empty
        // string.
        if (contactId <= 0 || strFileName == null) {
            return false;
        }
        if (TextUtils.isEmpty(strFileName)) {
            return false;
        }
        // Wraps the single id in a list so the multi-contact exporter can be reused; success is
        // judged only by whether it returns a non-empty URI string.
        List<Long> contacts = new ArrayList<Long>();
        contacts.add(contactId);
        String uri = composerToVCard(context, contacts, strFileName);

        return !StringUtil.isEmpty(uri);
    }

    /**
     * 启动短彩信界面，给 tel 发短彩信
     *
     * @param tel 发送的电话号码
     * @return 启动短彩信界面是否成功
     */
    public Boolean sendMMSFromTel(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return false;
        }
        // An mmsto: URI with ACTION_SENDTO targets a multimedia-message composer; unlike
        // sendSMSFromTel there is no catch here, so a missing handler throws to the caller.
        Intent it = new Intent(Intent.ACTION_SENDTO);
        it.setData(Uri.parse("mmsto:" + tel));
        activity.startActivity(it);
        return true;
    }

    /**
     * 启动拨号界面，给tel呼叫
     *
     * @param tel 呼出的电话号码
     * @return 拨号界面是否启动成功
     */
    public Boolean dialFromTel(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return false;
        }
        // ACTION_DIAL only fills the dialer with the number and does not place the call, so no
        // CALL_PHONE permission is needed.
        Uri uri = Uri.parse("tel:" + tel);
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        activity.startActivity(it);

        return true;
    }

    /**
     * 启动写邮件界面，发邮件至mails地址
     *
     * @param mails 邮件地址
     * @return 写邮件界面是否启动成功
     */
    public Boolean sendEmailFromAddress(String mails) {
        if (TextUtils.isEmpty(mails)) {
            return false;
        }
        Intent data = new Intent();
        data.setAction(INTENT_ACTION_SEND_EMAIL);
        // EXTRA_EMAIL takes a String array, so the single address string is wrapped as its one
        // element.
        data.putExtra(Intent.EXTRA_EMAIL, new String[]{mails});
        activity.startActivity(data);
        return true;
    }

    /**
     * @param requestCode：状态 aspectX: 截取图片的宽度 aspectY: 截取图片的高度 outputX: 图片输出的宽度
     *                                         outputY: 图片输出的高度
     */
    public void getPhotoPick(int requestCode, int outputX, int outputY) {
        // Picks an image from the gallery package only and asks it to crop to a fixed 1:1 ratio at
        // outputX by outputY pixels, with the bitmap returned in the result data under
        // requestCode.
        Intent it = new Intent(Intent.ACTION_GET_CONTENT, null);
        // 指定文件类型
        it.setType(IMAGE_STR);
        // 指定galler程序
        it.setPackage("com.android.gallery3d");
        // 启用下列活动，可以裁剪照片并获取照片图象
        it.putExtra(CROP_STR, TRUE_STR);
        // 设定裁剪区域的宽高比图象
        it.putExtra(ASPCTX_STR, 1);
        it.putExtra(ASPCTY_STR, 1);
        // 设置裁剪图片的宽高
        it.putExtra(OUTPUTX, outputX);
        it.putExtra(OUTPUTY, outputY);
        it.putExtra(RETURN_DATA, true);
        it.putExtra(KEY_SNSCONTACT_NAME, true);
        activity.startActivityForResult(it, requestCode);
    }

    /**
     * longSide and shortSide become both the aspect ratio and the output size, e.g. 400 and 300
     * ask for a 4:3 crop of 400x300 pixels. With a null outputFile, no forced pick and no vararg,
     * the Intent is a plain openable image pick. Unlike the Context overload this one never adds
     * return-data, and a missing handler only shows a toast.
     */
    public static final void getPhotoPick(Fragment fragment, int requestCode, int longSide, int shortSide,
                                          File outputFile, boolean forceSystemPick, String... inputFileStr) {
        // Only inputFileStr[0] is used as the output path; further varargs are ignored, and a null
        // or empty array means no output path.
        String inputFile = (inputFileStr != null && inputFileStr.length > 0) ? inputFileStr[0] : null;
        Intent intent = createCropPhotoIntent(fragment.getActivity(), outputFile, longSide, shortSide, inputFile,
                forceSystemPick);
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getActivity(), "can_not_found_application_messsage", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * context must be an Activity because the request is started through a cast; any other Context
     * throws ClassCastException at that point.
     */
    public static final void getPhotoPick(Context context, int requestCode, int longSide, int shortSide, File outputFile,
                                          boolean forceSystemPick, String... inputFileStr) {
        String inputFile = (inputFileStr != null && inputFileStr.length > 0) ? inputFileStr[0] : null;
        Intent intent = createCropPhotoIntent(context, outputFile, longSide, shortSide, inputFile, forceSystemPick);
        // Without an output path no EXTRA_OUTPUT is set, so the crop result is requested inline
        // through return-data instead.
        if (inputFile == null) {
            intent.putExtra(RETURN_DATA, true);
            intent.putExtra(KEY_SNSCONTACT_NAME, true);
        }
        try {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "can_not_found_application_messsage", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * 调用相机拍照
     *
     * @param outputFile
     */
    public void doTakePhoto(File outputFile, int reqCode) {
        // The camera writes the full-size image to outputFile through EXTRA_OUTPUT; on N and later
        // the grant flags let the camera read and write the URI that FileUtils.getUri returns.
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        it.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUri(outputFile));
        activity.startActivityForResult(it, reqCode);
    }

    /**
     * The camera Intent is built and started only inside onGranted, after AndPermission obtains
     * READ_EXTERNAL_STORAGE; a denial reaches the empty onDenied, so nothing is launched and the
     * caller gets no callback.
     */
    public static final void doTakePhoto(final Fragment fragment, final File photoFile, final int reqCode) {
        AndPermission.with(fragment).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
            }

        }).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                Uri uri = FileUtils.getUri(photoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Besides the Intent flags, read and write access on the same URI is granted
                    // to the app's own package name.
                    fragment.getActivity().grantUriPermission(fragment.getActivity().getPackageName(), uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Started from the fragment so the result returns to the fragment's
                // onActivityResult under reqCode.
                fragment.startActivityForResult(it, reqCode);
            }
        }).start();
    }

    /**
     * Same steps as the fragment version minus the permission request; context must be an Activity
     * for the cast before starting.
     */
    public static final void doTakePhoto(Context context, File photoFile, int reqCode) {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        Uri uri = FileUtils.getUri(photoFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.grantUriPermission(context.getPackageName(), uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        ((Activity) context).startActivityForResult(it, reqCode);
    }

    /**
     * Adds the camerasensortype extra only when forceSystemCamera is true; otherwise it matches
     * the three-argument Context overload.
     */
    public static final void doTakePhoto(Context context, File photoFile, boolean forceSystemCamera, int reqCode) {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        Uri uri = FileUtils.getUri(photoFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.grantUriPermission(context.getPackageName(), uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (forceSystemCamera) {
            it.putExtra("camerasensortype", 2);
        }
        ((Activity) context).startActivityForResult(it, reqCode);
    }

    /**
     * 截图
     *
     * @param inputFile :需要截图的图片在SD卡上的路径
     * @param aspectX：状态 aspectX: 截取图片的宽度 aspectY: 截取图片的高度 outputX: 图片输出的宽度
     *                                         outputY: 图片输出的高度
     */
    public void doCropPhoto(File inputFile, int reqCode, int outputX, int outputY) {
        // 当文件不存在时，直接返回
        if (!inputFile.exists()) {
            // A missing input file ends the call with nothing started, so no result ever arrives
            // for reqCode.
            return;
        }

        // Scans the file into the media store before cropping, passing a null MIME type and no
        // completion callback; the scan is asynchronous, so the crop may start before it finishes.
        MediaScannerConnection.scanFile(activity, new String[]{inputFile.getAbsolutePath()}, new String[]{null}, null);

        Intent intent = new Intent("com.android.camera.action.CROP");
        // Only read access is flagged on N and later because this builder sets no EXTRA_OUTPUT;
        // the result comes back through return-data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(FileUtils.getUri(inputFile), IMAGE_STR);
        intent.putExtra(CROP_STR, TRUE_STR);
        // aspectX aspectY 是宽高的比例
        intent.putExtra(ASPCTX_STR, 1);
        intent.putExtra(ASPCTY_STR, 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra(OUTPUTX, outputX);
        intent.putExtra(OUTPUTY, outputY);
        intent.putExtra(RETURN_DATA, true);
        intent.putExtra(KEY_SNSCONTACT_NAME, true);

        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * 截图。
     *
     * @param inputFile 要截图的文件。
     * @param reqCode   请求码，大于0.
     * @param outputX   输出宽。不能小于等于0.
     * @param outputY   输出高，不能小于等于0.
     */
    public static final void doCropPhoto(Fragment fragment, File inputFile, int reqCode, int aspectX, int aspectY,
                                         boolean forceSystemPick, String... inputFileStr) {
        // 当文件不存在时，直接返回
        if (!inputFile.exists()) {
            return;
        }
        MediaScannerConnection.scanFile(BaseApplication.getContext(), new String[]{inputFile.getAbsolutePath()},
                new String[]{null}, null);
        // inputFile is passed as createCropPhotoIntent's outputFile and so becomes the crop
        // source, while the first vararg, if any, is where the cropped image is written; aspectX
        // and aspectY serve as both ratio and output size.
        String inputFileVal = (inputFileStr != null && inputFileStr.length > 0) ? inputFileStr[0] : null;
        Intent intent = createCropPhotoIntent(fragment.getActivity(), inputFile, aspectX, aspectY, inputFileVal,
                forceSystemPick);
        // return-data is requested only when there is no output path, matching
        // getPhotoPick(Context).
        if (inputFileVal == null) {
            intent.putExtra(RETURN_DATA, true);
            intent.putExtra(KEY_SNSCONTACT_NAME, true);
        }
        // Unlike the getPhotoPick overloads, no ActivityNotFoundException is caught here.
        fragment.startActivityForResult(intent, reqCode);
    }

    /**
     * Same steps as the fragment overload, but the crop is started from context cast to Activity.
     */
    public static final void doCropPhoto(Context context, File inputFile, int reqCode, int aspectX, int aspectY,
                                         boolean forceSystemPick, String... inputFileStr) {
        // 当文件不存在时，直接返回
        if (!inputFile.exists()) {
            return;
        }
        MediaScannerConnection.scanFile(BaseApplication.getContext(), new String[]{inputFile.getAbsolutePath()},
                new String[]{null}, null);
        String inputFileStrVal = (inputFileStr != null && inputFileStr.length > 0) ? inputFileStr[0] : null;
        Intent intent = createCropPhotoIntent(context, inputFile, aspectX, aspectY, inputFileStrVal, forceSystemPick);
        if (inputFileStrVal == null) {
            intent.putExtra(RETURN_DATA, true);
            intent.putExtra(KEY_SNSCONTACT_NAME, true);
        }
        ((Activity) context).startActivityForResult(intent, reqCode);
    }

    /**
     * 生成裁切图片的Intent。
     *
     * @param outputFile：生成的图片文件
     * @param aspectX:           状态aspectX: 截取图片的宽度 aspectY: 截取图片的高度 outputX: 图片输出的宽度outputY:
     *                                         图片输出的高度
     * @return Intent
     */
    public static Intent createCropPhotoIntent(Context context, File outputFile, int aspectX, int aspectY,
                                               String inputFile, boolean forceSystemPick) {
        // Builds, without starting, the Intent shared by the static pick and crop helpers. Despite
        // its name, outputFile is the image to crop: when it is set or forceSystemPick is true,
        // the crop action runs on its URI; otherwise the user first picks an openable image.
        Intent intent = new Intent();
        // 有图片文件或者强制开启时，跳转到裁减的界面，否则选择本地图片
        if (outputFile != null || forceSystemPick) {
            // 这里通过FileUtils.getUri方法获得Uri
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(FileUtils.getUri(outputFile), IMAGE_STR);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(IMAGE_STR);
        }
        // aspectX and aspectY feed both the ratio and the outputX and outputY size, so 600 and 400
        // request a 3:2 crop scaled to 600x400 pixels.
        intent.putExtra(CROP_STR, TRUE_STR);
        // aspectX aspectY 是宽高的比例
        intent.putExtra(ASPCTX_STR, aspectX);
        intent.putExtra(ASPCTY_STR, aspectY);
        // outputX outputY 是裁减区域宽高
        intent.putExtra(OUTPUTX, aspectX);
        intent.putExtra(OUTPUTY, aspectY);
        // Requests JPEG output by passing the enum constant's name string.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // A non-null inputFile is the destination: scaling up to the requested size is allowed,
        // and EXTRA_OUTPUT points to its plain file URI from Uri.fromFile, not the one from
        // FileUtils.getUri.
        if (inputFile != null) {
            Log.d("startCrop", "createCropPhotoIntent: " + inputFile);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            Uri uri = Uri.fromFile(new File(inputFile));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The grant names the app's own package; the flags on the Intent carry access to
                // whichever activity receives it.
                context.grantUriPermission(context.getPackageName(), uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        return intent;
    }

    /**
     * 进入设置日期提醒设置界面
     *
     * @param type：birthady:设置生日提醒，workady：设置纪念日提醒
     *                                    contact_id：需要设置日期提醒的联系人的contact_id
     */
    public void getDateRemind(int custom_type, int status, long contact_id) {
        // status doubles as the request code, so the reminder result comes back under that value;
        // contact_id and custom_type are the only extras sent.
        Intent it = new Intent(CALADER_ACTION);
        it.putExtra(CUSTOM_ID, contact_id);
        it.putExtra(CUSTOM_TYPE, custom_type);
        activity.startActivityForResult(it, status);
    }

    /**
     * 进入铃声管理选择铃声
     *
     * @param ringtone     Ringtone
     * @param status       状态
     * @param defaultValue 返回结果
     */
    public void pickRingtone(Uri ringtone, int status, int defaultValue) {
        // Opens the platform ringtone picker with a Default entry and no Silent entry; a null
        // ringtone pre-selects the system default ringtone URI, and the choice returns under
        // status as the request code.
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                ringtone == null ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE) : ringtone);
        activity.startActivityForResult(intent, status);
    }


    /**
     * 用户可使用系统音乐、云、播放器等选择铃声
     *
     * @param fragment   对应fragment
     * @param ringtone   已有铃声
     * @param status     状态
     * @param ringToType 铃声类型 1 为来电铃声
     */
    public static void pickRingtoneFromFragment(Fragment fragment, Uri ringtone, int status, int ringToType) {
        // First tries a custom picker action, sending ring_key 6 when ringToType is 1 and 7 for
        // any other value; the existing ringtone is pre-selected only when it is non-null.
        String action;
        Intent intent = new Intent();
        if (ringtone != null) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtone);
        }
        intent.setAction("com.ralrimex.android.coolshow.pick.ring.activity");
        if (1 == ringToType) {
            intent.putExtra("ring_key", 6);
        } else {
            intent.putExtra("ring_key", 7);
        }
        try {
            fragment.startActivityForResult(intent, status);
        } catch (ActivityNotFoundException ex) {
            // On ActivityNotFoundException the same Intent, still carrying ring_key and the
            // existing URI, is retried under a second action with EXTRA_RINGTONE_TYPE set to
            // ringToType; if that fails too, only a debug log records it and no result is
            // delivered.
            try {
                // 找不到时改用铃声选择Action
                action = "yulong.intent.action.CHOOSE_RINGTONE";
                intent.setAction(action);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, ringToType);
                fragment.startActivityForResult(intent, status);
            } catch (ActivityNotFoundException e) {
                LogUtils.debug("select ring, error");
            }
        }
    }

    /**
     * 选择铃声，
     *
     * @param activity
     * @param fragment
     * @param defaultPath
     * @param requestCode
     */
    public static void doPickRingtoneSelect(Activity activity, Fragment fragment, Uri defaultPath, int requestCode) {
        // activity takes priority; fragment is used to get a Context only when activity is null,
        // so at least one of the two must be non-null for the dialog to be built.
        Context cntx = null;
        if (activity == null) {
            cntx = fragment.getActivity();
        } else {
            cntx = activity;
        }
        // Rows are filled by their index constants so that each row lines up with the case that
        // handles it in onClick.
        CharSequence[] items = new CharSequence[2];
        items[SELECT_SYSTEM] = ResourceUtil.getStringByName("people_system_ringtone_item");
        items[SELECT_EXTERNAL] = ResourceUtil.getStringByName("external_ringtone_item");
        String title = ResourceUtil.getStringByName("people_select_ringtone_title");

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(
                cntx, android.R.layout.simple_list_item_1, android.R.id.text1, items);

        final Context finalCntx = cntx;
        new android.app.AlertDialog.Builder(cntx)
                .setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent pick = null;
                        // A null defaultPath is replaced by the user's current default ringtone,
                        // read at click time, so the picker opens with it selected.
                        Uri singleUri = defaultPath;
                        if (defaultPath == null) {
                            singleUri = RingtoneManager
                                    .getActualDefaultRingtoneUri(finalCntx,
                                            RingtoneManager.TYPE_RINGTONE);
                        }
                        // Row 0 opens the platform picker limited to ringtones, with no Default or
                        // Silent entries; row 1 opens an ACTION_PICK over external audio in the
                        // media store.
                        switch (which) {
                            case SELECT_SYSTEM:
                                pick = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                                // 不显示默认铃声选项
                                pick.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
                                // 设置是否显示静音:在选择对话框中添加一项文字以供用户能取消对铃声的选择
                                pick.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                                pick.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
                                pick.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, singleUri);
                                break;
                            case SELECT_EXTERNAL:
                                pick = new Intent();
                                pick.setAction(Intent.ACTION_PICK);
                                pick.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                                pick.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, singleUri);
                                break;
                            default:
                                break;
                        }
                        // The pick is started from activity when it was given, otherwise from
                        // fragment, under requestCode.
                        if (activity != null) {
                            activity.startActivityForResult(pick, requestCode);
                        } else if (fragment != null) {
                            fragment.startActivityForResult(pick, requestCode);
                        }
                    }
                }).setCancelable(true).create().show();
    }

    /**
     * TYPE_NOTIFICATION selects the notification default; every other type, alarms included, gets
     * the ringtone default URI.
     */
    public Uri getRingtoneDefaultUri(int type) {
        Uri defaultMessageUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        return (type == RingtoneManager.TYPE_NOTIFICATION) ? defaultMessageUri : defaultRingtoneUri;
    }

    /**
     * Converts ringtonUri to the same scheme as the system default for type, then compares the two
     * strings; a null ringtone counts as default.
     */
    public boolean isRingtoneDefaultUri(Uri ringtonUri, int type) {
        boolean result = false;
        if (ringtonUri == null) {
            return true;
        }
        Uri defaultUri = RingtoneManager.getDefaultUri(type);
        if (defaultUri == null) {
            return result;
        }
        String ringtonUriString = null;
        String defaultUriString = null;
        if (defaultUri.toString() != null && defaultUri.toString().startsWith(FILE_PREFIX)) {
            String path = defaultUri.toString();
            String uri = getRingtonePathFromUri(ringtonUri.toString());
            ringtonUriString = uri;
            defaultUriString = path;
        } else if (defaultUri.toString() != null && defaultUri.toString().startsWith(CONTENT_PREFIX)) {
            defaultUriString = defaultUri.toString();
            ringtonUriString = getRingtoneUriFromPath(ringtonUri.toString());
        }
        if (ringtonUriString != null && ringtonUriString.equals(defaultUriString)) {
            result = true;
        }
        return result;
    }

    /**
     * Returns a display label: the default label for a null, default or unreadable ringtone,
     * otherwise the title from RingtoneManager, or null when no Ringtone is returned.
     */
    public String getRingtoneTitle(Uri ringtonePath, int type) {
        String ringtoneTitle = null;
        if (ringtonePath == null) {
            ringtoneTitle = ResourceUtil.getStringByName(DEFALT_RINGTONE);
            return ringtoneTitle;
        } else if (ringtonePath.toString().startsWith(FILE_PREFIX)) {
            // A file path is swapped for its media-store URI when one is found, otherwise the file
            // URI is kept; the lookup runs twice, once to test and once to use the value.
            String path = ringtonePath.toString();
            if (getRingtoneUriFromPath(path) != null) {
                String pathRingTitle = getRingtoneUriFromPath(path);
                ringtonePath = Uri.parse(pathRingTitle);
            }
        }
        // Either test is enough to return the default label before any content is opened.
        if (isRingtoneDefaultUri(ringtonePath, type) || RingtoneManager.isDefault(ringtonePath)) {
            ringtoneTitle = ResourceUtil.getStringByName(DEFALT_RINGTONE);
            return ringtoneTitle;
        }
        AssetFileDescriptor assetFileDesc = null;
        try {
            // The descriptor is opened only to confirm the content is readable; a
            // FileNotFoundException turns into the default label, and the descriptor is closed in
            // finally either way.
            assetFileDesc = activity.getContentResolver().openAssetFileDescriptor(ringtonePath, "r");
            Ringtone ring = RingtoneManager.getRingtone(activity, ringtonePath);
            if (null != ring) {
                ringtoneTitle = ring.getTitle(activity);
            } else {
                // ring is null set not exist.
                LogUtils.debug("ringtone's URI doesn't resolve to a Ringtone");
            }
        } catch (FileNotFoundException fnfe) {
            LogUtils.debug("ringtone's URI doesn't resolve to a Ringtone");
            ringtoneTitle = ResourceUtil.getStringByName(DEFALT_RINGTONE);
        } finally {
            if (assetFileDesc != null) {
                try {
                    assetFileDesc.close();
                } catch (IOException ioe) {
                    LogUtils.debug("asetFileDesc.close() exception = " + ioe.toString());
                }
            }
        }
        return ringtoneTitle;
    }

    /**
     * Get ringtone file path from ringtone URI
     *
     * @param path
     * @return
     */
    private String getRingtonePathFromUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (path.startsWith(FILE_PREFIX)) {
            return path;
        }

        String realPath = null;
        Cursor c = null;
        String[] mCursorCols = new String[]{MediaStore.Audio.Media.DATA};
        int index = path.lastIndexOf("/");
        if (index < 0) {
            return null;
        }
        String pathTmp = path.substring(index + 1, path.length());

        Long id = null;
        try {
            id = Long.valueOf(pathTmp);
        } catch (NumberFormatException e) {
            return null;
        }
        String selectString = MediaStore.Audio.Media._ID + " = ?";
        String[] selectArgs = new String[]{id + ""};
        // query the internal or external database the uri belongs to.
        try {
            // The internal or external table is chosen by substring match on the URI; a URI that
            // contains neither word leaves the cursor null and the result null.
            if (path.indexOf("internal") > -1) {
                c = activity.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                        mCursorCols, selectString, selectArgs, null);
            } else if (path.indexOf("external") > -1) {
                c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        mCursorCols, selectString, selectArgs, null);
            }

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                realPath = c.getString(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (TextUtils.isEmpty(realPath)) {
            realPath = null;
        } else {
            realPath = FILE_PREFIX + realPath;
        }
        return realPath;
    }

    /**
     * Get ringtone URI from ringtone file path
     *
     * @param path
     * @return
     */
    private String getRingtoneUriFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (path.startsWith(CONTENT_PREFIX)) {
            return path;
        }

        String uriPath = null;

        String realPath = path.replace(FILE_PREFIX, "");
        String selectString = MediaStore.Audio.Media.DATA + " = ?";
        String[] selectArgs = new String[]{realPath};
        String[] mCursorCols = new String[]{MediaStore.Audio.Media._ID};
        Cursor c = null;
        Cursor cursor = null;
        try {
            // query internal database first and then external database.
            c = activity.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                    mCursorCols, selectString, selectArgs, null);

            // The external table is queried only when the internal query returns null or no rows;
            // the first row's _ID is appended to its table URI, e.g. id 17 gives
            // INTERNAL_CONTENT_URI followed by /17.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int index = c.getInt(0);
                uriPath = MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString() + "/" + index;
            } else {
                // not found in internal database, should search external DB.
                cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        mCursorCols, selectString, selectArgs, null);
                if (null != cursor && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int index = cursor.getInt(0);
                    uriPath = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString() + "/" + index;
                }
            }
        } finally {
            // Each cursor is closed separately because either may be null; the external one exists
            // only when the internal search found nothing.
            if (c != null) {
                c.close();
            }

            if (cursor != null) {
                cursor.close();
            }

        }
        return uriPath;
    }

    /**
     * Broadcasts the changed contact ids under contactIDs as a long array; a null or empty array
     * sends nothing.
     */
    public void notifyPrivateChangle(long ids[]) {
        if (ids == null || ids.length == 0) {
            return;
        }

        Intent intent = new Intent("contacts.intent.action.PRIVATE_CHANGE");
        intent.putExtra("contactIDs", ids);
        activity.sendBroadcast(intent);
    }

    /**
     * Overloads are chosen by argument type: a long selects this action with Extra_detailId, while
     * an int argument binds to the MMS_CHAT overload below.
     */
    public void pickSmsDetailInfo(long threadId) {
        // 启动sms
        String action = "com.ralrimex.android.mms.action.detail";
        Intent i = new Intent(action);
        i.putExtra("Extra_detailId", threadId);
        activity.startActivity(i);
    }

    /**
     * Passes detailId to the chat screen through a Bundle under MessageId.
     */
    public void pickSmsDetailInfo(int detailId) {
        final String action = "yulong.android.mms.action.MMS_CHAT";
        Intent intent = new Intent(action);
        Bundle bundle = new Bundle();
        bundle.putInt("MessageId", detailId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Builds the calendar event URI by appending eventId to Events.CONTENT_URI, e.g. 12 appends
     * /12, and passes the occurrence start and end in milliseconds so the viewer shows that
     * instance.
     */
    public void pickCalendarDetailInfo(long eventId, long beginTime, long endTime) {
        Intent intent;
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
        activity.startActivity(intent);
    }

    /**
     * Opens an event record view for the contact name sent as contactname.
     */
    public void pickCalendarDetailInfo(String contactsName) {
        final String action = "android.intent.action.EventRecordView";
        Intent intent = new Intent(action);
        intent.putExtra("contactname", contactsName);
        activity.startActivity(intent);
    }

    /**
     * An explicit component in the email package means only that activity can receive it; detailId
     * and actId travel as the message and mailbox ids.
     */
    public void pickMailDetailInfo(long detailId, long actId) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(PACKAGE_NAME_EMAIL,
                "com.android.email.activity.MessageView");
        intent.setComponent(componentName);

        intent.setAction("android.yulong.intent.action.VIEWDETAIL");
        intent.putExtra("com.android.email.MessageView_message_id", detailId);
        intent.putExtra("com.android.email.MessageView_mailbox_id", actId);
        activity.startActivity(intent);
    }

    /**
     * Sends the associated message URIs and the contact name through a custom action.
     */
    public void pickMailDetailInfo(String[] uris, String contactsName) {
        final String action = "yulong.android.email.action.newassociate";
        Intent intent = new Intent(action);
        intent.putExtra("com.ralrimex.android.email.activity.ASSOCIATE_MESSAGE", uris);
        intent.putExtra("com.ralrimex.android.email.activity.CONTACTS_NAME", contactsName);
        activity.startActivity(intent);
    }

    /**
     * The call-log detail receives its id as a String built by concatenation, and is told to hide
     * the contact item.
     */
    public void pickCallDetailInfo(long CallDetailInfoId) {
        // 启动calllog
        String action = "com.ralrimex.android.callhistory.action.DETAIL";
        Intent i = new Intent(action);
        i.putExtra("Detail_id", CallDetailInfoId + "");
        i.putExtra("is_hide_contact_item", true);
        activity.startActivity(i);
    }

    /**
     * Same as the one-argument form, but also passes callType under count.
     */
    public void pickCallDetailInfo(int callType, long CallDetailInfoNumId) {
        // 启动calllog
        String action = "com.ralrimex.android.callhistory.action.DETAIL";
        Intent i = new Intent(action);
        i.putExtra("count", callType);
        i.putExtra("Detail_id", CallDetailInfoNumId + "");
        i.putExtra("is_hide_contact_item", true);
        activity.startActivity(i);
    }

    // 蓝牙分享 通讯录支持分享VCF文件
    @Deprecated
    public void bluetoothSend(ArrayList<Uri> sendUris, long send_package) {
        // Returns before building anything when the list is null or empty.
        if (sendUris == null || sendUris.size() == 0) {
            LogUtils.debug("bluetoothSend : sendUris is null or size is zero!");
            return;
        }
        LogUtils.debug("bluetoothSend : sendUris.size() is " + sendUris.size() + " and send_package is " + send_package);
        // Sends every URI as a vCard stream to the bluetooth package, started in a new task.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("text/x-vcard");
        intent.setPackage("com.android.bluetooth");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, sendUris);
        intent.putExtra("send_package", send_package);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            LogUtils.debug("bluetoothSend success!");
        } catch (ActivityNotFoundException e) {
            // If the platform bluetooth package has no handler, the same Intent is retargeted to a
            // second bluetooth package; a failure there is only printed.
            LogUtils.debug("bluetoothSend launchs platform blueteeth failed, try to launch MTK blueteeth");
            // 改用MTK蓝牙
            intent.setPackage("com.mediatek.bluetooth");
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException mtkE) {
                mtkE.printStackTrace();
            }
        }
    }

    // GPS地址跳转到导航页面
    public void callNavigation(String address, String gps) {
        // gps must be exactly two comma-separated integers in longitude,latitude order: 116,39
        // sends longitude 116 and latitude 39, while 116.4,39.9 fails to parse and returns without
        // launching.
        LogUtils.debug(gps);
        if (TextUtils.isEmpty(gps)) {
            return;
        }
        String[] pos = gps.split(",");
        if (pos.length != 2) {
            return;
        }

        long longitude = 0;
        long latitude = 0;
        try {
            longitude = Integer.parseInt(pos[0]);
            latitude = Integer.parseInt(pos[1]);
        } catch (NumberFormatException e) {
            return;
        }
        // The address and both coordinates go in one Bundle; any exception from starting the
        // activity is logged and swallowed.
        Intent intent = new Intent("com.ralrimex.android.navigation.intent.NAVI2ADDRESS");
        Bundle mBundle = new Bundle();
        mBundle.putString("address", address);
        mBundle.putInt("longitude", (int) longitude);
        mBundle.putInt("latitude", (int) latitude);
        intent.putExtras(mBundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    /**
     * Extracts a leading code from a phone number. A number starting with 0 drops the 0 and keeps
     * two digits when the next one is 1 or 2, otherwise three; other numbers longer than seven
     * characters keep their first seven. Examples: 01012345678 gives 10, 07551234 gives 755,
     * 13812345678 gives 1381234, and 12345 or null come back unchanged.
     */
    public static String trimToGecode(String number) {
        if (null == number)
            return number;
        // A leading-zero number of exactly three characters whose second digit is not 1 or 2, such
        // as 031, falls through and is returned whole, as are 0 and 03.
        if (number.length() >= 3 && number.startsWith("0")) {
            if ('1' == number.charAt(1) || '2' == number.charAt(1)) {
                return number.substring(1, 3);
            } else if (number.length() >= 4) {
                return number.substring(1, 4);
            }
        } else if (number.length() > SIX_NUMBER + 1) {
            return number.substring(0, SIX_NUMBER + 1);
        }
        return number;
    }

    /**
     * 判断一个隐式Intent是否可以被接受
     *
     * @param action
     * @return
     * @deprecated 请使用{@link #isAvailableActivity(String)},或使用{@link
     * #isAvailableActivity(Intent)}
     */
    @Deprecated
    public static boolean isIntentAvailable(String action) {
        // Wraps the action in a bare Intent with no data or category, so it matches only
        // components whose filters need just that action.
        Intent intent = new Intent(action);
        return isIntentAvailable(intent);
    }

    /**
     * 判断一个隐式Intent是否可以被接收
     *
     * @param intent
     * @return
     * @deprecated 请使用{@link #isAvailableActivity(Intent)},或使用{@link
     * #isAvailableActivity(String)}
     */
    @Deprecated
    public static boolean isIntentAvailable(Intent intent) {
        // Checks activities, then broadcast receivers, then services, stopping at the first kind
        // that resolves; true means some component can receive the Intent, not that startActivity
        // in particular will succeed.
        final PackageManager packageManager = BaseApplication.getContext().getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        boolean recevier = resolveInfo != null && resolveInfo.size() > 0;
        if (!recevier) {
            resolveInfo = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_RECEIVERS);
            recevier = resolveInfo != null && resolveInfo.size() > 0;
        }
        if (!recevier) {
            resolveInfo = packageManager.queryIntentServices(intent, PackageManager.GET_SERVICES);
            recevier = resolveInfo != null && resolveInfo.size() > 0;
        }
        return recevier;
    }

    /**
     * 判断系统中是否存在可以启动的相应的activity
     *
     * @param action
     * @return true存在对应action的activity匹配，false不存在对应action的activity
     */
    public static boolean isAvailableActivity(String action) {
        // Wraps the action in a bare Intent with no data or category before the activity query.
        Intent intent = new Intent(action);
        return isAvailableActivity(intent);
    }

    /**
     * 判断系统中是否存在可以启动的相应的activity
     *
     * @param intent
     * @return true存在对应intent的activity匹配，false不存在对应intent的activity
     */
    public static boolean isAvailableActivity(Intent intent) {
        // Queries activities only, so this is the check to run before startActivity with the same
        // Intent; it uses the application context and needs no Activity.
        final PackageManager packageManager = BaseApplication.getContext().getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        return resolveInfo != null && resolveInfo.size() > 0;
    }

    /**
     * 判断系统中是否存在可以启动的相应的broadcast receiver
     *
     * @param action
     * @return true存在对应action的broadcast receiver匹配，false不存在对应action的broadcast receiver
     */
    public static boolean isAvailableBroadcastReceiver(String action) {
        // Wraps the action in a bare Intent before the receiver query.
        Intent intent = new Intent(action);
        return isAvailableBroadcastReceiver(intent);
    }

    /**
     * 判断系统中是否存在可以启动的相应的broadcast receiver
     *
     * @param intent
     * @return true存在对应intent的broadcast receiver匹配，false不存在对应intent的broadcast receiver
     */
    public static boolean isAvailableBroadcastReceiver(Intent intent) {
        // Queries broadcast receivers only, matching what sendBroadcast with the same Intent would
        // reach.
        final PackageManager packageManager = BaseApplication.getContext().getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_RECEIVERS);
        return resolveInfo != null && resolveInfo.size() > 0;
    }

    /**
     * 判断系统中是否存在可以启动的相应的service
     *
     * @param action
     * @return true存在对应action的service匹配，false不存在对应action的service
     */
    public static boolean isAvailableService(String action) {
        // Wraps the action in a bare Intent before the service query.
        Intent intent = new Intent(action);
        return isAvailableService(intent);
    }

    /**
     * 判断系统中是否存在可以启动的相应的service
     *
     * @param intent
     * @return true存在对应intent的service匹配，false不存在对应intent的service
     */
    public static boolean isAvailableService(Intent intent) {
        // Queries services only, through the application context, so activities and receivers for
        // the same action are not counted.
        final PackageManager packageManager = BaseApplication.getContext().getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentServices(intent, PackageManager.GET_SERVICES);
        return resolveInfo != null && resolveInfo.size() > 0;
    }

    public static String composerToVCard(Context context, List<Long> contacts, String fileName) {
        return null;
    }

}
