/*
 * Sends two account requests to the "userWebService" of "PubServer" through HttpRequest: logging
 * off the signed-in user, and querying one account's IM status. Both methods follow the same
 * order. They optionally show a progress dialog, build PostRequestParams, and start a JSON-array
 * request whose anonymous listener closes the dialog and reports to the caller's listener. They
 * then tie the dialog's dismissal to cancelling the request and return its Cancelable. The
 * progressDialog field is shared by both methods and holds whichever dialog was shown most
 * recently.
 */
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
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.im.beans.UserBean;

import debug.MainApplication;

import org.json.JSONException;
import org.xutils.common.Callback;

/** 用户相关http业务逻辑处理类 */
public class UserLogicHttpImpl implements UserLogicHttp {

    /**
     * The most recent dialog either method showed. It is left untouched when no dialog is
     * requested, so it may still point to an earlier, already closed dialog.
     */
    public ProgressDialog progressDialog;
    private Context context;

    /**
     * Private, so instances come only from create, which rejects a null context before any dialog,
     * toast or string lookup could use it.
     */
    private UserLogicHttpImpl(Context context) {
        this.context = context;

    }

    /**
     * Returns null rather than throwing for a null context, so callers must check the result
     * before calling either request method.
     */
    public static UserLogicHttpImpl create(Context context) {
        if (context == null) {
            return null;
        }
        return new UserLogicHttpImpl(context);
    }

    /** 删除自己的账号 */
    @Override
    public Callback.Cancelable deleteSelfUserAccount(final boolean isShowProgressBar,
                                            final IInterFace.IExcuteResultLisenter lisenter) {
        // 是否显示进度条
        // The dialog is shown before the request starts so that the dismiss listener set below
        // can attach to it.
        final ProgressDialog dialog = isShowProgressBar ? ProgressDialog.show(context, "",
                context.getString(R.string.people_waitemsg)) : null;
        if (isShowProgressBar) {
            progressDialog = dialog;
        }

        PostRequestParams params = new PostRequestParams();
        // The username comes from the application's current user, never from a parameter, so this
        // call can only log off the account that is signed in; getCurrentUser() must return a
        // user.
        params.setUsername(MainApplication.getInstance().getCurrentUser().getUsername());

        final HttpRequest httpRequest = new HttpRequest("PubServer",
                "userWebService", "logOff", params);
        httpRequest.setMethod(1);
        httpRequest.setUrl(HttpPostManager.HOST_POST);

        // Any failure, whether reported as an error string or raised as a Throwable, ends the same
        // way: a long toast, the listener gets false, and the dialog is cancelled.
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String info) {
                // 异常信息弹窗
                Toast.makeText(context, info, Toast.LENGTH_LONG).show();
                if (lisenter != null) {
                    lisenter.getResult(false);
                }
                if (isShowProgressBar)
                    dialog.cancel();
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                // Success is reported as true whatever the array holds; its contents are only
                // logged.
                if (isShowProgressBar)
                    dialog.cancel();
                Log.i("jsonSuccess", jsonArray.toString());
                if (lisenter != null) {
                    lisenter.getResult(true);
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {
                // Transport errors are routed through resSuccessFailure with the generic
                // http_exception text, so the Throwable and its message are not shown or passed
                // on.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });

        // Once the dialog is dismissed, the request is cancelled too, so closing it with the Back
        // key (allowed) aborts the call; touching outside the dialog does not close it.
        if (dialog != null) {
            dialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            httpRequest.getCancelable().cancel();
                        }
                    });
            // 点击BACK键关闭
            dialog.setCancelable(true);
            // 点击屏幕外关闭
            dialog.setCanceledOnTouchOutside(false);
        }
        // 返回http请求的对象
        return httpRequest.getCancelable();
    }

    /** 查询用户的账户信息 */
    @Override
    public Callback.Cancelable queryAccountStatus(String userAcc, final boolean isShowProgressBar, final IInterFace.IQueryAccountStatusListener lisenter) {
        // 是否显示进度条
        final ProgressDialog dialog = isShowProgressBar ? ProgressDialog.show(context, "",
                context.getString(R.string.people_waitemsg)) : null;
        if (isShowProgressBar) {
            progressDialog = dialog;
        }

        PostRequestParams params = new PostRequestParams();
        // The account name is sent unchanged; it is not checked for null or empty here.
        params.setUsername(userAcc);

        final HttpRequest httpRequest = new HttpRequest("PubServer",
                "userWebService", "queryAccountStatus", params);
        httpRequest.setMethod(1);
        httpRequest.setUrl(HttpPostManager.HOST_POST);

        // The listener receives a UserBean only on a successful, non-empty, parsable response. An
        // HTTP error, an empty or null array, or a parse failure all produce null, so null does
        // not say which of these happened.
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String info) {
                // 异常信息弹窗
                Toast.makeText(context, info, Toast.LENGTH_LONG).show();
                if (lisenter != null) {
                    lisenter.getResult(null);
                }
                if (isShowProgressBar)
                    dialog.cancel();
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                if (isShowProgressBar)
                    dialog.cancel();
                // 成功
                UserBean userBean = null;
                // Only element 0 is turned into a UserBean; any further elements are ignored.
                if(jsonArray!=null && jsonArray.length()>0) {
                    try {
                        // If parsing throws JSONException, the stack trace is printed and the
                        // listener gets null.
                        userBean = new UserBean(jsonArray.getJSONObject(0));
                        if (lisenter != null) {
                            lisenter.getResult(userBean);
                        }
                    }catch (JSONException jex){jex.printStackTrace();
                        if (lisenter != null) {
                            lisenter.getResult(null);
                        }
                    }
                }else{
                    if (lisenter != null) {
                        lisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {
                // Same routing as the logoff request: the failure becomes a toast plus a null
                // result.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });

        // Same coupling as the logoff request: dismissing the dialog cancels the status query.
        if (dialog != null) {
            dialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            httpRequest.getCancelable().cancel();
                        }
                    });
            // 点击BACK键关闭
            dialog.setCancelable(true);
            // 点击屏幕外关闭
            dialog.setCanceledOnTouchOutside(false);
        }

        // 返回http请求的对象
        return httpRequest.getCancelable();
    }

}
