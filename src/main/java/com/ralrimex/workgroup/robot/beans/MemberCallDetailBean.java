/*
 * Carries one colleague as four string fields, each with a getter and a setter. It has the same
 * shape as the customer bean but is keyed by member and membername. Nothing is checked, so a field
 * stays null until it is set.
 */
package com.ralrimex.workgroup.robot.beans;

import java.io.Serializable;

/**
 * A colleague the robot greets, with the nickname and gender it uses.
 */
public class MemberCallDetailBean implements Serializable {

    /**
     * Fixed at 1 so that a copy serialized before a field is added still reads back.
     */
    private static final long serialVersionUID = 1L;

    private String member;
    private String membername;
    private String nickname;
    private String gender;

    public MemberCallDetailBean() {
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
