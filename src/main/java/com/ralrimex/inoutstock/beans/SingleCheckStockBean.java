/*
 * Records one stock check, filled through setters: when it ran, its result, its status and who did
 * it, each kept as plain text with no parsing or checks.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

/**
 * 一次盘点的记录：时间、结果、状态和盘点人。
 */
public class SingleCheckStockBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The time is a string, so its format and its sort order are up to the code that sets it.
	 */
	private String time;	// 盘点时间
	private String result;	// 盘点结果
	private String status;	// 状态
	private String person;	// 盘点人

	public SingleCheckStockBean() {
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}
}
