/*
 * Wraps the server's member-wallet, wallet-detail, reader, reader-source, prentice, withdrawal and
 * wallet-update calls as POST requests to PostRequest.HOST_POST_IP made through HttpRequest, and
 * turns each JSON reply into beans handed to a per-call listener. Every public method follows the
 * same path: it may show a progress dialog, builds a params object, starts the request with an
 * anonymous LogicBaseJSONObjectListener, then links the dialog's dismissal to cancelling that
 * request and returns its Cancelable. Network failures go through resSuccessFailure, so the user
 * sees a toast and the listener gets null or false. The singleton shares a static Context and the
 * progressDialog field across all calls, so each call's callbacks keep their own local copy of the
 * dialog.
 */
package com.ralrimex.workgroup.shoutu.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.util.NetUtils;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.shoutu.beans.MemberPrentice;
import com.ralrimex.workgroup.shoutu.beans.MemberWallet;
import com.ralrimex.workgroup.shoutu.beans.MemberWalletDetail;
import com.ralrimex.workgroup.softtalk.AdvertorialReader;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * A single shared instance serves every screen, so the fields below hold state from whichever call
 * or getInstance caller came last.
 */
public class ShoutuLogicHttp {

    /**
     * Replaced on every getInstance call and read only when a callback fires, to show toasts and
     * load strings. A reply therefore uses the Context passed most recently, not always the one
     * that was current when its request started.
     */
    private static Context context;

    /**
     * Holds the dialog from the latest call that showed one. A later call with showDialog true
     * replaces it, so each method copies it into a final local before it starts its request.
     */
    public ProgressDialog progressDialog;

    /**
     * Ignores its argument. The Context is stored statically by getInstance instead.
     */
    private ShoutuLogicHttp(Context context) {
    }

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ShoutuLogicHttp instance;

    public static ShoutuLogicHttp getInstance(Context context) {
        // Assigned before the null check, so a call that gets back the existing instance still
        // swaps in its own Context.
        ShoutuLogicHttp.context = context;
        if (instance == null) {
            instance = new ShoutuLogicHttp(context);
        }
        return instance;
    }

