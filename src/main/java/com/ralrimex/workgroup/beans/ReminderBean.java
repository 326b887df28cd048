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
    private String spread;
    private String starttime;
    private String endtime;
    private String content;
    private String status;

    /**
     * Reads the fields from a JSON object text; a key that is missing or null leaves its field
     * unset.
     */
    public ReminderBean(String json) throws JSONException {
        org.json.b jsonObject = new org.json.b(json);
        if (!jsonObject.j("cid")) {
            cid = jsonObject.h("cid");
        }
        if (!jsonObject.j("sid")) {
            sid = jsonObject.h("sid");
        }
        if (!jsonObject.j("sname")) {
            sname = jsonObject.h("sname");
        }
        if (!jsonObject.j("spread")) {
            spread = jsonObject.h("spread");
        }
        if (!jsonObject.j("starttime")) {
            starttime = jsonObject.h("starttime");
        }
        if (!jsonObject.j("endtime")) {
            endtime = jsonObject.h("endtime");
        }
        if (!jsonObject.j("content")) {
            content = jsonObject.h("content");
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
