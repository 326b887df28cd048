/*
 * Holds one service transaction record, with money amounts, people and status kept as Strings,
 * plus its ServiceItemBean lines. It is filled either through setters or by the JSONObject
 * constructor. That constructor reads each key separately and builds the item list from a
 * "serviceItems" array. Any item that lacks an executor gets the account's paramedic and pname.
 * Each later call to getServiceItems copies the account's consumer, consumername, date, time,
 * status and cid onto every item, so later changes to those account fields reach the items only
 * when the list is fetched through that getter.
 */
package com.ralrimex.inoutstock.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceAccountBean implements Serializable {

	/**
	 * 服务流水表
	 */
	private static final long serialVersionUID = 6375675364138889061L;

	// 一级提成ID
	private String said;
	// id
	private int id;
	// 采购单号
	private String sid;
	// 仓库名
	private String storename;
	// 会员卡号
	private String cid;
	// 顾客ID
	private String consumer;
	// 顾客名
	private String consumername;
	// 接待员ID
	private String paramedic;
	// 接待员名
	private String pname;
	// 总金额
	private String total;
	// 现金方式支付
	private String cash;
	// mis卡/pos卡方式支付
	private String mispos;
	// 欠款
	private String arrears;
	// 是否消单
	private String isfree;
	// 消单提成人
	private String auditperson;
	// 消单机器码
	private String bicode;

	// 员工名
	private String operatorname;
	// 备注语音
	private String remarkvoice;
	// 消费类别
	private String ClassName;
	// 支付方式
	private String payway;
	// 日期
	private String date;
	// 时间
	private String time;
	// 订单状态
	private String status;
	// 消单确认语音
	private String confirmvoice;
	// 消单提醒音
	private String reminder;
	// 备注
	private String remark;
	// 操作员ID
	private String operator;
	// 修改时间
	private String modifytime;
	/**
	 * Stays null until constructJson reads a non-empty "serviceItems" array or setServiceItems is
	 * called; getServiceItems turns null into an empty list, and setServiceItems may store null
	 * again.
	 */
	private List<ServiceItemBean> serviceItems;

	/**
	 * 消单提成比例
	 */
	private String commisionscale;
	/**
	 * Filled only from the JSON key spelled exactly "commition", next to "commisionscale"; parsing
	 * matches these literal spellings, so a payload using other spellings leaves both null.
	 */
	private String commition;

	public String getCommisionscale() {
		return commisionscale;
	}

	public void setCommisionscale(String commisionscale) {
		this.commisionscale = commisionscale;
	}

	public String getCommition() {
		return commition;
	}

	public void setCommition(String commition) {
		this.commition = commition;
	}

	public String getAuditperson() {
		return auditperson;
	}

	public void setAuditperson(String auditperson) {
		this.auditperson = auditperson;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getMispos() {
		return mispos;
	}

	public void setMispos(String mispos) {
		this.mispos = mispos;
	}

	public String getArrears() {
		return arrears;
	}

	public void setArrears(String arrears) {
		this.arrears = arrears;
	}

	public String getIsfree() {
		return isfree;
	}

	public void setIsfree(String isfree) {
		this.isfree = isfree;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		// The parameter className and the field ClassName differ only in case, so this assigns the
		// field; the JSON key read in constructJson is also the capitalised "ClassName".
		ClassName = className;
	}

	public List<ServiceItemBean> getServiceItems() {
		// On a call with no list, an empty list is stored and returned as is, so items the caller
		// adds to it are kept and copied by the next call.
		if (serviceItems == null) {
			serviceItems = new ArrayList<ServiceItemBean>();
		} else {
			// Shallow copy: the ServiceItemBean objects are the same instances, so the writes
			// below also change items that any earlier list still holds.
			List<ServiceItemBean> temp = new ArrayList<ServiceItemBean>();
			temp.addAll(serviceItems);

			// The field is replaced and the old list object is left as it was, so a list returned
			// by an earlier call, or passed to setServiceItems, keeps its items.
			serviceItems = new ArrayList<ServiceItemBean>();
			ServiceItemBean item;
			for (Iterator iterator = temp.iterator(); iterator.hasNext();) {
				item = (ServiceItemBean) iterator.next();
				// These six writes replace the item values even with null: an item parsed with its
				// own "cid" ends up with the account's cid, for example null if the account JSON
				// had no "cid" key.
				item.setConsumer(consumer);
				item.setConsumername(consumername);
				item.setDate(date);
				item.setTime(time);
				item.setStatus(status);
				item.setCid(cid);

				// Items keep their original order; a null element in the list would fail at the
				// setters above with a NullPointerException.
				serviceItems.add(item);
			}
		}
		// The returned list is the new field value, so additions made to it survive only until the
		// next call, which copies them into another fresh list.
		return serviceItems;
	}

	public void setServiceItems(List<ServiceItemBean> serviceItems) {
		// Stores the caller's reference without copying; the next getServiceItems call replaces it
		// with a copy, so the caller's list object is not resized, but its items are updated.
		this.serviceItems = serviceItems;
	}

	public String getConsumername() {
		return consumername;
	}

	public void setConsumername(String consumername) {
		this.consumername = consumername;
	}

	public String getOperatorname() {
		return operatorname;
	}

	public void setOperatorname(String operatorname) {
		this.operatorname = operatorname;
	}

	public String getRemarkvoice() {
		return remarkvoice;
	}

	public void setRemarkvoice(String remarkvoice) {
		this.remarkvoice = remarkvoice;
	}

	public String getPayway() {
		return payway;
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSaid() {
		return said;
	}

	public void setSaid(String said) {
		this.said = said;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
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

	public String getParamedic() {
		return paramedic;
	}

	public void setParamedic(String paramedic) {
		this.paramedic = paramedic;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getBicode() {
		return bicode;
	}

	public void setBicode(String bicode) {
		this.bicode = bicode;
	}

	public String getConfirmvoice() {
		return confirmvoice;
	}

	public void setConfirmvoice(String confirmvoice) {
		this.confirmvoice = confirmvoice;
	}

	public String getReminder() {
		return reminder;
	}

	public void setReminder(String reminder) {
		this.reminder = reminder;
	}

	public ServiceAccountBean() {
	}

	public ServiceAccountBean(JSONObject jsObj) {
		constructJson(jsObj);
	}

	/**
	 * A field is set only when jsonObj.isNull(key) returns false; otherwise it keeps its default (null,
	 * or 0 for id). A JSONException stops reading at that key. Fields read before it keep their
	 * values; later fields and the items stay unset. A null jsonObj leaves every field at its
	 * default.
	 */
	private void constructJson(JSONObject jsonObj) {

		if (jsonObj != null) {
			try {

				if (!jsonObj.isNull("id")) {
					// A JSON null or empty "id" leaves id at 0; a non-numeric string such as "abc"
					// makes getInt throw, so every key after "id" is skipped and the account keeps
					// only defaults.
					if (!TextUtils.isEmpty(jsonObj.getString("id"))) {
						this.id = jsonObj.getInt("id");
					}
				}
				if (!jsonObj.isNull("said")) {
					this.said = jsonObj.getString("said");
				}
				if (!jsonObj.isNull("sid")) {
					this.sid = jsonObj.getString("sid");
				}
				if (!jsonObj.isNull("confirmvoice")) {
					this.confirmvoice = jsonObj.getString("confirmvoice");
				}
				if (!jsonObj.isNull("storename")) {
					this.storename = jsonObj.getString("storename");
				}
				if (!jsonObj.isNull("cid")) {
					this.cid = jsonObj.getString("cid");
				}
				if (!jsonObj.isNull("consumer")) {
					this.consumer = jsonObj.getString("consumer");
				}
				if (!jsonObj.isNull("consumername")) {
					this.consumername = jsonObj.getString("consumername");
				}
				// paramedic and pname must be read before the "serviceItems" loop, which copies
				// them into items that lack their own.
				if (!jsonObj.isNull("paramedic")) {
					this.paramedic = jsonObj.getString("paramedic");
				}
				if (!jsonObj.isNull("pname")) {
					this.pname = jsonObj.getString("pname");
				}
				if (!jsonObj.isNull("total")) {
					this.total = jsonObj.getString("total");
				}
				if (!jsonObj.isNull("cash")) {
					this.cash = jsonObj.getString("cash");
				}
				if (!jsonObj.isNull("mispos")) {
					this.mispos = jsonObj.getString("mispos");
				}
				if (!jsonObj.isNull("arrears")) {
					this.arrears = jsonObj.getString("arrears");
				}
				if (!jsonObj.isNull("isfree")) {
					this.isfree = jsonObj.getString("isfree");
				}
				if (!jsonObj.isNull("date")) {
					this.date = jsonObj.getString("date");
				}
				if (!jsonObj.isNull("time")) {
					this.time = jsonObj.getString("time");
				}
				if (!jsonObj.isNull("status")) {
					this.status = jsonObj.getString("status");
				}
				if (!jsonObj.isNull("remark")) {
					this.remark = jsonObj.getString("remark");
				}
				if (!jsonObj.isNull("operator")) {
					this.operator = jsonObj.getString("operator");
				}
				if (!jsonObj.isNull("modifytime")) {
					this.modifytime = jsonObj.getString("modifytime");
				}
				if (!jsonObj.isNull("payway")) {
					this.payway = jsonObj.getString("payway");
				}
				if (!jsonObj.isNull("auditperson")) {
					this.auditperson = jsonObj.getString("auditperson");
				}
				if (!jsonObj.isNull("bicode")) {
					this.bicode = jsonObj.getString("bicode");
				}
				if (!jsonObj.isNull("commition")) {
					this.commition = jsonObj.getString("commition");
				}
				if (!jsonObj.isNull("commisionscale")) {
					this.commisionscale = jsonObj.getString("commisionscale");
				}

				// Read after "consumername", so when both keys are present the "cname" value wins;
				// for example, consumername "A" and cname "B" leave consumername "B".
				if (!jsonObj.isNull("cname")) {
					this.consumername = jsonObj.getString("cname");
				}
				if (!jsonObj.isNull("operatorname")) {
					this.operatorname = jsonObj.getString("operatorname");
				}
				if (!jsonObj.isNull("remarkvoice")) {
					this.remarkvoice = jsonObj.getString("remarkvoice");
				}
				if (!jsonObj.isNull("ClassName")) {
					this.ClassName = jsonObj.getString("ClassName");
				}
				if (!jsonObj.isNull("reminder")) {
					this.reminder = jsonObj.getString("reminder");
				}

				// getJSONArray throws if "serviceItems" holds anything but an array, and an empty
				// array leaves serviceItems null rather than an empty list.
				if (!jsonObj.isNull("serviceItems")) {
					JSONArray jsObjs = jsonObj.getJSONArray("serviceItems");
					if (jsObjs.length() > 0) {
						for (int i = 0; i < jsObjs.length(); i++) {
							// Each element must be a JSONObject; otherwise getJSONObject throws,
							// keeping the items added so far and dropping the rest.
							// ServiceItemBean swallows its own parse errors, so a bad item field
							// does not stop this loop.
							ServiceItemBean item = new ServiceItemBean(jsObjs.getJSONObject(i));
							// 项目执行人
							if (TextUtils.isEmpty(item.getParamedic())) {
								item.setParamedic(this.paramedic);
							}
							// 项目执行人名
							if (TextUtils.isEmpty(item.getPname())) {
								item.setPname(this.pname);
							}

							if (serviceItems == null) {
								serviceItems = new ArrayList<ServiceItemBean>();
							}
							serviceItems.add(item);

						}
					}
				}

			} catch (JSONException e) {
				// The exception is only printed; the constructor still returns, leaving a partly
				// filled object with no sign of the failure to the caller.
				e.printStackTrace();
			}
		}
	}

}
