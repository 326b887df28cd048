/*
 * Holds one SMS library category. id and type can be read from JSON, while isHoliday and typeName
 * are set only through their fields or setters.
 */
package com.ralrimex.workgroup.baselibrary.message.phrase;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsLibsTypeBean {

	public boolean isHoliday() {
		return isHoliday;
	}
	public void setHoliday(boolean isHoliday) {
		this.isHoliday = isHoliday;
	}
	private static final long serialVersionUID = -7933490178015538587L;
	public int id;

	public String type;

	public boolean isHoliday;
	public String typeName;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public SmsLibsTypeBean(JSONObject json) {
		Construct(json);
	}
	public SmsLibsTypeBean(){}
	/**
	 * Only keys that are present and non-null are read. A JSONException, such as a non-numeric id,
	 * is printed, and any field after the failing one stays unset.
	 */
	private void Construct(JSONObject json) {
		try {
			if(json != null){
				if(!json.isNull("id")){
					id = json.getInt("id");
				}
				if(!json.isNull("type")){
					type = json.getString("type");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
