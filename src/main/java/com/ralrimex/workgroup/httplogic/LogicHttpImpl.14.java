package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.AdvertorialBasicsBean;
import com.ralrimex.workgroup.beans.AdvertorialBean;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.beans.PluginBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.tuoke.beans.CompanyDataDistribute;
import com.ralrimex.workgroup.zeroDetails.utrls.LogUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Client for the xxtx_wc web services. Each method builds an HttpRequest from a service name, a
 * method name and a parameter bean, then starts it. Results come back through the listener passed
 * in, and the returned Cancelable can abort the call.
 */
public class LogicHttpImpl implements LogicHttp {

    private String serverUrl = "http://server.example/ConversionServer/post";

    /**
     * Every method uses this for dialogs, toasts and string lookups, so it has to be set before
     * any request is made.
     */
    private Context context;

    private String cachedString;

    /**
     * One field is shared by all requests. Each call made with showProgress replaces it with its
     * own dialog, so it always holds the most recently shown one.
     */
    public ProgressDialog progressDialog;

    /**
     * Loads the goods matching cid, sid and goodsId. The listener gets null when the request fails
     * and also when the server returns an empty array, so callers cannot tell the two apart.
     */
    @Override
    public Callback.Cancelable selectGoods(String cid, String sid, String goodsId, final boolean showProgress, final IInterFace.ISelectGoodsLisenter lisenter) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setSid(sid);
        requestParams.setCid(cid);
        requestParams.setGoodsid(goodsId);
        // The first two arguments name the web service and its method. The params bean supplies
        // the request body.
        final HttpRequest request = new HttpRequest("xxtx_wc", "goodsWebService", "selectGoods", requestParams);
        request.setMethod(1);
        request.setUrl(HttpPostManager.BASE_POST_API);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (lisenter != null) {
                    lisenter.getResult(null);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // A null or empty array takes the same path as a failure, except that no toast is
                // shown.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<GoodsBean> beanList = new ArrayList<>();
                    for (int it = 0; it < jsonArray.length(); it++) {
                        // The try sits inside the loop, so an element that fails to parse is
                        // skipped and the remaining elements are still read. The list can
                        // therefore be shorter than the array.
                        try {
                            GoodsBean bean = new GoodsBean(jsonArray.b(it));
                            beanList.add(bean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (lisenter != null) {
                        lisenter.getResult(beanList);
                    }
                } else {
                    if (lisenter != null) {
                        lisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // Transport errors go through resSuccessFailure, so they get the same toast,
                // dialog and listener handling as a server-side failure.
                String msg = context.getString(R.string.http_exception);
                resSuccessFailure(msg);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        // This runs right after the request has started. The dismiss listener below ties the
        // dialog's lifetime to the request.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            // The back key can still dismiss the dialog, but a stray touch outside it cannot abort
            // the request.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Any dismissal, including the cancel() calls in the callbacks,
                            // cancels the request held by this call.
                            request.getCancelable().cancel();
                        }
                    });
        }
        // The returned handle is the same one the dismiss listener cancels, so a caller can abort
        // without the dialog.
        return request.getCancelable();
    }

