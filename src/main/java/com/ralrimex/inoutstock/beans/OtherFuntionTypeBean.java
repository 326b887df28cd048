/*
 * Serializable record of a function type with eight string fields, including a description and
 * desurl, built either empty or from a JSON object. GoodsFunctionTypeBean has a constructor that
 * copies this bean's id, type, sid, cid, functionid and functionname.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherFuntionTypeBean implements Serializable {

	private static final long serialVersionUID = 7709831930963003716L;

	/**
	 * All fields stay null until set. The JSON constructor leaves any key that is absent or JSON
	 * null as null.
	 */
	private String id, functionid, type, sid, cid, description, desurl,
			functionname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFunctionid() {
		return functionid;
	}

	public void setFunctionid(String functionid) {
		this.functionid = functionid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDesurl() {
		return desurl;
	}

	public void setDesurl(String desurl) {
		this.desurl = desurl;
	}

	public String getFunctionname() {
		return functionname;
	}

	public void setFunctionname(String functionname) {
		this.functionname = functionname;
	}

	public OtherFuntionTypeBean() {
		super();
	}

	/**
	 * Keys are read in a fixed order, and a JSONException from getString stops the rest. For
	 * example, a failure at type leaves sid, cid, description, desurl and functionname null. The
	 * error is only printed, and a null jsonObj leaves every field null.
	 */
	public OtherFuntionTypeBean(JSONObject jsonObj) {
		if (jsonObj != null) {
			try {
				if (!jsonObj.isNull("id")) {
					this.id = jsonObj.getString("id");
				}
				if (!jsonObj.isNull("functionid")) {
					this.functionid = jsonObj.getString("functionid");
				}
				if (!jsonObj.isNull("type")) {
					this.type = jsonObj.getString("type");
				}
				if (!jsonObj.isNull("sid")) {
					this.sid = jsonObj.getString("sid");
				}
				if (!jsonObj.isNull("cid")) {
					this.cid = jsonObj.getString("cid");
				}
				if (!jsonObj.isNull("description")) {
					this.description = jsonObj.getString("description");
				}
				if (!jsonObj.isNull("desurl")) {
					this.desurl = jsonObj.getString("desurl");
				}
				if (!jsonObj.isNull("functionname")) {
					this.functionname = jsonObj.getString("functionname");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
