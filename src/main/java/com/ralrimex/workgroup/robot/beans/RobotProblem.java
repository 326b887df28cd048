/*
 * Holds one question as three strings, each with a getter and a setter. RobotAnswer keeps a list
 * of these, the bottom level of the topic, answer and question tree.
 */
package com.ralrimex.workgroup.robot.beans;

import java.io.Serializable;

/**
 * A question the robot answers.
 */
public class RobotProblem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cid;
    private String sid;
    private String name;

    public RobotProblem() {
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
}
