package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店的评价设置的一项（commentSetWebService）：value 和 value2 是这项设置的两个值。
 */
public class CommentSetBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;	// 记录id
	private String cid;	// 公司id
	private String sid;	// 门店id
	private String setid;	// 设置项id
	private String value;	// 值
	private String value2;	// 第二个值

	public CommentSetBean() {
	}

	/**
	 * Takes each field from the key of the same name; a key that is absent or null leaves
	 * the field as it is.
	 */
	public CommentSetBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				if (!jsonObject.isNull("id")) {
					this.id = jsonObject.getString("id");
				}
				if (!jsonObject.isNull("cid")) {
					this.cid = jsonObject.getString("cid");
				}
				if (!jsonObject.isNull("sid")) {
					this.sid = jsonObject.getString("sid");
				}
				if (!jsonObject.isNull("setid")) {
					this.setid = jsonObject.getString("setid");
				}
				if (!jsonObject.isNull("value")) {
					this.value = jsonObject.getString("value");
				}
				if (!jsonObject.isNull("value2")) {
					this.value2 = jsonObject.getString("value2");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getCid() {
		return cid;
	}

	public String getSid() {
		return sid;
	}

	public String getSetid() {
		return setid;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}
}
