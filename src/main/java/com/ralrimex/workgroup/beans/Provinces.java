/*
 * Holds one province name and one city name as a plain serializable pair with no logic; both
 * fields start null and change only through their setters.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

/**
 * A province and one of its cities.
 */
public class Provinces implements Serializable {

    private static final long serialVersionUID = 1L;

    private String province;
    private String city;

    public Provinces() {
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
