/*
 * Holds one flat record of string fields, filled either from an org.json JSONObject through
 * constructJson or field by field through setters. constructJson reads status last, after every
 * other key, so a JSONException on any earlier key leaves status null even when the JSON has it.
 * Amounts, prices, commission and counts are all kept as text. No arithmetic here ties amount,
 * unitprice, projectnum or commission together.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

public class AccountsServiceBean implements Serializable {

	/**
	 * Keeping this value fixed lets previously serialized instances still deserialize. Changing it
	 * makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 5371604434224988391L;
	
	private String said;//主键ID
	/**
	 * Kept as the raw string. Nothing here limits it to the listed codes or controls the order in
	 * which it changes.
	 */
	private String status;//状态 1、 预约 2、已签到 3、完成 4、退预约
	private String bstime;//开始时间
	private String betime;//结束时间
	private String cid;//代理商ID
	private String sid;
	private String bicode;//服务条码(对应服务记录二维码)
	private String beautician;//美容师ID
	private String usecard;
	private String usecardamount;//卡项数量
	private String projectnum;//项目数量
	private String unitprice;//项目单价
	private String commission;//佣金
	/**
	 * commissionscale and commission are stored side by side, and neither is computed from the
	 * other. A caller that changes one must update the other itself.
	 */
	private String commissionscale;//佣金比例
	private String consumer;//消费者ID
	private String date;//服务日期
	private String stime;//服务时间
	private String etime;//评价时间
	private String amount;//金额
	private String project;//项目ID

	//临时参数
	private String storename;//美容院名称
	private String consumername;//消费者姓名
	private String beauticianname;//美容师名称
	private String projectname;//项目名名称

	/**
	 * Leaves every field null until setters are called.
	 */
	public AccountsServiceBean() {

	}

	/**
	 * A null argument leaves every field null. JSON errors are caught inside, so no JSONException
	 * reaches the caller.
	 */
	public AccountsServiceBean(org.json.JSONObject jsonObj) {
		constructJson(jsonObj);
	}

	/**
	 * Keys are read in a different order from the field declarations: bstime and betime first,
	 * status last. One try block covers every read. So if getString throws on usecard, bstime
	 * through date are set, while usecard and every later key, status included, stay unset.
	 */
	private void constructJson(org.json.JSONObject json) {
		if (json != null) {
			try {
				// Each field is assigned only when json.isNull returns false for its key; otherwise it
				// keeps its current value.
				if (!json.isNull("bstime")) {
					bstime = json.getString("bstime");
				}
				if (!json.isNull("betime")) {
					betime = json.getString("betime");
				}
				if (!json.isNull("cid")) {
					cid = json.getString("cid");
				}
				if (!json.isNull("said")) {
					said = json.getString("said");
				}
				if (!json.isNull("bicode")) {
					bicode = json.getString("bicode");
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
				if (!json.isNull("usecard")) {
					usecard = json.getString("usecard");
				}
				if (!json.isNull("usecardamount")) {
					usecardamount = json.getString("usecardamount");
				}
				if (!json.isNull("projectnum")) {
					projectnum = json.getString("projectnum");
				}
				if (!json.isNull("unitprice")) {
					unitprice = json.getString("unitprice");
				}
				if (!json.isNull("commission")) {
					commission = json.getString("commission");
				}
				if (!json.isNull("commissionscale")) {
					commissionscale = json.getString("commissionscale");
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
				if (!json.isNull("status")) {
					status = json.getString("status");
				}
			} catch (JSONException e) {
				// The error is only printed; the object is still returned with whatever fields
				// were read before the failure.
				e.printStackTrace();
			}
		
		}
	}

	/**
	 * Returns null when the JSON had no usable status or when parsing stopped before reaching it.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Nothing here parses bstime or betime as a time or checks their order against each other.
	 */
	public String getBstime() {
		return bstime;
	}

	public void setBstime(String bstime) {
		this.bstime = bstime;
	}

	public String getBetime() {
		return betime;
	}

	public void setBetime(String betime) {
		this.betime = betime;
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

	public String getUsecard() {
		return usecard;
	}

	public void setUsecard(String usecard) {
		this.usecard = usecard;
	}

	public String getUsecardamount() {
		return usecardamount;
	}

	public void setUsecardamount(String usecardamount) {
		this.usecardamount = usecardamount;
	}

	public String getProjectnum() {
		return projectnum;
	}

	public void setProjectnum(String projectnum) {
		this.projectnum = projectnum;
	}

	public String getConsumer() {
		return consumer;
	}

	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	public String getCommission() {
		return commission;
	}

	/**
	 * Stores the string unchanged; commissionscale is not recalculated.
	 */
	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getCommissionscale() {
		return commissionscale;
	}

	public void setCommissionscale(String commissionscale) {
		this.commissionscale = commissionscale;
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
	 * Text as received; no check relates it to unitprice or projectnum.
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

	/**
	 * said is the fourth key read, after bstime, betime and cid, so a failure on any of those
	 * leaves it null.
	 */
	public String getSaid() {
		return said;
	}

	public void setSaid(String said) {
		this.said = said;
	}

	public String getBicode() {
		return bicode;
	}

	public void setBicode(String bicode) {
		this.bicode = bicode;
	}

}
