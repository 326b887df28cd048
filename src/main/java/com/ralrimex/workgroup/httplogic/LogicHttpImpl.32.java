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
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.morningmeeting.beans.ActualContentDetailBean;
import com.ralrimex.workgroup.morningmeeting.beans.MeetingContentBean;
import com.ralrimex.workgroup.morningmeeting.beans.MeetingSetBean;
import com.ralrimex.workgroup.morningmeeting.beans.MorningMeetingBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Client for the morning-meeting web services. Every method follows the same order: optionally
 * show a progress dialog, build an HttpRequest naming the "xxtx_wc" service plus a web service and
 * operation, start it, then tie the dialog to the request and return the request's Cancelable.
 */
public class LogicHttpImpl implements LogicHttp {


    private String serverUrl = "http://www.conversion-host.example/ConversionServer/post";
    private Context context;
    private String cachedString;

    /**
     * Shared by every call on this instance. Each call with showProgress set replaces it, and the
     * callbacks read this field when they fire rather than holding on to the dialog created for
     * their own call.
     */
    public ProgressDialog progressDialog;

    @Override
    public Callback.Cancelable selectArrangementContent(String cid, String manager, String sid,
                                               String starttime, String endtime, String date,
                                               String wheel, final boolean showProgress,
                                               final IInterFace.IArrangementContentLisenter listener) {
        // The dialog is shown before the request starts, so it covers the whole round trip. With
        // showProgress false, no new dialog is created.
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setManager(manager);
        params.setSid(sid);
        params.setStarttime(starttime);
        params.setEndtime(endtime);
        params.setDate(date);
        params.setWheel(wheel);
        // Declared final because the dismiss listener below captures it.
        final HttpRequest request = new HttpRequest("xxtx_wc", "arrangementContentWebService", "selectArrangementContent", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        // The callbacks are registered here, before the dismiss wiring further down. Any dismiss
        // that happens earlier has no listener attached yet.
        request.requestJsonArray(new  LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String strResult) {
                Toast.makeText(context, strResult, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // A null array and an empty array both give the listener null, never an empty
                // list.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<MorningMeetingBean> list = new ArrayList<MorningMeetingBean>();
                    // An entry that throws JSONException is printed and skipped, so the list can
                    // be shorter than the array. For example, 5 entries with one bad entry give 4
                    // beans.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            list.add(new MorningMeetingBean(jsonArray.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // The Throwable and the message are dropped. The user only sees the generic
                // http_exception text.
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if(progressDialog != null) {
            // A back press cancels the dialog and, through the dismiss listener, the request.
            // Touches outside the dialog do nothing, so only a back press can abort a request from
            // the UI.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // 当点击dialog消失的时候，请求执行的任务也应该被取消
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    request.getCancelable().cancel();
                }
            });
        }
        // Callers can cancel through this handle without touching the dialog. It is the same
        // handle the dismiss listener cancels.
        return request.getCancelable();
    }

