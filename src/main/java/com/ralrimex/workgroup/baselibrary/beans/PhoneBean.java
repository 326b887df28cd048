/*
 * Represents one phone row of a contact, mapping number to data1, type to data2 as text, custom
 * label to data3 and realNumber to data4 of the inherited DataBean slots. It overrides setData1
 * through setData4, so writing either a slot or a named field keeps both in step. Each named
 * setter routes through its slot setter.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import java.io.Serializable;

public class PhoneBean extends DataBean implements ITypedData, Serializable {
    public static final String MIME_TYPE = "vnd.android.cursor.item/phone_v2";
    private static final long serialVersionUID = -5059249148968562495L;
    private String number;
    private String realNumber;
    private String customTypeLabel;
    private int type;

    public PhoneBean() {
        setMimeType(MIME_TYPE);
    }

    public PhoneBean(DataBean dataBean) {
        this();
        id = dataBean.id;
        packageName = dataBean.packageName;
        mimeType = dataBean.mimeType;
        rawContactID = dataBean.rawContactID;
        isPrimary = dataBean.isPrimary;
        isSuperPrimary = dataBean.isSuperPrimary;
        dataVersion = dataBean.dataVersion;
        if (!TextUtils.isEmpty(dataBean.getData1())) {
            this.number = dataBean.getData1();
            setData1(number);
        }
        if (!TextUtils.isEmpty(dataBean.getData2())) {
            this.type = StringUtil.parseInt(dataBean.getData2());
            setData2(Integer.toString(type));
        }
        // Type 0 is the custom type in Android's contact type codes, so the label is copied only
        // then. For data2 "2", type becomes 2 and data3 is ignored, while an empty data2 leaves
        // type 0 and lets the label through.
        if (type == 0) {
            if (!TextUtils.isEmpty(dataBean.getData3())) {
                this.customTypeLabel = dataBean.getData3();
                setData3(customTypeLabel);
            }
        }
        if (!TextUtils.isEmpty(dataBean.getData4())) {
            // data4 is copied regardless of type, so a row may carry a realNumber with any type.
            this.realNumber = dataBean.getData4();
            setData4(realNumber);
        }
    }

    public PhoneBean(String number, int type, String customLabel, String realNumber) {
        this();
        this.number = number;
        this.type = type;
        this.customTypeLabel = customLabel;
        this.realNumber = realNumber;
        setData1(number);
        setData2(Integer.toString(type));
        // Here the label is written whatever the type is, unlike in the DataBean constructor.
        setData3(customLabel);
        setData4(realNumber);
    }

    @Override
    public void setData1(String data) {
        super.setData1(data);
        this.number = data;
    }

    @Override
    public void setData2(String data) {
        super.setData2(data);
        // The parsed int replaces type. setType(3) stores "3" in the slot, and this override then
        // parses it back to 3.
        this.type = StringUtil.parseInt(data);
    }

    @Override
    public void setData3(String data) {
        super.setData3(data);
        this.customTypeLabel = data;
    }

    @Override
    public void setData4(String data) {
        super.setData4(data);
        this.realNumber = data;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
        setData1(number);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
        setData2(Integer.toString(type));
    }

    @Override
    public String getCustomTypeLabel() {
        return customTypeLabel;
    }

    @Override
    public void setCustomTypeLabel(String customTypeLabel) {
        this.customTypeLabel = customTypeLabel;
        setData3(customTypeLabel);
    }

    public String getRealNumber() {
        return realNumber;
    }

    public void setRealNumber(String realNumber) {
        this.realNumber = realNumber;
        setData4(realNumber);
    }
}
