/*
 * Carries one auto-reply type record, filled either field by field through setters or parsed from
 * an org.json JSONObject by the second constructor. Parsing copies only keys whose values are
 * present and non-null, so absent keys leave id at 0 and the strings at null.
 */
package com.ralrimex.workgroup.sendweixin.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatAutoReceiveType implements Serializable {


	/**
	 * 自动回复Bean
	 */
	private static final long serialVersionUID = 7247890287675211238L;

	private int id;
	private String isused; //单据审批结果 0 显示提醒，1 不显示
	private String cid;
	private String sid;
	private String typeid;
	private String name;
	private String modifytime;
	private String isachieve; //单据是否完结 0 时候 需要刷新进入     1 单据完结，锁定单据权限

	/**
	 * Leaves id at 0 and every String field null.
	 */
	public WechatAutoReceiveType() {

	}

	/**
	 * A null json returns early in Constructs, giving the same state as the no-arg constructor.
	 */
	public WechatAutoReceiveType(JSONObject json) {
		Constructs(json);
	}

	public String getIsused() {
		return isused;
	}

	public void setIsused(String isused) {
		this.isused = isused;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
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

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getIsachieve() {
		return isachieve;
	}

	public void setIsachieve(String isachieve) {
		this.isachieve = isachieve;
	}

	/**
	 * Keys are read in a fixed order inside one try; if getInt fails, for example on an id of
	 * "abc", the JSONException skips every later key, so cid through isachieve stay null.
	 */
	private void Constructs(JSONObject json) {
		if (json == null) {
			return;
		}
		try {
			// A field is assigned only when json.isNull for its key returns false; otherwise it keeps
			// its default. Only id is read through d, the rest through h.
			if (!json.isNull("id"))
				this.id = json.getInt("id");
			if (!json.isNull("cid"))
				this.cid = json.getString("cid");
			if (!json.isNull("sid"))
				this.sid = json.getString("sid");
			if (!json.isNull("typeid"))
				this.typeid = json.getString("typeid");
			if (!json.isNull("name"))
				this.name = json.getString("name");
			if (!json.isNull("modifytime"))
				this.modifytime = json.getString("modifytime");
			if (!json.isNull("isused"))
				this.isused = json.getString("isused");
			if (!json.isNull("isachieve"))
				this.isachieve = json.getString("isachieve");
		} catch (JSONException e) {
			// The exception is only printed; the object is still built, holding whatever was
			// assigned before the failure.
			e.printStackTrace();
		}
	}
}
