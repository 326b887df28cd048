/*
 * Carries five string fields of a business-fact setting. The only constructor takes a JSON object,
 * and fields can be changed afterwards through setters. Fields whose keys are absent or null stay
 * null, and a parse failure is printed rather than thrown.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A business-fact setting: setid names the rule, value1 and value2 are its values.
 */
public class BusinessFactSetBean implements Serializable {

    /**
     * Fixed serialization version id.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String cid;
    private String setid;
    private String value1;
    private String value2;

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public BusinessFactSetBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // isNull covers both an absent key and an explicit JSON null, so each getString
                // runs only on a present value.
                if (!jsonObject.isNull("id")) {
                    id = jsonObject.getString("id");
                }
                if (!jsonObject.isNull("cid")) {
                    cid = jsonObject.getString("cid");
                }
                // setid stays text; nothing here checks it against known rules.
                if (!jsonObject.isNull("setid")) {
                    setid = jsonObject.getString("setid");
                }
                // Both values are kept as the text read; no number or range conversion happens
                // here, so callers must parse them themselves.
                if (!jsonObject.isNull("value1")) {
                    value1 = jsonObject.getString("value1");
                }
                if (!jsonObject.isNull("value2")) {
                    value2 = jsonObject.getString("value2");
                }
            } catch (JSONException e) {
                // Printed only, so construction never fails for bad JSON content.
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

    public String getSetid() {
        return setid;
    }

    public void setSetid(String setid) {
        this.setid = setid;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }
}
