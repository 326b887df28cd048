/*
 * Queues outgoing chat messages onto one background HandlerThread, where they are built, stored
 * and handed to SendMessageService. Each public send method packs its arguments into a
 * SendMessageHolder and makes sure the thread and SendHandler exist. It then posts a Message whose
 * what code SendHandler.handleMessage maps to a private builder, and the builders run one at a
 * time on that thread. Many builders fill a MessageBean, derive a packet id from the current
 * millis, the host uid and a chat-type suffix, save it through MessageDao, refresh the
 * conversation cache and send the row read back by packet id. File messages and attachment-bearing
 * extend messages first ask the server by MD5 whether the file is already stored, and upload it as
 * multipart otherwise, tracking progress and cancelables per row in static maps. The singleton
 * shares static state with all callers: host uid and cid refreshed on each getInstance, the
 * event-chat flag and event id, and the list refresh listener.
 */
package com.ralrimex.workgroup.baselibrary.message.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.beans.ButtonFunctionaBeans;
import com.ralrimex.workgroup.baselibrary.beans.DialogPropBean;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.ParameterBeans;
import com.ralrimex.workgroup.baselibrary.constans.MessageType;
import com.ralrimex.workgroup.baselibrary.lisenter.ChatRecycleViewRefreshLisenter;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.message.bean.ExtendMessageType;
import com.ralrimex.workgroup.baselibrary.message.dao.DialogPropDao;
import com.ralrimex.workgroup.baselibrary.message.dao.ExtendMessageTypeBeanDao;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.message.lisenter.UIChatFileRefreshLisenter;
import com.ralrimex.workgroup.baselibrary.user.Msg;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.BitmapCompressor;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.FileUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.lisenter.SendJIMResultLisenter;

import debug.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * 消息发送工具类
 */
public class SendMessageUtil {

    /**
     * Single shared instance, created by whichever getInstance overload runs first; quitSendThread
     * stops only the thread and keeps this instance.
     */
    private static SendMessageUtil instance;
    /**
     * Context from the first getInstance call, used by showToast to build its toast.
     */
    private Context mContext;

    private static final String TAG = "Library_SendMessageUtil";
    private static String CONVERSATION = "CS";
    /**
     * PERSON, COMPANY and DIVISION are appended to packet ids: WG for chat type 0, CP for chat
     * type 2 and DS for chat type 1, so a packet id ends with the kind of chat it was built for.
     */
    private static String COMPANY = "CP";
    private static String PERSON = "WG";
    private static String DIVISION = "DS";

    /**
     * Current company id and host uid, rewritten by both getInstance overloads on every call;
     * builders read them when they run on the send thread, so they see the values from the latest
     * getInstance before that moment.
     */
    private static String mCid;
    private static String hostUid;
    private static String eoid;
    /**
     * While true, text, single and multiple image, voice, GIF, map and file messages get event
     * type 1 and the current eventId; the flag is static and stays set across chats until
     * setIsEventChat changes it.
     */
    private static boolean isEventChat;
    private static String eventId;

    /**
     * Chat list callback: addItem for a newly uploaded message, updateItem when its content or
     * state changes; null is allowed and each use in this class checks for it first.
     */
    private static ChatRecycleViewRefreshLisenter refreshLisenter;
    /**
     * Per-row file progress listeners keyed by MessageBean id; a successful upload removes the
     * entry, while failure and progress only read it, so a failed row keeps its listener for a
     * retry.
     */
    private static HashMap<Long, UIChatFileRefreshLisenter> hashMap = new HashMap<>();

    /**
     * Refreshes hostUid and mCid before returning, even when the instance already exists; the
     * first call builds the instance with the context held by InitMessageDatas.
     */
    public static SendMessageUtil getInstance() {
        hostUid = BaseApplication.getInstance().getHostUid();
        mCid = InitMessageDatas.getInstance().getCid();
        if (instance == null) {
            instance = new SendMessageUtil(InitMessageDatas.getInstance().getContext());
        }
        return instance;
    }

    /**
     * Static, so one listener serves every chat; replacing it redirects all later list updates,
     * including those from uploads that are already running.
     */
    public static void setRefreshLisenter(ChatRecycleViewRefreshLisenter lisenter) {
        SendMessageUtil.refreshLisenter = lisenter;
    }

    /**
     * Same refresh of hostUid and mCid as the no-argument overload; the context is used only when
     * no instance exists yet and is ignored afterwards.
     */
    public static SendMessageUtil getInstance(Context context) {
        hostUid = BaseApplication.getInstance().getHostUid();
        mCid = InitMessageDatas.getInstance().getCid();
        if (instance == null) {
            instance = new SendMessageUtil(context);
        }
        return instance;
    }

    /**
     * Fills the list of extend types whose contentjsons may name local images or a video, then
     * starts the send thread so posts work at once; the list's field initializer runs before this
     * body, so it is never null here.
     */
    private SendMessageUtil(Context context) {
        mContext = context;
        mNeedUploadExtendtypes.add("report");
        mNeedUploadExtendtypes.add("reimbursement");
        mNeedUploadExtendtypes.add("businessapplication");
        mNeedUploadExtendtypes.add("contractapproval");
        mNeedUploadExtendtypes.add("borrow");
        mNeedUploadExtendtypes.add("leave");
        mNeedUploadExtendtypes.add("orderorhelp");
        ensureLoaderThreadStart();
    }

    /**
     * @param str1    后一时刻文件的大小
     * @param statime 前一时刻文件的大小
     * @return 格式化后的网速
     */
    public static String getNetSpeed(long str1, long statime) {

        // 1、Bit/s：是比特/秒，是最早最基本的单位；
        // 2、B/s：是字节/秒，转换关系为：1Byte /s= 8 bit/s  (1 B=1字节，1b=1位，
        // 也有写成KByte/S，也作：KB/S, KB/s,意思一样）);
        // 3、KB/s：是千字节/秒，另外网速还有MB/s,GB/s的单位
        // （以为千字节单位不能体现超出1M B/S的网速，所以还支持兆字节，也就是1M B/S）;
        // 4、Kb/s：网络运营商常用的单位，是千比特/秒
        // ，传输速度常被表示为bit/s或kbps，取决于不同地区（这里，k=1000，而不是1024），
        // 1KB/s=8Kb/s=8kbps,1M=1024k，该值较B/s更精确；
        // 5、MB/s：兆字节/秒，MB/s和M B/S意思一样，换算前面的1MB=1024KB,
        // 1Mb=1024Kb，由此可以得出：1M B/S=8M b/s=8Mbps。

        String range = "";
        // The difference is divided as a double, so the fraction is kept and "%.0f" rounds it.
        // A 3000-byte delta gives 2.93 and prints "3K/s".
        double nowstrKB = (str1 - statime) / 1024.0;
        // Units step by 1024: a delta below 1 MB stays in K, below 1 GB is divided again and shown
        // in M, e.g. 3,145,728 bytes is 3072 KB and prints 3M/s. Larger deltas print 0/s because
        // range stays empty, and a negative delta prints with a minus sign in K.
        if (nowstrKB < 1024) {
            range = "K";
        } else if (nowstrKB < 1024 * 1024) {
            nowstrKB = nowstrKB / 1024;
            range = "M";
        } else {
            nowstrKB = 0f;
        }
        return String.format("%.0f", nowstrKB) + range + "/s";
    }

    /**
     * Registers the progress listener for one message row; a null listener is ignored and a new
     * one replaces the old listener for the same row id.
     */
    public static void setUIchatFileLisenter(UIChatFileRefreshLisenter lisenter, long rowId) {
        if (lisenter != null) {
            if (hashMap.containsKey(rowId)) {
                hashMap.remove(rowId);
            }
            hashMap.put(rowId, lisenter);
        }
    }

    /**
     * Event id copied into new messages while event-chat mode is on; sendExtendMessage overwrites
     * it with the id it generates.
     */
    public static void setEventId(String eid) {
        eventId = eid;
    }

    /**
     * Turns event tagging on or off for messages built after this point on the send thread.
     */
    public static void setIsEventChat(boolean isChat) {
        isEventChat = isChat;
    }

    /**
     * 停止发送线程
     */
    public void quitSendThread() {
        // HandlerThread.quit discards messages still waiting in the queue, so sends posted but not
        // yet handled are dropped; the next public send call rebuilds the thread and the handler
        // through ensureLoaderThreadStart.
        if (mSendHandlerThread != null) {
            mSendHandlerThread.quit();
            mSendHandlerThread = null;
        }
        if (mSendHandler != null) {
            mSendHandler = null;
        }
    }

    /**
     * Message.what codes; SendHandler.handleMessage routes each code it has a case for to one
     * private builder, and any other code reaches default and is ignored.
     */
    private static final int SEND_MESSAGE = 1000;
    private static final int SEND_AGAIN_MESSAGE = 1001;
    private static final int SEND_RECALL_MESSAGE = 1002;
    private static final int SEND_AUDIO_MESSAGE = 1003;
    private static final int SEND_AGAIN_AUDIO_MESSAGE = 1004;
    private static final int SEND_IMAGE_MESSAGE = 1005;
    private static final int SEND_AGAIN_IMAGE_MESSAGE = 1006;
    private static final int SEND_FILE_MESSAGE = 1007;
    private static final int SEND_AGAIN_FILE_MESSAGE = 1008;
    private static final int SEND_GIF_MESSAGE = 1009;
    private static final int SEND_AGAIN_GIF_MESSAGE = 1010;
    private static final int SEND_MAP_MESSAGE = 1011;
    private static final int SEND_AGAIN_MAP_MESSAGE = 1012;
    private static final int SEND_INVITE_MESSAGE = 1013;
    private static final int SEND_INVITE_RESULT_MESSAGE = 1014;
    private static final int SEND_APPLY_JOIN_MESSAGE = 1015;
    private static final int SEND_ADMIN_AGREE_JOIN_MESSAGE = 1016;
    private static final int SEND_APPLY_BY_COLLEAGUE_MESSAGE = 1017;/*同事邀请申请加入*/
    private static final int SEND_CREATE_TO_BOSS_MESSAGE = 1018;/*创立私信*/
    private static final int SEND_AFTER_MERGER_MESSAGE = 1019;
    private static final int SEND_REFILLING_PROFILE_MESSAGE = 1020;
    private static final int SEND_PROFILE_ACCESS_MESSAGE = 1021;
    private static final int SEND_PROFILE_REFUSE_MESSAGE = 1022;
    private static final int SEND_FIRST_FILLPROFILE_MESSAGE = 1023;
    private static final int SEND_REVISE_TOADMIN_MESSAGE = 1024;
    private static final int SEND_ADMIN_REVISE_TOUSER_MESSAGE = 1025;
    private static final int SEND_CREATE_WG_SMS_TOBOSS = 1026;
    private static final int SEND_EXTEND_MESSAGE = 1027;/*拓展消息*/
    private static final int SEND_HANDLE_MESSAGE = 1028;/*拓展处理消息*/
    private static final int SEND_REVISE_MESSAGE = 1029;/*修改消息*/
    private static final int SEND_AGAIN_ISRECALL_MESSAGE = 1030;/*重发撤回的消息*/
    private static final int SEND_BUTTON_NOTIFY_MESSAGE = 1031;/*按钮通知*/
    private static final int SEND_MUTI_IMAGE_MESSAGE = 1032;/*多张图片*/
    private static final int SEND_READ_MESSAGE = 1033;/*已读消息*/
    private static final int SEND_FORWARD_MESSAGE = 1034;/*转发消息*/
    private static final int SEND_NOTIFY_MESSAGE = 1035;/*通知消息*/
    private static final int SEND_INVITE_MEMBER_SUCCESS_MESSAGE = 1036;/*邀请成员成功消息*/
    private static final int SEND_MUTI_GIF_MESSAGE = 1037;/*多张动图*/

    /**
     * Created together by ensureLoaderThreadStart and cleared together by quitSendThread; the
     * handler is bound to this thread's looper, so every builder runs on it one at a time in
     * posting order.
     */
    private SendHandler mSendHandler;
    private HandlerThread mSendHandlerThread;

    /**
     * Called by the constructor and by each public send method before it posts; it creates only
     * what is null, so repeated calls are harmless.
     */
    public void ensureLoaderThreadStart() {
        //启动发送线程
        if (mSendHandlerThread == null) {
            // The thread must be started before getLooper is called below, since getLooper waits
            // for the started thread to prepare its looper.
            mSendHandlerThread = new HandlerThread(
                    "mSendHandlerThread");
            mSendHandlerThread.start();
        }
        if (mSendHandler == null) {
            mSendHandler = new SendHandler(
                    mSendHandlerThread.getLooper());
        }
    }

    /**
     * 发送通知
     * （异步进行）
     *
     * @param holder
     */
    private void sendNotifyMessage(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;
        String extendType = holder.extendType;
        String contentJsons = holder.contentJsons;
        String msgContent = holder.msgContent;
        String tcid = holder.tcid;

        // Type 6 with content type 12, a person-chat packet id and mCid; the row is saved, the
        // cache for this target and tcid refreshed, and the row read back by packet id is what the
        // service sends.
        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setType(6);
        bean.setMsgDirection(0);
        bean.setChatType(0);
        bean.setContentType(12);
        bean.setFire(false);
        bean.setUid(phoneNub);
        bean.setUsername(hostUid);
        bean.setUnRead(1);
        bean.setState(3);
        bean.setDate(currentTimeMillis);
        bean.setContent(msgContent);
        bean.setExtendtype(extendType);
        bean.setContentjsons(contentJsons);
        // Example: millis 5000 and host uid u1 give packet id 5000u1WG; the empty string keeps the
        // long and the uid joined as text.
        String packId = currentTimeMillis + "" + hostUid + PERSON;
        bean.setCid(mCid);
        bean.setPacketId(packId);
        MessageDao.getInstance().save(bean);

        InitMessageDatas.forceXxtxMessageRefreshCache(phoneNub, tcid, 2);
        MessageBean messageByPacktId = MessageDao.getInstance().getMessageByPacktId(packId);
        SendMessageService.getInstance().sendMessage(messageByPacktId);
    }

