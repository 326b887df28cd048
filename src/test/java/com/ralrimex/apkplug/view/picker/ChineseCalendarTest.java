/*
 * Plain JUnit tests, without Robolectric, of ChineseCalendar's conversions between Gregorian
 * Date_T and lunar Lunar_Date_T values, its month and day name lists, and the year range it
 * covers. Two helpers build a Date_T from a year, month and day, and convert it to lunar; the
 * conversion fails the test unless it returns 0. The tests then compare the filled fields. These
 * show that a leap month takes its own number in wYue, while wRunYue names the month it repeats.
 */
package com.ralrimex.apkplug.view.picker;

import static org.junit.Assert.assertEquals;

import com.ralrimex.apkplug.view.picker.ChineseCalendar.Date_T;
import com.ralrimex.apkplug.view.picker.ChineseCalendar.Lunar_Date_T;

import org.junit.Test;

import java.util.List;

/** The lunar calendar the date pickers convert with. */
public class ChineseCalendarTest {

    /**
     * Months and days are counted from 1 here, as in the dates the tests pass.
     */
    private static Date_T date(int year, int month, int day) {
        Date_T d = new Date_T();
        d.wYear = year;
        d.byMonth = month;
        d.byDay = day;
        return d;
    }

    /**
     * Every lunar lookup in the tests goes through here, so a non-zero return fails at the call
     * rather than at a later field check.
     */
    private static Lunar_Date_T lunar(int year, int month, int day) {
        Lunar_Date_T lunar = new Lunar_Date_T();
        assertEquals(0, ChineseCalendar.Lunar_GetLunarDate(date(year, month, day), lunar));
        return lunar;
    }

    @Test
    public void convertsBothWaysAndCountsTheLeapMonthAsItsOwnMonth() {
        Lunar_Date_T newYear = lunar(2024, 2, 10);
        assertEquals(2024, newYear.wNian);
        assertEquals(1, newYear.wYue);
        assertEquals(1, newYear.wRi);
        assertEquals("正", newYear.szYueText);
        assertEquals("初一", newYear.szRiText);

        // 2023 repeats its second month: 闰二月 is the third month of the year.
        Lunar_Date_T leap = lunar(2023, 3, 22);
        // 2023-03-22 falls in 闰二月, which is numbered month 3; wRunYue 2 says it repeats month 2,
        // and the month after it, 三月, becomes month 4.
        assertEquals(3, leap.wYue);
        assertEquals(2, leap.wRunYue);
        assertEquals("闰二", leap.szYueText);
        Lunar_Date_T afterLeap = lunar(2023, 4, 20);
        assertEquals(4, afterLeap.wYue);
        assertEquals("三", afterLeap.szYueText);

        Date_T back = new Date_T();
        // The two-argument form takes the month as wYue counts it, so month 3 of 2023 is the leap
        // month. The date is packed as yyyymmdd (2023*10000+3*100+22 = 20230322) so that one
        // assert compares all three fields.
        assertEquals(0, ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(date(2023, 3, 1), back));
        assertEquals(2023 * 10000 + 3 * 100 + 22, back.wYear * 10000 + back.byMonth * 100 + back.byDay);
        // the same day named by month number and leap flag
        assertEquals(0, ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(date(2023, 2, 1), true, back));
        assertEquals(2023 * 10000 + 3 * 100 + 22, back.wYear * 10000 + back.byMonth * 100 + back.byDay);
        // 2024 has no leap second month, so asking for one returns -1.
        assertEquals(-1, ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(date(2024, 2, 1), true, back));
        // mid-autumn 2012 fell on 30 September
        assertEquals(0, ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(date(2012, 8, 15), false, back));
        assertEquals(2012 * 10000 + 9 * 100 + 30, back.wYear * 10000 + back.byMonth * 100 + back.byDay);

        // The argument is read as a lunar date: 正月初一 of 2024 is Gregorian 2024-02-10, and 6 is
        // returned for that Saturday.
        assertEquals(6, ChineseCalendar.getWeekDayOfLunarDate(date(2024, 1, 1))); // a Saturday
    }

    @Test
    public void namesTheMonthsAndDaysOfAYear() {
        List<String> months2023 = ChineseCalendar.LunarCalendar_allMonths(2023);
        // A leap year lists 13 names: the leap month sits at index 2, right after 二月, and 腊月 is
        // last at index 12; 2024 has 12.
        assertEquals(13, months2023.size());
        assertEquals("闰二月", months2023.get(2));
        assertEquals("腊月", months2023.get(12));
        assertEquals(12, ChineseCalendar.LunarCalendar_allMonths(2024).size());
        List<String> days = ChineseCalendar.LunarCalendar_GetMonthDateNames(2024, 1);
        assertEquals("初一", days.get(0));
        // Index 28 is day 29, since the list starts at 初一.
        assertEquals("廿九", days.get(28));
    }

    @Test
    public void coversTheYearsThePickersOffer() {
        Lunar_Date_T out = new Lunar_Date_T();
        // The day before the first covered day, 1950-02-16, returns -1; from 1950-02-17, lunar
        // 1950 正月初一, conversion succeeds.
        assertEquals(-1, ChineseCalendar.Lunar_GetLunarDate(date(1950, 2, 16), out));
        Lunar_Date_T first = lunar(1950, 2, 17);
        assertEquals(1950, first.wNian);
        assertEquals(1, first.wYue);
        assertEquals(1, first.wRi);
        // the pickers stop the last lunar year at month 11 day 25: the last Gregorian day
        Lunar_Date_T last = lunar(2037, 12, 31);
        assertEquals(2037, last.wNian);
        assertEquals(11, last.wYue);
        assertEquals(25, last.wRi);
        assertEquals(1950, ChineseCalendar.getLunarStartYear());
        assertEquals(2037, ChineseCalendar.getLunarEndYear());
    }
}
