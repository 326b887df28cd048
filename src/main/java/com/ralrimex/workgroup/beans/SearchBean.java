/*
 * Carries the data for one main-search hit as plain fields with no logic, set only through
 * setters; nothing here checks that the fields agree with type. Unlike most beans in this package
 * it does not implement Serializable.
 */
package com.ralrimex.workgroup.beans;

/**
 * One hit of the main search: a chat, contact, department or store. For chats number is the
 * other party and contentCount the number of matching messages.
 */
public class SearchBean {

    /**
     * type tells which kind of hit this is; SearchListBean carries an int type of the same form,
     * and nothing here restricts its range.
     */
    private int type;
    private String name;
    private String number;
    private String cid;
    private String date;
    private long firstData;
    private String content;
    /**
     * Defaults to 0, so a hit whose setter was never called reads as having no matching messages.
     */
    private int contentCount;
    /**
     * searchKey holds the query text for this hit, stored as given with no trimming or case change
     * here.
     */
    private String searchKey;
    /**
     * wechat and showNumber default to false until set.
     */
    private boolean wechat;
    private boolean showNumber;
    /**
     * divisionMemberCount defaults to 0 and changes only through its setter.
     */
    private int divisionMemberCount;

    public SearchBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getFirstData() {
        return firstData;
    }

    public void setFirstData(long firstData) {
        this.firstData = firstData;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentCount() {
        return contentCount;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    public boolean isShowNumber() {
        return showNumber;
    }

    public void setShowNumber(boolean showNumber) {
        this.showNumber = showNumber;
    }

    public int getDivisionMemberCount() {
        return divisionMemberCount;
    }

    public void setDivisionMemberCount(int divisionMemberCount) {
        this.divisionMemberCount = divisionMemberCount;
    }
}
