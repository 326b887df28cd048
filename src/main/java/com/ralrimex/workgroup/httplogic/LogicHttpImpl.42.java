package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.BusinessFactBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.customer.beans.DiscountsReceiveBean;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeDetailBean;
import com.ralrimex.workgroup.redbag.beans.RedbagRelayRewardBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Implements the LogicHttp calls. Every method follows one pattern. It may open the shared
 * progress dialog, then builds an HttpRequest from three strings and a parameter bean, posts it to
 * PostRequest.HOST_POST_IP, and returns its Cancelable. The context field must be set before any
 * call, because the toasts, the strings and the dialog all use it.
 */
public class LogicHttpImpl implements LogicHttp {
    /**
     * Shared by every method. A call with showDialog true replaces whatever dialog an earlier call
     * left here.
     */
    public ProgressDialog progressDialog;
    private String serverUrl = "http://www.server.example/ConversionServer/post";
    private Context context;
    private String cachedString;

    /**
     * Loads relay rewards for kid and type. The listener gets the parsed list, or null on failure
     * or when the reply is empty or null.
     */
    @Override
    public Callback.Cancelable selectRedbagRelayRewards(String sid, final String kid, String type, String cid, final boolean showDialog, final IInterFace.IRelayRewardsLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", this.context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams mParams = new PostRequestParams();
        mParams.setCid(cid);
        mParams.setSid(sid);
        mParams.setKid(kid);
        mParams.setType(type);
        HttpRequest request = new HttpRequest("xxtx_wc", "redBagsRewardWebService", "selectRedbagRelayRewardBykidAndType", mParams);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            // Failure gives the listener null, the same value an empty reply gives. The caller
            // cannot tell the two apart.
            @Override
            public void resSuccessFailure(String str) {

                Toast.makeText(context, str, Toast.LENGTH_LONG).show();

                if (listener != null) {
                    listener.getResult(null);
                }
                // Guarded by showDialog, so a call that opened no dialog does not close the one
                // held in the shared field.
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray json) {

                // Dialog.cancel() also dismisses the dialog, so the dismiss listener set below
                // runs after a normal finish too.
                if (showDialog) {
                    progressDialog.cancel();
                }

                Log.i("jsonSuccess", json.toString());

                List<RedbagRelayRewardBean> beans = new ArrayList<RedbagRelayRewardBean>();

                if (json != null && json.length() > 0) {
                    try {
                        for (int index = 0; index < json.length(); index++) {
                            beans.add(new RedbagRelayRewardBean(json.b(index)));
                        }

                    } catch (JSONException e) {
                        // A parse error stops the loop but does not skip the callback below. The
                        // listener gets the beans built before the bad element, e.g. the first
                        // three when the fourth of five fails.
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(beans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // Network errors take the same path as server failures. The localized
                // http_exception text is shown, and error and msg are dropped.
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });


        // Back closes the dialog because it is cancelable, but a touch outside does not. Any way
        // of closing it runs onDismiss, which cancels the request, so closing the dialog is how
        // the user aborts the call.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 可取消
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        // The Cancelable is returned whether or not a dialog was shown, so a caller with
        // showDialog false can still abort the call.
        return request.getCancelable();
    }


    /**
     * Inserts a customer role. The listener gets true only when the reply's code is 1. It gets
     * false for any other code, a null reply or a network failure.
     */
    @Override
    public Callback.Cancelable addCustomerRole(String cid, String name, String creator, String levelId, final boolean showDialog, final IInterFace.IOkOrFailureLisenter lisenter) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", this.context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams mParams = new PostRequestParams();
        mParams.setCid(cid);
        mParams.setName(name);
        mParams.setCreator(creator);
        mParams.setLevelid(levelId);
        HttpRequest request = new HttpRequest("xxtx_wc", "consumerRoleWebService", "insertConsumerRole", mParams);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String str) {
                // Toast first, then false to the listener, then the dialog closes. A toast raised
                // by the listener appears after this one.
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                if (lisenter != null) {
                    lisenter.getResult(false);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            // The dialog is closed before the reply is parsed, so even a reply that fails to parse
            // ends the wait.
            @Override
            public void onSuccess(JSONObject json) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                if (json != null) {
                    Log.i("jsonSuccess", json.toString());
                    try {
                        if (json.getInt("code") == 1) {
                            if (lisenter != null) {
                                lisenter.getResult(true);
                            }
                        } else {
                            if (lisenter != null) {
                                lisenter.getResult(false);
                            }
                        }
                    } catch (JSONException e) {
                        // If getInt throws here, the listener is never called for this request.
                        e.printStackTrace();
                    }
                } else {
                    if (lisenter != null) {
                        lisenter.getResult(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 可取消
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
     * Unlike the other list queries, an empty or null reply gives an empty list, not null. Null
     * still means failure.
     */
    @Override
    public Callback.Cancelable selectNormalConsumer(String cid, String sid, final boolean showDialog, final IInterFace.ICustomerListener lisenter) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", this.context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams mParams = new PostRequestParams();
        mParams.setCid(cid);
        mParams.setSid(sid);
        HttpRequest request = new HttpRequest("xxtx_wc", "consumerWebService", "selectNormalConsumer", mParams);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                if (lisenter != null) {
                    lisenter.getResult(null);
                }
                if (showDialog) {
                    // Closing the dialog here also fires its dismiss listener, which cancels a
                    // request that has already finished.
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray json) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<CustomerBean> beans = new ArrayList<CustomerBean>();

                if (json != null && json.length() > 0) {
                    try {
                        // Each element becomes one CustomerBean, in reply order.
                        for (int index = 0; index < json.length(); index++) {
                            beans.add(new CustomerBean(json.b(index)));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (lisenter != null) {
                        lisenter.getResult(beans);
                    }
                } else {
                    // Empty list here, so callers can iterate without a null check on this path.
                    if (lisenter != null) {
                        lisenter.getResult(new ArrayList<CustomerBean>());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 可取消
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
     * The bean itself is sent as the parameters, and the reply is read as an array of schemes.
     */
    @Override
    public Callback.Cancelable insertConsumerMarkingScheme(MaketingSchemeDetailBean bean, final boolean showDialog, final IInterFace.ISchemeLisenter lisenter) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", this.context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        HttpRequest request = new HttpRequest("xxtx_wc", "consumerMarkingSchemeWebService", "insertConsumerMarkingScheme", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            // The listener is not called on failure, so only the toast reports it.
            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();

                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray json) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<MaketingSchemeDetailBean> beans = new ArrayList<MaketingSchemeDetailBean>();

                if (json != null && json.length() > 0) {
                    try {
                        for (int index = 0; index < json.length(); index++) {
                            // Each element becomes one MaketingSchemeDetailBean, in reply order.
                            beans.add(new MaketingSchemeDetailBean(json.b(index)));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (lisenter != null) {
                        lisenter.getResult(beans);
                    }
                } else {
                    // An empty or null reply gives the listener null.
                    if (lisenter != null) {
                        lisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 可取消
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
     * The listener is only ever called with true. Any other code shows the server's message
     * instead. A null reply or a network failure never reaches the listener.
     */
    @Override
    public Callback.Cancelable updateConsumerMarkingScheme(MaketingSchemeDetailBean bean, final boolean showDialog, final IInterFace.IOkOrFailureLisenter lisenter) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", this.context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        HttpRequest request = new HttpRequest("xxtx_wc", "consumerMarkingSchemeWebService", "updateConsumerMarkingScheme", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());

                if (json != null) {
                    try {
                        int number = json.getInt("code");
                        String message = json.h("message");
                        if (number == 1) {
                            if (lisenter != null) {
                                lisenter.getResult(true);
                            }
                        } else {
                            // The server's message becomes the toast text. resSuccessFailure
                            // cancels the dialog again, and closing a dialog that is already
                            // closed does nothing further.
                            resSuccessFailure(message);
                        }
                    } catch (JSONException e) {
                        // A JSONException here leaves the listener uncalled, as on every failure
                        // in this method.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 可取消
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
     * Queries schemes by the given filters. Failure only toasts and closes the dialog, and the
     * listener is not called. Success gives the list, or null for an empty reply.
     */
    @Override
    public Callback.Cancelable selectConsumerMarkingScheme(String sid, String cmsid, String cid, String consumer, String name, String creator, final boolean showDialog, final IInterFace.ISchemeLisenter lisenter) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", this.context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams mParams = new PostRequestParams();
        mParams.setSid(sid);
        mParams.setCmsid(cmsid);
        mParams.setCid(cid);
        mParams.setName(name);
        mParams.setConsumer(consumer);
        mParams.setCreator(creator);

        HttpRequest request = new HttpRequest("xxtx_wc", "consumerMarkingSchemeWebService", "selectConsumerMarkingScheme", mParams);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            // Unlike most methods here, failure does not notify the listener.
            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();

                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray json) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<MaketingSchemeDetailBean> beans = new ArrayList<MaketingSchemeDetailBean>();

                if (json != null && json.length() > 0) {
                    try {
                        // Same parsing as insertConsumerMarkingScheme. A parse error gives the
                        // beans built before it.
                        for (int index = 0; index < json.length(); index++) {
                            beans.add(new MaketingSchemeDetailBean(json.b(index)));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (lisenter != null) {
                        lisenter.getResult(beans);
                    }
                } else {
                    if (lisenter != null) {
                        lisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 可取消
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
     * Loads received discounts for the user. The listener gets null on failure and on an empty
     * reply, and the parsed list otherwise.
     */
    @Override
    public Callback.Cancelable selectDiscountsReceive(String cid, String sid, String username, final boolean showDialog, final IInterFace.IDiscountsReceiveLisenter lisenter) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", this.context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams mParams = new PostRequestParams();
        mParams.setCid(cid);
        mParams.setSid(sid);
        mParams.setUsername(username);
        HttpRequest request = new HttpRequest("xxtx_wc", "discountsReceiveWebService", "selectDiscountsReceive", mParams);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();

                if (lisenter != null) {
                    lisenter.getResult(null);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray json) {

                if (showDialog) {
                    progressDialog.cancel();
                }

                Log.i("jsonSuccess", json.toString());

                List<DiscountsReceiveBean> beans = new ArrayList<DiscountsReceiveBean>();

                if (json != null && json.length() > 0) {
                    try {
                        for (int index = 0; index < json.length(); index++) {
                            // Each element becomes one DiscountsReceiveBean, in reply order.
                            beans.add(new DiscountsReceiveBean(json.b(index)));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (lisenter != null) {
                        lisenter.getResult(beans);
                    }
                } else {
                    if (lisenter != null) {
                        lisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });


        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 可取消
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
     * Loads business facts for the consumer. The listener gets null on failure and on an empty
     * reply. A parse error gives the beans built before it.
     */
    @Override
    public Callback.Cancelable selectBusinessFactCardConsumer(String cid, String sid, String consumer,
                                                              final boolean showDialog, final IInterFace.IBusinessFactListener callback) {

        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", this.context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setConsumer(consumer);
        HttpRequest request = new HttpRequest("xxtx_wc", "businessFactWebService", "selectBusinessFact", params);

        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            // Failure gives the listener null before the dialog is closed. A listener that shows
            // its own UI therefore runs while the dialog is still up.
            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();

                if (callback != null) {
                    callback.getResult(null);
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

                List<BusinessFactBean> beans = new ArrayList<>();

                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        for (int index = 0; index < jsonArray.length(); index++) {
                            // Each element becomes one BusinessFactBean, in reply order.
                            beans.add(new BusinessFactBean(jsonArray.b(index)));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.getResult(beans);
                    }
                } else {
                    if (callback != null) {
                        callback.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {

                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });


        if (progressDialog != null) {//取消网络请求

            progressDialog.setCancelable(true);// 可取消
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
     * Looks up consumers with their cards. The results are built as CustomerBean, like
     * selectNormalConsumer. Unlike that method, an empty reply gives null here.
     */
    @Override
    public Callback.Cancelable selectConsumerAndCard(String cid, String sid, String me,
                                                     String id, String ctid, String username,
                                                     final boolean showDialog, final IInterFace.ISelectConsumerAndCardListener callback) {

        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", this.context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setMe(me);
        params.setId(id);
        params.setCtid(ctid);
        params.setUsername(username);
        HttpRequest request = new HttpRequest("xxtx_wc", "consumerAndCardWebService",
                "selectConsumerAndCard", params);

        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {


            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            // Same failure contract as the other list queries: toast, null to the callback, then
            // the dialog is closed.
            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();

                if (callback != null) {
                    callback.getResult(null);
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

                List<CustomerBean> beans = new ArrayList<>();

                // A null or empty array falls through to the null result below.
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        for (int index = 0; index < jsonArray.length(); index++) {
                            beans.add(new CustomerBean(jsonArray.b(index)));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.getResult(beans);
                    }

                } else {
                    if (callback != null) {
                        callback.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));

            }
        });


        // Attached after the request is started, and it reads the shared field rather than
        // showDialog.
        if (progressDialog != null) {

            progressDialog.setCancelable(true);// 可取消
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
