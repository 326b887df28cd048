package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.redbag.beans.RedBagsSetBean;
import com.ralrimex.workgroup.robot.beans.RobotBasis;
import com.ralrimex.workgroup.robot.beans.RobotMemberFilterSet;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Client for the robot, red bag and customer web services. Each method posts to the service and
 * method named in its HttpRequest. It can show a progress dialog while waiting and reports the
 * outcome to an optional listener.
 */
public class LogicHttpImpl implements LogicHttp {


	/**
	 * Shared by every call on this instance. Each call with showProgress true replaces it, and the
	 * callbacks and dismiss listener read whichever dialog the field holds when they run.
	 */
	public ProgressDialog progressDialog;
	private Context context;
	private String serverUrl="http://www.conversion.example/ConversionServer/post";					// 远程服务器访问地址
	private String cachedString;

	/**
	 * Sends one member filter-set value for cid and sid. The listener gets true only when the
	 * reply has code 1.
	 */
	@Override
	public Callback.Cancelable updateRobotMemberFilterSetValue(String cid, String sid,
			String value, final boolean showProgress,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setValue(value);
		final HttpRequest  request = new HttpRequest(
				"xxtx_wc", "robotMemberFilterSetWebService",
				"updateRobotMemberFilterSetValue", params);

		request.setMethod(1);

		request.setUrl(PostRequest.HOST_POST_IP);

		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String errDetails) {
				Toast.makeText(context, errDetails, Toast.LENGTH_LONG).show();
				if (showProgress) {
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(false);
				}

			}

			@Override
			public void onSuccess(JSONObject result) {
				if (showProgress) {
					progressDialog.cancel();
				}
				if (result != null) {
					// If "code" is missing or not a number, the JSONException is only printed and
					// the listener is never called.
					try {
						// Only code 1 counts as success; any other value reports false.
						if (result.getInt("code") == 1) {
							if (listener != null) {
								listener.getResult(true);
							}
						} else {
							if (listener != null) {
								listener.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					if (listener != null) {
						listener.getResult(false);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// Transport errors take the same path as server-reported failures: a toast with
				// the generic message, the dialog cancelled, and the listener told false.
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

		});
		// The dialog is set up only after the request has started, and the field may hold a dialog
		// from an earlier call that showed one.
		if (progressDialog != null) {
			// The back key may close the dialog and so cancel the request; touches outside it do
			// not.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			// Closing the dialog cancels the request, whether the back key closes it or the
			// callbacks' own cancel() calls do after the response has arrived.
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();
				}
			});
		}
		// This is the same handle the dismiss listener cancels, so the caller can stop the request
		// as well.
		return request.getCancelable();
	
	}

