/*
 * Keeps one test answer record as a serializable bean of ten string fields. Every field starts
 * null, each setter stores its argument unchanged and each getter returns it, with no checks or
 * conversion. Values such as result, scare and index therefore stay text, and callers must parse
 * them.
 */
package com.ralrimex.workgroup.robotrain.beans;

import java.io.Serializable;

/**
 * A colleague's answer to a test question: result "1" when right, and the score (scare) it got.
 */
public class TrainTesting implements Serializable {

    /**
     * Kept at 1. Java serialization rejects copies written under a different value, so change it
     * only together with an incompatible change of the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Capitalised unlike the others: tools that read fields directly see the key ClassName, while
     * tools going through the accessors see className.
     */
    private String ClassName;
    private String cid;
    private String sid;
    private String contentid;
    private String titleid;
    private String username;
    private String answer;
    private String result;
    private String scare;
    private String index;

    public TrainTesting() {
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitleid() {
        return titleid;
    }

    public void setTitleid(String titleid) {
        this.titleid = titleid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getScare() {
        return scare;
    }

    public void setScare(String scare) {
        this.scare = scare;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
