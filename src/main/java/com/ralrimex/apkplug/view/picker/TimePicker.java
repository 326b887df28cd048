package com.ralrimex.apkplug.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择: an hour and a minute wheel, with an AM/PM wheel in the 12 hour view and the unit
 * texts "时"/"分" beside the wheels when the mini texts are visible.
 * <p/>
 * In week mode (setIsPickWeek) one wheel shows the given strings instead (weeks, months,
 * quarters ...): getCurrentHour is then 0 and getCurrentMinute the index of the chosen string,
 * which getCurrentTimeString returns.
 */
public class TimePicker extends FrameLayout {

	/**
	 * Told when the user changes the hour, the minute (or in week mode the chosen string).
	 */
	public interface OnTimeChangedListener {
		void onTimeChanged(TimePicker view, int hourOfDay, int minute, boolean is24HourView);
	}

	private final NumberPicker mHourPicker;
	private final NumberPicker mMinutePicker;
	private final NumberPicker mAmPmPicker;
	private final TextView mHourText;
	private final TextView mMinuteText;
	private final String[] mAmPmStrings;

	private boolean mIs24HourView = true;
	private boolean mIsPickTimeLength;
	private boolean mIsPickWeek;
	private boolean mMiniVisible = true;
	private String[] mWeekStrings;
	private OnTimeChangedListener mOnTimeChangedListener;

