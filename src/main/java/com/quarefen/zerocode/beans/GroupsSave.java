/*
 * Serializable storage row for one component: its id, the owning company id and the component
 * definition as JSON text.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/*
 * 组件的存储行：content 为 ViewGroups 的 JSON
 */
public class GroupsSave implements Serializable {

	private String id;//组件ID
	private String cid;//公司ID，空为系统快捷组件
	private String content;//ViewGroups的JSON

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

	/**
	 * Raw JSON text. This class neither parses nor checks it.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
