package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBedBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.sendweixin.beans.BespokeRemindDelivery;
import com.ralrimex.workgroup.sendweixin.beans.WeChatAppointmentRemindMsgSet;
import com.ralrimex.workgroup.sendweixin.beans.WechatAutoReceiveType;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.b;
import org.xutils.common.Callback;

/**
 * Sends this app's POST requests for beds, warehouses, members and WeChat settings, and turns each
 * reply into beans for a listener. Every method returns the request's Cancelable so the caller can
 * stop it. When a call shows a progress dialog, dismissing that dialog also cancels the request.
 */
public class LogicHttpImpl implements LogicHttp {
    private String serverUrl ="http://api.example/ConversionServer/post";
    private Context context;
    private String cachedString;
    /**
     * Holds the dialog from the latest call that showed one. Each such call replaces it, and every
     * callback cancels whichever dialog the field holds at the moment the callback runs.
     */
    public ProgressDialog progressDialog;

    /**
     * 选择仓库中床位
     *
     * @param cid
     * @param sid
     * @param name
     * @param roomId
     * @param id
     * @param showProgress
     * @param listener
     */
    @Override
    public Callback.Cancelable selectStoreRoomBed(String cid, String sid, String name, String roomId, String id, final boolean showProgress, final IInterFace.IRoomBedListener listener) {
        // The listener receives the parsed beds. It receives null when the call fails, when the
        // reply is null, or when a() on it returns 0 or less. A JSONException inside the loop
        // stops parsing, but the beds built before it are still delivered: five entries failing on
        // the third give a list of two.
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams paramsRequest = new PostRequestParams();
        paramsRequest.setCid(cid);
        paramsRequest.setSid(sid);
        paramsRequest.setName(name);
        paramsRequest.setRoomid(roomId);
        paramsRequest.setId(id);

        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "storeRoomBedWebService", "selectStoreRoomBed", paramsRequest);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String message) {
                // onFailure below also routes here, so a network error and a server-side failure
                // both show a toast, hand null to the listener and close the dialog.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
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
                Log.i("jsonSuccess", jsonArray.toString());
                List<RoomBedBean> roomBedBeanList = new ArrayList<RoomBedBean>();
                if (jsonArray != null && jsonArray.a() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.a(); i++) {
                            RoomBedBean roomBedBean = new RoomBedBean(jsonArray.b(i));
                            roomBedBeanList.add(roomBedBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(roomBedBeanList);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));

            }
        });
        // This setup runs after the request is issued, so the dismiss listener covers the whole
        // wait. Back press closes the dialog and cancels the request. Touches outside are ignored,
        // so a stray tap does not abort it. Dialog.cancel() in the callbacks above also dismisses
        // the dialog, so it runs this listener too.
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
     * 查询仓库列表
     *
     * @param did
     * @param sid
     * @param cid
     * @param listener
     */
    @Override
    public Callback.Cancelable QueryWarehouse(String did, String sid, String cid, final IInterFace.QueryWarehouseListener listener) {
        // This method has no showProgress flag, so it always shows a dialog.
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        PostRequestParams paramsRequest = new PostRequestParams();
        // Empty filters are left off the request instead of being sent as empty strings.
        if (!TextUtils.isEmpty(did)) {
            paramsRequest.setDid(did);
        }
        if (!TextUtils.isEmpty(sid)) {
            paramsRequest.setSid(sid);
        }
        if (!TextUtils.isEmpty(cid)) {
            paramsRequest.setCid(cid);
        }
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "depotWebService", "selectDepot", paramsRequest);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                progressDialog.cancel();
            }

            @Override
            public void onSuccess(b jsonObject) {
                progressDialog.cancel();
                if (jsonObject != null) {

                    try {
                        int code = jsonObject.d("code");
                        int total = jsonObject.d("total");
                        String message = jsonObject.h("message");
                        // Only code 1 counts as success; any other code shows the server's message
                        // as a toast. With code 1, the listener gets null unless total is above 0
                        // and the "datas" array holds entries.
                        if (code == 1) {
                            if (total > 0) {
                                org.json.a jsonArray = jsonObject.e("datas");
                                if (jsonArray == null) {
                                    if (listener != null) {
                                        listener.getResult(null);
                                    }
                                } else {
                                    if (jsonArray.a() > 0) {
                                        List<WarehouseBean> warehouseBeanList = new ArrayList<WarehouseBean>();
                                        // Unlike selectStoreRoomBed, a JSONException here escapes
                                        // the loop before the listener call. The parsed entries
                                        // are then dropped.
                                        for (int i = 0; i < jsonArray.a(); i++) {
                                            WarehouseBean warehouseBean = new WarehouseBean(jsonArray.b(i));
                                            warehouseBeanList.add(warehouseBean);
                                        }
                                        if (listener != null) {
                                            listener.getResult(warehouseBeanList);
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.getResult(null);
                                        }
                                    }
                                }

                            } else {
                                if (listener != null) {
                                    listener.getResult(null);
                                }
                            }
                        } else {
                            resSuccessFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
     * 新增仓库
     *
     * @param name
     * @param manager
     * @param sid
     * @param cid
     * @param address
     * @param description
     * @param listener
     */
    @Override
    public Callback.Cancelable  addWarehouse(String name, String manager, String sid, String cid, String address, String description, final IInterFace.addWarehouseListener listener) {
        // This method always shows a dialog and has no showProgress flag. The reply is read as an
        // array of warehouses. The listener gets null when the reply is null or a() returns 0 or
        // less.
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        PostRequestParams paramsRequest = new PostRequestParams();
        paramsRequest.setName(name);
        paramsRequest.setManager(manager);
        paramsRequest.setSid(sid);
        paramsRequest.setCid(cid);
        paramsRequest.setAddress(address);
        paramsRequest.setDescription(description);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "depotWebService", "insertDepot", paramsRequest);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String error) {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                progressDialog.cancel();
            }

            @Override
            public void onSuccess(org.json.a jsonArray) {
                progressDialog.cancel();
                if (jsonArray != null && jsonArray.a() > 0) {
                    try {
                        List<WarehouseBean> warehouseBeanList = new ArrayList<WarehouseBean>();
                        for (int i = 0; i < jsonArray.a(); i++) {
                            WarehouseBean bean = new WarehouseBean(jsonArray.b(i));
                            warehouseBeanList.add(bean);
                        }
                        // The listener call sits inside the try, so a parse failure on any entry
                        // leaves it uncalled.
                        if (listener != null) {
                            listener.getResult(warehouseBeanList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
     * 更新仓库信息
     *
     * @param name
     * @param manager
     * @param did
     * @param sid
     * @param cid
     * @param address
     * @param description
     * @param showProgress
     * @param listener
     */
    @Override
    public Callback.Cancelable updateWarehouse(String name, String manager, String did, String sid, String cid, String address, String description, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        // The listener gets true only when the reply's code is 1. A null reply, any other code or
        // a network error gives false. A JSONException while reading code leaves the listener
        // uncalled.
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams paramsRequest = new PostRequestParams();
        paramsRequest.setName(name);
        paramsRequest.setManager(manager);
        paramsRequest.setSid(sid);
        paramsRequest.setCid(cid);
        paramsRequest.setDid(did);
        paramsRequest.setAddress(address);
        paramsRequest.setDescription(description);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "depotWebService", "updateDepot", paramsRequest);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String error) {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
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
                        int code = jsonObject.d("code");
                        if (code == 1) {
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
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
     * 查询企业下未合并的粉丝列表
     *
     * @param cid
     * @param sid
     * @param listener
     * @param showProgress
     */

    @Override
    public Callback.Cancelable QueryStoreAllHanventCombineFunsUser(String cid, String sid, final boolean showProgress, final IInterFace.IQueryMemberBeanLisenter listener) {
        // Lists the enterprise members that have not been combined with fans, for the given cid
        // and sid. The listener gets the members, or null on failure or when a() on the reply
        // returns 0 or less.
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams paramsRequest = new PostRequestParams();
        paramsRequest.setCid(cid);
        paramsRequest.setSid(sid);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "enterpriseMemberWebService", "selectEnterpriseMemberHavntCombineFuns", paramsRequest);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.a result) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", result.toString());
                List<MemberBean> memberBeanList = new ArrayList<MemberBean>();
                if (result != null && result.a() > 0) {
                    try {
                        for (int i = 0; i < result.a(); i++) {
                            MemberBean memberBean = new MemberBean(result.b(i));
                            // A member with an empty name takes its username instead, so list
                            // screens can show something for that member.
                            if (TextUtils.isEmpty(memberBean.getName())) {
                                memberBean.setName(memberBean.getUsername());
                            }
                            memberBeanList.add(memberBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (listener != null) {
                        listener.getResult(memberBeanList);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String result) {
                // The message is read through ResourceUtil here instead of context. Both use the
                // same string resource id.
                resSuccessFailure(ResourceUtil.getStringById(R.string.http_exception));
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
     * 更新微信自动接收类型
     *
     * @param wechatAutoReceiveType
     * @param showProgress
     * @param listener
     */
    @Override
    public Callback.Cancelable updateWechatAutoReceiveType(WechatAutoReceiveType wechatAutoReceiveType, final boolean showProgress, final IInterFace.IOkOrFailureLisenter listener) {
        // The listener gets true only when the reply's code is 1. A null reply, any other code or
        // a network error gives false.
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The bean itself is sent as the request payload, so every field it carries goes to the
        // server as it stands. The other methods send a PostRequestParams instead.
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "weChatAutoReceiveTypeWebService", "updateWeChatAutoReceiveType", wechatAutoReceiveType);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String error) {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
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
                        int code = jsonObject.d("code");
                        if (code == 1) {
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
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
     * Loads WeChat message records for a store, bounded by sdate and edate and filtered by typeid.
     * The listener gets the records, or null on failure or when a() on the reply returns 0 or
     * less.
     */
    @Override
    public Callback.Cancelable selectBespokeRemindDelivery(String cid, String sid, String sdate,
                                                  String edate, String typeid, final boolean showProgress, final IInterFace.iGetRemindDeliveryLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams paramsRequest = new PostRequestParams();
        paramsRequest.setCid(cid);
        paramsRequest.setSid(sid);
        paramsRequest.setSdate(sdate);
        paramsRequest.setEdate(edate);
        paramsRequest.setTypeid(typeid);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "weChatMsgRecordWebService", "selectWeChatMsgRecord", paramsRequest);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.a result) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", result.toString());
                List<BespokeRemindDelivery> bespokeRemindDeliveries = new ArrayList<BespokeRemindDelivery>();
                if (result != null && result.a() > 0) {
                    try {
                        for (int i = 0; i < result.a(); i++) {
                            // Gson maps each element's JSON text onto BespokeRemindDelivery by
                            // field name. A renamed field there silently stays at its default
                            // value. A JSONException stops the loop, but the records parsed so far
                            // are still delivered.
                            bespokeRemindDeliveries.add(new com.google.gson.Gson().fromJson(result.b(i).toString(), BespokeRemindDelivery.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.getResult(bespokeRemindDeliveries);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
     * 查询微信自动接收类型
     *
     * @param cid
     * @param sid
     * @param showProgress
     * @param listener
     */
    @Override
    public Callback.Cancelable selectWechatAutoReceiveType(String cid, String sid, final boolean showProgress, final IInterFace.IGetWechatAutoReceiveType listener) {
        // The listener gets the receive types, or null on failure or when a() on the reply returns
        // 0 or less.
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams paramsRequest = new PostRequestParams();
        paramsRequest.setCid(cid);
        paramsRequest.setSid(sid);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "weChatAutoReceiveTypeWebService", "selectWeChatAutoReceiveType", paramsRequest);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.a result) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", result.toString());
                if (result != null && result.a() > 0) {
                    List<WechatAutoReceiveType> wechatAutoReceiveTypeList = new ArrayList<WechatAutoReceiveType>();
                    for (int i = 0; i < result.a(); i++) {
                        // This try sits inside the loop, so a malformed element is skipped and the
                        // rest are kept. Four entries with the second one malformed give a list of
                        // three.
                        try {
                            WechatAutoReceiveType wechatAutoReceiveType = new WechatAutoReceiveType(result.b(i));
                            wechatAutoReceiveTypeList.add(wechatAutoReceiveType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.getResult(wechatAutoReceiveTypeList);
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
     * Reads the appointment-reminder message settings for setid. The listener gets a single
     * settings object, or null on failure or when a() on the reply returns 0 or less.
     */
    @Override
    public Callback.Cancelable selecttAppointmentRemindMsgSet(String cid, String sid, String setid, final boolean showProgress, final IInterFace.IQueryWeChatAppointmentRemindMsgLisenter listener) {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams paramsRequest = new PostRequestParams();
        paramsRequest.setCid(cid);
        paramsRequest.setSid(sid);
        paramsRequest.setSetid(setid);
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc", "weChatAppointmentRemindMsgSetWebService", "selectWeChatAppointmentRemindMsgSet", paramsRequest);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.getResult(null);
                }
                if (showProgress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(org.json.a result) {
                if (showProgress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", result.toString());
                com.google.gson.Gson gson = new com.google.gson.Gson();
                if (result != null && result.a() > 0) {
                    try {
                        // Only the first element of the reply is read; any further elements are
                        // ignored. A JSONException here leaves the listener uncalled.
                        WeChatAppointmentRemindMsgSet msgSet
                                = gson.fromJson(result.b(0).toString(), WeChatAppointmentRemindMsgSet.class);
                        if (listener != null) {
                            listener.getResult(msgSet);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (listener != null) {
                        listener.getResult(null);
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onFailure(Throwable ex, String result) {
                resSuccessFailure(context.getString(R.string.http_exception));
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
