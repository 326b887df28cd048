/*
 * Models one apprentice as six strings plus an optional nested list of the same type. A single
 * serializable bean can thus serve both as a list entry and as a header carrying the whole list.
 * Fees stay text and must be parsed by whoever sums or shows them, and nothing here derives
 * prenticemoney from the entries.
 */
package com.ralrimex.workgroup.shoutu.beans;

import java.io.Serializable;
import java.util.List;

/**
 * An apprentice of a user: what they paid (totalfee) and what they brought in (offerfee). The
 * first of a list also carries all apprentices and the total they brought in.
 */
public class MemberPrentice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String username;
    private String name;
    private String createtime;
    private String totalfee;
    private String offerfee;
    private String prenticemoney;
    /**
     * Null until set, and entries may themselves carry lists. The getter returns the stored list
     * itself, so changes made through it show up in this bean.
     */
    private List<MemberPrentice> prentices;

    public MemberPrentice() {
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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTotalfee() {
        return totalfee;
    }

    public void setTotalfee(String totalfee) {
        this.totalfee = totalfee;
    }

    public String getOfferfee() {
        return offerfee;
    }

    public void setOfferfee(String offerfee) {
        this.offerfee = offerfee;
    }

    public String getPrenticemoney() {
        return prenticemoney;
    }

    public void setPrenticemoney(String prenticemoney) {
        this.prenticemoney = prenticemoney;
    }

    public List<MemberPrentice> getPrentices() {
        return prentices;
    }

    public void setPrentices(List<MemberPrentice> prentices) {
        this.prentices = prentices;
    }
}
