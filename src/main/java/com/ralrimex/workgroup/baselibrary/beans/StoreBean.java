/*
 * Holds one store's profile as sent by the server: ids linking it to its merchant and
 * organisation, location, contacts, licensing, payment state and a nested daily-business object.
 * An instance is either built empty and filled through setters, or parsed from a JSON object whose
 * keys match the field names. In that case id and members are read as ints, dailyBean as a nested
 * object and everything else as text. The index field is never read from JSON; only setIndex
 * changes it.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店（分店）信息
 */
public class StoreBean implements Serializable {

    /**
     * Fixed so that serialized stores stay readable across builds; writing an instance also
     * serializes dailyBean, which must then be Serializable too.
     */
    private static final long serialVersionUID = 1413720599138869182L;

    /** 主键id */
    private int id;
    /** 门店id */
    private String sid;
    /** 商家id */
    private String cid;
    /** 门店名称 */
    private String name;
    /** 地址 */
    private String address;
    /** 纬度 */
    private String latitude;
    /** 经度 */
    private String longitude;
    /** 照片 */
    private String photos;
    /** 门店类型 */
    private String storeType;
    /** 是否已付费（"1" 已付费） */
    private String ispayed;
    /** 剩余可用天数 */
    private String allowusedays;
    /** 客户数 */
    private String customernum;
    /** 员工数 */
    private int members;
    /** 店长（逗号分隔的账号） */
    private String managers;
    /** 负责人 */
    private String responsible;
    /** 咨询电话 */
    private String consultor;
    /** 门店对应的组织id */
    private String eoid;
    /** 机器人编码 */
    private String robotcoding;
    /**
     * appid, apikey and secretkey are copied from the reply keys of the same names and held as
     * text; this class does nothing else with them.
     */
    private String appid;
    private String apikey;
    private String secretkey;
    /** 是否启用会员折扣（"0" 否） */
    private String isviprebate;
    /** 介绍 */
    private String describe;
    /** 介绍链接 */
    private String describeurl;
    /** 营业执照 */
    private String businesslicenses;
    /** 营业执照（副本） */
    private String conbusinesslicenses;
    /** 面积 */
    private String storearea;
    /** 月租 */
    private String monthlyrent;
    /**
     * Contact channels, copied as text from the reply keys qq, wechat and website.
     */
    private String qq;
    private String wechat;
    private String website;
    /** 推荐人 */
    private String introducer;
    /** 推荐人姓名 */
    private String introname;
    /** 可编辑软文数 */
    private String editadsnum;
    /**
     * Copied as text from the reply key rsbname; this class gives it no further meaning.
     */
    private String rsbname;
    /** 是否代理门店（"1" 是） */
    private String isproxy;
    /** 最后修改时间 */
    private String modifytime;
    /** 列表中的序号 */
    private int index;
    /** 当日营业数据 */
    private StoreDailyBean dailyBean;

    /**
     * Leaves the strings null and id, members and index at 0, to be filled by setters.
     */
    public StoreBean() {
    }

