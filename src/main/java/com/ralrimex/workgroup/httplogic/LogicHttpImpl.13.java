package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.DutyBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Implements LogicHttp. Every call builds the request parameters, wraps them in an HttpRequest for
 * the "xxtx_wc" service, sends it with method 1 and returns the request's Cancelable so the caller
 * can abort it.
 */
public class LogicHttpImpl implements LogicHttp {
    private String serverUrl = "http://www.conversion.example/ConversionServer/post";
    private Context context;
    /**
     * Shared by every request. Each call that shows a dialog replaces the previous one, and
     * nothing shown here sets it back to null, so the dismiss wiring at the end of each method
     * acts on the most recently shown dialog.
     */
    public ProgressDialog progressDialog;
    private String cachedString;

    /**
     * Adds a duty under the given bid, which is sent as cid. The listener receives a DutyBean
     * built from the first element of "datas", or null when "datas" is absent.
     */
    @Override
    public Callback.Cancelable addStandDuty(final String bid, String name, final boolean isShowDialog, final IInterFace.AddStandDutyLisenter lisenter) {
        if (isShowDialog) {
            progressDialog =
                    ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil
                            .getColorById(R.color.font_color_orange));
        }
        PostRequestParams postParams = new PostRequestParams();
        postParams.setCid(bid);
        postParams.setName(name);
        HttpRequest httpRequest = new HttpRequest("xxtx_wc",
                "enterpriseDutyWebService",
                "insertEnterpriseDuty", postParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);

        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (isShowDialog) {
                    progressDialog.cancel();
                }
                if (result != null) {
                    try {
                        // Only code 1 counts as success. Any other code is shown as a bare number,
                        // so code 3 toasts "3".
                        int code = result.d("code");
                        if (code == 1) {
                            if (result.a("datas") != null) {
                                JSONArray array = result.e("datas");
                                // When "datas" is present but empty, the listener is not called at
                                // all, and the caller gets no result.
                                if (array.a() > 0) {
                                    JSONObject object = array.b(0);
                                    DutyBean bean = new DutyBean(object);
                                    if (lisenter != null) {
                                        // The not_datas text is passed even when a bean was found,
                                        // so callers should not read the message as an error.
                                        lisenter.getResult(bean, context.getString(R.string.not_datas));
                                    }
                                }
                            } else {
                                if (lisenter != null) {
                                    lisenter.getResult(null, context.getString(R.string.not_datas));
                                }
                            }
                        } else {
                            resSuccessFailure(code + "");
                        }
                    } catch (JSONException e) {
                        // On a parse error the dialog is already closed and the listener gets no
                        // callback.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                if (isShowDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Transport failures reuse the same path as server errors: a toast, plus closing
                // the dialog when one was shown.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {

            }

        });
        // Runs after the request has started. setCancelable(true) lets the back key dismiss the
        // dialog, while touches outside it do not, and every dismissal cancels the request.
        // cancel() in the callbacks also dismisses the dialog, so this listener runs once more
        // after a response and cancels a request that has already finished.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }

        return httpRequest.getCancelable();

    }

    /**
     * Sends the whole member list in one batch call. The dialog is always shown here; there is no
     * isShowDialog switch.
     */
    @Override
    public Callback.Cancelable addMultipleStaff(List<MemberBean> list, final IInterFace.addMultipleStaffListener lisenter) {
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));

        // The HttpRequest list constructor takes List<Object>, so the typed list is copied into
        // one.
        List<Object> listObj = new ArrayList<Object>();
        listObj.addAll(list);
        HttpRequest httpRequest = new HttpRequest("xxtx_wc", "enterpriseMemberWebService",
                "insertEnterpriseMemberBatch", listObj, null);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                progressDialog.cancel();
            }

            // Result codes: 0 shows the server message and reports null; 1 reports the usernames
            // the server returned in "datas"; 2 reports null silently. Any other code closes the
            // dialog without calling the listener.
            @Override
            public void onSuccess(JSONObject result) {
                progressDialog.cancel();
                if (result != null) {
                    try {
                        int code = result.d("code");
                        // "total" is read before "code" is checked, so a response without it
                        // raises JSONException even for code 0 or 2, and the listener is never
                        // called.
                        int total = result.d("total");
                        String str = result.h("message");
                        if (code == 0) {
                            // This cancels the dialog a second time, after the cancel at the top
                            // of onSuccess.
                            resSuccessFailure(str);
                            if (lisenter != null) {
                                lisenter.getResult(null, code, total);
                            }
                        } else if (code == 1) {
                            if (!TextUtils.isEmpty(str)) {
                                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                            }
                            // A total of 0 skips reading "datas" entirely and reports null.
                            if (total == 0) {
                                if (lisenter != null) {
                                    lisenter.getResult(null, code, total);
                                }
                            } else {
                                JSONArray array = result.e("datas");
                                // If the server gives a non-zero total but no "datas", the
                                // listener still gets null together with that total.
                                if (array != null && array.a() > 0) {
                                    List<String> userNames = new ArrayList<>();
                                    for (int i = 0; i < array.a(); i++) {
                                        JSONObject object = array.b(i);
                                        userNames.add(object.h("username"));
                                    }
                                    if (lisenter != null) {
                                        lisenter.getResult(userNames, code, total);
                                    }
                                } else {
                                    if (lisenter != null) {
                                        lisenter.getResult(null, code, total);
                                    }
                                }
                            }
                        } else if (code == 2) {
                            if (lisenter != null) {
                                lisenter.getResult(null, code, total);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {

            }

        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }

        return httpRequest.getCancelable();
    }

    /**
     * Lists the members under eoid. The dialog is always shown, whatever the caller wants.
     */
    @Override
    public Callback.Cancelable QueryMemberUnderTheDepartment(final String eoid, final String cid, final String flag,
                                                             final IInterFace.QueryMemberUnderTheDepartmentListener lisenter) {
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        PostRequestParams postParams = new PostRequestParams();
        postParams.setEoid(eoid);
        postParams.setCid(cid);
        postParams.setFlag(flag);
        HttpRequest httpRequest = new HttpRequest("xxtx_wc", "enterpriseMemberWebService",
                "selectEnterpriseMemberByEoid", postParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);

        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                progressDialog.cancel();
            }

            @Override
            public void onSuccess(JSONArray array) {
                progressDialog.cancel();
                if (array != null && array.a() > 0) {
                    List<MemberBean> list = new ArrayList<MemberBean>();
                    for (int i = 0; i < array.a(); i++) {
                        // The try is inside the loop, so an element that fails to parse is skipped
                        // and the rest are kept. The list can come back shorter than the array, or
                        // even empty.
                        try {
                            JSONObject jsonObject = array.b(i);
                            MemberBean mb = new MemberBean(jsonObject);
                            list.add(mb);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (lisenter != null) {
                        lisenter.getResult(list);
                    }
                } else {
                    if (lisenter != null) {
                        lisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {

            }

        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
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
     * Changes one member's role. The type value goes to wechatauth when isWeChat is true and to
     * aid otherwise; the other field is left unset.
     */
    @Override
    public Callback.Cancelable updatePersonRoleInfo(String cid, String userName, String type, final boolean isShowDialog, boolean isWeChat, final IInterFace.IOkOrFailureLisenter lisenter) {
        if (isShowDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams postParams = new PostRequestParams();
        postParams.setCid(cid);
        if (isWeChat) {
            postParams.setWechatauth(type);
        } else {
            postParams.setAid(type);
        }
        postParams.setUsername(userName);
        HttpRequest httpRequest = new HttpRequest("xxtx_wc", "enterpriseMemberWebService",
                "updateEnterpriseMember", postParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                // Every failure path reports false before the dialog is closed.
                if (lisenter != null) {
                    lisenter.getResult(false);
                }
                if (isShowDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (isShowDialog) {
                    progressDialog.cancel();
                }
                if (result != null) {
                    Log.i("jsonSuccess", result.toString());
                    try {
                        int code = result.d("code");
                        // Only code 1 means success. A JSONException leaves the listener without
                        // any callback.
                        if (code == 1) {
                            lisenter.getResult(true);
                        } else {
                            lisenter.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    lisenter.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {

            }

        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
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
     * Queries members by aid. sid is sent both as sid and as eoid.
     */
    @Override
    public Callback.Cancelable selectEnterpriseMemberByAid(String bid, String sid, String aid, final boolean isShowDialog,
                                                           final IInterFace.IQueryMemberBeanLisenter lisenter) {
        if (isShowDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil
                    .getColorById(R.color.font_color_orange));
        }
        PostRequestParams postParams = new PostRequestParams();
        postParams.setCid(bid);
        postParams.setSid(sid);
        postParams.setAid(aid);
        postParams.setEoid(sid);
        HttpRequest httpRequest = new HttpRequest("xxtx_wc",
                "enterpriseMemberWebService",
                "selectEnterpriseMemberByAid", postParams);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);

        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                if (lisenter != null) {
                    lisenter.getResult(null);
                }
                if (isShowDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (isShowDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", result.toString());
                List<MemberBean> listData = new ArrayList<MemberBean>();
                // The try wraps the whole loop, so the first element that fails to parse ends it.
                // The beans parsed before it are still delivered.
                if (result != null && result.a() > 0) {
                    try {
                        for (int i = 0; i < result.a(); ++i) {
                            JSONObject jsonObject = result.b(i);
                            MemberBean bean = new MemberBean(jsonObject);
                            // Members with no name fall back to their username, so callers can
                            // display getName() directly.
                            if (TextUtils.isEmpty(bean.getName())) {
                                bean.setName(bean.getUsername());
                            }
                            listData.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (lisenter != null) {
                        lisenter.getResult(listData);
                    }
                } else {
                    if (lisenter != null) {
                        lisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {
            }

        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Creates one store. reserved1 and reserved2 are accepted but not sent.
     */
    @Override
    public Callback.Cancelable IncreaseInStores(String bid, String storeName, String manager, String introducer, String introname, String loca, String eoid, String address,
                                                String addressvurl, String brandid, String province, String city,
                                                String number, final boolean isShowDialog, final String addManager,
                                                String contact, String contactor, String photos,
                                                String businessLicense, String taxRegistrationCertificate,
                                                String shopArea, String rent, String qq, String wechat, String urlAddress, String reserved1, String reserved2, final IInterFace.IncreaseInStoresListener lisenter) {

        if (isShowDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams postParams = new PostRequestParams();
        // These fields and the ones up to isproxy are always set, even when null or empty. The
        // fields below are set only when non-empty, so an empty value leaves that field at
        // whatever PostRequestParams starts with.
        postParams.setBusinesslicenses(businessLicense);//营业执照照片
        postParams.setConbusinesslicenses(taxRegistrationCertificate);//税务登记证照片
        postParams.setStorearea(shopArea);//店面面积
        postParams.setMonthlyrent(rent);//月租
        postParams.setQq(qq);//qq
        postParams.setWechat(wechat);//微信
        postParams.setWebsite(urlAddress);//官网
        postParams.setCid(bid);
        postParams.setName(storeName);
        postParams.setResponsible(manager);
        postParams.setIntroducer(introducer);
        // isproxy is always "0" for stores added through this method.
        postParams.setIsproxy("0");
        if (!TextUtils.isEmpty(introname)) {
            postParams.setIntroname(introname);
        }
        if (!TextUtils.isEmpty(loca)) {
            postParams.setDepots(loca);
        }
        if (!TextUtils.isEmpty(eoid)) {
            postParams.setEoid(eoid);
        }
        if (!TextUtils.isEmpty(address)) {
            postParams.setAddress(address);
        }
        if (!TextUtils.isEmpty(addressvurl)) {
            postParams.setAddressvurl(addressvurl);
        }
        if (!TextUtils.isEmpty(brandid)) {
            postParams.setBrandid(brandid);
        }
        if (!TextUtils.isEmpty(province)) {
            postParams.setProvince(province);
        }
        if (!TextUtils.isEmpty(city)) {
            postParams.setCity(city);
        }
        if (!TextUtils.isEmpty(number)) {
            postParams.setMembers(number);
        }
        if (!TextUtils.isEmpty(addManager)) {
            postParams.setManager(addManager);
        }
        if (!TextUtils.isEmpty(contact)) {
            postParams.setContact(contact);
        }
        if (!TextUtils.isEmpty(contactor)) {
            postParams.setContactor(contactor);
        }
        if (!TextUtils.isEmpty(photos)) {
            postParams.setPhotos(photos);
        }

        HttpRequest httpRequest = new HttpRequest("xxtx_wc",
                "storeWebService", "insertStore", postParams);

        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);

        // The store call expects an array reply, and each element becomes a StoreBean.
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                if (isShowDialog) {
                    progressDialog.cancel();
                }

            }

            @Override
            public void onSuccess(JSONArray result) {
                if (isShowDialog) {
                    progressDialog.cancel();
                }
                if (result != null && result.a() > 0) {
                    List<StoreBean> list = new ArrayList<StoreBean>();
                    try {
                        // As in selectEnterpriseMemberByAid, a parse error stops the loop, and
                        // only the stores parsed before it are delivered.
                        for (int i = 0; i < result.a(); ++i) {
                            JSONObject jsonObject = result.b(i);
                            StoreBean bean = new StoreBean(jsonObject);
                            list.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (lisenter != null) {
                        lisenter.getResult(list);
                    }
                } else {
                    if (lisenter != null) {
                        lisenter.getResult(null);
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {

            }
        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Batch form of insertStore. It posts to the caller's add_url instead of
     * PostRequest.HOST_POST_IP, and it reports success as a boolean rather than as beans.
     */
    @Override
    public Callback.Cancelable IncreaseInStores(List<StoreBean> storeBeanList, final String add_url, final boolean isShowDialog, final IInterFace.IOkOrFailureLisenter lisenter) {

        if (isShowDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // Same List<Object> copy as in addMultipleStaff. storeBeanList must not be null, because
        // addAll would throw before any request is made.
        List<Object> listObj = new ArrayList<Object>();
        listObj.addAll(storeBeanList);
        HttpRequest httpRequest = new HttpRequest("xxtx_wc",
                "storeWebService", "insertStore", listObj, null);

        httpRequest.setMethod(1);
        httpRequest.setUrl(add_url);

        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                if (lisenter != null) {
                    lisenter.getResult(false);
                }
                if (isShowDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (isShowDialog) {
                    progressDialog.cancel();
                }
                if (result != null) {
                    Log.i("jsonSuccess", result.toString());
                    try {
                        int code = result.d("code");
                        // Code 1 is the only success. On a JSONException the listener is not
                        // called, although the dialog is already closed.
                        if (code == 1) {
                            lisenter.getResult(true);
                        } else {
                            lisenter.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    lisenter.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {

            }

        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        return httpRequest.getCancelable();
    }

    /**
     * Lists duties for a bid. Unlike addStandDuty, the bid is sent as bid instead of cid, and the
     * request goes to HttpPostManager.BASE_POST_API instead of PostRequest.HOST_POST_IP.
     */
    @Override
    public Callback.Cancelable selectStandDutyByBid(final String bid, final boolean isShowDialog, final IInterFace.QueryStationListener lisenter) {
        if (isShowDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil
                    .getColorById(R.color.font_color_orange));
        }
        PostRequestParams postParams = new PostRequestParams();
        postParams.setBid(bid);
        HttpRequest httpRequest = new HttpRequest("xxtx_wc",
                "standDutyWebService", "selectStandDutyByBid", postParams);
        httpRequest.setUrl(HttpPostManager.BASE_POST_API);
        httpRequest.setMethod(1);

        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void resSuccessFailure(String str) {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                if (isShowDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray result) {

                if (isShowDialog) {
                    progressDialog.cancel();
                }
                if (result != null && result.a() > 0) {
                    List<DutyBean> list = new ArrayList<DutyBean>();
                    // Each element is parsed in its own try, so bad entries are dropped and the
                    // rest are returned.
                    for (int i = 0; i < result.a(); i++) {
                        try {
                            JSONObject jsonObject = result.b(i);
                            DutyBean bean = new DutyBean(jsonObject);
                            list.add(bean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (lisenter != null) {
                        lisenter.getResult(list);
                    }
                } else {
                    if (lisenter != null) {
                        lisenter.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }

        return httpRequest.getCancelable();
    }


}
