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
    public DiscountsReceiveBean(org.json.b jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.j("id")) {
                    id = jsonObject.h("id");
                }
                if (!jsonObject.j("title")) {
                    title = jsonObject.h("title");
                }
                if (!jsonObject.j("receivetime")) {
                    receivetime = jsonObject.h("receivetime");
                }
                if (!jsonObject.j("page")) {
                    page = jsonObject.h("page");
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
