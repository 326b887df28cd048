/*
 * Holds one receive record as strings, an isnew flag and a nested RedBagsBasicBean, built either
 * from an org.json JSONObject or through the setters. The JSON constructor passes the object to
 * resolveJSON. That method copies the listed string keys in order, then builds the nested bean
 * from the redBagsBasic key through RedBagsBasicBean's JSON constructor. getBasicBean substitutes
 * an empty RedBagsBasicBean when none was parsed or set, so readers of the nested bean never get
 * null from it. The sdate, edate, count and isnew fields are not read from JSON and change only
 * through their setters.
 */
package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RedBagsReceiveBean implements Serializable{

    /**
     * Fixed stream version for serialization; altering it makes earlier serialized forms of this
     * bean fail to load.
     */
    private static final long serialVersionUID = -4335102327579094028L;

    private String id;
    private String cid;
    private String linkaddress;
    private String rpeople;
    private String rphone;
    private String rtime;
    private String rrbid;
    private String index;
    private String rrbname;
    private String rcontent;
    private String status;
    private String sdate;
    private String edate;
    private String count;
    /**
     * Primitive, so it is false on every new bean, including one built from JSON, until setIsnew
     * is called.
     */
    private boolean isnew;
    private String modifytime;
    private String beautician;
    private String beautiname;
    private String adviser;
    private String advisername;
    private String batchid;

    /**
     * setBasicBean stores the given reference as is, so later changes the caller makes to that
     * object also show through this bean.
     */
    private RedBagsBasicBean basicBean;
    
    public RedBagsReceiveBean(){

    }

    /**
     * A null json leaves the bean in the same all-null state as the no-argument constructor.
     */
    public RedBagsReceiveBean(JSONObject json){
        resolveJSON(json);
    }

	public boolean isIsnew() {
		return isnew;
	}

	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}

	/**
	 * count is held as a String like the other fields and is never parsed as a number in this
	 * class.
	 */
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public RedBagsBasicBean getBasicBean() {
		// Lazily creates and stores an empty bean, so later calls return the same instance and
		// edits a caller makes to it stay on this bean. After setBasicBean(null), the next call
		// creates a fresh empty one.
		if(basicBean==null){
			basicBean = new RedBagsBasicBean();
		}
		return basicBean;
	}

	public void setBasicBean(RedBagsBasicBean basicBean) {
		this.basicBean = basicBean;
	}

	// Copies every non-null field of the JSON object into this bean
	private void resolveJSON(JSONObject json){
        if(json!=null){
            try{
            	// Each key is copied only when json.isNull(key) is false. A skipped key leaves the
            	// field unchanged.
            	if(!json.isNull("id")){
                    id = json.getString("id");
                }
                if(!json.isNull("cid")){
                    cid = json.getString("cid");
                }
                if(!json.isNull("linkaddress")){
                    linkaddress = json.getString("linkaddress");
                }
                if(!json.isNull("rpeople")){
                    rpeople = json.getString("rpeople");
                }
                if(!json.isNull("rphone")){
                    rphone = json.getString("rphone");
                }
                if(!json.isNull("index")){
                    index = json.getString("index");
                }
                if(!json.isNull("rtime")){
                    rtime = json.getString("rtime");
                }
                if(!json.isNull("rrbid")){
                    rrbid = json.getString("rrbid");
                }
                if(!json.isNull("rrbname")){
                    rrbname = json.getString("rrbname");
                }
                if(!json.isNull("rcontent")){
                    rcontent = json.getString("rcontent");
                }
                if(!json.isNull("status")){
                    status = json.getString("status");
                }
                if(!json.isNull("modifytime")){
                    modifytime = json.getString("modifytime");
                }
                // The beautician and adviser keys are read after modifytime. If any earlier
                // getString call throws, these four fields, batchid and the nested bean are all
                // left unset.
                if(!json.isNull("beautician")){
                    beautician = json.getString("beautician");
                }
                if(!json.isNull("beautiname")){
                	beautiname = json.getString("beautiname");
                }
                if(!json.isNull("adviser")){
                    adviser = json.getString("adviser");
                }
                if(!json.isNull("advisername")){
                	advisername = json.getString("advisername");
                }
                if(!json.isNull("batchid")){
                	batchid = json.getString("batchid");
                }
                
                // The nested bean is built only when the key passes the same check and json.getJSONObject
                // returns non-null. Otherwise basicBean stays null until getBasicBean supplies an
                // empty one.
                if(!json.isNull("redBagsBasic")){
                    // This read sits in the same try as the string keys, so a JSONException here
                    // is caught below only after every string field has already been copied.
                    JSONObject basicJson = json.getJSONObject("redBagsBasic");
                    if(basicJson!=null){
                        // The nested bean parses its own keys in RedBagsBasicBean's JSON
                        // constructor, and the result becomes what getBasicBean returns.
                        basicBean = new RedBagsBasicBean(basicJson);
                    }
                }
                
            }catch(JSONException e1){
                // Only printed: the constructor returns normally with whatever fields were copied
                // before the failing key.
                e1.printStackTrace();
            }
        }
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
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

    public String getLinkaddress() {
        return linkaddress;
    }

    public void setLinkaddress(String linkaddress) {
        this.linkaddress = linkaddress;
    }

    public String getRpeople() {
        return rpeople;
    }

    public void setRpeople(String rpeople) {
        this.rpeople = rpeople;
    }

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public String getRrbid() {
        return rrbid;
    }

    public void setRrbid(String rrbid) {
        this.rrbid = rrbid;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getRrbname() {
        return rrbname;
    }

    public void setRrbname(String rrbname) {
        this.rrbname = rrbname;
    }

    public String getRcontent() {
        return rcontent;
    }

    public void setRcontent(String rcontent) {
        this.rcontent = rcontent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

	public String getRphone() {
		return rphone;
	}

	public void setRphone(String rphone) {
		this.rphone = rphone;
	}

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

	public String getBatchid() {
		return batchid;
	}

	public void setBatchid(String batchid) {
		this.batchid = batchid;
	}
	
}
