/*
 * Sends the app's remote requests for elements, groups, pages, page configurations, global
 * configurations, frame data, page stores and buy records, and hands each parsed result to a
 * caller's listener. init must run first: it sets the static context and post URL that every
 * method reads, then registers the one instance with ZeroCodeManagers. Every method follows the
 * same shape. It may show a progress dialog, builds an HttpRequest from a service name, an action
 * name and a payload, and starts it with an object or array listener. It then ties the dialog's
 * dismissal to cancelling that request. Write calls mostly turn a "code" of 1 into true, read
 * calls turn array elements into beans with Gson and give null for an empty array, and failures
 * show a toast and give false or null.
 */
package com.quarefen.zerocode.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.beans.CheckResourceBean;
import com.quarefen.zerocode.beans.ElementsSave;
import com.quarefen.zerocode.beans.GlobalConfigSave;
import com.quarefen.zerocode.beans.GroupsSave;
import com.quarefen.zerocode.beans.PageBuyRecord;
import com.quarefen.zerocode.beans.PageConfigSave;
import com.quarefen.zerocode.beans.PageStore;
import com.quarefen.zerocode.beans.PageStoreExtendBean;
import com.quarefen.zerocode.beans.PagesSave;
import com.quarefen.zerocode.beans.PostRequestParams;
import com.quarefen.zerocode.beans.ZCFrameDataBean;
import com.google.gson.Gson;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.im.utils.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;

/**
 * Implements HttpManager as a single shared object: the constructor is private and only init
 * creates the instance. State is split in two. context, serverUrl and instance are static and set
 * by init, while progressDialog belongs to the instance and changes on every call that asks for a
 * dialog.
 */
public class ZeroCodeHttpManager implements HttpManager {

    /**
     * Set by init and used by every method to show dialogs and toasts and to read string
     * resources, so any method called before init works with a null context. Being static, it is
     * replaced only when init runs again.
     */
    private static Context context;

    /**
     * Only one dialog is tracked at a time. A call with showDialog true replaces this field, and
     * each callback cancels the dialog that its own call showed.
     */
    private ProgressDialog progressDialog;

    /**
     * Written only by init, which replaces it on each call, and read only to hand it to
     * ZeroCodeManagers; volatile makes the newly written reference visible to other threads.
     */
    private volatile static ZeroCodeHttpManager instance;

    /**
     * Every operation posts to this one URL; the service and action names passed to HttpRequest
     * pick the operation. init takes it from the app's host setting.
     */
    private static String serverUrl;

    /**
     * 创建实例并注册为全局的 HttpManager
     */
    public static void init(Context mContext){
        // A fresh instance on each call, so a second init starts with no tracked dialog.
        instance = new ZeroCodeHttpManager();
        context = mContext;
        // Swaps one path segment of the shared host setting so this class posts to a different
        // service on the same host. Example: host/PubServer/post becomes host/CodesServer/post. A
        // value that lacks /PubServer/post comes back unchanged, and String.replace swaps every
        // occurrence, not only the last.
        serverUrl = com.http.logic.HttpPostManager.HOST_POST.replace("/PubServer/post", "/CodesServer/post");
        // Registration comes after context and serverUrl are set, so code that reaches the manager
        // through ZeroCodeManagers gets one whose static fields are already filled.
        ZeroCodeManagers.setHttpManager(instance);
    }

    /**
     * Private so that init is the only way to create the manager.
     */
    private ZeroCodeHttpManager(){}

