/*
 * An alert dialog that wraps a TimePicker inflated from a plugin layout. It keeps the dialog title
 * equal to the picker's current time string and reports the picked hour and minute to an
 * OnTimeSetListener when the positive button is pressed. The hour/minute constructors set the 12-
 * or 24-hour mode and the starting values. The weekStrings constructors put the picker into week
 * mode instead. onTimeChanged retitles the dialog after picker changes, and onSaveInstanceState
 * and onRestoreInstanceState carry the hour, minute and 24-hour flag through a Bundle.
 */
package com.ralrimex.apkplug.view.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrimex.apkplug.dialog.AlertDialog;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.text.DateFormatSymbols;

public class TimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
		TimePicker.OnTimeChangedListener {

	/**
	 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; both must use the same
	 * strings or restored values fall back to Bundle defaults.
	 */
	private static final String HOUR = "hour";
	private static final String MINUTE = "minute";
	private static final String IS_24_HOUR = "is24hour";
	private final TimePicker mTimePicker;
	private final OnTimeSetListener mCallback;
	private final String[] mAmPmStrings;

	int mInitialHourOfDay;
	int mInitialMinute;
	boolean mIs24HourView;

	public interface OnTimeSetListener {

		void onTimeSet(TimePicker view, int hourOfDay, int minute);
	}

	/**
	 * @param context
	 *            app上下文
	 * @param callBack
	 *            确定时调用
	 * @param hourOfDay
	 *            初始化时间戳的时
	 * @param minute
	 *            初始化时间戳的分
	 * @param is24HourView
	 *            24小时制和12小时制
	 */
	public TimePickerDialog(Context context, OnTimeSetListener callBack,
			int hourOfDay, int minute, boolean is24HourView) {
		// Theme 3 keeps the picker's default text colour, because the white-text branch only runs
		// when the theme is not 3.
		this(context, 3, callBack, hourOfDay, minute, is24HourView);
	}
	
	//橙色主题
	@Override
	public void setOrangeTheme(boolean isOrange){
		// The superclass applies the theme first; only the orange case additionally swaps the
		// button background for the orange selector drawable looked up by name.
		super.setOrangeTheme(isOrange);
		if(isOrange){
			setButtonBackgroup(PlugResourceUtil.getDrawableByName("plugcommon_alertdialog_button_background_selector_orange"));
		}
	}

	/**
	 * 24小时制 支持小时选择的弹出框
	 * 
	 * @param context
	 *            上下文课柄
	 * @param theme
	 *            此值为3，style获取默认主题,其他 为 给mTimePicker配置文字颜色
	 * @param callBack
	 *            数据设置回调
	 * @param hourOfDay
	 *            小时游标起始位置
	 * @param minute
	 *            分钟游标起始位置
	 * @param is24HourView
	 *            是否是24小时制
	 */

	public TimePickerDialog(Context context, int theme, OnTimeSetListener callBack, int hourOfDay, int minute,
			boolean is24HourView) {
		super(context, theme);
		mCallback = callBack;
		mInitialHourOfDay = hourOfDay;
		mInitialMinute = minute;
		mIs24HourView = is24HourView;
		mAmPmStrings = new DateFormatSymbols().getAmPmStrings();

		setCanceledOnTouchOutside(false);
		setIcon(0);
		// The positive button routes to this class's onClick, which fires the callback. The
		// negative button gets no listener, so cancelling never calls onTimeSet.
		setButton(DialogInterface.BUTTON_POSITIVE, PlugResourceUtil.getStringByName("button_set_text"), this);
		setButton(DialogInterface.BUTTON_NEGATIVE, PlugResourceUtil.getStringByName("button_cancel_text"), (DialogInterface.OnClickListener) null);

		// The layout id comes from PlugResourceUtil, so inflation uses PlugResourceUtil's context
		// rather than the dialog's own context.
		LayoutInflater inflater = LayoutInflater.from(PlugResourceUtil.getContext());
		View view = inflater.inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_time_picker_dialog"), null);
		setView(view);

		mTimePicker = (TimePicker) view.findViewById(PlugResourceUtil.getIdByName("timePicker"));
		mTimePicker.setOnTimeChangedListener(this);
		
		// Any theme other than 3 forces white picker text.
		if (3 != theme) {
			mTimePicker.setTextColor(Color.WHITE);
		}

		// Order: InitChoiceTimeLength, then the 12/24-hour mode, then hour and minute, then the
		// title built from the resulting picker state.
		mTimePicker.InitChoiceTimeLength(); // 设置小时分钟选择框
		mTimePicker.setIs24HourView(mIs24HourView);
		mTimePicker.setCurrentHour(mInitialHourOfDay);
		mTimePicker.setCurrentMinute(mInitialMinute);
		mTimePicker.setIsPickTimeLengh(true);
		setTitle(mTimePicker.getCurrentTimeString());

	}
	
	/**
	 * Same setup as the theme constructor, with setOrangeTheme called right after super. The
	 * override only touches superclass button backgrounds, so it needs none of this class's
	 * fields, which are still unset at that point.
	 */
	public TimePickerDialog(Context context, int theme, OnTimeSetListener callBack, int hourOfDay, int minute,
			boolean is24HourView,boolean isOrange) {
		super(context, theme);
		setOrangeTheme(isOrange);
		mCallback = callBack;
		mInitialHourOfDay = hourOfDay;
		mInitialMinute = minute;
		mIs24HourView = is24HourView;
		mAmPmStrings = new DateFormatSymbols().getAmPmStrings();

		setCanceledOnTouchOutside(false);
		setIcon(0);
		setButton(DialogInterface.BUTTON_POSITIVE, PlugResourceUtil.getStringByName("button_set_text"), this);
		setButton(DialogInterface.BUTTON_NEGATIVE, PlugResourceUtil.getStringByName("button_cancel_text"), (DialogInterface.OnClickListener) null);

		LayoutInflater inflater = LayoutInflater.from(PlugResourceUtil.getContext());
		View view = inflater.inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_time_picker_dialog"), null);
		setView(view);

		mTimePicker = (TimePicker) view.findViewById(PlugResourceUtil.getIdByName("timePicker"));
		mTimePicker.setOnTimeChangedListener(this);
		
		if (3 != theme) {
			mTimePicker.setTextColor(Color.WHITE);
		}
		
		mTimePicker.InitChoiceTimeLength(); // 设置小时分钟选择框
		mTimePicker.setIs24HourView(mIs24HourView);
		mTimePicker.setCurrentHour(mInitialHourOfDay);
		mTimePicker.setCurrentMinute(mInitialMinute);
		mTimePicker.setIsPickTimeLengh(true);
		setTitle(mTimePicker.getCurrentTimeString());

	}

	/**
	 * 24小时制 支持 星期 选择
	 * 
	 * @param context
	 *            上下文句柄
	 * @param callBack
	 *            数据设置回调
	 * @param weekStrings
	 *            星期集合
	 * @param initWeek
	 *            起始位置
	 */
	public TimePickerDialog(Context context, OnTimeSetListener callBack, String[] weekStrings,
			int initWeek,boolean isOrange) {
		// Week-mode variant with the orange option handled by the superclass constructor. It gives
		// the picker the orange flag, the font_color_Y text colour and an orange title background.
		super(context,isOrange);
		mCallback = callBack;
		mAmPmStrings = new DateFormatSymbols().getAmPmStrings();


		setCanceledOnTouchOutside(false);
		setIcon(0);
		setButton(DialogInterface.BUTTON_POSITIVE, PlugResourceUtil.getStringByName("button_ok_text"), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, PlugResourceUtil.getStringByName("button_cancel_text"), (DialogInterface.OnClickListener)null);

		LayoutInflater inflater = LayoutInflater.from(PlugResourceUtil.getContext());
		View view = inflater.inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_time_picker_dialog"), null);
		setView(view);

		mTimePicker = (TimePicker) view.findViewById(PlugResourceUtil.getIdByName("timePicker"));
		mTimePicker.setOnTimeChangedListener(this);
		
		mTimePicker.setOrangeTheme(isOrange);
		mTimePicker.setTextColor(PlugResourceUtil.getColorByName("font_color_Y"));
		//标题背景
		this.setTitleBackgroudDrawable(new ColorDrawable(PlugResourceUtil.getColorByName("font_color_orange")));

		// Week mode is switched on before the week strings and the initial index are handed to the
		// picker; the title then shows the picker's string for that start position.
		mTimePicker.setIsPickWeek(true);
		mTimePicker.setmWeekStrings(weekStrings, initWeek);
		
		setTitle (mTimePicker.getCurrentTimeString());

	}

	/**
	 * 24小时制 支持 星期 选择
	 * @param context  上下文句柄
	 * @param callBack  数据设置回调
	 * 
	 * @param weekStrings
	 *            星期集合
	 * @param initWeek
	 *            起始位置
	 */
	public TimePickerDialog(Context context, OnTimeSetListener callBack, String[] weekStrings,int initWeek) {
		// Week-mode variant without the orange handling or title background; otherwise the same
		// steps as the orange week constructor.
		super(context);
		mCallback = callBack;
		mAmPmStrings = new DateFormatSymbols().getAmPmStrings();
		
		setCanceledOnTouchOutside(false);
		setIcon(0);
		setButton(DialogInterface.BUTTON_POSITIVE, PlugResourceUtil.getStringByName("button_ok_text"), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, PlugResourceUtil.getStringByName("button_cancel_text"), (DialogInterface.OnClickListener)null);

		LayoutInflater inflater = LayoutInflater.from(PlugResourceUtil.getContext());
		View view = inflater.inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_time_picker_dialog"), null);
		setView(view);

		mTimePicker = (TimePicker) view.findViewById(PlugResourceUtil.getIdByName("timePicker"));
		mTimePicker.setOnTimeChangedListener(this);
		
		mTimePicker.setTextColor(PlugResourceUtil.getColorByName("font_color_Y"));

		mTimePicker.setIsPickWeek(true);
		mTimePicker.setmWeekStrings(weekStrings, initWeek);
		
		setTitle (mTimePicker.getCurrentTimeString());

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button is wired to this listener, so which is not checked. Pending
		// typed input is committed before the hour and minute are read, so the callback sees the
		// edited values. This step runs even when there is no callback.
		mTimePicker.completeTimePickersInputText();
		if (null != mCallback) {
			// Focus is cleared before the hour and minute are read for the callback.
			mTimePicker.clearFocus(); 
			mCallback.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(),
					mTimePicker.getCurrentMinute());
		}
	}

	/**
	 * 外界设置小时分钟时调用
	 * 
	 * @param hourOfDay
	 *            小时
	 * @param minuteOfHour
	 *            分钟
	 */
	public void updateTime(int hourOfDay, int minuteOfHour) {

		// Only the picker's current hour and minute change; the 24-hour mode and the stored
		// initial values are left as they were.
		mTimePicker.setCurrentHour(hourOfDay);
		mTimePicker.setCurrentMinute(minuteOfHour);
	}

	/**
	 * 小时分钟时间 修改时 ,会调用 此方法
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute,
			boolean ampmChanged) {
		// 设置标题栏
		setTitle(view.getCurrentTimeString());

	}

	/**
	 * 重写 方法 给内容 添加hour和minutes
	 */
	@Override
	public Bundle onSaveInstanceState() {
		// Saves the picker's live values, not the initial constructor values, so a restore shows
		// what the user last chose.
		Bundle state = super.onSaveInstanceState();
		state.putInt(HOUR, mTimePicker.getCurrentHour());
		state.putInt(MINUTE, mTimePicker.getCurrentMinute());
		state.putBoolean(IS_24_HOUR, mTimePicker.is24HourView());
		return state;
	}

	/**
	 * 获取hour和minutes
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// The mode is set before the hour and minute, matching the constructor order. A Bundle
		// without these keys restores hour 0, minute 0 and 12-hour mode, since getInt defaults to
		// 0 and getBoolean to false.
		super.onRestoreInstanceState(savedInstanceState);
		int hour = savedInstanceState.getInt(HOUR);
		int minute = savedInstanceState.getInt(MINUTE);
		mTimePicker.setIs24HourView(savedInstanceState.getBoolean(IS_24_HOUR));
		mTimePicker.setCurrentHour(hour);
		mTimePicker.setCurrentMinute(minute);
	}

}
