/*
 * Serializable set of query parameters for zero-code requests. Every field is a string and stays
 * null until set. The names match fields on the storage rows and on ZCFrameDataBean: cid, sid,
 * pid, psid, type, isup, username and consumer. One object can therefore carry whichever of these
 * a given request uses and leave the others null.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/*
 * 零代码请求的查询参数
 */
public class PostRequestParams implements Serializable {

	private String id;
	private String cid;
	private String sid;
	private String pid;
	private String psid;
	private String type;
	private String isup;
	private String username;
	private String consumer;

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

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPsid() {
		return psid;
	}

	public void setPsid(String psid) {
		this.psid = psid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsup() {
		return isup;
	}

	public void setIsup(String isup) {
		this.isup = isup;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getConsumer() {
		return consumer;
	}

	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}
}
