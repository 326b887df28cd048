/*
 * Models one sales account as a serializable record of String fields plus the list of its line
 * items, and can build it from a JSONObject. The JSON constructor reads each key whose name
 * matches a field exactly. It then turns each element of the venditions array into a VenditionBean
 * through that class's own JSON constructor and appends it through getVenditions. Amounts, flags
 * and times stay as the text the JSON gave, with no arithmetic or validation here. The item list
 * is created lazily, so getVenditions never returns null, even when no items were parsed or
 * setVenditions was given null.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class VenditionAccountBean implements Serializable {
	/**
	 * Changing this value makes previously serialized accounts fail to deserialize; the nested
	 * VenditionBean items are serialized together with the account.
	 */
	private static final long serialVersionUID = -5178809648433152168L;
	/**
	 * Not read by the JSON constructor, so it stays 0 unless setId is called.
	 */
	private int id;
	private String sid;
	private String sellcode;
	/**
	 * Money and flag fields are Strings because the constructor copies getString output; a JSON
	 * number such as 12.5 arrives as the text "12.5", and a boolean true arrives as "true".
	 */
	private String total;//总金额
	private String cash;
	private String mispos;
	private String date;
	private String grossprofit;//总毛利
	private String arrears;//总欠款
	private String gmoney;//总价款
	private String rcmoney;//总消费钱数
	private String confirmvoice;//语音备注
	private String commition;//提成
	private String isfree;//是否免单
	private String ispaycard;//是否购卡
	private String iscardfree;//是否卡免单
	private String timestamp;
	private String operator;//开单员工编号
	private String salesperson;
	private String status;
	private String modifytime;
	private String oname;
	private String sname;
	private String introducer;//介绍人编号
	private String iname;
	private String remainder;
	private String beautician;//美容师
	private String beauticianName;//美容师
	private String adviser;//咨询师
	private String adviserName;//咨询师
	private String remark;
	private String paytype;//付款类型
	private String storename;//门店名称
	private String auditperson;// 审核人
	//会员相关
	private String consumer;
	private String cname;
	private String consumerType;
	private String consumerLevel;
	/**
	 * Capitalised to match the JSON key ClassName, which the constructor reads with that exact
	 * case.
	 */
	private String ClassName;
	/**
	 * Stays null until getVenditions is first called or the constructor adds an item, so read it
	 * only through getVenditions.
	 */
	private List<VenditionBean> venditions;
	/**
	 * Not filled from JSON; false until setCheck is called.
	 */
	private boolean isCheck;
	
	public String getRcmoney() {
		return rcmoney;
	}

	public void setRcmoney(String rcmoney) {
		this.rcmoney = rcmoney;
	}

	public String getGmoney() {
		return gmoney;
	}

	public void setGmoney(String gmoney) {
		this.gmoney = gmoney;
	}

	public String getConfirmvoice() {
		return confirmvoice;
	}

	public void setConfirmvoice(String confirmvoice) {
		this.confirmvoice = confirmvoice;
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

	/**
	 * Creates the list on first use, so callers can add to the result directly; the returned list
	 * is the bean's own, so changes to it change the bean.
	 */
	public List<VenditionBean> getVenditions() {
		if(venditions == null){
			venditions = new ArrayList<VenditionBean>();
		}
		return venditions;
	}

	public String getCommition() {
		return commition;
	}

	public void setCommition(String commition) {
		this.commition = commition;
	}

	/**
	 * Keeps the given reference without copying, and passing null makes the next getVenditions
	 * call create a fresh empty ArrayList. Because the bean is Serializable, a list set here must
	 * itself be serializable for the account to serialize.
	 */
	public void setVenditions(List<VenditionBean> venditions) {
		this.venditions = venditions;
	}

	public String getClassName() {
		return ClassName;
	}

	/**
	 * The parameter differs from the field ClassName only in case, so the plain assignment targets
	 * the field without this.
	 */
	public void setClassName(String className) {
		ClassName = className;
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

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * Leaves every String and the list null, id at 0 and isCheck false.
	 */
	public VenditionAccountBean(){
		
	}
	/**
	 * Fills fields from the object key by key. Each field is assigned only when accountObj.isNull(key)
	 * is false; otherwise it stays null. A null argument gives the same result as the empty
	 * constructor.
	 */
	public VenditionAccountBean(JSONObject accountObj){
		if(accountObj!=null){
			// One try block covers every key, so a JSONException at any key skips all the keys
			// after it, while fields read earlier keep their values.
			try {
				// isNull is true both for an absent key and for JSON null, so getString, which
				// throws on an absent key, is reached only for present non-null values; for
				// example {"sid":null} leaves sid null.
				if(!accountObj.isNull("sid")){
					sid = accountObj.getString("sid");
				}
				if(!accountObj.isNull("storename")){
					storename = accountObj.getString("storename");
				}
				if(!accountObj.isNull("sellcode")){
					sellcode = accountObj.getString("sellcode");
				}
				if(!accountObj.isNull("total")){
					total = accountObj.getString("total");
				}
				if(!accountObj.isNull("cash")){
					cash = accountObj.getString("cash");
				}
				if(!accountObj.isNull("mispos")){
					mispos = accountObj.getString("mispos");
				}
				if(!accountObj.isNull("date")){
					date = accountObj.getString("date");
				}
				if(!accountObj.isNull("grossprofit")){
					grossprofit = accountObj.getString("grossprofit");
				}
				if(!accountObj.isNull("arrears")){
					arrears = accountObj.getString("arrears");
				}
				if(!accountObj.isNull("gmoney")){
					gmoney = accountObj.getString("gmoney");
				}
				if(!accountObj.isNull("rcmoney")){
					rcmoney = accountObj.getString("rcmoney");
				}
				if(!accountObj.isNull("confirmvoice")){
					confirmvoice = accountObj.getString("confirmvoice");
				}
				if(!accountObj.isNull("commition")){
					commition = accountObj.getString("commition");
				}
				if(!accountObj.isNull("isfree")){
					isfree = accountObj.getString("isfree");
				}
				if(!accountObj.isNull("ispaycard")){
					ispaycard = accountObj.getString("ispaycard");
				}
				if(!accountObj.isNull("iscardfree")){
					iscardfree = accountObj.getString("iscardfree");
				}
				if(!accountObj.isNull("timestamp")){
					timestamp = accountObj.getString("timestamp");
				}
				if(!accountObj.isNull("operator")){
					operator = accountObj.getString("operator");
				}
				if(!accountObj.isNull("status")){
					status = accountObj.getString("status");
				}
				if(!accountObj.isNull("modifytime")){
					modifytime = accountObj.getString("modifytime");
				}
				if(!accountObj.isNull("oname")){
					oname = accountObj.getString("oname");
				}
				if(!accountObj.isNull("sname")){
					sname = accountObj.getString("sname");
				}
				if(!accountObj.isNull("introducer")){
					introducer = accountObj.getString("introducer");
				}
				if(!accountObj.isNull("iname")){
					iname = accountObj.getString("iname");
				}
				if(!accountObj.isNull("remark")){
					remark = accountObj.getString("remark");
				}
				if(!accountObj.isNull("paytype")){
					paytype = accountObj.getString("paytype");
				}
				if(!accountObj.isNull("auditperson")){
					auditperson = accountObj.getString("auditperson");
				}
				if(!accountObj.isNull("consumer")){
					consumer = accountObj.getString("consumer");
				}
				if(!accountObj.isNull("cname")){
					cname = accountObj.getString("cname");
				}
				if(!accountObj.isNull("salesperson")){
					salesperson = accountObj.getString("salesperson");
				}
				if(!accountObj.isNull("consumerType")){
					consumerType = accountObj.getString("consumerType");
				}
				if(!accountObj.isNull("consumerLevel")){
					consumerLevel = accountObj.getString("consumerLevel");
				}
				if(!accountObj.isNull("remainder")){
					remainder = accountObj.getString("remainder");
				}
				if(!accountObj.isNull("beautician")){
					beautician = accountObj.getString("beautician");
				}
				if(!accountObj.isNull("adviser")){
					adviser = accountObj.getString("adviser");
				}
				if(!accountObj.isNull("beauticianName")){
					beauticianName = accountObj.getString("beauticianName");
				}
				if(!accountObj.isNull("adviserName")){
					adviserName = accountObj.getString("adviserName");
				}
				if(!accountObj.isNull("ClassName")){
					ClassName = accountObj.getString("ClassName");
				}
				// getJSONArray throws JSONException when the key is absent or not an array, and
				// the catch below then leaves the account with its fields but no items. For
				// example, {"sid":"3"} gives sid "3", a null item list and a printed stack trace.
				// This key is read last, so its failure skips no other field.
				JSONArray venditionArray = accountObj.getJSONArray("venditions");
				if(venditionArray!=null){
					// getJSONObject(i) throws if an element is not an object, which ends the loop
					// there: with [itemA, 5, itemB], only itemA is added.
					for(int i =0;i<venditionArray.length();i++){
						// VenditionBean handles its own JSONExceptions, so a malformed item yields
						// a partly filled bean instead of stopping this loop.
						VenditionBean bean = new VenditionBean(venditionArray.getJSONObject(i));
						// Adding through getVenditions creates the list on the first item, so an
						// empty array leaves the field null until the getter is called.
						getVenditions().add(bean);
					}
				}
			    
			} catch (JSONException e) {
				// The exception is only printed; the caller receives a partly filled account with
				// no other sign of failure.
				e.printStackTrace();
			}
		}
	}
	

}
