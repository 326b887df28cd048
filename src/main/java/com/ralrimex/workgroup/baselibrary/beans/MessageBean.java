/*
 * Holds one chat message as a row of the local MessageBean table, mapped by the xUtils db
 * annotations; each @Column names its column. time and dateTag carry no @Column and hold display
 * values only: getTime() falls back to formatting date through DateUtil when no time was set. A
 * second constructor builds a message from a chat-history JSON object for a given account and
 * conversation, reading a subset of the fields by name; all other fields keep their Java defaults.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import com.ralrimex.workgroup.baselibrary.util.DateUtil;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 聊天消息（本地消息表 MessageBean 的一行）
 * <p>
 * chatType: 0 单聊，1 群聊，2 公众号，3 工作群；msgDirection: 0 发出，1 收到；unRead: 1 未读。
 */
@Table(name = "MessageBean")
public class MessageBean implements Serializable {

    /**
     * Kept fixed so that Java serialization still accepts previously serialized messages as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 3139844259596451734L;

    /**
     * The key column of the table; the public fields uid, content, isRecall and localPath can also
     * be read and written directly, with no difference from their plain setters.
     */
    @Column(name = "id", isId = true)
    private long id;
    /** 本机账号 */
    @Column(name = "username")
    private String username;
    /** 对方账号（群聊时为群） */
    @Column(name = "uid")
    public String uid;
    /** 发送人账号 */
    @Column(name = "from")
    private String from;
    /** 对方名称 */
    @Column(name = "name")
    private String name;
    /** 对方头像 */
    @Column(name = "avatar")
    private String avatar;
    /** 商家id */
    @Column(name = "cid")
    private String cid;
    /** 对方商家id */
    @Column(name = "tcid")
    private String tcid;
    /** 组织id */
    @Column(name = "eoid")
    private String eoid;
    /** 工作组id */
    @Column(name = "workGroupId")
    private String workGroupId;
    /** 消息包id */
    @Column(name = "packetId")
    private String packetId;
    /** 会话类型 */
    @Column(name = "chatType")
    private int chatType;
    /** 方向 */
    @Column(name = "MsgDirection")
    private int msgDirection;
    /** 消息类型（MessageType.Type 的序号） */
    @Column(name = "type")
    private int type;
    /** 内容类型 */
    @Column(name = "contentType")
    private int contentType;
    /** 内容 */
    @Column(name = "content")
    public String content;
    /** 扩展内容 */
    @Column(name = "contentjsons")
    private String contentjsons;
    /** 按钮 */
    @Column(name = "buttonjsons")
    private String buttonjsons;
    /** 扩展消息类型 */
    @Column(name = "extendtype")
    private String extendtype;
    /** 扩展消息配置 */
    @Column(name = "extendconfigjsons")
    private String extendconfigjsons;
    /** 工作群成员 */
    @Column(name = "memberjsons")
    private String memberjsons;
    /** 工作群名称 */
    @Column(name = "converName")
    private String converName;
    /** 发送状态 */
    @Column(name = "state")
    private int state;
    /** 处理状态 */
    @Column(name = "status")
    private int status;
    /** 处理结果 */
    @Column(name = "statusJson")
    private String statusJson;
    /** 是否未读 */
    @Column(name = "unRead")
    private int unRead;
    /** 时间 */
    @Column(name = "date")
    private long date;
    /** 事件id */
    @Column(name = "eventId")
    private String eventId;
    /** 事件类型 */
    @Column(name = "eventType")
    private int eventType;
    /** 是否微信消息 */
    @Column(name = "iswechat")
    private boolean iswechat;
    /** 是否已撤回（1 已撤回） */
    @Column(name = "isRecall")
    public int isRecall;
    /** 阅后即焚 */
    @Column(name = "fire")
    private boolean fire;
    /** 文件名 */
    @Column(name = "fileName")
    private String fileName;
    /** 文件大小 */
    @Column(name = "fileSize")
    private String fileSize;
    /** 本地路径 */
    @Column(name = "localPath")
    public String localPath;
    /** 已保存到本地 */
    @Column(name = "havaSaveLocal")
    private boolean havaSaveLocal;
    /** 已上传 */
    @Column(name = "isUpload")
    private boolean upload;
    /** 原图 */
    @Column(name = "original")
    private boolean original;
    /** 表情名 */
    @Column(name = "gifName")
    private String gifName;
    /** 图片宽 */
    @Column(name = "imagewidth")
    private int imagewidth;
    /** 图片高 */
    @Column(name = "imageheight")
    private int imageheight;
    /** 语音时长 */
    @Column(name = "voiceTime")
    private long voiceTime;
    /** 距离 */
    @Column(name = "distance")
    private String distance;
    /** 记录编号 */
    @Column(name = "recordnumber")
    private String recordnumber;
    /** 通知类型 */
    @Column(name = "notifyType")
    private String notifyType;
    /** 邀请消息 */
    @Column(name = "invite")
    private boolean invite;
    /** 邀请结果 */
    @Column(name = "inviteResult")
    private boolean inviteResult;
    /** 延迟消息 */
    @Column(name = "delay")
    private boolean delay;
    /**
     * extend1..extend9 are spare text columns; this class gives them no meaning and only stores
     * and returns them.
     */
    @Column(name = "extend1")
    private String extend1;
    @Column(name = "extend2")
    private String extend2;
    @Column(name = "extend3")
    private String extend3;
    @Column(name = "extend4")
    private String extend4;
    @Column(name = "extend5")
    private String extend5;
    @Column(name = "extend6")
    private String extend6;
    @Column(name = "extend7")
    private String extend7;
    @Column(name = "extend8")
    private String extend8;
    @Column(name = "extend9")
    private String extend9;
    /** 显示的时间 */
    private String time;
    /** 显示的日期分隔 */
    private String dateTag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Same value as the public uid field.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getEoid() {
        return eoid;
    }

