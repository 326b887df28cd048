/*
 * Gathers the named inputs of one server request in a single mutable object. A caller builds it
 * with the no-argument constructor and calls only the setters it needs, in any order; each getter
 * then returns the last value set for its field. Every instance field except alldata is a String
 * that is null until set, while alldata is a primitive boolean that starts false. No setter
 * checks, trims or converts its argument, so each value travels as the caller's own text, even
 * where a field name suggests a number or a date. The class is Serializable with a fixed version
 * number, so whole instances can be stored and restored.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

/**
 * The parameter object of a request to the work-circle server. Each field stays null until set;
 * the request carries the fields that are set.
 */
public class PostRequestParams implements Serializable {

    /**
     * Kept at 1L so that Java serialization still reads an instance written before fields were
     * added or removed. A field missing from the stored form comes back null (or false for
     * alldata), and a stored field that is no longer declared is skipped.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Fields run in ASCII order, with spbill_create_ip appended at the end; isStoreOnly sorts
     * before isall because its capital S precedes lowercase letters. The accessor pairs below
     * follow the same order, which makes a field's getter and setter easy to find.
     */
    private String acid;
    private String address;
    /**
     * Independent of address: setting one never fills or clears the other, so a request that needs
     * both must set each one explicitly.
     */
    private String addressvurl;
    private String aid;
    /**
     * The only primitive field, so it starts false rather than null. An instance whose setAlldata
     * was never called cannot be told apart from one explicitly set to false, unlike the String
     * fields, where null marks a value as unset.
     */
    private boolean alldata;
    /**
     * Stored as text like every other non-boolean field here. A value such as "10" is kept
     * unparsed, and no range, sign or digit check is made, so "-1" or "abc" are accepted too.
     */
    private String allowmembernum;
    /**
     * Plain text, so "12.50" and "12.5" remain different values; nothing here rounds, parses or
     * checks the amount before it is read back.
     */
    private String amount;
    private String apprentice;
    private String areacode;
    private String barcode;
    private String basisid;
    private String batchid;
    private String beautician;
    private String belong;
    private String bicode;
    private String bid;
    private String boss;
    private String brandid;
    private String businesslicenses;
    private String cardopen;
    private String cetype;
    private String cid;
    private String city;
    private String citycode;
    private String cmsid;
    private String cname;
    private String company;
    /**
     * cname, company, companyname and companynamepy are four unrelated slots. Nothing derives
     * companynamepy from companyname, so a caller that changes companyname must update
     * companynamepy separately when both are sent.
     */
    private String companyname;
    private String companynamepy;
    private String companytype;
    /**
     * A separate field from businesslicenses despite the shared suffix; each keeps its own value,
     * and neither is copied from the other.
     */
    private String conbusinesslicenses;
    private String consumer;
    private String contact;
    /**
     * Distinct from contact: the shared prefix does not link them, and each getter returns only
     * its own field.
     */
    private String contactor;
    private String content;
    /**
     * Held apart from content, so setting the text leaves this id null unless it is set too.
     */
    private String contentid;
    private String craid;
    private String crdid;
    private String creator;
    private String ctid;
    private String ctype;
    private String customer;
    private String cvaid;
    /**
     * date and the pairs sdate/edate, stime/etime, startdate/enddate and starttime/endtime are all
     * separate fields. Setting one never fills another, so a caller must set exactly the fields
     * the request expects.
     */
    private String date;
    private String depots;
    /**
     * describes and description differ only by name; a value stored in one is not visible through
     * the other's getter.
     */
    private String describes;
    private String description;
    private String did;
    private String duration;
    /**
     * duties, duty and eduty are three independent values, each null until its own setter runs.
     */
    private String duties;
    private String duty;
    private String edate;
    private String eduty;
    private String enabled;
    private String enddate;
    private String endtime;
    private String eoid;
    private String etime;
    private String excutor;
    /**
     * Stored as plain text; nothing here checks that it is a well-formed URL.
     */
    private String faceurl;
    private String fcid;
    private String flag;
    private String from;
    private String functionid;
    private String gcid;
    private String ge;
    private String goodsid;
    private String goodstypeid;
    private String id;
    private String ideacode;
    private String ideaname;
    private String identifier;
    /**
     * ids is not derived from id. Because it holds a single String with no separator of its own,
     * any several values it carries are joined into one string by the caller.
     */
    private String ids;
    private String index;
    private String introducer;
    private String introname;
    /**
     * The only field name with an inner capital. Its accessors keep that spelling as
     * getIsStoreOnly and setIsStoreOnly, and JavaBeans introspection turns getIsStoreOnly back
     * into the property name isStoreOnly.
     */
    private String isStoreOnly;
    /**
     * Like isStoreOnly, the is… fields from isall to iswechat are Strings rather than booleans.
     * Each therefore has a null state and accepts any text, unlike alldata.
     */
    private String isall;
    private String isautomatic;
    private String iscarditem;
    private String isconsolidation;
    private String isenable;
    private String isfuns;
    private String isnewversion;
    private String isnursing;
    private String isproxy;
    private String istrain;
    private String iswechat;
    private String itype;
    private String job;
    /**
     * Kept as given, including surrounding spaces or an empty string; no trimming happens here.
     */
    private String keyword;
    private String kid;
    /**
     * lat and lng are text with no numeric parsing, so a value such as "abc" or an empty string is
     * stored and returned unchanged.
     */
    private String lat;
    private String level;
    private String levelid;
    private String librarytype;
    private String lid;
    private String lng;
    /**
     * manager, managers and managershow are separate fields; setting managers leaves manager null
     * unless it is set as well.
     */
    private String manager;
    private String managers;
    private String managershow;
    private String master;
    private String mcid;
    private String me;
    /**
     * member and members are unrelated slots. members holds one String, so any list it carries is
     * built by the caller.
     */
    private String member;
    private String members;
    private String monthlyrent;
    private String mwid;
    private String name;
    private String number;
    private String openid;
    private String operator;
    private String option;
    private String packetname;
    /**
     * Paging values are strings: "1" and "20" are stored as given, and nothing here rejects zero,
     * a negative number or non-numeric text.
     */
    private String pageindex;
    private String pagesize;
    private String parasitifer;
    private String parentid;
    private String password;
    /**
     * Underscored names such as payee_account, total_fee and spbill_create_ip keep the underscore
     * in their accessors, for example getPayee_account. The name after "get", with its first
     * letter lowered, therefore still equals the field name.
     */
    private String payee_account;
    /**
     * photo and photos hold separate values; setting photos does not fill photo.
     */
    private String photo;
    private String photos;
    /**
     * Kept apart from province and provincecode; nothing here makes the three agree.
     */
    private String prcode;
    private String province;
    private String provincecode;
    private String punish;
    private String qq;
    private String qrcode;
    private String radius;
    private String rattype;
    private String rbid;
    private String rbname;
    /**
     * reconsumer is independent of consumer, and reusername is independent of username; each pair
     * must be set one field at a time.
     */
    private String reconsumer;
    private String regyear;
    private String remark;
    private String responsible;
    private String reusername;
    private String revisitor;
    private String rewardsid;
    private String rid;
    private String roleauth;
    private String roomid;
    private String rphone;
    /**
     * rrbid, rbid and rbname are three separate fields, and no link is kept between them.
     */
    private String rrbid;
    private String salesperson;
    private String sdate;
    private String sellcode;
    private String sendphone;
    /**
     * Because this field is named setid, its accessors read getSetid and setSetid; setSetid writes
     * this field, while setid itself is not a setter.
     */
    private String setid;
    private String setname;
    private String sex;
    private String shortprogram;
    private String sid;
    private String size;
    private String softid;
    /**
     * softtype and softype differ by one letter, yet they are two fields with their own accessors;
     * a value set on one is never seen through the other.
     */
    private String softtype;
    private String softype;
    private String sourceid;
    private String spread;
    private String startdate;
    private String starttime;
    private String status;
    private String stime;
    private String storearea;
    private String style;
    private String stype;
    private String subject;
    private String superior;
    private String tencentid;
    private String title;
    private String titleid;
    /**
     * from and to are plain text slots; nothing here checks that one precedes the other.
     */
    private String to;
    /**
     * total_fee and totalfee are distinct fields: setTotalfee leaves total_fee null, and the
     * reverse holds too.
     */
    private String total_fee;
    private String totalfee;
    /**
     * type, typeid, types, stype, ctype, itype, cetype and rattype are all separate slots, and
     * none defaults from another.
     */
    private String type;
    private String typeid;
    private String types;
    private String userid;
    private String username;
    private String users;
    /**
     * value, value1 and value2 are three independent strings, each null until its own setter runs.
     */
    private String value;
    private String value1;
    private String value2;
    private String version;
    private String wctypeid;
    private String website;
    private String wechat;
    private String wechatauth;
    private String wheel;
    /**
     * Declared after wheel, outside the alphabetical run, and its accessor pair is likewise last
     * in the class.
     */
    private String spbill_create_ip;

