package com.ralrimex.workgroup.baselibrary.message.bean;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包通知：扩展消息（红包被领取/使用、分配顾客等）contentjsons 里的红包与顾客信息。字段名即 JSON 的键。
 */
public class RedBagNotifyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sender;// 发红包的员工（手机号）
	private String sendername;// 发红包的员工姓名
	private String consumer;// 顾客（手机号）
	private String consumername;// 顾客姓名
	private String recivephone;// 领红包人手机号
	private String recivename;// 领红包人姓名
	private String content;// 通知正文（含 <recivename> 等占位）
	private String msgcontent;// 消息内容
	private String contentn;// 以顾客姓名占位（<consumername>）的通知正文
	private String money;// 红包金额
	private String amount;// 红包个数
	private String cid;// 工作组
	private String sid;// 门店
	private String index;// 红包序号
	private String dutyid;// 分配人职务 id：1 老板，2 店长，5 顾问
	private String duty;// 分配人职务
	private String adviser;// 顾问
	private String beautician;// 美容师
	private String goodsid;// 商品 id
	private String goodsname;// 商品名称
	private String status;// 处理状态（回复时 "0"）

	public RedBagNotifyBean() {
	}

	/**
	 * 从扩展消息的 contentjsons 解析；缺少或为 null 的键保持默认值。
	 */
	public RedBagNotifyBean(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		if (!object.isNull("sender"))
			sender = object.getString("sender");
		if (!object.isNull("sendername"))
			sendername = object.getString("sendername");
		if (!object.isNull("consumer"))
			consumer = object.getString("consumer");
		if (!object.isNull("consumername"))
			consumername = object.getString("consumername");
		if (!object.isNull("recivephone"))
			recivephone = object.getString("recivephone");
		if (!object.isNull("recivename"))
			recivename = object.getString("recivename");
		if (!object.isNull("content"))
			content = object.getString("content");
		if (!object.isNull("msgcontent"))
			msgcontent = object.getString("msgcontent");
		if (!object.isNull("contentn"))
			contentn = object.getString("contentn");
		if (!object.isNull("money"))
			money = object.getString("money");
		if (!object.isNull("amount"))
			amount = object.getString("amount");
		if (!object.isNull("cid"))
			cid = object.getString("cid");
		if (!object.isNull("sid"))
			sid = object.getString("sid");
		if (!object.isNull("index"))
			index = object.getString("index");
		if (!object.isNull("dutyid"))
			dutyid = object.getString("dutyid");
		if (!object.isNull("duty"))
			duty = object.getString("duty");
		if (!object.isNull("adviser"))
			adviser = object.getString("adviser");
		if (!object.isNull("beautician"))
			beautician = object.getString("beautician");
		if (!object.isNull("goodsid"))
			goodsid = object.getString("goodsid");
		if (!object.isNull("goodsname"))
			goodsname = object.getString("goodsname");
		if (!object.isNull("status"))
			status = object.getString("status");
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSendername() {
		return sendername;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
	}

	public String getConsumer() {
		return consumer;
	}

	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}

	public String getConsumername() {
		return consumername;
	}

	public void setConsumername(String consumername) {
		this.consumername = consumername;
	}

	public String getRecivephone() {
		return recivephone;
	}

	public void setRecivephone(String recivephone) {
		this.recivephone = recivephone;
	}

	public String getRecivename() {
		return recivename;
	}

	public void setRecivename(String recivename) {
		this.recivename = recivename;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgcontent() {
		return msgcontent;
	}

	public void setMsgcontent(String msgcontent) {
		this.msgcontent = msgcontent;
	}

	public String getContentn() {
		return contentn;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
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

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getDutyid() {
		return dutyid;
	}

	public void setDutyid(String dutyid) {
		this.dutyid = dutyid;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getAdviser() {
		return adviser;
	}

	public void setAdviser(String adviser) {
		this.adviser = adviser;
	}

	public String getBeautician() {
		return beautician;
	}

	public void setBeautician(String beautician) {
		this.beautician = beautician;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
