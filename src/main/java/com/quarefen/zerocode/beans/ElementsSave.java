/*
 * Serializable storage row for one element: its id, an enable flag and the element definition as
 * JSON text.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/*
 * 元素的存储行：content 为 ViewElements 的 JSON
 */
public class ElementsSave implements Serializable {

	private String id;//元素ID
	private String isenable;//是否启用--1/0
	private String content;//ViewElements的JSON

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returned as a string rather than a boolean, so callers test it against the 1/0 values noted
	 * on the field.
	 */
	public String getIsenable() {
		return isenable;
	}

	public void setIsenable(String isenable) {
		this.isenable = isenable;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