	public TimePicker(Context context) {
		this(context, null);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(PlugResourceUtil.getContext()).inflate(
				PlugResourceUtil.getLayoutIdByName("plugcommon_time_picker"), this, true);
		mHourPicker = (NumberPicker) findViewById(PlugResourceUtil.getIdByName("hour"));
		mMinutePicker = (NumberPicker) findViewById(PlugResourceUtil.getIdByName("minute"));
		mAmPmPicker = (NumberPicker) findViewById(PlugResourceUtil.getIdByName("amPm"));
		mHourText = (TextView) findViewById(PlugResourceUtil.getIdByName("hour_text"));
		mMinuteText = (TextView) findViewById(PlugResourceUtil.getIdByName("minute_text"));
		mAmPmStrings = new DateFormatSymbols().getAmPmStrings();

		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				onTimeChanged();
			}
		};
		mHourPicker.setOnValueChangedListener(listener);
		mMinutePicker.setOnValueChangedListener(listener);
		mAmPmPicker.setOnValueChangedListener(listener);
		mAmPmPicker.setMinValue(0);
		mAmPmPicker.setMaxValue(1);
		mAmPmPicker.setDisplayedValues(mAmPmStrings);

		InitChoiceTimeLength();
		Calendar now = Calendar.getInstance();
		setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		setCurrentMinute(now.get(Calendar.MINUTE));
		updateViews();
	}

	/**
	 * Sets the wheels up for picking a time: hours 0 to 23 (1 to 12 in the 12 hour view) and
	 * minutes 0 to 59, both shown with two digits.
	 */
	public void InitChoiceTimeLength() {
		int hour = getCurrentHour();
		mHourPicker.setDisplayedValues(null);
		mHourPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
		setHourRange();
		mMinutePicker.setDisplayedValues(null);
		mMinutePicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
		mMinutePicker.setMinValue(0);
		mMinutePicker.setMaxValue(59);
		setCurrentHour(hour);
	}

	private void setHourRange() {
		if (mIs24HourView) {
			mHourPicker.setMinValue(0);
			mHourPicker.setMaxValue(23);
		} else {
			mHourPicker.setMinValue(1);
			mHourPicker.setMaxValue(12);
		}
	}

	/**
	 * Picking a time length counts the hours from 0 to 23, so the 12 hour view is left.
	 */
	public void setIsPickTimeLengh(boolean isPickTimeLength) {
		mIsPickTimeLength = isPickTimeLength;
		if (isPickTimeLength) {
			setIs24HourView(true);
		}
	}

	public void setIsPickWeek(boolean isPickWeek) {
		mIsPickWeek = isPickWeek;
		updateViews();
	}

	/**
	 * The strings of week mode and the index of the one chosen at first.
	 */
	public void setmWeekStrings(String[] weekStrings, int initWeek) {
		mWeekStrings = weekStrings;
		mMinutePicker.setFormatter(null);
		mMinutePicker.setMinValue(0);
		mMinutePicker.setMaxValue(Math.max(0, weekStrings.length - 1));
		mMinutePicker.setDisplayedValues(weekStrings);
		mMinutePicker.setValue(initWeek);
		updateViews();
	}

	public void setIs24HourView(boolean is24HourView) {
		if (mIs24HourView == is24HourView) {
			return;
		}
		int hour = getCurrentHour();
		mIs24HourView = is24HourView;
		setHourRange();
		setCurrentHour(hour);
		updateViews();
	}

	public boolean is24HourView() {
		return mIs24HourView;
	}

	/**
	 * Shows or hides the unit texts beside the wheels.
	 */
	public void setMiniVisible(boolean visible) {
		mMiniVisible = visible;
		updateViews();
	}

	private void updateViews() {
		int timeVisibility = mIsPickWeek ? View.GONE : View.VISIBLE;
		mHourPicker.setVisibility(timeVisibility);
		int miniVisibility = !mIsPickWeek && mMiniVisible ? View.VISIBLE : View.GONE;
		mHourText.setVisibility(miniVisibility);
		mMinuteText.setVisibility(miniVisibility);
		mAmPmPicker.setVisibility(!mIsPickWeek && !mIs24HourView ? View.VISIBLE : View.GONE);
	}

	public Integer getCurrentHour() {
		if (mIsPickWeek) {
			return 0;
		}
		int hour = mHourPicker.getValue();
		if (mIs24HourView) {
			return hour;
		}
		// 12 hour view: 12 AM is 0 o'clock, 12 PM is 12 o'clock.
		boolean pm = mAmPmPicker.getValue() == 1;
		return (hour % 12) + (pm ? 12 : 0);
	}

	public void setCurrentHour(Integer currentHour) {
		if (currentHour == null) {
			return;
		}
		if (mIs24HourView) {
			mHourPicker.setValue(currentHour);
		} else {
			mAmPmPicker.setValue(currentHour >= 12 ? 1 : 0);
			int hour = currentHour % 12;
			mHourPicker.setValue(hour == 0 ? 12 : hour);
		}
	}

	public Integer getCurrentMinute() {
		return mMinutePicker.getValue();
	}

	public void setCurrentMinute(Integer currentMinute) {
		if (currentMinute == null) {
			return;
		}
		mMinutePicker.setValue(currentMinute);
	}

	/**
	 * "09:05" (with AM/PM first in the 12 hour view), or in week mode the chosen string.
	 */
	public String getCurrentTimeString() {
		if (mIsPickWeek) {
			int index = mMinutePicker.getValue();
			return mWeekStrings != null && index >= 0 && index < mWeekStrings.length ? mWeekStrings[index] : "";
		}
		if (mIs24HourView || mIsPickTimeLength) {
			return String.format(Locale.US, "%02d:%02d", getCurrentHour(), getCurrentMinute());
		}
		return mAmPmStrings[mAmPmPicker.getValue()] + " "
				+ String.format(Locale.US, "%02d:%02d", mHourPicker.getValue(), getCurrentMinute());
	}

	public void setOnTimeChangedListener(OnTimeChangedListener listener) {
		mOnTimeChangedListener = listener;
	}

	private void onTimeChanged() {
		if (mOnTimeChangedListener != null) {
			mOnTimeChangedListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute(), mIs24HourView);
		}
	}

	public void setTextColor(int color) {
		mHourPicker.setTextColor(color);
		mMinutePicker.setTextColor(color);
		mAmPmPicker.setTextColor(color);
		mHourText.setTextColor(color);
		mMinuteText.setTextColor(color);
	}

	public void setOrangeTheme(boolean isOrange) {
		mHourPicker.setOrangeTheme(isOrange);
		mMinutePicker.setOrangeTheme(isOrange);
		mAmPmPicker.setOrangeTheme(isOrange);
	}

	/**
	 * Ends any drag still going on in the wheels, so the values read next are final.
	 */
	public void completeTimePickersInputText() {
		mHourPicker.completeInputText();
		mMinutePicker.completeInputText();
		mAmPmPicker.completeInputText();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mHourPicker.setEnabled(enabled);
		mMinutePicker.setEnabled(enabled);
		mAmPmPicker.setEnabled(enabled);
	}
}
