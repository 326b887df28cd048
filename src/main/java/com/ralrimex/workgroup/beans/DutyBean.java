package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A duty (post) of a company, such as shop manager or beautician.
 */
public class DutyBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String cid;

    public DutyBean() {
    }

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public DutyBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("id")) {
                    id = jsonObject.getInt("id");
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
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
