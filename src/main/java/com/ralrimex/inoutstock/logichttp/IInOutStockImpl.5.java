package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemAssortmentBean;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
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
 * Runs the stock module's web-service calls. Each method posts its fields to
 * PostRequest.HOST_POST_IP and can show a progress dialog. It parses the reply into beans, hands
 * them to the given listener and returns the request's Cancelable. Every listener may be null.
 * mContext is used for every toast, string and dialog, so it has to be set before any call.
 */
public class IInOutStockImpl implements IInOutStockLogic {
    private Context mContext;
    /**
     * Holds the dialog of the most recent call that showed one. Each such call replaces it, and
     * the callbacks read the field when they run.
     */
    public ProgressDialog mProgress;

    /**
     * Receives null when the request fails or returns no rows.
     */
    public interface IRoomListener {
        void getResult(List<RoomBean> roomBeanList);
    }

    /**
     * Shared by the consumer type, cascade and level lookups, which all parse into
     * CustomerTypeBean. Receives null on failure or when there are no rows.
     */
    public interface ICustomerGroupListener {
        void getResult(List<CustomerTypeBean> customerTypeBeanList);
    }

    /**
     * Receives true only for a reply whose code is 1. It receives false for a null reply or a
     * network failure.
     */
    public interface IOkOrFailureLisenter {
        void getResult(boolean isOkOrNot);
    }

    /**
     * Receives null on failure or when there are no rows.
     */
    public interface ISelectCardItemAssortmentByAnyListener {
        void getResult(List<CardItemAssortmentBean> assortmentBeanList);
    }

    /**
     * Receives null on failure or when there are no rows.
     */
    public interface ISelectCardItemByAnyListener {
                void getResult(List<CardItemBean> cardItemBeanList);
    }

    /**
     * Receives null on failure or when there are no rows.
     */
    public interface ICustomerRebateListener {
        void getResult(List<ConsumerRebateBean> assortmentBeanList);
    }

