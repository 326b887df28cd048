package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.inoutstock.beans.ServiceAccountBean;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpBase;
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
 * Each method optionally shows a progress dialog, posts one call to a web service through
 * HttpBase, reports the outcome through a listener and returns the request's Cancelable. All
 * dialogs go through the single mProgress field, so only the latest one is held.
 */
public class IInOutStockImpl implements IInOutStockLogic {
	/**进度条*/
	public ProgressDialog mProgress;
	/**
	 * Used for dialogs, strings and toasts in every method and callback.
	 */
	private Context mContext;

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

	/**
	 * Receives the parsed items, or null for an empty response or a failure. A list cut short by a
	 * parse error is possible.
	 */
	public interface ISelectCardItemByAnyListener {
		void getResult(List<CardItemBean> cardItemBeans);
	}

	/**
	 * Receives true once the request reaches onSuccess, and false on any failure path.
	 */
	public interface IOkOrFailureLisenter {
		void getResult(boolean isOk);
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
						if (result.d("code") ==1) {
							JSONArray datArray = result.e("datas");
							// 返回的数据jsonArray进行处理
							if (datArray.length() > 0) {
								// resultCode为1时返回的是对象
								JSONObject postInfo = datArray.b(0);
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
							CardItemBean be = new CardItemBean(result.b(i));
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
							CardItemBean be = new CardItemBean(result.b(i));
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
							CardItemBean be = new CardItemBean(result.b(i));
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
}
