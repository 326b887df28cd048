/*
 * Holds one daily business summary: text fields sid, cid, sname, date, onduties and modifytime,
 * plus int totals venditiontotal, groosprofit and six counters ending in amount. It is filled
 * through setters, or once from a JSONObject by the JSON constructor, which hands the object to
 * the private constructJson.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营业情况
 */
public class StoreDailyBean implements Serializable {

    /**
     * Fixed stream identifier for Java serialization; changing it breaks reading instances
     * serialized under the old value.
     */
    private static final long serialVersionUID = -8463439877811498476L;

    private int id;
    private String sid;
    private String cid;
    /**
     * Parsed with getInt, so a decimal value is cut toward zero: 1234.56, or the string "1234.56",
     * becomes 1234. The same holds for groosprofit.
     */
    private int venditiontotal;
    private String sname;
    private int groosprofit;
    private String date;
    private String onduties;

    /**
     * The six counters default to 0 and stay 0 when their key is absent, JSON null or an empty
     * string, so 0 cannot tell a missing value from a real zero.
     */
    private int stocklayinamount;
    private int stocklayoutamount;
    private int purchaseamount;
    private int bespokeamount;
    private int serveringamount;
    private int serveredamount;

    private String modifytime;

    public StoreDailyBean() {
        super();
    }

    /**
     * Runs constructJson exactly once; constructJson is private, so JSON cannot be applied again
     * to an existing instance.
     */
    public StoreDailyBean(JSONObject jsonObject) {
        super();
        constructJson(jsonObject);
    }

    /**
     * A null object leaves every field at its default. Each key is written only when present and
     * not JSON null, and each int key is also skipped when its text is empty, so
     * {"purchaseamount": ""} leaves purchaseamount at 0. The first value getInt cannot read, such
     * as "n/a", throws. The catch only prints it, so fields read before the failure keep their
     * values and all later keys stay unset.
     */
    private void constructJson(JSONObject jsonObject) {
        if (null != jsonObject) {
            try {
                if (!jsonObject.isNull("id") && !TextUtils.isEmpty(jsonObject.getString("id"))) {
                    this.id = jsonObject.getInt("id");
                }
                if (!jsonObject.isNull("sid")) {
                    this.sid = jsonObject.getString("sid");
                }
                if (!jsonObject.isNull("cid")) {
                    this.cid = jsonObject.getString("cid");
                }
                if (!jsonObject.isNull("sname")) {
                    this.sname = jsonObject.getString("sname");
                }
                // Key order decides what survives a failure: a bad venditiontotal stops the pass
                // before groosprofit, date and every counter.
                if (!jsonObject.isNull("venditiontotal") && !TextUtils.isEmpty(jsonObject.getString("venditiontotal"))) {
                    this.venditiontotal = jsonObject.getInt("venditiontotal");
                }
                if (!jsonObject.isNull("groosprofit") && !TextUtils.isEmpty(jsonObject.getString("groosprofit"))) {
                    this.groosprofit = jsonObject.getInt("groosprofit");
                }
                if (!jsonObject.isNull("date")) {
                    this.date = jsonObject.getString("date");
                }
                if (!jsonObject.isNull("onduties")) {
                    this.onduties = jsonObject.getString("onduties");
                }
                if (!jsonObject.isNull("stocklayinamount") && !TextUtils.isEmpty(jsonObject.getString("stocklayinamount"))) {
                    this.stocklayinamount = jsonObject.getInt("stocklayinamount");
                }
                if (!jsonObject.isNull("stocklayoutamount")
                        && !TextUtils.isEmpty(jsonObject.getString("stocklayoutamount"))) {
                    this.stocklayoutamount = jsonObject.getInt("stocklayoutamount");
                }
                if (!jsonObject.isNull("purchaseamount") && !TextUtils.isEmpty(jsonObject.getString("purchaseamount"))) {
                    this.purchaseamount = jsonObject.getInt("purchaseamount");
                }
                if (!jsonObject.isNull("bespokeamount") && !TextUtils.isEmpty(jsonObject.getString("bespokeamount"))) {
                    this.bespokeamount = jsonObject.getInt("bespokeamount");
                }
                if (!jsonObject.isNull("serveringamount") && !TextUtils.isEmpty(jsonObject.getString("serveringamount"))) {
                    this.serveringamount = jsonObject.getInt("serveringamount");
                }
                if (!jsonObject.isNull("serveredamount") && !TextUtils.isEmpty(jsonObject.getString("serveredamount"))) {
                    this.serveredamount = jsonObject.getInt("serveredamount");
                }
                // modifytime is read last, so any earlier parse failure leaves it null.
                if (!jsonObject.isNull("modifytime")) {
                    this.modifytime = jsonObject.getString("modifytime");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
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

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public int getVenditiontotal() {
        return venditiontotal;
    }

    public void setVenditiontotal(int venditiontotal) {
        this.venditiontotal = venditiontotal;
    }

    public int getGroosprofit() {
        return groosprofit;
    }

    public void setGroosprofit(int groosprofit) {
        this.groosprofit = groosprofit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOnduties() {
        return onduties;
    }

    public void setOnduties(String onduties) {
        this.onduties = onduties;
    }

    public int getStocklayinamount() {
        return stocklayinamount;
    }

    public void setStocklayinamount(int stocklayinamount) {
        this.stocklayinamount = stocklayinamount;
    }

    public int getStocklayoutamount() {
        return stocklayoutamount;
    }

    public void setStocklayoutamount(int stocklayoutamount) {
        this.stocklayoutamount = stocklayoutamount;
    }

    public int getPurchaseamount() {
        return purchaseamount;
    }

    public void setPurchaseamount(int purchaseamount) {
        this.purchaseamount = purchaseamount;
    }

    public int getBespokeamount() {
        return bespokeamount;
    }

    public void setBespokeamount(int bespokeamount) {
        this.bespokeamount = bespokeamount;
    }

    public int getServeringamount() {
        return serveringamount;
    }

    public void setServeringamount(int serveringamount) {
        this.serveringamount = serveringamount;
    }

    /**
     * Accessors for serveredamount, named without the amount suffix unlike the other counters.
     */
    public int getServered() {
        return serveredamount;
    }

    public void setServered(int serveredamount) {
        this.serveredamount = serveredamount;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

}
