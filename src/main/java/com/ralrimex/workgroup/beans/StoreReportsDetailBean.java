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
	 * A null jo leaves every field null. Each field is copied only when jo.j(key) returns false,
	 * and all values stay strings, IDs and modifytime included. A JSONException on one key is
	 * printed and every later key is skipped, so key order decides which fields get filled.
	 */
	public StoreReportsDetailBean(org.json.b jo) {
		if (jo != null) {
			try {
				if (!jo.j("id")) {
					id = jo.h("id");
				}
				if (!jo.j("rid")) {
					rid = jo.h("rid");
				}
				if (!jo.j("sid")) {
					sid = jo.h("sid");
				}
				if (!jo.j("iid")) {
					iid = jo.h("iid");
				}
				if (!jo.j("iname")) {
					iname = jo.h("iname");
				}
				if (!jo.j("ciid")) {
					ciid = jo.h("ciid");
				}
				if (!jo.j("ciname")) {
					ciname = jo.h("ciname");
				}
				if (!jo.j("itype")) {
					itype = jo.h("itype");
				}
				if (!jo.j("unit")) {
					unit = jo.h("unit");
				}
				if (!jo.j("isleave")) {
					isleave = jo.h("isleave");
				}
				if (!jo.j("modifytime")) {
					modifytime = jo.h("modifytime");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
