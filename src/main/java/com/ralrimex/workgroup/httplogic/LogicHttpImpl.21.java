package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.workgroup.beans.ConsumerVipTypeBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.beans.ProfileBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Client for the consumer, member, fan and employee web services. Every call posts a bean to
 * PostRequest.HOST_POST_IP under "xxtx_wc" with a service name and a method name, and returns the
 * request's Cancelable so the caller can stop it. The progressDialog field is shared by all calls.
 * Showing a dialog replaces the reference held for any earlier call, and the callbacks read the
 * field when they run, not the dialog that existed when the call began.
 */
public class LogicHttpImpl implements LogicHttp {
    // 上下文
    private Context context;
    // 服务器地址
    private String serverUrl = "http://server.example/ConversionServer/post";
    private String cachedString;

	// 弹出dialog
	public ProgressDialog progressDialog;
	
	//----------------------------------------------------客户信息---------------------------------------------------------------//
    /**
     * 删除消费者.
     * @param id 消费者ID
     * @param username  用户名
     */
	@Override
	public Callback.Cancelable deleteCustomerInfo(String id, String username, final boolean isShowdialog, final IInterFace.IOkOrFailureLisenter listener) {
		
		// The dialog is shown before the request starts, so it covers the whole round trip. With
		// isShowdialog false, the field keeps whatever an earlier call left in it.
		if (isShowdialog){
			// 提交弹出
			this.progressDialog = ProgressDialog
					.show(context,
							"",
							context.getString(R.string.submit),
							ResourceUtil
									.getColorById(R.color.font_color_orange));
		}
		
		// 参数构造
		PostRequestParams bean = new PostRequestParams();
		// cid carries the consumer ID here. The member and fan lookups put the enterprise ID in
		// the same field.
		bean.setCid(id);
		bean.setUsername(username);

		final HttpRequest request = new HttpRequest("xxtx_wc",
				"consumerWebService", "deleteConsumer", bean);

		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(JSONObject json) {
				// The dialog is closed before the result is handed on, so the listener never runs
				// behind it.
				if (isShowdialog){
					progressDialog.cancel();
				}
				if (json != null) {
					Log.i("jsonSuccess", json.toString());
					try {
						int code = json
								.getInt("code");
						
						// Only code 1 counts as success; any other value reports false.
						if (code == 1) {
							listener.getResult(true);
						} else {
							listener.getResult(false);
						}

					} catch (JSONException e) {
						// A reply without an integer "code" only prints the stack trace, so the
						// listener is never called for it.
						e.printStackTrace();
					}

				} else {
					listener.getResult(false);
				}

			}

			@Override
			public void onFailure(Throwable arg0, String errorText) {
				// Network failures go through resSuccessFailure, so the toast, the false result
				// and the dialog cancel happen in one place.
				resSuccessFailure(context
						.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}

			@Override
			public void resSuccessFailure(String errorText) {
				Toast.makeText(context, errorText,
						Toast.LENGTH_LONG).show();
				if (listener != null){
					listener.getResult(false);
				}
				if (isShowdialog){
					progressDialog.cancel();
				}
			}

		});

		// The dialog may be dismissed with the back key but not by touching outside it. Dismissing
		// it cancels the request, so leaving the wait screen also stops the call.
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

