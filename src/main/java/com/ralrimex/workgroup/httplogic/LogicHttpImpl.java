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
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.beans.AdvertorialTitleBean;
import com.ralrimex.workgroup.beans.AppImKeyBean;
import com.ralrimex.workgroup.beans.LotteryDraw;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.beans.RegulationsBean;
import com.ralrimex.workgroup.beans.UserShareNums;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 常用的网络请求接口，使用xUtils网络框架
 */
public class LogicHttpImpl implements LogicHttp {

    /**
     * One field is shared by every request method; each call that shows a dialog replaces it, and
     * the callbacks and the dismiss wiring act on whatever it holds when they run.
     */
    public ProgressDialog progressDialog;
    private String cachedString;
    private String serverUrl = "http://conversion.example/ConversionServer/post";

    private Context context;

    /**
     * Private so that instances come only through create, which rejects a null context.
     */
    private LogicHttpImpl(Context context) {
        this.context = context;
    }

    /**
     * Returns null for a null context, so callers must check the result before use.
     */
    public static LogicHttpImpl create(Context context) {
        if (context == null) {
            return null;
        }
        return new LogicHttpImpl(context);
    }

    /**
     * 获取app推广标题展示数据集
     *
     * @param cid       企业id
     * @param index     分页开始下标
     * @param size      分页每页数量
     * @param isShow    是否显示请求等待弹窗
     * @param listener  查询结果回调接口对象
     * @return 可用于中断请求的对象
     */
    public Callback.Cancelable loadAdvertorialTitles(String cid, String index, String size, final boolean isShow, final IInterFace.IGetAdvertorialTitleLisenter listener) {
        if (isShow) {
            progressDialog = ProgressDialog.show(context, "", "数据加载中，请稍候...");
        }
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setIndex(index);
        postRequestParams.setSize(size);
        postRequestParams.setCid(cid);
        // 创建请求参数
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "advertorialTitleWebService", "selecttAdvertorialTitle", postRequestParams);
        httpRequest.setMethod(1);
        // This request and the others sent to HOST_POST_IP go to a different host constant from
        // the ones sent to HttpPostManager.HOST_POST.
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        // 发送请求
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                if (isShow) {
                    progressDialog.cancel();
                }
                resSuccessFailure("网络请求失败");
                Log.d("onSuccess", "请求失败");
            }

            @Override
            public void resSuccessFailure(String errorInfo) {
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(org.json.a result) {
                if (isShow) {
                    progressDialog.cancel();
                }
                Log.d("onSuccess", "请求成功");
                if (result != null && result.a() > 0) {
                    List<AdvertorialTitleBean> advertorialTitleBeans = new ArrayList<>();
                    for (int i = 0; i < result.a(); i++) {
                        AdvertorialTitleBean url;
                        // The try sits inside the loop, so an item that throws JSONException is
                        // skipped and the rest are still delivered; the list can be shorter than
                        // result.a().
                        try {
                            url = new AdvertorialTitleBean(result.b(i));
                            advertorialTitleBeans.add(url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(advertorialTitleBeans);
                    }
                } else {
                    // A null result, or one whose a() is not positive, yields an empty list rather
                    // than null, so callers can tell "nothing found" (empty) apart from a network
                    // failure (null).
                    if (listener != null) {
                        listener.getResult(new ArrayList<AdvertorialTitleBean>());
                    }
                }
            }
        });
        // The dialog setup comes after the request is sent because the dismiss listener needs the
        // request's cancelable. Dismissing the dialog cancels the request. Dialog.cancel() in the
        // callbacks also ends in a dismiss, so the listener fires on the normal paths too.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);   // 设置进度条是否可以按退回键取消
            // Touching outside does not close the dialog; only the back key (or the callbacks)
            // can.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        // The same cancelable that the dialog's dismiss listener uses, so callers can stop the
        // request without the dialog.
        return httpRequest.getCancelable();
    }

    /**
     * 获取各员工执行推广的执行详情数据集
     *
     * @param id         id
     * @param cid        企业id
     * @param sid        标题id
     * @param username   执行员工账号
     * @param sdate      查询起始日期
     * @param edate      查询结束日期
     * @param softType   类型
     * @param isShowAnim    是否显示请求等待弹窗
     * @param listener   网络查询结果回调接口对象
     * @return 可用于中断请求的对象
     */
    public Callback.Cancelable loadAdvertorialExecutes(String id, String cid, String sid, String username, String sdate, String edate,
                                                       String softType, final boolean isShowAnim, final IInterFace.IAdvertorialExecuteListener listener) {
        if (isShowAnim) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setId(id);
        postRequestParams.setCid(cid);
        postRequestParams.setSid(sid);
        postRequestParams.setUsername(username);
        postRequestParams.setSdate(sdate);
        postRequestParams.setEdate(edate);
        postRequestParams.setSofttype(softType);
        // 创建请求参数
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "advertorialExecuteWebService", "selectAdvertorialExecute", postRequestParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        // 发送请求
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // This failure path toasts the generic http_exception text, passes null to the
                // listener and closes the dialog, in that order.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String errorInfo) {
                Toast.makeText(context, errorInfo, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (isShowAnim) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(org.json.a result) {
                if (isShowAnim) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", result.toString());
                List<AdvertorialExecuteBean> advertorialExecuteBeans = new ArrayList<>();
                if (result != null && result.a() > 0) {
                    // The try wraps the whole loop, so the first item that throws JSONException
                    // stops parsing; items built before it are still delivered as a partial list.
                    try {
                        for (int i = 0; i < result.a(); i++) {
                            AdvertorialExecuteBean url = new AdvertorialExecuteBean(result.b(i));
                            advertorialExecuteBeans.add(url);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(advertorialExecuteBeans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }
        });
        // Same wiring as in loadAdvertorialTitles: dismissing the dialog cancels the request.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);   // 设置进度条是否可以按退回键取消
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

    @Override
    public Callback.Cancelable getSmallProjectUrl(String phone, final boolean isShow, final IInterFace.IGetSmallProjectUrlLisenter listener) {
        if (isShow) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
        }

        // Unlike the other calls, this one posts straight through xUtils to a fixed address
        // instead of going through HttpRequest and the shared hosts.
        RequestParams entity = new RequestParams("https://applet.example/p/wxpersonal/AppletURLScheme");
        org.json.b json = new org.json.b();
        try {
            json.a("phone", (Object) phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is whatever json.toString() yields after phone is added; if adding phone
        // throws, the request is still sent without it.
        entity.setBodyContent(json.toString());
        Callback.Cancelable httpCommit = x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isShow) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    // The raw response string is handed over unparsed.
                    listener.getUrl(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isShow) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getUrl(null);
                }
            }

            // A cancelled request only closes the dialog; the listener hears nothing, whereas
            // onError passes null.
            @Override
            public void onCancelled(CancelledException cex) {
                if (isShow) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFinished() {

            }
        });
        // Here the dismiss listener cancels httpCommit, the handle that xUtils returned from post,
        // because this request does not go through HttpRequest.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);   // 设置进度条是否可以按退回键取消
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpCommit.cancel();
                }
            });
        }
        return httpCommit;
    }

    /**
     * 保存抽奖信息
     *
     * @param lotteryDraw 抽奖信息保存请求的实体bean对象
     * @param isShow      是否显示请求等待弹窗
     * @param listener    网络请求结果回调接口对象
     * @return 可用于中断请求的对象
     */
    @Override
    public Callback.Cancelable insertLotteryDraw(LotteryDraw lotteryDraw, boolean isShow, final IInterFace.IExcuteResultLisenter listener) {
        if (isShow) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
        }
        // 创建请求参数
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "lotteryDrawWebService", "insertLotteryDraw", lotteryDraw);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        // 发送请求
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // A failure reports false to the listener after the toast.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String errorInfo) {
                Toast.makeText(context, errorInfo, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (isShow) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(org.json.a result) {
                if (isShow) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", result.toString());
                // Any successful response counts as success; its content is logged but not
                // checked.
                if (listener != null) {
                    listener.getResult(true);
                }
            }
        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);   // 设置进度条是否可以按退回键取消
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
     * 使用大数据返回姓名对应的电话号码
     *
     * @param name     员工姓名
     * @param company  员工所在公司
     * @param listener 网络查询结果回调接口对象
     * @param isShow   是否显示请求等待弹窗
     * @return 可用于中断请求的对象
     */
    @Override
    public Callback.Cancelable analyseCustomerPhone(boolean isShow, String name, String company, final IInterFace.IGetPhoneLisenter listener) {
        if (isShow) {
            progressDialog = ProgressDialog.show(context, "", "大数据搜索中，请稍候...");
        }
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setBoss(name);
        postRequestParams.setCompany(company);
        // 创建请求参数
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "personnelIdentityWebService", "analysePhone", postRequestParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(HttpPostManager.HOST_POST);
        // 10 * 60 * 1000 = 600000 ms, a ten-minute read timeout, far above the other requests
        // here, which keep HttpRequest's defaults.
        httpRequest.setReadTimeout(10 * 60 * 1000);
        // The same ten minutes applies to the connect phase.
        httpRequest.setConnectTimeout(10 * 60 * 1000);
        // 发送请求
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // The check is on the field, not on isShow, so this closes whatever dialog the
                // field currently holds, even one shown by an earlier call.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // arg1 is shown as the toast text as it stands, not a fixed resource string.
                resSuccessFailure(arg1);
            }

            @Override
            public void resSuccessFailure(String errorInfo) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    // Failure reports an empty string, not null, and success with no usable number
                    // also reports "", so callers cannot tell a failure from "no match" by the
                    // value alone.
                    listener.getPhone("");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(org.json.b result) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                String phone = "";
                // Only the first element under "datas" is read; any further matches are ignored.
                if (result != null && !result.j("datas")) {
                    try {
                        org.json.a phones = result.e("datas");
                        if (phones != null && phones.a() > 0) {
                            org.json.b myTel = phones.b(0);
                            if (myTel != null && !myTel.j("realnumber")) {
                                phone = myTel.h("realnumber");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    listener.getPhone(phone);
                }
            }
        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);   // 设置进度条是否可以按退回键取消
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
     * 更新当前员工的抽奖，推广，分享收益情况
     *
     * @param userShareNums 员工抽奖，推广，分享收益情况实体bean对象
     * @param isShow        是否显示请求等待弹窗
     * @param listener      网络请求结果回调接口对象
     * @return 可用于中断请求的对象
     */
    @Override
    public Callback.Cancelable updateUserShareNums(UserShareNums userShareNums, boolean isShow, final IInterFace.IExcuteResultLisenter listener) {
        if (isShow) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
        }
        // The cid is overwritten from the current company before sending, so any cid set by the
        // caller is ignored and the caller's object is changed. PersonInfoManager must already
        // hold a company bean.
        userShareNums.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
        // 创建请求参数
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "userShareNumsWebService", "updateUserShareNums", userShareNums);
        httpRequest.setMethod(1);
        httpRequest.setUrl(HttpPostManager.HOST_POST);
        // 发送请求
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String errorInfo) {
                Toast.makeText(context, errorInfo, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (isShow) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(org.json.a result) {
                if (isShow) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", result.toString());
                // As in insertLotteryDraw, success is reported without looking at the response.
                if (listener != null) {
                    listener.getResult(true);
                }
            }
        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);   // 设置进度条是否可以按退回键取消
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
     * 获取当前员工的抽奖，推广，分享收益情况
     *
     * @param userName 员工账号
     * @param isShow   是否显示请求等待弹窗
     * @param listener 网络查询结果回调接口对象
     * @return 可用于中断请求的对象
     */
    @Override
    public Callback.Cancelable queryUserShareNums(String userName, boolean isShow, final IInterFace.IGetUserShareNumsLisenter listener) {
        if (isShow) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
        }
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setUsername(userName);
        // As in updateUserShareNums, the cid comes from the current company, not from a parameter.
        postRequestParams.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
        // 创建请求参数
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "userShareNumsWebService", "selectUserShareNums", postRequestParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(HttpPostManager.HOST_POST);
        // 发送请求
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String errorInfo) {
                Toast.makeText(context, errorInfo, Toast.LENGTH_LONG).show();
                if (isShow) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(org.json.b result) {
                if (isShow) {
                    progressDialog.cancel();
                }
                if (result != null) {
                    try {
                        // Only the first entry is mapped, through Gson rather than a bean
                        // constructor, so UserShareNums field names must match the server's keys.
                        org.json.a jsonArray = result.e("datas");
                        if (jsonArray.a() > 0) {
                            org.json.b jsonObject = jsonArray.b(0);
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            UserShareNums userShareNums = gson.fromJson(jsonObject.toString(), UserShareNums.class);
                            if (listener != null) {
                                listener.getResult(userShareNums);
                            }
                        } else {
                            if (listener != null) {
                                listener.getResult(null);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }
        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);   // 设置进度条是否可以按退回键取消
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
     * 通过企业id查询业务系统签名及Key对象
     *
     * @param cid           企业id
     * @param isShowAnim    是否显示请求等待弹窗
     * @param listener      网络查询结果回调接口对象
     * @return 可用于中断请求的对象
     */
    @Override
    public Callback.Cancelable selectAppImKey(String cid, final boolean isShowAnim, final IInterFace.IAppImListener listener) {
        if (isShowAnim) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams postRequestParams = new PostRequestParams();
        // The id comes from the cachedString field rather than from a parameter.
        postRequestParams.setId(cachedString);
        postRequestParams.setCid(cid);// 企业id
        // 创建请求参数
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "companyWebService", "selectAppImKey", postRequestParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        // 发送请求
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            // This failure path only toasts; the listener is never called, so callers learn of a
            // network failure only through the toast.
            @Override
            public void resSuccessFailure(String errorInfo) {
                Toast.makeText(context, errorInfo, Toast.LENGTH_LONG).show();
                if (isShowAnim) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(org.json.a result) {
                if (isShowAnim) {
                    progressDialog.cancel();
                }
                AppImKeyBean appImKeyBean = null;
                if (result != null && result.a() > 0) {
                    try {
                        // Only the first element is used. If its parsing throws, appImKeyBean
                        // stays null and the listener receives null, the same as for an empty
                        // result.
                        appImKeyBean = new AppImKeyBean(result.b(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(appImKeyBean);
                    }
                }else{
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }
        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);   // 设置进度条是否可以按退回键取消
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
     * 获取制度文件数据集
     *  @param cid        企业id
     * @param sid        标题id
     * @param isShowAnim    是否显示请求等待弹窗
     * @param listener   网络查询结果回调接口对象
     */
    @Override
    public Callback.Cancelable selectRegulations(String cid, String sid, final boolean isShowAnim, final IInterFace.ISelectRegulationsListener listener) {
        if (isShowAnim) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setCid(cid);
        postRequestParams.setSid(sid);
        // 创建请求参数
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "fileNotifyWebService", "selectRegulations", postRequestParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        // 发送请求
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String errorInfo) {
                Toast.makeText(context, errorInfo, Toast.LENGTH_LONG).show();
                if (isShowAnim) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(org.json.a result) {
                if (isShowAnim) {
                    progressDialog.cancel();
                }
                if (result != null && result.a() > 0) {
                    List<RegulationsBean> regulationsBeans = new ArrayList<>();
                    for (int i = 0; i < result.a(); i++) {
                        RegulationsBean url;
                        // A failing item is skipped and the loop continues, as in
                        // loadAdvertorialTitles.
                        try {
                            url = new RegulationsBean(result.b(i));
                            regulationsBeans.add(url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(regulationsBeans);
                    }
                }else{
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }
        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);   // 设置进度条是否可以按退回键取消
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
