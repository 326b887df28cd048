/*
 * Sends requests about training contents, training times, test papers, paper options, test results
 * and testing records to a web service. It turns the JSON replies into beans or a pass/fail
 * boolean for the caller's listener. Each public method optionally shows a progress dialog and
 * builds the request body, either from its string arguments or from the bean it was given. It then
 * starts a JSON-array or JSON-object request, makes dismissing the dialog cancel that request, and
 * returns the request's cancelable. The single instance, its context and the last shown dialog are
 * shared by every call, and the private constructor means getInstance is the only way to obtain
 * that instance.
 */
package com.ralrimex.workgroup.robotrain.httplogic;

import android.content.Context;
import android.content.DialogInterface;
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
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.robotrain.beans.TrainTestPaper;
import com.ralrimex.workgroup.robotrain.beans.TrainTestPaperOption;
import com.ralrimex.workgroup.robotrain.beans.TrainTestResult;
import com.ralrimex.workgroup.robotrain.beans.TrainTesting;
import com.ralrimex.workgroup.robotrain.beans.TrainTimes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Each method returns the request's Callback.Cancelable as soon as the request has been started
 * and the dialog wired up. Results reach the caller only through the listener passed in, from the
 * callbacks below.
 */
public class RobotTrainHttpLogicImpl implements RobotTrainHttpLogic {

	/**
	 * Read by toasts, dialogs and error strings at the moment they run. A callback that fires
	 * later uses whatever context getInstance stored last, not the one in place when its request
	 * began.
	 */
	private Context context;
	/**
	 * This one field is shared by all methods. Each call with showDialog set replaces it, and then
	 * copies it into a final local of the same name, so the callbacks of that call use only the
	 * dialog that call showed, or null when it showed none.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Created on the first getInstance call and then kept. No code here ever clears it.
	 */
	private static RobotTrainHttpLogicImpl instance;

	/**
	 * Private, so the only instance is the one getInstance builds.
	 */
	private RobotTrainHttpLogicImpl(Context context) {
		this.context = context;
	}

	/**
	 * Every call returns the same instance and replaces its context with the argument. Every
	 * toast and progress dialog in this class uses the context from the latest call.
	 */
	public static RobotTrainHttpLogicImpl getInstance(Context context) {
		// The first call builds the instance with its context. The assignment after this block
		// then stores the same context again, which changes nothing on that first call.
		if (instance == null) {
			instance = new RobotTrainHttpLogicImpl(context);
		}
		instance.context = context;
		return instance;
	}

