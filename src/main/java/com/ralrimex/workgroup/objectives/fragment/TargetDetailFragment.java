/*
 * Shows a per-staff table of target amounts and completions for one period (a year, quarter, month
 * or week), and lets the user switch to another period. The bundle arguments give the period type,
 * the period code, the date range and an sid. onActivityCreated builds parallel arrays of
 * selectable periods and then chains two requests: the company's target types, filtered to the
 * current period type, and then the per-staff target rows for the chosen range. calculateTotals
 * groups those rows by username into one table row each, summing per type slot and into
 * grand-total fields. The adapter shows a hint row, a header, one row per staff member and a
 * totals row; picking a period in the hint's picker rewrites the range and rebuilds the list,
 * which repeats both requests.
 */
package com.ralrimex.workgroup.objectives.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.TargetBean;
import com.ralrimex.workgroup.beans.TargetInstallBean;
import com.ralrimex.workgroup.beans.TotalTargetBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 目标达成明细
 *
 */
public class TargetDetailFragment extends BaseFragment implements IFragmentMenu {
    /**
     * Inflated in onCreateView and used by initRecyclerView to find the list, so onCreateView must
     * run before onActivityCreated builds anything.
     */
    private View rootView;

    private RecyclerView recyclerView;
    /**
     * A new adapter is created on every initRecyclerView call, so any reference to an older
     * adapter stops being shown after a period change.
     */
    private TargetAdapter adapter;
    /**
     * Target types kept for this period type; the first three entries decide which typeid goes to
     * which column slot (0, 1, 2). initRecyclerView resets this to an empty list, and
     * loadTargetInstalls replaces it only when at least three matching types arrive.
     */
    private List<TargetInstallBean> targetInstalls;
    /**
     * Grand totals per type slot, as target amount and completion pairs (suffix 0, 1 or 2 is the
     * slot). calculateTotals and initRecyclerView reset them to zero, calculateTotals sums them,
     * and both the hint row and the bottom totals row read them when they bind.
     */
    private float totalAmount0;
    private float totalComplete0;
    private float totalAmount1;
    private float totalComplete1;
    private float totalAmount2;
    private float totalComplete2;
    /**
     * Period type, compared against the stype string resources to choose which period arrays and
     * number array apply.
     */
    private String stype;
    /**
     * Period code sent with the spread request; for a year it is the year alone, otherwise the
     * year followed by a two-digit period number built in setTimeRange.
     */
    private String spread;
    /**
     * Passed unchanged to the spread request as its sid argument.
     */
    private String sid;
    /**
     * Range of the selected period in yyyyMMdd form; it comes from the arguments first and from
     * the picker afterwards, and the period builders compare startTime against each start date to
     * find selectedIndex.
     */
    private String startTime;
    private String endTime;

    /**
     * Parallel arrays indexed by picker position: timeTitles holds plain text for the picker,
     * timeTitlesHtml the same title with font tags for the hint row, and timeYears the year each
     * entry belongs to.
     */
    private String[] timeTitles;
    private String[] timeTitlesHtml;
    private int[] timeYears;
    /**
     * Number of each entry within its year; only the array for the current period type is filled,
     * and year mode fills none of them.
     */
    private int[] weekNumbers;
    private int[] monthNumbers;
    private int[] quarterNumbers;
    /**
     * yyyyMMdd start and end of each entry, copied into startTime and endTime when the entry is
     * picked.
     */
    private String[] startDates;
    private String[] endDates;
    /**
     * Set from the current date in initPeriodOptions; the week, month and quarter lists cover the
     * year before, this year and the year after, and the year list spans ten years either side.
     */
    private int currentYear;
    /**
     * Picker position of the shown period. It stays at its previous value (0 at first) when
     * startTime matches no entry's start date.
     */
    private int selectedIndex;

