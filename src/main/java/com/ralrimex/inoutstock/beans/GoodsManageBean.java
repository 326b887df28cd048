/*
 * Serializable goods record with five int fields and sixteen string fields, filled through setters
 * or parsed from JSON given either as text or as a JSONObject. Both parsing constructors end in
 * getJsonInfo, which reads string keys directly and converts typeid to an int. The other int
 * fields (id, brandid, size, payment) are never read from JSON and stay 0 unless set.
 */
package com.ralrimex.inoutstock.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsManageBean implements Serializable {

	private static final long serialVersionUID = 4984705172662781730L;

	/**
	 * Int fields default to 0, so a value of 0 cannot be told apart from a key that was absent or
	 * skipped.
	 */
	private int id, typeid, brandid, size,payment;

	/**
	 * Prices, freight, rebate, dates and the guarantee period are kept as the strings getString
	 * returns, with no numeric parsing or validation.
	 */
	private String name, identifier, barcode, model, description,
			specifications, producer, factory, pdate, guaranteeperiod,
			unitprice,purchaseprice,remark,modifytime,freight,rebate;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBrandid() {
		return brandid;
	}

	public void setBrandid(int brandid) {
		this.brandid = brandid;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSpecifications() {
		return specifications;
	}

	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	public String getPdate() {
		return pdate;
	}

	public void setPdate(String pdate) {
		this.pdate = pdate;
	}

	public String getGuaranteeperiod() {
		return guaranteeperiod;
	}

	public void setGuaranteeperiod(String guaranteeperiod) {
		this.guaranteeperiod = guaranteeperiod;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	public String getPurchaseprice() {
		return purchaseprice;
	}

	public void setPurchaseprice(String purchaseprice) {
		this.purchaseprice = purchaseprice;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	

	public int getPayment() {
		return payment;
	}

	public void setPayment(int payment) {
		this.payment = payment;
	}

	public GoodsManageBean(){

	}

	/**
	 * Parses s as a JSON object. If s is not a valid JSON object, the JSONException is printed and
	 * every field keeps its default, null or 0.
	 */
	public GoodsManageBean(String s) {
		try {
			JSONObject jsonObj = new JSONObject(s);
			getJsonInfo(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public GoodsManageBean(JSONObject jsonObj) {
		getJsonInfo(jsonObj);
	}

	/**
	 * Public, so it can be called again on an existing bean. Keys that are present overwrite
	 * fields and absent keys leave earlier values in place, which works as a partial update.
	 */
	public void getJsonInfo(JSONObject jsonObj) {
		if (jsonObj != null) {
			try {
				if(!jsonObj.isNull("name")){
					this.name=jsonObj.getString("name");
				}
				// typeid is checked as a string first, so an empty value is skipped and stays 0
				// instead of failing in getInt. For example, "12" becomes 12 and "" leaves 0,
				// while text such as "abc" makes getInt throw and ends parsing of every later key.
				if(!jsonObj.isNull("typeid")){
					if(!TextUtils.isEmpty(jsonObj.getString("typeid"))){
						this.typeid=jsonObj.getInt("typeid");
					}

				}
				if(!jsonObj.isNull("barcode")){
					this.barcode=jsonObj.getString("barcode");
				}
				if(!jsonObj.isNull("description")){
					this.description=jsonObj.getString("description");
				}
				if(!jsonObj.isNull("factory")){
					this.factory=jsonObj.getString("factory");
				}
				if(!jsonObj.isNull("freight")){
					this.freight=jsonObj.getString("freight");
				}
				if(!jsonObj.isNull("guaranteeperiod")){
					this.guaranteeperiod=jsonObj.getString("guaranteeperiod");
				}
				if(!jsonObj.isNull("identifier")){
					this.identifier=jsonObj.getString("identifier");
				}
				if(!jsonObj.isNull("model")){
					this.model=jsonObj.getString("model");
				}
				if(!jsonObj.isNull("modifytime")){
					this.modifytime=jsonObj.getString("modifytime");
				}
				if(!jsonObj.isNull("pdate")){
					this.pdate=jsonObj.getString("pdate");
				}
				if(!jsonObj.isNull("producer")){
					this.producer=jsonObj.getString("producer");
				}
				if(!jsonObj.isNull("purchaseprice")){
					this.purchaseprice=jsonObj.getString("purchaseprice");
				}
				if(!jsonObj.isNull("rebate")){
					this.rebate=jsonObj.getString("rebate");
				}
				if(!jsonObj.isNull("remark")){
					this.remark=jsonObj.getString("remark");
				}
				if(!jsonObj.isNull("specifications")){
					this.specifications=jsonObj.getString("specifications");
				}
				if(!jsonObj.isNull("unitprice")){
					this.unitprice=jsonObj.getString("unitprice");
				}
			} catch (JSONException e) {
				// A failing key stops the remaining reads. Fields read before it keep their new
				// values, and the exception is only printed.
				e.printStackTrace();
			}
		}
	}
}
