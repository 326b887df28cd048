package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.inoutstock.beans.StockOptionBean;
import com.ralrimex.inoutstock.beans.VenditionBean;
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
import com.ralrimex.inoutstock.beans.SinglePurchaseBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.inoutstock.beans.CommisionItemBean;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import android.text.TextUtils;
import android.util.Log;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.inoutstock.beans.CardItemAssortmentBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.inoutstock.beans.CardItemDurationBean;
import com.ralrimex.inoutstock.beans.ServiceAccountBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpBase;
import com.ralrimex.inoutstock.beans.CommissionBaseSchemeBean;
import com.ralrimex.inoutstock.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.inoutstock.beans.EnterpriseDutyBean;
import com.ralrimex.inoutstock.beans.ServiceItemBean;
import com.ralrimex.inoutstock.beans.StockTotalBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.inoutstock.beans.VIPCardBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.beans.VipDiscountBean;
import com.ralrimex.inoutstock.beans.VipEigiblesBean;
import com.ralrimex.inoutstock.beans.VipIntroductBean;
import com.ralrimex.inoutstock.beans.CardItemGoodsBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.beans.StoreGoodsInfoBean;
import com.ralrimex.inoutstock.beans.OtherFuntionTypeBean;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.inoutstock.beans.ConsumerAndCardBean;
import com.ralrimex.inoutstock.beans.ConsumerVipTypeBean;
import com.ralrimex.inoutstock.beans.CommentBean;
import com.ralrimex.inoutstock.beans.CommentSetBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsCategorys;
import com.ralrimex.inoutstock.beans.WeChatGoodsTags;
import com.ralrimex.inoutstock.beans.WeChatGoodsTypes;
import com.ralrimex.inoutstock.beans.CommisionSchemeDetailBean;
import com.ralrimex.inoutstock.beans.GoodsManageBean;
import com.ralrimex.workgroup.baselibrary.beans.ConsumerFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBedBean;

/**
 * 入库出库，搜索货物以及编辑货物的业务实现类
 *
 */
public class IInOutStockImpl implements IInOutStockLogic {
    private Context mContext;
    /**
     * Each call that shows progress overwrites this field, so it only holds the dialog of the
     * latest such call on this instance. The callbacks cancel whatever it holds when they run.
     */
    public ProgressDialog mProgress;

    /**
     * Instances come only from getInstance, which rejects a null context.
     */
    private IInOutStockImpl(Context context) {
        this.mContext = context;
    }

    /**
     * isOk is true only when the reply code is 1.
     */
    public interface IOkOrFailureLisenter {
        void getResult(boolean isOk);
    }

    /**
     * Receives null when there is no result, the reply code is not 1, or the request fails.
     */
    public interface QueryGoodsLisenter {
        void getResult(List<GoodsBean> list);
    }

    /**
     * Receives null for an empty or missing array and on request failure.
     */
    public interface IVenditionAccountBeanLisenter {
        void getResult(List<VenditionBean> list);
    }

    /**
     * Receives supplier names only, not full supplier records.
     */
    public interface QuerySupplierLisenter {
        void getResult(List<String> list);
    }

    public interface QueryAllWarehouseLisenter {
        void getResult(List<WarehouseBean> list);
    }

    /**
     * Bean ids in the list are array positions assigned on the client.
     */
    public interface QuerySingleWarehouseLisenter {
        void getResult(List<StockOptionBean> stockOptionBeen);
    }
    /**
     * 获得对外接口对象
     *
     * @param context
     * @return 返回接口对象，context 为 null 时返回 null
     */
    public static IInOutStockLogic getInstance(Context context) {
        // Callers must null-check the result, because a null context yields no instance.
        if (context == null) {
            return null;
        }
        // Every call builds a new instance with its own dialog field. Nothing is cached or shared
        // between instances.
        return new IInOutStockImpl(context);
    }

    /**
     * 修改货物
     */
    @Override
    public Callback.Cancelable modifyGoods(String method, GoodsBean oldGoodsBean, final boolean isShowProgress, final IOkOrFailureLisenter okOrFailureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The caller's bean is sent as the request body as given. No fields are copied or checked
        // here.
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "goodsWebService", "updateGoods", oldGoodsBean);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onFailure(Throwable throwable, String s) {
                // resSuccessFailure shows the toast and closes the dialog. The listener gets false
                // after that.
                resSuccessFailure(mContext.getString(R.string.http_exception));
                okOrFailureLisenter.getResult(false);
            }

            @Override
            public void resSuccessFailure(String s) {
                Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
                if (isShowProgress) {
                    // cancel() dismisses the dialog, which fires the dismiss listener registered
                    // below.
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObjectSuc) {
                if (isShowProgress) {
                    // Closing the dialog first means the dialog is gone before the listener runs.
                    mProgress.cancel();
                }
                if (jsonObjectSuc != null) {
                    try {
                        final int code = jsonObjectSuc.getInt("code");
                        // Only code 1 counts as success and reports true.
                        if (code == 1) {
                            okOrFailureLisenter.getResult(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A missing reply body is reported as false.
                    okOrFailureLisenter.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });

        if (mProgress != null) {
            // The back key may cancel the dialog but a touch outside may not. Either way, the
            // dismiss listener below cancels the request.
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            // Dialog.cancel() in the callbacks also dismisses the dialog, so this listener runs
            // when the request completes as well as when the user backs out. Each dismissal calls
            // cancel() on the request's Cancelable.
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();//网络请求回调取消
                }
            });
        }
        // The caller can cancel the request with this handle without touching the dialog.
        return httpBase.getCancelable();
    }

    /**
     * 添加货物
     */
    @Override
    public Callback.Cancelable addGoods(String cid, String goodsName, String goodsPrice, String goodsSource, String goodsFactory, String goodsProductionDate, String goodsCode, String goodsType,
                                String goodsBrand, String goodsBarcode, String goodsModel, String goodsContentMark, String goodsSpecIemission, String goodsValidDate, String goodsRemark, String goodsSrc, String mAddTime, final boolean isShowProgress, final IOkOrFailureLisenter okOrFailureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
            // Every field is passed on exactly as the caller supplied it, with no trimming or
            // checking. mAddTime goes out as the modify time.
            PostRequestParams postRequestParams = new PostRequestParams();
            postRequestParams.setCid(cid);
            postRequestParams.setName(goodsName);
            postRequestParams.setTypeid(goodsType);
            postRequestParams.setBrandid(goodsBrand);
            postRequestParams.setUnitprice(goodsPrice);
            postRequestParams.setProducer(goodsSource);
            postRequestParams.setPdate(goodsProductionDate);
            postRequestParams.setFactory(goodsFactory);
            postRequestParams.setIdentifier(goodsCode);
            postRequestParams.setBarcode(goodsBarcode);
            postRequestParams.setModel(goodsModel);
            postRequestParams.setDescription(goodsContentMark);
            postRequestParams.setSpecifications(goodsSpecIemission);
            postRequestParams.setGuaranteeperiod(goodsValidDate);
            postRequestParams.setRemark(goodsRemark);
            postRequestParams.setPhotos(goodsSrc);
            postRequestParams.setModifytime(mAddTime);

        // The request body is the freshly built params object, not a GoodsBean.
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "goodsWebService", "insertGoods", postRequestParams);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void onFailure(Throwable throwable, String s) {
                // The toast and dialog close go through resSuccessFailure, then the listener gets
                // false.
                resSuccessFailure(mContext.getString(R.string.http_exception));
                okOrFailureLisenter.getResult(false);
            }