    /**
     * Lists store rooms matching the given fields. Every request in this class follows this same
     * shape: optional dialog, parameters, POST, parse, listener.
     */
    @Override
    public Callback.Cancelable selectStoreRoom(String cid, String sid, String name, String roomid,
                                               final boolean isShowProgress, final IRoomListener roomListener) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setName(name);
        params.setRoomid(roomid);

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "storeRoomWebService", "selectStoreRoom", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String error) {
                // Error path: a toast with the message, then a null result, then the dialog is
                // closed.
                Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                if (roomListener != null) roomListener.getResult(null);
                if (isShowProgress) mProgress.cancel();
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                // The dialog is closed before the reply is parsed or passed on.
                if (isShowProgress) mProgress.cancel();
                Log.i("jsonSuccess", jsonArray.toString());
                List<RoomBean> storeRoomList = new ArrayList<>();
                // An empty or missing array is passed on as null, not as an empty list. Listeners
                // get null both when nothing matched and when the request failed.
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            storeRoomList.add(new RoomBean(jsonArray.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (roomListener != null) roomListener.getResult(storeRoomList);
                }else {
                    if (roomListener != null) roomListener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // Transport errors go through the same path with a generic message, so the
                // listener sees null either way.
                resSuccessFailure(IInOutStockImpl.this.mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

            }
        });
        if (mProgress != null) {
            // The back key may close the dialog and so abort the request. Touches outside it may
            // not.
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This runs whenever the dialog is dismissed. That includes the back key,
                    // which setCancelable(true) allows, so backing out of the dialog aborts the
                    // request.
                    httpBase.getCancelable().cancel();
                }
            });
        }
        // This is the same Cancelable the dismiss handler uses, so the caller can abort the
        // request even when no dialog is shown.
        return httpBase.getCancelable();
    }

    /**
     * Looks up card item assortments. s_id is sent in the id field, separately from sid.
     */
    @Override
    public Callback.Cancelable selectCardItemAssortmentByAny(String s_id, String sid, String cid,
                                                             String name, boolean isShowProgress,
                                                             final ISelectCardItemAssortmentByAnyListener
                                                                     selectCardItemAssortmentByAnyListener) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setId(s_id);
        params.setSid(sid);
        params.setCid(cid);
        params.setName(name);

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "cardItemAssortmentWebService", "selectCardItemAssortments", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                if (selectCardItemAssortmentByAnyListener != null) selectCardItemAssortmentByAnyListener.getResult(null);
                if (isShowProgress) mProgress.cancel();
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress) mProgress.cancel();
                List<CardItemAssortmentBean> assortmentBeen = new ArrayList<>();
                // Empty or missing array is reported as null, as in selectStoreRoom.
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            assortmentBeen.add(new CardItemAssortmentBean(jsonArray.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (selectCardItemAssortmentByAnyListener != null) selectCardItemAssortmentByAnyListener.getResult(assortmentBeen);
                }else {
                    if (selectCardItemAssortmentByAnyListener != null) selectCardItemAssortmentByAnyListener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(IInOutStockImpl.this.mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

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
     * Adds an assortment and reports only success or failure. The reply is read as a single JSON
     * object, not an array.
     */
    @Override
    public Callback.Cancelable insertCardItemAssortment(String sid, String cid, String name,
                                                        String remark, boolean isShowProgress,
                                                        final IOkOrFailureLisenter okOrFailureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        params.setName(name);
        params.setRemark(remark);

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "cardItemAssortmentWebService", "insertCardItemAssortment ", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                if (okOrFailureLisenter != null) okOrFailureLisenter.getResult(false);
                if (isShowProgress) mProgress.cancel();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isShowProgress) mProgress.cancel();
                if (jsonObject != null) {
                    try {
                        // Only a code of 1 is reported as success.
                        if (1 == jsonObject.d("code"))
                            if (okOrFailureLisenter != null) okOrFailureLisenter.getResult(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (okOrFailureLisenter != null) okOrFailureLisenter.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(IInOutStockImpl.this.mContext.getString(R.string.http_exception));
                if (okOrFailureLisenter != null) okOrFailureLisenter.getResult(false);
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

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
     * Looks up card items. s_id goes into the id field, and ctid and cardopen are sent as given.
     */
    @Override
    public Callback.Cancelable selectCardItemByAny(String s_id, String ctid, String sid,
                                                   String cid, String name, String cardopen,
                                                   boolean isShowProgress,
                                                   final ISelectCardItemByAnyListener
                                                           selectCardItemByAnyListener) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setId(s_id);
        params.setCtid(ctid);
        params.setSid(sid);
        params.setCid(cid);
        params.setName(name);
        params.setCardopen(cardopen);

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "cardItemWebService", "selectCardItemByAny", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                if (selectCardItemByAnyListener != null) selectCardItemByAnyListener.getResult(null);
                if (isShowProgress) mProgress.cancel();
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress) mProgress.cancel();
                List<CardItemBean> assortmentBeen = new ArrayList<>();
                // Empty or missing array is reported as null.
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            assortmentBeen.add(new CardItemBean(jsonArray.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (selectCardItemByAnyListener != null) selectCardItemByAnyListener.getResult(assortmentBeen);
                }else {
                    if (selectCardItemByAnyListener != null) selectCardItemByAnyListener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(IInOutStockImpl.this.mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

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
     * Cascade variant of the consumer type lookup. Only cid is sent.
     */
    @Override
    public Callback.Cancelable selectConsumerTypeCascade(String cid, boolean isShowProgress,
                                                         final ICustomerGroupListener roomListener) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerTypeWebService", "selectConsumerTypeCascade", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                if (roomListener != null) roomListener.getResult(null);
                if (isShowProgress) mProgress.cancel();
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress) mProgress.cancel();
                Log.i("jsonSuccess", jsonArray.toString());
                List<CustomerTypeBean> roomBeen = new ArrayList<>();
                // Empty or missing array is reported as null.
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            roomBeen.add(new CustomerTypeBean(jsonArray.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (roomListener != null) roomListener.getResult(roomBeen);
                }else {
                    if (roomListener != null) roomListener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(IInOutStockImpl.this.mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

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
     * Looks up consumer types. tid is sent in the id field.
     */
    @Override
    public Callback.Cancelable selectConsumerType(String tid, String cid, boolean isShowProgress,
                                                  final ICustomerGroupListener groupListener) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setId(tid);

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerTypeWebService", "selectConsumerType", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                if (groupListener != null) groupListener.getResult(null);
                if (isShowProgress) mProgress.cancel();
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress) mProgress.cancel();
                Log.i("jsonSuccess", jsonArray.toString());
                List<CustomerTypeBean> customerTypeBeen = new ArrayList<>();
                // Empty or missing array is reported as null.
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            customerTypeBeen.add(new CustomerTypeBean(jsonArray.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (groupListener != null) groupListener.getResult(customerTypeBeen);
                }else {
                    if (groupListener != null) groupListener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(IInOutStockImpl.this.mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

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
     * Consumer levels are parsed as CustomerTypeBean, the same bean the type lookups use. That is
     * why they share ICustomerGroupListener.
     */
    @Override
    public Callback.Cancelable selectConsumerLevel(String id, String cid, boolean isShowProgress,
                                                   final ICustomerGroupListener roomListener) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setId(id);

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerLevelWebService", "selectConsumerLevel", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                if (roomListener != null) roomListener.getResult(null);
                if (isShowProgress) mProgress.cancel();
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress) mProgress.cancel();
                Log.i("jsonSuccess", jsonArray.toString());
                List<CustomerTypeBean> customerTypeBeen = new ArrayList<>();
                // Empty or missing array is reported as null.
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            customerTypeBeen.add(new CustomerTypeBean(jsonArray.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (roomListener != null) roomListener.getResult(customerTypeBeen);
                }else {
                    if (roomListener != null) roomListener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(IInOutStockImpl.this.mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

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
     * Fetches rebates for one goods item across all the given consumer levels in a single request.
     */
    @Override
    public Callback.Cancelable selectConsumerRebateByLevel(String cid, String sid, String goodsid,
                                                           List<String> levelids,
                                                           boolean isShowProgress,
                                                           final ICustomerRebateListener rebateListener) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        params.setGoodsid(goodsid);
        // level ids are sent as one comma-terminated list
        String l_ids = "";
        // Each id is followed by a comma, so ["3", "7"] is sent as "3,7," and an empty list as an
        // empty string. A null list throws NullPointerException here, before the request is built.
        for (String levelid: levelids) l_ids += levelid + ",";
        params.setLevelid(l_ids);

        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerRebateWebService", "selectConsumerRebate", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                if (rebateListener != null) rebateListener.getResult(null);
                if (isShowProgress) mProgress.cancel();
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress) mProgress.cancel();
                Log.i("jsonSuccess", jsonArray.toString());
                List<ConsumerRebateBean> rebateBeen = new ArrayList<>();
                // Empty or missing array is reported as null.
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            rebateBeen.add(new ConsumerRebateBean(jsonArray.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (rebateListener != null) rebateListener.getResult(rebateBeen);
                }else {
                    if (rebateListener != null) rebateListener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(IInOutStockImpl.this.mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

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
