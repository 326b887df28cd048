package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommisionItemBean;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/*
 * HTTP logic for in/out stock: builds and sends requests and reports the
 * results to the callers through listeners.
 */
public class IInOutStockImpl implements IInOutStockLogic {

    /**
     * Shared by every request on this instance. Each call with isShowProgress true replaces it,
     * and every callback cancels whatever dialog the field refers to when that callback runs. The
     * block near the end of each method tests this field, not isShowProgress.
     */
    public ProgressDialog mProgress;

    /**
     * Used for dialogs, string lookups and toasts inside every callback, so it must be set before
     * any request method is called.
     */
    private Context mContext;

    /**
     * Posts a stock-in record to stockLayInWebService.insertStockLayIn. The listener receives only
     * a success flag and none of the returned rows.
     */
    @Override
    public Callback.Cancelable addWarehousStockIn(String cid, String sid, String did, String goodsid, String goodsname, String identifier, String spid, String reserved, String purchaseprice,
                                         String amount, String operator, final boolean isShowProgress, final AddWarehousStockInLisener addWarehousStockInLisener) {
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        // 在方法中，将需要的参数，逐个封装为PostRequestParams
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setSid(sid);
        requestParams.setDid(did);
        requestParams.setCid(cid);
        requestParams.setGoodsid(goodsid);
        requestParams.setGoodsname(goodsname);
        requestParams.setIdentifier(identifier);
        requestParams.setSpid(spid);
        requestParams.setPurchaseprice(purchaseprice);
        requestParams.setAmount(amount);
        requestParams.setOperator(operator);

        // 创建HttpRequest
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "stockLayInWebService",
                "insertStockLayIn", requestParams);
        httpBase.setMethod(1);
        // 第一步，设置URL
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        // 第三步，根据请求响应数据的格式，实现对应的接口
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            // The dialog is closed through resSuccessFailure, which shows no message in this
            // method; the caller then gets false.
            @Override
            public void onFailure(Throwable ex, String resStr) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                addWarehousStockInLisener.getResult(false);

            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress)
                    mProgress.cancel();

                // Each element is parsed into a WarehouseBean, but the list is dropped and only
                // the flag reaches the caller. An element that fails to parse is skipped after its
                // stack trace is printed.
                if (jsonArray != null) {
                    // 解析返回数据，只回传是否成功
                    List<WarehouseBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            list.add(new WarehouseBean(jsonObject));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // True for any non-null array, even an empty one or one where no element could
                    // be parsed.
                    addWarehousStockInLisener.getResult(true);

                } else
                    addWarehousStockInLisener.getResult(false);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String msg) {
                if (isShowProgress)
                    mProgress.cancel();

            }
        });

        // Dismissing the dialog aborts the request. The back key can dismiss it because it is
        // cancelable, but a touch outside cannot, so a stray tap does not stop a submit in
        // progress.
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        // The caller can abort through this handle; it is the same one the dialog's dismiss
        // listener cancels.
        return httpBase.getCancelable();
    }

    /**
     * Deletes a goods record through goodsWebService.deleteGoods. The caller gets true only when
     * the response "code" is 1.
     */
    @Override
    public Callback.Cancelable deleteGoods(String cid, String sid, String name, String goodsid, final boolean isShowProgress, final DeleteGoodsListener deleteGoodsLisener) {
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        // 在方法中，将需要的参数，逐个封装为PostRequestParams
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setName(name);
        requestParams.setGoodsid(goodsid);
        requestParams.setSid(sid);
        requestParams.setCid(cid);

        // 创建HttpRequest
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "goodsWebService",
                "deleteGoods", requestParams);
        httpBase.setMethod(1);
        // 第一步，设置URL
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        // 第三步，根据请求响应数据的格式，实现对应的接口
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void onFailure(Throwable ex, String resStr) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                deleteGoodsLisener.getResult(false);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isShowProgress)
                    mProgress.cancel();

                try {
                    // Any code other than 1 reports false. If "code" is missing or is not an int,
                    // the exception is printed and the listener is never called, so callers must
                    // not rely on always getting a result.
                    int code = jsonObject.getInt("code");
                    if (code == 1)
                        deleteGoodsLisener.getResult(true);
                    else
                        deleteGoodsLisener.getResult(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String msg) {
                if (isShowProgress)
                    mProgress.cancel();

            }
        });

        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Same flow and result rules as deleteGoods, but sent to rbGoodsWebService.deleteRbGoods, and
     * it reuses DeleteGoodsListener.
     */
    @Override
    public Callback.Cancelable deleteRedBagGoods(String cid, String sid, String name, String goodsid, final boolean isShowProgress, final DeleteGoodsListener deleteGoodsLisener) {
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        // 在方法中，将需要的参数，逐个封装为PostRequestParams
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setName(name);
        requestParams.setGoodsid(goodsid);
        requestParams.setSid(sid);
        requestParams.setCid(cid);

        // 创建HttpRequest
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "rbGoodsWebService",
                "deleteRbGoods", requestParams);
        httpBase.setMethod(1);
        // 第一步，设置URL
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        // 第三步，根据请求响应数据的格式，实现对应的接口
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void onFailure(Throwable ex, String resStr) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                deleteGoodsLisener.getResult(false);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isShowProgress)
                    mProgress.cancel();

                try {
                    // As in deleteGoods, a missing "code" leaves the listener uncalled.
                    int code = jsonObject.getInt("code");
                    if (code == 1)
                        deleteGoodsLisener.getResult(true);
                    else
                        deleteGoodsLisener.getResult(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String msg) {
                if (isShowProgress)
                    mProgress.cancel();

            }
        });

        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Records a vendition account entry. Amounts, date, timestamp and status are passed through as
     * strings without any checks here. The caller gets true only for code 1.
     */
    @Override
    public Callback.Cancelable addStrorePerformance(String cid, String sid, String operator, String total, String cash, String mispos,
                                           String date, String timestamp, String status, String salesperson, final boolean isShowProgress, final AddStrorePerformanceListener addStrorePerformanceListener) {
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        // 在方法中，将需要的参数，逐个封装为PostRequestParams
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setSid(sid);
        requestParams.setCid(cid);
        requestParams.setOperator(operator);
        requestParams.setTotal(total);
        requestParams.setCash(cash);
        requestParams.setMispos(mispos);
        requestParams.setDate(date);
        requestParams.setTimestamp(timestamp);
        requestParams.setStatus(status);
        requestParams.setSalesperson(salesperson);

        // 创建HttpRequest
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "venditionAccountWebService",
                "insertVenditionAccount", requestParams);
        httpBase.setMethod(1);
        // 第一步，设置URL
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        // 第三步，根据请求响应数据的格式，实现对应的接口
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void onFailure(Throwable ex, String resStr) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                addStrorePerformanceListener.getResult(false);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isShowProgress)
                    mProgress.cancel();

                try {
                    // A missing "code" prints the exception and leaves the listener uncalled.
                    int code = jsonObject.getInt("code");
                    if (code == 1)
                        addStrorePerformanceListener.getResult(true);
                    else
                        addStrorePerformanceListener.getResult(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String msg) {
                if (isShowProgress)
                    mProgress.cancel();

            }
        });

        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Queries commission schemes with optional filters. When the network fails, the listener is
     * never called; the only sign of failure is a toast, and only if a dialog was requested.
     */
    @Override
    public Callback.Cancelable queryCommisionScheme(String isVendition, String base, String cbsid, String sid, String id, String cid, String csname, String goodsid, String ctid, final boolean isShowProgress, final IQueryCommisionSchemeListener queryCommisionSchemeListener) {
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.people_waitemsg));

        // 在方法中，将需要的参数，逐个封装为PostRequestParams
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setBase(base);
        requestParams.setCbsid(cbsid);
        requestParams.setSid(sid);
        requestParams.setId(id);
        requestParams.setCid(cid);
        requestParams.setCtid(ctid);
        requestParams.setGoodsid(goodsid);// 产品id
        requestParams.setCsname(csname);
        requestParams.setIsVendition(isVendition);

        // 创建HttpRequest
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "commisionSchemeWebService",
                "selectCommisionScheme", requestParams);
        httpBase.setMethod(1);
        // 第一步，设置URL
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        // 第三步，根据请求响应数据的格式，实现对应的接口
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onFailure(Throwable ex, String resStr) {
                if (isShowProgress)
                    mProgress.cancel();
                // With isShowProgress false, a failed query shows no message and calls no
                // listener.
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress)
                    mProgress.cancel();

                // A null or empty array gives getResult(null), not an empty list, so callers must
                // check for null. Elements that fail to parse are dropped, so the list can be
                // shorter than the array.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<CommissionSchemeBean> commissionList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            commissionList.add(new CommissionSchemeBean(jsonArray.getJSONObject(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (queryCommisionSchemeListener != null)
                        queryCommisionSchemeListener.getResult(commissionList);
                } else if (queryCommisionSchemeListener != null)
                    queryCommisionSchemeListener.getResult(null);

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String msg) {
                if (isShowProgress) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    mProgress.cancel();
                }
            }
        });

        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Deletes a commission scheme. Success depends only on receiving an array; its contents are
     * never read.
     */
    @Override
    public Callback.Cancelable deleteCommisionScheme(String cbsid, String sid, String id, String cid, String goodsid, String ctid, final boolean isShowProgress, final IOkOrFailureLisenter okOrFailureLisenter) {
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));

        // 在方法中，将需要的参数，逐个封装为PostRequestParams
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setCbsid(cbsid);
        requestParams.setSid(sid);
        requestParams.setId(id);
        requestParams.setCid(cid);
        requestParams.setGoodsid(goodsid);
        requestParams.setCtid(ctid);

        // 创建HttpRequest
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "commisionSchemeWebService",
                "deleteCommisionScheme", requestParams);
        httpBase.setMethod(1);
        // 第一步，设置URL
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        // 第三步，根据请求响应数据的格式，实现对应的接口
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onFailure(Throwable ex, String resStr) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (isShowProgress)
                    mProgress.cancel();

                if (okOrFailureLisenter != null)
                    okOrFailureLisenter.getResult(false);
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress)
                    mProgress.cancel();

                // Any array in the response, including an empty one, counts as success.
                if (okOrFailureLisenter != null)
                    okOrFailureLisenter.getResult(true);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String msg) {
                // Unlike the query methods, this toast appears even when no dialog was requested.
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (okOrFailureLisenter != null)
                    okOrFailureLisenter.getResult(false);
                if (isShowProgress)
                    mProgress.cancel();
            }
        });

        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Same contract as queryCommisionScheme: null for an empty or null response, and no callback
     * on failure.
     */
    @Override
    public Callback.Cancelable QueryCommisionItem(String sid, String ciid, String cid, String ciname, final boolean isShowProgress, final IQueryCommisionItemListener queryCommisionItemListener) {
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.people_waitemsg));

        // 在方法中，将需要的参数，逐个封装为PostRequestParams
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setSid(sid);
        requestParams.setCiid(ciid);
        requestParams.setCid(cid);
        requestParams.setCiname(ciname);

        // 创建HttpRequest
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "commisionItemWebService",
                "selectCommisionItem", requestParams);
        httpBase.setMethod(1);
        // 第一步，设置URL
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        // 第三步，根据请求响应数据的格式，实现对应的接口
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onFailure(Throwable ex, String resStr) {
                // The listener is not called here. The toast and the dialog close happen only when
                // isShowProgress is true.
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress)
                    mProgress.cancel();

                if (jsonArray != null && jsonArray.length() > 0) {
                    List<CommisionItemBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            list.add(new CommisionItemBean(jsonArray.getJSONObject(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (queryCommisionItemListener != null)
                        queryCommisionItemListener.getResult(list);
                } else if (queryCommisionItemListener != null)
                    queryCommisionItemListener.getResult(null);

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String msg) {
                if (isShowProgress) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    mProgress.cancel();
                }
            }
        });

        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Sends the whole list in one request, and the list must not be null because addAll would
     * throw. The listener receives the server's "code" value.
     */
    @Override
    public Callback.Cancelable updateCommisionScheme(List<CommissionSchemeBean> commisionSchemeList, final boolean isShowProgress, final IUpdateCommisionSchemeListener updateCommisionSchemeListener) {
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.people_waitemsg));

        // A List<CommissionSchemeBean> is not a List<Object> in Java, so the beans are copied into
        // a list of that type.
        List<Object> object = new ArrayList<>();
        object.addAll(commisionSchemeList);

        // 创建HttpRequest
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "commisionSchemeWebService",
                "updateCommisionScheme", object, null);
        httpBase.setMethod(1);
        // 第一步，设置URL
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        // 第三步，根据请求响应数据的格式，实现对应的接口
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void onFailure(Throwable ex, String resStr) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isShowProgress)
                    mProgress.cancel();

                if (jsonObject != null) {
                    try {
                        int code = jsonObject.getInt("code");
                        // The code is passed on unchanged. A null body or a missing "code" means
                        // the listener is never called.
                        if (updateCommisionSchemeListener != null)
                            updateCommisionSchemeListener.getResult(code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String msg) {
                if (isShowProgress) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    mProgress.cancel();
                }
            }
        });

        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Sends the GoodsBean itself as the request body. The result is the goods record returned by
     * the server, or null.
     */
    @Override
    public Callback.Cancelable addGoods(String cid, GoodsBean goods, final boolean isShowProgress, final IGoodsLisenter lisenter) {
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));

        // 创建HttpRequest
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "goodsWebService",
                "insertGoods", goods);
        httpBase.setMethod(1);
        // 第一步，设置URL
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        // 第三步，根据请求响应数据的格式，实现对应的接口
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void onFailure(Throwable ex, String resStr) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                lisenter.getResult(null);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isShowProgress)
                    mProgress.cancel();

                if (jsonObject != null) {
                    try {
                        int code = jsonObject.getInt("code");
                        // Only code 1 with a non-empty "datas" array yields a bean, built from the
                        // first element. Every other outcome, including a parse error, gives null.
                        if (code == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("datas");
                            if (jsonArray.length() > 0) {
                                JSONObject o = jsonArray.getJSONObject(0);
                                GoodsBean bean = new GoodsBean(o);
                                lisenter.getResult(bean);
                            } else
                                lisenter.getResult(null);
                        } else
                            lisenter.getResult(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        lisenter.getResult(null);
                    }
                } else
                    lisenter.getResult(null);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String msg) {
                // This toast appears whether or not a dialog was requested.
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                lisenter.getResult(null);
                if (isShowProgress)
                    mProgress.cancel();
            }
        });

        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Receives null when the response is empty; not called on a network failure.
     */
    public interface IQueryCommisionSchemeListener {
        void getResult(List<CommissionSchemeBean> commissionList);
    }

    /**
     * Receives null when the response is empty; not called on a network failure.
     */
    public interface IQueryCommisionItemListener {
        void getResult(List<CommisionItemBean> commisionItemList);
    }

    /**
     * True means only that the request returned an array; its contents are not checked.
     */
    public interface IOkOrFailureLisenter {
        void getResult(boolean succes);
    }

    /**
     * rows holds the server's "code" value exactly as returned.
     */
    public interface IUpdateCommisionSchemeListener {
        void getResult(int rows);
    }

    /**
     * True for any non-null array response, even an empty one.
     */
    public interface AddWarehousStockInLisener {
        void getResult(boolean succes);
    }

    /**
     * True only when the response "code" is 1.
     */
    public interface DeleteGoodsListener {
        void getResult(boolean succes);
    }

    /**
     * True only when the response "code" is 1.
     */
    public interface AddStrorePerformanceListener {
        void getResult(boolean succes);
    }

    /**
     * Receives null on every failure or empty result, never a partly filled bean.
     */
    public interface IGoodsLisenter {
        void getResult(GoodsBean goodsBean);
    }
}
