package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.beans.RankBean;
import com.ralrimex.workgroup.beans.RoleBean;
import com.ralrimex.workgroup.beans.StoreReportsDetailBean;
import com.ralrimex.workgroup.reports.beans.ReportsBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.a;
import org.json.b;
import org.xutils.common.Callback.Cancelable;

/**
 * Sends role, member and ranking requests to PostRequest.HOST_POST_IP. Each method returns the
 * request's Cancelable so the caller can abort it.
 */
public class LogicHttpImpl implements LogicHttp {
	/**
	 * Every method shares this field. Each call that shows a dialog replaces it, and the callbacks
	 * read the field when they run, not the dialog their own call created.
	 */
	public ProgressDialog progressDialog;
	private String text;
	 private String serverUrl = "http://www.conversion.example/ConversionServer/post";
	private Context context;

	/**
	 * Deletes a role. The listener gets true only for a reply whose code is 1.
	 */
	@Override
	public Cancelable deleteRoleInfo(String cid, String id,final boolean isShowProgressDialog,final IInterFace.IOkOrFailureLisenter listener) {
		if (isShowProgressDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));

		}
		final PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setId(id);
		final HttpRequest request = new HttpRequest("xxtx_wc", "roleWebService","deleteRole",params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if(listener!=null){
					listener.getResult(false);
				}
				if (isShowProgressDialog) {
					progressDialog.cancel();
					}
			}
			
			@Override
			public void onSuccess(b jsonObject) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
					}
				if(jsonObject==null){
					listener.getResult(false);
				}else{
					Log.i("jsonSuccess", jsonObject.toString());
			 			try {
			 				// A code of 1 reports true and any other code reports false. If the
			 				// reply cannot be read, the JSONException ends here and the listener
			 				// is never called.
			 				if(jsonObject.d("code")==1){
			 					listener.getResult(true);
			 				}else{
			 					listener.getResult(false);
			 				}
			 			} catch (JSONException e) {
		
		 				e.printStackTrace();
		 			}
				}
			
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onFailure(Throwable t, String strMsg) {
				// Transport failures reuse the server-failure path. The user sees the
				// http_exception toast, the listener gets false and the dialog closes.
				resSuccessFailure(context.getString(R.string.http_exception));
			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);// 能够返回
			progressDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失

			// Dismissing the dialog, by back press or by the cancel calls in the callbacks,
			// cancels the request through this listener.
			progressDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();

				}
			});
		}
		// This is the same handle the dismiss listener cancels.
		return request.getCancelable();
	}

	/**
	 * Fetches the roles for cid. The listener gets a list on code 1 and null otherwise.
	 */
	@Override
	public Cancelable qureyAllRoleInfo(String cid,final boolean isShowProgressDialog,final IInterFace.IQureyRoleLisenter listener) {
		if (isShowProgressDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.people_waitemsg));

		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		final HttpRequest request = new HttpRequest("xxtx_wc", "roleWebService","selectRole",params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
			}
			
			@Override
			public void onSuccess(b jsonObject) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
				// String.valueOf keeps this log line from throwing on a null response.
				Log.i("jsonSuccess", String.valueOf(jsonObject));
			 			// A null response ends here and the listener is never called.
			 			if(jsonObject!=null){
			 				 try {
								int code=jsonObject.d("code");
								
								List<RoleBean> roleList=new ArrayList<RoleBean>();
								// A code of 1 with no "datas" entry still yields an empty list,
								// while any other code yields null. Callers can therefore tell an
								// empty result from a rejected request.
								if(code==1){
									if(jsonObject.a("datas")!=null){
										a datasaArray= jsonObject.e("datas");
											for(int j=0;j<datasaArray.a();j++){
												roleList.add(new RoleBean(datasaArray.b(j)));
											}
									}
									if(listener!=null){
										listener.getResult(roleList);
									}
								}else{
									if(listener!=null){
										listener.getResult(null);
									}
								 }
							} catch (JSONException e) {
					
								e.printStackTrace();
							}
			 				
			 			}
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			// Unlike resSuccessFailure, this path shows no toast and only reports null.
			@Override
			public void onFailure(Throwable t, String strMsg) {
				if(listener!=null){
					listener.getResult(null);
				}
			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);// 能够返回
			progressDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失

			progressDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();

				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Fetches the members holding role rid.
	 */
	@Override
	public Cancelable getPersonByRole(String cid, String rid,final boolean isShowProgressDialog,final IInterFace.IQueryMemberBeanLisenter listener) {
		if (isShowProgressDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setRid(rid);
		final HttpRequest request = new HttpRequest("xxtx_wc", "enterpriseMemberWebService","selectEnterpriseMemberByRid",params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonArray(new LogicBaseJSONArrayListener() {
			
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if(listener!=null){
					listener.getResult(null);
				}
				if (isShowProgressDialog)  {
					progressDialog.cancel();
				}
			}
			
			@Override
			public void onSuccess(a jsonArray) {
				if (isShowProgressDialog)  {
					progressDialog.cancel();
				}
				// String.valueOf keeps this log line from throwing on a null array.
				Log.i("jsonSuccess", String.valueOf(jsonArray));
				
				List<MemberBean> memberBeans=new ArrayList<MemberBean>();
			 	// A null or empty array reports null, not an empty list.
			 	if(jsonArray!=null&&jsonArray.a()>0){
			 				 try {
			 					// The loop sits inside a single try. The first unreadable element
			 					// stops parsing, and the listener still gets the members read
			 					// before it.
			 					for(int i=0;i<jsonArray.a();i++){
			 						MemberBean bean=new MemberBean(jsonArray.b(i));
							 		// A member without a display name falls back to their
							 		// username.
							 		if(TextUtils.isEmpty(bean.getName())){
							 			bean.setName(bean.getUsername());
							 		}
							 		memberBeans.add(bean);
							 	}
									} catch (JSONException e) {
						
										e.printStackTrace();
									}
			 					if(listener!=null){
									listener.getResult(memberBeans);
								}
			 			
			 			}else{
			 				if(listener!=null){
								listener.getResult(null);
							}
			 			}
			
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(context.getString(R.string.http_exception));
			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);// 能够返回
			progressDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失

			progressDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();

				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Fetches the authorities attached to a role.
	 */
	@Override
	public Cancelable getAuthorityByRole(String cid,String roleid,final boolean isShowProgressDialog,final IInterFace.IQureyAuthorityLisenter listener) {
		if (isShowProgressDialog) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.people_waitemsg));

		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setId(roleid);
		// Uses the same service and method as qureyAllRoleInfo, narrowed by passing the role id
		// through setId.
		final HttpRequest request = new HttpRequest("xxtx_wc", "roleWebService","selectRole",params);
		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);
		request.requestJsonObject(new LogicBaseJSONObjectListener() {
			
			@Override
			public void resSuccessFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
			}
			
			@Override
			public void onSuccess(b jsonObject) {
				if (isShowProgressDialog) {
					progressDialog.cancel();
				}
				Log.i("jsonSuccess", String.valueOf(jsonObject));
			 			if(jsonObject!=null){
			 				 try {
								int code=jsonObject.d("code");
							
								List<AuthorityBean> authorityBeans=new ArrayList<AuthorityBean>();
								// A code other than 1, a missing "datas" entry or an empty one all
								// report null.
								if(code==1){
									if(jsonObject.a("datas")!=null){
										a datasaArray=jsonObject.e("datas");
											if(datasaArray.a()>0){
												for(int j=0;j<datasaArray.a();j++){
														RoleBean roleBean=new RoleBean(datasaArray.b(j));
														// Each pass replaces authorityBeans, so the listener
														// receives only the authorities of the last element.
														authorityBeans = roleBean.getAuthorityBeans();
													}
												if(listener!=null){
													listener.getResult(authorityBeans);
												}
											}else{
												if(listener!=null){
													listener.getResult(null);
												}
											}
										
									}else{
										if(listener!=null){
											listener.getResult(null);
										} 
									}
								
								}else{
									if(listener!=null){
										listener.getResult(null);
									}
								 }
							} catch (JSONException e) {
					
								e.printStackTrace();
							}
			 				
			 			}
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onFailure(Throwable t, String strMsg) {
				if(listener!=null){
					listener.getResult(null);
				}
			
			}
		});
		if (progressDialog != null) {
			progressDialog.setCancelable(true);// 能够返回
			progressDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失

			progressDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					request.getCancelable().cancel();

				}
			});
		}
		return request.getCancelable();
	}

	/**
	 * Fetches every role together with its people for cid.
	 */
	@Override
	public Cancelable getAllRoleAndPerson(String cid, final boolean isShowProgressDialog,final IInterFace.IGetRolePersonListener listener) {
			if (isShowProgressDialog) {
				progressDialog = ProgressDialog.show(context, "",
						context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
	
			}
			PostRequestParams params = new PostRequestParams();
			params.setCid(cid);
			final HttpRequest request = new HttpRequest("xxtx_wc", "roleWebService","selectRoleAndPerson",params);
			request.setMethod(1);
			request.setUrl(PostRequest.HOST_POST_IP);
			request.requestJsonArray(new LogicBaseJSONArrayListener() {
				
				@Override
				public void resSuccessFailure(String msg) {
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
					if(listener!=null){
						listener.getResult(null);
					}
					if (isShowProgressDialog) {
						progressDialog.cancel();
						}
				}
				
				@Override
				public void onSuccess(a jsonArray) {
					if (isShowProgressDialog) {
						progressDialog.cancel();
						}
					List<RoleBean> roleBeans=new ArrayList<RoleBean>();
				 	// A null or empty array reports null. A parse error stops the loop below, but
				 	// the roles read before it are still delivered.
				 	if(jsonArray!=null&&jsonArray.a()>0){
				 			 try {
				 				for(int i=0;i<jsonArray.a();i++){
						 			RoleBean roleBean=new RoleBean(jsonArray.b(i));
						 			roleBeans.add(roleBean);
				 				}
								} catch (JSONException e) {
					
									e.printStackTrace();
								}
				 				
				 				if(listener!=null){
									listener.getResult(roleBeans);
								}
				 			
				 			}else{
				 				if(listener!=null){
									listener.getResult(null);
								}
				 			}
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
				
				@Override
				public void onFailure(Throwable t, String strMsg) {
					resSuccessFailure(context.getString(R.string.http_exception));
				}
			});
			if (progressDialog != null) {
				progressDialog.setCancelable(true);// 能够返回
				progressDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失

				progressDialog.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						request.getCancelable().cancel();

					}
				});
			}
			return request.getCancelable();
	}

	/**
	 * Fetches the profit ranking for cid, filtered by sid, stype, rattype and the time range.
	 */
	@Override
	public Cancelable selectProfitTotalRated(String cid, String sid,String stype, String rattype, String startTime,
			String endTime,final boolean isShowProgressDialog,final IInterFace.IRankLisenter listener) {
			if (isShowProgressDialog) {
				progressDialog = ProgressDialog.show(context, "",
						context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
	
			}
			PostRequestParams params = new PostRequestParams();
			params.setCid(cid);
			params.setSid(sid);
			params.setStype(stype);
			params.setRattype(rattype);
			params.setStarttime(startTime);
			params.setEndtime(endTime);
			final HttpRequest request = new HttpRequest("xxtx_wc", "profitTotalRatedWebService","selectProfitTotalRated",params);
			request.setMethod(1);
			request.setUrl(PostRequest.HOST_POST_IP);
			request.requestJsonArray(new LogicBaseJSONArrayListener() {
				
				// This resSuccessFailure does not call the listener. A server failure or, through
				// onFailure, a transport error leaves the listener with no result.
				@Override
				public void resSuccessFailure(String msg) {
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
					if (isShowProgressDialog) {
						progressDialog.cancel();
						}
				}
				
				@Override
				public void onSuccess(a jsonArray) {
					if (isShowProgressDialog) {
						progressDialog.cancel();
					}
					// A null or empty array reports null.
					if(jsonArray!=null&&jsonArray.a()>0){
						List<RankBean> busReports=new ArrayList<RankBean>();
						for(int i=0;i<jsonArray.a();i++){
							// The try wraps each element separately, so an unreadable entry is
							// skipped and the rest are still reported.
							try {
							
								RankBean rankBean=new RankBean(jsonArray.b(i));
								busReports.add(rankBean);
							
							
							} catch (JSONException e) {
							
								e.printStackTrace();
							}
						}
						if(listener!=null){
							listener.getResult(busReports);
						}
					}else{
						if(listener!=null){
							listener.getResult(null);
						}
					}
	
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
				
				@Override
				public void onFailure(Throwable t, String strMsg) {
					resSuccessFailure(context.getString(R.string.http_exception));
				}
			});
			if (progressDialog != null) {
				progressDialog.setCancelable(true);// 能够返回
				progressDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失

				progressDialog.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						request.getCancelable().cancel();

					}
				});
			}
			return request.getCancelable();
		}

		/**
		 * Takes the same parameters as selectProfitTotalRated; only the service and method differ.
		 */
		@Override
		public Cancelable selectAmountTotalRated(String cid, String sid,String stype, String rattype, String startTime,
				String endTime,final boolean isShowProgressDialog,final IInterFace.IRankLisenter listener) {
				if (isShowProgressDialog) {
					progressDialog = ProgressDialog.show(context, "",
							context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		
				}
				PostRequestParams params = new PostRequestParams();
				params.setCid(cid);
				params.setSid(sid);
				params.setStype(stype);
				params.setRattype(rattype);
				params.setStarttime(startTime);
				params.setEndtime(endTime);
				final HttpRequest request = new HttpRequest("xxtx_wc", "amountTotalRatedWebService","selectAmountTotalRated",params);
				request.setMethod(1);
				request.setUrl(PostRequest.HOST_POST_IP);
				request.requestJsonArray(new LogicBaseJSONArrayListener() {
					
					// As in selectProfitTotalRated, failures here show a toast but never reach the
					// listener.
					@Override
					public void resSuccessFailure(String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
						if (isShowProgressDialog)  {
							progressDialog.cancel();
							}
					}
					
					@Override
					public void onSuccess(a jsonArray) {
						if (isShowProgressDialog) {
							progressDialog.cancel();
						}
						if(jsonArray!=null&&jsonArray.a()>0){
							List<RankBean> busReports=new ArrayList<RankBean>();
							for(int i=0;i<jsonArray.a();i++){
								// Each element is parsed on its own, so one bad entry does not
								// drop the others.
								try {
								
									RankBean rankBean=new RankBean(jsonArray.b(i));
									busReports.add(rankBean);
								
								
								} catch (JSONException e) {
								
									e.printStackTrace();
								}
							}
							if(listener!=null){
								listener.getResult(busReports);
							}
						}else{
							if(listener!=null){
								listener.getResult(null);
							}
						}
		
					}
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}
					
					@Override
					public void onFailure(Throwable t, String strMsg) {
						resSuccessFailure(context.getString(R.string.http_exception));
					}
				});
				if (progressDialog != null) {
					progressDialog.setCancelable(true);// 能够返回
					progressDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失

					progressDialog.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							request.getCancelable().cancel();

						}
					});
				}
				return request.getCancelable();
			}

		/**
		 * Fetches the actual report ranking. The listener gets a list, or null on an empty array
		 * or any failure.
		 */
		@Override
		public Cancelable selectActualReportRanking(String cid,String member,String common, String ctype,String startTime, String endTime,final boolean isShowProgressDialog, final IInterFace.IActualReportRankingLisenter listener) {
				if (isShowProgressDialog) {
					progressDialog = ProgressDialog.show(context, "",
							context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
		
				}
				PostRequestParams params = new PostRequestParams();
				// The common argument travels as sid, member as manager and ctype as stype.
				params.setSid(common);
				params.setCid(cid);
				params.setManager(member);
				params.setStarttime(startTime);
				params.setStype(ctype);
				params.setEndtime(endTime);
				final HttpRequest request = new HttpRequest("xxtx_wc", "actualReportRankingWebService","selectActualReportRanking",params);
				request.setMethod(1);
				request.setUrl(PostRequest.HOST_POST_IP);
				request.requestJsonArray(new LogicBaseJSONArrayListener() {
					
					// Server failures and, through onFailure, transport errors both end here with
					// the dialog closed and null passed to the listener.
					@Override
					public void resSuccessFailure(String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
						if (isShowProgressDialog) {
							progressDialog.cancel();
						}
						if (listener != null) {
							listener.getResult(null);
						}
					}
					
					@Override
					public void onSuccess(a jsonArray) {
						if (isShowProgressDialog) {
							progressDialog.cancel();
						}	
						// A null or empty array reports null. Unreadable elements are skipped one
						// at a time.
						if(jsonArray!=null&&jsonArray.a()>0){
							List<ReportsBean> reportsBeans=new ArrayList<ReportsBean>();
							for(int i=0;i<jsonArray.a();i++){
								try {	
									reportsBeans.add(new ReportsBean(jsonArray.b(i)));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							if(listener!=null){
								listener.getResult(reportsBeans);
							}
						}else{
							if(listener!=null){
								listener.getResult(null);
							}
						} 
					}
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}
					
					@Override
					public void onFailure(Throwable t, String strMsg) {
						resSuccessFailure(context.getString(R.string.http_exception));
					}
				});
				if (progressDialog != null) {
					progressDialog.setCancelable(true);// 能够返回
					progressDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
					progressDialog.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							request.getCancelable().cancel();
						}
					});
				}
				return request.getCancelable();
		}

		/**
		 * Fetches the report ranking for one sid.
		 */
		@Override
		public Cancelable selectReportRanking(String cid,String sid,final boolean isShowProgressDialog, final IInterFace.IReportRankingLisenter listener) {
					if (isShowProgressDialog) {
						progressDialog = ProgressDialog.show(context, "",
								context.getString(R.string.submit),ResourceUtil.getColorById(R.color.font_color_orange));
			
					}
					PostRequestParams params = new PostRequestParams();
					params.setSid(sid);
					params.setCid(cid);
					// Uses the same service and method as selectActualReportRanking, but sends
					// only sid and cid and parses each element as a StoreReportsDetailBean.
					final HttpRequest request = new HttpRequest("xxtx_wc", "actualReportRankingWebService","selectActualReportRanking",params);
					request.setMethod(1);
					request.setUrl(PostRequest.HOST_POST_IP);
					request.requestJsonArray(new LogicBaseJSONArrayListener() {
						
						// Failures close the dialog and report null to the listener, matching
						// selectActualReportRanking.
						@Override
						public void resSuccessFailure(String msg) {
							Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
							if (isShowProgressDialog) {
								progressDialog.cancel();
							}
							if (listener != null) {
								listener.getResult(null);
							}
						}
						
						@Override
						public void onSuccess(a jsonArray) {
							if (isShowProgressDialog) {
								progressDialog.cancel();
							}	
							// A null or empty array reports null. An element that fails to parse
							// is left out and the rest are kept.
							if(jsonArray!=null&&jsonArray.a()>0){
								List<StoreReportsDetailBean> reportsBeans=new ArrayList<StoreReportsDetailBean>();
								for(int i=0;i<jsonArray.a();i++){
									try {	
										reportsBeans.add(new StoreReportsDetailBean(jsonArray.b(i)));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								if(listener!=null){
									listener.getResult(reportsBeans);
								}
							}else{
								if(listener!=null){
									listener.getResult(null);
								}
							} 
						}
						
						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}
						
						@Override
						public void onFailure(Throwable t, String strMsg) {
							resSuccessFailure(context.getString(R.string.http_exception));
						}
					});
					if (progressDialog != null) {
						progressDialog.setCancelable(true);// 能够返回
						progressDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
						progressDialog.setOnDismissListener(new OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								request.getCancelable().cancel();
							}
						});
					}
					return request.getCancelable();
			}

}
