package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡项的服务时长模板（cardItemDurationWebService）。
 */
public class CardItemDurationBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;	// 记录id
	private String duration;	// 时长（小时）

	public CardItemDurationBean() {
	}

	/**
	 * Takes each field from the key of the same name; a key that is absent or null leaves
	 * the field as it is.
	 */
	public CardItemDurationBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				if (!jsonObject.isNull("id")) {
					this.id = jsonObject.getInt("id");
				}
				if (!jsonObject.isNull("duration")) {
					this.duration = jsonObject.getString("duration");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public int getId() {
		return id;
	}

	public String getDuration() {
		return duration;
	}
}
