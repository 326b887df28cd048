/*
 * Holds one question topic as four strings and its list of RobotAnswer, the top of the topic,
 * answer and question tree. RobotAnswer carries a basisid field of its own, and nothing here keeps
 * the two equal.
 */
package com.ralrimex.workgroup.robot.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A question topic of the robot with its answers.
 */
public class RobotBasis implements Serializable {

    private static final long serialVersionUID = 1L;

    private String basisid;
    private String cid;
    private String sid;
    private String name;
    /**
     * Stored and returned as the same list reference, not a copy. It is null until setAnswers
     * runs, so getAnswers can return null.
     */
    private List<RobotAnswer> answers;

    public RobotBasis() {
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

    public List<RobotAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<RobotAnswer> answers) {
        this.answers = answers;
    }
}
