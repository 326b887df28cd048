package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.AccountsBespokeBean;
import com.ralrimex.workgroup.beans.AccountsCommentBean;
import com.ralrimex.workgroup.beans.AccountsNursingBean;
import com.ralrimex.workgroup.beans.AccountsServiceBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.beans.ServiceAccountBean;
import com.ralrimex.workgroup.morningmeeting.beans.ActualContentDetailBean;
import com.ralrimex.workgroup.morningmeeting.beans.MeetingContentBean;
import com.ralrimex.workgroup.morningmeeting.beans.MeetingSetBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Each call builds one HttpRequest for the "xxtx_wc" group, naming a web service and a method on
 * it. It sends the request to PostRequest.HOST_POST_IP and returns the request's Cancelable.
 * Results reach the caller only through the listener passed in.
 */
public class LogicHttpImpl implements LogicHttp {
	// Shared progress dialog shown while a request is running
	public ProgressDialog progressDialog;
	private String cachedString;
	private String serverUrl = "http://www.conversion.example/ConversionServer/post";
	private Context context;


	/**
	 * Sends every detail in list as one insert. The listener gets true only when the reply carries
	 * code 1. Transport errors show a toast and report false.
	 */
	@Override
	public Callback.Cancelable insertActualContentDetail(List<ActualContentDetailBean> list,
                                                final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
		// The dialog is shown before the request starts, so it is on screen for the whole call.
		if(showDialog){
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// A List<ActualContentDetailBean> is not a List<Object> in Java generics, so the beans are
		// copied into a new Object list for the HttpRequest constructor. A null list throws
		// NullPointerException here. An empty list is still sent.
		List<Object> objects = new ArrayList<Object>();
		objects.addAll(list);
		HttpRequest request = new HttpRequest("xxtx_wc", "actualContentDetailWebService", "insertActualContentDetail", objects,null);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        // request is captured by the dismiss listener below, so it has to stay effectively final.
        request.requestJsonObject(new LogicBaseJSONObjectListener() {

            // Shared failure path. It shows the toast first, then reports false, then closes the
            // dialog.
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if(showDialog){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if(showDialog){
                    progressDialog.cancel();
                }
                if (json != null) {
                    Log.i("jsonSuccess", json.toString());
                    try {
                        // Only code 1 counts as success; 0, 2 or any other value reports false. If
                        // reading "code" throws JSONException, the listener receives no call at
                        // all.
                        if (json.d("code") == 1) {
                          listener.getResult(true);
                        } else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // Transport errors reuse the failure path with a generic message. The caller sees
                // the same toast and false result as for a rejected reply.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        // The back key closes the dialog and, through the dismiss listener, aborts the request. A
        // touch outside the dialog leaves it open.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dialog.cancel() also dismisses, so this runs after every callback that
                    // closes the dialog, not only when the user backs out. In that case the
                    // request being cancelled has already finished.
                    request.getCancelable().cancel();
                }
            });
        }
		// This is the same Cancelable the dismiss listener uses, so the caller can abort the
		// request without touching the dialog.
		return request.getCancelable();
	}

    /**
     * Same flow as insertActualContentDetail, but the list goes to updateMeetingContent on
     * meetingContentWebService.
     */
    @Override
    public Callback.Cancelable updateMeetingContent(List<MeetingContentBean> list,
                                                    final boolean showDialog,
                                                    final IInterFace.IOkOrFailureLisenter listener) {
        if(showDialog){
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The beans are copied into an Object list for the list constructor of HttpRequest. list
        // must not be null.
        List<Object> objects = new ArrayList<Object>();
        objects.addAll(list);
        HttpRequest request = new HttpRequest("xxtx_wc", "meetingContentWebService", "updateMeetingContent", objects,null);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if(showDialog){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if(showDialog){
                    progressDialog.cancel();
                }
                if (json != null) {
                    Log.i("jsonSuccess", json.toString());
                    try {
                        // Code 1 reports true and any other code reports false. A JSONException
                        // while reading leaves the listener uncalled.
                        if (json.d("code") == 1) {
                            listener.getResult(true);
                        } else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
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
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * Sends a single MeetingSetBean through the four-argument HttpRequest constructor rather than
     * a list. The success and failure rules match the list updates.
     */
    @Override
    public Callback.Cancelable updataMeetingSet(MeetingSetBean bean, final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
        if(showDialog){
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The method name string is passed to the server exactly as written.
        HttpRequest request = new HttpRequest("xxtx_wc", "meetingSetWebService", "updatetMeetingSet", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if(showDialog){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if(showDialog){
                    progressDialog.cancel();
                }
                if (json != null) {
                    Log.i("jsonSuccess", json.toString());
                    try {
                        // Code 1 reports true and any other code reports false. A JSONException
                        // while reading leaves the listener uncalled.
                        if (json.d("code") == 1) {
                            listener.getResult(true);
                        } else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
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
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * Same flow as insertActualContentDetail, but the list goes to updateActualContentDetail.
     */
    @Override
    public Callback.Cancelable updateActualContentDetail(List<ActualContentDetailBean> list,
                                                    final boolean showDialog,
                                                    final IInterFace.IOkOrFailureLisenter listener) {
        if(showDialog){
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The beans are copied into an Object list for the list constructor of HttpRequest. list
        // must not be null.
        List<Object> objects = new ArrayList<Object>();
        objects.addAll(list);
        HttpRequest request = new HttpRequest("xxtx_wc", "actualContentDetailWebService", "updateActualContentDetail", objects,null);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if(showDialog){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if(showDialog){
                    progressDialog.cancel();
                }
                if (json != null) {
                    Log.i("jsonSuccess", json.toString());
                    try {
                        // Code 1 reports true and any other code reports false. A JSONException
                        // while reading leaves the listener uncalled.
                        if (json.d("code") == 1) {
                            listener.getResult(true);
                        } else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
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
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * Sends cid, sid, eduty, username, sdate and edate to selectAccountsBespoke. The listener gets
     * a list of AccountsBespokeBean, or null on failure or when the reply has no rows.
     */
    @Override
    public Callback.Cancelable selectAccountsBespoke(String cid, String sid, String eduty,
                                                     String username, String sdate, String edate,
                                                     final boolean showDialog, final IInterFace.ISelectAccountsBespokeListener listener) {
        if(showDialog){
            // The dialog shows the submit text here as well, even though this call is a query.
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // Only the six fields set below are filled in for this request.
        PostRequestParams bean = new PostRequestParams();
        bean.setCid(cid);
        bean.setSid(sid);
        bean.setEduty(eduty);
        bean.setUsername(username);
        bean.setSdate(sdate);
        bean.setEdate(edate);
        HttpRequest request = new HttpRequest("xxtx_wc", "accountsWebService", "selectAccountsBespoke", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        // The reply is read as a JSON array, one element per row.
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String msg) {
                // On failure the listener gets null, the same value it gets for an empty result.
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if(showDialog){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray json) {
                if(showDialog){
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<AccountsBespokeBean> list = new ArrayList<AccountsBespokeBean>();
                // An empty array and a null reply both report null, never an empty list. Callers
                // must check for null before iterating.
                if (json != null && json.length() > 0) {
                    try {
                        // If one element fails to parse, the loop stops there and the listener
                        // still gets the rows read so far. With five elements and the third one
                        // bad, the list holds two beans.
                        for (int i = 0; i < json.length(); i++) {
                            AccountsBespokeBean group = new AccountsBespokeBean(json.b(i));
                            list.add(group);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(list);
                    }
                } else {
                    if (listener != null) {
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
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * Same flow as selectAccountsBespoke, but the request goes to selectAccountsService and the
     * rows become AccountsServiceBean.
     */
    @Override
    public Callback.Cancelable selectAccountsService(String cid, String sid, String eduty,
                                                     String username, String sdate, String edate,
                                                     final boolean showDialog, final IInterFace.ISelectAccountsServiceListener listener) {
        if(showDialog){
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // Only the six fields set below are filled in for this request.
        PostRequestParams bean = new PostRequestParams();
        bean.setCid(cid);
        bean.setSid(sid);
        bean.setEduty(eduty);
        bean.setUsername(username);
        bean.setSdate(sdate);
        bean.setEdate(edate);
        HttpRequest request = new HttpRequest("xxtx_wc", "accountsWebService", "selectAccountsService", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if(showDialog){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray json) {
                if(showDialog){
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<AccountsServiceBean> list = new ArrayList<AccountsServiceBean>();
                // An empty array and a null reply both report null, never an empty list.
                if (json != null && json.length() > 0) {
                    try {
                        // A parse failure stops the loop, and the rows read before it are still
                        // delivered.
                        for (int i = 0; i < json.length(); i++) {
                            AccountsServiceBean group = new AccountsServiceBean(json.b(i));
                            list.add(group);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(list);
                    }
                } else {
                    if (listener != null) {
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
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * Sends only cid, sid and consumer to selectServiceAccountByAny; eduty, username and the dates
     * stay unset. The rows become ServiceAccountBean, with the same null rules as the account
     * queries.
     */
    @Override
    public Callback.Cancelable selectConsumerService(String cid, String sid, String consumer,
                                                     final boolean showDialog,
                                                     final IInterFace.ISelectServiceAccountListener listener) {
        if(showDialog){
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // Only these three fields are filled in for this request.
        PostRequestParams bean = new PostRequestParams();
        bean.setCid(cid);
        bean.setSid(sid);
        bean.setConsumer(consumer);
        HttpRequest request = new HttpRequest("xxtx_wc", "serviceAccountWebService", "selectServiceAccountByAny", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if(showDialog){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray json) {
                if(showDialog){
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<ServiceAccountBean> list = new ArrayList<ServiceAccountBean>();
                // An empty array and a null reply both report null, never an empty list.
                if (json != null && json.length() > 0) {
                    try {
                        // A parse failure stops the loop, and the rows read before it are still
                        // delivered.
                        for (int i = 0; i < json.length(); i++) {
                            ServiceAccountBean group = new ServiceAccountBean(json.b(i));
                            list.add(group);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(list);
                    }
                } else {
                    if (listener != null) {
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
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * Same flow as selectAccountsBespoke, but the request goes to selectAccountsComment and the
     * rows become AccountsCommentBean.
     */
    @Override
    public Callback.Cancelable selectAccountsComment(String cid, String sid, String eduty,
                                                     String username, String sdate, String edate,
                                                     final boolean showDialog, final IInterFace.ISelectAccountsCommentListener listener) {
        if(showDialog){
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // Only the six fields set below are filled in for this request.
        PostRequestParams bean = new PostRequestParams();
        bean.setCid(cid);
        bean.setSid(sid);
        bean.setEduty(eduty);
        bean.setUsername(username);
        bean.setSdate(sdate);
        bean.setEdate(edate);
        HttpRequest request = new HttpRequest("xxtx_wc", "accountsWebService", "selectAccountsComment", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if(showDialog){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray json) {
                if(showDialog){
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<AccountsCommentBean> list = new ArrayList<AccountsCommentBean>();
                // An empty array and a null reply both report null, never an empty list.
                if (json != null && json.length() > 0) {
                    try {
                        // A parse failure stops the loop, and the rows read before it are still
                        // delivered.
                        for (int i = 0; i < json.length(); i++) {
                            AccountsCommentBean group = new AccountsCommentBean(json.b(i));
                            list.add(group);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(list);
                    }
                } else {
                    if (listener != null) {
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
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * Same flow as selectAccountsBespoke, but the request goes to selectAccountsNursing and the
     * rows become AccountsNursingBean.
     */
    @Override
    public Callback.Cancelable selectAccountsNursing(String cid, String sid, String eduty, String username,
                                                     String sdate, String edate,
                                                     final boolean showDialog,
                                                     final IInterFace.ISelectAccountsNursingListener listener) {
        if(showDialog){
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // Only the six fields set below are filled in for this request.
        PostRequestParams bean = new PostRequestParams();
        bean.setCid(cid);
        bean.setSid(sid);
        bean.setEduty(eduty);
        bean.setUsername(username);
        bean.setSdate(sdate);
        bean.setEdate(edate);
        HttpRequest request = new HttpRequest("xxtx_wc", "accountsWebService", "selectAccountsNursing", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if(showDialog){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray json) {
                if(showDialog){
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<AccountsNursingBean> list = new ArrayList<AccountsNursingBean>();
                // An empty array and a null reply both report null, never an empty list.
                if (json != null && json.length() > 0) {
                    try {
                        // A parse failure stops the loop, and the rows read before it are still
                        // delivered.
                        for (int i = 0; i < json.length(); i++) {
                            AccountsNursingBean group = new AccountsNursingBean(json.b(i));
                            list.add(group);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(list);
                    }
                } else {
                    if (listener != null) {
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
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

}
