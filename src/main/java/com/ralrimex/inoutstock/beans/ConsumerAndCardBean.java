package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the other beans here, id is read without a TextUtils.isEmpty check first.
 */
public class ConsumerAndCardBean implements Serializable{

    private static final long serialVersionUID = -1401146699353732951L;

    private int id;

    private String username;

    /**
     * 卡项目id
     */
    private String ctid;

    private String servertime;

    /**
     * 剩余时长
     */
    private String remainder;

    private String modifytime;

    /**
     * 方案id
     */
    private String sid;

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

    public ConsumerAndCardBean() {

    }

    /**
     * Null input leaves every field at its default. Keys are read in the order below. A
     * JSONException at id leaves only id at its default; at any later key it leaves that
     * field and all later ones unread.
     */
    public ConsumerAndCardBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("id")) {
                    // There is no emptiness check before this read. Any JSONException it throws
                    // leaves id at its default and the fields below are still read.
                    try {
                        id = jsonObject.getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!jsonObject.isNull("ctid")) {
                    ctid = jsonObject.getString("ctid");
                }
                if (!jsonObject.isNull("sid")) {
                    sid = jsonObject.getString("sid");
                }
                if (!jsonObject.isNull("servertime")) {
                    servertime = jsonObject.getString("servertime");
                }
                if (!jsonObject.isNull("remainder")) {
                    remainder = jsonObject.getString("remainder");
                }
                if (!jsonObject.isNull("username")) {
                    username = jsonObject.getString("username");
                }
                if (!jsonObject.isNull("modifytime")) {
                    modifytime = jsonObject.getString("modifytime");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
