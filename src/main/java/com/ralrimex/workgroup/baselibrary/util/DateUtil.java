/*
 * Static helpers that format, parse, compare and do arithmetic on dates and times with
 * SimpleDateFormat, Calendar and Android's DateFormat/DateUtils, producing the display strings,
 * day/hour/minute differences and week, month, quarter and year boundaries used by the app. Each
 * call builds its own formatter or calendar, so methods share no mutable objects apart from the
 * two public weekday-name arrays. Several "display" methods find today's midnight by formatting
 * the current date as yyyy-MM-dd and parsing it back, then compare strings at a chosen pattern's
 * precision. Many parse-based methods catch ParseException, print it and go on with a null date or
 * a default number.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.content.Context;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.ralrimex.workgroup.baselibrary.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {

	/** 时间字符串显示格式, 中文表示 */
	public static final String DATE_TRAIN_STRING = "yyyy年MM月dd日的HH:mm";


	/** ms --> HH:mm:ss */
	public final static String DATE_TIME = "HH:mm:ss";

	/** 日期字符串显示格式 */
	public static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String DATE_PATTERN_1 = "yyyyMMdd";

	private static final String FORMAT = "yyyyMMdd";

	private static final int NUM_60=60;
	private static final int NUM_24=24;
	private static final int NUM_1000=1000;
	public static final String DATE_PATTENT_STRING = "yyyy/MM/dd HH:mm:ss";

	public static final String DATETIME_PATTERN_STRING = "yyyy-MM-dd HH:mm:ss.SSS";

	/** 默认格式 */
	public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** 时间字符串显示格式,小时显示 */
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";


	public static final int WEEKDAYS = 7;


	/** 时间字符串显示格式,只小时和分钟显示 */
	public static final String HOUR_MINUTE_PATTERN = "HH:mm";
	/** 时间字符串显示格式,只小时显示 */
	public static final String HOUR_PATTERN = "HH";
	/** 时间字符串显示格式,只分钟显示 */
	public static final String MINUTE_PATTERN = "mm";
	public static final String MINUTE_SENCOND_PATTERN = "mm′ss″";
	public static final String SENCOND_PATTERN = "ss″";

	public static final String DATE_NOMAL_PATTERN = "yyyyMMdd";

	/** 时间字符串显示格式,只年份显示 */
	public static final String YEAR_PATTERN = "yyyy";
	/** 时间字符串显示格式,只月份显示 */
	public static final String MONTH_PATTERN = "MM";
	/** 时间字符串显示格式,只天日显示 */
	public static final String DAY_PATTERN = "dd";
	/** 中文格式显示，只天日显示 */
	public static final String DAY_TIME_PATTERN = "dd日";

	/** 月和日 */
	public static final String MONTH_DATE = "MM-dd";

	/** 月和日加时分显示 */
	public static final String MONTH_DATE_PATTERN = "MM-dd HH:mm";

	/** 月和日加时分显示 */
	public static final String MONTH_DATE_PATTERN_STRING = "MMdd HH:mm";

	/** 中文格式显示，只年月日显示 */
	public static final String DATE_PATTENR_CHINESE = "yyyy年MM月dd日";

	/** 中文格式显示，年月日加时间显示 */
	public static final String DATE_CHINESE = "yyyy年MM月dd日 HH:mm:ss";
	/** 中文格式显示，年月日加时间显示 */
	public static final String DATE_TIME_CN_PATTERN = "yyyy年MM月dd日 HH:mm";

	/** 时间字符串显示格式, 中文表示 */
	public static final String DATE_TIME_STRING = "yyyyMMdd日HH:mm";


	/* 星期名称，下标0为星期日 */
	public static String[] WEEK = new String[] { "周日", "周一", "周二", "周三",
			"周四", "周五", "周六" };

	/**
	 * Full weekday names, indexed like WEEK with 0 as Sunday; DateToWeek(Date) reads this array
	 * and DateToWeek(String, String) reads the short WEEK array.
	 */
	public static String[] WEEKs = new String[] { "星期天", "星期一", "星期二",
			"星期三", "星期四", "星期五", "星期六" };

	/**
	 * Millisecond unit constants built from each other, so ONE_DAY works out to 24 * 60 * 60 *
	 * 1000 = 86,400,000; the difference and duration methods divide and take remainders by these.
	 */
	public static final long ONE_SECOND_IN_MILLS = 1000L;
	public static final long ONE_MINUTE_IN_MILLS = ONE_SECOND_IN_MILLS * 60;
	public static final long ONE_HOUR = 60 * ONE_MINUTE_IN_MILLS;
	public static final long ONE_DAY = 24 * ONE_HOUR;

	/**
	 * Seventeen-digit compact timestamp pattern; getDateNumberString uses it, so a date gives a
	 * string such as year, month, day, hour, minute, second and milliseconds run together with no
	 * separators.
	 */
	public static final String DATA_TIME_STRING="yyyyMMddHHmmssSSS";
	public static final String DATA_TIME_STRING_1="yyMMddHHmmssSSS";

	/**
	 * The three language groups getSystemLocal can return; formatDate switches its wording on
	 * them.
	 */
	public enum SystemLanguage{
		EN, TW, CN
	}

	public static String getCurrentDate() {

		return getCurrentDateTime(DATE_PATTERN);
	}

	public static String getCurrentDateTime() {

		return getCurrentDateTime(DATETIME_PATTERN);
	}

	/**
	 * A new SimpleDateFormat is built per call from the current Calendar time, so the result uses
	 * the default locale and time zone and no formatter object is shared between threads.
	 */
	public static String getCurrentDateTime(String pattern) {

		final Calendar Cldate = Calendar.getInstance();

		return new SimpleDateFormat(pattern).format(Cldate.getTime());
	}

	/**
	 * Parses with DATETIME_PATTERN and lets ParseException reach the caller.
	 */
	public static Date getDate(String strDate) throws ParseException {

		return getDate(strDate, DATETIME_PATTERN);
	}
	/**
	 * Shows only HH:mm for a time on today's date and the full yyyy-MM-dd HH:mm otherwise.
	 */
	public static String getFileDisPlayDate(long time) {
		Date datur = new Date(time);
		// Formatting today as yyyy-MM-dd and parsing it back gives today's local midnight; only
		// its date part matters because the comparison below uses DATE_PATTERN.
		String currdate = getCurrentDateTime(DATE_PATTERN);
		Date currentdatetime = null;
		try {
			currentdatetime = getDate(currdate, DATE_PATTERN);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		boolean isSameDay = isTheSameTime(currentdatetime, datur, DATE_PATTERN);
		if (isSameDay){
			return getFormatDateTime(datur,HOUR_MINUTE_PATTERN);
		}else{
			return getFormatDateTime(datur, "yyyy-MM-dd HH:mm");
		}
	}

	public static Date getDate(String strDate, String pattern)
			throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Date date = df.parse(strDate);

		return date;
	}

	public static String getDateString(Date date){
		return getString(date, DATE_PATTERN);
	}



	public static String getDateNumberString(Date date){
		return getString(date,DATA_TIME_STRING);
	}
	public static String getTimeString(Date date){
		return getString(date, DATE_TIME);
	}


	public static String getDateString(Context context, long millis){

		return DateFormat.getDateFormat(context).format(millis);
	}


	public static String getDateTimeString(Date date){

		return getString(date, DATETIME_PATTERN);
	}

	public static long getDateTimeLong(String date)
	{
		Date oneDate = new Date();

		try
		{
			oneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);

		} catch (ParseException e)
		{
			throw new IllegalArgumentException(e);

		}
		// If parsing fails, an IllegalArgumentException is thrown.
		return oneDate.getTime();
	}

	/**
	 * Unlike the one-argument version, a parse failure is only printed; oneDate keeps its initial
	 * new Date(), so the method then returns the current time in milliseconds.
	 */
	public static long getDateTimeLong(String date,String dateFormat)
	{
		Date oneDate = new Date();

		try
		{
			oneDate = new SimpleDateFormat(dateFormat).parse(date);

		} catch (ParseException e)
		{
			e.printStackTrace();

		}
		return oneDate.getTime();
	}


	public static String getDateString(String date, String dstformat,
			String srcformat) throws ParseException{
		SimpleDateFormat dt1 = new SimpleDateFormat(srcformat);
		Date date1 = null;
		try {
			date1 = dt1.parse(date);
		} catch (ParseException e) {
			throw e;
		}
		SimpleDateFormat dt2 = new SimpleDateFormat(dstformat);
		// If parsing fails, the ParseException is passed to the caller.
		return dt2.format(date1);
	}

	/**
	 * A null date yields the empty string instead of a formatted value.
	 */
	public static String getString(Date date, String pattern){
		if (date == null) {
			return "";
		}
		SimpleDateFormat df = new SimpleDateFormat(pattern);

		return df.format(date);
	}

	/**
	 * Formats the span time1..time2 with Android DateUtils; the utc flag picks FORMAT_UTC instead
	 * of FORMAT_SHOW_TIME, so the two are never set together here.
	 */
	public static String getSpanString(Context context, long time1, long time2, boolean utc){
		int flags;
		if (utc) {
			flags = DateUtils.FORMAT_UTC;
		} else {
			flags = DateUtils.FORMAT_SHOW_TIME;
		}
		// The 24-hour flag is added on top of whichever flag was chosen when the device setting
		// asks for 24-hour time.
		if (DateFormat.is24HourFormat(context)) {
			flags = flags | DateUtils.FORMAT_24HOUR;
		}

		return DateUtils.formatDateRange(context, time1, time2, flags);
	}


	/**
	 * Returns local midnight of the day holding millis by zeroing hour, minute, second and
	 * millisecond; for example, 15:42:10.500 on some day becomes 00:00:00.000 of that same day.
	 */
	public static long getDateInMillis(long millis){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
	/**
	 * Splits time1 - time2 into whole days and leftover whole hours; 129,600,000 ms (1.5 days)
	 * gives 1 day and 12 hours, so "1天12小时". A zero-hour part is dropped, and when both parts are
	 * zero or negative, including any negative difference or one under an hour, the result stays
	 * null.
	 */
	public static final String computeDayOffset(long time1, long time2) {
		long days = (time1 - time2) / DateUtil.ONE_DAY;
		long hours = ((time1 - time2) % DateUtil.ONE_DAY) / DateUtil.ONE_HOUR;
		String resultStr = null;
		if (days > 0) {
			resultStr = days + "天";
			if (hours > 0) {
				resultStr += hours + "小时";
			}
		} else if (hours > 0) {
			resultStr = hours + "小时";
		}
		return resultStr;
	}


	/**
	 * Returns null when dateTime falls on today's date and the yyyy-MM-dd string otherwise, so
	 * callers can show a date label only for other days.
	 */
	public static String getLabelString(long dateTime) {
		Date currdatetur = new Date(dateTime);
		String currdate = getCurrentDateTime(DATE_PATTERN);
		Date currentdatetime = null;
		try {
			currentdatetime = getDate(currdate, DATE_PATTERN);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		boolean isSameDay = isTheSameTime(currentdatetime, currdatetur, DATE_PATTERN);
		if (isSameDay){
			return null;
		}else{
			return getDateString(new Date(dateTime));
		}
	}

	/**
	 * Picks a relative label from the minutes elapsed since dateTime: a future time or one at
	 * least 1440 minutes (a day) old gets the full yyyy-MM-dd HH:mm:ss string.
	 */
	public static String getTimeBefore(long dateTime) {
		long currTime = System.currentTimeMillis();
		// Integer division truncates, so anything under one full minute counts as 0 and shows the
		// "current" string; 90 minutes falls in the hour branch and shows 90 / 60 = 1 plus the
		// hour text.
		long label = (currTime-dateTime)/(1000*60);
		if (label < 0) {
			return getDateTimeString(new Date(dateTime));
		}else if (label == 0) {
			return ResourceUtil.getStringById(R.string.people_label_current);
		}else if (label<60) {
			return label+ResourceUtil.getStringById(R.string.people_label_before_minute);
		}else if(label>=60 && label<1440){
			return label/60+ResourceUtil.getStringById(R.string.people_label_before_hour);
		}else{
			return getDateTimeString(new Date(dateTime));
		}
	}

	/**
	 * Whole days from now until dateTime; the long division truncates toward zero, so a time 36
	 * hours ahead gives 1 and one 36 hours ago gives -1.
	 */
	public static long getTimeLast(long dateTime) {
		long currTime = System.currentTimeMillis();
		return (dateTime - currTime)/(1000*60*60*24);
	}


	/**
	 * Builds a localized "time ago" label; time and hours are unit words supplied by the caller. A
	 * future dateTime skips the relative wording and is formatted with the device's date-format
	 * setting, falling back to yyyy-MM-dd through getDateString(Date, String) when that setting is
	 * empty or null.
	 */
	public static String formatDate(long dateTime,String time,String hours,Context context){
		String labelString = "";
		long timestamp = System.currentTimeMillis();
		if (timestamp < dateTime) {
			return getDateString(new Date(dateTime), Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT));
		}
		// label is the elapsed time in whole minutes; the minute wording set next is kept only up
		// to 60 minutes, since larger values are replaced below.
		long label = (timestamp-dateTime)/(1000*60);

		if (getSystemLocal(context).equals(SystemLanguage.CN)||getSystemLocal(context).equals(SystemLanguage.TW)) {
			labelString = label+time;
		}else if (getSystemLocal(context).equals(SystemLanguage.EN)) {
			// English wording adds a plural "s" only when the count is above 1, so 1 stays
			// singular and 5 becomes plural.
			labelString = label<=1?"Before "+label+time:"Before "+label+time+"s";
		}

		// From 61 through 1440 minutes the label switches to whole hours, for example 150 minutes
		// becomes 2; beyond 1440 it becomes a date string. Exactly 60 minutes stays in minutes.
		if(label>60 && label<=1440){
			label = label/60;
			if (getSystemLocal(context).equals(SystemLanguage.CN)||getSystemLocal(context).equals(SystemLanguage.TW)) {
				labelString = label+hours;
			}else if (getSystemLocal(context).equals(SystemLanguage.EN)) {
				labelString = label<=1?"Before "+label+hours:"Before "+label+hours+"s";
			}
		}else if(label>1440){
			labelString = getDateString(new Date(dateTime), Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT));
		}
		return labelString;
	}
	/**
	 * A null or empty format falls back to DATE_PATTERN; either way a null date gives "" through
	 * getString.
	 */
	public static String getDateString(Date date,String format){
		if (format!=null && format.length()>0) {
			return getString(date, format);
		}else {
			return getString(date, DATE_PATTERN);
		}
	}
	/**
	 * Two dates count as "the same" when they print identically under format, so the pattern sets
	 * the precision: with yyyy-MM-dd any two moments on one calendar day match, and with yyyy only
	 * the year must agree.
	 */
	public static boolean isTheSameTime(Date date1,Date date2,String format){
		SimpleDateFormat dateformat = new SimpleDateFormat(format);
		String str1 = dateformat.format(date1);
		String str2 = dateformat.format(date2);
		if (str1.equals(str2)) {
			return true;
		}else{
			return false;
		}
	}
	public static String getFormatDateTime(Date date,String formatTime){
		SimpleDateFormat format = new SimpleDateFormat(formatTime);
		return format.format(date);
	}
	/**
	 * Three-level display: today shows HH:mm, another day in the current year shows MM-dd HH:mm,
	 * and an earlier or later year shows yyyy-MM-dd HH:mm.
	 */
	public static String getDisPlayDate(long time) {
		Date datur = new Date(time);
		String currdate = getCurrentDateTime(DATE_PATTERN);
		Date currentdatetime = null;
		try {
			currentdatetime = getDate(currdate, DATE_PATTERN);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		boolean isSameDay = isTheSameTime(currentdatetime, datur, DATE_PATTERN);
		if (isSameDay){
			return getFormatDateTime(datur,HOUR_MINUTE_PATTERN);
		}else{
			boolean isSameYear = isTheSameTime(currentdatetime, datur, YEAR_PATTERN);
			if (isSameYear){
				return getFormatDateTime(datur,MONTH_DATE_PATTERN);
			}else{
				return getFormatDateTime(datur, DATE_TIME_PATTERN);
			}
		}
	}


	/**
	 * Locale-aware version that formats the time with Android DateUtils and prefixes the device's
	 * short date format for any day other than today.
	 */
	public static String getDisPlayDate(Context context,long time) {
		Date datur = new Date(time);
		String currdate = getCurrentDateTime(DATE_PATTERN);
		// Start and end are the same instant, so formatDateRange renders a single moment with the
		// time shown.
		String formatDate = DateUtils.formatDateRange(context, time, time,
				DateUtils.FORMAT_SHOW_TIME);
		Date currentdatetime = null;
		try {
			currentdatetime = getDate(currdate, DATE_PATTERN);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		boolean isSameDay = isTheSameTime(currentdatetime, datur, DATE_PATTERN);
		// The date prefix and a single space are added only when the day differs from today.
		if (!isSameDay){
			return DateFormat.getDateFormat(context).format(time) + " " + formatDate;
		}else{
			return formatDate;
		}
	}

	/**
	 * Same day/year tiers as getDisPlayDate(long) but without the time for older entries: today
	 * shows HH:mm, this year shows MM-dd, other years show yyyy-MM-dd.
	 */
	public static String getSmsDisPlayDate(long time) {
		Date datur = new Date(time);
		String currdate = getCurrentDateTime(DATE_PATTERN);
		Date currentdatetime = null;
		try {
			currentdatetime = getDate(currdate, DATE_PATTERN);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		boolean isSameDay = isTheSameTime(currentdatetime, datur, DATE_PATTERN);
		if (isSameDay){
			return getFormatDateTime(datur,HOUR_MINUTE_PATTERN);
		}else{
			boolean isSameYear = isTheSameTime(currentdatetime, datur, YEAR_PATTERN);
			if (isSameYear){
				return getFormatDateTime(datur,MONTH_PATTERN + "-"+ DAY_PATTERN);
			}else{
				return getFormatDateTime(datur, DATE_PATTERN);
			}
		}
	}


	/**
	 * Renders a millisecond duration as [HH:]mm:ss; whole days are discarded by the first modulo.
	 * Here duration holds the hour part and hours holds the minute part. For example, 3,725,000 ms
	 * gives "01:02:05", and 125,000 ms gives "02:05" because a zero hour part is omitted.
	 */
	public static String getDurationTime(long time) {
		StringBuilder sb=new StringBuilder();
		// The hour segment and its colon appear only when the hour part is above zero, while
		// minutes and seconds are always padded to two digits.
		long duration = (time % ONE_DAY) / ONE_HOUR;
		long hours = (time % ONE_HOUR) / ONE_MINUTE_IN_MILLS;
		long seconds = (time % ONE_MINUTE_IN_MILLS) / ONE_SECOND_IN_MILLS;
		String hourStr = null;
		if(duration > 0){
			hourStr = String.valueOf(duration);
			if (duration < 10) {
				sb.append("0" + hourStr);
			} else {
				sb.append(hourStr);
			}
			sb.append(":");
		}
		if (hours < 10) {
			sb.append("0");
		}
		sb.append(String.valueOf(hours));
		sb.append(":");
		if (seconds < 10) {
			sb.append("0");
		}
		sb.append(String.valueOf(seconds));
		return sb.toString();
	}

	/**
	 * Current local time as six digits HHmmss, with no separators.
	 */
	public static String getVcardDisplayDate() {
		final Calendar Cldate = Calendar.getInstance();
		return new SimpleDateFormat("HHmmss").format(Cldate.getTime());
	}

	/**
	 * Matching uses Locale.equals, so language and country must both match exactly: en_US, en_GB
	 * and plain en map to EN, and zh_TW maps to TW. Every other locale, such as en_CA or zh_HK,
	 * falls to CN.
	 */
	public static SystemLanguage getSystemLocal(Context context){
		Locale locale = context.getResources().getConfiguration().locale;
		if (locale.equals(Locale.UK) || locale.equals(Locale.US) || locale.equals(Locale.ENGLISH)) {
			return SystemLanguage.EN;
		}else if (locale.equals(Locale.TAIWAN) || locale.equals(Locale.TRADITIONAL_CHINESE)) {
			return SystemLanguage.TW;
		}else{
			return SystemLanguage.CN;
		}

	}




	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so w - 1 indexes WEEKs
	 * directly; a Sunday date returns WEEKs[0].
	 */
	public static String DateToWeek(Date datetime) {
		Calendar cal = Calendar.getInstance(); // 获得一个日历
		cal.setTime(datetime);
		int w = cal.get(Calendar.DAY_OF_WEEK); // 指示一个星期中的某天。
		if (w >= 1 && w <= 7) {
			return WEEKs[w - 1];
		}
		return null;
	}
	/**
	 * Absolute difference in whole days between two yyyy-MM-dd HH:mm strings, returned as text;
	 * partial days are truncated, so 08:30 one day to 08:29 the next gives "0". A parse failure
	 * leaves the result null.
	 */
	public static String getDaysNumFromTwoDate(String dynamicTime, String curTime) {
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String differentDays = null;
		try {
			Date begin = dfs.parse(dynamicTime);
			Date end = dfs.parse(curTime);
			long between = 0;
			if (begin.getTime() > end.getTime()) {
				between = (begin.getTime() - end.getTime());//得到两者的毫秒数
			} else {
				between = (end.getTime() - begin.getTime());
			}
			long day = between / (1000*60*60*24);
			differentDays=String.valueOf(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return differentDays;
	}
	/**
	 * Same as the day variant but in whole hours, so 08:30 to 10:29 the same day gives "1".
	 */
	public static String getHoursNumFromTwoDate(String dynamicTime, String curTime) {
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String differentDays = null;
		try {
			Date begin = dfs.parse(dynamicTime);
			Date end = dfs.parse(curTime);
			long between = 0;
			if (begin.getTime() > end.getTime()) {
				between = (begin.getTime() - end.getTime());//得到两者的毫秒数
			} else {
				between = (end.getTime() - begin.getTime());
			}
			long hours = between / (1000*60*60);
			differentDays=String.valueOf(hours);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return differentDays;
	}
	/**
	 * Returns true when curTime is at or after dynamicTime at minute precision, and false when it
	 * is earlier.
	 */
	public static boolean getTowTimePoorNumFromTwoDate(String dynamicTime, String curTime) {
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long between = 0;
		try {
			Date begin = dfs.parse(dynamicTime);
			Date end = dfs.parse(curTime);
			// If either string fails to parse, this assignment is skipped and between stays 0, so
			// the method returns true.
			between = (end.getTime() - begin.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (between>=0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Absolute difference in whole minutes as text, despite the local variable being named hours.
	 */
	public static String getminuteNumFromTwoDate(String dynamicTime, String curTime) {
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String differentDays = null;
		try {
			Date begin = dfs.parse(dynamicTime);
			Date end = dfs.parse(curTime);
			long between = 0;
			if (begin.getTime() > end.getTime()) {
				between = (begin.getTime() - end.getTime());//得到两者的毫秒数
			} else {
				between = (end.getTime() - begin.getTime());
			}
			long hours = between / (1000*60);
			differentDays=String.valueOf(hours);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return differentDays;
	}

	/**
	 * Absolute difference written as hours plus leftover minutes; 2014-08-08 08:30 to 2014-08-09
	 * 10:45 is 1575 minutes, giving "26时15分".
	 */
	public static String getHoursAndminuteNumFromTwoDate(String dynamicTime, String curTime) {
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String differentHours = null;
		String differentminute = null;
		try {
			Date begin = dfs.parse(dynamicTime);
			Date end = dfs.parse(curTime);
			long between = 0;
			if (begin.getTime() > end.getTime()) {
				between = (begin.getTime() - end.getTime());//得到两者的毫秒数
			} else {
				between = (end.getTime() - begin.getTime());
			}
			long hours = between / (1000*60*60);
			// Total minutes minus the minutes already counted in the hour part leaves 0 to 59, so
			// 1575 minutes becomes 26 hours and 15 minutes.
			long minute = between /(1000*60) - hours*60;
			differentHours = String.valueOf(hours);
			differentminute = String.valueOf(minute);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return differentHours + "时"+differentminute+"分";
	}

	/**
	 * Moves date to the requested weekday inside its own Monday-to-Sunday week and formats it; for
	 * a Wednesday date, asking for Calendar.SUNDAY gives the following Sunday and asking for
	 * MONDAY the Monday two days before.
	 */
	public static String getDayOfWeek(Date date, int dayOfWeek,String dateFormat) {
		 SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		 Calendar calendar = Calendar.getInstance(Locale.CHINA);
		 calendar.clear();
		 // Setting Monday as the first day is what makes Sunday the end of the week instead of its
		 // start when DAY_OF_WEEK is set.
		 calendar.setFirstDayOfWeek(Calendar.MONDAY);
		 calendar.setTime(date);
		 calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		 return format.format(calendar.getTime());
	 }

	 /**
	 * 设定当前是月中的第几天
	 * @param date 时间
	 * @param dayOfMonth 第几天
	 * @param dateFormat 时间格式
	 * @return
	 */
	 public static String getDayOfMonth(Date date, int dayOfMonth,String dateFormat) {
		 // The calendar is lenient, so an out-of-range dayOfMonth rolls into the next or previous
		 // month; for example, 32 in January yields February 1.
		 SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		 Calendar calendar = Calendar.getInstance(Locale.CHINA);
		 calendar.clear();
		 calendar.setTime(date);
		 calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		 return format.format(calendar.getTime());
	 }


	 /**
	  * Year of the given date, obtained by formatting it as yyyy and parsing that text to an int.
	  */
	 public static int getYearOfNow(Date rq) {
		 SimpleDateFormat format = new SimpleDateFormat("yyyy");
		 Calendar calendar = Calendar.getInstance(Locale.CHINA);
		 calendar.clear();
		 calendar.setTime(rq);
		 return Integer.valueOf(format.format(calendar.getTime()));
	 }


	 /**
	  * clear() resets every field, so setting only the year leaves January 1 at 00:00:00 of that
	  * year for the formatter.
	  */
	 public static String getYearFirst(int year,String dateFormat) {
		 SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear();
		 calendar.clear();
		 calendar.set(Calendar.YEAR, year);
		 return format.format(calendar.getTime());
	 }


	 /**
	  * Starts at January 1 of the year and rolls the day of year back by one.
	  */
	 public static String getYearLast(int year,String dateFormat){
		 SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear();
		 calendar.clear(); calendar.set(Calendar.YEAR, year);
		 // roll changes only DAY_OF_YEAR without carrying into YEAR, so stepping back from day 1
		 // wraps to the last day of the same year, for example December 31, 2024 for 2024.
		 calendar.roll(Calendar.DAY_OF_YEAR, -1);
		 return format.format(calendar.getTime());
	 }


	 /**
	  * Maps month 1..12 to quarter 1..4 via getMonthOfNow.
	  */
	 public static int getQuarterOfNow(Date rq) {
		 int arg = 1;
		 int value = getMonthOfNow(rq);
		 // Month 5: 5 % 3 = 2, so 5 / 3 + 1 = 2; month 6: 6 % 3 = 0, so 6 / 3 = 2; both are in
		 // quarter 2.
		 if (value % 3 == 0) { arg = value / 3; } else { arg = (value / 3) + 1; }
		 return (int) Math.floor(arg);
	 }


	 /**
	  * The first month of quarter q is 3q - 2, so quarter 3 starts in month 7 (July).
	  */
	 public static String getFirstDayOfQuarter(int year, int quarter,String dateFormat){
		 int firstQuarterMonth = 3 * quarter - 2;
		 return getFirstDayOfMonth(year, firstQuarterMonth, dateFormat);
	 }


	 /**
	  * The last month of quarter q is 3q, so quarter 4 ends with the last day of month 12.
	  */
	 public static String getLastDayOfQuarter(int year, int quarter,String dateFormat){
		 int lastQuarterMonth = 3 * quarter;
		 return getLastDayOfMonth(year, lastQuarterMonth, dateFormat);
	 }


	 /**
	  * Calendar.MONTH is zero-based, so one is added to return 1 for January through 12 for
	  * December.
	  */
	 public static int getMonthOfNow(Date rq){
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear();
		 calendar.setTime(rq); int value = calendar.get(Calendar.MONTH);
		 return value + 1;
	 }

	 /**
	  * month is 1-based here and converted to the zero-based Calendar field; getMinimum(DATE) is
	  * 1, so the result is the first day of that month at midnight.
	  */
	 public static String getFirstDayOfMonth(int year, int month, String dateFormat) {
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear();
		 calendar.set(Calendar.YEAR, year);
		 calendar.set(Calendar.MONTH, month - 1);
		 calendar.set(Calendar.DAY_OF_MONTH,calendar.getMinimum(Calendar.DATE));
		 return new SimpleDateFormat(dateFormat).format(calendar.getTime());
	 }

	 /**
	  * getActualMaximum reads the real length of the chosen month and year, so February 2024 gives
	  * the 29th and February 2023 the 28th.
	  */
	 public static String getLastDayOfMonth(int year, int month, String dateFormat) {
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear(); calendar.set(Calendar.YEAR, year);
		 calendar.set(Calendar.MONTH, month - 1); calendar.set(Calendar.DAY_OF_MONTH, 1);
		 calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		 return new SimpleDateFormat(dateFormat).format(calendar.getTime());
	 }


	 /**
	  * Monday-first weeks with at least four days in the first week give ISO-style numbering, so a
	  * date early in January can still fall in week 52 or 53 of the previous year; January 1,
	  * 2021, a Friday, returns 53.
	  */
	 public static int getWeekOfYear(Date rq) {
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear();
		 calendar.setFirstDayOfWeek(Calendar.MONDAY);
		 calendar.setMinimalDaysInFirstWeek(4);
		 calendar.setTime(rq); return calendar.get(Calendar.WEEK_OF_YEAR);
	 }


	/**
	 * 根据年和周数获取该周的第一天(周一)
	 * @param year
	 * @param week
	 * @param dateFormat
	 * @return
	 */
	 public static String getFirstDayOfWeek(int year, int week,String dateFormat) {
		 // Builds January 1 of the year, then moves forward by whole weeks before snapping to that
		 // week's Monday through getDayOfWeek.
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear();
		 calendar.set(Calendar.YEAR, year);
		 calendar.set(Calendar.MONTH, Calendar.JANUARY);
	     calendar.set(Calendar.DAY_OF_MONTH, 1);
		 Calendar cal = (GregorianCalendar) calendar.clone();
		 // The Sunday ending January 1's Monday-first week is read as a day-of-month number; if it
		 // is 4 or more, that week holds at least four January days and counts as week 1, so only
		 // week - 1 weeks are added. For 2024, January 1 is a Monday and that Sunday is the 7th,
		 // so week 1 gives January 1 and week 2 gives January 8.
		 cal.add(Calendar.DATE, (Integer.valueOf(getDayOfWeek(cal.getTime(),Calendar.SUNDAY,DAY_PATTERN))>= 4) ? (week - 1) * 7: week * 7);
		 return getDayOfWeek(cal.getTime(), Calendar.MONDAY,dateFormat);
	 }

	/**
	 * 根据年和周数获取该周的最后一天(周日)
	 * @param year
	 * @param week
	 * @param dateFormat
	 * @return
	 */
	 public static String getLastDayOfWeek(int year, int week,String dateFormat) {
		 // Uses the same week-1 rule as getFirstDayOfWeek(int, int, String) but snaps to the
		 // Sunday that ends the selected week.
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear();
		 calendar.set(Calendar.YEAR, year);
		 calendar.set(Calendar.MONTH, Calendar.JANUARY);
	     calendar.set(Calendar.DAY_OF_MONTH, 1);
		 Calendar cal = (GregorianCalendar) calendar.clone();
		 // Same offset as in getFirstDayOfWeek: (week - 1) * 7 days when January 1's week has at
		 // least four January days, otherwise week * 7.
		 cal.add(Calendar.DATE, (Integer.valueOf(getDayOfWeek(cal.getTime(),Calendar.SUNDAY,DAY_PATTERN))>= 4) ? (week - 1) * 7: week * 7);
		 return getDayOfWeek(cal.getTime(), Calendar.SUNDAY,dateFormat);
	 }


	 /**
	  * Uses the default-locale calendar with Monday forced as the first day, so the result is the
	  * Monday of the week holding rq.
	  */
	 public static String getFirstDayOfWeek(Date rq,String dateFormat) {
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear();
		 calendar.setFirstDayOfWeek(Calendar.MONDAY);
		 calendar.setTime(rq);
		 calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		 return new SimpleDateFormat(dateFormat).format(calendar.getTime());
	 }


	 public static String getLastDayOfWeek(Date rq,String dateFormat) {
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear();
		 calendar.setFirstDayOfWeek(Calendar.MONDAY);
		 calendar.setTime(rq);
		 // getFirstDayOfWeek() is MONDAY here, so the field is set to MONDAY + 6.
		 calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + 6);
		 return new SimpleDateFormat(dateFormat).format(calendar.getTime());
	 }

	 /**
	  * Decides whether a year has 53 weeks by asking for the Monday of week 53 as yyyyMMdd.
	  */
	 public static int getMaxWeekNumOfYear(int year)
	 {
		 String firstday_of_maxweek =getFirstDayOfWeek(year, 53, "yyyyMMdd");
		 // Characters 0-4 of the result are the year and 6-8 are the day of month; only when week
		 // 53's Monday is still inside the requested year and falls before the 29th does the
		 // method return 53.
		 boolean is_lastweek_of_year = firstday_of_maxweek.substring(0, 4).equals(year + ""); int day = 0;
		 if (is_lastweek_of_year){
			 day = Integer.valueOf(firstday_of_maxweek.substring(6, 8));
		 } if ((is_lastweek_of_year) && (day <29))
		 {
			 return 53;
		 } return 52;
	 }

	/**
	  * 获取某年一共有几天
	  * @param year
	  * @return
	  */
	 public static int getMaxDaysOfYear(int year) {
		 // getActualMaximum on DAY_OF_YEAR gives 366 for leap years and 365 otherwise.
		 Calendar calendar =Calendar.getInstance();
		 calendar.clear();
		 calendar.set(Calendar.YEAR, year);
		 return calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
	 }


	 /**
	  * Day of month, 1..31, of the given date in the default time zone.
	  */
	 public static int getDayOfMonth(Date date) {
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear();
		 calendar.setTime(date); return calendar.get(Calendar.DAY_OF_MONTH);
	 }


	 public static int getHourOfDay(Date date) {
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear();
		 calendar.setTime(date); return calendar.get(Calendar.HOUR_OF_DAY);
	 }


	 public static int getMinuteOfDay(Date date) {
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear();
		 calendar.setTime(date); return calendar.get(Calendar.MINUTE);
	 }


	/**
	 * 当前时间返回到上一个几天
	 * @param strDate 当前时间
	 * @param format 参数及返回时间的格式
	 * @param beforeDay 返回的日期是当前时间的几天前
	 * @return
	 */
	 public static String getSpecifiedDayBefore(String strDate,String format,int beforeDay) {
		 // Parses strDate with format, moves back beforeDay days and formats with the same
		 // pattern; the lenient calendar carries across months and years, so "2024-03-01" with 1
		 // becomes "2024-02-29".
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear();
		 Date date = null; try {
			 date = new SimpleDateFormat(format).parse(strDate);
		 } catch (ParseException e) {
			 e.printStackTrace();
		 }
		 calendar.setTime(date); int day = calendar.get(Calendar.DATE);
		 // Setting DATE to day - beforeDay may produce 0 or a negative value, which the calendar
		 // normalizes into the previous month.
		 calendar.set(Calendar.DATE, day - beforeDay);
		 return new SimpleDateFormat(format).format(calendar.getTime());
	 }


	/**
	 * 当前时间延后到上一个几天
	 * @param strDate  当前时间
	 * @param format
	 * @param formatAfter
	 * @param afterDay 返回的日期距离当前日期的天数
	 * @return
	 */
	 public static String getSpecifiedDayAfter(String strDate,String format,String formatAfter, int afterDay) {
		 // Parses with format, adds afterDay days with carry into later months, and formats the
		 // result with formatAfter instead of the input pattern.
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear();
		 Date date = null;
		 try {
			 date = new SimpleDateFormat(format).parse(strDate);
		 } catch (ParseException e) {
			 e.printStackTrace();
		 }
		 calendar.setTime(date);
		 int day = calendar.get(Calendar.DATE); calendar.set(Calendar.DATE, day + afterDay);
		 return new SimpleDateFormat(formatAfter).format(calendar.getTime());
	 }
	/**
	* 根据日期求出天数
	* @param dynamicTime
	* @param curTime
	* @param format 日期格式
	* @return
	*/
	public static String getDaysNumFromTwoDate(String dynamicTime, String curTime,String format) {
		// Absolute whole-day difference like the two-argument version, but parsed with a
		// caller-given pattern; a parse failure returns null.
		SimpleDateFormat dfs = new SimpleDateFormat(format);
		String differentDays = null;
		try {
			Date begin = dfs.parse(dynamicTime);
			Date end = dfs.parse(curTime);
			long between = 0;
			if (begin.getTime() > end.getTime()) {
				between = (begin.getTime() - end.getTime());//得到两者的毫秒数
			} else {
				between = (end.getTime() - begin.getTime());
			}
			long day = (between / (1000*60*60*24));
			differentDays=String.valueOf(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return differentDays;
	}
	/**
	 * 根据日期求出两个日期的天数差
	 * @param beginTime: 例如:"2014-08-08 08:30"
	 * @param endTime  例如:"2014-08-08 08:30"
	 * @param format 日期格式 yyyy-MM-dd HH:mm
	 * @return 间隔天数
	 */
	public static int getDaysNumBetweenTwoDate(String beginTime, String endTime,String format) {
		// Signed difference: an endTime before beginTime gives a negative count, and a parse
		// failure returns 0.
		SimpleDateFormat dfs = new SimpleDateFormat(format);
		int days = 0;
		try {
			Date begin = dfs.parse(beginTime);
			Date end = dfs.parse(endTime);
			long between = end.getTime() - begin.getTime();
			// Division truncates toward zero, so 47 hours counts as 1 day and -47 hours as -1.
			days = (int) (between / (1000*60*60*24));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}
	/**
	 * 根据日期求出两个日期的分钟数
	 * @param beginTime: 例如:"2014-08-08 08:30"
	 * @param endTime  例如:"2014-08-09 10:30"
	 * @param format 日期格式 yyyy-MM-dd HH:mm
	 * @return 间隔时间
	 */
	public static int getMinutesBetweenTwoDate(String beginTime, String endTime,String format) {
		// Signed whole minutes from begin to end; the sample pair 2014-08-08 08:30 to 2014-08-09
		// 10:30 gives 1560. A parse failure returns 0.
		SimpleDateFormat dfs = new SimpleDateFormat(format);
		int minutes = 0;
		try {
			Date begin = dfs.parse(beginTime);
			Date end = dfs.parse(endTime);
			long between = end.getTime() - begin.getTime();
			minutes = (int) (between / (1000*60));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return minutes;
	}
	/**
	 * 根据日期求出两个日期的小时数
	 * @param beginTime: 例如:"2014-08-08 08:30"
	 * @param endTime  例如:"2014-08-09 10:30"
	 * @param format 日期格式 yyyy-MM-dd HH:mm
	 * @return 小时数
	 */
	public static int getHoursBetweenTwoDate(String beginTime, String endTime,String format) {
		// Absolute whole hours, so argument order does not matter; the sample pair gives 26.
		SimpleDateFormat dfs = new SimpleDateFormat(format);
		int hours = 0;
		try {
			Date begin = dfs.parse(beginTime);
			Date end = dfs.parse(endTime);
			long between = Math.abs(end.getTime() - begin.getTime());
			hours = (int) (between / (1000*60*60));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return hours;
	}
	/**
	 * 根据日期求出与现在时间的间隔的小时数
	 * @param beginTime: 例如:"2014-08-08 08:30"
	 * @param format 日期格式 yyyy-MM-dd HH:mm
	 * @return 小时数
	 */
	public static int getHoursBetweenToNow(String beginTime,String format) {
		// Absolute whole hours between beginTime and the current moment; a parse failure returns
		// 0.
		SimpleDateFormat dfs = new SimpleDateFormat(format);
		int hours = 0;
		try {
			Date begin = dfs.parse(beginTime);
			Date end = new Date();
			long between = Math.abs(end.getTime() - begin.getTime());
			hours = (int) (between / (1000*60*60));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return hours;
	}


	/**
	* 从某种时间格式的日期中获到年
	* @param date
	* @param format 日期格式
	* @return
	*/
	 public static int getYearFromDate(String date,String format) {
		 // Parses date with format and reads the year back through a yyyy formatter, like
		 // getYearOfNow.
		 SimpleDateFormat dfs = new SimpleDateFormat(format);
		 Date d = null;
		 try {
			 d = dfs.parse(date);
		 } catch (ParseException e) {
			 e.printStackTrace();
		 }
		 SimpleDateFormat format2 = new SimpleDateFormat("yyyy");
		 Calendar calendar = Calendar.getInstance(Locale.CHINA);
		 calendar.clear();
		 calendar.setTime(d);
		 return Integer.valueOf(format2.format(calendar.getTime()));
	 }
	/**
	* 从日期中获到月
	* @param date
	* @param format
	* @return
	*/
	 public static int getMonthFromDate(String date,String format) {
		 // Calendar.MONTH is zero-based, so the returned month is shifted to 1..12.
		 SimpleDateFormat dfs = new SimpleDateFormat(format);
		 Date d = null;
		 try {
			 d = dfs.parse(date);
		 } catch (ParseException e) {
			 e.printStackTrace();
		 }
		 Calendar calendar = Calendar.getInstance();
		 calendar.clear();
		 calendar.setTime(d);
		 int value = calendar.get(Calendar.MONTH);
		 return value + 1;
	 }
	/**
	* 从日期中获得天
	* @param date
	* @param format
	* @return
	*/
	public static int getDayFromDate(String date,String format) {
		SimpleDateFormat dfs = new SimpleDateFormat(format);
		Date d = null;
		try {
			d = dfs.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTime(d);
		return calendar.get(Calendar.DAY_OF_MONTH); }
	/**
	* 从日期中获到时
	* @param date
	* @param format
	* @return
	*/
	public static int getHourFromDate(String date,String format) {
		SimpleDateFormat dfs = new SimpleDateFormat(format);
		Date d = null;
		try {
			d = dfs.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTime(d);
		return calendar.get(Calendar.HOUR_OF_DAY); }
	/**
	* 从日期中获得分
	* @param date
	* @param format
	* @return
	*/
	public static int getMinuteFromDate(String date,String format) {
		SimpleDateFormat dfs = new SimpleDateFormat(format);
		Date d = null;
		try {
			d = dfs.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTime(d);
		return calendar.get(Calendar.MINUTE); }
	/**
	 * 将时间串从srcFormat格式转换为dstFormat格式，无效时原样返回
	 * @param date
	 * @return
	 */
	public static String changeDateFormat(String date, String srcFormat, String dstFormat) {
		// Returns the input unchanged when it does not match srcFormat exactly, as checked by
		// isValidDate; otherwise reparses and formats it with dstFormat.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Running the strict round-trip check first means input that only lenient parsing would
		// accept, such as a day 30 in February, is passed through untouched instead of shifted.
		if(!isValidDate(date, srcFormat)){
			return date;
		}
		Date d = null;
		try {
			d = new SimpleDateFormat(srcFormat).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.setTime(d);
		return new SimpleDateFormat(dstFormat).format(calendar.getTime());
	}
	/**
	 * 判断是否有效时间
	 */
	public static boolean isValidDate(String str, String format) {
		// A string is valid only if parsing it and formatting the result back gives exactly the
		// same text; any exception, including one from a null string or a bad pattern, is caught
		// and yields false.
		boolean validFlag = false;
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		try {
			Date date = dateFormat.parse(str);
			String dateStr = dateFormat.format(date);
			// The round trip rejects unpadded or overflowing input: with yyyy-MM-dd, "2024-2-5"
			// formats back as "2024-02-05" and "2024-02-30" parses leniently to March 1, so both
			// fail.
			if (str.equals(dateStr)) {
				validFlag = true;
			}
		} catch (Exception e) {
			validFlag = false;
		}
		return validFlag; }


	/**
	 * 将日期转换成星期
	 * @param date
	 * @return
	 */
	public static String DateToWeek(String date,String format) {
		// Parses date with format and returns the short weekday name from WEEK, for example "周日"
		// for a Sunday.
		Date d = null;
		try {
			d = new SimpleDateFormat(format).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance(); // 获得一个日历
		calendar.clear();
		calendar.setTime(d);
		// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, matching WEEK's index after
		// subtracting one.
		int w = calendar.get(Calendar.DAY_OF_WEEK); // 指示一个星期中的某天。
		if (w >= 1 && w <= 7) {
			return WEEK[w - 1];
		}
		return null;
	}
	/**
	 * 当前时间延后到上一个几天
	 * @param strDate  当前时间
	 * @param afterDay 返回的日期距离当前日期的天数
	 * @param format  参数日期格式
	 * @param formatAfter  -返回的日期格式
	 * @return
	 */
	public static String getSpecifiedDayAfter(String strDate, int afterDay,String format,String formatAfter) {
		// Same behaviour as the other String overload of getSpecifiedDayAfter, with afterDay
		// placed before the two patterns.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		Date date = null;
		try {
			date = new SimpleDateFormat(format).parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.setTime(date);
		int day = calendar.get(Calendar.DATE);
		calendar.set(Calendar.DATE, day + afterDay);
		return new SimpleDateFormat(formatAfter).format(calendar.getTime());
	}
	/**
	 * 当前时间向后延若干天
	 * @param date  当前时间
	 * @param afterDay 返回的日期距离当前日期的天数 负数表示向前推移多少天
	 * @param format  返回的日期格式
	 * @return
	 */
	public static String getSpecifiedDayAfter(Date date,  int afterDay,String format) {
		// Works on a Date directly, so no parsing is involved; a negative afterDay moves the date
		// backward, with lenient carry across months.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTime(date);
		int day = calendar.get(Calendar.DATE);
		calendar.set(Calendar.DATE, day + afterDay);
		return new SimpleDateFormat(format).format(calendar.getTime());
	}
	/**
	 * 获取指定日期的后一天时间
	 * @param date  当前时间
	 * @param format  格式
	 * @return
	 */
	public static String getSpecifiedDayAfter(String date,String format) {
		// Next day in the same pattern; "2024-12-31" becomes "2025-01-01" through the calendar's
		// carry into the next year.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		Date d = null;
		try {
			d = new SimpleDateFormat(format).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.setTime(d);
		int day = calendar.get(Calendar.DATE);
		calendar.set(Calendar.DATE, day + 1);
		return new SimpleDateFormat(format).format(calendar.getTime());
	}
	/**
	 * 获取指定日期的前一天时间
	 * @param date  当前时间
	 * @param format  格式
	 * @return
	 */
	public static String getSpecifiedDayBefore(String date,String format) {
		// Previous day in the same pattern; "2024-01-01" becomes "2023-12-31".
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		Date d = null; try {
			d = new SimpleDateFormat(format).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.setTime(d);
		int day = calendar.get(Calendar.DATE);
		calendar.set(Calendar.DATE, day - 1);
		return new SimpleDateFormat(format).format(calendar.getTime());
	}


	/**
	 * Pads 0..9 to two digits, so 7 becomes "07"; other values, including negatives such as -5,
	 * are printed as they are.
	 */
	public static String getDataTimeString(int value) {
		final String until = "0";
		String str = "";
		if (value >= 0 && value <= 9) {
			str += until + value;
		} else {
			str += "" + value;
		}
		return str;
	}
	/**
	 *
	 * @param clockInOrClockOut 考勤时间
	 * @param ruleW 班次规则
	 * @return
	 */
	public static int computeHourMin(String clockInOrClockOut, String ruleW) {
		// Compares two HH:mm times on the same parsed base day and returns their sign: 1 when the
		// clock time is later than the rule time, -1 when earlier, 0 when equal.
		SimpleDateFormat dfs = new SimpleDateFormat("HH:mm");
		Date begin = null;
		Date d = null; try {
			begin = dfs.parse(clockInOrClockOut);
			d = dfs.parse(ruleW);
			// "09:05" against "09:00" is 300,000 ms later, giving 1; a parse failure on either
			// string also returns 0.
			return begin.getTime()-d.getTime()>0?1:(begin.getTime()-d.getTime()<0?-1:0);
		} catch (ParseException e) {
			e.printStackTrace(); return 0;
		}
	}

	public static boolean isWeekEnd() {
		return false;

	}

}
