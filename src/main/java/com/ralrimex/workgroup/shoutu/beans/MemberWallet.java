/*
 * Holds one wallet record as plain string fields with a getter and setter for each, and implements
 * Serializable so it can travel in a Bundle; the password fragment reads it with
 * getSerializable("wallet"), changes it and sends it back through updateMemberWallet. The Gson
 * annotations fix the JSON keys for tyep, amount and name, while the other fields keep their field
 * names as keys. No accessor checks or converts its value, so numeric-looking fields such as money
 * and amount stay as the strings they were given, and null is returned for anything never set.
 */
package com.ralrimex.workgroup.shoutu.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 钱包
 * */
public class MemberWallet implements Serializable {

	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = -4208511380213585670L;

	private String mwid;
	private String username;
	private String packetname;
	private String money;
	private String createtime;
	private String modifytime;
	/**
	 * The JSON key is spelled exactly like the field, so renaming the field alone leaves the
	 * serialized key unchanged.
	 */
	@SerializedName("tyep")
	private String tyep;
	/**
	 * The password fragment writes the six-digit password here before sending the wallet. In
	 * modify mode it also compares the typed current password with this value, so it must already
	 * hold the stored password.
	 */
	private String paypassword;
	/**
	 * Set to "1" by the password fragment after a fingerprint check succeeds, and then sent to the
	 * server.
	 */
	private String isfingerprint;
	private String alipaynickname;
	private String alipayuserid;
	private String wechatpayuserid;
	private String wechatpaynickname;
	/**
	 * The annotation pins the key to "amount", so a Java-side rename keeps parsing the same JSON.
	 */
	@SerializedName("amount")
	private String amount;
	@SerializedName("name")
	private String name;
	
	public String getPaypassword() {
		return paypassword;
	}
	public void setPaypassword(String paypassword) {
		this.paypassword = paypassword;
	}
	public String getIsfingerprint() {
		return isfingerprint;
	}
	public void setIsfingerprint(String isfingerprint) {
		this.isfingerprint = isfingerprint;
	}
	public String getAlipaynickname() {
		return alipaynickname;
	}
	public void setAlipaynickname(String alipaynickname) {
		this.alipaynickname = alipaynickname;
	}
	public String getAlipayuserid() {
		return alipayuserid;
	}
	public void setAlipayuserid(String alipayuserid) {
		this.alipayuserid = alipayuserid;
	}
	public String getWechatpayuserid() {
		return wechatpayuserid;
	}
	public void setWechatpayuserid(String wechatpayuserid) {
		this.wechatpayuserid = wechatpayuserid;
	}
	public String getWechatpaynickname() {
		return wechatpaynickname;
	}
	public void setWechatpaynickname(String wechatpaynickname) {
		this.wechatpaynickname = wechatpaynickname;
	}
	public String getMwid() {
		return mwid;
	}
	public void setMwid(String mwid) {
		this.mwid = mwid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPacketname() {
		return packetname;
	}
	public void setPacketname(String packetname) {
		this.packetname = packetname;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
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
	public String getTyep() {
		return tyep;
	}
	public void setTyep(String tyep) {
		this.tyep = tyep;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	
}
