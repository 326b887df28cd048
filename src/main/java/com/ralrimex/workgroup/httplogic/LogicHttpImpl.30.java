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
import com.ralrimex.workgroup.robot.beans.MemberCallDetailBean;
import com.ralrimex.workgroup.robot.beans.RobotFuncBean;
import com.ralrimex.workgroup.robot.beans.RobotMemberFilter;
import com.ralrimex.workgroup.robot.beans.RobotMemberFilterSet;
import com.ralrimex.workgroup.robot.beans.RobotProductIntroduceBean;
import com.ralrimex.workgroup.robot.beans.RobotQrPayBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Client for the robot-related web services. Every method sends one "xxtx_wc" service/method call,
 * can show a progress dialog while it runs, reports the outcome through the given listener and
 * returns the request's Cancelable.
 */
public class LogicHttpImpl implements LogicHttp {

	/**
	 * Must be non-null before any call, because the dialog, the strings and the failure toasts all
	 * use it.
	 */
	private Context context;
	/**
	 * Shared by all calls. A call that asks for a dialog replaces it, and the callbacks read the
	 * field when they run, not when the call was made.
	 */
	public ProgressDialog progressDialog;
	private String extraParam;

	/**
	 * Used only by queryRobotFunc; the other calls go to PostRequest.HOST_POST_IP.
	 */
	private String serverUrl = "http://www.server.example/ConversionServer/post";


