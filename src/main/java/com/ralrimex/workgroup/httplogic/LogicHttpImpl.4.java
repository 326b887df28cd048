package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseRequest;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Each call builds one request, optionally shows a progress dialog, wires the callbacks and
 * returns the request's cancelable handle. All calls share the single progressDialog field, so a
 * call that shows a dialog replaces the reference held for any earlier call.
 */
public class LogicHttpImpl implements LogicHttp{
	private Context context;
	private String serverUrl = "http://server.example/ConversionServer/post";
	public ProgressDialog progressDialog;
	private String cachedString;
	/**
	 * 查询商品信息
	 */
	@Override
	public Callback.Cancelable selectRbGoods(final String cid, String sid,
			final String goodsId, final String name,final String typeId,final String enabled, final boolean showDialog,
			final IInterFace.QueryGoodsLisenter listener) {
		// The dialog is created before the request so that it is already present when the dismiss
		// listener is attached below.
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setGoodsid(goodsId);
		params.setName(name);
		params.setTypeid(typeId);
		params.setEnabled(enabled);
		final LogicBaseRequest request = new LogicBaseRequest(
				"xxtx_wc", "rbGoodsWebService","selectRbGoods", params);
		request.setRequestType(1);
		request.setHost(PostRequest.HOST_POST_IP);
		request.setListener(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String json) {
				// Failures show a toast here but do not notify the listener; onFailure notifies it
				// separately.
				Toast.makeText(context, json, Toast.LENGTH_LONG)
						.show();
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONObject JSON) {
				if (showDialog) {
					progressDialog.cancel();
				}
				try {
					// A JSONException from these reads, or from any item in the loop, skips every
					// callback, so the listener is never called for a malformed body.
					int code = JSON.d("code");
					int total = JSON.d("total");
					if(code == 1){
						// A total of zero reports null rather than an empty list. A negative total
						// falls through both branches and reports nothing at all.
						if(total == 0){
							listener.getResult(null);
						}else if(total > 0){
							JSONArray datas = JSON.e("datas");
							List<GoodsBean> beans = new ArrayList<GoodsBean>();
							// Each array item becomes one GoodsBean, in server order. For a total
							// of 3 with 3 items, the listener gets a list of 3.
							for(int i=0;i<datas.length();i++){
								JSONObject json = datas.b(i);
							    GoodsBean bean = new GoodsBean(json);
							    beans.add(bean);
							}
							listener.getResult(beans);
						}
					}else{
						//请求失败
						listener.getResult(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// The toast comes first, then the listener gets null, matching the other
				// empty-result paths.
				resSuccessFailure(context.getString(R.string.http_exception));
				listener.getResult(null);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
		});
		
		// This acts on whatever dialog the shared field holds. When showDialog is false, that is
		// the dialog left from the last call that showed one.
		if (progressDialog != null) {
			// The back key may close the dialog, but touches outside it may not. Any dismissal,
			// including the cancel() calls in the callbacks, goes through the listener below and
			// cancels the request.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Closing the dialog aborts the request, so a user who backs out gets no later
					// callback through the success path.
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}
	/**
	 * 添加客戶来源
	 */
	@Override
	public Callback.Cancelable insertConsumerSource(String cid, String name,
			boolean showDialog, final IInterFace.IRessultObjectListener loginResultListener) {
		// This call uses the two-argument show without a colour, unlike the other methods.
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.people_waitemsg));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setName(name);
		final LogicBaseRequest request = new LogicBaseRequest(
				"xxtx_wc", "consumerSourceWebService","insertConsumerSource", params);
		request.setRequestType(1);
		request.setHost(PostRequest.HOST_POST_IP);
		request.setListener(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String json) {
				Toast.makeText(context, json, Toast.LENGTH_LONG)
						.show();
				if (showDialog) {
					progressDialog.cancel();
				}

			}

			@Override
			public void onSuccess(JSONObject JSON) {
				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess",""+JSON);
				// A null body is ignored: no toast and no listener call.
				if (JSON != null) {
					try {
					    int code = JSON.d("code");
					    String msg = JSON.h("message");
                        if(code == 1){
                        	//获取到数据  返回true
                        	Object datas = JSON.a("datas");
                        	// Success needs both code 1 and a non-null datas value. Only then does
                        	// the listener get true, and it never gets false from this method.
                        	if(datas!=null){
                        		if(loginResultListener!=null){
                        			loginResultListener.getResult(true);
                        		}
                        	}else{
                        		Toast.makeText(context, context.getString(R.string.not_datas), Toast.LENGTH_LONG).show();
                        	}
                       }else{
                    	  //未获取到数据  提示
                    	  resSuccessFailure(msg);          		
                        }
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
		    }
			@Override
			public void onFailure(Throwable e, String error) {
				// A transport failure only shows a toast here, since this resSuccessFailure does
				// not touch the listener.
				resSuccessFailure(context
						.getString(R.string.http_exception));
				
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
	 * 添加顾客级别
	 */
	@Override
	public Callback.Cancelable addCustomerLevel(String cid, String name, String creator,
			String consumerTypeId,String sid, boolean showDialog,
			final IInterFace.IOkOrFailureLisenter loginResultListener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setName(name);
		params.setCreator(creator);
		params.setTypeid(consumerTypeId);
		params.setSid(sid);
		final LogicBaseRequest request = new LogicBaseRequest(
				"xxtx_wc", "consumerLevelWebService","insertConsumerLevel", params);
		request.setRequestType(1);
		request.setHost(PostRequest.HOST_POST_IP);
		request.setListener(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String json) {
				Toast.makeText(context, json, Toast.LENGTH_LONG)
						.show();
				
				// This resSuccessFailure reports false, so transport failures reach the listener
				// as false through onFailure.
				if(loginResultListener!=null){
					loginResultListener.getResult(false);
				}
				
				if (showDialog) {
					progressDialog.cancel();
				}

			}

			@Override
			public void onSuccess(JSONObject JSON) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (JSON != null) {
					Log.i("jsonSuccess",""+JSON.toString());
					try {
					    int code = JSON.d("code");
                        // A non-1 code reports false without a toast; only transport failures show
                        // one.
                        if(code == 1){
                        	//添加成功
                        	loginResultListener.getResult(true);
                       }else{
                    	  //添加失败 返回false              		
                    	  loginResultListener.getResult(false);
                        }
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}else{
					// A null body counts as failure.
					loginResultListener.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable e, String error) {
				resSuccessFailure(context
						.getString(R.string.http_exception));
				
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
	 * 添加顾客分组
	 */
	@Override
	public Callback.Cancelable addCustomerType(String cid, String name, String creator,
			boolean showDialog, final IInterFace.IOkOrFailureLisenter loginResultListener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setName(name);
		params.setCreator(creator);
		final LogicBaseRequest request = new LogicBaseRequest(
				"xxtx_wc", "consumerTypeWebService","insertConsumerType", params);
		request.setRequestType(1);
		request.setHost(PostRequest.HOST_POST_IP);
		request.setListener(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String json) {
				Toast.makeText(context, json, Toast.LENGTH_LONG)
						.show();
				
				// Same contract as addCustomerLevel: true only for code 1; false for any other
				// code, a null body or a transport failure.
				if(loginResultListener!=null){
					loginResultListener.getResult(false);
				}
				
				if (showDialog) {
					progressDialog.cancel();
				}

			}

			@Override
			public void onSuccess(JSONObject JSON) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (JSON != null) {
					Log.i("jsonSuccess",""+JSON.toString());
					try {
					    int code = JSON.d("code");
                        if(code == 1){
                        	//添加成功
                        	loginResultListener.getResult(true);
                       }else{
                    	  //添加失败 返回false              		
                    	  loginResultListener.getResult(false);
                    	  
                        }
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}else{
					loginResultListener.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable e, String error) {
				resSuccessFailure(context
						.getString(R.string.http_exception));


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
	 * 获取顾客分组
	 */
	@Override
	public Callback.Cancelable selectConsumerTypeCascade(String cid,
			boolean showDialog, final IInterFace.ICustomerGroupListener loginResultListener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		final LogicBaseRequest request = new LogicBaseRequest(
				"xxtx_wc", "consumerTypeWebService","selectConsumerTypeCascade", params);
		request.setRequestType(1);
		request.setHost(PostRequest.HOST_POST_IP);
		request.setListener(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String json) {
				Toast.makeText(context, json, Toast.LENGTH_LONG)
						.show();
				
				if(loginResultListener!=null){
					loginResultListener.getResult(null);
				}
				
				if (showDialog) {
					progressDialog.cancel();
				}

			}

			@Override
			public void onSuccess(JSONArray JSON) {
				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess",""+JSON);
				List< CustomerTypeBean> beans = new ArrayList<CustomerTypeBean>();
							// A null or empty array gives an empty list, not null, unlike the
							// store and customer queries below.
							if (JSON!=null&&JSON.length()>0) {
								// The try covers the whole loop, so one bad item ends parsing
								// there. If the third of five items throws, the listener still
								// receives the first two.
								try {
							for(int i=0;i<JSON.length();i++){
								JSONObject item = JSON.b(i);
								CustomerTypeBean bean = new CustomerTypeBean(item);
								beans.add(bean);
							}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							
							// The listener is called after the try, so it runs even when parsing
							// stopped early.
							if(loginResultListener!=null){
								loginResultListener.getResult(beans);
							}
				} else{
					if(loginResultListener!=null){
						loginResultListener.getResult(beans);
					}
				}
			}

			@Override
			public void onFailure(Throwable e, String error) {
				resSuccessFailure(context
						.getString(R.string.http_exception));
			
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
	 * 添加客户信息
	 */
	@Override
	public Callback.Cancelable addCustomerInfo(String cid, CustomerBean bean,
			boolean showDialog, final IInterFace.IModifyCustomerInfoListener loginResultListener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// The CustomerBean itself is the request payload, so the fields sent are those the bean
		// carries; cid is not added.
		final LogicBaseRequest request = new LogicBaseRequest(
				"xxtx_wc", "consumerWebService","insertConsumer", bean);
		request.setRequestType(1);
		request.setHost(PostRequest.HOST_POST_IP);
		request.setListener(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String json) {
				Toast.makeText(context, json, Toast.LENGTH_LONG)
						.show();
				
				if(loginResultListener!=null){
					loginResultListener.getResult(null);
				}
				
				if (showDialog) {
					progressDialog.cancel();
				}

			}

			@Override
			public void onSuccess(JSONObject JSON) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (JSON != null) {
					Log.i("jsonSuccess",""+JSON.toString());
					try {
					    int code = JSON.d("code");
                        if(code == 1){
                        	//添加成功
                        	JSONObject item = JSON.e("datas").b(0);
                        	CustomerBean bean = new CustomerBean(item);
                        	loginResultListener.getResult(bean);
                       }else{
                    	  //添加失败 提示并返回null              		
                    	  resSuccessFailure(JSON.h("message"));
                    	  loginResultListener.getResult(null);
                    	  
                        }
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
				else{
					// A null body reports null without a toast.
					loginResultListener.getResult(null);
				}
			}

			@Override
			public void onFailure(Throwable e, String error) {
				resSuccessFailure(context
						.getString(R.string.http_exception));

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
	 * 获取所有下级门店
	 */
	@Override
	public Callback.Cancelable queryStoreSubordinate(String cid,
			String sid,String username, boolean showDialog,
			final IInterFace.QueryStoresListener loginResultListener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setUsername(username);
		final LogicBaseRequest request = new LogicBaseRequest(
				"xxtx_wc", "storeWebService","selectStoreSubordinate", params);
		request.setRequestType(1);
		request.setHost(PostRequest.HOST_POST_IP);
		request.setListener(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String json) {
				Toast.makeText(context, json, Toast.LENGTH_LONG)
						.show();
				
				if(loginResultListener!=null){
					loginResultListener.getResult(null);
				}
				
				if (showDialog) {
					progressDialog.cancel();
				}

			}

			@Override
			public void onSuccess(JSONArray JSON) {
				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess",""+JSON);
				List< StoreBean> beans = new ArrayList<StoreBean>();
							// A null or empty array reports null here, while a partly parsed array
							// still reports the items read before the exception.
							if (JSON!=null&&JSON.length()>0) {
								try {
							for(int i=0;i<JSON.length();i++){
								JSONObject item = JSON.b(i);
								StoreBean bean = new StoreBean(item);
								beans.add(bean);
							}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							
							if(loginResultListener!=null){
								loginResultListener.getResult(beans);
							}
				} else{
					if(loginResultListener!=null){
						loginResultListener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable e, String error) {
				resSuccessFailure(context
						.getString(R.string.http_exception));

				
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
	 * 获取上级门店
	 */
	@Override
	public Callback.Cancelable queryStoreSuperior(String cid, String sid,String username,
			boolean showDialog, final IInterFace.QueryStoresListener loginResultListener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setUsername(username);
		final LogicBaseRequest request = new LogicBaseRequest(
				"xxtx_wc", "storeWebService","selectStoresSuperior", params);
		request.setRequestType(1);
		request.setHost(PostRequest.HOST_POST_IP);
		request.setListener(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String json) {
				Toast.makeText(context, json, Toast.LENGTH_LONG)
						.show();
				
				if(loginResultListener!=null){
					loginResultListener.getResult(null);
				}
				
				if (showDialog) {
					progressDialog.cancel();
				}

			}

			@Override
			public void onSuccess(JSONArray JSON) {
				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess",""+JSON);
				List< StoreBean> beans = new ArrayList<StoreBean>();
							// Same handling as queryStoreSubordinate: null for an empty or null
							// array, a possibly partial list otherwise.
							if (JSON!=null&&JSON.length()>0) {
								try {
							for(int i=0;i<JSON.length();i++){
								JSONObject item = JSON.b(i);
								StoreBean bean = new StoreBean(item);
								beans.add(bean);
							}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							
							if(loginResultListener!=null){
								loginResultListener.getResult(beans);
							}
				} else{
					if(loginResultListener!=null){
						loginResultListener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable e, String error) {
				resSuccessFailure(context
						.getString(R.string.http_exception));

				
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
	 *获取所有客户信息
	 */
	@Override
	public Callback.Cancelable selectConsumerByCid(String cid, boolean showDialog,
			final IInterFace.ICustomerListener loginResultListener) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		final LogicBaseRequest request = new LogicBaseRequest(
				"xxtx_wc", "consumerWebService","selectConsumerByCid", params);
		request.setRequestType(1);
		request.setHost(PostRequest.HOST_POST_IP);
		request.setListener(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String json) {
				Toast.makeText(context, json, Toast.LENGTH_LONG)
						.show();
				
				if(loginResultListener!=null){
					loginResultListener.getResult(null);
				}
				
				if (showDialog) {
					progressDialog.cancel();
				}

			}

			@Override
			public void onSuccess(JSONArray JSON) {
				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess",""+JSON);
				List<CustomerBean> beans = new ArrayList<CustomerBean>();
							// Same contract as the store queries: null when the array is null or
							// empty, otherwise every item parsed before any JSONException.
							if (JSON!=null&&JSON.length()>0) {
								try {
							for(int i=0;i<JSON.length();i++){
								JSONObject item = JSON.b(i);
								CustomerBean bean = new CustomerBean(item);
								beans.add(bean);
							}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							
							if(loginResultListener!=null){
								loginResultListener.getResult(beans);
							}
				} else{
					if(loginResultListener!=null){
						loginResultListener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable e, String error) {
				// Through resSuccessFailure this shows a toast, passes null to the listener and
				// closes the dialog, in that order.
				resSuccessFailure(context
						.getString(R.string.http_exception));


				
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
