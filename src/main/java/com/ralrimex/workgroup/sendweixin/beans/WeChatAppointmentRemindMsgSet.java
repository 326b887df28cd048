/*
 * Stores one appointment reminder setting as seven strings in a serializable bean whose setters
 * keep values unchanged and whose getters return them. An unset field stays null, so code that
 * builds the message must handle a missing line or remark itself.
 */
package com.ralrimex.workgroup.sendweixin.beans;

import java.io.Serializable;

/**
 * The WeChat message sent to remind of an appointment: its first and last lines, remark and receivers.
 */
public class WeChatAppointmentRemindMsgSet implements Serializable {

    /**
     * Fixed at 1; a different value makes older serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String cid;
    private String sid;
    private String setname;
    private String titlefirst;
    private String titlelast;
    private String remark;
    /**
     * One string holds all receivers; splitting it into single recipients is left to the caller.
     */
    private String tousers;

    public WeChatAppointmentRemindMsgSet() {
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

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getTitlefirst() {
        return titlefirst;
    }

    public void setTitlefirst(String titlefirst) {
        this.titlefirst = titlefirst;
    }

    public String getTitlelast() {
        return titlelast;
    }

    public void setTitlelast(String titlelast) {
        this.titlelast = titlelast;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTousers() {
        return tousers;
    }

    public void setTousers(String tousers) {
        this.tousers = tousers;
    }
}
