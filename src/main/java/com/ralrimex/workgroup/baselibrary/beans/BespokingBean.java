/*
 * Holds one appointment record as Serializable fields, almost all strings, filled from a JSON
 * string, a JSONObject or setters. Both JSON constructors route through constructJson, which
 * copies keys one at a time in a fixed order inside a single try block. Because of that order, one
 * bad value stops the copy and only the keys read before it are filled. id, index and orderNumber
 * are never read from JSON, so they only change through their setters. The one boolean, isCheck,
 * is also the only value here whose read can throw once its key is present and not null.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//预约
public class BespokingBean implements Serializable {
	/**
	 * Java serialization compares this value when reading an instance back; a stream written under
	 * a different value fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Each String field is read from a key spelled the same way in constructJson, but the key is a
	 * literal there, so renaming a field does not change which key feeds it.
	 */
	private String sid;
	private String cid;
	private String consumer;
	private String items;
	private String itemtimes;
	private String roomid;
	private String roombedid;
	private String beautician;
	private String date;
	private String status;
	private String remark;
	private String modifytime;
	private String operator;
	private String stime;
	private String etime;
	private String remarkvoice;
	private String sname;
	private String times;
	private String occupytime;
	private String isbespoke;// 是否是预约
	/**
	 * constructJson never reads id, so a bean built from JSON keeps 0 until setId is called.
	 */
	private int id;
	private String consumername;// 消费者名称
	private String itemsname;// 项目名称
	private String roomname;// 房间名称
	private String roombedname;// 床位名称
	private String beauticianname;// 美容师
	private String operatorname;// 操作员名称
	/**
	 * Never read from JSON; a bean built by constructJson keeps null here until setOrderNumber.
	 */
	private String orderNumber; //服务信息编码
	/**
	 * Never read from JSON; stays 0 until setIndex, so ordering by it only works after callers
	 * assign it.
	 */
	private int index;// 顺序
	private String bicode;// 卡号
	private String doneinterval;// 消费时间
	private String unitprice;// 单价
	private String progress;// 进度
	/**
	 * This is the only boolean read from JSON. It is fetched through getBoolean("isCheck"), not getString.
	 */
	private boolean isCheck; // 是否被选中
	private String reminder;// 提醒
	private String commentid;// 点评ID
	private String cmstatus;// 点评状态
	private String said;// 肌肤检测ID
	private String sastatus;// 肌肤检测状态
	private String nursingid;// 护理ID
	private String nrstatus;// 护理状态

	public String getSaid() {
		return said;
	}

	public void setSaid(String said) {
		this.said = said;
	}

	public String getSastatus() {
		return sastatus;
	}

	public void setSastatus(String sastatus) {
		this.sastatus = sastatus;
	}

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public String getCmstatus() {
		return cmstatus;
	}

	public void setCmstatus(String cmstatus) {
		this.cmstatus = cmstatus;
	}

	public String getNursingid() {
		return nursingid;
	}

	public void setNursingid(String nursingid) {
		this.nursingid = nursingid;
	}

	public String getNrstatus() {
		return nrstatus;
	}

	public void setNrstatus(String nrstatus) {
		this.nrstatus = nrstatus;
	}

	public String getIsbespoke() {
		return isbespoke;
	}

	public void setIsbespoke(String isbespoke) {
		this.isbespoke = isbespoke;
	}


	public String getReminder() {
		return reminder;
	}

	public void setReminder(String reminder) {
		this.reminder = reminder;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	public String getDoneinterval() {
		return doneinterval;
	}

	public void setDoneinterval(String doneinterval) {
		this.doneinterval = doneinterval;
	}

	public String getBicode() {
		return bicode;
	}

	public void setBicode(String bicode) {
		this.bicode = bicode;
	}

	public String getRemarkvoice() {
		return remarkvoice;
	}

	public void setRemarkvoice(String remarkvoice) {
		this.remarkvoice = remarkvoice;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getOccupytime() {
		return occupytime;
	}

	public void setOccupytime(String occupytime) {
		this.occupytime = occupytime;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getConsumername() {
		return consumername;
	}

	public void setConsumername(String consumername) {
		this.consumername = consumername;
	}

	public String getItemsname() {
		return itemsname;
	}

	public void setItemsname(String itemsname) {
		this.itemsname = itemsname;
	}

	public String getRoomname() {
		return roomname;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}

	public String getRoombedname() {
		return roombedname;
	}

	public void setRoombedname(String roombedname) {
		this.roombedname = roombedname;
	}

	public String getBeauticianname() {
		return beauticianname;
	}

	public void setBeauticianname(String beauticianname) {
		this.beauticianname = beauticianname;
	}

	public String getOperatorname() {
		return operatorname;
	}

	public void setOperatorname(String operatorname) {
		this.operatorname = operatorname;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getConsumer() {
		return consumer;
	}

	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public String getItemtimes() {
		return itemtimes;
	}

	public void setItemtimes(String itemtimes) {
		this.itemtimes = itemtimes;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getRoombedid() {
		return roombedid;
	}

	public void setRoombedid(String roombedid) {
		this.roombedid = roombedid;
	}

	public String getBeautician() {
		return beautician;
	}

	public void setBeautician(String beautician) {
		this.beautician = beautician;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	/**
	 * Any JSONException thrown here comes from building the JSONObject, because constructJson
	 * catches its own.
	 */
	public BespokingBean(String jsonString) throws JSONException {
		constructJson(new JSONObject(jsonString));
	}

	/**
	 * Reads straight from the given object; no JSONException leaves this constructor because
	 * constructJson catches it.
	 */
	public BespokingBean(JSONObject json) {
		constructJson(json);
	}

	/**
	 * Starts with every String field null, every int 0 and isCheck false.
	 */
	public BespokingBean() {
	}

	/**
	 * Each key is copied only when isNull(key) returns false. Otherwise the field keeps its current
	 * value, which is null, 0 or false on a fresh instance. A JSONException thrown partway ends
	 * the copying: fields assigned earlier keep their parsed values, later ones stay unset, and
	 * the exception is only printed, so callers get no signal.
	 */
	private void constructJson(JSONObject json) {
		// A null json is skipped, so the bean keeps its defaults instead of failing with
		// NullPointerException.
		if (json != null) {
			try {
				// getString coerces non-string values, so a numeric sid 42 is stored as "42"; for
				// a present, non-null key this read does not throw.
				if (!json.isNull("sid")) {
					this.sid = json.getString("sid");
				}
				if (!json.isNull("cid")) {
					this.cid = json.getString("cid");
				}
				if (!json.isNull("consumer")) {
					this.consumer = json.getString("consumer");
				}
				if (!json.isNull("beautician")) {
					this.beautician = json.getString("beautician");
				}

				if (!json.isNull("items")) {
					this.items = json.getString("items");
				}
				if (!json.isNull("itemtimes")) {
					this.itemtimes = json.getString("itemtimes");
				}
				if (!json.isNull("roomid")) {
					this.roomid = json.getString("roomid");
				}
				if (!json.isNull("roombedid")) {
					this.roombedid = json.getString("roombedid");
				}
				if (!json.isNull("beautician")) {
					this.beautician = json.getString("beautician");
				}
				if (!json.isNull("date")) {
					this.date = json.getString("date");
				}
				if (!json.isNull("status")) {
					this.status = json.getString("status");
				}
				if (!json.isNull("remark")) {
					this.remark = json.getString("remark");
				}
				if (!json.isNull("modifytime")) {
					this.modifytime = json.getString("modifytime");
				}
				if (!json.isNull("operator")) {
					this.operator = json.getString("operator");
				}
				if (!json.isNull("stime")) {
					this.stime = json.getString("stime");
				}
				if (!json.isNull("etime")) {
					this.etime = json.getString("etime");
				}
				if (!json.isNull("remarkvoice")) {
					this.remarkvoice = json.getString("remarkvoice");
				}
				if (!json.isNull("sname")) {
					this.sname = json.getString("sname");
				}
				if (!json.isNull("times")) {
					this.times = json.getString("times");
				}
				if (!json.isNull("occupytime")) {
					this.occupytime = json.getString("occupytime");
				}
				// Kept as text, not a boolean, so a JSON true arrives as "true" and callers must
				// compare strings.
				if (!json.isNull("isbespoke")) {
					this.isbespoke = json.getString("isbespoke");
				}

				// Each name field comes from its own key, with no link to the matching id field
				// above; a JSON with roomid but no roomname leaves roomname null.
				if (!json.isNull("consumername")) {
					this.consumername = json.getString("consumername");
				}
				if (!json.isNull("itemsname")) {
					this.itemsname = json.getString("itemsname");
				}
				if (!json.isNull("roomname")) {
					this.roomname = json.getString("roomname");
				}
				if (!json.isNull("roombedname")) {
					this.roombedname = json.getString("roombedname");
				}
				if (!json.isNull("beauticianname")) {
					this.beauticianname = json.getString("beauticianname");
				}
				if (!json.isNull("operatorname")) {
					this.operatorname = json.getString("operatorname");
				}

				if (!json.isNull("bicode")) {
					this.bicode = json.getString("bicode");
				}
				if (!json.isNull("doneinterval")) {
					this.doneinterval = json.getString("doneinterval");
				}
				if (!json.isNull("unitprice")) {
					this.unitprice = json.getString("unitprice");
				}
				if (!json.isNull("progress")) {
					this.progress = json.getString("progress");
				}

				if (!json.isNull("reminder")) {
					this.reminder = json.getString("reminder");
				}
				// getBoolean accepts JSON true/false or the strings "true"/"false" in any case; a
				// value such as "1" or 1 throws JSONException and jumps to the catch.
				if (!json.isNull("isCheck")) {
					// On a fresh instance, isCheck stays false when isNull("isCheck") returns true.
					this.isCheck = json.getBoolean("isCheck");
				}
				// These six keys come after isCheck, so a bad isCheck value leaves said, sastatus,
				// commentid, cmstatus, nursingid and nrstatus unset while every earlier field is
				// already filled.
				if (!json.isNull("said")) {
					this.said = json.getString("said");
				}
				if (!json.isNull("sastatus")) {
					this.sastatus = json.getString("sastatus");
				}
				if (!json.isNull("commentid")) {
					this.commentid = json.getString("commentid");
				}
				if (!json.isNull("cmstatus")) {
					this.cmstatus = json.getString("cmstatus");
				}
				if (!json.isNull("nursingid")) {
					this.nursingid = json.getString("nursingid");
				}
				if (!json.isNull("nrstatus")) {
					this.nrstatus = json.getString("nrstatus");
				}
			} catch (JSONException e) {
				// The constructors still return normally after this, handing back the partly
				// filled bean.
				e.printStackTrace();
			}

		}
	}
}
