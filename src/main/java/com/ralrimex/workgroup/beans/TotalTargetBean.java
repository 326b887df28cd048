/*
 * Holds one target record as plain serializable data, with no parsing or checking of any value.
 * Besides identity fields (username, sid, name, duty id and duty name) and one boolean flag, it
 * keeps three parallel groups named newlyAdded, oldCard and openUp. Each figure is stored as a
 * String exactly as set, so any numeric meaning is left to callers. Unset fields stay null and the
 * flag stays false.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

/**
 * 员工/门店目标实体
 *
 */
public class TotalTargetBean implements Serializable {
	/**
	 * Part of the serialized form; changing it makes data serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6145656039459147355L;
	private String username;
	private String sid;// 门店ID

	private String name;// 员工或门店名称
	private String dutyid;// 职务ID
	private String dutyname;// 职务名称

	/**
	 * The only non-String field, false until setStore is called.
	 */
	private boolean isStore;

	/**
	 * Each of the three figures is paired with a Remark, a Memo and a Voice field sharing its
	 * prefix, and none of the four is derived from another; adding another figure means adding all
	 * four fields and their accessors.
	 */
	private String newlyAdded;// 新增会员
	private String newlyAddedRemark;
	private String newlyAddedMemo;// 语音备注
	private String newlyAddedVoice;
	private String oldCard;// 复购人数
	private String oldCardRemark;
	private String oldCardMemo;// 语音备注
	private String oldCardVoice;
	private String openUp;// 拓卡人数
	private String openUpRemark;
	private String openUpMemo;// 语音备注
	private String openUpVoice;
	
	/**
	 * JavaBeans naming exposes this accessor pair as a property called store, while the field
	 * itself is named isStore, so tools that read fields and tools that read accessors see
	 * different names.
	 */
	public boolean isStore() {
		return isStore;
	}

	public void setStore(boolean isStore) {
		this.isStore = isStore;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getNewlyAdded() {
		return newlyAdded;
	}

	public void setNewlyAdded(String newlyAdded) {
		this.newlyAdded = newlyAdded;
	}

	public String getNewlyAddedRemark() {
		return newlyAddedRemark;
	}

	public void setNewlyAddedRemark(String newlyAddedRemark) {
		this.newlyAddedRemark = newlyAddedRemark;
	}

	public String getOldCard() {
		return oldCard;
	}

	public void setOldCard(String oldCard) {
		this.oldCard = oldCard;
	}

	public String getOldCardRemark() {
		return oldCardRemark;
	}

	public void setOldCardRemark(String oldCardRemark) {
		this.oldCardRemark = oldCardRemark;
	}

	public String getOpenUp() {
		return openUp;
	}

	public void setOpenUp(String openUp) {
		this.openUp = openUp;
	}

	public String getOpenUpRemark() {
		return openUpRemark;
	}

	public void setOpenUpRemark(String openUpRemark) {
		this.openUpRemark = openUpRemark;
	}

	public String getDutyid() {
		return dutyid;
	}

	public void setDutyid(String dutyid) {
		this.dutyid = dutyid;
	}

	public String getDutyname() {
		return dutyname;
	}

	public void setDutyname(String dutyname) {
		this.dutyname = dutyname;
	}

	public String getNewlyAddedMemo() {
		return newlyAddedMemo;
	}

	public void setNewlyAddedMemo(String newlyAddedMemo) {
		this.newlyAddedMemo = newlyAddedMemo;
	}

	public String getNewlyAddedVoice() {
		return newlyAddedVoice;
	}

	public void setNewlyAddedVoice(String newlyAddedVoice) {
		this.newlyAddedVoice = newlyAddedVoice;
	}

	public String getOldCardMemo() {
		return oldCardMemo;
	}

	public void setOldCardMemo(String oldCardMemo) {
		this.oldCardMemo = oldCardMemo;
	}

	public String getOldCardVoice() {
		return oldCardVoice;
	}

	public void setOldCardVoice(String oldCardVoice) {
		this.oldCardVoice = oldCardVoice;
	}

	public String getOpenUpMemo() {
		return openUpMemo;
	}

	public void setOpenUpMemo(String openUpMemo) {
		this.openUpMemo = openUpMemo;
	}

	public String getOpenUpVoice() {
		return openUpVoice;
	}

	public void setOpenUpVoice(String openUpVoice) {
		this.openUpVoice = openUpVoice;
	}
}
