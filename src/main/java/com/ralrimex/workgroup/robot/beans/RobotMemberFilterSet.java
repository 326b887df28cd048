/*
 * Carries one penalty rule as four strings and an int index, each with a getter and a setter. The
 * class never puts value2 into setname itself; it only stores both.
 */
package com.ralrimex.workgroup.robot.beans;

import java.io.Serializable;

/**
 * A penalty rule of the robot; setname holds "N" where value2 goes.
 */
public class RobotMemberFilterSet implements Serializable {

    private static final long serialVersionUID = 1L;

    private String setname;
    private String value1;
    private String value2;
    private String issame;
    /**
     * An int, so it is 0 until set and cannot be told apart from an explicit 0.
     */
    private int index;

    public RobotMemberFilterSet() {
    }

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getIssame() {
        return issame;
    }

    public void setIssame(String issame) {
        this.issame = issame;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
