package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.OtherFuntionTypeBean;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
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
 * Client for the stock web services. Every call follows one pattern: optionally show a progress
 * dialog, post to PostRequest.HOST_POST_IP naming a service and a method, report the outcome
 * through the matching callback interface, and return the request's Cancelable.
 */
public class IInOutStockImpl implements IInOutStockLogic {

    /**
     * Shared by all calls. It holds the dialog of the latest call that passed isShowProgress true,
     * and is only assigned in those calls.
     */
    public ProgressDialog mProgress;

    /**
     * Must be set before any call. Toasts, dialogs and the error string are all resolved through
     * it, including on failure paths.
     */
    private Context mContext;

    /**
     * Receives the bean created by the server, or null for any failure or empty reply.
     */
    public interface IGoodsLisenter {
        public void getResult(GoodsBean goodsBean);
    }

    /**
     * Receives true when the request reaches onSuccess. For the JSON array requests the body is
     * not inspected, so true means only that the call returned.
     */
    public interface IOkOrFailureLisenter {
        public void getResult(boolean result);
    }

    /**
     * Receives true only when the reply carries code 1, and false for other codes, a null reply or
     * a failed request.
     */
    public interface IUpdateRbGoodsLisenter {
        public void getResult(boolean result);
    }

    /**
     * Receives null on failure, or when result is null or fails the a() check. Rows that fail to
     * parse are left out.
     */
    public interface IGoodOtherDetailListener {
        public void getResult(List<OtherFuntionTypeBean> beans);
    }

    /**
     * Receives one SingleBean per row read before any JSONException, or null when result is null
     * or fails the a() check. It is not called on request failure.
     */
    public interface ISelectCustomLisenter {
        public void getResult(List<SingleBean> customBeans);
    }

