package com.ralrimex.workgroup.morningmeeting.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

/**
 * @Description: 会议设置
 */
public class MeetingSetBean implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -6536252609365446070L;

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
	 * A null argument leaves every field null. Each key is copied only when j(key) returns false;
	 * otherwise that field stays null.
	 */
	public MeetingSetBean(b jsonObject) {
		if (jsonObject != null) {
			// Keys are read in the order below. A JSONException stops at the failing key: fields
			// already read keep their values, later ones stay null, and the constructor itself
			// never throws.
			try {
				if (!jsonObject.j("id"))
					this.id = jsonObject.h("id");
				if (!jsonObject.j("sid"))
					this.sid = jsonObject.h("sid");
				if (!jsonObject.j("cid"))
					this.cid = jsonObject.h("cid");
				if (!jsonObject.j("time"))
					this.time = jsonObject.h("time");
				if (!jsonObject.j("starttime"))
					this.starttime = jsonObject.h("starttime");
				if (!jsonObject.j("endtime"))
					this.endtime = jsonObject.h("endtime");
				if (!jsonObject.j("arrangementreminds"))
					this.arrangementreminds = jsonObject.h("arrangementreminds");
				if (!jsonObject.j("arrangementreminde"))
					this.arrangementreminde = jsonObject.h("arrangementreminde");
				if (!jsonObject.j("modifytime"))
					this.modifytime = jsonObject.h("modifytime");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
