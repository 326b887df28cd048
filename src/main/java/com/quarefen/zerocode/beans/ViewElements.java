/*
 * Describes one leaf element placed on a page: its id, position index, element type string and
 * display image, plus a ViewChildAttributes object with its display settings. viewtype starts as
 * "element", and isEnable starts false.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/*
 * 用于构建页面中每个独立的视图元素
 */
public class ViewElements implements Serializable {

	private static final long serialVersionUID = -8588824242982088L;
	protected String id;//UUID
	/**
	 * The index is kept as a string, not as a number.
	 */
	protected String index;
	protected String viewtype = "element";
	protected String type;// 组件类别
	protected String displayimg;// 界面显示图片
	/**
	 * Null until setAttributes is called. ViewChildAttributes(this) builds its defaults from this
	 * element's type, so the type must be set first.
	 */
	protected ViewChildAttributes attributes;
	protected boolean isEnable;// 是否为锁定状态
	
	
	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDisplayimg() {
		return displayimg;
	}

	public ViewChildAttributes getAttributes() {
		return attributes;
	}

	public void setAttributes(ViewChildAttributes attributes) {
		this.attributes = attributes;
	}

	public void setDisplayimg(String displayimg) {
		this.displayimg = displayimg;
	}


	public String getViewtype() {
		return viewtype;
	}

	public void setViewtype(String viewtype) {
		this.viewtype = viewtype;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}
}
