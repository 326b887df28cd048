/*
 * Carries one store's red-bag usage row as strings, built empty for the setters or from a JSON
 * object whose keys match the field names; nothing is parsed into numbers.
 */
package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * How many red bags a store has had used (times) and their total amount.
 */
public class RedBagsUsedCountBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cid;
    private String sid;
    private String sname;
    private String times;
    private String total;

    /**
     * Leaves every field null, for filling through the setters.
     */
    public RedBagsUsedCountBean() {
    }

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public RedBagsUsedCountBean(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Each key is checked on its own, so a missing key leaves only its field null and
                // the rest are still read.
                if (!jsonObject.isNull("cid")) {
                    cid = jsonObject.getString("cid");
                }
                if (!jsonObject.isNull("sid")) {
                    sid = jsonObject.getString("sid");
                }
                if (!jsonObject.isNull("sname")) {
                    sname = jsonObject.getString("sname");
                }
                if (!jsonObject.isNull("times")) {
                    times = jsonObject.getString("times");
                }
                if (!jsonObject.isNull("total")) {
                    total = jsonObject.getString("total");
                }
            } catch (JSONException e) {
                // A read that throws ends the reads: fields read before it keep their values,
                // later ones stay null, and the constructor still returns normally.
                e.printStackTrace();
            }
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

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
