/*
 * Holds one memo record as plain string fields that can be serialized, filled either through
 * setters or from a JSON object whose keys match the field names. The JSON constructor copies a
 * key only when it is present and not JSON null, so missing keys leave their fields null. dateTag
 * and isrecord have no JSON key and are filled only by their setters.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

public class ConsumerMemoBean implements Serializable {

	private static final long serialVersionUID = 7554555356068886597L;

	/**
	 * dateTag has no JSON key and stays null until setDateTag is called.
	 */
	private String dateTag;
    private String id;
    private String sid;
    private String cid;
    private String memo;
    private String memourl;
    private String modifytime;
    private String memotype;
    private String consumer;
    /**
     * createtime is reached through getTime and setTime rather than through accessors named after
     * it.
     */
    private String createtime;

    /**
     * Starts false for every new instance, including those built from JSON, since no key sets it.
     */
    private boolean isrecord = false;

    public boolean isIsrecord() {
        return isrecord;
    }

    public void setIsrecord(boolean isrecord) {
        this.isrecord = isrecord;
    }

    public String getDateTag()
    {
        return dateTag;
    }

    public void setDateTag(String dateTag)
    {
        this.dateTag = dateTag;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getSid()
    {
        return sid;
    }

    public void setSid(String sid)
    {
        this.sid = sid;
    }

    public String getCid()
    {
        return cid;
    }

    public void setCid(String cid)
    {
        this.cid = cid;
    }

    public String getMemo()
    {
        return memo;
    }

    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    public String getMemourl()
    {
        return memourl;
    }

    public void setMemourl(String memourl)
    {
        this.memourl = memourl;
    }

    public String getModifytime()
    {
        return modifytime;
    }

    public void setModifytime(String modifytime)
    {
        this.modifytime = modifytime;
    }

    public String getMemotype()
    {
        return memotype;
    }

    public void setMemotype(String memotype)
    {
        this.memotype = memotype;
    }

    public String getConsumer()
    {
        return consumer;
    }

    public void setConsumer(String consumer)
    {
        this.consumer = consumer;
    }

    /**
     * Returns createtime, the value read from the "createtime" JSON key.
     */
    public String getTime()
    {
        return createtime;
    }

    public void setTime(String createtime)
    {
        this.createtime = createtime;
    }

    public ConsumerMemoBean()
    {

    }

    /**
     * Builds the bean from a JSON object; a null argument gives the same state as the no-argument
     * constructor, with every field null.
     */
    public ConsumerMemoBean(org.json.JSONObject bObject)
    {
        if (bObject != null)
        {
            // One try covers all keys, so a JSONException on any key stops reading there: fields
            // read before it keep their values and those after it stay null.
            try
            {
                // isNull is true both for an absent key and for an explicit JSON null, so either
                // case leaves the field null instead of throwing.
                if (!bObject.isNull("id"))
                {
                    this.id = bObject.getString("id");
                }
                if (!bObject.isNull("sid"))
                {
                    this.sid = bObject.getString("sid");
                }
                if (!bObject.isNull("cid"))
                {
                    this.cid = bObject.getString("cid");
                }
                if (!bObject.isNull("memo"))
                {
                    this.memo = bObject.getString("memo");
                }
                if (!bObject.isNull("memourl"))
                {
                    this.memourl = bObject.getString("memourl");
                }
                if (!bObject.isNull("modifytime"))
                {
                    this.modifytime = bObject.getString("modifytime");
                }
                if (!bObject.isNull("memotype"))
                {
                    this.memotype = bObject.getString("memotype");
                }
                if (!bObject.isNull("consumer"))
                {
                    this.consumer = bObject.getString("consumer");
                }
                if (!bObject.isNull("createtime"))
                {
                    this.createtime = bObject.getString("createtime");
                }
            }
            catch (JSONException e)
            {
                // The exception is only printed; the constructor still returns, with a partly
                // filled bean.
                e.printStackTrace();
            }
        }
    }

}
