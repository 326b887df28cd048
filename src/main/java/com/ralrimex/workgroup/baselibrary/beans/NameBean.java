/*
 * Represents a contact name row, with MIME type "vnd.android.cursor.item/name" as used by
 * ContactsContract's structured name. Each typed name field is mirrored into one inherited generic
 * column: display name into data1, given into data2, family into data3, prefix into data4, middle
 * into data5, suffix into data6, and the phonetic given, middle and family names into data7 to
 * data9. Setters and constructors write both sides so that toContentValues, which emits the data
 * columns, matches the getters.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.content.ContentValues;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 姓名
 */
public class NameBean extends DataBean implements Serializable {
	public static final String MIME_TYPE = "vnd.android.cursor.item/name";
	private static final long serialVersionUID = 6511328514636097698L;

	private String displayName;
	private String givenName;
	private String familyName;
	private String prefix;
	private String middleName;
	private String suffix;
	private String givenNamePY;
	private String middleNamePY;
	private String familyNamePY;

	
	/**
	 * Every other constructor chains here, so each NameBean starts tagged with the name MIME type.
	 */
	public NameBean() {
		super();
		setMimeType(MIME_TYPE);
	}

	/**
	 * Uses the setter so data2 is filled along with givenName.
	 */
	public NameBean(String givenName){
		this();
		setGivenName(givenName);
	}


	/**
	 * Extends the parent's values with all fifteen Data.DATA columns. data10 to data15 are never
	 * set by this class and are written as held in the inherited fields.
	 */
	@Override
	public ContentValues toContentValues() {
		final ContentValues values = super.toContentValues();
		values.put(Data.DATA1, data1);
		values.put(Data.DATA2, data2);
		values.put(Data.DATA3, data3);
		values.put(Data.DATA4, data4);
		values.put(Data.DATA5, data5);
		values.put(Data.DATA6, data6);
		values.put(Data.DATA7, data7);
		values.put(Data.DATA8, data8);
		values.put(Data.DATA9, data9);
		values.put(Data.DATA10, data10);
		values.put(Data.DATA11, data11);
		values.put(Data.DATA12, data12);
		values.put(Data.DATA13, data13);
		values.put(Data.DATA14, data14);
		values.put(Data.DATA15, data15);
		return values;
	}

	/**
	 * Copies the row metadata from d, including its mimeType, which replaces the one set by
	 * this(). It then takes only non-empty columns. For example, with data2 "Li" and data3 "",
	 * givenName becomes "Li" while familyName stays null and data3 is not copied.
	 */
	public NameBean(DataBean d){
		this();
		this.id = d.id;
		this.packageName = d.packageName;
		this.mimeType = d.mimeType;
		this.rawContactID = d.rawContactID;
		this.isPrimary = d.isPrimary;
		this.isSuperPrimary = d.isSuperPrimary;
		this.dataVersion = d.dataVersion;

		if (!TextUtils.isEmpty(d.getData1())) {
			this.displayName = d.getData1();
			setData1(displayName);
		}
		if (!TextUtils.isEmpty(d.getData2())) {
			this.givenName = d.getData2();
			setData2(givenName);
		}
		if (!TextUtils.isEmpty(d.getData3())) {
			this.familyName = d.getData3();
			setData3(familyName);
		}
		if (!TextUtils.isEmpty(d.getData4())) {
			this.prefix = d.getData4();
			setData4(prefix);
		}
		if (!TextUtils.isEmpty(d.getData5())) {
			this.middleName = d.getData5();
			setData5(middleName);
		}
		if (!TextUtils.isEmpty(d.getData6())) {
			this.suffix = d.getData6();
			setData6(suffix);
		}
		if (!TextUtils.isEmpty(d.getData7())) {
			this.givenNamePY = d.getData7();
			setData7(givenNamePY);
		}
		if (!TextUtils.isEmpty(d.getData8())) {
			this.middleNamePY = d.getData8();
			setData8(middleNamePY);
		}
		if (!TextUtils.isEmpty(d.getData9())) {
			this.familyNamePY = d.getData9();
			setData9(familyNamePY);
		}
	}

	/**
	 * Unlike the DataBean constructor, this stores every argument as given, null or empty ones
	 * included, in both the typed fields and data1 to data9.
	 */
	public NameBean(String displayName, String givenName, String familyName, String prefix, String middleName,
			String suffix, String givenNamePY, String middleNamePY, String familyNamePY) {
		this();
		this.displayName = displayName;
		this.givenName = givenName;
		this.familyName = familyName;
		this.prefix = prefix;
		this.middleName = middleName;
		this.suffix = suffix;
		this.givenNamePY = givenNamePY;
		this.middleNamePY = middleNamePY;
		this.familyNamePY = familyNamePY;

		setData1(displayName);
		setData2(givenName);
		setData3(familyName);
		setData4(prefix);
		setData5(middleName);
		setData6(suffix);
		setData7(givenNamePY);
		setData8(middleNamePY);
		setData9(familyNamePY);
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Each setter writes the typed field and then its data column, keeping them in step. Calling
	 * the inherited setDataN directly is not overridden here, so it changes only the column.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
		setData1(this.displayName);
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
		setData2(this.givenName);
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
		setData3(this.familyName);
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
		setData4(this.prefix);
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
		setData5(this.middleName);
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
		setData6(this.suffix);
	}

	public String getGivenNamePY() {
		return givenNamePY;
	}

	public void setGivenNamePY(String givenNamePY) {
		this.givenNamePY = givenNamePY;
		setData7(this.givenNamePY);
	}

	public String getMiddleNamePY() {
		return middleNamePY;
	}

	public void setMiddleNamePY(String middleNamePY) {
		this.middleNamePY = middleNamePY;
		setData8(this.middleNamePY);
	}

	public String getFamilyNamePY() {
		return familyNamePY;
	}

	public void setFamilyNamePY(String familyNamePY) {
		this.familyNamePY = familyNamePY;
		setData9(this.familyNamePY);
	}
}
