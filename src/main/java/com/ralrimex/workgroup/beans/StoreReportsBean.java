/*
 * Groups one store's reports for a period into one serializable object: the store identity, the
 * period type and bounds, and four ReportsBean slots set independently through setters. Nothing
 * here checks that the slots match stype or that starttime comes before endtime.
 */
package com.ralrimex.workgroup.beans;

import com.ralrimex.workgroup.reports.beans.ReportsBean;

import java.io.Serializable;

/**
 * A store's reports for one period (stype "W" week, "M" month, "Y" year): its profit,
 * reminder, service and complaint report, each null until filled.
 */
public class StoreReportsBean implements Serializable {

    /**
     * Because the class is Serializable, each ReportsBean it holds must also be Serializable for a
     * filled bean to serialize without error.
     */
    private static final long serialVersionUID = 1L;

    private String cid;
    private String sid;
    private String sname;
    /**
     * stype is stored as given; no check keeps it to the three letters in the class note.
     */
    private String stype;
    private String starttime;
    private String endtime;
    /**
     * curruntTime, like starttime and endtime, is kept as an unparsed string, and none of the
     * three is compared with another here.
     */
    private String curruntTime;
    /**
     * The four report slots are independent, so setting one never changes the others.
     */
    private ReportsBean profit;
    private ReportsBean reminder;
    private ReportsBean service;
    private ReportsBean complaint;

    public StoreReportsBean() {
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

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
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

    public String getCurruntTime() {
        return curruntTime;
    }

    public void setCurruntTime(String curruntTime) {
        this.curruntTime = curruntTime;
    }

    public ReportsBean getProfit() {
        return profit;
    }

    public void setProfit(ReportsBean profit) {
        this.profit = profit;
    }

    public ReportsBean getReminder() {
        return reminder;
    }

    public void setReminder(ReportsBean reminder) {
        this.reminder = reminder;
    }

    public ReportsBean getService() {
        return service;
    }

    public void setService(ReportsBean service) {
        this.service = service;
    }

    public ReportsBean getComplaint() {
        return complaint;
    }

    public void setComplaint(ReportsBean complaint) {
        this.complaint = complaint;
    }
}
