package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.baselibrary.beans.DialogPropBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.InfoBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.beans.WeChatPubNo;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Each query follows one pattern: build a PostRequestParams, issue an HttpRequest, optionally show
 * a progress dialog, and return the request's Cancelable. All methods share the single
 * progressDialog field, so `context` must be set before any call because dialogs, toasts and
 * strings all read it.
 */
public class LogicHttpImpl implements LogicHttp {
    //上下文
    private Context context;

    /**
     * 查询用户所在工作组信息
     */
    @Override
    public Callback.Cancelable selectUserWorkGroupByCurrentIP(String username, String cid, final boolean showDialog,
                                                              final IInterFace.IQueryUserWorkGroupsLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
        }
        PostRequestParams paramsUser = new PostRequestParams();
        paramsUser.setUsername(username);
        paramsUser.setCid(cid);
        final HttpRequest request = new HttpRequest("xxtx_pwc",
                "companyWebService", "selectCompany", paramsUser);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void resSuccessFailure(String errorMassage) {
                Toast.makeText(context, errorMassage, Toast.LENGTH_LONG).show();
                if (null != listener)//如果失败返回
                    listener.getResult(null);
                if (showDialog)
                    progressDialog.cancel();
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (showDialog)
                    progressDialog.cancel();
                // A null result and an empty array are both reported as null, not as an empty
                // list. The listener gets the same value for "no companies" as for a failed
                // request.
                if (null != result && result.length() > 0) {
                    List<CompanyBean> companys = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        // The try sits inside the loop, so an element that fails to parse is
                        // skipped and the remaining companies are still delivered.
                        try {
                            companys.add(new CompanyBean(result.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != listener)
                        listener.getResult(companys);
                } else {
                    if (null != listener)//如果失败返回
                        listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMassage) {
                // Transport failures are routed through resSuccessFailure. The user sees the
                // generic http_exception text and the listener receives null, as for any other
                // failure.
                resSuccessFailure(context.getString(R.string.http_exception));//如果失败返回
            }
        });
        // The dialog is wired to the request only after the request is issued. Any dismissal
        // cancels the request, including the progressDialog.cancel() calls in the callbacks,
        // because Dialog.cancel() also fires the dismiss listener.
        if (null != progressDialog) {
            // The back key may close the dialog but a touch outside may not, so only an explicit
            // back press aborts the query.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        // This is the same Cancelable that the dialog's dismiss listener cancels, so the caller
        // can also abort the query without the dialog.
        return request.getCancelable();
    }

    /***
     * 查询所有工作组用户信息
     */
    @Override
    public Callback.Cancelable QueryCompanyAllUser(String cid, final boolean showDialog, final IInterFace.IQueryMemberBeanLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        final HttpRequest request = new HttpRequest("xxtx_wc",
                "enterpriseMemberWebService", "selectEnterpriseMemberByCid", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void resSuccessFailure(String errorMassage) {
                Toast.makeText(context, errorMassage, Toast.LENGTH_LONG).show();
                if (null != listener)//如果失败返回
                    listener.getResult(null);
                if (showDialog)
                    progressDialog.cancel();
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (showDialog)
                    progressDialog.cancel();
                Log.i("jsonSuccess", result.toString());
                // The list is only handed to the listener when the server returned at least one
                // element. Otherwise the else branch reports null.
                List<MemberBean> datas = new ArrayList<>();
                if (null != result && result.length() > 0) {
                    // The try wraps the whole loop, so the first element that fails to parse stops
                    // the loop. Members parsed before it are still delivered, and later ones are
                    // dropped.
                    try {
                        for (int i = 0; i < result.length(); i++) {
                            MemberBean info = new MemberBean(result.b(i));
                            // A member with no display name falls back to its username, so callers
                            // can show getName() without their own empty check.
                            if (TextUtils.isEmpty(info.getName()))
                                info.setName(info.getUsername());
                            datas.add(info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (null != listener)
                        listener.getResult(datas);
                } else {
                    if (null != listener)//如果失败返回
                        listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMassage) {
                resSuccessFailure(context.getString(R.string.http_exception));//如果失败返回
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
     * 查询微信公众号
     *
     * @param name       公众号名
     * @param showDialog 请求的时候是否由dialog加载
     */
    @Override
    public Callback.Cancelable selectWechatPubNo(String cid, String sid, String name, final boolean showDialog,
                                                 final IInterFace.IGetWechatPubNoLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams paramsWechatPubNoRequest = new PostRequestParams();
        paramsWechatPubNoRequest.setCid(cid);
        paramsWechatPubNoRequest.setSid(sid);
        paramsWechatPubNoRequest.setName(name);
        final HttpRequest request = new HttpRequest("xxtx_wc",
                "weChatPubNoWebService", "selectWeChatPubNo", paramsWechatPubNoRequest);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void resSuccessFailure(String errorMassage) {
                Toast.makeText(context, errorMassage, Toast.LENGTH_LONG).show();
                if (null != listener)//如果失败返回
                    listener.getResult(null);
                if (showDialog)
                    progressDialog.cancel();
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (showDialog)
                    progressDialog.cancel();
                Log.i("jsonSuccess", result.toString());
                List<WeChatPubNo> weChatPubNos = new ArrayList<>();
                if (null != result && result.length() > 0) {
                    // As with members, a parse error ends the loop and delivers only the accounts
                    // read before it.
                    try {
                        for (int i = 0; i < result.length(); i++) {
                            weChatPubNos.add(new WeChatPubNo(result.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (null != listener)
                        listener.getResult(weChatPubNos);
                } else {
                    if (null != listener)//如果失败返回
                        listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMassage) {
                resSuccessFailure(context.getString(R.string.http_exception));//如果失败返回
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
     * 查询所有窗口信息
     *
     * @param showDialog 请求的时候是否由dialog加载
     */
    @Override
    public Callback.Cancelable qureyAllDialogPropInfo(final boolean showDialog, final IInterFace.IQureyDialogPropsLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
        }

        PostRequestParams paramsGroup = new PostRequestParams();
        final HttpRequest request = new HttpRequest("xxtx_wc",
                "dialogPropWebService", "selectDialogPropAll", paramsGroup);
        request.setMethod(1);
        // This query posts to HttpPostManager.BASE_POST_API, while the other queries in this class
        // post to PostRequest.HOST_POST_IP.
        request.setUrl(HttpPostManager.BASE_POST_API);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            // Here a failure toasts and closes the dialog but does not call the listener. Only
            // onFailure reports null.
            @Override
            public void resSuccessFailure(String errorMassage) {
                Toast.makeText(context, errorMassage, Toast.LENGTH_LONG).show();
                if (showDialog)
                    progressDialog.cancel();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (showDialog)
                    progressDialog.cancel();
                Log.i("jsonSuccess", jsonObject.toString());
                if (null != jsonObject) {
                    try {
                        int resultCode = jsonObject.d("code");
                        List<DialogPropBean> datas = new ArrayList<>();
                        // A code of 1 counts as success. Any other code reports null to the
                        // listener.
                        if (resultCode == 1) {
                            // When "datas" is absent on a success code, an empty list is delivered
                            // rather than null. Callers can tell "no entries" apart from a failed
                            // query.
                            if (null != jsonObject.a("datas")) {
                                JSONArray array = jsonObject.e("datas");
                                for (int i = 0; i < array.length(); i++) {
                                    datas.add(new DialogPropBean(array.b(i)));
                                }
                            }
                            if (null != listener)
                                listener.getResult(datas);
                        } else {
                            if (null != listener)//如果失败返回
                                listener.getResult(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A transport failure here only reports null to the listener. Unlike the other
            // queries, no toast is shown.
            @Override
            public void onFailure(Throwable ex, String errorMassage) {
                if (null != listener)//如果失败返回
                    listener.getResult(null);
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

    /***
     * 查询本工作组用户信息
     */
    @Override
    public Callback.Cancelable QueryWorkGroupUserInfo(String username, String cid, final boolean showDialog,
                                                       final IInterFace.IQueryMemberBeanLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setUsername(username);
        final HttpRequest request = new HttpRequest("xxtx_wc",
                "enterpriseMemberWebService", "selectEnterpriseMember", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void resSuccessFailure(String errorMassage) {
                Toast.makeText(context, errorMassage, Toast.LENGTH_LONG).show();
                if (null != listener)//如果失败返回
                    listener.getResult(null);
                if (showDialog)
                    progressDialog.cancel();
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (showDialog)
                    progressDialog.cancel();
                Log.i("jsonSuccess", result.toString());
                List<MemberBean> datas = new ArrayList<>();
                if (null != result && result.length() > 0) {
                    try {
                        for (int i = 0; i < result.length(); i++) {
                            MemberBean info = new MemberBean(result.b(i));
                            if (TextUtils.isEmpty(info.getName()))
                                info.setName(info.getUsername());
                            datas.add(info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (null != listener)
                        listener.getResult(datas);
                } else {
                    if (null != listener)//如果失败返回
                        listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMassage) {
                resSuccessFailure(context.getString(R.string.http_exception));//如果失败返回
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
     * Every filter is passed through as given. isStoreOnly is a String and goes to the server
     * unchanged.
     */
    @Override
    public Callback.Cancelable QueryStoresByCid(String cid,String sid,String name,String responsible,String managers,String isStoreOnly,
                                                final boolean showDialog, final IInterFace.QueryStoresListener listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setName(name);
        params.setResponsible(responsible);
        params.setManagers(managers);
        params.setIsStoreOnly(isStoreOnly);
        final HttpRequest request = new HttpRequest("xxtx_wc",
                "storeWebService", "selectStore", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void resSuccessFailure(String errorMassage) {
                Toast.makeText(context, errorMassage, Toast.LENGTH_LONG).show();
                // In the store queries the dialog is closed before the listener runs. The member
                // and company queries call the listener first.
                if (showDialog)
                    progressDialog.cancel();
                if (null != listener)//如果失败返回
                    listener.getResult(null);
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (showDialog)
                    progressDialog.cancel();
                // A null or empty array yields null. A store that fails to parse is skipped and
                // the rest are kept.
                if (null != result && result.length() > 0) {
                    List<StoreBean> datas = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            StoreBean info = new StoreBean(result.b(i));
                            datas.add(info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != listener)
                        listener.getResult(datas);
                } else {
                    if (null != listener)//如果失败返回
                        listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMassage) {
                resSuccessFailure(context.getString(R.string.http_exception));//如果失败返回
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
     * Stores are read from the member ownership endpoint, and each element is parsed as a
     * StoreBean.
     */
    @Override
    public Callback.Cancelable QueryStoresByUsername(String cid, String username, final boolean showDialog,final IInterFace.QueryStoresListener listener) {
        if (showDialog)
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setUsername(username);
        final HttpRequest request = new HttpRequest("xxtx_wc",
                "enterpriseMemberWebService", "selectEnterpriseMemberOwnership", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void resSuccessFailure(String errorMassage) {
                Toast.makeText(context, errorMassage, Toast.LENGTH_LONG).show();
                if (showDialog)
                    progressDialog.cancel();
                if (null != listener)//如果失败返回
                    listener.getResult(null);
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (showDialog)
                    progressDialog.cancel();

                if (null != result && result.length() > 0) {
                    List<StoreBean> datas = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            StoreBean info = new StoreBean(result.b(i));
                            datas.add(info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != listener)
                        listener.getResult(datas);
                } else {
                    if (null != listener)//如果失败返回
                        listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMassage) {
                resSuccessFailure(context.getString(R.string.http_exception));//如果失败返回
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
     * The listener's second argument is true only when the server answered with code 1. It is
     * false for server errors and transport failures.
     */
    @Override
    public Callback.Cancelable selectEMemberUser(String username, String cid, final boolean showDialog, final IInterFace.IQueryMemberInfoLisenter listener) {
        if (showDialog)
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setUsername(username);
        final HttpRequest request = new HttpRequest("xxtx_wc",
                "enterpriseMemberWebService", "selectEMemberUser", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void resSuccessFailure(String errorMassage) {
                Toast.makeText(context, errorMassage, Toast.LENGTH_LONG).show();
                if (null != progressDialog)
                    progressDialog.cancel();
                if (listener != null)
                    listener.getResult(null, false);
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (showDialog)
                    progressDialog.cancel();
                Log.i("jsonSuccess", result.toString());
                if (null != result) {

                    try {
                        int code = result.d("code");
                        if (code == 1) {
                            JSONArray json = result.e("datas");//实例化对象集合
                            // An empty "datas" array on a success code gives (null, true), so
                            // callers can separate "no records" from failure by the flag.
                            if (json.length() > 0) {
                                List<InfoBean> infos = new ArrayList<>();

                                for (int i = 0; i < json.length(); i++) {
                                    InfoBean info = new InfoBean(json.b(i));
                                    infos.add(info);
                                }
                                if (listener != null)
                                    listener.getResult(infos, true);
                            } else {
                                if (listener != null)
                                    listener.getResult(null, true);
                            }
                        } else {
                            // For a non-1 code, the server's own message is shown as the toast.
                            // The listener then gets (null, false) through resSuccessFailure.
                            String message = result.h("message");
                            resSuccessFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMassage) {
                // The error text passed in is replaced by the generic http_exception string.
                resSuccessFailure(context.getString(R.string.http_exception));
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

    /***
     * 根据级别查询本公司所有的部门信息
     *
     * @param level      级别
     */
    @Override
    public Callback.Cancelable QureyAllDepartmentByLevel(String cid, int level, final boolean showDialog,
                                                          final IInterFace.IQueryWGUserByDepartmentLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
        }
        PostRequestParams paramsQueryAllDepart = new PostRequestParams();
        paramsQueryAllDepart.setCid(cid);
        // The level is sent to the server as its decimal string, e.g. 2 becomes "2".
        paramsQueryAllDepart.setLevel(String.valueOf(level));
        final HttpRequest request = new HttpRequest("xxtx_wc",
                "enterpriseOrganizationWebService", "selectEnterpriseOrganizationByLevel", paramsQueryAllDepart);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void resSuccessFailure(String errorMassage) {
                Toast.makeText(context, errorMassage, Toast.LENGTH_LONG).show();
                if (showDialog)
                    progressDialog.cancel();
                if (listener != null)
                    listener.getResult(null);
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (showDialog)
                    progressDialog.cancel();
                Log.i("jsonSuccess", result.toString());
                if (null != result) {
                    try {
                        int code = result.d("code");
                        if (code == 1) {
                            if (null != result.a("datas")) {
                                JSONArray datas = result.e("datas");
                                List<DepartmentBean> departs = new ArrayList<>();
                                for (int i = 0; i < datas.length(); i++) {
                                    DepartmentBean departmentBean = new DepartmentBean(datas.b(i));
                                    // Departments without an eoid are dropped, so every delivered
                                    // bean carries a non-empty eoid.
                                    if (!TextUtils.isEmpty(departmentBean.getEoid())){
                                        departs.add(departmentBean);
                                    }
                                }
                                if (listener != null)
                                    listener.getResult(departs);
                            } else {
                                if (listener != null)
                                    listener.getFailure(context.getString(R.string.not_datas));
                            }
                        } else {
                            // On a non-1 code the numeric code itself becomes the toast text, e.g.
                            // "0". The listener then receives null.
                            resSuccessFailure(String.valueOf(code));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMassage) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
     * Holds only the most recent dialog. Each call with showDialog overwrites it, and the
     * callbacks cancel whatever this field holds when they run.
     */
    public ProgressDialog progressDialog;
    private String serverUrl = "http://www.server.example/ConversionServer/post";
    private String cachedString;
}
