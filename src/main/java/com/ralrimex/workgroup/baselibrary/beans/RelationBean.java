/*
 * Holds one relation entry of a contact: a name, a relation type and a custom label. These are
 * mirrored into DataBean's data1 to data3 slots in the column order of Android's Relation kind. A
 * bean can be built empty, copied from a generic DataBean, or given all three values. Each setter
 * writes the field and its slot together so the two never drift apart.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import java.io.Serializable;

/**
 * @Description:关联信息
 */
public class RelationBean extends DataBean implements ITypedData,Serializable {

    /**
     * Android's item MIME type for relation rows, applied by the no-arg constructor.
     */
    public static final String MIME_TYPE = ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE	;

    private static final long serialVersionUID = -3696833510568562354L;
    /**
     * 名称
     */
    private String name;
    /**
     * 关系类型。值为以下常量之一：
     * {@link ContactsContract.CommonDataKinds.Relation#TYPE_CUSTOM}、
     * {@link ContactsContract.CommonDataKinds.Relation#TYPE_ASSISTANT}、
     * {@link ContactsContract.CommonDataKinds.Relation#TYPE_BROTHER}、
     * {@link ContactsContract.CommonDataKinds.Relation#TYPE_CHILD}、
     * {@link ContactsContract.CommonDataKinds.Relation#TYPE_DOMESTIC_PARTNER}、
     * {@link ContactsContract.CommonDataKinds.Relation#TYPE_FATHER}、
     * {@link ContactsContract.CommonDataKinds.Relation#TYPE_FRIEND}、
     * {@link ContactsContract.CommonDataKinds.Relation#TYPE_MANAGER}、
     * {@link ContactsContract.CommonDataKinds.Relation#TYPE_MOTHER}、
     * {@link ContactsContract.CommonDataKinds.Relation#TYPE_PARENT}、
     * {@link ContactsContract.CommonDataKinds.Relation#TYPE_PARTNER}、
     * {@link ContactsContract.CommonDataKinds.Relation#TYPE_REFERRED_BY}、
     * {@link ContactsContract.CommonDataKinds.Relation#TYPE_RELATIVE}、
     * {@link ContactsContract.CommonDataKinds.Relation#TYPE_SISTER}、
     * {@link ContactsContract.CommonDataKinds.Relation#TYPE_SPOUSE}。
     * 如果设定TYPE_CUSTOM,则应该在{@link #customTypeLabel}中提供自定义名称。
     */
    private int type;
    /**
     * 自定义类型标签字符串。
     */
    private String customTypeLabel;

    public RelationBean() {
        setMimeType(MIME_TYPE);
    }

    /**
     * Copies the row metadata, then takes only the non-empty data1 to data3 slots. A missing slot
     * leaves name or label null and type 0, and leaves that slot unset.
     */
    public RelationBean(DataBean dataBean) {
        this();

        this.id = dataBean.id;
        this.packageName = dataBean.packageName;
        // Overwrites the MIME_TYPE that this() set with the mime type carried by dataBean.
        this.mimeType = dataBean.mimeType;
        this.rawContactID = dataBean.rawContactID;

        this.isPrimary = dataBean.isPrimary;
        this.isSuperPrimary = dataBean.isSuperPrimary;
        this.dataVersion = dataBean.dataVersion;

        if (!TextUtils.isEmpty(dataBean.getData1())) {
            this.name = dataBean.getData1();
            super.setData1(this.name);
        }
        if (!TextUtils.isEmpty(dataBean.getData2())) {
            // Parsed to an int and stored back in decimal form, so data2 matches the type field.
            this.type = StringUtil.parseInt(dataBean.getData2());
            super.setData2(Integer.toString(this.type));
        }
        if (!TextUtils.isEmpty(dataBean.getData3())) {
            this.customTypeLabel = dataBean.getData3();
            super.setData3(this.customTypeLabel);
        }
    }

    /**
     * Mirrors all three values into data1 to data3, with the int type written to data2 as its
     * decimal string, e.g. 3 becomes "3".
     */
    public RelationBean(String name, int type, String customTypeLabel) {
        this();
        this.name = name;
        this.type = type;
        this.customTypeLabel = customTypeLabel;

        super.setData1(name);
        super.setData2(Integer.toString(type));
        super.setData3(customTypeLabel);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        super.setData1(this.name);
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Keeps the type field and data2 in step; updating only one would leave the named field and
     * the stored slot disagreeing.
     */
    @Override
    public void setType(int type) {
        this.type = type;
        super.setData2(Integer.toString(type));
    }

    @Override
    public String getCustomTypeLabel() {
        return customTypeLabel;
    }


    @Override
    public void setCustomTypeLabel(String customTypeLabel) {
        this.customTypeLabel = customTypeLabel;
        super.setData3(this.customTypeLabel);
    }

}
