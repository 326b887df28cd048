/*
 * Serializable record of one function type linked to a goods item, built either empty or from a
 * JSON object. The JSON constructor hands off to a private parser that copies seven string keys
 * into fields of the same names, skipping any key that is absent or JSON null.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFunctionDetailsBean implements Serializable {
	private static final long serialVersionUID = 463392576816863335L;

	private String id, functiontypeid, functiontypename, sid, cid,
			modifytime,goodsid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFunctiontypeid() {
		return functiontypeid;
	}

	public void setFunctiontypeid(String functiontypeid) {
		this.functiontypeid = functiontypeid;
	}

	public String getFunctiontypename() {
		return functiontypename;
	}

	public void setFunctiontypename(String functiontypename) {
		this.functiontypename = functiontypename;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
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

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	/**
	 * Passing null gives the same result as the no-argument constructor, with every field null.
	 */
	public GoodsFunctionDetailsBean(JSONObject jsonObj) {
		constructJson(jsonObj);
	}

	public GoodsFunctionDetailsBean() {
		super();
	}

	/**
	 * Keys are read in a fixed order. A JSONException from one getString aborts the rest, so later
	 * keys such as goodsid and modifytime stay null, and the exception is printed, not rethrown.
	 */
	private void constructJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			try {
				if (!jsonObj.isNull("id")) {
					this.id = jsonObj.getString("id");
				}
				if (!jsonObj.isNull("functiontypeid")) {
					this.functiontypeid = jsonObj.getString("functiontypeid");
				}
				if (!jsonObj.isNull("functiontypename")) {
					this.functiontypename = jsonObj.getString("functiontypename");
				}
				if (!jsonObj.isNull("cid")) {
					this.cid = jsonObj.getString("cid");
				}
				if (!jsonObj.isNull("sid")) {
					this.sid = jsonObj.getString("sid");
				}
				if(!jsonObj.isNull("goodsid")){
					this.goodsid= jsonObj.getString("goodsid");
				}
				if (!jsonObj.isNull("modifytime")) {
					this.modifytime = jsonObj.getString("modifytime");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
