/*
 * Caches contact counts for a company, keyed by cid and username, as rows of the xUtils table
 * "companyContactCache". The database generates the row id, and the counts are plain ints that
 * read 0 until they are set.
 */
package com.ralrimex.workgroup.baselibrary.message.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 联系人缓存
 *
 */

@Table(name = "companyContactCache")
public class CompanyContactCacheBean implements Serializable {


    private static final long serialVersionUID = 8278116693634639748L;

    /**
     * autoGen lets the database assign the id when the row is saved; until then the field is 0.
     */
    @Column(name = "id", isId = true, autoGen = true, property = "NOT NULL")
    private long id;    // 自增ID

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Column(name = "cid")
    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Column(name = "username")
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * This count and the three that follow are plain ints, so a bean that has not been set or
     * loaded reports 0.
     */
    @Column(name = "membercount")
    private int membercount;

    public int getMembercount() {
        return membercount;
    }

    public void setMembercount(int membercount) {
        this.membercount = membercount;
    }

    @Column(name = "consumercount")
    private int consumercount;

    public int getConsumercount() {
        return consumercount;
    }

    public void setConsumercount(int consumercount) {
        this.consumercount = consumercount;
    }

    @Column(name = "wechatfunscount")
    private int wechatfunscount;

    public int getWechatfunscount() {
        return wechatfunscount;
    }

    public void setWechatfunscount(int wechatfunscount) {
        this.wechatfunscount = wechatfunscount;
    }

    @Column(name = "newconsumercount")
    private int newconsumercount;

    public int getNewconsumercount() {
        return newconsumercount;
    }

    public void setNewconsumercount(int newconsumercount) {
        this.newconsumercount = newconsumercount;
    }

}
