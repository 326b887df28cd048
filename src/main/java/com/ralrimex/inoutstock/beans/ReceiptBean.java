/*
 * Holds one receipt line, either read from a JSON object or built through setters, with product,
 * number, price, memo and status all as text. Every field has a setter, so a parsed line can be
 * edited in place.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货单的一行：产品、数量、价格、备注和审核状态。
 */
public class ReceiptBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;	// 记录id
	private String product;	// 产品名
	private String number;	// 数量
	private String price;	// 价格
	private String memo;	// 备注
	/**
	 * The status text is stored as received; this class gives its values no meaning.
	 */
	private String status;	// 状态

	public ReceiptBean() {
	}

	/**
	 * Takes each field from the key of the same name; a key that is absent or null leaves
	 * the field as it is.
	 */
	public ReceiptBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			// A JSONException stops the copy at the failing key. Earlier fields keep their values
			// and later ones stay null, and the exception is only printed, so the caller gets a
			// partly filled bean with no signal.
			try {
				if (!jsonObject.isNull("id")) {
					this.id = jsonObject.getString("id");
				}
				if (!jsonObject.isNull("product")) {
					this.product = jsonObject.getString("product");
				}
				if (!jsonObject.isNull("number")) {
					this.number = jsonObject.getString("number");
				}
				if (!jsonObject.isNull("price")) {
					this.price = jsonObject.getString("price");
				}
				if (!jsonObject.isNull("memo")) {
					this.memo = jsonObject.getString("memo");
				}
				if (!jsonObject.isNull("status")) {
					this.status = jsonObject.getString("status");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
