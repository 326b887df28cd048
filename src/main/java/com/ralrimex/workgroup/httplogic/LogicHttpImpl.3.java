package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.redbag.beans.RedbagGoodsDetailBeans;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.b;
import org.xutils.common.Callback;

/**
 * @ 从消费者访问业务逻辑
 */
public class LogicHttpImpl implements LogicHttp {
	/**
	 * Each call below can show a dialog, posts one request to PostRequest.HOST_POST_IP with
	 * setMethod(1), and returns that request's Cancelable so the caller can abort it.
	 */
	private String serverUrl="http://www.server.example/ConversionServer/post";
	private Context context;
	/**
	 * Holds the dialog of the most recent call that asked for one. Every callback below reaches it
	 * through this field.
	 */
	public ProgressDialog progressDialog;
	private String cachedString;
	

	/**
	 * @param cid 企业ID（cid,corporation_id）
	 * @param showDialog 是否显示提示框
	 * @param listener {@link IInterFace.IQueryWGUserByDepartmentLisenter }
	 * @return http操作句柄
	 */
	@Override
	public Callback.Cancelable QureyAllDepartmentByCid(String cid, final boolean showDialog,
			final IInterFace.IQueryWGUserByDepartmentLisenter listener) {
		
		// A list is built only for a code of 1 with a "datas" entry. Any other code goes to
		// resSuccessFailure as its number text, which is shown and then the listener gets null.
		if(showDialog){
			progressDialog = ProgressDialog.show(context,"",context.getString(R.string.people_waitemsg));
		}
		
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		final HttpRequest request = new HttpRequest("xxtx_wc", "enterpriseOrganizationWebService",
				"selectEnterpriseOrganizationByCid", params);
		
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void onSuccess(b jsonObject) {
				if(showDialog){
					progressDialog.cancel();
				}

				Log.i("jsonSuccess",jsonObject.toString());
				if(jsonObject!=null){
					try {
						int code=jsonObject.d("code");
						if(code==1){
							if(jsonObject.a("datas")!=null){
								org.json.a jArr=jsonObject.e("datas");
								List<DepartmentBean> listDepartBean=new ArrayList<DepartmentBean>();
								for (int i = 0; i < jArr.a(); i++) {
									b jObj=jArr.b(i);
									DepartmentBean departBean=new DepartmentBean(jObj);
									// Entries with an empty eoid are left out, so the list can be
									// shorter than the array, or empty.
									if(!TextUtils.isEmpty(departBean.getEoid())){
										listDepartBean.add(departBean);
									}
								}
								if(listener!=null){
									listener.getResult(listDepartBean);
								}
							}
							else{
								//数据为空
								if(listener!=null){
									// A missing "datas" goes to getFailure, not getResult(null),
									// so the listener can tell "no data" apart from a failed
									// request.
									listener.getFailure(context.getString(R.string.not_datas));
								}
							}
						}
						else{
							// The toast shows only the bare code, e.g. "0", not a readable
							// message.
							resSuccessFailure(String.valueOf(code));
						}
					} catch (JSONException e) {
						e.printStackTrace();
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

			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				if(showDialog){
					progressDialog.cancel();
				}
				if(listener!=null){
					listener.getResult(null);
				}
			}
		});
		// Dialog.cancel() ends in a dismiss, so this listener also runs when the callbacks close
		// the dialog after a response, not only on the back key.
		if(progressDialog!=null){
			progressDialog.setCancelable(true);// 设置可以用取消键或返回来取消该对话框
			// A touch outside the dialog must not abort the request. Only the back key may.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// 取消http请求
					request.getCancelable().cancel();
				}
			});
		}
		// This is the same Cancelable the dismiss listener cancels, so the caller and the dialog
		// both stop the same request.
		return request.getCancelable();
	}

	/**
	 * @param id 留言的ID
	 * @param isFuns 是否从基站留言删除
	 * @param showDialog 是否显示提示框
	 */
	@Override
	public Callback.Cancelable deleteConsumerMemo(String id, boolean isFuns ,final boolean showDialog,final IInterFace.IOkOrFailureLisenter listener) {
		if(showDialog){
			progressDialog=ProgressDialog.show(context,"",context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setId(id);
		
		params.setIsfuns(isFuns?"1":"0");// 0：根据memoid，从企业留言的列表进行操作  1：根据memoid，从基站留言的列表进行操作
		final HttpRequest request = new HttpRequest("xxtx_wc", "consumerMemoWebService",
				"deleteConsumerMemo", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(org.json.a jsonArray) {
				if(showDialog){
					progressDialog.cancel();
				}
				// Success does not read the array. Reaching onSuccess is enough to report true.
				if (listener != null) {
					listener.getResult(true);
				}

			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
				if(showDialog){
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(false);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(false);
				}
				if(showDialog){
					progressDialog.cancel();
				}
			}
		});
		if(progressDialog!=null){
			progressDialog.setCancelable(true);// 设置可以用取消键或返回来取消该对话框
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// 取消http请求
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * @param goodsId 商品ID，为""时返回所有
	 */
	@Override
	public Callback.Cancelable selectRbGoods(String cid, String sid,String goodsId,
			final boolean showDialog, final IInterFace.ISelectRbGoodsLisenter listener) {
		// A null or empty array reaches the listener as null, the same value used for a network
		// failure. Callers cannot tell "no goods" from an error.
		if(showDialog){
			progressDialog=ProgressDialog.show(context,"",context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
		params.setGoodsid(goodsId);
		final HttpRequest request = new HttpRequest("xxtx_wc", "rbGoodsWebService",
				"selectRbGoods", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(org.json.a jsonArray) {
				if(showDialog){
					progressDialog.cancel();
				}

				if (jsonArray != null && jsonArray.a() > 0) {
					List<RedbagGoodsDetailBeans> list = new ArrayList<RedbagGoodsDetailBeans>();
					for (int i = 0; i < jsonArray.a(); i++) {
						// An entry that fails to parse is skipped and the rest are still
						// delivered, so the list may hold fewer beans than the array had.
						try {
							b jsonObject = jsonArray.b(i);
							RedbagGoodsDetailBeans bean = new RedbagGoodsDetailBeans(jsonObject);
							list.add(bean);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (listener != null) {
						listener.getResult(list);
					}
				} else {
					if (listener != null) {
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

			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				if(showDialog){
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(null);
				}
			}
		});
		if(progressDialog!=null){
			progressDialog.setCancelable(true);// 设置可以用取消键或返回来取消该对话框
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// 取消http请求
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}
	
	/**
	 * @param sendphone 发送号码
	 * @param reconsumer 接收用户
	 */
	@Override
	public Callback.Cancelable selectRedBagsBasic(String id, String cid, String rbid,
			String sid,String sendphone,String reconsumer, String batchid,String sdate,String edate, 
			final boolean showDialog,final IInterFace.ISelectRedBagsBasicListener listener) {
		// The result rules are the same as in selectRbGoods: null for an empty array or a failure,
		// otherwise one bean for each entry that parses.
		if(showDialog){
			progressDialog=ProgressDialog.show(context,"",context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setId(id);
		params.setCid(cid);
		params.setRbid(rbid);
		params.setSid(sid);
		params.setSdate(sdate);
		params.setEdate(edate);
		params.setBatchid(batchid);
		params.setSendphone(sendphone);
		params.setReconsumer(reconsumer);
		final HttpRequest request = new HttpRequest("xxtx_wc", "redBagsBasicWebService",
				"selectRedBagsBasic", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(org.json.a jsonArray) {
				if(showDialog){
					progressDialog.cancel();
				}

				if (jsonArray != null && jsonArray.a() > 0) {
					List<RedBagsBasicBean> list = new ArrayList<RedBagsBasicBean>();
					for (int i = 0; i < jsonArray.a(); i++) {
						try {
							b jsonObject = jsonArray.b(i);
							RedBagsBasicBean bean = new RedBagsBasicBean(jsonObject);
							list.add(bean);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (listener != null) {
						listener.getResult(list);
					}
				} else {
					if (listener != null) {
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

			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				if(showDialog){
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(null);
				}
			}
		});
		if(progressDialog!=null){
			progressDialog.setCancelable(true);// 设置可以用取消键或返回来取消该对话框
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// 取消http请求
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * @param sid 基站号
	 * @param name 红包名称
	 * @param goodsId 商品ID
	 */
	@Override
	public Callback.Cancelable deleteRedBagGoods(String cid, String sid, String name,String goodsId,
			final boolean showDialog, final IInterFace.DeleteGoodsListener listener) {
		if(showDialog){
			progressDialog=ProgressDialog.show(context,"",context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setName(name);
		params.setGoodsid(goodsId);
		params.setSid(goodsId);
		params.setCid(cid);
		final HttpRequest request = new HttpRequest("xxtx_wc", "rbGoodsWebService",
				"deleteRbGoods", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void onSuccess(b jsonObject) {
				if(showDialog){
					progressDialog.cancel();
				}
				try {
					// Any code other than 1 reports false. The response gives no reason.
					if(jsonObject.d("code")==1){//删除成功
						listener.getResult(true);
					}else{//删除失败
						listener.getResult(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				// resSuccessFailure in this method only closes the dialog, so the next line is
				// what tells the listener.
				resSuccessFailure(context.getString(R.string.http_exception));
				listener.getResult(false);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void resSuccessFailure(String message) {
				if(showDialog){
					progressDialog.cancel();
				}
			}
		});
		if(progressDialog!=null){
			progressDialog.setCancelable(true);// 设置可以用取消键或返回来取消该对话框
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// 取消http请求
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * @param cid 企业ID
	 * @param bean 商品Bean
	 */
	@Override
	public Callback.Cancelable updateRedBagGoods(String cid, GoodsBean bean,
			final boolean showDialog,
			final IInterFace.IOkOrFailureLisenter listener) {
		// The GoodsBean itself is sent as the request parameters. Any array response counts as
		// success, and no code is checked.
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "",context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpRequest request = new HttpRequest("xxtx_wc",
				"rbGoodsWebService", "updateRbGoods", bean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(org.json.a arg0) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(true);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
				if (showDialog) {
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(false);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(false);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);// 设置可以用取消键或返回来取消该对话框
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// 取消http请求
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * @param cid 企业ID
	 * @param bean 商品Bean
	 */
	@Override
	public Callback.Cancelable addRedBagGoods(String cid, final GoodsBean bean, final boolean showDialog,final IInterFace.IGoodsLisenter listener) {
		
		// Every path except success gives the listener null. That covers a code other than 1, an
		// empty "datas", a parse error or a network failure.
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "",context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		final HttpRequest request = new HttpRequest("xxtx_wc", "rbGoodsWebService",
				"insertRbGoods", bean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void onSuccess(b jsonObject) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if(jsonObject!=null){
					try {
						if(jsonObject.d("code")==1){//添加成功
							org.json.a jsonArray = jsonObject.e("datas");

							// Only the first entry of "datas" is read. With two entries, the
							// second is ignored.
							if (jsonArray.a() > 0) {
								b json = jsonArray
										.b(0);
								GoodsBean goods = new GoodsBean(json);
								listener.getResult(goods);
							} else {
								listener.getResult(null);
							}
						}
						else{//添加失败
							listener.getResult(null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.getResult(null);
					}

				}else{
					listener.getResult(null);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
				listener.getResult(null);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				listener.getResult(null);
				if (showDialog) {
					progressDialog.cancel();
				}
			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);// 设置可以用取消键或返回来取消该对话框
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// 取消http请求
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	@Override
	public Callback.Cancelable updateRbGoods(final GoodsBean bean, final boolean showDialog,
			final IInterFace.IUpdateRbGoodsLisenter listener) {
		if(showDialog){
			progressDialog=ProgressDialog.show(context,"",context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// This uses the same service and method as updateRedBagGoods, but it reads the response as
		// an object and reports true only for code 1.
		final HttpRequest request = new HttpRequest("xxtx_wc", "rbGoodsWebService",
				"updateRbGoods", bean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void onSuccess(b jsonObject) {
				if(showDialog){
					progressDialog.cancel();
				}
				if(jsonObject!=null){
					try {
						if(jsonObject.d("code")==1){
							if (listener != null) {
								listener.getResult(true);
							}
						}
						else{
							if (listener != null) {
								listener.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else{
					if (listener != null) {
						listener.getResult(false);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
				if(showDialog){
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(false);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void resSuccessFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(false);
				}
				if(showDialog){
					progressDialog.cancel();
				}
			}
		});
		if(progressDialog!=null){
			progressDialog.setCancelable(true);// 设置可以用取消键或返回来取消该对话框
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// 取消http请求
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * @param cid 企业ID
	 */
	@Override
	public Callback.Cancelable queryAllGoodsType(String cid, String typeId,String id,
			final boolean showDialog,
			final IInterFace.QueryAllGoodsTypeLisenter listener) {
		
		if(showDialog){
			progressDialog=ProgressDialog.show(context,"",context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setName(typeId);
		params.setId(id);
		final HttpRequest request = new HttpRequest("xxtx_wc", "goodsTypeWebService",
				"selectGoodsType", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(org.json.a jsonArray) {
				if(showDialog){
					progressDialog.cancel();
				}

				// Unlike selectRbGoods, an empty array here gives an empty list. Only a null array
				// gives null.
				if(jsonArray!=null){
					List<GoodsTypeBean> listGoodsBean=new ArrayList<GoodsTypeBean>();
					for (int i = 0; i < jsonArray.a(); i++) {
						try {
							b jsonObject=jsonArray.b(i);
							GoodsTypeBean goodsTypeBean=new GoodsTypeBean(jsonObject);
							listGoodsBean.add(goodsTypeBean);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					listener.getResult(listGoodsBean);
				}
				else{
					listener.getResult(null);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				resSuccessFailure(context.getString(R.string.http_exception));
				// resSuccessFailure in this method only closes the dialog, so this line is the one
				// that tells the listener.
				listener.getResult(null);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void resSuccessFailure(String message) {
				if(showDialog){
					progressDialog.cancel();
				}
			}
		});
		if(progressDialog!=null){
			progressDialog.setCancelable(true);// 设置可以用取消键或返回来取消该对话框
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// 取消http请求
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

}
