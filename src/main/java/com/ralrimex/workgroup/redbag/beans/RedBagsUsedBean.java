/*
 * Holds one used record as string fields, an isnew flag and a nested RedBagsBasicBean, built by
 * the JSON constructor from an org.json JSONObject or through the setters. The constructor copies
 * the string keys in a fixed order, then the beautician and adviser keys, then builds the nested
 * bean from redBagsBasic, all in one try block. The first JSONException therefore leaves every
 * later field unset. getBasicBean supplies an empty RedBagsBasicBean when none was parsed or set.
 * count and isnew are never read from JSON.
 */
package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RedBagsUsedBean implements Serializable {

    /**
     * Serialization version; a different value makes previously serialized beans fail to
     * deserialize.
     */
    private static final long serialVersionUID = 4204571538167358928L;

    private String id;
    private String sid;
    private String cid;
    private String rbid;
    private String rbgcid;
    private String rbname;
    private String name;
    private String consumer;
    private String cname;
    private String modifytime;
    private String unitprice;
    private String count;
    /**
     * Primitive flag, false on each new bean until setIsnew is called.
     */
    private boolean isnew;
    /**
     * setBasicBean stores the reference it is given, so the caller and this bean share one nested
     * object.
     */
    private RedBagsBasicBean basicBean;
    
    /**
     * These four are read from JSON after modifytime. For instance, a throw while reading rbname
     * keeps id, sid, cid, rbid, unitprice and rbgcid, but leaves name, consumer, cname,
     * modifytime, these four and the nested bean unset.
     */
    private String beautician;
    private String beautiname;
    private String adviser;
    private String advisername;
    
    

    public String getBeautician() {
		return beautician;
	}

	public void setBeautician(String beautician) {
		this.beautician = beautician;
	}

	public String getBeautiname() {
		return beautiname;
	}

	public void setBeautiname(String beautiname) {
		this.beautiname = beautiname;
	}

	public String getAdviser() {
		return adviser;
	}

	public void setAdviser(String adviser) {
		this.adviser = adviser;
	}

	public String getAdvisername() {
		return advisername;
	}

	public void setAdvisername(String advisername) {
		this.advisername = advisername;
	}

	public boolean isIsnew() {
        return isnew;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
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

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRbid() {
        return rbid;
    }

    public void setRbid(String rbid) {
        this.rbid = rbid;
    }

    public String getRbgcid() {
        return rbgcid;
    }

    public void setRbgcid(String rbgcid) {
        this.rbgcid = rbgcid;
    }

    public String getRbname() {
        return rbname;
    }

    public void setRbname(String rbname) {
        this.rbname = rbname;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }
    
    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	public RedBagsBasicBean getBasicBean() {
        // Creates and stores an empty bean on first read, so every later call returns the same
        // instance and a caller's edits to it stay on this bean. After setBasicBean(null), the
        // next call creates a new one.
        if (basicBean == null) {
            basicBean = new RedBagsBasicBean();
        }
        return basicBean;
    }

    public void setBasicBean(RedBagsBasicBean basicBean) {
        this.basicBean = basicBean;
    }

    public RedBagsUsedBean() {

    }

    public RedBagsUsedBean(JSONObject json) {
        // A null json is skipped silently, giving the same all-null bean as the no-argument
        // constructor.
        if (json != null) {
            try {
                // Each key is copied only when json.isNull(key) is false; a skipped key leaves its
                // field unchanged.
                if (!json.isNull("id")) {
                    id = json.getString("id");
                }
                if (!json.isNull("sid")) {
                    sid = json.getString("sid");
                }
                if (!json.isNull("cid")) {
                    cid = json.getString("cid");
                }
                if (!json.isNull("rbid")) {
                    rbid = json.getString("rbid");
                }
                // unitprice is read right after rbid, earlier than its declaration order, and is
                // kept as a raw string rather than a number.
                if (!json.isNull("unitprice")) {
                    unitprice = json.getString("unitprice");
                }
                if (!json.isNull("rbgcid")) {
                    rbgcid = json.getString("rbgcid");
                }
                if (!json.isNull("rbname")) {
                    rbname = json.getString("rbname");
                }
                if (!json.isNull("name")) {
                    name = json.getString("name");
                }
                if (!json.isNull("consumer")) {
                    consumer = json.getString("consumer");
                }
                if (!json.isNull("cname")) {
                    cname = json.getString("cname");
                }
                if (!json.isNull("modifytime")) {
                    modifytime = json.getString("modifytime");
                }
                
                if (!json.isNull("beautician")) {
                	beautician = json.getString("beautician");
                }
                if (!json.isNull("beautiname")) {
                	beautiname = json.getString("beautiname");
                }
                if (!json.isNull("adviser")) {
                	adviser = json.getString("adviser");
                }
                if (!json.isNull("advisername")) {
                	advisername = json.getString("advisername");
                }
                
                
                // The nested bean is built only when the key passes the same check and json.getJSONObject
                // returns non-null. Otherwise basicBean stays null until getBasicBean supplies an
                // empty one.
                if (!json.isNull("redBagsBasic")) {
                    // This read shares the handler below with the string reads, so if it throws,
                    // every string field above has already been copied.
                    JSONObject basicJson = json.getJSONObject("redBagsBasic");
                    if (basicJson != null) {
                        basicBean = new RedBagsBasicBean(basicJson);
                    }
                }
            } catch (JSONException e1) {
                // Printed only; the caller gets the bean back with no sign that parsing stopped
                // early.
                e1.printStackTrace();
            }
        }
    }
}
