package com.ralrimex.workgroup.customer.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

public class DiscountsTopContentSetBean implements Serializable {
    private String id;
    private String cid;
    private String sid;
    private String content;
    private String modiftime;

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

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModiftime() {
        return modiftime;
    }

    public void setModiftime(String modiftime) {
        this.modiftime = modiftime;
    }

    public DiscountsTopContentSetBean(){
    }

    /**
     * 根据JSON对象生成实体
     */
    public DiscountsTopContentSetBean(b obj){
        // Null input leaves all five fields null. A JSONException on any key is printed and skips
        // the keys after it, in the order id, cid, sid, content, modiftime.
        if (obj != null) {
            try {
                if (!obj.j("id")) {
                    this.id = obj.h("id");
                }
                if (!obj.j("cid")) {
                    this.cid = obj.h("cid");
                }
                if (!obj.j("sid")) {
                    this.sid = obj.h("sid");
                }
                if (!obj.j("content")) {
                    this.content = obj.h("content");
                }
                // The key is "modiftime", not "modifytime" as in Discounts, and it is matched
                // exactly.
                if (!obj.j("modiftime")) {
                    this.modiftime = obj.h("modiftime");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
