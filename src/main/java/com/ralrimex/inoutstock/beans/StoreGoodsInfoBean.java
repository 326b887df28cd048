/*
 * Holds a store's summary figures, meaning its ids, name and several counts, as strings. It is
 * built with setters or from a JSONObject through constructJson. Keys that are missing or null in
 * the JSON leave their fields null. The counts stay as the text received, so callers parse them.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreGoodsInfoBean implements Serializable {

	private static final long serialVersionUID = 2342503493894266673L;
	/**编号*/
	private String sid;
	/**城市id*/
	private String cid;	
	/**门店名*/
	private String sname;	
	/**会员种类数*/
	private String viptypencount;
	/**商品种类数*/
	private String goodtypecount;
	/**绑卡种类种类数*/
	private String cardtypecount;
	/**商品总数*/
	private String rbgoodscount;
    private String ClassName;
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
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public String getViptypencount() {
		return viptypencount;
	}
	public void setViptypencount(String viptypencount) {
		this.viptypencount = viptypencount;
	}
	public String getGoodtypecount() {
		return goodtypecount;
	}
	public void setGoodtypecount(String goodtypecount) {
		this.goodtypecount = goodtypecount;
	}
	public String getCardtypecount() {
		return cardtypecount;
	}
	public void setCardtypecount(String cardtypecount) {
		this.cardtypecount = cardtypecount;
	}
	public String getRbgoodscount() {
		return rbgoodscount;
	}
	public void setRbgoodscount(String rbgoodscount) {
		this.rbgoodscount = rbgoodscount;
	}

	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}

	public StoreGoodsInfoBean() {
	}

	/**
	 * super() only runs Object's constructor; the real work is in constructJson, and a null
	 * argument leaves every field null.
	 */
	public StoreGoodsInfoBean(JSONObject jsonObject) {
		super();
		constructJson(jsonObject);
	}

	/**
	 * Each key is looked up with exactly the field's spelling. For example,
	 * {"sid":"3","sname":null} sets sid to "3" and leaves sname null.
	 */
	private void constructJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				if (!jsonObject.isNull("sid")) {
					this.sid = jsonObject.getString("sid");
				}
				if (!jsonObject.isNull("cid")) {
					this.cid = jsonObject.getString("cid");
				}
				if (!jsonObject.isNull("sname")) {
					this.sname = jsonObject.getString("sname");
				}
				if (!jsonObject.isNull("goodtypecount")) {
					this.goodtypecount = jsonObject.getString("goodtypecount");
				}
				if (!jsonObject.isNull("viptypencount")) {
					this.viptypencount = jsonObject.getString("viptypencount");
				}
				if (!jsonObject.isNull("cardtypecount")) {
					this.cardtypecount = jsonObject.getString("cardtypecount");
				}
				if (!jsonObject.isNull("rbgoodscount")) {
					this.rbgoodscount = jsonObject.getString("rbgoodscount");
				}
			} catch ( JSONException e ) {
				e.printStackTrace();
			}
		}		
	}
}
