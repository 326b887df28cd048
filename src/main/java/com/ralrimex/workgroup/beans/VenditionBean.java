package com.ralrimex.workgroup.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

public class VenditionBean implements Serializable {
	/**
	 * Changing this value breaks deserialization of instances written with the current one.
	 */
	private static final long serialVersionUID = -2626415277437001466L;
	private int id;
	private String sid;
	private String cid;
	private String sellcode;
	private String goodsid;// 商品ID
	private String goodsname;// 商品名称
	private String ctid;// 商品分类ID
	private String ctname;// 商品分类名称
	/**
	 * Prices, rebates, amounts and totals stay strings as received. Nothing here checks that total
	 * agrees with price, amount and rebate.
	 */
	private String price;// 原价
	private String cost;
	private String showrebate;// 采购折扣
	private String commision;
	private String commisionscale;
	private String commissionPersons;
	private String unitprice;
	private String profit;
	private String amount;// 数量
	private String total;// 总价
	private String cbsid;// 结算方式ID
	private String rebate;// 折扣
	private String goodsRebate;// 责任人折扣
	private String customerRebate;// 客户折扣
	private String modifytime;
	private String unit;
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

	public VenditionBean() {

	}

	/**
	 * A null argument leaves every field at its default, the same as the empty constructor.
	 */
	public VenditionBean(b venditionObj) {
		constructJson(venditionObj);
	}

	/**
	 * Each field is assigned only when venditionJsonObj.j(key) is false; otherwise it stays null.
	 * A JSONException is printed, not thrown, and stops reading at the failing key.
	 */
	private void constructJson(b venditionJsonObj) {
		
		if (venditionJsonObj != null) {
			try {
				// id is the only int field. It is read with a separate call, and only when its
				// text is neither null nor empty; otherwise id stays 0. Because this runs first,
				// an exception here leaves every other field null.
				if(!venditionJsonObj.j("id")
						&& !TextUtils.isEmpty(venditionJsonObj.h("id"))){
					id = venditionJsonObj.d("id");
				}
				if(!venditionJsonObj.j("sid")){
					sid = venditionJsonObj.h("sid");
				}
				if(!venditionJsonObj.j("cost")){
					cost = venditionJsonObj.h("cost");
				}
				if(!venditionJsonObj.j("unit")){
					unit = venditionJsonObj.h("unit");
				}
				if(!venditionJsonObj.j("cid")){
					cid = venditionJsonObj.h("cid");
				}
				if(!venditionJsonObj.j("sellcode")){
					sellcode = venditionJsonObj.h("sellcode");
				}
				if(!venditionJsonObj.j("goodsid")){
					goodsid = venditionJsonObj.h("goodsid");
				}
				if(!venditionJsonObj.j("goodsname")){
					goodsname = venditionJsonObj.h("goodsname");
				}
				if(!venditionJsonObj.j("ctid")){
					ctid = venditionJsonObj.h("ctid");
				}
				if(!venditionJsonObj.j("ctname")){
					ctname = venditionJsonObj.h("ctname");
				}
				if(!venditionJsonObj.j("price")){
					price = venditionJsonObj.h("price");
				}
				if(!venditionJsonObj.j("showrebate")){
					showrebate = venditionJsonObj.h("showrebate");
				}
				if(!venditionJsonObj.j("amount")){
					amount = venditionJsonObj.h("amount");
				}
				if(!venditionJsonObj.j("total")){
					total = venditionJsonObj.h("total");
				}
				if(!venditionJsonObj.j("cbsid")){
					cbsid = venditionJsonObj.h("cbsid");
				}
				if(!venditionJsonObj.j("rebate")){
					rebate = venditionJsonObj.h("rebate");
				}
				if(!venditionJsonObj.j("goodsRebate")){
					goodsRebate = venditionJsonObj.h("goodsRebate");
				}
				if(!venditionJsonObj.j("customerRebate")){
					customerRebate = venditionJsonObj.h("customerRebate");
				}
				if(!venditionJsonObj.j("commisionscale")){
					commisionscale = venditionJsonObj.h("commisionscale");
				}
				// "commissionPersons" has a double s, unlike the "commision" and "commisionscale"
				// keys. Keys must be spelled exactly as the data sends them.
				if(!venditionJsonObj.j("commissionPersons")){
					commissionPersons = venditionJsonObj.h("commissionPersons");
				}
				if(!venditionJsonObj.j("unitprice")){
					unitprice = venditionJsonObj.h("unitprice");
				}
				if(!venditionJsonObj.j("profit")){
					profit = venditionJsonObj.h("profit");
				}
				// This key is "commision", while VenditionAccountBean reads "commition". Each must
				// match the key the data uses.
				if(!venditionJsonObj.j("commision")){
					commision = venditionJsonObj.h("commision");
				}
				if(!venditionJsonObj.j("modifytime")){
					modifytime = venditionJsonObj.h("modifytime");
				}
				if(!venditionJsonObj.j("ClassName")){
					ClassName = venditionJsonObj.h("ClassName");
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

	public void setClassName(String className) {
		ClassName = className;
	}
}
