/*
 * Serializable description of a container in a page. It holds identity, position, category and
 * quick-component kind, owner, name, description, display image, layout direction, attributes, its
 * child views and a root flag. A ViewPage holds one of these as its root container, which in turn
 * lists ViewChild entries. The fields are protected, so subclasses and classes in this package
 * reach them directly, bypassing the getters. viewtype starts as "group", and isRoot starts false
 * until setRoot is called.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;
import java.util.List;

/*
 * 用于构建页面中的父容器（组件），容器内按 layoutorientation 排列其子视图
 */
public class ViewGroups implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 * Changing this number makes data serialized with the old number fail to deserialize.
	 */
	private static final long serialVersionUID = 4527316930547251138L;
	protected String id;//UUID
	protected String index;//在页面中的位置--父容器index-序号
	protected String viewtype = "group";
	protected String type;//组件类别--quick:快捷组件
	protected String quicktype;//快捷组件类型，见 ViewGroupType
	protected String cid;//所属公司
	protected String name;//组件名称
	protected String des;//组件描述
	protected String displayimg;// 界面显示图片
	protected String layoutorientation;//排列方式，见 ViewGroupsOreition
	/**
	 * Uses the same attribute type as child views, so a container and its children are configured
	 * through one attribute model.
	 */
	protected ViewChildAttributes attributes;
	/**
	 * Null until set, so code that walks the children has to allow for a missing list.
	 */
	protected List<ViewChild> childs;//子视图
	protected boolean isRoot;//是否为页面的根容器

	/**
	 * The accessors are named isRoot and setRoot rather than getIsRoot and setIsRoot. Code that
	 * looks properties up by accessor name sees a property called root.
	 */
	public boolean isRoot() {
		return isRoot;
	}

	public void setRoot(boolean isRoot) {
		this.isRoot = isRoot;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getViewtype() {
		return viewtype;
	}

	public void setViewtype(String viewtype) {
		this.viewtype = viewtype;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getQuicktype() {
		return quicktype;
	}

	public void setQuicktype(String quicktype) {
		this.quicktype = quicktype;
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

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getDisplayimg() {
		return displayimg;
	}

	public void setDisplayimg(String displayimg) {
		this.displayimg = displayimg;
	}

	public String getLayoutorientation() {
		return layoutorientation;
	}

	public void setLayoutorientation(String layoutorientation) {
		this.layoutorientation = layoutorientation;
	}

	public ViewChildAttributes getAttributes() {
		return attributes;
	}

	public void setAttributes(ViewChildAttributes attributes) {
		this.attributes = attributes;
	}

	public List<ViewChild> getChilds() {
		return childs;
	}

	public void setChilds(List<ViewChild> childs) {
		this.childs = childs;
	}
}
