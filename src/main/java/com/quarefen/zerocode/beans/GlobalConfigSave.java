/*
 * Serializable storage row for the zero-code global configuration: its own id, the company id and
 * the configuration as JSON text.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/*
 * 零代码全局配置的存储行：content 为 ZeroCodeConfig 的 JSON
 */
public class GlobalConfigSave implements Serializable {

	private String id;//配置ID
	private String cid;//公司ID
	private String content;//ZeroCodeConfig的JSON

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