    /**
     * 获取会员钱包
     */
    public Callback.Cancelable getMemberWallet(
        final String username,
        final boolean showDialog,
        final IGetMemberWalletLisenter listener
    ) {
        // The dialog appears before the request starts, so it covers the whole wait. Its text
        // comes from R.string.submit.
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange)
            );
        }

        // Read after the optional show. With showDialog true this is the dialog this call just
        // opened. With false it is whatever an earlier call left behind, but the callbacks only
        // touch it when showDialog is true.
        final ProgressDialog shownDialog = progressDialog;
        PostRequestParams params = new PostRequestParams();
        params.setUsername(username);
        params.setPacketname(MainApplication.getInstance().getPackageName());

        // The three strings choose the server-side service and method. The params carry the
        // username and this app's package name.
        final HttpRequest request = new HttpRequest("xxtx_wc", "memberWalletWebService", "selectMemberWallet", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        // These callbacks arrive after the method has returned. onFailure forwards into
        // resSuccessFailure, so a server-reported failure and a network failure look the same to
        // the user and to the listener.
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String cause) {
                // cause is either the server's text or the fixed http_exception string supplied by
                // onFailure.
                Toast.makeText(context, cause, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                // Calling cancel() dismisses the dialog, and that also fires the dismiss listener
                // attached below, which calls cancel on this request's Cancelable.
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                // The dialog is closed before parsing begins, so it closes however parsing ends.
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (json != null) {
                    Log.i("jsonSuccess", json.toString());
                    try {
                        // getJSONArray throws JSONException when "datas" is missing or is not an
                        // array. That sends control to the catch block.
                        JSONArray array = json.getJSONArray("datas");
                        if (array != null && array.length() > 0) {
                            // Only the first element is used. It is cached as the raw JSONObject
                            // under the username plus "wallet", so user "u1" is stored under
                            // "u1wallet". Any further elements are ignored.
                            ACache.get(MainApplication.getInstance()).put(username + "wallet", array.getJSONObject(0));
                            // Gson fills MemberWallet from the object's fields, matching them by
                            // name.
                            MemberWallet wallet = new Gson().fromJson(array.getJSONObject(0).toString(), MemberWallet.class);
                            listener.getResult(wallet);
                        } else {
                            // An empty "datas" array gives null, the same value the listener gets
                            // on failure.
                            listener.getResult(null);
                        }
                    } catch (JSONException e) {
                        // On a JSONException the listener gets null, as for an empty reply.
                        e.printStackTrace();
                        listener.getResult(null);
                    }
                } else {
                    // A null reply body is also reported as null.
                    listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // The throwable and message are not used. The user sees only the generic
                // http_exception string.
                resSuccessFailure(ShoutuLogicHttp.context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
        // The dialog is wired only after the request has started. Both checks must hold, so no
        // listener is attached when this call showed no dialog.
        if (showDialog && progressDialog != null) {
            // This lets the back key close the dialog, and closing it cancels the request.
            progressDialog.setCancelable(true);
            // Taps outside the dialog do not close it, so a stray touch cannot cancel the request.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This runs on every dismissal: when the user presses back, and when a
                    // callback closes the dialog with cancel().
                    request.getCancelable().cancel();
                }
            });
        }
        // This is the same Cancelable the dismiss listener uses, so the caller can also stop the
        // request without a dialog.
        return request.getCancelable();
    }

    /**
     * 获取钱包明细
     */
    public Callback.Cancelable getMemberWalletDetails(
        final String mwid,
        final String startdate,
        final String enddate,
        final String pageindex,
        final String pagesize,
        final String amount,
        final boolean showDialog,
        final IGetMemberWalletDetailLisenter listener
    ) {
        // The dialog is shown before the params are built, with the same text and colour as the
        // wallet call.
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange)
            );
        }

        // The copy is taken here because a call made while this request is pending may replace the
        // shared field.
        final ProgressDialog shownDialog = progressDialog;
        PostRequestParams params = new PostRequestParams();
        // All six filters are passed on unchecked as strings, including the page index and page
        // size.
        params.setMwid(mwid);
        params.setStartdate(startdate);
        params.setEnddate(enddate);
        params.setPageindex(pageindex);
        params.setPagesize(pagesize);
        params.setAmount(amount);

        // Same service as the wallet call, but the selectDetails method.
        final HttpRequest request = new HttpRequest("xxtx_wc", "memberWalletWebService", "selectDetails", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String cause) {
                Toast.makeText(context, cause, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (json != null) {
                    Log.i("jsonSuccess", json.toString());
                    try {
                        JSONArray array = json.getJSONArray("datas");
                        if (array != null && array.length() > 0) {
                            // Every element of "datas" becomes one bean, in array order. A reply
                            // with three objects gives a list of three.
                            List<MemberWalletDetail> details = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                // A new Gson is created for each element, and each element is
                                // converted from its string form.
                                MemberWalletDetail tDetail = new Gson().fromJson(
                                        array.getJSONObject(i).toString(),
                                        MemberWalletDetail.class
                                );
                                details.add(tDetail);
                            }
                            // A delivered list is never empty, because an empty array goes to the
                            // null branch instead.
                            listener.getResult(details);
                        } else {
                            listener.getResult(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If getJSONObject fails on any element, the partly built list is dropped
                        // and the listener gets null.
                        listener.getResult(null);
                    }
                } else {
                    listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // Network failures reuse the failure path above, so the toast, the null result and
                // the dialog close all happen in one place.
                resSuccessFailure(ShoutuLogicHttp.context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
        // Only this call's own dialog ends it: without one, the shared field still holds another
        // call's dialog (the wallet's reload), whose dismissal would cancel this list's request.
        if (showDialog && progressDialog != null) {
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
     * 获取软文阅读明细
     */
    public Callback.Cancelable getAdvertorialReaders(
        final String softid,
        final String cid,
        final String sid,
        final String userid,
        final String sdate,
        final String edate,
        final String pageindex,
        final String pagesize,
        final boolean showDialog,
        final IGetAdvertorialLisenter listener
    ) {
        // The progress dialog for reader details, using the same text and colour as the other
        // query calls.
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange)
            );
        }

        // Callbacks use this copy, not the field, which a call made while this one is pending may
        // overwrite.
        final ProgressDialog shownDialog = progressDialog;
        PostRequestParams params = new PostRequestParams();
        // The date range and paging values are passed through as given. Nothing here checks that
        // the start date comes before the end date.
        params.setSoftid(softid);
        params.setSdate(sdate);
        params.setEdate(edate);
        params.setPageindex(pageindex);
        params.setPagesize(pagesize);
        params.setCid(cid);
        params.setSid(sid);
        // userid is sent as excutor here, while getAdvertorialReaderSources sends the same
        // argument as userid.
        params.setExcutor(userid);

        // The advertorialReaderWebService service with its selectAdvertorialReader method.
        final HttpRequest request = new HttpRequest("xxtx_wc", "advertorialReaderWebService", "selectAdvertorialReader", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String cause) {
                Toast.makeText(context, cause, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (json != null) {
                    Log.i("jsonSuccess", json.toString());
                    try {
                        JSONArray array = json.getJSONArray("datas");
                        // A non-empty array is converted element by element into AdvertorialReader
                        // beans, keeping the server's order.
                        if (array != null && array.length() > 0) {
                            List<AdvertorialReader> readers = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                AdvertorialReader tReader = new Gson().fromJson(
                                        array.getJSONObject(i).toString(),
                                        AdvertorialReader.class
                                );
                                readers.add(tReader);
                            }
                            // The listener gets the full list for the requested page, or null in
                            // every other case.
                            listener.getResult(readers);
                        } else {
                            listener.getResult(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed element or a missing "datas" ends up here. No partial list
                        // is delivered.
                        listener.getResult(null);
                    }
                } else {
                    listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // The generic http_exception string replaces the library's own error details.
                resSuccessFailure(ShoutuLogicHttp.context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
        // A dismiss hook is added only when this call showed its own dialog.
        if (showDialog && progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog, by back key or by a callback's cancel(), cancels this
                    // request.
                    request.getCancelable().cancel();
                }
            });
        }
        // The caller may keep this to cancel the reader query, for example when leaving the
        // screen.
        return request.getCancelable();
    }

    /**
     * 获取软文阅读来源
     */
    public Callback.Cancelable getAdvertorialReaderSources(
        final String softid,
        final String userid,
        final boolean showDialog,
        final IGetAdvertorialLisenter listener
    ) {
        // Shows the standard progress dialog when asked, before the request is built.
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange)
            );
        }

        // Kept final so the anonymous listener below can close exactly this dialog.
        final ProgressDialog shownDialog = progressDialog;
        PostRequestParams params = new PostRequestParams();
        // Only two filters are sent: the article id and the user.
        params.setSoftid(softid);
        // Unlike getAdvertorialReaders, the user goes out under the userid key, not excutor.
        params.setUserid(userid);

        // Same service as the reader details, but the selectAdvertorialReaderSource method.
        final HttpRequest request = new HttpRequest("xxtx_wc", "advertorialReaderWebService", "selectAdvertorialReaderSource", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String cause) {
                Toast.makeText(context, cause, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (json != null) {
                    Log.i("jsonSuccess", json.toString());
                    try {
                        JSONArray array = json.getJSONArray("datas");
                        // The reply uses the same "datas" layout as the reader details and is
                        // parsed into the same bean type.
                        if (array != null && array.length() > 0) {
                            List<AdvertorialReader> readers = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                AdvertorialReader tReader = new Gson().fromJson(
                                        array.getJSONObject(i).toString(),
                                        AdvertorialReader.class
                                );
                                readers.add(tReader);
                            }
                            // Delivered through IGetAdvertorialLisenter, the same interface the
                            // reader-details call uses.
                            listener.getResult(readers);
                        } else {
                            listener.getResult(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parsing errors give null, as an empty reply does.
                        listener.getResult(null);
                    }
                } else {
                    listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(ShoutuLogicHttp.context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
        // The dismiss hook is wired only if this call opened a dialog.
        if (showDialog && progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        // The Cancelable for the source query, shared with the dismiss listener above.
        return request.getCancelable();
    }

    /**
     * 获取下线信息
     */
    public Callback.Cancelable getMemberPrentices(
        final String userid,
        final String totalFee,
        final boolean showDialog,
        final IGetMemberPrenticeLisenter listener
    ) {
        // Shows the standard progress dialog before the prentice query starts.
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange)
            );
        }

        // This copy stays tied to this call's dialog even if another call replaces the field.
        final ProgressDialog shownDialog = progressDialog;
        PostRequestParams params = new PostRequestParams();
        // TextUtils.isEmpty treats null and "" alike. With totalFee "5" the userid is sent as
        // superior; with "" or null it is sent as username. So totalFee chooses which role the
        // user plays in the query.
        if (!TextUtils.isEmpty(totalFee)) {
            params.setSuperior(userid);
        } else {
            params.setUsername(userid);
        }
        params.setPacketname(MainApplication.getInstance().getPackageName());
        // totalFee is sent in every case, even when it is empty.
        params.setTotalfee(totalFee);

        final HttpRequest request = new HttpRequest("xxtx_wc", "memberPrenticeWebService", "selectMemberPrentice", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String cause) {
                Toast.makeText(context, cause, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    // totalFee is passed back even on failure, so the listener can tell which of
                    // its requests failed.
                    listener.getResult(null, totalFee);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (json != null) {
                    Log.i("jsonSuccess", json.toString());
                    try {
                        JSONArray array = json.getJSONArray("datas");
                        if (array != null && array.length() > 0) {
                            List<MemberPrentice> prentices = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                MemberPrentice tPrentice = new Gson().fromJson(
                                        array.getJSONObject(i).toString(),
                                        MemberPrentice.class
                                );
                                prentices.add(tPrentice);
                            }
                            // The same totalFee is passed back next to the list, so one listener
                            // can handle both query modes.
                            listener.getResult(prentices, totalFee);
                        } else {
                            listener.getResult(null, totalFee);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.getResult(null, totalFee);
                    }
                } else {
                    // A null body still reports null along with the original totalFee.
                    listener.getResult(null, totalFee);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // Network errors take the shared failure path, which also passes totalFee back.
                resSuccessFailure(ShoutuLogicHttp.context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
        // No dismiss hook is attached when showDialog was false.
        if (showDialog && progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        // Cancelling this stops the prentice query. The listener may then never be called.
        return request.getCancelable();
    }

    /**
     * 提现到支付宝
     */
    public Callback.Cancelable withdrawAliPay(
        final String username,
        final String amount,
        final String subject,
        final String account,
        final String mwid,
        final boolean showDialog,
        final IInterFace.IExcuteResultLisenter listener
    ) {
        if (showDialog) {
            // The dialog here uses fixed text instead of R.string.submit, and the same orange
            // colour.
            progressDialog = ProgressDialog.show(context, "", "提现处理中...",
                    ResourceUtil.getColorById(R.color.font_color_orange)
            );
        }

        // The local copy lets the callbacks close this dialog even if another call replaces the
        // field while this request is pending.
        final ProgressDialog shownDialog = progressDialog;
        PostRequestParams params = new PostRequestParams();
        params.setUsername(username);
        // The account argument is sent as payee_account. The WeChat variant sends its account as
        // openid.
        params.setPayee_account(account);
        params.setPacketname(MainApplication.getInstance().getPackageName());
        // The amount goes through as the caller's string, with no parsing or range check here.
        params.setAmount(amount);
        params.setSubject(subject);
        params.setMwid(mwid);

        // Same memberWalletWebService service, with the withdrawAliPay method.
        final HttpRequest request = new HttpRequest("xxtx_wc", "memberWalletWebService", "withdrawAliPay", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String cause) {
                // This reads the same static Context as the other methods, through the class name.
                Toast.makeText(ShoutuLogicHttp.context, cause, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (json != null) {
                    Log.i("jsonSuccess", json.toString());
                    try {
                        // Only code 1 counts as success, so code 0 or -1 gives false. A missing
                        // "code" makes getInt throw, and the catch block also gives false.
                        int code = json.getInt("code");
                        if (code == 1) {
                            listener.getResult(true);
                        } else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.getResult(false);
                    }
                } else {
                    // An empty body is reported as a failed withdrawal.
                    listener.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // A network failure counts as a failed withdrawal: the user sees the toast and the
                // listener gets false.
                resSuccessFailure(ShoutuLogicHttp.context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
        // The user can back out of the withdrawal dialog, and that cancels the request.
        if (showDialog && progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        // The Cancelable for the withdrawal request.
        return request.getCancelable();
    }

    /**
     * 提现到微信
     */
    public Callback.Cancelable withdrawWeChat(
        final String username,
        final String amount,
        final String subject,
        final String account,
        final String mwid,
        final String reusername,
        final boolean showDialog,
        final IInterFace.IExcuteResultLisenter listener
    ) {
        if (showDialog) {
            // Uses the same fixed dialog text as the AliPay withdrawal.
            progressDialog = ProgressDialog.show(context, "", "提现处理中...",
                    ResourceUtil.getColorById(R.color.font_color_orange)
            );
        }

        // Taken after the show so the callbacks close this call's own dialog.
        final ProgressDialog shownDialog = progressDialog;
        PostRequestParams params = new PostRequestParams();
        params.setUsername(username);
        // reusername is sent next to username. Nothing here compares the two.
        params.setReusername(reusername);
        // The account argument is sent as openid.
        params.setOpenid(account);
        // The device's IP address is read here, at call time, before the request is started.
        params.setSpbill_create_ip(NetUtils.getIp(context));
        params.setPacketname(MainApplication.getInstance().getPackageName());
        // The amount goes out as total_fee here, but as amount in withdrawAliPay.
        params.setTotal_fee(amount);
        params.setSubject(subject);
        params.setMwid(mwid);

        // The withdrawWeChat method on the wallet service.
        final HttpRequest request = new HttpRequest("xxtx_wc", "memberWalletWebService", "withdrawWeChat", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String cause) {
                Toast.makeText(ShoutuLogicHttp.context, cause, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (json != null) {
                    Log.i("jsonSuccess", json.toString());
                    try {
                        int code = json.getInt("code");
                        // Success again depends only on code 1. Any other value, or a missing
                        // code, gives false.
                        if (code == 1) {
                            listener.getResult(true);
                        } else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSONException from a missing or non-numeric "code" counts as failure.
                        listener.getResult(false);
                    }
                } else {
                    listener.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // Network failures report false through the same path as server-side failures.
                resSuccessFailure(ShoutuLogicHttp.context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
        // The dismiss hook is attached only if this call showed a dialog.
        if (showDialog && progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        // The Cancelable for the WeChat withdrawal.
        return request.getCancelable();
    }

    /**
     * 修改会员钱包
     */
    public Callback.Cancelable updateMemberWallet(
        final MemberWallet wallet,
        final boolean showDialog,
        final IInterFace.IExcuteResultLisenter listener
    ) {
        // Shows the standard progress dialog before the wallet update starts.
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange)
            );
        }

        // This call's dialog, captured so the callbacks close the right one.
        final ProgressDialog shownDialog = progressDialog;
        // This changes the caller's own wallet object. Money is sent empty, and the object still
        // holds "" after the method returns.
        wallet.setMoney("");
        // The wallet bean itself is the request payload, not a PostRequestParams, so every field
        // it carries is sent.
        final HttpRequest request = new HttpRequest("xxtx_wc", "memberWalletWebService", "updateMemberWallet", wallet);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String cause) {
                Toast.makeText(ShoutuLogicHttp.context, cause, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (json != null) {
                    Log.i("jsonSuccess", json.toString());
                    try {
                        int code = json.getInt("code");
                        if (code == 1) {
                            // The update counts as successful only when the server returns code 1.
                            listener.getResult(true);
                        } else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply without a usable "code" counts as a failed update.
                        listener.getResult(false);
                    }
                } else {
                    listener.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // Network failures report false through resSuccessFailure, the same as server-side
                // failures.
                resSuccessFailure(ShoutuLogicHttp.context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
        // The dismiss hook is attached only when this call opened a dialog.
        if (showDialog && progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        // The Cancelable for the update request.
        return request.getCancelable();
    }

    /**
     * Gets the first wallet record, or null when the call fails, the reply is empty or it cannot
     * be parsed.
     */
    public interface IGetMemberWalletLisenter {
        void getResult(MemberWallet wallet);
    }

    /**
     * Gets a non-empty list of detail beans, or null in every other case.
     */
    public interface IGetMemberWalletDetailLisenter {
        void getResult(List<MemberWalletDetail> details);
    }

    /**
     * Shared by the reader-details and reader-sources calls. The list is never empty; null stands
     * for no data or an error.
     */
    public interface IGetAdvertorialLisenter {
        void getResult(List<AdvertorialReader> readers);
    }

    /**
     * totalFee is passed back exactly as the caller gave it, whether the list is present or null.
     */
    public interface IGetMemberPrenticeLisenter {
        void getResult(List<MemberPrentice> prenticeList, String totalFee);
    }
}
