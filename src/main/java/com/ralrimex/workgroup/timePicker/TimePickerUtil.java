/*
 * Lets a user pick a year, month, week or day period and reports the chosen range to an
 * ITimePickerListener through one reused TimePickerBean. For each period type, a refresh step
 * turns year, month, day or week into start and end dates in yyyy-MM-dd and a colored HTML label,
 * all kept in shared fields. Weeks use precomputed parallel arrays covering eleven years around
 * the working year, shared through ViewCache, and the week dialog selects by array position. setup
 * or showNow opens a dialog whose callback refreshes the fields and then fills and sends the bean;
 * requestTime does the same without a dialog.
 */
package com.ralrimex.workgroup.timePicker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.message.cache.ViewCache;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.wq.message.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TimePickerUtil {

    private Context context;
    private int year;
    /**
     * Today's values, captured once in the constructor; showNow resets the working fields from
     * these.
     */
    private int currentYear;
    private int month;
    private int currentMonth;
    private int week;
    private int currentWeek;
    private int day;
    private int currentDay;
    private int quarter;
    private int currentQuarter;
    private String startTime;
    private String endTime;
    private String type;//W周 M月 Y年 D日
    /**
     * HTML label of the current selection, with font tags carrying a color, sent as currentTime in
     * the bean.
     */
    private String currentTime;
    /**
     * Position of the selected week in the week arrays; setWeek reads the range and label only
     * from this slot, not from year and week.
     */
    private int index;
    /**
     * A single bean created once and refilled before each callback, so a listener that keeps the
     * reference sees later selections overwrite it.
     */
    private TimePickerBean bean;
    private ITimePickerListener listener;
    /**
     * Parallel arrays with one slot per week across the loaded years: plain labels for the dialog,
     * HTML labels, year, start date, end date and week number. Slot i in each array describes the
     * same week.
     */
    private String[] strings;
    private String[] spanneds;
    private int[] years;
    private String[] startStrings;
    private String[] endStrings;
    private int[] weeks;
    /**
     * Per-instance flag; the arrays themselves may come from the ViewCache filled by an earlier
     * instance.
     */
    private boolean weekCacheLoaded;
    /**
     * Slot of the working year's starting week, found while building or taken from the cache;
     * showNow returns to it.
     */
    private int defaultIndex;

    /**
     * Starting with type W forces the week arrays to load here, so index and defaultIndex are set
     * before any dialog opens.
     */
    private TimePickerUtil(Context context){
        bean=new TimePickerBean();
        this.context=context;
        Date date=new Date();
        currentYear=year= DateUtil.getYearOfNow(date);
        currentQuarter=quarter=DateUtil.getQuarterOfNow(date);
        currentMonth=month=DateUtil.getMonthOfNow(date);
        currentWeek=week=DateUtil.getWeekOfYear(date);
        currentDay=day=DateUtil.getDayOfMonth(date);
        setType("W");
    }

    /**
     * Each call builds a new object with a fresh "today" and returns it to the caller.
     */
    public static TimePickerUtil newInstance(Context context){
        return new TimePickerUtil(context);
    }

    /**
     * Changes the period type and recomputes startTime, endTime and currentTime from the working
     * fields.
     */
    private void setType(String type){
        this.type=type;
        refresh(year,month,day,week,quarter);
    }

    /**
     * Recomputes the range for the given type and hands the bean to the listener at once, without
     * opening a dialog. For W the range comes from the slot at index, whatever week holds.
     */
    public void requestTime(ITimePickerListener listener,String type){
        setType(type);
        this.type=type;
        bean.type=this.type;
        bean.year=this.year;
        bean.month=this.month;
        bean.week=this.week;
        bean.day=this.day;
        bean.index=this.index;
        bean.startTime=this.startTime;
        bean.endTime=this.endTime;
        bean.currentTime=this.currentTime;
        listener.getTime(bean);
    }

    /**
     * Dispatches on type to the matching setter; a type other than Y, M, W or D leaves every field
     * as it was.
     */
    private void refresh(int year,int month,int day,int week,int quarter){
        if(type.equals("Y")){
            setYear(year);
        }else if(type.equals("M")){
            setMonth(year,month);
        }else if(type.equals("W")){
            setWeek(year,week);
        }else if(type.equals("D")){
            setDate(year,month,day);
        }
    }



    /**
     * A day period starts and ends on the same date, so startTime and endTime are equal.
     */
    private void setDate(int year, int month, int day) {
        this.year=year;
        this.month=month;
        this.day=day;
        int orangeColor= Color.parseColor("#39b4de");
        this.currentTime="<font color='"+orangeColor+"'>"+ ResourceUtil.getStringById(R.string.day_top_time, this.year, this.month, this.day,"")+"</font>";
        this.startTime=this.endTime=formatDate(this.year,this.month,this.day);
    }

    /**
     * Pads month and day to two digits so the yyyyMMdd pattern splits the string correctly: 2024,
     * 3, 5 gives 20240305, reformatted as 2024-03-05.
     */
    private String formatDate(int year,int month,int day) {
        StringBuffer buffer=new StringBuffer();
        buffer.append(String.valueOf(year));
        if(month<10){
            buffer.append("0");
        }
        buffer.append(month);
        if(day<10){
            buffer.append("0");
        }
        buffer.append(day);
        return DateUtil.changeDateFormat(buffer.toString(),"yyyyMMdd","yyyy-MM-dd");
    }

    /**
     * The range runs from the first to the last day of the month, both in yyyy-MM-dd. The label's
     * font tag is split across two format arguments, opened with the year and closed in the last
     * one, so the resource string decides what falls inside it.
     */
    private void setMonth(int year, int month) {
        this.year=year;
        this.month=month;
        startTime= DateUtil.getFirstDayOfMonth(this.year, this.month,"yyyy-MM-dd");
        endTime= DateUtil.getLastDayOfMonth(this.year, this.month,"yyyy-MM-dd");
        DateUtil.getFirstDayOfMonth(this.year, this.month,"dd");
        DateUtil.getLastDayOfMonth(this.year, this.month, "dd");
        int redColor=Color.parseColor("#39b4de");
        this.currentTime=ResourceUtil.getStringById(R.string.month_top_time_s,"<font color='"+redColor+"'>"+this.year,this.month,"</font>");
        if(month!=1){
            int lastMonth=month-1;
        }
        if(month!=12){
            int nextMonth=month+1;
        }
    }

    /**
     * The range covers the whole year; first and end are the same boundaries in M.d form for the
     * label.
     */
    private void setYear(int year) {
        this.year=year;
        startTime= DateUtil.getYearFirst(this.year, "yyyy-MM-dd");
        endTime= DateUtil.getYearLast(this.year, "yyyy-MM-dd");
        String first = DateUtil.getYearFirst(this.year, "M.d");
        String end = DateUtil.getYearLast(this.year, "M.d");
        int color=Color.parseColor("#39b4de");
        this.currentTime=ResourceUtil.getStringById(R.string.year_top_time,"<font color='"+color+"'>"+String.valueOf(this.year),"</font>",first,end);
    }

    /**
     * Loads the arrays on first use. The year and week arguments are only stored; startTime,
     * endTime and currentTime come from the slot at index, so callers must point index at the
     * matching week first.
     */
    private void setWeek(int year,int week) {
        if (!weekCacheLoaded){
            loadWeeks(11);
        }
        this.year=year;
        this.week=week;
        startTime=startStrings[index];
        endTime=endStrings[index];
        currentTime=spanneds[index];
    }

    /**
     * Fills slot i for week headWeek of year plus delta in every parallel array: a plain label and
     * an HTML label built from the same resource strings, the year, the yyyy-MM-dd start and end
     * of that week, and the week number.
     */
    private void fillWeek(int i,int headWeek,int delta) {
        strings[i]= ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year +delta)), ResourceUtil.getStringById(R.string.week_top_time_param2),String.valueOf(headWeek), ResourceUtil.getStringById(R.string.week_top_time_param4), DateUtil.getFirstDayOfWeek(year +delta, headWeek, "M.d"), DateUtil.getLastDayOfWeek(year +delta, headWeek, "M.d"));
        spanneds[i]=ResourceUtil.getStringById(R.string.week_top_time,"<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.year_time, String.valueOf(year +delta))+"</font>","<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param2)+"</font>","<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(headWeek)+"</font>","<font color='"+Color.parseColor("#39b4de")+"'>"+ResourceUtil.getStringById(R.string.week_top_time_param4)+"</font>",DateUtil.getFirstDayOfWeek(year +delta, headWeek, "M.d"), DateUtil.getLastDayOfWeek(year +delta, headWeek, "M.d"));
        years[i]= (year +delta);
        startStrings[i]=DateUtil.getFirstDayOfWeek(year +delta, headWeek, "yyyy-MM-dd");
        endStrings[i]=DateUtil.getLastDayOfWeek(year +delta, headWeek, "yyyy-MM-dd");
        weeks[i]=headWeek;
        // Marks the slot of the working year's current week as both the selected and the default
        // position.
        if (delta==0 && headWeek==week){
            index=i;
            defaultIndex=index;
        }
    }

    /**
     * @param length 年数
     */

    private void loadWeeks(int length) {
        // If an earlier instance already built the weeks, its arrays and default slot are reused
        // as they are, even when this instance's working year differs.
        if (ViewCache.getInstance().isExitTimeWeekCache()){
            strings=ViewCache.getInstance().getStrings();
            spanneds=ViewCache.getInstance().getSpanneds();
            years=ViewCache.getInstance().getYears();
            startStrings=ViewCache.getInstance().getStartStrings();
            endStrings=ViewCache.getInstance().getEndStrings();
            weeks=ViewCache.getInstance().getWeeks();
            index=ViewCache.getInstance().getDefaultTime();
            defaultIndex=index;
        }else{
            Map<Integer,Integer> counts = new HashMap<>();
            // With length 11, interval is 5 and head is 6, so headYear runs from 5 down to -5 and
            // the loop covers year-5 through year+5 in ascending order.
            int interval=length/2;
            int head=length-interval;
            int totalWeek=0;
            for (int i=0;i<length;i++){
                int headYear=head-(i+1);
                // Week counts differ by year, so each year's count is kept in counts and summed to
                // size the arrays exactly.
                int max=DateUtil.getMaxWeekNumOfYear(year-headYear);
                totalWeek+=max;
                counts.put(i,max);
            }

            strings=new String[totalWeek];
            spanneds=new String[totalWeek];
            years=new int[totalWeek];
            startStrings=new String[totalWeek];
            endStrings=new String[totalWeek];
            weeks=new int[totalWeek];

            // This local index is the running slot; it shadows the field, which fillWeek sets only
            // when it reaches the current week.
            int index=0;
            for (int i=0;i<length;i++){
                int headYear=head-(i+1);
                int max = counts.get(i);
                for (int j=0;j<max;j++){
                    int headWeek=j+1;
                    // delta is -headYear, so the first year filled is year-5. If every year had 52
                    // weeks, the arrays would hold 572 slots and week 10 of the working year would
                    // sit at slot 5*52+9 = 269.
                    fillWeek(index,headWeek,-headYear);
                    index++;
                }
            }
            // Stores the arrays globally so later instances skip the rebuild; setDefaultTime takes
            // the field index set by fillWeek.
            ViewCache.getInstance().setStrings(strings);
            ViewCache.getInstance().setSpanneds(spanneds);
            ViewCache.getInstance().setStartStrings(startStrings);
            ViewCache.getInstance().setEndStrings(endStrings);
            ViewCache.getInstance().setYears(years);
            ViewCache.getInstance().setWeeks(weeks);
            ViewCache.getInstance().setDefaultTime(this.index);
            ViewCache.getInstance().setExitTimeWeekCache(true);
        }
        weekCacheLoaded =true;
    }

    /**
     * Restores a previous selection, including its week slot, and opens the picker; an empty type
     * falls back to W. The range fields are not recomputed until the user confirms in the dialog.
     */
    public void setup(ITimePickerListener listener,String type,int year,int month,int week,int day,int index){
        this.listener=listener;
        this.year=year;
        this.month=month;
        this.week=week;
        this.day=day;
        this.index=index;
        if(!TextUtils.isEmpty(type)){
            this.type=type;
        }else{
            this.type="W";
        }
        showDialog();
    }

    /**
     * Same as setup, but starts from today's values and the default week slot.
     */
    public void showNow(ITimePickerListener listener,String type){
        this.listener=listener;
        this.year=currentYear;
        this.month=currentMonth;
        this.week=currentWeek;
        this.day=currentDay;
        this.index=defaultIndex;
        if(!TextUtils.isEmpty(type)){
            this.type=type;
        }else{
            this.type="W";
        }
        showDialog();
    }

    private void showDialog() {
        if(this.type.equals("W")){
            if(!weekCacheLoaded){
                loadWeeks(11);
            }
            // The week picker lists every plain label and starts on the slot at index, and the
            // title shows that label.
            TimePickerDialog dialog=new TimePickerDialog(this.context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    if(type.equals("W")){
                        // The minute value is the chosen position in the week list, so it indexes
                        // the parallel arrays directly.
                        int index=minute;
                        week=weeks[index];
                        year=years[index];
                        TimePickerUtil.this.index=index;
                        setWeek(year,week);
                    }
                    currentTime=spanneds[minute];
                    if(listener!=null){
                        bean.type=type;
                        bean.year=year;
                        bean.month=month;
                        bean.week=week;
                        bean.day=day;
                        bean.index=index;
                        bean.startTime=startTime;
                        bean.endTime=endTime;
                        bean.currentTime=currentTime;
                        listener.getTime(bean);
                    }
                }
            },strings,this.index,true);
            dialog.setTitle(strings[this.index]);
            dialog.show();
        }else{
            LunarCalendarPickerDialog dp=null;
            if(type.equals("Y")){
                // Month is passed zero-based, hence month-1. The three branches differ only in two
                // boolean arguments, and D or any type other than Y and M takes the last one.
                dp = new LunarCalendarPickerDialog(context,3,dateSetListener,year,month-1,day,false,true,false,false,1);
                dp.setOrangeTheme(true);
            }else if(type.equals("M")){
                dp = new LunarCalendarPickerDialog(context,3,dateSetListener,year,month-1,day,false,true,true,false,1);
                dp.setOrangeTheme(true);
            }else{
                dp = new LunarCalendarPickerDialog(context,3,dateSetListener,year,month-1,day,false,true,true,true,1);
                dp.setOrangeTheme(true);
            }
            dp.show();
        }
    }

    /**
     * Converts the zero-based month back with month+1 and refreshes for the current type, keeping
     * the stored week. The bean is then filled from the fields that refresh just updated.
     */
    LunarCalendarPickerDialog.OnDateSetListener dateSetListener=new LunarCalendarPickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(LunarCalendarPicker view, int year, int month, int dayFOrMonth, boolean isLunar, boolean isLeap) {
            refresh(year,month+1,dayFOrMonth, week, quarter);
            if(listener!=null){
                bean.type=type;
                bean.year=TimePickerUtil.this.year;
                bean.month=TimePickerUtil.this.month;
                bean.week=week;
                bean.day=TimePickerUtil.this.day;
                bean.index=TimePickerUtil.this.index;
                bean.startTime=startTime;
                bean.endTime=endTime;
                bean.currentTime=currentTime;
                listener.getTime(bean);
            }
        }
    };
    /**
     * Receives the shared bean after each selection, so the same object arrives on every call.
     */
    public interface ITimePickerListener{
        void getTime(TimePickerBean timePickerBean);
    }
}
