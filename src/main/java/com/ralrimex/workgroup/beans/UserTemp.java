/*
 * Holds a name and a phone number as two independent strings with no validation or formatting;
 * both stay null until their setters run.
 */
package com.ralrimex.workgroup.beans;

/**
 * A name and phone number pair.
 */
public class UserTemp {

    private String name;
    private String phone;

    public UserTemp() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
