/*
 * Holds the id, name and cid of a duty as strings, filled from a JSON object. Absent or null keys
 * are skipped, and the object can be serialized and edited through setters.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * A duty defined by the company.
 */
public class EnterpriseDutyBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is kept as a String, so comparisons against it are textual, not numeric.
     */
    private String id;
    private String name;
    private String cid;

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public EnterpriseDutyBean(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Each key is checked with isNull first, so an absent key and a JSON null both
                // leave the field null.
                if (!jsonObject.isNull("id")) {
                    id = jsonObject.getString("id");
                }
                if (!jsonObject.isNull("name")) {
                    name = jsonObject.getString("name");
                }
                if (!jsonObject.isNull("cid")) {
                    cid = jsonObject.getString("cid");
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
