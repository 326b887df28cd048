/*
 * Implements LogicHttp with calls that each build an HttpRequest for the "xxtx_wc" module, send it
 * as a POST and turn the reply into bean lists for an IInterFace listener. On any failure
 * callback, a long Toast shows the error text and the listener receives getResult(null). The
 * progressDialog field is shared across calls: two methods create it when submit is true, and
 * after starting its request every method that finds a dialog there ties dismissal of that dialog
 * to cancelling the request. Instances come only from create.
 */
package com.ralrimex.workgroup.baselibrary.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.PostRequestParams;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.message.bean.Festival;
import com.ralrimex.workgroup.baselibrary.message.phrase.SmsLibsTypeBean;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class LogicHttpImpl2 implements LogicHttp {
	/**
	 * Used for Toasts, string resources, the progress dialog and the cache.
	 */
	private Context	context;
	/**
	 * Shared by all calls on this instance; it is replaced whenever a call with submit true shows
	 * a new dialog.
	 */
	public ProgressDialog	progressDialog;

	private LogicHttpImpl2(Context tcontext) {
		this.context = tcontext;
	}

	/**
	 * A null Context yields null instead of an instance, so callers must check the result.
	 */
	public static LogicHttpImpl2 create(Context context) {
		if (context == null) {
			return null;
		}
		return new LogicHttpImpl2(context);
	}

	@Override
	public Callback.Cancelable QueryAllSmslibsType(final IInterFace.IGetAllSmsLibsTypeLisenter listener){
		PostRequestParams params = new PostRequestParams();
		final HttpRequest request = new HttpRequest("xxtx_wc", "shortMessageWebService", "queryFestivalType",params);
		// The value 1 selects POST.
		request.setMethod(1);
		request.setUrl(HttpPostManager.HOST_POST);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String errorMsg) {
				Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(null);
				}
			}
			@Override
			public void onSuccess(JSONArray datas) {
				if (datas!=null) {
					try {
						if (datas.length()>0) {
							//缓存数据
							ACache aCache  = ACache.get(context,"smslibs") ;
							aCache.put("libsarray",datas);
							
							List<SmsLibsTypeBean> list = new ArrayList<SmsLibsTypeBean>();
							for (int i = 0; i < datas.length(); i++) {
								SmsLibsTypeBean temp = new SmsLibsTypeBean(datas.getJSONObject(i));
								list.add(temp);
							}
							if (listener != null) {
								listener.getResult(list);
							}
						}else {
							if (listener != null) {
								listener.getResult(null);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (listener != null) {
							listener.getResult(null);
						}
					}
					
				}else {
					if (listener != null) {
						listener.getResult(null);
					}
				}

			}

			@Override
			public void onFailure(Throwable error, String msg) {
				// Transport and parse failures reuse resSuccessFailure, so the user sees the
				// generic http_exception text and the listener gets null.
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});
		// The dialog may be left over from an earlier call; setting a new dismiss listener
		// replaces the old one, so dismissing it cancels this request.
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);// 点击周围不消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// HttpRequest's onCancelled is empty, so after cancellation the listener
					// receives no callback.
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}
	
	// 查询所有的节日
	@Override
	public Callback.Cancelable QueryFesival(final IInterFace.IGetFestvalLisenter listener){
		PostRequestParams params = new PostRequestParams();
		// Follows the same flow as QueryAllSmslibsType without caching, with each element becoming
		// a Festival.
		final HttpRequest request = new HttpRequest("xxtx_wc", "shortMessageWebService", "queryFestivalName",params);
		request.setMethod(1);
		request.setUrl(HttpPostManager.HOST_POST);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String errorMsg) {
				Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(null);
				}
			}
			@Override
			public void onSuccess(JSONArray datas) {
				if (datas!=null) {
					try {
						if (datas.length()>0) {
							List<Festival> list = new ArrayList<Festival>();
							for (int i = 0; i < datas.length(); i++) {
								Festival temp = new Festival(datas.getJSONObject(i));
								list.add(temp);
							}
							if (listener != null) {
								listener.getResult(list);
							}
						}else {
							if (listener != null) {
								listener.getResult(null);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (listener != null) {
							listener.getResult(null);
						}
					}
					
				}else {
					if (listener != null) {
						listener.getResult(null);
					}
				}

			}

			@Override
			public void onFailure(Throwable error, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);// 点击周围不消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	@Override
	public Callback.Cancelable QureyAllDepartmentByLevel(String cid,int level,final boolean submit,
			final IInterFace.IQueryWGUserByDepartmentLisenter listener) {
        // A new dialog is shown only when submit is true; with submit false, a dialog left from an
        // earlier call is still wired to cancel this request below.
        if(submit)
		progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));

		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		// The level is sent as its decimal text, so 2 becomes "2".
		params.setLevel(String.valueOf(level));
		final HttpRequest request = new HttpRequest("xxtx_wc", "enterpriseOrganizationWebService", "selectEnterpriseOrganizationByLevel", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		// Because requestJsonObject is used, a non-1 code without a "message" key arrives in
		// onSuccess, and it is handled by the code check below.
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String errorMsg) {
				Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
				if (submit){
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(null);
				}
			}
			@Override
			public void onSuccess(JSONObject json) {
				// The dialog is closed before the reply is inspected, so it also closes on empty
				// or malformed replies.
				if(submit){
					progressDialog.cancel();
				}
				if (json == null && listener != null) {
					listener.getResult(null);
				}
				Log.i("jsonSuccess", String.valueOf(json));
				if (json != null) {
					int code;
					try {
						code = json.getInt("code");
						if (code == 1) {
							if (json.get("datas") != null) {
								JSONArray datas = json.getJSONArray("datas");
								List<DepartmentBean> list = new ArrayList<DepartmentBean>();
								for (int i = 0; i < datas.length(); i++) {
									DepartmentBean bean = new DepartmentBean(
											datas.getJSONObject(i));
									// Departments whose eoid is empty are dropped from the list.
									if (!TextUtils
											.isEmpty(bean.getEoid())) {
										list.add(bean);
									}
								}
								if (listener != null) {
									listener.getResult(list);
								}
							} else {
								if (listener != null) {
									listener.getFailure(context
											.getString(R.string.not_datas));
								}

							}

						} else {
							// The numeric code itself becomes the Toast text; code 0, for example,
							// shows "0".
							resSuccessFailure(String.valueOf(code));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (listener != null) {
							listener.getResult(null);
						}
					}

				}

			}
			@Override
			public void onFailure(Throwable error, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);// 点击周围不消失
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();
				}
			});

		}
		return request.getCancelable();
	}

	@Override
	public Callback.Cancelable QueryCompanyAllUser(String cid, final boolean submit,
			final IInterFace.IQueryMemberBeanLisenter listener) {
		// When submit is true, the dialog shows the submit text in the orange font color.
		if (submit)
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));

		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"enterpriseMemberWebService", "selectEnterpriseMemberByCid",
				params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);

		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String errorMsg) {
				// The listener receives null before the dialog is cancelled, the reverse of the
				// order used in onSuccess.
				Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(null);
				}
				if (submit) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray datas) {
				if (submit) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", String.valueOf(datas));
				List<MemberBean> list = new ArrayList<MemberBean>();
				if (datas != null && datas.length() > 0) {
					try {
						for (int i = 0; i < datas.length(); i++) {
							MemberBean bean2 = new MemberBean(
									datas.getJSONObject(i));
							// A member with an empty name shows its username instead.
							if (TextUtils.isEmpty(bean2.getName())) {
								bean2.setName(bean2.getUsername());
							}
							list.add(bean2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// members parsed before a failure are still delivered
					if (listener != null) {
						listener.getResult(list);
					}
				} else {
					// A null or empty array gives the listener null, not an empty list.
					if (listener != null) {
						listener.getResult(null);
					}
				}

			}

			@Override
			public void onFailure(Throwable error, String msg) {
				resSuccessFailure(context
						.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {

			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);// 点击周围不消失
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
