package com.ralrimex.apkplug.view.picker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 农历: converts between Gregorian dates and Chinese lunar dates for the lunar years 1950 to
 * 2037 (Gregorian 1950-02-17, the first day of lunar 1950, to 2037-12-31, lunar 2037 month 11 day
 * 25, and on to the end of lunar 2037).
 * <p/>
 * Lunar months are counted as the pickers count them: 1 to 12, or 1 to 13 in a year with a leap
 * month, where the leap month takes the place right after the month it repeats. For example, in
 * 2023 (leap second month) month 3 is 闰二月 and month 4 is 三月. Lunar_Date_T also gives the
 * leap month of the year (wRunYue, 0 for none) and the names of the month and day.
 * <p/>
 * The conversions return 0 on success and -1 for a date outside the table or not in the calendar.
 */
public class ChineseCalendar {

	private static final int START_YEAR = 1950;
	private static final int END_YEAR = 2037;

	/**
	 * One entry per lunar year from 1950: bits 15 to 4 tell whether months 1 to 12 have 30 days
	 * (set) or 29, bits 3 to 0 give the leap month (0 for none), and bit 16 whether the leap month
	 * has 30 days.
	 */
	private static final int[] LUNAR_INFO = {
		0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
		0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
		0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
		0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
		0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
		0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
		0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
		0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
		0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250                      // 2030
	};

