package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.message.bean.ExtendMessageType;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.BonusmalustypeBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.b;
import org.xutils.common.Callback;

/**
 * Wraps the workgroup web-service calls. Each one optionally shows a progress dialog, posts a
 * service/method pair with its parameters, turns the reply into beans or a flag for the listener,
 * and returns a Cancelable for the request.
 */
public class LogicHttpImpl implements LogicHttp {

	/**
	 * Shared by all calls. Each call with a dialog overwrites it, and callbacks read the field
	 * when they run, not the dialog their own call created.
	 */
	public ProgressDialog progressDialog;
	private String cachedString;
	private String serverUrl = "http://www.server.example/ConversionServer/post";
	private Context context;

	/** 根据cid获取出该集团的奖赏与惩罚类型 */
	@Override
	public Callback.Cancelable selectBonusmalustype(String cid, String sid,
			final boolean showDialog,
			final IInterFace.ISelectBonusmalustypeListener listener) {
		if (showDialog) {
			progressDialog = ProgressDialog
					.show(context, "", context.getString(R.string.submit),
							ResourceUtil
									.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		HttpRequest request = new HttpRequest(
				"xxtx_wc",
				"appraisalWebService",
				"selectBonusmalustype", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			// Shows resString, closes the dialog if this call opened it, and hands null to the
			// listener. onFailure routes here with the generic HTTP error text.
			@Override
			public void resSuccessFailure(String resString) {
				Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
				if (listener != null)
					listener.getResult(null);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(org.json.a ajson) {
				if (showDialog) {
					progressDialog.cancel();
				}
				// A JSONException on one item skips only that item. If every item fails, the
				// listener gets an empty list, not null.
				if (ajson != null && ajson.a() > 0) {
					List<BonusmalustypeBean> beans = new ArrayList<BonusmalustypeBean>();
					for (int i = 0; i < ajson.a(); i++) {
						try {
							beans.add(new BonusmalustypeBean(ajson.b(i)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (listener != null)
						listener.getResult(beans);
				} else if (listener != null)
					listener.getResult(null);
			}

			// Transport failures reuse the error path with a fixed message, so the server's
			// errorMsg is not shown.
			@Override
			public void onFailure(Throwable ex, String errorMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

		});
		// The dismiss hook is attached after the request has started, so closing the dialog
		// cancels the request through its Cancelable. This reads the shared progressDialog field,
		// so when showDialog is false it acts on whatever dialog an earlier call left there.
		if (progressDialog != null) {
			// The back key may close the dialog and so cancel the request, but a touch outside it
			// may not.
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

		// The same Cancelable the dismiss hook uses, so the caller can also abort the request.
		return request.getCancelable();
	}

	/** 增加登录用户 */
	@Override
	public Callback.Cancelable insertLoginUser(String cid, String username,
			final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog
					.show(context, "", context.getString(R.string.submit),
							ResourceUtil
									.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setUsername(username);
		params.setCid(cid);
		HttpRequest request = new HttpRequest(
				"xxtx_wc",
				"loginUserWebService",
				"insertLoginUser", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			// Here the listener hears false before the dialog closes. The list-returning methods
			// close the dialog first.
			@Override
			public void resSuccessFailure(String resString) {
				Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
				if (listener != null)
					listener.getResult(false);
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(b result) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (result != null) {
					Log.i("jsonSuccess", result.toString());
					try {
						// Code 1 maps to true and any other code to false. A JSONException here
						// leaves the listener uncalled.
						int code = result.d("code");
						if (code == 1) {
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
			public void onFailure(Throwable ex, String errorMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

		});
		if (progressDialog != null) {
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

	/** 批量增加客户信息 */
	@Override
	public Callback.Cancelable addMutilCustomerInfo(String cid,
			List<CustomerBean> customers, final boolean showDialog,
			final IInterFace.IAddMutilCustomerListener listener) {
		// HttpRequest takes a List<Object> for batch bodies, so the beans are copied into one. A
		// null customers list throws at addAll before any dialog is shown.
		List<Object> mutilParams = new ArrayList<Object>();
		mutilParams.addAll(customers);
		if (showDialog) {
			progressDialog = ProgressDialog
					.show(context, "", context.getString(R.string.submit),
							ResourceUtil
									.getColorById(R.color.font_color_orange));
		}
		HttpRequest request = new HttpRequest(
				"xxtx_wc",
				"consumerWebService",
				"insertConsumerBatch", mutilParams, null);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String resString) {
				Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
				if (listener != null)
					listener.getResult(null);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(b jsons) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (jsons != null) {
					try {
						int code = jsons.d("code");
						int total = jsons.d("total");
						String msg = jsons.h("message");
						// Code 0 reports failure, code 1 success, and code 2 an empty result. Any
						// other code, or a JSONException while reading code, total or message,
						// leaves the listener uncalled.
						if (code == 0) {
							// resSuccessFailure already shows msg, closes the dialog and passes
							// null to the listener.
							resSuccessFailure(msg);
							if (listener != null)
								listener.getResult(null);
						} else if (code == 1) {
							// On code 1 the server message is still shown as a toast when it is
							// non-empty.
							if (!TextUtils.isEmpty(msg)) {
								Toast.makeText(context, msg, Toast.LENGTH_LONG)
										.show();
							}
							// A total of 0 yields null without looking at datas.
							if (total == 0) {
								if (listener != null)
									listener.getResult(null);
							} else {
								org.json.a ajson = jsons.e("datas");
								if (ajson != null && ajson.a() > 0) {
									List<CustomerBean> beans = new ArrayList<CustomerBean>();
									for (int i = 0; i < ajson.a(); i++) {
										try {
											beans.add(new CustomerBean(ajson
													.b(i)));
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									if (listener != null)
										listener.getResult(beans);
								} else if (listener != null)
									listener.getResult(null);
							}

						} else if (code == 2) {
							if (listener != null)
								listener.getResult(null);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable ex, String errorMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

		});
		if (progressDialog != null) {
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

	/** 批量修改客户信息 */
	@Override
	public Callback.Cancelable updateMutilCustomerInfo(String cid,
			List<CustomerBean> customers, final boolean showDialog,
			final IInterFace.IAddMutilCustomerListener listener) {
		List<Object> mutilParams = new ArrayList<Object>();
		mutilParams.addAll(customers);
		if (showDialog) {
			progressDialog = ProgressDialog
					.show(context, "", context.getString(R.string.submit),
							ResourceUtil
									.getColorById(R.color.font_color_orange));
		}
		HttpRequest request = new HttpRequest(
				"xxtx_wc",
				"consumerWebService",
				"updateConsumerBatch", mutilParams, null);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		// The batch update expects a JSON array reply, while the batch insert expects a JSON
		// object with code, total and datas.
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String resString) {
				Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
				if (listener != null)
					listener.getResult(null);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(org.json.a ajson) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (ajson != null && ajson.a() > 0) {
					List<CustomerBean> beans = new ArrayList<CustomerBean>();
					for (int i = 0; i < ajson.a(); i++) {
						try {
							beans.add(new CustomerBean(ajson.b(i)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (listener != null)
						listener.getResult(beans);
				} else if (listener != null)
					listener.getResult(null);
			}

			@Override
			public void onFailure(Throwable ex, String errorMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

		});
		if (progressDialog != null) {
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

	/** 获取所有的扩展消息类型 */
	@Override
	public Callback.Cancelable getAllExtendMessagtType(final boolean showDialog,
			final IInterFace.IGetAllExtendMessageTypeResultLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog
					.show(context, "", context.getString(R.string.submit),
							ResourceUtil
									.getColorById(R.color.font_color_orange));
		}
		HttpRequest request = new HttpRequest(
				"xxtx_wc",
				"extendMessageTypeWebService",
				"selectExtendMessageTypes");
		request.setMethod(1);
		// This call posts to HttpPostManager.BASE_POST_API, while every other method here uses
		// PostRequest.HOST_POST_IP.
		request.setUrl(HttpPostManager.BASE_POST_API);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			// Unlike the other calls, this failure path never notifies the listener. A caller
			// waiting on getResult gets nothing after an error or a non-1 code.
			@Override
			public void resSuccessFailure(String resString) {
				Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(b result) {
				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", result.toString());
				if (result != null) {
					try {
						int code = result.d("code");
						String msg = result.h("message");
						// The list is built only on code 1; other codes go to resSuccessFailure
						// with the server message.
						List<ExtendMessageType> extendMessageTypes = new ArrayList<ExtendMessageType>();
						if (code == 1) {
							if (!result.j("datas")) {
								org.json.a tasks = result.e("datas");
								// The listener is called only when datas is present and tasks.a()
								// is above zero. Otherwise there is no callback at all.
								if (tasks.a() > 0) {
									for (int i = 0; i < tasks.a(); i++) {
										b object = tasks
												.b(i);
										if (object != null) {
											ExtendMessageType extendMessageType = new ExtendMessageType();
											// Each field is copied only when object.j for that key
											// is false, so absent keys leave the ExtendMessageType
											// default in place.
											if (!object.j("typeName")) {
												extendMessageType.setTypeName(object
														.h("typeName"));
											}
											if (!object.j("type")) {
												extendMessageType.setType(object
														.h("type"));
											}
											if (!object
													.j("handleActivityName")) {
												extendMessageType
														.setHandleActivityName(object
																.h("handleActivityName"));
											}
											if (!object.j("typeImageUrl")) {
												extendMessageType
														.setTypeImageUrl(object
																.h("typeImageUrl"));
											}
											extendMessageTypes
													.add(extendMessageType);
										}
									}
									if (listener != null) {
										listener.getResult(extendMessageTypes);
									}
								}
							}
						} else {
							resSuccessFailure(msg);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable ex, String errorMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

		});
		if (progressDialog != null) {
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

	/** 完工的确认 */
	@Override
	public Callback.Cancelable updateProgressDone(String bicode, final boolean showDialog,
			final IInterFace.IOkOrFailureLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog
					.show(context, "", context.getString(R.string.submit),
							ResourceUtil
									.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setBicode(bicode);
		HttpRequest request = new HttpRequest(
				"xxtx_wc",
				"bespokeItemWebService",
				"updateProgressDone", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String resString) {
				Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
				if (listener != null)
					listener.getResult(false);
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(b result) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (result != null) {
					Log.i("jsonSuccess", result.toString());
					try {
						int code = result.d("code");
						if (code == 1) {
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
			public void onFailure(Throwable ex, String errorMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

		});
		if (progressDialog != null) {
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

	/** 是否开始勾选 */
	@Override
	public Callback.Cancelable updateProgressStart(String bicode,
			final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog
					.show(context, "", context.getString(R.string.submit),
							ResourceUtil
									.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setBicode(bicode);
		HttpRequest request = new HttpRequest(
				"xxtx_wc",
				"bespokeItemWebService",
				"updateProgressStart", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String resString) {
				Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
				if (listener != null)
					listener.getResult(false);
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(b result) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (result != null) {
					Log.i("jsonSuccess", result.toString());
					try {
						int code = result.d("code");
						if (code == 1) {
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
			public void onFailure(Throwable ex, String errorMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

		});
		if (progressDialog != null) {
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

	@Override
	public Callback.Cancelable addDepartment(String cid, String parentId, String level,
			String name, final boolean showDialog,
			final IInterFace.IAddDepartmentLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog
					.show(context, "", context.getString(R.string.submit),
							ResourceUtil
									.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		// Parentid is sent only for a non-empty parentId, and level is sent under the same
		// parentId test.
		if(!TextUtils.isEmpty(parentId)){
			params.setParentid(parentId);
		}
		if(!TextUtils.isEmpty(parentId)){
			params.setLevel(level);
		}
		params.setName(name);
		HttpRequest request = new HttpRequest("xxtx_wc", "enterpriseOrganizationWebService", "insertEnterpriseOrganization", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String resString) {
				Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(b result) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (result != null) {
					try {
						
						int code = result.d("code");
						String msg = result.h("message");
						if (code == 1) {
							// Only the first element of datas becomes the returned department. A
							// datas with no elements gives no callback, and a missing datas gives
							// null together with the server message.
							if(result.a("datas")!=null){
								org.json.a ajson = result.e("datas");
								if (ajson.a() > 0) {
									DepartmentBean departmentBean = new DepartmentBean(ajson.b(0));
									if (listener != null)
										listener.getResult(departmentBean, msg);
								}
							}else{
								if (listener != null)
									listener.getResult(null, msg);
							}		
						}else{
							// On a non-1 code the toast shows the numeric code, not the server
							// message, and the listener is not told.
							resSuccessFailure(String.valueOf(code));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(Throwable ex, String errorMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

		});
		if (progressDialog != null) {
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
	 * 获取部门(员工)还是用员工相关接口，通过eoid等关联查询的部门和员工
	 */
	@Override
	public Callback.Cancelable QueryDepartmentAllUser(String eoid, String cid,
			final IInterFace.IQueryMemberBeanLisenter listener) {
		// This query always shows the dialog; there is no showDialog switch.
		progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
		PostRequestParams params = new PostRequestParams();
		params.setEoid(eoid);
		params.setCid(cid);
		HttpRequest request = new HttpRequest(
				"xxtx_wc",
				"enterpriseMemberWebService",
				"selectEnterpriseMemberByEoid", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			// Errors only toast and close the dialog; the listener is not notified.
			@Override
			public void resSuccessFailure(String resString) {
				Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
				progressDialog.cancel();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(org.json.a ajson) {
				progressDialog.cancel();
				List<MemberBean> beans = new ArrayList<MemberBean>();
				if (ajson != null && ajson.a() > 0) {
					// The try encloses the whole loop, so the first JSONException stops parsing;
					// the members read before it are still delivered, and later items are dropped.
					try {
						for (int i = 0; i < ajson.a(); i++) {
							beans.add(new MemberBean(ajson.b(i)));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (listener != null)
						listener.getResult(beans);
				} else if (listener != null)
					listener.getResult(null);
			}

			@Override
			public void onFailure(Throwable ex, String errorMsg) {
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
