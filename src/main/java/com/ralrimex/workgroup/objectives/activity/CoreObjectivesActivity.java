/*
 * Shows a bottom-anchored screen where the core targets for one week, month, quarter or year are
 * viewed, split to stores or people, given rewards and saved. onCreate reads the period type and
 * any passed targets, and initPeriod fills parallel option arrays covering the previous, current
 * and next year. loadInstallBeans then fetches the install beans, each keyed by a type id, and
 * keeps those matching the period type. Targets come from the intent, from stored store targets,
 * or are created per store, and bindTargetsToInstalls groups them under each install bean before
 * refreshList draws the rows. onActivityResult rewrites installBeans when the resolve and reward
 * screens return, and the OK button validates and saves everything.
 */
package com.ralrimex.workgroup.objectives.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.TargetBean;
import com.ralrimex.workgroup.beans.TargetInstallBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * Requests started here are kept in pendingRequests so onDestroy can cancel them. The shared
 * fields installBeans, targetBeans and the period fields are replaced in place by network
 * callbacks and by returned activity results.
 */
public class CoreObjectivesActivity extends Activity {

    /**
     * Index into the option arrays of the period shown in the head hint; the build methods set it
     * to the current period, and a pick in the hint dialog moves it.
     */
    private int selectedIndex;
    /**
     * Target beans for the current period; initViews resets this to an empty list, so any list
     * from the intent must be kept aside before that call.
     */
    private List<TargetBean> targetBeans;
    /**
     * Install beans whose stype equals type, each holding its own list of target beans and a
     * total.
     */
    private List<TargetInstallBean> installBeans;
    private MemberBean member;
    private CompanyBean company;
    /**
     * Moment the screen was opened; every current-period value in initPeriod is derived from it.
     */
    private Date date;

    /**
     * startTime and endTime are yyyyMMdd bounds of the chosen period, type is the stype from the
     * intent and drives every branch on period kind.
     */
    private String startTime,endTime,type,companyId;
    /**
     * Year followed by the period number, built by setPeriod, or just the year for yearly targets;
     * sent to the server and stamped on every target.
     */
    private String spreadType;

    /**
     * Plain option labels shown in the picker dialog; same length and index as topHtmlLabels and
     * the date arrays.
     */
    private String[] topLabels;
    /**
     * Same labels with parts wrapped in font tags, rendered through Html.fromHtml in the head
     * hint.
     */
    private String[] topHtmlLabels;
    /**
     * Per-option year and period number; only the array that matches type is filled for a given
     * build.
     */
    private int[] years,quarters,months,weeks;
    /**
     * Per-option first and last day in yyyyMMdd, copied into startTime and endTime when an option
     * is picked.
     */
    private String[] startDates,endDates;

    private int year,quarter,month,week;
    /**
     * Chooses the split-to-person flow over split-to-store. onCreate sets it from the company,
     * later lookups only ever set it to true, so once true it stays true for this screen.
     */
    private boolean isPersonMode;
    private String storeName;
    /**
     * Store used for the member lookup; taken from the first passed target, the last spread-store
     * target, or the single store returned.
     */
    private String storeId;

    private LinearLayout headLayout;
    private LinearLayout detailLayout;
    private LinearLayout tailLayout;
    private ScrollView scrollView;
    /**
     * Holds only the current target edit dialog, so showTargetEditDialog dismisses the previous
     * one before replacing it.
     */
    protected Dialog dialog;
    /**
     * In-flight requests added by registerRequest and cancelled in onDestroy.
     */
    public Set<Callback.Cancelable> pendingRequests = new HashSet<>();
    private  String rewardsId;
    /**
     * True when the member's rid is "1"; otherwise store lookups are narrowed to the member's
     * username.
     */
    private boolean isBoss = false;

