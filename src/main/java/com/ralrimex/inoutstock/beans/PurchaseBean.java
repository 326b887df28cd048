/*
 * Holds one store's purchase summary, filled through setters: record id, store id, store name and
 * the count of purchases.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

/**
 * 门店的进货汇总：门店和进货笔数。
 */
public class PurchaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;	// 记录id
	private String sid;	// 门店id
	private String name;	// 门店名
	/**
	 * The count is text, so sorting or summing counts needs a numeric parse first.
	 */
	private String count;	// 进货笔数

	public PurchaseBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