    /**
     * Inserts one element. The listener gets true only when the response's getInt("code") is 1, and
     * false on any other code, a null response or a failed request.
     */
    @Override
    public Callback.Cancelable insertElements(final ElementsSave elementsSave, final boolean showDialog, final HttpConstant.IExcuteLisenter listener) {
        // When showDialog is false the field is left as it was, so it may still point at a dialog
        // from an earlier call.
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "提交中，请稍候...");
        }
        // Captured per call so this request's callbacks cancel their own dialog even after a later
        // call replaces the field. When showDialog is false this local holds whatever older dialog
        // the field had, or null, but every use of it sits behind a showDialog check, so that
        // dialog is never touched.
        final ProgressDialog shownDialog = progressDialog;

        // The first argument is "codes" in every method here. elementsService and insert pick this
        // operation, and the bean itself is the payload. The other methods differ mainly in these
        // names and in what payload they pass.
        final HttpRequest request = new HttpRequest("codes", "elementsService", "insert", elementsSave);
        // The value 1 and serverUrl are set the same way in every method of this class. The URL
        // must be set here because the HttpRequest constructor is not given one.
        request.setMethod(1);
        request.setUrl(serverUrl);

        // The object listener suits write calls, whose reply is read as a single JSON object
        // carrying a "code" field. onFailure funnels into resSuccessFailure, so only two paths
        // produce a result.
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                // Shows the text handed in; on the onFailure path below that is the http_exception
                // string resource.
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                // The listener hears false before the dialog is cancelled, so anything it shows
                // appears while the dialog is still up; onSuccess uses the opposite order.
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                // Cancelled before the listener runs, so the caller's result handling never runs
                // with this dialog still showing.
                if (showDialog) {
                    shownDialog.cancel();
                }
                // A null reply counts as failure and gives false, but with no toast, unlike
                // resSuccessFailure.
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        // Only a getInt("code") result equal to 1 counts as success. Any other value,
                        // for example 0 or 2, reports false.
                        if (jsonObject.getInt("code") == 1) {
                            listener.getResult(true);
                        } else {
                            listener.getResult(false);
                        }
                    } catch (JSONException e) {
                        // Reached when "code" is absent or not numeric; only the stack trace is
                        // printed, so the listener gets no result at all for that reply.
                        e.printStackTrace();
                    }
                } else {
                    listener.getResult(false);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // Both failure kinds end in resSuccessFailure so the toast and the false result
                // come from one place; throwable and s are not passed on. This method reads
                // http_exception from this module's R, while the array requests read it from the
                // base library's R.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            // Progress updates are ignored; no method in this class reports upload or download
            // progress.
            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

        // This tests showDialog as well as the field. A back press may close the dialog but a touch
        // outside may not. Closing it for any reason runs this listener, which cancels the
        // request. The success path's cancel() also reaches this listener, after
        // the response has already arrived.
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

        // The same handle the dismissal listener cancels, so a caller holding it can stop the
        // request too.
        return request.getCancelable();
    }

    /**
     * Deletes the element described by elementsSave through the elementsService delete action.
     * Results follow insertElements: true only for a "code" of 1, false for any other code, a null
     * reply or a failed request, and no result when the code cannot be read.
     */
    @Override
    public Callback.Cancelable deleteElements(final ElementsSave elementsSave, final boolean showDialog, final HttpConstant.IExcuteLisenter listener) {
        if (showDialog) {
            // Shows a deleting message in place of the submitting one used by inserts and updates.
            progressDialog = ProgressDialog.show(context, "", "删除中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        // The whole bean is sent as the payload, not just its id, unlike deleteZcFrameData, which
        // sends only an id.
        final HttpRequest request = new HttpRequest("codes", "elementsService", "delete", elementsSave);
        request.setMethod(1);
        request.setUrl(serverUrl);

        // Reply handling below is the same as in insertElements; only the dialog text and the
        // action name differ.
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        // Example: a reply of {"code":1} gives true, {"code":0} gives false, and
                        // {"msg":"x"} with no code makes getInt throw, so the listener gets
                        // nothing.
                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

        // The closure captures this call's request, so dismissing this dialog cancels only its own
        // request even when later calls have started others.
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
     * Loads every element with no filter. The listener gets a list of ElementsSave for a non-empty
     * reply and null for an empty one, so callers check for null rather than for an empty list. A
     * failed request also gives null, after a toast.
     */
    @Override
    public Callback.Cancelable selectAllElements(final boolean showDialog, final HttpConstant.IGetElementsLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "查询中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        // Passes null as the payload, where another unfiltered read, selectAllCheckViewResource,
        // passes an empty PostRequestParams.
        final HttpRequest request = new HttpRequest("codes", "elementsService", "selectAll", null);
        request.setMethod(1);
        request.setUrl(serverUrl);
        // The array listener suits reads, whose reply arrives as a JSON array of records.
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    // Failure gives null, the same value an empty reply gives; only the toast
                    // shows which case happened.
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                // Built before the length check but delivered only when the array has at least one
                // element.
                List<ElementsSave> listBeans = new ArrayList<>();
                // Example: a reply of [] gives the listener null, while an array of two objects
                // gives a list of two beans.
                if (jsonArray != null && jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    try {
                        // The try wraps the whole loop. If the element at index 2 of 5 is not an
                        // object, parsing stops there and the listener still gets the two beans
                        // parsed before it, with no sign of the rest.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is turned back into text and mapped onto ElementsSave
                            // by Gson's usual field-name matching, so a reply key with no matching
                            // field is dropped silently.
                            listBeans.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), ElementsSave.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(listBeans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // Reads http_exception from the base library's R rather than this module's.
                resSuccessFailure(context.getString(com.ralrimex.workgroup.baselibrary.R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Inserts one group and reports true only when getInt("code") is 1.
     */
    @Override
    public Callback.Cancelable insertGroups(final GroupsSave groupsSave, final boolean showDialog, final HttpConstant.IExcuteLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "提交中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        // groupsService insert with the whole GroupsSave as payload. The reply handling below
        // matches insertElements, including giving no result when "code" cannot be read.
        final HttpRequest request = new HttpRequest("codes", "groupsService", "insert", groupsSave);
        request.setMethod(1);
        request.setUrl(serverUrl);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    // Here a null listener is skipped, but onSuccess below calls listener
                    // directly, so a listener is needed whenever a reply arrives.
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Updates one group through the groupsService update action with the whole bean as payload.
     * The listener gets true only for a "code" of 1. It gets false for another code, a null reply
     * or a failure, and nothing when getInt throws.
     */
    @Override
    public Callback.Cancelable updateGroups(final GroupsSave groupsSave, final boolean showDialog, final HttpConstant.IExcuteLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "提交中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        final HttpRequest request = new HttpRequest("codes", "groupsService", "update", groupsSave);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Deletes one group. Unlike the other methods, it passes a color from ResourceUtil to
     * ProgressDialog.show, so its dialog is built with an extra argument.
     */
    @Override
    public Callback.Cancelable deleteGroups(final GroupsSave groupsSave, final boolean showDialog, final HttpConstant.IExcuteLisenter listener) {
        if (showDialog) {
            // The color is looked up through ResourceUtil by the font_color_orange resource id at
            // the moment the dialog is shown.
            progressDialog = ProgressDialog.show(context, "", "删除中，请稍候...", ResourceUtil
                    .getColorById(R.color.font_color_orange));
        }
        final ProgressDialog shownDialog = progressDialog;

        // The whole GroupsSave is sent, as in deleteElements and deletePages.
        final HttpRequest request = new HttpRequest("codes", "groupsService", "delete", groupsSave);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Loads the groups matching cid. The listener gets a list of GroupsSave for a non-empty reply
     * and null for an empty reply or a failed request.
     */
    @Override
    public Callback.Cancelable selectAllGroups(String cid, final boolean showDialog, final HttpConstant.IGetGroupsLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "查询中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        PostRequestParams params = new PostRequestParams();
        // Only cid is set; every other PostRequestParams field keeps the value a new instance
        // starts with.
        params.setCid(cid);

        final HttpRequest request = new HttpRequest("codes", "groupsService", "selectAll", params);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<GroupsSave> listBeans = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    try {
                        // Same single try around the loop as selectAllElements: a bad element ends
                        // parsing early and the shorter list is still delivered.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listBeans.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), GroupsSave.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(listBeans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(com.ralrimex.workgroup.baselibrary.R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Looks up a group by id with the selectById action, but the reply is still read as an array
     * and delivered as a list. A single match arrives as a one-item list, and no match as null.
     */
    @Override
    public Callback.Cancelable selectGroupsById(String gid,boolean showDialog, final HttpConstant.IGetGroupsLisenter listener) {

        // showDialog is not declared final here, yet the callbacks can read it because it is never
        // reassigned, which makes it effectively final.
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "查询中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        PostRequestParams params = new PostRequestParams();
        // gid goes into the id field, not the cid field that selectAllGroups fills.
        params.setId(gid);

        final HttpRequest request = new HttpRequest("codes", "groupsService", "selectById", params);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<GroupsSave> listBeans = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listBeans.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), GroupsSave.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(listBeans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(com.ralrimex.workgroup.baselibrary.R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Inserts one page and reports the saved page rather than a boolean. The listener gets null
     * when getInt("code") is not 1, datas has nothing in it, or the request fails.
     */
    @Override
    public Callback.Cancelable insertPages(final PagesSave pagesSave, final boolean showDialog, final HttpConstant.IGetPagesSaveListener listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "提交中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        // pageService insert with the whole PagesSave. Unlike the boolean writes, the reply is
        // read for the stored page in a "datas" array.
        final HttpRequest request = new HttpRequest("codes", "pageService", "insert", pagesSave);
        request.setMethod(1);
        request.setUrl(serverUrl);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                // Failure gives null, the same value an unsuccessful code gives, so the toast is
                // the only visible difference.
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                // Starts as null and stays null unless the code is 1 and datas holds at least one
                // element.
                PagesSave mPagesSave = null;
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
                            // getJSONArray throws JSONException when "datas" is missing or is not
                            // an array. That jump skips the getResult call below, so the listener
                            // hears nothing for such a reply.
                            org.json.JSONArray datas = jsonObject.getJSONArray("datas");
                            if (datas.length() > 0) {
                                Gson gson = new Gson();
                                // Example: datas holding page A then page B gives page A, and page
                                // B is dropped.
                                mPagesSave = gson.fromJson(datas.getJSONObject(0).toString(), PagesSave.class);
                            }
                        }
                        // When getInt("code") is not 1, this still runs and delivers null.
                        listener.getResult(mPagesSave);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

        // progressDialog here is the field read again, which still holds this call's dialog
        // because nothing between the show call and this point reassigns it on this thread.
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
     * Updates one page through pageService update and returns the page from the reply, as
     * insertPages does. The listener gets the first element of datas when "code" is 1, and null
     * for another code, an empty datas, a null reply or a failed request. It gets nothing when
     * reading the reply throws.
     */
    @Override
    public Callback.Cancelable updatePages(final PagesSave pagesSave, final boolean showDialog, final HttpConstant.IGetPagesSaveListener listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "提交中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        final HttpRequest request = new HttpRequest("codes", "pageService", "update", pagesSave);
        request.setMethod(1);
        request.setUrl(serverUrl);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                PagesSave mPagesSave = null;
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        // Unlike updateAllPages, which also calls pageService update, this reads
                        // datas and returns a bean rather than a boolean.
                        if (jsonObject.getInt("code") == 1) {
                            org.json.JSONArray datas = jsonObject.getJSONArray("datas");
                            if (datas.length() > 0) {
                                Gson gson = new Gson();
                                mPagesSave = gson.fromJson(datas.getJSONObject(0).toString(), PagesSave.class);
                            }
                        }
                        // Runs for every reply that reads cleanly: it passes the page when the
                        // code is 1 and datas is non-empty, and null otherwise.
                        listener.getResult(mPagesSave);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Sends many pages in one call to the same pageService update action that updatePages uses,
     * but as a list through a five-argument HttpRequest constructor. It reports only success or
     * failure, by the same "code" of 1 rule as the other writes.
     */
    @Override
    public Callback.Cancelable updateAllPages(List<PagesSave> pagesSaves, final boolean showDialog, final HttpConstant.IExcuteLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "提交中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        // pagesSaves must not be null, because addAll throws NullPointerException on a null
        // collection. An empty list is copied as an empty list and still sent.
        List<Object> objectList = new ArrayList<>();
        objectList.addAll(pagesSaves);

        // The list takes the place that other calls give to a single bean, and null is passed as a
        // fifth argument.
        final HttpRequest request = new HttpRequest("codes", "pageService", "update", objectList, null);
        request.setMethod(1);
        request.setUrl(serverUrl);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }

                // Only the one "code" is read, so the listener learns nothing about individual
                // pages in the batch.
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });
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
     * Deletes one page and reports true only when getInt("code") is 1.
     */
    @Override
    public Callback.Cancelable deletePages(final PagesSave pagesSave, final boolean showDialog, final HttpConstant.IExcuteLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "删除中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        // Sends the whole PagesSave to pageService delete; the reply handling matches
        // deleteElements.
        final HttpRequest request = new HttpRequest("codes", "pageService", "delete", pagesSave);
        request.setMethod(1);
        request.setUrl(serverUrl);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Loads the pages under one parent. The listener gets a list of PagesSave, or null when the
     * reply is empty or the request fails.
     */
    @Override
    public Callback.Cancelable selectAllPages(String gid, boolean showDialog, final HttpConstant.IGetPagesLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "查询中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        PostRequestParams params = new PostRequestParams();
        // The gid argument is sent in the cid field, the same field selectAllGroups fills with its
        // cid.
        params.setCid(gid);

        final HttpRequest request = new HttpRequest("codes", "pageService", "selectAll", params);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<PagesSave> listBeans = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    try {
                        // A bad element stops the loop, and the beans parsed before it are still
                        // delivered.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listBeans.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), PagesSave.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(listBeans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(com.ralrimex.workgroup.baselibrary.R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Looks up pages by id with selectById. As in selectGroupsById the reply is an array, so one
     * match gives a one-item list and an empty reply gives null.
     */
    @Override
    public Callback.Cancelable selectPagesById(String pid, boolean showDialog, final HttpConstant.IGetPagesLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "查询中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        PostRequestParams params = new PostRequestParams();
        // pid goes into the id field.
        params.setId(pid);

        final HttpRequest request = new HttpRequest("codes", "pageService", "selectById", params);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<PagesSave> listBeans = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listBeans.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), PagesSave.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(listBeans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(com.ralrimex.workgroup.baselibrary.R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Filters pages by parent and type with the selectByType action. Results follow
     * selectAllPages: a list for a non-empty reply, null otherwise.
     */
    @Override
    public Callback.Cancelable selectPagesByType(String gid, String type, boolean showDialog, final HttpConstant.IGetPagesLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "查询中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        PostRequestParams params = new PostRequestParams();
        // gid again goes into cid, here alongside type in the same params object.
        params.setCid(gid);
        params.setType(type);

        final HttpRequest request = new HttpRequest("codes", "pageService", "selectByType", params);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<PagesSave> listBeans = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listBeans.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), PagesSave.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(listBeans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(com.ralrimex.workgroup.baselibrary.R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Reuses the selectAll action of pageService rather than a dedicated lookup. It narrows the
     * query with psid and an isup value instead of the cid that selectAllPages sends.
     */
    @Override
    public Callback.Cancelable selectPageByPsid(String psid, boolean showDialog, final HttpConstant.IGetPagesLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "查询中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        PostRequestParams params = new PostRequestParams();
        // isup is always "1" here, and the caller has no argument to change it.
        params.setIsup("1");
        params.setPsid(psid);

        // Same service and action as selectAllPages; only the params tell the two calls apart.
        final HttpRequest request = new HttpRequest("codes", "pageService", "selectAll", params);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<PagesSave> listBeans = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listBeans.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), PagesSave.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(listBeans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(com.ralrimex.workgroup.baselibrary.R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Loads every record from typeNameService and parses each into a CheckResourceBean. A
     * non-empty reply gives a list, and an empty one or a failure gives null.
     */
    @Override
    public Callback.Cancelable selectAllCheckViewResource(boolean showDialog, final HttpConstant.ILoadCheckViewResourceLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "查询中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        // An empty params object is sent rather than null, unlike selectAllElements.
        PostRequestParams params = new PostRequestParams();

        final HttpRequest request = new HttpRequest("codes", "typeNameService", "selectAll", params);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<CheckResourceBean> listBeans = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listBeans.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), CheckResourceBean.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(listBeans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(com.ralrimex.workgroup.baselibrary.R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Reads frame data by cid, sid, consumer and type through frameDataService select. The
     * listener gets a list of ZCFrameDataBean for a non-empty reply and null otherwise.
     */
    @Override
    public Callback.Cancelable selectZCFrameData(String cid, String sid, String consumer, String type, boolean showDialog, final HttpConstant.IGetZcFrameDataLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "查询中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        // Unlike selectZCFrameDataWithPid, this sets sid and consumer and leaves pid and username
        // as a new params object has them.
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setConsumer(consumer);
        params.setType(type);

        final HttpRequest request = new HttpRequest("codes", "frameDataService", "select", params);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<ZCFrameDataBean> listBeans = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listBeans.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), ZCFrameDataBean.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(listBeans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(com.ralrimex.workgroup.baselibrary.R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Calls the same frameDataService select action as selectZCFrameData, but filters by pid and
     * username in place of sid and consumer. Parsing and null handling are the same.
     */
    @Override
    public Callback.Cancelable selectZCFrameDataWithPid(String cid, String pid, String userName, String type, boolean showDialog, final HttpConstant.IGetZcFrameDataLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "查询中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        // userName goes into the username field, which selectZCFrameData does not set.
        params.setUsername(userName);
        params.setType(type);
        params.setPid(pid);

        final HttpRequest request = new HttpRequest("codes", "frameDataService", "select", params);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<ZCFrameDataBean> listBeans = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listBeans.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), ZCFrameDataBean.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(listBeans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(com.ralrimex.workgroup.baselibrary.R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Sends the whole bean to the insert action and reports true only when getInt("code") is 1.
     */
    @Override
    public Callback.Cancelable insertZcFrameData(final ZCFrameDataBean bean, final boolean showDialog, final HttpConstant.IExcuteLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "提交中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        // frameDataService insert with the whole bean. The reply handling below matches the other
        // boolean writes, including no result when "code" cannot be read.
        final HttpRequest request = new HttpRequest("codes", "frameDataService", "insert", bean);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Updates a frame-data record by sending the whole bean to frameDataService update. The
     * listener gets true only for a "code" of 1, and false for other codes, a null reply or a
     * failure.
     */
    @Override
    public Callback.Cancelable updateZcFrameData(final ZCFrameDataBean bean, final boolean showDialog, final HttpConstant.IExcuteLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "提交中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        final HttpRequest request = new HttpRequest("codes", "frameDataService", "update", bean);

        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Deletes a frame-data record by its id and reports true only when getInt("code") returns 1.
     */
    @Override
    public Callback.Cancelable deleteZcFrameData(ZCFrameDataBean bean, final boolean showDialog, final HttpConstant.IExcuteLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "删除中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        PostRequestParams params = new PostRequestParams();
        // Only the id is copied, so nothing else in bean is sent. bean must not be null, since
        // getId is called on it directly.
        params.setId(bean.getId());

        // The id-only params make this the one delete in this class that does not send its whole
        // bean.
        final HttpRequest request = new HttpRequest("codes", "frameDataService", "delete", params);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Fetches the configuration of one page through pageConfigureService select. The reply is an
     * array, but only its first element is parsed into a PageConfigSave; an empty reply or a
     * failure gives null.
     */
    @Override
    public Callback.Cancelable selectPageConfig(String pid, boolean showDialog, final HttpConstant.IGetPageConfigListener listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "查询中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        PostRequestParams params = new PostRequestParams();
        // pid is the only field set.
        params.setPid(pid);

        final HttpRequest request = new HttpRequest("codes", "pageConfigureService", "select", params);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                // Stays null if parsing element 0 throws, and that null is still delivered, so the
                // listener cannot tell a bad element from an empty reply.
                PageConfigSave mPageConfigSave = null;
                // Example: a reply holding config A then config B gives config A and ignores B; a
                // reply of [] gives null.
                if (jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    try {
                        mPageConfigSave = gson.fromJson(jsonArray.getJSONObject(0).toString(), PageConfigSave.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(mPageConfigSave);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(com.ralrimex.workgroup.baselibrary.R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Inserts a page configuration and reports true only when getInt("code") is 1.
     */
    @Override
    public Callback.Cancelable insertPageConfig(final PageConfigSave pageConfigSave, final boolean showDialog, final HttpConstant.IExcuteLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "提交中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        // pageConfigureService insert with the whole PageConfigSave.
        final HttpRequest request = new HttpRequest("codes", "pageConfigureService", "insert", pageConfigSave);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Updates a page configuration through pageConfigureService update. The listener gets true
     * only for a "code" of 1, false for another code, a null reply or a failure, and nothing when
     * "code" cannot be read.
     */
    @Override
    public Callback.Cancelable updatePageConfig(final PageConfigSave pageConfigSave, final boolean showDialog, final HttpConstant.IExcuteLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "提交中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        final HttpRequest request = new HttpRequest("codes", "pageConfigureService", "update", pageConfigSave);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Fetches the global configuration for cid through globalConfigureService select, keeping only
     * the first element of the reply as a GlobalConfigSave. An empty reply or a failure gives
     * null.
     */
    @Override
    public Callback.Cancelable selectGlobalConfig(String cid, boolean showDialog, final HttpConstant.IGetGlobalConfigListener listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "查询中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);

        final HttpRequest request = new HttpRequest("codes", "globalConfigureService", "select", params);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                // Null unless element 0 parses; a JSONException there still ends with the listener
                // getting null.
                GlobalConfigSave mGlobalConfigSave = null;
                if (jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    try {
                        mGlobalConfigSave = gson.fromJson(jsonArray.getJSONObject(0).toString(), GlobalConfigSave.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(mGlobalConfigSave);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(com.ralrimex.workgroup.baselibrary.R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Inserts the global configuration and reports true only when getInt("code") is 1.
     */
    @Override
    public Callback.Cancelable insertGlobalConfig(final GlobalConfigSave globalConfigSave, final boolean showDialog, final HttpConstant.IExcuteLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "提交中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        // globalConfigureService insert with the whole bean.
        final HttpRequest request = new HttpRequest("codes", "globalConfigureService", "insert", globalConfigSave);
        request.setMethod(1);
        request.setUrl(serverUrl);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Updates the global configuration through globalConfigureService update. It reports a boolean
     * by the same "code" of 1 rule as insertGlobalConfig.
     */
    @Override
    public Callback.Cancelable updateGlobalConfig(final GlobalConfigSave globalConfigSave, final boolean showDialog, final HttpConstant.IExcuteLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "提交中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        final HttpRequest request = new HttpRequest("codes", "globalConfigureService", "update", globalConfigSave);
        request.setMethod(1);
        request.setUrl(serverUrl);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Loads the page stores for cid and fills each one's extend from its content JSON. A response
     * where jsonArray.length() is not above zero gives null rather than an empty list.
     */
    @Override
    public Callback.Cancelable selectPageStore(String cid, boolean showDialog, final HttpConstant.ILoadPageStoreListener listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "查询中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);

        // pageStoreService select with only cid set.
        final HttpRequest request = new HttpRequest("codes", "pageStoreService", "select", params);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                // Filled element by element. A non-empty reply gives this list even if every
                // element failed to parse, so an empty list can arrive here, though never from an
                // empty reply.
                List<PageStore> listBeans = new ArrayList<>();
                if (jsonArray.length() > 0) {
                    // The try sits inside the loop, so a bad element is skipped and the loop goes
                    // on. In the list reads above, one bad element ends parsing instead.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            Gson gson = new Gson();
                            // The variable is named like its class, so PageStore.getContent and
                            // PageStore.setExtend below call this instance's methods.
                            PageStore PageStore = gson.fromJson(jsonArray.getJSONObject(i).toString(), PageStore.class);
                            // content 字段里存的是扩展信息的 JSON
                            if(!TextUtils.isEmpty(PageStore.getContent())){
                                // The second parse reads content as JSON text, the reverse of
                                // saveOrUpdatePageStore, which writes extend into content before
                                // sending.
                                PageStoreExtendBean pageStoreExtendBean = gson.fromJson(PageStore.getContent(),PageStoreExtendBean.class);
                                PageStore.setExtend(pageStoreExtendBean);
                            }
                            listBeans.add(PageStore);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Delivered even when some elements were skipped.
                    if (listener != null) {
                        listener.getResult(listBeans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(com.ralrimex.workgroup.baselibrary.R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Saves a page store, choosing insert when it has no id and update when it has one, and
     * returns the stored record read from the reply's datas. Before sending, a non-null extend is
     * serialized into content, so the caller's pageStore object is changed by this call. pageStore
     * must not be null, since getId is called on it first.
     */
    @Override
    public Callback.Cancelable saveOrUpdatePageStore(PageStore pageStore, boolean showDialog, final HttpConstant.IGetPageStoreListener listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "提交中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        final HttpRequest request;
        // Example: an id of null or "" keeps insert, and an id of "12" switches to update.
        String type = "insert";
        if(!TextUtils.isEmpty(pageStore.getId())){
            type = "update";
        }
        // 扩展信息序列化后转义引号，存入 content 字段
        if (pageStore.getExtend() != null) {
            // The replacement text is two backslashes and a quote, which replaceAll reads as one
            // literal backslash followed by the quote, so each double quote gains a backslash.
            // Example: {"a":1} is stored as {\"a\":1}. A null extend leaves content as it was, so
            // any content already set is sent unchanged.
            pageStore.setContent(JsonBuilder.valueToJson(pageStore.getExtend()).replaceAll("\"", "\\\\\""));
        }
        // The action name comes from the id check above, so the same payload goes to either insert
        // or update.
        request = new HttpRequest("codes", "pageStoreService", type, pageStore);
        request.setMethod(1);
        request.setUrl(serverUrl);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                PageStore mPageStore = null;
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
                            // datas is read only when getInt("code") is 1; any other code leaves the
                            // result null.
                            org.json.JSONArray datas = jsonObject.getJSONArray("datas");
                            if (datas.length() > 0) {
                                Gson gson = new Gson();
                                // Only the first element of datas becomes the result, and its
                                // content is not turned back into an extend bean here, unlike in
                                // selectPageStore. The listener gets null when getInt("code") is not 1,
                                // when datas.length() is not above zero, or when the request fails. If
                                // a JSONException is thrown, only the stack trace is printed and
                                // the listener is not called.
                                mPageStore = gson.fromJson(datas.getJSONObject(0).toString(), PageStore.class);
                            }
                        }
                        // When getInt("code") is 1 but datas is empty, the listener gets null, the same
                        // as on failure.
                        listener.getResult(mPageStore);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.getResult(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Loads buy records for cid and sid through pageBuyRecordService selectAll, but parses only
     * the first element. The listener gets a list of at most one PageBuyRecord, or null for an
     * empty reply or a failure.
     */
    @Override
    public Callback.Cancelable selectPageBuyRecord(String cid, String sid, boolean showDialog, final HttpConstant.ILoadPageBuyRecordListener listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "查询中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        // sid goes into the psid field, the same field selectPageByPsid fills.
        params.setPsid(sid);

        final HttpRequest request = new HttpRequest("codes", "pageBuyRecordService", "selectAll", params);
        request.setMethod(1);
        request.setUrl(serverUrl);

        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONArray jsonArray) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                if (jsonArray.length() > 0) {
                    // A list is built though it can hold only element 0; if that element fails to
                    // parse, the empty list is still delivered.
                    List<PageBuyRecord> listBeans = new ArrayList<>();
                    try {
                        Gson gson = new Gson();
                        // Example: a reply of three records gives a one-item list holding the
                        // first.
                        listBeans.add(gson.fromJson(jsonArray.getJSONObject(0).toString(), PageBuyRecord.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(listBeans);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(com.ralrimex.workgroup.baselibrary.R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
     * Inserts one buy record and reports true only when getInt("code") is 1.
     */
    @Override
    public Callback.Cancelable insertPageBuyRecord(PageBuyRecord pageBuyRecord, boolean showDialog, final HttpConstant.IExcuteLisenter listener) {
        if (showDialog) {
            progressDialog = ProgressDialog.show(context, "", "提交中，请稍候...");
        }
        final ProgressDialog shownDialog = progressDialog;

        // pageBuyRecordService insert with the whole record.
        final HttpRequest request = new HttpRequest("codes", "pageBuyRecordService", "insert", pageBuyRecord);
        request.setMethod(1);
        request.setUrl(serverUrl);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String data) {
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (showDialog) {
                    shownDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                if (showDialog) {
                    shownDialog.cancel();
                }
                if (jsonObject != null) {
                    Log.i("jsonSuccess", jsonObject.toString());
                    try {
                        if (jsonObject.getInt("code") == 1) {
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
            public void onFailure(Throwable throwable, String s) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });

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
}
