package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * One clause of a regulation. itemcontent holds the words "sname", "param1" and "param2" that are
 * replaced by the store name and the two parameters when shown.
 */
public class RegulationDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String level;
    private String itemcontent;
    private String param1;
    private String param2;

    public RegulationDetailBean() {
    }

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public RegulationDetailBean(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("id")) {
                    id = jsonObject.getString("id");
                }
                if (!jsonObject.isNull("level")) {
                    level = jsonObject.getString("level");
                }
                if (!jsonObject.isNull("itemcontent")) {
                    itemcontent = jsonObject.getString("itemcontent");
                }
                if (!jsonObject.isNull("param1")) {
                    param1 = jsonObject.getString("param1");
                }
                if (!jsonObject.isNull("param2")) {
                    param2 = jsonObject.getString("param2");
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getItemcontent() {
        return itemcontent;
    }

    public void setItemcontent(String itemcontent) {
        this.itemcontent = itemcontent;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }
}
