/*
 * Holds one answer as five strings plus the list of questions it answers. RobotBasis keeps a list
 * of these beans, so a topic, its answers and their questions form a three-level tree.
 */
package com.ralrimex.workgroup.robot.beans;

import java.io.Serializable;
import java.util.List;

/**
 * An answer of the robot (text and voice url) and the questions it answers.
 */
public class RobotAnswer implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cid;
    private String sid;
    private String basisid;
    private String name;
    private String nameurl;
    /**
     * The getter returns this same list and the setter stores the caller's list, so a change made
     * through either one shows in the bean. The field is null until it is set.
     */
    private List<RobotProblem> problems;

    public RobotAnswer() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameurl() {
        return nameurl;
    }

    public void setNameurl(String nameurl) {
        this.nameurl = nameurl;
    }

    public List<RobotProblem> getProblems() {
        return problems;
    }

    public void setProblems(List<RobotProblem> problems) {
        this.problems = problems;
    }
}
