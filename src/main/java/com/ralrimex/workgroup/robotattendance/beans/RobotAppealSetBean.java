/*
 * Holds one appeal reason as three strings. An appeal's content stores the setid here, and setname
 * is the text that goes with it.
 */
package com.ralrimex.workgroup.robotattendance.beans;

import java.io.Serializable;

/**
 * A reason an appeal can give.
 */
public class RobotAppealSetBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Matched by value against RobotAppealBean content, so the two must be spelled identically,
     * case included.
     */
    private String setid;
    private String setname;

    public RobotAppealSetBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
