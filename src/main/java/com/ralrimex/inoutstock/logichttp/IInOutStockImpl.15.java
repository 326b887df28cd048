package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.beans.WeChatGoodsCategorys;
import com.ralrimex.inoutstock.beans.WeChatGoodsTags;
import com.ralrimex.inoutstock.beans.WeChatGoodsTypes;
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
 * Client for the goods-type, tag, attribute, category and vendition-account web services. Every
 * call can show a progress dialog, reports to an optional listener, and returns a handle that
 * cancels the request.
 */
public class IInOutStockImpl implements IInOutStockLogic {

	private Context mContext;

	/**
	 * One field shared by all calls; each call with isShowProgress set replaces it with a new
	 * dialog.
	 */
	public ProgressDialog mProgress;

	/**
	 * The list is null on any failure and when the server returns no items, never an empty list.
	 */
	public interface IGetWechatGoodsTypesLisenter {
		void getResult(List<WeChatGoodsTypes> data);
	}

	public interface IGetWechatGoodsAttributesLisenter {
		void getResult(List<WeChatGoodsAttributes> data);
	}

	public interface IGetWechatGoodsCategorysLisenter {
		void getResult(List<WeChatGoodsCategorys> data);
	}

	public interface IGetWechatGoodsTagsLisenter {
		void getResult(List<WeChatGoodsTags> data);
	}

	/**
	 * True only when the server answers with a code of exactly 1.
	 */
	public interface IOkOrFailureLisenter {
		void getResult(boolean isSuccess);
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
}