	/**
	 * Sends the given call-detail beans as one list. The listener gets true only when the reply's
	 * "code" is 1.
	 */
	@Override
	public Callback.Cancelable updateMemberCallDetail(List<MemberCallDetailBean> list,
			String act, String pram, boolean isDialog,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (isDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// The beans are copied into a List<Object> because a List<MemberCallDetailBean> cannot be
		// passed where a List<Object> is expected. A null list throws here, before any request is
		// made.
		List<Object> postParams = new ArrayList<Object>();
		postParams.addAll(list);
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"memberCallDetailWebService",
				"updateMemberCallDetail", postParams, null);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(JSONObject jsonBean) {
				// The dialog is closed before the result is reported, so the listener runs with no
				// dialog on screen.
				if (isDialog) {
					progressDialog.cancel();
				}

				if (jsonBean != null) {
					Log.i("jsonSuccess", jsonBean.toString());
					try {
						// A code of 1 means success; any other code is reported as false.
						if (jsonBean.d("code") == 1) {
							listener.getResult(true);
						} else {
							listener.getResult(false);
						}

					} catch (JSONException e) {
						// If "code" cannot be read, the listener is not called at all.
						e.printStackTrace();
					}
				} else if (jsonBean == null) {
					// A reply with no body counts as a failure.
					listener.getResult(false);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			// This is the one failure path: it shows the message, reports false and closes the
			// dialog.
			@Override
			public void resSuccessFailure(String resInfo) {
				Toast.makeText(context, resInfo, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(false);
				}

				if (isDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onFailure(Throwable exception, String strMsg) {
				// Transport errors reuse the failure path with a generic message instead of the
				// library's message.
				resSuccessFailure(context.getString(R.string.http_exception));
			}
		});

		// The dialog can be closed with the back key but not by touching outside it. Closing it
		// aborts the request.
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Closing the dialog cancels the request, so the user can abandon a slow call.
					request.getCancelable().cancel();
				}
			});
		}
		// The caller can abort the call with this handle even when no dialog was shown.
		return request.getCancelable();

	}

	/**
	 * Updates a product introduction. Any reply that parses as an array is treated as success; its
	 * content is not inspected.
	 */
	@Override
	public Callback.Cancelable updateRobotProductIntroduce(
			RobotProductIntroduceBean introduceBean, boolean isDialog,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (isDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		final HttpRequest request = new HttpRequest("xxtx_wc",
				"productExplainWebService",
				"updateProductExplain", introduceBean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray result) {
				if (isDialog) {
					progressDialog.cancel();
				}

				// The array's length and content are ignored, so even an empty array means
				// success.
				if (listener != null) {
					listener.getResult(true);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void resSuccessFailure(String resInfo) {
				Toast.makeText(context, resInfo, Toast.LENGTH_LONG).show();

				if (listener != null) {
					listener.getResult(false);
				}

				if (isDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onFailure(Throwable exception, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));

				if (isDialog) {
					progressDialog.cancel();
				}

				if (listener != null) {
					listener.getResult(false);
				}
			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();
				}
			});
		}

		return request.getCancelable();
	}

	/**
	 * Inserts a product introduction. The listener gets true only when the reply's "code" is 1.
	 */
	@Override
	public Callback.Cancelable insertRobotProductIntroduce(
			RobotProductIntroduceBean introduceBean, boolean isDialog,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (isDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		final HttpRequest request = new HttpRequest("xxtx_wc",
				"productExplainWebService",
				"insertProductExplain", introduceBean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(JSONObject jsonBean) {
				if (isDialog) {
					progressDialog.cancel();
				}

				if (jsonBean != null) {
					try {
						if (jsonBean.d("code") == 1) {
							if (listener != null) {
								listener.getResult(true);
							}
						} else {
							if (listener != null) {
								listener.getResult(false);
							}
						}

					} catch (JSONException e) {
						// If "code" cannot be read, the listener is not called.
						e.printStackTrace();
					}
				} else if (jsonBean == null && listener != null) {
					listener.getResult(false);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void resSuccessFailure(String resInfo) {
				Toast.makeText(context, resInfo, Toast.LENGTH_LONG).show();

				if (isDialog) {
					progressDialog.cancel();
				}

				if (listener != null) {
					listener.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable exception, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));

			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();
				}
			});
		}

		return request.getCancelable();
	}

	/**
	 * Fetches the product introductions for the given cid and sid. The listener gets a list of
	 * beans, or null on failure.
	 */
	@Override
	public Callback.Cancelable queryRobotProductIntroduce(String cid, String sid,
			boolean isDialog,
			final IInterFace.IGetRobotProductIntroduceLisenter listener) {
		if (isDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"productExplainWebService",
				"selectProductExplain", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (isDialog) {
					progressDialog.cancel();
				}

				// length() is never negative, so any non-null array gives a list. An empty reply
				// gives an empty list here, whereas the other queries give null.
				if (jsonArray != null && jsonArray.length() >= 0) {
					List<RobotProductIntroduceBean> listBean = new ArrayList<RobotProductIntroduceBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						try {
							// An element that cannot be read is logged and skipped, so the list
							// can be shorter than the array.
							listBean.add(gson.fromJson(jsonArray.b(i).toString(),
									RobotProductIntroduceBean.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (listener != null) {
						listener.getResult(listBean);
					}
				} else if (listener != null) {
					listener.getResult(null);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void resSuccessFailure(String resInfo) {
				Toast.makeText(context, resInfo, Toast.LENGTH_LONG).show();

				if (listener != null) {
					listener.getResult(null);
				}

				if (isDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onFailure(Throwable exception, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));

			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();
				}
			});
		}

		return request.getCancelable();
	}

	/**
	 * Fetches the robot function list with empty parameters from serverUrl instead of the shared
	 * host.
	 */
	@Override
	public Callback.Cancelable queryRobotFunc(boolean isDialog,
			final IInterFace.IGetRobotFuncLisenter listener) {
		if (isDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"robotPluginPropWebService",
				"selectRobotPluginProp", params);
		request.setMethod(1);
		request.setUrl(serverUrl);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray result) {
				if (isDialog) {
					progressDialog.cancel();
				}

				// An empty array is reported as null, the same as a failure, so the listener
				// cannot tell "none" from "failed".
				if (result != null && result.length() > 0) {
					List<RobotFuncBean> listBean = new ArrayList<RobotFuncBean>();
					for (int i = 0; i < result.length(); i++) {
						Gson gson = new Gson();
						try {
							// Elements that cannot be read are skipped.
							listBean.add(gson.fromJson(result.b(i).toString(),
									RobotFuncBean.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					if (listener != null) {
						listener.getResult(listBean);
					}
				} else if (listener != null) {
					listener.getResult(null);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void resSuccessFailure(String resInfo) {
				Toast.makeText(context, resInfo, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(null);
				}

				if (isDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onFailure(Throwable exception, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();
				}
			});
		}

		return request.getCancelable();
	}

	/**
	 * Inserts a payment QR record. The listener gets true only when the reply's "code" is 1.
	 */
	@Override
	public Callback.Cancelable insertRobotQrPay(final RobotQrPayBean qrPayBean,
			boolean isDialog, final IInterFace.IOkOrFailureLisenter listener) {
		if (isDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		final HttpRequest request = new HttpRequest("xxtx_wc",
				"payQrCodeWebService",
				"insertPayQrCode", qrPayBean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(JSONObject jsonBean) {
				if (isDialog) {
					progressDialog.cancel();
				}

				if (jsonBean != null) {
					try {
						if (jsonBean.d("code") == 1) {
							if (listener != null) {
								listener.getResult(true);
							}
						} else {
							if (listener != null) {
								listener.getResult(false);
							}
						}

					} catch (JSONException e) {
						// If "code" cannot be read, the listener is not called.
						e.printStackTrace();
					}
				} else if (jsonBean == null && listener != null) {
					listener.getResult(false);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void resSuccessFailure(String resInfo) {
				Toast.makeText(context, resInfo, Toast.LENGTH_LONG).show();

				if (isDialog) {
					progressDialog.cancel();
				}

				if (listener != null) {
					listener.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable exception, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));

			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Updates a payment QR record. Any array reply counts as success, and its content is not
	 * checked.
	 */
	@Override
	public Callback.Cancelable updateRobotQrPay(final RobotQrPayBean qrPayBean,
			boolean isDialog, final IInterFace.IOkOrFailureLisenter listener) {
		if (isDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		final HttpRequest request = new HttpRequest("xxtx_wc",
				"payQrCodeWebService",
				"updatePayQrCode", qrPayBean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (isDialog) {
					progressDialog.cancel();
				}

				if (listener != null) {
					listener.getResult(true);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void resSuccessFailure(String resInfo) {
				Toast.makeText(context, resInfo, Toast.LENGTH_LONG).show();

				if (listener != null) {
					listener.getResult(false);
				}

				if (isDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onFailure(Throwable exception, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));

				if (isDialog) {
					progressDialog.cancel();
				}

				if (listener != null) {
					listener.getResult(false);
				}
			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();
				}
			});
		}

		return request.getCancelable();
	}

	/**
	 * Fetches the payment QR records for the given cid and sid. An empty or missing reply is
	 * reported as null.
	 */
	@Override
	public Callback.Cancelable queryRobotQrPay(String cid, String sid, boolean isDialog,
			final IInterFace.IGetRobotQrPayLisenter listener) {
		if (isDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"payQrCodeWebService",
				"selectPayQrCode", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (isDialog) {
					progressDialog.cancel();
				}

				if (jsonArray != null && jsonArray.length() > 0) {
					List<RobotQrPayBean> listBean = new ArrayList<RobotQrPayBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						try {
							// Elements that cannot be read are logged and left out of the list.
							listBean.add(gson.fromJson(jsonArray.b(i).toString(),
									RobotQrPayBean.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (listener != null) {
						listener.getResult(listBean);
					}
				} else if (listener != null) {
					listener.getResult(null);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void resSuccessFailure(String resInfo) {
				Toast.makeText(context, resInfo, Toast.LENGTH_LONG).show();

				if (listener != null) {
					listener.getResult(null);
				}

				if (isDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onFailure(Throwable exception, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();
				}
			});
		}

		return request.getCancelable();
	}

	/**
	 * Fetches member filter records for cid and sid between sdate and edate. The listener gets the
	 * list, or null when the reply is empty or the call fails.
	 */
	@Override
	public Callback.Cancelable queryRobotMemberFilter(String cid, String sid,
			String sdate, String edate, boolean isDialog,
			final IInterFace.IGetRobotMemberFilterLisenter listener) {
		if (isDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		// The dates are sent as given, and their format is not checked here.
		params.setSdate(sdate);
		params.setEdate(edate);
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"robotMemberFilterWebService",
				"selectRobotMemberFilter", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (isDialog) {
					progressDialog.cancel();
				}

				// An empty array is reported as null, the same as a failure.
				if (jsonArray != null && jsonArray.length() > 0) {
					List<RobotMemberFilter> listBean = new ArrayList<RobotMemberFilter>();
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						try {
							listBean.add(gson.fromJson(jsonArray.b(i).toString(),
									RobotMemberFilter.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (listener != null) {
						listener.getResult(listBean);
					}
				} else if (listener != null) {
					listener.getResult(null);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void resSuccessFailure(String resInfo) {
				Toast.makeText(context, resInfo, Toast.LENGTH_LONG).show();

				if (listener != null) {
					listener.getResult(null);
				}

				if (isDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onFailure(Throwable exception, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();
				}
			});
		}

		return request.getCancelable();
	}

	/**
	 * Sends all filter-set beans in one request. The listener gets true only when the reply's
	 * "code" is 1.
	 */
	@Override
	public Callback.Cancelable updateRobotMemberFilterSet(
			List<RobotMemberFilterSet> list, boolean isDialog,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (isDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		List<Object> postParams = new ArrayList<Object>();
		// Copied into a List<Object> to match the request constructor. A null list throws before
		// anything is sent.
		postParams.addAll(list);
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"robotMemberFilterSetWebService",
				"updateRobotMemberFilterSet", postParams, null);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(JSONObject jsonBean) {
				if (isDialog) {
					progressDialog.cancel();
				}

				if (jsonBean != null) {
					try {
						if (jsonBean.d("code") == 1) {
							if (listener != null) {
								listener.getResult(true);
							}
						} else {
							if (listener != null) {
								listener.getResult(false);
							}
						}

					} catch (JSONException e) {
						// If "code" cannot be read, the listener is not called.
						e.printStackTrace();
					}
				} else if (jsonBean == null && listener != null) {
					listener.getResult(false);
				}

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void resSuccessFailure(String resInfo) {
				Toast.makeText(context, resInfo, Toast.LENGTH_LONG).show();

				if (isDialog) {
					progressDialog.cancel();
				}

				if (listener != null) {
					listener.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable exception, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();
				}
			});
		}

		return request.getCancelable();
	}

}
