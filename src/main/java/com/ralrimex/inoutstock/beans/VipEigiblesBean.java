/*
 * Holds one entry of the product range a membership card type applies to. The JSON constructor
 * fills the keys from id to itemprice, and setters can change every field except id. The select
 * flag is never read from JSON; it starts false and changes only through setSelect.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡类型适用的产品范围的一条（vipWebService selectVipEligibles / insertVipeligibles）。
 */
public class VipEigiblesBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;	// 记录id
	private String cid;	// 公司id
	private String sid;	// 门店id
	private String viptype;	// 会员卡类型id
	/**
	 * Distinct from id: id is this record, while eligibleid and viptype tie the entry to its range
	 * and card type.
	 */
	private String eligibleid;	// 适用范围id
	private String itemid;	// 产品id
	private String itemname;	// 产品名
	/**
	 * Type and price are kept as the text received, so any comparison or arithmetic needs the
	 * string form or a parse.
	 */
	private String itemtype;	// 产品类型
	private String itemprice;	// 产品价格
	/**
	 * Not part of the JSON, so it is false after parsing until setSelect changes it.
	 */
	private boolean select;	// 界面上是否选中

	public VipEigiblesBean() {
	}

	/**
	 * Takes each field from the key of the same name; a key that is absent or null leaves
	 * the field as it is.
	 */
	public VipEigiblesBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			// One try covers every key: if one getString call throws, the following fields stay
			// null and the earlier ones keep their values.
			try {
				if (!jsonObject.isNull("id")) {
					this.id = jsonObject.getString("id");
				}
				if (!jsonObject.isNull("cid")) {
					this.cid = jsonObject.getString("cid");
				}
				if (!jsonObject.isNull("sid")) {
					this.sid = jsonObject.getString("sid");
				}
				if (!jsonObject.isNull("viptype")) {
					this.viptype = jsonObject.getString("viptype");
				}
				if (!jsonObject.isNull("eligibleid")) {
					this.eligibleid = jsonObject.getString("eligibleid");
				}
				if (!jsonObject.isNull("itemid")) {
					this.itemid = jsonObject.getString("itemid");
				}
				if (!jsonObject.isNull("itemname")) {
					this.itemname = jsonObject.getString("itemname");
				}
				if (!jsonObject.isNull("itemtype")) {
					this.itemtype = jsonObject.getString("itemtype");
				}
				if (!jsonObject.isNull("itemprice")) {
					this.itemprice = jsonObject.getString("itemprice");
				}
			} catch (JSONException e) {
				// The exception is only printed; construction still completes.
				e.printStackTrace();
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getViptype() {
		return viptype;
	}

	public void setViptype(String viptype) {
		this.viptype = viptype;
	}

	public String getEligibleid() {
		return eligibleid;
	}

	public void setEligibleid(String eligibleid) {
		this.eligibleid = eligibleid;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getItemtype() {
		return itemtype;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}

	public String getItemprice() {
		return itemprice;
	}

	public void setItemprice(String itemprice) {
		this.itemprice = itemprice;
	}

	/**
	 * Returns only what setSelect stored, false by default.
	 */
	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
