package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.beans.AdvertorialLibraryBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.tuoke.beans.CompanyDataDistribute;
import com.ralrimex.workgroup.tuoke.beans.InnerDataItypes;
import com.ralrimex.workgroup.tuoke.beans.StoreCompanyData;
import com.ralrimex.workgroup.tuoke.dao.InnerDataTypeDao;

import debug.MainApplication;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/***
 * 使用xUtil进行请求处理
 */
public class LogicHttpImpl implements LogicHttp {
	private Context context;

	private String cachedString;

	/**
	 * One field is shared by every request in this class. A call with showProgress replaces it,
	 * and each callback reads the field when it runs, not when the request was made.
	 */
	public ProgressDialog progressDialog;

	private String serverUrl = "http://www.server.example/ConversionServer/post";

	/**
	 * Posts a transfer of companyDataDistribute and reports true only for code 1. Returns the
	 * request handle so the caller can cancel it.
	 */
	public Callback.Cancelable transferCompanyData(CompanyDataDistribute companyDataDistribute, final boolean showProgress, final IInterFace.IExcuteResultLisenter listener) {

		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context
					.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}


		HttpRequest httpRequest= new HttpRequest("xxtx_wc","companyDataDistributeWebService","transfer",companyDataDistribute);
		httpRequest.setMethod(1);
		httpRequest.setUrl(PostRequest.HOST_POST_IP);

		httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(JSONObject jsonObject) {
				Log.d("请求成功", "onSuccess: "+jsonObject);
				if (showProgress) {
					progressDialog.cancel();
				}
				if(jsonObject!=null){
					Log.i("jsonSuccess", jsonObject.toString());
					// If "code" is missing or not an int, the exception is only printed and the
					// listener is not called at all.
					try {
						int success = jsonObject.getInt("code");
						// Only a "code" of exactly 1 counts as success. Any other number reports
						// false.
						if(success==1){
							listener.getResult(true);
						}else{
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
			public void onFailure(Throwable throwable, String s) {
				Log.d("onFailure", "onSuccess: "+s);
				// A transport failure goes through the same path as a business failure, so the
				// listener gets false and the dialog closes either way.
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(final String busCode) {
				Log.d("resSuccessFailure", "onSuccess: "+busCode);
				if(listener!=null){
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}
		});


		// Back press dismisses the dialog, and dismissal cancels the request. A touch outside does
		// not. A cancel() from a callback also dismisses it, which fires this listener too.
		if (progressDialog != null) {
			progressDialog.setCancelable(true);// 可以取消
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					httpRequest.getCancelable().cancel();
				}
			});
		}

		// This is the same handle the dismiss listener cancels, so cancelling it here or
		// dismissing the dialog stops the same request.
		return httpRequest.getCancelable();
	}

