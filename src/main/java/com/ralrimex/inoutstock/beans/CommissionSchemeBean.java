/*
 * Holds one commission scheme row, filled either from a JSON object or by copying another instance
 * through replace. The JSON constructor reads twenty-one keys in a fixed order and stops at the
 * first JSONException, so a bad value leaves every later field at its default. equals and hashCode
 * depend only on commision and commisionscale, so rows for different goods or users compare equal
 * when those two strings match. rid, rname, rCommision, rCommisionscale and isShowAgain change
 * only through their setters.
 */
package com.ralrimex.inoutstock.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommissionSchemeBean implements Serializable {

    private static final long serialVersionUID = 5545306684865935174L;
    /**
     * Stays 0 when the JSON id is missing, JSON null or an empty string.
     */
    private int id;
    private String cbsid;
    private String goodsid;
    private String goodsname;
    private String sid;
    private String cid;
    private String csname;
    private String effectiveway;
    private String cstype; // 员工或者客户
    private String username;
    private String uname;
    /**
     * commision and commisionscale are the only fields that equals and hashCode read. Changing
     * either one while the bean is in a HashSet or is a HashMap key leaves it filed under its old
     * hash.
     */
    private String commision;
    private String commisionscale;
    private String status;
    private String target;
    private String modifytime;
    /**
     * rid, rname, rCommision and rCommisionscale are not read by constructJson and not copied by
     * replace; only their setters change them.
     */
    private String rid;
    private String rname;
    private String rCommision;
    private String rCommisionscale;
    /**
     * Defaults to false; no JSON key or replace call sets it.
     */
    private boolean isShowAgain;
    private String remarkvoice;
    private String remark;

    private String ctname;
    private String ctid;

    /**
     * Read from the JSON key "csetype", separately from cstype, but replace does not copy it.
     */
    private String csetype;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkvoice() {
        return remarkvoice;
    }

    public void setRemarkvoice(String remarkvoice) {
        this.remarkvoice = remarkvoice;
    }

    public boolean isShowAgain() {
        return isShowAgain;
    }

    public void setShowAgain(boolean showAgain) {
        isShowAgain = showAgain;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCbsid() {
        return cbsid;
    }

    public void setCbsid(String cbsid) {
        this.cbsid = cbsid;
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

    public String getCsname() {
        return csname;
    }

    public void setCsname(String csname) {
        this.csname = csname;
    }

    public String getEffectiveway() {
        return effectiveway;
    }

    public void setEffectiveway(String effectiveway) {
        this.effectiveway = effectiveway;
    }

    public String getCstype() {
        return cstype;
    }

    public void setCstype(String cstype) {
        this.cstype = cstype;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getCommisionscale() {
        return commisionscale;
    }

    public void setCommisionscale(String commisionscale) {
        this.commisionscale = commisionscale;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getrCommision() {
        return rCommision;
    }

    public void setrCommision(String rCommision) {
        this.rCommision = rCommision;
    }

    public String getrCommisionscale() {
        return rCommisionscale;
    }

    public void setrCommisionscale(String rCommisionscale) {
        this.rCommisionscale = rCommisionscale;
    }

    public String getCsetype() {
        return csetype;
    }

    public void setCsetype(String csetype) {
        this.csetype = csetype;
    }

    public CommissionSchemeBean() {

    }

    /**
     * Null input leaves id at 0 and every String field null.
     */
    public CommissionSchemeBean(JSONObject jsonObject) {
        constructJson(jsonObject);
    }

    private void constructJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("id")) {
                    // getString first turns a number or string into text, so "" is skipped and id
                    // keeps 0. Both "12" and 12 become 12 through getInt. "x" throws, and the
                    // catch below then leaves remark and every later key unread.
                    if (!TextUtils.isEmpty(jsonObject.getString("id")))
                        id = jsonObject.getInt("id");
                }
                // Each later key is copied only when it is present and not JSON null, so an absent
                // key leaves the field null. Numbers arrive as their string form.
                if (!jsonObject.isNull("remark")) {
                    remark = jsonObject.getString("remark");
                }
                if (!jsonObject.isNull("remarkvoice")) {
                    remarkvoice = jsonObject.getString("remarkvoice");
                }
                if (!jsonObject.isNull("cbsid")) {
                    cbsid = jsonObject.getString("cbsid");
                }
                if (!jsonObject.isNull("goodsid")) {
                    goodsid = jsonObject.getString("goodsid");
                }
                if (!jsonObject.isNull("goodsname")) {
                    goodsname = jsonObject.getString("goodsname");
                }
                if (!jsonObject.isNull("sid")) {
                    sid = jsonObject.getString("sid");
                }
                if (!jsonObject.isNull("cid")) {
                    cid = jsonObject.getString("cid");
                }
                if (!jsonObject.isNull("csname")) {
                    csname = jsonObject.getString("csname");
                }
                if (!jsonObject.isNull("effectiveway")) {
                    effectiveway = jsonObject.getString("effectiveway");
                }
                if (!jsonObject.isNull("cstype")) {
                    cstype = jsonObject.getString("cstype");
                }
                if (!jsonObject.isNull("csetype")) {
                    csetype = jsonObject.getString("csetype");
                }
                if (!jsonObject.isNull("username")) {
                    username = jsonObject.getString("username");
                }
                if (!jsonObject.isNull("uname")) {
                    uname = jsonObject.getString("uname");
                }
                if (!jsonObject.isNull("commision")) {
                    commision = jsonObject.getString("commision");
                }
                if (!jsonObject.isNull("commisionscale")) {
                    commisionscale = jsonObject.getString("commisionscale");
                }
                if (!jsonObject.isNull("status")) {
                    status = jsonObject.getString("status");
                }
                if (!jsonObject.isNull("target")) {
                    target = jsonObject.getString("target");
                }
                if (!jsonObject.isNull("modifytime")) {
                    modifytime = jsonObject.getString("modifytime");
                }
                // ctname and ctid are read last, so a JSONException at any earlier key leaves both
                // null.
                if (!jsonObject.isNull("ctname")) {
                    ctname = jsonObject.getString("ctname");
                }
                if (!jsonObject.isNull("ctid")) {
                    ctid = jsonObject.getString("ctid");
                }
            } catch (JSONException e) {
                // The exception is only printed; the caller gets a partly filled bean with no sign
                // that parsing stopped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies sixteen fields, id through modifytime, from the argument, which must be non-null.
     * remark, remarkvoice, ctname, ctid, csetype, isShowAgain, rid, rname, rCommision and
     * rCommisionscale keep their current values. For example, replacing from a bean whose ctid is
     * "5" leaves this bean's ctid unchanged.
     */
    public void replace(CommissionSchemeBean commissionSchemeBean) {
        this.id = commissionSchemeBean.getId();
        this.cbsid = commissionSchemeBean.getCbsid();
        this.goodsid = commissionSchemeBean.getGoodsid();
        this.goodsname = commissionSchemeBean.getGoodsname();
        this.sid = commissionSchemeBean.getSid();
        this.cid = commissionSchemeBean.getCid();
        this.csname = commissionSchemeBean.getCsname();
        this.effectiveway = commissionSchemeBean.getEffectiveway();
        this.cstype = commissionSchemeBean.getCstype();
        this.username = commissionSchemeBean.getUsername();
        this.uname = commissionSchemeBean.getUname();
        this.commision = commissionSchemeBean.getCommision();
        this.commisionscale = commissionSchemeBean.getCommisionscale();
        this.status = commissionSchemeBean.getStatus();
        this.target = commissionSchemeBean.getTarget();
        this.modifytime = commissionSchemeBean.getModifytime();
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal at once; null is never equal.
        if (this == o) return true;
        if (o == null) return false;
        CommissionSchemeBean commissionSchemeBean = (CommissionSchemeBean) o;
        // Each of the two fields counts as matching when both are null or both hold equal strings.
        // Every other field, including id and goodsid, is ignored. For example, commision "10" and
        // commisionscale null on both sides gives true.
        if (commision == null && commissionSchemeBean.commision != null)
            return false;
        if (commision != null && !commision.equals(commissionSchemeBean.commision))
            return false;
        if (commisionscale == null && commissionSchemeBean.commisionscale != null)
            return false;
        if (commisionscale != null && !commisionscale.equals(commissionSchemeBean.commisionscale))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, so equal beans get equal hashes. A null field
        // counts as 0, and the result is 31 times the commision hash plus the commisionscale hash.
        // For example, both fields null gives 0.
        int result = commision != null ? commision.hashCode() : 0;
        result = 31 * result + (commisionscale != null ? commisionscale.hashCode() : 0);
        return result;
    }
}