    /**
     * 转发消息
     * （异步进行）
     *
     * @param holder
     */
    private void sendForwardMessage(SendMessageHolder holder) {
        MessageBean bean = holder.bean;
        String phoneNub = holder.phoneNub;
        String name = holder.name;
        String eoid = holder.eoid;
        int messageType = holder.messageType;

        // Builds a new outgoing row from the source bean: content, burn flag, local path, file
        // name and size, image size and voice length are copied, while direction, state, date and
        // packet id are new and the chat type comes from the caller.
        long currentTimeMillis = System.currentTimeMillis();
        MessageBean messageBean = new MessageBean();
        messageBean.setDate(System.currentTimeMillis());
        messageBean.setType(0);
        messageBean.setMsgDirection(0);
        messageBean.setChatType(messageType);
        messageBean.setContentType(bean.getContentType());
        messageBean.setFire(bean.isFire());
        messageBean.setContent(bean.getContent());
        messageBean.setUid(phoneNub);
        messageBean.setName(name);
        messageBean.setUsername(hostUid);
        messageBean.setState(3);
        messageBean.setUnRead(1);
        messageBean.setLocalPath(bean.getLocalPath());
        messageBean.setFileName(bean.getFileName());
        messageBean.setFileSize(bean.getFileSize());
        messageBean.setImagewidth(bean.getImagewidth());
        messageBean.setImageheight(bean.getImageheight());
        messageBean.setVoiceTime(bean.getVoiceTime());

        // The chat type picks the packet-id suffix: 0 gives WG, 2 gives CP and records the target
        // as cid, 1 gives DS and records the target as eoid.
        String packid = null;
        if (messageType == 0) {
            packid = currentTimeMillis + "" + hostUid + PERSON;
        } else if (messageType == 2) {
            messageBean.setCid(phoneNub);
            packid = currentTimeMillis + "" + hostUid + COMPANY;
        } else if (messageType == 1) {
            messageBean.setEoid(phoneNub);
            messageBean.setCid(mCid);
            packid = currentTimeMillis + "" + hostUid + DIVISION;
        }

        // The cid and tcid set after the branch are what the saved row keeps: mCid and the source
        // message's tcid.
        messageBean.setCid(mCid);
        messageBean.setTcid(bean.getTcid());
        messageBean.setPacketId(packid);
        MessageDao.getInstance().save(messageBean);


        // The cache refresh uses the source bean's tcid, and the service's forward send receives
        // the row read back from the database rather than the local bean.
        InitMessageDatas.forceXxtxMessageRefreshCache(phoneNub, bean.getTcid(), 2);
        MessageBean messageByPacktId = MessageDao.getInstance().getMessageByPacktId(packid);
        SendMessageService.getInstance().sendForwardMessage(messageByPacktId);
    }

