package com.ralrimex.workgroup.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;

/**
 * Serializable line item of a service account. ServiceAccountBean overwrites consumer,
 * consumername, date, time and status with its own values each time its item list is read. It also
 * fills paramedic and pname when they are empty after parsing.
 */
public class ServiceItemBean implements Serializable{

    private static final long serialVersionUID = 1435786066348227063L;

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    private String stime,etime;
    public String getCommissionPersons() {
        return commissionPersons;
    }

    public void setCommissionPersons(String commissionPersons) {
        this.commissionPersons = commissionPersons;
    }

    private String commissionPersons;
    public String getSellcode() {
        return sellcode;
    }

    public void setSellcode(String sellcode) {
        this.sellcode = sellcode;
    }

    private String sellcode;
    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    private String ClassName;
    public String getConsumerrebate() {
        return consumerrebate;
    }

    public String getCommision(){
        return commision;
    }

    public void setCommision(String commision){
        this.commision = commision;
    }

    private String commision;

    public void setConsumerrebate(String consumerrebate) {
        this.consumerrebate = consumerrebate;
    }

    public String getCommisionscale() {
        return commisionscale;
    }

    public void setCommisionscale(String commisionscale) {
        this.commisionscale = commisionscale;
    }

    private String consumerrebate, commisionscale;

    public String getPditemname() {
        return pditemname;
    }

    public void setPditemname(String pditemname) {
        this.pditemname = pditemname;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    private String itemname, pditemname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSaid() {
        return said;
    }

    public void setSaid(String said) {
        this.said = said;
    }

    public String getPditem() {
        return pditem;
    }

    public void setPditem(String pditem) {
        this.pditem = pditem;
    }

    public String getTotality() {
        return totality;
    }

    public void setTotality(String totality) {
        this.totality = totality;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getPartake() {
        return partake;
    }

    public void setPartake(String partake) {
        this.partake = partake;
    }

    public String getCbsid() {
        return cbsid;
    }

    public void setCbsid(String cbsid) {
        this.cbsid = cbsid;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    private int id;
    private String said, pditem, totality, used, unitprice, amount, index, partake, cbsid, modifytime;

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getConsumername() {
        return consumername;
    }

    public void setConsumername(String consumername) {
        this.consumername = consumername;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getParamedic() {
        return paramedic;
    }

    public void setParamedic(String paramedic) {
        this.paramedic = paramedic;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String consumer, consumername, date, paramedic, pname, time, status;

    public ServiceItemBean() {
    }

    public ServiceItemBean(org.json.b jsonObject) {
        constructJson(jsonObject);

    }

    /**
     * Null input leaves every field at its default. Keys are read in this order; a JSONException
     * stops at the failing key, keeps the fields already read, and is printed rather than
     * rethrown.
     */
    private void constructJson(org.json.b jsonObject) {
        if (jsonObject != null) {
            try {
                // An empty "id" is skipped so it is never passed to d. In that case id stays 0.
                if (!jsonObject.j("id") && !TextUtils.isEmpty(jsonObject.h("id"))) {
                    id = jsonObject.d("id");
                }
                if (!jsonObject.j("said")) {
                    said = jsonObject.h("said");
                }
                if (!jsonObject.j("pditem")) {
                    pditem = jsonObject.h("pditem");
                }
                if (!jsonObject.j("totality")) {
                    totality = jsonObject.h("totality");
                }
                if (!jsonObject.j("used")) {
                    used = jsonObject.h("used");
                }
                if (!jsonObject.j("unitprice")) {
                    unitprice = jsonObject.h("unitprice");
                }
                if (!jsonObject.j("amount")) {
                    amount = jsonObject.h("amount");
                }
                if (!jsonObject.j("index")) {
                    index = jsonObject.h("index");
                }
                if (!jsonObject.j("partake")) {
                    partake = jsonObject.h("partake");
                }
                if (!jsonObject.j("cbsid")) {
                    cbsid = jsonObject.h("cbsid");
                }
                if (!jsonObject.j("modifytime")) {
                    modifytime = jsonObject.h("modifytime");
                }
                // "itemname" overrides "pditemname" when both are present
                if (!jsonObject.j("pditemname")) {
                    // When only "pditemname" passes the check, itemname falls back to its value.
                    // pditemname is still set separately below, so both fields can then hold the
                    // same text.
                    itemname = jsonObject.h("pditemname");
                }
                if (!jsonObject.j("itemname")) {
                    itemname = jsonObject.h("itemname");
                }

                if (!jsonObject.j("commisionscale")) {
                    commisionscale = jsonObject.h("commisionscale");
                }
                if (!jsonObject.j("consumerrebate")) {
                    consumerrebate = jsonObject.h("consumerrebate");
                }
                // This is read independently of itemname. A missing "pditemname" leaves this field
                // null even when itemname is set.
                if (!jsonObject.j("pditemname")) {
                    pditemname = jsonObject.h("pditemname");
                }
                if (!jsonObject.j("sellcode")) {
                    sellcode = jsonObject.h("sellcode");
                }
                if (!jsonObject.j("commissionPersons")) {
                    commissionPersons = jsonObject.h("commissionPersons");
                }
                if (!jsonObject.j("commision")) {
                    commision = jsonObject.h("commision");
                }
                if (!jsonObject.j("stime")) {
                    stime = jsonObject.h("stime");
                }
                if (!jsonObject.j("etime")) {
                    etime = jsonObject.h("etime");
                }
                // pname and paramedic are read last. If either is still null or empty after this,
                // ServiceAccountBean fills it with the account's value when it builds its item
                // list.
                if (!jsonObject.j("pname")) {
                    pname = jsonObject.h("pname");
                }
                if (!jsonObject.j("paramedic")) {
                    paramedic = jsonObject.h("paramedic");
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }

}
