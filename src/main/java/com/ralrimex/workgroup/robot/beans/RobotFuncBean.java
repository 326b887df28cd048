/*
 * Holds one robot function as five strings and a message count, each with a getter and a setter.
 * logourl and unlogourl are two separate url strings kept side by side.
 */
package com.ralrimex.workgroup.robot.beans;

import java.io.Serializable;

/**
 * A function of the robot with its icons and the number of new messages it has.
 */
public class RobotFuncBean implements Serializable {

    /**
     * Fixed at 1 so that a copy serialized before a field is added still reads back.
     */
    private static final long serialVersionUID = 1L;

    private String indexs;
    private String name;
    private String isrealize;
    private String logourl;
    private String unlogourl;
    /**
     * An int, so it is 0 rather than null before setMsgCount runs, unlike the string fields.
     * Nothing stops a negative value.
     */
    private int msgCount;

    public RobotFuncBean() {
    }

    public String getIndexs() {
        return indexs;
    }

    public void setIndexs(String indexs) {
        this.indexs = indexs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsrealize() {
        return isrealize;
    }

    public void setIsrealize(String isrealize) {
        this.isrealize = isrealize;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getUnlogourl() {
        return unlogourl;
    }

    public void setUnlogourl(String unlogourl) {
        this.unlogourl = unlogourl;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }
}
