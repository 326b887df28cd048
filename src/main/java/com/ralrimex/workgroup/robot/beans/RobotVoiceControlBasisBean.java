/*
 * Holds one voice command topic as five strings and its list of RobotVoiceControlBean. Each
 * command bean also carries a basisid, but nothing here keeps it equal to the topic's.
 */
package com.ralrimex.workgroup.robot.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A voice command topic of the robot with its command words.
 */
public class RobotVoiceControlBasisBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String basisid;
    private String cid;
    private String sid;
    private String name;
    /**
     * A string flag that is null until set, with no check on its value.
     */
    private String isdebate;
    /**
     * The same list is stored and returned, not copied, so edits made through getCodes change this
     * bean.
     */
    private List<RobotVoiceControlBean> codes;

    public RobotVoiceControlBasisBean() {
    }

    public String getBasisid() {
        return basisid;
    }

    public void setBasisid(String basisid) {
        this.basisid = basisid;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsdebate() {
        return isdebate;
    }

    public void setIsdebate(String isdebate) {
        this.isdebate = isdebate;
    }

    public List<RobotVoiceControlBean> getCodes() {
        return codes;
    }

    public void setCodes(List<RobotVoiceControlBean> codes) {
        this.codes = codes;
    }
}
