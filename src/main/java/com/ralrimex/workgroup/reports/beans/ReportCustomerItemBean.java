/*
 * Holds one report line, filled either through setters or from a JSON object. The JSON constructor
 * copies each present string field. It then reads ClassName to attach either a
 * VenditionAccountBean or a ServiceAccountBean built from the same object, and sets
 * isServiceAccount to match. The two sub-bean getters never return null: they create and keep an
 * empty bean on first access, so readers should check isServiceAccount rather than test for null.
 */
package com.ralrimex.workgroup.reports.beans;

import com.ralrimex.workgroup.beans.ServiceAccountBean;
import com.ralrimex.workgroup.beans.VenditionAccountBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 有向单据记录
 */

public class ReportCustomerItemBean implements Serializable {

    /**
     * The id is fixed explicitly, so Java serialization does not compute one from the class shape.
     */
    private static final long serialVersionUID = -6314262330334219517L;
    /**
     * sid : 销售单据id
     * cid : 企业cid
     * consumer : 客户账户id
     * consumername : 客户账户名称
     * cname : 技术员名
     * name : 产品名称
     * sellcode : 销售单据编码
     * grossprofit : 总金额扣除员工工资和产品成本后的价格
     * total : 总金额
     * said : 服务账户id
     * paramedicname : 医护员
     * id : 有向单据id
     * username : username
     */

    private String sid;
    private String cid;
    private String consumer;
    private String consumername;
    private String cname;
    private String name;
    private String sellcode;
    /**
     * grossprofit and total are stored exactly as received; no amount is computed in this class.
     */
    private String grossprofit;
    private String total;
    private String said;
    private String paramedicname;
    private String id;
    private String username;
    //记录有向单据实体
    private VenditionAccountBean venditionAccountBean;
    //记录服务单据实体
    private ServiceAccountBean serviceAccount;
    //true为服务单据，false为销售单据
    private boolean isServiceAccount = false;

    /**
     * Leaves every field null and isServiceAccount false.
     */
    public ReportCustomerItemBean() {

    }

    public ReportCustomerItemBean(JSONObject allItem) {
        // A null object gives the same state as the no-argument constructor.
        if (allItem != null)
            try {
                // isNull is true both for a missing key and for JSON null, so such keys leave the
                // field null; getString turns other values into text, so "total": 12.5 becomes
                // "12.5".
                if (!allItem.isNull("username"))
                    this.username = allItem.getString("username");
                if (!allItem.isNull("id"))
                    this.id = allItem.getString("id");
                if (!allItem.isNull("sid"))
                    this.sid = allItem.getString("sid");
                if (!allItem.isNull("cid"))
                    this.cid = allItem.getString("cid");
                if (!allItem.isNull("paramedicname"))
                    this.paramedicname = allItem.getString("paramedicname");
                if (!allItem.isNull("said"))
                    this.said = allItem.getString("said");
                if (!allItem.isNull("total"))
                    this.total = allItem.getString("total");
                if (!allItem.isNull("grossprofit"))
                    this.grossprofit = allItem.getString("grossprofit");
                if (!allItem.isNull("sellcode"))
                    this.sellcode = allItem.getString("sellcode");
                if (!allItem.isNull("cname"))
                    this.cname = allItem.getString("cname");
                if (!allItem.isNull("name"))
                    this.name = allItem.getString("name");
                if (!allItem.isNull("consumername"))
                    this.consumername = allItem.getString("consumername");
                if (!allItem.isNull("consumer"))
                    this.consumer = allItem.getString("consumer");
                // ClassName picks the sub-bean. "VenditionAccount" builds a VenditionAccountBean
                // and leaves the flag false. "ServiceAccount" builds a ServiceAccountBean and sets
                // it true. Any other or missing value attaches neither and keeps the flag false.
                if (!allItem.isNull("ClassName") && "VenditionAccount".equals(allItem.getString("ClassName"))) {
                    this.venditionAccountBean =new VenditionAccountBean(allItem);
                    isServiceAccount = false;
                }else if(!allItem.isNull("ClassName") && "ServiceAccount".equals(allItem.getString("ClassName"))){
                    this.serviceAccount=new ServiceAccountBean(allItem);
                    isServiceAccount = true;
                }

            } catch (JSONException e) {
                // An exception stops parsing at that key: fields read before it keep their values
                // and later ones stay null.
                e.printStackTrace();
            }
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

    /**
     * Also false when ClassName was absent or unknown, so false alone does not prove that a
     * vendition bean was parsed.
     */
    public boolean isServiceAccount() {
        return isServiceAccount;
    }

    /**
     * Changes only the flag; it neither creates nor removes either sub-bean.
     */
    public void setIsServiceAccount(boolean isServiceAccount) {
        this.isServiceAccount = isServiceAccount;
    }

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

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSellcode() {
        return sellcode;
    }

    public void setSellcode(String sellcode) {
        this.sellcode = sellcode;
    }

    public String getGrossprofit() {
        return grossprofit;
    }

    public void setGrossprofit(String grossprofit) {
        this.grossprofit = grossprofit;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSaid() {
        return said;
    }

    public void setSaid(String said) {
        this.said = said;
    }

    public String getParamedicname() {
        return paramedicname;
    }

    public void setParamedicname(String paramedicname) {
        this.paramedicname = paramedicname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public VenditionAccountBean getVenditionAccountBean() {
        // Creates and stores an empty bean on first access, so after this call the field is no
        // longer null, even for a service line.
        if (venditionAccountBean == null)
            venditionAccountBean = new VenditionAccountBean();
        return venditionAccountBean;
    }

    public void setVenditionAccountBean(VenditionAccountBean venditionAccountBean) {
        this.venditionAccountBean = venditionAccountBean;
    }

    public ServiceAccountBean getServiceAccount() {
        // Follows the same lazy rule as the vendition getter: an empty bean is created and kept if
        // none was set or parsed.
        if (serviceAccount == null)
            serviceAccount = new ServiceAccountBean();
        return serviceAccount;
    }

    public void setServiceAccount(ServiceAccountBean serviceAccount) {
        this.serviceAccount = serviceAccount;
    }
}
