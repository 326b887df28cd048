package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemGoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.CardItemAssortmentBean;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 获取数据的http请求逻辑
 *
 */
public class LogicHttpImpl implements LogicHttp {

    /**
     * Used for toasts, string lookups and the progress dialog, so it must be a context that can
     * host a dialog.
     */
    private Context context;
    /**
     * Shared by every request method. Each call with showDialog true replaces this dialog. The
     * callbacks close whatever dialog the field holds when they run, which is not always the one
     * their own call opened.
     */
    public ProgressDialog progressDialog;
    private String serverUrl = "http://www.server.example/ConversionServer/post";


    private String cachedString;

    /**
     * 根据card_item_id和sid查询所有销售项物品
     *
     * @param cid
     * @param sid
     * @param ctid
     * @param id
     */
    @Override
    public Callback.Cancelable selectCardItemGoods(final String cid, final String sid, final String ctid, final String id,
                                                   final boolean showDialog, final IInterFace.ISelectCardItemGoodsLisenter listener) {

        // The dialog is shown before the request starts so the screen is blocked from the moment
        // of submission. The listener gets null on network failure, and also when the server
        // returns a null or empty array. Otherwise it gets a non-null list.
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams pArgs = new PostRequestParams();
        pArgs.setCid(cid);
        pArgs.setSid(sid);
        pArgs.setCtid(ctid);
        pArgs.setId(id);

        final HttpRequest request = new HttpRequest("xxtx_wc",
                "cardItemGoodsWebService", "selectCardItemGoods",
                pArgs);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(Throwable arg0, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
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
                // A null or empty array is reported as null, not as an empty list. Callers must
                // treat null as "nothing found" as well as "failed".
                if (jsonArray != null && jsonArray.length() > 0) {

                    List<CardItemGoodsBean> listBean = new ArrayList<CardItemGoodsBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The try sits inside the loop, so an element that throws is skipped and
                        // parsing goes on. The list can be shorter than the array, or even empty,
                        // and is still delivered.
                        try {
                            JSONObject jsonItem = jsonArray.b(i);
                            CardItemGoodsBean cardItemGoods = new CardItemGoodsBean(jsonItem);
                            listBean.add(cardItemGoods);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(listBean);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }


            }
        });
        // Dismissing the dialog aborts the request through its Cancelable. The callbacks close the
        // dialog with cancel(), which also dismisses it, so this hook runs once the response has
        // been handled as well.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            // Cancelable is true, so the back key dismisses the dialog and aborts the request.
            // Touches outside are ignored, so a stray tap does not abort it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        // The same handle lets the caller abort the request when no dialog is shown.
        return request.getCancelable();
    }

    /**
     * 查询卡项类别
     *
     * @param sid
     * @param cid
     * @param name
     * @param listener
     */
    @Override
    public Callback.Cancelable selectCardItemAssortMentBean(final String sid, final String cid, final String name,
                                                            final boolean showDialog, final IInterFace.IGetCardItemAssorMentBeanLisenter listener) {


        // Same result rules as selectCardItemGoods: null on failure or on a null or empty array,
        // otherwise a list.
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams pArgs = new PostRequestParams();
        pArgs.setSid(sid);
        pArgs.setCid(cid);
        pArgs.setName(name);

        final HttpRequest request = new HttpRequest("xxtx_wc",
                "cardItemAssortmentWebService", "selectCardItemAssortmentByAny",
                pArgs);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }


            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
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

                JSONObject jsonItem;
                Log.i("jsonSuccess", jsonArray.toString());
                List<CardItemAssortmentBean> listBean = new ArrayList<CardItemAssortmentBean>();

                if (jsonArray != null && jsonArray.length() > 0) {
                    // Here the try wraps the whole loop. The first element that throws stops
                    // parsing, and the elements parsed before it are still delivered.
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonItem = jsonArray.b(i);

                            listBean.add(new CardItemAssortmentBean(jsonItem));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(listBean);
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
     * 根据客户的类型获取当前会员等级和商户递进等级
     *
     * @param sid
     * @param ctid
     * @param listener
     */
    @Override
    public Callback.Cancelable selectConsumerRebateByCtid(final String sid, final String ctid,
                                                          final boolean showDialog,
                                                          final IInterFace.ICustomerRebateIsSuccessListener listener) {

        // The listener's boolean is true only when the server code is 1. A failure, or any other
        // code, gives (false, null).
        if (showDialog) {

            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams pArgs = new PostRequestParams();

        pArgs.setSid(sid);
        pArgs.setCtid(ctid);

        final HttpRequest request = new HttpRequest("xxtx_wc",
                "consumerRebateWebService", "selectConsumerRebate",
                pArgs);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }


            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false, null);
                }
                if (showDialog) {

                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

                if (showDialog) {

                    progressDialog.cancel();
                }
                // If this check on "code" does not pass, the listener is never called for this
                // response.
                if (!jsonObject.j("code")) {
                    try {
                        int code = jsonObject.d("code");
                        // Code 1 is the only success value. Every other code is reported as
                        // (false, null).
                        if (code == 1) {
                            JSONArray jsonArray = jsonObject.e("datas");
                            List<ConsumerRebateBean> listBean=new ArrayList<ConsumerRebateBean>();
                            // An empty or missing "datas" under code 1 gives (true, null). This
                            // separates "succeeded with no rows" from a failure, which gives
                            // (false, null).
                            if (jsonArray != null && jsonArray.length() > 0) {

                                // A bad element ends the loop, and the rows parsed so far are
                                // delivered with true.
                                try {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonItem = jsonArray.b(i);

                                        listBean.add( new ConsumerRebateBean(jsonItem));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (listener != null) {
                                    listener.getResult(true, listBean);
                                }
                            } else {
                                if (listener != null) {
                                    listener.getResult(true, null);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.getResult(false, null);
                            }
                        }

                    } catch (JSONException e) {
                        // A JSONException while reading "code" or "datas" ends here without any
                        // listener call.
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
     * 根据cid查询会员等级
     *
     * @param cid
     * @param listener
     */
    @Override
    public Callback.Cancelable qureyCustomerLevelByCid(final String cid, final boolean showDialog, final IInterFace.ICustomerGroupListener listener) {


        // Same result rules as selectCardItemAssortMentBean: null on failure or on a null or empty
        // array, otherwise the parsed list.
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams pArgs = new PostRequestParams();
        pArgs.setCid(cid);

        final HttpRequest request = new HttpRequest("xxtx_wc",
                "consumerLevelWebService", "selectConsumerLevelByCid",
                pArgs);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }


            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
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
                JSONObject jsonItem;
                List<CustomerTypeBean> listBean = new ArrayList<CustomerTypeBean>();

                if (jsonArray != null && jsonArray.length() > 0) {

                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonItem = jsonArray.b(i);

                            listBean.add(new CustomerTypeBean(jsonItem));
                        }
                    } catch (JSONException e) {
                        // As in selectCardItemAssortMentBean, the first element that throws ends
                        // parsing, and earlier ones are kept.
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(listBean);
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
     * 添加卡项信息
     *
     * @param cardItemBean
     * @param listener
     */
    @Override
    public Callback.Cancelable addCardItem(final String type, final CardItemBean cardItemBean,
                                           final boolean showDialog, final IInterFace.iCardResultLisenter listener){

        // Unlike the other methods, the listener is called here without a null check, so callers
        // must pass one.
        if (showDialog) {

            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The card bean itself is sent as the request parameters, instead of a PostRequestParams
        // built field by field.
        final HttpRequest request = new HttpRequest("xxtx_wc",
                "cardItemWebService", "insertCardItem",
                cardItemBean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
                listener.getResult(null);
            }


            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                listener.getResult(null);
                if (showDialog) {

                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

                if (showDialog) {
                    progressDialog.cancel();
                }

                if (jsonObject != null) {
                    try {
                        int successInt = jsonObject.d("code");
                        //操作成功;
                        if (successInt == 1) {
                            JSONArray jsonArray = jsonObject.e("datas");
                            // Only the first element of "datas" is used, as the stored card item.
                            // Extra elements are ignored, and an empty array gives null.
                            if (jsonArray.length() > 0) {
                                JSONObject jsonItem = jsonArray.b(0);
                                CardItemBean bean =  new CardItemBean(jsonItem);
                                listener.getResult(bean);
                            }else {
                                listener.getResult(null);
                            }
                        } else {
                            listener.getResult( null);

                        }

                    } catch (JSONException e) {
                        // A parse error is reported as null, the same as a non-1 code or a null
                        // response. The listener always hears back.
                        e.printStackTrace();
                        listener.getResult( null);

                    }
                } else {
                    listener.getResult( null);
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
     * 根据card_item_assortment  id或者卡项类别名称查询卡项类别
     *
     * @param id
     * @param sid
     * @param cid
     * @param name
     * @param listener
     */
    @Override
    public Callback.Cancelable selectCardItemAssortmentByAny(final String id, final String sid, final String cid,
                                                             final String name,
                                                             final boolean showDialog,
                                                             final IInterFace.ISelectCardItemAssortmentByAnyListener listener) {
        // This version also filters by id and calls selectCardItemAssortments. Its result rules
        // match selectCardItemAssortMentBean, including keeping elements parsed before the first
        // one that throws.
        if (showDialog) {

            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams pArgs = new PostRequestParams();
        pArgs.setId(id);
        pArgs.setSid(sid);
        pArgs.setCid(cid);
        pArgs.setName(name);

        final HttpRequest request = new HttpRequest("xxtx_wc",
                "cardItemAssortmentWebService", "selectCardItemAssortments",
                pArgs);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));

            }


            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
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
                JSONObject jsonItem;
                List<CardItemAssortmentBean> listBean = new ArrayList<CardItemAssortmentBean>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonItem = jsonArray.b(i);

                            listBean.add(new CardItemAssortmentBean(jsonItem));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(listBean);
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
     * 商家后台对用户卡项用时天数设置
     *
     * @param cid
     * @param sid
     * @param duration
     * @param listener
     */
    @Override
    public Callback.Cancelable insertCardItemDurationBean(final String cid, final String sid, final String duration,
                                                          final boolean showDialog,
                                                          final IInterFace.IOkOrFailureLisenter listener) {
        // On success the listener gets true only when code is 1. Any other code, or a
        // JSONException reading it, produces no callback. A null response gives false.
        if (showDialog) {

            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams pArgs = new PostRequestParams();
        pArgs.setSid(sid);
        pArgs.setCid(cid);
        pArgs.setDuration(duration);

        final HttpRequest request = new HttpRequest("xxtx_wc",
                "cardItemDurationWebService", "insertCardItemDuration ",
                pArgs);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
                listener.getResult(false);
            }


            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {

                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (showDialog) {

                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    try {
                        // A response without a readable "code" lands in the catch below and gives
                        // no callback.
                        int successInt = jsonObject.d("code");
                        //操作成功;
                        if (successInt == 1 && listener != null) {
                            listener.getResult(true);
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
     * 卡类别添加
     *
     * @param sid
     * @param cid
     * @param name
     * @param remark
     * @param listener
     */
    @Override
    public Callback.Cancelable insertCardItemAssortment(final String sid, final String cid, final String name,
                                                        final String remark,
                                                        final boolean showDialog,
                                                        final IInterFace.IOkOrFailureLisenter listener) {

        // Same outcome rules as insertCardItemDurationBean: true only for code 1, false for a null
        // response or a failure, and no callback for other codes or parse errors.
        if (showDialog) {

            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams pArgs = new PostRequestParams();
        pArgs.setSid(sid);
        pArgs.setCid(cid);
        pArgs.setName(name);
        pArgs.setRemark(remark);
        final HttpRequest request = new HttpRequest("xxtx_wc",
                "cardItemAssortmentWebService", "insertCardItemAssortment ",
                pArgs);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
                listener.getResult(false);
            }


            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {

                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {


                if (showDialog) {

                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    try {
                        int successInt = jsonObject.d("code");
                        //操作成功;
                        if (successInt == 1 && listener != null) {
                            listener.getResult(true);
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
     * 根据cid查询此商户下所有消费者的 所有 未耗卡 消费者卡项绑定记录信息
     *
     * @param cid
     * @param sid
     * @param username
     * @param listener
     */
    @Override
    public Callback.Cancelable selectAllConsumerUnusedCardItem(final String cid, final String sid, final String username,
                                                               final boolean showDialog,
                                                               final IInterFace.IGetUnusedCardItemBeanLisenter listener) {
        // On failure the listener gets null. Under code 1 it is called only when "total" is above
        // 0. Other codes give null.
        if (showDialog) {

            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams pArgs = new PostRequestParams();
        pArgs.setSid( sid );
        pArgs.setCid( cid );
        pArgs.setUsername( username );

        final HttpRequest request = new HttpRequest("xxtx_wc",
                "consumerAndCardWebService", "selectConsumerUnusedCard",
                pArgs);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable arg0, String msg) {
                resSuccessFailure(context.getString(R.string.http_exception));
                // Only onFailure notifies the listener here; resSuccessFailure below does not.
                // Anything that reports through resSuccessFailure alone leaves the listener
                // uncalled.
                listener.getResult(null);

            }


            // Shows the message and closes the dialog only, with no listener call, unlike the
            // other methods.
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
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
                    int code = jsonObject.d("code");
                    // "total" is read before "code" is checked. A response lacking "total" throws
                    // and gives no callback, even with code 1.
                    int total = jsonObject.d("total");
                    Log.d("xxxx",jsonObject.toString());
                    if (code == 1) {
                        // A total of 0 only shows a toast, and the listener is not called. A
                        // negative total does nothing at all.
                        if (total == 0) {
                            Toast.makeText(context, "暂无未耗卡项 ", Toast.LENGTH_LONG).show();
                        } else if (total > 0) {
                            JSONArray jsonArray = jsonObject.e("datas");
                            List<ConsumerUnusedCardItemBean> list=new ArrayList<ConsumerUnusedCardItemBean>();
                            // The loop follows the length of "datas", not "total". For example,
                            // total 5 with three entries yields a list of three.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonItem = jsonArray.b(i);

                                list.add(new ConsumerUnusedCardItemBean(jsonItem));
                            }
                            listener.getResult(list);

                        }
                    } else {
                        listener.getResult(null);

                    }
                } catch (JSONException e) {
                    // Any JSONException here, including one partway through the loop, ends the
                    // call with no listener call and no partial list.
                    e.printStackTrace();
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

}
