/*
 * Lets the user pick a year, month and day on three number pickers, in either the Gregorian or the
 * lunar calendar, with a checkbox that switches between the two where the device country is CN or
 * TW. The shared fields mYear, mMonth (counted from 1) and mDay always hold the date in the
 * calendar that is active at the moment. A spinner scroll goes through the shared value listener
 * to an update method, which stores the new part and rebuilds the dependent ranges in
 * updateSpinners before notifying the listener with a zero-based month. Switching calendars first
 * flips mIsLunarCalendar, then converts the stored date through ChineseCalendar, and then rebuilds
 * every range in initSpinners. The date and the calendar flag survive view recreation through
 * SavedState.
 */
package com.ralrimex.apkplug.view.picker;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A composite view that owns its three pickers and its checkbox. Every range, displayed name and
 * selected value on the pickers is derived from the date fields, and those fields are clamped
 * whenever the ranges are rebuilt.
 */
public class LunarCalendarPicker extends FrameLayout {

    private static final String TAG = "CP_Common";
    private final NumberPicker mDayPicker;
    private final NumberPicker mMonthPicker;
    private final NumberPicker mYearPicker;
    private final CheckBox mLunarCalendarChose;
    /**
     * The constructor copies the lunar bounds into the Gregorian bounds, so both modes clamp the
     * year to the same range.
     */
    private final int mLunarStartYear;
    private final int mGregorianStartYear;
    private final int mLunarEndYear;
    private final int mGregorianEndYear;

    /**
     * Month cap that applies only when the year equals mLunarEndYear.
     */
    private static final int MAX_LUNAR_MONTH    = 11;
    private static final int MAX_GREGORIAN_MONTH = 12;
    /**
     * In the year mGregorianStartYear the month minimum is raised to this value, and in that month
     * the day minimum is raised to MIN_GREGORIAN_DAY.
     */
    private static final int MIN_GREGORIAN_MONTH = 2;
    
    private static final int MIN_GREGORIAN_DAY = 17;
    /**
     * Day cap that applies only in month MAX_LUNAR_MONTH of the year mLunarEndYear.
     */
    private static final int MAX_LUNAR_DAY = 25;

    /**
     * Holds a lunar day while mIsLunarCalendar is true and a Gregorian day otherwise, and likewise
     * for mMonth and mYear; nothing converts them except calendarConvert.
     */
    private int mDay;

    /**
     * The month, starting from 1.
     */
    private int mMonth;

    private int mYear;

    /**
     * May be null; notifyDateChanged then does nothing.
     */
    private OnDateChangedListener mOnDateChangedListener;

    private final DateFormat mTitleDateFormat;

    /**
     * Supplies the short month names in the default locale for the Gregorian month picker.
     */
    private DateFormatSymbols symbols = new DateFormatSymbols();

    /**
     * Scratch date objects that are reused by every conversion and weekday query; each call
     * overwrites them, so they carry no state between calls that the code relies on.
     */
    private ChineseCalendar.Date_T mGregorianDate;
    private ChineseCalendar.Date_T mTempDate;
    private ChineseCalendar.Lunar_Date_T mLunarDate;
    /**
     * Cleared and refilled on each lunar call to getCurrentDateString.
     */
    private StringBuffer mTitleString;
    private boolean mIsLunarCalendar;
    /**
     * Indexed directly by a weekday index for the lunar title, while mWeeksString is indexed by
     * the weekday plus one in setWeekDisplayValues, so that array needs at least eight entries.
     */
    private String[] mWeekString;
    private String[] mWeeksString;
    /**
     * Starts out false, so the day picker shows no weekday row until setWeekInfoVisiblity(true) is
     * called.
     */
    private boolean mShowWeekInfo;

    private boolean isOrangeTheme;

    public boolean isOrangeTheme() {
        return isOrangeTheme;
    }

    /**
     * The flag is stored and also pushed down to each of the three pickers.
     */
    public void setOrangeTheme(boolean isOrangeTheme) {
        this.isOrangeTheme = isOrangeTheme;
        if (mDayPicker != null) {
            mDayPicker.setOrangeTheme(isOrangeTheme);
        }
        if (mMonthPicker != null) {
            mMonthPicker.setOrangeTheme(isOrangeTheme);
        }
        if (mYearPicker != null) {
            mYearPicker.setOrangeTheme(isOrangeTheme);
        }
    }

    public LunarCalendarPicker(Context context) {
        this(context, null);
    }

