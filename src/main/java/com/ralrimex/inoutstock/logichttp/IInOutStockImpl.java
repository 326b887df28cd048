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
}
