package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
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
 * Implements LogicHttp by sending each call to PostRequest.HOST_POST_IP and returning the
 * request's Cancelable so the caller can abort it. When showProgress is true, each method shows a
 * new dialog and stores it in the shared progressDialog field, replacing whatever dialog was there
 * before.
 */
public class LogicHttpImpl implements LogicHttp {
	private Context context;
	private String serverUrl = "http://www.server.example/ConversionServer/post";
	private String cachedString;
	public ProgressDialog progressDialog;

	/**
	 * Submits a custom entry built from sid, cid, describes and ideacode. Any array response
	 * counts as success; its contents are not inspected.
	 */
	@Override
	public Callback.Cancelable insertCustom(final String sid, final String cid, final String describes, final String ideacode, final String reserved, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
		if(showProgress){
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams postRequestParams = new PostRequestParams();
		postRequestParams.setSid(sid);
		postRequestParams.setCid(cid);
		postRequestParams.setDescribes(describes);
		postRequestParams.setIdeacode(ideacode);
		HttpRequest request = new HttpRequest("xxtx_wc", "customWebService", "insertCustom", postRequestParams);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg,Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showProgress) {
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(true);
				}
			}

			@Override
			public void onFailure(Throwable ex, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
				if (showProgress) {
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(false);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
		});
		// Dismissing the dialog cancels the request, so closing it with the back key aborts the
		// call. Touches outside are ignored so a stray tap cannot abort it. The callbacks close
		// the dialog with cancel(), which also dismisses it, so this listener runs after every
		// completed request too.
		if(progressDialog != null){
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();
				}
			});
		}
		// The dialog's dismiss listener cancels this same Cancelable.
		return request.getCancelable();
	}

	/**
	 * Submits the whole list of function details in one request. The listener gets true only when
	 * the response carries a code of 1.
	 */
	@Override
	public Callback.Cancelable insertGoodFunctiondetails(final List<GoodsFunctionDetailsBean> detailsList, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
		if(showProgress){
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// Copies the beans into a List<Object> in the same order. A null detailsList throws here,
		// after the dialog is already showing and before any request is sent.
		List<Object> objects = new ArrayList<Object>();
		objects.addAll(detailsList);
		HttpRequest request = new HttpRequest("xxtx_wc", "goodsWebService", "insertGoodFunctiondetails", objects, null);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg,Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (showProgress) {
					progressDialog.cancel();
				}
				if (jsonObject != null) {
					try {
						// Only a code of 1 reports true.
						if (jsonObject.d("code") == 1 && listener != null) {
							listener.getResult(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					if (listener != null) {
						listener.getResult(false);
					}
				}
			}

			@Override
			public void onFailure(Throwable ex, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
				listener.getResult(false);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
		});
		if(progressDialog != null){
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
	 * Inserts one goods record. The listener receives the stored record as the server returns it,
	 * or null on every other outcome.
	 */
	@Override
	public Callback.Cancelable addGoods(final String cid, final GoodsBean goodsBean, final boolean showProgress, final IInterFace.IGoodsLisenter listener) {
		if(showProgress){
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		HttpRequest request = new HttpRequest("xxtx_wc", "goodsWebService", "insertGoods", goodsBean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg,Toast.LENGTH_LONG).show();
				listener.getResult(null);
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (showProgress) {
					progressDialog.cancel();
				}
				if (jsonObject != null) {
					try {
						// A code of 1 alone is not enough; the record comes from the first element
						// of datas, and an empty datas gives null.
						if (jsonObject.d("code") == 1) {
							JSONArray datas = jsonObject.e("datas");
							if (datas.length() > 0) {
								// Any further elements in datas are ignored.
								JSONObject first = datas.b(0);
								GoodsBean addedGoods = new GoodsBean(first);
								listener.getResult(addedGoods);
							}else {
								listener.getResult(null);
							}
						}else {
							listener.getResult(null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.getResult(null);
					}
				}else {
					listener.getResult(null);
				}
			}

			@Override
			public void onFailure(Throwable ex, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
				listener.getResult(null);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
		});
		if(progressDialog != null){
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
	 * Binds a public account using the company and contact fields. The listener gets true for a
	 * code of 1 and false otherwise.
	 */
	@Override
	public Callback.Cancelable bindingWechatPubNo(final String cid, final String sid, final String boss, final String name, final String number, final String companyName, final String shortProgram, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
		if(showProgress){
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams postRequestParams = new PostRequestParams();
		postRequestParams.setCid(cid);
		postRequestParams.setSid(sid);
		postRequestParams.setBoss(boss);
		postRequestParams.setNumber(number);
		postRequestParams.setName(name);
		postRequestParams.setCompanyname(companyName);
		postRequestParams.setShortprogram(shortProgram);
		HttpRequest request = new HttpRequest("xxtx_wc", "weChatPubNoWebService", "bindingWeChatPubNo", postRequestParams);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg,Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (showProgress) {
					progressDialog.cancel();
				}
				if (jsonObject != null) {
					// Logs the raw response before it is inspected.
					Log.i("jsonSuccess", jsonObject.toString());
					try {
						if (jsonObject.d("code") == 1) {
							listener.getResult(true);
						}else {
							String message = jsonObject.h("message");
							Toast.makeText(context, message,Toast.LENGTH_LONG).show();
							listener.getResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					listener.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable ex, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
		});
		if(progressDialog != null){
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
	 * Sends the whole bean as the update. Any array response counts as success.
	 */
	@Override
	public Callback.Cancelable updateCardItem(final CardItemBean cardItemBean,final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
		if(showProgress){
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		HttpRequest request = new HttpRequest("xxtx_wc", "cardItemWebService", "updateCardItem", cardItemBean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg,Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showProgress) {
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(true);
				}
			}

			@Override
			public void onFailure(Throwable ex, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
				if (showProgress) {
					progressDialog.cancel();
				}
				if (listener != null) {
					listener.getResult(false);
				}
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
		});
		if(progressDialog != null){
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
	 * Searches card items by any of the given fields and hands the matches to the listener.
	 */
	@Override
	public Callback.Cancelable selectAllCardItem(final String ctid, final String sid,final String cid, final String name, final boolean isWechat,final boolean showProgress,final IInterFace.IGetCardItemListBeanLisenter lisenter) {
		if(showProgress){
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams postRequestParams = new PostRequestParams();
		postRequestParams.setCid(cid);
		// The flag travels as the string "1" or "0", not as a boolean.
		postRequestParams.setIswechat(isWechat?"1":"0");
		postRequestParams.setName(name);
		postRequestParams.setCtid(ctid);
		postRequestParams.setSid(sid);
		HttpRequest request = new HttpRequest("xxtx_wc", "cardItemWebService", "selectCardItemByAny", postRequestParams);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg,Toast.LENGTH_LONG).show();
				if (lisenter != null) {
					lisenter.getResult(null);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showProgress) {
					progressDialog.cancel();
				}
				// A null or empty response gives null, not an empty list. Entries that fail to
				// parse are skipped, so the list can be shorter than the response; for example, 5
				// entries with 1 bad one give 4 beans.
				if (jsonArray != null && jsonArray.length() > 0) {
					List<CardItemBean> cardItemBeans = new ArrayList<CardItemBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							cardItemBeans.add(new CardItemBean(jsonArray.b(i)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					if (lisenter != null) {
						lisenter.getResult(cardItemBeans);
					}
				}else {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
				}
				
			}

			@Override
			public void onFailure(Throwable ex, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
		});
		if(progressDialog != null){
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
	 * Sends the whole bean as the update. Any array response counts as success.
	 */
	@Override
	public Callback.Cancelable updateGoods(final String cid ,final GoodsBean goodsBean,final boolean showProgress,final IInterFace.IOkOrFailureLisenter lisenter) {
		if(showProgress){
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		HttpRequest request = new HttpRequest("xxtx_wc", "goodsWebService", "updateGoods", goodsBean);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg,Toast.LENGTH_LONG).show();
				if (lisenter != null) {
					lisenter.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showProgress) {
					progressDialog.cancel();
				}
				if (lisenter != null) {
					lisenter.getResult(true);
				}
			}

			@Override
			public void onFailure(Throwable ex, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
				if (showProgress) {
					progressDialog.cancel();
				}
				if (lisenter != null) {
					lisenter.getResult(false);
				}
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
		});
		if(progressDialog != null){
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
	 * Queries goods for one store within the sdate to edate range. The range strings are passed
	 * through without being checked.
	 */
	@Override
	public Callback.Cancelable QueryGoodsInventory(final String cid, final String sid,String sdate, String edate, final boolean showProgress,
			final IInterFace.IQueryGoodsInventoryLisener lisener) {
		
		if(showProgress){
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams postRequestParams = new PostRequestParams();
		postRequestParams.setSid(sid);
		postRequestParams.setCid(cid);
		postRequestParams.setSdate(sdate);
		postRequestParams.setEdate(edate);
		
		HttpRequest request = new HttpRequest("xxtx_wc", "weChatGoodsWebService", "selectWeChatGoods  ", postRequestParams);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		
		
		request.requestJsonArray(new LogicBaseJSONArrayListener(){

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg,Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showProgress) {
					progressDialog.cancel();
				}
				// A null or empty response gives null. Entries that fail to parse are skipped, so
				// the list may hold fewer items than the response.
				if (jsonArray != null && jsonArray.length() > 0) {
					List<GoodsBean> goodsBeanList = new ArrayList<GoodsBean>();
					Gson gson = new Gson();
					// Logs the raw response before parsing it.
					LogUtil.e(jsonArray.toString());
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							goodsBeanList.add(new GoodsBean(jsonArray.b(i)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					if (lisener != null) {
						lisener.getResult(goodsBeanList);
					}
				}else {
					if (lisener != null) {
						lisener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable ex, String msg) {
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
		});
		
		if(progressDialog != null){
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Besides aborting the request, this handler cancels the dialog again when
					// showProgress is set.
					request.getCancelable().cancel();
					if (showProgress) {
						progressDialog.cancel();
					}
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Deletes one goods record, identified by goodsId together with name, sid and cid.
	 */
	@Override
	public Callback.Cancelable deleteGoods(final String cid, final String sid,final String name,final String goodsId, final boolean showProgress,final IInterFace.IOkOrFailureLisenter lisener) {
		if(showProgress){
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams postRequestParams = new PostRequestParams();
		postRequestParams.setName(name);
		postRequestParams.setGoodsid(goodsId);
		postRequestParams.setSid(sid);
		postRequestParams.setCid(cid);
		
		
		HttpRequest request = new HttpRequest("xxtx_wc", "goodsWebService", "deleteGoods", postRequestParams);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String msg) {
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (showProgress) {
					progressDialog.cancel();
				}
				try {
					// A code of 1 reports true; any other code reports false.
					if(jsonObject.d("code") == 1){
						lisener.getResult(true);
					}else {
						lisener.getResult(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable ex, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
				lisener.getResult(false);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

		});
		if(progressDialog != null){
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
	 * Searches goods by the given filters and hands the matching beans to the listener.
	 */
	@Override
	public Callback.Cancelable queryGoods(final String cid, final String sid,final String goodsId, final String name , final String typeId, final String brandId, final String status, final String page,final String typeIds, final String wechat_show, final boolean showProgress,final IInterFace.QueryGoodsLisenter lisenter) {
		if(showProgress){
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// These are the filters placed into the request. wechat_show is passed as given, not
		// converted to "1" or "0".
		PostRequestParams postRequestParams = new PostRequestParams();
		postRequestParams.setCid(cid);
		postRequestParams.setSid(sid);
		postRequestParams.setGoodsid(goodsId);
		postRequestParams.setName(name);
		postRequestParams.setIswechat(wechat_show);
		postRequestParams.setTypeid(typeId);
		postRequestParams.setBrandid(brandId);
		HttpRequest request = new HttpRequest("xxtx_wc", "goodsWebService", "selectGoods", postRequestParams);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String msg) {
				lisenter.getResult(null);
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (showProgress) {
					progressDialog.cancel();
				}
				try {
					// Both code and total are read before either is checked, so a response without
					// total throws even when code is not 1.
					int code = jsonObject.d("code");
					int total = jsonObject.d("total");
					// Goods are read from datas only when code is 1 and total is above 0. For
					// example, code 1 with total 0 gives null.
					if(code==1){
						if(total>0){
							JSONArray jsonArray = jsonObject.e("datas");
							List<GoodsBean> goodsBeanList = new ArrayList<GoodsBean>();
							// Every element of datas becomes a bean. Unlike the card item search,
							// one bad element throws and ends the whole loop.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject o = jsonArray.b(i);
								goodsBeanList.add(new GoodsBean(o));
							}
							lisenter.getResult(goodsBeanList);
						}else {
							lisenter.getResult(null);
						}
					}else {
						lisenter.getResult(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable ex, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
				lisenter.getResult(null);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
		});

		if(progressDialog != null){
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
