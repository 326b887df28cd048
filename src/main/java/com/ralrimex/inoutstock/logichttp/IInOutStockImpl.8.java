package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionBaseSchemeBean;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.inoutstock.beans.EnterpriseDutyBean;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.inoutstock.beans.ServiceItemBean;
import com.ralrimex.inoutstock.beans.StockTotalBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Wraps the in-out-stock server calls. Each method builds its parameters, posts them with
 * HttpRequest to PostRequest.HOST_POST_IP, turns the reply into beans and reports through its own
 * listener interface. Each method returns the request's Cancelable so the caller can abort it.
 */
public class IInOutStockImpl implements IInOutStockLogic {

    private Context mContext;
    /**
     * All methods share this one dialog field, and every call made with isShowProgress true
     * replaces it with a new dialog.
     */
    public ProgressDialog mProgress;

    public interface IOkOrFailureLisenter {
        public void getResult(boolean isOk);
    }
    /**
     * A null list covers no rows, a non-success code and a network failure alike, so callers
     * cannot tell these apart.
     */
    public interface IGetUnusedCardItemBeanLisenter {
        public void getResult(List<ConsumerUnusedCardItemBean> list);
    }
    public interface IQueryMemberBeanLisenter {
        public void getResult(List<MemberBean> list);
    }
    public interface IselectEnterpriseDutyByCidListener {
        public void getResult(List<EnterpriseDutyBean> list);
    }
    /**
     * isSuccess is true with a null list when the server reported success but sent no rows.
     */
    public interface ICustomerRebateIsSuccessListener {
        public void getResult(boolean isSuccess, List<ConsumerRebateBean> consumerRebateBeans);
    }
    public interface ISelectCommisionBaseSchemeListener {
        public void getResult(List<CommissionBaseSchemeBean> list);
    }
    /**
     * Receives the server's code as it came. It is not called when the reply has no usable code or
     * the request fails.
     */
    public interface IUpdateCommisionBaseSchemeListener {
        public void getResult(int code);
    }
    public interface ISelectStockTotalListener{
        public void getResult(List<StockTotalBean> list);
    }

