/*
 * Holds one record of eleven string fields (ids, a name, memo text and memo link, two type codes
 * and a time) and fills it from a JSONObject one key at a time. It implements Serializable, so the
 * whole record can be passed as one object.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VipIntroductBean implements Serializable {

	/**
	 * Serialized instances deserialize only while this value stays the same.
	 */
	private static final long serialVersionUID = 1925850388925912679L;
	/**
	 * Unlike the int id of the other beans, this id is a String read with getString. A numeric
	 * JSON id is stored in its text form, and no empty-string check is needed.
	 */
	private String id;
	private String sid;/**<门店*/
	private String cid;/**<场项ID*/
	private String introductid;/**<引荐人ID*/
	private String presentid;/**<被引荐人ID*/
	private String presentname;/**<被引荐人姓名*/
	private String memo;/**<备注*/
	private String memourl;/**<备注语音*/
	private String modifytime;/**<操作时间*/
	private String memotype;/**<0正常;1备注*/
	private String viptype;
	
	public String getViptype() {
		return viptype;
	}
	public void setViptype(String viptype) {
		this.viptype = viptype;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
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
	public String getIntroductid() {
		return introductid;
	}
	public void setIntroductid(String introductid) {
		this.introductid = introductid;
	}
	public String getPresentid() {
		return presentid;
	}
	public void setPresentid(String presentid) {
		this.presentid = presentid;
	}
	public String getPresentname() {
		return presentname;
	}
	public void setPresentname(String presentname) {
		this.presentname = presentname;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getMemourl() {
		return memourl;
	}
	public void setMemourl(String memourl) {
		this.memourl = memourl;
	}
	public String getModifytime() {
		return modifytime;
	}
	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}
	public String getMemotype() {
		return memotype;
	}
	public void setMemotype(String memotype) {
		this.memotype = memotype;
	}
	public VipIntroductBean(){
		
	}
	
	/**
	 * A null json leaves every field null, just as the no-arg constructor does.
	 */
	public VipIntroductBean(JSONObject json) {
		if(json != null){
			// A JSONException stops at the failing key, keeps the fields already set and is only
			// printed, so the constructor still returns a partly filled bean.
			try {
				// Absent and JSON-null keys both leave the field null. The keys are read in a
				// different order from the field declarations, which has no effect because each
				// key is read on its own.
				if(!json.isNull("id")){
					id = json.getString("id");
				}
				
				if(!json.isNull("introductid")){
					introductid = json.getString("introductid");
				}
				
				if(!json.isNull("sid")){
					sid = json.getString("sid");
				}
				
				if(!json.isNull("cid")){
					cid = json.getString("cid");
				}			
				if(!json.isNull("presentid")){
					presentid = json.getString("presentid");
				}
				
				if(!json.isNull("presentname")){
					presentname = json.getString("presentname");
				}
				
				if(!json.isNull("memo")){
					memo = json.getString("memo");
				}
				
				if(!json.isNull("memourl")){
					memourl = json.getString("memourl");
				}
				if(!json.isNull("modifytime")){
					modifytime = json.getString("modifytime");
				}
				
				if(!json.isNull("memotype")){
					memotype = json.getString("memotype");
				}
				
				if(!json.isNull("viptype")){
					viptype = json.getString("viptype");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
}
