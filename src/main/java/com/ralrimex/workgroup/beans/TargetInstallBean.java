/*
 * Describes one target setting, partly filled from JSON and partly through setters. constructJson
 * reads only id, typeid, name, stype, descript and modifytime. The progress, period, sid, spread
 * and rewardsid fields and the TargetBean list are set only by their setters, and the list getter
 * creates an empty list on first use.
 */
package com.ralrimex.workgroup.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TargetInstallBean implements Serializable {
	private static final long serialVersionUID = -6140777253739606104L;
	private int id;// ID
	private String typeid;// 目标类别
	private String name;// 名称
	private String descript;// 说明
	private String stype;// 执行项类别
	private String modifytime;// 最近一次修改时间
	
	private String totalTarget;//总达成
	private String monthTarget;//本月达成
	private String sid;//目标id
	private String starttime;
	private String endtime;
	private String spread;
	private String rewardsid;
	/**
	 * Stays null until setTargetBeans is called or getTargetBeans is first called.
	 */
	private List<TargetBean> targetBeans;
	
	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getSpread() {
		return spread;
	}

	public void setSpread(String spread) {
		this.spread = spread;
	}

	public String getMonthTarget() {
		return monthTarget;
	}

	public void setMonthTarget(String monthTarget) {
		this.monthTarget = monthTarget;
	}

	public String getTotalTarget() {
		return totalTarget;
	}

	public void setTotalTarget(String totalTarget) {
		this.totalTarget = totalTarget;
	}

	public String getRewardsid() {
		return rewardsid;
	}

	public void setRewardsid(String rewardsid) {
		this.rewardsid = rewardsid;
	}

	public List<TargetBean> getTargetBeans() {
		// Creating the list here means callers get an empty list rather than null. The same list
		// is stored, so adding to the returned list changes this bean's contents. After
		// setTargetBeans(null), the next get starts a fresh empty list.
		if (targetBeans==null) {
			targetBeans = new ArrayList<TargetBean>();
		}
		return targetBeans;
	}

	public void setTargetBeans(List<TargetBean> targetBeans) {
		this.targetBeans = targetBeans;
	}


	public TargetInstallBean() {
	}

	/**
	 * A null argument leaves id at 0 and every other field null.
	 */
	public TargetInstallBean(org.json.JSONObject jo) {
		constructJson(jo);
	}
	
	
	/**
	 * stype is read before descript although it is declared after it. One JSONException, such as
	 * getInt on an id of "abc", is printed and leaves every later key unread.
	 */
	private void constructJson(org.json.JSONObject jo){
		if (jo != null) {
			try {
				
				// id is set through jo.getInt only when jo.getString("id") is neither null nor empty; otherwise
				// it stays 0.
				if (!jo.isNull("id")) {
					if (!TextUtils.isEmpty(jo.getString("id"))) {
						id = jo.getInt("id");
					}
				}
				if (!jo.isNull("typeid")) {
					typeid = jo.getString("typeid");
				}
				if (!jo.isNull("name")) {
					name = jo.getString("name");
				}
				if (!jo.isNull("stype")) {
					stype = jo.getString("stype");
				}
				if (!jo.isNull("descript")) {
					descript = jo.getString("descript");
				}
				if (!jo.isNull("modifytime")) {
					modifytime = jo.getString("modifytime");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

}
