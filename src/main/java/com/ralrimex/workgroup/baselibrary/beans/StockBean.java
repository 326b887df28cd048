/*
 * Holds one stock record for a goods item as a plain object. Most fields are strings, including
 * prices, rates and dates, and are kept as the text received. The bean is filled through its
 * setters or from a JSONObject by getJsonInfo. The JSON constructor calls getJsonInfo, and it can
 * also be called again to lay a second object over an existing bean. Several fields are never read
 * from JSON and change only through their setters: stocksize, stocklesslimit, typeName, cbsid,
 * commission, commisionscale, commissionPersons, chooseCount and customerRebate. Equality rests on
 * goodsname, id, goodsid and identifier, so beans that differ only in price or stock still compare
 * equal.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存Bean
 */
public class StockBean implements Serializable {

    /**
     * Fixed stream identifier for Java serialization; changing it makes instances serialized under
     * the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5761141194732102734L;

    /** 主键id*/
    private int id;
    /** 商户id*/
    private String sid;
    /** 门店id*/
    private String did;
    /** 商品id*/
    private String goodsid;
    /** 商品名称*/
    private String goodsname;
    /** 标识符*/
    private String identifier;
    /** 类型id*/
    private int typeid;
    /** 单位*/
    private String unit;
    /** 单价*/
    private String unitprice;
    /** 条形码*/
    private String barcode;
    /** 折扣率 */
    private String rebate;
    /** 折后价格*/
    private String rebateprice;
    /** 进货价*/
    private String purchaseprice;
    /** 规格*/
    private String size;
    /** 成本*/
    private String cost;
    /** 最后修改日期*/
    private String modifytime;
    /** 备注*/
    private String remark;
    /** 图片*/
    private String photos;
    /** 类型名称*/
    private String typeName;
    /** 服务次数*/
    private String servicetimes;
    /** 提醒*/
    private String reminder;
    /** 生产商*/
    private String producer;
    /** 简介*/
    private String description;
    /** 导购 */
    private String beauticianname;
    /** 美容导购id*/
    private String beautician;

    /** 疗程导购提成*/
    private String hcommission;
    /** 疗程导购提成比列*/
    private String hcommissionscale;
    /** 提成*/
    private String commission;
    /** 提成比例*/
    private String commisionscale;
    /**
     * Read from the "sellcode" key by getJsonInfo and otherwise set through setSellcode.
     */
    private String sellcode;

    /** 库存大小*/
    private int stocksize;
    /** 库存下限*/
    private int stocklesslimit;
    /**
     * Never read by getJsonInfo; it holds a value only after setCbsid is called.
     */
    private String cbsid;

    /** 日期*/
    private String date;
    /** 开始时间*/
    private String sTime;
    /** 结束时间*/
    private String eTime;

    /** 提成人数 */
    private String commissionPersons;

    /** 语音描述*/
    private String summaryvoice;
    /** 视频描述*/
    private String vedio;

    /** 选择件数*/
    private int chooseCount;

    /** 最终折扣*/
    private String customerRebate;

    /**
     * These two fields are read from JSON, unlike commission and commisionscale, which change only
     * through their setters.
     */
    public String getHcommission() {
        return hcommission;
    }

    public void setHcommission(String hcommission) {
        this.hcommission = hcommission;
    }

    public String getHcommissionscale() {
        return hcommissionscale;
    }

    public void setHcommissionscale(String hcommissionscale) {
        this.hcommissionscale = hcommissionscale;
    }

    public String getBeautician() {
        return beautician;
    }

    public void setBeautician(String beautician) {
        this.beautician = beautician;
    }

    public String getBeauticianname() {
        return beauticianname;
    }

    public void setBeauticianname(String beauticianname) {
        this.beauticianname = beauticianname;
    }

    /** 名称*/
    private String name;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The accessor names keep the field's lowercase first letter (getsTime, seteTime) rather than
     * getSTime, which matters to any code that looks properties up by name.
     */
    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSummaryvoice() {
        return summaryvoice;
    }

    public void setSummaryvoice(String summaryvoice) {
        this.summaryvoice = summaryvoice;
    }

    public String getVedio() {
        return vedio;
    }

