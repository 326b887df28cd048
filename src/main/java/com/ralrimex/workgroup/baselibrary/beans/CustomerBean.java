/*
 * Holds one customer's data as plain serializable state: identity, merchant, store and staff
 * links, money-like figures, the rb flags, region and notes. The JSON constructor copies every
 * known key that is present and not JSON null, in declaration order, with getString or getInt
 * according to the field's type; any other field keeps its default. Four fields, uselessitem,
 * isNew, userPhopo and extentObject, are never read from JSON. The other members are plain getters
 * and setters without checks, so any String may be null and any int 0 when the reply left it out.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户信息
 */
public class CustomerBean implements Serializable {

    /**
     * Fixed so that a bean serialized, for example into an Intent extra, reads back after the
     * class is rebuilt; changing it makes copies saved earlier fail to load.
     */
    private static final long serialVersionUID = 6073750193506154497L;

    /** 主键id */
    private int id;
    /** 客户账号（手机号） */
    private String username;
    /** 姓名 */
    private String name;
    /** 商家id */
    private String cid;
    /** 门店id */
    private String sid;
    /** 排序字母 */
    private String index;
    /** 排序关键字 */
    private String sortKey;
    /** 客户类型 */
    private int type;
    /** 客户等级 */
    private int level;
    /** 等级名称 */
    private String levelname;
    /** 来源id */
    private String sourceid;
    /** 来源名称 */
    private String sourcename;
    /** 美容师账号 */
    private String beautician;
    /** 美容师姓名 */
    private String beautyname;
    /** 顾问账号 */
    private String adviser;
    /** 顾问姓名 */
    private String advisername;
    /** 归属员工账号 */
    private String belong;
    /** 归属员工姓名 */
    private String belongname;
    /** 创建人 */
    private String creator;
    /** 创建时间 */
    private String createtime;
    /** 创建地点 */
    private String createaddress;
    /** 余额 */
    private String remainder;
    /** 积分 */
    private String integral;
    /** 备注 */
    private String remark;
    /** 备注排序字母 */
    private String remarkIndex;
    /** 地址 */
    private String address;
    /** 头像 */
    private String photo;
    /** 头像缩略图 */
    private String miniphoto;
    /** 语音备注 */
    private String voiceurl;
    /** 所属员工 */
    private String mbmember;
    /** 所属员工职务 */
    private String mbduty;
    /** 职务 */
    private String duty;
    /** 单位 */
    private String company;
    /** 单位名称 */
    private String companyname;
    /** 商家名称 */
    private String cname;
    /** 微信openid */
    private String openid;
    /** 软文id */
    private String softid;
    /** 客户数 */
    private String customernum;
    /** 次数 */
    private String count;
    /** 价格 */
    private String price;
    /** 金额 */
    private String money;
    /** 工作 */
    private String working;
    /** 备忘 */
    private String memo;
    /** 是否手工录入（"1" 是） */
    private String issd;
    /** 是否初始化导入（1 是） */
    private int isinit;
    /** 是否已体验红包（1 是） */
    private int rbtasted;
    /** 是否已使用红包（1 是） */
    private int rbused;
    /** 红包数量 */
    private String rbamount;
    /** 红包金额 */
    private String rbmoney;
    /** 红包发送人 */
    private String rbsender;
    /** 推荐人 */
    private String reconsumer;
    /** 是否来自红包 */
    private String isFromRB;
    /**
     * Region codes and names arrive as separate text keys and are stored side by side; nothing
     * here checks that a code matches its name.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private String province;
    private String city;
    private String area;
    /** 通讯录中的号码 */
    private String uselessitem;
    /** 新增的客户 */
    private boolean isNew;
    /** 使用自己的头像 */
    private boolean userPhopo;
    /** 扩展信息（通讯录导入时的联系人信息） */
    private Object extentObject;

    /**
     * Leaves every String and Object field null, every int 0 and both booleans false until setters
     * fill them.
     */
    public CustomerBean() {
    }

