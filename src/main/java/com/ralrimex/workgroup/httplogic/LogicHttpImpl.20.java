package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.ConsumerSourceBean;
import com.ralrimex.workgroup.beans.LableProtraitBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Each method sends one named web-service call by POST, can show a progress dialog while it runs,
 * and returns the request's Cancelable so the caller can abort it. Listeners are called from the
 * response callbacks.
 */
public class LogicHttpImpl implements LogicHttp
{

	private Context context;
	private String cachedString;
	// 请求对话框
	public ProgressDialog progressDialog;

	// 地址
	private String serverUrl = "http://server.example/ConversionServer/post";


	/**
	 * Asks selectConsumerBelong for the customers of cid and sid that match belong. The listener
	 * gets the parsed CustomerBean list, or null on an empty response or a failure.
	 */
	@Override
	public Callback.Cancelable selectMineConsumers(String cid, String sid, final String belong, final boolean showDialog, final IInterFace.ICustomerListener listener) {

		// The dialog is kept in a shared field, so each call that shows one replaces the reference
		// from any earlier call.
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setBelong(belong);
		params.setSid(sid);

		final HttpRequest request = new HttpRequest("xxtx_wc", "consumerWebService", "selectConsumerBelong", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray object) {

				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess",object.toString());
				List<CustomerBean> datas = new ArrayList<>();
				// A null or empty array gives the listener null, never an empty list.
				if (object != null && object.length() > 0) {
					// The try wraps the whole loop, so one element that fails to parse stops the
					// reading. The listener still gets the beans read before it: with five
					// elements and the third failing, it gets two.
					try{
						for (int i=0;i<object.length(); i++){
							datas.add(new CustomerBean(object.b(i)));
						}
					}catch (JSONException o){
						o.printStackTrace();
					}
					if (listener!=null){
						listener.getResult(datas);
					}
				}else{
					if (listener!=null){
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			// Here a failure shows a toast and hands the listener null. Callers get the same null
			// for an empty result and for an error.
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (listener!=null){
					listener.getResult(null);
				}

				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
		});

		// This checks the shared field, not showDialog. When showDialog is false, a dialog left
		// over from an earlier call on this instance still gets these settings and is tied to this
		// request.
		if (null != progressDialog) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			// Dismissing the dialog cancels the request. The dialog can be closed with the back
			// key but not by touching outside it, so backing out of the dialog abandons the call.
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
	 * Calls the same service method as selectMineConsumers, selectConsumerBelong, but sends no
	 * belong value. Results are handled the same way: a list, or null when empty or failed.
	 */
	@Override
	public Callback.Cancelable selectNotBelongConsumers(String cid, String sid, final boolean showDialog, final IInterFace.ICustomerListener listener){
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);

		final HttpRequest request = new HttpRequest("xxtx_wc", "consumerWebService", "selectConsumerBelong", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray object) {

				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess",object.toString());
				List<CustomerBean> datas = new ArrayList<>();
				if (object != null && object.length() > 0) {
					try{
						for (int i=0;i<object.length(); i++){
							datas.add(new CustomerBean(object.b(i)));
						}
					}catch (JSONException o){
						o.printStackTrace();
					}

					if (listener!=null){
						listener.getResult(datas);
					}
				}else{
					if (listener!=null){
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (listener!=null){
					listener.getResult(null);
				}

				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
		});

		if (null != progressDialog) {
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
	 * Sends cid and me to selectMineNewConsumers. Empty and failed responses give the listener
	 * null.
	 */
	@Override
	public Callback.Cancelable selectMineNewConsumers(String cid, String me, final boolean showDialog, final IInterFace.ICustomerListener listener){
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setMe(me);

		final HttpRequest request = new HttpRequest("xxtx_wc", "consumerWebService", "selectMineNewConsumers", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray object) {

				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess",object.toString());
				List<CustomerBean> datas = new ArrayList<>();
				if (object != null && object.length() > 0) {
					try{
						for (int i=0;i<object.length(); i++){
							datas.add(new CustomerBean(object.b(i)));
						}
					}catch (JSONException o){
						o.printStackTrace();
					}

					if (listener!=null){
						listener.getResult(datas);
					}
				}else{
					if (listener!=null){
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

				if (listener!=null){
					listener.getResult(null);
				}

				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
		});

		if (null != progressDialog) {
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
	 * Sends cid and sid to selectRedBagsConsumer. Empty and failed responses give the listener
	 * null.
	 */
	@Override
	public Callback.Cancelable selectRedBagsConsumer(final String cid, String sid, final boolean showDialog, final IInterFace.ICustomerListener listener){
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setSid(sid);
		params.setCid(cid);

		final HttpRequest request = new HttpRequest("xxtx_wc", "consumerWebService", "selectRedBagsConsumer", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray object) {

				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess",object.toString());
				List<CustomerBean> datas = new ArrayList<>();
				if (object != null && object.length() > 0) {
					try{
						for (int i=0;i<object.length(); i++){
							datas.add(new CustomerBean(object.b(i)));
						}
					}catch (JSONException o){
						o.printStackTrace();
					}

					if (listener!=null){
						listener.getResult(datas);
					}
				}else{
					if (listener!=null){
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (listener!=null){
					listener.getResult(null);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
		});

		if (null != progressDialog) {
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
	 * Sends url as the photo value for the given cid and username. The dialog text here is fixed
	 * rather than taken from a string resource.
	 */
	@Override
	public Callback.Cancelable uploadConsumerPhoto(String cid, String username, String url, final boolean showDialog, final IInterFace.IGetUploadConsumerPhotoResult listener){
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", "头像上传中...", ResourceUtil.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setUsername(username);
		params.setPhoto(url);

		final HttpRequest request = new HttpRequest("xxtx_wc", "consumerWebService", "uploadConsumerPhoto", params);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.setMethod(1);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray object) {

				if (showDialog) {
					progressDialog.cancel();
				}

				// Only the first element of the response is used. If it fails to parse, the
				// listener is not called at all.
				if (object!=null&&object.length()>0){
					try {
						CustomerBean customerBean = new CustomerBean(object.b(0));
						if (listener!=null){
							listener.getResult(customerBean);
						}
					}catch (JSONException j){
						j.printStackTrace();
					}
				}else{
					if (listener!=null){
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				if (showDialog) {
					progressDialog.cancel();
				}
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			// On failure this method shows the toast but does not call the listener.
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
		});

		if (null != progressDialog) {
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
	 * 添加标签设置
	 */
	@Override
	public Callback.Cancelable saveLabel(List<LableProtraitBean> labels, String source, final boolean showDialog, final IInterFace.IOkOrFailureLisenter IOkOrFailureLisenter){
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// The five-argument request takes a list of objects instead of a PostRequestParams, so the
		// labels are copied into one.
		List<Object> paramsList = new ArrayList<>();
		paramsList.addAll(labels);

		final HttpRequest request = new HttpRequest("xxtx_reg", "labelWebService", "SaveLabel", paramsList, null);
		request.setMethod(1);
		// Label calls go to HttpPostManager.HOST_POST, not to PostRequest.HOST_POST_IP used by the
		// consumer calls.
		request.setUrl(HttpPostManager.HOST_POST);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(JSONObject object) {

				if (showDialog) {
					progressDialog.cancel();
				}
				if (null != object){
					Log.i("jsonSuccess",object.toString());
					try {
						// Only a code of exactly 1 counts as success. Any other code, or a null
						// response object, reports false. A JSONException here leaves the listener
						// uncalled.
						if (object.d("code")==1){
							IOkOrFailureLisenter.getResult(true);
						}else{
							IOkOrFailureLisenter.getResult(false);
						}
					}catch (JSONException e){
						e.printStackTrace();
					}
				}else{
					IOkOrFailureLisenter.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (null != IOkOrFailureLisenter) {
					IOkOrFailureLisenter.getResult(false);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
		});

		if (null != progressDialog) {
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
	 * 查询所有标签
	 */
	@Override
	public Callback.Cancelable queryLabel(String name, final boolean showDialog, final IInterFace.IQueryLabelLisenter queryLabelLisenter){
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
		}

		PostRequestParams params = new PostRequestParams();
		params.setName(name);

		final HttpRequest request = new HttpRequest("xxtx_reg", "labelWebService", "queryLabel", params);
		request.setUrl(HttpPostManager.HOST_POST);
		request.setMethod(1);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void onSuccess(JSONArray object) {

				if (showDialog) {
					progressDialog.cancel();
				}

				if (object != null && object.length() > 0) {
					List<LableProtraitBean> datas = new ArrayList<>();
					// The try sits inside the loop, so a failing element is skipped and the rest
					// are kept. Five elements with the third failing give four labels.
					for (int i = 0; i<object.length(); i++){
						try {
							datas.add(new LableProtraitBean(object.b(i)));
						}catch (JSONException obj){
							obj.printStackTrace();
						}
					}
					if (null != queryLabelLisenter) {
						queryLabelLisenter.getResult(datas);
					}
				}else{
					if (null != queryLabelLisenter) {
						queryLabelLisenter.getResult(null);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			// In this method a failure only closes the dialog. No toast is shown and the listener
			// is not called.
			@Override
			public void resSuccessFailure(String msg) {
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
		});

		if (null != progressDialog) {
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
	 * Asks selectConsumerSource for the sources of cid filtered by sourceid. The reply is an
	 * object whose code must be 1 and whose "datas" array holds the sources.
	 */
	@Override
	public Callback.Cancelable selectConsumerSource(String cid, String sourceid, final boolean showDialog, final IInterFace.ICustomerFromByCidListener listener){
		if (showDialog) {
			// This dialog is shown without the colour argument the other calls pass.
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSourceid(sourceid);

		final HttpRequest request = new HttpRequest("xxtx_wc", "consumerSourceWebService", "selectConsumerSource", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(JSONObject object) {

				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess",object.toString());
				if (null != object){
					try{
						int code = object.d("code");
						// A code other than 1 is shown to the user as the bare number through
						// resSuccessFailure, which also closes the dialog. The listener is not
						// called.
						if (code == 1){
							// Without "datas" only a toast is shown and the listener is not
							// called. If "datas" is present but empty, the listener gets an empty
							// list, unlike the customer queries, which pass null.
							if (object.a("datas")!=null){
								JSONArray subs = object.e("datas");
								List<ConsumerSourceBean> datas = new ArrayList<>();
								if (subs.length() > 0) {
									for (int i = 0; i< subs.length(); i++){
										datas.add(new ConsumerSourceBean(subs.b(i)));
									}
								}
								if (listener!=null){
									listener.getResult(datas);
								}
							}else{
								Toast.makeText(context, context.getString(R.string.not_datas), Toast.LENGTH_LONG).show();
							}
						}else{
							resSuccessFailure(String.valueOf(code));
						}
					}catch (JSONException j){
						j.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
		});

		if (null != progressDialog) {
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
	 * Works like selectConsumerSource but sends only cid, calling selectConsumerSourceByCid.
	 */
	@Override
	public Callback.Cancelable selectConsumerSourceByCid(String cid, final boolean showDialog, final IInterFace.ICustomerFromByCidListener listener){
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
		}

		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);

		final HttpRequest request = new HttpRequest("xxtx_wc", "consumerSourceWebService", "selectConsumerSourceByCid", params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void onSuccess(JSONObject object) {

				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess",object.toString());
				if (null != object){
					try{
						int code = object.d("code");
						if (code == 1){
							if (object.a("datas")!=null){
								JSONArray subs = object.e("datas");
								List<ConsumerSourceBean> datas = new ArrayList<>();
								if (subs.length() > 0) {
									for (int i = 0; i< subs.length(); i++){
										datas.add(new ConsumerSourceBean(subs.b(i)));
									}
								}
								if (listener!=null){
									listener.getResult(datas);
								}
							}else{
								Toast.makeText(context, context.getString(R.string.not_datas), Toast.LENGTH_LONG).show();
							}
						}else{
							resSuccessFailure(String.valueOf(code));
						}
					}catch (JSONException j){
						j.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
		});

		if (null != progressDialog) {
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
