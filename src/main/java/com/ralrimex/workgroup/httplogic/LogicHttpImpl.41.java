package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.OutofContactBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.beans.Provinces;
import com.ralrimex.workgroup.redbag.beans.RedBagsRewardBean;
import com.ralrimex.workgroup.redbag.beans.StaffRedRewardBean;
import com.ralrimex.workgroup.tuoke.beans.Province;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Client for the reward, province and out-of-contact web services. Each method can show a progress
 * dialog and posts one named operation through HttpRequest. It turns the JSON reply into beans or
 * a boolean for the listener and returns the request's Cancelable.
 */
public class LogicHttpImpl implements LogicHttp {
	/**
	 * Shared by every call. A call with isShow true replaces it. The dismiss hookup after each
	 * request acts on whatever dialog the field holds then, which may be one stored by an earlier
	 * call even when isShow is false.
	 */
	public ProgressDialog progressDialog;
	private String serverUrl = "http://www.server.example/ConversionServer/post";
	private String cachedString;
	private Context context;
	/**
	 * Posts insertEmpReward. The listener gets the parsed reply rows, or null on an empty reply, a
	 * null reply or any failure.
	 */
	@Override
	public Callback.Cancelable insertEmpReward(StaffRedRewardBean reward, final boolean isShow,
											   final IInterFace.IStaffRedRewardLisenter empsLisenter) {
		if (isShow) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpRequest request = new HttpRequest("xxtx_wc","empRewarWebService","insertEmpReward",reward);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		// The request is started here, before the dialog hookup below. The dismiss listener reads
		// request.getCancelable() only when the dialog closes.
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String message) {
				// Shared by server-reported failures and transport failures (see onFailure). The
				// user sees a long toast, and the listener gets null, never an empty list.
				Toast.makeText(context,message,Toast.LENGTH_LONG).show();
				if (isShow) {
					progressDialog.cancel();
				}
				if (empsLisenter != null) {
					empsLisenter.getResult(null);
				}
			}
			@Override
			public void onLoading(long count, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(org.json.JSONArray jsonArray) {
				if (isShow)
					progressDialog.cancel();
				// A null or zero-length array is treated like a failure and reported as null. If
				// every entry fails to parse, the listener gets an empty, non-null list instead.
				if (jsonArray != null && jsonArray.length() > 0) {
					List<StaffRedRewardBean> entity=new ArrayList<>();
					for (int i = 0;i<jsonArray.length();i++){
						StaffRedRewardBean reward= null;
						// An entry that throws JSONException is printed and skipped. Five entries
						// with one bad row yield a list of four, so result size may be smaller
						// than the reply.
						try {
							reward = new StaffRedRewardBean(jsonArray.b(i));
							entity.add(reward);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (empsLisenter != null) {
						empsLisenter.getResult(entity);
					}
				} else {
					if (empsLisenter != null) {
						empsLisenter.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// Transport errors reuse the failure path with the generic http_exception text.
				// The Throwable and strMsg are not shown to the user.
				resSuccessFailure(context.getString(R.string.http_exception));
			}
		});
		// The user may cancel the dialog, but touches outside it do not close it.
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			// Closing the dialog cancels this request. The cancel() calls in the callbacks close
			// the dialog too, so this also runs after a reply has arrived.
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();
				}
			});
		}
		// This is the same Cancelable the dismiss listener uses, so callers can stop the request
		// themselves.
		return request.getCancelable();
	}

	/**
	 * Posts updateEmpReward with the whole list. The listener gets true only when the reply's code
	 * equals 1.
	 */
	@Override
	public Callback.Cancelable updateEmpReward(List<StaffRedRewardBean> reward, final boolean isShow,
											   final IInterFace.IOkOrFailureLisenter isOkOrFailureLisenter) {
		if (isShow) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// A List<StaffRedRewardBean> is not a List<Object> in Java, so the items are copied into a
		// new list. reward must be non-null, or addAll throws after the dialog is already showing.
		List<Object> params = new ArrayList<>();
		params.addAll(reward);
		final HttpRequest request = new HttpRequest("xxtx_wc","empRewarWebService","updateEmpReward",params,null);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context,message,Toast.LENGTH_LONG).show();
				if (isOkOrFailureLisenter != null) {
					isOkOrFailureLisenter.getResult(false);
				}
				if (isShow) {
					progressDialog.cancel();
				}
			}
			@Override
			public void onLoading(long count, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (isShow)
					progressDialog.cancel();
				// A null reply counts as failure, but no toast is shown for it.
				if (jsonObject != null) {
					Log.i("jsonSuccess", jsonObject.toString());
					// A JSONException here is only printed, and the listener is then never called.
					try {
						if (jsonObject.d("code") == 1) {
							// On this path the listener is called without a null check, so callers
							// expecting a success reply must pass one.
							isOkOrFailureLisenter.getResult(true);
						} else {
							isOkOrFailureLisenter.getResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					isOkOrFailureLisenter.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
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
	 * Posts deleteEmpReward for a single bean. The reply is handled like updateEmpReward: code 1
	 * means true.
	 */
	@Override
	public Callback.Cancelable deleteEmpReward(StaffRedRewardBean reward, final boolean isShow,
											   final IInterFace.IOkOrFailureLisenter isOkOrFailureLisenter) {
		if (isShow) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpRequest request = new HttpRequest("xxtx_wc","empRewarWebService","deleteEmpReward",reward);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context,message,Toast.LENGTH_LONG).show();
				if (isOkOrFailureLisenter != null) {
					isOkOrFailureLisenter.getResult(false);
				}
				if (isShow) {
					progressDialog.cancel();
				}
			}
			@Override
			public void onLoading(long count, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (isShow)
					progressDialog.cancel();
				if (jsonObject != null) {
					Log.i("jsonSuccess", jsonObject.toString());
					try {
						if (jsonObject.d("code") == 1) {
							isOkOrFailureLisenter.getResult(true);
						} else {
							isOkOrFailureLisenter.getResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					isOkOrFailureLisenter.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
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
	 * Posts selectProvinces with isall placed in the province field. Rows are mapped to Provinces
	 * with Gson.
	 */
	@Override
	public Callback.Cancelable selectProvinces(String isall, final boolean isShow,
											   final IInterFace.IGetProvinceLisenter getProvinceLisenter) {
		if (isShow) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams reward=new PostRequestParams();
		reward.setProvince(isall);
		final HttpRequest request = new HttpRequest("xxtx_wc","provincesWebService","selectProvinces",reward);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context,message,Toast.LENGTH_LONG).show();
				if (getProvinceLisenter != null) {
					getProvinceLisenter.getResult(null);
				}
				if (isShow) {
					progressDialog.cancel();
				}
			}
			@Override
			public void onLoading(long count, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(org.json.JSONArray jsonArray) {
				if (isShow)
					progressDialog.cancel();
				Log.i("jsonSuccess", jsonArray.toString());
				// Each element is turned back into a string and read by Gson, not by a bean
				// constructor. Only JSONException is caught around it.
				com.google.gson.Gson gson = new com.google.gson.Gson();
				List<Provinces> lowPrice=new ArrayList<>();
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0;i<jsonArray.length();i++){
						try {
							lowPrice.add(gson.fromJson(jsonArray.b(i).toString(),Provinces.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (getProvinceLisenter != null) {
						getProvinceLisenter.getResult(lowPrice);
					}
				} else {
					if (getProvinceLisenter != null) {
						getProvinceLisenter.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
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
	 * Calls the same selectProvinces operation as above, but with prcode and isall set. It maps
	 * rows to Province, not Provinces.
	 */
	@Override
	public Callback.Cancelable selectProvinces1(String noalday,String nalday, final boolean isShow,
												final IInterFace.IGetProvinceLisenters getProvinceLisenter) {
		if (isShow) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams reward=new PostRequestParams();
		reward.setPrcode(noalday);
		reward.setIsall(nalday);
		final HttpRequest request = new HttpRequest("xxtx_wc","provincesWebService","selectProvinces",reward);
		request.setMethod(1);
		// Unlike every other method here, this one posts to HttpPostManager.HOST_POST instead of
		// PostRequest.HOST_POST_IP.
		request.setUrl(HttpPostManager.HOST_POST);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context,message,Toast.LENGTH_LONG).show();
				if (getProvinceLisenter != null) {
					getProvinceLisenter.getResult(null);
				}
				if (isShow) {
					progressDialog.cancel();
				}
			}
			@Override
			public void onLoading(long count, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(org.json.JSONArray jsonArray) {
				if (isShow)
					progressDialog.cancel();
				Log.i("jsonSuccess", jsonArray.toString());
				com.google.gson.Gson gson = new com.google.gson.Gson();
				List<Province> lowPrice=new ArrayList<>();
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0;i<jsonArray.length();i++){
						try {
							lowPrice.add(gson.fromJson(jsonArray.b(i).toString(),Province.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (getProvinceLisenter != null) {
						getProvinceLisenter.getResult(lowPrice);
					}
				} else {
					if (getProvinceLisenter != null) {
						getProvinceLisenter.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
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
	 * Posts selectRedbagOutofContact. The listener gets OutofContactBean rows, or null on an empty
	 * reply or failure.
	 */
	@Override
	public Callback.Cancelable selectRedbagOutofContact(String sid, String cid, final boolean isShow,
														final IInterFace.IOutofContactLisenter getOutofContactLisenter) {
		if (isShow) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams reward=new PostRequestParams();
		reward.setSid(cid);
		reward.setCid(sid);
		final HttpRequest request = new HttpRequest("xxtx_wc","redBagsRewardWebService",
				"selectRedbagOutofContact",reward);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context,message,Toast.LENGTH_LONG).show();
				if (isShow) {
					progressDialog.cancel();
				}
				if (getOutofContactLisenter != null) {
					getOutofContactLisenter.getResult(null);
				}
			}
			@Override
			public void onLoading(long count, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(org.json.JSONArray jsonArray) {
				if (isShow)
					progressDialog.cancel();
				if (jsonArray != null && jsonArray.length() > 0) {
					List<OutofContactBean> entity=new ArrayList<>();
					for (int i = 0;i<jsonArray.length();i++){
						OutofContactBean reward= null;
						try {
							reward = new OutofContactBean(jsonArray.b(i));
							entity.add(reward);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (getOutofContactLisenter != null) {
						getOutofContactLisenter.getResult(entity);
					}
				} else {
					if (getOutofContactLisenter != null) {
						getOutofContactLisenter.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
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
	 * Posts updateRedbagOutofContact with the whole list. The listener gets true only for code 1.
	 */
	@Override
	public Callback.Cancelable updateRedbagOutofContact(List<OutofContactBean> reward, final boolean isShow,
														final IInterFace.IOkOrFailureLisenter isOkOrFailureLisenter) {
		if (isShow) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// The copy into List<Object> is needed for the same generics reason as in updateEmpReward,
		// and reward must likewise be non-null.
		List<Object> params = new ArrayList<>();
		params.addAll(reward);
		final HttpRequest request = new HttpRequest("xxtx_wc","redBagsRewardWebService",
				"updateRedbagOutofContact",params,null);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context,message,Toast.LENGTH_LONG).show();
				if (isOkOrFailureLisenter != null) {
					isOkOrFailureLisenter.getResult(false);
				}
				if (isShow) {
					progressDialog.cancel();
				}
			}
			@Override
			public void onLoading(long count, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (isShow)
					progressDialog.cancel();
				if (jsonObject != null) {
					Log.i("jsonSuccess", jsonObject.toString());
					try {
						if (jsonObject.d("code") == 1) {
							isOkOrFailureLisenter.getResult(true);
						} else {
							isOkOrFailureLisenter.getResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					isOkOrFailureLisenter.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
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
	 * Posts selectRedBagsReward filtered by sid, cid and id. The listener gets RedBagsRewardBean
	 * rows, or null.
	 */
	@Override
	public Callback.Cancelable selectRedBagsReward(String sid, String cid, String id, final boolean isShow,
												   final IInterFace.IRewardLisenter getRewardLisenter) {
		if (isShow) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams reward=new PostRequestParams();
		reward.setSid(sid);
		reward.setCid(cid);
		reward.setId(id);
		final HttpRequest request = new HttpRequest("xxtx_wc","redBagsRewardWebService","selectRedBagsReward",reward);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context,message,Toast.LENGTH_LONG).show();
				if (isShow) {
					progressDialog.cancel();
				}
				if (getRewardLisenter != null) {
					getRewardLisenter.getResult(null);
				}
			}
			@Override
			public void onLoading(long count, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(org.json.JSONArray jsonArray) {
				if (isShow)
					progressDialog.cancel();
				if (jsonArray != null && jsonArray.length() > 0) {
					List<RedBagsRewardBean> entity=new ArrayList<>();
					for (int i = 0;i<jsonArray.length();i++){
						RedBagsRewardBean reward= null;
						try {
							reward = new RedBagsRewardBean(jsonArray.b(i));
							entity.add(reward);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (getRewardLisenter != null) {
						getRewardLisenter.getResult(entity);
					}
				} else {
					if (getRewardLisenter != null) {
						getRewardLisenter.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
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
	 * The insert reply is read as an array of RedBagsRewardBean rows and handed to the same kind
	 * of listener as selectRedBagsReward.
	 */
	@Override
	public Callback.Cancelable insertRedBagsReward(RedBagsRewardBean reward, final boolean isShow,
												   final IInterFace.IRewardLisenter getRewardLisenter) {
		if (isShow) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpRequest request = new HttpRequest("xxtx_wc","redBagsRewardWebService","insertRedBagsReward",reward);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context,message,Toast.LENGTH_LONG).show();
				if (isShow) {
					progressDialog.cancel();
				}
				if (getRewardLisenter != null) {
					getRewardLisenter.getResult(null);
				}
			}
			@Override
			public void onLoading(long count, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(org.json.JSONArray jsonArray) {
				if (isShow)
					progressDialog.cancel();
				if (jsonArray != null && jsonArray.length() > 0) {
					List<RedBagsRewardBean> entity=new ArrayList<>();
					for (int i = 0;i<jsonArray.length();i++){
						RedBagsRewardBean reward= null;
						try {
							reward = new RedBagsRewardBean(jsonArray.b(i));
							entity.add(reward);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (getRewardLisenter != null) {
						getRewardLisenter.getResult(entity);
					}
				} else {
					if (getRewardLisenter != null) {
						getRewardLisenter.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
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
	 * Posts updateRedBagsReward for one bean. The listener gets true only when the reply's code
	 * equals 1.
	 */
	@Override
	public Callback.Cancelable updateRedBagsReward(RedBagsRewardBean reward, final boolean isShow,
												   final IInterFace.IOkOrFailureLisenter isOkOrFailureLisenter) {
		if (isShow) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpRequest request = new HttpRequest("xxtx_wc","redBagsRewardWebService","updateRedBagsReward",reward);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context,message,Toast.LENGTH_LONG).show();
				if (isOkOrFailureLisenter != null) {
					isOkOrFailureLisenter.getResult(false);
				}
				if (isShow) {
					progressDialog.cancel();
				}
			}
			@Override
			public void onLoading(long count, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (isShow)
					progressDialog.cancel();
				if (jsonObject != null) {
					Log.i("jsonSuccess", jsonObject.toString());
					try {
						if (jsonObject.d("code") == 1) {
							isOkOrFailureLisenter.getResult(true);
						} else {
							isOkOrFailureLisenter.getResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					isOkOrFailureLisenter.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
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
