/*
 * Carries one row of pay codes as nine strings, each with a getter and a setter. The three code
 * strings and the bak flags are set independently, so a code can be present while its flag is not
 * "1", and the reverse.
 */
package com.ralrimex.workgroup.robot.beans;

import java.io.Serializable;

/**
 * The pay QR codes the robot shows; bak1 to bak3 say which of them is enabled ("1"). id is the row's
 * key from selectPayQrCode, sent back so an update changes only this row.
 */
public class RobotQrPayBean implements Serializable {

    /**
     * Fixed at 1 so that a copy serialized before a field is added still reads back, with the new
     * field null.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String cid;
    private String sid;
    private String alicode;
    private String wechatcode;
    private String othercode;
    /**
     * Plain text with no default, so it is null until set; the bean itself never checks for "1".
     */
    private String bak1;
    private String bak2;
    private String bak3;

    public RobotQrPayBean() {
    }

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

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAlicode() {
        return alicode;
    }

    public void setAlicode(String alicode) {
        this.alicode = alicode;
    }

    public String getWechatcode() {
        return wechatcode;
    }

    public void setWechatcode(String wechatcode) {
        this.wechatcode = wechatcode;
    }

    public String getOthercode() {
        return othercode;
    }

    public void setOthercode(String othercode) {
        this.othercode = othercode;
    }

    public String getBak1() {
        return bak1;
    }

    public void setBak1(String bak1) {
        this.bak1 = bak1;
    }

    public String getBak2() {
        return bak2;
    }

    public void setBak2(String bak2) {
        this.bak2 = bak2;
    }

    public String getBak3() {
        return bak3;
    }

    public void setBak3(String bak3) {
        this.bak3 = bak3;
    }
}
