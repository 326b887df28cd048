package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

/**
 * One single-product purchase line. amount is an int here, while total stays a string as read.
 */
public class SinglePurchaseBean implements Serializable {

	/**
	 * 单品采购
	 */
	private static final long serialVersionUID = 2527054300673174749L;

	// id
	private int id;
	// 单号
	private String sid;
	// 层代码
	private String laycode;
	// 品名
	private String spid;
	// 数量
	private int amount;
	// 合计金额
	private String total;
	// 购买日期
	private String date;
	// 时间戳
	private String timestamp;
	// 操作员
	private String operator;
	// 录入人
	private String layiner;
	// 状态
	private String status;
	// 修改时间
	private String modifytime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getLaycode() {
		return laycode;
	}

	public void setLaycode(String laycode) {
		this.laycode = laycode;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getLayiner() {
		return layiner;
	}

	public void setLayiner(String layiner) {
		this.layiner = layiner;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public SinglePurchaseBean() {
	}

	/**
	 * A field is set only when jsonObj.j(key) returns false; skipped fields stay null, or 0 for id
	 * and amount. id and amount are read first, so a JSONException on either one leaves every
	 * String field null. A null jsonObj leaves all fields at their defaults.
	 */
	public SinglePurchaseBean(b jsonObj) {
		if (jsonObj != null) {
			try {
				if (!jsonObj.j("id")) {
					this.id = jsonObj.d("id");
				}
				if (!jsonObj.j("amount")) {
					this.amount = jsonObj.d("amount");
				}
				if (!jsonObj.j("sid")) {
					this.sid = jsonObj.h("sid");
				}
				if (!jsonObj.j("laycode")) {
					this.laycode = jsonObj.h("laycode");
				}
				if (!jsonObj.j("spid")) {
					this.spid = jsonObj.h("spid");
				}
				if (!jsonObj.j("total")) {
					this.total = jsonObj.h("total");
				}
				if (!jsonObj.j("date")) {
					this.date = jsonObj.h("date");
				}
				if (!jsonObj.j("timestamp")) {
					this.timestamp = jsonObj.h("timestamp");
				}
				if (!jsonObj.j("operator")) {
					this.operator = jsonObj.h("operator");
				}
				if (!jsonObj.j("layiner")) {
					this.layiner = jsonObj.h("layiner");
				}
				if (!jsonObj.j("status")) {
					this.status = jsonObj.h("status");
				}
				if (!jsonObj.j("modifytime")) {
					this.modifytime = jsonObj.h("modifytime");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
