/*
 * Serializable record of one purchase from the block store, linking the buying company's id to the
 * store entry's psid and to the purchase time. The time is a plain string, so this class fixes no
 * date format.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/*
 * 积木购买记录
 */
public class PageBuyRecord implements Serializable {

	private String id;
	private String cid;//购买的公司ID
	private String psid;//积木商店ID
	private String createtime;//购买时间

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

	public String getPsid() {
		return psid;
	}

	public void setPsid(String psid) {
		this.psid = psid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
