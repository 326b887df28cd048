package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.inoutstock.beans.SinglePurchaseBean;
import com.ralrimex.inoutstock.beans.StockOptionBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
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
 * Runs the stock requests against the web services at PostRequest.HOST_POST_IP. Each method fills
 * PostRequestParams, posts them, turns the JSON reply into beans and passes them to its listener,
 * then returns the request handle so the caller can cancel it.
 */
public class IInOutStockImpl implements IInOutStockLogic {
	/**
	 * Shared by every method, and each call that shows a dialog stores its dialog here. Callbacks
	 * read this field when the reply arrives, so they act on whatever dialog is stored at that
	 * moment.
	 */
	public ProgressDialog mProgress;

	/**
	 * Used by every method for the progress dialog, the toasts and string lookups.
	 */
	private Context mContext;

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
	 * 动作的成功失败回调接口
	 * 
	 */
	public interface IOkOrFailureLisenter {
		/**
		 * 动作是否成功
		 * 
		 * @param isSuccess
		 */
		public void getResult(boolean isSuccess);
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

}
