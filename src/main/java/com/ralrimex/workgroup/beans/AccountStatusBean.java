package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

public class AccountStatusBean implements Serializable {

	private static final long serialVersionUID = -9062527312862829646L;
	/**
	 * 消费者帐号
	 */
	private String accountid;
	private String status;

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public AccountStatusBean(org.json.JSONObject json) {
		super();
		constructJson(json);
	}

	public AccountStatusBean() {
		super();
	}

	/**
	 * A field is set only when json.isNull returns false for its key. Otherwise, or for a null json, it
	 * stays null. A JSONException on accountid leaves status null.
	 */
	private void constructJson(org.json.JSONObject json) {
		if (json != null) {
			try {

				if (!json.isNull("accountid")) {
					accountid = json.getString("accountid");
				}
				if (!json.isNull("status")) {
					status = json.getString("status");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

}
