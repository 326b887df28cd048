/*
 * Holds the unsent text of one conversation for one local account, kept as a row of the local
 * DraftBean table through the xUtils db annotations; each @Column maps a field to the column named
 * in it. The fields are set and read only through plain getters and setters with no checks, so any
 * pairing of username and uid is left to the code that saves and looks up drafts.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 聊天草稿（本地表 DraftBean）：会话里未发送的文字
 */
@Table(name = "DraftBean")
public class DraftBean implements Serializable {

    /**
     * Kept fixed so that Java serialization still accepts previously serialized drafts as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1282831179725401833L;

    /**
     * isId = true marks this column as the table's key; the other columns are ordinary.
     */
    @Column(name = "id", isId = true)
    private int id;
    /** 本机账号 */
    @Column(name = "username")
    private String username;
    /** 对方账号 */
    @Column(name = "uid")
    private String uid;
    /** 对方名称 */
    @Column(name = "name")
    private String name;
    /** 商家id */
    @Column(name = "cid")
    private String cid;
    /** 对方商家id */
    @Column(name = "tcid")
    private String tcid;
    /** 会话类型 */
    @Column(name = "chattype")
    private int chattype;
    /** 是否微信会话 */
    @Column(name = "iswechat")
    private boolean iswechat;
    /** 草稿内容 */
    @Column(name = "content")
    private String content;
    /** 保存时间 */
    @Column(name = "time")
    private long time;

    /**
     * Key of the row in the DraftBean table; it is 0 until set by the caller or by the db layer.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getChattype() {
        return chattype;
    }

    public void setChattype(int chattype) {
        this.chattype = chattype;
    }

    /**
     * The matching getter is iswechat() at the end of the class.
     */
    public void setIswechat(boolean iswechat) {
        this.iswechat = iswechat;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    /**
     * Stores the value as given; this class does no time conversion.
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Boolean getter for the iswechat column, paired with setIswechat.
     */
    public boolean iswechat() {
        return iswechat;
    }
}
