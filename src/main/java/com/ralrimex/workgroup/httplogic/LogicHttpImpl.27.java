package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicHttpRequest;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.BusinessFactSetBean;
import com.ralrimex.workgroup.beans.ConsumerAndCardBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.robot.beans.RobotOrderBean;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 网络请求接口的实现类
 */
public class LogicHttpImpl implements LogicHttp {

    private String serverUrl = "http://www.server.example/ConversionServer/post";
    private Context context;
    private String cachedString;
    /**
     * Holds the dialog from the most recent call made with showProgress set. Every such call
     * replaces it, so all methods in this class share this one field.
     */
    public ProgressDialog progressDialog;


    /**
     * Sends cid, setid, value1 and value2 to updateBusinessFactSet on businessFactSetWebService.
     * The listener gets true only when the reply carries code 1. The returned handle is the same
     * one that dismissing the dialog cancels.
     */
    @Override
    public Callback.Cancelable updateBusinessFactSet(final String cid,final String setId,final String value1,final String value2, final boolean showProgress,final IInterFace.IUpdateBusinessFactSetListener listener) {
        // The dialog is shown before the request is built, so it is already up when the dismiss
        // hook below is attached.
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams entity = new PostRequestParams();
        entity.setCid(cid);
        entity.setSetid(setId);
        entity.setValue1(value1);
        entity.setValue2(value2);
        final LogicHttpRequest request = new LogicHttpRequest("xxtx_wc","businessFactSetWebService", "updateBusinessFactSet", entity);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long totalSize, long currentSize,boolean isUploading) {

            }

