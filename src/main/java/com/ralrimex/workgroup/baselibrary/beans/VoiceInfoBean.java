/*
 * Wraps a DataBean row that carries a voice clip, tagging it with its own MIME type and mirroring
 * the clip's name and bytes into the parent's data1 and data15 slots.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 语音信息实体类
 */
public class VoiceInfoBean extends DataBean implements Serializable {

    private static final long serialVersionUID = 2241527728748065735L;
    /*
     * Custom Mime Type
     */
    public static final String MIME_TYPE = "vnd.android.cursor.item/xxtx_voice_info";

    /*
     *  语音数据的Byte数组
     */
    private byte[] voiceByte;

    /*
     * 语音名称
     */
    private String displayNameVoice;

    public VoiceInfoBean() {
        super();
        // Tags every new instance with MIME_TYPE before any copying happens.
        super.setMimeType(MIME_TYPE);
    }

    /**
     * 通过DataBean设置属性
     */
    public VoiceInfoBean(DataBean cdb) {
        this();
        this.id = cdb.id;
        this.packageName = cdb.packageName;
        // Overwrites the MIME type set by this(), so a copy keeps whatever type the source row
        // had.
        this.mimeType = cdb.mimeType;
        this.rawContactID = cdb.rawContactID;
        this.isPrimary = cdb.isPrimary;
        this.isSuperPrimary = cdb.isSuperPrimary;
        this.dataVersion = cdb.dataVersion;

        // An empty or null data1 leaves displayNameVoice null and skips setData1.
        if (!TextUtils.isEmpty(cdb.getData1())) {
            this.displayNameVoice = cdb.getData1();
            setData1(cdb.getData1());
        }

        if (null != cdb.getData15()) {
            this.voiceByte = cdb.getData15();
            setData15(voiceByte);
        }
    }

    public byte[] getVoiceByte() {
        return voiceByte;
    }

    /**
     * Writes data15 and the field together so getVoiceByte and the parent's data15 agree;
     * setDisplayNameVoice does the same with data1.
     */
    public void setVoiceByte(byte[] voiceByte) {
        setData15(voiceByte);
        this.voiceByte = voiceByte;
    }

    public String getDisplayNameVoice() {
        return displayNameVoice;
    }

    public void setDisplayNameVoice(String displayNameVoice) {
        this.displayNameVoice = displayNameVoice;
        setData1(displayNameVoice);
    }
}
