/*
 * Links a customer account to one function entry of a merchant, filled by setters or from one
 * reply object. The JSON constructor copies each of the five keys only when present and not JSON
 * null.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户的一项功效（功能）记录
 */
public class ConsumerFunctionDetailsBean implements Serializable {

    private static final long serialVersionUID = 1556843580689225000L;

    private String id;
    /** 商家id */
    private String cid;
    /** 客户账号 */
    private String consumer;
    /** 功效id */
    private String functionid;
    /** 功效名称 */
    private String functionname;

    public ConsumerFunctionDetailsBean() {
    }

    /**
     * Reads the fields from a reply object; keys that are missing or null are skipped.
     */
    public ConsumerFunctionDetailsBean(JSONObject json) {
        // A null object gives the same empty bean as the no-argument constructor.
        if (json == null) {
            return;
        }
        try {
            // isNull is true for a missing key and for JSON null alike, so neither sets the field;
            // getString turns other values into text, e.g. an id of 12 is stored as "12".
            if (!json.isNull("id")) {
                id = json.getString("id");
            }
            if (!json.isNull("cid")) {
                cid = json.getString("cid");
            }
            if (!json.isNull("consumer")) {
                consumer = json.getString("consumer");
            }
            if (!json.isNull("functionid")) {
                functionid = json.getString("functionid");
            }
            if (!json.isNull("functionname")) {
                functionname = json.getString("functionname");
            }
        } catch (JSONException e) {
            // The failure is printed and swallowed; fields read before it keep their values and
            // the rest stay null.
            e.printStackTrace();
        }
    }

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

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getFunctionid() {
        return functionid;
    }

    public void setFunctionid(String functionid) {
        this.functionid = functionid;
    }

    public String getFunctionname() {
        return functionname;
    }

    public void setFunctionname(String functionname) {
        this.functionname = functionname;
    }
}