    /**
     * Reads the fields from a reply object; keys that are missing or null are skipped.
     */
    public StoreBean(JSONObject json) {
        // A null reply gives an empty bean, the same as the no-argument constructor.
        if (json == null) {
            return;
        }
        // One try block covers every key, so the first JSONException ends parsing. Fields read
        // before it keep their values, all later ones stay at their defaults, and the exception is
        // only printed.
        try {
            // optInt falls back to the current id, 0 here, when the value is not numeric: "12" or
            // 12 give 12, while "abc" leaves 0 without an exception.
            if (!json.isNull("id")) {
                id = json.optInt("id", id);
            }
            // Each string key is copied only when present and not JSON null, so an absent key
            // leaves its field null instead of throwing.
            if (!json.isNull("sid")) {
                sid = json.getString("sid");
            }
            if (!json.isNull("cid")) {
                cid = json.getString("cid");
            }
            if (!json.isNull("name")) {
                name = json.getString("name");
            }
            if (!json.isNull("address")) {
                address = json.getString("address");
            }
            // Latitude and longitude are kept as text exactly as sent; no numeric range is
            // checked.
            if (!json.isNull("latitude")) {
                latitude = json.getString("latitude");
            }
            if (!json.isNull("longitude")) {
                longitude = json.getString("longitude");
            }
            if (!json.isNull("photos")) {
                photos = json.getString("photos");
            }
            if (!json.isNull("storeType")) {
                storeType = json.getString("storeType");
            }
            // Flags such as ispayed, isviprebate and isproxy are kept as the server's text codes,
            // so callers compare strings, not booleans.
            if (!json.isNull("ispayed")) {
                ispayed = json.getString("ispayed");
            }
            // allowusedays and customernum arrive as text and stay text here; a caller that needs
            // a number must parse them.
            if (!json.isNull("allowusedays")) {
                allowusedays = json.getString("allowusedays");
            }
            if (!json.isNull("customernum")) {
                customernum = json.getString("customernum");
            }
            // Unlike customernum, members is parsed as an int with the same fallback as id: a
            // non-numeric value leaves it at 0.
            if (!json.isNull("members")) {
                members = json.optInt("members", members);
            }
            // managers is stored as one string; splitting it into accounts is left to callers.
            if (!json.isNull("managers")) {
                managers = json.getString("managers");
            }
            if (!json.isNull("responsible")) {
                responsible = json.getString("responsible");
            }
            if (!json.isNull("consultor")) {
                consultor = json.getString("consultor");
            }
            // eoid is copied as text like sid and cid, so these ids are compared as strings.
            if (!json.isNull("eoid")) {
                eoid = json.getString("eoid");
            }
            if (!json.isNull("robotcoding")) {
                robotcoding = json.getString("robotcoding");
            }
            if (!json.isNull("appid")) {
                appid = json.getString("appid");
            }
            if (!json.isNull("apikey")) {
                apikey = json.getString("apikey");
            }
            if (!json.isNull("secretkey")) {
                secretkey = json.getString("secretkey");
            }
            if (!json.isNull("isviprebate")) {
                isviprebate = json.getString("isviprebate");
            }
            if (!json.isNull("describe")) {
                describe = json.getString("describe");
            }
            if (!json.isNull("describeurl")) {
                describeurl = json.getString("describeurl");
            }
            // Both licence fields are copied as text without any format check.
            if (!json.isNull("businesslicenses")) {
                businesslicenses = json.getString("businesslicenses");
            }
            if (!json.isNull("conbusinesslicenses")) {
                conbusinesslicenses = json.getString("conbusinesslicenses");
            }
            if (!json.isNull("storearea")) {
                storearea = json.getString("storearea");
            }
            if (!json.isNull("monthlyrent")) {
                monthlyrent = json.getString("monthlyrent");
            }
            if (!json.isNull("qq")) {
                qq = json.getString("qq");
            }
            if (!json.isNull("wechat")) {
                wechat = json.getString("wechat");
            }
            if (!json.isNull("website")) {
                website = json.getString("website");
            }
            // introducer and introname are read independently, so either may be set while the
            // other stays null.
            if (!json.isNull("introducer")) {
                introducer = json.getString("introducer");
            }
            if (!json.isNull("introname")) {
                introname = json.getString("introname");
            }
            if (!json.isNull("editadsnum")) {
                editadsnum = json.getString("editadsnum");
            }
            if (!json.isNull("rsbname")) {
                rsbname = json.getString("rsbname");
            }
            if (!json.isNull("isproxy")) {
                isproxy = json.getString("isproxy");
            }
            // modifytime is kept as the raw text from the reply; no date parsing happens here.
            if (!json.isNull("modifytime")) {
                modifytime = json.getString("modifytime");
            }
            // getJSONObject throws if dailyBean is not an object, for example a string; as the
            // last step, that loses only dailyBean. The nested object is handed to
            // StoreDailyBean's own constructor.
            if (!json.isNull("dailyBean")) {
                dailyBean = new StoreDailyBean(json.getJSONObject("dailyBean"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * id is the int key from the reply, separate from the text ids sid and cid.
     */
    public int getId() {
        return id;
    }

    /**
     * Setting id has no effect on sid or cid; the three are independent.
     */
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    /**
     * Returns the raw text code, or null if the reply omitted it, which differs from a "0" value.
     */
    public String getIspayed() {
        return ispayed;
    }

    public void setIspayed(String ispayed) {
        this.ispayed = ispayed;
    }

    public String getAllowusedays() {
        return allowusedays;
    }

    public void setAllowusedays(String allowusedays) {
        this.allowusedays = allowusedays;
    }

    public String getCustomernum() {
        return customernum;
    }

    public void setCustomernum(String customernum) {
        this.customernum = customernum;
    }

    /**
     * Returns 0 when the reply had no numeric members value.
     */
    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public String getManagers() {
        return managers;
    }

    public void setManagers(String managers) {
        this.managers = managers;
    }

    public String getResponsible() {
        return responsible;
    }

    public void setResponsible(String responsible) {
        this.responsible = responsible;
    }

    public String getConsultor() {
        return consultor;
    }

    public void setConsultor(String consultor) {
        this.consultor = consultor;
    }

    public String getEoid() {
        return eoid;
    }

    public void setEoid(String eoid) {
        this.eoid = eoid;
    }

    public String getRobotcoding() {
        return robotcoding;
    }

    public void setRobotcoding(String robotcoding) {
        this.robotcoding = robotcoding;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getSecretkey() {
        return secretkey;
    }

    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }

    public String getIsviprebate() {
        return isviprebate;
    }

    public void setIsviprebate(String isviprebate) {
        this.isviprebate = isviprebate;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDescribeurl() {
        return describeurl;
    }

    public void setDescribeurl(String describeurl) {
        this.describeurl = describeurl;
    }

    public String getBusinesslicenses() {
        return businesslicenses;
    }

    public void setBusinesslicenses(String businesslicenses) {
        this.businesslicenses = businesslicenses;
    }

    public String getConbusinesslicenses() {
        return conbusinesslicenses;
    }

    public void setConbusinesslicenses(String conbusinesslicenses) {
        this.conbusinesslicenses = conbusinesslicenses;
    }

    public String getStorearea() {
        return storearea;
    }

    public void setStorearea(String storearea) {
        this.storearea = storearea;
    }

    public String getMonthlyrent() {
        return monthlyrent;
    }

    public void setMonthlyrent(String monthlyrent) {
        this.monthlyrent = monthlyrent;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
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

    public String getEditadsnum() {
        return editadsnum;
    }

    public void setEditadsnum(String editadsnum) {
        this.editadsnum = editadsnum;
    }

    public String getRsbname() {
        return rsbname;
    }

    public void setRsbname(String rsbname) {
        this.rsbname = rsbname;
    }

    public String getIsproxy() {
        return isproxy;
    }

    public void setIsproxy(String isproxy) {
        this.isproxy = isproxy;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    /**
     * index is the list position set by the caller; the JSON constructor leaves it at 0.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Null unless the reply carried a dailyBean object or setDailyBean was called.
     */
    public StoreDailyBean getDailyBean() {
        return dailyBean;
    }

    /**
     * Stores the reference as given; passing null clears the daily data.
     */
    public void setDailyBean(StoreDailyBean dailyBean) {
        this.dailyBean = dailyBean;
    }
}
