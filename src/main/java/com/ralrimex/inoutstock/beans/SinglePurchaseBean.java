/*
 * Holds one single-product purchase record, with id and amount as ints and every other value as a
 * String. It is filled through setters or through the JSONObject constructor, which reads each key
 * separately. No value here is derived from another, so total is never checked against amount.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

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

	/**
	 * amount is an int while total is a String; nothing in this class keeps the two consistent,
	 * and any int, negative included, is stored.
	 */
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
	 * A field is set only when jsonObj.isNull(key) returns false; skipped fields stay null, or 0 for id
	 * and amount. id and amount are read first, so a JSONException on either one leaves every
	 * String field null. A null jsonObj leaves all fields at their defaults.
	 */
	public SinglePurchaseBean(JSONObject jsonObj) {
		if (jsonObj != null) {
			try {
				if (!jsonObj.isNull("id")) {
					// Unlike the other two beans, id has no empty-string check: getInt accepts a
					// number or a numeric string such as "5", but "id":"" throws before any other
					// key is read.
					this.id = jsonObj.getInt("id");
				}
				if (!jsonObj.isNull("amount")) {
					// amount is parsed the same way, so a non-numeric "amount" ends the
					// constructor right after id is set.
					this.amount = jsonObj.getInt("amount");
				}
				if (!jsonObj.isNull("sid")) {
					this.sid = jsonObj.getString("sid");
				}
				if (!jsonObj.isNull("laycode")) {
					this.laycode = jsonObj.getString("laycode");
				}
				if (!jsonObj.isNull("spid")) {
					this.spid = jsonObj.getString("spid");
				}
				if (!jsonObj.isNull("total")) {
					this.total = jsonObj.getString("total");
				}
				if (!jsonObj.isNull("date")) {
					this.date = jsonObj.getString("date");
				}
				if (!jsonObj.isNull("timestamp")) {
					this.timestamp = jsonObj.getString("timestamp");
				}
				if (!jsonObj.isNull("operator")) {
					this.operator = jsonObj.getString("operator");
				}
				if (!jsonObj.isNull("layiner")) {
					this.layiner = jsonObj.getString("layiner");
				}
				if (!jsonObj.isNull("status")) {
					this.status = jsonObj.getString("status");
				}
				if (!jsonObj.isNull("modifytime")) {
					this.modifytime = jsonObj.getString("modifytime");
				}

			} catch (JSONException e) {
				// Printed and swallowed; the caller gets the object with whatever was read before
				// the failing key and no other sign of the error.
				e.printStackTrace();
			}
		}
	}
}
