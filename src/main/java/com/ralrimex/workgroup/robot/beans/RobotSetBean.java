/*
 * Carries one store setting as twenty-seven strings, each with a getter and a setter, and no
 * logic. Every field is null until set, and every setter takes any text, null included. The same
 * bean serves every setting: setid says which one, and the numbered time, date and value slots
 * carry no meaning of their own in this class. Flags such as isused and isachieve are strings, so
 * a caller comparing them must compare text.
 */
package com.ralrimex.workgroup.robot.beans;

import java.io.Serializable;

/**
 * A robot setting of a store (setid names it): whether it is used and its times and values.
 */
public class RobotSetBean implements Serializable {

    /**
     * Fixed at 1, so a copy serialized before a field is added still reads back with that field
     * null; changing a field's type does not.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * The only capitalized field. getClassName is a separate method from Object.getClass and
     * returns this string, not the runtime class.
     */
    private String ClassName;
    private String cid;
    private String sid;
    private String setid;
    private String setname;
    private String name;
    private String module;
    private String isused;
    private String isachieve;
    /**
     * These share their names with RobotOrderBean's fields; nothing here copies values between the
     * two beans.
     */
    private String isaccount;
    private String isconsumer;
    private String isusername;
    private String innermsgduty;
    private String content;
    /**
     * time1 and time2 are plain text with no format check, so their form is whatever the setter
     * was given.
     */
    private String time1;
    private String time2;
    /**
     * Nothing here checks that sdate1 comes before edate1 or sdate2 before edate2, or that one
     * date of a pair is set together with the other.
     */
    private String sdate1;
    private String edate1;
    private String sdate2;
    private String edate2;
    /**
     * Six value slots held as text, so numbers need parsing, and a blank or null slot is passed on
     * unchanged.
     */
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;

    public RobotSetBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassName() {
        return ClassName;
    }

    /**
     * The parameter has the field's exact name and hides it, so this. makes the assignment reach
     * the field. Without it the parameter would be assigned to itself.
     */
    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getIsused() {
        return isused;
    }

    public void setIsused(String isused) {
        this.isused = isused;
    }

    public String getIsachieve() {
        return isachieve;
    }

    public void setIsachieve(String isachieve) {
        this.isachieve = isachieve;
    }

    public String getIsaccount() {
        return isaccount;
    }

    public void setIsaccount(String isaccount) {
        this.isaccount = isaccount;
    }

    public String getIsconsumer() {
        return isconsumer;
    }

    public void setIsconsumer(String isconsumer) {
        this.isconsumer = isconsumer;
    }

    public String getIsusername() {
        return isusername;
    }

    public void setIsusername(String isusername) {
        this.isusername = isusername;
    }

    public String getInnermsgduty() {
        return innermsgduty;
    }

    public void setInnermsgduty(String innermsgduty) {
        this.innermsgduty = innermsgduty;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public String getSdate1() {
        return sdate1;
    }

    public void setSdate1(String sdate1) {
        this.sdate1 = sdate1;
    }

    public String getEdate1() {
        return edate1;
    }

    public void setEdate1(String edate1) {
        this.edate1 = edate1;
    }

    public String getSdate2() {
        return sdate2;
    }

    public void setSdate2(String sdate2) {
        this.sdate2 = sdate2;
    }

    public String getEdate2() {
        return edate2;
    }

    public void setEdate2(String edate2) {
        this.edate2 = edate2;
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

    public String getValue5() {
        return value5;
    }

    public void setValue5(String value5) {
        this.value5 = value5;
    }

    public String getValue6() {
        return value6;
    }

    public void setValue6(String value6) {
        this.value6 = value6;
    }
}
