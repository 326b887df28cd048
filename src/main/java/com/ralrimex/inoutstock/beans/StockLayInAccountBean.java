/*
 * Models a stock-in order with its line records so it can be sent as JSON and rebuilt from it. The
 * JSON constructor fills each header field through optString, then rebuilds each element of the
 * stockLayIns array as a StockLayInBean. Because the list starts empty, getStockLayIns returns
 * null only after setStockLayIns(null).
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入库单：门店、货仓、仓管、制单人、审批人和备注，以及它的入库记录（stockLayIns）。它作为入库申请消息的内容发给审批人，
 * 审批时以 status 回复。
 */
public class StockLayInAccountBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String slaid;				// 入库单号
	private String batchnumber;			// 批次号
	private String sid;					// 门店id
	private String storename;			// 门店名
	private String did;					// 货仓id
	private String warehousename;		// 货仓名
	private String warehousekeeper;		// 仓管（用户名）
	private String warehousekeepername;	// 仓管姓名
	private String operator;			// 制单人（用户名）
	private String operatorname;		// 制单人姓名
	private String approver;			// 审批人（用户名）
	private String memo;				// 备注
	private String status;				// 状态：-1 待审批，1 通过，2 不通过
	/**
	 * Capitalised like StockLayInBean's field, so both are written under the "ClassName" key.
	 */
	private String ClassName;
	/**
	 * Initialised at the declaration rather than in a constructor, so the JSON constructor can add
	 * to it directly and a bean built without lines still has an empty list.
	 */
	private List<StockLayInBean> stockLayIns = new ArrayList<StockLayInBean>();	// 入库记录

	public StockLayInAccountBean() {
	}

	/**
	 * Reads the bean back from the JSON it was sent as; a key that is absent or null leaves the
	 * field as it is.
	 */
	public StockLayInAccountBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				// Each call passes the field's current value as the fallback, and a new bean
				// starts with all nulls, so an absent key leaves its field null. For example,
				// {"slaid":"A1","memo":null} sets slaid to "A1" and leaves memo null.
				this.slaid = optString(jsonObject, "slaid", slaid);
				this.batchnumber = optString(jsonObject, "batchnumber", batchnumber);
				this.sid = optString(jsonObject, "sid", sid);
				this.storename = optString(jsonObject, "storename", storename);
				this.did = optString(jsonObject, "did", did);
				this.warehousename = optString(jsonObject, "warehousename", warehousename);
				this.warehousekeeper = optString(jsonObject, "warehousekeeper", warehousekeeper);
				this.warehousekeepername = optString(jsonObject, "warehousekeepername", warehousekeepername);
				this.operator = optString(jsonObject, "operator", operator);
				this.operatorname = optString(jsonObject, "operatorname", operatorname);
				this.approver = optString(jsonObject, "approver", approver);
				this.memo = optString(jsonObject, "memo", memo);
				this.status = optString(jsonObject, "status", status);
				this.ClassName = optString(jsonObject, "ClassName", ClassName);
				// A missing or null stockLayIns key leaves the list empty rather than null.
				if (!jsonObject.isNull("stockLayIns")) {
					JSONArray array = jsonObject.getJSONArray("stockLayIns");
					for (int i = 0; i < array.length(); i++) {
						// Each element is turned to text and parsed again into a fresh JSONObject
						// before StockLayInBean reads it. An element that is not an object throws
						// JSONException, which ends the loop but keeps the lines already added.
						stockLayIns.add(new StockLayInBean(new JSONObject(array.getJSONObject(i).toString())));
					}
				}
			} catch (JSONException e) {
				// Any failure is printed and swallowed, so the constructor always returns; fields
				// set before the failing key keep their values.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns value when the key is absent or JSON null, otherwise the key's string; a
	 * JSONException from getString propagates to the constructor's catch.
	 */
	private static String optString(JSONObject jsonObject, String key, String value) throws JSONException {
		return jsonObject.isNull(key) ? value : jsonObject.getString(key);
	}

	public String getSlaid() {
		return slaid;
	}

	public void setSlaid(String slaid) {
		this.slaid = slaid;
	}

	public String getBatchnumber() {
		return batchnumber;
	}

	public void setBatchnumber(String batchnumber) {
		this.batchnumber = batchnumber;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getWarehousename() {
		return warehousename;
	}

	public void setWarehousename(String warehousename) {
		this.warehousename = warehousename;
	}

	public String getWarehousekeeper() {
		return warehousekeeper;
	}

	public void setWarehousekeeper(String warehousekeeper) {
		this.warehousekeeper = warehousekeeper;
	}

	public String getWarehousekeepername() {
		return warehousekeepername;
	}

	public void setWarehousekeepername(String warehousekeepername) {
		this.warehousekeepername = warehousekeepername;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getOperatorname() {
		return operatorname;
	}

	public void setOperatorname(String operatorname) {
		this.operatorname = operatorname;
	}

	public String getApprover() {
		return approver;
	}

	public void setApprover(String approver) {
		this.approver = approver;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public List<StockLayInBean> getStockLayIns() {
		return stockLayIns;
	}

	/**
	 * Replaces the list by reference, so passing null makes getStockLayIns return null.
	 */
	public void setStockLayIns(List<StockLayInBean> stockLayIns) {
		this.stockLayIns = stockLayIns;
	}
}
