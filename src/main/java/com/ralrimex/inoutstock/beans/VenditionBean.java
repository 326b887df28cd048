/*
 * Holds one line entry as an int id plus string fields for goods, category, price, discount,
 * amount, cost, commission and profit, and can fill itself from a JSONObject. The JSON constructor
 * delegates to the private constructJson, which reads id first and then copies every other
 * non-null key into the same-named field. VenditionAccountBean builds one instance per element of
 * its "venditions" array. Serializable lets the entry travel inside that record's list.
 */
package com.ralrimex.inoutstock.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VenditionBean implements Serializable {
	
	/**
	 * Entries serialized earlier deserialize only while this value is unchanged.
	 */
	private static final long serialVersionUID = -2626415277437001466L;

	/**
	 * This is the only numeric field. Every other value keeps the raw JSON text, so arithmetic on
	 * price, amount or total needs parsing by the caller.
	 */
	private int id;
	private String sid;
	private String cid;
	private String sellcode;
	private String goodsid;/**<commodity number*/
	private String goodsname;
	private String ctid;/**<commodity classification id category*/
	private String ctname;/**<commodity classification name*/
	private String price;
	private String showrebate;/**<before discount price*/
	private String amount;/**<selling amount*/
	private String total;/**<The total price of selling goods*/
	private String cbsid;/**<关联ID*/
	private String rebate;/**<折扣*/
	private String goodsRebate;/**<商品折扣*/
	private String customerRebate;
	private String unit;
	/**
	 * The capital letter matches the JSON key "ClassName". setClassName can assign it without this
	 * because its parameter differs only in case.
	 */
	private String ClassName;
	private String cost;/**<成本*/
	private String commision;/**<提成*/
	private String commisionscale;/**<提成比例或提成*/
	private String commissionPersons;/**<提成级别数*/
	private String unitprice;/**<00元/套;1元/次*/
	private String profit;/**<利润*/
	private String modifytime;/**<操作时间*/
	
	
		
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
	/**
	 * Leaves id 0 and all strings null, for filling through setters.
	 */
	public VenditionBean(){
		
	}
	
	public VenditionBean(JSONObject json) {
		super();
		// A null json leaves the same empty state as the no-arg constructor.
		constructJson(json);
	}
	
	private void constructJson(JSONObject json) {
		if (json != null) {
			// One try covers every key. A JSONException stops parsing at that key, keeps the
			// earlier fields, prints the trace and returns normally.
			try {
				// id is checked twice. isNull skips an absent or JSON-null id, and
				// TextUtils.isEmpty skips an empty string, which getInt would reject. getInt
				// accepts a numeric string, so "42" gives 42. A non-numeric value throws, and
				// since id is read first, every other field then stays null.
				if(!json.isNull("id") && !TextUtils.isEmpty(json.getString("id"))){
					id = json.getInt("id");
				}
				
				// Each remaining key follows the same rule: an absent or null key leaves the field
				// null, and getString stores numbers in their string form.
				if(!json.isNull("sid")){
					sid = json.getString("sid");
				}
				
				if(!json.isNull("cost")){
					cost = json.getString("cost");
				}
				
				if(!json.isNull("unit")){
					unit = json.getString("unit");
				}
				
				if(!json.isNull("cid")){
					cid = json.getString("cid");
				}
				
				if(!json.isNull("sellcode")){
					sellcode = json.getString("sellcode");
				}
				
				if(!json.isNull("goodsid")){
					goodsid = json.getString("goodsid");
				}
				
				if(!json.isNull("goodsname")){
					goodsname = json.getString("goodsname");
				}
				
				if(!json.isNull("ctid")){
					ctid = json.getString("ctid");
				}
				
				if(!json.isNull("ctname")){
					ctname = json.getString("ctname");
				}
				
				if(!json.isNull("price")){
					price = json.getString("price");
				}
				
				if(!json.isNull("showrebate")){
					showrebate = json.getString("showrebate");
				}
				
				if(!json.isNull("amount")){
					amount = json.getString("amount");
				}
				
				if(!json.isNull("total")){
					total = json.getString("total");
				}
				
				if(!json.isNull("cbsid")){
					cbsid = json.getString("cbsid");
				}
				
				if(!json.isNull("rebate")){
					rebate = json.getString("rebate");
				}
				
				if(!json.isNull("goodsRebate")){
					goodsRebate = json.getString("goodsRebate");
				}
				
				if(!json.isNull("customerRebate")){
					customerRebate = json.getString("customerRebate");
				}
				
				if(!json.isNull("commisionscale")){
					commisionscale = json.getString("commisionscale");
				}
				
				if(!json.isNull("commissionPersons")){
					commissionPersons = json.getString("commissionPersons");
				}
				if(!json.isNull("unitprice")){
					unitprice = json.getString("unitprice");
				}
				if(!json.isNull("profit")){
					profit = json.getString("profit");
				}
				
				if(!json.isNull("commision")){
					commision = json.getString("commision");
				}			
				if(!json.isNull("modifytime")){
					modifytime = json.getString("modifytime");
				}
				if(!json.isNull("ClassName")){
					ClassName = json.getString("ClassName");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
	}
}
