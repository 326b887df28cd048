/*
 * Holds one daily stock operation record, built either with setters or from a JSONObject. The
 * record id and goods id are ints and all other values are strings. The JSON constructor reads id
 * and goodsid as ints before any other key, then copies each remaining present, non-null key as a
 * string. Absent or null keys leave the ints at 0 and the strings at null.
 */
package com.ralrimex.inoutstock.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StockOptionBean implements Serializable{
	/**
	 * Fixed so serialized copies stay compatible while the field layout matches.
	 */
	private static final long serialVersionUID = -4153157387406439153L;
	/**
	 * Stays 0 when the JSON key is missing, null or an empty string.
	 */
	private int id;               // id 记录唯一id
	private String sid;           // 门店id
	private String did;           // 货仓id 
	/**
	 * Same default rule as id: 0 when the key is missing, null or empty.
	 */
	private int goodsid;          // 商品id
	private String goodsname;     // 商品名
	private String identifier;    // 唯一标识
	private String rebate;        // 折扣
	private String purchaseprice; // 进价
	/**
	 * Kept as the text received; no numeric parsing happens in this class.
	 */
	private String amount;        // 当前库存数量
	private String options;       // 日常操作
	private String operator;      // 操作人
	private String modifytime;    // 最后更改时间
	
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
	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public int getGoodsid() {
		return goodsid;
	}
	public void setGoodsid(int goodsid) {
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
	public String getOptions() {
		return options;
	}
	public void setOptions(String options) {
		this.options = options;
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
	public StockOptionBean() {
		super();
	}
	public StockOptionBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {				
				// The empty-string check comes before getInt because getInt on "" throws, which
				// would abort every later read. With the check, {"id":""} leaves id at 0 and the
				// other keys are still read. A numeric string such as "15" yields 15.
				if (!jsonObject.isNull("id") && !TextUtils.isEmpty(jsonObject.getString("id"))) {
					this.id = jsonObject.getInt("id");
				}
				if (!jsonObject.isNull("goodsid") && !TextUtils.isEmpty(jsonObject.getString("goodsid"))) {
					this.goodsid = jsonObject.getInt("goodsid");
				}
				if (!jsonObject.isNull("amount")) {
					this.amount = jsonObject.getString("amount");
				}
				if (!jsonObject.isNull("goodsname")) {
					this.goodsname = jsonObject.getString("goodsname");
				}
				if (!jsonObject.isNull("sid")) {
					this.sid = jsonObject.getString("sid");
				}
				if (!jsonObject.isNull("did")) {
					this.did = jsonObject.getString("did");
				}
				if (!jsonObject.isNull("identifier")) {
					this.identifier = jsonObject.getString("identifier");
				}
				if (!jsonObject.isNull("rebate")) {
					this.rebate = jsonObject.getString("rebate");
				}
				if (!jsonObject.isNull("purchaseprice")) {
					this.purchaseprice = jsonObject.getString("purchaseprice");
				}
				if (!jsonObject.isNull("options")) {
					this.options = jsonObject.getString("options");
				}
				if (!jsonObject.isNull("operator")) {
					this.operator = jsonObject.getString("operator");
				}
				if (!jsonObject.isNull("modifytime")) {
					this.modifytime = jsonObject.getString("modifytime");
				}
			} catch ( JSONException e ) {
				e.printStackTrace();
			}
		}
	}
}
