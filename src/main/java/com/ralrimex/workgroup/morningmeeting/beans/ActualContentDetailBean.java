/*
 * Holds one recorded part of a held meeting as five strings, which are filled either through the
 * setters or by copying the matching keys out of a JSON object.
 */
package com.ralrimex.workgroup.morningmeeting.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * One part of a held morning meeting (mcid names the part) with what was recorded for it.
 */
public class ActualContentDetailBean implements Serializable {

    /**
     * Fixed explicit serialization version, so the JVM does not derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String acid;
    private String mcid;
    private String name;
    private String type;
    private String content;

    /**
     * Leaves all five fields null until the setters fill them.
     */
    public ActualContentDetailBean() {
    }

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public ActualContentDetailBean(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            // One try covers all five reads, so if, say, reading "name" throws, acid and mcid keep
            // their values while name, type and content stay null.
            try {
                if (!jsonObject.isNull("acid")) {
                    acid = jsonObject.getString("acid");
                }
                if (!jsonObject.isNull("mcid")) {
                    mcid = jsonObject.getString("mcid");
                }
                if (!jsonObject.isNull("name")) {
                    name = jsonObject.getString("name");
                }
                if (!jsonObject.isNull("type")) {
                    type = jsonObject.getString("type");
                }
                if (!jsonObject.isNull("content")) {
                    content = jsonObject.getString("content");
                }
            } catch (JSONException e) {
                // The exception is only printed, so the constructor still returns normally with a
                // partly filled bean.
                e.printStackTrace();
            }
        }
    }

    public String getAcid() {
        return acid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
