/*
 * Holds one goods-received row built through setters: its sequence number, product name, amount
 * and acceptance price.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

/**
 * 入库验收单的一行：产品、数量和验收价。
 */
public class GrnBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so an unset row number reads as 0 rather than null.
	 */
	private int id;	// 序号
	private String name;	// 产品名
	/**
	 * Amount and acceptance price are strings that the class never parses, so their format is
	 * whatever the caller stores.
	 */
	private String amount;	// 数量
	private String acceptance;	// 验收价
	private String operator;	// 制单人
	private String order;	// 单号

	public GrnBean() {
	}

	public int getId() {
		return id;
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

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAcceptance() {
		return acceptance;
	}

	public void setAcceptance(String acceptance) {
		this.acceptance = acceptance;
	}

	public String getOperator() {
		return operator;
	}

	public String getOrder() {
		return order;
	}
}
