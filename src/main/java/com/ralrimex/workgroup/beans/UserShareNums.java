/*
 * Holds one user's share count and the free member count it earned, keyed by cid and username.
 * Both counts are strings as received, so callers must parse them to do arithmetic and handle null
 * or non-numeric text.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

/**
 * How many times a user has shared the app and how many free member accounts that earned.
 */
public class UserShareNums implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cid;
    private String username;
    /**
     * Null until set, not "0".
     */
    private String sharenum;
    private String freemembernum;

    public UserShareNums() {
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSharenum() {
        return sharenum;
    }

    public void setSharenum(String sharenum) {
        this.sharenum = sharenum;
    }

    public String getFreemembernum() {
        return freemembernum;
    }

    public void setFreemembernum(String freemembernum) {
        this.freemembernum = freemembernum;
    }
}
