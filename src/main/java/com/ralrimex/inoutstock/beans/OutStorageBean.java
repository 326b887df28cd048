package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出库单或调拨单的一行：产品、数量和价格。
 */
public class OutStorageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String product;	// 产品名
	private String number;	// 数量
	private String price;	// 价格

	public OutStorageBean() {
	}

	/**
	 * Takes each field from the key of the same name; a key that is absent or null leaves
	 * the field as it is.
	 */
	public OutStorageBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				if (!jsonObject.isNull("product")) {
					this.product = jsonObject.getString("product");
				}
				if (!jsonObject.isNull("number")) {
					this.number = jsonObject.getString("number");
				}
				if (!jsonObject.isNull("price")) {
					this.price = jsonObject.getString("price");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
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
}
