package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * Serializable holder for one consumer memo. The JSON constructor fills the string fields, while
 * dateTag and isrecord are only set through setters.
 */
public class ConsumerMemoBean implements Serializable {

	private static final long serialVersionUID = 7554555356068886597L;

	private String dateTag;
    private String id;
    private String sid;
    private String cid;
    private String memo;
    private String memourl;
    private String modifytime;
    private String memotype;
    private String consumer;
    private String createtime;

    /**
     * Starts false and is never read from JSON, so it only changes through setIsrecord.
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
     * Exposes the createtime field, which the JSON constructor fills from the "createtime" key.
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
     * A null object leaves every field null. Each key is copied only when j returns false for it.
     */
    public ConsumerMemoBean(org.json.b bObject)
    {
        if (bObject != null)
        {
            try
            {
                if (!bObject.j("id"))
                {
                    this.id = bObject.h("id");
                }
                if (!bObject.j("sid"))
                {
                    this.sid = bObject.h("sid");
                }
                if (!bObject.j("cid"))
                {
                    this.cid = bObject.h("cid");
                }
                if (!bObject.j("memo"))
                {
                    this.memo = bObject.h("memo");
                }
                if (!bObject.j("memourl"))
                {
                    this.memourl = bObject.h("memourl");
                }
                if (!bObject.j("modifytime"))
                {
                    this.modifytime = bObject.h("modifytime");
                }
                if (!bObject.j("memotype"))
                {
                    this.memotype = bObject.h("memotype");
                }
                if (!bObject.j("consumer"))
                {
                    this.consumer = bObject.h("consumer");
                }
                if (!bObject.j("createtime"))
                {
                    this.createtime = bObject.h("createtime");
                }
            }
            catch (JSONException e)
            {
                // A JSONException stops the reads at the failing key. Earlier fields keep their
                // values, later ones stay null, and the bean is still built.
                e.printStackTrace();
            }
        }
    }

}
