package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemAssortmentBean;
import com.ralrimex.inoutstock.beans.CardItemDurationBean;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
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
 * 进销存网络接口实现
 */

public class IInOutStockImpl implements IInOutStockLogic {

    private Context mContext;
    /**
     * Each call with isShowProgress true replaces this dialog with a new one. The callbacks cancel
     * whatever dialog the field holds at the moment they run.
     */
    public ProgressDialog mProgress;


    /**
     * Every request here goes through HttpRequest with the "xxtx_wc" service name, a web-service
     * name and a method name, and is sent to PostRequest.HOST_POST_IP. The returned Cancelable is
     * the same one the dialog's dismiss listener cancels.
     */
    @Override
    public Callback.Cancelable selectCardItemDurationBean(String cid, String sid, boolean isShowProgress, final IGetCardItemDurationBeanLisenter lisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "cardItemDurationWebService", "selectCardItemDurationByAny", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (lisenter != null) {
                    lisenter.getResult(null);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<CardItemDurationBean> list = new ArrayList<>();
                // An empty or null array yields null rather than an empty list.
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        // A JSONException stops the loop, but the rows parsed so far are still
                        // delivered. With three objects where the second fails, the listener gets
                        // a one-item list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(new CardItemDurationBean(jsonArray.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (lisenter != null) {
                        lisenter.getResult(list);
                    }
                } else {
                    if (lisenter != null) {
                        lisenter.getResult(null);
                    }
                }

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                // Any transport error is reported to the user only as the generic http_exception
                // message. The errorMsg passed in is not shown.
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            // Dismissing the dialog cancels the HTTP request, whether by back press (cancelable is
            // true) or by the cancel() calls in the callbacks. Touches outside the dialog do not
            // dismiss it.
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
     * list is null when the request fails or the response array is empty. If the first element
     * fails to parse, it can be an empty list.
     */
    public interface IGetCardItemDurationBeanLisenter {
        void getResult(List<CardItemDurationBean> list);
    }

    @Override
    public Callback.Cancelable selectCardItemAssortMentBean(String sid, String cid, String name, boolean isShowProgress, final IGetCardItemAssorMentBeanLisenter lisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        params.setName(name);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "cardItemAssortmentWebService", "selectCardItemAssortmentByAny", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (lisenter != null) {
                    lisenter.getResult(null);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                // The dialog is closed before parsing, so a slow parse or a listener error does
                // not keep it on screen.
                if (isShowProgress) {
                    mProgress.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<CardItemAssortmentBean> list = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(new CardItemAssortmentBean(jsonArray.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (lisenter != null) {
                        lisenter.getResult(list);
                    }
                } else {
                    if (lisenter != null) {
                        lisenter.getResult(null);
                    }
                }

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            // As above, dismissing the dialog cancels this request.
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
     * list follows the same rule as IGetCardItemDurationBeanLisenter: null on failure or an empty
     * array, and possibly empty if the first element fails to parse.
     */
    public interface IGetCardItemAssorMentBeanLisenter {
        void getResult(List<CardItemAssortmentBean> list);
    }

    @Override
    public Callback.Cancelable selectConsumerRebate(String cid, String sid, String goodsid, boolean isShowProgress, final ICustomerRebateIsSuccessListener rebateListener) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        params.setGoodsid(goodsid);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerRebateWebService", "selectConsumerRebate", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (rebateListener != null) {
                    rebateListener.getResult(false, null);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<ConsumerRebateBean> list = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(new ConsumerRebateBean(jsonArray.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (rebateListener != null) {
                        rebateListener.getResult(true, list);
                    }
                }else {
                    if (rebateListener != null) {
                        rebateListener.getResult(false, null);
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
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

    @Override
    public Callback.Cancelable addConsumerRebate(List<ConsumerRebateBean> list, boolean isShowProgress, final IOkOrFailureLisenter failureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerRebateWebService", "insertConsumerRebate");
        // The beans go into the message's parameter list as they are, instead of through
        // PostRequestParams.
        httpBase.getMsg().getParaList().addAll(list);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                // The response body is not read, so any successful response counts as OK.
                if (failureLisenter != null) {
                    failureLisenter.getResult(true);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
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

    @Override
    public Callback.Cancelable insertCardItemDurationBean(String cid, String sid, String duration, boolean isShowProgress, final IOkOrFailureLisenter lisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        params.setDuration(duration);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "cardItemDurationWebService", "insertCardItemDuration ", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (lisenter != null) {
                    lisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                // A null object reports failure.
                if (jsonObject != null) {
                    try {
                        // Only code 1 reports success. Any other code leads to no listener call.
                        if (jsonObject.getInt("code") == 1) {
                            if (lisenter != null) {
                                lisenter.getResult(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (lisenter != null) {
                        lisenter.getResult(false);
                    }
                }

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (lisenter != null) {
                    lisenter.getResult(false);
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

    @Override
    public Callback.Cancelable selectConsumerRebateByCtid(String sid, String ctid, boolean isShowProgress, final ICustomerRebateIsSuccessListener rebateListener) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCtid(ctid);
        // This uses the same web-service method as selectConsumerRebate, but filters by ctid. It
        // reads the response as an object with "code" and "datas" instead of a bare array.
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerRebateWebService", "selectConsumerRebate", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (rebateListener != null) {
                    rebateListener.getResult(false, null);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                // When "code" is missing or null, no listener call is made. A JSONException from
                // getInt also ends without one.
                if (!jsonObject.isNull("code")) {
                    try {
                        // Only code 1 counts as success, and the rows are then read from "datas".
                        if (jsonObject.getInt("code") == 1) {
                            JSONArray jsonArray = jsonObject.e("datas");
                            List<ConsumerRebateBean> list = new ArrayList<>();
                            if (jsonArray != null&&jsonArray.length()>0) {
                                try {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        list.add(new ConsumerRebateBean(jsonArray.getJSONObject(i)));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (rebateListener != null) {
                                    rebateListener.getResult(true, list);
                                }
                            } else {
                                // Unlike selectConsumerRebate, an empty or missing "datas" still
                                // reports success here, with a null list.
                                if (rebateListener != null) {
                                    rebateListener.getResult(true, null);
                                }
                            }
                        } else {
                            if (rebateListener != null) {
                                rebateListener.getResult(false, null);
                            }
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
            public void onFailure(Throwable ex, String errorMsg) {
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
     * isSuccess false always comes with a null list. isSuccess true may also come with null, from
     * selectConsumerRebateByCtid when "datas" is empty.
     */
    public interface ICustomerRebateIsSuccessListener {
        void getResult(boolean isSuccess, List<ConsumerRebateBean> list);
    }

    @Override
    public Callback.Cancelable updateConsumerRebate(List<ConsumerRebateBean> list, boolean isShowProgress, final IOkOrFailureLisenter failureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerRebateWebService", "updateConsumerRebate");
        httpBase.getMsg().getParaList().addAll(list);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                // As in addConsumerRebate, any successful response counts as OK without reading
                // the body.
                if (failureLisenter != null) {
                    failureLisenter.getResult(true);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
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

    @Override
    public Callback.Cancelable updateGoods(String sid, GoodsBean bean, boolean isShowProgress, final IOkOrFailureLisenter failureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The GoodsBean itself is passed as the request parameters.
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "goodsWebService", "updateGoods", bean);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(true);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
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
     * isOK true means the request completed; for insertCardItemDurationBean it also means the
     * server returned code 1.
     */
    public interface IOkOrFailureLisenter {
        void getResult(boolean isOK);
    }


}
