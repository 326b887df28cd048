/*
 * Holds one record of period values, built empty or from a JSON object and then read or changed
 * through plain accessors. Besides id, cid, sid and modifytime, it carries five pairs of string
 * fields: days and daye, weeks and weeke, months and monthe, quarters and quartere, years and
 * yeare. The JSON constructor copies each key that is present and not JSON null, and leaves the
 * rest null. The accessors add no checks or conversions.
 */
package com.ralrimex.workgroup.reports.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 数据日历
 */

public class ReportRemindBean implements Serializable {

    /**
     * The serialization id is explicit, so Java serialization does not derive one from the class
     * shape.
     */
    private static final long serialVersionUID = 8320125053128691857L;
    private String id;
    private String cid;
    /**
     * Each period value is kept as text exactly as received; nothing here parses or compares them,
     * so no relation between the two fields of a pair is checked.
     */
    private String days;
    private String daye;
    private String weeks;
    private String weeke;
    private String months;
    private String monthe;
    private String quarters;
    private String quartere;
    private String years;
    private String yeare;
    /**
     * modifytime is copied as text like the other fields; no date parsing happens here.
     */
    private String modifytime;
    private String sid;

    /**
     * Leaves every field null.
     */
    public ReportRemindBean() {
    }

    public ReportRemindBean(JSONObject group) {
        // A null object gives the same state as the no-argument constructor.
        if (group != null)
            try {
                // isNull covers both a missing key and JSON null; getString turns other values
                // into text, so "days": 5 is stored as "5".
                if (!group.isNull("id"))
                    this.id = group.getString("id");
                if (!group.isNull("cid"))
                    this.cid = group.getString("cid");
                if (!group.isNull("days"))
                    this.days = group.getString("days");
                if (!group.isNull("daye"))
                    this.daye = group.getString("daye");
                if (!group.isNull("weeks"))
                    this.weeks = group.getString("weeks");
                if (!group.isNull("weeke"))
                    this.weeke = group.getString("weeke");
                if (!group.isNull("months"))
                    this.months = group.getString("months");
                if (!group.isNull("monthe"))
                    this.monthe = group.getString("monthe");
                if (!group.isNull("quarters"))
                    this.quarters = group.getString("quarters");
                if (!group.isNull("quartere"))
                    this.quartere = group.getString("quartere");
                if (!group.isNull("years"))
                    this.years = group.getString("years");
                if (!group.isNull("yeare"))
                    this.yeare = group.getString("yeare");
                if (!group.isNull("modifytime"))
                    this.modifytime = group.getString("modifytime");
                if (!group.isNull("sid"))
                    this.sid = group.getString("sid");
            } catch (JSONException e) {
                // An exception stops parsing at that key; fields read before it keep their values
                // and later ones stay null.
                e.printStackTrace();
            }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDaye() {
        return daye;
    }

    public void setDaye(String daye) {
        this.daye = daye;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getWeeke() {
        return weeke;
    }

    public void setWeeke(String weeke) {
        this.weeke = weeke;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getMonthe() {
        return monthe;
    }

    public void setMonthe(String monthe) {
        this.monthe = monthe;
    }

    public String getQuarters() {
        return quarters;
    }

    public void setQuarters(String quarters) {
        this.quarters = quarters;
    }

    public String getQuartere() {
        return quartere;
    }

    public void setQuartere(String quartere) {
        this.quartere = quartere;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getYeare() {
        return yeare;
    }

    public void setYeare(String yeare) {
        this.yeare = yeare;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
