package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.CardItemDurationBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Each method builds one web service call under "xxtx_wc" with method 1 and runs it
 * asynchronously. The method returns at once with the request's Cancelable. Results reach the
 * caller only through the given listener.
 */
public class LogicHttpImpl implements LogicHttp {
    private Context context;
    private String cachedString;
    private String serverUrl = "http://www.dataserver.example/ConversionServer/post";
    /**
     * Holds only the dialog most recently shown by any method here, because each call that shows
     * progress replaces it. The callbacks read this field when they run, not when their request
     * started.
     */
    public ProgressDialog progressDialog;

    /**
     * Asks the server to delete the organization given by eoid within company cid. The listener
     * gets true only when the response carries a "code" of 1.
     */
    @Override
    public Callback.Cancelable deleteDepartment(String cid, String eoid,
                                                final boolean showProgress,
                                                final IInterFace.IOkOrFailureLisenter listener) {
        // When showProgress is false no dialog is created, and every cancel() call below is
        // guarded by the same flag.
        if (showProgress) {
            progressDialog = ProgressDialog
                    .show(context, "", context.getString(R.string.submit), ResourceUtil
                            .getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setEoid(eoid);
        params.setCid(cid);

        final HttpRequest request = new HttpRequest("xxtx_wc", "enterpriseOrganizationWebService", "deleteEnterpriseOrganization", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // A null response body counts as failure.
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        // A "code" of 1 reports true. Any other value reports false.
                        if (jsonObject.d("code") == 1) {
                            listener.getResult(true);
                        } else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        // If "code" cannot be read, the exception is only printed and the listener
                        // receives no result for this request.
                        e.printStackTrace();
                    }
                } else {
                    listener.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable err, String msg) {
                // Network failures go through resSuccessFailure, so the user sees the generic
                // exception message and the listener receives false.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }
        });
        // The back key closes the dialog, while touches outside it are ignored. Any dismissal,
        // including the cancel() calls in the callbacks, runs the listener below and cancels the
        // request.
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
        // Callers can keep this handle to abort the request without going through the dialog.
        return request.getCancelable();
    }

