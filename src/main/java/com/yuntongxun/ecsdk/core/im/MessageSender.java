/*
 * Static helpers that turn SDK-level send, upload and download requests into IMNativeInterface
 * calls and turn each returned request string into a SendResult through SendResult.parse.
 * Text-like sends choose a native type code, either an enum ordinal or a fixed number, and attach
 * an option JSON that may carry the group id under "apsalert". File uploads all go through the
 * private uploadFile. It reads credentials and the link id from SetupInfo and, for video, reads
 * resolution and rotation through MediaMetadataRetriever. The public build*Opt methods produce
 * per-body extension JSON and return "" when JSON building fails. The class holds no mutable
 * state; message ids and uploads read SetupInfo at call time.
 */
package com.yuntongxun.ecsdk.core.im;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.SendResult;
import com.yuntongxun.ecsdk.core.base.SdkVersion;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.log.LogUtil;
import com.yuntongxun.ecsdk.core.setup.SetupInfo;
import com.yuntongxun.ecsdk.core.util.HashUtil;
import com.yuntongxun.ecsdk.core.util.Util;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;

import java.io.File;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSender {

    private static final String TAG = LogUtil.tagFor(MessageSender.class);

    /**
     * Hands input, size and encodeResult to native AMR-NB encoding with a fixed trailing 0 and
     * returns the length it reports. The logged outLen is the capacity of encodeResult, not the
     * number of bytes written.
     */
    public static int encodeAmrNB(byte[] input, int size, byte[] encodeResult) {
        int relLen = IMNativeInterface.AmrNBEncode(input, size, encodeResult, 0);
        LogUtil.info(TAG, "[AmrNBEncode] inputLen: " + size
                + " , outLen:" + (encodeResult != null ? encodeResult.length : 0)
                + " , relLen:" + relLen);
        return relLen;
    }

    /**
     * The native type code is msgType's enum ordinal, and to is passed before content in the
     * argument list.
     */
    public static SendResult sendTextMessage(String to, String content, ECMessage.Type msgType, String taskId, boolean onlyInactiveDevice, String groupId) {
        SendResult result = null;
        String requstid = IMNativeInterface.sendMessage(msgType.ordinal(), to, content, taskId, onlyInactiveDevice, groupId);
        LogUtil.debug(TAG, "[sendTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s",
                msgType.name(), to, content, taskId);
        result = SendResult.parse(requstid);
        return result;
    }

    public static SendResult downloadFile(String taskId, String fileUrl, String savePath,
            int reserved) {
        // The fourth native argument is fixed at 0; only reserved comes from the caller.
        String requstid = IMNativeInterface.downloadFile(taskId, fileUrl, savePath, 0, reserved);
        LogUtil.debug(TAG, "[downFileRequest] " + requstid + " , pathName:" + savePath);
        return SendResult.parse(requstid);
    }

    public static SendResult uploadFileMessage(String pathName, String to, String taskId,
            int type, int reserved) {
        // Uploads with an empty url, empty group id and display name, and no inactive-device
        // restriction; reserved is forwarded as given, and uploadFile subtracts one before the
        // native call.
        String requstid = uploadFile("", pathName, to, taskId, type, reserved, false, "", "");
        LogUtil.debug(TAG, "[upLoadMsgFile] " + requstid + " , pathName:" + pathName);
        return SendResult.parse(requstid);
    }

    public static SendResult uploadFileWithOptions(String pathName, String to, String taskId,
            int type, boolean onlyInactiveDevice, String groupId, String displayName) {
        // Null path, recipient or task id become empty strings before upload; reserved is fixed to
        // Flags.TWO, so the native call receives 1 after the decrement in uploadFile.
        String requstid = uploadFile(Util.nullToEmpty(""), Util.nullToEmpty(pathName),
                Util.nullToEmpty(to), Util.nullToEmpty(taskId), type, Flags.TWO, onlyInactiveDevice, groupId, displayName);
        LogUtil.debug(TAG, "[upLoadMsgFile] " + requstid + " , pathName:" + pathName);
        return SendResult.parse(requstid);
    }

    public static SendResult sendTxtMessage(String content, String to, String requestId,
            boolean onlyInactiveDevice, String groupId) {
        // Plain text goes through sendTextMessageWithOpts, which wraps groupId in option JSON
        // rather than passing it raw.
        return sendTextMessageWithOpts(content, to, ECMessage.Type.TXT, requestId, onlyInactiveDevice, groupId);
    }

    public static SendResult sendAtTextMessage(String content, String to, String requestId,
            boolean onlyInactiveDevice, String[] atNums, String groupId) {
        // Uses the fixed native type code 11 rather than an enum ordinal; the option argument is
        // the JSON from buildAtParams, carrying both the @-list and any group id.
        String requstId = IMNativeInterface.sendMessage(11, content,
                to, requestId, onlyInactiveDevice, buildAtParams(atNums, groupId));
        LogUtil.debug(TAG, "[sendAtTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s "
                , ECMessage.Type.TXT.name(), content, to, requestId);
        return SendResult.parse(requstId);

    }

    public static SendResult sendCmdMessage(String content, String to, String requestId,
            boolean onlyInactiveDevice, String groupId) {
        // Native type 26 with groupId passed through unchanged, whereas text sends wrap it in
        // JSON.
        String requstId = IMNativeInterface.sendMessage(26, content, to, requestId,
                onlyInactiveDevice, groupId);
        LogUtil.debug(TAG, "[sendCmdMessage] msgType: %s , to: %s ,message: %s ,userdata: %s "
                , ECMessage.Type.CMD.name(), content, to, requestId);
        return SendResult.parse(requstId);
    }

    public static SendResult sendUserStateMessage(String content, String to, String requestId,
            boolean onlyInactiveDevice, String groupId) {
        // Same call shape as sendCmdMessage, but with native type code 12.
        String requstId = IMNativeInterface.sendMessage(12, content, to, requestId,
                onlyInactiveDevice, groupId);
        LogUtil.debug(TAG, "[sendUserStateMessage] msgType: %s , to: %s ,message: %s ,userdata: %s "
                , ECMessage.Type.STATE.name(), content, to, requestId);
        return SendResult.parse(requstId);
    }

    public static SendResult setIsAnonymity(String groupId, boolean isAnonymity) {
        // For groupId "g1" and isAnonymity true the content is {"groupid":"g1","anonymity":1}; a
        // JSONException is only logged, and the send still goes ahead with whatever was put.
        JSONObject param = new JSONObject();
        try {
            param.put("groupid", groupId);
            param.put("anonymity", isAnonymity ? 1 : 0);
        } catch (JSONException e) {
            LogUtil.error(TAG, e, "get JSONException on setIsAnonymity");
        }
        String content = param.toString();
        // Type 22 with positional arguments groupId, the fixed string "Com", then the JSON
        // content, with no inactive-device restriction and empty options.
        String msgId = IMNativeInterface.sendMessage(22,
                groupId, "Com", content, false, "");
        LogUtil.debug(TAG, "[setControllerCommand] msgType: 22 ,message: %s", content);
        return SendResult.parse(msgId);
    }

    /**
     * The option string is {} when ImUtils.hasValue rejects groupId, otherwise
     * {"apsalert":groupId}; a failing put is ignored, which leaves {}.
     */
    private static SendResult sendTextMessageWithOpts(String content, String to, ECMessage.Type
            messageType, String requestId, boolean onlyInactiveDevice, String groupId) {
        String requstId = null;
        JSONObject param = new JSONObject();
        if (ImUtils.hasValue(groupId)) {
            try {
                param.put("apsalert", groupId);
            } catch (JSONException e) {

            }
        }

        requstId = IMNativeInterface.sendMessage(messageType.ordinal(), content, to, requestId,
                onlyInactiveDevice, param.toString());
        LogUtil.debug(TAG, "[sendTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s"
                , messageType.name(), content, to, requestId);
        return SendResult.parse(requstId);
    }

    /**
     * Returns "width*height", e.g. "1280*720", only for video messages on SDK level 14 or above
     * when both metadata values are non-empty. Other types, older levels, missing values or any
     * exception while reading yield "". The finally block releases the retriever on every path out
     * of the inner try.
     */
    private static String getVideoPixels(int messageType, String filePath) {
        if (SdkVersion.atLeast(14) && messageType == ECMessage.Type.VIDEO.ordinal()) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(filePath);
                    String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    LogUtil.debug(TAG, "getPixels[ width : %s ,height : %s]", width, height);
                    if (!Util.isEmpty(width) && !Util.isEmpty(height)) {
                        return width + "*" + height;
                    }
                } finally {
                    releaseRetriever(retriever);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, e, " getPixels");
            }
        }
        return "";
    }

    /**
     * For video on SDK level 10 or above, returns the rotation metadata parsed by Util.parseInt
     * with fallback 0. Other types, older levels and exceptions give 0.
     */
    private static int getVideoRotate(int messageType, String filePath) {
        if (SdkVersion.atLeast(10) && messageType == ECMessage.Type.VIDEO.ordinal()) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(filePath);
                    String rotate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    LogUtil.debug(TAG, "[getRotate] rotation :" + rotate);
                    return Util.parseInt(rotate, 0);
                } finally {
                    releaseRetriever(retriever);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, e, " getRotate");
            }
        }
        return 0;
    }

    /**
     * Release failures are logged and swallowed, so cleanup in a finally block does not replace
     * the result or the original exception.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            LogUtil.error(TAG, e, " releaseRetriever");
        }
    }

    /**
     * Each call makes a fresh random UUID and reads the company id, password and link id from
     * SetupInfo. For a video, the resolution and rotation are read by separate helpers, each
     * opening its own retriever on the same file.
     */
    private static String uploadFile(String url, String pathName, String to, String taskId,
            int type, int reserved, boolean onlyInactiveDevice, String groupId, String displayName) {
        String uuid = UUID.randomUUID().toString();
        String companyId = SetupInfo.getCompanyId();
        String companyPwd = SetupInfo.getCompanyPwd();
        String linkId = SetupInfo.getLinkId();
        String pixels = Util.nullToEmpty(getVideoPixels(type, pathName));

        // 密码不写入日志
        LogUtil.debug(TAG, "url %s , uuid %s ,companyId %s ,companyPwd %s ,fileName %s ,to %s ," +
                        " reserved %s , type %d linkId %s ,displayName %s",
                url, uuid, companyId, "***", pathName, to, taskId, type, linkId, Util.nullToEmpty(displayName));
        // The native call receives reserved - 1 after a fixed 0, so Flags.TWO from
        // uploadFileWithOptions arrives as 1. Rotation is computed only at this point.
        return IMNativeInterface.uploadFile(url, uuid, companyId, companyPwd, pathName,
                to, taskId, type, 0, reserved - 1, linkId, pixels,
                getVideoRotate(type, pathName), onlyInactiveDevice, groupId, displayName);
    }


    /**
     * For atNums {"1001","1002"} and groupId "g1" the result holds "at":["1001","1002"] in array
     * order plus "apsalert":"g1". The apsalert entry is left out when ImUtils.hasValue rejects
     * groupId, and a JSONException leaves the result as "".
     */
    private static String buildAtParams(String[] atNums, String groupId) {
        String result = "";
        try {
            JSONArray atJsonArray = new JSONArray();
            for (String num : atNums) {
                atJsonArray.put(num);
            }
            JSONObject atJsonObject = new JSONObject();
            atJsonObject.put("at", atJsonArray);

            if (ImUtils.hasValue(groupId)) {
                atJsonObject.put("apsalert", groupId);
            }

            result = atJsonObject.toString();
            LogUtil.debug(TAG, "buildAtParams result " + result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 构建文件消息的扩展参数
     */
    public static String buildFileOpt(ECFileMessageBody body, String groupId) {
        // A null body or null local path returns "" before any file access.
        if (body == null || body.getLocalUrl() == null) {
            return "";
        }

        JSONObject extJsonObject = new JSONObject();
        try {
            // originFileLen stays 0 for an empty path or a file that does not exist, so such a
            // body still yields {"originFileLen":0} plus any apsalert.
            long originFileLen = 0;
            String localUrl = body.getLocalUrl();
            if (!TextUtils.isEmpty(localUrl)) {
                File srcFile = new File(localUrl);
                if (srcFile.exists()) {
                    originFileLen = srcFile.length();
                }
            }

            extJsonObject.put("originFileLen", originFileLen);

            if (ImUtils.hasValue(groupId)) {
                extJsonObject.put("apsalert", groupId);
            }
            return extJsonObject.toString();
        } catch (JSONException e) {
            LogUtil.error(TAG, e, "get JSONException on build buildFileOpt for ECFileMessageBody");
        }
        return "";
    }

    /**
     * 构建图片消息的扩展参数
     */
    public static String buildImageOpt(ECImageMessageBody body, String groupId) {

        JSONObject extJsonObject = new JSONObject();
        String sizeH = "";
        String sizeW = "";
        boolean hPicture = false;

        // With a null body both sizes stay empty strings and isHD is "0", giving sizeH "", sizeW
        // "" and isHD "0".
        if (body != null) {
            hPicture = body.isHPicture();
            BitmapFactory.Options options = Util.getImageOptions(body.getLocalUrl());
            // Dimensions are stored as strings, e.g. an outHeight of 480 becomes "480".
            sizeH = options.outHeight + "";
            sizeW = options.outWidth + "";
        }
        try {
            extJsonObject.put("sizeH", sizeH);
            extJsonObject.put("sizeW", sizeW);
            extJsonObject.put("isHD", hPicture ? "1" : "0");
            if (ImUtils.hasValue(groupId)) {
                extJsonObject.put("apsalert", groupId);
            }
            return extJsonObject.toString();
        } catch (JSONException e) {
            LogUtil.error(TAG, e, "get JSONException on build exopts for ECImageMessageBody");
        }
        return "";
    }

    /**
     * 构建语音消息的扩展参数
     */
    public static String buildVoiceOpt(String groupId) {
        JSONObject extJsonObject = new JSONObject();
        try {
            // 构建语音消息扩展参数
            if (!TextUtils.isEmpty(groupId)) {
                // Tests the group id with TextUtils.isEmpty, while the other builders use
                // ImUtils.hasValue; with no group id the result is {}.
                extJsonObject.put("apsalert", groupId);
            }
            return extJsonObject.toString();
        } catch (JSONException e) {
            LogUtil.error(TAG, e, "get JSONException on build exopts for buildVoiceOpt");
        }
        return "";
    }

    /**
     * 构建视频消息的扩展参数
     */
    public static String buildVideoOpt(ECVideoMessageBody body, String groupId) {
        JSONObject extJsonObject = new JSONObject();
        String sizeH = "";
        String sizeW = "";
        if (body != null) {
            // Metadata keys 18 and 19 are read into sizeW and sizeH respectively, and the finally
            // block releases the retriever even when reading throws.
            MediaMetadataRetriever mMetaRetriever = new MediaMetadataRetriever();
            try {
                mMetaRetriever.setDataSource(body.getLocalUrl());
                sizeW = mMetaRetriever.extractMetadata(18);
                sizeH = mMetaRetriever.extractMetadata(19);
            } finally {
                releaseRetriever(mMetaRetriever);
            }
        }
        try {
            // The metadata strings are stored as returned; with a null body both stay empty
            // strings.
            extJsonObject.put("sizeH", sizeH);
            extJsonObject.put("sizeW", sizeW);
            if (ImUtils.hasValue(groupId)) {
                extJsonObject.put("apsalert", groupId);
            }
            return extJsonObject.toString();
        } catch (JSONException e) {
            LogUtil.error(TAG, e, "get JSONException on build exopts for ECVideoMessageBody");
        }
        return "";
    }

    /**
     * body is dereferenced without a null check, so callers must pass a non-null body. A null
     * title, description, url or remote url becomes an empty string, and the remote url is stored
     * under imgPath.
     */
    public static String buildPreviewOpt(ECPreviewMessageBody body, String groupId) {
        JSONObject extJsonObject = new JSONObject();
        try {

            extJsonObject.put("title", Util.nullToEmpty(body.getTitle()));
            extJsonObject.put("desc", Util.nullToEmpty(body.getDescContent()));
            extJsonObject.put("url", Util.nullToEmpty(body.getUrl()));
            extJsonObject.put("imgPath", Util.nullToEmpty(body.getRemoteUrl()));
            if (ImUtils.hasValue(groupId)) {
                extJsonObject.put("apsalert", groupId);
            }
            return extJsonObject.toString();
        } catch (JSONException e) {
            LogUtil.error(TAG, e, "get JSONException on send ECPreviewMessageBody");
        }
        return "";
    }

    /**
     * 初始化AMR-NB编码器
     */
    public static void initIMNative() {
        // Both native return codes are only logged; nothing is checked or returned, so callers get
        // no failure signal.
        int encoderPoint = IMNativeInterface.AmrNBCreateEnc();
        int ret = IMNativeInterface.AmrNBEncoderInit(0);
        LogUtil.info(TAG, "[initIMNative] retCreate: " + encoderPoint + " , retInit:" + ret);

    }

    /**
     * 构建自定义的消息ID
     *
     * @return msgId
     */
    public static String buildMessageId(int to) {
        // With a non-empty link id, to 7 gives e.g. "abc|7"; otherwise the id is a hash from
        // buildTimeToken that depends on the current time.
        String accId = SetupInfo.getLinkId();

        if (!Util.isEmpty(accId)) {
            return accId + "|" + to;
        }
        return buildTimeToken(String.valueOf(to));
    }

    public static String buildMessageIdByTime(long data) {
        // Unlike buildMessageId, reads the link id only once SetupInfo reports it is initialized;
        // before that it always falls back to buildTimeToken.
        if (SetupInfo.isInitialized()) {
            String accId = SetupInfo.getLinkId();

            if (!Util.isEmpty(accId)) {
                return accId + "|" + data;
            }
        }
        return buildTimeToken(String.valueOf(data));
    }

    public static String buildTimeToken(String data) {
        // The millisecond time and data are joined as text before hashing, e.g. 1000 and "5"
        // become "10005". getBytes uses the platform default charset.
        long currentTime = System.currentTimeMillis();
        return HashUtil.hash((currentTime + data).getBytes());
    }

    /**
     * 整型取值常量，上传文件时作为参数传入
     */
    public static final class Flags {
        /**
         * Within this class only TWO is referenced, passed by uploadFileWithOptions as the
         * reserved value.
         */
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;
        public static final int FOUR = 4;


        /**
         * Lists the four constants in ascending order.
         */
        private static final int[] VALUES = new int[]{ONE, TWO, THREE, FOUR};

        protected Flags() {
        }
    }
}
