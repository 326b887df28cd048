/*
 * Holds one account record as a set of string fields, an int id and a list of VenditionBean
 * entries, and can build that record from a JSONObject. The JSON constructor copies each key that
 * is present and not null into the field of the same name. Last, it walks the "venditions" array
 * and builds one VenditionBean per element through that class's own JSON constructor. Entries are
 * appended through getVenditions, which creates the list on first use. Both classes implement
 * Serializable, so the nested entries are serialized together with the record.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every value except id and the entry list is kept as the raw string from JSON. Callers that
 * compare or calculate with amounts, flags or codes must parse them themselves.
 */
public class VenditionAccountBean implements Serializable {
	
	/**
	 * Instances serialized earlier deserialize only while this value stays the same. Changing it
	 * makes reading them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 5140752643502441419L;

	/**
	 * The JSON constructor never reads id, so it stays 0 unless setId is called.
	 */
	private int id;
	private String sid;/**<门店*/
	private String cid;
	private String storename;/**<门店*/
	private String commition;
	private String sellcode;
	private String total;/**<合计*/
	private String cash;/**<现金*/
	private String mispos;
	private String date;/**<办卡日期*/
	private String confirmvoice;
	private String grossprofit;
	private String arrears;
	private String isfree;
	private String ispaycard;/**<是否买卡*/
	private String iscardfree;/**<赠送*/
	private String timestamp;
	private String operator;/**<操作人*/
	/**
	 * Because status is stored as a string, checks against these codes must compare strings such
	 * as "1", not the integer 1.
	 */
	private String status;/**<状态 0未审核 1审核通过;2为审核不通过*/
	private String modifytime;
	private String oname;/**<操作人*/
	private String sname;
	private String introducer;/**<介绍人*/
	private String iname;/**<介绍人*/
	private String remark;/**<驳回备注*/
	private String remarkvoice;
	private String paytype;
	private String auditperson;
	private String consumer;
	private String cname;
	private String salesperson;
	private String consumerType;
	private String consumerLevel;
	private String remainder;/**<余额*/
	private String beautician;
	private String adviser;
	private String beauticianName;
	private String adviserName;
	private String viptype;
	private String isactivevip;
	private String integral;
	private String vipcardname;
	private String validity;
	private String gmoney;
	/**
	 * The capital letter matches the JSON key "ClassName" read in the constructor. The setter
	 * writes this.ClassName because its parameter has the same name as the field.
	 */
	private String ClassName;
	private String consumername;
	private String rcmoney;
	private String showrebate;
	private String discountid;
	private String eligibleid;
	private String isold;
	
	/**
	 * This stays null until getVenditions is called or the JSON constructor adds an element. With
	 * {"venditions":[]} the loop never runs, so the field is still null, yet getVenditions returns
	 * an empty list.
	 */
	private List<VenditionBean> venditions;
	
	public String getConfirmvoice() {
		return confirmvoice;
	}
	public void setConfirmvoice(String confirmvoice) {
		this.confirmvoice = confirmvoice;
	}
	public String getIsold() {
		return isold;
	}
	public void setIsold(String isold) {
		this.isold = isold;
	}
	public String getDiscountid() {
		return discountid;
	}
	public void setDiscountid(String discountid) {
		this.discountid = discountid;
	}
	public String getEligibleid() {
		return eligibleid;
	}
	public void setEligibleid(String eligibleid) {
		this.eligibleid = eligibleid;
	}

