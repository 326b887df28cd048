/*
 * Carries one penalty record as five strings, each with a getter and a setter. money and dates are
 * text rather than numbers or dates, so any sum or sort needs parsing first.
 */
package com.ralrimex.workgroup.robot.beans;

import java.io.Serializable;

/**
 * A penalty the robot gave a colleague.
 */
public class RobotMemberFilter implements Serializable {

    /**
     * Held at 1 so that stored copies still read back after a field is added.
     */
    private static final long serialVersionUID = 1L;

    private String user;
    private String username;
    private String name;
    /**
     * Text, so a blank or non-numeric value is accepted as it is.
     */
    private String money;
    private String dates;

    public RobotMemberFilter() {
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }
}
