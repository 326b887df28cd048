/*
 * Sends work-group chat messages from a single background handler thread. Each message is routed
 * first by its bean type and then by its content type to a sender, which builds the work-circle
 * payload and passes it to MessageSender. Image, voice and gif messages whose path is not a remote
 * address are uploaded first. Non-wechat beans first try an MD5 lookup to reuse a file the server
 * already holds, and fall back to a multipart upload. After upload the returned address replaces
 * the bean's content and is saved through MessageDao before the send. The singleton, the sender
 * address hostUid (recomputed on every getInstance call) and the map of in-flight HTTP requests
 * are shared by all these steps.
 */
package com.ralrimex.workgroup.baselibrary.message.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.message.lisenter.UIChatFileRefreshLisenter;
import com.ralrimex.workgroup.baselibrary.user.Msg;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.baselibrary.util.BitmapCompressor;
import com.ralrimex.workgroup.baselibrary.util.FileUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.im.constant.ImAccountConfig;
import com.ralrimex.workgroup.im.lisenter.SendJIMResultLisenter;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.im.utils.MessageSender;

import debug.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class XmppSendUtil {


    /**
     * Path used in place of "/PubServer/upload" in the upload host when the bean is a wechat
     * message, in uploadWGFileServerNotExiest.
     */
    private static final String WECHAT_UPLOAD_PATH = "/UploadServer/upload";

    private static long XmppTimeOut = 60 * 1000;//超时时间60秒

    /**
     * Handler message codes. sendWorkGroupMessage maps the bean type onto them, and
     * SendHandler.handleMessage picks the sender from them.
     */
    private static final int SEND_WG_NORMAL_MESSAGE = 1028;
    private static final int SEND_WG_INVITE_MESSAGE = 1029;
    private static final int SEND_WG_INVITE_RESULT_MESSAGE = 1030;
    private static final int SEND_WG_HANDLE_MESSAGE = 1034;
    private static final int SEND_WG_REVISE_MESSAGE = 1035;
    private static final int SEND_WG_RECALL_MESSAGE = 1036;

    private Context mContext;

    private BroadcastReceiver receiver;
    private static XmppSendUtil instance;
    private HandlerThread mSendHandlerThread;
    private SendHandler mSendHandler;
    private static HashMap<Long, UIChatFileRefreshLisenter> hashMap = new HashMap<Long, UIChatFileRefreshLisenter>();
    /**
     * In-flight xUtils requests keyed by the message id cast to int. The lookup and the upload for
     * one message store under the same key, so the later request replaces the earlier one and
     * cancelUpload reaches whichever step is current.
     */
    private static HashMap<Integer, Callback.Cancelable> handlerMap = new HashMap<>();
    //自己的账号
    private static String hostUid;

    /**
     * Recomputes hostUid on every call: the application uid if set, otherwise the stored account
     * username, each followed by the chat server domain and the default account suffix. The
     * instance is created once, with the application context, so it does not hold a shorter-lived
     * context.
     */
    public static XmppSendUtil getInstance(Context context) {
        // For example, uid "1001" gives "1001@" followed by the suffixes. The part before "@" is
        // later sent as the "to" field of both upload requests.
        hostUid = BaseApplication.getInstance().getUid() + "@chatserver.example" + ImAccountConfig.defaultAccount;
        if (BaseApplication.getInstance().getUid() == null) {
            hostUid = PreferenceStore.getString2("account_username") + "@chatserver.example" + ImAccountConfig.defaultAccount;
        }
        if (instance == null) {
            instance = new XmppSendUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts the send thread here, so a handler exists before the first sendWorkGroupMessage call.
     */
    private XmppSendUtil(Context context) {
        mContext = context;
        ensureLoaderThreadStart();
    }

    /**
     * Cancels only the request last stored for this id. An unknown id does nothing.
     */
    public static void cancelUpload(int id)
    {
        if(handlerMap.containsKey(id))
        {
            handlerMap.get(id).cancel();
        }
    }

    //退出发送线程
    public void quitSendThread() {
        // Quitting the thread drops any messages still queued. Both references are cleared so that
        // the next ensureLoaderThreadStart builds a fresh thread and handler.
        if (mSendHandlerThread != null) {
            mSendHandlerThread.quit();
            mSendHandlerThread = null;
        }
        if (mSendHandler != null) {
            mSendHandler = null;
        }
    }

    class Areadyclass {
        private long aready;
    }

    private long aredy;

    /**
     * Runs on mSendHandlerThread's looper, so compression, MD5 hashing and request setup stay off
     * the main thread. msg.obj is the SendMessageHolder built by sendWorkGroupMessage.
     */
    class SendHandler extends Handler {

        public SendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            SendMessageHolder holder = (SendMessageHolder) msg.obj;
            switch (msg.what) {
                case SEND_WG_NORMAL_MESSAGE:
                    sendWGNormalMessage(holder);
                    break;
                case SEND_WG_HANDLE_MESSAGE:
                    sendWGHandleMessage(holder);
                    break;
                case SEND_WG_REVISE_MESSAGE:
                    sendWGReviseMessage(holder);
                    break;
                case SEND_WG_RECALL_MESSAGE:
                    sendWGRecallMessage(holder);
                    break;
            }
        }
    }

    /**
     * @Description 发送处理信息
     */
    private void sendWGHandleMessage(SendMessageHolder holder) {
        MessageBean bean = holder.bean;
        SendJIMResultLisenter sendWGMessageLisenter = holder.sendWGMessageLisenter;
        // The recipient address is the target uid followed by the same domain and account suffix
        // used for hostUid.
        String realToUid = bean.uid + "@chatserver.example" + ImAccountConfig.defaultAccount;
        // getWorkCirlceString reads the bean, so the type must be set before the payload is built.
        bean.setType(3);
        MessageSender.getInstance().sendMessage(bean.uid, WorkCirlceMsgUtils.getInstance().getWorkCirlceString(bean, hostUid, realToUid), bean.getPacketId(), sendWGMessageLisenter);

    }

    /**
     * @Description 发送修改信息
     */
    private void sendWGReviseMessage(SendMessageHolder holder) {
        MessageBean bean = holder.bean;
        SendJIMResultLisenter sendWGMessageLisenter = holder.sendWGMessageLisenter;
        String realToUid = bean.uid + "@chatserver.example" + ImAccountConfig.defaultAccount;
        // Type 4 marks the payload as a revision before it is serialized.
        bean.setType(4);
        MessageSender.getInstance().sendMessage(bean.uid, WorkCirlceMsgUtils.getInstance().getWorkCirlceString(bean, hostUid, realToUid), bean.getPacketId(), sendWGMessageLisenter);
    }

    /**
     * @Description 发送动态图消息
     */
    private void sendWGGifMessage(MessageBean bean, SendJIMResultLisenter sendWGMessageLisenter) {
        // Uses the content when it is a remote address; otherwise falls back to the local path.
        // "http" also matches "https" addresses.
        String path = bean.content;
        if (TextUtils.isEmpty(path) || !path.startsWith("http")) {
            path = bean.localPath;
        }

        String realToUid = bean.uid + "@chatserver.example" + ImAccountConfig.defaultAccount;
        // Fallback for an empty sender address, using the same stored account username as
        // getInstance.
        if(StringUtil.isEmpty(hostUid))
        {
            hostUid = PreferenceStore.getString2("account_username") + "@chatserver.example" + ImAccountConfig.defaultAccount;
        }
        // A remote address is sent as is. A local path is uploaded first, and the send happens in
        // the upload callback.
        if (path.startsWith("http")) {
            MessageSender.getInstance().sendMessage(bean.uid, WorkCirlceMsgUtils.getInstance().getWorkCirlceString(bean, hostUid, realToUid), bean.getPacketId(), sendWGMessageLisenter);
        } else {
            uploadWGFileBeforeSend(bean, path, sendWGMessageLisenter, realToUid);
        }

    }

    /**
     * @Description 发送普通信息
     */
    private void sendWGNormalMessage(SendMessageHolder holder) {
        // Picks the sender by content type. Type 1 goes to the image path, 2 to voice, 5 to gif
        // and 15 to the read sender. Types 0, 3, 4, 10, 11 and any other value go to the text
        // path, which refuses empty content.
        Log.d("wg", "sendWGNormalMessage: ");
        MessageBean bean = holder.bean;
        SendJIMResultLisenter sendWGMessageLisenter = holder.sendWGMessageLisenter;
        if (bean == null) {
            return;
        }
        switch (bean.getContentType()) {
            case 0:
                sendWGMessage(bean, sendWGMessageLisenter);
                break;
            case 1:
                sendWGImageMessage(bean, sendWGMessageLisenter);
                break;
            case 2:
                sendWGVoiceMessage(bean, sendWGMessageLisenter);
                break;
            case 3:
                sendWGMessage(bean, sendWGMessageLisenter);
                break;
            case 4:
                sendWGMessage(bean, sendWGMessageLisenter);
                break;
            case 5:
                sendWGGifMessage(bean, sendWGMessageLisenter);
                break;
            case 10:
                sendWGMessage(bean, sendWGMessageLisenter);
                break;
            case 11:
                sendWGMessage(bean, sendWGMessageLisenter);
                break;
            case 15:
                SendWGReadMessage(bean, sendWGMessageLisenter);
                break;
            default:
                sendWGMessage(bean, sendWGMessageLisenter);
        }
    }

    /**
     * Unlike sendWGMessage, this does no empty-content check and sends the payload built from the
     * bean directly.
     */
    protected void SendWGReadMessage(MessageBean bean, SendJIMResultLisenter sendWGMessageLisenter) {
        String realToUid = bean.getUid() + "@chatserver.example" + ImAccountConfig.defaultAccount;

        Message message = new Message();
        MessageSender.getInstance().sendMessage(bean.uid, WorkCirlceMsgUtils.getInstance().getWorkCirlceString(bean, hostUid, realToUid), bean.getPacketId(), sendWGMessageLisenter);
    }

    private void sendWGVoiceMessage(MessageBean bean, SendJIMResultLisenter sendWGMessageLisenter) {
        // Only the content is checked here, with no local-path fallback. Anything not starting
        // with "http" is treated as a local file and uploaded.
        String path = bean.content;
        String realToUid = bean.uid + "@chatserver.example" + ImAccountConfig.defaultAccount;
        if (path.startsWith("http")) {
            MessageSender.getInstance().sendMessage(bean.uid, WorkCirlceMsgUtils.getInstance().getWorkCirlceString(bean, hostUid, realToUid), bean.getPacketId(), sendWGMessageLisenter);
        } else {
            uploadWGFileBeforeSend(bean, path, sendWGMessageLisenter, realToUid);
        }
    }

    /**
     * @Description 发送普通图片（JIM）
     */
    private void sendWGImageMessage(MessageBean bean, final SendJIMResultLisenter sendWGFileResultLisenter) {

        String path = bean.content;

        //备份
        if (path == null || (!path.startsWith("http") && !new File(path).exists())) {
            path = bean.localPath;
        }

        String realToUid = bean.uid + "@chatserver.example" + ImAccountConfig.defaultAccount;
        if(StringUtil.isEmpty(hostUid))
        {
            hostUid = PreferenceStore.getString2("account_username") + "@chatserver.example" + ImAccountConfig.defaultAccount;
        }
        if (path.startsWith("http")) {
            MessageSender.getInstance().sendMessage(bean.uid, WorkCirlceMsgUtils.getInstance().getWorkCirlceString(bean, hostUid, realToUid), bean.getPacketId(), sendWGFileResultLisenter);
        } else {
            // Images flagged original are re-encoded to JPEG. If the compressed file does not
            // exist, the unmodified path is uploaded instead.
            if (bean.isOriginal()) {
                String path_compressor = BitmapCompressor.compressBitmapToJpg(path);
                if (new File(path_compressor).exists()) {
                    uploadWGFileBeforeSend(bean, path_compressor, sendWGFileResultLisenter, realToUid);
                } else {
                    uploadWGFileBeforeSend(bean, path, sendWGFileResultLisenter, realToUid);
                }
            } else {
                // Integer kilobytes: 250,000 bytes gives 244, which is over 100, so the image is
                // compressed with a target of 100. 103,423 bytes gives exactly 100, which is not
                // over 100, so that file is uploaded unchanged.
                if (new File(path).length() / 1024 > 100) {
                    String path_compressor = BitmapCompressor.compressBitmap(path, 100);
                    if (new File(path_compressor).exists()) {
                        uploadWGFileBeforeSend(bean, path_compressor, sendWGFileResultLisenter, realToUid);
                    } else {
                        uploadWGFileBeforeSend(bean, path, sendWGFileResultLisenter, realToUid);
                    }
                } else {
                    uploadWGFileBeforeSend(bean, path, sendWGFileResultLisenter, realToUid);
                }
            }
        }
    }

    /**
     * Runs on the caller's thread rather than the send queue, and sends the bean's content as is,
     * with no upload step.
     */
    public void sendWGForwardMessage(MessageBean bean, SendJIMResultLisenter sendWGMessageLisenter) {

        String realToUid = bean.uid + "@chatserver.example" + ImAccountConfig.defaultAccount;
        if(StringUtil.isEmpty(hostUid)) {
            hostUid = PreferenceStore.getString2("account_username") + "@chatserver.example" + ImAccountConfig.defaultAccount;
        }
        MessageSender.getInstance().sendMessage(bean.uid, WorkCirlceMsgUtils.getInstance().getWorkCirlceString(bean, hostUid, realToUid), bean.getPacketId(), sendWGMessageLisenter);

    }

    /**
     * @Description 发送大文件（JIM）
     */
    private void uploadWGFileBeforeSend(final MessageBean messageBean, final String filepath, final SendJIMResultLisenter sendWGMessageLisenter, final String to) {
        // Wechat beans skip the MD5 lookup and go straight to the multipart upload against the
        // wechat host.
        if (messageBean.iswechat()) {
            uploadWGFileServerNotExiest(messageBean, filepath, sendWGMessageLisenter);
        } else {
            JSONObject object = new JSONObject();
            HashMap<String, Object> jsonMap = new HashMap<String, Object>();
            jsonMap.put("to", hostUid.split("@")[0]);
            jsonMap.put("cid", InitMessageDatas.getInstance().getCid());
            // The lookup hashes the file at the bean's content, which is not filepath when a
            // compressed copy is being uploaded.
            jsonMap.put("md5", FileUtil.getFileMD5(new File(messageBean.getContent())));
            // The service call is wrapped in a Msg, encoded by Base64JsonCodec, and posted to
            // HOST_POST_IP as the "json" field of a JSON body.
            Msg msg = new Msg("xxtx_reg", "secondUploadWebService", "selectSecondUpload");
            msg.getParaList().add(jsonMap);
            String json = Base64JsonCodec.encode(msg);
            try {
                object.put("json", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams requestParams = new RequestParams(PostRequest.HOST_POST_IP);
            String reslut = object.toString();
            requestParams.setBodyContent(reslut);
            // Stores the Cancelable so cancelUpload can stop the lookup. The multipart upload
            // later replaces this entry under the same key.
            handlerMap.put((int) messageBean.getId(), x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        // The reply is decoded by the same codec. Code 1 with a non-empty "datas"
                        // array means the server already holds the file, and the first entry's
                        // netpath is reused.
                        JSONObject jsonObject = Base64JsonCodec.decode(new JSONObject(s));
                        if (!jsonObject.isNull("code")) {
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                    String s1 = jsonObject1.getString("netpath");
                                    // For images, a compressed temporary copy differs from the
                                    // content path and is deleted once it is no longer needed.
                                    if (messageBean.getContentType() == 1 && !messageBean.getContent().equals(filepath)) {
                                        File file = new File(filepath);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                    //多个地址以分号分隔时只取第一个
                                    if (s1.contains(";")) {
                                        String[] data = s1.split(";");
                                        s1 = data[0];
                                    }
                                    // Content is replaced and saved before the send, so the stored
                                    // record points at the remote address. A later resend of this
                                    // bean then takes the "http" branch and skips upload.
                                    messageBean.setContent(s1);
                                    MessageDao.getInstance().update(messageBean, "content");

                                    String realToUid = messageBean.uid + "@chatserver.example" + ImAccountConfig.defaultAccount;
                                    MessageSender.getInstance().sendMessage(messageBean.uid, WorkCirlceMsgUtils.getInstance().getWorkCirlceString(messageBean, hostUid, realToUid), messageBean.getPacketId(), sendWGMessageLisenter);
                                }
                                else {
                                    // An empty "datas", a code other than 1, a missing code or a
                                    // parse failure all lead to a full upload of the file.
                                    uploadWGFileServerNotExiest(messageBean, filepath, sendWGMessageLisenter);
                                }
                            } else {
                                uploadWGFileServerNotExiest(messageBean, filepath, sendWGMessageLisenter);
                            }
                        } else {
                            uploadWGFileServerNotExiest(messageBean, filepath, sendWGMessageLisenter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        uploadWGFileServerNotExiest(messageBean, filepath, sendWGMessageLisenter);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // A network error in the lookup also falls back to upload. Only the upload
                    // step reports failure to the listener.
                    uploadWGFileServerNotExiest(messageBean, filepath, sendWGMessageLisenter);
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            }));
        }
    }

    private void uploadWGFileServerNotExiest(final MessageBean messageBean, final String filepath, final SendJIMResultLisenter sendWGMessageLisenter) {
        // The default host is HOST_UPLOAD_IP. Wechat beans take the HttpPostManager upload host
        // with its upload path swapped for WECHAT_UPLOAD_PATH.
        String server = PostRequest.HOST_UPLOAD_IP;
        if (messageBean.iswechat()) {
            server = com.http.logic.HttpPostManager.HOST_UPLOAD.replace("/PubServer/upload", WECHAT_UPLOAD_PATH);
        }

        RequestParams params = new RequestParams(server);

        File file = new File(filepath);
        params.setAsJsonContent(true);
        // Multipart fields: the sender account name, the cid, the MD5 of the file actually being
        // uploaded, and the file itself.
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("to", hostUid.split("@")[0]));
        list.add(new KeyValue("cid", InitMessageDatas.getInstance().getCid()));
        list.add(new KeyValue("md5",   FileUtil.getFileMD5(file)));
        list.add(new KeyValue("file",file));

        params.setRequestBody(new MultipartBody(list, "UTF-8"));
        // Replaces any lookup request stored under this id, so cancelUpload now stops the upload.
        handlerMap.put((int) messageBean.getId(), x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The reply body itself is taken as the remote address, unlike the JSON reply of
                // the lookup.
                if (messageBean.getContentType() == 1 && !messageBean.getContent().equals(filepath)) {
                    File file = new File(filepath);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                //多个地址以分号分隔时只取第一个
                if (s.contains(";")) {
                    String[] data = s.split(";");
                    s = data[0];
                }
                // As in the lookup path, the address is saved to the bean and the database before
                // the payload is built and sent.
                messageBean.setContent(s);
                MessageDao.getInstance().update(messageBean, "content");
                String realToUid = messageBean.uid + "@chatserver.example" + ImAccountConfig.defaultAccount;
                MessageSender.getInstance().sendMessage(messageBean.uid, WorkCirlceMsgUtils.getInstance().getWorkCirlceString(messageBean, hostUid, realToUid), messageBean.getPacketId(), sendWGMessageLisenter);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                //上传失败
                if (sendWGMessageLisenter != null) {
                    // Upload failure reports false with 0L. Success is reported later, from
                    // MessageSender.
                    sendWGMessageLisenter.getResult(false, 0L);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        }));
    }

    /**
     * @Description 发送文本信息（JIM）
     */
    private void sendWGMessage(MessageBean bean, SendJIMResultLisenter sendWGMessageLisenter) {
        // Empty content shows a hint toast instead of sending, and the listener is not called.
        Log.d("wg", "sendWGMessage: ");
        String content = bean.content;
        String realToUid = bean.uid;
        if (TextUtils.isEmpty(content)) {
            showToast(ResourceUtil.getStringById(R.string.people_sms_please_input_hint));
        } else {
            realToUid = realToUid + "@chatserver.example" + ImAccountConfig.defaultAccount;
            MessageSender.getInstance().sendMessage(bean.uid, WorkCirlceMsgUtils.getInstance().getWorkCirlceString(bean, hostUid, realToUid), bean.getPacketId(), sendWGMessageLisenter);
        }

    }

    /**
     * @Description 发送撤回信息
     */
    private void sendWGRecallMessage(SendMessageHolder holder) {
        MessageBean bean = holder.bean;
        SendJIMResultLisenter sendWGMessageLisenter = holder.sendWGMessageLisenter;
        String content = bean.content;
        String realToUid = bean.uid;
        if (TextUtils.isEmpty(content)) {
            // A recall with empty content is refused the same way as an empty text message.
            showToast(ResourceUtil.getStringById(R.string.people_sms_please_input_hint));
        } else {
            realToUid = realToUid + "@chatserver.example" + ImAccountConfig.defaultAccount;
            // Type 5 marks the payload as a recall before it is built.
            bean.setType(5);
            MessageSender.getInstance().sendMessage(bean.uid, WorkCirlceMsgUtils.getInstance().getWorkCirlceString(bean, hostUid, realToUid), bean.getPacketId(), sendWGMessageLisenter);
        }
    }

    /**
     * Callers run on the send thread, so the toast is posted to the main looper.
     */
    public void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Safe to call repeatedly: each piece is created only when missing. getLooper waits until the
     * new thread's looper is ready, so the handler is never built without one.
     */
    public void ensureLoaderThreadStart() {
        if (mSendHandlerThread == null) {
            mSendHandlerThread = new HandlerThread("mSendHandlerThread");
            mSendHandlerThread.start();
        }
        if (mSendHandler == null) {
            mSendHandler = new SendHandler(mSendHandlerThread.getLooper());
        }
    }

    /**
     * Carries the bean and its listener through msg.obj to SendHandler.
     */
    class SendMessageHolder {
        MessageBean bean;
        SendJIMResultLisenter sendWGMessageLisenter;
    }

    /**
     * @param bean                    消息实体
     * @param sendWGMessageLisenter @Description 普通工作群发送
     */
    public void sendWorkGroupMessage(MessageBean bean, SendJIMResultLisenter sendWGMessageLisenter) {
        // The holder is filled before the null check. A null bean returns without queuing
        // anything.
        SendMessageHolder holder = new SendMessageHolder();
        holder.bean = bean;
        holder.sendWGMessageLisenter = sendWGMessageLisenter;
        ensureLoaderThreadStart();
        android.os.Message message = android.os.Message.obtain();
        if (bean == null) {
            return;
        }
        // Types 1 to 5 map to their own codes; 0, 6 and any other value map to the normal send.
        // For example, a bean of type 5 becomes SEND_WG_RECALL_MESSAGE and reaches
        // sendWGRecallMessage.
        switch (bean.getType()) {
            case 0:
                message.what = SEND_WG_NORMAL_MESSAGE;
                break;
            case 1:
                message.what = SEND_WG_INVITE_MESSAGE;
                break;
            case 2:
                message.what = SEND_WG_INVITE_RESULT_MESSAGE;
                break;
            case 3:
                message.what = SEND_WG_HANDLE_MESSAGE;
                break;
            case 4:
                message.what = SEND_WG_REVISE_MESSAGE;
                break;
            case 5:
                message.what = SEND_WG_RECALL_MESSAGE;
                break;
            case 6:
                message.what = SEND_WG_NORMAL_MESSAGE;
                break;
            default:
                message.what = SEND_WG_NORMAL_MESSAGE;
        }
        message.obj = holder;
        // Queues the message and returns at once. The outcome reaches the listener later, from
        // MessageSender or from the upload error callback.
        mSendHandler.sendMessage(message);
    }
}
