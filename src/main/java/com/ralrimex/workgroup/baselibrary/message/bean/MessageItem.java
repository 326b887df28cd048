/*
 * Describes one message: the path of its content, an int type code, a burn flag and a recording
 * length. It is a plain Serializable holder with no logic of its own.
 */
package com.ralrimex.workgroup.baselibrary.message.bean;

import java.io.Serializable;

/**
 * 消息信息
 *
 */
public class MessageItem implements Serializable {

    private static final long serialVersionUID = -6130590295970122653L;

    public String getMessagePath() {
        return messagePath;
    }

    public void setMessagePath(String messagePath) {
        this.messagePath = messagePath;
    }
    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * The getter is isBurn and the setter is setBurn, matching the boolean field isBurn.
     */
    public boolean isBurn() {
        return isBurn;
    }

    public void setBurn(boolean isBurn) {
        this.isBurn = isBurn;
    }

    private String messagePath;


    /**
     * The int code is stored exactly as given; nothing in this class checks or interprets it.
     */
    private int messageType;

    private boolean isBurn;


    //录音时长
    private int recordTime;

    /**
     * Stays 0 unless setRecordTime is called.
     */
    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }
}
