/*
 * Wraps a website contact row: the url lives in data1, the numeric type in data2 as decimal text,
 * and the custom label in data3. The overridden setDataN methods copy each column back into its
 * field. The named setters write the field and then the column. Either path therefore leaves the
 * field and its column matching.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import java.io.Serializable;

/**
 * 网址
 */
public class WebSiteBean extends DataBean implements ITypedData, Serializable {

	/**
	 * vnd.android.cursor.item/website
	 */
	public static final String MIME_TYPE = "vnd.android.cursor.item/website";

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -4791588613853398667L;

	/**
	 * 网址
	 */
	private String url;

	/**
	 * 网址类型
	 */
	private int type;
	
	/**
	 * 自定义类型标签
	 */
	private String customTypeLabel;

	public WebSiteBean() {
		setMimeType(MIME_TYPE);
	}

	public WebSiteBean(DataBean db) {
		this();
		id = db.id;
		packageName = db.packageName;
		// This is assigned after this(), so the mime type comes from db and not from MIME_TYPE.
		mimeType = db.mimeType;
		rawContactID = db.rawContactID;
		isPrimary = db.isPrimary;
		isSuperPrimary = db.isSuperPrimary;
		dataVersion = db.dataVersion;

		if (!TextUtils.isEmpty(db.getData1())) {
			url = db.getData1();
			setData1(db.getData1());
		}
		if (!TextUtils.isEmpty(db.getData2())) {
			// The text is parsed and written back with Integer.toString, so data2 holds the parsed
			// number's plain decimal form. The overridden setData2 then parses that text once more
			// into type.
			type = StringUtil.parseInt(db.getData2());
			setData2(Integer.toString(type));
		}
		if (!TextUtils.isEmpty(db.getData3())) {
			customTypeLabel = db.getData3();
			setData3(db.getData3());
		}
	}

	public WebSiteBean(String url, int type, String customTypeLabel) {
		this();
		this.url = url;
		this.type = type;
		this.customTypeLabel = customTypeLabel;
		// Because setData1 is overridden, this call also reassigns url to the same value.
		setData1(url);
		setData2(Integer.toString(type));
		setData3(customTypeLabel);
	}

	/**
	 * data1 存储网址，同步更新 url
	 */
	@Override
	public void setData1(String data1) {
		super.setData1(data1);
		this.url = data1;
	}

	/**
	 * data2 存储类型，同步更新 type
	 */
	@Override
	public void setData2(String data2) {
		super.setData2(data2);
		// Every data2 write made through setData2, including those from setType and the
		// constructors, passes through this parse, so type follows the stored text.
		this.type = StringUtil.parseInt(data2);
	}
	
	/**
	 * data3 存储自定义类型标签，同步更新 customTypeLabel
	 */
	@Override
	public void setData3(String data3) {
		super.setData3(data3);
		this.customTypeLabel = data3;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
		setData1(url);
	}

	/**
	 * @return the type
	 */
	@Override
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	@Override
	public void setType(int type) {
		this.type = type;
		setData2(Integer.toString(type));
	}
	
	@Override
	public String getCustomTypeLabel() {
		return customTypeLabel;
	}

	/**
	 * 设置自定义的类型
	 * 
	 * @param customTypeLabel
	 */
	@Override
	public void setCustomTypeLabel(String customTypeLabel) {
		this.customTypeLabel = customTypeLabel;
		setData3(customTypeLabel);
	}
}
