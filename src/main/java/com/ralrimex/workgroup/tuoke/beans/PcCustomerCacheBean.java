/*
 * Maps one row of the xUtils table pccustomercache, keeping two int counters, smscount and
 * callcount, next to a phone string under an int primary key.
 */
package com.ralrimex.workgroup.tuoke.beans;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "pccustomercache")
public class PcCustomerCacheBean implements Serializable {

    private static final long serialVersionUID = 6450497896559348720L;
    /**
     * id is the primary key; as a primitive int it reads 0 on a new object until it is set.
     */
    @Column(isId = true, name = "id")
    private int id;

    /**
     * Counters are plain ints with no bounds check, so negative values or overflow pass through
     * unchanged.
     */
    @Column(name = "smscount")
    private int smscount;

    @Column(name = "callcount")
    private int callcount;

    @Column(name = "phone")
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
