/*
 * Holds three string fields of an advertorial title. It can be filled from a JSON object or built
 * empty and then set through setters. As a Serializable it can be passed whole as a
 * Java-serialized object.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * A title saved for advertorials.
 */
public class AdvertorialTitleBean implements Serializable {

    /**
     * Fixed serialization version id, so serialized instances stay readable while the class shape
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String cid;
    private String title;

    public AdvertorialTitleBean() {
    }

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public AdvertorialTitleBean(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // isNull is true both for an absent key and for a JSON null, so getString is asked
                // only for present values.
                if (!jsonObject.isNull("id")) {
                    id = jsonObject.getString("id");
                }
                if (!jsonObject.isNull("cid")) {
                    cid = jsonObject.getString("cid");
                }
                if (!jsonObject.isNull("title")) {
                    title = jsonObject.getString("title");
                }
            } catch (JSONException e) {
                // The failure is only printed, so the caller gets a partly filled object rather
                // than an exception.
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

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
