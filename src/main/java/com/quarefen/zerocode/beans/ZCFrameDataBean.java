/*
 * Serializable record of one set of data a user filled in on a zero-code page. It holds the
 * company, store, page and page type, who filled it in, the customer it belongs to, the values,
 * and the creation and change times. content holds the values as JSON text of a list of
 * ZcValueBean entries. Each entry pairs a control's view UUID with its ViewElementValue, so
 * reading a value means parsing content first.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/*
 * 用户在零代码页面中填写的一条数据：content 为 ZcValueBean 列表的 JSON
 */
public class ZCFrameDataBean implements Serializable {

	private String id;
	private String cid;//公司ID
	private String sid;//门店ID
	private String pid;//页面ID
	private String type;//页面类型
	private String username;//填写人
	private String consumer;//所属客户
	private String content;//各控件的值
	/**
	 * This field and modifytime are plain strings. This class neither parses nor checks their
	 * format.
	 */
	private String createtime;//创建时间
	private String modifytime;//修改时间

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}
}
