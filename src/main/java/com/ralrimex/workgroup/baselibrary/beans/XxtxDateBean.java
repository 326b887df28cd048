package com.ralrimex.workgroup.baselibrary.beans;

import android.content.ContentValues;
import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import java.io.Serializable;

/**
 * 日期
 */
public class XxtxDateBean extends DataBean implements ITypedData, Serializable {

	/**
	 * vnd.android.cursor.item/contact_event
	 */
	public static final String MIME_TYPE = "vnd.android.cursor.item/contact_event";

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6957000429529300111L;

	/**
	 * 提前提醒的可选值
	 */
	public final static String[] CHOICE_VALUE = { "0", "1", "2", "3", "7", "15", "1M" };

	/**
	 * 日期
	 */
	private String date;

	/**
	 * 日期类型
	 */
	private int type;
	
	/**
	 * 自定义类型标签
	 */
	private String customTypeLabel;
	
	/**
	 * 阳历
	 */
	private int year;
	private int month;
	private int day;
	
	/**
	 * 阴历
	 */
	private int lunarDate;
	
	/**
	 * 提前
	 * 以逗号分隔存储，如"0,1,2,3"
	 * @see #CHOICE_VALUE
	 */
	private String aheadDay;
	
	/**
	 * 已查看状态
	 */
	private int status;

	public XxtxDateBean() {
		setMimeType(MIME_TYPE);
	}

	/**
	 * Column map: data1 date, data2 type, data3 label, data4..data6 year/month/day, data7
	 * lunarDate, data8 aheadDay, data10 status. data9 is not read. Empty columns leave the field
	 * at null or 0 and the column unset. mimeType ends up as db's value.
	 */
	public XxtxDateBean(DataBean db) {
		this();
		id = db.id;
		packageName = db.packageName;
		mimeType = db.mimeType;
		rawContactID = db.rawContactID;
		isPrimary = db.isPrimary;
		isSuperPrimary = db.isSuperPrimary;
		dataVersion = db.dataVersion;

		if (!TextUtils.isEmpty(db.getData1())) {
			date = db.getData1();
			setData1(db.getData1());
		}
		if (!TextUtils.isEmpty(db.getData2())) {
			type = StringUtil.parseInt(db.getData2());
			setData2(Integer.toString(type));
		}
		if (!TextUtils.isEmpty(db.getData3())) {
			customTypeLabel = db.getData3();
			setData3(db.getData3());
		}
		if (!TextUtils.isEmpty(db.getData4())) {
			// year, month, day, lunarDate and status are parsed and written back as decimal
			// strings, so each column holds Integer.toString of its field.
			year = StringUtil.parseInt(db.getData4());
			setData4(Integer.toString(year));
		}
		if (!TextUtils.isEmpty(db.getData5())) {
			month = StringUtil.parseInt(db.getData5());
			setData5(Integer.toString(month));
		}
		if (!TextUtils.isEmpty(db.getData6())) {
			day = StringUtil.parseInt(db.getData6());
			setData6(Integer.toString(day));
		}
		if (!TextUtils.isEmpty(db.getData7())) {
			lunarDate = StringUtil.parseInt(db.getData7());
			setData7(Integer.toString(lunarDate));
		}
		if (!TextUtils.isEmpty(db.getData8())) {
			aheadDay = db.getData8();
			setData8(db.getData8());
		}
		if (!TextUtils.isEmpty(db.getData10())) {
			status = StringUtil.parseInt(db.getData10());
			setData10(Integer.toString(status));
		}
	}
	
	/**
	 * @param date 日期
	 * @param type 日期类型
	 * @param customTypeLabel 自定义类型说明
	 */
	@Deprecated
	public XxtxDateBean(String date, int type, String customTypeLabel) {
		// Only data1..data3 are filled here. year, month, day, lunarDate, aheadDay and status keep
		// their defaults, and their columns stay unset.
		this();
		this.date = date;
		this.type = type;
		this.customTypeLabel = customTypeLabel;
		setData1(date);
		setData2(Integer.toString(type));
		setData3(customTypeLabel);
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}
	

