package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * The role (rid) and store a login message tells about.
 */
public class LoginInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String rid;
    private String sid;
    private String sname;

    /**
     * Reads the fields from a JSON object text; a key that is missing or null leaves its field
     * unset.
     */
    public LoginInfoBean(String json) throws JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject(json);
        if (!jsonObject.isNull("rid")) {
            rid = jsonObject.getString("rid");
        }
        if (!jsonObject.isNull("sid")) {
            sid = jsonObject.getString("sid");
        }
        if (!jsonObject.isNull("sname")) {
            sname = jsonObject.getString("sname");
        }
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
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
}
