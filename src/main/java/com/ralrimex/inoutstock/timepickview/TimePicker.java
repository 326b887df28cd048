/*
 * Assembles the picker: a vertical LinearLayout holds a DayPickView above a ScrollView wrapping a
 * TimePickView, both nine tenths of the screen width, with two arrow images laid over the top.
 * Each view's listener drives the other, so a day change scrolls the time grid and a time page
 * change moves the day selection. Days run from now in six one-day columns, and times run from
 * 08:00 today to the next midnight in 15-minute steps.
 */
package com.ralrimex.inoutstock.timepickview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 封装了时间选择器内容--TimePickView 和天数列表
 * 
 */
public class TimePicker extends FrameLayout {
	private DayPickView dayPickView;
	private TimePickView timePickView;

	public static final long ONE_SECOND_IN_MILLS = 1 * 1000;
	public static final long ONE_MINUTE_IN_MILLS = 1 * 60 * 1000;
	public static final long HALF_HALF_ONE_HOUR = 15 * 60 * 1000L;
	public static final long ONE_HOUR = 1 * 60 * 60 * 1000L;
	public static final long ONE_DAY = 1 * 24 * 60 * 60 * 1000L;

	public TimePicker(Context context) {
		this(context, null);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundColor(0xffffffff);
		
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);

		int screenWidth = CustomViewUtil.getScreenWidth(context);

		LayoutParams layoutParams = new LayoutParams(screenWidth / 10 * 9, LayoutParams.WRAP_CONTENT);
		
		LayoutParams timePickParams = new LayoutParams(screenWidth / 10 * 9, screenWidth / 10 * 9);

		ScrollView scrollView = new ScrollView(context);

		dayPickView = new DayPickView(context);

		// Start now, end six days later, one-day step, six columns per page.
		dayPickView.init(System.currentTimeMillis(), System.currentTimeMillis()+ONE_DAY*6 ,ONE_DAY,6);
		dayPickView.setOnPageChangeListener(new DayPickView.OnPageChangeListener() {
			
			@Override
			public void onDayChange(boolean isNeedScroll,int offset) {
				// timePickView is still null when setOnPageChangeListener makes its immediate
				// first call, so that call does nothing.
				if(timePickView != null){
					timePickView.scrollPosTo(isNeedScroll,offset);
				}
			}
		});

		timePickView = new TimePickView(context);


        long time = System.currentTimeMillis();

        Date date = new Date(time);

        int y = Integer.parseInt(DateUtil.getDateString(date,"yyyy"));
        int m = Integer.parseInt(DateUtil.getDateString(date,"MM"));
        int d = Integer.parseInt(DateUtil.getDateString(date,"dd"));
        // Midnight today is rebuilt by formatting the year, month and day and parsing them with a
        // zero time in the default time zone; if parsing fails, todayStartTime stays 0.
        String day = y +"-"+ m +"-"+ d +" 0:0";
        Log.d("time", day);
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long todayStartTime = 0;
        try {
            todayStartTime = dateFormat.parse(day).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("time", todayStartTime+"");
		// 08:00 to the next midnight is 16 hours, which at 15 minutes per slot gives 64 slots over
		// six columns.
		timePickView.init(dayPickView, 8*ONE_HOUR+todayStartTime, ONE_DAY+todayStartTime ,HALF_HALF_ONE_HOUR,6);
		timePickView.setOnPageChangeListener(new TimePickView.OnDayChangeListener() {
			@Override
			public void onDayChange(int offset) {
				if(dayPickView!= null){
					dayPickView.scrollPosTo(offset);
				}
			}
		});

		scrollView.addView(timePickView, timePickParams);

		ll.addView(dayPickView, layoutParams);
		ll.addView(scrollView, timePickParams);

		addView(ll, layoutParams);
		ImageView rightSwitch = new ImageView(context);
		ImageView leftSwitch = new ImageView(context);

		int rightSwitchPadding = CustomViewUtil.computeDimension(context, 5);
		int leftSwitchPadding = CustomViewUtil.computeDimension(context, 10);
		// One sixth of the content width, matching one column: on a 1000 px screen that is 900 / 6
		// = 150, with height 37 and a top offset of 150/2/2/2 = 18.
		int switchWidth = (screenWidth / 10 * 9)/6;
		int swithHeight = switchWidth / 4;

		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, swithHeight);
		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, swithHeight);

		rightSwitch.setScaleType(ImageView.ScaleType.CENTER);
		leftSwitch.setScaleType(ImageView.ScaleType.CENTER);
		rightSwitch.setAdjustViewBounds(true);
		leftSwitch.setAdjustViewBounds(true);

		rightSwitch.setImageResource(R.drawable.wc_people_single_switch_right);
		leftSwitch.setImageResource(R.drawable.wc_people_single_switch_left);

		rightSwitch.setX(rightSwitchPadding);
		rightSwitch.setY((switchWidth/2)/2/2);

		// The left-arrow image sits at the right edge, pulled in by its padding.
		leftSwitch.setX(screenWidth / 10 * 9 - leftSwitchPadding);
		leftSwitch.setY((switchWidth/2)/2/2);

		addView(rightSwitch, rightParams);
		addView(leftSwitch, leftParams);
		setLayoutParams(new FrameLayout.LayoutParams(screenWidth/10*9, scrollView.getMeasuredHeight() + screenWidth/10*9));

	}

	public DayPickView getDayPickView() {
		return dayPickView;
	}

	public void setDayPickView(DayPickView dayPickView) {
		this.dayPickView = dayPickView;
	}

	public TimePickView getMonthView() {
		return timePickView;
	}

	public void setMonthView(TimePickView timePickView) {
		this.timePickView = timePickView;
	}

	/**
	 * 
	 * 获取当前选中日期
	 */
	public long getCurrentDay() {
		// Throws if no day is selected yet.
		return dayPickView.getCurrentTime();
	}
}
