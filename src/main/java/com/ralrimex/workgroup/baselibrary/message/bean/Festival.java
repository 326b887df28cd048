package com.ralrimex.workgroup.baselibrary.message.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

/**
 * Desc :节日
 *
 */

public class Festival implements Serializable {
    /**
     * Keep this fixed so instances serialized earlier still deserialize.
     */
    private static final long serialVersionUID = -5612265181351734315L;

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
     * This is the only constructor, so every instance is built from a json object, possibly null.
     */
    public Festival(b json) {
        Construct(json);
    }

    /**
     * Each field is set only when json.j(key) returns false. A caught JSONException keeps the
     * fields already read.
     */
    private void Construct(b json) {
        try {
            if (json != null) {

                if (!json.j("festivalname"))
                    this.festivalname = json.h("festivalname");
                if (!json.j("festivaltype"))
                    this.festivaltype = json.h("festivaltype");
                if (!json.j("festivaltime"))
                    this.festivaltime = json.h("festivaltime");
                if (!json.j("istoday"))
                    this.istoday = json.h("istoday");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
