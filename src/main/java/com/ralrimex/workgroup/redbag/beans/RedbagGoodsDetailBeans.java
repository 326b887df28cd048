/*
 * Holds one goods record with stock, price, rebate and commission data, filled either from a
 * JSONObject or from a StockBean. getJsonInfo and getStockInfo copy each present, non-null key
 * into the field of the same name, so an absent or JSON-null key leaves that field at its earlier
 * value. The JSONObject constructor calls getJsonInfo, while the StockBean constructor turns the
 * bean into JSON text with JsonBuilder and then calls getStockInfo. Both parsers run inside a
 * single try block, so the first JSONException ends parsing and every key after it is skipped.
 * Plain getters and setters expose every field.
 */
package com.ralrimex.workgroup.redbag.beans;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most prices, ratios and ids are kept as String. Only typeid, id, brandid, stocksize,
 * stocklesslimit and chooseCount are int, and rebate is the single float, parsed from text.
 */
public class RedbagGoodsDetailBeans implements Serializable {


    /**
     * Fixed serialization version: changing it makes previously serialized instances of this class
     * unreadable.
     */
    private static final long serialVersionUID = 2496595672745859516L;
    private String cid;//公司ID
    private String name;
    private String goodsid ;
    /**
     * Stays 0 when the "typeid" key is missing, JSON null or an empty string, because both parsers
     * skip those cases.
     */
    private int typeid;
    /**
     * Neither parser reads a typeName key, so this value is only ever assigned through
     * setTypeName.
     */
    private String typeName;
    private String sid;//经销商ID
    /**
     * Held as an int, unlike the string ids cid, sid and goodsid. It is parsed with getInt, so a
     * non-numeric value throws JSONException and stops the parse at this key.
     */
    private int id;
    private int brandid;
    /**
     * getJsonInfo skips an empty "stocksize" string. getStockInfo calls getInt directly, so there
     * an empty string throws and ends that parse.
     */
    private int stocksize;//库存情况
    private int stocklesslimit;//最小库存量
    private String vedio;//视频ID

    private String photos;
    private String identifier;
    private String barcode;
    private String model;
    private String description;
    private String specifications;
    private String producer;
    private String factory;
    private String pdate;
    private String guaranteeperiod;
    private String unitprice;
    private String purchaseprice;
    private String remark;
    private String modifytime;
    /**
     * Only getJsonInfo reads "isshow"; getStockInfo has no such key, so an instance built from a
     * StockBean leaves it null.
     */
    private String isshow;
    private String unit;


    /**
     * Starts at 0 and changes only when a non-empty "rebate" string is present, parsed with
     * Float.valueOf. For example "12.5" gives 12.5f, while "" keeps the previous value.
     */
    private float rebate=0;//订货返利 或红包总数
    private String commissions;
    private String commissionscale;
    private String hcommissions;
    private String hcommissionscale;
    private String cost;
    private String servicetimes;
    private String vouchers;
    private String summaryvoice;

    /**
     * Like typeName, deProtId, rebatscale, status and gcid are never read from JSON by either
     * parser and change only through their setters.
     */
    private String deProtId ;//订单产品号
    private String rebatscale; // '提成比例',
    private String status; // '状态(0-停用、1-启用)',
    private String gcid;


    /**
     * Both parsers read "chooseCount" with getInt and no empty-string check, so "" or non-numeric
     * text throws JSONException and ends parsing.
     */
    private int chooseCount;//临时属性，点击+时的数量

