/*
 * Holds per-company limits for text length, audio length, and image, video and document sizes and
 * counts, all as numeric strings with fixed defaults. The no-argument constructor copies the
 * company id from PersonInfoManager's current company bean, so it throws a NullPointerException if
 * no company bean is present. The id field stays null until setId is called.
 */
package com.quarefen.zerocode.beans;

import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;

import java.io.Serializable;

/**
 * @description 零代码配置
 */
public class ZeroCodeConfig implements Serializable{
    private String id;
    private String cid;

    /**
     * Every limit is stored as text, and the setters take any string, so nothing here guarantees
     * that a value parses as a number.
     */
    private String singleLineTextLength = "200";
    private String multiLineTextLength = "20000";
    private String audioLength = "360";
    private String imageSize = "10";
    private String imageCount = "10";
    private String singleVideoSize = "5120";
    private String videoCount = "10";
    private String singleDocumentSize = "1024";
    private String documentCount = "10";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Field initialisers run before this body, so the limits already hold their defaults when cid
     * is assigned. setCid can overwrite the value later.
     */
    public ZeroCodeConfig() {
        cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
    }

    public String getSingleLineTextLength() {
        return singleLineTextLength;
    }

    public void setSingleLineTextLength(String singleLineTextLength) {
        this.singleLineTextLength = singleLineTextLength;
    }

    public String getMultiLineTextLength() {
        return multiLineTextLength;
    }

    public void setMultiLineTextLength(String multiLineTextLength) {
        this.multiLineTextLength = multiLineTextLength;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public String getImageSize() {
        return imageSize;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public String getImageCount() {
        return imageCount;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    public String getSingleVideoSize() {
        return singleVideoSize;
    }

    public void setSingleVideoSize(String singleVideoSize) {
        this.singleVideoSize = singleVideoSize;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public String getSingleDocumentSize() {
        return singleDocumentSize;
    }

    public void setSingleDocumentSize(String singleDocumentSize) {
        this.singleDocumentSize = singleDocumentSize;
    }

    public String getDocumentCount() {
        return documentCount;
    }

    public void setDocumentCount(String documentCount) {
        this.documentCount = documentCount;
    }
}
