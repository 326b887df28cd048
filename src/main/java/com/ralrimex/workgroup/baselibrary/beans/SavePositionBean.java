/*
 * Records a saved position: longitude, latitude, place text, save time, city, weather and
 * temperature. These are mirrored into DataBean's data1 to data7 slots under a custom MIME type.
 * Beans start empty or are copied from a generic DataBean, and each setter writes the field and
 * its slot together. The save time is stored as a raw string but read back formatted through
 * DateUtil.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description:保存我的位置信息
 */
public class SavePositionBean extends DataBean implements Serializable {
    /**
     * Custom MIME type rather than one of the ContactsContract kinds, set by the no-arg
     * constructor.
     */
    public static final String MIME_TYPE = "vnd.android.cursor.item/save_positon";
    private static final long serialVersionUID = 5433952671253084952L;

    /**
     * 经度
     */
    private String longitude;
    /**
     * 纬度
     */
    private String latitude;
    /**
     * 地理位置
     */
    private String geographical;
    /**
     * 保存时间
     */
    private String saveTime;
    /**
     * 城市
     */
    private String city;
    /**
     * 保存时天气
     */
    private String  tianqi;
    /**
     * 保存时气温
     */
    private String wendu;

    public SavePositionBean() {
        setMimeType(MIME_TYPE);
    }

    /**
     * Copies the row metadata, then only the non-empty slots: data1 longitude, data2 latitude,
     * data3 place, data4 save time, data5 city, data6 weather, data7 temperature.
     */
    public SavePositionBean(DataBean dataBean){
        this();

        this.id = dataBean.id;
        this.packageName = dataBean.packageName;
        // Replaces the MIME_TYPE set by this() with the one carried by dataBean.
        this.mimeType = dataBean.mimeType;
        this.rawContactID = dataBean.rawContactID;

        this.isPrimary = dataBean.isPrimary;
        this.isSuperPrimary = dataBean.isSuperPrimary;
        this.dataVersion = dataBean.dataVersion;

        if (!TextUtils.isEmpty(dataBean.getData1())) {
            this.longitude = dataBean.getData1();
            super.setData1(dataBean.getData1());
        }
        if (!TextUtils.isEmpty(dataBean.getData2())) {
            this.latitude = dataBean.getData2();
            super.setData2(this.latitude);
        }
        if (!TextUtils.isEmpty(dataBean.getData3())) {
            this.geographical = dataBean.getData3();
            super.setData3(this.geographical);
        }
        if (!TextUtils.isEmpty(dataBean.getData4())) {
            this.saveTime = dataBean.getData4();
            super.setData4(this.saveTime);
        }
        if (!TextUtils.isEmpty(dataBean.getData5())) {
            this.city = dataBean.getData5();
            super.setData5(this.city);
        }
        if (!TextUtils.isEmpty(dataBean.getData6())) {
            this.tianqi = dataBean.getData6();
            super.setData6(this.tianqi);
        }
        if (!TextUtils.isEmpty(dataBean.getData7())) {
            this.wendu = dataBean.getData7();
            super.setData7(this.wendu);
        }
    }

    public String getTianqi() {
        return tianqi;
    }

    public void setTianqi(String tianqi) {
        this.tianqi = tianqi;
        super.setData6(tianqi);
    }

    public String getWendu() {
        return wendu;
    }

    public void setWendu(String wendu) {
        this.wendu = wendu;
        super.setData7(wendu);
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
        super.setData1(this.longitude);
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
        super.setData2(this.latitude);
    }

    public String getGeographical() {
        return geographical;
    }

    public void setGeographical(String geographical) {
        this.geographical = geographical;
        super.setData3(geographical);
    }

    /**
     * Expects saveTime to be a millisecond count since the epoch written as a decimal string. It
     * returns null when the string is null or empty and throws NumberFormatException when it is
     * not a number. Otherwise it returns the text DateUtil builds, so the value read back differs
     * from what setSaveTime stored.
     */
    public String getSaveTime(){
        if(TextUtils.isEmpty(saveTime)){
            return null;
        }
        Date mSaveTimeDate = new Date(Long.parseLong(saveTime));
        return DateUtil.getDateTimeString(mSaveTimeDate);
    }

    /**
     * Stores the raw string in both the field and data4 without any check, e.g.
     * String.valueOf(System.currentTimeMillis()); parsing happens only in getSaveTime.
     */
    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
        super.setData4(saveTime);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
        super.setData5(city);
    }
}
