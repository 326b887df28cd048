package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.redbag.beans.RedBagsCountBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsSetBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsTasteBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedCountBean;
import com.ralrimex.workgroup.redbag.beans.RedbagRelayRewardBean;
import com.ralrimex.workgroup.redbag.beans.StaffRedRewardBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.b;
import org.xutils.common.Callback;

/**
 * 控制器的逻辑处理
 */

public class LogicHttpImpl implements LogicHttp {
    /**
     * This is used for every toast, string lookup and dialog here, including inside the
     * asynchronous callbacks. It has to be non-null before any request method is called, even with
     * showProgress false.
     */
    private Context context;
    private String serverUrl = "http://server.example/ConversionServer/post";
    private String cachedString;
    /**
     * This one field is shared by all methods. Each call with showProgress true replaces it, and
     * every callback cancels whichever dialog it holds at that moment.
     */
    public ProgressDialog progressDialog;


    /**
     * Sends all settings in one request and reports true only for a successful "code". The
     * listener may be null, since every path checks it.
     */
    @Override
    public Callback.Cancelable updateRedBagsSet(final List<RedBagsSetBean> list, final boolean showProgress, final IInterFace.IUpdateRedBagsSetListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The beans are copied into a List<Object> that goes to the request in place of the
        // caller's list. A null list throws NullPointerException at addAll after the dialog is
        // already showing. An empty list still sends a request.
        List<Object> list1 = new ArrayList<>();

        list1.addAll(list);
        HttpRequest request = new HttpRequest("xxtx_wc", "redBagsSetWebService", "updateRedBagsSet", list1, null);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String err) {
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(false);
                }
            }

            @Override
            public void onSuccess(b jsonObject) {
                // The dialog is closed before the response is inspected, so it goes away even when
                // reading it fails below.
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    try {
                        // Only a value of 1 reports true; any other value reports false. If
                        // reading "code" throws, the exception is only printed and the listener
                        // receives no result at all.
                        if (jsonObject.d("code") == 1) {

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
            public void onFailure(Throwable throwable, String err) {
                // Transport errors go through the same path as a rejected request, using a generic
                // message in place of err. The user sees one toast, and the listener gets false
                // either way.
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        // This runs after the request has been started. It acts on whatever dialog the field
        // holds, which is the one shown above only when showProgress is true.
        if (progressDialog != null) {
            /**
             * 返回键监听
             */
            progressDialog.setCancelable(true);
            // The back key may dismiss the dialog, which aborts the request through the dismiss
            // listener below. Taps outside are ignored so a stray touch cannot abort it.
            progressDialog.setCanceledOnTouchOutside(false);
            // Every dismissal cancels the request. That includes the cancel() calls the callbacks
            // make after a response has already arrived, so cancel() also runs on a finished
            // request.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    request.getCancelable().cancel();
                }
            });
        }
        // The caller gets the same Cancelable the dialog's dismiss listener uses, so the request
        // can be aborted without the dialog.
        return request.getCancelable();
    }

    /**
     * Each filter is set on the params as given, including null or empty ones. The listener
     * receives a list of RedBagsCountBean, or null on failure or when nothing is returned.
     */
    @Override
    public Callback.Cancelable selectRedBagsCount(String cid, String sid, String sdate, String edate, String sendphone, String reconsumer, String batchid, final boolean showProgress, final IInterFace.ISelectRedBagsCountListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setSdate(sdate);
        params.setEdate(edate);
        params.setSendphone(sendphone);
        params.setReconsumer(reconsumer);
        params.setBatchid(batchid);
        HttpRequest request = new HttpRequest("xxtx_wc", "redBagsBasicWebService", "selectRedBagsCount", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String err) {
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onSuccess(org.json.a jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                // An empty array is reported as null, not as an empty list, just as a failure is.
                // A listener cannot tell "no rows" apart from an error.
                if (jsonArray != null && jsonArray.a() > 0) {
                    List<RedBagsCountBean> redBagsCountBeen = new ArrayList<>();

                    for (int i = 0; i < jsonArray.a(); i++) {
                        // Parse errors are caught per element, so a bad entry is dropped and the
                        // rest are kept. With 3 entries and 1 malformed, the listener gets a list
                        // of 2. If every entry fails, it gets an empty list rather than null.
                        try {
                            redBagsCountBeen.add(new RedBagsCountBean(jsonArray.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(redBagsCountBeen);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String err) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if (progressDialog != null) {
            /**
             * 返回键监听
             */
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
     * Same flow as selectRedBagsCount, with usage filters. The listener receives RedBagsUsedBean
     * entries, or null on failure or an empty result.
     */
    @Override
    public Callback.Cancelable selectRedBagsUsed(String rbid, String consumer, String gcid, String sid, String cid, String rbname, String cname, String sdate, String edate, final boolean showProgress, final IInterFace.ISelectRedBagsUsedListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setRbid(rbid);
        params.setSdate(sdate);
        params.setEdate(edate);
        params.setConsumer(consumer);
        params.setGcid(gcid);
        params.setCname(cname);
        params.setRbname(rbname);
        HttpRequest request = new HttpRequest("xxtx_wc", "redBagsUsedWebService", "selectRedBagsUsed", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String err) {
                // 1 is the value of Toast.LENGTH_LONG, so this toast lasts as long as in the other
                // methods.
                Toast.makeText(context, err, 1).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onSuccess(org.json.a jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonArray != null && jsonArray.a() > 0) {
                    List<RedBagsUsedBean> redBagsUsedBeans = new ArrayList<>();

                    for (int i = 0; i < jsonArray.a(); i++) {
                        try {
                            redBagsUsedBeans.add(new RedBagsUsedBean(jsonArray.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(redBagsUsedBeans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String err) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if (progressDialog != null) {
            /**
             * 返回键监听
             */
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
     * Same flow as the other list queries. The listener receives RedBagsTasteBean entries, or null
     * on failure or an empty result.
     */
    @Override
    public Callback.Cancelable selectRedBagsTaste(String consumer, final String sid, final String cid, final String rbid, final String sdate, final String edate, final boolean showProgress, final IInterFace.ISelectRedBagsTasteListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        params.setRbid(rbid);
        params.setSdate(sdate);
        params.setEdate(edate);
        params.setConsumer(consumer);
        HttpRequest request = new HttpRequest("xxtx_wc", "redBagsTasteWebService", "selectRedBagsTaste ", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String err) {
                Toast.makeText(context, err, 1).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onSuccess(org.json.a jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonArray != null && jsonArray.a() > 0) {
                    List<RedBagsTasteBean> redBagsTasteBeen = new ArrayList<>();

                    for (int i = 0; i < jsonArray.a(); i++) {
                        try {
                            redBagsTasteBeen.add(new RedBagsTasteBean(jsonArray.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(redBagsTasteBeen);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String err) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if (progressDialog != null) {
            /**
             * 返回键监听
             */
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
     * This filters only by cid and the date range. The listener receives RedBagsUsedCountBean
     * entries, or null on failure or an empty result.
     */
    @Override
    public Callback.Cancelable selectRedBagsUsedCount(final String cid, String sdate, String edate, final boolean showProgress, final IInterFace.ISelectRedBagsUsedCountListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSdate(sdate);
        params.setEdate(edate);
        HttpRequest request = new HttpRequest("xxtx_wc", "redBagsUsedWebService", "selectRedBagsUsedCount", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String err) {
                Toast.makeText(context, err, 1).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onSuccess(org.json.a jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonArray != null && jsonArray.a() > 0) {
                    List<RedBagsUsedCountBean> redBagsUsedCountBeen = new ArrayList<>();

                    for (int i = 0; i < jsonArray.a(); i++) {
                        try {
                            redBagsUsedCountBeen.add(new RedBagsUsedCountBean(jsonArray.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(redBagsUsedCountBeen);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String err) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if (progressDialog != null) {
            /**
             * 返回键监听
             */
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
     * Looks up members by cid, eoid and rid. On success the listener gets the parsed members, and
     * on failure or an empty array it gets null.
     */
    @Override
    public Callback.Cancelable selectEnterpriseMemberByRid(String cid, String eoid, String rid, final boolean showProgress, final IInterFace.IQueryMemberBeanLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setEoid(eoid);
        params.setRid(rid);
        HttpRequest request = new HttpRequest("xxtx_wc", "enterpriseMemberWebService", "selectEnterpriseMemberByRid", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String err) {
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
                // Here the listener runs before the dialog is cancelled, the reverse of the order
                // in the query methods.
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.a jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }

                // This logs the raw array before the null test below, so it is only reached with a
                // non-null array.
                Log.i("jsonSuccess", jsonArray.toString());

                List<MemberBean> list = new ArrayList<>();
                if (jsonArray != null && jsonArray.a() > 0) {
                    // One try wraps the whole loop, so the first malformed entry ends parsing and
                    // only the members before it are delivered. With 5 entries and the one at
                    // index 2 malformed, the listener gets 2 members, not 4.
                    try {
                        for (int i = 0; i < jsonArray.a(); i++) {
                            MemberBean bean = new MemberBean(jsonArray.b(i));
                            // A member with an empty name is given its username as the name, so
                            // lists built from these beans always have getName() filled from one
                            // of the two.
                            if (TextUtils.isEmpty(bean.getName())) {
                                bean.setName(bean.getUsername());
                            }
                            list.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
            public void onFailure(Throwable throwable, String err) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if (progressDialog != null) {
            /**
             * 返回键监听
             */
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
     * The bean itself is the request payload. Reports true only when "code" is 1. Reports false on
     * any other value, a null response or a transport error.
     */
    @Override
    public Callback.Cancelable insertRedbagRelayRewards(final RedbagRelayRewardBean bean, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        HttpRequest request = new HttpRequest("xxtx_wc", "redBagsRewardWebService", "insertRedbagRelayRewards", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String err) {
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }

                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(b jsonObject) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        // The listener must be non-null for this method, because the success path
                        // calls it without the check used in resSuccessFailure.
                        if (jsonObject.d("code") == 1) {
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
            public void onFailure(Throwable throwable, String err) {

                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if (progressDialog != null) {
            /**
             * 返回键监听
             */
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
     * Mirrors insertRedbagRelayRewards with a delete call. It has the same true/false rules and
     * the same need for a non-null listener on the success path.
     */
    @Override
    public Callback.Cancelable deleteRedbagRelayReward(final RedbagRelayRewardBean bean, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        HttpRequest request = new HttpRequest("xxtx_wc", "redBagsRewardWebService", "deleteRedbagRelayReward", bean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String err) {
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }

                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(b jsonObject) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.d("code") == 1) {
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
            public void onFailure(Throwable throwable, String err) {

                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if (progressDialog != null) {
            /**
             * 返回键监听
             */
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
     * Queries rewards by sid, cid and username. The listener receives StaffRedRewardBean entries,
     * or null on failure or an empty result.
     */
    @Override
    public Callback.Cancelable selectEmpReward(String sid, String cid, String username, final boolean showProgress, final IInterFace.IStaffRedRewardLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCid(cid);
        params.setUsername(username);
        HttpRequest request = new HttpRequest("xxtx_wc", "empRewarWebService", "selectEmpReward", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void resSuccessFailure(String err) {
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onSuccess(org.json.a jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }

                // As in the other list queries, an empty array is reported as null, and malformed
                // entries are skipped one by one.
                if (jsonArray != null && jsonArray.a() > 0) {
                    List<StaffRedRewardBean> staffRedRewardBeans = new ArrayList<>();

                    for (int i = 0; i < jsonArray.a(); i++) {
                        try {
                            staffRedRewardBeans.add(new StaffRedRewardBean(jsonArray.b(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(staffRedRewardBeans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String err) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
        });

        if (progressDialog != null) {
            /**
             * 返回键监听
             */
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
