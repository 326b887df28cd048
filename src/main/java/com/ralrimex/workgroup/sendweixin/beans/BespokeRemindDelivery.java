/*
 * Carries four string fields of one sent reminder as a serializable bean. Each setter stores its
 * argument as is and nothing checks format, so sendtime is whatever text the caller gave. No field
 * is filled in by default.
 */
package com.ralrimex.workgroup.sendweixin.beans;

import java.io.Serializable;

/**
 * A reminder WeChat message that was sent to a follower.
 */
public class BespokeRemindDelivery implements Serializable {

    private static final long serialVersionUID = 1L;

    private String touser;
    private String nickname;
    private String typename;
    private String sendtime;

    public BespokeRemindDelivery() {
    }

    public String getTouser() {
        return touser;
    }

    public void setTouser(String touser) {
        this.touser = touser;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }
}
