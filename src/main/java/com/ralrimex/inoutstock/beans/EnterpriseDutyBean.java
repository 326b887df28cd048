package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司的职务（enterpriseDutyWebService）。
 */
public class EnterpriseDutyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;	// 职务id
	private String name;	// 职务名称

	public EnterpriseDutyBean() {
	}

	/**
	 * Takes each field from the key of the same name; a key that is absent or null leaves
	 * the field as it is.
	 */
	public EnterpriseDutyBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				if (!jsonObject.isNull("id")) {
					this.id = jsonObject.getString("id");
				}
				if (!jsonObject.isNull("name")) {
					this.name = jsonObject.getString("name");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
