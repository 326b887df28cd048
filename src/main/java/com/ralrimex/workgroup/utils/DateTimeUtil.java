/*
 * Formats millisecond timestamps into zero-padded date and time strings in the default time zone
 * and computes day, hour and year differences between instants. Each helper builds a Calendar from
 * the millis and reads fields. The day and hour offset methods first truncate both instants to
 * local midnight through getDateInMillis. formatXxtxData combines the day and year offsets to pick
 * a short label relative to the current time.
 */
package com.ralrimex.workgroup.utils;

import android.content.Context;

import com.ralrimex.wq.message.R;

import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
    /**
     * Bit flags for formatDateTime(long,int), combined with |, e.g. YEAR|MONTH|DAY = 0x1C.
     */
    public static final int MINUTE = 0x01;
    public static final int HOUR = 0x02;
    public static final int DAY = 0x04;
    public static final int MONTH = 0x08;
    public static final int YEAR = 0x10;
    public static final long ONE_SECOND_IN_MILLS = 1000L;
    public static final long ONE_MINUTE_IN_MILLS = 1000L * 60;
    public static final long ONE_HOUR = 1000L * 60 * 60;
    public static final long ONE_DAY = 1000L * 60 * 60 * 24;
    /**
     * Prefixes a single 0 when value is below base; every caller passes 10, so 7 becomes "07" and
     * 12 stays "12".
     */
    private static final String fillDigital(int value, int base) {
        StringBuilder sb = new StringBuilder();
        if(value < base) {
            sb.append(0).append(value);
        } else sb.append(value);
        return sb.toString();
    }
    /**
     * Produces yyyy-MM-dd HH:mm; Calendar months count from 0, hence the +1.
     */
    public static final String formatDateTime(long dateMills) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(dateMills);
        StringBuilder sb = new StringBuilder();
        sb.append(ca.get(Calendar.YEAR))
                .append('-').append(fillDigital(ca.get(Calendar.MONTH)+1, 10))
                .append('-').append(fillDigital(ca.get(Calendar.DAY_OF_MONTH), 10))
                .append(' ').append(fillDigital(ca.get(Calendar.HOUR_OF_DAY), 10))
                .append(':').append(fillDigital(ca.get(Calendar.MINUTE), 10));
        return sb.toString();
    }
    public static final String formatDateTimeWithSecond(long dateMills) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(dateMills);
        StringBuilder sb = new StringBuilder();
        sb.append(ca.get(Calendar.YEAR))
                .append('-').append(fillDigital(ca.get(Calendar.MONTH)+1, 10))
                .append('-').append(fillDigital(ca.get(Calendar.DAY_OF_MONTH), 10))
                .append(' ').append(fillDigital(ca.get(Calendar.HOUR_OF_DAY), 10))
                .append(':').append(fillDigital(ca.get(Calendar.MINUTE), 10))
                .append(':').append(fillDigital(ca.get(Calendar.SECOND), 10));
        return sb.toString();
    }
    /**
     * Appends only the flagged fields in year, month, day, hour, minute order, with a separator
     * before every field that isn't first. E.g. MONTH|DAY|HOUR|MINUTE gives "03-15 09:05". Flag 0
     * gives an empty string. The separator depends only on the field being added, so DAY|MINUTE
     * gives "15:05".
     */
    public static final String formatDateTime(long dateMills,int displayFlag) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(dateMills);
        StringBuilder sb = new StringBuilder();

        if((displayFlag&YEAR) == YEAR) {
            sb.append(ca.get(Calendar.YEAR));
        }
        if((displayFlag&MONTH) == MONTH) {
            if(sb.length() > 0 ) sb.append('-');
            sb.append(fillDigital(ca.get(Calendar.MONTH)+1, 10));
        }
        if((displayFlag&DAY) == DAY) {
            if(sb.length() > 0 ) sb.append('-');
            sb.append(fillDigital(ca.get(Calendar.DAY_OF_MONTH), 10));
        }
        if((displayFlag&HOUR) == HOUR) {
            if(sb.length() > 0 ) sb.append(" ");
            sb.append(fillDigital(ca.get(Calendar.HOUR_OF_DAY), 10));
        }
        if((displayFlag&MINUTE) == MINUTE) {
            if(sb.length() > 0 ) sb.append(':');
            sb.append(fillDigital(ca.get(Calendar.MINUTE), 10));
        }
        return sb.toString();
    }
    public static final String formatTime(long dateMills) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(dateMills);
        StringBuilder sb = new StringBuilder();
        sb.append(fillDigital(ca.get(Calendar.HOUR_OF_DAY), 10))
                .append(':').append(fillDigital(ca.get(Calendar.MINUTE), 10));
        return sb.toString();
    }
    public static final String formatDate(long dateMills) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(dateMills);
        StringBuilder sb = new StringBuilder();
        sb.append(ca.get(Calendar.YEAR))
                .append('-').append(fillDigital(ca.get(Calendar.MONTH)+1, 10))
                .append('-').append(fillDigital(ca.get(Calendar.DAY_OF_MONTH), 10));
        return sb.toString();
    }
    /**
     * Returns local midnight at the start of the calendar day that contains millis.
     */
    public static long getDateInMillis(long millis) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(millis);
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MILLISECOND, 0);
        return ca.getTimeInMillis();
    }
    /**
     * Never negative, because the two midnights are swapped when needed. Adding half a day before
     * dividing rounds to the nearest day, which absorbs 23- or 25-hour days; e.g. midnights 47
     * hours apart give (47+12)/24 = 2.
     */
    public static final long computeDayOffset(long currentDate,long oldDate) {
        long tmp, c, o;
        c = getDateInMillis(currentDate);
        o = getDateInMillis(oldDate);
        if(c < o) {
            tmp = c;
            c = o;
            o = tmp;
        }
        tmp = (c - o);
        return (tmp + ONE_DAY / 2)/ONE_DAY;
    }
    /**
     * 判断两个date是否在同一天
     *
     * @param date1
     *            date1
     * @param date2
     *            date2
     * @return 返回是否
     */
    public static boolean inSameDay(Date date1, Date date2)
    {
        // Compares year and day-of-year in the default time zone, so equal day numbers in
        // different years don't match.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        final int year1 = cal.get(Calendar.YEAR);
        final int day1 = cal.get(Calendar.DAY_OF_YEAR);

        cal.setTime(date2);
        final int year2 = cal.get(Calendar.YEAR);
        final int day2 = cal.get(Calendar.DAY_OF_YEAR);
        return (year1 == year2 && day1 == day2);
    }

    /**
     * Both instants are truncated to midnight first, so times of day never count; e.g. 10:00 today
     * and 08:00 yesterday give 24.
     */
    public static final long computeHourOffset(long currentDate,long oldDate) {
        long tmp, c, o;
        c = getDateInMillis(currentDate);
        o = getDateInMillis(oldDate);
        if(c < o) {
            tmp = c;
            c = o;
            o = tmp;
        }
        tmp = (c - o);
        return tmp/ONE_HOUR;
    }

    public static final int getDateInYear(long year){
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(year);
        return ca.get(Calendar.YEAR);
    }
    /**
     * Returns the day of the month, 1 to 31, of the given instant.
     */
    public static final int getDateInMonth(long month){
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(month);
        return ca.get(Calendar.DAY_OF_MONTH);
    }
    public static final int getHourInDay(long day){
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(day);
        return ca.get(Calendar.HOUR_OF_DAY);
    }

    public static final int getMonthInYear(long month){
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(month);
        return ca.get(Calendar.MONTH)+1;
    }

    /**
     * Signed: positive when oldDate's day is earlier. Division truncates toward zero with no
     * rounding.
     */
    public static final long computeSignDayOffset(long currentDate,long oldDate) {
        long days;
        long c,o;
        c = DateTimeUtil.getDateInMillis(currentDate);
        o = DateTimeUtil.getDateInMillis(oldDate);
        days = (c-o)/ DateTimeUtil.ONE_DAY;
        return days;
    }

    /**
     * Compares calendar years only, so the last instant of one year and the first of the next give
     * 1.
     */
    public static final long computeYearOffset(long currentDate,long oldDate) {
        long years;
        long c,o;
        c = getDateInYear(currentDate);
        o = getDateInYear(oldDate);
        years = c-o;
        return years;
    }

    /**
     * 0 returns an empty string. The same or a later calendar day shows HH:mm, the day before
     * within the same year shows the yesterday string, a different year shows yyyy-MM-dd, and
     * anything else shows MM-dd.
     */
    public static String formatXxtxData(Context context,long dateTime){
        if (dateTime==0) return "";
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(dateTime);
        StringBuilder sb = new StringBuilder();
        long currentMillis=System.currentTimeMillis();
        long dayOffset;
        long yearOffset;
        // computeDayOffset is unsigned, so the sign is restored here and a future dateTime gives a
        // negative offset. E.g. with now 10:00 and dateTime 22:00 yesterday, the midnights are 24
        // h apart, giving offset 1 and the yesterday string.
        dayOffset = currentMillis < dateTime ? -computeDayOffset(currentMillis,dateTime) : computeDayOffset(currentMillis,dateTime);
        yearOffset = computeYearOffset(currentMillis,dateTime);
        if((dayOffset == 0 || dayOffset < 0) && (yearOffset == 0)) {
            sb.append(fillDigital(ca.get(Calendar.HOUR_OF_DAY), 10));
            if(sb.length() > 0 ) sb.append(':');
            sb.append(fillDigital(ca.get(Calendar.MINUTE), 10));
        } else {
            if(dayOffset == 1 && yearOffset == 0) {
                // This is the only branch that uses context, to load the string resource.
                return context.getResources().getString(R.string.people_yesterday);
            } else {
                if(yearOffset != 0) {
                    return ca.get(Calendar.YEAR) + "-" + fillDigital(ca.get(Calendar.MONTH)+1, 10)
                            +'-'+fillDigital(ca.get(Calendar.DAY_OF_MONTH), 10);
                }else {
                    return fillDigital(ca.get(Calendar.MONTH)+1, 10)+'-'+fillDigital(ca.get(Calendar.DAY_OF_MONTH), 10);
                }
            }
        }
        return sb.toString();
    }
}
