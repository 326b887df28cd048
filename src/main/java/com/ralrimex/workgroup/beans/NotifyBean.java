package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * The payload of a notification that asks for a decision (such as a request to join a
 * company); status is set to "1" when confirmed and "0" when ignored.
 */
public class NotifyBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cid;
    private String name;
    private String username;
    private String content;
    private String status;

    public NotifyBean() {
    }

    /**
     * Reads the fields from a JSON object text; a key that is missing or null leaves its field
     * unset.
     */
    public NotifyBean(String json) throws JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject(json);
        if (!jsonObject.isNull("cid")) {
            cid = jsonObject.getString("cid");
        }
        if (!jsonObject.isNull("name")) {
            name = jsonObject.getString("name");
        }
        if (!jsonObject.isNull("username")) {
            username = jsonObject.getString("username");
        }
        if (!jsonObject.isNull("content")) {
            content = jsonObject.getString("content");
        }
        if (!jsonObject.isNull("status")) {
            status = jsonObject.getString("status");
        }
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