    /**
     * When set, OK posts the targets to the server before closing; otherwise OK only closes.
     */
    private boolean saveOnExit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_core_objectives_fragment);
        setFinishOnTouchOutside(false);
        // Sizes the content to nine tenths of the screen width, e.g. 972 px on a 1080 px screen,
        // with a bottom margin computed from 80, and anchors the window to the bottom.
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout ll = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        ll.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);

        // Must be set before initPeriod, which reads every current-period value from it.
        date = new Date();
        Bundle bundle = getIntent().getExtras();
        // Empty when absent, in which case none of the period branches in initPeriod match and the
        // option arrays stay null.
        type = bundle.getString("stype","");
        Log.d("RoleUtil",  "stype-->" + type);
        // May be null when the screen is opened without targets; that case goes through the
        // spread-store lookup below.
        targetBeans = (List<TargetBean>) getIntent().getSerializableExtra("targetbeanlist");
        company = PersonInfoManager.getInstance().getCompanyBean();
        member = PersonInfoManager.getInstance().getMemberBean();
        // A company whose ischain equals the zero resource text starts in person mode.
        if (ResourceUtil.getStringById(R.string.zero).equals(company.getIschain())) {
            isPersonMode = true;
        }else{
            isPersonMode = false;
        }
        Log.d("RoleUtil",  member.getRid());
        if ("1".equals( member.getRid())){
            isBoss = true;
        }else{
            isBoss = false;
        }
        Log.d("RoleUtil",  "isBoss-->" + isBoss );
        companyId = company.getCid();
        // Runs before the layouts are bound, because refreshList and the head hint read
        // topHtmlLabels and selectedIndex.
        initPeriod();
        // initViews replaces targetBeans with an empty list, so the passed list is held here and
        // put back afterwards.
        List<TargetBean> passedTargets = targetBeans;
        initViews();
        if (passedTargets != null) {
            targetBeans = passedTargets;
        }
        // With passed targets the spread-store lookup is skipped and loadInstallBeans binds them
        // directly; otherwise the first-load path fetches or creates targets.
        if (targetBeans!=null&&targetBeans.size()>0){
            storeId = targetBeans.get(0).getSid();
            String spread =  targetBeans.get(0).getStarttime();
            loadInstallBeans(false);
        }else{
            loadInstallBeans(true);
        }
    }

    /**
     * Derives year, quarter, month and week of date, computes first and last days for each in
     * yyyyMMdd, then picks the set that matches type. The matching build method also fills the
     * option arrays and selectedIndex, so options and the initial period always come from the same
     * date.
     */
    private void initPeriod() {
        year = DateUtil.getYearOfNow(date);
        quarter = DateUtil.getQuarterOfNow(date);
        month = DateUtil.getMonthOfNow(date);
        week = DateUtil.getWeekOfYear(date);

        String yearFirst = DateUtil.getYearFirst(year, "yyyyMMdd");
        String quarterFirst = DateUtil.getFirstDayOfQuarter(year, quarter, "yyyyMMdd");
        String monthFirst = DateUtil.getFirstDayOfMonth(year, month, "yyyyMMdd");
        String weekFirst = DateUtil.getDayOfWeek(date, Calendar.MONDAY, "yyyyMMdd");

        String yearLast = DateUtil.getYearLast(year, "yyyyMMdd");
        String quarterLast = DateUtil.getLastDayOfQuarter(year, quarter, "yyyyMMdd");
        String monthLast = DateUtil.getLastDayOfMonth(year, month, "yyyyMMdd");
        String weekLast = DateUtil.getDayOfWeek(date, Calendar.SUNDAY, "yyyyMMdd");

        LogUtil.d("date","quarterNow==>"+quarter);
        LogUtil.d("date","firstDayOfQuarter==>"+quarterFirst);
        LogUtil.d("date", "lastDayOfQuarter==>" + quarterLast);

        // Yearly targets use the bare year as spreadType instead of going through setPeriod.
        if (type.equals(ResourceUtil.getStringById(R.string.stype_year))){
            buildYearOptions();
            startTime = yearFirst;
            endTime = yearLast;
            spreadType = String.valueOf(year);
        }else if(type.equals(ResourceUtil.getStringById(R.string.stype_quarter))){
            buildQuarterOptions();
            setPeriod(year, quarterFirst, quarterLast, quarter);
        }else if(type.equals(ResourceUtil.getStringById(R.string.stype_month))){
            buildMonthOptions();
            setPeriod(year, monthFirst, monthLast, month);
        }else if(type.equals(ResourceUtil.getStringById(R.string.stype_week))){
            buildWeekOptions();
            setPeriod(year, weekFirst, weekLast, week);
        }
    }

    /**
     * Stores the bounds and builds spreadType as year then period number. A period below 10 gets
     * the zero resource text in front, so year 2024 with month 3 gives "2024" + zero text + "3",
     * while month 11 gives "202411".
     */
    private void setPeriod(int y, String s, String e, int t) {
        startTime = s;
        endTime = e;
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(y));
        if (t < 10){
            sb.append(ResourceUtil.getStringById(R.string.zero));
        }
        sb.append(String.valueOf(t));
        spreadType = sb.toString();
    }

    /**
     * Builds one option per ISO-style week across three years. With 52, 53 and 52 weeks the arrays
     * hold 157 entries; index 52 maps to week 1 of the current year and index 105 to week 1 of the
     * next year.
     */
    private void buildWeekOptions() {
        int lastWeekAmount = DateUtil.getMaxWeekNumOfYear(year - 1);
        int nowWeekAmount = DateUtil.getMaxWeekNumOfYear(year);
        int nextWeekAmount = DateUtil.getMaxWeekNumOfYear(year + 1);
        // The total length depends on each year's week count, so all six arrays are sized from
        // this sum rather than a fixed number.
        int maxWeekAmount = lastWeekAmount + nowWeekAmount + nextWeekAmount;
        topLabels = new String[maxWeekAmount];
        topHtmlLabels = new String[maxWeekAmount];
        years = new int[maxWeekAmount];
        startDates = new String[maxWeekAmount];
        endDates = new String[maxWeekAmount];
        weeks = new int[maxWeekAmount];
        for (int i = 0; i < topLabels.length; i++) {
            int w = i + 1;
            // Indexes before lastWeekAmount are weeks of the previous year, where the week number
            // is simply i + 1.
            if (i < lastWeekAmount){
                topLabels[i ] = ResourceUtil.getStringById(R.string.week_top_time,  ResourceUtil.getStringById(R.string.year_time,String.valueOf(year - 1)), ResourceUtil.getStringById(R.string.week_top_time_param2),  String.valueOf(w), ResourceUtil.getStringById(R.string.week_top_time_param4),DateUtil.getFirstDayOfWeek(year - 1, w, "MM.dd"), DateUtil.getLastDayOfWeek(year - 1, w, "MM.dd"));
                topHtmlLabels[i] = ResourceUtil.getStringById(R.string.week_top_time, "<font color='"+ Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.year_time,String.valueOf(year - 1))+"</font>", "<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param2)+"</font>", "<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(w)+"</font>", "<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param4)+"</font>", DateUtil.getFirstDayOfWeek(year - 1, w, "MM.dd"), DateUtil.getLastDayOfWeek(year - 1, w, "MM.dd"));

                years[i] = year - 1;
                startDates[i] = DateUtil.getFirstDayOfWeek(year - 1, w, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfWeek(year - 1, w, "yyyyMMdd");
                weeks[i] = w;
            }else if (i >= lastWeekAmount && i < nowWeekAmount + lastWeekAmount){
                topLabels[i ] = ResourceUtil.getStringById(R.string.week_top_time,  ResourceUtil.getStringById(R.string.year_time,String.valueOf(year)), ResourceUtil.getStringById(R.string.week_top_time_param2),  String.valueOf(w - lastWeekAmount), ResourceUtil.getStringById(R.string.week_top_time_param4),DateUtil.getFirstDayOfWeek(year, w - lastWeekAmount, "MM.dd"), DateUtil.getLastDayOfWeek(year, w - lastWeekAmount, "MM.dd"));
                topHtmlLabels[i] = ResourceUtil.getStringById(R.string.week_top_time,"<font color='"+ Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.year_time,String.valueOf(year))+"</font>", "<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param2)+"</font>", "<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(w - lastWeekAmount)+"</font>", "<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param4)+"</font>", DateUtil.getFirstDayOfWeek(year, w - lastWeekAmount, "MM.dd"), DateUtil.getLastDayOfWeek(year, w - lastWeekAmount, "MM.dd"));

                years[i] = year;
                startDates[i] = DateUtil.getFirstDayOfWeek(year, w - lastWeekAmount, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfWeek(year, w - lastWeekAmount, "yyyyMMdd");
                weeks[i] = w - lastWeekAmount;

                // Only the current-year block can move selectedIndex, so the hint always opens on
                // this year's week.
                if (w - lastWeekAmount == week){
                    selectedIndex = i;
                }
            }else if (i >= nowWeekAmount + lastWeekAmount && i < maxWeekAmount ) {
                topLabels[i ] = ResourceUtil.getStringById(R.string.week_top_time,  ResourceUtil.getStringById(R.string.year_time,String.valueOf(year + 1)), ResourceUtil.getStringById(R.string.week_top_time_param2),  String.valueOf(w - nowWeekAmount - lastWeekAmount), ResourceUtil.getStringById(R.string.week_top_time_param4),DateUtil.getFirstDayOfWeek(year + 1, w - nowWeekAmount - lastWeekAmount, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, w - nowWeekAmount - lastWeekAmount, "MM.dd"));
                topHtmlLabels[i] = ResourceUtil.getStringById(R.string.week_top_time,"<font color='"+ Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.year_time,String.valueOf(year + 1))+"</font>", "<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param2)+"</font>", "<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(w - nowWeekAmount - lastWeekAmount)+"</font>", "<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param4)+"</font>", DateUtil.getFirstDayOfWeek(year + 1, w - nowWeekAmount - lastWeekAmount, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, w - nowWeekAmount - lastWeekAmount, "MM.dd"));

                years[i] = year + 1;
                startDates[i] = DateUtil.getFirstDayOfWeek(year + 1, w - nowWeekAmount - lastWeekAmount, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfWeek(year + 1, w - nowWeekAmount - lastWeekAmount, "yyyyMMdd");
                weeks[i] = w - nowWeekAmount - lastWeekAmount;
            }
        }
    }

    /**
     * Builds 36 month options, twelve each for the previous, current and next year, in that order.
     */
    private void buildMonthOptions() {
        topLabels = new String[36];
        topHtmlLabels = new String[36];
        years = new int[36];
        startDates = new String[36];
        endDates = new String[36];
        months = new int[36];
        for (int i = 0; i < topLabels.length; i++) {
            int m = i + 1;
            // Indexes 0 to 11 are the previous year, with m equal to the month number.
            if (i < 12) {
                topLabels[i] = ResourceUtil.getStringById(R.string.month_top_time, String.valueOf(year - 1), String.valueOf(m), "", DateUtil.getFirstDayOfMonth(year - 1, m, "MM.dd"), DateUtil.getLastDayOfMonth(year - 1, m, "MM.dd"));
                topHtmlLabels[i] = ResourceUtil.getStringById(R.string.month_top_time,"<font color='"+ Color.parseColor("#39b4de")+"'>"+ String.valueOf(year - 1), String.valueOf(m),"</font>", DateUtil.getFirstDayOfMonth(year - 1, m, "MM.dd"), DateUtil.getLastDayOfMonth(year - 1, m, "MM.dd"));

                years[i] = year - 1;
                startDates[i] = DateUtil.getFirstDayOfMonth(year - 1, m, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfMonth(year - 1, m, "yyyyMMdd");
                months[i] = m;

            } else if (i >= 12 && i < 24) {
                topLabels[i] = ResourceUtil.getStringById(R.string.month_top_time, String.valueOf(year), String.valueOf(m - 12), "",  DateUtil.getFirstDayOfMonth(year, m - 12, "MM.dd"), DateUtil.getLastDayOfMonth(year, m - 12, "MM.dd"));
                topHtmlLabels[i] = ResourceUtil.getStringById(R.string.month_top_time,"<font color='"+ Color.parseColor("#39b4de")+"'>"+ String.valueOf(year), String.valueOf(m - 12),"</font>", DateUtil.getFirstDayOfMonth(year , m - 12, "MM.dd"), DateUtil.getLastDayOfMonth(year, m - 12, "MM.dd"));

                years[i] = year;
                startDates[i] = DateUtil.getFirstDayOfMonth(year, m - 12, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfMonth(year, m - 12, "yyyyMMdd");
                months[i] = m - 12;

                if (m - 12 == month){
                    selectedIndex = i;
                }
            } else if (i >= 24 && i < 36) {
                topLabels[i] = ResourceUtil.getStringById(R.string.month_top_time, String.valueOf(year + 1), String.valueOf(m - 24), "", DateUtil.getFirstDayOfMonth(year + 1, m - 24, "MM.dd"), DateUtil.getLastDayOfMonth(year + 1, m - 24, "MM.dd"));
                topHtmlLabels[i] = ResourceUtil.getStringById(R.string.month_top_time,"<font color='"+ Color.parseColor("#39b4de")+"'>"+ String.valueOf(year + 1), String.valueOf(m - 24),"</font>", DateUtil.getFirstDayOfMonth(year + 1, m - 24, "MM.dd"), DateUtil.getLastDayOfMonth((year + 1), m - 24, "MM.dd"));

                years[i] = year + 1;
                startDates[i] = DateUtil.getFirstDayOfMonth(year + 1, m - 24, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfMonth(year + 1, m - 24, "yyyyMMdd");

                months[i] = m - 24;
            }
        }
    }

    /**
     * Builds 12 quarter options, four each for the previous, current and next year.
     */
    private void buildQuarterOptions() {
        topLabels = new String[12];
        topHtmlLabels = new String[12];
        years = new int[12];
        startDates = new String[12];
        endDates = new String[12];
        quarters = new int[12];
        for (int i = 0; i < topLabels.length; i++) {
            int q = i + 1;
            if (i < 4) {
                topLabels[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year - 1), String.valueOf(q), "", DateUtil.getFirstDayOfQuarter(year - 1, q, "MM.dd"), DateUtil.getLastDayOfQuarter(year - 1, q, "MM.dd"));
                topHtmlLabels[i] = ResourceUtil.getStringById(R.string.quarter_top_time,"<font color='"+Color.parseColor("#39b4de")+"'>"+ String.valueOf(year - 1), String.valueOf(q),"</font>", DateUtil.getFirstDayOfQuarter(year - 1, q, "MM.dd"), DateUtil.getLastDayOfQuarter(year - 1, q, "MM.dd"));

                years[i] = year - 1;
                startDates[i] = DateUtil.getFirstDayOfQuarter(year - 1, q, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfQuarter(year - 1, q, "yyyyMMdd");
                quarters[i] = q;
            } else if (i >= 4 && i < 8) {
                topLabels[i ] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year), String.valueOf(q - 4), "", DateUtil.getFirstDayOfQuarter(year, q - 4, "MM.dd"), DateUtil.getLastDayOfQuarter(year, q - 4, "MM.dd"));
                topHtmlLabels[i] = ResourceUtil.getStringById(R.string.quarter_top_time,"<font color='"+Color.parseColor("#39b4de")+"'>"+ String.valueOf(year), String.valueOf(q - 4),"</font>", DateUtil.getFirstDayOfQuarter(year, q - 4, "MM.dd"), DateUtil.getLastDayOfQuarter(year, q - 4, "MM.dd"));

                years[i] = year;
                startDates[i] = DateUtil.getFirstDayOfQuarter(year, q - 4, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfQuarter(year, q - 4, "yyyyMMdd");
                quarters[i] = q - 4;

                // e.g. i 6 gives q 7, quarter 3 of the current year, selected when the current
                // quarter is 3.
                if (q - 4 == quarter){
                    selectedIndex = i;
                }
            } else if (i >= 8 && i < 12) {
                topLabels[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year + 1), String.valueOf(q - 8), "", DateUtil.getFirstDayOfQuarter(year + 1, q - 8, "MM.dd"), DateUtil.getLastDayOfQuarter(year + 1, q - 8, "MM.dd"));
                topHtmlLabels[i] = ResourceUtil.getStringById(R.string.quarter_top_time,"<font color='"+Color.parseColor("#39b4de")+"'>"+ String.valueOf(year + 1), String.valueOf(q - 8),"</font>", DateUtil.getFirstDayOfQuarter(year + 1, q - 8, "MM.dd"), DateUtil.getLastDayOfQuarter((year + 1), q - 8, "MM.dd"));

                years[i] = year + 1;
                startDates[i] = DateUtil.getFirstDayOfQuarter(year + 1, q - 8, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfQuarter(year + 1, q - 8, "yyyyMMdd");

                quarters[i] = q - 8;
            }
        }
    }

    /**
     * Builds three year options for year - 1, year and year + 1.
     */
    private void buildYearOptions() {
        topLabels = new String[3];
        topHtmlLabels = new String[3];
        years = new int[3];
        startDates = new String[3];
        endDates = new String[3];
        for (int j = 0; j < topLabels.length; j++) {
            // The middle entry is the current year, so selectedIndex is always 1 after this runs.
            if(j==1){
                selectedIndex = j;
            }
            topHtmlLabels[j] = ResourceUtil.getStringById(R.string.year_top_time, "<font color='"+ Color.parseColor("#39b4de")+"'>"+ String.valueOf(year - 1 + j),"</font>", DateUtil.getYearFirst(year - 1 + j, "MM.dd"), DateUtil.getYearLast(year - 1 + j, "MM.dd"));
            topLabels[j] = ResourceUtil.getStringById(R.string.year_top_time, String.valueOf(year - 1 + j),"", DateUtil.getYearFirst(year - 1 + j, "MM.dd"), DateUtil.getYearLast(year - 1 + j, "MM.dd"));

            years[j] = year - 1 + j;
            startDates[j] = DateUtil.getYearFirst(year - 1 + j, "yyyyMMdd");
            endDates[j] = DateUtil.getYearLast(year - 1 + j, "yyyyMMdd");
        }
    }

    /**
     * Looks up the three row containers and the scroll view, and starts fresh empty lists; called
     * again before each reload after a period change so old beans do not mix with new ones.
     */
    private void initViews() {
        headLayout = (LinearLayout) findViewById(R.id.head_layout);
        detailLayout = (LinearLayout) findViewById(R.id.detail_dynamic);
        tailLayout = (LinearLayout) findViewById(R.id.tail_layout);
        scrollView = (ScrollView) findViewById(com.zenralia.phone.R.id.scrollView);
        installBeans = new ArrayList<>();
        targetBeans = new ArrayList<>();
    }

    /**
     * Fetches all install beans of the company, keeps those whose stype equals type and replaces
     * installBeans with them. With isFrist it goes on to look up targets on the server; without it
     * the current targetBeans are bound and drawn right away. A null or empty reply leaves the
     * lists and rows as they were.
     */
    private void loadInstallBeans(final boolean isFrist) {
        Callback.Cancelable cancelable = LogicHttpImpl.create(this).selectTargetInstall(
                company.getCid(), null, null, null, true, new IInterFace.ISelectTargetInstallListener() {

                    @Override
                    public void getResult(List<TargetInstallBean> result) {
                        if (result != null && result.size() > 0) {
                            List<TargetInstallBean> beans = new ArrayList<>();
                            for (TargetInstallBean bean : result) {
                                if (type.equals(bean.getStype())){
                                    beans.add(bean);
                                }
                            }
                            installBeans = beans;

                            if (isFrist){
                                loadSpreadStores();
                            }else{
                                bindTargetsToInstalls(installBeans, targetBeans);
                                refreshList();
                            }
                        }
                    }
                }
        );
        registerRequest(cancelable);
    }

    /**
     * Asks for stored targets for the chosen period, restricted to the member's username unless
     * isBoss. A non-empty reply becomes targetBeans; an empty one falls back to building targets
     * from the store list.
     */
    private void loadSpreadStores() {
        String userName = null;
        if (!isBoss){
            userName = member.getUsername();
        }
        Callback.Cancelable spreadStores = LogicHttpImpl.create(CoreObjectivesActivity.this).selectTargetSpreadStore(
                null,
                userName,
                null, companyId,
                null, startTime, endTime, type,
                spreadType,
                false, new IInterFace.ISelectTargetSpreadStoreListener() {

                    @Override
                    public void getResult(List<TargetBean> result) {
                        if (result != null && result.size() > 0) {
                            targetBeans = result;
                            Set<String>  stores = new HashSet<String>();
                            for (TargetBean bean:result){
                                if (!TextUtils.isEmpty(bean.getSid())){
                                    stores.add(bean.getSid());
                                }
                            }
                            // Counts distinct non-empty store ids; a single store switches to
                            // person mode.
                            if (stores.size() == 1){
                                isPersonMode = true;
                            }

                            // Person mode takes storeId from the last target in the reply and
                            // checks members before binding, while store mode binds and draws at
                            // once.
                            if (isPersonMode){
                                for (TargetBean bean:result){
                                    storeId = bean.getSid();
                                }
                                loadMembers(true);
                            }else{
                                bindTargetsToInstalls(installBeans, targetBeans);
                                refreshList();
                            }
                        }else{
                            loadStores();
                        }
                    }
                });
        registerRequest(spreadStores);
    }

    /**
     * Lists the company's stores, restricted to the member's username unless isBoss, and builds
     * blank targets for them. A single store also switches to person mode and records its id and
     * name.
     */
    private void loadStores() {
        String userName = null;
        if (!isBoss){
            userName = member.getUsername();
        }
        Callback.Cancelable getStores = LogicHttpImpl.create(this).QueryStoresByCid(companyId, null, null, null,
                userName,
                ResourceUtil.getStringById(R.string.one),
                true,
                new IInterFace.QueryStoresListener() {

                    @Override
                    public void getResult(List<StoreBean> storeBeans) {
                        if (storeBeans != null && storeBeans.size() > 0) {
                            if (storeBeans.size() == 1){
                                isPersonMode = true;
                                storeId = storeBeans.get(0).getSid();
                                storeName = storeBeans.get(0).getName();
                            }
                            createStoreTargets(storeBeans);
                        }
                    }
                });
        registerRequest(getStores);
    }

    /**
     * For every install bean, resets its total to the zero resource text, stamps the period, and
     * creates one target per store with a zero sidtarget. With 3 install beans and 2 stores this
     * adds 6 targets, each added both to targetBeans and to its install bean's list.
     */
    private void createStoreTargets(List<StoreBean> storeBeans) {
        for (TargetInstallBean bean : installBeans) {
            bean.setTotalTarget(ResourceUtil.getStringById(R.string.zero));
            bean.setStarttime(startTime);
            bean.setEndtime(endTime);
            bean.setStype(type);
            bean.setSpread(spreadType);

            for (StoreBean storeBean : storeBeans) {
                TargetBean target = new TargetBean();
                target.setSid(storeBean.getSid());
                target.setSname(storeBean.getName());
                target.setStarttime(startTime);
                target.setEndtime(endTime);
                target.setStype(type);
                target.setCid(companyId);
                target.setSpread(spreadType);
                target.setTypename(bean.getName());
                target.setTypeid(bean.getTypeid());
                target.setSidtarget(ResourceUtil.getStringById(R.string.zero));
                targetBeans.add(target);
                // The install bean ends up carrying the id of the last store in the loop.
                bean.setSid(target.getSid());
                bean.getTargetBeans().add(target);
            }
        }
        // Passes false because the targets are already attached above; binding again would add
        // every target a second time.
        loadMembers(false);
    }

    /**
     * Looks up members of storeId and draws the rows only when at least one member comes back.
     * With isFrist the targets are first grouped under the install beans; the returned member list
     * itself is not kept.
     */
    private void loadMembers(final boolean isFrist) {
        Callback.Cancelable QueryMemberUnderTheDepartment = LogicHttpImpl.create(this).QueryMemberUnderTheDepartment(
                storeId, InitDataUtil.getInstance().getCurrentCompanyBean().getCid(),null,new IInterFace.QueryMemberUnderTheDepartmentListener() {
                    @Override
                    public void getResult(List<MemberBean> result) {
                        if (result != null && result.size() > 0) {
                            if (isFrist){
                                bindTargetsToInstalls(installBeans, targetBeans);
                            }
                            refreshList();
                        }
                    }
                });
        registerRequest(QueryMemberUnderTheDepartment);
    }

    /**
     * For each install bean, collects every target with the same type id, copies the bean's name
     * onto them, takes the rewardsid and sid of the last match, and sums sidtarget. Targets with
     * "100", "" and "50" give a total of "150.0", as String.valueOf of a float keeps the decimal.
     * Matches are appended to the bean's existing list, so calling this twice on the same lists
     * duplicates them.
     */
    private void bindTargetsToInstalls(List<TargetInstallBean> installBeans, List<TargetBean> targetBeans) {
        for (TargetInstallBean ib : installBeans) {
            float totalTarget = 0;
            for (TargetBean bean : targetBeans) {
                if (bean.getTypeid().equals(ib.getTypeid())) {
                    bean.setTypename(ib.getName());
                    ib.setRewardsid(bean.getRewardsid());
                    // An empty sidtarget is skipped; any other text must parse as a float.
                    if (!TextUtils.isEmpty(bean.getSidtarget())) {
                        totalTarget += Float.valueOf(bean.getSidtarget());
                    }
                    ib.getTargetBeans().add(bean);
                    ib.setSid(bean.getSid());
                }
            }
            // Period fields are stamped even when nothing matched, leaving a total of "0.0".
            ib.setTotalTarget(String.valueOf(totalTarget));
            ib.setStarttime(startTime);
            ib.setEndtime(endTime);
            ib.setStype(type);
            ib.setSpread(spreadType);
        }
    }

    /**
     * Draws the head rows and bottom bar once, and rebuilds one detail row per install bean on
     * every call.
     */
    private void refreshList() {
        // Head rows are added only on the first call, so the column label chosen from isPersonMode
        // then is kept even if the mode changes later.
        if (headLayout.getChildCount()==0){
            bindPeriodHint(ItemViewFactory.inflateHintItem(headLayout));
            bindHeadRow(ItemViewFactory.inflateHeadItem(headLayout));
        }

        if(detailLayout.getChildCount() > 0){
            detailLayout.removeAllViews();
        }
        for (TargetInstallBean target : installBeans) {
            View view = ItemViewFactory.inflateItem(detailLayout);
            bindItemRow(view, target);
        }
        // Posted so it runs after layout, when the measured height is known; a list reaching half
        // the screen is capped there, e.g. 960 px on a 1920 px screen, and a shorter one wraps its
        // content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = CustomViewUtil.getScreenHeight(getApplicationContext());
                int measuredHeight = scrollView.getMeasuredHeight();
                int i = screenHeight/2;
                LinearLayout.LayoutParams layoutParams;
                if (measuredHeight >= i ){
                    layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                    layoutParams.height = i;
                    scrollView.setLayoutParams(layoutParams);
                }else{
                    scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        });
        // The bottom bar is also added only once, keeping a single set of cancel and OK listeners.
        if(tailLayout.getChildCount()==0) {
            bindBottomButtons(ItemViewFactory.inflateBottomBar(tailLayout));
        }
    }

    /**
     * Takes the edited targets back from the store split (1000), person split (1002) and reward
     * screens (1001), updates the matching install beans, and redraws the detail rows; other codes
     * and cancelled results change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK){  //分解到店
            List<TargetBean> beans = (List<TargetBean>) data.getSerializableExtra("targetBeans");
            for (TargetInstallBean ib : installBeans) {
                boolean isMatch = false;
                float totalTarget = 0;
                for (TargetBean bean : beans) {
                    // Each returned target with this bean's type id gets the current period,
                    // company and name, and inherits the bean's rewardsid when it has one.
                    if (ib.getTypeid().equals(bean.getTypeid())){
                        isMatch = true;
                        bean.setStarttime(startTime);
                        bean.setEndtime(endTime);
                        bean.setStype(type);
                        bean.setCid(companyId);
                        bean.setSpread(spreadType);
                        bean.setTypename(ib.getName());
                        if (!TextUtils.isEmpty(ib.getRewardsid())) {
                            bean.setRewardsid(ib.getRewardsid());
                        }

                        if (bean.getTypeid().equals(ib.getTypeid())){
                            if (!TextUtils.isEmpty(bean.getSidtarget())) {
                                totalTarget += Float.valueOf(bean.getSidtarget());
                            }
                        }
                    }
                }
                // On any match the bean's list becomes the whole returned list and its total the
                // sum, e.g. "300" and "200" give "500.0".
                if (isMatch){
                    ib.setTargetBeans(beans);
                    ib.setTotalTarget(String.valueOf(totalTarget));
                }
            }
            detailLayout.removeAllViews();
            for (TargetInstallBean target : installBeans) {
                View view = ItemViewFactory.inflateItem(detailLayout);
                bindItemRow(view, target);
            }
        }else if(requestCode == 1002 && resultCode == RESULT_OK){ //分解到人
            // Returned person targets are stamped as resolved to a person, with resolvesize set to
            // the size of the returned list and sidtarget copied from totaltarget.
            List<TargetBean> beans = (List<TargetBean>) data.getSerializableExtra("targetBeans");
            for (int j = 0; j < installBeans.size(); j++) {
                boolean isMacth = false;
                for (TargetBean bean : beans) {
                    if (bean.getTypeid().equals(installBeans.get(j).getTypeid())){
                        isMacth = true;
                        bean.setCid(InitDataUtil.getInstance().getCurrentCompanyBean().getCid());
                        bean.setTypename(installBeans.get(j).getName());
                        bean.setResolveToPerson(true);
                        bean.setResolvesize(beans.size());
                        bean.setSidtarget(bean.getTotaltarget());
                        if (!TextUtils.isEmpty(installBeans.get(j).getRewardsid())) {
                            bean.setRewardsid(installBeans.get(j).getRewardsid());
                        }
                    }
                }
                // Only the first returned target is kept on the bean; its resolvesize still
                // records how many people the split covered, which bindItemRow shows.
                if (isMacth){
                    List<TargetBean> targetBeans = new ArrayList<TargetBean>();
                    targetBeans.add(beans.get(0));
                    installBeans.get(j).setTargetBeans(targetBeans);
                }
            }
            detailLayout.removeAllViews();
            for (TargetInstallBean target : installBeans) {
                View view = ItemViewFactory.inflateItem(detailLayout);
                bindItemRow(view, target);
            }
        }else if(requestCode == 1001 && resultCode == RESULT_OK){
            // The chosen reward id is applied to the install bean with the returned type id and to
            // every target it holds.
            rewardsId = data.getStringExtra("rewardsid");
            String typeid = data.getStringExtra("typeid");
            for (TargetInstallBean bean : installBeans) {
                if (bean.getTypeid().equals(typeid)){
                    List<TargetBean> targetBeans = bean.getTargetBeans();
                    for (TargetBean beanstore : targetBeans) {
                        beanstore.setRewardsid(rewardsId);
                    }
                    bean.setRewardsid(rewardsId);
                }
            }
            detailLayout.removeAllViews();
            for (TargetInstallBean target : installBeans) {
                View view = ItemViewFactory.inflateItem(detailLayout);
                bindItemRow(view, target);
            }
        }
    }

    /**
     * Shows title and the HTML label of option i in textView, and on click opens the period picker
     * starting at i. A pick re-binds with the new index, switches the period fields to that
     * option, clears the lists and reloads from the first-load path.
     */
    private void bindPeriodPicker(final TextView textView, final String title, int i) {
        textView.setText(Html.fromHtml(title + "<br /><br />"+topHtmlLabels[i]));
        ViewUtil.setTextViewSize(this,textView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog dialog = new TimePickerDialog(CoreObjectivesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int index) {
                        // Re-binding replaces this click listener, so the next open starts at the
                        // option just chosen.
                        bindPeriodPicker(textView, title, index);
                        if (type.equals(ResourceUtil.getStringById(R.string.stype_year))) {
                            buildYearOptions();
                            startTime = startDates[index];
                            endTime = endDates[index];
                            spreadType = String.valueOf(years[index]);
                        }else if(type.equals(ResourceUtil.getStringById(R.string.stype_quarter))){
                            setPeriod(years[index],startDates[index],endDates[index],quarters[index]);
                        }else if(type.equals(ResourceUtil.getStringById(R.string.stype_month))){
                            setPeriod(years[index], startDates[index], endDates[index], months[index]);
                        }else if(type.equals(ResourceUtil.getStringById(R.string.stype_week))){
                            setPeriod(years[index], startDates[index], endDates[index], weeks[index]);
                        }
                        // The lists must be emptied before the reload, since the first-load path
                        // appends new targets to them.
                        initViews();
                        loadInstallBeans(true);
                    }
                },topLabels, i,true );
                dialog.setTitle(topLabels[i]);
                dialog.setOrangeTheme(true);
                dialog.show();
            }
        });
    }

    /**
     * Fills the head hint with the period title and the selected option, and wires the first
     * period picker. A pick here also stores the index in selectedIndex, then hands the view to
     * bindPeriodPicker, which owns later clicks.
     */
    private void bindPeriodHint(View view) {
        final TextView textView1 = (TextView) view.findViewById(R.id.head_hint_textview_1);
        ViewUtil.show(textView1);
        view.findViewById(R.id.head_hint_textview).setVisibility(View.GONE);
        textView1.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        String title = "";
        if (type.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            title = ResourceUtil.getStringById(R.string.week_core_target);
        } else if (type.equals(ResourceUtil.getStringById(R.string.stype_month))) {
            title = ResourceUtil.getStringById(R.string.month_core_target);
        } else if (type.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
            title = ResourceUtil.getStringById(R.string.quarter_core_target);
        } else if (type.equals(ResourceUtil.getStringById(R.string.stype_year))) {
            title = ResourceUtil.getStringById(R.string.year_core_target);
        }
        // Needs initPeriod to have run; with an unmatched type topHtmlLabels is null here.
        textView1.setText(Html.fromHtml(title + "<br /><br />"+topHtmlLabels[selectedIndex]));
        ViewUtil.setTextViewSize(this, textView1, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

        final String finalTitle = title;
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog dialog = new TimePickerDialog(CoreObjectivesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int index) {
                        // Changes the period fields from the option arrays built in initPeriod,
                        // whose indexes match the picker's labels.
                        bindPeriodPicker(textView1, finalTitle, index);
                        if (type.equals(ResourceUtil.getStringById(R.string.stype_year))) {
                            startTime = startDates[index];
                            endTime = endDates[index];
                            spreadType = String.valueOf(years[index]);
                        }else if(type.equals(ResourceUtil.getStringById(R.string.stype_quarter))){
                            setPeriod(years[index],startDates[index],endDates[index],quarters[index]);
                        }else if(type.equals(ResourceUtil.getStringById(R.string.stype_month))){
                            setPeriod(years[index], startDates[index], endDates[index], months[index]);
                        }else if(type.equals(ResourceUtil.getStringById(R.string.stype_week))){
                            setPeriod(years[index], startDates[index], endDates[index], weeks[index]);
                        }

                        selectedIndex = index;
                        initViews();
                        loadInstallBeans(true);
                    }
                },topLabels, selectedIndex);
                dialog.setTitle(topLabels[selectedIndex]);
                dialog.setOrangeTheme(true);
                dialog.show();
            }
        });
    }

    /**
     * Fills the column titles; the second column is hidden and the fourth reads to_people or
     * to_store depending on the mode when it is first drawn.
     */
    private void bindHeadRow(View view) {
        TextView textView1 = (TextView) view.findViewById(R.id.item_data1);
        TextView textView2 = (TextView) view.findViewById(R.id.item_data2);
        TextView textView3 = (TextView) view.findViewById(R.id.item_data3);
        TextView textView4 = (TextView) view.findViewById(R.id.item_data4);
        TextView textView5 = (TextView) view.findViewById(R.id.item_data5);

        textView1.setText(ResourceUtil.getStringById(R.string.project));
        textView2.setText(ResourceUtil.getStringById(R.string.month_target));
        if (type.equals(ResourceUtil.getStringById(R.string.stype_year))){
            textView3.setText(ResourceUtil.getStringById(R.string.year_target));
        }else if(type.equals(ResourceUtil.getStringById(R.string.stype_quarter))){
            textView3.setText(ResourceUtil.getStringById(R.string.seasonal_target));
        }else if(type.equals(ResourceUtil.getStringById(R.string.stype_month))) {
            textView3.setText(ResourceUtil.getStringById(R.string.month_target));
        }else if(type.equals(ResourceUtil.getStringById(R.string.stype_week))){
            textView3.setText(ResourceUtil.getStringById(R.string.week_target));
        }
        if (isPersonMode){
            textView4.setText(ResourceUtil.getStringById(R.string.to_people));
        }else{
            textView4.setText(ResourceUtil.getStringById(R.string.to_store));
        }
        textView5.setText(ResourceUtil.getStringById(R.string.reward));
        ViewUtil.hide(textView2);
        view.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);

        ViewUtil.setTextViewSize(this, textView1, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(this, textView2, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(this, textView3, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(this, textView4, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(this, textView5, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
    }

    /**
     * Fills one detail row for an install bean: name, total target, split count or an add link,
     * and reward state. Clicks on the total, split and reward cells open the edit dialog, the
     * split screens or the reward screens, each guarded by what the row already has.
     */
    private void bindItemRow(View view, final TargetInstallBean target) {
        TextView textView1 = (TextView) view.findViewById(R.id.item_data1);
        TextView textView2 = (TextView) view.findViewById(R.id.item_data2);
        TextView textView3 = (TextView) view.findViewById(R.id.item_data3);
        TextView textView4 = (TextView) view.findViewById(R.id.item_data4);
        TextView textView5 = (TextView) view.findViewById(R.id.item_data5);

        ViewUtil.setTextViewSize(this, textView1, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(this, textView2, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(this, textView3, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(this, textView4, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(this, textView5, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        textView1.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_cheng));
        textView2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
        textView3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
        textView4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

        ViewUtil.hide(textView2);
        view.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);

        textView1.setText(target.getName());

        // The second column is hidden, but is still filled with the month target or the zero
        // resource text.
        if (!TextUtils.isEmpty(target.getMonthTarget())){
            textView2.setText(NumberUtil.numBerUnit(target.getMonthTarget()));
        }else{
            textView2.setText(ResourceUtil.getStringById(R.string.zero));
        }
        // Names open_up_customer and newly_Added pick their unit and saved key; every other name
        // uses the object_haolaoka key.
        if (!TextUtils.isEmpty(target.getTotalTarget())){
            if (ResourceUtil.getStringById(R.string.open_up_customer).equals(target.getName())){
                // A total of exactly "0" shows the last value saved in the edit dialog and writes
                // it back into the bean, so later splits and saves use it.
                if (target.getTotalTarget().equals("0")){
                    textView3.setText(ResourceUtil.getStringById(R.string.person_amount, SystemPreferences.getString("object_tuoke","0")));
                    target.setTotalTarget(SystemPreferences.getString("object_tuoke","0"));
                }else{
                    textView3.setText(ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit((target.getTotalTarget()))));
                }
            }else if(ResourceUtil.getStringById(R.string.newly_Added).equals(target.getName())){
                if (target.getTotalTarget().equals("0")){
                    textView3.setText(ResourceUtil.getStringById(R.string.RMB_unit, SystemPreferences.getString("object_xinyeji","0")));
                    target.setTotalTarget(SystemPreferences.getString("object_xinyeji","0"));
                }else{
                    textView3.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit((target.getTotalTarget()))));
                }
            }else{
                if (target.getTotalTarget().equals("0")){
                    textView3.setText(ResourceUtil.getStringById(R.string.RMB_unit, SystemPreferences.getString("object_haolaoka","0")));
                    target.setTotalTarget(SystemPreferences.getString("object_haolaoka","0"));
                }else{
                    textView3.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit((target.getTotalTarget()))));
                }
            }

            // Only rows that already have a total can open the edit dialog.
            textView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTargetEditDialog();
                }
            });
        }else{
            // Without a total the saved value is only shown, not stored in the bean, and the cell
            // has no click action.
            if (ResourceUtil.getStringById(R.string.open_up_customer).equals(target.getName())){
                textView3.setText(ResourceUtil.getStringById(R.string.person_amount, SystemPreferences.getString("object_tuoke",  "0")));
            }else if(ResourceUtil.getStringById(R.string.newly_Added).equals(target.getName())){
                textView3.setText(ResourceUtil.getStringById(R.string.RMB_unit, SystemPreferences.getString("object_xinyeji", "0")));
            }else{
                textView3.setText(ResourceUtil.getStringById(R.string.RMB_unit, SystemPreferences.getString("object_haolaoka","0")));
            }
        }

        // A split exists when the first target has a resolvesize above zero; person mode shows
        // that size, store mode the number of targets.
        if (target.getTargetBeans().size() > 0 && target.getTargetBeans().get(0).getResolvesize() > 0) {
            if (isPersonMode){
                textView4.setText(ResourceUtil.getStringById(R.string.person_amount, String.valueOf(target.getTargetBeans().get(0).getResolvesize())));
            }else{
                textView4.setText(ResourceUtil.getStringById(R.string.store_amount, String.valueOf(target.getTargetBeans().size())));
            }
        }else{
            textView4.setText(ResourceUtil.getStringById(R.string.add));
            textView4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        }
         ViewUtil.show(textView5);
        view.findViewById(R.id.item_line).setVisibility(View.VISIBLE);
        // With a rewardsid the cell opens the reward screen directly; without one it first checks
        // that the split is done.
        if (!TextUtils.isEmpty(target.getRewardsid())){
            textView5.setText(ResourceUtil.getStringById(R.string.detail));
            textView5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
            textView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startRewarkPenaltyActivity(CoreObjectivesActivity.this, target, 1001);
                }
            });
        }else{
            textView5.setText(ResourceUtil.getStringById(R.string.click_set_up));
            textView5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
            textView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Person mode needs the first target resolved to a person; store mode needs at
                    // least one target.
                    if (isPersonMode){
                        if (target.getTargetBeans().size() > 0 && target.getTargetBeans().get(0).isResolveToPerson()){
                            showRewardDialog(target);
                        }else{
                            Toast.makeText(CoreObjectivesActivity.this, "请先分解到人", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        if (target.getTargetBeans().size()==0){
                            Toast.makeText(CoreObjectivesActivity.this, "请先分解到店", Toast.LENGTH_SHORT).show();
                        }else{
                            showRewardDialog(target);
                        }
                    }
                }
            });
        }
        // Person mode needs targets and a total above zero, and passes the first target with
        // sidtarget set to the total; the last argument is true when it is not yet resolved to a
        // person. Store mode needs only a total above zero.
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPersonMode){
                    if (target.getTargetBeans().size() > 0 && Float.valueOf(target.getTotalTarget()) > 0) {
                        if (target.getTargetBeans().get(0).isResolveToPerson()) {
                            target.getTargetBeans().get(0).setSidtarget(target.getTotalTarget());
                            NavigateUtil.startResolvePersonActivity(CoreObjectivesActivity.this, target.getTargetBeans().get(0), 1002, false);
                        } else {
                            target.getTargetBeans().get(0).setSidtarget(target.getTotalTarget());
                            NavigateUtil.startResolvePersonActivity(CoreObjectivesActivity.this, target.getTargetBeans().get(0), 1002, true);
                        }
                    }else{
                        Toast.makeText(CoreObjectivesActivity.this, ResourceUtil.getStringById(R.string.objectives_toast), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if(Float.valueOf(target.getTotalTarget()) > 0){
                        NavigateUtil.startResolveStoreActivity(CoreObjectivesActivity.this, target, 1000);
                    }else{
                        Toast.makeText(CoreObjectivesActivity.this, ResourceUtil.getStringById(R.string.objectives_toast), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Asks whether all targets of this bean share one reward or get different ones, opening the
     * matching reward screen with request 1001; cancel just closes the dialog.
     */
    private void showRewardDialog(final TargetInstallBean target) {
        final Dialog mdialog = new Dialog(this, R.style.MapShowDialog);
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setContentView(R.layout.wc_objectives_rewords_dialog_layout);
        LinearLayout ll = (LinearLayout) mdialog.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        ll.setLayoutParams(layoutParams);
        mdialog.getWindow().setGravity(Gravity.BOTTOM);
        final TextView rewords_same = (TextView) mdialog.findViewById(R.id.rewords_same);  //同一奖励
        final TextView rewords_different = (TextView) mdialog.findViewById(R.id.rewords_different); //不同奖励
        final TextView rewords_cansell = (TextView) mdialog.findViewById(R.id.button_negative); //取消
        rewords_same.setText(ResourceUtil.getStringById(R.string.same_rewords));
        rewords_different.setText(ResourceUtil.getStringById(R.string.different_rewords));
        rewords_same.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startRewarkPenaltyUnifiedActivity(CoreObjectivesActivity.this, target, 1001);
                mdialog.dismiss();
            }
        });
        rewords_different.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startRewarkPenaltyActivity(CoreObjectivesActivity.this, target, 1001);
                mdialog.dismiss();
            }
        });
        rewords_cansell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        mdialog.show();
    }

    /**
     * Edits the three totals at once. Fields are prefilled from each bean's total, or from the
     * saved value when it is "0"; confirming writes each field into every bean of its name and
     * into preferences, then redraws the rows.
     */
    private void showTargetEditDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_totalobjects_dialog_layout);
        final EditText et1_newly_added = (EditText) dialog.findViewById(R.id.grn_change_dialog_et1);
        final EditText et2_adding_store = (EditText) dialog.findViewById(R.id.grn_change_dialog_et2);
        final EditText et3_open_up_customer = (EditText) dialog.findViewById(R.id.grn_change_dialog_et3);
        // Any bean whose name is neither open_up_customer nor newly_Added fills the second field,
        // so several such beans share it.
        for (TargetInstallBean bean : installBeans) {
            if (ResourceUtil.getStringById(R.string.open_up_customer).equals(bean.getName())) {
                if (bean.getTotalTarget().equals("0")){
                    et3_open_up_customer.setText(SystemPreferences.getString("object_tuoke","0"));
                }else{
                    et3_open_up_customer.setText(bean.getTotalTarget());
                }
            }else if (ResourceUtil.getStringById(R.string.newly_Added).equals(bean.getName())) {
                if (bean.getTotalTarget().equals("0")){
                    et1_newly_added.setText(SystemPreferences.getString("object_xinyeji","0"));
                }else{
                    et1_newly_added.setText(bean.getTotalTarget());
                }
            }else{
                if (bean.getTotalTarget().equals("0")){
                    et2_adding_store.setText(SystemPreferences.getString("object_haolaoka","0"));
                }else{
                    et2_adding_store.setText(bean.getTotalTarget());
                }
            }
        }

        et1_newly_added.selectAll();
        et2_adding_store.selectAll();
        et3_open_up_customer.selectAll();
        TextView cancel = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView sure = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three fields must be non-empty; otherwise a toast is shown and the dialog
                // stays open.
                if (TextUtils.isEmpty(et1_newly_added.getText().toString())
                        || TextUtils.isEmpty(et2_adding_store.getText().toString())
                        || TextUtils.isEmpty(et3_open_up_customer.getText().toString())){
                    Toast.makeText(CoreObjectivesActivity.this, ResourceUtil.getStringById(R.string.input_is_empty), Toast.LENGTH_SHORT).show();
                }else{
                    // The saved values become the fallback totals shown by bindItemRow and this
                    // dialog for beans whose total is "0".
                    for (TargetInstallBean bean : installBeans) {
                        if (ResourceUtil.getStringById(R.string.open_up_customer).equals(bean.getName())) {
                            bean.setTotalTarget(et3_open_up_customer.getText().toString());
                            SystemPreferences.save("object_tuoke",et3_open_up_customer.getText().toString() );
                        }else if (ResourceUtil.getStringById(R.string.newly_Added).equals(bean.getName())) {
                            bean.setTotalTarget(et1_newly_added.getText().toString());
                            SystemPreferences.save("object_xinyeji",et1_newly_added.getText().toString() );
                        }else{
                            bean.setTotalTarget(et2_adding_store.getText().toString());
                            SystemPreferences.save("object_haolaoka",et2_adding_store.getText().toString() );
                        }
                    }
                    detailLayout.removeAllViews();
                    for (TargetInstallBean target : installBeans) {
                        View view = ItemViewFactory.inflateItem(detailLayout);
                        bindItemRow(view, target);
                    }
                    dialog.dismiss();
                }
            }
        });
        // The keyboard is hidden on dismiss and opened on show, both through the first field.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

            @Override
            public void onDismiss(DialogInterface dialog) {

                ViewUtil.hideInputMethod(CoreObjectivesActivity.this, et1_newly_added);

            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(CoreObjectivesActivity.this, et1_newly_added);

            }
        });
        dialog.show();
    }

    /**
     * Cancel closes without saving. OK collects every target of every install bean and saves only
     * when all are complete.
     */
    private void bindBottomButtons(View view) {
        TextView cancel = (TextView) view.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        TextView ok = (TextView) view.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        cancel.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.cansell));
        ok.setText(ResourceUtil.getStringById(R.string.people_ok));

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A bean is incomplete without targets, without a rewardsid, or with a target
                // whose sidtarget is empty or formats to the zero resource text.
                boolean isUnfinished = false;
                List<TargetBean> targets = new ArrayList<>();
                for (TargetInstallBean bean : installBeans) {
                    if (bean.getTargetBeans().size() <= 0) {
                        isUnfinished = true;
                        break;
                    }
                    targets.addAll(bean.getTargetBeans());

                    if (TextUtils.isEmpty(bean.getRewardsid())) {
                        isUnfinished = true;
                        break;
                    }

                    // This break leaves only the target loop, but the flag stays set, so the
                    // result is still a toast.
                    for (TargetBean target : bean.getTargetBeans()) {
                        String sidtarget = target.getSidtarget();
                        if (TextUtils.isEmpty(sidtarget)) {
                            isUnfinished = true;
                            break;
                        }
                        if ( ResourceUtil.getStringById(R.string.zero).equals(NumberUtil.numBerUnit(sidtarget))){
                            isUnfinished = true;
                            break;
                        }
                    }
                }
                if (!isUnfinished) {
                    if (saveOnExit) {
                        saveTargets(targets);
                    } else {
                        finish();
                    }
                } else {
                    // Any incomplete bean blocks the save and leaves the screen open.
                    Toast.makeText(getApplicationContext(), "请确认填写完毕", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Cancels every request still in flight so no callback keeps running against this closed
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pendingRequests.size() > 0) {
            for (Callback.Cancelable callable : pendingRequests) {
                callable.cancel();
            }
            pendingRequests.clear();
        }
    }

    /**
     * Null requests are ignored, so callers can pass whatever the request helper returned.
     */
    protected void registerRequest(Callback.Cancelable request) {
        if (pendingRequests != null && request != null) {
            pendingRequests.add(request);
        }
    }

    /**
     * Posts all collected targets. A non-empty reply sends an event whose code follows the period
     * type: 115 week, 116 month, 117 quarter, 118 year.
     */
    private void saveTargets(List<TargetBean> targets) {
        Callback.Cancelable cancelable = LogicHttpImpl.create(this).insertTargetSpreadStore(
                targets,
                true,
                new IInterFace.IInsertTargetSpreadStoreListener() {

                    @Override
                    public void getResult(List<TargetBean> targetBeans) {
                        if (targetBeans != null && targetBeans.size() > 0) {
                            if (ResourceUtil.getStringById(R.string.stype_week).equals(type)) {
                                EventBus.getDefault().post(new EventBusBean(115));
                            }else if (ResourceUtil.getStringById(R.string.stype_month).equals(type)) {
                                EventBus.getDefault().post(new EventBusBean(116));
                            }else if (ResourceUtil.getStringById(R.string.stype_quarter).equals(type)) {
                                EventBus.getDefault().post(new EventBusBean(117));
                            }else if (ResourceUtil.getStringById(R.string.stype_year).equals(type)) {
                                EventBus.getDefault().post(new EventBusBean(118));
                            }
                        }
                        // The screen closes after any reply, including null or empty ones, where
                        // no event is sent.
                        finish();
                    }
                });
        registerRequest(cancelable);
    }


    /**
     * Each method inflates a row layout without a parent and then adds it to the parent, so the
     * root's own layout attributes from XML are not applied.
     */
    private static class ItemViewFactory {
        public static View inflateHeadItem(ViewGroup parent) {
            ViewGroup convertView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_objectives_fragment_head_item_layout, null);
            parent.addView(convertView);
            return convertView;
        }

        public static View inflateHintItem(ViewGroup parent) {
            ViewGroup convertView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_objectives_fragment_hint_item_layout, null);
            parent.addView(convertView);
            return convertView;
        }

        public static View inflateItem(ViewGroup parent) {
            ViewGroup convertView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_core_objectives_fragment_item_layout, null);
            parent.addView(convertView);
            return convertView;
        }

        public static View inflateBottomBar(ViewGroup parent) {
            ViewGroup convertView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_bottom_button_dialog_layout, null);
            parent.addView(convertView);
            return convertView;
        }


    }
}