            @Override
            public void resSuccessFailure(String s) {
                Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObjectSuc) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (jsonObjectSuc != null) {
                    try {
                        final int code = jsonObjectSuc.getInt("code");
                        if (code == 1) {
                            okOrFailureLisenter.getResult(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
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
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();//网络请求回调取消
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * 查询货物（rbGoodsWebService）
     */
    @Override
    public Callback.Cancelable selectRbGoods(String cid, String sid, String goodsId,
                                             String name, String typeId, String enabled, boolean isShowProgress, final QueryGoodsLisenter queryGoodsLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setCid(cid);
        postRequestParams.setSid(sid);
        postRequestParams.setGoodsid(goodsId);
        postRequestParams.setName(name);
        postRequestParams.setTypeid(typeId);
        postRequestParams.setEnabled(enabled);
        // This query uses rbGoodsWebService. queryGoods uses goodsWebService.
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "rbGoodsWebService", "selectRbGoods", postRequestParams);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                queryGoodsLisenter.getResult(null);
            }

            @Override
            public void resSuccessFailure(String s) {
                Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObjectSuc) {
                if (isShowProgress) {
                    // The dialog closes before parsing, so it is gone even when parsing throws.
                    mProgress.cancel();
                }
                try {
                    final int code = jsonObjectSuc.getInt("code");
                    // Both "code" and "total" must be present. "total" only chooses between a null
                    // result and a parsed list.
                    final int total = jsonObjectSuc.getInt("total");
                    if (code == 1) {
                        // A total of 0 is reported as null, not as an empty list, so callers must
                        // treat null as "no goods".
                        if (total == 0) {
                            queryGoodsLisenter.getResult(null);
                        } else if (total > 0) {
                            final JSONArray jsonArray = jsonObjectSuc.getJSONArray("datas");
                            List<GoodsBean> goodsBeanList = new ArrayList<GoodsBean>();
                            GoodsBean goodsBean = null;
                            // The loop runs over the length of "datas", not over "total". A reply
                            // with total 50 and 20 entries in "datas" yields 20 beans.
                            for (int index = 0; index < jsonArray.length(); index++) {
                                final JSONObject jsonObjectCurr = jsonArray.getJSONObject(index);
                                goodsBean = new GoodsBean(jsonObjectCurr);
                                goodsBeanList.add(goodsBean);
                            }
                            queryGoodsLisenter.getResult(goodsBeanList);
                        }
                    } else {
                        queryGoodsLisenter.getResult(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
                    httpBase.getCancelable().cancel();//网络请求回调取消
                }
            });
        }
        // The caller may cancel with this handle whether or not a dialog was shown.
        return httpBase.getCancelable();
    }

    /**
     * 搜索货物
     */
    @Override
    public Callback.Cancelable queryGoods(String cid, String sid, String goodsCode, String goodsName, String goodsType, String goodsBrand, String goodsSearchCode, String goodsIBarCode, String enabled, boolean isShowProgress, final QueryGoodsLisenter queryGoodsLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setCid(cid);
        postRequestParams.setSid(sid);
        // In this query goodsCode is sent as the goods id, and goodsSearchCode is sent as the
        // identifier.
        postRequestParams.setGoodsid(goodsCode);
        postRequestParams.setName(goodsName);
        postRequestParams.setTypeid(goodsType);
        postRequestParams.setBrandid(goodsBrand);
        postRequestParams.setIdentifier(goodsSearchCode);
        postRequestParams.setBarcode(goodsIBarCode);
        postRequestParams.setEnabled(enabled);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "goodsWebService", "selectGoods", postRequestParams);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                queryGoodsLisenter.getResult(null);
            }

            @Override
            public void resSuccessFailure(String s) {
                // Unlike the other methods, this one shows no toast on a failure reply. The
                // listener gets null instead, and the dialog is closed.
                queryGoodsLisenter.getResult(null);

                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObjectSuc) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                try {
                    final int code = jsonObjectSuc.getInt("code");
                    final int total = jsonObjectSuc.getInt("total");
                    if (code == 1) {
                        // Any total of 0 or less reports null. Only a positive total parses
                        // "datas".
                        if (total > 0) {
                            final JSONArray jsonArray = jsonObjectSuc.getJSONArray("datas");
                            List<GoodsBean> goodsBeanList = new ArrayList<GoodsBean>();
                            GoodsBean goodsBean = null;
                            for (int index = 0; index < jsonArray.length(); index++) {
                                final JSONObject jsonObjectCurr = jsonArray.getJSONObject(index);
                                goodsBean = new GoodsBean(jsonObjectCurr);
                                goodsBeanList.add(goodsBean);
                            }
                            queryGoodsLisenter.getResult(goodsBeanList);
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
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });

        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();//网络请求回调取消
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * 查询销售单列表
     */
    @Override
    public Callback.Cancelable selectStoreVenditionAccount(String cid, String sid, String sellcode,
                                                           String operator, boolean isShowProgress, final IVenditionAccountBeanLisenter venditionAccountBeanLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // Only sid, cid, operator and sellcode are sent. Other params stay unset.
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setSid(sid);
        postRequestParams.setCid(cid);
        postRequestParams.setOperator(operator);
        postRequestParams.setSellcode(sellcode);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "venditionWebService", "selectVendition", postRequestParams);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        // This service replies with a bare array, so the array listener is used rather than
        // reading "code".
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                venditionAccountBeanLisenter.getResult(null);
            }

            @Override
            public void resSuccessFailure(String s) {
                Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                // A null or empty array reports null rather than an empty list.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<VenditionBean> venditionBeanList = new ArrayList<VenditionBean>();
                    JSONObject jsonObject = null;
                    for (int index = 0; index < jsonArray.length(); index++) {
                        // The try sits inside the loop, so an element that fails to parse is
                        // skipped and the rest are still returned. The list can therefore be
                        // shorter than the array.
                        try {
                            jsonObject = jsonArray.getJSONObject(index);
                            venditionBeanList.add(new VenditionBean(jsonObject));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The listener is null-checked only in the success path. onFailure calls it
                    // without a check, so callers should pass a non-null listener.
                    if (venditionAccountBeanLisenter != null) {
                        venditionAccountBeanLisenter.getResult(venditionBeanList);
                    }
                } else {
                    if (venditionAccountBeanLisenter != null) {
                        venditionAccountBeanLisenter.getResult(null);
                    }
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
                    httpBase.getCancelable().cancel();//网络请求回调取消
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * 查询供应商
     */
    @Override
    public Callback.Cancelable querySupplier(PostRequestParams postRequestParams, boolean isShowProgress, final QuerySupplierLisenter querySupplierLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The caller builds the params object and it is sent as given.
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "supplierWebService", "selectSupplier", postRequestParams);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                querySupplierLisenter.getResult(null);
            }

            @Override
            public void resSuccessFailure(String s) {
                // No toast here. A failure reply only closes the dialog.
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObjectSuc) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (jsonObjectSuc != null) {
                    try {
                        final int code = jsonObjectSuc.getInt("code");
                        if (code == 1) {
                            final JSONArray jsonArray = jsonObjectSuc.getJSONArray("datas");
                            // org.json's getJSONArray throws rather than returning null when
                            // "datas" is missing, so this check only guards a null value.
                            if (jsonArray != null) {
                                JSONObject jsonObject = null;
                                List<String> strings = new ArrayList<String>();
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    jsonObject = jsonArray.getJSONObject(index);
                                    // Supplier entries without "name" are left out, so the result
                                    // holds only names, in response order.
                                    if (jsonObject.has("name")) {
                                        strings.add(jsonObject.getString("name"));
                                    }

                                }
                                // This can be an empty list when "datas" is empty or no entry has
                                // a name. A null result means the reply code was not 1.
                                querySupplierLisenter.getResult(strings);
                            }
                        } else {
                            querySupplierLisenter.getResult(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
                    httpBase.getCancelable().cancel();//网络请求回调取消
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * 查询所有仓库
     */
    @Override
    public Callback.Cancelable queryAllWarehouse(String did, String sid, String cid, boolean isShowProgress, final QueryAllWarehouseLisenter queryAllWarehouseLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // did, sid and cid together select the depots to return.
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setDid(did);
        postRequestParams.setSid(sid);
        postRequestParams.setCid(cid);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "depotWebService", "selectDepot", postRequestParams);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        // The reply is a bare array, so no code or total is checked.
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                queryAllWarehouseLisenter.getResult(null);
            }

            @Override
            public void resSuccessFailure(String s) {
                Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                // A null or empty depot array reports null, not an empty list.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<WarehouseBean> wareHouseIndDataBeens = new ArrayList<WarehouseBean>();
                    JSONObject jsonObject = null;
                    for (int index = 0; index < jsonArray.length(); index++) {
                        // An element that fails to parse is skipped on its own, and the remaining
                        // warehouses are still returned.
                        try {
                            jsonObject = jsonArray.getJSONObject(index);
                            wareHouseIndDataBeens.add(new WarehouseBean(jsonObject));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (queryAllWarehouseLisenter != null) {
                        queryAllWarehouseLisenter.getResult(wareHouseIndDataBeens);
                    }
                } else {
                    if (queryAllWarehouseLisenter != null) {
                        queryAllWarehouseLisenter.getResult(null);
                    }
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
                    httpBase.getCancelable().cancel();//网络请求回调取消
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * 查询单个仓库
     */
    @Override
    public Callback.Cancelable querySingleWarehouse(String cid, String sid, String goodsCode, String did, boolean isShowProgress, final QuerySingleWarehouseLisenter querySingleWarehouseLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setSid(sid);
        postRequestParams.setCid(cid);
        // Here goodsCode is sent as the identifier, unlike queryGoods, where it is sent as the
        // goods id.
        postRequestParams.setIdentifier(goodsCode);
        postRequestParams.setDid(did);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "stockOptionWebService", "selectStockOption", postRequestParams);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        // The reply is a bare array of stock entries, with no status code.
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                querySingleWarehouseLisenter.getResult(null);
            }

            @Override
            public void resSuccessFailure(String s) {
                Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                // A null or empty array reports null, not an empty list.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<StockOptionBean> stockOptionBeanList = new ArrayList<StockOptionBean>();
                    JSONObject jsonObject = null;
                    for (int index = 0; index < jsonArray.length(); index++) {
                        // The try is inside the loop, so one bad element does not drop the others.
                        // It only leaves a gap in the index-based ids.
                        try {
                            jsonObject = jsonArray.getJSONObject(index);
                            StockOptionBean goodsBean = new StockOptionBean(jsonObject);
                            // Ids are positions in the response array, not server ids. If element
                            // 1 of three fails to parse, the beans carry ids 0 and 2, so ids can
                            // have gaps.
                            goodsBean.setId(index);
                            stockOptionBeanList.add(goodsBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (querySingleWarehouseLisenter != null) {
                        querySingleWarehouseLisenter.getResult(stockOptionBeanList);
                    }
                } else {
                    if (querySingleWarehouseLisenter != null) {
                        querySingleWarehouseLisenter.getResult(null);
                    }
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
                    httpBase.getCancelable().cancel();//网络请求回调取消
                }
            });
        }
        return httpBase.getCancelable();
    }


	/**
	 * 仓位入库调拨的回调
	 * 
	 */
	public interface QueryWarehouseOptionLisener {
		/**
		 * 返回仓位入库调拨对象
		 * 
		 * @param warehouse
		 */
		public void getResult(List<StockOptionBean> warehouse);
	}

	/**
	 * 商品仓库信息的回调
	 * 
	 */
	public interface QueryWarehousStockInLisener {
		/**
		 * 返回商品入库对象
		 * 
		 * @param warehouse
		 */
		public void getResult(List<WarehouseBean> warehouse);
	}

	/**
	 * 查询所有商品信息的回调
	 * 
	 */
	public interface QueryAllGoodsTypeLisenter {
		/**
		 * 返回所有商品信息
		 * 
		 * @param goodsTypes
		 */
		public void getResult(List<GoodsTypeBean> goodsTypes);
	}

	/**
	 * 查询商家业绩账户的回调
	 * 
	 */
	public interface QueryStrorePerformanceLisener {
		/**
		 * 返回商家业绩账户
		 * 
		 * @param performances
		 */
		public void getResult(List<VenditionAccountBean> performances);
	}

	/**
	 * 查询商家所有商品类型信息的回调
	 * 
	 */
	public interface QueryGoodsTypeListener {
		/**
		 * 获取商品类型信息
		 * 
		 * @param goodsTypes
		 */
		public void getResult(List<GoodsTypeBean> goodsTypes);
	}

	/**
	 * 查询商家的动作回调
	 * 
	 */
	public interface QueryStoresListener {
		/**
		 * 返回查找的商家
		 * 
		 * @param stores
		 */
		public void getResult(List<StoreBean> stores);
	}

	/**
	 * 查询单个商家进货账目的回调
	 * 
	 */
	public interface QuerySingleStorePurchaseLisenter {
		/**
		 * 返回商家的进货账目
		 * 
		 * @param purchases 进货账目列表
		 */
		public void getResuilt(List<SinglePurchaseBean> purchases);
	}

	/**
	 * Loads the purchase entries of one store. A null reply gives the listener null. Any array,
	 * even an empty one, gives a list.
	 */
	@Override
	public Callback.Cancelable querySingleStorePurchase(String cid, String sid,
			String layCode, String operator, boolean isShowProgress,
			final QuerySingleStorePurchaseLisenter querySingleStorePurchaseLisenter) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setSid(sid);
		params.setCid(cid);
		params.setLaycode(layCode);
		params.setOperator(operator);
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"replenishAccountWebService",
				"selectReplenishAccount", params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);

		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String desc) {
				Toast.makeText(mContext, desc, Toast.LENGTH_LONG).show();
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (isShowProgress) {
					mProgress.cancel();
				}
				// Only a null array maps to null here; an empty array still reaches the listener
				// as an empty list.
				if (jsonArray != null) {
					List<SinglePurchaseBean> goodsTypes = new ArrayList<SinglePurchaseBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = null;
						// A bad element is logged and skipped while the loop goes on, so a reply
						// of 5 items with one unreadable item yields 4 beans.
						try {
							jsonObject = jsonArray.getJSONObject(i);
							goodsTypes.add(new SinglePurchaseBean(jsonObject));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					if (querySingleStorePurchaseLisenter != null) {
						querySingleStorePurchaseLisenter.getResuilt(goodsTypes);
					}
				} else if (querySingleStorePurchaseLisenter != null) {
					querySingleStorePurchaseLisenter.getResuilt(null);
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// Shows the network error text through resSuccessFailure, which also closes the
				// dialog when one was shown.
				resSuccessFailure(mContext
						.getString(R.string.http_exception));
				querySingleStorePurchaseLisenter.getResuilt(null);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		// The dialog is wired after the request has started. Backing out of it aborts the request
		// through the same handle this method returns, while taps outside the dialog leave it
		// open.
		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// 在这里取消下载器
					httpBase.getCancelable().cancel();
				}
			});
		}
		return httpBase.getCancelable();
	}

	/**
	 * Searches stores by the given filters. Here resSuccessFailure also passes null to the
	 * listener, so network errors reach the caller as a null result.
	 */
	@Override
	public Callback.Cancelable selectStore(String cid, String sid, String name,
			String responsible, String manager, String isStoreOnly,
			boolean isShowProgress, final QueryStoresListener storesListener) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setName(name);
		params.setResponsible(responsible);
		params.setManager(manager);
		params.setIsStoreOnly(isStoreOnly);
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc", "storeWebService",
				"selectStore", params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);

		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String desc) {
				Toast.makeText(mContext, desc, Toast.LENGTH_LONG).show();
				if (isShowProgress) {
					mProgress.cancel();
				}
				if (storesListener != null) {
					storesListener.getResult(null);
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (isShowProgress) {
					mProgress.cancel();
				}
				// Null and empty replies are treated alike: the listener gets null, never an empty
				// list.
				if (jsonArray != null && jsonArray.length() > 0) {
					List<StoreBean> goodsTypes = new ArrayList<StoreBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = null;
						try {
							jsonObject = jsonArray.getJSONObject(i);
							goodsTypes.add(new StoreBean(jsonObject));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					if (storesListener != null) {
						storesListener.getResult(goodsTypes);
					}
				} else {
					if (storesListener != null) {
						storesListener.getResult(null);
					}
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// No separate listener call is needed because resSuccessFailure already passes
				// null on.
				resSuccessFailure(mContext
						.getString(R.string.http_exception));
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
					// 在这里取消下载器
					httpBase.getCancelable().cancel();
				}
			});
		}
		return httpBase.getCancelable();
	}

	/**
	 * 查询商家所有的商品种类
	 * 
	 * @param cid
	 *            商家cid
	 * @param id
	 *            商品类型的id
	 * @param name
	 *            商品类型的按名字模糊搜索
	 * @param goodsTypeListener
	 *            获取到的商品类型
	 * @return 异步请求的句柄
	 */
	@Override
	public Callback.Cancelable QueryGoodsType(String cid, String id, String name,
			final QueryGoodsTypeListener goodsTypeListener) {
		// Unlike the other methods, this one has no flag to skip the dialog. Every call shows one,
		// and the callbacks cancel it unconditionally.
		mProgress = ProgressDialog.show(mContext, "",
				mContext.getString(R.string.submit),
				ResourceUtil.getColorById(R.color.font_color_orange));
		PostRequestParams params = new PostRequestParams();
		params.setId(id);
		params.setName(name);
		params.setCid(cid);

		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"goodsTypeWebService",
				"selectGoodsType", params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String desc) {
				Toast.makeText(mContext, desc, Toast.LENGTH_LONG).show();
				mProgress.cancel();
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				mProgress.cancel();
				// An empty reply also shows the "no data" toast before the listener gets null.
				if (jsonArray != null && jsonArray.length() > 0) {
					List<GoodsTypeBean> goodsTypes = new ArrayList<GoodsTypeBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = null;
						try {
							jsonObject = jsonArray.getJSONObject(i);
							goodsTypes.add(new GoodsTypeBean(jsonObject));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					if (goodsTypeListener != null) {
						goodsTypeListener.getResult(goodsTypes);
					}
				} else {
					resSuccessFailure(mContext.getString(R.string.not_datas));
					if (goodsTypeListener != null) {
						goodsTypeListener.getResult(null);
					}
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext
						.getString(R.string.http_exception));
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

	/**
	 * Adds a goods type with this name for merchant cid and reports the outcome as a boolean.
	 */
	@Override
	public Callback.Cancelable insertGoodsType(String cid, String name,
			boolean isShowprogress, final IOkOrFailureLisenter okOrFailureLisenter) {
		if (isShowprogress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setName(name);
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"goodsTypeWebService",
				"insertGoodsType", params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String desc) {
				Toast.makeText(mContext, desc, Toast.LENGTH_LONG).show();
				if (okOrFailureLisenter != null) {
					okOrFailureLisenter.getResult(false);
				}
				if (isShowprogress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (isShowprogress) {
					mProgress.cancel();
				}
				if (jsonObject != null) {
					try {
						// Only a reply whose code is 1 reports true. A reply whose code cannot be
						// read as an int is only logged.
						if (jsonObject.getInt("code") == 1) {
							if (okOrFailureLisenter != null) {
								okOrFailureLisenter.getResult(true);
							}
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					if (okOrFailureLisenter != null) {
						okOrFailureLisenter.getResult(false);
					}
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext
						.getString(R.string.http_exception));
				okOrFailureLisenter.getResult(false);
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

	/**
	 * Loads the sales accounts of a store between startTime and endTime. The listener is called
	 * without a null check, so it must not be null.
	 */
	@Override
	public Callback.Cancelable queryStrorePerformance(String cid, String sid,
			String sellCode, String operator, String startTime, String endTime,
			boolean isShowProgress,
			final QueryStrorePerformanceLisener queryStrorePerformanceLisener) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setSid(sid);
		params.setCid(cid);
		params.setSellcode(sellCode);
		params.setOperator(operator);
		params.setStarttime(startTime);
		params.setEndtime(endTime);
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"venditionAccountWebService",
				"selectVenditionAccount", params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);

		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			// No toast here, so a failure reaches the caller only as the null result sent from
			// onFailure.
			@Override
			public void resSuccessFailure(String desc) {
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (isShowProgress) {
					mProgress.cancel();
				}
				// Null and empty replies both give the listener null.
				if (jsonArray != null && jsonArray.length() > 0) {
					List<VenditionAccountBean> goodsTypes = new ArrayList<VenditionAccountBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = null;
						try {
							jsonObject = jsonArray.getJSONObject(i);
							goodsTypes.add(new VenditionAccountBean(jsonObject));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					queryStrorePerformanceLisener.getResult(goodsTypes);
				} else {
					queryStrorePerformanceLisener.getResult(null);
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext
						.getString(R.string.http_exception));
				queryStrorePerformanceLisener.getResult(null);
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

	/**
	 * Uses the same selectGoodsType call as QueryGoodsType, but only name and id go into the
	 * request; cid is not sent. The listener is called without a null check, so it must not be
	 * null.
	 */
	@Override
	public Callback.Cancelable queryAllGoodsType(String cid, String name, String id,
			boolean isShowProgress, final QueryAllGoodsTypeLisenter queryAllGoodsTypeLisenter) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setName(name);
		params.setId(id);
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"goodsTypeWebService",
				"selectGoodsType", params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);

		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String desc) {
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (isShowProgress) {
					mProgress.cancel();
				}
				// A null reply gives null, while an empty array gives an empty list.
				if (jsonArray != null) {
					List<GoodsTypeBean> goodsTypes = new ArrayList<GoodsTypeBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = null;
						try {
							jsonObject = jsonArray.getJSONObject(i);
							goodsTypes.add(new GoodsTypeBean(jsonObject));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					queryAllGoodsTypeLisenter.getResult(goodsTypes);
				} else {
					queryAllGoodsTypeLisenter.getResult(null);
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext
						.getString(R.string.http_exception));
				queryAllGoodsTypeLisenter.getResult(null);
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

	/**
	 * Loads stock option entries filtered by cid, sid, id and did. The listener is called without
	 * a null check, so it must not be null.
	 */
	@Override
	public Callback.Cancelable queryWarehouseOption(String cid, String sid, String id,
			String did, boolean isShowProgress,
			final QueryWarehouseOptionLisener QueryWarehouseOptionLisener) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setSid(sid);
		params.setId(id);
		params.setDid(did);
		params.setCid(cid);
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"stockOptionWebService",
				"selectStockOption", params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);

		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			// Failures show no toast; the caller sees only the null result from onFailure.
			@Override
			public void resSuccessFailure(String desc) {
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (isShowProgress) {
					mProgress.cancel();
				}
				// A null reply gives null, while an empty array gives an empty list. Unreadable
				// elements are skipped.
				if (jsonArray != null) {
					List<StockOptionBean> goodsTypes = new ArrayList<StockOptionBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = null;
						try {
							jsonObject = jsonArray.getJSONObject(i);
							goodsTypes.add(new StockOptionBean(jsonObject));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					QueryWarehouseOptionLisener.getResult(goodsTypes);
				} else {
					QueryWarehouseOptionLisener.getResult(null);
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext
						.getString(R.string.http_exception));
				QueryWarehouseOptionLisener.getResult(null);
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

	/**
	 * Loads the stock lay-in records as WarehouseBean entries, filtered by cid, sid, id and did.
	 * The listener must not be null.
	 */
	@Override
	public Callback.Cancelable queryWarehousStockIn(String cid, String sid, String id,
			String did, boolean isShowProgress,
			final QueryWarehousStockInLisener queryWarehousStockInLisener) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setSid(sid);
		params.setId(id);
		params.setDid(did);
		params.setCid(cid);
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"stockLayInWebService",
				"selectStockLayIn", params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);

		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			// Failures show no toast; the caller sees only the null result from onFailure.
			@Override
			public void resSuccessFailure(String desc) {
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (isShowProgress) {
					mProgress.cancel();
				}
				// A null reply gives null, while an empty array gives an empty list. Unreadable
				// elements are skipped.
				if (jsonArray != null) {
					List<WarehouseBean> goodsTypes = new ArrayList<WarehouseBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = null;
						try {
							jsonObject = jsonArray.getJSONObject(i);
							goodsTypes.add(new WarehouseBean(jsonObject));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					queryWarehousStockInLisener.getResult(goodsTypes);
				} else {
					queryWarehousStockInLisener.getResult(null);
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext
						.getString(R.string.http_exception));
				queryWarehousStockInLisener.getResult(null);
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
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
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
                        int code = response.getInt("code");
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
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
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
                            StockBean stockBean = new StockBean(response.getJSONObject(i));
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
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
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
                            ConsumerRebateBean consumerRebateBean = new ConsumerRebateBean(response.getJSONObject(i));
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
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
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
                            BespokingBean roomBean = new BespokingBean(response.getJSONObject(i));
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
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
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
                            BespokingBean roomBean = new BespokingBean(response.getJSONObject(i));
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
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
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
                            BespokingBean roomBean = new BespokingBean(response.getJSONObject(i));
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
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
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
                            BespokingBean roomBean = new BespokingBean(response.getJSONObject(i));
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
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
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
                            BespokingBean roomBean = new BespokingBean(response.getJSONObject(i));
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
                            storeRoomList.add(new RoomBean(jsonArray.getJSONObject(i)));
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
                            assortmentBeen.add(new CardItemAssortmentBean(jsonArray.getJSONObject(i)));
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
                        if (1 == jsonObject.getInt("code"))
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
                            assortmentBeen.add(new CardItemBean(jsonArray.getJSONObject(i)));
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
                            roomBeen.add(new CustomerTypeBean(jsonArray.getJSONObject(i)));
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
                            customerTypeBeen.add(new CustomerTypeBean(jsonArray.getJSONObject(i)));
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
                            customerTypeBeen.add(new CustomerTypeBean(jsonArray.getJSONObject(i)));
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
                            rebateBeen.add(new ConsumerRebateBean(jsonArray.getJSONObject(i)));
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
                            JSONArray jsonArray = jsonObject.getJSONArray("datas");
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
	 * Receives the parsed items, or null when the server returns no items or the request fails.
	 */
	public interface IGetCardItemListBeanLisenter {
		void getResult(List<CardItemBean> cardItemBeans);
	}

	/**
	 * Receives the created item, or null on any failure path.
	 */
	public interface iCardResultLisenter {
		void getResult(CardItemBean cardItemBean);
	}

	@Override
	public Callback.Cancelable addCardItem(String ctid, CardItemBean cardItemBean,
			boolean isShowProgress, final iCardResultLisenter lisenter) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpBase mihp = new HttpBase(
				"xxtx_wc",
				"cardItemWebService", "insertCardItem", cardItemBean);
		mihp.setMethod(1);
		mihp.setUrl(PostRequest.HOST_POST_IP);
		mihp.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				// The listener is called here without a null check, so callers of addCardItem must
				// always pass one.
				lisenter.getResult(null);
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
						// Only a code of exactly 1 counts as success. Every other outcome,
						// including an empty datas array or a JSON error, gives the listener null.
						if (result.getInt("code") ==1) {
							JSONArray datArray = result.getJSONArray("datas");
							// 返回的数据jsonArray进行处理
							if (datArray.length() > 0) {
								// resultCode为1时返回的是对象
								JSONObject postInfo = datArray.getJSONObject(0);
								// Only the first element of datas is used. Any further elements
								// are ignored.
								CardItemBean cardItem = new CardItemBean(postInfo);
								lisenter.getResult(cardItem);
							}else{
								lisenter.getResult(null);
							}
						}else{
							lisenter.getResult(null);
						}
					} catch (JSONException e) {

						e.printStackTrace();
						lisenter.getResult(null);
					}
					
					
				}else{
					lisenter.getResult(null);
				}
				
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				// resSuccessFailure already passes null to the listener, so a network failure
				// delivers null to it twice.
				resSuccessFailure(mContext.getString(R.string.http_exception));
				lisenter.getResult(null);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});
		// This tests the shared field, not isShowProgress, so when this call shows no dialog, a
		// dialog kept from an earlier call is given this request's dismiss listener.
		if (mProgress != null) {
			// The back key may close the dialog and so abort the request, while a touch outside
			// the dialog is ignored.
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			// Dialog.cancel() ends in a dismiss, so this also runs when the callbacks close the
			// dialog after a response, and cancel() is then called on a request that has already
			// completed.
			mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							mihp.getCancelable().cancel();
						}
					});
		}
		// This is the same Cancelable the dismiss listener uses, so the caller can abort the
		// request even when no dialog is shown.
		return mihp.getCancelable();
	}

	@Override
	public Callback.Cancelable selectAllCardItem(String ctid, String sid, String cid,
			String cremark, boolean isShowProgress,
			final IGetCardItemListBeanLisenter lisenter) {
		// 弹出加载提示
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		// cremark is sent in the name field of the parameters.
		params.setName(cremark);
		params.setCtid(ctid);
		params.setSid(sid);
		final HttpBase mihps = new HttpBase("xxtx_wc", "cardItemWebService",
				"selectCardItemByAny", params);

		// 请求接口，返回值: JSON Array
		mihps.setMethod(1);
		mihps.setUrl(PostRequest.HOST_POST_IP);
		mihps.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {

				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (lisenter!=null) {
					lisenter.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (isShowProgress) {
					mProgress.cancel();
				}
				// A null or empty array yields null, not an empty list, so callers must check for
				// null.
				if (result != null && result.length() > 0) {
					List<CardItemBean> cardItemBeans = new ArrayList<CardItemBean>();
					for (int i = 0; i < result.length(); i++) {
						// The try is inside the loop, so an element that fails to parse is skipped
						// and the rest are still returned. With four elements and the third bad,
						// the list holds three.
						try {
							CardItemBean be = new CardItemBean(result.getJSONObject(i));
							cardItemBeans.add(be);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (lisenter!=null) {
						lisenter.getResult(cardItemBeans);
					}
					
				} else {
					// Json数组为空或大小为0，返回为空
					if (lisenter!=null) {
						lisenter.getResult(null);
					}
				}

			}

			// Here only resSuccessFailure reports, so on a network failure the listener receives
			// null once.
			@Override
			public void onFailure(Throwable error, String content) {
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
							mihps.getCancelable().cancel();
						}
					});
		}
		return mihps.getCancelable();
	}

	@Override
	public Callback.Cancelable updateCardItem(CardItemBean cardItem,
			boolean isShowProgress, final IOkOrFailureLisenter lisenter) {
		// 弹出加载提示
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpBase mihps = new HttpBase("xxtx_wc", "cardItemWebService",
				"updateCardItem", cardItem);
		mihps.setMethod(1);
		mihps.setUrl(PostRequest.HOST_POST_IP);
		mihps.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (lisenter!=null) {
					lisenter.getResult(false);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (isShowProgress) {
					mProgress.cancel();
				}
				if (lisenter!=null) {
					// true means only that onSuccess ran. The returned array is never read.
					lisenter.getResult(true);
				}
				
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// resSuccessFailure already cancels the dialog and reports false, so on a network
				// failure both happen twice.
				resSuccessFailure(mContext.getString(R.string.http_exception));
				if (isShowProgress) {
					mProgress.cancel();
				}
				if (lisenter!=null) {
					lisenter.getResult(false);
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
							mihps.getCancelable().cancel();
						}
					});
		}
		return mihps.getCancelable();
	}

	@Override
	public Callback.Cancelable deleteCardItem(String id, String sid, String ctid,
			boolean isShowProgress, final IOkOrFailureLisenter lisenter) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setSid(sid);
		// The item id is sent in the cid field.
		params.setCid(id);
		params.setCtid(ctid);
		final HttpBase mihps = new HttpBase("xxtx_wc", "cardItemWebService",
				"deleteCardItem", params);
		// 请求接口，返回值: JSON Array
		mihps.setMethod(1);
		mihps.setUrl(PostRequest.HOST_POST_IP);
		mihps.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (lisenter!=null) {
					lisenter.getResult(false);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (isShowProgress) {
					mProgress.cancel();
				}
				if (lisenter!=null) {
					lisenter.getResult(true);
				}
				
			}

			@Override
			public void onFailure(Throwable error, String content) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
				if (isShowProgress) {
					mProgress.cancel();
				}
				if (lisenter!=null) {
					lisenter.getResult(false);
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
							mihps.getCancelable().cancel();
						}
					});
		}
		return mihps.getCancelable();
	}

	@Override
	public Callback.Cancelable addBespoke(BespokingBean be, boolean isShowProgress,final IOkOrFailureLisenter lisenter) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpBase mihp = new HttpBase(
				"xxtx_wc",
				"bespokeItemWebService", "insertBespokeItem",be);
		mihp.setMethod(1);
		mihp.setUrl(PostRequest.HOST_POST_IP);
		mihp.requestJsonArray(new LogicBaseJSONArrayListener() {
			
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (lisenter!=null) {
					lisenter.getResult(false);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}
			
			@Override
			public void onSuccess(JSONArray result) {
				if (isShowProgress) {
					mProgress.cancel();
				}
				if (lisenter!=null) {
					lisenter.getResult(true);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
				if (isShowProgress) {
					mProgress.cancel();
				}
				if (lisenter!=null) {
					lisenter.getResult(false);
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
							mihp.getCancelable().cancel();
						}
					});
		}
		return mihp.getCancelable();
	}

	@Override
	public Callback.Cancelable updateBespokeItem(BespokingBean be,boolean isShowProgress, final IOkOrFailureLisenter lisenter) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpBase mihp = new HttpBase(
				"xxtx_wc",
				"bespokeItemWebService", "updateBespokeItem",be);
		mihp.setMethod(1);
		mihp.setUrl(PostRequest.HOST_POST_IP);
		mihp.requestJsonArray(new LogicBaseJSONArrayListener() {
			
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (lisenter!=null) {
					lisenter.getResult(false);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}
			
			@Override
			public void onSuccess(JSONArray result) {
				if (isShowProgress) {
					mProgress.cancel();
				}
				if (lisenter!=null) {
					lisenter.getResult(true);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
				if (isShowProgress) {
					mProgress.cancel();
				}
				if (lisenter!=null) {
					lisenter.getResult(false);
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
							mihp.getCancelable().cancel();
						}
					});
		}
		return mihp.getCancelable();
	}

	@Override
	public Callback.Cancelable selectACCardItem(String cid, String sid,
			boolean isShowProgress,
			final ISelectCardItemByAnyListener selectCardItemByAnyListener) {
		// 弹出加载提示
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setSid(sid);
		params.setCid(cid);
		final HttpBase mihps = new HttpBase("xxtx_wc", "cardItemWebService",
				"selectACCardItem", params);

		// 请求接口，返回值: JSON Array
		mihps.setMethod(1);
		mihps.setUrl(PostRequest.HOST_POST_IP);
		mihps.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {

				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (selectCardItemByAnyListener!=null) {
					selectCardItemByAnyListener.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (isShowProgress) {
					mProgress.cancel();
				}
				// The list is built before the check, but it is handed out only when the array has
				// elements. An empty array still yields null.
				List<CardItemBean> cardItemBeans = new ArrayList<CardItemBean>();
				if (result != null && result.length() > 0) {
					// 解析出错时停止，返回已解析的部分
					try {
						// The try encloses the whole loop. With four elements and the third bad,
						// the list holds only the first two, and the fourth is never read.
						for (int i = 0; i < result.length(); i++) {
							CardItemBean be = new CardItemBean(result.getJSONObject(i));
							cardItemBeans.add(be);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (selectCardItemByAnyListener!=null) {
						selectCardItemByAnyListener.getResult(cardItemBeans);
					}
					
				} else {
					// Json数组为空或大小为0，返回为空
					if (selectCardItemByAnyListener!=null) {
						selectCardItemByAnyListener.getResult(null);
					}
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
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
							mihps.getCancelable().cancel();
						}
					});
		}
		return mihps.getCancelable();
	}

	@Override
	public Callback.Cancelable selectVOCardItem(String cid, String sid,
			boolean isShowProgress,
			final ISelectCardItemByAnyListener selectCardItemByAnyListener) {
		// 弹出加载提示
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setSid(sid);
		params.setCid(cid);
		final HttpBase mihps = new HttpBase("xxtx_wc", "cardItemWebService",
				"selectVOCardItem", params);

		// 请求接口，返回值: JSON Array
		mihps.setMethod(1);
		mihps.setUrl(PostRequest.HOST_POST_IP);
		mihps.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {

				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (selectCardItemByAnyListener!=null) {
					selectCardItemByAnyListener.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (isShowProgress) {
					mProgress.cancel();
				}
				List<CardItemBean> cardItemBeans = new ArrayList<CardItemBean>();
				if (result != null && result.length() > 0) {
					// 解析出错时停止，返回已解析的部分
					try {
						for (int i = 0; i < result.length(); i++) {
							CardItemBean be = new CardItemBean(result.getJSONObject(i));
							cardItemBeans.add(be);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (selectCardItemByAnyListener!=null) {
						selectCardItemByAnyListener.getResult(cardItemBeans);
					}
					
				} else {
					// Json数组为空或大小为0，返回为空
					if (selectCardItemByAnyListener!=null) {
						selectCardItemByAnyListener.getResult(null);
					}
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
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
							mihps.getCancelable().cancel();
						}
					});
		}
		return mihps.getCancelable();
	}

	@Override
	public Callback.Cancelable addServiceAccount(ServiceAccountBean sab,
			boolean isShowProgress, final IOkOrFailureLisenter lisenter) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpBase mihp = new HttpBase(
				"xxtx_wc",
				"serviceAccountWebService", "insertServiceAccount",sab);
		mihp.setMethod(1);
		mihp.setUrl(PostRequest.HOST_POST_IP);
		mihp.requestJsonArray(new LogicBaseJSONArrayListener() {
			
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (lisenter!=null) {
					lisenter.getResult(false);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}
			
			@Override
			public void onSuccess(JSONArray result) {
				if (isShowProgress) {
					mProgress.cancel();
				}
				if (lisenter!=null) {
					lisenter.getResult(true);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
				if (isShowProgress) {
					mProgress.cancel();
				}
				if (lisenter!=null) {
					lisenter.getResult(false);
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
							mihp.getCancelable().cancel();
						}
					});
		}
		return mihp.getCancelable();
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
                        // The code is forwarded only when result.isNull("code") is false and
                        // result.getString("code") is non-empty. In every other case the listener is
                        // skipped without notice.
                        if (!result.isNull("code") && !TextUtils.isEmpty(result.getString("code"))) {
                            updateCommisionBaseSchemeListener.getResult(result.getInt("code"));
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
                // A null result or a result.length() of zero reports null, not an empty list.
                if (result != null && result.length() > 0) {
                    List<CommissionBaseSchemeBean> commissionBaseSchemeBeans = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        // The try sits inside the loop, so a bad element is skipped and the rest
                        // still arrive. For example, five elements with the third malformed yield
                        // a list of four.
                        try {
                            CommissionBaseSchemeBean commissionBaseSchemeBean = new CommissionBaseSchemeBean(result.getJSONObject(i));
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
                if (result != null && result.length() > 0) {
                    List<EnterpriseDutyBean> enterpriseDutyBeans = new ArrayList<>();
                    // A malformed element is dropped on its own; the others are kept.
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            EnterpriseDutyBean enterpriseDutyBean = new EnterpriseDutyBean(result.getJSONObject(i));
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
                if (result != null && result.length() > 0) {
                    List<StockTotalBean> stockTotalBeans = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            StockTotalBean stockTotalBean = new StockTotalBean(result.getJSONObject(i));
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
                // When result.isNull("code") is true nothing is reported, so the listener never hears
                // back. Only code 1 counts as success.
                if (!result.isNull("code")) {
                    try {
                        if (result.getInt("code") == 1) {
                            JSONArray jsonArray = result.getJSONArray("datas");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                List<ConsumerRebateBean> consumerRebateBeans = new ArrayList<>();
                                // This try wraps the whole loop, so parsing stops at the first bad
                                // element, and the beans parsed before it are still reported as a
                                // success. For example, six elements with a bad fourth yield three
                                // beans.
                                try {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        ConsumerRebateBean consumerRebateBean = new ConsumerRebateBean(jsonArray.getJSONObject(i));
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
                if (result != null && result.length() > 0) {
                    // The try wraps the whole loop, so the first bad element ends parsing and the
                    // members before it are kept.
                    try {
                        for (int i = 0; i < result.length(); i++) {
                            MemberBean memberBean = new MemberBean(result.getJSONObject(i));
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
                    // A null result or a result.length() of zero reports null.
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
                    int code = result.getInt("code");
                    int totals = result.getInt("total");
                    Log.d("xxxx", result.toString());
                    // Only code 1 with a total above zero yields a list. A total of 0 or any other
                    // code yields null, and a negative total calls nothing.
                    if (code == 1) {
                        if (totals == 0) {
                            lisenter.getResult(null);
                        } else if (totals > 0) {
                            // total is not compared with the array. The loop follows
                            // result.getJSONArray("datas").length(), so the list size follows the array, not
                            // total.
                            JSONArray jsonArray = result.getJSONArray("datas");
                            List<ConsumerUnusedCardItemBean> list = new ArrayList<>();
                            // A bad element throws out of this loop to the outer catch, so no
                            // partial list is delivered and lisenter is not called.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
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

	/**
	 * Requests the VIP types for the given cid and sid. The listener receives a list of
	 * VIPCardBean, or null on an empty response or failure.
	 */
	@Override
	public Callback.Cancelable SelectVipType(String cid, String sid,
			final boolean isShowProgress,
			final ISelectVipTypeLisenter selectVipTypeLisenter) {
		if (isShowProgress)
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		PostRequestParams params = new PostRequestParams();
		params.setSid(sid);
		params.setCid(cid);
		HttpRequest httpBase = new HttpRequest("xxtx_wc",
				"vipWebService", "selectViptype", params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			public void onSuccess(JSONArray json) {
				// The dialog is closed before parsing, so the listener always runs after it is
				// gone.
				if (isShowProgress)
					mProgress.cancel();
				// A null or empty array reports null, not an empty list, so callers must
				// null-check. If the array is non-empty but every entry fails to parse, the
				// listener gets an empty list instead.
				if (json != null && json.length() > 0) {
					List<VIPCardBean> list = new ArrayList<VIPCardBean>();
					for (int i = 0; i < json.length() ; i++) {
						// An entry that throws is logged and skipped, and parsing continues with
						// the next one. The list can therefore be shorter than the array.
						try {
							VIPCardBean value = new VIPCardBean(json.getJSONObject(i));
							list.add(value);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					if (selectVipTypeLisenter != null)
						selectVipTypeLisenter.getResult(list);
				} else {
					if (selectVipTypeLisenter != null)
						selectVipTypeLisenter.getResult(null);
				}
			}

			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(mContext
						.getString(R.string.http_exception));
			};

			@Override
			public void resSuccessFailure(String msg) {
				// On failure the listener gets null, the same value as an empty response. The
				// dialog is still showing when the listener runs, unlike in onSuccess.
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (selectVipTypeLisenter != null)
					selectVipTypeLisenter.getResult(null);
				if (isShowProgress)
					mProgress.cancel();
			}
		});
		// Dialog.cancel() dismisses the dialog, so this listener also fires when a callback closes
		// the dialog after the response arrives, not only when the user backs out. It is attached
		// after request() is issued. Touches outside the dialog are ignored, so only a back press
		// or a callback closes it, and either one cancels the request.
		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress
					.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}
		// This is the same Cancelable the dialog's dismiss listener cancels. Callers can use it to
		// abort without the dialog.
		return httpBase.getCancelable();
	}

	/**
	 * Requests the VIP cards of one viptype. The listener receives a list of VIPCardDetailBean, or
	 * null on an empty response or failure.
	 */
	@Override
	public Callback.Cancelable SelectVips(String cid, String sid, String viptype,
			final boolean isShowProgress,
			final ISelectVipsLisenter selectVipsLisenter) {
		if (isShowProgress)
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		PostRequestParams params = new PostRequestParams();
		params.setSid(sid);
		params.setCid(cid);
		params.setViptype(viptype);
		HttpRequest httpBase = new HttpRequest("xxtx_wc",
				"vipWebService", "selectVips", params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			public void onSuccess(JSONArray json) {
				if (isShowProgress)
					mProgress.cancel();
				// An empty or null array reports null. Entries that fail to parse are dropped.
				if (json != null && json.length() > 0) {
					List<VIPCardDetailBean> list = new ArrayList<VIPCardDetailBean>();
					for (int i = 0; i < json.length(); i++) {
						try {
							VIPCardDetailBean value = new VIPCardDetailBean(
									json.getJSONObject(i));
							list.add(value);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					if (selectVipsLisenter != null)
						selectVipsLisenter.getResult(list);
				} else {
					if (selectVipsLisenter != null)
						selectVipsLisenter.getResult(null);
				}
			}

			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(mContext
						.getString(R.string.http_exception));
			};

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (selectVipsLisenter != null)
					selectVipsLisenter.getResult(null);
				if (isShowProgress)
					mProgress.cancel();
			}
		});
		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress
					.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}
		return httpBase.getCancelable();
	}

	/**
	 * Requests the eligible entries for eligibleid. The listener receives a list of
	 * VipEigiblesBean, or null on an empty response or failure.
	 */
	@Override
	public Callback.Cancelable SelectVipEligibles(String cid, String sid,
			String eligibleid, final boolean isShowProgress,
			final ISelectVipEligiblesLisenter selectVipEligiblesLisenter) {
		if (isShowProgress)
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		PostRequestParams params = new PostRequestParams();
		params.setSid(sid);
		params.setCid(cid);
		params.setEligibleid(eligibleid);
		HttpRequest httpBase = new HttpRequest("xxtx_wc",
				"vipWebService", "selectVipeligibles", params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			public void onSuccess(JSONArray json) {
				if (isShowProgress)
					mProgress.cancel();
				if (json != null && json.length() > 0) {
					List<VipEigiblesBean> list = new ArrayList<VipEigiblesBean>();
					for (int i = 0; i < json.length(); i++) {
						try {
							VipEigiblesBean value = new VipEigiblesBean(
									json.getJSONObject(i));
							list.add(value);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					if (selectVipEligiblesLisenter != null)
						selectVipEligiblesLisenter.getResult(list);
				} else {
					if (selectVipEligiblesLisenter != null)
						selectVipEligiblesLisenter.getResult(null);
				}
			}

			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(mContext
						.getString(R.string.http_exception));
			};

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (selectVipEligiblesLisenter != null)
					selectVipEligiblesLisenter.getResult(null);
				if (isShowProgress)
					mProgress.cancel();
			}
		});
		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress
					.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}
		return httpBase.getCancelable();
	}

	/**
	 * Requests the discounts of one viptype. The listener receives a list of VipDiscountBean, or
	 * null on an empty response or failure.
	 */
	@Override
	public Callback.Cancelable selectVipDiscounts(String cid, String sid,
			String viptype, final boolean isShowProgress,
			final ISelectVipDiscountsLisenter selectVipDiscountsLisenter) {
		if (isShowProgress)
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		PostRequestParams params = new PostRequestParams();
		params.setSid(sid);
		params.setCid(cid);
		params.setViptype(viptype);
		HttpRequest httpBase = new HttpRequest("xxtx_wc",
				"vipWebService", "selectVipDiscounts", params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			public void onSuccess(JSONArray json) {
				if (isShowProgress)
					mProgress.cancel();
				if (json != null && json.length() > 0) {
					List<VipDiscountBean> list = new ArrayList<VipDiscountBean>();
					for (int i = 0; i < json.length(); i++) {
						try {
							VipDiscountBean value = new VipDiscountBean(
									json.getJSONObject(i));
							list.add(value);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					if (selectVipDiscountsLisenter != null)
						selectVipDiscountsLisenter.getResult(list);
				} else {
					if (selectVipDiscountsLisenter != null)
						selectVipDiscountsLisenter.getResult(null);
				}
			}

			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(mContext
						.getString(R.string.http_exception));
			};

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (selectVipDiscountsLisenter != null)
					selectVipDiscountsLisenter.getResult(null);
				if (isShowProgress)
					mProgress.cancel();
			}
		});
		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress
					.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}
		return httpBase.getCancelable();
	}

	/**
	 * Sends one VIPCardDetailBean as the request body and reports a bean parsed from the datas
	 * array of a code-1 reply.
	 */
	@Override
	public Callback.Cancelable insertVips(VIPCardDetailBean vipCardDetailBean,
			final boolean isShowProgress,
			final IInsertVipsListener insertVipsListener) {
		if (isShowProgress)
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		HttpRequest httpBase = new HttpRequest("xxtx_wc",
				"vipWebService", "insertVips",
				vipCardDetailBean);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			public void onSuccess(JSONObject json) {
				if (isShowProgress)
					mProgress.cancel();
				// The listener gets null when the body is null, when code is not 1, or when datas
				// is absent. If a JSONException is thrown before the listener call, the listener
				// is not called at all.
				VIPCardDetailBean value = null;
				if (json != null) {
					try {
						int code = json.getInt("code");
						if (code == 1) {// 请求数据成功
							JSONArray arr = json.getJSONArray("datas");
							if (arr != null) {
								for (int i = 0; i < arr.length(); i++) {
									JSONObject o1 = arr.getJSONObject(0);
									value = new VIPCardDetailBean(o1);
									if (insertVipsListener != null)
										insertVipsListener.getResult(value);
								}
							} else {
								if (insertVipsListener != null)
									insertVipsListener.getResult(null);
							}
						} else {
							if (insertVipsListener != null)
								insertVipsListener.getResult(null);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (insertVipsListener != null)
						insertVipsListener.getResult(null);
				}
			}

			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(mContext
						.getString(R.string.http_exception));
			};

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (insertVipsListener != null)
					insertVipsListener.getResult(null);
				if (isShowProgress)
					mProgress.cancel();
			}
		});
		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress
					.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}
		return httpBase.getCancelable();
	}

	/**
	 * Sends a list of eligible entries and reports one parsed bean from the reply array.
	 */
	@Override
	public Callback.Cancelable insertVipeligibles(List<VipEigiblesBean> list,
			final boolean isShowProgress,
			final IVipEligiblesLisenter vipEligiblesLisenter) {
		if (isShowProgress)
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		// The beans are copied into a List<Object> for the list-taking HttpRequest constructor. A
		// null list makes addAll throw NullPointerException before any request is sent.
		List<Object> params = new ArrayList<Object>();
		params.addAll(list);
		HttpRequest httpBase = new HttpRequest("xxtx_wc",
				"vipWebService", "insertVipeligibles", params, null);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			public void onSuccess(JSONArray json) {
				if (isShowProgress)
					mProgress.cancel();
				// Only one bean reaches the listener. Each parsed entry overwrites value, so with
				// three entries the listener gets the one built from index 2. If the last entry
				// throws, the listener gets the previous successful entry, or null if every entry
				// failed.
				VipEigiblesBean value = null;
				if (json != null && json.length() > 0) {
					for (int i = 0; i < json.length(); i++) {
						try {
							value = new VipEigiblesBean(
									json.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					if (vipEligiblesLisenter != null)
						vipEligiblesLisenter.getResult(value);
				} else {
					if (vipEligiblesLisenter != null)
						vipEligiblesLisenter.getResult(null);
				}
			}

			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(mContext
						.getString(R.string.http_exception));
			};

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (vipEligiblesLisenter != null)
					vipEligiblesLisenter.getResult(null);
				if (isShowProgress)
					mProgress.cancel();
			}
		});
		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress
					.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}
		return httpBase.getCancelable();
	}

	/**
	 * Sends a list of discounts and reports success as a boolean based on the reply's code.
	 */
	@Override
	public Callback.Cancelable insertVipDiscounts(List<VipDiscountBean> list,
			final boolean isShowProgress,
			final IOkOrFailureLisenter okOrFailureLisenter) {
		if (isShowProgress)
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		List<Object> params = new ArrayList<Object>();
		params.addAll(list);
		HttpRequest httpBase = new HttpRequest("xxtx_wc",
				"vipWebService", "insertVipDiscounts", params, null);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			public void onSuccess(JSONObject json) {
				if (isShowProgress)
					mProgress.cancel();
				// true is reported only when code equals 1. A null body reports false.
				if (json != null) {
					try {
						int code = json.getInt("code");
						if(code == 1){
							if (okOrFailureLisenter != null)
								okOrFailureLisenter.getResult(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (okOrFailureLisenter != null)
						okOrFailureLisenter.getResult(false);
				}
			}

			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(mContext
						.getString(R.string.http_exception));
				if (okOrFailureLisenter != null)
					okOrFailureLisenter.getResult(false);
			};

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (okOrFailureLisenter != null)
					okOrFailureLisenter.getResult(false);
				if (isShowProgress)
					mProgress.cancel();
			}
		});
		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress
					.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}
		return httpBase.getCancelable();
	}

	/**
	 * Requests introduct entries filtered by introductid and viptype. The listener receives a list
	 * of VipIntroductBean, or null on an empty response or failure.
	 */
	@Override
	public Callback.Cancelable selectVipIntroducts(String cid, String sid,
			String introductid, String viptype, final boolean isShowProgress,
			final IVipIntroductsLisenter vipIntroductsLisenter) {
		if (isShowProgress)
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		PostRequestParams params = new PostRequestParams();
		params.setSid(sid);
		params.setCid(cid);
		params.setViptype(viptype);
		params.setIntroductid(introductid);
		HttpRequest httpBase = new HttpRequest("xxtx_wc",
				"vipWebService", "selectVipintroducts", params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			public void onSuccess(JSONArray json) {
				if (isShowProgress)
					mProgress.cancel();
				// As in the other list queries, empty means null, and unparsable entries are
				// skipped.
				if (json != null && json.length() > 0) {
					List<VipIntroductBean> list = new ArrayList<VipIntroductBean>();
					for (int i = 0; i < json.length(); i++) {
						try {
							VipIntroductBean value = new VipIntroductBean(json.getJSONObject(i));
							list.add(value);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (vipIntroductsLisenter != null) {
						vipIntroductsLisenter.getResult(list);
					}
				} else {
					if (vipIntroductsLisenter != null) {
						vipIntroductsLisenter.getResult(null);
					}
				}
			}

			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
				if (vipIntroductsLisenter != null) {
					vipIntroductsLisenter.getResult(null);
				}
			}

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				if (vipIntroductsLisenter != null)
					vipIntroductsLisenter.getResult(null);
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
	 * Receives the parsed VIP types, or null for an empty response or a failed request.
	 */
	public interface ISelectVipTypeLisenter {
		void getResult(List<VIPCardBean> list);
	}

	/**
	 * Receives the parsed VIP cards, or null for an empty response or a failed request.
	 */
	public interface ISelectVipsLisenter {
		void getResult(List<VIPCardDetailBean> list);
	}

	/**
	 * Receives the parsed eligible entries, or null for an empty response or a failed request.
	 */
	public interface ISelectVipEligiblesLisenter {
		void getResult(List<VipEigiblesBean> list);
	}

	/**
	 * Receives the parsed discounts, or null for an empty response or a failed request.
	 */
	public interface ISelectVipDiscountsLisenter {
		void getResult(List<VipDiscountBean> list);
	}

	/**
	 * Receives a card parsed from the insert reply, or null when the reply carries none or the
	 * request fails.
	 */
	public interface IInsertVipsListener {
		void getResult(VIPCardDetailBean value);
	}

	/**
	 * Receives one bean from the insert reply, or null for an empty reply or a failed request.
	 */
	public interface IVipEligiblesLisenter {
		void getResult(VipEigiblesBean value);
	}

	/**
	 * Receives the parsed introduct entries, or null for an empty response or a failed request.
	 */
	public interface IVipIntroductsLisenter {
		void getResult(List<VipIntroductBean> list);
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
                        if (result.getInt("code") == 1) {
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
                            vipIntroductsBeanList.add(new VipIntroductBean(result.getJSONObject(i)));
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
                            goodsFunctionTypeList.add(new GoodsFunctionTypeBean(result.getJSONObject(i)));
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
                        if (result.getInt("code") == 1) {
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
                            goodsFunctionDetailsList.add(new GoodsFunctionDetailsBean(result.getJSONObject(i)));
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
                        if (result.getInt("code") == 1) {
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
                            storeGoodsInfoList.add(new StoreGoodsInfoBean(result.getJSONObject(i)));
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
                            cardItemGoodsList.add(new CardItemGoodsBean(result.getJSONObject(i)));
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

    /**
     * Receives the parsed accounts, or null when the server returns a null or empty array.
     */
    public interface ServiceAccountLisenter {
        void getResult(List<ServiceAccountBean> serviceAccounts);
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
                        if (result.getInt("code") == 1) {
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
                        if (result.getInt("code") == 1) {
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
                        if (result.getInt("code") == 1) {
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
                        if (result.getInt("code") == 1) {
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
                        if (result.getInt("code") == 1) {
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
                            customerTypes.add(new CustomerTypeBean(jsonArray.getJSONObject(i)));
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
                            serviceAccounts.add(new ServiceAccountBean(jsonArray.getJSONObject(i)));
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
                            vipIntroducts.add(new VipIntroductBean(jsonArray.getJSONObject(i)));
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

    /**
     * Receives true only when the reply carries code 1, and false for other codes, a null reply or
     * a failed request.
     */
    public interface IUpdateRbGoodsLisenter {
        public void getResult(boolean result);
    }

    /**
     * Receives null on failure, or when result is null or fails the length() check. Rows that fail to
     * parse are left out.
     */
    public interface IGoodOtherDetailListener {
        public void getResult(List<OtherFuntionTypeBean> beans);
    }

    /**
     * Receives one SingleBean per row read before any JSONException, or null when result is null
     * or fails the length() check. It is not called on request failure.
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
                        int code = result.getInt("code");
                        // Only code 1, with datasArray passing the length() check, yields a bean. It is
                        // built from the object at index 0, and any further entries are ignored.
                        // Every other branch, including a JSONException, hands the listener null.
                        if (code == 1) {
                            JSONArray datasArray = result.getJSONArray("datas");
                            if (datasArray.length() > 0) {
                                JSONObject jsonObject = datasArray.getJSONObject(0);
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
                        int code = result.getInt("code");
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
                // A null result, or one failing the length() check, gives the listener null rather than
                // an empty list.
                if (result != null && result.length() > 0) {
                    for (int i = 0; i < result.length(); i++) {
                        // The try sits inside the loop, so one malformed row is dropped and the
                        // rest are still delivered. The list can therefore be shorter than the
                        // reply, or empty.
                        try {
                            OtherFuntionTypeBean bean = new OtherFuntionTypeBean(result.getJSONObject(i));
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
                if (result != null && result.length() > 0) {
                    // The try wraps the whole loop, so a JSONException stops at the failing row
                    // and the beans built so far are still delivered. For example, a bad third row
                    // out of five delivers two beans.
                    try {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jsonObject = result.getJSONObject(i);
                            SingleBean bean = new SingleBean();
                            // The id is the row's position in the reply (0, 1, 2, ...), not a
                            // value from the server.
                            bean.setId(i);
                            bean.setName(jsonObject.getString("describes"));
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

    /**
     * 删除会员卡
     */
    @Override
    public Callback.Cancelable deleteVips(final String cid, String sid, String viptype, final boolean isShowProgress, final IOkOrFailureLisenter okOrFailureLisenter) {
        if (isShowProgress) {
            // The dialog opens before the request is built, so it covers the whole submit.
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();  //参数
        params.setCid(cid);
        params.setSid(sid);
        params.setViptype(viptype);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "vipWebService", "deleteVips", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // The toast shows either the server's message or the generic network-error text.
                // The listener is told false before the dialog is closed.
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // Shows the generic network-error toast and closes the dialog through
                // resSuccessFailure rather than showing the library's message.
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The dialog is closed before the listener runs, so the listener can open its own
                // UI over a screen with no progress dialog.
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (jsonObject != null) {
                    try {
                        // Only code 1 counts as success. Any other code, such as 0 or 2, reports
                        // false.
                        if (jsonObject.getInt("code") == 1) {
                            if (okOrFailureLisenter != null) {
                                okOrFailureLisenter.getResult(true);
                            }
                        } else {
                            if (okOrFailureLisenter != null) {
                                okOrFailureLisenter.getResult(false);
                            }
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (okOrFailureLisenter != null) {
                        okOrFailureLisenter.getResult(false);
                    }
                }
            }
        });
        // mProgress is a field that outlives a single call, so this check passes whenever any
        // earlier call on this instance showed a dialog, not only when isShowProgress is true
        // here.
        if (mProgress != null) {
            // The back key can dismiss the dialog and so abort the request, but a touch outside it
            // cannot.
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            // Dismissing the dialog cancels this request through the same Cancelable that the
            // method returns. The callbacks also call mProgress.cancel(), and that dismisses too,
            // so cancel() is also reached after a response has arrived.
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        // This returns the same Cancelable that the dismiss listener cancels, so the caller and
        // the dialog can both stop the request.
        return httpBase.getCancelable();
    }

    @Override
    public Callback.Cancelable selectEnterpriseMemberByAid(String cid, String sid, String aid, final boolean isShowProgree, final IQueryMemberBeanLisenter memberBeanLisenter) {
        if (isShowProgree) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();  //参数
        params.setSid(sid);
        params.setAid(aid);
        // eoid is sent with the same value as sid.
        params.setEoid(sid);
        params.setCid(cid);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "enterpriseMemberWebService", "selectEnterpriseMemberByAid", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // The caller gets null here, the same value that the success path uses for an
                // empty result.
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (memberBeanLisenter != null) {
                    memberBeanLisenter.getResult(null);
                }
                if (isShowProgree) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // resSuccessFailure already reports null and closes the dialog, so a network
                // failure looks the same to the caller as a server-side failure.
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray jsonObject) {
                if (isShowProgree) {
                    mProgress.cancel();
                }
                Log.i("jsonSuccess", jsonObject.toString());
                List<MemberBean> memberBeens = new ArrayList<>();
                // An empty array reports null, not an empty list. Callers get null both for "no
                // rows" and for a failed request.
                if (jsonObject != null && jsonObject.length() > 0) {
                    // If a later element fails to parse, the loop stops and the items already
                    // built are still delivered, so the list can be shorter than the array.
                    try {
                        for (int i = 0; i < jsonObject.length(); i++) {
                            MemberBean item = new MemberBean(jsonObject.getJSONObject(i));
                            // A member with an empty name is listed under its username, so the
                            // name is never empty in the result unless the username is too.
                            if(TextUtils.isEmpty(item.getName()))
                                item.setName(item.getUsername());
                            memberBeens.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (memberBeanLisenter != null) {
                        memberBeanLisenter.getResult(memberBeens);
                    }
                } else {
                    if (memberBeanLisenter != null) {
                        memberBeanLisenter.getResult(null);
                    }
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
     * 插入会员卡
     */
    @Override
    public Callback.Cancelable insertConsumerAndCard(String cid, String sid, String ctid, String username, String remainder, final boolean isShowProgress, final IOkOrFailureLisenter failureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();  //参数
        params.setCid(cid);
        params.setSid(sid);
        params.setCtid(ctid);
        params.setUsername(username);
        params.setRemainder(remainder);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerAndCardWebService", "insertConsumerAndCard", params);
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
            public void onFailure(Throwable error, String msg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            // Any response that reaches onSuccess is reported as true, and the array body is not
            // inspected, unlike deleteVips, which checks "code".
            @Override
            public void onSuccess(JSONArray jsonObject) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(true);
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
    public Callback.Cancelable insertConsumerServiceAccount(ServiceAccountBean entity, final boolean isShowProgress, final IOkOrFailureLisenter failureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The bean itself is sent as the request parameters, so its fields become the posted
        // values.
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "serviceAccountWebService", "insertServiceAccount", entity);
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
            public void onFailure(Throwable error, String msg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            // Any response that reaches onSuccess is reported as true, and the returned array is
            // not inspected.
            @Override
            public void onSuccess(JSONArray jsonObject) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(true);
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
     * The list is null on failure or when the server returns no bookings for the date.
     */
    public interface ISelectBespokeItemByDate {
        public abstract void getResult(List<BespokingBean> bespokingBeanList);
    }

    @Override
    public Callback.Cancelable selectBespokeItemByDate(String date, String sid, final boolean isShowProgree, final ISelectBespokeItemByDate selectBespokeItemByDate) {
        if (isShowProgree) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();  //参数
        params.setSid(sid);
        params.setDate(date);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "bespokeItemWebService", "selectBespokeItemByDate", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (selectBespokeItemByDate != null) {
                    selectBespokeItemByDate.getResult(null);
                }
                if (isShowProgree) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // Routed through resSuccessFailure, so the caller gets null and sees the generic
                // network-error toast.
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray jsonObject) {
                if (isShowProgree) {
                    mProgress.cancel();
                }
                Log.i("jsonSuccess", jsonObject.toString());
                List<BespokingBean> bespokingBeenList = new ArrayList<>();
                // An empty array reports null, not an empty list. Callers get null both for "no
                // bookings" and for a failed request.
                if (jsonObject != null && jsonObject.length() > 0) {
                    try {
                        for (int i = 0; i < jsonObject.length(); i++) {
                            BespokingBean item = new BespokingBean(jsonObject.getJSONObject(i));
                            bespokingBeenList.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (selectBespokeItemByDate != null) {
                        selectBespokeItemByDate.getResult(bespokingBeenList);
                    }
                } else {
                    if (selectBespokeItemByDate != null) {
                        selectBespokeItemByDate.getResult(null);
                    }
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
     * Creates a bed in a room. The server's "code" field decides the result passed to the
     * listener.
     */
    @Override
    public Callback.Cancelable insertStoreRoomBed(String cid, String sid, String name, String roomid, String type, String photos, final boolean isShowProgree, final IOkOrFailureLisenter okOrFailureLisenter) {
        if (isShowProgree) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();  //参数
        params.setCid(cid);
        params.setSid(sid);
        params.setName(name);
        params.setPhotos(photos);
        params.setType(type);
        params.setRoomid(roomid);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "storeRoomBedWebService", "insertStoreRoomBed", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
                if (isShowProgree) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isShowProgree) {
                    mProgress.cancel();
                }
                if (jsonObject != null) {
                    try {
                        // Only code 1 counts as success. Any other code reports false.
                        if (jsonObject.getInt("code") == 1) {
                            if (okOrFailureLisenter != null) {
                                okOrFailureLisenter.getResult(true);
                            }
                        } else {
                            if (okOrFailureLisenter != null) {
                                okOrFailureLisenter.getResult(false);
                            }
                        }

                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (okOrFailureLisenter != null) {
                        okOrFailureLisenter.getResult(false);
                    }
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
     * The list is null on failure or when the server returns no cards for the user.
     */
    public interface IselectConsumerVipCardLisener {
        public abstract void getResult(List<ConsumerVipTypeBean> consumerVipTypeBeenList);
    }

    /**
     * Fetches the membership cards a user holds under cid. Each array element becomes one
     * ConsumerVipTypeBean.
     */
    @Override
    public Callback.Cancelable selectConsumerVipCard(String cid, String username, final boolean isShowProgree, final IselectConsumerVipCardLisener selectConsumerVipCardLisener) {
        if (isShowProgree) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setUsername(username);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerWebService", "selectConsumerVipCard", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (selectConsumerVipCardLisener != null) {
                    selectConsumerVipCardLisener.getResult(null);
                }
                if (isShowProgree) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // Routed through resSuccessFailure, so the caller gets null and sees the generic
                // network-error toast.
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgree) {
                    mProgress.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<ConsumerVipTypeBean> ConsumerVipTypeBeenList = new ArrayList<>();
                // An empty array reports null, not an empty list. If an element fails to parse,
                // the items built before it are still delivered.
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        // 获取到会员等级信息
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ConsumerVipTypeBean dname = new ConsumerVipTypeBean(jsonArray.getJSONObject(i));
                            ConsumerVipTypeBeenList.add(dname);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (selectConsumerVipCardLisener != null) {
                        selectConsumerVipCardLisener.getResult(ConsumerVipTypeBeenList);
                    }
                } else {
                    if (selectConsumerVipCardLisener != null) {
                        selectConsumerVipCardLisener.getResult(null);
                    }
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
     * entity is null when the request fails, when code is not 1, or when "datas" is empty.
     */
    public interface ISelectConsumerAndCardRemainderListener {
        public abstract void getResult(ConsumerAndCardBean entity);
    }

    /**
     * Looks up the remaining balance of one card type for one user in a store. The result is
     * delivered as a single bean taken from the "datas" array.
     */
    @Override
    public Callback.Cancelable selectConsumerAndCardRemainder(String sid, String ctid, String username, final boolean isShowProgress, final ISelectConsumerAndCardRemainderListener selectConsumerAndCardRemainderListener) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCtid(ctid);
        params.setUsername(username);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerAndCardWebService", "selectConsumerAndCardRemainder", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (selectConsumerAndCardRemainderListener != null) {
                    selectConsumerAndCardRemainderListener.getResult(null);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // Routed through resSuccessFailure, so the caller gets null and sees the generic
                // network-error toast.
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (jsonObject != null) {
                    try {
                        // Only code 1 is read as success. Any other code reports null without
                        // looking at "datas".
                        if (jsonObject.getInt("code") == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("datas");
                            // Only the first row of "datas" is used and any further rows are
                            // ignored. An empty array reports null, the same as a failed lookup.
                            if (jsonArray.length() > 0) {
                                JSONObject dname = jsonArray.getJSONObject(0);
                                ConsumerAndCardBean entity = new ConsumerAndCardBean(dname);
                                // From here on the listener is called without a null check, so
                                // this method needs a non-null listener even though
                                // resSuccessFailure tolerates null.
                                selectConsumerAndCardRemainderListener.getResult(entity);

                            } else {
                                selectConsumerAndCardRemainderListener.getResult(null);
                            }
                        } else {
                            selectConsumerAndCardRemainderListener.getResult(null);
                        }

                    } catch (org.json.JSONException e) {
                        // A parse failure still answers the caller with null, so every path of
                        // this onSuccess calls the listener exactly once.
                        e.printStackTrace();
                        selectConsumerAndCardRemainderListener.getResult(null);
                    }
                } else {
                    selectConsumerAndCardRemainderListener.getResult(null);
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
	public Callback.Cancelable selectComment(String Id, String bicode,
			String cid, String sid, String consumer, final boolean isShowProgree,
			final ISelectCommentListener selectCommentListener) {

		// The dialog is created before the request starts so that it is on screen while the call
		// is in flight.
		if (isShowProgree) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 构造要传送的数据
		PostRequestParams param = new PostRequestParams();
		param.setId(Id);
		param.setCid(cid);
		param.setSid(sid);
		param.setBicode(bicode);
		param.setConsumer(consumer);

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"commentWebService", "selectComment",
				param);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json数组时
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonArr
			 *            请求成功时返回的json数组
			 */
			@Override
			public void onSuccess(JSONArray jsonArr) {
				// The dialog is closed before the listener runs, so a listener that opens its own
				// dialog is not covered by this one.
				if (isShowProgree) {
					mProgress.cancel();
				}

				Log.i("jsonSuccess", jsonArr.toString());

				List<CommentBean> comments = new ArrayList<CommentBean>();
				// An empty or absent array gives the listener null, not an empty list, so null
				// means both "no rows" and "request failed".
				if (jsonArr != null && jsonArr.length() > 0) {
					// One try block wraps the whole loop. If element 3 of 5 fails to parse, the
					// listener still gets a list holding only elements 0 and 1.
					try {
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObject;
							jsonObject = jsonArr.getJSONObject(i);
							CommentBean comment = new CommentBean(jsonObject);
							comments.add(comment);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (selectCommentListener != null) {
						selectCommentListener.getResult(comments);
					}
				} else {
					if (selectCommentListener != null) {
						selectCommentListener.getResult(null);
					}
				}
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t
			 *            错误类
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				// The library's Throwable and message are discarded. The user always sees the
				// fixed http_exception string, and the listener gets null through
				// resSuccessFailure.
				resSuccessFailure(mContext.getString(R.string.http_exception));
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				// Order here: toast first, then null to the listener, then the dialog closes.
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (selectCommentListener != null) {
					selectCommentListener.getResult(null);
				}
				if (isShowProgree) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total
			 *            要提交的数据总的长度 提交时有效
			 * @param current
			 *            已提交的文件长度 提交时有效
			 * @param isUploading
			 *            是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		// mProgress is shared by every request method and is never cleared, so this block runs
		// whenever any call on this object has shown a dialog. It configures the most recent
		// dialog and ties its dismissal to this request.
		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Dismissing the dialog cancels this request, including when a
							// callback closes it with mProgress.cancel() after the response has
							// arrived.
							httpBase.getCancelable().cancel();
						}
					});
		}

		// This is the same cancelable the dismiss listener cancels. Cancelling it from the caller
		// does not close the dialog.
		return httpBase.getCancelable();
	}

	@Override
	public Callback.Cancelable updateCommentSet(final CommentSetBean csBean, final boolean isShowProgress,
			final IUpdateCommentSetListener updateCommentSetListener) {

		// Unlike the select methods, the bean itself is sent as the request body. No
		// PostRequestParams is built.
		if (isShowProgress) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"commentSetWebService", "updateCommentSet",
				csBean);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json对象时
		httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonObject
			 *            请求成功时返回的json对象
			 */
			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				// Every branch below ends in exactly one getResult call. Here, unlike the other
				// methods, the listener has no null check, so it must not be null.
				if (jsonObject != null) {
					try {
						int code = jsonObject.getInt("code");
						// Only code 1 counts as success. Any other code, a missing "datas" array
						// or an unparsable body gives the listener null.
						if (code == 1) {
							JSONArray jsonArr = jsonObject
									.getJSONArray("datas");

							// Only element 0 of "datas" is read. Any further elements are ignored.
							if (jsonArr.length() > 0) {
								JSONObject jsonObject2 = jsonArr
										.getJSONObject(0);
								// This local shadows the csBean parameter. The listener receives
								// the bean built from the server reply, not the one that was sent.
								CommentSetBean csBean = new CommentSetBean(jsonObject2);
								updateCommentSetListener.getResult(csBean);
							} else {
								updateCommentSetListener.getResult(null);
							}
						} else {
							updateCommentSetListener.getResult(null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						updateCommentSetListener.getResult(null);
					}
				} else {
					updateCommentSetListener.getResult(null);
				}
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t
			 *            错误类
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (updateCommentSetListener != null) {
					updateCommentSetListener.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total
			 *            要提交的数据总的长度 提交时有效
			 * @param current
			 *            已提交的文件长度 提交时有效
			 * @param isUploading
			 *            是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	@Override
	public Callback.Cancelable selectCommentSet(String Id, String cid, String sid, String setid, final boolean isShowProgree,
										  final ISelectCommentSetListener selectCommentSetListener) {

		if (isShowProgree) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 构造要传送的数据
		PostRequestParams param = new PostRequestParams();
		param.setId(Id);
		param.setCid(cid);
		param.setSid(sid);
		param.setSetid(setid);

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"commentSetWebService", "selectCommentSet",
				param);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json数组时
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonArr
			 *            请求成功时返回的json数组
			 */
			@Override
			public void onSuccess(JSONArray jsonArr) {
				if (isShowProgree) {
					mProgress.cancel();
				}

				Log.i("jsonSuccess", jsonArr.toString());

				List<CommentSetBean> comments = new ArrayList<CommentSetBean>();
				// Same null-versus-list rule as selectComment: an empty reply gives null.
				if (jsonArr != null && jsonArr.length() > 0) {
					try {
						// A parse failure partway through leaves the list holding only the rows
						// read so far.
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObject;
							jsonObject = jsonArr.getJSONObject(i);
							CommentSetBean comment = new CommentSetBean(jsonObject);
							comments.add(comment);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (selectCommentSetListener != null) {
						selectCommentSetListener.getResult(comments);
					}
				} else {
					if (selectCommentSetListener != null) {
						selectCommentSetListener.getResult(null);
					}
				}
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t
			 *            错误类
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (selectCommentSetListener != null) {
					selectCommentSetListener.getResult(null);
				}
				if (isShowProgree) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total
			 *            要提交的数据总的长度 提交时有效
			 * @param current
			 *            已提交的文件长度 提交时有效
			 * @param isUploading
			 *            是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * 放单延期
	 * @param bicode 订单号
	 * @param option 选项
	 * @param stime 延期开始时间
	 * @param etime 延期结束时间
	 * @param isShowProgress 是否显示加载框
	 * @param okOrFailureLisenter 回调方法
	 */
	@Override
	public Callback.Cancelable updateProgressDelayed(String bicode, String option, String stime, String etime, final boolean isShowProgress,
																					 final IOkOrFailureLisenter okOrFailureLisenter) {

		// Parameter order on the request is bicode, stime, etime, option, which differs from the
		// method signature.
		if (isShowProgress) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 构造要传送的数据
		PostRequestParams param = new PostRequestParams();
		param.setBicode(bicode);
		param.setStime(stime);
		param.setEtime(etime);
		param.setOption(option);

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"bespokeItemWebService", "updateProgressDelayed",
				param);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json对象时
		httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonObject
			 *            请求成功时返回的json对象
			 */
			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				if (jsonObject != null) {
					try {
						// getInt throws JSONException when "code" is missing or not numeric. The
						// catch below only prints the trace, so on that path the listener gets no
						// result at all.
						int code = jsonObject.getInt("code");
						// The listener only learns true or false. The server's other fields in the
						// reply are not read.
						if (code == 1) {
							//成功
							if (okOrFailureLisenter != null) {
								okOrFailureLisenter.getResult(true);
							}
						} else {
							//失败
							if (okOrFailureLisenter != null) {
								okOrFailureLisenter.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}  else {
					if (okOrFailureLisenter != null) {
						okOrFailureLisenter.getResult(false);
					}
				}
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t
			 *            错误类
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				// resSuccessFailure already delivers false to the listener before this line runs.
				resSuccessFailure(mContext.getString(R.string.http_exception));
				okOrFailureLisenter.getResult(false);
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (okOrFailureLisenter != null) {
					okOrFailureLisenter.getResult(false);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total
			 *            要提交的数据总的长度 提交时有效
			 * @param current
			 *            已提交的文件长度 提交时有效
			 * @param isUploading
			 *            是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * 根据用户名或姓名查询客户
	 */
	@Override
	public Callback.Cancelable selectConsumer(String name, String cid, final boolean isShowProgree,
																					 final ISelectConsumerListener selectConsumerListener) {

		if (isShowProgree) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 构造要传送的数据
		PostRequestParams param = new PostRequestParams();
		// The search text is sent as the username field, whichever of username or name the user
		// typed.
		param.setCid(cid);
		param.setUsername(name);

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"consumerWebService", "selectConsumer",
				param);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json数组时
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonArr
			 *            请求成功时返回的json数组
			 */
			@Override
			public void onSuccess(JSONArray jsonArr) {
				if (isShowProgree) {
					mProgress.cancel();
				}

				Log.i("jsonSuccess", jsonArr.toString());

				List<CustomerBean> mems = new ArrayList<CustomerBean>();
				// Same null-versus-list rule: no matches gives null.
				if (jsonArr != null && jsonArr.length() > 0) {
					try {
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObject;
							jsonObject = jsonArr.getJSONObject(i);
							CustomerBean mem = new CustomerBean(jsonObject);
							mems.add(mem);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (selectConsumerListener != null) {
						selectConsumerListener.getResult(mems);
					}
				} else {
					if (selectConsumerListener != null) {
						selectConsumerListener.getResult(null);
					}
				}
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t
			 *            错误类
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (selectConsumerListener != null) {
					selectConsumerListener.getResult(null);
				}
				if (isShowProgree) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total
			 *            要提交的数据总的长度 提交时有效
			 * @param current
			 *            已提交的文件长度 提交时有效
			 * @param isUploading
			 *            是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * 查询员工上级
	 * @param cid cid
	 * @param username 用户名
	 * @param isShowProgress 是否显示加载框
	 * @param memberBeanLisenter 回调方法
	 */
	@Override
	public Callback.Cancelable selectEnterpriseMemberSuperior(String cid, String username, final boolean isShowProgress,
																						final IQueryMemberBeanLisenter memberBeanLisenter) {

		if (isShowProgress) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 构造要传送的数据
		PostRequestParams param = new PostRequestParams();
		param.setCid(cid);
		param.setUsername(username);

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"enterpriseMemberWebService", "selectEnterpriseMemberSuperior",
				param);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json数组时
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonArr 请求成功时返回的json数组
			 */
			@Override
			public void onSuccess(JSONArray jsonArr) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				Log.i("jsonSuccess", jsonArr.toString());

				// Members are returned in server order. No sorting or de-duplication is done here.
				List<MemberBean> mems = new ArrayList<MemberBean>();
				if (jsonArr != null && jsonArr.length() > 0) {
					try {
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObject;
							jsonObject = jsonArr.getJSONObject(i);
							MemberBean mem = new MemberBean(jsonObject);
							// TextUtils.isEmpty is true for null and "", so a member with no
							// display name is shown under its username.
							if (TextUtils.isEmpty(mem.getName())) {
								mem.setName(mem.getUsername());
							}
							mems.add(mem);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (memberBeanLisenter != null) {
						memberBeanLisenter.getResult(mems);
					}
				} else {
					if (memberBeanLisenter != null) {
						memberBeanLisenter.getResult(null);
					}
				}
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t 错误类
			 * @param strMsg String类型的异常描述
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (memberBeanLisenter != null) {
					memberBeanLisenter.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total 要提交的数据总的长度 提交时有效
			 * @param current 已提交的文件长度 提交时有效
			 * @param isUploading 是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * 根据id查询多个员工
	 * @param cid  公司代表id
	 * @param eoid eoid
	 * @param rid 员工id
	 * @param isShowProgress  是否显示进入 dialog
	 * @param selectEnterpriseMemberByRidListener 回调方法
	 */
	@Override
	public Callback.Cancelable selectEnterpriseMemberByRid(String cid, String eoid, String rid, final boolean isShowProgress,
																						 final ISelectEnterpriseMemberByRidListener selectEnterpriseMemberByRidListener) {

		if (isShowProgress) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 构造要传送的数据
		PostRequestParams param = new PostRequestParams();
		// rid is passed as one string. How several ids are packed into it is left to the caller
		// and the server.
		param.setCid(cid);
		param.setEoid(eoid);
		param.setRid(rid);

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"enterpriseMemberWebService", "selectEnterpriseMemberByRid",
				param);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json数组时
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonArr 请求成功时返回的json数组
			 */
			@Override
			public void onSuccess(JSONArray jsonArr) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				Log.i("jsonSuccess", jsonArr.toString());

				List<MemberBean> mems = new ArrayList<MemberBean>();
				if (jsonArr != null && jsonArr.length() > 0) {
					try {
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObject;
							jsonObject = jsonArr.getJSONObject(i);
							MemberBean mem = new MemberBean(jsonObject);
							// Same rule as in selectEnterpriseMemberSuperior: an empty or null
							// name falls back to the username.
							if (TextUtils.isEmpty(mem.getName())) {
								mem.setName(mem.getUsername());
							}
							mems.add(mem);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (selectEnterpriseMemberByRidListener != null) {
						selectEnterpriseMemberByRidListener.getResult(mems);
					}
				} else {
					if (selectEnterpriseMemberByRidListener != null) {
						selectEnterpriseMemberByRidListener.getResult(null);
					}
				}
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t 错误类
			 * @param strMsg String类型的异常描述
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (selectEnterpriseMemberByRidListener != null) {
					selectEnterpriseMemberByRidListener.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total 要提交的数据总的长度 提交时有效
			 * @param current 已提交的文件长度 提交时有效
			 * @param isUploading 是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * 修改微信商品基本属性
	 * @param attributes 微信商品实体类
	 */
	@Override
	public Callback.Cancelable updateWechatGoodsAttributes(WeChatGoodsAttributes attributes, final boolean isShowProgress, final IGetWechatGoodsAttributesLisenter
			lisenter) {

		if (isShowProgress) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					-ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"weChatGoodsAttributesWebService", "updateWeChatGoodsAttributes",
				attributes);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json数组时
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonArr
			 *            请求成功时返回的json数组
			 */
			@Override
			public void onSuccess(JSONArray jsonArr) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				List<WeChatGoodsAttributes> weChatGoodsAttributesList = new ArrayList<WeChatGoodsAttributes>();

				// An empty reply gives null, the same as a failed request.
				if (jsonArr != null && jsonArr.length() > 0) {
					try {
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObject;
							jsonObject = jsonArr.getJSONObject(i);
							weChatGoodsAttributesList.add(new WeChatGoodsAttributes(jsonObject));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (lisenter != null) {
						lisenter.getResult(weChatGoodsAttributesList);
					}
				} else {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
				}
			}
			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t
			 *            错误类
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (lisenter != null) {
					lisenter.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total
			 *            要提交的数据总的长度 提交时有效
			 * @param current
			 *            已提交的文件长度 提交时有效
			 * @param isUploading
			 *            是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * getResult receives null on request failure or an empty reply, otherwise a list that may be
	 * partial if parsing stopped early.
	 */
	public interface ISelectCommentListener {
		void getResult(List<CommentBean> comments);
	}

	/**
	 * Same contract as ISelectCommentListener: null on failure or an empty reply.
	 */
	public interface ISelectCommentSetListener {
		void getResult(List<CommentSetBean> comments);
	}

	/**
	 * getResult receives the first bean in "datas" when code is 1, otherwise null.
	 */
	public interface IUpdateCommentSetListener {
		void getResult(CommentSetBean commentSet);
	}

	/**
	 * null on failure or no matches, otherwise the customers in server order.
	 */
	public interface ISelectConsumerListener {
		void getResult(List<CustomerBean> customerBeans);
	}

	/**
	 * Same fallback of name to username as IQueryMemberBeanLisenter.
	 */
	public interface ISelectEnterpriseMemberByRidListener {
		void getResult(List<MemberBean> memberBeans);
	}

	/**
	 * null on failure or an empty reply, otherwise the attributes parsed from the update reply.
	 */
	public interface IGetWechatGoodsAttributesLisenter {
		void getResult(List<WeChatGoodsAttributes> attributeses);
	}

	/**
	 * The list is null on any failure and when the server returns no items, never an empty list.
	 */
	public interface IGetWechatGoodsTypesLisenter {
		void getResult(List<WeChatGoodsTypes> data);
	}

	public interface IGetWechatGoodsCategorysLisenter {
		void getResult(List<WeChatGoodsCategorys> data);
	}

	public interface IGetWechatGoodsTagsLisenter {
		void getResult(List<WeChatGoodsTags> data);
	}

	/**
	 * Submits one goods type and reports success as a boolean.
	 */
	@Override
	public Callback.Cancelable insertWechatGoodsTypes(
			WeChatGoodsTypes weChatGoodsTypes, boolean isShowProgress,
			final IOkOrFailureLisenter lisenter) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil
							.getColorById(R.color.font_color_orange));
		}

		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"weChatGoodsTypesWebService",
				"insertWeChatGoodsTypes",
				weChatGoodsTypes);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String error) {
				Toast.makeText(mContext, error,
						Toast.LENGTH_LONG).show();
				if (lisenter != null) {
					lisenter.getResult(false);
				}
				// isShowProgress is captured from the enclosing call, so only a dialog this call
				// opened is closed here.
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onSuccess(JSONObject json) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				if (json != null) {
					try {
						// Only code 1 is success; any other code, like a null body, reports false.
						if (json.getInt("code") == 1) {
							if (lisenter != null) {
								lisenter.getResult(true);
							}
						} else {
							if (lisenter != null) {
								lisenter.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (lisenter != null) {
						lisenter.getResult(false);
					}
				}

			}

			@Override
			public void onFailure(Throwable ex, String error) {
				// The library's error text is dropped for the fixed http_exception message. The
				// call then takes the same path as a server-side failure: toast, false to the
				// listener, dialog closed.
				this.resSuccessFailure(mContext
						.getString(R.string.http_exception));
			}
		});

		if (mProgress != null) {
			// A back press may close the dialog and so abort the request, while a stray tap
			// outside may not.
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			// Any dismissal, by back press or by the cancel() calls in the callbacks, cancels the
			// request. In onSuccess that cancel reaches a request that has already answered.
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		// The same handle the dismiss listener cancels, so callers can also abort without the
		// dialog.
		return httpBase.getCancelable();
	}

	/**
	 * Submits one goods tag; the result and cancel rules match insertWechatGoodsTypes.
	 */
	@Override
	public Callback.Cancelable insertWechatGoodsTags(
			WeChatGoodsTags weChatGoodsTags, boolean isShowProgress,
			final IOkOrFailureLisenter lisenter) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil
							.getColorById(R.color.font_color_orange));
		}

		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"weChatGoodsTagsWebService",
				"insertWeChatGoodsTags",
				weChatGoodsTags);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String error) {
				Toast.makeText(mContext, error,
						Toast.LENGTH_LONG).show();
				if (lisenter != null) {
					lisenter.getResult(false);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onSuccess(JSONObject json) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				if (json != null) {
					try {
						if (json.getInt("code") == 1) {
							if (lisenter != null) {
								lisenter.getResult(true);
							}
						} else {
							if (lisenter != null) {
								lisenter.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (lisenter != null) {
						lisenter.getResult(false);
					}
				}

			}

			@Override
			public void onFailure(Throwable ex, String error) {
				this.resSuccessFailure(mContext
						.getString(R.string.http_exception));
			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * Submits one vendition account; the result and cancel rules match insertWechatGoodsTypes.
	 */
	@Override
	public Callback.Cancelable insertVenditionAccount(VenditionAccountBean bean, boolean isShowProgress, final IOkOrFailureLisenter lisenter) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil
							.getColorById(R.color.font_color_orange));
		}

		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"venditionAccountWebService",
				"insertVenditionAccount",
				bean);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String error) {
				Toast.makeText(mContext, error,
						Toast.LENGTH_LONG).show();
				if (lisenter != null) {
					lisenter.getResult(false);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onSuccess(JSONObject json) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				if (json != null) {
					try {
						if (json.getInt("code") == 1) {
							if (lisenter != null) {
								lisenter.getResult(true);
							}
						} else {
							if (lisenter != null) {
								lisenter.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (lisenter != null) {
						lisenter.getResult(false);
					}
				}

			}

			@Override
			public void onFailure(Throwable ex, String error) {
				this.resSuccessFailure(mContext
						.getString(R.string.http_exception));
			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * Submits a batch of attributes and answers with the attributes parsed from the returned JSON
	 * array, not with a success flag.
	 */
	@Override
	public Callback.Cancelable insertWechatGoodsAttributes(
			List<WeChatGoodsAttributes> atts,
			boolean isShowProgress,
			final IGetWechatGoodsAttributesLisenter lisenter) {

		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil
							.getColorById(R.color.font_color_orange));
		}

		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"weChatGoodsAttributesWebService",
				"insertWeChatGoodsAttributes",
				new ArrayList<>(atts),
				null);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String error) {
				Toast.makeText(mContext, error,
						Toast.LENGTH_LONG).show();
				if (lisenter != null) {
					// Failure is reported as a null list, the same value as an empty answer.
					lisenter.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onSuccess(JSONArray json) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				List<WeChatGoodsAttributes> data = new ArrayList<WeChatGoodsAttributes>();
				// An empty or absent array gives the listener null, not an empty list.
				if (json != null && json.length() > 0) {
					try {
						for (int i = 0; i < json.length(); i++) {
							JSONObject item = json
									.getJSONObject(i);
							data.add(new WeChatGoodsAttributes(
									item));
						}
					} catch (JSONException e) {
						// A malformed element stops parsing; elements read before it are still
						// delivered, so the list can be shorter than the array.
						e.printStackTrace();
					}
					if (lisenter != null) {
						lisenter.getResult(data);
					}
				} else {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
				}

			}

			@Override
			public void onFailure(Throwable ex, String error) {
				this.resSuccessFailure(mContext
						.getString(R.string.http_exception));
			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();

	}

	/**
	 * Fetches tags for the given id and sid; id travels as cid.
	 */
	@Override
	public Callback.Cancelable selectWechatGoodsTags(
			String id,
			String sid,
			boolean isShowProgress,
			final IGetWechatGoodsTagsLisenter lisenter) {

		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil
							.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(id);
		params.setSid(sid);

		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"weChatGoodsTagsWebService",
				"selectWeChatGoodsTags",
				params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String error) {
				Toast.makeText(mContext, error,
						Toast.LENGTH_LONG).show();
				if (lisenter != null) {
					lisenter.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onSuccess(JSONArray json) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				Log.i("jsonSuccess", json.toString());
				List<WeChatGoodsTags> data = new ArrayList<WeChatGoodsTags>();
				// Same parsing rules as in insertWechatGoodsAttributes: empty gives null, and the
				// first bad element truncates the list.
				if (json != null && json.length() > 0) {
					try {
						for (int i = 0; i < json.length(); i++) {
							JSONObject item = json
									.getJSONObject(i);
							data.add(new WeChatGoodsTags(
									item));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (lisenter != null) {
						lisenter.getResult(data);
					}
				} else {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
				}

			}

			@Override
			public void onFailure(Throwable ex, String error) {
				this.resSuccessFailure(mContext
						.getString(R.string.http_exception));
			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * Fetches categories for the given id, which travels as cid.
	 */
	@Override
	public Callback.Cancelable selectWechatGoodsCategorys(
			String id,
			boolean isShowProgress,
			final IGetWechatGoodsCategorysLisenter lisenter) {

		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil
							.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(id);

		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"weChatGoodsCategorysWebService",
				"selectWeChatGoodsCategorys",
				params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String error) {
				Toast.makeText(mContext, error,
						Toast.LENGTH_LONG).show();
				if (lisenter != null) {
					lisenter.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onSuccess(JSONArray json) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				Log.i("jsonSuccess", json.toString());
				List<WeChatGoodsCategorys> data = new ArrayList<WeChatGoodsCategorys>();
				// Empty gives null, and the first bad element truncates the list.
				if (json != null && json.length() > 0) {
					try {
						for (int i = 0; i < json.length(); i++) {
							JSONObject item = json
									.getJSONObject(i);
							data.add(new WeChatGoodsCategorys(
									item));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (lisenter != null) {
						lisenter.getResult(data);
					}
				} else {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
				}

			}

			@Override
			public void onFailure(Throwable ex, String error) {
				this.resSuccessFailure(mContext
						.getString(R.string.http_exception));
			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();

	}

	/**
	 * Fetches attributes for id, sid and wctypeid; id travels as cid.
	 */
	@Override
	public Callback.Cancelable selectWechatGoodsAttributes(String id, String sid,
			String wctypeid, boolean isShowProgress,
			final IGetWechatGoodsAttributesLisenter lisenter) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil
							.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(id);
		params.setSid(sid);
		params.setWctypeid(wctypeid);

		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"weChatGoodsAttributesWebService",
				"selectWeChatGoodsAttributes",
				params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String error) {
				Toast.makeText(mContext, error,
						Toast.LENGTH_LONG).show();
				if (lisenter != null) {
					lisenter.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onSuccess(JSONArray json) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				Log.i("jsonSuccess", json.toString());
				List<WeChatGoodsAttributes> data = new ArrayList<WeChatGoodsAttributes>();
				// Empty gives null, and the first bad element truncates the list.
				if (json != null && json.length() > 0) {
					try {
						for (int i = 0; i < json.length(); i++) {
							JSONObject item = json
									.getJSONObject(i);
							data.add(new WeChatGoodsAttributes(
									item));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (lisenter != null) {
						lisenter.getResult(data);
					}
				} else {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
				}

			}

			@Override
			public void onFailure(Throwable ex, String error) {
				this.resSuccessFailure(mContext
						.getString(R.string.http_exception));
			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * Fetches goods types for id, sid and goodstypeid, optionally restricted by the card-item
	 * flag; id travels as cid.
	 */
	@Override
	public Callback.Cancelable selectWechatGoodsTypes(String id, String sid,
			String goodstypeid, boolean isShowProgress, boolean isCardItem,
			final IGetWechatGoodsTypesLisenter lisenter) {
		if (isShowProgress) {
			mProgress = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.submit),
					ResourceUtil
							.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(id);
		params.setSid(sid);
		params.setGoodstypeid(goodstypeid);
		// The flag is sent as the string "1" or "0", not as a boolean.
		params.setIscarditem(isCardItem ? "1": "0");

		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"weChatGoodsTypesWebService",
				"selectWeChatGoodsTypes",
				params);
		httpBase.setMethod(1);
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String error) {
				Toast.makeText(mContext, error,
						Toast.LENGTH_LONG).show();
				if (lisenter != null) {
					lisenter.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onSuccess(JSONArray json) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				Log.i("jsonSuccess", json.toString());
				List<WeChatGoodsTypes> data = new ArrayList<WeChatGoodsTypes>();
				// Empty gives null, and the first bad element truncates the list.
				if (json != null && json.length() > 0) {
					try {
						for (int i = 0; i < json.length(); i++) {
							JSONObject item = json
									.getJSONObject(i);
							data.add(new WeChatGoodsTypes(
									item));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (lisenter != null) {
						lisenter.getResult(data);
					}
				} else {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
				}

			}

			@Override
			public void onFailure(Throwable ex, String error) {
				this.resSuccessFailure(mContext
						.getString(R.string.http_exception));
			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}
    public interface ISelectConsumerFunctionDetailsLisenter{
        void getResult(List<ConsumerFunctionDetailsBean> consumerFunctionDetailsBeans);
    }
    public interface IInsertStoreRoomBedListener{
        void getResult(RoomBedBean roomBedBeans);
    }

    public interface ICustomerRebateSuccessListener {
        void getResult(boolean isPaySuccess, ConsumerRebateBean consumerRebateBean);
    }
    public interface IQueryCommisionSchemeDetailListener{
        void getResult(List<CommisionSchemeDetailBean> commisionSchemeDetailBeans);
    }
    //详情店内关联
    public interface QueryStroreDetailPerformanceLisener{
        void getResult(List<VenditionAccountBean> venditionAccountBeans);
    }
    public interface QueryAllGoodsInfoLisenter{
        void getResult(List<GoodsManageBean> goodsManageBeans);
    }
    public interface QueryGoodsListener{
        void getResult(List<GoodsBean> goodsBeans);
    }
    //微信商场的
    public interface IInertWechatGoodsTagsLisenter{
        void getResult(WeChatGoodsTags WeChatGoodsTags);
    }
    public interface IInertWechatGoodsAttributesLisenter{
        void getResult(WeChatGoodsAttributes WeChatGoodsAttributes);
    }
    @Override
    public Callback.Cancelable insertVendition(final List<GoodsBean> goodsBeans, final String accountCode, final boolean isShowDialog, final AddStrorePerformanceListener addStrorePerformanceListener) {
        return null;
    }
    /**
     * Deletes one booking item by its bicode and reports only success or failure, not the deleted
     * data.
     */
    @Override
    public Callback.Cancelable deleteBespokeItem(final String bicode, boolean isShowDialog, final IOkOrFailureLisenter ookOrFailureLisenter) {
        // The dialog is shown only on request, so with isShowDialog false no dialog exists to
        // cancel the request on dismiss.
        if(isShowDialog){
            mProgress = ProgressDialog.show(mContext,"",mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams p = new PostRequestParams();
        p.setBicode(bicode);
        // The three strings name the remote module, service and operation; bicode is the only
        // parameter sent.
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc","bespokeItemWebService","deleteBespokeItem",p);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // Server-reported failure: the message is shown as a long toast and the listener
                // gets false.
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                // The listener is optional; every callback path checks it for null before
                // reporting.
                if (ookOrFailureLisenter != null)
                    ookOrFailureLisenter.getResult(false);
                if(isShowDialog){mProgress.cancel();}
            }
            @Override
            public void onSuccess(JSONArray obj) {
                // Any successful reply counts as a completed delete; the returned array is not
                // inspected.
                if(isShowDialog){mProgress.cancel();}
                if (ookOrFailureLisenter != null)
                    ookOrFailureLisenter.getResult(true);
            }
            @Override
            public void onFailure(Throwable ex, String msg) {
                // The transport message is replaced with the generic http_exception text, and the
                // Throwable is not logged.
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if(isShowDialog){mProgress.cancel();}
                if(ookOrFailureLisenter!=null){ookOrFailureLisenter.getResult(false);}
            }

            // Download progress is not reported to callers.
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

        });
        // The user may dismiss the dialog (cancelable, but not by touching outside), and
        // dismissing it cancels the pending HTTP request.
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    httpRequest.getCancelable().cancel();
                }
            });
        }
        // Returned so the caller can abort the request, for example when its screen is closed.
        return httpRequest.getCancelable();

    }

    /**
     * Looks up booking items by bicode and delivers them as BespokingBean objects parsed from the
     * JSON array reply.
     */
    @Override
    public Callback.Cancelable selectBespokeItemById(final String bicode, final boolean isShowDialog, final ISelectBespokeItemByDate iSelectBespokeItemByDate) {

        // The dialog is shown only on request; with isShowDialog false, nothing is cancelled on
        // dismiss.
        if(isShowDialog){
            mProgress = ProgressDialog.show(mContext,"",mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams p = new PostRequestParams();
        p.setBicode(bicode);
        // Same service as the delete call, with the lookup operation; bicode is the only parameter
        // sent.
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc","bespokeItemWebService","selectBespokeItemById",p);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // Server-reported failure: the message is shown as a long toast and the listener
                // gets null, as for an empty result.
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                // The listener is optional; the null result here matches the empty-reply case in
                // onSuccess.
                if (iSelectBespokeItemByDate != null)
                    iSelectBespokeItemByDate.getResult(null);
                if(isShowDialog){mProgress.cancel();}

            }

            @Override
            public void onSuccess(JSONArray obj) {
                // The dialog is closed before parsing, so a slow listener does not leave it on
                // screen.
                if(isShowDialog){mProgress.cancel();}
                // Logs the raw reply array at info level.
                Log.i("jsonSuccess",String.valueOf(obj));
                List<BespokingBean> bespokingBeans = new ArrayList<BespokingBean>();
                // A null or empty array yields getResult(null), not an empty list, so callers must
                // check for null as well as for no rows.
                if (obj != null && obj.length() > 0) {
                    try {
                        for (int i = 0; i < obj.length(); i++) {
                            // If parsing throws partway, the loop stops and the beans built before
                            // the bad element are still delivered as a partial list.
                            BespokingBean bespokingBean = new BespokingBean(obj.getJSONObject(i));
                            bespokingBeans.add(bespokingBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (iSelectBespokeItemByDate != null)
                        iSelectBespokeItemByDate.getResult(bespokingBeans);
                } else {
                    if (iSelectBespokeItemByDate != null)
                        iSelectBespokeItemByDate.getResult(null);
                }

            }

            @Override
            public void onFailure(Throwable ex, String msg) {
                // The transport message and the Throwable are dropped. The user sees the generic
                // http_exception text, and the listener gets null through resSuccessFailure, which
                // also closes the dialog.
                resSuccessFailure(mContext.getString(R.string.http_exception));

            }

            // Download progress is not reported to callers.
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

        });
        // Runs after the request has started. The user can dismiss the dialog (back key allowed,
        // outside touches ignored), and dismissing it aborts the request through its Cancelable.
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        // Returned so the caller can abort the request; it is the same Cancelable the dialog's
        // dismiss listener uses.
        return httpRequest.getCancelable();


    }

    @Override
    public Callback.Cancelable QueryGoods(String goodsCode, String goodsName, String GoodsKind, String spec, String barcode, String unit, String supplier, final QueryGoodsListener iQueryGoodsListener) {
        return null;
    }

    @Override
    public Callback.Cancelable queryCommisionSchemeDetail(String firstKey, String secondKey, String thirdKey, String fourthKey, boolean isShowDialog, final IQueryCommisionSchemeDetailListener iQueryCommisionSchemeDetailListener) {
        return null;
    }
}
