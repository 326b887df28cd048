/*
 * Holds the eight fields of an Alipay order as plain strings, with a no-argument constructor and
 * one getter and setter per field. Nothing here checks or converts the values, so amounts stay the
 * exact text the caller set and any field that is never set stays null.
 */
package com.ralrimex.bean;

import java.io.Serializable;

/**
 * Alipay order sent to the pay server to have a trade created; every field is sent as set.
 */
public class AlipayOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * amount and total_fee are separate strings, and nothing in this class keeps them consistent
     * with each other.
     */
    private String amount;
    private String cid;
    private String sid;
    private String subject;
    private String subject_id;
    private String total_fee;
    private String userid;
    private String username;

    public AlipayOrder() {
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
