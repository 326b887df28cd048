/*
 * Holds the full settings of one membership card type as strings, filled with setters or from a
 * JSONObject. These cover ids, name, minimum spend, gifts, discount, commissions, consumption
 * bonuses, flags and notes. The JSON constructor copies each of the 21 fields from the key of the
 * same name when that key is present and non-null, and leaves the rest null. Flags such as
 * isdiscount, isall and enabled are kept as the text received and are not interpreted here, so
 * callers decide which values count as true.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPCardDetailBean implements Serializable {

	/**
	 * Fixed so serialized copies stay compatible while the field layout matches.
	 */
	private static final long serialVersionUID = -1101101210454398480L;
	
	private String id; //id
	private String cid; //城市id
	private String sid; //门店编号ID
	private String viptype; //会员编号
	private String vipname; //会员名称
	private String cash; //最低消费
	private String gifts; //赠品
	/**
	 * Read from its own JSON key, separately from discount; neither field fills the other.
	 */
	private String discountid; //折扣编号
	private String discount; //折扣
	private String eligibleid; //办卡赠送编号
	/**
	 * Read from the JSON key spelled exactly "commissionsacle".
	 */
	private String commissionsacle; //提成比例
	/**
	 * Stored alongside the commission ratio; this class does not choose between the two or compute
	 * any amount from them.
	 */
	private String commissions; //定额提成
	private String presents; //消费赠送
	private String cost; //消费减免
	private String isdiscount; //是否使用折扣
	private String isall; //全部门店使用
	private String introductid; //客户介绍人编号
	private String memo; //备注
	private String memourl; //会员信息链接
	/**
	 * Kept as the text received; no date parsing happens here.
	 */
	private String modifytime; //最后修改时间
	/**
	 * Stored as received; the class does not interpret its value.
	 */
	private String enabled; //禁用
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getVipname() {
		return vipname;
	}
	public void setVipname(String vipname) {
		this.vipname = vipname;
	}
	public String getGifts() {
		return gifts;
	}
	public void setGifts(String gifts) {
		this.gifts = gifts;
	}
	public String getDiscountid() {
		return discountid;
	}
	public void setDiscountid(String discountid) {
		this.discountid = discountid;
	}
	public String getEligibleid() {
		return eligibleid;
	}
	public void setEligibleid(String eligibleid) {
		this.eligibleid = eligibleid;
	}
	public String getCommissionsacle() {
		return commissionsacle;
	}
	public void setCommissionsacle(String commissionsacle) {
		this.commissionsacle = commissionsacle;
	}
	public String getCommissions() {
		return commissions;
	}
	public void setCommissions(String commissions) {
		this.commissions = commissions;
	}
	public String getPresents() {
		return presents;
	}
	public void setPresents(String presents) {
		this.presents = presents;
	}
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getIntroductid() {
		return introductid;
	}
	public void setIntroductid(String introductid) {
		this.introductid = introductid;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getMemourl() {
		return memourl;
	}
	public void setMemourl(String memourl) {
		this.memourl = memourl;
	}
	public String getEnabled() {
		return enabled;
	}
	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
	public String getCash() {
		return cash;
	}
	public void setCash(String cash) {
		this.cash = cash;
	}
	public String getIsall() {
		return isall;
	}
	public void setIsall(String isall) {
		this.isall = isall;
	}
	public String getIsdiscount() {
		return isdiscount;
	}
	public void setIsdiscount(String isdiscount) {
		this.isdiscount = isdiscount;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getModifytime() {
		return modifytime;
	}
	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}
	public VIPCardDetailBean() {
	}

	/**
	 * Keys are read in a fixed order starting with id. A JSONException at any key leaves that
	 * field and all later ones null, and it is printed but not rethrown, so the caller gets the
	 * partial object. Example: {"id":"5","vipname":"Gold","cash":null} gives id "5", vipname
	 * "Gold" and cash null.
	 */
	public VIPCardDetailBean(JSONObject jsonObject) {
		if (jsonObject != null) {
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
				if (!jsonObject.isNull("vipname")) {
					this.vipname = jsonObject.getString("vipname");
				}
				if (!jsonObject.isNull("cash")) {
					this.cash = jsonObject.getString("cash");
				}
				if (!jsonObject.isNull("gifts")) {
					this.gifts = jsonObject.getString("gifts");
				}
				if (!jsonObject.isNull("discountid")) {
					this.discountid = jsonObject.getString("discountid");
				}
				if (!jsonObject.isNull("eligibleid")) {
					this.eligibleid = jsonObject.getString("eligibleid");
				}
				if (!jsonObject.isNull("commissionsacle")) {
					this.commissionsacle = jsonObject.getString("commissionsacle");
				}
				if (!jsonObject.isNull("commissions")) {
					this.commissions = jsonObject.getString("commissions");
				}
				if (!jsonObject.isNull("presents")) {
					this.presents = jsonObject.getString("presents");
				}
				if (!jsonObject.isNull("cost")) {
					this.cost = jsonObject.getString("cost");
				}
				if (!jsonObject.isNull("introductid")) {
					this.introductid = jsonObject.getString("introductid");
				}
				if (!jsonObject.isNull("memo")) {
					this.memo = jsonObject.getString("memo");
				}
				if (!jsonObject.isNull("memourl")) {
					this.memourl = jsonObject.getString("memourl");
				}
				if (!jsonObject.isNull("modifytime")) {
					this.modifytime = jsonObject.getString("modifytime");
				}
				if (!jsonObject.isNull("enabled")) {
					this.enabled = jsonObject.getString("enabled");
				}
				if (!jsonObject.isNull("isall")) {
					this.isall = jsonObject.getString("isall");
				}
				if (!jsonObject.isNull("isdiscount")) {
					this.isdiscount = jsonObject.getString("isdiscount");
				}
				if (!jsonObject.isNull("discount")) {
					this.discount = jsonObject.getString("discount");
				}
			} catch ( JSONException e ) {
				e.printStackTrace();
			}
		}
	}

}
