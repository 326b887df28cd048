/*
 * Stores one lead search in the searchrecord table through xUtils annotations, with an int row id
 * beside the sid string. count is saved with the row, while downloadCount and syndone exist only
 * in memory, so a record read back from the table shows 0 downloaded and not done until the caller
 * sets them again. The bean does no checks: nothing keeps downloadCount at or below count.
 */
package com.ralrimex.workgroup.tuoke.beans;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A lead search a user made: type, keyword, place (detail), when and how many companies it found.
 * downloadCount and syndone tell how many are downloaded and whether that is done; they are not
 * columns.
 */
@Table(name = "searchrecord")
public class SearchRecordBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Row key of the local table, separate from sid.
     */
    @Column(isId = true, name = "id")
    private int id;
    @Column(name = "sid")
    private String sid;
    @Column(name = "username")
    private String username;
    @Column(name = "itype")
    private String itype;
    @Column(name = "key")
    private String key;
    @Column(name = "detail")
    private String detail;
    /**
     * Kept as a String column, so its format is whatever the setter receives and ordering by it is
     * textual.
     */
    @Column(name = "date")
    private String date;
    @Column(name = "count")
    private int count;
    /**
     * Not columns: xUtils skips them, so they reset to 0 and false on every load.
     */
    private int downloadCount;
    private boolean syndone;

    public SearchRecordBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getItype() {
        return itype;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public boolean isSyndone() {
        return syndone;
    }

    public void setSyndone(boolean syndone) {
        this.syndone = syndone;
    }
}
