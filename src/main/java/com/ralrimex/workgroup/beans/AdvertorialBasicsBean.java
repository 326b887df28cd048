/*
 * Holds a small record of string fields filled from an org.json JSONObject, from a JSON string or
 * through setters. advertorialBasicsJson copies seven of the ten fields from matching keys.
 * storename, address and contact are never read from JSON and change only through their setters.
 * The string constructor throws JSONException when its text cannot be parsed as a JSON object. The
 * object-taking constructor does not throw it.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

public class AdvertorialBasicsBean implements Serializable {

	private String id;
	private String cid;
	private String wechatno;
	private String storename;
	private String modifytime;
	private String address;
	private String contact;
	private String remark;
	private String qrcodeurl;
	private String pwechatno;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}


	/**
	 * A null object is skipped and every field stays null.
	 */
	public AdvertorialBasicsBean(org.json.JSONObject jsonObj) {
		advertorialBasicsJson(jsonObj);
	}

	/**
	 * Any JSONException from this constructor comes from building the org.json.JSONObject from the string,
	 * because errors while reading keys are caught inside advertorialBasicsJson.
	 */
	public AdvertorialBasicsBean(String jsonString) throws JSONException {
		advertorialBasicsJson(new org.json.JSONObject(jsonString));
	}

	/**
	 * Leaves every field null until setters are called.
	 */
	public AdvertorialBasicsBean() {

	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getWechatno() {
		return wechatno;
	}

	public void setWechatno(String wechatno) {
		this.wechatno = wechatno;
	}


	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getQrcodeurl() {
		return qrcodeurl;
	}

	public void setQrcodeurl(String qrcodeurl) {
		this.qrcodeurl = qrcodeurl;
	}

	public String getPwechatno() {
		return pwechatno;
	}

	public void setPwechatno(String pwechatno) {
		this.pwechatno = pwechatno;
	}

	/**
	 * Keys are read in the order id, cid, wechatno, pwechatno, qrcodeurl, remark, modifytime. If
	 * getString fails on one of them, that field and every later one stay unset, and the exception
	 * is only printed.
	 */
	private void advertorialBasicsJson(org.json.JSONObject json) {
		if (json != null) {
			try {
				if (!json.isNull("id")) {
					id = json.getString("id");
				}
				if (!json.isNull("cid")) {
					cid = json.getString("cid");
				}
				if (!json.isNull("wechatno")) {
					wechatno = json.getString("wechatno");
				}
				if (!json.isNull("pwechatno")) {
					pwechatno = json.getString("pwechatno");
				}
				if (!json.isNull("qrcodeurl")) {
					qrcodeurl = json.getString("qrcodeurl");
				}
				if (!json.isNull("remark")) {
					remark = json.getString("remark");
				}
				if (!json.isNull("modifytime")) {
					modifytime = json.getString("modifytime");
				}
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stored as the text received; nothing here parses it as a time.
	 */
	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

}
