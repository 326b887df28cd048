package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.NursingBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.AccountsBespokeBean;
import com.ralrimex.workgroup.beans.AccountsVenditionBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.tuoke.beans.CompanyDataDistribute;
import com.ralrimex.workgroup.tuoke.beans.StoreCompanyData;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;

/**
 * Each call shows an optional progress dialog and posts one request to the "xxtx_wc" web services.
 * It parses the JSON array reply into beans and hands the list to the caller's listener. The
 * context field is used for dialogs, strings and toasts, so it must be set before any method here
 * runs.
 */
public class LogicHttpImpl implements LogicHttp {
    private Context context;
    /**
     * One field shared by every request. Each call with showDialog set replaces it, and the
     * callbacks read the field when they run, so they close whichever dialog was shown most
     * recently.
     */
    public ProgressDialog progressDialog;
    private String cachedString;

    /**
     *  获取服务列表
     */
    @Override
    public Callback.Cancelable selectConsumerNursing(String cid, String sid, String consumer, final boolean showDialog, final IInterFace.ISelectConsumerNursingListener listener) {
        if (showDialog) {
            // This overwrites the shared field, so any dialog from a call still in flight is no
            // longer reachable through it.
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setConsumer(consumer);
        // This is the same service method that selectNursing and selectNursingById call; only the
        // filter params differ (cid, sid and consumer here).
        final HttpRequest request = new HttpRequest("xxtx_wc", "nursingWebService", "selectNursing", params);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        // The listener may be null; every callback below checks it before calling getResult.
        request.setListener(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    // cancel() on a dialog also dismisses it, which fires the dismiss listener set
                    // below and cancels this request.
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long totalSize, long loadedSize, boolean loadError) {

            }

            @Override
            public void onSuccess(JSONArray json) {
                // The dialog is closed before parsing. Its dismiss listener then cancels this
                // request, which has already delivered its reply.
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<NursingBean> datas = new ArrayList<>();
                // An empty array gives the listener null, not an empty list, so callers must check
                // for null.
                if (json != null && json.length() > 0) {
                    // If an element fails to parse, the loop stops and the listener still gets the
                    // beans built before it. The list can be shorter than the array.
                    try {
                        for (int i = 0; i < json.length(); i++) {
                            NursingBean bean = new NursingBean(json.b(i));
                            datas.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(datas);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // The throwable and server message are dropped; the user only sees the fixed
                // http_exception string.
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });
        // This tests the field, not showDialog. If showDialog is false and an earlier call left a
        // dialog in the field, that dialog's dismiss listener is replaced with one that cancels
        // this request.
        if (progressDialog != null) {
            // Back dismisses the dialog; a touch outside it does not. Dismissing is how the user
            // aborts the request.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the dialog by any route cancels the request, including the cancel()
                    // calls in the callbacks above.
                    request.getCancelable().cancel();
                }
            });
        }

        return request.getCancelable();
    }

    /**
     * 销售员销售统计
     */
    @Override
    public Callback.Cancelable selectAccountsVendition(String cid, String sid, String eduty, String username, String sdate, String edate, final boolean showDialog, final IInterFace.ISelectAccountsVenditionListener listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setEduty(eduty);
        params.setUsername(username);
        params.setSdate(sdate);
        params.setEdate(edate);
        // The Vendition, ACVendition and VOVendition calls send the same six params and differ
        // only in the service method name.
        final HttpRequest request = new HttpRequest("xxtx_wc", "accountsWebService", "selectAccountsVendition", params);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long totalSize, long loadedSize, boolean loadError) {

            }

