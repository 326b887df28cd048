/*
 * Copies a JSON object into eight String fields: id, sid, sname, cid and two item/value pairs,
 * item1 with value1 and item2 with value2. Missing or null keys leave their field null, and the
 * other values are stored as getString returns them.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

public class OutofContactBean implements Serializable{

    private String id;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    private String sid;

    private String sname;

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

    public String getItem1() {
        return item1;
    }

    public void setItem1(String item1) {
        this.item1 = item1;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getItem2() {
        return item2;
    }

    public void setItem2(String item2) {
        this.item2 = item2;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    /**
     * The constructor fills each side of a pair independently, so a pair ends up with one side
     * null when only one of its keys is present.
     */
    private String cid;
    private String item1;
    private String value1;
    private String item2;
    private String value2;
    private static final long serialVersionUID = -1204249980863060973L;

    public OutofContactBean()
    {
        super();
    }

    /**
     * Takes the fully qualified org.json.JSONObject because only JSONException is imported. A null
     * json gives the same all-null bean as the no-argument constructor.
     */
    public OutofContactBean(org.json.JSONObject json) {
        super();
        if (json != null)
        {
            try
            {
                // Keys are read in the order id, sid, sname, cid, item1, value1, item2, value2. A
                // JSONException on one skips the rest, and the catch only prints it.
                if (!json.isNull("id"))
                    id = json.getString("id");

                if (!json.isNull("sid"))
                    sid = json.getString("sid");

                if (!json.isNull("sname"))
                    sname = json.getString("sname");

                if (!json.isNull("cid"))
                    cid = json.getString("cid");

                if (!json.isNull("item1"))
                    item1 = json.getString("item1");

                if (!json.isNull("value1"))
                    value1 = json.getString("value1");

                if (!json.isNull("item2"))
                    item2 = json.getString("item2");

                if (!json.isNull("value2"))
                    value2 = json.getString("value2");


            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}
