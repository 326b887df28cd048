/*
 * Holds the starting values and display options for a date and time picker. Year, month, day, hour
 * and minute default to the current time, read from Calendar when an instance is created. Boolean
 * flags choose which wheels show, whether the year is lunar, and 12- or 24-hour style. Setters
 * return this so calls can be chained, except setMinitueVisible, which returns nothing.
 */
package com.ralrimex.apkplug.view.picker;

import java.util.Calendar;

public class PickerDataSet {
    // 是否显示“分钟”滚轮
    private boolean mIsMiniVisible = true;
    // 年
    private int mYear = Calendar.getInstance().get(Calendar.YEAR);
    // 月
    private int mMonth = Calendar.getInstance().get(Calendar.MONTH);
    // 日
    private int mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    // 时
    private int mHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    // 分
    private int mMinute = Calendar.getInstance().get(Calendar.MINUTE);
    // 是否要显示年的滚轮
    private boolean mIsYearVisible = true;
    // 是否显示的是农历 年
    private boolean mIsLunar = false;
    // 时间是否是24小时制
    private boolean mIs24Hour = true;

    // 是否显示时间
    private boolean mIsTimeVisible = false;
    /**
     * With these defaults the date wheels show while the time wheels stay hidden until
     * setTimeVisible(true) is called.
     */
    private boolean mIsDateVisible = true;

    public int getYear() {
	return mYear;
    }

    public PickerDataSet setYear(int year) {
	mYear = year;
	return this;
    }

    public int getMonth() {
	return mMonth;
    }

    /**
     * The default comes from Calendar.MONTH, which counts from zero, so a March start gives 2; a
     * caller passing a value here should use the same zero-based scale.
     */
    public PickerDataSet setMonth(int month) {
	mMonth = month;
	return this;
    }

    public int getDay() {
	return mDay;
    }

    public PickerDataSet setDay(int day) {
	mDay = day;
	return this;
    }

    public int getHour() {
	return mHour;
    }

    /**
     * The default comes from Calendar.HOUR_OF_DAY, the 24-hour field (0-23), so 3 PM starts as 15.
     */
    public PickerDataSet setHour(int hour) {
	mHour = hour;
	return this;
    }

    public int getMinute() {
	return mMinute;
    }

    public PickerDataSet setMinute(int minute) {
	mMinute = minute;
	return this;
    }

    public boolean getYearVisible() {
	return mIsYearVisible;
    }

    public PickerDataSet setYearVisible(boolean yearVisible) {
	mIsYearVisible = yearVisible;
	return this;
    }

    public boolean getLunar() {
	return mIsLunar;
    }

    public PickerDataSet setLunar(boolean lunar) {
	mIsLunar = lunar;
	return this;
    }

    /**
     * True means 24-hour style, which matches the default of mIs24Hour.
     */
    public boolean getHourStyle() {
	return mIs24Hour;
    }

    public PickerDataSet setHourStyle(boolean is24Hour) {
	mIs24Hour = is24Hour;
	return this;
    }

    public boolean getDateVisible() {
	return mIsDateVisible;
    }

    public PickerDataSet setDateVisible(boolean dateVisible) {
	mIsDateVisible = dateVisible;
	return this;
    }

    public void setMinitueVisible(boolean minitueVisible) {
	this.mIsMiniVisible = minitueVisible;
    }

    public boolean getTimeVisible() {
	return mIsTimeVisible;
    }

    public PickerDataSet setTimeVisible(boolean timeVisible) {
	mIsTimeVisible = timeVisible;
	return this;
    }

    /**
     * Reads the flag that setMinitueVisible writes; it starts as true, so the minute wheel shows
     * unless it is turned off.
     */
    public boolean getMiniVisible() {
	return mIsMiniVisible;
    }
}
