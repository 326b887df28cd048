/*
 * Holds one reward-and-penalty rule record, filled either through setters or from a JSON object in
 * analysisJson. The int id is parsed after an emptiness check, and the other nine keys are copied
 * as strings in the order they are written.
 */
package com.ralrimex.workgroup.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;

public class TargetCoreBean implements Serializable {
	private static final long serialVersionUID = 6041311407839026818L;
	private int id;// ID
	private String rewardsid;// 奖惩制度
	private String jobid;// 职务ID
	private String job;// 职务
	private String typeid;// 执行项类别ID
	private String reward;// 奖励措施
	private String amerce;// 惩罚措施
	private String remark;// 备注
	private String modifytime;// 最近一次修改时间
	private String cid;

	public TargetCoreBean() {
	}

	/**
	 * A null argument leaves id at 0 and every string null.
	 */
	public TargetCoreBean(org.json.JSONObject jo) {
		analysisJson(jo);
	}

	/**
	 * All keys share one try block, so a single JSONException is printed and stops the rest. For
	 * example, an id of "x" makes getInt throw and leaves rewardsid through cid null.
	 */
	private void analysisJson(org.json.JSONObject jo) {
		if (jo != null) {
			try {

				// id is set through jo.getInt only when jo.getString("id") is neither null nor empty, so a
				// blank id keeps 0.
				if (!jo.isNull("id")) {
					if (!TextUtils.isEmpty(jo.getString("id"))) {
						// getInt also converts a numeric string, so an id of "7" becomes 7.
						id = jo.getInt("id");
					}
				}
				if (!jo.isNull("rewardsid")) {
					rewardsid = jo.getString("rewardsid");
				}
				// job is read before jobid even though it is declared after it. Reordering these
				// reads changes which fields are still filled when an exception occurs.
				if (!jo.isNull("job")) {
					job = jo.getString("job");
				}
				if (!jo.isNull("typeid")) {
					typeid = jo.getString("typeid");
				}
				if (!jo.isNull("jobid")) {
					jobid = jo.getString("jobid");
				}
				if (!jo.isNull("reward")) {
					reward = jo.getString("reward");
				}
				if (!jo.isNull("amerce")) {
					amerce = jo.getString("amerce");
				}
				if (!jo.isNull("remark")) {
					remark = jo.getString("remark");
				}
				if (!jo.isNull("modifytime")) {
					modifytime = jo.getString("modifytime");
				}
				if (!jo.isNull("cid")) {
					cid = jo.getString("cid");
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

	public String getRewardsid() {
		return rewardsid;
	}

	public void setRewardsid(String rewardsid) {
		this.rewardsid = rewardsid;
	}

	public String getJobid() {
		return jobid;
	}

	public void setJobid(String jobid) {
		this.jobid = jobid;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getAmerce() {
		return amerce;
	}

	public void setAmerce(String amerce) {
		this.amerce = amerce;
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

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

}