	/**
	 * Asks the training-contents service for the contents matching cid, sid and istrain. The
	 * listener gets a List<TrainContents>, or null when the request fails or the reply array is
	 * null.
	 */
	@Override
	public Callback.Cancelable queryTrainContents(String cid, String sid, String istrain, final boolean showDialog,
			final LogicInterface.IGetTrainContentsLisenter listener) {
		// The dialog is created before the body is built or the request is started. It shows the
		// R.string.submit text in the orange font colour resource.
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// Null when showDialog is false. The callbacks guard their dialog calls with showDialog
		// and the wiring below guards with a null check, so both skip the dialog in that case.
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		// Only cid, sid and istrain are set here. Every other field keeps whatever value a new
		// PostRequestParams has.
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setIstrain(istrain);

		// The service name and method name pick the server operation. The first argument is the
		// same for every request in this class.
		final HttpRequest request = new HttpRequest("xxtx_wc", "trainContentsWebService",
				"selectTrainContents", params);
		// Every request in this class uses method 1 and the HOST_POST_IP address, so a change made
		// here affects only this query.
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		// The array variant is used because the reply is a list of contents.
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			// Shared failure path, also reached from onFailure. It shows msg as a long toast,
			// gives the listener null, and then cancels the dialog. In the array-reply methods the
			// listener is told before the dialog goes, which is the reverse of the boolean-reply
			// methods.
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (null != listener) {
					listener.getResult(null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			// The dialog is cancelled first, so it is gone before the listener sees the list.
			@Override
			public void onSuccess(JSONArray jsonArray) {
				// Cancelling a dialog also dismisses it. That runs the dismiss listener set below,
				// which calls cancel on this request's cancelable after the reply has already
				// arrived.
				if (showDialog) {
					progressDialog.cancel();
				}
				// length() is never negative, so any non-null array passes. An empty array gives
				// the listener an empty list rather than null; only a null array gives null.
				if (null != jsonArray && jsonArray.length() >= 0) {
					List<TrainContents> list = new ArrayList<TrainContents>();
					Gson gson = new Gson();
					// Each element is turned back into JSON text and read into a TrainContents by
					// Gson. An element that is not a JSONObject throws JSONException, which is
					// printed and the element skipped. For example, an array of three whose middle
					// item is a number yields a list of two beans.
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), TrainContents.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (null != listener) {
						listener.getResult(list);
					}
				} else {
					if (null != listener) {
						listener.getResult(null);
					}
				}
			}

			// The request's throwable and message are dropped. The user sees the
			// R.string.http_exception text, and the listener gets null as in any other failure.
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		// Attached after the request has started, and only when a dialog exists. The back key can
		// cancel the dialog, and that then cancels the request.
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					// Runs whenever the dialog goes away for any reason, including the cancel
					// calls in the callbacks above.
					request.getCancelable().cancel();
				}
			});
		}
		// This is the same cancelable the dismiss listener uses. The caller cancelling it and the
		// user pressing back both act on one request.
		return request.getCancelable();
	}

	/**
	 * Sends a TrainContents bean to the training-contents service's insert operation. It reports
	 * true only when the reply object has a code of 1.
	 */
	@Override
	public Callback.Cancelable insertTrainContents(TrainContents contents, final boolean showDialog,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// Same dialog rule as the query above: null unless showDialog is true.
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		// The bean itself is the request body; no PostRequestParams is built for this call.
		final HttpRequest request = new HttpRequest("xxtx_wc", "trainContentsWebService",
				"insertTrainContents", contents);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		// The object variant is used because the reply is a single JSON object carrying a code.
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			// Boolean-reply failure path: it shows the toast, cancels the dialog, then gives the
			// listener false.
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != listener) {
					listener.getResult(false);
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != jsonObject) {
					try {
						// getInt throws JSONException when code is missing or not a number. The
						// catch below only prints it, so in that case the listener is called with
						// neither true nor false.
						int code = jsonObject.getInt("code");
						// Only code 1 counts as success; for example, a code of 0 or 2 gives
						// false.
						if (1 == code) {
							if (null != listener) {
								listener.getResult(true);
							}
						} else {
							if (null != listener) {
								listener.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (null != listener) {
						listener.getResult(false);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		// Same dialog wiring as the other methods; without it, dismissing the dialog would leave
		// the request running.
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Sends a TrainContents bean to the delete operation of the training-contents service. The
	 * result is a boolean based on the reply code.
	 */
	@Override
	public Callback.Cancelable deleteTrainContents(TrainContents contents, final boolean showDialog,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		// The whole bean is sent as the body, so the server receives every field it holds.
		final HttpRequest request = new HttpRequest("xxtx_wc", "trainContentsWebService",
				"deleteTrainContents", contents);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != listener) {
					listener.getResult(false);
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != jsonObject) {
					try {
						// As in insert, a missing or non-numeric code leaves the listener uncalled
						// after the exception is printed.
						int code = jsonObject.getInt("code");
						if (1 == code) {
							if (null != listener) {
								listener.getResult(true);
							}
						} else {
							if (null != listener) {
								listener.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A null object means the listener is given false.
					if (null != listener) {
						listener.getResult(false);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					// As in every method here, the dialog's own cancel in onSuccess also reaches
					// this line.
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Sends a TrainContents bean to the update operation of the training-contents service. The
	 * listener is given true only for a reply code of 1.
	 */
	@Override
	public Callback.Cancelable updateTrainContents(TrainContents contents, final boolean showDialog,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		// Same service as insert and delete; only the method name differs.
		final HttpRequest request = new HttpRequest("xxtx_wc", "trainContentsWebService",
				"updateTrainContents", contents);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != listener) {
					listener.getResult(false);
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != jsonObject) {
					try {
						// Reads the code the same way as insert and delete, so all three report
						// the same way for the same reply.
						int code = jsonObject.getInt("code");
						if (1 == code) {
							if (null != listener) {
								listener.getResult(true);
							}
						} else {
							if (null != listener) {
								listener.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (null != listener) {
						listener.getResult(false);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					// Dismissing the dialog stops the update request through its cancelable.
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Posts cid, sid, contentid and isEnable to the robotTrainContents operation of the
	 * training-contents service. It reports the server's code as a boolean.
	 */
	@Override
	public Callback.Cancelable sendStartTrainCmd(String cid, String sid, String contentid, String isEnable,
			final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		// The body is built from the four string arguments rather than from a bean.
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setContentid(contentid);
		// isEnable is sent as given; this method does not check its value.
		params.setIsenable(isEnable);

		final HttpRequest request = new HttpRequest("xxtx_wc", "trainContentsWebService",
				"robotTrainContents", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != listener) {
					listener.getResult(false);
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != jsonObject) {
					try {
						// A code of 1 is the only value that gives the listener true.
						int code = jsonObject.getInt("code");
						if (1 == code) {
							if (null != listener) {
								listener.getResult(true);
							}
						} else {
							if (null != listener) {
								listener.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (null != listener) {
						listener.getResult(false);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					// Cancelling here stops the command request if it has not already completed.
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Sends a TrainTimes bean to the update operation of the training-times service. The reply
	 * code becomes a boolean.
	 */
	@Override
	public Callback.Cancelable updateTrainTimes(TrainTimes times, final boolean showDialog,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;

		// This is the only method in this class that uses the training-times service.
		final HttpRequest request = new HttpRequest("xxtx_wc", "trainTimesWebService",
				"updateTrainTimes", times);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != listener) {
					listener.getResult(false);
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != jsonObject) {
					try {
						// The same code check as the training-contents methods: 1 gives true,
						// other numbers give false.
						int code = jsonObject.getInt("code");
						if (1 == code) {
							if (null != listener) {
								listener.getResult(true);
							}
						} else {
							if (null != listener) {
								listener.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (null != listener) {
						listener.getResult(false);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Sends a TrainTestPaper to the test-title service's insert operation. It expects a
	 * one-element array and hands that element back as a new TrainTestPaper.
	 */
	@Override
	public Callback.Cancelable insertTrainTestPaper(TrainTestPaper paper, final boolean showDialog,
			final LogicInterface.IGetInsertTrainTestPaperLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;

		// The reply is read as an array even though one bean is expected, so requestJsonArray is
		// used.
		final HttpRequest request = new HttpRequest("xxtx_wc", "trainTestTitleWebService",
				"insertTrainTestTitle", paper);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (null != listener) {
					listener.getResult(null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				// Exactly one element is required. An empty array or a two-element array gives the
				// listener null, the same as a failure.
				if (null != jsonArray && jsonArray.length() == 1) {
					// Shadows the method's paper argument. The argument is left untouched, and the
					// listener gets a bean parsed from the reply.
					TrainTestPaper paper = null;
					Gson gson = new Gson();
					try {
						// get(0) is turned into text with toString, so a JSONObject element
						// becomes its JSON for Gson. If get throws, the catch leaves paper null
						// and the listener is still called with null.
						paper = gson.fromJson(jsonArray.get(0).toString(), TrainTestPaper.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (null != listener) {
						listener.getResult(paper);
					}

				} else {
					if (null != listener) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Sends a TrainTestPaper to the test-title service's delete operation. The reply code becomes
	 * a boolean.
	 */
	@Override
	public Callback.Cancelable deleteTrainTestPaper(TrainTestPaper paper, final boolean showDialog,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		// The paper bean is the whole body, as in the insert and update paper calls.
		final HttpRequest request = new HttpRequest("xxtx_wc", "trainTestTitleWebService",
				"deleteTrainTestTitle", paper);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != listener) {
					listener.getResult(false);
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != jsonObject) {
					try {
						// Any code other than 1 gives false; a missing code leaves the listener
						// uncalled.
						int code = jsonObject.getInt("code");
						if (1 == code) {
							if (null != listener) {
								listener.getResult(true);
							}
						} else {
							if (null != listener) {
								listener.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (null != listener) {
						listener.getResult(false);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Sends a TrainTestPaper to the test-title service's update operation. The reply code becomes
	 * a boolean.
	 */
	@Override
	public Callback.Cancelable updateTrainTestPaper(TrainTestPaper paper, final boolean showDialog,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		final HttpRequest request = new HttpRequest("xxtx_wc", "trainTestTitleWebService",
				"updateTrainTestTitle", paper);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != listener) {
					listener.getResult(false);
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != jsonObject) {
					try {
						// Parsed the same way as delete, so both give the same answer for the same
						// reply.
						int code = jsonObject.getInt("code");
						if (1 == code) {
							if (null != listener) {
								listener.getResult(true);
							}
						} else {
							if (null != listener) {
								listener.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (null != listener) {
						listener.getResult(false);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Lists the test papers for cid, sid and contentid. The listener gets a possibly empty list,
	 * or null on failure or a null array.
	 */
	@Override
	public Callback.Cancelable selectTrainTestPaper(String cid, String sid, String contentid, final boolean showDialog,
			final LogicInterface.IGetTrainTestPaperLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		// Three filter fields are set: cid, sid and contentid.
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setContentid(contentid);

		final HttpRequest request = new HttpRequest("xxtx_wc", "trainTestTitleWebService",
				"selectTrainTestTitle", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (null != listener) {
					listener.getResult(null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				// Any non-null array passes this check, so an empty reply gives an empty list.
				if (null != jsonArray && jsonArray.length() >= 0) {
					List<TrainTestPaper> list = new ArrayList<TrainTestPaper>();
					Gson gson = new Gson();
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							// Elements that are not JSON objects are skipped, so the list can be
							// shorter than the array.
							list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), TrainTestPaper.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (null != listener) {
						listener.getResult(list);
					}
				} else {
					if (null != listener) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Sends a TrainTestPaperOption to the option service's insert operation. It expects a
	 * one-element array back and passes that element on as a new TrainTestPaperOption.
	 */
	@Override
	public Callback.Cancelable insertTrainTestPaperOption(TrainTestPaperOption option, final boolean showDialog,
			final LogicInterface.IGetInsertTrainTestPaperOptionLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;

		// The option service is used by three methods: insert, select and update.
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"trainTestTitleOptionWebService", "insertTrainTestTitleOption", option);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (null != listener) {
					listener.getResult(null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				// Only an array of exactly one element gives a bean; any other length gives null.
				if (null != jsonArray && jsonArray.length() == 1) {
					// Shadows the option argument; the listener gets the parsed copy, not the bean
					// that was sent.
					TrainTestPaperOption option = null;
					Gson gson = new Gson();
					try {
						option = gson.fromJson(jsonArray.get(0).toString(), TrainTestPaperOption.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (null != listener) {
						listener.getResult(option);
					}

				} else {
					if (null != listener) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Lists the options for cid, sid and titleid. It returns a possibly empty list of
	 * TrainTestPaperOption, or null on failure or a null array.
	 */
	@Override
	public Callback.Cancelable selectTrainTestPaperOption(String cid, String sid, String titleid, final boolean showDialog,
			final LogicInterface.IGetTrainTestPaperOptionLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		// titleid is the filter here, in place of the contentid the paper query uses.
		params.setTitleid(titleid);

		final HttpRequest request = new HttpRequest("xxtx_wc",
				"trainTestTitleOptionWebService", "selectTrainTestTitleOption", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (null != listener) {
					listener.getResult(null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != jsonArray && jsonArray.length() >= 0) {
					List<TrainTestPaperOption> list = new ArrayList<TrainTestPaperOption>();
					Gson gson = new Gson();
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							// Each element is read with Gson on its own, so one bad element does
							// not stop the rest.
							list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), TrainTestPaperOption.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (null != listener) {
						listener.getResult(list);
					}
				} else {
					if (null != listener) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Sends a TrainTestPaperOption to the option service's update operation. The reply code
	 * becomes a boolean.
	 */
	@Override
	public Callback.Cancelable updateTrainTestPaperOption(TrainTestPaperOption option, final boolean showDialog,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"trainTestTitleOptionWebService", "updateTrainTestTitleOption", option);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != listener) {
					listener.getResult(false);
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != jsonObject) {
					try {
						// As elsewhere, only code 1 gives true.
						int code = jsonObject.getInt("code");
						if (1 == code) {
							if (null != listener) {
								listener.getResult(true);
							}
						} else {
							if (null != listener) {
								listener.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (null != listener) {
						listener.getResult(false);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Fetches one test result for cid, sid, contentid and username. The listener gets that
	 * TrainTestResult, or null when the reply is not exactly one element.
	 */
	@Override
	public Callback.Cancelable queryTrainTestResult(String cid, String sid, String contentid, String username,
			final boolean showDialog, final LogicInterface.IGetTrainTestResultLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setContentid(contentid);
		// username is the field that narrows the result to one user, together with the three ids.
		params.setUsername(username);

		final HttpRequest request = new HttpRequest("xxtx_wc", "trainTestResultWebService",
				"selectTrainTestResult", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (null != listener) {
					listener.getResult(null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				// If the server returns two results for these filters, the listener gets null
				// rather than either of them.
				if (null != jsonArray && jsonArray.length() == 1) {
					TrainTestResult result = null;
					Gson gson = new Gson();
					try {
						result = gson.fromJson(jsonArray.get(0).toString(), TrainTestResult.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (null != listener) {
						listener.getResult(result);
					}

				} else {
					if (null != listener) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Sends a TrainTestResult to the result service's insert operation. It expects a one-element
	 * array back and hands that element to the listener as a new bean.
	 */
	@Override
	public Callback.Cancelable insertTrainTestResult(TrainTestResult result, final boolean showDialog,
			final LogicInterface.IGetInsertTrainTestResultLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;

		final HttpRequest request = new HttpRequest("xxtx_wc", "trainTestResultWebService",
				"insertTrainTestResult", result);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (null != listener) {
					listener.getResult(null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != jsonArray && jsonArray.length() == 1) {
					// Named resultTemp because result is the method's argument. The listener
					// receives this parsed bean, not the one that was sent.
					TrainTestResult resultTemp = null;
					Gson gson = new Gson();
					try {
						// A JSONException from get leaves resultTemp null, and the listener is
						// still called with null.
						resultTemp = gson.fromJson(jsonArray.get(0).toString(), TrainTestResult.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (null != listener) {
						listener.getResult(resultTemp);
					}

				} else {
					if (null != listener) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Sends a TrainTestResult to the result service's update operation. It uses the same listener
	 * type and the same one-element reply rule as insertTrainTestResult.
	 */
	@Override
	public Callback.Cancelable updateTrainTestResult(TrainTestResult result, final boolean showDialog,
			final LogicInterface.IGetInsertTrainTestResultLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;

		final HttpRequest request = new HttpRequest("xxtx_wc", "trainTestResultWebService",
				"updateTrainTestResult", result);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (null != listener) {
					listener.getResult(null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				// An update reply must also be a single-element array; any other length gives the
				// listener null.
				if (null != jsonArray && jsonArray.length() == 1) {
					TrainTestResult resultTemp = null;
					Gson gson = new Gson();
					try {
						resultTemp = gson.fromJson(jsonArray.get(0).toString(), TrainTestResult.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (null != listener) {
						listener.getResult(resultTemp);
					}

				} else {
					if (null != listener) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Filters on cid and sid only. The reply is read as a list of TrainTestResult beans, not as a
	 * single number.
	 */
	@Override
	public Callback.Cancelable queryTrainTestResultCount(String cid, String sid, final boolean showDialog,
			final LogicInterface.IGetInsertTrainTestResultListLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);

		// All three methods named queryTrainTestResultCount call the same
		// selectTrainTestResultCount operation. They differ only in which filter fields are set:
		// this one sets cid and sid, the next adds username, and the last adds contentid.
		final HttpRequest request = new HttpRequest("xxtx_wc", "trainTestResultWebService",
				"selectTrainTestResultCount", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (null != listener) {
					listener.getResult(null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				// An empty array gives an empty list, which a caller can tell apart from the null
				// of a failure.
				if (null != jsonArray && jsonArray.length() >= 0) {
					List<TrainTestResult> list = new ArrayList<TrainTestResult>();
					Gson gson = new Gson();
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), TrainTestResult.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (null != listener) {
						listener.getResult(list);
					}
				} else {
					if (null != listener) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Same operation as the overload above, with username added to the filters.
	 */
	@Override
	public Callback.Cancelable queryTrainTestResultCount(String cid, String sid, String username, final boolean showDialog,
			final LogicInterface.IGetInsertTrainTestResultListLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		// username is set in addition to cid and sid; contentid is not set.
		params.setUsername(username);

		final HttpRequest request = new HttpRequest("xxtx_wc", "trainTestResultWebService",
				"selectTrainTestResultCount", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (null != listener) {
					listener.getResult(null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != jsonArray && jsonArray.length() >= 0) {
					List<TrainTestResult> list = new ArrayList<TrainTestResult>();
					Gson gson = new Gson();
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							// An element that is not a JSONObject is printed and skipped, as in
							// the other list queries.
							list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), TrainTestResult.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (null != listener) {
						listener.getResult(list);
					}
				} else {
					if (null != listener) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Same operation as the two overloads above, filtered by contentid instead of username.
	 */
	@Override
	public Callback.Cancelable queryTrainTestResultCountByContentId(String cid, String sid, String contentid,
			final boolean showDialog, final LogicInterface.IGetInsertTrainTestResultListLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		// contentid is set; username is left unset.
		params.setContentid(contentid);

		final HttpRequest request = new HttpRequest("xxtx_wc", "trainTestResultWebService",
				"selectTrainTestResultCount", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (null != listener) {
					listener.getResult(null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				// Any non-null array yields a list, even an empty one.
				if (null != jsonArray && jsonArray.length() >= 0) {
					List<TrainTestResult> list = new ArrayList<TrainTestResult>();
					Gson gson = new Gson();
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), TrainTestResult.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (null != listener) {
						listener.getResult(list);
					}
				} else {
					if (null != listener) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Sends a whole list of TrainTesting beans in one request to the testing service's insert
	 * operation. It reports a single boolean for the batch.
	 */
	@Override
	public Callback.Cancelable insertTrainTestingList(List<TrainTesting> list, final boolean showDialog,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		// list must not be null, since addAll would throw NullPointerException on it.
		List<Object> objectList = new ArrayList<Object>();
		// The references are copied into a List<Object>. That list is then passed to the
		// five-argument HttpRequest constructor, with null as the last argument.
		objectList.addAll(list);
		// The whole batch travels in one request, so one reply code covers all items. Code 1 gives
		// true for the batch and anything else gives false, with no result per item.
		final HttpRequest request = new HttpRequest("xxtx_wc", "trainTestingWebService",
				"insertTrainTesting", objectList, null);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != listener) {
					listener.getResult(false);
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != jsonObject) {
					try {
						// A missing or non-numeric code leaves the listener uncalled after the
						// exception is printed.
						int code = jsonObject.getInt("code");
						if (1 == code) {
							if (null != listener) {
								listener.getResult(true);
							}
						} else {
							if (null != listener) {
								listener.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (null != listener) {
						listener.getResult(false);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Lists testing records filtered by cid, sid, contentid, username and index. The listener gets
	 * a possibly empty List<TrainTesting>, or null on failure or a null array.
	 */
	@Override
	public Callback.Cancelable selectTrainTestingList(String cid, String sid, String contentid, String username, String index,
			final boolean showDialog, final LogicInterface.IGetTrainTestingLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final ProgressDialog progressDialog = showDialog ? this.progressDialog : null;
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setContentid(contentid);
		params.setUsername(username);
		// index is sent as a string with the other filters; this method does not parse or check
		// it.
		params.setIndex(index);

		final HttpRequest request = new HttpRequest("xxtx_wc", "trainTestingWebService",
				"selectTrainTesting", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (null != listener) {
					listener.getResult(null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				// Any non-null array passes, so a caller gets an empty list when nothing matches.
				if (null != jsonArray && jsonArray.length() >= 0) {
					List<TrainTesting> list = new ArrayList<TrainTesting>();
					Gson gson = new Gson();
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							// Each element is read into a TrainTesting; elements that are not JSON
							// objects are left out.
							list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), TrainTesting.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (null != listener) {
						listener.getResult(list);
					}
				} else {
					if (null != listener) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});
		if (null != progressDialog) {
			progressDialog.setCancelable(true); // 按返回键时可以取消dialog
			progressDialog.setCanceledOnTouchOutside(false); // 点击dialog外部区域时不让dialog消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					// Dismissing the dialog, including the cancel in onSuccess, calls cancel on
					// this query's cancelable.
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

}
