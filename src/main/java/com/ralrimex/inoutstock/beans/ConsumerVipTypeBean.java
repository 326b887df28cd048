/*
 * Holds six string fields for a consumer VIP type record. They are filled either through setters
 * or from a JSON object whose keys match the field names, and any key that is missing or JSON null
 * leaves its field null.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerVipTypeBean implements Serializable {
	
	private String id,viptype,sid ,vipname,cid,consumer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getViptype() {
		return viptype;
	}

	public void setViptype(String viptype) {
		this.viptype = viptype;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getVipname() {
		return vipname;
	}

	public void setVipname(String vipname) {
		this.vipname = vipname;
	}

	public String getConsumer() {
		return consumer;
	}

	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
	
	public ConsumerVipTypeBean(){}
	/**
	 * A null jsonObj leaves every field null, the same as the no-argument constructor.
	 */
	public ConsumerVipTypeBean(JSONObject jsonObj){
		if(jsonObj!=null){
			// Keys are read in a fixed order. If any getString throws, the remaining keys are
			// skipped, the exception is only printed, and the object keeps whatever was read
			// before the failure.
			try {
				if(!jsonObj.isNull("id")){
					id=jsonObj.getString("id");
				}
				if(!jsonObj.isNull("viptype")){
					viptype=jsonObj.getString("viptype");
				}
				if(!jsonObj.isNull("sid")){
					sid=jsonObj.getString("sid");
				}
				if(!jsonObj.isNull("vipname")){
					vipname=jsonObj.getString("vipname");
				}
				if(!jsonObj.isNull("cid")){
					cid=jsonObj.getString("cid");
				}
				if(!jsonObj.isNull("consumer")){
					consumer=jsonObj.getString("consumer");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
