/*
 * Holds one college row of the bundled school table as three strings, coid, name and provinceID,
 * with no parsing or checks; every field starts null and is filled only through its setter.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

/**
 * A college from the bundled school table.
 */
public class SchoolCollegeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String coid;
    private String name;
    private String provinceID;

    public SchoolCollegeBean() {
    }

    public String getCoid() {
        return coid;
    }

    public void setCoid(String coid) {
        this.coid = coid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }
}
