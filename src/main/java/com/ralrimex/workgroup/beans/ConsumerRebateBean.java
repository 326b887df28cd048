/*
 * Holds one rebate entry with a numeric id and string fields, parsed from a JSON object either in
 * the constructor or by calling getJsonInfo on an existing instance. Parsing copies only keys that
 * are present and not JSON null, so calling getJsonInfo again overwrites those fields and leaves
 * the rest as they were. consumerlevelname has no JSON key here and is set only through its
 * setter.
 */
package com.ralrimex.workgroup.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;

public class ConsumerRebateBean implements Serializable {

	private static final long serialVersionUID = -61769726973771797L;

    private String discountremarks;
    /**
     * The int id defaults to 0 when the JSON has no usable id.
     */
    private int id;
    private String sid;
    private String cid;
    private String ctid;
    private String goodsid;
    private String consumertypeid;
    private String consumerlevelid;
    private String consumerlevelname;
    private String consumer;
    private String consumername;
    private String rebate;
    private String remark;
    private String modifytime;
    
    /**
     * Leaves every String field null and id at 0.
     */
    public ConsumerRebateBean() {}
    
    /**
     * Delegates to getJsonInfo, so a null object gives the same state as the no-argument
     * constructor.
     */
    public ConsumerRebateBean(org.json.JSONObject bObject)
    {
    	getJsonInfo(bObject);
    }

    
    /**
     * Despite its name this method returns nothing; it writes into this instance's fields, and a
     * null argument changes nothing.
     */
    public void getJsonInfo(org.json.JSONObject bObject)
    {
        if (bObject != null)
        {
            // A single try wraps all keys, so one failing key ends parsing: keys earlier in this
            // sequence keep their values and later ones are not read.
            try
            {
                // The empty-text check comes before getInt because getInt would throw on an empty
                // string and abort every following key; for example "id": "" skips this block, id
                // stays 0, and sid onward are still read.
                if (!bObject.isNull("id") && !TextUtils.isEmpty(bObject.getString("id")))
                {
                    this.id = bObject.getInt("id");
                }
                if (!bObject.isNull("sid"))
                {
                    this.sid = bObject.getString("sid");
                }
                if (!bObject.isNull("discountremarks"))
                {
                    this.discountremarks = bObject.getString("discountremarks");
                }
                if (!bObject.isNull("cid"))
                {
                    this.cid = bObject.getString("cid");
                }
                if (!bObject.isNull("ctid"))
                {
                    this.ctid = bObject.getString("ctid");
                }
                if (!bObject.isNull("goodsid"))
                {
                	this.goodsid = bObject.getString("goodsid");
                }
                if (!bObject.isNull("consumertypeid"))
                {
                	this.consumertypeid = bObject.getString("consumertypeid");
                }
                if (!bObject.isNull("consumerlevelid"))
                {
                	this.consumerlevelid = bObject.getString("consumerlevelid");
                }
                if (!bObject.isNull("consumer"))
                {
                	this.consumer = bObject.getString("consumer");
                }
                if (!bObject.isNull("rebate"))
                {
                	this.rebate = bObject.getString("rebate");
                }
                if (!bObject.isNull("remark"))
                {
                	this.remark = bObject.getString("remark");
                }
                if (!bObject.isNull("modifytime"))
                {
                	this.modifytime = bObject.getString("modifytime");
                }
                if (!bObject.isNull("consumername"))
                {
                	this.consumername = bObject.getString("consumername");
                }
                
            }
            catch (JSONException e)
            {
                // Errors are only printed, so a caller gets no signal that parsing stopped early.
                e.printStackTrace();
            }
        }
    }

	public String getDiscountremarks() {
		return discountremarks;
	}

	public void setDiscountremarks(String discountremarks) {
		this.discountremarks = discountremarks;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getCtid() {
		return ctid;
	}

	public void setCtid(String ctid) {
		this.ctid = ctid;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getConsumertypeid() {
		return consumertypeid;
	}

	public void setConsumertypeid(String consumertypeid) {
		this.consumertypeid = consumertypeid;
	}

	public String getConsumerlevelid() {
		return consumerlevelid;
	}

	public void setConsumerlevelid(String consumerlevelid) {
		this.consumerlevelid = consumerlevelid;
	}

	/**
	 * consumerlevelname is never read from JSON, so it holds only what this setter stores.
	 */
	public String getConsumerlevelname() {
		return consumerlevelname;
	}

	public void setConsumerlevelname(String consumerlevelname) {
		this.consumerlevelname = consumerlevelname;
	}

	public String getConsumer() {
		return consumer;
	}

	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}

	public String getConsumername() {
		return consumername;
	}

	public void setConsumername(String consumername) {
		this.consumername = consumername;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}
}
