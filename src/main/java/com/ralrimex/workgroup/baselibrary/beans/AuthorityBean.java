/*
 * Holds one authority record as a Serializable bean, filled either through setters or by copying
 * keys out of a JSONObject. Both JSON constructors hand the parsed object to constructJson, which
 * copies id first and then the string fields in a fixed order.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable bean. Its fields are filled either through the setters or from a JSONObject by
 * constructJson.
 */
public class AuthorityBean implements Serializable {
	/**
	 * Java serialization compares this value when reading an instance back; a stream written under
	 * a different value fails with InvalidClassException.
	 */
	private static final long serialVersionUID = -8506296623310923446L;
	private String cid;
	private String name;
	private String description;
	private int id;
	private String value;
	private String model;
	/**
	 * constructJson never reads this flag, so a bean built from JSON has false until setHave is
	 * called.
	 */
	private boolean isHave;

	public boolean isHave() {
		return isHave;
	}

	public void setHave(boolean isHave) {
		this.isHave = isHave;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AuthorityBean() {
	}

	/**
	 * Any JSONException thrown here comes from building the JSONObject, because constructJson
	 * catches its own.
	 */
	public AuthorityBean(String jsonString) throws JSONException {
		constructJson(new JSONObject(jsonString));
	}

	/**
	 * A null json leaves every field at its default, and no JSONException escapes because
	 * constructJson catches it.
	 */
	public AuthorityBean(JSONObject json) {
		constructJson(json);
	}

	private void constructJson(JSONObject json) {
		if (json != null) {
			try {
				// id stays 0 unless getString("id") gives a non-null, non-empty string.
				if (!json.isNull("id") && !TextUtils.isEmpty(json.getString("id"))) {
					// getInt coerces, so both "12" and 12 give 12, while "abc" throws
					// JSONException; because id is read first, that exception leaves name,
					// description, cid, value and model all null.
					this.id = json.getInt("id");
				}
				if (!json.isNull("name")) {
					// getString coerces non-string values, so a numeric name 7 is stored as "7".
					this.name = json.getString("name");
				}
				if (!json.isNull("description")) {
					this.description = json.getString("description");
				}
				if (!json.isNull("cid")) {
					this.cid = json.getString("cid");
				}
				if (!json.isNull("value")) {
					this.value = json.getString("value");
				}
				if (!json.isNull("model")) {
					this.model = json.getString("model");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
