/*
 * Holds one collective red-bag setting as string fields. The one-argument constructor fills them
 * from a JSONObject; the empty constructor leaves them null for the setters to fill. Parsing
 * copies the scalar keys, then walks the "rewards" array and keeps only entries whose "ClassName"
 * is "StaffRedReward", each wrapped as a StaffRedRewardBean in an untyped List<Object>. That list
 * is created lazily by getRewards, which both the parser and callers go through.
 */
package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class CollectiveRedSetBean implements Serializable {

	public CollectiveRedSetBean(JSONObject jo) {
		// All parsing happens in resolveJson; keys missing from jo leave their fields null.
		this.resolveJson(jo);
	}

	public CollectiveRedSetBean() {

	}

	/**
	 * Kept fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 29589146769788310L;

	/**
	 * my_redbags_execute :String 0：手动 1：自动（实现） Value=0,相当于是没有
	 */
	private String execute;
	/**
	 * my_redbags_executename :String 手动：此集体红包无自动功能(手动派发) 自动：根据该设置条件自动派发红包
	 */

	private String executename;
	/**
	 * my_redbags_collectivedate :String 派发集体红包日期
	 */

	private String collectivedate;

	/**
	 * StaffRedReward(员工积分奖惩实现类)
	 */
	private String ClassName;

	/**
	 * @see com.ralrimex.workgroup.redbag.beans.StaffRedRewardBean
	 */
	private List<Object> rewards;

	/**
	 * 主键id (Integer)
	 */
	private String id;
	/**
	 * 批次号
	 */
	private String batchid;
	/**
	 * 公司id (Integer)
	 */
	private String cid;
	/**
	 * 小组id (Integer)
	 */
	private String sid;
	/**
	 * 福利名称
	 */
	private String setname;
	/**
	 * 设置值
	 */

	private String value;
	/**
	 * 修改时间
	 */
	private String modifytime;
	/**
	 * Type 设置关键词(String)
	 */
	private String setid;
	/**
	 * 设置类型 1：积分设置 2：固定设置
	 */
	private String sendtype;

	/**
	 * A null jo leaves every field null. A key is copied only when jo.isNull returns false for it;
	 * otherwise the field keeps its current value. Keys are read in the order below, so a
	 * JSONException at "setname" keeps id, batchid, cid, sid and setid and leaves setname and
	 * every later field unset. The exception is only printed.
	 */
	private void resolveJson(JSONObject jo) {
		if (jo != null) {
			try {
				if (!jo.isNull("id")) {
					this.id = jo.getString("id");
				}
				if (!jo.isNull("batchid")) {
					this.batchid = jo.getString("batchid");
				}
				if (!jo.isNull("cid")) {
					this.cid = jo.getString("cid");
				}
				if (!jo.isNull("sid")) {
					this.sid = jo.getString("sid");
				}
				if (!jo.isNull("setid")) {
					this.setid = jo.getString("setid");
				}
				if (!jo.isNull("setname")) {
					this.setname = jo.getString("setname");
				}
				if (!jo.isNull("value")) {
					this.value = jo.getString("value");
				}
				if (!jo.isNull("sendtype")) {
					this.sendtype = jo.getString("sendtype");
				}
				if (!jo.isNull("ClassName")) {
					this.ClassName = jo.getString("ClassName");
				}
				if (!jo.isNull("modifytime")) {
					this.modifytime = jo.getString("modifytime");
				}
				if (!jo.isNull("collectivedate")) {
					this.collectivedate = jo.getString("collectivedate");
				}
				if (!jo.isNull("execute")) {
					this.execute = jo.getString("execute");
				}
				if (!jo.isNull("executename")) {
					this.executename = jo.getString("executename");
				}
				if (!jo.isNull("rewards")) {
					JSONArray ja = jo.getJSONArray("rewards");
					if (ja != null) {
						// An empty or absent "rewards" array adds nothing, so rewards stays null
						// until someone calls getRewards.
						if (ja.length() > 0) {
							int length = ja.length();
							for (int i = 0; i < length; i++) {
								// getJSONObject throws if an element is not an object; the catch
								// then drops that element and every one after it, while matches
								// already added stay in the list.
								JSONObject jsonObject = ja.getJSONObject(i);
								// An element with no "ClassName" keeps the empty string and is
								// skipped, as is any other class name; for elements named
								// "StaffRedReward", "Other" and none, one bean is added.
								String className = "";
								if (!jsonObject.isNull("ClassName")) {
									className = jsonObject.getString("ClassName");
								}
								if (className.equals("StaffRedReward")) {
									StaffRedRewardBean khsbb = new StaffRedRewardBean(
											jsonObject);
									// Going through getRewards creates the list on the first
									// match.
									this.getRewards().add(khsbb);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getExecute() {
		return execute;
	}

	public void setExecute(String execute) {
		this.execute = execute;
	}

	public String getExecutename() {
		return executename;
	}

	public void setExecutename(String executename) {
		this.executename = executename;
	}

	public String getCollectivedate() {
		return collectivedate;
	}

	public void setCollectivedate(String collectivedate) {
		this.collectivedate = collectivedate;
	}

	public String getBatchid() {
		return batchid;
	}

	public void setBatchid(String batchid) {
		this.batchid = batchid;
	}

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

	public String getSetname() {
		return setname;
	}

	public void setSetname(String setname) {
		this.setname = setname;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getSetid() {
		return setid;
	}

	public void setSetid(String setid) {
		this.setid = setid;
	}

	public String getSendtype() {
		return sendtype;
	}

	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	/**
	 * Never returns null; after setRewards(null) the next call hands back a new empty list.
	 */
	public List<Object> getRewards() {
		// 红包设置集合是懒加载的，使用时如为空则先初始化
		if (rewards == null) {
			rewards = new ArrayList<Object>();
		}
		return rewards;
	}

	/**
	 * Stores the caller's list itself, so later changes on either side are shared; the element
	 * type is unchecked, so readers must cast each entry, for example to StaffRedRewardBean.
	 */
	public void setRewards(List<Object> rewards) {
		this.rewards = rewards;
	}

}