	private static final String[] MONTH_TEXT = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DAY_TEXT = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
			"十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
			"廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十" };

	/**
	 * Day number of lunar new year 1950 (1950-02-17) counted from 1970-01-01.
	 */
	private static final long BASE_DAY = epochDay(1950, 2, 17);

	/**
	 * A date of either calendar: year, month and day. For lunar dates byMonth is the month's
	 * place in the year as described above.
	 */
	public static class Date_T {
		public int wYear;
		public int byMonth;
		public int byDay;
	}

	/**
	 * A lunar date: year, month place, day, the leap month of that year (0 for none) and the
	 * names of month and day, such as "闰四" and "初一".
	 */
	public static class Lunar_Date_T {
		public int wNian;
		public int wYue;
		public int wRi;
		public int wRunYue;
		public String szYueText;
		public String szRiText;
	}

	public static int getLunarStartYear() {
		return START_YEAR;
	}

	public static int getLunarEndYear() {
		return END_YEAR;
	}

	private static long epochDay(int year, int month, int day) {
		GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(year, month - 1, day);
		return c.getTimeInMillis() / 86400000L;
	}

	private static int leapMonth(int year) {
		return LUNAR_INFO[year - START_YEAR] & 0xf;
	}

	/**
	 * Days of the month at the given place (1 to 12 or 13) of a lunar year.
	 */
	private static int daysOfMonthPlace(int year, int place) {
		int info = LUNAR_INFO[year - START_YEAR];
		int leap = info & 0xf;
		if (leap > 0 && place == leap + 1) {
			return (info & 0x10000) != 0 ? 30 : 29;
		}
		int month = (leap > 0 && place > leap) ? place - 1 : place;
		return (info & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	private static int monthCount(int year) {
		return leapMonth(year) > 0 ? 13 : 12;
	}

	private static int daysOfYear(int year) {
		int days = 0;
		for (int place = 1, n = monthCount(year); place <= n; place++) {
			days += daysOfMonthPlace(year, place);
		}
		return days;
	}

	private static boolean isValidLunar(int year, int place, int day) {
		return year >= START_YEAR && year <= END_YEAR && place >= 1 && place <= monthCount(year)
				&& day >= 1 && day <= daysOfMonthPlace(year, place);
	}

	/**
	 * Day number (from 1970-01-01) of a lunar date, or Long.MIN_VALUE when it is not valid.
	 */
	private static long lunarToEpochDay(int year, int place, int day) {
		if (!isValidLunar(year, place, day)) {
			return Long.MIN_VALUE;
		}
		long days = BASE_DAY;
		for (int y = START_YEAR; y < year; y++) {
			days += daysOfYear(y);
		}
		for (int p = 1; p < place; p++) {
			days += daysOfMonthPlace(year, p);
		}
		return days + day - 1;
	}

	private static void fromEpochDay(long epochDay, Date_T out) {
		GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.setTimeInMillis(epochDay * 86400000L);
		out.wYear = c.get(Calendar.YEAR);
		out.byMonth = c.get(Calendar.MONTH) + 1;
		out.byDay = c.get(Calendar.DAY_OF_MONTH);
	}

	private static String monthText(int year, int place) {
		int leap = leapMonth(year);
		if (leap > 0 && place == leap + 1) {
			return "闰" + MONTH_TEXT[leap - 1];
		}
		int month = (leap > 0 && place > leap) ? place - 1 : place;
		return MONTH_TEXT[month - 1];
	}

	/**
	 * Gregorian to lunar.
	 */
	public static int Lunar_GetLunarDate(Date_T gregorian, Lunar_Date_T lunar) {
		if (gregorian == null || lunar == null || gregorian.byMonth < 1 || gregorian.byMonth > 12
				|| gregorian.byDay < 1) {
			return -1;
		}
		GregorianCalendar check = new GregorianCalendar(gregorian.wYear, gregorian.byMonth - 1, 1);
		if (gregorian.byDay > check.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return -1;
		}
		long offset = epochDay(gregorian.wYear, gregorian.byMonth, gregorian.byDay) - BASE_DAY;
		if (offset < 0) {
			return -1;
		}
		int year = START_YEAR;
		while (year <= END_YEAR && offset >= daysOfYear(year)) {
			offset -= daysOfYear(year);
			year++;
		}
		if (year > END_YEAR) {
			return -1;
		}
		int place = 1;
		while (offset >= daysOfMonthPlace(year, place)) {
			offset -= daysOfMonthPlace(year, place);
			place++;
		}
		lunar.wNian = year;
		lunar.wYue = place;
		lunar.wRi = (int) offset + 1;
		lunar.wRunYue = leapMonth(year);
		lunar.szYueText = monthText(year, place);
		lunar.szRiText = DAY_TEXT[lunar.wRi - 1];
		return 0;
	}

	/**
	 * Lunar (month by its place in the year) to Gregorian.
	 */
	public static int LunarCalendar_GetGregorianCalendarDate(Date_T lunar, Date_T gregorian) {
		if (lunar == null || gregorian == null) {
			return -1;
		}
		long day = lunarToEpochDay(lunar.wYear, lunar.byMonth, lunar.byDay);
		if (day == Long.MIN_VALUE) {
			return -1;
		}
		fromEpochDay(day, gregorian);
		return 0;
	}

	/**
	 * Lunar to Gregorian with the month given by its number (1 to 12) and whether it is the leap
	 * month of that number. A leap month the year doesn't have gives -1.
	 */
	public static int LunarCalendar_GetGregorianCalendarDate(Date_T lunar, boolean isLeap, Date_T gregorian) {
		if (lunar == null || gregorian == null || lunar.wYear < START_YEAR || lunar.wYear > END_YEAR
				|| lunar.byMonth < 1 || lunar.byMonth > 12) {
			return -1;
		}
		int leap = leapMonth(lunar.wYear);
		int place;
		if (isLeap) {
			if (leap != lunar.byMonth) {
				return -1;
			}
			place = leap + 1;
		} else {
			place = (leap > 0 && lunar.byMonth > leap) ? lunar.byMonth + 1 : lunar.byMonth;
		}
		long day = lunarToEpochDay(lunar.wYear, place, lunar.byDay);
		if (day == Long.MIN_VALUE) {
			return -1;
		}
		fromEpochDay(day, gregorian);
		return 0;
	}

	/**
	 * Names of the months of a lunar year in order, such as "正月" ... "闰二月" ... "腊月".
	 */
	public static ArrayList<String> LunarCalendar_allMonths(int year) {
		ArrayList<String> names = new ArrayList<String>();
		if (year < START_YEAR || year > END_YEAR) {
			return names;
		}
		for (int place = 1, n = monthCount(year); place <= n; place++) {
			names.add(monthText(year, place) + "月");
		}
		return names;
	}

	/**
	 * Names of the days of a lunar month ("初一" ... "廿九" or "三十").
	 */
	public static ArrayList<String> LunarCalendar_GetMonthDateNames(int year, int month) {
		ArrayList<String> names = new ArrayList<String>();
		if (year < START_YEAR || year > END_YEAR || month < 1 || month > monthCount(year)) {
			return names;
		}
		for (int day = 1, n = daysOfMonthPlace(year, month); day <= n; day++) {
			names.add(DAY_TEXT[day - 1]);
		}
		return names;
	}

	/**
	 * Day of the week of a lunar date, 0 for Sunday to 6 for Saturday; -1 when it is not valid.
	 */
	public static int getWeekDayOfLunarDate(Date_T lunar) {
		if (lunar == null) {
			return -1;
		}
		long day = lunarToEpochDay(lunar.wYear, lunar.byMonth, lunar.byDay);
		if (day == Long.MIN_VALUE) {
			return -1;
		}
		// 1970-01-01 was a Thursday (4).
		return (int) (((day % 7) + 7 + 4) % 7);
	}
}
