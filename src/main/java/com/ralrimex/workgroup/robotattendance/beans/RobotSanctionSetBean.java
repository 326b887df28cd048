/*
 * Holds one attendance penalty rule as six strings, each with a getter and a setter. money is
 * text, so any sum or comparison needs parsing, and a blank value passes through.
 */
package com.ralrimex.workgroup.robotattendance.beans;

import java.io.Serializable;

/**
 * An attendance penalty rule (setid) and its amount.
 */
public class RobotSanctionSetBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A capitalized field. getClassName returns it, and setClassName needs this. because its
     * parameter hides the field.
     */
    private String ClassName;
    private String cid;
    private String sid;
    private String setid;
    private String setname;
    /**
     * No numeric check; it is null until setMoney runs.
     */
    private String money;

    public RobotSanctionSetBean() {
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

    public String getSetid() {
        return setid;
    }

    public void setSetid(String setid) {
        this.setid = setid;
    }

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
