package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.BusinessFactBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.beans.ServiceAccountBean;
import com.ralrimex.workgroup.beans.TargetRemindBean;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Client for the target-remind and business-fact services. Every call names a service and method
 * under "xxtx_wc" and posts to PostRequest.HOST_POST_IP. It reports through the given listener and
 * returns the request's Cancelable so the caller can abort it.
 */
public class LogicHttpImpl implements LogicHttp {

    private String serverUrl = "http://www.server.example/ConversionServer/post";
    /**
     * Used for every toast, string lookup and dialog, including inside the callbacks, so it must
     * be set before any request method is called.
     */
    private Context context;
    /**
     * Holds the dialog of the most recent call that asked for one. Each such call replaces it.
     */
    public ProgressDialog progressDialog;
    private String cachedString;


    /**
     * Looks up the remind for id and cid. The listener gets a TargetRemindBean. It gets null on a
     * null or empty response, on a server-reported failure and on a network error.
     */
    @Override
    public Callback.Cancelable selectTargetRemind(final String id, final String cid, final boolean isShowDialog, final IInterFace.ISelectTargetRemindListener listener) {
        // The dialog is shown before the request starts, so it covers the whole call.
        if (isShowDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setId(id);
        params.setCid(cid);
        final HttpRequest request = new HttpRequest("xxtx_wc", "targetRemindWebService", "selectTargetRemind", params);
        request.setMethod(1);
        // The address comes from PostRequest.HOST_POST_IP, not from serverUrl.
        request.setUrl(PostRequest.HOST_POST_IP);

        request.requestJsonArray(new LogicBaseJSONArrayListener() {

                                     // Shared end for server-reported failures and, through
                                     // onFailure, for network errors. The message is toasted, the
                                     // dialog is closed and the listener gets null.
                                     @Override
                                     public void resSuccessFailure(String msg) {
                                         Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                         if (listener != null) {
                                             listener.getResult(null);
                                         }
                                     }

                                     @Override
                                     public void onSuccess(JSONArray arg0) {
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                         TargetRemindBean targetRemind = null;
                                         // A null or empty array is answered with null, not with
                                         // an empty bean.
                                         if (arg0 != null && arg0.length() > 0) {
                                             for (int i = 0; i < arg0.length(); i++) {
                                                 try {
                                                     targetRemind = new TargetRemindBean(arg0.b(i));
                                                 } catch (JSONException e) {
                                                     e.printStackTrace();
                                                 }
                                             }
                                             if (listener != null) {
                                                 listener.getResult(targetRemind);
                                             }
                                         } else {
                                             if (listener != null) {
                                                 listener.getResult(null);
                                             }
                                         }
                                     }

                                     @Override
                                     public void onLoading(long total, long current, boolean isUploading) {
                                     }

                                     // Network errors are shown with the generic http_exception
                                     // text; errorMsg is not shown.
                                     @Override
                                     public void onFailure(Throwable ex, String errorMsg) {
                                         this.resSuccessFailure(context
                                                 .getString(R.string.http_exception));
                                     }
                                 }

        );

        // Dismissing the dialog cancels the request. This happens through the back key or through
        // the cancel() calls in the callbacks.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 触发return按钮
            progressDialog.setCanceledOnTouchOutside(false);// 外部Touch不取消
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        // The same handle that the dismiss hook cancels, so the caller and the dialog can both
        // abort the call.
        return request.getCancelable();
    }

    /**
     * Sends the edited bean itself as the request body. The listener gets true only when the
     * response's "code" is 1. It gets false on any other code, a null body, a server-reported
     * failure or a network error.
     */
    @Override
    public Callback.Cancelable updateTargetRemind(TargetRemindBean targetRemind, final boolean isShowDialog, final IInterFace.IUpdateTargetRemindListener listener) {
        // The dialog is shown first so it covers the whole update.
        if (isShowDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "targetRemindWebService", "updateTargetRemind", targetRemind);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        // This call reads a single object, not an array like the select calls.
        request.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void onSuccess(JSONObject msg) {
                if (isShowDialog) {
                    progressDialog.cancel();
                }
                if (msg != null) {
                    try {
                        // Any code other than 1 counts as failure.
                        if (msg.d("code") == 1) {
                            if (listener != null) {
                                listener.getResult(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.getResult(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(false);
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            // Failure path for this call: toast, close the dialog, report false.
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (isShowDialog) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(false);
                }
            }

            // Network errors go the same way as server failures, with the http_exception text.
            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                this.resSuccessFailure(context
                        .getString(R.string.http_exception));
            }
        });

        // Same dismiss-to-cancel hook as selectTargetRemind.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 触发return按钮
            progressDialog.setCanceledOnTouchOutside(false);// 外部Touch不取消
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
     * Sends a new bean and reads the reply as an array. The listener gets a TargetRemindBean built
     * from it. It gets null when the array is null or empty or the call fails.
     */
    @Override
    public Callback.Cancelable insertTargetRemind(TargetRemindBean targetRemind, final boolean isShowDialog, final IInterFace.IInsertTargetRemindListener listener) {
        if (isShowDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The bean passed in is the whole request body; nothing else is added.
        final HttpRequest request = new HttpRequest("xxtx_wc", "targetRemindWebService", "insertTargetRemind", targetRemind);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {


                                     // Failure here reports null, not false as in
                                     // updateTargetRemind.
                                     @Override
                                     public void resSuccessFailure(String msg) {
                                         Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                         if (listener != null) {
                                             listener.getResult(null);
                                         }
                                     }

                                     @Override
                                     public void onSuccess(JSONArray arg0) {
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                         // This local shadows the parameter. The parameter was
                                         // already sent and is not read again in this callback.
                                         TargetRemindBean targetRemind = null;
                                         // A null or empty reply gives the listener null.
                                         if (arg0 != null && arg0.length() > 0) {
                                             for (int i = 0; i < arg0.length(); i++) {
                                                 try {
                                                     targetRemind = new TargetRemindBean(arg0.b(i));
                                                 } catch (JSONException e) {
                                                     e.printStackTrace();
                                                 }
                                             }
                                             if (listener != null) {
                                                 listener.getResult(targetRemind);
                                             }
                                         } else {
                                             if (listener != null) {
                                                 listener.getResult(null);
                                             }
                                         }
                                     }

                                     @Override
                                     public void onFailure(Throwable ex, String errorMsg) {
                                         this.resSuccessFailure(context
                                                 .getString(R.string.http_exception));
                                     }

                                     @Override
                                     public void onLoading(long total, long current, boolean isUploading) {

                                     }
                                 }

        );

        // Same dismiss-to-cancel hook as the other calls.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 触发return按钮
            progressDialog.setCanceledOnTouchOutside(false);// 外部Touch不取消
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
     * Per-person variant of selectBusinessFactCard. It calls the same service method with sid,
     * username and edusty added, but rows are parsed as ServiceAccountBean.
     */
    @Override
    public Callback.Cancelable selectBusinessFactCardBySid(String cid, String sid, String username, String edusty, String sdate, String edate, final boolean isShowDialog, final IInterFace.ServiceAccountLisenter listener) {
        if (isShowDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setUsername(username);
        // edusty is sent through setEduty.
        params.setEduty(edusty);
        params.setSdate(sdate);
        params.setEdate(edate);
        // Same service method as selectBusinessFactCard; only the parameters and the parsed bean
        // type differ.
        final HttpRequest request = new HttpRequest("xxtx_wc", "businessFactWebService", "selectBusinessFactCard", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

                                     // On failure the listener is told before the dialog is
                                     // closed, the reverse of the success path.
                                     @Override
                                     public void resSuccessFailure(String msg) {
                                         Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                         if (listener != null) {
                                             listener.getResult(null);
                                         }
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                     }

                                     // The dialog is closed before parsing, so it goes away
                                     // whatever the rows hold.
                                     @Override
                                     public void onSuccess(JSONArray arg0) {
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                         Log.i("jsonSuccess", arg0.toString());
                                         List<ServiceAccountBean> serviceAccount = new ArrayList<ServiceAccountBean>();
                                         // A null or empty response gives null rather than an
                                         // empty list, so listeners must check for null.
                                         if (arg0 != null && arg0.length() > 0) {
                                             // One try covers the whole loop. A JSONException
                                             // stops it, and the rows built so far are still
                                             // delivered.
                                             try {
                                                 for (int i = 0; i < arg0.length(); i++) {
                                                     serviceAccount.add(new ServiceAccountBean(arg0.b(i)));
                                                 }
                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                             }
                                             if (listener != null) {
                                                 listener.getResult(serviceAccount);
                                             }
                                         } else {
                                             if (listener != null) {
                                                 listener.getResult(null);
                                             }
                                         }
                                     }

                                     @Override
                                     public void onLoading(long total, long current, boolean isUploading) {

                                     }

                                     @Override
                                     public void onFailure(Throwable ex, String errorMsg) {
                                         this.resSuccessFailure(context
                                                 .getString(R.string.http_exception));
                                     }
                                 }

        );

        // Dismissing the dialog cancels the request, as in the other calls.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 触发return按钮
            progressDialog.setCanceledOnTouchOutside(false);// 外部Touch不取消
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
     * Company-wide card query for cid between sdate and edate. Each row becomes a
     * BusinessFactBean.
     */
    @Override
    public Callback.Cancelable selectBusinessFactCard(String cid, String sdate, String edate, final boolean isShowDialog, final IInterFace.IBusinessFactListener listener) {
        if (isShowDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSdate(sdate);
        params.setEdate(edate);
        // Same service method as selectBusinessFactCardBySid, but without sid, username or edusty.
        final HttpRequest request = new HttpRequest("xxtx_wc", "businessFactWebService", "selectBusinessFactCard", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {


                                     // The listener gets null before the dialog is closed.
                                     @Override
                                     public void resSuccessFailure(String msg) {
                                         Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                         if (listener != null) {
                                             listener.getResult(null);
                                         }
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                     }

                                     @Override
                                     public void onSuccess(JSONArray arg0) {
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                         Log.i("jsonSuccess", arg0.toString());
                                         List<BusinessFactBean> saleAchievement = new ArrayList<BusinessFactBean>();
                                         // A null or empty response gives the listener null, not
                                         // an empty list.
                                         if (arg0 != null && arg0.length() > 0) {
                                             // A parse error ends the loop early; the rows already
                                             // built are passed on.
                                             try {
                                                 for (int i = 0; i < arg0.length(); i++) {
                                                     saleAchievement.add(new BusinessFactBean(arg0.b(i)));
                                                 }
                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                             }
                                             if (listener != null) {
                                                 listener.getResult(saleAchievement);
                                             }
                                         } else {
                                             if (listener != null) {
                                                 listener.getResult(null);
                                             }
                                         }
                                     }

                                     @Override
                                     public void onLoading(long total, long current, boolean isUploading) {

                                     }

                                     @Override
                                     public void onFailure(Throwable ex, String errorMsg) {
                                         this.resSuccessFailure(context
                                                 .getString(R.string.http_exception));
                                     }
                                 }

        );

        // Same dismiss-to-cancel hook as the other calls.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 触发return按钮
            progressDialog.setCanceledOnTouchOutside(false);// 外部Touch不取消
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
     * Same parameters as selectBusinessFactCard but calls the "selectAchievement" method. Rows are
     * parsed as BusinessFactBean and delivered through IBusinessFactListener.
     */
    @Override
    public Callback.Cancelable selectAchievement(String cid, String sdate,
                                        String edate, final boolean isShowDialog,
                                        final IInterFace.IBusinessFactListener listener) {
        if (isShowDialog) {
            progressDialog = ProgressDialog.show(context, "", context
                    .getString(R.string.submit), ResourceUtil
                    .getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSdate(sdate);
        params.setEdate(edate);
        // Same method name as selectAchievementBySid, which sends more fields and parses rows
        // differently.
        final HttpRequest request = new HttpRequest("xxtx_wc",
                "businessFactWebService",
                "selectAchievement", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {


                                     // On failure the listener is told first and the dialog is
                                     // closed after.
                                     @Override
                                     public void resSuccessFailure(String msg) {
                                         Toast.makeText(context, msg, Toast.LENGTH_LONG)
                                                 .show();
                                         if (listener != null) {
                                             listener.getResult(null);
                                         }
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                     }

                                     @Override
                                     public void onSuccess(JSONArray arg0) {
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                         Log.i("jsonSuccess", arg0.toString());
                                         List<BusinessFactBean> saleAchievement = new ArrayList<BusinessFactBean>();
                                         // A null or empty response gives null.
                                         if (arg0 != null && arg0.length() > 0) {
                                             // A JSONException stops the loop; the partial list
                                             // still goes to the listener.
                                             try {
                                                 for (int i = 0; i < arg0.length(); i++) {
                                                     saleAchievement.add(new BusinessFactBean(
                                                             arg0.b(i)));
                                                 }
                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                             }
                                             if (listener != null) {
                                                 listener.getResult(saleAchievement);
                                             }
                                         } else {
                                             if (listener != null) {
                                                 listener.getResult(null);
                                             }
                                         }
                                     }

                                     @Override
                                     public void onLoading(long total, long current, boolean isUploading) {

                                     }

                                     @Override
                                     public void onFailure(Throwable ex, String errorMsg) {
                                         this.resSuccessFailure(context
                                                 .getString(R.string.http_exception));
                                     }
                                 }

        );

        // Same dismiss-to-cancel hook as the other calls.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 触发return按钮
            progressDialog.setCanceledOnTouchOutside(false);// 外部Touch不取消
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
     * Also calls "selectAchievement", with sid, username and edusty added. Here rows become
     * VenditionAccountBean and the listener type is IBusinessFactBySidListener, unlike
     * selectAchievement.
     */
    @Override
    public Callback.Cancelable selectAchievementBySid(String cid, String sid, String username, String edusty, String sdate, String edate, final boolean isShowDialog, final IInterFace.IBusinessFactBySidListener listener) {
        if (isShowDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setUsername(username);
        // edusty is sent through setEduty, as in the other per-person queries.
        params.setEduty(edusty);
        params.setSdate(sdate);
        params.setEdate(edate);
        final HttpRequest request = new HttpRequest("xxtx_wc", "businessFactWebService", "selectAchievement", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {


                                     // The listener gets null before the dialog is closed.
                                     @Override
                                     public void resSuccessFailure(String msg) {
                                         Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                         if (listener != null) {
                                             listener.getResult(null);
                                         }
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                     }

                                     @Override
                                     public void onSuccess(JSONArray arg0) {
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                         Log.i("jsonSuccess", arg0.toString());
                                         List<VenditionAccountBean> VenditionAccount = new ArrayList<VenditionAccountBean>();
                                         // A null or empty response gives null, not an empty list.
                                         if (arg0 != null && arg0.length() > 0) {
                                             // A parse error ends the loop; the rows built before
                                             // it are still delivered.
                                             try {
                                                 for (int i = 0; i < arg0.length(); i++) {
                                                     VenditionAccount.add(new VenditionAccountBean(arg0.b(i)));
                                                 }
                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                             }
                                             if (listener != null) {
                                                 listener.getResult(VenditionAccount);
                                             }
                                         } else {
                                             if (listener != null) {
                                                 listener.getResult(null);
                                             }
                                         }
                                     }

                                     @Override
                                     public void onLoading(long total, long current, boolean isUploading) {

                                     }

                                     @Override
                                     public void onFailure(Throwable ex, String errorMsg) {
                                         this.resSuccessFailure(context
                                                 .getString(R.string.http_exception));
                                     }
                                 }

        );

        // Same dismiss-to-cancel hook as the other calls.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 触发return按钮
            progressDialog.setCanceledOnTouchOutside(false);// 外部Touch不取消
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
     * Sends the same six fields as the per-person queries to "selectCustomerNumber". Rows become
     * BusinessFactBean and go through IBusinessFactListener.
     */
    @Override
    public Callback.Cancelable selectCustomerNumber(String cid, String sid, String username, String edusty, String sdate, String edate, final boolean isShowDialog, final IInterFace.IBusinessFactListener listener) {
        if (isShowDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setUsername(username);
        params.setEduty(edusty);
        params.setSdate(sdate);
        params.setEdate(edate);
        // Only the method name differs from the per-person business-fact queries; the parameter
        // set is the same.
        final HttpRequest request = new HttpRequest("xxtx_wc", "businessFactWebService", "selectCustomerNumber", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {


                                     // On failure the listener is told before the dialog is
                                     // closed.
                                     @Override
                                     public void resSuccessFailure(String msg) {
                                         Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                         if (listener != null) {
                                             listener.getResult(null);
                                         }
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                     }

                                     @Override
                                     public void onSuccess(JSONArray arg0) {
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                         Log.i("jsonSuccess", arg0.toString());
                                         List<BusinessFactBean> bySidAchievement = new ArrayList<BusinessFactBean>();
                                         // A null or empty response gives null.
                                         if (arg0 != null && arg0.length() > 0) {
                                             // A JSONException stops the loop; the partial list is
                                             // still delivered.
                                             try {
                                                 for (int i = 0; i < arg0.length(); i++) {
                                                     bySidAchievement.add(new BusinessFactBean(arg0.b(i)));
                                                 }
                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                             }
                                             if (listener != null) {
                                                 listener.getResult(bySidAchievement);
                                             }
                                         } else {
                                             if (listener != null) {
                                                 listener.getResult(null);
                                             }
                                         }
                                     }

                                     @Override
                                     public void onLoading(long total, long current, boolean isUploading) {

                                     }

                                     @Override
                                     public void onFailure(Throwable ex, String errorMsg) {
                                         this.resSuccessFailure(context
                                                 .getString(R.string.http_exception));
                                     }
                                 }

        );

        // Same dismiss-to-cancel hook as the other calls.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 触发return按钮
            progressDialog.setCanceledOnTouchOutside(false);// 外部Touch不取消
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
     * The parameter order differs from the other six-field queries: the dates come before username
     * and edusty. Callers must pass them in this order, though the same set of fields is sent.
     */
    @Override
    public Callback.Cancelable selectBusinessFact(String cid, String sid,
                                         String sdate, String edate,
                                         String username, String edusty,
                                         final boolean isShowDialog,
                                         final IInterFace.IBusinessFactListener listener) {
        if (isShowDialog) {
            progressDialog = ProgressDialog.show(context, "", context
                    .getString(R.string.submit), ResourceUtil
                    .getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setSdate(sdate);
        params.setEdate(edate);
        params.setUsername(username);
        params.setEduty(edusty);
        // Calls "selectBusinessFact", not "selectBusinessFactCard".
        final HttpRequest request = new HttpRequest("xxtx_wc",
                "businessFactWebService", "selectBusinessFact", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {

                                     // On failure the listener gets null before the dialog is
                                     // closed.
                                     @Override
                                     public void resSuccessFailure(String msg) {
                                         Toast.makeText(context, msg, Toast.LENGTH_LONG)
                                                 .show();
                                         if (listener != null) {
                                             listener.getResult(null);
                                         }
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                     }

                                     @Override
                                     public void onSuccess(JSONArray arg0) {
                                         if (isShowDialog) {
                                             progressDialog.cancel();
                                         }
                                         Log.i("jsonSuccess", arg0.toString());
                                         List<BusinessFactBean> bySidAchievement = new ArrayList<BusinessFactBean>();
                                         // A null or empty response gives null rather than an
                                         // empty list.
                                         if (arg0 != null && arg0.length() > 0) {
                                             // One try covers the loop. A parse error ends it, and
                                             // the rows built so far are still passed on.
                                             try {
                                                 for (int i = 0; i < arg0.length(); i++) {
                                                     bySidAchievement.add(new BusinessFactBean(
                                                             arg0.b(i)));
                                                 }
                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                             }
                                             if (listener != null) {
                                                 listener.getResult(bySidAchievement);
                                             }
                                         } else {
                                             if (listener != null) {
                                                 listener.getResult(null);
                                             }
                                         }
                                     }

                                     @Override
                                     public void onLoading(long total, long current, boolean isUploading) {

                                     }

                                     @Override
                                     public void onFailure(Throwable ex, String errorMsg) {
                                         this.resSuccessFailure(context
                                                 .getString(R.string.http_exception));
                                     }
                                 }

        );

        // Same dismiss-to-cancel hook as the other calls.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);// 触发return按钮
            progressDialog.setCanceledOnTouchOutside(false);// 外部Touch不取消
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