    /**
     * 发送已读消息
     * （异步进行）
     *
     * @param holder
     */
    private void sendReadMessage(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;
        String packetId = holder.packetId;
        String tcid = holder.tcid;

        // A read receipt is not saved locally: only type 0, content type 15, target, cid, tcid and
        // the packet id of the acknowledged message are set before it is handed to the service;
        // the public overload leaves tcid null.
        MessageBean bean = new MessageBean();
        bean.setType(0);
        bean.setUid(phoneNub);
        bean.setCid(mCid);
        bean.setTcid(tcid);
        bean.setPacketId(packetId);
        bean.setContentType(15);

        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 发送按钮通知消息
     * （异步进行）
     *
     * @param holder
     */
    private void sendButtonNotifyMessage(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;
        String extendType = holder.extendType;
        String contentJsons = holder.contentJsons;
        int messageType = holder.messageType;
        String msgContent = holder.msgContent;
        String cid = holder.cid;

        // Content type 10 button notification whose extendType and contentJsons come from the
        // caller; it is sent without a local row or cache refresh.
        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setType(0);
        bean.setMsgDirection(0);
        bean.setChatType(messageType);
        bean.setContentType(10);
        bean.setFire(false);
        bean.setContent(msgContent);
        bean.setUid(phoneNub);
        bean.setUsername(hostUid);
        bean.setState(3);
        bean.setDate(currentTimeMillis);
        bean.setExtendtype(extendType);
        bean.setContentjsons(contentJsons);

        String packid = null;
        if (messageType == 0) {
            packid = currentTimeMillis + "" + hostUid + PERSON;
        } else if (messageType == 2) {
            bean.setCid(phoneNub);
            packid = currentTimeMillis + "" + hostUid + COMPANY;
        } else if (messageType == 1) {
            bean.setEoid(phoneNub);
            bean.setCid(cid);
            packid = currentTimeMillis + "" + hostUid + DIVISION;
        }
        // A caller-supplied cid wins over mCid for the final cid, whatever the chat-type branch
        // set.
        if (cid != null) {
            bean.setCid(cid);
        } else {
            bean.setCid(mCid);
        }
        bean.setPacketId(packid);

        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 重新发送撤回的消息
     * （异步进行）
     *
     * @param holder
     */
    private void sendAgainIsRecallMessage(SendMessageHolder holder) {
        // Reuses the caller's row: a fresh date, state 3 and isRecall 0 are written back on those
        // three columns only, then the cache is refreshed and the same bean is sent.
        MessageBean bean = holder.bean;
        bean.setDate(System.currentTimeMillis());
        bean.setState(3);
        bean.setIsRecall(0);
        MessageDao.getInstance().update(bean, "state", "date", "isRecall");

        InitMessageDatas.forceXxtxMessageRefreshCache(bean.getUid(), bean.getTcid(), 2);
        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 发送修改消息
     * （异步进行）
     *
     * @param holder
     */
    private void sendReviseMessage(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;
        int messageType = holder.messageType;
        String contentJsons = holder.contentJsons;
        String packetId = holder.packetId;
        String tcid = holder.tcid;

        // The revise message carries the target's packet id as its content and the new
        // contentJsons; it is type 4 and gets no row of its own.
        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setUid(phoneNub);
        bean.setUsername(hostUid);
        bean.setContent(packetId);
        bean.setChatType(messageType);
        bean.setDate(currentTimeMillis);
        bean.setType(4);
        bean.setContentjsons(contentJsons);
        bean.setTcid(tcid);

        String packid = null;
        if (messageType == 0) {
            packid = currentTimeMillis + "" + hostUid + PERSON;
        } else if (messageType == 2) {
            bean.setCid(phoneNub);
            packid = currentTimeMillis + "" + hostUid + COMPANY;
        } else if (messageType == 1) {
            bean.setEoid(phoneNub);
            bean.setCid(mCid);
            packid = currentTimeMillis + "" + hostUid + DIVISION;
        }
        bean.setCid(mCid);
        bean.setPacketId(packid);

        // Looks up the message being revised; without such a row the method ends and nothing is
        // sent. Otherwise the stored row takes the new contentjsons first, so the list and cache
        // show the edit before any upload finishes.
        MessageBean messageByPacktId = MessageDao.getInstance().getMessageByPacktId(packetId, 1);
        if (messageByPacktId != null) {
            messageByPacktId.setContentjsons(contentJsons);
            MessageDao.getInstance().update(messageByPacktId, "contentjsons");

            InitMessageDatas.forceXxtxMessageRefreshCache(messageByPacktId.getUid(), messageByPacktId.getTcid(), 3);

            // For attachment-bearing extend types, uploadExtendMessageFile sends the revise once
            // every entry is resolved and copies the uploaded paths into it; otherwise the list
            // item is updated and the revise goes out at once.
            if (needUploadImageOrVideo(messageByPacktId)) {
                uploadExtendMessageFile(messageByPacktId, bean, false, true);

            } else {
                if (refreshLisenter != null) {
                    refreshLisenter.updateItem(messageByPacktId);
                }
                SendMessageService.getInstance().sendMessage(bean);
            }
        }
    }

    /**
     * 发送处理消息
     * （异步进行）
     *
     * @param holder
     */
    private void sendHandleMessage(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;
        int messageType = holder.messageType;
        int status = holder.status;
        String packetId = holder.packetId;
        String contentJsons = holder.contentJsons;
        String tcid = holder.tcid;
        // An empty or null tcid falls back to the current company id from InitMessageDatas.
        if (StringUtil.isEmpty(tcid)) {
            tcid = InitMessageDatas.getInstance().getCid();
        }
        SendJIMResultLisenter lisenter = holder.sendWGMessageLisenter;

        Log.d(TAG, "HandleMessage's jsons ==" + contentJsons);
        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setUid(phoneNub);
        bean.setUsername(hostUid);
        bean.setCid(mCid);
        bean.setType(3);
        bean.setDate(currentTimeMillis);
        bean.setContent(packetId);
        bean.setContentjsons(contentJsons);
        bean.setTcid(tcid);
        // Status JSON names the handled message, the handling user and the chosen value, e.g.
        // packet id p1 with status 2 gives packetId p1, jid the host uid, handlevalue 2.
        JsonBuilder builder = new JsonBuilder();
        builder.put("packetId", packetId);
        builder.put("jid", hostUid);
        builder.put("handlevalue", status);
        bean.setStatusJson(builder.toString());

        String packid = null;
        if (messageType == 0) {
            packid = currentTimeMillis + "" + hostUid + PERSON;
        } else if (messageType == 2) {
            bean.setCid(phoneNub);
            packid = currentTimeMillis + "" + hostUid + COMPANY;
        } else if (messageType == 1) {
            bean.setEoid(phoneNub);
            bean.setCid(mCid);
            packid = currentTimeMillis + "" + hostUid + DIVISION;
        }
        bean.setPacketId(packid);
        // The listener, null when the request came through the typed overload, is handed to the
        // shared service right before this send.
        SendMessageService.getInstance().setWglisenter(lisenter);
        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * Extend types whose contentjsons can name local detailImage paths or a detailVideo path that
     * must be uploaded before the message goes out; the constructor adds seven names.
     */
    private List<String> mNeedUploadExtendtypes = new ArrayList<>();

    /**
     * Uploads the local images and video named in messageBean's contentjsons and rewrites each
     * entry with its net path as results arrive. isNew chooses addItem or updateItem on the list;
     * isRevise makes the method send reviseMessageBean once every entry is counted, and resends
     * pass the same bean for both roles.
     */
    private void uploadExtendMessageFile(MessageBean messageBean, MessageBean reviseMessageBean, boolean isNew, boolean isRevise) {

        if (refreshLisenter != null && isNew) {
            refreshLisenter.addItem(messageBean);
        } else if (refreshLisenter != null && !isNew) {
            refreshLisenter.updateItem(messageBean);
        }

        // Defaults used when contentjsons has no attachments or does not parse: no images and no
        // video.
        String[] imagefiles = new String[0];
        String videofile = null;

        String contentjsons = messageBean.getContentjsons();
        try {
            JSONObject json = new JSONObject(contentjsons);
            // detailImage is a comma-separated path list, so a.jpg,b.jpg gives two entries at
            // indexes 0 and 1; an empty value leaves the array empty.
            if (!json.isNull("detailImage")) {
                String images = json.getString("detailImage");
                if (!TextUtils.isEmpty(images)) {
                    imagefiles = images.split(",");
                }
            }

            // detailVideo is a single path; when present it is one more entry and uploads with
            // index imagefiles.length.
            if (!json.isNull("detailVideo")) {
                videofile = json.getString("detailVideo");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every entry counts toward sendCount, including entries skipped below because they
        // already start with "http" or are empty. With no image and no video, sendCount is 0 and
        // the revise bean is sent at the end of this method.
        final int sendCount = imagefiles.length + (videofile == null ? 0 : 1);

        // Counter shared by every callback of this batch; countUpload raises it under a lock and
        // returns the new value, so only one call can see it equal sendCount.
        UploadBean areadyUpload = new UploadBean();
        areadyUpload.aredyUpload = 0;

        uploadExtendMessageLisenter uploadLisenter = new uploadExtendMessageLisenter() {
            @Override
            public void getResult(boolean isSuccess, int index, String netpath, boolean isVideo) {
                // Failed results are ignored here: they neither rewrite contentjsons nor count, so
                // a batch with a failed entry does not reach sendCount through this listener.
                if (isSuccess) {

                    if (isVideo) {
                        String contentjsons = messageBean.getContentjsons();

                        try {
                            JSONObject jsonObject = new JSONObject(contentjsons);
                            // The video entry is replaced whole by the returned net path.
                            jsonObject.put("detailVideo", (Object) netpath);
                            messageBean.setContentjsons(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        String contentjsons = messageBean.getContentjsons();

                        try {
                            JSONObject jsonObject = new JSONObject(contentjsons);

                            // Re-splits the stored list so earlier replacements are kept, swaps in
                            // this entry's net path and rejoins with a trailing comma. Example:
                            // a.jpg,b.jpg with index 1 and path n becomes a.jpg,n, and Java's
                            // split drops the trailing empty piece, so the next split still yields
                            // two entries.
                            String[] fileStrings = jsonObject.getString("detailImage").split(",");
                            fileStrings[index] = netpath;
                            String newFile = "";
                            for (int i = 0; i < fileStrings.length; i++) {
                                newFile = newFile + fileStrings[i] + ",";
                            }
                            jsonObject.put("detailImage", (Object) newFile);
                            messageBean.setContentjsons(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Each success is written to the database and the cache at once, so partial
                    // progress is kept even when later entries fail.
                    MessageDao.getInstance().update(messageBean, "contentjsons");
                    InitMessageDatas.forceXxtxMessageRefreshCache(messageBean.getUid(), messageBean.getTcid(), 3);
                    // When this success completes the count, the revise bean takes the fully
                    // rewritten contentjsons before it is sent, and the list row is refreshed.
                    if (countUpload(areadyUpload) == sendCount) {

                        if (isRevise) {
                            reviseMessageBean.setContentjsons(messageBean.getContentjsons());
                            SendMessageService.getInstance().sendMessage(reviseMessageBean);
                        }
                        if (refreshLisenter != null) {
                            refreshLisenter.updateItem(messageBean);
                        }
                    }
                }
            }
        };

        // When an already-remote or empty entry completes the count, the revise bean is sent as it
        // is, without copying messageBean's contentjsons, and the list row is not refreshed here.
        for (int i = 0; i < imagefiles.length; i++) {
            String file = imagefiles[i];
            if (file.startsWith("http") || TextUtils.isEmpty(file)) {
                if (countUpload(areadyUpload) == sendCount) {
                    if (isRevise) {
                        SendMessageService.getInstance().sendMessage(reviseMessageBean);
                    }
                }
            } else {
                // Size in whole KB by integer division: 150,000 bytes is 146 KB and goes through
                // compression, while 102,400 bytes is exactly 100 KB and is uploaded unchanged.
                File file1 = new File(file);
                long fileSize = file1.length() / 1024;

                //压缩图片再发送
                if (fileSize > 100L) {
                    // If BitmapCompressor produced a file, that copy is uploaded with isDelete
                    // true, so it is removed once its request ends, whether it succeeds or fails;
                    // otherwise the original is uploaded and kept.
                    String newfile = BitmapCompressor.compressBitmap(file, 100);
                    File newFile = new File(newfile);
                    if (newFile.exists()) {
                        startUploadExtendMessageFile(messageBean, newfile, i, uploadLisenter, false, true);
                    } else {
                        startUploadExtendMessageFile(messageBean, file, i, uploadLisenter, false, false);
                    }

                } else {
                    startUploadExtendMessageFile(messageBean, file, i, uploadLisenter, false, false);
                }
            }
        }

        // The video is never compressed and never deleted, since it is passed with isDelete false.
        if (videofile != null) {
            if (videofile.startsWith("http") || TextUtils.isEmpty(videofile)) {
                if (countUpload(areadyUpload) == sendCount) {
                    if (isRevise) {
                        SendMessageService.getInstance().sendMessage(reviseMessageBean);
                    }
                }
            } else {
                startUploadExtendMessageFile(messageBean, videofile, imagefiles.length, uploadLisenter, true, false);
            }

        }

        if (sendCount == 0 && isRevise) {
            SendMessageService.getInstance().sendMessage(reviseMessageBean);
        }
    }

    /**
     * Asks the server whether a file with the same MD5 is already stored and uploads through
     * uploadExtendMessagefileServerNotExiest only when the answer holds no usable net path. index
     * and isVideo are passed back unchanged so the listener knows which entry to rewrite.
     */
    private void startUploadExtendMessageFile(MessageBean messageBean, String filepath, int index, uploadExtendMessageLisenter lisenter, boolean isVideo, boolean isDelete) {
        File file = new File(filepath);
        JSONObject jsons = new JSONObject();
        HashMap<String, String> params = new HashMap<String, String>();
        // to is the host uid up to its first @, or the whole uid when it has none; cid is the
        // current company id.
        params.put("to", hostUid.split("@")[0]);
        params.put("cid", InitMessageDatas.getInstance().getCid());
        params.put("md5", FileUtil.getFileMD5(file));
        // The request is a Msg naming the service and method, encoded by Base64JsonCodec and sent
        // as the json field of the post body.
        Msg msg = new Msg("xxtx_reg",
                "secondUploadWebService", "selectSecondUpload");
        msg.getParaList().add(params);
        String code = Base64JsonCodec.encode(msg);
        try {
            jsons.put("json", (Object) code);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestParams params1 = new RequestParams(PostRequest.HOST_POST_IP);
        params1.setBodyContent(jsons.toString());
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject codeJson = Base64JsonCodec.decode(json);
                    // Only code 1 with a non-empty datas array counts as already stored, and its
                    // first element's netpath is reported as a success; a missing code, another
                    // code, an empty array or a JSONException falls back to a real upload.
                    if (!codeJson.isNull("code")) {
                        int code = codeJson.getInt("code");
                        if (code == 1) {
                            JSONArray array = codeJson.getJSONArray("datas");
                            if (array != null && array.length() > 0) {
                                JSONObject json1 = array.getJSONObject(0);
                                String netpath = json1.getString("netpath");
                                if (lisenter != null) {
                                    lisenter.getResult(true, index, netpath, isVideo);
                                }
                                // The compressed copy is removed here because no upload will read
                                // it on this path.
                                if (isDelete) {
                                    if (file != null) {
                                        file.delete();
                                    }
                                }
                            } else {
                                //不存在服务器
                                uploadExtendMessagefileServerNotExiest(messageBean, filepath, index, lisenter, isVideo, isDelete);
                            }

                        } else {
                            //不存在服务器
                            uploadExtendMessagefileServerNotExiest(messageBean, filepath, index, lisenter, isVideo, isDelete);
                        }
                    } else {
                        //不存在服务器
                        uploadExtendMessagefileServerNotExiest(messageBean, filepath, index, lisenter, isVideo, isDelete);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    //不存在服务器
                    uploadExtendMessagefileServerNotExiest(messageBean, filepath, index, lisenter, isVideo, isDelete);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure of the check also falls back to a real upload instead of
                // reporting failure.
                uploadExtendMessagefileServerNotExiest(messageBean, filepath, index, lisenter, isVideo, isDelete);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * True only for extend types listed in mNeedUploadExtendtypes; a null or unlisted extendtype
     * gives false.
     */
    private boolean needUploadImageOrVideo(MessageBean bean) {
        String extendtype = bean.getExtendtype();
        return mNeedUploadExtendtypes.contains(extendtype);
    }

    /**
     * Pre-increment under the bean's lock, so the counter and the returned value move together:
     * the first call of a batch returns 1 and the last returns sendCount.
     */
    private int countUpload(UploadBean uploadBean) {
        synchronized (uploadBean) {
            return ++uploadBean.aredyUpload;
        }
    }

    /**
     * 发送撤回消息
     * （异步进行）
     *
     * @param holder
     */
    private void sendRecallSmsOrder(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;
        String packetId = holder.packetId;
        int messageType = holder.messageType;
        String tcid = holder.tcid;

        // Recall request: type 5 with the recalled message's packet id as content, sent without
        // saving a row. In a chat of type 2 cid is the target id; in type 1 eoid is the target and
        // cid is mCid; type 0 sets no cid.
        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setType(5);
        bean.setMsgDirection(0);
        bean.setChatType(messageType);
        bean.setContent(packetId);
        bean.setUid(phoneNub);
        bean.setUsername(hostUid);
        bean.setTcid(tcid);

        String packid = null;
        if (messageType == 0) {
            packid = currentTimeMillis + "" + hostUid + PERSON;
        } else if (messageType == 2) {
            bean.setCid(phoneNub);
            packid = currentTimeMillis + "" + hostUid + COMPANY;
        } else if (messageType == 1) {
            bean.setEoid(phoneNub);
            bean.setCid(mCid);
            packid = currentTimeMillis + "" + hostUid + DIVISION;
        }
        bean.setPacketId(packid);
        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 发送创立私信咨询
     * （异步进行）
     *
     * @param holder
     */
    private void sendCreateWGSmsToBoss(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;
        boolean saveDate = holder.saveDate;

        DialogPropDao.getInstance().findByName(MessageType.extendType.CREATE_TO_BOSS_HAVE.toString());
    }

    /**
     * 发送管理员修改档案通知APP
     * （异步进行）
     *
     * @param holder
     */
    private void sendAfterAdminReviseProfileToUserMessage(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;
        String cid = holder.cid;
        String tcid = holder.tcid;

        // Person-chat button message built from the ADMIN_REVISE_TO_USER template; it is saved and
        // the cache refreshed, and the local bean itself is sent.
        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setUid(phoneNub);
        bean.setUsername(hostUid);
        bean.setMsgDirection(0);
        bean.setType(0);
        bean.setChatType(0);
        bean.setContentType(10);
        bean.setExtendtype(MessageType.extendType.ADMIN_REVISE_TO_USER.toString());
        bean.setContent("管理员修改员工档案");
        bean.setCid(cid);
        bean.setDate(currentTimeMillis);
        bean.setState(3);
        // Adding the long to a String already yields text, so this id has the same shape as the
        // others, e.g. 5000u1WG.
        bean.setPacketId(currentTimeMillis + hostUid + PERSON);
        bean.setTcid(tcid);

        // The template must hold a first button with at least two parameters; the second one
        // receives the company id, while DialogPropDao and MessageJsonUtil decide the rest of the
        // button layout.
        DialogPropBean defaultdata = DialogPropDao.getInstance().findByName(MessageType.extendType.ADMIN_REVISE_TO_USER.toString());
        DialogPropBean buttonJson = MessageJsonUtil.constructButtonJson(defaultdata);
        List<ButtonFunctionaBeans> functionaBeans = buttonJson.getFunctionaBeans();
        ButtonFunctionaBeans buttonFunctionaBeans = functionaBeans.get(0);
        List<ParameterBeans> parameterBeans = buttonFunctionaBeans.getParameterBeans();
        ParameterBeans parameterBeans1 = parameterBeans.get(1);
        parameterBeans1.setValue(cid);
        String jsonForMessage = MessageJsonUtil.toJsonForMessage(buttonJson);
        bean.setButtonjsons(jsonForMessage);
        MessageDao.getInstance().save(bean);

        InitMessageDatas.forceXxtxMessageRefreshCache(phoneNub, tcid, 2);
        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 员工修改档案发消息给管理员
     * （异步进行）
     *
     * @param holder
     */
    private void sendAfterReviseProfileToAdminMessage(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;
        String cid = holder.cid;

        // Built and sent without a local row or cache refresh; its buttons come from the
        // REVISE_PROFILE_TO_ADMIN template.
        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setUid(phoneNub);
        bean.setUsername(hostUid);
        bean.setMsgDirection(0);
        bean.setType(0);
        bean.setContentType(10);
        bean.setExtendtype(MessageType.extendType.REVISE_PROFILE_TO_ADMIN.toString());
        bean.setContent("第一次填写档案要求审核");
        bean.setCid(cid);
        bean.setDate(currentTimeMillis);
        bean.setState(3);
        bean.setPacketId(currentTimeMillis + hostUid + PERSON);

        DialogPropBean defaultdata = DialogPropDao.getInstance().findByName(MessageType.extendType.REVISE_PROFILE_TO_ADMIN.toString());
        DialogPropBean buttonJson = MessageJsonUtil.constructButtonJson(defaultdata);
        // Fixed template positions: button 0 gets the host uid at parameter 0 and the cid at 1,
        // button 1 gets the host uid at 1 and the cid at 2; a template with fewer buttons or
        // parameters makes these get calls throw.
        List<ButtonFunctionaBeans> functionaBeans = buttonJson.getFunctionaBeans();
        ButtonFunctionaBeans buttonFunctionaBeans = functionaBeans.get(0);
        List<ParameterBeans> parameterBeans = buttonFunctionaBeans.getParameterBeans();
        ParameterBeans parameterBeans1 = parameterBeans.get(0);
        parameterBeans1.setValue(hostUid);
        ParameterBeans parameterBeans2 = parameterBeans.get(1);
        parameterBeans2.setValue(cid);

        ButtonFunctionaBeans buttonFunctionaBeans1 = functionaBeans.get(1);
        List<ParameterBeans> parameterBeans3 = buttonFunctionaBeans1.getParameterBeans();
        ParameterBeans parameterBeans4 = parameterBeans3.get(1);
        parameterBeans4.setValue(hostUid);
        ParameterBeans parameterBeans5 = parameterBeans3.get(2);
        parameterBeans5.setValue(cid);

        String jsonForMessage = MessageJsonUtil.toJsonForMessage(buttonJson);
        bean.setButtonjsons(jsonForMessage);

        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 第一次填写档案发消息给管理员
     * （异步进行）
     *
     * @param holder
     */
    private void sendFirstFillProfileToAdminMessage(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;
        String cid = holder.cid;

        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setUid(phoneNub);
        bean.setUsername(hostUid);
        bean.setMsgDirection(0);
        bean.setType(0);
        bean.setContentType(10);
        bean.setExtendtype(MessageType.extendType.FIRST_FILLPROFILE_TO_ADMIN.toString());
        bean.setContent("第一次填写档案要求审核");
        bean.setCid(cid);
        bean.setDate(currentTimeMillis);
        bean.setState(3);
        bean.setPacketId(currentTimeMillis + hostUid + PERSON);

        // Only the first button is filled, with the host uid at parameter 1 and the cid at
        // parameter 2, so this template needs at least three parameters there.
        DialogPropBean defaultdata = DialogPropDao.getInstance().findByName(MessageType.extendType.FIRST_FILLPROFILE_TO_ADMIN.toString());
        DialogPropBean buttonJson = MessageJsonUtil.constructButtonJson(defaultdata);
        List<ButtonFunctionaBeans> functionaBeans = buttonJson.getFunctionaBeans();
        ButtonFunctionaBeans buttonFunctionaBeans = functionaBeans.get(0);
        List<ParameterBeans> parameterBeans = buttonFunctionaBeans.getParameterBeans();
        ParameterBeans parameterBeans1 = parameterBeans.get(1);
        parameterBeans1.setValue(hostUid);
        ParameterBeans parameterBeans2 = parameterBeans.get(2);
        parameterBeans2.setValue(cid);

        String jsonForMessage = MessageJsonUtil.toJsonForMessage(buttonJson);
        bean.setButtonjsons(jsonForMessage);

        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 发送档案审核通过消息
     * （异步进行）
     *
     * @param holder
     */
    private void sendProfileAccessMessage(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;

        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setUid(phoneNub);
        bean.setUsername(hostUid);
        bean.setMsgDirection(0);
        bean.setType(0);
        bean.setContentType(10);
        bean.setExtendtype(MessageType.extendType.PROFILE_ACCESS.toString());
        bean.setContent("档案审核通过");
        bean.setDate(currentTimeMillis);
        bean.setState(3);
        bean.setPacketId(currentTimeMillis + hostUid + PERSON);

        // The PROFILE_ACCESS template is used as it is, with no values filled in; no cid is set on
        // the bean and it is sent without saving.
        DialogPropBean defaultdata = DialogPropDao.getInstance().findByName(MessageType.extendType.PROFILE_ACCESS.toString());
        DialogPropBean buttonJson = MessageJsonUtil.constructButtonJson(defaultdata);
        String jsonForMessage = MessageJsonUtil.toJsonForMessage(buttonJson);
        bean.setButtonjsons(jsonForMessage);

        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 发送档案审核不通过消息
     * （异步进行）
     *
     * @param holder
     */
    private void sendProfileRefuseMessage(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;

        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setUid(phoneNub);
        bean.setUsername(hostUid);
        bean.setMsgDirection(0);
        bean.setType(0);
        bean.setContentType(10);
        bean.setExtendtype(MessageType.extendType.PROFILE_REFUSE.toString());
        bean.setContent("档案审核不通过");
        bean.setDate(currentTimeMillis);
        bean.setState(3);
        bean.setPacketId(currentTimeMillis + hostUid + PERSON);

        // Same as the access message, with the PROFILE_REFUSE template and content.
        DialogPropBean defaultdata = DialogPropDao.getInstance().findByName(MessageType.extendType.PROFILE_REFUSE.toString());
        DialogPropBean buttonJson = MessageJsonUtil.constructButtonJson(defaultdata);
        String jsonForMessage = MessageJsonUtil.toJsonForMessage(buttonJson);
        bean.setButtonjsons(jsonForMessage);

        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 发送重填档案
     * （异步进行）
     *
     * @param holder
     */
    private void sendRefillingProfileMessage(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;
        String cid = holder.cid;
        int refillingcount = holder.refillingcount;

        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setUid(phoneNub);
        bean.setUsername(hostUid);
        bean.setMsgDirection(0);
        bean.setType(0);
        bean.setContentType(10);
        bean.setExtendtype(MessageType.extendType.REFILLING_PROFILE.toString());
        bean.setContent("重填档案");
        bean.setCid(cid);
        bean.setDate(currentTimeMillis);
        bean.setState(3);
        bean.setPacketId(currentTimeMillis + hostUid + PERSON);

        DialogPropBean defaultdata = DialogPropDao.getInstance().findByName(MessageType.extendType.REFILLING_PROFILE.toString());
        DialogPropBean buttonJson = MessageJsonUtil.constructButtonJson(defaultdata);
        // Every %s in the template text becomes the refill count, so count 2 turns each %s into 2;
        // the first button's second parameter then receives the cid.
        buttonJson.setValue(buttonJson.getValue().replace("%s", refillingcount + ""));
        List<ButtonFunctionaBeans> functionaBeans = buttonJson.getFunctionaBeans();
        ButtonFunctionaBeans buttonFunctionaBeans = functionaBeans.get(0);
        List<ParameterBeans> parameterBeans = buttonFunctionaBeans.getParameterBeans();
        ParameterBeans parameterBeans1 = parameterBeans.get(1);
        parameterBeans1.setValue(cid);
        String jsonForMessage = MessageJsonUtil.toJsonForMessage(buttonJson);
        bean.setButtonjsons(jsonForMessage);

        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 发送企业或设备管理员同意加入CID
     * （异步进行）
     *
     * @param holder
     */
    private void sendAdminAgreeJoinMessage(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;
        String cid = holder.cid;

        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setUid(phoneNub);
        bean.setUsername(hostUid);
        bean.setMsgDirection(0);
        bean.setType(0);
        bean.setContentType(10);
        bean.setExtendtype(MessageType.extendType.ADMIN_AGREE_JOIN.toString());
        bean.setContent("同意加入");
        bean.setCid(cid);
        bean.setDate(currentTimeMillis);
        bean.setState(3);
        bean.setPacketId(currentTimeMillis + hostUid + PERSON);

        // ADMIN_AGREE_JOIN template with the cid written to the first button's second parameter;
        // the message is sent without a local row.
        DialogPropBean defaultdata = DialogPropDao.getInstance().findByName(MessageType.extendType.ADMIN_AGREE_JOIN.toString());
        DialogPropBean buttonJson = MessageJsonUtil.constructButtonJson(defaultdata);
        List<ButtonFunctionaBeans> functionaBeans = buttonJson.getFunctionaBeans();
        ButtonFunctionaBeans buttonFunctionaBeans = functionaBeans.get(0);
        List<ParameterBeans> parameterBeans = buttonFunctionaBeans.getParameterBeans();
        ParameterBeans parameterBeans1 = parameterBeans.get(1);
        parameterBeans1.setValue(cid);
        String jsonForMessage = MessageJsonUtil.toJsonForMessage(buttonJson);
        bean.setButtonjsons(jsonForMessage);

        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 创立私信咨询消息（只保存到本地）
     * （异步进行）
     *
     * @param holder
     */
    private void sendCreateWgToBoss(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;
        String cid = holder.cid;
        String tcid = holder.tcid;

        // Local-only row: the CREATE_TO_BOSS_HAVE message is saved with tcid equal to the cid and
        // the cache is refreshed, but nothing is passed to SendMessageService.
        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setUid(phoneNub);
        bean.setUsername(hostUid);
        bean.setMsgDirection(0);
        bean.setType(0);
        bean.setContentType(10);
        bean.setExtendtype(MessageType.extendType.CREATE_TO_BOSS_HAVE.toString());
        bean.setContent("同意加入");
        bean.setCid(cid);
        bean.setTcid(cid);
        bean.setUnRead(1);
        bean.setDate(currentTimeMillis);
        bean.setState(3);
        bean.setPacketId(currentTimeMillis + hostUid + PERSON);
        MessageDao.getInstance().save(bean);

        InitMessageDatas.forceXxtxMessageRefreshCache(phoneNub, tcid, 2);
    }

    /**
     * 发送申请加入消息
     * （异步进行）
     *
     * @param holder
     */
    private void sendApplyJoinMessage(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;
        String cid = holder.cid;

        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setUid(phoneNub);
        bean.setUsername(hostUid);
        bean.setMsgDirection(0);
        bean.setType(0);
        bean.setContentType(10);
        bean.setExtendtype(MessageType.extendType.APPLY_JOIN.toString());
        bean.setContent("申请加入");
        bean.setCid(cid);
        bean.setDate(currentTimeMillis);
        bean.setUnRead(1);
        bean.setState(3);
        bean.setPacketId(currentTimeMillis + hostUid + PERSON);

        // Values go into the second button of the APPLY_JOIN template: host uid, company id and
        // the sender's display name at parameters 0, 1 and 2.
        DialogPropBean defaultdata = DialogPropDao.getInstance().findByName(MessageType.extendType.APPLY_JOIN.toString());
        DialogPropBean buttonJson = MessageJsonUtil.constructButtonJson(defaultdata);
        //设置值
        List<ButtonFunctionaBeans> functionaBeanss = buttonJson.getFunctionaBeans();
        if (functionaBeanss != null && functionaBeanss.size() > 0) {
            ButtonFunctionaBeans functionaBeans = functionaBeanss.get(1);
            if (functionaBeans != null) {
                List<ParameterBeans> parameterBeanss = functionaBeans.getParameterBeans();
                if (parameterBeanss != null && parameterBeanss.size() > 0) {
                    ParameterBeans parameterBeans1 = parameterBeanss.get(0);
                    ParameterBeans parameterBeans2 = parameterBeanss.get(1);
                    ParameterBeans parameterBeans3 = parameterBeanss.get(2);

                    if (parameterBeans1 != null) {
                        parameterBeans1.setValue(hostUid);
                    }

                    if (parameterBeans2 != null) {
                        parameterBeans2.setValue(cid);
                    }

                    // The display name prefers the user's name, then byname; with no current user
                    // or both empty, the parameter is set to null.
                    if (parameterBeans3 != null) {
                        String username = null;
                        if (BaseApplication.getInstance().getCurrentUser() != null) {
                            UserBean userBean = BaseApplication.getInstance().getCurrentUser();
                            if (!TextUtils.isEmpty(userBean.getName())) {
                                username = userBean.getName();
                            } else {
                                if (!TextUtils.isEmpty(userBean.getByname())) {
                                    username = userBean.getByname();
                                }
                            }
                        }
                        parameterBeans3.setValue(username);
                    }
                }
            }
        }
        String jsonForMessage = MessageJsonUtil.toJsonForMessage(buttonJson);
        bean.setButtonjsons(jsonForMessage);

        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 发送邀请消息
     * （异步进行）
     *
     * @param holder
     */
    private void sendInviteMessage(SendMessageHolder holder) {
        String phoneNub = holder.phoneNub;
        String cid = holder.cid;
        String bossid = holder.bossid;
        MessageType.extendType type = holder.extendtype;
        String tcid = holder.tcid;

        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setUid(phoneNub);
        bean.setUsername(hostUid);
        bean.setChatType(0);
        bean.setMsgDirection(0);
        bean.setType(1);
        bean.setContentType(10);
        bean.setExtendtype(type.toString());
        bean.setContent("测试邀请");
        bean.setCid(cid);
        bean.setTcid(tcid);
        bean.setDate(currentTimeMillis);
        bean.setUnRead(1);
        bean.setState(3);
        bean.setPacketId(currentTimeMillis + hostUid + PERSON);

        // The caller's extend type selects both the stored extendtype and the template used for
        // the buttons.
        DialogPropBean propBean = DialogPropDao.getInstance().findByName(type.toString());
        MessageJsonUtil messageJsonUtil = MessageJsonUtil.getInstance();
        DialogPropBean buttonBean = messageJsonUtil.constructButtonJson(propBean);
        // For USER_INVITE the first parameter is the boss id passed in, for any other type it is
        // the host uid; the second parameter receives the cid either way.
        if (type.equals(MessageType.extendType.USER_INVITE)) {
            //设置值
            ButtonFunctionaBeans functionaBeans1 = buttonBean.getFunctionaBeans().get(0);
            ParameterBeans parameterBeans11 = functionaBeans1.getParameterBeans().get(0);
            parameterBeans11.setValue(bossid);
            ParameterBeans parameterBeans12 = functionaBeans1.getParameterBeans().get(1);
            parameterBeans12.setValue(cid);
        } else {
            //设置值
            ButtonFunctionaBeans functionaBeans1 = buttonBean.getFunctionaBeans().get(0);
            ParameterBeans parameterBeans11 = functionaBeans1.getParameterBeans().get(0);
            parameterBeans11.setValue(hostUid);
            ParameterBeans parameterBeans12 = functionaBeans1.getParameterBeans().get(1);
            parameterBeans12.setValue(cid);
        }

        String jsonForMessage = messageJsonUtil.toJsonForMessage(buttonBean);

        bean.setButtonjsons(jsonForMessage);

        MessageDao.getInstance().save(bean);

        InitMessageDatas.getInstance();
        InitMessageDatas.forceXxtxMessageRefreshCache(phoneNub, tcid, 2);
        // Rebuilds the packet id set above, WG being PERSON's value, to read the saved row back
        // for sending.
        MessageBean messageByPacktId = MessageDao.getInstance().getMessageByPacktId(currentTimeMillis + hostUid + "WG");
        SendMessageService.getInstance().sendMessage(messageByPacktId);
    }

    /**
     * 文字消息发送接口
     */
    public void sendMessage(String nubs, String msg, boolean isfrie, int chatType, String name, String tcid, boolean isChatRob) {
        // Queues a text message; the holder carries target, text, burn flag, chat type, display
        // name, tcid and isChatRob, which the builder stores as iswechat.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nubs;
        sendMessageHolder.msgContent = msg;
        sendMessageHolder.isBurn = isfrie;
        sendMessageHolder.messageType = chatType;
        sendMessageHolder.name = name;
        sendMessageHolder.tcid = tcid;
        sendMessageHolder.isWechat = isChatRob;

        // Rebuilds the thread if quitSendThread ran, then posts; the call returns at once and the
        // message is built later on the send thread.
        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 重新发送消息
     * （异步进行）
     *
     * @param messageBean
     */
    public void sendAgainMessage(MessageBean messageBean) {
        // The caller's MessageBean is kept, and the send thread changes it in place, so the caller
        // sees the new date and state.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.bean = messageBean;
        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_AGAIN_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 重新发送isRecall消息
     * （异步进行）
     *
     * @param messageBean
     */
    public void sendAgainIsRecallMessage(MessageBean messageBean) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.bean = messageBean;
        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_AGAIN_ISRECALL_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送撤回消息
     *
     * @param nubs
     */
    public void sendRecallSmsOrder(String nubs, String packetId, int chatType, String tcid) {
        // packetId names the message to recall; it becomes the recall message's content rather
        // than its own id.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nubs;
        sendMessageHolder.packetId = packetId;
        sendMessageHolder.messageType = chatType;
        sendMessageHolder.tcid = tcid;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_RECALL_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    //重发语音
    public void sendAgainAudio(MessageBean messageBean) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.bean = messageBean;
        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_AGAIN_AUDIO_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    //发送语音
    public void sendAudio(String nubs, String localPath, long time, boolean isFire, int chatType, String name, String tcid, boolean isChatRob) {
        // The local recording path travels in msgContent, and time becomes the voice length.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.msgContent = localPath;
        sendMessageHolder.phoneNub = nubs;
        sendMessageHolder.isBurn = isFire;
        sendMessageHolder.voiceTime = time;
        sendMessageHolder.messageType = chatType;
        sendMessageHolder.name = name;
        sendMessageHolder.tcid = tcid;
        sendMessageHolder.isWechat = isChatRob;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_AUDIO_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    //重发图片
    public void sendAgainImage(MessageBean messageBean) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.bean = messageBean;
        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_AGAIN_IMAGE_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送多张图片
     *
     * @param nubs
     * @param imageBeans
     * @param isFire
     * @param isOriginal
     * @param messageType
     * @param name
     * @param tcid
     * @param isChatRob
     */
    public void sendImage(String nubs, List<ImageBean> imageBeans, boolean isFire, boolean isOriginal, int messageType, String name, String tcid, boolean isChatRob) {
        // The list is read later on the send thread, so changes the caller makes to it before the
        // handler runs are seen by the builder.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.imageBeans = imageBeans;
        sendMessageHolder.phoneNub = nubs;
        sendMessageHolder.isBurn = isFire;
        sendMessageHolder.messageType = messageType;
        sendMessageHolder.isOriginal = isOriginal;
        sendMessageHolder.name = name;
        sendMessageHolder.tcid = tcid;
        sendMessageHolder.isWechat = isChatRob;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_MUTI_IMAGE_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);

    }

    /**
     * 发动画
     *
     * @param nubs
     * @param imageBeans
     * @param isFire
     * @param isOriginal
     * @param messageType
     * @param name
     * @param tcid
     * @param isChatRob
     */
    public void sendGifImage(String nubs, List<ImageBean> imageBeans, boolean isFire, boolean isOriginal, int messageType, String name, String tcid, boolean isChatRob) {
        // Same holder as the multi-image call but posted with the GIF code, so each entry becomes
        // a content type 5 row.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.imageBeans = imageBeans;
        sendMessageHolder.phoneNub = nubs;
        sendMessageHolder.isBurn = isFire;
        sendMessageHolder.messageType = messageType;
        sendMessageHolder.isOriginal = isOriginal;
        sendMessageHolder.name = name;
        sendMessageHolder.tcid = tcid;
        sendMessageHolder.isWechat = isChatRob;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_MUTI_GIF_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    //发送图片
    public void sendImage(String nubs, String localPath, boolean isFire, boolean isOriginal, int messageType, String name, String tcid, boolean isChatRob) {
        // A single image goes through SEND_IMAGE_MESSAGE, where its size is measured from a
        // decoded bitmap rather than taken from an ImageBean.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.msgContent = localPath;
        sendMessageHolder.phoneNub = nubs;
        sendMessageHolder.isBurn = isFire;
        sendMessageHolder.messageType = messageType;
        sendMessageHolder.isOriginal = isOriginal;
        sendMessageHolder.name = name;
        sendMessageHolder.tcid = tcid;
        sendMessageHolder.isWechat = isChatRob;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_IMAGE_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    //重重发送表情
    public void sendAgainGif(MessageBean messageBean) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.bean = messageBean;
        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_AGAIN_GIF_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    public void sendGif(String nubs, String localPath, String name, String gifLoacalUrl, int messageType, String gifname, String tcid, boolean isChatRob) {
        // Arguments are stored under other holder names: localPath as gifServerUrl, name as
        // gifName and gifname as name; sendGif reads them back the same way, so the row's content
        // is localPath and its gif name is name.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nubs;
        sendMessageHolder.gifServerUrl = localPath;
        sendMessageHolder.gifLoacalUrl = gifLoacalUrl;
        sendMessageHolder.messageType = messageType;
        sendMessageHolder.gifName = name;
        sendMessageHolder.name = gifname;
        sendMessageHolder.tcid = tcid;
        sendMessageHolder.isWechat = isChatRob;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_GIF_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    //重发地图
    public void sendAgainMap(MessageBean messageBean) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.bean = messageBean;
        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_AGAIN_MAP_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    //发送地图
    public void sendMap(String nubs, String name, int messageType, String localPath, String tcid, boolean isChatRob) {
        // name is stored in msgContent and localPath in name; the builder reads them back so
        // content is name and the bean's name field is localPath.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nubs;
        sendMessageHolder.msgContent = name;
        sendMessageHolder.messageType = messageType;
        sendMessageHolder.name = localPath;
        sendMessageHolder.tcid = tcid;
        sendMessageHolder.isWechat = isChatRob;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_MAP_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    //重发文件
    public void sendAgainFile(MessageBean messageBean) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.bean = messageBean;
        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_AGAIN_FILE_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    //发送文件
    public void sendFile(String nubs, String localPath, String filename, String fileSize, int messageType, String name, String tcid, boolean isChatRob) {
        // fileSize stays the caller's string; the upload starts on the send thread after the row
        // is saved.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nubs;
        sendMessageHolder.msgContent = localPath;
        sendMessageHolder.filename = filename;
        sendMessageHolder.fileSize = fileSize;
        sendMessageHolder.messageType = messageType;
        sendMessageHolder.name = name;
        sendMessageHolder.tcid = tcid;
        sendMessageHolder.isWechat = isChatRob;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_FILE_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送转发消息
     */
    public void sendForwardMessage(MessageBean messageBean, String nubs, String name, String eoid, int messageType) {
        // messageBean is the source whose content is copied; nubs and messageType choose the new
        // target and chat kind.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.bean = messageBean;
        sendMessageHolder.phoneNub = nubs;
        sendMessageHolder.name = name;
        sendMessageHolder.eoid = eoid;
        sendMessageHolder.messageType = messageType;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_FORWARD_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 员工与企业或设备的管理员申请加入
     */
    public void sendApplyJoinMessage(String nub, String cid) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nub;
        sendMessageHolder.cid = cid;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_APPLY_JOIN_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 管理员通过加入申请
     */
    public void sendAdminAgreeJoinMessage(String nub, String cid) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nub;
        sendMessageHolder.cid = cid;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_ADMIN_AGREE_JOIN_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 同事邀请申请加入
     */
    public void sendApplyJoinByCollague(String nub, String cid) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nub;
        sendMessageHolder.cid = cid;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_APPLY_BY_COLLEAGUE_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 创立私信咨询
     */
    public void sendCreateWgToBoss(String nub, String cid) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nub;
        sendMessageHolder.cid = cid;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_CREATE_TO_BOSS_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送邀请消息包括请求合并
     */
    public void sendInviteMessage(String nub, String cid, String bossid, MessageType.extendType type) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nub;
        sendMessageHolder.cid = cid;
        sendMessageHolder.bossid = bossid;
        sendMessageHolder.extendtype = type;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_INVITE_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送邀请成员成功消息
     */
    public void sendInviteMemberSuccessMessage(String nub, String inviter, String cid, String... content) {
        // Holder fields are reused: inviter goes to msgContent and cid to name, content[0] becomes
        // the notice text and content[1] the inviter name placed in the stored JSON.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nub;
        sendMessageHolder.msgContent = inviter;
        sendMessageHolder.name = cid;
        if (content != null && content.length > 0) {
            sendMessageHolder.sendContent = content[0];
            sendMessageHolder.inviter = content[1];
        }

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_INVITE_MEMBER_SUCCESS_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送重填档案消息
     */
    public void sendRefillingProfileMessage(String nub, String cid, int count) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nub;
        sendMessageHolder.cid = cid;
        sendMessageHolder.refillingcount = count;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_REFILLING_PROFILE_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送档案审核通过消息
     */
    public void sendProfileAccessMessage(String nub) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nub;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_PROFILE_ACCESS_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送档案审核不通过消息
     */
    public void sendProfileRefuseMessage(String nub) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nub;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_PROFILE_REFUSE_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送第一次填写档案消息
     */
    public void sendFirstFillProfileToAdminMessage(String nub, String cid) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nub;
        sendMessageHolder.cid = cid;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_FIRST_FILLPROFILE_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送员工修改档案发消息给管理员
     */
    public void sendAfterReviseProfileToAdminMessage(String nub, String cid) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nub;
        sendMessageHolder.cid = cid;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_REVISE_TOADMIN_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送管理员修改档案发消息给用户
     */
    public void sendAfterAdminReviseProfileToUserMessage(String nub, String cid) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nub;
        sendMessageHolder.cid = cid;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_ADMIN_REVISE_TOUSER_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送创立私信咨询消息
     */
    public void sendCreateWGSmsToBoss(String nub, boolean isHas) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = nub;
        sendMessageHolder.saveDate = isHas;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_CREATE_WG_SMS_TOBOSS;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    //=========系统特殊请求消息============================================================


    /**
     * 发送按钮通知消息
     */
    public void sendButtonNotifyMessage(String phoneNub, String extendType, int messageType, String contentJsons, String msgContent, String cid) {
        // cid may be null, in which case the builder uses mCid.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = phoneNub;
        sendMessageHolder.extendType = extendType;
        sendMessageHolder.contentJsons = contentJsons;
        sendMessageHolder.messageType = messageType;
        sendMessageHolder.msgContent = msgContent;
        sendMessageHolder.cid = cid;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_BUTTON_NOTIFY_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * Positional form: 0 target, 1 chat type, 2 status, 3 packet id of the handled message, 4
     * contentJsons. With seven or more items, 5 is tcid and 6 the listener; with exactly six, 5 is
     * the listener. Items 1 and 2 must be Integer values, since the int casts unbox them.
     */
    public void sendHandleMessage(Object... objects) {
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = (String) objects[0];
        sendMessageHolder.messageType = (int) objects[1];
        sendMessageHolder.status = (int) objects[2];
        sendMessageHolder.packetId = (String) objects[3];
        sendMessageHolder.contentJsons = (String) objects[4];
        if (objects.length > 6) {
            sendMessageHolder.tcid = (String) objects[5];
            sendMessageHolder.sendWGMessageLisenter = (SendJIMResultLisenter) objects[6];
        } else if (objects.length > 5) {
            sendMessageHolder.sendWGMessageLisenter = (SendJIMResultLisenter) objects[5];
        }

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_HANDLE_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送button处理消息
     *
     */
    public void sendHandleMessage(String phoneNub, int messageType, int status, String packetId, String contentJsons, String tcid) {
        // Typed form without a listener; an empty tcid is replaced by the company id on the send
        // thread.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = phoneNub;
        sendMessageHolder.messageType = messageType;
        sendMessageHolder.status = status;
        sendMessageHolder.packetId = packetId;
        sendMessageHolder.contentJsons = contentJsons;
        sendMessageHolder.tcid = tcid;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_HANDLE_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送修改消息
     *
     * @param phoneNub
     * @param messageType
     * @param contentJsons
     * @param packetId
     * @param tcid
     */
    public void sendReviseMessage(String phoneNub, int messageType, String contentJsons, String packetId, String tcid) {
        // packetId names the message being revised, not the revise message itself.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = phoneNub;
        sendMessageHolder.messageType = messageType;
        sendMessageHolder.contentJsons = contentJsons;
        sendMessageHolder.packetId = packetId;
        sendMessageHolder.tcid = tcid;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_REVISE_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送已读
     *
     * @param phoneNub
     * @param packetId
     */
    public void sendReadMessage(String phoneNub, String packetId) {
        // Only the target and the acknowledged packet id are set on the holder.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.packetId = packetId;
        sendMessageHolder.phoneNub = phoneNub;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_READ_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 发送NOTIFY
     *
     * @param phoneNub
     * @param extendType
     */
    public void sendNotifyMessage(String phoneNub, String contentJson, String extendType, String msgContent) {
        // contentJson and extendType are stored on the row as given, and msgContent becomes its
        // display content.
        SendMessageHolder sendMessageHolder = new SendMessageHolder();
        sendMessageHolder.phoneNub = phoneNub;
        sendMessageHolder.contentJsons = contentJson;
        sendMessageHolder.extendType = extendType;
        sendMessageHolder.msgContent = msgContent;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_NOTIFY_MESSAGE;
        message.obj = sendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 保存邀请成员成功的通知
     *
     * @param SendMessageHolder
     */
    private void sendInviteMemberSuccessMessage(SendMessageHolder SendMessageHolder) {
        // Reads the reused fields back: msgContent is the inviter argument, name the cid argument,
        // sendContent the notice text and inviter the name from content[1].
        String inviter = SendMessageHolder.msgContent;
        String phoneNub = SendMessageHolder.phoneNub;
        String content = SendMessageHolder.sendContent;
        String groupname = SendMessageHolder.name;
        String username = SendMessageHolder.inviter;

        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setType(0);
        bean.setMsgDirection(0);
        bean.setChatType(0);
        bean.setContentType(0);
        bean.setFire(false);
        bean.setUid(phoneNub);
        bean.setName(groupname);
        bean.setUsername(hostUid);
        bean.setState(3);
        bean.setDate(currentTimeMillis);
        bean.setUnRead(1);
        String packid = currentTimeMillis + "" + hostUid + PERSON;
        bean.setCid(mCid);
        bean.setPacketId(packid);
        bean.setContent(content);
        // The stored JSON holds username, the target, and inviter only when that name is
        // non-empty; saveNotifyMessage receives it with the inviter argument, the invite_emy tag
        // and the packet id.
        JsonBuilder builder = new JsonBuilder();
        builder.put("username", phoneNub);
        if (!TextUtils.isEmpty(username)) {
            builder.put("inviter", username);
        }

        MessageDao.getInstance().saveNotifyMessage(builder.toString(), inviter, "invite_emy", packid);
    }

    /**
     * 发送消息
     * （异步进行）
     *
     * @param SendMessageHolder sendMessageHolder
     */
    private void sendMessage(SendMessageHolder SendMessageHolder) {
        String msg = SendMessageHolder.msgContent;
        String nubs = SendMessageHolder.phoneNub;
        boolean isfrie = SendMessageHolder.isBurn;
        int messageType = SendMessageHolder.messageType;
        String name = SendMessageHolder.name;
        String tcid = SendMessageHolder.tcid;
        boolean isChatRob = SendMessageHolder.isWechat;

        // Text row with content type 0 and the text as content; it is saved, the cache refreshed
        // and the stored row sent.
        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setType(0);
        bean.setMsgDirection(0);
        bean.setChatType(messageType);
        bean.setContentType(0);
        bean.setFire(isfrie);
        bean.setContent(msg);
        bean.setUid(nubs);
        bean.setName(name);
        bean.setUsername(hostUid);
        bean.setState(3);
        bean.setDate(currentTimeMillis);
        bean.setUnRead(1);
        bean.setTcid(tcid);
        bean.setIswechat(isChatRob);

        if (isEventChat) {
            bean.setEventType(1);
            bean.setEventId(eventId);
        }

        // Example: chat type 2 at millis 5000 with host uid u1 gives 5000u1CP, and chat type 1
        // gives 5000u1DS and records the target as eoid.
        String packid = null;
        if (messageType == 0) {
            packid = currentTimeMillis + "" + hostUid + PERSON;
        } else if (messageType == 2) {
            bean.setCid(nubs);
            packid = currentTimeMillis + "" + hostUid + COMPANY;
        } else if (messageType == 1) {
            bean.setEoid(nubs);
            bean.setCid(mCid);
            packid = currentTimeMillis + "" + hostUid + DIVISION;
        }
        // The mCid written after the branch is the cid the row is saved with for every chat type.
        bean.setCid(mCid);
        bean.setPacketId(packid);
        MessageDao.getInstance().save(bean);

        InitMessageDatas.forceXxtxMessageRefreshCache(nubs, tcid, 2);
        MessageBean messageByPacktId = MessageDao.getInstance().getMessageByPacktId(packid);
        SendMessageService.getInstance().sendMessage(messageByPacktId);
    }

    /**
     * 发送再次发送消息
     * （异步进行）
     */
    private void sendAgainMessage(SendMessageHolder sendMessageHolder) {
        // Only the state and date columns are written back before the resend; the rest of the row
        // stays as stored.
        MessageBean bean = sendMessageHolder.bean;
        bean.setDate(System.currentTimeMillis());
        bean.setState(3);
        MessageDao.getInstance().update(bean, "state", "date");

        // Extend messages (contentType 11) whose extendtype is listed in mNeedUploadExtendtypes go
        // through the file upload again, and are sent once every file is done.
        // Everything else is resent as it is.
        if (bean.getContentType() == 11) {
            if (needUploadImageOrVideo(bean)) {
                uploadExtendMessageFile(bean, bean, false, true);
            } else {
                SendMessageService.getInstance().sendMessage(bean);
            }
        } else {
            SendMessageService.getInstance().sendMessage(bean);
        }
    }

    /**
     * 发送多张图片
     * （异步进行）
     *
     * @param SendMessageHolder sendMessageHolder
     */
    private void sendMutiImage(SendMessageHolder SendMessageHolder) {
        String nubs = SendMessageHolder.phoneNub;
        List<ImageBean> imageBeans = SendMessageHolder.imageBeans;
        boolean isfrie = SendMessageHolder.isBurn;
        int messageType = SendMessageHolder.messageType;
        boolean isOriginal = SendMessageHolder.isOriginal;
        String name = SendMessageHolder.name;
        String tcid = SendMessageHolder.tcid;
        boolean isChatRob = SendMessageHolder.isWechat;

        List<MessageBean> sendImageMessageBeans = new ArrayList<>();
        // imageBeans must not be null. Each image gets its own row and a packid from the current
        // millis, kept above the previous image's. All rows are saved before one cache refresh
        // and one sendImages call with the list in imageBeans order, and an empty list still
        // reaches sendImages.
        long lastMillis = 0L;
        for (ImageBean imageBean : imageBeans) {
            // Example: three images built in the same millisecond 5000 get 5000, 5001 and 5002, so
            // their packet ids differ.
            long currentTimeMillis = Math.max(System.currentTimeMillis(), lastMillis + 1);
            lastMillis = currentTimeMillis;
            MessageBean bean = new MessageBean();
            bean.setType(0);
            bean.setMsgDirection(0);
            bean.setChatType(messageType);
            bean.setContentType(1);
            bean.setFire(isfrie);
            bean.setContent(imageBean.getOriginalPath());
            bean.setUid(nubs);
            bean.setName(name);
            bean.setState(3);
            bean.setDate(currentTimeMillis);
            bean.setUsername(hostUid);
            bean.setOriginal(isOriginal);
            bean.setUnRead(1);
            bean.setTcid(tcid);
            bean.setIswechat(isChatRob);

            if (isEventChat) {
                bean.setEventType(1);
                bean.setEventId(eventId);
            }

            bean.setImagewidth(imageBean.getWidth());
            bean.setImageheight(imageBean.getHeight());
            bean.setLocalPath(imageBean.getOriginalPath());
            String packid = null;
            if (messageType == 0) {
                packid = currentTimeMillis + "" + hostUid + PERSON;
            } else if (messageType == 2) {
                bean.setCid(nubs);
                packid = currentTimeMillis + "" + hostUid + COMPANY;
            } else if (messageType == 1) {
                bean.setEoid(nubs);
                bean.setCid(mCid);
                packid = currentTimeMillis + "" + hostUid + DIVISION;
            }
            bean.setCid(mCid);
            bean.setPacketId(packid);
            MessageDao.getInstance().save(bean);
            // The row read back from the database, not the local bean, goes into the batch list.
            MessageBean messageByPacktId = MessageDao.getInstance().getMessageByPacktId(packid);
            sendImageMessageBeans.add(messageByPacktId);
        }
        InitMessageDatas.forceXxtxMessageRefreshCache(nubs, tcid, 2);
        SendMessageService.getInstance().sendImages(sendImageMessageBeans);
    }

    /**
     * 发送多张动图
     * （异步进行）
     *
     * @param SendMessageHolder sendMessageHolder
     */
    private void sendMutiGifImage(SendMessageHolder SendMessageHolder) {
        String nubs = SendMessageHolder.phoneNub;
        List<ImageBean> imageBeans = SendMessageHolder.imageBeans;
        boolean isfrie = SendMessageHolder.isBurn;
        int messageType = SendMessageHolder.messageType;
        boolean isOriginal = SendMessageHolder.isOriginal;
        String name = SendMessageHolder.name;
        String tcid = SendMessageHolder.tcid;
        boolean isChatRob = SendMessageHolder.isWechat;

        // Same flow as sendMutiImage, with content type 5 for each row.
        List<MessageBean> sendImageMessageBeans = new ArrayList<>();
        long lastMillis = 0L;
        for (ImageBean imageBean : imageBeans) {
            long currentTimeMillis = Math.max(System.currentTimeMillis(), lastMillis + 1);
            lastMillis = currentTimeMillis;
            MessageBean bean = new MessageBean();
            bean.setType(0);
            bean.setMsgDirection(0);
            bean.setChatType(messageType);
            bean.setContentType(5);
            bean.setFire(isfrie);
            bean.setContent(imageBean.getOriginalPath());
            bean.setUid(nubs);
            bean.setName(name);
            bean.setState(3);
            bean.setDate(currentTimeMillis);
            bean.setUsername(hostUid);
            bean.setOriginal(isOriginal);
            bean.setUnRead(1);
            bean.setTcid(tcid);
            bean.setIswechat(isChatRob);

            if (isEventChat) {
                bean.setEventType(1);
                bean.setEventId(eventId);
            }

            bean.setImagewidth(imageBean.getWidth());
            bean.setImageheight(imageBean.getHeight());
            bean.setLocalPath(imageBean.getOriginalPath());
            String packid = null;
            if (messageType == 0) {
                packid = currentTimeMillis + "" + hostUid + PERSON;
            } else if (messageType == 2) {
                bean.setCid(nubs);
                packid = currentTimeMillis + "" + hostUid + COMPANY;
            } else if (messageType == 1) {
                bean.setEoid(nubs);
                bean.setCid(mCid);
                packid = currentTimeMillis + "" + hostUid + DIVISION;
            }
            bean.setCid(mCid);
            bean.setPacketId(packid);
            MessageDao.getInstance().save(bean);
            MessageBean messageByPacktId = MessageDao.getInstance().getMessageByPacktId(packid);
            sendImageMessageBeans.add(messageByPacktId);
        }
        InitMessageDatas.forceXxtxMessageRefreshCache(nubs, tcid, 2);
        SendMessageService.getInstance().sendImages(sendImageMessageBeans);
    }

    /**
     * 发送图片
     * （异步进行）
     *
     * @param SendMessageHolder sendMessageHolder
     */
    private void sendImage(SendMessageHolder SendMessageHolder) {
        String nubs = SendMessageHolder.phoneNub;
        String localPath = SendMessageHolder.msgContent;
        boolean isfrie = SendMessageHolder.isBurn;
        int messageType = SendMessageHolder.messageType;
        boolean isOriginal = SendMessageHolder.isOriginal;
        String name = SendMessageHolder.name;
        String tcid = SendMessageHolder.tcid;
        boolean isChatRob = SendMessageHolder.isWechat;

        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setType(0);
        bean.setMsgDirection(0);
        bean.setChatType(messageType);
        bean.setContentType(1);
        bean.setFire(isfrie);
        bean.setContent(localPath);
        bean.setUid(nubs);
        bean.setName(name);
        bean.setState(3);
        bean.setDate(currentTimeMillis);
        bean.setUsername(hostUid);
        bean.setOriginal(isOriginal);
        bean.setLocalPath(localPath);
        bean.setUnRead(1);
        bean.setTcid(tcid);
        bean.setIswechat(isChatRob);

        if (isEventChat) {
            bean.setEventType(1);
            bean.setEventId(eventId);
        }

        // Decodes a bitmap with the screen width and height as bounds only to read its width and
        // height, then recycles it; if decoding returns null the size fields stay unset.
        Bitmap bitmap = BitmapCompressor.decodeSampledBitmapFromFile(localPath
                , CustomViewUtil.getScreenWidth(InitMessageDatas.getInstance().getContext()),
                CustomViewUtil.getScreenHeight(InitMessageDatas.getInstance().getContext()));

        if (bitmap != null) {
            bean.setImagewidth(bitmap.getWidth());
            bean.setImageheight(bitmap.getHeight());
            bitmap.recycle();
        }

        String packid = null;
        if (messageType == 0) {
            packid = currentTimeMillis + "" + hostUid + PERSON;
        } else if (messageType == 2) {
            bean.setCid(nubs);
            packid = currentTimeMillis + "" + hostUid + COMPANY;
        } else if (messageType == 1) {
            bean.setEoid(nubs);
            bean.setCid(mCid);
            packid = currentTimeMillis + "" + hostUid + DIVISION;
        }
        bean.setCid(mCid);
        bean.setPacketId(packid);
        MessageDao.getInstance().save(bean);

        InitMessageDatas.forceXxtxMessageRefreshCache(nubs, tcid, 2);
        MessageBean messageByPacktId = MessageDao.getInstance().getMessageByPacktId(packid);
        SendMessageService.getInstance().sendMessage(messageByPacktId);
    }

    /**
     * 再次发送图片
     * （异步进行）
     *
     * @param SendMessageHolder sendMessageHolder
     */
    private void sendAgainImage(SendMessageHolder SendMessageHolder) {
        // Only the state column is written; unlike sendAgainMessage, the date is kept.
        MessageBean bean = SendMessageHolder.bean;
        bean.setState(3);
        MessageDao.getInstance().update(bean, "state");
        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 发送语音消息
     * （异步进行）
     *
     * @param SendMessageHolder
     */
    private void sendVoice(SendMessageHolder SendMessageHolder) {
        String nubs = SendMessageHolder.phoneNub;
        String localPath = SendMessageHolder.msgContent;
        boolean isfrie = SendMessageHolder.isBurn;
        int messageType = SendMessageHolder.messageType;
        long time = SendMessageHolder.voiceTime;
        String name = SendMessageHolder.name;
        String tcid = SendMessageHolder.tcid;
        boolean isChatRob = SendMessageHolder.isWechat;

        // Voice row with content type 2; the local recording path is both content and local path,
        // and the length comes from the holder.
        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setType(0);
        bean.setMsgDirection(0);
        bean.setChatType(messageType);
        bean.setContentType(2);
        bean.setFire(isfrie);
        bean.setContent(localPath);
        bean.setUid(nubs);
        bean.setState(3);
        bean.setDate(currentTimeMillis);
        bean.setUsername(hostUid);
        bean.setName(name);
        bean.setVoiceTime(time);
        bean.setLocalPath(localPath);
        bean.setUnRead(1);
        bean.setTcid(tcid);
        bean.setIswechat(isChatRob);

        if (isEventChat) {
            bean.setEventType(1);
            bean.setEventId(eventId);
        }

        String packid = null;
        if (messageType == 0) {
            packid = currentTimeMillis + "" + hostUid + PERSON;
        } else if (messageType == 2) {
            bean.setCid(nubs);
            packid = currentTimeMillis + "" + hostUid + COMPANY;
        } else if (messageType == 1) {
            bean.setEoid(nubs);
            bean.setCid(mCid);
            packid = currentTimeMillis + "" + hostUid + DIVISION;
        }
        bean.setCid(mCid);
        bean.setPacketId(packid);
        MessageDao.getInstance().save(bean);

        InitMessageDatas.forceXxtxMessageRefreshCache(nubs, tcid, 2);
        MessageBean messageByPacktId = MessageDao.getInstance().getMessageByPacktId(packid);
        SendMessageService.getInstance().sendMessage(messageByPacktId);
    }

    /**
     * 再次发送语音消息
     * （异步进行）
     *
     * @param SendMessageHolder
     */
    private void sendAgainVoice(SendMessageHolder SendMessageHolder) {
        // Same as the image resend: only state is written before the bean is sent again.
        MessageBean bean = SendMessageHolder.bean;
        bean.setState(3);
        MessageDao.getInstance().update(bean, "state");
        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 发送动态图片
     * （异步进行）
     *
     * @param SendMessageHolder
     */
    private void sendGif(SendMessageHolder SendMessageHolder) {
        String nubs = SendMessageHolder.phoneNub;
        String localPath = SendMessageHolder.gifServerUrl;
        String gifname = SendMessageHolder.gifName;
        int messageType = SendMessageHolder.messageType;
        String gifLoacalUrl = SendMessageHolder.gifLoacalUrl;
        String name = SendMessageHolder.name;
        String tcid = SendMessageHolder.tcid;
        boolean isChatRob = SendMessageHolder.isWechat;

        // GIF row with content type 5: content is the server URL argument and local path the local
        // copy; no burn flag is set.
        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setType(0);
        bean.setMsgDirection(0);
        bean.setChatType(messageType);
        bean.setContentType(5);
        bean.setGifName(gifname);
        bean.setContent(localPath);
        bean.setUid(nubs);
        bean.setTcid(tcid);
        bean.setState(3);
        bean.setDate(currentTimeMillis);
        bean.setUsername(hostUid);
        bean.setName(name);
        bean.setLocalPath(gifLoacalUrl);
        bean.setUnRead(1);
        bean.setIswechat(isChatRob);

        if (isEventChat) {
            bean.setEventType(1);
            bean.setEventId(eventId);
        }

        String packid = null;
        if (messageType == 0) {
            packid = currentTimeMillis + "" + hostUid + PERSON;
        } else if (messageType == 2) {
            bean.setCid(nubs);
            packid = currentTimeMillis + "" + hostUid + COMPANY;
        } else if (messageType == 1) {
            bean.setEoid(nubs);
            bean.setCid(mCid);
            packid = currentTimeMillis + "" + hostUid + DIVISION;
        }
        bean.setCid(mCid);
        bean.setPacketId(packid);
        MessageDao.getInstance().save(bean);

        InitMessageDatas.forceXxtxMessageRefreshCache(nubs, tcid, 2);
        MessageBean messageByPacktId = MessageDao.getInstance().getMessageByPacktId(packid);
        SendMessageService.getInstance().sendMessage(messageByPacktId);
    }

    /**
     * 再次发送动态图片
     * <p>
     * （异步进行）
     *
     * @param SendMessageHolder
     */
    private void sendAgainGif(SendMessageHolder SendMessageHolder) {
        MessageBean bean = SendMessageHolder.bean;
        bean.setState(3);
        MessageDao.getInstance().update(bean, "state");
        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 发送地图
     * （异步进行）
     *
     * @param SendMessageHolder
     */
    private void sendMap(SendMessageHolder SendMessageHolder) {
        String nubs = SendMessageHolder.phoneNub;
        String name = SendMessageHolder.msgContent;
        int messageType = SendMessageHolder.messageType;
        String localPath = SendMessageHolder.name;
        String tcid = SendMessageHolder.tcid;
        boolean isChatRob = SendMessageHolder.isWechat;

        // Map row with content type 3; its cache refresh below passes 3, as sendFile does, where
        // text messages pass 2.
        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setType(0);
        bean.setMsgDirection(0);
        bean.setChatType(messageType);
        bean.setContentType(3);
        bean.setContent(name);
        bean.setUid(nubs);
        bean.setState(3);
        bean.setDate(currentTimeMillis);
        bean.setUsername(hostUid);
        bean.setTcid(tcid);
        bean.setIswechat(isChatRob);
        bean.setUnRead(1);

        if (isEventChat) {
            bean.setEventType(1);
            bean.setEventId(eventId);
        }

        bean.setName(localPath);
        String packid = null;
        if (messageType == 0) {
            packid = currentTimeMillis + "" + hostUid + PERSON;
        } else if (messageType == 2) {
            bean.setCid(nubs);
            packid = currentTimeMillis + "" + hostUid + COMPANY;
        } else if (messageType == 1) {
            bean.setEoid(nubs);
            bean.setCid(mCid);
            packid = currentTimeMillis + "" + hostUid + DIVISION;
        }
        bean.setCid(mCid);
        bean.setPacketId(packid);
        MessageDao.getInstance().save(bean);

        InitMessageDatas.forceXxtxMessageRefreshCache(nubs, tcid, 3);
        MessageBean messageByPacktId = MessageDao.getInstance().getMessageByPacktId(packid);
        SendMessageService.getInstance().sendMessage(messageByPacktId);
    }

    /**
     * 发送自定义消息
     * （异步进行）
     */
    public void sendExtendMessage(String nub, String extendType, int messageType, String contentJsons, boolean isLanuchEventMessage, String tcid, sendExtendMessageLisenter lisenter) {
        // The listener is called on the send thread with the ids once the row is saved, and is
        // also handed to the service with the message.
        SendMessageHolder SendMessageHolder = new SendMessageHolder();
        SendMessageHolder.phoneNub = nub;
        SendMessageHolder.extendType = extendType;
        SendMessageHolder.contentJsons = contentJsons;
        SendMessageHolder.messageType = messageType;
        SendMessageHolder.isLanuchEventMessage = isLanuchEventMessage;
        SendMessageHolder.messageLisenter = lisenter;
        SendMessageHolder.tcid = tcid;

        ensureLoaderThreadStart();
        Message message = Message.obtain();
        message.what = SEND_EXTEND_MESSAGE;
        message.obj = SendMessageHolder;
        mSendHandler.sendMessage(message);
    }

    /**
     * 再次发送地图
     * （异步进行）
     *
     * @param SendMessageHolder
     */
    private void sendAgainMap(SendMessageHolder SendMessageHolder) {
        // Same as the image resend: only state is written before the bean is sent again.
        MessageBean bean = SendMessageHolder.bean;
        bean.setState(3);
        MessageDao.getInstance().update(bean, "state");
        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 发送自定义消息
     * （异步进行）
     *
     * @param SendMessageHolder
     */
    private void sendExtendMessage(SendMessageHolder SendMessageHolder) {
        String nub = SendMessageHolder.phoneNub;
        String extendType = SendMessageHolder.extendType;
        String contentJsons = SendMessageHolder.contentJsons;
        boolean isLanuchEvent = SendMessageHolder.isLanuchEventMessage;
        int messageType = SendMessageHolder.messageType;
        sendExtendMessageLisenter lisenter = SendMessageHolder.messageLisenter;
        String tcid = SendMessageHolder.tcid;

        // Each extend message starts a new event id, millis plus message_eventId (e.g.
        // 5000message_eventId), stored in the static eventId so later event-chat messages carry it
        // too.
        long currentTimeMillis = System.currentTimeMillis();
        eventId = currentTimeMillis + "message_eventId";

        MessageBean bean = new MessageBean();
        bean.setType(0);
        bean.setMsgDirection(0);
        bean.setChatType(messageType);
        bean.setContentType(11);
        bean.setFire(false);
        bean.setUid(nub);
        bean.setUsername(hostUid);
        bean.setUnRead(1);
        bean.setState(3);
        bean.setDate(currentTimeMillis);
        bean.setExtendtype(extendType);
        bean.setContentjsons(contentJsons);
        bean.setTcid(tcid);

        // When the extend type's config is found it supplies the display name as content and an
        // activity and name JSON; otherwise the content is a fixed unknown-type text and the
        // config JSON stays unset.
        ExtendMessageType typeBean = ExtendMessageTypeBeanDao.getInstance().getExtendTypeBeanByExtendString(extendType);
        if (typeBean != null) {
            String name = typeBean.getTypeName();
            JsonBuilder builder = new JsonBuilder();
            String activityname = typeBean.getHandleActivityName();
            builder.put("activity", activityname);
            builder.put("name", name);
            bean.setExtendconfigjsons(builder.toString());
            bean.setContent(name);

        } else {
            bean.setContent("未知类型");
            Log.d("library", "配置未找到");
        }

        bean.setEventId(eventId);
        bean.setEventType(0);
        String packid = null;
        if (messageType == 0) {
            packid = currentTimeMillis + "" + hostUid + PERSON;
        } else if (messageType == 2) {
            bean.setCid(nub);
            packid = currentTimeMillis + "" + hostUid + COMPANY;
        } else if (messageType == 1) {
            bean.setEoid(nub);
            bean.setCid(mCid);
            packid = currentTimeMillis + "" + hostUid + DIVISION;
        }

        bean.setCid(mCid);
        bean.setPacketId(packid);
        MessageDao.getInstance().save(bean);

        InitMessageDatas.forceXxtxMessageRefreshCache(nub, tcid, 2);
        // Called with the event id first and the packet id second, after the row is saved and
        // before any upload or send.
        if (lisenter != null) {
            lisenter.getPacketIdAndEventId(eventId, packid);
        }

        MessageBean messageByPacktId = MessageDao.getInstance().getMessageByPacktId(packid);
        // Extend types listed in mNeedUploadExtendtypes take the upload path instead, with isNew
        // true so the list gets a new item, and the message itself goes out once every file is done.
        if (!needUploadImageOrVideo(messageByPacktId)) {
            SendMessageService.getInstance().sendExtendMessage(messageByPacktId, lisenter);
        } else {
            uploadExtendMessageFile(messageByPacktId, messageByPacktId, true, true);
        }
    }


    /**
     * 发送文件
     * （异步进行）
     *
     * @param holder
     */
    private void sendFile(SendMessageHolder holder) {

        String nubs = holder.phoneNub;
        String localPath = holder.msgContent;
        String filename = holder.filename;
        String fileSize = holder.fileSize;
        int messageType = holder.messageType;
        String name = holder.name;
        String tcid = holder.tcid;
        boolean isChatRob = holder.isWechat;

        // File row with content type 4 and isUpload false; content holds the local path until a
        // finished upload replaces it with the net path.
        long currentTimeMillis = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setType(0);
        bean.setMsgDirection(0);
        bean.setChatType(messageType);
        bean.setContentType(4);
        bean.setContent(localPath);
        bean.setLocalPath(localPath);
        bean.setUsername(hostUid);
        bean.setFileName(filename);
        bean.setFileSize(fileSize);
        bean.setUpload(false);
        bean.setUid(nubs);
        bean.setState(3);
        bean.setDate(currentTimeMillis);
        bean.setName(name);
        bean.setUnRead(1);
        bean.setTcid(tcid);
        bean.setIswechat(isChatRob);

        if (isEventChat) {
            bean.setEventType(1);
            bean.setEventId(eventId);
        }

        String packid = null;
        if (messageType == 0) {
            packid = currentTimeMillis + "" + hostUid + PERSON;
        } else if (messageType == 2) {
            bean.setCid(nubs);
            packid = currentTimeMillis + "" + hostUid + COMPANY;
        } else if (messageType == 1) {
            bean.setEoid(nubs);
            bean.setCid(mCid);
            packid = currentTimeMillis + "" + hostUid + DIVISION;
        }
        bean.setCid(mCid);
        bean.setPacketId(packid);
        MessageDao.getInstance().save(bean);

        InitMessageDatas.forceXxtxMessageRefreshCache(nubs, tcid, 3);
        // uploadFile with isNew true adds the row to the chat list before checking the server.
        MessageBean bean2 = MessageDao.getInstance().getMessageByPacktId(packid);
        uploadFile(bean2, true);
    }

    /**
     * 重新发送文件
     * （异步进行）
     *
     * @param holder
     */
    private void sendAgainFile(SendMessageHolder holder) {
        // An uploaded file, with isUpload true and content already a net path, is only resent;
        // otherwise upload starts again from the local path in content and updates the list item
        // instead of adding one.
        MessageBean bean2 = holder.bean;
        bean2.setDate(System.currentTimeMillis());
        bean2.setState(3);
        MessageDao.getInstance().update(bean2, "state", "date");
        if (bean2.isUpload()) {
            sendFileMessage(bean2);
        } else {
            uploadFile(bean2, false);
        }
    }

    /**
     * 发送文件消息
     * （异步进行）
     *
     * @param bean
     */
    private void sendFileMessage(MessageBean bean) {
        SendMessageService.getInstance().sendMessage(bean);
    }

    /**
     * 文件上传
     *
     * @param bean
     * @param isNew
     */
    private void uploadFile(final MessageBean bean, final boolean isNew) {
        // Shows the row first, then checks by MD5 whether the server already holds the file; a hit
        // sends the message without uploading, and any other outcome uploads through
        // uploadfileServerNotExiest.
        if (refreshLisenter != null && isNew) {
            refreshLisenter.addItem(bean);
        } else if (refreshLisenter != null && !isNew) {
            refreshLisenter.updateItem(bean);
        }

        // bean.getContent() must still be the local path here, since a finished upload replaces it
        // with the net path.
        final File file = new File(bean.getContent());
        JSONObject jsons = new JSONObject();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("to", hostUid.split("@")[0]);
        params.put("cid", InitMessageDatas.getInstance().getCid());
        params.put("md5", FileUtil.getFileMD5(file));
        Msg msg = new Msg("xxtx_reg",
                "secondUploadWebService", "selectSecondUpload");
        msg.getParaList().add(params);
        String code = Base64JsonCodec.encode(msg);
        try {
            jsons.put("json", (Object) code);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        //检测是否存在服务器
        RequestParams params1 = new RequestParams(PostRequest.HOST_POST_IP);
        params1.setBodyContent(jsons.toString());
        Callback.Cancelable cancelable = x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject codeJson = Base64JsonCodec.decode(json);
                    if (!codeJson.isNull("code")) {
                        int code = codeJson.getInt("code");
                        if (code == 1) {
                            JSONArray array = codeJson.getJSONArray("datas");
                            if (array != null && array.length() > 0) {
                                JSONObject json1 = array.getJSONObject(0);
                                String netpath = json1.getString("netpath");
                                long rowId = bean.getId();
                                // A server hit finishes the row: its progress listener is removed
                                // and told 已发送, content becomes the net path, isUpload turns true
                                // and both columns are saved before sending.
                                UIChatFileRefreshLisenter uiChatFileRefreshLisenter = hashMap.remove(rowId);
                                if (uiChatFileRefreshLisenter != null) {
                                    uiChatFileRefreshLisenter.state("已发送", (int) rowId);
                                }
                                bean.setUpload(true);
                                bean.setContent(netpath);
                                if (refreshLisenter != null) {
                                    refreshLisenter.updateItem(bean);
                                }
                                MessageDao.getInstance().update(bean, "content", "isUpload");
                                InitMessageDatas.forceXxtxMessageRefreshCache(bean.getUid(), bean.getTcid(), 3);
                                sendFileMessage(bean);
                            } else {
                                uploadfileServerNotExiest(bean);
                            }

                        } else {
                            uploadfileServerNotExiest(bean);
                        }
                    } else {
                        uploadfileServerNotExiest(bean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    uploadfileServerNotExiest(bean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                uploadfileServerNotExiest(bean);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        // Stored under the row id so cancelUpload can cancel this check; uploadfileServerNotExiest
        // later replaces the entry with the upload request.
        handlerMap.put(bean.getId(), cancelable);
    }

    /**
     * Static map from message row id to the latest request for that row; each new request for a
     * row overwrites the earlier entry.
     */
    private static HashMap<Long, org.xutils.common.Callback.Cancelable> handlerMap = new HashMap<>();

    /**
     * Multipart upload of one attachment with to, cid, MD5 and the file. The whole response body
     * is passed on as the net path, a failure is reported with a null path, and a compressed copy
     * is deleted after either outcome.
     */
    private void uploadExtendMessagefileServerNotExiest(final MessageBean bean, String filepath, int index, uploadExtendMessageLisenter lisenterr, boolean isVideo, boolean isDelete) {
        RequestParams params = new RequestParams(PostRequest.HOST_UPLOAD_IP);
        long rowId = bean.getId();
        final File file = new File(filepath);
        final uploadExtendMessageLisenter lisenter = lisenterr;

        params.setAsJsonContent(true);
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("to", hostUid.split("@")[0]));
        list.add(new KeyValue("cid", InitMessageDatas.getInstance().getCid()));
        list.add(new KeyValue("md5", FileUtil.getFileMD5(file)));
        list.add(new KeyValue("file", file));

        params.setRequestBody(new MultipartBody(list, "UTF-8"));
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (lisenter != null) {
                    lisenter.getResult(true, index, result, isVideo);
                }
                if (isDelete) {
                    if (file != null) {
                        file.delete();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (lisenter != null) {
                    lisenter.getResult(false, index, null, isVideo);
                }
                if (isDelete) {
                    if (file != null) {
                        file.delete();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });

    }

    /**
     * 文件不存在服务器的，将其发送至服务器
     *
     * @param bean
     */
    private void uploadfileServerNotExiest(final MessageBean bean) {
        RequestParams params = new RequestParams(PostRequest.HOST_UPLOAD_IP);
        String localPath = bean.getContent();
        // rowId keys both the progress listener and the cancelable, so UI updates and cancelUpload
        // reach the right row.
        final long rowId = bean.getId();

        final File file = new File(localPath);
        params.setAsJsonContent(true);
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("to", hostUid.split("@")[0]));
        list.add(new KeyValue("cid", InitMessageDatas.getInstance().getCid()));
        list.add(new KeyValue("md5", FileUtil.getFileMD5(file)));
        list.add(new KeyValue("file", file));

        params.setRequestBody(new MultipartBody(list, "UTF-8"));

        // Holds the byte count from the previous progress callback so getNetSpeed can work on the
        // difference.
        final Areadyclass areadyclass = new Areadyclass();
        areadyclass.aready = 0l;
        Callback.Cancelable cancelable = x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UIChatFileRefreshLisenter uiChatFileRefreshLisenter = hashMap.remove(rowId);
                if (uiChatFileRefreshLisenter != null) {
                    uiChatFileRefreshLisenter.state("已发送", (int) rowId);
                }
                bean.setUpload(true);
                // Only the part before the first semicolon of the response is kept as the net
                // path, e.g. a response n;x stores n.
                bean.setContent(result.split(";")[0]);
                if (refreshLisenter != null) {
                    refreshLisenter.updateItem(bean);
                }
                MessageDao.getInstance().update(bean, "content", "isUpload");
                InitMessageDatas.forceXxtxMessageRefreshCache(bean.getUid(), bean.getTcid(), 3);
                sendFileMessage(bean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure resets the row's progress display to 0 and 0K/s, marks it 发送失败 and saves
                // state 2; the listener stays registered for a later retry.
                Toast.makeText(InitMessageDatas.getInstance().getContext(), "文件发送失败", Toast.LENGTH_SHORT).show();

                UIChatFileRefreshLisenter uiChatFileRefreshLisenter = hashMap.get(rowId);
                if (uiChatFileRefreshLisenter != null) {
                    uiChatFileRefreshLisenter.current(0, (int) rowId);
                    uiChatFileRefreshLisenter.net("0K/s", (int) rowId);
                    uiChatFileRefreshLisenter.state("发送失败", (int) rowId);
                }

                bean.setState(2);
                if (refreshLisenter != null) {
                    refreshLisenter.updateItem(bean);
                }
                MessageDao.getInstance().update(bean, "state");
                InitMessageDatas.forceXxtxMessageRefreshCache(bean.getUid(), bean.getTcid(), 3);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                UIChatFileRefreshLisenter lisenter = hashMap.get(rowId);
                // Progress as a whole percent: 512,000 of 1,024,000 bytes is 50.0, cast to 50.
                double percent = current * 100.0 / (double) total;
                int currenta = (int) percent;

                // Speed is the byte difference since the previous callback, e.g. 200,000 then
                // 300,000 gives 100,000 bytes, 97.66 KB, shown as 98K/s.
                String net = getNetSpeed(current, areadyclass.aready);
                areadyclass.aready = current;

                if (lisenter != null) {
                    lisenter.current(currenta, (int) rowId);
                    lisenter.net(net, (int) rowId);
                } else {
                    Log.d("wwwwwwww", "lisenter为空");
                }
            }
        });
        // Replaces the check request stored by uploadFile, so cancelUpload stops the upload
        // itself.
        if (handlerMap.containsKey(rowId)) {
            handlerMap.remove(rowId);
        }
        handlerMap.put(rowId, cancelable);
    }

    /**
     * Posts to the main looper, so the toast is shown on the UI thread whichever thread calls
     * this.
     */
    private void showToast(final String tip) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mutable holder so the anonymous progress callback can update the last byte count.
     */
    class Areadyclass {
        private long aready;
    }

    /**
     * Cancels the latest request stored for that row id; an unknown id does nothing, and the entry
     * stays in the map after cancelling.
     */
    public void cancelUpload(long l) {
        if (handlerMap.containsKey(l)) {
            handlerMap.get(l).cancel();
        }
    }

    /**
     * Runs on mSendHandlerThread's looper and dispatches each queued request to its builder by
     * what code, one at a time.
     */
    class SendHandler extends Handler {

        public SendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every code posted by this class carries a SendMessageHolder in obj.
            SendMessageHolder holder = (SendMessageHolder) msg.obj;
            switch (msg.what) {
                case SEND_MESSAGE:
                    //发送消息
                    SendMessageUtil.this.sendMessage(holder);
                    break;
                case SEND_AGAIN_MESSAGE:
                    //再次发送消息
                    sendAgainMessage(holder);
                    break;
                case SEND_RECALL_MESSAGE:
                    //发送撤回消息
                    sendRecallSmsOrder(holder);
                    break;
                case SEND_AUDIO_MESSAGE:
                    //发送语音
                    sendVoice(holder);
                    break;
                case SEND_AGAIN_AUDIO_MESSAGE:
                    //在次发送语音
                    sendAgainVoice(holder);
                    break;
                case SEND_IMAGE_MESSAGE:
                    //发送图片
                    sendImage(holder);
                    break;
                case SEND_AGAIN_IMAGE_MESSAGE:
                    //在次发送图片
                    sendAgainImage(holder);
                    break;
                case SEND_FILE_MESSAGE:
                    //发送文件
                    sendFile(holder);
                    break;
                case SEND_AGAIN_FILE_MESSAGE:
                    //在次发送文件
                    sendAgainFile(holder);
                    break;
                case SEND_GIF_MESSAGE:
                    //发送动态图片
                    sendGif(holder);
                    break;
                case SEND_AGAIN_GIF_MESSAGE:
                    //在次发送动态图片
                    sendAgainGif(holder);
                    break;
                case SEND_MAP_MESSAGE:
                    //发送地址
                    sendMap(holder);
                    break;
                case SEND_AGAIN_MAP_MESSAGE:
                    //在次发送地址
                    sendAgainMap(holder);
                    break;
                case SEND_INVITE_MESSAGE:
                    sendInviteMessage(holder);
                    break;
                case SEND_APPLY_JOIN_MESSAGE:
                    sendApplyJoinMessage(holder);
                    break;
                case SEND_ADMIN_AGREE_JOIN_MESSAGE:
                    sendAdminAgreeJoinMessage(holder);
                    break;
                case SEND_CREATE_TO_BOSS_MESSAGE:
                    sendCreateWgToBoss(holder);
                    break;
                case SEND_REFILLING_PROFILE_MESSAGE:
                    sendRefillingProfileMessage(holder);
                    break;
                case SEND_PROFILE_ACCESS_MESSAGE:
                    sendProfileAccessMessage(holder);
                    break;
                case SEND_PROFILE_REFUSE_MESSAGE:
                    sendProfileRefuseMessage(holder);
                    break;
                case SEND_FIRST_FILLPROFILE_MESSAGE:
                    sendFirstFillProfileToAdminMessage(holder);
                    break;
                case SEND_REVISE_TOADMIN_MESSAGE:
                    sendAfterReviseProfileToAdminMessage(holder);
                    break;
                case SEND_ADMIN_REVISE_TOUSER_MESSAGE:
                    sendAfterAdminReviseProfileToUserMessage(holder);
                    break;
                case SEND_CREATE_WG_SMS_TOBOSS:
                    sendCreateWGSmsToBoss(holder);
                    break;
                case SEND_EXTEND_MESSAGE:
                    sendExtendMessage(holder);
                    break;
                case SEND_HANDLE_MESSAGE:
                    sendHandleMessage(holder);
                    break;
                case SEND_REVISE_MESSAGE:
                    sendReviseMessage(holder);
                    break;
                case SEND_AGAIN_ISRECALL_MESSAGE:
                    sendAgainIsRecallMessage(holder);
                    break;
                case SEND_BUTTON_NOTIFY_MESSAGE:
                    sendButtonNotifyMessage(holder);
                    break;
                case SEND_MUTI_IMAGE_MESSAGE:
                    sendMutiImage(holder);
                    break;
                case SEND_READ_MESSAGE:
                    sendReadMessage(holder);
                    break;
                case SEND_FORWARD_MESSAGE:
                    sendForwardMessage(holder);
                    break;
                case SEND_NOTIFY_MESSAGE:
                    sendNotifyMessage(holder);
                    break;
                case SEND_INVITE_MEMBER_SUCCESS_MESSAGE:
                    sendInviteMemberSuccessMessage(holder);
                    break;
                case SEND_MUTI_GIF_MESSAGE:
                    sendMutiGifImage(holder);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 消息发送Bean(消息发送传递参数)
     */
    class SendMessageHolder {
        /**
         * One argument bag for every request type; each public method fills only what its builder
         * reads, and some fields are reused under other names, such as name for a map path or a
         * cid and msgContent for a file path or an inviter.
         */
        String msgContent;
        String phoneNub;
        String packetId;
        String filename;
        String fileSize;
        String gifName;
        String gifServerUrl;
        String gifLoacalUrl;
        String name;
        String eoid;
        String cid;
        String tcid;
        String bossid;
        String extendType;
        String contentJsons;
        String inviter;
        String groupname;
        String extend;
        boolean isBurn;
        /**
         * Chat type 0, 1 or 2, selecting the WG, DS or CP packet-id suffix.
         */
        int messageType;
        int contentType;
        int toType;
        int gifKind;
        boolean isAdd;
        long voiceTime;
        boolean isOriginal;
        boolean isWechat;
        boolean isForward = false;
        long rowId;
        /**
         * Existing row for resend, forward and recall-resend requests; builders change it in
         * place.
         */
        MessageBean bean;
        //档案信息
        int refillingcount;
        String sendContent;
        //是否已经存储过该档案信息数据
        boolean saveDate;
        //拓展类型
        MessageType.extendType extendtype;
        Set<String> phones;
        boolean isNotify;
        String recordnumber;
        //标识是否是活动创建的会话消息
        boolean isLanuchEventMessage = false;
        //文件上传监听
        UIChatFileRefreshLisenter lisenter;
        //发送图片
        List<ImageBean> imageBeans;
        int type;
        /**
         * 发送拓展消息成功后，获得发送过的PacketId和LanuchEVentID的lisenter
         */
        sendExtendMessageLisenter messageLisenter;
        /**
         * Listener handed to the service for handle messages; null when the typed overload was
         * used.
         */
        SendJIMResultLisenter sendWGMessageLisenter;
        //拓展处理状态
        int status;
    }

    /**
     * Callbacks for extend messages; the builder passes the generated event id as the first
     * argument of getPacketIdAndEventId and the packet id as the second.
     */
    public interface sendExtendMessageLisenter {
        void getPacketIdAndEventId(String packetId, String packid);

        /**
         * 是否发送成功
         *
         * @param isSuc
         */
        void getSendState(boolean isSuc);
    }

    /**
     * Result for one attachment: index is its position in detailImage, or the image count for the
     * video, and netPath is null when isSuccess is false.
     */
    private interface uploadExtendMessageLisenter {
        void getResult(boolean isSuccess, int index, String netPath, boolean isVideo);
    }

    /**
     * Per-batch counter of successes and skipped entries, changed only through countUpload.
     */
    class UploadBean {
        int aredyUpload;
    }
}
