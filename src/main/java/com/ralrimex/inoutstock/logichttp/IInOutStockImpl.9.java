package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.inoutstock.beans.VIPCardBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.beans.VipDiscountBean;
import com.ralrimex.inoutstock.beans.VipEigiblesBean;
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

// VIP and discount request methods of the in/out stock HTTP implementation.
// Each method optionally shows a progress dialog, sends a request and passes
// the parsed result to a listener.
public class IInOutStockImpl implements IInOutStockLogic {
	/**
	 * Used for the dialog, string lookups and toasts. It must be set before any request method
	 * runs, or getString throws NullPointerException.
	 */
	private Context mContext;
	/**
	 * Shared by every request method. Each call with isShowProgress set replaces it with a new
	 * dialog.
	 */
	public ProgressDialog mProgress;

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
		httpBase.setRetryCount(1);
		httpBase.setHost(PostRequest.HOST_POST_IP);
		httpBase.request(new LogicBaseJSONArrayListener() {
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
							VIPCardBean value = new VIPCardBean(json.b(i));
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
		httpBase.setRetryCount(1);
		httpBase.setHost(PostRequest.HOST_POST_IP);
		httpBase.request(new LogicBaseJSONArrayListener() {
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
									json.b(i));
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
		httpBase.setRetryCount(1);
		httpBase.setHost(PostRequest.HOST_POST_IP);
		httpBase.request(new LogicBaseJSONArrayListener() {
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
									json.b(i));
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
		httpBase.setRetryCount(1);
		httpBase.setHost(PostRequest.HOST_POST_IP);
		httpBase.request(new LogicBaseJSONArrayListener() {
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
									json.b(i));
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
		httpBase.setRetryCount(1);
		httpBase.setHost(PostRequest.HOST_POST_IP);
		httpBase.request(new LogicBaseJSONObjectListener() {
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
						int code = json.d("code");
						if (code == 1) {// 请求数据成功
							JSONArray arr = json.e("datas");
							if (arr != null) {
								for (int i = 0; i < arr.length(); i++) {
									JSONObject o1 = arr.b(0);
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
		httpBase.setRetryCount(1);
		httpBase.setHost(PostRequest.HOST_POST_IP);
		httpBase.request(new LogicBaseJSONArrayListener() {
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
									json.b(i));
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
		httpBase.setRetryCount(1);
		httpBase.setHost(PostRequest.HOST_POST_IP);
		httpBase.request(new LogicBaseJSONObjectListener() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			public void onSuccess(JSONObject json) {
				if (isShowProgress)
					mProgress.cancel();
				// true is reported only when code equals 1. A null body reports false.
				if (json != null) {
					try {
						int code = json.d("code");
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
		httpBase.setRetryCount(1);
		httpBase.setHost(PostRequest.HOST_POST_IP);
		httpBase.request(new LogicBaseJSONArrayListener() {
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
							VipIntroductBean value = new VipIntroductBean(json.b(i));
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
	 * Receives true only for a reply whose code is 1. It receives false for a null body or a
	 * failed request.
	 */
	public interface IOkOrFailureLisenter{
		void getResult(boolean isSuccess);
	}

	/**
	 * Receives the parsed introduct entries, or null for an empty response or a failed request.
	 */
	public interface IVipIntroductsLisenter {
		void getResult(List<VipIntroductBean> list);
	}
}
