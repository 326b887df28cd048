package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.WechatFuns.beans.CustomerProfileBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.ConsumerSourceBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * <p>Title: HTTP 接口的实现类 实现类 ，封装了http 接口的逻辑部分</p>
 */
public class LogicHttpImpl implements LogicHttp{

    private String serverUrl = "http://api.example/ConversionServer/post";
    /**
     * This single field is shared by all requests, and each call that shows a dialog overwrites
     * it. The dismiss listener below is always attached to whatever dialog the field holds at that
     * moment.
     */
    public ProgressDialog progressDialog;
    private String cachedString;
    /**
     * Every method dereferences context for dialogs, strings or toasts, so it must be non-null
     * before any call.
     */
    private Context context;

    /**
     * 咨询时，获取客户信息(条件查询之 来源查询)
     *
     * @param cid
     * @param sid
     * @param sourceid
     * @param showProgress
     * @param listener
     * @return
     */
    @Override
    public Callback.Cancelable selectConsumerBySource(String cid, String sid, String sourceid, final boolean showProgress, final IInterFace.ICustomerListener listener) {

        if (showProgress) {
            // The dialog is created before the request is built, so it is already on screen when
            // the dismiss-to-cancel listener is attached.
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        params.setSourceid(sourceid);
        //传入对应的所有包数据
        HttpRequest request = new HttpRequest("xxtx_wc",
                "consumerWebService", "selectConsumerBySource", params);
        request.setRequestType(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONArrayListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                // Network failures are routed into resSuccessFailure with the generic
                // http_exception text, and the raw strMsg is dropped.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String strMsg) {
                Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
                // A failure still reports null, so a waiting caller is told the call ended.
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray array) {
                // The dialog is closed before parsing starts, so a parse error never leaves it on
                // screen.
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", array.toString());
                List<CustomerBean> data = new ArrayList<CustomerBean>();
                // A null or empty array is reported as null, not as an empty list, so callers must
                // check for null.
                if (array != null && array.length() > 0) {
                    try {
                        for (int i = 0; i < array.length(); i++) {
                            // A single JSONException ends the whole loop, but entries parsed
                            // before it are still delivered. With 3 entries and a bad 2nd one, the
                            // listener gets a list of 1.
                            data.add(new CustomerBean(array.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(data);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }
        });
        // The dialog can be closed with Back but not by touching outside it. Any dismiss,
        // including the cancel() calls in the callbacks, runs cancel() on this request's
        // Cancelable.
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
        // The returned Cancelable is the same one the dismiss listener cancels, so the caller can
        // abort the request either way.
        return request.getCancelable();

    }


    /**
     * 根据主属性获取客户来源信息
     *
     * @param cid
     * @param showProgress
     * @param listener
     * @return
     */
    @Override
    public Callback.Cancelable queryCustomerFromByCid(String cid, final boolean showProgress, final IInterFace.ICustomerFromByCidListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);

        HttpRequest request = new HttpRequest("xxtx_wc",
                "consumerSourceWebService", "selectConsumerSourceByCid", params);
        request.setRequestType(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONArrayListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String strMsg) {
                Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray array) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // As with the consumer search, no entries means null rather than an empty list.
                if (array != null && array.length() > 0) {
                    List<ConsumerSourceBean> data = new ArrayList<ConsumerSourceBean>();
                    for (int i = 0; i < array.length(); i++) {
                        // Here the try sits inside the loop, so a bad entry is skipped and the
                        // rest are kept. With 3 entries and a bad 2nd one, the listener gets a
                        // list of 2.
                        try {
                            JSONObject jo = array.b(i);
                            data.add(new ConsumerSourceBean(jo));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(data);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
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
     * 修改客户档案
     *
     * @param customerProfileBean
     * @param showProgress
     * @param listener
     * @return
     */
    @Override
    public Callback.Cancelable updateConsumerDossier(CustomerProfileBean customerProfileBean, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {

        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        //传入对应的所有包数据
        HttpRequest request = new HttpRequest("xxtx_wc",
                "consumerDossierWebService", "updateConsumerDossier", customerProfileBean);
        request.setRequestType(1);
        request.setUrl(PostRequest.HOST_POST_IP);

        request.setListener(new LogicBaseJSONObjectListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String strMsg) {
                Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jo) {
                // The dialog closes before the code check, so it is gone for both success and
                // server rejection.
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jo.toString());
                if (jo != null) {
                    try {
                        int code = jo.d("code");
                        String message = jo.h("message");
                        // Code 1 is the only success value. For any other code the server message
                        // is toasted, the dialog is closed and the listener is not called.
                        if (code == 1) {
                            if (listener != null) {
                                listener.getResult(true);
                            }
                        } else {
                            resSuccessFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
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
     * 提交客户档案
     *
     * @param customerProfileBean
     * @param showProgress
     * @param listener
     * @return
     */
    @Override
    public Callback.Cancelable insertConsumerDossier(CustomerProfileBean customerProfileBean, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        //传入对应的所有包数据
        HttpRequest request = new HttpRequest("xxtx_wc",
                "consumerDossierWebService", "insertConsumerDossier", customerProfileBean);
        request.setRequestType(1);
        request.setUrl(PostRequest.HOST_POST_IP);

        request.setListener(new LogicBaseJSONObjectListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String strMsg) {
                Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();

                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jo) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jo.toString());
                if (jo != null) {
                    try {
                        int code = jo.d("code");
                        String message = jo.h("message");
                        // The server message is toasted for every code. On a code other than 1,
                        // resSuccessFailure shows the same text again as a long toast.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        if (code == 1) {
                            if (listener != null) {
                                listener.getResult(true);
                            }
                        } else {
                            resSuccessFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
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
     * 根据用户名和关联ID查询用户档案信息
     *
     * @param username
     * @param cid
     * @param showProgress
     * @param listener
     * @return
     */
    @Override
    public Callback.Cancelable queryConsumerDossierById(String username, String cid, final boolean showProgress, final IInterFace.QueryConsumerDossierByIdListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setUsername(username);
        params.setCid(cid);

        HttpRequest request = new HttpRequest("xxtx_wc",
                "consumerDossierWebService", "selectConsumerDossierByUsername", params);
        request.setRequestType(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        // Connect and read timeouts of 15000 ms (15 s each) are set only on this request. The
        // other calls keep HttpRequest's defaults.
        request.setConnectTimeout(15000);
        request.setReadTimeout(15000);
        request.setListener(new LogicBaseJSONObjectListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String strMsg) {
                Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jo) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // A null response object reports null to the listener.
                if (jo != null) {
                    Log.i("jsonSuccess", jo.toString());
                    try {
                        System.out.println(jo.toString());
                        int code = jo.d("code");
                        // A code other than 1 and an empty "datas" array both produce null, so the
                        // caller cannot tell "not found" from a rejected query.
                        if (code == 1) {
                            JSONArray array = jo.e("datas");
                            if (array.length() > 0) {
                                // Only the first entry of "datas" is used, and any further entries
                                // are ignored.
                                JSONObject obj = array.b(0);
                                CustomerProfileBean data = new CustomerProfileBean(obj);
                                listener.getResult(data);
                            } else {
                                listener.getResult(null);
                            }
                        } else {
                            listener.getResult(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.getResult(null);
                }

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
     * 微信关联好友
     *
     * @param username
     * @param cid
     * @param sid
     * @param name
     * @param openid
     * @param showProgress
     * @param listener
     * @return
     */
    @Override
    public Callback.Cancelable unionConsumerWx(String username, String cid, String sid, String name, String openid, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {

        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setUsername(username);
        params.setCid(cid);
        params.setSid(sid);
        params.setName(name);
        params.setOpenid(openid);
        HttpRequest request = new HttpRequest("xxtx_wc",
                "consumerWebService", "unionConsumerWx", params);
        request.setRequestType(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONObjectListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String strMsg) {
                Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    // A transport failure and a non-1 code both end as false, so the listener
                    // cannot tell them apart.
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jo) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // Only code 1 reports true. Every other code, and a null response, reports false.
                if (jo != null) {
                    Log.i("jsonSuccess", jo.toString());
                    try {
                        int code = jo.d("code");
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
     * 常用信息的增加
     *
     * @param tencentId
     * @param username
     * @param type
     * @param password
     * @param showProgress
     * @return
     */
    @Override
    public Callback.Cancelable AddOftencentInfo(String tencentId, String username, String type, String password, final boolean showProgress, final IInterFace.IGetOftencentInfoListerner listerner) {

        // This method never opens a progress dialog of its own. Any dialog closed below is one
        // that progressDialog already holds.
        PostRequestParams params = new PostRequestParams();
        params.setTencentid(tencentId);
        params.setUsername(username);
        params.setType(type);
        params.setPassword(password);
        HttpRequest request = new HttpRequest("xxtx_wc",
                "tencentWebService", "insertTencent", params);
        request.setRequestType(1);
        // This request goes to HttpPostManager.HOST_POST, while the consumer and dossier calls use
        // PostRequest.HOST_POST_IP.
        request.setUrl(HttpPostManager.HOST_POST);
        request.setListener(new LogicBaseJSONObjectListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String strMsg) {
                // Unlike the consumer calls, this failure path shows no toast and only reports
                // false.
                if (listerner != null) {
                    listerner.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jo) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jo != null) {
                    Log.i("jsonSuccess", jo.toString());
                    try {
                        int code = jo.d("code");
                        // The same rule as the other calls applies: true only for code 1.
                        if (code == 1) {
                            listerner.getResult(true);
                        } else {
                            listerner.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listerner.getResult(false);
                }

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


    /***
     * 获取验证码
     *
     * @param showProgress
     * @param listener
     *            返回的参数
     * @return
     */
    @Override
    public Callback.Cancelable GetVerificationCode(UserBean user, final boolean showProgress, final IInterFace.IGetVerificationCodeLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", "验证码发送中，请稍候...");
        }
        // This call uses the "xxtx_reg" system name instead of "xxtx_wc" and posts the UserBean
        // itself as the parameter object.
        HttpRequest request = new HttpRequest("xxtx_reg", "userinfoWebService", "sendVarifyCode", user);
        request.setRequestType(1);
        request.setUrl(HttpPostManager.HOST_POST);
        request.setListener(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                // This path closes the dialog based on the field being non-null, not on
                // showProgress.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // This failure path passes the transport's own strMsg rather than the generic
                // http_exception text, and resSuccessFailure then reports null without a toast.
                resSuccessFailure(strMsg);
                Log.d("获取失败", "获取验证码失败");
            }

            @Override
            public void onSuccess(JSONArray array) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // A null array calls no listener at all. An empty array delivers an empty list.
                if (array != null) {
                    Log.d("获取成功", "获取验证码成功");
                    List<UserBean> msgList = new ArrayList<UserBean>();
                    try {
                        for (int i = 0; i < array.length(); i++) {
                            UserBean userBean = new UserBean(array.b(i));
                            msgList.add(userBean);
                            if (!TextUtils.isEmpty(userBean.getRadomcode())) {
                                userBean.setRadomcode(userBean.getRadomcode());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The listener receives whatever was parsed, even a partial list if a
                    // JSONException cut the loop short.
                    if (listener != null) {
                        listener.getResult(msgList);
                    } else {
                        if (listener != null) {
                            listener.getResult(null);
                        }
                    }
                }
            }

            @Override
            public void resSuccessFailure(String strMsg) {
                // Server-side failures deliver null and show no toast in this method.
                if (listener != null) {
                    listener.getResult(null);
                }
                Log.d("resSuccessFailure", "获取验证码null");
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
     * Looks up one user by username through the Retrofit request path instead of HttpRequest.
     * Results come through listenerr, and null means failure.
     */
    @Override
    public Callback.Cancelable QuerySingleJungeUserInfo(String username, boolean showProgress, final IInterFace.IGetQueryJunGeUserLisenter listenerr) {
        // 是否加载框
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.people_waitemsg));
        }

        // The request envelope has classname, systemname and methodname plus a paraList holding
        // one map with the username. JsonUtrls.toBase64Json encodes it for getPubServer.
        HashMap map = new HashMap();
        map.put("classname", "userinfoWebService");//调用的后台类
        map.put("systemname", "xxtx_reg");  // 平台账号
        map.put("methodname","queryUser"); // 调用后台的方法
        //加入参数
        List arrayList = new ArrayList();
        HashMap params = new HashMap();
        params.put("username",username);
        arrayList.add(params);
        map.put("paraList", arrayList);

        String json = JsonUtrls.toBase64Json(map);

        // The call is asynchronous and the result reaches the caller only through listenerr. This
        // method returns null, so callers get no Cancelable and must not call cancel() on the
        // return value.
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getPubServer(json), new ICallBack() {
            @Override
            public void onSuccess(Object o) {
                // This is an unchecked cast. It relies on the ICallBack payload for queryUser
                // being a list of UserBean, and any other element type fails only where the list
                // is read.
                handleUsers((List<UserBean>) o);
            }

            public void handleUsers(List<UserBean> result) {
                if (listenerr != null) {
                    listenerr.getResult(result);

                } else {
                    if (listenerr != null) {
                        listenerr.getResult(null);
                    }
                }
            }

            @Override
            public void onFail(@NotNull ApiException e) {
                // Any ApiException is reported as null, the same value handleUsers passes through
                // when the server returns null.
                if (listenerr != null) {
                    listenerr.getResult(null);
                }
            }
        });
        return null;
    }

}
