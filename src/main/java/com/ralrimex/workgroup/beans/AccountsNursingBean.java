/*
 * Holds a flat record of string fields. The fields are copied from an org.json JSONObject or set
 * one at a time through setters. The JSON constructor hands its argument to constructJson, which
 * reads a fixed list of keys. The no-argument constructor leaves every field null until setters
 * fill it. Every value, including money and the counts, is kept as the text getString returns, so
 * any numeric parsing or formatting is left to callers.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

public class AccountsNursingBean implements Serializable{
	/**
	 * 服务收益统计
	 */
	private static final long serialVersionUID = 4446708651732854136L;
	
	private String nursingid;//主键ID
	private String cid;//代理商ID
	private String sid;//美容院ID
	private String bicode;//随机码
	private String beautician;//美容师ID
	private String beauticiannum;//美容师评价数量
	private String isbespoke;//是否预约(0、：到店，1：网络预约，2：服务私教)
	private String money;//栽入金额
	private String nursingnum;//服务编号
	private String consumernum;//用户评价数量
	private String sfnum;//美容院回访次数
	private String conum;//用户回访次数
	private String nsnum;
	private String custom;//顾问
	private String consumer;//消费者ID
	private String date;//服务日期
	private String stime;//服务时间
	private String etime;//评价时间
	private String project;//项目ID

	//临时参数
	private String storename;//美容院名称
	private String consumername;//消费者姓名
	private String beauticianname;//美容师名称
	private String projectname;//项目名名称
	
	/**
	 * Leaves every field null, so the object only gains values through its setters.
	 */
	public AccountsNursingBean() {

	}

	/**
	 * A null argument is allowed: constructJson skips it and every field stays null. JSON errors
	 * are caught inside, so this constructor does not throw JSONException.
	 */
	public AccountsNursingBean(org.json.JSONObject jsonObj) {
		constructJson(jsonObj);
	}

	/**
	 * All reads share one try block in a fixed order that differs from the field order, so the
	 * order decides what survives a failure. For example, if getString throws on money, nursingid
	 * through isbespoke are already set, and money plus every key after it stays null. Keys in the
	 * JSON that are not listed here are ignored.
	 */
	private void constructJson(org.json.JSONObject json) {
		if (json != null) {
			try {
				// Each field is assigned only when json.isNull returns false for its key; otherwise it
				// keeps its current value, which is null on construction.
				if (!json.isNull("nursingid")) {
					nursingid = json.getString("nursingid");
				}
				if (!json.isNull("cid")) {
					cid = json.getString("cid");
				}
				if (!json.isNull("sid")) {
					sid = json.getString("sid");
				}
				if (!json.isNull("bicode")) {
					bicode = json.getString("bicode");
				}
				if (!json.isNull("beautician")) {
					beautician = json.getString("beautician");
				}
				if (!json.isNull("beauticiannum")) {
					beauticiannum = json.getString("beauticiannum");
				}
				if (!json.isNull("nursingnum")) {
					nursingnum = json.getString("nursingnum");
				}
				if (!json.isNull("isbespoke")) {
					isbespoke = json.getString("isbespoke");
				}
				if (!json.isNull("money")) {
					money = json.getString("money");
				}
				if (!json.isNull("consumernum")) {
					consumernum = json.getString("consumernum");
				}
				if (!json.isNull("sfnum")) {
					sfnum = json.getString("sfnum");
				}
				if (!json.isNull("conum")) {
					conum = json.getString("conum");
				}
				if (!json.isNull("nsnum")) {
					nsnum = json.getString("nsnum");
				}
				if (!json.isNull("custom")) {
					custom = json.getString("custom");
				}
				if (!json.isNull("consumer")) {
					consumer = json.getString("consumer");
				}
				if (!json.isNull("date")) {
					date = json.getString("date");
				}
				if (!json.isNull("stime")) {
					stime = json.getString("stime");
				}
				if (!json.isNull("etime")) {
					etime = json.getString("etime");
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
				// The exception is only printed and construction completes normally. A partly
				// filled object looks the same as a complete one, except for which fields are
				// null.
				e.printStackTrace();
			}
		
		}
	}

	/**
	 * Getters return the field as stored and setters store any string, null included, without
	 * validation.
	 */
	public String getNursingid() {
		return nursingid;
	}

	public void setNursingid(String nursingid) {
		this.nursingid = nursingid;
	}

	public String getBicode() {
		return bicode;
	}

	public void setBicode(String bicode) {
		this.bicode = bicode;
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

	public String getBeauticiannum() {
		return beauticiannum;
	}

	public void setBeauticiannum(String beauticiannum) {
		this.beauticiannum = beauticiannum;
	}

	public String getNursingnum() {
		return nursingnum;
	}

	public void setNursingnum(String nursingnum) {
		this.nursingnum = nursingnum;
	}

	public String getConsumernum() {
		return consumernum;
	}

	public void setConsumernum(String consumernum) {
		this.consumernum = consumernum;
	}

	public String getSfnum() {
		return sfnum;
	}

	public void setSfnum(String sfnum) {
		this.sfnum = sfnum;
	}

	public String getConum() {
		return conum;
	}

	public void setConum(String conum) {
		this.conum = conum;
	}

	public String getNsnum() {
		return nsnum;
	}

	public void setNsnum(String nsnum) {
		this.nsnum = nsnum;
	}

	public String getConsumer() {
		return consumer;
	}

	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public String getIsbespoke() {
		return isbespoke;
	}

	/**
	 * Any string is accepted; the codes listed beside the field are not enforced here.
	 */
	public void setIsbespoke(String isbespoke) {
		this.isbespoke = isbespoke;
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

	/**
	 * Stored as text unchanged; a non-numeric string is accepted.
	 */
	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * Null unless the JSON carried a non-null storename or the setter was called, so display code
	 * must allow for null.
	 */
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
}
