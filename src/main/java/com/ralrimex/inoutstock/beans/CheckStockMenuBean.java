/*
 * Holds one stock-check row: an int id plus product, number, checked count, margin and memo as
 * strings. It is built empty, or from a JSONObject whose present, non-null keys constructJson
 * copies.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckStockMenuBean implements Serializable {

	private static final long serialVersionUID = 752526346675059493L;
	
	private int id;//对应表中流失id
	private String product;
	private String number;
    private String checkNum;
	private String margin;
	private String memo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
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

    public String getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(String checkNum) {
        this.checkNum = checkNum;
    }

    public String getMargin() {
		return margin;
	}

	public void setMargin(String margin) {
		this.margin = margin;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public CheckStockMenuBean(JSONObject jsonObject) {
		constructJson(jsonObject);
	}

	public CheckStockMenuBean() {
	}

	/**
	 * 解析服务端返回的字符串，并转化为该对象
	 * @param jsonObject
	 */
	private void constructJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		
		try {
			if (!jsonObject.isNull("id")) {
				// getInt throws JSONException when the value isn't an int, for example {"id":"x"}.
				// Because id is read first, memo, product, number, checkNum and margin then all
				// stay null.
				id = jsonObject.getInt("id");
			}
			if (!jsonObject.isNull("memo")) {
				memo = jsonObject.getString("memo");
			}
			if (!jsonObject.isNull("product")) {
				product = jsonObject.getString("product");
			}
			if (!jsonObject.isNull("number")) {
				number = jsonObject.getString("number");
			}
			if (!jsonObject.isNull("checkNum")) {
				// The key is the mixed-case "checkNum", unlike the lowercase keys around it, so
				// the JSON must use exactly that spelling or the field stays null.
				checkNum = jsonObject.getString("checkNum");
			}
			if (!jsonObject.isNull("margin")) {
				margin = jsonObject.getString("margin");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
