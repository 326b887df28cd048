package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.AdvertorialBasicsBean;
import com.ralrimex.workgroup.beans.AdvertorialLibraryBean;
import com.ralrimex.workgroup.beans.AdvertorialTitleBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Every call here follows one pattern: an optional progress dialog, a POST built from a prefix, a
 * service name and an operation name, a listener that turns the reply into the caller's callback,
 * and a dismiss hook that aborts the request. The context field must be set before any call,
 * because the dialogs, strings and toasts are all built from it.
 */
public class LogicHttpImpl implements LogicHttp {

    private String serverUrl = "http://www.server.example/ConversionServer/post";

    private String cachedText;

    private Context context;
    /**
     * Holds only the most recently shown dialog. Each callback reads this field when it runs, not
     * when its own request started. With two requests in flight, the first to finish cancels
     * whichever dialog is current at that moment.
     */
    public ProgressDialog progressDialog;

    /**
     * Posts a new library entry. On code 1 the listener receives the entries parsed from datas;
     * for any other code, an empty reply or a failed request it receives null.
     */
    public Callback.Cancelable insertAdvertorialLibrary(String types, String librarytype, String content
            , String title, String cid, String sid, final boolean showDialog, final IInterFace.IAdvertorialLibraryLisenter listener)
    {
        if (showDialog)
        {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams model = new PostRequestParams();
        model.setTypes(types);
        model.setLibrarytype(librarytype);
        model.setContent(content);
        model.setTitle(title);
        model.setCid(cid);
        model.setSid(sid);

        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "advertorialLibraryWebService", "insertAdvertorialLibrary", model);

        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String content)
            {
                Toast.makeText(context, content, Toast.LENGTH_LONG).show();
                // Only the failure path checks the listener for null. onSuccess calls it directly,
                // so a null listener is tolerated only when the request fails.
                if (listener != null)
                {
                    listener.getResult(null);
                }
                if (showDialog)
                {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A network failure goes through the same path as a server-side failure: a toast
                // with the generic error text, a null result, then the dialog closes.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onSuccess(JSONObject result)
            {

                if (showDialog)
                {
                    progressDialog.cancel();
                }

                if (result != null)
                {
                    Log.i("jsonSuccess+成功", result.toString());
                    try
                    {
                        // Only a code of 1 counts as success. Any other code reaches the listener
                        // the same way a missing reply does.
                        int code = result.d("code");
                        if (code == 1)
                        {
                            JSONArray jsonArray= result.e("datas");
                            if (jsonArray != null)
                            {
                                // An empty datas array gives an empty list here.
                                // selectAdvertorialLibraryTypes reports an empty array as null
                                // instead.
                                List<AdvertorialLibraryBean> data = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    data.add(new AdvertorialLibraryBean(jsonArray.b(i)));
                                }
                                listener.getResult(data);
                            }
                            else
                            {
                                listener.getResult(null);
                            }
                        }
                        else
                        {
                            listener.getResult(null);
                        }
                    }
                    catch (JSONException e)
                    {
                        // On a JSONException the listener is never called, and the dialog was
                        // already cancelled above. The caller gets no result at all, and any
                        // entries parsed before the error are dropped.
                        e.printStackTrace();
                    }
                }
                else
                {
                    listener.getResult(null);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });


        // This tests the field, not showDialog, so it also matches a dialog left over from an
        // earlier call. setOnDismissListener replaces that dialog's previous listener, so
        // dismissing it then cancels this request rather than the earlier one.
        if (progressDialog != null)
        {
            // The back key closes the dialog and, through the dismiss listener, aborts the
            // request. Touches outside are ignored, so a stray tap cannot abort it.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Dialog.cancel() dismisses the dialog, so this listener runs on every path that
            // closes it: the back key, success and failure. After a reply has arrived, the cancel
            // call here targets a request that has already finished.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    httpRequest.getCancelable().cancel();
                }
            });
        }

        // With showDialog false this is the caller's only way to abort the request.
        return httpRequest.getCancelable();
    }

    /**
     * Sends a share request. The listener gets true only when the reply's code is 1. It gets false
     * for any other code, an empty reply or a failed request. A reply that fails to parse produces
     * no callback.
     */
    public Callback.Cancelable shareAdvertorialLibrary(String lid, String fcid, String sid, String from, String to,
                                                       final boolean showDialog, final IInterFace.IExcuteResultLisenter listener)
    {
        if (showDialog)
        {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams model = new PostRequestParams();
        model.setLid(lid);
        model.setFcid(fcid);
        model.setSid(sid);
        model.setFrom(from);
        model.setTo(to);


        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "advertorialLibraryWebService", "share", model);

        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String content)
            {
                Toast.makeText(context, content, Toast.LENGTH_LONG).show();
                if (listener != null)
                {
                    // Share, update, delete and both title calls report failure as false, not
                    // null.
                    listener.getResult(false);
                }
                if (showDialog)
                {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onSuccess(JSONObject result)
            {

                if (showDialog)
                {
                    progressDialog.cancel();
                }

                if (result != null)
                {
                    Log.i("jsonSuccess+成功", result.toString());
                    try
                    {
                        int code = result.d("code");
                        if (code == 1)
                        {
                            listener.getResult(true);
                        }
                        else
                        {
                            listener.getResult(false);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    listener.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });


        if (progressDialog != null)
        {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    httpRequest.getCancelable().cancel();
                }
            });
        }

        return httpRequest.getCancelable();
    }

    /**
     * The bean itself is passed as the request parameters, unlike the other calls, which copy
     * selected fields into a PostRequestParams. The listener gets true only on code 1.
     */
    public Callback.Cancelable updateAdvertorialLibrary(AdvertorialLibraryBean model, final boolean showDialog, final IInterFace.IExcuteResultLisenter listener)
    {
        if (showDialog)
        {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "advertorialLibraryWebService", "updateAdvertorialLibrary", model);

        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String content)
            {
                Toast.makeText(context, content, Toast.LENGTH_LONG).show();
                if (listener != null)
                {
                    listener.getResult(false);
                }
                if (showDialog)
                {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onSuccess(JSONObject result)
            {

                if (showDialog)
                {
                    progressDialog.cancel();
                }

                if (result != null)
                {
                    Log.i("jsonSuccess+成功", result.toString());
                    try
                    {
                        int code = result.d("code");
                        if (code == 1)
                        {
                            listener.getResult(true);
                        }
                        else
                        {
                            listener.getResult(false);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    listener.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });


        if (progressDialog != null)
        {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    httpRequest.getCancelable().cancel();
                }
            });
        }

        return httpRequest.getCancelable();
    }

    /**
     * Deletes an entry. The listener gets true only on code 1 and false otherwise, except that a
     * parse error produces no callback.
     */
    public Callback.Cancelable deleteAdvertorialLibrary(AdvertorialLibraryBean model, final boolean showDialog, final IInterFace.IExcuteResultLisenter listener)
    {
        if (showDialog)
        {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }


        String str = model.getContent();
        str = str.replaceAll("\r\n", "<br>");
        str = str.replaceAll("\n", "<br>");
        str = str.replaceAll("'", "\\\\'");
        str = str.replaceAll("\"", "\\\\\"");
        model.setContent(str);


        // Only the id reaches the request, in a fresh bean, so no other field of model is sent.
        AdvertorialLibraryBean params = new AdvertorialLibraryBean();
        params.setId(model.getId());

        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "advertorialLibraryWebService", "deleteAdvertorialLibrary", params);

        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String content)
            {
                Toast.makeText(context, content, Toast.LENGTH_LONG).show();
                if (listener != null)
                {
                    listener.getResult(false);
                }
                if (showDialog)
                {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onSuccess(JSONObject result)
            {

                if (showDialog)
                {
                    progressDialog.cancel();
                }

                if (result != null)
                {
                    Log.i("jsonSuccess+成功", result.toString());
                    try
                    {
                        int code = result.d("code");
                        if (code == 1)
                        {
                            listener.getResult(true);
                        }
                        else
                        {
                            listener.getResult(false);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    listener.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });


        if (progressDialog != null)
        {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    httpRequest.getCancelable().cancel();
                }
            });
        }

        return httpRequest.getCancelable();
    }

    /**
     * Renames a title entry identified by id and cid. The listener gets true only on code 1.
     */
    public Callback.Cancelable updateAdvertorialTitle(AdvertorialTitleBean model, final boolean showDialog, final IInterFace.IUpdateAdvertorialTitleLisenter listener)
    {
        if (showDialog)
        {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams params = new PostRequestParams();
        // Concatenation sends the id as text, so an id of 42 goes out as "42".
        params.setId(model.getId() + "");
        params.setCid(model.getCid());
        params.setTitle(model.getTitle());


        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "advertorialTitleWebService", "updateAdvertorialTitle", params);

        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String content)
            {
                Toast.makeText(context, content, Toast.LENGTH_LONG).show();
                if (listener != null)
                {
                    listener.getResult(false);
                }
                if (showDialog)
                {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onSuccess(JSONObject result)
            {

                if (showDialog)
                {
                    progressDialog.cancel();
                }

                if (result != null)
                {
                    Log.i("jsonSuccess+成功", result.toString());
                    try
                    {
                        int code = result.d("code");
                        if (code == 1)
                        {
                            listener.getResult(true);
                        }
                        else
                        {
                            listener.getResult(false);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    listener.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });


        if (progressDialog != null)
        {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    httpRequest.getCancelable().cancel();
                }
            });
        }

        return httpRequest.getCancelable();
    }

    /**
     * Creates a title entry. Only cid and title are sent, with no id. The listener gets true only
     * on code 1.
     */
    public Callback.Cancelable insertAdvertorialTitle(AdvertorialTitleBean model, final boolean showDialog, final IInterFace.IUpdateAdvertorialTitleLisenter listener)
    {
        if (showDialog)
        {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams params = new PostRequestParams();
        params.setCid(model.getCid());
        params.setTitle(model.getTitle());

        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "advertorialTitleWebService", "insertAdvertorialTitle", params);

        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String content)
            {
                Toast.makeText(context, content, Toast.LENGTH_LONG).show();
                if (listener != null)
                {
                    listener.getResult(false);
                }
                if (showDialog)
                {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onSuccess(JSONObject result)
            {

                if (showDialog)
                {
                    progressDialog.cancel();
                }

                if (result != null)
                {
                    Log.i("jsonSuccess", result.toString());
                    try
                    {
                        int code = result.d("code");
                        if (code == 1)
                        {
                            listener.getResult(true);
                        }
                        else
                        {
                            listener.getResult(false);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    listener.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });


        if (progressDialog != null)
        {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    httpRequest.getCancelable().cancel();
                }
            });
        }

        return httpRequest.getCancelable();
    }


    /**
     * 获取文案库分组
     */
    public Callback.Cancelable selectAdvertorialLibraryTypes(final String isnewversion, final boolean showDialog, final IInterFace.IAdvertorialLibraryLisenter listener)
    {
        // Replies with a bare JSON array rather than an object with a code, so there is no success
        // code to check. Any non-empty array counts as success.
        if (showDialog)
        {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        PostRequestParams model = new PostRequestParams();
        model.setIsnewversion(isnewversion);

        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "advertorialLibraryWebService", "selectAdvertorialLibraryTypes", model);

        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String content)
            {
                Toast.makeText(context, content, Toast.LENGTH_LONG).show();
                if (listener != null)
                {
                    listener.getResult(null);
                }
                if (showDialog)
                {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onSuccess(JSONArray jsonResult)
            {

                if (showDialog)
                {
                    progressDialog.cancel();
                }

                Log.i("jsonSuccess", jsonResult.toString());
                List<AdvertorialLibraryBean> data = new ArrayList<>();
                // An empty array and a null reply both reach the listener as null, never as an
                // empty list.
                if (jsonResult != null && jsonResult.length() > 0)
                {
                    try
                    {
                        // The try wraps the whole loop, so one bad element ends the parse but
                        // keeps what came before it. With 5 elements where the third fails, the
                        // listener gets a list of 2.
                        for (int i = 0; i < jsonResult.length(); i++)
                        {
                            data.add(new AdvertorialLibraryBean(jsonResult.b(i)));
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    if (listener != null)
                    {
                        listener.getResult(data);
                    }
                }
                else
                {
                    if (listener != null)
                    {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });


        if (progressDialog != null)
        {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    httpRequest.getCancelable().cancel();
                }
            });
        }

        return httpRequest.getCancelable();
    }

    /**
     * Fetches basics entries as a bare JSON array. The listener gets the parsed beans, or null
     * when the array is empty.
     */
    public Callback.Cancelable selectAdvertorialBasics(String cid, String type, final boolean showDialog, final IInterFace.IGetAdvertorialBasicLisenter listener)
    {
        if (showDialog)
        {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }

        // The type argument travels in the cid field and the cid argument in the id field.
        PostRequestParams params = new PostRequestParams();
        params.setCid(type);
        params.setId(cid);

        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "advertorialBasicsWebService", "seleteAdvertorialBasics", params);

        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String content)
            {
                // This path is not reached from onFailure below, which does not call it.
                Log.d("异常resSuccessFailure", "onFailure");
                Toast.makeText(context, content, Toast.LENGTH_LONG).show();
                if (listener != null)
                {
                    listener.getResult(null);
                }
                if (showDialog)
                {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg)
            {
                // A failed request here only closes the dialog. There is no toast and no listener
                // call, so the caller never hears back.
                if (showDialog)
                {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONArray jsonResult)
            {

                Log.d("成功", "onSuccess: ");

                if (jsonResult != null && jsonResult.length() > 0)
                {
                    List<AdvertorialBasicsBean> data = new ArrayList<>();
                    for (int i = 0; i < jsonResult.length(); i++)
                    {
                        // The try sits inside the loop, so a bad element is skipped and the rest
                        // are kept. With 5 elements where the third fails, the listener gets 4
                        // beans.
                        try
                        {
                            data.add(new AdvertorialBasicsBean(jsonResult.b(i)));
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null)
                    {
                        listener.getResult(data);
                    }
                }
                else
                {
                    if (listener != null)
                    {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });

        if (progressDialog != null)
        {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // Besides aborting the request, this listener cancels the dialog that the
                    // field holds when it runs.
                    httpRequest.getCancelable().cancel();
                    if (showDialog)
                    {
                        progressDialog.cancel();
                    }
                }
            });
        }

        return httpRequest.getCancelable();
    }

    /**
     * Looks up the companies linked to wxid. wxid is sent as the username field, to
     * HttpPostManager.BASE_POST_API with the xxtx_pwc prefix rather than the host the other calls
     * use. The listener gets the parsed companies, or null on an empty reply or a failed request.
     */
    @Override
    public Callback.Cancelable QueryUserWorkGroups(String wxid, final boolean showDialog, final IInterFace.IQueryUserWorkGroupsLisenter listener)
    {
        if (showDialog)
        {
            // This dialog uses the waiting message and is shown without the colour argument the
            // other calls pass.
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
        }

        PostRequestParams params = new PostRequestParams();
        params.setUsername(wxid);

        final HttpRequest httpRequest = new HttpRequest("xxtx_pwc", "companyWebService", "selectCompany", params);

        httpRequest.setMethod(1);
        httpRequest.setUrl(HttpPostManager.BASE_POST_API);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String content)
            {
                Toast.makeText(context, content, Toast.LENGTH_LONG).show();
                if (listener != null)
                {
                    listener.getResult(null);
                }
                if (showDialog)
                {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void onSuccess(JSONArray jsonResult)
            {


                if (showDialog)
                {
                    progressDialog.cancel();
                }

                if (jsonResult != null && jsonResult.length() > 0)
                {

                    List<CompanyBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonResult.length(); i++)
                    {
                        // A company entry that fails to parse is skipped on its own. With 3
                        // elements where one is bad, the listener gets 2 companies.
                        try
                        {
                            list.add(new CompanyBean(jsonResult.b(i)));
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    if (listener != null)
                    {
                        // The list can be empty if every element failed to parse, which is not the
                        // same as the null sent for an empty reply.
                        listener.getResult(list);
                    }
                }
                else
                {
                    if (listener != null)
                    {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });


        if (progressDialog != null)
        {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    httpRequest.getCancelable().cancel();
                }
            });
        }

        return httpRequest.getCancelable();
    }


}
