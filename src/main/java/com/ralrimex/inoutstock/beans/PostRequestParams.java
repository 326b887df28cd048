/*
 * Gathers the parameters of one request as plain string properties, each a private field with a
 * getter and a setter. There is no constructor logic, no validation and no link between fields, so
 * any combination can be set. Numbers, flags, times and ids all travel as text, so formatting them
 * is the caller's job.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

/**
 * The parameters of a request to the work-circle server. Each field stays null until it is set;
 * the request carries the fields that are set, under their own names, read through the getters.
 */
public class PostRequestParams implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Fields are in alphabetical order, and the getter and setter pairs below follow the same
	 * order, so a new parameter placed by that order is easy to find.
	 */
	private String aid;
	/**
	 * amount, cash, total, unitprice and purchaseprice are held as text and never parsed, so a
	 * value such as "12.50" is kept exactly as written, trailing zero included.
	 */
	private String amount;
	private String barcode;
	private String base;
	private String bicode;
	private String brandid;
	private String cardopen;
	private String cash;
	private String cbsid;
	/**
	 * cid, sid and setid use the same names as CommentSetBean's fields and are Strings there too,
	 * so values from its getters can be passed straight to these setters.
	 */
	private String cid;
	private String ciid;
	private String ciname;
	private String consumer;
	private String consumertypeid;
	/**
	 * csname, rid, goodsid, goodsname and ctid match CommissionBaseSchemeBean's fields by name and
	 * type, so a row read from that bean can be copied across one to one.
	 */
	private String csname;
	private String ctid;
	/**
	 * date, pdate, modifytime and timestamp are likewise plain text, with no check of their
	 * format.
	 */
	private String date;
	private String describes;
	private String description;
	private String did;
	/**
	 * A CardItemDurationBean's duration string fits setDuration directly, but its int id needs
	 * String.valueOf before setId, since every field here is a String.
	 */
	private String duration;
	private String eligibleid;
	private String enabled;
	/**
	 * endtime and etime, like starttime and stime below, are separate fields. Nothing here checks
	 * that a start comes before its end or that both of a pair are set.
	 */
	private String endtime;
	private String eoid;
	private String etime;
	private String factory;
	private String functionid;
	private String goodsid;
	private String goodsname;
	private String goodstypeid;
	private String guaranteeperiod;
	/**
	 * Values stay until they are overwritten, so reusing one instance for a second request carries
	 * over every field the first request set. Setting a field to null is the only way to clear it.
	 */
	private String id;
	private String ideacode;
	private String ideaname;
	private String identifier;
	private String introductid;
	/**
	 * isStoreOnly and isVendition are camel-cased while iscarditem is not, so the accessors are
	 * getIsStoreOnly and getIsVendition but getIscarditem.
	 */
	private String isStoreOnly;
	private String isVendition;
	private String iscarditem;
	private String items;
	private String laycode;
	private String levelid;
	private String manager;
	private String mispos;
	private String model;
	private String modifytime;
	private String name;
	/**
	 * StockLayInAccountBean keeps the operator's user name in a String field of the same name, so
	 * its getOperator value fits setOperator as it is.
	 */
	private String operator;
	private String option;
	private String pdate;
	private String photos;
	private String producer;
	private String purchaseprice;
	private String remainder;
	private String remark;
	private String responsible;
	private String rid;
	private String roomid;
	private String said;
	private String salesperson;
	private String sellcode;
	private String setid;
	private String sid;
	private String sids;
	private String specifications;
	private String spid;
	private String starttime;
	private String status;
	private String stime;
	private String timestamp;
	private String total;
	/**
	 * type and typeid are separate from goodstypeid, wctypeid and consumertypeid; setting one of
	 * them fills no other.
	 */
	private String type;
	private String typeid;
	private String unitprice;
	private String username;
	private String viptype;
	private String wctypeid;

	/**
	 * Each getter returns the stored reference, which is null until its setter has run.
	 */
	public String getAid() {
		return aid;
	}

	/**
	 * Each setter stores its argument as given, with no trimming or checks. An empty string is
	 * kept as empty, distinct from null, and a later call replaces the earlier value.
	 */
	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String base) {
		this.base = base;
	}

	public String getBicode() {
		return bicode;
	}

	public void setBicode(String bicode) {
		this.bicode = bicode;
	}

	public String getBrandid() {
		return brandid;
	}

	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}

	public String getCardopen() {
		return cardopen;
	}

	public void setCardopen(String cardopen) {
		this.cardopen = cardopen;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getCbsid() {
		return cbsid;
	}

	public void setCbsid(String cbsid) {
		this.cbsid = cbsid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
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

	public String getConsumer() {
		return consumer;
	}

	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}

	public String getConsumertypeid() {
		return consumertypeid;
	}

	public void setConsumertypeid(String consumertypeid) {
		this.consumertypeid = consumertypeid;
	}

	public String getCsname() {
		return csname;
	}

	public void setCsname(String csname) {
		this.csname = csname;
	}

	public String getCtid() {
		return ctid;
	}

	public void setCtid(String ctid) {
		this.ctid = ctid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescribes() {
		return describes;
	}

	public void setDescribes(String describes) {
		this.describes = describes;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getEligibleid() {
		return eligibleid;
	}

	public void setEligibleid(String eligibleid) {
		this.eligibleid = eligibleid;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getEoid() {
		return eoid;
	}

	public void setEoid(String eoid) {
		this.eoid = eoid;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	public String getFunctionid() {
		return functionid;
	}

	public void setFunctionid(String functionid) {
		this.functionid = functionid;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodstypeid() {
		return goodstypeid;
	}

	public void setGoodstypeid(String goodstypeid) {
		this.goodstypeid = goodstypeid;
	}

	public String getGuaranteeperiod() {
		return guaranteeperiod;
	}

	public void setGuaranteeperiod(String guaranteeperiod) {
		this.guaranteeperiod = guaranteeperiod;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdeacode() {
		return ideacode;
	}

	public void setIdeacode(String ideacode) {
		this.ideacode = ideacode;
	}

	public String getIdeaname() {
		return ideaname;
	}

	public void setIdeaname(String ideaname) {
		this.ideaname = ideaname;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getIntroductid() {
		return introductid;
	}

	public void setIntroductid(String introductid) {
		this.introductid = introductid;
	}

	/**
	 * Under JavaBean rules the "Is" here is part of the property name, so getIsStoreOnly describes
	 * a property called isStoreOnly, not storeOnly.
	 */
	public String getIsStoreOnly() {
		return isStoreOnly;
	}

	public void setIsStoreOnly(String isStoreOnly) {
		this.isStoreOnly = isStoreOnly;
	}

	public String getIsVendition() {
		return isVendition;
	}

	public void setIsVendition(String isVendition) {
		this.isVendition = isVendition;
	}

	/**
	 * The getter keeps the field's lower-case spelling, so the property is iscarditem; renaming
	 * the field would change the getter name that callers use.
	 */
	public String getIscarditem() {
		return iscarditem;
	}

	public void setIscarditem(String iscarditem) {
		this.iscarditem = iscarditem;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public String getLaycode() {
		return laycode;
	}

	public void setLaycode(String laycode) {
		this.laycode = laycode;
	}

	public String getLevelid() {
		return levelid;
	}

	public void setLevelid(String levelid) {
		this.levelid = levelid;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public String getMispos() {
		return mispos;
	}

	public void setMispos(String mispos) {
		this.mispos = mispos;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getPdate() {
		return pdate;
	}

	public void setPdate(String pdate) {
		this.pdate = pdate;
	}

	public String getPhotos() {
		return photos;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getPurchaseprice() {
		return purchaseprice;
	}

	public void setPurchaseprice(String purchaseprice) {
		this.purchaseprice = purchaseprice;
	}

	public String getRemainder() {
		return remainder;
	}

	public void setRemainder(String remainder) {
		this.remainder = remainder;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getResponsible() {
		return responsible;
	}

	public void setResponsible(String responsible) {
		this.responsible = responsible;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getSaid() {
		return said;
	}

	public void setSaid(String said) {
		this.said = said;
	}

	public String getSalesperson() {
		return salesperson;
	}

	public void setSalesperson(String salesperson) {
		this.salesperson = salesperson;
	}

	public String getSellcode() {
		return sellcode;
	}

	public void setSellcode(String sellcode) {
		this.sellcode = sellcode;
	}

	public String getSetid() {
		return setid;
	}

	public void setSetid(String setid) {
		this.setid = setid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSids() {
		return sids;
	}

	public void setSids(String sids) {
		this.sids = sids;
	}

	public String getSpecifications() {
		return specifications;
	}

	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * Nothing here fills timestamp from the clock, so a caller that needs one must supply it.
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getViptype() {
		return viptype;
	}

	public void setViptype(String viptype) {
		this.viptype = viptype;
	}

	public String getWctypeid() {
		return wctypeid;
	}

	/**
	 * Like the other setters, this one returns void, so calls cannot be chained and each value
	 * needs its own statement.
	 */
	public void setWctypeid(String wctypeid) {
		this.wctypeid = wctypeid;
	}
}
