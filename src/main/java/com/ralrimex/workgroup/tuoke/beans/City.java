/*
 * Maps one city row of the xUtils table City. It overrides PcBaseBean's getters for its codes,
 * name and area list, so code written against the base type reaches them all. The picker shows the
 * city name.
 */
package com.ralrimex.workgroup.tuoke.beans;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A city of a province; areas is not a column and stays null until set.
 */
@Table(name = "City")
public class City extends PcBaseBean implements IPickerViewData, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * isId makes this the table's key; it stays 0 until set or loaded.
     */
    @Column(isId = true, name = "id")
    private long id;
    @Column(name = "citycode")
    private String citycode;
    @Column(name = "prcode")
    private String prcode;
    @Column(name = "city")
    private String city;
    private List<Area> areas;

    public City() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    @Override
    public String getPrcode() {
        return prcode;
    }

    public void setPrcode(String prcode) {
        this.prcode = prcode;
    }

    @Override
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public List<Area> getAreas() {
        return areas;
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }

    /**
     * 返回的值会显示
     */
    @Override
    public String getPickerViewText() {
        return city;
    }
}