	/**
	 * 设置日期
	 * 
	 * @param date
	 */
	public void setDate(String date) {
		// setDataN is not overridden in this class, so direct writes to data1..data10 do not reach
		// these fields. Use the typed setters to keep both in step.
		this.date = date;
		setData1(date);
	}

	/**
	 * @return the type
	 */
	@Override
	public int getType() {
		return type;
	}

	/**
	 * 设置日期类型
	 * 
	 * @param type
	 */
	@Override
	public void setType(int type) {
		this.type = type;
		setData2(Integer.toString(type));
	}
	
	/**
	 * 获取自定义的类型
	 * 
	 * @return
	 */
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
	
	/**
	 * 获取提醒列表(数组)<br />
	 * 
	 * @return 未设置时为null
	 * @see #CHOICE_VALUE
	 * @see #setAheadDay(String)
	 */
	public String[] getAheadDayArray() {
		// Both null and "" give null, never an empty array. For example, "0,1,7" gives
		// {"0","1","7"}, and "3" gives {"3"}.
		String[] array = null;
		if (aheadDay != null && !"".equals(aheadDay)) {
			array = aheadDay.split(",");
		}
		return array;
	}

	/**
	 * 设置提醒列表(数组)<br />
	 * 设置值： {@link XxtxDateBean#CHOICE_VALUE}<br />
	 * 
	 * @param array
	 * @see #CHOICE_VALUE
	 * @see #getAheadDayArray()
	 */
	public void setAheadDayByArray(String[] array) {
		// A null or empty array stores null rather than "", so getAheadDayArray returns null again
		// and toContentValues writes data8 as null.
		if (array != null && array.length > 0) {
			aheadDay = StringUtil.join(",", array);
		} else {
			aheadDay = null;
		}
		setData8(aheadDay);
	}
	
	/**
	 * 获取提醒列表<br />
	 * 
	 * @return
	 * @see #getAheadDayArray()
	 * @see #setAheadDay(String)
	 */
	public String getAheadDay() {
		return aheadDay;
	}

	/**
	 * 设置提醒列表<br />
	 * 设置值： {@link XxtxDateBean#CHOICE_VALUE}<br />
	 * 
	 * @param aheadDay
	 * @see #CHOICE_VALUE
	 * @see #getAheadDay()
	 */
	public void setAheadDay(String aheadDay) {
		// The string is stored as given, with no check against CHOICE_VALUE. A value such as
		// "0,1M" splits into {"0","1M"}.
		this.aheadDay = aheadDay;
		setData8(aheadDay);
	}
	
	/**
	 * @return the year
	 */
	public int getYear() {
		return year;
	}

	/**
	 * @param year
	 *            the year to set
	 */
	public void setYear(int year) {
		this.year = year;
		setData4(Integer.toString(year));
	}

	/**
	 * @return the month
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * @param month
	 *            the month to set
	 */
	public void setMonth(int month) {
		this.month = month;
		setData5(Integer.toString(month));
	}

	/**
	 * @return the day
	 */
	public int getDay() {
		return day;
	}

	/**
	 * @param day
	 *            the day to set
	 */
	public void setDay(int day) {
		this.day = day;
		setData6(Integer.toString(day));
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
		setData10(Integer.toString(status));
	}
	
	/**
	 * @return the lunarDate
	 */
	public int getLunarDate() {
		return lunarDate;
	}

	/**
	 * @param lunarDate the lunarDate to set
	 */
	public void setLunarDate(int lunarDate) {
		this.lunarDate = lunarDate;
		setData7(Integer.toString(lunarDate));
	}
	
	@Override
	public ContentValues toContentValues() {
		ContentValues cv = super.toContentValues();
		// data8 is always written, even when null, so that cleared reminders are stored
		cv.put("data8", data8);
		return cv;
	}
}
