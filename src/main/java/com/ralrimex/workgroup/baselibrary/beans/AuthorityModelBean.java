/*
 * Carries one module's permissions for a role or staff account: every permission of the module,
 * the granted ones and two counts. count and total are stored as given and are never derived from
 * the two lists, so they change only through their setters.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个功能模块的权限：模块下全部权限和已授权的权限
 */
public class AuthorityModelBean implements Serializable {

    /**
     * Fixed so that a serialized bean reads back after the class is rebuilt; the AuthorityBean
     * elements of both lists must be serializable too.
     */
    private static final long serialVersionUID = 2626616385174931148L;

    /** 模块id */
    private String id;
    /** 模块名称 */
    private String model;
    /** 名称 */
    private String name;
    /** 角色id */
    private String rid;
    /** 员工账号 */
    private String username;
    /** 已授权数 */
    private int count;
    /** 权限总数 */
    private int total;
    /** 模块下全部权限 */
    private List<AuthorityBean> allAuthorityBeans;
    /** 已授权的权限（空表起，界面逐个加入） */
    private List<AuthorityBean> authorityBeans = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Unlike authorityBeans this list stays null until set, so readers must check for null.
     */
    public List<AuthorityBean> getAllAuthorityBeans() {
        return allAuthorityBeans;
    }

    public void setAllAuthorityBeans(List<AuthorityBean> allAuthorityBeans) {
        this.allAuthorityBeans = allAuthorityBeans;
    }

    /**
     * Returns the live list, not a copy, so items added through it stay in this bean; it is
     * non-null from construction unless a setter stores null.
     */
    public List<AuthorityBean> getAuthorityBeans() {
        return authorityBeans;
    }

    /**
     * Replaces the list reference itself, so later changes to the caller's list show up here.
     */
    public void setAuthorityBeans(List<AuthorityBean> authorityBeans) {
        this.authorityBeans = authorityBeans;
    }
}
