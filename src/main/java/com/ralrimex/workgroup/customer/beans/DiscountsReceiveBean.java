/*
 * Maps one received-promotion record from JSON into four string fields, each replaceable later
 * through its setter. There is no no-argument constructor, so every instance starts from a JSON
 * object or null.
 */
package com.ralrimex.workgroup.customer.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * A promotion a customer received: its theme, when, and the page that shows it.
 */
public class DiscountsReceiveBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String receivetime;
    private String page;

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public DiscountsReceiveBean(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            // Keys are read in the order id, title, receivetime, page, so a JSONException part way
            // keeps the earlier values and leaves the later ones null.
            try {
                if (!jsonObject.isNull("id")) {
                    id = jsonObject.getString("id");
                }
                if (!jsonObject.isNull("title")) {
                    title = jsonObject.getString("title");
                }
                // receivetime and page are stored as the raw strings from the JSON, with no time
                // parsing or page check.
                if (!jsonObject.isNull("receivetime")) {
                    receivetime = jsonObject.getString("receivetime");
                }
                if (!jsonObject.isNull("page")) {
                    page = jsonObject.getString("page");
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReceivetime() {
        return receivetime;
    }

    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
