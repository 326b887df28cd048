/*
 * Represents an instant-messaging account row of the contacts data table, keeping the account text
 * in the im field and in DATA1 at once. Beans built from a stored DataBean copy its common columns
 * and take the account from DATA1.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 即时通讯账号(扩展数据)
 */
public class IMBean extends DataBean implements Serializable {

    public static final String MIME_TYPE = "vnd.android.cursor.item/im";

    private static final long serialVersionUID = 6612094736211507311L;

    /** 账号 (DATA1) */
    private String im;

    /**
     * Starts a new row with the IM MIME type already set.
     */
    public IMBean() {
        setMimeType(MIME_TYPE);
    }

    /**
     * Copies the common columns of a stored row and reads the value from its DATA1.
     */
    public IMBean(DataBean db) {
        // The source row must not be null. Common columns are copied after this(), so the row's
        // own MIME type wins over MIME_TYPE.
        this();
        id = db.id;
        packageName = db.packageName;
        // Replaces the MIME type set by this() with the stored one.
        mimeType = db.mimeType;
        rawContactID = db.rawContactID;
        isPrimary = db.isPrimary;
        isSuperPrimary = db.isSuperPrimary;
        dataVersion = db.dataVersion;
        // setIm is skipped for null or "", leaving both im and data1 null; no other data column is
        // copied.
        if (!TextUtils.isEmpty(db.getData1())) {
            setIm(db.getData1());
        }
    }

    public String getIm() {
        return im;
    }

    /**
     * Mirrors the account into DATA1 so that DataBean's conversion and comparison use it.
     */
    public void setIm(String im) {
        this.im = im;
        setData1(im);
    }
}