    /**
     * Registers a company and hands back the server's copy of it. The listener is called only when
     * the first array element parses. Every failure path only shows a toast and never reaches the
     * listener.
     */
    @Override
    public Callback.Cancelable InsertCompanyBeanForPay(CompanyBean companyBean, final boolean showProgress, final IInterFace.IGetCompanyBeanLisenter lisenter) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // This is set on the caller's bean before the request is built from it, so the caller's
        // object is changed as well.
        companyBean.setIsfromserver("1");
        final HttpRequest request = new HttpRequest("xxtx_wc", "companyWebService", "registerCompany", companyBean);
        LogUtil.d("打印参数", request.getMsg().toString());
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // Unlike the other methods, this failure handler does not notify the listener.
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (jsonArray != null && jsonArray.length() > 0) {
                    //data是真正的数据JSONObject
                    if (showProgress) {
                        progressDialog.cancel();
                    }
                    try {
                        // Only the first element is read. Any further elements in the response are
                        // ignored.
                        JSONObject jsonBean = jsonArray.b(0);
                        Log.i("jsonSuccess", "jsonSuccess:" + jsonBean);
                        if (jsonBean != null) {
                            CompanyBean bean = new CompanyBean(jsonBean);
                            if (lisenter != null) {
                                lisenter.getRessult(bean);
                            } else {
                                String msg = context.getString(R.string.http_exception);
                                resSuccessFailure(msg);
                            }
                        } else {
                            String msg = context.getString(R.string.http_exception);
                            resSuccessFailure(msg);
                        }
                    } catch (JSONException e) {
                        String msg = context.getString(R.string.http_exception);
                        resSuccessFailure(msg);
                        e.printStackTrace();
                    }
                } else {
                    // An empty or missing array uses the failure string, not http_exception, so
                    // the toast text tells the user the two cases apart.
                    String msg = context.getString(R.string.failure);
                    resSuccessFailure(msg);
                }
                // The dialog may already have been cancelled by the branch above, so cancel() can
                // run twice on a success.
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                String msg = context.getString(R.string.http_exception);
                resSuccessFailure(msg);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            request.getCancelable().cancel();
                        }
                    });
        }
        return request.getCancelable();
    }

    /**
     * Queries plugin properties. The listener's boolean is false only when the request itself
     * failed. An empty result gives (null, true), and any data gives (list, true).
     */
    @Override
    public Callback.Cancelable qureyWechatCloudPluginInfo(String managershow, String parasitifer, final boolean showProgress, final IInterFace.IQureyPluginLisenter lisenter) {
        if (showProgress) {
            // This dialog uses the wait message and no custom colour, unlike the submit dialogs.
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
        }
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setManagershow(managershow);
        requestParams.setParasitifer(parasitifer);
        final HttpRequest request = new HttpRequest("xxtx_wc", "weChatPluginPropWebService", "selectWeChatPluginProp", requestParams);
        request.setMethod(1);
        request.setUrl(HttpPostManager.BASE_POST_API);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (lisenter != null) {
                    lisenter.getResult(null, false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<PluginBean> beanList = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    // The try wraps the whole loop, so a parse error stops reading. Elements
                    // parsed before the error are kept and still delivered with true.
                    try {
                        for (int it = 0; it < jsonArray.length(); it++) {
                            PluginBean bean = new PluginBean(jsonArray.b(it));
                            beanList.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (lisenter != null) {
                        lisenter.getResult(beanList, true);
                    }
                } else {
                    if (lisenter != null) {
                        lisenter.getResult(null, true);
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                String msg = context.getString(R.string.http_exception);
                resSuccessFailure(msg);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            request.getCancelable().cancel();
                        }
                    });
        }
        return request.getCancelable();
    }

    /**
     * Loads the companies for cid. Null reaches the listener both on failure and on an empty
     * array. An element that fails to parse is skipped, not fatal.
     */
    @Override
    public Callback.Cancelable QueryWorkGroupByCid(final String cid, final boolean showProgress, final IInterFace.IQueryUserWorkGroupsLisenter lisenter, boolean flag) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        final HttpRequest request = new HttpRequest("xxtx_wc", "companyWebService", "selectCompany", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (lisenter != null) {
                    lisenter.getResult(null);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<CompanyBean> companyBeanList = new ArrayList<>();
                    for (int it = 0; it < jsonArray.length(); it++) {
                        try {
                            CompanyBean bean = new CompanyBean(jsonArray.b(it));
                            companyBeanList.add(bean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (lisenter != null) {
                        lisenter.getResult(companyBeanList);
                    }
                } else {
                    if (lisenter != null) {
                        lisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                String msg = context.getString(R.string.http_exception);
                resSuccessFailure(msg);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            request.getCancelable().cancel();
                        }
                    });
        }
        return request.getCancelable();
    }

    /**
     * Inserts advertorial basics. The listener gets true only when the response object has code
     * equal to 1.
     */
    public Callback.Cancelable insertAdvertorialBasics(AdvertorialBasicsBean advertorialBasicsBean, final boolean showProgress, final IInterFace.IGetAddAdvertorialBasicLisenter lisenter) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "advertorialBasicsWebService", "insertAdvertorialBasics", advertorialBasicsBean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // This failure path only logs. No toast is shown, unlike the update methods.
                Log.d("resSuccessFailure", "onSuccess: "+msg);
                if (lisenter != null) {
                    lisenter.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.d("请求成功", "onSuccess: "+jsonObject);
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        // getInt throws when code is missing or not numeric. The catch below only
                        // prints the trace, so the listener is never called in that case.
                        if (jsonObject.getInt("code") == 1) {
                            lisenter.getResult(true);
                        } else {
                            lisenter.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    lisenter.getResult(false);
                }
            }
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                Log.d("onFailure", "onSuccess: "+arg1);
                String msg = context.getString(R.string.http_exception);
                resSuccessFailure(msg);
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            request.getCancelable().cancel();
                        }
                    });
        }
        return request.getCancelable();
    }

    /**
     * Updates advertorial basics. This has the same code == 1 rule as the insert, but failures
     * also show a toast.
     */
    public Callback.Cancelable updateAdvertorialBasics(AdvertorialBasicsBean advertorialBasicsBean, final boolean showProgress,final IInterFace.IGetUpdateAdvertorialBasicLisenter lisenter) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "advertorialBasicsWebService", "updateAdvertorialBasics", advertorialBasicsBean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (lisenter != null) {
                    lisenter.getResult(false);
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
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
                            lisenter.getResult(true);
                        } else {
                            lisenter.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    lisenter.getResult(false);
                }
            }
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                String msg = context.getString(R.string.http_exception);
                resSuccessFailure(msg);
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            request.getCancelable().cancel();
                        }
                    });
        }
        return request.getCancelable();
    }

    /**
     * Updates an advertorial execute record. Success is code == 1, and a missing code leaves the
     * listener uncalled.
     */
    public Callback.Cancelable updateAdvertorialExecute(AdvertorialExecuteBean advertorialExecuteBean, final boolean showProgress, final IInterFace.IOkOrFailureLisenter lisenter) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "advertorialExecuteWebService", "updateAdvertorialExecute", advertorialExecuteBean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (lisenter != null) {
                    lisenter.getResult(false);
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
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
                            lisenter.getResult(true);
                        } else {
                            lisenter.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    lisenter.getResult(false);
                }
            }
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                String msg = context.getString(R.string.http_exception);
                resSuccessFailure(msg);
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            request.getCancelable().cancel();
                        }
                    });
        }
        return request.getCancelable();
    }

    /**
     * Inserts an advertorial. On success the listener gets the server's stored bean, built from
     * the first element of "datas". The boolean reflects only the code check.
     */
    public Callback.Cancelable insertAdvertorial(AdvertorialBean advertorialBean, final boolean showProgress, final IInterFace.IOkOrFailuresLisenter lisenter) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "advertorialWebService", "insertAdvertorial", advertorialBean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Log.d("resSuccessFailure", "onSuccess: "+msg);
                if (lisenter != null) {
                    lisenter.getResult(null,false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.d("请求成功", "onSuccess: "+jsonObject);
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
                            // "datas" is read only after code has been checked, so a failure
                            // response does not need that key.
                            JSONArray aBeans = jsonObject.e("datas");
                            if (aBeans != null && aBeans.length() > 0) {
                                JSONObject oJson = aBeans.b(0);
                                AdvertorialBean resultBean = new AdvertorialBean(oJson);
                                lisenter.getResult(resultBean,true);
                            }else {
                                lisenter.getResult(null,true);
                            }
                        } else {
                            // Any code other than 1 is reported as failure with a null bean.
                            lisenter.getResult(null,false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    lisenter.getResult(null,false);
                }
            }
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                Log.d("onFailure", "onSuccess: "+arg1);
                String msg = context.getString(R.string.http_exception);
                resSuccessFailure(msg);
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            request.getCancelable().cancel();
                        }
                    });
        }
        return request.getCancelable();
    }

    /**
     * Sends a company data distribution. The listener gets true only for code == 1, and failures
     * are logged without a toast.
     */
    public Callback.Cancelable distributeCompanyData(CompanyDataDistribute companyDataDistribute, final boolean showProgress, final IInterFace.IExcuteResultLisenter lisenter) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "companyDataDistributeWebService", "distribute", companyDataDistribute);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Log.d("resSuccessFailure", "onSuccess: "+msg);
                if (lisenter != null) {
                    lisenter.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.d("请求成功", "onSuccess: "+jsonObject);
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        // A JSONException from a missing code is caught below and leaves the
                        // listener uncalled, the same as in the other object-response methods.
                        if (jsonObject.getInt("code") == 1) {
                            lisenter.getResult(true);
                        } else {
                            lisenter.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    lisenter.getResult(false);
                }
            }
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                Log.d("onFailure", "onSuccess: "+arg1);
                String msg = context.getString(R.string.http_exception);
                resSuccessFailure(msg);
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            request.getCancelable().cancel();
                        }
                    });
        }
        return request.getCancelable();
    }



}
