package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * A service duration (in hours) a card item can be set to.
 */
public class CardItemDurationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String duration;

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public CardItemDurationBean(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("id")) {
                    id = jsonObject.getInt("id");
                }
                if (!jsonObject.isNull("duration")) {
                    duration = jsonObject.getString("duration");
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
