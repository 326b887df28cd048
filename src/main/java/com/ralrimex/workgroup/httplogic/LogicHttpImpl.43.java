package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.workgroup.baselibrary.beans.ConsumerFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.beans.RevisitDocumentDetailBean;
import com.ralrimex.workgroup.beans.VersionProp;

import debug.MainApplication;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Every request here follows the same pattern: optional progress dialog, a call to the xxtx web
 * service by function, service and method name, then the dialog wired so that dismissing it
 * cancels the request. The progressDialog field is shared by all methods, and each call with
 * showProgress set replaces it.
 */
public class LogicHttpImpl implements LogicHttp {
    // 进度对话框
    public ProgressDialog progressDialog;
    private String cachedString;
    private String serverUrl = "http://www.server.example/ConversionServer/post";
    /**
     * Dialogs, toasts and error strings in every method go through this context, so it must be set
     * before any request method is called.
     */
    private Context context;

    /**
     * 新增顾客档案【明细页】
     * @param logPro RevisitDocumentDetailBean
     * @param showProgress 是否显示加载提示框
     * @param listener  interFace.IOkOrFailureLisenter
     * @return cancelable
     */
    @Override
    public Callback.Cancelable insertConsumerDocumentDetail(RevisitDocumentDetailBean logPro, boolean showProgress,
                               final IInterFace.IOkOrFailureLisenter listener){
        // The dialog is shown before the request starts, so it is already up while the request is
        // in flight.
        if(showProgress){
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),ResourceUtil.getColorById( R.color.font_color_orange));
        }
        HttpRequest request = new HttpRequest("xxtx_wc",//功能名
                "consumerDocumentDetailWebService",//服务名
                "insertConsumerDocumentDetail", logPro);//方法名

        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);//设置请求地址
        // The listener reads showProgress and listener directly, so both parameters must stay
        // effectively final.
        request.requestJsonObject(new LogicBaseJSONObjectListener() {

            // This is the single failure path. onFailure below also routes here, so a network
            // error and a server-reported failure both show a toast, report false and close the
            // dialog.
            @Override
            public void resSuccessFailure(String failureMsg) {
                Toast.makeText(context, failureMsg, Toast.LENGTH_LONG).show();
                if(listener != null){
                    listener.getResult(false);
                }
                if(showProgress){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject responseJson) {
                // The dialog is closed first so the UI clears whatever the response contains.
                if(showProgress){
                    progressDialog.cancel();
                }
                if(responseJson!=null) {
                    Log.i("jsonSuccess", responseJson.toString());
                    try {
                        // Only code 1 counts as success; any other integer reports false. If
                        // "code" is missing or not an integer, getInt throws and the listener is
                        // never called.
                        if(responseJson.getInt("code")==1){
                            listener.getResult(true);
                        }else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    //请求失败回调
                    listener.getResult(false);
                }
            }

            // isOnCallback is not used; every exception gets the same generic message.
            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
                //请求异常回调
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isLoading) {

            }
        });
        // This block runs whenever the field holds a dialog, including one left by an earlier call
        // when showProgress is false here.
        if(progressDialog!=null) {
            // Back press may cancel the dialog, but a stray touch outside it may not. A cancel
            // then reaches the dismiss listener below.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Dialog.cancel() also dismisses, so any close of the dialog, from the user or
                    // from the callbacks above, ends here and cancels the request.
                    request.getCancelable().cancel();
                }
            });
        }
        // Callers can cancel through this handle as well as through the dialog.
        return request.getCancelable();
    }

    /**
     * 查询顾客档案【明细页】
     * @param cid 企业ID
     * @param crdid 档案ID
     * @param showProgress 是否显示加载提示框
     * @param listener interFace.IDocumentDetailLisenter
     * @return cancelable
     */
    @Override
    public Callback.Cancelable selectConsumerDocumentDetail(String cid,String crdid,boolean showProgress,
                                      final IInterFace.IDocumentDetailLisenter listener){
        if(showProgress){
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),ResourceUtil.getColorById( R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setCrdid(crdid);
        HttpRequest request = new HttpRequest("xxtx_wc",//功能名
                "consumerDocumentDetailWebService",//服务名
                "selectConsumerDocumentDetail", params);//方法名

        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);//设置请求地址
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String failureMsg) {
                Toast.makeText(context, failureMsg, Toast.LENGTH_LONG).show();
                if(showProgress){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray responseJson) {
                if(showProgress){
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", responseJson.toString());

                List<RevisitDocumentDetailBean> list = new ArrayList<RevisitDocumentDetailBean>();
                // A null or empty array is reported as null, not as an empty list, so callers must
                // check for null.
                if(responseJson!=null&&responseJson.length()>0){
                    // One try wraps the whole loop. A bad element stops parsing, and the beans
                    // read before it are still delivered as a partial list.
                    try {
                        for(int i=0;i<responseJson.length();i++){
                            JSONObject json = responseJson.getJSONObject(i);
                            list.add(new RevisitDocumentDetailBean(json));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(listener != null){
                        listener.getResult(list);
                    }
                }else{
                    if(listener != null){
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
                //请求异常回调
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isLoading) {

            }
        });

        if(progressDialog!=null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * 查询最新更新信息
     * @param showProgress 是否显示加载提示框
     * @param listener interFace.IGetJungeUpdateLisenter
     * @return cancelable
     */
    @Override
    public Callback.Cancelable QueryJungeUpate(boolean showProgress,final IInterFace.IGetJungeUpdateLisenter listener){
        // This dialog has no colour argument, unlike the submit dialogs.
        if(showProgress){
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(com.ralrimex.wq.message.R.string.check_update));
        }
        PostRequestParams params = new PostRequestParams();
        // The server picks the version record by this application's package name.
        params.setPacketname(MainApplication.getInstance().getPackageName());

        HttpRequest request = new HttpRequest("xxtx_wc",//功能名
                "versionPropWebService",//服务名
                "selectVersionProp", params);//方法名

        request.setMethod(1);
        // Version lookup goes to HttpPostManager.BASE_POST_API rather than
        // PostRequest.HOST_POST_IP.
        request.setUrl(HttpPostManager.BASE_POST_API);//设置请求地址
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String failureMsg) {
                Toast.makeText(context, failureMsg, Toast.LENGTH_LONG).show();
                if(showProgress){
                    progressDialog.cancel();
                }
                // The failure path reports null, the same value as "no update found", so callers
                // cannot tell the two apart.
                if(listener != null){
                    listener.getResult(null);
                }
            }

            @Override
            public void onSuccess(JSONObject responseJson) {
                if(showProgress){
                    progressDialog.cancel();
                }
                if(responseJson!=null){
                    try {
                        // getJSONArray throws if "datas" is missing or not an array. The catch
                        // below then swallows it, and the listener gets no call.
                        JSONArray array = responseJson.getJSONArray("datas");
                        if(array.length()>0){
                            // Only the first entry of "datas" is used; any others are ignored.
                            VersionProp vp = new VersionProp(array.getJSONObject(0));
							if(listener != null){
								listener.getResult(vp);
							}
                        }else{
							if(listener != null){
								listener.getResult(null);
							}
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
					if(listener != null){
						listener.getResult(null);
					}
                }
            }

            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
                //请求异常回调
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isLoading) {

            }
        });

        if(progressDialog!=null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * 客户查询或筛选
     * @param params parms
     * @param showProgress 是否显示加载提示框
     * @param listener interFace.ICustomerListener
     * @return cancelable
     */
    @Override
    public Callback.Cancelable selectCustomerByClassNameAndMethodName(PostRequestParams params,boolean showProgress,
                             final IInterFace.ICustomerListener listener){
        if(showProgress){
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),ResourceUtil.getColorById( R.color.font_color_orange));
        }
        HttpRequest request = new HttpRequest("xxtx_wc",//功能名
                "consumerWebService",//服务名
                "selectConsumerIncrease", params);//方法名

        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);//设置请求地址
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String failureMsg) {
                Toast.makeText(context, failureMsg, Toast.LENGTH_LONG).show();
                if(showProgress){
                    progressDialog.cancel();
                }
				// The failure path reports null, the same value as an empty result.
				if(listener != null){
					listener.getResult(null);
				}
            }

            @Override
            public void onSuccess(JSONArray responseJson) {
                if(showProgress){
                    progressDialog.cancel();
                }
                if(responseJson!=null&&responseJson.length()>0){
                    List<CustomerBean> list = new ArrayList<CustomerBean>();
                    // The try is inside the loop, so an unreadable element is skipped and the rest
                    // are still kept. For example, 5 elements with 1 bad one yields a list of 4.
                    for(int i=0;i<responseJson.length();i++){
                        try {
                            list.add(new CustomerBean(responseJson.getJSONObject(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
					// A list can come back empty if every element failed to parse, even though the
					// array was non-empty.
					if(listener != null){
						listener.getResult(list);
					}
                }else{
					if(listener != null){
						listener.getResult(null);
					}
                }
            }

            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
                //请求异常回调
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isLoading) {

            }
        });

        if(progressDialog!=null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * 修改员工基本信息【明细页】【修改头像】
     * @param username 员工账号
     * @param cid  企业Id
     * @param faceUrl 头像地址
     * @param showProgress 是否显示提示框
     * @param listener  IOkOrFailureLisenter
     * @return cancelable
     */
    @Override
    public Callback.Cancelable updateWorkGroupUserInfoFaceurl(String username,String cid,String faceUrl,boolean showProgress,
                                   final IInterFace.IOkOrFailureLisenter listener){
        if(showProgress){
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),ResourceUtil.getColorById( R.color.font_color_orange));
        }

        // Only cid, username and faceurl are set, so only these fields are sent to
        // updateEnterpriseMember.
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setUsername(username);
        params.setFaceurl(faceUrl);
        HttpRequest request = new HttpRequest("xxtx_wc",//功能名
                "enterpriseMemberWebService",//服务名
                "updateEnterpriseMember", params);//方法名

        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);//设置请求地址
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String failureMsg) {
                Toast.makeText(context, failureMsg, Toast.LENGTH_LONG).show();
                if(listener != null){
                    listener.getResult(false);
                }
                if(showProgress){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject responseJson) {
                if(showProgress){
                    progressDialog.cancel();
                }
                if(responseJson!=null) {
                    Log.i("jsonSuccess", responseJson.toString());
                    try {
                        // Same contract as the other update calls: code 1 is true, another integer
                        // is false, and a missing code gives no callback.
                        if(responseJson.getInt("code")==1){
                            listener.getResult(true);
                        }else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    //请求失败回调
                    listener.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
                //请求异常回调
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isLoading) {

            }
        });

        if(progressDialog!=null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * 软文收藏
     * @param  lid 文章ID
     * @param username 操作人用户名
     * @param cid 企业ID
     * @param sid 序列ID
     * @param showProgress 是否显示加载提示框
     * @param listener interFace.IOkOrFailureLisenter
     * @return cancelable
     */
        public Callback.Cancelable collectAdvertorialLibrary( String lid, String username, String cid, String sid,
            boolean showProgress, 						final IInterFace.IOkOrFailureLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),ResourceUtil.getColorById( R.color.font_color_orange));
		}
		// lid, sid, cid and username together identify the article and the user for the collect
		// call.
		PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setUsername(username);
        params.setLid(lid);
		HttpRequest request = new HttpRequest("xxtx_wc",// 功能名
				"advertorialLibraryWebService",// 服务名
				"collect", params);// 方法名

		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);//设置请求地址
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String failureMsg) {
				Toast.makeText(context, failureMsg, Toast.LENGTH_LONG).show();

				if (listener != null) {
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONObject responseJson) {
				if (showProgress) {
					progressDialog.cancel();
				}
				if (responseJson != null) {
					Log.i("jsonSuccess", responseJson.toString());
					try {
						// Code 1 means the article was collected.
						if (responseJson.getInt("code") == 1) {
							listener.getResult(true);
						} else {
							listener.getResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// 请求失败回调
					listener.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable ex, String isOnCallback) {
				// 请求异常回调
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isLoading) {

			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

    /**
     * 软文去掉收藏
     * @param  lid 文章ID
     * @param username 操作人用户名
     * @param cid 企业ID
     * @param sid 序列ID
     * @param showProgress 是否显示加载提示框
     * @param listener interFace.IOkOrFailureLisenter
     * @return cancelable
     */
        public Callback.Cancelable cancelCollectAdvertorialLibrary( String lid, String username, String cid, String sid,
            boolean showProgress, 						final IInterFace.IOkOrFailureLisenter listener) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),ResourceUtil.getColorById( R.color.font_color_orange));
		}
        // The parameters match collectAdvertorialLibrary; only the service method name differs.
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setUsername(username);
        params.setLid(lid);
		HttpRequest request = new HttpRequest("xxtx_wc",// 功能名
				"advertorialLibraryWebService",// 服务名
				"discollect", params);// 方法名

		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);//设置请求地址
		request.requestJsonObject(new LogicBaseJSONObjectListener() {

			@Override
			public void resSuccessFailure(String failureMsg) {
				Toast.makeText(context, failureMsg, Toast.LENGTH_LONG).show();

				if (listener != null) {
					listener.getResult(false);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONObject responseJson) {
				if (showProgress) {
					progressDialog.cancel();
				}
				if (responseJson != null) {
					Log.i("jsonSuccess", responseJson.toString());
					try {
						// Code 1 means the collection was removed.
						if (responseJson.getInt("code") == 1) {
							listener.getResult(true);
						} else {
							listener.getResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// 请求失败回调
					listener.getResult(false);
				}
			}

			@Override
			public void onFailure(Throwable ex, String isOnCallback) {
				// 请求异常回调
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isLoading) {

			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

    /**
     * 特权员工名单【列表页】
     * @param cid 企业ID
     * @param sid 序列ID
     * @param consumer 客户ID
     * @param showProgress 是否显示加载提示框
     * @param listener ISelectConsumerFunctionDetailsLisenter
     * @return cancelable
     */
    @Override
    public Callback.Cancelable selectConsumerFunctionTypes(String cid,String sid,String consumer,boolean showProgress,
                                   final IInOutStockImpl.ISelectConsumerFunctionDetailsLisenter listener){
		if(showProgress){
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.submit),ResourceUtil.getColorById( R.color.font_color_orange));
		}
		PostRequestParams params = new PostRequestParams();
		params.setCid(cid);
		params.setSid(sid);
        params.setConsumer(consumer);
		HttpRequest request = new HttpRequest("xxtx_wc",// 功能名
				"consumerFunctionDetailsWebService",// 服务名
				"selectConsumerFunctionDetails", params);// 方法名

		request.setMethod(1);
		request.setUrl(PostRequest.HOST_POST_IP);//设置请求地址
		request.requestJsonArray(new LogicBaseJSONArrayListener() {

			@Override
			public void resSuccessFailure(String failureMsg) {
				Toast.makeText(context, failureMsg, Toast.LENGTH_LONG).show();

				// A failure is reported as null, the same as an empty result, so the listener type
				// is the only signal here.
				if (listener != null) {
					listener.getResult(null);
				}
				if (showProgress) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(JSONArray responseJson) {
				if (showProgress) {
					progressDialog.cancel();
				}

                if (responseJson != null && responseJson.length() > 0) {
                    List<ConsumerFunctionDetailsBean> list = new ArrayList<ConsumerFunctionDetailsBean>();

                    // Parsing is per element, as in the customer query: bad rows are skipped and
                    // the rest are delivered.
                    for (int i = 0; i < responseJson.length(); i++) {
                        try {
                            list.add(new ConsumerFunctionDetailsBean(responseJson.getJSONObject(i)));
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
			public void onFailure(Throwable ex, String isOnCallback) {
				// 请求异常回调
				resSuccessFailure(context.getString(R.string.http_exception));
			}

			@Override
			public void onLoading(long total, long current, boolean isLoading) {

			}
		});

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					request.getCancelable().cancel();
				}
			});
		}
		return request.getCancelable();
	}

    /**
     * 特权员工调整【批量】
     * @param list List<ConsumerFunctionDetailsBean>
     * @param showProgress 是否显示加载提示框
     * @param listener IExcuteResultLisenter
     * @return cancelable
     */
    @Override
    public Callback.Cancelable updateConsumerFunctionTypes(List<ConsumerFunctionDetailsBean> list,boolean showProgress,
                                   final IInterFace.IExcuteResultLisenter listener){
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.people_waitemsg));
        }

        HttpRequest request = new HttpRequest("xxtx_wc",// 功能名
                "consumerFunctionDetailsWebService",// 服务名
                "updateConsumerFunctionDetails", new ArrayList(list), null);// 方法名

        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);//设置请求地址
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String failureMsg) {
                Toast.makeText(context, failureMsg, Toast.LENGTH_LONG).show();

                if (listener != null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            // Any successful array response reports true; its contents are not checked.
            @Override
            public void onSuccess(JSONArray responseJson) {
                if (showProgress) {
                    progressDialog.cancel();
                }

                Log.i("jsonSuccess", responseJson.toString());
                if (listener != null) {
                    listener.getResult(true);
                }
            }

            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
                // 请求异常回调
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isLoading) {

            }
        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * 更新企业参数中的人数上限
     * @param cid 企业ID
     * @param allowMemberNum 员工数
     * @param showProgress 是否显示加载提示框
     * @param listener IExcuteResultLisenter
     * @return cancelable
     */
    @Override
    public Callback.Cancelable updateCompanyAllowMemberNum(String cid,String allowMemberNum,boolean showProgress,
                                   final IInterFace.IExcuteResultLisenter listener){
        // This call uses the people_waitemsg text, like the batch update, instead of the submit
        // text.
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "",context.getString(R.string.people_waitemsg));
        }

        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        // The member limit is sent as the string the caller gives, without parsing or range checks
        // here.
        params.setAllowmembernum(allowMemberNum);
        // This request uses function name xxtx_pwc, unlike every other call in this class.
        HttpRequest request = new HttpRequest("xxtx_pwc",// 功能名
                "companyWebService",// 服务名
                "updateCompany",//方法名
                params);

        request.setMethod(1);
        // The company update goes to BASE_POST_API, like the version query, not to HOST_POST_IP.
        request.setUrl(HttpPostManager.BASE_POST_API);//设置请求地址
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String failureMsg) {
                Toast.makeText(context, failureMsg, Toast.LENGTH_LONG).show();

                if (listener != null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray responseJson) {
                if (showProgress) {
                    progressDialog.cancel();
                }

                // As in updateConsumerFunctionTypes, reaching onSuccess counts as success
                // regardless of the array returned.
                Log.i("jsonSuccess", responseJson.toString());
                if (listener != null) {
                    listener.getResult(true);
                }
            }

            @Override
            public void onFailure(Throwable ex, String isOnCallback) {
                // 请求异常回调
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isLoading) {

            }
        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

}
