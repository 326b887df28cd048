/*
 * Sends files and chat-history queries to the app's servers through the xUtils HTTP client, and
 * reports results through small listener interfaces. The upload overloads that take a Context
 * first ask checkServerFileExiest whether the server already holds a file with the same MD5 for
 * the current cid. If it does, they reuse that path; otherwise they post a multipart body. They
 * collect each request's Cancelable so that dismissing the optional progress dialog stops them.
 * Network calls return at once and results arrive later in callbacks. The static dialog field,
 * LocalPath and imageCache are shared by every caller.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.user.Msg;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.im.constant.ImAccountConfig;
import com.ralrimex.workgroup.im.login.XmppSessionManager;

import debug.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * Holds only static members, so callers never create an instance.
 */
public class ServerInterfaceUtil {
    /**上传文件*/
    public static Callback.Cancelable upload(String path, String to, final uploadFileLisenter lisenter) {
        // Posts to PostRequest.HOST_UPLOAD_IP with a one-minute connect timeout and returns the
        // Cancelable so the caller can stop the transfer. On success the raw response body goes to
        // the listener. On error only a toast is shown and the listener is not called.
        RequestParams params = new RequestParams(PostRequest.HOST_UPLOAD_IP);
        File file = new File(path);
        params.setConnectTimeout(1000 * 60);
        params.setAsJsonContent(true);
        List<KeyValue> upLoad = new ArrayList<KeyValue>();
        // The to part is the local user's JID up to the first '@': "alice@host" gives "alice".
        upLoad.add(new KeyValue("to", XmppSessionManager.userJid.split("@")[0]));
        upLoad.add(new KeyValue("cid", PersonInfoManager.getInstance().getCid()));
        // The same MD5 fingerprint is what checkServerFileExiest sends when it looks for a copy
        // already stored on the server.
        upLoad.add(new KeyValue("md5", FileUtil.getFileMD5(file)));
        upLoad.add(new KeyValue("file", file));
        // Parts are written as UTF-8 multipart form data in the order they were added, and this
        // body is what the request sends.
        MultipartBody multipartBody = new MultipartBody(upLoad,"UTF-8");
        params.setRequestBody(multipartBody);
        Callback.Cancelable cancelable=x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String s) {
                // The listener is optional; with null the upload still runs but its result is
                // dropped.
                if (lisenter != null) {
                    lisenter.getServerPath(s);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(BaseApplication.getContext(), "网络异常!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
        return cancelable;
    }

    public static void upload(String path, String filepath, String to, final uploadFileLisenter lisenter){
        // Posts to a URL given by the caller, using plain body parameters instead of a prebuilt
        // multipart body. It returns nothing, so this request cannot be cancelled by the caller.
        RequestParams params = new RequestParams(path);
        File file = new File(filepath);
        params.setConnectTimeout(1000 * 60);
        params.addBodyParameter("to",to);
        params.addBodyParameter("cid", PersonInfoManager.getInstance().getCid());
        params.addBodyParameter("enctype", "multipart/form-data");
        // The file part is named after its path with every '/' removed: "/sdcard/a.jpg" becomes
        // "sdcarda.jpg".
        params.addBodyParameter(filepath.replace("/","") , file);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String s) {
                if (lisenter != null) {
                    lisenter.getServerPath(s);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Failures only toast, so a caller waiting on the listener gets no callback in
                // that case.
                Toast.makeText(BaseApplication.getContext(), "网络异常!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shared by upload and uploadImage. Each call that shows progress replaces the reference, and
     * its callbacks keep the dialog that call created.
     */
    private static ProgressDialog dialog;
    /**
     * Permanent directory named userVoice, resolved once when the class loads; download saves
     * every file here.
     */
    public static String LocalPath = FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("userVoice");

    /**
     * Uploads a file only if the server lacks one with the same MD5, optionally showing a progress
     * dialog in megabytes. The check request runs first. An empty result starts the real upload,
     * while a non-empty one goes straight to the listener as the server path. Both requests go
     * into cancelables, so closing the dialog stops whichever one is running.
     */
    public static void upload(Context c, final String localPath, String toJid, final uploadFileLisenter lisenter,final boolean isShowPress,String mText) {
        if(isShowPress) {
            dialog = new ProgressDialog(c);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(1);
            dialog.setProgress(0);
            dialog.setMax(100);
            // Both numbers shown are whole megabytes, filled in by onLoading below.
            dialog.setProgressNumberFormat("%1d M/%2d M");
            Drawable dw = c.getResources().getDrawable(R.drawable.wc_shape_progressbar_mini2);
            dialog.setProgressDrawable(dw);
            dialog.setTitle(mText);
            dialog.show();
            // The dialog can be closed with the back key but not by touching outside it.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
        // The dialog created by this call, kept so later calls do not redirect these callbacks.
        final ProgressDialog shownDialog = isShowPress ? dialog : null;
        // Holds the check request and, once it has started, the upload request. The dismiss
        // listener cancels everything in it.
        final List<Callback.Cancelable> cancelables = new ArrayList<>();
        cancelables.add(checkServerFileExiest(localPath, new CheckFileLisenter() {
            @Override
            public void getResult(String serverPath) {
                // Null or empty means the server has no copy or the lookup failed, so the file is
                // sent.
                if (TextUtils.isEmpty(serverPath)) {
                    final RequestParams params = new RequestParams(PostRequest.HOST_UPLOAD_IP);
                    final File file = new File(localPath);
                    params.setAsJsonContent(true);
                    List<KeyValue> upLoad = new ArrayList<KeyValue>();
                    upLoad.add(new KeyValue("to", XmppSessionManager.userJid.split("@")[0]));
                    upLoad.add(new KeyValue("cid", PersonInfoManager.getInstance().getCid()));
                    upLoad.add(new KeyValue("md5", FileUtil.getFileMD5(file)));
                    upLoad.add(new KeyValue("file", file));
                    MultipartBody multipartBody = new MultipartBody(upLoad, "UTF-8");
                    params.setRequestBody(multipartBody);
                    Callback.Cancelable mCancelable = x.http().post(params, new Callback.ProgressCallback<String>() {

                        @Override
                        public void onWaiting() {

                        }

                        @Override
                        public void onStarted() {

                        }

                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {
                            // Bytes become whole megabytes by truncation. A total of 5,767,168
                            // bytes (5.5 MB) gives a max of 5, and a file under 1 MB shows 0 of 0.
                            if (shownDialog != null) {
                                double mtotal = (double) total;
                                double mcurrent = (double) current;
                                shownDialog.setMax((int) (mtotal / 1024 / 1024));
                                shownDialog.setProgress((int) (mcurrent / 1024 / 1024));
                            }
                        }

                        @Override
                        public void onSuccess(String s) {
                            // On success the raw response body is handed to the listener as the
                            // server path.
                            if(isShowPress)
                                shownDialog.cancel();
                            if (lisenter != null) {
                                lisenter.getServerPath(s);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            // On error the dialog closes and a toast appears, but the listener is
                            // not called.
                            if(isShowPress)
                                shownDialog.cancel();
                            Toast.makeText(BaseApplication.getContext(), "网络异常!", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    // Added once the upload starts, so a later dismiss cancels the upload as well
                    // as the check.
                    cancelables.add(mCancelable);
                } else {
                    // The server already has this file, so its stored path is reused and nothing
                    // is uploaded.
                    if(isShowPress)
                        shownDialog.cancel();
                    if (lisenter != null) {
                        lisenter.getServerPath(serverPath);
                    }
                }
            }
        }));
        // The loop reads the list only when the dialog closes, so a request added after this
        // listener is set is still cancelled.
        if (isShowPress) shownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                for (Callback.Cancelable cancelable:cancelables){
                    cancelable.cancel();
                }
            }
        });
    }

    /**
     * Cache directory for thumbnails that uploadImage makes before sending; each one is deleted
     * when its request ends.
     */
    private static String imageCache = FileCacheUtils.getInstance().getCacheFileDirectoryPath("imgCache");
    /**
     * Uploads an image, shrinking it first when a size below 100 is asked for and the file is over
     * 100 KB. Size 80 with a 250 KB file goes through ImageUtils.createthumbnail into imageCache,
     * and the thumbnail path is uploaded with isDelete true. Size 100, or a 90 KB file, uploads
     * the original with isDelete false, so the original is kept.
     */
    public static void uploadImage(Context c, String localPath, String toJid, final uploadFileLisenter lisenter,
                                   boolean isShowPress,int size){
        if (isShowPress) {
            dialog = new ProgressDialog(c);
            dialog.setMessage("图片上传中...");
            dialog.show();
        }
        final ProgressDialog shownDialog = isShowPress ? dialog : null;
        // length()/1024 gives whole kilobytes, so a 102,400-byte file gives exactly 100 and is not
        // shrunk.
        if (size<100&&new File(localPath).length()/1024>100){
            ImageUtils.createthumbnail(localPath,imageCache,size, new ImageUtils.createBitmapCacheListener() {
                @Override
                public void getPath(String path) {
                    uploadImage(shownDialog,isShowPress,path,toJid, lisenter,true);
                }
            });
        }else {
            uploadImage(shownDialog,isShowPress,localPath, toJid, lisenter,false);
        }

    }

    /**
     * Runs the check-then-upload sequence for an image and cleans up the returned path. The dialog
     * is the one created by the public overload, or null. isDelete says whether localPath is a
     * temporary copy to remove once the request ends, whether it succeeded or failed.
     */
    private static void uploadImage(final ProgressDialog dialog,final boolean isShowPress,final String localPath, String toJid, final uploadFileLisenter lisenter,final boolean isDelete){
        final List<Callback.Cancelable> cancelables = new ArrayList<>();
        // Dismissing the dialog cancels the check request and, if it has started, the upload.
        if (isShowPress&&dialog!=null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    for (Callback.Cancelable cancelable:cancelables){
                        cancelable.cancel();
                    }
                }
            });
        }
        cancelables.add(checkServerFileExiest(localPath, new CheckFileLisenter() {
            @Override
            public void getResult(String netpath) {
                if (TextUtils.isEmpty(netpath)){
                    RequestParams params = new RequestParams(PostRequest.HOST_UPLOAD_IP);
                    File file = new File(localPath);
                    params.setAsJsonContent(true);
                    List<KeyValue> upLoad = new ArrayList<KeyValue>();
                    upLoad.add(new KeyValue("to", XmppSessionManager.userJid.split("@")[0]));
                    upLoad.add(new KeyValue("cid", PersonInfoManager.getInstance().getCid()));
                    upLoad.add(new KeyValue("md5", FileUtil.getFileMD5(file)));
                    upLoad.add(new KeyValue("file", file));
                    MultipartBody multipartBody = new MultipartBody(upLoad, "UTF-8");
                    params.setRequestBody(multipartBody);
                    params.addBodyParameter(localPath.replace("/","") , file);
                    // If the dialog has been closed by the time the upload starts, it is shown
                    // again.
                    if(isShowPress){
                          if(!dialog.isShowing()){
                              dialog.show();
                          }
                    }
                    Callback.Cancelable mCancelable = x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (isShowPress){
                                if (dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }
                            // Backslashes in the returned path become forward slashes: img\a.jpg
                            // becomes img/a.jpg.
                            String path = s.replaceAll("\\\\", "/");
                            if (lisenter != null) {
                                lisenter.getServerPath(path);
                            }
                            // A temporary thumbnail is removed once it has been sent; the caller's
                            // own file has isDelete false and stays.
                            if(new File(localPath).exists()){
                                if (isDelete==true){
                                    new File(localPath).delete();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            if (isShowPress){
                                if (dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }
                            // The temporary copy is removed on failure too, so failed uploads
                            // leave no thumbnails in imageCache.
                            if(new File(localPath).exists()){
                                if (isDelete==true){
                                    new File(localPath).delete();
                                }
                            }
                            Toast.makeText(BaseApplication.getContext(), "网络异常!", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    cancelables.add(mCancelable);
                }else {
                    if (isShowPress){
                        if (dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                    // A path the server already holds gets the same slash change and cleanup as a
                    // fresh upload.
                    String path = netpath.replaceAll("\\\\", "/");
                    if (lisenter != null) {
                        lisenter.getServerPath(path);
                    }
                    if(new File(localPath).exists()){
                        if (isDelete==true){
                            new File(localPath).delete();
                        }
                    }
                }
            }
        }));
    }

    public static void download(String path, final String filename, final uploadFileLisenter lisenter) {
        // Downloads the URL into LocalPath joined with filename, using a POST request, after first
        // passing the URL through UriUtils.codeUriForXutils. On success the listener gets that
        // local path, not a server path: filename v1.amr yields LocalPath + separator + v1.amr.
        String urlStr= UriUtils.codeUriForXutils(path);
        RequestParams params = new RequestParams(urlStr);
        params.setSaveFilePath(LocalPath + File.separator+filename);
        x.http().post(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File s) {
                if (lisenter != null) {
                    lisenter.getServerPath(LocalPath + File.separator+filename);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors show a toast and report null to the listener.
                Toast.makeText(BaseApplication.getContext(), "网络异常，请稍后再试！", Toast.LENGTH_LONG).show();
                if (lisenter != null) {
                    lisenter.getServerPath(null);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*查询历史聊天内容*/
    public static Callback.Cancelable SelectHistoryMessage(String Sdate, String cid, String tcid, String userJid, String mJidName, String latestEventId,
                                                           boolean isMore, boolean isonRefrsh, String jidname, final selectMessageLisenter lisenter) {
        // Builds one selectHistory request in the Msg envelope, posts it to
        // PostRequest.HOST_POST_IP and returns the Cancelable. The response maps to the result
        // codes documented on selectMessageLisenter. JSON failures and network errors report 0
        // with a null list.
        Log.d("refresh", "onrefresh");
        RequestParams params = new RequestParams(PostRequest.HOST_POST_IP);
        JSONObject json = new JSONObject();
        Msg msg = new Msg("xxtx_wc", "historyWebService", "selectHistory");
        Map<String, String> Requestmap = new HashMap<String, String>();
        Requestmap.put("edate", Sdate);
        if (userJid != null) {
            // fromJID is left out when userJid is null. Both JIDs are built as name +
            // "@chatserver.xxtx" + ImAccountConfig.defaultAccount.
            Requestmap.put("fromJID", userJid + "@chatserver.xxtx" + ImAccountConfig.defaultAccount);
        }
        Requestmap.put("toJID", mJidName + "@chatserver.xxtx" + ImAccountConfig.defaultAccount);
        Requestmap.put("cid", cid);
        Requestmap.put("tcid", tcid);
        // iswechat is "1" for a refresh and "0" otherwise.
        if (isonRefrsh) {
            Requestmap.put("iswechat", "1");
        } else {
            Requestmap.put("iswechat", "0");
        }
        Log.d("xxxx", "sdate=" + Sdate);
        Log.d("xxxx", "fromJID=" + userJid);
        Log.d("xxxx", "toJID=" + mJidName);
        Log.d("xxxx", "cid=" + cid);
        // eventId is sent only when loading more, so a first load or a refresh leaves it out.
        if (isMore) {
            Requestmap.put("eventId", latestEventId);
        }
        msg.getParaList().add(Requestmap);
        // The Msg is encoded by Base64JsonCodec and wrapped as the single field json. If the put
        // fails, no body is set and the request is still sent.
        String msgstr = Base64JsonCodec.encode(msg);
        try {
            json.put("json", (Object) msgstr);
            params.setBodyContent(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback.Cancelable cancelable= x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A null body reaches no listener callback.
                if (s!=null){
                    try {
                        // The response is decoded with the same codec before code and datas are
                        // read.
                        JSONObject p=Base64JsonCodec.decode(new JSONObject(s));
                        if (!p.isNull("code")){
                            if(p.getInt("code")==1){
                                ArrayList<MessageBean> list=new ArrayList<MessageBean>();
                                // datas is read as a string and then parsed as an array. Each
                                // element becomes a MessageBean built with the current user's
                                // username and jidname.
                                org.json.JSONArray array=new org.json.JSONArray(p.getString("datas"));
                                Log.d("xxxx",array.toString());
                                if (array.length()>0){
                                    for (int i=0;i<array.length();i++){
                                        MessageBean mb=new MessageBean(array.getJSONObject(i),BaseApplication.getCurrentUser().getUsername(),jidname);
                                        Log.d("xxxx", "messageBean.content===" + mb.getContent());
                                        Log.d("xxxx", "messageBean.contentType===" + mb.getContentType());
                                        Log.d("xxxx", "messageBean.uid===" + mb.getUid());
                                        Log.d("xxxx", "messageBean.username===" + mb.getUsername());
                                        list.add(mb);
                                    }
                                    if (lisenter!=null){
                                        lisenter.getResult(1,list);
                                    }
                                }else {
                                    if (lisenter!=null){
                                        lisenter.getResult(2,null);
                                    }
                                }
                            }else {
                                if (lisenter!=null){
                                    lisenter.getResult(0,null);
                                }
                            }
                        }else {
                            if (lisenter!=null){
                                lisenter.getResult(0,null);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (lisenter!=null){
                            lisenter.getResult(0,null);
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (lisenter!=null){
                    lisenter.getResult(0,null);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
        return  cancelable;

    }

    /**上传文件*/
    public static void upload(Activity activity, String filepath, String path, final uploadFileLisenter lisenter) {
        // Posts to HttpPostManager.HOST_UPLOAD with a 60-second connect timeout and a 45-second
        // read timeout. The to parameter carries the path argument, and the file part is named as
        // in the other plain-parameter overload. Errors toast on the given activity and then
        // report null to the listener.
        RequestParams params = new RequestParams(HttpPostManager.HOST_UPLOAD);
        File file = new File(filepath);
        params.setConnectTimeout(1000 * 60);
        params.setReadTimeout(1000 * 45);
        params.addBodyParameter("to",path);
        params.addBodyParameter("enctype", "multipart/form-data");
        params.addBodyParameter(filepath.replace("/",""), file);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                String serverpath = s.toString();
                if (lisenter != null) {
                    lisenter.getServerPath(serverpath);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(activity, "网络异常!", Toast.LENGTH_LONG).show();
                if (lisenter != null) {
                    lisenter.getServerPath(null);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Receives the server path for uploads, or the local path for download. One upload overload and
     * download may pass null.
     */
    public interface uploadFileLisenter {
        public void getServerPath(String path);
    }

    /**
     * Receives the outcome of SelectHistoryMessage; the list is non-null only with result 1.
     */
    public interface selectMessageLisenter {
        /**
         * 0是异常或者code为0
         * 1是正常获取到聊天记录
         * 2是无聊天内容
         */
        public void getResult(int index, List<MessageBean> beans);
    }

    /**
     * Asks the server whether it already stores a file with this file's MD5 for the current cid,
     * using selectSecondUpload in the Msg envelope. The listener gets the first element's netpath
     * when code is 1 and datas is non-empty. Any other code, an empty or missing array, a missing
     * netpath, bad JSON or a network error gives null. Cancellation gives no callback. The upload
     * methods keep the returned Cancelable so they can stop the lookup.
     */
    public static Callback.Cancelable checkServerFileExiest(String localPath,final CheckFileLisenter lisenter) {
        final File file = new File(localPath);
        RequestParams params = new RequestParams(PostRequest.HOST_POST_IP);
        params.setConnectTimeout(1000 * 60);
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> paramsHashMap = new HashMap<>();
        paramsHashMap.put("cid", PersonInfoManager.getInstance().getCid());
        paramsHashMap.put("md5", FileUtil.getFileMD5(file));
        Msg msg = new Msg("xxtx_reg", "secondUploadWebService", "selectSecondUpload");
        msg.getParaList().add(paramsHashMap);
        String ApplyStr = Base64JsonCodec.encode(msg);
        try {
            jsonObject.put("json", (Object) ApplyStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(jsonObject.toString());
        Callback.Cancelable cancelable=x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = Base64JsonCodec.decode(new JSONObject(result));
                    if (!json.isNull("code")) {
                        if (json.getInt("code") == 1) {
                            org.json.JSONArray datas = json.getJSONArray("datas");
                            if (datas != null && datas.length() > 0) {
                                // Only the first match is used; any further entries are ignored.
                                JSONObject data = datas.getJSONObject(0);
                                String netpath=data.getString("netpath");
                                if (lisenter!=null){
                                    lisenter.getResult(netpath);
                                }
                            }else {
                                if (lisenter!=null){
                                    lisenter.getResult(null);
                                }
                            }
                        }else {
                            if (lisenter!=null){
                                lisenter.getResult(null);
                            }
                        }
                    }else {
                        if (lisenter!=null){
                            lisenter.getResult(null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (lisenter!=null){
                        lisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (lisenter!=null){
                    lisenter.getResult(null);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        return cancelable;
    }

    /**
     * Receives the server path when the file is already stored there, or null otherwise.
     */
    public interface CheckFileLisenter{
        public void getResult(String path);
    }

}
