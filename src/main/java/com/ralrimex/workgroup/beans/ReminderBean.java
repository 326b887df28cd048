/*
 * Parses a reminder's JSON text straight into string fields for the store and its reporting
 * period, with getters and setters for later changes. Unlike the other JSON-built beans in this
 * package, the constructor takes raw text and lets a JSONException reach the caller instead of
 * catching it.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * The payload of a report reminder: which store's report of which period (spread) to fill in.
 */
public class ReminderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cid;
    private String sid;
    private String sname;
    /**
     * spread is kept as the raw string from the JSON, and no period value is checked here.
     */
    private String spread;
    /**
     * starttime and endtime stay as text exactly as sent; nothing here parses them or checks that
     * one comes before the other.
     */
    private String starttime;
    private String endtime;
    private String content;
    private String status;

    /**
     * Reads the fields from a JSON object text; a key that is missing or null leaves its field
     * unset.
     */
    public ReminderBean(String json) throws JSONException {
        // A JSONException here or from any getString below aborts construction, so the caller
        // never receives a partly filled bean.
        org.json.JSONObject jsonObject = new org.json.JSONObject(json);
        // A key missing from the text or mapped to JSON null leaves its field null rather than
        // throwing.
        if (!jsonObject.isNull("cid")) {
            cid = jsonObject.getString("cid");
        }
        if (!jsonObject.isNull("sid")) {
            sid = jsonObject.getString("sid");
        }
        if (!jsonObject.isNull("sname")) {
            sname = jsonObject.getString("sname");
        }
        if (!jsonObject.isNull("spread")) {
            spread = jsonObject.getString("spread");
        }
        if (!jsonObject.isNull("starttime")) {
            starttime = jsonObject.getString("starttime");
        }
        if (!jsonObject.isNull("endtime")) {
            endtime = jsonObject.getString("endtime");
        }
        if (!jsonObject.isNull("content")) {
            content = jsonObject.getString("content");
        }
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

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSpread() {
        return spread;
    }

    public void setSpread(String spread) {
        this.spread = spread;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
