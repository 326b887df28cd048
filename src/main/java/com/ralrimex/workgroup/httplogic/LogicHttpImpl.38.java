package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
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
import com.ralrimex.workgroup.redbag.beans.CollectiveRedSetBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.reports.beans.ReportCustomerItemBean;
import com.ralrimex.workgroup.reports.beans.ReportRemindBean;
import com.ralrimex.workgroup.reports.beans.ReportsBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 业务http请求实现类
 */
public class LogicHttpImpl implements LogicHttp {

    private String serverUrl = "http://www.server.example/ConversionServer/post";

    private Context context;

    private String cachedString;

    /**
     * This field is shared by every request method. Each call that shows a dialog overwrites it,
     * and callbacks read it only when they run, so with overlapping requests they all act on the
     * most recently shown dialog.
     */
    public ProgressDialog progressDialog;

    /**
     * 修改实际报备排名信息
     *
     * @param listener    成功或失败回调
     * @param isShowProgressDialog 是否弹出进度
     */
    @Override
    public Callback.Cancelable updateActualReportRanking(List<ReportsBean> list, boolean isShowProgressDialog, final IInterFace.IOkOrFailureLisenter listener) {
        if(isShowProgressDialog){
            progressDialog = ProgressDialog.show(context, "",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // Copied into a List<Object> because a List<ReportsBean> is not assignable to
        // List<Object>. The copy is passed as the parameter list, with null in the last position.
        List<Object> paramsList = new ArrayList<Object>();
        // addAll throws NullPointerException for a null list, and by then the dialog is already
        // showing. An empty list is sent as an empty parameter list.
        paramsList.addAll(list);
        final HttpRequest request = new HttpRequest("xxtx_wc", "actualReportRankingWebService", "updateActualReportRanking", paramsList, null);
        // Every request here uses method 1 and the URL in PostRequest.HOST_POST_IP, the same pair
        // in each method of this class.
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Cancelling before the listener matters. A listener that starts another request
                // with a dialog replaces the shared field, and a cancel after it would close the
                // new dialog and, through that dialog's dismiss listener, cancel the new request.
                if (isShowProgressDialog) {
                    // Dialog.cancel() also dismisses, so the OnDismissListener set below runs and
                    // calls cancel on the request that has just delivered its result.
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        // getInt throws when "code" is missing or cannot be read as an int. The
                        // catch only prints, so the listener then gets no call at all.
                        int code = jsonObject.getInt("code");
                        // Only code 1 counts as success; every other value reports false.
                        if (code == 1) {
                            // The listener must be non-null here, because only the failure path
                            // checks it.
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
            public void resSuccessFailure(String detail) {
                Toast.makeText(context, detail, Toast.LENGTH_LONG).show();
                // On failure the listener gets false, the same as for a non-1 code, so callers
                // cannot tell the two apart.
                if (listener != null) {
                    listener.getResult(false);
                }
                if (isShowProgressDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable ex, String result) {
                // The throwable and the raw result are both dropped. Every transport failure shows
                // the same http_exception text and then follows the server-failure path.
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        // Dismissing the dialog cancels the request, whether by the back key (it is cancelable) or
        // by cancel() in a callback. A touch outside does not dismiss it. The listener is attached
        // only after the request has been issued.
        if (null != progressDialog) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        // The same handle the dismiss listener uses is returned, so the caller can cancel the
        // request even when no dialog is shown.
        return request.getCancelable();
    }

    /**
     * 根据cid,sid查询报备提醒对象
     *
     * @param cid              需要操作公司的id
     * @param sid              操作人的id
     * @param isShowProgressDialog 是否弹出进度
     */
    @Override
    public Callback.Cancelable selectReportRemind(String id, String cid, String sid, boolean isShowProgressDialog, final IInterFace.IReportRemindLisenter listener) {
        if(isShowProgressDialog){
            // The dialog is shown before the request starts. It is tested through the shared field
            // further down, after the request is issued.
            progressDialog = ProgressDialog.show(context, "",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams paramsObject = new PostRequestParams();
        paramsObject.setId(id);
        paramsObject.setCid(cid);
        paramsObject.setSid(sid);
        HttpRequest request = new HttpRequest("xxtx_wc", "reportRemindWebService", "selectReportRemind", paramsObject);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onSuccess(JSONArray ja) {
                if (isShowProgressDialog) {
                    progressDialog.cancel();
                }
                // Only the first array element is read. If it fails to parse, the listener gets
                // null, the same as for a null or empty array.
                ReportRemindBean remindBean = null;
                if (ja != null && ja.length() > 0) {
                    try {
                        // ReportRemindBean is built from the whole first JSON object. A
                        // JSONException leaves remindBean null, and that null is still delivered.
                        remindBean = new ReportRemindBean(ja.getJSONObject(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(remindBean);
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

            // On failure this request shows the message and hides the dialog, but it never calls
            // the listener.
            @Override
            public void resSuccessFailure(String detail) {
                Toast.makeText(context, detail, Toast.LENGTH_LONG).show();
                if (isShowProgressDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if (null != progressDialog) {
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
     * 添加一项报备提醒信息
     * @param remindBean 报备提醒对象
     * @param isShowProgressDialog 是否显示进度
     * @param listener 是否添加成功
     */
    @Override
    public Callback.Cancelable insertReportRemind(ReportRemindBean remindBean, boolean isShowProgressDialog, final IInterFace.IOkOrFailureLisenter listener) {
        if(isShowProgressDialog){
            progressDialog = ProgressDialog.show(context, "",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "reportRemindWebService", "insertReportRemind", remindBean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isShowProgressDialog) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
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
            public void resSuccessFailure(String detail) {
                Toast.makeText(context, detail, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (isShowProgressDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if (null != progressDialog) {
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
     * 跟新报备提醒信息
     *
     * @param remindBean           报备提醒实体对象
     * @param isShowProgressDialog 是否显示进度条
     * @param listener             是否修改成功
     */
    @Override
    public Callback.Cancelable updatetReportRemind(ReportRemindBean remindBean, boolean isShowProgressDialog, final IInterFace.IOkOrFailureLisenter listener) {
        if(isShowProgressDialog){
            progressDialog = ProgressDialog.show(context, "",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "reportRemindWebService", "updateReportRemind", remindBean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isShowProgressDialog) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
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
            public void resSuccessFailure(String detail) {
                Toast.makeText(context, detail, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (isShowProgressDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if (null != progressDialog) {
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
     * @param sid                  操作人id
     * @param cid                  当前登录人所在公司的id
     * @param time1                开始时间
     * @param time2                结束时间
     * @param methodName           服务方法名
     * @param isShowProgressDialog 是否弹出进度
     */
    @Override
    public Callback.Cancelable selectReportCustomerItem(String cid, String sid, String time1, String time2, String methodName, final boolean isShowProgressDialog, final IInterFace.IReportItemLisenter listener) {
        if(isShowProgressDialog){
            progressDialog = ProgressDialog.show(context, "",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams paramsObject = new PostRequestParams();
        paramsObject.setSid(sid);
        paramsObject.setCid(cid);
        paramsObject.setStarttime(time1);
        paramsObject.setEndtime(time2);
        // methodName picks the service method on actualReportRankingWebService. time1 and time2
        // are sent unchanged as starttime and endtime.
        final HttpRequest request = new HttpRequest("xxtx_wc", "actualReportRankingWebService", methodName, paramsObject);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onSuccess(JSONArray ja) {
                if (isShowProgressDialog) {
                    progressDialog.cancel();
                }
                // A null or empty array gives the listener null, not an empty list, so callers
                // must check for null.
                if (ja != null && ja.length() > 0) {
                    List<ReportCustomerItemBean> items = new ArrayList<ReportCustomerItemBean>();
                    ReportCustomerItemBean itemBean = null;
                    for (int i = 0; i < ja.length(); i++) {
                        // The try is per element, so a bad element is skipped and the rest are
                        // kept. For example, 5 elements with the third bad yields 4 beans.
                        try {
                            itemBean = new ReportCustomerItemBean(ja.getJSONObject(i));
                            items.add(itemBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(items);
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
            public void resSuccessFailure(String detail) {
                Toast.makeText(context, detail, Toast.LENGTH_LONG).show();
                if (isShowProgressDialog) {
                    progressDialog.cancel();
                }
                // Failure also reports null, so the listener cannot tell a failed call from an
                // empty answer.
                if (listener != null) {
                    listener.getResult(null);
                }

            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if (null != progressDialog) {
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
     * 根据cid,sid,批次号查询集中型
     *
     * @param cid                   公司id
     * @param sid                   操作人id
     * @param batchid               批次号
     * @param redbag                是否查询红包设置
     * @param isShowProgressDialog  是否弹出进度
     * @param listener              业务回调
     */
    @Override
    public Callback.Cancelable selectCollectiveRedSet(String cid, String sid, String batchid, boolean redbag, boolean isShowProgressDialog, final IInterFace.ISelectCollectiveRedSetListener listener) {
        if(isShowProgressDialog){
            progressDialog = ProgressDialog.show(context, "",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams paramsObject = new PostRequestParams();
        paramsObject.setCid(cid);
        paramsObject.setSid(sid);
        paramsObject.setBatchid(batchid);
        HttpRequest request = null;
        // redbag switches both the service and the method. Both receive the same cid, sid and
        // batchid, and either answer is parsed as CollectiveRedSetBean.
        if (redbag) {
            request = new HttpRequest("xxtx_wc", "redBagsSetWebService", "selectRedBagsSetByTypeSid", paramsObject);
        } else {
            request = new HttpRequest("xxtx_wc", "collectiveRedSetWebService", "selectCollectiveRedSet", paramsObject);
        }
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        // The request is assigned in two branches, so it is not effectively final. The anonymous
        // dismiss listener needs this final copy.
        final HttpRequest finalRequest = request;
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onSuccess(JSONArray ja) {
                if (isShowProgressDialog) {
                    progressDialog.cancel();
                }
                // String.valueOf logs "null" for a null array instead of throwing.
                Log.i("jsonSuccess", String.valueOf(ja));
                // The list is built before the length check but is handed on only when the array
                // has elements. Otherwise the listener gets null.
                List<CollectiveRedSetBean> collectiveRedSetBeans = new ArrayList<>();
                if (ja != null && ja.length() > 0) {
                    // The try wraps the whole loop, so the first bad element stops parsing and
                    // only the beans before it are passed on. For example, 5 elements with the
                    // third bad yields 2 beans.
                    try {
                        for (int i = 0; i < ja.length(); i++) {
                            collectiveRedSetBeans.add(new CollectiveRedSetBean(ja.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(collectiveRedSetBeans);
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
            public void resSuccessFailure(String detail) {
                Toast.makeText(context, detail, Toast.LENGTH_LONG).show();
                // On failure the listener gets null before the dialog is cancelled, the same value
                // an empty answer produces.
                if (listener != null) {
                    listener.getResult(null);
                }
                if (isShowProgressDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if (null != progressDialog) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    finalRequest.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * 添加集中型
     *
     * @param collectiveRedSetBeans 集中型数组
     * @param isShowProgressDialog  是否显示弹出框
     * @param listener              业务回调
     */
    @Override
    public Callback.Cancelable insertCollectiveRedSet(List<CollectiveRedSetBean> collectiveRedSetBeans, boolean isShowProgressDialog, final IInterFace.ISelectCollectiveRedSetListener listener) {
        if(isShowProgressDialog){
            progressDialog = ProgressDialog.show(context, "",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // This copy is made for the same List<Object> reason as in updateActualReportRanking. A
        // null list throws here, before the request is sent.
        List<Object> paramsList = new ArrayList<Object>();
        paramsList.addAll(collectiveRedSetBeans);
        final HttpRequest request = new HttpRequest("xxtx_wc", "collectiveRedSetWebService", "insertCollectiveRedSet", paramsList, null);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        // The answer is read as an array of CollectiveRedSetBean and delivered through the same
        // listener type as selectCollectiveRedSet. A null or empty answer gives null.
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onSuccess(JSONArray ja) {
                // The dialog is cancelled before the listener for the same shared-field reason as
                // in updateActualReportRanking.
                if (isShowProgressDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", String.valueOf(ja));
                List<CollectiveRedSetBean> collectiveRedSetBeans = new ArrayList<>();
                if (ja != null && ja.length() > 0) {
                    try {
                        for (int i = 0; i < ja.length(); i++) {
                            collectiveRedSetBeans.add(new CollectiveRedSetBean(ja.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(collectiveRedSetBeans);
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
            public void resSuccessFailure(String detail) {
                Toast.makeText(context, detail, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (isShowProgressDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if (null != progressDialog) {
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
     * 查询红包基本信息
     *
     * @param id
     * @param cid
     * @param rbid
     * @param sid
     * @param sendPhone
     * @param batchid
     * @param sdate
     * @param edate
     * @param showProgressDialog
     * @param listener
     * @return
     */
    @Override
    public Callback.Cancelable selectRedBagsBasic(String id, String cid, String rbid, String sid, String sendPhone, String batchid, String sdate, String edate, final boolean showProgressDialog, final IInterFace.ISelectRedBagsBasicListener listener) {
        if(showProgressDialog){
            progressDialog = ProgressDialog.show(context, "",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // Every field is set even when its argument is null. Which fields the server sees is
        // decided by how PostRequestParams is sent.
        PostRequestParams paramsObject = new PostRequestParams();
        paramsObject.setId(id);
        paramsObject.setCid(cid);
        paramsObject.setRbid(rbid);
        paramsObject.setSid(sid);
        paramsObject.setSdate(sdate);
        paramsObject.setEdate(edate);
        paramsObject.setBatchid(batchid);
        paramsObject.setSendphone(sendPhone);

        final HttpRequest request = new HttpRequest("xxtx_wc", "redBagsBasicWebService", "selectRedBagsBasic", paramsObject);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onSuccess(JSONArray ja) {
                if (showProgressDialog) {
                    progressDialog.cancel();
                }
                RedBagsBasicBean basicBean = null;
                List<RedBagsBasicBean> basicBeans = null;
                // basicBeans stays null unless the array has elements, so the listener receives
                // either null or a list of the elements that parsed.
                if (ja != null && ja.length() > 0) {
                    basicBeans = new ArrayList<RedBagsBasicBean>();
                    // Each element is parsed on its own, so one bad element does not drop the
                    // others.
                    for (int i = 0; i < ja.length(); i++) {
                        try {
                            basicBean = new RedBagsBasicBean(ja.getJSONObject(i));
                            basicBeans.add(basicBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(basicBeans);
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
            public void resSuccessFailure(String detail) {
                Toast.makeText(context, detail, Toast.LENGTH_LONG).show();
                // In this method the dialog is cancelled before the listener on both paths. A
                // listener that starts a new request with a dialog therefore keeps that dialog.
                if (showProgressDialog) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if (null != progressDialog) {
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
     * 查询红包领取记录
     *
     * @param id
     * @param rphone
     * @param sid
     * @param rrbid
     * @param cid
     * @param sdate
     * @param edate
     * @param showProgressDialog
     * @param listener
     * @return
     */
    @Override
    public Callback.Cancelable selectRedBagsReceive(String id, String rphone, String sid, String rrbid, String cid, String sdate, String edate, String isconsolidation, String batchid, boolean showProgressDialog, final IInterFace.ISelectRedBagsReceiveListener listener) {
        if(showProgressDialog){
            progressDialog = ProgressDialog.show(context, "",context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams paramsObject = new PostRequestParams();
        paramsObject.setId(id);
        paramsObject.setCid(cid);
        paramsObject.setSid(sid);
        paramsObject.setSdate(sdate);
        paramsObject.setEdate(edate);
        paramsObject.setRphone(rphone);
        paramsObject.setRrbid(rrbid);
        paramsObject.setBatchid(batchid);
        // isconsolidation is set only when it is neither null nor empty. Otherwise the field is
        // left unset in the parameters.
        if(!TextUtils.isEmpty(isconsolidation))
        paramsObject.setIsconsolidation(isconsolidation);
        final HttpRequest request = new HttpRequest("xxtx_wc", "redBagsReceiveWebService", "selectRedBagsReceive", paramsObject);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onSuccess(JSONArray ja) {
                if (showProgressDialog) {
                    progressDialog.cancel();
                }
                if (ja != null && ja.length() > 0) {
                    RedBagsReceiveBean receiveBean = null;
                    List<RedBagsReceiveBean> receiveBeanList = new ArrayList<RedBagsReceiveBean>();
                    // Parsing is per element: a bad element is skipped and later ones are still
                    // read.
                    for (int i = 0; i < ja.length(); i++) {
                        try {
                            receiveBean = new RedBagsReceiveBean(ja.getJSONObject(i));
                            receiveBeanList.add(receiveBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(receiveBeanList);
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
            public void resSuccessFailure(String detail) {
                Toast.makeText(context, detail, Toast.LENGTH_LONG).show();
                // The dialog is cancelled first, then the listener gets null, the same value as
                // for an empty answer.
                if (showProgressDialog) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        if (null != progressDialog) {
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
