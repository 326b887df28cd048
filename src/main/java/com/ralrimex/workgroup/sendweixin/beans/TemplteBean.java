/*
 * Keeps one template setting as a serializable bean of nine string fields, each with a plain
 * getter and setter. Nothing validates or trims input. The four numbered values are
 * interchangeable slots whose meaning rests entirely on the code that fills and reads them.
 */
package com.ralrimex.workgroup.sendweixin.beans;

import java.io.Serializable;

/**
 * A WeChat message template setting: title, subtitle, description and the customer types it is
 * sent to.
 */
public class TemplteBean implements Serializable {

    /**
     * Fixed at 1; changing it makes earlier serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String cid;
    private String sid;
    private String setid;
    private String setname;
    /**
     * A single string, so any list of customer types has to be packed and split by the caller; the
     * bean applies no separator.
     */
    private String types;
    private String value1;
    private String value2;
    private String value3;
    private String value4;

    public TemplteBean() {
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

    public String getSetid() {
        return setid;
    }

    public void setSetid(String setid) {
        this.setid = setid;
    }

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }
}
