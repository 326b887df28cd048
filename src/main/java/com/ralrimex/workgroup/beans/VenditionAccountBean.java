package com.ralrimex.workgroup.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.a;
import org.json.b;

public class VenditionAccountBean implements Serializable {
	/**
	 * Changing this value breaks deserialization of instances written with the current one.
	 */
	private static final long serialVersionUID = -5178809648433152168L;
	/**
	 * The JSON constructor never fills id. It stays 0 until setId is called.
	 */
	private int id;
	private String sid;
	private String sellcode;
	/**
	 * Money fields are kept as the strings received and never parsed here, so their format and any
	 * empty value pass through unchanged.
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
	private String ClassName;
	/**
	 * Created lazily by getVenditions(), so this field may be null until that getter runs.
	 */
	private List<VenditionBean> venditions;
	/**
	 * The JSON constructor never fills this. It stays false until setCheck is called.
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
	 * Never returns null. A missing list is replaced by an empty ArrayList stored in the field, so
	 * callers may add to the result directly. After setVenditions(null), the next call makes a
	 * fresh empty list.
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

	public void setVenditions(List<VenditionBean> venditions) {
		this.venditions = venditions;
	}

	public String getClassName() {
		return ClassName;
	}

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

	public VenditionAccountBean(){
		
	}
	/**
	 * Fills fields from the object key by key. Each field is assigned only when accountObj.j(key)
	 * is false; otherwise it stays null. A null argument gives the same result as the empty
	 * constructor.
	 */
	public VenditionAccountBean(b accountObj){
		if(accountObj!=null){
			// One try covers every key, so a JSONException stops reading at the failing key.
			// Fields read before it keep their values and the rest stay null. The exception is
			// only printed, never thrown.
			try {
				if(!accountObj.j("sid")){
					sid = accountObj.h("sid");
				}
				if(!accountObj.j("storename")){
					storename = accountObj.h("storename");
				}
				if(!accountObj.j("sellcode")){
					sellcode = accountObj.h("sellcode");
				}
				if(!accountObj.j("total")){
					total = accountObj.h("total");
				}
				if(!accountObj.j("cash")){
					cash = accountObj.h("cash");
				}
				if(!accountObj.j("mispos")){
					mispos = accountObj.h("mispos");
				}
				if(!accountObj.j("date")){
					date = accountObj.h("date");
				}
				if(!accountObj.j("grossprofit")){
					grossprofit = accountObj.h("grossprofit");
				}
				if(!accountObj.j("arrears")){
					arrears = accountObj.h("arrears");
				}
				if(!accountObj.j("gmoney")){
					gmoney = accountObj.h("gmoney");
				}
				if(!accountObj.j("rcmoney")){
					rcmoney = accountObj.h("rcmoney");
				}
				if(!accountObj.j("confirmvoice")){
					confirmvoice = accountObj.h("confirmvoice");
				}
				// The key is spelled "commition" here but "commision" in VenditionBean. Each must
				// match the key the data uses, so the spellings cannot be unified.
				if(!accountObj.j("commition")){
					commition = accountObj.h("commition");
				}
				if(!accountObj.j("isfree")){
					isfree = accountObj.h("isfree");
				}
				if(!accountObj.j("ispaycard")){
					ispaycard = accountObj.h("ispaycard");
				}
				if(!accountObj.j("iscardfree")){
					iscardfree = accountObj.h("iscardfree");
				}
				if(!accountObj.j("timestamp")){
					timestamp = accountObj.h("timestamp");
				}
				if(!accountObj.j("operator")){
					operator = accountObj.h("operator");
				}
				if(!accountObj.j("status")){
					status = accountObj.h("status");
				}
				if(!accountObj.j("modifytime")){
					modifytime = accountObj.h("modifytime");
				}
				if(!accountObj.j("oname")){
					oname = accountObj.h("oname");
				}
				if(!accountObj.j("sname")){
					sname = accountObj.h("sname");
				}
				if(!accountObj.j("introducer")){
					introducer = accountObj.h("introducer");
				}
				if(!accountObj.j("iname")){
					iname = accountObj.h("iname");
				}
				if(!accountObj.j("remark")){
					remark = accountObj.h("remark");
				}
				if(!accountObj.j("paytype")){
					paytype = accountObj.h("paytype");
				}
				if(!accountObj.j("auditperson")){
					auditperson = accountObj.h("auditperson");
				}
				if(!accountObj.j("consumer")){
					consumer = accountObj.h("consumer");
				}
				if(!accountObj.j("cname")){
					cname = accountObj.h("cname");
				}
				if(!accountObj.j("salesperson")){
					salesperson = accountObj.h("salesperson");
				}
				if(!accountObj.j("consumerType")){
					consumerType = accountObj.h("consumerType");
				}
				if(!accountObj.j("consumerLevel")){
					consumerLevel = accountObj.h("consumerLevel");
				}
				if(!accountObj.j("remainder")){
					remainder = accountObj.h("remainder");
				}
				if(!accountObj.j("beautician")){
					beautician = accountObj.h("beautician");
				}
				if(!accountObj.j("adviser")){
					adviser = accountObj.h("adviser");
				}
				if(!accountObj.j("beauticianName")){
					beauticianName = accountObj.h("beauticianName");
				}
				if(!accountObj.j("adviserName")){
					adviserName = accountObj.h("adviserName");
				}
				// The key is capitalized, the same as the field name, and must stay that way to be
				// found.
				if(!accountObj.j("ClassName")){
					ClassName = accountObj.h("ClassName");
				}
				// Line items are read last, so any exception above leaves the list untouched. A
				// null result here also leaves it unset.
				a venditionArray = accountObj.e("venditions");
				if(venditionArray!=null){
					for(int i =0;i<venditionArray.a();i++){
						VenditionBean bean = new VenditionBean(venditionArray.b(i));
						// Goes through getVenditions() so the list exists before the first add.
						getVenditions().add(bean);
					}
				}
			    
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	

}
