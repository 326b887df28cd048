/*
 * Serializable zero-code page holding its identity, owning company, type, name, description,
 * preview image, block store listing state and the root container in child.
 * FullScreenLookPageActivity receives one as a serializable intent extra. Every field type here,
 * ViewGroups and everything it holds included, must therefore be serializable too. The whole view
 * tree hangs off the single child field.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/*
 * 零代码页面：child 为页面的根容器
 */
public class ViewPage implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized pages readable after compatible field changes.
	 * Altering it breaks reading pages serialized with the old value.
	 */
	private static final long serialVersionUID = -2871264913310480727L;
	private String id;//页面ID
	private String cid;//所属公司
	private String type;//页面类型，见 ViewPageType
	private String name;//页面名称
	private String des;//页面描述
	private String displayimg;//页面预览图片
	private String isup;//是否上架积木商店--1/0
	private String psid;//积木商店ID
	/**
	 * The top of the view tree. Each ViewGroups in turn holds its own list of ViewChild entries.
	 */
	private ViewGroups child;//根容器

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getIsup() {
		return isup;
	}

	public void setIsup(String isup) {
		this.isup = isup;
	}

	public String getPsid() {
		return psid;
	}

	public void setPsid(String psid) {
		this.psid = psid;
	}

	public ViewGroups getChild() {
		return child;
	}

	public void setChild(ViewGroups child) {
		this.child = child;
	}
}
