package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.beans.WeChatGoodsAttributes;
import com.ralrimex.workgroup.beans.WeChatGoodsTags;
import com.ralrimex.workgroup.beans.WeChatGoodsTypes;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Each method posts one call to a named web service on PostRequest.HOST_POST_IP and returns its
 * Cancelable. When submitLoading is true, it first shows a progress dialog that is stored in the
 * shared progressDialog field, so a newer call replaces the reference held by an older one.
 */
public class LogicHttpImpl implements LogicHttp {

    private Context context;
    private String serverUrl = "http://server.example/ConversionServer/post";
    public ProgressDialog progressDialog;
    private String cachedString;

    /**
     * The listener receives the parsed list when the reply is a non-empty array. It receives null
     * for a null or empty array, and also after a network failure.
     */
    @Override
    public Callback.Cancelable updateWechatGoodsAttributes(WeChatGoodsAttributes wechatGoodsAttributes, boolean submitLoading, final IInterFace.IGetWechatGoodsAttributesLisenter listener) {
        if (submitLoading) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request=new HttpRequest( "xxtx_wc", "weChatGoodsAttributesWebService", "updateWeChatGoodsAttributes", wechatGoodsAttributes);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (submitLoading) {
                    // Dialog.cancel() also fires the dismiss listener set below, so the request's
                    // Cancelable gets cancel() called right after it has already delivered this
                    // result.
                    progressDialog.cancel();
                }
                List<WeChatGoodsAttributes> list = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    WeChatGoodsAttributes model;
                    try {
                        // The try wraps the whole loop, so a bad element ends parsing there. The
                        // listener still gets the items parsed before it, for example 2 items if
                        // element 2 of 5 fails.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            model = new WeChatGoodsAttributes(jsonArray.getJSONObject(i));
                            list.add(model);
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
            public void onFailure(Throwable throwable, String error) {
                // Failures go through resSuccessFailure so the toast, the null result and the
                // dialog close are handled in one place.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String resString) {
                Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (submitLoading) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });


        // This runs after the request has been started. Dismissing the dialog, by back key or by
        // the cancel() calls in the callbacks, always calls cancel on the request. Touching
        // outside the dialog is blocked, so a stray tap cannot abort the call.
        if (progressDialog!=null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }

        // The caller may cancel through this handle directly. If a dialog is shown, the dismiss
        // listener cancels the same handle, so cancelling twice must be tolerated.
        return request.getCancelable();
    }


