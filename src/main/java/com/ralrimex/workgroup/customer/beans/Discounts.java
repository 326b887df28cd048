/*
 * Holds one marketing activity record and fills most of its String fields from JSON. Both JSON
 * constructors end in FavroableJson, which copies nineteen keys into fields of the same name and
 * skips keys that are absent or JSON null. The String constructor first parses its text into a
 * JSONObject. The remaining data, namely qrcodeurl, companyname, storename and the drt and stores
 * lists, is never read from JSON and is only filled through setters after construction, which
 * callers can also use alone after the no-argument constructor.
 */
package com.ralrimex.workgroup.customer.beans;

import com.ralrimex.workgroup.baselibrary.beans.StoreBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * CLASS : 营销活动类
 *
 */
public class Discounts implements Serializable{

    /**
     * All String fields stay null until a setter runs or FavroableJson finds a non-null value for
     * their key.
     */
    private String id;
    private String cid;
    private String sid;
    private String pictureurl;
    private String videourl;
    /**
     * qrcodeurl is not among the keys FavroableJson reads, so setQrcodeurl is its only source.
     */
    private String qrcodeurl;
    private String title;
    private String places;
    private String activitime;
    private String username;
    private String remarks;// 营销活动备注
    private String modifytime;
    private String batchid;
    private String discountstype;
    /**
     * intervalsdate and intervaledate are kept as unparsed text like the other date-like fields;
     * nothing here checks their format or their order relative to each other.
     */
    private String intervalsdate;
    private String page;//跳转页面
    private String toptext;//可点击文字
    private String intervaledate;
    /**
     * companyname and storename below are not read from JSON; their setters are the only way to
     * fill them.
     */
    private String companyname;

    //销售ID
    private String execute;

    //门店名称
    private String storename;

    private String ClassName;

    //营销详情关联表
    private List<DiscountsRelation> drt;

    /**
     * stores and drt hold whatever list reference their setter received, and the getters return
     * that same list, or null if no setter was called, since nothing here creates a default list.
     */
    private List<StoreBean> stores;

    public List<StoreBean> getStores() {
        return stores;
    }

    public void setStores(List<StoreBean> stores) {
        this.stores = stores;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getQrcodeurl() {
        return qrcodeurl;
    }

    public void setQrcodeurl(String qrcodeurl) {
        this.qrcodeurl = qrcodeurl;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    /**
     * A null obj is accepted and yields an object with every field null, because FavroableJson
     * returns without reading anything when given null.
     */
    public Discounts(JSONObject obj) {
        FavroableJson(obj);
    }

    /**
     * FavroableJson catches its own exceptions, so a JSONException here can only come from new
     * JSONObject(obj). Unlike failures while reading fields, it reaches the caller.
     */
    public Discounts(String obj) throws JSONException {
        JSONObject discountJson = new JSONObject(obj);
        FavroableJson(discountJson);
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        // The parameter is className in lower case, so the bare name ClassName refers to the field
        // and no this qualifier is needed.
        ClassName = className;
    }

    public List<DiscountsRelation> getDrt() {
        return drt;
    }

    public void setDrt(List<DiscountsRelation> drt) {
        this.drt = drt;
    }

    /**
     * Leaves every field null, for building an instance entirely through setters.
     */
    public Discounts() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivitime() {
        return activitime;
    }

    public void setActivitime(String activitime) {
        this.activitime = activitime;
    }

    public String getBatchid() {
        return batchid;
    }

    public void setBatchid(String batchid) {
        this.batchid = batchid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDiscountstype() {
        return discountstype;
    }

    public void setDiscountstype(String discountstype) {
        this.discountstype = discountstype;
    }

    public String getExecute() {
        return execute;
    }

    public void setExecute(String execute) {
        this.execute = execute;
    }

    public String getIntervaledate() {
        return intervaledate;
    }

    public void setIntervaledate(String intervaledate) {
        this.intervaledate = intervaledate;
    }

    public String getIntervalsdate() {
        return intervalsdate;
    }

    public void setIntervalsdate(String intervalsdate) {
        this.intervalsdate = intervalsdate;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPictureurl() {
        return pictureurl;
    }

    public void setPictureurl(String pictureurl) {
        this.pictureurl = pictureurl;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPlaces() {
        return places;
    }

    public void setPlaces(String places) {
        this.places = places;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getToptext() {
        return toptext;
    }

    public void setToptext(String toptext) {
        this.toptext = toptext;
    }

    /**
     * Copies each key into the field of the same name, but only where isNull(key) is false; otherwise
     * the field keeps its current value. Keys must match exactly, including the capital in
     * "ClassName".
     */
    private void FavroableJson(JSONObject discountJson) {
        // A null object is skipped without error, leaving the fields as they were.
        if (discountJson != null) {
            // One try block covers every key, so the first getString that throws stops the copy:
            // keys checked before it are already assigned, keys after it keep their earlier
            // values. For example, if reading title throws, places through ClassName are left
            // untouched.
            try {
                // isNull is true both for a missing key and for an explicit JSON null, so in
                // either case the field is left unchanged rather than set to null.
                if (!discountJson.isNull("id")) {
                    this.id = discountJson.getString("id");
                }
                if (!discountJson.isNull("cid")) {
                    this.cid = discountJson.getString("cid");
                }
                if (!discountJson.isNull("batchid")) {
                    this.batchid = discountJson.getString("batchid");
                }
                if (!discountJson.isNull("sid")) {
                    this.sid = discountJson.getString("sid");
                }
                if (!discountJson.isNull("intervalsdate")) {
                    this.intervalsdate = discountJson.getString("intervalsdate");
                }
                if (!discountJson.isNull("intervaledate")) {
                    this.intervaledate = discountJson.getString("intervaledate");
                }
                if (!discountJson.isNull("activitime")) {
                    this.activitime = discountJson.getString("activitime");
                }
                if (!discountJson.isNull("title")) {
                    this.title = discountJson.getString("title");
                }
                if (!discountJson.isNull("places")) {
                    this.places = discountJson.getString("places");
                }
                if (!discountJson.isNull("remarks")) {
                    this.remarks = discountJson.getString("remarks");
                }
                if (!discountJson.isNull("pictureurl")) {
                    this.pictureurl = discountJson.getString("pictureurl");
                }
                if (!discountJson.isNull("username")) {
                    this.username = discountJson.getString("username");
                }
                if (!discountJson.isNull("videourl")) {
                    this.videourl = discountJson.getString("videourl");
                }
                if (!discountJson.isNull("discountstype")) {
                    this.discountstype = discountJson.getString("discountstype");
                }
                if (!discountJson.isNull("execute")) {
                    this.execute = discountJson.getString("execute");
                }
                if (!discountJson.isNull("page")) {
                    this.page = discountJson.getString("page");
                }
                if (!discountJson.isNull("toptext")) {
                    this.toptext = discountJson.getString("toptext");
                }
                if (!discountJson.isNull("modifytime")) {
                    this.modifytime = discountJson.getString("modifytime");
                }
                // The capitalized key matches the field name ClassName; a producer that sends
                // className instead would not fill it.
                if (!discountJson.isNull("ClassName")) {
                    this.ClassName = discountJson.getString("ClassName");
                }
            } catch (JSONException e) {
                // The exception is only printed, not rethrown, so the constructors return normally
                // with a partly filled object and the caller gets no signal of the failure.
                e.printStackTrace();
            }

        }
    }
}
