/*
 * Static helpers that turn dates into strings, strings back into dates, and timestamps into
 * relative labels for display. Most methods build a new SimpleDateFormat or Calendar on each call.
 * The class therefore keeps no state besides constants and the public WEEK array, and its results
 * follow the device's default locale and time zone. The relative-label methods compare the input
 * with System.currentTimeMillis or today's date, several of them through isTheSameTime,
 * getDateInMillis and the offset methods. The period helpers find the first and last days of
 * weeks, months, quarters and years by setting Calendar fields. The quarter methods delegate to
 * the month methods, and the year-and-week methods delegate to the Date-based week methods.
 */
package com.ralrimex.inoutstock.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;

import com.ralrimex.inoutstock.R;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期类
 **/
public class DateUtil {
    /**
     * Locale buckets returned by getSystemLocal; formatDate picks Chinese-style wording or English
     * "Before …" wording from them.
     */
    public enum SystemLanguage {
        EN, TW, CN
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) is entry 0 and Saturday (7) is
     * entry 6. The array is public and not final, so DateToWeek returns whatever a caller has
     * stored there.
     */
    public static String[] WEEK = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 一天的毫秒数
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    /**
     * 一小时的毫秒数
     */
    public static final long ONE_HOUR = 60 * 60 * 1000L;

    /**
     * 一分钟的毫秒数
     */
    public static final long ONE_MINUTE_IN_MILLS = 1000L * 60;
    /**
     * 一秒钟的毫秒数
     */
    public static final long ONE_SECOND_IN_MILLS = 1000L;

    /**
     * These patterns are fed to SimpleDateFormat in the default locale and time zone. Letters are
     * fields; any other character, such as the prime marks in MINUTE_SENCOND_PATTERN, is copied
     * literally.
     */
    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATETIME_ALL_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_PATTERN_1 = "yyyyMMdd";
    public static final String DATE_TIME = "HH:mm:ss";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String MONTH_DATE_PATTERN = "MM-dd HH:mm";
    public static final String MONTH_DATE = "MM-dd";

    public static final String MONTH_DATE1 = "MM/dd";
    public static final String YEAR_PATTERN = "yyyy";
    public static final String MONTH_PATTERN = "MM";
    public static final String DAY_PATTERN = "dd";
    public static final String HOUR_MINUTE_PATTERN = "HH:mm";
    public static final String MINUTE_SENCOND_PATTERN = "mm′ss″";
    public static final String SENCOND_PATTERN = "ss″";
    /**
     * Digits only and 17 characters long (4+2+2+2+2+2+3), used by getDateNumberString;
     * DATA_TIME_STRING_1 drops the century and gives 15 characters.
     */
    public static final String DATA_TIME_STRING = "yyyyMMddHHmmssSSS";
    public static final String DATA_TIME_STRING_1 = "yyMMddHHmmssSSS";
    /**
     * Used only by getDurationTime to build millisecond spans; 1000*60*60*24 is 86,400,000, which
     * still fits in an int.
     */
    private static final int NUM_1000 = 1000;

    private static final int NUM_60 = 60;

    private static final int NUM_24 = 24;

    /**
     * 一星期
     */
    public static final int WEEKDAYS = 7;

    /**
     * Get system current calendar info.
     *
     * @return String
     */
    public static String getCurrentDate() {
        // Today's date in the default zone, as yyyy-MM-dd.
        return getCurrentDateTime(DATE_PATTERN);
    }
    /**
     * Current local date and time, to the second.
     */
    public static String getCurrentDateTime() {
        return getCurrentDateTime(DATETIME_PATTERN);
    }

    /**
     * 获得当前时间的字符串,格式形如 year/month/date hour:minutes hour:minutes:seconds,
     * 年月日,时分,时分秒
     *
     * @return String
     */
    public static String getCurrentDateTime(String format) {
        // A fresh formatter is built per call, so no formatter state is shared between callers or
        // threads.
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(ca.getTime());
    }

    /**
     * 获得日期型字符串
     *
     * @param yearMonthDay 日期字符串
     * @return Date
     * @throws ParseException
     * @title getDate
     */
    public static Date getDate(String yearMonthDay) throws ParseException {
        // The input must carry a time as well: a bare yyyy-MM-dd string stops at the missing space
        // and throws ParseException.
        return getDate(yearMonthDay, DATETIME_PATTERN);
    }

