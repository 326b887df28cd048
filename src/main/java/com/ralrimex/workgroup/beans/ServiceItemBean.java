/*
 * Represents one line item of a service account, built from a JSON object or through setters.
 * constructJson copies present non-null keys into item, pricing, commission and schedule fields.
 * consumer, consumername, date, time and status have no JSON key here and are filled from outside,
 * for example by ServiceAccountBean.getServiceItems. ServiceAccountBean may also default paramedic
 * and pname when the JSON leaves them empty.
 */
package com.ralrimex.workgroup.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;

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

    /**
     * Read only from this item's own "stime" and "etime" keys. The account's bespoke times are not
     * copied into items.
     */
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

    /**
     * No JSON key feeds this field, so it is set only through setClassName.
     */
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

    /**
     * id stays 0 when the key is absent, JSON null or an empty string.
     */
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

    /**
     * Values set directly on consumer, consumername, date, time or status are replaced by the
     * account's values whenever ServiceAccountBean.getServiceItems runs over a list holding this
     * item.
     */
    private String consumer, consumername, date, paramedic, pname, time, status;

    /**
     * Leaves id 0 and every string null.
     */
    public ServiceItemBean() {
    }

    /**
     * A null object leaves the bean as the no-arg constructor would. Parse errors are printed and
     * swallowed, never thrown to the caller.
     */
    public ServiceItemBean(org.json.JSONObject jsonObject) {
        constructJson(jsonObject);

    }

    private void constructJson(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // An empty string is skipped, keeping 0. A non-numeric string makes getInt throw,
                // and the catch then skips every later key, including the item names, commission
                // fields and times.
                if (!jsonObject.isNull("id") && !TextUtils.isEmpty(jsonObject.getString("id"))) {
                    id = jsonObject.getInt("id");
                }
                if (!jsonObject.isNull("said")) {
                    said = jsonObject.getString("said");
                }
                if (!jsonObject.isNull("pditem")) {
                    pditem = jsonObject.getString("pditem");
                }
                if (!jsonObject.isNull("totality")) {
                    totality = jsonObject.getString("totality");
                }
                if (!jsonObject.isNull("used")) {
                    used = jsonObject.getString("used");
                }
                if (!jsonObject.isNull("unitprice")) {
                    unitprice = jsonObject.getString("unitprice");
                }
                if (!jsonObject.isNull("amount")) {
                    amount = jsonObject.getString("amount");
                }
                if (!jsonObject.isNull("index")) {
                    index = jsonObject.getString("index");
                }
                if (!jsonObject.isNull("partake")) {
                    partake = jsonObject.getString("partake");
                }
                if (!jsonObject.isNull("cbsid")) {
                    cbsid = jsonObject.getString("cbsid");
                }
                if (!jsonObject.isNull("modifytime")) {
                    modifytime = jsonObject.getString("modifytime");
                }
                // "itemname" overrides "pditemname" when both are present
                if (!jsonObject.isNull("pditemname")) {
                    // Example: {"pditemname":"A","itemname":"B"} ends with itemname "B" and
                    // pditemname "A". With only "pditemname":"A", both fields hold "A".
                    itemname = jsonObject.getString("pditemname");
                }
                if (!jsonObject.isNull("itemname")) {
                    itemname = jsonObject.getString("itemname");
                }

                if (!jsonObject.isNull("commisionscale")) {
                    commisionscale = jsonObject.getString("commisionscale");
                }
                if (!jsonObject.isNull("consumerrebate")) {
                    consumerrebate = jsonObject.getString("consumerrebate");
                }
                // pditemname always keeps the raw "pditemname" value, independent of the fallback
                // used for itemname above.
                if (!jsonObject.isNull("pditemname")) {
                    pditemname = jsonObject.getString("pditemname");
                }
                if (!jsonObject.isNull("sellcode")) {
                    sellcode = jsonObject.getString("sellcode");
                }
                if (!jsonObject.isNull("commissionPersons")) {
                    commissionPersons = jsonObject.getString("commissionPersons");
                }
                if (!jsonObject.isNull("commision")) {
                    commision = jsonObject.getString("commision");
                }
                if (!jsonObject.isNull("stime")) {
                    stime = jsonObject.getString("stime");
                }
                if (!jsonObject.isNull("etime")) {
                    etime = jsonObject.getString("etime");
                }
                // When the JSON leaves pname or paramedic empty, the ServiceAccountBean parser
                // fills them from the account right after this constructor returns.
                if (!jsonObject.isNull("pname")) {
                    pname = jsonObject.getString("pname");
                }
                if (!jsonObject.isNull("paramedic")) {
                    paramedic = jsonObject.getString("paramedic");
                }

            } catch (JSONException e) {

                // Fields set before the failing key keep their values and the rest stay unset; the
                // constructor still completes normally.
                e.printStackTrace();
            }
        }
    }

}
