package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.ConsumerAndCardBean;
import com.ralrimex.inoutstock.beans.ConsumerVipTypeBean;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.inoutstock.beans.ServiceAccountBean;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Each method posts to PostRequest.HOST_POST_IP under "xxtx_wc" with a web-service name and
 * operation name. It can show a progress dialog, and the request is cancelled when that dialog is
 * dismissed. mContext is used for the dialog, the toasts and string lookups, so it must be
 * non-null before any call.
 */
public class IInOutStockImpl implements IInOutStockLogic {
    private Context mContext;
    /**
     * Each call that shows a dialog overwrites this field, so only the most recent dialog is
     * reachable from here. A callback that cancels it may close a dialog opened by a later call.
     */
    public ProgressDialog mProgress;

    /**
     * 删除会员卡
     */
    @Override
    public Callback.Cancelable deleteVips(final String cid, String sid, String viptype, final boolean isShowProgress, final IOkOrFailureLisenter okOrFailureLisenter) {
        if (isShowProgress) {
            // The dialog opens before the request is built, so it covers the whole submit.
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();  //参数
        params.setCid(cid);
        params.setSid(sid);
        params.setViptype(viptype);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "vipWebService", "deleteVips", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // The toast shows either the server's message or the generic network-error text.
                // The listener is told false before the dialog is closed.
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // Shows the generic network-error toast and closes the dialog through
                // resSuccessFailure rather than showing the library's message.
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The dialog is closed before the listener runs, so the listener can open its own
                // UI over a screen with no progress dialog.
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (jsonObject != null) {
                    try {
                        // Only code 1 counts as success. Any other code, such as 0 or 2, reports
                        // false.
                        if (jsonObject.getInt("code") == 1) {
                            if (okOrFailureLisenter != null) {
                                okOrFailureLisenter.getResult(true);
                            }
                        } else {
                            if (okOrFailureLisenter != null) {
                                okOrFailureLisenter.getResult(false);
                            }
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (okOrFailureLisenter != null) {
                        okOrFailureLisenter.getResult(false);
                    }
                }
            }
        });
        // mProgress is a field that outlives a single call, so this check passes whenever any
        // earlier call on this instance showed a dialog, not only when isShowProgress is true
        // here.
        if (mProgress != null) {
            // The back key can dismiss the dialog and so abort the request, but a touch outside it
            // cannot.
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            // Dismissing the dialog cancels this request through the same Cancelable that the
            // method returns. The callbacks also call mProgress.cancel(), and that dismisses too,
            // so cancel() is also reached after a response has arrived.
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        // This returns the same Cancelable that the dismiss listener cancels, so the caller and
        // the dialog can both stop the request.
        return httpBase.getCancelable();
    }

    /**
     * getResult(true) means the server accepted the change. false covers server refusal, bad
     * responses and network errors alike.
     */
    public interface IOkOrFailureLisenter {
        public abstract void getResult(boolean ok);
    }

    /**
     * The list is null on failure or when the server returns no members. Callers must check for
     * null before reading it.
     */
    public interface IQueryMemberBeanLisenter {
        public abstract void getResult(List<MemberBean> memberBeens);
    }

    @Override
    public Callback.Cancelable selectEnterpriseMemberByAid(String cid, String sid, String aid, final boolean isShowProgree, final IQueryMemberBeanLisenter memberBeanLisenter) {
        if (isShowProgree) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();  //参数
        params.setSid(sid);
        params.setAid(aid);
        // eoid is sent with the same value as sid.
        params.setEoid(sid);
        params.setCid(cid);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "enterpriseMemberWebService", "selectEnterpriseMemberByAid", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // The caller gets null here, the same value that the success path uses for an
                // empty result.
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (memberBeanLisenter != null) {
                    memberBeanLisenter.getResult(null);
                }
                if (isShowProgree) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // resSuccessFailure already reports null and closes the dialog, so a network
                // failure looks the same to the caller as a server-side failure.
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray jsonObject) {
                if (isShowProgree) {
                    mProgress.cancel();
                }
                Log.i("jsonSuccess", jsonObject.toString());
                List<MemberBean> memberBeens = new ArrayList<>();
                // An empty array reports null, not an empty list. Callers get null both for "no
                // rows" and for a failed request.
                if (jsonObject != null && jsonObject.length() > 0) {
                    // If a later element fails to parse, the loop stops and the items already
                    // built are still delivered, so the list can be shorter than the array.
                    try {
                        for (int i = 0; i < jsonObject.length(); i++) {
                            MemberBean item = new MemberBean(jsonObject.b(i));
                            // A member with an empty name is listed under its username, so the
                            // name is never empty in the result unless the username is too.
                            if(TextUtils.isEmpty(item.getName()))
                                item.setName(item.getUsername());
                            memberBeens.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (memberBeanLisenter != null) {
                        memberBeanLisenter.getResult(memberBeens);
                    }
                } else {
                    if (memberBeanLisenter != null) {
                        memberBeanLisenter.getResult(null);
                    }
                }
            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * 插入会员卡
     */
    @Override
    public Callback.Cancelable insertConsumerAndCard(String cid, String sid, String ctid, String username, String remainder, final boolean isShowProgress, final IOkOrFailureLisenter failureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();  //参数
        params.setCid(cid);
        params.setSid(sid);
        params.setCtid(ctid);
        params.setUsername(username);
        params.setRemainder(remainder);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerAndCardWebService", "insertConsumerAndCard", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            // Any response that reaches onSuccess is reported as true, and the array body is not
            // inspected, unlike deleteVips, which checks "code".
            @Override
            public void onSuccess(JSONArray jsonObject) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(true);
                }
            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    @Override
    public Callback.Cancelable insertConsumerServiceAccount(ServiceAccountBean entity, final boolean isShowProgress, final IOkOrFailureLisenter failureLisenter) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // The bean itself is sent as the request parameters, so its fields become the posted
        // values.
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "serviceAccountWebService", "insertServiceAccount", entity);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            // Any response that reaches onSuccess is reported as true, and the returned array is
            // not inspected.
            @Override
            public void onSuccess(JSONArray jsonObject) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (failureLisenter != null) {
                    failureLisenter.getResult(true);
                }
            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * The list is null on failure or when the server returns no bookings for the date.
     */
    public interface ISelectBespokeItemByDate {
        public abstract void getResult(List<BespokingBean> bespokingBeanList);
    }

    @Override
    public Callback.Cancelable selectBespokeItemByDate(String date, String sid, final boolean isShowProgree, final ISelectBespokeItemByDate selectBespokeItemByDate) {
        if (isShowProgree) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();  //参数
        params.setSid(sid);
        params.setDate(date);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "bespokeItemWebService", "selectBespokeItemByDate", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (selectBespokeItemByDate != null) {
                    selectBespokeItemByDate.getResult(null);
                }
                if (isShowProgree) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // Routed through resSuccessFailure, so the caller gets null and sees the generic
                // network-error toast.
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray jsonObject) {
                if (isShowProgree) {
                    mProgress.cancel();
                }
                Log.i("jsonSuccess", jsonObject.toString());
                List<BespokingBean> bespokingBeenList = new ArrayList<>();
                // An empty array reports null, not an empty list. Callers get null both for "no
                // bookings" and for a failed request.
                if (jsonObject != null && jsonObject.length() > 0) {
                    try {
                        for (int i = 0; i < jsonObject.length(); i++) {
                            BespokingBean item = new BespokingBean(jsonObject.b(i));
                            bespokingBeenList.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (selectBespokeItemByDate != null) {
                        selectBespokeItemByDate.getResult(bespokingBeenList);
                    }
                } else {
                    if (selectBespokeItemByDate != null) {
                        selectBespokeItemByDate.getResult(null);
                    }
                }
            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * Creates a bed in a room. The server's "code" field decides the result passed to the
     * listener.
     */
    @Override
    public Callback.Cancelable insertStoreRoomBed(String cid, String sid, String name, String roomid, String type, String photos, final boolean isShowProgree, final IOkOrFailureLisenter okOrFailureLisenter) {
        if (isShowProgree) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();  //参数
        params.setCid(cid);
        params.setSid(sid);
        params.setName(name);
        params.setPhotos(photos);
        params.setType(type);
        params.setRoomid(roomid);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "storeRoomBedWebService", "insertStoreRoomBed", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
                if (isShowProgree) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if (okOrFailureLisenter != null) {
                    okOrFailureLisenter.getResult(false);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isShowProgree) {
                    mProgress.cancel();
                }
                if (jsonObject != null) {
                    try {
                        // Only code 1 counts as success. Any other code reports false.
                        if (jsonObject.getInt("code") == 1) {
                            if (okOrFailureLisenter != null) {
                                okOrFailureLisenter.getResult(true);
                            }
                        } else {
                            if (okOrFailureLisenter != null) {
                                okOrFailureLisenter.getResult(false);
                            }
                        }

                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (okOrFailureLisenter != null) {
                        okOrFailureLisenter.getResult(false);
                    }
                }
            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * The list is null on failure or when the server returns no cards for the user.
     */
    public interface IselectConsumerVipCardLisener {
        public abstract void getResult(List<ConsumerVipTypeBean> consumerVipTypeBeenList);
    }

    /**
     * Fetches the membership cards a user holds under cid. Each array element becomes one
     * ConsumerVipTypeBean.
     */
    @Override
    public Callback.Cancelable selectConsumerVipCard(String cid, String username, final boolean isShowProgree, final IselectConsumerVipCardLisener selectConsumerVipCardLisener) {
        if (isShowProgree) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setCid(cid);
        params.setUsername(username);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerWebService", "selectConsumerVipCard", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (selectConsumerVipCardLisener != null) {
                    selectConsumerVipCardLisener.getResult(null);
                }
                if (isShowProgree) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // Routed through resSuccessFailure, so the caller gets null and sees the generic
                // network-error toast.
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (isShowProgree) {
                    mProgress.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                List<ConsumerVipTypeBean> ConsumerVipTypeBeenList = new ArrayList<>();
                // An empty array reports null, not an empty list. If an element fails to parse,
                // the items built before it are still delivered.
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        // 获取到会员等级信息
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ConsumerVipTypeBean dname = new ConsumerVipTypeBean(jsonArray.b(i));
                            ConsumerVipTypeBeenList.add(dname);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (selectConsumerVipCardLisener != null) {
                        selectConsumerVipCardLisener.getResult(ConsumerVipTypeBeenList);
                    }
                } else {
                    if (selectConsumerVipCardLisener != null) {
                        selectConsumerVipCardLisener.getResult(null);
                    }
                }
            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }

    /**
     * entity is null when the request fails, when code is not 1, or when "datas" is empty.
     */
    public interface ISelectConsumerAndCardRemainderListener {
        public abstract void getResult(ConsumerAndCardBean entity);
    }

    /**
     * Looks up the remaining balance of one card type for one user in a store. The result is
     * delivered as a single bean taken from the "datas" array.
     */
    @Override
    public Callback.Cancelable selectConsumerAndCardRemainder(String sid, String ctid, String username, final boolean isShowProgress, final ISelectConsumerAndCardRemainderListener selectConsumerAndCardRemainderListener) {
        if (isShowProgress) {
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit), ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams params = new PostRequestParams();
        params.setSid(sid);
        params.setCtid(ctid);
        params.setUsername(username);
        final HttpRequest httpBase = new HttpRequest("xxtx_wc", "consumerAndCardWebService", "selectConsumerAndCardRemainder", params);
        httpBase.setMethod(1);
        httpBase.setUrl(PostRequest.HOST_POST_IP);
        httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {
            @Override
            public void resSuccessFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                if (selectConsumerAndCardRemainderListener != null) {
                    selectConsumerAndCardRemainderListener.getResult(null);
                }
                if (isShowProgress) {
                    mProgress.cancel();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // Routed through resSuccessFailure, so the caller gets null and sees the generic
                // network-error toast.
                resSuccessFailure(mContext.getString(R.string.http_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isShowProgress) {
                    mProgress.cancel();
                }
                if (jsonObject != null) {
                    try {
                        // Only code 1 is read as success. Any other code reports null without
                        // looking at "datas".
                        if (jsonObject.getInt("code") == 1) {
                            JSONArray jsonArray = jsonObject.e("datas");
                            // Only the first row of "datas" is used and any further rows are
                            // ignored. An empty array reports null, the same as a failed lookup.
                            if (jsonArray.length() > 0) {
                                JSONObject dname = jsonArray.b(0);
                                ConsumerAndCardBean entity = new ConsumerAndCardBean(dname);
                                // From here on the listener is called without a null check, so
                                // this method needs a non-null listener even though
                                // resSuccessFailure tolerates null.
                                selectConsumerAndCardRemainderListener.getResult(entity);

                            } else {
                                selectConsumerAndCardRemainderListener.getResult(null);
                            }
                        } else {
                            selectConsumerAndCardRemainderListener.getResult(null);
                        }

                    } catch (org.json.JSONException e) {
                        // A parse failure still answers the caller with null, so every path of
                        // this onSuccess calls the listener exactly once.
                        e.printStackTrace();
                        selectConsumerAndCardRemainderListener.getResult(null);
                    }
                } else {
                    selectConsumerAndCardRemainderListener.getResult(null);
                }
            }
        });
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpBase.getCancelable().cancel();
                }
            });
        }
        return httpBase.getCancelable();
    }



}
