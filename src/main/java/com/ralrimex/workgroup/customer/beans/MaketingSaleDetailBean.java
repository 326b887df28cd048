/*
 * Holds one follow-up record as string fields plus an integer id, filled either through setters or
 * from a JSONObject whose keys match the field names. The JSON constructor copies each non-null
 * key in turn and stops at the first JSONException. It prints that exception rather than throwing
 * it, so a caller can get a partly filled bean.
 */
package com.ralrimex.workgroup.customer.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关怀跟进
 * 
 */
public class MaketingSaleDetailBean implements Serializable {

	/**
	 * Fixed so serialized instances stay readable across builds; changing it makes Java
	 * deserialization reject previously written instances with InvalidClassException.
	 */
	private static final long serialVersionUID = 8004542179791485561L;
	/**
	 * The only int field, and the first key the JSON constructor reads, using getInt; a value such
	 * as "abc" that cannot be read as a number throws JSONException straight away, so every field
	 * stays at its default.
	 */
	private int id;
	private String cvaid;
	private String times;
	private String timestamp;
	private String address;
	private String dealway;
	private String taboos;
	private String taboosvoice;
	private String interest;
	private String interestvoice;
	private String describes;
	private String describevoice;
	private String status;
	private String isnursing;
	private String dealedvendition;
	private String modifytime;
	/**
	 * The JSON constructor never reads index or total, so both stay null unless set through their
	 * setters.
	 */
	private String index;
	private String total;
	private String salesperson;
	private String salespersonname;
	
	public String getSalesperson() {
		return salesperson;
	}

	public void setSalesperson(String salesperson) {
		this.salesperson = salesperson;
	}

	public String getSalespersonname() {
		return salespersonname;
	}

	public void setSalespersonname(String salespersonname) {
		this.salespersonname = salespersonname;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCvaid() {
		return cvaid;
	}

	public void setCvaid(String cvaid) {
		this.cvaid = cvaid;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDealway() {
		return dealway;
	}

	public void setDealway(String dealway) {
		this.dealway = dealway;
	}

	public String getTaboos() {
		return taboos;
	}

	public void setTaboos(String taboos) {
		this.taboos = taboos;
	}

	public String getTaboosvoice() {
		return taboosvoice;
	}

	public void setTaboosvoice(String taboosvoice) {
		this.taboosvoice = taboosvoice;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getInterestvoice() {
		return interestvoice;
	}

	public void setInterestvoice(String interestvoice) {
		this.interestvoice = interestvoice;
	}

	public String getDescribes() {
		return describes;
	}

	public void setDescribes(String describes) {
		this.describes = describes;
	}

	public String getDescribevoice() {
		return describevoice;
	}

	public void setDescribevoice(String describevoice) {
		this.describevoice = describevoice;
	}

	public String getIsnursing() {
		return isnursing;
	}

	public void setIsnursing(String isnursing) {
		this.isnursing = isnursing;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDealedvendition() {
		return dealedvendition;
	}

	public void setDealedvendition(String dealedvendition) {
		this.dealedvendition = dealedvendition;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * Leaves every String null and id at 0; fields are then filled one by one through the setters.
	 */
	public MaketingSaleDetailBean() {
	}

	/**
	 * A null object leaves every field at its default, the same result as the no-arg constructor.
	 * Each key is read only when object.isNull returns false for it; otherwise that field keeps its
	 * default.
	 */
	public MaketingSaleDetailBean(JSONObject object) {
		super();
		if (object != null) {
			try {
				if (!object.isNull("id")) {
					id = object.getInt("id");
				}
				if (!object.isNull("cvaid")) {
					cvaid = object.getString("cvaid");
				}
			
				if (!object.isNull("times")) {
					times = object.getString("times");
				}
		
				if (!object.isNull("timestamp")) {
					timestamp = object.getString("timestamp");
				}
		
				if (!object.isNull("address")) {
					address = object.getString("address");
				}
		
				if (!object.isNull("dealway")) {
					dealway = object.getString("dealway");
				}
		
				if (!object.isNull("taboos")) {
					taboos = object.getString("taboos");
				}
		
				if (!object.isNull("taboosvoice")) {
					taboosvoice = object.getString("taboosvoice");
				}
		
				if (!object.isNull("interest")) {
					interest = object.getString("interest");
				}
		
				if (!object.isNull("interestvoice")) {
					interestvoice = object.getString("interestvoice");
				}
		
				if (!object.isNull("describes")) {
					describes = object.getString("describes");
				}
		
				if (!object.isNull("describevoice")) {
					describevoice = object.getString("describevoice");
				}
		
				if (!object.isNull("status")) {
					status = object.getString("status");
				}
		
				if (!object.isNull("dealedvendition")) {
					dealedvendition = object.getString("dealedvendition");
				}
		
				if (!object.isNull("isnursing")) {
					isnursing = object.getString("isnursing");
				}
		
				if (!object.isNull("salesperson")) {
					salesperson = object.getString("salesperson");
				}
		
				if (!object.isNull("salespersonname")) {
					salespersonname = object.getString("salespersonname");
				}
				
				// Read last although declared earlier, so a JSONException at any earlier key
				// leaves modifytime null.
				if (!object.isNull("modifytime")) {
					modifytime = object.getString("modifytime");
				}
			} catch (JSONException e) {
				// The exception is printed and swallowed, so construction always completes: fields
				// assigned before the failing key keep their values and the rest stay at their
				// defaults.
				e.printStackTrace();
			}
		}
	}
}
