/*
 * Holds one postal address of a contact as named fields. Each field is mirrored into DataBean's
 * numbered data slots in the column order of Android's StructuredPostal kind: data1 is the
 * formatted address, data2 the type, data3 the label, and data4 to data10 hold street, post box,
 * neighborhood, city, region, post code and country, with data11 holding the voice path. Beans
 * start empty, are copied from a DataBean, or are given all address parts at once. Every setter
 * writes the field and its slot together so both views agree. validate, isEmptyData and toString
 * read only the named fields, never the slots.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import java.io.Serializable;

/**
 * @Description:地址信息
 */
public class PostalAddressBean extends DataBean implements ITypedData, Serializable {

    /**
     * Android's item MIME type for structured postal rows; the no-arg constructor stamps it on
     * each new bean through setMimeType.
     */
    public static final String MIME_TYPE = ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE;


    private static final long serialVersionUID = -7898409854752298117L;
    /**
     * Separator written after every non-empty part in toString, the last part included.
     */
    private static final String SPLITE=";";

    /**
     * 格式化的单行完整地址。
     */
    private String formattedAddress;
    /**
     * 地址类型。值为以下常量之一：
     * {@link ContactsContract.CommonDataKinds.StructuredPostal#TYPE_CUSTOM}、
     * {@link ContactsContract.CommonDataKinds.StructuredPostal#TYPE_HOME}、
     * {@link ContactsContract.CommonDataKinds.StructuredPostal#TYPE_WORK}、
     * {@link ContactsContract.CommonDataKinds.StructuredPostal#TYPE_OTHER}。
     * 如果设定TYPE_CUSTOM,则应该在{@link #customTypeLabel}中提供自定义名称。
     */
    private int type;
    /**
     * 自定义类型标签字符串。
     */
    private String customTypeLabel;
    /**
     * 街道地址、门牌号及街道名称或街道号码。
     */
    private String street;
    /**
     * 邮政信箱地址。
     */
    private String postBox;
    /**
     * 社区、小区。
     */
    private String neighborhood;
    /**
     * 城市地址。
     */
    private String city;
    /**
     * 区域地址。
     */
    private String region;
    /**
     * 邮政编码。
     */
    private String postCode;
    /**
     * 国家。
     */
    private String country;
    /**
     * 语音文件路径
     */
    private String voicePath;
    /**
     * The other constructors call this first, so the mime type is set before any data slot is
     * written.
     */
    public PostalAddressBean() {
        setMimeType(MIME_TYPE);
    }

    /**
     * Copies the row metadata, then takes only the non-empty data1 to data11 slots of dataBean. A
     * slot that is null or empty leaves its field null (type stays 0) and leaves its own slot
     * unset.
     */
    public PostalAddressBean(DataBean dataBean) {
        this();

        this.id = dataBean.id;
        this.packageName = dataBean.packageName;
        // Runs after this(), so the mime type carried by dataBean replaces the MIME_TYPE set by
        // the no-arg constructor.
        this.mimeType = dataBean.mimeType;
        this.rawContactID = dataBean.rawContactID;

        this.isPrimary = dataBean.isPrimary;
        this.isSuperPrimary = dataBean.isSuperPrimary;
        this.dataVersion = dataBean.dataVersion;

        if (!TextUtils.isEmpty(dataBean.getData1())) {
            this.formattedAddress = dataBean.getData1();
            super.setData1(this.formattedAddress);
        }
        if (!TextUtils.isEmpty(dataBean.getData2())) {
            // The slot is parsed to an int and written back with Integer.toString, so data2 holds
            // the decimal form of the type field.
            this.type = StringUtil.parseInt(dataBean.getData2());
            super.setData2(Integer.toString(this.type));
        }
        if (!TextUtils.isEmpty(dataBean.getData3())) {
            this.customTypeLabel = dataBean.getData3();
            super.setData3(this.customTypeLabel);
        }
        if (!TextUtils.isEmpty(dataBean.getData4())) {
            this.street = dataBean.getData4();
            super.setData4(this.street);
        }
        if (!TextUtils.isEmpty(dataBean.getData5())) {
            this.postBox = dataBean.getData5();
            super.setData5(this.postBox);
        }
        if (!TextUtils.isEmpty(dataBean.getData6())) {
            this.neighborhood = dataBean.getData6();
            super.setData6(this.neighborhood);
        }
        if (!TextUtils.isEmpty(dataBean.getData7())) {
            this.city = dataBean.getData7();
            super.setData7(this.city);
        }
        if (!TextUtils.isEmpty(dataBean.getData8())) {
            this.region = dataBean.getData8();
            super.setData8(this.region);
        }
        if (!TextUtils.isEmpty(dataBean.getData9())) {
            this.postCode = dataBean.getData9();
            super.setData9(this.postCode);
        }
        if (!TextUtils.isEmpty(dataBean.getData10())) {
            this.country = dataBean.getData10();
            super.setData10(this.country);
        }
        if (!TextUtils.isEmpty(dataBean.getData11())) {
            this.voicePath = dataBean.getData11();
            super.setData11(this.voicePath);
        }
    }

