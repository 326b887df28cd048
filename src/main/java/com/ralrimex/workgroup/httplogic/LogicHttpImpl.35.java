package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.NursingBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.beans.ServiceAccountBean;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Implements the app's HTTP calls. Each method builds a parameter bean, posts it to
 * PostRequest.HOST_POST_IP and reports the parsed result to a listener. It can also show a
 * progress dialog whose dismissal cancels the request.
 */
public class LogicHttpImpl implements LogicHttp {

    private String serverUrl = "http://server.example/ConversionServer/post";
    private Context context;
    private String cachedString = null;
    /**
     * Shared by every call. Each call with showDiloag set replaces it, and the callbacks read the
     * field when they run, so they act on whichever dialog was stored most recently.
     */
    public ProgressDialog progressDialog;

    /**
     * Queries nursing counts for one cid between sdate and edate. The listener receives a list, or
     * null when the server returns no rows.
     */
    @Override
    public Callback.Cancelable selectNursingCid(String cid, String sdate,
                                                String edate, boolean showDiloag,
                                                final IInterFace.ISelectNursingLisenter listener) {

        if (showDiloag) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams bean = new PostRequestParams();
        bean.setCid(cid);
        bean.setSdate(sdate);
        bean.setEdate(edate);

        // The second and third arguments name the web service and operation. The bean's fields
        // become the request parameters.
        final HttpRequest request = new HttpRequest("xxtx_wc",
                "nursingWebService", "selectNursingCountByCid", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray response) {
                // Closing the dialog here triggers the dismiss listener, which calls cancel on
                // this request's handle after the response has arrived.
                if (showDiloag)
                    progressDialog.cancel();
                Log.i("jsonSuccess", response.toString());
                List<NursingBean> list = new ArrayList<NursingBean>();
                // An empty array is reported as null, not as an empty list. Callers must treat
                // null as "no rows".
                if (response != null && response.length() > 0) {
                    // One try block wraps the whole loop. A parse failure stops at that element,
                    // and the rows parsed before it are still delivered.
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            list.add(new NursingBean(
                                    response.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null)
                        listener.getResult(list);
                } else {
                    if (listener != null)
                        listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorInfo) {
                // On a transport failure this only toasts and closes the dialog. The listener is
                // never called, so a caller waiting on it gets no result.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void resSuccessFailure(String paramString) {
                Toast.makeText(context, paramString, Toast.LENGTH_LONG).show();
                if (showDiloag)
                    progressDialog.cancel();
            }
        });
        // The back key can close the dialog but a touch outside cannot. Either way of closing it
        // goes through the dismiss listener below, which cancels the request.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Dialog.cancel() also dismisses, so this listener runs both when the user backs out
            // and when a callback closes the dialog after a response.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        // This is the same handle the dismiss listener cancels. A caller may keep it to cancel the
        // request without a dialog.
        return request.getCancelable();
    }

