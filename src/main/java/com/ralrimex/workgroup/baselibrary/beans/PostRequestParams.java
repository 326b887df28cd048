/*
 * Holds a large set of independent values as a mutable, serializable object whose fields are
 * almost all Strings, each read and written through a plain getter and setter with no checks,
 * parsing or defaults. A caller creates an instance with the implicit no-argument constructor,
 * sets only the fields it needs, and passes the object on; any field it never sets stays null.
 * Three fields hold lists of CompanyBean, DepartmentBean and MemberBean objects, which are stored
 * and returned by reference, so the caller and this object share the same list. The class also
 * carries public int and String constants that other code can read without an instance.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets ObjectOutputStream write an instance field by field. At run time
 * each non-null field value must itself be serializable. String is, but for the three list fields
 * it depends on the actual list object and on each element, and a non-serializable one makes
 * writeObject throw NotSerializableException.
 */
public class PostRequestParams implements Serializable {
	 /**
	  * While this stays 1L, a stream written by a form of the class with fewer fields can still be
	  * read, and the absent fields come back null. Changing the number makes readObject reject
	  * streams written under the old number with InvalidClassException.
	  */
	 private static final long serialVersionUID = 1L;
	 /**
	  * A static final String initialised by a literal is a compile-time constant. The compiler
	  * copies its text into each class that reads it, so changing the text means recompiling those
	  * classes as well.
	  */
	 public static final String DEPARTMENT_KEY="Department_key";
	 /**
	  * Each code_ constant holds the number in its own name; for example, code_19 is 19. Like the
	  * String key, these ints are compile-time constants and are inlined into the classes that use
	  * them.
	  */
	 public static final int code_1=1;
	 /**
	  * code_0 equals 0, which is also Java's default for an int field that is never assigned, so
	  * comparing an uninitialised int against code_0 gives true.
	  */
	 public static final int code_0=0;
	 /**请求码2*/
	 public static final int code_2=2;
	 /**
	  * The code_ set is sparse: 0, 1, 2, 10, 11, 12 and 19. A switch over these constants reaches
	  * its default branch for values between them, such as 3 or 13.
	  */
	 public static final int code_10=10;
	 /**请求码11*/
	 public static final int code_11=11;
	 public static final int code_12=12;
	 /**
	  * code_19 is the largest code_ value and is far below 10000, so no code_ constant equals
	  * NOT_ADMIN, ADMIN or AUTHIEUZED_PRESON.
	  */
	 public static final int code_19=19;
	 /**
	  * NOT_ADMIN, ADMIN and AUTHIEUZED_PRESON are the consecutive values 10000, 10001 and 10002.
	  * Because they are distinct, an int holding one of them matches exactly one of the three with
	  * ==.
	  */
	 public static final int NOT_ADMIN = 10000;
	 public static final int ADMIN = 10001;
	 /**审批人*/
	 public static final int AUTHIEUZED_PRESON = 10002;

	/**
	 * Fields are declared in no set order, and some come after the methods that read them. No
	 * field has an initializer, so every instance field starts as null until its setter runs.
	 */
	private String path;
	 private String wechatauth;
	 private String shortprogram;

	 private String wctypeid;
	 private String iscarditem;

	 private String goodstypeid;
	 /**权限ID*/
	 private String functionid;
	 private String tencentid;
	 private String cardopen;
	 private String identifier;
	 /**
	  * Each getter in this class returns its field unchanged, and each setter overwrites it.
	  * Nothing is trimmed, validated or converted, so null and an empty string are stored and
	  * returned exactly as passed.
	  */
	 public String getIdentifier() {
		 return identifier;
	 }

	 public void setIdentifier(String identifier) {
		 this.identifier = identifier;
	 }

	 /**
	  * duration, number and monthlyrent are Strings. setDuration("30") stores the text "30", and
	  * setDuration("abc") is accepted in the same way, so any numeric parsing and its
	  * NumberFormatException fall to whoever reads the value.
	  */
	 private String duration;
	 private String number;
	 private String boss;
	 private String barcode;
	 private String codes;
	 /**
	  * enabled is a String rather than a boolean, so "true", "1", "" and null are four distinct
	  * stored values, and nothing in this class interprets any of them.
	  */
	 private String enabled;
	 private String remark;
	 private String companyname;
	 private String member;
	 private String openid;
	 private String difference;
	 public String getRemark() {
		 return remark;
	 }

