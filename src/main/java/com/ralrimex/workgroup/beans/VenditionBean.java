/*
 * Models one sales line item as a serializable record and fills it from a JSONObject. The public
 * JSON constructor only delegates to the private constructJson, which reads each key spelled
 * exactly like its field. Every field except id is kept as the String that getString returns, so
 * prices, rebates and amounts get no numeric parsing here, while id alone is parsed as an int.
 * VenditionAccountBean builds one of these for each element of its venditions array.
 */
package com.ralrimex.workgroup.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VenditionBean implements Serializable {
	/**
	 * Changing this value makes previously serialized items, including those inside a serialized
	 * account, fail to deserialize.
	 */
	private static final long serialVersionUID = -2626415277437001466L;
	/**
	 * The only numeric field; it stays 0 when the JSON has no usable id.
	 */
	private int id;
	private String sid;
	private String cid;
	private String sellcode;
	private String goodsid;// 商品ID
	private String goodsname;// 商品名称
	private String ctid;// 商品分类ID
	private String ctname;// 商品分类名称
	private String price;// 原价
	private String cost;
	private String showrebate;// 采购折扣
	/**
	 * The JSON keys keep these spellings exactly (commision and commisionscale with one s,
	 * commissionPersons with two), so renaming a field without its key stops it being read.
	 */
	private String commision;
	private String commisionscale;
	private String commissionPersons;
	private String unitprice;
	private String profit;
	/**
	 * amount and total are independent Strings; nothing here checks that total matches price or
	 * unitprice times amount.
	 */
	private String amount;// 数量
	private String total;// 总价
	private String cbsid;// 结算方式ID
	private String rebate;// 折扣
	private String goodsRebate;// 责任人折扣
	private String customerRebate;// 客户折扣
	private String modifytime;
	private String unit;
	/**
	 * Capitalised to match the JSON key ClassName.
	 */
	private String ClassName;

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Leaves every String null and id at 0.
	 */
	public VenditionBean() {

	}

	/**
	 * A null argument gives the same result as the empty constructor, because constructJson skips
	 * null.
	 */
	public VenditionBean(JSONObject venditionObj) {
		constructJson(venditionObj);
	}

	/**
	 * Each field is assigned only when venditionJsonObj.isNull(key) is false; otherwise it stays null.
	 * A JSONException is printed, not thrown, and stops reading at the failing key.
	 */
	private void constructJson(JSONObject venditionJsonObj) {
		
		if (venditionJsonObj != null) {
			try {
				// id must be present, non-null and non-empty before getInt runs: {"id":"12"} gives
				// 12, {"id":""} leaves 0, and {"id":"abc"} makes getInt throw, which leaves every
				// other field null because id is read first.
				if(!venditionJsonObj.isNull("id")
						&& !TextUtils.isEmpty(venditionJsonObj.getString("id"))){
					id = venditionJsonObj.getInt("id");
				}
				// getString also returns numbers as text, so {"price":9.5} gives price "9.5".
				if(!venditionJsonObj.isNull("sid")){
					sid = venditionJsonObj.getString("sid");
				}
				// Keys are read one by one in this order, and the order only matters for which
				// fields are already set when a later key throws.
				if(!venditionJsonObj.isNull("cost")){
					cost = venditionJsonObj.getString("cost");
				}
				if(!venditionJsonObj.isNull("unit")){
					unit = venditionJsonObj.getString("unit");
				}
				if(!venditionJsonObj.isNull("cid")){
					cid = venditionJsonObj.getString("cid");
				}
				if(!venditionJsonObj.isNull("sellcode")){
					sellcode = venditionJsonObj.getString("sellcode");
				}
				if(!venditionJsonObj.isNull("goodsid")){
					goodsid = venditionJsonObj.getString("goodsid");
				}
				if(!venditionJsonObj.isNull("goodsname")){
					goodsname = venditionJsonObj.getString("goodsname");
				}
				if(!venditionJsonObj.isNull("ctid")){
					ctid = venditionJsonObj.getString("ctid");
				}
				if(!venditionJsonObj.isNull("ctname")){
					ctname = venditionJsonObj.getString("ctname");
				}
				if(!venditionJsonObj.isNull("price")){
					price = venditionJsonObj.getString("price");
				}
				if(!venditionJsonObj.isNull("showrebate")){
					showrebate = venditionJsonObj.getString("showrebate");
				}
				if(!venditionJsonObj.isNull("amount")){
					amount = venditionJsonObj.getString("amount");
				}
				if(!venditionJsonObj.isNull("total")){
					total = venditionJsonObj.getString("total");
				}
				if(!venditionJsonObj.isNull("cbsid")){
					cbsid = venditionJsonObj.getString("cbsid");
				}
				if(!venditionJsonObj.isNull("rebate")){
					rebate = venditionJsonObj.getString("rebate");
				}
				if(!venditionJsonObj.isNull("goodsRebate")){
					goodsRebate = venditionJsonObj.getString("goodsRebate");
				}
				if(!venditionJsonObj.isNull("customerRebate")){
					customerRebate = venditionJsonObj.getString("customerRebate");
				}
				if(!venditionJsonObj.isNull("commisionscale")){
					commisionscale = venditionJsonObj.getString("commisionscale");
				}
				if(!venditionJsonObj.isNull("commissionPersons")){
					commissionPersons = venditionJsonObj.getString("commissionPersons");
				}
				if(!venditionJsonObj.isNull("unitprice")){
					unitprice = venditionJsonObj.getString("unitprice");
				}
				if(!venditionJsonObj.isNull("profit")){
					profit = venditionJsonObj.getString("profit");
				}
				if(!venditionJsonObj.isNull("commision")){
					commision = venditionJsonObj.getString("commision");
				}
				if(!venditionJsonObj.isNull("modifytime")){
					modifytime = venditionJsonObj.getString("modifytime");
				}
				// Read last, so a failure on any earlier key leaves it null.
				if(!venditionJsonObj.isNull("ClassName")){
					ClassName = venditionJsonObj.getString("ClassName");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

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

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getSellcode() {
		return sellcode;
	}

	public void setSellcode(String sellcode) {
		this.sellcode = sellcode;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getCtid() {
		return ctid;
	}

	public void setCtid(String ctid) {
		this.ctid = ctid;
	}

	public String getCtname() {
		return ctname;
	}

	public void setCtname(String ctname) {
		this.ctname = ctname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShowrebate() {
		return showrebate;
	}

	public void setShowrebate(String showrebate) {
		this.showrebate = showrebate;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getCbsid() {
		return cbsid;
	}

	public void setCbsid(String cbsid) {
		this.cbsid = cbsid;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getGoodsRebate() {
		return goodsRebate;
	}

	public void setGoodsRebate(String goodsRebate) {
		this.goodsRebate = goodsRebate;
	}

	public String getCustomerRebate() {
		return customerRebate;
	}

	public String getCommision() {
		return commision;
	}

	public void setCommision(String commision) {
		this.commision = commision;
	}

	public void setCustomerRebate(String customerRebate) {
		this.customerRebate = customerRebate;
	}

	public String getCommisionscale() {
		return commisionscale;
	}

	public void setCommisionscale(String commisionscale) {
		this.commisionscale = commisionscale;
	}

	public String getCommissionPersons() {
		return commissionPersons;
	}

	public void setCommissionPersons(String commissionPersons) {
		this.commissionPersons = commissionPersons;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getClassName() {
		return ClassName;
	}

	/**
	 * The parameter differs from the field only in case, so the assignment reaches the field
	 * without this.
	 */
	public void setClassName(String className) {
		ClassName = className;
	}
}
