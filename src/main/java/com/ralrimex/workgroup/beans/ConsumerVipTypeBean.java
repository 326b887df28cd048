/*
 * Holds one consumer VIP type entry as six string fields, set through setters or copied from a
 * JSON object with matching keys. Keys that are absent or JSON null leave their field null, and a
 * null object leaves every field null.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

public class ConsumerVipTypeBean implements Serializable {

    /**
     * id is kept as a String here and is read with getString rather than getInt.
     */
    private String id;
    private String viptype;
    private String sid;
    private String vipname;
    private String consumer;
    private String cid;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getViptype()
    {
        return viptype;
    }

    public void setViptype(String viptype)
    {
        this.viptype = viptype;
    }

    public String getSid()
    {
        return sid;
    }

    public void setSid(String sid)
    {
        this.sid = sid;
    }

    public String getVipname()
    {
        return vipname;
    }

    public void setVipname(String vipname)
    {
        this.vipname = vipname;
    }

    public String getConsumer()
    {
        return consumer;
    }

    public void setConsumer(String consumer)
    {
        this.consumer = consumer;
    }

    public String getCid()
    {
        return cid;
    }

    public void setCid(String cid)
    {
        this.cid = cid;
    }

    public ConsumerVipTypeBean()
    {
    }

    /**
     * Builds the bean from JSON; the key order below is also the order in which fields stop being
     * filled if a key fails.
     */
    public ConsumerVipTypeBean(org.json.JSONObject bObject)
    {
        if (bObject != null)
        {
            // One try covers all keys, so a JSONException on one key stops parsing and leaves that
            // key and every later one null.
            try
            {
                if (!bObject.isNull("id"))
                {
                    this.id = bObject.getString("id");
                }
                if (!bObject.isNull("viptype"))
                {
                    this.viptype = bObject.getString("viptype");
                }
                if (!bObject.isNull("sid"))
                {
                    this.sid = bObject.getString("sid");
                }
                if (!bObject.isNull("vipname"))
                {
                    this.vipname = bObject.getString("vipname");
                }
                if (!bObject.isNull("cid"))
                {
                    this.cid = bObject.getString("cid");
                }
                if (!bObject.isNull("consumer"))
                {
                    this.consumer = bObject.getString("consumer");
                }
            }
            catch (JSONException e)
            {
                // The error is only printed; the constructor still returns normally.
                e.printStackTrace();
            }
        }
    }
}
