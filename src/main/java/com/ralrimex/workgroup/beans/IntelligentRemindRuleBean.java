package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * The rule of an intelligent reminder; content is the text shown.
 */
public class IntelligentRemindRuleBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String content;

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public IntelligentRemindRuleBean(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("id")) {
                    id = jsonObject.getString("id");
                }
                if (!jsonObject.isNull("content")) {
                    content = jsonObject.getString("content");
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