	public String getCommition() {
		return commition;
	}
	public void setCommition(String commition) {
		this.commition = commition;
	}
	public String getStorename() {
		return storename;
	}
	public void setStorename(String storename) {
		this.storename = storename;
	}
	public String getIscardfree() {
		return iscardfree;
	}
	public void setIscardfree(String iscardfree) {
		this.iscardfree = iscardfree;
	}
	public String getIspaycard() {
		return ispaycard;
	}
	public void setIspaycard(String ispaycard) {
		this.ispaycard = ispaycard;
	}
	public String getConsumerType() {
		return consumerType;
	}
	public void setConsumerType(String consumerType) {
		this.consumerType = consumerType;
	}
	public String getConsumerLevel() {
		return consumerLevel;
	}
	public void setConsumerLevel(String consumerLevel) {
		this.consumerLevel = consumerLevel;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemarkvoice() {
		return remarkvoice;
	}
	public void setRemarkvoice(String remarkvoice) {
		this.remarkvoice = remarkvoice;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public String getConsumer() {
		return consumer;
	}
	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getConsumername() {
		return consumername;
	}
	public void setConsumername(String consumername) {
		this.consumername = consumername;
	}
	public String getRcmoney() {
		return rcmoney;
	}
	public void setRcmoney(String rcmoney) {
		this.rcmoney = rcmoney;
	}
	
	public String getShowrebate() {
		return showrebate;
	}
	public void setShowrebate(String showrebate) {
		this.showrebate = showrebate;
	}
	/**
	 * Creates an empty ArrayList on first call, so callers never receive null. The returned list
	 * is the bean's own list, so adding to it changes this record; the JSON constructor relies on
	 * this to append entries.
	 */
	public List<VenditionBean> getVenditions() {
		if(venditions == null){
			venditions = new ArrayList<VenditionBean>();
		}
		return venditions;
	}
	/**
	 * Stores the reference as given. Passing null makes the next getVenditions call start a fresh
	 * empty list.
	 */
	public void setVenditions(List<VenditionBean> venditions) {
		this.venditions = venditions;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String ClassName) {
		this.ClassName = ClassName;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public String getSellcode() {
		return sellcode;
	}
	public void setSellcode(String sellcode) {
		this.sellcode = sellcode;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getCash() {
		return cash;
	}
	public void setCash(String cash) {
		this.cash = cash;
	}
	public String getMispos() {
		return mispos;
	}
	public void setMispos(String mispos) {
		this.mispos = mispos;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getSalesperson() {
		return salesperson;
	}
	public void setSalesperson(String salesperson) {
		this.salesperson = salesperson;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getModifytime() {
		return modifytime;
	}
	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}
	public String getGrossprofit() {
		return grossprofit;
	}
	public void setGrossprofit(String grossprofit) {
		this.grossprofit = grossprofit;
	}
	public String getArrears() {
		return arrears;
	}
	public void setArrears(String arrears) {
		this.arrears = arrears;
	}
	public String getIsfree() {
		return isfree;
	}
	public void setIsfree(String isfree) {
		this.isfree = isfree;
	}
	public String getOname() {
		return oname;
	}
	public void setOname(String oname) {
		this.oname = oname;
	}
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public String getIntroducer() {
		return introducer;
	}
	public void setIntroducer(String introducer) {
		this.introducer = introducer;
	}
	public String getIname() {
		return iname;
	}
	public void setIname(String iname) {
		this.iname = iname;
	}
	public String getRemainder() {
		return remainder;
	}
	public void setRemainder(String remainder) {
		this.remainder = remainder;
	}
	public String getBeautician() {
		return beautician;
	}
	public void setBeautician(String beautician) {
		this.beautician = beautician;
	}
	public String getAdviser() {
		return adviser;
	}
	public void setAdviser(String adviser) {
		this.adviser = adviser;
	}
	public String getBeauticianName() {
		return beauticianName;
	}
	public void setBeauticianName(String beauticianName) {
		this.beauticianName = beauticianName;
	}
	public String getAdviserName() {
		return adviserName;
	}
	public void setAdviserName(String adviserName) {
		this.adviserName = adviserName;
	}
	public String getAuditperson() {
		return auditperson;
	}
	public void setAuditperson(String auditperson) {
		this.auditperson = auditperson;
	}
	public String getIsactivevip() {
		return isactivevip;
	}
	public void setIsactivevip(String isactivevip) {
		this.isactivevip = isactivevip;
	}
	public String getViptype() {
		return viptype;
	}
	public void setViptype(String viptype) {
		this.viptype = viptype;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getVipcardname() {
		return vipcardname;
	}
	public void setVipcardname(String vipcardname) {
		this.vipcardname = vipcardname;
	}
	public String getValidity() {
		return validity;
	}
	public void setValidity(String validity) {
		this.validity = validity;
	}
	public String getGmoney() {
		return gmoney;
	}
	public void setGmoney(String gmoney) {
		this.gmoney = gmoney;
	}
	/**
	 * Leaves all string fields null, id 0 and the entry list uncreated, for callers that fill the
	 * bean through setters.
	 */
	public VenditionAccountBean(){
		
	}
	
	/**
	 * Fills the fields from a server JSON object; null values are skipped.
	 * @param json
	 */
	
	public VenditionAccountBean(JSONObject json) {
		// A null json gives the same empty bean as the no-arg constructor.
		if (json != null) {
			// One try covers the whole parse. A JSONException stops at the failing key, keeps the
			// fields already assigned, prints the trace and returns normally. The caller gets a
			// partly filled object and cannot tell it apart from one whose keys were simply
			// missing.
			try {
				// isNull is true both for an absent key and for an explicit JSON null, so either
				// case leaves the field null. Android's org.json getString coerces non-string
				// values, so a number such as 12.5 is stored as "12.5".
				if(!json.isNull("sid")){
					sid = json.getString("sid");
				}				
				if(!json.isNull("cid")){
					cid = json.getString("cid");
				}				
				if(!json.isNull("storename")){
					storename = json.getString("storename");
				}
				if(!json.isNull("commition")){
					commition = json.getString("commition");
				}
				if(!json.isNull("sellcode")){
					sellcode = json.getString("sellcode");
				}
				if(!json.isNull("total")){
					total = json.getString("total");
				}
				if(!json.isNull("cash")){
					cash = json.getString("cash");
				}
				if(!json.isNull("mispos")){
					mispos = json.getString("mispos");
				}
				if(!json.isNull("date")){
					date = json.getString("date");
				}
				if(!json.isNull("confirmvoice")){
					confirmvoice = json.getString("confirmvoice");
				}
				if(!json.isNull("grossprofit")){
					grossprofit = json.getString("grossprofit");
				}
				if(!json.isNull("arrears")){
					arrears = json.getString("arrears");
				}
				if(!json.isNull("isfree")){
					isfree = json.getString("isfree");
				}
				if(!json.isNull("ispaycard")){
					ispaycard = json.getString("ispaycard");
				}
				if(!json.isNull("iscardfree")){
					iscardfree = json.getString("iscardfree");
				}
				if(!json.isNull("timestamp")){
					timestamp = json.getString("timestamp");
				}
				if(!json.isNull("operator")){
					operator = json.getString("operator");
				}
				if(!json.isNull("status")){
					status = json.getString("status");
				}
				if(!json.isNull("modifytime")){
					modifytime = json.getString("modifytime");
				}
				if(!json.isNull("oname")){
					oname = json.getString("oname");
				}
				if(!json.isNull("sname")){
					sname = json.getString("sname");
				}		
				if(!json.isNull("introducer")){
					introducer = json.getString("introducer");
				}				
				if(!json.isNull("iname")){
					iname = json.getString("iname");
				}
				if(!json.isNull("remark")){
					remark = json.getString("remark");
				}
				if(!json.isNull("remarkvoice")){
					remarkvoice = json.getString("remarkvoice");
				}
				if(!json.isNull("paytype")){
					paytype = json.getString("paytype");
				}	
				if(!json.isNull("auditperson")){
					auditperson = json.getString("auditperson");
				}
				if(!json.isNull("consumer")){
					consumer = json.getString("consumer");
				}
				if(!json.isNull("cname")){
					cname = json.getString("cname");
				}
				if(!json.isNull("salesperson")){
					salesperson = json.getString("salesperson");
				}	
				
				if(!json.isNull("consumerType")){
					consumerType = json.getString("consumerType");
				}
				if(!json.isNull("consumerLevel")){
					consumerLevel = json.getString("consumerLevel");				
				}	
				
				if(!json.isNull("remainder")){
					remainder = json.getString("remainder");
				}
				
				if(!json.isNull("beautician")){
					beautician = json.getString("beautician");
				}
				
				if(!json.isNull("adviser")){
					adviser = json.getString("adviser");
				}
				
				if(!json.isNull("beauticianName")){
					beauticianName = json.getString("beauticianName");
				}
				
				if(!json.isNull("adviserName")){
					adviserName = json.getString("adviserName");
				}
				
				if(!json.isNull("viptype")){
					viptype = json.getString("viptype");
				}
				
				if(!json.isNull("isactivevip")){
					isactivevip = json.getString("isactivevip");
				}
				
				if(!json.isNull("integral")){
					integral = json.getString("integral");
				}
				
				if(!json.isNull("vipcardname")){
					vipcardname = json.getString("vipcardname");
				}
				
				if(!json.isNull("validity")){
					validity = json.getString("validity");
				}
				
				if(!json.isNull("gmoney")){
					gmoney = json.getString("gmoney");
				}

				// JSON keys are case-sensitive, so only a capitalised "ClassName" key fills this
				// field.
				if(!json.isNull("ClassName")){
					ClassName = json.getString("ClassName");
				}
				
				if(!json.isNull("consumername")){
					consumername = json.getString("consumername");
				}				
				if(!json.isNull("rcmoney")){
					rcmoney = json.getString("rcmoney");	
				}
				
				if(!json.isNull("showrebate")){
					showrebate = json.getString("showrebate");
				}
				if(!json.isNull("discountid")){
					discountid = json.getString("discountid");
				}
				if(!json.isNull("eligibleid")){
					eligibleid = json.getString("eligibleid");
				}
				if(!json.isNull("isold")){
					isold = json.getString("isold");
				}
				
				// optJSONArray returns null when the key is missing or its value is not an array.
				// Either way no entries are added and the field stays null.
				JSONArray jsonArray = json.optJSONArray("venditions");
				if(jsonArray != null){
					// Each element must be a JSON object, because getJSONObject throws
					// JSONException otherwise. That ends the loop and keeps the entries added so
					// far: for [{...}, 5, {...}] only the first entry is added. All scalar fields
					// are parsed before this loop, so they are already set when it fails.
					for (int i = 0; i < jsonArray.length(); i++) {
						// VenditionBean catches its own JSONException. A bad field inside one
						// element therefore gives a partly filled entry rather than stopping this
						// loop.
						VenditionBean vendition = new VenditionBean(
								jsonArray.getJSONObject(i));
						// Going through getVenditions creates the list when the first element
						// arrives.
						getVenditions().add(vendition);
					}
				}
			} catch (JSONException e) {
				// The exception is only printed and not rethrown, so construction always
				// completes.
				e.printStackTrace();
			}
		}
	
	}	
}
