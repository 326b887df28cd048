/*
 * Carries nine string fields of one distribution as a serializable bean with plain accessors, no
 * validation and no defaults. The three code fields sit side by side, and nothing here ties them
 * to ge or to each other. A caller that fills only prcode leaves citycode and areacode null for
 * whoever reads the bean.
 */
package com.ralrimex.workgroup.tuoke.beans;

import java.io.Serializable;

/**
 * Gives a region's companies of one type to a colleague (username) under a superior. ge says the
 * level: "0" province, "1" city, "2" area.
 */
public class CompanyDataDistribute implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sid;
    private String itype;
    private String ge;
    private String prcode;
    private String citycode;
    private String areacode;
    /**
     * username and superior are separate fields with no check between them, so nothing stops the
     * same value going into both.
     */
    private String username;
    private String superior;
    /**
     * Text like the rest, passed through untouched.
     */
    private String target;

    public CompanyDataDistribute() {
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getItype() {
        return itype;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public String getGe() {
        return ge;
    }

    public void setGe(String ge) {
        this.ge = ge;
    }

    public String getPrcode() {
        return prcode;
    }

    public void setPrcode(String prcode) {
        this.prcode = prcode;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSuperior() {
        return superior;
    }

    public void setSuperior(String superior) {
        this.superior = superior;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
