/*
 * Represents a contact data row of the custom groups-info MIME type whose single value lives in
 * DATA1. The groupsInfo field and data1 are kept equal by setGroupsInfo, which is the only setter
 * that writes that field, so toContentValues() and equals() in DataBean see the value.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 联系人所在分组(扩展数据)
 */
public class GroupsInfoBean extends DataBean implements Serializable {

    /**
     * MIME type that marks a data row as holding groups info.
     */
    public static final String MIME_TYPE = "vnd.android.cursor.item/xxtx_groups_info";

    private static final long serialVersionUID = -5196360810374120143L;

    /** 分组信息 (DATA1) */
    private String groupsInfo;

    /**
     * Sets the MIME type so that a new bean is ready for toContentValues().
     */
    public GroupsInfoBean() {
        setMimeType(MIME_TYPE);
    }

    /**
     * Copies the common columns of a stored row and reads the value from its DATA1.
     */
    public GroupsInfoBean(DataBean db) {
        // Expects a non-null row, since its fields are read directly. this() sets MIME_TYPE first,
        // and the copy below then replaces it with the row's own MIME type.
        this();
        id = db.id;
        packageName = db.packageName;
        // The stored row's MIME type replaces the one set by this().
        mimeType = db.mimeType;
        rawContactID = db.rawContactID;
        isPrimary = db.isPrimary;
        isSuperPrimary = db.isSuperPrimary;
        dataVersion = db.dataVersion;
        // Only DATA1 is carried over; DATA2..DATA15 of the source stay null here. An empty or null
        // DATA1 leaves groupsInfo and data1 null.
        if (!TextUtils.isEmpty(db.getData1())) {
            setGroupsInfo(db.getData1());
        }
    }

    public String getGroupsInfo() {
        return groupsInfo;
    }

    /**
     * Writes DATA1 too, so the value reaches the provider through toContentValues().
     */
    public void setGroupsInfo(String groupsInfo) {
        this.groupsInfo = groupsInfo;
        setData1(groupsInfo);
    }
}
