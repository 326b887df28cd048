/*
 * Carries one customer as four string fields, each with a getter and a setter. Nothing is checked,
 * so every field is null until it is set, and a setter takes null or any text.
 */
package com.ralrimex.workgroup.robot.beans;

import java.io.Serializable;

/**
 * A customer the robot greets, with the nickname and gender it uses.
 */
public class ConsumerCallDetailBean implements Serializable {

    /**
     * Kept at 1 so that a copy serialized before a field is added still reads back, with the new
     * field null.
     */
    private static final long serialVersionUID = 1L;

    private String consumer;
    private String name;
    private String nickname;
    private String gender;

    public ConsumerCallDetailBean() {
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
