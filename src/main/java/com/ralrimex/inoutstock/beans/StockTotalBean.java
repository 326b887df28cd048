/*
 * Holds one stock total row as plain strings. The second constructor fills it from a JSON object,
 * and the first leaves every field null. Afterwards only id, size, cost and profit can be changed,
 * through their setters. Being Serializable, it can be put into a Bundle or Intent extra.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店某个货仓的库存合计：数量、成本和利润。
 */
public class StockTotalBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;	// 记录id
	private String sid;	// 门店id
	private String sname;	// 门店名
	private String did;	// 货仓id
	private String dname;	// 货仓名
	private String goodsname;	// 商品名
	/**
	 * Quantity, cost and profit stay as the text received, so callers must parse them before doing
	 * arithmetic.
	 */
	private String size;	// 库存数量
	private String cost;	// 库存成本
	private String profit;	// 库存利润

	public StockTotalBean() {
	}

	/**
	 * Takes each field from the key of the same name; a key that is absent or null leaves
	 * the field as it is.
	 */
	public StockTotalBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			// A single try covers every key, so if one getString call throws, the keys after it
			// are skipped and stay null while the earlier ones keep their values.
			try {
				if (!jsonObject.isNull("id")) {
					this.id = jsonObject.getString("id");
				}
				if (!jsonObject.isNull("sid")) {
					this.sid = jsonObject.getString("sid");
				}
				if (!jsonObject.isNull("sname")) {
					this.sname = jsonObject.getString("sname");
				}
				if (!jsonObject.isNull("did")) {
					this.did = jsonObject.getString("did");
				}
				if (!jsonObject.isNull("dname")) {
					this.dname = jsonObject.getString("dname");
				}
				if (!jsonObject.isNull("goodsname")) {
					this.goodsname = jsonObject.getString("goodsname");
				}
				if (!jsonObject.isNull("size")) {
					this.size = jsonObject.getString("size");
				}
				if (!jsonObject.isNull("cost")) {
					this.cost = jsonObject.getString("cost");
				}
				if (!jsonObject.isNull("profit")) {
					this.profit = jsonObject.getString("profit");
				}
			} catch (JSONException e) {
				// The error is only printed, and the constructor still returns the partly filled
				// bean.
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

	public String getSid() {
		return sid;
	}

	public String getSname() {
		return sname;
	}

	public String getDid() {
		return did;
	}

	public String getDname() {
		return dname;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getSize() {
		return size;
	}

	public String getCost() {
		return cost;
	}

	public String getProfit() {
		return profit;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}
}
