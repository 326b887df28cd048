/*
 * Holds one staff reward record parsed from a JSONObject. It covers community counts, day counts
 * and reward amounts for three reward kinds, plus the consumer tag and the owning class name. The
 * JSONObject constructor copies each present, non-null key as a string into the field of the same
 * name. batchid is not among the keys read and is filled through setBatchid. All values, counts
 * and amounts included, stay as strings, so numeric use needs parsing by the caller.
 */
package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffRedRewardBean implements Serializable {


	private static final long serialVersionUID = 3353232602176701682L;
	private String id ; //'主键',
	/**
	 * Not read by the JSON constructor; it stays null unless setBatchid assigns it.
	 */
	private String batchid ; ///红包批次ID
	private String sid ; /// '员工ID',
	private String cid ; /// 'sid=0时，该条记录为平台自动发放;用cid标识公司',
	private String username ; /// '员工名字',
	private String comnum ; /// '覆盖小区数',
	private String redays ; /// 努力值使用的红包天数',
	private String collarredreward ; /// '覆盖小区红包奖励',
	private String tadays ; /// '体验值补贴天数',
	private String experiencereward ; /// '体验值奖励',
	private String codays ; /// '消费补贴发放天数',
	private String consumptionreward ; /// '消费金额红包奖励',
	private String consumername ; /// '消费用户(由于历史数据的原因使用tag来表示消费uid)',
	private String modifytime ; /// '修改时间',
	/**
	 * The field name starts with a capital letter and matches the JSON key "ClassName" exactly, so
	 * a lower-case "className" key would not be read.
	 */
	private String ClassName ; /// '红包使用所属类',
	
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
	public String getBatchid() {
		return batchid;
	}
	public void setBatchid(String batchid) {
		this.batchid = batchid;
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
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getComnum() {
		return comnum;
	}
	public void setComnum(String comnum) {
		this.comnum = comnum;
	}
	public String getCollarredreward() {
		return collarredreward;
	}
	public void setCollarredreward(String collarredreward) {
		this.collarredreward = collarredreward;
	}
	public String getRedays() {
		return redays;
	}
	public void setRedays(String redays) {
		this.redays = redays;
	}
	public String getExperiencereward() {
		return experiencereward;
	}
	public void setExperiencereward(String experiencereward) {
		this.experiencereward = experiencereward;
	}
	public String getTadays() {
		return tadays;
	}
	public void setTadays(String tadays) {
		this.tadays = tadays;
	}
	public String getConsumptionreward() {
		return consumptionreward;
	}
	public void setConsumptionreward(String consumptionreward) {
		this.consumptionreward = consumptionreward;
	}
	public String getCodays() {
		return codays;
	}
	public void setCodays(String codays) {
		this.codays = codays;
	}
	public String getModifytime() {
		return modifytime;
	}
	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}
	public String getConsumername() {
		return consumername;
	}
	public void setConsumername(String consumername) {
		this.consumername = consumername;
	}
	public String getClassName() {
		return ClassName;
	}
	/**
	 * Assigns the capitalized field directly; the parameter name differs from it only in case, so
	 * no this. prefix is needed.
	 */
	public void setClassName(String className) {
		ClassName = className;
	}
	
	public StaffRedRewardBean(){

	}

	/**
	 * A null json leaves every field null, the same as the no-arg constructor. Numbers in the JSON
	 * come out as text, so {"comnum":12} stores "12".
	 */
	public StaffRedRewardBean(JSONObject json){
		 if (json != null) {
	            // One try spans all keys in the order written, so a JSONException at one key
	            // leaves that key and every key after it unassigned.
	            try {
					//主键
					if(!json.isNull("id")){
						id = json.getString("id");
					}
					//员工ID
					if(!json.isNull("sid")){
						sid = json.getString("sid");
					}
					//'sid=0时，该条记录为平台自动发放;用cid标识公司',///
					if(!json.isNull("cid")){
						cid = json.getString("cid");
					}
					//'员工名字',///
					if(!json.isNull("username")){
						username = json.getString("username");
					}
					//'覆盖小区数',///
					if(!json.isNull("comnum")){
						comnum = json.getString("comnum");
					}
					//"'努力值使用的红包天数',"///
					if(!json.isNull("redays")){
						redays = json.getString("redays");
					}
					//"'覆盖小区红包奖励',"///
					if(!json.isNull("collarredreward")){
						collarredreward = json.getString("collarredreward");
					}
					//"'体验值补贴天数',"///
					if(!json.isNull("tadays")){
						tadays = json.getString("tadays");
					}
					//"'体验值奖励',"///
					if(!json.isNull("experiencereward")){
						experiencereward = json.getString("experiencereward");
					}
					//"'消费补贴发放天数',"///
					if(!json.isNull("codays")){
						codays = json.getString("codays");
					}
					//"'消费金额红包奖励',"///
					if(!json.isNull("consumptionreward")){
						consumptionreward = json.getString("consumptionreward");
					}
					//"'消费用户(由于历史数据的原因使用tag来表示消费uid)',"///
					if(!json.isNull("consumername")){
						consumername = json.getString("consumername");
					}
					//"'修改时间',"///
					if(!json.isNull("modifytime")){
						modifytime = json.getString("modifytime");
					}
					//"'红包使用所属类',"///
					if(!json.isNull("ClassName")){
						ClassName = json.getString("ClassName");
					}
					
				
	           
	         
	        
	            } catch (JSONException e) {
	                // The exception is printed and swallowed, so the object is returned holding
	                // whatever fields were read before it.
	                e.printStackTrace();
	            }
		 }
	}
	
}
