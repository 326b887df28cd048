/*
 * Maps one row of the xUtils table inneritype, where every persisted value, including counts and
 * flags, is a text column and id is the primary key. Two extra booleans live only on the object
 * and sit beside the row data in memory.
 */
package com.ralrimex.workgroup.tuoke.beans;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "inneritype")
public class InnerDataItypes implements Serializable {

    private static final long serialVersionUID = -7823853273927867841L;

    /**
     * isId marks id as the table's primary key column; nothing in this class assigns it, so the
     * value comes from whoever builds the object.
     */
    @Column(isId = true, name = "id")
    private String id;
    @Column(name = "itype")
    private String itype;
    @Column(name = "name")
    private String name;
    @Column(name = "datacount")
    private String datacount;
    @Column(name = "isshow")
    private String isshow;
    @Column(name = "index")
    private String index;
    @Column(name = "issingle")
    private String issingle;

    private boolean isSelect;

    private boolean isSeach;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSeach() {
        return isSeach;
    }

    public void setSeach(boolean seach) {
        isSeach = seach;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItype() {
        return itype;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatacount() {
        return datacount;
    }

    public void setDatacount(String datacount) {
        this.datacount = datacount;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIssingle() {
        return issingle;
    }

    public void setIssingle(String issingle) {
        this.issingle = issingle;
    }

}