    public LunarCalendarPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters here: the pickers, the checkbox, the year bounds and the scratch objects
     * must all exist before init runs, because init goes through initSpinners and, in lunar mode,
     * calendarConvert, and both of them read these fields.
     */
    public LunarCalendarPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout is inflated through PlugResourceUtil's context, and the ids are resolved by
        // name through the same utility, so the resources and the ids come from one source.
        LayoutInflater inflater = (LayoutInflater) PlugResourceUtil.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_date_picker"), this,
                true);

        NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
            // One listener serves all three pickers and tells them apart by reference, sending
            // each change to the update method for its part of the date.
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == mDayPicker) {
                    updateDayDate(newVal);
                } else if (picker == mMonthPicker) {
                    updateMonthDate(newVal);
                } else if (picker == mYearPicker) {
                    updateYearDate(newVal);
                }
            }
        };

        mDayPicker = (NumberPicker) findViewById(PlugResourceUtil.getIdByName("day"));
        mDayPicker.setOnLongPressUpdateInterval(100);
        mDayPicker.setOnValueChangedListener(onChangeListener);

        mMonthPicker = (NumberPicker) findViewById(PlugResourceUtil.getIdByName("month"));
        mMonthPicker.setOnLongPressUpdateInterval(200);
        mMonthPicker.setOnValueChangedListener(onChangeListener);

        mYearPicker = (NumberPicker) findViewById(PlugResourceUtil.getIdByName("year"));
        mYearPicker.setOnLongPressUpdateInterval(100);
        mYearPicker.setOnValueChangedListener(onChangeListener);

        mLunarCalendarChose = (CheckBox) findViewById(PlugResourceUtil.getIdByName("yearToggle"));

        // Outside the CN and TW countries the checkbox is hidden and no listener is attached, so
        // the view cannot leave Gregorian mode from the UI.
        if (isUsingChineseLocal()) {
            mLunarCalendarChose.setText(PlugResourceUtil
                    .getStringByName("lunar_calendar_show"));
            mLunarCalendarChose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    // The checkbox also fires this listener when initSpinners calls setChecked,
                    // and the equality guard in lunarCalendarConvert makes that echo a no-op.
                    lunarCalendarConvert(isChecked);
                }
            });
        } else {
            mLunarCalendarChose.setVisibility(View.GONE);
        }

        mLunarStartYear = ChineseCalendar.getLunarStartYear();
        mGregorianStartYear = mLunarStartYear;
        mLunarEndYear = ChineseCalendar.getLunarEndYear();
        mGregorianEndYear = mLunarEndYear;

        // Uses the FULL style in the default locale and serves only the Gregorian branch of
        // getCurrentDateString.
        mTitleDateFormat = DateFormat.getDateInstance(DateFormat.FULL);

        mGregorianDate = new ChineseCalendar.Date_T();
        mTempDate = new ChineseCalendar.Date_T();
        mLunarDate = new ChineseCalendar.Lunar_Date_T();
        mTitleString = new StringBuffer();
        mWeekString = PlugResourceUtil.getStringArrayByName("week_strings");
        mWeeksString = PlugResourceUtil.getStringArrayByName("weeks_string");
        

        // by default we show the current date
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which matches init's contract; with a null listener, the
        // notification at the end of init does nothing.
        init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH), null);

        // If the view starts out disabled, calling the overridden setEnabled again carries the
        // disabled state down to the child pickers and the checkbox.
        if (!isEnabled()) {
            setEnabled(false);
        }
    }

    /**
     * The flag has to change before calendarConvert runs, because that method reads
     * mIsLunarCalendar as the target calendar and treats the current fields as the other one. For
     * example, switching to lunar converts the stored Gregorian date into lunar fields. The method
     * then rebuilds the spinners and notifies the listener; nothing happens if the requested mode
     * is already active.
     */
    public void lunarCalendarConvert(boolean isToLunar) {
        if (mIsLunarCalendar != isToLunar) {
            mIsLunarCalendar = isToLunar;
            calendarConvert();
            initSpinners();
            notifyDateChanged();
            LogUtil.d(TAG, "lunarCalendarConvert()++, isToLunar=" + isToLunar);
        }
    }

    /**
     * Propagates the enabled state to every child control, since the container's own state alone
     * does not affect the children.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mDayPicker.setEnabled(enabled);
        mMonthPicker.setEnabled(enabled);
        mYearPicker.setEnabled(enabled);
        mLunarCalendarChose.setEnabled(enabled);
    }

    public void setTextColor(int color) {
        mDayPicker.setTextColor(color);
        mMonthPicker.setTextColor(color);
        mYearPicker.setTextColor(color);
    }

    /**
     * The month is zero-based, just as in init, and the values are taken to be in the current
     * calendar, with no conversion. If the date is unchanged, the method returns early and skips
     * both the rebuild and the listener call.
     */
    public void updateDate(int year, int month, int dayOfMonth) {
        if (mYear == year && mMonth == month + 1 && mDay == dayOfMonth) {
            return;
        }
        mYear = year;
        mMonth = month + 1;
        mDay = dayOfMonth;
        initSpinners();
        notifyDateChanged();
    }

    /**
     * The fallback used by init when the year passed in is zero or negative.
     */
    private int getCurrentYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    /**
     * Restores only this view's own state and not the children's, so the pickers do not restore
     * stale values of their own; onRestoreInstanceState then sets them through initSpinners.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    /**
     * Class for managing state storing/restoring.
     * Also keeps the isLunarCalendar field so the calendar type can be
     * recovered when the view has been destroyed.
     */
    private static class SavedState extends BaseSavedState {

        /**
         * Holds the internal values as they are: a month counted from 1 and a date in whichever
         * calendar the flag names.
         */
        private final int mYear;

        private final int mMonth;

        private final int mDay;
        
        private final boolean mIsLunarCalendar;

        /**
         * Constructor called from {@link LunarCalendarPicker#onSaveInstanceState()}
         */
        private SavedState(Parcelable superState, int year, int month, int day, boolean isLunarCalendar) {
            super(superState);
            mYear = year;
            mMonth = month;
            mDay = day;
            mIsLunarCalendar = isLunarCalendar;
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            // The fields must be read in the same order writeToParcel writes them: year, month,
            // day, then the flag.
            super(in);
            mYear = in.readInt();
            mMonth = in.readInt();
            mDay = in.readInt();
            // The boolean travels as an int, with 1 for true and 0 for false.
            mIsLunarCalendar = (in.readInt() != 0);
        }

        public int getYear() {
            return mYear;
        }

        public int getMonth() {
            return mMonth;
        }

        public int getDay() {
            return mDay;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mYear);
            dest.writeInt(mMonth);
            dest.writeInt(mDay);
            dest.writeInt((mIsLunarCalendar == true) ? 1 : 0);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild instances from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Saves the month counted from 1, so onRestoreInstanceState copies it back without any
        // adjustment.
        return new SavedState(superState, mYear, mMonth, mDay, mIsLunarCalendar);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mYear = ss.getYear();
        mMonth = ss.getMonth();
        mDay = ss.getDay();
        // The date is restored in its saved calendar with no conversion. initSpinners then clamps
        // it and syncs the checkbox, and the listener is not notified.
        mIsLunarCalendar = ss.mIsLunarCalendar;
        initSpinners();
    }

    /**
     * Initialize the state. If the provided values designate an inconsistent
     * date the values are normalized before updating the spinners.
     * @param year The initial year.
     * @param monthOfYear The initial month <strong>starting from zero</strong>.
     * @param dayOfMonth The initial day of the month.
     * @param onDateChangedListener How user is notified date is changed by
     *            user, can be null.
     */
    public void init(int year, int monthOfYear, int dayOfMonth,
            OnDateChangedListener onDateChangedListener) {
        init(year, monthOfYear, dayOfMonth, false, onDateChangedListener);
    }

    /**
     * A year of zero or less becomes the current year, and the zero-based month is stored plus
     * one. When lunar mode is requested in CN or TW, the given date is read as Gregorian and
     * converted: init(2020, 0, 15, true, l) stores 2020/1/15 and then replaces it with the lunar
     * date. If the conversion fails, the Gregorian values stay in place. The new listener is
     * notified at the end.
     */
    public void init(int year, int monthOfYear, int dayOfMonth, boolean isLunarCalendar, OnDateChangedListener onDateChangedListener) {
        mYear = (year <= 0) ? getCurrentYear() : year; 
        mMonth = monthOfYear + 1;
        mDay = dayOfMonth;

        if (isUsingChineseLocal()) {
            mIsLunarCalendar = isLunarCalendar;
        } else {
            mIsLunarCalendar = false;
        }

        mOnDateChangedListener = onDateChangedListener;
        // initialize the Chinese calendar.
        if (mIsLunarCalendar) {
            calendarConvert();
        }
        initSpinners();
        
        notifyDateChanged();
    }

    public void setYearPickerVisibility(int visibility) {
        mYearPicker.setVisibility(visibility);
    }

    public void setMonthPickerVisibility(int visibility) {
        mMonthPicker.setVisibility(visibility);
    }

    public void setDayPickerVisibility(int visibility) {
        mDayPicker.setVisibility(visibility);
    }
    
    public int getYearPickerVisibility() {
        return mYearPicker.getVisibility();
    }

    /**
     * Only a request to make the checkbox VISIBLE is refused outside CN and TW; GONE and INVISIBLE
     * still pass through.
     */
    public void setLunarCheckBoxVisibility(int visibility) {
        if (!isUsingChineseLocal() && visibility == View.VISIBLE) {
            // In non-Chinese locales we can't switch between Gregorian and Lunar
            // calendars, so the checkbox is never shown.
            return;
        }
        mLunarCalendarChose.setVisibility(visibility);
    }

    /**
     * Returns the visibility of the lunar calendar check box.
     */
    public int getLunarCheckBoxVisiblity() {
        // The box is GONE outside CN and TW from construction onward.
        return mLunarCalendarChose.getVisibility();
    }

    /**
     * The spinners are rebuilt only when the setting actually changes, so that
     * setWeekDisplayValues adds or clears the second row of labels.
     */
    public void setWeekInfoVisiblity(boolean visible) {
        if (visible != mShowWeekInfo) {
            mShowWeekInfo = visible;
            initSpinners();
        }
    }

    public boolean getWeekInfoVisiblity() {
        return mShowWeekInfo;
    }

    /**
     * manage the combination of Lunar Calendar and Gregorain Calender with
     * the: mMonthPicker moudle and mDayPicker moudle.
     */
    private void initSpinners() {
        // Rebuilds every picker range and every displayed name from the fields, clamping each
        // field into its new range as it goes. The values are applied only at the end, once all
        // ranges are final. setChecked keeps the checkbox in step with the mode.
        mLunarCalendarChose.setChecked(mIsLunarCalendar);
        if (mIsLunarCalendar) {
            // Keeps the year inside the range of years that ChineseCalendar supports.
            if (mYear < mLunarStartYear) {
                mYear = mLunarStartYear;
            }
            if (mYear > mLunarEndYear) {
                mYear = mLunarEndYear;
            }

            mYearPicker.setValue(2000);
            mYearPicker.setMinValue(mLunarStartYear);
            mYearPicker.setMaxValue(mLunarEndYear);

            // The number of month names returned for the year sets the maximum of the month
            // picker, so a year that yields 13 names gets 13 positions.
            ArrayList<String> monthsName = ChineseCalendar
                    .LunarCalendar_allMonths(mYear);
            int monthCount = monthsName.size();
            mMonthPicker.setValue(4);
            mMonthPicker.setMinValue(1);
            mMonthPicker.setMaxValue(monthCount);
            if (mMonth >= monthCount) {
                mMonth = monthCount;
            }
            mMonthPicker.setDisplayedValues(monthsName.toArray(new String[monthCount]));

            // The day names are fetched for the month after it has been clamped, and their count
            // becomes the day maximum. For example, mDay 30 in a month with 29 names becomes 29.
            ArrayList<String> datesName = ChineseCalendar
                    .LunarCalendar_GetMonthDateNames(mYear, mMonth);
            int dateCount = datesName.size();
            mDayPicker.setValue(4);
            mDayPicker.setMinValue(1);
            mDayPicker.setMaxValue(dateCount);
            if (mDay > dateCount) {
                mDay = dateCount;
            }
            mDayPicker.setDisplayedValues(datesName.toArray(new String[dateCount]));

            // In the last supported year, the month is capped at MAX_LUNAR_MONTH and, in that
            // month, the day at MAX_LUNAR_DAY. For example, month 12 becomes 11, the day names are
            // refetched for month 11, and day 28 then drops to 25.
            if (mYear == mLunarEndYear) {
                mMonthPicker.setMaxValue(MAX_LUNAR_MONTH);
                if (mMonth > MAX_LUNAR_MONTH) {
                    mMonth = MAX_LUNAR_MONTH;
                    datesName = ChineseCalendar.LunarCalendar_GetMonthDateNames(mYear, mMonth);
                    mDayPicker.setDisplayedValues(datesName.toArray(new String[datesName.size()]));
                }

                // Update the MAXValue for the Day.
                if (mMonth == MAX_LUNAR_MONTH) {
                    mDayPicker.setMaxValue(MAX_LUNAR_DAY);
                    if (mDay > MAX_LUNAR_DAY) {
                        mDay = MAX_LUNAR_DAY;
                    }
                }
            }
        } else {
            if (mYear < mGregorianStartYear) {
                mYear = mGregorianStartYear;
            }

            if (mYear > mGregorianEndYear) {
                mYear = mGregorianEndYear;
            }

            mYearPicker.setValue(2000);
            mYearPicker.setMinValue(mGregorianStartYear);
            mYearPicker.setMaxValue(mGregorianEndYear);

            mMonthPicker.setValue(4);
            // The short month names set just below replace the numeric labels on the month picker.
            mMonthPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
            String[] displayedMonths = symbols.getShortMonths();

            mMonthPicker.setMinValue(1);
            mMonthPicker.setMaxValue(MAX_GREGORIAN_MONTH);
            if (mMonth > MAX_GREGORIAN_MONTH) {
                mMonth = MAX_GREGORIAN_MONTH;
            }
            mMonthPicker.setDisplayedValues(displayedMonths);

            Calendar calendar = Calendar.getInstance();
            // Calendar takes a zero-based month, hence mMonth - 1. Setting day 1 keeps the
            // calendar from rolling into the next month, so getActualMaximum returns the length of
            // the selected month: February 2023 gives 28, and mDay 31 is then clamped to 28.
            calendar.set(mYear, mMonth -1, 1);
            int dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            mDayPicker.setValue(4);
            mDayPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
            mDayPicker.setMinValue(1);
            mDayPicker.setMaxValue(dayMax);
            if (mDay > dayMax) {
                mDay = dayMax;
            }
            // Clears any lunar day names left over from lunar mode, so the days show as two-digit
            // numbers.
            mDayPicker.setDisplayedValues(null);

            // The start year may not January, so if the current year is the start year,
            // mMonthPicker shoud be set based on the start month.
            if (mYear == mGregorianStartYear) {
                mMonthPicker.setMinValue(MIN_GREGORIAN_MONTH);
                for (int i=0, size=displayedMonths.length-1; i<size; i++) {
                    // mMonthPicker will start displaying from Feb.
                    displayedMonths[i] = displayedMonths[i+1];
                }
                mMonthPicker.setDisplayedValues(displayedMonths);
                
                // When the month is raised, the day range is recomputed for the new month before
                // the day is clamped.
                if (mMonth < MIN_GREGORIAN_MONTH) {
                    // If month is set earlier than min month, adjust it to min month.
                    mMonth = MIN_GREGORIAN_MONTH;
                    // Update the day range of sprinner.
                    calendar.set(mYear, mMonth -1 , 1);
                    dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    mDayPicker.setMaxValue(dayMax);
                    if (mDay > dayMax) {
                        mDay = dayMax;
                    }
                }
                
                if (mMonth == MIN_GREGORIAN_MONTH) {
                    mDayPicker.setMinValue(MIN_GREGORIAN_DAY);
                    if (mDay < MIN_GREGORIAN_DAY) {
                        mDay = MIN_GREGORIAN_DAY;
                    }
                }
            }
        }
        // The weekday labels cover the day positions from the minimum to the maximum, so they are
        // built only after the day range is final.
        setWeekDisplayValues();
        // The values are applied only after all ranges are in place, so each one lies within its
        // picker's bounds.
        mYearPicker.setValue(mYear);
        mMonthPicker.setValue(mMonth);
        mDayPicker.setValue(mDay);
        invalidate();
    }

    /**
     * Refreshes the ranges after the user scrolls the year or the month; the year range itself
     * never changes here. Day scrolls never call this method, because the day does not affect any
     * range.
     */
    private void updateSpinners() {
        /**
         * If it is Lunar Calendar,
         * we need to update the mDayPicker according to the mMonthPicker
         * else mDayPicker can be fixed
         */
        if (mIsLunarCalendar) {
            // The month picker is rebuilt only when its maximum is not already the cap, which
            // happens on entering the last year. Its names still come from the full list for the
            // year.
            if (mYear == mLunarEndYear) {
                // Set mMonthPicker under the condition: maximum year
                if (mMonthPicker.getMaxValue() != 11) {
                    ArrayList<String> monthsName = ChineseCalendar
                            .LunarCalendar_allMonths(mYear);
                    int monthCount = monthsName.size();
                    mMonthPicker.setValue(4);
                    mMonthPicker.setMinValue(1);
                    mMonthPicker.setMaxValue(MAX_LUNAR_MONTH);
                    if (mMonth > MAX_LUNAR_MONTH) {
                        mMonth = MAX_LUNAR_MONTH;
                    }
                    mMonthPicker.setDisplayedValues(monthsName.toArray(new String[monthCount]));
                }

                // Set mDayPicker after updating mMonthPicker
                ArrayList<String> datesName;
                int dateCount;
                mDayPicker.setValue(4);
                mDayPicker.setMinValue(1);
                datesName = ChineseCalendar.LunarCalendar_GetMonthDateNames(mYear, mMonth);
                dateCount = datesName.size();
                // In the capped month the day maximum is MAX_LUNAR_DAY instead of the number of
                // names; in other months it is the number of names.
                if (mMonth == MAX_LUNAR_MONTH) {
                    mDayPicker.setMaxValue(MAX_LUNAR_DAY);
                    if (mDay > MAX_LUNAR_DAY) {
                        mDay = MAX_LUNAR_DAY;
                    }
                } else {
                    mDayPicker.setMaxValue(dateCount);
                    if (mDay > dateCount) {
                        mDay = dateCount;
                    }
                }
                mDayPicker.setDisplayedValues(datesName.toArray(new String[dateCount]));
            } else {
                // update mMonthPicker since it is not in maximum year
                ArrayList<String> monthsName = ChineseCalendar
                        .LunarCalendar_allMonths(mYear);
                // When the user moves from a year with 13 month names to one with 12, mMonth 13 is
                // clamped to 12 before that month's day names are fetched.
                int monthCount = monthsName.size();
                mMonthPicker.setValue(4);
                mMonthPicker.setMinValue(1);
                mMonthPicker.setMaxValue(monthCount);
                if (mMonth > monthCount) {
                    mMonth = monthCount;
                }
                mMonthPicker.setDisplayedValues(monthsName.toArray(new String[monthCount]));

                // update mDayPicker after updating mMonthPicker
                ArrayList<String> datesName = ChineseCalendar.
                        LunarCalendar_GetMonthDateNames(mYear, mMonth);
                int dateCount = datesName.size();
                mDayPicker.setValue(4);
                mDayPicker.setMinValue(1);
                mDayPicker.setMaxValue(dateCount);
                if (mDay > dateCount) {
                    mDay = dateCount;
                }
                mDayPicker.setDisplayedValues(datesName.toArray(new String[dateCount]));
            }
        } else {
            int dayOfMonth;

            // update mDayPicker
            mDayPicker.setValue(4);
            // Recomputes the length of the new month the same way initSpinners does and clamps the
            // day to it.
            Calendar calendar = Calendar.getInstance();
            calendar.set(mYear, mMonth -1 , 1);
            dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            mDayPicker.setMaxValue(dayOfMonth);
            if (mDay > dayOfMonth) {
                mDay = dayOfMonth;
            }

            // Entering the start year raises the month minimum and shifts the names; the else
            // branch below restores the full list of names and the minimums of 1 once another year
            // is chosen.
            if (mYear == mGregorianStartYear) {
                mMonthPicker.setMinValue(2);
                mMonthPicker.setMaxValue(MAX_GREGORIAN_MONTH);

                String[] displayedMonths = symbols.getShortMonths();
                for (int i=0, size=displayedMonths.length-1; i<size; i++) {
                    // mMonthPicker will start displaying from Feb.
                    displayedMonths[i] = displayedMonths[i+1];
                }
                mMonthPicker.setDisplayedValues(displayedMonths);

                if (mMonth < MIN_GREGORIAN_MONTH) {
                    // If month is set earlier than min month, adjust it to min month.
                    mMonth = MIN_GREGORIAN_MONTH;
                    // Update the day range of sprinner.
                    calendar.set(mYear, mMonth -1 , 1);
                    dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    mDayPicker.setMaxValue(dayOfMonth);
                    if (mDay > dayOfMonth) {
                        mDay = dayOfMonth;
                    }
                }

                if (mMonth == MIN_GREGORIAN_MONTH) {
                    mDayPicker.setMinValue(MIN_GREGORIAN_DAY);
                    if (mDay < MIN_GREGORIAN_DAY) {
                        mDay = MIN_GREGORIAN_DAY;
                    }
                } else {
                    // Outside the raised month, the day minimum goes back to 1, undoing any
                    // earlier raise to MIN_GREGORIAN_DAY.
                    mDayPicker.setMinValue(1);
                }
            } else { // mYear != mGregorianStarYear
                String[] displayedMonths = symbols.getShortMonths();
                mMonthPicker.setDisplayedValues(displayedMonths);
                mMonthPicker.setMinValue(1);
                mMonthPicker.setMaxValue(MAX_GREGORIAN_MONTH);

                mDayPicker.setMinValue(1);
            }
        }
        setWeekDisplayValues();
        mYearPicker.setValue(mYear);
        mMonthPicker.setValue(mMonth);
        mDayPicker.setValue(mDay);
        invalidate();
    }

    /**
     * The year is stored before updateSpinners runs, so the ranges are computed for it. The
     * listener is notified afterwards and therefore sees any month or day that was clamped.
     */
    private void updateYearDate(int newYear) {
        mYear = newYear;
        updateSpinners();
        notifyDateChanged();
    }

    private void updateMonthDate(int newMonth) {
        mMonth = newMonth;
        updateSpinners();
        notifyDateChanged();
    }

    /**
     * No rebuild is needed here, because the day ranges and the weekday labels depend only on the
     * year and the month.
     */
    private void updateDayDate(int newDay) {
        mDay = newDay;
        notifyDateChanged();
    }

    /**
     * Converts the fields toward the calendar named by mIsLunarCalendar and treats their current
     * values as the opposite calendar. ChineseCalendar is treated as succeeding only when it
     * returns 0; on any other result the fields stay unchanged and an error is logged.
     */
    private void calendarConvert() {
        int convertResult = -1;
        if (mIsLunarCalendar) {
            // if the current calendar is Gregorian
            // need to use those values for converting to Lunar
            mGregorianDate.wYear = mYear;
            mGregorianDate.byMonth = mMonth;
            mGregorianDate.byDay = mDay;
            convertResult = ChineseCalendar.Lunar_GetLunarDate(mGregorianDate,
                    mLunarDate);
            if (0 == convertResult) {
                mYear = mLunarDate.wNian;
                mMonth = mLunarDate.wYue;
                mDay = mLunarDate.wRi;
            } else {
                LogUtil.e("Gregorian Calendar Convert to Lunar Calendar failed!");
            }
        } else {
            // if the current calendar is Lunar
            // need to use those values for converting to Gregorian
            mTempDate.wYear = mYear;
            mTempDate.byMonth = mMonth;
            mTempDate.byDay = mDay;
            convertResult = ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(mTempDate,
                    mGregorianDate);
            if (0 == convertResult) {
                mYear = mGregorianDate.wYear;
                mMonth = mGregorianDate.byMonth;
                mDay = mGregorianDate.byDay;
            } else {
                LogUtil.e("Lunar Calendar Convert to Gregorian Calendar failed!");
            }
        }
    }

    /**
     * In lunar mode the string is built from the year, a fixed suffix, and the month and day names
     * that the pickers display at index value - 1, so it depends on the pickers having been
     * rebuilt for the current date. The weekday is appended only when ChineseCalendar returns an
     * index of 0 or more. In Gregorian mode the date is formatted with the FULL date style.
     */
    public String getCurrentDateString() {
        if (mIsLunarCalendar) {
            if (mTitleString.length() > 0) {
                mTitleString.delete(0, mTitleString.length());
            }
            mTitleString.append(String.valueOf(mYear));
            mTitleString.append("\u5e74");
            String[] lunarMonths = mMonthPicker.getDisplayedValues();
            mTitleString.append(lunarMonths[mMonth - 1]);
            String[] lunarDates = mDayPicker.getDisplayedValues();
            mTitleString.append(lunarDates[mDay - 1]);

            mTempDate.wYear = mYear;
            mTempDate.byMonth = mMonth;
            mTempDate.byDay = mDay;
            int indexWeek = ChineseCalendar.getWeekDayOfLunarDate(mTempDate);

            if (indexWeek >= 0) {
                mTitleString.append(mWeekString[indexWeek]);
            } else {
                LogUtil.d(TAG, "getWeekDayOfLunarDate() return -1");
            }

            return mTitleString.toString();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(mYear, mMonth - 1, mDay);
            return mTitleDateFormat.format(calendar.getTime());

        }
    }

    /**
     * Builds one weekday label for each day position from the minimum to the maximum. It starts
     * from the weekday of the first day shown and adds one per position, modulo 7. Only the lookup
     * of that first weekday differs between the two calendars.
     */
    private void setWeekDisplayValues() {
        int daysCount;
        ArrayList<String> weekStringDays = null;
        if (mShowWeekInfo) {
            if (mIsLunarCalendar) {
                daysCount = mDayPicker.getMaxValue() - mDayPicker.getMinValue()
                        + 1;
                weekStringDays = new ArrayList<String>();
                mTempDate.wYear = mYear;
                mTempDate.byMonth = mMonth;
                mTempDate.byDay = mDayPicker.getMinValue();
                int firstWeekDay = ChineseCalendar.getWeekDayOfLunarDate(mTempDate);
                for (int i = 0; i < daysCount; i++) {
                    int indexWeek = (firstWeekDay + i) % 7;
                    // A negative weekday index is logged and its label is skipped.
                    if (indexWeek >= 0) {
                        weekStringDays.add(mWeeksString[indexWeek + 1]);
                    } else {
                        LogUtil.d(TAG, "getWeekDayOfLunarDate() return -1");
                    }
                }
                mDayPicker.setSecondDisplayedValues(weekStringDays
                        .toArray(new String[daysCount]));
            } else {
                int firstWeekDay;
                Calendar calendar = Calendar.getInstance();
                calendar.set(mYear, mMonth - 1, mDayPicker.getMinValue());
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives a Sunday-based
                // index from 0 to 6. For example, if the first day is a Wednesday, the index is 3,
                // position 5 gives (3+5)%7 = 1, and the label used is mWeeksString[2].
                firstWeekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;

                daysCount = mDayPicker.getMaxValue() - mDayPicker.getMinValue()
                        + 1;

                weekStringDays = new ArrayList<String>();

                for (int i = 0; i < daysCount; i++) {
                    int weekDay = (firstWeekDay + i) % 7;
                    weekStringDays.add(mWeeksString[weekDay + 1]);
                }
                mDayPicker.setSecondDisplayedValues(weekStringDays
                        .toArray(new String[daysCount]));
            }
        } else {
            // Removes the weekday row when the week info is hidden.
            mDayPicker.setSecondDisplayedValues(null);
        }
    }

    /**
     * @return The selected year.
     */
    public int getYear() {
        // The year in the calendar that is currently active, as for getMonth and getDayOfMonth.
        return mYear;
    }

    /**
     * @return The selected month.
     */
    public int getMonth() {
        // Counted from 1, unlike the zero-based month taken by init and updateDate and passed to
        // the listener.
        return mMonth;
    }

    /**
     * @return The selected day of month.
     */
    public int getDayOfMonth() {
        return mDay;
    }
    
    /**
     * @return Whether the lunar calendar is in use.
     */
    public boolean isLunarCalendar() {
        return mIsLunarCalendar;
    }
    
    /**
     * Notifes the listener, if such, for a change in the selected date.
     */
    private void notifyDateChanged() {
        // Converts the month back to a zero-based value for the listener and passes the active
        // calendar with it.
        if (null != mOnDateChangedListener) {
            mOnDateChangedListener.onDateChanged(this, mYear, mMonth - 1, mDay,
                    mIsLunarCalendar);
        }
    }

    /**
     * Interface to listen for changes of the date.
     */
    public interface OnDateChangedListener {

        /**
         * Called upon a date change.
         * 
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param monthOfYear The month that was set (0-11).
         */
        void onDateChanged(LunarCalendarPicker view, int year, int monthOfYear,
                int dayOfMonth, boolean isLunarCalendar);
    }
    
    /**
     * Complete the input text. Show the current calendar properly.
     */
    void completeLunarPickersInputText() {
        // Delegates to each picker in turn, year first and day last.
        mYearPicker.completeInputText();
        mMonthPicker.completeInputText();       
        mDayPicker.completeInputText();

    }
    
    /**
     * Check Locale Setting.
     * 
     * @return true for local set to Chinese.
     */
    private boolean isUsingChineseLocal() {      
        // Only the country of the view's own context configuration is checked, not the language:
        // en_CN passes, while zh_HK does not.
        Locale locale = getContext().getResources().getConfiguration().locale;
        String country = locale.getCountry();
        // the lunar calendar is only offered for Mainland China and TaiWan.
        return ("CN".equals(country) || "TW".equals(country));
    }
}
