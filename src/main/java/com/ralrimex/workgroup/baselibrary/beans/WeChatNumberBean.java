/*
 * Holds one WeChat number as a contact data row. The setNumber method and the copy constructor
 * both keep the number field and the data1 column in step.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 微信(扩展数据)
 */
public class WeChatNumberBean extends DataBean implements Serializable {
	
	/**
	 * vnd.android.cursor.item/wechat_number
	 */
	public static final String MIME_TYPE = "vnd.android.cursor.item/wechat_number";

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -6721489188298428046L;
	
	/**
	 * 微信号码
	 */
	private String number;

	/**
	 * @return the number
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * @param number
	 *            the number to set
	 */
	public void setNumber(String number) {
		this.number = number;
		setData1(number);
	}

	public WeChatNumberBean() {
		setMimeType(MIME_TYPE);
	}

	public WeChatNumberBean(DataBean db) {
		this();
		id = db.id;
		packageName = db.packageName;
		// This runs after this(), so the mimeType field ends up with db's value rather than the
		// one set from MIME_TYPE.
		mimeType = db.mimeType;
		rawContactID = db.rawContactID;
		isPrimary = db.isPrimary;
		isSuperPrimary = db.isSuperPrimary;
		dataVersion = db.dataVersion;

		// A null or empty data1 leaves number null and data1 untouched instead of copying an empty
		// value.
		if (!TextUtils.isEmpty(db.getData1())) {
			number = db.getData1();
			setData1(db.getData1());
		}
	}
}
