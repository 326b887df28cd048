/*
 * Serializable storage row for one page's configuration. It is identified by its own id and tied
 * to a company through cid and to a page through pid. The configuration itself travels as JSON
 * text in content, and this class does not parse that text.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/*
 * 页面配置的存储行：content 为 ViewPageConfig 的 JSON
 */
public class PageConfigSave implements Serializable {

	private String id;//配置ID
	private String cid;//公司ID
	private String pid;//页面ID
	private String content;//ViewPageConfig的JSON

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

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
