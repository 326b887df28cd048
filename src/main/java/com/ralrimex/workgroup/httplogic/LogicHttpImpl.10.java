package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.OtherFuntionTypeBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.sendweixin.beans.TemplteBean;
import com.ralrimex.workgroup.sendweixin.beans.WeChatBuySuccessMsgSet;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Client for the work-group web services. Every method builds an HttpRequest that names a service
 * and a method, sends it with method 1 to PostRequest.HOST_POST_IP, and reports the outcome to the
 * listener. The request's Cancelable is returned.
 */
public class LogicHttpImpl implements LogicHttp {
    private String serverUrl = "http://server.example/ConversionServer/post";
    private Context context;
    private String cachedString;
    public ProgressDialog progressDialog;

    /**
     * Saves the auto-send template setting. The four values of the caller's bean are rewritten in
     * place before sending, so the bean holds the escaped text after this returns. Only a response
     * code of 1 reports true.
     */
    @Override
    public Callback.Cancelable updateWeChatTemplte(final TemplteBean bean, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        // With showProgress false no dialog is created here, and the callbacks skip their cancel()
        // calls.
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // Line breaks are sent escaped
        bean.setValue1(TextUtils.isEmpty(bean.getValue1())?"":bean.getValue1().replace("\n","\\n"));
        // Null and empty values both become "", so none of the four fields is ever sent as null. A
        // value typed as two lines "a" and "b" goes out as the four characters a, backslash, n, b.
        bean.setValue2(TextUtils.isEmpty(bean.getValue2())?"":bean.getValue2().replace("\n","\\n"));
        bean.setValue3(TextUtils.isEmpty(bean.getValue3())?"":bean.getValue3().replace("\n","\\n"));
        bean.setValue4(TextUtils.isEmpty(bean.getValue4())?"":bean.getValue4().replace("\n","\\n"));
        // The two strings after "xxtx_wc" select the web service and its method. The last argument
        // carries the data sent.
        final HttpRequest request = new HttpRequest("xxtx_wc", "weChatAutoSendMsgSetWebService", "updateWeChatAutoSendMsgSet", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (result != null) {
                    Log.i("jsonSuccess", result.toString());
                    try {
                        // Code 1 is the only value treated as success. Any other code reports
                        // false.
                        if (result.getInt("code") == 1) {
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
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // Network failures reuse resSuccessFailure. The user sees the http_exception
                // toast, the listener gets false, and the dialog is cancelled.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long arg0, long arg1, boolean arg2) {

            }
        });
        // The back key may close the dialog, but a touch outside may not. Any dismissal runs the
        // listener below and cancels the request. That includes the cancel() calls made in the
        // callbacks.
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
        // The same Cancelable is handed back, so a caller can abort the request even when no
        // dialog was shown.
        return request.getCancelable();
    }

    /**
     * Fetches the template setting for one company, shop and account. The listener receives the
     * first row as a TemplteBean, or null.
     */
    @Override
    public Callback.Cancelable selectWeChatMsgTemplte(String companyId, String shopId, String accountId, final boolean showProgress, final IInterFace.IQueryWeChatTemplteLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams param = new PostRequestParams();
        param.setCid(companyId);
        param.setSid(shopId);
        // The account id travels in the setid field of the params.
        param.setSetid(accountId);
        final HttpRequest request = new HttpRequest("xxtx_wc", "weChatAutoSendMsgSetWebService", "selectWeChatAutoSendMsgSet", param);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray result) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", result.toString());
                Gson gson = new Gson();
                if (result != null && result.length() > 0) {
                    try {
                        // Only the first element of the returned array is read. Any further rows
                        // are ignored.
                        TemplteBean bean = gson.fromJson(result.getJSONObject(0).toString(), TemplteBean.class);
                        if (listener != null) {
                            listener.getResult(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty array reports null. A failed request also reports null through
                    // resSuccessFailure, so null covers both "nothing stored" and an error.
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }

            }

            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long arg0, long arg1, boolean arg2) {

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
     * Saves the buy-success message setting. Unlike updateWeChatTemplte, no line-break escaping is
     * applied to the set. Only code 1 reports true.
     */
    @Override
    public Callback.Cancelable updateWeChatBuySuccessMsgSet(WeChatBuySuccessMsgSet set, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "weChatBuySuccessMsgSetWebService", "updateWeChatBuySuccessMsgSet", set);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (result != null) {
                    Log.i("jsonSuccess", result.toString());
                    try {
                        // As in updateWeChatTemplte, only code 1 counts as success.
                        if (result.getInt("code") == 1) {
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
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long arg0, long arg1, boolean arg2) {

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
     * Creates a buy-success message setting. It has the same request shape and result rule as
     * updateWeChatBuySuccessMsgSet, differing only in the server method name.
     */
    @Override
    public Callback.Cancelable insertWeChatBuySuccessMsgSet(WeChatBuySuccessMsgSet set, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "weChatBuySuccessMsgSetWebService", "insertWeChatBuySuccessMsgSet", set);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (result != null) {
                    Log.i("jsonSuccess", result.toString());
                    try {
                        if (result.getInt("code") == 1) {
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
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long arg0, long arg1, boolean arg2) {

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
     * Fetches the buy-success setting for one company, shop and account. The listener receives the
     * first row, or null.
     */
    @Override
    public Callback.Cancelable selectWeChatBuySuccessMsgSet(String companyId, String shopId, String accountId, final boolean showProgress, final IInterFace.IQueryWeChatBuySuccessMsgSetLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams param = new PostRequestParams();
        param.setCid(companyId);
        param.setSid(shopId);
        // The account id travels in the setid field, as in selectWeChatMsgTemplte.
        param.setSetid(accountId);
        final HttpRequest request = new HttpRequest("xxtx_wc", "weChatBuySuccessMsgSetWebService", "selectWeChatBuySuccessMsgSet", param);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray result) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", result.toString());
                Gson gson = new Gson();
                if (result != null && result.length() > 0) {
                    try {
                        // Only the first row is converted. Rows after it are ignored.
                        WeChatBuySuccessMsgSet setBean = gson.fromJson(result.getJSONObject(0).toString(), WeChatBuySuccessMsgSet.class);
                        if (listener != null) {
                            listener.getResult(setBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty array gives null, the same value a failed request gives.
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long arg0, long arg1, boolean arg2) {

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
     * Updates an other-detail entry of a good. This uses the array listener, and success is judged
     * only by an array response arriving.
     */
    @Override
    public Callback.Cancelable updateGoodOtherDetail(OtherFuntionTypeBean bean, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "goodsWebService", "updateGoodOtherDetail", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray result) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // The response body is not examined here. Any array response reports true.
                if (listener != null) {
                    listener.getResult(true);
                }
            }

            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(false);
                }
            }

            @Override
            public void onLoading(long arg0, long arg1, boolean arg2) {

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
     * Deletes an other-detail entry of a good. The success rule is the same as in
     * updateGoodOtherDetail: any array response reports true.
     */
    @Override
    public Callback.Cancelable deleteGoodOtherDetail(OtherFuntionTypeBean bean, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "goodsWebService", "deleteGoodOtherDetail", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray result) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(true);
                }
            }

            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(false);
                }
            }

            @Override
            public void onLoading(long arg0, long arg1, boolean arg2) {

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
     * Inserts an other-detail entry of a good. The success rule is the same as in
     * updateGoodOtherDetail.
     */
    @Override
    public Callback.Cancelable insertGoodOtherDetail(OtherFuntionTypeBean bean, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "goodsWebService", "insertGoodOtherDetail", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray result) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(true);
                }
            }

            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(false);
                }
            }

            @Override
            public void onLoading(long arg0, long arg1, boolean arg2) {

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
     * Fetches the other-detail rows of one good. The listener receives a list built row by row, or
     * null.
     */
    @Override
    public Callback.Cancelable selectGoodOtherDetail(String companyId, String shopId, String goodId, final boolean showProgress,
                                                     final IInterFace.IGoodOtherDetailListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams param = new PostRequestParams();
        param.setSid(shopId);
        param.setCid(companyId);
        // The goods id travels in the type field of the params.
        param.setType(goodId);
        final HttpRequest request = new HttpRequest("xxtx_wc", "goodsWebService", "selectGoodOtherDetail", param);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray result) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                List<OtherFuntionTypeBean> list = new ArrayList<>();
                if (result != null && result.length() > 0) {
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            // A row that fails to parse is skipped, so the list can be shorter
                            // than the array. For example, three rows with one unreadable row give
                            // a list of two.
                            list.add(new OtherFuntionTypeBean(result.getJSONObject(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Every parsed row is delivered at once, after the loop finishes.
                    if (listener != null) {
                        listener.getResult(list);
                    }
                } else {
                    // An empty or missing array reports null, not an empty list. Callers must
                    // check for null before iterating.
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onLoading(long arg0, long arg1, boolean arg2) {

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
     * Inserts a goods type. Unlike the other-detail methods, this reads a JSON object and checks
     * its code field.
     */
    @Override
    public Callback.Cancelable insertGoodType(GoodsFunctionTypeBean bean, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "goodsWebService", "insertGoodType", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (result != null) {
                    try {
                        // Only code 1 reports true to the listener.
                        if (result.getInt("code") == 1) {
                            if (listener != null) {
                                listener.getResult(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A missing response object reports false.
                    if (listener != null) {
                        listener.getResult(false);
                    }
                }
            }

            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
                listener.getResult(false);
            }

            @Override
            public void onLoading(long arg0, long arg1, boolean arg2) {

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
