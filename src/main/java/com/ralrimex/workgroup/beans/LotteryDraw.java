/*
 * Holds one drawn-prize record as four independent text values: cid, username, prizeid and
 * prizedetail. Each starts null, changes only through its own setter and is read back unchanged;
 * nothing ties prizedetail to prizeid.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

/**
 * A prize a user drew.
 */
public class LotteryDraw implements Serializable {

    /**
     * Fixed so that Java serialization still reads stored instances after fields are added or
     * removed.
     */
    private static final long serialVersionUID = 1L;

    private String cid;
    private String username;
    private String prizeid;
    private String prizedetail;

    public LotteryDraw() {
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPrizeid() {
        return prizeid;
    }

    public void setPrizeid(String prizeid) {
        this.prizeid = prizeid;
    }

    public String getPrizedetail() {
        return prizedetail;
    }

    public void setPrizedetail(String prizedetail) {
        this.prizedetail = prizedetail;
    }
}
