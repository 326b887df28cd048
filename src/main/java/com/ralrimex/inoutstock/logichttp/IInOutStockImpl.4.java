package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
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

/**
 * Issues requests to the "xxtx_wc" stock, rebate, commission and bespoke web services and hands
 * parsed results to the caller's listener. mProgress is one field shared by all calls, so each
 * call that shows a dialog replaces the reference to any earlier one.
 */
public class IInOutStockImpl implements IInOutStockLogic {
    private Context mContext;

    public ProgressDialog mProgress;

    /**
     * Receives the stock rows from selectStock. The list is null, not empty, when the server
     * returns nothing.
     */
    public interface ISelectStockListener {
        public void getResult(List<StockBean> stockList);
    }

    /**
     * Receives the rows from selectConsumerRebate. The list is null when the server returns
     * nothing.
     */
    public interface ISelectConsumerRebateListener {
        public void getResult(List<ConsumerRebateBean> rebateList);
    }

    /**
     * Receives the "code" value from the insertCommisionScheme response. It is never called on a
     * network failure.
     */
    public interface IInsertCommisionSchemeListener {
        public void getResult(int code);
    }


    /**
     * Shared by every bespoke query. The list is null both on failure and on an empty or null
     * response.
     */
    public interface IBespokeListener {
        public void getResult(List<BespokingBean> roomList);
    }

    /**
     * Sends all beans in one request and reports only the server's code. On failure the listener
     * is not called, and nothing is shown unless isShowProgress is true.
     */
    @Override
    public Callback.Cancelable insertCommisionScheme(List<CommissionSchemeBean> list, final boolean isShowProgress, final IInsertCommisionSchemeListener insertCommisionSchemeListener) {
        if (isShowProgress) {
            mProgress = com.ralrimex.apkplug.dialog.ProgressDialog.show(mContext, "",
                    mContext.getString(R.string.people_waitemsg));
        }
        // Copied into a List<Object> because the request takes untyped parameters. Each bean
        // becomes one entry, in the given order.
        List<Object> params = new ArrayList<>();
        params.addAll(list);

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "commisionSchemeWebService", "insertCommisionScheme", params, null);
        httpBase.setRequestType(1);
        httpBase.setHostIp(PostRequest.HOST_POST_IP);
        httpBase.requestObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                if (isShowProgress) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                if (isShowProgress) {
                    mProgress.cancel();
                }

                // A null response or a missing "code" ends here without calling the listener, so
                // callers cannot tell it apart from no reply.
                if (response != null) {
                    try {
                        int code = response.d("code");
                        if (insertCommisionSchemeListener != null) {
                            insertCommisionSchemeListener.getResult(code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable error, String errorMsg) {
                // The library's own error text is dropped. The user always sees the generic
                // http_exception string instead.
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }
        });
        // The back key may dismiss the dialog, but a touch outside it does not. Any dismissal,
        // including the cancel() in the callbacks, cancels this request through the same
        // Cancelable that is returned.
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
        // The caller can abort with this. Doing so does not close the dialog.
        return httpBase.getCancelable();
    }

