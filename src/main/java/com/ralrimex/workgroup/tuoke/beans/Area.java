/*
 * Maps one district row of the xUtils table Area: a long id as the key, three code columns and the
 * name. The name is also the picker's display text. The code getters override PcBaseBean's, so
 * code holding the base type can read all three codes.
 */
package com.ralrimex.workgroup.tuoke.beans;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * An area (district) of a city.
 */
@Table(name = "Area")
public class Area extends PcBaseBean implements IPickerViewData, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * isId makes this the table's key; as a plain long it is 0 until set or loaded.
     */
    @Column(isId = true, name = "id")
    private long id;
    @Column(name = "areacode")
    private String areacode;
    @Column(name = "citycode")
    private String citycode;
    @Column(name = "prcode")
    private String prcode;
    /**
     * This column is also what getPickerViewText returns, so the picker shows whatever name was
     * stored.
     */
    @Column(name = "area")
    private String area;

    public Area() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * 返回的值会显示
     */
    @Override
    public String getPickerViewText() {
        return area;
    }
}
