/*
 * Pairs a store manager's username and name with the list of StoreBean stores given to them, as
 * plain fields with no parsing.
 */
package com.ralrimex.workgroup.beans;

import com.ralrimex.workgroup.baselibrary.beans.StoreBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A store manager and the stores given to them.
 */
public class StoreManagerBean {

    private String username;
    private String name;
    /**
     * Starts as an empty list, so getStoreBeans returns a list callers can add to; only a
     * setStoreBeans call with null can make it null.
     */
    private List<StoreBean> storeBeans = new ArrayList<>();

    public StoreManagerBean() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StoreBean> getStoreBeans() {
        return storeBeans;
    }

    public void setStoreBeans(List<StoreBean> storeBeans) {
        this.storeBeans = storeBeans;
    }
}