		// The caller gets the same Cancelable the dismiss listener uses, so either side can stop
		// the call.
		return request.getCancelable();
	}
	
	/**
	 * 查询消费者会员卡种类.
	 * @param id 消费者ID
	 * @param username  所属员工
	 */
	@Override
	public Callback.Cancelable selectConsumerVipCard(String id, String username, final boolean isShowdialog, final IInterFace.IselectConsumerVipCardLisener listener) {
		if (isShowdialog){
			// 提交弹出
			this.progressDialog = ProgressDialog
					.show(context,
							"",
							context.getString(R.string.submit),
							ResourceUtil
									.getColorById(R.color.font_color_orange));
		}

		PostRequestParams bean = new PostRequestParams();
		bean.setCid(id);
		bean.setUsername(username);

		final HttpRequest request = new HttpRequest("xxtx_wc",
				"consumerWebService", "selectConsumerVipCard", bean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray((new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray arg0) {
				if (isShowdialog){
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", arg0.toString());
				List<ConsumerVipTypeBean> memberList = new ArrayList<ConsumerVipTypeBean>();
				// An empty array gives the listener null, not an empty list. Callers must treat
				// null as both nothing found and request failed.
				if (arg0 != null && arg0.length() > 0){
					// The try encloses the whole loop. A JSONException at one element stops
					// parsing there, and the listener still gets the items read before it.
					try {
			
						for (int i = 0; i < arg0.length(); i++) {
							JSONObject json = arg0.b(i);
							ConsumerVipTypeBean itemBean = new ConsumerVipTypeBean(json);
							memberList.add(itemBean);
						}

					} catch (JSONException e) {
			
							e.printStackTrace();
					}
					
					// Also reached after a parse error, so the list can be shorter than the reply.
					if (listener != null){
						listener.getResult(memberList);
					}
					
				} else {
					if (listener != null){
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String errorText) {
				resSuccessFailure(context
						.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}

			@Override
			public void resSuccessFailure(String errorText) {
				Toast.makeText(context, errorText,
						Toast.LENGTH_LONG).show();
				if (listener != null){
					listener.getResult(null);
				}
				if (isShowdialog){
					progressDialog.cancel();
				}
			}
		}));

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
	  * 查询消费者未绑定会员卡.
	  * @param id 消费者ID
	  * @param sid	 所属企业id
	  * @param username 所属员工
	  */
	@Override
	public Callback.Cancelable selectConsumerUnusedCard(String id, String sid, String username, final boolean isShowdialog, final IInterFace.IGetUnusedCardItemBeanLisenter listener) {
		
		if (isShowdialog){
			// 提交弹出
			this.progressDialog = ProgressDialog
					.show(context,
							"",
							context.getString(R.string.submit),
							ResourceUtil
									.getColorById(R.color.font_color_orange));
		}
		
		// 参数构造
		PostRequestParams bean = new PostRequestParams();
		bean.setSid(sid);
		bean.setCid(id);
		bean.setUsername(username);

		final HttpRequest request = new HttpRequest("xxtx_wc",
				"consumerAndCardWebService", "selectConsumerUnusedCard", bean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray((new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray arg0) {
				if (isShowdialog){
					progressDialog.cancel();
				}
				if (arg0 != null && arg0.length() > 0) {
					
					List<ConsumerUnusedCardItemBean> beanList = new ArrayList<ConsumerUnusedCardItemBean>();
					List<String> cardNameList = new ArrayList<String>();
					for (int i = 0; i < arg0.length(); i++) {
						// Here the try sits inside the loop, so a bad element is skipped and the
						// rest are still parsed.
						try {
							JSONObject json = arg0
									.b(i);
							ConsumerUnusedCardItemBean itemBean = new ConsumerUnusedCardItemBean(json);
							beanList.add(itemBean);
						} catch (JSONException e) {
	
							e.printStackTrace();
						}
					}
					
					if (listener != null){
						listener.getResult(beanList);
					}

				} else {
					if (listener != null){
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String errorText) {
				resSuccessFailure(context
						.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}

			// Unlike the other lookups, a failure here only shows the toast and cancels the
			// dialog; the listener is not called.
			@Override
			public void resSuccessFailure(String errorText) {
				Toast.makeText(context, errorText,
						Toast.LENGTH_LONG).show();
				if (isShowdialog){
					progressDialog.cancel();
				}
			}
		}));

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
    
    //-----------------------------------------------------员工信息注册----------------------------------------------------------//
	/**
	 * 
	 * 查询企业相关职位的成员.
	 * @param enterpriseID 企业id
	 * @param eoid 所属企业id
	 * @param duties 职位
	 */
	@Override
	public Callback.Cancelable selectEnterpriseMemberByDuty(String enterpriseID, String eoid, String duties, final boolean isShowdialog, final IInterFace.IQueryMemberBeanLisenter listener) {
		if (isShowdialog){
			// 提交弹出
			this.progressDialog = ProgressDialog
					.show(context,
							"",
							context.getString(R.string.submit),
							ResourceUtil
									.getColorById(R.color.font_color_orange));
		}
		
		// 参数构造
		PostRequestParams bean = new PostRequestParams();
		bean.setCid(enterpriseID);
		bean.setEoid(eoid);
		bean.setDuties(duties);


		final HttpRequest request = new HttpRequest("xxtx_wc",
				"enterpriseMemberWebService", "selectEnterpriseMemberByDuty", bean);

		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray((new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray arg0) {
				if (isShowdialog){
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", arg0.toString());
				List<MemberBean> beanList = new ArrayList<MemberBean>();
				if (arg0 != null && arg0.length() > 0){
					try {
				
						for (int i = 0; i < arg0.length(); i++) {
							JSONObject json = arg0
									.b(i);
							MemberBean itemBean = new MemberBean(json);
							// A member with no name falls back to its username, so every list
							// entry has text to show.
							if (TextUtils.isEmpty(itemBean.getName())){
								itemBean.setName(itemBean.getUsername());
							}
							beanList.add(itemBean);
						}
						
					} catch (JSONException e) {
	
						e.printStackTrace();
					}
					
					if (listener != null){
						listener.getResult(beanList);
					}
					
				} else {
					if (listener != null){
						listener.getResult(null);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable arg0, String errorText) {
				resSuccessFailure(context
						.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}
			
			@Override
			public void resSuccessFailure(String errorText) {
				Toast.makeText(context, errorText,
						Toast.LENGTH_LONG).show();
				if (listener != null){
					listener.getResult(null);
				}
				if (isShowdialog){
					progressDialog.cancel();
				}
			}


		}));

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
	 * 查询当前ID的粉丝
	 * @param enterpriseID 企业ID
	 * @param me 当前用户id
	 */
	@Override
	public Callback.Cancelable selectMyWechatFuns(String enterpriseID, String me, final boolean isShowdialog, final IInterFace.IGetWechatFunsLisenter listener) {
		if (isShowdialog){
			// 提交弹出
			this.progressDialog = ProgressDialog
					.show(context,
							"",
							context.getString(R.string.submit),
							ResourceUtil
									.getColorById(R.color.font_color_orange));
		}
		
		// 参数构造
		PostRequestParams bean = new PostRequestParams();
		bean.setCid(enterpriseID);
		bean.setMe(me);

		final HttpRequest request = new HttpRequest("xxtx_wc",
				"weChatFunsWebService", "selectMyWeChatFuns", bean);

		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray((new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray arg0) {
				if (isShowdialog){
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", arg0.toString());
				List<WechatFunsBeans> beanList = new ArrayList<WechatFunsBeans>();
				if (arg0 != null && arg0.length() > 0){
					try {
				
						for (int i = 0; i < arg0.length(); i++) {
							JSONObject json = arg0
									.b(i);
							WechatFunsBeans itemBean = new WechatFunsBeans(json);
							beanList.add(itemBean);
						}
						
					} catch (JSONException e) {
	
						e.printStackTrace();
					}
					
					if (listener != null){
						listener.getResult(beanList);
					}
					
				} else {
					if (listener != null){
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String errorText) {
				resSuccessFailure(context
						.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}

			@Override
			public void resSuccessFailure(String errorText) {
				Toast.makeText(context, errorText,
						Toast.LENGTH_LONG).show();
				if (listener != null){
					listener.getResult(null);
				}
				if (isShowdialog){
					progressDialog.cancel();
				}
			}


		}));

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
	 * 查询详细信息.
	 * @param enterpriseID 企业ID
	 * @param userName 用户name
	 */
	@Override
	public Callback.Cancelable qureyEmployeeProfile(String enterpriseID, String userName, final boolean isShowdialog, final IInterFace.QureyProfileLisenter listener) {
		if (isShowdialog){
			// This lookup uses its own waiting text and passes no colour.
			progressDialog = ProgressDialog.show(context,"",context.getString(R.string.people_waitemsg));
		}
		
		// 参数构造
		PostRequestParams bean = new PostRequestParams();
		bean.setCid(enterpriseID);
		bean.setUsername(userName);

		final HttpRequest request = new HttpRequest("xxtx_wc",
				"employeeWebService", "selectEmployee", bean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String arg0) {
				Toast.makeText(context, arg0,
						Toast.LENGTH_LONG).show();
				if (isShowdialog){
					progressDialog.cancel();
				}
				if (listener != null){
					listener.getResult(null);
				}
			}

			@Override
			public void onSuccess(JSONObject json) {
				if (isShowdialog){
					progressDialog.cancel();
				}
				ProfileBean user = null;
				if (json != null) {
					Log.i("jsonSuccess", json.toString());
					try {
						int code = json.getInt("code");
						// A profile is built only when code is 1 and the "datas" checks pass, from
						// its first entry. Every other reply passes null to the listener.
						if (code == 1 && json.a("datas") != null) {
							JSONArray members = json
									.e("datas");

							if (members != null
									&& members.length() > 0) {
								user = new ProfileBean(
										members.b(0));
							}
						}
						if (listener != null){
							listener.getResult(user);
						}
					} catch (JSONException e) {

						// A JSONException here skips the listener call entirely, so the caller
						// hears nothing.
						e.printStackTrace();
					}

				} else {
					if (listener != null){
						listener.getResult(null);
					}
				}
			}

			// On network failure this lookup only reports null to the listener; no toast is shown.
			@Override
			public void onFailure(Throwable arg0, String errorText) {
				if (listener != null){
					listener.getResult(null);
				}
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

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
     * 添加员工信息.
     * @param bean 员工信息
     */
    @Override
	public Callback.Cancelable submitPost(final ProfileBean bean, final IInterFace.SubmitPostLisenter listener) {
		// This call always shows the dialog; it has no isShowdialog flag.
		progressDialog = ProgressDialog
				.show(context,
						"",
						context.getString(R.string.submit),
						ResourceUtil
						.getColorById(R.color.font_color_orange));

		// The ProfileBean itself is sent as the request parameters.
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"employeeWebService", "insertEmployee", bean);

		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String arg0) {
				Toast
				.makeText(context, arg0, Toast.LENGTH_LONG)
				.show();
				progressDialog.cancel();
			}

			@Override
			public void onSuccess(JSONObject json) {
				progressDialog.cancel();
				if (json != null) {
					Log.i("jsonSuccess", json.toString());
					try {
						int code = json
								.getInt("code");
						String message = json
								.h("message");

						
						// The server's code and message are passed on as they are, so the caller
						// decides what each code means.
						listener.getResult(code, message);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					// An empty reply is reported as code 0 with the generic network error text.
					listener.getResult(0, context
							.getString(R.string.http_exception));
				}

			}

			// On network failure the listener is not called; only the toast appears and the dialog
			// is cancelled.
			@Override
			public void onFailure(Throwable arg0, String errorText) {
				resSuccessFailure(context
						.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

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
     * 查询下级.
     * @param enterpriseID 所属企业ID
     * @param userName  自身用户名
     */
	@Override
	public Callback.Cancelable selectEnterpriseMemberBranches(String enterpriseID, String userName, final boolean isShowdialog, final IInterFace.IQueryMemberBeanLisenter listener) {
		if (isShowdialog){
			// 提交弹出
			this.progressDialog = ProgressDialog
					.show(context,
							"",
							context.getString(R.string.submit),
							ResourceUtil
									.getColorById(R.color.font_color_orange));
		}
		
		// 参数构造
		PostRequestParams bean = new PostRequestParams();
		bean.setCid(enterpriseID);
		// The caller's username is sent as the superior, so the service returns the members below
		// that user.
		bean.setSuperior(userName);

		final HttpRequest request = new HttpRequest("xxtx_wc",
				"enterpriseMemberWebService", "selectEnterpriseMemberBranches", bean);

		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray((new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray arg0) {
				if (isShowdialog){
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", arg0.toString());
				List<MemberBean> beanList = new ArrayList<MemberBean>();
				if (arg0 != null && arg0.length() > 0){
					try {
				
						for (int i = 0; i < arg0.length(); i++) {
							JSONObject json = arg0
									.b(i);
							MemberBean itemBean = new MemberBean(json);
							if (TextUtils.isEmpty(itemBean.getName())){
								itemBean.setName(itemBean.getUsername());
							}
							beanList.add(itemBean);
						}
						
					} catch (JSONException e) {
	
						e.printStackTrace();
					}
					
					if (listener != null){
						listener.getResult(beanList);
					}
					
				} else {
					if (listener != null){
						listener.getResult(null);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable arg0, String errorText) {
				resSuccessFailure(context
						.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}
			
			@Override
			public void resSuccessFailure(String errorText) {
				Toast.makeText(context, errorText,
						Toast.LENGTH_LONG).show();
				if (listener != null){
					listener.getResult(null);
				}
				if (isShowdialog){
					progressDialog.cancel();
				}
			}


		}));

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
	 * 查询员工上级.
	 * @param enterpriseID 所属企业ID
	 * @param userName	自身用户名
	 */
	@Override
	public Callback.Cancelable selectEnterpriseMemberSuperior(String enterpriseID, String userName, final boolean isShowdialog, final IInterFace.IQueryMemberBeanLisenter listener) {
		if (isShowdialog){
			// 提交弹出
			this.progressDialog = ProgressDialog
					.show(context,
							"",
							context.getString(R.string.submit),
							ResourceUtil
									.getColorById(R.color.font_color_orange));
		}
		
		// 参数构造
		PostRequestParams bean = new PostRequestParams();
		bean.setCid(enterpriseID);
		// Here the username is sent as username, not as superior as in
		// selectEnterpriseMemberBranches.
		bean.setUsername(userName);

		final HttpRequest request = new HttpRequest("xxtx_wc",
				"enterpriseMemberWebService", "selectEnterpriseMemberSuperior", bean);

		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray((new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray arg0) {
				if (isShowdialog){
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", arg0.toString());
				List<MemberBean> beanList = new ArrayList<MemberBean>();
				if (arg0 != null && arg0.length() > 0){
					try {
				
						for (int i = 0; i < arg0.length(); i++) {
							JSONObject json = arg0
									.b(i);
							MemberBean itemBean = new MemberBean(json);
							if (TextUtils.isEmpty(itemBean.getName())){
								itemBean.setName(itemBean.getUsername());
							}
							beanList.add(itemBean);
						}
						
					} catch (JSONException e) {
	
						e.printStackTrace();
					}
					
					if (listener != null){
						listener.getResult(beanList);
					}
					
				} else {
					if (listener != null){
						listener.getResult(null);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable arg0, String errorText) {
				resSuccessFailure(context
						.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}
			
			@Override
			public void resSuccessFailure(String errorText) {
				Toast.makeText(context, errorText,
						Toast.LENGTH_LONG).show();
				if (listener != null){
					listener.getResult(null);
				}
				if (isShowdialog){
					progressDialog.cancel();
				}
			}


		}));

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

}
