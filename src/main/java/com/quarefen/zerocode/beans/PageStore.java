/*
 * Serializable listing of a page in the block store: the listing company, page type, name, yearly
 * price, listing time and extra data. The extra data exists in two forms, as JSON text in content
 * and as the PageStoreExtendBean in extend. Nothing in this class keeps the two in step, so code
 * that changes one has to update the other itself.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/*
 * 积木商店中上架的积木：content 存放 PageStoreExtendBean 的 JSON
 */
public class PageStore implements Serializable {

	private String id;//积木商店ID
	private String cid;//上架的公司ID
	private String type;//页面类型
	private String name;//积木名称
	/**
	 * Held as a string, so any arithmetic on the price needs parsing first.
	 */
	private String price;//价格--元/年
	private String content;//扩展信息的JSON
	private String createtime;//上架时间
	private PageStoreExtendBean extend;//扩展信息--创建者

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public PageStoreExtendBean getExtend() {
		return extend;
	}

	public void setExtend(PageStoreExtendBean extend) {
		this.extend = extend;
	}
}
