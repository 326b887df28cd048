/*
 * Holds one command word as six strings, each with a getter and a setter. basisid ties it by value
 * to a RobotVoiceControlBasisBean, which lists these beans under codes.
 */
package com.ralrimex.workgroup.robot.beans;

import java.io.Serializable;

/**
 * A command word of a voice command topic.
 */
public class RobotVoiceControlBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Capitalized, like the field in RobotSetBean. getClassName returns this string, not the
     * runtime class from Object.getClass.
     */
    private String ClassName;
    private String cid;
    private String sid;
    private String basisid;
    private String code;

    public RobotVoiceControlBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassName() {
        return ClassName;
    }

    /**
     * this. is required because the parameter hides the field of the same name.
     */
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

    public String getBasisid() {
        return basisid;
    }

    public void setBasisid(String basisid) {
        this.basisid = basisid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
