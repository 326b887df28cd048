package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.sendweixin.beans.TemplteBean;
import com.ralrimex.workgroup.sendweixin.beans.WeChatAppointmentRemindMsgSet;
import com.ralrimex.workgroup.sendweixin.beans.WeChatGetIntegralSet;
import com.ralrimex.workgroup.sendweixin.beans.WeChatIntegralExchangeSet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * This is the client for the WeChat setting web services. Every call follows one pattern:
 * optionally show a progress dialog, post a bean to a named service and method, report the outcome
 * to the listener, and return the request's Cancelable.
 */
public class LogicHttpImpl implements LogicHttp {

	private String serverUrl = "http://www.conversion.example/ConversionServer/post";
	private Context context;
	private String cachedString;
	/**
	 * This holds the dialog of the most recent call that asked for one. Each call with
	 * showProgress set replaces it.
	 */
	public ProgressDialog progressDialog;
    // 更新预约提醒 
	@Override
	public Callback.Cancelable updatetAppointmentRemindMsgSet(
			WeChatAppointmentRemindMsgSet remindBean, final boolean showProgress,
			final IInterFace.IOkOrFailureLisenter listener) {

		// The dialog is shown before the request is built, so it is already up when a fast
		// response arrives.
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// The first three arguments pick the service and method. This differs from the insert call
		// only in the method name string.
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"weChatAppointmentRemindMsgSetWebService",
				"updateWeChatAppointmentRemindMsgSet", remindBean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		// The response listener is registered before the dismiss hook is attached below. Both
		// success and failure end by cancelling the dialog.
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String result) {
				// This is the single failure path: show the message, report false, then close the
				// dialog. onFailure routes here with a generic network message.
				Toast.makeText(context, result, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}

			}

