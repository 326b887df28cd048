/*
 * Holds one membership card type as strings, built with setters or from a JSONObject. The JSON
 * constructor copies the id, cid, sid, viptype, vipname and cash keys when they are present and
 * non-null. The discount and paynumber fields are set only through setters, and discount is
 * reached through getRebate and setRebate.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPCardBean implements Serializable {

	/**
	 * Fixed so serialized copies stay compatible while the field layout matches.
	 */
	private static final long serialVersionUID = 8272227390376995868L;
	
	private String id; //id
	private String cid; //城市id
	private String sid; //门店编号ID
	private String viptype; //会员编号
	private String vipname; //会员名称
	/**最低消费*/
	private String cash;
	private String discount; //折扣
	
	private String paynumber;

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

	public String getViptype() {
		return viptype;
	}

	public void setViptype(String viptype) {
		this.viptype = viptype;
	}

	public String getVipname() {
		return vipname;
	}

	public void setVipname(String vipname) {
		this.vipname = vipname;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	/**
	 * Returns the discount field even though the accessor is named rebate.
	 */
	public String getRebate() {
		return discount;
	}

	public void setRebate(String discount) {
		this.discount = discount;
	}

	public String getPaynumber() {
		return paynumber;
	}

	public void setPaynumber(String paynumber) {
		this.paynumber = paynumber;
	}

	public VIPCardBean() {
	}

	/**
	 * A null argument, or any missing or null key, leaves the matching field null. A JSONException
	 * stops the remaining reads and is only printed.
	 */
	public VIPCardBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {				
				if (!jsonObject.isNull("id")) {
					this.id = jsonObject.getString("id");
				}
				if (!jsonObject.isNull("cid")) {
					this.cid = jsonObject.getString("cid");
				}
				if (!jsonObject.isNull("sid")) {
					this.sid = jsonObject.getString("sid");
				}
				if (!jsonObject.isNull("viptype")) {
					this.viptype = jsonObject.getString("viptype");
				}
				if (!jsonObject.isNull("vipname")) {
					this.vipname = jsonObject.getString("vipname");
				}
				if (!jsonObject.isNull("cash")) {
					this.cash = jsonObject.getString("cash");
				}
			} catch ( JSONException e ) {
				e.printStackTrace();
			}
		}
	}
}
