/*
 * Holds a festival's name, type, time and today flag, all as strings. Its only constructor fills
 * them from a JSONObject through Construct. The class is Serializable, so instances can be passed
 * around or stored as a whole.
 */
package com.ralrimex.workgroup.baselibrary.message.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc :节日
 *
 */

public class Festival implements Serializable {
    private static final long serialVersionUID = -5612265181351734315L;

    /**
     * istoday is a String, not a boolean; it holds whatever text came from the JSON "istoday" key.
     */
    public String getIstoday() {
        return istoday;
    }

    public void setIstoday(String istoday) {
        this.istoday = istoday;
    }

    /**
     * 节日名称
     */
    private String festivalname;

    public String getFestivalname() {
        return festivalname;
    }

    public void setFestivalname(String festivalname) {
        this.festivalname = festivalname;
    }

    /**
     * 节日类型
     */
    private String festivaltype;

    public String getFestivaltype() {
        return festivaltype;
    }

    public void setFestivaltype(String festivaltype) {
        this.festivaltype = festivaltype;
    }

    /**
     * 节日时间
     */
    private String festivaltime;
    /**
     * 是否是今天
     */
    private String istoday;

    public String getFestivaltime() {
        return festivaltime;
    }

    public void setFestivaltime(String festivaltime) {
        this.festivaltime = festivaltime;
    }

    /**
     * The only way to build one; a null json leaves every field null.
     */
    public Festival(JSONObject json) {
        Construct(json);
    }

    /**
     * Each field is set only when json.isNull(key) returns false. A caught JSONException keeps the
     * fields already read.
     */
    private void Construct(JSONObject json) {
        try {
            if (json != null) {

                // Each JSON key has exactly the same name as the field it fills.
                if (!json.isNull("festivalname"))
                    this.festivalname = json.getString("festivalname");
                if (!json.isNull("festivaltype"))
                    this.festivaltype = json.getString("festivaltype");
                if (!json.isNull("festivaltime"))
                    this.festivaltime = json.getString("festivaltime");
                if (!json.isNull("istoday"))
                    this.istoday = json.getString("istoday");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
