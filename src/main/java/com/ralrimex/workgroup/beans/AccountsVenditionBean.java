/*
 * Holds one flat record of string fields, filled from an org.json JSONObject or through setters.
 * constructJson reads the money and person fields first, then two name fields, then the ID fields
 * and the remaining names, all in one try block. That read order decides which fields are set when
 * a key fails. The keys commision and commisionscale are looked up by those literal spellings, so
 * the JSON must use exactly those spellings.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

public class AccountsVenditionBean implements Serializable {

	/**
	 * 销售收益统计
	 */
	private static final long serialVersionUID = -3851859310471024696L;

	private String sellcode;//随机码
	private String cid;//代理商ID
	private String sid;//美容院ID
	private String beautician;//美容师ID
	private String commision;//佣金
	private String commisionscale;//佣金比例
	/**
	 * total, amount and profit are separate strings. Nothing here derives one from another or
	 * checks that they agree.
	 */
	private String total;//总计
	private String amount;//线下支付金额
	private String profit;//利润
	private String consumer;//消费者ID
	private String date;//服务日期
	private String timestamp;//操作时间
	private String projectnum;//项目数量
	private String operator;//操作人ID
	private String seller;//借卡人ID(自己)
	private String project;//项目ID
	private String money;//栽入金额
	
	//临时参数
	private String storename;//美容院名称
	private String consumername;//消费者姓名
	private String beauticianname;//美容师名称
	private String projectname;//项目名名称
	private String sellername;//销售人名名称
	private String operatorname;//操作人名名称
	
	/**
	 * Leaves every field null until setters are called.
	 */
	public AccountsVenditionBean() {

	}

	/**
	 * A null argument leaves every field null, and JSON errors are caught inside rather than
	 * thrown.
	 */
	public AccountsVenditionBean(org.json.JSONObject jsonObj) {
		constructJson(jsonObj);
	}

	/**
	 * Worked case of the read order: if getString throws on seller, sellcode through operator are
	 * already set. seller, money, the two person names and everything from cid to projectname then
	 * stay null.
	 */
	private void constructJson(org.json.JSONObject json) {
		if (json != null) {
			try {
				
				// Each field is assigned only when json.isNull returns false for its key; otherwise it
				// keeps its current value.
				if (!json.isNull("sellcode")) {
					sellcode = json.getString("sellcode");
				}
				if (!json.isNull("commision")) {
					commision = json.getString("commision");
				}
				if (!json.isNull("commisionscale")) {
					commisionscale = json.getString("commisionscale");
				}
				if (!json.isNull("total")) {
					total = json.getString("total");
				}
				if (!json.isNull("amount")) {
					amount = json.getString("amount");
				}
				if (!json.isNull("profit")) {
					profit = json.getString("profit");
				}
				if (!json.isNull("timestamp")) {
					timestamp = json.getString("timestamp");
				}
				if (!json.isNull("projectnum")) {
					projectnum = json.getString("projectnum");
				}
				if (!json.isNull("operator")) {
					operator = json.getString("operator");
				}
				if (!json.isNull("seller")) {
					seller = json.getString("seller");
				}
				if (!json.isNull("money")) {
					money = json.getString("money");
				}
				
				// These two names are read in the middle of the sequence, so a failure on an
				// earlier money field leaves them null too.
				if (!json.isNull("sellername")) {
					sellername = json.getString("sellername");
				}
				if (!json.isNull("operatorname")) {
					operatorname = json.getString("operatorname");
				}
				if (!json.isNull("cid")) {
					cid = json.getString("cid");
				}
				if (!json.isNull("sid")) {
					sid = json.getString("sid");
				}
				if (!json.isNull("beautician")) {
					beautician = json.getString("beautician");
				}
				if (!json.isNull("consumer")) {
					consumer = json.getString("consumer");
				}
				if (!json.isNull("date")) {
					date = json.getString("date");
				}
				if (!json.isNull("project")) {
					project = json.getString("project");
				}
				if (!json.isNull("storename")) {
					storename = json.getString("storename");
				}
				if (!json.isNull("consumername")) {
					consumername = json.getString("consumername");
				}
				if (!json.isNull("beauticianname")) {
					beauticianname = json.getString("beauticianname");
				}
				if (!json.isNull("projectname")) {
					projectname = json.getString("projectname");
				}
			} catch (JSONException e) {
				// Only printed; the constructor still returns, holding whatever was read before
				// the failing key.
				e.printStackTrace();
			}
		
		}
	}

	/**
	 * JavaBeans property names derived from these accessors keep the single-s spelling, commision
	 * and commisionscale.
	 */
	public String getCommision() {
		return commision;
	}

	public void setCommision(String commision) {
		this.commision = commision;
	}

	public String getCommisionscale() {
		return commisionscale;
	}

	public void setCommisionscale(String commisionscale) {
		this.commisionscale = commisionscale;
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

	public String getBeautician() {
		return beautician;
	}

	public void setBeautician(String beautician) {
		this.beautician = beautician;
	}

	public String getSellcode() {
		return sellcode;
	}

	public void setSellcode(String sellcode) {
		this.sellcode = sellcode;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getConsumer() {
		return consumer;
	}

	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Returned as received; this class neither parses nor formats it as a time.
	 */
	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getProjectnum() {
		return projectnum;
	}

	public void setProjectnum(String projectnum) {
		this.projectnum = projectnum;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * Stored independently of operator; the two may hold the same or different IDs.
	 */
	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getConsumername() {
		return consumername;
	}

	public void setConsumername(String consumername) {
		this.consumername = consumername;
	}

	public String getBeauticianname() {
		return beauticianname;
	}

	public void setBeauticianname(String beauticianname) {
		this.beauticianname = beauticianname;
	}

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	/**
	 * Null unless the JSON carried it or the setter was called.
	 */
	public String getSellername() {
		return sellername;
	}

	public void setSellername(String sellername) {
		this.sellername = sellername;
	}

	public String getOperatorname() {
		return operatorname;
	}

	public void setOperatorname(String operatorname) {
		this.operatorname = operatorname;
	}
}
