/*
 * Carries one introduction as five strings, each with a getter and a setter. gcid and gcname are
 * stored separately, so nothing here keeps them in step when one of them changes.
 */
package com.ralrimex.workgroup.robot.beans;

import java.io.Serializable;

/**
 * What the robot says about a goods or card item (gcid).
 */
public class RobotProductIntroduceBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cid;
    private String sid;
    private String gcid;
    private String gcname;
    /**
     * Free text with no length or null check; it is null until setContent runs.
     */
    private String content;

    public RobotProductIntroduceBean() {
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

    public String getGcid() {
        return gcid;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public String getGcname() {
        return gcname;
    }

    public void setGcname(String gcname) {
        this.gcname = gcname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
