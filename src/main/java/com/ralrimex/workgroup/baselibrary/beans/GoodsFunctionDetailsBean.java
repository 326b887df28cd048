/*
 * Holds one goods-function detail record whose fields are all strings. It is filled either through
 * setters or from a JSONObject, by the private constructJson step that the JSONObject constructor
 * runs.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFunctionDetailsBean implements Serializable {


	private static final long serialVersionUID = 463392576816863335L;

	
	public GoodsFunctionDetailsBean(JSONObject jsonObject){
		
		this.constructJson(jsonObject);
		
	}
	/**
	 * Leaves every field null, for callers that fill the record through setters.
	 */
	public GoodsFunctionDetailsBean(){
		
	}

	/**
	 * Copies id, functiontypeid, functiontypename, cid, sid and goodsid when each is present and
	 * not JSON null. modifytime is never read here and changes only through setModifytime. A null
	 * argument leaves all fields null. getString also returns numbers as text, so a numeric id
	 * arrives as a string such as "15".
	 */
	private void constructJson(JSONObject jsonObject) {
        
		 
		if (null != jsonObject) {
			try {
				if (!jsonObject.isNull("id")) {
					this.id = jsonObject.getString("id");
				}
				
				if (!jsonObject.isNull("functiontypeid")) {
					this.functiontypeid = jsonObject.getString("functiontypeid");
				}
				if (!jsonObject.isNull("functiontypename")) {
					this.functiontypename = jsonObject.getString("functiontypename");
				}
				 
				if (!jsonObject.isNull("cid")) {
					this.cid = jsonObject.getString("cid");
				}
				if (!jsonObject.isNull("sid")) {
					this.sid = jsonObject.getString("sid");
				}
				
				if (!jsonObject.isNull("goodsid")) {
					this.goodsid = jsonObject.getString("goodsid");
				}
				
			} catch (JSONException ex) {
			    
				// The exception is only printed; fields read before the failing key keep their
				// values.
				ex.printStackTrace();
				
			}
		}
	}


	 
	private String id;

	
	private String functiontypeid;
	
	private String functiontypename;
	
	private String modifytime;
	
	private String sid;
	
	private String cid;

	private String goodsid;
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFunctiontypeid() {
		return functiontypeid;
	}

	public void setFunctiontypeid(String functiontypeid) {
		this.functiontypeid = functiontypeid;
	}

	public String getFunctiontypename() {
		return functiontypename;
	}

	public void setFunctiontypename(String functiontypename) {
		this.functiontypename = functiontypename;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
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

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

}