    /**
     * Queries nursing counts filtered by cid, sid and consumer between sdate and edate. Null and
     * empty handling matches selectNursingCid.
     */
    @Override
    public Callback.Cancelable selectNursingCount(String cid, String sid,
                                                  String consumer, String sdate, String edate, boolean showDiloag,
                                                  final IInterFace.ISelectNursingLisenter listener) {

        if (showDiloag) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams bean = new PostRequestParams();
        bean.setCid(cid);
        bean.setSid(sid);
        bean.setConsumer(consumer);
        bean.setSdate(sdate);
        bean.setEdate(edate);

        final HttpRequest request = new HttpRequest("xxtx_wc",
                "nursingWebService", "selectNursingCount ", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray response) {
                if (showDiloag)
                    progressDialog.cancel();
                Log.i("jsonSuccess", response.toString());
                List<NursingBean> list = new ArrayList<NursingBean>();
                // Same rule as the other nursing queries: an empty array gives null, and a failed
                // element ends parsing early.
                if (response != null && response.length() > 0) {
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            list.add(new NursingBean(
                                    response.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null)
                        listener.getResult(list);
                } else {
                    if (listener != null)
                        listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorInfo) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void resSuccessFailure(String paramString) {
                Toast.makeText(context, paramString, Toast.LENGTH_LONG).show();
                if (showDiloag)
                    progressDialog.cancel();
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
     * Queries nursing records for one sid. The range is passed as stime and etime rather than the
     * sdate and edate fields the other nursing queries use.
     */
    @Override
    public Callback.Cancelable selectNursingSid(String sid, String stime,
                                                String etime, boolean showDiloag,
                                                final IInterFace.ISelectNursingLisenter listener) {

        if (showDiloag) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams bean = new PostRequestParams();
        bean.setSid(sid);
        bean.setStime(stime);
        bean.setEtime(etime);

        final HttpRequest request = new HttpRequest("xxtx_wc",
                "nursingWebService", "selectNursingSid", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray response) {
                if (showDiloag)
                    progressDialog.cancel();
                Log.i("jsonSuccess", response.toString());
                List<NursingBean> list = new ArrayList<NursingBean>();
                // An empty array gives null, and a parse error keeps only the rows before it.
                if (response != null && response.length() > 0) {
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            list.add(new NursingBean(
                                    response.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null)
                        listener.getResult(list);
                } else {
                    if (listener != null)
                        listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorInfo) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void resSuccessFailure(String paramString) {
                Toast.makeText(context, paramString, Toast.LENGTH_LONG).show();
                if (showDiloag)
                    progressDialog.cancel();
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
     * Queries bespoke items for a consumer on one date. The listener receives a list, or null when
     * nothing is returned.
     */
    @Override
    public Callback.Cancelable selectBespokingByConsumer(String cid, String sid,
                                                         String consumer, String date, final boolean showDiloag,
                                                         final IInterFace.BespokingLisenter listener) {
        if (showDiloag) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams bean = new PostRequestParams();
        bean.setSid(sid);
        bean.setCid(cid);
        bean.setConsumer(consumer);
        bean.setDate(date);

        final HttpRequest request = new HttpRequest("xxtx_wc",
                "bespokeItemWebService", "selectBespokeItemByConsumer", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray response) {
                if (showDiloag)
                    progressDialog.cancel();
                if (response != null && response.length() > 0) {
                    List<BespokingBean> resList = new ArrayList<BespokingBean>();
                    // Unlike the nursing queries, the try sits inside the loop, so a bad element
                    // is skipped and the remaining ones are still parsed.
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            resList.add(new BespokingBean(response
                                    .b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null)
                        listener.getResult(resList);
                } else {
                    if (listener != null)
                        listener.getResult(null);
                }
            }

            // A failure here only closes the dialog. There is no toast and the listener is not
            // called.
            @Override
            public void onFailure(Throwable ex, String errorInfo) {
                if (showDiloag)
                    progressDialog.cancel();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void resSuccessFailure(String paramString) {
                Toast.makeText(context, paramString, Toast.LENGTH_LONG).show();
                if (showDiloag)
                    progressDialog.cancel();
            }
        });
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Besides cancelling the request, this also closes the dialog stored in the field at
            // the time of dismissal.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                    if (showDiloag)
                        progressDialog.cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * Posts a new nursing record. The listener gets true only when the server's code is 1.
     */
    @Override
    public Callback.Cancelable insertNursing(
            NursingBean bean, boolean showDiloag,
            final IInterFace.IOkOrFailureLisenter listener) {
        if (showDiloag) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc",
                "nursingWebService", "insertNursing", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (showDiloag)
                    progressDialog.cancel();
                // A null response counts as failure and is reported as false.
                if (response != null) {
                    Log.i("jsonSuccess", response.toString());
                    try {
                        // Any code other than 1 is reported as false.
                        if (response.d("code") == 1) {
                            // This branch calls the listener without a null check, unlike the
                            // failure path below.
                            listener.getResult(true);
                        } else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorInfo) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            // Transport failure is reported as false after the toast, so callers see the same
            // value as a rejected insert.
            @Override
            public void resSuccessFailure(String paramString) {
                Toast.makeText(context, paramString, Toast.LENGTH_LONG).show();
                if (listener != null)
                    listener.getResult(false);
                if (showDiloag)
                    progressDialog.cancel();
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
     * Queries service accounts by any of id, sid, cid, consumer and date. Which fields the server
     * matches on depends on which ones are set.
     */
    @Override
    public Callback.Cancelable selectServiceAccountByAny(String id,
                                                         String reserved, String sid, String cid, String consumer,
                                                         String date, final boolean showDiloag,
                                                         final IInterFace.ServiceAccountLisenter listener) {
        if (showDiloag) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams bean = new PostRequestParams();
        bean.setSid(sid);
        bean.setCid(cid);
        bean.setId(id);
        bean.setConsumer(consumer);
        bean.setDate(date);

        final HttpRequest request = new HttpRequest("xxtx_wc",
                "serviceAccountWebService", "selectServiceAccountByAny", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray response) {
                if (showDiloag)
                    progressDialog.cancel();
                if (response != null && response.length() > 0) {
                    List<ServiceAccountBean> resList = new ArrayList<ServiceAccountBean>();
                    // A bad element is skipped and the rest are kept. An empty array gives null.
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            resList.add(new ServiceAccountBean(response
                                    .b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null)
                        listener.getResult(resList);
                } else {
                    if (listener != null)
                        listener.getResult(null);
                }
            }

            // Toasts and closes the dialog only; the listener is not called on failure.
            @Override
            public void onFailure(Throwable ex, String errorInfo) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void resSuccessFailure(String paramString) {
                Toast.makeText(context, paramString, Toast.LENGTH_LONG).show();
                if (showDiloag)
                    progressDialog.cancel();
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
     * Queries sales accounts by cid, operator, sellcode, sid and consumer. The listener receives a
     * list, or null.
     */
    @Override
    public Callback.Cancelable selectVenditionAccount(String cid, String operator, String sellcode,
                                                      String sid, final String consumer, final boolean showDiloag, final IInterFace.VenditionAccountLisenter listener) {
        if (showDiloag) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams bean = new PostRequestParams();
        bean.setSid(sid);
        bean.setCid(cid);
        bean.setOperator(operator);
        bean.setSellcode(sellcode);
        bean.setConsumer(consumer);

        final HttpRequest request = new HttpRequest("xxtx_wc",
                "venditionAccountWebService", "selectVenditionAccount", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray response) {
                if (showDiloag)
                    progressDialog.cancel();
                // Per-element try: bad entries are dropped, and an empty array yields null.
                if (response != null && response.length() > 0) {
                    List<VenditionAccountBean> resList = new ArrayList<VenditionAccountBean>();
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            resList.add(new VenditionAccountBean(response
                                    .b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null)
                        listener.getResult(resList);
                } else {
                    if (listener != null)
                        listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorInfo) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            // Failure also delivers null, the same value as an empty result, so the listener
            // cannot tell the two apart.
            @Override
            public void resSuccessFailure(String paramString) {
                Toast.makeText(context, paramString, Toast.LENGTH_LONG).show();
                if (showDiloag)
                    progressDialog.cancel();
                if (listener != null)
                    listener.getResult(null);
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
     * Posts a consumer sales record. The listener gets true only when the server's code is 1, and
     * false for any other code, a null response or a transport failure.
     */
    @Override
    public Callback.Cancelable insertConsumerVenditionAccount(MaketingSaleBean bean, boolean showDiloag,
                                                              final IInterFace.IOkOrFailureLisenter listener) {
        if (showDiloag) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request = new HttpRequest(
                "xxtx_wc",
                "consumerVenditionAccountWebService",
                "insertConsumerVenditionAccount",
                bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (showDiloag)
                    progressDialog.cancel();
                if (response != null) {
                    Log.i("jsonSuccess", response.toString());
                    try {
                        // If reading the code throws, the listener receives nothing.
                        if (response.d("code") == 1) {
                            listener.getResult(true);
                        } else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorInfo) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            // The listener is notified before the dialog is closed.
            @Override
            public void resSuccessFailure(String paramString) {
                Toast.makeText(context, paramString, Toast.LENGTH_LONG).show();
                if (listener != null)
                    listener.getResult(false);
                if (showDiloag)
                    progressDialog.cancel();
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
     * Queries consumer sales accounts by sid, cid, cvaid, consumer, salesperson and isNursing. The
     * listener receives a list, or null when nothing is returned.
     */
    @Override
    public Callback.Cancelable selectConsumerVenditionAccount(String sid, String cid, String cvaid,
                                                              String consumer, String salesperson, String isNursing, final boolean showDiloag, final IInterFace.IVenditionAccountLisenter listener) {
        if (showDiloag) {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams bean = new PostRequestParams();
        bean.setSid(sid);
        bean.setCid(cid);
        bean.setCvaid(cvaid);
        bean.setConsumer(consumer);
        bean.setSalesperson(salesperson);
        bean.setIsnursing(isNursing);

        final HttpRequest request = new HttpRequest("xxtx_wc",
                "consumerVenditionAccountWebService","selectConsumerVenditionAccount", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray response) {
                if (showDiloag)
                    progressDialog.cancel();
                Log.i("jsonSuccess", response.toString());
                List<MaketingSaleBean> list = new ArrayList<MaketingSaleBean>();
                // An empty array gives null. Parsing stops at the first bad element, and the rows
                // before it are kept.
                if (response != null && response.length() > 0) {
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            list.add(new MaketingSaleBean(
                                    response.b(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null)
                        listener.getResult(list);
                } else {
                    if (listener != null)
                        listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorInfo) {
                // Transport failure toasts and closes the dialog but leaves the listener uncalled.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void resSuccessFailure(String paramString) {
                Toast.makeText(context, paramString, Toast.LENGTH_LONG).show();
                if (showDiloag)
                    progressDialog.cancel();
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
