/*
 * A serializable data holder for one attendance record. Apart from a nested appeal object, every
 * value is kept as a String, with plain getters and setters that do no parsing, trimming or
 * validation.
 */
package com.ralrimex.workgroup.robotattendance.beans;

import java.io.Serializable;

public class RobotAttendanceBean implements Serializable {
	/**
	 * The fixed serialVersionUID lets instances that were serialized earlier still deserialize
	 * after compatible field changes. Changing it makes those older streams unreadable.
	 */
	private static final long serialVersionUID = -8671190251081141805L;

	/**
	 * All the fields start as null. Because the *number and *money fields are Strings too, callers
	 * must parse them and handle null or non-numeric text themselves.
	 */
	private String id;
	private String noons;
	private String cid;
	private String sid;
	private String username;
	private String types;
	private String late;
	private String punctual;
	private String stay;
	private String early;
	private String time;
	private String modifytime;
	private String status;
	/**
	 * These count fields are set on their own and are never derived from late, punctual, stay or
	 * early. Setting one does not update the other.
	 */
	private String latenumber;
	private String punctualnumber;
	private String staynumber;
	private String earlynumber;
	private String name;
	private String punishmoney;
	private String rewardmoney;
	private String date;
	private String unattendance;

	
	
	public String getNoons() {
		return noons;
	}

	public void setNoons(String noons) {
		this.noons = noons;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUnattendance() {
		return unattendance;
	}

	public void setUnattendance(String unattendance) {
		this.unattendance = unattendance;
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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getLate() {
		return late;
	}

	public void setLate(String late) {
		this.late = late;
	}

	public String getPunctual() {
		return punctual;
	}

	public void setPunctual(String punctual) {
		this.punctual = punctual;
	}

	public String getStay() {
		return stay;
	}

	public void setStay(String stay) {
		this.stay = stay;
	}

	public String getEarly() {
		return early;
	}

	public void setEarly(String early) {
		this.early = early;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLatenumber() {
		return latenumber;
	}

	public void setLatenumber(String latenumber) {
		this.latenumber = latenumber;
	}

	public String getPunctualnumber() {
		return punctualnumber;
	}

	public void setPunctualnumber(String punctualnumber) {
		this.punctualnumber = punctualnumber;
	}

	public String getStaynumber() {
		return staynumber;
	}

	public void setStaynumber(String staynumber) {
		this.staynumber = staynumber;
	}

	public String getEarlynumber() {
		return earlynumber;
	}

	public void setEarlynumber(String earlynumber) {
		this.earlynumber = earlynumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPunishmoney() {
		return punishmoney;
	}

	public void setPunishmoney(String punishmoney) {
		this.punishmoney = punishmoney;
	}

	public String getRewardmoney() {
		return rewardmoney;
	}

	public void setRewardmoney(String rewardmoney) {
		this.rewardmoney = rewardmoney;
	}

	/**
	 * The appeal is the only non-String field. Serializing a record with a non-null appeal
	 * succeeds only if RobotAppealBean is itself Serializable.
	 */
	private RobotAppealBean appeal;

	public RobotAppealBean getAppeal() {
		return appeal;
	}

	public void setAppeal(RobotAppealBean appeal) {
		this.appeal = appeal;
	}
}