            // This is the shared failure path. onFailure also routes here with the http_exception
            // text, so a transport error and a server-reported failure both show a toast and
            // report false.
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener!=null) {
                    listener.getResult(false);
                }
            }

            @Override
            public void onSuccess(JSONObject jsonO) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonO != null) {
                    try {
                        // Any code other than 1 reports false, the same as a null body.
                        if (jsonO.getInt("code")==1){//成功
                            if (listener!=null) {
                                listener.getResult(true);
                            }
                            return;
                        }
                        if (listener!=null) {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (listener!=null) {
                        listener.getResult(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        // With these settings the back key closes the dialog but a touch outside does not. Closing
        // it by either route cancels the request. progressDialog.cancel() in the callbacks also
        // dismisses the dialog, so this hook runs after a normal completion as well.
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
        // The caller can cancel through this handle without touching the dialog.
        return request.getCancelable();
    }

    /**
     * Fetches the business fact set rows for cid and setId. Each row is parsed into a
     * BusinessFactSetBean, and the listener receives the list, or null on failure or an empty
     * reply.
     */
    @Override
    public Callback.Cancelable selecttBusinessFactSet(String cid, String setId, final boolean showProgress,final IInterFace.ISelecttBusinessFactSetListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams entity = new PostRequestParams();
        entity.setCid(cid);
        entity.setSetid(setId);
        final LogicHttpRequest request = new LogicHttpRequest("xxtx_wc","businessFactSetWebService", "selecttBusinessFactSet", entity);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long totalSize, long currentSize,boolean isUploading) {

            }

            // The listener is told before the dialog closes here, which is the opposite order from
            // updateBusinessFactSet.
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener!=null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonA) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess",jsonA.toString());
                List<BusinessFactSetBean> list=new ArrayList<>();
                // A null or empty array reports null rather than an empty list, so callers must
                // check for null.
                if (jsonA!=null&&jsonA.length()>0) {
                    try {
                        // A malformed element ends the loop early, but the list built so far is
                        // still delivered because the listener call sits outside the try. For
                        // example, with three elements and a bad second one, the listener receives
                        // a list of size 1.
                        for (int i = 0; i < jsonA.length(); i++) {
                            list.add(new BusinessFactSetBean(jsonA.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener!=null) {
                        listener.getResult(list);
                    }
                }else {
                    if (listener!=null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
     * Looks up bespoke items by bicode on bespokeItemWebService. The result handling matches
     * selecttBusinessFactSet, with BespokingBean rows instead.
     */
    @Override
    public Callback.Cancelable selectBespokeItemById(String bicode, final boolean showProgress, final IInterFace.ISelectBespokeItemByDate listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams entity = new PostRequestParams();
        entity.setBicode(bicode);
        final LogicHttpRequest request = new LogicHttpRequest("xxtx_wc","bespokeItemWebService", "selectBespokeItemById", entity);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long totalSize, long currentSize,boolean isUploading) {

            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener!=null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonA) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess",jsonA.toString());
                List<BespokingBean> list=new ArrayList<>();
                // Empty or null reply gives null. A parse failure partway through still delivers
                // the elements read before it.
                if (jsonA!=null&&jsonA.length()>0) {
                    try {
                        for (int i = 0; i < jsonA.length(); i++) {
                            list.add(new BespokingBean(jsonA.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener!=null) {
                        listener.getResult(list);
                    }
                }else {
                    if (listener!=null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
     * Queries consumer and card remainder by sid, ctid and username. The listener receives one
     * ConsumerAndCardBean built from the first entry of "datas", or null.
     */
    @Override
    public Callback.Cancelable selectConsumerAndCardRemainder(String sid, String ctid, String username, final boolean showProgress, final IInterFace.ISelectConsumerAndCardRemainderListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams entity = new PostRequestParams();
        entity.setSid(sid);
        entity.setCtid(ctid);
        entity.setUsername(username);
        final LogicHttpRequest request = new LogicHttpRequest("xxtx_wc","consumerAndCardWebService", "selectConsumerAndCardRemainder", entity);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long totalSize, long currentSize, boolean isUploading) {

            }

            // On failure the listener gets null, the same value as "no record found", so callers
            // cannot tell the two apart.
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener!=null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonO) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonO != null) {
                    try {
                        if (jsonO.getInt("code")==1){//成功
                            JSONObject jsonObject=null;
                            // Under code 1 the reply must contain a "datas" array. Only index 0 is
                            // read and any further entries are ignored.
                            JSONArray jsonArray=jsonO.getJSONArray("datas");
                            // An empty "datas" array reports null rather than a bean.
                            if (jsonArray.length()>0){
                                try {
                                    jsonObject=jsonArray.getJSONObject(0);
                                    ConsumerAndCardBean consumerAndCardBean=new ConsumerAndCardBean(jsonObject);
                                    listener.getResult(consumerAndCardBean);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    listener.getResult(null);
                                }
                            }else{
                                listener.getResult(null);
                            }
                        }else {
                            listener.getResult(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.getResult(null);
                    }
                }else {
                    listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
     * Reads the robot auto-send message set for cid, sid and setId. Only the first array element
     * is returned, as a single RobotSetBean.
     */
    @Override
    public Callback.Cancelable selectRobotMsgTemplte(String cid, String sid, String setId,  final boolean showProgress, final IInterFace.IQueryRobotTemplteLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams entity = new PostRequestParams();
        entity.setCid( cid);
        entity.setSid( sid);
        entity.setSetid(setId);
        final LogicHttpRequest request = new LogicHttpRequest("xxtx_wc","robotAutoSendMsgSetWebService", "selectRobotAutoSendMsgSet ", entity);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long totalSize, long currentSize,boolean isUploading) {

            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener!=null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonA) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess",jsonA.toString());
                // Gson fills RobotSetBean by matching JSON keys to field names. A key with no
                // matching field is skipped.
                Gson gson=new Gson();
                if (jsonA!=null&&jsonA.length()>0) {
                    try {
                        // Elements after index 0 are ignored even when the server returns several.
                        RobotSetBean bean=gson.fromJson(jsonA.getJSONObject(0).toString(), RobotSetBean.class);
                        if (listener!=null) {
                            listener.getResult(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (listener!=null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
     * Lists the robot auto-send message sets for cid and sid through
     * selectRobotAutoSendMsgSetHanding. Every element is returned, in server order.
     */
    @Override
    public Callback.Cancelable selectRobotAutoSendMsgSetHanding(String cid, String sid,  final boolean showProgress, final IInterFace.IQueryRobotTempltesLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams entity = new PostRequestParams();
        entity.setCid( cid);
        entity.setSid( sid);
        final LogicHttpRequest request = new LogicHttpRequest("xxtx_wc","robotAutoSendMsgSetWebService", "selectRobotAutoSendMsgSetHanding", entity);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long totalSize, long currentSize,boolean isUploading) {

            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener!=null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonA) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess",jsonA.toString());
                Gson gson=new Gson();
                // Each element goes through toString and then Gson, so the bean shape depends only
                // on the JSON keys.
                final List<RobotSetBean> robotSetBeans=new ArrayList<>();
                if (jsonA!=null&&jsonA.length()>0) {
                    try {
                        for (int i=0;i<jsonA.length();i++){
                            RobotSetBean bean=gson.fromJson(jsonA.getJSONObject(i).toString(), RobotSetBean.class);
                            robotSetBeans.add(bean);
                        }
                        if (listener!=null) {
                            listener.getResult(robotSetBeans);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (listener!=null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
     * Same as selectRobotAutoSendMsgSetHanding, but also filters by autoMatic. That value is sent
     * as the isautomatic field and passed through unchanged.
     */
    @Override
    public Callback.Cancelable selectRobotAutoSendMsgSetBySid(String cid, String sid, String autoMatic,  final boolean showProgress, final IInterFace.IQueryRobotTempltesLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams entity = new PostRequestParams();
        entity.setCid( cid);
        entity.setSid( sid);
        entity.setIsautomatic(autoMatic);
        final LogicHttpRequest request = new LogicHttpRequest("xxtx_wc","robotAutoSendMsgSetWebService", "selectRobotAutoSendMsgSetBySid", entity);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long totalSize, long currentSize,boolean isUploading) {

            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener!=null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonA) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess",jsonA.toString());
                Gson gson=new Gson();
                final List<RobotSetBean> robotSetBeans=new ArrayList<>();
                // The listener receives null for an empty reply, never an empty list.
                if (jsonA!=null&&jsonA.length()>0) {
                    try {
                        for (int i=0;i<jsonA.length();i++){
                            RobotSetBean bean=gson.fromJson(jsonA.getJSONObject(i).toString(), RobotSetBean.class);
                            robotSetBeans.add(bean);
                        }
                        if (listener!=null) {
                            listener.getResult(robotSetBeans);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (listener!=null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
     * Saves a robot message template through updateRobotAutoSendMsgSet. The listener gets true
     * only for code 1.
     */
    @Override
    public Callback.Cancelable updateRobotMsgTemplte(RobotSetBean item, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The caller's item is changed in place before sending. A null or empty value becomes "".
        // Each CR LF pair becomes the four characters backslash, r, backslash, n. For example,
        // "Hi\r\nBye" (7 chars) becomes "Hi\\r\\nBye" (9 chars). A lone "\n" or "\r" is left as
        // is.
        item.setValue1(TextUtils.isEmpty(item.getValue1())?"":item.getValue1().replace("\r\n","\\r\\n"));
        item.setValue2(TextUtils.isEmpty(item.getValue2())?"":item.getValue2().replace("\r\n","\\r\\n"));
        item.setValue3(TextUtils.isEmpty(item.getValue3())?"":item.getValue3().replace("\r\n","\\r\\n"));
        item.setValue4(TextUtils.isEmpty(item.getValue4())?"":item.getValue4().replace("\r\n","\\r\\n"));
        item.setValue5(TextUtils.isEmpty(item.getValue5())?"":item.getValue5().replace("\r\n","\\r\\n"));
        item.setValue6(TextUtils.isEmpty(item.getValue6())?"":item.getValue6().replace("\r\n","\\r\\n"));
        // The whole RobotSetBean is the request entity, so every field it carries is sent, not
        // just value1 to value6.
        final LogicHttpRequest request = new LogicHttpRequest("xxtx_wc","robotAutoSendMsgSetWebService", "updateRobotAutoSendMsgSet", item);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long totalSize, long currentSize,boolean isUploading) {

            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener!=null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonO) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonO != null) {
                    Log.i("jsonSuccess",jsonO.toString());
                    try {
                        // Any code other than 1 reports false.
                        if (jsonO.getInt("code")==1){//成功
                            listener.getResult(true);
                        }else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    listener.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
     * Pushes a robot auto message, sending the RobotOrderBean as the entity with no changes. The
     * listener gets true only when the reply has code 1.
     */
    @Override
    public Callback.Cancelable pushRobotAutoMsg(RobotOrderBean item, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final LogicHttpRequest request = new LogicHttpRequest("xxtx_wc","robotAutoSendMsgSetWebService", "pushRobotAutoMsg", item);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long totalSize, long currentSize,boolean isUploading) {

            }

            // The failure toast appears before the listener hears false, and the dialog closes
            // last.
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener!=null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonO) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonO != null) {
                    Log.i("jsonSuccess",jsonO.toString());
                    try {
                        // Success is decided only by "code". Other fields in the reply are logged
                        // but not read.
                        if (jsonO.getInt("code")==1){//成功
                            listener.getResult(true);
                        }else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    listener.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