    /**
     * 把给定的字符串解释为日期,若包含具体时间信息,格式(yyyy-MM-dd HH:mm:ss);否则仅需(yyyy-MM-dd)即可.
     *
     * @param yearMonthDayTime 日期字符串
     * @param pattern          Date样式
     * @return Date
     * @throws ParseException
     */
    public static Date getDate(String yearMonthDayTime, String pattern) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over (month 13
        // becomes January of the next year), and any text after the matched part is ignored.
        return df.parse(yearMonthDayTime);
    }

    /**
     * A null date yields an empty string through getString.
     */
    public static String getDateString(final Date date) {
        return getString(date, DATE_PATTERN);
    }

    /**
     * 把给定Date日期转换为时间字符串(HH:mm:ss)
     */
    public static String getTimeString(final Date date) {
        return getString(date, DATE_TIME);
    }

    /**
     * 把给定Date日期转换为相应设结构串
     *
     * @param date Date日期
     * @return String
     */
    public static String getDateNumberString(final Date date) {
        // Every field is zero-padded to a fixed width; for example, 14:05:09.007 ends the string
        // with 140509007.
        return getString(date, DATA_TIME_STRING);
    }

    /**
     * 按系统日期格式格式化给定的毫秒时间
     */
    public static String getDateString(final Context context, final long date) {
        // Uses the user's short date format setting. The long is accepted because
        // java.text.DateFormat formats a Number as epoch milliseconds.
        return DateFormat.getDateFormat(context).format(date);
    }

    /**
     * 把给定Date日期转换为相应设结构串(yyyy-MM-dd HH:mm:ss)
     *
     * @param date Date日期
     * @return String
     */
    public static String getDateTimeString(final Date date) {
        return getString(date, DATETIME_PATTERN);
    }

