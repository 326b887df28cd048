/*
 * Serializable storage row for one page: its ids, type, the block store listing flag and store id,
 * and the page as JSON text. isup and psid also exist on ViewPage, the type serialized into
 * content. A row and the page decoded from it can therefore disagree if only one of them is
 * updated.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/*
 * 页面的存储行：content 为 ViewPage 的 JSON
 */
public class PagesSave implements Serializable {

	private String id;//页面ID
	private String cid;//公司ID
	private String type;//页面类型
	private String isup;//是否上架积木商店--1/0
	private String psid;//积木商店ID
	private String content;//ViewPage的JSON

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
