/*
 * Pairs each of type and level with a display name and holds the customer list that goes with
 * them; serializing the bean writes the list too.
 */
package com.ralrimex.workgroup.novice.beans;

import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The customers a new user added under one customer type and level.
 */
public class NoviceAddCustomerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String typename;
    private String level;
    private String levelname;
    /**
     * Starts as an empty list, so the getter gives a list, not null, until setCustomerBeans(null);
     * the getter hands out this list itself, so adding to it changes the bean.
     */
    private List<CustomerBean> customerBeans = new ArrayList<>();

    public NoviceAddCustomerBean() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public List<CustomerBean> getCustomerBeans() {
        return customerBeans;
    }

    public void setCustomerBeans(List<CustomerBean> customerBeans) {
        this.customerBeans = customerBeans;
    }
}
