package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.message.bean.Festival;
import com.ralrimex.workgroup.baselibrary.message.phrase.SmsLibsTypeBean;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Each method posts one request, turns the JSON reply into beans or a flag, and reports it through
 * the listener. The returned Cancelable lets the caller abort the request.
 */
public class LogicHttpImpl implements LogicHttp {
	/**
	 * Shared by every call. Each call with showDialog replaces it, so it always holds the dialog
	 * from the most recent call that showed one.
	 */
	public ProgressDialog progressDialog;
	private String tag;
	private String conversionUrl = "http://www.server.example/ConversionServer/post";
	private Context context;

	@Override
	public Callback.Cancelable QueryStoreAllUser(String cid,String eoid, final boolean showDialog,
			final IInterFace.IQueryMemberBeanLisenter listener) {
		// The dialog is created before the request is sent, so the block that binds it to this
		// request further down can find it.
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),ResourceUtil.getColorById( R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setEoid(eoid);
		HttpRequest request = new HttpRequest("xxtx_wc", "enterpriseMemberWebService", "selectEnterpriseMemberByEoid", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String failure) {
				Toast.makeText(context, failure, Toast.LENGTH_LONG).show();
				if (listener != null)
					listener.getResult(null);
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", result.toString());
				List<MemberBean> list = new ArrayList<MemberBean>();
				// When the reply is null or empty, this method reports an empty list, while the
				// other list queries report null.
				if (result != null  && result.length() > 0) {
					try {
						for (int i = 0; i < result.length(); i++) {
							MemberBean bean= new MemberBean(result.b(i));
							// A member with no name shows its username instead.
							if(TextUtils.isEmpty(bean.getName())){
								bean.setName(bean.getUsername());
							} 
							list.add(bean);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (listener != null)
						listener.getResult(list);
				} else {
					if (listener != null)
						listener.getResult(new ArrayList<MemberBean>());
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
			}

			@Override
			public void onFailure(Throwable ex, String failure) {
				// The user only ever sees the generic http_exception text. Neither the exception
				// message nor the failure string is displayed.
				String message = ex.getMessage();
				resSuccessFailure(ResourceUtil.getStringById(R.string.http_exception));

			}
		});
		// Back press can cancel the dialog, but a touch outside cannot. Any dismissal cancels this
		// request. Cancelling the dialog from the callbacks also fires the listener, which then
		// cancels a request that has already answered.
		if(progressDialog!=null){

			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();
				}
			});
		}
		// This is the same handle the dismiss listener cancels.
		return request.getCancelable();

	}

	@Override
	public Callback.Cancelable QueryFesival(final IInterFace.IGetFestvalLisenter listener) {
		PostRequestParams params = new PostRequestParams();
		HttpRequest request = new HttpRequest("xxtx_wc", "shortMessageWebService", "queryFestivalName", params);
		request.setMethod(1);
		// This call and QueryAllSmslibsType post to HttpPostManager.HOST_POST. The other methods
		// use PostRequest.HOST_POST_IP.
		request.setUrl(HttpPostManager.HOST_POST);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String failure) {
				Toast.makeText(context, failure, Toast.LENGTH_LONG).show();
				if (listener != null)
					listener.getResult(null);
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (result != null) {
					try {
						if (result.length() > 0) {
							List<Festival> list = new ArrayList<Festival>();
							for (int i = 0; i < result.length(); i++) {
								list.add(new Festival(result.b(i)));
							}
							if (listener != null)
								listener.getResult(list);
						} else {
							if (listener != null)
								listener.getResult(null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (listener != null)
						listener.getResult(null);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
			}

			@Override
			public void onFailure(Throwable ex, String failure) {
				resSuccessFailure(context.getString(R.string.http_exception));

			}
		});
		if(progressDialog!=null){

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

	@Override
	public Callback.Cancelable QueryAllSmslibsType(final IInterFace.IGetAllSmsLibsTypeLisenter listener) {
		PostRequestParams params = new PostRequestParams();
		HttpRequest request = new HttpRequest("xxtx_wc", "shortMessageWebService", "queryFestivalType", params);
		request.setMethod(1);
		request.setUrl(HttpPostManager.HOST_POST);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String failure) {
				Toast.makeText(context, failure, Toast.LENGTH_LONG).show();
				if (listener != null)
					listener.getResult(null);
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (result != null) {
					try {
						if (result.length() > 0) {
							// The raw array is cached before parsing and only when non-empty. A
							// later parse error still leaves it cached, and an empty reply keeps
							// the old entry.
							ACache.get(context,"smslibs").put("libsarray",result);
							List<SmsLibsTypeBean> list = new ArrayList<SmsLibsTypeBean>();
							for (int i = 0; i < result.length(); i++) {
								list.add(new SmsLibsTypeBean(result.b(i)));
							}
							if (listener != null)
								listener.getResult(list);
						} else {
							if (listener != null)
								listener.getResult(null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (listener != null)
						listener.getResult(null);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
			}

			@Override
			public void onFailure(Throwable ex, String failure) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}
		});
		if(progressDialog!=null){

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

	@Override
	public Callback.Cancelable selectWechatFuns(String cid, String sid, String username, String member,String openid, final boolean showDialog, final IInterFace.IGetWechatFunsLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),ResourceUtil.getColorById( R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setUsername(username);
		params.setMember(member);
		params.setOpenid(openid);
		HttpRequest request = new HttpRequest("xxtx_wc", "weChatFunsWebService", "selectWeChatFunsConsumer", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String failure) {
				Toast.makeText(context, failure, Toast.LENGTH_LONG).show();
				if (listener != null)
					listener.getResult(null);
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", result.toString());
				List<WechatFunsBeans> list = new ArrayList<WechatFunsBeans>();
				if (result != null && result.length() > 0) {
					try {
						for (int i = 0; i < result.length(); i++) {
							list.add(new WechatFunsBeans(result.b(i)));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (listener != null)
						listener.getResult(list);
				} else {
					if (listener != null)
						listener.getResult(null);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
			}

			@Override
			public void onFailure(Throwable ex, String failure) {
				resSuccessFailure(context.getString(R.string.http_exception));

			}
		});
		if(progressDialog!=null){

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

	@Override
	public Callback.Cancelable selectConsumerMemo(String cid, String sid, String consumer, final boolean showDialog,final IInterFace.ISelectConsumerMemoLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),ResourceUtil.getColorById( R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setConsumer(consumer);
		HttpRequest request = new HttpRequest("xxtx_wc", "consumerMemoWebService", "selectConsumerMemo", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void resSuccessFailure(String failure) {
				Toast.makeText(context, failure, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
				if (listener != null)
					listener.getResult(null);
			}

			@Override
			public void onSuccess(JSONArray result) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (result != null && result.length() > 0) {
					List<ConsumerMemoBean> list = new ArrayList<ConsumerMemoBean>();
					// The try sits inside the loop, so a bad element is skipped and the rest are
					// still returned. For example, if element 2 of 5 fails, the list holds 4.
					for (int i = 0; i < result.length(); i++) {
						try {
							list.add(new ConsumerMemoBean(result.b(i)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (listener != null)
						listener.getResult(list);
				} else {
					if (listener != null)
						listener.getResult(null);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
			}

			@Override
			public void onFailure(Throwable ex, String failure) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}
		});
		if(progressDialog!=null){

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
	@Override
	public Callback.Cancelable dismissEnterpriseMember(String username,String cid,final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),ResourceUtil.getColorById( R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setUsername(username);
		HttpRequest request = new HttpRequest("xxtx_wc", "enterpriseMemberWebService", "dismissEnterpriseMember", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String failure) {
				Toast.makeText(context, failure, Toast.LENGTH_LONG).show();
				if (listener != null)
					listener.getResult(false);
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONObject result) {
				// Only a reply whose code is 1 counts as success. Any other code gives false. A
				// reply without an int code throws, and the listener is not called.
				if (showDialog) {
					progressDialog.cancel();
				}
				if (result != null) {
					Log.i("jsonSuccess", result.toString());
					try {
						// Unlike the failure path, this path calls the listener without a null
						// check, so callers must pass a listener.
						if(result.getInt("code")==1){
							listener.getResult(true);
						}else{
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
			public void onLoading(long total, long current, boolean isDownloading) {
			}

			@Override
			public void onFailure(Throwable ex, String failure) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}
		});
		if(progressDialog!=null){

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
	@Override
	public Callback.Cancelable deleteUser(String cid,String shopid, String username, final IInterFace.IDeleteDepartmentUserLisenter listener) {
		// This overload always shows a dialog, using a different message and no colour argument.
		progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setEoid(shopid);
		params.setUsername(username);
		HttpRequest request = new HttpRequest("xxtx_wc", "enterpriseMemberWebService", "deleteEnterpriseMember", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String failure) {
				Toast.makeText(context, failure, Toast.LENGTH_LONG).show();
				progressDialog.cancel();
			}

			@Override
			public void onSuccess(JSONObject result) {
				progressDialog.cancel();
				if (result != null) {
					Log.i("jsonSuccess", result.toString());
					try {
						// The server's code and message are passed through unchanged. A missing
						// code or message throws, and the listener is not called.
						int code=result.getInt("code");
						String msg=result.h("message");
						listener.getResult(code,msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A null reply is reported as code 0 with the generic http_exception text.
					listener.getResult(0,context.getString(R.string.http_exception));
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
			}

			@Override
			public void onFailure(Throwable ex, String failure) {
				resSuccessFailure(context.getString(R.string.http_exception));

			}
		});
		if(progressDialog!=null){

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

	@Override
	public Callback.Cancelable deleteUser(String username,String shopid,String cid, final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),ResourceUtil.getColorById( R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		// shopid is sent as the eoid field, the same as in the other deleteUser overload.
		params.setEoid(shopid);
		params.setUsername(username);
		params.setCid(cid);
		HttpRequest request = new HttpRequest("xxtx_wc", "enterpriseMemberWebService", "deleteEnterpriseMember", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String failure) {
				Toast.makeText(context, failure, Toast.LENGTH_LONG).show();
				if (listener != null)
					listener.getResult(false);
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONObject result) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (result != null) {
					Log.i("jsonSuccess", result.toString());
					try {
						// Only code 1 counts as success. A reply without an int code throws, and
						// the listener is not called.
						if(result.getInt("code")==1){
							listener.getResult(true);
						}else{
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
			public void onLoading(long total, long current, boolean isDownloading) {
			}

			@Override
			public void onFailure(Throwable ex, String failure) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}
		});
		if(progressDialog!=null){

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

	@Override
	public Callback.Cancelable insertWechatFunsAndMember(String cid, String sid, String member,String openid, String duty, final boolean showDialog, final IInterFace.IOkOrFailureLisenter listener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),ResourceUtil.getColorById( R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setMember(member);
		params.setCid(cid);
		params.setSid(sid);
		params.setDuty(duty);
		params.setOpenid(openid);
		HttpRequest request = new HttpRequest("xxtx_wc", "weChatFunsAndMemberWebService", "insertWeChatFunsAndMember", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void resSuccessFailure(String failure) {
				Toast.makeText(context, failure, Toast.LENGTH_LONG).show();
				if (listener != null)
					listener.getResult(false);
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONObject result) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (result != null) {
					Log.i("jsonSuccess", result.toString());
					try {
						// Only code 1 counts as success. A reply without an int code throws, and
						// the listener is not called.
						if(result.getInt("code")==1){
							listener.getResult(true);
						}else{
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
			public void onLoading(long total, long current, boolean isDownloading) {
			}

			@Override
			public void onFailure(Throwable ex, String failure) {
				resSuccessFailure(context.getString(R.string.http_exception));

			}
		});
		if(progressDialog!=null){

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
