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

    private String cid;
    private String item1;
    private String value1;
    private String item2;
    private String value2;
    /**
     * Changing this value makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = -1204249980863060973L;

    public OutofContactBean()
    {
        super();
    }

    /**
     * With json null, all fields stay null. One try covers every key, so a JSONException at one
     * key leaves that field and every later one null, and nothing is thrown to the caller.
     */
    public OutofContactBean(org.json.b json) {
        super();
        if (json != null)
        {
            try
            {
                if (!json.j("id"))
                    id = json.h("id");

                if (!json.j("sid"))
                    sid = json.h("sid");

                if (!json.j("sname"))
                    sname = json.h("sname");

                if (!json.j("cid"))
                    cid = json.h("cid");

                if (!json.j("item1"))
                    item1 = json.h("item1");

                if (!json.j("value1"))
                    value1 = json.h("value1");

                if (!json.j("item2"))
                    item2 = json.h("item2");

                if (!json.j("value2"))
                    value2 = json.h("value2");


            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}
