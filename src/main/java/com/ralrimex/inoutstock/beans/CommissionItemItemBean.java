/*
 * Holds one item with its price, type and two flags, plus two scheme lists that are created on
 * first access. Both list getters replace a null field with a new empty ArrayList and store it.
 * Callers can therefore add to the returned list, and the additions stay in this bean.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommissionItemItemBean implements Serializable {

    private static final long serialVersionUID = 3335121978163686659L;
    private String id;
    private String name;
    private String cstype;
    private String price;
    private boolean isGoods;
    private boolean isShowEffectiveway;
    /**
     * Null until it is first read through getCommissionSchemeBeans or set by its setter.
     */
    private List<CommissionSchemeBean> commissionSchemeBeans;
    // 方案
    private List<CommissionBaseSchemeBean> commisionBaseSchemes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isGoods() {
        return isGoods;
    }

    public void setGoods(boolean goods) {
        isGoods = goods;
    }

    public String getCstype() {
        return cstype;
    }

    public void setCstype(String cstype) {
        this.cstype = cstype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isShowEffectiveway() {
        return isShowEffectiveway;
    }

    public void setShowEffectiveway(boolean showEffectiveway) {
        isShowEffectiveway = showEffectiveway;
    }

    /**
     * A null stored through the setter does not last: the next call stores and returns a fresh
     * empty list, so this getter never returns null.
     */
    public List<CommissionSchemeBean> getCommissionSchemeBeans() {
        if (commissionSchemeBeans == null)
            commissionSchemeBeans = new ArrayList<>();
        return commissionSchemeBeans;
    }

    public void setCommissionSchemeBeans(List<CommissionSchemeBean> commissionSchemeBeans) {
        this.commissionSchemeBeans = commissionSchemeBeans;
    }

    /**
     * Same lazy creation as getCommissionSchemeBeans; the returned list is the stored one, not a
     * copy.
     */
    public List<CommissionBaseSchemeBean> getCommisionBaseSchemes() {
        if (commisionBaseSchemes == null)
            commisionBaseSchemes = new ArrayList<>();
        return commisionBaseSchemes;
    }

    public void setCommisionBaseSchemes(List<CommissionBaseSchemeBean> commisionBaseSchemes) {
        this.commisionBaseSchemes = commisionBaseSchemes;
    }
}
