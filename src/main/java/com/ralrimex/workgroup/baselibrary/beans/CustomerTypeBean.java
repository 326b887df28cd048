/*
 * Models one node in a tree of groups or tags. Each node keeps a link to its parent, a list of
 * child nodes and a list of customers, and its scalar fields can be filled from a JSON object. The
 * JSON constructors pass their object to constructJson; the tree links and lists are built only
 * through setters. The child list and the parent link each have two pairs of accessor names that
 * read and write the same field.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户顾问分组类（用于群组和标签）
 */
public class CustomerTypeBean implements Serializable {

	private static final long serialVersionUID = -6292919226267099881L;
	private String typeId;/*tag/group*/
	private String levelId;/*对应分组的父组id*/
	private String name;
	private String id;
	private int count;
	private int level;//当前级别
	private String username;
	private CustomerTypeBean parentBean;
	private String creator;//创建者
	private String cid;
	private String className;
	private boolean isPhopo;
	/**
	 * Both lists start empty rather than null. However, setGroupBeans, setChildren and
	 * setCustomerBeans store whatever they are given, including null.
	 */
	private List<CustomerTypeBean> groupBeans = new ArrayList<>();
	private List<CustomerBean> customerBeans = new ArrayList<>();
	
	public boolean isPhopo() {
		return isPhopo;
	}

	public void setPhopo(boolean isPhopo) {
		this.isPhopo = isPhopo;
	}

	public List<CustomerBean> getCustomerBeans() {
		return customerBeans;
	}

	public void setCustomerBeans(List<CustomerBean> customerBeans) {
		this.customerBeans = customerBeans;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public List<CustomerTypeBean> getGroupBeans() {
		return groupBeans;
	}

	public void setGroupBeans(List<CustomerTypeBean> groupBeans) {
		this.groupBeans = groupBeans;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getLevelId() {
		return levelId;
	}

	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}

	/**
	 * Alias of getGroupBeans that returns the same list object, so a change made through either
	 * accessor shows through the other.
	 */
	public List<CustomerTypeBean> getChildren() {
		return groupBeans;
	}

	public void setChildren(List<CustomerTypeBean> children) {
		this.groupBeans = children;
	}

	public CustomerTypeBean getParent() {
		return parentBean;
	}

	public void setParent(CustomerTypeBean parent) {
		this.parentBean = parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public CustomerTypeBean getParentBean() {
		return parentBean;
	}

	public void setParentBean(CustomerTypeBean parentBean) {
		this.parentBean = parentBean;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	public CustomerTypeBean() {
		super();
	}

	/**
	 * Any JSONException here comes from building the JSONObject, because constructJson catches its own.
	 */
	public CustomerTypeBean(String json) throws JSONException {
		// A malformed string throws before any field is set.
		constructJson(new JSONObject(json));
	}

	public CustomerTypeBean(JSONObject json) {
		constructJson(json);
	}

	/**
	 * A field is set only when json.isNull returns false for its key. count, username, isPhopo,
	 * parentBean and both lists are never read from JSON.
	 */
	private void constructJson(JSONObject json) {
		if (json == null)
			return;
		try {
			if (!json.isNull("id"))
				this.id = json.getString("id");
			if (!json.isNull("name"))
				this.name = json.getString("name");
			if (!json.isNull("cid"))
				this.cid = json.getString("cid");
			// A non-numeric level makes getInt throw, which ends parsing. creator, typeId, levelId
			// and className stay unset, while id, name and cid keep what was already read.
			if (!json.isNull("level")) {
				this.level = json.getInt("level");
			}
			if (!json.isNull("creator"))
				this.creator = json.getString("creator");
			// The JSON keys differ in case from the field names: typeid, levelid and ClassName.
			if (!json.isNull("typeid"))
				this.typeId = json.getString("typeid");
			if (!json.isNull("levelid"))
				this.levelId = json.getString("levelid");
			if (!json.isNull("ClassName"))
				this.className = json.getString("ClassName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public String toString() {
		// Prints only the parent's id, because printing the whole parent would print its
		// groupBeans, and if those hold this node the calls would recurse without end. Children
		// are printed in full, each showing just its own parent's id.
		return "CustomerTypeBean{" +
				"typeId='" + typeId + '\'' +
				", levelId='" + levelId + '\'' +
				", name='" + name + '\'' +
				", id='" + id + '\'' +
				", count=" + count +
				", parentBean=" + (parentBean == null ? null : parentBean.getId()) +
				", creator='" + creator + '\'' +
				", cid='" + cid + '\'' +
				", className='" + className + '\'' +
				", groupBeans=" + groupBeans +
				", customerBeans=" + customerBeans +
				", level=" + level +
				'}';
	}
}