    /**
     * Submits all given scheme beans in one update request. The listener only ever receives the
     * server's code.
     */
    @Override
    public Callback.Cancelable updateCommisionBaseScheme(List<CommissionBaseSchemeBean> list, final boolean isShowProgress,
                                               final IUpdateCommisionBaseSchemeListener updateCommisionBaseSchemeListener) {
        // 是否显示等待层
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        // Copying into a fresh list means a null argument sends an empty parameter list rather
        // than null.
        List<Object> paramList = new ArrayList<>();
        if (list != null)
            paramList.addAll(list);

        // 初始化网络请求工类
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "commisionBaseSchemeWebService",
                "updateCommisionBaseScheme", paramList, null);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String str) {
                // This path only shows a toast and closes the dialog; the listener is not told.
                Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
                if (isShowProgress)
                    mProgress.cancel();
            }
            @Override
            public void onSuccess(JSONObject result) {
                if (isShowProgress)
                    mProgress.cancel();
                if (result != null && updateCommisionBaseSchemeListener != null) {
                    try {
                        // The code is forwarded only when result.j("code") is false and
                        // result.h("code") is non-empty. In every other case the listener is
                        // skipped without notice.
                        if (!result.j("code") && !TextUtils.isEmpty(result.h("code"))) {
                            updateCommisionBaseSchemeListener.getResult(result.d("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // Network errors go through resSuccessFailure, so both error paths show a toast
                // and close the dialog the same way.
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }
        });

        // Ties the dialog to the request: whenever the dialog goes away, the request is cancelled.
        if (mProgress != null) {
            // The back key may close the dialog and so abort the request, but a touch outside the
            // dialog may not.
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            // Dialog.cancel() also dismisses, so this also runs when a callback closes the dialog
            // after the reply has arrived.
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
     * Queries commission base schemes matching the given sid, id, cid, csname, goodsid and ctid.
     */
    @Override
    public Callback.Cancelable selectCommisionBaseScheme(String sid, String id, String cid, String csname,
                                                String goodsid, String ctid, final boolean isShowProgress,
                                                final ISelectCommisionBaseSchemeListener selectCommisionBaseSchemeListener) {
        // 是否显示等待层
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setSid(sid);
        requestParams.setId(id);
        requestParams.setCid(cid);
        requestParams.setCsname(csname);
        requestParams.setGoodsid(goodsid);
        requestParams.setCtid(ctid);

        // 初始化网络请求工类
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "commisionBaseSchemeWebService",
                "selectCommisionBaseScheme", requestParams);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
                // Error paths report null, the same as an empty reply.
                if (selectCommisionBaseSchemeListener != null)
                    selectCommisionBaseSchemeListener.getResult(null);
                if (isShowProgress)
                    mProgress.cancel();
            }
            @Override
            public void onSuccess(JSONArray result) {
                if (isShowProgress)
                    mProgress.cancel();
                // A null result or a result.a() of zero reports null, not an empty list.
                if (result != null && result.a() > 0) {
                    List<CommissionBaseSchemeBean> commissionBaseSchemeBeans = new ArrayList<>();
                    for (int i = 0; i < result.a(); i++) {
                        // The try sits inside the loop, so a bad element is skipped and the rest
                        // still arrive. For example, five elements with the third malformed yield
                        // a list of four.
                        try {
                            CommissionBaseSchemeBean commissionBaseSchemeBean = new CommissionBaseSchemeBean(result.b(i));
                            commissionBaseSchemeBeans.add(commissionBaseSchemeBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // This list can be empty if every element failed to parse.
                    if (selectCommisionBaseSchemeListener != null)
                        selectCommisionBaseSchemeListener.getResult(commissionBaseSchemeBeans);
                } else {
                    if (selectCommisionBaseSchemeListener != null)
                        selectCommisionBaseSchemeListener.getResult(null);
                }
            }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
            @Override
            public void onFailure(Throwable arg0, String arg1) {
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
     * Loads the enterprise duty entries for the given cid. The null and per-element skipping rules
     * are the same as in selectCommisionBaseScheme.
     */
    @Override
    public Callback.Cancelable selectEnterpriseDutyByCid(String cid, final boolean isShowProgress,
                                                final IselectEnterpriseDutyByCidListener selectEnterpriseDutyByCidListener) {
        // 是否显示等待层
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);

        // 初始化网络请求工类
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "enterpriseDutyWebService",
                "selectEnterpriseDutyByCid", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
                if (selectEnterpriseDutyByCidListener != null)
                    selectEnterpriseDutyByCidListener.getResult(null);
                if (isShowProgress)
                    mProgress.cancel();
            }
            @Override
            public void onSuccess(JSONArray result) {
                if (isShowProgress)
                    mProgress.cancel();
                if (result != null && result.a() > 0) {
                    List<EnterpriseDutyBean> enterpriseDutyBeans = new ArrayList<>();
                    // A malformed element is dropped on its own; the others are kept.
                    for (int i = 0; i < result.a(); i++) {
                        try {
                            EnterpriseDutyBean enterpriseDutyBean = new EnterpriseDutyBean(result.b(i));
                            enterpriseDutyBeans.add(enterpriseDutyBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (selectEnterpriseDutyByCidListener != null)
                        selectEnterpriseDutyByCidListener.getResult(enterpriseDutyBeans);
                } else {
                    if (selectEnterpriseDutyByCidListener != null)
                        selectEnterpriseDutyByCidListener.getResult(null);
                }
            }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
            @Override
            public void onFailure(Throwable arg0, String arg1) {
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
     * Loads stock totals for the given cid, sid, did and sids. Same null and per-element skipping
     * rules as the other array queries.
     */
    @Override
    public Callback.Cancelable selectStockTotal(String cid, String sid, String did, String sids, final boolean isShowProgress,
                                       final ISelectStockTotalListener selectStockTotalListener){
        // 是否显示等待层
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setDid(did);
        params.setSids(sids);
        params.setCid(cid);

        // 初始化网络请求工类
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "stockWebService",
                "selectStockTotal", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
                if (selectStockTotalListener != null)
                    selectStockTotalListener.getResult(null);
                if (isShowProgress)
                    mProgress.cancel();
            }
            @Override
            public void onSuccess(JSONArray result) {
                if (isShowProgress)
                    mProgress.cancel();
                if (result != null && result.a() > 0) {
                    List<StockTotalBean> stockTotalBeans = new ArrayList<>();
                    for (int i = 0; i < result.a(); i++) {
                        try {
                            StockTotalBean stockTotalBean = new StockTotalBean(result.b(i));
                            stockTotalBeans.add(stockTotalBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (selectStockTotalListener != null)
                        selectStockTotalListener.getResult(stockTotalBeans);
                } else {
                    if (selectStockTotalListener != null)
                        selectStockTotalListener.getResult(null);
                }
            }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
            @Override
            public void onFailure(Throwable arg0, String arg1) {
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
     * Queries consumer rebates. The listener gets a success flag together with the parsed beans.
     */
    @Override
    public Callback.Cancelable selectConsumerRebate(String cid, String sid, String ctid, String goodsid, String consumer, final boolean isShowProgress, final ICustomerRebateIsSuccessListener rebateListener) {
        // 是否显示等待层
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCtid(ctid);
        params.setConsumer(consumer);
        params.setGoodsid(goodsid);

        // 初始化网络请求工类
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerRebateWebService",
                "selectConsumerRebate", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
                // Any error reports false with a null list.
                if (rebateListener != null)
                    rebateListener.getResult(false, null);
                if (isShowProgress)
                    mProgress.cancel();
            }
            @Override
            public void onSuccess(JSONObject result) {
                if (isShowProgress)
                    mProgress.cancel();
                // When result.j("code") is true nothing is reported, so the listener never hears
                // back. Only code 1 counts as success.
                if (!result.j("code")) {
                    try {
                        if (result.d("code") == 1) {
                            JSONArray jsonArray = result.e("datas");
                            if (jsonArray != null && jsonArray.a() > 0) {
                                List<ConsumerRebateBean> consumerRebateBeans = new ArrayList<>();
                                // This try wraps the whole loop, so parsing stops at the first bad
                                // element, and the beans parsed before it are still reported as a
                                // success. For example, six elements with a bad fourth yield three
                                // beans.
                                try {
                                    for (int i = 0; i < jsonArray.a(); i++) {
                                        ConsumerRebateBean consumerRebateBean = new ConsumerRebateBean(jsonArray.b(i));
                                        consumerRebateBeans.add(consumerRebateBean);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (rebateListener != null)
                                    rebateListener.getResult(true, consumerRebateBeans);
                            } else {
                                // Success with no rows is reported as true paired with null.
                                if (rebateListener != null)
                                    rebateListener.getResult(true, null);
                            }
                        } else {
                            // Any code other than 1 is reported as false with a null list.
                            if (rebateListener != null)
                                rebateListener.getResult(false, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
            @Override
            public void onFailure(Throwable arg0, String arg1) {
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
     * Looks up workgroup members by username within cid.
     */
    @Override
    public Callback.Cancelable QueryWorkGroupUserInfo(String username, String cid, final boolean isShowProgress, final IQueryMemberBeanLisenter memberBeanLisenter) {
        // 是否显示等待层
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setUsername(username);
        // 初始化网络请求工类
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "enterpriseMemberWebService",
                "selectEnterpriseMember", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
                if (memberBeanLisenter != null)
                    memberBeanLisenter.getResult(null);
                if (isShowProgress)
                    mProgress.cancel();
            }
            @Override
            public void onSuccess(JSONArray result) {
                if (isShowProgress)
                    mProgress.cancel();
                Log.i("jsonSuccess", result.toString());
                List<MemberBean> memberBeans = new ArrayList<>();
                if (result != null && result.a() > 0) {
                    // The try wraps the whole loop, so the first bad element ends parsing and the
                    // members before it are kept.
                    try {
                        for (int i = 0; i < result.a(); i++) {
                            MemberBean memberBean = new MemberBean(result.b(i));
                            // Members without a name get their username as name, so callers can
                            // show getName() directly.
                            if (TextUtils.isEmpty(memberBean.getName())) {
                                memberBean.setName(memberBean.getUsername());
                            }
                            memberBeans.add(memberBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This list may be empty if the very first element fails to parse.
                    if (memberBeanLisenter != null)
                        memberBeanLisenter.getResult(memberBeans);
                } else {
                    // A null result or a result.a() of zero reports null.
                    if (memberBeanLisenter != null)
                        memberBeanLisenter.getResult(null);
                }
            }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
            @Override
            public void onFailure(Throwable arg0, String arg1) {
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
     * Loads a consumer's unused cards. Callers must pass a non-null lisenter, because every path
     * below calls it without a check.
     */
    @Override
    public Callback.Cancelable selectAllConsumerUnusedCardItem(String cid, String sid, String username, final boolean isShowProgress, final IGetUnusedCardItemBeanLisenter lisenter) {
        // 是否显示等待层
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        params.setUsername(username);
        // 初始化网络请求工类
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerAndCardWebService",
                "selectConsumerUnusedCard", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String str) {
                // Server-side failure messages only show a toast here; the network failure path
                // below also reports null.
                Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
                if (isShowProgress)
                    mProgress.cancel();
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (isShowProgress)
                    mProgress.cancel();
                try {
                    // Both "code" and "total" must be present. If either read throws, only the
                    // stack trace is printed and lisenter is not called.
                    int code = result.d("code");
                    int totals = result.d("total");
                    Log.d("xxxx", result.toString());
                    // Only code 1 with a total above zero yields a list. A total of 0 or any other
                    // code yields null, and a negative total calls nothing.
                    if (code == 1) {
                        if (totals == 0) {
                            lisenter.getResult(null);
                        } else if (totals > 0) {
                            // total is not compared with the array. The loop follows
                            // result.e("datas").a(), so the list size follows the array, not
                            // total.
                            JSONArray jsonArray = result.e("datas");
                            List<ConsumerUnusedCardItemBean> list = new ArrayList<>();
                            // A bad element throws out of this loop to the outer catch, so no
                            // partial list is delivered and lisenter is not called.
                            for (int i = 0; i < jsonArray.a(); i++) {
                                JSONObject jsonObject = jsonArray.b(i);
                                ConsumerUnusedCardItemBean bean = new ConsumerUnusedCardItemBean(jsonObject);
                                list.add(bean);
                            }
                            lisenter.getResult(list);
                        }
                    } else {
                        lisenter.getResult(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                // Unlike the server-side path, a network failure also tells lisenter null after
                // the toast.
                lisenter.getResult(null);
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
     * Inserts one service item. Success means the request produced an array reply, whatever that
     * array holds.
     */
    @Override
    public Callback.Cancelable addServiceItem(ServiceItemBean bean, final boolean isShowProgress, final IOkOrFailureLisenter listener) {
        // 是否显示等待层
        if (isShowProgress)
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        // 初始化网络请求工类
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "serviceItemWebService",
                "insertServiceItem", bean);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
                if (listener != null)
                    listener.getResult(false);
                if (isShowProgress)
                    mProgress.cancel();
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (isShowProgress)
                    mProgress.cancel();
                // The array content is not inspected; any array reply counts as success.
                if (listener != null)
                    listener.getResult(true);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (isShowProgress)
                    mProgress.cancel();
                if (listener != null)
                    listener.getResult(false);
            }
        });


        // The same dialog wiring as the other methods applies: dismissing the dialog cancels the
        // insert request.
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
