/*
 * Holds one customer profile as a flat set of string fields plus one integer counter, filled
 * either from a JSON object or through setters and read back through getters. The JSON constructor
 * copies non-null values key by key inside a single try block, so values read before a failing key
 * are kept and those after it stay unset. No getter or setter computes or checks anything: each
 * getter returns what the constructor or the last setter stored, or null (0 for modifycount) when
 * nothing was. The class implements Serializable, so a filled instance can be written and restored
 * as one object.
 */
package com.ralrimex.workgroup.WechatFuns.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines no equals, hashCode or toString, so two instances holding the same values are still
 * different objects to collections, and printing one shows only the class name and identity hash.
 */
public class CustomerProfileBean implements Serializable {

    /**
     * Fixed version stamp for Java serialization; changing it makes streams written with the old
     * value fail to deserialize with InvalidClassException, while adding or removing fields under
     * the same value lets old streams load with new fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Read last by the JSON constructor, from key pftype, so it stays null whenever reading stops
     * early at modifycount.
     */
    private String pftype;

    /**
     * Null until the JSON constructor reaches its final read or setPftype is called.
     */
    public String getPftype() {
        return pftype;
    }

    public void setPftype(String pftype) {
        this.pftype = pftype;
    }

    /**
     * The constructor reads these with getString, so a numeric id in the JSON is kept as text:
     * {"id": 42} gives id "42", and getId returns that string, not a number.
     */
    private String id;
    private String cid;
    private String name;
    private String username;
    /**
     * Public, so callers can assign it directly as well as through setType; both reach the same
     * field and neither path checks the value.
     */
    public String type;
    private String source;
    private String supplier;
    private String leaves;
    private String responsible;
    /**
     * rsex and rage come from their own keys and are filled independently of sex and age, which
     * come from keys sex and age; one pair may be set while the other stays null.
     */
    private String rsex;
    private String rage;
    private String product;
    private String members;
    private String website;
    private String address;
    private String contactor;
    private String contact;
    private String qqwchat;
    private String consumertype;
    private String allowance;
    private String createtime;
    private String modifytime;
    private String annotate;
    /**
     * The only non-string field; it starts at 0 and keeps 0 when the key is missing, JSON null or
     * an empty string, so 0 alone does not show whether a count was sent.
     */
    private int modifycount;
    private String modifyer;

    /**
     * The fields from duties to birthday are all read before modifycount in the JSON constructor,
     * so they keep their values even when the modifycount read throws.
     */
    private String duties;
    private String property;
    private String relation;
    private String dominates;
    private String age;
    private String sex;
    private String consumptionlevel;
    private String inactivite;
    private String consumption;
    private String buydecision;
    private String consumptionitem;
    private String urgentissue;


    /**
     * habbits through satisfied each have a matching voice field further down; the constructor
     * reads each pair under separate keys, so the text can be set while its voice value is null,
     * or the other way round.
     */
    private String familycondition;
    private String habbits;
    private String taboos;
    private String storefriends;
    private String discontent;
    private String satisfied;
    private String birthday;

    /**
     * addressvoice through satisfiedvoiceurl are read after modifycount, so a modifycount string
     * that is not a number leaves every one of them null even when the JSON carries them.
     */
    private String addressvoice;
    private String dutiesvoice;
    private String buydecvoice;
    private String habbitsvoice;
    private String taboosvoice;
    private String familyconditionvoiceurl;
    private String storefriendsvoiceurl;
    private String discontentvoiceurl;
    private String satisfiedvoiceurl;
    private String relationvoiceurl;
    private String draws;

    /**
     * agelimit is read early with the profile fields and survives a failed modifycount read;
     * owncvoice, and every field from remark to teamvoice, are read after it and do not.
     */
    private String agelimit;
    private String owncvoice;
    private String remark;
    private String remarkvoiceurl;
    /**
     * Contact values kept as plain text with no format check on read or set; an empty string in
     * the JSON passes the isNull guard and is stored as is, unlike modifycount, where an empty
     * value is skipped.
     */
    private String mobile;
    private String weichat;
    private String email;
    private String tongdian;
    private String tongdianvoice;
    private String yixiang;
    private String yixiangvoice;
    private String introducer;
    private String status;
    private String statusvoice;
    /**
     * Read from keys of the same names near the end of the constructor; values such as regmoney or
     * regyear stay text even when the JSON sends numbers, so any arithmetic needs a parse by the
     * caller.
     */
    private String ename;
    private String responsname;
    private String team;
    private String inperson;
    private String emembers;
    private String ownctype;
    private String owncarea;
    private String ownccount;
    private String regmoney;
    private String regyear;
    private String teamvoice;

