package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Client for the store, room and bed web services. Every method follows the same steps: optionally
 * show a progress dialog, fill the parameters, post to PostRequest.HOST_POST_IP, tie the dialog's
 * dismissal to cancelling the request, and return the Cancelable so the caller can cancel as well.
 */
public class LogicHttpImpl implements LogicHttp{
     /**
      * Shared by every method, and each call that shows a dialog replaces it. Callbacks and the
      * dismiss check read this field when they run.
      */
     public ProgressDialog progressDialog;
     private String cachedString;
     private String serverUrl="http://www.server.example/ConversionServer/post";
    private Context context;


    /**
     * Looks up rooms of a store and hands them to the listener as RoomBean objects. The listener
     * gets null when the request failed or nothing came back.
     */
    @Override
    public Callback.Cancelable selectStoreRoom(String cid, String sid, String name, String roomid, final boolean showDialog,final IInterFace.IRoomListener listener){

        if(showDialog){
            progressDialog=ProgressDialog.show(context,"",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams postRequestParams=new PostRequestParams();
        postRequestParams.setCid(cid);
        postRequestParams.setSid(sid);
        postRequestParams.setName(name);
        postRequestParams.setRoomid(roomid);
        HttpRequest httpRequest=new HttpRequest("xxtx_wc","storeRoomWebService","selectStoreRoom",postRequestParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            // Common failure path: toast the message, tell the listener null, and close the dialog
            // if this call opened one.
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
                if(listener!=null){
                    listener.getResult(null);
                }
                if(showDialog){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray result) {
                if(showDialog){
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess",result.toString());

                List<RoomBean>list=new ArrayList<>();
                // An empty array takes the else branch and is reported as null, the same as a
                // failure, so the listener never sees an empty list.
                if(result!=null&&result.length()>0){
                    // The try wraps the whole loop, so a bad element stops parsing there; the
                    // rooms built before it are still delivered.
                    try {
                        for(int i=0;i<result.length();i++){
                            RoomBean roomBean=new RoomBean(result.b(i));
                            list.add(roomBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if(listener!=null){
                        listener.getResult(list);
                    }
                }else{
                    if(listener!=null){
                        listener.getResult(null);
                    }
                }

            }

            // Transport failures show the generic http_exception text, not the library's message
            // s.
            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }


        });
        // The dismiss hook is attached after the request has started. However the dialog goes
        // away, by the back key or by the cancel() calls in the callbacks, the request's
        // Cancelable is cancelled. Once the request has finished, that cancel has nothing left to
        // stop.
        if(progressDialog!=null){
            // The back key may dismiss the dialog and so abort the request, but a tap outside it
            // may not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Sends the whole StoreBean as the request body. The listener gets true only for code 1, and
     * false for any other code, a null reply or a network failure.
     */
    @Override
    public Callback.Cancelable updateStore(StoreBean storeBean, final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener){
        if(showDialog){
            progressDialog=ProgressDialog.show(context,"",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The caller's bean is changed in place, so it holds "0" after this call, and a null
        // isproxy is never sent.
        if(storeBean.getIsproxy()==null){
            storeBean.setIsproxy("0");
        }

        HttpRequest httpRequest = new HttpRequest("xxtx_wc","storeWebService","updateStore",storeBean);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // Through onFailure this also handles network errors, so false covers both a
                // refused update and no answer at all.
                Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
                if(listener!=null){
                    listener.getResult(false);
                }
                if(showDialog){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if(showDialog){
                    progressDialog.cancel();
                }
                if(result!=null){
                    Log.i("jsonSuccess",result.toString());
                    try {
                        // A reply without an integer "code" ends in the catch, and then the
                        // listener is not called at all.
                        int code=result.getInt("code");
                        if(code==1){
                            listener.getResult(true);
                        }else{
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }else{
                    listener.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }


        });
        if(progressDialog!=null){
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * The dialog is always shown here; no flag controls it. The listener gets the raw server code,
     * and 0 stands for a null reply or a network failure, so a server answer of 0 looks the same
     * as those.
     */
    @Override
    public Callback.Cancelable DeleteStore(String name, String sid, String cid, final IInterFace.DeleteStoreListener deleteStoreListener){
        progressDialog= ProgressDialog.show(context,"",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        PostRequestParams postRequestParams=new PostRequestParams();
        postRequestParams.setName(name);
        postRequestParams.setSid(sid);
        postRequestParams.setCid(cid);
        HttpRequest httpRequest=new HttpRequest("xxtx_wc","storeWebService","deleteStore",postRequestParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
                progressDialog.cancel();
            }

            @Override
            public void onSuccess(JSONObject result) {
                progressDialog.cancel();
                if(result!=null){
                    try {
                        int resultCode=result.getInt("code");
                        if(deleteStoreListener!=null){
                            deleteStoreListener.getResult(resultCode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    if(deleteStoreListener!=null){
                        deleteStoreListener.getResult(0);
                    }
                }

            }

            // This does not go through resSuccessFailure, so a network failure shows no toast and
            // only reports 0.
            @Override
            public void onFailure(Throwable throwable, String s) {
                if(deleteStoreListener!=null){
                    deleteStoreListener.getResult(0);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }


        });
        if(progressDialog!=null){
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * The listener is only ever told true, and only for code 1. Any other code shows the reply's
     * message as a toast instead, and a network failure shows the generic text, so callers must
     * not wait for a false.
     */
    @Override
    public Callback.Cancelable updateStoreRoom(String cid, String sid, String roomid, String name, String photos, final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
        if(showDialog){
            progressDialog=ProgressDialog.show(context,"",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams postRequestParams=new PostRequestParams();
        postRequestParams.setCid(cid);
        postRequestParams.setSid(sid);
        postRequestParams.setRoomid(roomid);
        postRequestParams.setName(name);
        postRequestParams.setPhotos(photos);
        HttpRequest httpRequest=new HttpRequest("xxtx_wc","storeRoomWebService","updateStoreRoom",postRequestParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
                if(showDialog){
                    progressDialog.cancel();
                }

            }

            @Override
            public void onSuccess(JSONObject result) {
                if(showDialog){
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess",result.toString());
                if(result!=null){
                    try {
                        int code=result.getInt("code");
                        String message=result.h("message");

                        // A non-1 code reuses resSuccessFailure, so the toast text comes from the
                        // reply rather than a fixed string.
                        if(code==1){
                            if(listener!=null){
                                listener.getResult(true);
                            }
                        }else{
                            resSuccessFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }


        });
        if(progressDialog!=null){
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Same contract as updateStoreRoom: the listener hears only of success, and every failure is a
     * toast.
     */
    @Override
    public Callback.Cancelable deleteStoreRoom( String cid, String sid, String name, String roomid,final  boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
        if(showDialog){
            progressDialog=ProgressDialog.show(context,"",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams postRequestParams=new PostRequestParams();
        postRequestParams.setCid(cid);
        postRequestParams.setSid(sid);
        postRequestParams.setName(name);
        postRequestParams.setRoomid(roomid);
        HttpRequest httpRequest=new HttpRequest("xxtx_wc","storeRoomWebService","deleteStoreRoom",postRequestParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
                if(showDialog){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if(showDialog){
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess",result.toString());
                if(result!=null){
                    try {
                        int code=result.getInt("code");
                        String message=result.h("message");

                        if(code==1){
                            if(listener!=null){
                                listener.getResult(true);
                            }
                        }else{
                            resSuccessFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if(progressDialog!=null){
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Same contract as updateStoreRoom. The bed is chosen by id.
     */
    @Override
    public Callback.Cancelable updateStoreRoomBed( String cid, String sid, String name, String id, String type, String photos, final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
        if(showDialog){
            progressDialog=ProgressDialog.show(context,"",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams postRequestParams=new PostRequestParams();
        postRequestParams.setCid(cid);
        postRequestParams.setSid(sid);
        postRequestParams.setName(name);
        postRequestParams.setId(id);

        postRequestParams.setPhotos(photos);
        HttpRequest httpRequest=new HttpRequest("xxtx_wc","storeRoomBedWebService","updateStoreRoomBed",postRequestParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
                if(showDialog){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if(showDialog){
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess",result.toString());
                if(result!=null){
                    try {
                        int code=result.getInt("code");
                        String message=result.h("message");

                        if(code==1){
                            if(listener!=null){
                                listener.getResult(true);
                            }
                        }else{
                            resSuccessFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if(progressDialog!=null){
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Creates a room and hands back the room list from the reply, with the same null-for-empty
     * rule as selectStoreRoom.
     */
    @Override
    public Callback.Cancelable insertStoreRoom(String cid, String sid, String name, String photos,final boolean showDialog, final IInterFace.IRoomListener listener) {
        if(showDialog){
            progressDialog=ProgressDialog.show(context,"",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams postRequestParams=new PostRequestParams();
        postRequestParams.setCid(cid);
        postRequestParams.setSid(sid);
        postRequestParams.setName(name);
        postRequestParams.setPhotos(photos);
        HttpRequest httpRequest=new HttpRequest("xxtx_wc","storeRoomWebService","insertStoreRoom",postRequestParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
                if(listener!=null){
                    listener.getResult(null);
                }
                if(showDialog){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray result) {
                if(showDialog){
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess",result.toString());

                List<RoomBean>list=new ArrayList<>();
                if(result!=null&&result.length()>0){
                    try {
                        for(int i=0;i<result.length();i++){
                            RoomBean roomBean=new RoomBean(result.b(i));
                            list.add(roomBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(listener!=null){
                        listener.getResult(list);
                    }
                }else{
                    if(listener!=null){
                        listener.getResult(null);
                    }
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }


        });
        if(progressDialog!=null){
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Same true/false contract as updateStore: false for any non-1 code, a null reply or a network
     * failure. Server messages are not shown here.
     */
    @Override
    public Callback.Cancelable insertStoreRoomBed(String cid, String sid, String name, String roomid, String type, String photos, final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
        if(showDialog){
            progressDialog=ProgressDialog.show(context,"",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams postRequestParams=new PostRequestParams();
        postRequestParams.setCid(cid);
        postRequestParams.setSid(sid);
        postRequestParams.setName(name);

        postRequestParams.setPhotos(photos);
        postRequestParams.setType(type);
        postRequestParams.setRoomid(roomid);

        HttpRequest httpRequest=new HttpRequest("xxtx_wc","storeRoomBedWebService","insertStoreRoomBed",postRequestParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
                // Unlike the bed update and delete, failure here still reaches the listener as
                // false.
                if(listener!=null){
                    listener.getResult(false);
                }
                if(showDialog){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if(showDialog){
                    progressDialog.cancel();
                }
                if(result!=null){
                    Log.i("jsonSuccess",result.toString());
                    try {
                        int code=result.getInt("code");
                        if(code==1){
                            listener.getResult(true);
                        }else{
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }else{
                    listener.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }


        });
        if(progressDialog!=null){
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Same success-only contract as updateStoreRoom. The bed is chosen by roomid and id.
     */
    @Override
    public Callback.Cancelable deleteStoreRoomBed(String cid, String sid, String name, String roomid, String id, final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
        if(showDialog){
            progressDialog=ProgressDialog.show(context,"",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams postRequestParams=new PostRequestParams();
        postRequestParams.setCid(cid);
        postRequestParams.setSid(sid);
        postRequestParams.setName(name);
        postRequestParams.setRoomid(roomid);
        postRequestParams.setId(id);

        HttpRequest httpRequest=new HttpRequest("xxtx_wc","storeRoomBedWebService","deleteStoreRoomBed",postRequestParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
                if(showDialog){
                    progressDialog.cancel();
                }

            }

            @Override
            public void onSuccess(JSONObject result) {
                if(showDialog){
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess",result.toString());
                if(result!=null){
                    try {
                        int code=result.getInt("code");
                        String message=result.h("message");

                        if(code==1){
                            if(listener!=null){
                                listener.getResult(true);
                            }
                        }else{
                            resSuccessFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if(progressDialog!=null){
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

}
