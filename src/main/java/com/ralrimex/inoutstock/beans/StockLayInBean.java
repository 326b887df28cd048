package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

/**
 * Every field is part of the Java serialized form. Retyping one under the same serialVersionUID
 * makes older stored instances fail to read back, and renaming one makes it come back null.
 */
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
	/**
	 * acceptance has no key in constructJson, so it stays null until setAcceptance is called.
	 */
	private String acceptance;		//验收价
	/**
	 * Capitalised to match the "ClassName" key read below. The setter takes className but writes
	 * this field.
	 */
	private String ClassName;

	public StockLayInBean() {
	}
	
	/**
	 * Never throws on bad input. A null argument or a JSONException leaves fields null instead.
	 */
	public StockLayInBean (b jsonObject ) {
		constructJson(jsonObject);
	}
	
	/**
	 * Each field is assigned only when the j check on its own key returns false, and otherwise
	 * stays null. Keys are read in the listed order, so a JSONException keeps the fields already
	 * filled and leaves that field and every later one null.
	 */
	private void constructJson(b jsonObject) {
		if (jsonObject != null) {
			try {
				if (!jsonObject.j("id")) {
					this.id = jsonObject.h("id");
				}
				if (!jsonObject.j("slaid")) {
					this.slaid = jsonObject.h("slaid");
				}
				if (!jsonObject.j("sid")) {
					this.sid = jsonObject.h("sid");
				}
				if (!jsonObject.j("did")) {
					this.did = jsonObject.h("did");
				}
				if (!jsonObject.j("goodsid")) {
					this.goodsid = jsonObject.h("goodsid");
				}
				if (!jsonObject.j("goodsname")) {
					this.goodsname = jsonObject.h("goodsname");
				}
				if (!jsonObject.j("identifier")) {
					this.identifier = jsonObject.h("identifier");
				}
				if (!jsonObject.j("spid")) {
					this.spid = jsonObject.h("spid");
				}
				if (!jsonObject.j("rebate")) {
					this.rebate = jsonObject.h("rebate");
				}
				if (!jsonObject.j("purchaseprice")) {
					this.purchaseprice = jsonObject.h("purchaseprice");
				}
				if (!jsonObject.j("amount")) {
					this.amount = jsonObject.h("amount");
				}
				if (!jsonObject.j("operator")) {
					this.operator = jsonObject.h("operator");
				}
				if (!jsonObject.j("modifytime")) {
					this.modifytime = jsonObject.h("modifytime");
				}
				if (!jsonObject.j("unit")) {
					this.unit = jsonObject.h("unit");
				}
				if (!jsonObject.j("ClassName")) {
					this.ClassName = jsonObject.h("ClassName");
				}
			} catch ( JSONException e ) {
				// Printed and swallowed, so the caller gets a partly filled bean and cannot tell
				// it from a complete one.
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

	public void setClassName(String className) {
		this.ClassName = className;
	}
}