    /**
     * Posts goodsBean to insertRbGoods and parses a JSON object reply. lisenter is called without
     * a null check here, unlike in the other methods, so it must be non-null.
     */
    @Override
    public Callback.Cancelable addRedBagGoods(String cid, GoodsBean goodsBean, final boolean isShowProgress,
                                              final IGoodsLisenter lisenter) {
        // Shown before the request starts so it covers the whole wait.
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "rbGoodsWebService", "insertRbGoods", goodsBean);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                lisenter.getResult(null);
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(JSONObject result) {

                // Cancelled before parsing so the dialog closes even when parsing throws.
                // Cancelling the dialog also fires the dismiss listener set below, which calls
                // cancel on the request that has just finished.
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (result != null) {
                    try {
                        int code = result.d("code");
                        // Only code 1, with datasArray passing the a() check, yields a bean. It is
                        // built from the object at index 0, and any further entries are ignored.
                        // Every other branch, including a JSONException, hands the listener null.
                        if (code == 1) {
                            JSONArray datasArray = result.e("datas");
                            if (datasArray.a() > 0) {
                                JSONObject jsonObject = datasArray.b(0);
                                GoodsBean bean = new GoodsBean(jsonObject);
                                lisenter.getResult(bean);
                            } else {
                                lisenter.getResult(null);
                            }

                        } else {
                            lisenter.getResult(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        lisenter.getResult(null);
                    }
                } else {
                    lisenter.getResult(null);
                }


            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                lisenter.getResult(null);
            }
        });
        // Runs after the request has started, so the dismiss listener always has a request to
        // cancel. The dialog may be cancelled, but not by a touch outside it; either way, closing
        // it aborts the request.
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 取消网络请求
                    httpBase.getCancelable().cancel();
                }
            });
        }
        // Returned so the caller can abort the request itself. This is the only way to do so when
        // no dialog is shown.
        return httpBase.getCancelable();
    }


    /**
     * Posts goodsBean to updateRbGoods and expects a JSON array. Any onSuccess reports true
     * without looking at the body. updateRbGoods below calls the same server method but reads
     * code.
     */
    @Override
    public Callback.Cancelable updateRedBagGoods(String cid, GoodsBean goodsBean, final boolean isShowProgress,
                                                 final IOkOrFailureLisenter failureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "rbGoodsWebService", "updateRbGoods", goodsBean);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(JSONArray result) {

                // Closed before the listener runs so the caller sees no dialog when it reacts.
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(true);
                }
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
                    // 取消网络请求
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Same server method as updateRedBagGoods, but the reply is read as a JSON object and only
     * code 1 counts as success.
     */
    @Override
    public Callback.Cancelable updateRbGoods(GoodsBean goodsBean, final boolean isShowProgress, final IUpdateRbGoodsLisenter updateRbGoodsLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "rbGoodsWebService", "updateRbGoods", goodsBean);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                if (updateRbGoodsLisenter != null) {
                    updateRbGoodsLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    try {
                        int code = result.d("code");
                        // A null listener is tolerated. A JSONException is only logged, so in that
                        // case the listener is never called.
                        if (code == 1) {
                            if (updateRbGoodsLisenter != null) {
                                updateRbGoodsLisenter.getResult(true);
                            }
                        } else if (updateRbGoodsLisenter != null) {
                            updateRbGoodsLisenter.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (updateRbGoodsLisenter != null) {
                    updateRbGoodsLisenter.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (updateRbGoodsLisenter != null) {
                    updateRbGoodsLisenter.getResult(false);
                }
            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 取消网络请求
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Sends sid, cid and type to selectGoodOtherDetail and turns each row of the array reply into
     * an OtherFuntionTypeBean.
     */
    @Override
    public Callback.Cancelable selectGoodOtherDetail(String cid, String sid, String type,
                                                     final boolean isShowProgress, final IGoodOtherDetailListener goodOtherDetailListener) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        params.setType(type);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "goodsWebService", "selectGoodOtherDetail", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                if (goodOtherDetailListener != null) {
                    goodOtherDetailListener.getResult(null);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(JSONArray result) {

                if (isShowProgress) {
                    mProgress.cancel();
                }
                List<OtherFuntionTypeBean> beans = new ArrayList<OtherFuntionTypeBean>();
                // A null result, or one failing the a() check, gives the listener null rather than
                // an empty list.
                if (result != null && result.a() > 0) {
                    for (int i = 0; i < result.a(); i++) {
                        // The try sits inside the loop, so one malformed row is dropped and the
                        // rest are still delivered. The list can therefore be shorter than the
                        // reply, or empty.
                        try {
                            OtherFuntionTypeBean bean = new OtherFuntionTypeBean(result.b(i));
                            beans.add(bean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (goodOtherDetailListener != null) {
                        goodOtherDetailListener.getResult(beans);
                    }
                } else if (goodOtherDetailListener != null) {
                    goodOtherDetailListener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (goodOtherDetailListener != null) {
                    goodOtherDetailListener.getResult(null);
                }
            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 取消网络请求
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Posts the bean to insertGoodOtherDetail. Any onSuccess reports true, whatever the body
     * holds.
     */
    @Override
    public Callback.Cancelable insertGoodOtherDetail(OtherFuntionTypeBean otherFuntionTypeBean,
                                                     final boolean isShowProgress, final IOkOrFailureLisenter failureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "goodsWebService", "insertGoodOtherDetail", otherFuntionTypeBean);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(JSONArray result) {

                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(true);
                }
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
                    // 取消网络请求
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Posts the bean to deleteGoodOtherDetail. Any onSuccess reports true, whatever the body
     * holds.
     */
    @Override
    public Callback.Cancelable deleteGoodOtherDetail(OtherFuntionTypeBean otherFuntionTypeBean, final boolean isShowProgress,
                                                     final IOkOrFailureLisenter failureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "goodsWebService", "deleteGoodOtherDetail", otherFuntionTypeBean);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(JSONArray result) {

                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(true);
                }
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
                    // 取消网络请求
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Posts the bean to updateGoodOtherDetail. Any onSuccess reports true, whatever the body
     * holds.
     */
    @Override
    public Callback.Cancelable updateGoodOtherDetail(OtherFuntionTypeBean otherFuntionTypeBean, final boolean isShowProgress,
                                                     final IOkOrFailureLisenter failureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "goodsWebService", "updateGoodOtherDetail", otherFuntionTypeBean);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(JSONArray result) {

                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(true);
                }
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
                    // 取消网络请求
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }


    /**
     * Sends id, sid, cid, ideaname and ideacode to selectCustom and builds one SingleBean per row.
     * On failure only the toast is shown and the dialog cancelled; the listener is not called.
     */
    @Override
    public Callback.Cancelable selectCustom(String id, String sid, String cid, String ideaname,
                                            String ideacode, final boolean isShowProgress, final ISelectCustomLisenter selectCustomLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setId(id);
        params.setSid(sid);
        params.setCid(cid);
        params.setIdeaname(ideaname);
        params.setIdeacode(ideacode);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "customWebService", "selectCustom", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(JSONArray result) {

                if (isShowProgress) {
                    mProgress.cancel();
                }
                Log.i("jsonSuccess", result.toString());
                List<SingleBean> customBeans = new ArrayList<SingleBean>();
                if (result != null && result.a() > 0) {
                    // The try wraps the whole loop, so a JSONException stops at the failing row
                    // and the beans built so far are still delivered. For example, a bad third row
                    // out of five delivers two beans.
                    try {
                        for (int i = 0; i < result.a(); i++) {
                            JSONObject jsonObject = result.b(i);
                            SingleBean bean = new SingleBean();
                            // The id is the row's position in the reply (0, 1, 2, ...), not a
                            // value from the server.
                            bean.setId(i);
                            bean.setName(jsonObject.h("describes"));
                            customBeans.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (selectCustomLisenter != null) {
                        selectCustomLisenter.getResult(customBeans);
                    }
                } else if (selectCustomLisenter != null) {
                    selectCustomLisenter.getResult(null);
                }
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
                    // 取消网络请求
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Sends sid, cid, describes and ideacode to insertCustom. Any onSuccess reports true, whatever
     * the body holds.
     */
    @Override
    public Callback.Cancelable insertCustom(String sid, String cid, String describes,
                                            String ideacode, String ideaname, final boolean isShowProgress, final IOkOrFailureLisenter failureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        params.setDescribes(describes);
        params.setIdeacode(ideacode);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc",
                "customWebService", "insertCustom", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(JSONArray result) {

                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(true);
                }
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
                    // 取消网络请求
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }
}