    /**
     * Both parsers read "enabled" as their last key, so any JSONException earlier in a parse
     * leaves it unset.
     */
    private String enabled;//0表示下架，1表示不下架

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGcid() {
        return gcid;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public String getRebatscale() {
        return rebatscale;
    }

    public void setRebatscale(String rebatscale) {
        this.rebatscale = rebatscale;
    }

    public String getHcommissionscale() {
        return hcommissionscale;
    }

    public void setHcommissionscale(String hcommissionscale) {
        this.hcommissionscale = hcommissionscale;
    }

    public String getHcommissions() {
        return hcommissions;
    }

    public void setHcommissions(String hcommissions) {
        this.hcommissions = hcommissions;
    }

    public String getVedio() {
        return vedio;
    }

    public void setVedio(String vedio) {
        this.vedio = vedio;
    }

    public String getCommissionscale() {
        return commissionscale;
    }

    public void setCommissionscale(String commissionscale) {
        this.commissionscale = commissionscale;
    }

    public String getCommissions() {
        return commissions;
    }

    public void setCommissions(String commissions) {
        this.commissions = commissions;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getServicetimes() {
        return servicetimes;
    }

    public void setServicetimes(String servicetimes) {
        this.servicetimes = servicetimes;
    }

    public String getVouchers() {
        return vouchers;
    }

    public void setVouchers(String vouchers) {
        this.vouchers = vouchers;
    }

    public String getSummaryvoice() {
        return summaryvoice;
    }

    public void setSummaryvoice(String summaryvoice) {
        this.summaryvoice = summaryvoice;
    }

    public String getDeProtId() {
		return deProtId;
	}

	public void setDeProtId(String deProtId) {
		this.deProtId = deProtId;
	}

	public float getRebate() {
		return rebate;
	}

	public void setRebate(float rebate) {
		this.rebate = rebate;
	}

	public int getChooseCount() {
        return chooseCount;
    }

    public void setChooseCount(int chooseCount) {
        this.chooseCount = chooseCount;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }




    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBrandid() {
        return brandid;
    }

    public void setBrandid(int brandid) {
        this.brandid = brandid;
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

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getPdate() {
        return pdate;
    }

    public void setPdate(String pdate) {
        this.pdate = pdate;
    }

    public String getGuaranteeperiod() {
        return guaranteeperiod;
    }

    public void setGuaranteeperiod(String guaranteeperiod) {
        this.guaranteeperiod = guaranteeperiod;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public String getPurchaseprice() {
        return purchaseprice;
    }

    public void setPurchaseprice(String purchaseprice) {
        this.purchaseprice = purchaseprice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    /**
     * Leaves fields at their Java defaults (null for strings, 0 for the ints, 0f for rebate) until
     * setters or a parser fill them.
     */
    public RedbagGoodsDetailBeans(){

    }

    /**
     * Delegates to getJsonInfo; a null json gives the same state as the no-arg constructor.
     */
    public RedbagGoodsDetailBeans(JSONObject json){
        getJsonInfo(json);
    }

    /**解析商品信息
     * @param json
     */
    public void getJsonInfo(JSONObject json) {

        // Calling this again on an already filled bean merges rather than resets: keys absent from
        // the new object keep their old values. getString turns numbers into text, so {"cid":7}
        // stores "7".
        if (json != null) {
            // The single try covers every key in order. With {"id":"abc","barcode":"1"}, cid, name
            // and typeid are still applied, then getInt on "abc" throws, so barcode and all later
            // keys are never read.
            try {
                if(!json.isNull("cid")){
                    cid = json.getString("cid");//公司ID
                }
                if(!json.isNull("name")){
                    name = json.getString("name");//商品名称
                }

                // The empty-string test stops getInt from throwing on "". For example
                // {"typeid":""} leaves typeid unchanged, while {"typeid":"15"} stores 15, since
                // getInt also accepts numeric strings.
                if(!json.isNull("typeid")&&!TextUtils.isEmpty(json.getString("typeid"))){
                    typeid = json.getInt("typeid");//分类ID
                }

                // Same guard as typeid: an empty "id" is skipped, but non-numeric text such as
                // "x1" throws and ends the parse.
                if(!json.isNull("id")&&!TextUtils.isEmpty(json.getString("id"))){
                    id = json.getInt("id");//商品标识
                }

                if(!json.isNull("brandid")&&!TextUtils.isEmpty(json.getString("brandid"))){
                    brandid = json.getInt("brandid");//品牌ID
                }


                if(!json.isNull("barcode")){
                    barcode = json.getString("barcode");//条形码
                }
                if(!json.isNull("description")){
                    description = json.getString("description");//商品描述
                }
                if(!json.isNull("factory")){
                    factory = json.getString("factory");//产地
                }
                if(!json.isNull("guaranteeperiod")){
                    guaranteeperiod = json.getString("guaranteeperiod");//保修期
                }
                if(!json.isNull("identifier")){
                    identifier = json.getString("identifier");//商品货号
                }
                if(!json.isNull("model")){
                    model = json.getString("model");//商品型号
                }
                if(!json.isNull("modifytime")){
                    modifytime = json.getString("modifytime");//更新时间
                }
                if(!json.isNull("pdate")){
                    pdate = json.getString("pdate");//生产日期
                }
                if(!json.isNull("producer")){
                    producer = json.getString("producer");
                }
                if(!json.isNull("purchaseprice")){
                    purchaseprice = json.getString("purchaseprice");
                }
                if(!json.isNull("remark")){
                    remark = json.getString("remark");
                }
                if(!json.isNull("specifications")){
                    specifications = json.getString("specifications");
                }
                if(!json.isNull("unitprice")){
                    unitprice = json.getString("unitprice");//商品售价
                }
                if(!json.isNull("photos")){
                    photos = json.getString("photos");
                }

                if(!json.isNull("unit")){
                    unit = json.getString("unit");//单位
                }

                if(!json.isNull("isshow")){
                    isshow = json.getString("isshow");//1表示是，0 表示否
                }

                // Guarded against an empty string just like typeid; getStockInfo reads the same
                // key without this guard.
                if(!json.isNull("stocksize")&&!TextUtils.isEmpty(json.getString("stocksize"))){
                    stocksize = json.getInt("stocksize");//库存
                }
                if(!json.isNull("sid")){
                    sid = json.getString("sid");//供应商ID
                }

                if(!json.isNull("goodsid")){
                    goodsid = json.getString("goodsid");
                }
                // Same empty-string guard as stocksize, so {"stocklesslimit":""} keeps the current
                // limit instead of stopping the parse.
                if(!json.isNull("stocklesslimit")&&!TextUtils.isEmpty(json.getString("stocklesslimit"))){
                    stocklesslimit = json.getInt("stocklesslimit");
                }



                // rebate is fetched as text so an empty value can be skipped before parsing. A
                // non-numeric string makes Float.valueOf throw NumberFormatException, which the
                // JSONException handler does not catch, so it leaves this method and any
                // constructor calling it.
                if(!json.isNull("rebate")){
                    String reb = json.getString("rebate");
                    if(!TextUtils.isEmpty(reb)){
                        rebate = Float.valueOf(reb);
                    }

                }

                // No empty-string guard here, unlike the other int keys: {"chooseCount":""} throws
                // JSONException, and commissions through enabled are not read.
                if(!json.isNull("chooseCount")){
                    chooseCount = json.getInt("chooseCount");
                }

                if(!json.isNull("commissions")){
                    commissions = json.getString("commissions");
                }

                if(!json.isNull("commissionscale")){
                    commissionscale = json.getString("commissionscale");
                }

                if(!json.isNull("hcommissions")){
                    hcommissions = json.getString("hcommissions");
                }

                if(!json.isNull("hcommissionscale")){
                    hcommissionscale = json.getString("hcommissionscale");
                }

                if(!json.isNull("cost")){
                    cost = json.getString("cost");
                }


                if(!json.isNull("vedio")){
                    vedio = json.getString("vedio");
                }

                if(!json.isNull("servicetimes")){
                    servicetimes = json.getString("servicetimes");
                }

                if(!json.isNull("vouchers")){
                    vouchers = json.getString("vouchers");
                }

                if(!json.isNull("summaryvoice")){
                    summaryvoice = json.getString("summaryvoice");
                }

                if(!json.isNull("enabled")){
                    enabled = json.getString("enabled");
                }
            } catch (JSONException e) {
                // Errors are printed and not rethrown, so the method returns normally with only
                // the keys before the failing one applied.
                e.printStackTrace();
            }

        }

    }


    /**
     * The StockBean goes through JsonBuilder.valueToJson and is then re-parsed. If that text is
     * not a valid JSON object, the exception is printed and every field keeps its default.
     */
    public RedbagGoodsDetailBeans(StockBean bean){
        String json = JsonBuilder.valueToJson(bean);
        try {
            getStockInfo(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**解析商品信息
     * @param json
     */
    public void getStockInfo(JSONObject json) {
        // Follows getJsonInfo key for key, with three differences. It reads vedio right after cid,
        // it has no isshow key, and it reads stocksize and stocklesslimit without the empty-string
        // check. So {"stocksize":""} stops this parse, whereas getJsonInfo would skip that key and
        // go on.
        if (json != null) {
            try {
                if(!json.isNull("cid")){
                    cid = json.getString("cid");
                }
                // Read near the start here but near the end in getJsonInfo. Position only decides
                // whether vedio is lost when an earlier key throws.
                if(!json.isNull("vedio")){
                    vedio = json.getString("vedio");
                }
                if(!json.isNull("name")){
                    name = json.getString("name");
                }
                // Keeps the empty-string guard for typeid, id and brandid, matching getJsonInfo.
                if(!json.isNull("typeid")&&!TextUtils.isEmpty(json.getString("typeid"))){
                    typeid = json.getInt("typeid");
                }
                if(!json.isNull("id")&&!TextUtils.isEmpty(json.getString("id"))){
                    id = json.getInt("id");
                }
                if(!json.isNull("brandid")&&!TextUtils.isEmpty(json.getString("brandid"))){
                    brandid = json.getInt("brandid");
                }
                if(!json.isNull("barcode")){
                    barcode = json.getString("barcode");
                }
                if(!json.isNull("description")){
                    description = json.getString("description");
                }
                if(!json.isNull("factory")){
                    factory = json.getString("factory");
                }
                if(!json.isNull("guaranteeperiod")){
                    guaranteeperiod = json.getString("guaranteeperiod");
                }
                if(!json.isNull("identifier")){
                    identifier = json.getString("identifier");
                }
                if(!json.isNull("model")){
                    model = json.getString("model");
                }
                if(!json.isNull("modifytime")){
                    modifytime = json.getString("modifytime");
                }
                if(!json.isNull("pdate")){
                    pdate = json.getString("pdate");
                }
                if(!json.isNull("producer")){
                    producer = json.getString("producer");
                }
                if(!json.isNull("purchaseprice")){
                    purchaseprice = json.getString("purchaseprice");
                }
                if(!json.isNull("remark")){
                    remark = json.getString("remark");
                }
                if(!json.isNull("specifications")){
                    specifications = json.getString("specifications");
                }
                if(!json.isNull("unitprice")){
                    unitprice = json.getString("unitprice");
                }
                if(!json.isNull("photos")){
                    photos = json.getString("photos");
                }

                if(!json.isNull("unit")){
                    unit = json.getString("unit");
                }
                // getInt runs without a guard, so "" or non-numeric text throws here. In that case
                // stocksize, sid, goodsid and every later key stay as they were.
                if(!json.isNull("stocksize")){
                    stocksize = json.getInt("stocksize");
                }
                if(!json.isNull("sid")){
                    sid = json.getString("sid");
                }
                if(!json.isNull("goodsid")){
                    goodsid = json.getString("goodsid");
                }
                // Also unguarded: an empty "stocklesslimit" ends the parse before rebate,
                // chooseCount, the commission keys and enabled are read.
                if(!json.isNull("stocklesslimit")){
                    stocklesslimit = json.getInt("stocklesslimit");
                }

                // Same text-then-Float.valueOf handling as getJsonInfo. An empty value keeps the
                // current rebate, and non-numeric text throws NumberFormatException past the
                // JSONException handler.
                if(!json.isNull("rebate")){
                    String reb = json.getString("rebate");
                    if(!TextUtils.isEmpty(reb)){
                        rebate = Float.valueOf(reb);
                    }

                }
                if(!json.isNull("chooseCount")){
                    chooseCount = json.getInt("chooseCount");
                }

                if(!json.isNull("commissions")){
                    commissions = json.getString("commissions");
                }

                if(!json.isNull("commissionscale")){
                    commissionscale = json.getString("commissionscale");
                }
                if(!json.isNull("hcommissions")){
                    hcommissions = json.getString("hcommissions");
                }

                if(!json.isNull("hcommissionscale")){
                    hcommissionscale = json.getString("hcommissionscale");
                }

                if(!json.isNull("cost")){
                    cost = json.getString("cost");
                }


                if(!json.isNull("servicetimes")){
                    servicetimes = json.getString("servicetimes");
                }

                if(!json.isNull("vouchers")){
                    vouchers = json.getString("vouchers");
                }

                if(!json.isNull("summaryvoice")){
                    summaryvoice = json.getString("summaryvoice");
                }

                if(!json.isNull("enabled")){
                    enabled = json.getString("enabled");
                }
            } catch (JSONException e) {
                // Printed and swallowed like in getJsonInfo, so the StockBean constructor still
                // returns a partly filled bean.
                e.printStackTrace();
            }
        }

    }

}
