/*
 * Holds one commission base-scheme row parsed from a JSON object. The constructor copies each
 * non-null key into the string field of the same name, and absent keys leave their fields null.
 * After parsing, only the amount, the scale and the effective way can be changed through setters;
 * the ids and names stay as read. Every value is kept as text, so any arithmetic on the commission
 * or the scale must parse it first.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提成基础方案的一条：某个角色在某个商品或卡项上的提成金额和提成比例（commisionBaseSchemeWebService）。
 */
public class CommissionBaseSchemeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;	// 记录id
	private String cid;	// 公司id
	private String sid;	// 门店id
	private String csname;	// 方案名
	private String rid;	// 角色id
	private String rname;	// 角色名
	private String cstype;	// 提成类型
	private String goodsid;	// 商品id
	private String goodsname;	// 商品名
	private String ctid;	// 卡项id
	private String ctname;	// 卡项名
	private String commision;	// 提成金额
	private String commisionscale;	// 提成比例（0到1）
	private String effectiveway;	// 生效方式

	public CommissionBaseSchemeBean() {
	}

	/**
	 * Takes each field from the key of the same name; a key that is absent or null leaves
	 * the field as it is.
	 */
	public CommissionBaseSchemeBean(JSONObject jsonObject) {
		// A null object gives a bean whose fields are all null, the same as the no-argument
		// constructor.
		if (jsonObject != null) {
			// One try covers every key, so a JSONException on one key stops the copy there. Keys
			// read before it keep their values, the rest stay null, and the exception is only
			// printed, so the caller gets no sign of the failure.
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
				if (!jsonObject.isNull("csname")) {
					this.csname = jsonObject.getString("csname");
				}
				if (!jsonObject.isNull("rid")) {
					this.rid = jsonObject.getString("rid");
				}
				if (!jsonObject.isNull("rname")) {
					this.rname = jsonObject.getString("rname");
				}
				if (!jsonObject.isNull("cstype")) {
					this.cstype = jsonObject.getString("cstype");
				}
				if (!jsonObject.isNull("goodsid")) {
					this.goodsid = jsonObject.getString("goodsid");
				}
				if (!jsonObject.isNull("goodsname")) {
					this.goodsname = jsonObject.getString("goodsname");
				}
				if (!jsonObject.isNull("ctid")) {
					this.ctid = jsonObject.getString("ctid");
				}
				if (!jsonObject.isNull("ctname")) {
					this.ctname = jsonObject.getString("ctname");
				}
				// The key is spelled "commision", like the field, so a response that spells it any
				// other way leaves the amount null.
				if (!jsonObject.isNull("commision")) {
					this.commision = jsonObject.getString("commision");
				}
				if (!jsonObject.isNull("commisionscale")) {
					this.commisionscale = jsonObject.getString("commisionscale");
				}
				if (!jsonObject.isNull("effectiveway")) {
					this.effectiveway = jsonObject.getString("effectiveway");
				}
			} catch (JSONException e) {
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

	public String getSid() {
		return sid;
	}

	public String getCsname() {
		return csname;
	}

	public String getRid() {
		return rid;
	}

	public String getRname() {
		return rname;
	}

	public String getCstype() {
		return cstype;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getCtid() {
		return ctid;
	}

	public String getCtname() {
		return ctname;
	}

	public String getCommision() {
		return commision;
	}

	/**
	 * Setters exist only for these three values, so a caller can edit the rate part of a row while
	 * its ids and names stay as parsed.
	 */
	public void setCommision(String commision) {
		this.commision = commision;
	}

	public String getCommisionscale() {
		return commisionscale;
	}

	public void setCommisionscale(String commisionscale) {
		this.commisionscale = commisionscale;
	}

	public String getEffectiveway() {
		return effectiveway;
	}

	public void setEffectiveway(String effectiveway) {
		this.effectiveway = effectiveway;
	}
}