    /**
     * Sets every address part and mirrors each into data1 to data10. The voice path and data11 are
     * not touched here, so setVoicePath has to be called when one is wanted.
     */
    public PostalAddressBean(String formattedAddress, int type, String customTypeLabel, String street, String postBox, String neighborhood, String city, String region, String postCode, String country) {
        this();
        this.formattedAddress = formattedAddress;
        this.type = type;
        this.customTypeLabel = customTypeLabel;
        this.street = street;
        this.postBox = postBox;
        this.neighborhood = neighborhood;
        this.city = city;
        this.region = region;
        this.postCode = postCode;
        this.country = country;

        super.setData1(formattedAddress);
        // The int type is kept in the string slot in decimal form, e.g. type 1 becomes "1".
        super.setData2(Integer.toString(type));
        super.setData3(customTypeLabel);
        super.setData4(street);
        super.setData5(postBox);
        super.setData6(neighborhood);
        super.setData7(city);
        super.setData8(region);
        super.setData9(postCode);
        super.setData10(country);
    }

    /**
     * Fails whenever the DataBean checks fail. Otherwise it passes when the formatted address, any
     * address part or the mime type is non-empty, so a bean whose mime type is set passes even
     * with no address text at all.
     */
    @Override
    public boolean validate() {
        if (!super.validate()) {
            return false;
        }

        return !StringUtil.isEmpty(this.formattedAddress)
                || !StringUtil.isEmpty(this.street)
                || !StringUtil.isEmpty(this.postBox)
                || !StringUtil.isEmpty(this.neighborhood)
                || !StringUtil.isEmpty(this.city)
                || !StringUtil.isEmpty(this.region)
                || !StringUtil.isEmpty(this.postCode)
                || !StringUtil.isEmpty(this.country)
                || !StringUtil.isEmpty(this.mimeType);
    }

    /**
     * 是否详细地址信息为空。
     */
    @Override
    public boolean isEmptyData(){
        // Only the seven detailed parts count. A bean holding just a formatted address, type,
        // label or voice path still reports empty, although validate accepts it.
        return StringUtil.isEmpty(this.street)
                && StringUtil.isEmpty(this.postBox)
                && StringUtil.isEmpty(this.neighborhood)
                && StringUtil.isEmpty(this.city)
                && StringUtil.isEmpty(this.region)
                && StringUtil.isEmpty(this.postCode)
                && StringUtil.isEmpty(this.country);
    }

    /**
     * Joins the non-empty parts from largest to smallest (country, region, city, neighborhood,
     * street, post box, post code), each followed by ";". For example, country "CN" and city
     * "Beijing" give "CN;Beijing;", and a bean with none of them gives "". The formatted address,
     * type, label and voice path are left out.
     */
    @Override
    public String toString() {
        String address="";
        if(StringUtil.isNotEmpty(this.country)){
            address+=country+SPLITE;
        }
        if(StringUtil.isNotEmpty(this.region)){
            address+=region+SPLITE;
        }
        if(StringUtil.isNotEmpty(this.city)){
            address+=city+SPLITE;
        }
        if(StringUtil.isNotEmpty(this.neighborhood)){
            address+= neighborhood+SPLITE;
        }
        if(StringUtil.isNotEmpty(this.street)){
            address+=street+SPLITE;
        }
        if(StringUtil.isNotEmpty(this.postBox)){
            address+=postBox+SPLITE;
        }
        if(StringUtil.isNotEmpty(this.postCode)){
            address+=postCode+SPLITE;
        }
        return address;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
        super.setData1(formattedAddress);
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Like every setter here, this updates both the field and its data slot; changing only one
     * would make the slot differ from what the getters, validate and toString see.
     */
    @Override
    public void setType(int type) {
        this.type = type;
        super.setData2(Integer.toString(this.type));
    }

    @Override
    public String getCustomTypeLabel() {
        return customTypeLabel;
    }

    @Override
    public void setCustomTypeLabel(String customTypeLabel) {
        this.customTypeLabel = customTypeLabel;
        super.setData3(customTypeLabel);
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
        super.setData4(street);
    }

    public String getPostBox() {
        return postBox;
    }

    public void setPostBox(String postBox) {
        this.postBox = postBox;
        super.setData5(postBox);
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
        super.setData6(neighborhood);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
        super.setData7(city);
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
        super.setData8(this.region);
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
        super.setData9(postCode);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
        super.setData10(country);
    }

    public String getvoicePath() {
        return voicePath;
    }

    /**
     * Writes data11, the only slot used past the ten StructuredPostal columns.
     */
    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
        super.setData11(voicePath);
    }

}
