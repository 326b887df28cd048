package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

/**
 * Plain Serializable holder for a product and three commission values, filled only through
 * setters; it has no JSON constructor.
 */
public class CommissionBean implements Serializable{

    /**
     * Fixed value, so earlier serialized instances still deserialize after compatible field
     * changes.
     */
    private static final long serialVersionUID = 7329079908890703767L;

    private int id;

    private String product;

    /**
     * The three commission values are kept as strings, so nothing is parsed or rounded here;
     * callers must convert them before doing arithmetic.
     */
    private String salesCommissions;

    private String manualCommissions;

    private String managerCommissions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getSalesCommissions() {
        return salesCommissions;
    }

    public void setSalesCommissions(String salesCommissions) {
        this.salesCommissions = salesCommissions;
    }

    public String getManualCommissions() {
        return manualCommissions;
    }

    public void setManualCommissions(String manualCommissions) {
        this.manualCommissions = manualCommissions;
    }

    public String getManagerCommissions() {
        return managerCommissions;
    }

    public void setManagerCommissions(String managerCommissions) {
        this.managerCommissions = managerCommissions;
    }
}
