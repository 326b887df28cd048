/*
 * Holds one wallet entry as three strings and an int in a serializable bean. The amount stays
 * text, so its sign and decimals are for the caller to parse.
 */
package com.ralrimex.workgroup.shoutu.beans;

import java.io.Serializable;

/**
 * A wallet entry: what for, the amount (negative when paid out) and when.
 */
public class MemberWalletDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String subject;
    private String amount;
    private String createtime;
    /**
     * An int rather than a string, 0 when never set; which values it takes is up to the code that
     * sets it.
     */
    private int type;

    public MemberWalletDetail() {
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
