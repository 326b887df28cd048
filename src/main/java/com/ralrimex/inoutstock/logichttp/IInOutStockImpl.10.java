package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemGoodsBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.inoutstock.beans.StoreGoodsInfoBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.beans.VipIntroductBean;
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
 * Client for the stock and card web services. Each call can show a progress dialog, posts one
 * request to PostRequest.HOST_POST_IP and returns a handle the caller can use to cancel it.
 * Results come back only through the listener passed in.
 */
public class IInOutStockImpl implements IInOutStockLogic {
    private Context mContext;
    /**
     * One dialog field serves every call. Each call that shows progress replaces the reference, so
     * it always points at the most recently shown dialog.
     */
    public ProgressDialog mProgress;

    // 更新会员卡信息
    public interface IOkOrFailureLisenter {
        /**
         * Receives true only when the reply's code equals 1. Empty replies and reported failures
         * give false.
         */
        void getResult(boolean isOk);
    }

    /**
     * Posts the card details to vipWebService.updateVips and reports success or failure as a
     * boolean. The listener may be null.
     */
    @Override
    public Callback.Cancelable updateVips(final VIPCardDetailBean pVipCardDetail, final boolean pIsShowProgress,
                                 final IOkOrFailureLisenter pOkOrFailureLisenter) {

        if (pIsShowProgress) {
            mProgress = ProgressDialog.show(
                    mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The first three arguments pick the module, service and server method; the bean is sent
        // as the request body.
        final HttpRequest httpBase = new HttpRequest(
                "xxtx_wc", "vipWebService", "updateVips", pVipCardDetail);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        // The reply is handled as a single JSON object, so success is judged from its code field.
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String pPrompt) {
                Toast.makeText(mContext, pPrompt, Toast.LENGTH_LONG).show();

                if (pOkOrFailureLisenter != null) {
                    pOkOrFailureLisenter.getResult(false);
                }
                // mProgress is only assigned when progress was requested, so the cancel is guarded
                // by the same flag.
                if (pIsShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                // The dialog closes before the listener runs. Because cancel() also dismisses the
                // dialog, the dismiss listener below fires and calls cancel on the request after
                // it has already finished.
                if (pIsShowProgress) {
                    mProgress.cancel();
                }
                if (result != null) {
                    try {
                        // Only a code of exactly 1 reports true; any other value reports false.
                        if (result.d("code") == 1) {
                            if (pOkOrFailureLisenter != null) {
                                pOkOrFailureLisenter.getResult(true);
                            }
                        } else {
                            if (pOkOrFailureLisenter != null) {
                                pOkOrFailureLisenter.getResult(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null reply counts as a failure.
                    if (pOkOrFailureLisenter != null) {
                        pOkOrFailureLisenter.getResult(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                // Network errors reuse the server-failure path, so the user sees the generic
                // http_exception text instead of errorMsg.
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (pOkOrFailureLisenter != null) {
                    pOkOrFailureLisenter.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

        });
        // Wiring runs after the request has started, so closing the dialog can abort a request
        // that is in flight.
        if (mProgress != null) {
            // The back key may close the dialog, which aborts the request; a touch outside the
            // dialog does not.
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Every dismissal, whether by the user or by the code, cancels the request.
                    httpBase.getCancelable().cancel();
                }
            });
        }
        // The same handle the dismiss listener uses, so the caller and the dialog can cancel the
        // same request.
        return httpBase.getCancelable();
    }

    // 添加会员卡介绍信息
    public interface IVipIntroductsLisenter {
        void getResult(List<VipIntroductBean> pVipIntroductsList);
    }

    /**
     * Posts the introduction bean to vipWebService.insertVipIntroducts. The reply is read as an
     * array of introductions; null means failure or no rows.
     */
    @Override
    public Callback.Cancelable insertVipIntroducts(VipIntroductBean pVipIntroductsBean, final boolean pIsShowProgress,
                                          final IVipIntroductsLisenter pVipIntroductsLisenter) {
        if (pIsShowProgress) {
            mProgress = ProgressDialog.show(
                    mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpBase = new HttpRequest(
                "xxtx_wc", "vipWebService", "insertVipIntroducts", pVipIntroductsBean);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        // The reply is handled as a JSON array; each element becomes one bean.
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String pPrompt) {
                // Failure gives the listener null, never an empty list.
                Toast.makeText(mContext, pPrompt, Toast.LENGTH_LONG).show();
                if (pVipIntroductsLisenter != null) {
                    pVipIntroductsLisenter.getResult(null);
                }
                if (pIsShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (pIsShowProgress) {
                    mProgress.cancel();
                }

                // A null or empty array also gives null, so callers cannot tell "no rows" from a
                // failure and must null-check.
                if (result != null && result.length() > 0) {
                    List<VipIntroductBean> vipIntroductsBeanList = new ArrayList<VipIntroductBean>();
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            // An element that fails to parse is logged and skipped. The list can
                            // therefore be shorter than the array, or even empty if every element
                            // fails.
                            vipIntroductsBeanList.add(new VipIntroductBean(result.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (pVipIntroductsLisenter != null) {
                        pVipIntroductsLisenter.getResult(vipIntroductsBeanList);
                    }
                } else {
                    if (pVipIntroductsLisenter != null) {
                        pVipIntroductsLisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                // onFailure routes through resSuccessFailure, so the listener is called exactly
                // once with null.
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
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    // 查询会员卡功能类别
    public interface ISelectGoodsFunctionTypeLisenter {
        void getResult(List<GoodsFunctionTypeBean> pGoodsFunctionTypeList);
    }

    /**
     * Queries goodsWebService.selectGoodfunctiontype with company, store and function ids. The
     * listener gets a list of types, or null.
     */
    @Override
    public Callback.Cancelable selectGoodfunctiontype(String pCid, String pSid, String pFunctionId,
                                             final boolean pIsShowProgress, final ISelectGoodsFunctionTypeLisenter pFunctionTypeLisenter) {
        if (pIsShowProgress) {
            mProgress = ProgressDialog.show(
                    mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }

        // Only the fields set here are filled in for the request body.
        PostRequestParams postBean = new PostRequestParams();
        postBean.setCid(pCid);
        postBean.setSid(pSid);
        postBean.setFunctionid(pFunctionId);
        final HttpRequest httpBase = new HttpRequest(
                "xxtx_wc", "goodsWebService", "selectGoodfunctiontype", postBean);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String pPrompt) {
                Toast.makeText(mContext, pPrompt, Toast.LENGTH_LONG).show();
                if (pFunctionTypeLisenter != null) {
                    pFunctionTypeLisenter.getResult(null);
                }
                if (pIsShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (pIsShowProgress) {
                    mProgress.cancel();
                }

                // Null or empty replies give null rather than an empty list.
                if (result != null && result.length() > 0) {
                    List<GoodsFunctionTypeBean> goodsFunctionTypeList = new ArrayList<GoodsFunctionTypeBean>();
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            // Elements that fail to parse are dropped, so indices in the list need
                            // not match indices in the array.
                            goodsFunctionTypeList.add(new GoodsFunctionTypeBean(result.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (pFunctionTypeLisenter != null) {
                        pFunctionTypeLisenter.getResult(goodsFunctionTypeList);
                    }
                } else {
                    if (pFunctionTypeLisenter != null) {
                        pFunctionTypeLisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                // Network errors end in one null result plus a toast.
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
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    // 添加会员卡类别
    @Override
    public Callback.Cancelable insertGoodType(GoodsFunctionTypeBean pGoodsFunctionType, final boolean pIsShowProgress,
                                     final IOkOrFailureLisenter pOkOrFailureLisenter) {

        if (pIsShowProgress) {
            mProgress = ProgressDialog.show(
                    mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpBase = new HttpRequest(
                "xxtx_wc", "goodsWebService", "insertGoodType", pGoodsFunctionType);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String pPrompt) {
                Toast.makeText(mContext, pPrompt, Toast.LENGTH_LONG).show();

                if (pOkOrFailureLisenter != null) {
                    pOkOrFailureLisenter.getResult(false);
                }
                if (pIsShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (pIsShowProgress) {
                    mProgress.cancel();
                }
                if (result != null) {
                    try {
                        // Only a code of 1 calls the listener with true.
                        if (result.d("code") == 1) {
                            if (pOkOrFailureLisenter != null) {
                                pOkOrFailureLisenter.getResult(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null reply reports false.
                    if (pOkOrFailureLisenter != null) {
                        pOkOrFailureLisenter.getResult(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                // Network errors show the generic message and report failure.
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (pOkOrFailureLisenter != null) {
                    pOkOrFailureLisenter.getResult(false);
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
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    // 查询会员卡服务项目信息
    public interface ISelectGoodsFunctionDetailsLisenter {
        void getResult(List<GoodsFunctionDetailsBean> pGoodsFunctionDetailsList);
    }

    /**
     * Queries goodsWebService.selectGoodFunctiondetails by company, store and goods id. The
     * listener gets the detail rows, or null.
     */
    @Override
    public Callback.Cancelable selectGoodFunctiondetails(String pCid, String pSid, String pGoodsId,
                                                final boolean pIsShowProgress, final ISelectGoodsFunctionDetailsLisenter pFunctionTypeLisenter) {
        if (pIsShowProgress) {
            mProgress = ProgressDialog.show(
                    mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams postBean = new PostRequestParams();
        postBean.setCid(pCid);
        postBean.setSid(pSid);
        // The goods id, not a function id, identifies the card here.
        postBean.setGoodsid(pGoodsId);
        final HttpRequest httpBase = new HttpRequest(
                "xxtx_wc", "goodsWebService", "selectGoodFunctiondetails", postBean);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String pPrompt) {
                Toast.makeText(mContext, pPrompt, Toast.LENGTH_LONG).show();
                if (pFunctionTypeLisenter != null) {
                    pFunctionTypeLisenter.getResult(null);
                }
                if (pIsShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (pIsShowProgress) {
                    mProgress.cancel();
                }

                // Null or empty replies give null, never an empty list.
                if (result != null && result.length() > 0) {
                    List<GoodsFunctionDetailsBean> goodsFunctionDetailsList = new ArrayList<GoodsFunctionDetailsBean>();
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            // An element that fails to parse is skipped without stopping the loop.
                            goodsFunctionDetailsList.add(new GoodsFunctionDetailsBean(result.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (pFunctionTypeLisenter != null) {
                        pFunctionTypeLisenter.getResult(goodsFunctionDetailsList);
                    }
                } else {
                    if (pFunctionTypeLisenter != null) {
                        pFunctionTypeLisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                // One null result and a toast on network failure.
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
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    // 添加会员卡服务项目信息
    @Override
    public Callback.Cancelable insertGoodFunctiondetails(List<GoodsFunctionDetailsBean> pGoodsFunctionDetailsList,
                                                final boolean pIsShowProgress, final IOkOrFailureLisenter pOkOrFailureLisenter) {
        if (pIsShowProgress) {
            mProgress = ProgressDialog.show(
                    mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // Copying into a List<Object> widens the element type. Java generics do not let a
        // List<GoodsFunctionDetailsBean> stand in for a List<Object>.
        List<Object> goodsFunctionDetailsList = new ArrayList<Object>();
        goodsFunctionDetailsList.addAll(pGoodsFunctionDetailsList);
        // This constructor takes a list body plus one more argument, unlike the single-bean calls
        // above.
        final HttpRequest httpBase = new HttpRequest(
                "xxtx_wc", "goodsWebService",
                "insertGoodFunctiondetails", goodsFunctionDetailsList, null);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String pPrompt) {
                Toast.makeText(mContext, pPrompt, Toast.LENGTH_LONG).show();

                if (pOkOrFailureLisenter != null) {
                    pOkOrFailureLisenter.getResult(false);
                }
                if (pIsShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (pIsShowProgress) {
                    mProgress.cancel();
                }
                if (result != null) {
                    try {
                        // Only a code of 1 reports true.
                        if (result.d("code") == 1) {
                            if (pOkOrFailureLisenter != null) {
                                pOkOrFailureLisenter.getResult(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null reply reports false.
                    if (pOkOrFailureLisenter != null) {
                        pOkOrFailureLisenter.getResult(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                // Network errors show the generic message and report failure.
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (pOkOrFailureLisenter != null) {
                    pOkOrFailureLisenter.getResult(false);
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
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    // 按门店查询会员卡信息
    public interface IStoreGoodsInfoLisenter {
        void getResult(List<StoreGoodsInfoBean> pStoreGoodsInfoList);
    }

    /**
     * Looks up cards for a company across the stores in pSids. The listener gets the card rows, or
     * null.
     */
    @Override
    public Callback.Cancelable selectGoodCardBySids(String pCid, String pSids, final boolean pIsShowProgress,
                                           final IStoreGoodsInfoLisenter pGoodsInfoLisenter) {
        if (pIsShowProgress) {
            mProgress = ProgressDialog.show(
                    mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams postBean = new PostRequestParams();
        postBean.setCid(pCid);
        // pSids is passed as one string; its format is whatever the server accepts for several
        // store ids.
        postBean.setSids(pSids);
        final HttpRequest httpBase = new HttpRequest(
                "xxtx_wc", "goodsWebService",
                "selectAllGoodCardBySids", postBean);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String pPrompt) {
                Toast.makeText(mContext, pPrompt, Toast.LENGTH_LONG).show();
                if (pGoodsInfoLisenter != null) {
                    pGoodsInfoLisenter.getResult(null);
                }
                if (pIsShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (pIsShowProgress) {
                    mProgress.cancel();
                }

                // Null or empty replies give null.
                if (result != null && result.length() > 0) {
                    List<StoreGoodsInfoBean> storeGoodsInfoList = new ArrayList<StoreGoodsInfoBean>();
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            // Rows that fail to parse are skipped.
                            storeGoodsInfoList.add(new StoreGoodsInfoBean(result.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (pGoodsInfoLisenter != null) {
                        pGoodsInfoLisenter.getResult(storeGoodsInfoList);
                    }
                } else {
                    if (pGoodsInfoLisenter != null) {
                        pGoodsInfoLisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                // Network errors give one null result and a toast.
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
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    // 查询卡对应商品信息
    public interface ISelectCardItemGoodsLisenter {
        void getResult(List<CardItemGoodsBean> pCardItemGoodsList);
    }

    /**
     * Queries cardItemGoodsWebService.selectCardItemGoods for the goods linked to a card. pCtid
     * and pId narrow the query alongside company and store.
     */
    @Override
    public Callback.Cancelable selectCardItemGoods(String pCid, String pSid, String pCtid, String pId, final boolean pIsShowProgress,
                                          final ISelectCardItemGoodsLisenter pCardItemGoodsLisenter) {

        if (pIsShowProgress) {
            mProgress = ProgressDialog.show(
                    mContext, "", mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams postBean = new PostRequestParams();
        postBean.setCid(pCid);
        postBean.setSid(pSid);
        postBean.setCtid(pCtid);
        postBean.setId(pId);
        // This is the only call here that goes to cardItemGoodsWebService; the others use
        // vipWebService or goodsWebService.
        final HttpRequest httpBase = new HttpRequest(
                "xxtx_wc", "cardItemGoodsWebService",
                "selectCardItemGoods", postBean);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String pPrompt) {
                Toast.makeText(mContext, pPrompt, Toast.LENGTH_LONG).show();
                if (pCardItemGoodsLisenter != null) {
                    pCardItemGoodsLisenter.getResult(null);
                }
                if (pIsShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (pIsShowProgress) {
                    mProgress.cancel();
                }

                // Null or empty replies give null, so callers must null-check before iterating.
                if (result != null && result.length() > 0) {
                    List<CardItemGoodsBean> cardItemGoodsList = new ArrayList<CardItemGoodsBean>();
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            // Elements that fail to parse are left out of the list.
                            cardItemGoodsList.add(new CardItemGoodsBean(result.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (pCardItemGoodsLisenter != null) {
                        pCardItemGoodsLisenter.getResult(cardItemGoodsList);
                    }
                } else {
                    if (pCardItemGoodsLisenter != null) {
                        pCardItemGoodsLisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                // Network errors give one null result and a toast.
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });

        // As above, closing the dialog aborts the request, and the back key is the only way for
        // the user to close it.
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
