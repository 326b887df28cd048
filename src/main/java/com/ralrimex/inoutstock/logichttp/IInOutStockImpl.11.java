package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemGoodsBean;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.inoutstock.beans.ServiceAccountBean;
import com.ralrimex.inoutstock.beans.VIPCardBean;
import com.ralrimex.inoutstock.beans.VipIntroductBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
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
 * Implements the in/out stock network calls. Each method follows the same order: show a progress
 * dialog if asked, build an HttpRequest, start it, link the dialog's dismissal to cancelling that
 * request, then return the request's Cancelable so the caller can also abort it.
 */
public class IInOutStockImpl implements IInOutStockLogic {

    private Context mContext;
    /**
     * Holds the dialog of the latest call that asked for one. Callbacks read this field when they
     * run, so if calls overlap they cancel whichever dialog was shown last.
     */
    public ProgressDialog mProgress;

    /**
     * Receives the parsed accounts, or null when the server returns a null or empty array.
     */
    public interface ServiceAccountLisenter {
        void getResult(List<ServiceAccountBean> serviceAccounts);
    }

    /**
     * Receives the parsed introductions, or null on failure or when the array is null or empty.
     */
    public interface IVipIntroductsLisenter {
        void getResult(List<VipIntroductBean> vipIntroducts);
    }

    /**
     * Receives the parsed customer levels, or null on failure or when the array is null or empty.
     * It is never given an empty list.
     */
    public interface ICustomerGroupListener {
        void getResult(List<CustomerTypeBean> customerTypes);
    }

    /**
     * Receives true only when result.d("code") equals 1. It receives false on a network failure or
     * a null response.
     */
    public interface IOkOrFailureLisenter {
        void getResult(boolean isOkOrFailure);
    }