    public String getTeamvoice() {
        return teamvoice;
    }

    /**
     * Like every setter here, stores the argument without trimming or checking, and a null
     * argument clears a value the JSON constructor had set.
     */
    public void setTeamvoice(String teamvoice) {
        this.teamvoice = teamvoice;
    }

    public String getOwncvoice() {
        return owncvoice;
    }

    public void setOwncvoice(String owncvoice) {
        this.owncvoice = owncvoice;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getResponsname() {
        return responsname;
    }

    public void setResponsname(String responsname) {
        this.responsname = responsname;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getInperson() {
        return inperson;
    }

    public void setInperson(String inperson) {
        this.inperson = inperson;
    }

    public String getEmembers() {
        return emembers;
    }

    public void setEmembers(String emembers) {
        this.emembers = emembers;
    }

    public String getOwnctype() {
        return ownctype;
    }

    public void setOwnctype(String ownctype) {
        this.ownctype = ownctype;
    }

    public String getOwncarea() {
        return owncarea;
    }

    public void setOwncarea(String owncarea) {
        this.owncarea = owncarea;
    }

    public String getOwnccount() {
        return ownccount;
    }

    public void setOwnccount(String ownccount) {
        this.ownccount = ownccount;
    }

    public String getRegmoney() {
        return regmoney;
    }

    public void setRegmoney(String regmoney) {
        this.regmoney = regmoney;
    }

    public String getRegyear() {
        return regyear;
    }

    public void setRegyear(String regyear) {
        this.regyear = regyear;
    }

    /**
     * A numeric value under the mobile key arrives here as its decimal text, since the constructor
     * reads it with getString rather than a number accessor.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWeichat() {
        return weichat;
    }

    public void setWeichat(String weichat) {
        this.weichat = weichat;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTongdian() {
        return tongdian;
    }

    public void setTongdian(String tongdian) {
        this.tongdian = tongdian;
    }

    public String getTongdianvoice() {
        return tongdianvoice;
    }

    public void setTongdianvoice(String tongdianvoice) {
        this.tongdianvoice = tongdianvoice;
    }

    public String getYixiang() {
        return yixiang;
    }

    public void setYixiang(String yixiang) {
        this.yixiang = yixiang;
    }

    public String getYixiangvoice() {
        return yixiangvoice;
    }

    public void setYixiangvoice(String yixiangvoice) {
        this.yixiangvoice = yixiangvoice;
    }

    public String getIntroducer() {
        return introducer;
    }

    public void setIntroducer(String introducer) {
        this.introducer = introducer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusvoice() {
        return statusvoice;
    }

    public void setStatusvoice(String statusvoice) {
        this.statusvoice = statusvoice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkvoiceurl() {
        return remarkvoiceurl;
    }

    public void setRemarkvoiceurl(String remarkvoiceurl) {
        this.remarkvoiceurl = remarkvoiceurl;
    }

    public String getFamilyconditionvoiceurl() {
        return familyconditionvoiceurl;
    }

    public void setFamilyconditionvoiceurl(String familyconditionvoiceurl) {
        this.familyconditionvoiceurl = familyconditionvoiceurl;
    }

    public String getStorefriendsvoiceurl() {
        return storefriendsvoiceurl;
    }

    public void setStorefriendsvoiceurl(String storefriendsvoiceurl) {
        this.storefriendsvoiceurl = storefriendsvoiceurl;
    }

    public String getDiscontentvoiceurl() {
        return discontentvoiceurl;
    }

    public void setDiscontentvoiceurl(String discontentvoiceurl) {
        this.discontentvoiceurl = discontentvoiceurl;
    }

    public String getSatisfiedvoiceurl() {
        return satisfiedvoiceurl;
    }

    public void setSatisfiedvoiceurl(String satisfiedvoiceurl) {
        this.satisfiedvoiceurl = satisfiedvoiceurl;
    }

    public String getRelationvoiceurl() {
        return relationvoiceurl;
    }

    public void setRelationvoiceurl(String relationvoiceurl) {
        this.relationvoiceurl = relationvoiceurl;
    }

    /**
     * Kept as the raw text from the createtime key; no parsing into a date happens here, so any
     * format check falls to the caller.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDutiesvoice() {
        return dutiesvoice;
    }

    public void setDutiesvoice(String dutiesvoice) {
        this.dutiesvoice = dutiesvoice;
    }

    public String getBuydecvoice() {
        return buydecvoice;
    }

    public void setBuydecvoice(String buydecvoice) {
        this.buydecvoice = buydecvoice;
    }

    public String getHabbitsvoice() {
        return habbitsvoice;
    }

    public void setHabbitsvoice(String habbitsvoice) {
        this.habbitsvoice = habbitsvoice;
    }

    public String getTaboosvoice() {
        return taboosvoice;
    }

    public void setTaboosvoice(String taboosvoice) {
        this.taboosvoice = taboosvoice;
    }

    public String getAddressvoice() {
        return addressvoice;
    }

    public void setAddressvoice(String addressvoice) {
        this.addressvoice = addressvoice;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public String getConsumptionlevel() {
        return consumptionlevel;
    }

    public void setConsumptionlevel(String consumptionlevel) {
        this.consumptionlevel = consumptionlevel;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDuties() {
        return duties;
    }

    public void setDuties(String duties) {
        this.duties = duties;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getFamilycondition() {
        return familycondition;
    }

    public void setFamilycondition(String familycondition) {
        this.familycondition = familycondition;
    }

    public String getBuydecision() {
        return buydecision;
    }

    public void setBuydecision(String buydecision) {
        this.buydecision = buydecision;
    }

    public String getDraws() {
        return draws;
    }

    public void setDraws(String draws) {
        this.draws = draws;
    }

    public String getHabbits() {
        return habbits;
    }

    public void setHabbits(String habbits) {
        this.habbits = habbits;
    }

    public String getTaboos() {
        return taboos;
    }

    public void setTaboos(String taboos) {
        this.taboos = taboos;
    }

    public String getAgelimit() {
        return agelimit;
    }

    public void setAgelimit(String agelimit) {
        this.agelimit = agelimit;
    }

    public String getStorefriends() {
        return storefriends;
    }

    public void setStorefriends(String storefriends) {
        this.storefriends = storefriends;
    }

    public String getDiscontent() {
        return discontent;
    }

    public void setDiscontent(String discontent) {
        this.discontent = discontent;
    }

    public String getSatisfied() {
        return satisfied;
    }

    public void setSatisfied(String satisfied) {
        this.satisfied = satisfied;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getInactivite() {
        return inactivite;
    }

    public void setInactivite(String inactivite) {
        this.inactivite = inactivite;
    }

    public String getConsumptionitem() {
        return consumptionitem;
    }

    public void setConsumptionitem(String consumptionitem) {
        this.consumptionitem = consumptionitem;
    }

    public String getUrgentissue() {
        return urgentissue;
    }

    public void setUrgentissue(String urgentissue) {
        this.urgentissue = urgentissue;
    }

    public String getDominates() {
        return dominates;
    }

    public void setDominates(String dominates) {
        this.dominates = dominates;
    }

    /**
     * Raw text from the birthday key, the first key the JSON constructor reads; no date parsing is
     * done.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Leaves every string field null and modifycount at 0; callers then fill the bean through
     * setters. This is also the state the JSON constructor yields for a null argument.
     */
    public CustomerProfileBean() {

    }

    /**
     * Fills fields from a JSON object with one guarded read per key; absent keys and explicit JSON
     * nulls both leave the field at its default. Worked example: {"age": 30, "sex": null, "name":
     * "abc"} gives age "30" (the number converted to text), sex null and name "abc", while every
     * key not present stays null and modifycount stays 0.
     */
    public CustomerProfileBean(JSONObject jsonObject) {
        // A null argument is accepted without an exception and yields the same state as the
        // no-argument constructor.
        if (jsonObject != null) {
            // One try block covers every read, so a JSONException stops all reads after the
            // failing key; the fields already assigned keep their values and the constructor still
            // returns normally.
            try {
                // isNull is true both for a missing key and for JSONObject.NULL, so getString only
                // runs on a present, non-null value; Android's org.json getString then converts
                // numbers, booleans and nested objects to their text instead of throwing, which
                // leaves the integer read below as the step that can fail.
                if (!jsonObject.isNull("birthday")) {
                    this.birthday = jsonObject.getString("birthday");
                }
                if (!jsonObject.isNull("consumption")) {
                    this.consumption = jsonObject.getString("consumption");
                }
                if (!jsonObject.isNull("consumptionlevel")) {
                    this.consumptionlevel = jsonObject.getString("consumptionlevel");
                }
                if (!jsonObject.isNull("sex")) {
                    this.sex = jsonObject.getString("sex");
                }
                if (!jsonObject.isNull("age")) {
                    this.age = jsonObject.getString("age");
                }
                if (!jsonObject.isNull("address")) {
                    this.address = jsonObject.getString("address");
                }
                if (!jsonObject.isNull("duties")) {
                    this.duties = jsonObject.getString("duties");
                }
                if (!jsonObject.isNull("property")) {
                    this.property = jsonObject.getString("property");
                }
                if (!jsonObject.isNull("familycondition")) {
                    this.familycondition = jsonObject.getString("familycondition");
                }
                if (!jsonObject.isNull("buydecision")) {
                    this.buydecision = jsonObject.getString("buydecision");
                }
                if (!jsonObject.isNull("draws")) {
                    this.draws = jsonObject.getString("draws");
                }
                if (!jsonObject.isNull("habbits")) {
                    this.habbits = jsonObject.getString("habbits");
                }
                if (!jsonObject.isNull("taboos")) {
                    this.taboos = jsonObject.getString("taboos");
                }
                if (!jsonObject.isNull("agelimit")) {
                    this.agelimit = jsonObject.getString("agelimit");
                }
                if (!jsonObject.isNull("storefriends")) {
                    this.storefriends = jsonObject.getString("storefriends");
                }
                if (!jsonObject.isNull("discontent")) {
                    this.discontent = jsonObject.getString("discontent");
                }
                if (!jsonObject.isNull("satisfied")) {
                    this.satisfied = jsonObject.getString("satisfied");
                }
                if (!jsonObject.isNull("relation")) {
                    this.relation = jsonObject.getString("relation");
                }
                if (!jsonObject.isNull("inactivite")) {
                    this.inactivite = jsonObject.getString("inactivite");
                }
                if (!jsonObject.isNull("consumptionitem")) {
                    this.consumptionitem = jsonObject.getString("consumptionitem");
                }
                if (!jsonObject.isNull("urgentissue")) {
                    this.urgentissue = jsonObject.getString("urgentissue");
                }
                if (!jsonObject.isNull("dominates")) {
                    this.dominates = jsonObject.getString("dominates");
                }
                if (!jsonObject.isNull("id")) {
                    this.id = jsonObject.getString("id");
                }
                if (!jsonObject.isNull("cid")) {
                    this.cid = jsonObject.getString("cid");
                }
                if (!jsonObject.isNull("name")) {
                    this.name = jsonObject.getString("name");
                }
                if (!jsonObject.isNull("username")) {
                    this.username = jsonObject.getString("username");
                }
                if (!jsonObject.isNull("type")) {
                    this.type = jsonObject.getString("type");
                }
                if (!jsonObject.isNull("source")) {
                    this.source = jsonObject.getString("source");
                }
                if (!jsonObject.isNull("supplier")) {
                    this.supplier = jsonObject.getString("supplier");
                }
                if (!jsonObject.isNull("leaves")) {
                    this.leaves = jsonObject.getString("leaves");
                }
                if (!jsonObject.isNull("responsible")) {
                    this.responsible = jsonObject.getString("responsible");
                }
                if (!jsonObject.isNull("rsex")) {
                    this.rsex = jsonObject.getString("rsex");
                }
                if (!jsonObject.isNull("rage")) {
                    this.rage = jsonObject.getString("rage");
                }
                if (!jsonObject.isNull("product")) {
                    this.product = jsonObject.getString("product");
                }
                if (!jsonObject.isNull("members")) {
                    this.members = jsonObject.getString("members");
                }
                if (!jsonObject.isNull("website")) {
                    this.website = jsonObject.getString("website");
                }
                if (!jsonObject.isNull("contactor")) {
                    this.contactor = jsonObject.getString("contactor");
                }
                if (!jsonObject.isNull("address")) {
                    this.address = jsonObject.getString("address");
                }
                if (!jsonObject.isNull("contact")) {
                    this.contact = jsonObject.getString("contact");
                }
                if (!jsonObject.isNull("qqwchat")) {
                    this.qqwchat = jsonObject.getString("qqwchat");
                }
                if (!jsonObject.isNull("consumertype")) {
                    this.consumertype = jsonObject.getString("consumertype");
                }
                if (!jsonObject.isNull("allowance")) {
                    this.allowance = jsonObject.getString("allowance");
                }
                if (!jsonObject.isNull("dominates")) {
                    this.dominates = jsonObject.getString("dominates");
                }
                if (!jsonObject.isNull("createtime")) {
                    this.createtime = jsonObject.getString("createtime");
                }
                if (!jsonObject.isNull("modifytime")) {
                    this.modifytime = jsonObject.getString("modifytime");
                }
                if (!jsonObject.isNull("annotate")) {
                    this.annotate = jsonObject.getString("annotate");
                }
                // Two checks guard the integer read: isNull drops missing and null keys, and the
                // isEmpty test on the string form drops an empty string, which getInt would
                // reject. Example: "modifycount": "" leaves 0 and reading continues;
                // "modifycount": "5" or 5 gives 5.
                if (!jsonObject.isNull("modifycount") && !TextUtils.isEmpty(jsonObject.getString("modifycount"))) {
                    // getInt also accepts a numeric string, but any other text, such as "abc",
                    // throws JSONException here and ends the whole block.
                    this.modifycount = jsonObject.getInt("modifycount");
                }
                // Every read from here to pftype is skipped if the line above throws:
                // {"modifycount": "abc", "remark": "r", "birthday": "b"} keeps birthday "b" but
                // leaves modifycount 0 and remark null.
                if (!jsonObject.isNull("modifyer")) {
                    this.modifyer = jsonObject.getString("modifyer");
                }
                if (!jsonObject.isNull("addressvoice")) {
                    this.addressvoice = jsonObject.getString("addressvoice");
                }
                if (!jsonObject.isNull("dutiesvoice")) {
                    this.dutiesvoice = jsonObject.getString("dutiesvoice");
                }
                if (!jsonObject.isNull("buydecvoice")) {
                    this.buydecvoice = jsonObject.getString("buydecvoice");
                }
                if (!jsonObject.isNull("habbitsvoice")) {
                    this.habbitsvoice = jsonObject.getString("habbitsvoice");
                }
                if (!jsonObject.isNull("taboosvoice")) {
                    this.taboosvoice = jsonObject.getString("taboosvoice");
                }
                if (!jsonObject.isNull("familyconditionvoiceurl")) {
                    this.familyconditionvoiceurl = jsonObject.getString("familyconditionvoiceurl");
                }
                if (!jsonObject.isNull("storefriendsvoiceurl")) {
                    this.storefriendsvoiceurl = jsonObject.getString("storefriendsvoiceurl");
                }
                if (!jsonObject.isNull("discontentvoiceurl")) {
                    this.discontentvoiceurl = jsonObject.getString("discontentvoiceurl");
                }
                if (!jsonObject.isNull("satisfiedvoiceurl")) {
                    this.satisfiedvoiceurl = jsonObject.getString("satisfiedvoiceurl");
                }
                if (!jsonObject.isNull("remark")) {
                    this.remark = jsonObject.getString("remark");
                }
                if (!jsonObject.isNull("remarkvoiceurl")) {
                    this.remarkvoiceurl = jsonObject.getString("remarkvoiceurl");
                }
                if (!jsonObject.isNull("mobile")) {
                    this.mobile = jsonObject.getString("mobile");
                }
                if (!jsonObject.isNull("weichat")) {
                    this.weichat = jsonObject.getString("weichat");
                }
                if (!jsonObject.isNull("email")) {
                    this.email = jsonObject.getString("email");
                }
                if (!jsonObject.isNull("tongdian")) {
                    this.tongdian = jsonObject.getString("tongdian");
                }
                if (!jsonObject.isNull("tongdianvoice")) {
                    this.tongdianvoice = jsonObject.getString("tongdianvoice");
                }
                if (!jsonObject.isNull("yixiang")) {
                    this.yixiang = jsonObject.getString("yixiang");
                }
                if (!jsonObject.isNull("yixiangvoice")) {
                    this.yixiangvoice = jsonObject.getString("yixiangvoice");
                }
                if (!jsonObject.isNull("introduer")) {
                    this.introducer = jsonObject.getString("introduer");
                }
                if (!jsonObject.isNull("status")) {
                    this.status = jsonObject.getString("status");
                }
                if (!jsonObject.isNull("statusvoice")) {
                    this.statusvoice = jsonObject.getString("statusvoice");
                }
                if (!jsonObject.isNull("ename")) {
                    this.ename = jsonObject.getString("ename");
                }
                if (!jsonObject.isNull("responsname")) {
                    this.responsname = jsonObject.getString("responsname");
                }
                if (!jsonObject.isNull("team")) {
                    this.team = jsonObject.getString("team");
                }
                if (!jsonObject.isNull("inperson")) {
                    this.inperson = jsonObject.getString("inperson");
                }
                if (!jsonObject.isNull("emembers")) {
                    this.emembers = jsonObject.getString("emembers");
                }
                if (!jsonObject.isNull("ownctype")) {
                    this.ownctype = jsonObject.getString("ownctype");
                }
                if (!jsonObject.isNull("owncarea")) {
                    this.owncarea = jsonObject.getString("owncarea");
                }
                if (!jsonObject.isNull("ownccount")) {
                    this.ownccount = jsonObject.getString("ownccount");
                }
                if (!jsonObject.isNull("regmoney")) {
                    this.regmoney = jsonObject.getString("regmoney");
                }
                if (!jsonObject.isNull("regyear")) {
                    this.regyear = jsonObject.getString("regyear");
                }
                if (!jsonObject.isNull("teamvoice")) {
                    this.teamvoice = jsonObject.getString("teamvoice");
                }
                if (!jsonObject.isNull("owncvoice")) {
                    this.owncvoice = jsonObject.getString("owncvoice");
                }
                if (!jsonObject.isNull("pftype")) {
                    this.pftype = jsonObject.getString("pftype");
                }
            } catch (JSONException e) {
                // Only prints the stack trace; the exception is not rethrown or recorded on the
                // object, so the caller receives the partly filled bean with no sign that reading
                // stopped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Read from the username key, separate from name; the two are filled and returned
     * independently.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getLeaves() {
        return leaves;
    }

    public void setLeaves(String leaves) {
        this.leaves = leaves;
    }

    public String getResponsible() {
        return responsible;
    }

    public void setResponsible(String responsible) {
        this.responsible = responsible;
    }

    public String getRsex() {
        return rsex;
    }

    public void setRsex(String rsex) {
        this.rsex = rsex;
    }

    public String getRage() {
        return rage;
    }

    public void setRage(String rage) {
        this.rage = rage;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getContactor() {
        return contactor;
    }

    public void setContactor(String contactor) {
        this.contactor = contactor;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getQqwchat() {
        return qqwchat;
    }

    public void setQqwchat(String qqwchat) {
        this.qqwchat = qqwchat;
    }

    public String getConsumertype() {
        return consumertype;
    }

    public void setConsumertype(String consumertype) {
        this.consumertype = consumertype;
    }

    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    /**
     * Raw text from the modifytime key, with no parsing; it is independent of modifycount, and
     * nothing in this class keeps the two in step.
     */
    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getAnnotate() {
        return annotate;
    }

    public void setAnnotate(String annotate) {
        this.annotate = annotate;
    }

    /**
     * Returns 0 when the count was never set, when the JSON held a missing, null or empty value,
     * and also when the integer read failed.
     */
    public int getModifycount() {
        return modifycount;
    }

    /**
     * Accepts any int, including negatives; nothing in this class increments the count, so it
     * changes only through this setter or the JSON constructor.
     */
    public void setModifycount(int modifycount) {
        this.modifycount = modifycount;
    }

    public String getModifyer() {
        return modifyer;
    }

    public void setModifyer(String modifyer) {
        this.modifyer = modifyer;
    }

    /**
     * Returns the id as text, for example "42" for a JSON number 42; compare it as a string, since
     * "042" and "42" are different values here.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    /**
     * No check for null or empty names; whatever is passed replaces the value read from the name
     * key.
     */
    public void setName(String name) {
        this.name = name;
    }

}