    public void setEoid(String eoid) {
        this.eoid = eoid;
    }

    public String getWorkGroupId() {
        return workGroupId;
    }

    public void setWorkGroupId(String workGroupId) {
        this.workGroupId = workGroupId;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    /**
     * Read from the history JSON with optInt, so a missing key gives 0.
     */
    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Like chatType, defaults to 0 when absent from the JSON.
     */
    public int getMsgDirection() {
        return msgDirection;
    }

    public void setMsgDirection(int msgDirection) {
        this.msgDirection = msgDirection;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Same value as the public content field.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentjsons() {
        return contentjsons;
    }

    public void setContentjsons(String contentjsons) {
        this.contentjsons = contentjsons;
    }

    public String getButtonjsons() {
        return buttonjsons;
    }

    public void setButtonjsons(String buttonjsons) {
        this.buttonjsons = buttonjsons;
    }

    public String getExtendtype() {
        return extendtype;
    }

    public void setExtendtype(String extendtype) {
        this.extendtype = extendtype;
    }

    public String getExtendconfigjsons() {
        return extendconfigjsons;
    }

    public void setExtendconfigjsons(String extendconfigjsons) {
        this.extendconfigjsons = extendconfigjsons;
    }

    public String getMemberjsons() {
        return memberjsons;
    }

    public void setMemberjsons(String memberjsons) {
        this.memberjsons = memberjsons;
    }

    public String getConverName() {
        return converName;
    }

    public void setConverName(String converName) {
        this.converName = converName;
    }

    /**
     * state and status are separate columns with separate accessors; setting one does not touch
     * the other.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusJson() {
        return statusJson;
    }

    public void setStatusJson(String statusJson) {
        this.statusJson = statusJson;
    }

    /**
     * An int column, not a boolean; the JSON constructor does not set it, so a message built that
     * way has 0 here.
     */
    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    /**
     * Milliseconds-style long used by getTime() when no display time has been set; 0 when absent
     * from the JSON.
     */
    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * The getter is iswechat() near the end of the class.
     */
    public void setIswechat(boolean iswechat) {
        this.iswechat = iswechat;
    }

    /**
     * Same value as the public isRecall field; not read from the history JSON, so it stays 0
     * there.
     */
    public int getIsRecall() {
        return isRecall;
    }

    public void setIsRecall(int isRecall) {
        this.isRecall = isRecall;
    }

    public boolean isFire() {
        return fire;
    }

    public void setFire(boolean fire) {
        this.fire = fire;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Same value as the public localPath field.
     */
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isHavaSaveLocal() {
        return havaSaveLocal;
    }

    public void setHavaSaveLocal(boolean havaSaveLocal) {
        this.havaSaveLocal = havaSaveLocal;
    }

    /**
     * Backed by the column named isUpload, while the field itself is named upload.
     */
    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public String getGifName() {
        return gifName;
    }

    public void setGifName(String gifName) {
        this.gifName = gifName;
    }

    public int getImagewidth() {
        return imagewidth;
    }

    public void setImagewidth(int imagewidth) {
        this.imagewidth = imagewidth;
    }

    public int getImageheight() {
        return imageheight;
    }

    public void setImageheight(int imageheight) {
        this.imageheight = imageheight;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRecordnumber() {
        return recordnumber;
    }

    public void setRecordnumber(String recordnumber) {
        this.recordnumber = recordnumber;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    public boolean isInviteResult() {
        return inviteResult;
    }

    public void setInviteResult(boolean inviteResult) {
        this.inviteResult = inviteResult;
    }

    public boolean isDelay() {
        return delay;
    }

    public void setDelay(boolean delay) {
        this.delay = delay;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }

    public String getExtend4() {
        return extend4;
    }

    public void setExtend4(String extend4) {
        this.extend4 = extend4;
    }

    public String getExtend5() {
        return extend5;
    }

    public void setExtend5(String extend5) {
        this.extend5 = extend5;
    }

    public String getExtend6() {
        return extend6;
    }

    public void setExtend6(String extend6) {
        this.extend6 = extend6;
    }

    public String getExtend7() {
        return extend7;
    }

    public void setExtend7(String extend7) {
        this.extend7 = extend7;
    }

    public String getExtend8() {
        return extend8;
    }

    public void setExtend8(String extend8) {
        this.extend8 = extend8;
    }

    public String getExtend9() {
        return extend9;
    }

    public void setExtend9(String extend9) {
        this.extend9 = extend9;
    }

    /**
     * 显示的时间：未设置时由消息自己的时间（date）得出，今天的只显示时分。
     */
    public String getTime() {
        // Any non-null time set through setTime wins, even an empty string; otherwise the text is
        // computed from date on each call and not stored.
        return time != null ? time : DateUtil.getDisPlayDate(date);
    }

    /**
     * Passing null makes getTime() derive the text from date again.
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Not a table column and not derived; it stays null until a caller sets it.
     */
    public String getDateTag() {
        return dateTag;
    }

    public void setDateTag(String dateTag) {
        this.dateTag = dateTag;
    }

    /**
     * Leaves every field at its default; the db layer fills the fields through the setters or the
     * fields themselves.
     */
    public MessageBean() {
    }

    /**
     * A message read from the chat history: the stored fields by their names, for this account
     * (username) and the conversation with uid.
     */
    public MessageBean(org.json.JSONObject json, String username, String uid) {
        // username and uid come from the arguments and are set before the null check, so even a
        // null json yields a message tied to that account and conversation.
        this.username = username;
        this.uid = uid;
        if (json == null) {
            return;
        }
        // optString with a null fallback leaves a missing key as null instead of an empty string.
        packetId = json.optString("packetId", null);
        from = json.optString("from", null);
        name = json.optString("name", null);
        cid = json.optString("cid", null);
        tcid = json.optString("tcid", null);
        // optInt gives 0 for a missing key and converts a numeric string, so {"chatType":"1"}
        // gives 1.
        chatType = json.optInt("chatType");
        msgDirection = json.optInt("msgDirection");
        type = json.optInt("type");
        contentType = json.optInt("contentType");
        content = json.optString("content", null);
        contentjsons = json.optString("contentjsons", null);
        extendtype = json.optString("extendtype", null);
        state = json.optInt("state");
        // optLong gives 0 when date is missing, and getTime() then formats 0.
        date = json.optLong("date");
        eventId = json.optString("eventId", null);
        eventType = json.optInt("eventType");
        // optBoolean gives false for a missing key.
        iswechat = json.optBoolean("iswechat");
        fileName = json.optString("fileName", null);
        fileSize = json.optString("fileSize", null);
    }

    /**
     * Boolean getter for the iswechat column, paired with setIswechat.
     */
    public boolean iswechat() {
        return iswechat;
    }

    /**
     * Writes the same field as setInviteResult.
     */
    public void setIsInviteResult(boolean inviteResult) {
        this.inviteResult = inviteResult;
    }
}