    /**
     * Same flow as selectArrangementContent, but against the actual-content service. Results are
     * still parsed into MorningMeetingBean entries.
     */
    @Override
    public Callback.Cancelable selectActualContent(String sid, String date, String username, String cid,
                                          String starttime, String endtime, String wheel, String manager,
                                          final boolean showProgress, final IInterFace.IActualContentLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        params.setDate(date);
        params.setStarttime(starttime);
        params.setEndtime(endtime);
        params.setUsername(username);
        params.setWheel(wheel);
        params.setManager(manager);
        final HttpRequest request = new HttpRequest("xxtx_wc", "actualContentWebService", "selectActualContent", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new  LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String strResult) {
                Toast.makeText(context, strResult, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // Null or empty array gives the listener null. Entries that throw JSONException
                // are skipped.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<MorningMeetingBean> list = new ArrayList<MorningMeetingBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            list.add(new MorningMeetingBean(jsonArray.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if(progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // 当点击dialog消失的时候，请求执行的任务也应该被取消
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * Only acid is put into the request parameters.
     */
    @Override
    public Callback.Cancelable selectActualContentDetail(String sid, String acid,
                                                final boolean showProgress,
                                                final IInterFace.IActualContentDetailLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setAcid(acid);
        final HttpRequest request = new HttpRequest("xxtx_wc", "actualContentDetailWebService", "selectActualContentDetail", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new  LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String strResult) {
                Toast.makeText(context, strResult, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // Null or empty array gives the listener null. Entries that throw JSONException
                // are skipped, so the list may be shorter than the array.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<ActualContentDetailBean> list = new ArrayList<ActualContentDetailBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            list.add(new ActualContentDetailBean(jsonArray.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if(progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // 当点击dialog消失的时候，请求执行的任务也应该被取消
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    @Override
    public Callback.Cancelable selectMeetingContent(String id, String cid, String sid, String superior,
                                           final boolean showProgress, final IInterFace.IMeetingContentLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setId(id);
        params.setSid(sid);
        // The superior argument is sent under the mcid key, not under a key of its own.
        params.setMcid(superior);
        params.setCid(cid);
        final HttpRequest request = new HttpRequest("xxtx_wc", "meetingContentWebService", "selectMeetingContent", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new  LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String strResult) {
                Toast.makeText(context, strResult, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // Null or empty array gives null. Entries that fail to parse are left out.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<MeetingContentBean> list = new ArrayList<MeetingContentBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            list.add(new MeetingContentBean(jsonArray.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if(progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // 当点击dialog消失的时候，请求执行的任务也应该被取消
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    @Override
    public Callback.Cancelable selectMeetingSet(String cid, String sid,
                                       final boolean showProgress, final IInterFace.IMeetingSetLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        final HttpRequest request = new HttpRequest("xxtx_wc", "meetingSetWebService", "selectMeetingSet", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new  LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String strResult) {
                Toast.makeText(context, strResult, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // Null or empty array gives null. Entries that fail to parse are left out.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<MeetingSetBean> list = new ArrayList<MeetingSetBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            list.add(new MeetingSetBean(jsonArray.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if(progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // 当点击dialog消失的时候，请求执行的任务也应该被取消
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * Sends the bean itself as the request object and expects a JSON object back carrying an
     * integer "code".
     */
    @Override
    public Callback.Cancelable insertMeetingSet(MeetingSetBean meetingSetBean,
                                       final boolean showProgress,
                                       final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "meetingSetWebService", "insertMeetingSet", meetingSetBean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new  LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String strResult) {
                Toast.makeText(context, strResult, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }

                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // From here on the listener is called without a null check, so callers of this
                // method must pass a non-null listener.
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        int code = jsonObject.getInt("code");
                        // Only code 1 counts as success. Any other integer, for example 0 or 2,
                        // gives false.
                        if (code == 1) {
                            listener.getResult(true);
                        } else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null object is reported as failure.
                    listener.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if(progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // 当点击dialog消失的时候，请求执行的任务也应该被取消
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * Same contract as insertMeetingSet, against the meeting-content service.
     */
    @Override
    public Callback.Cancelable insertMeetingContent(MeetingContentBean meetingContentBean,
                                           final boolean showProgress,
                                           final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "meetingContentWebService", "insertMeetingContent", meetingContentBean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new  LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String strResult) {
                Toast.makeText(context, strResult, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }

                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // The listener is used without a null check below, so it must be non-null.
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        // Only code 1 is success. A missing or non-integer code leaves the
                        // listener uncalled.
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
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
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if(progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // 当点击dialog消失的时候，请求执行的任务也应该被取消
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * Sends the whole list in one request and expects a JSON object with an integer "code".
     */
    @Override
    public Callback.Cancelable insertArrangementContent(List<MorningMeetingBean> list,
                                               final boolean showProgress,
                                               final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The list is copied because a List<MorningMeetingBean> is not a List<Object> under Java
        // generics. A null list throws NullPointerException here, after the dialog has already
        // been shown. An empty list is sent as an empty request list.
        List<Object> objects = new ArrayList<Object>();
        objects.addAll(list);
        final HttpRequest request = new HttpRequest("xxtx_wc", "arrangementContentWebService", "insertArrangementContent",objects, null);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new  LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String strResult) {
                Toast.makeText(context, strResult, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }

                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // The listener must be non-null on this path.
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        // Only code 1 is success. A missing or non-integer code prints the
                        // exception and never calls the listener.
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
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
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if(progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // 当点击dialog消失的时候，请求执行的任务也应该被取消
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * Same shape as insertArrangementContent, but calls the update operation.
     */
    @Override
    public Callback.Cancelable updateArrangementContent(List<MorningMeetingBean> list,
                                               final boolean showProgress,
                                               final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // This copy is needed for the same generics reason as in insertArrangementContent. A null
        // list throws NullPointerException after the dialog is shown.
        List<Object> objects = new ArrayList<Object>();
        objects.addAll(list);
        final HttpRequest request = new HttpRequest("xxtx_wc", "arrangementContentWebService", "updateArrangementContent",objects, null);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new  LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String strResult) {
                Toast.makeText(context, strResult, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }

                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // The listener must be non-null on this path.
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        // Only code 1 is success. A missing or non-integer code leaves the
                        // listener uncalled.
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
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
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if(progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // 当点击dialog消失的时候，请求执行的任务也应该被取消
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * Sends a single bean and expects a JSON array back. The listener receives the "acid" string,
     * or null.
     */
    @Override
    public Callback.Cancelable insertActualContent(MorningMeetingBean actualContentBean,
                                          final boolean showProgress,
                                          final IInterFace.IStringListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        final HttpRequest request = new HttpRequest("xxtx_wc", "actualContentWebService", "insertActualContent", actualContentBean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new  LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String strResult) {
                Toast.makeText(context, strResult, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // A null or empty array gives the listener null.
                if (jsonArray != null && jsonArray.length() > 0) {
                    // Stays null if every pass throws JSONException. Otherwise it holds the value
                    // from the last pass that did not throw.
                    String acid = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.b(0);
                            acid = jsonObject.h("acid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (listener != null) {
                        listener.getResult(acid);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if(progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // 当点击dialog消失的时候，请求执行的任务也应该被取消
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

}