    /**
     * Fetches the members of company cid that belong to no organization, as MemberBean objects.
     */
    @Override
    public Callback.Cancelable QueryFreeMemberByCid(String cid,
                                                    final boolean showProgress,
                                                    final IInterFace.QueryFreeMemberListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog
                    .show(context, "", context.getString(R.string.submit), ResourceUtil
                            .getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);

        final HttpRequest request = new HttpRequest("xxtx_wc", "enterpriseMemberWebService", "selectEnterpriseMemberByNoOrg", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // A null or empty array is reported as null, never as an empty list.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<MemberBean> ls = new ArrayList<MemberBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each row is parsed in its own try. A row that fails is dropped and later
                        // rows are still read, so the list can be shorter than the array.
                        try {
                            ls.add(new MemberBean(jsonArray.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(ls);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable err, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            // Network failure also reports null, so callers cannot tell it apart from an empty
            // result by the value alone.
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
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
     * Sends the whole beans object as the request parameters. Success requires a "code" of 1, as
     * in deleteDepartment.
     */
    @Override
    public Callback.Cancelable updateWechatFuns(final WechatFunsBeans beans, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog
                    .show(context, "", context.getString(R.string.submit), ResourceUtil
                            .getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "weChatFunsWebService", "updateWeChatFuns", beans);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.d("code") == 1) {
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
            public void onFailure(Throwable err, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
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
     * Searches companies by name. This dialog uses a different wait message and no text color.
     */
    @Override
    public Callback.Cancelable QueryWorkGroupByName(String name, final boolean showProgress, final IInterFace.IQueryUserWorkGroupsLisenter listener) {

        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
        }
        PostRequestParams params = new PostRequestParams();
        params.setName(name);
        final HttpRequest request = new HttpRequest("xxtx_wc", "companyWebService", "selectCompanyByName", params);
        request.setMethod(1);
        // Unlike the other methods in this class, this call posts to HttpPostManager.BASE_POST_API
        // rather than PostRequest.HOST_POST_IP.
        request.setUrl(HttpPostManager.BASE_POST_API);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                // The dialog stays open while the listener runs and is closed after it returns.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<CompanyBean> ls = new ArrayList<CompanyBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            ls.add(new CompanyBean(jsonArray.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(ls);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable err, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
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
     * Looks up card items by any combination of the given filters, which are all passed as
     * received.
     */
    @Override
    public Callback.Cancelable selectCardItemByAny(String id, String ctid, String sid,
                                                   String cid, String cardnumber, String cardopen,
                                                   final boolean showProgress,
                                                   final IInterFace.ISelectCardItemByAnyListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog
                    .show(context, "", context.getString(R.string.submit), ResourceUtil
                            .getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setId(id);
        params.setCtid(ctid);
        params.setSid(sid);
        params.setCid(cid);
        // The card number travels in the name field of the parameters.
        params.setName(cardnumber);
        params.setCardopen(cardopen);

        final HttpRequest request = new HttpRequest("xxtx_wc", "cardItemWebService", "selectCardItemByAny", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                List<CardItemBean> items = new ArrayList<CardItemBean>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    // One try wraps the whole loop. The first row that fails to parse stops the
                    // loop, and the listener still receives the rows read before it. For example,
                    // a failure at row 3 of 5 delivers rows 0 to 2.
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            items.add(new CardItemBean(jsonArray.b(i)));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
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
            public void onFailure(Throwable err, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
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
     * Deletes the card item given by cid, sid and ctid.
     */
    @Override
    public Callback.Cancelable deleteCardItem(String cid, String sid, String ctid,
                                              final boolean showProgress,
                                              final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog
                    .show(context, "", context.getString(R.string.submit), ResourceUtil
                            .getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        params.setCtid(ctid);
        final HttpRequest request = new HttpRequest("xxtx_wc", "cardItemWebService", "deleteCardItem", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            // The response body is not inspected. Any successful response reports true, whatever
            // the array holds.
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(true);
                }
            }

            @Override
            public void onFailure(Throwable err, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(false);
                }
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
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
     * Queries stores with the given filters. isstoreonly is sent as a string exactly as received.
     */
    @Override
    public Callback.Cancelable selectStore(String cid, String sid, String name,
                                           String responsible, String manager, String isstoreonly,
                                           final boolean showProgress,
                                           final IInterFace.QueryStoresListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog
                    .show(context, "", context.getString(R.string.submit), ResourceUtil
                            .getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setName(name);
        params.setResponsible(responsible);
        params.setManager(manager);
        params.setIsStoreOnly(isstoreonly);
        final HttpRequest request = new HttpRequest("xxtx_wc", "storeWebService", "selectStore", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // An empty or null result reports null. Rows that fail to parse are skipped one by
                // one.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<StoreBean> list = new ArrayList<StoreBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            list.add(new StoreBean(jsonArray.b(i)));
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
            public void onFailure(Throwable err, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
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
     * Fetches card item durations for company cid and store sid.
     */
    @Override
    public Callback.Cancelable selectCardItemDurationBean(String cid, String sid,
                                                          final boolean showProgress,
                                                          final IInterFace.IGetCardItemDurationBeanLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog
                    .show(context, "", context.getString(R.string.submit), ResourceUtil
                            .getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        final HttpRequest request = new HttpRequest("xxtx_wc", "cardItemDurationWebService", "selectCardItemDurationByAny", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // The raw array is logged only when it is present.
                if (jsonArray != null) {
                    Log.i("jsonSuccess", jsonArray.toString());
                }
                List<CardItemDurationBean> ls = new ArrayList<CardItemDurationBean>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    // As in selectCardItemByAny, a parse failure ends the loop and the rows read
                    // so far are still delivered.
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ls.add(new CardItemDurationBean(jsonArray.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(ls);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable err, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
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
     * This method has no showProgress flag, so it always shows a dialog and every callback cancels
     * it.
     */
    @Override
    public Callback.Cancelable QueryGoodsType(String cid, String gtid, String name, final IInterFace.QueryGoodsTypeListener listener) {
        progressDialog = ProgressDialog
                .show(context, "", context.getString(R.string.submit), ResourceUtil
                        .getColorById(R.color.font_color_orange));
        PostRequestParams params = new PostRequestParams();
        params.setId(gtid);
        params.setName(name);
        params.setCid(cid);
        final HttpRequest request = new HttpRequest("xxtx_wc", "goodsTypeWebService", "selectGoodsType", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {


            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                progressDialog.cancel();
                // Rows that fail to parse are skipped one by one, as in selectStore.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<GoodsTypeBean> list = new ArrayList<GoodsTypeBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            list.add(new GoodsTypeBean(jsonArray.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(list);
                    }
                } else {
                    // An empty result also shows the "no data" toast before the listener receives
                    // null. resSuccessFailure cancels the dialog that the line above already
                    // cancelled.
                    resSuccessFailure(context.getString(R.string.not_datas));
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable err, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            // Unlike the other handlers in this class, this one never calls the listener. On
            // network failure the caller gets only the toast and no result.
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                progressDialog.cancel();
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
