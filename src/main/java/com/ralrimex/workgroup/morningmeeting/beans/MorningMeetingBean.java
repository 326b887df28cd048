package com.ralrimex.workgroup.morningmeeting.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.b;

/**
 * @Description: 早会信息
 */
public class MorningMeetingBean implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 6749034533585108504L;

	private String id;
	private String cid;
	private String sid;
	private String status;
	private String acid;
	private String sname;
	private String date;
	private String username;
	private String epmname;
	private String total;
	private String responsible;
	private String responsiblename;
	private String year;
	private String wheel;
	private String starttime;
	private String endtime;
	private String remark;
	private String modifytime;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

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

	public String getAcid() {
		return acid;
	}

	public void setAcid(String acid) {
		this.acid = acid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEpmname() {
		return epmname;
	}

	public void setEpmname(String epmname) {
		this.epmname = epmname;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getResponsible() {
		return responsible;
	}

	public void setResponsible(String responsible) {
		this.responsible = responsible;
	}

	public String getResponsiblename() {
		return responsiblename;
	}

	public void setResponsiblename(String responsiblename) {
		this.responsiblename = responsiblename;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getWheel() {
		return wheel;
	}

	public void setWheel(String wheel) {
		this.wheel = wheel;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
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

	/**
	 * Child list. Neither JSON constructor fills it.
	 */
	private List<MorningMeetingBean> beans;

	/**
	 * Never returns null: a null list, including one left by setBeans(null), is replaced by a new
	 * empty ArrayList that is kept.
	 */
	public List<MorningMeetingBean> getBeans() {
		if (beans == null)
			beans = new ArrayList<MorningMeetingBean>();
		return beans;
	}

	public void setBeans(List<MorningMeetingBean> beans) {
		this.beans = beans;
	}

	public MorningMeetingBean() {

	}

	/**
	 * A JSONException from building b out of the string reaches the caller, whereas the b
	 * constructor never throws.
	 */
	public MorningMeetingBean(String json) throws JSONException {
		constructJson(new b(json));
	}

	public MorningMeetingBean(b jsonObject) {
		constructJson(jsonObject);
	}

	/**
	 * A null argument leaves every field null. status and year are not read here, so they stay
	 * null unless set through their setters. Every other key is copied only when j(key) returns
	 * false.
	 */
	private void constructJson(b jsonObject) {
		if (jsonObject != null) {
			// On a JSONException the remaining keys are skipped: fields before the failing key
			// keep their values, later ones stay null, and the exception is only printed.
			try {
				if (!jsonObject.j("id"))
					this.id = jsonObject.h("id");
				if (!jsonObject.j("cid"))
					this.cid = jsonObject.h("cid");
				if (!jsonObject.j("sid"))
					this.sid = jsonObject.h("sid");
				if (!jsonObject.j("acid"))
					this.acid = jsonObject.h("acid");
				if (!jsonObject.j("sname"))
					this.sname = jsonObject.h("sname");
				if (!jsonObject.j("date"))
					this.date = jsonObject.h("date");
				if (!jsonObject.j("username"))
					this.username = jsonObject.h("username");
				if (!jsonObject.j("epmname"))
					this.epmname = jsonObject.h("epmname");
				if (!jsonObject.j("total"))
					this.total = jsonObject.h("total");
				if (!jsonObject.j("responsible"))
					this.responsible = jsonObject.h("responsible");

				if (!jsonObject.j("responsiblename"))
					this.responsiblename = jsonObject.h("responsiblename");
				if (!jsonObject.j("wheel"))
					this.wheel = jsonObject.h("wheel");

				if (!jsonObject.j("starttime"))
					this.starttime = jsonObject.h("starttime");
				if (!jsonObject.j("endtime"))
					this.endtime = jsonObject.h("endtime");

				if (!jsonObject.j("remark"))
					this.remark = jsonObject.h("remark");

				if (!jsonObject.j("modifytime"))
					this.modifytime = jsonObject.h("modifytime");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
