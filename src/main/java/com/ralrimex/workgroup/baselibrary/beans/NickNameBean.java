/*
 * Represents a contact nickname row: the nickname goes in data1, the type as decimal text in
 * data2, and the custom label in data3. Constructors and setters write the typed field and its
 * column together, so the ITypedData getters and the generic data columns agree.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import java.io.Serializable;

/**
 *
 * 昵称
 */
public class NickNameBean extends DataBean implements ITypedData, Serializable {
	public static final String MIME_TYPE = "vnd.android.cursor.item/nickname";
	private static final long serialVersionUID = -3696833510568403016L;

	private String nickName;
	private int type;
	private String customTypeLabel;

	
	public NickNameBean() {
		super();
		setMimeType(MIME_TYPE);
	}

	/**
	 * Copies row metadata, then only non-empty columns. data2 is parsed to an int and written back
	 * from that int, so it holds Integer.toString of the parsed value rather than the raw text.
	 */
	public NickNameBean(DataBean d) {
		this();
		this.id = d.id;
		this.packageName = d.packageName;
		this.mimeType = d.mimeType;
		this.rawContactID = d.rawContactID;
		this.isPrimary = d.isPrimary;
		this.isSuperPrimary = d.isSuperPrimary;
		this.dataVersion = d.dataVersion;

		if (!TextUtils.isEmpty(d.getData1())) {
			this.nickName = d.getData1();
			setData1(this.nickName);
		}
		if (!TextUtils.isEmpty(d.getData2())) {
			this.type = StringUtil.parseInt(d.getData2());
			setData2(Integer.toString(this.type));
		}
		if (!TextUtils.isEmpty(d.getData3())) {
			this.customTypeLabel = d.getData3();
			setData3(this.customTypeLabel);
		}
	}

	/**
	 * The int type is stored as text in data2. For example, 1 becomes "1".
	 */
	public NickNameBean(String nickName, int type, String customTypeLabel) {
		this();
		this.nickName = nickName;
		this.type = type;
		this.customTypeLabel = customTypeLabel;

		setData1(this.nickName);
		setData2(Integer.toString(this.type));
		setData3(this.customTypeLabel);
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
		setData1(this.nickName);
	}

	@Override
	public int getType() {
		return type;
	}

	/**
	 * Keeps data2 as the decimal text of the new type.
	 */
	@Override
	public void setType(int type) {
		this.type = type;
		setData2(Integer.toString(this.type));
	}

	@Override
	public String getCustomTypeLabel() {
		return customTypeLabel;
	}

	@Override
	public void setCustomTypeLabel(String customTypeLabel) {
		this.customTypeLabel = customTypeLabel;
		setData3(this.customTypeLabel);
	}
}
