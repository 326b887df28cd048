package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.robot.beans.ConsumerCallDetailBean;
import com.ralrimex.workgroup.robot.beans.MemberCallDetailBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotAppealBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotAppealSetBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotSanctionSetBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Each method posts one request to PostRequest.HOST_POST_IP and may show a progress dialog for it.
 * Results reach the caller only through the given listener, and each method returns a handle that
 * can cancel the request.
 */
public class LogicHttpImpl implements LogicHttp {
    public ProgressDialog progressDialog;
    private String cachedString;
    private String serverUrl = "http://www.server.example/ConversionServer/post";
    private Context context;

    @Override
    public Callback.Cancelable insertRobotAppeal(RobotAppealBean appeal, final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context,"", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request=new HttpRequest("xxtx_wc", "robotAppealWebService", "insertRobotAppeal", appeal);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String status) {
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                try {
					// Only a code of exactly 1 counts as success; any other value reports false.
					// If this lookup throws, the listener is never called.
					if(jsonObject.d("code")==1){
						listener.getResult(true);
					}else{
						listener.getResult(false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // Going through resSuccessFailure closes the dialog the same way the server-status
                // path does. Here it does not report a result, so the explicit false below is what
                // tells the caller.
                resSuccessFailure(context.getString(R.string.http_exception));
                listener.getResult(false);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        // Dismissing the dialog cancels the request, so closing it stops the network call as well
        // as the spinner. The back key can dismiss it, but a touch outside cannot.
        if (progressDialog!=null){
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        // The same handle that the dialog's dismiss listener cancels is returned, so the caller
        // can abort the request too.
        return request.getCancelable();
    }

    @Override
    public Callback.Cancelable updateRobotAppeal(RobotAppealBean appeal, final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context,"", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request=new HttpRequest("xxtx_wc", "robotAppealWebService", "updateRobotAppeal", appeal);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String status) {
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                try {
					// Only a code of exactly 1 counts as success; any other value reports false.
					// If this lookup throws, the listener is never called.
					if(jsonObject.d("code")==1){
						listener.getResult(true);
					}else{
						listener.getResult(false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
                listener.getResult(false);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (progressDialog!=null){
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

    @Override
    public Callback.Cancelable selectRobotAppeal(RobotAppealBean appeal, final boolean showDialog, final IInterFace.IGetRobotAppealLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context,"", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request=new HttpRequest("xxtx_wc", "robotAppealWebService", "selectRobotAppeal", appeal);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String status) {
                // The status text is shown to the user, and the listener gets null, the same value
                // an empty result produces.
                Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                Gson gson = new Gson();
                RobotAppealBean appeal=new RobotAppealBean();
                // An empty array is reported as null, not as an empty bean, so the listener must
                // treat null as "nothing found" as well as "failed".
                if (jsonArray==null||jsonArray.length()<=0){
                    if (listener != null) {
                        listener.getResult(null);
                    }
                    return;
                }
                try {
                    // If the first element fails to parse, the listener still receives the blank
                    // RobotAppealBean created above, not null. Array elements after the first are
                    // ignored.
                    appeal = gson.fromJson(jsonArray.b(0).toString(), RobotAppealBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.getResult(appeal);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // resSuccessFailure shows the message, hands null to the listener and closes the
                // dialog, so no separate listener call is needed here.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (progressDialog!=null){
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

    @Override
    public Callback.Cancelable selectRobotAttendanceSanctionSet(String uid, String sid, final boolean showDialog, final IInterFace.IGetRobotAttendanceSanctionSetLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context,"", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params=new PostRequestParams();
        // The uid argument is sent as the cid field of the request parameters.
        params.setCid(uid);
        params.setSid(sid);
        final HttpRequest request=new HttpRequest("xxtx_wc", "robotAttendanceSanctionSetWebService", "selectRobotAttendanceSanctionSet", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String status) {
                Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                Gson gson = new Gson();
                List<RobotSanctionSetBean> sanctionSets=new ArrayList<RobotSanctionSetBean>();
                // An empty array is reported as null, not an empty list. Listeners cannot tell "no
                // sets" from a failed request.
                if (jsonArray==null||jsonArray.length()<=0){
                    if (listener != null) {
                        listener.getResult(null);
                    }
                    return;
                }
                for (int i=0;i<jsonArray.length();i++){
                    // The try is inside the loop, so an element that fails to parse is skipped and
                    // the remaining sets are still collected.
                    try {
                        sanctionSets.add(gson.fromJson(jsonArray.b(i).toString(), RobotSanctionSetBean.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    listener.getResult(sanctionSets);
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
        if (progressDialog!=null){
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

    @Override
    public Callback.Cancelable updateRobotAttendanceSanctionSet(List<RobotSanctionSetBean> sets, final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context,"", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // A List of a bean type cannot be assigned to a List<Object>, so the beans are copied into
        // one. A null sets argument throws NullPointerException here.
        List<Object> paramList=new ArrayList<Object>();
        paramList.addAll(sets);
        // The body argument is null because the beans travel in the message's parameter list set
        // below, not as a single object.
        final HttpRequest request=new HttpRequest("xxtx_wc", "robotAttendanceSanctionSetWebService", "updateRobotAttendanceSanctionSet", null);
        request.setMethod(1);
        request.getMsg().setParaList(paramList);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String status) {
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                try {
					// Only a code of exactly 1 counts as success; if this lookup throws, the
					// listener is never called.
					if(jsonObject.d("code")==1){
						listener.getResult(true);
					}else{
						listener.getResult(false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
                listener.getResult(false);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (progressDialog!=null){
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

    @Override
    public Callback.Cancelable selectRobotAppealSet(String uid,String sid,final boolean showDialog, final IInterFace.IGetRobotAppealSetLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context,"", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params=new PostRequestParams();
        // The uid argument is sent as the cid field of the request parameters.
        params.setCid(uid);
        params.setSid(sid);
        final HttpRequest request=new HttpRequest("xxtx_wc", "robotAppealSetWebService", "selectRobotAppealSet", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String status) {
                Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                Gson gson = new Gson();
                List<RobotAppealSetBean> sets=new ArrayList<RobotAppealSetBean>();
                // An empty array is reported as null, not an empty list. Listeners cannot tell "no
                // sets" from a failed request.
                if (jsonArray==null||jsonArray.length()<=0){
                    if (listener != null) {
                        listener.getResult(null);
                    }
                    return;
                }
                for (int i=0;i<jsonArray.length();i++){
                    // The try is inside the loop, so an element that fails to parse is skipped and
                    // the remaining sets are still collected.
                    try {
                        sets.add(gson.fromJson(jsonArray.b(i).toString(), RobotAppealSetBean.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    listener.getResult(sets);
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
        if (progressDialog!=null){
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

    @Override
    public Callback.Cancelable selectConsumerCallDetail(String uid, String sid, final boolean showDialog, final IInterFace.IRobotCallDetailListener listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context,"", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params=new PostRequestParams();
        // The uid argument is sent as the cid field; the order of these two setters has no effect.
        params.setSid(sid);
        params.setCid(uid);
        final HttpRequest request=new HttpRequest("xxtx_wc", "consumerCallDetailWebService", "selectConsumerCallDetail", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String status) {
                Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<ConsumerCallDetailBean> callDetailBeans=new ArrayList<ConsumerCallDetailBean>();
                Gson gson = new Gson();
                // An empty array is reported as null, not an empty list, the same value
                // resSuccessFailure passes on failure.
                if (jsonArray==null||jsonArray.length()<=0){
                    if (listener != null) {
                        listener.getResult(null);
                    }
                    return;
                }
                // One try surrounds the whole loop, so a parse error stops at that element. The
                // listener then gets only the details parsed before it, and the rest are dropped.
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        callDetailBeans.add(gson.fromJson(jsonArray.b(i).toString(), ConsumerCallDetailBean.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.getResult(callDetailBeans);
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
        if (progressDialog!=null){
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

    @Override
    public Callback.Cancelable updateConsumerCallDetail(List<ConsumerCallDetailBean> callDetailBeans, String uid, String sid, final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context,"", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The beans are copied into a List<Object> and passed as the list argument. A null
        // callDetailBeans throws NullPointerException here.
        List<Object> paramList=new ArrayList<Object>();
        paramList.addAll(callDetailBeans);
        final HttpRequest request=new HttpRequest("xxtx_wc", "consumerCallDetailWebService", "batchUpdateConsumerCallDetail", paramList,null);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String status) {
                Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonArray) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                // A null response object is reported as failure before any field is read.
                if (jsonArray==null){
                    listener.getResult(false);
                    return;
                }
                Log.i("jsonSuccess", jsonArray.toString());
                try {
					// Only a code of exactly 1 counts as success; if this lookup throws, the
					// listener is never called.
					if(jsonArray.d("code")==1){
						listener.getResult(true);
					}else{
						listener.getResult(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // resSuccessFailure in this method already reports false to the listener, so
                // onFailure adds no call of its own.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
        if (progressDialog!=null){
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

    @Override
    public Callback.Cancelable selectMemberCallDetail(String uid, String sid, final boolean showDialog, final IInterFace.IRobotMemberCallDetailListener listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context,"", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params=new PostRequestParams();
        // The uid argument is sent as the cid field; the order of these two setters has no effect.
        params.setSid(sid);
        params.setCid(uid);
        final HttpRequest request=new HttpRequest("xxtx_wc", "memberCallDetailWebService", "selectMemberCallDetail", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String status) {
                Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<MemberCallDetailBean> details=new ArrayList<MemberCallDetailBean>();
                Gson gson = new Gson();
                // An empty array is reported as null, not an empty list, the same value
                // resSuccessFailure passes on failure.
                if (jsonArray==null||jsonArray.length()<=0){
                    if (listener != null) {
                        listener.getResult(null);
                    }
                    return;
                }
                // One try surrounds the whole loop, so a parse error stops at that element. The
                // listener then gets only the details parsed before it.
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        details.add(gson.fromJson(jsonArray.b(i).toString(), MemberCallDetailBean.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.getResult(details);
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
        if (progressDialog!=null){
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
