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
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.robot.beans.RobotVoiceControlBasisBean;
import com.ralrimex.workgroup.robot.beans.RobotVoiceControlBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotAttendanceBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotAttendanceSetBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Client for the robot sound-code and robot attendance web services. Every call follows the same
 * pattern. It can show a progress dialog and posts to PostRequest.HOST_POST_IP. It returns the
 * request's Cancelable so the caller can abort it. List and lookup calls report null on failure,
 * and write calls report a boolean.
 */
public class LogicHttpImpl implements LogicHttp {
	private Context context;
	/**
	 * Shared by all calls. Each call that shows a dialog overwrites this field, so the dismiss
	 * hookup below and later cancels act on the most recently shown dialog.
	 */
	public ProgressDialog progressDialog;

	private String cachedString;
	private String serverUrl = "http://conversion.example/ConversionServer/post";

	@Override
	public Callback.Cancelable selectRobotSoundBasis(String cid, String sid,
			boolean isShowProgressDialog,
			final IInterFace.IGetRobotSoundBasisLisenter listener) {
		// Only calls that pass true cancel the dialog in their callbacks. A call that passes false
		// never touches it.
		if (isShowProgressDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams param = new PostRequestParams();
		param.setCid(cid);
		param.setSid(sid);
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"robotSoundBasisWebService",
				"selectRobotSoundBasis", param);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		// The array listener routes network failures through resSuccessFailure. Both paths show a
		// toast and report null to the listener.
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {
				// Unlike the write calls, failure here shows the message to the user and also
				// tells the listener with null.
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(null);
				}
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", result.toString());
				Gson gson = new Gson();
				List<RobotVoiceControlBasisBean> letterList = new ArrayList<RobotVoiceControlBasisBean>();
				if (result != null) {
					// An empty array reports null, not an empty list, so callers must treat null
					// as "nothing found" as well as "request failed".
					if (result.length() > 0) {
						for (int i = 0; i < result.length(); i++) {
							try {
								letterList
										.add(gson
												.fromJson(result.b(i).toString(),
														RobotVoiceControlBasisBean.class));
							} catch (JSONException e) {
								// An element that throws here is skipped, so the list can be
								// shorter than the response array. For example, 5 elements with 1
								// bad gives a list of 4.
								e.printStackTrace();
							}
						}

						if (listener != null) {
							listener.getResult(letterList);
						}
					} else {
						if (listener != null) {
							listener.getResult(null);
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// A transport failure is reported with the generic http_exception text, not
				// strMsg.
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});
		// This runs after the request is started and attaches to whatever dialog the field holds.
		// Dismissing it, including through the back key, cancels the request.
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			// A stray tap outside the dialog must not dismiss it, because that would cancel the
			// request.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface arg0) {
							request.getCancelable().cancel();
						}
					});
		}
		// The same Cancelable the dialog's dismiss listener cancels.
		return request.getCancelable();
	}

	@Override
	public Callback.Cancelable insertRobotSoundCode(RobotVoiceControlBean beanParam,
			boolean isShowProgressDialog, final IInterFace.IOkOrFailureLisenter listener) {
		if (isShowProgressDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"robotSoundCodeWebService",
				"insertRobotSoundCode", beanParam);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		// The write calls call listener without a null check, so callers must pass a non-null
		// listener.
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(JSONObject json) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
				try {
					// If "code" is missing or not an int, the JSONException below is only printed
					// and the listener is never called.
					int code = json.getInt("code");

					// Only code 1 counts as success. Any other value, including 0 or negative
					// codes, reports false.
					if (code == 1) {
						listener.getResult(true);
					} else {
						listener.getResult(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void resSuccessFailure(String msg) {
				// Here this only closes the dialog. The listener gets false from onFailure, not
				// from this method.
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
				listener.getResult(false);
			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface arg0) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}

	@Override
	public Callback.Cancelable updateRobotSoundCode(RobotVoiceControlBean beanParam,
			boolean isShowProgressDialog, final IInterFace.IOkOrFailureLisenter listener) {
		if (isShowProgressDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// This overwrites any class name the caller set on the bean, before the bean is passed to
		// the request. The insert call sends the bean unchanged.
		beanParam.setClassName("RobotSoundCode");
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"robotSoundCodeWebService",
				"updateRobotSoundCode", beanParam);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(JSONObject json) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
				try {
					int code = json.getInt("code");

					if (code == 1) {
						listener.getResult(true);
					} else {
						listener.getResult(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void resSuccessFailure(String msg) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
				listener.getResult(false);
			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface arg0) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}

	@Override
	public Callback.Cancelable deleteRobotSoundCode(String cid, String sid, String id,
			boolean isShowProgressDialog, final IInterFace.IOkOrFailureLisenter listener) {
		if (isShowProgressDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// Unlike the select call, the delete request also carries the record id along with cid and
		// sid.
		PostRequestParams param = new PostRequestParams();
		param.setCid(cid);
		param.setSid(sid);
		param.setId(id);
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"robotSoundCodeWebService",
				"deleteRobotSoundCode", param);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(JSONObject json) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
				try {
					int code = json.getInt("code");

					if (code == 1) {
						listener.getResult(true);
					} else {
						listener.getResult(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void resSuccessFailure(String msg) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
				listener.getResult(false);
			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface arg0) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}

	@Override
	public Callback.Cancelable sendOpenRobotAttendanceQr(String cid, String sid,
			String type, boolean isShowProgressDialog,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (isShowProgressDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams param = new PostRequestParams();
		param.setCid(cid);
		param.setSid(sid);
		// The type value is sent to pushAttendance unchanged. Its accepted values are decided by
		// the server.
		param.setType(type);
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"robotAttendanceWebService", "pushAttendance",
				param);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(JSONObject json) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
				try {
					int code = json.getInt("code");

					if (code == 1) {
						listener.getResult(true);
					} else {
						listener.getResult(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void resSuccessFailure(String msg) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
				listener.getResult(false);
			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface arg0) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}

	@Override
	public Callback.Cancelable selectRobotAttendanceSet(String cid, String sid,
			boolean isShowProgressDialog,
			final IInterFace.IGetRobotAttendanceSetLisenter listener) {
		if (isShowProgressDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams param = new PostRequestParams();
		param.setCid(cid);
		param.setSid(sid);
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"robotAttendanceSetWebService",
				"selectRobotAttendanceSet", param);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(null);
				}
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", result.toString());
				Gson gson = new Gson();
				// This starts as an empty bean. If parsing the first element throws, the listener
				// gets this empty bean rather than null.
				RobotAttendanceSetBean bean = new RobotAttendanceSetBean();
				if (result != null) {
					// Only the first element is read, and any further elements in the response are
					// ignored.
					if (result.length() > 0) {
						try {
							bean = gson.fromJson(result.b(0).toString(),
									RobotAttendanceSetBean.class);

						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (listener != null) {
							listener.getResult(bean);
						}
					} else {
						// An empty array means no settings exist, which is reported as null, the
						// same as a failed request.
						if (listener != null) {
							listener.getResult(null);
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface arg0) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}

	@Override
	public Callback.Cancelable updateRobotAttendanceSet(RobotAttendanceSetBean beanParam,
			boolean isShowProgressDialog, final IInterFace.IOkOrFailureLisenter listener) {
		if (isShowProgressDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"robotAttendanceSetWebService",
				"updateRobotAttendanceSet", beanParam);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(JSONObject json) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
				try {
					int code = json.getInt("code");

					if (code == 1) {
						listener.getResult(true);
					} else {
						listener.getResult(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void resSuccessFailure(String msg) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
				listener.getResult(false);
			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface arg0) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}

	@Override
	public Callback.Cancelable selectRobotAttendance(String cid, String sid,
			String username, String duty, String sdate, String edate,
			boolean isShowProgressDialog,
			final IInterFace.IGetRobotAttendanceLisenter listener) {
		if (isShowProgressDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams param = new PostRequestParams();
		param.setCid(cid);
		param.setSid(sid);
		// Username and duty are filters. When they are empty they are left unset, so the query is
		// not narrowed by them.
		if (!StringUtil.isEmpty(username)) {
			param.setUsername(username);
		}
		if (!StringUtil.isEmpty(duty)) {
			param.setDuty(duty);
		}
		// Unlike username and duty, the date range is always set, even when null or empty.
		param.setSdate(sdate);
		param.setEdate(edate);
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"robotAttendanceWebService",
				"selectRobotAttendance", param);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(null);
				}
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", result.toString());
				Gson gson = new Gson();
				List<RobotAttendanceBean> attendanceList = new ArrayList<RobotAttendanceBean>();
				if (result != null) {
					if (result.length() > 0) {
						// Elements that fail to parse are dropped, so the list may have fewer
						// entries than the response array.
						for (int i = 0; i < result.length(); i++) {
							try {
								attendanceList
										.add(gson
												.fromJson(result.b(i).toString(),
														RobotAttendanceBean.class));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						if (listener != null) {
							listener.getResult(attendanceList);
						}
					} else {
						// An empty result reports null instead of an empty list.
						if (listener != null) {
							listener.getResult(null);
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface arg0) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}

	@Override
	public Callback.Cancelable updateRobotAttendance(RobotAttendanceBean beanParam,
			boolean isShowProgressDialog, final IInterFace.IOkOrFailureLisenter listener) {
		if (isShowProgressDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"robotAttendanceWebService",
				"updateRobotAttendance", beanParam);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(JSONObject json) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
				try {
					int code = json.getInt("code");

					if (code == 1) {
						listener.getResult(true);
					} else {
						listener.getResult(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void resSuccessFailure(String msg) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
				listener.getResult(false);
			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface arg0) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}

	@Override
	public Callback.Cancelable insertRobotAttendance(String cid, String sid,
			String username, String cetype, String qrcode,
			boolean isShowProgressDialog,
			final IInterFace.IOkOrFailureMsgLisenter listener) {
		if (isShowProgressDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams param = new PostRequestParams();
		param.setCid(cid);
		param.setSid(sid);
		// All five values are set unconditionally. Unlike selectRobotAttendance, empty username or
		// other values are still sent.
		param.setQrcode(qrcode);
		param.setUsername(username);
		param.setCetype(cetype);
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"robotAttendanceWebService",
				"insertRobotAttendance", param);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(JSONObject json) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
				try {
					int code = json.getInt("code");
					// The message is read before the code is checked, so it reaches the listener
					// on both success and failure.
					String message = json.h("message");

					// Code 1 is success. Any other code passes false together with the server's
					// message.
					if (code == 1) {
						listener.getResult(true, message);
					} else {
						listener.getResult(false, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void resSuccessFailure(String msg) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
				// On a transport failure the listener gets the generic http_exception text,
				// because no server message exists.
				listener.getResult(false,
						context.getString(R.string.http_exception));
			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface arg0) {
							request.getCancelable().cancel();
						}
					});
		}
		return request.getCancelable();
	}
}
