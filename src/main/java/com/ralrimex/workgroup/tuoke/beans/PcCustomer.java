/*
 * Holds one company from lead search as a row of the pccustomer table, mapped by the xUtils
 * database annotations: each @Column field is stored and loaded, while smscount, callcount and
 * check live only in memory. The region fields itype, citycode and areacode carry the same keys
 * that PcCustomerIndexBean uses, and myid is the value that bean records as its targetid. Every
 * field goes through a plain getter and setter pair with no checks, so null strings pass through
 * unchanged.
 */
package com.ralrimex.workgroup.tuoke.beans;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A company found by lead search (拓客), kept in the local database. smscount and callcount come from
 * the contact cache and check marks it selected; none of the three is a column.
 */
@Table(name = "pccustomer")
public class PcCustomer implements Serializable {

    /**
     * Fixed so that serialized copies stay readable as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the table; as a long it matches PcCustomerIndexBean.targetid, which stores
     * the last myid downloaded for a type and region.
     */
    @Column(isId = true, name = "myid")
    private long myid;
    @Column(name = "itype")
    private String itype;
    @Column(name = "prcode")
    private String prcode;
    @Column(name = "citycode")
    private String citycode;
    @Column(name = "areacode")
    private String areacode;
    @Column(name = "name")
    private String name;
    @Column(name = "bossname")
    private String bossname;
    @Column(name = "company")
    private String company;
    @Column(name = "phone")
    private String phone;
    @Column(name = "wechat")
    private String wechat;
    @Column(name = "qq")
    private String qq;
    @Column(name = "email")
    private String email;
    @Column(name = "address")
    private String address;
    /**
     * Amount, registration year and distance are String columns, so comparing them as numbers
     * needs parsing first.
     */
    @Column(name = "amount")
    private String amount;
    @Column(name = "regyear")
    private String regyear;
    @Column(name = "distance")
    private String distance;
    private int smscount;
    private int callcount;
    private boolean check;

    public PcCustomer() {
    }

    public long getMyid() {
        return myid;
    }

    public void setMyid(long myid) {
        this.myid = myid;
    }

    public String getItype() {
        return itype;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public String getPrcode() {
        return prcode;
    }

    public void setPrcode(String prcode) {
        this.prcode = prcode;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBossname() {
        return bossname;
    }

    public void setBossname(String bossname) {
        this.bossname = bossname;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRegyear() {
        return regyear;
    }

    public void setRegyear(String regyear) {
        this.regyear = regyear;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getSmscount() {
        return smscount;
    }

    public void setSmscount(int smscount) {
        this.smscount = smscount;
    }

    public int getCallcount() {
        return callcount;
    }

    public void setCallcount(int callcount) {
        this.callcount = callcount;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
