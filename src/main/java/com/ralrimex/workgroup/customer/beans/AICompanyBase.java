/*
 * Holds one company registration record as nineteen String fields, each read and written through a
 * plain getter and setter with no checks, conversion or defaults. Implementing Serializable lets
 * instances pass through Java object serialization. The class has only the implicit no-argument
 * constructor, no JSON handling and no equals or hashCode override, so two instances compare equal
 * only when they are the same object.
 */
package com.ralrimex.workgroup.customer.beans;

import java.io.Serializable;

public class AICompanyBase implements Serializable {
    /**
     * Fixed serial version: keeping it while adding fields lets older serialized instances still
     * load, with the new fields left null, while changing it makes those older streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6444564911859115826L;

    /**
     * Every field starts as null and stays null until its setter is called; no getter substitutes
     * an empty string.
     */
    private String id;
    private String pykey;
    private String pykeyi;
    private String companyname;
    private String provincecode;
    private String legalpersonname;
    private String reglocation;
    private String creditcode;
    private String regnumber;
    private String companytype;
    /**
     * The time-like fields from estiblishtime through totime are kept as plain text; nothing here
     * parses or validates them, so whatever format the caller supplies is returned unchanged.
     */
    private String estiblishtime;
    private String approvedtime;
    private String fromtime;
    private String totime;
    private String reginstitute;
    private String regstatus;
    /**
     * regcapital is text as well, so any arithmetic or numeric comparison on it needs the caller
     * to parse it first.
     */
    private String regcapital;
    private String businessscope;
    private String locateprovince;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPykey() {
        return pykey;
    }

    public void setPykey(String pykey) {
        this.pykey = pykey;
    }

    public String getPykeyi() {
        return pykeyi;
    }

    public void setPykeyi(String pykeyi) {
        this.pykeyi = pykeyi;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public String getLegalpersonname() {
        return legalpersonname;
    }

    public void setLegalpersonname(String legalpersonname) {
        this.legalpersonname = legalpersonname;
    }

    public String getReglocation() {
        return reglocation;
    }

    public void setReglocation(String reglocation) {
        this.reglocation = reglocation;
    }

    public String getCreditcode() {
        return creditcode;
    }

    public void setCreditcode(String creditcode) {
        this.creditcode = creditcode;
    }

    public String getRegnumber() {
        return regnumber;
    }

    public void setRegnumber(String regnumber) {
        this.regnumber = regnumber;
    }

    public String getCompanytype() {
        return companytype;
    }

    public void setCompanytype(String companytype) {
        this.companytype = companytype;
    }

    public String getEstiblishtime() {
        return estiblishtime;
    }

    public void setEstiblishtime(String estiblishtime) {
        this.estiblishtime = estiblishtime;
    }

    public String getApprovedtime() {
        return approvedtime;
    }

    public void setApprovedtime(String approvedtime) {
        this.approvedtime = approvedtime;
    }

    public String getFromtime() {
        return fromtime;
    }

    public void setFromtime(String fromtime) {
        this.fromtime = fromtime;
    }

    public String getTotime() {
        return totime;
    }

    public void setTotime(String totime) {
        this.totime = totime;
    }

    public String getReginstitute() {
        return reginstitute;
    }

    public void setReginstitute(String reginstitute) {
        this.reginstitute = reginstitute;
    }

    public String getRegstatus() {
        return regstatus;
    }

    public void setRegstatus(String regstatus) {
        this.regstatus = regstatus;
    }

    public String getRegcapital() {
        return regcapital;
    }

    public void setRegcapital(String regcapital) {
        this.regcapital = regcapital;
    }

    public String getBusinessscope() {
        return businessscope;
    }

    public void setBusinessscope(String businessscope) {
        this.businessscope = businessscope;
    }

    public String getLocateprovince() {
        return locateprovince;
    }

    /**
     * Like every setter here, this stores the argument as given, including null or an empty
     * string, and replaces any earlier value.
     */
    public void setLocateprovince(String locateprovince) {
        this.locateprovince = locateprovince;
    }

}
