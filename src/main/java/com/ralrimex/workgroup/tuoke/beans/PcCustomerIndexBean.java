/*
 * Records, per type, city and area, how far the download of companies has gone, as one row of the
 * pccustomerindex table. targetid holds a PcCustomer.myid, which is why it is a long.
 */
package com.ralrimex.workgroup.tuoke.beans;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Where the downloaded companies of one type and region end (targetid is the last myid).
 */
@Table(name = "pccustomerindex")
public class PcCustomerIndexBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Row key of this table only; it is not a PcCustomer id.
     */
    @Column(isId = true, name = "id")
    private int id;
    @Column(name = "itype")
    private String itype;
    @Column(name = "citycode")
    private String citycode;
    @Column(name = "areacode")
    private String areacode;
    /**
     * Last PcCustomer.myid downloaded for this type and region; 0 on a fresh instance until set.
     */
    @Column(name = "targetid")
    private long targetid;

    public PcCustomerIndexBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItype() {
        return itype;
    }

    public void setItype(String itype) {
        this.itype = itype;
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

    public long getTargetid() {
        return targetid;
    }

    public void setTargetid(long targetid) {
        this.targetid = targetid;
    }
}
