/*
 * Holds a top-content setting of five String fields, filled either through setters after the
 * no-argument constructor or from a JSONObject whose keys match the field names.
 */
package com.ralrimex.workgroup.customer.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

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
    public DiscountsTopContentSetBean(JSONObject obj){
        // A null obj leaves every field null instead of throwing.
        if (obj != null) {
            try {
                // A missing or JSON-null key leaves its field null, and a getString that throws
                // skips all keys after it.
                if (!obj.isNull("id")) {
                    this.id = obj.getString("id");
                }
                if (!obj.isNull("cid")) {
                    this.cid = obj.getString("cid");
                }
                if (!obj.isNull("sid")) {
                    this.sid = obj.getString("sid");
                }
                if (!obj.isNull("content")) {
                    this.content = obj.getString("content");
                }
                // The key is spelled modiftime, matching the field; JSON that uses another
                // spelling leaves this field null.
                if (!obj.isNull("modiftime")) {
                    this.modiftime = obj.getString("modiftime");
                }
            } catch (JSONException e) {
                // Failures are printed and swallowed, so the constructor completes normally with
                // whatever fields were read before the error.
                e.printStackTrace();
            }
        }
    }
}
