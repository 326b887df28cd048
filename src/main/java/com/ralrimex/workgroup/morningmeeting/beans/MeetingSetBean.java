/*
 * Holds one meeting-settings record as nine String fields, filled either through setters or from a
 * JSONObject whose keys match the field names one for one. Values are stored exactly as they
 * arrive, with no parsing of times or ids, and the class is Serializable so instances can be
 * written out whole.
 */
package com.ralrimex.workgroup.morningmeeting.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 会议设置
 */
public class MeetingSetBean implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable after the class is recompiled;
	 * changing it makes Java serialization reject streams written with the old value.
	 */
	private static final long serialVersionUID = -6536252609365446070L;

	/**
	 * Every field is a String copied verbatim from the JSON key of identical spelling, so time
	 * values such as starttime, endtime and modifytime arrive unparsed and callers must parse them
	 * themselves.
	 */
	private String id;
	private String sid;
	private String cid;
	private String time;
	private String starttime;
	private String endtime;
	private String arrangementreminds;
	private String arrangementreminde;
	private String modifytime;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public String getArrangementreminds() {
		return arrangementreminds;
	}

	public void setArrangementreminds(String arrangementreminds) {
		this.arrangementreminds = arrangementreminds;
	}

	public String getArrangementreminde() {
		return arrangementreminde;
	}

	public void setArrangementreminde(String arrangementreminde) {
		this.arrangementreminde = arrangementreminde;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public MeetingSetBean() {
		super();
	}

	/**
	 * A null argument leaves every field null. Each key is copied only when isNull(key) returns false;
	 * otherwise that field stays null.
	 */
	public MeetingSetBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			// One try block covers all nine reads, so if getString throws for one key, the fields
			// read before it keep their values, that key and all later ones stay null, and the
			// exception is only printed rather than passed to the caller.
			try {
				if (!jsonObject.isNull("id"))
					this.id = jsonObject.getString("id");
				if (!jsonObject.isNull("sid"))
					this.sid = jsonObject.getString("sid");
				if (!jsonObject.isNull("cid"))
					this.cid = jsonObject.getString("cid");
				if (!jsonObject.isNull("time"))
					this.time = jsonObject.getString("time");
				if (!jsonObject.isNull("starttime"))
					this.starttime = jsonObject.getString("starttime");
				if (!jsonObject.isNull("endtime"))
					this.endtime = jsonObject.getString("endtime");
				if (!jsonObject.isNull("arrangementreminds"))
					this.arrangementreminds = jsonObject.getString("arrangementreminds");
				if (!jsonObject.isNull("arrangementreminde"))
					this.arrangementreminde = jsonObject.getString("arrangementreminde");
				if (!jsonObject.isNull("modifytime"))
					this.modifytime = jsonObject.getString("modifytime");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
