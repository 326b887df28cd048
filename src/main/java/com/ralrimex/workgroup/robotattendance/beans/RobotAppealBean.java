/*
 * Carries one appeal as nine strings, each with a getter and a setter. Because content holds a
 * setid, reading the reason means finding the RobotAppealSetBean whose setid equals it.
 */
package com.ralrimex.workgroup.robotattendance.beans;

import java.io.Serializable;

/**
 * A colleague's appeal against an attendance record; content holds the setid of the reason.
 */
public class RobotAppealBean implements Serializable {

    /**
     * Fixed at 1 so that stored copies still read back after a field is added.
     */
    private static final long serialVersionUID = 1L;

    private String cid;
    private String sid;
    private String username;
    /**
     * time and appealtime are two separate text fields; the bean neither formats them nor checks
     * one against the other.
     */
    private String time;
    private String appealtime;
    private String noons;
    private String types;
    /**
     * Holds a setid rather than reason text, so showing content directly would show the id.
     */
    private String content;
    /**
     * Text that is null until set; the bean defines no allowed values.
     */
    private String status;

    public RobotAppealBean() {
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAppealtime() {
        return appealtime;
    }

    public void setAppealtime(String appealtime) {
        this.appealtime = appealtime;
    }

    public String getNoons() {
        return noons;
    }

    public void setNoons(String noons) {
        this.noons = noons;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