			@Override
			public void onSuccess(JSONObject jsonObject) {

				if (showProgress) {
					progressDialog.cancel();
				}
				if (jsonObject != null) {
					Log.i("jsonSuccess", jsonObject.toString());
					try {
						// Only code 1 counts as success, and any other value reports false. If
						// "code" is missing or not a number, the exception is only printed and the
						// listener is not called.
						if (jsonObject.getInt("code") == 1) {
							listener.getResult(true);
						} else {
							listener.getResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A null response object counts as failure.
					listener.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				// Transport errors lose their own detail and show only the generic http_exception
				// text.
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}
		});
		if (null != progressDialog) {
			// The back key closes the dialog and, through the dismiss hook, cancels the request. A
			// touch outside the dialog does not close it.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// This runs on every dismissal, not only when the user backs out. The
							// cancel() calls in the callbacks also dismiss the dialog, so cancel
							// is called on the request after it has already finished.
							request.getCancelable().cancel();
						}
					});
		}
		// The caller gets the same Cancelable the dismiss hook uses, so either one stops the same
		// request.
		return request.getCancelable();
	}

	// 插入预约提醒
	@Override
	public Callback.Cancelable inserttAppointmentRemindMsgSet(
			WeChatAppointmentRemindMsgSet remindBean, final boolean showProgress,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// This is the same flow as the update call above. Only the method name sent to the service
		// changes.
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"weChatAppointmentRemindMsgSetWebService",
				"insertWeChatAppointmentRemindMsgSet", remindBean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String result) {
				Toast.makeText(context, result, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
				

			}

			@Override
			public void onSuccess(JSONObject jsonObject) {

				if (showProgress) {
					progressDialog.cancel();
				}
				if (jsonObject != null) {
					Log.i("jsonSuccess", jsonObject.toString());
					try {
						if (jsonObject.getInt("code") == 1) {
							listener.getResult(true);
						} else {
							listener.getResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					listener.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}
		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}



	// 插入兑换积分
	@Override
	public Callback.Cancelable insertWeChatIntegralExchangeSet(
			WeChatIntegralExchangeSet remindBean, final boolean showProgress,
			final IInterFace.IOkOrFailureLisenter listener) {
		// This is the same flow, aimed at weChatIntegralExchangeSetWebService with the insert
		// method.
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"weChatIntegralExchangeSetWebService",
				"insertWeChatIntegralExchangeSet", remindBean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String result) {
				Toast.makeText(context, result, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}

			}

			@Override
			public void onSuccess(JSONObject jsonObject) {

				if (showProgress) {
					progressDialog.cancel();
				}
				if (jsonObject != null) {
					Log.i("jsonSuccess", jsonObject.toString());
					try {
						if (jsonObject.getInt("code") == 1) {
							listener.getResult(true);
						} else {
							listener.getResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					listener.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}
		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}
	// 更新兑换积分
	@Override
	public Callback.Cancelable updateWeChatIntegralExchangeSet(
			WeChatIntegralExchangeSet remindBean, final boolean showProgress,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// This differs from insertWeChatIntegralExchangeSet only in the method name string.
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"weChatIntegralExchangeSetWebService",
				"updateWeChatIntegralExchangeSet", remindBean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String result) {
				Toast.makeText(context, result, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {

				if (showProgress) {
					progressDialog.cancel();
				}
				if (jsonObject != null) {
					Log.i("jsonSuccess", jsonObject.toString());
					try {
						if (jsonObject.getInt("code") == 1) {
							listener.getResult(true);
						} else {
							listener.getResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					listener.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}
		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}

	// 查询兑换积分
	@Override
	public Callback.Cancelable selectWeChatIntegralExchangeSet(String cid, String sid,
			String setid, final boolean showProgress,
			final IInterFace.IQueryWeChatIntegralExchangeSetLisenter listener) {
		// The query shows the same submit text as the write calls.
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// cid, sid and setid travel in a PostRequestParams object rather than a settings bean.
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setSetid(setid);
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"weChatIntegralExchangeSetWebService",
				"selectWeChatIntegralExchangeSet", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		// This call expects a JSON array back, not an object with a code field.
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String result) {
				Toast.makeText(context, result, Toast.LENGTH_LONG).show();
				if (listener != null) {
					// Query listeners get null on failure, the same value an empty result gives,
					// so a caller cannot tell the two apart.
					listener.getResult(null);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showProgress) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", jsonArray.toString());
				Gson gson = new Gson();
				// Only the first element is mapped with Gson and the rest are ignored. An empty
				// array gives the listener null.
				if (jsonArray != null && jsonArray.length() > 0) {
					WeChatIntegralExchangeSet set = null;
					try {
						set = gson.fromJson(jsonArray.b(0).toString(),
								WeChatIntegralExchangeSet.class);
						if (listener != null) {
							listener.getResult(set);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (listener != null) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {
			}
		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}

	// 插入获取积分
	@Override
	public Callback.Cancelable insertWeChatGetIntegralSet(WeChatGetIntegralSet set,
			final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// This is the same flow, aimed at weChatGetIntegralSetWebService with the insert method.
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"weChatGetIntegralSetWebService", "insertWeChatGetIntegralSet",
				set);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String result) {
				Toast.makeText(context, result, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}

			}

			@Override
			public void onSuccess(JSONObject jsonObject) {

				if (showProgress) {
					progressDialog.cancel();
				}
				if (jsonObject != null) {
					Log.i("jsonSuccess", jsonObject.toString());
					try {
						if (jsonObject.getInt("code") == 1) {
							listener.getResult(true);
						} else {
							listener.getResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					listener.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}
		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}

	// 更新获取积分
	@Override
	public Callback.Cancelable updateWeChatGetIntegralSet(WeChatGetIntegralSet set,
			final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// This differs from insertWeChatGetIntegralSet only in the method name string.
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"weChatGetIntegralSetWebService", "updateWeChatGetIntegralSet",
				set);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String result) {
				Toast.makeText(context, result, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}

			}

			@Override
			public void onSuccess(JSONObject jsonObject) {

				if (showProgress) {
					progressDialog.cancel();
				}
				if (jsonObject != null) {
					Log.i("jsonSuccess", jsonObject.toString());
					try {
						if (jsonObject.getInt("code") == 1) {
							listener.getResult(true);
						} else {
							listener.getResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					listener.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}
		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}

	// 查询获取积分
	@Override
	public Callback.Cancelable selectWeChatGetIntegralSet(String cid, String sid,
			String setid, final boolean showProgress,
			final IInterFace.IQueryWeChatGetIntegralSetLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// This mirrors selectWeChatIntegralExchangeSet: the same parameters, and only the first
		// array element is used.
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setSetid(setid);
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"weChatGetIntegralSetWebService",
				"selectWeChatGetIntegralSet", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String result) {
				Toast.makeText(context, result, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(null);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showProgress) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", jsonArray.toString());
				Gson gson = new Gson();
				// An empty array and a failed request both reach the listener as null.
				if (jsonArray != null && jsonArray.length() > 0) {
					WeChatGetIntegralSet set = null;
					try {
						set = gson.fromJson(jsonArray.b(0).toString(),
								WeChatGetIntegralSet.class);
						if (listener != null) {
							listener.getResult(set);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (listener != null) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {
			}
		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}

	/**
	 * This saves a TemplteBean through WeChatAutoSendMsgSetWebService. The result is reported as
	 * true or false like the other insert calls.
	 */
	@Override
	public Callback.Cancelable insertWeChatTemplte(TemplteBean templteBean, final boolean showProgress,
			final IInterFace.IOkOrFailureLisenter listener) {

		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// The service and method names here are the auto-send message set ones, not a
		// template-named service.
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"WeChatAutoSendMsgSetWebService", "insertWeChatAutoSendMsgSet",
				templteBean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String result) {
				Toast.makeText(context, result, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}

			}

			@Override
			public void onSuccess(JSONObject jsonObject) {

				if (showProgress) {
					progressDialog.cancel();
				}
				if (jsonObject != null) {
					Log.i("jsonSuccess", jsonObject.toString());
					try {
						// Success again means code equals 1.
						if (jsonObject.getInt("code") == 1) {
							listener.getResult(true);
						} else {
							listener.getResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					listener.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}
		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}

}