            @Override
            public void onSuccess(JSONArray json) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                // The raw reply is logged in full before it is parsed.
                Log.i("jsonSuccess", json.toString());
                List<AccountsVenditionBean> datas = new ArrayList<>();
                if (json != null && json.length() > 0) {
                    try {
                        for (int i = 0; i < json.length(); i++) {
                            // Each element is read into an AccountsVenditionBean; the AC and VO
                            // variants below reuse this bean type.
                            AccountsVenditionBean bean = new AccountsVenditionBean(json.b(i));
                            datas.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(datas);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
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
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }

        return request.getCancelable();
    }

    @Override
    public Callback.Cancelable selectAccountsACVendition(String cid, String sid, String eduty, String username, String sdate, String edate, final boolean showDialog, final IInterFace.ISelectAccountsACVenditionListener listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setEduty(eduty);
        params.setUsername(username);
        params.setSdate(sdate);
        params.setEdate(edate);
        // This takes the same params and gives the same bean type as selectAccountsVendition; only
        // the server method differs.
        final HttpRequest request = new HttpRequest("xxtx_wc", "accountsWebService", "selectAccountsACVendition", params);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long totalSize, long loadedSize, boolean loadError) {

            }

            @Override
            public void onSuccess(JSONArray json) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<AccountsVenditionBean> datas = new ArrayList<>();
                if (json != null && json.length() > 0) {
                    try {
                        for (int i = 0; i < json.length(); i++) {
                            // The bean type is shared with selectAccountsVendition, so any field
                            // change there affects this reply too.
                            AccountsVenditionBean bean = new AccountsVenditionBean(json.b(i));
                            datas.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(datas);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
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
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }

        return request.getCancelable();
    }

    /**
     * 获取公司数据分配
     */
    public Callback.Cancelable selectCompanyDataDistribute(String sid, String ge, String itype, String prcode, String citycode, String areacode, final boolean showDialog, final IInterFace.IGetCompanyDataDistributeListener listener) {

        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setItype(itype);
        params.setPrcode(prcode);
        params.setCitycode(citycode);
        params.setAreacode(areacode);
        params.setGe(ge);
        // This is the only call here that sends areacode and ge. No cid is set.
        final HttpRequest request = new HttpRequest("xxtx_wc", "companyDataDistributeWebService", "select", params);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long totalSize, long loadedSize, boolean loadError) {
            }

            @Override
            public void onSuccess(JSONArray json) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<CompanyDataDistribute> datas = new ArrayList<>();
                if (json != null && json.length() > 0) {
                    try {
                        for (int i = 0; i < json.length(); i++) {
                            // Gson maps the element's keys onto CompanyDataDistribute fields by
                            // name, so a renamed field no longer receives its value.
                            CompanyDataDistribute bean = new Gson().fromJson(json.b(i).toString(), CompanyDataDistribute.class);
                            datas.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(datas);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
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
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }

        return request.getCancelable();
    }

    /**
     * 获取门店公司数据
     */
    public Callback.Cancelable selectStoreCompanyData(String sid, String itype, String prcode, String citycode, final boolean showDialog, final IInterFace.IGetStoreCompanyDataLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setItype(itype);
        params.setPrcode(prcode);
        params.setCitycode(citycode);
        // Same province and city filters as selectCompanyDataDistribute, but without areacode or
        // ge.
        final HttpRequest request = new HttpRequest("xxtx_wc", "storeCompanyDataWebService", "selectStoreCompanyData", params);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long totalSize, long loadedSize, boolean loadError) {
            }

            @Override
            public void onSuccess(JSONArray json) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<StoreCompanyData> datas = new ArrayList<>();
                if (json != null && json.length() > 0) {
                    try {
                        for (int i = 0; i < json.length(); i++) {
                            // Built through Gson by field name like CompanyDataDistribute, not
                            // through a JSON constructor like the account and nursing beans.
                            StoreCompanyData bean = new Gson().fromJson(json.b(i).toString(), StoreCompanyData.class);
                            datas.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(datas);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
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
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }

        return request.getCancelable();
    }

    @Override
    public Callback.Cancelable selectAccountsVOVendition(String cid, String sid, String eduty, String username, String sdate, String edate, final boolean showDialog, final IInterFace.ISelectAccountsVOVenditionListener listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setEduty(eduty);
        params.setUsername(username);
        params.setSdate(sdate);
        params.setEdate(edate);
        // Same params and bean type as selectAccountsVendition; only the server method name
        // differs.
        final HttpRequest request = new HttpRequest("xxtx_wc", "accountsWebService", "selectAccountsVOVendition", params);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long totalSize, long loadedSize, boolean loadError) {

            }

            @Override
            public void onSuccess(JSONArray json) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<AccountsVenditionBean> datas = new ArrayList<>();
                if (json != null && json.length() > 0) {
                    try {
                        for (int i = 0; i < json.length(); i++) {
                            AccountsVenditionBean bean = new AccountsVenditionBean(json.b(i));
                            datas.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(datas);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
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
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }

        return request.getCancelable();
    }

    @Override
    public Callback.Cancelable selectAccountsSEService(String cid, String sid, String eduty, String username, String sdate, String edate, final boolean showDialog, final IInterFace.ISelectAccountsSEServiceListener listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setEduty(eduty);
        params.setUsername(username);
        params.setSdate(sdate);
        params.setEdate(edate);
        // Same params as the Vendition calls, but each element becomes an AccountsBespokeBean.
        final HttpRequest request = new HttpRequest("xxtx_wc", "accountsWebService", "selectAccountsSEService", params);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long totalSize, long loadedSize, boolean loadError) {

            }

            @Override
            public void onSuccess(JSONArray json) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<AccountsBespokeBean> datas = new ArrayList<>();
                if (json != null && json.length() > 0) {
                    try {
                        for (int i = 0; i < json.length(); i++) {
                            // This reply has a different row shape from the Vendition calls, so it
                            // uses its own bean.
                            AccountsBespokeBean bean = new AccountsBespokeBean(json.b(i));
                            datas.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(datas);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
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
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }

        return request.getCancelable();
    }

    /**
     * 获取销售服务
     */
    @Override
    public Callback.Cancelable selectNursing(String cid, String sid, String sellcode, String beautician, String customer, final boolean showDialog, final IInterFace.ISelectNursingLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setSellcode(sellcode);
        params.setBeautician(beautician);
        params.setCustomer(customer);
        // Same service method as selectConsumerNursing, filtered by sellcode, beautician and
        // customer instead of consumer.
        final HttpRequest request = new HttpRequest("xxtx_wc", "nursingWebService", "selectNursing", params);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // Unlike the calls above, failure here never calls the listener. Callers get no
                // getResult on a failed request and must not wait for one.
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long totalSize, long loadedSize, boolean loadError) {

            }

            @Override
            public void onSuccess(JSONArray json) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<NursingBean> datas = new ArrayList<>();
                if (json != null && json.length() > 0) {
                    try {
                        for (int i = 0; i < json.length(); i++) {
                            // Every element goes through the NursingBean JSON constructor, as in
                            // selectConsumerNursing, so all three nursing calls need the same row
                            // shape.
                            NursingBean bean = new NursingBean(json.b(i));
                            datas.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(datas);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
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
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }

        return request.getCancelable();
    }

    /**
     * 销售服务
     */
    @Override
    public Callback.Cancelable selectNursingById(String id, String sellcode, final boolean showDialog, final IInterFace.ISelectNursingLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setId(id);
        params.setSellcode(sellcode);
        final HttpRequest request = new HttpRequest("xxtx_wc", "nursingWebService", "selectNursing", params);
        request.setRequestType(1);
        request.setHost(PostRequest.HOST_POST_IP);
        request.setListener(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // As in selectNursing, a failure only shows a toast and closes the dialog; the
                // listener is not told.
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                if (showDialog) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long totalSize, long loadedSize, boolean loadError) {

            }

            @Override
            public void onSuccess(JSONArray json) {
                if (showDialog) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", json.toString());
                List<NursingBean> datas = new ArrayList<>();
                if (json != null && json.length() > 0) {
                    try {
                        for (int i = 0; i < json.length(); i++) {
                            NursingBean bean = new NursingBean(json.b(i));
                            datas.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(datas);
                    }
                } else {
                    if (listener != null) {
                        // A lookup that matches nothing arrives here as an empty array and gives
                        // null, not an empty list.
                        listener.getResult(null);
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
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }

        return request.getCancelable();
    }

}