    /**
     * Empty or null result is reported as null. Rows that fail to parse are skipped one by one, so
     * the list may be shorter than the response.
     */
    @Override
    public Callback.Cancelable selectStock(String cid, String sid, String goodsid, String did, String enabled, final boolean isShowProgress, final ISelectStockListener selectStockListener) {
        if (isShowProgress) {
            mProgress = com.ralrimex.apkplug.dialog.ProgressDialog.show(mContext, "",
                    mContext.getString(R.string.people_waitemsg));
        }
        PostRequestParams param = new PostRequestParams();
        param.setSid(sid);
        param.setCid(cid);
        param.setGoodsid(goodsid);
        param.setDid(did);
        param.setEnabled(enabled);

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "stockWebService", "selectStock", param);
        httpBase.setRequestType(1);
        httpBase.setHostIp(PostRequest.HOST_POST_IP);
        httpBase.requestArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // Only the dialog path reports errors. With isShowProgress false, a failure is
                // silent and the listener is never called.
                if (isShowProgress) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray response) {
                if (isShowProgress) {
                    mProgress.cancel();
                }

                // Callers must check for null. An empty list is only delivered when every row
                // failed to parse.
                if (response == null || response.length() <= 0) {
                    if (selectStockListener != null) {
                        selectStockListener.getResult(null);
                    }

                } else {
                    List<StockBean> list = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        // The try sits inside the loop, so one bad row is dropped and the rest are
                        // still added.
                        try {
                            StockBean stockBean = new StockBean(response.b(i));
                            // TextUtils.isEmpty covers both null and "", so these three fields
                            // always reach the caller as non-empty strings. For example, a missing
                            // purchase price arrives as "0".
                            if (TextUtils.isEmpty(stockBean.getSize())) {
                                stockBean.setSize("0");
                            }
                            if (TextUtils.isEmpty(stockBean.getPurchaseprice())) {
                                stockBean.setPurchaseprice("0");
                            }
                            if (TextUtils.isEmpty(stockBean.getRebateprice())) {
                                stockBean.setRebateprice("0");
                            }
                            list.add(stockBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (selectStockListener != null) {
                        selectStockListener.getResult(list);
                    }

                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable error, String errorMsg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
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
     * The listener parameter is named selectStockListener but receives ConsumerRebateBean rows.
     * Null and empty rules match selectStock.
     */
    @Override
    public Callback.Cancelable selectConsumerRebate(String ctid, String goodsid, String sid, String cid, String consumer, String consumertypeid, final boolean isShowProgress, final ISelectConsumerRebateListener selectStockListener) {
        if (isShowProgress) {
            mProgress = com.ralrimex.apkplug.dialog.ProgressDialog.show(mContext, "",
                    mContext.getString(R.string.people_waitemsg));
        }
        PostRequestParams param = new PostRequestParams();
        param.setCtid(ctid);
        param.setGoodsid(goodsid);
        param.setSid(sid);
        param.setCid(cid);
        param.setConsumer(consumer);
        param.setConsumertypeid(consumertypeid);

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerRebateWebService", "selectConsumerRebate", param);
        httpBase.setRequestType(1);
        httpBase.setHostIp(PostRequest.HOST_POST_IP);
        httpBase.requestArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // As in selectStock, a failure without the dialog is silent.
                if (isShowProgress) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray response) {
                if (isShowProgress) {
                    mProgress.cancel();
                }

                if (response == null || response.length() <= 0) {
                    if (selectStockListener != null) {
                        selectStockListener.getResult(null);
                    }

                } else {
                    List<ConsumerRebateBean> list = new ArrayList<>();
                    // Per-row try: a row that fails to parse is skipped and the others are kept.
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            ConsumerRebateBean consumerRebateBean = new ConsumerRebateBean(response.b(i));
                            list.add(consumerRebateBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (selectStockListener != null) {
                        selectStockListener.getResult(list);
                    }

                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable error, String errorMsg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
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
     * Unlike the stock queries, failures always show a toast and call the listener with null,
     * whether or not a dialog is shown.
     */
    @Override
    public Callback.Cancelable selectBespokeBySid(final String cid, final String sid, final boolean isShowProgress, final IBespokeListener roomListener) {
        if (isShowProgress) {
            mProgress = com.ralrimex.apkplug.dialog.ProgressDialog.show(mContext, "",
                    mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams requestEntity = new PostRequestParams();
        requestEntity.setSid(sid);
        requestEntity.setCid(cid);

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "bespokeItemWebService", "selectBespokeItemBySid", requestEntity);
        httpBase.setRequestType(1);
        httpBase.setHostIp(PostRequest.HOST_POST_IP);
        httpBase.requestArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // The toast and the null callback happen even when isShowProgress is false.
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (roomListener != null) {
                    roomListener.getResult(null);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray response) {
                if (isShowProgress) {
                    mProgress.cancel();
                }

                Log.i("jsonSuccess", String.valueOf(response));
                List<BespokingBean> list = new ArrayList<BespokingBean>();
                // null here is the same signal the listener gets on failure, so callers cannot
                // tell "no bookings" from a failed request.
                if (response == null || response.length() <= 0) {
                    if (roomListener != null) {
                        roomListener.getResult(null);
                    }

                } else {
                    // The try wraps the whole loop. The first row that fails to parse stops
                    // parsing, and the rows before it are still delivered. For example, a bad
                    // third row of five gives a list of two.
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            BespokingBean roomBean = new BespokingBean(response.b(i));
                            list.add(roomBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (roomListener != null) {
                        roomListener.getResult(list);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String errorMsg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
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
     * Same contract as selectBespokeBySid, filtered by cid only.
     */
    @Override
    public Callback.Cancelable selectBespoke(final String cid, final boolean isShowProgress, final IBespokeListener roomListener) {
        if (isShowProgress) {
            mProgress = com.ralrimex.apkplug.dialog.ProgressDialog.show(mContext, "",
                    mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams requestEntity = new PostRequestParams();
        requestEntity.setCid(cid);

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "bespokeItemWebService", "selectBespokeItemByCid", requestEntity);
        httpBase.setRequestType(1);
        httpBase.setHostIp(PostRequest.HOST_POST_IP);
        httpBase.requestArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (roomListener != null) {
                    roomListener.getResult(null);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray response) {
                if (isShowProgress) {
                    mProgress.cancel();
                }

                Log.i("jsonSuccess", String.valueOf(response));
                List<BespokingBean> list = new ArrayList<BespokingBean>();
                if (response == null || response.length() <= 0) {
                    if (roomListener != null) {
                        roomListener.getResult(null);
                    }

                } else {
                    // A parse failure truncates the list at the failing row rather than skipping
                    // it.
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            BespokingBean roomBean = new BespokingBean(response.b(i));
                            list.add(roomBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (roomListener != null) {
                        roomListener.getResult(list);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String errorMsg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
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
     * Same contract as selectBespokeBySid, with the date passed through as given.
     */
    @Override
    public Callback.Cancelable selectBespokeByDate(final String cid, final String sid, final String date, final boolean isShowProgress, final IBespokeListener roomListener) {
        if (isShowProgress) {
            mProgress = com.ralrimex.apkplug.dialog.ProgressDialog.show(mContext, "",
                    mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams requestEntity = new PostRequestParams();
        requestEntity.setSid(sid);
        requestEntity.setCid(cid);
        requestEntity.setDate(date);

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "bespokeItemWebService", "selectBespokeItemByDate", requestEntity);
        httpBase.setRequestType(1);
        httpBase.setHostIp(PostRequest.HOST_POST_IP);
        httpBase.requestArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (roomListener != null) {
                    roomListener.getResult(null);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray response) {
                if (isShowProgress) {
                    mProgress.cancel();
                }

                Log.i("jsonSuccess", String.valueOf(response));
                List<BespokingBean> list = new ArrayList<BespokingBean>();
                if (response == null || response.length() <= 0) {
                    if (roomListener != null) {
                        roomListener.getResult(null);
                    }

                } else {
                    // A parse failure truncates the list at the failing row rather than skipping
                    // it.
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            BespokingBean roomBean = new BespokingBean(response.b(i));
                            list.add(roomBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (roomListener != null) {
                        roomListener.getResult(list);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String errorMsg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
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
     * type picks the server method. 1 selects the comment join, and 0 or any other value falls
     * back to the service-account join.
     */
    @Override
    public Callback.Cancelable selectBespokeByConsumer(final String cid, final String sid, final String consumer, final String date, final int type, final boolean isShowProgress, final IBespokeListener roomListener) {
        if (isShowProgress) {
            mProgress = com.ralrimex.apkplug.dialog.ProgressDialog.show(mContext, "",
                    mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams requestEntity = new PostRequestParams();
        requestEntity.setSid(sid);
        requestEntity.setCid(cid);
        requestEntity.setConsumer(consumer);
        requestEntity.setDate(date);
        // The default covers any type other than 0 or 1.
        String methodName = "selectBespokeItemsJoinServiceAccount";
        if (type == 0) {
            methodName = "selectBespokeItemsJoinServiceAccount";
        } else if (type == 1) {
            methodName = "selectBespokeItemsJoinComment ";
        }

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "bespokeItemWebService", methodName, requestEntity);
        httpBase.setRequestType(1);
        httpBase.setHostIp(PostRequest.HOST_POST_IP);
        httpBase.requestArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (roomListener != null) {
                    roomListener.getResult(null);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray response) {
                if (isShowProgress) {
                    mProgress.cancel();
                }

                Log.i("jsonSuccess", String.valueOf(response));
                List<BespokingBean> list = new ArrayList<BespokingBean>();
                // null means no rows, a null response or, through resSuccessFailure, a failed
                // request.
                if (response == null || response.length() <= 0) {
                    if (roomListener != null) {
                        roomListener.getResult(null);
                    }

                } else {
                    // A parse failure truncates the list at the failing row rather than skipping
                    // it.
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            BespokingBean roomBean = new BespokingBean(response.b(i));
                            list.add(roomBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (roomListener != null) {
                        roomListener.getResult(list);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String errorMsg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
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
     * Not part of the interface, so it can only be reached through this class. Same null and
     * truncation rules as the other bespoke queries.
     */
    public Callback.Cancelable selectBespokeByItems(String items, final boolean isShowProgress, final IBespokeListener roomListener) {
        if (isShowProgress) {
            mProgress = com.ralrimex.apkplug.dialog.ProgressDialog.show(mContext, "",
                    mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams requestEntity = new PostRequestParams();
        requestEntity.setItems(items);

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "bespokeItemWebService", "selectBespokeItemByItems", requestEntity);
        httpBase.setRequestType(1);
        httpBase.setHostIp(PostRequest.HOST_POST_IP);
        httpBase.requestArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (roomListener != null) {
                    roomListener.getResult(null);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray response) {
                if (isShowProgress) {
                    mProgress.cancel();
                }

                Log.i("jsonSuccess", String.valueOf(response));
                List<BespokingBean> list = new ArrayList<BespokingBean>();
                if (response == null || response.length() <= 0) {
                    if (roomListener != null) {
                        roomListener.getResult(null);
                    }

                } else {
                    // A parse failure truncates the list at the failing row rather than skipping
                    // it.
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            BespokingBean roomBean = new BespokingBean(response.b(i));
                            list.add(roomBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (roomListener != null) {
                        roomListener.getResult(list);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String errorMsg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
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

}
