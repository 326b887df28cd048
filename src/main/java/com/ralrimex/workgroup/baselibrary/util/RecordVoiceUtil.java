/*
 * Starts voice recording after checking microphone and storage permissions, then opens the
 * full-screen recording dialog from RecordUtilAnimotion with a fixed cache file path. The
 * StartRecord overloads use AndPermission and open the dialog directly in its granted callback.
 * StartRecordNeedTime and StartRecordForHintText instead store their arguments in static fields
 * and request permissions through MPermissions with request code 3. requestRecordSuccess reads
 * those static fields, which the first StartRecord also sets, so it depends on one of these
 * methods having run first, and each new call overwrites them for all callers.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.baselibrary.view.RecordUtilAnimotion;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.m.permission.MPermissions;

import debug.BaseApplication;

import java.util.List;

/**
 * 录音
 */
public class RecordVoiceUtil {
    /**
     * Computed once when the class loads; every dialog opened here is given this same path under
     * the external storage root.
     */
    private static String CACHEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"cache.amr" ;
    private static Context mContext ;
    private static RecordDiallog.RecordLisenter recordLisenter ; //需要返回时长的回调
    private static RecordDiallog.RecordAudioLisenter recordAudioLisenter ; //正常录音的回调
    private static String mJid ;
    private static String mHintText;
    /**
     * Selects which stored listener requestRecordSuccess uses: true means the RecordLisenter set
     * by the NeedTime and HintText methods, and false means the RecordAudioLisenter set by the
     * first StartRecord.
     */
    private static boolean isNeedTime ;
    /**
     * 开始录音
     * @param context
     * @param jid   唯一参数 每次都需要传这个参数否则无效
     *
     */
    public static void StartRecord(final Context context, String jid, RecordDiallog.RecordAudioLisenter audioAudioLisenter){
        // A null jid or listener returns silently, before any static state is changed or any
        // permission is requested.
        if (jid == null || audioAudioLisenter == null ) {
            return;
        }
        // Stored so requestRecordSuccess can open the same dialog later; mHintText is cleared to
        // drop any hint left by StartRecordForHintText.
        mJid = jid ;
        mHintText = null ;
        recordAudioLisenter = audioAudioLisenter ;
        mContext = context;
        isNeedTime = false ;
        // AndPermission asks for the microphone and both storage permissions; the denied callback
        // shows a hint dialog, and the granted callback opens the recording dialog.
        AndPermission.with(context).runtime()
                .permission(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The message tells the user that microphone access was refused and must
                        // be granted by hand; the listener passed here opens this app's details
                        // page in system settings, using the package name from BaseApplication.
                        ViewUtil.showHintDialog(context,"您已拒绝程序访问麦克风，须手动授予程序录音权限","算了","去授权",null,null,null,new ViewUtil.onBottomBtnClickLisenter() {
                            @Override
                            public void onClick(View view) {
                                Intent localIntent = new Intent();
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null));
                                context.startActivity(localIntent);
                            }
                        },null);
                    }
                }).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // Reads the static fields rather than the parameters, so a later call that
                // overwrites them before permission is granted changes what this dialog receives.
                // 360 is passed in the maxTime position, the same value requestRecordSuccess uses.
                RecordUtilAnimotion.getInstance(mContext).showVoiceFullScreenDialog(mContext,CACHEPATH,recordAudioLisenter,mJid, 360);
            }
        }).start();

    }
    /**
     * Same flow with a caller-chosen maxTime, but it uses only the captured parameters and leaves
     * the static fields untouched, so requestRecordSuccess does not see this call.
     */
    public static void StartRecord(final Context context, String jid,int maxTime, RecordDiallog.RecordAudioLisenter audioAudioLisenter){
        if (jid == null || audioAudioLisenter == null ) {
            return;
        }
        AndPermission.with(context).runtime()
                .permission(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ViewUtil.showHintDialog(context,"您已拒绝程序访问麦克风，须手动授予程序录音权限","算了","去授权",null,null,null,new ViewUtil.onBottomBtnClickLisenter() {
                            @Override
                            public void onClick(View view) {
                                Intent localIntent = new Intent();
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null));
                                context.startActivity(localIntent);
                            }
                        },null);
                    }
                }).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                RecordUtilAnimotion.getInstance(context).showVoiceFullScreenDialog(context,CACHEPATH,audioAudioLisenter,jid, maxTime);
            }
        }).start();
    }

    /**
     * Opens the dialog from the stored fields: when isNeedTime is set it passes the RecordLisenter
     * and mHintText, which may be null; otherwise it passes the RecordAudioLisenter and 360.
     * Before any storing method has run, mContext is null.
     */
    public static void requestRecordSuccess() {
        if(isNeedTime){
            RecordUtilAnimotion.getInstance(mContext).showVoiceFullScreenDialog(mContext,CACHEPATH,recordLisenter,mJid,mHintText);
        }else{
            RecordUtilAnimotion.getInstance(mContext).showVoiceFullScreenDialog(mContext,CACHEPATH,recordAudioLisenter,mJid, 360);
        }
    }

    /**
     * 录音需要返回时长
     * @param jid
     * @param recordListener
     */
    public static void StartRecordNeedTime(Context context,String jid, RecordDiallog.RecordLisenter recordListener){
        if (jid == null || recordListener == null ) {
            return;
        }
        mJid = jid ;
        mHintText = null ;
        recordLisenter = recordListener;
        mContext = context;
        isNeedTime = true ;
        // The context must be an Activity; any other Context throws ClassCastException here.
        Activity activity = (Activity) context;
        // Permissions are requested only when shouldShowRequestPermissionRationale returns false;
        // otherwise the method ends without requesting anything or opening a dialog.
        if (!MPermissions.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO, 3)){
            MPermissions.requestPermissions(activity, 3, Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Works like StartRecordNeedTime but also stores hintText, which requestRecordSuccess passes
     * to the dialog.
     */
    public static void StartRecordForHintText(Context context,String jid,String hintText,RecordDiallog.RecordLisenter recordListener){
        if (jid == null || recordListener == null ) {
            return;
        }
        mJid = jid ;
        mHintText = hintText;
        recordLisenter = recordListener;
        mContext = context;
        isNeedTime = true ;
        // Same Activity cast and request code 3 as StartRecordNeedTime.
        Activity activity = (Activity) context;
        if (!MPermissions.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO, 3)){
            MPermissions.requestPermissions(activity, 3, Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
