/*
 * Holds one company record that is filled from a server JSON object and stored in the CompanyBean
 * table through the xUtils database annotations. The JSON constructors pass their object to
 * constructJson, which copies each present, non-null key into its field and leaves the rest at
 * their defaults. A bean built from partial JSON therefore holds nulls, zeros and false for every
 * key the server left out. Only fields marked with @Column map to table columns; the others live
 * only in memory and in Java serialization. Every other member is a plain accessor with no checks
 * or conversion.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name is fixed by this string, not taken from the class name, so rows stay in the
 * CompanyBean table even if the class is renamed.
 */
@Table(name = "CompanyBean")
public class CompanyBean implements Serializable {
    public static final String BEAUTY = "beauty_parlor";
    public static final String CURRENCY = "currencyset";
    public static final String NOSETTING = "currency";

    @Column(name = "soid")
    private String soid;
    @Column(name = "ownerid")
    private String ownerid;
    @Column(name = "cid")
    private String cid;
    @Column(name = "bid")
    private String bid;
    @Column(name = "isCertification")
    private boolean isCertification;// 是否认证
    @Column(name = "isCurrent")
    private boolean isCurrent;// 是否是当前公司
    @Column(name = "introducer")
    private String introducer;// 公司介绍人
    private int membernums;// 会员数量
    @Column(name = "introname")
    private String introname;// 介绍人名字
    /**
     * isauth, ispayed, paytype, buytype and totalfee have no column, like the other unannotated
     * fields. They are filled only from JSON or their setters, and hold their defaults on a bean
     * that xUtils rebuilds from the table.
     */
    private String isauth;
    private String ispayed;
    private String paytype;
    private String buytype;
    private String totalfee;
    @Column(name = "ischain")
    private String ischain;
    private String allowstorenum;// 允许店数量
    private String allowmembernum;// 允许店员数量
    @Column(name = "qrcodeurl")
    private String qrcodeurl;

    @Column(name = "responsible")
    private String responsible;
    @Column(name = "manager")
    private String manager;
    private String allowusedays;
    private String goodsname;
    //经纬度
    private String longitude;   //经度
    /**
     * Longitude and latitude are kept as the raw JSON strings with no numeric parsing, and neither
     * has a column.
     */
    private String latitude;    //纬度
    @Column(name = "createtime")
    private String createtime;
    @Column(name = "wchost")
    private String wchost;
    @Column(name = "wcport")
    private String wcport;
    @Column(name = "wcsport")
    private String wcsport;
    @Column(name = "storenumber")
    private String storenumber;
    private String stype;
    /**
     * constructJson never reads isfromserver and it has no column, so it changes only through
     * setIsfromserver.
     */
    private String isfromserver;   // 是否为从服务器更新的数据

    @Column(name = "photoUrl")
    private String photoUrl;
    //详细地址
    @Column(name = "address")
    private String address;
    //行业
    @Column(name = "industry")
    private String industry;
    //描述
    @Column(name = "description")
    private String description;
    @Column(name = "isproxy")
    private String isproxy;
    /**
     * memberCount is a stored column, but constructJson reads no key for it. After parsing it
     * stays 0 until setMemberCount is called.
     */
    @Column(name = "memberCount")
    private int memberCount;
    @Column(name = "creator")
    private String creator;
    @Column(name = "name")
    private String name;

    private String isPerson;

    /**
     * Fixed so that serialized beans stay readable after fields are added; changing it makes
     * instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 4858398380073135138L;
    /**
     * id is the primary key column (isId = true). As a primitive long it holds 0 on a bean that
     * never received an id.
     */
    @Column(isId = true, name = "id")
    private long id;
    @Column(name = "usname")
    private String usname;// 显示的名字
    @Column(name = "xmpphost")
    private String xmpphost;// 长连信主机ip
    @Column(name = "xmppport")
    private String xmppport;// 长连信主机port

    public String getIsfromserver() {
        return isfromserver;
    }

    public void setIsfromserver(String isfromserver) {
        this.isfromserver = isfromserver;
    }

    /**
     * Leaves every field at its default: null for strings, false for booleans and 0 for numbers.
     */
    public CompanyBean() {
        super();
    }