    /**
     * The listener gets a list for a non-empty array, and null for an empty or null array or after
     * a failure.
     */
    @Override
    public Callback.Cancelable selectGoodfunctiontype(String cid, String sid, String functionid, boolean submitLoading, final IInterFace.ISelectGoodsFunctionTypeLisenter listener) {
        if (submitLoading) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setFunctionid(functionid);
        final HttpRequest request=new HttpRequest( "xxtx_wc", "goodsWebService", "selectGoodfunctiontype", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (submitLoading) {
                    progressDialog.cancel();
                }
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<GoodsFunctionTypeBean> list = new ArrayList<>();
                    GoodsFunctionTypeBean localData = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Here the try sits inside the loop, so a malformed element is skipped and
                        // parsing goes on. Three good items out of four still yield a list of
                        // three.
                        try {
                            localData = new GoodsFunctionTypeBean(jsonArray.getJSONObject(i));
                            list.add(localData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
            public void onFailure(Throwable throwable, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
            @Override
            public void resSuccessFailure(String resString) {
                Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (submitLoading) {
                    progressDialog.cancel();
                }
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

        });
    
        if (progressDialog!=null) {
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
     * 查询
     */
    @Override
    public Callback.Cancelable selectWechatGoodsTags(String cid, String sid, boolean submitLoading, final IInterFace.IGetWechatGoodsTagsLisenter listener) {
        if (submitLoading) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        final HttpRequest request=new HttpRequest( "xxtx_wc", "weChatGoodsTagsWebService", "selectWeChatGoodsTags", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (submitLoading) {
                    progressDialog.cancel();
                }
                // jsonArray is dereferenced here, before the null check below.
                Log.i("jsonSuccess", jsonArray.toString());
                List<WeChatGoodsTags> list = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    WeChatGoodsTags model;
                    try {
                        // One JSONException stops the loop, and the listener receives only the
                        // items parsed before it.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            model = new WeChatGoodsTags(jsonArray.getJSONObject(i));
                            list.add(model);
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
            public void onFailure(Throwable e, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
            @Override
            public void resSuccessFailure(String resString) {
                Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                // On failure the listener is told first, and then the dialog is closed. Closing
                // the dialog cancels the request through the dismiss listener.
                if (submitLoading)
                    progressDialog.cancel();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

        });
    
        if (progressDialog!=null) {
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
     * 插入微信商品类型（单个）
     */
    @Override
    public Callback.Cancelable insertWechatGoodsTypes(WeChatGoodsTypes wechatGoods, boolean submitLoading, final IInterFace.IOkOrFailureLisenter listener) {
        if (submitLoading) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        final HttpRequest request=new HttpRequest( "xxtx_wc", "weChatGoodsTypesWebService", "insertWeChatGoodsTypes", wechatGoods);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        // The reply is a single object whose "code" field decides the result. 1 means success and
        // any other integer means failure.
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (submitLoading) {
                    progressDialog.cancel();
                }
                if (jsonObject != null) {
                    try {
                        // If "code" is missing or not an int, the JSONException is only printed
                        // and the listener is not called at all.
                        int state = jsonObject.getInt("code");
                        if (state == 1) {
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
            public void onFailure(Throwable e, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
            @Override
            public void resSuccessFailure(String resString) {
                Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
                // A network failure reports false, the same result as a non-1 code, so callers
                // cannot tell the two apart.
                if (listener != null) {
                    listener.getResult(false);
                }
                if (submitLoading)
                    progressDialog.cancel();
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    
        if (progressDialog!=null) {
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
     * 插入商品类型
     */
    @Override
    public Callback.Cancelable insertGoodsType(String cid, String name, boolean submitLoading, final IInterFace.IOkOrFailureLisenter listener) {
        if (submitLoading) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setName(name);
        final HttpRequest request=new HttpRequest( "xxtx_wc", "goodsTypeWebService", "insertGoodsType", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (submitLoading) {
                    progressDialog.cancel();
                }
                // Only code 1 reaches the listener, with true. Any other code, or a missing "code"
                // field, leaves the listener uncalled. A null object reports false.
                if (jsonObject != null) {
                    try {
                        int state = jsonObject.getInt("code");
                        if (state == 1) {
                            if (listener != null) {
                                listener.getResult(true);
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
            public void onFailure(Throwable e, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
                // resSuccessFailure has already passed false to a non-null listener, so the
                // listener is called a second time here. Unlike the other paths, this call has no
                // null check.
                listener.getResult(false);
            }
            @Override
            public void resSuccessFailure(String resString) {
                Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(false);
                }
                if (submitLoading) {
                    progressDialog.cancel();
                }
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    
        if (progressDialog!=null) {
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
    public Callback.Cancelable selectWechatGoodsTypes(String cid, String sid, String goodstypeid, boolean submitLoading, boolean iscarditem, final IInterFace.IGetWechatGoodsTypesLisenter listener) {
        if (submitLoading) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        params.setGoodstypeid(goodstypeid);
        // The server takes the flag as the string "1" or "0", not as a boolean.
        params.setIscarditem(iscarditem ? "1" : "0");
        final HttpRequest request=new HttpRequest( "xxtx_wc", "weChatGoodsTypesWebService", "selectWeChatGoodsTypes", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (submitLoading) {
                    progressDialog.cancel();
                }
                // jsonArray is dereferenced here, before the null check below.
                Log.i("jsonSuccess", jsonArray.toString());
                List<WeChatGoodsTypes> list = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    WeChatGoodsTypes model;
                    try {
                        // A parse error stops the loop, and the listener gets the items parsed
                        // before it.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            model = new WeChatGoodsTypes(jsonArray.getJSONObject(i));
                            list.add(model);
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
            public void onFailure(Throwable e, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String resString) {
                Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (submitLoading) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

        });
    
        if (progressDialog!=null) {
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
     * 插入微信商品类型属性
     */
    @Override
    public Callback.Cancelable insertWechatGoodsAttributes(List<WeChatGoodsAttributes> wechatGoods, boolean submitLoading, final IInterFace.IGetWechatGoodsAttributesLisenter listener) {
        if (submitLoading) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The list is copied into a new ArrayList before it is handed to the request. Later
        // changes the caller makes to its own list therefore do not change the list passed in. The
        // five-argument constructor is used here with a null last argument.
        final HttpRequest request=new HttpRequest( "xxtx_wc", "weChatGoodsAttributesWebService", "insertWeChatGoodsAttributes", new ArrayList(wechatGoods), null);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (submitLoading) {
                    progressDialog.cancel();
                }
                // The reply is read as an array of attribute objects, parsed the same way as in
                // the update and select calls. An empty or null array gives null.
                List<WeChatGoodsAttributes> list = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    WeChatGoodsAttributes model;
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            model = new WeChatGoodsAttributes(jsonArray.getJSONObject(i));
                            list.add(model);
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
            public void onFailure(Throwable e, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String resString) {
                Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (submitLoading) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    
        if (progressDialog!=null) {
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
     * 查询
     */
    @Override
    public Callback.Cancelable selectWechatGoodsAttributes(String cid, String sid, String wctypeid, boolean submitLoading, final IInterFace.IGetWechatGoodsAttributesLisenter listener) {
        if (submitLoading) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setSid(sid);
        // The wctypeid argument limits the query. cid and sid are sent the same way as in the
        // other select calls.
        params.setWctypeid(wctypeid);
        final HttpRequest request=new HttpRequest( "xxtx_wc", "weChatGoodsAttributesWebService", "selectWeChatGoodsAttributes", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (submitLoading) {
                    progressDialog.cancel();
                }
                // jsonArray is dereferenced here, before the null check below.
                Log.i("jsonSuccess", jsonArray.toString());
                List<WeChatGoodsAttributes> list = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    WeChatGoodsAttributes model;
                    try {
                        // One bad element stops parsing, and the listener still receives the
                        // earlier items.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            model = new WeChatGoodsAttributes(jsonArray.getJSONObject(i));
                            list.add(model);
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
            public void onFailure(Throwable e, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
            @Override
            public void resSuccessFailure(String resString) {
                Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (submitLoading) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    
        if (progressDialog!=null) {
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
     * 根据相应参数获取属性
     */
    @Override
    public Callback.Cancelable selectCustom(String id, String sid, String cid, String customcard,String occupation, boolean submitLoading, final IInterFace.ISelectCustomLisenter listener) {
        if (submitLoading) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setId(id);
        params.setSid(sid);
        params.setCid(cid);

        // The customcard argument is sent as ideaname, and occupation is sent as ideacode.
        params.setIdeaname(customcard);
        params.setIdeacode(occupation);

        final HttpRequest request=new HttpRequest( "xxtx_wc", "customWebService", "selectCustom", params);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (submitLoading) {
                    progressDialog.cancel();
                }
                // jsonArray is dereferenced here, before the null check below.
                Log.i("jsonSuccess", jsonArray.toString());
                List<SingleBean> list = new ArrayList<SingleBean>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        SingleBean singleBean;
                        // Each SingleBean takes its position in the reply as its id, so ids run 0,
                        // 1, 2 … and carry no server key. The name comes from the "describes"
                        // field.
                        for(int i=0;i<jsonArray.length();i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            singleBean = new SingleBean();
                            singleBean.setId(i);
                            singleBean.setName(jsonObject.getString("describes"));
                            list.add(singleBean);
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
            public void onFailure(Throwable e, String error) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }
            // Unlike the other methods, this failure path only shows the toast and closes the
            // dialog. The listener is never called with a result.
            @Override
            public void resSuccessFailure(String resString) {
                Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
                if (submitLoading) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    
        if (progressDialog!=null) {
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
