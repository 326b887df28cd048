/*
 * Holds one record of eight String fields, set through the setters or read from an org.json
 * JSONObject by the second constructor via resloveJSON. Each value is kept as the string getString
 * returns, with no parsing or checks, and the class implements Serializable.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

public class BonusmalustypeBean implements Serializable {

    /**
     * Java serialization compares this value when it reads a stored instance, so changing it makes
     * copies serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1794082427846053726L;

    /**
     * All fields stay null until a setter or a matching non-null JSON key sets them.
     */
    private String id;
    private String typeid;
    private String bmtypeid;
    private String type;
    private String cash;
    private String cid;
    private String sid;
    private String bmtypename;


    public BonusmalustypeBean() {
    }

    /**
     * Passing null is allowed and gives the same state as the no-argument constructor.
     */
    public BonusmalustypeBean(org.json.JSONObject json) {
        resloveJSON(json);
    }

    /**
     * A null json leaves every field null. A key is copied only when json.isNull(key) returns false;
     * otherwise the field keeps its prior value.
     */
    private void resloveJSON(org.json.JSONObject json) {
        if (json != null) {
            // A JSONException from any read is caught below, so parsing stops at that key. Fields
            // read before it keep their values and later ones stay null. For example, a failure on
            // "type" leaves id, typeid, bmtypeid and bmtypename set but type, cash, cid and sid
            // null.
            try {
                if (!json.isNull("id")) {
                    id = json.getString("id");
                }
                if (!json.isNull("typeid")) {
                    typeid = json.getString("typeid");
                }
                if (!json.isNull("bmtypeid")) {
                    bmtypeid = json.getString("bmtypeid");
                }
                if (!json.isNull("bmtypename")) {
                    bmtypename = json.getString("bmtypename");
                }
                if (!json.isNull("type")) {
                    type = json.getString("type");
                }
                if (!json.isNull("cash")) {
                    cash = json.getString("cash");
                }
                if (!json.isNull("cid")) {
                    cid = json.getString("cid");
                }
                if (!json.isNull("sid")) {
                    sid = json.getString("sid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getBmtypeid() {
        return bmtypeid;
    }

    public void setBmtypeid(String bmtypeid) {
        this.bmtypeid = bmtypeid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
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

    public String getBmtypename() {
        return bmtypename;
    }

    public void setBmtypename(String bmtypename) {
        this.bmtypename = bmtypename;
    }
}