    /**
     * Last raw row list from the spread request, kept for getTargetBeans; null until the first
     * response.
     */
    private List<TargetBean> targetBeans;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getArguments must be non-null here. Missing keys default to empty strings, so the later
        // stype.equals calls do not throw, but a stype that matches no resource leaves every
        // period array null.
        Bundle bundle = getArguments();
        startTime = bundle.getString("startTime", "");
        endTime = bundle.getString("endTime", "");
        stype = bundle.getString("stype", "");
        spread = bundle.getString("spread", "");
        sid = bundle.getString("sid", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself.
        rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);
        // Top padding equal to the top bar height keeps the list from starting underneath the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted EventBusBean once the
     * fragment is registered in onActivityCreated. Id 115 reloads the types and then the rows
     * without resetting the table, so the current rows stay until the new results arrive.
     */
    public void onEventMainThread(EventBusBean bean) {
        if (bean.getId() == 115) {
           loadTargetInstalls();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first launch the method returns before anything is built, so no period arrays, no
        // adapter and no EventBus registration exist for this instance.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        // Period arrays come first because the hint row binds timeTitlesHtml[selectedIndex] as
        // soon as the adapter is attached in initRecyclerView.
        initPeriodOptions();
        initRecyclerView();
        EventBus.getDefault().register(this);
        getBaseActivity().invalidateTopBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onActivityCreated so the bus stops delivering events to
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Chooses the period builder by comparing stype with four string resources; each builder sizes
     * the shared arrays and sets selectedIndex by matching startTime.
     */
    private void initPeriodOptions() {
        currentYear = DateUtil.getYearOfNow(new Date());
        if (stype.equals(ResourceUtil.getStringById(R.string.stype_year))) {
            initYearOptions();
        } else if (stype.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
            initQuarterOptions();
        } else if (stype.equals(ResourceUtil.getStringById(R.string.stype_month))) {
            initMonthOptions();
        } else if (stype.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            initWeekOptions();
        }
    }

    /**
     * Called from the picker callbacks for quarter, month and week choices. It copies the chosen
     * range into startTime and endTime and builds spread as the year followed by the period number
     * padded to two digits.
     */
    private void setTimeRange(int timeYear, String startDate, String endDate, int timeTypeNumber) {
        startTime = startDate;
        endTime = endDate;
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(timeYear));
        // A single-digit number gets the zero string resource inserted before it: quarter 3 of
        // year Y gives Y, then that resource, then 3, while month 11 gives Y followed directly by
        // 11.
        if (timeTypeNumber < 10) {
            sb.append(ResourceUtil.getStringById(R.string.zero));
        }
        sb.append(String.valueOf(timeTypeNumber));
        spread = sb.toString();
    }

    /**
     * Week counts per year come from DateUtil, so the array length varies. For example, with 52,
     * 53 and 52 weeks, the arrays hold 157 entries: indexes 0 to 51 are weeks 1 to 52 of last
     * year, 52 to 104 are weeks 1 to 53 of this year, and 105 to 156 are weeks of next year.
     */
    private void initWeekOptions() {
        int lastYearWeekCount = DateUtil.getMaxWeekNumOfYear(currentYear - 1);
        int currentYearWeekCount = DateUtil.getMaxWeekNumOfYear(currentYear);
        int nextYearWeekCount = DateUtil.getMaxWeekNumOfYear(currentYear + 1);
        timeTitles = new String[lastYearWeekCount + currentYearWeekCount + nextYearWeekCount];
        timeTitlesHtml = new String[lastYearWeekCount + currentYearWeekCount + nextYearWeekCount];
        timeYears = new int[lastYearWeekCount + currentYearWeekCount + nextYearWeekCount];
        startDates = new String[lastYearWeekCount + currentYearWeekCount + nextYearWeekCount];
        endDates = new String[lastYearWeekCount + currentYearWeekCount + nextYearWeekCount];
        weekNumbers = new int[lastYearWeekCount + currentYearWeekCount + nextYearWeekCount];
        // j is the 1-based position across all three years; each branch subtracts the week counts
        // of the earlier years to get the week number within its own year.
        for (int i = 0; i < timeTitles.length; i++) {
            int j = i + 1;
            // Last year's block: the week number is j itself.
            if (i < lastYearWeekCount) {
                timeTitles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time, String.valueOf(currentYear - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(j),
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(currentYear - 1, j, "MM.dd"),
                        DateUtil.getLastDayOfWeek(currentYear - 1, j, "MM.dd")
                );
                // The HTML variant wraps the year, the two label parts and the week number in font
                // tags so the hint row highlights them, while the MM.dd date range stays plain.
                timeTitlesHtml[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(currentYear - 1)) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(j) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(currentYear - 1, j, "MM.dd"),
                        DateUtil.getLastDayOfWeek(currentYear - 1, j, "MM.dd")
                );
                timeYears[i] = currentYear - 1;
                // Stored dates use yyyyMMdd for the requests, while titles use MM.dd for display.
                startDates[i] = DateUtil.getFirstDayOfWeek(currentYear - 1, j, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfWeek(currentYear - 1, j, "yyyyMMdd");
                weekNumbers[i] = j;
            } else if (i >= lastYearWeekCount && i < lastYearWeekCount + currentYearWeekCount) {
                timeTitles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time, String.valueOf(currentYear)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(j - lastYearWeekCount),
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(currentYear, j - lastYearWeekCount, "MM.dd"),
                        DateUtil.getLastDayOfWeek(currentYear, j - lastYearWeekCount, "MM.dd")
                );
                timeTitlesHtml[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(currentYear)) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(j - lastYearWeekCount) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(currentYear, j - lastYearWeekCount, "MM.dd"),
                        DateUtil.getLastDayOfWeek(currentYear, j - lastYearWeekCount, "MM.dd")
                );
                timeYears[i] = currentYear;
                startDates[i] = DateUtil.getFirstDayOfWeek(currentYear, j - lastYearWeekCount, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfWeek(currentYear, j - lastYearWeekCount, "yyyyMMdd");
                weekNumbers[i] = j - lastYearWeekCount;
            } else if (i >= lastYearWeekCount + currentYearWeekCount && i < lastYearWeekCount + currentYearWeekCount + nextYearWeekCount) {
                timeTitles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time, String.valueOf(currentYear + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(j - currentYearWeekCount - lastYearWeekCount),
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(currentYear + 1, j - currentYearWeekCount - lastYearWeekCount, "MM.dd"),
                        DateUtil.getLastDayOfWeek(currentYear + 1, j - currentYearWeekCount - lastYearWeekCount, "MM.dd")
                );
                timeTitlesHtml[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(currentYear + 1)) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(j - currentYearWeekCount - lastYearWeekCount) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(currentYear + 1, j - currentYearWeekCount - lastYearWeekCount, "MM.dd"),
                        DateUtil.getLastDayOfWeek(currentYear + 1, j - currentYearWeekCount - lastYearWeekCount, "MM.dd")
                );
                timeYears[i] = currentYear + 1;
                startDates[i] = DateUtil.getFirstDayOfWeek(currentYear + 1, j - currentYearWeekCount - lastYearWeekCount, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfWeek(currentYear + 1, j - currentYearWeekCount - lastYearWeekCount, "yyyyMMdd");
                weekNumbers[i] = j - currentYearWeekCount - lastYearWeekCount;
            }
            // If several entries share the start date, the last one wins; with no match,
            // selectedIndex keeps its earlier value.
            if (startTime.equals(startDates[i])) {
                selectedIndex = i;
            }
        }
    }