    /**
     * Sends the goods list to updateCardItemGoods. params must not be null. An empty list is still
     * sent.
     */
    @Override
    public Callback.Cancelable updateCardItemGoods(List<CardItemGoodsBean> params
            , final boolean isShowProgress, final IOkOrFailureLisenter okOrFailureLisenter) {
        // The dialog is created before the request starts, because every callback below cancels it
        // whenever isShowProgress is true.
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string
                            .submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The request takes a List<Object>, and Java generics don't let a List<CardItemGoodsBean>
        // stand in for one, so the items are copied into a new list. addAll throws
        // NullPointerException if params is null.
        List<Object> list = new ArrayList<>();
        list.addAll(params);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "cardItemGoodsWebService", "updateCardItemGoods",
                list, null);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String reason) {
                Toast.makeText(mContext, reason, Toast.LENGTH_LONG).show();
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (result != null) {
                    try {
                        // Only a code of 1 triggers the callback here. A JSONException is printed
                        // and the listener is not called.
                        if (result.d("code") == 1) {
                            if (okOrFailureLisenter != null) {
                                okOrFailureLisenter.getResult(true);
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
            public void onFailure(Throwable throwable, String des) {
                // Routes through resSuccessFailure so the toast and the dialog cancel happen in
                // one place. The http_exception text replaces the library's description.
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        // The dialog can be closed with the back key but not by touching outside it. Any dismissal
        // cancels the request, including the cancel() calls in the callbacks above.
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    // This also runs when a callback cancels the dialog, which happens after the
                    // request has already answered.
                    httpBase.getCancelable().cancel();
                }
            });
        }
        // Lets the caller abort the request even when no dialog was shown.
        return httpBase.getCancelable();
    }

    /**
     * Follows the same flow as updateCardItemGoods but calls insertCardItemGoods.
     */
    @Override
    public Callback.Cancelable insertCardItemGoods(List<CardItemGoodsBean> params
            , final boolean isShowProgress, final IOkOrFailureLisenter okOrFailureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string
                            .submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // Copied into a List<Object> for the same generics reason as in updateCardItemGoods. A
        // null params throws NullPointerException here.
        List<Object> list = new ArrayList<>();
        list.addAll(params);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "cardItemGoodsWebService", "insertCardItemGoods",
                list, null);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String reason) {
                Toast.makeText(mContext, reason, Toast.LENGTH_LONG).show();
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (result != null) {
                    try {
                        // Only a code of 1 triggers the callback. A JSONException is printed and
                        // the listener is not called.
                        if (result.d("code") == 1) {
                            if (okOrFailureLisenter != null) {
                                okOrFailureLisenter.getResult(true);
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
            public void onFailure(Throwable throwable, String des) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }


    /**
     * Posts a single VIPCardBean to insertViptype. Unlike the goods calls, it uses the constructor
     * that takes one object rather than a list.
     */
    @Override
    public Callback.Cancelable InsertVipType(VIPCardBean card
            , final boolean isShowProgress, final IOkOrFailureLisenter okOrFailureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string
                            .submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "vipWebService", "insertViptype", card);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String reason) {
                Toast.makeText(mContext, reason, Toast.LENGTH_LONG).show();
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (result != null) {
                    try {
                        // Only a code of 1 triggers the callback. A JSONException is printed and
                        // the listener is not called.
                        if (result.d("code") == 1) {
                            if (okOrFailureLisenter != null) {
                                okOrFailureLisenter.getResult(true);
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
            public void onFailure(Throwable throwable, String des) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Follows the same flow as InsertVipType but calls updateViptype.
     */
    @Override
    public Callback.Cancelable UpdateVipType(VIPCardBean card
            , final boolean isShowProgress, final IOkOrFailureLisenter okOrFailureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string
                            .submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "vipWebService", "updateViptype", card);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String reason) {
                Toast.makeText(mContext, reason, Toast.LENGTH_LONG).show();
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (result != null) {
                    try {
                        // Only a code of 1 triggers the callback. A JSONException is printed and
                        // the listener is not called.
                        if (result.d("code") == 1) {
                            if (okOrFailureLisenter != null) {
                                okOrFailureLisenter.getResult(true);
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
            public void onFailure(Throwable throwable, String des) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Deletes the VIP type identified by cid, sid and viptype. The three values travel together in
     * one PostRequestParams.
     */
    @Override
    public Callback.Cancelable deleteViptype(String cid, String sid, String viptype
            , final boolean isShowProgress, final IOkOrFailureLisenter okOrFailureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string
                            .submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams param = new PostRequestParams();
        param.setCid(cid);
        param.setSid(sid);
        param.setViptype(viptype);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "vipWebService", "deleteViptype", param);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String reason) {
                Toast.makeText(mContext, reason, Toast.LENGTH_LONG).show();
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (result != null) {
                    try {
                        // Unlike the insert and update calls, any code other than 1 reports false
                        // here. A JSONException is still only printed.
                        if (result.d("code") == 1) {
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
            public void onFailure(Throwable throwable, String des) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Fetches customer levels for cid. The listener gets null on failure and on an empty array,
     * never an empty list.
     */
    @Override
    public Callback.Cancelable qureyCustomerLevelByCid(String cid
            , final boolean isShowProgress, final ICustomerGroupListener customerLevelListener) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string
                            .submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams param = new PostRequestParams();
        param.setCid(cid);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "consumerLevelWebService", "selectConsumerLevelByCid", param);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        // The response is read as a JSON array, so it goes through LogicBaseJSONArrayListener
        // rather than the object listener.
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String reason) {
                Toast.makeText(mContext, reason, Toast.LENGTH_LONG).show();
                if (customerLevelListener != null) {
                    customerLevelListener.getResult(null);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(final JSONArray jsonArray) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                Log.i("jsonSuccess",jsonArray.toString());
                List<CustomerTypeBean> customerTypes = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        // The try wraps the whole loop, so the first element that fails to parse
                        // stops it. For example, with three elements where index 1 fails, the
                        // listener receives a list of one.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            customerTypes.add(new CustomerTypeBean(jsonArray.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (customerLevelListener != null) {
                        customerLevelListener.getResult(customerTypes);
                    }
                } else {
                    if (customerLevelListener != null) {
                        customerLevelListener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String des) {
                // The listener is not called directly here, because resSuccessFailure already
                // passes it null.
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Queries service accounts by any mix of id, said, sid, cid, consumer and date. Each value is
     * set on the request exactly as given.
     */
    @Override
    public Callback.Cancelable selectServiceAccountByAny(String id, String said, String sid, String cid,
                                                         String consumer, String date, final boolean isShowProgress,
                                                         final ServiceAccountLisenter serviceAccountLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string
                            .submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams param = new PostRequestParams();
        param.setSid(sid);
        param.setCid(cid);
        param.setId(id);
        param.setSaid(said);
        param.setDate(date);
        param.setConsumer(consumer);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "serviceAccountWebService", "selectServiceAccountByAny", param);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            // This failure path shows a toast and closes the dialog but does not call
            // serviceAccountLisenter. Callers get no result on a network failure.
            @Override
            public void resSuccessFailure(String reason) {
                Toast.makeText(mContext, reason, Toast.LENGTH_LONG).show();
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(final JSONArray jsonArray) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                // Both a null and an empty array lead to a null result rather than an empty list.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<ServiceAccountBean> serviceAccounts = new ArrayList<>();
                    // The try sits inside the loop, so a bad element is skipped and the rest still
                    // parse. With three elements where index 1 fails, the list holds two.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            serviceAccounts.add(new ServiceAccountBean(jsonArray.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (serviceAccountLisenter != null) {
                        serviceAccountLisenter.getResult(serviceAccounts);
                    }
                } else {
                    if (serviceAccountLisenter != null) {
                        serviceAccountLisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String des) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Fetches VIP introductions for cid, sid and viptype.
     */
    @Override
    public Callback.Cancelable selectVipintroductsByviptype(String cid, String sid, String viptype,
                                                            final boolean isShowProgress, final IVipIntroductsLisenter vipIntroductsLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string
                            .submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams param = new PostRequestParams();
        param.setSid(sid);
        param.setCid(cid);
        param.setViptype(viptype);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "vipWebService", "selectVipintroductsByviptype", param);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String reason) {
                Toast.makeText(mContext, reason, Toast.LENGTH_LONG).show();
                if (vipIntroductsLisenter != null) {
                    vipIntroductsLisenter.getResult(null);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(final JSONArray jsonArray) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                // The list is built before the length check but handed out only when the array has
                // elements. Otherwise the listener gets null.
                List<VipIntroductBean> vipIntroducts = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    // A bad element is skipped and the rest still parse, the same per-element
                    // handling as in selectServiceAccountByAny.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            vipIntroducts.add(new VipIntroductBean(jsonArray.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (vipIntroductsLisenter != null) {
                        vipIntroductsLisenter.getResult(vipIntroducts);
                    }
                } else {
                    if (vipIntroductsLisenter != null) {
                        vipIntroductsLisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String des) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (vipIntroductsLisenter != null) {
                    vipIntroductsLisenter.getResult(null);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }


}