	/**
	 * Reads the member filter sets for cid, sid and punish. The listener gets the parsed list, or
	 * null on failure or an empty reply.
	 */
	@Override
	public Callback.Cancelable queryRobotMemberFilterSet(String cid, String sid,
			String punish, final boolean showProgress,
			final IInterFace.IGetRobotMemberFilterSetLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setPunish(punish);
		final HttpRequest  request = new HttpRequest(
				"xxtx_wc", "robotMemberFilterSetWebService",
				"selectRobotMemberFilterSet", params);

		request.setMethod(1);

		request.setUrl(PostRequest.HOST_POST_IP);

		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String errDetails) {
				Toast.makeText(context, errDetails, Toast.LENGTH_LONG).show();
				// In the array queries the listener runs before the dialog is cancelled, so it
				// still sees the dialog on screen. The object requests do the reverse.
				if (listener != null) {
					listener.getResult(null);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (showProgress) {
					progressDialog.cancel();
				}
				// A null or empty array gives the listener null, never an empty list.
				if (result != null && result.length() > 0) {
					List<RobotMemberFilterSet> robotMemberFilterSetList = new ArrayList<RobotMemberFilterSet>();
					for (int i = 0; i < result.length(); i++) {
						// The try is per element, so an element that is not a JSON object is
						// skipped and the rest are still added.
						try {
							robotMemberFilterSetList
									.add(new Gson()
											.fromJson(result.getJSONObject(i)
													.toString(),
													RobotMemberFilterSet.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (listener != null) {
						listener.getResult(robotMemberFilterSetList);
					}
				} else {
					if (listener != null) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// Transport errors take the same path as server-reported failures: a toast, the
				// dialog cancelled, and the listener given null.
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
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
	 * Updates the robot basis. Reporting is the same as for updateRobotMemberFilterSetValue: true
	 * only for code 1.
	 */
	@Override
	public Callback.Cancelable updateRobotBasis(RobotBasis bean,
			final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}

		final HttpRequest  request = new HttpRequest(
				"xxtx_wc", "robotBasisWebService",
				"updateRobotBasis", bean);

		request.setMethod(1);

		request.setUrl(PostRequest.HOST_POST_IP);

		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String errDetails) {
				Toast.makeText(context, errDetails, Toast.LENGTH_LONG).show();
				if (showProgress) {
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(false);
				}

			}

			@Override
			public void onSuccess(JSONObject result) {
				if (showProgress) {
					progressDialog.cancel();
				}
				if (result != null) {
					try {
						if (result.getInt("code") == 1) {
							if (listener != null) {
								listener.getResult(true);
							}
						} else {
							if (listener != null) {
								listener.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					if (listener != null) {
						listener.getResult(false);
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
	 * Inserts a robot basis. The listener gets true only when the reply has code 1.
	 */
	@Override
	public Callback.Cancelable insertRobotBasis(RobotBasis bean,
			final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}

		final HttpRequest  request = new HttpRequest(
				"xxtx_wc", "robotBasisWebService",
				"insertRobotBasis", bean);

		request.setMethod(1);

		request.setUrl(PostRequest.HOST_POST_IP);

		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String errDetails) {
				Toast.makeText(context, errDetails, Toast.LENGTH_LONG).show();
				if (showProgress) {
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(false);
				}

			}

			@Override
			public void onSuccess(JSONObject result) {
				if (showProgress) {
					progressDialog.cancel();
				}
				if (result != null) {
					try {
						if (result.getInt("code") == 1) {
							if (listener != null) {
								listener.getResult(true);
							}
						} else {
							if (listener != null) {
								listener.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					if (listener != null) {
						listener.getResult(false);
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
	 * Deletes a robot basis. The listener gets true only when the reply has code 1.
	 */
	@Override
	public Callback.Cancelable deleteRobotBasis(RobotBasis bean,
			final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}

		final HttpRequest  request = new HttpRequest(
				"xxtx_wc", "robotBasisWebService",
				"deleteRobotBasis", bean);

		request.setMethod(1);

		request.setUrl(PostRequest.HOST_POST_IP);

		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String errDetails) {
				Toast.makeText(context, errDetails, Toast.LENGTH_LONG).show();
				if (showProgress) {
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(false);
				}

			}

			@Override
			public void onSuccess(JSONObject result) {
				if (showProgress) {
					progressDialog.cancel();
				}
				if (result != null) {
					try {
						if (result.getInt("code") == 1) {
							if (listener != null) {
								listener.getResult(true);
							}
						} else {
							if (listener != null) {
								listener.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					if (listener != null) {
						listener.getResult(false);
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
	 * Reads the robot basis entries for cid, sid and basisId. The listener gets null on failure or
	 * an empty reply.
	 */
	@Override
	public Callback.Cancelable queryRobotBasis(String cid, String sid, String basisId, final boolean showProgress,
			final IInterFace.IGetRobotBasisLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setBasisid(basisId);
		final HttpRequest  request = new HttpRequest(
				"xxtx_wc", "robotBasisWebService",
				"selectRobotBasis", params);

		request.setMethod(1);

		request.setUrl(PostRequest.HOST_POST_IP);

		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String errDetails) {
				Toast.makeText(context, errDetails, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(null);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (showProgress) {
					progressDialog.cancel();
				}
				if (result != null && result.length() > 0) {
					List<RobotBasis> robotBasisList = new ArrayList<RobotBasis>();
					for (int i = 0; i < result.length(); i++) {
						// The try is per element, so an element that is not a JSON object is
						// skipped and the rest are still added.
						try {
							robotBasisList.add(new Gson()
									.fromJson(result.getJSONObject(i)
											.toString(),
											RobotBasis.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (listener != null) {
						listener.getResult(robotBasisList);
					}
				} else {
					if (listener != null) {
						listener.getResult(null);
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
	 * Reads the red bag settings for cid and sid. The listener gets null only on failure or a null
	 * array.
	 */
	@Override
	public Callback.Cancelable queryRobotRedBagSetBeans(String cid, String sid, final boolean showProgress,
			final IInterFace.IGetRobotRedBagSetLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		final HttpRequest  request = new HttpRequest(
				"xxtx_wc", "robotRedBagsSetWebService",
				"selectRedBagsSet", params);

		request.setMethod(1);

		request.setUrl(PostRequest.HOST_POST_IP);

		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String errDetails) {
				Toast.makeText(context, errDetails, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(null);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (showProgress) {
					progressDialog.cancel();
				}
				// The check holds for any non-null array, so an empty array gives the listener an
				// empty list here, whereas the other queries in this class pass null for an empty
				// result.
				if (result != null && result.length() >= 0) {
					List<RedBagsSetBean> robotRedBagsSetBeanList = new ArrayList<RedBagsSetBean>();
					for (int i = 0; i < result.length(); i++) {
						try {
							robotRedBagsSetBeanList.add(new Gson().fromJson(result.getJSONObject(i).toString(), RedBagsSetBean.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (listener != null) {
						listener.getResult(robotRedBagsSetBeanList);
					}
				} else {
					if (listener != null) {
						listener.getResult(null);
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
	 * Sends the whole list of red bag settings in one request. The listener gets true only when
	 * the reply has code 1.
	 */
	@Override
	public Callback.Cancelable updateRobotRedBagBeans(List<RedBagsSetBean> robotRedBags,
			final boolean showProgress, final IInterFace.IUpdateRobotRedBagsSetListener listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// A List<RedBagsSetBean> cannot be used as a List<Object> in Java, so the beans are copied
		// into one. robotRedBags must not be null, or addAll throws.
		List<Object> _robotRedBagList=new ArrayList<Object>() ;
		_robotRedBagList.addAll(robotRedBags);
		
		final HttpRequest  request = new HttpRequest(
				"xxtx_wc", "robotRedBagsSetWebService",
				"updateRedBagsSet", _robotRedBagList,null);

		request.setMethod(1);

		request.setUrl(PostRequest.HOST_POST_IP);

		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String errDetails) {
				Toast.makeText(context, errDetails, Toast.LENGTH_LONG).show();
				if (showProgress) {
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(false);
				}

			}

			@Override
			public void onSuccess(JSONObject result) {
				if (showProgress) {
					progressDialog.cancel();
				}
				if (result != null) {
					try {
						if (result.getInt("code") == 1) {
							if (listener != null) {
								listener.getResult(true);
							}
						} else {
							if (listener != null) {
								listener.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					if (listener != null) {
						listener.getResult(false);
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
	 * Reads customers for cid and sid, built with CustomerBean's JSONObject constructor rather
	 * than Gson. The listener gets null on failure or an empty reply.
	 */
	@Override
	public Callback.Cancelable selectConsumerBySid(String cid, String sid,final boolean showProgress,final IInterFace.ICustomerListener listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}

		final PostRequestParams params = new PostRequestParams();
		params.setSid(sid);

		params.setCid(cid);
		final HttpRequest  request = new HttpRequest(
				"xxtx_wc", "consumerWebService",
				"selectConsumerBySid", params);

		request.setMethod(1);

		request.setUrl(PostRequest.HOST_POST_IP);

		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String errDetails) {
				Toast.makeText(context, errDetails, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(null);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (showProgress) {
					progressDialog.cancel();
				}
				// Logs the raw array, or "null", under the tag jsonSuccess.
				Log.i("jsonSuccess", String.valueOf(result));
				// Created before the null check but handed over only when the array has elements.
				List<CustomerBean> customerBeans = new ArrayList<CustomerBean>();

				if (result != null && result.length() > 0) {
					// One try wraps the whole loop, so the first element that is not a JSON object
					// ends parsing, and the listener still receives the beans built before it.
					try {
						for (int i = 0; i < result.length(); i++) {
							CustomerBean bean = new CustomerBean(result.getJSONObject(i));
							customerBeans.add(bean);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (listener != null) {
						listener.getResult(customerBeans);
					}
				} else {
					if (listener != null) {
						listener.getResult(null);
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
