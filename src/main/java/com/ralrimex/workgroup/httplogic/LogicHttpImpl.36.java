package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.httplogic.WebServiceRequest;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.beans.RevisitBean;
import com.ralrimex.workgroup.beans.RevisitDetailBean;
import com.ralrimex.workgroup.beans.RoleBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.b;
import org.xutils.common.Callback;

/**
 * Client for the "xxtx_wc" web services. Every method follows one pattern: optionally show a
 * progress dialog, build a WebServiceRequest naming a service and a method, send it with request
 * type 1 to PostRequest.HOST_POST_IP, and return the Cancelable so the caller can abort it.
 * Results arrive through the listener passed in.
 */
public class LogicHttpImpl implements LogicHttp {
    private Context context;
    private String serverUrl = "http://www.conversion.example/ConversionServer/post";
    private String cachedString;
    /**
     * Holds the dialog of the latest call that showed one. Every method with showProgress set
     * replaces it, and the callbacks cancel whatever this field holds at the moment they run.
     */
    public ProgressDialog progressDialog;

    /**
     * Delivers a list of MaketingSaleDetailBean, or null when the array is null or its a() is not
     * above zero. A transport failure only shows a toast, and the listener is not called.
     */
    @Override
    public Callback.Cancelable selectConsumerVenditionDetail(final String cid, final String id, final String cvaid, final String isnursing, final boolean showProgress, final IInterFace.IVenditionDetailLisenter maketingSaleDetailLisenter) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context,
                    "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        }
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setId(id);
        postRequestParams.setCid(cid);
        postRequestParams.setCvaid(cvaid);
        postRequestParams.setIsnursing(isnursing);