    /**
     * 用户是否为个人
     */
    public String getIsPerson() {
        return isPerson;
    }

    public void setIsPerson(String isPerson) {
        this.isPerson = isPerson;
    }

    /**
     * Any JSONException here comes from building the JSONObject, because constructJson catches its own.
     */
    public CompanyBean(String json) throws JSONException {
        // A malformed string throws in the JSONObject constructor before constructJson runs, so no
        // partly filled bean is returned.
        constructJson(new JSONObject(json));
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getIsauth() {
        return isauth;
    }

    public void setIsauth(String isauth) {
        this.isauth = isauth;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getTotalfee() {
        return totalfee;
    }

    public void setTotalfee(String totalfee) {
        this.totalfee = totalfee;
    }

    public String getAllowstorenum() {
        return allowstorenum;
    }

    public void setAllowstorenum(String allowstorenum) {
        this.allowstorenum = allowstorenum;
    }

    public String getAllowmembernum() {
        return allowmembernum;
    }

    public void setAllowmembernum(String allowmembernum) {
        this.allowmembernum = allowmembernum;
    }

    public String getAllowusedays() {
        return allowusedays;
    }

    public void setAllowusedays(String allowusedays) {
        this.allowusedays = allowusedays;
    }

    /**
     * A null JSONObject yields the same empty bean as the no-argument constructor, because
     * constructJson returns at once on null. This constructor never throws.
     */
    public CompanyBean(JSONObject json) {
        constructJson(json);
    }

    public String getWcsport() {
        return wcsport;
    }

    public void setWcsport(String wcsport) {
        this.wcsport = wcsport;
    }

    public String getIsproxy() {
        return isproxy;
    }

    public void setIsproxy(String isproxy) {
        this.isproxy = isproxy;
    }

    public String getStorenumber() {
        return storenumber;
    }

    public void setStorenumber(String storenumber) {
        this.storenumber = storenumber;
    }

    public String getWchost() {
        return wchost;
    }

    public void setWchost(String wchost) {
        this.wchost = wchost;
    }

    public String getWcport() {
        return wcport;
    }

    public void setWcport(String wcport) {
        this.wcport = wcport;
    }

    public String getXmpphost() {
        return xmpphost;
    }

    public void setXmpphost(String xmpphost) {
        this.xmpphost = xmpphost;
    }

    public String getXmppport() {
        return xmppport;
    }

    public void setXmppport(String xmppport) {
        this.xmppport = xmppport;
    }

    /**
     * isCurrent and isCertification are columns but never come from JSON, so they change only
     * through their setters.
     */
    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public String getUsname() {
        return usname;
    }

    public void setUsname(String usname) {
        this.usname = usname;
    }

    public String getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public String getIschain() {
        return ischain;
    }

    public void setIschain(String ischain) {
        this.ischain = ischain;
    }

    public String getQrcodeurl() {
        return qrcodeurl;
    }

    public void setQrcodeurl(String qrcodeurl) {
        this.qrcodeurl = qrcodeurl;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getResponsible() {
        return responsible;
    }

    public void setResponsible(String responsible) {
        this.responsible = responsible;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSoid() {
        return soid;
    }

    public void setSoid(String soid) {
        this.soid = soid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCertification() {
        return isCertification;
    }

    public void setCertification(boolean isCertification) {
        this.isCertification = isCertification;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getMembernums() {
        return membernums;
    }

    public void setMembernums(int membernums) {
        this.membernums = membernums;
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

    public String getIspayed() {
        return ispayed;
    }

    public void setIspayed(String ispayed) {
        this.ispayed = ispayed;
    }

    public String getBuytype() {
        return buytype;
    }

    public void setBuytype(String buytype) {
        this.buytype = buytype;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    // 只读取 json 中存在且不为 null 的字段
    private void constructJson(JSONObject json) {
        // Returning early on null lets the JSONObject constructor accept a missing object without
        // failing.
        if (json == null)
            return;
        // Each field is assigned only when json.isNull returns false for its key, and otherwise keeps
        // its default. The first JSONException ends the whole method: fields read before it keep
        // their values and all later keys are skipped.
        try {
            // id is assigned only when its string form is non-empty. {"id":"","name":"A"} leaves
            // id at 0 and still sets name. {"id":"x","name":"A"} throws in getLong, and because id
            // is read first, name and every later key stay unset.
            if (!json.isNull("id"))
                if (!TextUtils.isEmpty(json.getString("id")))
                    this.id = json.getLong("id");
            // getString returns the text of any non-null value, so a numeric value under a string
            // key arrives as its digits in string form.
            if (!json.isNull("industry"))
                this.industry = json.getString("industry");
            if (!json.isNull("name"))
                this.name = json.getString("name");
            if (!json.isNull("usname"))
                this.usname = json.getString("usname");
            if (!json.isNull("address"))
                this.address = json.getString("address");
            if (!json.isNull("description"))
                this.description = json.getString("description");
            if (!json.isNull("qrcodeurl"))
                this.qrcodeurl = json.getString("qrcodeurl");
            if (!json.isNull("soid"))
                this.soid = json.getString("soid");
            if (!json.isNull("cid"))
                this.cid = json.getString("cid");
            if (!json.isNull("bid"))
                this.bid = json.getString("bid");
            if (!json.isNull("introducer"))
                this.introducer = json.getString("introducer");
            // A non-numeric membernum makes getInt throw and ends parsing here. introname,
            // createtime and every key after it then keep their defaults.
            if (!json.isNull("membernum"))
                this.membernums = json.getInt("membernum");
            if (!json.isNull("introname"))
                this.introname = json.getString("introname");
            if (!json.isNull("createtime"))
                this.createtime = json.getString("createtime");
            if (!json.isNull("ischain"))
                this.ischain = json.getString("ischain");

            if (!json.isNull("responsible"))
                this.responsible = json.getString("responsible");
            if (!json.isNull("manager"))
                this.manager = json.getString("manager");
            if (!json.isNull("stype"))
                this.stype = json.getString("stype");
            if (!json.isNull("creator"))
                this.creator = json.getString("creator");

            // The host and port keys are all read as strings: a port sent as the number 5222 is
            // stored as "5222", and callers must parse it themselves.
            if (!json.isNull("wchost"))
                this.wchost = json.getString("wchost");
            if (!json.isNull("wcport"))
                this.wcport = json.getString("wcport");
            if (!json.isNull("wcsport"))
                this.wcsport = json.getString("wcsport");

            if (!json.isNull("xmpphost"))
                this.xmpphost = json.getString("xmpphost");
            if (!json.isNull("xmppport"))
                this.xmppport = json.getString("xmppport");

            if (!json.isNull("storenumber"))
                this.storenumber = json.getString("storenumber");
            if (!json.isNull("isproxy"))
                this.isproxy = json.getString("isproxy");
            if (!json.isNull("allowstorenum"))
                this.allowstorenum = json.getString("allowstorenum");
            if (!json.isNull("allowmembernum"))
                this.allowmembernum = json.getString("allowmembernum");
            if (!json.isNull("allowusedays"))
                this.allowusedays = json.getString("allowusedays");
            if (!json.isNull("isauth"))
                this.isauth = json.getString("isauth");
            if (!json.isNull("goodsname"))
                this.goodsname = json.getString("goodsname");
            if (!json.isNull("paytype"))
                this.paytype = json.getString("paytype");
            if (!json.isNull("totalfee"))
                this.totalfee = json.getString("totalfee");
            if (!json.isNull("ispayed"))
                this.ispayed = json.getString("ispayed");
            if (!json.isNull("buytype"))
                this.buytype = json.getString("buytype");
            // The key isPerson has a capital P, unlike the all-lowercase keys around it; a
            // lowercase isperson key would not be read.
            if (!json.isNull("isPerson"))
                this.isPerson = json.getString("isPerson");

            if (!json.isNull("longitude"))
                this.longitude = json.getString("longitude");
            if (!json.isNull("latitude"))
                this.latitude = json.getString("latitude");

        } catch (JSONException e) {
            // The exception is only logged. The caller gets back a bean holding whatever fields
            // were read before the failing key, with no sign that parsing stopped early.
            e.printStackTrace();
        }
    }
}
