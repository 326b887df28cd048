/*
 * Holds one red-bag statistics record: twenty-four string fields copied from a JSONObject by the
 * one-argument constructor, plus count, newRecords and isNew, which that constructor never touches
 * and only setters fill. Every JSON value is kept as text, so counters such as amount, surplus,
 * recived, used and effective must be parsed by callers. The empty constructor leaves all object
 * fields null and isNew false.
 */
package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RedBagsCountBean implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = -3216784566932682540L;

	public RedBagsCountBean() {

	}

	/**
	 * A null json leaves every field null. A key is copied only when json.isNull returns false for it;
	 * otherwise the field stays null. Keys are read in the order below, so a JSONException at
	 * "recname" keeps cid, sid, sname, sdate, edate, sendphone, sendpeople and reconsumer and
	 * leaves recname and every later key null. The exception is only printed, and the object is
	 * still built.
	 */
	public RedBagsCountBean(JSONObject json) {
		if (json != null) {
			try {
				// The fields are declared below the constructor and have no initializers, so each
				// key missing from json leaves its field null.
				if (!json.isNull("cid")) {
					cid = json.getString("cid");
				}
				if (!json.isNull("sid")) {
					sid = json.getString("sid");
				}
				if (!json.isNull("sname")) {
					sname = json.getString("sname");
				}
				if (!json.isNull("sdate")) {
					sdate = json.getString("sdate");
				}

				if (!json.isNull("edate")) {
					edate = json.getString("edate");
				}
				if (!json.isNull("sendphone")) {
					sendphone = json.getString("sendphone");
				}
				if (!json.isNull("sendpeople")) {
					sendpeople = json.getString("sendpeople");
				}
				if (!json.isNull("reconsumer")) {
					reconsumer = json.getString("reconsumer");
				}
				if (!json.isNull("recname")) {
					recname = json.getString("recname");
				}
				if (!json.isNull("batchid")) {
					batchid = json.getString("batchid");
				}
				if (!json.isNull("countid")) {
					countid = json.getString("countid");
				}
				if (!json.isNull("countname")) {
					countname = json.getString("countname");
				}
				if (!json.isNull("times")) {
					times = json.getString("times");
				}
				if (!json.isNull("amount")) {
					amount = json.getString("amount");
				}
				if (!json.isNull("surplus")) {
					surplus = json.getString("surplus");
				}
				if (!json.isNull("recived")) {
					recived = json.getString("recived");
				}
				if (!json.isNull("used")) {
					used = json.getString("used");
				}
				if (!json.isNull("effective")) {
					effective = json.getString("effective");
				}
				if (!json.isNull("sender")) {
					sender = json.getString("sender");
				}
				if (!json.isNull("sdename")) {
					sdename = json.getString("sdename");
				}
				if (!json.isNull("sendtime")) {
					sendtime = json.getString("sendtime");
				}
				if (!json.isNull("collectbatchid")) {
					collectbatchid = json.getString("collectbatchid");
				}

				if (!json.isNull("sendmode")) {
					sendmode = json.getString("sendmode");
				}

				if (!json.isNull("isconsolidation")) {
					// isconsolidation is read last, so any earlier failing key leaves it null.
					isconsolidation = json
							.getString("isconsolidation");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 最新的消息记录
	 */
	private List<String> newRecords;

	/**
	 * Null until setNewRecords runs; after any call to it the result is never null.
	 */
	public List<String> getNewRecords() {
		return newRecords;
	}

	public void setNewRecords(List<String> newRecords) {
		// A null argument becomes a new empty ArrayList, so setNewRecords(null) followed by
		// getNewRecords() gives a list of size 0.
		if (newRecords == null || newRecords.size() < 0) {
			newRecords = new ArrayList<String>();
		}
		// Stores the caller's list itself, so its later changes show through this bean.
		this.newRecords = newRecords;
	}

	/**
	 * 合并批次号
	 */
	private String collectbatchid;

	public String getCollectbatchid() {
		return collectbatchid;
	}

	public void setCollectbatchid(String collectbatchid) {
		this.collectbatchid = collectbatchid;
	}

	/**
	 * 总共的红包数
	 */
	private String count;

	/**
	 * Not read from JSON, so it stays null unless setCount is called.
	 */
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * 是否为新消息
	 */
	private boolean isNew;

	/**
	 * A primitive, so it starts false and the JSON constructor never changes it; the bean property
	 * name is "new", through isNew and setNew.
	 */
	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * 1、公司id
	 */
	private String cid;
	/**
	 * 2、小组id
	 */
	private String sid;
	/**
	 * 3、小组名
	 */
	private String sname;
	/**
	 * 4、红包开始时间
	 */
	private String sdate;
	/**
	 * 5、红包结束时间
	 */
	private String edate;
	/**
	 * 6、红包派发的手机号
	 */
	private String sendphone;
	/**
	 * 7、派发人名字
	 */
	private String sendpeople;
	/**
	 * 8、领取手机号
	 */
	private String reconsumer;
	/**
	 * 9、领取人名字
	 */
	private String recname;
	/**
	 * 10、批次id
	 */
	private String batchid;
	/**
	 * 11、统计ID
	 */
	private String countid;
	/**
	 * 红包名称
	 */
	private String countname;
	/**
	 * 领取红包次数
	 */
	private String times;
	/**
	 * 12、红包额度
	 */
	private String amount;
	/**
	 * 13、剩余红包
	 */
	private String surplus;
	/**
	 * 14、领取过的红包
	 */
	private String recived;
	/**
	 * 15、红包使用过的个数
	 */
	private String used;
	/**
	 * 16、红包有效个数
	 */
	private String effective;
	/**
	 * 17、红包派发人
	 */
	private String sender;
	/**
	 * 18、红包派发人
	 */
	private String sdename;
	/**
	 * 19、红包派发时间
	 */
	private String sendtime;

	/**
	 * 代付时没有sendmode属性
	 */
	private String sendmode;

	/**
	 * Null whenever the JSON lacked "sendmode".
	 */
	public String getSendmode() {
		return sendmode;
	}

	public void setSendmode(String sendmode) {
		this.sendmode = sendmode;
	}

	public String getIsconsolidation() {
		return isconsolidation;
	}

	public void setIsconsolidation(String isconsolidation) {
		this.isconsolidation = isconsolidation;
	}

	/**
	 * 20、是否是合并红包
	 */
	private String isconsolidation;

	/**
	 * Plain field accessors follow, with no validation; setters accept null.
	 */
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

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public String getEdate() {
		return edate;
	}

	public void setEdate(String edate) {
		this.edate = edate;
	}

	public String getSendphone() {
		return sendphone;
	}

	public void setSendphone(String sendphone) {
		this.sendphone = sendphone;
	}

	public String getSendpeople() {
		return sendpeople;
	}

	public void setSendpeople(String sendpeople) {
		this.sendpeople = sendpeople;
	}

	public String getReconsumer() {
		return reconsumer;
	}

	public void setReconsumer(String reconsumer) {
		this.reconsumer = reconsumer;
	}

	public String getRecname() {
		return recname;
	}

	public void setRecname(String recname) {
		this.recname = recname;
	}

	public String getBatchid() {
		return batchid;
	}

	public void setBatchid(String batchid) {
		this.batchid = batchid;
	}

	public String getCountid() {
		return countid;
	}

	public void setCountid(String countid) {
		this.countid = countid;
	}

	public String getCountname() {
		return countname;
	}

	public void setCountname(String countname) {
		this.countname = countname;
	}

	/**
	 * times is text like the other counters; Integer.parseInt on a null value throws
	 * NumberFormatException, so check for null first.
	 */
	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Numeric comparison needs parsing first: as strings, "10" sorts before "9".
	 */
	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	public String getRecived() {
		return recived;
	}

	public void setRecived(String recived) {
		this.recived = recived;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public String getEffective() {
		return effective;
	}

	public void setEffective(String effective) {
		this.effective = effective;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	/**
	 * Filled from the "sdename" key, separately from "sender"; neither is derived from the other.
	 */
	public String getSdename() {
		return sdename;
	}

	public void setSdename(String sdename) {
		this.sdename = sdename;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
}