	 public void setRemark(String remark) {
		 this.remark = remark;
	 }
	 public String getBarcode() {
		 return barcode;
	 }

	 public void setBarcode(String barcode) {
		 this.barcode = barcode;
	 }

	 public String getEnabled() {
		 return enabled;
	 }

	 public void setEnabled(String enabled) {
		 this.enabled = enabled;
	 }
	 /**
	  * value, value1 and value2 are three separate fields, each with its own accessors. Setting
	  * one never changes the others: setValue1("a") leaves getValue2() returning null.
	  */
	 private String value2;
	 public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	 private String keyword;

	 private String title;
	 public String getTitle() {
		 return title;
	 }

	 public void setTitle(String title) {
		 this.title = title;
	 }

	 public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	 /**参数1*/
	 private String value1;

 	 /**
 	  * eduty, duty and duties are separate fields, and writing any one of them leaves the other
 	  * two as they were.
 	  */
 	 private String eduty;
	 private String description;
	 private String value;
	 private String softid;
	 public String getValue1() {
		 return value1;
	 }

	 public void setValue1(String value1) {
		 this.value1 = value1;
	 }

	 /**
	  * softtype and softype are two distinct fields, each reached only through its own getter and
	  * setter. A value set with setSofttype is not visible through getSoftype.
	  */
	 private String softtype;
	 private String softype;

	 public String getSoftid() {
		 return softid;
	 }

	 public void setSoftid(String softid) {
		 this.softid = softid;
	 }

	 public String getSofttype() {
		 return softtype;
	 }

	 public void setSofttype(String softtype) {
		 this.softtype = softtype;
	 }

	 public String getSoftype() {
		 return softype;
	 }

	 public void setSoftype(String softype) {
		 this.softype = softype;
	 }

	 private String style;

	 private String pid;

	 /**
	  * getFileid and setFileid appear before the fileid declaration. Java resolves field names
	  * across the whole class body, so this order compiles and behaves the same as any other.
	  */
	 public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	 private String fileid;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	private String gcid;
	private String introduce; // 介绍

	private String cname;// 客户姓名
    private String flag;
    
	/**
	 * reconsumer, consumer and customer are independent Strings, and none of them is derived from
	 * another.
	 */
	private String reconsumer;

    private String parasitifer;


	 private String levelid;// 级别
    /**
     * typeid is kept apart from type, types, wctypeid and goodstypeid. Each has its own field and
     * accessors, and none falls back to another when null.
     */
    private String typeid;


	 public String getEduty() {
		 return eduty;
	 }

	 public void setEduty(String eduty) {
		 this.eduty = eduty;
	 }

	 public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	private String discountstype;// 卡的类型



	private String kid;
	private String stype;
	/**
	 * starttime and endtime are stored as independent Strings with no ordering check, so an
	 * endtime earlier than starttime is kept as given. The same holds for stime and etime, and for
	 * sdate and edate.
	 */
	private String starttime;
	private String endtime;

	/**
	 * users, username and usname are three unrelated fields. Filling one does not fill the others.
	 */
	private String users;

	private String empname;

	 private String eoid;

	private String consumer;
	private String customer;

	private String me;

	private String option;

	private String itype;

	private String businesslicenses;
	private String conbusinesslicenses;

	private String managershow;
	 /**
	  * isautomatic, like isnursing, isfuns, iscarditem and the other is-prefixed fields, is a
	  * String. Whatever text is stored is kept as is, and deciding what counts as set or unset is
	  * left to the reading code.
	  */
	 private String isautomatic;
	 private String basisid;

	 private String qrcode;

    private String punish;

	public String getPunish() {
		return punish;
	}

