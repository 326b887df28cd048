package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

public class StoreReportsDetailBean implements Serializable {
	/**
	 * Must stay unchanged, or previously serialized instances can no longer be deserialized.
	 */
	private static final long serialVersionUID = 6208217292139810116L;
	private String id;// ID
	private String rid;// 报表ID
	private String sid;// 店面ID
	private String iid;// 报表项ID
	private String iname;// 报表项名称
	private String ciid;// 父节点ID
	private String ciname;// 父节点名称
	private String itype;// 报表数据项类别
	private String unit;
	private String isleave;
	private String modifytime;// 最近一次修改时间

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getIid() {
		return iid;
	}

	public void setIid(String iid) {
		this.iid = iid;
	}

	public String getIname() {
		return iname;
	}

	public void setIname(String iname) {
		this.iname = iname;
	}

	public String getCiid() {
		return ciid;
	}

	public void setCiid(String ciid) {
		this.ciid = ciid;
	}

	public String getCiname() {
		return ciname;
	}

	public void setCiname(String ciname) {
		this.ciname = ciname;
	}

	public String getItype() {
		return itype;
	}

	public void setItype(String itype) {
		this.itype = itype;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getIsleave() {
		return isleave;
	}

	public void setIsleave(String isleave) {
		this.isleave = isleave;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public StoreReportsDetailBean() {
	}

	/**
	 * A null jo leaves every field null. Each field is copied only when jo.isNull(key) returns false,
	 * and all values stay strings, IDs and modifytime included. A JSONException on one key is
	 * printed and every later key is skipped, so key order decides which fields get filled.
	 */
	public StoreReportsDetailBean(org.json.JSONObject jo) {
		if (jo != null) {
			try {
				if (!jo.isNull("id")) {
					id = jo.getString("id");
				}
				if (!jo.isNull("rid")) {
					rid = jo.getString("rid");
				}
				if (!jo.isNull("sid")) {
					sid = jo.getString("sid");
				}
				if (!jo.isNull("iid")) {
					iid = jo.getString("iid");
				}
				if (!jo.isNull("iname")) {
					iname = jo.getString("iname");
				}
				if (!jo.isNull("ciid")) {
					ciid = jo.getString("ciid");
				}
				if (!jo.isNull("ciname")) {
					ciname = jo.getString("ciname");
				}
				if (!jo.isNull("itype")) {
					itype = jo.getString("itype");
				}
				if (!jo.isNull("unit")) {
					unit = jo.getString("unit");
				}
				if (!jo.isNull("isleave")) {
					isleave = jo.getString("isleave");
				}
				if (!jo.isNull("modifytime")) {
					modifytime = jo.getString("modifytime");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
