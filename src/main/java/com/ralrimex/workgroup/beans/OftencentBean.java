/*
 * Holds a JSON reply read for string keys such as username, type and code, plus a nested user
 * object built as UserBean. ranDate and length are not read from JSON and change only through
 * setters. The JSONObject constructor delegates to OftencentsJson, which is public and can be
 * called again on an existing bean.
 */
package com.ralrimex.workgroup.beans;

import com.ralrimex.workgroup.im.beans.UserBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OftencentBean implements Serializable {

	private String ranDate;
	private String code;
	private int length;
	private UserBean userInfo;
	private String username;
	private String tencentid;
	private String type;

	public OftencentBean() {
		super();
	}

	public OftencentBean(JSONObject json) {
		OftencentsJson(json);
	}

	public String getRanDate() {
		return ranDate;
	}

	public void setRanDate(String ranDate) {
		this.ranDate = ranDate;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public UserBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserBean userInfo) {
		this.userInfo = userInfo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTencentid() {
		return tencentid;
	}

	public void setTencentid(String tencentid) {
		this.tencentid = tencentid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Only keys that are present and non-null overwrite fields, so a second call merges: values
	 * missing from the new JSON keep what an earlier call stored. A JSONException, such as a
	 * "userInfo" value that is not an object, stops the copy there and keeps the earlier fields.
	 */
	public void OftencentsJson(JSONObject json) {
		if (json != null) {
			try {
				if (!json.isNull("username"))
					username = json.getString("username");
				if (!json.isNull("tencentid"))
					tencentid = json.getString("tencentid");

				if (!json.isNull("type"))
					type = json.getString("type");

				if (!json.isNull("code")){
					code = json.getString("code");
				}

				if (!json.isNull("userInfo")) {
					JSONObject sBean = json.getJSONObject("userInfo");
					userInfo = new UserBean(sBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
