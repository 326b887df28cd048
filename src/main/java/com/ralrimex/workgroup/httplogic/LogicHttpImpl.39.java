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
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsGoodsBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsSetBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

// Sends red bag requests (receive, basic, goods and set records) and reports their results to listeners.
public class LogicHttpImpl implements LogicHttp {

    /**
     * Holds the dialog of the latest call made with showProgress true. Each such call overwrites
     * it, and nothing in this class clears it.
     */
    public ProgressDialog progressDialog;
    private String serverUrl = "http://server.example/ConversionServer/post";
    private String cachedString;
    /**
     * Used for dialogs, toasts and string lookups. It must be non-null before any call with
     * showProgress and before any failure response arrives.
     */
    private Context context;

    /**
     * Fetches receive records for a batch. The listener gets a list, or null on failure or when
     * there are no records.
     */
    @Override
    public Callback.Cancelable selectRedBagsReceive(String batchid,
                                           final boolean showProgress,
                                           final IInterFace.ISelectRedBagsReceiveListener listener) {

        if (showProgress) {
            // This replaces the shared progressDialog field. The callbacks and the dismiss hook
            // below read that field.
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setBatchid(batchid);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "redBagsReceiveWebService", "selectRedBagsReceive", params);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                // showProgress is captured from the call, so a call made without a dialog never
                // touches the progressDialog field in its callbacks.
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                // The dialog is closed before the result is built, so it is gone whether or not
                // the array is empty.
                if (showProgress) {
                    progressDialog.cancel();
                }
                RedBagsReceiveBean RBRB = null;
                // A missing or empty array is reported the same way as a failure: the listener
                // gets null, not an empty list.
                if (jsonArray == null || jsonArray.length() <= 0) {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                } else {
                    List<RedBagsReceiveBean> al = new ArrayList<>();
                    // Elements that fail to parse are logged and skipped, so the list can be
                    // shorter than the array. For example, an array of 3 with one bad element
                    // gives a list of 2. If every element fails, the listener gets an empty list
                    // rather than null.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            RBRB = new RedBagsReceiveBean(jsonArray.getJSONObject(i));
                            al.add(RBRB);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(al);
                    }
                }
            }


            @Override
            public void onFailure(Throwable throwable, String error) {
                // Network errors go through the same path as server-side failures: a toast with
                // the http_exception text, the dialog closed, and null for the listener.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
        if (progressDialog != null) {
            // The back key may dismiss the dialog, and with it the request, but a touch outside it
            // may not. A stray tap therefore cannot abort a submit.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Dismissing the dialog with the back key aborts the request. The callbacks also close
            // the dialog by calling cancel(), so this hook runs after every response as well.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        // This is the same Cancelable the dismiss hook uses, so the caller can abort the request
        // even when no dialog was shown.
        return httpRequest.getCancelable();
    }

    /**
     * Inserts a basic record and hands the listener one bean built from the response array, or
     * null.
     */
    @Override
    public Callback.Cancelable insertRedBagsBasic(RedBagsBasicBean bean,
                                         final boolean showProgress,
                                         final IInterFace.IInsertRedBagsBasicListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "redBagsBasicWebService", "insertRedBagsBasic", bean);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                RedBagsBasicBean RBB = null;
                // An empty or missing array gives the listener null, the same as a failure.
                if (jsonArray == null || jsonArray.length() <= 0) {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                } else {
                    // Only the bean from the last element that parses is kept and passed on.
                    // Earlier beans are overwritten, and if no element parses the listener gets
                    // null.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            RBB = new RedBagsBasicBean(jsonArray.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(RBB);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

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
     * Deletes a basic record. The listener gets true only when the server answers with code 1.
     */
    @Override
    public Callback.Cancelable deleteRedBagsBasic(RedBagsBasicBean bean,
                                         final boolean showProgress,
                                         final IInterFace.IOkOrFailureLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "redBagsBasicWebService", "deleteRedBagsBasic", bean);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String message) {
                // Unlike the other methods, this one calls the listener before closing the dialog.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        // Only a code of 1 reports true. Any other code, a failure, or a null body
                        // reports false.
                        int i = jsonObject.getInt("code");
                        if (listener != null) {
                            if (i == 1) {
                                listener.getResult(true);
                            } else {
                                listener.getResult(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (listener != null) {
                    listener.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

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
     * Updates a basic record and passes the server's code to the listener, or 0 on failure or an
     * empty body.
     */
    @Override
    public Callback.Cancelable updateRedBagsBasic(RedBagsBasicBean bean,
                                         final boolean showProgress,
                                         final IInterFace.IUpdateRedBagsBasicListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "redBagsBasicWebService", "updateRedBagsBasic", bean);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {

            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    // For this listener, 0 stands for failure.
                    listener.getResult(0);
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // i starts at -1 but is read only after it is set from the response, so -1 never
                // reaches the listener.
                int i = -1;
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    try {
                        // The server's code is passed through unchanged. The listener also gets 0
                        // on a network failure or an empty body, so a server code of 0 looks the
                        // same as those cases.
                        i = jsonObject.getInt("code");
                        if (listener != null) {
                            listener.getResult(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(0);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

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
     * Fetches goods records; only sid is set on the request parameters.
     */
    @Override
    public Callback.Cancelable selectRedBagsGoods(String id, String sid,
                                         final boolean showProgress,
                                         final IInterFace.ISelectRedBagsGoodsListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "redBagsGoodsWebService", "selectRedBagsGoods", params);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {


            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                RedBagsGoodsBean RBGB = null;
                // Null covers failure, a missing array and an empty array alike.
                if (jsonArray == null || jsonArray.length() <= 0) {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                } else {
                    List<RedBagsGoodsBean> al = new ArrayList<>();
                    // Elements that do not parse are skipped, so a non-empty array whose elements
                    // all fail gives an empty list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            RBGB = new RedBagsGoodsBean(jsonArray.getJSONObject(i));
                            al.add(RBGB);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(al);
                    }
                }
            }


            @Override
            public void onFailure(Throwable throwable, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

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
     * Sends the whole list of goods beans in one request and reports the server's code.
     */
    @Override
    public Callback.Cancelable updateRedBagsGoods(List<RedBagsGoodsBean> list,
                                         final boolean showProgress,
                                         final IInterFace.IUpdateRedBagsGoodsListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        List<Object> objectList = new ArrayList<>();
        // In Java generics a List<RedBagsGoodsBean> is not a List<Object>, so the beans are copied
        // into a new list of the type the request constructor takes.
        objectList.addAll(list);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "redBagsGoodsWebService", "updateRedBagsGoods", objectList, null);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {


            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    // As in updateRedBagsBasic, 0 means failure here, and a server code is passed
                    // on as is.
                    listener.getResult(0);
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                int i = -1;
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    try {
                        i = jsonObject.getInt("code");
                        if (listener != null) {
                            listener.getResult(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(0);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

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
     * Sends sid and gcid as the request parameters and reports the server's code.
     */
    @Override
    public Callback.Cancelable updateRedBagsGoods(String id, String sid, String gcid,
                                         final boolean showProgress,
                                         final IInterFace.IUpdateRedBagsGoodsListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setGcid(gcid);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "redBagsGoodsWebService", "updateRedBagsGoods", params);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {


            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    // 0 is the failure value for this listener, the same value a server code of 0
                    // would give.
                    listener.getResult(0);
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

                int i = -1;
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    try {
                        i = jsonObject.getInt("code");
                        if (listener != null) {
                            listener.getResult(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(0);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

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
     * Inserts several set records in one request and hands back the records the server returns.
     */
    @Override
    public Callback.Cancelable insertRedBagsSet(List<RedBagsSetBean> beans,
                                       final boolean showProgress,
                                       final IInterFace.IInsertRedBagsSetListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        List<Object> objectList = new ArrayList<>();
        // The beans are copied into a List<Object> for the same reason as in updateRedBagsGoods: a
        // typed list cannot be passed where a List<Object> is expected.
        objectList.addAll(beans);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "redBagsSetWebService", "insertRedBagsSet", objectList, null);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {

            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                RedBagsSetBean RBSB = null;
                // Null means failure or an empty reply. A non-null list holds only the elements
                // that parsed.
                if (jsonArray == null || jsonArray.length() <= 0) {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                } else {
                    List<RedBagsSetBean> RBSBlist = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            RBSB = new RedBagsSetBean(jsonArray.getJSONObject(i));
                            RBSBlist.add(RBSB);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(RBSBlist);
                    }
                }
            }


            @Override
            public void onFailure(Throwable throwable, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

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
     * Builds the parameters for a single set record from the given fields.
     */
    @Override
    public Callback.Cancelable insertRedBagsSet(String setname, String setid,
                                       String sid, String cid, String value,
                                       final boolean showProgress,
                                       final IInterFace.IInsertRedBagsSetListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSetname(setname);
        params.setSetid(setid);
        params.setSid(sid);
        params.setCid(cid);
        params.setValue(value);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "redBagsSetWebService", "insertRedBagsSet", params);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {


            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }

                RedBagsSetBean RBSB = null;
                // Same result rules as the list overload: null for failure or no records,
                // otherwise the beans that parsed.
                if (jsonArray == null || jsonArray.length() <= 0) {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                } else {
                    List<RedBagsSetBean> RBSBlist = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            RBSB = new RedBagsSetBean(jsonArray.getJSONObject(i));
                            RBSBlist.add(RBSB);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(RBSBlist);
                    }
                }
            }


            @Override
            public void onFailure(Throwable throwable, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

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
     * Queries set records matching setId, sid, id and cid, and hands the listener the parsed list.
     */
    @Override
    public Callback.Cancelable selectRedBagsSet(String cid, String sid, String id,
                                       String setId, final boolean showProgress,
                                       final IInterFace.IInsertRedBagsSetListener listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSetid(setId);
        params.setSid(sid);
        params.setId(id);
        params.setCid(cid);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "redBagsSetWebService", "selectRedBagsSet", params);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {


            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (showProgress) {
                    progressDialog.cancel();
                }
                if (listener != null) {
                    listener.getResult(null);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                RedBagsSetBean RBSB = null;
                if (jsonArray == null || jsonArray.length() <= 0) {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                } else {
                    List<RedBagsSetBean> al = new ArrayList<>();
                    // Unparsable elements are logged and dropped, so the listener may get fewer
                    // beans than the server sent.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            RBSB = new RedBagsSetBean(jsonArray.getJSONObject(i));
                            al.add(RBSB);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(al);
                    }
                }
            }


            @Override
            public void onFailure(Throwable throwable, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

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
}
