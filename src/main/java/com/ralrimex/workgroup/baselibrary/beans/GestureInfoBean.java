/*
 * Stores a gesture key as one DataBean row under its own mime type, keeping the key both in
 * gestureKey and in the data1 slot. The copying constructor takes the shared fields, and data1
 * when it is non-empty, from an existing DataBean.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import java.io.Serializable;

public class GestureInfoBean extends DataBean implements Serializable {

	private static final long serialVersionUID = -2373748166763668943L;
	
	public static final String  MIME_TYPE = "vnd.android.cursor.item/xxtx_gesture_info";
	
	private String gestureKey;
	
    public GestureInfoBean() {
        this.setMimeType(MIME_TYPE);
    }

    /**
     * An empty source data1 leaves gestureKey null. The source's mimeType replaces the one set by
     * this().
     */
    public GestureInfoBean(DataBean databean) {
        this();
        this.id=databean.id;
        this.packageName=databean.packageName;
        this.mimeType=databean.mimeType;
        this.rawContactID=databean.rawContactID;
        this.isPrimary=databean.isPrimary;
        this.isSuperPrimary=databean.isSuperPrimary;
        this.dataVersion=databean.dataVersion;
        if (!TextUtils.isEmpty(databean.getData1())) {
        	this.gestureKey = databean.getData1();
            setData1(databean.getData1());
        }
    }

	public  String getGestureKey() {
		return gestureKey;
	}

	/**
	 * setData1 is not overridden here, so changing data1 directly leaves gestureKey stale; only
	 * this setter updates both.
	 */
	public void setGestureKey(String gestureKey) {
		this.gestureKey = gestureKey;
		setData1(gestureKey);
	}

}
