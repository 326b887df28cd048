/*
 * Holds one booking record taken from a JSON object, as plain strings in a Serializable bean. The
 * JSON constructor passes the object to constructJson, which copies each key into the field of the
 * same name. The no-argument constructor leaves every field null for the setters to fill. Getters
 * and setters only read and write the fields, with no checks or conversion.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 消费账户体验预定bean
 * 
 */
public class AccountsBespokeBean implements Serializable {

	/**
	 * Explicit, so Java serialization matches streams against this value instead of a hash
	 * computed from the class.
	 */
	private static final long serialVersionUID = 1582691770470670569L;

	/**
	 * Every field, including counts, times and amounts, keeps the raw string from json.getString. Nothing
	 * is parsed or validated here.
	 */
	private String cid;// 消费者帐号（会员卡号）
	private String sid;// 商家帐号
	private String beautician;// 美容师帐号
	private String beauticiannum;// 美容师编号
	private String bicode;// 美容师会员卡号
	private String binum;// 美容师工号
	private String scnum;// 美容师支持次数
	private String consumer;// 消费者的客户编号
	private String isbespoke;// 是否已预约
	private String progress;// 接访进度
	private String date;// 预约日期(年月日)
	private String stime;// 服务开始时间
	private String etime;// 服务结束时间
	private String amount;// 消费金额
	private String project;// 服务项目
	private String storename;// 商家名称
	private String consumername;// 会员名称
	private String beauticianname;// 美容师名称
	private String projectname;// 服务项目名称
	private String notnum;// 未服务次数

	public AccountsBespokeBean() {
		super();
	}

	/**
	 * Never throws for bad content, because constructJson catches JSONException itself; a null
	 * json gives the same all-null state as the no-argument constructor.
	 */
	public AccountsBespokeBean(org.json.JSONObject json) {
		super();
		constructJson(json);
	}

	/**
	 * Each key is copied only when json.isNull returns false for it; otherwise that field stays null
	 * rather than empty.
	 */
	private void constructJson(org.json.JSONObject json) {
		if (json != null) {
			// One try block covers every key, so an exception on any key stops the copying: fields
			// read earlier keep their values and all later ones stay null.
			try {

				// Keys are read in field order, from cid to notnum, which decides the fields that
				// survive a failure partway; for example, a failure at date leaves stime through
				// notnum null.
				if (!json.isNull("cid")) {
					cid = json.getString("cid");
				}
				if (!json.isNull("sid")) {
					sid = json.getString("sid");
				}
				if (!json.isNull("beautician")) {
					beautician = json.getString("beautician");
				}
				if (!json.isNull("beauticiannum")) {
					beauticiannum = json.getString("beauticiannum");
				}
				if (!json.isNull("bicode")) {
					bicode = json.getString("bicode");
				}
				if (!json.isNull("binum")) {
					binum = json.getString("binum");
				}
				if (!json.isNull("scnum")) {
					scnum = json.getString("scnum");
				}
				if (!json.isNull("consumer")) {
					consumer = json.getString("consumer");
				}
				if (!json.isNull("isbespoke")) {
					isbespoke = json.getString("isbespoke");
				}
				if (!json.isNull("progress")) {
					progress = json.getString("progress");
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
				if (!json.isNull("amount")) {
					amount = json.getString("amount");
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
				if (!json.isNull("notnum")) {
					notnum = json.getString("notnum");
				}

			} catch (JSONException e) {
				// The error is only printed, so the caller gets a partly filled bean with no sign
				// that anything failed.
				e.printStackTrace();
			}

		}
	}

	/**
	 * Accessors return the stored reference as is, which is null when the JSON lacked the key or
	 * held null for it.
	 */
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

	public String getBicode() {
		return bicode;
	}

	public void setBicode(String bicode) {
		this.bicode = bicode;
	}

	public String getBinum() {
		return binum;
	}

	public void setBinum(String binum) {
		this.binum = binum;
	}

	public String getScnum() {
		return scnum;
	}

	public void setScnum(String scnum) {
		this.scnum = scnum;
	}

	public String getConsumer() {
		return consumer;
	}

	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}

	/**
	 * The flag is text, so callers checking whether a booking exists must compare strings, not
	 * booleans.
	 */
	public String getIsbespoke() {
		return isbespoke;
	}

	public void setIsbespoke(String isbespoke) {
		this.isbespoke = isbespoke;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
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

	/**
	 * Any arithmetic on the amount needs a parse by the caller, which fails on empty or
	 * non-numeric text.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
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

	public String getNotnum() {
		return notnum;
	}

	/**
	 * Setters accept null or any text and replace whatever constructJson copied.
	 */
	public void setNotnum(String notnum) {
		this.notnum = notnum;
	}
}
