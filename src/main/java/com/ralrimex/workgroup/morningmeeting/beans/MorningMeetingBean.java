/*
 * Models one morning-meeting record as String fields plus an optional list of further
 * MorningMeetingBean records. An instance is built empty, from a JSON string or from a JSONObject.
 * Both JSON constructors hand off to constructJson, which copies matching keys into fields; only
 * the string form can throw, because its parsing happens before constructJson runs. The nested
 * list is never read from JSON and is created lazily on first access through getBeans, so it holds
 * only child records that callers assemble.
 */
package com.ralrimex.workgroup.morningmeeting.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 早会信息
 */
public class MorningMeetingBean implements Serializable {

	/**
	 * Kept fixed so that previously serialized instances, including any nested beans list, still
	 * deserialize; altering it invalidates them.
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
	 * Not transient, so the list and every bean in it are serialized along with this one; it stays
	 * null until getBeans or setBeans is called.
	 */
	private List<MorningMeetingBean> beans;

	/**
	 * Creates an empty ArrayList on the first call and returns that same reference afterwards, so
	 * callers add children by mutating the returned list; after setBeans(null), the next call
	 * starts a fresh empty list.
	 */
	public List<MorningMeetingBean> getBeans() {
		if (beans == null)
			beans = new ArrayList<MorningMeetingBean>();
		return beans;
	}

	public void setBeans(List<MorningMeetingBean> beans) {
		this.beans = beans;
	}

	/**
	 * Leaves every field, beans included, null.
	 */
	public MorningMeetingBean() {

	}

	/**
	 * A JSONException from building the JSONObject out of the string reaches the caller, whereas the
	 * constructor that takes a JSONObject never throws.
	 */
	public MorningMeetingBean(String json) throws JSONException {
		// new JSONObject(json) runs before constructJson, so a malformed string aborts
		// construction and no bean is returned.
		constructJson(new JSONObject(json));
	}

	public MorningMeetingBean(JSONObject jsonObject) {
		// A null jsonObject yields the same all-null bean as the no-argument constructor.
		constructJson(jsonObject);
	}

	/**
	 * A null argument leaves every field null. status and year are not read here, so they stay
	 * null unless set through their setters. Every other key is copied only when isNull(key) returns
	 * false.
	 */
	private void constructJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			// All sixteen reads share one try block. If getString throws partway, the fields
			// already copied are kept, the failing key and those after it stay null, and the error
			// is only printed, so the caller receives a partly filled bean with no exception.
			try {
				if (!jsonObject.isNull("id"))
					this.id = jsonObject.getString("id");
				if (!jsonObject.isNull("cid"))
					this.cid = jsonObject.getString("cid");
				if (!jsonObject.isNull("sid"))
					this.sid = jsonObject.getString("sid");
				if (!jsonObject.isNull("acid"))
					this.acid = jsonObject.getString("acid");
				if (!jsonObject.isNull("sname"))
					this.sname = jsonObject.getString("sname");
				if (!jsonObject.isNull("date"))
					this.date = jsonObject.getString("date");
				if (!jsonObject.isNull("username"))
					this.username = jsonObject.getString("username");
				if (!jsonObject.isNull("epmname"))
					this.epmname = jsonObject.getString("epmname");
				if (!jsonObject.isNull("total"))
					this.total = jsonObject.getString("total");
				if (!jsonObject.isNull("responsible"))
					this.responsible = jsonObject.getString("responsible");

				if (!jsonObject.isNull("responsiblename"))
					this.responsiblename = jsonObject.getString("responsiblename");
				if (!jsonObject.isNull("wheel"))
					this.wheel = jsonObject.getString("wheel");

				if (!jsonObject.isNull("starttime"))
					this.starttime = jsonObject.getString("starttime");
				if (!jsonObject.isNull("endtime"))
					this.endtime = jsonObject.getString("endtime");

				if (!jsonObject.isNull("remark"))
					this.remark = jsonObject.getString("remark");

				if (!jsonObject.isNull("modifytime"))
					this.modifytime = jsonObject.getString("modifytime");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