    public void setVedio(String vedio) {
        this.vedio = vedio;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServicetimes() {
        return servicetimes;
    }

    public void setServicetimes(String servicetimes) {
        this.servicetimes = servicetimes;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getSellcode() {
        return sellcode;
    }

    public void setSellcode(String sellcode) {
        this.sellcode = sellcode;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCbsid() {
        return cbsid;
    }

    public void setCbsid(String cbsid) {
        this.cbsid = cbsid;
    }


    /**
     * Leaves every field at its default: null for the strings and 0 for the ints such as id,
     * typeid and stocksize.
     */
    public StockBean() {
    }

    /**
     * Delegates to getJsonInfo. A null object leaves the bean as the no-argument constructor
     * would, and a malformed value stops filling at that key without throwing to the caller.
     */
    public StockBean(JSONObject jsonObject) {
        getJsonInfo(jsonObject);
    }

    /**
     * Copies each known key into its field in a fixed order and writes a field only when the key
     * is present and not JSON null. Keys missing from a later call therefore keep the values from
     * an earlier one. String fields use getString, which also turns numbers into text, so
     * {"unitprice": 12.5} stores "12.5". The first JSONException ends the whole pass: fields
     * before the failing key are set, and those after it are untouched.
     */
    public void getJsonInfo(JSONObject jsonObject) {
        try {
            if (null != jsonObject) {
                // The empty-string check keeps getInt from throwing on "" and aborting every key
                // after it. {"id": ""} leaves id at 0 and parsing goes on, {"id": "12"} is
                // converted to 12, and {"id": "abc"} still throws.
                if (!jsonObject.isNull("id") && !TextUtils.isEmpty(jsonObject.getString("id"))) {
                    this.id = jsonObject.getInt("id");
                }
                if (!jsonObject.isNull("hcommission")) {
                    this.hcommission = jsonObject.getString("hcommission");
                }
                if (!jsonObject.isNull("hcommissionscale")) {
                    this.hcommissionscale = jsonObject.getString("hcommissionscale");
                }
                // name and goodsname are separate keys read independently; only goodsname takes
                // part in equals and hashCode.
                if (!jsonObject.isNull("name")) {
                    this.name = jsonObject.getString("name");
                }
                if (!jsonObject.isNull("sid")) {
                    this.sid = jsonObject.getString("sid");
                }

                if (!jsonObject.isNull("did")) {
                    this.did = jsonObject.getString("did");
                }

                if (!jsonObject.isNull("goodsid")) {
                    this.goodsid = jsonObject.getString("goodsid");
                }

                if (!jsonObject.isNull("goodsname")) {
                    this.goodsname = jsonObject.getString("goodsname");
                }

                if (!jsonObject.isNull("identifier")) {
                    this.identifier = jsonObject.getString("identifier");
                }

                // Same guard as for id: an empty "typeid" leaves typeid unchanged. A non-numeric
                // text such as "x" throws and stops the pass here, before rebate and every later
                // key.
                if (!jsonObject.isNull("typeid") && !TextUtils.isEmpty(jsonObject.getString("typeid"))) {
                    this.typeid = jsonObject.getInt("typeid");
                }

                if (!jsonObject.isNull("rebate")) {
                    this.rebate = jsonObject.getString("rebate");
                }

                if (!jsonObject.isNull("unit")) {
                    this.unit = jsonObject.getString("unit");
                }

                if (!jsonObject.isNull("unitprice")) {
                    this.unitprice = jsonObject.getString("unitprice");
                }

                if (!jsonObject.isNull("barcode")) {
                    this.barcode = jsonObject.getString("barcode");
                }

                if (!jsonObject.isNull("rebateprice")) {
                    this.rebateprice = jsonObject.getString("rebateprice");
                }

                if (!jsonObject.isNull("purchaseprice")) {
                    this.purchaseprice = jsonObject.getString("purchaseprice");
                }

                if (!jsonObject.isNull("size")) {
                    this.size = jsonObject.getString("size");
                }

                if (!jsonObject.isNull("cost")) {
                    this.cost = jsonObject.getString("cost");
                }

                if (!jsonObject.isNull("modifytime")) {
                    this.modifytime = jsonObject.getString("modifytime");
                }

                if (!jsonObject.isNull("servicetimes")) {
                    this.servicetimes = jsonObject.getString("servicetimes");
                }

                if (!jsonObject.isNull("reminder")) {
                    this.reminder = jsonObject.getString("reminder");
                }
                if (!jsonObject.isNull("beautician")) {
                    this.beautician = jsonObject.getString("beautician");
                }
                if (!jsonObject.isNull("beauticianname")) {
                    this.beauticianname = jsonObject.getString("beauticianname");
                }
                if (!jsonObject.isNull("sellcode")) {
                    this.sellcode = jsonObject.getString("sellcode");
                }
                if (!jsonObject.isNull("description")) {
                    this.description = jsonObject.getString("description");
                }

                if (!jsonObject.isNull("producer")) {
                    this.producer = jsonObject.getString("producer");
                }
                if (!jsonObject.isNull("remark")) {
                    this.remark = jsonObject.getString("remark");
                }
                if (!jsonObject.isNull("summaryvoice")) {
                    this.summaryvoice = jsonObject.getString("summaryvoice");
                }
                if (!jsonObject.isNull("vedio")) {
                    this.vedio = jsonObject.getString("vedio");
                }

                if (!jsonObject.isNull("date")) {
                    this.date = jsonObject.getString("date");
                }
                if (!jsonObject.isNull("sTime")) {
                    this.sTime = jsonObject.getString("sTime");
                }
                if (!jsonObject.isNull("eTime")) {
                    this.eTime = jsonObject.getString("eTime");
                }
                if (!jsonObject.isNull("photos")) {
                    this.photos = jsonObject.getString("photos");
                }
            }

        } catch (JSONException e) {
            // The exception is only printed and the caller gets no signal, so a partly filled bean
            // looks the same as a complete one.
            e.printStackTrace();
        }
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

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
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

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public String getRebateprice() {
        return rebateprice;
    }

    public void setRebateprice(String rebateprice) {
        this.rebateprice = rebateprice;
    }

    public String getPurchaseprice() {
        return purchaseprice;
    }

    public void setPurchaseprice(String purchaseprice) {
        this.purchaseprice = purchaseprice;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * stocksize and stocklesslimit are never set by getJsonInfo, so a bean built from JSON reports
     * 0 for both until these setters run.
     */
    public int getStocksize() {
        return stocksize;
    }

    public void setStocksize(int stocksize) {
        this.stocksize = stocksize;
    }

    public int getStocklesslimit() {
        return stocklesslimit;
    }

    public void setStocklesslimit(int stocklesslimit) {
        this.stocklesslimit = stocklesslimit;
    }

    /**
     * Not read from JSON; starts at 0 and holds whatever count the caller last set.
     */
    public int getChooseCount() {
        return chooseCount;
    }

    public void setChooseCount(int chooseCount) {
        this.chooseCount = chooseCount;
    }

    public String getCustomerRebate() {
        return customerRebate;
    }

    public void setCustomerRebate(String customerRebate) {
        this.customerRebate = customerRebate;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCommisionscale() {
        return commisionscale;
    }

    public void setCommisionscale(String commisionscale) {
        this.commisionscale = commisionscale;
    }

    public String getCommissionPersons() {
        return commissionPersons;
    }

    public void setCommissionPersons(String commissionPersons) {
        this.commissionPersons = commissionPersons;
    }

    /**
     * Combines id, goodsname and goodsid by multiplying by 31 at each step, with a null string
     * adding 0. identifier is left out, which still keeps equal beans hashing alike because equals
     * checks identifier on top of these fields. Beans that differ only in identifier simply share
     * a bucket.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (id ^ (id >>> 32));
        result = prime * result + ((goodsname == null) ? 0 : goodsname.hashCode());
        result = prime * result + ((goodsid == null) ? 0 : goodsid.hashCode());
        return result;
    }

    /**
     * Two beans are equal when goodsname, id, goodsid and identifier all match, with two nulls
     * counting as a match. Every other field, such as prices or stocksize, is ignored, so a list's
     * contains or remove finds a bean by these keys alone.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // StockBean even with identical keys.
        if (getClass() != obj.getClass())
            return false;
        StockBean other = (StockBean) obj;
        if (goodsname == null) {
            if (other.goodsname != null)
                return false;
        }
        else if (!goodsname.equals(other.goodsname))
            return false;
        if (id != other.id)
            return false;
        if (goodsid == null) {
            if (other.goodsid != null)
                return false;
        }
        else if (!goodsid.equals(other.goodsid))
            return false;
        if (identifier == null) {
            if (other.identifier != null)
                return false;
        }
        else if (!identifier.equals(other.identifier))
            return false;
        // Reached only after all four key fields matched.
        return true;
    }
}
