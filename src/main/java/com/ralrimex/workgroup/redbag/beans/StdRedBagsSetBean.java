/*
 * Holds one settings entry, namely an id, setting key, name, value and modification time, all as
 * strings. It is filled from a JSONObject through the private resolveJSON, or left empty by the
 * no-arg constructor and set through setters.
 */
package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包设置信息类
 */
public class StdRedBagsSetBean implements Serializable{
	private static final long serialVersionUID = -586043096431731202L;
	//主键
    private String id;
    //设置标识
    private String setid;
    //名称
    private String setname;
    //值
    private String value;
    //修改时间
    private String modifytime;

    /**
     * Copies each present, non-null key into its field. A null json or missing keys leave fields
     * null, and getString stores numbers as text, so {"value":5} gives "5".
     */
    private void resolveJSON(JSONObject json) {
        if (json != null) {
            try {
                if (!json.isNull("id")) {
                    this.id = json.getString("id");
                }
                if (!json.isNull("setid")) {
                    this.setid = json.getString("setid");
                }
                if (!json.isNull("setname")) {
                    this.setname = json.getString("setname");
                }
                if (!json.isNull("value")) {
                    this.value = json.getString("value");
                }
                if (!json.isNull("modifytime")) {
                    this.modifytime = json.getString("modifytime");
                }
            } catch (JSONException e) {
                // Printed and not rethrown: fields read before the failing key keep their values,
                // and the rest stay null.
                e.printStackTrace();
            }
        }
    }

    public StdRedBagsSetBean(JSONObject json) {
        resolveJSON(json);
    }

    public StdRedBagsSetBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSetid() {
        return setid;
    }

    public void setSetid(String setid) {
        this.setid = setid;
    }

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }
}
