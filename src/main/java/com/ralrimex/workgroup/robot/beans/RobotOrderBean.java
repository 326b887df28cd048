/*
 * Carries one run request as six strings, each with a getter and a setter. setid picks the
 * setting, and isusername, isaccount and isconsumer carry the targets. RobotSetBean has fields
 * with these same names, and nothing here copies between the two beans.
 */
package com.ralrimex.workgroup.robot.beans;

import java.io.Serializable;

/**
 * Asks the robot to run a setting now for a colleague, goods or customer.
 */
public class RobotOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cid;
    private String sid;
    private String setid;
    /**
     * These are strings, not booleans, so each is null until set and any value is taken as given.
     */
    private String isusername;
    private String isaccount;
    private String isconsumer;

    public RobotOrderBean() {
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

    public String getIsusername() {
        return isusername;
    }

    public void setIsusername(String isusername) {
        this.isusername = isusername;
    }

    public String getIsaccount() {
        return isaccount;
    }

    public void setIsaccount(String isaccount) {
        this.isaccount = isaccount;
    }

    public String getIsconsumer() {
        return isconsumer;
    }

    public void setIsconsumer(String isconsumer) {
        this.isconsumer = isconsumer;
    }
}
