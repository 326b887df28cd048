/*
 * Tree-shaped record of a goods function type: string fields plus a lazily created list of child
 * records of the same class. It can be built from JSON, where children come from both the details
 * and managerList arrays and are parsed recursively. It can also be copied from an
 * OtherFuntionTypeBean, taking only that bean's non-empty fields.
 */
package com.ralrimex.inoutstock.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFunctionTypeBean implements Serializable {
	private static final long serialVersionUID = -1538203803895503856L;

	private String id, functionid, functionname, type, sid, cid,
			consumer,partid;

	/**
	 * Read this through getManagerList so callers never see null. setManagerList(null) clears it,
	 * and the next getManagerList call rebuilds an empty list.
	 */
	private List<GoodsFunctionTypeBean> managerList;

	public String getConsumer() {
		return consumer;
	}

	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}

	public String getFunctionid() {
		return functionid;
	}

	public void setFunctionid(String functionid) {
		this.functionid = functionid;
	}

	public String getFunctionname() {
		return functionname;
	}

	public void setFunctionname(String functionname) {
		this.functionname = functionname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * Creates the list on first use. constructJson depends on this to append children without
	 * first checking for null.
	 */
	public List<GoodsFunctionTypeBean> getManagerList() {
		if (managerList == null) {
			managerList = new ArrayList<GoodsFunctionTypeBean>();
		}
		return managerList;
	}

	public void setManagerList(List<GoodsFunctionTypeBean> managerList) {
		this.managerList = managerList;
	}

	public GoodsFunctionTypeBean(JSONObject jsonObj) {
		constructJson(jsonObj);
	}

	public GoodsFunctionTypeBean() {
		super();
	}

	/**
	 * Fills fields from matching keys and skips absent or null ones. partid is read only here,
	 * never by the OtherFuntionTypeBean constructor.
	 */
	private void constructJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			try {
				if (!jsonObj.isNull("id")) {
					this.id = jsonObj.getString("id");
				}
				if (!jsonObj.isNull("type")) {
					this.type = jsonObj.getString("type");
				}
				if(!jsonObj.isNull("partid")){
					this.partid=jsonObj.getString("partid");
				}
				if (!jsonObj.isNull("sid")) {
					this.sid = jsonObj.getString("sid");
				}
				if (!jsonObj.isNull("cid")) {
					this.cid = jsonObj.getString("cid");
				}

				if (!jsonObj.isNull("functionid")) {
					this.functionid = jsonObj.getString("functionid");
				}
				if (!jsonObj.isNull("functionname")) {
					this.functionname = jsonObj.getString("functionname");
				}

				if (!jsonObj.isNull("consumer")) {
					this.consumer = jsonObj.getString("consumer");
				}
				// Children from details and managerList go into the same list, details first. For
				// example, two entries under details and one under managerList give a list of
				// three, with no check for duplicates.
				if (!jsonObj.isNull("details")) {
					JSONArray array = jsonObj.getJSONArray("details");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							// Each child is parsed by the JSON constructor, so nested details or
							// managerList arrays are followed to any depth.
							GoodsFunctionTypeBean bean = new GoodsFunctionTypeBean(
									array.getJSONObject(i));
							getManagerList().add(bean);
						}
					}
				}
				if (!jsonObj.isNull("managerList")) {
					JSONArray array = jsonObj.getJSONArray("managerList");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							GoodsFunctionTypeBean bean = new GoodsFunctionTypeBean(
									array.getJSONObject(i));
							getManagerList().add(bean);
						}
					}
				}
			} catch (JSONException e) {
				// A JSONException, for instance from an array element that is not an object, stops
				// parsing. Children added before it stay in the list and the error is only
				// printed.
				e.printStackTrace();
			}
		}
	}

	public String getPartid() {
		return partid;
	}

	public void setPartid(String partid) {
		this.partid = partid;
	}
	
	/**
	 * Copies a value only when TextUtils.isEmpty rejects it, so both null and "" in the source
	 * leave the field null. The source's description and desurl have no field here, and consumer,
	 * partid and managerList stay unset. A null bean leaves everything null.
	 */
	public GoodsFunctionTypeBean(OtherFuntionTypeBean bean){
		if(bean!=null){
			if(!TextUtils.isEmpty(bean.getId())){
				this.id=bean.getId();
			}
			if(!TextUtils.isEmpty(bean.getType())){
				this.type=bean.getType();
			}
			if(!TextUtils.isEmpty(bean.getSid())){
				this.sid=bean.getSid();
			}
			if(!TextUtils.isEmpty(bean.getCid())){
				this.cid=bean.getCid();
			}
			if(!TextUtils.isEmpty(bean.getFunctionid())){
				this.functionid=bean.getFunctionid();
			}
			if(!TextUtils.isEmpty(bean.getFunctionname())){
				this.functionname=bean.getFunctionname();
			}
		}
	}
}
