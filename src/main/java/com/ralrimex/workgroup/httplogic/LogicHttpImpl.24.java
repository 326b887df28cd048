package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.beans.EnterpriseDutyBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.beans.WeChatGoodsTags;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/*
 *
 * 请求网络方法实现类
 */

public class LogicHttpImpl implements LogicHttp {
    private String cachedString;
    /**
     * Every request shares this one dialog field. A call with showDialog set replaces it. The
     * dismiss-listener block at the end of each method binds whatever dialog the field holds at
     * that moment to that method's request.
     */
    public ProgressDialog progressDialog;
    private String serverUrl = "http://www.conversion-host.example/ConversionServer/post";
    /**
     * Every callback uses this unconditionally, for dialogs, toasts and string resources. It must
     * be non-null before any request is made.
     */
    private Context context;


    /**
     * Loads stock rows matching the given ids. On a non-empty response the listener gets a list.
     * On an empty or missing response it gets null. On a transport failure it is never called, and
     * the failure toast only appears when showDialog is true.
     */
    @Override
    public Callback.Cancelable selectStock(String cid, String sid, String goodsid, String did, String enabled, final boolean showDialog, final IInterFace.ISelectStockListener iSelectStockListener) {
        // The callbacks cancel this dialog whenever showDialog is true, so it has to exist before
        // the request is sent.
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        params.setGoodsid(goodsid);
        params.setDid(did);
        params.setEnabled(enabled);
        final HttpRequest request = new HttpRequest("xxtx_wc", "stockWebService", "selectStock", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // With showDialog false, this failure path shows nothing and calls no listener, so
                // the caller sees silence.
                if (showDialog) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long count, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(JSONArray jsonArrayBean) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                // An empty or missing array is reported as null, not as an empty list. Callers
                // must check for null.
                if (jsonArrayBean != null && jsonArrayBean.length() > 0) {
                    List<StockBean> stockBeen = new ArrayList<>();
                    for (int i = 0; i < jsonArrayBean.length(); i++) {
                        // The try is per entry: a bad entry is skipped and the rest are kept. If
                        // every entry fails, the listener gets an empty list rather than null. For
                        // example, 3 entries with 1 bad one deliver a list of 2.
                        try {
                            StockBean stockBean = new StockBean(jsonArrayBean.b(i));
                            // TextUtils.isEmpty is true for both null and "". Every delivered bean
                            // therefore has a non-empty size, purchase price and rebate price,
                            // with "0" standing in for a missing value.
                            if (TextUtils.isEmpty(stockBean.getSize())) {
                                stockBean.setSize("0");
                            }
                            if (TextUtils.isEmpty(stockBean.getPurchaseprice())) {
                                stockBean.setPurchaseprice("0");
                            }
                            if (TextUtils.isEmpty(stockBean.getRebateprice())) {
                                stockBean.setRebateprice("0");
                            }
                            stockBeen.add(stockBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (iSelectStockListener != null) {
                        iSelectStockListener.getResult(stockBeen);
                    }
                } else {
                    if (iSelectStockListener != null) {
                        iSelectStockListener.getResult(null);
                    }
                }

            }

            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        // Dismissing the dialog aborts the request. setCancelable(true) lets the back key dismiss
        // it. setCanceledOnTouchOutside(false) keeps a tap outside the dialog from aborting the
        // request.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dialog.cancel() also dismisses. This listener therefore runs on every normal
                    // completion too, not only when the user backs out.
                    request.getCancelable().cancel();
                }
            });
        }
        // The caller gets the same Cancelable the dismiss listener uses, so the request can be
        // aborted without going through the dialog.
        return request.getCancelable();
    }

    /**
     * Queries goods matching any of the given filters. The response is an object, not an array.
     * The listener is called without a null check, so it must not be null.
     */
    @Override
    public Callback.Cancelable queryGoods(String cid, String sid, String goodsid, String name, String typeid, String brandid, String identifier, String barcode, String enabled, final boolean showDialog, final IInterFace.QueryGoodsLisenter queryGoodsLisenter) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setGoodsid(goodsid);
        params.setName(name);
        params.setTypeid(typeid);
        params.setBrandid(brandid);
        params.setIdentifier(identifier);
        params.setBarcode(barcode);
        params.setEnabled(enabled);

        final HttpRequest request = new HttpRequest("xxtx_wc", "goodsWebService", "selectGoods", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // This path shows no toast, even when showDialog is true. The caller only sees the
                // null result.
                queryGoodsLisenter.getResult(null);
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long count, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(JSONObject jsonObjectBean) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                // A JSONException anywhere in this block ends it without calling the listener, so
                // the caller receives no result at all.
                try {
                    int code = jsonObjectBean.d("code");
                    int total = jsonObjectBean.d("total");
                    if (code == 1) {//1成功，0失败
                        // The total field decides, not the array size. A total of 0 gives null
                        // even if entries are present. A total of 3 with 2 entries delivers a list
                        // of 2.
                        if (total > 0) {
                            JSONArray array = jsonObjectBean.e("datas");
                            List<GoodsBean> list = new ArrayList<>();
                            // There is no per-entry catch here. One bad entry drops the whole list
                            // and the listener is not called.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonrr = array.b(i);
                                list.add(new GoodsBean(jsonrr));
                            }
                            queryGoodsLisenter.getResult(list);
                        } else {
                            queryGoodsLisenter.getResult(null);
                        }
                    } else {
                        queryGoodsLisenter.getResult(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
                // resSuccessFailure already hands null to the listener, so a failure reaches it
                // from both calls.
                resSuccessFailure(context.getString(R.string.http_exception));
                queryGoodsLisenter.getResult(null);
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
     * Sends the same service call, with the same parameters and handling, as
     * selectGoodFunctiondetails. Callers get identical results from either.
     */
    @Override
    public Callback.Cancelable electGoodFunctiondetails(String cid, String sid, String goodid, final boolean showDialog, final IInterFace.ISelectGoodsFunctionDetailsLisenter iSelectGoodsFunctionDetailsLisenter) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setGoodsid(goodid);
        final HttpRequest request = new HttpRequest("xxtx_wc", "goodsWebService", "selectGoodFunctiondetails", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // This toast is shown whether or not showDialog is set, so a background call still
                // surfaces errors.
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (iSelectGoodsFunctionDetailsLisenter != null) {
                    iSelectGoodsFunctionDetailsLisenter.getResult(null);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long count, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(JSONArray jsonArrayBean) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                // An empty or missing array gives null. Entries that fail to parse are skipped, so
                // a non-empty response can still yield an empty list.
                if (jsonArrayBean != null && jsonArrayBean.length() > 0) {
                    List<GoodsFunctionDetailsBean> detailsBeen = new ArrayList<>();
                    for (int i = 0; i < jsonArrayBean.length(); i++) {
                        try {
                            GoodsFunctionDetailsBean detailsBean = new GoodsFunctionDetailsBean(jsonArrayBean.b(i));
                            detailsBeen.add(detailsBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (iSelectGoodsFunctionDetailsLisenter != null) {
                        iSelectGoodsFunctionDetailsLisenter.getResult(detailsBeen);
                    }
                } else {
                    if (iSelectGoodsFunctionDetailsLisenter != null) {
                        iSelectGoodsFunctionDetailsLisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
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
     * Inserts consumer rebates in one request. The listener gets true or false only; no server
     * data is passed back.
     */
    @Override
    public Callback.Cancelable addConsumerRebate(List<ConsumerRebateBean> list, final boolean showDialog, final IInterFace.IOkOrFailureLisenter consumerRebateOkOrFailureLisenter) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "consumerRebateWebService", "insertConsumerRebate");
        // No params object is built. Each bean in the list becomes its own entry in the message's
        // parameter list, in list order. An empty list sends the request with no entries.
        request.getMsg().getParaList().addAll(list);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (consumerRebateOkOrFailureLisenter != null) {
                    consumerRebateOkOrFailureLisenter.getResult(false);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long count, long current, boolean isDownloading) {
            }

            // Any response that reaches onSuccess counts as success. The array is not inspected,
            // so an empty array still reports true.
            @Override
            public void onSuccess(JSONArray jsonArrayBean) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                if (consumerRebateOkOrFailureLisenter != null) {
                    consumerRebateOkOrFailureLisenter.getResult(true);
                }
            }

            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
                // resSuccessFailure already reports false, so on failure the listener hears false
                // from both calls.
                resSuccessFailure(context.getString(R.string.http_exception));
                if (consumerRebateOkOrFailureLisenter != null) {
                    consumerRebateOkOrFailureLisenter.getResult(false);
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
     * Same flow as addConsumerRebate, but it calls updateConsumerRebate. Success again means only
     * that a response arrived.
     */
    @Override
    public Callback.Cancelable updateConsumerRebate(List<ConsumerRebateBean> consumerRebateList, final boolean showDialog, final IInterFace.IOkOrFailureLisenter consumerRebateOkOrFailureLisenter) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "consumerRebateWebService", "updateConsumerRebate");
        request.getMsg().getParaList().addAll(consumerRebateList);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (consumerRebateOkOrFailureLisenter != null) {
                    consumerRebateOkOrFailureLisenter.getResult(false);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long count, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(JSONArray jsonArrayBean) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                if (consumerRebateOkOrFailureLisenter != null) {
                    consumerRebateOkOrFailureLisenter.getResult(true);
                }
            }

            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
                // resSuccessFailure has already cancelled the dialog when showDialog is true. The
                // next cancel() runs on a dialog that is already dismissed.
                resSuccessFailure(context.getString(R.string.http_exception));
                if (showDialog) {
                    progressDialog.cancel();
                }
                if (consumerRebateOkOrFailureLisenter != null) {
                    consumerRebateOkOrFailureLisenter.getResult(false);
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
     * Loads warehouses for the given ids. Failure shows no toast. onFailure calls the listener
     * without a null check, so the listener must not be null whenever a request can fail.
     */
    @Override
    public Callback.Cancelable queryAllWarehouse(String did, String sid, String cid, final boolean showDialog, final IInterFace.QueryAllWarehouseLisenter queryAllWarehouseLisenter) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setDid(did);
        params.setSid(sid);
        params.setCid(cid);
        final HttpRequest request = new HttpRequest("xxtx_wc", "depotWebService", "selectDepot", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long count, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(JSONArray jsonArrayBean) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                // An empty or missing array gives null. A bad entry is skipped and the rest are
                // kept.
                if (jsonArrayBean != null && jsonArrayBean.length() > 0) {
                    List<WarehouseBean> list = new ArrayList<WarehouseBean>();
                    for (int i = 0; i < jsonArrayBean.length(); i++) {
                        try {
                            JSONObject jsonrr = jsonArrayBean.b(i);
                            WarehouseBean warehouseBean = new WarehouseBean(jsonrr);
                            list.add(warehouseBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (queryAllWarehouseLisenter != null) {
                        queryAllWarehouseLisenter.getResult(list);
                    }
                } else {
                    if (queryAllWarehouseLisenter != null) {
                        queryAllWarehouseLisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
                // resSuccessFailure only closes the dialog here. This line is what delivers null
                // to the caller.
                resSuccessFailure(context.getString(R.string.http_exception));
                queryAllWarehouseLisenter.getResult(null);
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
     * Loads function details for one good. A transport failure toasts and delivers null. An empty
     * response delivers null. A partly bad response delivers only the entries that parsed.
     */
    @Override
    public Callback.Cancelable selectGoodFunctiondetails(String cid, String sid, String goodid, final boolean showDialog, final IInterFace.ISelectGoodsFunctionDetailsLisenter iSelectGoodsFunctionDetailsLisenter) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setGoodsid(goodid);
        final HttpRequest request = new HttpRequest("xxtx_wc", "goodsWebService", "selectGoodFunctiondetails", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (iSelectGoodsFunctionDetailsLisenter != null) {
                    iSelectGoodsFunctionDetailsLisenter.getResult(null);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long count, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(JSONArray jsonArrayBean) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                if (jsonArrayBean != null && jsonArrayBean.length() > 0) {
                    List<GoodsFunctionDetailsBean> detailsBeen = new ArrayList<>();
                    for (int i = 0; i < jsonArrayBean.length(); i++) {
                        try {
                            GoodsFunctionDetailsBean detailsBean = new GoodsFunctionDetailsBean(jsonArrayBean.b(i));
                            detailsBeen.add(detailsBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (iSelectGoodsFunctionDetailsLisenter != null) {
                        iSelectGoodsFunctionDetailsLisenter.getResult(detailsBeen);
                    }
                } else {
                    if (iSelectGoodsFunctionDetailsLisenter != null) {
                        iSelectGoodsFunctionDetailsLisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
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
     * The tags bean itself is sent as the request parameters, with no PostRequestParams wrapper.
     */
    @Override
    public Callback.Cancelable insertWechatGoodsTags(WeChatGoodsTags weChatGoodsTags, final boolean showDialog, final IInterFace.IOkOrFailureLisenter okOrFailureLisenter) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "weChatGoodsTagsWebService", "insertWeChatGoodsTags", weChatGoodsTags);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long count, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(JSONObject jsonObjectBean) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                // The result is true only when the response code is 1. Any other code, or a null
                // body, gives false. A JSONException while reading the code leaves the listener
                // uncalled.
                if (jsonObjectBean != null) {
                    try {
                        boolean isOk = jsonObjectBean.d("code") == 1;
                        if (isOk) {
                            if (okOrFailureLisenter != null) {
                                okOrFailureLisenter.getResult(true);
                            }
                        } else {
                            if (okOrFailureLisenter != null) {
                                okOrFailureLisenter.getResult(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (okOrFailureLisenter != null) {
                        okOrFailureLisenter.getResult(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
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
     * Loads enterprise duties for one company id. A failure toasts and delivers null. An empty
     * response also delivers null, so callers cannot tell the two apart from the result alone.
     */
    @Override
    public Callback.Cancelable selectEnterpriseDutyByCid(String cid, final boolean showDialog, final IInterFace.IselectEnterpriseDutyByCidListener selectEnterpriseDutyByCidListener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        final HttpRequest request = new HttpRequest("xxtx_wc", "enterpriseDutyWebService", "selectEnterpriseDutyByCid", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (selectEnterpriseDutyByCidListener != null) {
                    selectEnterpriseDutyByCidListener.getResult(null);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long count, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(JSONArray jsonArrayBean) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                // Entries that fail to parse are dropped one by one. The listener can therefore
                // get a shorter list than the response held, or an empty one.
                if (jsonArrayBean != null && jsonArrayBean.length() > 0) {
                    List<EnterpriseDutyBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArrayBean.length(); i++) {
                        try {
                            list.add(new EnterpriseDutyBean(jsonArrayBean.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (selectEnterpriseDutyByCidListener != null) {
                        selectEnterpriseDutyByCidListener.getResult(list);
                    }
                } else {
                    if (selectEnterpriseDutyByCidListener != null) {
                        selectEnterpriseDutyByCidListener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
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
