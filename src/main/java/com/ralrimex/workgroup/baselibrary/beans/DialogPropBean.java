/*
 * Holds one dialog setting that is stored as a table row through the xUtils annotations and can
 * also be built from JSON or written to JSON. Both JSON constructors go through constructJson, and
 * toJson writes the values back out. The two enable flags and the list of ButtonFunctionaBeans
 * carry no @Column annotation and are not read from or written to JSON, so they exist only on the
 * object.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DialogPropBean")
public class DialogPropBean implements Serializable {
	
	/**
	 * 对话配置bean
	 */
	private static final long serialVersionUID = -9150149250439308621L;
	
	@Column(name = "value")
	private String value;
	/**
	 * id is the table's id column; when the JSON has no "id" key, it stays 0.
	 */
	@Column(name = "id",isId = true)
	private int id;
	
	@Column(name = "name")
	private String name;
	@Column(name = "description")
	private String description;
	/**
	 * The extend field maps to the column "buttonjsons" but to the JSON key "extend", so the same
	 * value goes by two names.
	 */
	@Column(name = "buttonjsons")
	private String extend;
	
	private boolean isUnenable,isOnclickUnenable;



	public boolean isUnenable() {
		return isUnenable;
	}

	public void setUnenable(boolean isUnenable) {
		this.isUnenable = isUnenable;
	}

	public boolean isOnclickUnenable() {
		return isOnclickUnenable;
	}

	public void setOnclickUnenable(boolean isOnclickUnenable) {
		this.isOnclickUnenable = isOnclickUnenable;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public List<ButtonFunctionaBeans> getFunctionaBeans() {
		return functionaBeans;
	}

	public void setFunctionaBeans(List<ButtonFunctionaBeans> functionaBeans) {
		this.functionaBeans = functionaBeans;
	}

	private List<ButtonFunctionaBeans> functionaBeans;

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
	
	public DialogPropBean() {

	}

	/**
	 * Throws JSONException when the text is not valid JSON, before any field is set.
	 */
	public DialogPropBean(String json) throws JSONException {
		constructJson(new JSONObject(json));
	}

	public DialogPropBean(JSONObject json) {
		constructJson(json);
	}

	/**
	 * id is read with getInt, so a numeric string such as "7" gives 7. A value that is not a
	 * number throws instead; the catch prints it, and name, value, description and extend stay
	 * unset.
	 */
	private void constructJson(JSONObject json) {
		if (null != json) {
			try {

				if (!json.isNull("id"))
					this.id = json.getInt("id");
				if (!json.isNull("name"))
					this.name = json.getString("name");
				if (!json.isNull("value"))
					this.value = json.getString("value");
				if (!json.isNull("description"))
					this.description = json.getString("description");
				if (!json.isNull("extend"))
					this.extend = json.getString("extend");
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Writes id, name, value and extend but not description. As a result, sending an object
	 * through toJson and back through the JSON constructor leaves description null.
	 */
	public String toJson() {
		JsonBuilder builder = new JsonBuilder();
		builder.put("id", id);
		builder.put("name", name);
		builder.put("value", value);
		builder.put("extend", extend);
		return builder.toString();
	}
}
