/*
 * Holds a record of an int id and six String fields, set through setters or read from an org.json
 * JSONObject by the second constructor. Strings are kept as getString returns them, only id is
 * converted to int, and the class implements Serializable.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

public class ConsumerAndCardBean implements Serializable {

    private static final long serialVersionUID = -1401146699353732951L;

    /**
     * Stays 0 until a non-null id key is read, so a missing id and an id of 0 look the same.
     */
    private int id;
    private String sid;
    private String ctid;
    /**
     * servertime and modifytime are kept as raw strings; no time parsing or format check happens
     * here.
     */
    private String servertime;
    private String remainder;
    private String username;//用户姓名
    private String modifytime;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCtid() {
        return ctid;
    }

    public void setCtid(String ctid) {
        this.ctid = ctid;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public String getRemainder() {
        return remainder;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    /**
     * Leaves id at 0 and every String field null.
     */
    public ConsumerAndCardBean() {

    }

    /**
     * A null json leaves id at 0 and all String fields null. A key is copied only when json.isNull(key)
     * returns false.
     */
    public ConsumerAndCardBean(org.json.JSONObject json) {
        if (json != null) {
            try {
                if (!json.isNull("id")) {
                    // Unlike CardItemAssortmentBean, there is no empty-value check before getInt,
                    // so a value getInt cannot convert throws JSONException. Because id is read
                    // first, the catch then leaves all six String fields null.
                    id = json.getInt("id");
                }
                if (!json.isNull("ctid")) {
                    ctid = json.getString("ctid");
                }
                if (!json.isNull("sid")) {
                    sid = json.getString("sid");
                }
                if (!json.isNull("servertime")) {
                    servertime = json.getString("servertime");
                }
                if (!json.isNull("remainder")) {
                    remainder = json.getString("remainder");
                }
                if (!json.isNull("username")) {
                    username = json.getString("username");
                }
                if (!json.isNull("modifytime")) {
                    modifytime = json.getString("modifytime");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
