/*
 * Represents one organization row of a contact, keeping named fields alongside the generic
 * data1–data9 slots inherited from DataBean. The mapping is data1 company, data2 type as text,
 * data3 custom label, data4 title, data5 department, data6 job description, data7 symbol, data8
 * phonetic name and data9 office location. Each setter here writes its field and then the matching
 * slot, so both stay equal when changes go through these setters. setDataN is not overridden in
 * this class, so calling it directly changes the slot without touching the named field.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import java.io.Serializable;

public class OrganizationBean extends DataBean implements Serializable {
    /**
     * The MIME string Android's contacts provider uses for organization data rows. The no-argument
     * constructor stamps it on each new bean.
     */
    public static final String MIME_TYPE = "vnd.android.cursor.item/organization";
    private static final long serialVersionUID = 7707274461429391443L;
    private String company;
    private String jobDescription;
    private String symbol;
    private String phoneticName;
    private int type;
    private String title;
    private String department;
    private String officeLocation;
    private String customTypeLabel;

    public OrganizationBean() {
        setMimeType(MIME_TYPE);
    }

    /**
     * Copies the base row fields first, then copies each data slot only when it is non-empty.
     * Empty slots leave both the field and the slot at their defaults: null, or 0 for type.
     */
    public OrganizationBean(DataBean dataBean) {
        this();
        id = dataBean.id;
        packageName = dataBean.packageName;
        // Overwrites the MIME type set by this(), so a converted bean keeps the source row's
        // value.
        mimeType = dataBean.mimeType;
        rawContactID = dataBean.rawContactID;
        isPrimary = dataBean.isPrimary;
        isSuperPrimary = dataBean.isSuperPrimary;
        dataVersion = dataBean.dataVersion;
        if (!TextUtils.isEmpty(dataBean.getData1())) {
            this.company = dataBean.getData1();
            setData1(company);
        }
        if (!TextUtils.isEmpty(dataBean.getData2())) {
            // data2 is written back from the parsed int, so the slot holds Integer.toString of
            // whatever StringUtil.parseInt returned, not necessarily the original text.
            this.type = StringUtil.parseInt(dataBean.getData2());
            setData2(Integer.toString(type));
        }
        if (!TextUtils.isEmpty(dataBean.getData3())) {
            this.customTypeLabel = dataBean.getData3();
            setData3(customTypeLabel);
        }
        if (!TextUtils.isEmpty(dataBean.getData4())) {
            this.title = dataBean.getData4();
            setData4(title);
        }
        if (!TextUtils.isEmpty(dataBean.getData5())) {
            this.department = dataBean.getData5();
            setData5(department);
        }
        if (!TextUtils.isEmpty(dataBean.getData6())) {
            this.jobDescription = dataBean.getData6();
            setData6(jobDescription);
        }
        if (!TextUtils.isEmpty(dataBean.getData7())) {
            this.symbol = dataBean.getData7();
            setData7(symbol);
        }
        if (!TextUtils.isEmpty(dataBean.getData8())) {
            this.phoneticName = dataBean.getData8();
            setData8(phoneticName);
        }
        if (!TextUtils.isEmpty(dataBean.getData9())) {
            this.officeLocation = dataBean.getData9();
            setData9(officeLocation);
        }
    }

    public OrganizationBean(String company,
            int type, String customLabel,
            String title, String department, String jobDescription, String symbol,
            String phoneticName,
            String officeLocation) {
        // Unlike the DataBean constructor, this one writes every slot, including null strings.
        // data2 is set even when type is 0, which gives "0".
        this();
        this.company = company;
        this.type = type;
        this.customTypeLabel = customLabel;
        this.title = title;
        this.department = department;
        this.jobDescription = jobDescription;
        this.symbol = symbol;
        this.phoneticName = phoneticName;
        this.officeLocation = officeLocation;
        setData1(company);
        setData2(Integer.toString(type));
        setData3(customTypeLabel);
        setData4(title);
        setData5(department);
        setData6(jobDescription);
        setData7(symbol);
        setData8(phoneticName);
        setData9(officeLocation);
    }

    /**
     * Only company and title decide emptiness, as judged by StringUtil.isEmpty. A bean with only a
     * department or office location still reports empty data.
     */
    @Override
    public boolean isEmptyData() {
        return StringUtil.isEmpty(company) && StringUtil.isEmpty(title);
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
        setData1(company);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        setData2(Integer.toString(type));
    }

    public String getCustomTypeLabel() {
        return customTypeLabel;
    }

    public void setCustomTypeLabel(String customTypeLabel) {
        this.customTypeLabel = customTypeLabel;
        setData3(customTypeLabel);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        setData4(title);
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
        setData5(department);
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
        setData6(jobDescription);
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
        setData7(symbol);
    }

    public String getPhoneticName() {
        return phoneticName;
    }

    public void setPhoneticName(String phoneticName) {
        this.phoneticName = phoneticName;
        setData8(phoneticName);
    }

    public String getOfficeLocation() {
        return officeLocation;
    }

    public void setOfficeLocation(String officeLocation) {
        this.officeLocation = officeLocation;
        setData9(officeLocation);
    }

}
