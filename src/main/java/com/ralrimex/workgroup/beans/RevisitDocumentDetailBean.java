/*
 * Holds one detail record as a serializable value object, filled either through setters or from a
 * JSON object whose keys match the field names. The JSON constructor copies each key that is
 * present and not JSON null, and leaves absent keys at their defaults.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

public class RevisitDocumentDetailBean implements Serializable {

    private static final long serialVersionUID = -8488200598154048822L;
    private int id;
    private String crdid, cid;
    private String type;
    private String detail;
    private String modifytime;

    public String getDateTag() {
        return dateTag;
    }

    public void setDateTag(String dateTag) {
        this.dateTag = dateTag;
    }

    /**
     * No JSON key feeds this field, so it stays null unless setDateTag is called.
     */
    private String dateTag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCrdid() {
        return crdid;
    }

    public void setCrdid(String crdid) {
        this.crdid = crdid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public RevisitDocumentDetailBean() {}

    /**
     * A null object gives a bean with id 0 and every string null. Keys that are missing or hold
     * JSON null are skipped, not cleared, so the matching fields keep their defaults.
     */
    public RevisitDocumentDetailBean(org.json.JSONObject jsonObj) {
        if (jsonObj != null) {
            try {
                if (!jsonObj.isNull("id")) {
                    // getInt throws JSONException for a value that cannot be read as a number, for
                    // example "abc". The catch then skips every later key, so crdid through
                    // modifytime stay null.
                    id = jsonObj.getInt("id");
                }
                if (!jsonObj.isNull("crdid")) {
                    crdid = jsonObj.getString("crdid");
                }
                if (!jsonObj.isNull("cid")) {
                    cid = jsonObj.getString("cid");
                }
                if (!jsonObj.isNull("type")) {
                    type = jsonObj.getString("type");
                }
                if (!jsonObj.isNull("detail")) {
                    detail = jsonObj.getString("detail");
                }
                if (!jsonObj.isNull("modifytime")) {
                    modifytime = jsonObj.getString("modifytime");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
