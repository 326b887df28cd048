/*
 * A serializable data holder for one attendance settings entry. It has string fields for its ids,
 * day, week, the default clock-in time and the QR and two-shift time windows, plus a list of
 * RobotSanctionSetBean entries. The accessors only read and write the fields, with no parsing or
 * range checks.
 */
package com.ralrimex.workgroup.robotattendance.beans;

import java.io.Serializable;
import java.util.List;

public class RobotAttendanceSetBean implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized settings readable across compatible field
	 * changes, and altering it rejects older streams.
	 */
	private static final long serialVersionUID = -1720296756253601828L;
	private String id;
	private String cid;
	private String sid;
	private String powername;// (名字)
	private String freename;// (绩效规则名)
	private String sdate;// (日)
	private String settime;// (默认打卡时间设置)
	private String qrcodesdate;// (二维码打卡时间左)
	private String qrcodeedate;// (二维码打卡时间右)
	private String modifytime;

	/**
	 * Each start and end pair is stored as raw text. Nothing here parses the times or checks that
	 * a start comes before its end.
	 */
	private String amstime;// (第一次上班左时间)
	private String ametime;// (第一次上班右时间)

	private String pmstime;// (第二次上班左时间)
	private String pmetime;// (第二次上班右时间)

	private String edate;// (星期)

	/**
	 * The capitalized field name does not match the lowercase style of the others. The setter at
	 * the end assigns it without "this." because the parameter differs only in case.
	 */
	private String ClassName;

	// 考勤绩效(罚款设置返回)
	private List<RobotSanctionSetBean> sanction;

	

	public String getAmstime() {
		return amstime;
	}

	public void setAmstime(String amstime) {
		this.amstime = amstime;
	}

	public String getAmetime() {
		return ametime;
	}

	public void setAmetime(String ametime) {
		this.ametime = ametime;
	}

	public String getPmstime() {
		return pmstime;
	}

	public void setPmstime(String pmstime) {
		this.pmstime = pmstime;
	}

	public String getPmetime() {
		return pmetime;
	}

	public void setPmetime(String pmetime) {
		this.pmetime = pmetime;
	}

	/**
	 * Stores the caller's list reference itself, so later changes made through that reference show
	 * up here.
	 */
	public void setSanction(List<RobotSanctionSetBean> sanction) {
		this.sanction = sanction;
	}

	public List<RobotSanctionSetBean> getSanction() {
		return sanction;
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

	public String getPowername() {
		return powername;
	}

	public void setPowername(String powername) {
		this.powername = powername;
	}

	public String getFreename() {
		return freename;
	}

	public void setFreename(String freename) {
		this.freename = freename;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public String getSettime() {
		return settime;
	}

	public void setSettime(String settime) {
		this.settime = settime;
	}

	public String getQrcodesdate() {
		return qrcodesdate;
	}

	public void setQrcodesdate(String qrcodesdate) {
		this.qrcodesdate = qrcodesdate;
	}

	public String getQrcodeedate() {
		return qrcodeedate;
	}

	public void setQrcodeedate(String qrcodeedate) {
		this.qrcodeedate = qrcodeedate;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getEdate() {
		return edate;
	}

	public void setEdate(String edate) {
		this.edate = edate;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}
}