    /**
     * Leaves every String null and alldata false. Java serialization does not run this constructor
     * when it reads an instance back, so fields are restored from the stream alone.
     */
    public PostRequestParams() {
    }

    /**
     * Returns the stored reference as it is, as every getter here does for its own field; null
     * means setAcid was never called or was last called with null.
     */
    public String getAcid() {
        return acid;
    }

    /**
     * Overwrites any earlier value without checking it, as every setter here does; passing null
     * puts the field back in its initial unset state.
     */
    public void setAcid(String acid) {
        this.acid = acid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressvurl() {
        return addressvurl;
    }

    public void setAddressvurl(String addressvurl) {
        this.addressvurl = addressvurl;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * Named get…, not is…, because the request is written from the get… getters.
     */
    public boolean getAlldata() {
        return alldata;
    }

    /**
     * Setting false restores the initial value but cannot mark the field unset, since a primitive
     * boolean has no null.
     */
    public void setAlldata(boolean alldata) {
        this.alldata = alldata;
    }

    public String getAllowmembernum() {
        return allowmembernum;
    }

    public void setAllowmembernum(String allowmembernum) {
        this.allowmembernum = allowmembernum;
    }

    /**
     * Returns the text exactly as set, so a leading zero as in "007" or trailing spaces survive.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getApprentice() {
        return apprentice;
    }

    public void setApprentice(String apprentice) {
        this.apprentice = apprentice;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBasisid() {
        return basisid;
    }

    public void setBasisid(String basisid) {
        this.basisid = basisid;
    }

    public String getBatchid() {
        return batchid;
    }

    public void setBatchid(String batchid) {
        this.batchid = batchid;
    }

    public String getBeautician() {
        return beautician;
    }

    public void setBeautician(String beautician) {
        this.beautician = beautician;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getBicode() {
        return bicode;
    }

    public void setBicode(String bicode) {
        this.bicode = bicode;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBoss() {
        return boss;
    }

    public void setBoss(String boss) {
        this.boss = boss;
    }

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getBusinesslicenses() {
        return businesslicenses;
    }

    public void setBusinesslicenses(String businesslicenses) {
        this.businesslicenses = businesslicenses;
    }

    public String getCardopen() {
        return cardopen;
    }

    public void setCardopen(String cardopen) {
        this.cardopen = cardopen;
    }

    public String getCetype() {
        return cetype;
    }

    public void setCetype(String cetype) {
        this.cetype = cetype;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * city and citycode are stored separately, so changing the city does not update its code.
     */
    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCmsid() {
        return cmsid;
    }

    public void setCmsid(String cmsid) {
        this.cmsid = cmsid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    /**
     * Returns only what setCompanynamepy stored; it is never computed from getCompanyname.
     */
    public String getCompanynamepy() {
        return companynamepy;
    }

    public void setCompanynamepy(String companynamepy) {
        this.companynamepy = companynamepy;
    }

    public String getCompanytype() {
        return companytype;
    }

    public void setCompanytype(String companytype) {
        this.companytype = companytype;
    }

    public String getConbusinesslicenses() {
        return conbusinesslicenses;
    }

    public void setConbusinesslicenses(String conbusinesslicenses) {
        this.conbusinesslicenses = conbusinesslicenses;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getCraid() {
        return craid;
    }

    public void setCraid(String craid) {
        this.craid = craid;
    }

    public String getCrdid() {
        return crdid;
    }

    public void setCrdid(String crdid) {
        this.crdid = crdid;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCtid() {
        return ctid;
    }

    public void setCtid(String ctid) {
        this.ctid = ctid;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getCvaid() {
        return cvaid;
    }

    public void setCvaid(String cvaid) {
        this.cvaid = cvaid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDepots() {
        return depots;
    }

    public void setDepots(String depots) {
        this.depots = depots;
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

    public String getDuties() {
        return duties;
    }

    public void setDuties(String duties) {
        this.duties = duties;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public String getEduty() {
        return eduty;
    }

    public void setEduty(String eduty) {
        this.eduty = eduty;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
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

    public String getExcutor() {
        return excutor;
    }

    public void setExcutor(String excutor) {
        this.excutor = excutor;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getFcid() {
        return fcid;
    }

    public void setFcid(String fcid) {
        this.fcid = fcid;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFunctionid() {
        return functionid;
    }

    public void setFunctionid(String functionid) {
        this.functionid = functionid;
    }

    public String getGcid() {
        return gcid;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public String getGe() {
        return ge;
    }

    public void setGe(String ge) {
        this.ge = ge;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodstypeid() {
        return goodstypeid;
    }

    public void setGoodstypeid(String goodstypeid) {
        this.goodstypeid = goodstypeid;
    }

    /**
     * Returns this object's own id slot. It is unrelated to cid, aid, bid and the other …id
     * fields, each of which is read separately.
     */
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

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIntroducer() {
        return introducer;
    }

    public void setIntroducer(String introducer) {
        this.introducer = introducer;
    }

    public String getIntroname() {
        return introname;
    }

    public void setIntroname(String introname) {
        this.introname = introname;
    }

    /**
     * Returns a String, not a boolean, so callers must compare its text; null means the value was
     * never set.
     */
    public String getIsStoreOnly() {
        return isStoreOnly;
    }

    public void setIsStoreOnly(String isStoreOnly) {
        this.isStoreOnly = isStoreOnly;
    }

    public String getIsall() {
        return isall;
    }

    public void setIsall(String isall) {
        this.isall = isall;
    }

    /**
     * Like the other is… getters, it returns text, so callers need a null check and a string
     * comparison instead of a boolean test.
     */
    public String getIsautomatic() {
        return isautomatic;
    }

    public void setIsautomatic(String isautomatic) {
        this.isautomatic = isautomatic;
    }

    public String getIscarditem() {
        return iscarditem;
    }

    public void setIscarditem(String iscarditem) {
        this.iscarditem = iscarditem;
    }

    public String getIsconsolidation() {
        return isconsolidation;
    }

    public void setIsconsolidation(String isconsolidation) {
        this.isconsolidation = isconsolidation;
    }

    public String getIsenable() {
        return isenable;
    }

    public void setIsenable(String isenable) {
        this.isenable = isenable;
    }

    public String getIsfuns() {
        return isfuns;
    }

    public void setIsfuns(String isfuns) {
        this.isfuns = isfuns;
    }

    public String getIsnewversion() {
        return isnewversion;
    }

    public void setIsnewversion(String isnewversion) {
        this.isnewversion = isnewversion;
    }

    public String getIsnursing() {
        return isnursing;
    }

    public void setIsnursing(String isnursing) {
        this.isnursing = isnursing;
    }

    public String getIsproxy() {
        return isproxy;
    }

    public void setIsproxy(String isproxy) {
        this.isproxy = isproxy;
    }

    public String getIstrain() {
        return istrain;
    }

    public void setIstrain(String istrain) {
        this.istrain = istrain;
    }

    public String getIswechat() {
        return iswechat;
    }

    public void setIswechat(String iswechat) {
        this.iswechat = iswechat;
    }

    public String getItype() {
        return itype;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    /**
     * Returns the text form; a caller that needs a number parses it and handles a null or
     * malformed value itself.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelid() {
        return levelid;
    }

    public void setLevelid(String levelid) {
        this.levelid = levelid;
    }

    public String getLibrarytype() {
        return librarytype;
    }

    public void setLibrarytype(String librarytype) {
        this.librarytype = librarytype;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getManagers() {
        return managers;
    }

    public void setManagers(String managers) {
        this.managers = managers;
    }

    public String getManagershow() {
        return managershow;
    }

    public void setManagershow(String managershow) {
        this.managershow = managershow;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getMcid() {
        return mcid;
    }

    public void setMcid(String mcid) {
        this.mcid = mcid;
    }

    public String getMe() {
        return me;
    }

    public void setMe(String me) {
        this.me = me;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getMonthlyrent() {
        return monthlyrent;
    }

    /**
     * Stores text; no currency, sign or decimal rule is applied.
     */
    public void setMonthlyrent(String monthlyrent) {
        this.monthlyrent = monthlyrent;
    }

    public String getMwid() {
        return mwid;
    }

    public void setMwid(String mwid) {
        this.mwid = mwid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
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

    public String getPacketname() {
        return packetname;
    }

    public void setPacketname(String packetname) {
        this.packetname = packetname;
    }

    /**
     * Callers that page through results must parse this text themselves; an empty string or null
     * comes back as stored.
     */
    public String getPageindex() {
        return pageindex;
    }

    /**
     * Takes a String, so a caller holding an int must convert it first: 3 becomes "3" only if the
     * caller converts it.
     */
    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getParasitifer() {
        return parasitifer;
    }

    public void setParasitifer(String parasitifer) {
        this.parasitifer = parasitifer;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The underscore stays in the getter name, so renaming the field without also renaming this
     * getter would make the getter-derived name differ from the field.
     */
    public String getPayee_account() {
        return payee_account;
    }

    public void setPayee_account(String payee_account) {
        this.payee_account = payee_account;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getPrcode() {
        return prcode;
    }

    public void setPrcode(String prcode) {
        this.prcode = prcode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public String getPunish() {
        return punish;
    }

    public void setPunish(String punish) {
        this.punish = punish;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getRadius() {
        return radius;
    }

    /**
     * Takes text, not a number, so a radius of 500 must be passed as "500".
     */
    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getRattype() {
        return rattype;
    }

    public void setRattype(String rattype) {
        this.rattype = rattype;
    }

    public String getRbid() {
        return rbid;
    }

    public void setRbid(String rbid) {
        this.rbid = rbid;
    }

    public String getRbname() {
        return rbname;
    }

    public void setRbname(String rbname) {
        this.rbname = rbname;
    }

    /**
     * Returns only reconsumer; a null here does not fall back to consumer.
     */
    public String getReconsumer() {
        return reconsumer;
    }

    public void setReconsumer(String reconsumer) {
        this.reconsumer = reconsumer;
    }

    public String getRegyear() {
        return regyear;
    }

    public void setRegyear(String regyear) {
        this.regyear = regyear;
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

    public String getReusername() {
        return reusername;
    }

    public void setReusername(String reusername) {
        this.reusername = reusername;
    }

    public String getRevisitor() {
        return revisitor;
    }

    public void setRevisitor(String revisitor) {
        this.revisitor = revisitor;
    }

    public String getRewardsid() {
        return rewardsid;
    }

    public void setRewardsid(String rewardsid) {
        this.rewardsid = rewardsid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRoleauth() {
        return roleauth;
    }

    public void setRoleauth(String roleauth) {
        this.roleauth = roleauth;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRphone() {
        return rphone;
    }

    public void setRphone(String rphone) {
        this.rphone = rphone;
    }

    public String getRrbid() {
        return rrbid;
    }

    public void setRrbid(String rrbid) {
        this.rrbid = rrbid;
    }

    public String getSalesperson() {
        return salesperson;
    }

    public void setSalesperson(String salesperson) {
        this.salesperson = salesperson;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getSellcode() {
        return sellcode;
    }

    public void setSellcode(String sellcode) {
        this.sellcode = sellcode;
    }

    public String getSendphone() {
        return sendphone;
    }

    public void setSendphone(String sendphone) {
        this.sendphone = sendphone;
    }

    /**
     * Despite reading like a setter name, this is the getter for setid and has no side effect.
     */
    public String getSetid() {
        return setid;
    }

    /**
     * Writes the setid field; the doubled "set" is the usual set prefix followed by the field
     * name.
     */
    public void setSetid(String setid) {
        this.setid = setid;
    }

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Accepts any string; no fixed set of values is enforced here.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getShortprogram() {
        return shortprogram;
    }

    public void setShortprogram(String shortprogram) {
        this.shortprogram = shortprogram;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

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

    /**
     * Reads softype, the spelling with one t; calling getSofttype by mistake returns the other
     * field's value.
     */
    public String getSoftype() {
        return softype;
    }

    public void setSoftype(String softype) {
        this.softype = softype;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getSpread() {
        return spread;
    }

    public void setSpread(String spread) {
        this.spread = spread;
    }

    /**
     * Returns startdate only; sdate is read through getSdate and may differ from it or be null.
     */
    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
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

    /**
     * Accepts any status text; no allowed set of codes is enforced, and nothing else changes when
     * it is set.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getStorearea() {
        return storearea;
    }

    public void setStorearea(String storearea) {
        this.storearea = storearea;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSuperior() {
        return superior;
    }

    public void setSuperior(String superior) {
        this.superior = superior;
    }

    public String getTencentid() {
        return tencentid;
    }

    public void setTencentid(String tencentid) {
        this.tencentid = tencentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * titleid is not derived from title; each getter returns only its own field.
     */
    public String getTitleid() {
        return titleid;
    }

    public void setTitleid(String titleid) {
        this.titleid = titleid;
    }

    /**
     * Returns to on its own; getFrom is read separately, and no pairing between the two is kept.
     */
    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Returns total_fee only, so when a request was filled through setTotalfee, this still returns
     * null.
     */
    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getTotalfee() {
        return totalfee;
    }

    public void setTotalfee(String totalfee) {
        this.totalfee = totalfee;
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

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    /**
     * userid is kept apart from username; neither getter falls back to the other when its own
     * field is null.
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the single users string as set; any split into names is left to the caller.
     */
    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    /**
     * Reads value2 alone; value and value1 are separate and may be null while this one is set.
     */
    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    /**
     * Returns the version text as set; no comparison or ordering of version strings happens here.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWctypeid() {
        return wctypeid;
    }

    public void setWctypeid(String wctypeid) {
        this.wctypeid = wctypeid;
    }

    /**
     * Returns the text as stored; it is not checked to be in URL form.
     */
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

    public String getWechatauth() {
        return wechatauth;
    }

    public void setWechatauth(String wechatauth) {
        this.wechatauth = wechatauth;
    }

    public String getWheel() {
        return wheel;
    }

    public void setWheel(String wheel) {
        this.wheel = wheel;
    }

    /**
     * The last accessor pair in the class, matching the field's place at the end of the field
     * list.
     */
    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    /**
     * Stores the text as given. Like the other setters, it makes no format check, so an empty
     * string stays empty rather than becoming null.
     */
    public void setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
    }
}
