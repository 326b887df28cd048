package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.CardItemGoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.beans.DutyBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Each method names a web service and an operation on an HttpRequest and can show a progress
 * dialog. It returns the request's Cancelable so the caller can abort it. Results reach the
 * listener the method takes.
 */
public class LogicHttpImpl implements LogicHttp {
    private Context context;
    private String cachedString;
    private String serverUrl = "http://www.server.example/ConversionServer/post";
    /**
     * Shared by every method. Each call with showProgress true replaces it, so only the most
     * recent dialog is held here.
     */
    public ProgressDialog progressDialog;

    /**
     * Inserts a consumer memo. The listener gets true only for code 1 and false for another code,
     * a null body or a failed request.
     */
    @Override
    public Callback.Cancelable insertConsumerMemo(ConsumerMemoBean consumerMemoBean,
                                                  final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc",
                "consumerMemoWebService", "insertConsumerMemo", consumerMemoBean);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String jsonFailure) {
                Toast.makeText(context, jsonFailure, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Closed before parsing, so the dialog goes away even when the body is null or
                // parsing throws.
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    // If "code" is missing or not an integer, getInt throws and the listener gets
                    // no result at all.
                    try {

                        if (jsonObject.getInt("code") == 1) {
                            // This line calls the listener without a null check, unlike
                            // resSuccessFailure. A caller whose request can reach this point needs
                            // to pass a non-null listener.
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
            public void onFailure(Throwable arg0, String arg1) {
                // Transport errors reuse the server-failure path with a fixed message, so the
                // listener sees false in both cases.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
        // This reads the shared field, not showProgress. When showProgress is false, a dialog left
        // by an earlier call may still be here and receives this request's dismiss listener.
        if (progressDialog != null) {
            // The back key closes the dialog and, through the dismiss listener, aborts the
            // request.
            progressDialog.setCancelable(true);
            // A touch outside the dialog neither closes it nor aborts the request.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dialog.cancel() also dismisses, so this runs from the cancel() calls in the
                    // callbacks above, not only when the user backs out.
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Adds an enterprise member. The listener receives the members the server returns, or null.
     */
    @Override
    public Callback.Cancelable AddEmployee(MemberBean beans, final boolean showProgress,
                                           final IInterFace.AddEmployeeListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc",
                "enterpriseMemberWebService", "insertEnterpriseMember", beans);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        int code = jsonObject.getInt("code");
                        JSONArray datas = jsonObject.e("datas");
                        List<MemberBean> list = new ArrayList<>();
                        // Case order does not affect matching. Codes 1 and 2 both deliver the
                        // parsed members, code 2 also shows a toast, and any other code shows the
                        // server message.
                        switch (code) {
                            case 1:
                                // An absent or empty "datas" yields null, never an empty list.
                                if (datas == null || datas.length() <= 0) {
                                    if (listener != null) {
                                        listener.getResult(null);
                                    }
                                    break;
                                }
                                for (int i = 0; i < datas.length(); i++) {
                                    list.add(new MemberBean(datas.b(i)));
                                }
                                if (listener != null) {
                                    listener.getResult(list);
                                }

                                break;
                            default:
                                // In this listener resSuccessFailure only toasts and closes the
                                // dialog, so the call below is the only result delivery.
                                resSuccessFailure(jsonObject.h("message"));
                                if (listener != null) {
                                    listener.getResult(null);
                                }
                                break;
                            case 2:
                                if (datas == null || datas.length() <= 0) {
                                    if (listener != null) {
                                        listener.getResult(null);
                                    }
                                } else {
                                    for (int i = 0; i < datas.length(); i++) {
                                        list.add(new MemberBean(datas.b(i)));
                                    }
                                    if (listener != null) {
                                        listener.getResult(list);
                                    }
                                }
                                // Shown after the listener already has the list, so code 2 returns
                                // the members and then shows the over-limit toast.
                                resSuccessFailure(context.getString(com.ralrimex.wq.message.R.string.exceeds_the_maximum));
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
            }

            @Override
            public void resSuccessFailure(String jsonFailure) {
                // Unlike the other methods, this resSuccessFailure does not call the listener.
                Toast.makeText(context, jsonFailure, Toast.LENGTH_LONG).show();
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
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Updates an enterprise member from the whole bean. Results follow the same rules as
     * insertConsumerMemo.
     */
    @Override
    public Callback.Cancelable updateWorkGroupUserInfo(MemberBean bean,
                                                       final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The marker is appended at most once. contains() keeps repeated submits from stacking it,
        // so "Li" becomes "Li&noinvalid" and a second call leaves it unchanged. This edits the
        // caller's bean in place, and the request carries the changed name.
        if (bean.isNoinvalidDuty()) {
            if (!bean.getName().contains("&noinvalid")) {
                bean.setName(bean.getName() + "&noinvalid");
            }
        }

        final HttpRequest httpRequest = new HttpRequest("xxtx_wc",
                "enterpriseMemberWebService", "updateEnterpriseMember", bean);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String jsonFailure) {
                Toast.makeText(context, jsonFailure, Toast.LENGTH_LONG).show();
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
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {

                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable arg0, String arg1) {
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
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Same service and operation as the bean overload, but the body carries only cid, username and
     * status.
     */
    @Override
    public Callback.Cancelable updateWorkGroupUserInfo(String username, String cid, String status,
                                                       final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setUsername(username);
        params.setStatus(status);

        final HttpRequest httpRequest = new HttpRequest("xxtx_wc",
                "enterpriseMemberWebService", "updateEnterpriseMember", params);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String jsonFailure) {
                Toast.makeText(context, jsonFailure, Toast.LENGTH_LONG).show();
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
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {

                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable arg0, String arg1) {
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
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Queries consumer rebates for the given cid, sid and goodsId. The listener gets true with the
     * list, or false with null.
     */
    @Override
    public Callback.Cancelable selectConsumerRebate(String cid, String sid, String goodsId,
                                           final boolean showProgress,
                                           final IInterFace.ICustomerRebateIsSuccessListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        params.setGoodsid(goodsId);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc",
                "consumerRebateWebService", "selectConsumerRebate", params);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String jsonFailure) {
                Toast.makeText(context, jsonFailure, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false, null);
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
                List<ConsumerRebateBean> beans = new ArrayList<>();
                // An absent or empty array reports false with a null list, never an empty one.
                if (jsonArray != null && jsonArray.length() > 0) {
                    // The try wraps the whole loop. A bad element stops parsing, and the listener
                    // still gets true with only the elements read before it.
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            beans.add(new ConsumerRebateBean(jsonArray.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(true, beans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(false, null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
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
                    httpRequest.getCancelable().cancel();
                }
            });
        }

        return httpRequest.getCancelable();
    }


    /**
     * Inserts card item goods in one request. The listener gets true only for code 1.
     */
    @Override
    public Callback.Cancelable insertCardItemGoods(List<CardItemGoodsBean> goods, final boolean showProgress,
                                          final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // A List<CardItemGoodsBean> is not a List<Object>, so the goods are copied into a new list
        // to fit this constructor. The caller's list is left as it was.
        List<Object> beans = new ArrayList<>();
        beans.addAll(goods);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc",
                "cardItemGoodsWebService", "insertCardItemGoods", beans, null);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String jsonFailure) {
                Toast.makeText(context, jsonFailure, Toast.LENGTH_LONG).show();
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
                if (jsonObject != null) {
                    try {
                        // Any code other than 1 leads to no listener call.
                        if (jsonObject.getInt("code") == 1) {
                            if (listener != null) {
                                listener.getResult(true);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
                // resSuccessFailure has already called the listener with false just above.
                listener.getResult(false);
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
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Updates card item goods. Results follow the same rules as insertCardItemGoods.
     */
    @Override
    public Callback.Cancelable updateCardItemGoods(List<CardItemGoodsBean> goods, final boolean showProgress,
                                          final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // Copied into a List<Object> for the same generics reason as in insertCardItemGoods.
        List<Object> beans = new ArrayList<>();
        beans.addAll(goods);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc",
                "cardItemGoodsWebService", "updateCardItemGoods", beans, null);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String jsonFailure) {
                Toast.makeText(context, jsonFailure, Toast.LENGTH_LONG).show();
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
                if (jsonObject != null) {
                    try {
                        // Any code other than 1 leads to no listener call.
                        if (jsonObject.getInt("code") == 1) {
                            if (listener != null) {
                                listener.getResult(true);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
                listener.getResult(false);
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
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Queries the duties for a cid. The listener gets the parsed list, or null when nothing comes
     * back.
     */
    @Override
    public Callback.Cancelable selectEnterpriseDutyByCid(String cid, final boolean showProgress,
                                                final IInterFace.QueryStationListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc",
                "enterpriseDutyWebService", "selectEnterpriseDutyByCid", params);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.setMethod(1);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // No data yields null, not an empty list.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<DutyBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The try sits inside the loop, so a bad element is skipped and the
                        // remaining ones are still returned.
                        try {
                            list.add(new DutyBean(jsonArray.b(i)));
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
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            // Only toasts and closes the dialog. After a failed request the listener gets no
            // result.
            @Override
            public void resSuccessFailure(String jsonFailure) {
                Toast.makeText(context, jsonFailure, Toast.LENGTH_LONG).show();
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
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Same request and parsing as selectEnterpriseDutyByCid, with a name sent alongside the cid.
     */
    public Callback.Cancelable selectEnterpriseDutyByName(String cid, String name,
                                                 final boolean showProgress,
                                                 final IInterFace.QueryStationListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setName(name);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc",
                "enterpriseDutyWebService", "selectEnterpriseDutyByName", params);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.setMethod(1);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // No data yields null, not an empty list.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<DutyBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A bad element is skipped, and the others are still delivered.
                        try {
                            list.add(new DutyBean(jsonArray.b(i)));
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
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            // Only toasts and closes the dialog. After a failed request the listener gets no
            // result.
            @Override
            public void resSuccessFailure(String jsonFailure) {
                Toast.makeText(context, jsonFailure, Toast.LENGTH_LONG).show();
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
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }
}