        final WebServiceRequest service = new WebServiceRequest("xxtx_wc",
                "consumerVenditionDetailWebService", "selectConsumerVenditionDetail", postRequestParams);
        service.setRequestType(1);
        service.setHost(PostRequest.HOST_POST_IP);
        service.setListener(new LogicBaseJSONArrayListener() {

            @Override
            public void onSuccess(org.json.a jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                JSONException e1;
                List<MaketingSaleDetailBean> maketingSaleDetailBeans = new ArrayList<MaketingSaleDetailBean>();
                // If a JSONException is thrown partway through, the loop stops and the listener
                // still receives the beans built before the element that failed.
                if (jsonArray != null && jsonArray.a() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.a(); i++) {
                            b jsonObject = jsonArray.b(i);
                            MaketingSaleDetailBean Maket = new MaketingSaleDetailBean(jsonObject);
                            maketingSaleDetailBeans.add(Maket);
                        }
                    } catch (JSONException e) {
                        e1 = e;
                        e1.printStackTrace();
                    }
                    if (maketingSaleDetailLisenter != null) {
                        maketingSaleDetailLisenter.getResult(maketingSaleDetailBeans);
                    }

                } else {
                    if (maketingSaleDetailLisenter != null) {
                        maketingSaleDetailLisenter.getResult(null);
                    }
                }

            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                // Transport errors are shown as the generic http_exception text, and ex and strMsg
                // are not displayed.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        // Dismissing the dialog cancels this request through its Cancelable. setCancelable(true)
        // lets the back key dismiss the dialog and so abort the call, while a touch outside does
        // not. The cancel() calls in the callbacks also dismiss the dialog, so this listener runs
        // after a response too when showProgress is set.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    service.getCancelable().cancel();
                }
            });
        }
        return service.getCancelable();
    }

    /**
     * Success is a response whose "code" is 1, reported as getResult(true). Any other code shows
     * the value read for "message" as a toast and does not call the listener, so the caller never
     * receives false here. A null response or a JSONException ends the call without any callback.
     */
    @Override
    public Callback.Cancelable insertConsumerVenditionDetail(final MaketingSaleDetailBean maketingSaleDetailBean, final boolean showProgress, final IInterFace.IOkOrFailureLisenter maketing) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context,
                    "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        }

        final WebServiceRequest service = new WebServiceRequest("xxtx_wc",
                "consumerVenditionDetailWebService", "insertConsumerVenditionDetail", maketingSaleDetailBean);
        service.setRequestType(1);
        service.setHost(PostRequest.HOST_POST_IP);
        service.setListener(new LogicBaseJSONObjectListener() {
            @Override
            public void onSuccess(b jsonObject) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jsonObject.toString());
                try {
                    if (jsonObject != null) {
                        int code = jsonObject.d("code");
                        String message = jsonObject.h("message");
                        if (code == 1) {
                            if (maketing != null) {
                                maketing.getResult(true);
                            }
                        } else {
                            resSuccessFailure(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }


        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    service.getCancelable().cancel();
                }
            });
        }
        return service.getCancelable();
    }

    /**
     * Same result rules as insertConsumerVenditionDetail. getResult(true) is called only for code
     * 1, and any other code shows a toast with the server message.
     */
    @Override
    public Callback.Cancelable insertConsumerRevisitDetail(final RevisitDetailBean revisitDetailBean, final boolean showProgress, final IInterFace.IOkOrFailureLisenter revisitDetailLisenter) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context,
                    "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        }

        final WebServiceRequest service = new WebServiceRequest("xxtx_wc",
                "consumerRevisitDetailWebService", "insertConsumerRevisitDetail", revisitDetailBean);
        service.setRequestType(1);
        service.setHost(PostRequest.HOST_POST_IP);
        service.setListener(new LogicBaseJSONObjectListener() {
            @Override
            public void onSuccess(b jsonObject) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jsonObject.toString());
                try {
                    if (jsonObject != null) {
                        int code = jsonObject.d("code");
                        String message = jsonObject.h("message");
                        if (code == 1) {
                            if (revisitDetailLisenter != null) {
                                revisitDetailLisenter.getResult(true);
                            }
                        } else {
                            resSuccessFailure(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }


        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    service.getCancelable().cancel();
                }
            });
        }
        return service.getCancelable();
    }

    /**
     * Same result rules as insertConsumerVenditionDetail. getResult(true) is called only for code
     * 1, and any other code shows a toast with the server message.
     */
    @Override
    public Callback.Cancelable insertConsumerRevisitAccount(final RevisitBean revisitBean, final boolean showProgress, final IInterFace.IOkOrFailureLisenter evisitLisenter) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context,
                    "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        }

        final WebServiceRequest service = new WebServiceRequest("xxtx_wc",
                "consumerRevisitAccountWebService", "insertConsumerRevisitAccount", revisitBean);
        service.setRequestType(1);
        service.setHost(PostRequest.HOST_POST_IP);
        service.setListener(new LogicBaseJSONObjectListener() {
            @Override
            public void onSuccess(b jsonObject) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jsonObject.toString());
                try {
                    if (jsonObject != null) {
                        int code = jsonObject.d("code");
                        String message = jsonObject.h("message");
                        if (code == 1) {
                            if (evisitLisenter != null) {
                                evisitLisenter.getResult(true);
                            }
                        } else {
                            resSuccessFailure(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }


        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    service.getCancelable().cancel();
                }
            });
        }
        return service.getCancelable();
    }

    /**
     * Same contract as selectConsumerVenditionDetail. It delivers a list of RevisitBean, or null
     * when the array is null or its a() is not above zero, and there is no callback on transport
     * failure.
     */
    @Override
    public Callback.Cancelable selectConsumerRevisitAccount(final String sid, final String cid, final String cvaid, final String craid, final String consumer, final String revisitor, final boolean showProgress, final IInterFace.IRevisitAccountLisenter revisitAccountLisenter) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context,
                    "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        }
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setSid(sid);
        postRequestParams.setCid(cid);
        postRequestParams.setCvaid(cvaid);
        postRequestParams.setCraid(craid);
        postRequestParams.setConsumer(consumer);
        postRequestParams.setRevisitor(revisitor);
        // The revisitor value is sent twice, once as revisitor and once as salesperson.
        postRequestParams.setSalesperson(revisitor);
        final WebServiceRequest service = new WebServiceRequest("xxtx_wc",
                "consumerRevisitAccountWebService", "selectConsumerRevisitAccount", postRequestParams);
        service.setRequestType(1);
        service.setHost(PostRequest.HOST_POST_IP);
        service.setListener(new LogicBaseJSONArrayListener() {

            @Override
            public void onSuccess(org.json.a jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                JSONException e1;
                List<RevisitBean> revisitDetailBeanList = new ArrayList<RevisitBean>();
                if (jsonArray != null && jsonArray.a() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.a(); i++) {
                            b jsonObject = jsonArray.b(i);
                            RevisitBean revisitDetailBean = new RevisitBean(jsonObject);
                            revisitDetailBeanList.add(revisitDetailBean);
                        }
                    } catch (JSONException e) {
                        e1 = e;
                        e1.printStackTrace();
                    }
                    if (revisitAccountLisenter != null) {
                        revisitAccountLisenter.getResult(revisitDetailBeanList);
                    }

                } else {
                    if (revisitAccountLisenter != null) {
                        revisitAccountLisenter.getResult(null);
                    }
                }

            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    service.getCancelable().cancel();
                }
            });
        }
        return service.getCancelable();
    }


    /**
     * Unlike the other list queries, a failure here also reaches the listener. A transport failure
     * shows a toast and then passes null, so null means either that no members came back or that
     * the request failed.
     */
    @Override
    public Callback.Cancelable queryEnterpriseMemberCanUserSmsRobot(final String cid, final String eoid, final String aid, final boolean showProgress, final IInterFace.IQueryMemberBeanLisenter memberBeanLisenter) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context,
                    "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        }

        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.setCid(cid);
        postRequestParams.setEoid(eoid);
        postRequestParams.setAid(aid);
        final WebServiceRequest service = new WebServiceRequest("xxtx_wc",
                "enterpriseMemberWebService", "selectEnterpriseMemberByAidWithEveryone", postRequestParams);
        service.setRequestType(1);
        service.setHost(PostRequest.HOST_POST_IP);
        service.setListener(new LogicBaseJSONArrayListener() {

            @Override
            public void onSuccess(org.json.a usersArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", usersArray.toString());
                List<MemberBean> optionUserBeans = new ArrayList<MemberBean>();
                if (usersArray != null && usersArray.a() > 0) {
                    try {
                        for (int i = 0; i < usersArray.a(); i++) {
                            b jsonObject = usersArray.b(i);
                            MemberBean optionUserBean = new MemberBean(jsonObject);
                            // A member without a name gets its username as the name, so callers
                            // can read getName() for every entry.
                            if (TextUtils.isEmpty(optionUserBean.getName())) {
                                optionUserBean.setName(optionUserBean.getUsername());
                            }
                            optionUserBeans.add(optionUserBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (memberBeanLisenter != null) {
                        memberBeanLisenter.getResult(optionUserBeans);
                    }
                } else {
                    if (memberBeanLisenter != null) {
                        memberBeanLisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (memberBeanLisenter != null) {
                    memberBeanLisenter.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    service.getCancelable().cancel();
                }
            });
        }
        return service.getCancelable();
    }

    /**
     * This dialog uses people_waitemsg and no color argument. Code 1 yields the AuthorityBean
     * list, which is empty when a("datas") returns null, and any other code yields null. A
     * transport failure passes null without showing a toast.
     */
    @Override
    public Callback.Cancelable qureyAllAuthorityInfo(final String cid, final boolean showProgress, final IInterFace.IQureyAuthorityLisenter qureyAuthorityLisenter) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        final WebServiceRequest service = new WebServiceRequest("xxtx_wc",
                "authorityWebService", "selectAuthority", params);
        service.setRequestType(1);
        service.setHost(PostRequest.HOST_POST_IP);
        service.setListener(new LogicBaseJSONObjectListener() {

            @Override
            public void onSuccess(b jsonObject) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jsonObject.toString());
                try {
                    if (jsonObject != null) {
                        int res = jsonObject.d("code");
                        List<AuthorityBean> authorityBeans = new ArrayList<AuthorityBean>();
                        if (res == 1) {
                            // Because of this check, a code-1 response for which a("datas") is
                            // null still reports success, with an empty list.
                            if (jsonObject.a("datas") != null) {
                                org.json.a jsonArray = jsonObject.e("datas");
                                for (int i = 0; i < jsonArray.a(); i++) {
                                    b jsonObject2 = jsonArray.b(i);
                                    authorityBeans.add(new AuthorityBean(jsonObject2));
                                }
                            }
                            if (qureyAuthorityLisenter != null) {
                                qureyAuthorityLisenter.getResult(authorityBeans);
                            }
                        } else {
                            if (qureyAuthorityLisenter != null) {
                                qureyAuthorityLisenter.getResult(null);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                if (qureyAuthorityLisenter != null) {
                    qureyAuthorityLisenter.getResult(null);
                }
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    service.getCancelable().cancel();
                }
            });
        }
        return service.getCancelable();
    }



    /**
     * Reports true only when "code" is 1. Another code, a null response, or a transport failure
     * (after its toast) all report false. A JSONException ends the call without a callback.
     */
    @Override
    public Callback.Cancelable updateRoleInfo(final RoleBean mRoleinfo, String type, final boolean showProgress, final IInterFace.IOkOrFailureLisenter qureyOralist) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context,
                    "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(mRoleinfo.getCid());
        params.setName(mRoleinfo.getName());
        // The role's rid is sent in the id field, and the type argument is sent as option.
        params.setId(mRoleinfo.getRid());
        params.setRoleauth(mRoleinfo.getRoleauth());
        params.setUsers(mRoleinfo.getUsers());
        params.setDescription(mRoleinfo.getDescription());
        params.setOption(type);
        final WebServiceRequest service = new WebServiceRequest("xxtx_wc",
                "roleWebService", "updateRole", params);
        service.setRequestType(1);
        service.setHost(PostRequest.HOST_POST_IP);
        service.setListener(new LogicBaseJSONObjectListener() {

            @Override
            public void onSuccess(b jsonObject) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        int res = jsonObject.d("code");
                        if (res == 1) {
                            qureyOralist.getResult(true);
                        } else {
                            qureyOralist.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    qureyOralist.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (qureyOralist != null) {
                    qureyOralist.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    service.getCancelable().cancel();
                }
            });
        }
        return service.getCancelable();
    }

    /**
     * Same result rules as updateRoleInfo. Only cid, name, roleauth and users are sent, with no
     * id, description or option.
     */
    @Override
    public Callback.Cancelable insertRoleInfo(final RoleBean mRoleinfo, final boolean showProgress, final IInterFace.IOkOrFailureLisenter qureyOralist) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context,
                    "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));

        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(mRoleinfo.getCid());
        params.setName(mRoleinfo.getName());
        params.setRoleauth(mRoleinfo.getRoleauth());
        params.setUsers(mRoleinfo.getUsers());
        final WebServiceRequest service = new WebServiceRequest("xxtx_wc",
                "roleWebService", "insertRole", params);
        service.setRequestType(1);
        service.setHost(PostRequest.HOST_POST_IP);
        service.setListener(new LogicBaseJSONObjectListener() {

            @Override
            public void onSuccess(b jsonObject) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        int res = jsonObject.d("code");
                        if (res == 1) {
                            qureyOralist.getResult(true);
                        } else {
                            qureyOralist.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    qureyOralist.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable ex, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (qureyOralist != null) {
                    qureyOralist.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    service.getCancelable().cancel();
                }
            });
        }
        return service.getCancelable();
    }

}
