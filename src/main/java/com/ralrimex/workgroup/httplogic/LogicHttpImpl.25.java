package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PluginBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.beans.TargetBean;
import com.ralrimex.workgroup.beans.TargetCoreBean;
import com.ralrimex.workgroup.beans.TargetInstallBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.xutils.common.Callback;

/**
 * Client for the xxtx_wc web services. Every method follows one shape: optionally show a progress
 * dialog, build an HttpRequest from service name, method name and parameters, send it with a
 * JSON-array listener, and return the request's cancelable so the caller can abort it.
 */
public class LogicHttpImpl implements LogicHttp {
	/**
	 * Shared by all methods. Each call with showDialog true replaces the dialog held here with a
	 * new one.
	 */
	public ProgressDialog progressDialog;
	private String cachedString;
	private Context context;

	/**
	 * Looks up cloud plugin records by managershow and parasitifer. Unlike the other methods, the
	 * listener gets a second argument: true when the server answered, false when the request
	 * failed. A null list with true therefore means an empty reply, not an error.
	 */
	@Override
	public Callback.Cancelable qureyCloudPluginInfo(final String managershow, final String parasitifer,
			final boolean showDialog, final IInterFace.IQureyPluginLisenter lisenter) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
		}
		PostRequestParams requestParams = new PostRequestParams();
		requestParams.setManagershow(managershow);
		requestParams.setParasitifer(parasitifer);
		final HttpRequest request = new HttpRequest("xxtx_wc", "pluginPropWebService", "selectPluginProp",
				requestParams);
		request.setType(1);
		// This call posts to HttpPostManager.BASE_POST_API. All other methods here post to
		// PostRequest.HOST_POST_IP.
		request.setUrl(HttpPostManager.BASE_POST_API);
		request.send(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(org.json.a jsonArray) {
				// The dialog is closed first so it goes away on every path, including the early
				// return below.
				if (showDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", jsonArray.toString());
				List<PluginBean> results = new ArrayList<PluginBean>();
				// A null array, or a() returning 0 or less, gives the listener null, never an
				// empty list.
				if (jsonArray == null || jsonArray.a() <= 0) {
					if (lisenter != null) {
						lisenter.getResult(null, true);
					}
					return;
				}
				// The try wraps the whole loop. The first element that throws JSONException ends
				// parsing, and the listener still gets the beans built before it.
				try {
					for (int i = 0; i < jsonArray.a(); i++) {
						results.add(new PluginBean(jsonArray.b(i)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (lisenter != null) {
					lisenter.getResult(results, true);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				// The error text passed in arg1 is not shown. The user always sees the generic
				// http_exception string.
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String value) {
				Toast.makeText(context, value, Toast.LENGTH_LONG).show();
				if (lisenter != null) {
					lisenter.getResult(null, false);
				}
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			// Progress is not reported.
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});
		// The dismiss listener ties the dialog to this request, so closing the dialog also cancels
		// the HTTP call.
		if (progressDialog != null) {
			// Cancelable lets the user close the wait, and with it the request. Outside touches
			// are ignored so a stray tap does not abort the call.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		// The same cancelable the dismiss listener uses, so caller and dialog abort the same call.
		return request.getCancelable();
	}

	/**
	 * Queries target install records by cid, id, typeid and name. On failure only a toast is shown
	 * and the listener is not called.
	 */
	@Override
	public Callback.Cancelable selectTargetInstall(String cid, String id, String typeid, String name,
			final boolean showDialog, final IInterFace.ISelectTargetInstallListener lisenter) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams requestParams = new PostRequestParams();
		requestParams.setId(id);
		requestParams.setTypeid(typeid);
		requestParams.setName(name);
		requestParams.setCid(cid);
		final HttpRequest request = new HttpRequest("xxtx_wc", "targetInstallWebService", "selectTargetInstall",
				requestParams);
		request.setType(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.send(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(final org.json.a jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (jsonArray == null || jsonArray.a() <= 0) {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
					return;
				}

				final List<TargetInstallBean> results = new ArrayList<TargetInstallBean>();
				// Here the try sits inside the loop. An element that throws JSONException is
				// skipped, and the later ones are still parsed.
				for (int i = 0; i < jsonArray.a(); i++)
					try {
						results.add(new TargetInstallBean(jsonArray.b(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				if (lisenter != null) {
					lisenter.getResult(results);
				}

			}

			@Override
			public void onFailure(Throwable exception, String errormsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String value) {
				Toast.makeText(context, value, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(final long count, final long current, final boolean isDownloading) {

			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(final DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Queries spread-store targets. An empty reply and a failed request both reach the listener as
	 * null, so it cannot tell them apart.
	 */
	@Override
	public Callback.Cancelable selectTargetSpreadStore(String id, String communityid, String storeid, String coreid,
			String userid, String job, String lev, String tstype, String topnum, final boolean showDialog,
			final IInterFace.ISelectTargetSpreadStoreListener lisenter) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams requestParams = new PostRequestParams();
		// Arguments travel in PostRequestParams fields of other names: storeid as sid, coreid as
		// cid, userid as typeid, job as starttime, lev as endtime, tstype as stype, topnum as
		// spread and communityid as manager. Keep both sides in step when renaming.
		requestParams.setId(id);
		requestParams.setSid(storeid);
		requestParams.setCid(coreid);
		requestParams.setTypeid(userid);
		requestParams.setStarttime(job);
		requestParams.setEndtime(lev);
		requestParams.setStype(tstype);
		requestParams.setSpread(topnum);
		requestParams.setManager(communityid);
		final HttpRequest request = new HttpRequest("xxtx_wc", "targetSpreadStoreWebService",
				"selectTargetSpreadStore", requestParams);
		request.setType(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.send(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(final org.json.a jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (jsonArray == null || jsonArray.a() <= 0) {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
					return;
				}
				final List<TargetBean> results = new ArrayList<TargetBean>();
				for (int i = 0; i < jsonArray.a(); i++)
					try {
						results.add(new TargetBean(jsonArray.b(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				if (lisenter != null) {
					lisenter.getResult(results);
				}

			}

			@Override
			public void onFailure(Throwable exception, String errormsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String value) {
				Toast.makeText(context, value, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
				if (lisenter != null) {
					lisenter.getResult(null);
				}
			}

			@Override
			public void onLoading(final long count, final long current, final boolean isDownloading) {

			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(final DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Queries core targets. On failure only a toast is shown and the listener is not called.
	 */
	@Override
	public Callback.Cancelable selectTargetCore(String coreid, String reportid, String userid, String state,
			final boolean showDialog, final IInterFace.ISelectTargetCoreListener lisenter) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams requestParams = new PostRequestParams();
		// reportid goes out as id, userid as rewardsid and state as job.
		requestParams.setId(reportid);
		requestParams.setCid(coreid);
		requestParams.setRewardsid(userid);
		requestParams.setJob(state);
		final HttpRequest request = new HttpRequest("xxtx_wc", "targetCoreWebService", "selectTargetCore",
				requestParams);
		request.setType(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.send(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(final org.json.a jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (jsonArray == null || jsonArray.a() <= 0) {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
					return;
				}
				final List<TargetCoreBean> results = new ArrayList<TargetCoreBean>();
				for (int i = 0; i < jsonArray.a(); i++)
					try {
						results.add(new TargetCoreBean(jsonArray.b(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				if (lisenter != null) {
					lisenter.getResult(results);
				}

			}

			@Override
			public void onFailure(Throwable exception, String errormsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String value) {
				Toast.makeText(context, value, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(final long count, final long current, final boolean isDownloading) {

			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(final DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Sends all beans in one insertTargetCore call and passes back the beans parsed from the
	 * reply. targetBeans must not be null, because addAll throws before the request is built. On
	 * failure only a toast is shown.
	 */
	@Override
	public Callback.Cancelable insertBatchTargetCore(final List<TargetCoreBean> targetBeans, final boolean showDialog,
			final IInterFace.IInsertBatchTargetCoreListener lisenter) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// A List<TargetCoreBean> is not a List<Object> in Java generics, so the beans are copied
		// into one to pass them as a List<Object>.
		List<Object> paramter = new ArrayList<Object>();
		paramter.addAll(targetBeans);
		final HttpRequest request = new HttpRequest("xxtx_wc", "targetCoreWebService", "insertTargetCore", paramter,
				null);
		request.setType(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.send(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(final org.json.a jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (jsonArray == null || jsonArray.a() <= 0) {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
					return;
				}
				final List<TargetCoreBean> results = new ArrayList<TargetCoreBean>();
				for (int i = 0; i < jsonArray.a(); i++)
					try {
						results.add(new TargetCoreBean(jsonArray.b(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				if (lisenter != null) {
					lisenter.getResult(results);
				}

			}

			@Override
			public void onFailure(Throwable exception, String errormsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String value) {
				Toast.makeText(context, value, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(final long count, final long current, final boolean isDownloading) {

			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(final DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Same flow as insertBatchTargetCore, but calls updateTargetCore. On failure only a toast is
	 * shown and the listener is not called.
	 */
	@Override
	public Callback.Cancelable updateBatchTargetCore(final List<TargetCoreBean> targetBeans, final boolean showDialog,
			final IInterFace.IUpdateBatchTargetCoreListener lisenter) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		// Copied into a List<Object> for the same generics reason as in insertBatchTargetCore.
		List<Object> paramter = new ArrayList<Object>();
		paramter.addAll(targetBeans);
		final HttpRequest request = new HttpRequest("xxtx_wc", "targetCoreWebService", "updateTargetCore", paramter,
				null);
		request.setType(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.send(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(final org.json.a jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (jsonArray == null || jsonArray.a() <= 0) {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
					return;
				}
				final List<TargetCoreBean> results = new ArrayList<TargetCoreBean>();
				for (int i = 0; i < jsonArray.a(); i++)
					try {
						results.add(new TargetCoreBean(jsonArray.b(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				if (lisenter != null) {
					lisenter.getResult(results);
				}

			}

			@Override
			public void onFailure(Throwable exception, String errormsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String value) {
				Toast.makeText(context, value, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(final long count, final long current, final boolean isDownloading) {

			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(final DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Posts all TargetBeans in one insertTargetSpreadStore call and passes back the beans parsed
	 * from the reply. targetBeans must not be null. On failure only a toast is shown.
	 */
	@Override
	public Callback.Cancelable insertTargetSpreadStore(final List<TargetBean> targetBeans, final boolean showDialog,
			final IInterFace.IInsertTargetSpreadStoreListener lisenter) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		List<Object> paramter = new ArrayList<Object>();
		paramter.addAll(targetBeans);
		final HttpRequest request = new HttpRequest("xxtx_wc", "targetSpreadStoreWebService",
				"insertTargetSpreadStore", paramter, null);
		request.setType(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.send(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(final org.json.a jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (jsonArray == null || jsonArray.a() <= 0) {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
					return;
				}
				final List<TargetBean> results = new ArrayList<TargetBean>();
				for (int i = 0; i < jsonArray.a(); i++)
					try {
						results.add(new TargetBean(jsonArray.b(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				if (lisenter != null) {
					lisenter.getResult(results);
				}

			}

			@Override
			public void onFailure(Throwable exception, String errormsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String value) {
				Toast.makeText(context, value, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(final long count, final long current, final boolean isDownloading) {

			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(final DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Same flow as insertTargetSpreadStore against targetSpreadEpmWebService. It reuses
	 * IInsertTargetSpreadStoreListener as its listener type.
	 */
	@Override
	public Callback.Cancelable insertTargetSpreadEpm(final List<TargetBean> targetBeans, final boolean showDialog,
			final IInterFace.IInsertTargetSpreadStoreListener lisenter) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		List<Object> paramter = new ArrayList<Object>();
		paramter.addAll(targetBeans);
		final HttpRequest request = new HttpRequest("xxtx_wc", "targetSpreadEpmWebService", "insertTargetSpreadEpm",
				paramter, null);
		request.setType(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.send(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(final org.json.a jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (jsonArray == null || jsonArray.a() <= 0) {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
					return;
				}
				final List<TargetBean> results = new ArrayList<TargetBean>();
				for (int i = 0; i < jsonArray.a(); i++)
					try {
						results.add(new TargetBean(jsonArray.b(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				if (lisenter != null) {
					lisenter.getResult(results);
				}

			}

			@Override
			public void onFailure(Throwable exception, String errormsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String value) {
				Toast.makeText(context, value, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onLoading(final long count, final long current, final boolean isDownloading) {

			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(final DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Epm counterpart of selectTargetSpreadStore and shares its listener type. As there, an empty
	 * reply and a failure both give the listener null.
	 */
	@Override
	public Callback.Cancelable selectTargetSpreadEpm(String id, String communityid, String epmid, String coreid,
			String username, String job, String lev, String tstype, String spread, final boolean showDialog,
			final IInterFace.ISelectTargetSpreadStoreListener lisenter) {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams requestParams = new PostRequestParams();
		// Arguments travel in fields of other names: epmid as sid, coreid as cid, username as
		// typeid, job as starttime, lev as endtime, tstype as stype and communityid as username.
		requestParams.setId(id);
		requestParams.setSid(epmid);
		requestParams.setCid(coreid);
		requestParams.setTypeid(username);
		requestParams.setStarttime(job);
		requestParams.setEndtime(lev);
		requestParams.setStype(tstype);
		requestParams.setSpread(spread);
		requestParams.setUsername(communityid);
		final HttpRequest request = new HttpRequest("xxtx_wc", "targetSpreadEpmWebService", "selectTargetSpreadEpm",
				requestParams);
		request.setType(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.send(new LogicBaseJSONArrayListener() {
			@Override
			public void onSuccess(final org.json.a jsonArray) {
				if (showDialog) {
					progressDialog.cancel();
				}
				if (jsonArray == null || jsonArray.a() <= 0) {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
					return;
				}
				final List<TargetBean> results = new ArrayList<TargetBean>();
				for (int i = 0; i < jsonArray.a(); i++)
					try {
						results.add(new TargetBean(jsonArray.b(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				if (lisenter != null) {
					lisenter.getResult(results);
				}
			}

			@Override
			public void onFailure(Throwable exception, String errormsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void resSuccessFailure(String value) {
				Toast.makeText(context, value, Toast.LENGTH_LONG).show();
				if (showDialog) {
					progressDialog.cancel();
				}
				if (lisenter != null) {
					lisenter.getResult(null);
				}
			}

			@Override
			public void onLoading(final long count, final long current, final boolean isDownloading) {

			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(final DialogInterface arg0) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

}
