/*
 * Groups a named set of CommissionItemItemBean entries; the constructor starts the list empty so
 * callers can add to it directly.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommissionItemBean implements Serializable {

    private static final long serialVersionUID = 4617042490711573089L;
    // 产品分类
    private String name;
    private List<CommissionItemItemBean> itemItemBean;

    public CommissionItemBean() {
        itemItemBean = new ArrayList<>();
    }

    public List<CommissionItemItemBean> getItemItemBean() {
        return itemItemBean;
    }

    /**
     * Passing null here makes getItemItemBean return null, because that getter does not recreate
     * the list.
     */
    public void setItemItemBean(List<CommissionItemItemBean> itemItemBean) {
        this.itemItemBean = itemItemBean;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
