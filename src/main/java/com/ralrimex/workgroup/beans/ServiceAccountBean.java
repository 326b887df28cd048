/*
 * Models a service account record: payment amounts, consumer and staff identity, schedule and
 * status as strings, plus a list of ServiceItemBean line items and an optional BespokingBean.
 * constructJson, used by both non-default constructors, copies each present non-null key. It then
 * builds the items, filling each item's paramedic and pname from the account when the item leaves
 * them empty. Last, a nested "BespokeItem" supplies bicode, stime and etime. getServiceItems
 * writes the account's consumer, consumername, date, time and status into every item on each call.
 */
package com.ralrimex.workgroup.beans;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ServiceAccountBean implements Serializable {

    private static final long serialVersionUID = 6375675364138889061L;
    private String ClassName;
    private String reminder;
    private String confirmvoice;
    private String commisionscale;
    private String commition;
    private String consumername;

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getConfirmvoice() {
        return confirmvoice;
    }

    public void setConfirmvoice(String confirmvoice) {
        this.confirmvoice = confirmvoice;
    }

    public String getCommisionscale() {
        return commisionscale;
    }

    public void setCommisionscale(String commisionscale) {
        this.commisionscale = commisionscale;
    }

    public String getCommition() {
        return commition;
    }

    public void setCommition(String commition) {
        this.commition = commition;
    }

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
     * Lazily creates and stores an empty BespokingBean, so this getter never returns null. A bean
     * built from JSON comes only from a "BespokeItem" object.
     */
    public BespokingBean getBespokingBean() {
        if (bespokingBean==null){
            bespokingBean = new BespokingBean();
        }
        return bespokingBean;
    }

    public void setBespokingBean(BespokingBean bespokingBean) {
        this.bespokingBean = bespokingBean;
    }

    private BespokingBean bespokingBean;
    public String getAuditperson() {
        return auditperson;
    }

    public void setAuditperson(String auditperson) {
        this.auditperson = auditperson;
    }

    private String auditperson;
    public String getBicode() {
        return bicode;
    }

    public void setBicode(String bicode) {
        this.bicode = bicode;
    }

    /**
     * bicode is first read from its own key, then replaced by the BespokingBean's value when
     * "BespokeItem" is present. stime and etime have no top-level key here and are filled only
     * from that bean or through the setters.
     */
    private String bicode;
    private String stime;
    private String etime;
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getMispos() {
        return mispos;
    }

    public void setMispos(String mispos) {
        this.mispos = mispos;
    }

    public String getArrears() {
        return arrears;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }

    public String getIsfree() {
        return isfree;
    }

    public void setIsfree(String isfree) {
        this.isfree = isfree;
    }

    /**
     * Amounts are kept as the strings received. No numeric parsing happens in this class, so
     * formatting and arithmetic are left to callers.
     */
    private String total, cash, mispos, arrears, isfree;

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    /**
     * With no list, creates and stores an empty one. Otherwise the field is replaced by a fresh
     * ArrayList holding the same item objects, which are updated in place rather than copied.
     * Because the previous list is cleared, a list returned by an earlier call, or one passed to
     * setServiceItems, is empty after the next call.
     */
    public List<ServiceItemBean> getServiceItems() {
        if (serviceItems == null) {
            serviceItems = new ArrayList<>();
        } else {
            // rebuild the list, copying the account's shared fields into each item
            List<ServiceItemBean> serviceItemBeans = new ArrayList<>();
            // The copy must be taken before clear(); otherwise the loop would walk an emptied list
            // and return no items.
            serviceItemBeans.addAll(serviceItems);
            serviceItems.clear();
            serviceItems = new ArrayList<ServiceItemBean>();
            for (ServiceItemBean serviceItemBean : serviceItemBeans) {
                // These writes are unconditional: an account field that is null replaces the
                // item's own value with null. For example, account status "2" overwrites an item
                // whose status was "1".
                serviceItemBean.setConsumer(getConsumer());
                serviceItemBean.setConsumername(getConsumername());
                serviceItemBean.setDate(getDate());
                serviceItemBean.setTime(getTime());
                serviceItemBean.setStatus(getStatus());
                serviceItems.add(serviceItemBean);

            }


        }
        return serviceItems;
    }

    public void setServiceItems(List<ServiceItemBean> serviceItems) {
        this.serviceItems = serviceItems;
    }

    private List<ServiceItemBean> serviceItems;

    public String getConsumername() {
        return consumername;
    }

    public void setConsumername(String consumername) {
        this.consumername = consumername;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getOperatorname() {
        return operatorname;
    }

    public void setOperatorname(String operatorname) {
        this.operatorname = operatorname;
    }

    private String pname, operatorname;

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    private String payway;
    private int id;
    private String said, sid, storename, cid, consumer, paramedic, date, time, status, remark, operator, modifytime;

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

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getParamedic() {
        return paramedic;
    }

    public void setParamedic(String paramedic) {
        this.paramedic = paramedic;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    /**
     * Leaves id 0 and every other field null; serviceItems and bespokingBean are created on demand
     * by their getters.
     */
    public ServiceAccountBean() {
    }

    public ServiceAccountBean(org.json.JSONObject jsonObject) {
        constructJson(jsonObject);

    }

    /**
     * Malformed text makes the JSONObject constructor throw to the caller. Failures after that are
     * caught inside constructJson.
     */
    public ServiceAccountBean(String jsonString) throws JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject(jsonString);
        constructJson(jsonObject);

    }

    private void constructJson(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            // A JSONException at any step stops the rest of the parse. Fields already read keep
            // their values, and later ones stay unset.
            try {
                // The emptiness check lets "id":"" leave id at 0 instead of failing getInt. A
                // non-numeric string such as "x" still makes getInt throw, and every later key,
                // from said onward, is then skipped.
                if (!jsonObject.isNull("id") && !TextUtils.isEmpty(jsonObject.getString("id"))) {
                    id = jsonObject.getInt("id");
                }
                if (!jsonObject.isNull("said")) {
                    said = jsonObject.getString("said");
                }
                if (!jsonObject.isNull("sid")) {
                    sid = jsonObject.getString("sid");
                }
                if (!jsonObject.isNull("confirmvoice")) {
                    confirmvoice = jsonObject.getString("confirmvoice");
                }
                if (!jsonObject.isNull("commition")) {
                    commition = jsonObject.getString("commition");
                }
                if (!jsonObject.isNull("commisionscale")) {
                    commisionscale = jsonObject.getString("commisionscale");
                }
                if (!jsonObject.isNull("reminder")) {
                    reminder = jsonObject.getString("reminder");
                }
                if (!jsonObject.isNull("storename")) {
                    storename = jsonObject.getString("storename");
                }
                if (!jsonObject.isNull("cid")) {
                    cid = jsonObject.getString("cid");
                }
                if (!jsonObject.isNull("consumer")) {
                    consumer = jsonObject.getString("consumer");
                }
                if (!jsonObject.isNull("consumername")) {
                    consumername = jsonObject.getString("consumername");
                }
                if (!jsonObject.isNull("paramedic")) {
                    paramedic = jsonObject.getString("paramedic");
                }
                if (!jsonObject.isNull("pname")) {
                    pname = jsonObject.getString("pname");
                }
                if (!jsonObject.isNull("bicode")) {
                    bicode = jsonObject.getString("bicode");
                }
                if (!jsonObject.isNull("total")) {
                    total = jsonObject.getString("total");
                }
                if (!jsonObject.isNull("cash")) {
                    cash = jsonObject.getString("cash");
                }
                if (!jsonObject.isNull("mispos")) {
                    mispos = jsonObject.getString("mispos");
                }
                if (!jsonObject.isNull("arrears")) {
                    arrears = jsonObject.getString("arrears");
                }
                if (!jsonObject.isNull("isfree")) {
                    isfree = jsonObject.getString("isfree");
                }
                if (!jsonObject.isNull("date")) {
                    date = jsonObject.getString("date");
                }
                if (!jsonObject.isNull("time")) {
                    time = jsonObject.getString("time");
                }
                if (!jsonObject.isNull("status")) {
                    status = jsonObject.getString("status");
                }
                if (!jsonObject.isNull("remark")) {
                    remark = jsonObject.getString("remark");
                }
                if (!jsonObject.isNull("operator")) {
                    operator = jsonObject.getString("operator");
                }
                if (!jsonObject.isNull("modifytime")) {
                    modifytime = jsonObject.getString("modifytime");
                }
                if (!jsonObject.isNull("payway")) {
                    payway = jsonObject.getString("payway");
                }
                if (!jsonObject.isNull("auditperson")){
                    auditperson = jsonObject.getString("auditperson");
                }

                // Read after "consumername", so "cname" wins when both are present: consumername
                // "A" with cname "B" leaves "B".
                if (!jsonObject.isNull("cname")) {
                    consumername = jsonObject.getString("cname");
                }
                if (!jsonObject.isNull("operatorname")) {
                    operatorname = jsonObject.getString("operatorname");
                }
                if (!jsonObject.isNull("ClassName")) {
                    ClassName = jsonObject.getString("ClassName");
                }
                // paramedic and pname of the account are read earlier in this method, which is
                // what lets them act as defaults here. An item with "paramedic":"" or no such key
                // takes the account's value, while a non-empty item value is kept.
                if (!jsonObject.isNull("serviceItems")) {
                    org.json.JSONArray jsonArray = jsonObject.getJSONArray("serviceItems");
                    // An empty array leaves serviceItems null, and the getter later substitutes an
                    // empty list.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ServiceItemBean serviceItemBean = new ServiceItemBean(jsonArray.getJSONObject(i));
                            if (TextUtils.isEmpty(serviceItemBean.getParamedic())) {
                                serviceItemBean.setParamedic(paramedic);
                            }
                            if (TextUtils.isEmpty(serviceItemBean.getPname())) {
                                serviceItemBean.setPname(pname);
                            }
                            if (serviceItems==null){
                                serviceItems = new ArrayList<>();
                            }
                            serviceItems.add(serviceItemBean);
                        }
                    }
                }
                // Runs last, so the bespoke values replace the top-level "bicode" read above.
                // bicode, stime and etime take whatever the BespokingBean reports.
                if(!jsonObject.isNull("BespokeItem")){
                    org.json.JSONObject bespokeJson = jsonObject.getJSONObject("BespokeItem");
                    bespokingBean = new BespokingBean(bespokeJson);
                    bicode=bespokingBean.getBicode();
                    stime=bespokingBean.getStime();
                    etime=bespokingBean.getEtime();
                }
            } catch (JSONException e) {

                // The exception is printed and swallowed, so the constructors taking a JSONObject
                // never throw from parsing and may return a partly filled bean.
                e.printStackTrace();
            }
        }
    }

}
