/*
 * Carries the nine fields of a WeChat Pay order in a plain bean with a no-argument constructor and
 * one getter and setter per field. It does no checking or conversion, so every value, including
 * amount and total_fee, stays the exact text the caller set and is null until set.
 */
package com.ralrimex.bean;

import java.io.Serializable;

/**
 * WeChat Pay order sent to the pay server to have a prepay trade created.
 */
public class WechatPayOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appid;
    /**
     * A plain string; nothing here checks that it holds a valid address.
     */
    private String spbill_create_ip;
    private String amount;
    private String sid;
    private String username;
    private String total_fee;
    private String body;
    private String cid;
    private String subject_id;

    public WechatPayOrder() {
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    public void setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }
}
