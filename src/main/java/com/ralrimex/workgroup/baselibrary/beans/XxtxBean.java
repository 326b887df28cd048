/*
 * Holds a custom contact row of six per-contact settings in columns data1 to data6: a navigation
 * flag stored as "1" or "0", a navigation location, a tone, a colour and a sex stored as decimal
 * text, and an SMS ring. Each named setter writes its field and then the matching column. The copy
 * constructor rebuilds the fields from a generic DataBean. The class overrides none of the
 * setDataN methods, so a column written directly leaves its private field unchanged.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import java.io.Serializable;

/**
 * 用户信息自定义类型
 */
public class XxtxBean extends DataBean implements Serializable {

	/**
	 * vnd.android.cursor.item/xxtxother
	 */
	public static final String MIME_TYPE = "vnd.android.cursor.item/xxtxother";

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 591139891335739908L;

	/**
	 * 导航标志<br />
	 * 存储为"1"(开启)或"0"(关闭)
	 */
	private boolean navigateFlag;
	
	/**
	 * 导航位置
	 */
	private String navigateLocation;
	
	/**
	 * 来信铃音
	 */
	private String xxtxTone;
	
	/**
	 * 背景颜色
	 */
	private int color;
	
	/**
	 * 性别
	 */
	private int sex;
	
	/**
	 * 短信铃音
	 */
	private String smsRing;
	
	public XxtxBean() {
		setMimeType(MIME_TYPE);
	}

	public XxtxBean(DataBean db) {
		this();
		id = db.id;
		packageName = db.packageName;
		// This is set after this(), so db's mime type replaces the one from MIME_TYPE.
		mimeType = db.mimeType;
		rawContactID = db.rawContactID;
		isPrimary = db.isPrimary;
		isSuperPrimary = db.isSuperPrimary;
		dataVersion = db.dataVersion;

		// Each column is read only when it is non-empty. An empty column keeps the field at its
		// default (false, null or 0) and leaves the matching data column unset.
		if (!TextUtils.isEmpty(db.getData1())) {
			// Any value that parses to a positive number counts as on, and the column is rewritten
			// in canonical form, so "2" is stored back as "1" and "0" stays "0".
			navigateFlag = StringUtil.parseInt(db.getData1()) > 0;
			setData1(navigateFlag ? "1" : "0");
		}
		if (!TextUtils.isEmpty(db.getData2())) {
			navigateLocation = db.getData2();
			setData2(db.getData2());
		}
		if (!TextUtils.isEmpty(db.getData3())) {
			xxtxTone = db.getData3();
			setData3(db.getData3());
		}
		if (!TextUtils.isEmpty(db.getData4())) {
			color = StringUtil.parseInt(db.getData4());
			setData4(Integer.toString(color));
		}
		if (!TextUtils.isEmpty(db.getData5())) {
			sex = StringUtil.parseInt(db.getData5());
			setData5(Integer.toString(sex));
		}
		if (!TextUtils.isEmpty(db.getData6())) {
			smsRing = db.getData6();
			setData6(db.getData6());
		}
	}
	
	public XxtxBean(boolean navigateFlag, String navigateLocation, String xxtxTone, int color, int sex, String smsRing) {
		this();
		
		this.navigateFlag = navigateFlag;
		this.navigateLocation = navigateLocation;
		this.xxtxTone = xxtxTone;
		this.color = color;
		this.sex = sex;
		this.smsRing = smsRing;
		
		// All six columns are written here, null strings included, unlike the copy constructor,
		// which skips empty columns.
		setData1(navigateFlag ? "1" : "0");
		setData2(navigateLocation);
		setData3(xxtxTone);
		setData4(Integer.toString(color));
		setData5(Integer.toString(sex));
		setData6(smsRing);
	}

	/**
	 * @return the navigateFlag
	 */
	public boolean isNavigateFlag() {
		return navigateFlag;
	}

	/**
	 * @param navigateFlag
	 *            the navigateFlag to set
	 */
	public void setNavigateFlag(boolean navigateFlag) {
		this.navigateFlag = navigateFlag;
		setData1(navigateFlag ? "1" : "0");
	}

	/**
	 * @return the navigateLocation
	 */
	public String getNavigateLocation() {
		return navigateLocation;
	}

	/**
	 * @param navigateLocation
	 *            the navigateLocation to set
	 */
	public void setNavigateLocation(String navigateLocation) {
		this.navigateLocation = navigateLocation;
		setData2(navigateLocation);
	}

	/**
	 * @return the xxtxTone
	 */
	public String getXxtxTone() {
		return xxtxTone;
	}

	/**
	 * @param xxtxTone
	 *            the xxtxTone to set
	 */
	public void setXxtxTone(String xxtxTone) {
		this.xxtxTone = xxtxTone;
		setData3(xxtxTone);
	}

	/**
	 * @return the color
	 */
	public int getColor() {
		return color;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(int color) {
		this.color = color;
		// The colour is stored as signed decimal text, so a negative colour value is written with
		// a leading minus sign.
		setData4(Integer.toString(color));
	}

	/**
	 * @return the sex
	 */
	public int getSex() {
		return sex;
	}

	/**
	 * @param sex
	 *            the sex to set
	 */
	public void setSex(int sex) {
		this.sex = sex;
		setData5(Integer.toString(sex));
	}

	/**
	 * @return the smsRing
	 */
	public String getSmsRing() {
		return smsRing;
	}

	/**
	 * @param smsRing
	 *            the smsRing to set
	 */
	public void setSmsRing(String smsRing) {
		this.smsRing = smsRing;
		setData6(smsRing);
	}
}
