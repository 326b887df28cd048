package com.ralrimex.workgroup.morningmeeting.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * A part a morning meeting can have; status "Y" when the company uses it, "N" when not.
 */
public class MeetingContentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mcid;
    private String name;
    private String type;
    private String status;

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public MeetingContentBean(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("mcid")) {
                    mcid = jsonObject.getString("mcid");
                }
                if (!jsonObject.isNull("name")) {
                    name = jsonObject.getString("name");
                }
                if (!jsonObject.isNull("type")) {
                    type = jsonObject.getString("type");
                }
                if (!jsonObject.isNull("status")) {
                    status = jsonObject.getString("status");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getMcid() {
        return mcid;
    }

    public void setMcid(String mcid) {
        this.mcid = mcid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