    /**
     * Reads the fields from a reply object; keys that are missing or null are skipped.
     */
    public CustomerBean(JSONObject json) {
        // A null object yields the same empty bean as the no-argument constructor.
        if (json == null) {
            return;
        }
        // One try covers all keys, so the first JSONException ends the copy: keys handled before
        // it keep their values and every later key is skipped. For example an id of "abc" fails
        // getInt at once and leaves the whole bean empty.
        try {
            // An absent id leaves 0, which cannot be told apart from a real id of 0. getInt
            // accepts numbers sent as text or with a fraction, e.g. "15" becomes 15 and 15.9
            // becomes 15.
            if (!json.isNull("id")) {
                id = json.getInt("id");
            }
            // getString turns any non-null value into text, so an account sent as the JSON number
            // 12345 is stored as "12345".
            if (!json.isNull("username")) {
                username = json.getString("username");
            }
            if (!json.isNull("name")) {
                name = json.getString("name");
            }
            if (!json.isNull("cid")) {
                cid = json.getString("cid");
            }
            if (!json.isNull("sid")) {
                sid = json.getString("sid");
            }
            // index and sortKey are taken as sent; nothing in this class derives them from the
            // name.
            if (!json.isNull("index")) {
                index = json.getString("index");
            }
            if (!json.isNull("sortKey")) {
                sortKey = json.getString("sortKey");
            }
            // type and level stay 0 when absent, so 0 also stands for a missing value.
            if (!json.isNull("type")) {
                type = json.getInt("type");
            }
            if (!json.isNull("level")) {
                level = json.getInt("level");
            }
            if (!json.isNull("levelname")) {
                levelname = json.getString("levelname");
            }
            if (!json.isNull("sourceid")) {
                sourceid = json.getString("sourceid");
            }
            if (!json.isNull("sourcename")) {
                sourcename = json.getString("sourcename");
            }
            if (!json.isNull("beautician")) {
                beautician = json.getString("beautician");
            }
            if (!json.isNull("beautyname")) {
                beautyname = json.getString("beautyname");
            }
            if (!json.isNull("adviser")) {
                adviser = json.getString("adviser");
            }
            if (!json.isNull("advisername")) {
                advisername = json.getString("advisername");
            }
            if (!json.isNull("belong")) {
                belong = json.getString("belong");
            }
            if (!json.isNull("belongname")) {
                belongname = json.getString("belongname");
            }
            if (!json.isNull("creator")) {
                creator = json.getString("creator");
            }
            if (!json.isNull("createtime")) {
                createtime = json.getString("createtime");
            }
            if (!json.isNull("createaddress")) {
                createaddress = json.getString("createaddress");
            }
            // Money-like values stay as the reply's text and are never parsed, so "12.50" keeps
            // both decimals, while a numeric 12.5 becomes "12.5".
            if (!json.isNull("remainder")) {
                remainder = json.getString("remainder");
            }
            if (!json.isNull("integral")) {
                integral = json.getString("integral");
            }
            if (!json.isNull("remark")) {
                remark = json.getString("remark");
            }
            if (!json.isNull("remarkIndex")) {
                remarkIndex = json.getString("remarkIndex");
            }
            if (!json.isNull("address")) {
                address = json.getString("address");
            }
            if (!json.isNull("photo")) {
                photo = json.getString("photo");
            }
            if (!json.isNull("miniphoto")) {
                miniphoto = json.getString("miniphoto");
            }
            if (!json.isNull("voiceurl")) {
                voiceurl = json.getString("voiceurl");
            }
            if (!json.isNull("mbmember")) {
                mbmember = json.getString("mbmember");
            }
            if (!json.isNull("mbduty")) {
                mbduty = json.getString("mbduty");
            }
            if (!json.isNull("duty")) {
                duty = json.getString("duty");
            }
            if (!json.isNull("company")) {
                company = json.getString("company");
            }
            if (!json.isNull("companyname")) {
                companyname = json.getString("companyname");
            }
            if (!json.isNull("cname")) {
                cname = json.getString("cname");
            }
            if (!json.isNull("openid")) {
                openid = json.getString("openid");
            }
            if (!json.isNull("softid")) {
                softid = json.getString("softid");
            }
            if (!json.isNull("customernum")) {
                customernum = json.getString("customernum");
            }
            // count, price and money are text like remainder, so any arithmetic on them has to
            // parse them first.
            if (!json.isNull("count")) {
                count = json.getString("count");
            }
            if (!json.isNull("price")) {
                price = json.getString("price");
            }
            if (!json.isNull("money")) {
                money = json.getString("money");
            }
            if (!json.isNull("working")) {
                working = json.getString("working");
            }
            if (!json.isNull("memo")) {
                memo = json.getString("memo");
            }
            // issd is read as text while isinit, rbtasted and rbused are read as ints, so a
            // numeric 1 is stored as "1" here but as 1 in those three.
            if (!json.isNull("issd")) {
                issd = json.getString("issd");
            }
            // A flag sent as the text "1" also reads as 1 through getInt; an absent flag stays 0.
            if (!json.isNull("isinit")) {
                isinit = json.getInt("isinit");
            }
            if (!json.isNull("rbtasted")) {
                rbtasted = json.getInt("rbtasted");
            }
            if (!json.isNull("rbused")) {
                rbused = json.getInt("rbused");
            }
            if (!json.isNull("rbamount")) {
                rbamount = json.getString("rbamount");
            }
            if (!json.isNull("rbmoney")) {
                rbmoney = json.getString("rbmoney");
            }
            if (!json.isNull("rbsender")) {
                rbsender = json.getString("rbsender");
            }
            if (!json.isNull("reconsumer")) {
                reconsumer = json.getString("reconsumer");
            }
            // isFromRB is stored as text; no value of it is interpreted here.
            if (!json.isNull("isFromRB")) {
                isFromRB = json.getString("isFromRB");
            }
            // Codes are kept as text, so a code sent as a string keeps its exact characters.
            if (!json.isNull("provinceCode")) {
                provinceCode = json.getString("provinceCode");
            }
            if (!json.isNull("cityCode")) {
                cityCode = json.getString("cityCode");
            }
            if (!json.isNull("areaCode")) {
                areaCode = json.getString("areaCode");
            }
            if (!json.isNull("province")) {
                province = json.getString("province");
            }
            if (!json.isNull("city")) {
                city = json.getString("city");
            }
            // area is the last key copied; a failure on an earlier key leaves it and every key
            // between at their defaults.
            if (!json.isNull("area")) {
                area = json.getString("area");
            }
        } catch (JSONException e) {
            // The constructor never throws; the caller gets whatever fields were copied before the
            // failure.
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the reply had no id or the bean came from the empty constructor.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The level name is a separate field; setLevel does not touch it, so the two can disagree
     * after either setter runs.
     */
    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    /**
     * Each account field is paired with a separate name field, as with beautician and beautyname;
     * setting one leaves the other unchanged.
     */
    public String getBeautician() {
        return beautician;
    }

    public void setBeautician(String beautician) {
        this.beautician = beautician;
    }

    public String getBeautyname() {
        return beautyname;
    }

    public void setBeautyname(String beautyname) {
        this.beautyname = beautyname;
    }

    public String getAdviser() {
        return adviser;
    }

    public void setAdviser(String adviser) {
        this.adviser = adviser;
    }

    public String getAdvisername() {
        return advisername;
    }

    public void setAdvisername(String advisername) {
        this.advisername = advisername;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getBelongname() {
        return belongname;
    }

    public void setBelongname(String belongname) {
        this.belongname = belongname;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreateaddress() {
        return createaddress;
    }

    public void setCreateaddress(String createaddress) {
        this.createaddress = createaddress;
    }

    /**
     * Text as received, e.g. "12.50", or null when the reply left it out.
     */
    public String getRemainder() {
        return remainder;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkIndex() {
        return remarkIndex;
    }

    public void setRemarkIndex(String remarkIndex) {
        this.remarkIndex = remarkIndex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMiniphoto() {
        return miniphoto;
    }

    public void setMiniphoto(String miniphoto) {
        this.miniphoto = miniphoto;
    }

    public String getVoiceurl() {
        return voiceurl;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }

    public String getMbmember() {
        return mbmember;
    }

    public void setMbmember(String mbmember) {
        this.mbmember = mbmember;
    }

    public String getMbduty() {
        return mbduty;
    }

    public void setMbduty(String mbduty) {
        this.mbduty = mbduty;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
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

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getSoftid() {
        return softid;
    }

    public void setSoftid(String softid) {
        this.softid = softid;
    }

    public String getCustomernum() {
        return customernum;
    }

    public void setCustomernum(String customernum) {
        this.customernum = customernum;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getWorking() {
        return working;
    }

    public void setWorking(String working) {
        this.working = working;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Holds text, so yes is the string "1", not the int 1 that getIsinit returns.
     */
    public String getIssd() {
        return issd;
    }

    public void setIssd(String issd) {
        this.issd = issd;
    }

    /**
     * Yes is 1 per the field comment; 0 also results when the key was absent.
     */
    public int getIsinit() {
        return isinit;
    }

    public void setIsinit(int isinit) {
        this.isinit = isinit;
    }

    public int getRbtasted() {
        return rbtasted;
    }

    public void setRbtasted(int rbtasted) {
        this.rbtasted = rbtasted;
    }

    public int getRbused() {
        return rbused;
    }

    public void setRbused(int rbused) {
        this.rbused = rbused;
    }

    public String getRbamount() {
        return rbamount;
    }

    public void setRbamount(String rbamount) {
        this.rbamount = rbamount;
    }

    public String getRbmoney() {
        return rbmoney;
    }

    public void setRbmoney(String rbmoney) {
        this.rbmoney = rbmoney;
    }

    public String getRbsender() {
        return rbsender;
    }

    public void setRbsender(String rbsender) {
        this.rbsender = rbsender;
    }

    public String getReconsumer() {
        return reconsumer;
    }

    public void setReconsumer(String reconsumer) {
        this.reconsumer = reconsumer;
    }

    public String getIsFromRB() {
        return isFromRB;
    }

    public void setIsFromRB(String isFromRB) {
        this.isFromRB = isFromRB;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Never read from JSON, so it is null until its setter runs.
     */
    public String getUselessitem() {
        return uselessitem;
    }

    public void setUselessitem(String uselessitem) {
        this.uselessitem = uselessitem;
    }

    /**
     * The JSON constructor never sets this flag, so every parsed bean starts false.
     */
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Also never read from JSON; a parsed bean starts false.
     */
    public boolean isUserPhopo() {
        return userPhopo;
    }

    public void setUserPhopo(boolean userPhopo) {
        this.userPhopo = userPhopo;
    }

    /**
     * Any object may be stored, but for the bean to serialize it must itself be serializable or
     * null, otherwise serialization throws NotSerializableException.
     */
    public Object getExtentObject() {
        return extentObject;
    }

    public void setExtentObject(Object extentObject) {
        this.extentObject = extentObject;
    }
}
