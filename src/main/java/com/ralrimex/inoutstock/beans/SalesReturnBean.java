/*
 * Holds one returned product with its row number and an optional array of return causes, all set
 * by the caller.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

/**
 * 退货的一项：产品和可选的退货原因。
 */
public class SalesReturnBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;	// 序号
	private String name;	// 产品名
	/**
	 * Null until setCauses runs; the array is stored as passed, not copied.
	 */
	private String[] causes;	// 退货原因

	public SalesReturnBean() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getCauses() {
		return causes;
	}

	public void setCauses(String[] causes) {
		this.causes = causes;
	}
}
