/*
 * Represents an interests row of the contacts data table with the value kept both in the interest
 * field and in DATA1. A bean can be made empty with the interest MIME type or copied from a stored
 * DataBean, and setInterest keeps the two copies equal.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 兴趣爱好(扩展数据)
 */
public class InterestBean extends DataBean implements Serializable {

    public static final String MIME_TYPE = "vnd.android.cursor.item/interest";

    private static final long serialVersionUID = 2481736092531182646L;

    /** 兴趣爱好 (DATA1) */
    private String interest;

    /**
     * Sets MIME_TYPE so that a new bean is written as an interest row.
     */
    public InterestBean() {
        setMimeType(MIME_TYPE);
    }

    /**
     * Copies the common columns of a stored row and reads the value from its DATA1.
     */
    public InterestBean(DataBean db) {
        // Dereferences db right away, so db must not be null. The MIME type set by this() is
        // overwritten by the copied one.
        this();
        id = db.id;
        packageName = db.packageName;
        mimeType = db.mimeType;
        rawContactID = db.rawContactID;
        isPrimary = db.isPrimary;
        isSuperPrimary = db.isSuperPrimary;
        dataVersion = db.dataVersion;
        // Only a non-empty DATA1 is taken; the other data columns of the source are not copied.
        if (!TextUtils.isEmpty(db.getData1())) {
            setInterest(db.getData1());
        }
    }

    public String getInterest() {
        return interest;
    }

    /**
     * Also sets DATA1, keeping the field and the data column equal.
     */
    public void setInterest(String interest) {
        this.interest = interest;
        setData1(interest);
    }
}