	/**
	 * Posts a retrieve of companyDataDistribute. Result handling is the same as in
	 * transferCompanyData: true only for code 1.
	 */
	public Callback.Cancelable retrieveCompanyData(CompanyDataDistribute companyDataDistribute, final boolean showProgress, final IInterFace.IExcuteResultLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context
					.getString(R.string.submit), ResourceUtil
					.getColorById(R.color.font_color_orange));
		}


		HttpRequest httpRequest= new HttpRequest("xxtx_wc","companyDataDistributeWebService","retrieve",companyDataDistribute);
		httpRequest.setMethod(1);
		httpRequest.setUrl(PostRequest.HOST_POST_IP);

		httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(JSONObject jsonObject) {
				Log.d("请求成功", "onSuccess: "+jsonObject);
				if (showProgress) {
					progressDialog.cancel();
				}
				if(jsonObject!=null){
					Log.i("jsonSuccess", jsonObject.toString());
					try {
						int success = jsonObject.getInt("code");
						if(success==1){
							listener.getResult(true);
						}else{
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
			public void onFailure(Throwable throwable, String s) {
				Log.d("onFailure", "onSuccess: "+s);
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(final String busCode) {
				Log.d("resSuccessFailure", "onSuccess: "+busCode);
				if(listener!=null){
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);// 可以取消
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					httpRequest.getCancelable().cancel();
				}
			});
		}

		return httpRequest.getCancelable();
	}

	/**
	 * Posts storeCompanyData for insertion. Result handling is the same as in transferCompanyData.
	 */
	public Callback.Cancelable insertStoreCompanyData(StoreCompanyData storeCompanyData, final boolean showProgress, final IInterFace.IExcuteResultLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context
					.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}


		HttpRequest httpRequest= new HttpRequest("xxtx_wc","storeCompanyDataWebService","insertStoreCompanyData",storeCompanyData);
		httpRequest.setMethod(1);
		httpRequest.setUrl(PostRequest.HOST_POST_IP);

		httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(JSONObject jsonObject) {
				Log.d("请求成功", "onSuccess: "+jsonObject);
				if (showProgress) {
					progressDialog.cancel();
				}
				if(jsonObject!=null){
					Log.i("jsonSuccess", jsonObject.toString());
					try {
						int success = jsonObject.getInt("code");
						if(success==1){
							listener.getResult(true);
						}else{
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
			public void onFailure(Throwable throwable, String s) {
				Log.d("onFailure", "onSuccess: "+s);
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(final String busCode) {
				Log.d("resSuccessFailure", "onSuccess: "+busCode);
				if(listener!=null){
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);// 可以取消
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					httpRequest.getCancelable().cancel();
				}
			});
		}

		return httpRequest.getCancelable();
	}

	/**
	 * Fetches advertorial execute records for the given ids, date range and softype. The listener
	 * gets a list, or null on failure or an empty result.
	 */
	public Callback.Cancelable selectAdvertorialExecute(String cid, String sid, String softid, String sdate, String edate, String softype, final boolean showProgress, final IInterFace.IAdvertorialExecuteListener listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context
					.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setSoftid(softid);
		params.setCid(cid);
		params.setSid(sid);
		params.setSdate(sdate);
		params.setEdate(edate);
		params.setSoftype(softype);
		HttpRequest httpRequest= new HttpRequest("xxtx_wc","advertorialExecuteWebService","selectAdvertorialExecuteCidSidSoftype",params);
		httpRequest.setMethod(1);
		httpRequest.setUrl(PostRequest.HOST_POST_IP);

		httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showProgress) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", jsonArray.toString());
				JSONObject jsonObject;
				List<AdvertorialExecuteBean> advList = new ArrayList<AdvertorialExecuteBean>();
				// A null or empty array reports null, not an empty list. Callers must handle both
				// null and a list.
				if(jsonArray!=null&&jsonArray.length()>0){
					// One try wraps the whole loop, so the first malformed element ends parsing.
					// The list keeps only the earlier items. For example, a failure at index 1 of
					// 3 returns a list of 1.
					try {
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObject = jsonArray.getJSONObject(i);
							AdvertorialExecuteBean advertorialBean = new AdvertorialExecuteBean(
									jsonObject);
							advList.add(advertorialBean);

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(listener!=null){
						listener.getResult(advList);
					}
				}else{
					if(listener!=null){
						listener.getResult(null);
					}
				}

			}


			@Override
			public void onFailure(Throwable throwable, String s) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(final String busCode) {
				// Failures show a long toast with the message before reporting null.
				Toast.makeText(context, busCode, Toast.LENGTH_LONG).show();
				if(listener!=null){
					listener.getResult(null);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);// 可以取消
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					httpRequest.getCancelable().cancel();
				}
			});
		}

		return httpRequest.getCancelable();
	}

	/**
	 * Fetches the inner data types for this package and user, saves them through InnerDataTypeDao,
	 * and then hands the same list to the listener. This request uses HttpPostManager.HOST_POST,
	 * unlike the others.
	 */
	public Callback.Cancelable selectInnerDataTypes(boolean showProgress, final IInterFace.IGetInnerItypesLisenter listener) {

		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", "数据请求中，请稍候...");
		}
		PostRequestParams params = new PostRequestParams();
		params.setPacketname(context.getPackageName());
		params.setVersion("1.0.0");
		// getUserInfo() must be non-null before this is called, or this line throws.
		params.setUsername(MainApplication.getInstance().getUserInfo().getUsername());

		HttpRequest httpRequest= new HttpRequest("xxtx_wc","innerDataTypesWebService","selectInnerDataTypes",params);
		httpRequest.setMethod(1);
		httpRequest.setUrl(HttpPostManager.HOST_POST);
		// Both timeouts are 60000 ms, that is 60 s, for this request only.
		httpRequest.setReadTimeout(60000);
		httpRequest.setConnectTimeout(60000);

		httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(final JSONArray jsonArray) {
				if (jsonArray != null) {
					if (jsonArray.length() > 0) {
						// Parsing and saving run on an xUtils background task, so the DAO write
						// never blocks the main thread. Nothing reaches the listener until the
						// whole list is saved.
						x.task().run(new Runnable() {
							@Override
							public void run() {
								final List<InnerDataItypes> list = new ArrayList<InnerDataItypes>();
								for (int i = 0; i < jsonArray.length(); i++) {// 解析数据
									// Each element has its own try, so a bad element is skipped
									// and parsing goes on. For example, 3 elements with the second
									// one malformed give a list of 2.
									try {
										JSONObject jsonObject = jsonArray
												.getJSONObject(i);
										InnerDataItypes itypes = new Gson().fromJson(jsonObject.toString(), InnerDataItypes.class);
										list.add(itypes);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								InnerDataTypeDao.getInstance().saveInnerDataTypes(list);// 保存数据

								// The dialog and the listener are touched only from the main
								// looper, because this runnable starts on the background task
								// thread.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										if (progressDialog != null) {
											progressDialog.cancel();
										}
										if(listener!=null){
											listener.getResult(list);// 直接返回获取到的数据
										}
									}
								});
							}
						});
					} else {
						// An empty array is not saved, so the stored types stay as they were, and
						// the listener gets null.
						if (progressDialog != null) {
							progressDialog.cancel();
						}
						if(listener!=null){
							listener.getResult(null);
						}

					}
				} else {
					if (progressDialog != null) {
						progressDialog.cancel();
					}
					if(listener!=null){
						listener.getResult(null);
					}
				}
			}


			@Override
			public void onFailure(Throwable throwable, String s) {
				// The raw failure message is shown, not the http_exception string the other
				// requests use.
				resSuccessFailure(s);
			}

			@Override
			public void resSuccessFailure(final String busCode) {
				// This checks the field rather than showProgress, so whatever dialog the field
				// holds is closed.
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				Toast.makeText(context, busCode, Toast.LENGTH_SHORT).show();

				if(listener!=null){
					listener.getResult(null);
				}
			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);// 可以取消
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					httpRequest.getCancelable().cancel();
				}
			});
		}

		return httpRequest.getCancelable();
	}

	/**
	 * Fetches a page of library entries by types, librarytype, index and size. Entries without a
	 * librarytype are filtered out.
	 */
	public Callback.Cancelable selectAdvertorialLibrary(String types, String librarytype, String username, String cid, String sid, String index, String size, final boolean showProgress, final IInterFace.IAdvertorialLibraryLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context
					.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setTypes(types);
		params.setLibrarytype(librarytype);
		params.setIndex(index);
		params.setSize(size);
		params.setCid(cid);
		params.setSid(sid);
		params.setUsername(username);
		HttpRequest httpRequest= new HttpRequest("xxtx_wc","advertorialLibraryWebService","selectAdvertorialLibrary",params);
		httpRequest.setMethod(1);
		httpRequest.setUrl(PostRequest.HOST_POST_IP);

		httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showProgress) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", jsonArray.toString());
				JSONObject jsonObject;
				List<AdvertorialLibraryBean> advList = new ArrayList<AdvertorialLibraryBean>();
				if(jsonArray!=null&&jsonArray.length()>0){
					try {
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObject = jsonArray.getJSONObject(i);
							AdvertorialLibraryBean advertorialBean = new AdvertorialLibraryBean(
									jsonObject);
							// TextUtils.isEmpty drops entries whose librarytype is null or "". If
							// every entry is dropped, the listener gets an empty list rather than
							// null.
							if(!TextUtils.isEmpty(advertorialBean.getLibrarytype())){
								advList.add(advertorialBean);
							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(listener!=null){
						listener.getResult(advList);
					}
				}else{
					if(listener!=null){
						listener.getResult(null);
					}
				}

			}


			@Override
			public void onFailure(Throwable throwable, String s) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(final String busCode) {
				Toast.makeText(context, busCode, Toast.LENGTH_LONG).show();
				if(listener!=null){
					listener.getResult(null);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);// 可以取消
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					httpRequest.getCancelable().cancel();
				}
			});
		}

		return httpRequest.getCancelable();
	}

	/**
	 * Fetches library entries by ids and sid through the same service method as
	 * selectAdvertorialLibrary.
	 */
	public Callback.Cancelable selectAdvertorialLibraryByIds(String ids, String sid, final boolean showProgress, final IInterFace.IAdvertorialLibraryLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context
					.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setIds(ids);
		params.setSid(sid);
		HttpRequest httpRequest= new HttpRequest("xxtx_wc","advertorialLibraryWebService","selectAdvertorialLibrary",params);
		httpRequest.setMethod(1);
		httpRequest.setUrl(PostRequest.HOST_POST_IP);

		httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showProgress) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", jsonArray.toString());
				JSONObject jsonObject;
				List<AdvertorialLibraryBean> advList = new ArrayList<AdvertorialLibraryBean>();
				if(jsonArray!=null&&jsonArray.length()>0){
					try {
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObject = jsonArray.getJSONObject(i);
							AdvertorialLibraryBean advertorialBean = new AdvertorialLibraryBean(
									jsonObject);
							// Every entry from the id lookup gets iscollect "2" before the
							// librarytype filter is applied.
							advertorialBean.setIscollect("2");
							if(!TextUtils.isEmpty(advertorialBean.getLibrarytype())){
								advList.add(advertorialBean);
							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(listener!=null){
						listener.getResult(advList);
					}
				}else{
					if(listener!=null){
						listener.getResult(null);
					}
				}

			}


			@Override
			public void onFailure(Throwable throwable, String s) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(final String busCode) {
				Toast.makeText(context, busCode, Toast.LENGTH_LONG).show();
				if(listener!=null){
					listener.getResult(null);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);// 可以取消
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					httpRequest.getCancelable().cancel();
				}
			});
		}

		return httpRequest.getCancelable();
	}

	/**
	 * Reports a single id string from the library lookup, or null on failure or an empty result.
	 */
	public Callback.Cancelable getAdvertorialLibraryFavorId(String ids, final boolean showProgress, final IInterFace.IAdvertorialLibraryFavorLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", context
					.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setIds("id");
		params.setSid(ids);
		HttpRequest httpRequest= new HttpRequest("xxtx_wc","advertorialLibraryWebService","selectAdvertorialLibrary",params);
		httpRequest.setMethod(1);
		httpRequest.setUrl(PostRequest.HOST_POST_IP);

		httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}
			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (showProgress) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", jsonArray.toString());
				JSONObject jsonObject;
				String id = null;
				if(jsonArray!=null&&jsonArray.length()>0){
					try {
						// Each pass overwrites id, so only the last element's id is reported. With
						// 3 rows, the listener gets the id from index 2.
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObject = jsonArray.getJSONObject(i);
							id = jsonObject.h("id");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(listener!=null){
						listener.getResult(id);
					}
				}else{
					if(listener!=null){
						listener.getResult(null);
					}
				}

			}


			@Override
			public void onFailure(Throwable throwable, String s) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(final String busCode) {
				Toast.makeText(context, busCode, Toast.LENGTH_LONG).show();
				if(listener!=null){
					listener.getResult(null);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);// 可以取消
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					httpRequest.getCancelable().cancel();
				}
			});
		}

		return httpRequest.getCancelable();
	}

}
