/*
 * Holds one comment record taken from a JSON object, as plain strings in a Serializable bean. The
 * JSON constructor passes the object to constructJson, which copies each key into the field of the
 * same name. The no-argument constructor leaves every field null for the setters to fill. Getters
 * and setters only read and write the fields, with no checks or conversion.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 消费账户评论bean
 * 
 */
public class AccountsCommentBean implements Serializable {

	/**
	 * Explicit, so Java serialization matches streams against this value instead of a hash
	 * computed from the class.
	 */
	private static final long serialVersionUID = -6330763092587353301L;
	/**
	 * All values, counts and flags included, are kept as the raw strings from json.getString, with no
	 * parsing.
	 */
	private String commentid;// 评论编号
	private String bicode;// 美容师会员卡号
	private String cid;// 消费者帐号（会员卡号）
	private String sid;// 商家帐号
	private String beautician;// 美容师帐号
	private String commentnum;// 评论总数
	private String consumernum;// 会员评论次数
	private String sfnum;// 选择次数
	private String conum;// 预约次数
	private String nsnum;// 未预约服务次数
	private String custom;// 是否归自己接待
	private String consumer;// 消费者的客户编号
	private String date;// 预约日期(年月日)
	private String stime;// 服务开始时间
	private String etime;// 服务结束时间
	private String project;// 服务项目
	private String storename;// 商家名称
	private String consumername;// 会员名称
	private String beauticianname;// 美容师名称
	private String projectname;// 服务项目名称

	public AccountsCommentBean() {
		super();
	}

	/**
	 * Never throws for bad content, because constructJson catches JSONException itself; a null
	 * json gives the same all-null state as the no-argument constructor.
	 */
	public AccountsCommentBean(org.json.JSONObject json) {
		super();
		constructJson(json);
	}

	/**
	 * A field is copied only when json.isNull returns false for its key; otherwise it stays null.
	 */
	private void constructJson(org.json.JSONObject json) {
		if (json != null) {
			// One try block covers every key, so an exception on any key stops the copying: fields
			// read earlier keep their values and all later ones stay null.
			try {

				// The parse order differs from the field order: bicode is read fifth, after
				// beautician, so a failure on cid, sid or beautician also leaves bicode null.
				if (!json.isNull("commentid")) {
					commentid = json.getString("commentid");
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
				if (!json.isNull("bicode")) {
					bicode = json.getString("bicode");
				}
				if (!json.isNull("commentnum")) {
					commentnum = json.getString("commentnum");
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
	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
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

	/**
	 * Counts like this one need parsing by the caller; an empty or non-numeric string would make
	 * Integer.parseInt throw.
	 */
	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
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

	/**
	 * The flag is text, so callers must compare strings, not booleans, to decide who receives the
	 * customer.
	 */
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

	/**
	 * Setters accept null or any text and replace whatever constructJson copied.
	 */
	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

}
