package com.ralrimex.workgroup.reports.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

/**
 * @Description: 数据日历
 */

public class ReportRemindBean implements Serializable {

    private static final long serialVersionUID = 8320125053128691857L;
    private String id;
    private String cid;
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
    private String modifytime;
    private String sid;

    public ReportRemindBean() {
    }

    /**
     * A null object leaves every field null. A field is set only when j returns false for its key.
     */
    public ReportRemindBean(b group) {
        if (group != null)
            try {
                if (!group.j("id"))
                    this.id = group.h("id");
                if (!group.j("cid"))
                    this.cid = group.h("cid");
                if (!group.j("days"))
                    this.days = group.h("days");
                if (!group.j("daye"))
                    this.daye = group.h("daye");
                if (!group.j("weeks"))
                    this.weeks = group.h("weeks");
                if (!group.j("weeke"))
                    this.weeke = group.h("weeke");
                if (!group.j("months"))
                    this.months = group.h("months");
                if (!group.j("monthe"))
                    this.monthe = group.h("monthe");
                if (!group.j("quarters"))
                    this.quarters = group.h("quarters");
                if (!group.j("quartere"))
                    this.quartere = group.h("quartere");
                if (!group.j("years"))
                    this.years = group.h("years");
                if (!group.j("yeare"))
                    this.yeare = group.h("yeare");
                if (!group.j("modifytime"))
                    this.modifytime = group.h("modifytime");
                if (!group.j("sid"))
                    this.sid = group.h("sid");
            } catch (JSONException e) {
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