	public void setPunish(String punish) {
		this.punish = punish;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getBasisid() {
		return basisid;
	}

	public void setBasisid(String basisid) {
		this.basisid = basisid;
	}

	public String getIsautomatic() {
		return isautomatic;
	}

	public void setIsautomatic(String isautomatic) {
		this.isautomatic = isautomatic;
	}

	 /**
	  * level and levelid are separate Strings, so setting one leaves the other null unless it is
	  * set on its own.
	  */
	 private String level;

	 private String wheel;
	 private String rewardsid;
	 private String spread;
	 private String job;
	 private String rattype;

	private String ruleid;
	 private String setid;
	 private String setname;
	 private String sendpeople;
	 private String sendphone;
	 private String isnursing;


	 private String isfuns;
	 public String getIsfuns() {
		 return isfuns;
	 }
	 public void setIsfuns(String isfuns) {
		 this.isfuns = isfuns;
	 }

	 private String librarytype;

	 private String batchid;

	 private String rbid;

	 private String acid;
	 private String address;
	 private String addressvurl;
	 private String aid;
	 private String beautician;
	 private String bicode;
	 private String bid;
	 private String brandid;
	 private String cid;
	 private String city;
	 private String cmsid;
	 /**
	  * companyBeans, departmentBeans and memberBeans are the only non-String fields. Each starts
	  * as null, so code that iterates one must handle null as well as an empty list.
	  */
	 private List<CompanyBean> companyBeans;
	 private String contact;
	 private String contactor;
	 private String craid;
	 private String crdid;
	 private String creator;
	 private String ctid;
	 private String cvaid;
	 private String cxbatchid;
	 private String date;
	 private List<DepartmentBean> departmentBeans;
	 private String depots;
	 private String describes;
	 private String did;
	 private String duties;
	 private String duty;
	 private String edate;
	 private String email;
	 private String etime;
	 private String goodsid;
	 private String id;
	 private String ideacode;
	 private String ideaname;
	 private String index;
	 private String intelligentsid;
	 private String intelligenttype;
	 private String introducer;
	 private String introname;
	 /**
	  * isManager, manager, managers and managershow are four independent fields with their own
	  * accessors.
	  */
	 private String isManager;
	 private String isNormal;
	 private String isStoreOnly;
	 private String isconsolidation;
	 private String isproxy;
	 private String iswechat;
	 private String items;
	 private String manager;
	 private String managers;
	 private String mcid;
	 private List<MemberBean> memberBeans;
	 /**
	  * members is a String, separate both from the String member and from the memberBeans list.
	  * Setting any one of them leaves the others untouched.
	  */
	 private String members;
	 private String mine;
	 private String monthlyrent;
	 private String name;
	 private String officeaddress;
	 private String operator;
	 private String othernum;
	 private String ownerid;
	 private String parentid;
	 private String password;
	 /**
	  * photo, photoid and photos are separate Strings. Nothing keeps them consistent with one
	  * another.
	  */
	 private String photo;
	 private String photoid;
	 private String photos;
	 private String province;
	 private String qq;
	 private String rbname;
	 private String responsible;
	 private String revisitor;
	 private String rid;
	 private String roleauth;
	 private String roomid;
	 private String rpeople;
	 private String rphone;
	 private String rrbid;
	 private String salesperson;
	 private String sdate;
	 private String sellcode;
	 private String sid;
	 private String size;
	 private String sourceid;
	 private String status;
	 private String stime;
	 private String storearea;
	 private String superior;
	 private String tenantid;
	 private String type;
	 private String types;
	 private String username;
	 private String usname;
	 private String website;
	 private String wechat;



	 public String getIsconsolidation() {
		 return isconsolidation;
	 }

	 public void setIsconsolidation(String isconsolidation) {
		 this.isconsolidation = isconsolidation;
	 }

	 public String getIswechat() {
		 return iswechat;
	 }

	 public void setIswechat(String iswechat) {
		 this.iswechat = iswechat;
	 }

	 public String getDuty() {
		 return duty;
	 }

	 public void setDuty(String duty) {
		 this.duty = duty;
	 }

	 public String getDescribes() {
		 return describes;
	 }

	 public void setDescribes(String describes) {
		 this.describes = describes;
	 }

	 public String getIntelligentsid() {
		 return intelligentsid;
	 }

	 public void setIntelligentsid(String intelligentsid) {
		 this.intelligentsid = intelligentsid;
	 }

	 public String getItype() {
		 return itype;
	 }

	 public void setItype(String itype) {
		 this.itype = itype;
	 }

	 public String getIntelligenttype() {
		 return intelligenttype;
	 }

	 public void setIntelligenttype(String intelligenttype) {
		 this.intelligenttype = intelligenttype;
	 }

	 public String getSuperior() {
		 return superior;
	 }

	 public void setSuperior(String superior) {
		 this.superior = superior;
	 }

	 public String getDuties() {
		 return duties;
	 }

	 public void setDuties(String duties) {
		 this.duties = duties;
	 }

	 public String getStatus() {
		 return status;
	 }

	 public void setStatus(String status) {
		 this.status = status;
	 }

	 public String getManager() {
		 return manager;
	 }

	 public void setManager(String manager) {
		 this.manager = manager;
	 }

	 public String getAddress() {
		 return address;
	 }

	 public void setAddress(String address) {
		 this.address = address;
	 }

	 public String getIntroname() {
		 return introname;
	 }

	 public void setIntroname(String introname) {
		 this.introname = introname;
	 }

	 public String getIntroducer() {
		 return introducer;
	 }

	 public void setIntroducer(String introducer) {
		 this.introducer = introducer;
	 }

	 public String getResponsible() {
		 return responsible;
	 }

	 public void setResponsible(String responsible) {
		 this.responsible = responsible;
	 }

	 public String getName() {
		 return name;
	 }

	 public void setName(String name) {
		 this.name = name;
	 }

	 public String getBid() {
		 return bid;
	 }

	 public void setBid(String bid) {
		 this.bid = bid;
	 }

	 public String getLevel() {
		 return level;
	 }

	 public void setLevel(String level) {
		 this.level = level;
	 }

	 public String getParentid() {
		 return parentid;
	 }

	 public void setParentid(String parentid) {
		 this.parentid = parentid;
	 }

	 public String getCid() {
		 return cid;
	 }

	 public void setCid(String cid) {
		 this.cid = cid;
	 }

	 public String getCmsid() {
		 return cmsid;
	 }

	 public void setCmsid(String cmsid) {
		 this.cmsid = cmsid;
	 }

	 public String getUsername() {
		 return username;
	 }

	 public void setUsername(String username) {
		 this.username = username;
	 }

	 public String getEoid() {
		 return eoid;
	 }

	 public void setEoid(String eoid) {
		 this.eoid = eoid;
	 }

	 public String getOfficeaddress() {
		 return officeaddress;
	 }

	 public void setOfficeaddress(String officeaddress) {
		 this.officeaddress = officeaddress;
	 }

	 public String getOthernum() {
		 return othernum;
	 }

	 public void setOthernum(String othernum) {
		 this.othernum = othernum;
	 }

	 public String getOwnerid() {
		 return ownerid;
	 }

	 public void setOwnerid(String ownerid) {
		 this.ownerid = ownerid;
	 }

	 public String getAid() {
		 return aid;
	 }

	 public void setAid(String aid) {
		 this.aid = aid;
	 }

	 public String getRid() {
		 return rid;
	 }

	 public void setRid(String rid) {
		 this.rid = rid;
	 }

	 public String getIsManager() {
		 return isManager;
	 }

	 public void setIsManager(String isManager) {
		 this.isManager = isManager;
	 }

	 public String getUsname() {
		 return usname;
	 }

	 public void setUsname(String usname) {
		 this.usname = usname;
	 }

	 public String getDepots() {
		 return depots;
	 }

	 public void setDepots(String depots) {
		 this.depots = depots;
	 }

	 /**
	  * Returns the list object itself, not a copy. Adding to or clearing the returned list changes
	  * what this instance holds and what it serializes.
	  */
	 public List<DepartmentBean> getDepartmentBeans() {
		 return departmentBeans;
	 }

	 /**
	  * Keeps the caller's reference rather than copying it, so later changes the caller makes to
	  * that list show up here. Passing null makes getDepartmentBeans return null.
	  */
	 public void setDepartmentBeans(List<DepartmentBean> departmentBeans) {
		 this.departmentBeans = departmentBeans;
	 }

	 public List<CompanyBean> getCompanyBeans() {
		 return companyBeans;
	 }

	 /**
	  * Stores the reference as given, in the same way as setDepartmentBeans. Edits made through
	  * either reference are seen by both.
	  */
	 public void setCompanyBeans(List<CompanyBean> companyBeans) {
		 this.companyBeans = companyBeans;
	 }

	 public List<MemberBean> getMemberBeans() {
		 return memberBeans;
	 }

	 /**
	  * Shares the caller's list in the same way. Null is stored as passed, and getMemberBeans then
	  * returns null.
	  */
	 public void setMemberBeans(List<MemberBean> memberBeans) {
		 this.memberBeans = memberBeans;
	 }

	 public String getId() {
		 return id;
	 }

	 public void setId(String id) {
		 this.id = id;
	 }

	 public String getCreator() {
		 return creator;
	 }

	 public void setCreator(String creator) {
		 this.creator = creator;
	 }

	 public String getMine() {
		 return mine;
	 }

	 public void setMine(String mine) {
		 this.mine = mine;
	 }

	 public String getBrandid() {
		 return brandid;
	 }

	 public void setBrandid(String brandid) {
		 this.brandid = brandid;
	 }

	 public String getProvince() {
		 return province;
	 }

	 public void setProvince(String province) {
		 this.province = province;
	 }

	 public String getCity() {
		 return city;
	 }

	 public void setCity(String city) {
		 this.city = city;
	 }

	 public String getMembers() {
		 return members;
	 }

	 public void setMembers(String members) {
		 this.members = members;
	 }

	 public String getSid() {
		 return sid;
	 }

	 public void setSid(String sid) {
		 this.sid = sid;
	 }

	 public String getContact() {
		 return contact;
	 }

	 public void setContact(String contact) {
		 this.contact = contact;
	 }

	 public String getContactor() {
		 return contactor;
	 }

	 public void setContactor(String contactor) {
		 this.contactor = contactor;
	 }

	 public String getDid() {
		 return did;
	 }

	 public void setDid(String did) {
		 this.did = did;
	 }

	 public String getPhotos() {
		 return photos;
	 }

	 public void setPhotos(String photos) {
		 this.photos = photos;
	 }

	 public String getDescription() {
		 return description;
	 }

	 public void setDescription(String description) {
		 this.description = description;
	 }

	 public String getRoleauth() {
		 return roleauth;
	 }

	 public void setRoleauth(String roleauth) {
		 this.roleauth = roleauth;
	 }

	 public String getEmail() {
		 return email;
	 }

	 public void setEmail(String email) {
		 this.email = email;
	 }

	 public String getOption() {
		 return option;
	 }

	 public void setOption(String option) {
		 this.option = option;
	 }

	 public String getCustomer() {
		 return customer;
	 }

	 public void setCustomer(String customer) {
		 this.customer = customer;
	 }

	 public String getConsumer() {
		 return consumer;
	 }

	 public void setConsumer(String consumer) {
		 this.consumer = consumer;
	 }

	 public String getUsers() {
		 return users;
	 }

	 public void setUsers(String users) {
		 this.users = users;
	 }

	 public String getIsStoreOnly() {
		 return isStoreOnly;
	 }

	 public void setIsStoreOnly(String isStoreOnly) {
		 this.isStoreOnly = isStoreOnly;
	 }

	 public String getSalesperson() {
		 return salesperson;
	 }

	 public void setSalesperson(String salesperson) {
		 this.salesperson = salesperson;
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

	 public String getCrdid() {
		 return crdid;
	 }

	 public void setCrdid(String crdid) {
		 this.crdid = crdid;
	 }

	 public String getCraid() {
		 return craid;
	 }

	 public void setCraid(String craid) {
		 this.craid = craid;
	 }

	 public String getCvaid() {
		 return cvaid;
	 }

	 public void setCvaid(String cvaid) {
		 this.cvaid = cvaid;
	 }

	 public String getGoodsid() {
		 return goodsid;
	 }

	 public void setGoodsid(String goodsid) {
		 this.goodsid = goodsid;
	 }

	 public String getMe() {
		 return me;
	 }

	 public void setMe(String me) {
		 this.me = me;
	 }

	 public String getRoomid() {
		 return roomid;
	 }

	 public void setRoomid(String roomid) {
		 this.roomid = roomid;
	 }

	 public String getTypes() {
		 return types;
	 }

	 public void setTypes(String types) {
		 this.types = types;
	 }

	 /**
	  * type and types are different fields, and getType never falls back to types when type is
	  * null.
	  */
	 public String getType() {
		 return type;
	 }

	 public void setType(String type) {
		 this.type = type;
	 }

	 /**
	  * date is kept as text in whatever format the caller supplies. Nothing here parses it or
	  * checks it against sdate or edate.
	  */
	 public String getDate() {
		 return date;
	 }

	 public void setDate(String date) {
		 this.date = date;
	 }

	 public String getMcid() {
		 return mcid;
	 }

	 public void setMcid(String mcid) {
		 this.mcid = mcid;
	 }

	 public String getAcid() {
		 return acid;
	 }

	 public void setAcid(String acid) {
		 this.acid = acid;
	 }

	 public String getEndtime() {
		 return endtime;
	 }

	 public void setEndtime(String endtime) {
		 this.endtime = endtime;
	 }

	 public String getStarttime() {
		 return starttime;
	 }

	 public void setStarttime(String starttime) {
		 this.starttime = starttime;
	 }

	 public String getStype() {
		 return stype;
	 }

	 public void setStype(String stype) {
		 this.stype = stype;
	 }

	 public String getEmpname() {
		 return empname;
	 }

	 public void setEmpname(String empname) {
		 this.empname = empname;
	 }

	 public String getWheel() {
		 return wheel;
	 }

	 public void setWheel(String wheel) {
		 this.wheel = wheel;
	 }

	 public String getRewardsid() {
		 return rewardsid;
	 }

	 public void setRewardsid(String rewardsid) {
		 this.rewardsid = rewardsid;
	 }

	 public String getJob() {
		 return job;
	 }

	 public void setJob(String job) {
		 this.job = job;
	 }

	 public String getSpread() {
		 return spread;
	 }

	 public void setSpread(String spread) {
		 this.spread = spread;
	 }

	 public String getRattype() {
		 return rattype;
	 }

	 public void setRattype(String rattype) {
		 this.rattype = rattype;
	 }

	 public String getManagers() {
		 return managers;
	 }

	 public void setManagers(String managers) {
		 this.managers = managers;
	 }

	 public String getOperator() {
		 return operator;
	 }

	 public void setOperator(String operator) {
		 this.operator = operator;
	 }

	 public String getSellcode() {
		 return sellcode;
	 }

	 public void setSellcode(String sellcode) {
		 this.sellcode = sellcode;
	 }

	 public String getRevisitor() {
		 return revisitor;
	 }

	 public void setRevisitor(String revisitor) {
		 this.revisitor = revisitor;
	 }

	 public String getRuleid() {
		 return ruleid;
	 }

	 public void setRuleid(String ruleid) {
		 this.ruleid = ruleid;
	 }

	 public String getWebsite() {
		 return website;
	 }

	 public void setWebsite(String website) {
		 this.website = website;
	 }

	 public String getWechat() {
		 return wechat;
	 }

	 public void setWechat(String wechat) {
		 this.wechat = wechat;
	 }

	 public String getQq() {
		 return qq;
	 }

	 public void setQq(String qq) {
		 this.qq = qq;
	 }

	 /**
	  * Returns the value exactly as stored, still a String. A caller doing arithmetic must parse
	  * it and decide how to treat null.
	  */
	 public String getMonthlyrent() {
		 return monthlyrent;
	 }

	 public void setMonthlyrent(String monthlyrent) {
		 this.monthlyrent = monthlyrent;
	 }

	 public String getStorearea() {
		 return storearea;
	 }

	 public void setStorearea(String storearea) {
		 this.storearea = storearea;
	 }

	 public String getConbusinesslicenses() {
		 return conbusinesslicenses;
	 }

	 public void setConbusinesslicenses(String conbusinesslicenses) {
		 this.conbusinesslicenses = conbusinesslicenses;
	 }

	 public String getBusinesslicenses() {
		 return businesslicenses;
	 }

	 public void setBusinesslicenses(String businesslicenses) {
		 this.businesslicenses = businesslicenses;
	 }

	 public String getManagershow() {
		 return managershow;
	 }

	 public void setManagershow(String managershow) {
		 this.managershow = managershow;
	 }

	 public String getRbid() {
		 return rbid;
	 }

	 public void setRbid(String rbid) {
		 this.rbid = rbid;
	 }

	 public String getCxbatchid() {
		 return cxbatchid;
	 }

	 public void setCxbatchid(String cxbatchid) {
		 this.cxbatchid = cxbatchid;
	 }

	 public String getBatchid() {
		 return batchid;
	 }

	 public void setBatchid(String batchid) {
		 this.batchid = batchid;
	 }

	 public String getReconsumer() {
		 return reconsumer;
	 }

	 public void setReconsumer(String reconsumer) {
		 this.reconsumer = reconsumer;
	 }

	 public String getSendphone() {
		 return sendphone;
	 }

	 public void setSendphone(String sendphone) {
		 this.sendphone = sendphone;
	 }

	 public String getSendpeople() {
		 return sendpeople;
	 }

	 public void setSendpeople(String sendpeople) {
		 this.sendpeople = sendpeople;
	 }

	 public String getRrbid() {
		 return rrbid;
	 }

	 public void setRrbid(String rrbid) {
		 this.rrbid = rrbid;
	 }

	 public String getRpeople() {
		 return rpeople;
	 }

	 public void setRpeople(String rpeople) {
		 this.rpeople = rpeople;
	 }

	 public String getParasitifer() {
		 return parasitifer;
	 }

	 public void setParasitifer(String parasitifer) {
		 this.parasitifer = parasitifer;
	 }

	 public String getFlag() {
		 return flag;
	 }

	 public void setFlag(String flag) {
		 this.flag = flag;
	 }

	 public String getGcid() {
		 return gcid;
	 }

	 public void setGcid(String gcid) {
		 this.gcid = gcid;
	 }

	 public String getSourceid() {
		 return sourceid;
	 }

	 public void setSourceid(String sourceid) {
		 this.sourceid = sourceid;
	 }

	 public String getCname() {
		 return cname;
	 }

	 public void setCname(String cname) {
		 this.cname = cname;
	 }

	 public String getRbname() {
		 return rbname;
	 }

	 public void setRbname(String rbname) {
		 this.rbname = rbname;
	 }

	 public String getRphone() {
		 return rphone;
	 }

	 public void setRphone(String rphone) {
		 this.rphone = rphone;
	 }

	 public String getEtime() {
		 return etime;
	 }

	 public void setEtime(String etime) {
		 this.etime = etime;
	 }

	 public String getStime() {
		 return stime;
	 }

	 public void setStime(String stime) {
		 this.stime = stime;
	 }

	 public String getEdate() {
		 return edate;
	 }

	 public void setEdate(String edate) {
		 this.edate = edate;
	 }

	 public String getSdate() {
		 return sdate;
	 }

	 public void setSdate(String sdate) {
		 this.sdate = sdate;
	 }

	 public String getIsnursing() {
		 return isnursing;
	 }

	 public void setIsnursing(String isnursing) {
		 this.isnursing = isnursing;
	 }

	 public String getKid() {
		 return kid;
	 }

	 public void setKid(String kid) {
		 this.kid = kid;
	 }

	 public String getSetid() {
		 return setid;
	 }

	 public void setSetid(String setid) {
		 this.setid = setid;
	 }

	 public String getSetname() {
		 return setname;
	 }

	 public void setSetname(String setname) {
		 this.setname = setname;
	 }

	 public String getBeautician() {
		 return beautician;
	 }

	 public void setBeautician(String beautician) {
		 this.beautician = beautician;
	 }

	 /**
	  * Returns only value; value1 and value2 must be read through their own getters.
	  */
	 public String getValue() {
		 return value;
	 }

	 public void setValue(String value) {
		this.value = value;
	}

	 public String getCtid() {
		 return ctid;
	 }

	 public void setCtid(String ctid) {
		 this.ctid = ctid;
	 }

	 public String getIndex() {
		 return index;
	 }

	 public void setIndex(String index) {
		 this.index = index;
	 }

	 /**
	  * size is a String field, not a count of anything this object holds. getSize returns whatever
	  * setSize stored, or null by default.
	  */
	 public String getSize() {
		 return size;
	}

	public void setSize(String size) {
		 this.size = size;
	}

	 public String getLibrarytype() {
		 return librarytype;
	 }

	 public void setLibrarytype(String librarytype) {
		 this.librarytype = librarytype;
	 }

	 public String getIsNormal() {
		 return isNormal;
	}

	public void setIsNormal(String isNormal) {
		 this.isNormal = isNormal;
	}

	 public String getPhoto() {
		 return photo;
	 }

	 public void setPhoto(String photo) {
		 this.photo = photo;
	 }

	 public String getIntroduce() {
		 return introduce;
	 }

	 public void setIntroduce(String introduce) {
		 this.introduce = introduce;
	}

	public String getIsproxy() {
		return isproxy;
	}

	public void setIsproxy(String isproxy) {
		this.isproxy = isproxy;
	}

	public String getBicode() {
		return bicode;
	}

	public void setBicode(String bicode) {
		this.bicode = bicode;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public String getDiscountstype() {
		return discountstype;
	}

	public void setDiscountstype(String discountstype) {
		this.discountstype = discountstype;
	}

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}

	public String getTenantid() {
		return tenantid;
	}

	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getCardopen() {
		return cardopen;
	}

	public void setCardopen(String cardopen) {
		this.cardopen = cardopen;
	}

	public String getCodes() {
		return codes;
	}

	public void setCodes(String codes) {
		this.codes = codes;
	}

	public String getBoss() {
		return boss;
	}

	public void setBoss(String boss) {
		this.boss = boss;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	/**
	 * Returns the String member only. The members String and the memberBeans list are read through
	 * their own getters.
	 */
	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getDifference() {
		return difference;
	}

	public void setDifference(String difference) {
		this.difference = difference;
	}

	public String getAddressvurl() {
		return addressvurl;
	}

	public void setAddressvurl(String addressvurl) {
		this.addressvurl = addressvurl;
	}

	public String getLevelid() {
		return levelid;
	}

	public void setLevelid(String levelid) {
		this.levelid = levelid;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	/**
	 * path is declared near the top of the class while its accessors sit near the end. As with
	 * fileid, where a declaration sits in the class body has no effect on behaviour.
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getWechatauth() {
		return wechatauth;
	}

	public void setWechatauth(String wechatauth) {
		this.wechatauth = wechatauth;
	}

	public String getShortprogram() {
		return shortprogram;
	}

	public void setShortprogram(String shortprogram) {
		this.shortprogram = shortprogram;
	}

	public String getWctypeid() {
		return wctypeid;
	}

	public void setWctypeid(String wctypeid) {
		this.wctypeid = wctypeid;
	}

	/**
	 * Returns iscarditem as stored, so "1" and "true" remain different values for any equals check
	 * made by a caller.
	 */
	public String getIscarditem() {
		return iscarditem;
	}

	public void setIscarditem(String iscarditem) {
		this.iscarditem = iscarditem;
	}

	public String getGoodstypeid() {
		return goodstypeid;
	}

	public void setGoodstypeid(String goodstypeid) {
		this.goodstypeid = goodstypeid;
	}

	/**
	 * Returns functionid unchanged. Nothing links it to the NOT_ADMIN, ADMIN or AUTHIEUZED_PRESON
	 * constants, which are ints, while this field is a String.
	 */
	public String getFunctionid() {
		return functionid;
	}

	public void setFunctionid(String functionid) {
		this.functionid = functionid;
	}

	/**
	 * Returns tencentid as the setter left it, or null if it was never set.
	 */
	public String getTencentid() {
		return tencentid;
	}

	public void setTencentid(String tencentid) {
		this.tencentid = tencentid;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Stores the given String as is. Like every field here, it is not marked transient, so default
	 * serialization writes it along with the rest of the object.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
}
