/*
 * Holds one advertorial setting row, with an id, batch and three generic values. It is built from
 * a JSON object or through setters. The JSONObject constructor copies each of the twelve listed
 * keys into a string field when it is present and not null. A JSONException is printed, and the
 * keys after it are left unset. AdvertorialExecuteBean builds one of these for each element of its
 * "advertorialSets" array.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/*
id	int	 ---软文业务定义ID
cid	int	 ---企业ID
sid	int	 ---硬件ID
setid	int	 ---自定义ID
batchid	int	 ---批次ID
setname	string	 ---自定义名称
value1	string	 ---值1
value2	string	 ---值2
value3	string	 ---值3
createime	string	 ---（创建时间）
ClassName	string	 ---（类名）
modiftime	string	 ---（操作时间）
 */

public class AdvertorialSetBean implements Serializable{
	/**
	 * Keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -18735952474717810L;
	/**
	 * Values listed above as int are still stored as strings here, so callers must convert them
	 * before comparing numbers.
	 */
	private String id;
	private String cid;
	private String sid;
	private String setid;
	private String batchid;
	private String setname;
	private String value1;
	private String value2;
	private String value3;
	private String createime;
	/**
	 * Capitalised to match the case-sensitive "ClassName" key read in the constructor.
	 */
	private String ClassName;
	private String modiftime;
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
	public String getSetid() {
		return setid;
	}
	public void setSetid(String setid) {
		this.setid = setid;
	}
	public String getBatchid() {
		return batchid;
	}
	public void setBatchid(String batchid) {
		this.batchid = batchid;
	}
	public String getSetname() {
		return setname;
	}
	public void setSetname(String setname) {
		this.setname = setname;
	}
	public String getValue1() {
		return value1;
	}
	public void setValue1(String value1) {
		this.value1 = value1;
	}
	public String getValue2() {
		return value2;
	}
	public void setValue2(String value2) {
		this.value2 = value2;
	}
	public String getValue3() {
		return value3;
	}
	public void setValue3(String value3) {
		this.value3 = value3;
	}
	public String getCreateime() {
		return createime;
	}
	public void setCreateime(String createime) {
		this.createime = createime;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	public String getModiftime() {
		return modiftime;
	}
	public void setModiftime(String modiftime) {
		this.modiftime = modiftime;
	}
	public AdvertorialSetBean() {
    }
	/**
	 * The keys "createime" and "modiftime" are matched exactly as spelled, so JSON using other
	 * spellings leaves those fields null. A null object leaves every field null.
	 */
	public AdvertorialSetBean(JSONObject object) {
        if (object != null) {
            try {
                if (!object.isNull("id")) {
                    id = object.getString("id");
				}
                if (!object.isNull("cid")) {
                	cid = object.getString("cid");
				}
                if (!object.isNull("sid")) {
                	sid = object.getString("sid");
				}
                if (!object.isNull("setid")) {
                	setid = object.getString("setid");
				}
                if (!object.isNull("batchid")) {
                	batchid = object.getString("batchid");
				}
                if (!object.isNull("setname")) {
                	setname = object.getString("setname");
				}
                if (!object.isNull("value1")) {
                	value1 = object.getString("value1");
				}
                if (!object.isNull("value2")) {
                	value2 = object.getString("value2");
				}
                if (!object.isNull("value3")) {
                	value3 = object.getString("value3");
				}
                if (!object.isNull("createime")) {
                	createime = object.getString("createime");
				}
                if (!object.isNull("ClassName")) {
                	ClassName = object.getString("ClassName");
				}
                if (!object.isNull("modiftime")) {
                	modiftime = object.getString("modiftime");
				}
                
                
            } catch (JSONException e) {
                // Fields read before the failing key stay set, and the partly filled bean is still
                // returned.
                e.printStackTrace();
            }
        }
	}

	
}
