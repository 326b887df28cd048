/*
 * Holds one reward record as thirteen string fields, filled either through the setters or by the
 * JSON constructor. That constructor reads each key of an org.json JSONObject directly rather than
 * through a helper method. Keys are copied in a fixed order inside a single try block, so the
 * first JSONException leaves that field and every later one null. No value is converted or
 * validated; comnum, redays, tadays and codays stay strings.
 */
package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RedBagsRewardBean implements Serializable{

	/**
	 * Serialization version kept constant so stored instances stay readable; a new value breaks
	 * loading of old ones.
	 */
	private static final long serialVersionUID = 815835477965431830L;

	private String id;
	private String cid;
	private String sid;
	private String kid;
	private String comnum;
	private String redays;
	private String rememo;
	private String tadays;
	private String tamemo;
	private String codays;
	private String comemo;
	private String iscumulation;
	private String modifytime;
	
	/**
	 * Leaves every field null; callers fill the bean through the setters.
	 */
	public RedBagsRewardBean() {
	}
	
	public RedBagsRewardBean(JSONObject json) {
		// A null object is skipped silently and gives the same all-null bean as the no-argument
		// constructor.
		if(json!=null){
			try{
				// Each key is copied only when json.isNull(key) is false; a skipped key leaves its
				// field null.
				if(!json.isNull("id")){
					id = json.getString("id");
				}
				if(!json.isNull("sid")){
					sid = json.getString("sid");
				}
				if(!json.isNull("cid")){
					cid = json.getString("cid");
				}
				if(!json.isNull("kid")){
					kid = json.getString("kid");
				}
				if(!json.isNull("comnum")){
					comnum = json.getString("comnum");
				}
				if(!json.isNull("redays")){
					redays = json.getString("redays");
				}
				if(!json.isNull("rememo")){
					rememo = json.getString("rememo");
				}
				if(!json.isNull("tadays")){
					tadays = json.getString("tadays");
				}
				if(!json.isNull("tamemo")){
					tamemo = json.getString("tamemo");
				}
				if(!json.isNull("codays")){
					codays = json.getString("codays");
				}
				if(!json.isNull("comemo")){
					comemo = json.getString("comemo");
				}
				// iscumulation keeps the raw string from JSON and is not turned into a boolean, so
				// callers must compare the text themselves.
				if(!json.isNull("iscumulation")){
					iscumulation = json.getString("iscumulation");
				}
				if(!json.isNull("modifytime")){
					modifytime = json.getString("modifytime");
				}
			}catch(JSONException e1){
				// Printing is the only handling, and construction still succeeds. A null field may
				// therefore come either from a missing or null key or from a read that failed
				// earlier in the sequence.
				e1.printStackTrace();
			}
		}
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
	public String getKid() {
		return kid;
	}
	public void setKid(String kid) {
		this.kid = kid;
	}
	public String getComnum() {
		return comnum;
	}
	public void setComnum(String comnum) {
		this.comnum = comnum;
	}
	public String getRedays() {
		return redays;
	}
	public void setRedays(String redays) {
		this.redays = redays;
	}
	public String getRememo() {
		return rememo;
	}
	public void setRememo(String rememo) {
		this.rememo = rememo;
	}
	public String getTadays() {
		return tadays;
	}
	public void setTadays(String tadays) {
		this.tadays = tadays;
	}
	public String getTamemo() {
		return tamemo;
	}
	public void setTamemo(String tamemo) {
		this.tamemo = tamemo;
	}
	public String getCodays() {
		return codays;
	}
	public void setCodays(String codays) {
		this.codays = codays;
	}
	public String getComemo() {
		return comemo;
	}
	public void setComemo(String comemo) {
		this.comemo = comemo;
	}
	public String getIscumulation() {
		return iscumulation;
	}
	public void setIscumulation(String iscumulation) {
		this.iscumulation = iscumulation;
	}
	public String getModifytime() {
		return modifytime;
	}
	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}
	
}
