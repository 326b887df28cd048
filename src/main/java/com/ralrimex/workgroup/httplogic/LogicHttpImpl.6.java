package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.util.Log;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.OftencentBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.httplogic.IInterFace.DeleteWareHouseListener;
import com.ralrimex.workgroup.httplogic.IInterFace.ICustomerListener;
import com.ralrimex.workgroup.httplogic.IInterFace.IExcuteResultLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.IGetOftencentListerner;
import com.ralrimex.workgroup.httplogic.IInterFace.IGetRegisterLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.IModifyCustomerInfoListener;
import com.ralrimex.workgroup.httplogic.IInterFace.IQueryUserSharingLisetner;
import com.ralrimex.workgroup.httplogic.IInterFace.IUpdatePhotoLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.UpdateEmplyoeeBatchListener;
import com.ralrimex.workgroup.im.beans.UserBean;
import java.util.ArrayList;
import java.util.List;
import org.json.b;
import org.xutils.common.Callback.Cancelable;

/**
 * Implements LogicHttp. Each call builds an HttpRequest from a module, a web service and a method
 * name, sends it with method 1, and returns the request's Cancelable so the caller can abort it.
 * Only the most recently shown dialog is held in progressDialog, and callbacks cancel whatever
 * that field holds when they run.
 */
public class LogicHttpImpl implements LogicHttp {

