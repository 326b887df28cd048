/*
 * Holds one function-type entry as eight string fields. Setters can fill them, or the JSON
 * constructor can fill them from keys that match the field names exactly. Nothing is parsed or
 * validated, and each value is kept as the text getString returns.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherFuntionTypeBean implements Serializable {
    private static final long serialVersionUID = 7709831930963003716L;
    /**
     * id and functionid come from the separate keys "id" and "functionid" and neither fills the
     * other, so either can be null while the other is set.
     */
    private String id;
    private String functionid;
    private String type;
    private String description;
    private String desurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFunctionid() {
        return functionid;
    }

    public void setFunctionid(String functionid) {
        this.functionid = functionid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesurl() {
        return desurl;
    }

    public void setDesurl(String desurl) {
        this.desurl = desurl;
    }

    public String getFunctionname() {
        return functionname;
    }

    public void setFunctionname(String functionname) {
        this.functionname = functionname;
    }

    /**
     * These three fields are declared after the accessors that use them, which Java allows. The
     * JSON constructor fills them like the rest.
     */
    private String sid;
    private String cid;
    private String functionname;

    /**
     * Leaves every field null, for entries built through setters.
     */
    public OtherFuntionTypeBean() {
    }

    /**
     * A null json leaves every field null. Each key is copied only when json.isNull(key) returns false.
     * A JSONException stops the remaining keys and is only printed, so a partly filled bean can
     * still be returned.
     */
    public OtherFuntionTypeBean(JSONObject json) {
        if (json != null) {
            try {

                // Keys are read in this order, so one failure skips every later key. For example,
                // if reading "sid" throws, then cid, description, desurl and functionname all stay
                // null.
                if (!json.isNull("id")) {
                    this.id = json.getString("id");
                }
                if (!json.isNull("functionid")) {
                    this.functionid = json.getString("functionid");
                }
                if (!json.isNull("type")) {
                    this.type = json.getString("type");
                }
                if (!json.isNull("sid")) {
                    this.sid = json.getString("sid");
                }
                if (!json.isNull("cid")) {
                    this.cid = json.getString("cid");
                }
                if (!json.isNull("description")) {
                    this.description = json.getString("description");
                }
                if (!json.isNull("desurl")) {
                    this.desurl = json.getString("desurl");
                }
                if (!json.isNull("functionname")) {
                    this.functionname = json.getString("functionname");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
