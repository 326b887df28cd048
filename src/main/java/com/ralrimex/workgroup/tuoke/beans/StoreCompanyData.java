/*
 * Holds one record of stored company data as eight String fields with getters and setters and no
 * logic; allowuseday and createtime stay as unparsed text.
 */
package com.ralrimex.workgroup.tuoke.beans;

import java.io.Serializable;

public class StoreCompanyData implements Serializable {

    /**
     * Fixed stream version for Java serialization; instances written under another value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -1520737358173862358L;

    /**
     * Every field is a String defaulting to null, so numeric or time values arrive without
     * parsing, and callers must convert and null-check them before use.
     */
    private String id;
    private String ge;
    private String sid;
    private String itype;
    private String prcode;
    private String citycode;
    private String allowuseday;
    private String createtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGe() {
        return ge;
    }

    public void setGe(String ge) {
        this.ge = ge;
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

    public String getAllowuseday() {
        return allowuseday;
    }

    public void setAllowuseday(String allowuseday) {
        this.allowuseday = allowuseday;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
