/*
 * Carries one reminder-setting record, built empty or from an org.json JSONObject whose present,
 * non-null keys are copied into matching fields. id is read as an int and the other six keys as
 * strings.
 */
package com.ralrimex.workgroup.sendweixin.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatRemindSet implements Serializable{
	
	/**
	 * 各个类型消息提醒参数 Bean
	 */
	private static final long serialVersionUID = 6219118836932499234L;
	
	private int id;          //主键
	private String cid;      //software-com表 主键ID
	private String sid;      //corp-position表 主键ID
	private String setid;    //设置ID
	private String name;     //提醒设置名称
	private String value;    //1 ：开启  0：关闭
	private String modifytime;  //修改时间

	/**
	 * id stays 0 and the String fields null.
	 */
	public WechatRemindSet() {
		super();
	}

	/**
	 * Passing null returns early in Construct, leaving the object as the no-arg constructor would.
	 */
	public WechatRemindSet(JSONObject json) {
		Construct(json);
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
	public String getSetid() {
		return setid;
	}
	public void setSetid(String setid) {
		this.setid = setid;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getModifytime() {
		return modifytime;
	}
	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	//设置值
	private void Construct(JSONObject json) {
		if (json == null) return;
		// All reads share one try in declaration order, so a JSONException at id, say for a
		// non-numeric value, skips cid, setid, value and the rest.
		try {
			// Each key is read only when json.isNull returns false for it, so skipped keys keep their
			// defaults.
			if (!json.isNull("id")) this.id = json.getInt("id");
			if (!json.isNull("cid")) this.cid = json.getString("cid");
			if (!json.isNull("sid")) this.sid = json.getString("sid");
			if (!json.isNull("setid")) this.setid = json.getString("setid");
			if (!json.isNull("name")) this.name = json.getString("name");
			if (!json.isNull("value")) this.value = json.getString("value");
			if (!json.isNull("modifytime")) this.modifytime = json.getString("modifytime");
		} catch (JSONException e) {
			// Failures are only printed; the caller still gets the object with any fields set
			// before the error.
			e.printStackTrace();
		}

	}

}
