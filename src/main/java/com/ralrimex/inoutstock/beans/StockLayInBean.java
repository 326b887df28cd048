/*
 * Holds one stock-in record as plain string fields, filled either through the JSON constructor or
 * one by one with the setters, and serializable as a whole. The JSON constructor hands the object
 * to constructJson, which copies each present, non-null key into the field of the same name. Keys
 * that are absent or JSON null leave their field null. Quantities and prices stay as text, so
 * callers parse them themselves.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StockLayInBean implements Serializable {

	/**
	 * 入库记录
	 */
	private static final long serialVersionUID = -8238016349929570185L;
	private String id;				//进货id
	private String slaid;			//入库id
	private String sid;				//门店id
	private String did;				//货仓id
	private String goodsid;			//商品id
	private String goodsname;		//商品名
	private String identifier;		//编号
	private String spid;			//供应商
	private String rebate;			//折扣
	private String purchaseprice;	//进价
	private String amount;			//数量
	private String operator;		//操作人
	private String modifytime;		//修改时间
	private String unit;			//单位
	private String acceptance;		//验收价
	/**
	 * Read from the JSON key "ClassName" with exactly this capitalisation; a key spelled any other
	 * way is ignored.
	 */
	private String ClassName;

	public StockLayInBean() {
	}
	
	/**
	 * Passing null gives an object whose fields are all null, the same as the no-argument
	 * constructor.
	 */
	public StockLayInBean (JSONObject jsonObject ) {
		constructJson(jsonObject);
	}
	
	/**
	 * A field is assigned only after isNull confirms its key exists with a non-null value, so
	 * {"id":"7","amount":null} sets id to "7" and leaves amount and every other field null.
	 */
	private void constructJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				if (!jsonObject.isNull("id")) {
					this.id = jsonObject.getString("id");
				}
				if (!jsonObject.isNull("slaid")) {
					this.slaid = jsonObject.getString("slaid");
				}
				if (!jsonObject.isNull("sid")) {
					this.sid = jsonObject.getString("sid");
				}
				if (!jsonObject.isNull("did")) {
					this.did = jsonObject.getString("did");
				}
				if (!jsonObject.isNull("goodsid")) {
					this.goodsid = jsonObject.getString("goodsid");
				}
				if (!jsonObject.isNull("goodsname")) {
					this.goodsname = jsonObject.getString("goodsname");
				}
				if (!jsonObject.isNull("identifier")) {
					this.identifier = jsonObject.getString("identifier");
				}
				if (!jsonObject.isNull("spid")) {
					this.spid = jsonObject.getString("spid");
				}
				if (!jsonObject.isNull("rebate")) {
					this.rebate = jsonObject.getString("rebate");
				}
				if (!jsonObject.isNull("purchaseprice")) {
					this.purchaseprice = jsonObject.getString("purchaseprice");
				}
				if (!jsonObject.isNull("amount")) {
					this.amount = jsonObject.getString("amount");
				}
				if (!jsonObject.isNull("operator")) {
					this.operator = jsonObject.getString("operator");
				}
				if (!jsonObject.isNull("modifytime")) {
					this.modifytime = jsonObject.getString("modifytime");
				}
				if (!jsonObject.isNull("unit")) {
					this.unit = jsonObject.getString("unit");
				}
				if (!jsonObject.isNull("ClassName")) {
					this.ClassName = jsonObject.getString("ClassName");
				}
			} catch ( JSONException e ) {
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

	public String getSlaid() {
		return slaid;
	}

	public void setSlaid(String slaid) {
		this.slaid = slaid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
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

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getPurchaseprice() {
		return purchaseprice;
	}

	public void setPurchaseprice(String purchaseprice) {
		this.purchaseprice = purchaseprice;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getAcceptance() {
		return acceptance;
	}

	public void setAcceptance(String acceptance) {
		this.acceptance = acceptance;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getClassName() {
		return ClassName;
	}

	/**
	 * The parameter is spelled differently from the field, and the value is stored into ClassName.
	 */
	public void setClassName(String className) {
		this.ClassName = className;
	}
}
