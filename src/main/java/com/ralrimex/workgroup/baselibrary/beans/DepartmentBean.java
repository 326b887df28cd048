/*
 * Holds one department record parsed from JSON, with every field kept as a string except the
 * select and isStore flags. The string and JSONObject constructors both hand the object to
 * constructJson, which copies each key that is present and not null; keys that are missing leave
 * their fields null. After that, the getters and setters read and change the fields. The select
 * flag never comes from JSON and changes only through setSelect.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentBean implements Serializable {
	private static final long serialVersionUID = -8549835097783971351L;
	/**
	 * Only the JSON constructors fill these, each from the key of the same name; the key
	 * "ClassName" keeps its capital letter.
	 */
	private String id,createtime,modifytime,level,description,ClassName,eoid,photourl,manager;
	private String cid,name,members,parentid;
	/**
	 * select has no JSON key and starts false; isStore comes from the "isstore" key and also
	 * starts false.
	 */
	private boolean select,isStore;
	
	public boolean isStore() {
		return isStore;
	}

	public void setStore(boolean isStore) {
		this.isStore = isStore;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public DepartmentBean(){
		
	}
	
	/**
	 * Throws JSONException when the text is not valid JSON, before any field is set.
	 */
	public DepartmentBean(String json) throws JSONException {
		constructJson(new JSONObject(json));
	}

	/**
	 * A null object leaves every field at its default, because constructJson skips it.
	 */
	public DepartmentBean(JSONObject json) {
		constructJson(json);
	}
	
	/**
	 * Reads each key with getString, so a number in the JSON is stored as text; for example, "id":
	 * 12 gives id "12". If a read throws, the catch prints the trace and reading stops: fields
	 * read before that point keep their values and later ones stay null.
	 */
	private void constructJson(JSONObject json) {
		if (null != json) {
			try {
				
				if (!json.isNull("name"))
					this.name = json.getString("name");
				if (!json.isNull("id"))
					this.id = json.getString("id");
				if (!json.isNull("cid"))
					this.cid = json.getString("cid");
				if (!json.isNull("eoid"))
					this.eoid = json.getString("eoid");
				// Whenever the object is non-null, parentid ends up set and is never null or
				// empty. A missing key, a null or an empty string all become "0"; for example,
				// {"parentid":""} gives "0".
				if (!json.isNull("parentid")){
					this.parentid = json.getString("parentid");
					if(TextUtils.isEmpty(parentid))
					    this.parentid = "0";
				}else{
					this.parentid = "0";
				}
				
				if (!json.isNull("manager"))
					this.manager = json.getString("manager");
				if (!json.isNull("photourl"))
					this.photourl = json.getString("photourl");
				if (!json.isNull("createtime"))
					this.createtime = json.getString("createtime");
			
				if (!json.isNull("modifytime"))
					this.modifytime = json.getString("modifytime");
				if (!json.isNull("level"))
					this.level = json.getString("level");
			
				if (!json.isNull("description"))
					this.description = json.getString("description");
				if (!json.isNull("name"))
					this.name = json.getString("name");
				if (!json.isNull("members"))
					this.members = json.getString("members");
				if (!json.isNull("ClassName"))
					this.ClassName = json.getString("ClassName");
				// Only the exact text "0" gives false, and any other value gives true. For
				// example, "isstore":0 reads as "0" and gives false, while "1" gives true. A
				// missing key leaves the flag false.
				if(!json.isNull("isstore")){
					this.isStore = !json.getString("isstore").equals("0");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getEoid() {
		return eoid;
	}

	public void setEoid(String eoid) {
		this.eoid = eoid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