	private String cachedString;
	private Context context;
	public ProgressDialog progressDialog;
	private String serverUrl = "http://conversion.example/ConversionServer/post";
	/**
	 * Sends the user to saveUser. The listener gets the parsed users, or null when the reply is
	 * null, is empty, or no element parsed. On failure it also gets null, and the error text is
	 * not passed on.
	 */
	@Override
	public Cancelable RegisterUserInfo(UserBean memberBean, boolean showDialog,
			final IGetRegisterLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", "注册提交中，请稍候...");
		}
		final HttpRequest request=new HttpRequest("xxtx_reg","userinfoWebService","saveUser", memberBean);
		request.setMethod(1);
		request.setUrl(HttpPostManager.HOST_POST);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			
			@Override
			public void onSuccess(org.json.a json) {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				ArrayList<UserBean> messageList = new ArrayList<UserBean>();
				if (json != null) {

					for (int i = 0; i < json.a(); i++) {
						try {
							// An element that fails to parse is skipped, and the rest are still
							// collected.
							UserBean message = new UserBean(json.b(i));
							messageList.add(message);
						} catch (org.json.JSONException e) {
							e.printStackTrace();
						}
					}

				}
				// An empty list is reported as null, so "no users" and failure look the same to
				// the listener.
				if (listener != null && messageList.size() > 0) {
					listener.getResult(messageList);
				} else if (listener != null) {
					listener.getResult(null);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String failed) {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				resSuccessFailure(context.getString(R.string.http_exception));
				Log.i("错误",failed);
			}

			@Override
			public void resSuccessFailure(String message) {
				if (listener != null) {
					listener.getResult(null);
				}
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}

		});
		// cancel() in the callbacks also dismisses the dialog, so the dismiss listener below fires
		// after a handled response as well.
		if (progressDialog != null) {
			// Back dismisses the dialog and so aborts the request. Touches outside the dialog do
			// not.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			// dismissing the dialog aborts the pending request
			progressDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}


	/**
	 * The listener gets (bean, true) only when code is 1, and (null, false) for any other code or
	 * a null reply. If reading code or datas throws, the listener is not called.
	 */
	@Override
	public Cancelable QueryOftencentInfo(String tencentid, boolean showDialog, final IGetOftencentListerner listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
		}
		PostRequestParams params=new PostRequestParams();
		params.setTencentid(tencentid);
		final HttpRequest request=new HttpRequest("xxtx_wc","tencentWebService","selectTencent", params);
		request.setMethod(1);
		request.setUrl(HttpPostManager.HOST_POST);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(b json) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (json != null) {
					Log.i("jsonSuccess", json.toString());
					try {
						int code = json.d("code");
						org.json.a jsonarray = json.e("datas");
						// With code 1 and no datas entries, the listener gets this empty bean
						// rather than null.
						OftencentBean oftencentBean = new OftencentBean();
						// the last entry of the list wins
						if (jsonarray != null && jsonarray.a() > 0) {
							for (int i = 0; i < jsonarray.a(); i++) {
								try {
									// An entry that throws leaves the previously parsed bean in
									// place. For entries [A, bad], A is returned.
									oftencentBean = new OftencentBean(jsonarray.b(i));
								} catch (org.json.JSONException e) {
									e.printStackTrace();
								}
							}

						}
						if (code == 1) {
							listener.getResult(oftencentBean, true);
						} else {
							listener.getResult(null, false);
						}
					} catch (org.json.JSONException e) {
						e.printStackTrace();
					}
				} else {
					listener.getResult(null, false);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String failed) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String message) {
				if (listener != null) {
					listener.getResult(null, false);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}

		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}



	
	
	/**
	 * ismini is set on the caller's bean before sending, so the caller's object is changed. On
	 * success only the first element of the reply is read.
	 */
	@Override
	public Cancelable updateUserPhoto(UserBean bean, boolean showDialog, String minphoto, final IUpdatePhotoLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
		}
		bean.setIsmini(minphoto);
		final HttpRequest request=new HttpRequest("xxtx_reg","userinfoWebService","uploadPhoto",bean);
		request.setMethod(1);
		request.setUrl(HttpPostManager.HOST_POST);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(org.json.a json) {
				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", json.toString());
				
				if (json != null) {
					try {
						b datas = json.b(0);
						// This minphoto is a new local that shadows the method parameter. The
						// parameter was already copied into the bean.
						String photo = null,minphoto = null;
						// photo and miniphoto each stay null unless their check passes, so either
						// can reach the listener as null while the flag is still true.
						if (datas != null){
							if (!datas.j("photo")){
								photo = datas.h("photo");
							}
							if (!datas.j("miniphoto")){
								minphoto = datas.h("miniphoto");
							}
							if (listener != null){
								listener.getResult(photo, minphoto, true);
							}
						} else {
							if (listener != null){
								listener.getResult(null, null, true);
							}
						}
					} catch (org.json.JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String failed) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			// Failure shows the message as a toast, then reports (null, null, false).
			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				if (listener != null){
					listener.getResult(null, null, false);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}

		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}


	/**
	 * Adds a master/apprentice pair under cid with a fixed packet name. Any successful response
	 * counts as true, and the body is only logged.
	 */
	public Cancelable addUserSharing(String master, String apprentice,
			String cid, boolean showDialog,
			final IExcuteResultLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
		}
		PostRequestParams params=new PostRequestParams();
		params.setPacketname("com.ralrimex.wq.message");
		params.setCid(cid);
		params.setMaster(master);
		params.setApprentice(apprentice);
		final HttpRequest request=new HttpRequest("xxtx_wc","userShareNumsWebService","insertUserSharing", params);
		request.setMethod(1);
		request.setUrl(HttpPostManager.HOST_POST);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(org.json.a json) {
				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", json.toString());
				if (listener != null)
					listener.getResult(true);
			}

			@Override
			public void onFailure(Throwable arg0, String failed) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				if (listener != null)
					listener.getResult(false);
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}

		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Sends the user to updateUser. Any successful response reports true, and the body is not
	 * inspected.
	 */
	@Override
	public Cancelable updateUserInfo(UserBean user, boolean showDialog,
			final IExcuteResultLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
		}
		final HttpRequest request=new HttpRequest("xxtx_reg","userinfoWebService","updateUser",user);
		request.setMethod(1);
		request.setUrl(HttpPostManager.HOST_POST);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(org.json.a json) {
				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", json.toString());
				if (listener != null)
					listener.getResult(true);
			}

			@Override
			public void onFailure(Throwable arg0, String failed) {
				resSuccessFailure(context.getString(R.string.http_exception));
				
			}

			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				if (listener != null)
					listener.getResult(false);
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {

			}

		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}



	/**
	 * Only bean is sent. This call, and the customer, depot and member calls below, post to
	 * PostRequest.HOST_POST_IP. The user calls post to HttpPostManager.HOST_POST.
	 */
	@Override
	public Cancelable modifyCustomerInfo(String datas, CustomerBean bean,
			boolean showDialog, final IModifyCustomerInfoListener listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpRequest request=new HttpRequest("xxtx_wc","consumerWebService","updateConsumer",bean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener(){
			@Override
			public void onSuccess(b json) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (json != null) {
					Log.i("jsonSuccess", json.toString());
					try {
						int code = json.d("code");
						// Any code other than 1 reports null.
						if(code == 1){
							org.json.a jsonarray = json.e("datas");
							CustomerBean customerBean = null;
							if (jsonarray != null) {
								try {
									// Only the first element is used. If building the bean throws,
									// the exception is caught and the listener is not called.
									customerBean = new CustomerBean(jsonarray.b(0));
									listener.getResult(customerBean);
								} catch (org.json.JSONException e) {
									e.printStackTrace();
								}
							}else{
								listener.getResult(null);
							}
						}else{
							listener.getResult(null);
						}
					} catch (org.json.JSONException e) {
						e.printStackTrace();
					}
				}else{
					listener.getResult(null);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String failed) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Looks up customers by cid and username. An empty or null reply is reported as null rather
	 * than an empty list.
	 */
	@Override
	public Cancelable qureyCustomerInfoByUsername(String cid, String username,
			boolean showDialog, final ICustomerListener listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams param=new PostRequestParams();
		param.setCid(cid);
		param.setUsername(username);
		final HttpRequest request=new HttpRequest("xxtx_wc","consumerWebService","selectConsumer",param);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener(){

			@Override
			public void onSuccess(org.json.a json) {
				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", json.toString());
				List<CustomerBean> list = new ArrayList<CustomerBean>();
				if (json != null && json.a() > 0) {
					// One try wraps the whole loop, so a bad element stops parsing but keeps what
					// came before. With three elements and the second bad, a list of one is
					// delivered.
					try{
					for(int i=0;i<json.a();i++){
						CustomerBean customerBean = new CustomerBean(json.b(i));
						list.add(customerBean);
					}}catch(org.json.JSONException e){
						e.printStackTrace();
					}
					if (listener != null) {
						listener.getResult(list);
					}
				}else{
					if (listener != null) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String failed) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}	
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Only the first element is read. The listener receives (cid, master value) in that order,
	 * whatever the local is named.
	 */
	public Cancelable queryUserSharing(String username, boolean showDialog,
			final IQueryUserSharingLisetner listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams param=new PostRequestParams();
		param.setUsername(username);
		param.setPacketname("com.ralrimex.wq.message");
		final HttpRequest request=new HttpRequest("xxtx_wc","userShareNumsWebService","selectUserSharing",param);
		request.setMethod(1);
		request.setUrl(HttpPostManager.HOST_POST);
		request.requestJsonArray(new LogicBaseJSONArrayListener(){

			@Override
			public void onSuccess(org.json.a json) {
				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", json.toString());
				if ( json!=null && json.a()>0) {
					try {
						b jsonObject = json.b(0);
						String headProtraitUrl = jsonObject.h("master");
						String cid = jsonObject.h("cid");
						if (listener != null) {
							listener.getResult(cid, headProtraitUrl);
						}
					} catch (org.json.JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (listener != null) {
						listener.getResult(null, null);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String failed) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(null, null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}	
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}



	/**
	 * The dialog is shown unconditionally here. The server's code goes to the listener as is. A
	 * null reply and a transport failure both report 0.
	 */
	@Override
	public Cancelable DeleteWareHouse(String did, String sid, String cid,
			final DeleteWareHouseListener listener) {
		progressDialog = ProgressDialog.show(context, "",
				context.getString(R.string.submit),
				ResourceUtil.getColorById(R.color.font_color_orange));
		PostRequestParams param=new PostRequestParams();
		param.setDid(did);
		param.setSid(sid);
		param.setCid(cid);
		final HttpRequest request=new HttpRequest("xxtx_wc","depotWebService","deleteDepot",param);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		// resSuccessFailure here only toasts and closes the dialog. It never calls the listener.
		request.requestJsonObject(new LogicBaseJSONObjectListener(){

			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				progressDialog.cancel();
			}

			@Override
			public void onSuccess(b json) {
				progressDialog.cancel();
				if (json != null) {
					try {
						int code = json.d("code");
						if (listener != null) {
							listener.getResult(
									code);
						}
					}catch (org.json.JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (listener != null) {
						listener.getResult(
								0);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String failed) {
				if (listener != null) {
					listener.getResult(
							0);
				}
			}

			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {
				
			}	
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}


	/**
	 * Codes in the reply: 0 shows the server message and reports (null, 0). 1 reports the returned
	 * usernames, or null when total is 0 or datas is empty. 2 reports (null, 2). Any other code, a
	 * null reply or a transport failure never reaches the listener.
	 */
	@Override
	public Cancelable UpdateEmplyoeeBatch(boolean isdialogshow,
			List<MemberBean> datas,
			final UpdateEmplyoeeBatchListener listener) {
		if(isdialogshow){
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		List<Object> list=new ArrayList<Object>();
		// Members are copied into a List<Object> for the five-argument HttpRequest constructor. A
		// null datas makes addAll throw before anything is sent.
		list.addAll(datas);
		final HttpRequest request=new HttpRequest("xxtx_wc","enterpriseMemberWebService","updateEnterpriseMember",list,null);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener(){
			@Override
			public void onSuccess(b json) {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				if (json != null) {
					try {
						int code = json.d("code");
						int total=json.d("total");
						String message=json.h("message");
						if(code==0){
							resSuccessFailure(message);
							if (listener != null) {
								listener.getResult(null, code);	
							}
						}else if(code==1){
							// total is checked before datas, so with total 0 any datas entries are
							// ignored.
							if(total==0){
								if (listener != null) {
									listener.getResult(null, code);	
								}
							}else{
								org.json.a jsonarray = json.e("datas");
								if(jsonarray!=null&&jsonarray.a()>0){
									List<String> usernameList=new ArrayList<String>();
									// A lookup that throws inside the loop abandons the whole
									// list, and the listener is not called.
									for(int i=0;i<jsonarray.a();i++){
										String username=jsonarray.b(i).h("username");
										usernameList.add(username);
									}
									if (listener != null) {
										listener.getResult(usernameList, code);	
									}
								}else{
									if (listener != null) {
										listener.getResult(null, code);	
									}
								}
							}
						}else if(code==2){
							if (listener != null) {
								listener.getResult(null, code);	
							}
						}
					}catch (org.json.JSONException e) {
						e.printStackTrace();
					}
				} 
			}
			@Override
			public void onFailure(Throwable arg0, String failed) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}
			@Override
			public void onLoading(long arg0, long arg1, boolean arg2) {
				
			}
			// The toast and dialog cancel happen only when a dialog was requested. Without one, a
			// failure is silent.
			@Override
			public void resSuccessFailure(String message) {
				if(isdialogshow){
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					progressDialog.cancel();
				}
			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}


}
