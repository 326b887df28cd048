/*
 * Shows a date picker dialog, optionally with a time picker beside it, and reports the chosen
 * values when the positive button is pressed. The older constructors deliver the result through
 * OnDateSetListener, and the constructors that take a PickerDataSet read their starting values
 * from that set and write the result back into it before calling OnDateTimeSetListener. In any
 * style other than normal, a custom title carries year, lunar or all-day checkboxes. Each
 * checkbox's default listener changes the pickers first and then forwards the event to the user
 * listener registered for it. In normal style the title is rebuilt from the picker text on every
 * date or time change.
 */
package com.ralrimex.apkplug.view.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;

import java.util.Locale;

import com.ralrimex.apkplug.common.view.DividerLinearLayout;
import com.ralrimex.apkplug.dialog.AlertDialog;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker.OnDateChangedListener;
import com.ralrimex.apkplug.view.picker.TimePicker.OnTimeChangedListener;

/**
 * Acts as its own positive-button handler, date-change listener and time-change listener, so the
 * pickers report back into this instance.
 */
public class LunarCalendarPickerDialog extends AlertDialog implements OnClickListener, OnDateChangedListener, OnTimeChangedListener{
	private static final String TAG = "LunarCalendarPickerDialog";

	/**
	 * Style codes passed as displayStyle; the PickerDataSet constructor also tests bit value 4 in
	 * them (styles 4 to 7) to decide whether a time picker is built.
	 */
	public static final int CALENDAR_STYLE_NORMAL = 0;
	public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR = 1;
	public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR = 2;
	public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR = 3;
	public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY = 4;
	public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY_CHECKBOX_GONE = 5;
	//is only supported when using LunarCalendarPickerDialog(
	//	Context context, int theme, OnDateTimeSetListener dateTimeSetListener, PickerDataSet dataSet, int arrageCalendarStyle)
	public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY = 6;
	public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY_NOTIME_CHECKBOX_GONE = 7;

	private LunarCalendarPicker mLunarPicker = null;
	private OnDateSetListener mDateSetCallBack = null;
	private OnDateTimeSetListener mDateTimeSetCallBack = null;
	private TimePicker mTimePicker = null;

	private PickerDataSet mDataSet = null;
	
