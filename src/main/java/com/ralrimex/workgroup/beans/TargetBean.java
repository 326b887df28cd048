/*
 * Carries one target-assignment record, built either empty or from a JSON object whose keys
 * analysisJson copies field by field. Text-valued fields are stored as getString returns them,
 * while id and resolvesize are parsed to int. typename and isResolveToPerson are never read from
 * JSON, so they change only through their setters. Every other member is a plain getter or setter
 * with no validation.
 */
package com.ralrimex.workgroup.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;

public class TargetBean implements Serializable {
	private static final long serialVersionUID = 7407823251682403795L;
	private int id;// ID
	private String username;
	private String typename;
	private String totaltarget;// 月目标
	private String cid;// 导师ID
	private String spread;// 扩展类别
	private String stype;// 执行项类别
	private String sid;// 执行项ID
	private String sname;// 执行项名称
	private String typeid;// 执行项类别ID
	private String sidtarget;// 执行项月目标值
	private String epmname;// 执行人名称
	private String epmtarget;// 执行月目标值
	private String sidcomplete;// 执行项实际完成值
	private String epmcomplete;// 执行人实际完成值
	private String starttime;// 有效期起
	private String endtime;// 有效期止
	private String rewardsid;// 奖惩制度
	private String remark;// 备注
	private String remarkvoice;// 备注语音
	private String modifytime;// 最近一次修改时间
	private String epmduty;// 执行人职务
	private String epmdutyname;// 执行人职务名称
	/**
	 * Left at 0 when the JSON has no non-null resolvesize key, or when parsing stops before that
	 * key is reached.
	 */
	private int resolvesize;//目标分解最终大小
	/**
	 * analysisJson never touches this flag, so a bean built from JSON starts with false.
	 */
	private boolean isResolveToPerson;//是否分解给个人，默认为false

	public TargetBean() {
	}

	/**
	 * A null argument gives a bean whose strings are all null and whose id and resolvesize are 0.
	 */
	public TargetBean(org.json.JSONObject jo) {
		analysisJson(jo);
	}

	public int getResolvesize() {
		return resolvesize;
	}

	public void setResolvesize(int resolvesize) {
		this.resolvesize = resolvesize;
	}
	
	public boolean isResolveToPerson() {
		return isResolveToPerson;
	}

	public void setResolveToPerson(boolean isResolveToPerson) {
		this.isResolveToPerson = isResolveToPerson;
	}

	/**
	 * All keys are read in a fixed order inside one try block, so the first JSONException is
	 * printed and every later key is skipped. For example, an id of "abc" passes the empty check,
	 * makes getInt throw, and leaves totaltarget through resolvesize unset.
	 */
	private void analysisJson(org.json.JSONObject jo) {
		if (jo != null) {
			try {

				// id is an int, so it is read through jo.getInt only when jo.getString("id") is neither null
				// nor empty. An absent or blank id keeps 0.
				if (!jo.isNull("id")) {
					if (!TextUtils.isEmpty(jo.getString("id"))) {
						// getInt accepts a numeric string as well as a number, so an id of "12"
						// becomes 12.
						id = jo.getInt("id");
					}
				}
				if (!jo.isNull("totaltarget")) {
					// getString returns a number's text form, so a numeric totaltarget such as 500
					// is stored as "500".
					totaltarget = jo.getString("totaltarget");
				}

				if (!jo.isNull("cid")) {
					cid = jo.getString("cid");
				}

				if (!jo.isNull("spread")) {
					spread = jo.getString("spread");
				}

				if (!jo.isNull("stype")) {
					stype = jo.getString("stype");
				}

				if (!jo.isNull("sid")) {
					sid = jo.getString("sid");
				}

				if (!jo.isNull("sname")) {
					sname = jo.getString("sname");
				}

				if (!jo.isNull("typeid")) {
					typeid = jo.getString("typeid");
				}

				if (!jo.isNull("sidtarget")) {
					sidtarget = jo.getString("sidtarget");
				}

				if (!jo.isNull("epmname")) {
					epmname = jo.getString("epmname");
				}

				// username is read between epmname and epmtarget, so a failure on any earlier key
				// also leaves it null.
				if (!jo.isNull("username")) {
					username = jo.getString("username");
				}

				if (!jo.isNull("epmtarget")) {
					epmtarget = jo.getString("epmtarget");
				}

				if (!jo.isNull("sidcomplete")) {
					sidcomplete = jo.getString("sidcomplete");
				}

				if (!jo.isNull("epmcomplete")) {
					epmcomplete = jo.getString("epmcomplete");
				}

				if (!jo.isNull("starttime")) {
					starttime = jo.getString("starttime");
				}

				if (!jo.isNull("endtime")) {
					endtime = jo.getString("endtime");
				}

				if (!jo.isNull("rewardsid")) {
					rewardsid = jo.getString("rewardsid");
				}

				if (!jo.isNull("remark")) {
					remark = jo.getString("remark");
				}

				if (!jo.isNull("modifytime")) {
					modifytime = jo.getString("modifytime");
				}

				if (!jo.isNull("epmduty")) {
					epmduty = jo.getString("epmduty");
				}
				if (!jo.isNull("epmdutyname")) {
					epmdutyname = jo.getString("epmdutyname");
				}
				if (!jo.isNull("remarkvoice")) {
					remarkvoice = jo.getString("remarkvoice");
				}
				// Unlike id, resolvesize gets no empty-string check before jo.getInt and relies on the
				// jo.isNull test alone. It stays 0 when skipped.
				if (!jo.isNull("resolvesize")) {
					// Because resolvesize is read last, it is lost whenever any earlier key
					// throws. A non-numeric string here throws only after every other field has
					// been set.
					resolvesize = jo.getInt("resolvesize");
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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getTotaltarget() {
		return totaltarget;
	}

	public void setTotaltarget(String totaltarget) {
		this.totaltarget = totaltarget;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getSpread() {
		return spread;
	}

	public void setSpread(String spread) {
		this.spread = spread;
	}

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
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

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getSidtarget() {
		return sidtarget;
	}

	public void setSidtarget(String sidtarget) {
		this.sidtarget = sidtarget;
	}

	public String getEpmname() {
		return epmname;
	}

	public void setEpmname(String epmname) {
		this.epmname = epmname;
	}

	public String getEpmtarget() {
		return epmtarget;
	}

	public void setEpmtarget(String epmtarget) {
		this.epmtarget = epmtarget;
	}

	public String getSidcomplete() {
		return sidcomplete;
	}

	public void setSidcomplete(String sidcomplete) {
		this.sidcomplete = sidcomplete;
	}

	public String getEpmcomplete() {
		return epmcomplete;
	}

	public void setEpmcomplete(String epmcomplete) {
		this.epmcomplete = epmcomplete;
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

	public String getRewardsid() {
		return rewardsid;
	}

	public void setRewardsid(String rewardsid) {
		this.rewardsid = rewardsid;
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

	public String getEpmduty() {
		return epmduty;
	}

	public void setEpmduty(String epmduty) {
		this.epmduty = epmduty;
	}

	public String getEpmdutyname() {
		return epmdutyname;
	}

	public void setEpmdutyname(String epmdutyname) {
		this.epmdutyname = epmdutyname;
	}

	public String getRemarkvoice() {
		return remarkvoice;
	}

	public void setRemarkvoice(String remarkvoice) {
		this.remarkvoice = remarkvoice;
	}

}