    /**
     * 将字符串时间转换为long型
     */
    public static long getDateTimeLong(final String time) {
        // Starts as the current moment, so an unparsable string returns the time of the call
        // instead of failing; callers cannot tell the two cases apart.
        Date date = new Date();
        try {
            date = new SimpleDateFormat(DATETIME_PATTERN).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    /**
     * 把给定Date日期，按照给定去格式转换为字符串
     *
     * @param date    Date日期
     * @param pattern 字符串样式
     * @return String
     */
    public static String getString(final Date date, String pattern) {
        // Base of the getXxxString helpers: a null date gives "" instead of an exception.
        if (date == null) {
            return "";
        }
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(date);
    }

    /**
     * abbrev selects FORMAT_UTC in place of FORMAT_SHOW_TIME, so the range is rendered in UTC and
     * the time of day is not requested. Otherwise the range is in local time with the time shown.
     * The 24-hour flag follows the user's clock setting in both cases.
     */
    public static String getSpanString(final Context context, final long startDate, final long endDate, boolean abbrev) {
        int flags;
        if (abbrev) {
            flags = DateUtils.FORMAT_UTC;
        } else {
            flags = DateUtils.FORMAT_SHOW_TIME;
        }
        if (DateFormat.is24HourFormat(context)) {
            flags |= DateUtils.FORMAT_24HOUR;
        }
        return DateUtils.formatDateRange(context, startDate, endDate, flags);
    }

    /**
     * 若为今天返回null，否则返回日期字符串
     *
     * @param time 时间，long型
     * @return String
     */
    public static String getLabelString(long time) {
        // Today's date is formatted and reparsed to get local midnight, and only the yyyy-MM-dd
        // part is then compared. Any time on today's date therefore returns null, and another day
        // returns yyyy-MM-dd.
        Date date = new Date(time);
        Date currentDateTime = null;
        try {
            String currentData = getCurrentDateTime(DATE_PATTERN);
            currentDateTime = getDate(currentData, DATE_PATTERN);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (isTheSameTime(currentDateTime, date, DATE_PATTERN)) {
            return null;
        }
        return getDateString(date);
    }

    /**
     * 获得Hi之前的时间字符串
     *
     * @param time 时间，long型
     * @return String
     */
    public static String getTimeBefore(Context context, long time) {
        // Elapsed whole minutes, truncated toward zero: 90 seconds ago gives 1, and a time less
        // than a minute in the future gives 0 rather than a negative number.
        long timeBefore = (System.currentTimeMillis() - time) / (60 * 1000);
        String tmpTime = null;
        // Only times at least a minute in the future reach the full date-time form here.
        if (timeBefore < 0) {
            tmpTime = DateUtil.getDateTimeString(new Date(time));
        } else {
            tmpTime = timeBefore + ResourceUtil.getStringByName("people_label_before_minute");
            // Strict bounds: 60 minutes still reads as minutes, while 61 to 1439 become whole
            // hours (150 minutes gives 2 plus the hour label). More than 1440 minutes shows the
            // full date-time.
            if (timeBefore > 60 && timeBefore < 24 * 60) {
                tmpTime = timeBefore / 60 + ResourceUtil.getStringByName("lpeople_abel_before_hour");
            } else if (timeBefore > 24 * 60) {
                tmpTime = DateUtil.getDateTimeString(new Date(time));
            }
        }
        return tmpTime;
    }

    /**
     * Picks a label for an epoch-millisecond time. Future times and times more than a day old get
     * the date in the system date format; otherwise the label is minutes or hours ago, worded per
     * getSystemLocal. minuteStr and hourStr are unit words supplied by the caller.
     */
    public static String formatDate(long date, String minuteStr, String hourStr, Context context) {
        String currentTime = "";
        long currentDate = System.currentTimeMillis();
        // Only a strictly later time counts as future; an equal time falls to the elapsed branch
        // and reads as 0 minutes.
        if (currentDate < date) {
            // 时间大于当前时间时，返回日期
            return getDateString(new Date(date), Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT));
        } else {
            // 时间小于当前时间时，返回Hi前
            long timeBefore = (currentDate - date) / (60 * 1000);
            // getSystemLocal returns only these three values, so exactly one branch sets the
            // minute text.
            if (getSystemLocal(context).equals(SystemLanguage.CN) || getSystemLocal(context).equals(SystemLanguage.TW)) {
                currentTime = timeBefore + minuteStr;
            } else if (getSystemLocal(context).equals(SystemLanguage.EN)) {
                // English adds a bare "s" when the count exceeds 1, so 5 with " min" gives "Before
                // 5 mins"; 0 and 1 stay singular.
                if (timeBefore <= 1) {
                    currentTime = "Before " + timeBefore + minuteStr;
                } else {
                    currentTime = "Before " + timeBefore + minuteStr + "s";
                }
            }
            // Unlike getTimeBefore, the upper bound is inclusive: 61 to 1440 minutes become
            // truncated hours, so 90 minutes gives 1 and 1440 gives 24.
            if (timeBefore > 60 && timeBefore <= 24 * 60) {
                long hour = timeBefore / 60;
                if (getSystemLocal(context).equals(SystemLanguage.CN) || getSystemLocal(context).equals(SystemLanguage.TW)) {
                    currentTime = hour + hourStr;
                } else if (getSystemLocal(context).equals(SystemLanguage.EN)) {
                    if (hour <= 1) {
                        currentTime = "Before " + hour + hourStr;
                    } else {
                        currentTime = "Before " + hour + hourStr + "s";
                    }
                }

                return currentTime;
            } else if (timeBefore > 24 * 60) {
                // Settings.System.DATE_FORMAT can be unset (null); getDateString(Date, String)
                // then falls back to yyyy-MM-dd.
                return getDateString(new Date(date), Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT));
            }
            return currentTime;
        }
    }

    /**
     * A null or empty format falls back to DATE_PATTERN, and a null date still gives "".
     */
    public static String getDateString(Date date, String format) {
        if (format != null && format.length() > 0) {
            return getString(date, format);
        } else {
            return getString(date, DATE_PATTERN);
        }
    }

    /**
     * 比较两个date时间是否相同
     *
     * @param date1 日期
     * @param date2 日期
     * @return boolean
     */
    public static boolean isTheSameTime(Date date1, Date date2, String pattern) {
        // Sameness is measured at the granularity of the pattern. With YEAR_PATTERN any two
        // instants in the same calendar year match; with DATE_PATTERN, the same local day; with
        // DATETIME_PATTERN, the same second.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String date1String = sdf.format(date1);
        String date2String = sdf.format(date2);
        if (date1String.equals(date2String)) {
            return true;
        }
        return false;
    }

    /**
     * 按给定格式对传入的时间进行格式化
     *
     * @param date   时间
     * @param format 格式
     * @return String
     * @title getFormatDateTime
     */
    public static String getFormatDateTime(Date date, String format) {
        // Unlike getString there is no null check, so the date must be non-null.
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * 获取显示日期
     *
     * @param time 时间
     * @return String
     * @title getDisPlayDate
     */
    public static String getDisPlayDate(long time) {
        // Nearer times get shorter labels: today gives HH:mm, another day in the current year
        // gives MM-dd HH:mm, and anything else gives yyyy-MM-dd HH:mm.
        Date date = new Date(time);
        Date currentDateTime = null;
        try {
            String currentData = getCurrentDateTime(DATE_PATTERN);
            currentDateTime = getDate(currentData, DATE_PATTERN);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String DisPlayDate = "";
        if (isTheSameTime(currentDateTime, date, DATE_PATTERN)) {
            DisPlayDate = getFormatDateTime(date, HOUR_MINUTE_PATTERN);
        } else if (isTheSameTime(currentDateTime, date, YEAR_PATTERN)) {
            DisPlayDate = getFormatDateTime(date, MONTH_DATE_PATTERN);
        } else {
            DisPlayDate = getFormatDateTime(date, DATE_TIME_PATTERN);
        }
        return DisPlayDate;
    }

    /**
     * Relative-day wording for a timestamp; 0 means no time and yields "". Offsets come from
     * calendar midnights, not elapsed hours, so 23:59 yesterday viewed at 00:01 today is still
     * "yesterday".
     */
    public static String formatData(Context context, long datemillis) {
        if (datemillis == 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(datemillis);
        long current = System.currentTimeMillis();

        // Positive means the time lies on an earlier day: 1 is yesterday, -1 is tomorrow and -2 is
        // the day after.
        long daysAgo = computeDayOffset(current, datemillis);
        long yearAgo = computeYearOffset(current, datemillis);
        // Because yearAgo must also be 0, a time on the last day of the previous year viewed on
        // the first day of a new year has daysAgo 1 and yearAgo 1. It then falls through to MM/dd.
        if (daysAgo == 0 && yearAgo == 0) {

            return ResourceUtil.getStringById(R.string.today);
        } else if (daysAgo == 1 && yearAgo == 0) {
            return ResourceUtil.getStringById(R.string.yesterday);
        } else if (daysAgo == -1 && yearAgo == 0) {
            return ResourceUtil.getStringById(R.string.tomorrow);
        } else if (daysAgo == -2 && yearAgo == 0) {
            return ResourceUtil.getStringById(R.string.day_after_tomorrow);
        }
        // Everything else, including two or more days ago, prints month/day without a year.
        return getDateString(new Date(datemillis), MONTH_DATE1);
    }

    /**
     * Both ends are cut to local midnight first, so the result is the whole-day difference in
     * hours: today gives 0, yesterday 24 and tomorrow -24. An input of 0 short-circuits to 0.
     */
    public static long computeTime(Context context, long datemillis) {
        if (datemillis == 0) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(datemillis);
        long current = System.currentTimeMillis();
        long hoursAgo = computeHourOffset(current, datemillis);
        if (hoursAgo == 0) {
            return 0;
        } else {
            return hoursAgo;
        }
    }

    /**
     * 计算两个时间的年份差
     *
     * @param time1
     * @param time2
     * @return
     */
    public static final long computeYearOffset(long time1, long time2) {
        // Counts calendar-year boundaries, not elapsed years: a late-December time compared with
        // early January of the next year gives 1.
        return getDateInYear(time1) - getDateInYear(time2);

    }

    /**
     * 获取时间的年份
     *
     * @param time
     * @return
     */
    public static final int getDateInYear(long time) {

        // The year is read in the default time zone.
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(time);

        return calendar.get(Calendar.YEAR);

    }

    /**
     * 获取时间的毫秒数.
     * <p>
     * 时分秒毫秒将被舍去,只保留年月日
     * </p>
     *
     * @param time
     * @return
     */
    public static long getDateInMillis(long time) {

        // Keeps the local calendar day and zeroes the clock, so 15:42:10.500 becomes 00:00:00.000
        // of that same day.
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(time);

        calendar.set(Calendar.HOUR_OF_DAY, 0);

        calendar.set(Calendar.MINUTE, 0);

        calendar.set(Calendar.SECOND, 0);

        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();

    }

    /**
     * 计算两个时间的天数差
     *
     * @param time1
     * @param time2
     * @return
     */
    public static final long computeDayOffset(long time1, long time2) {

        // Whole days between the midnights of time1 and time2. The result is positive when time2's
        // day comes first.
        return (getDateInMillis(time1) - getDateInMillis(time2)) / ONE_DAY;

    }

    /**
     * 计算两个时间的小时差
     *
     * @param time1
     * @param time2
     * @return
     */
    public static final long computeHourOffset(long time1, long time2) {
        // Both operands are midnights, so this is the day difference expressed in hours, not the
        // hour gap between the two times.
        return (getDateInMillis(time1) - getDateInMillis(time2)) / ONE_HOUR;
    }

    /**
     * Locale-aware variant: formatDateRange with equal start and end and FORMAT_SHOW_TIME renders
     * just the time in the user's style. For other days, the user's short date format and a space
     * are prefixed.
     */
    public static String getDisPlayDate(Context context, long time) {
        Date date = new Date(time);
        Date currentDateTime = null;
        try {
            String currentData = getCurrentDateTime(DATE_PATTERN);
            currentDateTime = getDate(currentData, DATE_PATTERN);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String timeSpanDate = DateUtils.formatDateRange(context, time, time, DateUtils.FORMAT_SHOW_TIME);
        String DisPlayDate = "";
        if (isTheSameTime(currentDateTime, date, DATE_PATTERN)) {
            DisPlayDate = timeSpanDate;
        } else {
            java.text.DateFormat dateFmt = android.text.format.DateFormat.getDateFormat(context);
            DisPlayDate = dateFmt.format(time) + " " + timeSpanDate;
        }
        return DisPlayDate;
    }

    /**
     * 将短信时间格式化显示
     *
     * @param time
     * @return
     */
    public static String getSmsDisPlayDate(long time) {
        // Like getDisPlayDate(long) but drops the clock for older items: HH:mm for today, MM-dd
        // within this year and yyyy-MM-dd otherwise.
        Date date = new Date(time);
        Date currentDateTime = null;
        try {
            String currentData = getCurrentDateTime(DATE_PATTERN);
            currentDateTime = getDate(currentData, DATE_PATTERN);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String DisPlayDate = "";
        if (isTheSameTime(currentDateTime, date, DATE_PATTERN)) {
            DisPlayDate = getFormatDateTime(date, HOUR_MINUTE_PATTERN);
        } else if (isTheSameTime(currentDateTime, date, YEAR_PATTERN)) {
            DisPlayDate = getFormatDateTime(date, MONTH_DATE);
        } else {
            DisPlayDate = getFormatDateTime(date, DATE_PATTERN);
        }
        return DisPlayDate;
    }

    /**
     * Builds a clock-style string from milliseconds. The three values are the hours within the
     * day, the minutes within the hour and the seconds within the minute, so 3,725,000 ms gives 1,
     * 2 and 5 and prints "01:02:05".
     */
    public static String getDurationTime(long duration) {
        StringBuilder sb = new StringBuilder();
        // The remainder by one day is taken first, which drops whole days: 90,000,000 ms (25
        // hours) yields 1 here and prints "01:00:00".
        long day = duration % (NUM_1000 * NUM_60 * NUM_60 * NUM_24) / (NUM_1000 * NUM_60 * NUM_60);
        long hour = duration % (NUM_1000 * NUM_60 * NUM_60) / (NUM_1000 * NUM_60);
        long minute = duration % (NUM_1000 * NUM_60) / NUM_1000;
        // When the first value is zero that segment is omitted entirely, so 125,000 ms prints
        // "02:05".
        if (day > 0) {
            String dayStr = String.valueOf(day);
            if (day < 10) {
                sb.append("0" + dayStr);
            } else {
                sb.append(dayStr);
            }
            sb.append(":");
        }
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(String.valueOf(hour));
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(String.valueOf(minute));
        return sb.toString();
    }

    /**
     * Current local clock as six digits in HHmmss form, with no date or separators.
     */
    public static String getVcardDisplayDate() {
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HHmmss");
        return df.format(ca.getTime());
    }

    public static SystemLanguage getSystemLocal(Context context) {
        // Locale.equals also compares country and variant, so only en, en_GB and en_US map to EN,
        // and only zh_TW maps to TW. Anything else, such as en_AU or fr_FR, is treated as CN.
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale.equals(Locale.UK) || locale.equals(Locale.US) || locale.equals(Locale.ENGLISH)) {
            return DateUtil.SystemLanguage.EN;
        } else if (locale.equals(Locale.TAIWAN) || locale.equals(Locale.TRADITIONAL_CHINESE)) {
            return DateUtil.SystemLanguage.TW;
        } else {
            return DateUtil.SystemLanguage.CN;
        }
    }

    public static String DateToWeek(Date date) {
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so a Wednesday (4) reads WEEK[3].
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int week_index = cal.get(Calendar.DAY_OF_WEEK);

        if (week_index < 1 || week_index > 7)
            return null;
        return WEEK[week_index - 1];
    }


    /**
     * 是一周中的第几天
     *
     * @param date 日期
     * @param day  1表示周日；星期一至星期六为 2-7
     * @return String
     */
    public static String getDayOfWeek(Date date, int day, String format) {
        // day takes Calendar constants. With Monday as the first day, setting DAY_OF_WEEK moves
        // within the Monday-to-Sunday week that contains date, so a Sunday with day 2 yields the
        // Monday six days earlier.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar currentDate = Calendar.getInstance(Locale.CHINA);// 获取当前日期
        currentDate.setTime(date);
        // 修改时间
        // 需要换成那一天;从结果可以看到对于中国来说周一算第一天，周日才算最后一天
        currentDate.setFirstDayOfWeek(Calendar.MONDAY);
        // setFirstDayOfWeek must come before this set, because the week in which DAY_OF_WEEK is
        // resolved is bounded by the first day of the week.
        currentDate.set(Calendar.DAY_OF_WEEK, day);
        return sdf.format(currentDate.getTime());
    }


    /**
     * 获取当前的年份
     *
     * @param date 日期
     * @return
     */
    public static int getYearOfNow(Date date) {
        // Year of the given date, not necessarily of now, obtained by formatting it as yyyy and
        // parsing the text back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        Calendar currentDate = Calendar.getInstance(Locale.CHINA);// 获取当前日期
        currentDate.setTime(date);
        // 修改时间
        return Integer.valueOf(sdf.format(currentDate.getTime()));
    }

    /**
     * 获取某年第1天
     *
     * @param year
     * @param format
     * @return
     */
    public static String getYearFirst(int year, String format) {
        // clear() resets every field, including the time of day, so setting only YEAR leaves
        // January 1 at 00:00:00.000 of that year.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        return sdf.format(calendar.getTime());
    }

    /**
     * 获取某年最后1天
     *
     * @param year
     * @return
     */
    public static String getYearLast(int year, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // roll changes DAY_OF_YEAR without touching YEAR, so stepping back from day 1 wraps to day
        // 365 or 366 of the same year rather than into the previous year.
        calendar.roll(Calendar.DAY_OF_YEAR, -1);
        return sdf.format(calendar.getTime());
    }

    /**
     * 获取当前的季度
     */
    public static int getQuarterOfNow(Date date) {
        // Maps a 1-based month to a 1-based quarter: 3 and 6 divide evenly (1 and 2), 5 gives
        // 5/3+1 = 2, and 7 gives 3.
        int month = getMonthOfNow(date);
        int quar = 0;
        quar = month % 3 == 0 ? month / 3 : month / 3 + 1;
        return (int) Math.floor(quar);
    }

    /**
     * 获取某季度的第1天
     *
     * @param year
     * @param quarter
     * @return
     */
    public static String getFirstDayOfQuarter(int year, int quarter, String format) {
        // Quarter q starts at month 3q-2, so quarter 3 gives month 7.
        return getFirstDayOfMonth(year, (quarter - 1) * 3 + 1, format);
    }

    /**
     * 获取某季度的最后1天
     *
     * @param year
     * @param quarter
     * @return
     */
    public static String getLastDayOfQuarter(int year, int quarter, String format) {
        // Quarter q ends at month 3q, so quarter 3 gives month 9, whose actual last day
        // getLastDayOfMonth finds.
        return getLastDayOfMonth(year, quarter * 3, format);
    }

    /**
     * 获取当前的月份
     *
     * @param date 日期
     * @return
     */
    public static int getMonthOfNow(Date date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.setTime(date);
        // Calendar.MONTH is 0-based, so January returns 1.
        return c.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取某月的第1天
     *
     * @param year
     * @param month
     * @return
     */
    public static String getFirstDayOfMonth(int year, int month, String format) {
        // Starts from now, so the result keeps the present time of day, which shows only when the
        // format includes time fields. month is 1-based.
        Calendar cal = Calendar.getInstance();
        // 设置年份
        cal.set(Calendar.YEAR, year);
        // 设置月份
        cal.set(Calendar.MONTH, month - 1);
        // 获取某月最小天数
        int firstDay = cal.getMinimum(Calendar.DATE);
        // 设置日历中月份的最小天数
        cal.set(Calendar.DAY_OF_MONTH, firstDay);
        // 格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(cal.getTime());
    }


    /**
     * 获取某月的最后1天
     *
     * @param year
     * @param month
     * @return
     */
    public static String getLastDayOfMonth(int year, int month, String format) {
        // Also keeps the present time of day; year and month are given 1-based by the caller.
        Calendar cal = Calendar.getInstance();
        // 设置年份
        cal.set(Calendar.YEAR, year);
        // month从1开始，Calendar的月份从0开始
        cal.set(Calendar.MONTH, month - 1);
        // 从1开始
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Day 1 is set before this call because getActualMaximum recomputes the fields. Left at
        // today's day, say 31, a request for month 2 would roll into March and report 31 instead
        // of 28 or 29.
        int lastday = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        cal.set(Calendar.DAY_OF_MONTH, lastday);
        // 格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(cal.getTime());
    }

    /**
     * 取得指定日期在本年中的周数
     */
    public static int getWeekOfYear(Date date) {
        // 创建日历实例
        Calendar calendar = new GregorianCalendar();
        // 设置星期开始为星期日，并以星期日为本周的开始
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // 设置第一周至少包含7天
        calendar.setMinimalDaysInFirstWeek(7);
        // 设置日历实例时间
        calendar.setTime(date);
        // 返回日历是在本年属于第几周
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 取得某年第几周所在周的第一天
     */
    public static String getFirstDayOfWeek(int year, int week, String format) {
        // Starts at January 1 of the year (at the present time of day) and adds week*7 days, so
        // week 0 is the week containing January 1 and week 1 the week containing January 8. That
        // date is then mapped to its week's Monday.
        Calendar calFirst = new GregorianCalendar();
        calFirst.set(Calendar.YEAR, year);
        calFirst.set(Calendar.MONTH, Calendar.JANUARY);
        calFirst.set(Calendar.DAY_OF_MONTH, 1);

        Calendar calFirstDay = (GregorianCalendar) calFirst.clone();
        calFirstDay.add(Calendar.DAY_OF_MONTH, (week) * 7);
        return getFirstDayOfWeek(calFirstDay.getTime(), format);
    }

    /**
     * 取得某年第几周所在周的最后一天
     */
    public static String getLastDayOfWeek(int year, int week, String format) {
        // Same starting point and week*7 offset as getFirstDayOfWeek(int, int, String), then
        // mapped to the Sunday that ends that week.
        Calendar calLast = new GregorianCalendar();
        calLast.set(Calendar.YEAR, year);
        calLast.set(Calendar.MONTH, Calendar.JANUARY);
        calLast.set(Calendar.DAY_OF_MONTH, 1);

        Calendar calLastDay = (GregorianCalendar) calLast.clone();
        calLastDay.add(Calendar.DAY_OF_MONTH, (week) * 7);
        return getLastDayOfWeek(calLastDay.getTime(), format);
    }

    /**
     * 取得指定日期所在周的第一天（星期一）
     */
    public static String getFirstDayOfWeek(Date date, String format) {
        // Weeks run Monday to Sunday, so a Sunday belongs to the week that began six days earlier
        // and its Monday lies before it.
        Calendar c = new GregorianCalendar();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(date);
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek()); // Monday
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(c.getTime());
    }

    /**
     * 取得指定日期所在周的最后一天（星期日）
     */
    public static String getLastDayOfWeek(Date date, String format) {
        Calendar c = new GregorianCalendar();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(date);
        // MONDAY + 6 is 8, past SATURDAY (7). The lenient calendar counts it as six days after the
        // Monday that opens the week, which is the Sunday that closes it.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6); // Sunday
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(c.getTime());
    }

    /**
     * 取得某年的最大周数
     */
    public static int getMaxWeekNumOfYear(int year) {
        Calendar c = new GregorianCalendar();
        // Takes the last second of December 31 and numbers it with getWeekOfYear's rules: weeks
        // start on Sunday, and week 1 must lie wholly in the year.
        c.set(year, Calendar.DECEMBER, 31, 23, 59, 59);

        return getWeekOfYear(c.getTime());
    }


    /**
     * 获取日期是多少号
     *
     * @param date
     * @return
     */
    public static int getDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 取time1的日期与time2的时分组合成的时间，解析失败返回0
     *
     * @param time1 提供年月日
     * @param time2 提供时分
     * @return
     */
    public static long GetchoiceTime(long time1, long time2) {
        // Combines the calendar day of time1 with the hour and minute of time2; the seconds and
        // milliseconds of both are dropped.
        Log.d("time", "time1=" + time1 + "--time2=" + time2);
        Date date2 = new Date(time2);
        Date date1 = new Date(time1);
        String hourandmin = DateUtil.getDateString(date2, HOUR_MINUTE_PATTERN);
        int choiceHour = Integer.parseInt(hourandmin.split(":")[0]);
        int choiceMin = Integer.parseInt(hourandmin.split(":")[1]);
        // parseInt strips zero padding, giving a string ending "-3-5 8:7" for month 3, day 5 and
        // 08:07. SimpleDateFormat parsing accepts such unpadded numbers against yyyy-MM-dd HH:mm.
        String time = Integer.parseInt(DateUtil.getDateString(date1, YEAR_PATTERN)) + "-" + Integer.parseInt(DateUtil.getDateString(date1, MONTH_PATTERN)) + "-" + Integer.parseInt(DateUtil.getDateString(date1, DAY_PATTERN)) + " " + choiceHour + ":" + choiceMin;
        // 从字符串得到时间
        Log.d("time", time);
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN);
        Date date = null;
        // Stays 0 when parsing fails, so 0 doubles as the error value.
        long localtime = 0;
        try {
            date = format.parse(time);
            localtime = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localtime;
    }

    /**
     * 将时间转换成long型时间
     *
     * @param time
     * @param dateFomat
     * @return
     */

    public static long getLongTime(String time, String dateFomat) {
        // The formatter is built before the try, so an invalid pattern throws
        // IllegalArgumentException to the caller, while any failure during parsing returns 0.
        SimpleDateFormat format = new SimpleDateFormat(dateFomat);
        Date date = null;
        long localtime = 0;
        try {
            date = format.parse(time);
            localtime = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localtime;
    }

    /**
     * 判断由time1的日期与time2的时分组合成的时间是否早于当前时间
     *
     * @param time1 提供年月日
     * @param time2 提供时分
     * @return
     */
    public static boolean isBeforeTime(long time1, long time2) {
        // Makes the same day-plus-clock combination as GetchoiceTime, then returns true only when
        // that minute lies strictly before now; a parse failure returns false.
        Log.d("time", "time1=" + time1 + "--time2=" + time2);
        Date date2 = new Date(time2);
        Date date1 = new Date(time1);
        String hourandmin = DateUtil.getDateString(date2, HOUR_MINUTE_PATTERN);
        int choiceHour = Integer.parseInt(hourandmin.split(":")[0]);
        int choiceMin = Integer.parseInt(hourandmin.split(":")[1]);
        String time = Integer.parseInt(DateUtil.getDateString(date1, YEAR_PATTERN)) + "-" + Integer.parseInt(DateUtil.getDateString(date1, MONTH_PATTERN)) + "-" + Integer.parseInt(DateUtil.getDateString(date1, DAY_PATTERN)) + " " + choiceHour + ":" + choiceMin;
        // 从字符串得到时间
        Log.d("time", time);
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN);
        Date date = null;
        boolean isBacklog = false;
        try {
            date = format.parse(time);
            if (date.getTime() < System.currentTimeMillis()) {
                Log.d("time", "time=" + date.getTime());
                Log.d("time", "currenttime=" + System.currentTimeMillis());
                isBacklog = true;
            } else {
                Log.d("time", "time=" + date.getTime());
                Log.d("time", "currenttime=" + System.currentTimeMillis());
                isBacklog = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isBacklog;
    }

    /**
     * 更改日期格式
     *
     * @param date          导入需要换的日期
     * @param corePattern   导入的日期的原格式
     * @param targetPattern 输出日期的目的格式
     * @return
     */
    public static String changeDateFormat(String date, String corePattern,
                                          String targetPattern) {

        // Parses with corePattern and reprints with targetPattern; going from DATE_PATTERN_1 to
        // DATE_PATTERN, for example, inserts hyphens. The calendar passes the instant through
        // unchanged, and an unparsable date gives "".
        Calendar calendar = Calendar.getInstance();

        calendar.clear();
        Date coreDate = null;
        try {
            coreDate = new SimpleDateFormat(corePattern).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        calendar.setTime(coreDate);

        SimpleDateFormat sdf = new SimpleDateFormat(targetPattern);
        return sdf.format(calendar.getTime());

    }


    /**
     * 传入一个时间，按时区偏移后格式化
     *
     * @param date
     * @param corePattern
     * @param targetPattern
     * @param timezone      偏移量，单位为0.1小时
     * @return
     * @throws ParseException
     */
    public static String getDistanceTime(String date, String corePattern,
                                         String targetPattern, String timezone) throws ParseException {
        // The parsed wall time is shifted by the offset and reprinted, both in the default zone,
        // so the result is the input clock time plus that offset.
        SimpleDateFormat sdf = new SimpleDateFormat(corePattern);
        Date originDate = sdf.parse(date);
        if (originDate == null)
            return null;

        long time = originDate.getTime();
        System.out.println(time);

        // timezone counts whole tenths of an hour: "80" gives 80*3,600,000/10 = 28,800,000 ms (8
        // hours), and "-35" gives -3.5 hours. The product is computed in int before widening, so
        // it stays exact only for magnitudes up to 596. A non-integer string such as "8.5" throws
        // NumberFormatException.
        long dis = Integer.valueOf(timezone) * 3600 * 1000 / 10;
        time = time + dis;
        Date toDate = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(targetPattern);
        return format.format(toDate);
    }

}
