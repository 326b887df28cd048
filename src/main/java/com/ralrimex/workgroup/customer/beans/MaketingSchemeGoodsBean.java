/*
 * Describes one line of a marketing scheme, naming a goods item by goodsid and goodsname or a card
 * type by ctid and ctname, with amount, unit price, rebate and until as strings. Instances come
 * from a JSON object or from the empty constructor followed by setters.
 */
package com.ralrimex.workgroup.customer.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * A goods or card item of a marketing scheme with its amount, unit price and rebate (in tenths).
 */
public class MaketingSchemeGoodsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ClassName is not read by the JSON constructor; it is set only through setClassName, so a
     * bean built from JSON has it null.
     */
    private String ClassName;
    private String cmsid;
    private String goodsid;
    private String goodsname;
    private String ctid;
    private String ctname;
    /**
     * amount, unitprice and rebate are kept as text exactly as sent, so any arithmetic on them
     * needs parsing and a fallback for null or non-numeric values.
     */
    private String amount;
    private String unitprice;
    private String rebate;
    private String until;

    /**
     * Leaves every field null for callers that fill the bean through setters.
     */
    public MaketingSchemeGoodsBean() {
    }

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public MaketingSchemeGoodsBean(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            // Keys are read in a fixed order from cmsid to until; a JSONException part way keeps
            // the values already read and leaves the rest null.
            try {
                if (!jsonObject.isNull("cmsid")) {
                    cmsid = jsonObject.getString("cmsid");
                }
                if (!jsonObject.isNull("goodsid")) {
                    goodsid = jsonObject.getString("goodsid");
                }
                if (!jsonObject.isNull("goodsname")) {
                    goodsname = jsonObject.getString("goodsname");
                }
                // Goods keys and card keys are read independently, so a JSON object carrying both
                // sets fills all four fields and nothing here picks one.
                if (!jsonObject.isNull("ctid")) {
                    ctid = jsonObject.getString("ctid");
                }
                if (!jsonObject.isNull("ctname")) {
                    ctname = jsonObject.getString("ctname");
                }
                if (!jsonObject.isNull("amount")) {
                    amount = jsonObject.getString("amount");
                }
                if (!jsonObject.isNull("unitprice")) {
                    unitprice = jsonObject.getString("unitprice");
                }
                if (!jsonObject.isNull("rebate")) {
                    rebate = jsonObject.getString("rebate");
                }
                // until is read last, so any failure among the earlier keys also leaves it null.
                if (!jsonObject.isNull("until")) {
                    until = jsonObject.getString("until");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getCmsid() {
        return cmsid;
    }

    public void setCmsid(String cmsid) {
        this.cmsid = cmsid;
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

    public String getCtid() {
        return ctid;
    }

    public void setCtid(String ctid) {
        this.ctid = ctid;
    }

    public String getCtname() {
        return ctname;
    }

    public void setCtname(String ctname) {
        this.ctname = ctname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public String getUntil() {
        return until;
    }

    public void setUntil(String until) {
        this.until = until;
    }
}