	/**
	 * Constructors reset any style they do not handle to normal, so later code only sees the
	 * values they accept.
	 */
	private int mStyle = CALENDAR_STYLE_NORMAL;
	/**
	 * Stays null in normal style, and onClick uses that null to decide whether result flags come
	 * from the title checkboxes or from the picker.
	 */
	private CalendarDialogTitle mCalendarDlgTitle = null;
	/**
	 * Called after the default year listener, so it sees the year column already shown or hidden.
	 */
	private OnCheckedChangeListener mYearCheckboxUserListener = null;
    public interface OnDateSetListener {
		void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth, boolean isYearShow,boolean isLunarCalendar);
    }

    public interface OnDateTimeSetListener{
    	void onDateTimeSet(LunarCalendarPicker datePicker, TimePicker timePicker, PickerDataSet dataSet);
    }
    /**
     * Ties the title's year checkbox to the year column: checked shows it, unchecked hides it.
     */
    private OnCheckedChangeListener mYearCheckboxDefaultListener =new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mLunarPicker.setYearPickerVisibility(isChecked ? View.VISIBLE : View.GONE);
			if (mYearCheckboxUserListener!=null)
				mYearCheckboxUserListener.onCheckedChanged(buttonView, isChecked);
		}
	};


	private OnCheckedChangeListener mLunarCheckboxUserListener =null;
	/**
	 * Switches the picker between lunar and Gregorian display and records the choice in the data
	 * set, which exists only with the PickerDataSet constructors.
	 */
	private OnCheckedChangeListener mLunarCheckboxDefaultListener =new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mLunarPicker.lunarCalendarConvert(isChecked);
			if (mDataSet!=null) {
				mDataSet.setLunar(isChecked);
			}
			if (mLunarCheckboxUserListener!=null) {
				mLunarCheckboxUserListener.onCheckedChanged(buttonView, isChecked);
			}
		}
	};


	private OnCheckedChangeListener mAllDayCheckBoxUserListener=null;
	/**
	 * A checked all-day box hides the time picker and marks time as not visible in the data set;
	 * the data set is updated only when a time picker exists.
	 */
	private OnCheckedChangeListener mAllDayCheckBoxDefaultListener =new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (mTimePicker!=null) {
				mTimePicker.setVisibility(isChecked?View.GONE:View.VISIBLE);
				if (mDataSet!=null) {
					mDataSet.setTimeVisible(!isChecked);
				}
			}
			if (mAllDayCheckBoxUserListener!=null) {
				mAllDayCheckBoxUserListener.onCheckedChanged(buttonView, isChecked);
			}
		}
	};


    /**
     * Starts in Gregorian mode.
     */
    public LunarCalendarPickerDialog(Context context, OnDateSetListener dateSetListener,
            int year, int monthOfYear, int dayOfMonth) {
        this(context, dateSetListener, year, monthOfYear, dayOfMonth, false);
    }

    public LunarCalendarPickerDialog(Context context, OnDateSetListener dateSetListener,
            int year, int monthOfYear, int dayOfMonth,boolean isCalendarLunar) {
        // Passes theme 3, which the target constructor leaves out of the white text colour.
        this(context,3,dateSetListener,year,monthOfYear,dayOfMonth,isCalendarLunar);
    }

    public LunarCalendarPickerDialog(Context context, int theme, OnDateSetListener dateSetCallback,
            int year, int month, int dayOfMonth) {
        this(context, theme, dateSetCallback, year, month, dayOfMonth, false);
    }

    /**
     * Builds a plain date picker with no custom title and leaves mStyle normal, so later date
     * changes rewrite the standard title.
     */
    public LunarCalendarPickerDialog(Context context, int theme, OnDateSetListener dateSetCallback,
            int year, int month, int dayOfMonth,boolean isLunarCalendar) {
        super(context,theme);

        // Only this callback is set, so onClick takes the OnDateSetListener path.
        mDateSetCallBack = dateSetCallback;

        setIcon(0);

        setButton(DialogInterface.BUTTON_POSITIVE,PlugResourceUtil.getStringByName("button_set_text"),this);
        // A null listener means the negative button just closes the dialog and never reaches
        // onClick.
        setButton(DialogInterface.BUTTON_NEGATIVE,PlugResourceUtil.getStringByName("button_cancel_text"),(android.content.DialogInterface.OnClickListener)null);

        mLunarPicker =new LunarCalendarPicker(context);

        mLunarPicker.setPadding(5, 5, 5, 5);
        setView(mLunarPicker);

        // Registers this dialog as the date-change listener, which is what drives updateTitle in
        // normal style.
        mLunarPicker.init(year,month,dayOfMonth,isLunarCalendar,this);

       mLunarPicker.setWeekInfoVisiblity(true);
        // Any theme except 3 gets white picker text.
        if (theme!=3) {
            mLunarPicker.setTextColor(Color.WHITE);
        }
    }

    /**
     * Adds control over the year column and a title style, and builds the custom title when that
     * style asks for one.
     */
    public LunarCalendarPickerDialog(Context context, int theme, OnDateSetListener dateSetCallback,int year, int month, int dayOfMonth,
            boolean isLunarCalendar,boolean isShowYearPicker,int displayStyle) {
        super(context,theme);

        mDateSetCallBack = dateSetCallback;
        mStyle =displayStyle;
        setIcon(0);

        setButton(DialogInterface.BUTTON_POSITIVE,PlugResourceUtil.getStringByName("button_set_text"),this);
        setButton(DialogInterface.BUTTON_NEGATIVE,PlugResourceUtil.getStringByName("button_cancel_text"),(android.content.DialogInterface.OnClickListener)null);

        mLunarPicker =new LunarCalendarPicker(context);

        mLunarPicker.setPadding(5, 5, 5, 5);
        setView(mLunarPicker);

        mLunarPicker.init(year,month,dayOfMonth,isLunarCalendar,this);

       mLunarPicker.setWeekInfoVisiblity(true);
        // Here themes 0 and 3 both keep the default text colour.
        if (theme!=3&& theme!=0) {
            mLunarPicker.setTextColor(Color.WHITE);
        }

        if (!isShowYearPicker) {
        	  mLunarPicker.setYearPickerVisibility(View.GONE);
		}else{
			  mLunarPicker.setYearPickerVisibility(View.VISIBLE);
		}

        // The picker's own lunar checkbox is hidden because any lunar toggle now sits in the
        // custom title.
        if(mStyle!=CALENDAR_STYLE_NORMAL){
        	mLunarPicker.setLunarCheckBoxVisibility(View.GONE);
        	// The title is inflated from the plugin resource context rather than the dialog
        	// context, and the cast requires the layout root to be a CalendarDialogTitle.
        	mCalendarDlgTitle=(CalendarDialogTitle)LayoutInflater.from(PlugResourceUtil.getContext()).
        			inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_calendar_dialog_title_layout"), null, false);

        	mCalendarDlgTitle.setIconVisible(View.GONE);
        	mCalendarDlgTitle.setTitle(PlugResourceUtil.getStringByName("date_picker_dialog_title"));

    		switch(mStyle){
    		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:
    			mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
    			mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
    			// The checkbox starts in step with the year column's visibility, so onClick
    			// reports the same year flag if the user does not touch it.
    			mCalendarDlgTitle.setLeftCheckBoxChecked(isShowYearPicker);
    			mCalendarDlgTitle.setLeftCheckBoxString(PlugResourceUtil.getStringByName("date_picker_year_checkbox_text"));
    			mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);
    			setCustomTitle(mCalendarDlgTitle);
    			break;

    		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR:
    			mCalendarDlgTitle.setLeftCheckBoxVisible(View.GONE);
    			//only supported in chinese locale
    			if(isUsingChineseLocal()){
        			mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
        			mCalendarDlgTitle.setRightCheckBoxChecked(isLunarCalendar);
        			mCalendarDlgTitle.setRightCheckBoxString(PlugResourceUtil.getStringByName("date_picker_lunar_checkbox_text"));
        			mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
        			setCustomTitle(mCalendarDlgTitle);
    			}else{
    				mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
       			    setCustomTitle(mCalendarDlgTitle);
    			}
    			break;

    		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR:
    			mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
    			mCalendarDlgTitle.setLeftCheckBoxChecked(isShowYearPicker);
    			mCalendarDlgTitle.setLeftCheckBoxString(PlugResourceUtil.getStringByName("date_picker_year_checkbox_text"));
    			mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);

    			//only supported in chinese locale.
    			if(isUsingChineseLocal()){
        			mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
        			mCalendarDlgTitle.setRightCheckBoxChecked(isLunarCalendar);
        			mCalendarDlgTitle.setRightCheckBoxString(PlugResourceUtil.getStringByName("date_picker_lunar_checkbox_text"));
        			mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
        			setCustomTitle(mCalendarDlgTitle);
    			}else{
    				mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
       			    setCustomTitle(mCalendarDlgTitle);
    			}
    			break;

    		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY:
    		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY:
    			// Rejects both all-day styles because this constructor builds no time picker and
    			// has no data set to write into.
    			throw new RuntimeException("the style that CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY " +
    					"or CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY can't be supported! " +
    					"please used LunarCalendarPickerDialog(Context, int, OnDateTimeSetListener, PickerDataSet, int) for the style");

    		// Unknown styles, including 5 and 7, fall back to normal with no custom title and no
    		// title text, so the title stays empty until the first date change calls updateTitle.
    		default :
    			mStyle =CALENDAR_STYLE_NORMAL;
    			mCalendarDlgTitle=null;
    			setCustomTitle(mCalendarDlgTitle);
    			break;
    		}

        }else{
        	setTitle(PlugResourceUtil.getStringByName("date_picker_dialog_title"));
        }


    }

    // Like the previous constructor, but the day and month pickers can be hidden as well.
    public LunarCalendarPickerDialog(Context context, int theme,
            OnDateSetListener dateSetCallback, int year, int month, int dayOfMonth,
            boolean isSetSpecificDateTime, boolean isShowYearPicker, boolean isShowMonthPicker,
            boolean isShowDayPicker, int displayStyle){
        super(context,theme);

        mDateSetCallBack = dateSetCallback;
        mStyle =displayStyle;
        setIcon(0);
        setButton(DialogInterface.BUTTON_POSITIVE,PlugResourceUtil.getStringByName("button_set_text"),this);
        setButton(DialogInterface.BUTTON_NEGATIVE,PlugResourceUtil.getStringByName("button_cancel_text"),(android.content.DialogInterface.OnClickListener)null);

        mLunarPicker =new LunarCalendarPicker(context);

        mLunarPicker.setPadding(5, 5, 5, 5);
        setView(mLunarPicker);

        // isSetSpecificDateTime goes where other constructors pass the lunar flag, and it also
        // sets the starting state of the lunar checkbox below.
        mLunarPicker.init(year,month,dayOfMonth,isSetSpecificDateTime,this);

       mLunarPicker.setWeekInfoVisiblity(true);
        if (theme!=3&&theme!=0) {
            mLunarPicker.setTextColor(Color.WHITE);
        }

        if (!isShowYearPicker) {
        	  mLunarPicker.setYearPickerVisibility(View.GONE);
		}else{
			  mLunarPicker.setYearPickerVisibility(View.VISIBLE);
		}

        // Visibility is set for each column on its own, so a month-and-year-only picker is built
        // by passing false for the day.
        if (!isShowDayPicker) {
            mLunarPicker.setDayPickerVisibility(View.GONE);
        }else{
            mLunarPicker.setDayPickerVisibility(View.VISIBLE);
        }

        if (!isShowMonthPicker) {
            mLunarPicker.setMonthPickerVisibility(View.GONE);
        }else{
            mLunarPicker.setMonthPickerVisibility(View.VISIBLE);
        }

        if(mStyle!=CALENDAR_STYLE_NORMAL){
        	mLunarPicker.setLunarCheckBoxVisibility(View.GONE);
        	mCalendarDlgTitle=(CalendarDialogTitle)LayoutInflater.from(PlugResourceUtil.getContext()).
        			inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_calendar_dialog_title_layout"), null, false);

        	mCalendarDlgTitle.setIconVisible(View.GONE);
        	mCalendarDlgTitle.setTitle(PlugResourceUtil.getStringByName("date_picker_dialog_title"));

    		switch(mStyle){
    		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:
    			mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
    			mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
    			mCalendarDlgTitle.setLeftCheckBoxChecked(isShowYearPicker);
    			mCalendarDlgTitle.setLeftCheckBoxString(PlugResourceUtil.getStringByName("date_picker_year_checkbox_text"));
    			mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);
    			setCustomTitle(mCalendarDlgTitle);
    			break;

    		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR:
    			mCalendarDlgTitle.setLeftCheckBoxVisible(View.GONE);
    			//only supported in chinese locale
    			if(isUsingChineseLocal()){
        			mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
        			mCalendarDlgTitle.setRightCheckBoxChecked(isSetSpecificDateTime);
        			mCalendarDlgTitle.setRightCheckBoxString(PlugResourceUtil.getStringByName("date_picker_lunar_checkbox_text"));
        			mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
        			setCustomTitle(mCalendarDlgTitle);
    			}else{
    				mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
       			    setCustomTitle(mCalendarDlgTitle);
    			}
    			break;

    		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR:
    			mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
    			mCalendarDlgTitle.setLeftCheckBoxChecked(isShowYearPicker);
    			mCalendarDlgTitle.setLeftCheckBoxString(PlugResourceUtil.getStringByName("date_picker_year_checkbox_text"));
    			mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);

    			//only supported in chinese locale.
    			if(isUsingChineseLocal()){
        			mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
        			mCalendarDlgTitle.setRightCheckBoxChecked(isSetSpecificDateTime);
        			mCalendarDlgTitle.setRightCheckBoxString(PlugResourceUtil.getStringByName("date_picker_lunar_checkbox_text"));
        			mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
        			setCustomTitle(mCalendarDlgTitle);
    			}else{
    				mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
       			    setCustomTitle(mCalendarDlgTitle);
    			}
    			break;

    		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY:
    		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY:
    			// Rejects the all-day styles for the same reason as the constructor above.
    			throw new RuntimeException("the style that CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY " +
    					"or CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY can't be supported!"+
    					" please used LunarCalendarPickerDialog(Context, int, OnDateTimeSetListener, PickerDataSet, int) for the style");

    		// Same fallback to normal with no title text as in the constructor above.
    		default :
    			mStyle =CALENDAR_STYLE_NORMAL;
    			mCalendarDlgTitle=null;
    			setCustomTitle(mCalendarDlgTitle);
    			break;
    		}

        }else{
        	setTitle(PlugResourceUtil.getStringByName("date_picker_dialog_title"));
        }
    }

    // The initial values and the results are carried in the given PickerDataSet.
    public LunarCalendarPickerDialog(Context context, int theme, OnDateTimeSetListener dateTimeSetCallback, PickerDataSet dataSet, int displayStyle){
    	this(context, theme, dateTimeSetCallback, dataSet, displayStyle, null);
    }
    public LunarCalendarPickerDialog(Context context, int theme, OnDateTimeSetListener dateTimeSetCallback, PickerDataSet dataSet, int displayStyle, View customView){
    	super(context,theme);
    	
    	// The data set is required, because it is both the input and the place where onClick
    	// writes results.
    	if (dataSet==null) {
			throw new RuntimeException("CP_Common in LunarCalendarPickerDialog(), PickerDataSet is null");
		}
		mDataSet =dataSet;
		
    	mDateTimeSetCallBack = dateTimeSetCallback;
        mStyle =displayStyle;
        
        setIcon(0);
        setButton(DialogInterface.BUTTON_POSITIVE,PlugResourceUtil.getStringByName("button_set_text"),this);
        setButton(DialogInterface.BUTTON_NEGATIVE,PlugResourceUtil.getStringByName("button_cancel_text"),(android.content.DialogInterface.OnClickListener)null);
        
        boolean isShowDatePicker =dataSet.getDateVisible();
        // Builds the time picker if the data set asks for time or the style has bit value 4 set;
        // for example style 5 (binary 101) with time hidden still builds a time picker, which is
        // then hidden below.
        boolean isShowTimePicker = dataSet.getTimeVisible()|((mStyle&CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY)!=0);

        // A vertical outer layout is created only when a custom view has to go under the pickers;
        // otherwise the horizontal picker row is the dialog content.
        DividerLinearLayout outerLayout=null;
        if (customView!=null) {
        	outerLayout =new DividerLinearLayout(context);
        	outerLayout.setOrientation(LinearLayout.VERTICAL);
		}
    	DividerLinearLayout dateAndTimePickaLayout = new DividerLinearLayout(context);
        dateAndTimePickaLayout.setOrientation(LinearLayout.HORIZONTAL);
        dateAndTimePickaLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // SHOW_DIVIDER_MIDDLE draws this divider only between children, so it appears only when
        // the time picker sits next to the date picker.
        dateAndTimePickaLayout.setDividerDrawable(PlugResourceUtil.getDrawableByName("plugcommon_title_btn_divider_vertical"));
        dateAndTimePickaLayout.setGravity(Gravity.CENTER);
        if (outerLayout!=null) {
        	outerLayout.addView(dateAndTimePickaLayout);
		}else{
        	outerLayout=dateAndTimePickaLayout;
        }

        // init the lunar date widget in LunarCalendarPicker
        boolean isShowYearPicker =dataSet.getYearVisible();
        int year=dataSet.getYear();
        int monthOfYear=dataSet.getMonth();
        int dayOfMonth =dataSet.getDay();
        boolean isLunarCalendar=dataSet.getLunar();
        mLunarPicker =new LunarCalendarPicker(context);
        mLunarPicker.setPadding(5, 5, 5, 5);
        mLunarPicker.init(year,monthOfYear,dayOfMonth,isLunarCalendar,this);
        mLunarPicker.setWeekInfoVisiblity(true);
        if (theme!=3&&theme!=0) {
            mLunarPicker.setTextColor(Color.WHITE);
        }
        if (!isShowYearPicker) {
      	  mLunarPicker.setYearPickerVisibility(View.GONE);
		}else{
			  mLunarPicker.setYearPickerVisibility(View.VISIBLE);
		}

       if(mStyle!=CALENDAR_STYLE_NORMAL){
        	mLunarPicker.setLunarCheckBoxVisibility(View.GONE);
        	mCalendarDlgTitle=(CalendarDialogTitle)LayoutInflater.from(PlugResourceUtil.getContext()).
        			inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_calendar_dialog_title_layout"), null, false);

        	mCalendarDlgTitle.setIconVisible(View.GONE);
        	mCalendarDlgTitle.setTitle(PlugResourceUtil.getStringByName("date_picker_dialog_title"));

    		// Unlike the other constructors, each case here only sets up the checkboxes, and
    		// setCustomTitle is called once after the switch.
    		switch(mStyle){
    		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:
    			mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
    			mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
    			mCalendarDlgTitle.setLeftCheckBoxChecked(isShowYearPicker);
    			mCalendarDlgTitle.setLeftCheckBoxString(PlugResourceUtil.getStringByName("date_picker_year_checkbox_text"));
    			mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);
    			break;

    		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR:
    			mCalendarDlgTitle.setLeftCheckBoxVisible(View.GONE);
    			//only supported in chinese locale
    			if(isUsingChineseLocal()){
        			mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
        			mCalendarDlgTitle.setRightCheckBoxChecked(isLunarCalendar);
        			mCalendarDlgTitle.setRightCheckBoxString(PlugResourceUtil.getStringByName("date_picker_lunar_checkbox_text"));
        			mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
    			}else{
    				mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
    			}
    			break;

    		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR:
    			mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
    			mCalendarDlgTitle.setLeftCheckBoxChecked(isShowYearPicker);
    			mCalendarDlgTitle.setLeftCheckBoxString(PlugResourceUtil.getStringByName("date_picker_year_checkbox_text"));
    			mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);

    			//only supported in chinese locale.
    			if(isUsingChineseLocal()){
        			mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
        			mCalendarDlgTitle.setRightCheckBoxChecked(isLunarCalendar);
        			mCalendarDlgTitle.setRightCheckBoxString(PlugResourceUtil.getStringByName("date_picker_lunar_checkbox_text"));
        			mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
    			}else{
    				mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
    			}
    			break;

    		// The lunar toggle moves to the left checkbox so that the right one can hold all-day;
    		// all-day starts checked when the data set has time hidden.
    		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY:
    			if(isUsingChineseLocal()){
        			mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
        			// The left checkbox here holds the lunar state, not the year state; onClick
        			// writes the left checkbox into year visibility only for the year styles.
        			mCalendarDlgTitle.setLeftCheckBoxChecked(isLunarCalendar);
        			mCalendarDlgTitle.setLeftCheckBoxString(PlugResourceUtil.getStringByName("date_picker_lunar_checkbox_text"));
        			mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
    			}else{
        			mCalendarDlgTitle.setLeftCheckBoxVisible(View.GONE);
    			}
    			mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
    			mCalendarDlgTitle.setRightCheckBoxChecked(!dataSet.getTimeVisible());
    			mCalendarDlgTitle.setRightCheckBoxString(PlugResourceUtil.getStringByName("date_picker_allday_checkbox_text"));
    			mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mAllDayCheckBoxDefaultListener);
    			break;


    		// All-day takes the left slot; its checked state is the inverse of time visibility,
    		// matching what the default listener does when it is toggled.
    		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY:
    			mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
    			mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
    			mCalendarDlgTitle.setLeftCheckBoxChecked(!dataSet.getTimeVisible());
    			mCalendarDlgTitle.setLeftCheckBoxString(PlugResourceUtil.getStringByName("date_picker_allday_checkbox_text"));
    			mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mAllDayCheckBoxDefaultListener);
    			break;


        	// Styles 5 and 7 keep the custom title with both checkboxes hidden; the time picker is
        	// still built because of bit value 4.
        	case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY_CHECKBOX_GONE:
    			mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
    			mCalendarDlgTitle.setLeftCheckBoxVisible(View.GONE);
    			break;

        	case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY_NOTIME_CHECKBOX_GONE:
    			mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
    			mCalendarDlgTitle.setLeftCheckBoxVisible(View.GONE);
    			break;

    		// Any other style falls back to normal, and setCustomTitle then receives null.
    		default :
    			mStyle =CALENDAR_STYLE_NORMAL;
    			mCalendarDlgTitle=null;
    			break;
    		}
    		setCustomTitle(mCalendarDlgTitle);
        }
       dateAndTimePickaLayout.addView(mLunarPicker);
       // A hidden date picker is still created and initialised, so onClick still reads and writes
       // its date.
       if (!isShowDatePicker) {
			mLunarPicker.setVisibility(View.GONE);
		}

        // init the time picker widget
        if (isShowTimePicker) {
		   int hour=dataSet.getHour();
			int mininute =dataSet.getMinute();
			boolean is24HourFormat =dataSet.getHourStyle();
			mTimePicker =new TimePicker(context);
			mTimePicker.setIs24HourView(is24HourFormat);
			mTimePicker.setCurrentHour(hour);
			mTimePicker.setCurrentMinute(mininute);
			// Registers this dialog for time changes, so the normal-style title also shows the
			// time.
			mTimePicker.setOnTimeChangedListener(this);
			dateAndTimePickaLayout.addView(mTimePicker);
            if (!dataSet.getTimeVisible()) {
    			mTimePicker.setVisibility(View.GONE);
    		}
            boolean isMiniTextDisplayed =dataSet.getMiniVisible();
            mTimePicker.setMiniVisible(isMiniTextDisplayed);
		}

        // The custom view is added after the picker row, so it appears beneath the pickers.
        if (customView!=null) {
        	outerLayout.addView(customView);
		}

        // Only normal style gets a plain title; the custom title already carries its own text.
        if (mStyle==CALENDAR_STYLE_NORMAL) {
        	setTitle(PlugResourceUtil.getStringByName("date_picker_dialog_title"));
        }
        // Set after all children are added, and the content is either the outer layout or the
        // picker row itself.
        setView(outerLayout);
    }

    @Override
    public void setOrangeTheme(boolean isOrangeTheme) {
    	super.setOrangeTheme(isOrangeTheme);
    	if (isOrangeTheme){
    		if (mCalendarDlgTitle!=null) {
    			mCalendarDlgTitle.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_alert_dialog_origen_top"));
			}
    	}
    	if (mLunarPicker!=null) {
			mLunarPicker.setOrangeTheme(isOrangeTheme);
		}

    	if (mTimePicker!=null) {
			mTimePicker.setOrangeTheme(isOrangeTheme);
		}
    }


    @Override
    public void setTitle(CharSequence title){
    	if(mStyle==CALENDAR_STYLE_NORMAL){
    		super.setTitle(title);
    	}else {
			if (mCalendarDlgTitle!=null) {
				mCalendarDlgTitle.setTitle(title);
			}
		}
    };

    // style selects which title checkbox (year, lunar or all-day) the user listener is attached to
    public void setCheckBoxOnCheckedChangeListener(int style,OnCheckedChangeListener userListener) {
    	switch (style) {
		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:
			mYearCheckboxUserListener = userListener;
			break;
		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR:
			mLunarCheckboxUserListener = userListener;
			break;
		case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY:
			mAllDayCheckBoxUserListener = userListener;
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        if(mLunarPicker!=null) {
            // Commits any text still being typed in the picker fields before their values are
            // read.
            mLunarPicker.completeLunarPickersInputText();
        }
        if (mTimePicker!=null) {
            mTimePicker.completeTimePickersInputText();
        }

    	// Only the older constructors set this callback, and only the PickerDataSet constructors
    	// set the date-time callback.
    	if (mDateSetCallBack!=null) {
    		mLunarPicker.clearFocus();
    		int year =mLunarPicker.getYear();
    		int monthOfYear =mLunarPicker.getMonth();
    		int dayOfMonth=mLunarPicker.getDayOfMonth();

    		if (mLunarPicker.isLunarCalendar()) {
    			ChineseCalendar.Date_T gregorianDate =new ChineseCalendar.Date_T();
    			ChineseCalendar.Date_T lunarDate =new ChineseCalendar.Date_T();

    			lunarDate.wYear =year;
    			lunarDate.byMonth =monthOfYear;
    			lunarDate.byDay=dayOfMonth;
    			// A return of 0 means the conversion succeeded; on failure the lunar year, month
    			// and day are passed on unchanged.
    			if (0==ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(lunarDate, gregorianDate)) {
    				year =gregorianDate.wYear;
    				monthOfYear =gregorianDate.byMonth;
    				dayOfMonth=gregorianDate.byDay;
    			}else{
    				LogUtil.e(TAG, "ChineseCalendar.LunarCalendar_GetGregorianCalendarDate() failed!");
    			}
    		}

    		boolean isYearShow =false;
    		boolean isLunarCalendar =false;
    		// With a custom title, the flags come from the checkboxes; in a lunar-only style,
    		// isYearShow is read from a left checkbox that was hidden.
    		if (mCalendarDlgTitle!=null) {
    			isYearShow =mCalendarDlgTitle.isLeftCheckBoxChecked();
    			isLunarCalendar =mCalendarDlgTitle.isRightCheckBoxChecked();
			}else{
				isYearShow =(mLunarPicker.getYearPickerVisibility()==View.VISIBLE);
				isLunarCalendar =mLunarPicker.isLunarCalendar();
			}
    		// The listener receives the picker month minus one, so a picker month of 3 is reported
    		// as 2.
    		mDateSetCallBack.onDateSet(mLunarPicker, year, monthOfYear-1, dayOfMonth, isYearShow, isLunarCalendar);
		}

        // The data set is changed in place, so the caller's PickerDataSet object holds the result
        // once the callback runs.
        if (mDateTimeSetCallBack!=null&&mDataSet!=null) {
			if(mLunarPicker!=null){
				int year =mLunarPicker.getYear();
	    		int monthOfYear =mLunarPicker.getMonth();
	    		int dayOfMonth=mLunarPicker.getDayOfMonth();

	    		if (mLunarPicker.isLunarCalendar()) {
	    			ChineseCalendar.Date_T gregorianDate =new ChineseCalendar.Date_T();
	    			ChineseCalendar.Date_T lunarDate =new ChineseCalendar.Date_T();

	    			lunarDate.wYear =year;
	    			lunarDate.byMonth =monthOfYear;
	    			lunarDate.byDay=dayOfMonth;
	    			if (0==ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(lunarDate, gregorianDate)) {
	    				year =gregorianDate.wYear;
	    				monthOfYear =gregorianDate.byMonth;
	    				dayOfMonth=gregorianDate.byDay;
	    			}else{
	    				LogUtil.e(TAG, "ChineseCalendar.LunarCalendar_GetGregorianCalendarDate() failed!");
	    			}
	    		}
	    		mDataSet.setYear(year);
				// Stores the month minus one, the same convention used for onDateSet.
				mDataSet.setMonth(monthOfYear-1);
				mDataSet.setDay(dayOfMonth);

	    		// Year visibility is written only for the styles whose left checkbox is the year
	    		// toggle; those styles always keep a non-null custom title.
	    		if (mStyle==CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR
	    				|| mStyle==CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR ) {
					mDataSet.setYearVisible(mCalendarDlgTitle.isLeftCheckBoxChecked());
				}
			}
			// Hour and minute are written even when the time picker is hidden by all-day; the data
			// set's time visibility flag is what marks them as unused.
			if(mTimePicker!=null){
				mDataSet.setHour(mTimePicker.getCurrentHour());
				mDataSet.setMinute(mTimePicker.getCurrentMinute());
			}
			// Passes the pickers themselves, so mTimePicker is null here when no time picker was
			// built.
			mDateTimeSetCallBack.onDateTimeSet(mLunarPicker, mTimePicker, mDataSet);
		}
    }

    @Override
    public void onDateChanged(LunarCalendarPicker view, int year, int month, int day, boolean lunar) {
    	if (mStyle==CALENDAR_STYLE_NORMAL) {
    		updateTitle();
		}
    }

	/**
	 * Joins the visible parts: with both pickers shown the title is the date string, a space and
	 * the time string; with only the time shown it is a space followed by the time; with neither
	 * shown, setTitle gets null.
	 */
	private void updateTitle(){
		String titleString =null;

		if(mLunarPicker!=null&&mLunarPicker.getVisibility()==View.VISIBLE){
			titleString =mLunarPicker.getCurrentDateString();
		}

		if(mTimePicker!=null&&mTimePicker.getVisibility()==View.VISIBLE){
			titleString =(titleString!=null?titleString:"")+" " +mTimePicker.getCurrentTimeString();
		}
		setTitle(titleString);
	}


	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute,
			boolean is24HourView) {
		if (mStyle==CALENDAR_STYLE_NORMAL) {
    		updateTitle();
		}
	}

	/**
	 * Checks only the country in the resource configuration, not the language, so for example a zh
	 * locale with country HK returns false.
	 */
	private boolean isUsingChineseLocal(){
		Locale locale = getContext().getResources().getConfiguration().locale;
		String countryCode = locale.getCountry();
		if("CN".equals(countryCode)||"TW".equals(countryCode)){
			return true;
		}else {
			return false;
		}
	}
}
