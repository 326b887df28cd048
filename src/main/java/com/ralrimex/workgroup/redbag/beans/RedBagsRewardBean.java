package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

/**
 * Holds one reward record. Unlike the other beans, it reads its JSON directly in the constructor
 * rather than in a separate method.
 */
public class RedBagsRewardBean implements Serializable{

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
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
	
	public RedBagsRewardBean() {
	}
	
	public RedBagsRewardBean(b json) {
		// A null argument leaves every field null.
		if(json!=null){
			try{
				// Each key is copied only when json.j(key) is false; a skipped key leaves its
				// field null.
				if(!json.j("id")){
					id = json.h("id");
				}
				if(!json.j("sid")){
					sid = json.h("sid");
				}
				if(!json.j("cid")){
					cid = json.h("cid");
				}
				if(!json.j("kid")){
					kid = json.h("kid");
				}
				if(!json.j("comnum")){
					comnum = json.h("comnum");
				}
				if(!json.j("redays")){
					redays = json.h("redays");
				}
				if(!json.j("rememo")){
					rememo = json.h("rememo");
				}
				if(!json.j("tadays")){
					tadays = json.h("tadays");
				}
				if(!json.j("tamemo")){
					tamemo = json.h("tamemo");
				}
				if(!json.j("codays")){
					codays = json.h("codays");
				}
				if(!json.j("comemo")){
					comemo = json.h("comemo");
				}
				if(!json.j("iscumulation")){
					iscumulation = json.h("iscumulation");
				}
				if(!json.j("modifytime")){
					modifytime = json.h("modifytime");
				}
			}catch(JSONException e1){
				// Fields are copied in the order listed, so a failure keeps the earlier ones and
				// leaves the rest null. The exception is only printed, and the constructor still
				// completes.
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