    /**
     * 36 entries: index = yearOffset * 12 + (month - 1), with yearOffset 0 for last year, 1 for
     * this year and 2 for next year. For example, i = 14 gives j = 15, which is month 3 of this
     * year.
     */
    private void initMonthOptions() {
        timeTitles = new String[12 * 3];
        timeTitlesHtml = new String[12 * 3];
        timeYears = new int[12 * 3];
        startDates = new String[12 * 3];
        endDates = new String[12 * 3];
        monthNumbers = new int[12 * 3];
        for (int i = 0; i < timeTitles.length; i++) {
            int j = i + 1;
            if (i < 12) {
                // The third format argument is empty in the plain title and carries the closing
                // font tag in the HTML title.
                timeTitles[i] = ResourceUtil.getStringById(R.string.month_top_time,
                        String.valueOf(currentYear - 1),
                        String.valueOf(j),
                        "",
                        DateUtil.getFirstDayOfMonth(currentYear - 1, j, "MM.dd"),
                        DateUtil.getLastDayOfMonth(currentYear - 1, j, "MM.dd")
                );
                // The opening font tag is joined to the year (first argument) and the closing tag
                // is passed as the third argument, so the highlighted span depends on where the
                // month_top_time format places those two arguments.
                timeTitlesHtml[i] = ResourceUtil.getStringById(R.string.month_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(currentYear - 1),
                        String.valueOf(j),
                        "</font>",
                        DateUtil.getFirstDayOfMonth(currentYear - 1, j, "MM.dd"),
                        DateUtil.getLastDayOfMonth(currentYear - 1, j, "MM.dd")
                );
                timeYears[i] = currentYear - 1;
                startDates[i] = DateUtil.getFirstDayOfMonth(currentYear - 1, j, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfMonth(currentYear - 1, j, "yyyyMMdd");
                monthNumbers[i] = j;
            } else if (i >= 12 && i < 24) {
                timeTitles[i] = ResourceUtil.getStringById(R.string.month_top_time,
                        String.valueOf(currentYear),
                        String.valueOf(j - 12),
                        "",
                        DateUtil.getFirstDayOfMonth(currentYear, j - 12, "MM.dd"),
                        DateUtil.getLastDayOfMonth(currentYear, j - 12, "MM.dd")
                );
                timeTitlesHtml[i] = ResourceUtil.getStringById(R.string.month_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(currentYear),
                        String.valueOf(j - 12),
                        "</font>",
                        DateUtil.getFirstDayOfMonth(currentYear, j - 12, "MM.dd"),
                        DateUtil.getLastDayOfMonth(currentYear, j - 12, "MM.dd")
                );
                timeYears[i] = currentYear;
                startDates[i] = DateUtil.getFirstDayOfMonth(currentYear, j - 12, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfMonth(currentYear, j - 12, "yyyyMMdd");
                monthNumbers[i] = j - 12;
            } else if (i >= 24 && i < 36) {
                timeTitles[i] = ResourceUtil.getStringById(R.string.month_top_time,
                        String.valueOf(currentYear + 1),
                        String.valueOf(j - 24),
                        "",
                        DateUtil.getFirstDayOfMonth(currentYear + 1, j - 24, "MM.dd"),
                        DateUtil.getLastDayOfMonth(currentYear + 1, j - 24, "MM.dd")
                );
                timeTitlesHtml[i] = ResourceUtil.getStringById(R.string.month_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(currentYear + 1),
                        String.valueOf(j - 24),
                        "</font>",
                        DateUtil.getFirstDayOfMonth(currentYear + 1, j - 24, "MM.dd"),
                        DateUtil.getLastDayOfMonth(currentYear + 1, j - 24, "MM.dd")
                );
                timeYears[i] = currentYear + 1;
                startDates[i] = DateUtil.getFirstDayOfMonth(currentYear + 1, j - 24, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfMonth(currentYear + 1, j - 24, "yyyyMMdd");
                monthNumbers[i] = j - 24;
            }
            // Same start-date match as the week list; the last matching index wins.
            if (startTime.equals(startDates[i])) {
                selectedIndex = i;
            }
        }
    }

    /**
     * 12 entries: index = yearOffset * 4 + (quarter - 1). For example, i = 9 gives j = 10, which
     * is quarter 10 - 8 = 2 of next year.
     */
    private void initQuarterOptions() {
        timeTitles = new String[4 * 3];
        timeTitlesHtml = new String[4 * 3];
        timeYears = new int[4 * 3];
        startDates = new String[4 * 3];
        endDates = new String[4 * 3];
        quarterNumbers = new int[4 * 3];
        for (int i = 0; i < timeTitles.length; i++) {
            int j = i + 1;
            if (i < 4) {
                timeTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        String.valueOf(currentYear - 1),
                        String.valueOf(j),
                        "",
                        DateUtil.getFirstDayOfQuarter(currentYear - 1, j, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(currentYear - 1, j, "MM.dd")
                );
                // Same tag split as the month titles: the opening tag goes with the year and the
                // closing tag is the third argument.
                timeTitlesHtml[i] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(currentYear - 1),
                        String.valueOf(j),
                        "</font>",
                        DateUtil.getFirstDayOfQuarter(currentYear - 1, j, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(currentYear - 1, j, "MM.dd")
                );
                timeYears[i] = currentYear - 1;
                startDates[i] = DateUtil.getFirstDayOfQuarter(currentYear - 1, j, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfQuarter(currentYear - 1, j, "yyyyMMdd");
                quarterNumbers[i] = j;
            } else if (i >= 4 && i < 8) {
                timeTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        String.valueOf(currentYear),
                        String.valueOf(j - 4),
                        "",
                        DateUtil.getFirstDayOfQuarter(currentYear, j - 4, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(currentYear, j - 4, "MM.dd")
                );
                timeTitlesHtml[i] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(currentYear),
                        String.valueOf(j - 4),
                        "</font>",
                        DateUtil.getFirstDayOfQuarter(currentYear, j - 4, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(currentYear, j - 4, "MM.dd")
                );
                timeYears[i] = currentYear;
                startDates[i] = DateUtil.getFirstDayOfQuarter(currentYear, j - 4, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfQuarter(currentYear, j - 4, "yyyyMMdd");
                quarterNumbers[i] = j - 4;
            } else if (i >= 8 && i < 12) {
                timeTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        String.valueOf(currentYear + 1),
                        String.valueOf(j - 8),
                        "",
                        DateUtil.getFirstDayOfQuarter(currentYear + 1, j - 8, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(currentYear + 1, j - 8, "MM.dd")
                );
                timeTitlesHtml[i] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(currentYear + 1),
                        String.valueOf(j - 8),
                        "</font>",
                        DateUtil.getFirstDayOfQuarter(currentYear + 1, j - 8, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(currentYear + 1, j - 8, "MM.dd")
                );
                timeYears[i] = currentYear + 1;
                startDates[i] = DateUtil.getFirstDayOfQuarter(currentYear + 1, j - 8, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfQuarter(currentYear + 1, j - 8, "yyyyMMdd");
                quarterNumbers[i] = j - 8;
            }
            // The picker opens at the matched index; with no match, it opens at the previous
            // selectedIndex.
            if (startTime.equals(startDates[i])) {
                selectedIndex = i;
            }
        }
    }

    /**
     * 21 entries for the years from currentYear - 10 to currentYear + 10, so index 10 is the
     * current year. No number array is filled, and the picker sets spread to the plain year.
     */
    private void initYearOptions() {
        timeTitles = new String[10 * 2 + 1];
        timeTitlesHtml = new String[10 * 2 + 1];
        timeYears = new int[10 * 2 + 1];
        startDates = new String[10 * 2 + 1];
        endDates = new String[10 * 2 + 1];
        for (int i = 0; i < timeTitles.length; i++) {
            // Here j is the year itself, not a 1-based position: i = 0 gives currentYear - 10.
            int j = currentYear - 10 + i;
            timeTitles[i] = ResourceUtil.getStringById(R.string.year_top_time,
                    String.valueOf(j),
                    "",
                    DateUtil.getYearFirst(j, "MM.dd"),
                    DateUtil.getYearLast(j, "MM.dd")
            );
            // The year argument opens the font tag and the second argument closes it, so the
            // highlight covers what the year_top_time format puts between them.
            timeTitlesHtml[i] = ResourceUtil.getStringById(R.string.year_top_time,
                    "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(j),
                    "</font>",
                    DateUtil.getYearFirst(j, "MM.dd"),
                    DateUtil.getYearLast(j, "MM.dd")
            );
            timeYears[i] = j;
            startDates[i] = DateUtil.getYearFirst(j, "yyyyMMdd");
            endDates[i] = DateUtil.getYearLast(j, "yyyyMMdd");
            if (startTime.equals(startDates[i])) {
                selectedIndex = i;
            }
        }
    }

    /**
     * Runs on first build and after every picker choice. It zeroes the totals, empties
     * targetInstalls and attaches a fresh adapter, so until the responses arrive the list shows
     * only the hint, header and totals rows, with header names left at the layout's defaults.
     */
    private void initRecyclerView() {
        totalAmount0 = 0;
        totalComplete0 = 0;
        totalAmount1 = 0;
        totalComplete1 = 0;
        totalAmount2 = 0;
        totalComplete2 = 0;
        targetInstalls = new ArrayList<>();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The list's own size does not depend on its contents, so data changes do not re-measure
        // the RecyclerView.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new TargetAdapter();
        recyclerView.setAdapter(adapter);
        // Starts the request chain; the rows arrive asynchronously through the two listeners.
        loadTargetInstalls();
    }

    /**
     * Asks for the target types of the company from PersonInfoManager, passing only its cid with
     * the other filters null and false; getCompanyBean must return non-null here. The response
     * drives loadTargetSpreads.
     */
    private void loadTargetInstalls() {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        addHttpHandler(LogicHttpImpl.create(getActivity())
                .selectTargetInstall(companyBean.getCid(), null, null, null, false, new IInterFace.ISelectTargetInstallListener() {
                    @Override
                    public void getResult(List<TargetInstallBean> targetInstalls) {
                        // The size check is made on the unfiltered server list and again on the
                        // filtered one. Only the entries whose stype matches this screen are kept,
                        // and they replace targetInstalls before the spreads are loaded. A null
                        // list, or fewer than three entries, loads nothing further and leaves the
                        // table as it was.
                        if (targetInstalls != null && targetInstalls.size() > 2) {
                            List<TargetInstallBean> installs = new ArrayList<>();
                            for (TargetInstallBean install : targetInstalls) {
                                if (stype.equals(install.getStype())) {
                                    installs.add(install);
                                }
                            }
                            if (installs.size() > 2) {
                                // The listener parameter shadows the field, so the outer instance
                                // is named explicitly to replace the field.
                                TargetDetailFragment.this.targetInstalls = installs;
                                // The spread request starts only after the types are stored,
                                // because calculateTotals reads targetInstalls entries 0, 1 and 2
                                // for every row.
                                loadTargetSpreads();
                            }
                        }
                    }
                }));
    }

    /**
     * Returns the last raw row list from the spread request, or null before the first response.
     */
    public List<TargetBean> getTargetBeans() {
        return targetBeans;
    }

    /**
     * Sends the current field values of sid, startTime, endTime, stype and spread, so a picker
     * choice must update these fields before initRecyclerView triggers this call.
     */
    private void loadTargetSpreads() {
        addHttpHandler(LogicHttpImpl.create(getActivity())
                .selectTargetSpreadEpm(null, null, sid, null, null, startTime, endTime, stype, spread, true, new IInterFace.ISelectTargetSpreadStoreListener() {
                    @Override
                    public void getResult(List<TargetBean> targetBeans) {
                        // Stored before totals are computed, so getTargetBeans and the table
                        // reflect the same response.
                        TargetDetailFragment.this.targetBeans = targetBeans;
                        // A null or empty result clears the data rows, and calculateTotals
                        // resets the grand totals as well.
                        if (targetBeans != null && targetBeans.size() > 0) {
                            calculateTotals(targetBeans);
                        } else {
                            calculateTotals(targetBeans);
                        }
                    }
                })
        );

    }

    /**
     * Builds one row per distinct username and the three slot grand totals. For example, rows (A,
     * slot 0, target 100, complete 40), (A, slot 1, 50, 10) and (B, slot 0, 200, 0) give A with
     * newlyAdded "100.0", remark "40.0" and oldCard "50.0", B with newlyAdded "200.0", and totals
     * of 300 and 40 for slot 0 and 50 and 10 for slot 1.
     */
    private void calculateTotals(List<TargetBean> targetBeans) {
        totalAmount0 = 0;
        totalComplete0 = 0;
        totalAmount1 = 0;
        totalComplete1 = 0;
        totalAmount2 = 0;
        totalComplete2 = 0;
        // For a null input this stays empty, so the adapter shows only its three fixed rows, with
        // zero totals.
        List<TotalTargetBean> totalTargetBeans = new ArrayList<>();
        if (targetBeans != null) {
            // The set removes duplicate usernames; the row order follows HashSet iteration, not
            // the order of the server list.
            HashSet<String> usernames = new HashSet<>();

            // Every getUsername is used as a set member and later as the receiver of equals, so
            // rows are expected to carry a non-null username.
            for (TargetBean targetBean : targetBeans) {
                usernames.add(targetBean.getUsername());
            }

            //转换
            for (String username : usernames) {
                // Marked as a staff row rather than a store row.
                TotalTargetBean totalTargetBean = new TotalTargetBean();
                totalTargetBean.setStore(false);
                float name0 = 0;
                float name0R = 0;
                float name1 = 0;
                float name1R = 0;
                float name2 = 0;
                float name2R = 0;
                for (TargetBean targetBean : targetBeans) {
                    totalTargetBean.setSid(targetBean.getSid());
                    // Descriptive fields come from the last bean in the list with this username.
                    if (username.equals(targetBean.getUsername())) {
                        totalTargetBean.setDutyname(targetBean.getEpmdutyname());
                        totalTargetBean.setDutyid(targetBean.getEpmduty());
                        totalTargetBean.setName(targetBean.getEpmname());
                        totalTargetBean.setUsername(targetBean.getUsername());
                    }

                    // The else-if chain tests the slots in order, so a typeid matching slot 0
                    // never reaches slots 1 or 2. A bean whose typeid matches none of the first
                    // three types adds nothing. Target and completion must be numeric text,
                    // because Float.valueOf throws on anything else.
                    if (targetBean.getTypeid().equals(targetInstalls.get(0).getTypeid())) {
                        if (targetBean.getUsername().equals(username)) {
                            name0 = name0 + Float.valueOf(targetBean.getEpmtarget());
                            name0R = name0R + Float.valueOf(targetBean.getEpmcomplete());

                            // Grand totals grow inside the per-username loop, but each bean adds
                            // only once because it matches just its own username.
                            totalAmount0 = totalAmount0 + Float.valueOf(targetBean.getEpmtarget());
                            totalComplete0 = totalComplete0 + Float.valueOf(targetBean.getEpmcomplete());
                        }
                    } else if (targetBean.getTypeid().equals(targetInstalls.get(1).getTypeid())) {
                        if (targetBean.getUsername().equals(username)) {
                            name1 = name1 + Float.valueOf(targetBean.getEpmtarget());
                            name1R = name1R + Float.valueOf(targetBean.getEpmcomplete());

                            totalAmount1 = totalAmount1 + Float.valueOf(targetBean.getEpmtarget());
                            totalComplete1 = totalComplete1 + Float.valueOf(targetBean.getEpmcomplete());
                        }
                    } else if (targetBean.getTypeid().equals(targetInstalls.get(2).getTypeid())) {
                        if (targetBean.getUsername().equals(username)) {
                            name2 = name2 + Float.valueOf(targetBean.getEpmtarget());
                            name2R = name2R + Float.valueOf(targetBean.getEpmcomplete());

                            totalAmount2 = totalAmount2 + Float.valueOf(targetBean.getEpmtarget());
                            totalComplete2 = totalComplete2 + Float.valueOf(targetBean.getEpmcomplete());
                        }
                    }
                }
                // Sums are stored as float text such as "100.0", which the adapter parses back
                // with Float.valueOf before formatting.
                totalTargetBean.setNewlyAdded(String.valueOf(name0));
                totalTargetBean.setNewlyAddedRemark(String.valueOf(name0R));
                totalTargetBean.setOldCard(String.valueOf(name1));
                totalTargetBean.setOldCardRemark(String.valueOf(name1R));
                totalTargetBean.setOpenUp(String.valueOf(name2));
                totalTargetBean.setOpenUpRemark(String.valueOf(name2R));
                totalTargetBeans.add(totalTargetBean);
            }
        }
        // Replacing the data redraws every row, including the hint and totals rows, which read the
        // total fields updated above.
        adapter.setData(totalTargetBeans);
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // The edit entry is added only for members whose rid is "1" or "2". The string resource id
        // doubles as the item id, which onMenuItemSelected compares against.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (memberBean != null && (memberBean.getRid().equals("1") || memberBean.getRid().equals("2"))) {
            menu.add(0, R.string.update_object, 0, R.string.update_object);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem origin, MenuItem after) {
        // Opens the core objectives screen with the week period type whatever the current stype
        // is, and returns false either way.
        if (origin.getItemId() == R.string.update_object) {
            NavigateUtil.startCoreObjectivesActivity(getActivity(), ResourceUtil.getStringById(R.string.stype_week));
        }
        return false;
    }

    /**
     * Positions: 0 is the hint row, 1 is the header, 2 to n+1 are staff rows (n = items.size())
     * and n+2 is the totals row. For n = 2 there are 5 positions, and position 4 is the totals
     * row.
     */
    private class TargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts empty so the three fixed rows can show before any data arrives.
         */
        private List<TotalTargetBean> items = new ArrayList<>();
        /**
         * Holds the open detail dialog so a new one dismisses the previous one first, and so its
         * text lines can dismiss it.
         */
        private Dialog dialog;

        /**
         * Keeps the caller's list as given and redraws everything.
         */
        public void setData(List<TotalTargetBean> targets) {
            items = targets;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The three fixed rows are always counted, so an empty data list still gives 3
            // positions.
            return items.size() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Types: 0 is the hint, 1 is the header, 2 is a staff row and 3 is the totals row.
            // With no items, position 2 equals items.size() + 2 and becomes the totals row.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == items.size() + 2) {
                return 3;
            } else {
                return 2;
            }
        }

        /**
         * Returns null for the fixed rows; staff rows map position p to items[p - 2].
         */
        private TotalTargetBean getItem(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            } else if (getItemViewType(position) == 1) {
                return null;
            } else if (getItemViewType(position) == 3) {
                return null;
            } else {
                return items.get(position - 2);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type has its own layout and holder class, and onBindViewHolder dispatches
            // on the holder class.
            if (viewType == 0) {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_objectives_fragment_hint_item_layout, null);
                return new HintViewHolder(rootView);
            } else if (viewType == 1) {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_objectives_fragment_head_item_layout, null);
                return new HeadViewHolder(rootView);
            } else if (viewType == 3) {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_target_detail_bottom_layout, null);
                return new BottomViewHolder(rootView);
            } else {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_objectives_fragment_item_item_layout, null);
                return new ItemViewHolder(rootView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Binding dispatches on the holder's class, which matches the view type chosen in
            // onCreateViewHolder.
            if (viewHolder instanceof HintViewHolder) {
                bindHintView(((HintViewHolder) viewHolder).hintView);
            } else if (viewHolder instanceof HeadViewHolder) {
                ((HeadViewHolder) viewHolder).dutyLabel.setText(ResourceUtil.getStringById(R.string.share_duties));
                ((HeadViewHolder) viewHolder).staffLabel.setText(ResourceUtil.getStringById(R.string.staff));
                // Type names are written only once at least three types are stored; otherwise, and
                // for an empty name, the layout's own text stays.
                if (targetInstalls.size() > 2) {
                    if (!TextUtils.isEmpty(targetInstalls.get(0).getName())) {
                        ((HeadViewHolder) viewHolder).firstTypeName.setText(targetInstalls.get(0).getName());
                    }
                    if (!TextUtils.isEmpty(targetInstalls.get(1).getName())) {
                        ((HeadViewHolder) viewHolder).secondTypeName.setText(targetInstalls.get(1).getName());
                    }
                    if (!TextUtils.isEmpty(targetInstalls.get(2).getName())) {
                        ((HeadViewHolder) viewHolder).thirdTypeName.setText(targetInstalls.get(2).getName());
                    }
                }
            } else if (viewHolder instanceof BottomViewHolder) {
                ((BottomViewHolder) viewHolder).title.setText(ResourceUtil.getStringById(R.string.total));

                ((BottomViewHolder) viewHolder).amountNewly.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(totalAmount0).floatValue())));
                ((BottomViewHolder) viewHolder).amountNewlyRemark.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(totalComplete0).floatValue()))));

                ((BottomViewHolder) viewHolder).amountOld.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(totalAmount1).floatValue())));
                ((BottomViewHolder) viewHolder).amountOldRemark.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(totalComplete1).floatValue()))));

                ((BottomViewHolder) viewHolder).amountOpen.setText(ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(Float.valueOf(totalAmount2).floatValue())));
                ((BottomViewHolder) viewHolder).amountOpenRemark.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(Float.valueOf(totalComplete2).floatValue()))));

            } else if (viewHolder instanceof ItemViewHolder) {
                // Stored sum strings are parsed with Float.valueOf and formatted by numBerUnit;
                // slots 0 and 1 use the RMB_unit format and slot 2 uses person_amount. Tapping the
                // name opens that person's detail dialog.
                final TotalTargetBean item = getItem(position);
                ((ItemViewHolder) viewHolder).dutyName.setText(item.getDutyname());
                ((ItemViewHolder) viewHolder).name.setText(item.getName());
                ((ItemViewHolder) viewHolder).name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDetailDialog(item);
                    }
                });
                ((ItemViewHolder) viewHolder).newlyAdded.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(item.getNewlyAdded()).floatValue())));
                ((ItemViewHolder) viewHolder).newlyAddedRemark.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(item.getNewlyAddedRemark()).floatValue()))));
                ((ItemViewHolder) viewHolder).oldCard.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(item.getOldCard()).floatValue())));
                ((ItemViewHolder) viewHolder).oldCardRemark.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(item.getOldCardRemark()).floatValue()))));
                ((ItemViewHolder) viewHolder).openUp.setText(ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(Float.valueOf(item.getOpenUp()).floatValue())));
                ((ItemViewHolder) viewHolder).openUpRemark.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(Float.valueOf(item.getOpenUpRemark()).floatValue()))));
            }
        }

        /**
         * Builds a dialog with one line per stored target type. The type name is matched against
         * three string resources to pick the completion value, and each line dismisses the dialog
         * when tapped.
         */
        private void showDetailDialog(TotalTargetBean item) {
            // Only one detail dialog is kept open at a time.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new Dialog(getActivity(), R.style.MapShowDialog);
            dialog.setContentView(R.layout.wc_target_detail_dialog_layout);
            LinearLayout dynamicLayout = (LinearLayout) dialog.findViewById(R.id.dynamic_layout);

            for (TargetInstallBean targetInstall : targetInstalls) {
                ContactsTextView tx = new ContactsTextView(getActivity());
                // Matching is by type name, not slot position, so the line for a type comes from
                // whichever resource its name equals. A type whose name matches none of the three
                // still adds a line with no text set.
                if (ResourceUtil.getStringById(R.string.newly_Added).equals(targetInstall.getName())) {
                    String fix = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(item.getNewlyAddedRemark())));
                    tx.setText(ResourceUtil.getStringById(R.string.rp_top_title, targetInstall.getName(), fix));
                } else if (ResourceUtil.getStringById(R.string.old_card).equals(targetInstall.getName())) {
                    String fix = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(item.getOldCardRemark())));
                    tx.setText(ResourceUtil.getStringById(R.string.rp_top_title, targetInstall.getName(), fix));
                } else if (ResourceUtil.getStringById(R.string.open_up_customer).equals(targetInstall.getName())) {
                    String fix = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(item.getOpenUpRemark())));
                    tx.setText(ResourceUtil.getStringById(R.string.rp_top_title, targetInstall.getName(), fix));
                }
                // Color and font size are applied to every line, including one left without text.
                tx.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                ViewUtil.setTextViewSize(getActivity(), tx.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_B);

                tx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Each line is 50 units tall as converted by computeDimension and spans the
                // dialog's width.
                int h = CustomViewUtil.computeDimension(getActivity(), 50);
                dynamicLayout.addView(tx, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            }

            dialog.show();
        }

        /**
         * Builds the hint text from the selected period's HTML title plus the three grand totals.
         * The total text is fixed when the row binds and is reused when the title changes.
         */
        private void bindHintView(final TextView hintView) {
            hintView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            // timeTitlesHtml must already be filled and selectedIndex must be in range, so
            // initPeriodOptions has to run before the adapter binds.
            final String selected = timeTitlesHtml[selectedIndex];
            // The first two amounts get a yen sign and the third does not; all three use a
            // separate red font color.
            final String total = ResourceUtil.getStringById(R.string.week_top_hint_total,
                    "<font color='" + Color.parseColor("#FF3824") + "'>" + "\u00A5" + NumberUtil.numBerUnit(Float.valueOf(totalAmount0).floatValue()) + "</font>",
                    "<font color='" + Color.parseColor("#FF3824") + "'>" + "\u00A5" + NumberUtil.numBerUnit(Float.valueOf(totalAmount1).floatValue()) + "</font>",
                    "<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(Float.valueOf(totalAmount2).floatValue()) + "</font>");

            hintView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.target_top_hint_time, selected)
                            + "<br /><br />"
                            + total)
            );

            ViewUtil.setTextViewSize(getActivity(), hintView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
            hintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker lists timeTitles and opens at selectedIndex; the callback's
                    // properties value is an index into the shared arrays.
                    TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int year, int properties) {
                            // The new index is stored before the list rebuilds, because the
                            // rebuilt hint row reads selectedIndex.
                            selectedIndex = properties;
                            bindHintViewAt(hintView, total, properties);

                            // Year mode sets the range directly and uses the plain year as spread;
                            // the other modes go through setTimeRange with their own number array.
                            if (stype.equals(ResourceUtil.getStringById(R.string.stype_year))) {
                                startTime = startDates[properties];
                                endTime = endDates[properties];
                                spread = String.valueOf(timeYears[properties]);
                            } else if (stype.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
                                setTimeRange(timeYears[properties], startDates[properties], endDates[properties], quarterNumbers[properties]);
                            } else if (stype.equals(ResourceUtil.getStringById(R.string.stype_month))) {
                                setTimeRange(timeYears[properties], startDates[properties], endDates[properties], monthNumbers[properties]);
                            } else if (stype.equals(ResourceUtil.getStringById(R.string.stype_week))) {
                                setTimeRange(timeYears[properties], startDates[properties], endDates[properties], weekNumbers[properties]);
                            }

                            // Rebuilds the adapter and repeats both requests with the new range
                            // and spread.
                            initRecyclerView();
                        }
                    }, timeTitles, selectedIndex, true);
                    dialog.setTitle(timeTitles[selectedIndex]);
                    dialog.setOrangeTheme(true);
                    dialog.show();
                }
            });
        }

        /**
         * Rewrites the hint at the given index with the previously built total text, and sets a
         * picker that opens at that index. A choice there rebinds the hint and rebuilds the list
         * in the same way.
         */
        private void bindHintViewAt(final TextView hintView, final String total, final int index) {
            hintView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.target_top_hint_time, timeTitlesHtml[index])
                            + "<br /><br />"
                            + total)
            );

            ViewUtil.setTextViewSize(getActivity(), hintView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
            hintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int year, int properties) {
                            bindHintViewAt(hintView, total, properties);

                            // The same period-type branching as in bindHintView maps the chosen
                            // index to a range and spread.
                            if (stype.equals(ResourceUtil.getStringById(R.string.stype_year))) {
                                startTime = startDates[properties];
                                endTime = endDates[properties];
                                spread = String.valueOf(timeYears[properties]);
                            } else if (stype.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
                                setTimeRange(timeYears[properties], startDates[properties], endDates[properties], quarterNumbers[properties]);
                            } else if (stype.equals(ResourceUtil.getStringById(R.string.stype_month))) {
                                setTimeRange(timeYears[properties], startDates[properties], endDates[properties], monthNumbers[properties]);
                            } else if (stype.equals(ResourceUtil.getStringById(R.string.stype_week))) {
                                setTimeRange(timeYears[properties], startDates[properties], endDates[properties], weekNumbers[properties]);
                            }

                            // A new adapter is attached here, so this row is bound again through
                            // bindHintView.
                            initRecyclerView();
                        }
                    }, timeTitles, index, true);
                    dialog.setTitle(timeTitles[index]);
                    dialog.setOrangeTheme(true);
                    dialog.show();
                }
            });
        }

        /**
         * Uses the position as the item id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Staff row: the duty, the name, and target and completion views for the three type slots.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView dutyName;

            TextView name;

            TextView newlyAdded;

            TextView newlyAddedRemark;

            TextView oldCard;

            TextView oldCardRemark;

            TextView openUp;

            TextView openUpRemark;

            public ItemViewHolder(View itemView) {
                super(itemView);

                dutyName = (TextView) itemView.findViewById(R.id.item_data0);
                name = (TextView) itemView.findViewById(R.id.item_data1);
                // Marquee control is turned on only when the layout supplies that TextView
                // subclass.
                if (name instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) name).setControllable(true);
                }
                newlyAdded = (TextView) itemView.findViewById(R.id.item_data2);
                newlyAddedRemark = (TextView) itemView.findViewById(R.id.item_data2_remark);
                oldCard = (TextView) itemView.findViewById(R.id.item_data3);
                oldCardRemark = (TextView) itemView.findViewById(R.id.item_data3_remark);
                openUp = (TextView) itemView.findViewById(R.id.item_data4);
                openUpRemark = (TextView) itemView.findViewById(R.id.item_data4_remark);

                // Each amount view is tagged with its slot's typeid once at least three types are
                // stored; holders created earlier keep no tag.
                if (targetInstalls.size() > 2) {
                    newlyAdded.setTag(targetInstalls.get(0).getTypeid());
                    oldCard.setTag(targetInstalls.get(1).getTypeid());
                    openUp.setTag(targetInstalls.get(2).getTypeid());
                }
            }
        }

        /**
         * Totals row: the same item ids as the staff row except item_data0, with a title in place
         * of the name.
         */
        class BottomViewHolder extends RecyclerView.ViewHolder {
            TextView title;

            TextView amountNewly;

            TextView amountNewlyRemark;

            TextView amountOld;

            TextView amountOldRemark;

            TextView amountOpen;

            TextView amountOpenRemark;

            public BottomViewHolder(View itemView) {
                super(itemView);

                title = (TextView) itemView.findViewById(R.id.item_data1);
                amountNewly = (TextView) itemView.findViewById(R.id.item_data2);
                amountNewlyRemark = (TextView) itemView.findViewById(R.id.item_data2_remark);
                amountOld = (TextView) itemView.findViewById(R.id.item_data3);
                amountOldRemark = (TextView) itemView.findViewById(R.id.item_data3_remark);
                amountOpen = (TextView) itemView.findViewById(R.id.item_data4);
                amountOpenRemark = (TextView) itemView.findViewById(R.id.item_data4_remark);

                // Same slot tagging as the staff row, and it also depends on at least three stored
                // types when the holder is created.
                if (targetInstalls.size() > 2) {
                    amountNewly.setTag(targetInstalls.get(0).getTypeid());
                    amountOld.setTag(targetInstalls.get(1).getTypeid());
                    amountOpen.setTag(targetInstalls.get(2).getTypeid());
                }
            }
        }

        /**
         * Header row: in this layout item_data1 and item_data2 hold the duty and staff labels, and
         * item_data3 to item_data5 hold the three type names.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {

            TextView dutyLabel;

            TextView staffLabel;

            TextView firstTypeName;

            TextView secondTypeName;

            TextView thirdTypeName;

            public HeadViewHolder(View itemView) {
                super(itemView);

                dutyLabel = (TextView) itemView.findViewById(R.id.item_data1);
                staffLabel = (TextView) itemView.findViewById(R.id.item_data2);
                firstTypeName = (TextView) itemView.findViewById(R.id.item_data3);
                secondTypeName = (TextView) itemView.findViewById(R.id.item_data4);
                thirdTypeName = (TextView) itemView.findViewById(R.id.item_data5);
            }
        }

        /**
         * Hint row: a single text view that bindHintView fills and makes open the period picker.
         */
        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintView;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
            }
        }
    }

}
